/*
 * A PLMID whose type name always carries the Class/ prefix, with setters that ignore null or empty
 * ids and a check that rejects bad id sizes or a missing type name.
 */
package com.calnera.plmql.cmd;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ClassID extends PLMID {
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    private static final String _EMPTY_STRING_ = "";

    public ClassID(String type, String lid) {
	    // indexOf equal to 0 means the type already starts with Class/, so "Part" becomes
	    // "Class/Part" while "Class/Part" is kept. The single lid is also used as mid and pid, and
	    // type must not be null.
	    super((0==type.indexOf("Class/")?type:("Class/" + type)), lid, lid, lid);
    }
    
	public ClassID(String type, String lid, String mid, String pid) {
	    super((0==type.indexOf("Class/")?type:("Class/" + type)), lid, mid, pid);
    }
    
    public void setLid(String v) {
       // A null or empty value is only logged, and the previous lid stays; nothing is thrown.
       if(v==null || v.equals(_EMPTY_STRING_)){
			Exception exception = new Exception("Lid null or empty");
			_log.catching(exception);            
        }else{
            this.lid = v;
        }
    }

    public void setMid(String v) {
        if(v==null || v.equals(_EMPTY_STRING_)){
			Exception exception = new Exception("Mid null or empty");
			_log.catching(exception);            
        }else{
           this.mid = v;
        }
    }

    protected void check() {
        boolean isKO = false;

	        String thePID  = this.getPid();
	        String theLID = this.getLid();
	        String theTypeName = this.getTypeName();
	        
	        isKO = !isSizeOK(thePID, 32);
	        // The lid is tested only when it is not the empty string, so an empty lid passes while
	        // a null lid is still tested.
	        if(! _EMPTY_STRING_.equals(theLID)){
	            isKO |= ! isSizeOK(theLID, 32);
	        }
	        isKO |= (theTypeName == null || theTypeName.length() == 0);
	        
	        if(isKO){
		        StringBuffer error = new StringBuffer();
		        error.append("pid="); error.append(thePID); error.append(";"); 
		        error.append("lid="); error.append(null != theLID ? theLID : "null"); error.append(";"); 
		        error.append("typename="); error.append(theTypeName); error.append(";");
		        // The message lists all three values, so the caller sees which one was rejected.
		        throw new IllegalArgumentException(error.toString());
	        }
    }
}
