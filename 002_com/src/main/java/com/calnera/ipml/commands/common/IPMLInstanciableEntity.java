/*
 * Intermediate base for entities that can be instantiated, such as relation classes; accept routes
 * visitors to visit_IPMLInstanciableEntity, whose default falls back to the entity handler.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

public abstract class IPMLInstanciableEntity extends IPMLEntity {
    
    IPMLInstanciableEntity(CommonStatementImpl stmt, String ipmlName, String alias) {
        super(stmt, ipmlName, alias);
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLInstanciableEntity(this);
    }

}
