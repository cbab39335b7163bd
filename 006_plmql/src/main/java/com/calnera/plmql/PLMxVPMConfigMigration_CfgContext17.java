/*
 * Runs the inherited migration as batch "17": it treats contexts whose Mig_Status is "170", then
 * sets "171" when migrated or "172" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 17
 *
 */
public final class PLMxVPMConfigMigration_CfgContext17 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext17() throws Exception, IOException {
		value_BatchNo = "17";
	}

}
