/*
 * Runs the inherited migration as batch "12": it treats contexts whose Mig_Status is "120", then
 * sets "121" when migrated or "122" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 12
 *
 */
public final class PLMxVPMConfigMigration_CfgContext12 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext12() throws Exception, IOException {
		value_BatchNo = "12";
	}

}
