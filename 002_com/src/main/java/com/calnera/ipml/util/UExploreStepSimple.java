/*
 * Expands a collection of business objects one level each, using the context given at
 * construction. It first turns the pattern and select collections into the comma-joined strings
 * and StringLists that the expansion call takes. The per-object results are then handed to one
 * ExploreIteratorEWS. Callers choose a Direction, and fixed points are refused here.
 */
package com.calnera.ipml.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ExpansionWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UExploreStepSimple {
	static XLogger _LOG_ = XLoggerFactory.getXLogger(UExploreStepSimple.class);
	
	/**
	 * Passed to every expandSelect call; it is set once by the constructor and never changed in
	 * this class.
	 */
	Context _context;

	
	public enum Direction {
		FROM, TO, BOTH
	}
	
	
	/**
	 * @param context - user context for operation results
	 */
	public UExploreStepSimple(Context context) {
		super();
		this._context = context;
	}

	/**
	 * Expands each business object one level and combines the expansions into one iterator.
	 */
	public IExploreIterator getExploreIterator(Collection<BusinessObject> businessObjects, Collection<String> typePatterns, Collection<String> relationshipPatterns,
			Collection<String> objectSelects, Collection<String> relationshipSelects,
			Direction expansionDirection, String objectWhere, String relationshipWhere, boolean retPreprops, Collection<BusinessObject> fixedPoints ) 
					throws MatrixException
	{
		// A null or empty fixedPoints collection is accepted, but any element at all makes the
		// call fail before anything is expanded.
		if ((fixedPoints != null) && !fixedPoints.isEmpty()) {
			throw new  UnsupportedOperationException("in getExploreIterator: fixedPoints only supported with getExpansionIterator");
		
		}
		
		boolean expandFrom = expansionDirection != Direction.FROM;
		boolean expandTo =  expansionDirection != Direction.TO;
		// The depth is always one level; it is cast to short only at the expandSelect call below.
		int numLevels = 1;
		
		// Patterns and selects are converted once here and reused for every object in the loop.
		String typesString = this.buildPattern(typePatterns);
		String relationshipsString = this.buildPattern(relationshipPatterns);
		StringList objectStringList = this.toStringList(objectSelects);
		StringList relationshipStringList = this.toStringList(relationshipSelects);
		
		// one single level expansion per business object,
		// combined into one Expansion iterator
		
		List<ExpansionWithSelect> iterators = new ArrayList<ExpansionWithSelect>(businessObjects.size());
		
		// Expansions run eagerly, one call per object in iteration order, so a MatrixException on
		// any object aborts the whole method and no iterator is returned.
		for (BusinessObject bo : businessObjects) {
			ExpansionWithSelect ews = bo.expandSelect(
					_context, 
					relationshipsString, typesString, 
					objectStringList, relationshipStringList,
					expandFrom, expandTo,	(short)numLevels, 
					objectWhere, relationshipWhere,
					(short)0, retPreprops, 
					true);
			
			iterators.add(ews);
		}
			
		return new ExploreIteratorEWS(iterators);
	}

	/**
	 * Build an MQL pattern from a collection of string. For example,
	 * <code>[table, view, form]</code> becomes: <code>table,view,form</code> 
	 * @param patterns
	 * @return comma-separated string of elements
	 */
	private String buildPattern(Collection<String> patterns) {
		// The first flag puts a comma only between elements, so an empty collection yields an
		// empty string, and a null collection throws NullPointerException in the loop.
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		
		for (String pattern : patterns) {
			if (first) {
				first = false;
			} else {
				builder.append(",");
			}
			
			builder.append(pattern);
		}
		
		return builder.toString();
	}

	
	private StringList toStringList (Collection<String> coll) {
		// The list is sized to the collection, and elements keep their iteration order.
		StringList sl = new StringList(coll.size());
		for (String str : coll) 
			sl.addElement(str);
		
		return sl;
	}

}
