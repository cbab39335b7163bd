/*
 * Merges a split or logical-clone user fact. It copies each connection that points at the split
 * source and places the copy under the same owner, then records a create event for every copy.
 * processUserfact gets the qualifying create event from checkUserfactConsistency and looks up the
 * semantic-relation owners of that event's derived-from object. It drops connections already
 * handled by this user fact or created by later user facts in the merging scope, then clones the
 * editable PLMConnection-kind objects that remain. Every clone pair goes into a cloning perimeter
 * that is later passed to cloneSemanticRelations. The created ids are kept in _createdObjects
 * until updateCreatedObjectsMap copies them into the caller's map, so that call belongs after
 * processUserfact.
 */
package com.calnera.vplm.merge;

import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.CoreServices.SemanticRelationPathImpl;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.NamingManagement;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.FileUtils;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.CloningServices.VPLMCloningServices;
import com.calnera.vplm.CloningServices.VPLMOptionsForPLMCopy;
import com.calnera.vplm.SemanticRelation.SR;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BatchCloneReviseInputs;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.CloneParameters;
import matrix.db.ComposeeProperty;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds state between calls: _createdObjects is overwritten by each processUserfact that reaches
 * its end and is read by the next updateCreatedObjectsMap.
 */
public class SplitMerger implements IUserFactMerger
{
	/**
	 * logger
	 */
	private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass().getName());
	/**
	 * container used to store temporary created object that will be returned to the caller when method "updateCreatedObjectsMap" is invoked.
	 */
	private Map.Entry<PLMID, List<PLMID>> _createdObjects = null;

	/**
	 * Process specifically the Split UserFact
	 *
	 * @param iContext
	 * @param iMergingContext
	 * @param iUserfact
	 * @return number of processed objects
	 * @throws MatrixException
	 */
	public int processUserfact(Context iContext, MergingContext iMergingContext, IPUserfact iUserfact) throws MatrixException, IOException {
		_logger.entry(new Object[]{"processUserfact:{}", iUserfact});
		// Only business objects created while report output is on, or while reconciliation status
		// is ALL or COUNTER, are counted, so the result can be 0 even when clones were made.
		int nbProcessed=0;
		//For Splitting process, we don't want to have BO versioning but only Physical Ids versionning
		VPLMCloneVersionOptions cloningOptions = new VPLMCloneVersionOptions(false,false);
		VPLMOptionsForPLMCopy optForPlmCopy = new VPLMOptionsForPLMCopy(cloningOptions);
		optForPlmCopy.setCCMCommand(true);
		optForPlmCopy.setPLMCopy();
		optForPlmCopy.setKeepOwnership();
		// The perimeter collects every source-to-copy pair (the split pair plus each connection
		// clone) and reuses the same copy options for semantic-relation cloning at the end.
		VPLMCloningPerimeter cloningObj = new VPLMCloningPerimeter(iContext, iMergingContext._ChangeLog, iMergingContext._WSPMapping, optForPlmCopy, 0);
		IPEvent eventToProcess = null;
		try
		{
			eventToProcess = checkUserfactConsistency(iContext, iUserfact);
		}
		catch (MatrixException e)
		{
			_logger.throwing(e);
			// In a sync process the failure propagates to the caller; otherwise a comment is
			// written on the user fact's record and 0 is returned without cloning anything.
			if (iMergingContext._isSyncProcess)
				throw e;
			else
			{
				iMergingContext._Writer.openRecordForWrite(iUserfact.getId());
				iMergingContext._Writer.writeComment("Invalid SPLIT or LOGICALCLONE User Fact");
				return nbProcessed;
			}
		}

		List<PLMID> lstObjects = new ArrayList<>(1);
		lstObjects.add(eventToProcess.getDerivedFromId());
		Map<PLMID, Set<PLMID>> mapSROs = new HashMap<>();

		//Retrieve all the plmids of PLMConnections that are linked to eventToProcess.getDerivedFromId()
		PLMSecurityManager lMgr = new PLMSecurityManager(iContext);
		try {
			PLMSecurityToken lToken = new PLMSecurityToken(iContext);
			// The user agent context pushed here is popped in the finally block, so every exit
			// after this point, including exceptions, restores it.
			lMgr.pushUserAgentContext();

			// A null workspace becomes an empty string id for the lookup below.
			String untyped_WorkspaceId =  iMergingContext._WorskpaceId == null? "" : iMergingContext._WorskpaceId.getPid();
			SemanticRelationPathImpl.getSROwnersFromPointedElements(iContext, lstObjects, MergingServices._roles, mapSROs, untyped_WorkspaceId, new SR(iContext));

			// With no pointing owners the set is empty, so nothing is cloned, but the split pair
			// still reaches cloneSemanticRelations and an empty list is kept as the created
			// objects.
			Set<PLMID> setConnections = mapSROs.get(eventToProcess.getDerivedFromId());
			if (setConnections == null)
				setConnections = new HashSet<>(0);

			_logger.trace("Pointing Objects={}", setConnections);

			// we need to remove from the list of the connections, the one that were processed.
			for (IPEvent lEv : iUserfact.getEvents())
				if ("create".equalsIgnoreCase(lEv.getOperationName())) // $NON-NLS-1$
					if (lEv.getDerivedFromId() != null)
						if (setConnections.remove(lEv.getDerivedFromId()))
							_logger.trace("Object already processed={}", lEv.getDerivedFromId());

			// we need to remove from the list of the connections, the one that will be created later because we will reroute them later
			List<IPUserfact> lScope = iMergingContext._scope;
			//Loop through scope
			for(int i=lScope.indexOf(iUserfact)+1;i<lScope.size();i++)
			{
				// Only user facts after this one are scanned, matching on target id; if this user
				// fact is not in the scope, indexOf gives -1 and the scan starts at 0.
				IPUserfact lFtoProcess=lScope.get(i);	
				List<IPEvent> lEvents = lFtoProcess.getEvents();
				for(IPEvent lEv: lEvents)
					if ("create".equalsIgnoreCase(lEv.getOperationName())) // $NON-NLS-1$
						if (lEv.getTargetId() != null) 
							if (setConnections.remove(lEv.getTargetId()))
								_logger.trace("Object created in future={}", lEv.getDerivedFromId());
			}

			PLMID depID = eventToProcess.getDerivedFromId();
			PLMID desID = eventToProcess.getTargetId();
			// Registers the split itself, derived-from id to target id, so the perimeter knows the
			// source-to-copy mapping before the connections are added.
			cloningObj.Add(depID, new Relationship(depID.getPid()), desID, new Relationship(desID.getPid()), null, null, true , true ); // Add Rel
			cloningObj.addExcludedPLMIDFromSRsCloning(eventToProcess.getDerivedFromId());

			// isOK is shared by the whole loop: after one failed clone, later connections are
			// still cloned but are reported as failures and get no events, and semantic-relation
			// cloning is skipped.
			boolean isOK=true;
			IPLMDictionaryEntityAdapter entity = IPLMDicoServices.PLMType2DicoType(iContext, "PLMConnection");
			List<PLMID> createdIds = new ArrayList<>(setConnections.size());
			for(PLMID pConID: setConnections){
				StringList selectData = null;
				StringList select = null;

				BusinessObject connectionBo = new BusinessObject(pConID.getPid());

				// Check if we need to clone
				boolean isRep = IPLMDicoServices.isAKindOf(iContext, pConID.getTypeName(), entity);

				// A connection is cloned only when its type is a kind of PLMConnection and either
				// the repository check feature is disabled or the object is editable by repository
				// privilege; other objects are skipped without any report.
				if(isRep && (ActiveFeatures.isCCMRepoCheckDisabled || BusinessObjectEditabilityServices.isEditableAccordingToRepoPrivilege(iContext, connectionBo, pConID.getTypeName(), true, new StringBuffer())))
				{
					_logger.trace("Processing={}", pConID);
					// Find the connected Ownerid
					selectData = new StringList();

					selectData.add("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");

					String[] collection = new String[1];
					collection[0] = pConID.getPid();
					BusinessObjectWithSelectList bizSelectList = BusinessObject.getSelectBusinessObjectData(iContext, collection, selectData);
					BusinessObjectWithSelect bizSelectItemOwnerId = bizSelectList.get(0);
					// The owner's physical id becomes the target composer, so the copy is created
					// under the same V_Owner as the original.
					String pOwnerID = bizSelectItemOwnerId.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");


					CloneParameters majorId_versionId_MajorOrder_MinorOrder = new CloneParameters();
					// Two fresh UUIDs become the major id and version id, with an empty revision
					// and orders 0, giving the copy a new physical identity instead of a revision
					// of the original.
					String lPhysicalidLevel1 = UUID.getNewUUIDHEXString();
					String lPhysicalidLevel2 = UUID.getNewUUIDHEXString();

					// The object is opened before naming because the name computation and getOwner
					// read from it.
					connectionBo.open(iContext);
					String lportOrconnectionName = NamingManagement.computePortOrConnectionNameForClone(iContext,connectionBo,cloningObj);
					majorId_versionId_MajorOrder_MinorOrder.setNewName(lportOrconnectionName).setNewRev("").setMajorId(lPhysicalidLevel1).setVersionId(lPhysicalidLevel2).setMajorOrder(0).setMinorOrder(0).setCopyFiles(true).setKeepProject(true).setKeepOrganization(true).setOwner(connectionBo.getOwner(iContext).getName());


					ComposeeProperty fileSuffixOverride = new ComposeeProperty();
					BusinessObject.CloneReviseInput cloneParam = new BusinessObject.CloneReviseInput(collection[0],
							majorId_versionId_MajorOrder_MinorOrder, fileSuffixOverride, "VPLMrel/PLMConnection/V_Owner");

					// The batch has one object input and no relationship inputs, so a correct
					// result holds exactly one entry.
					BatchCloneReviseInputs batchInput = new BatchCloneReviseInputs().setInputs(new BusinessObject.CloneReviseInput[]{cloneParam}).setRelInputs(new BusinessObject.CloneReviseRelInput[0]).setTargetComposer(pOwnerID).setCompRelMode(BusinessObject.CloneReviseRelMode.DEFAULT);
					Map<String, String> sourceClone = BusinessObject.cloneUnderComposer(iContext,batchInput);

					// Check if it has been correctly cloned
					if (sourceClone.size() != 1)
					{
						// Any count other than one, including zero, is treated as a failed clone.
						isOK=false;
					}

					// Report the failure if the clone is not correct
					if (!isOK)
					{
						List<Object> lListOfIDs = new ArrayList<>();
						lListOfIDs.add( pConID);
						// The fatal error is recorded against the connection's own id, and the
						// record is closed right after.
						iMergingContext._Writer.openRecordForWrite(pConID);
						iMergingContext._ErrorMngr.PostFatalError("OperationError", "PLMServerActionErrors",lListOfIDs, "Merging SPLIT or LOGICALCLONING failed during process of Connections");
						iMergingContext._Writer.close();

					}
					else
					{
						//clone id done we need to continue
						boolean isUnicornType = IPLMDicoServices.isUnicorn(iContext, pConID.getTypeName());

						for(Map.Entry<String,String> pIDPair : sourceClone.entrySet())
						{


							String key = pIDPair.getKey();
							// keys starting with 'B' designate business objects
							boolean isBO = key.charAt(0)=='B';
							if (isBO)
							{
								String srcId = key.substring(1);
								String dstId = pIDPair.getValue().substring(1);

								select = new StringList();

								select.add("physicalid");
								select.add("logicalid");
								select.add("majorid");
								select.add("type");
								select.add(I3DXSelectable.FILE_NAMES.getSelectable());
								String[] collectionSrcDst = new String[2];
								collectionSrcDst[0] = srcId;
								collectionSrcDst[1] = dstId;
								// The source and destination are read in one query, and the result
								// keeps the order of collectionSrcDst: index 0 is the source and
								// index 1 is the copy.
								bizSelectList = BusinessObject.getSelectBusinessObjectData(iContext, collectionSrcDst, select);
								BusinessObjectWithSelect srcBO = bizSelectList.get(0);
								srcBO.open(iContext);

								BusinessObjectWithSelect destBO = bizSelectList.get(1);
								destBO.open(iContext);

								// The unicorn flag picks 1 or 0 for buildPLMID, and both ids are
								// built the same way.
								PLMID srcPlmid = MatrixObject.buildPLMID(iContext, srcBO, isUnicornType ? 1 : 0);
								PLMID dstPlmid = MatrixObject.buildPLMID(iContext, destBO, isUnicornType ? 1 : 0);
								_logger.trace("New Connection created={}", dstPlmid);

								//ADD Object for Semantic Relation process
								cloningObj.Add(srcPlmid, srcBO, dstPlmid, destBO);

								//ADD Events
								IPEvent splitEvent=new IPEvent(UUID.getNewUUIDHEXString(),dstPlmid,"Create");
								// The new event derives from the original connection and takes its
								// action and owner from the split event, so it is grouped with
								// that split.
								splitEvent.setDerivedFromId(pConID);
								splitEvent.setActionId(eventToProcess.getActionId());
								splitEvent.setOwnerId(eventToProcess.getOwnerId());
								splitEvent.setUser(lToken.getUserId());

								// The event is logged on this user fact, not on a new one.
								iMergingContext._ChangeLog.logEventOnUserFact(iUserfact, splitEvent, iMergingContext._CES);

								// The collected ids are stored later in _createdObjects under the
								// split target id desID.
								createdIds.add(dstPlmid);

								// Perform Files processing
								FileUtils.processCloneFilesWithSelect(iContext, srcBO, destBO, dstId, dstPlmid.getTypeName());

								_logger.trace("New Event added [{}]]", splitEvent);

								if (ActiveFeatures.isReportOutputInSaveEnabled ||
										iMergingContext._Reconciliation_status == MergingServices._RECONCILIATION_STATUS_.ALL
										|| iMergingContext._Reconciliation_status == MergingServices._RECONCILIATION_STATUS_.COUNTER) {
									nbProcessed++;
								}

								/*In Reconcile Report mode, add a line per new successful automatic clone object  */
								if (ActiveFeatures.isReportOutputInSaveEnabled ||
										iMergingContext._Reconciliation_status == MergingServices._RECONCILIATION_STATUS_.ALL) {
									// One NEW line is written per created business object, keyed
									// by the user fact id and the copy's id.
									iMergingContext._Writer.writeRECONCILIATION_STATUS("NEW", iUserfact.getId(), dstPlmid);
								}
							}
						}
					}
				}
			}


			// Clone Clonable Semantic Relation where pConID is designed element
			try {
				// Semantic relations are cloned only when every connection clone succeeded;
				// otherwise one fatal error is posted on the split source instead.
				if(isOK)
					VPLMCloningServices.cloneSemanticRelations(iContext, cloningObj, optForPlmCopy, new HashMap<>());

				if(!isOK){
					iMergingContext._Writer.openRecordForWrite(eventToProcess.getDerivedFromId());
					iMergingContext._ErrorMngr.PostFatalError("OperationError", "PLMServerActionErrors", null, "Merging SPLIT or LOGICALCLONING failed during Reroute");
					iMergingContext._Writer.close();
				}
			} catch (IOException e) {
				// An IOException from relation cloning is rethrown as a MatrixException, still
				// inside the try, so the context is popped.
				throw new MatrixException(e);
			}
			//Keep the created objects so they can be returned by updateCreatedObjectsMap
			_createdObjects = new AbstractMap.SimpleEntry<>(desID, createdIds);
		} finally {
			lMgr.popUserAgentContext();
		}
		_logger.exit();
		return nbProcessed;

	}


	/**
	 * Perform consistency checks to the user facts of Split type
	 *
	 * @param iContext
	 * @param iUserfact
	 * @throws MatrixException
	 */
	public IPEvent checkUserfactConsistency(Context iContext, IPUserfact iUserfact) throws MatrixException {
		_logger.entry(new Object[]{"checkUserfactConsistency:{}", iUserfact});
		Iterator<IPEvent> iterEvents = iUserfact.getEvents().iterator();
		IPEvent eventToProcess = null;
		// Stops at the first qualifying event in getEvents order; later qualifying events are
		// never looked at.
		while(iterEvents.hasNext() && eventToProcess == null)
		{
			IPEvent eventToAnalyse = iterEvents.next();
			_logger.trace("EVENT: {}", eventToAnalyse);
			if("create".equalsIgnoreCase(eventToAnalyse.getOperationName()))
			{
				_logger.trace("DerivedFromId: {}", eventToAnalyse.getDerivedFromId());
				if(eventToAnalyse.getDerivedFromId() != null)
				{
					IPLMDictionaryEntityAdapter entity = IPLMDicoServices.PLMType2DicoType(iContext, eventToAnalyse.getDerivedFromId().getTypeName());
					// A type with no dictionary entry yields null and the event is skipped rather
					// than failing.
					if (entity != null && (entity.isPLMCoreInstance(iContext) || entity.isPLMCoreRepInstance(iContext))) {
						_logger.trace("Split Instance Event [{}]", eventToAnalyse);
						eventToProcess = eventToAnalyse;
					}


				}
			}
		}

		// The exception carries the user fact in its message; processUserfact either rethrows it
		// or writes a record comment.
		if(eventToProcess == null)
			throw new MatrixException("Invalid SPLIT or LOGICALCLONING User Fact: " + iUserfact);

		_logger.exit();
		return eventToProcess;
	}

	/**
	 * Does nothing until a processUserfact has stored results. If the key already exists, the ids
	 * are appended to that list; otherwise the stored list itself is put in the map, so later
	 * merges append into it. The field is not cleared, so a second call adds the same ids again.
	 */
	public void updateCreatedObjectsMap(Map<PLMID,List<PLMID>> map)
	{
		if(_createdObjects!=null) {
			List<PLMID> foundList;
			if ((foundList = map.get(_createdObjects.getKey()))!=null)
				foundList.addAll(_createdObjects.getValue());
			else
				map.put(_createdObjects.getKey(),_createdObjects.getValue());
		}

	}

}
