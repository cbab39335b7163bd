/*
 * Runs the refresh step of a workspace sync: each input entry pairs a source object with a target
 * of the same type, and the target is rewritten from the source's data. execute switches to the
 * user agent context, then executeRefresh checks every entry and groups source ids by type name.
 * Each group then goes to updateInstances (relationships) or updateObjects (business objects),
 * depending on the type's TypeData. Each updated pair is added to one WSP_CloningPerimeter, which
 * executeRerouteOperations uses once all groups are done. _isRestoreOperation, fixed at
 * construction, changes how attributes, naming, ownership, state and dataset records are handled.
 */
package com.calnera.plmql.cmd.refresh;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.save.TypeData;
import com.calnera.plmql.cmd.snapshot.SnapshotServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.workspace.SyncWorkspaceQL;
import com.calnera.plmql.cmd.workspace.WSP_CloningPerimeter;
import com.calnera.plmql.cmd.workspace.WSP_Constants;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;
import com.calnera.vplm.CloningServices.VPLMCloningServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Policy;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.db.StateRequirement;
import matrix.db.StateRequirementList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * op-refresh implementation
 *
 */public class RefreshQL
            extends SyncWorkspaceQL
{
    /**
     * Set only by the three-argument constructor. When true, updateObjects renames the target,
     * keeps its ownership, state and lock, drops V_isLastVersion, strips the iteration interface
     * and writes no record, and ID-set attributes are not ignored; updateInstances does not read
     * this flag.
     */
    protected boolean   _isRestoreOperation = false;
    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    
    /**
     * Leaves _isRestoreOperation false, so this builds a plain refresh.
     */
    public RefreshQL(Context context, PLMDataSetSaveWriter provider)
            throws MatrixException
    {
        super(context, provider);
    }
    
    public RefreshQL(Context context, PLMDataSetSaveWriter provider, boolean restoreOperation)
            throws MatrixException
    {
        super(context, provider);
        _isRestoreOperation = restoreOperation;
    }
    
    /**
     * Main operation Entry
     * 
     * @param inputTable
     */
    public void execute(WSP_InputTable inputTable)
            throws MatrixException, IOException
    {
    	_log.trace(inputTable.toString());
    	PLMSecurityManager plmSecurityManager = null;
    	try {
    		// The agent context is popped in the finally block only if construction succeeded; if
    		// the constructor throws, the manager stays null and nothing is popped.
    		plmSecurityManager = new PLMSecurityManager(_context);
    		plmSecurityManager.pushUserAgentContext();

        	// checkRules always returns true, so executeRefresh runs whenever the push succeeds.
        	if ( true == checkRules(_context, inputTable, _ErrorManager) ) {
        		executeRefresh(inputTable);
        	}
    	} finally {
	    	if ( null != plmSecurityManager ) plmSecurityManager.popUserAgentContext();
    	}

    }

    /**
     * Checks rules related to refresh
     * @param context
     * @param inputTable
     * @param errorManager
     * @return boolean true if all rules are successfull
     */
    private boolean checkRules(Context context, WSP_InputTable inputTable, ErrorManager errorManager)
    		throws MatrixException, IOException
    {
    	// No rule is evaluated; every input table passes.
    	return true;
    }

    /**
     * Execute refresh operation on entries in the input tables
     * @param inputTable
     * @throws MatrixException
     * @throws IOException
     * 
     */
    public void executeRefresh(WSP_InputTable inputTable)
            throws MatrixException, IOException
    {
        // Created before any update so both update methods can fill it; executeRerouteOperations
        // reads it at the end.
        WSP_CloningPerimeter cloningPerimeter = new WSP_CloningPerimeter(_context, inputTable);
        
        String operationName = WSP_Constants.getRefreshOperationName(inputTable);
        // A null or empty set skips everything, including rerouting.
        Set listOfEntries = inputTable.getListOfEntriesForOperation(operationName);
        if ((null != listOfEntries) && (0 < listOfEntries.size()))
        {
            // For example, entries A and B of type X and C of type Y give {X:[pidA,pidB],
            // Y:[pidC]}; ids are keyed by the source type, which the check below makes equal to
            // the target type.
            Map objectTypeMap = new HashMap(); // Key is Type, value is a list of
                                               // object ids to refresh
            Iterator it = listOfEntries.iterator();
            while (it.hasNext())
            {
                WSP_InputTableEntry entry = (WSP_InputTableEntry) it.next();
                PLMID plmIDSource = entry.getSource();
                PLMID plmIDTarget = entry.getTarget();
                // Every entry is checked before any object is touched, so a bad entry stops the
                // whole refresh with nothing changed.
                if ((null != plmIDSource) && (null != plmIDTarget))
                {
                	// Check same type
                	if(!plmIDSource.getTypeName().equals(plmIDTarget.getTypeName())){
                		// Returning here also skips the updates and rerouting for entries that
                		// were already valid.
                		_ErrorManager.PostFatalError("Refresh_NotSameType", "PLMServerActionErrors", null);
                		return;
                	}

                	// Check same family
                	if(entry.getCheckSameFamilly()){
                		// Family is compared by lid, and only when the entry asks for this check.
                		if(!plmIDSource.getLid().equals(plmIDTarget.getLid()) ){
                    		_ErrorManager.PostFatalError("Refresh_NotSameFamilly", "PLMServerActionErrors", null);
                    		return;
                		}
                	}

                    List listOfObjects = (List) objectTypeMap.get(plmIDSource.getTypeName());
                    if (listOfObjects == null)
                    {
                        listOfObjects = new ArrayList();
                        objectTypeMap.put(plmIDSource.getTypeName(), listOfObjects);
                    }
                    listOfObjects.add(plmIDSource.getPid());
                }
                else
                {
                    throw new MatrixException("Invalid Entry for Refresh : " + entry.toString());
                }
            }

            // Each type group is processed separately; HashMap gives no fixed order across types.
            it = objectTypeMap.keySet().iterator();
            boolean isInterface = false;
			String[] objectIds = null;
            while (it.hasNext()) {

				String type = (String) it.next();
				TypeData typeData = computeTypeData(type);
				isInterface = false;
				// Only the TypeData values 4 and 5 send a group to the relationship path; every
				// other value uses the business-object path.
				if(	typeData._type == 4 ||
					typeData._type == 5){

					isInterface = true;
	            }

				List vLst = (List) objectTypeMap.get(type);
				// Copies the grouped pids into an array because the batch select calls take
				// String[].
				objectIds = new String[vLst.size()];
				vLst.toArray(objectIds);

			    if(isInterface){
			    	updateInstances(objectIds, inputTable, operationName, cloningPerimeter);
			    } else {
			    	updateObjects(objectIds, inputTable, operationName, cloningPerimeter);
			    }
            }

            // Runs after all targets are updated, using the filled cloning perimeter.
            executeRerouteOperations(inputTable, cloningPerimeter);
        }
    }

    private void updateObjects(String[] saObjectIds, WSP_InputTable inputTable,String operationName, WSP_CloningPerimeter cloningPerimeter) throws MatrixException, IOException
    {
    	_log.entry();

        // Null or empty input does nothing apart from the entry and exit trace.
        if (null != saObjectIds && 0 < saObjectIds.length) {
	        StringList slObjectSelects = new StringList();
	        slObjectSelects.add("attribute[].value");
	        slObjectSelects.add("owner");
	        slObjectSelects.add("organization");
	        slObjectSelects.add("project");
	        slObjectSelects.add("current");
	        slObjectSelects.add("physicalid");
	        slObjectSelects.add("format.file.name");
	        slObjectSelects.add("format.file.format");
	        slObjectSelects.add("updatestamp");

	        // Fetches the selects for all ids of this type in one batch call instead of one call
	        // per object.
	        BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(_context, saObjectIds,slObjectSelects);

	        Iterator it = businessObjectWithSelectList.iterator();
	        while (it.hasNext())
	        {
	            BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) it.next();
	            String physicalId = businessObjectWithSelect.getSelectData("physicalid");
	            // The result list is not tied to input order, so each row is matched back to its
	            // entry through its physicalid.
	            WSP_InputTableEntry curEntry = inputTable.getEntryFromSource(physicalId);
	            PLMID plmIDSource = curEntry.getSource();
	            PLMID plmIDTarget = curEntry.getTarget();
	            AttributeList attrList = null;
	            AttributeList mxattrList= null;
	            // The target's own attribute data is read only for a plain refresh; in restore,
	            // only the source attributes are applied.
	            if (!_isRestoreOperation)
	            {
		            mxattrList = getAttributeData(curEntry, plmIDTarget)._mxattlist;
	            }
	            AttributeList xmlAttrList = getAllAttributes(businessObjectWithSelect,plmIDSource.getTypeName());

	            // Merges the target attribute data into the source list when the target data was
	            // read.
	            if(mxattrList!=null)
		            VPLMCloningServices.addAllAttributes(xmlAttrList, mxattrList);

	            BusinessObject boTarget = (BusinessObject) PLMMatrixCoreServices.newMatrixObject(_context, plmIDTarget);
	            boTarget.open(_context);

                if (!_isRestoreOperation)
                {
    	            if (null != xmlAttrList)
    	            {
    	                // Drop attributes belonging to the ID set
    	                for (int i = xmlAttrList.size() - 1; i >= 0; i--)
    	                {
    	                    Attribute attr = (Attribute) xmlAttrList.get(i);
    	                    String attrName = attr.getName();
    	                    if (attributeBelongsToIDSet(boTarget.getTypeName(), attrName))
    	                    {
    	                        xmlAttrList.remove(i);
    	                    }
    	                }
    	            }
                }
                else
                {
                    // Value of V_originalName.
                    String originalName = businessObjectWithSelect.getSelectData("attribute[ItfSnapshotOfIteration.V_originalName].value");
                    // Restore names the target from the source's V_originalName value while
                    // keeping the target's type and revision.
                    changeBONameWithIDSet(boTarget, plmIDTarget, boTarget.getTypeName(), originalName, boTarget.getRevision());
                }

	            // Copies the source update stamp onto the target.
	            boTarget.setUpdateStamp(_context, businessObjectWithSelect.getSelectData("updatestamp"));

	            if (_isRestoreOperation)
	            {
	                // Remove the isLastVersion attribute
	                String attributeToRemove = "PLMReference.V_isLastVersion";
	                // A forward walk is enough here because the loop stops after the first
	                // case-insensitive match.
	                for (int i = 0; i < xmlAttrList.size(); i++)
	                {
	                    Attribute attribute = (Attribute) xmlAttrList.get(i);
	                    if (attributeToRemove.equalsIgnoreCase(attribute.getName()))
	                    {
	                        xmlAttrList.remove(i);
	                        break;
	                    }
	                }
	            }
	            if(!_isRestoreOperation){

		            // Owner, organization and project come from the source's selected values and
		            // are applied organization first, owner last.
		            String owner = businessObjectWithSelect.getSelectData("owner");
		            String organization = businessObjectWithSelect.getSelectData("organization");
		            String project = businessObjectWithSelect.getSelectData("project");

		            // Copy ownership from the source
		            boTarget.setOrganizationOwner(_context, organization);
		            boTarget.setProjectOwner(_context, project);
		            boTarget.setOwner(_context, owner);

		            // Unlock
		            boTarget.unreserve(_context);

		            // Move current to the first declared state
		            Policy policy = businessObjectWithSelect.getPolicy(_context);
		            // The first state requirement of the source's policy becomes the target's
		            // current state; this relies on the policy declaring at least one state.
		            StateRequirementList stateList = policy.getStateRequirements(_context);
		            String newState = ((StateRequirement) stateList.get(0)).getName();
		            boTarget.current(_context, newState);
	            }

	            // transfer stream
	            replaceStream(_context, businessObjectWithSelect, boTarget, curEntry);
	            //setAttributeValues to target object
	            boTarget.setAttributeValues(_context, xmlAttrList);
	            // Registers the updated pair for the rerouting done after all groups.
	            cloningPerimeter.Add(plmIDSource, businessObjectWithSelect, plmIDTarget, boTarget);

	            if (_isRestoreOperation)
	            {
	                  // Remove iteration interface if needed
	                 SnapshotServices.removeIterationInterfaceFromBO(_context, boTarget);
	            }

	            // Write record to the data set outside of a restore operation.
	            if (!_isRestoreOperation) {
		            // The record is keyed by the target, and its PLMID attribute holds the source
		            // in PLMQL format together with the CE stamp.
		            _writer.openRecordForWrite(plmIDTarget, operationName);
		            _writer.openAttributesForWrite();
		            _writer.writeAttribute("PLMID", plmIDSource.toPLMQLFormat());
		            _writer.writeCEStampAttr(getCEStamp());
		            _writer.closeAttributes();
		            _writer.closeRecord();
	            }

	        }
        }

    	_log.exit();
    }

    /**
     * Relationship version of updateObjects: it merges target and source attributes, copies
     * ownership and attributes, registers the pair and writes a record, with no restore handling
     * and no stream transfer.
     */
    private void updateInstances(String[] saObjectIds, WSP_InputTable inputTable, String operationName, WSP_CloningPerimeter cloningPerimeter) throws MatrixException,
            IOException
    {
        if (null != saObjectIds && 0 < saObjectIds.length)
        {
            StringList slObjectSelects = new StringList();
            slObjectSelects.add("attribute[].value");
            slObjectSelects.add("owner");
            slObjectSelects.add("organization");
            slObjectSelects.add("project");
            slObjectSelects.add("physicalid");

            RelationshipWithSelectList relationshipWithSelectList = Relationship.getSelectRelationshipData(_context, saObjectIds, slObjectSelects);

            Iterator it = relationshipWithSelectList.iterator();
            while (it.hasNext())
            {
                RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) it.next();

                String physicalId = relationshipWithSelect.getSelectData("physicalid");
                WSP_InputTableEntry curEntry = inputTable.getEntryFromSource(physicalId);

                PLMID plmIDSource = curEntry.getSource();
                PLMID plmIDTarget = curEntry.getTarget();

                // Unlike updateObjects, the target attribute data is always fetched and merged.
                AttributeList mxattrList = getAttributeData(curEntry, plmIDTarget)._mxattlist;
                AttributeList xmlAttrList = getAllAttributes(relationshipWithSelect,plmIDSource.getTypeName());
                VPLMCloningServices.addAllAttributes(xmlAttrList, mxattrList);

                // The target relationship is built from its pid and changed without being opened
                // first.
                Relationship rel = new Relationship(plmIDTarget.getPid());

                String owner = relationshipWithSelect.getSelectData("owner");
                String organization = relationshipWithSelect.getSelectData("organization");
                String project = relationshipWithSelect.getSelectData("project");
                // The three true flags pass owner, organization and project from the source
                // together in one call.
                rel.setOwnership(_context, true,true,true, owner, organization, project);
                rel.setAttributeValues(_context, xmlAttrList);

                // transfer stream not in case of instances

                cloningPerimeter.Add(plmIDSource, relationshipWithSelect, plmIDTarget, rel);

                // Write record to the data set
                _writer.openRecordForWrite(plmIDTarget, operationName);
                _writer.openAttributesForWrite();
                _writer.writeAttribute("PLMID", plmIDSource.toPLMQLFormat());
                _writer.writeCEStampAttr(getCEStamp());
                _writer.closeAttributes();
                _writer.closeRecord();
            }
        }
    }

    /**
     * Ignores workspace, ordering, versioning and reservation attributes, and
     * outside of a restore operation the attributes belonging to the ID set.
     */    @Override
    protected boolean doIgnoreAttributeForUpdateOperation(String attName, String typeName) throws MatrixException {
        // The six fixed names are ignored in every mode; ID-set membership is consulted only
        // outside restore, and a null name is never ignored.
        boolean rc = false;
        if(null != attName) {
            if("PLMReference.V_order".equals(attName) ||
               "PLMReference.V_VersionID".equals(attName) ||
               "reserved".equals(attName)||
               "reservedby".equals(attName) ||
               "PLMEntity.workspaceid".equals(attName) ||
               "PLMInstance.workspaceid".equals(attName)) {
                 rc=true;
            }

            // Skips the ID-set lookup once a fixed name has matched.
            if(!rc && !_isRestoreOperation) {
            	rc = attributeBelongsToIDSet(typeName, attName);
            }
        }
        return rc;
    }




}
