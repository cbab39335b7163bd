package com.calnera.itf;

import java.io.IOException;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

/** A generic JPO interface to drive the clone version operation. 
 *  Note: this interface will be applied if the clone version action is initiated by an end user. 
 *  only for non backward compatability ie 3DEXPRNCE must be the only one responsable to handle clone version
 */

public interface ItfVPLMCmdCloneVersion
{
  /**
   * User Exit Property to check if org ownership and source should be copied on clone.
   */
  public static final String CLONE_PROPERTY_NAME = "UserExitForClone";
  
  /**
   * User Exit Property to check if org ownership and source should be copied on revise.
   */
  public static final String NEW_VERSION_PROPERTY_NAME = "UserExitForNewVersion";


  /**
   *  Executes the cloneVersion operations between a source and target businessobject. 
   *  Important notes:
   *  - if input parameter normalizedFamilyId != null the design copy is in error because it must reconnected to it's family
   *  - the newAttributes parameter role is the same as alter.
   * @param context User context
   * @param source   source BusinessObject will be cloned
   * @param normalizedFamilyId normalized Id of the family where the new object will be inserted
   * @param revisionValue revision of the new object
   * @param newAttributes attributes to set on the new object
   * @param cloneVersionOptions Contract to initiate the create operations
   * @return target businessObject optionally new attributes could be provided to emulate the "create in PLM" funcions
   */

  public BusinessObject executeCommand(Context context, BusinessObject source, String normalizedFamilyId, String revisionValue, AttributeList newAttributes,
                                                   ItfVPLMCloneVersionOptions cloneVersionOptions) throws MatrixException, IOException;

}
