/*
 * Filter node pairing an interface match on the substitute extension with a comparison that
 * requires its preferred-substitute attribute to be FALSE. value always writes that same test,
 * whatever ExpEval it is given. getNegation wraps this node in SubstituteFilterNodeNegation, whose
 * own getNegation builds a SubstituteFilterNode again.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.node.InterfaceNode;

import matrix.db.Context;

/**
 * Filter to use with .bySubstitutes API to accept substitutes that are not preferred
 *
 */
public class SubstituteFilterNode extends MainFilterNode implements MainFilterItf
{
		
	public SubstituteFilterNode(Context ctx)
	{
		super(ctx,new InterfaceNode(ctx,"matchlist","SubstituteExtension/SubstituteExt"), new FilterCmpNode(ctx,"==",new SimpleAttribute("V_IsPreferredSubstitute", BASE_PLM_TYPE, "SubstituteExtension/SubstituteExt"),"FALSE"));
	}

	/**
	 * Rebuilds a node from the left and right parts of an existing MainFilterNode, which is how
	 * the negation turns back into this filter.
	 */
	SubstituteFilterNode(Context ctx,com.calnera.plmql.cmd.MainFilterNode master) 
	{
		super(ctx,master.left,master.right);
	}
	static final String BASE_PLM_TYPE="PLMCORE/PLMInstance";
	
	public boolean isRelationshipFilter() {return true;}
	
	public String value(com.calnera.plmql.cmd.ExpEval ctx)
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(" ( ");
		
		buf.append("attribute[SubstituteExt.V_IsPreferredSubstitute]==FALSE");
		
		buf.append(" ) ");
		return buf.toString();
	}

	public MainFilterNodeBase getNegation()
	{
		return new SubstituteFilterNodeNegation(context,this);
	}

	@Override
	public String getBaseType()
	{
		return BASE_PLM_TYPE;
	}
	

  
}
