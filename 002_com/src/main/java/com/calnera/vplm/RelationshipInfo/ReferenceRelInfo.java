/*
 * Visits only the relationship itself and returns the visitor's answer as is; the end object is
 * not visited here. The factory picks this handler for PLM instances whose end is not a
 * once-instantiable rep reference.
 */
package com.calnera.vplm.RelationshipInfo;

import com.calnera.vplm.CloningServices.VPLMModelVisitor;

import java.io.IOException;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Relationships linked to a non copyable object
 *
 */

public class ReferenceRelInfo extends RelationshipInfo {
    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    
    public ReferenceRelInfo(Context context) {
        super(context);
    }
    
    public boolean Accept(Relationship rel, VPLMModelVisitor visitor) throws MatrixException, IOException {
        _log.trace("ReferenceRelInfo.Accept(Rel)");
        return visitor.Visit(context, rel, this);
    }
}
