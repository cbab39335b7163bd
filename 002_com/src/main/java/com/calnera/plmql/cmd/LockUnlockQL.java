/*
 * Reserves or releases one PLM object, either a business object or a relationship, and reports the
 * outcome as a record in the save writer stream. LockUnlock opens a record and checks writability.
 * Unless an unlocking user has admin access, it also checks repository privilege, access and the
 * CE stamp. It then reads the current reservation and either reserves, unreserves, or only posts a
 * warning or error, writing the reservedby and reserved attributes as needed. lockOnBehalfOf
 * serves the lock path when the reservation must name another user, running an MQL modify command
 * under a pushed user agent context.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.util.ActiveFeatures;

import java.io.IOException;
import java.util.ArrayList;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Locks (reserves) or unlocks (unreserves) PLM objects.
 */
public class LockUnlockQL extends SaveCorePLMQL {
    
    /**
     * Operation label passed to openRecordForWrite and writeDLAttributes; operation is compared
     * against it below to pick access mask 5 for a lock and 6 for an unlock.
     */
    private static final String Lock="Lock";
    private static final String UnLock="Unlock";
    
    public LockUnlockQL(Context ctx, PLMDataSetSaveWriter writer) throws MatrixException {
        super(ctx, writer);
    }
    
    
    /**
     * Null until the first unlock on this instance asks PLMSecurityManager; later unlocks reuse
     * the stored answer, and locks never set it.
     */
    private Boolean _hasAdminAccess = null;

    private final XLogger _log = XLoggerFactory.getXLogger(getClass());
   
