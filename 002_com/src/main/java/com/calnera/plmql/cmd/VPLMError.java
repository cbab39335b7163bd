/*
 * Holds the six parts of one error report in public final fields, set once by the constructor,
 * with the parameter list kept as the reference passed in. toString joins them in declaration
 * order with single spaces, printing a null part as null and the list through its own toString.
 */
package com.calnera.plmql.cmd;

import java.util.List;

public class VPLMError{
	 public final String _Status   ;
	 public final String _Severity ;
	 public final String _Error ;
	 public final String _ErrorCatalog ;
	 public final List _Parameters ;
	 public final String _DiagnosticDebug ;
	 
	 public VPLMError(String status,String severity,String error,String errorCatalog,List parms,String diagnosticDebug)
	 {
		 this._Status = status ;
		 this._Severity = severity ;
		 this._Error = error ;
		 this._ErrorCatalog = errorCatalog ;
		 this._Parameters = parms ;
		 this._DiagnosticDebug = diagnosticDebug ; 
	 }
	 
	 public String toString(){
		 return new StringBuffer(512)
		 .append(this._Status).append(" ")
		 .append(this._Severity).append(" ")
		 .append(this._Error).append(" ")
		 .append(this._ErrorCatalog).append(" ")
		 .append(this._Parameters).append(" ")
		 .append(this._DiagnosticDebug).toString();
	 }
}
