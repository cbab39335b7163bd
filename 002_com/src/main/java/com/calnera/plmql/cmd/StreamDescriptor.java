/*
 * Describes one stream in one of three text layouts, numbered 0, 1 and 2, and converts it to and
 * from text. toString writes "SDV0(", "SDv1(" or "SDv2(" followed by the fields and ")", and parse
 * reads that text back into a new instance through the matching constructor. The layout, file
 * type, file name and synchro stamp are fixed at construction, while format, role, late type and
 * watermark stamp can be changed through setters. Layouts 1 and 2 wrap file fields in single
 * quotes, with embedded quotes doubled. equals(StreamDescriptor) compares only format, role and
 * file name.
 */
package com.calnera.plmql.cmd;

import com.calnera.jsystem.util.StringUtils;

public class StreamDescriptor {

	/**
	 * Layout number 0, 1 or 2, set by whichever constructor runs; it picks the prefix and decides
	 * which fields toString writes and parse expects.
	 */
	private final int sdFormat ;

	private final String synchroStamp;

	private String format,role,latetype;

	/**
	 * Kept as text: the int setter stores its decimal form, so layouts 0 and 1 write it bare while
	 * layout 2 writes it quoted.
	 */
	private String watermarkstamp;

	private final String fileType;

	private final String fileName; 

	/**
	 * Layout 0 with every field null; toString then gives SDV0(null,null,null,null), because
	 * StringBuffer writes a null String as null.
	 */
	public StreamDescriptor()
	{ 
		sdFormat = 0   ; synchroStamp = null ;  

		fileType = null ; fileName=null ;
	}


	/**
	 * Layout 0. Unlike the no-argument constructor, the file name here is an empty string, so the
	 * two never match in equals even when format and role agree.
	 */
	public StreamDescriptor(String format,String role,String latetype,int wstamp)
	{
		sdFormat = 0   ; synchroStamp = null ;  
		setFormat(format);
		setRole(role);
		setLateType(latetype);
		setWaterMarkStamp(wstamp);  

		fileType = null ; fileName="" ; 
	}

	public StreamDescriptor(String format,String role,String latetype,int wstamp ,String ftype,String fname)
	{
		sdFormat = 1   ; synchroStamp = null ;  
		setFormat(format);
		setRole(role);
		setLateType(latetype);
		setWaterMarkStamp(wstamp); 

		fileType=ftype ; fileName=fname ;
	}

	/**
	 * Layout 2 takes the watermark stamp as a string, which is how parse passes back the unquoted
	 * text without converting it to a number.
	 */
	public StreamDescriptor(String format,String role,String latetype,String  wstamp ,String ftype,String fname,String synchroStamp )
	{
		sdFormat = 2   ;  
		setFormat(format);
		setRole(role);
		setLateType(latetype);
		setWaterMarkStamp(wstamp); 

		fileType=ftype ; fileName=fname ; 

		this.synchroStamp = synchroStamp;
	}

	/**
	 * Layout 1 for a plain file: format "1", role written as two single quotes, late type
	 * NonCATIADocument, and file type taken from the extension. For example, new
	 * StreamDescriptor("doc.pdf", 3).toString() gives
	 * SDv1(1,'',NonCATIADocument,3,'pdf','doc.pdf').
	 */
	public StreamDescriptor(String fname,int position )
	{
		this("1","''","NonCATIADocument",position , extractFileExt(fname) , fname ); 
	}

	public StreamDescriptor(String format,String fname,int position )
	{
		this(format,"''","NonCATIADocument",position , extractFileExt(fname) , fname ); 		

	}


	/**
	 * Returns the text after the last dot: "a.tar.gz" gives "gz", while "readme" and "name." both
	 * give an empty string.
	 */
	private static String extractFileExt(String fName)
	{
		int i = fName.lastIndexOf('.');
		if (i >=0  )
			return fName.substring(i+1);
		else 
			return "" ; 
	} 	
	/**
	 * Quotes a value for output and doubles each single quote inside it, so it's becomes 'it''s'.
	 */
	private static String  marshallName(String input)
	{
		return "'"+StringUtils.replace(input,"'", "''")+"'"; 

	}

	/**
	 * Reverses marshallName only when the value has at least two characters and both begins and
	 * ends with a quote; otherwise it is returned as is. So 'it''s' becomes it's, while it's stays
	 * unchanged.
	 */
	private static String  unmarshallName(String input)
	{
		int l = input.length();
		if (l >= 2 && (input.charAt(0) =='\'') && (input.charAt(l-1) == '\''))
		{
			return StringUtils.replace(input.substring(1,l-1),"''","'") ;
		}
		else
			return input ;
	}



