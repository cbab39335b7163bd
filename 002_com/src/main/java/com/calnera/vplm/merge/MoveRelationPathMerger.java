/*
 * Reroutes semantic relations (SRs) when a user fact records that an instance was moved from one
 * path to another. The user data is unpacked into parallel lists of source and target ids and
 * names: the last source id is the moved instance, and the first source id is where the replaced
 * path segment starts. SR owners that point at the moved instance are looked up under a pushed
 * user-agent context. Each owning connection's SRs are then loaded, given a rewritten path and
 * queued as new SRs, while the originals are queued for deletion. All new SRs are created in one
 * call before any original is deleted, and problems for each connection are posted together as one
 * delayed warning.
 */
package com.calnera.vplm.merge;

import com.calnera.plmql.cmd.CoreServices.SRLogEntry;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.CoreServices.SemanticRelationPathImpl;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandServices;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.SemanticRelation.SR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This merger is in charge of rerouting relations when an instance is moved.
 *
 */
public class MoveRelationPathMerger implements IUserFactMerger {

	private static final XLogger LOGGER = XLoggerFactory.getXLogger(MoveRelationPathMerger.class);

	/**
	 * Operation name of the event added to the user fact for each processed connection; a
	 * connection whose user fact already has such an event is not processed again.
	 */
	private final String _internalEvent = "Update";
	
	/**
	 * Role used both to find the SRs pointing at the moved instance and as the role of each
	 * rebuilt SR.
	 */
	private final String _roleSR = "PLM_ImplementLink_Target";

	/**
	 * Category given to every rebuilt SR, whatever the category of the SR it replaces.
	 */
	private final String _categorySR = "Reference3";

