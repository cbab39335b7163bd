/*
 * Describes the Taxonomy function as a global, single-valued selectable of type 0 with no
 * dictionary object and no M1 or FTS selectable; accept dispatches it to the visitor's Taxonomy
 * method.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLTaxonomyFunction extends IPMLFunction {
	
	/**
	 * The fixed name "Taxonomy" is passed to IPMLFunction together with the caller's name and
	 * arguments.
	 */
	IPMLTaxonomyFunction(CommonStatementImpl s,String name,List plist) {
		super(s, "Taxonomy", name,plist);
	}

	public IPLMDictionaryCoreObjectItf getDicObject() {
		return null;
	}

	public boolean isGlobal() {
		return true;
	}

	public void init() {		
	}

	public int getType() {		
		return 0;
	}

	public boolean isMultiValuated() {		
		return false;
	}

	public String getM1Selectable(int index) {
		return null;
	}

	public String getM1Selectable(int index, int subAttIndex) {
		return null;
	}

	public boolean isM1Attribute() {		
		return false;
	}

	public String getFTSSelectable() {		
		return null;
	}

	public void accept(IPMLObjectVisitor visitor)
	throws MatrixException,IPMLException,IOException {
		visitor.visit_IPMLTaxonomyFunction(this);
	}
}
