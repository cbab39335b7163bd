/*
 * Static helpers that translate pub/sub event and delivery names into fixed codes and letters and
 * back, and look up object ids through the matrix.db API. Name lookups compare case-insensitively
 * and fall back to a default when nothing matches. Two query methods find a business object or an
 * instance relationship by its physicalid and return its id, and getM1TypeFromM1ID turns such an
 * id into a type name through MQL print commands. encodeM1id packs an id into a 32-character
 * string using a fill letter, and decodeUuid reverses it by first finding that letter with
 * decodeNotificationTypeFromUuid. The class holds no state, so the methods can be called in any
 * order.
 */
package com.calnera.plmql.cmd.pubsub;

import com.calnera.vplm.m1mapping.MappingManager;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Collection off helper routines to handle pub/sub
 * 
 */
public class PLMPubSubUtils
{ 
	/**
	 * Returns the service uuid for a given service name.
	 * @param sServiceName -- name of service
	 * @return - uuid of service or the all-zero id if service doesnt exist
	 */
	public static String getServiceName(String sServiceName)
	{
	    final String pidPubSubService = "";
		
		final String nullID = "00000000000000000000000000000000";
	    // Every branch uses equalsIgnoreCase, so "create" and "CREATE" give the same id;
	    // sServiceName must be non-null because the method is called on it.
	    if(true == sServiceName.equalsIgnoreCase("Create"))
		{
	        final String PIDPUBSUBSERVICECreate = "b27db0e1bc3b0000020a100536000110";
			return PIDPUBSUBSERVICECreate;
		}
	
	    if(true == sServiceName.equalsIgnoreCase("Modify"))
		{
	        final String PIDPUBSUBSERVICEModify = "b27db0e1bc3b0000020a100536000210";
			return PIDPUBSUBSERVICEModify;
		}
		
	    if(true == sServiceName.equalsIgnoreCase("ChangeName"))
		{
	        final String PIDPUBSUBSERVICEChangeName = "b27db0e1bc3b0000020a100536000211";
			return PIDPUBSUBSERVICEChangeName;
		}
		
	    if(true == sServiceName.equalsIgnoreCase("Delete"))
		{
	        final String PIDPUBSUBSERVICEDelete = "b27db0e1bc3b0000020a100536000310";
			return PIDPUBSUBSERVICEDelete;
		}
		
	    if(true == sServiceName.equalsIgnoreCase("Lock"))
		{
	        final  String PIDPUBSUBSERVICELock = "b27db0e1bc3b0000020a100536000410";
			return PIDPUBSUBSERVICELock;
		}
	
	    if(true == sServiceName.equalsIgnoreCase("Unlock"))
		{
	        final  String PIDPUBSUBSERVICEUnlock = "b27db0e1bc3b0000020a100536000510";
			return PIDPUBSUBSERVICEUnlock;
		}
	
	    if(true == sServiceName.equalsIgnoreCase("MinorRevision"))
		{
	        final String PIDPUBSUBSERVICEMinorRevision = "b27db0e1bc3b0000020a100536000611";
	        return PIDPUBSUBSERVICEMinorRevision;
		}
	
	    if(true == sServiceName.equalsIgnoreCase("MajorRevision"))
		{
	        final String PIDPUBSUBSERVICEMajorRevision = "b27db0e1bc3b0000020a100536000612";
	        return PIDPUBSUBSERVICEMajorRevision;
		}
	
	    if(true == sServiceName.equalsIgnoreCase("Revision"))
		{
	        final String PIDPUBSUBSERVICERevision = "b27db0e1bc3b0000020a100536000610";
	        return PIDPUBSUBSERVICERevision;
		}
	
	    // TransferOwnership and ChangeOwner are aliases that return the same id.
	    if(true == sServiceName.equalsIgnoreCase("TransferOwnership"))
		{
	        final String PIDPUBSUBSERVICETransferowner = "bf97c66279f200000280030d7b000000";
			return PIDPUBSUBSERVICETransferowner;
		}		
	
		if(true == sServiceName.equalsIgnoreCase("ChangeOwner"))
		{
	        final String PIDPUBSUBSERVICETransferowner = "bf97c66279f200000280030d7b000000";
			return PIDPUBSUBSERVICETransferowner;
		}		
    
	     // Promote and Change Maturity are likewise aliases returning one shared id.
	     if(true == sServiceName.equalsIgnoreCase("Promote"))
		{
	        final String PIDPUBSUBSERVICEPromote = "b27db0e1bc3b0000020a100536001010";
			return PIDPUBSUBSERVICEPromote;
		}
		
		if(true == sServiceName.equalsIgnoreCase("Change Maturity"))
		{
	        final String PIDPUBSUBSERVICEPromote = "b27db0e1bc3b0000020a100536001010";
			return PIDPUBSUBSERVICEPromote;
		}
    
	
		// Any name that matches no branch returns nullID rather than null.
		return nullID;
	}
	
