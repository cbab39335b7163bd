/*
 * Contract for per-userfact handlers that MergingServices creates by reflection: a consistency
 * check, a processing step whose int result is summed into a count, and a hook that adds created
 * objects to a shared map.
 */
package com.calnera.vplm.merge;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IUserFactMerger {
	int processUserfact(Context ctx, MergingContext mctx, IPUserfact userfact) throws MatrixException, IOException;

	IPEvent checkUserfactConsistency(Context ctx, IPUserfact userfact) throws MatrixException;

	void updateCreatedObjectsMap(final Map<PLMID, List<PLMID>> map);
}
