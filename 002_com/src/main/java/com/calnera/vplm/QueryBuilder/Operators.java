/*
 * Integer operator codes stored in BasicPredicate._Operator. SimplePredicate uses each code as an
 * index into its op_as_string table, so the codes must stay contiguous from 0 and in that table's
 * order.
 */
package com.calnera.vplm.QueryBuilder;

public interface Operators
{
  
  static final  int NONE               = 0;  
  static final  int AND                = 1;

  static final  int OR                 = 2; 

  static final  int JOIN               = 3;

  static final  int EQUAL              = 4;

  static final  int DIFFERENT          = 5;

  static final  int LOWER               = 6;

  static final  int LOWER_OR_EQUAL     = 7;

  static final  int GREATER             = 8;

  static final  int GREATER_OR_EQUAL   = 9;
  
  static final  int IS_NULL            = 10;

  static final  int IS_LIKE  		   = 11;
  
  static final  int IS_IN     		   = 12;

  static final  int MATCHLIST		   = 13;
}
