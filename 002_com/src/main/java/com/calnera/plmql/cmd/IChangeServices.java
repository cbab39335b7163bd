package com.calnera.plmql.cmd;

import java.util.List;

import matrix.db.Context;

/**
 * Interface created to declare all functions (business logic) used for (UPDATE or CREATE_INSTANCE) in Change
 */
public interface IChangeServices {

	/**
     * Process one Change object
     */
	public boolean processSingleChange(Context context,String ceValue, StringBuffer outputMessage)
	throws Exception;
	
	/**
     * Process all Change objects
     */
	public boolean processChangeLogEntries(Context context,List<String> listCEValues, StringBuffer outputMessage)
	throws Exception;	
	
	/**
	 * Business logic executed after each Changes processing
	 * 
	 * @param context the current user
	 * @throws Exception if operation fails
	 */
	public void endProcess(Context context) throws Exception;
}
