/*
 * Reuses the base effectivity migration as is; only value_BatchNo becomes "18", assigned once
 * super() has finished.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity18 extends PLMxVPMConfigMigration_Effectivity implements DataMigration
{
    public PLMxVPMConfigMigration_Effectivity18() throws Exception, IOException
    {
        super();
        value_BatchNo = "18";
    }
}
