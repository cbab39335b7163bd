/*
 * Runs a SEARCH statement through the full-text search engine. The constructor opens an
 * AutonomySearch. prepareBefore and prepareAfter turn the statement's WHERE expression, searched
 * type, required interfaces and ORDER BY into search refinements plus a list of M1 selectables.
 * execute then fetches one page, writes the global selectables, loads the hits by id and writes
 * one record each. Paging state travels between calls as an encoded PAGE_ID holding the first and
 * last engine indexes.
 */
package com.calnera.ipml.commands.search;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.calnera.client.fcs.Mime64;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLClass;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLEventselectablesFunction;
import com.calnera.ipml.commands.common.IPMLInterface;
import com.calnera.ipml.commands.common.IPMLObject;
import com.calnera.ipml.commands.common.IPMLObjectVisitor;
import com.calnera.ipml.commands.common.IPMLRelationClass;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.RecordWriter;
import com.calnera.ipml.util.UObject;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.ipml.util.UObjectWithSelectItr;
import com.calnera.search.AttributeDimension;
import com.calnera.search.AutonomySearch;
import com.calnera.search.SearchRecord;
import com.calnera.search.SearchRefinement;
import com.calnera.search.SearchResult;
import com.calnera.search.SortRefinement;
import com.calnera.search.Suggestion;
import com.calnera.search.TagDimension;
import com.calnera.search.Taxonomy;
import com.calnera.search.TaxonomyRefinement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.util.MatrixException;
import matrix.util.StringList;

class SearchImplementationFTS extends SearchImplementation  {

	private AutonomySearch _ftsSearch = null;
	/**
	 * Total hit count from the engine; stays -1 until execute has run, and computeCount returns it
	 * unchanged.
	 */
	private int _ftsCount = -1;
	/**
	 * Built once in prepareAfter and reused by execute, getTaxonomies, getFacets and getTags, so
	 * all of them apply the same filters.
	 */
	private SearchRefinement[] _ftsRefinementsArray;
	private StringList _m1SelectList;
	/**
	 * 1-based engine index of the first hit to fetch; a decoded PAGE_ID can move it, and
	 * getFTSPageResults rejects values below 1.
	 */
	private int _ftsFirstIndex=1;
	/**
	 * Engine index reported after a page is fetched; with the first index it forms the next
	 * PAGE_ID.
	 */
	private int _ftsLastIndex=1;
    static final String _taxoType = "TYPES";
	private Suggestion[] _suggestions=null;
	/**
	 * When true, execute writes each hit's engine summary with its data.
	 */
	private boolean _summary=false;

	public SearchImplementationFTS(SearchStatement stmt) 
	throws MatrixException, IPMLException {
		super(stmt);
		
		// The end marker is printed in finally, so the trace is closed even when construction
		// fails.
		try {						
			stmt.getIPMLSession().getIPMLTrace().printMarker("new AutonomySearch - start",stmt.ctx(),stmt);
			_ftsSearch = new AutonomySearch(stmt.ctx());
		}
		catch (Exception e) {		
            // Known engine messages become localized IPMLExceptions; any other failure is wrapped
            // in a MatrixException.
            IPMLException exp = getIPMLExceptionTranslation(e);
            if(exp!=null){
                throw exp;
            }else{
                throw new MatrixException(e);
            }
		}
		finally{
			stmt.getIPMLSession().getIPMLTrace().printMarker("new AutonomySearch - end",stmt.ctx(),stmt);
		}
		
		if(_ftsSearch == null) {
			throw new MatrixException("FTS: cannot init search engine");
		}
		_m1SelectList = new StringList();
    }

	public void prepareBefore() throws MatrixException,IPMLException,IOException {
		_m1SelectList.clear();
        // With a page size, a CurrentPage function is added to the select list, so the paging id
        // is selected along with the rest.
        if(stmt.pageSize!=null){
            stmt.selectList.add(stmt.newFunction("CurrentPage",null,null));
        }
	}

