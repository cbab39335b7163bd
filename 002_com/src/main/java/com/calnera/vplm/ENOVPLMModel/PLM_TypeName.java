package com.calnera.vplm.ENOVPLMModel;

/**
 * Centralized definition of common strings. <BR>
 * TODO We shall consider using Enums here instead of strings
 */
public abstract class PLM_TypeName {
  /**
   * The value is the same as the constant's name.
   */
  public static final String PLMInstance = "PLMInstance";
}
