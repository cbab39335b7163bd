/*
 * Contract for a workspace mapping table: check whether one exists, create one (optionally under a
 * parent workspace), and log attach, update, create and delete operations on workspace objects,
 * each returning success as a boolean.
 */
package com.calnera.plmql.cmd.save;

import java.io.IOException;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public interface DwsMappingTableManagementItf {

	boolean isMappingTableExisting(String iDwsPLMID)
			throws MatrixException, IOException;

	BusinessObject createNewMappingTable(Context iContext, String iDwsPLMID,
			String iParentDwsPLMID) throws MatrixException, IOException;

	/*
	 * Log operations on workspace objects
	 */
	boolean logAttachOperation(String iDwsObjPLMID, String iRefObjPLMID,
			String iCES);

	boolean logUpdateOperation(String iDwsObjPLMID);

	boolean logCreateOperation(String iDwsObjPLMID);

	boolean logDeleteOperation(String iDwsObjPLMID);
}
