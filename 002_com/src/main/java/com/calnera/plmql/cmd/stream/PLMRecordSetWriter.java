/*
 * Emits procedure results as XML by writing fixed UTF-8 tag fragments to the stream that
 * PLMDataSetWriter manages. The PROCRESULT root is opened in the constructor and closed in close,
 * so close must be called for a complete document. Between them, callers nest open/close pairs for
 * record sets and for VALUE, ENUM, OUTPUT and VAL elements. Each open method writes its start tag
 * and each close method its end tag; matching the pairs is up to the caller.
 */
package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.PLMID;

import matrix.db.Context;

/**
 * Writes procedure results as an XML record set.
 *
 **/
public class PLMRecordSetWriter extends PLMDataSetWriter {

  
  //-------------------------------------------------------------------------//
  //-                     XML constant declaration.                         -//
  //-------------------------------------------------------------------------//
  static final byte[] _PROC_TAG_          = computeUTF8FromString("<PROCRESULT>\n");
  static final byte[] _ENDPROC_TAG_       = computeUTF8FromString("</PROCRESULT>\n");
  
  static final byte[] _RECORDSET_TAG_     = computeUTF8FromString("<PLMRECORDSET>\n");
  static final byte[] _ENDRECORDSET_TAG_  = computeUTF8FromString("</PLMRECORDSET>\n");
  
  /**
   * Leaves the ATTR quote open; openValueForWrite supplies the value and the closing quote.
   */
  static final byte[] _VALUE_TAG_         = computeUTF8FromString("<VALUE ATTR=\"");
  static final byte[] _END_VALUE_TAG_     = computeUTF8FromString("</VALUE>\n");
  
  static final byte[] _ENUM_TAG_          = computeUTF8FromString("<ENUM ");
  static final byte[] _END_ENUM_TAG_      = computeUTF8FromString("</ENUM>\n");
  
  /**
   * Has no trailing space or attributes, unlike ENUM and OUTPUT, because writePLMIDtag closes it
   * straight away.
   */
  static final byte[] _PLMID_TAG_         = computeUTF8FromString("<PLMID");
  static final byte[] _END_PLMID_TAG_     = computeUTF8FromString("</PLMID>\n");

  static final byte[] _OUTPUT_TAG_        = computeUTF8FromString("<OUTPUT ");
  static final byte[] _END_OUTPUT_TAG_    = computeUTF8FromString("</OUTPUT>\n");

  static final byte[] _VAL_TAG_           = computeUTF8FromString("<VAL>");
  static final byte[] _END_VAL_TAG_       = computeUTF8FromString("</VAL>\n");

  //-------------------------------------------------------------------------//
  //-                              CONSTRUCTORS                             -//
  //-------------------------------------------------------------------------//
  public PLMRecordSetWriter( Context ctx
                           , PLMIDWriter pid
                           , CEStampWriter ces
                           , java.io.OutputStream os) 
                           throws java.io.IOException {
    // The root start tag is written as soon as the base writer is set up, so the stream already
    // holds PROCRESULT before any other call.
    super(ctx,pid,ces,os);
    write(_PROC_TAG_);
  }
  //-------------------------------------------------------------------------//
  //-------------------------------------------------------------------------//
  //-                               PUBLIC METHODS                          -//
  //-------------------------------------------------------------------------//
  //-------------------------------------------------------------------------//

  /**
   * Writes the end tag directly to the stream.
   * @exception  java.io.IOException on IO exception.
   **/ 
  public void close() throws java.io.IOException {
    //---------------
    //Finish the xml
    //---------------
    write(_ENDPROC_TAG_);
    //---------------
    //Close the underlying stream
    //---------------
    super.close();
  }
  /**
   * Adds nothing to the inherited report; it only forwards the arguments.
   */
  public void openGlobalReport(String elementId, String title,String status, String message) throws java.io.IOException {
    super.openGlobalReport(elementId, title,status, message);
  }
  public void openRecordSetForWrite() throws java.io.IOException {
    write(_RECORDSET_TAG_);
  }
  public void closeRecordSet() throws java.io.IOException {
    write(_ENDRECORDSET_TAG_);
  }
  /**
   * The attr argument is written as the ATTR value.
   */
  public void openValueForWrite(String attr) throws java.io.IOException {
    // For attr size the output is <VALUE ATTR="size" followed by _GT_.
    write(_VALUE_TAG_);
    write(computeUTF8FromString(attr));
    write(computeUTF8FromString("\""));
    write(_GT_);
  }
  public void closeValue() throws java.io.IOException {
    write(_END_VALUE_TAG_);
  }  
  public void openEnumForWrite(String name) throws java.io.IOException {
    // The name goes through the inherited writeXMLAttribute under _NAME_ATTR_ before the tag is
    // closed.
    write(_ENUM_TAG_);
    writeXMLAttribute(_NAME_ATTR_,name);
    write(_GT_);
  }
  public void closeEnum() throws java.io.IOException {
    write(_END_ENUM_TAG_);
  }
  /**
   * The element body is whatever the inherited writePLMID(PLMID) produces, framed by the opening
   * tag and by a closing tag followed by a newline.
   */
  public void writePLMIDtag(PLMID id) throws java.io.IOException, matrix.util.MatrixException {
    write(_PLMID_TAG_);
    write(_GT_);
    writePLMID(id);
    write(_END_PLMID_TAG_);
  }
  public void openOutputForWrite(String outputName) throws java.io.IOException {
    write(_OUTPUT_TAG_);
    writeXMLAttribute(_NAME_ATTR_,outputName);
    write(_GT_);
  }
  public void closeOutput() throws java.io.IOException {
    write(_END_OUTPUT_TAG_);
  }  
  /**
   * The VAL start tag carries no newline, so the value sits on the same line as its end tag.
   */
  public void openValForWrite() throws java.io.IOException {
    write(_VAL_TAG_);
  }
  public void closeVal() throws java.io.IOException {
    write(_END_VAL_TAG_);
  } 
}
