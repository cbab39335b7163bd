package com.calnera.ipml.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * Helpers for unmarshalling and escaping literal values.
 */

public class ParserUtils
{
	/**
	 * Drops the first and last chars as quotes, then keeps only \' \" and \\ as escapes; anything
	 * else, or a trailing lone backslash, throws. Needs at least two chars.
	 */
	static public String unmarshallString(String s) throws Exception
	{
		s = s.substring(1, s.length() - 1);
		StringBuffer result = new StringBuffer(s.length());
		for (int i = 0, imax = s.length() ; i < imax ; i++)
		{
			char c = s.charAt(i);
			if (c != '\\')
			{
				result.append(c);
				continue;
			}
			// A backslash as the last char has nothing to escape.
			if (i == imax - 1)
				throw new Exception("\"" + s + "\" is invalid at position " + i);
			c = s.charAt(++i);
			if (c == '\'' || c == '"' || c == '\\')
			{
				result.append(c);
				continue;
			}
			throw new Exception("\"" + s + "\" is invalid at position " + i);
		}
		return result.toString();
	}

	static public String unmarshallBinary(String s)
	{
		// Drops two leading chars and one trailing char, e.g. a 5-char input keeps 2 chars.
		return s.substring(2, s.length() - 1);
	}
	static public String unmarshallBoolean(String s)
	{
		return s.toUpperCase();
	}
	static public String unmarshallInteger(String s)
	{
		return s;
	}
	static public String unmarshallFloat(String s)
	{
		return s;
	}
	
	static public String escape(String s, char quote, boolean forceControl)
	{
		// The backslash is passed in chars so it is escaped as well as the quote.
		return escape(s, '\\', new char[] {'\\' , quote}, forceControl);
	}

	/**
	 * Escapes the given chars, and the backslash itself, with a backslash.
	 */
	static public String escape(String s, char[] chars, boolean forceControl)
	{
		final int nb_chars = chars.length;
		final char ec = '\\';
		// The copy keeps the caller's array unchanged while adding the escape char.
		chars = Arrays.copyOf(chars, nb_chars + 1);
		chars[nb_chars] = ec;
		return escape(s, ec, chars, forceControl);
	}

	/**
	 * Do not forget to append a 'ec' inside chars.
	 */
	static private String escape(String s, char ec, char[] chars, boolean forceControl)
	{
		StringBuffer result = new StringBuffer(s.length()+10);
		for (int i = 0, imax = s.length() ; i < imax ; i++)
		{
			char c = s.charAt(i);
			// With forceControl, any ISO control char gets the escape prefix, whatever chars
			// holds.
			if (forceControl && Character.isISOControl(c))
			{
				result.append(ec);
			}
			else for (char ci : chars)
			{
				if (c == ci)
				{
					result.append(ec);
					break;
				}
			}
			// The char itself is always kept; escaping only adds a prefix.
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * Split one-part names into null and name;
	 * split two-part names into namespace and name.
	 * 
	 * @param s a possible two-part name
	 * @param namespaces a list of possible namespaces
	 */
	public static String[] splitIntoAliasAndName(String s, Collection<String> namespaces)
	{
		int dot = s.indexOf('.');
		// dot > 0 also leaves a name starting with '.' unsplit.
		if (dot > 0) // only filter two-part, leave one-part unchanged
		{
			String filterCandidate = s.substring(0, dot);
			if (namespaces.contains(filterCandidate))
			{
				// Only the first dot splits, e.g. "a.b.c" with namespace "a" gives {"a", "b.c"}.
				s = s.substring(dot + 1);
				return new String[] { filterCandidate, s };
			}
		}
		return new String[] { null, s };
	}
}