	/**
	 * Maps a delivery name case-insensitively to a string code: Email gives "1", IconMail "2",
	 * Both "3", and any other name "0".
	 */
	public static String getDeliveryType(String sType)
	{
	    final String noDelivery = "";
		
		final String nullFormat = "0";
	    if(true == sType.equalsIgnoreCase("Email"))
		{
	        final String emailFormat = "1";
			return emailFormat;
		}
	
		if(true == sType.equalsIgnoreCase("IconMail"))
		{
	        final String IconMailFormat = "2";
			return IconMailFormat;
		}
		if(true == sType.equalsIgnoreCase("Both"))
		{
	        final String IconMailFormat = "3";
			return IconMailFormat;
		}
		return nullFormat;
	}
	
	/**
	 * Char form of the delivery mapping, using the letters that decodeNotificationTypeFromUuid
	 * searches for: Email 'E', IconMail 'C', Both 'B', and 'F' for an unmatched name.
	 */
	public static char getDeliveryTypeChar(String sType)
	{
		final char nullDelivery = 'F';
	    if(true == sType.equalsIgnoreCase("Email"))
		{
	        final char emailDelivery = 'E';
			return emailDelivery;
		}
	
		if(true == sType.equalsIgnoreCase("IconMail"))
		{
	        final char iconmailDelivery = 'C';	
			return iconmailDelivery;
		}

		if(true == sType.equalsIgnoreCase("Both"))
		{
	        final char bothDelivery = 'B';
			return bothDelivery;
		}
		return nullDelivery;
	}        

	/**
	 * Same mapping as getDeliveryTypeChar, returned as one-character strings.
	 */
	public static String getDeliveryTypeString(String sType)
	{
	    final String nullDelivery = "F";
	    if(true == sType.equalsIgnoreCase("Email"))
		{
	        final String IconMailFormat = "E";
	        return IconMailFormat; 
		}
	 
		if(true == sType.equalsIgnoreCase("IconMail"))
		{
	        final String IconMailFormat = "C";
	        return IconMailFormat; 
 		}
	 
	    if(true == sType.equalsIgnoreCase("Both"))
	    {
	    	final String IconMailFormat = "B";	        
	    	return IconMailFormat; 
	    }
		return nullDelivery;
	}
	
