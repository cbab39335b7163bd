/*
 * Writes change-stamps for P&O business objects as a newly created CEStamp, ignoring the object's
 * own data; relationships are rejected.
 */
package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.CEStamp;

public class PosCEStampWriter extends CEStampWriter {

  public PosCEStampWriter() {
  }
  
  public void writeCEStamp(matrix.db.BusinessObjectWithSelect busObj, java.io.OutputStream os) throws java.io.IOException {
    // A null object writes nothing.
    if(null!=busObj)
      writeCEStamp(new CEStamp(), os);
  }

 
  public void writeCEStamp(matrix.db.RelationshipWithSelect busObj, java.io.OutputStream os) throws java.io.IOException {
    throw new RuntimeException("RelationshipWithSelect is not a supported encoding on P&O data");
  }

}
