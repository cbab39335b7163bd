/*
 * Negated form of SubstituteFilterNode: value wraps the same attribute test in !( ), and
 * getBaseType reports the same base type. getNegation rebuilds the positive node from _node
 * through the package-level constructor.
 */
package com.calnera.plmql.cmd;

import matrix.db.Context;

public class SubstituteFilterNodeNegation extends MainFilterNodeNegation {

	


	public SubstituteFilterNodeNegation(Context ctx,SubstituteFilterNode parent) 
	{
		super(ctx,parent);
	}
     
	public String value(com.calnera.plmql.cmd.ExpEval ctx)
	{		
		return "!(attribute[SubstituteExt.V_IsPreferredSubstitute]==FALSE)";
	}

	public MainFilterNodeBase getNegation()
	{
		return new SubstituteFilterNode(context,_node); 
	}
	@Override
	public String getBaseType()
	{
		return SubstituteFilterNode.BASE_PLM_TYPE;
	}
	
	
}
