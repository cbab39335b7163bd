/*
 * Expands input nodes one level along semantic relations. For each business object or relationship
 * node it fetches the relations named by the step's first attribute and takes the last PLMID of
 * each relation item as the target. It loads those targets in bulk and attaches a child node for
 * each one that lookForValidLateTo accepts. Process builds and caches the SROptions on its first
 * call, then hands off to _Process4. _Process4 gathers owners, sorts target PLMIDs by whether
 * their type is mapped on relationships, loads each group in one batch, and walks the input nodes
 * again to create the children.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ActiveContextProperties;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.StringUtil;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.bindObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Instances come only from CreateExpandStep, because the constructor is private.
 */
class ENOVDrivenExpandStepPointsTo extends ENOVDrivenExpandStepAdapter {
	
    private static final XLogger _logger = XLoggerFactory.getXLogger(ENOVDrivenExpandStepPointsTo.class);
    
    /**
     * Attribute names given at creation; Process navigates only the first one.
     */
    private final StringList m_VPMCAs;
    /**
     * SR filter criteria passed to GetSRsFromOwners for every owner lookup.
     */
    private final ListOfSRFilterCriteria m_SRFilters;
    
    // Optimised VPM Core Services options, set up in Process()
	private SROptions _SROptions = null;


    /**
     * Takes its from-late and to-lates through the adapter, and keeps its own attribute list and a
     * new ListOfSRFilterCriteria built from iFilters.
     */
    private ENOVDrivenExpandStepPointsTo(ENOVDrivenExpandEngine iEngine, String iLateFrom, StringList iLateTo, 
    		                             StringList iAttributes, ListOfSRFilterCriteria iFilters) {
    	
        super(iEngine, iLateFrom, iLateTo);
        m_VPMCAs = StringUtil.duplicate(iAttributes);
        m_SRFilters = new ListOfSRFilterCriteria(iFilters);
        
    }

    /**
     * Validates the inputs before constructing the step. An empty iLateFrom, an empty iLateTo list
     * or an empty attribute list each throw IllegalArgumentException, so every built step has at
     * least one destination and one attribute.
     */
    public static final ENOVIDrivenExpandStep CreateExpandStep(ENOVDrivenExpandEngine iEngine, Context ctx, String iLateFrom, StringList iLateTo, 
    		                                                   StringList iAttributes, ListOfSRFilterCriteria iFilters) {

    	if(_logger.isDebugEnabled()) {
    		_logger.debug("ENOVDrivenExpandStepPointsTo.CreateExpandStep( iLateFrom=" + iLateFrom);
    		_logger.debug("+ iLateTo    =" + iLateTo);
    		_logger.debug("+ iAttributes=" + iAttributes);
    	}

        String lName = null;

        int lCountAttributes = iAttributes.size();
        int lCountLatesTo = iLateTo.size();
        if (0 == iLateFrom.length())
            throw new IllegalArgumentException("Problem: Invalid input parameter.");
        if (0 == lCountLatesTo)
            throw new IllegalArgumentException("Problem: No destination late has been specified");
        if (0 == lCountAttributes)
            throw new IllegalArgumentException("Problem: No attribute has been specified");
        lName = iLateFrom;

		return new ENOVDrivenExpandStepPointsTo(iEngine, iLateFrom, iLateTo, iAttributes, iFilters);
    }