	public void prepareAfter() throws MatrixException,IPMLException,IOException {
		for (IPMLSelectable selectable: stmt.globalSelectList) {
            selectable.getIPMLName();
		}
		
		List refinements = new ArrayList();
		
		// M1Selectables
		for (IPMLSelectable selectable: stmt.localSelectList) {
			// Index 0 gives each local selectable's M1 expression; selectables that return null
			// add nothing.
			String m1Sel=selectable.getM1Selectable(0);
			if(m1Sel!=null)
                _m1SelectList.add(m1Sel);            
		}
    
		// Refinements
		if(stmt.whereExpression != null) {
			refinements.addAll(stmt.whereExpression.toRefinement());
		}			
		// Only the first searched entity becomes a TYPES refinement, and it is cast to IPMLClass;
		// execute rejects more than one.
		if(stmt.searchEntities != null && stmt.searchEntities.size() >= 1) {
			IPMLEntity entity = (IPMLEntity)stmt.searchEntities.get(0);
			String entityM1Name = entity.getM1Name();
			IPMLClass myClass = (IPMLClass)entity;
			myClass.getDicObject();
			refinements.add(new TaxonomyRefinement(_taxoType, entityM1Name));
		}
		// Interface attribute functions need each hit's attribute metadata and interface list;
		// getInterfaceAttributes reads the "interface" values later.
		if(stmt._hasIPMLInterfaceAttributeFunction){
			_m1SelectList.add("attribute.generic");
			_m1SelectList.add("attribute.type.name");
			_m1SelectList.add("attribute.size");
			_m1SelectList.add("interface");
		}	
			
		// Ordering (SORT): order 0 means unsorted, 1 means ascending
		if(stmt.orderbyList.size() > 0) {
			Iterator cols = stmt.orderbyList.iterator();
			while (cols.hasNext()) {
				IPMLAttribute ipmlAttribute = (IPMLAttribute)cols.next();
				if(ipmlAttribute.getOrder() != 0) {
						
					// Any order value other than 0 or 1 sorts descending, e.g. order 2 gives a
					// SortRefinement with isAsc false.
					boolean isAsc = false;
					if(ipmlAttribute.getOrder() == 1) 
						isAsc = true;

					SortRefinement sortRefinement = null;
					// Sorting uses the M1 selectable at index 1, while data loading uses index 0.
					String fieldName = ipmlAttribute.getM1Selectable(1);
					sortRefinement = new SortRefinement(fieldName, isAsc);
					refinements.add(sortRefinement);
				}
			}
		}	
		
		try {
			// PAGE ID (PAGE INDEX)
			if(stmt.pageId != null && stmt.pageId.length() != 0) { // NEXT_PAGE or PAGE_ID
				// Without a PAGE_ID the search starts at index 1; a malformed id surfaces as the
				// single MatrixException below.
				decodePageID(stmt.pageId, stmt.nextPage);
			}
		}
		catch (Exception e) {
			throw new MatrixException("FTS: cannot decode PAGE_ID");
		}
			
		// Interfaces
		List<IPMLInterface> interfaces = stmt.getRequiredInterfaceList();
		Iterator it = interfaces.iterator();
		while (it.hasNext()) {
			IPMLInterface itf = (IPMLInterface)it.next();
			refinements.add(new TaxonomyRefinement("INTERFACES", itf.getIPMLName()));
		}
	
		// Copied into an array because the engine calls take SearchRefinement[]; an empty list
		// gives a zero-length array.
		_ftsRefinementsArray = new SearchRefinement[refinements.size()];
		for(int i = 0; i < refinements.size(); i++) {
			_ftsRefinementsArray[i] = (SearchRefinement)refinements.get(i);
		}
	}

