package com.calnera.plmql.cmd;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Services to build and parse FCS URLs
 */
public abstract class FCSURLServices {
	private final static XLogger _LOG_ = XLoggerFactory.getXLogger(FCSURLServices.class);
	public static String FCSURL_PREFIX = "fcs://" ; 

	/**
	 * parse a URL and return the store name 
	 * If there is no store get " "
	 */
	public static String computeStore ( String VVSURL ) 
	{
		int urlLength = 0 ;
		int endStoreRace = 0 ;
		String store = " "; // aka local store

		if ( null == VVSURL ) return null ; 

		if ( 0 == VVSURL.length() ) return null ; 

		if ( true == VVSURL.startsWith(FCSURL_PREFIX) ) { 
			urlLength = FCSURL_PREFIX.length();
			endStoreRace = VVSURL.indexOf("/",FCSURL_PREFIX.length()+1) ;

			if ( endStoreRace > urlLength ) {
				// extract the store name 
				// this is a storage or cache name
				store = VVSURL.substring(urlLength , endStoreRace) ; 
			}
		}

		return store ;
	}

	// return the extractd format from a VVSURL this is useful when processing
	// a SD_GENERIC sd descriptor !!!
	public static String computeM1Format( String VVSURL ) throws MatrixException 
	{
		String storageFormat = null ;
		int startFmtRace , endFmtRace , urlLength ; 
		startFmtRace = endFmtRace = urlLength = 0 ;

		if ( null == VVSURL ) return null ; 

		if ( 0 == VVSURL.length() ) return null ; 
		if ( true == VVSURL.startsWith(FCSURL_PREFIX) ) {
			urlLength = FCSURL_PREFIX.length();

			// look for the race after the store 
			startFmtRace = VVSURL.indexOf("/",FCSURL_PREFIX.length()) ;

			if ( startFmtRace > urlLength ) {
				// this is a storage or cache name
				// yes ! extract the format
				endFmtRace = VVSURL.indexOf("/",startFmtRace+1) ;

				if ( endFmtRace > (startFmtRace+1)  ) {
					storageFormat = VVSURL.substring(startFmtRace+1, endFmtRace);
				}
			}
		}
		if(storageFormat==null)
			throw new MatrixException("M1 Format is missing in VVSURL <"+VVSURL+">");

		return storageFormat ;
	}

	/**
	 * Compute a VVS URL for a business object/stream descriptor
	 */
	public static String computeVVSURL( PLMID pid , StreamDescriptor sd , String located ) {
		// format is set only when the SD format is 1; it becomes "generic" when the format string
		// parses as an integer (e.g. "123"), otherwise the string itself. sd is dereferenced at
		// the final call, so a null sd throws.
		String format = null ;
		if (null != sd ) {
			int sdFormat = sd.getSDFormat() ;
			String formatTmp = sd.getFormat() ;
			if ( 1 == sdFormat ) {
				try {
					Integer.parseInt(formatTmp);
					format = "generic";
				} catch ( Exception e ) {
					format = formatTmp;
				}
			}
		}
		return computeVVSURL( pid , sd.toString() , located , format , sd.getSDFormat() );
	}
	
	/**
	 * Compute a VVS URL for a business object/stream descriptor
	 */
	public static String computeVVSURL( PLMID pid , StreamDescriptor sd , String located , String format ) {
		return computeVVSURL( pid , sd.toString() , located , format , sd.getSDFormat() );
	}
	
	/**
	 * Compute a VVS URL for a business object/stream descriptor
	 */
	private static  String computeVVSURL( PLMID pid , String SDRepres , String located , String M1Format , int SDFormat ) {
		StringBuffer sb = new StringBuffer( FCSURL_PREFIX ) ;

		if ( 1 != SDFormat ) {
			// the classical URL
			sb.append(located) ;
			sb.append("/") ;
			sb.append(pid.toPLMQLFormat()) ;
			sb.append("/") ;
			sb.append(SDRepres) ;
		} else {
			sb.append(located) ;
			sb.append("/") ;

			// this has to be the format to be M1 compliant
			sb.append(M1Format);
			sb.append("/") ;
			sb.append(pid.toPLMQLFormat()) ;
			sb.append("/") ;
			sb.append(SDRepres) ;
		}
		return sb.toString() ;
	}	

