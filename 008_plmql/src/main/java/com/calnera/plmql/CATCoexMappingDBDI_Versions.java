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
 * CATCoexMappingDBDI_Versions class classification :
 * CATMpgReference objects whose field "V_SourceVersion" is not set. When the field "V_TargetIdentifier" begins with "V6_" characters, the prefix is removed
 * and the physical id decoded from the rest. The version is then retrieved from the PLMReference object with this physical id and copied in the fields
 * "V_TargetVersion" and "V_SourceVersion" of the CATMpgReference. When no version can be found, a default value is written instead.
 */
public final class CATCoexMappingDBDI_Versions implements DataMigration {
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
	 * Default constructor of the class
	 * 
	 * @throws IOException
	 */
	public CATCoexMappingDBDI_Versions() throws Exception, IOException {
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

        QueryIterator queryObjectsIter = null;

        // The query is closed in the finally block even when building the iterator fails; on
        // failure the returned DataMigrationIterator wraps a null iterator.
        Query query = new Query();
        try {
        	if (null != query) {
        		query.open(context);
        		query.setVaultPattern(vaultPattern);
        		query.setBusinessObjectType(MX_TYPE_CoexistenceMappingObject);
        		query.setExpandType(true);
        		// Selects only mapping objects whose V_SourceIdentifier matches the pattern
        		// 50524F* and whose V_SourceVersion is still empty, so objects already written by
        		// process are not selected again on a later run.
        		query.setWhereExpression(MX_ATT_SourceIdentifier+"~='50524F*'&& attribute["+MX_ATT_V5Version+"]==''");

        		StringList objetSelects = new StringList();
                objetSelects.add(MX_REL_TargetIdentifier);
        		// Only V_TargetIdentifier is selected, because process reads nothing else from the
        		// listed objects.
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
        	// Uses the fixed vault pattern "vplm". Exceptions are logged and null is returned
        	// instead of an iterator.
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

        try {
            // Only the first nbObjectsToTreat entries of the list are read, so the list must hold
            // at least that many.
            for (int currentIndex = 0; currentIndex < nbObjectsToTreat; ++currentIndex) {
    
                Object anObjectInMapping = list.get(currentIndex);
    
                boolean needUpdate = false;
                String targetIdentifier = null;
                String physicalID = null;
                String versionID = null;
                String prefixedRelIDWith_V6 = null;

    
                // only non-null mapping objects are treated
                if (null != anObjectInMapping) {
                	StringList relSelects = ((BusinessObjectWithSelect)anObjectInMapping).getSelectDataList(MX_REL_TargetIdentifier);
                    int indexX = 0;
                    
                    // An empty selection leaves the object untouched. Only the first value of
                    // V_TargetIdentifier is used.
                    if (relSelects.size() != indexX) {
                        Object objV6_SourceIdentifierString = relSelects.get(indexX);
                        
                        targetIdentifier = (String)objV6_SourceIdentifierString;
                        
                        
			  			boolean prefixedRelIDWith_V6bool = false;
			  			byte[] tmptab = null;
			  			
			  			// The identifier is parsed as one hexadecimal number, so a value that is
			  			// not hex throws NumberFormatException and aborts the whole batch.
			  			// BigInteger drops leading zero bytes and may add a sign byte, so the byte
			  			// array can differ in length from the hex text.
			  			tmptab = StringToSeq(targetIdentifier);
			  			if (null != tmptab)
		  				{
			  				if (3 <= tmptab.length)
			  				{
					  			// Compares the first three decoded bytes with the ASCII codes of
					  			// 'V', '6' and '_'. Each is two hex digits, so the prefix takes
					  			// six characters of the text.
					  			if (('V' == tmptab[0]) &&('6' == tmptab[1]) && ('_' == tmptab[2])) {
					  				prefixedRelIDWith_V6bool = true;
					  			} else {
					  				prefixedRelIDWith_V6bool = false;
					  			}
			  				}
			  			}
			  			
			  			// Identifiers without the prefix, or shorter than three bytes, get the
			  			// default version.
			  			if (false == prefixedRelIDWith_V6bool) {
		  					needUpdate = true;
			  			}
			  			
			  			if (prefixedRelIDWith_V6bool) {
			  				// Drops the six hex characters of the prefix so that only the encoded
			  				// payload is decoded.
			  				prefixedRelIDWith_V6 = targetIdentifier.substring(6);
			  				if (null == prefixedRelIDWith_V6 || prefixedRelIDWith_V6.length() == 0) {
			  					needUpdate = true;
			  				} else {
			  					physicalID = GetPhysicalID(context, prefixedRelIDWith_V6);
			  				}
			  				
			  				if (null == physicalID || physicalID.length() == 0) {
			  					needUpdate = true;
			  				} else {
			  					BusinessObjectWithSelect refObj = null;
							
				  			    refObj = loadObject(context, physicalID);
								
								if (null == refObj) {
									// If no object with this id exists, the physical id itself is
									// stored as the version.
									versionID = physicalID;
									writer.write("\n business object does not exist\n");
								} else {
									versionID = refObj.getSelectData(MX_ATT_RefVersionID);
									refObj.close(context);
								}
			  				}
			  			}

			  			// All failure paths above only set needUpdate, and the default replaces
			  			// whatever versionID holds.
			  			if (true == needUpdate) {
				  			versionID = "4E4F56414C5545";			  				
			  			}
			  			
			  			// A null or empty version from the reference object also falls back to the
			  			// default, so both fields are always written with a non-empty value.
			  			if (null == versionID) {
			  				versionID = "4E4F56414C5545";
			  			} else {
			  				if (versionID.length() == 0) {
			  					versionID = "4E4F56414C5545";
							}
			  			} 	

			  			// update 
			  			AttributeList objectAttributesFilling = new AttributeList();
			  			
                        
                        // fill TargetVersion 
                        AttributeType V6TargetVersion = new AttributeType(MX_ATT_VersionID);
                        // V_TargetVersion and V_SourceVersion receive the same value. Filling
                        // V_SourceVersion also keeps the object out of the query's where clause on
                        // later runs.
                        Attribute tmpATSource = new Attribute(V6TargetVersion,versionID);
                        objectAttributesFilling.add(tmpATSource);
                        // fill V_SourceVersion
                        AttributeType V5VersionId = new AttributeType(MX_ATT_V5Version);
                        Attribute tmpATTarget = new Attribute(V5VersionId,versionID);
                        objectAttributesFilling.add(tmpATTarget);
			  			
			  			
                        // set the attribute value
                        ((BusinessObject)anObjectInMapping).setAttributeValues(context, objectAttributesFilling);
                        // update object
                        ((BusinessObject)anObjectInMapping).update(context);
			  			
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
        // The layout read is: version byte, pad byte, 4-byte docID, pad byte, count field, then
        // count records. Reads past the end return 0 or "" instead of throwing, so a short buffer
        // gives zero records and a null result.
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
        // The count field always takes 5 bytes here, whatever readULong actually used.
        currentIndex = currentIndex + 5;
        
        
        int ii;
        // Each record holds length-prefixed key, value, mime and type strings, with a 1-byte value
        // type between key and value, followed by a tag byte and a 16-byte id. Only the id of the
        // last record read is returned.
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
            // Only one byte is skipped for valType, although readULong may look at up to five.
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
                // From value type 4 on, one extra byte sits between the tag and the 16-byte id.
                currentIndex = currentIndex + 1;
            }

            output = this.readCATPLMID_Any(puid, currentIndex, arr);


            currentIndex = currentIndex + 16;
        }

        return output;
    }//end GetPhysicalID
    
    /**
     * Only tag 1 is decoded. Any other tag yields "", which callers treat as no physical id. There
     * is no bounds check, so fewer than 16 bytes after bufPos throws
     * ArrayIndexOutOfBoundsException.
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
    	// A length that overruns the buffer yields "" and the read position still advances by len.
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
               // The byte is sign-extended, so bytes 0x80 to 0xFF give chars 0xFF80 to 0xFFFF and
               // never compare equal to 1.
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
   	 * If the high bit of the first byte is set, its low 7 bits are the value (example 0x83 gives
   	 * 3). Otherwise bits 0x08, 0x10, 0x20 and 0x40 say which of the next four bytes are present,
   	 * little-endian. All 5 bytes must be in the buffer or the result is 0.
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
   	  * Little-endian: bytes 01 02 00 00 give 0x201, which is 513.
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
        	// Every byte maps to exactly one char in ISO 8859-1, so no input bytes are lost. On
        	// failure the result is null.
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
               // Adding 256 turns a signed byte into a value from 0x80 to 0x17F; taking the last
               // two digits gives two lowercase hex digits. Example: -1 gives 0xff.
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
    * opens the object with the given id, or returns null if it does not exist
    */
   private BusinessObjectWithSelect loadObject(Context context, String versionObjectIdToInstantiate) throws MatrixException {
       BusinessObjectWithSelect refObj = null;
       
       
       BusinessObjectWithSelect busObjectResync = null;
       BusinessObjectWithSelectList busObjectWithSelectListResync = null;
       String[] listObjectIds = { versionObjectIdToInstantiate };
       StringList listObjectSelectables = new StringList();
       listObjectSelectables.addElement(MX_ATT_RefVersionID);
       // Reads V_VersionID in the same call so that the caller can use getSelectData without a
       // second round trip.
       busObjectWithSelectListResync = BusinessObject.getSelectBusinessObjectData(context,listObjectIds, listObjectSelectables);
       if (false == busObjectWithSelectListResync.isEmpty()) {
               busObjectResync = (BusinessObjectWithSelect) busObjectWithSelectListResync.getElement(0);
               // Returns null for an id that gives no row or no existing object. Otherwise the
               // object is left open and the caller must close it.
               if (true == busObjectResync.exists(context)) {
                       refObj = busObjectResync;
                       refObj.open(context);
               }
       }
       
       return refObj;
   }

}
