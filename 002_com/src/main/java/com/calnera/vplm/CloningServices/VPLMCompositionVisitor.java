/*
 * Walks a model from an object, calling a cloning processor before and after each object and
 * relationship. For an object, it runs the precondition, PreProcess, a one-level expansion of its
 * outgoing relationships and then PostProcess, each step only if the previous one succeeded. Each
 * expanded relationship is wrapped in a RelationshipInfo built by the factory, and Accept is given
 * this visitor. The relationship and type patterns used by the expansion are fields of the
 * visitor, so they must be set before visiting.
 */
package com.calnera.vplm.CloningServices;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.RelationshipInfo.PortCnxRelInfo;
import com.calnera.vplm.RelationshipInfo.RelationshipInfo;
import com.calnera.vplm.RelationshipInfo.RelationshipInfoFactory;
import com.calnera.vplm.restrictedservices.PLMCoreServices;

import java.io.IOException;
import java.util.ArrayList;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPLMCompositionVisitor implements VPLMModelVisitor {
    /**
     * The processor argument is cast on construction, so passing any processor that is not a
     * VPLMCloningProcessor throws ClassCastException.
     */
    private final VPLMCloningProcessor m_Processor;
    
    private Object m_Options;
    /**
     * Receives the unicity errors raised during relationship expansion.
     */
    private ErrorManager _ErrorManager;
    
    private static final XLogger _logger
    = XLoggerFactory.getXLogger(VPLMCompositionVisitor.class);
    
    private Context _context = null;

	private boolean _old_transaction_update = true;
	private boolean _old_transaction_active = true;
	
    /**
     * Relationship and type patterns passed to expandSelect. The default "*" matches every name,
     * and the setters replace the patterns for later visits.
     */
    private String _VISITED_REL_PATTERN_ = "*";
    private String _VISITED_TYPE_PATTERN_ = "*";
    
    public VPLMCompositionVisitor ( VPLMObjectProcessor processor,
    		                        Object Options,
    		                        ErrorManager errorMgr)
    {
        m_Processor = (VPLMCloningProcessor) processor;
        m_Options = Options;
        _ErrorManager = errorMgr;
    }


    /**
     * Visitor interface for objects: runs the processor on the object
     * and visits its relationships.
     * If the return value is false processing will terminate.
     * @param  context    the context to visit with
     * @param  bus        the object to enumerate
     * @param  Options
     * @return            boolean value indicating is processing terminated
     * @exception  MatrixException    from matrix ObjectAPI
     * @exception  IOException
     */
    public boolean Visit( matrix.db.Context context,
                          BusinessObject bus,
                          ItfVPLMCloneVersionOptions Options)
    		 throws MatrixException, IOException{
    	 // Delegates with no port/connection expansion and no relation id.
    	 return Visit(context, bus, Options, false);
     }
    
    public boolean Visit( matrix.db.Context context,
                          BusinessObject bus,
                          ItfVPLMCloneVersionOptions Options,
                          boolean isPortCnxRel)
    		 throws MatrixException, IOException{
    	 return Visit(context, bus, Options, isPortCnxRel, null);
     }
    
    public boolean Visit( matrix.db.Context context,
						  BusinessObject bus,
						  ItfVPLMCloneVersionOptions Options,
						  boolean isPortCnxRel,
						  final String expd_rel_id //Only for regular aggregation rel
						  )
			 throws MatrixException, IOException
	 {
        boolean status = true;

        status = m_Processor.CheckPrecondition( context, bus );
        // A failed object precondition skips the object and its relationships but returns true, so
        // the caller goes on. A failed relationship precondition, by contrast, returns false.
        if (! status)
        {
        	return true;
        }
        status = m_Processor.PreProcess( context, bus, isPortCnxRel, expd_rel_id );
        
        // Relationships are visited only after PreProcess succeeds, and PostProcess runs only when
        // every relationship succeeded.
        if ( status )
            status = VisitRelationships( context,
                                         bus,
                                         Options,
                                         isPortCnxRel,
                                         expd_rel_id );

        if ( status )
            status = m_Processor.PostProcess( context, bus );

        return status;
    }

    public boolean Visit( Context context,
                          Relationship relOriginObject,
                          RelationshipInfo relInfo )
    	throws MatrixException, IOException
    {
        return Visit(context, relOriginObject, relInfo, false);
    }

    public boolean Visit( Context context,
                          Relationship relOriginObject,
                          RelationshipInfo relInfo,
                          boolean isPhysicalInstance)
    	throws MatrixException, IOException
    {
        boolean status = true;

        // Relationships outside the perimeter count as a success before any check runs.
        if (m_Processor.ignoredRelationship(relOriginObject))
        {
        	return true;
        }
        
        status = m_Processor.CheckPrecondition( context, relOriginObject, relInfo );
        if (! status)
        {
        	return status;
        }

        status = m_Processor.PreProcess( context, relOriginObject, relInfo );
        
        if ( status )
            status = m_Processor.PostProcess( context, relOriginObject, relInfo, isPhysicalInstance );

        return status;
    }


    /**
     * Takes effect on the next expansion, not on one already running.
     */
    public void SetVisitedRelPattern(String vISITED_REL_PATTERN) {
		_VISITED_REL_PATTERN_ = vISITED_REL_PATTERN;
	}

	public void SetVisitedTypePattern(String vISITED_TYPE_PATTERN) {
		_VISITED_TYPE_PATTERN_ = vISITED_TYPE_PATTERN;
	}
    
    /*
     * Visit relationships of an object
     */
    private boolean VisitRelationships( matrix.db.Context context,
                                        BusinessObject bus,
                                        ItfVPLMCloneVersionOptions options,
                                        boolean isPortCnxRel,
                                        final String expd_rel_id //Only for regular aggregation rel
                                        )
        throws MatrixException, IOException
    {            
        boolean status = true;

        // check to see if the object is and business object type
        String typ = bus.getTypeName();
        // The dictionary core type decides whether to expand. Only codes 3, 4 and 7 do; any other
        // object has no relationships visited and yields true.
        IPLMDictionaryEntityAdapter iType = IPLMDicoServices.PLMType2DicoType(context, "Class/" + typ);
        boolean bIsKindOfBusinessObject = false;

        switch ( iType.getCoreType( context ) )
        {
        case 3: // Physical
        case 4: // Logical
        case 7: //PORTINSTANCE
            bIsKindOfBusinessObject = true;
            break;
        default:
            break;
        }

        if ( bIsKindOfBusinessObject )
        {
            // visit relationships
            RelationshipWithSelectItr relItr;
    
            try
            {    
                // The expansion is one level deep, follows only relationships leaving this object,
                // and selects only the id. relSelects is the same list instance as objSelects.
                short expandLevel = 1;
    
                StringList objSelects = new StringList();
                objSelects.addElement("id");
    
                boolean getTo = false;
                boolean getFrom = true;
    
                // the info list contains only the objectId by default
                StringList relSelects = objSelects;
    
                PLMSecurityManager smgr = null;
             
                RelationshipWithSelectList relList ;

                try
                {
                	// For PLM copy, the user agent context is pushed just for the read and popped
                	// in finally, so it is restored even when expandSelect throws.
                	if ( options.isPLMCopy() )
                	{
                		// create security context 
                		//	specific to desactivate type checking for read operations
						smgr = new PLMSecurityManager(context);
						smgr.pushUserAgentContext();
                	}

                	relList = bus.expandSelect(context, 
                            	                        _VISITED_REL_PATTERN_,
                                                        _VISITED_TYPE_PATTERN_,
                                                        objSelects, 
                                                        relSelects,
                                                        getTo, 
                                                        getFrom, 
                                                        expandLevel, "", "",
                                                        (short) 0, false, false)
                                                        .getRelationships();
                }
                finally
                {
	                if ( smgr != null)
					{
						smgr.popUserAgentContext();
					}
                }
 
                relItr = new RelationshipWithSelectItr(relList);
                
                // loop through each relationship 
                while ( relItr.next() )
				 {
					RelationshipWithSelect rel = relItr.obj();
					_logger.debug("InternalRelationshipInfo.Accept(Bus)");
					_logger.debug("Visiting relationship : Name={} Type={}",rel.getName() , rel.getTypeName());
					_logger.debug("RelType = {}", rel.getRelationshipType());
					_logger.debug("Origin  = {}", rel.getOrigin().toString());
					_logger.debug("From  = {}", rel.getFrom().toString());
					_logger.debug("To  = {}", rel.getTo().toString());
					
					RelationshipInfo aRelInfo;
			
					try
					{
						// The same push and pop is repeated around building each relationship's
						// info. smgr is overwritten each time, and stays null outside PLM copy, so
						// nothing is popped then.
						if ( options.isPLMCopy() )
						{
							// create security context 
							//	specific to desactivate type checking for read operations
							smgr = new PLMSecurityManager(context);
							smgr.pushUserAgentContext();
						}

				        aRelInfo = RelationshipInfoFactory.GetRelationshipInfo( context,
				                                                             rel,
				                                                             options,
				                                                             isPortCnxRel);
					}
					finally
					{
						if ( smgr != null)
						{
							smgr.popUserAgentContext();
						}
					}
														
					 // The port/connection Accept, which carries expd_rel_id, is used only when
					 // the composition feature is on, a port/connection relation is being expanded
					 // and the info is of that kind.
					 if ( ActiveFeatures.isCompositionEnabled &&
						  isPortCnxRel &&
						  (aRelInfo instanceof PortCnxRelInfo))
					 {
						 // Any failing relationship makes the returned status false.
						 // A false result does not stop the loop.
						 status = ((PortCnxRelInfo) aRelInfo).Accept(rel, this, options, expd_rel_id) && status;
					 }
					 else
					 {
					     // Accept sits on the left of &&, so it runs for every relationship.
					     // Example: results true, false, true leave status false.
					     status = aRelInfo.Accept( rel, this, options ) && status;
					 }
				 } // end while()
            }//end try
            catch ( MatrixException me )
            {
                // A unicity violation is also reported against this object's PLMID before the
                // exception is rethrown. A failure in that conversion or report is only logged,
                // and the original exception is still thrown.
                String mexception = me.getMessage();
                if(ErrorManager.isUnicityConstraintViolationException(mexception) == true) {
					ArrayList<String> mids = new ArrayList<String>(1);
					mids.add(bus.getObjectId());
					
					try {
						PLMID plmid = (PLMID) PLMCoreServices.M1ID2PLMID(context, mids).get(0);
						_ErrorManager.PostUnicityConstraintError(plmid);
					} catch (Exception e) {
						_logger.catching(e);
					}
					
				}                
                throw me;
            }
        }
        // True when the object was not expanded or every Accept returned true.
        return status;
    }
    
}
