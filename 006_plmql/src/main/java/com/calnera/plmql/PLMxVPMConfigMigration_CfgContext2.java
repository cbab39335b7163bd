/*
 * Runs the inherited migration as batch "2": it treats contexts whose Mig_Status is "20", then
 * sets "21" when migrated or "22" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 2
 *
 */
public final class PLMxVPMConfigMigration_CfgContext2 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext2() throws Exception, IOException {
		value_BatchNo = "2";
	}

}
