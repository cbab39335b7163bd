package com.calnera.ipml.commands.search;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLResultSet;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.CommonStatementImpl;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLInterface;
import com.calnera.ipml.commands.common.IPMLInterfaceAttributeFunction;
import com.calnera.ipml.commands.common.IPMLObjectVisitor;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.WExp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import matrix.util.MatrixException;

/**
 * SearchStatement class defines a search statement
 * @exclude
 */
public class SearchStatement extends CommonStatementImpl {
    /**
     * Name of the attribute appended to a non-empty order by list so that row order is fully
     * determined; it is matched against IPMLAttribute.getIPMLName() by exact, case-sensitive
     * equals.
     */
    public static final String PID = "physicalid";
    
    // search parameters
    protected java.util.List<IPMLEntity> searchEntities = null;
    protected java.util.List<IPMLSelectable> selectList = null;
    /**
     * Filled only by prepare(), which splits selectList by isGlobal(); these stay null until
     * prepare has run.
     */
    protected java.util.List<IPMLSelectable> localSelectList = null;
    protected java.util.List<IPMLSelectable> globalSelectList = null;
    protected List<String> foreachList = null;
    protected WExp whereExpression = null;
    protected Integer pageSize = null;
    protected String pageId = null;
    protected java.util.List<IPMLAttribute> orderbyList = new java.util.ArrayList<IPMLAttribute>();
    protected boolean nextPage = false;
    protected boolean anyClass = false;
    protected boolean anyRelationClass = false;
    /**
     * Set by the visitor in prepare() when a select or order by expression holds an
     * IPMLInterfaceAttributeFunction; it stays false before prepare.
     */
    protected boolean _hasIPMLInterfaceAttributeFunction = false; // has an IPMLInterfaceAttributeFunction in select or orderby
    
    public static final String PAGE_BOUNDARY_SEP = ","; // comma separator
    public static final String PAGE_BOUNDARY_ELEM_SEP = "#"; // 1st page boundary element separator
    
    /**
     * Built once in setSearchParameters and never replaced, so prepare() and execute() throw
     * NullPointerException if called before it.
     */
    private SearchImplementation _impl = null; // search engine

    /**
     * Constructor.
     * @param session  the session object
     */
    public SearchStatement( IPMLSession session ) {
        super( session );
    }

    
    // ---- CommonStatementImpl implementation ----
    
    /**
     * Returns true if this search supports multiple classes.
     * 
     * @return true if this search supports multiple classes.
     */
    public boolean supportMultitype(){
        return false;
    }    
    
    /**
     * Sets the entities on which this search is run, the SELECT list, the FOREACH list, the WHERE clause,
     * the page size, the page ID, and flags to specify whether the search is NextPage, or anyclass, or anyrelationclass.
     * 
     * @param searchEntities the list of entities to run this search on
     * @param selectList the SELECT list
     * @param whereExpression the WHERE expression
     * @param foreachList the FOREACH list
     * @param pageSize the size of the page to be returned
     * @param pageId the page ID
     * @param orderBy the order by list
     * @param nextPage true if this search is NextPage
     * @param anyClass true if this search is on any classes.
     * @param anyRelationClass true if this search is on any relationships.
     * @throws MatrixException
     * @throws IPMLException
     * @throws IOException
     */
    public void setSearchParameters(
            List<IPMLEntity> searchEntities,
            List<IPMLSelectable> selectList,
            WExp whereExpression,
            List<String>foreachList,
            Integer pageSize,
            String pageId,
            List<IPMLSelectable>orderBy,
            boolean nextPage,
            boolean anyClass,
            boolean anyRelationClass)
    throws  MatrixException,
    		IPMLException,
    		IOException
    {
    	// Only zero or one entity is accepted. A null list throws NullPointerException here, and
    	// an empty list passes this check, but prepare() later calls get(0) on it when it adds the
    	// physicalid order.
    	if(searchEntities.size() > 1){
    		throw new MatrixException("ERROR: only mono-type search supported (" + searchEntities.size() + ")");
    	}
        // save search parameters
        this.searchEntities = searchEntities;
        this.selectList = selectList;
        this.foreachList = foreachList;
        this.whereExpression = whereExpression;
        this.pageSize = pageSize;
        this.pageId = pageId;
        this.nextPage = nextPage;
        this.anyClass = anyClass;
        this.anyRelationClass = anyRelationClass;        
        
        // validate and convert orderby list
        orderbyList = new java.util.ArrayList<IPMLAttribute>(orderBy.size());
        for (IPMLSelectable orderByExp : orderBy) {
            if (orderByExp instanceof IPMLAttribute) {
                orderbyList.add((IPMLAttribute)orderByExp);
            } else {
                throw new MatrixException("Invalid Search Order, order by "+orderByExp+" is not supported");
            }
        }
        
        // build search implementation. Implementation is fixed for a statement
        java.util.List<Object> searchStdIncompatibleElements =
    		SearchImplementationStd.getIncompatibleElements(this);
        // The incompatibility check runs after every field is set because it reads this statement.
        // Only the first incompatible element is reported.
        if(searchStdIncompatibleElements.size() == 0) {
        	_impl = new SearchImplementationStd(this);
        } else {
            // no other implementation: report the first Std incompatible element
            throw new MatrixException("Invalid Search Order, incompatible with both Std (because of "+searchStdIncompatibleElements.get(0)+")");
        }
    }
    
