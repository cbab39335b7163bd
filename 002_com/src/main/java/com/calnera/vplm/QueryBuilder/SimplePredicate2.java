/*
 * Variant created by Predicates.equals_raw. Its toString builds the same attribute, symbol and
 * quoted value text as SimplePredicate.
 */
package com.calnera.vplm.QueryBuilder;

public class SimplePredicate2 extends SimplePredicate
{	
	SimplePredicate2( PathExpression L_Operand,
			int         P_Op,
			Object      P_Value)
	{	super( L_Operand,P_Op,P_Value);
	}

	  public String toString()
		{   
		      return (_LeftExpression.GetAttribute()+op_as_string[_Operator]+'"'+ _Value.toString()+'"');   
		    }
}
