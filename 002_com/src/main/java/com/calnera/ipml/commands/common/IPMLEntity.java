package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

/**
 * Base for named dictionary entities; subclasses resolve their dictionary object in init and may
 * map the IPML name to a different M1 name.
 */
public abstract class IPMLEntity extends IPMLObject {

    IPMLEntity(CommonStatementImpl stmt, String ipmlName, String alias) {
        super(stmt, ipmlName, alias);
    }

    /**
     * Return the M1 name corresponding to this entity; by default it is
     * the IPML name.
     */
    public String getM1Name() {
        return ipmlName;
    }

    public abstract IPLMDictionaryCoreEntityItf getDicObject();

    /**
     * Dispatches to the entity hook, which by default falls back to visit_IPMLObject.
     */
    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLEntity(this);
    }

}
