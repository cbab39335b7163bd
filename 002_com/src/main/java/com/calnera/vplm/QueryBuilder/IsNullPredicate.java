package com.calnera.vplm.QueryBuilder;

// Inheritance : Predicate ->BasicPredicate -> SimplePredicate -> IsNullPredicate
public final class IsNullPredicate extends SimplePredicate 
{

  /**
   * Constructor
   * @param PathExpr The left operand of the predicate
   */
   public IsNullPredicate(PathExpression PathExpr)
   {
     super(PathExpr,Operators.IS_NULL,null) ;
   }


   public String toString()
   {
	// Renders IS NULL as equality to the empty string, e.g. attribute name followed by ==""; the
	// stored value is never used.
	return (_LeftExpression.GetAttribute()+"==\"\"");
   }
       
}
