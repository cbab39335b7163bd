/*
 * Runs the inherited migration as batch "11": it treats contexts whose Mig_Status is "110", then
 * sets "111" when migrated or "112" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 11
 *
 */
public final class PLMxVPMConfigMigration_CfgContext11 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext11() throws Exception, IOException {
		value_BatchNo = "11";
	}

}
