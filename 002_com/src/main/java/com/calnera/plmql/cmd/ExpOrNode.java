/*
 * Joins two sub-conditions with OR: both value overloads render each side with the same evaluator
 * inside parentheses, and validate checks the left side, then the right.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.query.QueryExpEval;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ExpOrNode extends ExpNode
{
    ExpNode left;
    ExpNode right;

    public ExpOrNode(Context c, ExpNode left, ExpNode right)
    {
        super(c);
        this.left = left;
        this.right = right;
    }

    public String value(ExpEval eval) throws MatrixException
    {
        StringBuffer sb = new StringBuffer();
        // Example: sides rendered as a and b give " ( a ) OR ( b ) "; the parentheses keep each
        // side's own operators grouped.
        sb.append(" ( "); 
        sb.append(left.value(eval));
        sb.append(" ) OR ( ");
        sb.append(right.value(eval));
        sb.append(" ) ");
        return sb.toString();
    }

    @Override
    public String value(QueryExpEval eval) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(" ( ");
        sb.append(left.value(eval));
        sb.append(" ) OR ( ");
        sb.append(right.value(eval));
        sb.append(" ) ");
        return sb.toString();
    }


    public void validate() throws MatrixException
    {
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
