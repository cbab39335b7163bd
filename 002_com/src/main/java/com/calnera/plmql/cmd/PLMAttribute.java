/*
 * Holds one attribute definition: its name, owning type name, extension, mx name, one or more
 * selectable strings, a kind code, a primitive code, an owner name and optional semantic-relation
 * filter criteria. The public int constants are the codes stored in kind and primitive, and the
 * private toString(int) turns them back into their constant names for the debug string. Equality
 * depends only on name and typename, and the hash only on name, so equal attributes always hash
 * alike. newInstance copies an attribute through the full constructor, which clones the selectable
 * array but shares the criteria object.
 */
package com.calnera.plmql.cmd;

import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;

public class PLMAttribute {

    /**
     * Codes are not contiguous: 9 and 25 to 31 are unused. PLMAttributeIndexAccess uses the kind
     * as an index into 100-slot arrays, so any code used as a kind must stay below 100.
     */
    public static final int PLMID = 1;
    public static final int MX_ATTR = 2;
    public static final int OWNER_REL = 3;
    public static final int INSTANCEOF_REL = 4;
    public static final int SEMANTIC_REL = 5;
    public static final int STREAM_DESC = 6;
    public static final int MX_BASIC_NAME = 7;
    public static final int MX_BASIC_REVISION = 8;
    public static final int MX_BASIC_CREATED = 10;
    public static final int MX_BASIC_MODIFIED = 11;
    public static final int MX_BASIC_OWNER = 12;
    public static final int MX_BASIC_STATE = 13;
    public static final int MX_BASIC_RESERVED = 14;
    public static final int MX_BASIC_RESERVEDBY = 15;
    public static final int MX_BASIC_LAST_REVISION = 16;
    public static final int MX_INTERFACE_ALL = 17;
    public static final int MX_INTERFACE_ALL_ATTR_ALL = 18;
    public static final int MX_INTERFACE_ATTR_ALL = 19;
    public static final int MX_INTERFACE_ATTR = 20;

    /**
     * UNKNOWN sits between the basic codes, so numeric ordering does not separate known from
     * unknown codes.
     */
    public static final int UNKNOWN = 21;

    public static final int MX_ENUM_STR = 22;

    public static final int MX_BASIC_ORGANIZATION = 23;
    public static final int MX_BASIC_PROJECT = 24;

    /**
     * The same toString(int) switch renders both kind and primitive, so a new code needs a case
     * there or it prints as a bare number.
     */
    public static final int MX_INTEGER = 32;
    public static final int MX_STRING = 33;
    public static final int MX_BINARY = 34;
    public static final int MX_REAL = 35;
    public static final int MX_TIMESTAMP = 36;
    public static final int MX_BOOLEAN = 37;


    public static final int MX_BASIC_PHYSICALID = 38;
    public static final int MX_BASIC_LOGICALID = 39;
    public static final int MX_BASIC_DESCRIPTION = 40;
    public static final int MX_BASIC_ID = 41;
    public static final int MX_BASIC_LOCKED = 42;
    public static final int MX_BASIC_LOCKER = 43;
    public static final int MX_BASIC_LATEST = 44;
    public static final int MX_BASIC_REVINDEX = 45;
    public static final int MX_CONSTANT = 46;
    public static final int MX_BASIC_UPDATESTAMP = 47;
    public static final int MX_BASIC_POLICY = 48;

    public static final int MX_BASIC_MAJORID = 49;
    public static final int MX_BASIC_MAJORREVISION = 50;
    public static final int MX_BASIC_MINORREVISION = 51;
    public static final int MX_BASIC_MAJORORDER = 52;
    public static final int MX_BASIC_MINORORDER = 53;
    public static final int MX_BASIC_ISPUBLISHED = 54;
    public static final int MX_BASIC_ISBESTSOFAR = 55;
    public static final int MX_BASIC_VERSIONID = 56;

    public static final int MX_BASIC_CESTAMP = 57;

    public static final int MX_BASIC_VAULT = 58;
    public static final int MX_BASIC_STORE = 59;
    public static final int MX_BASIC_CURRENT_SIGNATURE = 60;

    public static final int MX_BASIC_FORMAT_FILE_FORMAT = 61;
    public static final int MX_BASIC_FORMAT_FILE_MODIFIED = 62;
    public static final int MX_BASIC_FORMAT_FILE_NAME = 63;
    public static final int MX_BASIC_FORMAT_FILE_STORE= 64;

