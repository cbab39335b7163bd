package com.calnera.plmql.cmd;

import com.lanvebex.vplm.config.appservices.interfaces.IConfigFilteringServices;
import com.calnera.plmql.cmd.filter.FilterException;
import com.calnera.plmql.cmd.filter.node.InterfaceNode;
import com.calnera.plmql.cmd.filter.node.TypeNode;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.bindObjects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Class to help us manage different Filters:
 * attribute, iterative, configuration, volume and explicit filters.
 */
public final class FilterHolder
{
   // ==========================  Constants Definition ======================================
   public static final int NO_STOP = 0;

   /**
    * These stop constants are only stored in filterMode; this class never branches on them.
    */
   public static final int STOP_AT_LAST = 1;

   public static final int STOP_AT_FIRST = 2;

   public static final int LEAF_ONLY = 3;

   public static final int FILTERING_STRATEGY_ON_OBJECT = 0;

   // keep/remove filter
   public static final String KEEP_MODE = "Keep";
   public static final String REMOVE_MODE = "Remove";
   // =============================================================================================
   // attribute filter. only one
   private ExpNode attFilter = null;

   // mode for configuration filter.
   public int filterMode = STOP_AT_LAST;

   // iterative filters. both are computed as separated expression.
   private List<MainFilterItf> iterKeepFilter = null;
   private List<MainFilterItf> iterRemoveFilter = null;

   // cached MQL expression of the entity iterative filters
   private String computedEntityIterativeFilter = null;

   // same for rel
   private String computedRelationshipIterativeFilter = null;

   // configuration filter. can be several level. definitions are merged into one
   private LinkedList<CfgFilterNode> cfgFilters;

   // cached merge of the configuration filters
   private CfgFilterNode mergedCfgFilter = null;
   /**
    * Set to false by addConfigFilter, so the next getConfigFilter call rebuilds the merge.
    */
   private boolean isMergedCfgFilterUpToDate = false;

   // volume filter. Only one
   private VolumeFilterNode volumeFilter;

   // explicit filters
   private List<ExplicitFilterNode> explicitFilterList = null;

   public FilterHolder()
   {
      attFilter = null;
      filterMode = STOP_AT_LAST;
      iterKeepFilter = null;
      iterRemoveFilter = null;
      computedEntityIterativeFilter = null;
      computedRelationshipIterativeFilter = null;
      cfgFilters = new LinkedList<CfgFilterNode>();
      volumeFilter = null;
      explicitFilterList = null;
   }
   // ================ Attribute filter ========================================

   public boolean hasAttrFilter()
   {
      return ( attFilter != null );
   }

   public ExpNode getAttrFilter()
   {
      return attFilter;
   }

   public void setAttrFilter(ExpNode pAttrFilter)
   {
      attFilter = pAttrFilter;
   }


   // =============== Iterative filters ========================================
   public boolean hasIterFilter()
   {
      // A list that was created and later emptied counts as having no filter.
      return ( iterKeepFilter != null && iterKeepFilter.size() > 0 ) || ( iterRemoveFilter != null && iterRemoveFilter.size() > 0 );
   }

   // =============== configuration filter ========================================

   public boolean hasConfigFilter() { return ! cfgFilters.isEmpty(); }

   /**
    * Returns the first configuration filter of the list, or null if there is none.
    * @param ctx the context
    * @return the first configuration filter
    */
   public CfgFilterNode  getConfigFilter( Context ctx ) throws MatrixException
   {
      if ( cfgFilters.isEmpty() ) { return null; }

      // Returns the raw first filter, without merging it with the others or compiling it.
      CfgFilterNode result = cfgFilters.getFirst();
      return result;
   }

   /**
    * Function used to return compiled and merged filter.
    * The configuration filters are merged into one, which is cached
    * until another filter is added.
    * @param ctx the context
    * @return the compiled filter
    */
   public CfgFilterNode  getConfigFilter(Context ctx, IConfigFilteringServices filteringServices)
         throws Exception
   {
      if ( cfgFilters.isEmpty() )
         return null;

      prepareMergedFilter( ctx, filteringServices);

      return mergedCfgFilter;
   }

