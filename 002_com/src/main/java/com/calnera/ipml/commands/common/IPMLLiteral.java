/*
 * A constant value in a statement: the IPML name holds the literal text and type holds its value
 * type. It is never global or multi-valued and has no dictionary object. getM1Selectable converts
 * the text through the statement's converter, using the stored type unless the caller passes
 * another one.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

public class IPMLLiteral extends IPMLSelectable {

    private final int type;

    IPMLLiteral(CommonStatementImpl stmt, String ipmlName, String alias, int type) {
        super(stmt, ipmlName, alias);
        this.type = type;
    }


    public String getValue() {
        return ipmlName;
    }

    public int getType() {
        return type;
    }

    public boolean isMultiValuated() {
        return false;
    }

    public boolean isGlobal() {
        return false;
    }

    public IPLMDictionaryCoreObjectItf getDicObject() {
        return null;
    }

    public void init() {}

    public String toString() {
        return "Literal{" + ipmlName + "}";
    }

    public String getM1Selectable(int index) throws MatrixException {
        return getM1Selectable(index,type);
    }

    public String getM1Selectable(int index, int valueType) throws MatrixException {
        // Index 0, the same value as SELECT_CLAUSE, returns null without converting. Any other
        // index returns the converted literal text.
        if (0 == index) return null;
        return stmt.converter().ipmlToMx(ipmlName,valueType);
    }

    public boolean isM1Attribute() {
        return false;
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLLiteral(this);
    }

}
