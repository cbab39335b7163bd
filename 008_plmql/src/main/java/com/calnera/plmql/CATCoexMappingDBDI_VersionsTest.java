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
 * CATCoexMappingDBDI_VersionsTest class classification :
 * CATMpgReference objects of the test context whose field "V_SourceVersion" is not set and whose field "V_TargetIdentifier" begins with "V6_" characters.
 * The prefix is removed and the physical id decoded from the rest. The version is then retrieved from the PLMReference object with this physical id and,
 * when not empty, copied in the fields "V_TargetVersion" and "V_SourceVersion" of the CATMpgReference.
 */
public final class CATCoexMappingDBDI_VersionsTest implements DataMigration {
	/**
	 * mx type Coexistence Mapping Object
	 */
	private static final String MX_TYPE_CoexistenceMappingObject = MappingManager.nameMapping()?"VPLMtyp/CATMpgReference":"CATMpgReference";

	/**
	 * mx attribute Version ID
	 */
	private static final String MX_ATT_VersionID = MappingManager.nameMapping()?"VPLMatt/CATMpgReference/V_TargetVersion":"CATMpgReference.V_TargetVersion";

	/**
	 * mx attribute MajorID
	 */
	private static final String MX_ATT_MajorID = MappingManager.nameMapping()?"VPLMatt/CATMpgReference/V_M1MajorID":"CATMpgReference.V_M1MajorID";

	/**
	 * mx attribute V5 Version
	 */
    private static final String MX_ATT_V5Version = MappingManager.nameMapping()?"VPLMatt/CATMpgReference/V_SourceVersion":"CATMpgReference.V_SourceVersion";

    /**
     * mx attribute SourceIdentifier
     */
    private static final String MX_ATT_SourceIdentifier = MappingManager.nameMapping()?"attribute[VPLMatt/CATMpgReference/V_SourceIdentifier]":"attribute[CATMpgReference.V_SourceIdentifier]";

    /**
     * mx attribute TargetIdentifier
     */
    private static final String MX_REL_TargetIdentifier = MappingManager.nameMapping()?"attribute[VPLMatt/CATMpgReference/V_TargetIdentifier]":"attribute[CATMpgReference.V_TargetIdentifier]";

    /**
     * mx attribute VersionID
     */
    private static final String MX_ATT_RefVersionID = MappingManager.nameMapping()?"attribute[VPLMatt/PLMReference/V_VersionID]":"attribute[PLMReference.V_VersionID]";
    
    /**
     * mx attribute CONTEXT
     */
    private static final String MX_ATT_CONTEXT = MappingManager.nameMapping()?"VPLMatt/CATMpgReference/V_ContextName":"CATMpgReference.V_ContextName";
    
    private static final String CONTEXT = "MpgTestCtxDBDIVersions";


	/**
	 * Default constructor of the class
	 * 
	 * @throws IOException
	 */
	public CATCoexMappingDBDI_VersionsTest() throws Exception, IOException {
	}

