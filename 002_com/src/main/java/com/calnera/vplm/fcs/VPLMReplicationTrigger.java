/*
 * Switches the session's application to "VPLM" when another one is set, then hands the replication
 * check to the inherited store-based check.
 */
package com.calnera.vplm.fcs;

import com.calnera.fcs.backend.ReplicateThroughStore;
import com.calnera.fcs.mcs.ReplicationTrigger;

import java.util.ArrayList;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPLMReplicationTrigger extends ReplicateThroughStore implements ReplicationTrigger {

    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

    @Override
    public ArrayList check(Context context, String type, ArrayList array, ArrayList array1) throws Exception
    {
        String s = context.getApplication();
        // A null application is left unchanged; only a different non-null name is replaced.
        if (s != null && !s.equals("VPLM"))
        {
            try {
                context.setApplication("VPLM");
            } catch (MatrixException e) {
                // If the switch fails, it is only logged, and the parent check still runs under
                // the previous application.
                _log.catching(e);
            }
        }
        return super.check(context, type, array, array1);
    }

}
