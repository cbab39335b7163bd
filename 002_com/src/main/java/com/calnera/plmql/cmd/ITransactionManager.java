/*
 * Contract for starting, cancelling and querying a transaction, with data cleanup and a
 * duplicate-name check switch.
 */
package com.calnera.plmql.cmd;

public interface ITransactionManager 
{
	public void cancelTransaction();
	public void initTransaction(); 
	public boolean isTransactionCanceled();
	public boolean noCheckDuplicateNames();	
	public void cleanUpData();
}
