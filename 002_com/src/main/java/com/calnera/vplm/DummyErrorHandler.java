/*
 * Implements both not-found callbacks of ErrorHandler by throwing a MatrixException that names the
 * PLMID, so a missing business object or relationship stops the caller.
 */
package com.calnera.vplm;

import com.calnera.plmql.cmd.PLMID;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

public class DummyErrorHandler extends ErrorHandler {

	@Override
	protected void onNotFoundError(Context context, PLMID plmid, BusinessObjectWithSelect boWithSelect) throws MatrixException {
		throw new MatrixException("Unable to load data for " + plmid);
	}

	@Override
	protected void onNotFoundError(Context context, PLMID plmid, RelationshipWithSelect relWithSelect) throws MatrixException {
		throw new MatrixException("Unable to load data for " + plmid);
	}
}
