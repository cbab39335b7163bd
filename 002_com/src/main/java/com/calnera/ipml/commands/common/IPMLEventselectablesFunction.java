/*
 * Represents the Eventselectables function of a statement as a selectable with no M1 mapping.
 * Every query method returns a fixed neutral value: a null selectable, type 0, single-valued, not
 * global and not an attribute. init does no work, and accept routes visitors to
 * visit_IPMLEventselectablesFunction, whose default falls back to the generic function handler.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLEventselectablesFunction extends IPMLFunction {

    /**
     * Arguments are stored as given; none are counted or type-checked here.
     */
    IPMLEventselectablesFunction(CommonStatementImpl stmt, String alias, List args) {
        super(stmt, "Eventselectables", alias, args);
    }

    public boolean isGlobal() {
        return false;
    }

    public IPLMDictionaryCoreObjectItf getDicObject() {
        return null;
    }

    public void init() throws MatrixException, IOException, IPMLException {}

    public int getType() throws MatrixException {
        return 0;
    }

    public boolean isMultiValuated() throws MatrixException {
        return false;
    }

    public String getM1Selectable(int index) throws MatrixException {
        return null;
    }

    public String getM1Selectable(int index, int valueType) throws MatrixException {
        return null;
    }

    public boolean isM1Attribute() throws MatrixException {
        return false;
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLEventselectablesFunction(this);
    }

}
