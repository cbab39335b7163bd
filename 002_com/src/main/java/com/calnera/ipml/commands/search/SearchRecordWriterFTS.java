/*
 * Renders full-text search results as IPML function output. Each visit method handles one function
 * from the select list, pulls data from the search implementation and writes it through the
 * inherited out writer, wrapped in open/close function pairs. Facet, taxonomy and tag-stat
 * functions share private helpers that turn record counts into Value/Count records, and taxonomies
 * are written recursively as nested hierarchical records. The summary function writes nothing and
 * only sets a flag on the implementation, the full-text search function does nothing here, and the
 * generic function visit rejects whatever function it receives.
 */
package com.calnera.ipml.commands.search;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.commands.common.IPMLAllExplicitTagStatsFunction;
import com.calnera.ipml.commands.common.IPMLAllFacetsFunction;
import com.calnera.ipml.commands.common.IPMLAllImplicitTagStatsFunction;
import com.calnera.ipml.commands.common.IPMLAllTaxonomiesFunction;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLCountFunction;
import com.calnera.ipml.commands.common.IPMLCurrentPageFunction;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLFacetFunction;
import com.calnera.ipml.commands.common.IPMLFunction;
import com.calnera.ipml.commands.common.IPMLInterfaceAttributeFunction;
import com.calnera.ipml.commands.common.IPMLSearchFullTextFunction;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.IPMLSuggestionsFunction;
import com.calnera.ipml.commands.common.IPMLSummaryFunction;
import com.calnera.ipml.commands.common.IPMLTaxonomyFunction;
import com.calnera.ipml.commands.common.RecordWriter;
import com.calnera.search.AttributeDimension;
import com.calnera.search.RecordCount;
import com.calnera.search.Suggestion;
import com.calnera.search.TagDimension;
import com.calnera.search.Taxonomy;
import com.calnera.search.TaxonomyDimension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.util.MatrixException;

class SearchRecordWriterFTS extends RecordWriter {

	/**
	 * The full-text search implementation that supplies counts, facets, taxonomies, tags and
	 * suggestions; its inner stmt is also used for the context when looking up dictionary
	 * attributes.
	 */
	private final SearchImplementationFTS stmt;

	public SearchRecordWriterFTS(SearchImplementationFTS stmt) {
		// The base writer is built on the implementation's inner statement, while this class keeps
		// the implementation itself for search data.
		super(stmt.stmt);
		this.stmt = stmt;
	}

	/**
	 * Catch-all for functions with no more specific visit; it always throws, naming the function
	 * in the message.
	 */
	protected void visit_IPMLFunction(IPMLFunction ipmlfunction)
			throws MatrixException {
		throw new MatrixException("Function \""
				+ ipmlfunction.getIPMLName() + "\" not supported in query");
	}

	@Override
	protected void visit_IPMLCountFunction(IPMLCountFunction ipmlcountfunction)
			throws IOException {
		// The total from computeCount is written as a single function value, with no records.
		int count = stmt.computeCount();
		out.writeFunction(ipmlcountfunction.getIPMLName(), count);

	}

	@Override
	protected void visit_IPMLTaxonomyFunction(
			IPMLTaxonomyFunction ipmltaxonomyfunction) throws MatrixException,
			IOException, IPMLException {
		// Exactly one argument, the taxonomy name, is accepted; a null list or any other count
		// throws before anything is written, so no function is left open.
		List list = ipmltaxonomyfunction.getArguments();
		if (list == null || list.size() != 1)
			throw new MatrixException(
					"Taxonomy function supports only one parameter");

		IPMLSelectable ipmlselectable = (IPMLSelectable) list.get(0);

		out.openFunction("Taxonomy('" + ipmlselectable.getIPMLName() + "')");

		// Names match case-insensitively. Every taxonomy with a matching name is written inside
		// the same function, and if none match, the function is closed empty. Passing -1 writes
		// the root's subtree but not the root itself.
		Taxonomy[] tabtax = stmt.getTaxonomies();
		for (int i = 0; i < tabtax.length; i++) {
			if (tabtax[i].getName().equalsIgnoreCase(
					ipmlselectable.getIPMLName()))
				getTreeTaxonomies(tabtax[i], -1);
		}
		out.closeFunction();
	}

	@Override
	protected void visit_IPMLSummaryFunction(
			IPMLSummaryFunction ipmlsummaryfunction) throws MatrixException,
			IOException {
		// Only flags the implementation; no output is produced here.
		stmt.setSummary(true);
	}
	
