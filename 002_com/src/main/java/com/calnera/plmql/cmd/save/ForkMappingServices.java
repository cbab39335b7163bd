/*
 * Keeps a fork mapping table, a ForkMappingTable business object identified by its SCOPE
 * attribute, and records child/parent PLMID pairs on it as ForkMappingEntry relationships.
 * loadMappingTable finds or creates the table and stores it in the inherited
 * _workspaceMappingTable. logAttachOperation writes entries and loadMappingTableEntriesBatch reads
 * them back; both do nothing while that field is null. Reads run in batches of ids, filter on
 * either the child or the parent physical id, and fill three parallel output lists. Vaults and
 * policy come from ChooserServices under the WorkspaceMappingTable key, while queries and creation
 * use the ForkMappingTable type.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.stream.CEStampWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Both the isActive and isConcurrencyControlActive hooks return true unconditionally in this
 * subclass.
 */
public class ForkMappingServices extends WorkspaceMappingServices 
{
    /**
     * The SCOPE value is what loadMappingTable matches on, and createNewMappingTable writes it
     * both as this attribute and as the object name.
     */
    public static final String SCOPE = "ForkMappingTable/SCOPE";
    public static final String MAPPING_SELECTABLE_SCOPE = "attribute[" + SCOPE + "]";

    public static final AttributeType SCOPE_AttrType = new AttributeType(SCOPE);

    //	PLMID Attributes
    public static final String MAPPINGENTRY_PHYSICALID = "ForkMappingEntry/PHYSICALID";
    public static final String MAPPINGENTRY_LOGICALID = "ForkMappingEntry/LOGICALID";
    public static final String MAPPINGENTRY_MAJORID = "ForkMappingEntry/MAJORID";
    public static final String MAPPINGENTRY_TYPE = "ForkMappingEntry/TYPE";
    public static final String MAPPINGENTRY_PACKAGE = "ForkMappingEntry/PACKAGE";

    public static final String MAPPINGENTRY_CESTAMP = "ForkMappingEntry/CESTAMP";

    // Parent PLMID Attributes
    public static final String MAPPINGENTRY_P_PHYSICALID = "ForkMappingEntry/P_PHYSICALID";
    public static final String MAPPINGENTRY_P_LOGICALID = "ForkMappingEntry/P_LOGICALID";
    public static final String MAPPINGENTRY_P_MAJORID = "ForkMappingEntry/P_MAJORID";
    public static final String MAPPINGENTRY_P_TYPE = "ForkMappingEntry/P_TYPE";
    public static final String MAPPINGENTRY_P_PACKAGE = "ForkMappingEntry/P_PACKAGE";

    //	 PLMID Selectables
    public static final String MAPPING_SELECTABLE_PHYSICALID = "attribute[" + MAPPINGENTRY_PHYSICALID + "]";
    public static final String MAPPING_SELECTABLE_LOGICALID = "attribute[" + MAPPINGENTRY_LOGICALID + "]";
    public static final String MAPPING_SELECTABLE_MAJORID = "attribute[" + MAPPINGENTRY_MAJORID + "]";
    public static final String MAPPING_SELECTABLE_TYPE = "attribute[" + MAPPINGENTRY_TYPE + "]";
    public static final String MAPPING_SELECTABLE_PACKAGE = "attribute[" + MAPPINGENTRY_PACKAGE + "]";

    public static final String MAPPING_SELECTABLE_CESTAMP = "attribute[" + MAPPINGENTRY_CESTAMP + "]";

    // Parent PLMID Selectables
    public static final String MAPPING_SELECTABLE_P_PHYSICALID = "attribute[" + MAPPINGENTRY_P_PHYSICALID + "]";
    public static final String MAPPING_SELECTABLE_P_LOGICALID = "attribute[" + MAPPINGENTRY_P_LOGICALID + "]";
    public static final String MAPPING_SELECTABLE_P_MAJORID = "attribute[" + MAPPINGENTRY_P_MAJORID + "]";
    public static final String MAPPING_SELECTABLE_P_TYPE = "attribute[" + MAPPINGENTRY_P_TYPE + "]";
    public static final String MAPPING_SELECTABLE_P_PACKAGE = "attribute[" + MAPPINGENTRY_P_PACKAGE + "]";

