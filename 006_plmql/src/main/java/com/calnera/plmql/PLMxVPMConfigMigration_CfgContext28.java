/*
 * Runs the inherited migration as batch "28": it treats contexts whose Mig_Status is "280", then
 * sets "281" when migrated or "282" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 28
 *
 */
public final class PLMxVPMConfigMigration_CfgContext28 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext28() throws Exception, IOException {
		value_BatchNo = "28";
	}

}
