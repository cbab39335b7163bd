package com.calnera.vplm.ENOVPLMModel;

/**
 * Centralized definition of the strings used for PLM attribute name. <BR>
 * TODO We shall consider using Enums here
 */
public abstract class PLM_AttrName {
  /**
   * The string is identical to the field name; the same name is also used for the CoreInstance
   * relation.
   */
  public static final String V_InstanceOf = "V_InstanceOf";
}