    //	 PLMID Attribute Types
    public static final AttributeType MAPPINGENTRY_PHYSICALID_AttrType = new AttributeType(MAPPINGENTRY_PHYSICALID);
    public static final AttributeType MAPPINGENTRY_LOGICALID_AttrType = new AttributeType(MAPPINGENTRY_LOGICALID);
    public static final AttributeType MAPPINGENTRY_MAJORID_AttrType = new AttributeType(MAPPINGENTRY_MAJORID);
    public static final AttributeType MAPPINGENTRY_TYPE_AttrType = new AttributeType(MAPPINGENTRY_TYPE);
    public static final AttributeType MAPPINGENTRY_PACKAGE_AttrType = new AttributeType(MAPPINGENTRY_PACKAGE);
    public static final AttributeType MAPPINGENTRY_CESTAMP_AttrType = new AttributeType(MAPPINGENTRY_CESTAMP);

    //Parent PLMID Attribute Types
    public static final AttributeType MAPPINGENTRY_P_PHYSICALID_AttrType = new AttributeType(MAPPINGENTRY_P_PHYSICALID);
    public static final AttributeType MAPPINGENTRY_P_LOGICALID_AttrType = new AttributeType(MAPPINGENTRY_P_LOGICALID);
    public static final AttributeType MAPPINGENTRY_P_MAJORID_AttrType = new AttributeType(MAPPINGENTRY_P_MAJORID);
    public static final AttributeType MAPPINGENTRY_P_TYPE_AttrType = new AttributeType(MAPPINGENTRY_P_TYPE);
    public static final AttributeType MAPPINGENTRY_P_PACKAGE_AttrType = new AttributeType(MAPPINGENTRY_P_PACKAGE);

    //Mapping Table related.
    public static final String FORK_MAPPINGTABLE_TYPE = "ForkMappingTable";
    // for chooser processing
    public static final String FORK_MAPPINGTABLE_TYPE_FOR_CHOOSER = "WorkspaceMappingTable";
    public static final String FORK_MAPPINGTABLE_ENTRY_TYPE = "ForkMappingEntry";
    public static final RelationshipType ForkRelMapping_Type = new RelationshipType(FORK_MAPPINGTABLE_ENTRY_TYPE);

    //Metadata related.
    public static final String METADATA_ATT_PACKAGE = "InDesign";
    public static final String METADATA_ATT_P_PACKAGE = "CEStamp";

    public static final String ID = "id";
    /**
     * Upper bound on ids per relationship query; for example, 1200 ids are sent as slices [0,500),
     * [500,1000) and [1000,1200).
     */
    private static final int BATCH_SIZE = 500;
    public static final String ERROR_MAPPING_TABLE_LOCKED = "Mapping Table Already Locked";
    private static final XLogger _log = XLoggerFactory.getXLogger(WorkspaceMappingServices.class);

    public ForkMappingServices(Context ctx) 
    {
        super(ctx);    	
    }
    
    @Override
	protected boolean isActive() {
		return true;
	}
    
    @Override
	protected boolean isConcurrencyControlActive() {
		return true;
	}