	/**
	 * Compute PLMID from VVSURL
	 */
	public static PLMID computePLMID(String VVSURL) {
		if ( VVSURL == null )
			return null ;
		if ( VVSURL.length() == 0 )
			return null ;
		// extract the pid marker
		int p = VVSURL.indexOf( "PLMIDv" ) ;
		// extract the SD marker
		int s = VVSURL.indexOf( "/SD") ;

		PLMID pid = null ;
		// The PLMID spans from "PLMIDv" up to the first "/SD". The marker must sit after index 0
		// and before "/SD"; otherwise the error is logged and null returned.
		if( p>0&&s>p) {
			// extract the PID
			String strPID = VVSURL.substring( p , s ) ;
			pid = PLMQLTools.unmarshallPLMID(strPID) ;
		}
		else {
			_LOG_.error("FCSURLServices.computePLMID invalid URL passed {}",VVSURL) ;
		}
		return pid ;
	}

	/**
	 * Compute SD from VVSURL
	 */
	public static StreamDescriptor computeSD(String M1VVSURL) {
		if ( M1VVSURL == null )
			return null ;
		if ( M1VVSURL.length() == 0 )
			return null ;
		// extract the SD marker
		int s = M1VVSURL.indexOf( "/SD") ;
		int l = M1VVSURL.length() ;

		StreamDescriptor sd = null ;
		// The SD string runs from just after the '/' of the first "/SD" to the end, e.g. "…/SDx"
		// gives "SDx". Without the marker the result is null.
		if( s > 0 ) {
			// extract the SD
			String strSD = M1VVSURL.substring(s+1 , l) ;
			sd = PLMQLTools.unmarshallSD(strSD) ;
		}
		else {
			_LOG_.error("FCSURLServices.computePLMID invalid URL passed {}",M1VVSURL) ;
		}

		return sd ;
	}

	/**
	 * compute fileName from a StreamDescriptor
	 */
	public static String computeFileName(String pid, StreamDescriptor sd) {
		// SD format 1 returns sd's file name unchanged. Otherwise builds pid_role.format, plus
		// "=fileName" when non-empty: "P1", "r", "f", "n" gives "P1_r.f=n", the form FCSFileName
		// parses.
		StringBuffer sb = new StringBuffer();

		String stampedFileName = null;
		String role = sd.getRole();
		// simple les file
		int sdFormat = sd.getSDFormat() ;  
		if (  1 == sdFormat ) {
			stampedFileName = sd.getFileName() ;
		} else {
			if (sd.getFileName().length() == 0) {
				// we have a file of type pid_role.format  
				sb.append(pid).append("_").append(role).append(".").append(sd.getFormat()) ;
			} else {
				// complex pid_role.format=name case 
				sb.append(pid).append("_").append(role).append(".").append(sd.getFormat()) ;
				sb.append("=").append(sd.getFileName()) ;
			}
			stampedFileName = sb.toString() ;
		}
		return stampedFileName ;
	}

	/**
	 * return the les filename
	 */
	public static String computeFileName(PLMID pid , StreamDescriptor sd ) {
		return computeFileName(pid.getPid() , sd) ;
	}

	/**
	 * return the les filename
	 */
	public static String computeFileName(PLMID pid , StreamDescriptor sd , boolean bEnforceComplexLesFile ) {
		return computeFileName(pid , sd , bEnforceComplexLesFile , false) ;
	}

	/**
	 * return the les filename
	 */
	public static String computeFileName(PLMID pid , StreamDescriptor sd , boolean bEnforceComplexLesFile , boolean adjustRepName ) {
		return computeFileName(pid , sd) ;
	}
	