	// getters and setter 

	public int getSDFormat() {
		return sdFormat;
	}

	public String getFormat() {
		return format;
	}
	public void setFormat(String format) 
	{
		this.format = format ;
	}	

	public String getRole() {
		return role;
	}
	public void setRole(String role) 
	{
		this.role = role;
	}	


	public String getLateType() {
		return latetype;
	}
	public void setLateType(String latetype) 
	{
		this.latetype = latetype ; 
	}	

	public String getWaterMarkStamp() 
	{
		return watermarkstamp;
	}
	public void setWaterMarkStamp(int watermarkstamp) 
	{
		this.watermarkstamp = new Integer(watermarkstamp).toString() ;
	}	


	public void setWaterMarkStamp(String watermarkstamp) 
	{
		this.watermarkstamp = watermarkstamp;
	}	



	public String getFileName() 
	{
		return fileName ;
	}

	// returns true if the format shall be written using quotes 
	public boolean addQuotesToFormat()
	{
		// Only layout 1 quotes, and only a non-null format that Integer.parseInt rejects:
		// "generic" gives true and "12" gives false. Layouts 0 and 2 never quote the format.
		boolean doit = false ;

		if ( format != null && sdFormat == 1 )
		{
			try{ 
				Integer.parseInt(format) ;
			} 
			catch (NumberFormatException notNumber)
			{
				doit = true ; 
			}
		}

		return doit ;
	}


	public String toString()
	{

		String beg = null ;
		switch (sdFormat){

		case 0: beg = "SDV0(" ; break ; 
		case 1: beg = "SDv1(" ;  break ; 
		case 2: beg = "SDv2(" ;  break ; 
		}

		// does format need to be escaped with quotes
		boolean doit = addQuotesToFormat() ;


		StringBuffer buf = new StringBuffer(beg);

		if (doit) buf.append("'");
		buf.append(format);
		if (doit) buf.append("'");

		buf.append(",");

		// Role and late type are written as stored, without quoting, and a null field prints as
		// null.
		buf.append( role);
		buf.append(",");
		buf.append( latetype);
		buf.append(",");


		// The watermark stamp goes bare in layouts 0 and 1 and quoted in layout 2; in every layout
		// it comes right after the comma that follows the late type.
		if (sdFormat==0 || sdFormat == 1 )
		{		
			buf.append(watermarkstamp);
		}

		if (sdFormat==1){
			buf.append(",");
			buf.append(marshallName(fileType));  
			buf.append(",");
			buf.append(marshallName(fileName));   
		}

		if (sdFormat==2){
			buf.append(marshallName(watermarkstamp ));  
			buf.append(",") ;
			buf.append(marshallName(synchroStamp));  
			buf.append(",") ;
			buf.append(marshallName(fileType)); 
			buf.append(",") ;
			buf.append(marshallName(fileName));   
		}

		buf.append(")");

		return buf.toString() ; 
	}


