/*
 * Contract of an expansion engine. It makes filters, root nodes and expansion steps, with step
 * factories for simple, points-to, pointed-by, extension, chained and alternative navigation, the
 * last two composing lists of existing steps.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;

import java.util.List;
import java.util.Properties;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

public interface ENOVIDrivenExpandEngine {
  ENOVIDrivenExpandFilter CreateFilter(); 
  
  ENOVIDrivenExpandNode CreateRootNode(ErrorObject iObject);
  ENOVIDrivenExpandNode CreateContextualRootNode(List iObjects);
  ENOVIDrivenExpandStep CreateESSimple(Context ctx, String iLateFrom, StringList iLateTo, StringList iAttributes, int iNavigationOptions )  throws MatrixException;
  ENOVIDrivenExpandStep CreateESPointsTo(Context ctx, String iLateFrom, StringList iLateTo, StringList iAttributes, ListOfSRFilterCriteria iFilters);
  ENOVIDrivenExpandStep CreateESPointedBy(Context ctx, String iLateFrom, StringList iLateTo, StringList iAttributes, ListOfSRFilterCriteria iFilters, String iAttrName);
  ENOVIDrivenExpandStep CreateESExtension(Context ctx, String iName, StringList iAttributes);
  ENOVIDrivenExpandStep CreateESChain(Context ctx, List iSteps, int iInterleave);
  ENOVIDrivenExpandStep CreateESAlternative(Context ctx, List iSteps);

  /**
   * Runs a navigation from input objects or nodes, applying the filter over iNavigationLevels
   * levels under the given options.
   */
  void Start(Context ctx, List iInputObjects, List iInputNodes, ENOVIDrivenExpandFilter iInputFilter, int iNavigationLevels, Properties iOptions, StringBuffer iDriverName) throws MatrixException;
  /**
   * Completes the engine's specs using the given late type and can fail with MatrixException.
   */
  void completeSpecsWithType(Context ctx, String iLateType )  throws MatrixException;
}
