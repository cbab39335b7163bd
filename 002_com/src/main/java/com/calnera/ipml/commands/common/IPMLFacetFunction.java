/*
 * Models a Facet call in a parsed statement. The constructor forwards the name Facet, with the
 * label and arguments, to IPMLFunction. Every other method is constant: null selectables and
 * dictionary object, type 0, an empty init, false attribute flags and true for isGlobal.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLFacetFunction extends
		IPMLFunction {

	IPMLFacetFunction(
			CommonStatementImpl statement, String label,
			List<IPMLSelectable> args) {
		super(statement, "Facet", label, args);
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
	 * Routes this node to the visitor's Facet method, where the call is handled.
	 */
	@Override
	public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
		visitor.visit_IPMLFacetFunction(this);
	}
}
