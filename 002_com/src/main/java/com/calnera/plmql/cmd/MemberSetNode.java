/*
 * Turns a set name into a where-clause test of membership in that set. Both evaluator overloads
 * ignore their context and return the same string, and validation accepts anything.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.query.QueryExpEval;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class MemberSetNode extends ExpNode 
{
	private String _setName;

	public MemberSetNode(Context context, String setName)
	{
		super(context);
        _setName = setName;
	}

        @Override
	public String value(ExpEval context)
	{
		return value();
	}

        @Override
	public String value(QueryExpEval context) throws Exception
	{
		return value();
	}
        
        /**
         * For a set named S1 this gives "(member[S1]==TRUE)"; the name is inserted as is, without
         * quoting.
         */
        private String value(){
    		StringBuilder whereCond = new StringBuilder();
    		whereCond.append("(member[");
                whereCond.append(_setName);
                whereCond.append("]==TRUE)");
    		return whereCond.toString();
    		
    	}
        
        @Override
	public void validate() throws MatrixException
	{
	}
}
