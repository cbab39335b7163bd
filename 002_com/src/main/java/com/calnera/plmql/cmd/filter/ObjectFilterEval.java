/*
 * Decides whether one filter term (operator, attribute, condition) matches a database object held
 * in errorObjects at index level. value answers "type" and "interface" terms itself by comparing
 * dictionary types, and hands every other attribute to the subclass hook evaluateFilter. For a
 * path attribute it first walks the path's type names across consecutive errorObjects entries and
 * evaluates only if each entry is a kind of its named type. Results use the codes 1 (match), 0 (no
 * match) and -1 (term not evaluated). errorObjects and level must be set through a reset method,
 * or a constructor that calls one, before value runs.
 */
package com.calnera.plmql.cmd.filter;

import com.calnera.plmql.cmd.FilterEval;
import com.calnera.plmql.cmd.PathAttribute;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryExtensionAdapter;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

public abstract class ObjectFilterEval implements FilterEval {

    /**
     * Every dictionary lookup in value uses this context, and it is the context handed to
     * evaluateFilter.
     */
    private Context context = null;
    /**
     * Read by subclasses to parse stored date values; this class never reads it.
     */
    protected SimpleDateFormat simpleDateFormat = null;

    /**
     * Objects the term is tested against; null until resetAttributeFilterEval runs.
     */
    private ErrorObject[] errorObjects = null;
    /**
     * Index into errorObjects of the object under test; a path attribute starts here and moves one
     * slot further per extra path step.
     */
    private int level = -1;

    private int subItem = -1;

    public ObjectFilterEval(Context context, SimpleDateFormat simpleDateFormat) {
	this.context = context;
	this.simpleDateFormat = simpleDateFormat;
    }

    public ObjectFilterEval(Context context, SimpleDateFormat simpleDateFormat, ErrorObject errorObject) {
	this(context, simpleDateFormat);
	resetAttributeFilterEval(errorObject);
    }

    /**
     * The fourth argument is stored as level, the starting index into errorObjects.
     */
    public ObjectFilterEval(Context context, SimpleDateFormat simpleDateFormat, ErrorObject[] errorObjects, int subItem) {
	this(context, simpleDateFormat);
	resetAttributeFilterEval(errorObjects, subItem);
    }

    /**
     * Single-object form: wraps the object in a one-element array and tests it at index 0.
     */
    public void resetAttributeFilterEval(ErrorObject errorObject) {
	resetAttributeFilterEval(new ErrorObject[] { errorObject }, 0);
    }

    public void resetAttributeFilterEval(ErrorObject[] errorObjects, int level) {
	this.errorObjects = errorObjects;
	this.level = level;
    }

    /**
     * Changes which entry of errorObjects is tested without replacing the array.
     */
    public void setLevel(int level) {
	this.level = level;
    }

    /**
     * Called for ordinary attributes once the object has passed the type check; it must return the
     * same 1/0/-1 codes as value.
     */
    protected abstract int evaluateFilter(Context ctx, String strOperator, SimpleAttribute attr, Object condition, ErrorObject object)
	    throws MatrixException, FilterException;

