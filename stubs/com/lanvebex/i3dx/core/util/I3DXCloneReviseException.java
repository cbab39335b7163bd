// Stand-in for the platform's i3dx clone / revise error (not the real product): a kernel error with a category
// ("ERRnnn:NAME"), the object it is about and the parameters of its message.
package com.lanvebex.i3dx.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import matrix.db.ErrorObject;
import matrix.util.MatrixException;

public class I3DXCloneReviseException extends MatrixException {
	private static final long serialVersionUID = 1L;

	private final String category;
	private final transient ErrorObject object;
	private final List<String> parameters;

	public I3DXCloneReviseException(String message, String category, ErrorObject object, String... parameters) {
		super(message);
		this.category = category;
		this.object = object;
		this.parameters = parameters == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(parameters));
	}

	public I3DXCloneReviseException(Exception cause, String category, ErrorObject object, String... parameters) {
		super(cause == null ? null : cause.getMessage(), cause);
		this.category = category;
		this.object = object;
		this.parameters = parameters == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(parameters));
	}

	/** The kind of failure, e.g. "ERR002:TNR_CONSTRAINT". */
	public String getCategory() {
		return category;
	}

	/** The object or relationship the failure is about (may be null). */
	public ErrorObject getObject() {
		return object;
	}

	/** The values to put in the failure's message. */
	public List<String> getParameters() {
		return Collections.unmodifiableList(parameters);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + category + "] " + getMessage() + " " + parameters;
	}
}
