package com.calnera.plmql.cmd;

import com.lanvebex.enoperformanceprobes.pcsprofilermarker.PCSProfilerMarker;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The DLAttributeMatchManager class is used to manage a cache of DLAttributeMatch instances.
 * When a particular type and mapping revision is first encountered, a DLAttributeMatch object is
 * created which contains queried metadata to assist in the reading of attribute values.
 */
public final class DLAttributeMatchManager {
  /**
   * Cache of DLAttributeMatch per "type_rev" key; entries are never evicted, so it grows with each
   * distinct type and revision pair seen by this manager.
   */
  private HashMap theDLAttributeMatches;
  // Used to format date attribute values
  private SimpleDateFormat DEFAULT_DATE_FORMAT = null;

  /**
   * Constructor to create the DLAttributeMatchManager.
   *
   */
  public DLAttributeMatchManager() {
    theDLAttributeMatches = new HashMap();
  }

  /**
   * Retrieves the DLAttributeMatch object for the specified business type and mapping revision.
   *
   * @param context the user's context
   * @param type the PLM ID business type
   * @param rev the PLM mapping revision
   * @return DLAttributeMatch object for type and rev
   */
  private DLAttributeMatch get(Context context, String type, String rev) {

    // The key joins type and revision with "_", so a type "A_B" with rev "C" and type "A" with rev
    // "B_C" share the key "A_B_C".
    String key = type + "_" + rev;
    DLAttributeMatch val = (DLAttributeMatch) theDLAttributeMatches.get(key);

    // A match is built only on the first lookup of a key; later calls reuse it, so the metadata
    // queried for it is not refreshed while the manager lives.
    if (null == val) {
      val = new DLAttributeMatch(context, type, rev);
      theDLAttributeMatches.put(key, val);
    }

    return val;
  }

  /**
   * Writes the attributes of the specified PLM ID, mapping to DS attributes using
   * the specified mapping revision for this PLM ID type.
   *
   * @param context the user's context
   * @param out the PLMDataSetWriter for writing attributes to the data set
   * @param sPLMID the PLM ID for which attributes will be written
   * @param sPLMMapping the PLM mapping revision used
   * @exception MatrixException if a Matrix error occurs
   * @exception IOException if an I/O error occurs
   */
  public void writeDLAttributes(Context context, PLMDataSetWriter out, PLMID sPLMID, String sPLMMapping)
    throws MatrixException, IOException {   
    writeDLAttributes(context, out, sPLMID, sPLMMapping, false);
  }
  
  /**
   * Writes the attributes of the specified PLM ID, mapping to DS attributes using
   * the specified mapping revision for this PLM ID type.
   *
   * @param context the user's context
   * @param out the PLMDataSetWriter for writing attributes to the data set
   * @param sPLMID the PLM ID for which attributes will be written
   * @param sPLMMapping the PLM mapping revision used
   * @param skipIfIsAlreadyChecking if true, the V_ApplicabilityDate attribute is not written
   * @exception MatrixException if a Matrix error occurs
   * @exception IOException if an I/O error occurs
   */
  public void writeDLAttributes(Context context, PLMDataSetWriter out, PLMID sPLMID, String sPLMMapping
                               ,boolean skipIfIsAlreadyChecking)
    throws MatrixException, IOException {   
    // Set date format used
    if ( null == DEFAULT_DATE_FORMAT ) {
      // The date format is read from the context only once and then reused, even when a later call
      // passes a different context.
      DEFAULT_DATE_FORMAT = MatrixPLMQL.GetDefaultDateFormat(context);
    }
    // Do the work
    DLAttributeMatchManager.writeAttributes(context, out, sPLMID,
    get(context, sPLMID.getTypeName(), sPLMMapping), skipIfIsAlreadyChecking ,  DEFAULT_DATE_FORMAT);
  }

  public DLAttributeMatch getDLAttributes(Context context, PLMID sPLMID, String sPLMMapping)
    throws MatrixException{   
    // Set date format used
    if ( null == DEFAULT_DATE_FORMAT ) {
      DEFAULT_DATE_FORMAT = MatrixPLMQL.GetDefaultDateFormat(context);
    }
    // Do the work
    return get(context, sPLMID.getTypeName(), sPLMMapping);
  }

  public void writeDLAttributes(Context context, PLMDataSetWriter out, PLMID sPLMID, DLAttributeMatch dlAtMat)
    throws MatrixException, IOException {   
    // Set date format used
    if ( null == DEFAULT_DATE_FORMAT ) {
      DEFAULT_DATE_FORMAT = MatrixPLMQL.GetDefaultDateFormat(context);
    }
    // Do the work
    DLAttributeMatchManager.writeAttributes(context, out, sPLMID, dlAtMat, false , DEFAULT_DATE_FORMAT);
  }

