package com.calnera.plmql.cmd;

import com.lanvebex.plmparam.itf.IParamAccessor;

import matrix.db.Context;

/**
 * Class that defines how to read ESIN Security parameters values.
 * 
 */
public class SecurityEnvParam implements IParamAccessor {

	/**
	 * This accessor is used by plmparam to read parameters values.
	 * @param ctx the context
	 * @param sParamName the parameter name
	 * @return the parameter value, or an empty string for an unknown parameter
	 */
	public String getValue(Context ctx, String sParamName) {

		String sValue = "";
		// Only these two names have fixed values. Any other name returns an empty string, and a
		// null sParamName throws NullPointerException in the switch.
		switch (sParamName) {
			case "NameMapping":
				sValue = "No";
				break;
			case "ChangeLogOnFlatTable":
				sValue = "True";
				break;
			default:
				break;
		}
		return sValue;
	}
}
