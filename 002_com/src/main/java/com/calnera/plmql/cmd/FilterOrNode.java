/*
 * Joins two filter predicates with logical OR, with the same three outputs as the AND node: an
 * in-memory result, an expression string and a hit-counter tree. An OK result from either side
 * returns at once after raising that side's hits, and swapPredicates then moves the child with
 * more hits to the left, so it is tried first on the next call.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.FilterException;

import matrix.db.Context;

public class FilterOrNode extends FilterNode
{
   FilterNode left, right;

   public FilterOrNode(Context ctx, FilterNode l, FilterNode r)
   {
      super(ctx);
      left = l;
      right = r;
   }

   /**
    * Without a context (NAVIGATE filters): they are evaluated through a FilterEval, which has it.
    */
   public FilterOrNode(FilterNode l, FilterNode r)
   {
      this(null, l, r);
   }

   @Override
   public int value( FilterEval fEval ) throws FilterException
   {
      int l = left.value( fEval );
      if ( FILTER_OK == l )
      {
         left.hits++;
         swapPredicates();
         return FILTER_OK;
      }
      int r = right.value( fEval );
      if ( FILTER_OK == r )
      {
         right.hits++;
         swapPredicates();
         return FILTER_OK;
      }
      // Reached only when neither side is OK; each not-available side loses a hit, which pushes it
      // toward the right.
      if ( FILTER_NOT_AVAILABLE == l )
      {
         left.hits--;
      }
      if ( FILTER_NOT_AVAILABLE == r )
      {
         right.hits--;
      }

      swapPredicates();

      // Neither value is OK here, so max prefers FILTER_KO 0 over FILTER_NOT_AVAILABLE -1 over
      // FILTER_UNKNOWN -2; e.g. l=-1, r=0 gives 0.
      return Math.max( l, r );
   }

   @Override
   public String value(ExpEval lExpEval)  throws FilterException
   {
      StringBuffer sb = new StringBuffer();
      sb.append(" ( ");
      sb.append( left.value(lExpEval ));
      sb.append(" OR ");
      sb.append( right.value(lExpEval));
      sb.append(" ) ");

      return sb.toString();
   }

   @Override
   public String hitsValue()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(" ( ");
      sb.append( left.hitsValue());
      sb.append(" OR ");
      sb.append( right.hitsValue());
      sb.append(" ) ");

      return sb.toString();
   }

   private void swapPredicates()
   {
      if ( right.hits > left.hits )
      {
         FilterNode tmp = right;
         right = left;
         left = tmp;
      }
   }

   /**
    * de Morgan rule 2:
    * not(a | b) ==> not(a) & not(b)
    */
   @Override
   public FilterNode  getNegation()
   {
      return new FilterAndNode( context, left.getNegation(), right.getNegation() );
   }

}
