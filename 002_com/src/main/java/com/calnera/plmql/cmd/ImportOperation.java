package com.calnera.plmql.cmd;

/**
 * The list of operations
 * 
 */
public class ImportOperation
{
	/**
	 * Creation of a new object
	 */
	 public static final int Created = 1;

	/**
	 * Update of an existing object
	 */
	 public static final int Updated = 2;

	/**
	 * Deletion of an existing object
	 */
	 public static final int Deleted = 3;		 	 
}
