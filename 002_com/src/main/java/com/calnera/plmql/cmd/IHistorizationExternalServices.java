package com.calnera.plmql.cmd;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Interface containing business logic to execute during historisation operation
 */
public interface IHistorizationExternalServices {

	/**
	 * Return the attribute name list to use for historisation operation
	 */
	public List<String> getHistorizationAttributesNames();
	
	/**
	 * Checks the historization status needed for export business objects 
	 * 
	 * @param context the current user
	 * @param exportedBOs the business objects to check
	 * @return the history status for each BO
	 * @throws MatrixException if operation failed
	 */
	public Map<BusinessObjectWithSelect, Boolean> checkHistorizationStatus(Context context, List<BusinessObjectWithSelect> exportedBOs)	throws MatrixException;	

}
