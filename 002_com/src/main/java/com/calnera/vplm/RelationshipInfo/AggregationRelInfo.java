/*
 * Handles aggregation relationships during a model visit. The visitor first visits the
 * relationship with this handler; only if that visit returns true is the target object looked up
 * and visited too, with the given options and tag. The result tells the caller whether to keep
 * recursing.
 */
package com.calnera.vplm.RelationshipInfo;

import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMCloningServices;
import com.calnera.vplm.CloningServices.VPLMModelVisitor;

import java.io.IOException;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Aggregation relationships: once the relationship is visited, its target object is visited too.
 *
 */
public class AggregationRelInfo extends RelationshipInfo {
	private static final XLogger _logger = XLoggerFactory.getXLogger( AggregationRelInfo.class );

    static final String PLM_PORT_TYPE = "PLMCORE/PLMPort";
    static final String PLM_CONNECTION_TYPE = "PLMCORE/PLMConnection";
   
    /**
     * Set by the factory: true for a PLM instance whose end is a once-instantiable rep reference,
     * false for V_Owner.
     */
    boolean _isUniqueInstance;
	   public AggregationRelInfo(Context context,boolean myIsUniqueInstance  ) {
	        super(context);
	        _isUniqueInstance = myIsUniqueInstance;
	    }
	   
	   public boolean isUniqueInstance() {
	        return _isUniqueInstance;
	    }
	   
	   public boolean Accept(Relationship rel , VPLMModelVisitor visitor, ItfVPLMCloneVersionOptions options) throws MatrixException, IOException {
	    	return Accept(rel , visitor,options, null);
	    }
	   public boolean Accept(Relationship rel , VPLMModelVisitor visitor, ItfVPLMCloneVersionOptions options, String tag) throws MatrixException, IOException {
	        _logger.entry();
	        // Stays true when the relationship visit declines or no target is found, so recursion
	        // goes on in those cases; only the target visit can turn it false.
	        boolean acceptFollowingRec = true; // default is TRUE
	        if (	visitor.Visit(context, rel, this)) {
	        	BusinessObject obj = VPLMCloningServices.getTarget(context,rel);
	        	if (null != obj) {
	        		acceptFollowingRec = visitor.Visit(context, obj, options , false, tag);
	        	}
	        }
	        return acceptFollowingRec;
	    }
}