	/**
	 * Build a collection of BOP from a VecorOfStrings.
	 */
	public static Vector createBusProxies( Context emxContext , Vector URLs, boolean fFromDownload )
	throws MatrixException
	{
		// Returns one Bus4FCS per URL, in URL order. Any null URL, unparsable PLMID or SD, or
		// object that cannot be found aborts the whole batch with MatrixException.
		int arrSize = URLs.size() ;
		// the output collection
		Vector vFCSBus = new Vector() ;
		PLMID pid = null ;
		String strVVSURL = null ;
		StreamDescriptor sd = null ;

		Bus4FCS bFCS = null ;

		Object[] busObjects = null ;
		String mlsFileName = null ;
		PLMID[] urlPIDTab = new PLMID[arrSize] ;
		BusinessObjectProxy bop = null ;
		BusinessObjectWithSelect bwsDownload = null ;

		for( int i = 0 ; i < arrSize ; i++ ) {
			strVVSURL = (String) URLs.get(i) ;
			if ( null == strVVSURL ) {
				throw new MatrixException("Checkout processVVSURL null VVSURL passed !") ;
			}

			pid = computePLMID(strVVSURL) ;

			if ( null == pid ) {
				throw new MatrixException("Checkout processVVSURL FCSURLServices.computePLMID failed for "+strVVSURL) ;
			}

			urlPIDTab[i] = pid ;

			// decompose the SD
			sd = computeSD(strVVSURL) ;

			if ( null == sd ) {
				throw new MatrixException("FCSURLServices processVVSURL invalid URL passed compute sd failed!") ;
			}

			// create a bus4fcs tuple
			bFCS = new Bus4FCS() ;
			bFCS._sd = sd ;

			bFCS._Storage = computeStore(strVVSURL) ;

			// prepare the computation of the external corelation id
			if ( !fFromDownload && 1 == sd.getSDFormat()  ) {
				// the file name is part of the external corelation ID
				String sdFormat = null ; 
				// Only uploads of SD format 1 get a correlation ID pid_format_role_fileName, e.g.
				// "P1_'fmt'_r_n" when the format is quoted.
				if ( true == sd.addQuotesToFormat()  )
					sdFormat = "'" + sd.getFormat() +"'"; 
				else
					sdFormat = sd.getFormat() ;
				bFCS.corelationID = pid.getPid()+"_"+sdFormat+"_"+sd.getRole()+"_"+sd.getFileName() ;
			}

			// add the tuple to the collection
			vFCSBus.add( bFCS ) ;
		}

		/**
		 * Perform bulk conversion from physical IDs to BusObjects
		 */
		String[] sArr = null ;
		Vector ibusIDPLMIDs = null ;

		// Both branches load the same selectables; only the download branch also searches an
		// archive vault for objects reported as not existing.
		if( true == fFromDownload ) {
			ibusIDPLMIDs = new Vector() ;
			busObjects = new Object[arrSize] ;

			for( int i = 0 ; i < arrSize ; i++ )   {
				ibusIDPLMIDs.add(urlPIDTab[i].getPid()) ;
			}

			sArr = (String[]) ibusIDPLMIDs.toArray( new String[arrSize] ) ;
			StringList lsel = new StringList() ;

			lsel.add( "type") ;
			lsel.add( "interface" ) ;
			lsel.add( "physicalid" ) ;
			lsel.add( "logicalid") ;
			lsel.add( "exists") ;
			lsel.add( "majorid") ;

			BusinessObjectWithSelectList bwsl = BusinessObject.getSelectBusinessObjectData( emxContext , sArr , lsel );
			// control the right order
			int listSIZE = bwsl.size();

			Vector serachArchives = new Vector () ;
			
			String tmpPID = null  ;
			
			// Compute the collection of documents to find in ARCHIVE vaults
			for (int z=0; z<listSIZE; z++) { 
				bwsDownload = (BusinessObjectWithSelect) bwsl.get(z) ;
				String doesExists =  bwsDownload.getSelectData("exists");
				
				// Rows are matched to URLs by position z, so this relies on the result list
				// keeping the order of sArr.
				if ("FALSE".equals(doesExists)  ){
					// This item might be in the Archive Vault
					busObjects[z] = null ;
					tmpPID = (String)ibusIDPLMIDs.get(z);
					
					serachArchives.add(tmpPID);
				}
				else {
					busObjects[z] = bwsDownload ;
				}
			}
			
			// Look up the missing objects in the archive vault, if there is one
			serachArchives.trimToSize();
			if(serachArchives.size()>0) {
				Vault v = emxContext.getVault();
				String origVaultName = v.getName();
				String archVaultName = v.getName()+"_archive";
				// Switches the context to "<vault>_archive" and restores it only after the lookup
				// completes; an exception in between leaves the context on the archive vault.
				if(Vault.getVaults(emxContext, true, true).contains(archVaultName)) {
					emxContext.setVault(archVaultName); 

					// Load from Archive
					BusinessObjectWithSelectList archList = BusinessObject.getSelectBusinessObjectData(emxContext , (String [])(serachArchives).toArray(new String[serachArchives.size()]) ,  lsel);
					listSIZE = archList.size();
					
					for (int z=0; z<listSIZE; z++) { 
						bwsDownload = (BusinessObjectWithSelect) archList.get(z) ;
						String doesExists =  bwsDownload.getSelectData("exists");
						if ("TRUE".equals(doesExists)  ){
							String archPID = bwsDownload.getSelectData("physicalid");
							for (int k = 0; k < arrSize; k++) {
								// Archive rows are matched by physicalid, not by position, and
								// fill every still-empty slot with that id, so repeated URLs for
								// one object all receive it.
								if (null == busObjects[k] && ibusIDPLMIDs.get(k).equals(archPID)) {
									busObjects[k] = bwsDownload ;
								}
							}
						}
					} 
					
					emxContext.setVault(origVaultName);
				}
			}
		}
		else {
			busObjects = new Object[arrSize] ;

			ibusIDPLMIDs = new Vector() ;

			// sort all the PLMIDs from bus4FCS in a collection 
			for( int i = 0 ; i < arrSize ; i++ )   {
				ibusIDPLMIDs.add(urlPIDTab[i].getPid()) ;
			}
			// load bwsdownload from its physicalID object identifier !
			sArr =(String [])(ibusIDPLMIDs).toArray(new String[arrSize]);
			StringList lsel = new StringList() ;

			lsel.add( "type") ;
			lsel.add( "interface" ) ;
			lsel.add( "physicalid" ) ;
			lsel.add( "logicalid") ;
			lsel.add( "exists") ;
			lsel.add( "majorid") ;

			BusinessObjectWithSelectList bwsl = BusinessObject.getSelectBusinessObjectData( emxContext , sArr , lsel );

			// control the right order
			int listSIZE = bwsl.size() ;
			for (int z=0; z<listSIZE; z++) { 
				bwsDownload = (BusinessObjectWithSelect) bwsl.get(z) ;
				String doesExists =  bwsDownload.getSelectData("exists") ;
				if ("FALSE".equals(doesExists)  ){
					busObjects[z] = null ;
				}
				else {
					busObjects[z] = bwsDownload ;
				}
			}  
		}

		if ( busObjects.length != vFCSBus.size()) {
			throw new MatrixException("FCSURLServices: bindObjects returned "+busObjects.length+" bus while "+vFCSBus.size()+" were requested !");
		}
		/**
		 * parse the objectList and directly extract the stamped les Name 
		 */
		for( int i = 0 ; i < arrSize ; i++ )   {
			bFCS = (Bus4FCS) vFCSBus.elementAt(i) ;
			sd = bFCS._sd ;
			bwsDownload = (BusinessObjectWithSelect) busObjects[i] ;

			// A slot still null here means the object exists neither in the current vault nor in
			// the archive.
			if( null == bwsDownload ) {
				throw new MatrixException("FCSURLServices.loadBusProxies loadListOfObjects failed for "+urlPIDTab[i].toPLMQLFormat());
			}

			String strArgs = null ;
			// SD format 1 takes the format from the URL's own segment and the name from sd; other
			// formats use the computed pid_role.format name.
			if ( 1 != sd.getSDFormat() ) {
				mlsFileName = computeFileName(urlPIDTab[i] , sd  , (!fFromDownload)) ;
				strArgs = sd.getFormat() ;
			} else {
				strArgs= computeM1Format((String)URLs.get(i)) ;
				mlsFileName = sd.getFileName() ;
			}
			if ( false == fFromDownload) {
				bop = new BusinessObjectProxy(bwsDownload.getObjectId() , strArgs,  mlsFileName  , true, false);
				if (null != bFCS.corelationID) {
					bop.setCorelationID(bFCS.corelationID);
				}
			}
			else {
				bop = new BusinessObjectProxy(bwsDownload.getObjectId() , strArgs,  mlsFileName) ;
			}
			bFCS._bop = bop ;
		
		}
		return vFCSBus ;
	}

