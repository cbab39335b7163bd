/*
 * Keeps, per PLMID, a list of objects fetched with different selectable sets, and hands one back
 * when its select keys cover a request. Subclasses supply the keys for business objects and
 * relationships.
 */
package com.calnera.vplm;

import com.calnera.plmql.cmd.PLMID;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

public abstract class ObjectsCache<T> {

	private Map<PLMID, Collection<T>> _map =new HashMap<PLMID, Collection<T>>();

	public ObjectsCache() {
	}
	
	/**
	 * Returns the first stored object in insertion order whose keys contain all selectKeys, or
	 * null if there is none. For example, an entry selected with type and physicalid serves a
	 * request for physicalid alone.
	 */
	public T get(PLMID plmid, StringList selectKeys) {
		Collection<T> objects = _map.get(plmid);
		if(objects == null) {
			return null;
		}
		Iterator obit = objects.iterator();
		while(obit.hasNext()) {
			T object = (T)obit.next();
			Collection c = getKeys(object);
			if(c.containsAll(selectKeys)) {
				return object;
			}
		}
		return null;
	}
	protected abstract Collection<String> getKeys(T object);

	/**
	 * Appends without replacing, so repeated puts for one PLMID add entries.
	 */
	public void put(PLMID plmid, T object) {
		Collection<T> objects = (Collection<T>)_map.get(plmid);
		if(objects == null) {
			objects = new LinkedList<T>();
			_map.put(plmid, objects);
		}
		objects.add(object);
	}

	public static class BusinessObjectCache extends ObjectsCache<BusinessObjectWithSelect> {
		@Override
		protected Collection<String> getKeys(BusinessObjectWithSelect bows) {
			return bows.getSelectKeys();
		}
	}

	public static class RelationshipCache extends ObjectsCache<RelationshipWithSelect> {
		@Override
		protected Collection<String> getKeys(RelationshipWithSelect rows) {
			return rows.getSelectKeys();
		}
	}
	
}
