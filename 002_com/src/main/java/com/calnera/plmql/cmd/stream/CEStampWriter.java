package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.MatrixPLMQL;

import java.io.IOException;
import java.io.OutputStream;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.RelationshipWithSelect;

/**
 * CEStampWriter writes CEStamp
 * the <code>CEStampWriter</code> class 
 *
 */
abstract public class CEStampWriter  {
  // Static value for string tag <CESv1>
private static final String _CESv1_AsString = "CESv1(x'";
  // UTF8 representation of the tag <CESv1>
private static final byte[] _CESv1_ = PLMDataSetWriter.computeUTF8FromString(_CESv1_AsString);
  // UTF8 representation of the tag </CESv1>
private static final byte[] _RPARENT_ = PLMDataSetWriter.computeUTF8FromString("')");
/**
 * Hex digits in order, indexed by nibble value 0 to 15.
 */
private static final byte [] _Hexamapping = PLMDataSetWriter.computeUTF8FromString("0123456789ABCDEF");

/**
 * Method toString
 * @param aCEStamp
 * @return aString
 */
public static String toString(CEStamp aCEStamp) {
  // Return the String representation of the CEStamp
   byte[] chars =aCEStamp.getData();
   // A 16-byte stamp gives 32 hex characters, the initial capacity.
   StringBuffer retString = new StringBuffer(32);
   for (int idx = 0; idx< chars.length; ++idx) {
     // Masking both nibbles keeps the index in 0..15 even though Java bytes are signed; 0xA7 gives
     // high 10 and low 7, written "A7".
     int low = (0xF) & chars[idx];
     int high = (0xF) & (chars[idx] >> 4);
     retString.append((char)_Hexamapping[high]);
     retString.append((char)_Hexamapping[low]);
   }
  return retString.toString();
}

/**
 * Method makeWriter returns a CEStampWriter Object
 *
 * @param aCEDataSetID the CEDataSet ID
 * @return CEStampWriter
 */
public static final CEStampWriter makeWriter(String aCEDataSetID) {

  // The data set id alone picks the writer variant.
  if(MatrixPLMQL.isPosType(aCEDataSetID))
    return new PosCEStampWriter();
  else
    return new VPLMCEStampWriter();

}

/**
 * Method writeCEStamp
 * @param aBOWithSel param 1
 * @param anOS param 2
 * @throws java.io.IOException
 */ 
public abstract void writeCEStamp(BusinessObjectWithSelect aBOWithSel,OutputStream anOS) throws IOException;
/**
 * Method writeCEStamp
 * @param aBOWithSel param
 * @param anOS param
 * @throws java.io.IOException
 */
public abstract void writeCEStamp(RelationshipWithSelect aBOWithSel,OutputStream anOS) throws IOException;
/**
 * Method readCEStamp
 * @param aStringRep param
 * @exception RuntimeException if parameter format is invalid
 * @return CEStamp
 */
public static CEStamp readCEStamp(String aStringRep) {
  // parse the String to build a CEStamp
  CEStamp myCEStamp=null;
  // Strips the 8-character prefix and the trailing "')"; no check is made that the string really
  // ends with it.
  if(aStringRep.startsWith(_CESv1_AsString)) {
    myCEStamp = new CEStamp(aStringRep.substring(_CESv1_AsString.length(),aStringRep.length() - 2));
  } else if (aStringRep.length() == 32) {
    // A bare 32-character string is taken as the raw hex form.
    myCEStamp = new CEStamp(aStringRep);
  } else {
    // Invalide CEStamp Format
    throw new RuntimeException("Invalide CEStamp format:" + aStringRep);
  }
  return myCEStamp;
}
 /**
  * Method writeCEStamp
  * @param aStringRep param
  * @param anOS param
  * @throws java.io.IOException
  */
 public void writeCEStamp(String aStringRep,OutputStream anOS) throws IOException {

  // Nothing is written when either argument is null.
  if (null != aStringRep && null != anOS) {

   anOS.write(_CESv1_);
   // Uses the platform default charset, unlike the tags, which are UTF-8.
   anOS.write(aStringRep.getBytes());

   anOS.write(_RPARENT_);
  }
 }
 /**
  * Method writeCEStamp
  * @param aStringRep param
  * @return String
  */
 public static String writeCEStamp(String aStringRep) {

  StringBuffer tmpStringBuffer=null;

  if (null != aStringRep) {

   // Same framing as the prefix and _RPARENT_ constants; returns null for null input.
   String cestamp = new String("CESv1(x'" + aStringRep + "')");
   tmpStringBuffer =new StringBuffer(cestamp);
  }
  return tmpStringBuffer == null ? null : tmpStringBuffer.toString();
 }
/**
 * Method writeCEStamp
 * @param aCEStampRep param
 * @param anOS param
 * @throws java.io.IOException
 */
 public void writeCEStamp(CEStamp aCEStampRep,OutputStream anOS) throws IOException {
  // Write the CEStamp
  if (null != aCEStampRep && null != anOS) { 
    // Reused two-byte buffer, one write per source byte.
    byte [] tempCharArr = new byte[2];
    // Write Start Root Element Tag
   anOS.write(_CESv1_);
    // Write Value
   byte [] chars =aCEStampRep.getData();
   for (int idx = 0; idx< chars.length; ++idx) {
     int low = (0xF) & chars[idx];
     int high = (0xF) & (chars[idx] >> 4);
     tempCharArr[0] = _Hexamapping[high];
     tempCharArr[1] = _Hexamapping[low];
     anOS.write(tempCharArr);
   }
    anOS.write(_RPARENT_);
  }
}
}
