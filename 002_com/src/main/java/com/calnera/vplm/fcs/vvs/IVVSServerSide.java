package com.calnera.vplm.fcs.vvs;

import java.util.Hashtable;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 *         Defines methods for data storage operations on a server
 */

public interface IVVSServerSide {

	// ******************************************************************
	// low level services

	/** Send files to the server
	 * Actual file server side copy is realised here
	 * @param iIVVSCtx List of File server sessions (VVSTransactionCtx)
	 * @param iVVSFileURLsList 
	 * @param iVVSDestURLsList
	 * @param /OUT: iVVSTransaction serverside transaction MetaData
	 */

	public void massiveSend(Vector iIVVSCtx
			                   , Vector iVVSFileURLsList
			                   , Vector iVVSDestURLsList
			                   , Hashtable iVVSTransaction) throws VVSException;

	// ***************************************************************
	/**
	 * Copy server side files 
	 * Actual file server side copy is realised here
	 * @param iIVVSCtx List of File server session (VVSTransactionCtx)
	 * @param iVVSSourceURLsList
	 * @param iVVSTargetURLsList
	 */
	public void massiveCopy(Vector iIVVSCtx
			                   ,Vector iVVSSourceURLsList
			                   ,Vector iVVSTargetURLsList) throws VVSException;
	
	
	/**
	 *  Commit previously send files
	 * @param iCtx ctx
	 * @param iVVSFileUrls A vector of the VVSURLs to be committed
	 * @param iVVSTransaction The VVSTransaction used to send data
	 * @throws MatrixException
	 */
	public void CommitFCS(Context iCtx,Vector iVVSFileUrls,Hashtable iVVSTransaction)throws MatrixException;

	
	}
