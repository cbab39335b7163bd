/*
 * Converts attribute values between the plain values a business object stores (strings or boxed
 * objects) and knowledge-engine values, driven by each attribute's dictionary definition and its
 * simple type from getType. On the read side, convertAttrValueToIKweValue sends String input to
 * one single-value parser and any other object to another, and the list variant calls it once per
 * element. On the write side, convertKweValueToM1Value yields strings and
 * convertKweValueToM1ObjectValue yields boxed objects, and each has a list variant that walks a
 * 1-based knowledge list. Integers with a range are stored as 1-based positions in the authorized
 * values, while enumerations are stored as 0-based positions. A null input becomes the dictionary
 * constant "NULL" when reading, and a null or NULL-valued knowledge value gives null when writing.
 */
package com.lanvebex.i3dx.kwe.util;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil.IPLMDictionarySimpleType;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class offers conversion methods between kwe values and the string or
 * object values usable for BusObject attributes.
 */
public abstract class ConvertServices {

	/**
	 * Shared by all converters to log inputs and outputs at debug level, and to log an enumeration
	 * type the dictionary cannot find at error level.
	 */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(ConvertServices.class);

	/**
	 * Keeps the caller's inSec flag and treats an empty string as NULL for string-like attributes,
	 * because emptyStringIsValue is passed as false.
	 */
	public static IKweValue convertAttrValueToIKweValue(final Context ctx, final Object attrValue,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition, final boolean inSec)
					throws KweValueException {
		return convertAttrValueToIKweValue(ctx, attrValue, attributeTypeDefinition, inSec, false);
	}

	/**
	 * Main read entry point: null becomes the NULL constant, and any other input is routed by its
	 * runtime class. emptyStringIsValue only reaches the String parser and only matters in its
	 * fallback branch for string-like types. Conversion failures inside the parsers come back as
	 * RuntimeException rather than KweValueException.
	 */
	public static IKweValue convertAttrValueToIKweValue(final Context ctx, final Object attrValue,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition, final boolean inSec,
			final boolean emptyStringIsValue) throws KweValueException {
		LOGGER.debug("ConvertServices::convertAttrValueToIKweValue input : {} {}", attrValue, attributeTypeDefinition);
		IKweValue res = null;
		if (null != attrValue) {
			// The routing matters: a String "12" for an integer attribute is parsed, whereas an
			// Integer 12 goes to the object overload and is cast instead.
			if (attrValue instanceof String) {
				res = ConvertServices.convertSingleAttrValueToIKweValue(ctx, (String) attrValue,
						attributeTypeDefinition, inSec, emptyStringIsValue);
			} else {
				res = ConvertServices.convertSingleAttrValueToIKweValue(ctx, attrValue, attributeTypeDefinition, inSec);
			}
		} else {
			res = KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
		}
		LOGGER.debug("ConvertServices::convertAttrValueToIKweValue output : {}", res);
		return res;
	}

	/**
	 * Defaults: dates are read as formatted text rather than epoch seconds, and an empty string
	 * reads as NULL.
	 */
	public static IKweValue convertAttrValueToIKweValue(final Context ctx, final Object attrValue,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition) throws KweValueException {
		return convertAttrValueToIKweValue(ctx, attrValue, attributeTypeDefinition, false, false);
	}

	/**
	 * Builds a knowledge List from an attribute's multiple values, converting each element with
	 * the four-argument overload, so emptyStringIsValue is always false for elements. Only the
	 * first element decides whether the whole list is NULL. Later empty or null elements are
	 * converted one by one into per-element values.
	 */
	public static IKweValue convertListValueToIKweValue(final Context ctx, final Object[] attrListValue,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition, final boolean inSec)
					throws KweValueException {
		LOGGER.debug("ConvertServices::convertListValueToIKweValue inputs : {} {}", attrListValue,
				attributeTypeDefinition);
		IKweValue rv = null;
		if (null != attrListValue) {
			final int size = attrListValue.length;
			// For example, {"", "a"} gives NULL for the whole list, while {"a", ""} gives a
			// two-item list whose second item is converted from "".
			if (size == 0 || attrListValue[0] == null || "".equals(attrListValue[0])) {
				LOGGER.debug("convertListValueToIKweValue : returning null");
				return KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
			}
			// Creates an empty list through the dictionary's "List" type and fills it through the
			// IKweList returned by instanceValue.
			rv = KweInterfacesServices.getKweDictionary().findType(ctx, "List").createNonNullValue(ctx, null);
			final IKweList kweList = (IKweList) rv.instanceValue();
			for (int i = 0; i < size; i++) {
				// InsertItem positions are 1-based, so array slot i goes to list position i + 1,
				// matching the GetItem(1..size) loops in the list writers.
				kweList.InsertItem(i + 1, convertAttrValueToIKweValue(ctx, attrListValue[i],
						attributeTypeDefinition, inSec));
			}
		} else {
			rv = KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
		}
		LOGGER.debug("ConverServices::convertListValueToIKweValue output : {}", rv);
		return rv;
	}

