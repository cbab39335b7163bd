/*
 * Carries a type name and a name-to-value attribute map; StoreChooser fills it and passes it to
 * PLMPolicyChooser.getStore as the conditioned object.
 */
package com.calnera.vplm.fcs;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmsecurity.condition.IConditionnedObject;

import java.util.HashMap;

import matrix.db.Context;

public class ConditionObject implements IConditionnedObject{

  String _Type;
  HashMap _attributes;

  public String getType() { return _Type; }
  
  public ConditionObject(Context con, IVPLMCoreDictionaryType iTypeToCondition) {
    // Falls back to the type name "unknown" when no dictionary type is given.
    if ( null != iTypeToCondition ) _Type = (String) iTypeToCondition.getName(con);
    else _Type = "unknown";
    
    _attributes = new HashMap();
  }
  
  public Object getAttribute(String iAttributeLogicalName) throws IllegalArgumentException {
    // Returns null for any attribute never set; nothing in this method throws.
    return _attributes.get(iAttributeLogicalName);
  }
  
  public void setAttribute(String iAttributeLogicalName, Object iValue) {  _attributes.put(iAttributeLogicalName,iValue); }
  
}
