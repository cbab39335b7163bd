package com.calnera.plmql.cmd.workspace;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.history.itf.IPEvententryItf;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.SemanticRelation.LightSR;
import com.calnera.vplm.merge.MergingServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.UUID;

/**
 * Workspace operation that delivers workspace content back to its parent. It stamps new entities
 * with the parent workspace id and reports the userfacts that are not yet mapped into the parent's
 * change log.
 */
public class DeliverWorkspaceQL extends WorkspaceQL {

	VPLMCloneVersionOptions _options = new VPLMCloneVersionOptions(true, false);
	VPLMCloningPerimeter _perimeter = null;

	public DeliverWorkspaceQL(Context context, PLMDataSetSaveWriter writer) throws MatrixException {
		super(context, writer);
	}

	@Override
	protected void doUpdateObjectForCreateOperation(String reserveOption, String user, BusinessObject obj, AttributeList attributeList, WSP_InputTable inputTable) throws MatrixException,
	IOException {

		// Reservation runs only when the option is "TRUE" (case ignored) and a user is given. A
		// null reserveOption throws here, because length() is called before the equality test.
		if ((reserveOption.length() > 0) && ("TRUE".equalsIgnoreCase(reserveOption)) && (null != user)) {
			// execute mql command to reserve to user

			String reservationMQLCommand = "modify bus $1 reserve user $2 ;";
			final MQLCommand mql = new MQLCommand();
			// The object id and user are passed as MQL parameters ($1, $2) and are not
			// concatenated into the command text.
			mql.executeCommand(_context, reservationMQLCommand, new String[] { obj.getObjectId(), user });
			// An MQL failure shows up as a non-empty error string rather than as an exception, so
			// it is posted as fatal here.
			if (mql.getError().length() > 0) {
				_ErrorManager.PostFatalError(new MatrixException(mql.getError()));
			}
		}


		// workspace id
		if (attributeList != null) {
			// If getParentWorkspaceId fails, the error is posted and the attribute is still added
			// with a null value.
			String workspaceId = null;
			try {
				workspaceId = inputTable.getParentWorkspaceId(_context);
			} catch(MatrixException e) {
				_ErrorManager.PostFatalError(e);
			}

			// New objects record the parent workspace id. This attribute is then skipped on update
			// by doIgnoreAttributeForUpdateOperation.
			attributeList.add(new Attribute(new AttributeType("PLMEntity.workspaceid"), workspaceId));
		}
	}

	@Override
	protected void doUpdateInstanceForCreateOperation(String reserveOption, String user, Relationship instance, AttributeList attributeList, WSP_InputTable inputTable) throws MatrixException, IOException {

		if ((reserveOption.length() > 0) && ("TRUE".equalsIgnoreCase(reserveOption)) && (null != user)) {
			// execute mql command to reserve to user
			String reservationMQLCommand = "modify connection $1 reserve user $2 ;";
			final MQLCommand mql = new MQLCommand();
			// Connections are addressed by getName() in this command, while business objects above
			// use getObjectId().
			mql.executeCommand(_context, reservationMQLCommand, new String[] { instance.getName(), user });
			if (mql.getError().length() > 0) {
				_ErrorManager.PostFatalError(new MatrixException(mql.getError()));
			}
		}

		// workspace id
		String workspaceId = null;
		try {
			workspaceId = inputTable.getParentWorkspaceId(_context);
		} catch(MatrixException e)
		{
			_ErrorManager.PostFatalError(e);
		}
		// Unlike the object variant, attributeList is not null-checked here, so a null list
		// throws.
		attributeList.add(new Attribute(new AttributeType("PLMInstance.workspaceid"), workspaceId));
	}

	@Override
	protected void doUpdateObjectForUpdateOperation(String reserveOption, String user, BusinessObject obj,
			AttributeList attributeList, WSP_InputTable inputTable)
					throws MatrixException, IOException {

		if ((reserveOption.length() > 0) && ("TRUE".equalsIgnoreCase(reserveOption)) && (null != user)) {
			// execute mql command to reserve to user

			String reservationMQLCommand = "modify bus $1 reserve user $2 ;";
			final MQLCommand mql = new MQLCommand();
			mql.executeCommand(_context, reservationMQLCommand, new String[] { obj.getObjectId(), user });
			if (mql.getError().length() > 0) {
				_ErrorManager.PostFatalError(new MatrixException(mql.getError()));
			}
		}
	}

