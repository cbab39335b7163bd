/*
 * Reports an operation's outcome as a Status plus an optional error code, error catalog and
 * diagnostic text, all read back unchanged through the getters.
 */
package com.calnera.event;

/**
 **This class is for reporting the final status of the current operation is OK,
 **Warning, or Error.
 */
public class OperationEvent extends EventObject {
	public enum Status {
		OK,
		WARNING,
		ERROR;
	}
	
	private Status _status;
	private String _errorCode = null;
	private String _errorCatalog = null;
	private String _diagnostic = null;

	/**
	 * The shorter constructors delegate to the five-argument one and pass null for the source and
	 * for any error detail they omit, so getSource and the detail getters may return null.
	 */
	public OperationEvent(Status status) {
		this(null, status, null, null, null);
	}
	
	public OperationEvent(EventSource source, Status status) {
		this(source, status, null, null, null);
	}
	
	public OperationEvent(EventSource source, Status status, String errorCode, String errorCatalog) {
		this(source, status, errorCode, errorCatalog, null);
	}
	
	/**
	 * The status is not checked, so a null status is stored as given.
	 */
	public OperationEvent(EventSource source, Status status, String errorCode, String errorCatalog, String diagnostic) {
		super(source);
		_status = status;
		_errorCode = errorCode;
		_errorCatalog = errorCatalog;
		_diagnostic = diagnostic;
	}
	
	public Status getStatus() {
		return _status;
	}
	
	public String getErrorCode() {
		return _errorCode;
	}
	
	public String getErrorCatalog() {
		return _errorCatalog;
	}
	
	public String getDiagnostic() {
		return _diagnostic;
	}
}
