/*
 * Wraps one value read for a selectable and converts it on demand to the type a caller asks for.
 * The constructor turns a StringList into a String[] and stores any other value as given. Scalar
 * getters return the value directly when it already has the requested type and otherwise parse it
 * as a String. Array getters do the same element by element. Dates are parsed with the session's
 * Mx date format, fetched on each call.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.itf.IValue;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class IPMLValue implements IValue {
	/* Private data */
	private final IPMLSession session;
	private final IPMLSelectable selectable;
	private Object value;
	
	/* Constructor */
	public IPMLValue(IPMLSession session, IPMLSelectable selectable, Object value) {
		this.session = session;
		this.selectable = selectable;
		
		// A StringList becomes a String[] of the same size and order, e.g. a list "a","b" gives
		// {"a","b"}; the array getters depend on this because they cast to or test for String[].
		if(value instanceof StringList) {
			this.value = new String[((StringList)value).size()];
			int index = 0;
			for(Iterator it = ((StringList)value).iterator(); it.hasNext(); index ++) {
				String item = (String)it.next();
				((String[])this.value)[index] = item;
			}
		} else{
			this.value = value;
		}
	}
	
	public IPMLSelectable getSelectable(){
		return selectable;
	}
	
	public boolean isMultiValuated() throws MatrixException {
		return selectable.isMultiValuated();
	}
	public Object getValue() throws Exception{
		return value;
	}
	public String getString() throws Exception{
		// toString is called directly, so a null value makes getString and getClob throw
		// NullPointerException.
		return value.toString();
	}
	public String getClob() throws Exception{
		return value.toString();
	}
	public Boolean getBoolean() throws Exception{
		// A value that is not a Boolean must be a String, or the cast throws ClassCastException;
		// Boolean.valueOf gives TRUE only for "true" in any case, so "1" gives FALSE.
		return value instanceof Boolean ? (Boolean)value : Boolean.valueOf((String)value);
	}
	public Integer getInteger() throws Exception{
		// Integer.valueOf throws NumberFormatException for text that is not an integer, e.g. "12"
		// gives 12 but "12.0" fails.
		return value instanceof Integer ? (Integer)value : Integer.valueOf((String)value);
	}
	public Double getDouble() throws Exception{
		return value instanceof Double ? (Double)value : Double.valueOf((String)value);
	}
	public String getBinary() throws Exception{
		return (String)value;
	}
	public Integer getEnum() throws Exception{
		return value instanceof Integer ? (Integer)value : Integer.valueOf((String)value);
	}
	public Date getDate() throws Exception{
		DateFormat format = session.getMxDateFormat();
		// Text that does not match the session's date format makes parse throw ParseException.
		return value instanceof Date ? (Date)value : format.parse((String)value);
	}
	public Object[] getValueArray() throws Exception{
		// These casts succeed only when the constructor received an array of a matching type or a
		// StringList.
		return (Object[])value;
	}
	public String[] getStringArray() throws Exception{
		return (String[])value;
	}
	public String[] getClobArray() throws Exception{
		return (String[])value;
	}
	
	public Boolean[] getBooleanArray() throws Exception{
		Boolean[] array = null;
		// Returns null when the value is neither a Boolean[] nor a String[]; null elements stay
		// null instead of becoming FALSE.
		if(value instanceof Boolean[]){
			array = (Boolean[])value;
		} else if(value instanceof String[]){
			String[] src = (String[])value;
			array = new Boolean[src.length];
			for(int i=0; i<src.length; i++){
				array[i] = (null != src[i]) ? Boolean.valueOf(src[i]) : null;
			}
		}
		
		return array;
	}
	public Integer[] getIntegerArray() throws Exception{
		Integer[] array = null;
		if(value instanceof Integer[]){
			array = (Integer[])value;
		} else if(value instanceof String[]){
			String[] src = (String[])value;
			array = new Integer[src.length];
			for(int i=0; i<src.length; i++){
				array[i] = (null != src[i]) ? Integer.valueOf(src[i]) : null;
			}
		}
		
		return array;
	}
	
	public Double[] getDoubleArray() throws Exception{
		Double[] array = null;
		if(value instanceof Double[]){
			array = (Double[])value;
		} else if(value instanceof String[]){
			String[] src = (String[])value;
			array = new Double[src.length];
			for(int i=0; i<src.length; i++){
				array[i] = (null != src[i]) ? Double.valueOf(src[i]) : null;
			}
		}
		
		return array;
	}
	public String[] getBinaryArray() throws Exception{
		return (String[])value;
	}
	
	public Integer[] getEnumArray() throws Exception{
		Integer[] array = null;
		if(value instanceof Integer[]){
			array = (Integer[])value;
		} else if(value instanceof String[]){
			String[] src = (String[])value;
			array = new Integer[src.length];
			for(int i=0; i<src.length; i++){
				array[i] = (null != src[i]) ? Integer.valueOf(src[i]) : null;
			}
		}
		
		return array;
	}
	
	public Date[] getDateArray() throws Exception{
		Date[] array = null;
		if(value instanceof Date[]){
			array = (Date[])value;
		} else if(value instanceof String[]){
			DateFormat format = session.getMxDateFormat();
			String[] src = (String[])value;
			array = new Date[src.length];
			for(int i=0; i<src.length; i++){
				// All elements share one format instance; the first element that cannot be parsed
				// ends the call with ParseException.
				array[i] = (null != src[i]) ? format.parse(src[i]) : null;
			}
		}
		
		return array;		
	}
}
