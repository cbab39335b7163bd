/*
 * Describes the Suggestions function as a global, multi-valued selectable of type 0 that has no
 * dictionary object and no M1 or FTS selectable. init does nothing, and accept hands the object to
 * the visitor's Suggestions method.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLSuggestionsFunction extends IPMLFunction {
	
	/**
	 * Fixes the function name to "Suggestions"; the parameter name and argument list come from the
	 * caller.
	 */
	IPMLSuggestionsFunction(CommonStatementImpl s,String pname,List plist) {
		super(s, "Suggestions",pname,plist);
	}

	public boolean isM1Attribute() {
		return false;
	}

	public String getM1Selectable(int index) throws MatrixException {
		return null;
	}

	public String getM1Selectable(int index, int subAttIndex)
			throws MatrixException {
		return null;
	}

	public int getType() throws MatrixException {
		return 0;
	}

	public boolean isGlobal() {
		return true;
	}
	
	public IPLMDictionaryCoreObjectItf getDicObject(){
		return null;
	}

	public boolean isMultiValuated() {
		return true;
	}

	public String getFTSSelectable() throws MatrixException {
		return null;
	}
	
	public void init() throws matrix.util.MatrixException {
		
	}

	public void accept(IPMLObjectVisitor visitor) throws MatrixException,IPMLException,IOException {
        visitor.visit_IPMLSuggestionsFunction(this);
    }


}
