/*
 * Runs the base migration for core type PLMCoreInstance only, so the date bounds apply.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMExchangeStatusDSNewType3 extends PLMExchangeStatusDSNewType implements DataMigration {

    public PLMExchangeStatusDSNewType3 ()
            throws Exception, IOException
    {
    	this.coreType = "PLMCoreInstance";
    }
}
