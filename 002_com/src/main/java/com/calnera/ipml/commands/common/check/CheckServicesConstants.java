package com.calnera.ipml.commands.common.check;

/**
 * Codes naming each kind of check; the site ownership strings are the values compared against what
 * is read from the object.
 */
public interface CheckServicesConstants
{
	/**
	* Enumeration for checks on Objects.
	* Most of the methods however are already coded for dedicated queries (or queries covering a
	* category). In this case the enumerations are just here to track down which check does what, for
	* readability of the code.
	*/

	/** Unknown query.*/
	public static final int _CHECK_UNKOWN_ = -1;

	/** Metatype Check of Class.*/
	public static final int _CHECK_IS_CLASS_ = 0;
	/** Metatype Check of Relationship Class.*/
	public static final int _CHECK_IS_RELATIONCLASS_ = 1;

	/** Check of Object to be legal.*/
	public static final int _CHECK_CAN_RETRIEVE_OBJECT_ = 2;
	/** Check of CeStamp/Context for an Object.*/
	public static final int _CHECK_CESTAMP_ = 3;

	/** Check for Modify Database rights.*/
	public static final int _CHECK_MODIFY_ACCESS_ = 4;
	/** Check for connect (Lock) rights.*/
	public static final int _CHECK_LOCK_ACCESS_ = 5;
	/** Check for connect (Unlock) rights.*/
	public static final int _CHECK_UNLOCK_ACCESS_ = 6;
	/** Check for ChangeOwner rights.*/
	public static final int _CHECK_CHANGE_OWNER_ACCESS_ = 7;
	/** Check for Promote State rights.*/
	public static final int _CHECK_PROMOTE_ACCESS_ = 8;
	/** Check for Demote State rights.*/
	public static final int _CHECK_DEMOTE_ACCESS_ = 9;

	/** Check for Authority / Control rights.*/
	public static final int _CHECK_AUTHORITY_CONTROL_ = 10;

	/** Check for Reservation status.*/
	public static final int _CHECK_IS_RESERVED_ = 11;
	/** Check for not Reservation status.*/
	public static final int _CHECK_IS_NOT_RESERVED_ = 12;

	/** Check For SiteOwnership.*/
	public static final int _CHECK_SITE_OWNERSHIP_ = 13;

	/** Check Object Belongs to a workspace.*/
	public static final int _CHECK_WORKSPACE_BELONGING_ = 14;

	/** Check Object is reserved in a workspace.*/
	public static final int _CHECK_WORKSPACE_RESERVE_ = 15;

	/** Check for ChangeSOV rights.*/
	public static final int _CHECK_CHANGE_SOV_ACCESS_ = 16;

	/**
	 * The object is a full	edit of the Object.
	 */

	public static final String _SITE_OWNERSHIP_FULL_EDIT_ = "0";
	/**
	 * The object is a no	edit of the Object.
	 */

	public static final String _SITE_OWNERSHIP_NO_EDIT_ = "1";
	/**
	 * The object is a partial	edit of the Object.
	 */

	public static final String _SITE_OWNERSHIP_PARTIAL_EDIT_ = "2";

}
