/*
 * Finds coexistence mapping objects of an input context whose version id or major id is empty, or
 * whose major id equals a marker value, then fills both ids and moves each mapping to an output
 * context. getIteratorOnObjectsToTreat builds the paged query, and process is called with each
 * page of results. For each mapping, process hex-decodes the selected target identifier and checks
 * for a V6_ prefix. GetPhysicalID and the read helpers then parse the rest into a physical id, and
 * loadObject fetches that object so its version id and major id can be copied onto the mapping.
 * Any step that yields no value leads to the default marker being written. Both context names come
 * from environment variables read once at class load, with fixed fallbacks when unset or empty.
 */
package com.calnera.plmql;

import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.math.BigInteger;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Test java autoMigrate program for the addition of Major Id and VersionId on the PLMQL mapping
 * The migration program is asymetric.
 * In input, we look for the mappings of the input context lacking a version or major id.
 * in output, we set their ids and move them to the output context.
 */
public final class CATCoexMappingMinorMajorIDTest implements DataMigration
{
  /**
   * Constructor.
   */
  public CATCoexMappingMinorMajorIDTest() throws Exception, IOException {}
    
  /**
   * Each schema name has two spellings, chosen once at class load by MappingManager.nameMapping().
   * The query, the select list, loadObject and the attribute writes all use the same choice.
   */
  private static final String	MX_TYPE_CoexistenceMappingObject  = MappingManager.nameMapping() ? "VPLMtyp/CATMpgReference" : "CATMpgReference" ;
  private static final String MX_ATT_VersionID                  = MappingManager.nameMapping() ? "VPLMatt/CATMpgReference/V_TargetVersion" : "CATMpgReference.V_TargetVersion" ;
  private static final String MX_ATT_MajorID                     = MappingManager.nameMapping() ? "VPLMatt/CATMpgReference/V_M1MajorID" : "CATMpgReference.V_M1MajorID" ;
  /**
   * Unlike the bare attribute names above, this one and the next are already full selectables,
   * because they are passed to select lists rather than wrapped in attribute[...] where used.
   */
  private static final String	MX_REL_TargetIdentifier           = MappingManager.nameMapping() ? "attribute[VPLMatt/CATMpgReference/V_TargetIdentifier]" : "attribute[CATMpgReference.V_TargetIdentifier]" ;
  private static final String	MX_ATT_RefVersionID            = MappingManager.nameMapping() ? "attribute[VPLMatt/PLMReference/V_VersionID]" : "attribute[PLMReference.V_VersionID]" ;
  private static final String	MX_ATT_CONTEXT                   = MappingManager.nameMapping() ? "VPLMatt/CATMpgReference/V_ContextName" : "CATMpgReference.V_ContextName" ;
  /**
   * Null when the variable is unset; getIteratorOnObjectsToTreat then falls back to CATMpgctx1,
   * and it does the same for an empty value.
   */
  private static final String CONTEXT = System.getenv("CATMpgContextName_IN");
  /**
   * Read the same way as CONTEXT; process falls back to CATMpgctx2 when the value is null or
   * empty.
   */
  private static final String CONTEXT2 = System.getenv("CATMpgContextName_OUT");

