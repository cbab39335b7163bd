/*
 * Runs the inherited effectivity migration unchanged, assigning value_BatchNo "19" only after the
 * base constructor returns.
 */
package com.calnera.plmql;

import java.io.IOException;

public final class PLMxVPMConfigMigration_Effectivity19 extends PLMxVPMConfigMigration_Effectivity implements DataMigration
{
    public PLMxVPMConfigMigration_Effectivity19() throws Exception, IOException
    {
        super();
        value_BatchNo = "19";
    }
}
