/*
 * Defines the string keys of raw history records: the Operation key, the operation names it can
 * hold, and the data keys that go with particular operations. CommonHistoryDataReader inherits
 * these constants and uses the operation name to decide which data keys to copy into its result
 * map.
 */
package com.calnera.plmql.cmd.history;

public class CommonHistoryData {

  /**
   * Key whose value is the operation name; the reader compares that value, ignoring case, with the
   * operation-name constants below.
   */
  public static final String TAG_OperationName = "Operation";

  // Common Tag for raw History-Operations.
  //
  public static final String TAG_OperationName_Create = "Create";
  public static final String TAG_OperationName_Create_Data_OriginObject = "CreateOriginObject";

  public static final String TAG_OperationName_Update = "Update";

  /**
   * Unlike the other names, this value contains spaces, so a stored record must carry the whole
   * phrase for the reader to recognize a correction.
   */
  public static final String TAG_OperationName_Correction = "Modified under Correction";

  /**
   * Protected, like the new-version and clone data keys, so only this package and subclasses can
   * name it.
   */
  protected static final String TAG_OperationName_Correction_SnapshotId = "SnapshotId";

  public static final String TAG_OperationName_Delete = "Delete";

  public static final String TAG_OperationName_ChangeStatus = "ChangeStatus";

  public static final String TAG_OperationName_ChangeStatus_Data_PreviousState = "ChangeStatusDataPreviousState";

  public static final String TAG_OperationName_ChangeStatus_Data_NewState = "ChangeStatusDataNewState";

  public static final String TAG_OperationName_Lock = "Lock";
  
  public static final String TAG_OperationName_UnLock = "UnLock";

  public static final String TAG_OperationName_ChangeAuthorityControl = "ChangeAuthorityControl";

  public static final String TAG_OperationName_ChangeAuthorityControl_PreviousVal = "ChangeAuthorityControlPreviousVal";

  public static final String TAG_OperationName_ChangeAuthorityControl_NewVal = "ChangeAuthorityControlNewVal";

  /**
   * The stored operation name is TransferOwnership, not ChangeOwnership; the six keys after it
   * hold the before and after owner, project and organization.
   */
  public static final String TAG_OperationName_ChangeOwnership           = "TransferOwnership";
  public static final String TAG_OperationName_ChangeOwnership_Data_PreviousOwner   = "ChangeOwnershipDataPreviousOwner";
  public static final String TAG_OperationName_ChangeOwnership_Data_NewOwner        = "ChangeOwnershipDataNewOwner";
  public static final String TAG_OperationName_ChangeOwnership_Data_PreviousProject = "ChangeOwnershipDataPreviousProject";
  public static final String TAG_OperationName_ChangeOwnership_Data_NewProject      = "ChangeOwnershipDataNewProject";
  public static final String TAG_OperationName_ChangeOwnership_Data_PreviousOrg     = "ChangeOwnershipDataPreviousOrg";
  public static final String TAG_OperationName_ChangeOwnership_Data_NewOrg          = "ChangeOwnershipDataNewOrg";

  public static final String TAG_OperationName_NewVersion = "NewVersion";

  /**
   * Read with the same data key as NewVersion, which is the new-version object key below.
   */
  public static final String TAG_OperationName_NewMinorVersion = "NewMinorVersion";

  protected static final String TAG_OperationName_NewVersion_Data_NewObject = "NewVersionNewObject";

  public static final String TAG_OperationName_Clone = "Clone";

  protected static final String TAG_OperationName_Clone_Data_NewObject = "CloneNewObject";

}
