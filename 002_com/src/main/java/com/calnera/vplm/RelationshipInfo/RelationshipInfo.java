/*
 * Base handler for one relationship during a model visit; subclasses change how relationships and
 * objects are accepted and whether reroutes are logged. Each handler keeps the Context it was
 * built with and passes it to its visitor and reroute calls.
 */
package com.calnera.vplm.RelationshipInfo;

import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMModelVisitor;
import com.calnera.vplm.CloningServices.VPLMPendingReroutes;

import java.io.IOException;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Generic relationship processing class.
 *
 */
public class RelationshipInfo {
    private static final XLogger _logger = XLoggerFactory.getXLogger(RelationshipInfo.class);
  
    protected final Context context;
    
    public RelationshipInfo(Context context) {
        this.context = context;
    }
    
    /**
     * Default for objects reached through this relationship: nothing is visited, and true is
     * returned so traversal continues.
     */
    public boolean Accept(BusinessObject busObj, VPLMModelVisitor visitor) throws MatrixException, IOException {
        _logger.debug("InternalRelationshipInfo.Accept(Bus)");
        return true;
    }
    public boolean Accept(Relationship rel, VPLMModelVisitor visitor,ItfVPLMCloneVersionOptions options) throws MatrixException, IOException {
        _logger.debug("InternalRelationshipInfo.Accept(Rel)");
        return visitor.Visit(context, rel, this);
    }
    
    /**
     * Default is simply to remember the relationship in the pending reroutes.
     */
    public boolean LogReroute(Relationship rel, VPLMPendingReroutes pendingReroutes) throws MatrixException, IOException {
        boolean visitNext = true;
        // Records this handler together with the relationship; visitNext stays true, so callers
        // always continue.
        pendingReroutes.Remember(context, this, rel);
        return visitNext;
    }
}
