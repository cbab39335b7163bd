/*
 * Records change-log entries for business objects and relationships through a ChangeLogServices
 * instance bound to the given context. logTransactionHistory must run first with non-null type and
 * bus: it builds a PLMID from the object and sets it as the global action id, and until then every
 * other log method does nothing.
 */
package com.calnera.ipml.services.changemanagement;

import com.calnera.ipml.util.UObject;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.save.ChangeLogServices;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

public class ChangeManagementServices {
	/**
	 * Replaced on each logTransactionHistory call with non-null arguments, so later entries attach
	 * to the latest transaction id.
	 */
	private ChangeLogServices _changeLogServices=null;
	private Context _context=null;

	public ChangeManagementServices(Context context) {
		_context = context;
	}

	public void logTransactionHistory(String type, UObject bus,
			String description) throws MatrixException {

		if (null != type && null != bus) {
			PLMID transactionId = MatrixObject.buildPLMID(_context, (ErrorObject) bus.bus,
					2);
			_changeLogServices = new ChangeLogServices(_context);
			_changeLogServices.setGlobalActionId(transactionId);

		}

	}
	
	public void logLock(UObject bus) throws MatrixException{
		if (null != _changeLogServices){
			
			PLMID objId=null;
			if (null != bus) { 
				// Meta type 0 takes the PLMID from bus.bus and any other value from bus.rel; a
				// null bus logs with a null id.
				objId = bus.getMetaType() == 0 ? MatrixObject.buildPLMID(
					_context, (ErrorObject) bus.bus, 2) 
					: MatrixObject.buildPLMID(_context, (ErrorObject) bus.rel,
							2);
			}
			_changeLogServices.logLock(objId, null, null,null, null, null, null, null);
		}
	}
	
	public void logUnLock(UObject bus) throws MatrixException{
		if (null != _changeLogServices){
			
			PLMID objId=null;
			if (null != bus) { 
				// Same selection as in logLock: meta type 0 uses bus.bus, otherwise bus.rel.
				objId = bus.getMetaType() == 0 ? MatrixObject.buildPLMID(
					_context, (ErrorObject) bus.bus, 2) 
					: MatrixObject.buildPLMID(_context, (ErrorObject) bus.rel,
							2);
			}
			_changeLogServices.logUnLock(objId, null, null,null, null, null, null, null);
		}
	}
	
	public void logChangeStatus(UObject bus, String from, String to) throws MatrixException{
		if (null != _changeLogServices){
			
			PLMID objId=null;
			if (null != bus) { 
				objId = bus.getMetaType() == 0 ? MatrixObject.buildPLMID(
					_context, (ErrorObject) bus.bus, 2) 
					: MatrixObject.buildPLMID(_context, (ErrorObject) bus.rel,
							2);
			}
			_changeLogServices.logChangeStatus(objId, from, to,"",null, null, null,null);
		}

	}
	
	public void logTransferOwnership(UObject bus, String fromObj, String toOwner, String comment) throws MatrixException{
		if (null != _changeLogServices){
			
			PLMID objId=null;
			if (null != bus) { 
				objId = bus.getMetaType() == 0 ? MatrixObject.buildPLMID(
					_context, (ErrorObject) bus.bus, 2) 
					: MatrixObject.buildPLMID(_context, (ErrorObject) bus.rel,
							2);
			}
			// fromObj, toOwner and comment fill the fourth, sixth and eighth arguments; the tenth
			// is an empty string and the rest stay null.
			_changeLogServices.logTransferOwnership(objId, null, null,fromObj, null, toOwner, null, comment, null, "",null, null, null, null);
		}

	}

}
