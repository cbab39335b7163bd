/*
 * Represents an ImplicitTagValue call in a parsed statement. It mirrors ExplicitTagValue: type 4,
 * not global, null selectables and dictionary object, an empty init and false attribute flags.
 * accept sends the node to the visitor's ImplicitTagValue method.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLImplicitTagValueFunction extends
		IPMLFunction {
	
	/**
	 * Constructor for this IPMLImplicitTagValueFunction
	 * @param statement Parent statement
	 * @param label Label of the function
	 * @param args Arguments of the function
	 */
	IPMLImplicitTagValueFunction(CommonStatementImpl statement,
			String label, List args) {
		// The raw argument List is forwarded unchanged, along with the fixed name
		// ImplicitTagValue.
		super(statement, "ImplicitTagValue", label , args);
	}

	public IPLMDictionaryCoreObjectItf getDicObject() {
		return null;
	}

	/**
	 * Returns false; isGlobal is true only for the type 0 functions in this group.
	 */
	public boolean isGlobal() {
		return false;
	}

	public void init() {

	}

	public int getType() {
		return 4;
	}

	public boolean isMultiValuated() {
		return false;
	}
	
	public String getM1Selectable(int serverVersion) {
		return null;
	}

	public String getM1Selectable(int m1Type, int serverVersion) {
		return null;
	}

	@Override
	public boolean isM1Attribute() {
		return false;
	}
	
	public String getFTSSelectable() {
		return null;
	}
	
	@Override
	public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
		visitor.visit_IPMLImplicitTagValueFunction(this);
	}
}