    /* (non-Javadoc)
     * @see com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandStep#Process(matrix.db.Context, java.util.List, com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandFilter, boolean, java.util.Properties, java.lang.StringBuffer)
     */
    @Override
    public List Process(Context ctx, List iInputNodes, ENOVIDrivenExpandFilter iFilter, boolean iIncludeRelations, Properties iOptions, StringBuffer iDriverName) throws MatrixException {
        
		// Initialise SROptions object
    	if (_SROptions==null)
    	{
    		// Built once, from the context of the first Process call; later calls reuse it even
    		// when their iOptions differ.
    		_SROptions = new SROptions(ctx);
    		
    		// Optimise for SlimSR
    		
    		if (ActiveContextProperties.isActive(iOptions,"SlimSR"))
    		{
    			_SROptions._NoComputeStatus = true;
    			_SROptions._NoPrivateData = true;
    		}
    				
    		// SlimSR and LightSR are checked independently, so both can be active: both turn off
    		// status computing, SlimSR also drops private data, and LightSR also loads the sync
    		// stamp.
    		if (ActiveContextProperties.isActive(iOptions,"LightSR"))
    		{
    			_SROptions._NoComputeStatus = true;
    			_SROptions._LoadSyncStamp = true;			
    		}    		
    	}
    	
        int lCountNodes = iInputNodes.size();
        // An empty input returns null, not an empty list, unlike _Process4, which returns an empty
        // list when no owner remains.
        if (0 == lCountNodes)
            return null;

        List lLatesFrom = GetLateFrom();
        List lLatesTo = GetLateTo();
        int lCountFroms = lLatesFrom.size();
        int lCountTos = lLatesTo.size();
        int lCountAttributes = m_VPMCAs.size();

        // The step is expected to have exactly one from-late, which becomes the source.
        Sys.Assert(1 == lCountFroms);
        Sys.Assert(lCountTos > 0);
        Sys.Assert(lCountAttributes > 0);

        String attrName      = null;
        String source        = (String)lLatesFrom.get(0);

		// For debug
        if (_logger.isDebugEnabled()) {
			_logger.debug("ENOVDrivenExpandStepPointsTo.Process:");
			_logger.debug("  + countAttr   =" + lCountAttributes);
			_logger.debug("  + ListLateFrom=" + lLatesFrom);
			_logger.debug("  + LateFrom    =" + source);
			_logger.debug("  + ListLateTo  =" + lLatesTo);
			_logger.debug("  + m_VPMCAs    =" + m_VPMCAs);
        }

        // Collect list of all business object ids to query by
        // in one go (for performance)
        List lOutputNodes = new ArrayList(lCountNodes + 1);
        // Only the first attribute is navigated; any further entries of m_VPMCAs are ignored here.
        attrName = (String)m_VPMCAs.get(0);
        List lList = _Process4(ctx, iInputNodes, attrName, iIncludeRelations, iOptions);
        lOutputNodes.addAll(lList);

        // return list of matching nodes
        return lOutputNodes;
    }

