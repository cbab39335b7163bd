/*
 * Presents one result object, read through its select data, as an IRecord. Identity fields come
 * from the fixed select keys physicalid and type. Attribute values are built on demand from the
 * attribute's select key, while other selectables are looked up in the values map. Every value is
 * wrapped together with the owning session.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.itf.IRecord;
import com.calnera.ipml.commands.common.itf.IValue;
import com.calnera.ipml.util.UObjectWithSelect;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import matrix.util.MatrixException;

public class IPMLRecordFromUObject implements IRecord {

    private final IPMLSession session;
    private final UObjectWithSelect uObject;
    private final Map<IPMLSelectable,IValue> values;
    private IValue physicalid = null;
    private IValue type = null;

    public IPMLRecordFromUObject(IPMLSession session, UObjectWithSelect uObject) {
        this.session = session;
        this.uObject = uObject;
        values = new HashMap();
    }

    public String getPhysicalId() throws Exception {
        // An empty physicalid is reported as null, so callers see a single form for a missing id.
        String result = uObject.getSelectData("physicalid");
        return (null != result && false == result.isEmpty()) ? result : null; 
    }

    public String getType() throws Exception {
        return uObject.getSelectData("type");
    }

    public int getMetaType() throws Exception {
        return uObject.getMetaType();
    }

    public IValue getValue(IPMLSelectable selectable) throws Exception {
        IValue result = null;
        if (selectable instanceof IPMLAttribute) {
            result  = getAttribute((IPMLAttribute)selectable);
        } else if (null != selectable) {
            // A null selectable skips both branches and yields null.
            result = values.get(selectable);
        }
        return result;
    }

    public IValue getAttribute(IPMLAttribute iattr) throws MatrixException {
        IValue result = null;
        Object o = null;
        Vector selectKeys = uObject.getSelectKeys();
        // Index 0 gives the attribute's select-clause text, which must equal a key that the query
        // actually selected.
        String m1Select = iattr.getM1Selectable(0);
        // An attribute absent from the select keys yields an IPMLUnsupportedValue carrying the
        // reason, not null or an exception.
        if (selectKeys.contains(m1Select)) {
            // Multi-valued attributes read the whole list for the key; single-valued ones read one
            // string.
            if (iattr.isMultiValuated()) {
                result = new IPMLValue(session, iattr, uObject.getSelectDataList(m1Select));
            } else {
                result = new IPMLValue(session, iattr, uObject.getSelectData(m1Select));
            }
        } else {
            result = new IPMLUnsupportedValue(session, iattr, "attribute not in select clause");
        }
        return result;
    }

}
