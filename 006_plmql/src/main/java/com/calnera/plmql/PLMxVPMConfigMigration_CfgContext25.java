/*
 * Runs the inherited migration as batch "25": it treats contexts whose Mig_Status is "250", then
 * sets "251" when migrated or "252" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 25
 *
 */
public final class PLMxVPMConfigMigration_CfgContext25 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext25() throws Exception, IOException {
		value_BatchNo = "25";
	}

}