    /**
     * Follows the semantic relations of the given nodes and creates their child nodes.
     * @param ctx
     * @param iInputNodes
     * @param iAttrName
     * @param iIncludeRelations
     * @param iOptions
     * @return the next level nodes
     * @throws MatrixException 
     */
    private List _Process4(Context ctx, List iInputNodes, String iAttrName, boolean iIncludeRelations, Properties iOptions) throws MatrixException {
      
		// Use SROptions Object set up in Process()
		SROptions runSROptions;
        // Works on a separate SROptions instance per call, built from the cached one when present,
        // and that instance is the one setNavigateOptim changes.
        if(_SROptions != null)
        	runSROptions = new SROptions(_SROptions);
        else
        	runSROptions = new SROptions(ctx);

        int countNodes = iInputNodes.size();
		_logger.debug( "ENOVDrivenExpandStepPointsTo._Process4({} nodes; attrName={})", countNodes, iAttrName);

        List ownerList = new ArrayList(countNodes + 1);

        for(int i = 0; i < countNodes; i++) {
        	
            ENOVIDrivenExpandNode lInput = (ENOVDrivenExpandNode)iInputNodes.get(i);
            Sys.Assert(null != lInput);
            ErrorObject lObject = lInput.GetObject();

            // When loop detection is on, a node that testAndRegister reports as already seen is
            // not used as an owner. Objects that are neither BusinessObject nor
            // RelationshipWithSelect are dropped as well.
            if (m_infLoopProc == null || !m_infLoopProc.testAndRegister(lInput)) {
                if (lObject instanceof BusinessObject)
                	ownerList.add(lObject);
                else if (lObject instanceof RelationshipWithSelect)
                	ownerList.add(lObject);
            }
        }

        // userlist empty...
        if (ownerList.size() == 0)
            return new ArrayList(1);
      
        ArrayList outputNodes = new ArrayList(10 * countNodes + 1);

        // Targets to load, split by kind
        List entityPhysicalid = null;
        List relationPhysicalid = null;

        Map objId2relations = null;
        Map objId2plmids = null;

        // Enable optimised services dependent on preference
        boolean protoPBV = false;
      	boolean bUseIntercalaryRelationships = false;
   	
      	// The proto-PBV path is taken when the feature flag is set or the IntercalaryRelationships
      	// option is active. Otherwise navigation optimisation is enabled and the second pass works
      	// on deduplicated PLMID sets.
      	if (ActiveFeatures.isProtoPBV.booleanValue() || 
      		ActiveContextProperties.isActive(
      				iOptions, "IntercalaryRelationships"))	        			
      	{
          	bUseIntercalaryRelationships = true;
      	}
      	
      	
      	protoPBV=bUseIntercalaryRelationships;
      	
        if (!protoPBV)
        {
        	runSROptions.setNavigateOptim();
        }

        _logger.debug("_Process4/ProtoPBV (part 1)");
        entityPhysicalid = new ArrayList();
        relationPhysicalid = new ArrayList();

        // Maps each owner's id to the list of SR items found under iAttrName; a null result leaves
        // every owner without children.
        objId2relations = SemanticRelation.GetSRsFromOwners(ctx, ownerList, iAttrName, m_SRFilters, runSROptions );
      
        // setSid collects PLMIDs across all owners, so a target shared by several owners is
        // classified and loaded only once.
        Set setSid = new HashSet();
        Set mysetOfPlmids = null;
        if (null == objId2relations) {
            objId2plmids = new HashMap (1) ;
        } else {
            if (_logger.isDebugEnabled()) {
				_logger.debug("+ Found " + objId2relations.entrySet().size() + " objects with matching SRs");
            }

            objId2plmids = new HashMap (objId2relations.size() + 1) ;
            Map.Entry _entry = null;
            int cnt = 0;
            for (Iterator itr=objId2relations.entrySet().iterator(); itr.hasNext(); cnt++) {
                _entry = (Map.Entry)itr.next();

                List list = (List)_entry.getValue();
                if (_logger.isDebugEnabled()) {
					_logger.debug("Object " + cnt + " has " + list.size() + " items");
                }

                // Per-owner set keeps the order of first appearance and drops repeated targets of
                // the same owner; it feeds the non-proto-PBV pass.
                mysetOfPlmids = new LinkedHashSet(2);
                objId2plmids.put( (String)_entry.getKey(), mysetOfPlmids);

                for (int i = 0; i < list.size(); i++) {
                    ENOVLinkListImpl.SimpleItem sri = (ENOVLinkListImpl.SimpleItem)list.get(i);
                    PLMID plmid = sri.lastPLMID();
                    mysetOfPlmids.add(plmid);

                    // Sid/Instance comes here
                    if( null != plmid && setSid.add(plmid) )
                    {
                    	// Targets whose type has no valid destination late are never loaded, so no
                    	// child can be created for them later.
                    	if (null != lookForValidLateTo(ctx, plmid.getTypeName()) ) 
                        {	
                    		// Types mapped on relationships go to entityPhysicalid and are loaded
                    		// as relationship instances; all others go to relationPhysicalid and
                    		// are loaded as business objects.
                    		if (IPLMDicoServices.isPLMTypeMappedOnRel(ctx, plmid.getTypeName())) 
                    			entityPhysicalid.add(plmid);
                    		else // BO comes here
                    			relationPhysicalid.add(plmid);
                    			
                        }

                    }
                } // for 
            } // for
        }

        Map objList = null;
        
        if (relationPhysicalid.size() > 0) {

            Map mapSel = null;
          
            StringList pls = new StringList();
            pls.add("type");
            pls.add("interface");
            pls.add("physicalid");
            pls.add("logicalid");
            pls.add("majorid");

            StringList plsAndFromTo = new StringList(pls);
            plsAndFromTo.add("from.id");
            plsAndFromTo.add("to.id");

            // Selection map taken from owner.spec, passed to the batch load together with the
            // select lists.
            mapSel = owner.spec.map();
            	
            Object[] arResult = bindObjects.loadListOfObjects(ctx, relationPhysicalid, pls, plsAndFromTo, false, mapSel, true);
    
		    if (_logger.isDebugEnabled()) {
				_logger.debug("Loaded " + arResult.length + " BOs");
		    }

          
            // The result array is index-aligned with relationPhysicalid, so entry i is keyed by
            // the pid of PLMID i. With [A, B], arResult[0] is stored under A's pid, and a null
            // result is stored too, which later triggers the "Maybe destroyed" skip.
            objList = new HashMap(arResult.length);
            for (int i = 0 ; i < arResult.length; i++) {
                objList.put( ((PLMID)relationPhysicalid.get(i)).getPid(), (BusinessObject)arResult[i]);
            }
        }

        Map relList = null;
        if (entityPhysicalid.size() > 0) {
          
        	Map mapSel = null;
           
            StringList pls = new StringList();
            pls.add("type");
            pls.add("interface");
            pls.add("physicalid");
            pls.add("logicalid");
            pls.add("majorid");
        

            StringList plsAndFromTo = new StringList(pls);
            plsAndFromTo.add("from.id");
            plsAndFromTo.add("to.id");

            mapSel = owner.spec.map();
            
            // Same selects as the business object load, but the final flag is false for this group
            // of relationship-mapped types.
            Object[] arResult = bindObjects.loadListOfObjects(ctx, entityPhysicalid, pls, plsAndFromTo, false, mapSel, false);

            if (_logger.isDebugEnabled()) {
            	_logger.debug("Loaded " + arResult.length + " Instances");
            }
        
            relList = new HashMap(arResult.length + 1);
            for (int i = 0; i < arResult.length; i++) {
                RelationshipWithSelect lData =  (RelationshipWithSelect)arResult[i];
                // Unlike objList, null results are not stored, so a missing instance simply yields
                // no child.
                if( null != lData ) 
                	relList.put( ((PLMID)entityPhysicalid.get(i)).getPid(), lData);
            }
        }

        // One-element list holding a plain Object, passed to CreateChildRelationNode in the
        // non-proto-PBV branch, where no SR item is handed over.
        List regex = new ArrayList(1);
        regex.add( new Object());
        int verif_count = 0;

        // Walks every input node again, including those that were not owners in the first pass;
        // such nodes find no map entry and get no children.
        for(int i = 0; i < countNodes; i++)
        {
            ENOVDrivenExpandNode lInput = (ENOVDrivenExpandNode)iInputNodes.get(i);
            Sys.Assert(null != lInput);
            ErrorObject lObject = lInput.GetObject();
            if( null == lObject) {
            	continue;
            }
            
            // Lookup key into the SR maps: the name for a Relationship, the object id otherwise.
            String objectId = (lObject instanceof Relationship) ? ((Relationship) lObject)
                    .getName() : ((BusinessObject) lObject).getObjectId();
            List myRels = null;  

            // The proto-PBV branch walks the raw SR item list, so each item, duplicates included,
            // can give its own child, and the item itself is passed to the child.
            if (protoPBV) {

                _logger.debug("_Process4/ProtoPBV (part 2)");
                myRels = (List)  (objId2relations == null ? null
                        : objId2relations.get(objectId)
                );

                if (null != myRels) {
                    // Counts input nodes that found SR items; used only in the closing debug log.
                    verif_count++;

                    if (_logger.isDebugEnabled()) {
						_logger.debug("Node " + i + " has " + myRels.size() + " rels");
                    }

                    for (int j = 0; j < myRels.size(); j++) {

                    	PLMID plmid;
                    	BusinessObject bo = null;
                    	RelationshipWithSelect relInstance = null;
                        
                    	ENOVLinkListImpl.SimpleItem sri = (ENOVLinkListImpl.SimpleItem)myRels.get(j);
                        Sys.Assert( null != sri );
                        
                        plmid = sri .lastPLMID();
                        // Re-derives whether the target type is mapped on relationships, which
                        // decides whether to look in relList or objList.
                        boolean isSid = IPLMDicoServices.PLMType2DicoType(ctx, plmid.getTypeName()).isMappedOnRel( ctx );                
                        
                        if (isSid)
                        {	
                        	if( null != relList ) {
                                relInstance = (RelationshipWithSelect) relList.get( plmid.getPid()); 
                        		// The loaded instance is checked again with lookForValidLateTo;
                        		// the earlier check used only the type name.
                        		if ( relInstance != null && 
                        			null != lookForValidLateTo(ctx, (ErrorObject)relInstance) 
                                	) {
                                	_logger.debug("+ Creating child relation Node (inst)");
                                	ENOVIDrivenExpandNode lResult = lInput.CreateChildRelationNode( (ErrorObject)relInstance, sri , iIncludeRelations);
                                	if (lResult != null)
                                		outputNodes.add(lResult);
                        		}
                        	}
                        	
                                   
                        }
                        else
                        {	
                        	if( objList != null)
                        	{
                        		bo = (BusinessObject) objList.get(plmid.getPid()); 
                        		// A null business object means the batch load returned nothing for
                        		// this pid; the item is skipped and processing goes on with the
                        		// next one.
                        		if (bo == null) {
                        			if (_logger.isDebugEnabled()) {
                        				_logger.debug("## WARNING ## Found a null BusinessObject: plmid="+plmid.toPLMQLFormat()+": Maybe destroyed ?");
                        			}
                        			continue;
                        		} else if (null != lookForValidLateTo(ctx, (ErrorObject)bo )) {
                                	_logger.debug("+ Creating child relation Node (bo)");
                                	ENOVIDrivenExpandNode lResult = lInput.CreateChildRelationNode((ErrorObject)bo, sri, iIncludeRelations);
                                	if (lResult != null)
                                		outputNodes.add(lResult);
                                }
                        	}
                        }
                    }
                }
            } else { // !protoPBV
                // Non-proto-PBV branch: one child per distinct target of this owner, built from
                // the placeholder list rather than the SR item.
                Set uniquePlmids = (Set)objId2plmids.get(objectId);
                if (null != uniquePlmids) {
                    for (Iterator it = uniquePlmids.iterator(); it.hasNext();) {
                    	PLMID plmid = (PLMID)it.next();
                    	RelationshipWithSelect relInstance = null;
                        BusinessObject bo = null;
                        Sys.Assert( null != plmid );
                        boolean isSid = IPLMDicoServices.PLMType2DicoType(ctx, plmid.getTypeName()).isMappedOnRel( ctx );

                        if (isSid) {
                            if( null != relList ) {
                            	relInstance = (RelationshipWithSelect) relList.get( plmid.getPid()); 
                            	if ( relInstance != null 
                            		 && null != lookForValidLateTo(ctx, (ErrorObject)relInstance)
                            		) 
	                            {
                            		ENOVIDrivenExpandNode lResult = lInput.CreateChildRelationNode((ErrorObject)relInstance, regex, null, null, iIncludeRelations);
	                            	if (lResult != null)
	                            		outputNodes.add(lResult);
                            	}
                            }
                            	                                    
                        } else {
                            if( objList != null) {
                            	bo = (BusinessObject) objList.get(plmid.getPid()); 
                            	
                            	if (bo == null) {
                        			if (_logger.isDebugEnabled()) {
                        				_logger.debug("## WARNING ## Found a null BusinessObject: plmid="+plmid.toPLMQLFormat()+": Maybe destroyed ?");
                        			}
                        			// Skips only this PLMID; the remaining targets of the node are
                        			// still processed.
                        			continue;
                        		} else if (null != lookForValidLateTo(ctx, (ErrorObject)bo)) {
	                            	ENOVIDrivenExpandNode lResult = lInput.CreateChildRelationNode((ErrorObject)bo, regex, null, null, iIncludeRelations);
	                            	if (lResult != null)
	                            		outputNodes.add(lResult);
                            	}
                            }
                        }
                    }
                }
            }

      	} // for nodes
    
        if (_logger.isDebugEnabled()) {
			// Debug-only comparison of nodes that had SR items against keys returned by the SR
			// lookup.
			if(objId2relations != null)_logger.debug("verif_count=" + verif_count + "; nb_keys in objId2relations=" + objId2relations.keySet().size());
			if(outputNodes != null) _logger.debug("nextLevelNodes contains " + outputNodes.size() + " elements.");
        }
      
        return outputNodes;
    }
    

