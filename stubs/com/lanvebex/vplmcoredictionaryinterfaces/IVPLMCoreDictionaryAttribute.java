// Stand-in for the platform's PLM core dictionary API (not the real product): an attribute of a type or extension (a kernel attribute or basic).
package com.lanvebex.vplmcoredictionaryinterfaces;

import matrix.db.Context;

public interface IVPLMCoreDictionaryAttribute extends IVPLMCoreDictionaryBaseObject {
	/** String, Integer, Enumeration, Double, Boolean, Date, Binary or Clob. */
	String getAttributeType(Context ctx);

	String getDefaultValue(Context ctx);

	/** The default value as stored: the enumerator value for an enumerated attribute. */
	String getIntDefaultValue(Context ctx);

	String getMaxLength(Context ctx);

	boolean isMultiValuated(Context ctx);

	boolean isEnumType(Context ctx);

	IVPLMCoreDictionaryEnum getEnum(Context ctx);

	boolean isMandatory(Context ctx);

	boolean isSystemAttribute(Context ctx);

	boolean isExtendedEnterprise(Context ctx);

	boolean isResetOnCloning(Context ctx);

	boolean isResetOnNewVersion(Context ctx);

	String getPLMClientEditability(Context ctx);

	String getPropertyValue(String property);
}
