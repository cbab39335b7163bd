/*
 * Runs the base migration for core type PLMPort only, so date bounds apply.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMExchangeStatusDSNewType6 extends PLMExchangeStatusDSNewType implements DataMigration {

    public PLMExchangeStatusDSNewType6 ()
            throws Exception, IOException
    {
    	this.coreType = "PLMPort";
    }
}
