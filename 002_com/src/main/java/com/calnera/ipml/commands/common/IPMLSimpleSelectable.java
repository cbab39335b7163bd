/*
 * Wraps a raw name that is used as the M1 select text as is. getM1Selectable returns the name
 * unchanged for every index and value type, with no conversion and no dictionary lookup. It
 * reports type 0, single-valued and not global, and init does nothing.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

public class IPMLSimpleSelectable extends IPMLSelectable {

    /**
     * The alias is always null; accept is inherited, so visitors reach visit_IPMLSelectable for
     * this type.
     */
    public IPMLSimpleSelectable(CommonStatementImpl stmt, String ipmlName) {
        super(stmt, ipmlName, null);
    }

    public boolean isGlobal() {
        return false;
    }

    public int getType() throws MatrixException {
        return 0;
    }

    public boolean isMultiValuated() throws MatrixException {
        return false;
    }

    public String getM1Selectable(int index) throws MatrixException {
        return getM1Selectable(index,0);
    }

    public String getM1Selectable(int index, int valueType) throws MatrixException {
        return ipmlName;
    }

    public boolean isM1Attribute() throws MatrixException {
        return false;
    }

    public IPLMDictionaryCoreObjectItf getDicObject() {
        return null;
    }

    public void init() throws MatrixException, IOException, IPMLException {}

}
