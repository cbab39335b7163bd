package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.workspace.WSP_Constants;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Base class for editability checks on PLM entities, which covers reservation, repository
 * privilege and workspace reserve.
 */
public abstract class EditabilityServices {
  final static protected String STRING_PLMENTITY = "PLMEntity";
  final static protected String ATTRIBUTE_IS_VPLMCONTROLLED = "V_isVPLMControlled";
  
  /**
   * strAdvice is passed so the implementation can fill in details about the reservation.
   */
  abstract public boolean isReserved(Context context, StringBuffer strAdvice) throws MatrixException;

  abstract public boolean isEditable(Context context) throws MatrixException;

  /**
   * <br>Modifies the contents of the StringBuffer strAdvice with what follows:<br>
   * <ul>
   * <li><code>null</code> - means that "Branch" or "Create" are allowed</li>
   * <li><code>Source(&lt;REPO2_ID&gt;)</code> - means that only "Branch" is allowed</li>
   * <li><code>Reserved</code> - means that neither "Branch" nor "Create" are allowed</li>
   * </ul> 
   * @param context
   * @param strRepoID provided EChProjectID
   * @param bVaultShouldBeMIn
   * @param strAdvice StringBuffer containing result information
   * @return boolean meaning: OK to continue?
   * @throws MatrixException
   */ 
  abstract public boolean isEditableAccordingToRepoPrivilege(Context context, 
                                                             String strRepoID,
                                                             boolean bVaultShouldBeMIn, 
                                                             StringBuffer strAdvice) throws MatrixException;
  
  
  
  /**
   * Provides information that indicates if the object can be put in the Workspace in an editable form.
   * @param context
   * @return Return (ResEdit)
     - NoWSP(0)  //If no Workspace is mapped.
     - NoRes(1)  //If this object is Not Reserved by the WSP session owner.
     - ForceRO (2)   // If the object is forced read only or frozen.
     - MgtOperNoForceRW(3)   // If Artwork is under Release Management Operation but object is Not Forced Read Write.
     - MgtOperForceRW(4))   // If Artwork is under CAD Source Management Operation but object is not Forced Read Write.
     - OK(5) //If object can be edited.
   * @throws MatrixException
   */
  abstract public WSP_Constants.ResEdit isEditableAccordingToWorkspaceReserve(Context context) throws MatrixException;
  
}
