/*
 * Runs the inherited migration as batch "3": it treats contexts whose Mig_Status is "30", then
 * sets "31" when migrated or "32" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 3
 *
 */
public final class PLMxVPMConfigMigration_CfgContext3 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext3() throws Exception, IOException {
		value_BatchNo = "3";
	}

}
