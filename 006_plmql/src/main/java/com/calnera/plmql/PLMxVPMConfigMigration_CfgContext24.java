/*
 * Runs the inherited migration as batch "24": it treats contexts whose Mig_Status is "240", then
 * sets "241" when migrated or "242" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 24
 *
 */
public final class PLMxVPMConfigMigration_CfgContext24 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext24() throws Exception, IOException {
		value_BatchNo = "24";
	}

}
