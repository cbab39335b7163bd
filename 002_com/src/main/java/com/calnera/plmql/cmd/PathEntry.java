/*
 * Describes a CRUD request on a path, always with operation "Path". Three constructors cover
 * creating a path with its owner and type, changing a known path's attributes and extensions, and
 * naming a path by id alone. The first two call cleanInterfaceAttribute last, after the attribute
 * and extension lists are set.
 */
package com.calnera.plmql.cmd;

import java.util.List;

import matrix.db.Path;

public class PathEntry extends CRUDEntry {    // A Path entry.

	/**
	 * Empty rather than null by default, as is the owner, so entries built without these values
	 * still return a string.
	 */
	private String _pathid = "";

	private String _owner  = "";
	
	/**
	 * Stays 0 unless the owner-aware constructor sets it.
	 */
	private int    _ownerKind;
		       
	/**
	 * Held by reference, not copied; null unless a constructor or setPathElementList supplies it.
	 */
	private List<Path.Element> _peList;

	public PathEntry() {
		super();
	}

	/**
	 * Creation form: sets type, owner and owner kind, but no path id.
	 */
	public PathEntry(final String hop, final String typename, final List atbname,
					 final List atbval, final List<Path.Element> pelist, final  List extname, final int ownerKind, final String owner) {
		super();

		setOperation("Path");
		setHint(hop);
		setTypename(typename);
		setAtbNames(atbname);
		setAtbValues(atbval);
		_extNames = extname;
		_owner = owner;
		_peList = pelist;
		_ownerKind = ownerKind;
		cleanInterfaceAttribute();
	}

	/**
	 * Modification form: sets the path id and the removed extension names, but no type or owner.
	 */
	public PathEntry(final String hop, final List atbname,
			final List atbval, final List<Path.Element> pelist, final  List extname, final List extnameDeleted, final String pathid) {

		super();

		setOperation("Path");
		setHint(hop);
		setAtbNames(atbname);
		setAtbValues(atbval);
		_extNames = extname;
		_extNamesDeleted = extnameDeleted;
		setPathid(pathid);
		_peList = pelist;
		cleanInterfaceAttribute();
	}

	/**
	 * Id-only form: no attributes, extensions or element list, and cleanInterfaceAttribute is not
	 * called.
	 */
	public PathEntry(final String hop, final String pathid) {
		super();

		setOperation("Path");
		setHint(hop);
		setPathid(pathid);
	}
	
	/**
	 * Prints the id from getPLMID, not the stored path id string.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer("\n=== PATH Entry : [ ") 
		.append("Pathid:").append(getPLMID().toPLMQLFormat());
		if(null != getCEStamp())
		{
			result.append("   CEStamp: ");
		}
		result.append("]");
		return result.toString();
	}

	public void setPathid(final String pathid) {
		_pathid = pathid;
	}

	public String getPathid() {
		return _pathid;
	}
	
	public void setOwner(final String owner) {
		_owner = owner;
	}

	public String getOwner() {
		return _owner;
	}

	public List<Path.Element> getPathElementList() {
		return _peList;
	}

	public void setPathElementList(final List<Path.Element> pelist) {
		_peList = pelist;
	}

    public int getOwnerKind()
    {
      return _ownerKind;
    }
}
