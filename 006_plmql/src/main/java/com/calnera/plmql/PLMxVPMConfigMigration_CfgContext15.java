/*
 * Runs the inherited migration as batch "15": it treats contexts whose Mig_Status is "150", then
 * sets "151" when migrated or "152" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 15
 *
 */
public final class PLMxVPMConfigMigration_CfgContext15 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext15() throws Exception, IOException {
		value_BatchNo = "15";
	}

}
