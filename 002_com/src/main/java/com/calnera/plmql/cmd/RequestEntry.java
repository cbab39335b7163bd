/*
 * Holds one parsed request entry, made of the inherited operation, PLMID and CE stamp plus a list
 * of input entries. The constructor and the setter both store the given list reference directly.
 */
package com.calnera.plmql.cmd;

import java.util.ArrayList;

/**
 * This class is the data structure for parsed request entry.
 */
public class RequestEntry extends PLMQLEntry {

	private ArrayList _ListOfInputEntry = null;

	public RequestEntry() {
    	super();
    }
	
    public RequestEntry(String operation, ArrayList listOfInputEntry) {
    	super();
    	setOperation(operation);
    	_ListOfInputEntry = listOfInputEntry; 
    }
    
    public ArrayList getListOfInputEntry() {
        return _ListOfInputEntry;
    }
    
    public void setListOfInputEntry(ArrayList listOfInputEntry) {
        _ListOfInputEntry = listOfInputEntry;
    }

    @Override
    public String toString() {
    	// The CE stamp segment is added only when it is non-null, and the text closes with "]"
    	// either way.
    	StringBuffer buf = new StringBuffer("\n=== Request Entry : [ PLMID:");
    	buf.append(getPLMID().toPLMQLFormat());
    	if ((null != getCEStamp())) {
    	    buf.append("   CEStamp: ");
    	    buf.append(getCEStamp());
    	}
    	buf.append("]");
    	return buf.toString();
    }

}
