package com.calnera.vplm.QueryBuilder;

import matrix.util.StringList;

public abstract class Predicates
{
	 /**************************************************************************
	  * Factory methods used to build simple predicates acting on        
	  * the properties(attributes) of business objects and relationships   
	  **************************************************************************/
	  
	  //
	  // Equality : the property must be equal to the given value
	  //
	  public static final  Predicate equals( PathExpression  pe, Object v )
	   {
	 	      
	 		  // The path expression is copied inside SimplePredicate, so later changes to pe do
	 		  // not affect the predicate.
	 		  return new SimplePredicate(   pe,
	 		  								Operators.EQUAL,
	 		                                (Object)(v) );
	 	  } 
	   
	  //
	  // Equality : the property must be equal to the given value
	  //
	  public static final Predicate equals_raw( PathExpression  pe, Object v )
	   {
	 	      
	 		  // Builds a SimplePredicate2, which renders the same text as equals.
	 		  return new SimplePredicate2(   pe,
	 		  								Operators.EQUAL,
	 		                                (Object)(v) );
	 	  } 
	   
	  //
	  // Unequality : the property must be different to the given value
	  //
	  public static final Predicate different(   PathExpression  pe, Object v )
	   {
	 	      
	 		  return new SimplePredicate(  pe,
	 		  							   Operators.DIFFERENT,
	 		                               (Object)(v) );
	 	  } 
	   
	  //
	  // Less or equal : the property must be lower or equal to the given value
	  //
	  public static final Predicate le (   PathExpression  pe, Object v )
	   {
	 	       return new SimplePredicate(    pe, 
	 	       								Operators.LOWER_OR_EQUAL,
	 	                                    (Object)(v) );
	 	  } 
	   
	  //
	  // Lower: the property must be lower  to the given value
	  //
	  public static final Predicate lower  (   PathExpression  pe, Object  v )
	   {
	 	       return new SimplePredicate( pe, 
	 	                                         Operators.LOWER,
	 	                                         (Object)(v) );
	 	  } 
	    
	  //
	  // Greater: the property must be greater  to the given value
	  //
	  public static final Predicate greater  (   PathExpression  pe, Object  v )
	   {
	 	       return new SimplePredicate( pe, 
	 	                                         Operators.GREATER,
	 	                                         (Object)(v) );
	 	  } 
	  
	  //
	  // Greater or Equal: the property must be greater or equal to the given value
	  //
	  public static final Predicate ge  (   PathExpression  pe, Object  v )
	   {
	 	       return new SimplePredicate( pe, 
	 	                                         Operators.GREATER_OR_EQUAL,
	 	                                         (Object)(v) );
	 	  }
	  
	  //
	 // IsLike : the property must match the given pattern
	 //
	 public static final Predicate IsLike(    PathExpression  pe,  String  s )
	   {
	 	   return new SimplePredicate(   pe, 
	 							   Operators.IS_LIKE,
	 							   (String)(s) );
	   }
	  
	  
	  
	   //
	  // IS IN: the property must be in the set
	  //
	  public static final Predicate IsInSet(      PathExpression   pe,
	  											  Object   set
	  											  )
	   {
	 	   // Set is stored as-is and printed via its own toString.
	 	   return new SimplePredicate(   pe,
	 	   								 Operators.IS_IN,
	 		                             set
	 		                             );
	 	  }

	   //
	   // IsNULL: the property must be NULL
	   //
	   public static final Predicate IsNULL( PathExpression  pe ) 
	 	{
	 	       return new IsNullPredicate( pe );
	 	} 

	  /**************************************************************************
	  *  Composite predicates
	  **************************************************************************/
	  //
	  // Predicate negation : NOT 
	  //
	   public static final Predicate not( Predicate pred )
	   {
		  Predicate cPred ;
	   	  cPred = new NotPredicate( pred );
		  return cPred;
	   }
	   
	  //
	  // AND operator on three predicates
	  //
	   public static final Predicate and( Predicate pred1,
		                                         Predicate pred2, Predicate pred3)
	   {
	      // Nested right-to-left; nulls drop out through the binary and.
	      return and(pred1, and(pred2,pred3));
	   }
	   
	  /**
		* Logical AND operation (binary). Produces a composite predicate
		* null predicates are inhibited 
		*/
		public static final Predicate and(Predicate  pred1, Predicate  pred2)
		{
			// Null operands are skipped: one null yields the other predicate, two nulls yield
			// null.
			Predicate 	cPred=null;
			if(pred1 == null)
			{
				if(pred2 == null)
					return null;
				cPred = pred2;
				return cPred;
			}
		   
			if(pred2 == null)
			{ 
				cPred  = pred1;
				return cPred;
			}
			   
			cPred  =  new AndPredicate( pred1, pred2 ); 
		
			return cPred;
		}
		
		public static final Predicate or(Predicate pred[])
		{
		 	// The array is not checked; an empty array fails only when rendered.
		 	return new OrPredicate(pred);
		}
		
	  //
	  // OR operator on three predicates
	  //
	  public static final Predicate or( Predicate pred1,
		                                        Predicate pred2, Predicate pred3)
	  {
	 	// Unlike and, a null pair inside throws, since the binary or rejects two nulls.
	 	return or(pred1, or(pred2,pred3));
	  }
	  
	  /**
		 * 
		 * Composite predicates
		 */
		public static final Predicate and(Predicate [] preds)
		{
			return new AndPredicate(preds);
		}

	  public static final Predicate or( Predicate pred1, Predicate pred2 )
	   {
	      
	  	   Predicate cPred;	  	
	  	   
	  	   
	     // Two null operands throw instead of returning null, unlike and.
	     if ( pred1 == null )
	     { 
	       if ( pred2 == null )
		 {  throw new IllegalArgumentException("*** Both predicates are NULL");
	       }
	       cPred = pred2;       
	     }
	     else
	     {  if ( pred2 == null )
		 { cPred = pred1;
	       }
	       else
	       { cPred  =  new OrPredicate( pred1, pred2 ); 
	               
	       }
	     }
	      	     
	     return( cPred );

	   } // End of static method OR
	   
	   public static final Predicate matchlist( PathExpression L_Operand, StringList sList_)
	   {
	   	 // An empty list gives null so that and() drops the condition rather than building an
	   	 // invalid matchlist.
	   	 return sList_.size() == 0 ? null : new MatchlistPredicate(L_Operand,sList_);
	   }

}
