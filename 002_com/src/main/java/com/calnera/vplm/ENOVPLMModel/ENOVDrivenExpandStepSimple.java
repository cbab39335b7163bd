/*
 * Builds one level of a driven expansion: from expand nodes that hold business objects or
 * relationships, it creates child nodes for what is reached through a list of navigation
 * attributes, one per late-to type. CreateExpandStep2 resolves each attribute name, through the
 * dictionary and the mapping manager, into a relAttributeImpl that carries a relationship name and
 * a to/from direction, kept in the same order as the late-to list. Process sorts the input nodes
 * by kind and expands business objects directly for each attribute through ReadObjects2. For input
 * relationships it first collects the ids of their ends, then fetches those ends in batches of
 * QUOTA and attaches each one where its late-to type matches. All children then pass the filter
 * together and are returned.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryDefinedRelation;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.MappingVisitor;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_RELATIONSHIP;
import com.calnera.vplm.m1mapping.Mapping_VPLM_RELATIONSHIP_END;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

//
// Class ENOVDrivenExpandStepSimple
//
// Given a set of input N_iNodes nodes, this implementation produces
// a set of output N_oNodes nodes
//
final class ENOVDrivenExpandStepSimple extends ENOVDrivenExpandStepAdapter
{
    // Allocator helper
    public static final ENOVIDrivenExpandStep CreateExpandStep2(
            ENOVDrivenExpandEngine engine,
            Context iContext,
            String iLateFrom, StringList iLateTo, StringList iAttrTo, 
            int iEndDefinition)
        throws MatrixException
    {
        // Both lists are positional: index i of iAttrTo names the attribute used to reach the type
        // at index i of iLateTo, so their sizes must match.
        final int N_iLateTo = iLateTo.size();
        final int N_iAttrTo = iAttrTo.size();
        final XLogger _logger = ENOVDrivenExpandStepSimple._logger;
        _logger.debug("ENOVDrivenExpandStepSimple::CreateExpandStep2( iLateFrom={}; iLateTo={} (n={}))", iLateFrom, iLateTo, N_iLateTo);
        
        // Validation fails fast with IllegalArgumentException before any dictionary access: an
        // empty late-from, an empty late-to list, or a mismatch such as two types against one
        // attribute is rejected.
        if (0 == iLateFrom.length())
            throw new IllegalArgumentException("Problem: Invalid input parameter.");
        if (0 == N_iLateTo)
            throw new IllegalArgumentException("Problem: No origin or destination late has been specified");
        if (N_iLateTo != N_iAttrTo)
            throw new IllegalArgumentException("Problem: Invalid count of Attr / LateTo.");
        
        // The listing runs only when trace is enabled, so building these messages costs nothing
        // otherwise.
        if (_logger.isTraceEnabled())
        {
            _logger.trace("Pooled types (n={})", N_iLateTo);
            for (int idx = 0; idx < N_iLateTo; idx++)
            {
                _logger.trace("+ {}", iLateTo.get(idx));
            }
        }
        
        // The mapping manager is used only for relations that are not Unicorn relation classes, to
        // find their physical relationship and direction.
        final MappingManager mappingManager = Initializer.getMappingManager();
        
        // Gets one entry per attribute, in the order of iLateTo; an entry is null when no
        // relationship mapping is found, and Process skips that index in both of its phases.
        List LattrTo = new LinkedList();
                
        for (int idx = 0; idx < N_iAttrTo; idx++)
        {
            // att1 is the navigation attribute name and att2 is the late-to type at the same
            // index.
            final String att1 = (String)iAttrTo.get(idx);
            final String att2 =  (String)iLateTo.get(idx);
            
            IPLMDictionaryEntityAdapter t = null;
            
            if (_logger.isTraceEnabled())
            {
                _logger.trace("ExpandStep: attrTo={}; rel=" + (iEndDefinition == 1 ? "POINTEDBY" : "POINTSTO"), att1);
            }

            // From-side names (V_Owner, from, fromrel, frommid) choose the dictionary type as
            // follows: end definition 1 uses the late-to type and end definition 2 uses the
            // late-from type. Any other end definition, or any attribute name outside the eight
            // accepted ones, throws a RuntimeException and the whole step is refused.
            if ("V_Owner".equals(att1) || "from".equals(att1) || "fromrel".equals(att1) || "frommid".equals(att1))
            {
                switch(iEndDefinition)
                {
                case 1:
                	t = IPLMDicoServices.PLMType2DicoType(iContext, att2);
                    break;
                

                case 2:
                    t = IPLMDicoServices.PLMType2DicoType(iContext,iLateFrom);
                    break;
                    
                default:
                    throw new RuntimeException("unrecognized relationship type " + Integer.toString(iEndDefinition)); 
                }
            }
               
            else if ("V_InstanceOf".equals(att1) || "to".equals(att1) || "torel".equals(att1) || "tomid".equals(att1))
            {
            
             // Same choice as for the from-side names; the two groups differ only in the direction
             // computed further down.
             switch(iEndDefinition)
                {
                case 1:
                	t = IPLMDicoServices.PLMType2DicoType(iContext,att2);
                    break;

                case 2:
                    t = IPLMDicoServices.PLMType2DicoType(iContext,iLateFrom);
                    break;
                    
                default:
                    throw new RuntimeException("unrecognized relationship type " + Integer.toString(iEndDefinition)); 
                }

            }
                    
            else
            {
                throw new RuntimeException("unrecognized TO-attribute name " + att1); 
            }

            // For a Unicorn relation class the relation is the type itself: its M1 type becomes
            // the name, and navAttr keeps att1 so that Process can tell rel-end navigation
            // (fromrel, torel, frommid, tomid) from object-end navigation.
            if( t.isUnicornRelationClass() )
            {
                // isInv is the end definition flipped by the attribute side. With end definition 1
                // and "from": 1 XOR 1 = 0, giving to=false and from=true. With end definition 2
                // and "from": 0 XOR 1 = 1, giving to=true and from=false. With end definition 1
                // and "to": 1 XOR 0 = 1, giving to=true.
                final int reverse = (iEndDefinition == 1 ? 1 : 0);
                final boolean isInv = (reverse ^ ("fromrel".equals(att1) || "frommid".equals(att1) || "from".equals(att1) || "V_Owner".equals(att1) ? 1 : 0 )) != 0;  
                final String medDicoName = t.getM1Type(iContext);
                final boolean isUnicornRelationClass = true;
              	
                LattrTo.add(new relAttributeImpl(medDicoName, isUnicornRelationClass, null, isInv, !isInv, att1));
            }
            else
            {
                // One-element arrays let the anonymous visitor below return its results, because
                // it can capture only effectively final locals while their elements stay writable.
                String[] names = new String[1]; // Allocated object
                int[] directions = new int[1];   // Allocated object
                final IVPLMCoreDictionaryType dicoType = (IVPLMCoreDictionaryType)t.getIVPLMCoreDictionaryBaseClass();
                // The defined relation is looked up by att1 on the dictionary type. A null result
                // is only traced here and is still passed to getRelationshipMapping.
                final IVPLMCoreDictionaryDefinedRelation dicoDefinedRelation = dicoType.getDefinedRelation(iContext, att1);
                if (null == dicoDefinedRelation)
                {
                    _logger.trace("### getDefinedRelation returns null for attrTo={}", att1);
                }
               
                // A missing entity mapping gives a null relationship mapping. That adds a null
                // placeholder, which keeps this index aligned with iLateTo.
                final Mapping_VPLM_ENTITY entityMapping = (Mapping_VPLM_ENTITY)mappingManager.getEntityMapping(iContext, dicoType);
                final Mapping relmap = (entityMapping != null) ? entityMapping.getRelationshipMapping(iContext, dicoDefinedRelation) : null;
                if (null == relmap)
                {
                    _logger.trace("getRelationshipMapping returns null ");
                    LattrTo.add(null);
		        }
                else
                {
                    _logger.trace("relmap isA {}", relmap.getClass().getName());
                    
                    // The visitor sets names[0] to the physical relationship name. directions[0]
                    // gets the mapped direction for a relationship mapping, or the mapped end for
                    // a relationship-end mapping. Any other mapping kind fails the assertion.
                    relmap.accept(new MappingVisitor()
                    {
                        public void visit_Mapping_VPLM_RELATIONSHIP(Mapping_VPLM_RELATIONSHIP iRelMapping)
                        {
                            names[0] = iRelMapping.getM1Relationship(iContext).getName();
                            directions[0] = iRelMapping.getM1Direction(iContext);
                        }
                        
                        public void visit_Mapping_VPLM_RELATIONSHIP_END(Mapping_VPLM_RELATIONSHIP_END join)
                        {
                            names[0] = join.getM1Relationship(iContext).getName();
                            directions[0] = join.getM1End(iContext);
                        }
                        
                        public void visit_Mapping(Mapping iMapping)
                        {
                            Sys.Assert(false);  // don't know how to deal with this kind of mapping
                        }
                    });
                    _logger.trace("--> relationship name={}; direction={} ({})", names[0], directions[0], humanReadableDirection(directions[0]));
                    final int reverse = (iEndDefinition == 1 ? 1 : 0);
                    // Directions 1 (TO_FROM) and 2 (FROM) count as inverted before the end
                    // definition is applied. Direction 0 with end definition 1 gives 1 XOR 0 = 1,
                    // so to=true. Direction 2 with end definition 1 gives 1 XOR 1 = 0, so
                    // from=true.
                    final boolean isInv = (reverse ^ (directions[0] == 1 || directions[0] == 2 ? 1 : 0)) != 0;  
                    final String medDicoName = names[0];
                    final boolean isUnicornRelationClass = false;
                    // navAttr is empty for mapped relations, so Process handles them as object-end
                    // navigation through from.id or to.id and never through the rel-end branch.
                    LattrTo.add(new relAttributeImpl(medDicoName, isUnicornRelationClass, dicoDefinedRelation, isInv, !isInv, ""));
                }
            }
        }
        
        // The late-from type is wrapped into a one-item list, which Process asserts.
        return new ENOVDrivenExpandStepSimple(engine, new StringList(iLateFrom), iLateTo, LattrTo, iEndDefinition);
    }

    /**
     * The late-from and late-to lists go to the base constructor; Process reads them back through
     * GetLateFrom and GetLateTo.
     */
    protected ENOVDrivenExpandStepSimple(
            ENOVDrivenExpandEngine engine,
            StringList iLateFrom, StringList iLateTo,
            List iRelAttr,
            int endDefinition)
    {
        super(engine, iLateFrom, iLateTo);
        m_Attributes = iRelAttr;
    }
    
    // impl
    public List Process(
            final Context iContext,
            final List iNodes,
            final ENOVIDrivenExpandFilter iFilter, 
            final boolean iLookForCompatibility,
            final Properties attr_name_version,
            final StringBuffer iBuffer_rel)
        throws MatrixException
    {
        // Works in two phases. A first pass over the attributes expands input business objects
        // directly and, for input relationships, collects target ids and select lists. A second
        // pass fetches those targets in batches and creates children for each one whose late-to
        // type matches the attribute's index.
        final XLogger _logger = ENOVDrivenExpandStepSimple._logger;
        final int iSize_nodes = iNodes.size();
        _logger.trace("ENOVDrivenExpandStepSimple::Process({} nodes)", iSize_nodes);

        final List oArray = new ArrayList(iSize_nodes);
        // An empty input returns a new empty list without any database access.
        if (0 == iSize_nodes)
        { return oArray; }
        
        final List iLateFrom = this.GetLateFrom();
        final List iLateTo = this.GetLateTo();

        final int N_lateFrom = iLateFrom.size();
        final int N_lateTo = iLateTo.size();
        // m_Attributes gets one entry per late-to type in CreateExpandStep2, so N_relAttrTo equals
        // N_lateTo.
        final int N_relAttrTo = m_Attributes.size();
        Sys.Assert(1 == N_lateFrom);    // Always 1 lateFrom item
        Sys.Assert(N_lateTo > 0);

// Dispatching-related stuff with introduction of Unicorn

        // From the input 'iNodes' list of nodes, we must construct two
        // lists, one handling candidate rel, the other candidate businessObjects
        // with associated nodes so as to cope with scenario 1 and 2 respectively

        // Scenario 1: input rel and associated nodes considering ATTR_TO values
        // Scenario 2: input bus history wrt ATTR_TO

        final List nextLevelNodes = new ArrayList(1 + iSize_nodes);
        // nextLevelNodes gathers the children of both phases. boMap maps an object id to every
        // input node that holds that object. boList keeps each distinct object once, in the order
        // first seen. relList keeps every relationship node.
        final List inputNodes = new ArrayList(1 + iSize_nodes);
        final Map boMap = new HashMap(1 + iSize_nodes);
        final List boList = new ArrayList(1 + iSize_nodes);
        final List relList = new ArrayList(1 + iSize_nodes);

        for (Iterator it_inputNodes = iNodes.iterator(); it_inputNodes.hasNext();)
        {
            final ENOVDrivenExpandNode pNode = (ENOVDrivenExpandNode)it_inputNodes.next();
            Sys.Assert(null != pNode);
            final ErrorObject current = pNode.GetObject();
            // A node is dropped without error when it holds no object, when m_infLoopProc exists
            // and testAndRegister returns true, or when its object matches no valid late-from
            // type.
            if (null == current)
                continue;
    
            if ((m_infLoopProc != null) && m_infLoopProc.testAndRegister(pNode))
            {
                continue;
            }
            if (null == lookForValidLateFrom(iContext, current))
            {
                continue;
            }

            // Business objects are grouped for direct expansion, while relationships are queued
            // for navigation through their ends.
            if (current instanceof BusinessObjectWithSelect)
            {
                final BusinessObjectWithSelect currentCast = (BusinessObjectWithSelect)current;
                final String currentObjectId = currentCast.getObjectId();
                _logger.trace("Current BO has id={}", currentObjectId);
                // Grouping by object id reads each distinct object once. For example, three nodes
                // on the same object give one boList entry and a history of three nodes, and each
                // of the three later gets its own child.
                List history = (List)boMap.get(currentObjectId);
                if (null == history)
                {
                    history = new ArrayList();
                    boMap.put(currentObjectId, history);
                    boList.add(currentCast);
                }
                history.add(pNode);
            }
            else if (current instanceof RelationshipWithSelect)
            {
                relList.add(pNode);
            }
            else
            {
                _logger.trace("### UNEXPECTED ### ENOVDrivenExpandStepSimple::Process(): Found a non-rel, non-BO object !");
            }
        }
        
        // Trace-only check that compares the number of grouped nodes with the input size. The two
        // differ when nodes were skipped or held relationships.
        if (_logger.isTraceEnabled())
        {
            _logger.trace("boMap contains {} distinct key(s).", boMap.size());
        int total = 0;
        for (Iterator _it = boMap.entrySet().iterator(); _it.hasNext();)
        {
            Map.Entry _entry = (Map.Entry)_it.next();
            final String _currentKey = (String)_entry.getKey();
            final int _n = ((List)_entry.getValue()).size();
            total += _n;
            _logger.trace("Entry {} has {} associated nodes.", _currentKey, _n);
        }
        _logger.trace("(boMap contains {} associated nodes in total, {} in set of inputNodes)", total, iSize_nodes);
        }
        
        _logger.trace("Input set contains: {} bus; {} rels.", boList.size(), relList.size());
        
        // Specifies here those fields you want to retrieve (for filtering and ENOVConnectorObjectSet processing)
        final StringList minimal_fields = new StringList();
        // These five selects are always requested and form the starting set of bus_select.
        minimal_fields.addElement("physicalid");
        minimal_fields.addElement("logicalid");
        minimal_fields.addElement("majorid");
        minimal_fields.addElement("type");
        minimal_fields.addElement("interface");

        //
        _logger.trace("countAttrTo={}", N_relAttrTo);
        final String ATTR = (String) iLateFrom.get(0);
        
        // The flags tell which second-phase fetch is needed: needs_RELMID for rel-end navigation
        // from input relationships, needs_FROM for object-end navigation.
        boolean needs_RELMID = false;
        boolean needs_FROM = false;
        
// Navigation to relationship ends (fromrel, torel, frommid, tomid)
        final StringList rel_select = new StringList();     
        // For rel-end navigation: rel_select is the select list for the later fetch,
        // rel_btypeworkdone lists the M1 types whose behaviour selects were already added, and
        // rel_map maps each target id to the input relationship nodes that lead to it.
        final Set rel_btypeworkdone = new HashSet();     
        final Map rel_map = new HashMap();
        
// Navigation to object ends
        final StringList bus_select = new StringList(minimal_fields);
        // The object-end counterparts: bus_map maps each target object id to the distinct
        // relationship nodes leading to it, and rel_REP_btypeworkdone lists the end types already
        // handled.
        final Set rel_REP_btypeworkdone = new HashSet();
        final Map bus_map = new HashMap();
        
        for (int countAttrTo = 0; countAttrTo < N_relAttrTo; countAttrTo++) // #1.1
        {
            _logger.trace("idxAttr={} in 0..{}", countAttrTo, N_relAttrTo - 1);
            // countAttrTo pairs a late-to type with its descriptor. A null descriptor means
            // CreateExpandStep2 found no mapping, and the index is skipped in both phases.
            final String pAttributeTo = (String) iLateTo.get(countAttrTo);
            final relAttribute pAttribute = (relAttribute)m_Attributes.get(countAttrTo);
            if (null != pAttribute)
            {
                if (relList.size() > 0)
                {
                        _logger.trace("Input rels block");
                        
                        // navAttr is set only for Unicorn relation classes, so only those can take
                        // the rel-end route.
                        final String AttrName = ((relAttributeImpl)pAttribute).getNavAttr();
                        
                        // We must find the attribute name on the candidate nodes
                    
                        if ( "fromrel".equals(AttrName) || "frommid".equals(AttrName) || "tomid".equals(AttrName) || "torel".equals(AttrName) )
                        {
                            // Rel-end navigation: target ids are read now from the input
                            // relationships, and the targets themselves are fetched in the second
                            // phase with rel_select.
                            needs_RELMID = true;
                            
                            String attrnamefin = AttrName;
                            // For frommid and tomid, the M1 name of the late-to type narrows the
                            // select. With "tomid" and an M1 name X the select becomes
                            // "tomid[X].id". A null or empty name leaves "tomid.id", and fromrel
                            // and torel are never narrowed.
                            final String medPLMName = IPLMDicoServices.PLMType2M1Type(iContext, pAttributeTo);
                                
                            if ( ("frommid".equals(AttrName))|| ("tomid".equals(AttrName)) )
                                if((medPLMName!=null) && (medPLMName.length()>0))
                                    attrnamefin += "[" + medPLMName + "]";
                            
                            final String attrvaluefrom = attrnamefin + ".id";
                            // The map returned by owner.spec.map() is used as a lookup from PLM
                            // type name to a list of extra select expressions, and it is written
                            // to when an entry is found on an ancestor.
                            final Map _behaviorMap = owner.spec.map();
                            
                                // Each identity select is added only if missing, so rel_select
                                // gets no duplicates when several attributes are processed.
                                if (!rel_select.contains("type"))
                                    rel_select.add("type");
                                if (!rel_select.contains("interface"))
                                    rel_select.add("interface");
                                if (!rel_select.contains("physicalid"))
                                    rel_select.add("physicalid");
                                if (!rel_select.contains("logicalid"))
                                    rel_select.add("logicalid");
                                if (!rel_select.contains("majorid"))
                                    rel_select.add("majorid");

                                // The dictionary type of the M1 name is looked up before the
                                // once-per-type check, because midGetter below uses it for every
                                // attribute.
                                IPLMDictionaryEntityAdapter t = 
                                    IPLMDicoServices.M1Type2DicoType(iContext, medPLMName, true, 2);
                                
                                // Behaviour selects are resolved once per M1 type across all
                                // attributes.
                                if (!rel_btypeworkdone.contains(medPLMName))
                                {
                                    rel_btypeworkdone.add(medPLMName);
                                    List localBehaviorArray = null; // Allocated array 
                                    
                                    String currentBasePLMName = null;           
                                    
                                    if (null != t)
                                        currentBasePLMName = t.getPLMType(iContext);
                                    
                                    //does it already exist in our cache directly?
                                    //if not continue to top
                                    //if found a value, put it in our cache for reuse
                                    while (null != t)
                                    {
                                        // Climbs from the type through its parents until the
                                        // behaviour map has an entry. If only a grandparent P has
                                        // one, the loop stops at P, and P's list is also stored
                                        // under the base type's name, so a later lookup of that
                                        // type matches at once.
                                        String _currentKey = t.getPLMType(iContext);
                                        localBehaviorArray = (List)_behaviorMap.get(_currentKey);
                                        if (null == localBehaviorArray)
                                        {
                                            // Move to parent
                                            t = t.getParentType(iContext);
                                        }
                                        else
                                        {
                                        	if (!_currentKey.equalsIgnoreCase(currentBasePLMName))// We must appends the behavior
                                            {
                                                _behaviorMap.put(currentBasePLMName, _behaviorMap.get(_currentKey));
                                            }
                                            
                                            // We have found the behaviour
                                            break;
                                        }
                                    }
                                    
                                    // Each behaviour entry is a select expression, added to
                                    // rel_select unless already there. If no type in the chain has
                                    // an entry, nothing is added.
                                    if (null != localBehaviorArray)
                                    {
                                        final Iterator it = localBehaviorArray.iterator();
                                        while (it.hasNext())
                                        {
                                            String _a = (String) it.next();
                                            if ( !rel_select.contains(_a) )
                                                rel_select.add(_a);
                                        }
                                    }
                                }
                                
                                // Re-reads the input rels so as to get the navigated ids
                                final Map relByName = new HashMap();
                                // The input relationships are read again by name, selecting only
                                // id and the navigation select. relByName starts with null for
                                // each distinct name, and the fetched results replace those
                                // entries.
                                for (Iterator it_inputRels = relList.iterator(); it_inputRels.hasNext();)
                                {
                                    relByName.put(((RelationshipWithSelect)((ENOVDrivenExpandNode)it_inputRels.next()).GetObject()).getName(), null);
                                }
                                // Only distinct names are kept, so two nodes on the same
                                // relationship cause a single read.
                                final String[] relNames = (String[])relByName.keySet().toArray(new String[0]);
                                final int N_relNames = relNames.length;
                                final StringList id_select = new StringList();
                                id_select.add("id");
                                id_select.add(attrvaluefrom);
                                // Batches of QUOTA names: with 130 names the fetches cover indexes
                                // 0 to 59, 60 to 119 and 120 to 129.
                                for (int i = 0; i < N_relNames; i += QUOTA)
                                {
                                    final RelationshipWithSelectList partial_rels = Relationship.getSelectRelationshipData(iContext, Arrays.copyOfRange(relNames, i, Math.min(i + QUOTA, N_relNames)), id_select);
                                    if (null != partial_rels)
                                    {
                                        for (Iterator it_rel = partial_rels.iterator(); it_rel.hasNext();)
                                        {
                                            final RelationshipWithSelect relwiths = (RelationshipWithSelect)it_rel.next();
                                            relByName.put(relwiths.getName(), relwiths);
                                        }
                                    }
                                }
                                
                                SelectDataGetterForRelationship midGetter = null;
                                // For frommid and tomid, values are read through midGetter, built
                                // from the dictionary type and the prefix and suffix of the
                                // bracketed select. Other attributes read the plain select.
                                if ("frommid".equals(AttrName) || "tomid".equals(AttrName))
                                {
                                    midGetter = new SelectDataGetterForRelationship(iContext, t, AttrName + "[", "].id");
                                }
                                
                                for (Iterator it_inputRels = relList.iterator(); it_inputRels.hasNext();)
                                {
                                    final ENOVDrivenExpandNode currentNode = (ENOVDrivenExpandNode)it_inputRels.next();
                                    RelationshipWithSelect relwiths = (RelationshipWithSelect)currentNode.GetObject();
                                    // Every input name was put into relByName, so this picks the
                                    // re-read relationship. It is null when the batch did not
                                    // return it, and then the node contributes no ids.
                                    if (relByName.containsKey(relwiths.getName()))
                                    {
                                        relwiths = (RelationshipWithSelect)relByName.get(relwiths.getName());
                                    }
                                    
                                    StringList attrvaluel = null;
                                    if (null != relwiths)
                                    {
                                        if (midGetter != null)
                                            attrvaluel = midGetter.get(relwiths);
                                        else
                                            attrvaluel = MatrixPLMQL.getSelectDataList(attrvaluefrom, relwiths);
                                    }
                                    
                                    if ((null != attrvaluel) && (attrvaluel.size() > 0))
                                    {
                                        for (Iterator it_id = attrvaluel.iterator(); it_id.hasNext();)
                                        {
                                            final String attrvalueid = (String)it_id.next();
                                            
                                        	// Each non-empty id maps to the list of input nodes
                                        	// that reached it, so a target reached from two
                                        	// relationships gets both nodes as parents.
                                        	if (attrvalueid.length() > 0)
                                            {
                                                List localNodeCharges = null;
                                                if (rel_map.containsKey(attrvalueid))
                                                {
                                                    // fOUND
                                                    localNodeCharges = (List)rel_map.get(attrvalueid);
                                                    localNodeCharges.add(currentNode);
                                                }
                                                else
                                                {
                                                    localNodeCharges = new ArrayList();    
                                                    localNodeCharges.add(currentNode);
                                                    rel_map.put(attrvalueid, localNodeCharges);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        else
                        {
                            // Object-end navigation, also taken by mapped relations whose navAttr
                            // is empty: the opposite end of each input relationship is recorded
                            // now and fetched in the second phase with bus_select.
                            needs_FROM = true; 
                        
                            // Candidate Obj1 <- Rel(AttrName) -> Obj2
                            // We need to enhance the data selection so as to retrieve Obj2 associated attributes
                            final String attrvalue = pAttribute.getTo() ? "from.id" : "to.id";
                            final String attrvaluefrom = pAttribute.getTo() ? "from.type" : "to.type";
                            String btype = "";

                            final Map _behaviorMap = owner.spec.map();
                            
                            for (Iterator it_inputRels = relList.iterator(); it_inputRels.hasNext();)
                            {
                                final ENOVDrivenExpandNode currentNode = (ENOVDrivenExpandNode)it_inputRels.next();
                                final RelationshipWithSelect relwiths = (RelationshipWithSelect)currentNode.GetObject();
                                
                                // 1) Computes a list of BOs
                                {
                                    final StringList attrvaluel = MatrixPLMQL.getSelectDataList(attrvalue, relwiths);
                                    
                        		
                                     if ((null != attrvaluel) && (attrvaluel.size() > 0))
                                     {
                                         for (Iterator it_id = attrvaluel.iterator(); it_id.hasNext();)
                                         {
                                             final String attrvalueid = (String)it_id.next();
                                             
                                         	// A node is added to an id's list only once, so a
                                         	// relationship that lists the same end twice still
                                         	// gives one parent entry.
                                         	if (null != attrvalueid && attrvalueid.length() > 0)
                                            {
                                                List valuLinkedRelOfNodeList = null;
                                                if (bus_map.containsKey(attrvalueid))
                                                {
                                                    // fOUND
                                                    valuLinkedRelOfNodeList = (List)bus_map.get(attrvalueid);  
                                                    if ((null != valuLinkedRelOfNodeList) && (!valuLinkedRelOfNodeList.contains(currentNode)))
                                                    { valuLinkedRelOfNodeList.add(currentNode); }
                                                }
                                                else
                                                {
                                                    valuLinkedRelOfNodeList = new ArrayList();    
                                                    valuLinkedRelOfNodeList.add(currentNode);
                                                    bus_map.put(attrvalueid, valuLinkedRelOfNodeList);
                                                }
                                            }
                                         }
                                     }
                                }

                                // 2) Identifies candidate BO behaviours
        						// Identify the behavior (Attributed list)
                                btype = MatrixPLMQL.getSelectData(attrvaluefrom, relwiths);
        						if( (btype.length() > 0) && (!rel_REP_btypeworkdone.contains(btype)) )     
                                {
                                    rel_REP_btypeworkdone.add(btype);
                                    List localBehaviorArray = null; // Allocated array 
                            		
                                    // Same parent walk and caching as in the rel-end branch,
                                    // starting from the end's M1 type.
                                    IPLMDictionaryEntityAdapter t2 = IPLMDicoServices.M1Type2DicoType(iContext, btype, false, 2); 
                                    
                                    String currentBasePLMName = null;
                                    
        							if (null != t2)
                                        currentBasePLMName = t2.getPLMType(iContext);
                                    
        							//does it already exist in our cache directly?
        							//if not continue to top
        							//if found a value, put it in our cache for reuse
                                    while (null != t2)
                                    {
                                        final String _currentKey = t2.getPLMType(iContext);
                                        
                                        localBehaviorArray = (List)_behaviorMap.get(_currentKey);
                                        if (null == localBehaviorArray)
                                        {
                                            // Move to parent
                                            t2 = t2.getParentType(iContext);
                                        }
                                        else
                                        {
                                        	if (!_currentKey.equalsIgnoreCase(currentBasePLMName))// We must appends the behavior
                                            {
                                                _behaviorMap.put(currentBasePLMName, _behaviorMap.get(_currentKey));
                                            }
                                            
                                            // We have found the behaviour
                                            break;
                                        }
                                    }
                                    
                                    // update our select lists for this type, if not already done
                                    if (null != currentBasePLMName && 
                                        IPLMDicoServices.isAKindOf(iContext, currentBasePLMName, "PLMCORE/PLMCoreRepReference"))
                                    {
                                        // Representation references also need V_isOnceInstantiable
                                        // and minororder, which the second phase uses to choose
                                        // the version that matches the from object.
                                        if (!bus_select.contains("attribute[PLMCoreRepReference.V_isOnceInstantiable]"))
                                            bus_select.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
                                        if (!bus_select.contains("minororder"))
                                            bus_select.add("minororder");
                                    }
                                    if (null != localBehaviorArray)
                                    {
                                        final Iterator it = localBehaviorArray.iterator();
                                        while (it.hasNext())
                                        {
                                            final String _a = (String) it.next();
                                            if ( !bus_select.contains(_a) )
                                                bus_select.add(_a);
                                        }
                                    }
                                }
                            }
                        }
                }

                // 	
                // #1.2 - OF #1.1
                // 	
                // Input business objects: expands through the relationship
                //    
                if (boList.size() > 0)
                {
                    // Input business objects are expanded at once for every attribute index,
                    // whether or not the relationship branch above ran.
                    _logger.trace("Input BOs block");
                    List search_relob_prepare_latato;
                    // The late-to list is passed as a restriction only for relations that are
                    // neither Unicorn classes nor mapped on a PLM type; otherwise null is passed.
                    if (!pAttribute.isUnicornRelationClass() && !PLMDicoServices.isRelMappedOnPLMType(iContext, pAttribute.getName()))
                    {
                        search_relob_prepare_latato = iLateTo;
                    }
                    else
                    {
                        search_relob_prepare_latato = null;
                    }
                    // A new set is handed to ReadObjects2 for each attribute and is not read here
                    // afterwards.
                    final Set tmp = new HashSet(boList.size());
                    final Map objs_tochildNodes_rel_list_mmap_relwith = 
                        ENOVDrivenExpandServices.ReadObjects2(
                                this, 
                                iContext, 
                                boList, 
                                minimal_fields,
                                search_relob_prepare_latato,
                                pAttribute.getName(),
                                pAttribute.isUnicornRelationClass(),
                                pAttribute.getTo(),
                                pAttribute.getFrom(),
                                true,
                        		 tmp,
                                attr_name_version);
                    // The result maps each reached relationship or object to the input object, or
                    // list of input objects, it was reached from. A single value is wrapped into a
                    // list below.
                    if (objs_tochildNodes_rel_list_mmap_relwith != null)
                    {
                        final Iterator it_tochildNodes_rel_list_mmap_relwith = objs_tochildNodes_rel_list_mmap_relwith.keySet().iterator();
                        while (it_tochildNodes_rel_list_mmap_relwith.hasNext())
                        {
                            // Keys may be relationships or business objects; each accepted key
                            // becomes the object of a new child node.
                            final ErrorObject current = (ErrorObject)it_tochildNodes_rel_list_mmap_relwith.next();
                            Sys.Assert(current != null);
                            // conditions to check this object for adding to the children
                            // latato is the string pattern for which it is searched
                            final String latato = lookForValidLateTo(iContext, current);
                            // A key with no valid late-to type, or a relationship that does not
                            // point to mapped types, gives no child.
                            if (null == latato)
                            { continue; }
                            if ((current instanceof RelationshipWithSelect)
                                    && !ENOVDrivenExpandServices.pointsToMappedTypes(iContext, (RelationshipWithSelect)current))
                            { continue; }
                            // value
                            Object value = objs_tochildNodes_rel_list_mmap_relwith.get(current);
                            Sys.Assert(value != null);
                            
                            // HANDLING OF MULTI-LATETO / MULTI-ARRAY
                            //
                            // Current = current ErrorObject one is examining
                            //
                            // A single object of RelationshipWithSelect or BusinessObjectWithSelect
                            // can match multiple entries of iLateTo
                            
                            // NEW PROCESSING
                            _logger.trace("NEW PROCESSING");
                            // Wrapping lets the loop below treat single and multiple values the
                            // same way.
                            if (!(value instanceof List))
                            {
                                _logger.debug("Current associated-value is a single object -> wrapping into a List");
                                final List wrap_value = new ArrayList(1);
                                wrap_value.add(value);
                                value = wrap_value;
                            }
                            Sys.Assert(value instanceof List);
                            for (Iterator it_list = ((List)value).iterator(); it_list.hasNext();)
                            {
                                final BusinessObjectWithSelect child_dest_bo = (BusinessObjectWithSelect)it_list.next();
                                final String _value_key = child_dest_bo.getObjectId();
                                // The id must be one of the input objects grouped in boMap, and
                                // every node that held it gets a child for the reached key.
                                final List _temp_nodes = (List)boMap.get(_value_key);
                                Sys.Assert(_temp_nodes != null);
                                Sys.Assert(_temp_nodes.size() >= 1);
                                for (Iterator it_child = _temp_nodes.iterator(); it_child.hasNext();)
                                {
                                    final ENOVDrivenExpandNode pNode = (ENOVDrivenExpandNode)it_child.next();
                                    
                                    final ENOVIDrivenExpandNode pChild = pNode.CreateChildNode(current, iLookForCompatibility);
                                    
                                    // A null child is reported as a cycle: a message goes to
                                    // standard error and expansion continues with the next node.
                                    if (null == pChild)
                                    {
                                        final String oInformation="Info: A cycle has been detected, continuing...";
                                        System.err.println(oInformation);
                                        continue;
                                    }
                                    Sys.Assert(null != pChild);
                                    nextLevelNodes.add(pChild);
                                }                       
                            }
                        }
                    }
                }
            }
            else
            {
                _logger.trace("pAttribute is null");
            }
        } // end for (int countAttrTo = 0; countAttrTo < N_relAttrTo; countAttrTo++) // #1
        
        // The second phase runs only when the first pass recorded rel-end or object-end targets;
        // input business objects alone need nothing more.
        if (needs_RELMID || needs_FROM)
        {
            final RelationshipWithSelectList objs_rel_attrrelprep = new RelationshipWithSelectList();
            final BusinessObjectWithSelectList objs_rel_attrrelprep_FROM = new BusinessObjectWithSelectList();
            
            // _bus_idList fixes the request order, which the object loop below uses to match
            // results back by position.
            final String[] _bus_idList = (String[])bus_map.keySet().toArray(new String[0]);
            
            // Relationship ends and object ends are each fetched when their flag is set.
            if (needs_RELMID)
            {
                // Relationships are fetched by the rel_map keys, in batches of QUOTA, with the
                // accumulated rel_select.
                final String[] rel_name_relwith = (String[])rel_map.keySet().toArray(new String[0]);
                final int N_rel_name_relwith = rel_name_relwith.length;

                for (int i = 0; i < N_rel_name_relwith; i += QUOTA)
                {
                    final String[] partial_rel_name_relwith = java.util.Arrays.copyOfRange(rel_name_relwith, i, Math.min(i + QUOTA, N_rel_name_relwith));
                    objs_rel_attrrelprep.addAll(Relationship.getSelectRelationshipData(iContext, partial_rel_name_relwith, rel_select));
                }
            }
            if (needs_FROM)
            {
                final int N_bus_idList = _bus_idList.length;

                for (int i = 0; i < N_bus_idList; i += QUOTA)
                {
                    final String[] partial_bus_idList = java.util.Arrays.copyOfRange(_bus_idList, i, Math.min(i + QUOTA, N_bus_idList));
                    // Objects are fetched by id with bus_select, which by now includes the
                    // behaviour and representation selects gathered in the first pass.
                    objs_rel_attrrelprep_FROM.addAll(BusinessObject.getSelectBusinessObjectData(iContext, partial_bus_idList, bus_select));
                }
            }
            
            // Each fetched item is tried against every attribute index, and creates children only
            // at indexes whose late-to type equals its own valid late-to type.
            for (int countAttrTo = 0; countAttrTo < N_relAttrTo; countAttrTo++)
            {
                final String latato2 = (String) iLateTo.get(countAttrTo);
                final relAttribute pAttribute = (relAttribute)m_Attributes.get(countAttrTo);
                
                // Null attributes are skipped here, as in the first loop.
                if (null == pAttribute)
                { continue; }
                // navAttr again decides whether this index uses the fetched relationships or the
                // fetched objects.
                final String AttrName = ((relAttributeImpl)pAttribute).getNavAttr();
                if ( ("fromrel".equals(AttrName)) || ("frommid".equals(AttrName)) || ("tomid".equals(AttrName)) || ("torel".equals(AttrName)) )
                {
                    // Instantiate
                    final RelationshipWithSelectItr itRelWithSelect = new RelationshipWithSelectItr(objs_rel_attrrelprep);
                    while(itRelWithSelect.next())
                    {
                        // rel_map is keyed by the strings sent as names to the batched fetch, so
                        // each returned relationship is matched back through getName().
                        final RelationshipWithSelect relwiths = itRelWithSelect.obj();
                        
                        // There exist entries for associated data into rel_map?
                        
                        final List _rel_map_candidate_nodeList = (List)rel_map.get(relwiths.getName());
                        if ((_rel_map_candidate_nodeList != null) && (_rel_map_candidate_nodeList.size() > 0))
                        {
                            // A relationship with no valid late-to type, or one whose type belongs
                            // to another index, is left for the matching index or ignored.
                            final String latato = lookForValidLateTo(iContext, relwiths);
                            if (null != latato)
                            {
                                if (latato2.equals(latato))
                                {
                                    // It belongs to our range! Go on
                                    for (Iterator it_1 = _rel_map_candidate_nodeList.iterator(); it_1.hasNext();)
                                    {
                                        final ENOVDrivenExpandNode pNode = (ENOVDrivenExpandNode)it_1.next();
                                        // At this point, your typed hierarchy node knows its child!
                                        final ENOVIDrivenExpandNode pChild = 
                                            (ENOVIDrivenExpandNode)pNode.CreateChildNode(relwiths, iLookForCompatibility);
                                        
                                        if (null == pChild)
                                        {
                                            final String oInformation="Info: A cycle has been detected, continuing...";
                                            System.err.println(oInformation);
                                            continue;
                                        }
                                        nextLevelNodes.add(pChild);
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Instantiate
                    final String attrvalue = pAttribute.getTo() ? "from.type" : "to.type";
                    // attrvalue follows the first phase: from.type when getTo is true, else
                    // to.type, read from each candidate relationship.
                    final BusinessObjectWithSelectItr itRelWithSelect = new BusinessObjectWithSelectItr(objs_rel_attrrelprep_FROM);
                    int _idx_bus = -1;
                    // The objects come back in the order of _bus_idList: _idx_bus is the index of the current one.
                    while(itRelWithSelect.next())
                    {
                        _idx_bus++;
                        BusinessObjectWithSelect busObjWithSelect = itRelWithSelect.obj();
                        // A null entry still advances _idx_bus, which keeps the position aligned
                        // with _bus_idList.
                        if (null == busObjWithSelect)
                        { continue; }
                        
                        // There exist entries for associated data into bus_map?
                        
                        List _rel_map_candidate_nodeList = (List)bus_map.get(busObjWithSelect.getName());
                        if (null == _rel_map_candidate_nodeList)
                        {
                            // Falls back on the id requested at this position
                            _rel_map_candidate_nodeList = (List)bus_map.get(_bus_idList[_idx_bus]);
                        }
                        if ((_rel_map_candidate_nodeList != null) && (_rel_map_candidate_nodeList.size() > 0))
                        {
                            // Only objects whose valid late-to type equals this index's type are
                            // attached, once for every relationship node recorded for them.
                            final String latato = lookForValidLateTo(iContext, busObjWithSelect);
                            if ((null != latato) && latato2.equals(latato))
                            {
                                // It belongs to our range! Go on
                                for (Iterator it_1 = _rel_map_candidate_nodeList.iterator(); it_1.hasNext();)
                                {
                                    final ENOVDrivenExpandNode pNode = (ENOVDrivenExpandNode)it_1.next();

                                    //GetObject returns ErrorObject.  In our case, it is a relationship.
                                    final RelationshipWithSelect objrel = (RelationshipWithSelect)pNode.GetObject();
                                    //get the object's type
                                    final String objrelType = MatrixPLMQL.getSelectData(attrvalue, objrel);
                                    //get the logical name
                                    final String themTypeVplm = PLMDicoServices.M1Type2PLMType(iContext, objrelType);

                                    // Once-instantiable representation: looks for the version matching the minor order of the 'from' object
                                    if ((null != themTypeVplm) &&
                                            IPLMDicoServices.isAKindOf(iContext, themTypeVplm, "PLMCORE/PLMCoreRepReference") 
                                            && busObjWithSelect.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]").equalsIgnoreCase("true")) {
                                              
                                    	  // minOrder is the reached object's minor order;
                                    	  // currentminorOrder belongs to the relationship's from
                                    	  // object, read by from.id. If the reached order is 2 and
                                    	  // the from object's is 3, a query looks for the same
                                    	  // majorid with minororder 3. With equal orders, or when
                                    	  // the read does not return exactly one object, the
                                    	  // reached object is kept.
                                    	  String minOrder = busObjWithSelect.getSelectData("minororder");
                                          String majorId = busObjWithSelect.getSelectData("majorid");
                                          String fromId = objrel.getSelectData("from.id");
                                          String[] tmp2 = new String[1];
                                          tmp2[0] = fromId;
                                          BusinessObjectWithSelectList pb = BusinessObject.getSelectBusinessObjectData(iContext, tmp2, bus_select);
                                          if(pb.size()==1){
                                              BusinessObjectWithSelect current = (BusinessObjectWithSelect)pb.getElement(0);
                                              String currentminorOrder =  current.getSelectData("minororder") ;
                                              if(!minOrder.equals( currentminorOrder )){
                                              // The query is limited to the M1 type of the
                                              // relationship end and to the vaults chosen for the
                                              // dictionary name of its PLM type.
                                              Query _query = new Query();
                                              _query.setBusinessObjectType (objrelType); 
                                              _query.setWhereExpression("majorid == '" + majorId + "' AND minororder == '" + currentminorOrder +"'");
                                              _query.setVaultPattern(ChooserServices.getQueryVaults(iContext, IPLMDicoServices.PLMType2DicoType(iContext, themTypeVplm).getName(iContext)));
                                              
                                              BusinessObjectWithSelect _attemptfound = null;
                                              
                                              QueryIterator _queryItr = null;
                                              try
                                              {
                                                  // Only the first hit is used. It replaces
                                                  // busObjWithSelect, so the remaining candidate nodes
                                                  // of this object in this loop also get the
                                                  // replacement. The query and the iterator are closed
                                                  // in finally, even when reading fails.
                                                  _queryItr = _query.getIterator(iContext, bus_select, (short)0);
                                                  if ((_queryItr != null) && _queryItr.hasNext())
                                                  { 
                                                      _attemptfound = (BusinessObjectWithSelect)_queryItr.next(); 
                                                      busObjWithSelect = _attemptfound;
                                                  }
                                              }
                                              finally
                                              {
                                                  _query.close(iContext);
                                                  if (null != _queryItr)
                                                  { _queryItr.close(); }
                                              }
                                              
                                          }
                                          }
                                     }
                                    
                                    // At this point, your typed hierarchy node knows its child!
                                    final ENOVIDrivenExpandNode pChild = 
                                        (ENOVIDrivenExpandNode)pNode.CreateChildNode(busObjWithSelect, iLookForCompatibility);
                                    
                                    // As in the other branches, a null child is reported as a
                                    // cycle and skipped.
                                    if (null == pChild)
                                    {
                                        final String oInformation="Info: A cycle has been detected, continuing...";
                                        System.err.println(oInformation);
                                        continue;
                                    }
                                    nextLevelNodes.add(pChild);
                                }
                            }
                        }
                    }
                }
            }
        }
        // end if (needs_RELMID || needs_FROM) 
                                
        // Final process: removes invalid entries from nextLevelNodes
        if (_logger.isTraceEnabled()) 
        {
            // Trace-only dump of each child's object before filtering.
            _logger.trace("Dumping the nextLevelNodes that this Process() step produces (before DeleteInvalidNodes2):");
            final int _nNodes = nextLevelNodes.size();
            for (int i = 0; i < _nNodes; i++)
            { 
                final ENOVDrivenExpandNode pNode = (ENOVDrivenExpandNode)nextLevelNodes.get(i);
                _logger.trace("nextLevelNode[{}/{}].targetId=", i + 1, _nNodes);
                Sys.Assert(pNode != null);
                
                final ErrorObject current = pNode.GetObject();
                _logger.trace("={} ({})", current.getName(), current.getClass().getName());
            }
        }
        
        // Filtering runs once over the combined children of both phases, on nextLevelNodes itself,
        // which is then returned.
        ENOVDrivenExpandServices.DeleteInvalidNodes2(iFilter, nextLevelNodes);
        
        return nextLevelNodes;
   }
   
    /**
     * Descriptors aligned with the late-to list; each entry is a relAttributeImpl or null.
     */
    private final List m_Attributes;
    private static final XLogger _logger = XLoggerFactory.getXLogger(ENOVDrivenExpandStepSimple.class);
   
    // INNER TYPE ENOVDrivenExpandStepSimple.relAttribute
    private static abstract class relAttribute
    {
        /**
         * name holds the physical relationship name for mapped relations, or the M1 type for
         * Unicorn relation classes.
         */
        public relAttribute(String iName, boolean iIsUnicornRelationClass)
        {
            name = iName;
            isUnicornRelationClass = iIsUnicornRelationClass;
        }
        /**
         * CreateExpandStep2 always sets getTo and getFrom as opposites.
         */
        public abstract boolean getTo();
        public abstract boolean getFrom();
        public String getName()
        { return name; }
        
        public boolean isUnicornRelationClass()
        { return isUnicornRelationClass; }
        
        private final String name;
        private final boolean isUnicornRelationClass;
    }
    private static final class relAttributeImpl extends relAttribute
    {
        /**
         * rel keeps the defined relation for mapped relations and is null for Unicorn classes.
         * navAttr keeps the original attribute name only for Unicorn classes and is empty
         * otherwise.
         */
        public relAttributeImpl(final String iName, boolean isUnicornRelationClass, final IVPLMCoreDictionaryDefinedRelation iDefinedRel, final boolean iTo, final boolean iFrom, final String navAttr)
        {
            super(iName, isUnicornRelationClass);
            rel = iDefinedRel;
            this.to = iTo;
            this.from = iFrom;
            this.navAttr = navAttr;
        }
        
        // impl.
        public boolean getTo()
        { return to; }
        // impl.
        public boolean getFrom()
        { return from; }
        public String getNavAttr()
        { return navAttr; }

        public final IVPLMCoreDictionaryDefinedRelation rel;
        private final boolean to;
        private final boolean from;
        private final String navAttr;
    }
    //
    // <-- INNER TYPE ENOVDrivenExpandStepSimple.relAttribute
    
    private static final String humanReadableDirection(int iDir)
    {
        // Used only for trace output; any value outside 0 to 3 prints Unknown.
        return (iDir == 0 ? "FROM_TO" : (iDir == 1 ? "TO_FROM" : (iDir == 2 ? "FROM" : (iDir == 3 ? "TO" : "Unknown"))));
    }
    
    // Maximum number of ids per batched select
    private static final int QUOTA = 60;

    // impl
    public void accept(ENOVIDrivenExpandStepVisitor instance)
    { instance.visit(this); }
}