   private void prepareMergedFilter(Context ctx, IConfigFilteringServices filteringServices)
       throws Exception
   {
      // The cached merge is reused until addConfigFilter marks it stale.
      if (isMergedCfgFilterUpToDate)
         return;
      //get Filter Compiled form
      List<String> compiledFilterForms=new ArrayList<String>(cfgFilters.size());
      //merge filters
      String merged = null;
      for (int i =0;i<cfgFilters.size();i++)
      {
         String compiledFilter=cfgFilters.get(i).getCompiledForm();
         // A filter without a compiled form gets one from the stored filter object found by its
         // plmid.
         if(compiledFilter==null || compiledFilter.isEmpty())
         {
            //fetch it from the stored filter object
            compiledFilter=CfgFilteringServices.retrieveFilterCompiledForm(ctx, bindObjects.loadObject(ctx, cfgFilters.get(i).getPlmid()).getObjectId());
         }
         compiledFilterForms.add(compiledFilter);
         // Each step merges filter i into the result of the previous steps, so every filter
         // takes part.
         if(i>0)
            try {
               merged = filteringServices.mergeFiltersIntoOne(compiledFilterForms.get(i),merged);
            } catch (Exception ex) {
               // Wraps merge failures as MatrixException, keeping only the original exception's
               // text.
               throw new MatrixException(ex.toString());
            }
         else
            merged = compiledFilter;
      }

      // The merged node has a null first argument; it is built only from the merged compiled
      // string.
      mergedCfgFilter = new CfgFilterNode(ctx, null, merged);
      isMergedCfgFilterUpToDate = true;
   }

   public void addConfigFilter( CfgFilterNode pCfgFilter )
   {
      cfgFilters.add( pCfgFilter );
      isMergedCfgFilterUpToDate = false;
   }

   public boolean hasVolumeFilter() { return volumeFilter != null; }

   public VolumeFilterNode getVolumeFilter() { return volumeFilter; }

   public void setVolumeFilter( VolumeFilterNode pFilter )
   {
      volumeFilter = pFilter;
   }
   ////////////   Iterative filters /////////////////////////
   public void addIterKeepFilter(MainFilterItf pFilter)
   {
      if ( null == iterKeepFilter )
      {
         iterKeepFilter = new ArrayList<MainFilterItf>();
      }

      iterKeepFilter.add( pFilter );
      // Both cached strings are cleared, because a new filter may belong to either the entity side
      // or the relationship side.
      computedEntityIterativeFilter = null;
      computedRelationshipIterativeFilter = null;
   }

   public void addIterRemoveFilter(MainFilterItf pFilter)
   {
      if ( null == iterRemoveFilter )
      {
         iterRemoveFilter = new ArrayList<MainFilterItf>();
      }

      iterRemoveFilter.add( pFilter );
      computedEntityIterativeFilter = null;
      computedRelationshipIterativeFilter = null;
   }
   //////////////////////EXPLICIT FILTER //////////////////
   public void addExplicitFilter(ExplicitFilterNode explicitFilter)
   {
      if ( null == explicitFilterList )
      {
         explicitFilterList = new ArrayList<ExplicitFilterNode>();
      }

      explicitFilterList.add( explicitFilter );
   }

   public boolean hasExplicitFilter()
   {
      return ( explicitFilterList != null && explicitFilterList.size() > 0);
   }

   public List<ExplicitFilterNode> getExplicitFilter()
   {
      return explicitFilterList;
   }

