package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.FilterException;

import matrix.db.Context;

public class FilterCmpNode extends FilterNode
{
   String op;
   SimpleAttribute left;
   Object right;

   public FilterCmpNode(Context ctx, String op, SimpleAttribute l, Object r)
   {
      super(ctx);
      this.op = op;
      left = l;
      right = r;
   }

   /**
    * Without a context (NAVIGATE filters): they are evaluated through a FilterEval, which has it.
    */
   public FilterCmpNode(String op, SimpleAttribute l, Object r)
   {
      this(null, op, l, r);
   }

   @Override
   public int value( FilterEval fEval ) throws FilterException
   {
      // The comparison itself is delegated entirely to the evaluator; this node only carries the
      // operator and its operands.
      return fEval.value( op, left, right );
   }

   @Override
   public String value(ExpEval lExpEval)  throws FilterException
   {
      return lExpEval.value( context, op, left, right );
   }

    /**
    * uses the negated operator when one exists,
    * otherwise wraps this node in a not node
    */
   @Override
   public FilterNode  getNegation()
   {
      // A null result means the operator has no negated form.
      String negOp = OperatorUtils.getNegation( op );
      if ( null != negOp )
      {
         return new FilterCmpNode( context, negOp, left, right );
      }
      else
      {
        // Wraps the same node instance rather than a copy, so the not node shares this node's hits
        // counter.
        return new FilterNotNode( context, this );
      }
   }
}
