// Stand-in for the platform's i3dx delete model (not the real product): the result of a delete: the ids deleted,
// or the input that could not be deleted with the error's tag and parameters.
package com.lanvebex.i3dx.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class I3DXDeleteOutputs {

	private final List<String> deletedObjectIDs = new ArrayList<>();
	private I3DXDeleteInput failingInput;
	private String errorTag;
	private List<Object> parameters = new ArrayList<>();

	public boolean isSuccessfull() {
		return errorTag == null;
	}

	public List<String> getDeletedObjectIDs() {
		return Collections.unmodifiableList(deletedObjectIDs);
	}

	public void setDeletedObjects(List<String> ids) {
		deletedObjectIDs.clear();
		if (ids != null) {
			deletedObjectIDs.addAll(ids);
		}
	}

	public void setError(I3DXDeleteInput input, String errorTag, List<?> parameters) {
		this.failingInput = input;
		this.errorTag = errorTag;
		this.parameters = parameters == null ? new ArrayList<>() : new ArrayList<>(parameters);
	}

	public I3DXDeleteInput getFailingInput() {
		return failingInput;
	}

	public String getErrorTag() {
		return errorTag;
	}

	public List<Object> getParameters() {
		return parameters;
	}

	@Override
	public String toString() {
		return isSuccessfull() ? "I3DXDeleteOutputs{deleted=" + deletedObjectIDs + "}"
				: "I3DXDeleteOutputs{error=" + errorTag + " " + parameters + " on " + (failingInput == null ? null : failingInput.getPid()) + "}";
	}
}