   // --------------- Computing filters ---------------------------------
   public String computeEntityIterativeFilter( SimpleDateFormat pSDF ) throws FilterException
   {
      // The cache stays null when no entity filter applies, so such calls rebuild every time and
      // return null.
      if ( null == computedEntityIterativeFilter )
      {
         // putting keep filter with parenthesis and remove filter negation with parenthesis arount them

         StringBuilder sb = new StringBuilder();
         MQLEvalNewMapping lMQLEval = new MQLEvalNewMapping( pSDF );

         // ------------keep filter conversion and concatenation----------------------
         if ( null != iterKeepFilter )
         {
            StringBuilder sbKeep = new StringBuilder();
            boolean firstItem = true;
            // Keep filters are ORed, so an entity passes if any keep filter matches.
            for (MainFilterItf filter : iterKeepFilter)
            {
               if ( ! filter.isRelationshipFilter() )
               {
                  if ( firstItem )
                  {
                     firstItem = false;
                  }
                  else
                  {
                     sbKeep.append( " OR " );
                  }
                  sbKeep.append( filter.value( lMQLEval ) );
               }
            }
            if ( sbKeep.length() > 0 )
            {
               sb.append( "( " );
               sb.append( sbKeep.toString() );
               sb.append( " )" );
            }
         }

         // ------------remove filter conversion and concatenation----------------------
         if ( null != iterRemoveFilter )
         {
            StringBuilder sbRemove = new StringBuilder();
            boolean firstItem = true;
            // Remove filters are negated and ANDed, so an entity is dropped if any remove filter
            // matches. For example, removes A and B give (!A AND !B).
            for (MainFilterItf filter : iterRemoveFilter)
            {
               if ( ! filter.isRelationshipFilter() )
               {
                  MainFilterItf neg = filter.getMainFilterNegation();
                  if ( firstItem )
                  {
                     firstItem = false;
                  }
                  else
                  {
                     sbRemove.append( " AND " );
                  }
                  sbRemove.append( neg.value( lMQLEval ) );
               }
            }

            if ( sbRemove.length() > 0 )
            {
               // Keep and remove parts are joined with AND only when both are present. The result
               // is "( k1 OR k2 ) AND (!r1 AND !r2)".
               if ( sb.length() > 0 )
               {
                  sb.append( " AND " );
               }
               sb.append( "(" ).append( sbRemove.toString() ).append( ")" );
            }
         }

         if ( sb.length() > 0 )
         {
            computedEntityIterativeFilter = sb.toString();
         }
      }

      return computedEntityIterativeFilter;
   }

   public String computeRelationshipIterativeFilter( SimpleDateFormat pSDF ) throws FilterException
   {
      // This is the same construction as for entities, restricted to filters where
      // isRelationshipFilter() is true.
      if ( null == computedRelationshipIterativeFilter )
      {
         // putting keep filter with parenthesis and remove filter negation with parenthesis arount them

         StringBuffer sb = new StringBuffer();
         MQLEvalNewMapping lMQLEval = new MQLEvalNewMapping( pSDF );

         // ------------keep filter conversion and concatenation----------------------
         if ( null != iterKeepFilter )
         {
            StringBuilder sbKeep = new StringBuilder();
            boolean firstItem = true;
            for (MainFilterItf filter : iterKeepFilter)
            {
               if ( filter.isRelationshipFilter() )
               {
                  if ( firstItem )
                  {
                     firstItem = false;
                  }
                  else
                  {
                     sbKeep.append( " OR " );
                  }
                  sbKeep.append( filter.value( lMQLEval ) );
               }
            }
            if ( sbKeep.length() > 0 )
            {
               sb.append( "( " );
               sb.append( sbKeep.toString() );
               sb.append( " )" );
            }
         }

         // ------------remove filter conversion and concatenation----------------------
         if ( null != iterRemoveFilter )
         {
            StringBuilder sbRemove = new StringBuilder();
            boolean firstItem = true;
            for (MainFilterItf filter : iterRemoveFilter)
            {
               if ( filter.isRelationshipFilter() )
               {
                  MainFilterItf neg = filter.getMainFilterNegation();
                  if ( firstItem )
                  {
                     firstItem = false;
                  }
                  else
                  {
                     sbRemove.append( " AND " );
                  }
                  sbRemove.append( neg.value( lMQLEval ) );
               }
            }

            if ( sbRemove.length() > 0 )
            {
               if ( sb.length() > 0 )
               {
                  sb.append( " AND " );
               }
               sb.append( "(" ).append( sbRemove.toString() ).append( ")" );
            }
         }

         if ( sb.length() > 0 )
         {
            computedRelationshipIterativeFilter = sb.toString();
         }
      }

      return computedRelationshipIterativeFilter;
   }

