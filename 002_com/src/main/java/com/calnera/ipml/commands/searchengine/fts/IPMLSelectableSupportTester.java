/*
 * Visitor base that decides whether a selectable tree is supported. setSupport folds each visited
 * node's answer into one AND-combined result, generic selectables answer false, and subclasses
 * override the visits for the node kinds they accept.
 */
package com.calnera.ipml.commands.searchengine.fts;

import com.calnera.ipml.commands.common.IPMLObjectVisitor;
import com.calnera.ipml.commands.common.IPMLSelectable;

abstract class IPMLSelectableSupportTester extends IPMLObjectVisitor {

	/**
	 * Stays false until some node reports, so a tree that reports nothing counts as unsupported.
	 */
	private boolean _support = false;
	private boolean _set = false;

	protected void visit_IPMLSelectable(IPMLSelectable sel) {
		setSupport(false);
	}

	protected void setSupport(boolean yn) {
		// After the first answer, results are ANDed, so a sequence such as true, true, false ends
		// as false and stays false.
		if (_set)
			_support = _support && yn;
		else {
			_support = yn;
			_set = true;
		}
	}

	public boolean getResult() {
		return _support;
	}

}