	public void execute() throws MatrixException,IPMLException,IOException {
		// Check authorized search type
		if(stmt.searchEntities.size() != 0 && stmt.searchEntities.size() != 1) {
				throw new MatrixException("FTS: Multi-type not supported (" + stmt.searchEntities.size() + ")");
		}
		
		boolean smart = stmt.anyClass; 
		// 1 when the single requested type is a relation class, 0 otherwise
        int rel = 0;
		// With anyClass set, rel stays 0 and the entity list is not read.
		if (! smart) { // Only one type
			Object entity = stmt.searchEntities.get(0);
			if (entity instanceof IPMLRelationClass)
				rel = 1;
		}

		SearchResult ftsResults = null;
		try {
			ftsResults = getFTSPageResults(_ftsRefinementsArray, _ftsFirstIndex);
		}
		catch (Exception e) {
            IPMLException exp = getIPMLExceptionTranslation(e);
            if(exp!=null){
                throw exp;
            }else{
                throw new MatrixException(e);
            }
		}
		if(ftsResults == null)
			throw new MatrixException("FTS: cannot retrieve results");
		
		// These are stored before the global selectables are written, so the accessors below
		// return this page's values during that write.
		_ftsCount = ftsResults.getTotalCount();
        _ftsLastIndex = ftsResults.getFTSIndex();
		_suggestions = ftsResults.getSuggestions();
        SearchRecord[]    records   = ftsResults.getRecords();
		
		// Global selectables are written even when the page has no records, in which case the
		// method returns right after.
		RecordWriter rw=new SearchRecordWriterFTS(this);
		rw.write(stmt.globalSelectList);
		
		if(ftsResults.getRecords() == null)
			return;
		
		_ftsLastIndex = ftsResults.getFTSIndex();
				
		String[] ids=new String[records.length];
		// put summary into map
		Map<String, String> summary = new HashMap<String, String>();
		// Hits are reduced to database ids, with summaries kept by id; if two hits share an id,
		// the later summary wins.
		for(int i = 0; i < records.length; i++) {
			ids[i] = records[i].getMXId();
			summary.put(ids[i], records[i].getSummary());
		}
		
		if(_summary){
            // Summary mode loads data into a map keyed by id so each row can be paired with its
            // summary, and rows follow that map's key order.
            Map<String, UObjectWithSelect> results = UObject.getSelectUObjectDataInMap("id", stmt.getIPMLSession(), rel, ids, _m1SelectList);
			for(String key:results.keySet()){
				UObjectWithSelect o=results.get(key);
				String sum = summary.get(key);            
				rw.write(o,stmt.localSelectList,sum,null);
			}
		}else{
        // Without summaries, rows are written in the order the iterator returns them.
        UObjectWithSelectItr output = UObject.getSelectUObjectData(stmt.getIPMLSession(), rel, ids, _m1SelectList).iterator();
			while(output.hasNext()){
				rw.write(output.next(),stmt.localSelectList);
			}
		}
	}
	
	/**
	 * Lists the attributes of one interface sorted by name; with a null interface it recurses over
	 * every non-empty name in the hit's interface values, sorted, e.g. interfaces B and A yield
	 * A's attributes before B's.
	 */
	List<IPMLAttribute> getInterfaceAttributes(UObjectWithSelect o, IPMLInterface itf) 
	throws MatrixException, IOException, IPMLException {
		List<IPMLAttribute> l=new ArrayList<IPMLAttribute>();

		if (itf != null) { // include super attributes if specified
			List<IPLMDictionaryCoreAttributeItf> attributes = itf.getDicObject().getAttributes(stmt.ctx(), true);
			List<String> names = new ArrayList<String>(attributes.size());
			for (IPLMDictionaryCoreAttributeItf m0Attr: attributes) {
				names.add(m0Attr.getName());
			}
			Collections.sort(names);
			for (String name: names) {
				l.add(stmt.newAttribute(name,null,itf));
			}
		}
		else {
			// Reads the values loaded because prepareAfter added "interface" to the select list; a
			// null list yields an empty result.
			StringList sl = o.getSelectDataList("interface");
			if (sl != null) {
				List<String> l2 = new ArrayList<String>(sl);
				Collections.sort(l2);
				for (String m1Name: l2) {
					if (m1Name.length() > 0) {
						l.addAll(getInterfaceAttributes(o,stmt.newInterface(m1Name,null)));
					}
				}
			}
		}	
		
		return l;
	}

