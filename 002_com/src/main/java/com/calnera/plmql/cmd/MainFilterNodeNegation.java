/*
 * Logical negation of a MainFilterNode, built by that node's getNegation and turning back into it
 * through its own getNegation. It flips tri-state results and writes the negated where clause by
 * De Morgan's rule from the wrapped node's type and right child.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.FilterException;

import matrix.db.Context;

public class MainFilterNodeNegation extends MainFilterNodeBase {

    final MainFilterNode _node;
    
    protected MainFilterNodeNegation(Context context, MainFilterNode node) {
	super(context);
	_node = node;
    }

    @Override
    public boolean isRelationshipFilter() {
	return _node.isRelationshipFilter();
    }

    @Override
    public int value(FilterEval eval) throws FilterException {
	// 1 becomes 0 and 0 becomes 1; -1 or any other value gives -1.
	switch (_node.value(eval)) {
	case 1:
	    return 0;
	case 0:
	    return 1;
	}
	return -1;
    }

    @Override
    public String value(ExpEval eval) throws FilterException {
	FilterNode trueExp = null;
	if (_node.right != null) {
	    // trueExp is the negated right condition; in the instance branch only whether it is null
	    // matters, and the right clause is wrapped in !( ) instead.
	    trueExp  = _node.right.getNegation();
	}
	StringBuffer buf = new StringBuffer();
        boolean onInstance = false;

        if ( isRelationshipFilter() && ( _node._m1BaseType.contains("PLMInstance") ) ) onInstance=true;

        if ( onInstance ) {

          if ( trueExp != null ) {
            buf.append("(!(").append(_node.right.value(eval)).append("))");
          } else {
            // This is a non-hplm mapped instance:
            // don't know what to add to the query ...
            buf.append("(TRUE==TRUE)");
          }

        } else {
          buf.append("(");
          if ( trueExp != null )  buf.append("(");
          // NOT(kindof AND C) is written as ((type.kindof[T]!=TRUE) OR notC), where notC is the
          // right child's own negation.
          buf.append("type.kindof[").append(_node._m1BaseType).append("]!=TRUE");
          if ( trueExp != null )  buf.append(") OR ").append(trueExp.value(eval));
          buf.append(")");
        }

	return buf.toString();
    }

    @Override
    public MainFilterNodeBase getNegation() {
	return _node;
    }

    @Override
    public String getBaseType() {
       return _node.getBaseType();
    }


}
