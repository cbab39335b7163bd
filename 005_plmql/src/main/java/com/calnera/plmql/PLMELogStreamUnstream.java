/*
 * Decodes a PLMID string made of 'U' followed by hex digit pairs into a PLMELogUnstreamedPLMID.
 * UnstreamPLMID turns the pairs into a Short buffer and walks it with a cursor. Each private
 * reader takes the buffer and a start index and returns either a value or a Couple of the value
 * and the number of entries it consumed, which the caller adds to the cursor. checkAvailable and
 * checkMaskedLong guard most reads, so a short buffer raises PLMELogUnstreamException. Type names
 * are resolved through PLMDictionaryServices.
 */
package com.calnera.plmql;

import com.lanvebex.vplm.dictionary.PLMDictionaryServices;

import java.util.ArrayList;

public class PLMELogStreamUnstream
{
	/**
	 * Reads four entries as a little-endian 32-bit value, with the entry at pos as the lowest
	 * byte: 0x01,0x02,0x00,0x00 gives 0x0201 = 513. Only the low 8 bits of each entry count, and
	 * pos is a local copy, so callers add 4 themselves.
	 */
	private static long readLong (Short[]tab , int pos)
	{
		long ret = 0;
		Short[] s = new Short[4] ;
		
		s[3] = tab[pos++];
		s[2] = tab[pos++];
		s[1] = tab[pos++];
		s[0] = tab[pos++];
		
		ret = ret | (s[0]& 0xff) ;
		ret = ret << 8;
		ret = ret | (s[1]& 0xff) ;
		ret = ret << 8;
		ret = ret | (s[2]& 0xff) ;
		ret = ret << 8;
		ret = ret | (s[3]& 0xff) ;
		
		return ret ;
	}

	/**
	 * Reads a compact length. If bit 0x80 of the first entry is set, its low 7 bits are the value
	 * (0x85 gives 5). Otherwise bits 0x08, 0x10, 0x20 and 0x40 flag which bytes follow, lowest
	 * byte first: mask 0x18 followed by 0x34, 0x12 gives 0x1234. The returned count is 1 for the
	 * short form and 5 for the long form, whatever flags are set.
	 */
	private static Couple readLongWithMask (Short[] tab, int pos)
	{
		long ret = 0 ;
		int mask = tab[pos++].intValue() ;
		
    int[] smask = new int[4] ;
    int deb = 0 ;
  
    if (( (mask) & 0x80 ) !=0)   // 1000 0000
    {                                               
      deb = 1 ;
      smask[3] = mask & 0x7f ;
    }
    else
    {
	  if (   ((mask)   & 0x08 ) !=0  )     // 0000  1000
	  {
		smask[3] = tab[pos++].intValue();
	  }
	  if (   ((mask)   & 0x10 ) !=0   )   // 0001 0000
	  {
		smask[2] = tab[pos++].intValue();
	  }
	  if (   ((mask)   & 0x20 ) !=0   )    // 0010 0000
	  {
		smask[1] = tab[pos++].intValue();
	  }
      if (   ((mask)   & 0x40 ) !=0  )     // 0100 0000
	  {
		smask[0] = tab[pos++].intValue();
	  }
    
      deb = 5 ;
    }
    
    ret   =  ret   | (smask[0]& 0xff) ;
    ret = 	ret << 8;
    ret   =  ret   | (smask[1]& 0xff) ;
    ret = 	ret << 8;
    ret   =  ret   | (smask[2]& 0xff) ;
    ret = 	ret << 8;
    ret   =  ret   | (smask[3]& 0xff) ;
    
  return new Couple (new Long(ret),new Integer(deb)); 
  }

	/**
	 * Casts each entry to a char, so each byte becomes the code point of the same value; a length
	 * of zero or less gives an empty string.
	 */
	private static String readString (Short[]tab, int pos,long lg)
	{
		
		StringBuilder  ret = new StringBuilder() ;
		char  c ;
  
		for (int i=0;i < lg;i++)
		{
		c=(char)(tab[pos++].intValue()) ; 
			ret.append(c) ;  
		}
		return ret.toString() ;
	}

	private static void checkAvailable (Short[] tab, int pos, long count) throws PLMELogUnstreamException
	{
		// pos + count is computed as a long because count is a long, so a huge length read from
		// the buffer cannot wrap around and pass the test.
		if (pos < 0 || count < 0 || pos + count > tab.length)
		{
			throw new PLMELogUnstreamException("the string to be decoded is truncated") ;
		}
	}

