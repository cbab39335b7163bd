// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): an attribute (a kernel attribute, or a kernel basic).
package com.lanvebex.iPLMDictionaryCoreItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreAttributeItf extends IPLMDictionaryCoreObjectItf {
	/** The kernel attribute name. */
	String getFullName(Context ctx) throws MatrixException;

	/** 1 boolean, 2 integer, 3 double, 4 string, 5 binary, 9 date, 10 clob. */
	int getType(Context ctx) throws MatrixException;

	String getDefaultValue(Context ctx) throws MatrixException;

	/** -1 when there is no limit. */
	int getMaxLength(Context ctx) throws MatrixException;

	boolean isMultiValuated(Context ctx) throws MatrixException;

	boolean isBasicAttribute();

	boolean hasRangeDefined(Context ctx) throws MatrixException;

	List<String> getAuthorizedValues(Context ctx) throws MatrixException;

	/** Name of the enumeration the range values belong to, "" when none. */
	String getEnumName(Context ctx) throws MatrixException;

	String getPropertyValue(Context ctx, String property) throws MatrixException;

	List<IPLMDictionaryCorePropertyItf> getProperties(Context ctx) throws MatrixException;

	boolean isResetOnCloning(Context ctx) throws MatrixException;

	boolean isResetOnRevision(Context ctx) throws MatrixException;
}
