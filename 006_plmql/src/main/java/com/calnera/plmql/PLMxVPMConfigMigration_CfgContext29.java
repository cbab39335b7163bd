/*
 * Runs the inherited migration as batch "29": it treats contexts whose Mig_Status is "290", then
 * sets "291" when migrated or "292" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 29
 *
 */
public final class PLMxVPMConfigMigration_CfgContext29 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext29() throws Exception, IOException {
		value_BatchNo = "29";
	}

}
