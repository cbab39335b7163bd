/*
 * Maps a dictionary type name to an integer code through one static method that keeps no state, so
 * it can be called without an instance of this abstract subclass.
 */
package com.calnera.plmql.cmd.unicorn.dictionary;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAccessUtil;

public abstract class IPLMDictionaryAccessUtilAdapter extends IPLMDictionaryCoreAccessUtil {

	/**
	 * convert AttributeType from iPLM to Unicorn form
	 * 
	 * @param iPLMType
	 *            iPLM type name
	 * 
	 * @return type in Unicorn form
	 */
	public static int convertToUnicornBaseType(String iPLMType) {
		// Stays 0 for a null name, an unmatched name, and Logical, Url or Any, so callers cannot
		// tell these cases apart.
		int matrixType = 0;
		if (null != iPLMType) {
			// Names compare ignoring case: "INTEGER" and "integer" both give 2.
			if ("boolean".equalsIgnoreCase(iPLMType)) {
				matrixType = 1;
			} else if ("Integer".equalsIgnoreCase(iPLMType)) {
				matrixType = 2;
			} else if ("Double".equalsIgnoreCase(iPLMType)) {
				matrixType = 3;
			} else if ("String".equalsIgnoreCase(iPLMType)) {
				matrixType = 4;
			} else if ("Clob".equalsIgnoreCase(iPLMType)) {
				matrixType = 10;
			} else if ("Binary".equalsIgnoreCase(iPLMType)) {
				matrixType = 5;
			} else if ("Logical".equalsIgnoreCase(iPLMType)) {
				matrixType = 0;
			} else if ("Url".equalsIgnoreCase(iPLMType)) {
				matrixType = 0;
			} else if ("Any".equalsIgnoreCase(iPLMType)) {
				matrixType = 0;
			} else if ("Enum".equalsIgnoreCase(iPLMType)) {
				matrixType = 8;
			} else if ("Enumeration".equalsIgnoreCase(iPLMType)) {
				matrixType = 8;
			} else if ("Date".equalsIgnoreCase(iPLMType)) {
				matrixType = 9;
			} else if ("PLMCoreReference".equalsIgnoreCase(iPLMType)) {
				// Reference, instance, port and connection names reuse the basic names' codes:
				// PLMCoreReference gives 3 like Double, and PLMConnection gives 1 like boolean.
				matrixType = 3;
			} else if ("PLMCoreRepReference".equalsIgnoreCase(iPLMType)) {
				matrixType = 4;
			} else if ("PLMCoreInstance".equalsIgnoreCase(iPLMType)) {
				matrixType = 5;
			} else if ("PLMCoreRepInstance".equalsIgnoreCase(iPLMType)) {
				matrixType = 6;
			} else if ("PLMPort".equalsIgnoreCase(iPLMType)) {
				matrixType = 2;
			} else if ("PLMConnection".equalsIgnoreCase(iPLMType)) {
				matrixType = 1;
			}
		}
		return matrixType;
	}

}
