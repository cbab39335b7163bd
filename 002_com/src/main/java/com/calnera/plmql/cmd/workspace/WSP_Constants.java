/*
 * Holds the workspace id attribute names and the operation name constants, and maps a table's
 * overall operation type to its per-entry operation names. Synchronize-family names, including
 * Fork, Refresh and Restore, and deliver-family names are kept in two unmodifiable sets that back
 * isSyncOperation and isDeliverOperation. The get...OperationName helpers fall back to UNKNOWN for
 * any type they do not handle.
 */
package com.calnera.plmql.cmd.workspace;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WSP_Constants {
	public static final String _WORKSPACE_ID_PLMENTITY_          = "PLMEntity.workspaceid";
	public static final String _WORKSPACE_ID_PLMINSTANCE_        = "PLMInstance.workspaceid";
	/**
	 * Select expressions built from the attribute names above, such as
	 * attribute[PLMEntity.workspaceid].
	 */
	public static final String _WORKSPACE_ID_ATTR_PLMENTITY_     = "attribute[" + _WORKSPACE_ID_PLMENTITY_ + "]";
	public static final String _WORKSPACE_ID_ATTR_PLMINSTANCE_   = "attribute[" + _WORKSPACE_ID_PLMINSTANCE_ + "]";



	//////////////////////////////
	// OPERATIONS
	//////////////////////////////
	// General
	public static final String _OP_UNKNOWN_               = "UNKNOWN";

	// synchronize
	public static final String _OP_SYNCHRONIZE_      = "SYNCHRONIZE";
	public static final String _OP_SYNC_ATTACH_      = "Sync_Attach";
	public static final String _OP_SYNC_UPDATE_      = "Sync_Update";
	public static final String _OP_SYNC_DETACH_      = "Sync_Detach";
	public static final String _OP_SYNC_MAP_         = "Sync_Map";
	public static final String _OP_SYNC_IMPACT_      = "Sync_Impact";
	public static final String _OP_REFRESH_          = "Refresh";
	public static final String _OP_RESTORE_          = "Restore";
	public static final String _OP_FORK_             = "Fork";
	public static final String _OP_FORK_IMPACT_      = "Fork_Impact";

	/**
	 * The anonymous HashSet is filled in its instance initializer and then wrapped, so any later
	 * add or remove throws UnsupportedOperationException. Sync_Impact and Fork_Impact are not
	 * members, so isSyncOperation returns false for them.
	 */
	private static final Set _SynchronizeOperations  = Collections.unmodifiableSet(new HashSet(6) {
		{ add(_OP_SYNCHRONIZE_);
		  add(_OP_SYNC_ATTACH_);
		  add(_OP_SYNC_UPDATE_);
		  add(_OP_SYNC_DETACH_);
		  add(_OP_SYNC_MAP_);
		  add(_OP_REFRESH_);
		  add(_OP_RESTORE_);
		  add(_OP_FORK_);
		}
	});

	// deliver
	public static final String _OP_DELIVER_          = "DELIVER";
	public static final String _OP_DELIV_CREATE_     = "Deliv_Create";
	public static final String _OP_DELIV_UPDATE_     = "Deliv_Update";
	public static final String _OP_DELIV_DELETE_     = "Deliv_Delete";
	public static final String _OP_DELIV_MAP_        = "Deliv_Map";
	public static final String _OP_UNRESERVE         = "Unreserve";
	public static final String _OP_LOCAL_RESERVE_    = "Local_Reserve";	
	public static final String _OP_PARENT_RESERVE_   = "Parent_Reserve";

	/**
	 * Unreserve, Local_Reserve and Parent_Reserve are not members, so isDeliverOperation returns
	 * false for them.
	 */
	private static final Set _DeliverOperations      = Collections.unmodifiableSet(new HashSet(5) {
		{ add(_OP_DELIVER_);
		  add(_OP_DELIV_CREATE_);
		  add(_OP_DELIV_UPDATE_);
		  add(_OP_DELIV_DELETE_);
		  add(_OP_DELIV_MAP_);
		}
	});


	/**
	 * Select prefix to which a further select is appended, to read through a to-side PLMInstance
	 * connection.
	 */
	public static final String _BO_TO_PARENT_INSTANCE_ = "to[PLMInstance].";

	// Possible value for the reserve of a workspace
	public enum ResEdit {
		// The object can be reserved
		_EDITABLE_,
		// The object can't be reserved because reserved by a descendants workspace
		_RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_,
		// The object is not reserved in the workspace (i.e. owns creation opeartion)
		_NOT_RESERVED_IN_WORKSPACE_
	}

	//////////////////////
	private WSP_Constants() {}

	//////////////////////
	// Utilities

	public static boolean isSyncOperation(String op) {
		return _SynchronizeOperations.contains(op);
	}

	public static boolean isDeliverOperation(String op) {
		return _DeliverOperations.contains(op);
	}

	/**
	 * When the table type is the _OP_SYNCHRONIZE_ constant the result is Sync_Attach; with
	 * _OP_DELIVER_ it is Deliv_Create, with Fork it is Fork, and with Refresh it is UNKNOWN.
	 */
	public static final String getCreateOperationName(WSP_InputTable t) {
		String opName = _OP_UNKNOWN_;

		if(_OP_SYNCHRONIZE_ == t.getOperationType()) {
			opName = _OP_SYNC_ATTACH_;
		} else if(_OP_DELIVER_ == t.getOperationType()) {
			opName = _OP_DELIV_CREATE_;
		}
		else if(_OP_FORK_.equals(t.getOperationType()))
		{
			opName = _OP_FORK_;
		}

		return opName;
	}

	/**
	 * Refresh and Restore map to themselves; Fork has no update name and gets UNKNOWN.
	 */
	public static final String getUpdateOperationName(WSP_InputTable t) {
		String opName = _OP_UNKNOWN_;
		if(_OP_SYNCHRONIZE_ == t.getOperationType()) {
			opName = _OP_SYNC_UPDATE_;
		} else if(_OP_DELIVER_ == t.getOperationType()) {
			opName = _OP_DELIV_UPDATE_;
		} else if(_OP_REFRESH_ == t.getOperationType()) {
			opName = _OP_REFRESH_;
		} else if(_OP_RESTORE_ == t.getOperationType()) {
			opName = _OP_RESTORE_;
		}

		return opName;
	}

	/**
	 * Only synchronize and deliver have a delete name; a Fork table gets UNKNOWN.
	 */
	public static final String getDeleteOperationName(WSP_InputTable t) {
		String opName = _OP_UNKNOWN_;
		if(_OP_SYNCHRONIZE_ == t.getOperationType()) {
			opName = _OP_SYNC_DETACH_;
		} else if(_OP_DELIVER_ == t.getOperationType() ) {
			opName = _OP_DELIV_DELETE_;
		}

		return opName;
	}

	/**
	 * Only synchronize and deliver have a map name; every other type gets UNKNOWN.
	 */
	public static final String getMapOperationName(WSP_InputTable t) {
		String opName = _OP_UNKNOWN_;
		if(_OP_SYNCHRONIZE_ == t.getOperationType()) {
			opName = _OP_SYNC_MAP_;
		} else if(_OP_DELIVER_ == t.getOperationType()) {
			opName = _OP_DELIV_MAP_;
		}
		return opName;
	}
	
	
	/**
	 * The table is not consulted; the result is always Refresh.
	 */
	public static final String getRefreshOperationName(WSP_InputTable t) {
		String opName = _OP_REFRESH_;

		return opName;
	}
	
}
