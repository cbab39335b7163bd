package com.calnera.plmql.cmd;

import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.filter.FilterException;
import com.calnera.vplm.SemanticRelation.ENOVLinkIterator;
import com.calnera.vplm.SemanticRelation.ENOVLinkList;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRFilterCriterion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CfgFilteringServices {

	//////////////////////////////////////////////////////////////////////////////
	// C O N S T A N T S
	//////////////////////////////////////////////////////////////////////////////

	/** info logger. */
	private final static XLogger LOGGER = XLoggerFactory.getXLogger(
		CfgFilteringServices.class );

	/** physicalid key attribute. */
	public final static String ATTRIBUTE_PHYSICALID =
		"physicalid";

	/** static mapping configuration flag attribute. */
	public final static String ATTRIBUTE_HAS_CONFIG_STATIC_MAPPING =
		"attribute[PLMInstance.V_hasConfigStaticMapping]";

	/** separator of the physical ids in the where clause. */
	private final static String COMMA_STRING = ",";

	/** environment variable to optimize the selectable mechanism in dynamical mapping. */
	private static final int SelectableOptimization =
		( null != Sys.getEnv("SelectableOptimization") ) ? ( new Integer(Sys.getEnv("SelectableOptimization"))).intValue() : 0;

	/** step2 of the selectable mechanism optimization in dynamical mapping. */	
	private static final int SELECTABLE_OPTIMIZATION_STEP_2 = 2;

	//////////////////////////////////////////////////////////////////////////////
	// M E T H O D S
	//////////////////////////////////////////////////////////////////////////////

    /*
     * This method will retrieve the filters by a simple query that starts from
     * the VPLMCfgConfiguration(s) and then the Product Configurations.
     *
     * @param context User context
     * @param staticMappingRels static mapping relationships on which we need to setup the filter info
     * @param filtersByPid Filter info with the static mapping PID as key
     * @param semanticRelations semantic relations used to find the roles
     *
     * @return true if everything went well, false otherwise
     */
	public static boolean NEWretrieveStaticFilter( final Context context,
												   final List staticMappingRels,
												   Map filtersByPid,
												   final SR semanticRelations )
			throws Exception {

		// A null list is reported as false, the same result as when no relationship needs a
		// filter.
		if(null == staticMappingRels) {
			return false;
		}

		// get the options for the semantic relations
		final SROptions semanticRelationoptions = new SROptions(semanticRelations);

		// The list is indexed with get(i), so a random-access list avoids repeated scans.
		final int relsSize = staticMappingRels.size();
		List staticMappingRelsWithCfgFilter = new LinkedList();

		// Keep the relationships having a configuration static mapping and no filter yet
		for (int i= 0; i < relsSize; i++)
		{
			final RelationshipWithSelect rel = (RelationshipWithSelect)staticMappingRels.get(i);
			// Relationships whose physical id already has an entry in filtersByPid are skipped, so
			// filters the caller already has are not fetched again and not overwritten.
			if ( true == filtersByPid.containsKey(rel.getSelectData(ATTRIBUTE_PHYSICALID)) ) 
				continue;
			// Only the exact string "TRUE" marks a configuration static mapping; any other value,
			// including null, excludes the relationship.
			final boolean hasCfgFilter = "TRUE".equals(rel.getSelectData(ATTRIBUTE_HAS_CONFIG_STATIC_MAPPING));
			if( hasCfgFilter != false ) staticMappingRelsWithCfgFilter.add( rel );
		}

		// Nothing to do
		if(staticMappingRelsWithCfgFilter.size() == 0) {
			return false;
		}

		// we prepare the semantic relation filter by the role: CFG_ConfiguredInstance
		final ListOfSRFilterCriteria srsFilterCriteria = new ListOfSRFilterCriteria();
		// Only semantic relations with the CFG_ConfiguredInstance role are followed from each
		// static mapping to its configured instance.
		srsFilterCriteria.add(new SRFilterCriterion(semanticRelations.findRole("CFG_ConfiguredInstance"), null));

		final StringList pathTypes = new StringList(3);
		pathTypes.add("PLMCORE/PLMCoreRepReference::V_PathRelations");
		pathTypes.add("PLMCORE/PLMConnection::V_SRs");
		pathTypes.add("PLMCORE/PLMPort::V_SR");
		
		// Now we have for each staticMapping it's related CfgInstance
		Map mapLinkList = SemanticRelation.NEWGetRelationshipsEndingWithUs(context, 
																		   staticMappingRelsWithCfgFilter,
																		   pathTypes,
																		   srsFilterCriteria,
																		   null,
																		   semanticRelationoptions,
																	   	   "Ending With");	

		//====== We have for each rels the cfgInstances that are connected to us
		final Map mapKey2CfgInstanceId = new HashMap(mapLinkList.size());
		// Built in the same pass as mapKey2CfgInstanceId so that the second semantic relation
		// lookup can be done once for all instances.
		final BusinessObjectWithSelectList cfgInstanceList = new BusinessObjectWithSelectList(mapLinkList.size());
		// Retrieve all CfgInstance as BusinessObject to get selections
		int idx = 0;
		for (final Iterator iterKey = mapLinkList.keySet().iterator(); iterKey.hasNext(); )
		{
			final String cfgInstKey = (String) iterKey.next();
			final ENOVLinkList cfgInstLinkList = (ENOVLinkList)mapLinkList.get(cfgInstKey);

			// get related CfgInstance
			if( cfgInstLinkList != null && cfgInstLinkList.Size() > 0)
			{
				// Each static mapping must point to exactly one configured instance; more than one
				// aborts the whole call.
				if(cfgInstLinkList.Size() != 1)
					// Should not occur!...
					throw new RuntimeException("We should only have one SR pointing from Static Mapping to CfgInstance");

				final ENOVLinkIterator cfgInstIterator = cfgInstLinkList.GetIterator();
				while (cfgInstIterator.Next()) { // only one iteration
					final Object cfgInstRelation = cfgInstIterator.Current();

					ENOVLinkListImpl.SimpleItem link = null;
					if (	cfgInstRelation instanceof ENOVLinkListImpl.SimpleItem)  
						link = (ENOVLinkListImpl.SimpleItem) cfgInstRelation;
					if( null == link)
						throw new RuntimeException("Unexpected: Item should have been a simple Item");

					// The owner of the link is the configured instance object whose object id
					// becomes the key of the next lookup.
					final BusinessObjectWithSelect cfgInstBO = (BusinessObjectWithSelect)link._owner;
					cfgInstanceList.add(cfgInstBO);
					idx++;
					// Populate our Map association Static mapping key and PCfg key
					final String pid = (String)cfgInstBO.getObjectId();
					mapKey2CfgInstanceId.put(cfgInstKey, pid );
				}
			}
		}

		// we prepare the semantic relation filter by the role: CFG_SelectedConfiguration
		final ListOfSRFilterCriteria srsFilterCriteria2 = new ListOfSRFilterCriteria();
		// From each configured instance, only the CFG_SelectedConfiguration role leads to the
		// configuration it uses.
		srsFilterCriteria2.add(new SRFilterCriterion(semanticRelations.findRole("CFG_SelectedConfiguration"), null));

		Map mapCfgInstance2PCfg = SemanticRelation.GetSRsFromOwners(context,
																	cfgInstanceList,
				 		                                            "",
				 						                        	srsFilterCriteria2,
                      	                              				semanticRelationoptions);

		//======= We have now for each MappingId the PCfg used
		final Map mapKey2PCfgPid = new HashMap(mapLinkList.size());
		// Keys with no configured instance or no selected configuration get no entry in
		// mapKey2PCfgPid.
		for (final Iterator iterator = mapLinkList.keySet().iterator(); iterator.hasNext(); )
		{
			final String cfgInstKey =  (String) iterator.next();
			final ArrayList cfgInstanceLinkList = ( ArrayList )mapCfgInstance2PCfg.get( (String)mapKey2CfgInstanceId.get(cfgInstKey) );
			
			if( cfgInstanceLinkList != null )
			{

				// Exactly one selected configuration is accepted per configured instance; any
				// other count aborts the whole call.
				if(cfgInstanceLinkList.size() != 1)
					// Should not occur!...
					throw new RuntimeException("We should only have one SR pointing from Static Mapping to CfgQuery");

				final Object cfgInstRelation = cfgInstanceLinkList.get(0); // only one iteration 
					
				ENOVLinkListImpl.SimpleItem link = null;
				if (	cfgInstRelation instanceof ENOVLinkListImpl.SimpleItem)  
					link = (ENOVLinkListImpl.SimpleItem) cfgInstRelation;
				if( null == link)
					throw new RuntimeException("Unexpected: Item should have been a simple Item");

				// The last PLMID of the link path is the configuration that holds the compiled
				// filter.
				mapKey2PCfgPid.put(cfgInstKey, link.PathDesc().lastPLMID() );
			}
		}
	
		// Now we have our PCfg, all what remains is to recover the filter
		final StringBuffer whereClause = new StringBuffer(" physicalid matchlist '" );
		PLMID plmidTmp = null;
		// Every configuration pid is followed by a comma, so the buffer always ends with a
		// trailing comma.
		for (final Iterator iterator = mapKey2PCfgPid.values().iterator(); iterator.hasNext(); )
		{
			plmidTmp = (PLMID)iterator.next();
			whereClause.append(plmidTmp.getPid()).append(COMMA_STRING);
		}
		// The quote pair goes in front of the trailing comma, so that comma becomes the separator
		// operand of matchlist. Example: pids A and B give " physicalid matchlist 'A,B,", then "
		// physicalid matchlist 'A,B' ','" once the closing quote is appended.
		if (mapKey2PCfgPid.isEmpty()) whereClause.append(COMMA_STRING);
		whereClause.insert(whereClause.length()-1,"' '");
		whereClause.append("'");

		LOGGER.info("whereClause = {}", whereClause );

		BusinessObjectWithSelectList configDataList = null;
		int configDataListSize = 0;

        /////////////////////////////////////////////////////////////////////////
		// query that will look for Product Configurations
        /////////////////////////////////////////////////////////////////////////
		final Query productConfigQuery = new Query();
		productConfigQuery.open(context);

		final String productConfigType = "Product Configuration";
	
		// The same where clause is run against two types, because the selected configuration can
		// be either a Product Configuration or a VPMCfgConfiguration.
		productConfigQuery.setBusinessObjectType(productConfigType);

		productConfigQuery.setWhereExpression(whereClause.toString());
	
		// Expanding the type also matches subtypes of Product Configuration.
		productConfigQuery.setExpandType(true);
	
		final StringList productConfigSelectableSelects = new StringList();
		
		productConfigSelectableSelects.add(ATTRIBUTE_PHYSICALID);
		productConfigSelectableSelects.add("attribute[Filter Compiled Form]");

		configDataList = productConfigQuery.selectTmp(context, productConfigSelectableSelects);
		configDataListSize = configDataList.size();

        /////////////////////////////////////////////////////////////////////////
		// query that will look for Configurations
        /////////////////////////////////////////////////////////////////////////
		final Query configQuery = new Query();

		configQuery.open(context);
	
		configQuery.setVaultPattern("*");

		final String objectType =
				"VPMCfgConfiguration";

		configQuery.setBusinessObjectType(objectType);

		configQuery.setWhereExpression(whereClause.toString());
	
		configQuery.setExpandType(true);
	
		final StringList configSelectableSelects = new StringList();
		
		configSelectableSelects.add(ATTRIBUTE_PHYSICALID);
		configSelectableSelects.add(
			"attribute[VPMCfgConfiguration.V_CompiledExpression]");

		final BusinessObjectWithSelectList configList = configQuery.selectTmp(context, configSelectableSelects);

		// Define map structure to know if we have "Config"or "Product Config"
		final Map configMap = new HashMap( configList.size() + configDataListSize );
	
		for (int i=0 ; configDataListSize > i; i++) {
			final BusinessObjectWithSelect configSelect =
				(BusinessObjectWithSelect)configDataList.get(i);

			final String objectId = configSelect.getSelectData(ATTRIBUTE_PHYSICALID);
			final String cachedFilterValue = configSelect.getSelectData(
				"attribute[Filter Compiled Form]");

			// An empty compiled form on a Product Configuration stops the whole call with a
			// FilterException, so no partial result is returned.
			if ( true == cachedFilterValue.isEmpty() ) {

				// We may have to alter the triggers
				final String errorMessage =
					"Product Configuration has an empty attribute : " +
						"Filter Compiled Form - check that Product Configuration FTR trigger has been activated";				
				LOGGER.warn(errorMessage);
				throw new FilterException(errorMessage); 
			}
			configMap.put( objectId, cachedFilterValue );
		}

		// Add the compiled expressions of the configurations
		for (int i=0 ; configList.size() > i; i++) {
			final BusinessObjectWithSelect configSelect =
				(BusinessObjectWithSelect)configList.get(i);

			final String objectId = configSelect.getSelectData(ATTRIBUTE_PHYSICALID);
			final String cachedFilterValue = configSelect.getSelectData(
				"attribute[VPMCfgConfiguration.V_CompiledExpression]");

			// VPMCfgConfiguration values are stored even when empty, and they replace a Product
			// Configuration entry with the same physical id.
			configMap.put( objectId, cachedFilterValue );
		}

		// Now that we have our PCfg filter, fill the result map pattern <sr_key, compiled_form>'
		for (final Iterator iterator = mapLinkList.keySet().iterator(); iterator.hasNext(); )
		{
			final String cfgInstKey =  (String) iterator.next();
			// find filter from mapKey2PCfgPid[cfgInstKey] in map
			plmidTmp = (PLMID)mapKey2PCfgPid.get(cfgInstKey);
			if (null == plmidTmp) continue;
			final String compiledForm = (String)configMap.get(plmidTmp.getPid());

			filtersByPid.put( cfgInstKey, compiledForm );
		}
		// True means the lookup ran; it does not mean that every candidate relationship received a
		// filter.
		return true;
	}

    /*
     * Retrieve the filter compiled form of a configuration.
     *
     * @param context User context
     * @param objectId Object Id of the configuration ( product configuration or configuration )
     *
     * @return the filter compiled form
     */
	public static String retrieveFilterCompiledForm(Context context, String objectId ) throws Exception
	{
        // Only VPMCfgConfiguration.V_CompiledExpression is read, so the object must carry that
        // attribute.
        final BusinessObject busObj = new BusinessObject( objectId );

        busObj.open( context );

        final StringList busSelects = new StringList();
        String  cachedFilterValue = "";

        final StringBuffer selectsB = new StringBuffer( 100 );
        selectsB.append("VPMCfgConfiguration.V_CompiledExpression");
        busSelects.add( selectsB.toString() );

        // Read the compiled expression
        cachedFilterValue = ((Attribute) busObj.getAttributeValues(context, busSelects, true).get(0)).getValue();

    	//if the above query returned no matching string, then invalid DNF was specified
		if ( cachedFilterValue.length() <= 0 ) {
			// An empty compiled expression is turned into an exception, so callers never receive
			// an empty string.
			throw new MatrixException(
				"cannot find DNF");
		}

        return cachedFilterValue;
    }

}
