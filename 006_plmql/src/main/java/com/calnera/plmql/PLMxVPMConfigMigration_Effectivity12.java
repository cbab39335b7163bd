/*
 * Runs the effectivity migration for batch "12": it selects Mig_Status "120" and tags objects
 * "121" or "122".
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity12 extends PLMxVPMConfigMigration_Effectivity implements DataMigration {
	

    public PLMxVPMConfigMigration_Effectivity12() throws Exception, IOException {
    	value_BatchNo = "12";
    }
}