	private SearchResult getFTSPageResults(SearchRefinement[] ftsRefinementsArray, int fPageIndex) 
	throws MatrixException, Exception{
		// Needs a built refinement array and a start index of at least 1, so it only works after
		// prepareAfter.
		if (ftsRefinementsArray != null && fPageIndex > 0) {
			_ftsSearch.setPageSize(stmt.pageSize);
			stmt.getIPMLSession().getIPMLTrace().printFTSRefinements("searchEx",stmt.ctx(),_ftsSearch, ftsRefinementsArray);
			SearchResult searchRes = _ftsSearch.searchEx(stmt.ctx(),ftsRefinementsArray, false, fPageIndex);
			stmt.getIPMLSession().getIPMLTrace().printFTSResults("searchExResults",stmt.ctx(),_ftsSearch, fPageIndex, searchRes);
			return searchRes;
		}
		else
			throw new MatrixException("FTS: wrong parameters in getFTSPageResults function");
	}
	
	protected int computeCount() {return _ftsCount;}
	
	/**
	 * Taxonomies, facets and tags are computed over the same refinements as the hits and use the
	 * same error translation.
	 */
	protected Taxonomy[] getTaxonomies() throws MatrixException,IPMLException {
		try {
			stmt.getIPMLSession().getIPMLTrace().printFTSRefinements("getTaxonomies",stmt.ctx(),_ftsSearch,_ftsRefinementsArray);
			Taxonomy[] taxonomies = _ftsSearch.getTaxonomies(stmt.ctx(),_ftsRefinementsArray, true);
			stmt.getIPMLSession().getIPMLTrace().printFTSResults("getTaxonomiesResults",stmt.ctx(),_ftsSearch,taxonomies);
			return taxonomies;
		}
		catch (Exception e) {
            IPMLException exp = getIPMLExceptionTranslation(e);
            if(exp!=null){
                throw exp;
            }else{
                throw new MatrixException(e);
            }
		}
	}		
	
	protected AttributeDimension[] getFacets() throws MatrixException,IPMLException{
		try {
			stmt.getIPMLSession().getIPMLTrace().printFTSRefinements("getFacets",stmt.ctx(),_ftsSearch,_ftsRefinementsArray);
			AttributeDimension[] facets =_ftsSearch.getAttributeDimensions(stmt.ctx(),_ftsRefinementsArray, true);
			stmt.getIPMLSession().getIPMLTrace().printFTSResults("getFacetResults",stmt.ctx(),_ftsSearch,facets);
			return facets;
		}
		catch (Exception e) {
            IPMLException exp = getIPMLExceptionTranslation(e);
            if(exp!=null){
                throw exp;
            }else{
                throw new MatrixException(e);
            }
		}
	}
	
	protected TagDimension[] getTags() throws MatrixException,IPMLException{
		try {
			stmt.getIPMLSession().getIPMLTrace().printFTSRefinements("getTags",stmt.ctx(),_ftsSearch,_ftsRefinementsArray);
			TagDimension[] tags =_ftsSearch.getTagDimensions(stmt.ctx(),_ftsRefinementsArray, true);
			stmt.getIPMLSession().getIPMLTrace().printFTSResults("getTagsResults",stmt.ctx(),_ftsSearch,tags);
			return tags;
		}
		catch (Exception e) {
            IPMLException exp = getIPMLExceptionTranslation(e);
            if(exp!=null){
                throw exp;
            }else{
                throw new MatrixException(e);
            }
		}
	}
	
	protected List getSearchEntities() {
    	return stmt.searchEntities;
    }
    
    protected Suggestion[] getSuggestions() {
    	return _suggestions;
    }
    
    protected boolean getSummary() {
    	return _summary;
    }
    
    protected void setSummary(boolean summary) {
    	_summary=summary;
    }
    
