/*
 * Runs the inherited migration as batch "26": it treats contexts whose Mig_Status is "260", then
 * sets "261" when migrated or "262" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 26
 *
 */
public final class PLMxVPMConfigMigration_CfgContext26 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext26() throws Exception, IOException {
		value_BatchNo = "26";
	}

}
