/*
 * Runs the inherited migration as batch "31": it treats contexts whose Mig_Status is "310", then
 * sets "311" when migrated or "312" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 31
 *
 */
public final class PLMxVPMConfigMigration_CfgContext31 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext31() throws Exception, IOException {
		value_BatchNo = "31";
	}

}
