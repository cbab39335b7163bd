/*
 * Holds two semantic relationships, an input and its context, as final fields that are set once in
 * the constructor; toString prints both inside square brackets.
 */
package com.calnera.vplm.ContextualLink;

import com.calnera.plmql.cmd.SemanticRelationship;

public class ContextualLink {
	
	/** Input relationship input */
	public final SemanticRelationship _input;
	
	/** Input relationship context */
	public final SemanticRelationship _context;

	/**
	 * Constructor
	 * 
	 * @param p_input
	 * @param p_context
	 */
	public ContextualLink(SemanticRelationship p_input, SemanticRelationship p_context) {
		
		_input = p_input;
		_context = p_context;
	}
	
	@Override
	public String toString() {
		
		StringBuffer l_buffer = new StringBuffer("[");
		
		// Both fields are dereferenced here, so toString needs both to be non-null; no separator
		// is added between the two strings.
		l_buffer.append(_input.toString());
		l_buffer.append(_context.toString());
		
		l_buffer.append("]");
		
		return l_buffer.toString();
	}
	

}
