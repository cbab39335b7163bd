/*
 * Visitor with one overload per concrete step class, chosen by each step's accept method.
 */
package com.calnera.vplm.ENOVPLMModel;

public interface ENOVIDrivenExpandStepVisitor {
  void visit(ENOVDrivenExpandStepAlternative iStep);
  void visit(ENOVDrivenExpandStepChain iStep);
  void visit(ENOVDrivenExpandStepExtension iStep);
  void visit(ENOVDrivenExpandStepPointedBy iStep);
  void visit(ENOVDrivenExpandStepPointsTo iStep);
  void visit(ENOVDrivenExpandStepSimple iStep);

}
