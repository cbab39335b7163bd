/*
 * Expands root business objects by one relationship level through three batched select queries and
 * returns the result as flat rows. expand first reads the roots with a path selectable listing
 * their matching relationship ids, then reads those relationships with a path selectable on the
 * far end to get target ids, then reads the targets. The select collections, type patterns and
 * where clauses are shared by the three queries, and every object read is put into the caller's
 * errors map under its "id" value.
 */
package com.calnera.plmql.cmd;

import com.calnera.util.ActiveFeatures;
import com.calnera.util.StringUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class GetSelectDataExpand {
	
private static final XLogger _logger = XLoggerFactory.getXLogger(GetSelectDataExpand.class);
	
	private static final String ID = "id";
	private static final String PID = "physicalid";
	private static final String FROM_ID = "from.id";
	private static final String TO_ID = "to.id";
	/**
	 * Marker value that can appear among selected ids; getBOIds and getConnectionIds either remove
	 * it or only report it, depending on a feature flag.
	 */
	private static final String DENIED = "#DENIED!";	
	private Context _context;
	private Collection<String> _boSelects;
	private Collection<String> _relSelects;
	/**
	 * Both where clauses go after "|" inside the path brackets, and only when they are not blank
	 * after trimming.
	 */
	private String _boWhere;
	private String _relWhere;
	// Used as pattern in RelationshipWithSelect#getSelectDataList to select BusinessObject instances
	private String _boTypePattern;
	// Used as pattern in BusinessObjectWithSelect#getSelectDataList to select Relationship instances
	private String _relTypePattern;
	
	/**
	 * Tells performRootQuery what the input ids are, so it matches each fetched root to an input
	 * by its physicalid or by its id.
	 */
	public enum IdKind {
		PHYSICALID, OID
	}

	/**
	 * Joins the type names with commas into one pattern. A null or empty collection leaves the
	 * pattern null, which keeps that path select out of the queries and skips the relationship and
	 * target queries.
	 */
	public GetSelectDataExpand(
		Context context, 
		Collection<String> boSelects,
		Collection<String> relSelects,
		String boWhere, 
		String relWhere,
		Collection<String> boTypes,
		Collection<String> relTypes)
	{
		_context = context;
		_boSelects = boSelects;
		_relSelects = relSelects;
		_boWhere = boWhere;
		_relWhere = relWhere;
		if (boTypes != null && !boTypes.isEmpty()) {
			_boTypePattern = StringUtil.join(boTypes, ",");
		} else {
			_boTypePattern = null;
		}
		if (relTypes != null && !relTypes.isEmpty()) {
			_relTypePattern = StringUtil.join(relTypes, ",");
		} else {
			_relTypePattern = null;
		}
	}
	
	/**
	 * Takes the patterns as given; a null pattern has the same effect as an empty type list in the
	 * other constructor.
	 */
	public GetSelectDataExpand(
		Context context, 
		Collection<String> boSelects,
		Collection<String> relSelects,
		String boWhere, 
		String relWhere,
		String boTypePattern,
		String relTypePattern)
	{
		_context = context;
		_boSelects = boSelects;
		_relSelects = relSelects;
		_boWhere = boWhere;
		_relWhere = relWhere;
		_boTypePattern = boTypePattern; // if null, no select will be added
		_relTypePattern = relTypePattern; // if null, no select will be added
	}
	
	
	/**
	 * Expands along the from side of relationships, using each PLMID's pid as a physical id.
	 */
	public void expand(
			Collection<PLMID> plmids, List<String[]> results, Map<String, ErrorObject> errors) throws MatrixException
	{
		expand(buildPIDArray(plmids), results, errors, RelationshipEnd.FROM, IdKind.PHYSICALID);
	}
	
	/**
	 * 
	 * Adds following data to results:
	 * "root-physicalid", "relationship-id", "CONNECTED TO"
	 * 
	 * Adds following data to errors:
	 * For all businesses, or relations we have found and for which we have the ID, 
	 * we fill the errors map with the ErrorObject.
	 * 
	 */
	public void expand(String[] ids, List<String[]> results, Map<String, ErrorObject> errors, RelationshipEnd end, IdKind kind)
	throws MatrixException
	{
		// Every object is keyed by its "id" value in errors, results and foundIds, so "id" is
		// added to the caller's collections, which must therefore accept add.
		_boSelects.add(ID);
		_relSelects.add(ID);
		Set<String> connectionIds = new HashSet<String>();
		// foundIds first receives every root's id; performRelQuery removes each root that gets at
		// least one connection row, and the roots left over become one-element rows.
		Set<String> foundIds = new HashSet<String>(ids.length);
		
		// BO query
        performRootQuery(ids, errors, connectionIds, foundIds, end, kind);
		
		// Relationships are read only when some root had matching connections and both patterns
		// are set; otherwise every found root ends up as a one-element row.
		if (!connectionIds.isEmpty() && _relTypePattern != null && _boTypePattern != null)
		{
			// Filled by performRelQuery with far-end ids, which performTargetQuery reads only to
			// add those objects to errors.
			Set<String> targetIds = new HashSet<String>();
			
			// relationships query
			performRelQuery(connectionIds, errors, foundIds, results, targetIds, end.opposite());
			
			// Target BO query
			if (!targetIds.isEmpty())
			{
				performTargetQuery(targetIds, errors);
			}
		}
		
		// Rows for roots without a kept connection come after all connection rows, in HashSet
		// order.
		for (String id : foundIds)
		{
			results.add(new String[] { id });
		}
	}
	
	/**
	 * Reads all roots in one call, records each one in errors and foundIds, gathers ids from the
	 * relationship path select into connectionIds, and throws if any input id matches no fetched
	 * object.
	 */
	private void performRootQuery(
		String[] ids,
		Map<String, ErrorObject> errors, 
		Set<String> connectionIds, 
		Set<String> foundIds, 
		RelationshipEnd end, 
		IdKind kind)
	throws MatrixException
	{
		// Duplicate input ids collapse here, so each distinct id needs to be matched only once.
		Set<String> missingIds = new HashSet<String>(Arrays.asList(ids));
		
		StringList selectables = new StringList(_boSelects.size() + 2 /* margin for ID etc. */);
		for (String select : _boSelects)
		{
			selectables.addElement(select);
		}
		String relPathSelectable;
		if (_relTypePattern != null)
		{
			// With end FROM, relationship pattern "A,B" and a non-blank where, this is
			// "from[A,B|where].id", the ids of the root's matching relationships on that side.
			relPathSelectable = buildSelectableForPath(end, _relTypePattern, _relWhere);
			selectables.addElement(relPathSelectable);
		}
		else
		{
			relPathSelectable = null;
		}
		// The physicalid is needed to tick off inputs given as physical ids; it is added only if
		// the caller did not already select it.
		if (kind.equals(IdKind.PHYSICALID) && !selectables.contains(PID))
		{
			selectables.add(PID);
		}
		
		BusinessObjectWithSelectList boData = BusinessObject.getSelectBusinessObjectData(_context, ids, selectables, false);
        BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(boData);
        while (itr.next())
        {
        	BusinessObjectWithSelect bo = itr.obj();
        	String boId = bo.getSelectData(ID);
			errors.put(boId, bo);
			
			if (kind.equals(IdKind.PHYSICALID))
			{
				missingIds.remove(bo.getSelectData(PID));
			}
			else
			{
				missingIds.remove(boId);
			}
			foundIds.add(boId);
        	connectionIds.addAll(getConnectionIds(bo, relPathSelectable));
		}
		
		if (!missingIds.isEmpty())
		{
			// Only the first leftover id, in set iteration order, is named in the exception.
			String missingId = missingIds.iterator().next();
			for (String providedId : ids)
			{
				if (providedId.equals(missingId))
				{
					throw new MatrixException(providedId + " does not exist in database");
				}
			}
			throw new MatrixException(missingId + " does not exist in database, but corresponding ID is not found in given roots");
		}
	}
	
	/**
	 * Reads all connections at once and writes rows of {root id, relationship id, target id}. Here
	 * end is the far side, so the root id comes from the opposite end's plain id select: with far
	 * end TO the path is "to[types|where].id" and the root id is read from "from.id".
	 */
	private void performRelQuery(
		Set<String> connectionIds, 
		Map<String, ErrorObject> errors, 
		Set<String> foundIds, 
		List<String[]> results,
		Set<String> targetIds,
		RelationshipEnd end)
	throws MatrixException
	{
		StringList relSelectables = new StringList(_relSelects.size() + 2);
		for (String select : _relSelects)
		{
			relSelectables.addElement(select);
		}
		String boPathSelectable;
		if (_boTypePattern != null)
		{
			boPathSelectable = buildSelectableForPath(end, _boTypePattern, _boWhere);
			relSelectables.add(boPathSelectable);
		}
		else
		{
			boPathSelectable = null;
		}
		String simpleIdSelectable = end.opposite().getSimpleIdSelectable();
		relSelectables.addElement(simpleIdSelectable);
		
		String[] connectionIdArray = connectionIds.toArray(new String[connectionIds.size()]);
		RelationshipWithSelectList relData = Relationship.getSelectRelationshipData(_context, connectionIdArray, relSelectables, false);
		// Groups rows by root id so that all rows of one root sit next to each other in results;
		// the groups themselves follow HashMap order.
		Multimap<String, String[]> multimap = new Multimap<String, String[]>();
		RelationshipWithSelectItr itr = new RelationshipWithSelectItr(relData);
		while (itr.next())
		{
			RelationshipWithSelect rel = (RelationshipWithSelect) itr.obj();
			Collection<String> boIds = getBOIds(rel, boPathSelectable);
			// A connection with no matching target gets no row and no errors entry, and its root
			// stays in foundIds unless another connection keeps a row.
			if (!boIds.isEmpty())
			{
				String endId = rel.getSelectData (simpleIdSelectable);
				String relId = rel.getSelectData(ID);
				errors.put(relId, rel);
				foundIds.remove(endId); // ID was not removed in previous methods because if connection filtered results are empty, we must select the ID in the method result
				for (String boId : boIds)
				{
					// One root reached through one connection to two targets gives two rows that
					// share endId and relId.
					multimap.add(endId, new String[] { endId, relId, boId });
					targetIds.add(boId);
				}
			}
		}
		for (List<String[]> rows : multimap.values())
		{
			results.addAll(rows);
		}
	}
	
	/**
	 * Loads the targets only to store them in errors under their id; it adds no rows and no path
	 * select.
	 */
	private void performTargetQuery( Set<String> targetIds, Map<String, ErrorObject> errors)
			throws MatrixException
			{
		String[] ids = targetIds.toArray(new String[targetIds.size()]);
		StringList selectables = new StringList(_boSelects.size());
		for (String select : _boSelects)
		{
			selectables.addElement(select);
		}
		BusinessObjectWithSelectList boData = BusinessObject.getSelectBusinessObjectData(_context, ids, selectables);
		BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(boData);
		while (itr.next())
		{
			BusinessObjectWithSelect bo = itr.obj();
			errors.put(bo.getSelectData(ID), bo);
		}
			}
	
	/**
	 * Copies each PLMID's pid in the collection's iteration order; a null element throws
	 * NullPointerException.
	 */
	private String[] buildPIDArray(Collection<PLMID> plmids) {
		String[] pids = new String[plmids.size()];
		int count = 0;
		for (Iterator it = plmids.iterator(); it.hasNext(); count++)
		{
			PLMID plmid = (PLMID)it.next();			
			pids[count] = plmid.pid;	
		}
		return pids;
	}
	
	/**
	 * Side of a relationship: the root query uses the given side and the relationship query uses
	 * its opposite.
	 */
	public static enum RelationshipEnd
	{
		FROM,
		TO;
		
		/**
		 * Prefix for path selectables; neither constant reaches the trailing return null.
		 */
		String getSelectable()
		{
			switch (this)
			{
			case FROM: return "from";
			case TO: return "to";
			}
			return null;
		}
		
		private String getSimpleIdSelectable()
		{
			switch (this)
			{
			case FROM: return FROM_ID;
			case TO: return TO_ID;
			}
			return null;
		}
		
		private RelationshipEnd opposite()
		 {
			 switch (this)
			 {
			 case FROM: return TO;
			 case TO: return FROM;
			 }
			 return null;
		 }
		
	}
		 
	/**
	 * Builds end[typePattern|where].id; for example TO, "Part" and " current==Released " give
	 * "to[Part|current==Released].id", and a null or blank where gives "to[Part].id".
	 */
	private String buildSelectableForPath(RelationshipEnd end, String typePattern, String where)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(end.getSelectable());
		builder.append("[");
		builder.append(typePattern);
		if (where != null)
		{
			where = where.trim();
			if (!where.isEmpty())
			{
				builder.append("|");
				builder.append(where);
			}
		}
		builder.append("].").append(ID);
		return builder.toString();
	}
	
	/**
	 * Returns a relationship's target ids from its path select, or an empty list when there is no
	 * path or no data. With the filter feature on, denied markers are removed from the returned
	 * collection itself; with it off, they are kept and only logged together with a dump of the
	 * select keys and values.
	 */
	private Collection<String> getBOIds(RelationshipWithSelect rel, String boPathSelectable)
	{
		if (boPathSelectable == null)
		{
			return Collections.emptyList();
		}
		// Returns null if path did not contain anything
		Collection<String> selectDataList = rel.getSelectDataList(boPathSelectable);
		if (selectDataList == null)
		{
			return Collections.emptyList();
		}
		if(ActiveFeatures.isFilterDeniedEnabled)
		{
			int nbRemoved = removeDenied(selectDataList);
			if(nbRemoved > 0)
			{
                _logger.warn("Connection contained {} value(s) \"" + DENIED + "\" in selected ids.", nbRemoved);
                _logger.warn("They have been removed. Dumping RelationshipWithSelect:");
                
                StateDumpUtil.dumpSelectables(rel.getSelectKeys(), rel.getSelectValues());
			}
		}
		else if (selectDataList.contains(DENIED))
		{
			_logger.warn("Connection contains at least one value \"" + DENIED + "\" in selected ids.");
            _logger.warn("Not removed. Dumping RelationshipWithSelect:");
            
            StateDumpUtil.dumpSelectables(rel.getSelectKeys(), rel.getSelectValues());
		}
		return selectDataList;
	}
	
	/**
	 * Works like getBOIds, but for a root's relationship ids, and also dumps ownership data for
	 * the object's physicalid when that feature is enabled.
	 */
	private Collection<String> getConnectionIds(BusinessObjectWithSelect bo, String relPathSelectable)
	{
		if (relPathSelectable == null)
		{
			return Collections.emptyList();
		}
		// Returns null if path did not contain anything
		Collection<String> selectDataList = bo.getSelectDataList(relPathSelectable);
		if (selectDataList == null)
		{
			return Collections.emptyList();
		}
		if(ActiveFeatures.isFilterDeniedEnabled)
		{
			int nbRemoved = removeDenied(selectDataList);
			if(nbRemoved > 0)
			{
                _logger.warn(" business object contained {} value(s) \"" + DENIED + "\" in selected ids.", nbRemoved);
                _logger.warn(" Dumping BusinessObjectWithSelect:");
                
                StateDumpUtil.dumpSelectables(bo.getSelectKeys(), bo.getSelectValues());
                
                if(ActiveFeatures.isDumpOwnershipInfoEnabled)
                {
                	StateDumpUtil.dumpPnODataAsUserAgent(_context, bo.getSelectData(PID));
                }
			}
		}
		else if (selectDataList.contains(DENIED))
		{
			_logger.warn("connection contains at least one value \"" + DENIED + "\" in selected ids.");
            _logger.warn("Not removed. Dumping BusinessObjectWithSelect:");
            
            StateDumpUtil.dumpSelectables(bo.getSelectKeys(), bo.getSelectValues());
            
            if(ActiveFeatures.isDumpOwnershipInfoEnabled)
            {
            	StateDumpUtil.dumpPnODataAsUserAgent(_context, bo.getSelectData(PID));
            }
		}
		return selectDataList;
	}
	
	/**
	 * Example: [a, #DENIED!, b, #DENIED!] loses both markers and the method returns 2.
	 */
	private int removeDenied(Collection<String> data)
	{
		int count = 0;
		// do not trust Collection#remove, only removes first occurrence
		while (data.remove(DENIED))
		{
			count++;
		}
		return count;
	}
	
	/**
	 * Map from key to a list of values, where add creates a LinkedList the first time a key is
	 * used.
	 */
	private class Multimap<K, V> extends HashMap<K, List<V>>
	{
		void add(K key, V value)
		{
			List<V> values = get(key);
			if (values == null)
			{
				values = new LinkedList<V>();
				put(key, values);
			}
			values.add(value);
		}
	}
}
