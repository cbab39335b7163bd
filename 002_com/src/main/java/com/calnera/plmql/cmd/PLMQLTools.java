/*
 * Turns a serialized object id string into a PLMID, picking ClassID or RelationClassID from the
 * type prefix, and passes stream descriptor text to StreamDescriptor.parse.
 */
package com.calnera.plmql.cmd;

public class PLMQLTools
{

  /**
   * Drops the first eight and the last character, then splits on commas. With four commas the
   * fields are physical id, logical id, major id, type and interface; with three, the major id is
   * the physical id. Fewer than three commas makes a substring call throw.
   */
  static public
  PLMID unmarshallPLMID(String stringObjectID) 
  {

     int index1 = stringObjectID.indexOf(",", 0);
     int index2 = stringObjectID.indexOf(",",index1+1);
     int index3 = stringObjectID.indexOf(",",index2+1);
     int index4 = stringObjectID.indexOf(",",index3+1);

     String physid = stringObjectID.substring(8,index1);
     String logid = stringObjectID.substring(index1+1,index2);
     String majid = null;
     String type = null;
     String itf = null;

     if (index4>=0) {
       majid = stringObjectID.substring(index2+1,index3);
       type = stringObjectID.substring(index3+1,index4);
       itf = stringObjectID.substring(index4+1,stringObjectID.length()-1);
     } else {
       majid = physid;
       type = stringObjectID.substring(index2+1,index3);
       itf = stringObjectID.substring(index3+1,stringObjectID.length()-1);
     }

     // Surrounding double quotes are removed so the prefix checks below see the bare type name.
     if(type.startsWith("\"") && type.endsWith("\"")) {
        type = type.substring(1,type.length()-1);
     }

     PLMID result = null;
     
      if (type != null) {
       // Types under "Class/" or "RelationClass/" keep only type and physical id; all other types
       // give a plain PLMID with logical and major ids.
       if (type.startsWith("Class/")) {
           result = new ClassID(type, physid);
       } else if (type.startsWith("RelationClass/")) {
           result = new RelationClassID(type, physid);
       }
      }
     
      if (result == null) {
     result = new PLMID(type, physid, logid, majid);
      }

     return result;
  }


  static public
  StreamDescriptor unmarshallSD(String data)
  {
     return StreamDescriptor.parse(data);
  }


  
}
