/*
 * Turns a throwable's stack trace into a string, and can rethrow it as a RuntimeException whose
 * message is that trace.
 */
package com.calnera.util;

import com.calnera.jsystem.util.ExceptionUtils;

public class ExceptionTool
{
	public static String ConvertThrowabletoString(Throwable e)
	{
		return ExceptionUtils.getStackTrace(e);
	}
	
	public static void ConvertAndThrowThrowable(Throwable e){
		String throwableString = ConvertThrowabletoString(e);
		throw new RuntimeException(throwableString);
	}
}