    public static final int MX_BASIC_INTERFACE= 65;
    public static final int MX_BASIC_OWNERSHIP_ACCESS= 66;
    public static final int MX_BASIC_OWNERSHIP_BUSINESSOBJECT= 67;
    public static final int MX_BASIC_OWNERSHIP_COMMENT= 68;
    public static final int MX_BASIC_OWNERSHIP_ORGANIZATION= 69;
    public static final int MX_BASIC_OWNERSHIP_PROJECT= 70;
    public static final int MX_BASIC_OWNERSHIP_PROJECT_PARENT= 71;
    public static final int MX_BASIC_OWNERSHIP_RELATIONSHIP= 72;

    public static final int MX_BASIC_TYPE = 73;

    public static final int MX_BASIC_ISCOMPOSEE = 74;

    // private fields
    private String name;
    private String typename;
    private String extension;
    private String mxname;
    /**
     * The constructors store a copy of the caller's array; both setters and the getter work on the
     * stored array directly.
     */
    private String[] selectable;
    private int kind;
    private int primitive;
    /**
     * Defaults to typename in the constructors that take no explicit owner name.
     */
    private String ownername;

    /**
     * Maps a code back to its constant name; any code without a case falls to the default and is
     * printed as its decimal value, e.g. 9 gives "9".
     */
    private static String toString(int i) {
        switch (i) {
            case PLMID:
                return "PLMID";
            case MX_ATTR:
                return "MX_ATTR";
            case OWNER_REL:
                return "OWNER_REL";
            case INSTANCEOF_REL:
                return "INSTANCEOF_REL";
            case SEMANTIC_REL:
                return "SEMANTIC_REL";
            case STREAM_DESC:
                return "STREAM_DESC";
            case MX_BASIC_NAME:
                return "MX_BASIC_NAME";
            case MX_BASIC_REVISION:
                return "MX_BASIC_REVISION";
            case MX_BASIC_CREATED:
                return "MX_BASIC_CREATED";
            case MX_BASIC_MODIFIED:
                return "MX_BASIC_MODIFIED";
            case MX_BASIC_OWNER:
                return "MX_BASIC_OWNER";
            case MX_BASIC_STATE:
                return "MX_BASIC_STATE";
            case MX_BASIC_RESERVED:
                return "MX_BASIC_RESERVED";
            case MX_BASIC_RESERVEDBY:
                return "MX_BASIC_RESERVEDBY";
            case MX_BASIC_LAST_REVISION:
                return "MX_BASIC_LAST_REVISION";
            case MX_INTERFACE_ALL:
                return "MX_INTERFACE_ALL";
            case MX_INTERFACE_ALL_ATTR_ALL:
                return "MX_INTERFACE_ALL_ATTR_ALL";
            case MX_INTERFACE_ATTR_ALL:
                return "MX_INTERFACE_ATTR_ALL";
            case MX_INTERFACE_ATTR:
                return "MX_INTERFACE_ATTR";
            case UNKNOWN:
                return "UNKNOWN";

            case MX_ENUM_STR:
                return "MX_ENUM_STR";

            case MX_BASIC_ORGANIZATION:
                return "MX_BASIC_ORGANIZATION";
            case MX_BASIC_PROJECT:
                return "MX_BASIC_PROJECT";

            case MX_INTEGER:
                return "MX_INTEGER";
            case MX_STRING:
                return "MX_STRING";
            case MX_BINARY:
                return "MX_BINARY";
            case MX_REAL:
                return "MX_REAL";
            case MX_TIMESTAMP:
                return "MX_TIMESTAMP";
            case MX_BOOLEAN:
                return "MX_BOOLEAN";

            case MX_BASIC_PHYSICALID:
                return "MX_BASIC_PHYSICALID";
            case MX_BASIC_LOGICALID:
                return "MX_BASIC_LOGICALID";
            case MX_BASIC_DESCRIPTION:
                return "MX_BASIC_DESCRIPTION";
            case MX_BASIC_ID:
                return "MX_BASIC_ID";
            case MX_BASIC_LOCKED:
                return "MX_BASIC_LOCKED";
            case MX_BASIC_LOCKER:
                return "MX_BASIC_LOCKER";
            case MX_BASIC_LATEST:
                return "MX_BASIC_LATEST";
            case MX_BASIC_REVINDEX:
                return "MX_BASIC_REVINDEX";
            case MX_CONSTANT:
                return "MX_CONSTANT";
            case MX_BASIC_UPDATESTAMP:
                return "MX_BASIC_UPDATESTAMP";
            case MX_BASIC_POLICY :
                return "MX_BASIC_POLICY";

            case MX_BASIC_MAJORID:
                return "MX_BASIC_MAJORID";
            case MX_BASIC_MAJORREVISION:
                return "MX_BASIC_MAJORREVISION";
            case MX_BASIC_MINORREVISION:
                return "MX_BASIC_MINORREVISION";
            case MX_BASIC_MAJORORDER:
                return "MX_BASIC_MAJORORDER";
            case MX_BASIC_MINORORDER:
                return "MX_BASIC_MINORORDER";
            case MX_BASIC_ISPUBLISHED:
                return "MX_BASIC_ISPUBLISHED";
            case MX_BASIC_ISBESTSOFAR:
                return "MX_BASIC_ISBESTSOFAR";
            case MX_BASIC_VERSIONID:
                return "MX_BASIC_VERSIONID";

            case MX_BASIC_CESTAMP:
                return "MX_BASIC_CESTAMP";

            case MX_BASIC_VAULT:
                return "MX_BASIC_VAULT";
            case MX_BASIC_STORE:
                return "MX_BASIC_STORE";
            case MX_BASIC_CURRENT_SIGNATURE:
                return "MX_BASIC_CURRENT_SIGNATURE";

            case MX_BASIC_FORMAT_FILE_FORMAT:
				return "MX_BASIC_FORMAT_FILE_FORMAT";
            case MX_BASIC_FORMAT_FILE_MODIFIED:
                return "MX_BASIC_FORMAT_FILE_MODIFIED";
            case MX_BASIC_FORMAT_FILE_NAME:
                return "MX_BASIC_FORMAT_FILE_NAME";
            case MX_BASIC_FORMAT_FILE_STORE:
                return "MX_BASIC_FORMAT_FILE_STORE";

            case MX_BASIC_INTERFACE:
                return "MX_BASIC_INTERFACE";
            case MX_BASIC_OWNERSHIP_ACCESS:
                return "MX_BASIC_OWNERSHIP_ACCESS";
            case MX_BASIC_OWNERSHIP_BUSINESSOBJECT:
                return "MX_BASIC_OWNERSHIP_BUSINESSOBJECT";
            case MX_BASIC_OWNERSHIP_COMMENT:
                return "MX_BASIC_OWNERSHIP_COMMENT";
            case MX_BASIC_OWNERSHIP_ORGANIZATION:
                return "MX_BASIC_OWNERSHIP_ORGANIZATION";
            case MX_BASIC_OWNERSHIP_PROJECT:
                return "MX_BASIC_OWNERSHIP_PROJECT";
            case MX_BASIC_OWNERSHIP_PROJECT_PARENT:
                return "MX_BASIC_OWNERSHIP_PROJECT_PARENT";
            case MX_BASIC_OWNERSHIP_RELATIONSHIP:
                return "MX_BASIC_OWNERSHIP_RELATIONSHIP";
            case MX_BASIC_TYPE:
                return "MX_BASIC_TYPE";
            case MX_BASIC_ISCOMPOSEE:
                return "MX_BASIC_ISCOMPOSEE";
            default:
                return "" + i;
        }
    }