    /**
     * Lock (reserve) or unlock (unreserve) an object:
     */
    public boolean LockUnlock(Context ctx, 
			      PLMDataSetSaveWriter writer, 
			      PLMID plmid,
			      boolean lock, 
			      CEStamp ceStampFiltered,
			      String onBehalfOfUser) throws MatrixException, IOException
    {
	
        final String FLD_RESERVEDBY = "reservedby";
        final String FLD_RESERVED = "reserved";
        String field[] = new String[] {FLD_RESERVEDBY,FLD_RESERVED};
        // Stays false unless the object actually changes reservation state; every warning or error
        // path returns false.
        boolean returnedLockedUnlocked = false;
        String operation;

        // The finally block closes the record opened below on every exit, including the early
        // returns after a fatal error and caught MatrixExceptions.
        try {
            /*
             * Users with admin access skip the repository privilege, access
             * and CE stamp checks when unlocking.
             */
            boolean hasAdminAccess = false;
            // Only unlocks can bypass the checks below; a lock always runs them, with
            // hasAdminAccess left false.
            if (lock) {
                operation = Lock;
            }
            else {
                operation = UnLock;
                if (null==_hasAdminAccess) {
                    PLMSecurityManager sm = new PLMSecurityManager(ctx);
                    _hasAdminAccess = sm.checkAdminAccess();
                }
                hasAdminAccess = _hasAdminAccess.booleanValue();
            }
            /*
             * Begin rec
             */
            writer.openRecordForWrite(plmid, operation);

            StringBuffer ownerRepoBuf = new StringBuffer();
            boolean isMismatchedCE = false;
            /*
             * Check the operation is doable according to the "state" of the object
             */
            MatrixObject matObj = MatrixObject.wrapMatrixObject(ctx, plmid);
            ErrorObject obj = matObj.getObject();
            // Runs for every caller, admins included, before any privilege checks.
            PLMMatrixCoreServices.validateWritability(ctx, plmid);
            if (false==hasAdminAccess) {
                // access mask 5 is checked for a lock, 6 for an unlock
                if (matObj.isBusinessObject()) {
		    BusinessObject bo = (BusinessObject) obj;
                    if (!BusinessObjectEditabilityServices.isEditableAccordingToRepoPrivilege(ctx,bo,plmid.getTypeName(),true,ownerRepoBuf)) {
                        _ErrorManager.PostFatalError("PLM_NotLockableBecauseOfRepoPrivilege", "PLMServerActionErrors",null);
                        return false;
                    }
                    // When the CheckReserveUnreserveAccess feature is off, the access check is
                    // done here; when it is on, this check is skipped and the catch block maps a
                    // "No reserve access" error to PLM_SecurityDenied.
                    if (!ActiveFeatures.CheckReserveUnreserveAccess && !bo.checkAccess(ctx,(short)(operation == Lock?5:6))) {
                        _ErrorManager.PostFatalError("PLM_SecurityDenied","PLMServerActionErrors",null);
                        return false;
                    }
                    // A null stamp skips the comparison, leaving isMismatchedCE false.
                    if (null != ceStampFiltered) {
                        isMismatchedCE = MatrixPLMQL.checkCEStamp_BusinessObject(ctx,plmid.getPid(),CEStampWriter.toString(ceStampFiltered)) == false;
                    }
                }
                else {
		    Relationship rel = (Relationship) obj;
		    if (!RelationshipEditabilityServices.isEditableAccordingToRepoPrivilege(ctx,rel,plmid.getTypeName(),true,ownerRepoBuf)) {
			_ErrorManager.PostFatalError("PLM_NotLockableBecauseOfRepoPrivilege", "PLMServerActionErrors",null);
			return false;
		    }
		    if (!ActiveFeatures.CheckReserveUnreserveAccess && !rel.checkAccess(ctx,(short)(operation == Lock?5:6))) {
			_ErrorManager.PostFatalError("PLM_SecurityDenied","PLMServerActionErrors",null);
			return false;
		    }
		    if (null != ceStampFiltered) {
                        isMismatchedCE = MatrixPLMQL.checkCEStamp_Relationship(ctx,plmid.getPid(),CEStampWriter.toString(ceStampFiltered)) == false;
		    }
                }
                // A mismatch is only a warning: the operation goes on, but the SUCCEEDED local
                // report is later left out.
                if (isMismatchedCE) {
                    _ErrorManager.PostWarning("MistmatchedCEStamp","PLMServerActionErrors",null);
                }
            } /* if false==hasAdminAccess */
            /*
             * Check the "lock" status
             */
            StringBuffer reservedByUserBuf = new StringBuffer();
            // reservedByUserBuf receives the reserving user's name when the object is reserved.
            boolean isReserved = matObj.isReserved(ctx,reservedByUserBuf);
            
            if (!isReserved) {
                
                // Not reserved and lock requested: the change log entry is written before the
                // reservation is made.
                if (lock) {
                    /* Log the operation to the ChangeLog */
                    _ChangeLog.logLock(plmid, null,null, "",null,null,null,null);
                    // With onBehalfOfUser set, the reservation names that user through MQL;
                    // otherwise the context user reserves it and becomes the value written to
                    // reservedby.
                    if (onBehalfOfUser!=null) {
                        lockOnBehalfOf(ctx,isReserved,obj,onBehalfOfUser);
                    }
                    else {
                        matObj.reserve(ctx,"");
                        onBehalfOfUser= ctx.getUser();
                    }
                    
                    if (isMismatchedCE == false) {
                        writer.openLocalReport("SUCCEEDED","",null,null);
                        writer.closeLocalReport();
                    }
                    // The attributes block reports the new state, for example reservedby set to
                    // the reserving user and reserved TRUE, followed by the DL attributes for this
                    // operation.
                    writer.openAttributesForWrite();
                    writer.writeAttribute(field[0],onBehalfOfUser);
                    writer.writeAttribute(field[1],"TRUE");
                    theDLAttributeMatchManager.writeDLAttributes(ctx,writer,plmid,operation);
                    writer.closeAttributes();
                    returnedLockedUnlocked = true;
                }
                else {
                    // Raise warning "attempt on not locked object":
                    // Set the return values :
                    _ErrorManager.PostWarning("PLM_NotLockedObject","PLMServerActionErrors",null);
                    // Unlocking an object that is not reserved changes nothing and reports
                    // reservedby empty and reserved FALSE.
                    writer.writeAttribute(field[0],"");
                    writer.writeAttribute(field[1],"FALSE");
                    theDLAttributeMatchManager.writeDLAttributes(ctx,writer,plmid,operation);
                }
            }
            else {
                // Name of the current holder, as filled in by isReserved.
                String name = reservedByUserBuf.toString();
                // Locking an already reserved object never re-reserves it; the holder is compared
                // case-insensitively with the context user to choose between a warning and a
                // limited error naming the holder.
                if (lock) {
                    // Raise warning "attempt on already locked object":
                    if (name.equalsIgnoreCase(ctx.getUser())) {
                        _ErrorManager.PostWarning("PLM_LockedByCurrentUser","PLMServerActionErrors",null);

                    }
                    else {
                        ArrayList<String> parameters = new ArrayList<String>();
                        parameters.add(name);
                        _ErrorManager.PostLimitedError("PLM_LockedByAnotherUser","PLMServerActionErrors",parameters);
                    }
                    // Set the return values :
                    writer.writeAttribute(field[0],name);
                    writer.writeAttribute(field[1],"TRUE");
                    theDLAttributeMatchManager.writeDLAttributes(ctx,writer,plmid,operation);
                }
                else {
                    // Unlock:
                    boolean okForUnreserve = true;
                    
                    // Same feature switch as the earlier check: with it off, mask 6 is checked
                    // here too, so even an admin who skipped the earlier checks needs unreserve
                    // access; with it on, okForUnreserve stays true.
                    if (!ActiveFeatures.CheckReserveUnreserveAccess) {
                        if (matObj.isBusinessObject()){
                            BusinessObject bo = (BusinessObject) obj;
                            okForUnreserve = bo.checkAccess(ctx,(short)6);
                        }else{
                            Relationship bo = (Relationship) obj;
                            okForUnreserve = bo.checkAccess(ctx,(short)6);
                        }
                    }

                    if  (okForUnreserve) {
                        // After unreserving, the change log and workspace mapping record the
                        // update before the unreserved state is written.
                        matObj.unreserve(ctx);
                        if (isMismatchedCE==false) {
                            writer.openLocalReport("SUCCEEDED","",null,null);
                            writer.closeLocalReport();
                        }
                        _ChangeLog.logUnLock(plmid, null, null, null,null, null, null,null);
                        _WorkspaceMapping.logUpdateOperation(plmid);
                        writer.openAttributesForWrite();
                        writer.writeAttribute(field[0],"");
                        writer.writeAttribute(field[1],"FALSE");
                        theDLAttributeMatchManager.writeDLAttributes(ctx,writer,plmid,operation);
                        writer.closeAttributes();
                        returnedLockedUnlocked = true;
                    }else{
                        // No Access to unlock so returning the reserving user to the client.
                        ArrayList<String> parameters = new ArrayList<String>();
                        // The reserving user's name goes into the error parameters so the client
                        // sees who holds the object.
                        parameters.add(name);
                        _ErrorManager.PostLimitedError("PLM_SecurityDenied","PLMServerActionErrors",parameters);
                    }             
                }
            }
        }catch (MatrixException e) {
            // With the feature on, a MatrixException whose message contains "No reserve access"
            // after its first character becomes PLM_SecurityDenied; any other is logged and posted
            // as a fatal error. Either way the method returns false rather than rethrowing.
            if (ActiveFeatures.CheckReserveUnreserveAccess&& e.getMessage().indexOf("No reserve access")>0){
                _ErrorManager.PostFatalError("PLM_SecurityDenied","PLMServerActionErrors",null);
            }else{
                _log.catching(e);
                _ErrorManager.PostFatalError(e);
            }
            
        } finally {
            writer.closeRecord();
        }
        return returnedLockedUnlocked;
    }
    
