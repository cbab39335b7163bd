/*
 * Carries an ExplicitTagValue call inside a parsed statement. The constructor gives IPMLFunction
 * the fixed name, label and arguments. The other methods answer with constants, and accept passes
 * the node to the visitor's ExplicitTagValue method, which holds any evaluation.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

/**
 * Explicit tag value function.
 */
public class IPMLExplicitTagValueFunction extends IPMLFunction {

	/**
	 * Constructor for this IPMLExplicitTagValueFunction
	 * @param statement Parent statement
	 * @param label Label of the function
	 * @param args Arguments of the function
	 */
	IPMLExplicitTagValueFunction(CommonStatementImpl statement,
			String label, List args) {
		super(statement, "ExplicitTagValue", label, args);
	}

	@Override
	public IPLMDictionaryCoreObjectItf getDicObject() {
		return null;
	}

	/**
	 * Not global, unlike the All... functions, which return true.
	 */
	@Override
	public boolean isGlobal() {
		return false;
	}

	@Override
	public void init() {
		

	}

	/**
	 * Type 4 is shared with ImplicitTagValue; the other functions in this group return 0 or 1.
	 */
	@Override
	public int getType() {
		return 4;
	}

	@Override
	public boolean isMultiValuated() {
		return false;
	}

	@Override
	public String getM1Selectable(int serverVersion) {
		return null;
	}

	@Override
	public String getM1Selectable(int m1Type, int serverVersion) {
		return null;
	}
	
	public boolean isM1Attribute() {
		return false;
	}

	public String getFTSSelectable() {
		return null;
	}
	
	@Override
	public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
		visitor.visit_IPMLExplicitTagValueFunction(this);
	}
}
