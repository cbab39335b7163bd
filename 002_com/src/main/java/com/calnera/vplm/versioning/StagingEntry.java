/*
 * Holds staged changes for a branch of a repository: a cestamp, the parent commit id, and three
 * lists of PIDs for added, deleted and updated items. Both constructors create the lists empty;
 * only the second also sets the parent commit id.
 */
package com.calnera.vplm.versioning;

import java.util.ArrayList;
import java.util.List;

public class StagingEntry extends Iteration {
	
	private String cestamp;
	private String parentCommitId;
	private List<String> addedPIDs;
	private List<String> deletedPIDs;
	private List<String> updatedPIDs;

	/**
	 * All three lists start empty, so the getters return null only after a setter is given null.
	 */
	public StagingEntry(String branchId, String repoId) {
		super(branchId, repoId);
		addedPIDs = new ArrayList<>();
		deletedPIDs = new ArrayList<>();
		updatedPIDs = new ArrayList<>();
	}
	
	public StagingEntry(String branchId, String repoId,String parentCommitId) {
		super(branchId, repoId);
		this.parentCommitId = parentCommitId;
		addedPIDs = new ArrayList<>();
		deletedPIDs = new ArrayList<>();
		updatedPIDs = new ArrayList<>();
	}

	public String getCestamp() {
		return cestamp;
	}

	public void setCestamp(String cestamp) {
		this.cestamp = cestamp;
	}
	
	public String getParentCommitId() {
		return parentCommitId;
	}

	public void setParentCommitId(String parentCommitId) {
		this.parentCommitId = parentCommitId;
	}

	/**
	 * Getters and setters share the list object with the caller instead of copying it, so changes
	 * made on either side show in this entry.
	 */
	public List<String> getAddedPIDs() {
		return addedPIDs;
	}

	public void setAddedPIDs(List<String> addedPIDs) {
		this.addedPIDs = addedPIDs;
	}

	public List<String> getDeletedPIDs() {
		return deletedPIDs;
	}

	public void setDeletedPIDs(List<String> deletedPIDs) {
		this.deletedPIDs = deletedPIDs;
	}

	public List<String> getUpdatedPIDs() {
		return updatedPIDs;
	}

	public void setUpdatedPIDs(List<String> updatedPIDs) {
		this.updatedPIDs = updatedPIDs;
	}
}
