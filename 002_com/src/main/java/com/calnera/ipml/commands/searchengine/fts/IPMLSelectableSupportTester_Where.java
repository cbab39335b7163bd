/*
 * Support tester for where-clause operands: only full-text search function calls and literals
 * report true. A condition therefore passes only when its left operand and every right operand are
 * one of these.
 */
package com.calnera.ipml.commands.searchengine.fts;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.commands.common.IPMLLiteral;
import com.calnera.ipml.commands.common.IPMLSearchFullTextFunction;

import java.io.IOException;

import matrix.util.MatrixException;

class IPMLSelectableSupportTester_Where extends
		IPMLSelectableSupportTester {

	protected void visit_IPMLSearchFullTextFunction(
			IPMLSearchFullTextFunction func) throws MatrixException,
			IPMLException, IOException {
		setSupport(true);
	}

	protected void visit_IPMLLiteral(IPMLLiteral lit) {
		setSupport(true);
	}

}
