/*
 * Unreserves each target object and logs an unlock to change management. doPrepare computes admin
 * access at most once per instance and caches the answer. Only non-admin users get the site
 * ownership and CE stamp checks. The unlock access check is added only when the
 * CheckReserveUnreserveAccess feature is off. This statement returns null for its event name, its
 * three opening IDs and its IPML entry.
 */
package com.calnera.ipml.commands.lifecycle;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.check.CheckEngine;
import com.calnera.ipml.commands.common.ekl.IPMLEntry;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.util.ActiveFeatures;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

/**
 * This statement handles the unlocking (unreserving) of a given PLM object.
 */
public class UnlockStatement
  extends LifecycleStatement
{
  /**
   * Null means admin access has not been checked yet; once set, the value is reused by later
   * doPrepare calls on the same instance.
   */
  private Boolean hasAdminAccess = null;

  public UnlockStatement(IPMLSession pIPMLSession)
  {
    super(pIPMLSession);
  }

  /**
   * @see com.calnera.ipml.commands.common.statement.AbstractIPMLStatement#doPrepare(com.calnera.ipml.commands.common.check.CheckEngine)
   */
  @Override
  protected void doPrepare(CheckEngine checkEngine) throws MatrixException,
    IPMLException, IOException
  {
    if (null == hasAdminAccess) {
      hasAdminAccess = new PLMSecurityManager(ctx()).checkAdminAccess() ? Boolean.TRUE : Boolean.FALSE;
    }
    for (IPMLEntity entity : (List<IPMLEntity>) lifecycleEntities) {
      checkEngine.addCanRetrieveObjectCheck(entity);
      // Admins skip the site ownership and CE stamp checks; the CE stamp check is built with the
      // inherited foreachExpression.
      if(null != hasAdminAccess && !hasAdminAccess){
	checkEngine.addSiteOwnershipCheck(entity, Boolean.TRUE);
	checkEngine.addCEStampCheck(entity, foreachExpression, Boolean.FALSE);
      }
      // This check, and the retrieval check above it, are added for every entity whatever the
      // admin access.
      checkEngine.addIsNotReservedCheck(entity, Boolean.TRUE);
      // The unlock access check is added only when the CheckReserveUnreserveAccess feature flag is
      // false.
      if(!ActiveFeatures.CheckReserveUnreserveAccess){
      checkEngine.addUnlockAccessCheck(entity);
      }
    }

  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#doExecute(com.calnera.ipml.commands.common.IPMLEntity, com.calnera.ipml.util.UObjectWithSelect)
   */
  @Override
  protected void doExecute(IPMLEntity pIPMLEntity,
			   UObjectWithSelect pUObjectWithSelect)
    throws MatrixException, IPMLException
  {
    pUObjectWithSelect.unreserve(ctx());
    // The unlock is logged only when unreserve returns without throwing.
    changeManagementServices.logUnLock(pUObjectWithSelect);
  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#getEventName()
   */
  @Override
  protected String getEventName()
  {
    // The unlock statement has no event name; the three opening IDs below are null as well, where
    // the ownership statements return real values.
    return null;
  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#getPreCheckOpeningID()
   */
  @Override
  protected String getPreCheckOpeningID()
  {
    return null;
  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#getActionOpeningID()
   */
  @Override
  protected String getActionOpeningID()
  {
    return null;
  }

  /**
   * @see com.calnera.ipml.commands.lifecycle.LifecycleStatement#getPostCheckOpeningID()
   */
  @Override
  protected String getPostCheckOpeningID()
  {
    return null;
  }

  /**
   * @see com.calnera.ipml.commands.common.statement.AbstractIPMLStatement#getIPMLEntry(com.calnera.ipml.commands.common.IPMLEntity, com.calnera.ipml.util.UObjectWithSelect)
   */
  @Override
  protected IPMLEntry getIPMLEntry(IPMLEntity pIPMLEntity, UObjectWithSelect pUObjectWithSelect)
    throws MatrixException
  {
    // No IPML entry is produced for unlock; null is returned for every entity.
    return null;
  }
}
