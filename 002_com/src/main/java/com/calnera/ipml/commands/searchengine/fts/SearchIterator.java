/*
 * Runs one full-text search when the object is built and then hands out the matching objects as
 * records. The constructor calls prepareQuery, which turns the select list into object selects and
 * builds refinements from several sources: the where expression, the first entity's type taxonomy,
 * the sort attributes and the required interfaces. A page ID, when given, moves the start index.
 * It then reads FTS pages, collects the object IDs, loads them with the selects and keeps an
 * iterator over that data. hasNext and next walk that iterator, and next keeps the last record so
 * pageId can return its physical ID.
 */
package com.calnera.ipml.commands.searchengine.fts;

import com.calnera.client.fcs.Mime64;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLClass;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLFunction;
import com.calnera.ipml.commands.common.IPMLInterface;
import com.calnera.ipml.commands.common.IPMLRecordFromUObject;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.WExp;
import com.calnera.ipml.commands.common.itf.IRecord;
import com.calnera.ipml.commands.common.itf.IRecordIterator;
import com.calnera.ipml.commands.searchengine.SearchDriverException;
import com.calnera.ipml.commands.searchengine.SearchEngine;
import com.calnera.ipml.commands.searchengine.SearchOptions;
import com.calnera.ipml.util.UObject;
import com.calnera.ipml.util.UObjectWithSelectItr;
import com.calnera.search.AutonomySearch;
import com.calnera.search.SearchRecord;
import com.calnera.search.SearchRefinement;
import com.calnera.search.SearchResult;
import com.calnera.search.SortRefinement;
import com.calnera.search.Suggestion;
import com.calnera.search.TaxonomyRefinement;
import com.calnera.search.index.Config;
import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class SearchIterator implements IRecordIterator {

	/**
	 * Supplies the CurrentPage function and the list of required interfaces during prepareQuery.
	 */
	private SearchEngine _statement = null;

	private IPMLSession _ipmlSession = null;

	/**
	 * Stays null until the first call to next, so pageId returns null before any record has been
	 * read.
	 */
	private IPMLRecordFromUObject _previous = null;

	/**
	 * Left null when the first FTS result has no record array, which makes hasNext return false.
	 */
	private UObjectWithSelectItr _matrixIter;

	private AutonomySearch _ftsSearch = null;

	/**
	 * Total hit count from the first result page; the collecting loop stops once this many IDs are
	 * gathered.
	 */
	private int _ftsCount = -1;

	private Map _ftsTaxonomy;

	private SearchRefinement[] _ftsRefinementsArray;

	private StringList _m1SelectList;

	/**
	 * FTS index of the first hit to fetch; it is 1 unless decodePageID changes it.
	 */
	private int _ftsFirstIndex = 1;

	/**
	 * Index reported by the last page read; the following page starts one after it.
	 */
	private int _ftsLastIndex = 1;

	/**
	 * Used as the type taxonomy when the first entity is not a kind of PLMEntity; the bo.types
	 * name below is used when it is.
	 */
	final static String _taxoType = "TYPES";

	final static String _VPMtaxoType = "bo.types";

	final static String _taxoItf = "INTERFACES";

	final static String _VPMtaxoItf = "bo.interfaces";

	/**
	 * Only checkTaxonomies sets this, and nothing resets it to false.
	 */
	private boolean _foundTaxonomies = false;

	private Suggestion[] _suggestions = null;

	protected SearchIterator(SearchEngine statement, IPMLSession session,
			List<IPMLEntity> searchEntities, List<IPMLSelectable> selectList, WExp whereExp,
			SearchOptions searchOptions) throws MatrixException, IPMLException,
			IOException, SearchDriverException {

		_statement = statement;
		_ipmlSession = session;
		prepareQuery(session, searchEntities, selectList, whereExp, searchOptions);
	}

	@Override
	public boolean hasNext() {
		return _matrixIter != null && _matrixIter.hasNext();
	}

	@Override
	public IRecord next() throws MatrixException {
		// Wraps the current object data and stores it, so a later pageId call reports the record
		// just returned.
		_previous = new IPMLRecordFromUObject(_ipmlSession, _matrixIter.next());
		return _previous;
	}

	@Override
	public String pageId() throws Exception {
		if (_previous == null) {
			return null;
		}
		String str = _previous.getPhysicalId();

		return str;
	}

	@Override
	public void close() throws Exception {
	}

	/* ===================================== */
	/* ================ FTS ================ */
	/* ===================================== */

	/**
	 * Runs the FTS query and prepares the iterator over the objects of the
	 * results; only the first page is read when a page size is set.
	 */
	private void prepareQuery(IPMLSession session, List<IPMLEntity> searchEntities,
			List<IPMLSelectable> selectList, WExp whereExp, SearchOptions searchOptions)
			throws MatrixException, IPMLException, IOException,
			SearchDriverException {

		try {
			_ftsSearch = new AutonomySearch(_ipmlSession.getContext());
		} catch (Exception e) {
			throw new MatrixException("Cannot init FTS Search");
		}
		if (_ftsSearch == null)
			throw new MatrixException("Cannot init FTS Search");

		_ftsTaxonomy = new HashMap();
		_m1SelectList = new StringList();

		// With a page size, CurrentPage is appended to the caller's own select list; being a
		// function other than HasInterface, it adds no object select below.
		if (searchOptions.getPageSize() != null)
			selectList.add(_statement.newFunction("CurrentPage", null, null));

		// prepare the list of selected attributes.
		Iterator selectListIterator = selectList.iterator();
		while (selectListIterator.hasNext()) {

			IPMLSelectable selectable = (IPMLSelectable) selectListIterator.next();
			// if the select call is a function, add it in the attribut list
			if (selectable instanceof IPMLFunction) {
				// HasInterface expands into these four object selects; every other function adds
				// nothing.
				if ("HasInterface".equals(selectable.getIPMLName())) {
					_m1SelectList.add("attribute.generic");
					_m1SelectList.add("attribute.type.name");
					_m1SelectList.add("attribute.size");
					_m1SelectList.add("interface");
				}
			} else {
				// Selectables with no mapped name are skipped rather than rejected.
				String m1Name = selectable.getM1Selectable(0);
				if (m1Name != null) {
					_m1SelectList.add(m1Name);
				}
			}
		}

		// Searching objects of the listed types.
		int select_mode = 0;
		List<SearchRefinement> refinements = new ArrayList<SearchRefinement>();
		// Refinements from the where expression come first; type, sort and interface refinements
		// are appended after them.
		refinements.addAll(whereExp.toRefinement());

		// Only the first entity is used, and it must be a class; otherwise the search fails before
		// any query is sent.
		if (searchEntities != null && searchEntities.size() >= 1) {
			if (!(searchEntities.get(0) instanceof IPMLClass)) {
				int result = 1;
				throw new MatrixException("");
			}
			select_mode = 0;
			IPMLClass empKind = (IPMLClass) searchEntities.get(0);
			String type = empKind.getM1Name();

			// The PLMEntity name checked depends on name mapping, for example VPLMtyp/PLMEntity
			// when mapping is on, and the result picks bo.types or TYPES.
			String taxoType = empKind.getDicObject().isKindOf(session.getContext(),
					MappingManager.nameMapping() ? "VPLMtyp/PLMEntity"
							: "PLMEntity") ? _VPMtaxoType : _taxoType;
			// The chosen taxonomy must exist in the FTS configuration; otherwise a type refinement
			// would target an unknown taxonomy, so the search fails.
			checkTaxonomies(session, taxoType);
			if (!_foundTaxonomies)
				throw new MatrixException("Cannot find taxonomy " + taxoType
						+ " in FTS configuration.");

			refinements.add(new TaxonomyRefinement(taxoType, type));
		}

		// Sorting
		List orderByList = searchOptions.getOrderbyList();
		if (null != orderByList && orderByList.size() > 0) {
			SortRefinement sortRefinement = null;
			TaxonomyRefinement tr = null;
			for (IPMLAttribute ipmlAttribute : (List<IPMLAttribute>) orderByList) {
				// An order of 0 adds no sort; 1 sorts ascending and any other non-zero value sorts
				// descending, using the attribute's second mapped selectable.
				if (ipmlAttribute.getOrder() != 0) {
					boolean ascOrder = ipmlAttribute.getOrder() == 1 ? true
							: false;
					refinements.add(new SortRefinement(ipmlAttribute
							.getM1Selectable(1),
							ascOrder));
				}
			}
		}

		// Decoding the page_id passed in parameter
		String pageId = searchOptions.getPageId();
		// A null or empty page ID keeps the start index at 1.
		if (pageId != null && pageId.length() != 0) {
			try {

				// Any parse or decode failure, such as a missing separator or a non-numeric part,
				// is reported as a single MatrixException.
				decodePageID(pageId, searchOptions.getNextPage());
			} catch (Exception e) {
				throw new MatrixException("cannot decode PAGE_ID");
			}
		}

		Iterator<IPMLInterface> iterator = _statement.getRequiredInterfaceList().iterator();
		String itfType;
		while (iterator.hasNext()) {
			itfType = iterator.next().getIPMLName();
			// Interface refinements always use the INTERFACES taxonomy, whatever taxonomy was
			// picked for the type.
			refinements.add(new TaxonomyRefinement(_taxoItf, itfType));
		}

		// Get the result of the Search
		int bufferSize = 2500;
		if (searchOptions.getPageSize() != null)
			bufferSize = searchOptions.getPageSize().intValue(); // number of
		// objects used
		// to query FTS

		_ftsSearch.setPageSize(bufferSize);

		_ftsRefinementsArray = (SearchRefinement[]) (SearchRefinement[]) refinements.toArray(new SearchRefinement[refinements.size()]);

		SearchResult firstResults = null;
		try {

			firstResults = getFTSPageResults(session, _ftsRefinementsArray,
					_ftsFirstIndex);

		} catch (Exception e) {
			throw new MatrixException("FTS search: cannot retrieve results");
		}
		if (firstResults == null) {

			throw new MatrixException("FTS search: cannot retrieve results");
		}
		// Count, last index and suggestions are taken from the first page even when it carries no
		// records.
		_ftsCount = firstResults.getTotalCount();
		_ftsLastIndex = firstResults.getFTSIndex();
		_suggestions = firstResults.getSuggestions();
		SearchRecord[] records = firstResults.getRecords();
		// Returning here leaves the iterator null, so the search yields no records.
		if (records == null)
			return;

		_ftsLastIndex = firstResults.getFTSIndex();
		List<String> idList = new ArrayList<String>();
		while (records != null && records.length > 0) {
			for (int i = 0; i < records.length; i++) {
				idList.add(records[i].getMXId());
			}
			// Without a page size, the following FTS pages are read until all hits are taken.
			if (searchOptions.getPageSize() != null || idList.size() >= _ftsCount)
				break;
			SearchResult nextResults = null;
			try {
				// Starts the next page just after the last index returned, so no hit is read
				// twice.
				nextResults = getFTSPageResults(session, _ftsRefinementsArray,
						_ftsLastIndex + 1);
			} catch (Exception e) {
				throw new MatrixException("FTS search: cannot retrieve results");
			}
			if (nextResults == null)
				throw new MatrixException("FTS search: cannot retrieve results");
			records = nextResults.getRecords();
			_ftsLastIndex = nextResults.getFTSIndex();
		}
		String[] ids = idList.toArray(new String[idList.size()]);
		// All collected IDs are loaded in one call with the selects built above; select_mode is 0
		// on every path here.
		_matrixIter = UObject.getSelectUObjectData(session, select_mode,
				ids, _m1SelectList).iterator();
	}

	/**
	 * Check if the taxonomy exists in FTS configuration.
	 */
	private void checkTaxonomies(IPMLSession session, String taxoName)
			throws MatrixException {

		Config.Taxonomy[] taxos = session.getFTSConfig().taxonomies();
		if (taxos != null) {
			for (int i = 0; i < taxos.length; i++) {
				// Matching is exact and case-sensitive; when no name matches, the flag keeps its
				// previous value.
				if (taxoName.equals(taxos[i].name)) {
					_foundTaxonomies = true;
					return; // we have found it
				}
			}
		}
	}

	/**
	 * Decode FTS Page ID passed in parameter.
	 * <p>
	 * The page ID is a Base64 MIME encoded string that after decoding
	 * consists of two decimal numbers separated by a ;. The next page starts
	 * right after the second number, otherwise the first number is used as
	 * the starting FTS index.
	 */
	private void decodePageID(String pageID, boolean isNextPage) throws Exception {

		byte res[];

		res = Mime64.decode(pageID);
		String decoded = new String(res);

		// The first semicolon splits the two numbers; for example, a decoded 11;20 starts at 21
		// for the next page and at 11 otherwise.
		int pos = decoded.indexOf(new Character(';').charValue());
		String newPageID = isNextPage ? decoded.substring(pos + 1, decoded
				.length()) : decoded.substring(0, pos);

		_ftsFirstIndex = (isNextPage) ? 1 + Integer.parseInt(newPageID)
				: Integer.parseInt(newPageID);

	}

	/**
	 * Get FTS Results according to the refinements and begin with a given fts
	 * index
	 */
	private SearchResult getFTSPageResults(IPMLSession session,
			SearchRefinement[] refsAux, int beginIndex) throws MatrixException,
			Exception {

		SearchResult res = null;
		// Refinements must be non-null and the begin index at least 1, because FTS indexes start
		// at 1.
		if (refsAux != null && beginIndex > 0) {

			// Refinements are traced before the call and results after it, with the same begin
			// index.
			session.getIPMLTrace().printFTSRefinements("searchEx",
					session.getContext(), _ftsSearch, refsAux);

			res = _ftsSearch.searchEx(session.getContext(), refsAux, false,
					beginIndex);
			session.getIPMLTrace().printFTSResults("searchExResults",
					session.getContext(), _ftsSearch, beginIndex,
					res);
			return res;

		} else {
			throw new MatrixException(
					"FTS search: wrong parameters in getFTSPageResults function");
		}
	}
}
