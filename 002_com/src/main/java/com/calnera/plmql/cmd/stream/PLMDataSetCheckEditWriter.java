package com.calnera.plmql.cmd.stream;

import java.io.IOException;
import java.io.OutputStream;

import matrix.db.Context;

/** 
 * 
 * <code>PLMDataSetCheckEditWriter</code> extends PLMDataSetWriter
 * to write an CheckEdit PLMDataSet.
 *
 */
public class PLMDataSetCheckEditWriter extends PLMDataSetWriter {

  // STREAMING : constants
  //
  static final byte [] _CHECKEDITRESULT_TAG_=PLMDataSetWriter.computeUTF8FromString("<CHECKEDITRESULT xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n");
  /**
   * Written by close, matching the root opened by the constructor.
   */
  static final byte [] _ENDCHECKEDITRESULT_TAG_=PLMDataSetWriter.computeUTF8FromString("</CHECKEDITRESULT>\n");
  /**
   * The remaining tags mirror those of the expand writer and are not used by this class itself.
   */
  static final byte [] _VALUE_TAG_=PLMDataSetWriter.computeUTF8FromString("<VALUE ATTR=\"");
  static final byte [] _END_VALUE_TAG_=PLMDataSetWriter.computeUTF8FromString("</VALUE>\n");
  static final byte [] _ENUM_TAG_=PLMDataSetWriter.computeUTF8FromString("<ENUM ");
  static final byte [] _END_ENUM_TAG_=PLMDataSetWriter.computeUTF8FromString("</ENUM>\n");
  static final byte [] _PLMID_TAG_=PLMDataSetWriter.computeUTF8FromString("<PLMID");
  static final byte [] _END_PLMID_TAG_=PLMDataSetWriter.computeUTF8FromString("</PLMID>\n");
  static final byte [] _BLOCK_TAG_=PLMDataSetWriter.computeUTF8FromString("<BLOCK");
  static final byte [] _END_BLOCK_TAG_=PLMDataSetWriter.computeUTF8FromString("</BLOCK>\n");
  static final byte [] _PATH_TAG_=PLMDataSetWriter.computeUTF8FromString("<PATH RANK=\"1\"");
  static final byte [] _END_PATH_TAG_=PLMDataSetWriter.computeUTF8FromString("</PATH>\n");

  /**
   * Method PLMDataSetCheckEditWriter constructor
   * 
   * @param aContext param
   * @param anOS param
   * @throws java.io.IOException
   */
  public PLMDataSetCheckEditWriter(Context aContext, OutputStream anOS) throws IOException {

    // Super
    super(aContext, anOS);

    // Start Root Element Tag
    write(_CHECKEDITRESULT_TAG_); 
  }
 
  /**
   * Method close
   * Flush Node and Close OutPutStream
   * @throws java.io.IOException
   */
  public void close() throws IOException {

    // End Root
    write(_ENDCHECKEDITRESULT_TAG_);
   
    // Call Super Close
    super.close();

  }

  }
