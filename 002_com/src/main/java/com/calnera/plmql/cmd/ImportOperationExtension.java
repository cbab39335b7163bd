package com.calnera.plmql.cmd;

/**
 * List of possible values for import operation.
 * 
 */
public class ImportOperationExtension
{

	// Customization
	public static final String CUSTO = "CUSTO";

	// All applications and customization
	public static final String ALL = "ALL";

	// No extension
	public static final String NONE = "NONE";	
	
	// Standard
	public static final String DS = "DS";
}
