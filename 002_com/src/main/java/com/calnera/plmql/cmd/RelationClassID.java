package com.calnera.plmql.cmd;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class represents a relation class id as used in PLMQL.
 */
public class RelationClassID extends PLMID {

    private static final String _EMPTY_STRING_ = "";
	// Logging
	private final XLogger _log =	XLoggerFactory.getXLogger(this.getClass());
	
    /**
     * This constructor should be used when the relationship id is known. ==> pid.
     * 
     * @param pid is the relationship id.
     * @param lid is the instance id (linkid for a relationship).
     */
	public RelationClassID(String pid, String lid) {
    	// The prefix is added only when pid does not already start with "RelationClass/", so ids
    	// passed in either form end up the same. A null pid throws NullPointerException. The lid
    	// is also used as rel and typeName.
    	super(0 == pid.indexOf("RelationClass/") ? pid : "RelationClass/" + pid, lid, lid, lid);
    }
    
	/**
	 * The pid is prefixed with "RelationClass/" when it does not already start with it.
	 * 
	 * @param pid is the relationship id.
	 * @param lid is the instance id (linkid for a relationship).
	 * @param rel is the relationship symbolic name.
	 * @param typeName is the relationship class type name.
	 */
	public RelationClassID(String pid, String lid, String rel, String typeName) {
		super(0 == pid.indexOf("RelationClass/") ? pid : "RelationClass/" + pid, lid, rel, typeName);
	}

	@Override
	public void setLid(String lid) {

		// A null or empty lid is ignored and the old value is kept. The exception is thrown only
		// so it can be logged, and it never reaches the caller.
		if ((null != lid) && !lid.equals(RelationClassID._EMPTY_STRING_)) {
			this.lid = lid;
		}
		else {
			// Logging
			try {
				throw new Exception("Lid null or empty");
			} catch (Exception _localE) {
				this._log.catching(_localE);
			}
		}
	}
	
	@Override
	public void setMid(String mid) {

		// The same rule applies here: a null or empty mid leaves mid unchanged and is only logged.
		if ((null != mid) && !mid.equals(RelationClassID._EMPTY_STRING_)) {
			this.mid = mid;
		}
		else {
			// Logging
			try {
				throw new Exception("Mid null or empty");
			} catch (Exception _localE) {
				this._log.catching(_localE);
			}
		}
	}

    @Override
    protected void check() {

    	String pid, lid, typeName;

    	pid = getPid();
    	lid = getLid();
    	typeName = getTypeName();
    
		/**
		Validates that size of ids are correct!
		Must either be empty or not greater than 32 characters!
		*/
		boolean error = false;
		error = error | !isSizeOK(pid, 32);
		// An empty lid skips the size check, and pid is always checked. Each id must pass isSizeOK
		// with a limit of 32.
		if (!RelationClassID._EMPTY_STRING_.equals(lid)) error = error | !isSizeOK(lid, 32);
		// Because of precedence this reads as (error | typeName == null) || typeName is empty. A
		// null typeName is caught by the first part before length() is called.
		if (error | (typeName == null) || typeName.length() == 0) {
		    /**
		    One of them was null pointer? This is NOT allowed!
		    */
			StringBuffer buf = new StringBuffer();
		    buf.append("pid=");
		    buf.append(pid);
		    buf.append(";");
		    buf.append("lid=");
		    buf.append((null != lid) ? lid : "null");
		    buf.append(";");
		    buf.append("typename=");
		    buf.append(typeName);
		    buf.append(";");
		    throw new IllegalArgumentException(buf.toString());
		}
    }
}
