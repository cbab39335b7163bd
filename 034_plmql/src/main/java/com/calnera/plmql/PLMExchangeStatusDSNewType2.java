/*
 * Runs the base migration for core type PLMCoreRepReference only, so the date bounds apply.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMExchangeStatusDSNewType2 extends PLMExchangeStatusDSNewType implements DataMigration {

    public PLMExchangeStatusDSNewType2 ()
            throws Exception, IOException
    {
    	this.coreType = "PLMCoreRepReference";
    }
}
