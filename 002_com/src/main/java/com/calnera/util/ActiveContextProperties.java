package com.calnera.util;

import java.util.Properties;

/**
 * Utility class to check if a Context Property is active
 *
 */
public abstract class ActiveContextProperties
{
  /**
   * Indicates if the given Feature is active provided it exists in the given properties
   * @param properties, the Context properties
   * @param feature, the name of the property representing the Feature
   * @return boolean, true is the Feature is Active, false otherwise
   */
  public static final boolean isActive(Properties properties, String feature)
  {
    // A property that is present with an empty value still counts as active; a null properties
    // object means inactive.
    return (((properties == null) ? null : properties.getProperty(feature))
      != null);
  }
}
