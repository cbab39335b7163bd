/*
 * Represents a logical AND of two child expression nodes, rendering both children through the same
 * evaluator and joining them into one parenthesized condition string; validation is delegated to
 * both children.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.query.QueryExpEval;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ExpAndNode extends ExpNode {
  ExpNode left, right;

  public ExpAndNode(Context context, ExpNode l, ExpNode r) {
    super(context);
    left = l;
    right = r;
  }

  /**
   * Example: children rendering "a=1" and "b=2" give " ( a=1 ) AND ( b=2 ) ".
   */
  public String value(ExpEval eval) throws MatrixException {
    StringBuffer valBuf = new StringBuffer();

    valBuf.append(" ( ");
    valBuf.append(left.value(eval));
    valBuf.append(" ) AND ( ");
    valBuf.append(right.value(eval));
    valBuf.append(" ) ");

    return valBuf.toString();
  }
  
  public String value(QueryExpEval eval) throws Exception {
    StringBuffer valBuf = new StringBuffer();

    valBuf.append(" ( ");
    valBuf.append(left.value(eval));
    valBuf.append(" ) AND ( ");
    valBuf.append(right.value(eval));
    valBuf.append(" ) ");

    return valBuf.toString();
  }
  

  /**
   * Left is validated first; an exception there means the right child is never checked.
   */
  public void validate() throws MatrixException {
    left.validate();
    right.validate();
  }

  public ExpNode getLeft(){
      return left;
  }

  public ExpNode getRight(){
      return right;
  }
}