	/**
	 * Reads text written by toString. The four-character prefix is matched ignoring case, the
	 * format starts at index 5 past the prefix and parenthesis, and p1 and p2 leapfrog from comma
	 * to comma to cut out each field. A missing separator, an unknown prefix or an index out of
	 * range ends in a RuntimeException naming the input, while a non-numeric watermark in layout 0
	 * or 1 escapes as NumberFormatException from Integer.parseInt.
	 */
	public static StreamDescriptor  parse(String rep)
	{

		int form =-1 ;                      
		String  ss = rep.substring(0,4);

		if ( ss.equalsIgnoreCase("SDV0"))
		{form = 0;}
		else if ( ss.equalsIgnoreCase("SDV1") )
		{ form = 1;}
		else if ( ss.equalsIgnoreCase("SDV2")){
			form = 2 ;}

		StreamDescriptor sd = null;

		int p1 = -1 , p2= -1; 

		String fm = null , role = null, suffix = null , watermark = null , syncrostamp = null,fileType=null,fileName = null ; 
		try
		{
			if ( (p1 = rep.indexOf(',')) < 0) 
				throw new RuntimeException("no Format for "+rep);

			fm =  rep.substring(5,p1);

			// remove possible '
			if (fm.startsWith("'") && fm.endsWith("'")){  
				fm  = fm.substring(1,fm.length()-1);
			}

			if ( (p2 = rep.indexOf(',',p1+1)) < 0) 
				throw new RuntimeException("no Role for "+rep);

			role = rep.substring(p1+1,p2);

			if ( (p1 = rep.indexOf(',',p2+1)) < 0) 
				throw new RuntimeException("no LateType for "+rep);

			suffix = rep.substring(p2+1,p1);

			if (form==0){
				// In layout 0 the watermark ends at the first closing parenthesis after the late
				// type's comma.
				if ( (p2 = rep.indexOf(')',p1+1)) < 0) 
					throw new RuntimeException("no WaterMarkStamp for "+rep);
				watermark = rep.substring(p1+1,p2);

				sd = new StreamDescriptor(fm ,role ,  suffix ,  Integer.parseInt(watermark) );
			} else if (form==1){
				if ( (p2 = rep.indexOf(',',p1+1)) < 0) 
					throw new RuntimeException("no WaterMarkStamp for "+rep);
				watermark = rep.substring(p1+1,p2);
				int wstamp = Integer.parseInt(watermark);

				if ( (p1 = rep.indexOf(',',p2+1)) < 0) 
					throw new RuntimeException("no FileType "+rep);
				fileType = unmarshallName(rep.substring(p2+1,p1));

				// The file name runs to the last closing parenthesis, so it may itself contain
				// commas or parentheses, while every earlier field ends at the next comma.
				p2 = rep.lastIndexOf(')');
				if ( p2 < 0) 
					throw new RuntimeException("no FileName for "+rep);
				fileName = unmarshallName(rep.substring(p1+1,p2));


				sd = new StreamDescriptor(fm ,role ,  suffix ,  wstamp ,fileType ,fileName );

			} else if (form==2) {
				if ( (p2 = rep.indexOf(',',p1+1)) < 0) 
					throw new RuntimeException("no WaterMarkStamp for "+rep);
				watermark = unmarshallName(rep.substring(p1+1,p2));

				if ( (p1 = rep.indexOf(',',p2+1)) < 0) 
					throw new RuntimeException("no SynchroStamp for"+rep);
				syncrostamp = unmarshallName(rep.substring(p2+1,p1)) ; 

				if ( (p2 = rep.indexOf(',',p1+1)) < 0) 
					throw new RuntimeException("no FileType for "+rep);
				fileType = unmarshallName(rep.substring(p1+1,p2)) ;

				p1 = rep.lastIndexOf(')');
				if ( p1 < 0)
					throw new RuntimeException("no FileName for"+rep);
				fileName = unmarshallName(rep.substring(p2+1,p1));

				sd = new StreamDescriptor(fm ,role ,  suffix , watermark  ,  fileType  , fileName ,syncrostamp );

			} else {	

				throw new RuntimeException("Error parsing Stream Descriptor: "+rep);
			}
		}
		catch(IndexOutOfBoundsException loose)
		{
			throw new RuntimeException("Error parsing Stream Descriptor: "+rep);
		}

		return sd;
	}

	/**
	 * Joins format, role and file name with no separator. Format "1", role '' and file a.txt give
	 * 1''a.txt, and a null field contributes the text null.
	 */
	public String getID(){
		StringBuffer buf = new StringBuffer();
		buf.append(this.format).append(this.role).append(this.fileName);

		return buf.toString();
	}

	/**
	 * streams must declare the same role
	 * names must be the same as well
	 * formats must be the same and if a format is 'generic', the other one must be numeric 
	 * 
	 * other attributes are don't care
	 * returns true if 2 SD match as described above
	 * 
	 * @param sd2
	 * @return true|false
	 */
	public boolean equals(StreamDescriptor sd2){

		// This overloads rather than overrides Object.equals, so it is used only when the
		// argument's static type is StreamDescriptor. When formats differ, "generic" on either
		// side still matches a side that Integer.parseInt accepts: "generic" against "12" carries
		// on, while "generic" against "abc" returns false.
		if(!equals(this.format, sd2.format)){

			String literal = "generic";

			if(literal.equals(this.format)){
				try{
					Integer.parseInt(sd2.format) ;
				}catch (NumberFormatException notNumber){
					return false;
				}

			}else if(literal.equals(sd2.format)){
				try{
					Integer.parseInt(this.format) ;
				}catch (NumberFormatException notNumber){
					return false;
				}

			}else{
				return false;
			}
		}

		if(!equals(this.role, sd2.role)){
			return false;
		}

		if(!equals(this.fileName, sd2.fileName)){
			return false;
		}		

		return true;
	}

	/**
	 * Null-aware comparison: two nulls are equal, and one null against a value is not.
	 */
	private boolean equals(String o1, String o2){
		if(o1 != null){
			if(o2 != null){
				return o1.equals(o2);
			}else{
				return false;
			}
		}else{
			return o2 == null;
		}
	}
}
