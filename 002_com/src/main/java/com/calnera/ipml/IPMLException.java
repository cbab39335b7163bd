/*
 * Carries an IPML error as an integer status and severity plus an error code, a catalog, three
 * parameter lists and debug text. IPMLErrorManager compares these integers, so the ascending order
 * of the constants is what makes FAILED outrank SUCCEEDED and FATAL outrank WARNING. The fields
 * are final and set only by the constructors; the name helpers turn the integers into display
 * text.
 */
package com.calnera.ipml;

import java.util.List;

public class IPMLException extends Exception {
	private static final long serialVersionUID = 1L;
	
	//Execution Status
	public static final int SUCCEEDED = 0;
    public static final int FAILED = 1;

    //Severity Level
    public static final int NONE = 0;
    /**
     * Severity values rise with seriousness; mostCritical picks the larger number when statuses
     * tie.
     */
    public static final int WARNING = 1;
    public static final int LIMITED = 2;
    public static final int FATAL = 3;
    
    private final int status;
    private final int severity;
	private final String errorCode;
	private final String errorCatalog;
	private final List<String> requestParams;
	private final List<String> diagnosticParams;
	private final List<String> adviceParams;
	private final String diagnosticDebug;

	/**
     * <p>Creates a new <code>Exception</code>.
	 */
	public IPMLException(int status, int severity, String errorCode,
			String errorCatalog) {
		// Leaves the three lists and the debug text null, so callers of their getters must allow
		// for null.
		super();
		this.status 			= status;
		this.severity 			= severity;
		this.errorCode 			= errorCode;
		this.errorCatalog 		= errorCatalog;
		this.requestParams 		= null;
		this.diagnosticParams 	= null;
		this.adviceParams 		= null;
		this.diagnosticDebug 	= null;
	}
	
	/**
     * <p>Creates a new <code>Exception</code>.
	 */
	public IPMLException(int status, int severity, String errorCode,
			String errorCatalog, List<String> requestParams,
			List<String> diagnosticParams, List<String> adviceParams, String diagnosticDebug) {
		super();
		this.status = status;
		this.severity = severity;
		this.errorCode = errorCode;
		this.errorCatalog = errorCatalog;
		// The lists are stored as the given references, not copied, so later changes made by the
		// caller show through the getters.
		this.requestParams 		= requestParams;
		this.diagnosticParams 	= diagnosticParams;
		this.adviceParams 		= adviceParams;
		this.diagnosticDebug 	= diagnosticDebug;
	}
	
	/**
     * <p>Creates a new <code>Exception</code>.
	 */
	public IPMLException(String message, int status, int severity, String errorCode,
			String errorCatalog, List<String> requestParams,
			List<String> diagnosticParams, List<String> adviceParams, String diagnosticDebug) {
		super(message);
		this.status = status;
		this.severity = severity;
		this.errorCode = errorCode;
		this.errorCatalog = errorCatalog;
		this.requestParams 		= requestParams;
		this.diagnosticParams 	= diagnosticParams;
		this.adviceParams 		= adviceParams;
		this.diagnosticDebug 	= diagnosticDebug;
	}
	
	/**
     * <p>Creates a new <code>Exception</code>.
	 */
	public IPMLException(Exception e, int status, int severity, String errorCode,
			String errorCatalog, List<String> requestParams,
			List<String> diagnosticParams, List<String> adviceParams, String diagnosticDebug) {
		// e becomes the cause; under Exception(Throwable) the message is e.toString(), or null
		// when e is null.
		super(e);
		this.status = status;
		this.severity = severity;
		this.errorCode = errorCode;
		this.errorCatalog = errorCatalog;
		this.requestParams 		= requestParams;
		this.diagnosticParams 	= diagnosticParams;
		this.adviceParams 		= adviceParams;
		this.diagnosticDebug 	= diagnosticDebug;
	}
	
	public int getStatus() {
		return status;
	}
	/**
	 * Delegates to the static helper, so an unknown stored status reads as Failed.
	 */
	public String getStatusName() {
        return getStatusName(status);
    }

	public int getSeverity() {
		return severity;
	}
	public String getSeverityName() {
        return getSeverityName(severity);
    }
	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorCatalog() {
		return errorCatalog;
	}
	public List<String> getRequestParams() {
		return requestParams;
	}
	public List<String> getDiagnosticParams() {
		return diagnosticParams;
	}
	public List<String> getAdviceParams() {
		return adviceParams;
	}
	public String getDiagnosticDebug() {
		return diagnosticDebug;
	}
	
	/**
	 * Any value other than SUCCEEDED, including out-of-range ones, is named Failed.
	 */
	public static String getStatusName(int status) {
        switch(status) {
            case SUCCEEDED:
                return "Succeeded";
            case FAILED:
            default:
                return "Failed";
        }
    }
	
	/**
	 * NONE maps to null rather than text; WARNING and LIMITED get their own names, and FATAL or
	 * any unknown value, such as 7, gives Fatal.
	 */
	public static String getSeverityName(int severity) {
        switch(severity) {
            case NONE:
                return null;
            case WARNING:
                return "Warning";
            case LIMITED:
                return "Limited";
            case FATAL:
            default:
                return "Fatal";
        }
    }
}