	/**
	 * {@inheritDoc}
	 *
	 * @see com.calnera.vplm.merge.IUserFactMerger#processUserfact(Context,
	 *      MergingContext, IPUserfact)
	 */
	public int processUserfact(Context iContext, MergingContext ioMergingContext, IPUserfact iUserfact)
			throws MatrixException, IOException {
		LOGGER.entry(iUserfact);
		
		String userData = iUserfact.getUserdata();
		LOGGER.trace("USER DATA : {}", userData);
		
		List oTargetIds = new LinkedList();
        List oTargetNames = new LinkedList();
        List iFromIds = new LinkedList();
        List iFromNames = new LinkedList();

		// An empty user data string means there is nothing to reroute; this check runs before
		// unmarshalling, so no list is filled.
		if (userData.isEmpty()) {
			return 0;
		}

		try {
			// Fills the four lists in place; any parsing failure is rethrown as a MatrixException,
			// so the merge stops here.
			IPUserfact.unmarshallRelationPath(userData, iFromIds, oTargetIds, iFromNames, oTargetNames);
		} catch (Exception e) {
			LOGGER.catching(e);
			throw new MatrixException("Cannot retrieve Inputs from Log : " + e.getMessage());
		}

        int iNbFromUids = iFromIds.size();
        int iNbTargetUids = oTargetIds.size();
		
		LOGGER.trace("input list : {}", iFromIds.toString());
		LOGGER.trace("input list : {}", iFromNames.toString());
		LOGGER.trace("input list : {}", oTargetIds.toString());
		LOGGER.trace("input list : {}", oTargetNames.toString());

		// The user fact is valid only when all four lists are non-empty and each ids list has the
		// same size as its names list; otherwise the else branch throws Invalid User Fact.
		if ( (!(iFromIds.isEmpty() || iFromNames.isEmpty()) && ((iNbTargetUids == oTargetNames.size()))) && (!(oTargetIds.isEmpty() || oTargetNames.isEmpty()) && ((iNbFromUids == iFromNames.size())))) {

            // The last source id is the moved instance, whose pointing SRs are searched below.
            PLMID rnPLMID = (PLMID) iFromIds.get(iNbFromUids - 1);
			//PLM system definition.
			if(!((String) iFromNames.get(0)).equals((String) oTargetNames.get(0))){
				// Both paths must start at the same node name, so a move across different roots is
				// rejected before any lookup.
				throw new MatrixException("Invalid Move");
			}

			List inputPIDTable = new ArrayList(1);
			inputPIDTable.add(rnPLMID);

			Map oMapOfOwners = new LinkedHashMap();
			Map oMapOfSrIds = new LinkedHashMap();
			com.lanvebex.vplmsecurity.PLMSecurityManager vplmSecurityManager = 
					new com.lanvebex.vplmsecurity.PLMSecurityManager(iContext);
			try{
			    // The user-agent context is pushed only for the owner lookup and is popped in
			    // finally, so the caller's context comes back even if the lookup throws.
			    vplmSecurityManager.pushUserAgentContext();
				// Without a workspace id, an empty string is passed as the workspace id.
				final String sWspPUID = ioMergingContext._WorskpaceId == null ? ""
						: ioMergingContext._WorskpaceId.getPid();
				final List roleList = new ArrayList(1);
				
				roleList.add(_roleSR);  
						// Fills oMapOfOwners with the set of connections owning SRs that point at
						// rnPLMID with the target role, and fills oMapOfSrIds with each
						// connection's set of SR ids.
						SemanticRelationPathImpl.getSROwnersFromPointedElements(iContext, inputPIDTable, roleList,
						oMapOfOwners, oMapOfSrIds, sWspPUID, new SR(iContext));
				LOGGER.trace("Output of getSROwnersFromPointedElements(): oMapOfOwners={}", oMapOfOwners);
			}
			finally{
				vplmSecurityManager.popUserAgentContext();
			}

			ArrayList listOfSRLogEntryToCreate = new ArrayList();
			List listOfSRsToDelete = new LinkedList();

			List listOfEventLog = iUserfact.getEvents();
            Map processingErrors = new LinkedHashMap();

			Set listOfCnx = (Set) oMapOfOwners.get(rnPLMID);
			// No owning connection means there is no SR to reroute, and no event or warning is
			// produced.
			if (listOfCnx == null || listOfCnx.isEmpty())
				return 0;

			// For each connection on which SRs have to be processed
			for (Iterator ilOfCnx = listOfCnx.iterator(); ilOfCnx.hasNext();) {
				PLMID currentCnxConnection = (PLMID) ilOfCnx.next();
				LOGGER.debug("Main loop. Processing Cnx={}", currentCnxConnection);

				Set listOfSRIds = (Set) oMapOfSrIds.get(currentCnxConnection);
				if (listOfSRIds == null) {
					listOfSRIds = Collections.emptySet();
				}
				// Checking if the current connection has already been processed.
				boolean toBeProcessed = true;
				// This check runs once per connection, before its SR loop, so events added below
				// while this connection is processed do not stop its remaining SRs.
				for (Iterator ilKnownEvent = listOfEventLog.iterator(); ilKnownEvent.hasNext();) {
					IPEvent currentEvent = (IPEvent) ilKnownEvent.next();
					if (currentEvent.getOperationName().equals(_internalEvent)
							&& currentCnxConnection.equals(currentEvent.getTargetId())) {
						toBeProcessed = false;
						LOGGER.trace("SR already processed");
						break;
					}
				}

				for (Iterator ilOfSR = listOfSRIds.iterator(); ilOfSR.hasNext();) {
					String currentSR = (String) ilOfSR.next();
					LOGGER.trace("SR loop. Processing={}", currentSR);

					if (toBeProcessed) {
						LOGGER.trace("SR has to be processed");
						Set srIds = new LinkedHashSet();
						srIds.add(currentSR);
						List SRLoaded = null;
						try {
							// Each SR is loaded on its own; a failure only records a warning for
							// the connection, and the check below then skips the SR.
							SRLoaded = SemanticRelation.getSRsFromSRIds(iContext, srIds);
							LOGGER.trace("Output of getSRsFromSRIds()={}", SRLoaded);
                        } catch (Exception e) {
                            LOGGER.catching(e);
                            processingErrors.put(currentCnxConnection, " Exception SR not rerouted : Origin SR not loaded : "+e.getMessage());
                        }
						// Exactly one loaded SR is required; zero or several skip this SR and
						// overwrite any earlier message for this connection, since
						// processingErrors keeps one entry per connection.
						if (SRLoaded == null || SRLoaded.isEmpty() || SRLoaded.size() > 1) {
							processingErrors.put(currentCnxConnection, "Exception SR not rerouted : Origin SR not loaded");
							LOGGER.debug("Exception SR not rerouted : Origin SR not loaded for {}", currentCnxConnection);
							continue;
						}

						SemanticRelationship SRSLoaded = (SemanticRelationship) SRLoaded.get(0);
                        LOGGER.trace("SRLoaded={}", SRSLoaded);
						
						// The path descriptor is reduced to the list of pointed object ids so that
						// it can be searched for the source ids.
						List pathSR = SRSLoaded._PathDescriptor.GetPathElements();
						List pathSRList = new ArrayList(pathSR.size());
						for (int i = 0; i < pathSR.size(); i++) {
							pathSRList.add(((ENOVPathElement) pathSR.get(i)).object());
						}
						
						// An SR whose path does not contain the moved instance is not rewritten,
						// and no event is added for it.
						if (!pathSRList.contains(rnPLMID)) {
                            processingErrors.put(currentCnxConnection, "Exception SR not rerouted : Invalid SR processed");
                            LOGGER.debug("Exception SR not rerouted : Invalid SR processed for {}", currentCnxConnection);
                            continue;
                        }
						
						List outputPathSRList;
                        LOGGER.trace("pathSRList.contains(RnPLMID)");
                        PLMID rmPLMID = (PLMID) iFromIds.get(0);
						
						// When the path holds the first source id, the source segment that starts
						// there is replaced by the target ids. For example, with path [A, Rm, X,
						// Rn], sources [Rm, X, Rn] and targets [T1, T2], three elements are
						// removed from index 1, leaving [A], and then T1 and T2 are inserted
						// there, giving [A, T1, T2].
						if(pathSRList.contains(rmPLMID)){
                            LOGGER.trace("pathSRList.contains(RmPLMID)");
							outputPathSRList = new ArrayList(pathSRList);
							
							int idxOfRm = outputPathSRList.indexOf(rmPLMID);
							LOGGER.trace("idxOfRm={}", idxOfRm);
							int idxDest = idxOfRm;

							for (int j = 0; j < iNbFromUids; j++) {
								outputPathSRList.remove(idxDest);
							}

							for (Iterator destIdsIter = oTargetIds.iterator(); destIdsIter.hasNext();) {
								PLMID currentID = (PLMID) destIdsIter.next();
								outputPathSRList.add(idxDest, currentID);
								idxDest++;
							}
							
						}else{
                            LOGGER.trace("NOT pathSRList.contains(RmPLMID)");
                            // Here the path starts partway down the source chain, so the missing
                            // leading source ids are rebuilt before the segment is replaced.
                            PLMID firstPLMID = (PLMID) pathSRList.get(0);
							
							// For example, with sources [Rm, X, Rn] named [r, x, n], targets [T1,
							// T2] named [r, x] and path [X, Rn]: idxToCut is 1, trailingSR becomes
							// [Rm, X, Rn], the replacement gives [T1, T2], the broken node name is
							// x, T2 matches it at index 1, and the new path is [T2].
							if(iFromIds.contains(firstPLMID) && !firstPLMID.equals(rmPLMID)){
                                int idxToCut = iFromIds.indexOf(firstPLMID);
                                List trailingSR = new ArrayList(iFromIds.subList(0, idxToCut));
                                int insertIdx = trailingSR.size();
                                for (Iterator pathIter = pathSRList.iterator(); pathIter.hasNext();) {
									PLMID curElmt =  (PLMID) pathIter.next();
									// Path elements already in the rebuilt prefix are skipped, so
									// each id appears once and the original path order follows the
									// prefix.
									if(!trailingSR.contains(curElmt)){
									    trailingSR.add(insertIdx, curElmt);
									    insertIdx++;
                                    }
								}
								
                                List newPathOfSR = new ArrayList(trailingSR);
								int idxOfRmInNew = newPathOfSR.indexOf(rmPLMID);
								// As in the other branch, iNbFromUids elements are removed
								// starting at the first source id, and the target ids are inserted
								// at that index.
								for(int k = 0; k < iNbFromUids; k++){
                                    newPathOfSR.remove(idxOfRmInNew);
								}

                                for (Iterator destIdsIter = oTargetIds.iterator(); destIdsIter.hasNext();) {
									PLMID currentID = (PLMID) destIdsIter.next();
									newPathOfSR.add(idxOfRmInNew, currentID);
									idxOfRmInNew++;
								}
								
                                int sizeOfPathNew = newPathOfSR.size();
                                int idxOfBrokenGroup = -1;
                                
                                // Name of the source node at which the SR path started; the
                                // rewritten path is cut so that it starts at the first node
                                // carrying that name.
                                String brokenNodeName = (String) iFromNames.get(idxToCut);
								
								for (int k = 0; k < sizeOfPathNew; k++) {
									PLMID curElmt =  (PLMID) newPathOfSR.get(k);
									
									if(iFromIds.contains(curElmt)){
										int index = iFromIds.indexOf(curElmt);
										String curElmtName = (String) iFromNames.get(index);
										if(curElmtName.equals(brokenNodeName)){
											idxOfBrokenGroup = k;	
											break;											
										}
									}else if(oTargetIds.contains(curElmt)){
                                        int index = oTargetIds.indexOf(curElmt);
                                        String curElmtName = (String) oTargetNames.get(index);
                                        if(curElmtName.equals(brokenNodeName)){
                                            idxOfBrokenGroup = k;   
                                            break;                                          
                                        }
									}else{
                                        // An element found in neither list records a warning, but
                                        // the scan goes on, so the SR can still be rerouted while
                                        // this warning is posted.
                                        processingErrors.put(currentCnxConnection, "Exception SR not rerouted : incomplete input data");
                                    }
									
								}
								
								// If no node carries the broken name, the move is out of scope for
								// this SR; it is left as it is, and a warning is recorded.
								if(idxOfBrokenGroup == -1){
									outputPathSRList = new ArrayList(0);
									processingErrors.put(currentCnxConnection, "Exception SR not rerouted : Out of scope move");
								}else{
									outputPathSRList = new ArrayList(newPathOfSR.subList(idxOfBrokenGroup, sizeOfPathNew));
								}
							}else{
								// The path starts outside the source chain, so the SR is left
								// unchanged and no warning is recorded.
								outputPathSRList = new ArrayList(0);
							}
						}
						
						LOGGER.trace("outputPathSRList after processing={}", outputPathSRList);
	
						// An empty result leaves the original SR in place, but the connection
						// still gets its Update event below.
						if (outputPathSRList.isEmpty()) {
							LOGGER.trace("outputPathSRList is empty, nothing to do");
						} else {
                            LOGGER.trace("add new SR to create");
                            SemanticRelationshipList rawSRList = new SemanticRelationshipList(1);

							// The new SR keeps the original's private data, idrel, appIndex and
							// quadruplets; only the path, role and category are set here.
							String PrivateData = SRSLoaded._PathDescriptor.GetPrivateData();

                            List outNewSRFullPath = new ArrayList(outputPathSRList.size());

							for (Iterator itnewPathSR = outputPathSRList.iterator(); itnewPathSR.hasNext();) {
								PLMID destPLMID = (PLMID) itnewPathSR.next();

                                // Every path element gets a newly generated id instead of reusing
                                // the original element ids.
                                ENOVPathElement newPathElmt = new ENOVPathElement(destPLMID, false, UUID
                                        .getNewUUIDHEXString(), false);

								outNewSRFullPath.add(newPathElmt);
							}

                            ENOVPathDescriptor srDescrNewSR = new ENOVPathDescriptor(outNewSRFullPath, PrivateData);
							
							String roleOfNewSR = _roleSR;
                            String categoryOfNewSR = _categorySR;
							int idrel = SRSLoaded.idrel;
							int appIndex = SRSLoaded.appIndex;
							List listSRQuadruplets = SRSLoaded._listSRQuadruplet;
							
							rawSRList.add(new SemanticRelationship(srDescrNewSR, idrel, categoryOfNewSR, roleOfNewSR, appIndex,listSRQuadruplets));

							// The owner attribute depends on whether the connection type is a kind
							// of PLMConnection, a kind of PLMPort, or neither.
							PLMAttribute aSrOwnerAttrName = computeSRAttributeName(iContext, currentCnxConnection.getTypeName());
							
							LOGGER.trace("srList={}", rawSRList);

							listOfSRLogEntryToCreate.add(new SRLogEntry(currentCnxConnection, aSrOwnerAttrName, rawSRList));
							
							// The original SR is deleted only after all new SRs have been created.
							listOfSRsToDelete.add(currentSR);
						}
						
						//Fill with internal Event
						iUserfact.addEvent(new IPEvent(UUID.getNewUUIDHEXString(), currentCnxConnection, _internalEvent));
					}
				}
			}

			LOGGER.trace("listOfSRLogEntryToCreate={}", listOfSRLogEntryToCreate);
			LOGGER.trace("listOfSRsToDelete={}", listOfSRsToDelete);

			try {
				// All queued SRs are created in a single call; a failure aborts before any
				// original SR is deleted, and nothing here removes the new SRs if a later deletion
				// fails.
				SemanticRelation.CreateSRs(iContext, listOfSRLogEntryToCreate);
			} catch (Exception e) {
                LOGGER.catching(e);
				throw new MatrixException("Exception SRs not rerouted  : Cannot create new SRs : "+e.getMessage());
			}

			for(Iterator itOriginSR = listOfSRsToDelete.iterator(); itOriginSR.hasNext();){
				String SRtoDelete = (String) itOriginSR.next();
				
				try {
					SemanticRelationPathImpl.DeleteUniqueSR(iContext, SRtoDelete);
				} catch (Exception e) {
                    LOGGER.catching(e);
                    throw new MatrixException("Exception SRs not rerouted : Cannot delete origin SRs : "+e.getMessage());
               }				
			}

            // Warnings are posted after the SR changes, one line per connection, carrying the
            // latest message recorded for that connection.
            if (!processingErrors.isEmpty()) {
                Set entries = processingErrors.entrySet();
                List listOfErrors = new ArrayList(entries.size());
                for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    StringBuilder buff = new StringBuilder();
                    buff.append("SR Connexion owner : ");
                    buff.append(((PLMID)entry.getKey()).toString());
                    buff.append(" caused by : ");
                    buff.append((String)entry.getValue()+"\n");
                    listOfErrors.add(buff.toString());
                }
                ioMergingContext._ErrorMngr.PostDelayedWarning("PLM_DesignerWorkspaceLinkBrokenOnReroute", "PLMServerActionErrors", listOfErrors);
            }
		}else{
			throw new MatrixException("Invalid User Fact");
		}

