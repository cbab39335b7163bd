/*
 * Reuses the base effectivity migration as is, setting value_BatchNo to "9" after super() has run.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity9 extends PLMxVPMConfigMigration_Effectivity implements DataMigration
{
    public PLMxVPMConfigMigration_Effectivity9() throws Exception, IOException
    {
        super();
        value_BatchNo = "9";
    }
}
