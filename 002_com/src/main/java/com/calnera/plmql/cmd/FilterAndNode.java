/*
 * Joins two filter predicates with logical AND, evaluated in memory through a FilterEval, rendered
 * as an expression through an ExpEval, or shown as a tree of hit counters. Each in-memory
 * evaluation adjusts the children's hits and may swap the children, so the child with more hits is
 * evaluated first on the next call.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.FilterException;

import matrix.db.Context;

public class FilterAndNode extends FilterNode
{
   /**
    * Not final: swapPredicates reorders them after each evaluation, so left is only the child
    * currently tried first.
    */
   FilterNode left, right;

   public FilterAndNode(Context ctx, FilterNode l, FilterNode r)
   {
      super(ctx);
      left = l;
      right = r;
   }

   /**
    * Without a context (NAVIGATE filters): they are evaluated through a FilterEval, which has it.
    */
   public FilterAndNode(FilterNode l, FilterNode r)
   {
      this(null, l, r);
   }

   @Override
   public int value( FilterEval fEval ) throws FilterException
   {
      int l = left.value( fEval );
      // Not-available stops evaluation at once, so right is not evaluated and only left gains a
      // hit.
      if ( FILTER_NOT_AVAILABLE == l )
      {
         left.hits++;
         swapPredicates();
         return FILTER_NOT_AVAILABLE;
      }
      int r = right.value( fEval );
      if ( FILTER_NOT_AVAILABLE == r )
      {
         right.hits++;
         swapPredicates();
         return FILTER_NOT_AVAILABLE;
      }
      // OK results lower a child's hits, so children that often yield not-available drift to the
      // left.
      if ( FILTER_OK == l )
      {
         left.hits--;
      }
      if ( FILTER_OK == r )
      {
         right.hits--;
      }

      swapPredicates();

      // FILTER_KO 0 is below FILTER_OK 1, so min returns OK only when both are OK; e.g. l=1, r=0
      // gives 0.
      return Math.min( l, r );
   }

   @Override
   public String value(ExpEval lExpEval)  throws FilterException
   {
      StringBuffer sb = new StringBuffer();
      sb.append(" ( ");
      sb.append( left.value(lExpEval ));
      sb.append(" AND ");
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
      sb.append(" AND ");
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
    * De Morgan rule 1
    */
   @Override
   public FilterNode  getNegation()
   {
      // not(a & b) ===> not(a) | not(b)
      return new FilterOrNode( context, left.getNegation(), right.getNegation() );
   }
}
