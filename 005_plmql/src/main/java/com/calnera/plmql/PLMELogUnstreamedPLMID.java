/*
 * Holds the fields of one decoded PLMID. The two filled constructors set every field, mark ver as
 * 0 or 2, and build asString once, which toString returns. The no-argument constructor leaves
 * empty strings, ver -1 and an empty asString. The fields are public, and changing one later does
 * not update asString.
 */
package com.calnera.plmql;

public class PLMELogUnstreamedPLMID 
{

	public String plmIDph ="";		// PHYSICAL ID
	public String plmIDmaj ="";		// MAJOR REVISION LEVEL
	public String plmIDlg ="";		// LOGICAL ID
	public String Custo ="";		// CUSTO associé
	public String PLMIDType ="";	// PLMTYPE
	public String repository ="";		// direct url of repository
	public String asString ="";
	public int ver   = -1; 
			                        // -1 means un-initialized
				                    //  0 means version v0
				                    //  2 means version v2 with major revision
	public String domain = "";

	public PLMELogUnstreamedPLMID()
	{}
	
	public PLMELogUnstreamedPLMID(String s_physical,
								  String s_logical,
								  String s_typeCust,
								  String s_typeClt,
								  String s_repository,
                                  String s_domain)
	{
		plmIDph = s_physical;
		plmIDmaj = "";
		plmIDlg = s_logical;
		Custo = s_typeCust;
		PLMIDType = s_typeClt;
		repository = s_repository ;
		domain =s_domain;
		ver = 0 ;
		asString = "PLMIDv0("+plmIDph+","+plmIDlg+","+Custo+"/"+PLMIDType+","+repository+")" ;
	}

	public PLMELogUnstreamedPLMID(String s_physical, 
								  String s_logical,
								  String s_majorRev,
								  String s_typeCust,
								  String s_typeClt,
								  String s_repository,
                                  String s_domain)
	{
		
		plmIDph = s_physical;
		plmIDmaj = s_majorRev;
		plmIDlg = s_logical;
		Custo = s_typeCust;
		PLMIDType = s_typeClt;
		repository = s_repository ;
		domain = s_domain;
		ver = 2 ;
		// Physical A, logical B, major C, Custo X, type Y and repository R give
		// PLMIDv2(A,B,C,X/Y,R). Domain is left out.
		asString = "PLMIDv2("+plmIDph+","+plmIDlg+","+plmIDmaj+","+Custo+"/"+PLMIDType+","+repository+")" ;
		
	
	}

	@Override
	public String toString ()
	{
		return asString;
	}

}
