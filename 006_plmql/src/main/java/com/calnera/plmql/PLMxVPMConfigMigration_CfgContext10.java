/*
 * Runs the inherited migration as batch "10": it treats contexts whose Mig_Status is "100", then
 * sets "101" when migrated or "102" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 10
 *
 */
public final class PLMxVPMConfigMigration_CfgContext10 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext10() throws Exception, IOException {
		value_BatchNo = "10";
	}

}
