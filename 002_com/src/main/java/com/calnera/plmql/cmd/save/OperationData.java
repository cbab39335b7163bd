/*
 * Holds the data of one save operation in final fields: type, extension, attribute data, PLMID,
 * previous stamp, event IDs and import flag. Operations order by the pid of their PLMID.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;

public class OperationData implements Comparable<OperationData> {

	public final TypeData _td;
	public final PLMID _plmid;
	public final AttributeData _AttrData;
	public final TypeExtensionData _ted;
	public final CEStamp _oldces;
	public final String _eventIDs;
	public final boolean _isImport;

	OperationData(TypeData td, TypeExtensionData ted, PLMID plmid, AttributeData attrData, CEStamp oldces, String eventIDs, boolean isImport) {

		_td = td;
		_ted = ted;
		_plmid = plmid;
		_AttrData = attrData;
		_oldces = oldces;
		_eventIDs = eventIDs;
		_isImport = isImport;
	}

	public String toString() {

		// Printing shows only the PLMID.
		return _plmid.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(OperationData obj) {

		// A null argument and a null PLMID sort first. Otherwise pids compare as strings, so two
		// operations on one pid compare equal.
		if (null == obj)
			return 1;

		if (this == obj)
			return 0;

		if (null == this._plmid)
			return null == obj._plmid ? 0 : -1;

		if (null != this._plmid && null == obj._plmid)
			return 1;

		// Both PLMIDs are non-null here.
		return _plmid.getPid().compareTo(obj._plmid.getPid());
	}
}