   /**
    * this function put the list of all entity attributes involved in current holder
    * into the given set
    * @param ctx
    * @param pSet the set to add attributes
    * @throws MatrixException
    */
   public void computeEntityAttributesFromIterativeFilter( Context ctx, Set pSet) throws MatrixException
   {
      computeEntityAttributesFromIterativeFilter(ctx, pSet, FILTERING_STRATEGY_ON_OBJECT);
   }
   
   /**
    * this function put the list of all entity attributes involved in current holder
    * into the given set
    * @param ctx
    * @param pSet the set to add attributes
    * @throws MatrixException
    * 
    * @param vResMode selection mode
    * 
    */
   public void computeEntityAttributesFromIterativeFilter( Context ctx, Set pSet, int vResMode) throws MatrixException
   {
      if ( null != pSet )
      {
         // Under the default object strategy, only attributes not mapped on relationships are
         // collected.
         boolean isRel = vResMode!=FILTERING_STRATEGY_ON_OBJECT;
         
         if ( null != this.iterKeepFilter )
         {
            // The cast through the raw List assumes every MainFilterItf in the list is also a
            // FilterNode. Otherwise a ClassCastException occurs inside the loop.
            for (FilterNode filter : (List<FilterNode>) (List) iterKeepFilter)
            {
               internalComputeAllAttributesFromFilterNode( ctx, pSet, filter, isRel, vResMode);
            }
         }

         if ( null !=this.iterRemoveFilter )
         {
            for (FilterNode filter : (List<FilterNode>) (List) iterRemoveFilter)
            {
               internalComputeAllAttributesFromFilterNode( ctx, pSet, filter, isRel, vResMode);
            }
         }
      }
   }

   /**
    * this function put the list of all relationship attributes involved in current holder
    * into the given set
    * @param ctx
    * @param pSet the set to add attributes
    * @throws MatrixException
    */
   public void computeRelationshipAttributesFromIterativeFilter( Context ctx, Set pSet ) throws MatrixException
   {
      computeRelationshipAttributesFromIterativeFilter(ctx, pSet, FILTERING_STRATEGY_ON_OBJECT);
   }

   
   /**
    * this function put the list of all relationship attributes involved in current holder
    * into the given set
    * @param ctx
    * @param pSet the set to add attributes
    * @throws MatrixException
    * 
    * @param vResMode selection mode
    * 
    */
   public void computeRelationshipAttributesFromIterativeFilter( Context ctx, Set pSet, int vResMode ) throws MatrixException
   {
      if ( null != pSet )
      {
         // The relationship test is inverted from the entity version: under the object strategy,
         // only relationship-mapped attributes are collected.
         boolean isRel = vResMode==FILTERING_STRATEGY_ON_OBJECT;
         
         if ( null != this.iterKeepFilter )
         {
            for (FilterNode filter : (List<FilterNode>) (List) iterKeepFilter)
            {
               internalComputeAllAttributesFromFilterNode( ctx, pSet, filter, isRel, vResMode);
            }
         }

         if ( null !=this.iterRemoveFilter )
         {
            for (FilterNode filter : (List<FilterNode>) (List) iterRemoveFilter)
            {
               internalComputeAllAttributesFromFilterNode( ctx, pSet, filter, isRel, vResMode);
            }
         }
      }
   }

   /**
    * this function put in the given set the name of all object
    * attributes involved in current holder
    * @param ctx
    * @param pSet the set to add attributes
    * @throws MatrixException
    */
   public void computeEntityAttributesFromAttributeFilter( Context ctx, Set pSet ) throws MatrixException
   {
      computeEntityAttributesFromAttributeFilter(ctx, pSet, FILTERING_STRATEGY_ON_OBJECT);
   }

