/*
 * Runs the inherited migration as batch "21": it treats contexts whose Mig_Status is "210", then
 * sets "211" when migrated or "212" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 21
 *
 */
public final class PLMxVPMConfigMigration_CfgContext21 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext21() throws Exception, IOException {
		value_BatchNo = "21";
	}

}
