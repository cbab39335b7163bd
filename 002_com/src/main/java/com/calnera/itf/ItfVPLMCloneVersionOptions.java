package com.calnera.itf;

/**
 * Defines the contract to start a version clone operation. This contract is only applicable to when the target is  versionable  business objects. 
 * The internal (out/in) revise will be implemented through clone version service.
 */
public interface ItfVPLMCloneVersionOptions
{
  /**
   * Indicates if it is a workspace operations (workspace are remoted and have some specificities about revision / ownership )
   * @return  true: workspace operations
   */
  public boolean isWorkspaceOperation();
  
  /**
   * Indicates if the create is to create a new version
   * @return true: the create is to create a new version
   *         false: The create is to create a clone
   */
  public boolean isNewVersion();

  /**
   * Indicates if the create is to create a clone
   * @return true: the create is to create a clone
   */
  public boolean isClone();
  
  /**
   * Indicates if the parent o the new bus is a structured bus
   * @return true: the parent is a structured bus
   *         false: The parent is not a structured bus
   */
  public boolean isNonLinear();
  
  /**
   * Indicates the new bus will be inseted in to header family
   * @return true: the new bus will be in to Header family
   *         false: none of the above
   */
  public boolean isIntoFamily();

  /**
   * Indicates if the object is a clone of a Design Copy
   * @return true: the clone is a clone of a Design Copy
   *         false: The clone is not a clone of a Design Copy
   */
  public boolean isPLMCopy();
  
  /**
   * Indicates if the object clones a family or a single object (design copy - enovia copy)
   * @return true: the clone clones a family
   *         false: The clones clones a design copy
   */
  public boolean KeepFamily();
  
  /**
   * Indicates if the object is a clone of a un-versioned Represnetaion or Reppresentation Lock
   * @return true: the clone is a clone of a un-versioned Represnetaion or Reppresentation Lock
   *         false: The clone is not a clone of a un-versioned Represnetaion or Reppresentation Lock
   */
  public boolean isSnapshot();


  /**
   * Indicates if the object is a snapshot of an iteration
   * @return true: the clone is a snapshot of an iteration
   *         false: The clone is not a snapshot of an iteration
   */
  public boolean isSnapshotOfIteration();

  /**
   * Indicates if the new version is a minor version
   * @return true: the new version is a minor version
   *         false: The new version is not a minor version
   */
  public boolean isMinorVersion();

  /**
   * Indicates if the new version is a major version
   * @return true: the new version is a major version
   *         false: The new version is not a major version
   */
  public boolean isMajorVersion();
  
  /**
   * Indicates that versionning stamp has be to applied on the new BUSINESS OBJECT
   * @return true: Versionning stamp has be to applied on the new BUSINESS OBJECT
   *         false: none
   */
  public boolean KeepVersioning();

  /**
   * Indicates that new object must keep the lock state
   * @return true: new object must keep the lock state
   *         false: new object must NOT keep the lock state
   */
  public boolean KeepLock();

  /**
   * Indicates that new object must keep the ownership information ( Owner + Organization + Project )
   * @return true: new object must keep the ownership information
   *         false: new object must NOT keep the ownership information
   */
  public boolean KeepOwnership();

  /**
   * Indicates that ENO_MAT_IDENTIFIER AttributeMaturity ID must be copied on new business
   * @return true: ENO_MAT_IDENTIFIER AttributeMaturity ID must be copied
   *         false: none
   */
  public boolean KeepMaturity();
  
  /**
   * Indicates that organization owner must be copied on new business object
   * @return true: organization owner must be copied
   *         false: none
   */
  public boolean KeepOrganization();

  /**
   *  Indicates that project owner must be copied on new business object
   * @return true: project owner must be copied
   *         false: none
   */
  public boolean KeepProject();
  
  /**
   *  Indicates that all CATIA CE stamps must be copied on new business object
   * @return  true: all stamps must be copied
   *         false: none
   */
  public boolean KeepCEStamp();


  
  // these are "Out":
  public String getPolicy();
  /**
   * Output slot: the operation writes the chosen policy back through this setter, so
   * implementations must keep the value for getPolicy.
   */
  public void setPolicy(String iPolicy); 
  
  // CCM specific
  boolean isCCMCommand();
  /**
   * Name of the command driving the operation.
   */
  public String getCommandName();
  /**
   * A new version that is not inserted into a family counts as a revise; a new version into a
   * family, or any clone, does not.
   */
  default boolean isMappedToReviseOperation()
  {
    return isNewVersion() && !isIntoFamily();
  }
}
