/*
 * Repairs coexistence mapping objects whose target version ID or major ID attribute is empty or
 * holds a marker value. getIteratorOnObjectsToTreat queries those objects, selecting each one's
 * hex-encoded target identifier. process then checks the identifier's three-byte header and passes
 * the rest to GetPhysicalID, which walks a little-endian binary stream down to a 16-byte ID and
 * returns it as hex. That ID is loaded with loadObject to read its major ID and version ID, which
 * are written back onto the mapping object. Any failed step writes a fixed marker value into both
 * attributes instead.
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

public final class CATCoexMappingMinorMajorID implements
		com.calnera.plmql.DataMigration {

	/**
	 * Each name below takes its mapped form when MappingManager.nameMapping() is true and the
	 * plain dotted form otherwise, so queries and attribute writes use one naming scheme.
	 */
	private static final String MX_TYPE_CoexistenceMappingObject                     = (MappingManager.nameMapping())?"VPLMtyp/CATMpgReference":"CATMpgReference";
    private static final String MX_ATT_VersionID                                     = (MappingManager.nameMapping())?"VPLMatt/CATMpgReference/V_TargetVersion":"CATMpgReference.V_TargetVersion";
    private static final String MX_ATT_MajorID                                       = (MappingManager.nameMapping())?"VPLMatt/CATMpgReference/V_M1MajorID":"CATMpgReference.V_M1MajorID" ;
    /**
     * Kept as a full attribute[...] select expression, so it can be passed straight to select
     * lists and getSelectDataList.
     */
    private static final String MX_REL_TargetIdentifier                              = (MappingManager.nameMapping())?"attribute[VPLMatt/CATMpgReference/V_TargetIdentifier]":"attribute[CATMpgReference.V_TargetIdentifier]";
    
    private static final String MX_ATT_RefVersionID								 = (MappingManager.nameMapping())?"attribute[VPLMatt/PLMReference/V_VersionID]":"attribute[PLMReference.V_VersionID]";
	
	public CATCoexMappingMinorMajorID() throws Exception, IOException {
		
	}
	
	//////////////////////////////////////////////////////////////
	public DataMigrationIterator getIteratorOnObjectsToTreat(	Context ctx, 
																	short iBulkSize, 
																	DataMigrationWriter logFile, 
																	String sVault)  
												throws MatrixException, IOException
	{

		// Objects whose major ID already equals this marker are selected again, so they are
		// retried on a later run.
		String   	   sMissingMarker = "4E4F56414C5545";
		QueryIterator  qi         = null;			
		Query          lQueryObj  = new Query();

		try
		{
			if (null != lQueryObj )
			{
				lQueryObj.open(ctx);
				lQueryObj.setVaultPattern(sVault);
				lQueryObj.setBusinessObjectType(MX_TYPE_CoexistenceMappingObject);// CATMpgReference
				// Expanding the type makes the query also return objects of subtypes of the
				// mapping type.
				lQueryObj.setExpandType(true);
                
				// Three conditions joined by OR: version ID empty, major ID empty, or major ID
				// equal to the marker.
				lQueryObj.setWhereExpression("attribute["+ MX_ATT_VersionID +"] ==  ''||attribute["+ MX_ATT_MajorID +"] ==  ''||attribute["+ MX_ATT_MajorID +"] == "+ sMissingMarker);
				
				StringList lObjectSelects = new StringList();
                
                // Only the target identifier is selected, and process reads it back from each
                // returned BusinessObjectWithSelect.
                lObjectSelects.add(MX_REL_TargetIdentifier);
				qi = lQueryObj.getIterator(ctx, lObjectSelects, iBulkSize);
			}
		}
		catch (Exception ex)
		{
			logFile.write(ex);
		}
		finally
		{
			if (null != lQueryObj) 
				lQueryObj.close(ctx);
		}

		return new DataMigrationIterator(qi);
	}

	 
	//////////////////////////////////////////////////////////////
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short iBulkSize, DataMigrationWriter logFile)  
	throws MatrixException, IOException
	{
		DataMigrationIterator findObjToMigIte = null;
		
		try
		{
		    // Fixed vault used when the caller gives none; exceptions are logged and null is
		    // returned.
		    String sDefaultVaultName = "vplm";
		    findObjToMigIte = getIteratorOnObjectsToTreat(ctx,iBulkSize,logFile,sDefaultVaultName);
		}
		catch (Exception ex)
		{
			logFile.write(ex);
		}

		return findObjToMigIte;
	}

	//////////////////////////////////////////////////////////////

	
	//////////////////////////////////////////////////////////////
	public boolean process(	Context ctx, 
							DataMigrationWriter fileWriter, 
							List lObjToTreat, 
							int iSizeLst) throws Exception, IOException
	{

		boolean rc = false;

		try
		{
			// Bounded by iSizeLst rather than the list size, so the caller must pass a count no
			// larger than lObjToTreat.size().
			for (int i = 0 ; i < iSizeLst ; i++) 
			{
				Object objElmt = lObjToTreat.get(i);

				if (null != objElmt) 
				{
                    if (objElmt instanceof matrix.db.BusinessObject) 
					{
                        // Fallback value written into both attributes when the target cannot be
                        // resolved.
                        String strPILValue = "4E4F56414C3031";
                        Object boV6 = null;
                        String strPLMIdentifier = null;
                        String VersionID = null;
                        String MajorID = null;
                        String vV6 = "" ;
                        boolean bErrorFound = false;
                        boolean bIsV6Format = false;
                        boolean bNovalue = false;
                        
                        // Relies on elements being BusinessObjectWithSelect results that carry the
                        // target identifier select.
                        StringList slSelect = ((BusinessObjectWithSelect)objElmt).getSelectDataList(MX_REL_TargetIdentifier);
                        
                        if(slSelect.size() == 0)
                            bErrorFound = true;
                        if (!bErrorFound)
                        {
                            vV6  = (String)slSelect.get(0);
                            if (vV6 == null)
                                bErrorFound = true;
                            if (!bErrorFound &&  vV6.length() == 0)
                                bErrorFound = true;
                                
                            if (!bErrorFound)
                            {
                                // The identifier is hex text; it is decoded to bytes to test its
                                // three leading bytes.
                                byte byteArray[] = StringToSeq(vV6);
                                
                                if (null != byteArray )
                                    if (byteArray.length >= 3)
                                        if ((byteArray[0] == (byte)0x56) && ((byteArray[1] == (byte)0x36)) && ((byteArray[2] == (byte)0x5F)))
                                        {
                                            bIsV6Format = true;
                                        }
                                   
                                if (!bIsV6Format)
                                    bErrorFound = true;
                                    
                                if (bIsV6Format)
                                {
                                    // Skips six hex characters, which are the three header bytes
                                    // just tested, before parsing the remaining stream.
                                    strPLMIdentifier = vV6.substring(6);
                                    if( null == strPLMIdentifier )
                                        bErrorFound = true;
                                    else if (strPLMIdentifier.length() == 0)
                                        bErrorFound = true;
                                    else
                                        strPLMIdentifier = GetPhysicalID(ctx, strPLMIdentifier, bNovalue); 
                                    
                                    // An empty result from GetPhysicalID, such as a category other
                                    // than 1, also counts as an error.
                                    if (null == strPLMIdentifier)
                                        bErrorFound = true;
                                    else if (strPLMIdentifier.length() == 0)
                                        bErrorFound = true;
                                }
                            }
                        }
       
                        if (!bErrorFound)
                        {
                            Object[] returnObject = null;
                            BusinessObjectWithSelect lTarget = loadObject (ctx, strPLMIdentifier);
                            
                            // When no object matches the decoded ID, both attributes take the ID
                            // itself, not the marker.
                            if (lTarget == null)
                            {
                                VersionID = strPLMIdentifier;
                                MajorID = strPLMIdentifier;
                                fileWriter.write("\n business object does not exist\n");
                            }
                            else
                            {
                                if (bNovalue)
                                    VersionID = strPILValue;
                                else
                                    VersionID = lTarget.getSelectData(MX_ATT_RefVersionID);
                                MajorID = lTarget.getSelectData("majorid");
                                // loadObject opened the target, so it is closed here once its
                                // values are read.
                                lTarget.close(ctx);
                            }
                        }    
                        
                        if (true == bErrorFound) 
                        { 
                            VersionID = strPILValue;           
                            MajorID = strPILValue;           
                        }
                        
                        // Empty or null values read from the target are replaced by the marker, so
                        // an empty attribute is never written.
                        if (null == VersionID)
                            VersionID = strPILValue;
                        else if (VersionID.length() == 0)
                            VersionID = strPILValue;
                            
                        if (null == MajorID)
                            MajorID = strPILValue;
                        else if (MajorID.length() == 0)
                            MajorID = strPILValue;                       
                        
                        AttributeList lTargetAttributeList = new AttributeList();
                        
                        // Both attributes are set in one call and then committed with update.
                        AttributeType lTargetVersionID = new AttributeType(MX_ATT_VersionID);
                        lTargetAttributeList.add(new Attribute(lTargetVersionID, VersionID));
                        
                        AttributeType lTargetMajorID = new AttributeType(MX_ATT_MajorID);
                        lTargetAttributeList.add(new Attribute(lTargetMajorID, MajorID));
                          
                        ((BusinessObject)objElmt).setAttributeValues(ctx, lTargetAttributeList); 
                        ((BusinessObject)objElmt).update(ctx);  
                      }
					rc = true;
				}
			}
		}
		catch (Exception e) 
		{
			// Writes the error and stack trace, aborts the context's transaction, then rethrows so
			// the caller stops the run.
			String str1  ="\nERROR: An error occurred \n";
			String str2  ="\tNO data compromised\n";
			String str3  ="\tThe process has been aborted. Please run the program again.\n";
			fileWriter.write(str1);
			fileWriter.write(str2);
			fileWriter.writeln(str3);
			fileWriter.writeln("STACK :");
			fileWriter.write(e);
			fileWriter.flush();
			ctx.abort();
			throw e;
		}
		return rc;
	}

	//////////////////////////////////////////////////////////////
	public String getSelectableForId()
	{
		return "id";
	}
 
    /**
     * Layout walked: size byte, version byte, 4-byte little-endian session ID, one byte, then a
     * compact count followed by a fixed 5-byte step, so entries start at offset 12. If the count
     * is 0 the loop does not run and null is returned, which process treats as an error. With
     * several entries, only the last entry's ID is returned.
     */
    private String GetPhysicalID(Context ctx, String sProxyPointer, boolean bNovalue) throws MatrixException
    {   
        String phyID = null;

        //////////////////////////////////////
        byte byteStream[] = null;
        byteStream = StringToSeq(sProxyPointer);
            
        int currentIndex = 0;  
        int size = 0; 
        
        size = readChar( currentIndex, byteStream);
        currentIndex++; // for size char
    
        size = readChar( currentIndex, byteStream);
        currentIndex++; // for version
    
        long pSessionId = readInt( currentIndex, byteStream); //matrix_long, uint32 PL_UINT_T
        currentIndex += sizeof_ulong;
    
        size = readChar( currentIndex, byteStream);
        currentIndex++; // for CATListOfCATICXPLMTypeString size
    
        size = (int)readULong( currentIndex, byteStream);
        currentIndex += 5;
        //////////////////////////////////////
    
        for (int i = 0; i < size; i++)
        {
            /////////////////////   
            long nbChars = 0;
            int currentSize = 0;
            String relname;
            String sType;
            String sSurrogate;
            String sClassSurrogate;
            long iFormatVersion = 0;
            
            // Each string is a 4-byte length followed by that many one-byte characters; for
            // example, length 3 moves the index 4 + 3 = 7 bytes.
            nbChars = readInt(currentIndex, byteStream);
            currentIndex += sizeof_ulong;
            currentSize = (int)nbChars * sizeof_CHAR;
            readString( currentIndex, currentSize, byteStream);
            currentIndex += currentSize;
        
            iFormatVersion = readULong( currentIndex, byteStream);
            // The format version is read as a compact value, but only one byte is skipped.
            currentIndex++;
        
            nbChars = readInt(currentIndex, byteStream);
            currentIndex += sizeof_ulong;
            currentSize = (int)nbChars * sizeof_CHAR;
            sType = readString( currentIndex, currentSize, byteStream);
            currentIndex += currentSize;
        
            nbChars = readInt(currentIndex, byteStream);
            currentIndex += sizeof_ulong;
            currentSize = (int)nbChars * sizeof_CHAR;
            sSurrogate = readString( currentIndex, currentSize, byteStream);
            currentIndex += currentSize;
        
            nbChars = readInt(currentIndex, byteStream);
            currentIndex += sizeof_ulong;
            currentSize = (int)nbChars * sizeof_CHAR;
            sClassSurrogate = readString( currentIndex, currentSize, byteStream);
            currentIndex += currentSize;
				
            relname = sClassSurrogate;  

            IPLMDicoServices.isPLMTypeMappedOnRel(ctx,relname);
                
            int cat = readChar(currentIndex, byteStream);
            currentIndex++; // for CATPLMID.category
        
            // From format version 4 on, an extra persistent byte precedes the ID.
            if (iFormatVersion >= 4)
            {
                currentIndex++; // for CATPLMID.persistent
            }

            phyID = readCATPLMID_Any( (char)cat,  currentIndex, byteStream);
            // The index advances past the 16-byte ID whatever the category.
            currentIndex += sizeof_CATPLMID_ONLYPASS;
        }
        return phyID;
    }
	
	/**
	 * Byte sizes used to step the read index: 4-byte integers, 1-byte characters, 16-byte IDs.
	 */
	private static int sizeof_ulong = 4;
	private static int sizeof_CHAR = 1;
	private static int sizeof_CATPLMID_ONLYPASS = 16;
	
    /**
     * Only category 1 yields an ID; any other category returns "".
     */
    private static String readCATPLMID_Any( char cat, int i, byte[] byteArray) 
    {
    	String s = "";
        switch (cat)
        {
            case 1: // CATPLMID_ONLYPASS
                s = readCATPLMID_ONLYPASS(i, byteArray );
                break;
    
            default:
                break;
        }
        return s;
    }

    /**
     * Copies 16 bytes with no bounds check, so a shorter stream throws
     * ArrayIndexOutOfBoundsException, which process catches and rethrows. The result is 32
     * uppercase hex characters.
     */
    private static String readCATPLMID_ONLYPASS(int i, byte[] byteArray)
    {
        String s = "";
        byte[] buffer;
        buffer = new byte[sizeof_CATPLMID_ONLYPASS];
    
        int j = 0;
        for (int k = i; k < (i + sizeof_CATPLMID_ONLYPASS); k++, j++)
        {
            buffer[j] = byteArray[k];
        }
        s = seqToString(buffer);
        s = s.toUpperCase();
        return s;
    }

    /**
     * BigInteger gives a minimal two's-complement array: "0001" becomes one byte 0x01, and "80"
     * becomes two bytes 0x00 0x80. Text that is not hex throws NumberFormatException.
     */
    private static byte[] StringToSeq(String str)
    {
        BigInteger bigInt = new BigInteger(str,16);
        byte[] byteArray = bigInt.toByteArray();
        return byteArray;
    }

    /**
     * Returns "" when fewer than currentSize bytes remain.
     */
    private static String readString(int i, int currentSize, byte[] byteArray)
    {
        String s = "";
        if (byteArray.length >= (i + currentSize))
            s = arr2String(byteArray, i, currentSize);
        return s;
    }

    private static char readChar(int i, byte[] byteArray)
    {
        char c = 0;
        if (byteArray.length > i)
            c = (char)byteArray[i];
        return c;
    }

    /**
     * Reads 4 bytes little-endian, or returns 0 when fewer than 4 remain.
     */
    private static int readInt( int i, byte[] byteArray)
    {
        int l = 0;
        if (byteArray.length >= (i + sizeof_ulong))
            l = arr2int(byteArray, i);
        return l;
    }

    /**
     * Compact encoding: a prefix with bit 0x80 set holds the value in its low 7 bits, so 0x85
     * gives 5. Otherwise bits 0x08, 0x10, 0x20 and 0x40 say which of the next four bytes are
     * present. For example, prefix 0x18 followed by 0x34 0x12 gives 0x1234 = 4660. Five bytes must
     * remain even for a one-byte value, or 0 is returned.
     */
    private static int readULong( int i, byte[] byteArray)
    {
        int l = 0;
        if (byteArray.length >= (i + sizeof_ulong + 1))
        {
            byte cPrefix = byteArray[i];
            byte[] buffer = new byte[sizeof_ulong];
            buffer[3] = 0x00;
            buffer[2] = 0x00;
            buffer[1] = 0x00;
            buffer[0] = 0x00;
            if ((cPrefix & 0x80) != 0)
                buffer[0] = (byte)(cPrefix & 0x7F);
            else
            {
                if ((cPrefix & 0x08) != 0)
                    buffer[0] = byteArray[i + 1];
                if ((cPrefix & 0x10) != 0)
                    buffer[1] = byteArray[i + 2];
                if ((cPrefix & 0x20) != 0)
                    buffer[2] = byteArray[i + 3];
                if ((cPrefix & 0x40) != 0)
                    buffer[3] = byteArray[i + 4];
            }
    
            l = arr2int(buffer, 0);
        }
    
        return l;
    }

    /**
     * Builds the value little-endian: bytes 01 02 00 00 give 0x0201 = 513. Values of 2^31 or more
     * wrap negative on the int cast.
     */
    private static int arr2int(byte[] byteArray, int i)
    {
        byte[] buffer;
        buffer = new byte[sizeof_ulong];
    
        int j = 0;
        for (int k = i; k < (i + sizeof_ulong); k++, j++)
            buffer[j] = byteArray[k];
    
        long l = 0;
        int k1 = 0;
        for (int l1 = 0; l1 < 32; l1 += 8)
        {
            l |= ((long)(buffer[k1] & 0xFF)) << l1;
            k1++;
        }
    
        return (int)l;
    }

    /**
     * Maps each byte to one ISO-8859-1 character; if decoding throws, the trace is printed and
     * null is returned.
     */
    private static String arr2String(byte[] byteArray, int i, int size)
    {
        byte[] buffer;
        buffer = new byte[size];
        String s = null;
        int j = 0;
        for (int k = i; k < (i + size); k++, j++)
            buffer[j] = byteArray[k];
    
        try
        {
            s = new String(buffer, "8859_1");
        }
        catch ( Throwable ex)
        {
            ex.printStackTrace();
        }
        return s;
    }

    public static String seqToString(byte[] byteArray)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++)
        {
            // Adding 0x100 to the signed byte gives 128..383, so the hex always has 2 or 3 digits.
            // For example, 0x0A gives 266, "10a", then "0a", and -1 gives 255, "ff". The output is
            // lowercase.
            String s = Integer.toHexString(byteArray[i] + 0x100);
            if (s.length() == 1)
                s = "0" + s;
            if (s.length() == 3)
                sb.append(s.substring(1, 3));
            else
                sb.append(s);
        }
        return sb.toString();
    }
    
    /**
     * Returns null when the ID matches nothing or the object no longer exists. Otherwise the
     * object is returned opened, with majorid and the version attribute already selected, and the
     * caller must close it.
     */
    private BusinessObjectWithSelect loadObject (Context ctx, String  sImportedObj)
                throws MatrixException
    {
        BusinessObjectWithSelect BusObjTarget = null;
        String[] lObjectIds = {sImportedObj};
        StringList lObjectSelects = new StringList();
        lObjectSelects.addElement("majorid");
        lObjectSelects.addElement(MX_ATT_RefVersionID);      
        BusinessObjectWithSelectList lTarget = BusinessObject.getSelectBusinessObjectData(ctx, lObjectIds, lObjectSelects);

        if (false == lTarget.isEmpty() )
        {
            BusObjTarget = (BusinessObjectWithSelect)lTarget.getElement(0);
            if (true == BusObjTarget.exists(ctx))
            {
                BusObjTarget.open(ctx);
            }
            else
            {
                BusObjTarget = null;
            }
        }
        return BusObjTarget;
    }
	
}
