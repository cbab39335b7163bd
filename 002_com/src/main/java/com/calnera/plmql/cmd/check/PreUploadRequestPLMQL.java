/*
 * A save pipeline variant for pre-upload requests: it walks the same create and update rows as
 * SaveCorePLMQL, but it only writes stream-descriptor lines and collects upload URLs instead of
 * saving objects. Most persistence steps of the parent are overridden as no-ops, including FCS URL
 * processing, history, CE stamps, events, relationships, deletes and instances. Port rows,
 * connection rows and composees share one path: base save attributes are added, then
 * processBOCreation writes one stream-descriptor line per stream data entry. Updates recompute
 * stream-descriptor attributes against the cached business object and write the new descriptor
 * lines.
 */
package com.calnera.plmql.cmd.check;

import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.FCSURLServices;
import com.calnera.plmql.cmd.MQLEntry;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.save.AttributeData;
import com.calnera.plmql.cmd.save.CreateData;
import com.calnera.plmql.cmd.save.SDData;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.save.TypeData;
import com.calnera.plmql.cmd.save.TypeExtensionData;
import com.calnera.plmql.cmd.save.UpdateData;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.vplm.fcs.StoreChooser;

import java.io.IOException;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

public class PreUploadRequestPLMQL extends SaveCorePLMQL
{
	public PreUploadRequestPLMQL(Context context, PLMDataSetSaveWriter plmds) throws MatrixException {
		super(context,plmds);
	}

	@Override
	public void processFCSURL(Context context) throws MatrixException {} //skip it !


  /**
   * Writes a single transaction parameter, ISSAVETRANSACTION, with value TRUE. Each open call is
   * paired with its close in nested order.
   */
  public void writeTransactionParameters(PLMDataSetSaveWriter writer) throws IOException
  {
    writer.openTransactionParameters();
    writer.openTransactionParameter("ISSAVETRANSACTION");
    writer.write("TRUE");
    writer.closeTransactionParameter();
    writer.closeTransactionParameters();
  }

	protected void logCreationHistory(PLMID in_plmid, PLMID context_plmid, PLMID authorinfo_plmid, CEStamp cestamp, String authorname)  throws matrix.util.MatrixException {}  //skip

	/**
	 * Base save attributes are appended to the row's attribute list before delegating, and
	 * processCnx and processComposeeCreation get the same treatment.
	 */
	protected void processPort(CreateData row) throws IOException, MatrixException { row._AttrData._mxattlist.addAll(_mxattlistBaseForSave);processBOCreation(row); }

	protected void processCnx(CreateData row) throws IOException, MatrixException { processPort(row); }

	/**
	 * Only clears the CE stamp flag, so no stamp is expected in the transaction parameters;
	 * nothing is written for the instance row.
	 */
	protected void processInstance(CreateData row) throws MatrixException, IOException { _NeedCEStampInTransactionParameters=false; } //skip !

	/**
	 * Clearing policy and revision means no policy or revision is applied to objects in this mode.
	 */
	protected void computePolicyData(TypeData in_td, AttributeData in_ad, boolean hasPolicyInSchema) throws MatrixException, IOException { in_ad._policy=null; in_ad._revision=null; /*no policy applied in this case (PreUploadRequest only)*/ }

	protected void processBOCreation(CreateData row) throws MatrixException, IOException {
		// we will write a special streamdescriptor line that links a GUIDComposition and a physicalId
		
		TypeData in_td = row._td;
		TypeExtensionData in_ted=row._ted;
		AttributeData in_ad = row._AttrData;
		
		int SDDSize = in_ad._SDDataList.size();
		if (SDDSize > 0)
		{ 
			// The store is chosen once per row from the PLM type name and reused for all of that
			// row's stream descriptors. Rows with no stream data skip the store lookup.
			String _SDLocation = StoreChooser.getStore(_context, in_td._PLMTypeName);
			 // process StreamDescriptor only if there's at least one
			for (int i = 0; i < SDDSize; i++)
			{
				SDData sddata = (SDData) in_ad._SDDataList.get(i);
				
				_writer.writeStreamDesc(in_ad._plmid, _SDLocation, sddata._SDList);
			}
		}
	}

	
	protected void processRelCreation(CreateData row) throws MatrixException, IOException {} // not in PreUploadRequest mode

	protected void processComposeeCreation(CreateData cd,boolean isPropagate) throws IOException, MatrixException { cd._AttrData._mxattlist.addAll(_mxattlistBaseForSave);processBOCreation(cd); }


