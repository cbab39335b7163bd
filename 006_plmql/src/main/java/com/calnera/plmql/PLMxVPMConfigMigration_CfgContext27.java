/*
 * Runs the inherited migration as batch "27": it treats contexts whose Mig_Status is "270", then
 * sets "271" when migrated or "272" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 27
 *
 */
public final class PLMxVPMConfigMigration_CfgContext27 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext27() throws Exception, IOException {
		value_BatchNo = "27";
	}

}
