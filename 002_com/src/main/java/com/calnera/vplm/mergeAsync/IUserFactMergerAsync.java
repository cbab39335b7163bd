package com.calnera.vplm.mergeAsync;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.ChangeLogServices;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Contract for one userfact merger. MergingServicesAsync creates a new instance for every
 * userfact, so an implementation may keep per-userfact state in fields.
 */
public interface IUserFactMergerAsync {

    /**
     * process one userFact
     * @param context context
     * @param mergingContext mergingContext
     * @param userfact the userFact
     * @return number processed connection(s)
     * @throws MatrixException
     * @throws IOException
     */
    public int processUserfact(Context context, MergingContextAsync mergingContext, IPUserfact userfact) throws MatrixException, IOException;

    /**
     * Check that the Userfact provided in parameters is consistent (contains a supported Operation)
     * @param context matrix context
     * @param mergingContext mergingContext
     * @param changeLogServices ChangeLogServices
     * @param userfact the userfact to check
     * @return an IPEvent containing the coherent operation if consistent, null otherwise
     * @throws MatrixException
     */
    public IPEvent checkUserfactConsistency(Context context, MergingContextAsync mergingContext, ChangeLogServices changeLogServices, IPUserfact userfact) throws MatrixException;

    /**
     * Called after processUserfact on the same instance. It updates the shared map of created
     * objects that MergingServicesAsync owns, so it needs state set during processing.
     */
    public void updateCreatedObjectsMap(Map<PLMID, List<PLMID>> createdObjects);
}
