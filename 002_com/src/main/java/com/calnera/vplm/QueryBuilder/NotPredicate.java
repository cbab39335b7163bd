/*
 * Wraps one predicate and renders it as not (...) around its text.
 */
package com.calnera.vplm.QueryBuilder;

public final class NotPredicate extends Predicate {    	
  private final Predicate pred;
  public NotPredicate(Predicate pred_)
  {
	pred = pred_;
  }
  
  public String  toString()
  {
  	return ("not ("+pred.toString()+")");
  }

}