	@Override
	protected void doUpdateInstanceForUpdateOperation(String reserveOption, String user, Relationship instance,
			AttributeList attributeList, WSP_InputTable inputTable)
					throws MatrixException, IOException {
		if ((reserveOption.length() > 0) && ("TRUE".equalsIgnoreCase(reserveOption)) && (null != user)) {
			// execute mql command to reserve to user
			String reservationMQLCommand = "modify connection $1 reserve user $2 ;";
			final MQLCommand mql = new MQLCommand();
			mql.executeCommand(_context, reservationMQLCommand, new String[] { instance.getName(), user });
			if (mql.getError().length() > 0) {
				_ErrorManager.PostFatalError(new MatrixException(mql.getError()));
			}

		}
	}

	@Override
	protected boolean doIgnoreAttributeForUpdateOperation(String attributeName, String idSet) throws MatrixException{
		// Returns true for attributes that an update must not overwrite. These are the order and
		// version id of references, both workspaceid attributes, and any attribute in the given ID
		// set. A null name is never ignored.
		boolean isIgnored=false;

		if (null != attributeName) {		    

			if ("PLMReference.V_order".equals(attributeName) || "PLMReference.V_VersionID".equals(attributeName) || 
					// also ignore workspaceid attributes		    		
					"PLMEntity.workspaceid".equals(attributeName) || "PLMInstance.workspaceid".equals(attributeName)) {
				// we don't want to update the v_order or v_versionid
				isIgnored=true;	
			}

			// test if the attribute belongs to the ID set
			if (!isIgnored) {
				isIgnored=attributeBelongsToIDSet(idSet,attributeName);
			}
		}

		return isIgnored;
	}

	@Override
	protected void updateExistingSemanticRelations(Context context, WSP_InputTable inputTable, WSP_CloningPerimeter spfCloningPerimeter) throws MatrixException, IOException {

		// Only the sources of "Deliv_Update" entries are examined. Their semantic relations may
		// point at objects that this delivery has remapped.
		if (inputTable.hasEntriesForUpdateOperation()) {

			String operation = "Deliv_Update";
			Set operationUpdateRelatedEntries = inputTable.getListOfEntriesForOperation(operation);
			if (null != operationUpdateRelatedEntries && 0 < operationUpdateRelatedEntries.size()) {
				// foreach source entry, identify connected SR
				ArrayList ref_sources = new ArrayList();

				// loop on them and store their name in a stringlist
				for (Iterator it = operationUpdateRelatedEntries.iterator(); it.hasNext();) {
					final WSP_InputTableEntry currentEntry = (WSP_InputTableEntry)it.next();				


					final PLMID plmId = currentEntry.getPLMID_REF();

					// check that we have a valid PLMID
					if (null == plmId) {
						// An entry without a reference PLMID aborts the whole pass before any
						// relation is rerouted.
						throw new MatrixException("Invalid Entry for "+operation+" : " + currentEntry.toString());
					}

					// only take into account types which can hold semantic relations
					WorkspaceQL.SRHolderType srNatureHolder = objectCanHoldSR(plmId.getTypeName());
					// Types that cannot hold semantic relations are left out, so they never reach
					// the owner lookup.
					if (srNatureHolder != SRHolderType.Unknown)
						ref_sources.add(plmId.getPid());


				}

				// get all Lightsr from this list of entries
				HashMap mapRefSource2SRs = new HashMap();
				if (ref_sources.size() > 0) {
					// the direction of the lightsr is not checked, since this method is called only for objects which are in the list of sources of Deliv_Update.

					String[] sources = new String[ref_sources.size()];
					ref_sources.toArray(sources);
					LightSR.getLightSRsFromOwnerIds(context, sources, mapRefSource2SRs);

					// process all lightsr and reroute them if needed
					Set setSr = new HashSet();
					// A relation may be returned under several owners. Collecting into a set
					// reroutes each one only once.
					for (Iterator it = mapRefSource2SRs.values().iterator(); it.hasNext();) {
						setSr.addAll((List)it.next());					
					}

					boolean isBlank=false;
					for (Iterator it = setSr.iterator(); it.hasNext();) {
						LightSR sr = (LightSR)it.next();

						// reroute lightsr, if necessary 					
						isBlank |= LightSR.rerouteLightSR(_context, sr, inputTable);
					}				


					if (isBlank) {
						_ErrorManager.PostDelayedWarning("PLM_DesignerWorkspaceLinkBrokenOnReroute", "PLMServerActionErrors", null);	
					}
				}
			}
		}
	}