    /**
     * return the iterator on the list of object to treat
     * 
     * @param context
     *            the enovia context object
     * @param level
     *            the level of the expansion
     * @param writer
     *            It could be used to block modification or log some information
     * @param vaultPattern
     *            the vault pattern of the query
     * 
     * @return return an iterator of business object. First object Id
     * @throws matrix.util.MatrixException
     *             if an error occurred during the expansion of business object
     * @see com.calnera.plmql.DataMigrationIterator
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short level, DataMigrationWriter writer, String vaultPattern) throws MatrixException, IOException {
    	writer.write("CATCoexMappingDBDI_VersionsTest::getIteratorOnObjectsToTreat \n");
        QueryIterator queryObjectsIter = null;

        Query query = new Query();
        try {
        	if (null != query) {
        		query.open(context);
        		query.setVaultPattern(vaultPattern);
        		query.setBusinessObjectType(MX_TYPE_CoexistenceMappingObject);
        		query.setExpandType(true);
        		// Besides the pattern 50524F* and an empty V_SourceVersion, the object must have
        		// V_ContextName equal to MpgTestCtxDBDIVersions. The name is compared unquoted.
        		query.setWhereExpression(MX_ATT_SourceIdentifier+"~='50524F*'&& attribute["+MX_ATT_V5Version+"]=='' && attribute["+MX_ATT_CONTEXT+"]=="+CONTEXT);

        		StringList objetSelects = new StringList();
                objetSelects.add(MX_REL_TargetIdentifier);
        		queryObjectsIter = query.getIterator(context, objetSelects, level); 
        	}
        } catch (Exception ex) {
            writer.write(ex);
        }
        finally {
            if (null != query) {
                query.close(context);
    		}
        }
         
        return new DataMigrationIterator(queryObjectsIter);
    }    

    /**
     * return the iterator on the list of object to treat
     * 
     * @param context
     *            the enovia context object
     * @param level
     *            the level of the expansion
     * @param writer
     *            It could be used to block modification or log some information
     * @return return an iterator of business object. First object Id
     * @throws matrix.util.MatrixException
     *             if an error occurred during the expansion of business object
     * @see com.calnera.plmql.DataMigrationIterator
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short level, DataMigrationWriter writer) throws MatrixException, IOException {

        DataMigrationIterator queryIter = null;
 
        try {
        	// Uses the fixed vault pattern "vplm". Exceptions are logged and null is returned.
        	queryIter = getIteratorOnObjectsToTreat(context, level, writer, "vplm");
        } catch (Exception ex) {
            writer.write(ex);
        }
         
        return queryIter;
    }    


    /**
     * Invoked to update the list of objects read in function <code>getIteratorOnObjectsToTreat</code>
     * 
     * @param context
     *            the enovia context object
     * @param writer
     *            In this function <code>process</code> only a DataMigrationWriter is used to implement log action but not to lock
     *            objects. Programmer have to use their own <code>DataMigrationLockWriter</code> to manage deadlock
     * @param list
     *            list of object (<code>BusinessObjectWithSelectItr</code>) to treat
     * @param nbObjectsToTreat
     *            number of object to treat in the list
     * @return TRUE if the process on the list of business object succeed
     * @throws Exception or MatrixException if the process failed
     * @see matrix.db.BusinessObjectWithSelectItr
     * @see com.calnera.plmql.DataMigrationWriter
     */
    public boolean process(Context context, DataMigrationWriter writer, List list, int nbObjectsToTreat) throws Exception, IOException {

        int indexObjToTreat = 0;
        writer.write("CATCoexMappingDBDI_VersionsTest process nbObjectsToTreat="+nbObjectsToTreat+"\n");
        try {
            // Only the first nbObjectsToTreat entries are read, so the list must hold at least
            // that many.
            for (int currentIndex = 0; currentIndex < nbObjectsToTreat; ++currentIndex) {
    
                Object anObjectInMapping = list.get(currentIndex);
    
                String targetIdentifier = null;
    
                // only non-null mapping objects are treated
                if (null != anObjectInMapping) {
                	StringList relSelects = ((BusinessObjectWithSelect)anObjectInMapping).getSelectDataList(MX_REL_TargetIdentifier);
                    int indexX = 0;
                    
                    // Objects with no V_TargetIdentifier value are skipped. Only the first value
                    // is used.
                    if (relSelects.size() != indexX) {
                        Object objV6_SourceIdentifierString = relSelects.get(indexX);
                        
                        targetIdentifier = (String)objV6_SourceIdentifierString;
                        
             			boolean prefixedRelIDWith_V6 = false;
			  			byte[] tmptab = null;
			  			
			  			// Parsed as hexadecimal, so an identifier that is not hex throws and
			  			// aborts the batch. Leading zero bytes are lost by BigInteger.
			  			tmptab = StringToSeq(targetIdentifier);
			  			if (null != tmptab)
		  				{
			  				if (3 <= tmptab.length)
			  				{
					  			// The three bytes are the ASCII codes of 'V', '6' and '_', which
					  			// is six hex characters of text.
					  			if (('V' == tmptab[0]) &&('6' == tmptab[1]) && ('_' == tmptab[2])) {
					  				prefixedRelIDWith_V6 = true;
					  			} else {
					  				prefixedRelIDWith_V6 = false;
					  			}
			  				}
			  			}
			  			
			  			// Unlike the non-test class, objects without the prefix, without a decoded
			  			// id, or whose load gives null are left unchanged. No default value is
			  			// written.
			  			if (prefixedRelIDWith_V6) {		            
							String newtargetIdentifier = targetIdentifier.substring(6);
							// targetIdentifier is reused here to hold the decoded physical id.
							targetIdentifier=GetPhysicalID(context, newtargetIdentifier);
							writer.write("CATCoexMappingDBDI_VersionsTest loadObject physicalID="+targetIdentifier+"\n");
	  				
							if (null != targetIdentifier && targetIdentifier.length() != 0) {
								BusinessObjectWithSelect refObj = null;
			  			
								// get the BO
								refObj = loadObject(context, targetIdentifier);
								if (null != refObj)
								{
									writer.write("CATCoexMappingDBDI_VersionsTest loadObject successful \n");
	    						
									String versionID = null;
									// V_VersionId
									versionID = refObj.getSelectData(MX_ATT_RefVersionID);
									refObj.close(context);
									writer.write("CATCoexMappingDBDI_VersionsTest versionId="+versionID+"\n");
    				
									// update 
									AttributeList objectAttributesFilling = new AttributeList();
    				
    				
									// fill TargetVersion
									if (null != versionID && versionID.length() != 0) {
										AttributeType V6TargetVersion = new AttributeType(MX_ATT_VersionID);
										Attribute tmpATSource = new Attribute(V6TargetVersion,versionID);
										objectAttributesFilling.add(tmpATSource);
									}								
									// fill V_SourceVersion
									if (null != versionID && versionID.length() != 0) {
										AttributeType V5VersionId = new AttributeType(MX_ATT_V5Version);
										Attribute tmpATTarget = new Attribute(V5VersionId,versionID);
										objectAttributesFilling.add(tmpATTarget);
									}					              
									writer.write("CATCoexMappingDBDI_VersionsTest number of modified mapping attributes="+objectAttributesFilling.size()+"\n");
									
									// set the attribute value
									((BusinessObject)anObjectInMapping).setAttributeValues(context, objectAttributesFilling);
									// update object
									((BusinessObject)anObjectInMapping).update(context);
								}
							}
    					}
			  			
                    }
                } //Fin mapping objects which are not NULL/null
            } // first nbObjectsToTreat loop for process
        } catch (Exception e) {
            writer.write("\nERROR: An error occurred \n");
            writer.write("\tNO data compromised\n");
            writer.writeln("\tThe process has been aborted. Please run the program again.\n");
            writer.writeln("STACK :");
            writer.write(e);
            writer.flush();
            context.abort();
            throw(e);
        }

        return true;

    }

