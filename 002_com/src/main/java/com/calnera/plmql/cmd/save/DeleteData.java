/*
 * Operation data for a delete: it carries a stamp, with no extension or attribute data.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;

public class DeleteData extends OperationData{

	public DeleteData(TypeData mmobject,
					  PLMID plmid,
					  CEStamp stamp,
					  String seqentry,
					  boolean isInDS)
	{
		super(mmobject, null, plmid, null, stamp, seqentry, isInDS);
	}
	
}
