/*
 * Runs the inherited migration as batch "18": it treats contexts whose Mig_Status is "180", then
 * sets "181" when migrated or "182" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 18
 *
 */
public final class PLMxVPMConfigMigration_CfgContext18 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext18() throws Exception, IOException {
		value_BatchNo = "18";
	}

}