    /**
     * Queries tables of FORK_MAPPINGTABLE_TYPE whose SCOPE equals scope, in the chooser's query
     * vaults, selecting id and scope. A result is taken over only when exactly one table matches.
     * With zero or several matches the field keeps its previous value, and if that value is null a
     * new table is created.
     */
    public void loadMappingTable(String scope) throws MatrixException {
        _log.entry(new Object[] {"loadWorkspaceMappingTable, scope=" + scope});
        
        StringList busSelects = new StringList(2);
        busSelects.add(ForkMappingServices.ID);
        busSelects.add(ForkMappingServices.MAPPING_SELECTABLE_SCOPE);

        String vaults = ChooserServices.getQueryVaults(_ctx, ForkMappingServices.FORK_MAPPINGTABLE_TYPE_FOR_CHOOSER);

        StringBuilder sbWhere = new StringBuilder("attribute[");
        sbWhere.append(ForkMappingServices.SCOPE);
        sbWhere.append("] == '");
        sbWhere.append(scope);
        sbWhere.append("'");

        Query query = new Query();
        query.setBusinessObjectType(ForkMappingServices.FORK_MAPPINGTABLE_TYPE);
        query.setBusinessObjectRevision("");
        query.setVaultPattern(vaults);
        query.setWhereExpression(sbWhere.toString());
        query.setExpandType(false);
        StringList objectSelects = new StringList();
	    BusinessObjectWithSelect bows = null;
        // The iterator is closed by try-with-resources and the query itself in the finally block,
        // so both are released even when iteration throws.
        try (QueryIterator iter = query.getIterator(_ctx, busSelects, (short) 30, objectSelects, false)) {
            // only a single matching table is taken over
            while (iter.hasNext()) {
            	bows = (BusinessObjectWithSelect) iter.next();
                if (iter.hasNext()) {
                    bows = null;
                    break;
                }
            }
            if (bows != null) {
                _workspaceMappingTable = bows;
            }
        } finally {
            query.close(_ctx);
        }

        if (_workspaceMappingTable == null) {
            _log.debug("MappingTable not found for scope=" + scope + " , Creating a new one ...");
            _workspaceMappingTable = createNewMappingTable(scope);
        }
    }

    /**
     * Creates the table with name equal to scope, an empty revision, and the chooser's policy and
     * creation vault. The SCOPE attribute is set so that later lookups by scope find it. It only
     * marks _isNew; assigning the returned object to _workspaceMappingTable is left to the caller,
     * as loadMappingTable does.
     */
    public BusinessObject createNewMappingTable(String scope) throws MatrixException {
    	String policy = ChooserServices.getPolicy(_ctx, ForkMappingServices.FORK_MAPPINGTABLE_TYPE_FOR_CHOOSER);
        String vault = ChooserServices.getVaultForCreation(_ctx, ForkMappingServices.FORK_MAPPINGTABLE_TYPE_FOR_CHOOSER);
        BusinessObject busObj = new BusinessObject(ForkMappingServices.FORK_MAPPINGTABLE_TYPE, scope, "", vault);
        
        AttributeList attrs = new AttributeList();
        attrs.addElement(new Attribute(ForkMappingServices.SCOPE_AttrType, scope));
        busObj.create(_ctx, policy, null, attrs);
        _isNew = true;
        
        return busObj;
    }

    /**
     * Returns null without writing anything when no table is loaded; a null child is rejected with
     * a MatrixException. Parent and stamp are optional, while the package attribute is always
     * written with metaDataValue.
     */
    public Relationship logAttachOperation(PLMID child, PLMID parent, String metaDataValue, CEStamp stamp) throws MatrixException {
        if (_workspaceMappingTable == null) return null;
        
        if (child == null) 
        	throw new MatrixException("Invalid inputs: plmid cannot be null");

        Relationship relToMappingTable = null;
       
        AttributeList relAttrs = new AttributeList();
        // Child identity goes into the unprefixed attributes and parent identity into the P_ ones,
        // matching what getPLMIDFromRSRS and getP_PLMIDFromRSRS read back.
        addPLMIDAttributes(relAttrs, MAPPINGENTRY_PHYSICALID_AttrType, MAPPINGENTRY_LOGICALID_AttrType, MAPPINGENTRY_MAJORID_AttrType, MAPPINGENTRY_TYPE_AttrType, child);
      
        if (parent != null) {
        	addPLMIDAttributes(relAttrs, MAPPINGENTRY_P_PHYSICALID_AttrType, MAPPINGENTRY_P_LOGICALID_AttrType, MAPPINGENTRY_P_MAJORID_AttrType, MAPPINGENTRY_P_TYPE_AttrType, parent);
        }
        
        if (stamp != null) 
        {
            // The stamp is stored in its CEStampWriter string form under the CESTAMP attribute.
            String sStamp = CEStampWriter.toString(stamp);
            relAttrs.addElement(new Attribute(ForkMappingServices.MAPPINGENTRY_CESTAMP_AttrType, sStamp));           
        }
        relAttrs.addElement(new Attribute(ForkMappingServices.MAPPINGENTRY_PACKAGE_AttrType, metaDataValue));
       
        // The entry connects the table to itself, which is why the batch query finds entries
        // through to.id equal to the table's object id.
        relToMappingTable = _workspaceMappingTable.connect(_ctx,null,ForkRelMapping_Type,true,_workspaceMappingTable,new BusinessInterfaceList(),relAttrs); 
        return relToMappingTable;
    }
    
