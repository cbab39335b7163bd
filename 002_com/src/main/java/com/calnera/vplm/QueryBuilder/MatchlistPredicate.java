/*
 * Builds a matchlist predicate over one attribute and a non-empty string list, and renders it as
 * the attribute name, the keyword matchlist and the comma-joined list in quotes.
 */
package com.calnera.vplm.QueryBuilder;

import com.calnera.jsystem.util.Sys;

import java.util.Iterator;
import java.util.List;

import matrix.util.StringList;

public final class MatchlistPredicate extends SimplePredicate
{
	private static final String QUOTE = "\"";
	
	public MatchlistPredicate(PathExpression L_Operand, StringList sList_)
	 {
	 super (L_Operand,Operators.MATCHLIST,(Object)sList_) ;
	 // This check runs after super, so a null list fails here with NullPointerException and an
	 // empty one with RuntimeException.
	 if(sList_.size() == 0) throw new RuntimeException("MatchlistPredicate does not accept empty lists: use null predicate instead");
	 }
	 
	 private void checkInvariant()
	 {
	   Sys.Assert(((StringList)_Value).size() > 0);
	 }

	 public String toString()
	 {
	   checkInvariant();
	   final StringBuffer sb = new StringBuffer();
	   sb.append(_LeftExpression.GetAttribute());
	   sb.append(" matchlist ");
	   sb.append(QUOTE);
	   sb.append(equalsList((StringList)_Value));
	   sb.append(QUOTE);
	   return sb.toString();
	 } 

	 

	 public static String equalsList(StringList sl)
	 {
		final StringBuffer sb = new StringBuffer();
		final int l = sl.size();
		
		if( l > 0)
		{
			Iterator i = ((List)sl).iterator();
			while(i.hasNext())
			{
			  sb.append((String)i.next()); 
			  if(i.hasNext())
			  	sb.append(",");
			}
			// The suffix goes after the items: for the list a, b this returns a,b" ", and toString
			// then yields attr matchlist "a,b" ",".
			sb.append("\" \",");
		}
	    return sb.toString();
	 }
	 
	
}
