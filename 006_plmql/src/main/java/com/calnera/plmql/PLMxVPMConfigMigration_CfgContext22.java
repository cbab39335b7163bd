/*
 * Runs the inherited migration as batch "22": it treats contexts whose Mig_Status is "220", then
 * sets "221" when migrated or "222" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 22
 *
 */
public final class PLMxVPMConfigMigration_CfgContext22 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext22() throws Exception, IOException {
		value_BatchNo = "22";
	}

}
