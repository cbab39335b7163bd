/*
 * Keeps one mapping table business object per workspace and records changes on the mapping-entry
 * relationships that point at workspace objects. An instance is bound to one Context.
 * loadWorkspaceMappingTable must run first, because logChangeOperation returns null without doing
 * anything while no table is held. Loading finds the table by its physical-id attribute, or
 * creates a new one, and records the parent workspace id. Logging finds the single entry whose
 * PHYSICALID matches the object and rewrites its status, parent, stamp and InDesign attributes.
 * Every public operation is gated by a feature flag read once when the class loads.
 */
package com.calnera.ipml.services.workspace;

import com.calnera.ipml.util.UObject;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.ExceptionTool;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class WorkspaceMappingServices {

    /**
     * Read once at class initialization. When false, createNewMappingTable returns null, loading
     * does nothing and logging returns null.
     */
    private static final boolean _active = ActiveFeatures.isWorkspaceMappingTableEnabled;

    /**
     * The short name is what ChooserServices takes for vault and policy lookup, while the
     * qualified name below is used as the database type.
     */
    public static final String _WorkspaceMappingTableTypeForChooser = "WorkspaceMappingTable";
    public static final String _WorkspaceMappingTableType = "VPLMtyp/WorkspaceMappingTable";
    
    public static final String _WPHYSICALID = "VPLMatt/WorkspaceMappingTable/WPHYSICALID";
    public static final String _WLOGICALID = "VPLMatt/WorkspaceMappingTable/WLOGICALID";
    public static final String _WTYPE = "VPLMatt/WorkspaceMappingTable/WTYPE";
    public static final String _P_WPHYSICALID = "VPLMatt/WorkspaceMappingTable/P_WPHYSICALID";
    public static final String _P_WLOGICALID = "VPLMatt/WorkspaceMappingTable/P_WLOGICALID";
	public static final String _P_WTYPE = "VPLMatt/WorkspaceMappingTable/P_WTYPE";
    
    /**
     * These attribute types are built once and reused each time an Attribute value is built for a
     * table.
     */
    static final AttributeType _WPHYSICALID_AttrType = new AttributeType(_WPHYSICALID);
    static final AttributeType _WLOGICALID_AttrType = new AttributeType(_WLOGICALID);
    static final AttributeType _WTYPE_AttrType = new AttributeType(_WTYPE);
    static final AttributeType _P_WPHYSICALID_AttrType = new AttributeType(_P_WPHYSICALID);
    static final AttributeType _P_WLOGICALID_AttrType = new AttributeType(_P_WLOGICALID);
    static final AttributeType _P_WTYPE_AttrType = new AttributeType(_P_WTYPE);

    public static final String _PHYSICALID = "VPLMatt/WorkspaceMappingEntry/PHYSICALID";
    public static final String _LOGICALID = "VPLMatt/WorkspaceMappingEntry/LOGICALID";
    public static final String _TYPE = "VPLMatt/WorkspaceMappingEntry/TYPE";
    public static final String _P_PHYSICALID = "VPLMatt/WorkspaceMappingEntry/P_PHYSICALID";
    public static final String _P_LOGICALID = "VPLMatt/WorkspaceMappingEntry/P_LOGICALID";
    public static final String _P_TYPE = "VPLMatt/WorkspaceMappingEntry/P_TYPE";
    public static final String _CESTAMP = "VPLMatt/WorkspaceMappingEntry/CESTAMP";
    public static final String _STATUS = "VPLMatt/WorkspaceMappingEntry/STATUS";
    public static final String _INDESIGN = "VPLMatt/WorkspaceMappingEntry/INDESIGN";

    public static final String _MappingTableEntryTypeForChooser = "WorkspaceMappingEntry";
    public static final String _MappingTableEntryType = "VPLMrel/WorkspaceMappingEntry";

    static final RelationshipType _RelMapping_Type = new RelationshipType(_MappingTableEntryType);
    
    public static final AttributeType _PHYSICALID_AttrType = new AttributeType(_PHYSICALID);
    public static final AttributeType _LOGICALID_AttrType = new AttributeType(_LOGICALID);
    public static final AttributeType _TYPE_AttrType = new AttributeType(_TYPE);
    public static final AttributeType _P_PHYSICALID_AttrType = new AttributeType(_P_PHYSICALID);
    public static final AttributeType _P_LOGICALID_AttrType = new AttributeType(_P_LOGICALID);
    public static final AttributeType _P_TYPE_AttrType = new AttributeType(_P_TYPE);
    public static final AttributeType _CESTAMP_AttrType = new AttributeType(_CESTAMP);
    public static final AttributeType _STATUS_AttrType = new AttributeType(_STATUS);
    public static final AttributeType _INDESIGN_AttrType = new AttributeType(_INDESIGN);
    
    public static final String METADATA_ATT_WID = "WID";
    public static final String METADATA_ATT_P_WID = "P_WID";
    public static final String METADATA_ATT_PLMID = "PLMID";
    public static final String METADATA_ATT_P_PLMID = "P_PLMID";
    public static final String METADATA_ATT_CESTAMP = "CEStamp";
    public static final String METADATA_ATT_STATUS = "status";
	public static final String METADATA_ATT_INDESIGN = "InDesign";

    /**
     * Status codes are stored as decimal text in the STATUS attribute, so NEW appears as "2", and
     * logChangeOperation compares that text.
     */
    public static final int _STATUS_UNKNOWN_ = -1;
    public static final int _STATUS_EMPTY_ = 1;
    public static final int _STATUS_NEW_ = 2;
    public static final int _STATUS_MODIFIED_ = 3;
    public static final int _STATUS_DELETED_ = 4;
    	
    /**
     * Set by the constructor and passed to every database call.
     */
    Context _ctx = null;
    /**
     * Null until loadWorkspaceMappingTable finds or creates a table, and logChangeOperation does
     * nothing while it is null.
     */
    BusinessObject _workspaceMappingTable = null;
    private String _ParentWorkspaceId = null;
    private BusinessObject _workspaceBO = null;
    
    public WorkspaceMappingServices(Context context)
    {
		_ctx = context;
    }

    /**
     * Names the object after physicalId with an empty revision and writes physicalId into
     * WPHYSICALID, which is the attribute loadWorkspaceMappingTable searches on. The parent
     * attribute is written only when given. Returns null when the feature is off.
     */
    public BusinessObject createNewMappingTable(
			String physicalId,
			String parentPhysicalId) throws MatrixException {
		
    	BusinessObject bo = null;
		
    	if (_active) {
    		String vault = ChooserServices.getVaultForCreation(_ctx,_WorkspaceMappingTableTypeForChooser);
    		String policy =  ChooserServices.getPolicy(_ctx, _WorkspaceMappingTableTypeForChooser);
			
			bo = new BusinessObject(
					_WorkspaceMappingTableType, 
					physicalId,
					"", 
					vault);
			AttributeList attributes = new AttributeList();
			attributes.addElement(new Attribute(_WPHYSICALID_AttrType,physicalId));
			if (parentPhysicalId != null) {
				attributes.addElement(new Attribute(_P_WPHYSICALID_AttrType,parentPhysicalId));
			}
			bo.create(_ctx, policy, null, attributes);
		}
		return bo;
	}

    /**
     * Holds the parent attribute of a table found by loadWorkspaceMappingTable. It stays null (or
     * keeps an earlier value) when the table had to be created.
     */
    public String getParentWorkspaceId() {
    	return _ParentWorkspaceId;
	}

    /**
     * A null or empty workspaceId leaves every field unchanged. With required false, a missing
     * table is created instead of raising an error.
     */
    public void loadWorkspaceMappingTable(
            String workspaceId,
            boolean required) throws MatrixException {
        
    	if (_active) {
            if (workspaceId != null && workspaceId.length() > 0) {
            	_workspaceBO = new BusinessObject(workspaceId);
            	com.calnera.plmql.cmd.save.WorkspaceMappingServices ws= new com.calnera.plmql.cmd.save.WorkspaceMappingServices(_ctx);
            	// The save-side lock check runs before any lookup or creation.
            	ws.checkWorkspaceLockStatus(workspaceId);

            	// Selects id plus the parent attribute, so the parent workspace id can be read
            	// straight from the query result.
            	StringList selectables = new StringList(1);
	            if (!selectables.contains("id")) {
	                selectables.add("id");
	            }
	            selectables.add(_P_WPHYSICALID);
	            StringBuffer whereBuffer = new StringBuffer();
	            // Matches tables whose WPHYSICALID equals workspaceId, which is inserted between
	            // single quotes.
	            whereBuffer.append("attribute[").append(_WPHYSICALID).append("] == '").append(workspaceId).append("'");
	            String queryVaults = ChooserServices.getQueryVaults(_ctx, _WorkspaceMappingTableTypeForChooser);
	            Query query = new Query();
	            query.setBusinessObjectType(_WorkspaceMappingTableType);
	            query.setBusinessObjectRevision("");
	            query.setVaultPattern(queryVaults);
	            query.setWhereExpression(whereBuffer.toString());
	            query.setExpandType(false);
	            // Page size 30. The iterator is closed by try-with-resources and the query itself
	            // in the finally block.
	            try (QueryIterator itr = query.getIterator(_ctx, selectables, (short) 30, new StringList(), false))
	            {
		            BusinessObjectWithSelect searchedMappingTable = null;
		            if (itr.hasNext()) {
		                searchedMappingTable = (BusinessObjectWithSelect) itr.next();
		            }
		            // only a single matching table is accepted
		            if (!itr.hasNext() && searchedMappingTable != null) {
		                // With two or more matches nothing is kept. The field is not cleared
		                // before the search, so on a repeated call a table from an earlier load
		                // survives a search that finds none or several.
		                _workspaceMappingTable = searchedMappingTable;
		                _ParentWorkspaceId = searchedMappingTable.getSelectData(_P_WPHYSICALID);
		            }
	            }
	            finally
	            {
	            	query.close(_ctx);
	            }
	            // A missing table throws when required. Otherwise a table with no parent attribute
	            // is created, and _ParentWorkspaceId is left as it was.
	            if (_workspaceMappingTable == null) {
	                if (required) {
	                    throw new MatrixException(
	                            "The input Workspace has no Mapping Table");
	                }
	                _workspaceMappingTable = createNewMappingTable(workspaceId, null);
	            }
    		}
        }
    }
    
	// Log an update on PP
	public Relationship logUpdateOperation(
			UObject pp) {		
		return logChangeOperation(pp, null,null,
                WorkspaceMappingServices._STATUS_MODIFIED_, false);
	}
	
	/**
	 * Finds the entry by the physical id of pp, builds the attribute changes, applies the status
	 * rule, and writes the result in one call. Returns the entry, or null when inactive or no
	 * table is loaded.
	 */
	private Relationship logChangeOperation(
			UObject pp,
			UObject newParentPP,
            String creationStamp,		
			int newStatus,
            boolean reinitializeInDesign ) {		
		if (_active && (_workspaceMappingTable != null)) {
			// This null check is reached only when the feature is on and a table is loaded, and in
			// every other case the method returns null.
			if (pp == null) {
				throw new RuntimeException("Input identifier is null");
			}
		    RelationshipWithSelect relationship = null;
				try {
		            StringList busSelects = new StringList();
		            busSelects.add("attribute[" + _PHYSICALID + "]");
 		            if (newParentPP != null) {
 		                busSelects.add("attribute[" + _P_PHYSICALID + "]");
 		            }
 		            if (creationStamp != null) {
 		                busSelects.add("attribute[" + _CESTAMP + "]");
 		            }
 		            busSelects.add("attribute[" + _STATUS + "]");
		            
		            // Matches the entry whose PHYSICALID equals the id taken from pp by
		            // extractPID.
		            String query = 
		                    "( " + 
		                    "attribute[" + _PHYSICALID + "]" + 
		                    " == '" + extractPID(pp) + "'" +
		                    ")";
		            StringList relSelect = new StringList();
		            
                    String queryVaults = ChooserServices.getQueryVaults(_ctx, WorkspaceMappingServices._MappingTableEntryTypeForChooser);
                    
		            RelationshipWithSelectList entries = 
		                    Relationship.query(
		                            _ctx,
		                            _MappingTableEntryType, queryVaults,
		                            query, 
		                            (short) 0,
		                            busSelects, relSelect);
		            
		            // Both zero matches and several matches raise this error.
		            if (entries.size() != 1) {
		            	throw new RuntimeException("The input entity has no Mapping Entry"); 
		            }
		            relationship = (RelationshipWithSelect) entries.get(0);
		            AttributeList attributes = new AttributeList();
					// reinitialize the indesign flag 
					if (reinitializeInDesign) {
						attributes.addElement(new Attribute(_INDESIGN_AttrType,"false"));
					}

		            if (newParentPP != null) {
		                // The parent is stored as the object id of newParentPP, not the physicalid
		                // select used for pp.
		                attributes.addElement(new Attribute(_P_PHYSICALID_AttrType, newParentPP.getObjectId()));
		            }	
		            if (creationStamp != null) {
		                attributes.addElement(new Attribute(_CESTAMP_AttrType, creationStamp));
		            }
		            
		            //"status" attribute "New":  
		            //    "modified" is discarded
		            //    "deleted" remove relationship
		            if (!relationship.getSelectData("attribute[" + _STATUS + "]").equals(""+_STATUS_NEW_)) {
		                attributes.addElement(new Attribute(_STATUS_AttrType, ""+newStatus));
		            }
		            else{
		                if (newStatus == _STATUS_MODIFIED_) {
		                    //do nothing
		                } else if (newStatus == _STATUS_DELETED_) {
		                    relationship.remove(_ctx);
		                    // Clearing the list stops the write below from touching the removed
		                    // relationship, so the parent, stamp and InDesign changes are dropped
		                    // as well.
		                    attributes.clear();
		                } 
		                else{
                            attributes.addElement(new Attribute(_STATUS_AttrType, ""+newStatus));
		                }
		            }
		            // Skips the database write when there is nothing to change, for example when a
		            // NEW entry gets MODIFIED with no other attribute changes.
		            if (attributes.size() > 0) {
		                relationship.setAttributeValues(_ctx, attributes);
		            }
		            return relationship;
			} catch (MatrixException e) {
				// The exception is converted and rethrown by ExceptionTool, and the null return is
				// reached only if that call returns.
				ExceptionTool.ConvertAndThrowThrowable(e);
				return null;
			} finally {
				// Closes the entry whether the update succeeded or failed. A failed close is
				// converted the same way, and its null return would replace any earlier return
				// value.
				try {
					if (relationship != null) {
						relationship.close(_ctx);
					}
				} catch (MatrixException e2) {
					ExceptionTool.ConvertAndThrowThrowable(e2);
					return null;
				}
			}
		}
		else {
			return null;
		}
	}
	/**
	 * Uses the physicalid select value when pp carries select data, and falls back to the object
	 * id otherwise.
	 */
	private String extractPID (UObject pp){
		if (pp instanceof UObjectWithSelect){
			return ((UObjectWithSelect) pp).getSelectData("physicalid");
		}
		else{
			return pp.getObjectId();
		}
	}
}
