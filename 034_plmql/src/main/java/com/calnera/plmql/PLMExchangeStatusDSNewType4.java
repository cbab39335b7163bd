/*
 * Runs the base migration for core type PLMCoreRepInstance only, so the date bounds apply.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMExchangeStatusDSNewType4 extends PLMExchangeStatusDSNewType implements DataMigration {

    public PLMExchangeStatusDSNewType4 ()
            throws Exception, IOException
    {
    	this.coreType = "PLMCoreRepInstance";
    }
}
