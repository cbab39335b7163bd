/*
 * Negates one filter predicate: in memory it swaps FILTER_OK and FILTER_KO, and as an expression
 * or hit tree it wraps the operand in !( ).
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.FilterException;

import matrix.db.Context;

public class FilterNotNode extends FilterNode
{
   FilterNode right;

   public FilterNotNode(Context ctx, FilterNode r)
   {
      super(ctx);
      right = r;
   }

   @Override
   public int value( FilterEval fEval ) throws FilterException
   {
      // Any other operand result, such as FILTER_UNKNOWN, matches no branch and leaves res at
      // FILTER_UNKNOWN.
      int res = FILTER_UNKNOWN;
      int r = right.value( fEval );
      if ( FILTER_NOT_AVAILABLE == r )
      {
         res = FILTER_NOT_AVAILABLE;
      }
      else if ( FILTER_OK == r )
      {
         res = FILTER_KO;
      }
      else if ( FILTER_KO == r )
      {
         res = FILTER_OK;
      }

      return res;
   }

   @Override
   public String value(ExpEval lExpEval)  throws FilterException
   {
      StringBuffer sb = new StringBuffer();
      sb.append(" !( ");
      sb.append( right.value(lExpEval));
      sb.append(" ) ");
      return sb.toString();
   }

   @Override
   public String hitsValue()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(" !( ");
      sb.append( right.hitsValue());
      sb.append(" ) ");
      return sb.toString();
   }

   /**
    * negating a not node gives back its operand
    */
   @Override
   public FilterNode  getNegation()
   {
      // Returns the operand node itself rather than a new node, so negating a negation gives back
      // the original subtree.
      return this.right;
   }

}
