/*
 * Holds an AutoCompletion call from a parsed statement so a visitor can process it. The
 * constructor forwards the fixed name, label and arguments to IPMLFunction. Every query method
 * returns a constant, and accept calls the visitor's AutoCompletion method.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

/** 
 * Auto-completion function
 */
public class IPMLAutoCompletionFunction extends  IPMLFunction {


	/**
	 * Constructor for this IPMLAutoCompletionFunction
	 * @param statement Parent statement
	 * @param label Label of the function
	 * @param args Arguments of the function
	 */
	IPMLAutoCompletionFunction(CommonStatementImpl statement,
			String label, List args) {
		// The arguments arrive as a raw List and are handed on as they are; no element type is
		// checked here.
		super(statement, "AutoCompletion", label, args);
	}

	@Override
	public void init() throws MatrixException {
		
	}

	public int getType() throws MatrixException {
		return 0;
	}
	
	@Override
	public boolean isMultiValuated() {
		return false;
	}

	@Override
	public IPLMDictionaryCoreObjectItf getDicObject() {
		return null;
	}	
	
	public String getFTSSelectable() throws MatrixException {
		return null;
	}

	public String getM1Selectable(int serverVersion) throws MatrixException {
		return null;
	}

	public String getM1Selectable(int m1Type, int serverVersion) throws MatrixException {
		return null;
	}
	
	/**
	 * Global with type 0, the same answers the All... functions give.
	 */
	public boolean isGlobal() {
		return true;
	}
	
	@Override
	public boolean isM1Attribute() {
		return false;
	}
	
	
	public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
		visitor.visit_IPMLAutoCompletionFunction(this);
	}
}
