/*
 * Runs the effectivity migration for batch "11": it selects Mig_Status "110" and tags objects
 * "111" or "112".
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity11 extends PLMxVPMConfigMigration_Effectivity implements DataMigration {
	

    public PLMxVPMConfigMigration_Effectivity11() throws Exception, IOException {
    	value_BatchNo = "11";
    }
}
