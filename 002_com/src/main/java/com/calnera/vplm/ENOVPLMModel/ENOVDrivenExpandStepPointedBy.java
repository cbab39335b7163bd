/*
 * Navigates from input nodes to the objects whose semantic relations point at them, limited to the
 * destination types and owner attributes given when the step is created. CreateExpandStep checks
 * the inputs and pairs each destination type with its attribute into a hint. Process fixes the
 * relation-loading options once, then delegates to Run2, which splits the nodes by whether they
 * carry a context. In-context nodes are queried one at a time for matching paths, while
 * context-free nodes go through a single batched query. Both result sets pass through
 * BuildChildrenNodes to become child nodes before the caller's filter prunes them.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ActiveContextProperties;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.StringUtil;
import com.calnera.vplm.SemanticRelation.ENOVLinkIterator;
import com.calnera.vplm.SemanticRelation.ENOVLinkList;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class ENOVDrivenExpandStepPointedBy extends ENOVDrivenExpandStepAdapter
{
    private static final XLogger _logger = XLoggerFactory.getXLogger(ENOVDrivenExpandStepPointedBy.class.getName());

    /**
     * One "LateTo::Attr" string per destination type, built in CreateExpandStep and passed as
     * owner-attribute hints to both relation queries in Run2.
     */
    private final StringList m_OwnerAttrHints;
    /**
     * Relation filter criteria handed unchanged to both the per-context query and the batched
     * query in Run2.
     */
    private final ListOfSRFilterCriteria m_SRFilters;
    /**
     * Created on the first Process call and then reused, so the SlimSR and LightSR flags of that
     * first request decide the options for every later call on this step instance.
     */
    private SROptions _SROptions = null;
    /**
     * Sent only to the batched query for context-free nodes; the per-context matching-path query
     * does not take it.
     */
    private final String m_navigationCriterion;

    // ===========================================================================================================
    // CONSTRUCTOR
    // ===========================================================================================================

    private ENOVDrivenExpandStepPointedBy(ENOVDrivenExpandEngine engine, String LateFrom, StringList LateTo, StringList OwnerAttrHints, ListOfSRFilterCriteria srFilters, final String navigationCriterion)
    {
        super(engine, LateFrom, LateTo);
        m_OwnerAttrHints = StringUtil.duplicate(OwnerAttrHints);
        m_SRFilters = new ListOfSRFilterCriteria(srFilters);
        m_navigationCriterion = navigationCriterion;
    }

    // ===========================================================================================================
    // CREATION
    // ===========================================================================================================

    public static ENOVIDrivenExpandStep CreateExpandStep(ENOVDrivenExpandEngine engine, final Context context, String LateFrom, StringList LateTo, StringList Attr, ListOfSRFilterCriteria srFilters, final String navigationCriterion)
    {
        _logger.entry("ENOVDrivenExpandStepPointedBy::CreateExpandStep(LateFrom={}; LateTo={}; Attributes={})", LateFrom, LateTo, Attr);

        final int sz = LateTo.size();
        final int attrSize = Attr.size();
        if (0 == LateFrom.length())
        {
            throw new IllegalArgumentException("Problem: Invalid input parameter.");
        }
        if (0 == sz)
        {
            throw new IllegalArgumentException("Problem: No destination late has been specified");
        }
        // Hints are built by index, so each destination type needs exactly one attribute; with
        // unequal sizes the pairing loop would misalign or run past the shorter list.
        if (sz != attrSize)
        {
            throw new IllegalArgumentException("Problem: Invalid count of Attr / LateTo.");
        }

        StringList hintList = new StringList();
        for (int i = 0; i < attrSize; ++i)
        {
            // For example, LateTo [A, B] with Attr [x, y] yields the hints A::x and B::y, in the
            // same order as the destination types.
            final String attrHint = LateTo.get(i) + "::" + Attr.get(i);
            hintList.add(attrHint);
        }

        final ENOVIDrivenExpandStep newStep = new ENOVDrivenExpandStepPointedBy(engine, LateFrom, LateTo, hintList, srFilters, navigationCriterion);
        return newStep;
    }

    /* (non-Javadoc)
     * @see com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandStepAdapter#Process(matrix.db.Context, java.util.List, com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandFilter, boolean, java.util.Properties, java.lang.StringBuffer)
     */
    @Override
    public List Process(final Context context, final List nodes, final ENOVIDrivenExpandFilter filter, final boolean nlsActive, final Properties request, final StringBuffer wrongTypes) throws MatrixException
    {
        // Options depend on the request, which is only available here and not at creation time.
        if (null == _SROptions)
        {
            _SROptions = new SROptions(context);
            // The two flags are independent; if both are active, the options skip status
            // computation and private data and also load the sync stamp.
            if (ActiveContextProperties.isActive(request, "SlimSR"))
            {
                _SROptions._NoComputeStatus = true;
                _SROptions._NoPrivateData = true;
            }
            if (ActiveContextProperties.isActive(request, "LightSR"))
            {
                _SROptions._NoComputeStatus = true;
                _SROptions._LoadSyncStamp = true;
            }
        }

        List retval = new ArrayList();

        final int sz = nodes.size();
        _logger.trace("ENOVDrivenExpandStepPointedBy::Process ({} nodes)", sz);
        // An empty input returns an empty list without running any query or applying the filter.
        if (0 == sz)
        {
            return retval;
        }

        final List listLateFrom = GetLateFrom();
        _logger.trace("ListLateFrom={}",listLateFrom);
        // A pointed-by step navigates from exactly one source type, even though Run2 accepts and
        // iterates a list of them.
        Sys.Assert(1 == listLateFrom.size());
        final List listLateTo = GetLateTo();
        _logger.trace("Starting with ListLateTo={}",listLateTo);
        m_OwnerAttrHints.size();
        Sys.Assert(listLateTo.size() > 0);

        _logger.trace("ENOVDrivenExpandStepPointedBy::Run2({} nodes) + ListLateFrom={} + ListLateTo={}", sz, listLateFrom, listLateTo);
        retval = Run2(context, nodes, listLateFrom, listLateTo, nlsActive, request, wrongTypes);
        // The caller's filter prunes children only after the in-context and context-free results
        // have been merged by Run2.
        ENOVDrivenExpandServices.DeleteInvalidNodes2(filter, retval);

        return retval;
    }

    /**
     * Turns each link of a query result into a child of parentNode and appends it to
     * nextLevelNodes2. A link is skipped when its main relation has no path elements, when its
     * owner matches no destination type according to lookForValidLateTo, or when node creation
     * returns null.
     */
    private void BuildChildrenNodes(final Context context, final ENOVDrivenExpandNode parentNode, final List nextLevelNodes2, final ENOVLinkList thisLevelLinks,
                                    final boolean nlsActive, final Properties request) throws MatrixException
    {
        final int links = (null == thisLevelLinks) ? 0 : thisLevelLinks.Size();
        _logger.trace("ENOVDrivenExpandStepPointedBy::BuildChildrenNodes({} Links)", links);
        final ENOVLinkIterator it = thisLevelLinks.GetIterator();

        while (it.Next())
        {
            // The iterator yields generic items; the cast exposes Owner and getMainSR, which the
            // checks below need.
            final ENOVLinkListImpl.ILinkItem currentLink = (ENOVLinkListImpl.ILinkItem) it.Current();

            final ErrorObject obj = currentLink.Owner();
            Sys.Assert(null != obj);
            final List vecPath = currentLink.getMainSR().getPathElements();
            ENOVIDrivenExpandNode newNode = null;

            if ((null != vecPath) && !vecPath.isEmpty())
            {
                final int num = vecPath.size();
                _logger.trace("Path contains {} elements.", num);

                // The owner is the object pointing at the parent, so it is the one tested against
                // the destination types.
                if (null == lookForValidLateTo(context, obj))
                {
                    _logger.trace("Target Type is invalid, link is ignored.");
                    continue;
                }

                    {
                        _logger.trace("Creating child node...");
                        Object nodeObject = null;

                        if(ActiveFeatures.isProtoPBV || ActiveContextProperties.isActive(request, "IntercalaryRelationships"))
                        {
                            newNode = parentNode.CreateChildRelationNode(obj, currentLink, nlsActive);
                        }
                        else
                        {
                            newNode = parentNode.CreateChildRelationNode(obj, currentLink, nlsActive);

                        }

                    }

                    // A null child means the node could not be built for this link, so the link
                    // contributes nothing to the next level.
                    if (null == newNode)
                    {
                        continue;
                    }

                    nextLevelNodes2.add(newNode);
                    continue;
            }
            else
            {
                _logger.trace("Empty path -> link is ignored.");
            }
        }
    }

    // ===========================================================================================================
    // Run2 - ALLOW TO MANAGE INPUT NODES WITH NO CONTEXT !!!
    // ===========================================================================================================

    private List Run2(final Context ctx,
                      final List thisLevelNodes,
                      final List<String> ListLateFrom,
                      final List<String> ListLateTo,
                      final boolean nlsActive,
                      final Properties request,
                      final StringBuffer wrongTypes) throws MatrixException
    {
        // Children of in-context nodes come first in the result, followed by children of
        // context-free nodes; both are collected into listofFilteredObjectsWithContext.
        final int sz = thisLevelNodes.size();
        _logger.trace("ENOVDrivenExpandStepPointedBy::Run2({} nodes) ListLateFrom={} ListLateTo={}", sz, ListLateFrom, ListLateTo);
        List nextLevelNodes = null;

        // A new SROptions is built on every call, from the cached options when present, so
        // setNavigateOptim below is applied to this call's object and not to _SROptions itself.
        SROptions slimOptions = null;
        if (null != _SROptions)
        {
            slimOptions = new SROptions(_SROptions);
        }
        else
        {
            slimOptions = new SROptions(ctx);
        }

        // Intercalary objects are kept when the prototype feature or the IntercalaryRelationships
        // request flag is on; otherwise navigation is optimised to skip them.
        if(ActiveFeatures.isProtoPBV || ActiveContextProperties.isActive(request, "IntercalaryRelationships"))
        {
            // intercalary relationships are kept
        }
        else
        {
            slimOptions.setNavigateOptim(); // no intercalary objects
        }

        // ____________________________________________________________
        //
        // PRELIMINARY: INFINITE LOOP DEFENSE
        // ____________________________________________________________
        final List listOfAllNodesWithContext = new ArrayList(sz);
        final List otherNodes = new ArrayList(sz);
        {
            int i = 0;

            // PRELIMINARY: "infinite" loop defense
            for (i = 0; i < sz; i++)
            {
                final ENOVIDrivenExpandNode currentNodeBase = (ENOVIDrivenExpandNode) thisLevelNodes.get(i);
                final ENOVDrivenExpandNode currentNode = (ENOVDrivenExpandNode) currentNodeBase;
                // When the inherited loop detector is present, a node it has already registered is
                // dropped before any query, which stops cycles in the relation graph from
                // expanding forever.
                if (null != m_infLoopProc)
                {
                    // The infinite loop detector is activated
                    // the node is ignored if seen twice
                    if ((m_infLoopProc.testAndRegister(currentNodeBase)))
                    {
                        continue;
                    }
                }
                final List currentContext = currentNode.GetContext();

                // A null or empty context sends the node to the batched query; any non-empty
                // context is resolved through matching paths instead.
                if (null != currentContext && currentContext.size() > 0)
                {
                    listOfAllNodesWithContext.add(currentNodeBase);
                }
                else
                {
                    otherNodes.add(currentNodeBase);
                }
            }
        }


        List listofFilteredObjectsWithContext = new ArrayList();
        {
            // ____________________________________________________________
            //
            // PROCESSING OF ALL NODES WITH CONTEXT
            // ____________________________________________________________
            final int numNodes = listOfAllNodesWithContext.size();
            _logger.trace("Info: Managing {} In-Context nodes.", numNodes);
            if (numNodes > 0)
            {
                // Source types the dictionary reports as unicorn are noted in wrongTypes for
                // in-context navigation, but processing of the in-context nodes still continues.
                for(String from : ListLateFrom) {
                    if(IPLMDicoServices.isUnicorn(ctx, from) && null != wrongTypes) {
                        wrongTypes.append("In-Context / Wrong input type : " + from);
                    }
                }

                int i = 0;

                for (i = 0; i < numNodes; i++)
                {
                    final ENOVDrivenExpandNode currentNode = (ENOVDrivenExpandNode) listOfAllNodesWithContext.get(i);
                    final List currentContext = currentNode.GetContext();
                    Sys.Assert(null != currentContext && currentContext.size() > 0);

                    final ENOVLinkList results2 = new ENOVLinkList();
                    {
                        // One query per node: the node's context, the hints and the filters select
                        // matching relation paths, which are written into results2.
                        SemanticRelation.GetMatchingPaths(ctx, 1, currentContext, m_OwnerAttrHints,  m_SRFilters, results2, owner.spec.map(), slimOptions);
                    }
                    // In-context children go straight into the list that Run2 returns.
                    BuildChildrenNodes(ctx, currentNode, listofFilteredObjectsWithContext, results2, nlsActive, request);
                }
            }


        }

        {
            // ____________________________________________________________
            //
            // PROCESSING OF ALL NODES WITH NO CONTEXT
            // ____________________________________________________________
            final int numNodes = otherNodes.size();
            _logger.trace("Info: Managing {} Out-Of-Context nodes.", numNodes);

            final List<ErrorObject> listOfAllObjectsWithNoContext = new ArrayList(sz);

            // for each node without context
            for (int i = 0; i < numNodes; i++) {
                final ENOVIDrivenExpandNode currentNodeBase = (ENOVIDrivenExpandNode) otherNodes.get(i);
                final ENOVDrivenExpandNode currentNode = (ENOVDrivenExpandNode) currentNodeBase;

                final List currentContext = currentNode.GetContext();
                Sys.Assert(null == currentContext || currentContext.isEmpty());

                final ErrorObject obj = currentNode.GetObject();
                Sys.Assert(null != obj);
                // Objects whose type matches no source type stay out of the batched query; their
                // nodes are still visited in the later loop and only get children if the map has
                // an entry under their name.
                final String lateFrom = lookForValidLateFrom(ctx, (ErrorObject) obj);
                if (null != lateFrom) {
                    final String objType = ((ErrorObject) obj).getName();
                    _logger.trace("Adding object without context {}", objType);
                    listOfAllObjectsWithNoContext.add(obj);
                }


            }

            {
                int i = 0;

                _logger.trace("Node   list contains {} objects.", otherNodes.size());
                _logger.trace("Object list contains {} objects.", listOfAllObjectsWithNoContext.size());
                // The batched query runs only when at least one object qualifies; otherwise
                // nextLevelNodes stays null and nothing is appended.
                if (listOfAllObjectsWithNoContext.size() > 0) {

                    _logger.trace("Input list contains {} objects.", listOfAllObjectsWithNoContext.size());

                    {
                        // A single call covers all context-free objects; the returned map is keyed
                        // by object name and holds an ENOVLinkList per name, as the lookup below
                        // expects.
                        final Map result = SemanticRelation.GetRelationshipsEndingWithUs(ctx, listOfAllObjectsWithNoContext, m_OwnerAttrHints, m_SRFilters, owner.spec.map(), slimOptions, m_navigationCriterion);
                        final Map resultMap = result;
                        _logger.trace("Output map contains {} entries.", resultMap.size());


                        nextLevelNodes = new ArrayList();

                        for (i = 0; i < numNodes; i++)
                        {
                            final ENOVIDrivenExpandNode currentNodeBase = (ENOVIDrivenExpandNode) otherNodes.get(i);
                            final ENOVDrivenExpandNode currentNode = (ENOVDrivenExpandNode) currentNodeBase;

                            final ErrorObject obj = currentNode.GetObject();
                            Sys.Assert(null != obj);

                            // The lookup uses getName, so nodes whose objects share a name receive
                            // children built from the same link list.
                            final String keyNameWithoutId = ((ErrorObject) obj).getName();

                            final ENOVLinkList subLinks = (ENOVLinkList) resultMap.get(keyNameWithoutId);

                            _logger.trace("map.get ({})={}", keyNameWithoutId, (subLinks == null ? "null" : subLinks.Size() + " relLink(s)"));

                            // No entry means no relation ending at this object was returned, so
                            // the node contributes no children.
                            if (null != subLinks)
                            {
                                BuildChildrenNodes(ctx, currentNode, nextLevelNodes, subLinks, nlsActive, request);
                            }
                            _logger.trace("nextLevelNodes2[{}/{}] contains {} elements.", i, numNodes, nextLevelNodes.size());
                        }

                        listofFilteredObjectsWithContext.addAll(nextLevelNodes);
                    }

                }

            }
        }

        return listofFilteredObjectsWithContext;
    }


    @Override
    public void accept(ENOVIDrivenExpandStepVisitor v)
    {
        // Double dispatch: the visitor's overload for this concrete step type is chosen.
        v.visit(this);
    }
}