    /**
     * When debug logging is on, logs each output node's class, whether it is a
     * BusinessObjectWithSelect, its parent's physicalid and its own physicalid. Any object that is
     * not a BusinessObjectWithSelect is read as a RelationshipWithSelect.
     */
    private static void dumpNextLevelNodes(List outputNodes) {
      if (_logger.isDebugEnabled()) {
        for (int i = 0; i < outputNodes.size(); i++) {
          ENOVIDrivenExpandNode lResult = (ENOVIDrivenExpandNode)outputNodes.get(i);

          ErrorObject oo = lResult.GetObject();
          boolean isBO = (oo instanceof BusinessObjectWithSelect);
          ENOVIDrivenExpandNode root = lResult.GetParentNode();
          ErrorObject oo2 = root.GetObject();
          String plmidS2 = null;

          if (oo2 instanceof BusinessObjectWithSelect)
              plmidS2 = ((BusinessObjectWithSelect)oo2).getSelectData( "physicalid");
          else
              plmidS2 = ((RelationshipWithSelect)oo2).getSelectData( "physicalid");

          String plmidS = null;
          if (oo instanceof BusinessObjectWithSelect)
              plmidS = ((BusinessObjectWithSelect)oo).getSelectData( "physicalid");
          else
              plmidS = ((RelationshipWithSelect)oo).getSelectData( "physicalid");
          _logger.debug( "isBO=" + isBO + ";class="  + oo.getClass().getName()
          		+ ";parentPHYID=" + plmidS2
          		+";PHYSICALID=" + plmidS
              );
        }
      }
    }
    
	/**
	 * Double dispatch: passing this as the concrete type selects the points-to overload of the
	 * visitor.
	 */
	@Override
	public void accept(ENOVIDrivenExpandStepVisitor iVisitor) {
    	iVisitor.visit(this);	
    }
}