	/**
	 * create an Hastable with key = storeName, value= a list of BOP
	 */
	public static Hashtable createStoreBOPHash(Vector vBus4FCS) throws MatrixException {
		Bus4FCS bFCS = null ;
		String store = null ;

		Hashtable storeBOPH = null ;
		ArrayList arrayList = null ;

		BusinessObjectProxy bop = null ;

		int iSizeBus4FCS = vBus4FCS.size() ;

		storeBOPH = new Hashtable();

		// Groups proxies by store, keeping input order within each store; objects with store " "
		// share one entry. A null element returns null for the whole call, while a null store or
		// proxy throws.
		for( int i = 0 ; i < iSizeBus4FCS ; i++ ) {
			bFCS = (Bus4FCS) vBus4FCS.elementAt(i) ;
			if ( null == bFCS )
				return null;
			// query the store
			store = bFCS._Storage ;
			if ( null == store ) {
				throw new MatrixException("FCSURLServices.createStoreBOPHash null store in Bus4FCS!!") ;
			}
			// query the BOP
			bop = bFCS._bop ;
			if ( null == bop ) {
				throw new MatrixException("FCSURLServices.createStoreBOPHash null bop in Bus4FCS!!") ;
			}

			arrayList = (ArrayList) storeBOPH.get(store);
			if ( null == arrayList ) {
				arrayList = new ArrayList() ;
				arrayList.add(bop) ;
				storeBOPH.put(store , arrayList) ;
			}
			else {// stack
				arrayList.add(bop);
			}
		}
		return storeBOPH ;
	}
}
