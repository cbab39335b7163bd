package com.calnera.plmql;

import matrix.db.ErrorObject;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQueryIterator;
import matrix.util.MatrixException;

/**
 * Class used to wrap either a {@link QueryIterator iterator} or a {@link RelationshipQueryIterator
 * relationship iterator}.
 * 
 * 
 */
public final class DataMigrationIterator
{

  // =============================================================================
  // ATTRIBUTES
  private boolean isItrOnRelationships;

  /**
   * Only one of relItr and busItr is set, chosen by the constructor; isItrOnRelationships tells
   * which.
   */
  private RelationshipQueryIterator relItr;

  private QueryIterator busItr;

  // =============================================================================
  // CONSTRUCTORS

  public DataMigrationIterator(RelationshipQueryIterator itr)
  {
    isItrOnRelationships = true;
    relItr = itr;
    busItr = null;
  }

  /**
   * The argument may be null; hasNext(), next() and close() then throw a NullPointerException.
   */
  public DataMigrationIterator(QueryIterator itr)
  {
    isItrOnRelationships = false;
    relItr = null;
    busItr = itr;
  }

  // =============================================================================
  // PUBLIC METHODS

  /**
   * Same as {@link QueryIterator#hasNext() } and {@link RelationshipQueryIterator#hasNext() }.
   */
  public boolean hasNext()
  {
    if (isItrOnRelationships)
    {
      return relItr.hasNext();
    }
    return busItr.hasNext();
  }

  /**
   * Same as {@link QueryIterator#next() } and {@link RelationshipQueryIterator#next() }.
   */
  public ErrorObject next() throws MatrixException
  {
    if (isItrOnRelationships)
    {
      // The double cast through Object lets the element be returned as ErrorObject; it fails at
      // runtime if the element is not one.
      return (ErrorObject) (Object) relItr.next();
    }

    return (ErrorObject) (Object) busItr.next();
  }

  /**
   * Same as {@link QueryIterator#close() } and {@link RelationshipQueryIterator#close() }.
   */
  public void close()
  {
    // Closes only the wrapped iterator; the other field is always null.
    if (isItrOnRelationships)
    {
      relItr.close();
    }
    else
    {
      busItr.close();
    }
  }

}
