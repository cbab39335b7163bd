/*
 * Runs the effectivity migration for batch "13": it selects Mig_Status "130" and tags objects
 * "131" or "132".
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity13 extends PLMxVPMConfigMigration_Effectivity implements DataMigration {
	

    public PLMxVPMConfigMigration_Effectivity13() throws Exception, IOException {
    	value_BatchNo = "13";
    }
}
