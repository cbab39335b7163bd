/*
 * Represents the AllTaxonomies call as a statement node. The constructor forwards the fixed name,
 * label and arguments to IPMLFunction. init is empty and every getter returns a constant, so
 * nothing is resolved against the dictionary here.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLAllTaxonomiesFunction extends
		IPMLFunction {

	IPMLAllTaxonomiesFunction(
			CommonStatementImpl statement, String label,
			List<IPMLSelectable> args) {
		super(statement, "AllTaxonomies", label, args);
	}

	@Override
	public IPLMDictionaryCoreObjectItf getDicObject() {
		return null;
	}

	public String getFTSSelectable() throws MatrixException {
		return null;
	}

	@Override
	public int getType() throws MatrixException {
		return 0;
	}

	@Override
	public void init() throws MatrixException {

	}

	/**
	 * Global, like the other functions in this group that return 0 from getType.
	 */
	@Override
	public boolean isGlobal() {
		return true;
	}

	@Override
	public boolean isM1Attribute() {
		return false;
	}

	@Override
	public boolean isMultiValuated() {
		return false;
	}

	@Override
	public String getM1Selectable(int column) throws MatrixException {
		return null;
	}

	@Override
	public String getM1Selectable(int column, int M1Type) throws MatrixException {
		return null;
	}
	
	/**
	 * The visitor decides what AllTaxonomies produces; this node only identifies itself.
	 */
	@Override
	public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
		visitor.visit_IPMLAllTaxonomiesFunction(this);
	}
}
