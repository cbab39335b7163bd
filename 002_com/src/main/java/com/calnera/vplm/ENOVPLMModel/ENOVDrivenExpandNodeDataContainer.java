package com.calnera.vplm.ENOVPLMModel;

import java.util.HashMap;

/**
 * Holds a node's data by key, for example the context under DEN_keyContext.
 */
final class ENOVDrivenExpandNodeDataContainer extends HashMap
{
	public ENOVDrivenExpandNodeDataContainer()
	{
		
	}
    // Add Associer un code à une data par exemple contexte
	public boolean Add(String sKey, ENOVDrivenExpandNodeData pData) 
	{
		Object oRet = put(sKey, pData);
	    // True when the key was new or held this same object. False means a different value was
	    // replaced, and the replacement still takes place.
	    return (oRet == null) ? true : (oRet == pData);
	}

	public ENOVDrivenExpandNodeData Get(String sKey) {return (ENOVDrivenExpandNodeData)get(sKey);}
	
}
