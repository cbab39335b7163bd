/*
 * Runs the inherited migration as batch "1": it treats contexts whose Mig_Status is "10", then
 * sets "11" when migrated or "12" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 1
 *
 */
public final class PLMxVPMConfigMigration_CfgContext1 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext1() throws Exception, IOException {
		value_BatchNo = "1";
	}

}
