/*
 * Runs the effectivity migration for batch "1": it selects Mig_Status "10" and tags objects "11"
 * or "12".
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity1 extends PLMxVPMConfigMigration_Effectivity implements DataMigration {
	

    public PLMxVPMConfigMigration_Effectivity1() throws Exception, IOException {
    	value_BatchNo = "1";
    }
}
