/*
 * Static helpers that send text to one shared logger, at trace level for println and print and at
 * error level for the err_ variants.
 */
package com.calnera.vplm.trace;

import com.calnera.jsystem.util.Sys;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class VPLMTrace {
    private static final XLogger LOGGER = XLoggerFactory.getXLogger("VPLMTrace");
	/**
	 * True when the VPLMTrace environment variable is set; the print methods here do not read it.
	 */
	public static final boolean isActive = (Sys.getEnv("VPLMTrace") != null);
	
    public static void println(String source){
        LOGGER.trace(source);
    }
  	
    public static void print(String source){
        LOGGER.trace(source);
    }

    public static void err_println(String source){
        LOGGER.error(source);
    }
 		
    public static void err_print(String source){
        LOGGER.error(source);
    }
 	
	
}
