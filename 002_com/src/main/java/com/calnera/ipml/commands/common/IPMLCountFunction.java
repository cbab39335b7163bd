/*
 * Represents the Count function as a global value with no dictionary object, no M1 selectable and
 * nothing to initialize, so its behaviour lives in the visitor reached through accept().
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLCountFunction extends IPMLFunction {

	IPMLCountFunction(CommonStatementImpl stmt, String alias, List arguments) {
		super(stmt,"Count", alias, arguments);
	}

	public IPLMDictionaryCoreObjectItf getDicObject() {
		return null;
	}

	public boolean isGlobal() {
		return true;
	}

	/**
	 * Does nothing, so creating the function before or after prepare() makes no difference.
	 */
	public void init() {
	}

	public int getType() {
		return 2;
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
		it.visit_IPMLCountFunction(this);
	}

}
