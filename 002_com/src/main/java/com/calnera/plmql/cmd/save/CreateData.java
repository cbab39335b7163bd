/*
 * Operation data for a create, keeping the extension names beside the inherited fields and passing
 * no stamp to OperationData.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.PLMID;

import java.util.List;

public class CreateData extends OperationData {
	public final List _ExtNames;
	
	public CreateData(TypeData mmobject,
					  TypeExtensionData extension,
					  PLMID plmid,
					  List extnames,
					  AttributeData attdatas,
					  String seqentry,
					  boolean isInDS)
	{
		super(mmobject, extension, plmid, attdatas, null, seqentry, isInDS);
		this._ExtNames=extnames;
	}

}
