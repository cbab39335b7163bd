package com.calnera.vplm.ENOVPLMModel;

import com.calnera.vplm.QueryBuilder.Predicate;

import java.util.Set;

/**
 * Attribute predicates applied to expanded nodes.
 */
public interface ENOVIDrivenExpandFilter {
  void AddAttributeFilter(String iAttributeName, Predicate iPredicate);
  
  // Applies the filters on iInputNodes.
  // iInputNodes [IN]
  // iOutputNodes [IN/OUT] filtered items added to output
  // iNonFilteredNodes [IN/OUT] non filtered items added to output
  void ApplyFilter(Set iInputNodes, Set iOutputNodes, Set iNonFilteredNodes);

  /**
   * Sets the case sensitivity of all the filters defined by AddAttributeFilter
   * @param isCaseSensitive
   */
  void SetCaseSensitivity(boolean isCaseSensitive) ;

  /**
   * Gets the case sensitivity of all the filters defined by AddAttributeFilter
   */
  boolean IsCaseSensitive();
  
  

}
