/*
 * Runs the base migration for core type PLMConnection only, so the date bounds apply.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMExchangeStatusDSNewType5 extends PLMExchangeStatusDSNewType implements DataMigration {

    public PLMExchangeStatusDSNewType5 ()
            throws Exception, IOException
    {
    	this.coreType = "PLMConnection";
    }
}
