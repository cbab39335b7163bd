/*
 * Gathers identifiers into an in-memory PLMRouteSet instead of serialising them. The data-set
 * writer callbacks are overridden so that opening and closing a path start and end a route. Each
 * PLMID, record or PE passed in is added to the current route, while block and class-definition
 * calls do nothing. Wrapper exposes the writer as an OutputStreamWriter, so code that holds only a
 * Writer can get back to the route set through getPLMRouteSetWriter.
 */
package com.calnera.plmql.cmd.stream;

import com.lanvebex.EKLEngine.common.lib.PLMRouteSet;
import com.calnera.plmql.cmd.PLMID;

import java.io.OutputStreamWriter;
import java.util.ArrayList;

import matrix.db.Context;

/**
 * Collects the written PLMIDs into a PLMRouteSet instead of a stream.
 *
 **/
public class PLMRouteSetWriter extends PLMDataSetWriter {
  
  //-------------------------------------------------------------------------//
  //-                                ATTRIBUTES                             -//
  //-------------------------------------------------------------------------//
    private PLMRouteSet _plmRouteSet=null;

  //-------------------------------------------------------------------------//
  //-                              CONSTRUCTORS                             -//
  //-------------------------------------------------------------------------//
  public PLMRouteSetWriter(Context ctx) 
                           throws java.io.IOException {
    // Starts with a fresh, empty PLMRouteSet; the two-argument form appends to an existing one
    // instead.
    this(ctx,new PLMRouteSet());
  }
  public PLMRouteSetWriter( Context ctx
                          , PLMRouteSet plmRouteSet) 
                           throws java.io.IOException {
    // The base gets no PLMID or CE-stamp writer and a NullOutputStream, because the overrides
    // below keep identifiers in _plmRouteSet rather than writing them.
    super(ctx,null,null,new NullOutputStream());
    _plmRouteSet=plmRouteSet;                            
  }
  
  /**
   * OutputStreamWriter takes an OutputStream, so this relies on PLMDataSetWriter being one; the
   * extra reference lets the route set writer be recovered from a plain Writer.
   */
  public static class Wrapper extends java.io.OutputStreamWriter {
    private PLMRouteSetWriter _plmRouteSetWriter=null;
    public Wrapper(PLMRouteSetWriter plmRouteSetWriter) {
      super(plmRouteSetWriter);
      _plmRouteSetWriter=plmRouteSetWriter;
    }
    public PLMRouteSetWriter getPLMRouteSetWriter(){return _plmRouteSetWriter;}
  }//end Wrapper class
  /**
   * Each call returns a new Wrapper around this same writer.
   */
  public OutputStreamWriter getWriter() {
    return new Wrapper(this);
  }
  
  //-------------------------------------------------------------------------//
  //-------------------------------------------------------------------------//
  //-                               PUBLIC METHODS                          -//
  //-------------------------------------------------------------------------//
  //-------------------------------------------------------------------------//

  public void writeClassesDefinition(Context ctx, ArrayList businessObjects, ArrayList relationships) {
  }
  /**
   * Blocks have no counterpart in a route set, so opening and closing them records nothing.
   */
  public void openBlockForWrite() {
  }
  public void closeBlock() {
  }
  /**
   * Each path maps to one route: PLMIDs added before closePath land in the route begun here.
   */
  public void openPathForWrite(){
    _plmRouteSet.startNewRoute();
  }
  public void closePath(){
    _plmRouteSet.endOfRoute();
  }
  @Override
  public void writePLMIDtag(PLMID id) {
    _plmRouteSet.addPLMIDIntoCurrentRoute(id);
  }
  /**
   * Every record variant adds only its id to the current route; justLikeThisPLMID is ignored.
   */
  @Override
  public void openRecordForWrite(PLMID id, String justLikeThisPLMID) throws java.io.IOException, matrix.util.MatrixException {
    _plmRouteSet.addPLMIDIntoCurrentRoute(id);
  }
  @Override
  public void openRecordForWrite(PLMID id) throws java.io.IOException, matrix.util.MatrixException {
    _plmRouteSet.addPLMIDIntoCurrentRoute(id);
  }
  @Override
  public void openEmptyRecordForWrite(PLMID id) throws java.io.IOException, matrix.util.MatrixException {
    _plmRouteSet.addPLMIDIntoCurrentRoute(id);
  }
  public void writePLMID(PLMID id, int upperType) throws java.io.IOException, matrix.util.MatrixException {
    _plmRouteSet.addPLMIDIntoCurrentRoute(id);
  }
  /**
   * Routes through the two-argument form, where upperType is not used.
   */
  @Override
  public void writePLMID(PLMID id) throws java.io.IOException, matrix.util.MatrixException {
    writePLMID(id,0);
  }
  /**
   * Unlike the other methods, this records the id as a PE rather than as a plain PLMID.
   */
  public void writePE(PLMID id) throws java.io.IOException, matrix.util.MatrixException {
    _plmRouteSet.addPEIntoCurrentRoute(id);
  }
  public PLMRouteSet getPLMRouteSet() {
    return _plmRouteSet;
  }
  /**
   * Only a status equal to "FAILED" has an effect; the match is case-sensitive and a null status
   * counts as not failed. That status becomes a RuntimeException carrying title and message1, and
   * any other status is dropped.
   */
  public void openGlobalReport(String status, String elementId, String title, String message1) throws java.io.IOException {
    if("FAILED".equals(status)) {
      throw new RuntimeException("Error : "+title+" / "+message1);
    } //end if
  }
  /**
   * Same rule, with message2 appended after a colon.
   */
  public void writeGlobalReport(String status, String elementId, String title, String message1, String message2) throws java.io.IOException {
    if("FAILED".equals(status)) {
      throw new RuntimeException("Error : "+title+" / "+message1+" : "+message2);
    } //end if
  }
}