    /**
     * Clone an attribute
     */
    public static PLMAttribute newInstance(PLMAttribute att) {
        // The copy is only as deep as the constructor makes it: selectable is cloned, but the
        // criteria object is shared with the source. A null source or a null selectable array
        // throws NullPointerException.
        return new PLMAttribute(att.name, att.typename, att.extension, att.mxname,
                att.selectable, att.kind, att.primitive,att.ownername,att.criteria);
    }

    /**
     * Contains the ListOfSRFilterCriteria for a semantic relation.
     */
    private ListOfSRFilterCriteria criteria = null;

    /**
     * Leaves every field null or zero. toString reads selectable.length and hashCode reads name,
     * so both must be set before those methods are called.
     */
    public PLMAttribute() {

    }

    public PLMAttribute(String name, String typename, String extension, String mxname, String[] selectable, int kind, int primitive) {
        // The owner name defaults to the type name, and no filter criteria are attached.
        this(name, typename, extension, mxname, selectable, kind, primitive, typename, null);
    }
    public PLMAttribute(String name, String typename, String extension, String mxname, String selectable, int kind, int primitive) {
        // Wraps the single selectable in a one-element array; the full constructor then clones
        // that array.
        this(name, typename, extension, mxname, new String[]{selectable}, kind, primitive, typename, null);
    }
    public PLMAttribute(String name, String typename, String extension, String mxname, String selectable, int kind, int primitive, ListOfSRFilterCriteria colFC) {
        // Same as the single-selectable form, but attaches filter criteria for a semantic
        // relation.
        this(name, typename, extension, mxname, new String[]{selectable}, kind, primitive, typename, colFC);
    }
    public PLMAttribute(String name, String typename, String extension, String mxname, String[] selectable, int kind, int primitive, String ownername) {
        // Takes an explicit owner name instead of reusing the type name; the criteria stay null.
        this(name, typename, extension, mxname, selectable, kind, primitive, ownername, null);
    }
    public PLMAttribute(String name, String typename, String extension, String mxname, String[] selectable, int kind, int primitive, String ownername, ListOfSRFilterCriteria colFC) {
        super();
        this.name = name;
        this.typename = typename;
        this.extension = extension;
        this.mxname = mxname;
        // Cloning keeps later changes to the caller's array out of this attribute. A null array
        // throws here.
        this.selectable = (String[]) selectable.clone();
        this.kind = kind;
        this.primitive = primitive;
        this.ownername = ownername;
        this.criteria = colFC;
    }

