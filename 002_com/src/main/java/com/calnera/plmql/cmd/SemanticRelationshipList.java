package com.calnera.plmql.cmd;

import com.calnera.vplm.ContextualLink.ContextualLink;

/**
 * Multi-valued attribute whose values are semantic relationships (SemanticRelationship) or
 * contextual links (ContextualLink), kept in the inherited list in the order they were added.
 */
public class SemanticRelationshipList extends MultiValueAttribute
{
  /**
   * @param func nature of the synchronization (see MultiValueAttribute)
   */
  public SemanticRelationshipList(int func)
  {
    super(func);
  }

  /**
   * Both overloads append to the same inherited list, so relationships and links share one order
   * of addition.
   */
  public void add(SemanticRelationship toadd)
  {
    list.add(toadd);
  }

  public void add(ContextualLink toadd)
  {
    list.add(toadd);
  }
}