    /**
     * Returns -1 whenever the term does not apply, for example when the path or type check fails;
     * dictionary errors surface as FilterException.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public int value(String strOperator, SimpleAttribute attr, Object condition) throws FilterException {
	// -1: not evaluated, 1: match, 0: no match
	int statusValue = -1;
	try {
	    if (attr instanceof PathAttribute) {
		PathAttribute pathAttr = (PathAttribute) attr;

		// Works on a copy so the path walk leaves level unchanged for later calls.
		int tmpLevel = level;
		boolean bValidPath = true;
		for (Iterator it = pathAttr.getTypeNames().iterator(); it.hasNext();) {
		    String typeName = (String) it.next();

		    IPLMDictionaryEntityAdapter plmDicoType = IPLMDicoServices.PLMType2DicoType(context, typeName);

		    // A name unknown to the dictionary is skipped without advancing tmpLevel, so the next
		    // name is checked against the same object.
		    if (null == plmDicoType) {
			continue;
		    }

		    // The filter type's isUnicorn flag is passed as 1 or 0 when resolving the object's own
		    // dictionary type.
		    int iIsUnicorn = plmDicoType.isUnicorn() ? 1 : 0;
		    IPLMDictionaryEntityAdapter plmDicoItemType = IPLMDicoServices.M1Object2DicoType(context, errorObjects[tmpLevel],
			    iIsUnicorn);

		    if (null == plmDicoItemType) {
			bValidPath = false;
			break;
		    }

		    // Any step whose object is not a kind of its named type ends the walk, and the status
		    // stays -1.
		    bValidPath = plmDicoItemType.isAKindOf(context, plmDicoType);

		    if (false == bValidPath) {
			break;
		    }

		    // No advance after the last name, so tmpLevel ends on the object that owns the
		    // attribute. Example: names [A, B] starting at level 2 check A on errorObjects[2] and
		    // B on errorObjects[3], then evaluate the term on errorObjects[3].
		    if (it.hasNext()) {
			tmpLevel += 1;
		    }
		}

		if (true == bValidPath) {
		    if (attr.getName().equals("type")) {
			IPLMDictionaryEntityAdapter plmDicoType = IPLMDicoServices.PLMType2DicoType(context, (String) condition);

			int iIsUnicorn = plmDicoType.isUnicorn() ? 1 : 0;
			IPLMDictionaryEntityAdapter plmDicoItemType = IPLMDicoServices.M1Object2DicoType(context, errorObjects[tmpLevel],
				iIsUnicorn);

			boolean bResult = evalType(context, strOperator, plmDicoType, plmDicoItemType);
			statusValue = (bResult ? 1 : 0);
		    } else if (attr.getName().equals("interface")) {
			IPLMDictionaryExtensionAdapter plmDicoExtensionType = IPLMDicoServices.PLMType2DicoExtensionType(context,
				(String) condition);

			int iIsUnicorn = plmDicoExtensionType.isUnicorn() ? 1 : 0;
			List plmDicoExtensionItemTypes = IPLMDicoServices.M1Itf2DicoType(context, errorObjects[tmpLevel], iIsUnicorn);

			// On this path a null interface list leaves -1, but an empty list still reaches
			// evalInterface and gives 0. The non-path branch below maps both to -1.
			if (null != plmDicoExtensionItemTypes) {
			    boolean bResult = evalInterface(context, strOperator, plmDicoExtensionType, plmDicoExtensionItemTypes);
			    statusValue = (bResult ? 1 : 0);
			}
		    } else {
			statusValue = evaluateFilter(context, strOperator, attr, condition, errorObjects[tmpLevel]);
		    }
		}
	    } else {
		if (attr.getName().equals("type")) {
		    IPLMDictionaryEntityAdapter plmDicoType = IPLMDicoServices.PLMType2DicoType(context, (String) condition);

		    int iIsUnicorn = plmDicoType.isUnicorn() ? 1 : 0;
		    IPLMDictionaryEntityAdapter plmDicoItemType = IPLMDicoServices.M1Object2DicoType(context, errorObjects[level],
			    iIsUnicorn);

		    boolean bResult = evalType(context, strOperator, plmDicoType, plmDicoItemType);
		    statusValue = (bResult ? 1 : 0);
		} else if (attr.getName().equals("interface")) {
		    IPLMDictionaryExtensionAdapter plmDicoExtensionType = IPLMDicoServices.PLMType2DicoExtensionType(context,
			    (String) condition);

		    int iIsUnicorn = plmDicoExtensionType.isUnicorn() ? 1 : 0;
		    List plmDicoExtentionItemTypes = IPLMDicoServices.M1Itf2DicoType(context, errorObjects[level], iIsUnicorn);

		    if (null == plmDicoExtentionItemTypes || plmDicoExtentionItemTypes.size() <= 0) {
			statusValue = -1;
		    } else {
			boolean bResult = evalInterface(context, strOperator, plmDicoExtensionType, plmDicoExtentionItemTypes);
			statusValue = (bResult ? 1 : 0);
		    }
		} else {
		    // Plain attributes are evaluated only when the object is a kind of the attribute's
		    // declaring type; otherwise the result stays -1.
		    IPLMDictionaryEntityAdapter plmDicoType = IPLMDicoServices.PLMType2DicoType(context, attr.getTypeName());

		    if (null != plmDicoType) {

			int iIsUnicorn = plmDicoType.isUnicorn() ? 1 : 0;
			IPLMDictionaryEntityAdapter plmDicoItemType = IPLMDicoServices.M1Object2DicoType(context, errorObjects[level], iIsUnicorn);

			if (null != plmDicoItemType && plmDicoItemType.isAKindOf(context, plmDicoType)) {
			    statusValue = evaluateFilter(context, strOperator, attr, condition, errorObjects[level]);
			}
		    }
		}
	    }
	} catch (FilterException fe) {
	    throw fe;
	} catch (MatrixException me) {
	    throw new FilterException("Error while filtering results", me);
	}

	return statusValue;
    }

    /**
     * Operators: ~~ and !~~ test kind-of (subtypes count), while == and != compare exact PLM type
     * names. Any other operator yields false.
     */
    protected boolean evalType(Context context, String strOperator, IPLMDictionaryEntityAdapter filterType,
	    IPLMDictionaryEntityAdapter objectType) throws MatrixException {
	boolean bResult = false;

	if ("~~".equals(strOperator)) {
	    bResult = "*".equals(filterType) ? true : objectType.isAKindOf(context, filterType);
	} else if ("!~~".equals(strOperator)) {
	    bResult = "*".equals(filterType) ? false : !objectType.isAKindOf(context, filterType);
	} else if ("==".equals(strOperator)) {
	    bResult = objectType.getPLMType(context).equals(filterType.getPLMType(context));
	} else if ("!=".equals(strOperator)) {
	    bResult = !objectType.getPLMType(context).equals(filterType.getPLMType(context));
	}

	return bResult;
    }