	/**
	 * Defaults inSec to false, so date elements are parsed as formatted text.
	 */
	public static IKweValue convertListValueToIKweValue(final Context ctx, final Object[] attrListValue,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition) throws KweValueException {
		return convertListValueToIKweValue(ctx, attrListValue, attributeTypeDefinition, false);
	}

	/**
	 * Parses a stored string according to the attribute's simple type. Most typed branches map ""
	 * to the NULL constant. Any parse error, cast error or bad list index is caught below and
	 * rethrown wrapped in a RuntimeException. When an enum type lookup fails, it logs and returns
	 * NULL early, skipping the output debug log.
	 */
	private static IKweValue convertSingleAttrValueToIKweValue(final Context ctx, final String attrValue,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition, final boolean inSec,
			final boolean emptyStringIsValue) {
		IKweValue rv = null;
		final IKweValueFactory valueFactory = KweInterfacesServices.getKweValueFactory();
		LOGGER.debug("ConverServices::convertSingleAttrValueToIKweValue inputs : {} {}", attrValue,
				attributeTypeDefinition);
		if (null != attrValue) {
			try {
				final int type = attributeTypeDefinition.getType(ctx);
				// Boolean.valueOf is true only for "true" in any letter case; any other non-empty
				// text, such as "1" or "yes", becomes false.
				if (type == IPLMDictionarySimpleType.BOOLEAN.toInt()) {
					rv = attrValue.isEmpty() ? KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL")
							: valueFactory.createBoolean(ctx, Boolean.valueOf(attrValue));
				} else if (type == IPLMDictionarySimpleType.INTEGER.toInt()) {
					// With a range defined, the stored integer is a 1-based position into the
					// authorized values: "2" selects the second value. "0" or a number past the
					// list size throws, and the catch below wraps it.
					if (attributeTypeDefinition.hasRangeDefined(ctx)) {
						if (attrValue.isEmpty()) {
							rv = KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
						} else {
							final int val = Integer.parseInt(attrValue);
							final String strval = (String) attributeTypeDefinition.getAuthorizedValues(ctx).get(val - 1);
							// A non-null, non-empty enum name builds the value from that
							// dictionary type; otherwise the authorized value text itself becomes
							// a plain string value.
							final String enamename = attributeTypeDefinition.getEnumName(ctx);
							if (enamename != null && !"".equals(enamename)) {
								final IKweType enumType = KweInterfacesServices.getKweDictionary().findType(ctx, enamename);
								if (enumType == null) {
									LOGGER.error("KweInterfacesServices.getKweDictionary().findType returned null for type {}", enamename);
									return KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
								}
								rv = enumType.createNonNullValue(ctx, strval);
							} else {
								rv = valueFactory.createString(ctx, strval);
							}
						}
					} else {
						// Without a range, the text must be a whole int: "3.5", or a number
						// outside int range, throws NumberFormatException, which the catch below
						// wraps.
						rv = attrValue.isEmpty() ? KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL")
								: valueFactory.createInteger(ctx, Integer.parseInt(attrValue));
					}
				} else if (type == IPLMDictionarySimpleType.DOUBLE.toInt()) {
					rv = attrValue.isEmpty() ? KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL")
							: valueFactory.createReal(ctx, Double.parseDouble(attrValue));
				} else if (type == IPLMDictionarySimpleType.DATE.toInt()) {
					// Works on a clone of the format returned by DateFormatUtil, so parsing never
					// changes that returned instance. The clone is made even when the input is
					// empty or given in seconds.
					final SimpleDateFormat sdf = (SimpleDateFormat) DateFormatUtil.initDateFormat(ctx, Locale.US)
							.clone();
					if (!attrValue.isEmpty()) {
						Date valueDate = null;
						if (inSec) {
							// inSec input is epoch seconds, scaled to the milliseconds the Date
							// constructor expects: "86400" becomes 86400000 ms. Non-numeric text
							// throws NumberFormatException, which is wrapped below.
							final Long l = Long.parseLong(attrValue) * 1000;
							valueDate = new Date(l);
						} else {
							// Text that the locale-US format cannot parse throws ParseException,
							// which is wrapped below. The writer formats dates with the same kind
							// of format, so dates written as strings read back here.
							valueDate = sdf.parse(attrValue);
						}
						rv = valueFactory.createDate(ctx, valueDate);
					} else {
						rv = KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
					}
				} else if (type == IPLMDictionarySimpleType.ENUMERATION.toInt()) {
					if (attrValue.isEmpty()) {
						rv = KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
					} else {
						final int val = Integer.parseInt(attrValue);
						// String-input enumeration index is 0-based, as stored by the write side: "0"
						// selects the first authorized value, and a negative value or one past the
						// list size throws, which the catch below wraps in a RuntimeException.
						final String strval = (String) attributeTypeDefinition.getAuthorizedValues(ctx).get(val);
						final String enamename = attributeTypeDefinition.getEnumName(ctx);
						if ("".equals(enamename)) {
							rv = valueFactory.createString(ctx, strval);
						} else {
							final IKweType enumType = KweInterfacesServices.getKweDictionary().findType(ctx, enamename);
							if (enumType == null) {
								LOGGER.error("KweInterfacesServices.getKweDictionary().findType returned null for type {}", enamename);
								return KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
							}
							rv = enumType.createNonNullValue(ctx, strval);
						}
					}
				} else {
					// Fallback for string-like types: by default, "" reads as NULL. With
					// emptyStringIsValue set, it becomes an empty string value instead, and
					// non-empty text is always kept as is.
					rv = !emptyStringIsValue && attrValue.isEmpty()
							? KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL") : valueFactory
									.createString(ctx, attrValue);
				}
			} catch (final Exception e) {
				// Wraps every failure from the branches, so callers see an unchecked exception
				// carrying the original cause.
				throw new RuntimeException(e);
			}
		} else {
			rv = KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
		}
		LOGGER.debug("ConverServices::convertSingleAttrValueToIKweValue output : {}", rv);
		return rv;
	}

