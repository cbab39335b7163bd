package com.calnera.plmql.cmd;

import com.calnera.jsystem.util.StringUtils;

import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

public abstract class SelectDataGetter {

	protected abstract boolean filter(String key);

	private StringList get(Vector vKeys, Vector vValues) {
		StringList result = null;
		if ((null != vKeys) && (null != vValues) && (vKeys.size() == vValues.size())) {
			int size = vValues.size();
			for (int i=0; i<size; i++) {
				String sKey = (String)vKeys.get(i);
				String sValue = (String)vValues.get(i);
				if (filter(sKey)) {
					// multi-valued selects are separated by the BEL character
					String[] values = StringUtils.split(sValue, "\u0007");
					for (int j=0; j<values.length; j++) {
						if ((null != values[j]) && (0 < values[j].length())) {
							if (null == result) {
								result = new StringList();
							}
							result.add(values[j]);
							
						}
					}
				}
			}
		}
		return result;
	}
	
	public StringList get(BusinessObjectWithSelect bows) {
		return get(bows.getSelectKeys(), bows.getSelectValues());
	}
	
	public StringList get(RelationshipWithSelect rws) {
		return get(rws.getSelectKeys(), rws.getSelectValues());
	}
	
	public StringList get(ErrorObject eo) {
		if (eo instanceof BusinessObjectWithSelect) {
			return get((BusinessObjectWithSelect)eo);
		}
		else if  (eo instanceof RelationshipWithSelect) {
			return get((RelationshipWithSelect)eo);
		}
		return null;
	}
}
