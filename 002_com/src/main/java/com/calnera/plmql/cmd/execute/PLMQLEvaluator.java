/*
 * Evaluates an operation whose body is PLMQL text. It picks a parser from the keywords in the body
 * and calls that parser's static parse method by reflection, passing the body as UTF-8 bytes
 * together with the operation's arguments.
 */
package com.calnera.plmql.cmd.execute;

import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.OperationTracker;
import com.calnera.jsystem.util.MxPattern;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PLMQLEvaluator extends OperationTracker
{

	protected Object doEvaluate(OperationArguments args) throws Exception
	{
		Object output = null;
		
		String swName     = args.getName();
		String swBody     = (String)args.getBody();
		List   swArgs     = args.getArguments();
		
		if (swBody instanceof String) {

			Method mTargetMethod = null;

			// Keywords are checked in the order EXPAND, NAVIGATE, SELECT, so a body containing
			// more than one of them goes to the first parser that matches.
			if (true == MxPattern.compile("EXPAND").matcher(swBody).find()) 
			{
				mTargetMethod = Class.forName("com.calnera.plmql.parser.expand.ExpandQLParser").getMethod("parse", new Class[] {InputStream.class, List.class});
			} 
			else if (true == MxPattern.compile("NAVIGATE").matcher(swBody).find()) 
			{
				mTargetMethod = Class.forName("com.calnera.plmql.parser.navigate.NavigateQLParser").getMethod("parse", new Class[] {InputStream.class, List.class});
				// Navigate and query bodies get a SET CONTEXT line prepended. It fixes the
				// supported semantic-relation version and, for navigate, also turns on intercalary
				// relationships and path-element checks.
				swBody = "SET CONTEXT (MaxSupportedSRVersion='1',IntercalaryRelationships='1',CheckPathElements='1');\n" + swBody;
			} 
			else if (true == MxPattern.compile("SELECT").matcher(swBody).find()) 
			{
				mTargetMethod = Class.forName("com.calnera.plmql.parser.query.QueryQLParser").getMethod("parse", new Class[] {InputStream.class, List.class});
				swBody = "SET CONTEXT (MaxSupportedSRVersion='1');\n" + swBody;
			}
			
			if (null != mTargetMethod) {
				
				try {
					// parse is static, so the invocation target is null.
					output = mTargetMethod.invoke(null,new Object[] { new ByteArrayInputStream(swBody.getBytes("UTF8")), swArgs });					
				} catch (InvocationTargetException e) {
					// Unwraps the reflective wrapper so callers see the parser's own exception.
					throw (Exception)e.getTargetException();
				}
			} else {
				// A body that matches no keyword is rejected, and its text is included in the
				// message.
				throw new RuntimeException("PLMQL command is not supported within [PLMQL - " + swName + "] :\n"+swBody);
			}
		} else if (null == swBody) {
			// A null body means the operation has no implementation, which is reported by name.
			throw new RuntimeException("No implementation for [PLMQL - " + swName + "]");
		} else {
			throw new RuntimeException("Implementation is not supported for [PLMQL - " + swName + "] :\n"+swBody);
		}
		
		return output;
	}

}
