/*
 * Renders a conjunction of predicates as query text, either from the left and right pair held by
 * OpPredicate or from an array joined with newline-separated AND.
 */
package com.calnera.vplm.QueryBuilder;

public final class AndPredicate extends OpPredicate{
	private final Predicate [] _preds;
	public AndPredicate(Predicate P1,Predicate P2)
	{	super(P1,P2);
	  _preds = null;
	}
	
	public AndPredicate(Predicate[] preds)
	{
		super(null,null);
		_preds= preds;
	}
    public String toString()
    {
		if(_preds == null)
    	return "("+_LeftPred.toString()+") AND ("+_RightPred.toString()+")";
		else
		{
			final StringBuffer sb = new StringBuffer(100);
			sb.append("(");
			// The array needs at least one element, because index 0 is read unconditionally.
			sb.append("("+_preds[0].toString()+")");
			for(int i = 1; i < _preds.length; ++i )
			{
				sb.append("\n AND ");
				sb.append("("+_preds[i].toString()+")");
				
			}
			sb.append(")");
			return sb.toString();
		}
    	
    }
}
