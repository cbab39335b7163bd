/*
 * Carries the paging and ordering settings that SearchEngine passes to the search driver with each
 * getIterator call. Every constructor funnels into the three-argument one, so any value not given
 * stays null. No constructor sets nextPage, which starts false until setNextPage changes it.
 */
package com.calnera.ipml.commands.searchengine;

import com.calnera.ipml.commands.common.IPMLSelectable;

import java.util.List;

public class SearchOptions {

	private Integer pageSize = null;
	private boolean nextPage = false;
	private String pageId = null;
	private List<IPMLSelectable> orderByList = null;

	/** no options */
	public SearchOptions() {
	}

	/** with page size */
	public SearchOptions(Integer pageSize) {
		this(pageSize, null, null);
	}

	/** with page size and page id */
	public SearchOptions(Integer pageSize, String pageId) {
		this(pageSize, pageId, null);
	}

	/** with ordering only */
	public SearchOptions(List<IPMLSelectable> orderByList) {
		this(null, null, orderByList);
	}

	/** other cases */
	public SearchOptions(Integer pageSize, String pageId, List<IPMLSelectable> orderByList) {
		this.pageSize = pageSize;
		this.pageId = pageId;
		this.orderByList = orderByList;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	/**
	 * Returns whatever setNextPage last stored, or false if it was never called.
	 */
	public boolean getNextPage() {
		return this.nextPage;
	}

	public void setNextPage(boolean flag) {
		this.nextPage = flag;
	}

	public List<IPMLSelectable> getOrderbyList() {
		return orderByList;
	}

	public void setOrderbyList(List<IPMLSelectable> orderByList) {
		this.orderByList = orderByList;
	}
}
