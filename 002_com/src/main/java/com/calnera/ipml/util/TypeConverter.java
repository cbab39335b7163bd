package com.calnera.ipml.util;

import com.calnera.ipml.IPMLSession;

import java.text.ParsePosition;
import java.util.Date;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * this class handles translation between a string representation of attribute values in (1) IPML, and (2) in MX.
 * It is useful in a variety of contexts, such as connectors; in most of these contexts the MxAttributeType is known
 * in advance.
 * 
 * However, in some cases, the MxAttributeType is not known in advance. E.g., attributes on relationships are in many cases
 * derived from the attribute on the underlying child object, e.g., in structure browsing. In this case, the application
 * doesn't know about the MxAttributeType, only about the corresponding IPMLAttributeType. Or when a query returns
 * an attribute in the select, it comes in the form of a string and IPMLAttributeType, but not an MxAttributeType.
 */
public class TypeConverter {
	private final IPMLSession session;
	
	public TypeConverter(IPMLSession session){
		this.session = session;
	}
	
	/*
	 * interface to MX
	 * 
	 */
	
	/**
	 * for use in MX, string-like values are quoted and escaped
	 */
	public String ipmlToMx(String ipmlstr, int miType) throws MatrixException {
		return ipmlToMx(ipmlstr, miType, false);
	}
	
	/**
	 * for use in MX, string-like values are escaped; they are quoted unless onlyQuoteStrs is set
	 */
	public String ipmlToMx(String ipmlstr, int miType, boolean onlyQuoteStrs) throws MatrixException {
		switch (miType){
			case 1:
			{
				return ipmlstr.toUpperCase();
			}
			
			case 2:
			{
				return ipmlstr;
			}
			
			case 3:
			{
				// Parsing starts at index 0 and stops at the first character it cannot read, so
				// trailing text is dropped silently; a null result means nothing at the start
				// could be read.
				Number num = session.getMxDecimalFormat().parse(ipmlstr, new ParsePosition(0));
				if (num == null){
					throw new MatrixException("cannot parse " + ipmlstr + " as a number");
				}
				
				return num.toString();
			}
			
			case 4:
			case 5:
			case 10:
			{
				String escaped = ParserUtils.escape(ipmlstr, '\'', true);
				// Reserved words are always wrapped as const plus quotes, even when onlyQuoteStrs
				// is set, so the value is not read as a keyword.
				if (session.isMQLReservedWord(ipmlstr)) {
					return "const" + '\'' + escaped + '\''; 
				} 
				return onlyQuoteStrs ? escaped : ('\'' + escaped + '\'');
			}
			
			case 9:
			{
				// The IPML value is whole seconds; it is multiplied by 1000 for Date, so 86400
				// becomes 86400000 ms.
				long secssince70 = Long.parseLong(ipmlstr);
				Date d = new Date(secssince70 * 1000);
				String mxStr = session.getMxDateFormat().format(d);
				
				return onlyQuoteStrs ? mxStr : ('\'' + mxStr + '\'');
			}

			default:
				throw new MatrixException("Unsupported type " + miType);
		}
	}
	
	/**
	 * for use in MX. It creates the IPML string from a MX string.
	 */
	public String mxToIPML(String mxstr, int miType) throws MatrixException {
		switch (miType){
			case(1):
			{
				return mxStrToBoolean(mxstr) ? "TRUE" : "FALSE";
			}
			
			case(2):
			{
				return Integer.toString(mxStrToInt(mxstr));
			}
			
			case(3):
			{
				return Double.toString(mxStrToDouble(mxstr));
			}
		
			case(4):
			case(5):
			case(10):
			{
				return mxStrToString(mxstr);
			}
			case(9):
			{
				Date d = mxStrToDate(mxstr);
				if (d == null) {
					return "";
				}
				// Integer division drops the milliseconds, so 1500 ms becomes 1 second; this is
				// the reverse of the seconds format read by ipmlToMx.
				long dateInSeconds = d.getTime() / 1000;
				return Long.toString(dateInSeconds);
			}
			default:
				throw new MatrixException("Unsupported type " + miType);
		}
	}
	
	
	/*
	 * 
	 * interface to IPML
	 * 
	 */
	
