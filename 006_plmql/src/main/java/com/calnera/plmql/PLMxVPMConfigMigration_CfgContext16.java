/*
 * Runs the inherited migration as batch "16": it treats contexts whose Mig_Status is "160", then
 * sets "161" when migrated or "162" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 16
 *
 */
public final class PLMxVPMConfigMigration_CfgContext16 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext16() throws Exception, IOException {
		value_BatchNo = "16";
	}

}
