// Stand-in for the platform's knowledge engine API (not the real product): the errors of the last rule run.
package com.lanvebex.knowledge_itfs;

import java.util.ArrayList;
import java.util.List;

public class KweBRError {
	private final List<Throwable> errors = new ArrayList<>();

	public KweBRError(List<Throwable> errors) {
		if (errors != null) {
			this.errors.addAll(errors);
		}
	}

	public List<Throwable> getErrors() {
		return errors;
	}
}
