/*
 * Writes records to the statement's data-set writer by visiting each requested selectable against
 * the current object. A write call sets currentObj, opens a record named "Class" for metatype 0
 * and "RelationClass" otherwise, and lets each selectable accept this visitor. It then closes the
 * selectables, has the error manager log and write the error report inside the record, and closes
 * the record. The visitor methods read raw values from currentObj, reject the access-denied marker
 * and convert each value by its type code before writing it. The kind-of cache is kept across
 * records for the whole life of the writer.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLDataSetWriter;
import com.calnera.ipml.IPMLErrorManager;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.util.UObjectWithSelect;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class RecordWriter extends IPMLObjectVisitor {
    /**
     * Supplies the writer, the error manager, the dictionary, the context and the value converter
     * used below.
     */
    protected final CommonStatementImpl stmt;
    protected final IPMLDataSetWriter out;

    /**
     * Set at the start of an object record and cleared at its end; the visitor methods read their
     * values from it.
     */
    protected UObjectWithSelect currentObj = null;

    /*
	 * Cache of the "is kind of" results, keyed by object type and owner name.
	 * The index is the object metatype (CLZ/REL)
	 */
    private Map<String, Boolean>[] kindOfCache = null;

    /* Static Variables */
    final static String ACCESS_DENIED_VAL = "#DENIED!";

    public RecordWriter(CommonStatementImpl stmt) {
        this.stmt = stmt;
        // The writer is fetched once, so every record from this instance goes to the same writer.
        this.out = stmt.writer();
    }

    public void write(UObjectWithSelect context, List<IPMLSelectable> selectables) throws MatrixException,
            IPMLException, IOException {
        // Starts with no pending error; errors come only from the selectables.
        write(context, selectables, null);
    }

    /**
     * Writes an object record
     * 
     * @param context
     *            Context
     * @param selectables
     *            List of selectables
     * @param ex
     *            Current IPML Exception, if any
     * @throws MatrixException
     * @throws IPMLException
     * @throws IOException
     */
    public void write(UObjectWithSelect context, List<IPMLSelectable> selectables, Throwable ex)
            throws MatrixException, IPMLException, IOException {
        // Set the object context
        currentObj = context;

        // Write the record
        String recordName = ((context.getMetaType() == 0) ? "Class" : "RelationClass");
        // Metatype 0 gives a "Class" record; any other value gives a "RelationClass" record.
        out.openRecord(recordName);

        out.openSelectables();
        for (IPMLSelectable selectable : selectables) {
            // A failing selectable does not stop the others: each error it raises is merged into
            // ex, keeping the most critical one, and reported once after all selectables.
            try {
                selectable.accept(this);
            } catch (IPMLException IPMLex) {

                // an Access Denied is propagated, other errors are collected
                if (IPMLex.getStatus() == 1) {
                    // Status 1 is the status checkAccess throws for the access-denied marker; such
                    // an error is rethrown at once instead of being collected.
                    throw IPMLex;
                }

                ex = IPMLErrorManager.mostCritical(ex, IPMLex);
            }
        }
        out.closeSelectables();
        // The report goes after the selectables and before the record closes, so it sits inside
        // the record; ex is null when no error was passed in or collected.
        stmt.errorManager().logAndWriteReport(0, ex, out);

        out.closeRecord();

        // Release the object context
        currentObj = null;
    }

    /**
     * Writes an error record
     * 
     * @param metatype
     *            record metatype
     * @param physicalId
     *            record physical identifier
     * @param ex
     *            Error to write
     * @throws MatrixException
     * @throws IPMLException
     * @throws IOException
     */
    public void write(int metatype, String physicalId, IPMLException ex) throws MatrixException, IPMLException,
            IOException {
        // An error record without a type writes only the physical id.
        write(metatype, null, physicalId, ex);
    }

    /**
     * Writes an error record
     * 
     * @param metatype
     *            record metatype
     * @param type
     *            record type, if any
     * @param physicalId
     *            record physical identifier
     * @param ex
     *            Error to write
     * @throws MatrixException
     * @throws IPMLException
     * @throws IOException
     */
    public void write(int metatype, String type, String physicalId, IPMLException ex) throws MatrixException,
            IPMLException, IOException {
        // Write the record
        String recordName = ((metatype == 0) ? "Class" : "RelationClass");
        out.openRecord(recordName);

        out.openSelectables();
        // An error record holds only the physical id, plus the type when known; both are written
        // at level 0 with type code 4, which goes through the string conversion.
        parseM1StringAndWrite(0, physicalId, 4, "physicalid", null);
        if(null!=type)
            parseM1StringAndWrite(0, type, 4, "type", null);
        out.closeSelectables();
        stmt.errorManager().logAndWriteReport(0, ex, out);

        out.closeRecord();

        // Release the object context
        currentObj = null;
    }

    public void write(List<IPMLSelectable> selectables) throws MatrixException, IPMLException, IOException {
        write(selectables, null);
    }

    /**
     * Writes the requested global data
     * 
     * @param selectables
     *            List of selectables
     * @throws MatrixException
     * @throws IPMLException
     * @throws IOException
     */
    public void write(List<IPMLSelectable> selectables, IPMLException ex) throws MatrixException, IPMLException,
            IOException {

        // Write Global Record
        if (selectables.size() > 0) {
            // With no selectables nothing is written, so the error in ex is not reported either.
            out.openGlobalRecord();
            out.openSelectables();
            for (IPMLSelectable selectable : selectables) {
                // Unlike the object-record write, errors from a selectable are not collected here;
                // the first one propagates.
                selectable.accept(this);
            }
            out.closeSelectables();
            stmt.errorManager().logAndWriteReport(0, ex, out);
            out.closeGlobalRecord();
        }
    }

    /**
     * Same sequence as the object-record write, with a Summary() function written after the
     * selectables; errors from selectables are not collected but propagate.
     */
    public void write(UObjectWithSelect context, List<IPMLSelectable> selectables, String summary, IPMLException ex)
            throws MatrixException, IPMLException, IOException {
        // Set the object context
        currentObj = context;

        // Write the record
        String recordName = ((context.getMetaType() == 0) ? "Class" : "RelationClass");
        out.openRecord(recordName);

        out.openSelectables();
        for (IPMLSelectable selectable : selectables) {
            selectable.accept(this);
        }
        out.writeFunction("Summary()", summary);
        out.closeSelectables();
        stmt.errorManager().logAndWriteReport(0, ex, out);

        out.closeRecord();

        // Release the object context
        currentObj = null;
    }

    /**
     * Returns true when the object has no type and false when the attribute's root owner has
     * another metatype. Returns true when there is no root owner. Otherwise it returns the
     * dictionary's isKindOf answer for the object type against the owner's M1 name, cached per
     * metatype.
     */
    private boolean isAttributeOwnerValid(IPMLAttribute attribute) throws MatrixException {
        boolean result = true;

        int metaType = currentObj.getMetaType();
        String type = currentObj.getSelectData("type");
        if (type != null && type.length() > 0) {
            int rootOwnetMetaType = attribute.getRootOwnerMetaType();
            if (kindOfCache == null) {
                // Two maps indexed by metatype 0 and 1; they live as long as this writer, so
                // answers carry over from one record to the next.
                kindOfCache = new Map[] { new HashMap(), new HashMap() };
            }

            // The object type is valid for the object metatype
            if (metaType == rootOwnetMetaType) {
                IPMLEntity attributeOwner = attribute.getRootOwner();

                // Without a root owner, there is nothing to check
                if (attributeOwner != null) {
                    String entityName = attributeOwner.getM1Name();

                    // Retrieve the cached result, or ask the dico
                    String kindOfCacheKey = type + "\n" + entityName;
                    // The key joins type and owner name with a newline, e.g. type "T" and owner
                    // "O" give "T\nO".
                    Boolean kindOf = kindOfCache[metaType].get(kindOfCacheKey);
                    if (kindOf == null) {
                        // Metatype 0 asks the dictionary for the class, any other for the relation
                        // class; storing the answer means the dictionary is asked once per key.
                        kindOf = Boolean.valueOf(((metaType == 0) ? stmt.dico().getClass(stmt.ctx(), type, true)
                                : stmt.dico().getRelationClass(stmt.ctx(), type)).isKindOf(stmt.ctx(), entityName));
                        kindOfCache[metaType].put(kindOfCacheKey, kindOf);
                    }
                    result = kindOf.booleanValue();
                }
            } else {
                // A root owner of another metatype cannot own attributes of this object, so the
                // attribute is skipped.
                result = false;
            }
        }

        return result;
    }

    /**
     * Finds an M1 attribute's values inside the generic selects: attribute.type.name lists
     * attribute names, attribute.size gives each one's value count, and attribute.generic holds
     * all values concatenated in that order.
     */
    private StringList _getSelectDataListFromGeneric(IPMLAttribute attribute) throws MatrixException {
        if (attribute.isM1Attribute()) {
            // The values of all attributes are selected generically; the
            // attribute's values are located through the value counts of
            // the attributes before it.

            StringList typeList = currentObj.getSelectDataList("attribute.type.name");

            if (typeList == null) {
                return null;
            }

            StringList genericList = currentObj.getSelectDataList("attribute.generic");
            StringList sizeList = currentObj.getSelectDataList("attribute.size");

            // offset is the sum of the sizes of earlier attributes; e.g. sizes 2, 1, 3 with the
            // match at index 2 read generic entries 3 to 5.
            int offset = 0;
            for (int i = 0; i < typeList.size(); i++) {
                int size = Integer.parseInt((String) sizeList.get(i));
                if (((String) typeList.get(i)).equals(attribute.getIPMLName())) {
                    if (size == 0) {
                        // An empty list, not null, marks an attribute that was found with no
                        // values, so callers do not fall back to the direct select.
                        return new StringList();
                    }

                    StringList result = new StringList();
                    for (int j = 0; j < size; j++) {
                        result.add((String) genericList.get(offset + j));
                    }

                    return result;
                }

                offset += size;
            }
        }

        // null means the attribute is not M1, the object has no generic data, or the name is not
        // listed; callers then select the attribute directly.
        return null;
    }

    private StringList getSelectDataList(IPMLAttribute attribute) throws MatrixException {
        // First try to retrieve it from the generic list
        StringList attrList = _getSelectDataListFromGeneric(attribute);
        if (attrList != null) {
            return attrList;
        }

        // Else retrieve it directly
        String m1Selectable = attribute.getM1Selectable(0);
        // Direct select through the attribute's first M1 selectable.
        attrList = currentObj.getSelectDataList(m1Selectable);

        return attrList;
    }

    private String getSelectData(IPMLAttribute attribute) throws MatrixException {
        // First try to retrieve it from the generic list
        StringList attrList = _getSelectDataListFromGeneric(attribute);
        if (attrList != null) {
            // Only one value is returned from the generic list; an empty list falls through to the
            // direct select below.
            if (attrList.size() == 1) {
                return (String) attrList.get(0);
            } else if (attrList.size() > 1) {
                // More than one value cannot be written as a single value, so the read fails.
                throw new MatrixException("Unexpected Multivaluated value for " + attribute);
            }
        }

        // Else retrieve it directly
        String m1Selectable = attribute.getM1Selectable(0);
        String attrData = currentObj.getSelectData(m1Selectable);

        return attrData;
    }

    protected void visit_IPMLAttribute(IPMLAttribute attribute) throws MatrixException, IPMLException, IOException {
        // With multitype support, an attribute whose owner does not fit the object type writes
        // nothing at all.
        if (stmt.supportMultitype() && !isAttributeOwnerValid(attribute)) {
            return;
        }

        final int level = 0;
        int type = attribute.getType();
        String name = attribute.getIPMLName();
        IPMLDataSetWriter.TagAttribute[] attributes = null;

        // Add the potentially required interface name
        if (attribute.isInterfaceAttribute()) {
            // An interface attribute carries its last owner's dictionary name as an InterfaceName
            // tag attribute.
            attributes = new IPMLDataSetWriter.TagAttribute[] { new IPMLDataSetWriter.TagAttribute("InterfaceName",
                    attribute.getLastOwner().getDicObject().getName()) };
        }

        // Single valuated, use the m1 value of the last selectable
        if (!attribute.isMultiValuated()) {
            String selectData = getSelectData(attribute);
            parseM1StringAndWrite(level, selectData, type, name, attributes);
        }
        // Multivaluated
        else {
            StringList selectData = getSelectDataList(attribute);

            // for a basic attribute, a single empty value means no value
            if (attribute.getDicObject().isBasicAttribute() && (selectData != null && selectData.size() == 1)
                    && ("".equals(selectData.get(0)))) {
                selectData = new StringList();
            }

            parseM1StringAndWrite(level, selectData, type, name, attributes);
        }
    }

    protected void visit_IPMLLiteral(IPMLLiteral literal) throws MatrixException, IPMLException, IOException {
        // Literals are written as given, with no access check or conversion.
        out.writeLiteral(literal.getValue());
    }

    protected void visit_IPMLHasInterfaceFunction(IPMLHasInterfaceFunction hasInterface) throws MatrixException,
            IPMLException, IOException {
        final int level = 2;
        int type = hasInterface.getType();
        StringBuffer nameBuffer = new StringBuffer(hasInterface.getIPMLName());

        /* Add the interface argument */
        nameBuffer.append("('");
        // The name becomes the function's IPML name followed by the first argument's name in
        // quotes and parentheses, e.g. name('Itf').
        nameBuffer.append(((IPMLObject) hasInterface.getArguments().get(0)).getIPMLName());
        nameBuffer.append("')");

        /* Get the value */
        String m1Selectable = hasInterface.getM1Selectable(0);
        if (m1Selectable == null || m1Selectable.length() == 0) {
            // Without an M1 selectable there is nothing to read the interface flag from.
            throw new MatrixException("Cannot write function " + hasInterface + " : M1 selectable is undefined");
        }

        /* By default */
        boolean isSelected = false;
        StringList list = currentObj.getSelectDataList(m1Selectable);
        if (list != null) {
            // The result is TRUE when any selected value equals TRUE in any case; the loop stops
            // at the first match, and a null list gives FALSE.
            for (Iterator it = list.iterator(); !isSelected && it.hasNext();) {
                String str = (String) it.next();
                if ("TRUE".equalsIgnoreCase(str)) {
                    isSelected = true;
                }
            }
        }

        /* Write the record */
        parseM1StringAndWrite(level, isSelected ? "TRUE" : "FALSE", type, nameBuffer.toString(), null);
    }

    /**
     * Checks the raw value for the access-denied marker, then converts it with the statement's
     * converter by type code: 1 boolean, 2 integer, 3 double, 9 date, and 4, 5 or 10 string; any
     * other code throws.
     */
    private void parseM1StringAndWrite(int level, String val, int type, String name,
            IPMLDataSetWriter.TagAttribute[] attributes) throws MatrixException, IPMLException, IOException {
        checkAccess(name, val);
        switch (type) {
        case 1:
            out.writeValue(level, name, stmt.converter().mxStrToBoolean(val), attributes);
            break;
        case 2:
            out.writeValue(level, name, stmt.converter().mxStrToInt(val), attributes);
            break;
        case 3:
            out.writeValue(level, name, stmt.converter().mxStrToDouble(val), attributes);
            break;
        case 9:
            out.writeValue(level, name, stmt.converter().mxStrToDate(val), attributes);
            break;
        case 4:
        case 5:
        case 10:
            out.writeValue(level, name, stmt.converter().mxStrToString(val), attributes);
            break;
        default:
            throw new MatrixException("Unsupported attribute type " + type);
        }
    }

    /**
     * List form of the method above; every element is checked before any conversion starts.
     */
    private void parseM1StringAndWrite(int level, StringList vals, int type, String name,
            IPMLDataSetWriter.TagAttribute[] attributes) throws MatrixException, IPMLException, IOException {
        checkAccess(name, vals);
        switch (type) {
        case 1:
            out.writeValue(level, name, stmt.converter().mxStrToBoolean(vals), attributes);
            break;
        case 2:
            out.writeValue(level, name, stmt.converter().mxStrToInt(vals), attributes);
            break;
        case 3:
            out.writeValue(level, name, stmt.converter().mxStrToDouble(vals), attributes);
            break;
        case 9:
            out.writeValue(level, name, stmt.converter().mxStrToDate(vals), attributes);
            break;
        case 4:
        case 5:
        case 10:
            out.writeValue(level, name, stmt.converter().mxStrToString(vals), attributes);
            break;
        default:
            throw new MatrixException("Unsupported attribute type " + type);
        }
    }

    private void checkAccess(String name, StringList vals) throws MatrixException, IPMLException, IOException {
        // A null list has no values to check, so it passes.
        if (vals == null)
            return;

        for (Iterator it = vals.iterator(); it.hasNext();) {
            String val = (String) it.next();
            checkAccess(name, val);
        }
    }

    private void checkAccess(String name, String val) throws MatrixException, IPMLException, IOException {
        if (ACCESS_DENIED_VAL.equals(val)) {
            // Status 1 makes the object-record write rethrow this error instead of collecting it.
            throw new IPMLException(0, 1, "PLM_AttributeAccessDenied", "PLMServerGlobalErrors");
        }
    }
}
