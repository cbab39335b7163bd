/*
 * Holds either a business object or a relationship and forwards identity, access and reservation
 * calls to whichever one is set. The static query helpers choose BusinessObject or Relationship
 * selection by a metaType flag, trace the request and its result through the session, and wrap the
 * answer in a UObjectWithSelectList. The map variants first add identifier selects so each row can
 * be keyed, then iterate that list into a HashMap.
 */
package com.calnera.ipml.util;

import com.calnera.ipml.IPMLSession;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelectList;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.StringList;

// Wraps either a business object or a relationship.
public class UObject
{
	/**
	 * Each constructor sets exactly one of bus and rel and leaves the other null, and every
	 * instance method branches on bus != null.
	 */
	public final BusinessObject bus;
	public final Relationship rel;
	protected final IPMLSession session;

	public UObject(final IPMLSession session, BusinessObject bus)
	{
		this.bus = bus;
		this.rel = null;
		this.session = session;
	}
  
	public UObject(final IPMLSession session, Relationship rel)
	{
		this.bus = null;
		this.rel = rel;
		this.session = session;
	}

	// 0 for a business object, 1 for a relationship
	public int getMetaType()
	{
		// The result is decided from bus alone, so a UObject built from a null business object
		// also reports 1.
		return bus != null ? 0 : 1;
	}

	public static UObjectWithSelectList getSelectUObjectData(final IPMLSession session, int metaType, final String[] busWhere, StringList selects) throws MatrixException
	{
		String key = "";

		session.getIPMLTrace().printGetSelectUObjectData(key, metaType, session.getContext(), busWhere, selects, false);

		// Only 0 selects business objects; every other metaType value, not just 1, queries
		// relationships.
		if (metaType == 0)
		{
			final BusinessObjectWithSelectList bol = BusinessObject.getSelectBusinessObjectData(session.getContext(), busWhere, selects, false);

			session.getIPMLTrace().printBusinessObjectWithSelectList(key, bol, session.getContext());

			return new UObjectWithSelectList(session, bol);

		}
		else
		{
			final RelationshipWithSelectList rol = Relationship.getSelectRelationshipData(session.getContext(), busWhere, selects, false);

			session.getIPMLTrace().printRelationshipWithSelectList(key, rol, session.getContext());

			return new UObjectWithSelectList(session, rol);
		}
	}
	
	public static Map<String,UObjectWithSelect> getSelectUObjectDataInMap(final IPMLSession session, int metaType, final String[] busWhere, StringList selects) throws MatrixException
	{
		Map<String,UObjectWithSelect> map_uows = new HashMap<String,UObjectWithSelect>();

		StringList sel = new StringList(selects.size()+1);
		sel.addAll((List) selects);
		// Identifier and type selects are appended only when absent, so the list gains no
		// duplicates, and because they go into a new list the caller's StringList is left
		// unchanged.
		if (!sel.contains("physicalid")) sel.add("physicalid");
		if (!sel.contains("logicalid")) sel.add("logicalid");
		if (!sel.contains("majorid")) sel.add("majorid");
		if (!sel.contains("type")) sel.add("type");
		if (!sel.contains("interface")) sel.add("interface");

		for (UObjectWithSelectItr uows_itr = UObject.getSelectUObjectData(session, metaType, busWhere, sel).iterator(); uows_itr.hasNext() ; )
		{
			UObjectWithSelect uows = uows_itr.next();
			// Rows are keyed by physicalid, so a later row with the same physicalid replaces an
			// earlier one in the map.
			map_uows.put(uows.getSelectData("physicalid"), uows);
		}

		return map_uows;
	}

	/**
	 * The key select is not added here, so the map is keyed by whatever getSelectData returns for
	 * it; the key therefore needs to be among the caller's selects or the identifiers added below.
	 */
	public static Map<String,UObjectWithSelect> getSelectUObjectDataInMap(String key, final IPMLSession session, int metaType, final String[] busWhere, StringList selects) throws MatrixException
	{
		Map<String,UObjectWithSelect> map_uows = new HashMap<String,UObjectWithSelect>();

		StringList sel = new StringList(selects.size()+1);
		sel.addAll((List) selects);
		if (!sel.contains("id")) sel.add("id");
		if (!sel.contains("physicalid")) sel.add("physicalid");
		if (!sel.contains("logicalid")) sel.add("logicalid");
		if (!sel.contains("majorid")) sel.add("majorid");
		if (!sel.contains("type")) sel.add("type");
		if (!sel.contains("interface")) sel.add("interface");

		for (UObjectWithSelectItr uows_itr = UObject.getSelectUObjectData(session, metaType, busWhere, sel).iterator(); uows_itr.hasNext() ; )
		{
			UObjectWithSelect uows = uows_itr.next();
			// Rows that share a key value overwrite each other, so the map keeps the last row for
			// each key.
			map_uows.put(uows.getSelectData(key), uows);
		}

		return map_uows;
	}

	public String getObjectId()
	{
		// For a relationship, its name is returned in place of an object id.
		return bus != null ? bus.getObjectId() : rel.getName();
	}

	public boolean checkAccess(Context ctx, int access) throws MatrixException
	{
		// The int access value is narrowed to short, so any bits above the low 16 are dropped
		// before the check.
		return bus != null ? bus.checkAccess(ctx, (short) access) : rel.checkAccess(ctx, (short) access);
	}

	public void reserve(Context ctx, String user) throws MatrixException
	{
		if (bus != null)
			bus.reserve(ctx, user);
		else
			rel.reserve(ctx, user);
	}

	public void unreserve(Context ctx) throws MatrixException
	{
		if (bus != null)
			bus.unreserve(ctx);
		else
			rel.unreserve(ctx);
	}

	public ErrorObject getErrorObject()
	{
		// Both wrapped types are cast to ErrorObject, and the one that is set is returned.
		return (bus != null) ? (ErrorObject) bus : (ErrorObject) rel;
	}
}
