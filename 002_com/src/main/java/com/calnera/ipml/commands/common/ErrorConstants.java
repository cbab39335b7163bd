/*
 * Holds the string keys used to report errors: a catalog name plus message identifiers for
 * security, locking, workspace reservation, CE stamp, maturity and class-kind failures. Fields
 * declared in a Java interface are implicitly public, static and final. Classes that implement the
 * interface can therefore use the constants without qualifying them.
 */
package com.calnera.ipml.commands.common;

public interface ErrorConstants {

	/**
	 * Catalog name, kept apart from the message keys below.
	 */
	public static String _PLMServerActionErrors_CATALOG_ = "PLMServerActionErrors";
	public static String _OperationError_ = "OperationError";
	public static String _PLM_SECURITY_DENIED_ = "PLM_SecurityDenied";
	public static String _PLM_SECURITY_DENIED_WITH_PARAM_ = "PLM_SecurityDeniedWithParam";
    public static String _PLM_NotRetrievedComponent_ = "PLM_NotRetrievedComponent";
    public static String _PLM_NotRetrievedECA_ = "PLM_NotRetrievedECA";
    public static String _PLM_MissingAction_ = "PLM_MissingAction";
    public static String _PLM_ObjectNotInCurrentWorkspace_ = "PLM_ObjectNotInCurrentWorkspace";
    public static String _DWS_OBJECT_RESERVED_EXCLUSIVELY_IN_CHILD_WS = "DWS_ObjectIsReservedExclusivelyInChildWS";
    public static String _DWS_OBJECT_NOT_RESERVED_IN_LOCAL_WS = "DWS_ObjectIsNotReservedLocally";
    public static String _PLM_LOCKED_BY_CURRENT_USER_ = "PLM_LockedByCurrentUser";
    public static String _PLM_LOCKED_BY_ANOTHER_USER_ = "PLM_LockedByAnotherUser";
    public static String _PLM_NOT_LOCKED_OBJECT_ = "PLM_NotLockedObject";
    public static String _PLM_NOT_EDITABLE_BECAUSE_REPO_PRIV_ = "PLM_ChkEdit_NotEditableBecauseOfRepoPrivilege";
    public static String _MissingCEStamp_ = "MissingCEStamp";
    public static String _MistmatchedCEStamp_ = "MistmatchedCEStamp";
    public static String _PLM_MaturityUnknownSignature_ = "PLM_MaturityUnknownSignature";
    public static String _PLM_MaturityFinalState_ = "PLM_MaturityFinalState";
    public static String _OnlyClassSupported_ = "OnlyClassSupported";
    public static String _OnlyRelationClassSupported_ = "OnlyRelationClassSupported";
    
    /**
     * Unlike the other constants, this value is a full English message rather than a lookup key.
     */
    public static String _ERROR_OBJ_HAS_NO_ENTRY_IN_MAPPING_TABLE = "The object has no Entry in the Mapping Table";
}
