/*
 * Represents the CurrentPage function, which newFunction matches only with exact case. Like Count,
 * it is global, has no dictionary object or M1 selectable, and its init() does nothing.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLCurrentPageFunction extends IPMLFunction {

	IPMLCurrentPageFunction(CommonStatementImpl stmt, String alias, List arguments) {
		super(stmt,"CurrentPage", alias, arguments);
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
		// Differs from Count only in the type code it reports and in the visitor method that
		// accept() calls.
		return 0;
	}

	public boolean isMultiValuated() {
		return false;
	}

	public String getM1Selectable(int onpage) {
		return null;
	}
	
	public String getM1Selectable(int onpage,int variant){
		return null;
	}
	
	public boolean isM1Attribute(){
	    return false;
	}
	
	public void accept(IPMLObjectVisitor it) throws MatrixException, IPMLException, IOException {
		it.visit_IPMLCurrentPageFunction(this);
	}

}
