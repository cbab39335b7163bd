/*
 * Root of the statement object model. Each object keeps the statement that built it, its IPML name
 * and an optional alias, and registers itself with that statement while being constructed.
 * Subclasses supply the dictionary object and init.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class IPMLObject {

    protected final CommonStatementImpl stmt;
    protected final String ipmlName;
    protected final String alias;

    IPMLObject(CommonStatementImpl stmt, String ipmlName, String alias) {
        this.stmt = stmt;
        this.ipmlName = ipmlName;
        this.alias = alias;
        // Runs inside this base constructor, before any subclass fields are set, so the object is
        // registered while only partly built.
        stmt.register(this);
    }

    public Context ctx() {
        return stmt.ctx();
    }

    public String getIPMLName() {
        return ipmlName;
    }

    public String getAlias() {
        return alias;
    }

    public abstract IPLMDictionaryCoreObjectItf getDicObject();

    public abstract void init() throws MatrixException, IOException, IPMLException;

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLObject(this);
    }

}
