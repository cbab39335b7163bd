/*
 * Holds one commit of a branch in a repository on top of the iteration data. It adds the commit
 * id, the parent commit id, parentCommitBis, a tag and a comment, each with a plain getter and
 * setter.
 */
package com.calnera.vplm.versioning;

public class CommitEntry extends Iteration{

	private String commitId;
	private String parentCommitId;
	private String parentCommitBis;
	private String tag;
	private String comment;
	
	/**
	 * Sets no iteration id and no commit field here.
	 */
	public CommitEntry( String branchId,String repoId) {
		super(branchId, repoId);
	}

	/**
	 * A null or empty iterationId throws IllegalArgumentException. The other values are stored as
	 * given, and tag and parentCommitBis stay null.
	 */
	public CommitEntry(String iterationId,String branchId,String repoId, String commitId, String parentCommitId, String comment) {
		super(branchId, repoId);
		if(iterationId == null || iterationId.isEmpty())
		{
			throw new IllegalArgumentException("[CommitEntry] iterationId is null or empty");
		}
		setIterationId(iterationId);
		this.commitId = commitId;
		this.parentCommitId = parentCommitId;
		this.comment = comment;
	}

	public String getCommitId() {
		return commitId;
	}

	public void setCommitId(String commitId) {
		this.commitId = commitId;
	}

	public String getParentCommitId() {
		return parentCommitId;
	}

	public void setParentCommitId(String parentCommitId) {
		this.parentCommitId = parentCommitId;
	}

	public String getParentCommitBis() {
		return parentCommitBis;
	}

	public void setParentCommitBis(String parentCommitBis) {
		this.parentCommitBis = parentCommitBis;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		// Lists the commit fields, then the inherited ones through their getters; null fields
		// print as "null".
		return "CommitEntry [commitId=" + commitId + ", parentCommitId=" + parentCommitId + ", parentCommitBis="
				+ parentCommitBis + ", tag=" + tag + ", comment=" + comment + ", getIterationId()=" + getIterationId()
				+ ", getBranchId()=" + getBranchId() + ", getRepoId()=" + getRepoId() + ", getContent()=" + getContent()
				+ "]";
	}
}
