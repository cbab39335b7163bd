package com.calnera.plmql;

import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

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
 * This class contains the data migration code for all existing coex mapping objects
 * One of the important goals of the migration process is to set attributes : attribute[VPLMatt/CATMpgReference/V_TargetVersion] 	
 * and attribute[VPLMatt/CATMpgReference/V_SourceVersion] for already existing mappings
 *
 */
public final class CATCoexMappingDBDI_Versions implements DataMigration
{
	private static final String MX_TYPE_CoexistenceMappingObject		= "VPLMtyp/CATMpgReference";
	private static final String MX_ATT_VersionID 						= "VPLMatt/CATMpgReference/V_TargetVersion";
	private static final String MX_ATT_MajorID 							= "VPLMatt/CATMpgReference/V_M1MajorID";
	private static final String MX_ATT_V5Version 						= "VPLMatt/CATMpgReference/V_SourceVersion";
	private static final String MX_ATT_SourceIdentifier 				= "attribute[VPLMatt/CATMpgReference/V_SourceIdentifier]";
	private static final String MX_REL_TargetIdentifier 				= "attribute[VPLMatt/CATMpgReference/V_TargetIdentifier]";
	private static final String MX_ATT_RefVersionID						= "attribute[VPLMatt/PLMReference/V_VersionID]";
	// Single constructor
    public CATCoexMappingDBDI_Versions()throws Exception, IOException
    {
    }
	/**
	 * Function that returns an iterator on mapping objects to migrate
	 *
	 * @param context
	 * @param nbQueryResultsMax
	 * @param errorLogger
	 * @param vaultPattern
	 * @return the DataMigrationIterator iterator
	 * @throws MatrixException
	 * @throws IOException
	 */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context,
        			  										 short nbQueryResultsMax,
        			  										 DataMigrationWriter errorLogger,
        			  										 String vaultPattern) throws MatrixException, IOException
    {
        QueryIterator queryIterator = null;

        Query query = new Query();

        try {
            if(null != query) {
                query.open(context);
                query.setVaultPattern(vaultPattern);
                query.setBusinessObjectType(MX_TYPE_CoexistenceMappingObject);
                query.setExpandType(true);
                query.setWhereExpression(MX_ATT_SourceIdentifier+"~='50524F*'&& attribute["+MX_ATT_V5Version+"]==''");
                
                StringList selectBusStmts = new StringList();
                selectBusStmts.add(MX_REL_TargetIdentifier);

                queryIterator = query.getIterator(context, selectBusStmts, nbQueryResultsMax);
            }
        }
        catch (Exception ex)
        {
        	errorLogger.write(ex);
        }
        finally {
            if(null != query)
                query.close(context);
        }

        return new DataMigrationIterator(queryIterator);
    }



    /**
	 * Function that returns an iterator on mapping objects to migrate
	 *
	 * @param context
	 * @param nbQueryResultsMax
	 * @param errorLogger
	 * @return the DataMigrationIterator iterator
	 * @throws MatrixException
	 * @throws IOException
	 */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context,
        			  										 short nbQueryResultsMax,
        			  										 DataMigrationWriter errorLogger) throws MatrixException, IOException
    {

        DataMigrationIterator iterator = null;
        try {

            iterator = getIteratorOnObjectsToTreat(context,
                    nbQueryResultsMax,
                    errorLogger,
                    "vplm");
        } catch (Exception e) {
        	errorLogger.write(e);
        }

        return iterator;
    }


    /**
	 * This is the function called by the migration utility to actually
	 * treat a batch of mappings
	 *
	 * @param context
	 * @param errorLogger
	 * @param lstObjectsToTreat
	 * @param nbObjectsToTreat
	 * @return true when ok
	 * @throws Exception, IOException
	 */
    public boolean process(Context context,
    		               DataMigrationWriter errorLogger,
						 List lstObjectsToTreat,
						 int nbObjectsToTreat) throws Exception, IOException
    {

		int iMappingObj = 0;
		BusinessObjectWithSelect boMappingObj = null;	
	
		try
		{
			for (iMappingObj = 0 ; iMappingObj < nbObjectsToTreat  ; iMappingObj++)
            {
				boMappingObj = (BusinessObjectWithSelect)lstObjectsToTreat.get(iMappingObj);
				if (null != boMappingObj)
				{ 
					boolean bValidReference = false;
					String targetIdentifier = null;
					String version = null;
					String plmId = null;
					boolean enoID = false;
					StringList lstWhereValues = boMappingObj.getSelectDataList(MX_REL_TargetIdentifier);
					if (lstWhereValues.size() != 0)
					{
						targetIdentifier = (String)lstWhereValues.get(0);
						byte[] targetIdentifierSeq = StringToSeq(targetIdentifier);
						if(targetIdentifierSeq != null && targetIdentifierSeq.length >= 3) {
						bValidReference = (targetIdentifierSeq[0] == 'V' && targetIdentifierSeq[1] == '6' && targetIdentifierSeq[2] == '_');
						}
						if (bValidReference == false)
						{
							enoID = true;
						}
						else
						{
							plmId = targetIdentifier.substring(6);
							if ((null != plmId) && plmId.length() != 0)
								plmId = GetPhysicalID(context,plmId);
							else
									enoID = true;
							if ((null != plmId) && plmId.length() != 0)
							{
								BusinessObjectWithSelect boPLMRef = null;
								boPLMRef = loadObject(context, plmId);
								if (boPLMRef == null)
								{
									// Fall back to the physical ID as version
									version = plmId;
									errorLogger.write("\n business object does not exist\n");
								}
								else
								{
									// Get the data to be moved from the corresponding PLMReference to the mapping object
									version=boPLMRef.getSelectData(MX_ATT_RefVersionID);
									boPLMRef.close(context);
								}
							}
							else 
								enoID = true;
						}
						if (true == enoID)
							version = "4E4F56414C5545";
						
						if (null == version)
								version = "4E4F56414C5545";
							else if (version.length() == 0)
								version = "4E4F56414C5545";
					
						

						// Change required values in the Mapping Object
	
						AttributeList mappingAttributes = new AttributeList();
						// Set the Target Version attribute
						AttributeType attrTargetVersion = new AttributeType(MX_ATT_VersionID);
						Attribute attValTargetVersion = new Attribute(attrTargetVersion,version);
						mappingAttributes.add(attValTargetVersion);
					
						// Set Source Version attribute
						AttributeType attrSourceVersion = new AttributeType(MX_ATT_V5Version);
						Attribute attValSourceVersion = new Attribute(attrSourceVersion,version);
						mappingAttributes.add(attValSourceVersion);
						
						
						boMappingObj.setAttributeValues(context,mappingAttributes);

						// Push back the data to DB
						boMappingObj.update(context);
					}
				}
	    }
	}
	catch(Exception e)
	{
        errorLogger.write("\nERROR: An error occurred \n");
        errorLogger.write("\tNO data compromised\n");
        errorLogger.writeln("\tThe process has been aborted. Please run the program again.\n");
        errorLogger.writeln("STACK :");
        errorLogger.write(e);
        errorLogger.flush();
        context.abort();
      throw e;

	}
		 return true;
	}

	/**
	 * Function that returns the name of the attribute on which
	 * data migration iterator must be sorted
	 *
	 * @return the name of the attribute
	 */
    public String getSelectableForId()
    {
        return "id";
    }

    /**
	 * get Physical ID from version id of mapping
	 *
	 * @param  context the eMatrix <code>Context</code> object
	 * @param  versionID the hex encoded identifier
	 * @return the physical ID
	 */
	private String GetPhysicalID(Context context, String versionID) throws MatrixException
	{
		byte[] tab = StringToSeq(versionID);
		int index = 0;
		short n1 = 0;
		String physId = null;

		readChar(index,tab);
		index++;
	   //----- Version
		readChar(index,tab);
		index++;
	  //--------------------------------------------------
		//		cim . entityCaption
		//--------------------------------------------------

		readInt(index,tab);
		index+=4;

		 //--------------------------------------------------
		//	 cim . epoch
		//--------------------------------------------------

		readChar(index,tab);
		index ++;
		 //--------------------------------------------------
		//   cim . nbAttributes
		//--------------------------------------------------

		int uNumber = readULong(index,tab);
		index += 5;

		//--------------------------------------------------
		//		cim . attributes

		int i=0;
		for ( i=0; i<uNumber; i++)
		{
			//--------------------------------------------------
			//			cim . nameAttributeLength

			int iResLength = readInt(index,tab);
			index += 4;

			//--------------------------------------------------
			//			cim . nameAttribute

			readString(index,iResLength,tab);

			index += iResLength;

			//--------------------------------------------------
			//			cim . flags

			int j = readULong(index,tab);
			index ++;

			//--------------------------------------------------
			//			cim . valueLength

			iResLength = readInt(index,tab);

			index +=4;

			//--------------------------------------------------
			//			cim . value

			readString(index,iResLength,tab);

			index += iResLength;

			//--------------------------------------------------
			//			cim . natLengthNatUTF16Coding

			iResLength = readInt(index,tab);

			index +=4;

			//--------------------------------------------------
			//			cim . natUTF16Coding

			readString(index,iResLength,tab);
			index += iResLength;

			//--------------------------------------------------
			//			cim . natLengthPhysicalCoding

			iResLength = readInt(index,tab);

			index +=4;

			//--------------------------------------------------
			//			cim . natPhysicalCoding

			String result = readString(index,iResLength,tab);

			index += iResLength;

			if (IPLMDicoServices.isPLMTypeMappedOnRel(context,result))

				break;

			//--------------------------------------------------
			//			cim . valueTag

			char valueTag = readChar(index,tab);
			index ++;

				if (j>=4)
			{
				index++;
			}

				physId = readCATPLMID_Any(valueTag,index,tab);
				index += 16;

			}


		return physId;
	}

	/**
	 *  Read CATPLMID_Any
	 * @param tag the tag
	 * @param index position in the byte[]
	 * @param tab the sequence
	 * @return The CATPLMID_Any
	 */
	private static String readCATPLMID_Any(char tag,int index,byte[] tab)
	{
		String res = "";
		switch(tag)
		{
		case  '\u0001':
			int uiInstanceUID = 0;
			uiInstanceUID = 16;
			int idx = 0;
            byte[] tmpBuf = new byte[uiInstanceUID];

            for (int i = index; i< index+uiInstanceUID;i++)
            {
                tmpBuf[idx] = tab[i];
                idx++;
            }
            res = seqToString(tmpBuf).toUpperCase();
			break;

		}

		return res;
	}

	/**
	 *  Convert a hex string to a byte sequence
	 * @param string the hex string
	 * @return The sequence
	 */
	private static byte[] StringToSeq(String string)
	{
		byte[] tab = null;
 		tab = new BigInteger(string,16).toByteArray();
 		return tab;
	}

	/**
	 *  Read String
	 * @param index position in the byte[]
	 * @param iResLength length of the string
	 * @param m_tab the sequence
	 * @return The string
	 */
	private static String readString(int index,int iResLength,byte[] m_tab)
	{
		String OSZText = "";
		if(m_tab.length >= index+iResLength)
		{
			OSZText = arr2String(m_tab,index,iResLength);
		}
		return OSZText;
	}

	/**
	 *  Read char
	 * @param index position in the byte[]
	 * @param m_tab the sequence
	 * @return The char
	 */
	private static char readChar(int index, byte[] m_tab)
	{
		char temp = 0;
		if(m_tab.length > index)
		{
			temp= (char)m_tab[index];
		}
		return temp;
	}

	/**
	 *  Read Int
	 * @param index position in the byte[]
	 * @param m_tab the sequence
	 * @return The Int
	 */
	private static int readInt(int index,byte[] m_tab)
	{
		int Value = 0;
		if(m_tab.length >= index+4)
		{
			Value = arr2int(m_tab,index);
		}
		return Value;
	}

	/**
	 *  Read a unsigned long on 32 bits
	 * @param index position in the byte[]
	 * @param m_tab the sequence
	 * @return The Int
	 */
	private static int readULong(int index,byte[] m_tab)
	{
		int Value = 0;
		if(m_tab.length >= index+5)
		{
			byte temp = m_tab[index];
			byte[] tab = new byte[4];
			tab[3] = 0;
			tab[2] = 0;
			tab[1] = 0;
			tab[0] = 0;

		   if ((temp & 0x80) != 0){tab[0] = (byte)(temp & 0x7F);}
		   else{
			if ((temp & 0x8) != 0)	tab[0] = m_tab[index+1];
			if ((temp & 0x10) != 0)	tab[1]= m_tab[index+2];
			if ((temp & 0x20) != 0)	tab[2] = m_tab[index+3];
			if ((temp & 0x40) != 0) tab[3] = m_tab[index+4];

		}
			Value = arr2int(tab,0);
		}
		return Value;
	}

	/**
	 * Conversion of a byte array to an integer
	 * @param tab the array of bytes
	 * @param index position of the int
	 * @return The integer
	 */
	private static int arr2int(byte[] tab,int index)
	{
		 int ires = 0;
         int uCardinal = 4;
         int idx = 0;
         byte[] tmpBuf = new byte[uCardinal];

         for (int i = index; i< index+uCardinal;i++)
         {
             tmpBuf[idx] = tab[i];
             idx++;
         }
         long res = 0;
         idx =0;

         for (int i = 0; i< 32 ;i+=8)
         {
           res = (long)((long)((long)tmpBuf[idx] &0xFF)<<(long)i)|res;
           idx++;
         }
         ires = (int)res;
         return ires;

	}

	/**
	 * Conversion of a byte sequence to a string
	 * @param tab the array of bytes
	 * @param index position of the string
	 * @param length length of the string
	 * @return The string
	 */
	private static String arr2String(byte[] tab,int index,int length)
	{
        int idx = 0;
        byte[] tmpBuf = new byte[length];

        for (int i = index; i< index+length;i++)
        {
            tmpBuf[idx] = tab[i];
            idx++;
        }
        String res = null;
        try
        {
        	res = new String(tmpBuf,"8859_1");
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return res;
	}


  public static String seqToString(byte[] buffer)
  {
    StringBuffer returnString = new StringBuffer();
    for (int i=0; i<buffer.length; i++)
    {
      String digit = Integer.toHexString(buffer[i]+256);
      if (digit.length()==1)
      {
        digit = "0"+digit;
      }
      if (digit.length()==3)
      {
        digit = digit.substring(1,3);
      }
      returnString.append(digit);
    }
    return returnString.toString();
  }
  
  private BusinessObjectWithSelect loadObject(Context context, String PLMPhysicalID) throws MatrixException
  {
	  BusinessObjectWithSelect boWithSelect =null;
	  
	  String objectIDs[] =new String[1];
	  objectIDs[0]= PLMPhysicalID;
	  
	  StringList selectBusStmts =new StringList();
	  selectBusStmts.addElement(MX_ATT_RefVersionID);
	  
	  BusinessObjectWithSelectList objectList = 
	      BusinessObject.getSelectBusinessObjectData(context,objectIDs,selectBusStmts);

	  if( false == objectList.isEmpty())
	  {
		  boWithSelect = objectList.getElement(0);
				  
		  // Checking if the list BO exists in the selected context 
		  boolean objectIsAssociatedToContext = boWithSelect.exists(context);
		  if(true == objectIsAssociatedToContext)
	      {
			  boWithSelect.open(context);
	      }
		  else
		  {
			boWithSelect = null;
		  }
	  }
	  return boWithSelect;
  }

}
