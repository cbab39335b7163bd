/*
 * A SimpleAttribute reached through a path, holding one type name and one alias per step. The
 * single-value getters return the last step, and the single-value setters do nothing, so the lists
 * are filled through setTypeNames, setAliases, addTypeName and addAlias.
 */
package com.calnera.plmql.cmd;

import java.util.Iterator;

import matrix.util.List;
import matrix.util.StringList;

public class PathAttribute extends SimpleAttribute {

	StringList _typenames;
	StringList _aliases;

	public PathAttribute () {
		super ();
		_typenames = new StringList();
		_aliases   = new StringList();
	}

	/**
	 * The setters clear and refill the new object's own lists, so the clone gets separate lists
	 * sharing the same elements.
	 */
	public Object clone () {
	    PathAttribute result = new PathAttribute();
	    result.setName       (getName      ());
	    result.setTypeNames  (_typenames   );
	    result.setExtension  (getExtension ());
	    result.setAliases    (_aliases     );
	    return result;
 	}

	/**
	 * The type of the last path step, which is the one the attribute belongs to.
	 */
	public String  getTypeName  () {
		return (String) _typenames.lastElement();
	}

	public StringList getTypeNames  () {
		return _typenames;
	}

	// ignored: type names are managed through setTypeNames/addTypeName
	public void    setTypeName (final String name) {
	}

	
    /**
     * Copies the contents into the existing list, so later changes to the argument do not affect
     * this attribute.
     */
    public void    setTypeNames (StringList names) {
		_typenames.clear();
		_typenames.addAll((List) names);
	}

	public void    addTypeName (final String name) {
		_typenames.add(name);
	}

	public String  getAlias  () {
		return (String) _aliases.lastElement();
	}

	public StringList getAliases  () {
		return _aliases;
	}

	// ignored: aliases are managed through setAliases/addAlias
	public void    setAlias (final String name) {
	}
	
	public void    setAliases (StringList names) {
		_aliases.clear();
		_aliases.addAll((List) names);
	}

	public void    addAlias (final String name) {
		_aliases.add(name);
	}

	/**
	 * Produces, for example, "Atb(name:N,types:[A,B],aliases:[x],extension:E)".
	 */
	public String toString () {
		StringBuffer res = new StringBuffer("Atb(name:");
        res.append(super.getName());
        res.append(",types:[");
		for (Iterator it = _typenames.iterator(); it.hasNext();) {
			res.append(it.next());
			if (it.hasNext())
				res.append((String) ",");
		}
		res.append("],aliases:[");
		for (Iterator it = _aliases.iterator(); it.hasNext();) {
			res.append(it.next());
			if (it.hasNext())
				res.append(",");
		}
		res.append("],extension:");
        res.append(super.getExtension());
		res.append(")");
		return res.toString();
	}

	
}
