/*
 * Runs the inherited migration as batch "19": it treats contexts whose Mig_Status is "190", then
 * sets "191" when migrated or "192" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 19
 *
 */
public final class PLMxVPMConfigMigration_CfgContext19 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext19() throws Exception, IOException {
		value_BatchNo = "19";
	}

}
