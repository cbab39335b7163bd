/*
 * Filter node for the constant false: numeric evaluation gives 0, both text forms give " ( FALSE )
 * ", and negation yields a TrueNode.
 */
package com.calnera.plmql.cmd.filter.node;

import com.calnera.plmql.cmd.ExpEval;
import com.calnera.plmql.cmd.FilterEval;
import com.calnera.plmql.cmd.FilterNode;
import com.calnera.plmql.cmd.filter.FilterException;

import matrix.db.Context;

public class FalseNode extends FilterNode {

	public FalseNode( Context ctx ){
		super(ctx );
	}

	public int value( FilterEval evalObj) throws FilterException {
		return 0;
	}

    public String value( ExpEval evalObj ) {
		return " ( FALSE ) " ;
    }
   public String hitsValue(){
		StringBuffer value = new StringBuffer();
		value.append(" ( ");
		value.append("FALSE");
		value.append(" ) ");
		return value.toString();
	}
	/**
	 * Builds a new TrueNode on every call, sharing this node's context.
	 */
	public FilterNode getNegation() {
		return new TrueNode( this.context );
	}
}
