/*
 * Reuses the base effectivity migration as is, setting value_BatchNo to "4" after super() has run.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity4 extends PLMxVPMConfigMigration_Effectivity implements DataMigration
{
    public PLMxVPMConfigMigration_Effectivity4() throws Exception, IOException
    {
        super();
        value_BatchNo = "4";
    }
}