	@Override
	protected void visit_IPMLCurrentPageFunction(IPMLCurrentPageFunction ipmlcurrentpagefunction) throws MatrixException, IOException {
		String pageNum = stmt.computeCurrentPage();
		out.writeFunction(ipmlcurrentpagefunction.getIPMLName(), pageNum);
	}

	@Override
	protected void visit_IPMLSearchFullTextFunction(
			IPMLSearchFullTextFunction ipmlsearchfunction) {
		// Do nothing

	}

	@Override
	protected void visit_IPMLSuggestionsFunction(
			IPMLSuggestionsFunction ipmlsuggestionfunction) throws IOException {
		out.openFunction(ipmlsuggestionfunction.getIPMLName());
		// A null suggestions array still yields an opened and closed function with no attributes.
		Suggestion[] customSuggestion = stmt.getSuggestions();

		if (customSuggestion != null)
			for (int i = 0; i < customSuggestion.length; i++) {
				out.writeAttribute("Suggestion",
						customSuggestion[i].getText());
			}

		out.closeFunction();
	}

	@Override
	protected void visit_IPMLFacetFunction(IPMLFacetFunction ipmlfacetfunction)
			throws MatrixException, IOException, IPMLException {
		// The argument names are collected and handed to writeFacets, which writes only facets
		// whose attribute name is in this list.
		if (ipmlfacetfunction.getArguments().size() == 0)
			throw new MatrixException(
					"FACET function supports at least one paramater");
		List list = new ArrayList();
		for (Iterator iterator = ipmlfacetfunction.getArguments().iterator(); iterator
				.hasNext();) {
			IPMLSelectable attrib = (IPMLSelectable) iterator.next();
			list.add(attrib.getIPMLName());
		}
		writeFacets(list);

	}

	@Override
	protected void visit_IPMLAllFacetsFunction(IPMLAllFacetsFunction func)
			throws MatrixException, IOException, IPMLException {
		// Passing null to writeFacets selects every facet, each labelled with AllFacets() as its
		// original name.
		if (func.getArguments().size() > 0)
			throw new MatrixException(
					"AllFacets function not supports parameters");
		writeFacets(null);
	}

	/**
	 * For each facet, strips an attribute[...] wrapper from its selectable, e.g.
	 * "attribute[Weight]" becomes "Weight", and skips it unless the first searched entity's
	 * dictionary object has an attribute by that name. A null or empty name list writes every
	 * remaining facet under AllFacets(); otherwise only names found by List.contains, an exact,
	 * case-sensitive match, are written.
	 */
	private void writeFacets(List attribNames) throws MatrixException,
			IOException, IPMLException {
		AttributeDimension[] temp = stmt.getFacets();
		for (int i = 0; i < temp.length; i++) {
			AttributeDimension attDim = temp[i];
			String selectable = attDim.getSelectable();
			if (selectable.startsWith("attribute["))
				selectable = selectable.substring(selectable.indexOf("[") + 1,
						selectable.indexOf("]"));
			// Looked up again for each facet; with no searched entities, every facet is skipped
			// and nothing is written.
			List entities = stmt.getSearchEntities();
			// only facets on attributes of the first searched entity are written
			if (entities == null || entities.size() < 1)
				continue;
			IPMLEntity entity = (IPMLEntity) entities.get(0);
			if (entity.getDicObject().getAttribute(stmt.stmt.ctx(),
					selectable) == null)
				continue;
			if (attribNames != null && !attribNames.isEmpty()) {

				if (attribNames.contains(selectable)) {
					out.openFunction("Facet('" + selectable + "')");
					writeRecordCount(attDim.getRecordCount());
					out.closeFunction();
				}

			} else {
				out.openFunctionWithOriginalName("Facet('" + selectable + "')",
						"AllFacets()");
				writeRecordCount(attDim.getRecordCount());
				out.closeFunction();
			}
		}
	}

	@Override
	protected void visit_IPMLAllTaxonomiesFunction(
			IPMLAllTaxonomiesFunction ipmlalltaxonomiesfunction)
			throws MatrixException, IOException, IPMLException {
		if (ipmlalltaxonomiesfunction.getArguments().size() > 0)
			throw new MatrixException(
					"AllTaxonomies function not supports parameters");
		// Each taxonomy gets its own function, opened with AllTaxonomies() as its original name,
		// holding only its descendants.
		Taxonomy[] tabtax = stmt.getTaxonomies();
		for (int i = 0; i < tabtax.length; i++) {
			out.openFunctionWithOriginalName("Taxonomy('" + tabtax[i].getName()
					+ "')", "AllTaxonomies()");
			getTreeTaxonomies(tabtax[i], -1);
			out.closeFunction();
		}
	}

