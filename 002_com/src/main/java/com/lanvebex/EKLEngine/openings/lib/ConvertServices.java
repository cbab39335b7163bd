/*
 * Converts attribute values between the database form and knowledge-engine values (IKweValue), in
 * both directions. The attribute's dictionary adapter decides whether the attribute is an enum and
 * which type code applies. On the way in, convertAttrValueToIKweValue sends Strings and other
 * objects to two private overloads, and convertListValueToIKweValue builds a KWE List by
 * converting each element through it. On the way out, four methods produce either text or boxed
 * objects, for single values or lists. Absent values become the dictionary constant "NULL" inward
 * and Java null outward. The only shared state is the logger.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class implements services to convert IKweValue to/from Java classes
 */
public abstract class ConvertServices extends Object {
	
	// initialize logger
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ConvertServices.class);

	/**
	 * This method convert object (specific to attribute type,  Enum or List) attribute value to IKweValue
	 */
	public static IKweValue convertAttrValueToIKweValue(Context context, Object attrValue, IPLMDictionaryAttributeAdapter attrAdapter, boolean shouldIgnoreTimeZone) throws KweValueException {
		// Delegates with shouldAllowEmptyVal false, so an empty string on the default type-code
		// branch becomes the "NULL" constant rather than an empty string value.
		return convertAttrValueToIKweValue(context, attrValue, attrAdapter, shouldIgnoreTimeZone, false);
	}
	/**
	 * This method convert object (specific to attribute type,  Enum or List) attribute value to IKweValue
	 */
	public static IKweValue convertAttrValueToIKweValue(Context context, Object attrValue, IPLMDictionaryAttributeAdapter attrAdapter, boolean shouldIgnoreTimeZone, boolean shouldAllowEmptyVal) throws KweValueException {
		LOGGER.debug("ConvertServices::convertAttrValueToIKweValue input : ", attrValue, attrAdapter);
		IKweValue ret = null;
		if(attrValue != null) {
			// The runtime class picks the path: a String is parsed from text, while any other
			// object is cast to the boxed class its attribute type code expects.
			if(attrValue instanceof String) {
				ret = convertSingleAttrValueToIKweValue(context, (String) attrValue, attrAdapter, shouldIgnoreTimeZone, shouldAllowEmptyVal);
			} else {
				ret = convertSingleAttrValueToIKweValue(context, attrValue, attrAdapter, shouldIgnoreTimeZone);
			}
		} else {
			// A Java null maps straight to the dictionary's "NULL" constant, as do empty inputs
			// further down.
			ret = KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
		}
		LOGGER.debug("ConvertServices::convertAttrValueToIKweValue output : ", ret);
		return ret;
	}

	/**
	 * This method convert object (specific to attribute type,  Enum or List) attribute value to IKweValue
	 */
	public static IKweValue convertAttrValueToIKweValue(Context context, Object attrValue, IPLMDictionaryAttributeAdapter attrAdapter) throws KweValueException {
		// Both flags default to false, so dates are parsed with the context's default date format
		// and empty strings become "NULL".
		return convertAttrValueToIKweValue(context, attrValue, attrAdapter, false, false);
	}

	/**
	 * This method convert object array (Enum or List) attribute value to IKweValue
	 */
	public static IKweValue convertListValueToIKweValue(Context context, Object[] attrValues, IPLMDictionaryAttributeAdapter attrAdapter, boolean shouldIgnoreTimeZone) throws KweValueException {
		
		LOGGER.debug("ConvertServices::convertListValueToIKweValue inputs : ", attrValues, attrAdapter);
		IKweValue ret = null;
		if(attrValues != null) {
			int attrNumber = attrValues.length;
			// Only the first element is checked, so ["", "a"] returns "NULL" as a whole, while
			// ["a", ""] gives a two-item list whose second item is "NULL".
			if(attrNumber == 0 || attrValues[0] == null || "".equals(attrValues[0])) { 
				LOGGER.debug("convertListValueToIKweValue : returning null");
				return KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
			}
			// createNonNullValue with null content yields an empty List, whose IKweList instance
			// is filled below.
			ret = KweInterfacesServices.getKweDictionary().findType(context, "List").createNonNullValue(context, null);
			IKweList list = (IKweList)ret.instanceValue();
			for(int i=0; i<attrNumber; i++) {
				// KWE list positions start at 1, so array index i goes to position i+1. Each
				// element uses the four-argument overload, so shouldAllowEmptyVal is false for
				// every element.
				list.InsertItem(i+1, convertAttrValueToIKweValue(context, attrValues[i], attrAdapter, shouldIgnoreTimeZone));
			}
		} else {
			ret = KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
		}
		LOGGER.debug("ConverServices::convertListValueToIKweValue output : ", ret);
		return ret;
	}

	/**
	 * This method convert object array (Enum or List) attribute value to IKweValue
	 */
	public static IKweValue convertListValueToIKweValue(Context context, Object[] attrValues, IPLMDictionaryAttributeAdapter attrAdapter) throws KweValueException {
		return convertListValueToIKweValue(context, attrValues, attrAdapter,false); 
	}

	/**
	 * This method convert string (specific to attribute type,  Enum or List) attribute value to IKweValue
	 */
	private static IKweValue convertSingleAttrValueToIKweValue(Context context, String attrValue, IPLMDictionaryAttributeAdapter attrAdapter, boolean shouldIgnoreTimeZone, boolean shouldAllowEmptyVal) {
		IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();

		LOGGER.debug("ConverServices::convertSingleAttrValueToIKweValue inputs : ", attrValue, attrAdapter);
		IKweValue value = null;
		if(null == attrValue) {
			value = KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
		} else if (attrAdapter.isEnumType(context)) {
			if(attrValue.isEmpty()) {
				value = KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
			} else {
				String enumValue = attrAdapter.getEnumValue(context, Integer.parseInt(attrValue));
				String enumCustomType = attrAdapter.getEnumType(context);
				
				// A non-empty custom enum type name makes the value an instance of that KWE type.
				// An empty name yields a plain string value holding the enum text.
				if (!"".equals(enumCustomType)) {
					IKweType enumType = KweInterfacesServices.getKweDictionary().findType(context, enumCustomType);
					
					// An unknown custom type is logged and mapped to "NULL" instead of failing the
					// conversion. The early return skips the output debug log.
					if (enumType == null) {
						LOGGER.error("KweInterfacesServices.getKweDictionary().findType returned null for type " + enumCustomType);
						value = KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
						return value;
					}
					value = enumType.createNonNullValue(context, enumValue);
				} else {
					value = kweValueFactory.createString(context, enumValue);
				}
			}
		} else {
			try {
				// Each case pairs a type code with the factory call it uses: 1 boolean, 2 integer,
				// 3 real, 9 date; any other code keeps the text as a string. A parse failure
				// inside, such as "abc" for code 2, is rethrown wrapped in RuntimeException.
				switch(attrAdapter.getAttributeType(context)) {
				case 1:
					// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or
					// "1" give false without error.
					value = attrValue.isEmpty() ? KweInterfacesServices.getKweDictionary().findConstant(context, "NULL") : kweValueFactory.createBoolean(context, Boolean.valueOf(attrValue).booleanValue());
					break;
				case 2:
					value = attrValue.isEmpty() ? KweInterfacesServices.getKweDictionary().findConstant(context, "NULL") : kweValueFactory.createInteger(context, Integer.parseInt(attrValue));
					break;
				case 3:
					value = attrValue.isEmpty() ? KweInterfacesServices.getKweDictionary().findConstant(context, "NULL") : kweValueFactory.createReal(context, Double.parseDouble(attrValue));
					break;
				case 9:
					SimpleDateFormat sdf = MatrixPLMQL.GetDefaultDateFormat(context);
					if(!attrValue.isEmpty()) {
						Date date = null;
						if(shouldIgnoreTimeZone) {
							// With shouldIgnoreTimeZone the text is epoch seconds scaled to
							// milliseconds, so "120" becomes 120000 ms. Text with a fraction, or
							// date text, fails Long.parseLong.
							Long epochInMillisecond = Long.parseLong(attrValue)*1000;
							date = new Date(epochInMillisecond);
						} else {
							// Otherwise the text must match the context's default date format, and
							// a ParseException is wrapped below.
							date = sdf.parse(attrValue);
						}
						value = kweValueFactory.createDate(context, date);
					} else {
						value = KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
					}
					break;
				default:
					// Only here does shouldAllowEmptyVal matter: when true, "" becomes an empty
					// string value instead of "NULL".
					value = !shouldAllowEmptyVal && attrValue.isEmpty()? KweInterfacesServices.getKweDictionary().findConstant(context, "NULL") : kweValueFactory.createString(context, attrValue);
				}
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		}

		LOGGER.debug("ConverServices::convertSingleAttrValueToIKweValue output : ", value);
		return value;
	}


	/**
	 * This method converts IKweValue attribute value to String
	 */
	public static String convertKweValueToM1Value(Context context, IPLMDictionaryAttributeAdapter attriAdapter, IKweValue value) throws MatrixException, KweValueException {
		
		String m1Value = null;
		LOGGER.debug("ConverServices::convertKweValueToM1Value inputs : ", value, attriAdapter);
		
		// A Java null or a KWE null value leaves the result as Java null, so callers get null, not
		// "", for absent values.
		if(null != value && !value.isNull()) {
			// get Attribute type
			int attrType = attriAdapter.getAttributeType(context);
			
			// check if Attribute is Enum type
			if(attriAdapter.isEnumType(context)) {
				// The enum text is mapped back to its integer index, the inverse of getEnumValue
				// on the way in. A result of -1 marks text not in the enum and aborts with an
				// exception naming the attribute.
				int enumInt = attriAdapter.getEnumInt(context, value.stringValue());
				if(enumInt == -1)
				{
					throw new RuntimeException("SetAttributeFailed  '"+attriAdapter.getName(context) + "' with incorrect Enumeration value '"+value.asString());
				}
				m1Value = Integer.toString(enumInt);
			} else {
				switch (attrType) {
				case 1: {
					// The text forms come from Boolean.toString, Integer.toString and
					// Double.toString, so a real of 2 becomes "2.0".
					m1Value = Boolean.toString(value.booleanValue());
					break;
				}

				case 2: {
					m1Value = Integer.toString(value.intValue());
					break;
				}

				case 3: {
					m1Value = Double.toString(value.realValue());
					break;
				}
				case 9: {
					// Dates are written with the context's default date format. A non-null KWE
					// value with no date gives "" rather than null.
					Date dValue = value.dateValue();
					if(null != dValue) {
						SimpleDateFormat sdf = MatrixPLMQL.GetDefaultDateFormat(context);
						m1Value = sdf.format(dValue);
					}else {
						m1Value = "";
					}
					break;
				}
				default: {
					m1Value = value.stringValue();
					// A fresh buffer is passed to checkAttributeLength, and its content appears
					// after "Max Length=" in the error. A string that fails the check aborts the
					// conversion.
					StringBuffer msg_size = new StringBuffer();
					if(false == MatrixPLMQL.checkAttributeLength(context, attriAdapter, m1Value, msg_size))
					{
						throw new RuntimeException("SetAttributeFailed  '"+attriAdapter.getName(context) + "' value with '"+m1Value+"' : Max Length="+msg_size);
					}
					break;
				}
				}
			} 
		}
		LOGGER.debug("ConverServices::convertKweValueToM1Value output : ", m1Value);
		return m1Value;
	}

	/**
	 * This method converts IKweValue array/list attribute value to String Array
	 */
	public static String[] convertListKweValueToM1Value(Context context, IPLMDictionaryAttributeAdapter attriAdapter, IKweValue value) throws MatrixException, KweValueException {
		
		String[] m1Value = null;
		
		LOGGER.debug("ConverServices::convertListKweValueToM1Value inputs : ", value, attriAdapter);
		// Only a Java null value returns null. Any other value is cast to IKweList, so it must
		// hold a list.
		if(null != value) {
			IKweList list = (IKweList) value.instanceValue();
			
			int size=list.GetSize(); 
			// The array has one slot per list item in the same order, with item i of the 1-based
			// list going to slot i-1.
			m1Value=new String[size];
			
			// get Attribute type
			int attrType = attriAdapter.getAttributeType(context);
			
			// check if Attribute is Enum type
			if(attriAdapter.isEnumType(context)) {
				
				// A null item stays null in the array, so positions line up with the list. Any
				// enum text not found aborts the whole conversion, and no partial array is
				// returned.
				for(int i=1; i<=size; i++) {
					if(list.GetItem(i).isNull() != true) {
						int enumInt = attriAdapter.getEnumInt(context, list.GetItem(i).stringValue());
						if(enumInt == -1)
						{
							throw new RuntimeException("SetAttributeFailed  '"+attriAdapter.getName(context) + "' with incorrect Enumeration value '"+list.GetItem(i).asString());
						}
						m1Value[i-1] = Integer.toString(enumInt);
					}else {
						m1Value[i-1] = null;
					}
				}
			} else {
				switch (attrType) {
				case 1: {
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							m1Value[i-1] = Boolean.toString(list.GetItem(i).booleanValue());
						}else {
							m1Value[i-1] = null;
						}
					}
					break;
				}
	
				case 2: {
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							m1Value[i-1] = Integer.toString(list.GetItem(i).intValue());
						}else {
							m1Value[i-1] = null;
						}
					}
					break;
				}
	
				case 3: {
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							m1Value[i-1] = Double.toString(list.GetItem(i).realValue());
						}else {
							m1Value[i-1] = null;
						}
					}
					break;
				}
				case 9: {
					// One formatter is fetched before the loop and reused for every item.
					SimpleDateFormat sdf = MatrixPLMQL.GetDefaultDateFormat(context);
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							Date dValue = list.GetItem(i).dateValue();
							if(null != dValue) {
								m1Value[i-1] = sdf.format(dValue);
							}else {
								// A non-null item with no date becomes "", distinct from the null
								// written for null items.
								m1Value[i-1] = "";
							}
						}else {
							m1Value[i-1] = null;
						}
					}
				
					break;
				}
				default: {
					String tempVal = null;
					// A new buffer is made for each item, so one item's length message does not
					// carry into the next.
					StringBuffer msg_size = null;
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							tempVal = list.GetItem(i).stringValue();
							msg_size = new StringBuffer();
							if(false == MatrixPLMQL.checkAttributeLength(context, attriAdapter, tempVal, msg_size))
							{
								throw new RuntimeException("SetAttributeFailed  '"+attriAdapter.getName(context) + "' value with '"+tempVal+"' : Max Length="+msg_size);
							}
							m1Value[i-1] = tempVal;
						}else {
							m1Value[i-1] = null;
						}
					}
					break;
				}
				}
			} 
		}
		LOGGER.debug("ConverServices::convertListKweValueToM1Value output : ", (Object) m1Value);
		return m1Value;
	}

	/**
	 * This method convert object (specific to attribute type,  Enum or List) attribute value to IKweValue
	 */
	private static IKweValue convertSingleAttrValueToIKweValue(Context context, Object attrValue, IPLMDictionaryAttributeAdapter attrAdapter, boolean shouldIgnoreTimeZone) {
		IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();

		LOGGER.debug("ConverServices::convertSingleAttrValueToIKweValue inputs : ", attrValue, attrAdapter);
		IKweValue value = null;
		// An empty toString() counts as absent, so "" or any object printing as "" gives "NULL"
		// before any type check.
		if(null == attrValue || attrValue.toString().equalsIgnoreCase("")) {
			value = KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
		}else if (attrAdapter.isEnumType(context) && 
				attrValue instanceof Integer) {
			String enumValue = attrAdapter.getEnumValue(context, (Integer)attrValue);
			String enumCustomType = attrAdapter.getEnumType(context);
			
			if (!"".equals(enumCustomType)) {
				IKweType enumType = KweInterfacesServices.getKweDictionary().findType(context, enumCustomType);
				// As in the String overload, an unknown custom type logs an error and yields
				// "NULL", but here the output log still runs.
				if (enumType == null) {
					LOGGER.error("KweInterfacesServices.getKweDictionary().findType returned null for type " + enumCustomType);
					value = KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
				} else {
					value = enumType.createNonNullValue(context, enumValue);
				}
			} else {
				value = kweValueFactory.createString(context, enumValue);
			}
		} else {
			try {
				switch(attrAdapter.getAttributeType(context)) {
					case 1:
						// The casts need exact boxed classes: an Integer for code 3, or a Long for
						// code 2, throws ClassCastException, which is wrapped in RuntimeException
						// below.
						value = kweValueFactory.createBoolean(context, (Boolean)attrValue);
						break;
					case 2:
						value = kweValueFactory.createInteger(context, (Integer)attrValue);
						break;
					case 3:
						value = kweValueFactory.createReal(context, (Double)attrValue);
						break;
					case 9:
						SimpleDateFormat sdf = MatrixPLMQL.GetDefaultDateFormat(context);
						// The date is read from toString(). With shouldIgnoreTimeZone, a Long 120
						// gives "120" and then 120000 ms; otherwise the text is parsed with the
						// default date format.
						String date = attrValue.toString();
						if(!"".equalsIgnoreCase(date)) {
							if(shouldIgnoreTimeZone) {
								Long epochInMillisecond = Long.parseLong(date)*1000;
								value = kweValueFactory.createDate(context, new Date(epochInMillisecond));
							}
							else { 
								value = kweValueFactory.createDate(context, sdf.parse(date));
							}
						} else {
							value = KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
						}
						
						break;
					default:
						value = kweValueFactory.createString(context, attrValue.toString());
				}
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		}

		LOGGER.debug("ConverServices::convertSingleAttrValueToIKweValue output : ", value);
		return value;
	}


	/**
	 * This method converts IKweValue attribute value to Object
	 */
	public static Object convertKweValueToM1ObjectValue(Context context, IPLMDictionaryAttributeAdapter attriAdapter, IKweValue value) throws MatrixException, KweValueException {
		
		Object m1Value = null;
		StringBuffer msg_size = null;
		LOGGER.debug("ConverServices::convertKweValueToM1ObjectValue inputs : ", value, attriAdapter);
		
		// Null or KWE-null values return Java null, as in the String variant.
		if(null != value && !value.isNull()) {
			// get Attribute type
			int attrType = attriAdapter.getAttributeType(context);
			// check if Attribute is Enum type
			if(attriAdapter.isEnumType(context)) {
				int enumInt = attriAdapter.getEnumInt(context, value.stringValue());
				if(enumInt == -1)
				{
					throw new RuntimeException("SetAttributeFailed  '"+attriAdapter.getName(context) + "' with incorrect Enumeration value '"+value.asString());
				}
				// Autoboxing stores the enum index as an Integer. Codes 1, 2 and 3 likewise yield
				// Boolean, Integer and Double objects.
				m1Value = enumInt;
			} else {
				switch (attrType) {
				case 1: {
					m1Value = value.booleanValue();
					break;
				}
	
				case 2: {
					m1Value = value.intValue();
					break;
				}
	
				case 3: {
					m1Value = value.realValue();
					break;
				}
				case 9: {
					Date dValue = value.dateValue();
					if(null != dValue) {
						// Dates go out as epoch-seconds text, the same form that
						// shouldIgnoreTimeZone accepts on input. Integer division drops the
						// remainder, so 120999 ms becomes "120".
						m1Value = (Long.valueOf(dValue.getTime()/1000)).toString();
					}else {
						m1Value = "";
					}
					break;
				}
				default: {
					m1Value = value.asString();
					msg_size = new StringBuffer();
					// The length check gets a fresh buffer whose content fills the "Max Length="
					// part of the error.
					if(false == MatrixPLMQL.checkAttributeLength(context, attriAdapter, (String)m1Value, msg_size))
					{
						throw new RuntimeException("SetAttributeFailed  '"+attriAdapter.getName(context) + "' value with '"+m1Value+"' : Max Length="+msg_size);
					}
					break;
				}
				}
			} 
		}
		LOGGER.debug("ConverServices::convertKweValueToM1ObjectValue output : ", m1Value);
		return m1Value;
	}


	/**
	 * This method converts IKweValue array/list attribute value to Object Array
	 */
	public static Object[] convertListKweValueToM1ObjectValue(Context context, IPLMDictionaryAttributeAdapter attriAdapter, IKweValue value) throws MatrixException, KweValueException {
		
		Object[] m1Value = null;
		
		LOGGER.debug("ConverServices::convertListKweValueToM1ObjectValue inputs : ", value, attriAdapter);
		if(null != value) {
			IKweList list = (IKweList) value.instanceValue();
			
			int size=list.GetSize(); 
			// Slots for null items are never assigned, so they keep the null they had when the
			// array was created.
			m1Value = new Object[size];
			
			// get Attribute type
			int attrType = attriAdapter.getAttributeType(context);
			
			// check if Attribute is Enum type
			if(attriAdapter.isEnumType(context)) {
				
				for(int i=1; i<=size; i++) {
					if(list.GetItem(i).isNull() != true) {
						int enumInt = attriAdapter.getEnumInt(context, list.GetItem(i).stringValue());
						if(enumInt == -1)
						{
							throw new RuntimeException("SetAttributeFailed  '"+attriAdapter.getName(context) + "' with incorrect Enumeration value '"+value.asString());
						}
						// The enum index is stored boxed as an Integer at slot i-1, matching the
						// 1-based list position i.
						m1Value[i-1] = enumInt;
					}
				}
			} else {
				switch (attrType) {
				case 1: {
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							m1Value[i-1] = list.GetItem(i).booleanValue();
						}
					}
					break;
				}
	
				case 2: {
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							m1Value[i-1] = list.GetItem(i).intValue();
						}
					}
					break;
				}
	
				case 3: {
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							m1Value[i-1] = list.GetItem(i).realValue();
						}
					}
					break;
				}
				case 9: {
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							Date dValue = list.GetItem(i).dateValue();
							if(null != dValue) {
								// This uses the same seconds conversion as the single-object form.
								// Null items stay null, and non-null items without a date become
								// "".
								m1Value[i-1] = Long.valueOf(dValue.getTime()/1000).toString();
							}else {
								m1Value[i-1] = "";
							}
						}
					}
				
					break;
				}
				default: {
					String tempVal = null;
					StringBuffer msg_size = null;
					for(int i=1; i<=size; i++) {
						if(list.GetItem(i).isNull() != true) {
							tempVal = list.GetItem(i).stringValue();
							msg_size = new StringBuffer();
							if(false == MatrixPLMQL.checkAttributeLength(context, attriAdapter, tempVal, msg_size))
							{
								throw new RuntimeException("SetAttributeFailed  '"+attriAdapter.getName(context) + "' value with '"+tempVal+"' : Max Length="+msg_size);
							}
							// Each string that passes its length check is stored as is. The first
							// one that fails aborts the whole list conversion.
							m1Value[i-1] = tempVal;
						}
					}
					break;
				}
				}
			} 
		}
		LOGGER.debug("ConverServices::convertListKweValueToM1ObjectValue output : ", m1Value);
		return m1Value;
	}
}