	/**
	 * Returns the id of the first PLMEntity business object whose physicalid equals the argument,
	 * searching all vaults, names and revisions. It returns "" when the input is empty, holds a
	 * quote or backslash, matches nothing, or the query throws; query exceptions are printed to
	 * stderr, not propagated.
	 */
	public static String getM1idFromPHYSICALID (Context c, String sphysicalID) throws MatrixException
	{
		String sm1id = "";
		if (sphysicalID.length() <= 0 )
		{
			return sm1id;
		}
		// The value is placed between single quotes in the where expression, so values that could
		// end that literal are rejected before any query runs.
		if (!isQuotableLiteral(sphysicalID))
		{
			return sm1id;
		}
		QueryIterator qitr = null;
		Object qitr2 = null;
		try
		{
			Query querybus = new Query();
			querybus.open(c);
			final String ALL = "*";
			querybus.setVaultPattern(ALL); 
			querybus.setBusinessObjectName(ALL);
			querybus.setBusinessObjectRevision(ALL); 
			String sselectable = "id";
			String sTypeQuery = "PLMEntity";
			// With name mapping on, the type gets a prefix, so PLMEntity becomes
			// VPLMtyp/PLMEntity.
			if (MappingManager.nameMapping())
			{
				sTypeQuery = "VPLMtyp/"+sTypeQuery;
			}
			querybus.setBusinessObjectType(sTypeQuery);
			String swhereexpression = "physicalid == '" + sphysicalID + "'";
			querybus.setWhereExpression(swhereexpression);
			StringList selectStmts = new StringList(sselectable);
			// Only id is selected, and only the first result is read; further matches are ignored.
			qitr = (QueryIterator)querybus.getIterator(c,selectStmts, (short) 1);
			if ( qitr.hasNext())
			{
				// should be only one
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect)qitr.next();
				sm1id = bows.getSelectData("id");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace(System.err);
		}
		finally
		{
			// Once created, the iterator is closed on both the success and the exception path.
			if (qitr!=null) { qitr.close(); qitr2 = null; }
		}
		return sm1id;
	}