  /**
   * Reads the selectables of the given attribute match for the PLM ID and writes their values.
   *
   * @param context
   * @param out
   * @param sPLMID
   * @param theDLAttrMatch
   * @param bSkipIfIsAlreadyChecking if true, the V_ApplicabilityDate attribute is not written
   * @param defaultDateFormat
   * @throws MatrixException
   * @throws IOException
   */
  public static void writeAttributes(
    Context context,
    PLMDataSetWriter out,
    PLMID sPLMID,
    DLAttributeMatch theDLAttrMatch,
    boolean bSkipIfIsAlreadyChecking ,
    SimpleDateFormat defaultDateFormat) throws MatrixException, IOException {

    String sPLMAttribute = null;
    String sDataValue = null;

    StringList sPLMAttributeList = theDLAttrMatch.getPLMAttributes();
    StringList sDataBaseAttributeList = theDLAttrMatch.getSelectables();

    if (null == sPLMAttributeList) {
      return;
    }

    // Stays -1 unless skipping is requested, so no selectable index matches it and nothing is
    // skipped.
    int iAppDateIdx = -1;
    if ( bSkipIfIsAlreadyChecking ) {
      iAppDateIdx = theDLAttrMatch.getPLMAttributes().indexOf("V_ApplicabilityDate");
    }


    // Types mapped on a relationship are read through relationship selects, and all others through
    // business object selects; the same flag later picks the cast, so both must agree.
    boolean isRelMapped = IPLMDicoServices.isPLMTypeMappedOnRel(context, sPLMID.getTypeName());
    ErrorObject theErrObj = null;
    if (isRelMapped) {
      theErrObj =
        (RelationshipWithSelect)
          Relationship.getSelectRelationshipData(
            context, new String[] {sPLMID.getPid()}, theDLAttrMatch.getSelectables())
            .firstElement();
    } else {
      theErrObj =
        (BusinessObjectWithSelect)
          BusinessObject.getSelectBusinessObjectData(
            context, new String[] {sPLMID.getPid()}, theDLAttrMatch.getSelectables())
            .firstElement();
    }

    // One entry per selectable, in the order of getSelectables(), so index i lines up with both
    // the PLM attribute list and the selectable list.
    short[] sDataType =
      (isRelMapped)
        ? ((RelationshipWithSelect) theErrObj).getSelectTypes()
        : ((BusinessObjectWithSelect) theErrObj).getSelectTypes();
    for (int i = 0; i < sDataType.length; i++) {
      // Skip the applicability date when requested
      if ( !bSkipIfIsAlreadyChecking
        || iAppDateIdx != i ){
        sPLMAttribute = sPLMAttributeList.elementAt(i).toString();
        StringList sDataBaseValues =
          (isRelMapped)
            ? ((RelationshipWithSelect) theErrObj)
              .getSelectDataList(sDataBaseAttributeList.elementAt(i).toString())
            : ((BusinessObjectWithSelect) theErrObj)
              .getSelectDataList(sDataBaseAttributeList.elementAt(i).toString());
        // A single value is written once; a multi-valued select writes the same attribute once per
        // value, and an empty list writes nothing.
        if (sDataBaseValues.size() == 1) {
          sDataValue = sDataBaseValues.get(0);
          writeValue(context, sPLMAttribute, sDataValue , null, sDataType[i], sPLMID.getTypeName(), defaultDateFormat, out);
        } else {
          for (Iterator it = sDataBaseValues.iterator(); it.hasNext(); ) {
            sDataValue = (String) it.next();
            writeValue(context, sPLMAttribute, sDataValue , null, sDataType[i], sPLMID.getTypeName(), defaultDateFormat, out);
          }
        }
      } // end of 'if' 
      
    } // end of 'for' i
  }
  
