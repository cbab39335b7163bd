/*
 * Represents an InterfaceAttribute function whose role is to carry an optional interface argument,
 * exposed through getInterface. The constructor validates the arguments; every selectable method
 * returns a fixed neutral value and init does nothing.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class IPMLInterfaceAttributeFunction extends IPMLFunction {

    /**
     * Stays null when the function is built with no arguments.
     */
    private IPMLInterface _interface = null;

    IPMLInterfaceAttributeFunction(CommonStatementImpl stmt, String alias, List<IPMLObject> args)
            throws MatrixException {
        super(stmt, "InterfaceAttribute", alias, args);

        // Zero arguments are accepted and leave _interface null. A single argument must be an
        // IPMLInterface. Two or more arguments throw whatever their types are.
        if (0 < args.size()) {
            IPMLObject arg1 = args.get(0);

            if (1 < args.size() || !(arg1 instanceof IPMLInterface)) {
                throw new MatrixException("Invalid Arguments");
            }
            _interface = (IPMLInterface) arg1;
        }

    }

    public boolean isGlobal() {
        return false;
    }

    public IPLMDictionaryCoreObjectItf getDicObject() {
        return null;
    }

    public void init() {
        return;
    }

    public int getType() {
        return 0;
    }

    public boolean isMultiValuated() {
        return false;
    }

    public String getM1Selectable(int index) {
        return null;
    }

    public String getM1Selectable(int index, int valueType) {
        return null;
    }

    public boolean isM1Attribute() {
        return false;
    }

    public IPMLInterface getInterface() {
        return _interface;
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLInterfaceAttributeFunction(this);
    }

}
