/*
 * Node that exposes a list describing its relationship path.
 */
package com.calnera.vplm.ENOVPLMModel;

import java.util.List;

public interface ENOVIDrivenExpandRelationNode {
  List GetRelationshipPath();
}
