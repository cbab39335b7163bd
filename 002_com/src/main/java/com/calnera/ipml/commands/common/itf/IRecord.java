/*
 * Declares one result record: identity getters for a physical id, a type and an integer meta type,
 * and lookups returning an IValue by selectable or by attribute.
 */
package com.calnera.ipml.commands.common.itf;

import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLSelectable;

public interface IRecord
{
    //
    // Identity methods
    //
    
    String getPhysicalId() throws Exception;
    
    String getType() throws Exception;
    
    int getMetaType() throws Exception;
    
    
    //
    // Access to values
    //
    
    IValue getValue(IPMLSelectable selectable) throws Exception;

    IValue getAttribute(IPMLAttribute selectable) throws Exception;
}
