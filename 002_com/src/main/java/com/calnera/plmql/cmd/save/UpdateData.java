/*
 * Carries one update operation: the common operation data passed to OperationData, plus the names
 * of added and removed extensions and a CRUD option list, all fixed once built.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.CRUDOption;
import com.calnera.plmql.cmd.PLMID;

import java.util.List;

public class UpdateData extends OperationData {
	public final List _AddedExtNames;
	public final List _RemovedExtNames;
	public final CRUDOption _optionList;
	
	/**
	 * The two name lists are stored by reference, so changes the caller makes to them later show
	 * through these final fields.
	 */
	UpdateData(TypeData data, TypeExtensionData types, PLMID anID, CEStamp ceStamp, List addedExtNames,
			List removedExtNames, AttributeData attributes, CRUDOption optionList, String description, boolean negotiated) {
		super(data, types, anID, attributes, ceStamp, description, negotiated);
		_AddedExtNames = addedExtNames;
		_RemovedExtNames = removedExtNames;
		_optionList = optionList;
	}

}
