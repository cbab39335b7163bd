/*
 * Checks, for a batch of requests, whether each PLM component can be edited by the current user,
 * and writes one record per request plus a final global report through a
 * PLMDataSetCheckEditWriter. Each request goes through fixed checks in order: dictionary kind,
 * reservation by another user, optional reservation, CE stamp match, editability, repository
 * privilege and workspace reservation. The first check that fails decides the local report.
 * Objects reserved during the batch are collected and released at the end according to the
 * behaviour constant. An action id set through processTransactionParameter before check is
 * validated first and aborts the whole call if refused.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetCheckEditWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.workspace.WSP_Constants;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import matrix.db.Context;
import matrix.util.MatrixException;

public class CheckEditQL extends MatrixPLMQL {
	/**
	 * Message keys for per-object failure reports, resolved in the catalog named by
	 * _PLMSERVER_ACTION_ERRORS_CATALOG_.
	 */
	private static final String _PLM_NOT_EDITABLE_BECAUSE_NOT_RESERVED_IN_WORKSPACE_ = "PLM_ChkEdit_NotEditableBecauseNotReservedInWorkspace";
	private static final String _PLM_NOT_EDITABLE_BECAUSE_RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_ = "PLM_ChkEdit_NotEditableBecauseReservedExclusivelyInChildWorkspace";
	private static final String _PLM_NOT_EDITABLE_BECAUSE_OF_REPO_PRIVILEGE_ = "PLM_ChkEdit_NotEditableBecauseOfRepoPrivilege";
	private static final String _PLM_NOT_EDITABLE_BECAUSE_OF_MATURITY_ = "PLM_ChkEdit_NotEditableBecauseOfMaturity";
	private static final String _PLM_NOT_EDITABLE_BECAUSE_OF_LOCKED_COMPONENT_ = "PLM_ChkEdit_NotEditableBecauseOfLockedComponent";
	private static final String _ERROR_KEY_UNICORN_OBJECT = "PLM_CheckEdit_UnicornObject";

	private static final String _PLMSERVER_ACTION_ERRORS_CATALOG_ = "PLMServerActionErrors";

	/**
	 * Status and severity words written into the local and global reports.
	 */
	private static final  String STRING_CHECK_EDITABILITY = "CheckEditability";
	private static final  String STRING_LIMITED = "LIMITED";
	private static final  String STRING_FAILED = "FAILED";
	private static final  String STRING_WARNING = "WARNING";
	private static final  String STRING_SUCCEEDED = "SUCCEEDED";
	private static final  String STRING_FATAL = "FATAL";
	private static final  String STRING_EMPTY = "";

	/** Constants describing behaviour in case of failure due to object while the other were successful. */ 
	public static final String PLMCHKEDIT_ALL_OR_NOTHING = "PLMCHKEDIT_ALL_OR_NOTHING";
	/**
	 * Editable objects stay reserved even when other requests fail; only the failed objects
	 * reserved by this call are released.
	 */
	public static final String PLMCHKEDIT_ONLY_EDITABLE = "PLMCHKEDIT_ONLY_EDITABLE";
	/**
	 * Objects are only checked and never reserved, so the release list stays empty.
	 */
	public static final String PLMCHKEDIT_NONE = "PLMCHKEDIT_NONE";
	
	
	public CheckEditQL(Context context) throws MatrixException{
		super(context);
	}
	
	/**
	 * requests is a list of lists; each inner list is scanned for a PLMID and a CEStamp, and the
	 * last of each kind wins. Any behaviour other than ONLY_EDITABLE and NONE, such as
	 * ALL_OR_NOTHING, keeps the reservations made here only when every request succeeds. A null
	 * requests list writes just a succeeded global report.
	 */
	public void check(Context ctx, OutputStream stream, String behaviour, ArrayList requests ) 
	throws IOException, MatrixException 
	{
		// Counts requests that reached the succeeded report and is compared with requests.size()
		// at the end; a unicorn warning does not count as a success.
		int countOfSuccess = 0;
		
		// Collects only exception messages and missing-PLMID messages, separated by newlines;
		// ordinary not-editable results are not added, so the global report can say succeeded
		// while single records failed.
		StringBuffer fatalError = new StringBuffer(); 
		PLMDataSetCheckEditWriter writer = new PLMDataSetCheckEditWriter(ctx, stream);
		try{
			//Set the Activity pid on the context if one is provided
			setActionIdOnContext(writer);
			
			if(null != requests){
				//Loop on all requests
				Iterator iterator = requests.iterator();
				// Objects reserved by this loop, to be released once all requests are processed if
				// the behaviour or the outcome requires it.
				ArrayList objectsToKeepReserved = new ArrayList();
				
				while(iterator.hasNext()){
					//Initialize data
					PLMID plmid = null;
					CEStamp ce_stamp = null;
					
					//Get data of the current request
					ArrayList request = (ArrayList)iterator.next();
					int size = request.size();
					for (int i = 0; i < size; i++) {
						Object o = request.get(i);
						if (o instanceof PLMID) {
							plmid = (PLMID)o;
						} else if (o instanceof CEStamp) {
							ce_stamp = (CEStamp)o;
						}
					}
					if(null != plmid){//If PLMID is missing the whole command is a failure.
						// Every report until closeRecord belongs to this record, whether the
						// checks end normally or by an exception.
						writer.openRecordForWrite(plmid, STRING_CHECK_EDITABILITY);
						try{
							// Unicorn types only get a limited warning and skip every later check.
							if(IPLMDicoServices.isUnicorn(ctx, plmid.getTypeName())){
								writer.openLocalReport(STRING_WARNING, STRING_LIMITED, _ERROR_KEY_UNICORN_OBJECT, _PLMSERVER_ACTION_ERRORS_CATALOG_);
								writer.closeLocalReport();
							}else{
								//Wrap to access methods
								MatrixObject matrixObject = MatrixObject.wrapMatrixObject(ctx, plmid);
								boolean isReserved = false;
								StringBuffer reservedby = new StringBuffer();
								// reservedby is filled before any reservation made below, so it
								// stays empty for objects this call reserves itself.
								isReserved = matrixObject.isReserved(ctx, reservedby);
								//If reserved by another user, then an error.
								if(isReserved && !reservedby.toString().equalsIgnoreCase(ctx.getUser())){
									// The name comparison ignores case; a reservation by the
									// current user passes, and any other user fails with the
									// reserver's name as diagnostic parameter.
									writer.openLocalReport(STRING_FAILED, STRING_LIMITED, _PLM_NOT_EDITABLE_BECAUSE_OF_LOCKED_COMPONENT_, _PLMSERVER_ACTION_ERRORS_CATALOG_);
									writer.openDiagnosticParam();
									writer.writeParam(reservedby.toString());
									writer.closeDiagnosticParam();
									writer.closeLocalReport();
								}else{
									//Behaviour other than 'no reserve' and not reserved yet: reserve it
									if(!PLMCHKEDIT_NONE.equals(behaviour) && (null == reservedby || 0 == reservedby.length())){
										// The reservation is made only when checkAccess passes for
										// access code 36; otherwise a NoReserveAccess warning is
										// written and the checks still go on.
										if(matrixObject.checkAccess(ctx, (short) 36)){
											matrixObject.reserve(ctx, STRING_EMPTY);
											// Added before editability is known, so the release
											// step at the end can undo it.
											objectsToKeepReserved.add(matrixObject);
										}else{
											writer.openLocalReport(STRING_WARNING, STRING_LIMITED, "NoReserveAccess", _PLMSERVER_ACTION_ERRORS_CATALOG_);
											writer.closeLocalReport();
										}
									}
									if(null == ce_stamp){//Is the ce_stamp number given?
										writer.openLocalReport(STRING_FAILED, STRING_LIMITED, "MissingCEStamp", _PLMSERVER_ACTION_ERRORS_CATALOG_);
										writer.closeLocalReport();
									}else{
										//Compare CeStamp.
										boolean match = false;
										// The stamp text from CEStampWriter is compared by pid,
										// using the business-object or the relationship variant
										// depending on what the wrapped object is.
										if(matrixObject.isBusinessObject()){
											match = MatrixPLMQL.checkCEStamp_BusinessObject(ctx, plmid.getPid(), CEStampWriter.toString(ce_stamp)); 
										}else{
											match = MatrixPLMQL.checkCEStamp_Relationship(ctx, plmid.getPid(), CEStampWriter.toString(ce_stamp));
										}
										if(match){
											//Is Editable?
											if(matrixObject.isEditable(ctx)){
												//Check repository privilege 
												StringBuffer ret_why = new StringBuffer();
												// On refusal, ret_why holds the reason, which is
												// written as diagnostic parameter.
												if(matrixObject.isEditableAccordingToRepoPrivilege(ctx, plmid.getTypeName(), true, ret_why)){
													boolean isWspEditAllowed = true;
													// The workspace state is always read but enforced
													// only when _ForceWSPChecks is set; otherwise
													// isWspEditAllowed stays true.
													WSP_Constants.ResEdit resEdit = matrixObject.isEditableAccordingToWorkspaceReserve(_context);
													//Checking the WSP only if the installation requires it
													if (_ForceWSPChecks) {
														isWspEditAllowed = (WSP_Constants.ResEdit._EDITABLE_ == resEdit);
													}												
													
													if(isWspEditAllowed){//write success, finally !
														writer.openLocalReport(STRING_SUCCEEDED, STRING_EMPTY, null, null);
														// Non-empty only when the current user had already
														// reserved the object before this call.
														if(0 < reservedby.length()){
															writer.openAttributesForWrite();
															writer.writeAttribute("reservedby", reservedby.toString());
															writer.closeAttributes();
														}
														writer.closeLocalReport();
														
														//Behaviour: 'only editable'. Editable objects stay reserved
														if(PLMCHKEDIT_ONLY_EDITABLE.equals(behaviour)){
															// Taking it out of the release list keeps the
															// reservation even if other requests fail later;
															// with other behaviours it stays in the list.
															objectsToKeepReserved.remove(matrixObject);
														}
														countOfSuccess++;
													}else{//not editable in workspace
														if (WSP_Constants.ResEdit._NOT_RESERVED_IN_WORKSPACE_ == resEdit){
															writer.openLocalReport(STRING_FAILED, STRING_LIMITED, _PLM_NOT_EDITABLE_BECAUSE_NOT_RESERVED_IN_WORKSPACE_, _PLMSERVER_ACTION_ERRORS_CATALOG_);
															writer.closeLocalReport();
														}else{
															writer.openLocalReport(STRING_FAILED, STRING_LIMITED, _PLM_NOT_EDITABLE_BECAUSE_RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_, _PLMSERVER_ACTION_ERRORS_CATALOG_);
															writer.closeLocalReport();
														}
													}
												}else{
													writer.openLocalReport(STRING_FAILED, STRING_LIMITED, _PLM_NOT_EDITABLE_BECAUSE_OF_REPO_PRIVILEGE_, _PLMSERVER_ACTION_ERRORS_CATALOG_);
													writer.openDiagnosticParam();
													writer.writeParam(ret_why.toString());
													writer.closeDiagnosticParam();
													writer.closeLocalReport();
												}
											}else{
												writer.openLocalReport(STRING_FAILED, STRING_LIMITED, _PLM_NOT_EDITABLE_BECAUSE_OF_MATURITY_, _PLMSERVER_ACTION_ERRORS_CATALOG_);
												writer.closeLocalReport();
											}
										}else{
											writer.openLocalReport(STRING_FAILED, STRING_LIMITED, "MistmatchedCEStamp", _PLMSERVER_ACTION_ERRORS_CATALOG_);
											writer.closeLocalReport();
										}
									} //!null==ce_Stamp	
								} //!locked
							}//!isUnicorn
						}catch(MatrixException exception){
							// A MatrixException fails only this record; the loop continues with
							// the next request.
							writer.openLocalReport(STRING_FAILED, STRING_LIMITED, null, null);
							writer.writeDiagnostic(exception.getMessage());
							writer.closeLocalReport();
							if(0 < fatalError.length()){
								fatalError.append('\n');
							}
							fatalError.append(exception.getMessage());
						}
						// Reached after both the normal and the exception path, so every opened
						// record is closed.
						writer.closeRecord();
					}else{
						// No record is opened on this path, so the failed report is written
						// outside any record.
						writer.openLocalReport(STRING_FAILED, STRING_LIMITED, null, null);
						writer.writeDiagnostic("You cannot check editability of a component without PLMID");
						writer.closeLocalReport();
						if(0 < fatalError.length()){
							fatalError.append('\n');
						}
						fatalError.append("You cannot check editability of a component without PLMID");
					}
				}//end while
				
				//Reserved some Objects even if they are not editable. Should be unreserved
				if(PLMCHKEDIT_NONE.equals(behaviour) || countOfSuccess != requests.size()){
					Iterator itObjectsToKeepReserved = objectsToKeepReserved.iterator();
					MatrixObject matrixObject;
					while(itObjectsToKeepReserved.hasNext()){
						matrixObject = (MatrixObject)itObjectsToKeepReserved.next();
						matrixObject.unreserve(ctx);
					}
				}
				objectsToKeepReserved.clear();
			} //null != requests
			//global report
			if(0 == fatalError.length()){
				writer.openGlobalReport(STRING_SUCCEEDED, STRING_EMPTY, null, null);
				writer.closeGlobalReport();
			}else{
				writer.openGlobalReport(STRING_FAILED, STRING_LIMITED, "OperationError", _PLMSERVER_ACTION_ERRORS_CATALOG_);
				writer.writeDiagnostic(fatalError.toString());
				writer.closeGlobalReport();
			}
		}finally{
			// Also runs when setActionIdOnContext throws, so the stream is closed after the fatal
			// report.
			writer.close();
		}
	}
	
	/**
	 * Only the ACTIONID key, matched ignoring case, is kept, and other keys are ignored; it must
	 * be set before check for the action id test to run.
	 */
	public void processTransactionParameter(String key, String value) {
		if ("ACTIONID".equalsIgnoreCase(key)) {
			_ActionID = new PLMID (value);
		}
	}
	
	/**
	 * Sets the Activity pid in the context if one is provided
	 * @param writer
	 * @throws IOException
	 * @throws MatrixException
	 */
	private void setActionIdOnContext(PLMDataSetCheckEditWriter writer) throws IOException, MatrixException {
		// A missing action id or an empty pid skips the test.
		String actionIdPid = ( _ActionID != null) ? _ActionID.getPid() : null;
		if( actionIdPid != null && !actionIdPid.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			// On refusal, the reason collected in sb goes into a fatal global report, and the
			// VPLMAbortException ends check before any request is handled.
			if (!ExternalServices.checkAndPositionChangeOnTransaction(_context, actionIdPid, sb)) {
				writer.openGlobalReport(STRING_FAILED, STRING_FATAL, "PLM_SecurityDeniedECA", _PLMSERVER_ACTION_ERRORS_CATALOG_);
				writer.writeDiagnostic(sb.toString());
				writer.closeGlobalReport();
				throw new VPLMAbortException();
			}
		}
	}
}
