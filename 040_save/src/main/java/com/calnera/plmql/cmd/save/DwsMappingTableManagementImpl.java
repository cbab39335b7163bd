/*
 * Turns string-based workspace calls into calls on a WorkspaceMappingServices built from the
 * constructor's Context. Each method first parses its PLMID strings with PLMID.buildFromString,
 * then delegates to the service. The log methods report true when the service returns a non-null
 * result. createNewMappingTable also stores the table it creates on the service's
 * _workspaceMappingTable field, so that state belongs to this one service instance. Only
 * createNewMappingTable signals failure by exception; the other methods return false or null.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.vplm.trace.VPLMTrace;

import java.io.IOException;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Vault;
import matrix.util.MatrixException;

public final class DwsMappingTableManagementImpl implements
		DwsMappingTableManagementItf {
	/**
	 * Assigned only in the constructor, but it is package-visible, so every method checks for null
	 * and returns false or null if it has been cleared.
	 */
	WorkspaceMappingServices _DwsMappingServices = null;

	DwsMappingTableManagementImpl(Context iContext) {
		_DwsMappingServices = new WorkspaceMappingServices(iContext);
	}

	/* implementing members */

	@Override
	public boolean isMappingTableExisting(String iDwsPLMID)
			throws MatrixException, IOException {

		System.out.println("\n<<<<isMappingTableExisting>>>> for workspace "
				+ iDwsPLMID);

		if (null == _DwsMappingServices)
			return false;

		PLMID l_PLMID = null;
		// An empty id leaves l_PLMID null, so the method returns false without asking the service;
		// a null id throws NullPointerException at length().
		if (0 != iDwsPLMID.length()) {
			l_PLMID = PLMID.buildFromString(iDwsPLMID);
		}
		if (null == l_PLMID)
			return false;

		boolean l_result = _DwsMappingServices.isMappingTableExisting(l_PLMID);
		return l_result;
	}

	/*
	 * From protocol perspective, any errors are known
	 * to the caller when the function throws an exception
	 */

	@Override
	public BusinessObject createNewMappingTable(Context iContext, String iDwsPLMID,
			String iParentDwsPLMID) throws MatrixException, IOException
	{
		System.out.println("\n<<<<createNewMappingTable>>>> for workspace " + iDwsPLMID);
		// The parent id is optional: null or empty leaves l_ParentPLMID null, and that null is
		// passed on to the service.
		if (iParentDwsPLMID != null && iParentDwsPLMID.length() != 0)
			System.out.println("\n using parent workspace id : " + iParentDwsPLMID);

		if (null == _DwsMappingServices)
			return null;

		BusinessObject l_SysWksMappingTableBO = null;
		try
		{
			PLMID l_PLMID = null;
			PLMID l_ParentPLMID = null;

			if (0 != iDwsPLMID.length()) {
				l_PLMID = PLMID.buildFromString(iDwsPLMID);
			}
			if (iParentDwsPLMID != null && 0 != iParentDwsPLMID.length()) {
				l_ParentPLMID = PLMID.buildFromString(iParentDwsPLMID);
			}
			// With an empty workspace id nothing is created, no exception is thrown, and the
			// method returns null.
			if (null != l_PLMID) {
				System.out.println("current user: " + iContext.getUser() + " using role : " + iContext.getRole());

				Vault l_contextVault = iContext.getVault();
				String  l_ContextVaultName = "";
				if (l_contextVault != null)
					l_ContextVaultName = l_contextVault.getName();
				
				System.out.println("current context's vault : " + l_ContextVaultName );

				System.out.println("MappingServices transaction type before createNewMappingTable = " + iContext.getTransactionType() );
				
				l_SysWksMappingTableBO = _DwsMappingServices.createNewMappingTable(l_PLMID, l_ParentPLMID);
				
				System.out.println("MappingServices transaction type after createNewMappingTable = " + iContext.getTransactionType() );
					
			// A null result from the service becomes a MatrixException, so callers learn of the
			// failure through the exception, as the protocol comment above says.
			if (null == l_SysWksMappingTableBO)
				{
					System.out.println("ERROR createNewMappingTable FAILED");
					throw new MatrixException("failed to create a mapping table on current Designer Workspace.");
				}
				// Records the new table on the shared service instance, not only in the return
				// value.
				_DwsMappingServices._workspaceMappingTable = l_SysWksMappingTableBO;
			}

		} catch (MatrixException e) {
			// Logs and rethrows the same exception, so the caller still receives it unchanged.
			System.out.println("MatrixException in createNewMappingTable");
			throw e;
		}

		System.out.println("\n<<<<createNewMappingTable>>>> returning " + l_SysWksMappingTableBO);
		
		return l_SysWksMappingTableBO;
	}

	@Override
	public boolean logAttachOperation(String iDwsObjPLMID,
			String iRefObjPLMID, String iCES) {
		VPLMTrace.println("\n logAttachOperation \n iDwsObjPLMID : "
				+ iDwsObjPLMID + "\n iRefObjPLMID : " + iRefObjPLMID
				+ "\n iCES : " + iCES);

		if (null == _DwsMappingServices)
			return false;

		PLMID l_DwsObjPLMID = null;
		PLMID l_RefObjPLMID = null;
		CEStamp l_RefObjCEStamp = null;
		// Unlike the other log methods, empty ids here do not cause an early false; they stay null
		// and are passed to the service as null.
		if (0 != iDwsObjPLMID.length()) {
			l_DwsObjPLMID = PLMID.buildFromString(iDwsObjPLMID);
		}
		if (0 != iRefObjPLMID.length()) {
			l_RefObjPLMID = PLMID.buildFromString(iRefObjPLMID);
		}
		if (0 != iCES.length()) {
			// The first character of iCES is dropped before building the stamp; for a
			// four-character iCES, only the last three characters reach CEStamp.
			String l_CES = iCES.substring(1);
			l_RefObjCEStamp = new CEStamp(l_CES);
		} else {
			/* default CEStamp */
			l_RefObjCEStamp = new CEStamp();
		}

		/* no reference record is passed */
		boolean l_IsLogged = (null != _DwsMappingServices
				.logAttachOperation(l_DwsObjPLMID, l_RefObjPLMID,
						l_RefObjCEStamp, null));
		return l_IsLogged;
	}

	@Override
	public boolean logUpdateOperation(String iDwsObjPLMID) {
		VPLMTrace.println("\n logUpdateOperation \n iDwsObjPLMID : "
				+ iDwsObjPLMID);

		if (null == _DwsMappingServices)
			return false;

		PLMID l_DwsObjPLMID = null;
		// An empty id returns false at once, without calling the service.
		if (0 == iDwsObjPLMID.length()) {
			return false;
		}
		l_DwsObjPLMID = PLMID.buildFromString(iDwsObjPLMID);
		boolean l_IsLogged = (null != _DwsMappingServices
				.logUpdateOperation(l_DwsObjPLMID));

		return l_IsLogged;
	}

	@Override
	public boolean logCreateOperation(String iDwsObjPLMID) {
		VPLMTrace.println("\n logCreateOperation \n iDwsObjPLMID : "
				+ iDwsObjPLMID);

		if (null == _DwsMappingServices)
			return false;

		PLMID l_DwsObjPLMID = null;
		if (0 == iDwsObjPLMID.length()) {
			return false;
		}
		l_DwsObjPLMID = PLMID.buildFromString(iDwsObjPLMID);
		// The second argument to the service is always null here.
		boolean l_IsLogged = (null != _DwsMappingServices
				.logCreateOperation(l_DwsObjPLMID, null));

		return l_IsLogged;
	}

	@Override
	public boolean logDeleteOperation(String iDwsObjPLMID) {
		VPLMTrace.println("\n logDeleteOperation \n iDwsObjPLMID : "
				+ iDwsObjPLMID);

		if (null == _DwsMappingServices)
			return false;

		PLMID l_DwsObjPLMID = null;
		if (0 == iDwsObjPLMID.length()) {
			return false;
		}
		// Same parse-then-delegate steps as logUpdateOperation, with success meaning a non-null
		// result from the service.
		l_DwsObjPLMID = PLMID.buildFromString(iDwsObjPLMID);
		boolean l_IsLogged = (null != _DwsMappingServices
				.logDeleteOperation(l_DwsObjPLMID));

		return l_IsLogged;
	}

}
