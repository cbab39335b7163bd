/*
 * Binds an IPML relation class name to its dictionary entry, which init fetches through the
 * statement's dictionary and caches. Once an entry is stored, getM1Name returns the dictionary's
 * name for it; before that it falls back to the IPML name. Entries from a file dictionary are
 * rejected with an exception.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreRelationClassItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

public class IPMLRelationClass extends IPMLInstanciableEntity {

    IPLMDictionaryCoreRelationClassItf dicRelationClass = null;


    IPMLRelationClass(CommonStatementImpl stmt, String ipmlName, String alias) {
        super(stmt, ipmlName, alias);
    }

    public IPLMDictionaryCoreRelationClassItf getDicObject() {
        return dicRelationClass;
    }

    public void init() throws MatrixException {
        // Later calls skip the lookup. A missing entry throws, and getDicObject stays null until
        // init has run.
        if (null == dicRelationClass) {
            dicRelationClass = stmt.dico().getRelationClass(ctx(), ipmlName);
            if (null == dicRelationClass) {
                throw new MatrixException(this + " not found in dictionary");
            }
            if (dicRelationClass.fromFileDico()) {
                throw new MatrixException(this + ": IRPC relationships are not supported");
            }
        }
    }

    public String toString() {
        return "RelationClass{" + ipmlName + "}";
    }

    public String getM1Name() {
        if (null != dicRelationClass) {
            return dicRelationClass.getName();
        } else {
            return ipmlName;
        }
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLRelationClass(this);
    }

}