	@Override
	protected void rerouteInstances(Set instancesToReroute, WSP_InputTable inputTable) throws MatrixException, IOException {
		if (0 < instancesToReroute.size()) {
			// Rerouting instances is not supported here, so a non-empty set is rejected.
			throw new RuntimeException("Instances can't be rerouted in Reference!!!");		
		}
	}

	/**
	 * Create a mapping between the targets of the events of the selected userfacts and the new ID
	 * 
	 * @param inputTable the input table
	 * @param events the loaded event entries
	 * @param userfacts receives the userfacts having at least one event not in the mapping
	 * @return mapping from the source ids to the target ids
	 */
	public HashMap<PLMID, PLMID> processEventAndCreateZombieEntriesFromUserfacts(WSP_InputTable inputTable, List<IPEvententryItf> events, List<IPUserfact> userfacts) {
		// create a map to return
		HashMap<PLMID, PLMID> inputID2zombieID = new HashMap<PLMID, PLMID>();

		// we need to refresh the mapping with the events that we have found
		Set idsToBeMissing = new HashSet();
		// Only IPUserfact entries are used, and any other event entry is skipped. A userfact is
		// returned for reporting when at least one of its events is missing from the mapping.
		for (Iterator it = events.iterator(); it.hasNext();) {
			Object eventC = it.next();
			if (!(eventC instanceof IPUserfact)) { // skip entries which are not userfacts
				continue;
			}
			IPUserfact e = (IPUserfact)eventC;
			
			boolean isAtLeastOneEventNotInMap = false;
			for (IPEvent ee: e.getEvents()) {
				if (!inputTable.isEventInMapping(ee.getEventId())) {
					isAtLeastOneEventNotInMap=true;
					// The target, derived-from and owner ids of unmapped events all need a
					// parent-side id. Any of them may be null, and nulls are skipped below.
					idsToBeMissing.add(ee.getTargetId());
					idsToBeMissing.add(ee.getDerivedFromId());
					idsToBeMissing.add(ee.getOwnerId());
				}
			}
			if (isAtLeastOneEventNotInMap)
				userfacts.add(e);	
		}

		// now, we have a set of ids for which we need to discover or retrieve
		// exactly the same information as it would have been if we decide to deliver
		for (Iterator it = idsToBeMissing.iterator(); it.hasNext();) {
			final PLMID nextId = (PLMID)it.next();
			if (nextId == null) continue;

			// check if the ID is in the mapping, and if so, return the target
			final WSP_InputTableEntry missingEntry = inputTable.getEntryFromSource(nextId);
			PLMID inputId =  null;
			// If a source has no entry, a zombie entry is logged to give it a target. Otherwise
			// the existing target is reused, so each id resolves to exactly one parent id.
			if (null == missingEntry) {
				// in the case entry is not in the mapping, create one
				inputId = _WorkspaceMapping.logZombieOperation(nextId, inputTable);

			} else {
				inputId = missingEntry.getTarget();	
			}

			// add a mapping with this id/target in order to be able
			// to resolve mapping without errors in the future.
			inputID2zombieID.put(nextId, inputId);
		}
		return inputID2zombieID;
	}

	/**
	 * List of objects which must be delivered to the workspace
	 * Those objects are collected from the sources of the input table entries
	 * 
	 * @param inputTable
	 * @return list of plmids to be delivered
	 */
	protected List<PLMID> getObjectsToDeliver(WSP_InputTable inputTable) {
		// get list of objects for which we need to deliver the userfacts
		List<PLMID> targetIdsToExtractUserfacts = new ArrayList<PLMID>();
		// "Deliv_Map" is removed from the map returned by getAllEntries. If that map is the
		// table's own storage, the table loses that key too.
		Map map = inputTable.getAllEntries();
		// remove the map entry
		map.remove("Deliv_Map");
		for (Iterator itOperation = map.keySet().iterator(); itOperation.hasNext(); ) {
			Object operation = itOperation.next();

			// now, use operation/entries to get list of operations
			Set entriesAssociatedToAnOperation = (Set)map.get(operation);

			for (Iterator entryIter = entriesAssociatedToAnOperation.iterator(); entryIter.hasNext();) {
				final WSP_InputTableEntry currentEntry = (WSP_InputTableEntry)entryIter.next();				
				targetIdsToExtractUserfacts.add(currentEntry.getSource());				
			}
		}
		return targetIdsToExtractUserfacts;
	}

