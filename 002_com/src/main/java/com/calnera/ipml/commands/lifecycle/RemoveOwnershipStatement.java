/*
 * Removes ownership entries from each object a lifecycle statement targets, reading the arguments
 * as triples of owner type, organization and project, so one statement can remove several
 * ownerships. doPrepare registers the same checks for every entity with the CheckEngine. doExecute
 * runs every removal inside a pushed user agent context. For owner types other than Class or
 * RelationClass, it first queries whether the object carries that exact ownership, skips the
 * triple if not, and logs an update after the removal. Command failures are mapped to error keys
 * in the multi-ownership catalog. getIPMLEntry pairs the object's physicalid with a PLM type
 * resolved from the dictionary.
 */
package com.calnera.ipml.commands.lifecycle;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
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
import java.util.List;

import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * This statement handles the removal of ownership to a given PLM object. Several ownerships to the same object can be handled in a same statement.
 */
public class RemoveOwnershipStatement
  extends LifecycleStatement
{
  /** The 'Class' type keyword. */
  private static final String KEY_CLASS = "Class";
  /** The 'RelationClass' type keyword. */
  private static final String KEY_RELATION_CLASS = "RelationClass";
  /** The message catalog of the multi-ownership errors. */
  private static final String PLMPosMultiOwnershipErrors_CATALOG = "PLMPosMultiOwnershipErrors";

  public RemoveOwnershipStatement(IPMLSession pIPMLSession)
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
    // Every entity gets the same checks; the cast assumes lifecycleEntities holds only IPMLEntity
    // instances.
    for(IPMLEntity entity : (List<IPMLEntity>) lifecycleEntities) {
      checkEngine.addCanRetrieveObjectCheck(entity);
      //no check must be repeated as the results are not dependent of the operation
      checkEngine.addWorkspaceBelongingCheck(entity, getIPMLSession().getCurrentWorkspaceId());
      // The workspace reservation check is added only when the session enables workspace checks;
      // the other checks are added unconditionally.
      if(getIPMLSession().enableWSPChecks()) {
      checkEngine.addWorkspaceReservationCheck(entity);
      }
      checkEngine.addSiteOwnershipCheck(entity, Boolean.FALSE);
      checkEngine.addIsReservedCheck(entity, Boolean.FALSE);
      // Removal checks the change-SOV access, where the transfer statement checks the change-owner
      // access instead.
      checkEngine.addChangeSOVAccessCheck(entity);
    }
  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#doExecute(com.calnera.ipml.commands.common.IPMLEntity, com.calnera.ipml.util.UObjectWithSelect)
   */
  @Override
  protected void doExecute(IPMLEntity pIPMLEntity, UObjectWithSelect pUObjectWithSelect)
    throws MatrixException, IPMLException
  {
    PLMSecurityManager psm = new PLMSecurityManager(ctx());
    // Every command below runs under the user agent context; the finally block pops it, so it is
    // restored even when a triple throws.
    psm.pushUserAgentContext();
    try{
      int max = lifecycleArguments.size();
      // The arguments must form whole triples: 6 arguments give two removals, while 5 leave a
      // remainder of 2 and throw OperationError before any command runs.
      if (max % 3 > 0) {
	throw new IPMLException(1, 3, "OperationError",
	  "PLMServerActionErrors");
      }
      // The index steps by three, so i = 0 reads indexes 0, 1 and 2, and i = 3 reads 3, 4 and 5.
      for (int i = 0; i < max; i = i + 3) {
	String ownerType = (String) lifecycleArguments.get(i + 0);
	String ownerOrganization = (String) lifecycleArguments.get(i + 1);
	String ownerProject = (String) lifecycleArguments.get(i + 2);
	// A triple with any null part is skipped without error, and later triples are still processed.
	if (ownerType == null || ownerOrganization == null || ownerProject == null) {
	  continue;
	}
        StringBuilder printCommand = new StringBuilder();
        MQLCommand command = new MQLCommand();
	// Class and RelationClass are matched case-insensitively; every other type string takes the
	// physical-object path.
	boolean physicalObject =(!KEY_CLASS.equalsIgnoreCase(ownerType) && !KEY_RELATION_CLASS.equalsIgnoreCase(ownerType));
	if(physicalObject){
	  printCommand.setLength(0);
	  printCommand.append("print bus $1 select $2 dump $3");
	  // For type Design, organization OrgA and project P1, this builds the select
	  // ownership[Design|OrgA|P1], printed with "|" as the dump separator.
	  String ownershipSelect = "ownership[" + ownerType + "|" + ownerOrganization + "|" + ownerProject + "]";
	  //execute command
	  if(!command.executeCommand(ctx(), printCommand.toString(),
				     pUObjectWithSelect.getObjectId(), ownershipSelect, "|")) {
	    throw new IPMLException(1, 3, "UnexpectedError", PLMPosMultiOwnershipErrors_CATALOG);
	  }
	  //check if object has this ownership
	  String res = command.getResult().trim();
	  // A result of FALSE means the object lacks this ownership, so the triple is skipped quietly
	  // rather than letting the removal fail.
	  if("FALSE".equals(res)){
	    continue;
	  }
	}
	    
	boolean performLogUpdate = false;
	// The builder is emptied again because the physical path has already used it for the query.
	printCommand.setLength(0);
	String[] commandArgs;
	printCommand.append("modify bus $1 remove ownership ");
	// For Class and RelationClass, the owner type itself is not passed: the organization fills $2
	// and the project fills $3.
	if (KEY_CLASS.equalsIgnoreCase(ownerType)) {
	  printCommand.append("businessobject $2 for $3");
	  commandArgs = new String[] { pUObjectWithSelect.getObjectId(), ownerOrganization, ownerProject };
	}
	else if (KEY_RELATION_CLASS.equalsIgnoreCase(ownerType)) {
	  printCommand.append("relationship $2 for $3");
	  commandArgs = new String[] { pUObjectWithSelect.getObjectId(), ownerOrganization, ownerProject };
	}
	else {
	  // For physical types, the type fills $2, the organization $3 and the project $4.
	  printCommand.append("$2 $3 for $4");
	  commandArgs = new String[] { pUObjectWithSelect.getObjectId(), ownerType, ownerOrganization, ownerProject };
	  performLogUpdate = true;
	}

	if (!command.executeCommand(ctx(), printCommand.toString(), commandArgs)) {
	  // The error text is tested against known phrases in order, and the first match picks the
	  // catalog key; an exception here stops any remaining triples.
	  String error = command.getError().trim();
	  if (error.indexOf("Ownership not found") > 0) {
	    throw new IPMLException(1, 3, "OwnershipNotFound", PLMPosMultiOwnershipErrors_CATALOG);
	  }
	  if (error.indexOf("is not an access value") > 0) {
	    throw new IPMLException(1, 3, "IsNotAnAccessValue", PLMPosMultiOwnershipErrors_CATALOG);
	  }
	  if (error.indexOf("does not exist") > 0) {
	    throw new IPMLException(1, 3, "DoesNotExist", PLMPosMultiOwnershipErrors_CATALOG);
	  }
	  throw new IPMLException(1, 3, "UnexpectedError", PLMPosMultiOwnershipErrors_CATALOG);
	}
	// Only physical-type removals are logged, once per removed triple, so two physical triples log
	// two updates.
	if (performLogUpdate) {
	  workspaceMappingServices.logUpdateOperation(pUObjectWithSelect);
	}
      }
    }finally{
      psm.popUserAgentContext();
    }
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
    // The event name and all three opening IDs are the same ones the transfer statement returns.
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
    String m1Type = pIPMLEntity.getIPMLName();
    String plmType = null;
    // Any entity that is not an IPMLClass is cast to IPMLRelationClass, so another subtype would
    // throw ClassCastException.
    if(pIPMLEntity instanceof IPMLClass){
      // When the dictionary core type is 7, the metatype is appended to the name; otherwise the
      // type is mapped, with the boolean false for classes and true for relation classes.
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
    // The entry is keyed by the physicalid select value, not by the object id used in the
    // commands.
    return new IPMLEntry(pUObjectWithSelect.getSelectData("physicalid"), plmType);
  }
}
