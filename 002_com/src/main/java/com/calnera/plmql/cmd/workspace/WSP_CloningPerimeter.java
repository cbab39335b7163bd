/*
 * Extends the cloning perimeter so that clone lookups also consult a workspace input table. Each
 * of the three lookups asks the base perimeter first. Only when that finds nothing does it take
 * the target of the table entry whose source is the requested object, ignoring entries marked for
 * deletion. logInChangeLog is overridden to do nothing, so clones made here are not recorded in
 * the change log.
 */
package com.calnera.plmql.cmd.workspace;

import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

public class WSP_CloningPerimeter extends VPLMCloningPerimeter {
	private WSP_InputTable _table = null;
	public WSP_CloningPerimeter(Context             context,
			                    WSP_InputTable      table,
			                    ChangeLogServices   cls,
	                            WorkspaceMappingServices wms,
			                    VPLMCloneVersionOptions options)
	{
		// The table's entry count is passed to the base perimeter.
		super(context, cls, wms, options, table.size());

		_table = table;
	}

	public WSP_CloningPerimeter(Context             context,
			                    WSP_InputTable      table) {
		// Uses no change-log services or clone options; the mapping services come from the table
		// itself.
		this(context, table, null, table._workspaceMappingServices, null);
	}


	public WSP_InputTable getInputTable()   {return _table;}

	@Override
	public ErrorObject LocateClone(PLMID obj) throws MatrixException {
		ErrorObject clone = super.LocateClone(obj);
		if(null == clone) {
			// look into table
			WSP_InputTableEntry entry = _table.getEntryFromSource(obj);
			if(null != entry && false == entry.isDeleteOperation()) {
				PLMID workingSpaceObj = entry.getTarget();
				if(null != workingSpaceObj) {
					// The target PLMID is wrapped to reach its database object; if wrapping yields
					// null, the lookup result stays null.
					MatrixObject wso = MatrixObject.wrapMatrixObject(m_context, workingSpaceObj);
					if(null != wso) {
						clone = wso.getObject();
					}
				}
			}
		}
		return clone;
	}

	@Override
	public PLMID LocatePLMIDClone(PLMID obj) throws MatrixException {
		PLMID idClone = super.LocatePLMIDClone(obj);
		if(null == idClone) {
			// look into table
			WSP_InputTableEntry entry = _table.getEntryFromSource(obj);
			if(null != entry && false == entry.isDeleteOperation()) {
				idClone = entry.getTarget();
			}
		}
		return idClone;
	}

	@Override
	public String findClonePID(String id) throws MatrixException {
		String idClone = super.findClonePID(id);
		if(null == idClone) {
			// look into table
			WSP_InputTableEntry entry = _table.getEntryFromSource(id);
			if(null != entry && false == entry.isDeleteOperation()) {
				PLMID workingSpaceObj = entry.getTarget();
				if(null != workingSpaceObj) {
					idClone = workingSpaceObj.getPid();
				}
			}
		}
		return idClone;
	}


	@Override
	protected void logInChangeLog(PLMID cloneId, PLMID origId, PLMID relId,
			PLMID parentId) {
		// Not Here !!
		
	}
}