	/**
	 * Covers the mask entry, plus in long form one entry for each set flag among 0x08..0x40; mask
	 * 0x18 needs 3 entries in all.
	 */
	private static void checkMaskedLong (Short[] tab, int pos) throws PLMELogUnstreamException
	{
		checkAvailable(tab, pos, 1) ;
		int mask = tab[pos].intValue() ;
		if ((mask & 0x80) == 0)
		{
			checkAvailable(tab, pos, 1 + Integer.bitCount(mask & 0x78)) ;
		}
	}


	/**
	 * Tag 1 is followed by 16 entries that become a 32-character uppercase hex string, consuming
	 * 17. Tag 0 gives an empty string and consumes 1. Any other tag throws.
	 */
	private static Couple readCATPLMID_Any (Short[] tab, int pos)  throws PLMELogUnstreamException
	{
		String ret = "" ;
		int lg = 0 ;

		checkAvailable(tab, pos, 1) ;
		int c = tab[pos++].intValue() ;

		lg++ ;

		ArrayList array = new ArrayList () ;  
		if ( c == 1 ) // 16-byte id
		{
		  lg += 16 ;
		  checkAvailable(tab, pos, 16) ;
		  
		  for (int i=0 ; i < 16; i++)
		  {
			array.add(tab[pos++]);
		  }

		  ret = convertHexa(array) ;

		}
		else if ( c == 2 )
		{
		  throw new PLMELogUnstreamException("function readCATPLMID_Any : unusual format (2)") ;
		}
		else if ( c == 3 )
		{
		  throw new PLMELogUnstreamException("function readCATPLMID_Any : unusual format (3)") ;
		}
		else
		{
		  if (c!=0)
		  {
			throw new PLMELogUnstreamException("function readCATPLMID_Any : unusual format <"+c+">") ;
		  }
		}
		
		Integer posi = new Integer(lg) ;
		
		Couple ret_couple = new Couple(ret,posi) ;
		
		return  ret_couple ;
	}


	/**
	 * Reads a 4-byte length and that many characters, then skips one more entry, so length 3
	 * reports 4 + 3 + 1 = 8 consumed.
	 */
	private static Couple readUnicode (Short[] tab, int pos)
	{
		String ret = "" ;
		int lg = 0 ;
		long taille = PLMELogStreamUnstream.readLong(tab,pos) ;
		pos += 4 ;
		lg += 4 ;    
		
		
		if (taille > 0 )
		{
		  ret = PLMELogStreamUnstream.readString(tab,pos,taille) ;
		}
		
		pos += taille+1 ;
		lg += taille+1 ;

		Integer posi = new Integer(lg) ;
		
		Couple ret_couple = new Couple(ret,posi) ;
		
		return  ret_couple ;
	}

	/**
	 * Tag 1 is a masked length followed by that many characters, consuming 1 + the mask count +
	 * the length. Tag 2 throws. Any other tag gives an empty string and consumes only the tag.
	 */
	private static Couple readRepositoryLocation (Short[] tab, int pos) throws PLMELogUnstreamException
	{
		String  ret = "" ;

		int     lg = 0 ;
		checkAvailable(tab, pos, 1) ;
		int     c = tab[pos++].intValue() ;
		
		lg++ ;
		if ( c == 1 ) //long string
		{
		  checkMaskedLong(tab,pos) ;
		  Couple cl = readLongWithMask(tab,pos) ;
		  long taille = ((Long)cl.getFirst()).longValue() ;
		  pos += ((Integer)cl.getSecond()).intValue();
		  checkAvailable(tab,pos,taille) ;
		  if (taille > 0 )
		  {
			ret = readString(tab,pos,taille) ;
		  }
		  lg += taille+ ((Integer)cl.getSecond()).intValue() ;
		  
		}
		else
		{
		  if (c == 2)
		  {
			throw new PLMELogUnstreamException("function readRepositoryLocation : unusual format (2)") ;
		  }
		}

		Integer posi = new Integer(lg) ;
		
		Couple ret_couple = new Couple(ret,posi) ;
		
		return  ret_couple ;

	}
	
	/**
	 * Left-pads single hex digits and uppercases the result, so 0x0A becomes 0A. The entries come
	 * from two-digit pairs, so each stays within 0..255.
	 */
	private static String convertHexa (ArrayList array)
	{
		String ret = "" ;
		String byteStr = "" ;
		String s = "" ;
		
		for (int i =  0 ; i < array.size() ; i++)
		{
			Short val = (Short) array.get(i);
			s = Integer.toHexString(val.shortValue()) ;
			if (s.length() == 1)
			{
			s = "0"+ s ;
			}

			ret += s ;
		}

		return ret.toUpperCase() ;
	}

