/*
 * Runs the inherited migration as batch "13": it treats contexts whose Mig_Status is "130", then
 * sets "131" when migrated or "132" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 13
 *
 */
public final class PLMxVPMConfigMigration_CfgContext13 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext13() throws Exception, IOException {
		value_BatchNo = "13";
	}

}