	/**
	 * Same lookup as getM1idFromPHYSICALID but over PLMInstance relationships (prefixed VPLMrel/
	 * under name mapping), returning the connection id, or "" under the same conditions.
	 */
	public static String getM1idFromPHYSICALIDInstance (Context c, String sphysicalID) throws MatrixException
	{
		String sm1id = "";
		if (sphysicalID.length() <= 0 )
		{
			return sm1id;
		}
		if (!isQuotableLiteral(sphysicalID))
		{
			return sm1id;
		}
		RelationshipQueryIterator qitr = null;
		Object qitr2 = null;
		RelationshipQuery querybus = new RelationshipQuery();
		try
		{
			querybus.open(c);

			// build a query on the instance physicalid, only one result is expected
			String sRelTypePattern = "PLMInstance";
			if (MappingManager.nameMapping())
			{
				sRelTypePattern = "VPLMrel/"+sRelTypePattern;
			}
			querybus.setRelationshipType(sRelTypePattern);
			String swhereexpression = "physicalid == '" + sphysicalID + "'";
			querybus.setWhereExpression(swhereexpression); 
			final String ALL = "*";
			querybus.setVaultPattern(ALL); 
			String sselectable = "id";
			StringList selectStmts = new StringList(sselectable);
			qitr = (RelationshipQueryIterator)querybus.getIterator(c,selectStmts, (short) 1);
			if ( qitr.hasNext())
			{
				// should be only one
				RelationshipWithSelect bows = (RelationshipWithSelect)qitr.next();
				sm1id = bows.getSelectData("id");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace(System.err);
		}
		finally
		{
			if (qitr!=null) { qitr.close(); qitr2 = null; }
		}
		return sm1id;
	}

	/**
	 * Tells whether a value can be placed between single quotes in a where expression
	 * without ending the quoted literal.
	 */
	private static boolean isQuotableLiteral(String sValue)
	{
		// Rejects any value containing a single quote or backslash: "abc" gives true, "a'b" gives
		// false, and both lookup methods then return "" without querying.
		return sValue.indexOf('\'') < 0 && sValue.indexOf('\\') < 0;
	}

    /**
     * First asks whether a business object with this id exists; if the answer is TRUE it prints
     * that object's type, otherwise it prints the type of the connection with this id. Each output
     * is trimmed, split on the delimiter, and its first token returned; empty output gives "". A
     * failed command closes the MQLCommand and throws MatrixException with the trimmed error text.
     */
    public static String getM1TypeFromM1ID (Context c, String sm1id) throws MatrixException
    {
    	String sResult = "";
    	MQLCommand mqlCommand = new MQLCommand();
		mqlCommand.open(c);
		// $1 and $2 are filled in order from the argument array: the id, then the dump delimiter.
		String sMQLBusExists = "print bus  $1 select exists dump $2" ;
		String sMQLBusType = "print bus  $1 select type dump $2" ;
		String sMQLrelExists = "print connection  $1 select type dump $2" ;
		final String sDelimiter ="|";			
		String sArgs1[] =  new String[] {sm1id, sDelimiter };
		boolean bExecReturn = mqlCommand.executeCommand(c, sMQLBusExists, sArgs1);
		if (false == bExecReturn)
		{
			String sOutErr = mqlCommand.getError();
			mqlCommand.close(c);
			throw new MatrixException(sOutErr.trim());
		}
		mqlCommand.close(c);
		sResult = mqlCommand.getResult();
		if (sResult!=null)
		{
			sResult = sResult.trim(); 
			if (0 < sResult.length())
			{
				// The delimiter is escaped because split takes a regular expression, where a bare
				// '|' would mean alternation; "TRUE" splits to the single token TRUE.
				String sTokens[] = sResult.split("\\" + sDelimiter);
				// Any first token other than TRUE, including FALSE, sends the id down the
				// connection branch.
				if ( sTokens[0].equalsIgnoreCase("TRUE"))
				{
					// is a BO
					mqlCommand.open(c);
					sArgs1 =  new String[] {sm1id, sDelimiter };
					bExecReturn = mqlCommand.executeCommand(c, sMQLBusType, sArgs1);
					if (false == bExecReturn)
					{
						String sOutErr = mqlCommand.getError();
						mqlCommand.close(c);
						throw new MatrixException(sOutErr.trim());
					}
					mqlCommand.close(c);
					sResult = mqlCommand.getResult();
					if (sResult!=null)
					{
						sResult = sResult.trim(); 
						if (0 < sResult.length())
						{
							String sTokensA[] = sResult.split("\\" + sDelimiter);
							return sTokensA[0];
						}
					}
				}
				else
				{
					// is a Rel
					sArgs1 =  new String[] {sm1id, sDelimiter };
					mqlCommand.open(c);
					bExecReturn = mqlCommand.executeCommand(c, sMQLrelExists, sArgs1);
					if (false == bExecReturn)
					{
						String sOutErr = mqlCommand.getError();
						mqlCommand.close(c);
						throw new MatrixException(sOutErr.trim());
					}
					mqlCommand.close(c);
					sResult = mqlCommand.getResult();
					if (sResult!=null)
					{
						sResult = sResult.trim(); 
						if (0 < sResult.length())
						{
							String sTokensA[] = sResult.split("\\" + sDelimiter);
							return sTokensA[0];
						}
					}
				}
			}
		}
		return "";
    }
    
	/**
	 * Builds a 32-character string: every slot starts as fill char c, the id is copied from index
	 * 0 with each dot replaced by c, and remaining slots stay c. Example with c = 'E': "ab.cd:BSF"
	 * becomes "abEcd" plus 26 'E's and a final 'F'.
	 */
	public static String encodeM1id (final String sm1id, final char c)
	{
		final char FILL												=	c;
		
		final int FILTERIN_BUSINESS_OBJECT_START					= 0;

		final int FILTERIN_BUSINESS_OBJECT_END						= 31;		
		
		final String FILTERIN										= ":BSF";

		final int idxBusObjTyE										= sm1id.indexOf(FILTERIN);
		

		char[] myEncodedUuid = new char[FILTERIN_BUSINESS_OBJECT_END+1];
		
		for(int i = FILTERIN_BUSINESS_OBJECT_START; i<=FILTERIN_BUSINESS_OBJECT_END; i++)
		{
			myEncodedUuid[i] = FILL;
		}
		
		final int iDestLen	= myEncodedUuid.length;
		final char[] sEncoded = sm1id.replace('.',FILL).toCharArray();
		final int iSourceLen = sEncoded.length;
		
		for(int i = FILTERIN_BUSINESS_OBJECT_START; i<iSourceLen; i++)
		{
			final char cTest = sEncoded[i];
			if(myEncodedUuid != sEncoded)
			{
				myEncodedUuid[i] = cTest;
			}
		}
		
		// indexOf gives -1 when ":BSF" is absent, so this test skips the suffix step then; a
		// suffix found at index 0 is also left in place.
		if(	0		<	idxBusObjTyE 	&&
			idxBusObjTyE+3 		<	FILTERIN_BUSINESS_OBJECT_END)
		{					
			// blank out the ":BSF" suffix
			for(int i = 0; i < FILTERIN.length(); i++)
			{
				myEncodedUuid[idxBusObjTyE+i] = FILL;
			}												
			myEncodedUuid[FILTERIN_BUSINESS_OBJECT_END] = 'F'; // flags the ":BSF" suffix in the last position
									
		}
		
		return new String(myEncodedUuid, FILTERIN_BUSINESS_OBJECT_START, iDestLen);
	}
	

	public static String decodeUuid(final String UUIDtoDecode)
	{
		final char decodeNotificationType = decodeNotificationTypeFromUuid(UUIDtoDecode);
		
		char[] myDecodedUuid = UUIDtoDecode.toCharArray();
		final int iDestLen = myDecodedUuid.length;

		int idx = 0;
		int iDotCount = 0;
		int i = 0;
		while( i < iDestLen)
		{
			if(myDecodedUuid[i] != decodeNotificationType)
			{
				myDecodedUuid[idx++] = myDecodedUuid[i];
			}
			else
			{
				iDotCount++;
				if(iDotCount <= 3)
				{
					myDecodedUuid[idx++] = '.';
				}
				else
				{
					break;
				}
			}
			i++;
		}
				
		if(true == UUIDtoDecode.endsWith("F"))
		{
			myDecodedUuid[idx++] = ':';
			myDecodedUuid[idx++] = 'B';
			myDecodedUuid[idx++] = 'S';
			myDecodedUuid[idx++] = 'F';
		}
		return new String(myDecodedUuid,0,idx);
	}


	/**
	 * Scans left to right and returns whichever of 'E', 'B' or 'C' appears first, or '0' if none
	 * does; "12C4E" gives 'C'.
	 */
	public static char decodeNotificationTypeFromUuid(final String UUIDtoCheck)
	{
		final char[] myUuid = UUIDtoCheck.toCharArray();
		final int iSourceLen = myUuid.length;
		for(int i = 0; i<iSourceLen; i++)
		{
			if(myUuid[i] == 'E')
			{
				return 'E';
			}
			else if(myUuid[i] == 'B')
			{
				return 'B';
			}
			else if(myUuid[i] == 'C')
			{
				return 'C';
			}
		}
		return '0';
	}

	/**
	 * String counterpart of decodeNotificationTypeFromUuid: the first E, B or C found gives Email,
	 * Both or IconMail, and none gives "".
	 */
	public static String getNotificationTypeFromUuid(final String UUIDtoCheck)
	{
		final char[] myUuid = UUIDtoCheck.toCharArray();
		String strReturn = "";
		final int iSourceLen = myUuid.length;
		for(int i = 0; i<iSourceLen; i++)
		{
			if(myUuid[i] == 'E')
			{
				return "Email";
			}
			else if(myUuid[i] == 'B')
			{
				return "Both";
			}
			else if(myUuid[i] == 'C')
			{
				return "IconMail";
			}
		}
		return strReturn;
	}


	/**
	 * Looks only at the first character, unlike getNotificationTypeFromUuid, and returns "Unknown"
	 * when it is not E, B or C; the input needs at least one character.
	 */
	public static String getNotificationTypeFromEventUuid(final String UUIDtoCheck)
	{
		final char[] myUuid = UUIDtoCheck.toCharArray();
		if(myUuid[0] == 'E')
		{
			return "Email";
		}
		else if(myUuid[0] == 'B')
		{
			return "Both";
		}
		else if(myUuid[0] == 'C')
		{
			return "IconMail";
		}
		return "Unknown";
	}
} // class
