/*
 * Keeps an ordered list of ENOVPathElement entries together with an opaque caller string, and
 * answers questions about the path by casting the entry at a given index. The factory copies the
 * caller's list, so later changes to that list do not reach the descriptor. duplicate copies the
 * list again, but both copies refer to the same element objects.
 */
package com.calnera.vplm.SemanticRelation;

import com.calnera.plmql.cmd.PLMID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes a path between 2 objects:
 * - object1 -> object2 -> object3
 * not a formal part of the API
 **/

class ENOVPathDescriptorImpl 
{

    private List _PathElements;
    private String _Data;
    
    private ENOVPathDescriptorImpl(ENOVPathDescriptorImpl impl) 
    {
        _Data = impl._Data;
        // The copy is shallow: a new list is made, but the ENOVPathElement objects in it are the
        // same as in impl.
        _PathElements = new ArrayList(impl._PathElements);
    }
    
    public static ENOVPathDescriptorImpl newENOVPathDescriptorImpl(List path,
                                                                   String customerData) 
    {
        return new ENOVPathDescriptorImpl(new ArrayList(path),customerData);
    }

    private ENOVPathDescriptorImpl(final List path, String customerData) 
    {
        _Data = customerData;
        // Only the factory calls this constructor, and it passes a fresh ArrayList, so this object
        // is the only holder of the list.
        _PathElements = path;
    }
    
    public int Size() 
    {
        return _PathElements.size();
    }
    
    public List GetPathElements() 
    {
        // Callers get a read-only view of the live list rather than a copy of it.
        return Collections.unmodifiableList(_PathElements);
    }
    
    public PLMID lastPLMID() {
    	int s = _PathElements.size();
    	// For an empty path there is no end object, so null is returned instead of calling
    	// get(-1).
    	if (s == 0)
    		return null;
    	else
    		return ((ENOVPathElement)_PathElements.get(s-1)).object();
    }
    
    public boolean IsRelevant (final int index) 
    {
        // An index outside 0..Size()-1 makes the list throw IndexOutOfBoundsException, and a
        // non-ENOVPathElement entry makes the cast fail.
        return ((ENOVPathElement)_PathElements.get(index)).Relevancy();
    }
    
    public String GetSynchroStamp (final int index) 
    {
        return ((ENOVPathElement)_PathElements.get(index)).SynchroStamp();
    }
    
    public String GetPrivateData() 
    {
        return _Data;
    }

    public ENOVPathDescriptorImpl duplicate()
    {
        return new ENOVPathDescriptorImpl(this);
    }
}