    /**
     * Wraps the single requested interface in a one-element set so the collection rules below
     * apply.
     */
    @SuppressWarnings("rawtypes")
    private boolean evalInterface(Context context, String strOperator, IPLMDictionaryExtensionAdapter extensionType, Collection extensions)
	    throws MatrixException {
	Set extensionTypeSet = new HashSet();
	extensionTypeSet.add(extensionType);

	return evalInterface(context, strOperator, extensionTypeSet, extensions);
    }

    @SuppressWarnings("rawtypes")
    private boolean evalInterface(Context context, String strOperator, Collection extensionTypeSet, Collection extensions) throws MatrixException {
	boolean bResult = false;

	// True as soon as any interface on the object is a kind of any requested interface.
	if ("in".equals(strOperator) || "matchlist".equals(strOperator)) {
	    int i = 0;
	    for (Iterator ait2 = extensions.iterator(); ait2.hasNext() && false == bResult; i++) {
		IPLMDictionaryExtensionAdapter dicoExtension = (IPLMDictionaryExtensionAdapter) ait2.next();

		for (Iterator ait1 = extensionTypeSet.iterator(); ait1.hasNext() && false == bResult;) {
		    IPLMDictionaryExtensionAdapter dicoExtensionType = (IPLMDictionaryExtensionAdapter) ait1.next();

		    if (evalInterface(context, "~~", dicoExtensionType, dicoExtension)) {
			bResult = true;
			break;
		    }

		}
	    }
	} else if ("==".equals(strOperator)) {
	    // Requires equal counts and pairwise exact equality in iteration order. With the single
	    // requested interface from value, == matches only an object carrying exactly that one
	    // interface; an object with two interfaces fails on size.
	    if (extensionTypeSet.size() == extensions.size()) {
		bResult = true;

		for (Iterator ait1 = extensionTypeSet.iterator(), ait2 = extensions.iterator(); ait1.hasNext() && ait2.hasNext()
			&& true == bResult;) {
		    IPLMDictionaryExtensionAdapter dicoExtensionType = (IPLMDictionaryExtensionAdapter) ait1.next();
		    IPLMDictionaryExtensionAdapter dicoExtension = (IPLMDictionaryExtensionAdapter) ait2.next();

		    bResult &= evalInterface(context, "==", dicoExtensionType, dicoExtension);
		}
	    }
	}

	return bResult;
    }

    /**
     * Same operator rules as evalType, applied to one requested interface against one interface on
     * the object.
     */
    protected boolean evalInterface(Context context, String strOperator, IPLMDictionaryExtensionAdapter extensionType,
	    IPLMDictionaryExtensionAdapter extension) throws MatrixException {
	boolean bResult = false;

	if ("~~".equals(strOperator)) {
	    bResult = "*".equals(extensionType) ? true : extension.isAKindOf(context, extensionType);
	} else if ("!~~".equals(strOperator)) {
	    bResult = "*".equals(extensionType) ? false : !extension.isAKindOf(context, extensionType);
	} else if ("==".equals(strOperator)) {
	    bResult = extension.getPLMType(context).equals(extensionType.getPLMType(context));
	} else if ("!=".equals(strOperator)) {
	    bResult = !extension.getPLMType(context).equals(extensionType.getPLMType(context));
	}

	return bResult;
    }
}