    /**
     * Tells if this search requires write access or not.
     * 
     * @return Always false.
     */
    public boolean requiresWriteAccess() {
        return false;
    }
    
    /**
     * Prepares the search. Delegates the work of preparing the search to the search
     * implementation object.
     */
    public void prepare()
    throws  MatrixException,
            IPMLException,
            IOException
    {
        getIPMLSession().getIPMLTrace()
                .printMarker("SearchStatement.prepare() - start", ctx(), this);
        try {
            // prepare implementation
            _impl.prepareBefore();
            // call superclass
            super.prepare();
            // check this search is acceptable: DO NOT ACCEPT EMPTY WHERE-CLAUSE nor FOREACH list
            if(!_session.acceptIrrelevantSearches()){
                // The check applies only when the session refuses irrelevant searches. A FOREACH
                // list alone is enough to pass, and then no where validation happens.
                if(whereExpression == null && foreachList == null)
                    throw new IPMLException("Empty Where-Clause not supported", 1, 3, "PLM_IrrelevantSearch2", "PLMServerGlobalErrors", null, null, null, null);
                else {
                    if(whereExpression != null)
                        whereExpression.validate();
                }
            }
            
            // add an implicit physicalid order by if the orderby list has entries but no physicalid
            if (orderbyList.size() > 0) {
                // physicalid is appended only when ordering is requested and no entry is already
                // named physicalid. This keeps the order total, so ties do not reorder rows
                // between pages.
                boolean addPhysicalid = true;
                // check if the orderByList already contains 'physicalid'
                Iterator<IPMLAttribute> objIt = orderbyList.iterator();
                while (objIt.hasNext() && addPhysicalid) {
                    IPMLAttribute oby = objIt.next();
                    if ((oby.getIPMLName().equals(PID))) {
                        addPhysicalid = false;
                    }
                }
                // add in the case of orderbylist > 0 AND orderbylist has no physical id
                if (addPhysicalid) {
                    IPMLAttribute pid = null;
                    // anyClass takes precedence over anyRelationClass when both are set. The int 0
                    // or 1 selects the owner kind in place of a concrete entity.
                    if (anyClass) {
                        pid = newAttribute(PID, null, 0);
                    } else if (anyRelationClass) {
                        pid = newAttribute(PID, null, 1);
                    } else {
                        pid = newAttribute(PID, null, (IPMLEntity) searchEntities.get(0));
                    }
                    orderbyList.add((IPMLAttribute)pid);
                }
            }
            // separate select between global and local
            localSelectList = new ArrayList<>();
            globalSelectList = new ArrayList<>();
            IPMLSelectable sel;
            // Each selectable goes to exactly one of the two lists, and the original order is kept
            // inside each.
            for (Iterator<IPMLSelectable> selIt = selectList.iterator(); selIt.hasNext();) {
                sel = (IPMLSelectable) selIt.next();
                if (sel.isGlobal()) {
                    globalSelectList.add(sel);
                } else {
                    localSelectList.add(sel);
                }
            }
            
           	// compute set of interface required by select and orderby
    	    // and set it as the required interface list to pre-fetch interface names
       	    // Note that IPMLInterfaceAttributeFunction needs to know the interfaces
    	    // required by the search
    	    final ArrayList requiredInterfaceList = new ArrayList();
    	    // The name set removes duplicates, so each interface appears once, in first-seen
    	    // order, even if several expressions use it. Order by entries, including the implicit
    	    // physicalid, are visited as well.
    	    final HashSet requiredInterfacesNames = new HashSet();
    	    List<IPMLSelectable> exprs = new ArrayList<>();
    	    exprs.addAll(selectList);
    	    exprs.addAll(orderbyList);
    	    
    	    for (IPMLSelectable selectable : exprs) {
                selectable.accept(new IPMLObjectVisitor() {
                    // visit an attribute type whether leaf or inner of anattribute path
                    protected void visit_IPMLAttribute(IPMLAttribute ipa)
                    {
                        if (ipa.isInterfaceAttribute()) {
                            // Only the last owner of an attribute path is collected.
                            process ((IPMLInterface) ipa.getLastOwner());
                        }
                    }

                    protected void visit_IPMLInterfaceAttributeFunction(IPMLInterfaceAttributeFunction attFunct)
                            throws MatrixException, IPMLException, IOException
                    {
                        _hasIPMLInterfaceAttributeFunction = true;
                        IPMLInterface interf = attFunct.getInterface();
                        // getInterface() may return null, for instance when there is no inner
                        // function, and then nothing is added.
                        if (interf != null) { // collect interfaces of inner function calls if any
                            process(interf); // collect interface used in the inner function
                        }
                    }
                    
        	    private void process(IPMLInterface interf)
        	    {
        	        if (requiredInterfacesNames.add(interf.getIPMLName())) {
        	            requiredInterfaceList.add(interf);
        	        }           
        	    }
    	    });
    	}
        // This must be set before prepareAfter, because IPMLInterfaceAttributeFunction needs the
        // interfaces the search requires.
        this.setRequiredInterfaceList(requiredInterfaceList);
    	    
            // prepare implementation
            _impl.prepareAfter();            
        } finally {
            // The end marker is written even when prepare fails, so start and end markers always
            // pair up.
            getIPMLSession().getIPMLTrace()
            .printMarker("SearchStatement.prepare() - end", ctx(), this);
        }
    }
    