    /**
     * This class does not support listing workspace entries this way; every call throws.
     */
    @Override
	public void getAllWorkspaceEntries(List it, List rev, List logicalIds, List hist, List types, List svcIds) throws MatrixException {
    	throw new MatrixException("Unsupported method!");
    }
    
    /**
     * Copies the id set into a list so it can be sliced into BATCH_SIZE pieces, in the set's
     * iteration order. Every batch appends to the same output lists, and an empty set makes no
     * query at all.
     */
    public void loadMappingTableEntries(Context ctx, Set<String> loaded, List<PLMID> entries, List<PLMID> parents, boolean useP_PhyicalId, StringList packages) throws MatrixException 
    {
    	int size = loaded.size();
    	List<String> cl = new ArrayList<String>(loaded);
    	for (int pos = 0; pos < size; pos += ForkMappingServices.BATCH_SIZE) 
    	{
    		// The last slice is clipped to size, so subList never runs past the end.
    		int end = (pos + ForkMappingServices.BATCH_SIZE);
    		if (end >= size) 
    			end = size;
    		loadMappingTableEntriesBatch(ctx, cl.subList(pos, end), entries, parents, useP_PhyicalId, packages);
    	}
    }
    
	/**
	 * Appends matches for one batch to entries, parents and packages, keeping them parallel so
	 * index i in each list belongs to the same entry. useP_PhyicalId chooses whether the ids are
	 * matched against the parent or the child physical id.
	 */
	public void loadMappingTableEntriesBatch(Context ctx, List<String> idList, List<PLMID> entries, List<PLMID> parents, boolean useP_PhyicalId, StringList packages) throws MatrixException 
	{
		if (_workspaceMappingTable == null) 
			return;

		RelationshipQuery rQuery = new RelationshipQuery();
		rQuery.setRelationshipType(ForkMappingServices.FORK_MAPPINGTABLE_ENTRY_TYPE);

		// For table T and ids a,b on the child id, this builds [(to.id == 'T') &&
		// (attribute[ForkMappingEntry/PHYSICALID] matchlist 'a,b' ',')].
		StringBuilder where = new StringBuilder();
		where.append("[");
		{
			where.append("(to.id == '" + _workspaceMappingTable.getObjectId() +"')");
			where.append(" && ");
			where.append("(" + (useP_PhyicalId ? MAPPING_SELECTABLE_P_PHYSICALID : MAPPING_SELECTABLE_PHYSICALID) + " matchlist '");
			int count = 0;
			Iterator<String> iter = idList.iterator();
			while (iter.hasNext()) 
			{
				// Commas are placed only between ids, matching the ',' separator given to
				// matchlist.
				if (count != 0) 
					where.append(",");
				where.append((String) iter.next());
				count++;
			}
			where.append("' ',')");
		}
		where.append("]");

		rQuery.setWhereExpression(where.toString());  

		rQuery.setVaultPattern(ChooserServices.getQueryVaults(ctx, ForkMappingServices.FORK_MAPPINGTABLE_TYPE_FOR_CHOOSER));

		// The selects from getMappingTableEntrySelectable must cover every attribute read below,
		// or those reads return no data.
		RelationshipQueryIterator itr = rQuery.getIterator(ctx, getMappingTableEntrySelectable(), (short) 0);

		String sPackage = "attribute[" + ForkMappingServices.MAPPINGENTRY_PACKAGE + "]";

		while (itr.hasNext()) 
		{
			RelationshipWithSelect rsRS = (RelationshipWithSelect) itr.next();

			PLMID childPLMID = getPLMIDFromRSRS(_ctx, rsRS);
			// Rows without a complete child identity are skipped before anything is appended, so
			// the three lists stay the same length.
			if(null == childPLMID)
				continue;
			
			entries.add(childPLMID); //PLMID

			PLMID parent_plmid = getP_PLMIDFromRSRS(_ctx, rsRS);
			// parents may receive null for entries logged without a parent.
			parents.add(parent_plmid);

			packages.add(rsRS.getSelectData(sPackage));
		}
		
		itr.close();
	}
	
