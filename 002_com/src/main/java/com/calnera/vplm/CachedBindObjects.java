/*
 * Serves batch loads of business objects and relationships by PLMID from two per-instance caches,
 * and calls bindObjects.loadListOfObjects only for the misses. Each miss is recorded with its
 * slot, and all misses are fetched in one call. saveInCache then caches the fetched objects and
 * mergeLists puts them back in place, both pairing fetched objects with PLMIDs by position.
 */
package com.calnera.vplm;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CachedBindObjects {

	private Context _context;
	private ObjectsCache.BusinessObjectCache _boCache;
	private ObjectsCache.RelationshipCache _relCache;

	public CachedBindObjects(Context context) {
		_context = context;
		_boCache = new ObjectsCache.BusinessObjectCache();
		_relCache = new ObjectsCache.RelationshipCache();
	}

	public Object[] loadListOfObjects(final List<PLMID> plmids, StringList boSelectables, StringList relSelectables) throws MatrixException {
		List missingPLMIDs = new LinkedList();
		List missingIndexes = new LinkedList();
		Object[] resultArray = new Object[plmids.size()];
		int index = 0;
		// Get objects from cache
		for(final PLMID plmid: plmids) {
			// Types the dictionary maps onto relationships are looked up in the relationship cache
			// with relSelectables, all others in the business object cache with boSelectables. A
			// hit needs a cached entry whose select keys cover every requested selectable.
			if(IPLMDicoServices.isPLMTypeMappedOnRel(_context, plmid.getTypeName())) {
				RelationshipWithSelect relWithSelect = _relCache.get(plmid, relSelectables);
				if(relWithSelect == null) {
					missingPLMIDs.add(plmid);
					// The slot is kept so mergeLists can put the fetched object back at the
					// caller's position.
					missingIndexes.add(new Integer(index));
				} else {
					resultArray[index] = relWithSelect;
				}
			} else {
				BusinessObjectWithSelect boWithSelect = _boCache.get(plmid, boSelectables);
				if(boWithSelect == null) {
					missingPLMIDs.add(plmid);
					missingIndexes.add(new Integer(index));
				} else {
					resultArray[index] = boWithSelect;
				}
			}
			index++;
		}
		
		// Get missing objects...
		if( !missingPLMIDs.isEmpty()) {
			Object[] tmpResultArray = bindObjects.loadListOfObjects(
				_context,
				missingPLMIDs,
				boSelectables,
				relSelectables,
				true, 
				null, true);
			saveInCache(missingPLMIDs, tmpResultArray);
			mergeLists(tmpResultArray, missingIndexes, resultArray);
		}
		return resultArray;
	}
	
	private void saveInCache(final List<PLMID> plmids, Object[] resultList) {
		Iterator it = plmids.iterator();
		// Stops at the shorter of the two inputs. Null results are only logged and not cached, so
		// those PLMIDs are fetched again on the next call.
		for(int i = 0; i < resultList.length && it.hasNext(); ++i) {
			PLMID plmid = (PLMID) it.next();
			Object obj = resultList[i];
			if(obj instanceof BusinessObjectWithSelect) {
				_boCache.put(plmid, (BusinessObjectWithSelect)obj);
			} else if (obj instanceof RelationshipWithSelect) {
				_relCache.put(plmid, (RelationshipWithSelect)obj);
			} else {
				XLogger _log = XLoggerFactory.getXLogger(this.getClass());
				if(obj==null) {
					_log.debug("Got null object in results from loadListOfObjects");
				} else {
					_log.warn("Got object of unknown type {} in results from loadListOfObjects: {}", obj.getClass().getName(), obj.toString());
				}
			}
		}
	}

	/**
	 * source[k] goes to destination[indexList[k]]: with four PLMIDs and misses at 1 and 3,
	 * source[0] fills slot 1 and source[1] fills slot 3.
	 */
	private void mergeLists(Object[] source, List<Integer> indexList, Object[] destination) {
		int sourceIndex = 0;
		Iterator it = indexList.iterator();
		while(it.hasNext()) {
			Integer destinationIndex = (Integer) it.next();
			destination[destinationIndex.intValue()] = source[sourceIndex];
			sourceIndex++;
		}
	}

}
