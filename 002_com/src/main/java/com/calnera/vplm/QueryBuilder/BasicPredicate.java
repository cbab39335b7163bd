package com.calnera.vplm.QueryBuilder;

/**
 * Holds the operator code, an index into the Operators constants, read by subclasses to pick their
 * symbol.
 */
public abstract class BasicPredicate extends Predicate
{
 /**
  * Simple or composite predicates constructor
  * @param opName  
  */
  public BasicPredicate(int opName)
  {	_Operator = opName;
  }

 /**
  * Simple or composite predicates operator
  */
  protected final int           _Operator;

}