    /**
     * Executes the search. Delegates execution of the search to the search implementation.
     */
    public void execute()
    throws  MatrixException,
            IPMLException,
            IOException
    {
        getIPMLSession().getIPMLTrace()
                .printMarker("SearchStatement.execute() - start", ctx(), this);
        try {
            // execute
            _impl.execute();
        } finally {
            getIPMLSession().getIPMLTrace()    
                    .printMarker("SearchStatement.execute() - end", ctx(), this);
        }
    }

    /**
     * Not implemented for search. Throws an exception.
     * 
     * @param name the parameter name
     * @param d the parameter value
     * @exception MatrixException
     * @exception IPMLException
     */
    public void setParameter(String name, IPMLResultSet d)
    throws MatrixException,
           IPMLException
    {
        throw new MatrixException("Not Implemented");
    } 

    /**
     * Not implemented for search. Throws an exception.
     * 
     * @exception MatrixException
     * @exception IPMLException
     */
    public void clearParameters()
    throws MatrixException,
           IPMLException
    {
        throw new MatrixException("Not Implemented");
    } 

    /**
     * Not implemented for search. Throws an exception.
     * 
     * @return Not implemented.
     * @exception MatrixException
     * @exception IPMLException
     */
    public IPMLResultSet getResultSet()
    throws MatrixException,
           IPMLException
    {
        throw new MatrixException("Not Implemented");
    }  

}