    /**
     * Reserves obj for owner only when it is not yet reserved and owner is non-null; otherwise it
     * does nothing.
     */
    public  void lockOnBehalfOf(Context ctx,boolean isAlreadyReserved,ErrorObject obj,String owner) throws MatrixException, IOException{
        
        if (!isAlreadyReserved && null !=owner) {
            PLMSecurityManager sm = null;
            try {
                sm = new PLMSecurityManager(ctx);
                // Raises the context to the user agent so the command can set another user as
                // reserver; the finally block pops it back even if the command throws.
                sm.pushUserAgentContext();
                String command = null;
                String pid = null;
                // Business objects are addressed by object id and relationships by their name; the
                // id is bound to $1 and the owner to $2.
                if (obj instanceof BusinessObject) {
                    command = "modify businessobject $1 reserve user $2";
                    pid = ((BusinessObject) obj).getObjectId();
                }
                else if (obj instanceof Relationship) {
                    command = "modify connection $1 reserve user $2 ;";
                    pid = ((Relationship) obj).getName();
                }
                MQLCommand mqlCommand = new MQLCommand();
                mqlCommand.executeCommand(ctx,command,new String[]{pid,owner});
                String sError = mqlCommand.getError();
                // MQL failures come back as error text rather than exceptions; they are posted as
                // fatal errors without throwing.
                if (sError.length()>0) {
                    if (ActiveFeatures.CheckReserveUnreserveAccess && mqlCommand.getError().trim().indexOf("No reserve access")>0){
                        _ErrorManager.PostFatalError("PLM_SecurityDenied","PLMServerActionErrors",null);
                    }else{
                        _ErrorManager.PostFatalError(new MatrixException(mqlCommand.getError()));
                    }                
                }
            }finally {
                if (null!=sm) {
                    sm.popUserAgentContext();
                }
            }
            
        }
    }
    
}
