/*
 * Full-text search driver for the search engine. setSession and setStatement must be called before
 * getIterator, which builds a SearchIterator from them and wraps its checked exceptions in
 * SearchDriverException. The doSupport overloads run the select or where support tester over a
 * selectable or a simple condition and report whether this driver can evaluate it. The getIterator
 * variant that takes another iterator always throws.
 */
package com.calnera.ipml.commands.searchengine.fts;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLExecuteStatement;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.WExp;
import com.calnera.ipml.commands.common.WSimpleExp;
import com.calnera.ipml.commands.common.itf.IRecordIterator;
import com.calnera.ipml.commands.searchengine.ISearchDriver;
import com.calnera.ipml.commands.searchengine.SearchDriverException;
import com.calnera.ipml.commands.searchengine.SearchEngine;
import com.calnera.ipml.commands.searchengine.SearchOptions;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class SearchDriver implements ISearchDriver {

	private static final int DRIVER_VERSION = 0;

	private static final String DRIVER_NAME = "SearchDriverFCS";

	static final short HEURISTIC_PAGE_SIZE = 2500;

	/**
	 * Name and version joined by '#', the value that equals and hashCode rely on.
	 */
	static final String DRIVER_SIGNATURE = DRIVER_NAME + "#" + DRIVER_VERSION;

	private IPMLSession _session;

	private SearchEngine _statement;

	public void setSession(IPMLSession session) {
		_session = session;
	}

	public void setStatement(IPMLExecuteStatement stmt) {
		// The cast throws ClassCastException if the statement is not a SearchEngine.
		_statement = (SearchEngine) stmt;
	}

	public int getVersion() {
		return DRIVER_VERSION;
	}

	public String getDriverName() {
		return DRIVER_NAME;
	}

	/**
	 * Both signatures come from the same static constant, so any two SearchDriver instances
	 * compare equal; hashCode uses that constant too, which keeps the two consistent.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SearchDriver))
			return false;
		SearchDriver otherObj = (SearchDriver) obj;
		String otherSig = DRIVER_SIGNATURE;
		String thisSig = DRIVER_SIGNATURE;
		return thisSig.equals(otherSig);
	}

	@Override
	public int hashCode() {
		return DRIVER_SIGNATURE.hashCode();
	}

	/**
	 * A fresh tester per call, so results never carry over between selectables. Any exception
	 * thrown during the visit is rethrown unchecked rather than turned into a false answer.
	 */
	public boolean doSupport(IPMLSelectable selectable) {
		IPMLSelectableSupportTester tester = new IPMLSelectableSupportTester_Select();
		try {
			selectable.accept(tester);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return tester.getResult();
	}

	public boolean doSupport(WSimpleExp wsimpleexp) {
		IPMLSelectableSupportTester sst = new IPMLSelectableSupportTester_Where();
		try {
			// One tester visits the left operand and all right operands, so a single unsupported
			// operand makes the whole condition unsupported.
			wsimpleexp.getLeftOperand().accept(sst);
			for (IPMLSelectable sel : wsimpleexp.getRightOperand()) {
				sel.accept(sst);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sst.getResult();
	}

	public IRecordIterator getIterator(List<IPMLEntity> entities, List<IPMLSelectable> selectables,
			WExp whereClause, SearchOptions options)
			throws SearchDriverException {
		// Each checked exception is wrapped with the same message and kept as the cause.
		IRecordIterator result = null;
		try {
			result = new SearchIterator(_statement, _session, entities,
					selectables, whereClause, options);
		} catch (MatrixException e) {
			throw new SearchDriverException("Error while creating the iterator", e);
		} catch (IPMLException e) {
			throw new SearchDriverException("Error while creating the iterator", e);
		} catch (IOException e) {
			throw new SearchDriverException("Error while creating the iterator", e);
		}
		return result;
	}

	@Override
	public IRecordIterator getIterator(List<IPMLEntity> entities, List<IPMLSelectable> selectables,
			WExp whereClause, IRecordIterator other_itr, SearchOptions options)
			throws SearchDriverException {
		throw new SearchDriverException("not implemented");
	}

}
