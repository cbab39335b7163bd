/*
 * Answers URL and stamp requests by writing records through a PLMDataSetSaveWriter, reusing the
 * save machinery inherited from SaveCorePLMQL. requestUrls checks each input entry and writes one
 * REQUESTURLS record holding every stream descriptor paired with a computed URL.
 * registerStreamForSave overrides the save hook to count the stream, flag an upload and compute
 * its URL, queuing it for a later commit unless URLs come from the message. requestCESTAMP writes
 * a fresh CEStamp as a transaction parameter. Every writer open call is matched by a close in
 * reverse order.
 */
package com.calnera.plmql.cmd.request;

import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.FCSURLServices;
import com.calnera.plmql.cmd.InputEntry;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.vplm.fcs.StoreChooser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RequestPLMQL extends SaveCorePLMQL {

	/***********************************************************************************************************************************************************************************************
	 ********************************************************************************** CONSTRUCTORS **************************************************************************************
	 **********************************************************************************************************************************************************************************************/

	public RequestPLMQL(Context context, PLMDataSetSaveWriter writer) throws MatrixException{
		super(context, writer);
	}

	/***********************************************************************************************************************************************************************************************
	 ********************************************************************************** COMMANDS ******************************************************************************************
	 **********************************************************************************************************************************************************************************************/
	
	public void requestUrls(Context context, PLMDataSetSaveWriter writer, List request_urls) throws MatrixException, IOException{
		// Entries are handled in order, so when a later entry is invalid and throws, the records
		// of earlier entries have already been written.
		for(Iterator iter=request_urls.iterator(); iter.hasNext();){
			InputEntry inputentry = (InputEntry)iter.next();
			PLMID plmid = inputentry.getPlmid();
			List attributeNames = inputentry.getAttributeNames();	// V_StreamsDescriptors
			// Only the first attribute name is checked; any further names are ignored.
			if ( attributeNames.isEmpty() ) {
				throw new MatrixException("invalid request_urls statement");
			}
			else {
				SimpleAttribute sa = (SimpleAttribute) attributeNames.get(0);
				// the attribute must be of the stream kind
				if ( PLMAdmin.lookup(context, sa).getKind() != 6 )
					throw new MatrixException("invalid request_urls statement");				
			}
			
			List attributeValues = inputentry.getAttributeValues();			;	// StreamsDescriptor
			// As with the names, only the first value is read, and it must hold the list of
			// descriptors.
			if ( attributeValues.isEmpty() ) {
				throw new MatrixException("invalid request_urls statement");
			}
			else {
				@SuppressWarnings("unchecked")
				ArrayList<StreamDescriptor> VVStreamDescriptorArrayList = (ArrayList) attributeValues.get(0);
				
				// Record, attributes and multi-value are opened in this nesting and closed in
				// reverse, so the writer ends each entry at the level it started.
				writer.openRecordForWrite(plmid, "REQUESTURLS");
					writer.openAttributesForWrite();
					writer.openMultiValue("V_StreamDescriptors");
						for ( StreamDescriptor CurrentVVStreamDescriptor : VVStreamDescriptorArrayList ) {
							// The store is looked up from the type name for each descriptor, so
							// all descriptors of one entry get URLs on the same store.
							String FCSURL = FCSURLServices.computeVVSURL(plmid, CurrentVVStreamDescriptor, StoreChooser.getStore(context, plmid.getTypeName()));
							writer.writeStreamDesc(CurrentVVStreamDescriptor, FCSURL);
						}
					writer.closeMultiValue();
					writer.closeAttributes();
				writer.closeRecord();
			}
		}
	}
	
	@Override
	protected String registerStreamForSave(PLMID plmid, StreamDescriptor streamDescriptor) throws MatrixException{
		// The count and the upload flag are inherited state, left for the save code to read after
		// streams are registered.
		_NbFiles++;
		_stream_must_be_uploaded_ = true;
		String FCSURL  = FCSURLServices.computeVVSURL(plmid, streamDescriptor, StoreChooser.getStore(this._context, plmid.getTypeName()));
		// the URL is kept in the list to be committed later, unless URLs are taken from the message
		String GetUrlsFromCAA = Sys.getEnv("GetUrlsFromMessage");
		// Null and empty both count as unset; any other value, such as "1", keeps the URL out of
		// the commit list, though it is still returned.
		if ((GetUrlsFromCAA == null) || GetUrlsFromCAA.isEmpty()) {
			_FCSURL_List.add(FCSURL);
		}
		return FCSURL;
	}
	
	public void requestCESTAMP(Context context, PLMDataSetSaveWriter writer) throws IOException {
		// A new stamp is built on every call; nothing is read from the context.
		CEStamp cestamp = new CEStamp();
		
		// The stamp sits inside a parameter named "cestamp", nested within the transaction
		// parameters block.
		writer.openTransactionParameters();
			writer.openTransactionParameter("cestamp");
				writer.writeCEStamp(cestamp);
			writer.closeTransactionParameter();
		writer.closeTransactionParameters();
	}
}
