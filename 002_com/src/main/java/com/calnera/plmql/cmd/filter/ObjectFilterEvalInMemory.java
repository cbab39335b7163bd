/*
 * Evaluates ordinary attribute terms against values already fetched onto BusinessObjectWithSelect
 * or RelationshipWithSelect objects, with no further database queries. evaluateFilter looks up the
 * attribute in the dictionary, reads its first M1 selectable from the object as one value or as a
 * list, and passes it with the condition to an overloaded eval. Single values and collections are
 * normalised into collection-to-collection checks for in, matchlist and ==. Otherwise the
 * dictionary attribute-type code chooses the comparison: parsed boolean, integer, long seconds for
 * dates, double, or string comparison with * wildcards. Parse failures become FilterException;
 * undetermined cases return -1.
 */
package com.calnera.plmql.cmd.filter;

import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ObjectFilterEvalInMemory extends ObjectFilterEval {

    // Reg Exp special characters
    private static final char REGEXP_SPECIAL_CHARS[] = { '?', '+', '.', '^', '$', '[', ']', '{', '}', '(', ')', '\\' };

    static {
	// buildRegex looks characters up with Arrays.binarySearch, which only works on a sorted array,
	// so the array is sorted once when the class loads.
	Arrays.sort(REGEXP_SPECIAL_CHARS);
    }

    public ObjectFilterEvalInMemory(Context context, SimpleDateFormat simpleDateFormat) {
	super(context, simpleDateFormat);
    }

    public ObjectFilterEvalInMemory(Context context, SimpleDateFormat simpleDateFormat, ErrorObject errorObject) {
	super(context, simpleDateFormat, errorObject);
    }

    /**
     * Returns -1 if any argument is null, the declaring type is unknown, the attribute has no M1
     * selectables, no value can be read, or the condition is neither a Collection nor a String.
     */
    @Override
    protected int evaluateFilter(Context context, String operator, SimpleAttribute attr, Object condition, ErrorObject errorObject)
	    throws MatrixException, FilterException {

	// -1: not evaluated, 1: match, 0: no match
	int statusValue = -1;

	if (null != context && null != operator && null != attr && null != condition && null != errorObject) {
	    String attributeName = attr.getName();

	    IPLMDictionaryEntityAdapter plmDicoType = IPLMDicoServices.PLMType2DicoType(context, attr.getTypeName());

	    if (null != plmDicoType) {
		IPLMDictionaryAttributeAdapter dicoAttr = null;

		// An attribute that belongs to an extension must be resolved through that extension on the
		// declaring type.
		if (null == attr.getExtension()) {
		    dicoAttr = plmDicoType.getAttribute(context, attributeName);
		} else {
		    dicoAttr = plmDicoType.getAttributeFromExtension(context, attr.getExtension(), attributeName);
		}

		int iAttributeType = dicoAttr.getAttributeType(context);
		String[] selectables = null;

		if (dicoAttr.getM1Selectables(context) != null) {
		    selectables = dicoAttr.getM1Selectables(context);
		}

		// Only the first selectable is read, whether the attribute holds one value or many.
		if (null != selectables) {
		    if (dicoAttr.isMultiValuated(context)) {

			StringList objectAttributeValues = getAttributeValueList(errorObject, selectables[0]);

			// getAttributeValueList never returns null, so a multi-valued attribute with no values
			// still reaches eval and usually yields 0 rather than -1.
			if (null != objectAttributeValues) {
			    if (condition instanceof Collection) {
				statusValue = eval(iAttributeType, operator, (Collection) condition, objectAttributeValues) ? 1 : 0;
			    } else if (condition instanceof String) {
				statusValue = eval(iAttributeType, operator, (String) condition, objectAttributeValues) ? 1 : 0;
			    }
			}
		    } else {
			// A null single value, which happens when the object is neither a
			// BusinessObjectWithSelect nor a RelationshipWithSelect, leaves the result at -1.
			String szObjectAttributeValue = getAttributeValue(errorObject, selectables[0]);

			if (null != szObjectAttributeValue) {
			    if (condition instanceof Collection) {
				statusValue = eval(iAttributeType, operator, (Collection) condition, szObjectAttributeValue) ? 1 : 0;
			    } else if (condition instanceof String) {
				statusValue = eval(iAttributeType, operator, (String) condition, szObjectAttributeValue) ? 1 : 0;
			    }
			}
		    }
		}
	    }
	}

	return statusValue;
    }

    /**
     * Compares one condition string with one stored string according to the attribute-type code.
     * An empty stored value gives false for boolean, integer, date and double attributes, and
     * unlisted codes always give false.
     */
    private boolean eval(int iAttributeType, String operator, String condition, String szAttributeValue) throws FilterException {
	boolean bResult = false;

	// A lone "*" with a like operator on a boolean, integer, date or double attribute matches any
	// stored value without parsing the condition.
	if ("*".equals(condition) && !szAttributeValue.isEmpty()
		&& (iAttributeType == 1 || iAttributeType == 2 || iAttributeType == 8 || iAttributeType == 9 || iAttributeType == 3)
		&& ("~~".equals(operator) || "~=".equals(operator) || "!~~".equals(operator) || "!~=".equals(operator))) {
	    // "*" with ~~ or ~= gives true and with !~~ or !~= gives false, because the result only
	    // depends on the "!" prefix.
	    return !operator.startsWith("!");
	}

	switch (iAttributeType) {
	case 1: // boolean
	    if (!szAttributeValue.isEmpty()) {
		bResult = eval(operator, parseBoolean(condition), parseBoolean(szAttributeValue));
	    }
	    break;
	case 2: // integer
	case 8:
	    if (!szAttributeValue.isEmpty()) {
		bResult = eval(operator, parseInteger(condition), parseInteger(szAttributeValue));
	    }
	    break;
	case 9: // date value compared in seconds
	    if (!szAttributeValue.isEmpty()) {
		Date selectedDate = parseDate(szAttributeValue);
		// The condition must be epoch seconds, while the stored value is parsed with
		// simpleDateFormat and cut to whole seconds. Example: a stored date that parses to 1000500
		// ms becomes 1000, so the condition "1000" matches under ==.
		bResult = eval(operator, parseLong(condition), selectedDate.getTime() / 1000);
	    }
	    break;
	case 3: // double
	    if (!szAttributeValue.isEmpty()) {
		bResult = eval(operator, parseDouble(condition), parseDouble(szAttributeValue));
	    }
	    break;
	case 4: // compared as strings
	case 5:
	case 10:
	    // Codes 4, 5 and 10 skip parsing, so an empty stored value still takes part, e.g. "" == ""
	    // is true.
	    bResult = eval(operator, condition, szAttributeValue);
	    break;
	default:
	    break;
	}

	return bResult;
    }

    /**
     * Wraps a single condition in a set so it can be compared with a multi-valued attribute.
     */
    private boolean eval(int iAttributeType, String operator, String conditionItem, Collection objectAttributeValues) throws FilterException {
	Set conditionValues = new HashSet();
	conditionValues.add(conditionItem);

	return eval(iAttributeType, operator, conditionValues, objectAttributeValues);
    }

    /**
     * Wraps a single stored value in a set so a list condition can be applied to it.
     */
    private boolean eval(int iAttributeType, String operator, Collection conditionItems, String objectAttributeValue) throws FilterException {
	Set objectValues = new HashSet();
	objectValues.add(objectAttributeValue);

	return eval(iAttributeType, operator, conditionItems, objectValues);
    }

    @SuppressWarnings("rawtypes")
    private boolean eval(int iAttributeType, String operator, Collection conditionItems, Collection objectAttributeValues) throws FilterException {
	boolean bResult = false;

	// Any stored value equal to any condition item, using the typed == comparison, gives true.
	// Example: stored ["A","B"] with condition "A" is true under in.
	if ("in".equals(operator) || "matchlist".equals(operator)) {
	    for (Iterator objIt = objectAttributeValues.iterator(); objIt.hasNext() && false == bResult;) {
		String objectAttributeValue = (String) objIt.next();

		for (Iterator conditionIt = conditionItems.iterator(); conditionIt.hasNext() && false == bResult;) {
		    String conditionItem = (String) conditionIt.next();

		    if (eval(iAttributeType, "==", conditionItem, objectAttributeValue)) {
			bResult = true;
			break;
		    }
		}
	    }
	} else if ("==".equals(operator)) {
	    // Needs equal sizes and pairwise equality in iteration order. Stored ["A","B"] against
	    // condition "A" fails on size. Operators other than in, matchlist and == give false here,
	    // including ~~ against a multi-valued attribute.
	    if (conditionItems.size() == objectAttributeValues.size()) {
		bResult = true;

		Iterator cit = conditionItems.iterator();
		Iterator oit = objectAttributeValues.iterator();

		while (cit.hasNext() && oit.hasNext() && true == bResult) {
		    String conditionItem = (String) cit.next();
		    String objectAttributeValue = (String) oit.next();

		    bResult &= eval(iAttributeType, operator, conditionItem, objectAttributeValue);
		}
	    }
	}

	return bResult;
    }

    /**
     * String comparison. ~~ is a case-insensitive wildcard match and ~= is case-sensitive; both
     * must match the whole value. Example: "ab*" becomes "ab.*?", which matches "ABC" under ~~ but
     * not under ~=. Ordering operators are lexicographic, so "10" < "9" is true.
     */
    private boolean eval(String strOperator, String condition, String szAttributeValue) {
	boolean bResult = false;

	if ("~~".equals(strOperator)) {
	    if ("*".equals(condition) || szAttributeValue.equalsIgnoreCase(condition)) {
		bResult = true;
	    } else {
		// DOTALL lets a '*' wildcard span line breaks in multi-line values.
		Pattern pattern = Pattern.compile(buildRegex(condition), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher matcher = pattern.matcher(szAttributeValue);
		bResult = matcher.matches();
	    }
	} else if ("~=".equals(strOperator)) {
	    if ("*".equals(condition) || szAttributeValue.equals(condition)) {
		bResult = true;
	    } else {
		Pattern pattern = Pattern.compile(buildRegex(condition), Pattern.DOTALL);
		Matcher matcher = pattern.matcher(szAttributeValue);
		bResult = matcher.matches();
	    }
	} else if ("!~~".equals(strOperator)) {
	    bResult = !eval("~~", condition, szAttributeValue);
	} else if ("!~=".equals(strOperator)) {
	    bResult = !eval("~=", condition, szAttributeValue);
	} else if (">=".equals(strOperator)) {
	    bResult = (szAttributeValue.compareTo(condition) >= 0);
	} else if ("<=".equals(strOperator)) {
	    bResult = (szAttributeValue.compareTo(condition) <= 0);
	} else if (">".equals(strOperator)) {
	    bResult = (szAttributeValue.compareTo(condition) > 0);
	} else if ("<".equals(strOperator)) {
	    bResult = (szAttributeValue.compareTo(condition) < 0);
	} else if ("==".equals(strOperator)) {
	    bResult = szAttributeValue.equals(condition);
	} else if ("!=".equals(strOperator)) {
	    bResult = !szAttributeValue.equals(condition);
	}

	return bResult;
    }

    /**
     * The like operators reduce to equality; ordering uses Boolean.compareTo, where false sorts
     * before true.
     */
    private boolean eval(String strOperator, Boolean condition, Boolean attributeValue) {
	boolean bResult = false;

	if ("~~".equals(strOperator)) {
	    bResult = "*".equals(condition) ? true : attributeValue.equals(condition);
	} else if ("~=".equals(strOperator)) {
	    bResult = "*".equals(condition) ? true : attributeValue.equals(condition);
	} else if ("!~~".equals(strOperator)) {
	    bResult = "*".equals(condition) ? false : !attributeValue.equals(condition);
	} else if ("!~=".equals(strOperator)) {
	    bResult = "*".equals(condition) ? false : !attributeValue.equals(condition);
	} else if (">=".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) >= 0);
	} else if ("<=".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) <= 0);
	} else if (">".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) > 0);
	} else if ("<".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) < 0);
	} else if ("==".equals(strOperator)) {
	    bResult = attributeValue.equals(condition);
	} else if ("!=".equals(strOperator)) {
	    bResult = !attributeValue.equals(condition);
	}

	return bResult;
    }

    /**
     * The like operators reduce to equality, and ordering is numeric through Integer.compareTo.
     */
    private boolean eval(String strOperator, Integer condition, Integer attributeValue) {
	boolean bResult = false;

	if ("~~".equals(strOperator)) {
	    bResult = "*".equals(condition) ? true : attributeValue.equals(condition);
	} else if ("~=".equals(strOperator)) {
	    bResult = "*".equals(condition) ? true : attributeValue.equals(condition);
	} else if ("!~~".equals(strOperator)) {
	    bResult = "*".equals(condition) ? false : !attributeValue.equals(condition);
	} else if ("!~=".equals(strOperator)) {
	    bResult = "*".equals(condition) ? false : !attributeValue.equals(condition);
	} else if (">=".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) >= 0);
	} else if ("<=".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) <= 0);
	} else if (">".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) > 0);
	} else if ("<".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) < 0);
	} else if ("==".equals(strOperator)) {
	    bResult = attributeValue.equals(condition);
	} else if ("!=".equals(strOperator)) {
	    bResult = !attributeValue.equals(condition);
	}

	return bResult;
    }

    /**
     * Used for dates in seconds; the like operators reduce to equality, and ordering is numeric.
     */
    private boolean eval(String strOperator, Long condition, Long attributeValue) {
	boolean bResult = false;

	if ("~~".equals(strOperator)) {
	    bResult = "*".equals(condition) ? true : attributeValue.equals(condition);
	} else if ("~=".equals(strOperator)) {
	    bResult = "*".equals(condition) ? true : attributeValue.equals(condition);
	} else if ("!~~".equals(strOperator)) {
	    bResult = "*".equals(condition) ? false : !attributeValue.equals(condition);
	} else if ("!~=".equals(strOperator)) {
	    bResult = "*".equals(condition) ? false : !attributeValue.equals(condition);
	} else if (">=".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) >= 0);
	} else if ("<=".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) <= 0);
	} else if (">".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) > 0);
	} else if ("<".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) < 0);
	} else if ("==".equals(strOperator)) {
	    bResult = attributeValue.equals(condition);
	} else if ("!=".equals(strOperator)) {
	    bResult = !attributeValue.equals(condition);
	}

	return bResult;
    }

    /**
     * Double.equals and compareTo treat NaN as equal to itself and -0.0 as less than 0.0, unlike
     * the primitive == operator.
     */
    private boolean eval(String strOperator, Double condition, Double attributeValue) {
	boolean bResult = false;

	if ("~~".equals(strOperator)) {
	    bResult = "*".equals(condition) ? true : attributeValue.equals(condition);
	} else if ("~=".equals(strOperator)) {
	    bResult = "*".equals(condition) ? true : attributeValue.equals(condition);
	} else if ("!~~".equals(strOperator)) {
	    bResult = "*".equals(condition) ? false : !attributeValue.equals(condition);
	} else if ("!~=".equals(strOperator)) {
	    bResult = "*".equals(condition) ? false : !attributeValue.equals(condition);
	} else if (">=".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) >= 0);
	} else if ("<=".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) <= 0);
	} else if (">".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) > 0);
	} else if ("<".equals(strOperator)) {
	    bResult = (attributeValue.compareTo(condition) < 0);
	} else if ("==".equals(strOperator)) {
	    bResult = attributeValue.equals(condition);
	} else if ("!=".equals(strOperator)) {
	    bResult = !attributeValue.equals(condition);
	}

	return bResult;
    }

    /**
     * Reads one selectable from either supported object kind; any other ErrorObject gives null.
     */
    private String getAttributeValue(ErrorObject object, String szSelectable) {
	String szAttributeValue = null;

	if (null != object && null != szSelectable) {

	    if (object instanceof BusinessObjectWithSelect) {
		BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) object;
		szAttributeValue = businessObjectWithSelect.getSelectData(szSelectable);
	    } else if (object instanceof RelationshipWithSelect) {
		RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) object;
		szAttributeValue = relationshipWithSelect.getSelectData(szSelectable);
	    }
	}

	return szAttributeValue;
    }

    /**
     * Never returns null: an unsupported object or a missing list becomes an empty StringList.
     */
    private StringList getAttributeValueList(ErrorObject object, String szSelectable) {
	StringList objectAttributeValues = null;

	if (null != object && null != szSelectable) {

	    if (object instanceof BusinessObjectWithSelect) {
		BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) object;
		objectAttributeValues = businessObjectWithSelect.getSelectDataList(szSelectable);

		// Derives the count selectable, e.g. "attribute[X].value" becomes "attribute[X].size", and
		// "foo" becomes "foo.size".
		String szSelectableSize = szSelectable.endsWith(".value")
			? szSelectable.substring(0, szSelectable.length() - ".value".length()) + ".size"
			: szSelectable + ".size";

		// A reported size of "0" forces an empty list, whatever getSelectDataList returned.
		if ("0".equals(businessObjectWithSelect.getSelectData(szSelectableSize))) {
		    objectAttributeValues = new StringList();
		}
	    } else if (object instanceof RelationshipWithSelect) {
		RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) object;
		objectAttributeValues = relationshipWithSelect.getSelectDataList(szSelectable);

		String szSelectableSize = szSelectable.endsWith(".value")
			? szSelectable.substring(0, szSelectable.length() - ".value".length()) + ".size"
			: szSelectable + ".size";

		if ("0".equals(relationshipWithSelect.getSelectData(szSelectableSize))) {
		    objectAttributeValues = new StringList();
		}
	    }
	}

	if (null == objectAttributeValues) {
	    objectAttributeValues = new StringList();
	}

	return objectAttributeValues;
    }

    /**
     * Values outside the int range, such as "3000000000", fail here and are reported as
     * FilterException.
     */
    private Integer parseInteger(String szAttributeValue) throws FilterException {
	Integer value = null;
	if (null != szAttributeValue) {
	    try {
		value = Integer.valueOf(szAttributeValue);
	    } catch (NumberFormatException nfe) {
		throw new FilterException("[" + szAttributeValue + "] is not an integer", nfe);
	    }
	}
	return value;
    }

    /**
     * Used for date conditions, which must be plain whole seconds.
     */
    private Long parseLong(String szAttributeValue) throws FilterException {
	Long value = null;
	if (null != szAttributeValue) {
	    try {
		value = Long.valueOf(szAttributeValue);
	    } catch (NumberFormatException nfe) {
		throw new FilterException("[" + szAttributeValue + "] is not a long", nfe);
	    }
	}
	return value;
    }

    /**
     * Double.valueOf also accepts forms such as "1e3" and "NaN".
     */
    private Double parseDouble(String szAttributeValue) throws FilterException {
	Double value = null;
	if (null != szAttributeValue) {
	    try {
		value = Double.valueOf(szAttributeValue);
	    } catch (NumberFormatException nfe) {
		throw new FilterException("[" + szAttributeValue + "] is not a double", nfe);
	    }
	}
	return value;
    }

    /**
     * Never fails: only "true", in any case, gives true, so a value like "yes" reads as false.
     */
    private Boolean parseBoolean(String szAttributeValue) throws FilterException {
	Boolean value = null;
	if (null != szAttributeValue) {
	    value = Boolean.valueOf(szAttributeValue);
	}
	return value;
    }

    /**
     * Uses the format supplied at construction. SimpleDateFormat keeps parse state, so one
     * instance must not be shared by concurrent threads.
     */
    private Date parseDate(String szAttributeValue) throws FilterException {
	Date value = null;
	if (null != szAttributeValue) {
	    try {
		value = this.simpleDateFormat.parse(szAttributeValue);
	    } catch (ParseException nfe) {
		throw new FilterException("[" + szAttributeValue + "] is not a date", nfe);
	    }
	}
	return value;
    }

    /**
     * Turns a wildcard condition into a regex. Each '*' becomes the reluctant ".*?", listed
     * special characters are backslash-escaped, and everything else is copied, so "a.b*" becomes
     * "a\.b.*?".
     */
    private String buildRegex(String value) {
	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < value.length(); i++) {
	    final char chr = value.charAt(i);
	    if (chr == '*') {
		sb.append(".*?");// don't use 'greedy' implementation
	    } else if (Arrays.binarySearch(REGEXP_SPECIAL_CHARS, chr) >= 0) {
		sb.append('\\').append(chr);
	    } else {
		sb.append(chr);
	    }
	}
	return sb.toString();
    }
}
