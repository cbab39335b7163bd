package com.calnera.vplm.versioning;

import java.util.ArrayList;
import java.util.List;

/**
 * An iteration of a version-control branch: the row id of the iteration, the branch and
 * repository it belongs to, and the physical ids of its content. Content starts empty, never null.
 * Entries are compared by identity, so they may sit in sets while their ids are filled in.
 */
public abstract class Iteration {

	/**
	 * Null until setIterationId is called. The branch and repository ids are fixed at
	 * construction.
	 */
	private String iterationId;
	private final String branchId;
	private final String repoId;
	private List<String> content = new ArrayList<>();

	protected Iteration(String branchId, String repoId) {
		this.branchId = branchId;
		this.repoId = repoId;
	}

	public String getIterationId() {
		return iterationId;
	}

	public void setIterationId(String iterationId) {
		this.iterationId = iterationId;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getRepoId() {
		return repoId;
	}

	/**
	 * This returns the live list, so changes by callers alter this entry.
	 */
	public List<String> getContent() {
		return content;
	}

	/**
	 * The list is kept, not copied, so the caller's list becomes this entry's live content.
	 */
	public void setContent(List<String> content) {
		this.content = content;
	}
}