    public String toString() {
        // Builds a one-line debug form. For example, selectable {"a","b"} prints as
        // "selectable={a;b}", and kind 7 prints as "kind=MX_BASIC_NAME". The filter criteria are
        // not included.
        StringBuffer r = new StringBuffer();
        r.append("PLMAttribute(");
        r.append("name=").append(this.name);
        r.append(",typename=").append(this.typename);
        r.append(",extension=").append(this.extension);
        r.append(",mxname=").append(this.mxname);
        r.append(",selectable={");
        for (int i = 0; i < this.selectable.length; i++) {
            if (i != 0) r.append(";");
            r.append(this.selectable[i]);
        }
        r.append("}");
        r.append(",kind=").append(toString(this.kind));
        r.append(",primitive=").append(toString(this.primitive));
        r.append(",ownername=").append(this.ownername);
        r.append(")");
        return r.toString();
    }

    public int hashCode() {
        // Uses name alone, so attributes with the same name but different type names share a hash
        // yet are unequal; this stays consistent with equals.
        return name.hashCode();
    }

    public boolean equals(Object o) {
        if (o instanceof PLMAttribute) {
            PLMAttribute att = (PLMAttribute) o;
            // Only name and typename are compared; kind, selectable, owner and criteria are
            // ignored. A null name or typename on the other attribute throws NullPointerException.
            return att.name.equals(this.name) && att.typename.equals(this.typename);
        } else {
            return false;
        }
    }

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

    public String getOwnerName() {
        return ownername;
    }

    public void setOwnerName(String ownername) {
        this.ownername = ownername;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String value) {
        this.extension = value;
    }
    
    public String getMxName() {
        return mxname;
    }

    public void setMxName(String mxName) {
        this.mxname = mxName;
    }

    /**
     * Returns the stored array itself, so changes to its elements alter this attribute.
     */
    public String[] getSelectable() {
        return selectable;
    }

    /**
     * Replaces the stored selectables with a one-element array holding the given value.
     */
    public void setSelectable(String selectable) {
        this.selectable = new String[]{selectable};
    }

    /**
     * Stores the caller's array by reference, unlike the constructor, which copies it.
     */
    public void setSelectable(String[] selectable) {
        this.selectable = selectable;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getPrimitive() {
        return primitive;
    }

    public void setPrimitive(int primitive) {
        this.primitive = primitive;
    }

    /**
     * Get the LIST_OF_SRFILTERCRITERIA
     */
	public ListOfSRFilterCriteria getListOfSRFilterCriteria(){
		// Null unless criteria were passed to a constructor or set afterwards.
		return criteria;
	}
	
	/**
     * Set the LIST_OF_SRFILTERCRITERIA
     */
	public void setListOfSRFilterCriteria(ListOfSRFilterCriteria i_criteria){
		this.criteria = i_criteria;
	}

}
