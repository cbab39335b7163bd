package com.calnera.vplm;

import com.calnera.plmql.cmd.PLMID;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

/**
 * Callback for objects that could not be loaded; a subclass chooses whether to throw, log or
 * ignore.
 */
public abstract class ErrorHandler {

	/**
	 * What we need to do when business object was not found in database 
	 */
	protected abstract void onNotFoundError(Context context, PLMID plmid, BusinessObjectWithSelect boWithSelect) throws MatrixException;
	
	/**
	 * What we need to do when relationship was not found in database 
	 */
	protected abstract void onNotFoundError(Context context, PLMID plmid, RelationshipWithSelect relWithSelect) throws MatrixException;
}
