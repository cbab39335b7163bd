/*
 * Runs the inherited migration as batch "23": it treats contexts whose Mig_Status is "230", then
 * sets "231" when migrated or "232" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 23
 *
 */
public final class PLMxVPMConfigMigration_CfgContext23 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext23() throws Exception, IOException {
		value_BatchNo = "23";
	}

}