	/**
	 * For the selected userfact, the targets of events must be mapped to the new ID in the workspace.
	 * 
	 * After the mapping is done the userfacts are then initialized back in such a way that they not contain any 
	 * reference to the source.
	 * 
	 * Finally the objects are stored in the database and the mapping between source userfacts/events & target userfacts/events is stored back into the mapping.
	 * 
	 * @param userfacts
	 * @param inputID2zombieID
	 * @param inputTable
	 * @return the new userfacts
	 * @throws MatrixException
	 */
	protected List<IPUserfact> reportNewUserfactsToReferenceAndCreateEntries(List<IPUserfact> userfacts, HashMap<PLMID, PLMID> inputID2zombieID, WSP_InputTable inputTable) throws MatrixException {
		// we have to create new userfacts for each one of them

		// keep track of the new userfacts
		List<IPUserfact> newUserfacts = new ArrayList<IPUserfact>();

		// list to keep track of new events corresponding to old events
		Map<IPEvent, IPEvent> newEventToOriginalEvent = new HashMap<IPEvent, IPEvent>();

		for (Iterator olduserfactIter = userfacts.iterator(); olduserfactIter.hasNext();) {
			final IPUserfact oldUserfact = (IPUserfact)olduserfactIter.next();

			_log.debug("Processing Userfact {}", oldUserfact);
			// skip this userfact if one of the events is not in the mapping!
			boolean skipEntry = false;

			// create a copy of the existing userfact
			IPUserfact newUserfact = new IPUserfact(oldUserfact);

			// in any case, we need to get the new plmid
			for (Iterator oldEventIter = oldUserfact.getEvents().iterator(); oldEventIter.hasNext() && !skipEntry;) {
				IPEvent oldEvent = (IPEvent)oldEventIter.next();				
				_log.debug("Reporting Event {}", oldEvent);

				// Every reported event gets a fresh id. The old event is tied to it only through
				// newEventToOriginalEvent.
				String newEventId = UUID.getNewUUIDHEXString();
				_log.debug("With new Event ID {}", newEventId);

				// build back the new userfact	
				// 1- build the list of new PLMID			
				PLMID oldTargetID = oldEvent.getTargetId();
				PLMID newTargetID = inputID2zombieID.get(oldTargetID);

				// 2- Retrieve the derivedFrom ID				
				PLMID oldDerivedFromID = oldEvent.getDerivedFromId();
				PLMID newDerivedFromID = inputID2zombieID.get(oldDerivedFromID);

				boolean isError = false;
				// An event is rejected when its target is unmapped, or when it has a derived-from
				// id that is unmapped. A missing owner mapping is tolerated and becomes null.
				if (newTargetID == null ||
						(oldEvent.getDerivedFromId()!= null && newDerivedFromID ==null))
					isError = true;

				// if one is not mapped, then returned null!
				if (!isError) {							
					// 3- create the new event and replace the target in the new userfact
					IPEvent newEvent = new IPEvent(newEventId, newTargetID, oldEvent.getOperationName());				
					// 4- replace restore all other PLMID
					PLMID owner = inputID2zombieID.get(oldEvent.getOwnerId());
					newEvent.setDerivedFromId(newDerivedFromID);
					newEvent.setOwnerId(owner);
					// 5- Set restore the data
					newEvent.addInDataAsStream(oldEvent.getDataAsStream());

					// 6- Restore all other features
					newEvent.setInstanceOfId(oldEvent.getInstanceOfId());
					newEvent.setActionId(oldEvent.getActionId());
					newEvent.setRoot(oldEvent.getRoot());

					newEvent.setUser(oldEvent.getUser());
					newEvent.setRole(oldEvent.getRole());
					newEvent.setProject(oldEvent.getProject());									

					// 7- add the event to the userfact
					newUserfact.addEvent(newEvent);	

					// trace back the event to the original one
					newEventToOriginalEvent.put(newEvent, oldEvent);
				} else {	

					// One rejected event drops the whole userfact, which is why the loop condition
					// also tests skipEntry.
					skipEntry = true;		
					_log.debug("Excluding UserFact: {}",oldUserfact);
					_log.trace("TargetPLMID={}\nParentPLMID={}\nDerivedFrom={}\nParentDerivedFrom={}", oldEvent.getTargetId(), newTargetID, oldEvent.getDerivedFromId(), newDerivedFromID);
				}
			}

			// chack that all events are in the mapping, if some are then skip this userfact
			if (skipEntry) {
				continue;
			}

			List events = newUserfact.getEvents();
			// A userfact with no reported events is neither stored nor logged.
			if(events.size() == 0){
				continue;
			}
			IPEvent oldEvent = (IPEvent)events.get(0);
			String newEventId = oldEvent.getEventId();

			// generate new userfactId
			String userFactId = UUID.getNewUUIDHEXString();		

			// The copy gets a new userfact id so it does not collide with the source userfact in
			// the parent.
			newUserfact.setId(userFactId);

			// keep the new userfact and attach its events to it
			newUserfacts.add(newUserfact);

			for (Iterator iterator = events.iterator(); iterator.hasNext();) {
				IPEvent event = (IPEvent) iterator.next();
				event.setUserfact(newUserfact);
			}
		}

		// write back userfacts
		_ChangeLog.addUserFacts(newUserfacts, CEStampWriter.toString(getCEStamp()));


		// store into the database the information.
		for (Iterator itUFs = newUserfacts.iterator(); itUFs.hasNext();) {
			IPUserfact oldUF = (IPUserfact)itUFs.next();
			for (Iterator evs = oldUF.getEvents().iterator(); evs.hasNext();) {
				IPEvent ee = (IPEvent)evs.next();
				final IPEvent orignalEvent = newEventToOriginalEvent.get(ee);
				if (null != orignalEvent) {
					// Events with no recorded original are not logged in the mapping.
					_WorkspaceMapping.logEventOperation(ee, orignalEvent, inputTable);
				}
			}
		}

		return newUserfacts;
	}


