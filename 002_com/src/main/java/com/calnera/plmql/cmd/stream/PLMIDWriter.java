/*
 * Serialises PLM identifiers as text, either as UTF-8 bytes on an OutputStream or as characters on
 * a Writer. Subclasses turn a selected business object or relationship into identifier fields.
 * Every such path then ends in the five-argument writePLMID, which emits
 * PLMIDv2(pid,lid,mid,type,PLM1). writeComplexPLMID wraps a list of these identifiers in
 * PLMIDv1([...]) with commas between them. makeWriter picks the subclass from the symbolic type,
 * and the only shared state is the database context kept for subclasses.
 */
package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class PLMIDWriter {


  //-------------------------------------------------------------------------//
  //-                     XMLPLM constant declaration.                      -//
  //-------------------------------------------------------------------------//
  private static final String     _COMPLEX_PLMID_STRING_PROLOG_   = "PLMIDv1([";

  /**
   * The byte forms of the markers are computed once when the class loads, so the OutputStream
   * paths do not re-encode the fixed markers on every call.
   */
  private static final byte[]     _COMPLEX_PLMID_BYTE_PROLOG_   = PLMDataSetWriter.computeUTF8FromString(_COMPLEX_PLMID_STRING_PROLOG_);

  private static final String     _COMPLEX_PLMID_STRING_EPILOG_   = "])";

  private static final byte[]     _COMPLEX_PLMID_BYTE_EPILOG_   = PLMDataSetWriter.computeUTF8FromString(_COMPLEX_PLMID_STRING_EPILOG_);

  private static final String     _PLMIDV2_STRING_PROLOG_   = "PLMIDv2(";

  private static final byte[]     _PLMIDV2_BYTE_PROLOG_   = PLMDataSetWriter.computeUTF8FromString(_PLMIDV2_STRING_PROLOG_);

  private static final String     _PLMID_STRING_SEP_   = ",";

  private static final byte[]     _PLMID_BYTE_SEP_   = PLMDataSetWriter.computeUTF8FromString(_PLMID_STRING_SEP_);

  private static final String     _PLMID_STRING_EPILOG_   = ")";

  private static final byte[]     _PLMID_BYTE_EPILOG_   = PLMDataSetWriter.computeUTF8FromString(_PLMID_STRING_EPILOG_);

  //-------------------------------------------------------------------------//
  //-------------------------------------------------------------------------//
  //-                                ATTRIBUTES                             -//
  //-------------------------------------------------------------------------//
  //-------------------------------------------------------------------------//
  protected Context                           _ctx  = null;

  //-------------------------------------------------------------------------//
  //-------------------------------------------------------------------------//
  //-                              CONSTRUCTORS                             -//
  //-------------------------------------------------------------------------//
  //-------------------------------------------------------------------------//
  public PLMIDWriter()  {
    // Leaves the context null, which suits writers such as PosPLMIDWriter that never read _ctx.
    this(null);
  }
  public PLMIDWriter(Context ctx)  {
    _ctx=ctx;
  }
  /**
   * MatrixPLMQL.isPosType decides: a P&O type gets a PosPLMIDWriter, which ignores ctx, and any
   * other type gets a VPLMPLMIDWriter bound to ctx.
   */
  public static final PLMIDWriter makeWriter(Context ctx, String symbolicType) {
    return MatrixPLMQL.isPosType(symbolicType) ? (PLMIDWriter)new PosPLMIDWriter() : (PLMIDWriter)new VPLMPLMIDWriter(ctx);
  }
  /**
   * The base versions of the asNumber overloads drop asNumber and call the two-argument form;
   * VPLMPLMIDWriter overrides them so that asNumber reaches identifier building.
   */
  public void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.OutputStream os, int asNumber) throws java.io.IOException, MatrixException {
      writePLMID(busObj, os);
  }
  public abstract void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.OutputStream os) throws java.io.IOException, MatrixException;
  public void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.Writer out, int asNumber) throws java.io.IOException, MatrixException {
      writePLMID(busObj, out);
  }
  public abstract void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.Writer out) throws java.io.IOException, MatrixException;
  public void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.OutputStream os, int asNumber) throws java.io.IOException, MatrixException {
      writePLMID(busObj, os);
  }
  public abstract void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.OutputStream os) throws java.io.IOException, MatrixException;
  public void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.Writer out, int asNumber) throws java.io.IOException, MatrixException {
      writePLMID(busObj, out);
  }
  public abstract void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.Writer out) throws java.io.IOException, MatrixException;
  /**
   * A null id writes nothing at all, not even the prolog.
   */
  public void writePLMID(PLMID id, java.io.OutputStream os) throws java.io.IOException, MatrixException {
      if(null!=id)
        writePLMID(id.getTypeName(),id.getPid(),id.getLid(),id.getMid(),os);
  }
  public void writePLMID(PLMID id, java.io.Writer out) throws java.io.IOException, MatrixException {
      if(null!=id)
        writePLMID(id.getTypeName(),id.getPid(),id.getLid(),id.getMid(),out);
  }
  /**
   * Without a separate mid, pid is reused as the mid field.
   */
  protected void writePLMID(String typeName, String pid, String lid, java.io.OutputStream os) throws java.io.IOException, MatrixException {
      writePLMID(typeName, pid, lid, pid, os);
  }
  /**
   * Nothing is written unless all four fields and the stream are non-null, so a partial identifier
   * never reaches the output. Fields go out in the order pid, lid, mid, typeName: for pid p1, lid
   * l1, mid m1 and type T the bytes read PLMIDv2(p1,l1,m1,T,PLM1).
   */
  protected void writePLMID(String typeName, String pid, String lid, String mid, java.io.OutputStream os) throws java.io.IOException, MatrixException {
    if(   null!=typeName
          &&  null!=pid
          &&  null!=lid
          &&  null!=mid
          &&  null!=os
      ) {
      os.write(_PLMIDV2_BYTE_PROLOG_);
      os.write(PLMDataSetWriter.computeUTF8FromString(pid));
      os.write(_PLMID_BYTE_SEP_);
      os.write(PLMDataSetWriter.computeUTF8FromString(lid));
      os.write(_PLMID_BYTE_SEP_);
      os.write(PLMDataSetWriter.computeUTF8FromString(mid));
      os.write(_PLMID_BYTE_SEP_);
      os.write(PLMDataSetWriter.computeUTF8FromString(typeName));
      os.write(_PLMID_BYTE_SEP_);
      // The fifth field is always the literal PLM1.
      os.write(PLMDataSetWriter.computeUTF8FromString("PLM1"));
      os.write(_PLMID_BYTE_EPILOG_);
    } //end if
  }
  protected void writePLMID(String typeName, String pid, String lid, java.io.Writer out) throws java.io.IOException, MatrixException {
      writePLMID(typeName, pid, lid, pid, out);
  }
  /**
   * Same layout and null rule as the OutputStream version, but strings are written as characters,
   * so the Writer's own encoding applies.
   */
  protected void writePLMID(String typeName, String pid, String lid, String mid, java.io.Writer out) throws java.io.IOException, MatrixException {
    if(   null!=typeName
          &&  null!=pid
          &&  null!=lid
          &&  null!=mid
          &&  null!=out
      ) {
      out.write(_PLMIDV2_STRING_PROLOG_);
      out.write(pid);
      out.write(_PLMID_STRING_SEP_);
      out.write(lid);
      out.write(_PLMID_STRING_SEP_);
      out.write(mid);
      out.write(_PLMID_STRING_SEP_);
      out.write(typeName);
      out.write(_PLMID_STRING_SEP_);
      out.write("PLM1");
      out.write(_PLMID_STRING_EPILOG_);
    } //end if
  }
  /**
   * A null list or stream writes nothing, and an empty list yields PLMIDv1([]). Entries are cast
   * to PLMID, so any other element type raises ClassCastException. A null entry writes nothing but
   * keeps its separator, so the list [null, a] gives PLMIDv1([,PLMIDv2(...)]).
   */
  public void writeComplexPLMID(java.util.List plmids, java.io.OutputStream os) throws java.io.IOException, MatrixException {
    if(   null!=plmids
          &&  os!=null
      ) {
      os.write(_COMPLEX_PLMID_BYTE_PROLOG_);
      int len=plmids.size();
      for(int i=0;i<len;i++) {
        writePLMID((PLMID)plmids.get(i),os);
        // Separators go only between entries: with three entries, commas follow indices 0 and 1.
        if(i<(len-1))
          os.write(_PLMID_BYTE_SEP_);
      } //end for
      os.write(_COMPLEX_PLMID_BYTE_EPILOG_);
    } //end if
  }
}
