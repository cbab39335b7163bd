/*
 * Reuses the base effectivity migration as is, setting value_BatchNo to "7" after super() has run.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity7 extends PLMxVPMConfigMigration_Effectivity implements DataMigration
{
    public PLMxVPMConfigMigration_Effectivity7() throws Exception, IOException
    {
        super();
        value_BatchNo = "7";
    }
}
