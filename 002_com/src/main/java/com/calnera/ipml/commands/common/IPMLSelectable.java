/*
 * Abstract contract for anything that can appear in a select or where clause. Each selectable
 * reports whether it is global, its value type, whether it is multi-valued, whether it maps to an
 * M1 attribute, and its M1 select text for a given index.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

public abstract class IPMLSelectable extends IPMLObject {

    /**
     * IPMLRecordFromUObject passes 0, the value of SELECT_CLAUSE, to getM1Selectable to find an
     * attribute's select key.
     */
    public static final int SELECT_CLAUSE = 0;
    public static final int WHERE_CLAUSE  = 1;

    IPMLSelectable(CommonStatementImpl stmt, String ipmlName, String alias) {
        super(stmt, ipmlName, alias);
    }

    public abstract boolean isGlobal();

    public abstract int getType() throws MatrixException;
    public abstract boolean isMultiValuated() throws MatrixException;

    public abstract String getM1Selectable(int index) throws MatrixException;
    public abstract String getM1Selectable(int index, int valueType) throws MatrixException;
    public abstract boolean isM1Attribute() throws MatrixException;

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLSelectable(this);
    }

}
