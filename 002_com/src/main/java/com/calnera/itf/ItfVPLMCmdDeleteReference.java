package com.calnera.itf;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

/** A generic JPO interface to drive the delete reference operation. 
 *  Note: this interface will be applied if the delete reference action is initiated by an end user. If the delete is issued through an forced operation via OnDelete then this exit WILL NOT be issued.
 */

public interface ItfVPLMCmdDeleteReference
{
  /**
   * User Exit Property to check if specific operation for reference deletion should be done.
   */
  public static final String DELETE_REFERENCE_PROPERTY_NAME = "UserExitForDeleteReference";
  
  /**
   * Executes the deleteReferences operations.
   * @param context User context
   * @param iSource   source BusinessObject will be deleted
   * @return true if operatiion succesful false otehrwise
   */

  public boolean executeCommand(Context context, BusinessObject iSource) throws MatrixException;

}
