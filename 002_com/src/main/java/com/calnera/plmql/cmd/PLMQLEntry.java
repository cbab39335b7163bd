/*
 * Mutable holder for one PLMQL request entry: the operation and its hint, the target PLMID and
 * type, an optional CE stamp, parallel attribute name and value lists, connection settings,
 * attributes to return and an event id. Constructors fill common subsets and setters fill the
 * rest.
 */
package com.calnera.plmql.cmd;

public class PLMQLEntry {

    private String              _operation   = "";

    private String              _hint        = "";

    private String              _typename          = "";

    private PLMID               _plmid             = null;

    private CEStamp             _cestamp    = null;

    private java.util.List      _atbNames          = null;

    private java.util.List      _atbValues         = null;

    /**
     * Starts empty. setConnect merges into it instead of replacing it, so repeated calls build up
     * entries and later keys overwrite earlier ones.
     */
    protected java.util.Map     _connect           = new java.util.HashMap(6);

    protected java.util.List    _returnAtts        = null;
    
    private String              _eventID           = null;

    public PLMQLEntry() {

    }

    public PLMQLEntry(String opr) {
        _operation = opr;
    }

    public PLMQLEntry(String opr, PLMID pid, String tn) {
        _operation = opr;
        _plmid = pid;
        _typename = tn;
    }
    
    public PLMQLEntry(PLMID pid, CEStamp ces) {
        _plmid = pid;
        _cestamp = ces;
    }

    /**
     * Names and values are stored as given, so the two lists are expected to line up by index.
     */
    public PLMQLEntry(PLMID pid, CEStamp ces, java.util.List atbNames, java.util.List atbValues) {
        this(pid, ces);
        _atbNames = atbNames;
        _atbValues = atbValues;
    }

    public String getOperation() {
        return _operation;
    }

    public void setOperation(String opr) {
        _operation = opr;
    }

    public String getHint() {
        return _hint;
    }

    public void setHint(String hint) {
        _hint = hint;
    }

    public String getTypename() {
        return _typename;
    }

    public void setTypename(String tn) {
        _typename = tn;
    }

    public PLMID getPLMID() {
        return _plmid;
    }

    public void setPlmId(PLMID i) {
        _plmid = i;
    }

    public CEStamp getCEStamp() {
        return _cestamp;
    }
    
    public void setCEStamp(CEStamp ceStamp) {
        _cestamp = ceStamp;
    }

    public java.util.List getAtbNames() {
        return _atbNames;
    }

    public void setAtbNames(java.util.List theNames) {
        _atbNames = theNames;
    }

    public java.util.List getAtbValues() {
        return _atbValues;
    }

    public void setAtbValues(java.util.List theValues) {
        _atbValues = theValues;
    }

    /**
     * Values are cast to String, so a non-String value in the merged map throws a
     * ClassCastException. A missing key gives null.
     */
    public String getConnect(String key) {
        return (String) _connect.get(key);
    }

    public void setConnect(java.util.Map con) {
        _connect.putAll(con);
    }

    public java.util.List getReturnAttributes() {
        return _returnAtts;
    }

    public void setReturnAttributes(java.util.List r) {
        _returnAtts = r;
    }

    /**
     * Dereferences _plmid without a check, so a null PLMID throws a NullPointerException. A
     * present CE stamp only adds its label, not its value.
     */
    public String toString() {

        StringBuffer str = new StringBuffer();
        str.append("\n").append("=== PLMQL Entry : [ PLMID:").append(_plmid.toPLMQLFormat());
        if (null != _cestamp)
            str.append("   CEStamp: ");
        str.append("]");

        return str.toString();
    }

    public void setEventID(String eventID) {
        _eventID = eventID;
    }

    public String getEventID() {
        return _eventID;
    }
}