	//
	// IPMLBoolean
	//
	
	/**
	 * converst a Mx attribute string representation into an <i>IPML boolean</i> and returns it
	 */
	public boolean mxStrToBoolean(String mxval) {
		// Any value other than TRUE, in any letter case, counts as false, including an empty
		// string.
		return mxval.equalsIgnoreCase("TRUE");
	}

	/**
	 * converst a sequence of Mx attribute string representations into an sequence of <i>IPML booleans</i> and returns it
	 */
	public boolean[] mxStrToBoolean(StringList mxvals) {
		// A null list gives a null array, while an empty list gives an empty array.
		if (mxvals == null) return null;
		
		int len = mxvals.size();
		boolean[] ret = new boolean[len];
		for (int i = 0; i < len; i++){
			ret[i] = mxStrToBoolean((String) mxvals.get(i));
		}
		
		return ret;
	}	

	//
	// IPMLFloat
	//
	
	/**
	 * converst a Mx attribute string representation into an <i>IPML float</i> and returns it
	 */
	public double mxStrToDouble(String mxval) throws MatrixException {
		Number val = session.getMxDecimalFormat().parse(mxval, new ParsePosition(0));
		if (val == null){
			throw new MatrixException("Unable to parse {" + mxval + "}");
		}
		return val.doubleValue();
	}

	/**
	 * converst a sequence of Mx attribute string representations into an sequence of <i>IPML floats</i> and returns it
	 */
	public double[] mxStrToDouble(StringList mxvals) throws MatrixException {
		if (mxvals == null) return null;
		
		int len = mxvals.size();
		double[] ret = new double[len];

		for (int i = 0; i < len; i++){
			ret[i] = mxStrToDouble((String) mxvals.get(i));
		}
		
		return ret;
	}
	
	//
	// IPMLInt
	//
	
	/**
	 * converst a Mx attribute string representation into an <i>IPML int</i> and returns it
	 */
	public int mxStrToInt(String mxval) {
		// A value that is not an integer throws NumberFormatException, not MatrixException.
		int val = Integer.parseInt(mxval);
		return val;
	}

	/**
	 * converst a sequence of Mx attribute string representations into an sequence of <i>IPML ints</i> and returns it
	 */
	public int[] mxStrToInt(StringList mxvals) {
		if (mxvals == null) return null;
		
		int len = mxvals.size();
		int[] ret = new int[len];
		for (int i = 0; i < len; i++){
			ret[i] = mxStrToInt((String) mxvals.get(i));
		}
		
		return ret;
	}
	
	//
	// IPMLDate
	// 
	
	/**
	 * converst a Mx attribute string representation into an <i>IPML date</i> and returns it
	 */
	public Date mxStrToDate(String mxval) throws MatrixException {
		// An empty string yields null instead of a parse error, so callers must handle a null
		// Date.
		if (mxval.length() != 0) {
			
			Date ret = session.getMxDateFormat().parse(mxval, new ParsePosition(0));
			if (ret == null){
				throw new MatrixException("Unable to parse {" + mxval + "}");
			}
			return ret;
		}
		return null;
	}

	/**
	 * converst a sequence of Mx attribute string representations into an sequence of <i>IPML dates</i> and returns it
	 */
	public Date[] mxStrToDate(StringList mxvals) throws MatrixException {
		if (mxvals == null) return null;
		
		int len = mxvals.size();
		Date[] ret = new Date[len];
		for (int i = 0; i < len; i++){
			ret[i] = mxStrToDate((String) mxvals.get(i));
		}
		
		return ret;
	}	

	//
	// IPMLString
	//

	/**
	 * converst a Mx attribute string representation into an <i>IPML string</i> and returns it
	 */
	public String mxStrToString(String mxval) {
		return mxval;
	}

	/**
	 * converst a sequence of Mx attribute string representations into an sequence of <i>IPML strings</i> and returns it
	 */
	public String[] mxStrToString(StringList mxvals) {
		if (mxvals == null) return null;
		
		// Every element must be a String, or toArray throws ArrayStoreException.
		return (String[]) mxvals.toArray(new String[mxvals.size()]);
	}

}