    /* (non-Javadoc)
     * @see com.calnera.plmql.DataMigration#getSelectableForId()
     */
    public String getSelectableForId() {
        return "id";
    }
  	  
    /*
    *
    * get physical id
    *
    */
    private String GetPhysicalID(Context context, String inputRel) throws MatrixException{

        String output = null;
        // Record layout: version, pad, 4-byte docID, pad, then a count field taking 5 bytes.
        // Out-of-range reads give 0 or "", so a short buffer gives a null result.
        byte[] arr = StringToSeq(inputRel);
        int currentIndex = 0;
        int version;
        
        //version
        version = this.readChar(currentIndex, arr);
        currentIndex = currentIndex + 1;
        //pad
        this.readChar(currentIndex, arr);
        currentIndex = currentIndex + 1;

        //docID
        int docID = this.readInt(currentIndex, arr);
        currentIndex = currentIndex + 4;

        //pad
        this.readChar(currentIndex, arr);
        currentIndex = currentIndex + 1;

        //regNum
        int regNum;
        regNum = this.readULong(currentIndex, arr);
        currentIndex = currentIndex + 5;
        
        
        int ii;
        // Each record holds key, value, mime and type strings with length prefixes, a 1-byte value
        // type, a tag byte and a 16-byte id. The last decoded id wins.
        for (ii = 0; ii < regNum; ii++) {
            //keyStr
            int keyLength;
            keyLength = this.readInt(currentIndex, arr);
            currentIndex = currentIndex + 4;
            String keyStr = null;
            keyStr = this.readString(currentIndex, keyLength, arr);
            currentIndex = currentIndex + keyLength;

            //valType
            int valType;
            valType = this.readULong(currentIndex, arr);
            currentIndex = currentIndex + 1;

            //valStr
            int valStrLength;
            valStrLength = this.readInt(currentIndex, arr);
            currentIndex = currentIndex + 4;

            String valStr = null;
            valStr = this.readString(currentIndex, valStrLength, arr);
            currentIndex = currentIndex + valStrLength;

            //Mime
            int MimeLength;
            MimeLength = this.readInt(currentIndex, arr);
            currentIndex = currentIndex + 4;

            String Mime = null;
            Mime = this.readString(currentIndex, MimeLength, arr);
            currentIndex = currentIndex + MimeLength;

            //Type
            int TypeLength;
            TypeLength = this.readInt(currentIndex, arr);
            currentIndex = currentIndex + 4;

            String Type = null;
            Type = this.readString(currentIndex, TypeLength, arr);
            currentIndex = currentIndex + TypeLength;



            String regKey = Type;

            // a type mapped on a relationship ends the decoding
			if (IPLMDicoServices.isPLMTypeMappedOnRel(context, regKey)) {
                return output;
            }
            char puid = 0;
            puid = this.readChar(currentIndex, arr);

            currentIndex = currentIndex + 1;

            // one more pad byte from value type 4 on
            if (valType >= 4) {
                currentIndex = currentIndex + 1;
            }

            output = this.readCATPLMID_Any(puid, currentIndex, arr);


            currentIndex = currentIndex + 16;
        }

        return output;
    }//end GetPhysicalID
    