  /**
   * Creates an Iterator Object on the objects that need to be treated.
   *
   * @param   context    The context used to iterate on objects.
   * @param   sizeOfPage The maximum size of object list that the List returned by the iterator.
   * @param   dataMigrationWriter The writer to display information.
   * @param   migrationStep The vault pattern of the query.
   * @return  An iterator on the objects that need to be treated.
   * @throws  MatrixException
   *          If Matrix exceptions occur.
   * @throws  IOException
   *          If an error occurs with the writer.
   *
   */
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short sizeOfPage,
  														   DataMigrationWriter dataMigrationWriter, String migrationStep)
  throws MatrixException, IOException
  {
	  dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest::getIteratorOnObjectsToTreat \n");
	  // Marker compared with the major id in the where clause, so a mapping whose major id equals
	  // it is selected as lacking one.
	  String lNullVersion              = "4E4F56414C5545";
	  String lContextName                 = null;
	  if (null == CONTEXT) lContextName = "CATMpgctx1";
	  else
		  if (CONTEXT.length() <= 0) lContextName = "CATMpgctx1";
		  else lContextName = CONTEXT;
	  //
	  dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest::process input context " + lContextName + "\n");
	  QueryIterator                   lIterator     = null;
	  Query lQuery = new Query();

	  try
	  {
	    if ( null != lQuery)
	    {
	      // The query is opened before its properties are set, and the finally block closes it
	      // whether or not getIterator succeeds.
	      lQuery.open(context);
	      // migrationStep is used as the vault pattern; the three-argument overload passes vplm.
	      lQuery.setVaultPattern(migrationStep);
	      lQuery.setBusinessObjectType(MX_TYPE_CoexistenceMappingObject);
	      // Expanding the type makes the query also match subtypes of the mapping type.
	      lQuery.setExpandType(true);

	      //
	      // We want only mappings of the input context lacking a version or major id.
	      //
	      String  lWhereClause = "(";
	      // The clause has the form (version empty || major empty || major == marker) && context
	      // == input name. The parentheses make the context test apply to all three alternatives,
	      // so mappings of other contexts are never selected.
	      lWhereClause += "attribute[" + MX_ATT_VersionID + "] ==  ''||";
	      lWhereClause += "attribute[" + MX_ATT_MajorID + "] ==  ''||";
	      lWhereClause += "attribute[" + MX_ATT_MajorID + "] == " +
	                      lNullVersion + ")&& ";
	      lWhereClause += "attribute[" + MX_ATT_CONTEXT + "] == " + lContextName;

	          lQuery.setWhereExpression(lWhereClause);
	          StringList selects = new StringList();
	          // Only the target identifier is selected; process reads it back with
	          // getSelectDataList.
	          selects.add(MX_REL_TargetIdentifier);

	          lIterator = lQuery.getIterator(context, selects, sizeOfPage);
	    }
	  }
	  catch (Exception e)
	  {
		  // The exception is only written, so lIterator stays null and a DataMigrationIterator
		  // wrapping null is still returned.
		  dataMigrationWriter.write(e);
	  }
	  finally
	  {
	    if ( null != lQuery)
	      lQuery.close(context);
	  }

	  return(new DataMigrationIterator(lIterator));
  }

  @Override
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short sizeOfPage, DataMigrationWriter dataMigrationWriter)
  throws MatrixException, IOException
  {
	  DataMigrationIterator dataMigrationIterator = null;

	  try
	  {
		  // Fixes the vault pattern to vplm; any exception is written out and null is returned.
		  dataMigrationIterator = this.getIteratorOnObjectsToTreat(context, sizeOfPage, dataMigrationWriter, "vplm");
	  }
	  catch (Exception e)
	  {
		  dataMigrationWriter.write(e);
	  }
	  return dataMigrationIterator;
  }

  @Override
  public boolean process(Context context, DataMigrationWriter dataMigrationWriter,
		  List objectsList,
		  int nbObjectsToTreat)
  throws Exception, IOException
  {
    StringList  lSelect                   = null;
    BusinessObject lRootBO                = null;
    // Written for the version id and the major id whenever a real value can't be obtained,
    // whatever the reason.
    String lDefaultValue                 = "4E4F56414C3031";
    boolean isOK                        = false;
    dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest process nbObjectsToTreat=" + nbObjectsToTreat + "\n");
    //
    // Initializations
    //
    String lContextName                  = null;
    if (null == CONTEXT2) lContextName = "CATMpgctx2";
    else
	    if (CONTEXT2.length() <= 0) lContextName = "CATMpgctx2";
	    else lContextName = CONTEXT2;
	//
	dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest::process output context " + lContextName + "\n");
    try
    {
    // Bounded by nbObjectsToTreat rather than objectsList.size(), so the list must hold at least
    // that many elements or get throws.
    for (int i = 0; i < nbObjectsToTreat; i++)
    {
    	Object nextElement=objectsList.get(i);
    	dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest::process " + i + "\n");
        	if (null != nextElement)
        		{
        		if (nextElement instanceof BusinessObject)
        		{
        		String lPhysicalID = null;
        		String lVersionID = null;
        		String lMajorID = null;
        		boolean lIsLocked = false;
        		// The cast relies on the iterator having been built with the target identifier
        		// select.
        		lSelect = ((BusinessObjectWithSelect) nextElement).getSelectDataList(MX_REL_TargetIdentifier);
        		// lSkip set to 1 marks a failure; every later decoding step checks it, and in the
        		// end both ids receive the default marker.
        		int lSkip = 0;
        		// Becomes 1 only when the decoded target id starts with the bytes V, 6 and _.
        		int lBool = 0;
        		String lTargetID = null;
        		// A missing select value, a null value or an empty value all lead to a skip.
        		if (lSelect.size() == 0) lSkip = 1;
        		if (0 == lSkip) {
        			lTargetID = (String) lSelect.get(0);
        			if (lTargetID == null) lSkip = 1;
        		}
        		if ((0 == lSkip) && lTargetID.length() == 0) lSkip = 1;
        		// Check that the decoded target id begins with V6_
        		if (0 == lSkip)
        		{
        		  // A target id that is not valid hex makes BigInteger throw
        		  // NumberFormatException, which reaches the catch below and aborts the whole
        		  // page.
        		  byte[] lSeq = StringToSeq(lTargetID);
        		  if (null != lSeq)
        		  {
        		    // Short.SIZE/8 + 1 = 2 + 1 = 3 bytes, exactly enough for the three prefix
        		    // characters checked next.
        		    if (lSeq.length >= (Short.SIZE/8 + 1))
        		    {
        		      if (((char)lSeq[0] == 'V') && ((char)lSeq[1] == '6') && ((char)lSeq[2] == '_'))
        		        lBool = 1;  // the string begins with V6_. Do continue.
        		    }
        		  }
        		  if (0 == lBool) lSkip = 1;
        		}
        		if (1 == lBool)
        		{
        		  String lID = lTargetID.substring(6); // Remove the V6_ prefix (six hexadecimal digits).
        		  if (null == lID) lSkip = 1;
        		  else
        		    if (lID.length() == 0) lSkip = 1;
        		  else
        		  {
        		    // Transform behind ID to a physical ID
        		    lPhysicalID = GetPhysicalID(context, lID, lIsLocked);
        		  }
        		  if (null == lPhysicalID) lSkip = 1;
        		  else
        		    if (lPhysicalID.length() == 0) lSkip = 1;
        		}
        		if (0 == lSkip)
        		{
        		  dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest loadObject physicalID=" + lPhysicalID + "\n");
        		  // loadObject returns null when nothing matches the id or the object does not
        		  // exist, and otherwise returns it opened.
        		  lRootBO = loadObject(context, lPhysicalID);
        		  //
        		  if (null == lRootBO)
        		  {
        		    // When the target object is gone, the physical id itself is written as both
        		    // the version id and the major id.
        		    lVersionID = lPhysicalID;
        		    lMajorID = lPhysicalID;
        		    dataMigrationWriter.write("\n business object does not exist\n");
        		  }
        		  else
        		  {
        			dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest loadObject successful \n");
					if (lIsLocked) lVersionID = lDefaultValue;
					else lVersionID = ((BusinessObjectWithSelect) lRootBO).getSelectData(MX_ATT_RefVersionID);
					// majorid and the version id attribute are the two selects requested in
					// loadObject.
					lMajorID = ((BusinessObjectWithSelect) lRootBO).getSelectData("majorid");
					((BusinessObjectWithSelect) lRootBO).close(context); }
        		  }
        		// A skip overrides any values set earlier, so a failed decode always writes the
        		// marker for both ids.
        		if (1 == lSkip) { lVersionID = lDefaultValue;
        		  lMajorID = lDefaultValue; }
        		// Null or empty select results also fall back to the marker, so neither attribute
        		// is ever written empty.
        		if ( null == lVersionID) lVersionID = lDefaultValue;
        		else
        		  if (lVersionID.length() == 0) lVersionID = lDefaultValue;
        		//
        		if ( null == lMajorID) lMajorID = lDefaultValue;
        		else
        		  if (lMajorID.length() == 0) lMajorID = lDefaultValue;
        			//
        			dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest versionId=" + lVersionID + "\n");
        			dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest majorId=" + lMajorID + "\n");
        		  // and to finish, update attributes of mapping
        		  AttributeList      lAttributeList  = new AttributeList();

        		  // Writing the output context name means that, when it differs from the input
        		  // name (CATMpgctx1 vs CATMpgctx2 by default), the mapping no longer matches the
        		  // input query on a later run.
        		  AttributeType lAttType = new AttributeType(MX_ATT_CONTEXT);
        		  Attribute lAttribute = new Attribute(lAttType, lContextName);
        		  lAttributeList.add(lAttribute);
        		  //
        		  lAttType = new AttributeType(MX_ATT_VersionID);
        		  lAttribute = new Attribute(lAttType, lVersionID);
        		  lAttributeList.add(lAttribute);
        		  lAttType = new AttributeType(MX_ATT_MajorID);
        		  lAttribute = new Attribute(lAttType, lMajorID);
        		  // The three attributes are set in one call and then persisted with update.
        		  lAttributeList.add(lAttribute);
        		  ((BusinessObject) nextElement).setAttributeValues(context, lAttributeList);
        		  ((BusinessObject) nextElement).update(context);
        		  //
        		}
        		isOK = true;// RETURN true if at least one non-null object has been treated.
        	}  // nextElement
    }  // for nbObjectsToTreat
    dataMigrationWriter.write("CATCoexMappingMinorMajorIDTest::process end new context " + lContextName + "\n");
    }
          catch (Exception e)
          {
        		  // The error and its stack are written and flushed before context.abort() and the
        		  // rethrow, so the log is complete even if the caller stops.
        		  dataMigrationWriter.write("\nERROR: An error occurred \n");
        		  dataMigrationWriter.write("\tNO data compromised\n");
        		  dataMigrationWriter.writeln("\tThe process has been aborted. Please run the program again.\n");
        		  dataMigrationWriter.writeln("STACK :");
        		  dataMigrationWriter.write(e);
        		  dataMigrationWriter.flush();
        		  context.abort();

        		  throw e;
          }
    return(isOK);
  }
  public String getSelectableForId() { return "id"; }
  //
  private String GetPhysicalID(Context context, String sPLMID, boolean isLocked) throws MatrixException
  {
    // Walks the decoded layout with lCurrentIndex as a cursor; many reads only move the cursor
    // past fields. Each entry of the container overwrites lResult, so the last entry's id is
    // returned, and null when the count is 0.
    String lResult = null;
      //
      // 1) Decode hexadecimal string into byte array
      //
      byte[] lSeq = StringToSeq(sPLMID);
      int lCurrentIndex = 0;

      // Read root
      readChar(lCurrentIndex, lSeq);
      // Two single-byte root characters are skipped.
      lCurrentIndex++;
      readChar(lCurrentIndex, lSeq);
      lCurrentIndex++;
      // Read Child
      readInt(lCurrentIndex, lSeq);         // Read nb of sub roots
      // A 4-byte count of sub roots is skipped, then a 1-byte indicator.
      lCurrentIndex += 4;
      readChar(lCurrentIndex, lSeq);   // Read Indicator
      lCurrentIndex   += 1;
      //
      {
        // get the nb values of the container
        int lULInt = readULong(lCurrentIndex,lSeq);
        // The cursor moves 5 bytes whatever number of value bytes the flag byte in readULong
        // selected.
        lCurrentIndex += 5;
        //
        for(int i=0; i < lULInt; i++)
        {
          int lLongStrLength = readInt(lCurrentIndex, lSeq);       // Read size of synonym
          lCurrentIndex += 4;

          readString(lCurrentIndex, lLongStrLength, lSeq); // Read name of link
          lCurrentIndex += lLongStrLength;
          //
          int lValue1        = readULong(lCurrentIndex, lSeq);  // read formatVersion on unsigned long
          lCurrentIndex   += 1;

          //
          // Read Description
          int lDescLinkNameSz    = readInt(lCurrentIndex, lSeq);
          lCurrentIndex        += 4;
          readString(lCurrentIndex, lDescLinkNameSz, lSeq);
          lCurrentIndex       += lDescLinkNameSz;

          // Read next long string
          lLongStrLength   = readInt(lCurrentIndex, lSeq);
          lCurrentIndex  += 4;
          readString(lCurrentIndex, lLongStrLength, lSeq);
          lCurrentIndex += lLongStrLength;

          // Read Type long string (TPCId)
          lLongStrLength   = readInt(lCurrentIndex, lSeq);
          lCurrentIndex  += 4;
          String lTPCId = readString(lCurrentIndex, lLongStrLength, lSeq); // Read long string (TPCId)
          //
          lCurrentIndex += lLongStrLength;

          IPLMDicoServices.isPLMTypeMappedOnRel(context, lTPCId);
          //
          char  lPLMRepStyle = readChar(lCurrentIndex, lSeq);
          lCurrentIndex++;
          //
          if (lValue1 >= 4) ++lCurrentIndex;
          //
          // read now the PLM ID.
          lResult = readCATPLMID_Any(lPLMRepStyle, lCurrentIndex, lSeq); // PLM ID
          //
          lCurrentIndex    += 16;
        }
      }
      //
    return(lResult);
  }
  //
  private static String readCATPLMID_Any(char iTypeOfPLMID, int iCurrentIndex, byte[] iSeq)
  {
    // Only style 1 produces an id; every other style returns this empty string, which process
    // treats as a skip.
    String lResult = "";
    //
    switch(iTypeOfPLMID)
    {
      case  1:
      {
        String lHexString = null;
        // Short.SIZE/8 * 8 = 2 * 8 = 16 bytes, giving 32 hex characters. If fewer than 16 bytes
        // remain, the copy throws.
        int lSz = Short.SIZE/8 * 8; //
        byte[] lValue = new byte[lSz];
        int lCpt = 0;
        for (int i = iCurrentIndex; i < iCurrentIndex + lSz; i++)
        {
          lValue[lCpt] = iSeq[i];
          ++lCpt;
        }
        lHexString = seqToString(lValue);
        lResult = (lHexString.toUpperCase());
      }
      break;
      default:
      break;
    }
    //
    return(lResult);
  }
  //
  private static byte[] StringToSeq(String iString)
  {
    // toByteArray drops leading zero bytes and adds a zero sign byte when the first hex digit is 8
    // to F. For example, "0A0B" gives {10, 11} and "FF" gives {0, -1}.
    byte[] lValue = new BigInteger(iString, 16).toByteArray();

    return(lValue);
  }
  //
  private static String readString(int iPosition, int iSize, byte[] iCharArray)
  {
    String                    lResult = "";

    // When fewer than iSize bytes remain from iPosition, the empty string is returned instead of
    // reading past the end.
    if(iCharArray.length >= (iPosition+iSize))
      lResult = arr2String(iCharArray, iPosition, iSize);
    //
    return(lResult);
  }
  //
  private static char readChar(int iPosition, byte[] iCharArray)
  {
    char  lResult = 0;

    // Returns character 0 when the position is past the end.
    if(iCharArray.length > (iPosition))
      lResult = (char)iCharArray[iPosition];
    //
    return(lResult);
  }
  //
  private static int readInt(int iPosition, byte[] iCharArray)
  {
    int                       lResult = 0;

    // Returns 0 unless four bytes are available from iPosition.
    if(iCharArray.length >= (iPosition+4))
      lResult = arr2int(iCharArray, iPosition);
    //
    return(lResult);
  }
  //
  private static int readULong(int iPosition, byte[] iCharArray)
  {
    int                       lResult = 0;

    // The flag byte decides the layout. With bit 7 set, the value is its low 7 bits alone;
    // otherwise bits 3, 4, 5 and 6 each select one of the next four bytes as the least to most
    // significant byte. For example, 0x81 gives 1, and 0x18 followed by 0x01 0x02 gives 1 + 2*256
    // = 513. Five bytes must be available even for the one-byte form, otherwise the result is 0.
    if(iCharArray.length >= (iPosition+5)) // nb of bytes on unsigned int is variable
    {
      byte lByte = iCharArray[iPosition];
      byte[] lArray = new byte[4];
      lArray[3] = 0; lArray[2] = 0; lArray[1] = 0; lArray[0] = 0;

      //
      int lSig = lByte & 128;
      //
      if (lSig != 0)
        lArray[0] = (byte)(lByte & 127); // reinit du signe
      else
      {
        lSig = lByte & 8;
        if (lSig != 0)
          lArray[0] = iCharArray[iPosition + 1];
        //
        lSig = lByte & 16;
        if (lSig != 0)
          lArray[1] = iCharArray[iPosition + 2];
        //
        lSig = lByte & 32;
        if (lSig != 0)
          lArray[2] = iCharArray[iPosition + 3];
        //
        lSig = lByte & 64;
        if (lSig != 0)
          lArray[3] = iCharArray[iPosition + 4];
      }
      //
      lResult = arr2int(lArray, 0);
    }
    //
    return(lResult);
  }
  //
  private static int arr2int(byte[] iArr, int iPosition)
  {
    int                       lResult = 0;
    byte[]                    lArray  = new byte[4];
    int                       lPos    = 0;

    // The caller must supply four bytes from iPosition; no bound is checked here.
    for(int i = iPosition; i < iPosition + 4; i++)
    {
      lArray[lPos] = iArr[i];
      lPos++;
    }

    // little-endian decoding
    {
      int i = 0;
      // Masking with 0xff stops negative bytes from sign-extending. For example, bytes 00 01 00 00
      // give 256, and FF FF FF FF give -1.
      for(int lShift = 0; lShift < 32; lShift += 8)
        lResult |= ((long)(lArray[i++]) & 0xff) << lShift;
    }
    //
    return(lResult);
  }
  //
  private static String arr2String(byte[] iArr, int iPosition, int iSize)
  {
    String lResult = null;
    int lPos    = 0;
    byte[] lValue = new byte[iSize];
    for (int i = iPosition; i < iPosition + iSize; i++) {
      lValue[lPos] = iArr[i];
      ++lPos;
    }

    try
    {
      // "8859_1" is Java's alias for ISO-8859-1, so each byte maps to one char. If this fails, the
      // stack is printed and null is returned.
      lResult = new String(lValue, "8859_1");      // value is in latin1
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
    }
    //
    return(lResult);
  }
  /*
   * Returns the concatenation of the two characters lower case
   * hexadecimal words of the bytes.
   */
  public static String seqToString(byte[] iSeq)
  {
    StringBuffer lStrB = new StringBuffer();
    for (int i=0 ; i < iSeq.length ;  i ++)
                {
        // Adding 256 makes the hex string two digits for negative bytes (-1 gives 255, "ff") and
        // three for non-negative ones (10 gives 266, "10a"). The three-digit form is trimmed to
        // its last two digits, "0a".
        String  lHex = Integer.toHexString(iSeq[i]+256);

      if (lHex.length() == 1) lHex = "0" + lHex;
      if (lHex.length() == 3) lHex = lHex.substring(1,3);
        lStrB.append(lHex);
                }
    //
    return(lStrB.toString());
  }
  //
  private BusinessObjectWithSelect loadObject(Context  iContext, String iPlmId) throws MatrixException
  {
    BusinessObjectWithSelect      lResult  = null;
    // The physical id is passed as a one-element id array, and only the first result is used.
    String[]		        lIds      = {iPlmId};
    //
    StringList lSelectList = new StringList();
    // These two selects are what process reads back from the returned object.
    lSelectList.addElement("majorid");
    lSelectList.addElement(MX_ATT_RefVersionID);
    BusinessObjectWithSelectList     lResultList = BusinessObject.getSelectBusinessObjectData(iContext, lIds, lSelectList);
    if (false == lResultList.isEmpty())
    {
      lResult = (BusinessObjectWithSelect) lResultList.getElement(0);
        if(true == lResult.exists(iContext))
      {
        // The object is opened here; process is responsible for closing it.
        lResult.open(iContext);
      }
      else
      {
        lResult = null;
      }
    }
    //
    return(lResult);
  }
}
