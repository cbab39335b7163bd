package com.calnera.vplm.QueryBuilder;

/**
 * Binary composite predicate; both operands are null when a subclass is built from an array
 * instead.
 */
public abstract class OpPredicate extends Predicate
{
   protected final Predicate _LeftPred;

   protected final Predicate _RightPred;
      
   /**
    * Operator names on predicates
    */    			
   
   private static final String[]  op_as_string = 
   		{ "NONE","AND","OR","JOIN","=","!=","<","<=",">",">=","IsNULL","IsLIKE","IsIN" };
   public OpPredicate(Predicate P1,Predicate P2)  
   {
     _LeftPred    = P1;
     _RightPred   = P2;
   }

   /** GetFirstPredicate
    * Give access to the first operand of the predicate
    */ 
   Predicate GetFirstPredicate()
   {
   	return _LeftPred;
   }
   
   Predicate GetSecondPredicate()
   {
   	return _RightPred;
   }
   
   /**
    * Each subclass decides whether to render its two operands or its array.
    */
   public abstract String toString();
}
