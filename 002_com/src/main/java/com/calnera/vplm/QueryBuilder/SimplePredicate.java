/*
 * Holds one comparison of a path expression's attribute against a value under an operator code,
 * plus a case-sensitivity flag. It renders as the attribute, the operator symbol and the quoted
 * value. Predicates creates these through its factory methods.
 */
package com.calnera.vplm.QueryBuilder;

/**
 *
 * Simple predicates
 * 
 */
public class SimplePredicate extends BasicPredicate
{
  protected final PathExpression _LeftExpression;
  protected final Object  _Value;
  private final boolean _SensitivityDependence;
  /**
   * Operator symbols used by toString
   */
  protected static final String[]  op_as_string = 
  { "NONE","AND","OR","JOIN","==","!=","<","<=",">",">=","==''","IsLIKE","IsIN","MATCHLIST" };
    
   /**
    * Simple predicates constructor
    */
   SimplePredicate( PathExpression L_Operand,
						    int         P_Op,
						    Object      P_Value)
   {
     super(P_Op);
     // Stores its own PathExpression built from the operand's entity and attribute rather than
     // keeping the caller's instance. A null operand throws here.
     _LeftExpression = new PathExpression( L_Operand.GetEntity(), L_Operand.GetAttribute() );
     _Value   =  P_Value;
	 // The three-argument form always marks the predicate as sensitivity dependent.
	 _SensitivityDependence = true;
	    
   }
   SimplePredicate( PathExpression L_Operand,
    		int         P_Op,
    		Object      P_Value,
    		final boolean bSensitiveDependence )
    {
      super(P_Op);
      _LeftExpression = new PathExpression( L_Operand.GetEntity(), L_Operand.GetAttribute() );
      _Value   =  P_Value;
      _SensitivityDependence = bSensitiveDependence;      
    }
   
   /**
    * GetLeftOperand
    */
   public PathExpression GetLeftExpression()
   {
     return( _LeftExpression );
   }

   /**
    * GetRightOperand
    */
   public Object GetValue()
   {
     return( _Value );
   }
   boolean getSensitivityStatus()
   {
	   return this._SensitivityDependence;
   }
    
   /**
    * not
    */
    public Predicate not()
    {
      return new NotPredicate(this) ;
    }
    
    /**
     * toString
     */
    public String toString()
	{
      // Example: attribute name, operator EQUAL (4) and value x render as name=="x". A null value
      // throws NullPointerException here, and IsNullPredicate, which passes null, overrides this
      // method.
      return (_LeftExpression.GetAttribute()+op_as_string[_Operator]+'"'+ _Value.toString()+'"');
	}
}
