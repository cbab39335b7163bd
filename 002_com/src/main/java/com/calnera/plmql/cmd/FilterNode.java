package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.FilterException;
import com.calnera.plmql.cmd.query.QueryExpEval;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Base class of the in-memory filter tree. value(FilterEval) returns one of the constants below,
 * and hits orders the operands of AND and OR nodes.
 */
public abstract class FilterNode extends ExpNode
{
   ///////////////////// constants definition ///////////////////////////////////////////////////
   /**
    * this value is returned when filter eval could not be determined
    */
   public static final int FILTER_UNKNOWN = -2;

   /**
    * this value is returned when filter eval can not be determined because some PLMObject is not available
    */
   public static final int FILTER_NOT_AVAILABLE = -1;

   /**
    * this value is returned when filter has failed
    */
   public static final int FILTER_KO = 0;

   /**
    * this value is returned when filter has succeeded
    */
   public static final int FILTER_OK = 1;
   //////////////////////////////////////////////////////////////////////////////////////////////
   /**
    * to order the filter predicates
    */
   protected int hits = 0;

   public FilterNode(Context ctx)
   {
      super(ctx);
   }

   public abstract int value( FilterEval fEval ) throws FilterException;

   /**
    * Returns null; the AND, OR, NOT and comparison nodes override it to produce text.
    */
   @Override
   public String value(ExpEval lExpEval)  throws FilterException
   {
      // not implemented
      return null;
   }

   @Override
   public String value(QueryExpEval lExpEval)  throws Exception
   {
      // not implemented
      return null;
   }

   public String hitsValue()
   {
      // For an AND, OR or NOT node, this reports the hit counts of the whole tree, for example " (
      // 2 AND -1 ) ".
      return Integer.toString( hits );
   }

   /**
    * nothing to validate
    */
   @Override
   public void validate() throws MatrixException
   {

   }

    /**
    * Compute the negation of the filter node
    */
   public abstract FilterNode  getNegation();
}
