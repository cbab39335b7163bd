/*
 * Builds P&O identifiers from a business object's own id and type, with no database context, and
 * passes them to the inherited PLMIDv2 writer. The OutputStream and Writer versions run the same
 * steps, and relationship input throws.
 */
package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.MatrixPLMQL;

import matrix.util.MatrixException;

public class PosPLMIDWriter extends PLMIDWriter {

  public PosPLMIDWriter() {
    super();
  }
  public void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.OutputStream os) throws java.io.IOException, MatrixException {
    if(null!=busObj) {
        // The id is split on dots, and each segment is left-padded with A to eight characters
        // before the segments are joined. For example, id 12.345.6789 gives
        // AAAAAA12AAAAA345AAAA6789. Segments of eight or more characters stay as they are.
        java.util.StringTokenizer st=new java.util.StringTokenizer(busObj.getObjectId(), ".");
        StringBuffer sbPLMID=new StringBuffer();
        // Left-pad each object id segment with 'A' up to 8 characters
        while(st.hasMoreTokens()) {
          StringBuffer tmpBuff=new StringBuffer(st.nextToken());
          while(tmpBuff.length()<8) {
            tmpBuff.insert(0,'A');
          } 
          sbPLMID.append(tmpBuff);
        }
        //TYPENAME
        String id=MatrixPLMQL.getSelectData("type", busObj);
        // Person maps to the person type, and Organization, Company, Business Unit or Department
        // map to the organization type. Any other type keeps the empty string, which is non-null,
        // so the identifier is still written with an empty type field.
        String typeName="";
        if(id.equals("Person")) {
              typeName="PnOPersonDS/PLMPosPersonRefCusto";
        } else if(id.equals("Organization") || id.equals("Company") || id.equals("Business Unit") || id.equals("Department")) {
              typeName="PnOOrganizationDS/PLMPosOrganizationRefCusto";
        }
        // The padded id serves as pid, lid and mid alike.
        writePLMID(typeName, sbPLMID.toString(), sbPLMID.toString(), sbPLMID.toString(), os);
    } //end if
  }
  public void writePLMID(matrix.db.BusinessObjectWithSelect busObj, java.io.Writer out) throws java.io.IOException, MatrixException {
    if(null!=busObj) {
        java.util.StringTokenizer st=new java.util.StringTokenizer(busObj.getObjectId(), ".");
        StringBuffer sbPLMID=new StringBuffer();
        // Left-pad each object id segment with 'A' up to 8 characters
        while(st.hasMoreTokens()) {
          StringBuffer tmpBuff=new StringBuffer(st.nextToken());
          while(tmpBuff.length()<8) {
            tmpBuff.insert(0,'A');
          } 
          sbPLMID.append(tmpBuff);
        }
        //TYPENAME
        String id=MatrixPLMQL.getSelectData("type", busObj);
        String typeName="";
        if(id.equals("Person")) {
              typeName="PnOPersonDS/PLMPosPersonRefCusto";
        } else if(id.equals("Organization") || id.equals("Company") || id.equals("Business Unit") || id.equals("Department")) {
              typeName="PnOOrganizationDS/PLMPosOrganizationRefCusto";
        }
        writePLMID(typeName, sbPLMID.toString(), sbPLMID.toString(), sbPLMID.toString(), out);
    } //end if
  }
  /**
   * Relationships have no P&O encoding, so each relationship overload throws instead of writing.
   */
  public void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.OutputStream os) throws java.io.IOException, MatrixException {
    throw new RuntimeException("RelationshipWithSelect is not a supported encoding on P&O data");
  }
  public void writePLMID(matrix.db.RelationshipWithSelect busObj, java.io.Writer out) throws java.io.IOException, MatrixException {
    throw new RuntimeException("RelationshipWithSelect is not a supported encoding on P&O data");
  }
}