    /**
     * Reads the fields in a fixed order: the header, a version that must be 102 to 104, a masked
     * long, a skipped long, and the length-prefixed repository URL. Version 104 then adds a
     * repository location. Next come the member count, three type names, the physical id, the
     * major id (version 104 only) and the logical id.
     */
    public static PLMELogUnstreamedPLMID UnstreamPLMID(String strPlmid) throws PLMELogUnstreamException
    {
  
        int      deb = 0;
       
        String   domain = "";
        String   physicalId = "";
        String   majorId = "";
       
        String   logicalId = "";
        String   PLMType = "";
        String   server_type = "";
        String   repUrl = "";
            
        if ( strPlmid.charAt(0) == 0 )
        {
          throw new PLMELogUnstreamException("the string is null") ;
        }
  
        // first character must be U 
        if ( strPlmid.charAt(0) == 'U' )
        {
          // the total length
          int lens = strPlmid.length();
      
          // check length 
          if ( lens < 1 )
          {
            throw new PLMELogUnstreamException("the string to be decoded is empty") ;
          }
    
          // 'U' plus whole pairs gives an odd length: 'U0A1B' has length 5 and yields two entries.
          if ( lens%2 != 1 )
          {
          	
            throw new PLMELogUnstreamException("the string (without he first character, 'U') must contain an odd number of characters") ;
          }
  
          Short[] buffer = new Short[ (lens-1) >> 1];
         
          // conversion
          int refer = 0;
          for  ( int i=1;i<lens;i+=2 )
          {
            // A non-hex character makes Short.parseShort throw NumberFormatException, which is not
            // wrapped.
            Short s = new Short(Short.parseShort(""+strPlmid.charAt(i) + strPlmid.charAt(i+1) , 16) );
            
            buffer[refer]=s;
           
            refer++;
          }
          
  
          // Seven entries cover the two header bytes, the 4-byte long and the version byte.
          checkAvailable(buffer,deb,7) ;
          @SuppressWarnings("unused")
		int stte = buffer[deb++].intValue(); ;
          
          @SuppressWarnings("unused")
		int  kind  = buffer[deb++].intValue() ;
          @SuppressWarnings("unused")
          long MemberId = PLMELogStreamUnstream.readLong(buffer,deb) ;
          deb += 4 ; 
      
         
          // Plmidv01 | v02 version
          int ver = buffer[deb++] ;
          
          System.out.println("Unstream PLMID with version # : "+ver);
          
          if (ver < 102 || ver > 104)
          {
        	 throw new PLMELogUnstreamException("CATTosIdMessage_NullUnsetInternal_UnavailableForRequest");
        	  
          }
          
          //new V2 format ?
          // 1.02 =>false  1.03 =>false  1.04 =>true
          Boolean myPLMIDv2Mode = false ;
          // This flag gates both optional reads below and selects the v2 result, which carries the
          // major id.
          if (ver >= 104) myPLMIDv2Mode = true ;        
          System.out.println("            WithMajId : "+ myPLMIDv2Mode.toString());
          
          
          // masked long, then a long that is skipped, then the repository string
          checkMaskedLong(buffer,deb) ;
          Couple c_ = PLMELogStreamUnstream.readLongWithMask(buffer,deb);
          @SuppressWarnings("unused")
          long ldomain = ((Long)c_.getFirst()).longValue() ;
          deb += ((Integer)c_.getSecond()).intValue () ;
          
          // Covers the skipped long and the 4-byte URL length.
          checkAvailable(buffer,deb,8) ;
          PLMELogStreamUnstream.readLong(buffer,deb) ;
          deb += 4 ;
          long longeur = PLMELogStreamUnstream.readLong(buffer,deb) ;
          deb += 4 ;
          checkAvailable(buffer,deb,longeur) ;
          repUrl = PLMELogStreamUnstream.readString(buffer,deb,longeur) ;
          deb += longeur ;
          
          //  localisation (read and skipped in v2 mode)
          if (myPLMIDv2Mode)
          {
		Couple ccpl = PLMELogStreamUnstream.readRepositoryLocation(buffer,deb);
		deb+=((Integer)ccpl.getSecond()).intValue();
          }
     
      //  always 3 values are read : val0, val1, val2 (val2 is the type name)
      checkMaskedLong(buffer,deb) ;
      Couple c4 = PLMELogStreamUnstream.readLongWithMask(buffer,deb);
  
	  // Number of type names in use. All three strings are still read from the buffer.
	  long lmembr = ((Long)c4.getFirst()).longValue() ;
	  deb+=((Integer)c4.getSecond()).intValue();
	  
	  checkAvailable(buffer,deb,4) ;
	  long len = PLMELogStreamUnstream.readLong(buffer,deb) ;
	  deb+=4;
	  checkAvailable(buffer,deb,len) ;
	  String val0 = PLMELogStreamUnstream.readString(buffer,deb,len) ;
	  deb += len ;
	  
	  checkAvailable(buffer,deb,4) ;
	  len = PLMELogStreamUnstream.readLong(buffer,deb) ;
	  deb+=4;
	  checkAvailable(buffer,deb,len) ;
	  String val1 = PLMELogStreamUnstream.readString(buffer,deb,len) ;
	  deb += len ;
	  
	  checkAvailable(buffer,deb,4) ;
	  len = PLMELogStreamUnstream.readLong(buffer,deb) ;
	  deb+=4;
	  checkAvailable(buffer,deb,len) ;
	  String val2 = PLMELogStreamUnstream.readString(buffer,deb,len) ;
	  deb += len ;
	  
	 // The name order is reversed for display: count 2 gives (val2,val1). The result is only
	 // printed.
	 switch((int)lmembr) {
	 case 0:
		 PLMType = "()";
		 break;
	 case 1:
		 PLMType = "(" + val2 + ")";
		 break;
	 case 2:
		 PLMType = "(" + val2 + "," + val1 + ")";
		 break;
	 case 3:
		 PLMType = "(" + val2 + "," + val1 + "," + val0 + ")";
		 break;
	 default :
		 break;
	 }
	 System.out.println("            PLMType : "+PLMType);
	 
      // physical Id
      Couple ccpl = PLMELogStreamUnstream.readCATPLMID_Any(buffer,deb);
      physicalId = (String)ccpl.getFirst() ;
      deb += ((Integer)ccpl.getSecond()).intValue () ;
      
      // MAJOR REVISION ?
      if (myPLMIDv2Mode)
      {
          ccpl = PLMELogStreamUnstream.readCATPLMID_Any(buffer,deb);
          majorId = (String)ccpl.getFirst() ;
          deb += ((Integer)ccpl.getSecond()).intValue () ;
      }
 
      // logical Id
      ccpl = PLMELogStreamUnstream.readCATPLMID_Any(buffer,deb);
      logicalId = (String)ccpl.getFirst() ;
      deb += ((Integer)ccpl.getSecond()).intValue () ;
      
      // A tag-0 logical id decodes to an empty string.
      if (logicalId.length() == 0)
      {            
         // no logical ID => use the physical one
         System.out.println("            logical id not valuated / using physical id");
         logicalId = physicalId;
      }
      
      if (lmembr == 3)
      {
	     // look up the custo, then the core type, then the PLMType with the dictionary service
	     String custo = PLMDictionaryServices.getCustoFromType(val2);
	     // The custo found for val2 is joined to val2 with '/' to find a core type, which is
	     // passed with val0 to getPLMType. val0 becomes Custo and val1 becomes domain.
	     String full_nom_camelcase = PLMDictionaryServices.getPLMType(val0,
	    		 PLMDictionaryServices.getCoreType(custo+"/"+val2));
	     System.out.println("            server side PLMType (3) : "+full_nom_camelcase);
	     if (myPLMIDv2Mode)
	     {
	    	 return new PLMELogUnstreamedPLMID(physicalId,logicalId,majorId,val0,full_nom_camelcase,repUrl,val1);
	     }
	     return new PLMELogUnstreamedPLMID(physicalId,logicalId,val0,full_nom_camelcase,repUrl,val1);
      }
      if (lmembr == 2)
      {
	     String custo = PLMDictionaryServices.getCustoFromType(val2);
	     // This is the same lookup as the three-name case, with val1 in place of val0.
	     String full_nom_camelcase = PLMDictionaryServices.getPLMType(val1,
	    		 PLMDictionaryServices.getCoreType(custo+"/"+val2));
	     System.out.println("            server side PLMType (2) : "+full_nom_camelcase);
	     if (myPLMIDv2Mode)
	     {
	    	 return new PLMELogUnstreamedPLMID(physicalId,logicalId,majorId,val1,full_nom_camelcase,repUrl,val1);
	     }
	     return new PLMELogUnstreamedPLMID(physicalId,logicalId,val1,full_nom_camelcase,repUrl,val1);
      }
	 // Member counts 0, 1 and anything above 3 end here.
	 throw new PLMELogUnstreamException("The PLMTYPE is not a triplet -> impossible to construct the PLMIDv0 ");
	
		}
  	    else
  	    {
  	        throw new PLMELogUnstreamException("The first character of the string to be decoded must be 'U' ") ;
  	    }
	}

}
