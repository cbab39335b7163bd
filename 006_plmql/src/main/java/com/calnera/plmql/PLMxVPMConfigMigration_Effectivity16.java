/*
 * Runs the effectivity migration for batch "16": it selects Mig_Status "160" and tags objects
 * "161" or "162".
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity16 extends PLMxVPMConfigMigration_Effectivity implements DataMigration {
	

    public PLMxVPMConfigMigration_Effectivity16() throws Exception, IOException {
    	value_BatchNo = "16";
    }
}
