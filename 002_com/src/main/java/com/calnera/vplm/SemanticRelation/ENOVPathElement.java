/*
 * Stores one step of a path: the object's PLMID, a relevancy flag, a synchro stamp string and a
 * mutable status string. The one-argument constructor creates a fresh hex UUID stamp and sets the
 * flag to false. The other constructors take the stamp from the caller and derive the starting
 * status from two booleans. Once set, only the status can change, through setStatus, and
 * isOutOfScope and isInconsistentOccurrence test it against the constants.
 */
package com.calnera.vplm.SemanticRelation;

import com.calnera.plmql.cmd.PLMID;

import matrix.util.UUID;

public final class ENOVPathElement {

    /**
     * The three status values that the constructors can set. setStatus can store any other string.
     */
    public final static String NOT_VALUATED               = "NotValuated";
    public final static String OUT_OF_SCOPE               = "OutOfScope";
    public final static String INCONSISTENT_OCCURRENCE    = "InconsistentOccurrence";

    private final PLMID _PLMID;
    private final boolean _IsTSRelevant;
    private final String _synchroStamp;
    private String       _status;
    
    public ENOVPathElement(final PLMID id) {
        _PLMID = id;
        _IsTSRelevant = false;
        // Checked exceptions from the UUID call are wrapped, so this constructor does not declare
        // them.
        try { _synchroStamp = UUID.getNewUUIDHEXString(); }
        catch (final Exception  e) { throw new RuntimeException (e); }
        _status = NOT_VALUATED;
    }

    public ENOVPathElement(final PLMID id, final boolean Relevancy, final String SynchroStamp, final boolean isOutOfScope) 
    {
    	// Leaves the inconsistent-occurrence flag false, so the status is either OutOfScope or
    	// NotValuated.
    	this(id, Relevancy, SynchroStamp, isOutOfScope,false);
    }

    public ENOVPathElement(final PLMID id, final boolean Relevancy, final String SynchroStamp, final boolean isOutOfScope, final boolean isInconsistentOcc)
    {
        _PLMID = id;
        _IsTSRelevant = Relevancy;
        _synchroStamp = SynchroStamp;
        _status = NOT_VALUATED;
        // Out of scope wins. If both flags are true, the status is OutOfScope and the inconsistent
        // flag is ignored.
        _status = isOutOfScope ? OUT_OF_SCOPE : (isInconsistentOcc ? INCONSISTENT_OCCURRENCE : NOT_VALUATED );
    }
    
    public ENOVPathElement(final PLMID id, final boolean Relevancy, final String SynchroStamp) {
    	this(id,Relevancy,SynchroStamp,false,false);
    }

    public void setStatus(final String status) {
        _status = status;
    }
    
    public String getStatus() {
        return _status;
    }
    
    public final boolean isOutOfScope() {
    	return _status.equals(OUT_OF_SCOPE);
    }
    
    public final boolean isInconsistentOccurrence() {
    	return _status.equals(INCONSISTENT_OCCURRENCE);
    }
    
    public String toString()
    {
        // Prints (relevancy,status,stamp), for example (true,OutOfScope,abc). The PLMID is not
        // included.
        StringBuffer sb = new StringBuffer("(");
        sb.append(_IsTSRelevant);
        sb.append(",");
        sb.append(_status);
        sb.append(",");
        sb.append(_synchroStamp);
        sb.append(")");
         
        return sb.toString();
    }

    /**
     * This overloads Object.equals instead of overriding it, so it is used only when the
     * argument's static type is ENOVPathElement. Status is not compared, and hashCode is not
     * changed.
     */
    public boolean equals (final ENOVPathElement pe)
    {
        return _PLMID.equals(pe._PLMID) && _IsTSRelevant == pe._IsTSRelevant && _synchroStamp.equals(pe._synchroStamp);
    }


    public PLMID object()
    {
        return _PLMID;
    }


    public boolean Relevancy()
    {
        return _IsTSRelevant;
    }
    
    public String SynchroStamp()
    {
        return _synchroStamp;
    }
}
