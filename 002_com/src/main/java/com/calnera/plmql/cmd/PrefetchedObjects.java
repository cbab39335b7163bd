package com.calnera.plmql.cmd;

import java.util.HashMap;
import java.util.Map;

import matrix.db.ErrorObject;

/**
 * This class is the data structure for the transmission of prefetched data between the callers and
 * the various rules handling the prefetched data.
 * All ErrorObject objects in an array Data passed in parameter to this constructor. They are stored
 * in map that associates the ErrorObject's unique selectable physicalid to the ErrorObject.
 */
public class PrefetchedObjects {
	private Map _mapPrefetchedObjects;
	
    /**
     * Every entry must be an ErrorObject, or the cast below throws ClassCastException. A null
     * array leaves the map empty, so every lookup returns null.
     */
    public PrefetchedObjects(Object[] objects) {
    	_mapPrefetchedObjects = new HashMap();
    	
    	if (null != objects) {
    		for (int i=0; i<objects.length; i++) {
    			addPrefetchedObject((ErrorObject)objects[i]);
    		}
    	}
    }
    
    /**
     * This method return the previously prefetched ErrorObject having the 
     * unique physicalid passed in parameter or null if prefetched ErrorObject
     * was not found.
     * @param sPhysicalId a unique physicalid.
     * @return the previously prefetched ErrorObject having the unique physicalid passed in 
     * parameter or null if prefetched ErrorObject was not found.
     */
    public ErrorObject getPrefetchedObject(String sPhysicalId) {
    	return (ErrorObject)_mapPrefetchedObjects.get(sPhysicalId);
    }
    
    /**
     * This method return the previously prefetched ErrorObject having the 
     * unique physicalid passed in parameter or null if prefetched ErrorObject
     * was not found.
     * @param plmId the PLMID having the unique physicalid.
     * @return the previously prefetched ErrorObject having the unique physicalid passed in 
     * parameter or null if prefetched ErrorObject was not found.
     */
    public ErrorObject getPrefetchedObject(PLMID plmId) {
    	// plmId must not be null. The lookup uses only its pid, so two PLMIDs with the same pid
    	// find the same object.
    	return (ErrorObject)_mapPrefetchedObjects.get(plmId.getPid());
    }
    
    void addPrefetchedObject(ErrorObject obj) {
    	// The key is the object's physicalid select value. An object with a duplicate physicalid
    	// replaces the earlier one, so the last one in the array wins.
    	_mapPrefetchedObjects.put(MatrixPLMQL.getSelectData("physicalid", obj), obj);
    }
}