		LOGGER.exit(0);

		return 0;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.calnera.vplm.merge.IUserFactMerger#checkUserfactConsistency(Context,
	 *      IPUserfact)
	 */
	public IPEvent checkUserfactConsistency(Context iContext, IPUserfact iUserfact) throws MatrixException {
		// No check is made; null is returned for every user fact.
		return null;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.calnera.vplm.merge.IUserFactMerger#updateCreatedObjectsMap(Map)
	 */
	public void updateCreatedObjectsMap(Map<PLMID, List<PLMID>> iObjectsMap) {
	}

	/**
	 * Picks the owner attribute descriptor by type kind: PLMConnection kinds use V_SRs, PLMPort
	 * kinds use V_SR, and any other type uses V_PathRelations. The PLMConnection test runs first,
	 * so a type that is a kind of both gets V_SRs.
	 */
	private static PLMAttribute computeSRAttributeName(Context iCtx, String iType) throws MatrixException {
		PLMAttribute theAttribute = null;

	    if(ENOVDrivenExpandServices.IsAKindOf(iCtx, "PLMConnection", iType)){
			theAttribute = new PLMAttribute("V_SRs", "", "",
					"VPLMrel/PLMConnection/V_SRs", "attribute[V_SRs]", 5, 33);
		}
		//PORT 
		else if (ENOVDrivenExpandServices.IsAKindOf(iCtx, "PLMPort", iType)) {
			theAttribute = new PLMAttribute("V_SR", "", "", "VPLMrel/PLMPort/V_SR",
					"attribute[V_SR]", 5, 33);
		}
		else{// GLOBAL
			theAttribute = new PLMAttribute("V_PathRelations", "", "", "VPLMrel/V_PathRelations",
					"attribute[V_PathRelations]", 5, 33);
		}
		
		return theAttribute;
	}
}
