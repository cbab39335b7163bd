/*
 * Writes the change-stamp of a business object or relationship by reading its cestamp selectable
 * through MatrixPLMQL.getSelectData and passing that value to the inherited writeCEStamp. Null
 * input writes nothing.
 */
package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.MatrixPLMQL;

public class VPLMCEStampWriter extends CEStampWriter {

  
  public static final String  MX_CESTAMP_ATTR_SELECT = "cestamp";
  
  public VPLMCEStampWriter() {
  }
  public void writeCEStamp(matrix.db.BusinessObjectWithSelect busObj, java.io.OutputStream os) throws java.io.IOException {
    if(null!=busObj)
      writeCEStamp(MatrixPLMQL.getSelectData(MX_CESTAMP_ATTR_SELECT, busObj), os);
  }

  public void writeCEStamp(matrix.db.RelationshipWithSelect busObj, java.io.OutputStream os) throws java.io.IOException {
    if(null!=busObj)
      writeCEStamp(MatrixPLMQL.getSelectData(MX_CESTAMP_ATTR_SELECT, busObj), os);
  }
}
