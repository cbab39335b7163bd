/*
 * Runs the effectivity migration for batch "14": it selects Mig_Status "140" and tags objects
 * "141" or "142".
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity14 extends PLMxVPMConfigMigration_Effectivity implements DataMigration {
	

    public PLMxVPMConfigMigration_Effectivity14() throws Exception, IOException {
    	value_BatchNo = "14";
    }
}