	@Override
	protected List<IPEvententryItf> prepareCCMWorkspaceOperation(WSP_InputTable inputTable) throws MatrixException, IOException {
		// get list of objects for which we need to deliver the userfacts
		List<PLMID> targetIdsToExtractUserfacts = getObjectsToDeliver(inputTable);

		List<IPEvententryItf> eventsToDeliver = new ArrayList<IPEvententryItf>();
		// load userfacts related to the objects to deliver
		List userfacts = _ChangeLog.loadUserfactsFromTargetIds(targetIdsToExtractUserfacts); 

		// merge them in the database!
		final ArrayList conflicts = new ArrayList();
		final MergingServices mergingServices = new MergingServices(_context, conflicts);

		// add userfact conflict contents
		for (int i = 0, size = userfacts.size(); i < size; ++i) {
			final IPUserfact currentUserFact = (IPUserfact) userfacts.get(i);
			// in case the userfact is still pending, then add it into the merging service scope!
			if (currentUserFact.getStatus() == IPUserfact._STATUS_PENDING_)  {
				mergingServices.addToScope(currentUserFact);
			}
		}

		// This merge runs against this workspace's own id and mapping, before anything is reported
		// to the parent.
		mergingServices.resolveMerge(this, getCEStamp(), _ChangeLog, _WorkspaceID, _WorkspaceMapping, _ErrorManager, _writer, true);

		return userfacts;
	}

	@Override
	protected void executeCCMWorkspaceOperation(WSP_InputTable inputTable, List<IPEvententryItf> eventEntries) throws MatrixException, IOException {

		List<IPUserfact> userfacts = new ArrayList<IPUserfact>();

		// we need to refresh the mapping with the events that we have found
		HashMap<PLMID, PLMID> inputID2zombieID = processEventAndCreateZombieEntriesFromUserfacts(inputTable, eventEntries, userfacts);

		// report the userfacts to the reference
		// Store all userfacts in reference & logs
		userfacts = reportNewUserfactsToReferenceAndCreateEntries(userfacts, inputID2zombieID, inputTable);	

		// merge the reported userfacts
		ArrayList conflicts = new ArrayList();
		MergingServices mergingServices = new MergingServices(_context, conflicts);

		// add userfact conflict contents
		for (int i = 0, size = userfacts.size(); i < size; ++i) {
			final IPUserfact currentUserFact = (IPUserfact) userfacts.get(i);

			// in any case, add it.
			mergingServices.addToScope(currentUserFact);
		}

		String parentwsID = _WorkspaceMapping.getParentWorkspaceId();

		// to use merging services
		PLMID wsPLMID = (parentwsID != null && !parentwsID.equals("")) ? new PLMID(_WorkspaceID.getTypeName(), parentwsID, parentwsID, parentwsID) : null;
		mergingServices.resolveMerge(this, getCEStamp(), _ChangeLog, wsPLMID, _WorkspaceMapping.getParentWorkspaceMappingServices(), _ErrorManager, _writer, true);
	}
}