	/**
	 * Lists the scope, stamp, package and both sets of identity attributes, which is every value
	 * the readers in this class pull from a RelationshipWithSelect.
	 */
	public StringList getMappingTableEntrySelectable()
	{
		StringList selects = new StringList();

		//Mapping Table Attributes
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_SCOPE);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_CESTAMP);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_PHYSICALID);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_LOGICALID);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_MAJORID);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_TYPE);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_PACKAGE);

		//Parent Attributes
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_P_PHYSICALID);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_P_LOGICALID);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_P_MAJORID);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_P_TYPE);
		selects.add(ForkMappingServices.MAPPING_SELECTABLE_P_PACKAGE);

		return selects;
	}
	
	/**
	 * Builds a child PLMID only when type, physical, logical and major ids are all non-null and
	 * non-empty; otherwise it returns null. The package and stamp are not part of the result.
	 */
	public PLMID getPLMIDFromRSRS(Context ctx, RelationshipWithSelect rsRS)
    {
        String sPhysicalId = rsRS.getSelectData(ForkMappingServices.MAPPING_SELECTABLE_PHYSICALID);
        String sLogicalId = rsRS.getSelectData(ForkMappingServices.MAPPING_SELECTABLE_LOGICALID);
        String sMajorId = rsRS.getSelectData(ForkMappingServices.MAPPING_SELECTABLE_MAJORID);
        String sType = rsRS.getSelectData(ForkMappingServices.MAPPING_SELECTABLE_TYPE);

        PLMID child = null;

        if(null != sPhysicalId && !"".equals(sPhysicalId) &&
                null != sLogicalId && !"".equals(sLogicalId) &&
                null != sMajorId && !"".equals(sMajorId) &&
                null != sType && !"".equals(sType))
        {
            child = new PLMID(sType, sPhysicalId, sLogicalId, sMajorId);
        }

        return child;
    }
	
    /**
     * Only the parent physical id is checked. When it is present, the other three values are
     * passed through as read, even if they are null or empty.
     */
    public PLMID getP_PLMIDFromRSRS(Context ctx, RelationshipWithSelect rsRS) {
        String p_sPhysicalId = rsRS.getSelectData(ForkMappingServices.MAPPING_SELECTABLE_P_PHYSICALID);
        String p_sLogicalId = rsRS.getSelectData(ForkMappingServices.MAPPING_SELECTABLE_P_LOGICALID);
        String p_sMajorId = rsRS.getSelectData(ForkMappingServices.MAPPING_SELECTABLE_P_MAJORID);
        String p_sType = rsRS.getSelectData(ForkMappingServices.MAPPING_SELECTABLE_P_TYPE);

        PLMID parent = null;

        if(p_sPhysicalId != null && p_sPhysicalId.length() > 0) { 	
            parent = new PLMID(p_sType, p_sPhysicalId, p_sLogicalId, p_sMajorId);
        }
        return parent;
    }
}
