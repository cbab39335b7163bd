/*
 * Produces identifiers for VPLM business objects and relationships. MatrixObject.buildPLMID builds
 * a PLMID from the selected object, the context given at construction and an asNumber value, and
 * the inherited PLMID overloads then write it. Calls without asNumber use 0, and null objects
 * write nothing.
 */
package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.MatrixObject;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

public class VPLMPLMIDWriter extends PLMIDWriter {

  public VPLMPLMIDWriter(Context ctx) {
    super(ctx);
  }
  /**
   * The object is passed to buildPLMID as an ErrorObject. A null result from buildPLMID would also
   * write nothing, because the inherited writePLMID(PLMID, ...) skips null.
   */
  public void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.OutputStream os, int asNumber) throws java.io.IOException, MatrixException {
    if(null!=busObj)
      writePLMID(MatrixObject.buildPLMID(_ctx, (ErrorObject)busObj, asNumber), os);
  }
  /**
   * Uses a default asNumber of 0; each two-argument overload here delegates the same way.
   */
  public void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.OutputStream os) throws java.io.IOException, MatrixException {
    writePLMID(busObj, os,0);
  }
  public void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.Writer out, int asNumber) throws java.io.IOException, MatrixException {
    if(null!=busObj)
      writePLMID(MatrixObject.buildPLMID(_ctx, (ErrorObject)busObj, asNumber), out);
  }
  public void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.Writer out) throws java.io.IOException, MatrixException {
    writePLMID(busObj, out,0);
  }
  public void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.OutputStream os, int asNumber) throws java.io.IOException, MatrixException {
    if(null!=busObj)
      writePLMID(MatrixObject.buildPLMID(_ctx, (ErrorObject)busObj, asNumber), os);
  }
  public void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.OutputStream os) throws java.io.IOException, MatrixException {
    writePLMID(busObj, os,0);
  }
  public void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.Writer out, int asNumber) throws java.io.IOException, MatrixException {
    if(null!=busObj)
      writePLMID(MatrixObject.buildPLMID(_ctx, (ErrorObject)busObj, asNumber), out);
  }
  public void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.Writer out) throws java.io.IOException, MatrixException {
    writePLMID(busObj, out,0);
  }
}
