package com.calnera.plmql.cmd.query;

import com.calnera.jsystem.util.Sys;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * Class that provide a way to access Environment variable used by the VPMQuery execution
 */
public class VPLMQueryEnvironment {

	/**
	 * Logger used only to report, once, which interface-query mode was read from the environment.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(VPLMQueryEnvironment.class);
			
	/**
	 * Stays true until the environment is read; the first call to doQueryForInterfaces overwrites
	 * it.
	 */
	private static boolean _bQueryForInterfaces=true;

	private static String _QueryForInterfaces = "QUERYFORITF";
	private static boolean _setEnv = false;

	/**
	 *  Tells whether interface queries are used, reading the environment on first call.
	 */
	public static boolean doQueryForInterfaces() 
	{
		// Unsynchronized lazy init: concurrent first callers may each read the environment and
		// log, but all store the same result.
		if (!_setEnv)
		{
			_setEnv();
		}

		return _bQueryForInterfaces;
	}

	/**
	 * set environment.
	 */
	private static void _setEnv()
	{
		String rt = Sys.getEnv(_QueryForInterfaces); 
		StringBuffer sb = new StringBuffer(20);
		
		// Only presence of the variable matters; any value, even "off" or empty, turns interface
		// queries on.
		_bQueryForInterfaces = (null != rt) ? true : false;

		sb.append("VPLMQuery Environment : \n");
		sb.append(" Using Interface queries ->"); sb.append(_bQueryForInterfaces); sb.append("\n");
		_logger.warn(sb.toString());

		_setEnv = true;
	}
	
}
