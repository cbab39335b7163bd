/*
 * Pushes business objects to their store by building and running MQL sync commands.
 * `syncBUSToStore` checks the object, then `_syncBus` assembles the command text and `mql`
 * executes it. The text is "sync businessobject <id> to store " when no location is given, or ends
 * in " to location <name>" otherwise. A failed execution surfaces as a MatrixException carrying
 * the command's error text.
 */
package com.calnera.vplm.fcs;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public
class ReplicationServices
///////////////////////////////////////////////////////////////
//
// class ReplicationServices
//
// This class ables to anticipate replication
//
///////////////////////////////////////////////////////////////

{

  public final static String MQLPrintSite             = "print site ";
  public final static String MQLSelectLocation        = " select location dump |";
  public final static String MQLPrintUser             = "print user ";
  public final static String MQLSelectSite            = " select site dump |";
  public final static String MQLSyncBus               = "sync businessobject ";
  public final static String MQLToLocation            = " to location ";
  public final static String MQLToStore               = " to store ";
  public final static String MQLPrintBus              = " print bus ";
  public final static String MQLSelectFormatFile      = " select format format.file ";

  /**
   * Runs the command without parameters and returns its raw result text; when `executeCommand`
   * reports failure, `mql.getError()` becomes the MatrixException message.
   */
  private static
  String mql(Context iCtx,String iMQL) 
  throws MatrixException
  
  {
    MQLCommand mql = new MQLCommand();

    if ( !mql.executeCommand(iCtx,iMQL) ) {
      throw new MatrixException( mql.getError() );
    }
    
    return mql.getResult();
    
  }
    
  /**
   * A null location selects the store target instead of a named location; `syncBUSToStore` always
   * passes null.
   */
  private static void
    _syncBus(Context iCtx,String iLocation,BusinessObject iObj) 
  throws MatrixException
  
  {
    StringBuffer buf = new StringBuffer(20);  // do not set capacity to zero : lower capacity -> second internal allocation
    buf.append(MQLSyncBus);
    buf.append(iObj.getObjectId());
    
    // When location is null, synchronisation is done to
    // the store.
  
    if ( null == iLocation ) 
        buf.append(MQLToStore);
    else {
        buf.append(MQLToLocation);
        buf.append(iLocation);
    }

    // The result text is dropped; only a failure, thrown by `mql`, reaches the caller.
    mql(iCtx,buf.toString());

  }  

  static public void
    syncBUSToStore( Context iCtx, BusinessObject iObj )
  throws MatrixException
  
  // syncBUSToStore
  // ==============
  // This synchronizes iObj to its store.
  {

    // Rejects a null object before any MQL is built, because `_syncBus` reads the object id from
    // it.
    if ( null==iObj )
      throw new IllegalArgumentException("null iBus/iLocation passed");

    _syncBus( iCtx, null, iObj );

  }
  
}