   /**
    * this function put in the given set the name of all object
    * attributes involved in current holder
    * @param ctx
    * @param pSet the set to add attributes
    * @throws MatrixException
    * 
    * @param pResMode selection mode
    * 
    */
   public void computeEntityAttributesFromAttributeFilter( Context ctx, Set pSet, int pResMode ) throws MatrixException
   {
      if ( null != pSet )
      {
         if ( null != this.attFilter )
         {
            // Assumes the attribute filter is a FilterNode; any other ExpNode makes this cast
            // fail.
            internalComputeAllAttributesFromFilterNode( ctx, pSet, (FilterNode)this.attFilter, pResMode != FILTERING_STRATEGY_ON_OBJECT, pResMode );
         }
      }
   }
   /**
    * this function put in the given set the name of all relationship
    * attributes involved in current holder
    * @param ctx
    * @param pSet the set to add attributes
    * @throws MatrixException
    */
   public void computeRelationshipAttributesFromAttributeFilter( Context ctx, Set pSet ) throws MatrixException
   {
      computeRelationshipAttributesFromAttributeFilter(ctx, pSet, FILTERING_STRATEGY_ON_OBJECT);
   }

   /**
    * this function put in the given set the name of all relationship
    * attributes involved in current holder
    * @param ctx
    * @param pSet the set to add attributes
    * @param vResMode selection mode
    * @throws MatrixException
    */
   public void computeRelationshipAttributesFromAttributeFilter( Context ctx, Set pSet, int vResMode ) throws MatrixException
   {
      if ( null != pSet )
      {
         if ( null != this.attFilter )
         {
            internalComputeAllAttributesFromFilterNode( ctx, pSet, (FilterNode)this.attFilter, vResMode == FILTERING_STRATEGY_ON_OBJECT, vResMode );
         }
      }
   }
   
   /**
    * Utility function to put all attributes from a filter Node
    * recursivly into set
    * @param ctx
    * @param pSet
    * @param pFilter
    * @param pOnlyRelation
    * @param vResMode 
    * @throws MatrixException
    */
   private void internalComputeAllAttributesFromFilterNode( Context ctx, Set pSet, FilterNode pFilter, boolean pOnlyRelation, int vResMode )
   throws MatrixException
   {
      if ( pFilter instanceof FilterCmpNode )
      {
         FilterCmpNode cmp = (FilterCmpNode) pFilter;
         SimpleAttribute sa = cmp.left;

         // Keeps an attribute only when its type's relationship mapping matches the side requested
         // by pOnlyRelation.
         if ( ( pOnlyRelation  && IPLMDicoServices.isPLMTypeMappedOnRel( ctx, sa.getTypeName() ) )
               ||
               ! pOnlyRelation && ! IPLMDicoServices.isPLMTypeMappedOnRel( ctx, sa.getTypeName() ) )
         {
            IPLMDictionaryEntityAdapter lDicoType = IPLMDicoServices.PLMType2DicoType(ctx, sa.getTypeName() );
            IPLMDictionaryAttributeAdapter lAtt=null;
                       
            // A null extension means a base attribute; otherwise the name is looked up within that
            // extension.
            if ( null ==  sa.getExtension()) {
                lAtt =lDicoType.getAttribute( ctx, sa.getName() );
            }
            else
            {
                lAtt =lDicoType.getAttributeFromExtension( ctx, sa.getExtension(),sa.getName() );
            }
            
            if ( null != lAtt )
            {
                String[] selectables = null;
                
                switch (vResMode)
                {
                  // Every resMode goes through this branch, and the selectable names are added
                  // unchanged, since the prefix is empty.
                  default:
                     String vSelectableCompletePrefix ="";
                     selectables=lAtt.getM1Selectables( ctx );
                
                     if ( null != selectables )
                     {
                        for (int i = 0; i < selectables.length; i++)
                        {
                         pSet.add( vSelectableCompletePrefix+selectables[i] );
                        }
                     }
                }
            }
         }
      }
      else if ( pFilter instanceof MainFilterNode )
      {
         MainFilterNode mf = (MainFilterNode) pFilter;

         // A main filter is searched only when it belongs to the requested side, and then both of
         // its operands are searched.
         if ( ( pOnlyRelation && mf.isRelationshipFilter() )
               ||
               ! pOnlyRelation && ! mf.isRelationshipFilter() )
         {
            internalComputeAllAttributesFromFilterNode( ctx, pSet, mf.left, pOnlyRelation, vResMode );
            internalComputeAllAttributesFromFilterNode( ctx, pSet, mf.right, pOnlyRelation, vResMode );
         }
      }
      else if ( pFilter instanceof FilterOrNode )
      {
         FilterOrNode fo = (FilterOrNode)pFilter;
         internalComputeAllAttributesFromFilterNode( ctx, pSet, fo.left, pOnlyRelation, vResMode );
         internalComputeAllAttributesFromFilterNode( ctx, pSet, fo.right, pOnlyRelation, vResMode );
      }
      else if ( pFilter instanceof FilterAndNode  )
      {
         FilterAndNode fo = (FilterAndNode)pFilter;
         internalComputeAllAttributesFromFilterNode( ctx, pSet, fo.left, pOnlyRelation, vResMode );
         internalComputeAllAttributesFromFilterNode( ctx, pSet, fo.right, pOnlyRelation, vResMode );
      }
      else if ( pFilter instanceof TypeNode )
      {
         // Type and interface tests need the plain "type" and "interface" selectables rather than
         // dictionary attributes.
         pSet.add( "type" );
      }
      else if ( pFilter instanceof InterfaceNode )
      {
         pSet.add( "interface" );
      }
   }

