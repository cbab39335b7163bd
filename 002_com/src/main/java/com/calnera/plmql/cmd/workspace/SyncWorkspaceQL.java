/*
 * Applies synchronize and fork operations from a workspace input table. Objects and instances
 * created here are stamped with the workspace id, and updates are kept from rewriting that id, the
 * order, version and reservation attributes, or system id attributes. rerouteInstances moves
 * instance connections onto the matching object on the other side of the table.
 * updateExistingSemanticRelations reroutes semantic relations that point at attached, forked or
 * detached objects. Both reroute paths report affected owners through the inherited _writer as
 * Sync_Impact or Fork_Impact records, adding the CE stamp and the "modified" attribute when
 * forking.
 */
package com.calnera.plmql.cmd.workspace;

import com.calnera.plmql.cmd.DLAttributeMatch;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.vplm.SemanticRelation.LightSR;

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
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SyncWorkspaceQL extends WorkspaceQL {
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	/**
	 * Context and save writer go to WorkspaceQL; _context, _writer and _WorkspaceID used below are
	 * inherited fields.
	 */
	public SyncWorkspaceQL(Context            c,
			               PLMDataSetSaveWriter w)       throws MatrixException
	{
		super(c, w);
	}

	@Override
	protected void doUpdateObjectForCreateOperation(String         ieType,
			                                        String         ieName,
			                                        BusinessObject newObj,
			                                        AttributeList  theAttributes,
			                                        WSP_InputTable table)        throws MatrixException, IOException
	{
		// Stamps a newly created object with the workspace's pid; with no workspace id set, the
		// attribute list is left as it is. Later updates cannot rewrite this value because
		// doIgnoreAttributeForUpdateOperation filters the attribute out.
		if(null != _WorkspaceID)
			theAttributes.add(new Attribute(new AttributeType(WSP_Constants._WORKSPACE_ID_PLMENTITY_), _WorkspaceID.getPid()));
	}

	@Override
	protected void doUpdateObjectForUpdateOperation(String         ieType,
			                                        String         ieName,
			                                        BusinessObject existingObj,
			                                        AttributeList  theAttributes,
			                                        WSP_InputTable table)        throws MatrixException, IOException
	{
		//NOOP
	}

	@Override
	protected void doUpdateInstanceForCreateOperation(String       ieType,
			                                          String       ieName,
			                                          Relationship newInstance,
			                                          AttributeList  theAttributes,
			                                          WSP_InputTable table)          throws MatrixException, IOException
	{
	
		// Same stamping as for objects, but on the PLMInstance workspace id attribute of the new
		// instance.
		if(null != _WorkspaceID)
			theAttributes.add(new Attribute(new AttributeType(WSP_Constants._WORKSPACE_ID_PLMINSTANCE_), _WorkspaceID.getPid()));
	}

	@Override
	protected void doUpdateInstanceForUpdateOperation(String       ieType,
			                                          String       ieName,
			                                          Relationship existingInstance,
			                                          AttributeList  theAttributes,
			                                          WSP_InputTable table)          throws MatrixException, IOException
	{
		//NOOP
	}

	@Override
	protected boolean doIgnoreAttributeForUpdateOperation(String attrName, String attrType)  throws MatrixException {
		// A null attribute name gives false, so that attribute is not ignored.
		boolean bRet = false;
		
		if(null != attrName)
		{
			// Those attributes must never be set at update operation
			bRet = "PLMReference.V_order".equals(attrName) ||
			       "PLMReference.V_VersionID".equals(attrName) ||
			       "reserved".equals(attrName)   ||
			       "reservedby".equals(attrName) ||
			       WSP_Constants._WORKSPACE_ID_PLMENTITY_.equals(attrName) ||
			       WSP_Constants._WORKSPACE_ID_PLMINSTANCE_.equals(attrName);
			
			// Names outside the fixed list fall back to the inherited system-id check for the
			// given type.
			if (!bRet)
			{
				// look for system attributes
				bRet = attributeBelongsToIDSet(attrType, attrName);
			}
		}
		
		return bRet;
	}
	
	@Override
	protected void rerouteInstances(Set newOnwers, WSP_InputTable table) throws MatrixException, IOException {
		// A null or empty set means nothing to reroute. Otherwise the set is pruned in place, so
		// the caller's set also loses the ids of delete targets.
		if(null != newOnwers && 0 < newOnwers.size()) {
			// instances targeted by a delete operation are not rerouted
			Set operationsSet = table.getListOfEntriesForOperation(WSP_Constants.getDeleteOperationName(table));
			if(operationsSet!=null) {
				for (Iterator iter = operationsSet.iterator(); iter.hasNext();) {
					WSP_InputTableEntry entry = (WSP_InputTableEntry) iter.next();
					
					newOnwers.remove(entry.getTarget().getPid());
				}
			}
			
			// The remaining ids are read as relationships, selecting each one's physical id and
			// its to-side physical and major ids.
			String[] ownerArray = new String[newOnwers.size()];
			newOnwers.toArray(ownerArray);
			StringList	selectList	= new StringList();
			selectList.add("physicalid");
			selectList.add("to.physicalid");
			selectList.add("to.majorid");
			RelationshipWithSelectList instances  = Relationship.getSelectRelationshipData(_context, ownerArray, selectList);
			MQLCommand mql  = new MQLCommand();
			for(Iterator<RelationshipWithSelect> irws = instances.iterator(); irws.hasNext(); ) {
				RelationshipWithSelect rws       = irws.next();
				String                 phy       = rws.getSelectData("physicalid");
				// Only instances that are the target of a table entry are rerouted; all others are
				// skipped without error.
				WSP_InputTableEntry    owner     = table.getEntryFromTarget(phy);
				boolean                doReroute = (null != owner);
				if(doReroute) {
					String        source            = rws.getSelectData("to.physicalid");
					PLMID         target            = null;
					// major id of the instance's target
					String 		sourceID = rws.getSelectData("to.majorid");
					// Rerouting is skipped when any table entry sharing the to-side major id has a
					// workspace PLMID and is a Fork or Sync_Attach entry, compared
					// case-insensitively. The loop stops at the first such entry.
					boolean doRerouteSC=true;
					Set toResult= table.getFromMajID_WSP(sourceID);
					if(toResult!=null)
					{
						_log.debug("on a trouvï¿½ {} objets",toResult.size());
						for (Iterator iter = toResult.iterator(); iter.hasNext() && doRerouteSC;)
						{
							WSP_InputTableEntry entry = (WSP_InputTableEntry) iter.next();
							if(entry!=null)
							{
								PLMID obj = entry.getPLMID_WSP();
								if(obj!=null)_log.debug("obj : {}",obj.toPLMQLFormat());
								if(obj!=null && (
										"Fork".equalsIgnoreCase(entry.getOpType()) ||
										"Sync_Attach".equalsIgnoreCase(entry.getOpType()) 
										)
										){
									doRerouteSC=false;
									_log.debug("Yes :D");
								}
							}
						}
					}
					if(doRerouteSC)
					{
						// The new to-end is found both ways. If the current to-object is a table
						// target, the connection moves to that entry's source; if it is a table
						// source, it moves to that entry's target. A to-object found in neither
						// aborts with an exception.
						WSP_InputTableEntry    sc        = table.getEntryFromTarget(source);
						if (null != sc) {
							target = sc.getSource();
						} else {
							sc = table.getEntryFromSource(source);
							if(null != sc) {
								target = sc.getTarget();
							}
						}
						if(null == target) {
							throw new MatrixException("Unable to reroute instance (phyid = " + phy + ") : target is null.");
						}
						// The relationship name fills $1 as the connection to modify, and the new
						// end's pid fills $2.
						String majid = rws.getName();
						String finalTarget = target.getPid();
						String cmd = "mod connection $1 to $2 ;";
						mql.executeCommand(_context,
								cmd,
								new String[] {majid,finalTarget});
						// Failure is read back through getError; any non-empty text aborts with a
						// MatrixException carrying that text.
						String mqlAnswer = mql.getError();
						if (mqlAnswer.length() != 0)
						{
							throw new MatrixException (mqlAnswer.trim());
						}
						else
						{
							AttributeList attrs = new AttributeList();
							rws.setAttributes(_context, attrs);
						    // Only instances created by this operation get an impact record;
						    // rerouted instances that were updated get none.
						    boolean isNewInstance = (!owner.isUpdateOperation());
							if (isNewInstance)
							{
								boolean doingFork = "Fork".equals(table.getOperationType());
								String opName = (doingFork) ? WSP_Constants._OP_FORK_IMPACT_ : WSP_Constants._OP_SYNC_IMPACT_;
								// The record is keyed on the owner entry's source and carries the
								// entry's target as its PLMID.
								_writer.openRecordForWrite(owner.getSource(), opName);
								_writer.openAttributesForWrite();
								PLMID pid = owner.getTarget();
								_writer.writeAttribute("PLMID", pid.toPLMQLFormat());
								_writer.writeCEStampAttr(getCEStamp());
								if(doingFork)
								{
									// sc is non-null here, because the reroute target was found
									// through it.
									PLMID workingSpacePid = sc._PLMID_InWSP;
									writeAttributes(_context,
										_writer,
										workingSpacePid);
								}
								_writer.closeAttributes();
								_writer.closeRecord();
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void updateExistingSemanticRelations(Context            context,
										  		   WSP_InputTable     table,
			                                       WSP_CloningPerimeter outside)      throws MatrixException, IOException {
		// Fork is detected by an exact, case-sensitive match on the table's operation type.
		boolean isFork = "Fork".equals(table.getOperationType());
		// Semantic relations are revisited only when the table creates or deletes something.
		if(table.hasEntriesForCreateOperation() || table.hasEntriesForDeleteOperation()) {
			String op = WSP_Constants._OP_SYNC_MAP_;
			Set operationsSet = table.getListOfEntriesForOperation(op);
			if(null != operationsSet && 0 < operationsSet.size()) {
				ArrayList<String> owners = new ArrayList<String>();
				for (Iterator iter = operationsSet.iterator(); iter.hasNext();) {
					WSP_InputTableEntry entry = (WSP_InputTableEntry) iter.next();
					// Event and zombie entries are skipped. An entry with no workspace PLMID
					// aborts the whole method.
					if(!entry.isEventOperation() && !entry.isZombieOperation()) {
						PLMID obj = entry.getPLMID_WSP();
						if(null != obj) {
							// test if object can have semantic relations
							SRHolderType sr = objectCanHoldSR(obj.getTypeName());
							if(SRHolderType.Unknown != sr) {
								owners.add(obj.getPid());
							}
						} else {
							// Should not happen. Trouble ahead
							throw new MatrixException("Invalid Entry for " +op + " : " + entry.toString());
						}
					}
				}
				// query existing Semantic Relations
				Map     sra = new HashMap();
				// No qualifying owner means there is no semantic relation to inspect, so the
				// method returns before querying.
				if(owners.size() <= 0)
				{
					return;
				}
				String[] srAllOwners = new String[owners.size()];
				owners.toArray(srAllOwners);
				// Fills sra; each value is read below as a list of LightSR, and a null list is
				// skipped.
				LightSR.getLightSRsFromOwnerIds(context, srAllOwners, sra);
				// Inverts the result into a map from target physical id to the LightSRs pointing
				// at it. An SR with targets {A, B} is listed under both A and B.
				Map        targets = new HashMap();
				for(Iterator irs = sra.values().iterator(); irs.hasNext(); ) {
					List srl = (List) irs.next();
					if(null != srl) {
						for(Iterator irsl = srl.iterator(); irsl.hasNext(); ) {
							LightSR sr       = (LightSR) irsl.next();
							for(int i = 0; i < sr._TargetPhyIds.length; i++) {
								String id   = sr._TargetPhyIds[i];
								List   list = (List) targets.get(id);
								if(null == list) {
									list = new ArrayList();
								}
								list.add(sr);
								targets.put(id, list);
							}
						}
					}
				}

				op = WSP_Constants._OP_SYNC_ATTACH_;
				// Gathers every SR whose target is the reference-side object of a Sync_Attach or
				// Fork entry. The HashSet keeps an SR matched by several entries only once.
				HashSet<LightSR> interesting = new HashSet<LightSR>();
				operationsSet = table.getListOfEntriesForOperation(op);
				if(null != operationsSet && 0 < operationsSet.size())
				{
					for (Iterator iter = operationsSet.iterator(); iter
							.hasNext();) {
						WSP_InputTableEntry entry = (WSP_InputTableEntry) iter.next();
						PLMID obj = entry.getPLMID_REF();
						if(null != obj) {
							List list = (List) targets.get(obj.getPid());
							if(null != list && false == list.isEmpty()) {
								interesting.addAll(list);
							}
						} else {
							// Should not happen. Trouble ahead
							throw new MatrixException("Invalid Entry for " + op + " : " + entry.toString());
						}
					}
				}

				op = WSP_Constants._OP_FORK_;
				operationsSet = table.getListOfEntriesForOperation(op);
				if(null != operationsSet && 0 < operationsSet.size())
				{
					for (Iterator iter = operationsSet.iterator(); iter.hasNext();) {
						WSP_InputTableEntry entry = (WSP_InputTableEntry) iter.next();
						PLMID obj = entry.getPLMID_REF();
						if(null != obj) {
							List list = (List) targets.get(obj.getPid());
							if(null != list && false == list.isEmpty()) {
								interesting.addAll(list);
							}
						} else {
							// Should not happen. Trouble ahead
							throw new MatrixException("Invalid Entry for " + op + " : " + entry.toString());
						}
					}
				}

				// Detach entries are matched on their workspace-side id, whereas attach and fork
				// entries use the reference side.
				op = WSP_Constants._OP_SYNC_DETACH_;
				operationsSet = table.getListOfEntriesForOperation(op);
				if(null != operationsSet && 0 < operationsSet.size())
				{
					for (Iterator iter = operationsSet.iterator(); iter
							.hasNext();) {
						WSP_InputTableEntry entry = (WSP_InputTableEntry) iter.next();
						PLMID obj = entry.getPLMID_WSP();
						if(null != obj) {
							List list = (List) targets.get(obj.getPid());
							if(null != list && false == list.isEmpty()) {
								interesting.addAll(list);
							}
						} else {
							// Should not happen. Trouble ahead
							throw new MatrixException("Invalid Entry for " + op + " : " + entry.toString());
						}
					}
				}

				// reroute
				boolean      warn     = false;
				Set<String> impacted = new HashSet<String>(interesting.size());
				for(Iterator<LightSR> isr = interesting.iterator(); isr.hasNext(); ) {
					LightSR  sr  = (LightSR) isr.next();
					// |= still calls rerouteLightSR for every SR while remembering whether any
					// call returned true. A single delayed warning then covers all of them, and
					// each owner id is collected once.
					warn |= LightSR.rerouteLightSR(_context, sr, table);
					impacted.add(sr._ownerId);
				}
				if(warn)
				{
					_ErrorManager.PostDelayedWarning(
							"PLM_DesignerWorkspaceLinkBrokenOnReroute",
							"PLMServerActionErrors",null);
				}
				for(Iterator iter = impacted.iterator(); iter.hasNext();) {
					String           objectId    = (String) iter.next();
					// An owner is looked up as a table source first, then as a target; an owner
					// found in neither gets no record.
					WSP_InputTableEntry owner       = table.getEntryFromSource(objectId);
					if(null == owner) {
						owner = table.getEntryFromTarget(objectId);
					}
					if(null != owner) {
						String operationName = isFork ? WSP_Constants._OP_FORK_IMPACT_ : WSP_Constants._OP_SYNC_IMPACT_;
						// Objects new in the workspace have no reference counterpart, so their
						// record is opened without a reference PLMID.
						if(owner.isNewInWorkspace()) {
							_writer.openRecordForWrite(operationName);
						}else {
							_writer.openRecordForWrite(owner._PLMID_InREF, operationName);
						}
						_writer.openAttributesForWrite();
						_writer.writeAttribute("PLMID", owner._PLMID_InWSP.toPLMQLFormat());
						// add attributes in case we are forking
						if(isFork)
						{
							_writer.writeCEStampAttr(getCEStamp());
							writeAttributes(context,
									_writer,
									owner._PLMID_InWSP);
						}
						_writer.closeAttributes();
						_writer.closeRecord();
					}
				}
			}
		}
	}
	
	private void writeAttributes(Context context,
			PLMDataSetWriter w, PLMID pid) throws MatrixException,
			IOException {

		// Both sides of the match use a list holding only "modified", so the match covers just
		// that attribute for the given pid.
		StringList parentAttributesRef = getAttributesForForkImpact();
		StringList parentAttributesWs = getAttributesForForkImpact();
		DLAttributeMatch match = new DLAttributeMatch(parentAttributesRef,
				parentAttributesWs);

		theDLAttributeMatchManager.writeDLAttributes(context,
				w, pid, match);
	}
	
	/**
	 * A fresh list is built on each call.
	 */
	private static StringList getAttributesForForkImpact() {
		StringList att = new StringList();
		att.add("modified");
		return att;
	}

}
