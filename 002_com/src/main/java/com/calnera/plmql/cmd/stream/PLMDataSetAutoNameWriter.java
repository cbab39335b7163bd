/*
 * Streams naming results as an XML document. The constructor writes the NAMINGRESULT root start
 * tag, each postResult call adds one NAME element, and close writes the root end tag before the
 * superclass close. Calls must come in that order, since every tag goes straight to the stream
 * given to the constructor through the inherited write methods.
 */
package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.AutoName.AutoNameQLInput;
import com.calnera.plmql.cmd.AutoName.AutoNameQLOutput;

import java.io.IOException;
import java.io.OutputStream;

import matrix.db.Context;

/** 
 * 
 * <code>PLMDataSetAutoNameWriter</code> extends PLMDataSetWriter
 * to write a naming result PLMDataSet.
 *
 */
public class PLMDataSetAutoNameWriter extends PLMDataSetWriter {

  // STREAMING : constants
  //
  static final byte [] _NAMINGRESULT_TAG_    = PLMDataSetWriter.computeUTF8FromString("<NAMINGRESULT xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n");
  /**
   * Closing root tag. close writes it before delegating to the superclass, so no postResult may
   * follow close.
   */
  static final byte [] _ENDNAMINGRESULT_TAG_ = PLMDataSetWriter.computeUTF8FromString("</NAMINGRESULT>\n");
  static final byte [] _VAL_TAG_             = PLMDataSetWriter.computeUTF8FromString("<VAL ");
  static final byte [] _END_VAL_TAG_         = PLMDataSetWriter.computeUTF8FromString("</VAL>\n");
  static final byte [] _MODE_ATB_            = PLMDataSetWriter.computeUTF8FromString(" MODE=\"");
  static final byte [] _NAME_TAG_            = PLMDataSetWriter.computeUTF8FromString("<NAME ");
  static final byte [] _END_NAME_TAG_        = PLMDataSetWriter.computeUTF8FromString("</NAME>\n");
  static final byte [] _PLMTYPE_ATB_         = PLMDataSetWriter.computeUTF8FromString(" PLMTYPE=\"");
  static final byte [] _DISCIPLINE_ATB_      = PLMDataSetWriter.computeUTF8FromString(" DISCIPLINE=\"");
  static final byte [] _USAGE_ATB_           = PLMDataSetWriter.computeUTF8FromString(" USAGE=\"");
  static final byte [] _END_ATB_             = PLMDataSetWriter.computeUTF8FromString("\"");
  static final byte [] _END_TAG_             = PLMDataSetWriter.computeUTF8FromString(">");
  
  /**
   * Builds the NAME start tag from the input's PLM type, discipline and usage, each as a quoted
   * attribute. It then adds either a VAL child or a failure report, and writes the NAME end tag in
   * both cases.
   */
  public void postResult(AutoNameQLOutput out) throws IOException {
      
      AutoNameQLInput in = out.getInput();  
      write(_NAME_TAG_);
      write(_PLMTYPE_ATB_);
      write(in.getPLMType());
      write(_END_ATB_);
      write(_DISCIPLINE_ATB_);
      write(in.getDiscipline());
      write(_END_ATB_);
      write(_USAGE_ATB_);
      write(in.getUsage());
      write(_END_ATB_);
      write(_END_TAG_);
      // A value that parses to -1 selects the report branch. Any other integer is written as the
      // VAL text, with the recommendation as its MODE attribute. A value that is not numeric makes
      // parseInt throw NumberFormatException before any VAL output.
      if(Integer.parseInt(out.getValue()) != -1){      
          write(_VAL_TAG_);
          write(_MODE_ATB_);
          write(out.getRecommandation());
          write(_END_ATB_);
          write(_END_TAG_);
          write(out.getValue());
          write(_END_VAL_TAG_);
      }else{
          //list of type/usage/discipline not found in the repository
          String severity = "FAILED";
          String scope = "LIMITED";
          String errorMsg = "PLM_InvalidPLMType";
          String errorMsgType = "PLMServerActionErrors";
          // The report is opened and closed at once, between the NAME start and end tags, so it
          // takes the place of the VAL element.
          openLocalReport(severity, scope, errorMsg, errorMsgType);
          closeLocalReport();
      }
     write(_END_NAME_TAG_);      
  }
  
  /**
   * Method PLMDataSetAutoNameWriter constructor
   * 
   * @param aContext param
   * @param anOS param
   * @throws java.io.IOException
   */
  public PLMDataSetAutoNameWriter(Context aContext, OutputStream anOS) throws IOException {
    
    // Super
    super(aContext, anOS);
    // Start Root Element Tag
    write(_NAMINGRESULT_TAG_);
 
  }
 
  /**
   * Method close
   * Flush Node and Close OutPutStream
   * @throws java.io.IOException
   */
  public void close() throws IOException {

    // End Root
    write(_ENDNAMINGRESULT_TAG_);
           
    // Call Super Close
    super.close();

  }
 
}