  public static void writeAttributes(
    Context context,
    PLMDataSetWriter out,
    PLMID sPLMID,
    Map<String, String> theDLAttrMap,
    Map<String, String> sQualifierMap ,
    boolean bSkipIfIsAlreadyChecking ,
    SimpleDateFormat defaultDateFormat) throws MatrixException, IOException {

    String sPLMAttribute = null;
    String sDataValue = null;

    if ( theDLAttrMap.isEmpty() ) {
      return ;
    }
    StringList sDataBaseAttributeList = new StringList() ;
    // The selectables are copied before V_ApplicabilityDate is removed, so that date is still
    // queried but is not written.
    sDataBaseAttributeList.addAll(theDLAttrMap.values());

    if ( bSkipIfIsAlreadyChecking ) {
      // Remove Applicability Date to skip
      theDLAttrMap.remove("V_ApplicabilityDate");
    }


    boolean isRelMapped = IPLMDicoServices.isPLMTypeMappedOnRel(context, sPLMID.getTypeName());
    ErrorObject theErrObj = null;
    if (isRelMapped) {
      theErrObj =
        (ErrorObject)
          Relationship.getSelectRelationshipData(
            context, new String[] {sPLMID.getPid()}, sDataBaseAttributeList)
            .firstElement();
    } else {
      theErrObj =
        (ErrorObject)
          BusinessObject.getSelectBusinessObjectData(
            context, new String[] {sPLMID.getPid()}, sDataBaseAttributeList)
            .firstElement();
    }
    
    String sDataKey ;
    String sDataBaseSelect ;
    short sDataType ;
    StringList sDataBaseValues ;
    Iterator it ; 
    String sQualifier ;
    Set<Entry<String, String>> theDataEntrySet = theDLAttrMap.entrySet() ;
    for (Entry<String, String> entryMap :  theDataEntrySet) {
      sDataKey = entryMap.getKey() ;
      sDataBaseSelect = entryMap.getValue() ;

      sDataType =
        (isRelMapped)
          ? ((RelationshipWithSelect) theErrObj).getSelectDataType(sDataBaseSelect)
          : ((BusinessObjectWithSelect) theErrObj).getSelectDataType(sDataBaseSelect) ;       
      sDataBaseValues =
        (isRelMapped)
          ? ((RelationshipWithSelect) theErrObj).getSelectDataList(sDataBaseSelect)
          : ((BusinessObjectWithSelect) theErrObj).getSelectDataList(sDataBaseSelect) ;

      // The qualifier is optional; null makes writeValue use the two-argument writeAttribute.
      sQualifier = sQualifierMap.get(sDataKey) ;
      
      if (sDataBaseValues.size() == 1) {
        sDataValue = sDataBaseValues.get(0);
        writeValue(context, sDataKey, sDataValue , sQualifier, sDataType, sPLMID.getTypeName(), defaultDateFormat, out);
      } else {
        for (it = sDataBaseValues.iterator(); it.hasNext(); ) {
          sDataValue = (String) it.next();
          writeValue(context, sDataKey, sDataValue , sQualifier, sDataType, sPLMID.getTypeName(), defaultDateFormat, out);
        }
      } // end of 'if' size() == 1
    } // end of map key
  }
  
  
  /**
   * Writes a new value for a Dassault System attribute to the PLM data set, converting the DS
   * attr value to an SQL compatible value first.
   *
   * @param context the user's context
   * @param key DS attribute name
   * @param valIn DS attribute valIn to write
   * @param sQualifier optional attribute qualifier, may be null
   * @param type DS attribute type
   * @param sPLMType PLM type owning the attribute
   * @param fmt SimpleDataFormat object for writing date fields
   * @param out data set stream writer
   * @exception MatrixException if a Matrix error occurs
   * @exception IOException if an I/O error occurs
   */
  protected static void writeValue(
    Context context,
    String key,
    String valIn,
    String sQualifier ,
    short type,
    String sPLMType,
    SimpleDateFormat fmt,
    PLMDataSetWriter out)
    throws MatrixException, IOException {

    String val = formatValue(context, key, valIn, type, sPLMType, fmt);

    // A null from formatValue means no attribute is written at all.
    if (val != null) {
      if ( sQualifier != null ) {      
        out.writeAttribute(key, val , sQualifier);
      }else {      
        out.writeAttribute(key, val);
      }
      
    }
  }

  /**
   * Converts a DS value into an SQL compatible one.
   *
   * @param context the user's context
   * @param key DS attribute name
   * @param valIn DS attribute valIn
   * @param type DS attribute type
   * @param sPLMType PLM type owning the attribute
   * @param fmt SimpleDataFormat object for writing date fields
   * @return converted DS valIn
   */
  protected static String formatValue(
    Context context,
    String key,
    String valIn,
    short type,
    String sPLMType,
    SimpleDateFormat fmt)
    throws MatrixException, IOException {

    String returnVal = valIn;

    switch (type) {
      case 4 : // timestamp attribute

        // A non-empty date is converted to epoch seconds, e.g. 1500 ms becomes "1". An empty date
        // becomes the literal NULL. If parsing fails, the raw text is kept.
        if (!valIn.equals("")) {
          // valIn is assumed non-null here, because equals is called on it above.
          Date val = fmt.parse(valIn, new ParsePosition(0));
          if (val != null) {
            returnVal = Long.toString(val.getTime() / 1000);
          }
        } else {
          returnVal = "NULL";
        }

        break;

      default :
        if ( isBinaryAttr(context, sPLMType, key) ) {
          // Binary values are wrapped as a hex literal, e.g. "ab" becomes x'ab'.
          returnVal = "x'" + valIn + "'";
        }
        break;
    };

    // Do postProcess for 'cestamp'
    if ( key.equals("cestamp") ) {
      // cestamp is wrapped again after the type conversion above, so a binary cestamp ends up
      // nested inside the CESv1 hex literal.
      returnVal = "CESv1(x'" + returnVal + "')" ;
    }
    return returnVal;
  }

  private static final boolean isBinaryAttr(Context context, String sEnt, String sAttr) throws MatrixException{
    boolean isBinary = false;
    // An attribute unknown to the dictionary yields null and is treated as not binary.
    IPLMDictionaryAttributeAdapter attAdp = IPLMDicoServices.PLMType2DicoType(context, sEnt).getAttribute(context, sAttr);
    if ( null != attAdp ) {
      // 5 is the binary attribute type
      isBinary = attAdp.getAttributeType(context) == 5 ;
    }     
    return isBinary ;
  }

  static {
    // Registers a profiler step under a method signature; the string must stay in step with that
    // signature to be matched.
    PCSProfilerMarker.defineLogicalStep("IO",
      "com.calnera.plmql.cmd.DLAttributeMatchManager", "writeDLAttributes(matrix.db.Context, com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter, matrix.db.ErrorObject)");
  }
}
