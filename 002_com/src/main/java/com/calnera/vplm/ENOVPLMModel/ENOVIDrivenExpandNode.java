/*
 * Tree node of an expansion: reaches its parent, root, children and whole tree, holds a database
 * object and context data, and can remove itself from its parent.
 */
package com.calnera.vplm.ENOVPLMModel;

import java.util.List;

import matrix.db.ErrorObject;

public interface ENOVIDrivenExpandNode {
  ENOVIDrivenExpandNode GetParentNode();
  ENOVIDrivenExpandNode GetRootNode();
  List GetChildrenNodes();
  List GetTreeNodes();
  
  ErrorObject GetObject();
  List GetContext();
  ENOVDrivenExpandNodeContextData GetBareContext();

  boolean RemoveFromParent();
  
  public void filterOutBranchMaybe();
}
