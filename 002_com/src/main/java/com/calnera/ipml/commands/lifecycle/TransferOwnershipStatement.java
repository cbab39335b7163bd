/*
 * Transfers the owning organization, project and access value of each target object in one call to
 * the VPLMPosSetOwnership program through JPO.invoke. It uses setObjectOwnership when the object's
 * metatype is 0 and setRelationshipOwnership otherwise. The three values come from fixed argument
 * positions, so each statement applies a single ownership. Client tasks are cleared before the
 * call, so after a MatrixException the last client task can only come from this invocation; its
 * data becomes the message of a security-denied error. Update and change-management logs are
 * written only after the call succeeds.
 */
package com.calnera.ipml.commands.lifecycle;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLClass;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLRelationClass;
import com.calnera.ipml.commands.common.check.CheckEngine;
import com.calnera.ipml.commands.common.ekl.IPMLEntry;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.JPO;
import matrix.util.MatrixException;

/**
 * This statement handles the transfer of ownership to a given PLM object.
 */
public class TransferOwnershipStatement
  extends LifecycleStatement
{

  public TransferOwnershipStatement(IPMLSession pIPMLSession)
  {
    super(pIPMLSession);
  }
  
  /**
   * @see com.calnera.ipml.commands.common.statement.AbstractIPMLStatement#doPrepare(com.calnera.ipml.commands.common.check.CheckEngine)
   */
  @Override
  protected void doPrepare(CheckEngine checkEngine)
    throws MatrixException, IPMLException, IOException
  {
    // These are the same checks as in ownership removal, except that the last one checks
    // change-owner access.
    for(IPMLEntity entity : (List<IPMLEntity>) lifecycleEntities) {
      checkEngine.addCanRetrieveObjectCheck(entity);
      //no check must be repeated as the results are not dependent of the operation
      checkEngine.addWorkspaceBelongingCheck(entity, getIPMLSession().getCurrentWorkspaceId());
      if(getIPMLSession().enableWSPChecks()) {
      checkEngine.addWorkspaceReservationCheck(entity);
      }
      checkEngine.addSiteOwnershipCheck(entity, Boolean.FALSE);
      checkEngine.addIsReservedCheck(entity, Boolean.FALSE);
      checkEngine.addChangeOwnerAccessCheck(entity);
    }
  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#doExecute(com.calnera.ipml.commands.common.IPMLEntity, com.calnera.ipml.util.UObjectWithSelect)
   */
  @Override
  protected void doExecute(IPMLEntity pIPMLEntity, UObjectWithSelect pUObjectWithSelect)
    throws MatrixException, IPMLException
  {
    // The values are read by position: organization, project, then access value.
    String ownerOrganization = (String) lifecycleArguments.get(0);
    String ownerProject = (String) lifecycleArguments.get(1);
    String accessValue = (String) lifecycleArguments.get(2);
    try {
      // The call is skipped only when all three values are null; then nothing is invoked or
      // logged, and no error is raised.
      if (ownerOrganization != null || ownerProject != null || accessValue != null) {
	// Clearing first ensures that any client task found in the catch block was produced by the
	// invocation below.
	ctx().clearClientTasks();
	if (pUObjectWithSelect.getMetaType() == 0) {
	  // Null values among the three are passed on to the program as they are.
	  JPO.invoke(ctx(), "VPLMPosSetOwnership", null, "setObjectOwnership", new String[] {
			   pUObjectWithSelect.getObjectId(), ownerOrganization, ownerProject, accessValue });
	}
	else {
	  JPO.invoke(ctx(), "VPLMPosSetOwnership", null, "setRelationshipOwnership", new String[] {
			   pUObjectWithSelect.getObjectId(), ownerOrganization, ownerProject, accessValue });
	}
	// Both logs are written only after the invoke returns normally; a failure jumps to the catch
	// block before either is written.
	workspaceMappingServices.logUpdateOperation(pUObjectWithSelect);
	changeManagementServices.logTransferOwnership(pUObjectWithSelect, ownerOrganization, ownerProject, accessValue);
      }
    }
    catch (MatrixException exc) {
      ClientTaskList pClientTaskList = ctx().getClientTasks();
      // When client tasks exist, the data of the last one becomes the only parameter of
      // PLM_SecurityDeniedWithParam; a null last element still adds a null parameter.
      if (pClientTaskList != null && pClientTaskList.size() >= 1) {
	String clientMessage = null;
	List vData = new ArrayList();
	ClientTask ct = (ClientTask)pClientTaskList.lastElement();
	if (null != ct) {
	  clientMessage = ct.getTaskData();
	}
	vData.add(clientMessage);
	throw new IPMLException(
				1, 3,
				"PLM_SecurityDeniedWithParam", "PLMServerActionErrors",
				null, vData, null, null);
      }
      // Without client tasks, a plain PLM_SecurityDenied is thrown; in neither case is the
      // MatrixException attached to the new exception.
      throw new IPMLException(1, 3,
			      "PLM_SecurityDenied", "PLMServerActionErrors");
    }
    // This clearing runs only on the success path; after a failure, the client tasks are left in
    // the context.
    ctx().clearClientTasks();
  }
	
  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#getEventName()
   */
  @Override
  protected String getEventName()
  {
    return "Update";
  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#getPreCheckOpeningID()
   */
  @Override
  protected String getPreCheckOpeningID()
  {
    return "PLMPreCheckTransferOwnership";
  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#getActionOpeningID()
   */
  @Override
  protected String getActionOpeningID()
  {
    return "PLMActionTransferOwnership";
  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#getPostCheckOpeningID()
   */
  @Override
  protected String getPostCheckOpeningID()
  {
    return "PLMPostCheckTransferOwnership";
  }

  /**
   * @see com.calnera.ipml.commands.common.statement.AbstractIPMLStatement#getIPMLEntry(com.calnera.ipml.commands.common.IPMLEntity, com.calnera.ipml.util.UObjectWithSelect)
   */
  @Override
  protected IPMLEntry getIPMLEntry(IPMLEntity pIPMLEntity, UObjectWithSelect pUObjectWithSelect)
    throws MatrixException
  {

    // The PLM type is resolved exactly as in the removal statement: core type 7 appends the
    // metatype, and any other core type goes through M1Type2PLMType.
    String m1Type = pIPMLEntity.getIPMLName();
    String plmType = null;
    if(pIPMLEntity instanceof IPMLClass){
      if(((IPMLClass)pIPMLEntity).getDicObject().getCoreType(ctx()) == 7){
	plmType = IPLMDicoServices.appendClassMetatype(m1Type);
      }else{
	plmType = IPLMDicoServices.M1Type2PLMType(ctx(), m1Type, false, 0);
      }
    }else{
      if(((IPMLRelationClass)pIPMLEntity).getDicObject().getCoreType(ctx()) == 7){
	plmType = IPLMDicoServices.appendRelationClassMetatype(m1Type);
      }else{
	plmType = IPLMDicoServices.M1Type2PLMType(ctx(), m1Type, true, 0);
      }
    }
    return new IPMLEntry(pUObjectWithSelect.getSelectData("physicalid"), plmType);
  }
}
