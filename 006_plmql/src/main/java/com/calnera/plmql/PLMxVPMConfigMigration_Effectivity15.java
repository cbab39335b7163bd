/*
 * Runs the effectivity migration for batch "15": it selects Mig_Status "150" and tags objects
 * "151" or "152".
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity15 extends PLMxVPMConfigMigration_Effectivity implements DataMigration {
	

    public PLMxVPMConfigMigration_Effectivity15() throws Exception, IOException {
    	value_BatchNo = "15";
    }
}