    /**
     * Only tag 1 gives an id. Other tags yield "". There must be 16 bytes after bufPos or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private static String readCATPLMID_Any(char puidTag, int bufPos, byte bytes[]) {
   	String strPUID = "";
   	 switch (puidTag) {
     case 1:{
         int intLen = 16;
         byte intArr[] = new byte[intLen];
         int destPos = 0;
         for (int read = bufPos; read < bufPos + intLen; read++)
         {
             intArr[destPos] = bytes[read];
             destPos++;
         }
         strPUID = seqToString(intArr).toUpperCase();
        }
     break;
    }

   	 return strPUID;
   	}
    
    private static byte[] StringToSeq(String inputStr) {
   	   BigInteger bigInt = new BigInteger(inputStr, 16);
   	   byte bigIntArr[] = bigInt.toByteArray();

   	   return bigIntArr;
   	}
    
    private static String readString(int bufPos, int len, byte bytes[]) {
    	String strValue = "";
    	if (bytes.length >= bufPos + len)
        {
            strValue = arr2String(bytes, bufPos, len);
        }
        return strValue;
    }

       private static char readChar(int bufPos, byte bytes[]) {
           char charValue = 0;
           if (bytes.length > bufPos)
           {
               // Sign extension makes the high bytes into chars from 0xFF80 up, so they never
               // equal tag 1.
               charValue = (char)bytes[bufPos];
           }
           return charValue;
       }
    
       private static int readInt(int bufPos, byte bytes[]) {
           int intLen = 4;
           int intValue = 0;
           if (bytes.length >= bufPos + intLen)
           {
        	   intValue = arr2int(bytes, bufPos);
           }
           return intValue;
       }
    
   	/**
   	 * High bit set: the value is the low 7 bits (example 0x85 gives 5). Otherwise flags 0x08 to
   	 * 0x40 select the next four bytes, least significant first. Needs 5 bytes or returns 0.
   	 */
   	private static int readULong(int bufPos, byte bytes[])
   	    {
   	        int intLen = 5;
   	        int intValue = 0;
   	        if (bytes.length >= bufPos + intLen)
   	        {
   	            byte tempByte = bytes[bufPos];
   	            byte intArr[] = new byte[4];
   	            intArr[3] = 0;
   	            intArr[2] = 0;
   	            intArr[1] = 0;
   	            intArr[0] = 0;
   	            if ((tempByte & 0x80) != 0)
   	            {
   	                intArr[0] = (byte)(tempByte & 0x7f);
   	            }
   	            else
   	            {
   	                if ((tempByte & 8) != 0)
   	                {
   	                    intArr[0] = bytes[bufPos + 1];
   	                }
   	                if ((tempByte & 0x10) != 0)
   	                {
   	                    intArr[1] = bytes[bufPos + 2];
   	                }
   	                if ((tempByte & 0x20) != 0)
   	                {
   	                    intArr[2] = bytes[bufPos + 3];
   	                }
   	                if ((tempByte & 0x40) != 0)
   	                {
   	                    intArr[3] = bytes[bufPos + 4];
   	                }
   	            }

   	            intValue = arr2int(intArr, 0);
   	        }

   	        return intValue;
   	    }
   	
