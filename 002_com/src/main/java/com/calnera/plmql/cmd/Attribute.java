package com.calnera.plmql.cmd;

import java.util.HashMap;

/**
 * Information (name, type and kind) of an attribute.
 * extension may be empty.
 */
public class Attribute {
	public final static int PLMID = 1;
	public final static int MX_ATTR = 2;
	public final static int MX_REL = 3;
	public final static int OWNER_REL = 4;
	public final static int INSTANCEOF_REL = 5;
	public final static int SEMANTIC_REL = 6;
	public final static int STREAM_DESC = 7;
	public final static int MX_BASIC = 8;
	public final static int MX_BUS_NAME = 9;
	public final static int MX_INTERFACE_ALL = 10;
	public final static int MX_INTERFACE_ALL_ATTR_ALL = 11;
	public final static int MX_INTERFACE_ATTR_ALL = 12;
	public final static int MX_INTERFACE_ATTR = 13;
	/**
	 * Default kind, also used when setKind() finds no mapping for the name.
	 */
	public final static int TBD = 14; //TBD in plm.<name><extension>
	public final static int UNKNOWN = 15;

	/**
	 * Primitive type codes; 16, 23 and 24 are not assigned here, and MX_OTHER is the default
	 * primitive.
	 */
	public final static int MX_INTEGER = 17;
	public final static int MX_STRING = 18;
	public final static int MX_REAL = 19;
	public final static int MX_TIMESTAMP = 20;
	public final static int MX_BOOLEAN = 21;
	public final static int MX_BINARY = 22;
	public final static int MX_OTHER = 25;

	private static HashMap<String, Integer> kindmap = new HashMap<String, Integer>();

	static {
		// Keys must be upper case because setKind() upper-cases the name before lookup; several
		// names share MX_BASIC or SEMANTIC_REL.
		kindmap.put("PLMID", new Integer(PLMID));
		kindmap.put("V_OWNER", new Integer(OWNER_REL));
		kindmap.put("V_INSTANCEOF", new Integer(INSTANCEOF_REL));
		kindmap.put("V_STREAMDESCRIPTORS", new Integer(STREAM_DESC));
		kindmap.put("V_PATHRELATIONS", new Integer(SEMANTIC_REL));
		kindmap.put("V_SRS", new Integer(SEMANTIC_REL));
		kindmap.put("V_USER", new Integer(MX_BASIC));
		kindmap.put("OWNER", new Integer(MX_BASIC));
		kindmap.put("C_CREATED", new Integer(MX_BASIC));
		kindmap.put("ORIGINATED", new Integer(MX_BASIC));
		kindmap.put("C_MODIFIED", new Integer(MX_BASIC));
		kindmap.put("MODIFIED", new Integer(MX_BASIC));
		kindmap.put("V_MATURITY", new Integer(MX_BASIC));
		kindmap.put("CURRENT", new Integer(MX_BASIC));
		kindmap.put("PLM_EXTERNALID", new Integer(MX_BASIC));
	}

	// name of the attribute.
	// On input, this can be plm or Matrix generic.
	private String name;

	// type of relationship or type of object
	private String typename;

	/**
	 * May be empty.
	 */
	private String extension;

	// used for owner and instanceof semantic relationships
	private String alias;

	// MxName is the InstanceOf.Name in the view command
	// considered as a whole: Link.from.to
	private String mxname;

	// selectable is the InstanceOf.from.name in the view command
	private String[] mxselectable;

	// kind can be set directly
	// or set by a mapping from the name in setKind()
	private int kind = TBD;

	// primitive type in mx or plm
	private int primitive = MX_OTHER;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeName() {
		return typename;
	}

	public void setTypeName(String typename) {
		this.typename = typename;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getMxName() {
		return mxname;
	}

	public void setMxName(String mxname) {
		this.mxname = mxname;
	}

	public String[] getMxSelectable() {
		return mxselectable;
	}

	/**
	 * Wraps a single selectable into a one-element array so getMxSelectable() always returns an
	 * array once set.
	 */
	public void setMxSelectable(String mxselectable) {
		this.mxselectable = new String[1];
		this.mxselectable[0] = mxselectable;
	}

	public void setMxSelectable(String[] selectable) {
		// The array is kept by reference, not copied.
		this.mxselectable = selectable;
	}

	public int getKind() {
		return kind;
	}

	public void setKind() {
		if (name != null) {
			// Lookup is case-insensitive through toUpperCase, e.g. "v_owner" maps to OWNER_REL
			// (4).
			Integer kindint = (Integer) kindmap.get(name.toUpperCase());
			if (kindint != null)
				kind = kindint.intValue();
			else {
				kind = Attribute.TBD;
			}
		} else {
			kind = Attribute.TBD;
		}
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getPrimitive() {
		return primitive;
	}

	public void setPrimitive(int prim) {
		this.primitive = prim;
	}
}
