/*
 * Static string helpers: a null-tolerant substring test, a splitter that delegates to StringUtils,
 * two splitters that keep empty pieces and return an array or a StringList, and a splitter for
 * fixed-width 32-character ids.
 */
package com.calnera.plmql.cmd;

import com.calnera.jsystem.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Utils
{
  private static final XLogger _LOG_ = XLoggerFactory.getXLogger(Utils.class);
	public static boolean contains(String src, String toFind)
	{
		// A null source counts as containing nothing.
		if (src == null) return false;
		return src.indexOf(toFind) != -1 ;
	}

	public static String[] split(String toSplit, String sep)
	{
		return StringUtils.split(toSplit, sep);
	}

	
	/* This one keeps empty values in the array, unlike split. */
	public static String[] splitAndKeepArraySize(String toSplit, String separator)
	{
	  List<String> resultList = new ArrayList<>();
	  boolean next = true;
	  // Each pass cuts the text before the first separator and resumes one character after it.
	  // With "," the input "a,,b" gives a, an empty string and b, and "a," gives a and an empty
	  // string, so a one-character separator yields one entry more than it has occurrences.
	  while(next) {
  	  int sepIndex = toSplit.indexOf(separator);
  	  if(-1 != sepIndex) {
  	    String leftValue = toSplit.substring(0, sepIndex);
  	    toSplit = toSplit.substring(sepIndex+1);
  	    resultList.add(leftValue);
  	  } else {
  	    next = false;
  	    resultList.add(toSplit);
  	  }
    }

	  return resultList.toArray(new String[]{});
	}
	
	public static StringList splitIntoStringList(String toSplit, String separator)
	{
	  StringList resultList = new StringList();
    boolean next = true;
    // Same cutting as splitAndKeepArraySize, but the pieces are collected into a StringList
    // instead of an array.
    while(next) {
      int sepIndex = toSplit.indexOf(separator);
      if(-1 != sepIndex) {
        String leftValue = toSplit.substring(0, sepIndex);
        toSplit = toSplit.substring(sepIndex+1);
        resultList.add(leftValue);
      } else {
        next = false;
        resultList.add(toSplit);
      }
    }

    return resultList;
	}

	// splits a string of 32-character ids joined by the separator
	public static String[] splitUUID(String toSplit, String separator)
	{
		List<String> l = new ArrayList<String>();
		int tSL = toSplit.length(); 
		int id_length= 32;
		int sl = separator.length();
		int sep = 0; 
		// Takes 32 characters, then skips them plus the separator's length. With separator "|", a
		// 65-character input gives ids at 0 and 33 and stops at 66, and a trailing piece shorter
		// than 32 is dropped. The separator text itself is never checked.
		while((sep +id_length) <= tSL){
			l.add(toSplit.substring(sep,sep+id_length));   
			sep =sep+id_length+sl;
		}
		return  (String[]) l.toArray(new String[l.size()]) ;
	}
}
