/*
 * Runs the inherited migration as batch "14": it treats contexts whose Mig_Status is "140", then
 * sets "141" when migrated or "142" when logged as failed.
 */
package com.calnera.plmql;

import java.io.IOException;

/**
 * Batch 14
 *
 */
public final class PLMxVPMConfigMigration_CfgContext14 extends PLMxVPMConfigMigration_CfgContext implements DataMigration {

	public PLMxVPMConfigMigration_CfgContext14() throws Exception, IOException {
		value_BatchNo = "14";
	}

}