	protected void ProcessUpdate(UpdateData row,String applyMode,ErrorObject errorObj) throws MatrixException, IOException { ProcessUpdate(row,applyMode,errorObj,false); }
	protected void ProcessUpdate(UpdateData row,String applyMode,ErrorObject errorObj,boolean notifyEvent) throws MatrixException, IOException    {
		// The bSaveAsAdmin flag is on only when the PLMQL context holds the text true, in any
		// letter case. A missing value leaves it off.
		boolean saveAsAdmin="true".equalsIgnoreCase((String)_PLMQLContext.get("bSaveAsAdmin"));
		
		TypeData in_td = row._td;
		// Rows of types 4, 5 and 7 are skipped entirely; only the other types go on to have their
		// stream data updated.
		if( (in_td._type!=4)&&(in_td._type!=5)&&(in_td._type!=7))
		{
		   
		  int SDDSize=row._AttrData._SDDataList.size();
		 
		  // In save-as-admin mode, an update with no stream descriptor is a fatal error and ends
		  // processing of this row.
		  if( saveAsAdmin && SDDSize == 0 ) {
		  	_ErrorManager.PostFatalError("InvalidStreamDescriptorForSaveAsAdmin", "PLMServerActionErrors", null);
		  	return ;
		  }
		  //=============================================
		  // We are looking for the object !
		  //=============================================
		  BusinessObject bo = null;
		  // Each type code looks up its business object by PLMID in its own cache: 0 and 1 use the
		  // reference cache, 2 ports, 3 connections and 6 the class cache. Any other code that
		  // reaches here raises a runtime exception.
		  switch (in_td._type)
		  {
		  	case 0:
		  	case 1:
		  		bo = (BusinessObject) _RefDataCache.get(row._AttrData._plmid);
		  		break;
		  	case 2:
		  		bo = (BusinessObject) _PortDataCache.get(row._AttrData._plmid);
		  		break;
		  	case 3:
		  		bo = (BusinessObject) _CnxDataCache.get(row._AttrData._plmid);
		  		break;
		  	case 6:
		  		bo = (BusinessObject) _CBPClassDataCache.get(row._AttrData._plmid);
		  		break;
		  	default:
		  		throwRuntimeException();
		  }
	
		  boolean isInstEO=(in_td._type==6)||(in_td._type==7);
		  for(int i=0;i<SDDSize;i++) {
		    SDData sddd=(SDData)row._AttrData._SDDataList.get(i);
	
		    AttributeList mxattlist=new AttributeList();
		    // Each stream data entry gets a fresh attribute list. The updated descriptor list
		    // replaces the entry's own list before it is written out.
		    sddd._SDList = updateStreamDescAttribute(bo,row._AttrData._plmid,mxattlist,sddd._SDAttribute,sddd._SDList,isInstEO);
	
		    writeNewStreamDesc(row._AttrData._plmid,sddd._SDList,_writer);
		  }
		}
	}

	/**
	 * Counts the file, flags that an upload is needed, and builds the VVS URL from the target
	 * PLMID, the descriptor and the store chosen for its type. The URL is added to the FCS URL
	 * list only when the environment variable GetUrlsFromMessage is unset or empty, but it is
	 * returned in both cases.
	 */
	protected String registerStreamForSave(PLMID targetPLMID,StreamDescriptor sd) throws MatrixException { // we don't register anything neither in _MasterPlan nor in _BO_SD_NotMatching
	  _NbFiles++;
	  _stream_must_be_uploaded_=true;
	  String fcsURL = FCSURLServices.computeVVSURL(targetPLMID, sd, StoreChooser.getStore(_context, targetPLMID.getTypeName()));
	  if ((Sys.getEnv("GetUrlsFromMessage") == null) || (Sys.getEnv("GetUrlsFromMessage").isEmpty()))
		  _FCSURL_List.add(fcsURL);
	  return fcsURL;
	}
	
	public void delete(String name,PLMID plmid) throws matrix.util.MatrixException,IOException {}  //skip

	protected void writeCEStamp() throws IOException {} //skip

	  public void loadEvents() throws MatrixException {} // ignoring

	  public void setMQLCommand(MQLEntry mql) throws MatrixException, IOException {} //skip

	  protected void updateEvent(Context context, String plmid) {} //skip

	  public void managePathEntries() throws IOException, matrix.util.MatrixException {} //skip

}