	@Override
	protected void visit_IPMLAllExplicitTagStatsFunction(
			IPMLAllExplicitTagStatsFunction ipmlallexplicittag)
			throws MatrixException, IOException, IPMLException {
		if (ipmlallexplicittag.getArguments().size() > 0)
			throw new MatrixException(
					"AllExplicitTagStats function not supports parameters");

		writeTagStats(true);
	}

	@Override
	protected void visit_IPMLAllImplicitTagStatsFunction(
			IPMLAllImplicitTagStatsFunction ipmlallimplicittag)
			throws MatrixException, IOException, IPMLException {
		if (ipmlallimplicittag.getArguments().size() > 0)
			throw new MatrixException(
					"AllImplicitTagStats function not supports parameters");

		writeTagStats(false);

	}

	/**
	 * Explicit stats take only tags whose name is null or empty and write '' as the path. Implicit
	 * stats take only tags with a name and write it as the third argument, as in
	 * ImplicitTagStats('<sixw>','<type>','<path>'). The tag's type code is converted through
	 * AttributeDimension.getDataType.
	 */
	private void writeTagStats(boolean isexplicit) throws IOException,
			MatrixException, IPMLException {
		String functionName = isexplicit ? "ExplicitTagStats"
				: "ImplicitTagStats";
		String originalName = isexplicit ? "AllExplicitTagStats()"
				: "AllImplicitTagStats()";
		TagDimension[] temp = stmt.getTags();
		for (int i = 0; i < temp.length; i++) {
			String sixw = temp[i].get_sixw();
			String type = AttributeDimension.getDataType(temp[i].getType());
			String tagPath = temp[i].getName();
			if (tagPath == null || tagPath.isEmpty()) {
				if (isexplicit) {
					out.openFunctionWithOriginalName(
							functionName + "('" + sixw + "'," + "'" + type
									+ "'," + "''" + ")", originalName);
					writeRecordCount(temp[i].getRecordCount());
					out.closeFunction();
				}
			} else {
				if (!isexplicit) {
					out.openFunctionWithOriginalName(
							functionName + "('" + sixw + "'," + "'" + type
									+ "'," + "'" + tagPath + "'" + ")",
							originalName);
					writeRecordCount(temp[i].getRecordCount());
					out.closeFunction();
				}
			}

		}
	}

	/**
	 * A null or empty array writes nothing. Otherwise each entry becomes one record with Value and
	 * Count attributes, the count written as a decimal string.
	 */
	private void writeRecordCount(RecordCount[] recCnt) throws IOException {
		if (recCnt == null || recCnt.length == 0)
			return;
		for (int i = 0; i < recCnt.length; i++) {
			out.openRecord();
			out.openSelectables();
			out.writeAttribute("Value", recCnt[i].getValue());
			out.writeAttribute("Count", Integer.toString(recCnt[i].getCount()));
			out.closeSelectables();
			out.closeRecord();
		}
	}

	/**
	 * Depth-first walk. A non-negative count opens a hierarchical record for this node with its
	 * name and count, writes the children inside it, then closes it. Callers pass -1 for the root,
	 * so only descendants appear, each with the count carried by the dimension that points to it.
	 * Dimensions without a taxonomy are skipped.
	 */
	private void getTreeTaxonomies(Taxonomy tax, int count) throws IOException,
			MatrixException {

		if (count >= 0) {
			out.openHierarchicalRecord();
			out.openSelectables();
			out.writeAttribute("Value", tax.getName());
			out.writeAttribute("Count", Integer.toString(count));
			out.closeSelectables();
		}

		TaxonomyDimension[] temp = tax.getDimensions();
		if (temp != null)
			for (int i = 0; i < temp.length; i++) {
				TaxonomyDimension taxDim = temp[i];
				if (taxDim.getTaxonomy() != null) {
					getTreeTaxonomies(taxDim.getTaxonomy(), taxDim.getCount());
				}
			}

		if (count >= 0)
			out.closeHierarchicalRecord();

	}

	@Override
	protected void visit_IPMLInterfaceAttributeFunction(
			IPMLInterfaceAttributeFunction ipmlinterfaceattributefunction)
			throws MatrixException, IOException, IPMLException {
		// Fetches the attributes of the named interface for the object currently being written and
		// lets each accept this writer, so they go through the usual attribute visits.
		List attributes = stmt.getInterfaceAttributes(currentObj,
				ipmlinterfaceattributefunction.getInterface());
		// The loop body is empty: accept runs in the update clause, once per attribute.
		for (Iterator iterator = attributes.iterator(); iterator.hasNext(); ((IPMLAttribute) iterator
				.next()).accept(this))
			;

	}

}
