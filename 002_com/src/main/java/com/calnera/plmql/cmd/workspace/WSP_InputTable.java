/*
 * Keeps an in-memory table that pairs objects on the reference side with objects in a workspace.
 * Each pairing is an entry tagged with an operation type such as Deliv_Create or Sync_Map. Entries
 * are indexed by physical, logical and major id on each side, and also grouped by operation type.
 * The table runs in one mode, deliver or synchronize; the mode decides which operation types it
 * accepts and which side counts as source and which as target. loadWorkspaceMappingTable must run
 * first, because it installs the mapping services that getWorkspaceId, the log methods and the
 * feature-flag branch of getParentWorkspaceId all dereference; it also fills the table with map
 * entries through add.
 */
package com.calnera.plmql.cmd.workspace;

import com.lanvebex.vplm.util.itf.CATIPLMStatistic;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.WorkspaceException;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Every index below is written only by add, registerInREF, registerInWSP and setTarget. Lookups
 * return null, not an empty set, for keys that were never registered, so callers must check for
 * null.
 */
public class WSP_InputTable
  {
    private static final XLogger     LOGGER                   = XLoggerFactory.getXLogger(WSP_InputTable.class);

    // Generic data
    protected String  _OperationType = "UNKNOWN";  // DELIVER or SYNCHRONIZE

    // XXX_REF : Given the PhysicalId of any object in Reference we serve the particular Entry + the particular OpType inside the Entry
    // XXX_WSP : Given the PhysicalId of any object in Workspace we serve the particular Entry + the particular OpType inside the Entry

    // Given a PLMID_REF, gets the entry = operation
    protected Map<String, WSP_InputTableEntry>                _physicalid_REF_to_Entry     = null;
    /**
     * Keyed to sets because several entries can share one logical id, while each physical id maps
     * to a single entry. add removes entries from these sets but leaves emptied sets in the map.
     */
    protected Map<String, Set<WSP_InputTableEntry>>             _logicalid_REF_to_Entries    = null;
    /**
     * Filled and emptied the same way as the logical-id sets, keyed by the PLMID's major id.
     */
    protected Map<String, Set<WSP_InputTableEntry>>      _majorid_REF_to_Entries      = null;

    /**
     * Workspace-side counterparts of the reference indexes. They are the target side when
     * synchronizing and the source side when delivering.
     */
    protected Map<String, WSP_InputTableEntry>                _physicalid_WSP_to_Entry     = null;
    protected Map<String, Set<WSP_InputTableEntry>>              _logicalid_WSP_to_Entries    = null;
    protected Map<String, Set<WSP_InputTableEntry>>   _majorid_WSP_to_Entries      = null;

    // Operation type to the set of entries of that type
    protected Map<String, Set<WSP_InputTableEntry>>             _OPERATION_to_SetOfEntries   = null;

    /**
     * Cached by getParentWorkspaceId; once it holds a non-null value it is returned without being
     * computed again.
     */
    protected String _ParentWorkspaceId = null;
    
    // Named Services
    protected WorkspaceMappingServices _workspaceMappingServices = null;
    /*

      The WSP Input Table maps every single object (PLMID) between Reference and Workspace
      It is organized into OPERATIONS
      one Object can have multiple such OPERATIONS related to it
      but one object can have a single  operation of a given type

      Syntax :
      OpType_Subtype
      OpType := Sync or Deliv
      Subtype: := Attach|Map|Detach|Create|Delete|Update
    */

    public WSP_InputTable(String sOperationType)
    {
        // The mode string is tested through WSP_Constants in add and in the direction helpers. add
        // and loadWorkspaceMappingTable also compare it directly against "DELIVER" and
        // "SYNCHRONIZE" to pick the map operation type.
        _OperationType = sOperationType;
        // All indexes start empty, so size, getAbstract and the has-entries checks report zero or
        // false until entries are added.
        _physicalid_REF_to_Entry = new HashMap<String, WSP_InputTableEntry>();
        _logicalid_REF_to_Entries = new HashMap<String, Set<WSP_InputTableEntry>>();
        _majorid_REF_to_Entries = new HashMap<String, Set<WSP_InputTableEntry>>();
        _physicalid_WSP_to_Entry = new HashMap<String, WSP_InputTableEntry>();
        _logicalid_WSP_to_Entries = new HashMap<String, Set<WSP_InputTableEntry>>();
        _majorid_WSP_to_Entries = new HashMap<String, Set<WSP_InputTableEntry>>();
        _OPERATION_to_SetOfEntries = new HashMap<String, Set<WSP_InputTableEntry>>();

     }
    /**
     * Looks up the set of entries for this table's create operation name and gives each one a
     * creation vault. Instance, port and connection types get a null vault; every other type gets
     * the vault ChooserServices returns for its dictionary name. Results are cached per type for
     * the length of the call, so three entries of one type cost one dictionary resolution and
     * receive the same vault. If there are no create entries, nothing happens.
     */
    public void computeEntriesVaultForCreation(Context context) throws MatrixException{
    	Set<WSP_InputTableEntry> entries = getListOfEntriesForOperation(WSP_Constants.getCreateOperationName(this));
    	Map<String, String> regularMap = new HashMap<String, String>();
    	if (null!=entries && false==entries.isEmpty()){
    		for (WSP_InputTableEntry entry : entries) {
    			String type = entry.getType();
    			// containsKey is used instead of a null check on get because null is a real cached
    			// result here: it is the vault stored for instance, port and connection types.
    			if ( regularMap.containsKey(type) )
    			{
    				entry.setVaultForCreation(regularMap.get(type));
    			}
    			else
    			{
    				// The dictionary object is resolved for every new type, even regular ones,
    				// because its name is also used in the debug log.
    				IPLMDictionaryEntityAdapter dicObject = IPLMDicoServices.PLMType2DicoType (context, type);
					// A type that is a kind of any of the three core types gets no chooser lookup
					// at all.
					boolean regular =  isCoreInstance(context, type) || isPort(context, type) || isConnection(context, type) ? true : false;
					String vaultForCreation = regular ? null : ChooserServices.getVaultForCreation(context, dicObject.getName(context));
					LOGGER.debug("[computeEntriesVaultForCreation] Creation vault for the type {} is {}", dicObject.getName(context), vaultForCreation);
					regularMap.put(type, vaultForCreation);
					entry.setVaultForCreation(vaultForCreation);
    			}
				
    		}
    	}
    }
    /**
     * Shortcut with no system attributes; the entry is flagged as new in the workspace.
     */
    public void add(PLMID refPLMID, PLMID wspPLMID, String operationType,List attributeNames,List attributeValues) throws MatrixException
    {
        this.add(refPLMID, wspPLMID, operationType, attributeNames, attributeValues, null, null, true);
    }
    /**
     * Same as the full form with newInWsp set to true. The map re-add inside add uses this
     * overload, so re-added map entries are always flagged new in the workspace.
     */
    public void add(PLMID refPLMID, PLMID wspPLMID, String operationType,List attributeNames,List attributeValues,List systemAttributeNames, List systemAttributeValues) throws MatrixException
    {  
        this.add(refPLMID, wspPLMID, operationType, attributeNames, attributeValues, systemAttributeNames, systemAttributeValues, true);
    }
    /**
     * Adds or replaces one entry. If neither PLMID is already indexed, a fresh entry is built and
     * registered. If either one is known, the incoming PLMIDs are checked against the stored entry
     * and a WorkspaceException is thrown on any mismatch. Otherwise the stored entry is unindexed
     * and a merged entry is added again by a recursive call. Operation types from the other mode
     * are rejected with a MatrixException.
     */
    public void add(PLMID refPLMID, PLMID wspPLMID, String operationType,List attributeNames, List attributeValues, List systemAttributeNames, List systemAttributeValues, boolean newInWsp) throws MatrixException
    {

        // Accepts only operation types of the table's own mode: Sync_* types for a synchronize
        // table and Deliv_* types for a deliver table.
        if ((true == isSynchronizeOperation() && WSP_Constants.isSyncOperation(operationType) ||
                (true == isDeliverOperation() && WSP_Constants.isDeliverOperation(operationType))))
        {
            // Let's check if the plmid_ref/wsp are not in the table already
            WSP_InputTableEntry entryFromRefPlmId = getFromPLMID_REF(refPLMID);

            // Both lookups return null for a null PLMID, so a one-sided add (only a reference or
            // only a workspace PLMID) only checks the side that is given.
            WSP_InputTableEntry entryFromWspPlmId = getFromPLMID_WSP(wspPLMID);

            // Object not known from Reference nor from Workspace
            if (null == entryFromRefPlmId && null == entryFromWspPlmId)
            {
                // The set for an operation type is created the first time an entry of that type
                // arrives, so before that getListOfEntriesForOperation returns null.
                Set<WSP_InputTableEntry> operations = getListOfEntriesForOperation(operationType);

                if (null == operations)
                {
                    operations = new HashSet<WSP_InputTableEntry>();
                    _OPERATION_to_SetOfEntries.put(operationType,operations);
                }

                // Update operations need both PLMIDs
                if(operationType == "Deliv_Update" || operationType == "Sync_Update"){
                	if(refPLMID==null || wspPLMID==null)
                		throw new MatrixException("Trying to add a null PLMID in update operation");
                }
                
                // Let's add a new entry
                WSP_InputTableEntry newEntry = new WSP_InputTableEntry(refPLMID,wspPLMID,operationType,attributeNames,attributeValues,systemAttributeNames,systemAttributeValues,newInWsp);

                // Only sides with a PLMID are indexed. A create entry registered with one side
                // null can get its other side indexed later through setTarget.
                if (null!=refPLMID)
                    registerInREF(newEntry,refPLMID);
                
                if (null!=wspPLMID)
                    registerInWSP(newEntry,wspPLMID);

                // The entry now appears in its operation set and in the physical, logical and
                // major indexes of every side it was registered on.
                operations.add(newEntry);

            } // Object unkwnown
            else
            {
                // Object know, either from Reference Map or from Workspace Attach

                // Let's retrieve the previous entry only once
                WSP_InputTableEntry previousEntry = null;
                // When both lookups hit, the entry found through the workspace PLMID is the one
                // treated as previous.
                if (null == entryFromWspPlmId)
                {
                    // Identified from Reference
                    previousEntry = entryFromRefPlmId;
                }
                else
                {
                    // Managed from Workspace
                    previousEntry = entryFromWspPlmId;
                }
                // True when the incoming type is this mode's map type: Deliv_Map for "DELIVER" or
                // Sync_Map for "SYNCHRONIZE". It decides below whether the stored operation or the
                // incoming one survives.
                boolean isMapOperation = (_OperationType == "DELIVER" ?  "Deliv_Map".equals(operationType) : _OperationType == "SYNCHRONIZE" ?  "Sync_Map".equals(operationType) : "UNKNOWN".equals(operationType));
                
                // A conflict exists when a given PLMID is not equal to the one stored on the
                // previous entry. This branch always throws. The checks run in order: logical id
                // mismatch, already attached, already delivered, and finally does not exist.
                if ((refPLMID !=null && false==refPLMID.equals(previousEntry.getPLMID_REF()) ) || ( wspPLMID!=null && false==wspPLMID.equals(previousEntry.getPLMID_WSP())))
                {
                	// Under Java precedence, the first group is true either when the incoming type
                	// is Deliv_Create and neither type is Sync_Attach, or when the previous type
                	// is Deliv_Create. It must then also hold that each stored physical id matches
                	// the incoming one, ignoring case.
                	if ( ("Sync_Attach"!=operationType && previousEntry.getOpType()!="Sync_Attach" &&
                			"Deliv_Create"==operationType || previousEntry.getOpType()=="Deliv_Create")
                			&& (previousEntry.getPLMID_REF()==null || refPLMID.getPid().equalsIgnoreCase(previousEntry.getPLMID_REF().getPid()))
                			&& (previousEntry.getPLMID_WSP()==null || wspPLMID.getPid().equalsIgnoreCase(previousEntry.getPLMID_WSP().getPid())) )
                	{
                		// For a map operation the exception carries the stored entry's type and
                		// PLMIDs; otherwise it carries the incoming values. The later checks
                		// report the same way.
                		if ( "Deliv_Map"==operationType || "Sync_Map"==operationType )
                			throw new WorkspaceException("Objects do not have the same logicalid", previousEntry.getOpType(), previousEntry.getPLMID_REF(), previousEntry.getPLMID_WSP());
                		else 
                			throw new WorkspaceException("Objects do not have the same logicalid", operationType, refPLMID, wspPLMID);
                	}
                	// Either the incoming or the stored entry is an attach; the stored entry's
                	// data is reported when the attach is the stored one.
                	if ("Sync_Attach"==operationType || previousEntry.getOpType()=="Sync_Attach"){
                		if (previousEntry.getOpType()=="Sync_Attach")
                			throw new WorkspaceException("Object already attached", previousEntry.getOpType(), previousEntry.getPLMID_REF(), previousEntry.getPLMID_WSP());
                		else
                			throw new WorkspaceException("Object already attached", operationType, refPLMID, wspPLMID);
                	}
                	// Same rule for a delivered creation: the stored data is reported when the
                	// stored entry is the Deliv_Create.
                	if ("Deliv_Create"==operationType || previousEntry.getOpType()=="Deliv_Create"){
                		if (previousEntry.getOpType()=="Deliv_Create")
                			throw new WorkspaceException("Object already delivered", previousEntry.getOpType(), previousEntry.getPLMID_REF(), previousEntry.getPLMID_WSP());
                		else
                			throw new WorkspaceException("Object already delivered", operationType, refPLMID, wspPLMID);
                	}
                	// Reached when the PLMIDs differ and no create or attach is involved.
                	if ("Deliv_Map"==operationType || "Sync_Map"==operationType )
                		throw new WorkspaceException("Object does not exist", previousEntry.getOpType(), previousEntry.getPLMID_REF(), previousEntry.getPLMID_WSP());
            		else 
            			throw new WorkspaceException("Object does not exist", operationType, refPLMID, wspPLMID);
                }
                // Remove the previous entry
                
                // Remove From Reference
                if (null!=entryFromRefPlmId){ 
                	// The keys come from the incoming refPLMID. The physical key is the one the
                	// entry was found under, but the logical and major keys are the incoming
                	// PLMID's own ids.
                	_physicalid_REF_to_Entry.remove(refPLMID.getPid());

                	Set<WSP_InputTableEntry> setOfEntriesForREF = _logicalid_REF_to_Entries.get(refPLMID.getLid());
                	if (null!=setOfEntriesForREF)
                		setOfEntriesForREF.remove(entryFromRefPlmId);
                	
                	Set<WSP_InputTableEntry> setOfEntriesForMajIdRef = _majorid_REF_to_Entries.get(refPLMID.getMid());
                	if (null!=setOfEntriesForMajIdRef)
                		setOfEntriesForMajIdRef.remove(entryFromRefPlmId);
                	
                	// The reference-side entry is also taken out of the set for its own operation
                	// type, so it no longer counts in has-entries checks or in getAbstract.
                	Set<WSP_InputTableEntry> setOfEntries = getListOfEntriesForOperation(entryFromRefPlmId.getOpType());

                    setOfEntries.remove(entryFromRefPlmId);
                }
                // Remove from Workspace
                PLMID previousWspPLMID = previousEntry.getPLMID_WSP();
                if(null!=previousWspPLMID){
                	_physicalid_WSP_to_Entry.remove(previousWspPLMID.getPid());

                	Set<WSP_InputTableEntry> setOfEntriesForWSP = _logicalid_WSP_to_Entries.get(previousWspPLMID.getLid());
                	Set<WSP_InputTableEntry> setOfEntriesForMajIdWsp;
                	if (null!=setOfEntriesForWSP)
                		setOfEntriesForWSP.remove(previousEntry);
                	
                	setOfEntriesForMajIdWsp = _majorid_WSP_to_Entries.get(previousWspPLMID.getMid());
                	if (null!=setOfEntriesForMajIdWsp)
                		setOfEntriesForMajIdWsp.remove(previousEntry);
                	
                	// If the previous entry is also the reference-side entry, this second removal
                	// from the same set has no effect.
                	Set<WSP_InputTableEntry> setOfEntries = getListOfEntriesForOperation(previousEntry.getOpType());

                    setOfEntries.remove(previousEntry);
                }

                // Map case: keeps the stored operation type and attributes and takes only the new
                // reference PLMID and system attributes. For example, a Sync_Attach for R/W
                // followed by a Sync_Map row for R/W is re-added as Sync_Attach for R/W. Other
                // cases: keep the stored reference PLMID and system attributes, take the new type
                // and attributes, and use the incoming workspace PLMID when one is given.
                if(isMapOperation)
                    this.add(refPLMID, previousEntry.getPLMID_WSP(), previousEntry.getOpType(), previousEntry._AtbNames, previousEntry._AtbValues, systemAttributeNames,systemAttributeValues);
                else
                    // Insert the new one
                    this.add(previousEntry._PLMID_InREF, null != wspPLMID ? wspPLMID : previousWspPLMID, operationType, attributeNames,attributeValues, previousEntry._AtbNamesSystem,previousEntry._AtbValuesSystem, newInWsp);
            }

        }
        else
        {
            // Raised for any operation type outside the table's mode, including when the mode
            // itself is neither deliver nor synchronize.
            throw(new MatrixException("Trying to add an entry into WSP_InputTable with an Invalid Operation"));
        }

    }
    /**
     * put replaces any entry already under this physical id, so each physical id points to one
     * entry. The logical and major sets are HashSets, so adding the same entry twice leaves one
     * copy.
     */
    protected void registerInREF(WSP_InputTableEntry newEntry, PLMID refPLMID) {
    	_physicalid_REF_to_Entry.put(refPLMID.getPid(), newEntry);
    	
    	Set<WSP_InputTableEntry> setOfEntriesForREF = _logicalid_REF_to_Entries.get(refPLMID.getLid());
        if (null == setOfEntriesForREF)
        {
            setOfEntriesForREF = new HashSet<WSP_InputTableEntry>();
            _logicalid_REF_to_Entries.put(refPLMID.getLid(),setOfEntriesForREF);
        }
        setOfEntriesForREF.add(newEntry);
        
        Set<WSP_InputTableEntry> setOfEntriesForMajIdRef = _majorid_REF_to_Entries.get(refPLMID.getMid());
        if (null == setOfEntriesForMajIdRef)
        {
            setOfEntriesForMajIdRef = new HashSet<WSP_InputTableEntry>();
            _majorid_REF_to_Entries.put(refPLMID.getMid(),setOfEntriesForMajIdRef);
        }
        setOfEntriesForMajIdRef.add(newEntry);
    }
    /**
     * Mirror of registerInREF for the workspace-side indexes.
     */
    protected void registerInWSP(WSP_InputTableEntry newEntry, PLMID wspPLMID) {
    	 _physicalid_WSP_to_Entry.put(wspPLMID.getPid(), newEntry);
    	 
    	 Set<WSP_InputTableEntry> setOfEntriesForWSP = _logicalid_WSP_to_Entries.get(wspPLMID.getLid());
         if (null == setOfEntriesForWSP)
         {
             setOfEntriesForWSP = new HashSet<WSP_InputTableEntry>();
             _logicalid_WSP_to_Entries.put(wspPLMID.getLid(),setOfEntriesForWSP);
         }
         setOfEntriesForWSP.add(newEntry);
         
         Set<WSP_InputTableEntry> setOfEntriesForMajIdWsp = _majorid_WSP_to_Entries.get(wspPLMID.getMid());
         if (null == setOfEntriesForMajIdWsp)
         {
             setOfEntriesForMajIdWsp = new HashSet<WSP_InputTableEntry>();
             _majorid_WSP_to_Entries.put(wspPLMID.getMid(), setOfEntriesForMajIdWsp);
         }
         setOfEntriesForMajIdWsp.add(newEntry);
    }
    

    // Sets the target PLMID of a create entry and registers the entry under it
    public void setTarget(WSP_InputTableEntry entry, PLMID plmid)
    {
        // Only available for Create
        if (entry.isCreateOperation())
        {
            // Only create entries get a target; calls for other entries are ignored.
            entry.setTarget(plmid);
            // The target side depends on the entry's own direction: the workspace indexes for
            // synchronize, the reference indexes for deliver. Only that side is registered here.
            if(entry.isSynchronizeOperation()){ 
            	this.registerInWSP(entry, plmid);
            }else if(entry.isDeliverOperation()){
            	this.registerInREF(entry, plmid);
            }
        }
    }

    /**
     * Returns null for a null PLMID or an unknown physical id.
     */
    protected WSP_InputTableEntry getFromPLMID_REF(PLMID plmid)
    {
        WSP_InputTableEntry entry = null;
        if (null!=plmid)
        {
            entry = _physicalid_REF_to_Entry.get(plmid.getPid());
        }
        return(entry);
    }
    /**
     * Like getFromPLMID_REF but takes the raw physical id string.
     */
    protected WSP_InputTableEntry getFromPhyID_REF(String physicalid)
    {
        WSP_InputTableEntry entry = null;
        if (null!=physicalid)
        {
            entry = _physicalid_REF_to_Entry.get(physicalid);
        }
        return(entry);
    }

    /**
     * Returns the stored set itself, or null when nothing is registered under that logical id.
     */
    private Set<WSP_InputTableEntry> getFromLoID_REF(String logicalid)
    {
    	Set<WSP_InputTableEntry> entry = null;
        if (null != logicalid)
        {
            entry = _logicalid_REF_to_Entries.get(logicalid);
        }
        return entry;
    }
    /**
     * The returned set is the one held in the index, so changing it changes the table.
     */
    public Set<WSP_InputTableEntry> getFromMajID_REF(String majorid)
    {
    	Set<WSP_InputTableEntry> entry = null;
        if (null != majorid)
        {
            entry = _majorid_REF_to_Entries.get(majorid);
        }
        return entry;
    }

    /**
     * Workspace-side counterpart of getFromPLMID_REF, with the same null handling.
     */
    protected WSP_InputTableEntry getFromPLMID_WSP(PLMID plmid)
    {
        WSP_InputTableEntry entry = null;

        if (null!=plmid)
        {
            entry = _physicalid_WSP_to_Entry.get(plmid.getPid());
        }

        return (entry);
    }
    protected WSP_InputTableEntry getFromPhyID_WSP(String physicalid)
    {
        WSP_InputTableEntry entry = null;

        if (null!=physicalid)
        {
            entry = _physicalid_WSP_to_Entry.get(physicalid);
        }

        return (entry);
    }
    /**
     * Returns the stored workspace set or null, like getFromLoID_REF.
     */
    private Set<WSP_InputTableEntry> getFromLoID_WSP(String logicalid)
    {
    	Set<WSP_InputTableEntry> entry = null;

        if (null!=logicalid)
        {
            entry = _logicalid_WSP_to_Entries.get(logicalid);
        }

        return entry;
    }
    /**
     * Like getFromMajID_REF, the returned set is the live index set.
     */
    public Set<WSP_InputTableEntry> getFromMajID_WSP(String majorid)
    {
        Set<WSP_InputTableEntry> entry = null;

        if (null!=majorid)
        {
            entry = _majorid_WSP_to_Entries.get(majorid);
        }

        return entry;
    }

    // Get the entry registered for the given source physical id
    public WSP_InputTableEntry getEntryFromSource(String physicalid){
    	// The source is the reference side when synchronizing and the workspace side when
    	// delivering. A table in neither mode always returns null.
    	WSP_InputTableEntry entry = null;
        if (null != physicalid){
            if(isSynchronizeOperation()){
            	entry = getFromPhyID_REF(physicalid);
            }else 
            	if(isDeliverOperation()){
            		entry = getFromPhyID_WSP(physicalid);
            }
        }
        return entry;
    }
    // Get the entry registered for the given source PLMID
    public WSP_InputTableEntry getEntryFromSource(PLMID plmid)
    {
        WSP_InputTableEntry entry = null;
        if (null!=plmid){
            // Delegates on the physical id, so two PLMIDs with the same physical id resolve to the
            // same entry.
            entry = getEntryFromSource(plmid.getPid());
        }
        return (entry);
    }
    // Get the entry registered for the given target physical id
    public WSP_InputTableEntry getEntryFromTarget(String physicalid){
    	// The target is the opposite side of the source: the workspace when synchronizing, the
    	// reference when delivering.
    	WSP_InputTableEntry entry = null;
        if (null != physicalid){
            if(isSynchronizeOperation()){
            	entry = getFromPhyID_WSP(physicalid);
            }else 
            	if(isDeliverOperation()){
            		entry = getFromPhyID_REF(physicalid);
            }
        }
        return entry;
    }
    // Get the entry registered for the given target PLMID
    public WSP_InputTableEntry getEntryFromTarget(PLMID plmid){
        WSP_InputTableEntry entry = null;
        if (null!=plmid){
            entry = getEntryFromTarget(plmid.getPid());
        }
        return (entry);
    }
    /**
     * Same direction rule as getEntryFromTarget, applied to the logical-id sets. The result is
     * null when the mode is unknown or the id is not found.
     */
    public Set<WSP_InputTableEntry> getLogicalEntriesFromTarget(String logicalid){
    	Set<WSP_InputTableEntry> entries = null;
    	if (isSynchronizeOperation()){
    		entries = getFromLoID_WSP(logicalid);
        }else{
        	if(isDeliverOperation()){
        		entries = getFromLoID_REF(logicalid);
        	}
        }
    	return entries;
    }
    /**
     * Source-side logical lookup: the reference side when synchronizing, the workspace side when
     * delivering.
     */
    public Set<WSP_InputTableEntry> getLogicalEntriesFromSource(String logicalid){
    	Set<WSP_InputTableEntry> entries = null;
    	if (isSynchronizeOperation()){
    		entries = getFromLoID_REF(logicalid);
        }else{
        	if(isDeliverOperation()){
        		entries = getFromLoID_WSP(logicalid);
        	}
        }
    	return entries;
    }
    
    /**
     * Returns the live set or null. add removes entries from these sets directly.
     */
    public Set<WSP_InputTableEntry> getListOfEntriesForOperation(String op)
    {
        return (_OPERATION_to_SetOfEntries.get(op));
    }

    // True if the WSP_InputTable contains entries for the create operation
    public boolean hasEntriesForCreateOperation()
    {
        // The create operation name comes from WSP_Constants for this table, so the same check
        // works in both modes.
        Set<WSP_InputTableEntry> entries = getListOfEntriesForOperation(WSP_Constants.getCreateOperationName(this));
        return (null != entries && false==entries.isEmpty());
    }

    // True if the WSP_InputTable contains entries for the update operation
    public boolean hasEntriesForUpdateOperation()
    {
        Set<WSP_InputTableEntry> entries = getListOfEntriesForOperation(WSP_Constants.getUpdateOperationName(this));
        return (null != entries && false==entries.isEmpty());
    }

    // True if the WSP_InputTable contains entries for the delete operation
    public boolean hasEntriesForDeleteOperation()
    {
        Set<WSP_InputTableEntry> entries = getListOfEntriesForOperation(WSP_Constants.getDeleteOperationName(this));
        return (null != entries && false==entries.isEmpty());
    }
    /**
     * Tries operation sets in a fixed priority: Deliv_Map, Deliv_Update, Deliv_Delete,
     * Sync_Attach, then Deliv_Create. It returns the first usable entry, or null. Only these five
     * types are searched.
     */
    private WSP_InputTableEntry getAnEntry(){
    	Set<WSP_InputTableEntry> listOfEntries = null;
        WSP_InputTableEntry entry = null;

        listOfEntries = getListOfEntriesForOperation("Deliv_Map");
        entry=getFirstValidEntry(listOfEntries);

        if (null == entry)
        {
        	listOfEntries = getListOfEntriesForOperation("Deliv_Update");
            entry=getFirstValidEntry(listOfEntries);
        }

        if (null == entry)
        {
        	listOfEntries = getListOfEntriesForOperation("Deliv_Delete");
            entry=getFirstValidEntry(listOfEntries);
        }

        if (null == entry)
        {
        	listOfEntries = getListOfEntriesForOperation("Sync_Attach");
            entry=getFirstValidEntry(listOfEntries);
        }

        if (null == entry)
        {
        	listOfEntries = getListOfEntriesForOperation("Deliv_Create");
            entry=getFirstValidEntry(listOfEntries);
        }
        return entry;
    }
    /**
     * An entry is usable when it has a PLMID on the side computeParentWorkspaceIdFromInput reads:
     * the target for deliver types, the source otherwise. Sets are HashSets, so which usable entry
     * comes first is not fixed.
     */
    private WSP_InputTableEntry getFirstValidEntry(Set<WSP_InputTableEntry> setOfEntries){
    	WSP_InputTableEntry res = null;
        if (null!=setOfEntries && false==setOfEntries.isEmpty())
        {
        	boolean found = false;
            Iterator<WSP_InputTableEntry> iter = setOfEntries.iterator();
            WSP_InputTableEntry tmpEntry = null;
            while(iter.hasNext() && !found){
            	tmpEntry = (WSP_InputTableEntry) iter.next();
            	if (WSP_Constants.isDeliverOperation(tmpEntry.getOpType())? (tmpEntry.getTarget()!=null): (tmpEntry.getSource()!=null)){
            		res = tmpEntry;
            		found = true;
            	}
            }
        }
        return res;
    }
    /**
     * Reads the workspace id attribute of one object found through getAnEntry. Each path that
     * finds no entry, no PLMID or no database row throws the same MatrixException.
     */
    private String computeParentWorkspaceIdFromInput(Context ctx) throws MatrixException
    {
    	WSP_InputTableEntry entry = getAnEntry();
    	LOGGER.debug("getAnEntry = {}", entry);
    	if(entry!=null){
    		// Uses the same side rule as getFirstValidEntry, so the PLMID checked there is the one
    		// read here.
    		PLMID plmid = WSP_Constants.isDeliverOperation(entry.getOpType())? entry.getTarget() : entry.getSource();
    		LOGGER.debug("plmid={}",plmid);
    		if(plmid!=null){
    			StringList slWorkspaceId = new StringList(1);
    			boolean isBindingPS = false;
    			String[] physicalIds = new String[1];
    			physicalIds[0] = plmid.getPid();
    			
    			// Classification of the object into PLMEntity / PLMInstance / PLMRepInstance 
    			isBindingPS = IPLMDicoServices.isAKindOf(ctx, plmid.getTypeName(), "PLMCORE/PLMCoreInstance") 
							 || IPLMDicoServices.isAKindOf(ctx, plmid.getTypeName(), "PLMCORE/PLMCoreRepInstance") 
							 || IPLMDicoServices.isUnicornRelationClass(ctx, plmid.getTypeName()); 
    			if(isBindingPS){
    				slWorkspaceId.add("attribute[PLMInstance.workspaceid]");
    				
    				// A single physical id is queried, so at most one row is expected, and only
    				// the first row is used.
    				RelationshipWithSelectList rwsList = Relationship.getSelectRelationshipData(ctx, physicalIds, slWorkspaceId);
    				LOGGER.debug("rwsList.size()={}", rwsList.size());
    				if(rwsList.size()>0){
    					RelationshipWithSelect rws = (RelationshipWithSelect) rwsList.get(0);
    					LOGGER.debug("rws.getSelectData={}", rws.getSelectData("attribute[PLMInstance.workspaceid]"));
    					return rws.getSelectData("attribute[PLMInstance.workspaceid]");
    				}else{
    					throw new MatrixException("Unable to compute Parent WorkspaceId From Input");
    				}
    			}else{
    				slWorkspaceId.add("attribute[PLMEntity.workspaceid]");
    				// Business-object counterpart of the relationship query above, reading the
    				// entity workspace id attribute.
    				BusinessObjectWithSelectList bowsList = BusinessObject.getSelectBusinessObjectData(ctx, physicalIds, slWorkspaceId);
    				LOGGER.debug("bowsList.size()={}", bowsList.size());
    				if(bowsList.size()>0){
    					BusinessObjectWithSelect bows = (BusinessObjectWithSelect) bowsList.get(0);
    					LOGGER.debug("bows.getSelectData={}", bows.getSelectData("attribute[PLMEntity.workspaceid]"));
    					return bows.getSelectData("attribute[PLMEntity.workspaceid]");
    				}else{
    					throw new MatrixException("Unable to compute Parent WorkspaceId From Input");
    				}
    			}
    		}else{
    			throw new MatrixException("Unable to compute Parent WorkspaceId From Input");
    		}
    	}else{
    		throw new MatrixException("Unable to compute Parent WorkspaceId From Input");
    	}
    }
    
    /**
     * Computed once and cached. When the mapping-table feature is on, the parent id comes from the
     * mapping services if they have one; otherwise it is read from the database. The services are
     * read before the null test, so loadWorkspaceMappingTable must have run when the feature is
     * on.
     */
    public String getParentWorkspaceId(Context ctx) throws MatrixException
    {
        if (_ParentWorkspaceId == null)
        {
        	if(ActiveFeatures.isWorkspaceMappingTableEnabled && (_workspaceMappingServices.getParentWorkspaceId()!=null)){
        		LOGGER.debug("_workspaceMappingServices.getParentWorkspaceId() != null");
        		_ParentWorkspaceId = _workspaceMappingServices.getParentWorkspaceId();
        	}else{
        		LOGGER.debug("computeParentWorkspaceIdFromInput");
                _ParentWorkspaceId = computeParentWorkspaceIdFromInput(ctx);
        	}
        }
        LOGGER.debug("Parent Workspace ID : {}", _ParentWorkspaceId);
        return _ParentWorkspaceId;
    }

    public PLMID getWorkspaceId()
    {
    	// Depends on loadWorkspaceMappingTable having installed the mapping services.
    	return _workspaceMappingServices.getWorkspaceId();
    }

    public String getOperationType()
    {
        return(_OperationType);
    }

    // Are we synchronizing between a Reference Path and a Workspace Path
    public boolean isSynchronizeOperation()
    {
    	return WSP_Constants.isSyncOperation(_OperationType);
    }

    // Are we delivering content from Workspace back to the Reference
    public boolean isDeliverOperation()
    {
    	return WSP_Constants.isDeliverOperation(_OperationType);
    }

    /**
     * Prints entries grouped by operation type. Group and entry order follow HashMap and HashSet
     * iteration, so they are not fixed.
     */
    public String toString(){
    	StringBuffer strBuf = new StringBuffer(128);
    	strBuf.append("\n================= " + "WSP" + "  TABLE ===================\n");

    	Iterator<String> iter = _OPERATION_to_SetOfEntries.keySet().iterator();
    	while(iter.hasNext()){
    		String key = iter.next();
    		Set<WSP_InputTableEntry> listOfOps = _OPERATION_to_SetOfEntries.get(key);
    		Iterator<WSP_InputTableEntry> iterOp = listOfOps.iterator();
    		while(iterOp.hasNext()){
    			strBuf.append(((WSP_InputTableEntry) iterOp.next()).toString());
    		}
    	}
    	strBuf.append("================================================\n");

    	return strBuf.toString();
    }

    public int size(){
    	// Counts reference-side physical ids only, so entries with no reference PLMID are not
    	// counted. getAbstract reports the larger of the two sides instead.
    	return _physicalid_REF_to_Entry.size();
    }
    
    /**
     * Installs the services, lets them load the stored mapping into this table, then takes the
     * table lock. If the lock fails, the services stay installed and a MatrixException carries the
     * services' message. Every stored row is then added as this mode's map operation, so existing
     * operations keep their type and attributes, as add describes.
     */
    public void loadWorkspaceMappingTable(Context ctx, PLMID wsId,WorkspaceMappingServices wspMappingServices) throws Exception{
    	if(wspMappingServices==null)throw new MatrixException("Invalid input");
    	this._workspaceMappingServices = wspMappingServices;
    	
    	_workspaceMappingServices.loadWorkspaceMappingTable(wsId, this);

    	StringBuffer message = new StringBuffer();
	    if(!_workspaceMappingServices.lockTable(false, message)){
	    	throw new MatrixException("Workspace Locked:" + message);
	    }
	    
	    // Retrieve all workspace entries
	    List listWorkspacePLMIDs = new ArrayList();
	    List listReferencePLMIDs = new ArrayList();
	    List listAttributeNames = new ArrayList();
	    List listAttributeValues = new ArrayList();
	    List listSystemAttributeNames = new ArrayList();
	    List listSystemAttributeValues = new ArrayList();
	    int nbEntries=0;

	    _workspaceMappingServices.getAllWorkspaceEntries(listWorkspacePLMIDs,listReferencePLMIDs,listAttributeNames,listAttributeValues, listSystemAttributeNames, listSystemAttributeValues);
	    
	    nbEntries = listWorkspacePLMIDs.size();
	    // Only the first four lists are checked against each other; the system-attribute lists are
	    // indexed by the same position without a size check.
	    if (nbEntries != listReferencePLMIDs.size() || nbEntries != listAttributeNames.size() || nbEntries != listAttributeValues.size()) {
	    	throw new RuntimeException("Error while getting Mapping Entries" );

	    }
	    
	    String updatePhysicalMapping = null;
        // For example, "DELIVER" gives Deliv_Map rows and "SYNCHRONIZE" gives Sync_Map rows. Any
        // other mode gives "UNKNOWN", which add rejects.
        updatePhysicalMapping = (_OperationType == "DELIVER" ?  "Deliv_Map" : _OperationType == "SYNCHRONIZE" ? "Sync_Map" : "UNKNOWN");
	    
	    for (int entry=0; entry < nbEntries; entry++)
	    {
	        this.add( (PLMID) listReferencePLMIDs.get(entry), (PLMID) listWorkspacePLMIDs.get(entry), updatePhysicalMapping, (List) listAttributeNames.get(entry), (List) listAttributeValues.get(entry), (List) listSystemAttributeNames.get(entry), (List) listSystemAttributeValues.get(entry));
	    }

    }
    /**
     * Records a creation in the mapping services and leaves the in-memory indexes unchanged.
     * Sync_Attach is refused when the workspace PLMID is already indexed. Deliv_Create is refused
     * when an indexed entry exists that is not new in the workspace; otherwise it is logged
     * locally and then in the parent workspace. Other operation types do nothing.
     */
    public void logCreateOperation(String opType,PLMID refPlmid, PLMID wspPlmid, CEStamp stamp) throws MatrixException, IOException{
    	if(_workspaceMappingServices==null)throw new MatrixException("Workspace ID is missing");
    	if("Sync_Attach".equals(opType)){
    		// check if the object is not already attached:
    		if (getFromPLMID_WSP(wspPlmid) != null) {
    			throw new MatrixException("Object already attached");
    		} else {
    			_workspaceMappingServices.logAttachOperation(wspPlmid, refPlmid, stamp, null);
    		}
    	}else if("Deliv_Create".equals(opType)){
    		// check if the object is not already delivered:
    		WSP_InputTableEntry entry = null;
    		// In a deliver-create refPlmid is the delivered workspace object, so it is looked up in the
    		// workspace index.
    		if ( (entry = getFromPLMID_WSP(refPlmid)) != null && !entry.isNewInWorkspace()) {
    			throw new MatrixException("Object already delivered");
    		}else{
    			_workspaceMappingServices.logDeliverNewOperation(refPlmid,wspPlmid,stamp);
        		// Add create event to the parent workspace
        		try {
        			_workspaceMappingServices.getParentWorkspaceMappingServices().logCreateOperation(wspPlmid, null);
        		} catch (MatrixException e) {
        			// A "Workspace Locked" failure from the parent is reported as "Father
        			// Workspace Locked" so callers can tell it apart from a lock on this
        			// workspace; any other failure is rethrown unchanged.
        			if (e.getMessage().equals("Workspace Locked")) {
        				throw new MatrixException("Father Workspace Locked");
        			} else {
        				throw e; 
        			}
        		}
    		}
    	}
    }
    
    /**
     * Always logs an empty operation for the reference PLMID. Only Deliv_Update also records an
     * update in the parent workspace. The in-memory table is not changed.
     */
    public void logUpdateOperation(String opType,PLMID refPlmid,PLMID wspPlmid, CEStamp stamp) throws MatrixException, IOException{
    	if(_workspaceMappingServices==null)throw new MatrixException("Workspace ID is missing");
    	
        _workspaceMappingServices.logEmptyOperation(refPlmid, stamp);
        if ("Deliv_Update".equals(opType)) {
        	// Add update event to the parent workspace
            try{
            	_workspaceMappingServices.getParentWorkspaceMappingServices().logUpdateOperation(wspPlmid);
            }catch (MatrixException e) {
                if(e.getMessage().equals("Workspace Locked")){
                	throw new MatrixException("Father Workspace Locked");
                } else {
                	throw e; 
                }
            }
        }
    }
    
    /**
     * Removes the reference PLMID's entry through the mapping services and leaves this table's
     * indexes as they are. Only Deliv_Delete also reaches the parent workspace, with the same
     * lock-message translation as the other log methods.
     */
    public void logDeleteOperation(String opType,PLMID refPlmid, PLMID wspPlmid) throws MatrixException, IOException{
    	if(_workspaceMappingServices==null)throw new MatrixException("Workspace ID is missing");
        _workspaceMappingServices.removeEntry(refPlmid);
        if ("Deliv_Delete".equals(opType)) { 
        	// Add delete event to the parent workspace
            try {
                _workspaceMappingServices.getParentWorkspaceMappingServices().logDeleteOperation(wspPlmid);
            } catch (MatrixException e) {
                if(e.getMessage().equals("Workspace Locked")){
                	throw new MatrixException("Father Workspace Locked");
                } else {
                	throw e; 
                }
            }
        }
    }
    
    /**
     * Tests only the workspace physical-id index, whatever the table's mode.
     */
    public boolean isEventInMapping(String pidWSP){
    	boolean returnedValue = false;
    	if (_physicalid_WSP_to_Entry.containsKey(pidWSP)){
    		returnedValue = true;
    	}
    	return returnedValue;
    }
    
    /**
     * Returns the live operation-to-entries map, so changes by the caller reach the table.
     */
    public Map getAllEntries(){
    	return _OPERATION_to_SetOfEntries;
    }
    /**
     * Counts entries for three operation types of the current mode, treating a missing set as
     * zero. For example, synchronizing with 2 attaches, no detach set and 3 updates gives
     * "NbAttach=2 NbDetach=0 NbUpdate=3" and dws_ops "5". The entry count is the larger physical
     * index: 4 reference ids and 6 workspace ids give 6.
     */
    public String getAbstract(CATIPLMStatistic stats)
    {
        StringBuilder res = new StringBuilder();

        if (this.isSynchronizeOperation())
        {
        	Set<WSP_InputTableEntry> mapForSyncAttach = getListOfEntriesForOperation("Sync_Attach");
        	Set<WSP_InputTableEntry> mapForSyncDetach = getListOfEntriesForOperation("Sync_Detach");
            Set<WSP_InputTableEntry> mapForSyncUpdate = getListOfEntriesForOperation("Sync_Update");
            
            int nbOpAttach = 0, nbOpDetach = 0, nbOpUpdate = 0;

            if (null != mapForSyncAttach)
                nbOpAttach = mapForSyncAttach.size();
            if (null != mapForSyncDetach)
                nbOpDetach = mapForSyncDetach.size();
            if (null != mapForSyncUpdate)
                nbOpUpdate = mapForSyncUpdate.size();

            res.append(" DWS - Synchro :");
            res.append(" NbAttach="); res.append(nbOpAttach);
            res.append(" NbDetach="); res.append(nbOpDetach);
            res.append(" NbUpdate="); res.append(nbOpUpdate);
            if (stats!=null) stats.addStringField("dws_ops", Integer.toString(nbOpAttach + nbOpDetach + nbOpUpdate));
        }
        else
        {
            Set<WSP_InputTableEntry> mapForDeliverCreate = getListOfEntriesForOperation("Deliv_Create");
            Set<WSP_InputTableEntry> mapForDeliverDelete = getListOfEntriesForOperation("Deliv_Delete");
            Set<WSP_InputTableEntry> mapForDeliverUpdate = getListOfEntriesForOperation("Deliv_Update");

            int nbOpCreate = 0, nbOpDelete = 0, nbOpUpdate = 0;
            if (null != mapForDeliverCreate)
                nbOpCreate = mapForDeliverCreate.size();

            if (null != mapForDeliverDelete)
                nbOpDelete = mapForDeliverDelete.size();

            if (null != mapForDeliverUpdate)
                nbOpUpdate = mapForDeliverUpdate.size();

            res.append(" DWS - Deliver :");
            res.append(" NbCreate="); res.append(nbOpCreate);
            res.append(" NbDelete="); res.append(nbOpDelete);
            res.append(" NbUpdate="); res.append(nbOpUpdate);
            if (stats!=null) stats.addStringField("dws_ops", Integer.toString(nbOpCreate + nbOpDelete + nbOpUpdate));
        }
        
        int nbEntries = (_physicalid_REF_to_Entry.size()>_physicalid_WSP_to_Entry.size()) ? _physicalid_REF_to_Entry.size() : _physicalid_WSP_to_Entry.size();
        res.append(" NbEntriesInMappingTable="); res.append(nbEntries);
        res.append("\n");
        if (stats!=null) stats.addStringField("dws_entries", Integer.toString(nbEntries));
        
        return(res.toString());
    }
    /**
     * Used with isPort and isConnection to pick which types get no creation vault. The Boolean
     * results of those two are unboxed inside that check.
     */
    private static boolean isCoreInstance(Context context, final String type) throws MatrixException{
    		return IPLMDicoServices.isAKindOf(context, type, "PLMCORE/PLMCoreInstance");
       
    }
    private static Boolean isPort(Context context, final String type)
            throws MatrixException {
        return IPLMDicoServices.isAKindOf(context, type, "PLMCORE/PLMPort");
    }

    private static Boolean isConnection(Context context, final String type)
            throws MatrixException {
        return IPLMDicoServices.isAKindOf(context, type, "PLMCORE/PLMConnection");
    }

  }
