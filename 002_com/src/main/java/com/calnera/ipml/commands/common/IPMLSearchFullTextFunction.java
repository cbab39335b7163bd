/*
 * Wraps a SearchFullText call from a parsed statement. The constructor passes the fixed name,
 * label and arguments to IPMLFunction. Every other method is constant, apart from accept, which
 * calls the visitor's SearchFullText method.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLSearchFullTextFunction extends IPMLFunction {
	
	/**
	 * See {@link IPMLFunction#IPMLFunction(CommonStatementImpl, String, String, List)}
	 */
	IPMLSearchFullTextFunction(CommonStatementImpl statement, String label, List<IPMLSelectable> args) {
		super(statement, "SearchFullText", label, args);
	}
	
	/**
	 * @return always returns null
	 */
	public IPLMDictionaryCoreObjectItf getDicObject() {
		return null;
	}

	public String getFTSSelectable() {
		return null;
	}

	/**
	 * Not global; together with type 1, this matches HasTaxon.
	 */
	public boolean isGlobal() {
		return false;
	}

	public void init() {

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


	/**
	 * Type 1, where the tag value functions return 4 and the All... functions return 0.
	 */
	public int getType() {
		return 1;
	}

	public boolean isMultiValuated() {
		return false;
	}
	
	@Override
	public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
		visitor.visit_IPMLSearchFullTextFunction(this);
	}
}
