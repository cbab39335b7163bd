/*
 * Runs the inherited migration as batch "20": it treats contexts whose Mig_Status is "200", then
 * sets "201" when migrated or "202" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 20
 *
 */
public final class PLMxVPMConfigMigration_CfgContext20 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext20() throws Exception, IOException {
		value_BatchNo = "20";
	}

}
