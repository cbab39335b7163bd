/*
 * Holds one input entry as raw lists of attribute names and values plus its PLMID. The setters
 * store the given references, and nothing checks that the two lists match in length.
 */
package com.calnera.plmql.cmd;

import java.util.ArrayList;

public class InputEntry {
    private ArrayList AttributeNames;
    private ArrayList AttributeValues;
    private PLMID Plmid;
    public ArrayList getAttributeNames() {
        return AttributeNames;
    }
    public void setAttributeNames(ArrayList aNames) {
        AttributeNames = aNames;
    }
    public ArrayList getAttributeValues() {
        return AttributeValues;
    }
    public void setAttributeValues(ArrayList aValues) {
        AttributeValues = aValues;
    }
    public PLMID getPlmid() {
        return Plmid;
    }
    public void setPlmid(PLMID plmid) {
        Plmid = plmid;
    }

}
