/*
 * Defines the query's simple type names as string constants, each paired with the String hashCode
 * of that name, so callers can compare type names by hash. A static initializer checks that the
 * eight hashes are all distinct and throws a RuntimeException, making class initialization fail,
 * if any two collide.
 */
package com.calnera.plmql.cmd.query;

import java.util.HashMap;

public class QuerySimpleTypes {
	// java.lang.String
	public static final String QString = "string";
	public static final int stringHash = QString.hashCode();
	public static final String QInteger = "integer";
	public static final int integerHash = QInteger.hashCode();
	public static final String QBoolean = "boolean";
	public static final int booleanHash = QBoolean.hashCode();
	public static final String QDouble = "double";
	public static final int doubleHash = QDouble.hashCode();
	public static final String QReal = "real";
	public static final int realHash = QReal.hashCode();
	public static final String QDate = "date";
	public static final int dateHash = QDate.hashCode();
	public static final String QBinary = "binary";
	public static final int binaryHash = QBinary.hashCode();
	public static final String QTimestamp = "timestamp";
	public static final int timestampHash = QTimestamp.hashCode();

	// check that the type name hashes are distinct
	static {
		HashMap checkSet = new HashMap(8);
		int[] temp = {	stringHash, integerHash, booleanHash, doubleHash, realHash, dateHash, binaryHash,
						timestampHash };
		int l = temp.length;
		for (int index = 0; index < l; index++) {
			// put returns the value previously stored under the key, so a non-null result means an
			// earlier name already produced this hash; the map itself is stored only as a non-null
			// marker.
			Object oldHash = checkSet.put(new Integer(temp[index]), checkSet);
			if (oldHash != null)
				throw new RuntimeException("Hash conflict in QuerySimpleTypes initialization");
		}
	}
}
