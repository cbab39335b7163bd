/*
 * Runs the inherited migration as batch "30": it treats contexts whose Mig_Status is "300", then
 * sets "301" when migrated or "302" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 30
 *
 */
public final class PLMxVPMConfigMigration_CfgContext30 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext30() throws Exception, IOException {
		value_BatchNo = "30";
	}

}
