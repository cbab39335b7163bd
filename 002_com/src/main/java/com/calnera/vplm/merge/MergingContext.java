/*
 * Carries everything one merge pass hands to a merger in a single object, so processUserfact takes
 * one argument. MergingServices builds a fresh instance for each userfact, holding its current
 * report status and the whole scope. The fields are package-private and have no accessors, so only
 * code in this package reads them.
 */
package com.calnera.vplm.merge;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.util.List;

public class MergingContext {

	SaveCorePLMQL _Save;

	CEStamp _CES;

	ChangeLogServices _ChangeLog;

	/**
	 * Null when resolveMerge is called through its shortest overload.
	 */
	PLMID _WorskpaceId;

	WorkspaceMappingServices _WSPMapping;

	ErrorManager _ErrorMngr;

	PLMDataSetSaveWriter _Writer;

	boolean _isSyncProcess;

	MergingServices._RECONCILIATION_STATUS_ _Reconciliation_status;

	/**
	 * The same list that resolveMerge is iterating over while the merger runs.
	 */
	List<IPUserfact> _scope;

	public MergingContext(SaveCorePLMQL save, CEStamp ces, ChangeLogServices changeLog, PLMID workspaceId, WorkspaceMappingServices wspMapping, ErrorManager errorMngr, PLMDataSetSaveWriter writer,
			boolean isSyncProcess, MergingServices._RECONCILIATION_STATUS_ reportStatus, List<IPUserfact> scope) {
		_Save = save;
		_CES = ces;
		_ChangeLog = changeLog;
		_WorskpaceId = workspaceId;
		_WSPMapping = wspMapping;
		_ErrorMngr = errorMngr;
		_Writer = writer;
		_isSyncProcess = isSyncProcess;
		_Reconciliation_status = reportStatus;
		_scope = scope;
	}

}