	/**
	 * Turns a knowledge value into the string stored on the attribute; a null or NULL-valued input
	 * returns null. Booleans become "true" or "false", integers become raw text or a 1-based range
	 * position, doubles come from Double.toString, dates become formatted text, enumerations
	 * become a 0-based index, and other types are checked against the maximum length.
	 */
	public static String convertKweValueToM1Value(final Context ctx,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition, final IKweValue attrKweValue)
					throws MatrixException, KweValueException {
		String valueToStore = null;
		LOGGER.debug("ConverServices::convertKweValueToM1Value inputs : {} {}", attrKweValue, attributeTypeDefinition);
		if (null != attrKweValue && !attrKweValue.isNull()) {
			final int type = attributeTypeDefinition.getType(ctx);
			if (type == IPLMDictionarySimpleType.BOOLEAN.toInt()) {
				valueToStore = Boolean.toString(attrKweValue.booleanValue());
			} else if (type == IPLMDictionarySimpleType.INTEGER.toInt()) {
				// The integer is stored as a range index when a range is defined (as the read side
				// reads it) or RangeAsEnumName is set; otherwise the raw int is stored.
				final String rangeAsEnumName = attributeTypeDefinition.getPropertyValue(ctx, "RangeAsEnumName");
				// Raw integer text is stored only when RangeAsEnumName is unset or empty and no
				// range is defined; e.g. intValue 7 is stored as "7".
				if ((rangeAsEnumName == null || rangeAsEnumName.isEmpty()) && !attributeTypeDefinition.hasRangeDefined(ctx)) {
					LOGGER.debug("ConverServices::convertKweValueToM1Value int value : {}", attrKweValue.asString());
					valueToStore = Integer.toString(attrKweValue.intValue());
				} else {
					// integer with range
					if (attributeTypeDefinition.hasRangeDefined(ctx)) {
						int found = -1;
						final List<String> rangeValues = attributeTypeDefinition.getAuthorizedValues(ctx);
						// Matching is exact and case-sensitive on asString. For authorized values
						// [Low, Mid, High], "Mid" is stored as "2", and the reader's get(2 - 1)
						// gives "Mid" back.
						for (int iRange = 0, cRange = rangeValues.size(); iRange < cRange; iRange++) {
							if (rangeValues.get(iRange).equals(attrKweValue.asString())) {
								found = iRange + 1;
								break;
							}
						}
						// A value outside the authorized list is refused rather than stored.
						if (found == -1) {
							throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName()
									+ "' with incorrect Enumeration value '" + attrKweValue.stringValue());

						}
						valueToStore = Integer.toString(found);
					} else {
						// Reached when RangeAsEnumName is set but the attribute has no range, so
						// there is no list to take a position from.
						throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName()
								+ "' with incorrect Enumeration value - No Range defined '");
					}
				}
			} else if (type == IPLMDictionarySimpleType.DOUBLE.toInt()) {
				// Large or small doubles may come out in exponent form, e.g. 1.0E7;
				// Double.parseDouble on the read side accepts that form.
				valueToStore = Double.toString(attrKweValue.realValue());
			} else if (type == IPLMDictionarySimpleType.DATE.toInt()) {
				// Uses the same cloned locale-US format that the String parser reads with. A null
				// date is stored as "", which that parser reads back as NULL.
				final Date kweValueDate = attrKweValue.dateValue();
				if (null != kweValueDate) {
					final SimpleDateFormat sdf = (SimpleDateFormat) DateFormatUtil.initDateFormat(ctx, Locale.US)
							.clone();
					valueToStore = sdf.format(kweValueDate);
				} else {
					valueToStore = "";
				}
			} else if (type == IPLMDictionarySimpleType.ENUMERATION.toInt()) {
				// Enumerations are stored 0-based: for [Low, Mid, High], "High" is stored as "2",
				// whereas the same list as an integer range would give "3".
				int found = -1;
				final List<String> rangeValues = attributeTypeDefinition.getAuthorizedValues(ctx);
				for (int i = 0, c = rangeValues.size(); i < c; i++) {
					if (rangeValues.get(i).equals(attrKweValue.stringValue())) {
						found = i;
						break;
					}
				}
				if (found == -1) {
					throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName()
							+ "' with incorrect Enumeration value '" + attrKweValue.asString());
				} else {
					valueToStore = Integer.toString(found);
				}
			} else { // "string" value (which includes values of any length, including empty string)
				valueToStore = attrKweValue.stringValue();
				// A maximum length of zero or less means no limit. With a maximum of 5, "abcde"
				// passes and "abcdef" throws.
				if (attributeTypeDefinition.getMaxLength(ctx) > 0
						&& valueToStore.length() > attributeTypeDefinition.getMaxLength(ctx)) {
					throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName()
							+ "' value with '" + valueToStore + "' : Max Length="
							+ attributeTypeDefinition.getMaxLength(ctx));
				}
			}
		}
		LOGGER.debug("ConverServices::convertKweValueToM1Value output : {}", valueToStore);
		return valueToStore;
	}

	/**
	 * Converts a knowledge list into one string per item, in list order. A null input returns null
	 * and an empty list returns an empty array. Each item goes through convertKweValueToM1Value,
	 * so NULL items become null entries. The input must hold an IKweList instance.
	 */
	public static String[] convertListKweValueToM1Value(final Context ctx,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition, final IKweValue attrKweListValue)
					throws MatrixException, KweValueException {
		String[] result = null;
		LOGGER.debug("ConverServices::convertListKweValueToM1Value inputs : {}", attrKweListValue, attributeTypeDefinition);
		if (null != attrKweListValue) {
			final IKweList kweList = (IKweList) attrKweListValue.instanceValue();
			final int size = kweList.GetSize();
			result = new String[size];
			// GetItem is 1-based, so item i is written to array slot i - 1.
			for (int i = 1; i <= size; i++) {
				result[i - 1] = convertKweValueToM1Value(ctx, attributeTypeDefinition, kweList.GetItem(i));
			}
		}
		LOGGER.debug("ConverServices::convertListKweValueToM1Value output : {}", String.valueOf(result));
		return result;
	}

	/**
	 * Converts a non-String object according to the attribute's simple type by casting it to the
	 * matching boxed class. The object must already have the right class: a Long for an INTEGER
	 * attribute or an Integer for a DOUBLE attribute throws ClassCastException, which the catch
	 * below wraps.
	 */
	private static IKweValue convertSingleAttrValueToIKweValue(final Context ctx, final Object attrValue,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition, final boolean inSec) {
		IKweValue rv = null;
		final IKweValueFactory valueFactory = KweInterfacesServices.getKweValueFactory();
		LOGGER.debug("ConverServices::convertSingleAttrValueToIKweValue inputs : {} {}", attrValue, attributeTypeDefinition);
		// Any object whose toString is empty counts as NULL, before the type is even fetched.
		if (null != attrValue && !attrValue.toString().equalsIgnoreCase("")) {
			try {
				final int type = attributeTypeDefinition.getType(ctx);
				if (type == IPLMDictionarySimpleType.BOOLEAN.toInt()) {
					rv = valueFactory.createBoolean(ctx, (Boolean) attrValue);
				} else if (type == IPLMDictionarySimpleType.INTEGER.toInt()) {
					// integer with range
					if (attributeTypeDefinition.hasRangeDefined(ctx)) {
						// A range integer uses the same 1-based position as the String parser: 2
						// selects the second authorized value.
						final int val = (Integer) attrValue;
						final String strval = (String) attributeTypeDefinition.getAuthorizedValues(ctx).get(val - 1);
						final String enamename = attributeTypeDefinition.getEnumName(ctx);
						if (enamename != null && !"".equals(enamename)) {
							final IKweType enumType = KweInterfacesServices.getKweDictionary().findType(ctx, enamename);
							if (enumType == null) {
								LOGGER.error("KweInterfacesServices.getKweDictionary().findType returned null for type {}", enamename);
								return KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
							}
							rv = enumType.createNonNullValue(ctx, strval);
						} else {
							rv = valueFactory.createString(ctx, strval);
						}
					} else {
						rv = valueFactory.createInteger(ctx, (Integer) attrValue);
					}
				} else if (type == IPLMDictionarySimpleType.DOUBLE.toInt()) {
					rv = valueFactory.createReal(ctx, (Double) attrValue);
				} else if (type == IPLMDictionarySimpleType.DATE.toInt()) {
					final SimpleDateFormat sdf = (SimpleDateFormat) DateFormatUtil.initDateFormat(ctx, Locale.US)
							.clone();
					// Dates are taken from the object's text, so a Long 86400 with inSec set
					// becomes 86400000 ms. Without inSec, the text must match the locale-US
					// format.
					final String sdate = attrValue.toString();
					if (!"".equalsIgnoreCase(sdate)) {
						if (inSec) {
							final Long l = Long.parseLong(sdate) * 1000;
							rv = valueFactory.createDate(ctx, new Date(l));
						} else {
							rv = valueFactory.createDate(ctx, sdf.parse(sdate));
						}
					} else {
						rv = KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
					}
				} else if (type == IPLMDictionarySimpleType.ENUMERATION.toInt()) {
					// enumeration
					final int val = (Integer) attrValue;
					// Object input reads the enumeration index as 0-based, like the String-input
					// ENUMERATION branch and unlike the 1-based INTEGER range index; e.g. 1 selects
					// the second authorized value here.
					final String strval = (String) attributeTypeDefinition.getAuthorizedValues(ctx).get(val);
					final String enamename = attributeTypeDefinition.getEnumName(ctx);
					if (!"".equals(enamename)) {
						final IKweType enumType = KweInterfacesServices.getKweDictionary().findType(ctx, enamename);
						if (enumType == null) {
							LOGGER.error("KweInterfacesServices.getKweDictionary().findType returned null for type {}", enamename);
							return KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
						}
						rv = enumType.createNonNullValue(ctx, strval);
					} else {
						rv = valueFactory.createString(ctx, strval);
					}
				} else {
					// Any other type is stored as the object's toString text.
					rv = valueFactory.createString(ctx, attrValue.toString());
				}
			} catch (final Exception e) {
				// Wraps all failures, including bad casts and out-of-range indexes, in an
				// unchecked exception.
				throw new RuntimeException(e);
			}
		} else {
			rv = KweInterfacesServices.getKweDictionary().findConstant(ctx, "NULL");
		}
		LOGGER.debug("ConverServices::convertSingleAttrValueToIKweValue output : {}", rv);
		return rv;
	}

	/**
	 * Object counterpart of convertKweValueToM1Value: it returns a Boolean, an Integer, a Double,
	 * or a String. Unlike the string writer, the INTEGER branch ignores RangeAsEnumName and checks
	 * only hasRangeDefined, and dates become epoch-second text instead of formatted text. A null
	 * or NULL-valued input returns null.
	 */
	public static Object convertKweValueToM1ObjectValue(final Context ctx,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition, final IKweValue attrKweValue)
					throws MatrixException, KweValueException {
		Object valueToStore = null;
		LOGGER.debug("ConverServices::convertKweValueToM1ObjectValue inputs : {} {}", attrKweValue, attributeTypeDefinition);
		if (null != attrKweValue && !attrKweValue.isNull()) {
			final int type = attributeTypeDefinition.getType(ctx);
			if (type == IPLMDictionarySimpleType.BOOLEAN.toInt()) {
				valueToStore = attrKweValue.booleanValue();
			} else if (type == IPLMDictionarySimpleType.INTEGER.toInt()) {
				// With a range, the result is the 1-based Integer position: "Mid" in [Low, Mid,
				// High] gives 2. Matching uses stringValue.
				if (attributeTypeDefinition.hasRangeDefined(ctx)) {
					int found = -1;
					final List<String> rangeValues = attributeTypeDefinition.getAuthorizedValues(ctx);
					for (int i = 0, c = rangeValues.size(); i < c; i++) {
						if (rangeValues.get(i).equals(attrKweValue.stringValue())) {
							found = i + 1;
							break;
						}
					}
					if (found == -1) {
						throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName()
								+ "' with incorrect Enumeration value '" + attrKweValue.asString());
					} else {
						valueToStore = found;
					}
				} else {
					valueToStore = attrKweValue.intValue();
				}
			} else if (type == IPLMDictionarySimpleType.DOUBLE.toInt()) {
				valueToStore = attrKweValue.realValue();
			} else if (type == IPLMDictionarySimpleType.DATE.toInt()) {
				final Date kweValueDate = attrKweValue.dateValue();
				if (null != kweValueDate) {
					// Integer division drops the milliseconds (86400999 ms gives "86400"), and the
					// result is a String, not a Long. Reading back with inSec multiplies by 1000.
					valueToStore = Long.valueOf(kweValueDate.getTime() / 1000).toString();
				} else {
					valueToStore = "";
				}
			} else if (type == IPLMDictionarySimpleType.ENUMERATION.toInt()) {
				int found = -1;
				final List<String> rangeValues = attributeTypeDefinition.getAuthorizedValues(ctx);
				for (int i = 0, c = rangeValues.size(); i < c; i++) {
					if (rangeValues.get(i).equals(attrKweValue.stringValue())) {
						found = i;
						break;
					}
				}
				if (found == -1) {
					throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName()
							+ "' with incorrect Enumeration value '" + attrKweValue.asString());
				} else {
					// The result is a 0-based Integer, which the object read path casts back and
					// passes to get(val) unchanged.
					valueToStore = found;
				}
			} else {
				// Same maximum length rule as the string writer; asString supplies both the
				// checked value and the stored value.
				if (attributeTypeDefinition.getMaxLength(ctx) > 0
						&& attrKweValue.asString().length() > attributeTypeDefinition.getMaxLength(ctx)) {
					throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName() + "' value with '"
							+ attrKweValue.asString() + "' : Max Length=" + attributeTypeDefinition.getMaxLength(ctx));
				}
				valueToStore = attrKweValue.asString();
			}
		}
		LOGGER.debug("ConverServices::convertKweValueToM1ObjectValue output : {}", valueToStore);
		return valueToStore;
	}

	/**
	 * List form of convertKweValueToM1ObjectValue: it reads the type once, then loops over items
	 * 1..size into slots 0..size-1. A NULL item leaves its slot null. A null input returns null.
	 * Range and enumeration matching follow the single-value rules, throwing on the first
	 * unmatched item.
	 */
	public static Object[] convertListKweValueToM1ObjectValue(final Context ctx,
			final IPLMDictionaryCoreAttributeItf attributeTypeDefinition, final IKweValue attrKweListValue)
					throws MatrixException, KweValueException {
		Object[] result = null;
		LOGGER.debug("ConverServices::convertListKweValueToM1ObjectValue inputs : {} {}", attrKweListValue,
				attributeTypeDefinition);
		if (null != attrKweListValue) {
			final IKweList kweList = (IKweList) attrKweListValue.instanceValue();
			final int size = kweList.GetSize();
			result = new Object[size];
			final int type = attributeTypeDefinition.getType(ctx);
			if (type == IPLMDictionarySimpleType.BOOLEAN.toInt()) {
				for (int i = 1; i <= size; i++) {
					if (!kweList.GetItem(i).isNull()) {
						result[i - 1] = kweList.GetItem(i).booleanValue();
					}
				}
			} else if (type == IPLMDictionarySimpleType.INTEGER.toInt()) {
				if (attributeTypeDefinition.hasRangeDefined(ctx)) {
					for (int i = 1; i <= size; i++) {
						if (!kweList.GetItem(i).isNull()) {
							final String value = kweList.GetItem(i).stringValue();
							int found = -1;
							// The authorized values are fetched again for each non-NULL item.
							final List<String> rangeValues = attributeTypeDefinition.getAuthorizedValues(ctx);
							for (int j = 0, c = rangeValues.size(); j < c; j++) {
								if (rangeValues.get(j).equals(value)) {
									found = j + 1;
									break;
								}
							}
							if (found == -1) {
								throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName()
										+ "' with incorrect Enumeration value '" + attrKweListValue.asString());
							} else {
								result[i - 1] = found;
							}
						}
					}
				} else {
					for (int i = 1; i <= size; i++) {
						if (!kweList.GetItem(i).isNull()) {
							result[i - 1] = kweList.GetItem(i).intValue();
						}
					}
				}
			} else if (type == IPLMDictionarySimpleType.DOUBLE.toInt()) {
				for (int i = 1; i <= size; i++) {
					if (!kweList.GetItem(i).isNull()) {
						result[i - 1] = kweList.GetItem(i).realValue();
					}
				}
			} else if (type == IPLMDictionarySimpleType.DATE.toInt()) {
				for (int i = 1; i <= size; i++) {
					if (!kweList.GetItem(i).isNull()) {
						final Date kweValueDate = kweList.GetItem(i).dateValue();
						if (null != kweValueDate) {
							// Dates become epoch-second text, as in the single-value object
							// writer.
							result[i - 1] = Long.valueOf(kweValueDate.getTime() / 1000).toString();
						} else {
							result[i - 1] = "";
						}
					}
				}
			} else if (type == IPLMDictionarySimpleType.ENUMERATION.toInt()) {
				for (int i = 1; i <= size; i++) {
					if (!kweList.GetItem(i).isNull()) {
						final String value = kweList.GetItem(i).stringValue();
						int found = -1;
						final List<String> rangeValues = attributeTypeDefinition.getAuthorizedValues(ctx);
						for (int j = 0, c = rangeValues.size(); j < c; j++) {
							if (rangeValues.get(j).equals(value)) {
								found = j;
								break;
							}
						}
						if (found == -1) {
							throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName()
									+ "' with incorrect Enumeration value '" + attrKweListValue.asString());
						} else {
							result[i - 1] = found;
						}
					}
				}
			} else {
				Object valueToStore = null;
				for (int i = 1; i <= size; i++) {
					if (!kweList.GetItem(i).isNull()) {
						valueToStore = kweList.GetItem(i).stringValue();
						if (attributeTypeDefinition.getMaxLength(ctx) > 0
								&& ((String) valueToStore).length() > attributeTypeDefinition.getMaxLength(ctx)) {
							throw new RuntimeException("SetAttributeFailed  '" + attributeTypeDefinition.getName()
									+ "' value with '" + valueToStore + "' : Max Length="
									+ attributeTypeDefinition.getMaxLength(ctx));
						}
						result[i - 1] = valueToStore;
					} else {
						// NULL items get an explicit null, the same value as the array's default.
						result[i - 1] = null;
					}
				}
			}
		}
		LOGGER.debug("ConverServices::convertListKweValueToM1ObjectValue output : {}", result);
		return result;
	}

}
