/*
 * Runs the effectivity migration for batch "10": it selects Mig_Status "100" and tags objects
 * "101" or "102".
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity10 extends PLMxVPMConfigMigration_Effectivity implements DataMigration {
	

    public PLMxVPMConfigMigration_Effectivity10() throws Exception, IOException {
    	value_BatchNo = "10";
    }
}
