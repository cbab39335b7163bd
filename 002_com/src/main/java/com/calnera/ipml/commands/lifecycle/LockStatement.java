/*
 * Reserves each selected business object or connection, either for a named user or through
 * UObject.reserve, and then logs the lock. doPrepare registers the per-object checks that
 * LifecycleStatement runs before doExecute. All EKL hooks return null, so the base class skips
 * every EKL step for this statement.
 */
package com.calnera.ipml.commands.lifecycle;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.check.CheckEngine;
import com.calnera.ipml.commands.common.ekl.IPMLEntry;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.util.ActiveFeatures;

import java.io.IOException;
import java.util.Iterator;

import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class LockStatement extends LifecycleStatement
{		
	public LockStatement(IPMLSession _session)
	{
		super(_session);		
	}
		
    	/**
    	 * For every target entity, registers a retrieval check, site ownership and is-reserved
    	 * checks with TRUE, and a CE stamp check that takes the foreach expression and FALSE.
    	 */
    	protected void doPrepare(CheckEngine  statementCheckEngine ) throws MatrixException,IPMLException,IOException
   	{     
    	Iterator iter = lifecycleEntities.iterator();
            IPMLEntity entity;
            while (iter.hasNext())
            {                             
	            entity = (IPMLEntity) iter.next();
			    statementCheckEngine.addCanRetrieveObjectCheck(entity);					    
			    statementCheckEngine.addSiteOwnershipCheck(entity,Boolean.TRUE);
			    statementCheckEngine.addIsReservedCheck(entity,Boolean.TRUE);
			    statementCheckEngine.addCEStampCheck(entity,foreachExpression,Boolean.FALSE);
				// The lock access check is registered only when the CheckReserveUnreserveAccess
				// feature is off.
				if ( !ActiveFeatures.CheckReserveUnreserveAccess )
				statementCheckEngine.addLockAccessCheck(entity);                				                
	    }
       	}
       	
   	protected void doExecute(IPMLEntity entity, UObjectWithSelect o ) throws MatrixException,IPMLException
   	{     	  	        
        // With exactly one argument, it is taken as a user name and the object is reserved for
        // that user through MQL while a user agent context is pushed. The finally pops that
        // context even when the command fails. Any other argument count reserves through
        // UObject.reserve with an empty string.
        if ( 1 == lifecycleArguments.size() )
        {   	
        	PLMSecurityManager plmSecurityManager = null;
        	try{
        		plmSecurityManager = new PLMSecurityManager(ctx());
            	plmSecurityManager.pushUserAgentContext();
		      	String sUserName = (String) (lifecycleArguments.get(0));
            String s = null;
		      	// Metatype 0 builds a businessobject command and 1 builds a connection command.
		      	// The object id fills $1 and the user name fills $2.
		      	if(0==o.getMetaType())
		      		s = "modify businessobject $1 reserve user $2" ;
		      	else if(1==o.getMetaType())
			        s = "modify connection $1 reserve user $2 ;";
	
		      	MQLCommand mqlCommand = new MQLCommand();
			    mqlCommand.executeCommand(ctx(), s,new String[]{o.getObjectId(),sUserName});
		      	// Any MQL error text becomes a status-1 IPMLException. In
		      	// LifecycleStatement.execute, that stops the EKL action and post-check phases for
		      	// every object of the entity.
		      	if ( mqlCommand.getError().length() != 0 ) 
		      		throw new IPMLException(1,3, "PLM_SecurityDenied", "PLMServerActionErrors"); 
            }
            finally{
            	plmSecurityManager.popUserAgentContext();
            }
		}
		else
		{
            o.reserve(ctx(),"");		
		}  
		
	// Either reserve path is followed by logging the lock through ChangeManagementServices.
	changeManagementServices.logLock(o);
    }	
   	
	/**
	 * A null event name turns the base EKL pre-check, action and post-check into no-ops, so the
	 * opening ids and the entry below are never consulted.
	 */
	protected String getEventName(){
		return null;		   	
	}	
	protected String getPreCheckOpeningID(){
		return null;
	}	
	protected String getActionOpeningID(){
		return null;
	}	
	protected String getPostCheckOpeningID(){
		return null;
	}
	protected IPMLEntry getIPMLEntry(IPMLEntity entity, UObjectWithSelect o) throws MatrixException{
		return null;
	}	
			
}