    protected String computeCurrentPage() throws MatrixException,IOException {
		String pageId="";
		// A PAGE_ID is produced only when the page moved forward and hits remain beyond it: first
		// 1, last 21 and count 50 give an id, while count 21 gives the empty string.
		if(_ftsFirstIndex < _ftsLastIndex && _ftsCount > _ftsLastIndex) {
			pageId = createPageID();
		}		
		return pageId;
    }
		
	private String createPageID() throws MatrixException,IOException {
		if(_ftsFirstIndex > 0 && _ftsLastIndex > 0 && _ftsLastIndex > _ftsFirstIndex) {
			// The id is the text "first;last", e.g. "1;21", encoded with Mime64.
			String page = new Integer(_ftsFirstIndex).toString() + ";" + new Integer(_ftsLastIndex).toString();			
			String encode = Mime64.encode(page.getBytes());
			return encode;
		}
		else {
			throw new MatrixException("FTS: cannot create PAGE_ID");
		}
	}
	
    private void decodePageID(String strPageId,boolean next) throws Exception {
		byte[] bytesDecode = Mime64.decode(strPageId);
		String strPageID = new String(bytesDecode);

		// With next false the number before ';' becomes the start, repeating that page; with next
		// true the start is the last index plus one, so "1;21" gives 22.
		int separator = strPageID.indexOf(';');		
		String strTmp;
		if(next == false)
			strTmp = strPageID.substring(0, separator);
		else
			strTmp = strPageID.substring(separator + 1, strPageID.length());
		_ftsFirstIndex = (next == false) ? Integer.parseInt(strTmp) : Integer.parseInt(strTmp) + 1;	
	}
    
	/**
	 * Collects what this search path cannot serve: event selectable functions found by visiting
	 * every IPML object, plus messages for a missing PAGE_SIZE or any FOREACH.
	 */
	static List<Object> getIncompatibleElements(SearchStatement stmt) 
	throws MatrixException,IPMLException, IOException
    {
        GetIncompatibleElementsVisitor visitor=new GetIncompatibleElementsVisitor();
        Iterator iterator=stmt.getIPMLObjectIterator();
        while (iterator.hasNext()) {    
            ((IPMLObject)iterator.next()).accept(visitor);
        }
    	if(stmt.pageSize==null){
    		visitor.list.add("PAGE_SIZE not specified");
    	}
        if(stmt.foreachList!=null){
        	visitor.list.add("FOREACH not supported");	
        }
        return visitor.list;
    }
    
    /**
     * Records only event selectable functions; every other visit method is inherited unchanged.
     */
    static private class GetIncompatibleElementsVisitor extends IPMLObjectVisitor {
        List<Object> list=new ArrayList<Object>();
        protected void visit_IPMLEventselectablesFunction(IPMLEventselectablesFunction ef) {
            list.add(ef);
        }
    }
    
    /**
     * Matches known engine error texts by substring and maps them to message keys in
     * PLMServerGlobalErrors; other or null messages return null, so callers wrap the original
     * exception.
     */
    private IPMLException getIPMLExceptionTranslation(Exception e){
        IPMLException ipmlException = null;
        String message = e.getMessage();
        if(message!=null){
            if(message.indexOf("Please enter a search string with more than one character for each term")>-1){
                ipmlException = new IPMLException(e,1,3,"PLM_IrrelevantSearch3","PLMServerGlobalErrors",null,null,null,null);
            }else if(message.indexOf("Servers unavailable for search")>-1){
                ipmlException = new IPMLException(e,1,3,"PLM_FTSServerUnavailable","PLMServerGlobalErrors",null,null,null,null);
            }else if(message.indexOf("Search failed on server due to timeout")>-1){
                ipmlException = new IPMLException(e,1,3,"PLM_FTSServerTimeOut","PLMServerGlobalErrors",null,null,null,null);
            }else if(message.indexOf("Search failed on server due to syntax error")>-1){
                ipmlException = new IPMLException(e,1,3,"PLM_SearchSyntaxError","PLMServerGlobalErrors",null,null,null,null);
            }
        }
        return ipmlException;
    } 
    
}
