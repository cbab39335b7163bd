/*
 * Expansion step contract: Process maps input nodes to the next level, accept supports visitors,
 * and infinite-loop detection can be switched on.
 */
package com.calnera.vplm.ENOVPLMModel;

import java.util.List;
import java.util.Properties;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface ENOVIDrivenExpandStep {
  List Process(Context ctx, List iInputNodes, ENOVIDrivenExpandFilter iFilter, boolean aIncludeRelation, Properties iOptions, StringBuffer iDriverName) throws MatrixException;
  void accept(ENOVIDrivenExpandStepVisitor iVisitor); 
  void enableInfiniteLoopDetection();
}
