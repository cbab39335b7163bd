/*
 * Holds one comparison of the "interface" attribute against a value, as an operator plus both
 * operands, and hands both evaluation paths to the evaluator passed in. value(FilterEval) gives
 * the int filter result and value(ExpEval) gives a string result with this node's context added.
 * Negation tries to swap in the opposite operator before falling back to a wrapping not-node.
 */
package com.calnera.plmql.cmd.filter.node;

import com.calnera.plmql.cmd.ExpEval;
import com.calnera.plmql.cmd.FilterEval;
import com.calnera.plmql.cmd.FilterNode;
import com.calnera.plmql.cmd.FilterNotNode;
import com.calnera.plmql.cmd.OperatorUtils;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.filter.FilterException;

import matrix.db.Context;

/**
 * Interface node over the filter
 */
public class InterfaceNode extends FilterNode
{

    
    String op = null;
    SimpleAttribute left = null;
    String right = null;
    
    /**
     * Constructor
     * @param context context
     * @param op operator
     * @param right attribute value
     */
    public InterfaceNode(Context context, String op, String right)
    {
        super( context);
        this.op = op;
        // The left operand pairs the fixed name "interface" with the same value kept in right, so
        // both are rebuilt from right alone.
        this.left = new SimpleAttribute("interface", right);
        this.right = right;
    }
    
    /**
     * @see com.calnera.plmql.cmd.FilterNode#value(FilterEval)
     */
    public int value(FilterEval eval)
    throws FilterException
    {
        return eval.value(this.op, this.left, this.right); 
    }
    
    /**
     * @see com.calnera.plmql.cmd.FilterNode#value(ExpEval)
     */
     public String value(ExpEval eval)
     throws FilterException
    {
        return eval.value(this.context, this.op, this.left, this.right); 
    }
    
    /**
     * @see com.calnera.plmql.cmd.FilterNode#getNegation()
     */
    public FilterNode getNegation()
    {
        // When OperatorUtils has an opposite operator, the negation stays a plain InterfaceNode on
        // the same value. On a null result, a FilterNotNode wraps this node unchanged instead.
        String negOp = OperatorUtils.getNegation(this.op);
        if (null != negOp)
        {
            return new InterfaceNode(this.context, negOp, this.right);
        }
        else
        {
            return new FilterNotNode(this.context, this);
        }
    }
    
}
