/*
 * Handles relationships that must not be rerouted. Both Accept variants and LogReroute return true
 * without calling the visitor or the pending reroutes, so traversal goes on past these
 * relationships but nothing about them is recorded.
 */
package com.calnera.vplm.RelationshipInfo;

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
 * Relationship not reroutable
 *
 */

public class BlackListedRelInfo extends RelationshipInfo {
    private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass());
    
    public BlackListedRelInfo(Context context) {
        super(context);
    }

    @Override
    public boolean Accept(BusinessObject object, VPLMModelVisitor visitor) throws MatrixException, IOException {
        _logger.trace("BlackListedRelInfo.Accept(Bus)");
        
        // The object is not visited, so nothing beyond it is explored through this handler.
        return true;
    }
    
    public boolean Accept(Relationship rel, VPLMModelVisitor visitor) throws MatrixException, IOException {
        _logger.trace("BlackListedRelInfo.Accept(Rel)");
        
        return true;
    }

    /**
     * We never store reroutes for these relationships.
     */
    public boolean LogReroute(Relationship rel, VPLMPendingReroutes pendingReroutes) throws MatrixException,
    IOException {
        // Unlike the base class, nothing is handed to pendingReroutes; returning true lets the
        // caller carry on.
        return true;
    }
}
