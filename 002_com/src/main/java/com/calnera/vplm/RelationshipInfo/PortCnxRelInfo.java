/*
 * Handles port and connection relationships. The visitor first visits the relationship with a copy
 * flag; if it accepts, the object at the relationship's to-end is visited next with the same
 * options and tag. The three-argument form delegates with a null tag.
 */
package com.calnera.vplm.RelationshipInfo;

import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.CloningServices.VPLMModelVisitor;

import java.io.IOException;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Port connections reroute
 *
 */
public class PortCnxRelInfo extends RelationshipInfo {
    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    
    static final String PLM_PORT_TYPE = "PLMCORE/PLMPort";
    static final String PLM_CONNECTION_TYPE = "PLMCORE/PLMConnection";
    
    public PortCnxRelInfo(Context context) {
        super(context);
    }
    
    public boolean Accept(Relationship rel , VPLMModelVisitor visitor, ItfVPLMCloneVersionOptions options) throws MatrixException, IOException {
    	return Accept(rel , visitor,options, null);
    }

    public boolean Accept(Relationship rel , VPLMModelVisitor visitor, ItfVPLMCloneVersionOptions options, String tag) throws MatrixException, IOException {
        _log.trace("PortCnxRelInfo.Accept(rel)");
        boolean acceptFollowingRec = true; // default is TRUE
        
        // A non-null tag asks for a copy, but only while composition is enabled. For example, any
        // tag with composition off gives false, and a null tag gives false either way.
        boolean isCopy = null == tag ? false : true;
        
        isCopy = isCopy && ActiveFeatures.isCompositionEnabled;
        
        if ( visitor.Visit(context, rel,this,isCopy)) {
            BusinessObject obj = rel.getTo();
            acceptFollowingRec = visitor.Visit(context, obj, options, false, tag);
        }
        return acceptFollowingRec;
    }
}