   	 /**
   	  * Little-endian: bytes 10 00 00 00 give 16.
   	  */
   	 private static int arr2int(byte bytes[], int bufPos)
     {
         int intLen = 4;
         byte intArr[] = new byte[intLen];
         int destPos = 0;
         for (int read = bufPos; read < bufPos + intLen; read++)
         {
             intArr[destPos] = bytes[read];
             destPos++;
         }

         int intValue = 0;
         int intW = 0;
         for (int ii = 0; ii < 32; ii += 8) 
         {
               intValue |= (intArr[intW] & 0xff) << ii;
             intW++;
         }

         return intValue;
     }
   	 
   	private static String arr2String(byte bytes[], int bufPos, int len)
    {
        byte intArr[] = new byte[len];
        int destPos = 0;
        for (int read = bufPos; read < bufPos + len; read++)
        {
            intArr[destPos] = bytes[read];
            destPos++;
        }

        String strVal = null;
        try {
        	strVal = new String(intArr, "8859_1");
        }
        catch (Throwable e)
        {
        	e.printStackTrace();
        }
        return strVal;
    }
   	
   	public static String seqToString(byte inputArr[])
       {
           StringBuffer strVal = new StringBuffer();

           for (int x = 0; x < inputArr.length; x++)
           {
               // Maps a signed byte to two lowercase hex digits. Example: -16 gives 240, which is
               // "f0".
               String hexx = Integer.toHexString(inputArr[x] + 256);
               if(hexx.length()==1)
            	   hexx = "0" +hexx;
               if(hexx.length()==3)
            	   strVal.append(hexx.substring(1,3));
               else
            	   strVal.append(hexx);
           }
           return strVal.toString();
       }  
   /**
    * opens the first object returned for the given id
    */
   private BusinessObjectWithSelect loadObject(Context context, String versionObjectIdToInstantiate) throws MatrixException {
       BusinessObjectWithSelect refObj = null;
       
       
       BusinessObjectWithSelect busObjectResync = null;
       BusinessObjectWithSelectList busObjectWithSelectListResync = null;
       String[] listObjectIds = { versionObjectIdToInstantiate };
       StringList listObjectSelectables = new StringList();
       listObjectSelectables.addElement(MX_ATT_RefVersionID);
       busObjectWithSelectListResync = BusinessObject.getSelectBusinessObjectData(context,listObjectIds, listObjectSelectables);
       // Unlike the non-test class, existence is not checked before opening the object. The caller
       // closes it.
       if (false == busObjectWithSelectListResync.isEmpty()) {
               busObjectResync = (BusinessObjectWithSelect) busObjectWithSelectListResync.getElement(0);
               busObjectResync.open(context);
       				refObj = busObjectResync;
       }
       return refObj;
   }
}