   /**
    * build a filter holder with filter restricted to types in parameters
    * @param ctx context
    * @param pTypes type definition
    * @return a new filter holder
    * @throws MatrixException
    */
   public FilterHolder buildFilterForTypes(Context ctx, Collection<IPLMDictionaryEntityAdapter> pTypes) throws MatrixException
   {
      TypeTester lTester = TypeTester.buildFromDicoTypes(ctx, pTypes);
      FilterHolder res = new FilterHolder();
      // The attribute, configuration, volume and explicit filters are shared with this holder, not
      // copied; only the iterative lists are new.
      res.attFilter = this.attFilter;
      res.filterMode = this.filterMode;

      if ( this.iterKeepFilter != null )
      {
         // A list left null stays null in the new holder. A non-null list that matches nothing
         // becomes an empty list, which hasIterFilter treats as absent.
         res.iterKeepFilter = selectFiltersForTypes(ctx, this.iterKeepFilter, lTester );
      }
      if ( this.iterRemoveFilter != null )
      {
         res.iterRemoveFilter = selectFiltersForTypes(ctx, this.iterRemoveFilter, lTester );
      }
      res.cfgFilters = this.cfgFilters;
      res.mergedCfgFilter = this.mergedCfgFilter;
      res.isMergedCfgFilterUpToDate = this.isMergedCfgFilterUpToDate;
      res.volumeFilter = this.volumeFilter;

      res.explicitFilterList = this.explicitFilterList;

      //the iterative filter strings are generated again by the new holder
      return res;
   }

   private List<MainFilterItf> selectFiltersForTypes(Context ctx, Collection<MainFilterItf> pFilters
         , TypeTester pTestOnType )
   throws MatrixException
   {
      List<MainFilterItf> res = new LinkedList<MainFilterItf>();
      for (MainFilterItf mainFilterItf : pFilters)
      {
         String plmType = mainFilterItf.getBaseType();
         // Keeps a filter only when its base type is a subtype of one of the given types.
         if (  pTestOnType.isPLMSubType(plmType) )
         {
            res.add( mainFilterItf );
         }
      }
      return res;
   }
}
