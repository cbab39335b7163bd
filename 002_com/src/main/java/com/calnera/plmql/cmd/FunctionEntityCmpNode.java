/*
 * Renders a comparison whose left side is an entity function's MQL text, as "<function> <op>
 * <right>".
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.query.IQueryEntityFunction;
import com.calnera.plmql.cmd.query.QueryExpEval;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * used to support comparison including functions.
 */
public class FunctionEntityCmpNode extends ExpNode
{
	private String _op;
	
	private IQueryEntityFunction _iqentityF;

	private Object _right;
	
	public FunctionEntityCmpNode( Context ctx, String op, IQueryEntityFunction  qef, Object right)
	{
		super(ctx);
		_op = op;
		_iqentityF = qef;
		_right = right;
	}

	@Override
	public String value(ExpEval lExpEval)  
{
		StringBuffer sb = new StringBuffer(20);
		// Once set, the right operand is replaced by the literal true and the not( opened below is
		// closed; mixed case such as "False" does not set it.
		boolean _filterOnIsMQLExportExtended=false;
		// "== false" is written as not( ... == true)
		if (("FALSE".equals(_right) || "false".equals(_right) ) && "==".equals(_op))
		{
			sb.append(" not(");											
			
			_filterOnIsMQLExportExtended = true;
		}
		
		try
		{
			sb.append(_iqentityF.toMQL( context ));
		}
		catch (MatrixException e)
		{
			// A MatrixException is not rethrown; its message is returned in place of the
			// expression.
			return e.getMessage();
		}
		sb.append(" ");
		sb.append(_op);
		sb.append(" ");
		if ( _filterOnIsMQLExportExtended)
		{		  
             sb.append("true");
             sb.append(")");    
		}
		else
		{
		      sb.append(_right.toString());
		}
		return sb.toString();
	}

	@Override
	public String value(QueryExpEval lExpEval)  throws Exception
	{
		// The query evaluator is not used, and value(ExpEval) ignores its own argument as well.
		return  value((ExpEval) null);
	}

	@Override
	public void validate() throws MatrixException
	{

	}
}
