/*
 * Represents the PageBoundaries function: global, multi-valued and typed 2, yet it has no
 * dictionary object and yields no M1 selectable for any index. init does nothing, and accept
 * routes visitors to visit_IPMLPageBoundariesFunction.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLPageBoundariesFunction extends IPMLFunction {

    IPMLPageBoundariesFunction(CommonStatementImpl stmt, String alias, List args) {
        super(stmt, "PageBoundaries", alias, args);
    }

    public boolean isGlobal() {
        return true;
    }

    public IPLMDictionaryCoreObjectItf getDicObject() {
        return null;
    }

    public void init() {}

    public int getType() {
        return 2;
    }

    public boolean isMultiValuated() {
        return true;
    }

    /**
     * Returns null for every index and value type, so no select expression can be built from it.
     */
    public String getM1Selectable(int index) {
        return null;
    }

    public String getM1Selectable(int index, int valueType) {
        return null;
    }

    public boolean isM1Attribute() {
        return false;
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLPageBoundariesFunction(this);
    }

}
