package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

/**
 * This function gets whether provided term object is containing related taxon or not.
 */
public class IPMLHasTaxonFunction extends IPMLFunction {

	/**
	 * Constructor for this IPMLHasTaxonFunction
	 * 
	 * @param statement
	 *            Parent statement
	 * @param label
	 *            Label of the function
	 * @param args
	 *            Arguments of the function
	 */
	IPMLHasTaxonFunction(CommonStatementImpl statement,
			String label, List args) {
		// The function name passed to the parent is "HasTaxon"; the arguments carry the term to
		// test.
		super(statement, "HasTaxon", label, args);
	}

	public int getType() {
		// Type 1, shared with SearchFullText.
		return 1;
	}

	@Override
	public boolean isMultiValuated() {
		return false;
	}

	@Override
	public IPLMDictionaryCoreObjectItf getDicObject() {
		return null;
	}

	/**
	 * @return always returns null
	 */
	public String getFTSSelectable() {
		return null;
	}

	/**
	 * @return always returns null
	 */
	public String getM1Selectable(int serverVersion) {
		return null;
	}

	public String getM1Selectable(int m1Type, int serverVersion) {
		return null;
	}

	public boolean isGlobal() {
		// Not global, so it is evaluated per object.
		return false;
	}

	public void init() {

	}

	@Override
	public boolean isM1Attribute() {
		return false;
	}

	@Override
	public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
		visitor.visit_IPMLHasTaxonFunction(this);
	}
}
