/*
 * Reroutes semantic relations from a replaced instance to the instance that replaces it, driven by
 * a user fact whose create event names the original through its derived-from id.
 * checkUserfactConsistency finds that event. processUserfact then looks up the connections owning
 * SRs on the original, drops those that already carry an update event, loads their light SRs and
 * reroutes each one whose targets include the original. The replaced and replacing ids are kept in
 * fields, so updateCreatedObjectsMap needs processUserfact to have run first on the same merger.
 */
package com.calnera.vplm.merge;

import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.CoreServices.SemanticRelationPathImpl;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.vplm.SemanticRelation.LightSR;
import com.calnera.vplm.SemanticRelation.SR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This handler is responsible for the merging of a SessionUserFact recording a case of replacing an instance
 */
public class ReplaceMerger implements IUserFactMerger {

    /** Logger */
    private static final XLogger LOGGER = XLoggerFactory.getXLogger(ReplaceMerger.class);
    
    /** The instance being replaced */
    private PLMID _originalInstanceID = null;
    /** The new instance created to replace */
    private PLMID _newInstanceID = null;

    /**
     * {@inheritDoc}
     * 
     * @see com.calnera.vplm.merge.IUserFactMerger#processUserfact(Context, MergingContext, IPUserfact)
     */
    public int processUserfact(Context iContext, MergingContext ioMergingContext, IPUserfact iUserfact)
            throws MatrixException, IOException {
    	LOGGER.entry(iUserfact);
    	
    	IPEvent replaceUserFactEvent;

    	try{
        	replaceUserFactEvent = checkUserfactConsistency(iContext, iUserfact);
    	}
		catch (MatrixException e) {
			LOGGER.catching(e);
			
			// In a synchronous process an invalid user fact aborts the merge; otherwise it is only
			// noted as a comment on its record and skipped.
			if(ioMergingContext._isSyncProcess) {
				throw e;
			}
			
			ioMergingContext._Writer.openRecordForWrite(iUserfact.getId());
			ioMergingContext._Writer.writeComment("Invalid REPLACE User Fact");
			return 0;
		}
    	
    	
    	List ownerPIDTable = new ArrayList(1);
    	ownerPIDTable.add(replaceUserFactEvent.getDerivedFromId());
    	
    	Map ownerToSRMap = new HashMap();

		com.lanvebex.vplmsecurity.PLMSecurityManager vplmSecurityManager = 
				new com.lanvebex.vplmsecurity.PLMSecurityManager(iContext);
		try{
		    vplmSecurityManager.pushUserAgentContext();
	        final String sWspPUID = ioMergingContext._WorskpaceId == null ? "" : ioMergingContext._WorskpaceId.getPid();
	        // Maps each pointed element to the set of connections owning SRs on it with any of the
	        // merger roles; the user-agent context is popped in finally even if the lookup fails.
	        SemanticRelationPathImpl.getSROwnersFromPointedElements(iContext, ownerPIDTable, MergingServices._roles, ownerToSRMap,
	                sWspPUID, new SR(iContext));
		}
		finally{
			vplmSecurityManager.popUserAgentContext();
		}

        Set ownerCnxIds = (Set) ownerToSRMap.get(replaceUserFactEvent.getDerivedFromId());
        if (ownerCnxIds == null)
            ownerCnxIds = new HashSet(0);
        
        // Skip Cnx with an update event on it (which has been locally rerouted)
        for (Iterator iterator = iUserfact.getEvents().iterator(); iterator.hasNext();) {
            IPEvent currentEvent = (IPEvent) iterator.next();
            // Operation names are compared ignoring case, so the Update events added by
            // MoveRelationPathMerger and by this merger both cause a connection to be skipped.
            if (!"update".equalsIgnoreCase(currentEvent.getOperationName()))
                continue;
            if (ownerCnxIds.contains(currentEvent.getTargetId()))
                ownerCnxIds.remove(currentEvent.getTargetId());
        } // for (event)
        
        // Store the instance replaced for later
        _originalInstanceID = replaceUserFactEvent.getDerivedFromId();
        _newInstanceID = replaceUserFactEvent.getTargetId();
        
        // No connection left to reroute
        int nbOfOwners = ownerCnxIds.size();            
        // The fields are already set, so an early return here still lets updateCreatedObjectsMap
        // remap the created objects.
        if (nbOfOwners == 0)
            return 0;
        
        Map mapOfLightSRs = new HashMap();  
        // Light SRs are fetched by the physical ids of the remaining owner connections, one array
        // slot per connection.
        String[] parentArray = new String[nbOfOwners];

        int arrayIndex = 0;
        for (Iterator iterator = ownerCnxIds.iterator(); iterator.hasNext();) {
            PLMID cnxPLMID = (PLMID) iterator.next();
            parentArray[arrayIndex] = cnxPLMID.getPid();
            arrayIndex++;
        }
        
        LightSR.getLightSRsFromOwnerIds(iContext, parentArray, mapOfLightSRs);
        
        // Get all LightSRs that points on Replaced Instance
        String oldInstanceID = _originalInstanceID.getPid();
        List lstSRPointingOnOldInstance = new ArrayList();
        
        for (Iterator iterator = mapOfLightSRs.values().iterator(); iterator.hasNext();) {
            List allSROfAParent = (List) iterator.next();
            for (Iterator it2 = allSROfAParent.iterator(); it2.hasNext();) {
                LightSR theLightSR = (LightSR) it2.next();
                // Check if SR is on instance
                boolean isOnOldInstance = false;
                String[] targets = theLightSR._TargetPhyIds;
                // An SR is kept when any target physical id equals the original instance's id;
                // other SRs of the same owner are left alone.
                for (int i = 0; i < targets.length; i++) {
                    if (!oldInstanceID.equals(targets[i]))
                        continue;
                    isOnOldInstance = true;
                    break;
                }
                if (isOnOldInstance) {
                    lstSRPointingOnOldInstance.add(theLightSR);
                }
                
            } // for (it2)
        } // for (iterator)
        
        // Process reroute
        
        for (Iterator iterator = lstSRPointingOnOldInstance.iterator(); iterator.hasNext();) {
            LightSR theTargetLightSR = (LightSR) iterator.next();
            
            try {
                // Associate each pair of table has to be exchanged
                WSP_InputTable theRemappingTable = new WSP_InputTable("SYNCHRONIZE");
                // A fresh table for each SR pairs the new instance with the original under
                // Sync_Detach; getEquPofICD uses it to look for an equivalent path and reports
                // whether one exists.
                theRemappingTable.add(_newInstanceID, _originalInstanceID, "Sync_Detach", null, null);

                // Processing the reroute
                boolean hasFound = LightSR.getEquPofICD(iContext, theTargetLightSR, oldInstanceID, theRemappingTable);

                if (hasFound) {
                	LOGGER.trace("Rerouting...");
                    LightSR.rerouteLightSR(iContext, theTargetLightSR, theRemappingTable);
                }
                else {
                	LOGGER.debug("No reroute: no equivalent path found");
                }
                theRemappingTable = null;

            } catch (MatrixException aPLMEx) {
            	LOGGER.catching(aPLMEx);
            	// Any reroute failure stops the merge, so later SRs are not rerouted and no Update
            	// event is logged.
            	throw aPLMEx;
            }
        }
        
        for (Iterator it = ownerCnxIds.iterator(); it.hasNext();) {
            PLMID cnxPLMID = (PLMID) it.next();
            // Every remaining owner connection gets an Update event, even when none of its SRs was
            // rerouted, and each event carries the action and owner ids of the create event.
            IPEvent theUpdateEvent = new IPEvent(UUID.getNewUUIDHEXString(), cnxPLMID, "Update");
            theUpdateEvent.setActionId(replaceUserFactEvent.getActionId());
            theUpdateEvent.setOwnerId(replaceUserFactEvent.getOwnerId());
            ioMergingContext._ChangeLog.logEventOnUserFact(iUserfact, theUpdateEvent, ioMergingContext._CES);
        }
        return 0;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.calnera.vplm.merge.IUserFactMerger#checkUserfactConsistency(Context, IPUserfact)
     */
    public IPEvent checkUserfactConsistency(Context iContext, IPUserfact iUserfact) throws MatrixException {
        LOGGER.entry(iUserfact);
        
        IPEvent currentEvent;
        Iterator iEventIte = iUserfact.getEvents().iterator();
        IPEvent replaceInstanceEvent = null;

        // Only the first create event that has a derived-from id whose type is a core instance or
        // core rep instance is chosen; events after it are not read.
        while (iEventIte.hasNext() && replaceInstanceEvent == null) {
            currentEvent = (IPEvent) iEventIte.next();
            LOGGER.trace("EVENT: {0}", currentEvent);
            
            // The create event which describes the replacing instance must have a DerivedFromId information
            if ("create".equalsIgnoreCase(currentEvent.getOperationName())) {
            	LOGGER.trace("DerivedFromId: {0}", currentEvent.getDerivedFromId());
            	
            	if (currentEvent.getDerivedFromId() != null) {

                	// Check that we are on an Instance
                	IPLMDictionaryEntityAdapter daObject = IPLMDicoServices.PLMType2DicoType(iContext, currentEvent
                			.getDerivedFromId().getTypeName());
                	// A type that the dictionary does not resolve gives null and is not treated as
                	// an instance.
                	if (daObject != null && (daObject.isPLMCoreInstance(iContext) || daObject.isPLMCoreRepInstance(iContext))) {
                		replaceInstanceEvent = currentEvent;
                		LOGGER.trace("Replace Instance Event [{0}]", replaceInstanceEvent);
                	}
            	}
            }
        }
        if (replaceInstanceEvent == null) {
            throw new MatrixException("Invalid REPLACE User Fact: " + iUserfact);
        }
        LOGGER.exit(replaceInstanceEvent);
        return replaceInstanceEvent;
    } // checkUserfactConsistency


	public void updateCreatedObjectsMap(Map<PLMID, List<PLMID>> iObjectsMap) {
		// Moves the created-ids entry from the original instance key to the replacing instance
		// key; when the original has no entry, the map is left unchanged.
		List createdId = (List) iObjectsMap.remove(_originalInstanceID);
		
		if (createdId != null) {
			iObjectsMap.put(_newInstanceID, createdId);
		}
	}
}
