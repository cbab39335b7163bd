/*
 * Maps a category and event pair to the name of a business-rule opening, and runs that opening on
 * a database object through IKweBRServices. validationStep and actionStep find the object's core
 * type and return true at once when the type has no such opening. Otherwise they fill a fresh rule
 * context and wrap the object as a PLMEnt or PLMQLEnt. They then call _validationStep or
 * _actionStep while a user agent context is pushed on a PLMSecurityManager. Those two methods turn
 * failing return codes into NLS errors, which are either posted to the ErrorManager or thrown as
 * IPMLException. The workspace helpers group userfacts by target id and run the deliverable
 * create, update and delete entries in that order, stopping at the first failure.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweDynamicAttributes;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweBRError;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.ipml.IPMLException;
import com.calnera.plmql.cmd.DLAttributeMatch;
import com.calnera.plmql.cmd.DLAttributeMatchManager;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.history.itf.IPEvententryItf;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Processes RuleBase evaluation
 * This class uses {@link IKweBRServices} to operate Rules execution on databse objects
 *
 */
public class OpeningsServices {

	/**
	 * Logs the exceptions that are caught and rethrown, and the warnings about missing dictionary
	 * attributes.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(OpeningsServices.class);

	/**
	 * Names of the Openings
	 */
	public static final String PRE_CHECK_MATURITY = "PLMCheckMaturity";
	
	/**
	 * None of the get*Opening mappers below return ACTION_MATURITY or POST_CHECK_MATURITY. The
	 * maturity name that _validationStep treats as a pre-check is PLMCheckMaturity, the value of
	 * PRE_CHECK_MATURITY.
	 */
	public static final String ACTION_MATURITY = "PLMActionMaturity";
	
	public static final String POST_CHECK_MATURITY = "PLMPostCheckMaturity";
	
	public static final String PRE_CHECK_DELETE = "PLMPreCheckDelete";
	
	public static final String PRE_ACTION_DELETE = "PLMPreActionDelete";
	
	public static final String PRE_CHECK_CREATE = "PLMPreCheckCreate";
	
	public static final String ACTION_CREATE = "PLMActionCreate";
	
	public static final String POST_CHECK_CREATE = "PLMPostCheckCreate";
	
	public static final String PRE_CHECK_UPDATE = "PLMPreCheckUpdate";
	
	public static final String ACTION_UPDATE = "PLMActionUpdate";
	
	public static final String POST_CHECK_UPDATE = "PLMPostCheckUpdate";
	
	public static final String PRE_CHECK_TRANSFEROWNERSHIP = "PLMPreCheckTransferOwnership";
	
	public static final String ACTION_TRANSFEROWNERSHIP = "PLMActionTransferOwnership";
	
	public static final String POST_CHECK_TRANSFEROWNERSHIP = "PLMPostCheckTransferOwnership";
	
	/**
	 * Generic prefixes. validationStepForWS compares its opening id with PRE_CHECK_ to choose
	 * between the pre-check and post-check workspace deliverable openings.
	 */
	public static final String PRE_CHECK_ = "PLMPreCheck";
	
	public static final String POST_CHECK_ = "PLMPostCheck";
	
	// for workspace delivrable
	public static final String PRE_CHECK_WS_DELIVER_CREATE = "PLMPreCheckWSDeliverCreate";
	
	/**
	 * Workspace deliverable openings. Delete has only a pre-check name, which matches
	 * actionStepForWS having no delete step and validationStepForWS running delete only in
	 * pre-check mode.
	 */
	public static final String ACTION_WS_DELIVER_CREATE = "PLMActionWSDeliverCreate";
	
	public static final String POST_CHECK_WS_DELIVER_CREATE = "PLMPostCheckWSDeliverCreate";
	
	public static final String PRE_CHECK_WS_DELIVER_UPDATE = "PLMPreCheckWSDeliverUpdate";
	
	public static final String ACTION_WS_DELIVER_UPDATE = "PLMActionWSDeliverUpdate";
	
	public static final String POST_CHECK_WS_DELIVER_UPDATE = "PLMPostCheckWSDeliverUpdate";
	
	public static final String PRE_CHECK_WS_DELIVER_DELETE = "PLMPreCheckWSDeliverDelete";


	// for imports
	public static final String PRE_CHECK_IMPORT_CREATE = "PLMPreCheckImportCreate";
	
	/**
	 * Import openings, chosen by the "import" category and matched against the past-tense events
	 * CREATED, UPDATED and DELETED rather than CREATE, UPDATE and DELETE.
	 */
	public static final String ACTION_IMPORT_CREATE = "PLMActionImportCreate";
	
	public static final String POST_CHECK_IMPORT_CREATE = "PLMPostCheckImportCreate";
	
	public static final String PRE_CHECK_IMPORT_UPDATE = "PLMPreCheckImportUpdate";
	
	public static final String ACTION_IMPORT_UPDATE = "PLMActionImportUpdate";
	
	public static final String POST_CHECK_IMPORT_UPDATE = "PLMPostCheckImportUpdate";
	
	public static final String PRE_CHECK_IMPORT_DELETE = "PLMPreCheckImportDelete";


	// cloneversion extensions
	public static final String PRE_CHECK_CLONE = "PLMPreCheckClone";
	
	/**
	 * Clone and new-version openings, chosen by the "cloneversion" category. The post-check and
	 * action variants also receive the newly created object as NewObject in the rule context.
	 */
	public static final String ACTION_CLONE = "PLMActionClone";
	
	public static final String POST_CHECK_CLONE = "PLMPostCheckClone";
	
	public static final String PRE_CHECK_NEWVERSION = "PLMPreCheckNewVersion";
	
	public static final String ACTION_NEWVERSION = "PLMActionNewVersion";
	
	public static final String POST_CHECK_NEWVERSION = "PLMPostCheckNewVersion";
	

	/**
	 * Names of the events
	 */
	public static final String _CREATE_ = "CREATE";
	
	/**
	 * The mappers compare these event names case-insensitively, so "update" and "Update" both
	 * match _UPDATE_.
	 */
	public static final String _UPDATE_ = "UPDATE";
	
	public static final String _DELETE_ = "DELETE";
	
	/**
	 * Only the import branch of each mapper uses the past-tense names.
	 */
	protected static final String _CREATED_ = "CREATED";
	
	protected static final String _UPDATED_ = "UPDATED";
	
	protected static final String _DELETED_ = "DELETED";
	
	public static final String _CLONE_ = "CLONE";
	
	public static final String _NEWVERSION_ = "NEWVERSION";
	
	/**
	 * Category value that selects the CLONE and NEWVERSION branches of the mappers.
	 */
	public static final String _OPERATION_CLONEVERSION_ = "cloneversion";

	/**
	 * Results
	 */
	public static final int RES_TRUE = 0;
	
	/**
	 * Rule service return codes. _validationStep and _actionStep count 0 and 1 as success. When
	 * the rule sets no NLSMessage, they map 2 and 3 to the PLM_RuleValidationFailed key.
	 */
	public static final int RES_FALSE = 2;

	/**
	 * Errors
	 */
	public static final int ERR_NO_SCRIPT = -3;
	
	/**
	 * The failure checks also count these two codes as success, so a missing script or opening
	 * never blocks the operation. The value -1, equal to ERR_FAIL, maps to the "execution failed"
	 * keys instead.
	 */
	public static final int ERR_NO_OPENNING = -2;
	
	public static final int ERR_FAIL = -1;

	/**
	 * Convert call parameters into PRE_CHECK Opening to use
	 * @param category
	 * @param event
	 * @return
	 */
	public static String getPreCheckOpening(String category, String event){
		// Passes transferOwnership as false, so an UPDATE event maps to PLMPreCheckUpdate and
		// never to the transfer-ownership opening.
		return getPreCheckOpening(category, event, false);
	}
		
	/**
	 * Convert call parameters into PRE_CHECK Opening to use
	 * @param category
	 * @param event
	 * @param transferOwnership
	 * @return
	 */
	public static String getPreCheckOpening(String category, String event, boolean transferOwnership){
		// Stays null when no branch matches. A null category or event also gives null, because
		// each comparison calls equalsIgnoreCase on a constant, which returns false for a null
		// argument.
		String opening = null;
		if ("propagate".equalsIgnoreCase(category)){
			if (_CREATE_.equalsIgnoreCase(event)){
				opening = PRE_CHECK_CREATE;
			} else if (_UPDATE_.equalsIgnoreCase(event)){
				// Example: ("Propagate", "update", true) matches the propagate branch
				// case-insensitively and returns PLMPreCheckTransferOwnership; with false it
				// returns PLMPreCheckUpdate.
				if (transferOwnership){
					opening = PRE_CHECK_TRANSFEROWNERSHIP;
				} else {
					opening = PRE_CHECK_UPDATE;
				}
			} else if (_DELETE_.equalsIgnoreCase(event)){
				// A propagate DELETE has a pre-check opening only; the action and post-check
				// mappers return null for it.
				opening = PRE_CHECK_DELETE;
			}
		} else if ("import".equalsIgnoreCase(category)){
			// Import events must be in past tense, so ("import", "CREATE") falls through every
			// test and returns null.
			if (_CREATED_.equalsIgnoreCase(event)){
				opening = PRE_CHECK_IMPORT_CREATE;
			} else if (_UPDATED_.equalsIgnoreCase(event)){
				opening = PRE_CHECK_IMPORT_UPDATE;
			} else if (_DELETED_.equalsIgnoreCase(event)){
				opening = PRE_CHECK_IMPORT_DELETE;
			}
		} else if (_OPERATION_CLONEVERSION_.equalsIgnoreCase(category)){
			// Example: ("CloneVersion", "newversion") returns PLMPreCheckNewVersion.
			if (_CLONE_.equalsIgnoreCase(event)){
				opening = PRE_CHECK_CLONE;
			} else if (_NEWVERSION_.equalsIgnoreCase(event)){
				opening = PRE_CHECK_NEWVERSION;
			}
		}
		return opening;
	}

	/**
	 * Convert call parameters into ACTION Opening to use
	 * @param category
	 * @param event
	 * @return
	 */
	public static String getActionOpening(String category, String event){
		// Passes transferOwnership as false, so an UPDATE event maps to PLMActionUpdate.
		return getActionOpening(category, event, false);
	}
	
	/**
	 * Convert call parameters into ACTION Opening to use
	 * @param category
	 * @param event
	 * @param transferOwnership
	 * @return
	 */
	public static String getActionOpening(String category, String event, boolean transferOwnership) {
		// Same decision tree as the pre-check mapper, but without delete branches: ("propagate",
		// "DELETE") and ("import", "DELETED") both return null.
		String opening = null;
		if ("propagate".equalsIgnoreCase(category)){
			if (_CREATE_.equalsIgnoreCase(event)){
				opening = ACTION_CREATE;
			} else if (_UPDATE_.equalsIgnoreCase(event)){
				if (transferOwnership){
					opening = ACTION_TRANSFEROWNERSHIP;
				} else {
					opening = ACTION_UPDATE;
				}
			}
		} else if ("import".equalsIgnoreCase(category)){
			if (_CREATED_.equalsIgnoreCase(event)){
				opening = ACTION_IMPORT_CREATE;
			} else if (_UPDATED_.equalsIgnoreCase(event)){
				opening = ACTION_IMPORT_UPDATE;
			}
		} else if (_OPERATION_CLONEVERSION_.equalsIgnoreCase(category)){
			if (_CLONE_.equalsIgnoreCase(event)){
				opening = ACTION_CLONE;
			} else if (_NEWVERSION_.equalsIgnoreCase(event)){
				opening = ACTION_NEWVERSION;
			}
		}

		return opening;
	}

	/**
	 * Convert call parameters into POST_CHECK Opening to use
	 * @param category
	 * @param event
	 * @return
	 */
	public static String getPostCheckOpening(String category, String event){
		// Passes transferOwnership as false, so an UPDATE event maps to PLMPostCheckUpdate.
		return getPostCheckOpening(category, event, false);
	}
	
	/**
	 * Convert call parameters into POST_CHECK Opening to use
	 * @param category
	 * @param event
	 * @param transferOwnership
	 * @return
	 */
	public static String getPostCheckOpening(String category, String event, boolean transferOwnership){
		// Mirrors the action mapper: no delete branches, and null for any category or event that
		// is not recognised.
		String opening = null;
		if ("propagate".equalsIgnoreCase(category)){
			if (_CREATE_.equalsIgnoreCase(event)){
				opening = POST_CHECK_CREATE;
			} else if (_UPDATE_.equalsIgnoreCase(event)){
				if (transferOwnership){
					opening = POST_CHECK_TRANSFEROWNERSHIP;
				} else {
					opening = POST_CHECK_UPDATE;
				}
			}
		} else if ("import".equalsIgnoreCase(category)){
			if (_CREATED_.equalsIgnoreCase(event)){
				opening = POST_CHECK_IMPORT_CREATE;
			} else if (_UPDATED_.equalsIgnoreCase(event)){
				opening = POST_CHECK_IMPORT_UPDATE;
			}
		} else if (_OPERATION_CLONEVERSION_.equalsIgnoreCase(category)){
			if (_CLONE_.equalsIgnoreCase(event)){
				opening = POST_CHECK_CLONE;
			} else if (_NEWVERSION_.equalsIgnoreCase(event)){
				opening = POST_CHECK_NEWVERSION;
			}
		}
		return opening;
	}	

	/** 
	 * returns a Map grouping the UserFact list by event target id
	 */
	@SuppressWarnings("unused")
    private static Map<PLMID, List<IPUserfact>> sortUserfactNamesByTargetId(List<IPEvententryItf> listOfUserfacts){

		// Stays null when the input list is null; both workspace entry points pass the result on,
		// and the per-entry loops check for null before calling get.
		Map<PLMID, List<IPUserfact>> mapByTargetId = null;
		if (listOfUserfacts != null) {
			mapByTargetId = new HashMap<PLMID, List<IPUserfact>>();

			Iterator<IPEvententryItf> itUF = listOfUserfacts.iterator();
			while (itUF.hasNext()){
				IPEvententryItf eventEntry = itUF.next();
				// Entries that are not IPUserfact instances are ignored and add no key.
				if (eventEntry instanceof IPUserfact){
					IPUserfact uf = (IPUserfact)eventEntry;
					// A userfact whose events point at several targets is listed under each of
					// those target ids.
					for (IPEvent event : uf.getEvents()) {
						PLMID id = event.getTargetId();
						List<IPUserfact> ufLst = mapByTargetId.get(id); 
						if (ufLst == null) {
							ufLst = new ArrayList<IPUserfact>();
							mapByTargetId.put(id, ufLst);
						}
						// Prevents listing the same userfact twice when two of its events share
						// one target. Example: a userfact U with events targeting X, X and Y gives
						// X -> [U] and Y -> [U].
						if (! ufLst.contains(uf)) {
							ufLst.add(uf);
						}
					}
				}
			}
		}
		return mapByTargetId;
	}

	/** 
	 * @throws IOException 
	 * @throws MatrixException 
	 * returns true if every workspace deliverable passed the checks
	 */
	public static boolean validationStepForWS(IKweBRServices brServ, String _OpeningID, 
			Context m1Ctx, WSP_InputTable wspInputTable,  List<IPEvententryItf> listOfUserfacts,
			ErrorManager ErrorManager, PLMDataSetWriter Writer) throws MatrixException, IOException {

		// Starts as true, so an input table with no deliverable entries at all passes validation.
		boolean globalResult = true;

		// receiver workspace
		PLMID pIdWS = wspInputTable.getWorkspaceId();

		// group userfacts by target objects
		Map<PLMID, List<IPUserfact>> mapUFByTargetId = sortUserfactNamesByTargetId(listOfUserfacts);

		// First step : Delivrable Creation
		Set<WSP_InputTableEntry> deliverCreateEntries = wspInputTable.getListOfEntriesForOperation("Deliv_Create");
		// A null entry set skips the create step and leaves globalResult unchanged.
		if (deliverCreateEntries != null) {
			String opening = OpeningsServices.PRE_CHECK_;
			// _OpeningID must not be null, since it is the receiver of the call. Example:
			// "plmprecheck" selects PLMPreCheckWSDeliverCreate, while any other value, such as
			// "PLMPostCheck", selects PLMPostCheckWSDeliverCreate.
			if (_OpeningID.equalsIgnoreCase(OpeningsServices.PRE_CHECK_)) {
				opening = OpeningsServices.PRE_CHECK_WS_DELIVER_CREATE;
			} else {
				opening = OpeningsServices.POST_CHECK_WS_DELIVER_CREATE;
			}
			// This result gates the update and delete steps: a failed create entry stops all later
			// steps.
			globalResult = OpeningsServices._validationStepForWS(brServ, "Deliv_Create", opening, m1Ctx, pIdWS, deliverCreateEntries, mapUFByTargetId, ErrorManager, Writer);
		}

		// skip this step if error or warning occurs at previous step
		if (globalResult) {
			// Second step : Delivrable Update
			Set<WSP_InputTableEntry> deliverUpdateEntries = wspInputTable.getListOfEntriesForOperation("Deliv_Update");
			if (deliverUpdateEntries != null) {
				String opening = OpeningsServices.PRE_CHECK_;
				if (_OpeningID.equalsIgnoreCase(OpeningsServices.PRE_CHECK_)) {
					opening = OpeningsServices.PRE_CHECK_WS_DELIVER_UPDATE;
				} else {
					opening = OpeningsServices.POST_CHECK_WS_DELIVER_UPDATE;
				}
				globalResult = OpeningsServices._validationStepForWS(brServ, "Deliv_Update", opening, m1Ctx, pIdWS, deliverUpdateEntries, mapUFByTargetId, ErrorManager, Writer);
			}
		}

		// skip this step if error or warning occurs at previous step
		if (globalResult) {
			// Third step delivrable Delete
			Set<WSP_InputTableEntry> deliverDeleteEntries = wspInputTable.getListOfEntriesForOperation("Deliv_Delete");
			if (deliverDeleteEntries != null) {
				// Delete entries are validated only in pre-check mode. With any other opening id
				// they are skipped, and the result of the update step is returned.
				if (_OpeningID.equalsIgnoreCase(OpeningsServices.PRE_CHECK_)) {
					String opening = OpeningsServices.PRE_CHECK_WS_DELIVER_DELETE;
					globalResult = OpeningsServices._validationStepForWS(brServ, "Deliv_Delete", opening, m1Ctx, pIdWS, deliverDeleteEntries, mapUFByTargetId, ErrorManager, Writer);
				}
			}
		}
		// True only if every step that ran passed for each of its entries.
		return globalResult;
	}

	/** 
	 * @throws IOException 
	 * @throws MatrixException 
	 * returns true if every workspace deliverable action succeeded
	 */
	public static boolean actionStepForWS(IKweBRServices brServ, Context m1Ctx,
			WSP_InputTable wspInputTable,  List<IPEvententryItf> listOfUserfacts,
			ErrorManager ErrorManager, PLMDataSetWriter Writer, String Transition) throws MatrixException, IOException {

		// Starts as true, so a table with no create or update entries counts as success.
		boolean globalResult = true;

		// receiver workspace
		PLMID pIdWS = wspInputTable.getWorkspaceId();

		// sort userfacts by targets
		Map<PLMID, List<IPUserfact>> mapUFByTargetId = sortUserfactNamesByTargetId(listOfUserfacts);

		// first step Delivrable Creation

		Set<WSP_InputTableEntry> deliverCreateEntries = wspInputTable.getListOfEntriesForOperation("Deliv_Create");
		if (deliverCreateEntries != null) {			
			// The same Transition string is handed to every entry's OpeningsParam in both steps.
			globalResult = OpeningsServices._actionStepForWS(brServ, "Deliv_Create", OpeningsServices.ACTION_WS_DELIVER_CREATE,
					m1Ctx, pIdWS, deliverCreateEntries, mapUFByTargetId, ErrorManager, Writer, Transition);
		}

		// skip this step if error or warning occurs at previous step
		if (globalResult) {
			// second step Delivrable Update
			Set<WSP_InputTableEntry> deliverUpdateEntries = wspInputTable.getListOfEntriesForOperation("Deliv_Update");
			if (deliverUpdateEntries != null) {
				// Runs only when the create step succeeded, or when there were no create entries.
				globalResult = OpeningsServices._actionStepForWS(brServ, "Deliv_Update", OpeningsServices.ACTION_WS_DELIVER_UPDATE,
						m1Ctx, pIdWS, deliverUpdateEntries, mapUFByTargetId, ErrorManager, Writer, Transition);
			}
		}
		
		// third step delivrable Delete : impossible

		return globalResult;
	}

	/** 
	 * @throws IOException 
	 * @throws MatrixException 
	 * returns false as soon as one entry fails validation
	 */
	protected static boolean _validationStepForWS(IKweBRServices brServ, String _OperationID, String _OpeningID, 
			Context m1Ctx, PLMID pIdWS, Set<WSP_InputTableEntry> Entries,  Map<PLMID, List<IPUserfact>> mapUFByTargetId,
			ErrorManager ErrorManager, PLMDataSetWriter Writer) throws MatrixException, IOException {

		// True until an entry fails; the while condition then ends the loop.
		boolean globalResult = true;
		PLMID _PLMID = null;

		PLMID pIdRef;
		List<IPUserfact> inputUserfacts;

		Iterator<WSP_InputTableEntry> itEntries = Entries.iterator();
		// The loop stops at the first entry that returns false, so later entries in the set are
		// not evaluated. If an IPMLException is thrown, it is logged and the entry counts as
		// failed.
		while ( itEntries.hasNext() && globalResult) {
			WSP_InputTableEntry entry = itEntries.next();

			// The workspace-side id of the entry is the key used to look up its userfacts in the
			// map built by sortUserfactNamesByTargetId.
			pIdRef = entry.getPLMID_WSP() ;

			_PLMID = entry.getPLMID_REF();

			// Reset for each entry, so an entry with no matching userfacts gets null rather than
			// the previous entry's list.
			inputUserfacts = null;
			if (mapUFByTargetId != null){
				inputUserfacts = mapUFByTargetId.get(pIdRef);
			}
			
			try {
				globalResult = validationStep(new OpeningsParam(brServ, _OperationID, _OpeningID, m1Ctx, pIdRef, _PLMID, pIdWS, inputUserfacts, ErrorManager, Writer));
			} catch (IPMLException e) {
				// Only IPMLException is turned into a failed result. That includes the one
				// _validationStep throws when it has no PLMID to attach an error to.
				// MatrixException and IOException propagate to the caller.
				_logger.catching(e);
				globalResult = false;
			}

		}
		return globalResult;
	}

	/** 
	 * @throws IOException 
	 * @throws MatrixException 
	 * returns false as soon as one entry action fails
	 */
	protected static boolean _actionStepForWS(IKweBRServices brServ, String _OperationID, String _OpeningID, 
			Context m1Ctx, PLMID pIdWS, Set<WSP_InputTableEntry> Entries,  Map<PLMID, List<IPUserfact>> mapUFByTargetId,
			ErrorManager ErrorManager, PLMDataSetWriter Writer, String Transition) throws MatrixException, IOException {

		// True until an entry's action fails.
		boolean globalResult = true;
		PLMID _PLMID = null;

		PLMID pIdRef;
		List<IPUserfact> inputUserfacts ;

		Iterator<WSP_InputTableEntry> itEntries = Entries.iterator();
		// Stops at the first entry whose action returns false or throws IPMLException; the
		// remaining entries in the set are not run.
		while ( itEntries.hasNext() && globalResult) {
			WSP_InputTableEntry entry = itEntries.next();

			// Same keying as in _validationStepForWS: userfacts are looked up by the
			// workspace-side id of the entry.
			pIdRef = entry.getPLMID_WSP() ;

			_PLMID = entry.getPLMID_REF();

			inputUserfacts = null;
			if (mapUFByTargetId != null){
				inputUserfacts = mapUFByTargetId.get(pIdRef);
			}

			try {
				// Unlike the validation loop, the Transition string is passed into each
				// OpeningsParam.
				globalResult = actionStep(new OpeningsParam(brServ, _OperationID, _OpeningID, m1Ctx, pIdRef, _PLMID, pIdWS, inputUserfacts, ErrorManager, Writer, Transition));
			} catch (IPMLException e) {
				// An IPMLException is logged and counts as a failed action; other checked
				// exceptions propagate.
				_logger.catching(e);
				globalResult = false;
			}

		}
		return globalResult;
	}

	/** 
	 * @throws IPMLException 
	 * @throws IOException 
	 * @throws MatrixException 
	 * execute validation service
	 */
	@SuppressWarnings("unused")
    public static boolean validationStep(OpeningsParam opParam) throws MatrixException, IOException, IPMLException {

		int result = 0;
		String PLMCoretype;
		// Takes the type from the PLMID when one is set, and otherwise from the type name given in
		// the parameters.
		PLMCoretype = ((opParam._PLMID == null) ? opParam._TypeName : opParam._PLMID.getTypeName());

		// pre-check opening id 
		IKweDictionary dico = KweInterfacesServices.getKweDictionary();
		// The dictionary type is looked up by core type name, and the opening check below runs
		// against that type.
		IKweType ktype = dico.findType(opParam._M1Ctx, IPLMDicoServices.extractPLMCoreTypeName(PLMCoretype));

		// no inhibation context
		if (opParam._BRServ.hasOpening(opParam._M1Ctx, opParam._OpeningID, ktype, null) < 0){
			// A negative hasOpening result means this type has no such opening, so the check
			// passes without building a context or touching the security manager.
			return true;
		}



		String ExecutionUser, ExecutionRole;
		String ExecutionProject, ExecutionOrganization;

		{
			// The user, role, project and organization of the current session become the execution
			// identity of the rule context.
			PLMSecurityToken st = new PLMSecurityToken(opParam._M1Ctx);

			ExecutionUser = st.getUserId();
			ExecutionRole = st.getRoleId();
			ExecutionProject = st.getProjectId();
			ExecutionOrganization= st.getOrganizationId();  
		}
		// A new context is built on each call, so values set here never carry over from one object
		// to the next.
		IKweInstance ruleContext=opParam._BRServ.generateContext(opParam._M1Ctx, "kweContext",opParam._OpeningID, ExecutionUser, ExecutionRole, ExecutionProject, ExecutionOrganization);


		IKweValueFactory  kvf = KweInterfacesServices.getKweValueFactory();

		// For a state change, CurrentState is always set. Transition is set only when it is not
		// null.
		if ("ApplyEvent".equalsIgnoreCase(opParam._Event)){
			IKweValue val ;
			val = kvf.createString(opParam._M1Ctx, opParam._CurrentState);
			ruleContext.setValue(opParam._M1Ctx, "CurrentState", val);
			if (null != opParam._Transition){
				val = kvf.createString(opParam._M1Ctx, opParam._Transition);
				ruleContext.setValue(opParam._M1Ctx, "Transition", val);
			}
		}

		// CLONE case : add new object created
		if ((null !=opParam._NewObjectPLMID) 
				&& (("PLMPostCheckClone".equalsIgnoreCase(opParam._OpeningID)) || ("PLMPostCheckNewVersion".equalsIgnoreCase(opParam._OpeningID)))){	
			// Only the post-check clone and new-version openings receive NewObject; the pre-check
			// clone does not.
			PLMEnt newPLMEntObject=new PLMEnt(opParam._M1Ctx,opParam._NewObjectPLMID);

			int iSetValue = ruleContext.setValue(opParam._M1Ctx, "NewObject", kvf.createValueFromInstance(opParam._M1Ctx,newPLMEntObject));

			// A non-zero setValue result is only printed to standard error; validation goes on.
			if (iSetValue!=0)
				System.err.println("# WARNING : ruleContext.setValue(NewObject) returned ["+iSetValue+"]");				
		}else if ((null !=opParam._NewObjectPLMID) 
				&& (("Deliv_Create".equalsIgnoreCase(opParam._Event)) || ("Deliv_Update".equalsIgnoreCase(opParam._Event)) || ("Deliv_Delete".equalsIgnoreCase(opParam._Event)))){	
			// Deliverable events pass the object as ObjectInParentWS instead. Because of the
			// else-if, a clone post-check that also has a Deliv_* event gets only NewObject.
			PLMEnt newPLMEntObject=new PLMEnt(opParam._M1Ctx,opParam._NewObjectPLMID);

			int iSetValue = ruleContext.setValue(opParam._M1Ctx, "ObjectInParentWS", kvf.createValueFromInstance(opParam._M1Ctx,newPLMEntObject));

			if (iSetValue!=0){
				System.err.println("# WARNING : ruleContext.setValue(ObjectInParentWS) returned ["+iSetValue+"]");
			}
		}


		if (null != opParam._WorkspaceId){
			// The workspace is exposed to the rule through the read-only wrapper.
			IKweInstance WSObject=new PLMEntReadOnly(opParam._M1Ctx, opParam._WorkspaceId);

			int ret = ruleContext.setValue(opParam._M1Ctx, "CurrentWorkspace", kvf.createValueFromInstance(opParam._M1Ctx,WSObject));
			if (ret != 0) {
				System.err.println("# WARNING : ruleContext.setValue(CurrentWorkspace) returned ["+ret+"]");
			}
		}
		if (null != opParam._Userfacts){
			List<IPUserfact> InputUserfacts = opParam._Userfacts;

			// Builds a KWE List of userfact names in the order the caller gave.
			IKweType listType = dico.findType(opParam._M1Ctx, "List");

			IKweList responseValue;
			IKweValue resValue = listType.createValue(opParam._M1Ctx, null);
			try {
				responseValue = (IKweList)resValue.instanceValue();
			} catch (Exception e) {
				_logger.catching(e);
				// A failure to reach the list instance is logged and rethrown as a
				// MatrixException, which stops the validation.
				throw new MatrixException(e);
			}

			Iterator<IPUserfact> itNames = InputUserfacts.iterator();
			// KWE list positions start at 1. Example: userfacts named A and B become item 1 "A"
			// and item 2 "B".
			int itNb = 1;
			while (itNames.hasNext()){
				IPUserfact property = itNames.next();

				IKweValue newItem = kvf.createString(opParam._M1Ctx, property.getName());
				responseValue.InsertItem(itNb++, newItem);
			}
			// set input parameter
			int ret = ruleContext.setValue(opParam._M1Ctx, "UserfactNames",  resValue);
			if (ret != 0) {
				System.err.println("# WARNING : ruleContext.setValue(UserfactNames) returned ["+ret+"]");
			}
		}
		
		if (null != opParam._Policy){
			// Policy is passed as a plain string and only when it is set.
			int ret = ruleContext.setValue(opParam._M1Ctx, "Policy", kvf.createString(opParam._M1Ctx, opParam._Policy));
            if (ret != 0) {
                System.err.println("# WARNING : ruleContext.setValue(Policy) returned ["+ret+"]");
            }
		}


		IKweInstance actionObject=null;
		// The user agent context is pushed before the object wrappers are built and the rule runs.
		// The finally block pops it even when an exception is thrown.
		PLMSecurityManager mgr=new PLMSecurityManager(opParam._M1Ctx);
		mgr.pushUserAgentContext();

		try{
			// Both present and past tense create and update events take this branch; all others
			// build an object without attribute lists.
			if ("Create".equalsIgnoreCase(opParam._Event)
					|| "Update".equalsIgnoreCase(opParam._Event)
					|| "Created".equalsIgnoreCase(opParam._Event)
					|| "Updated".equalsIgnoreCase(opParam._Event)) {

				// The pre-check create openings wrap the object as a PLMQLEnt built from the
				// supplied attribute names, values and extensions, instead of a PLMEnt.
				if ("PLMPreCheckCreate".equalsIgnoreCase(opParam._OpeningID)
						|| "PLMPreCheckImportCreate".equalsIgnoreCase(opParam._OpeningID)) {

					actionObject = new PLMQLEnt(opParam._M1Ctx, opParam._PLMID, opParam._AttrNames, opParam._AttrValues, opParam._ExtNames);

				} else {
					// Builds the wrapper from the PLMID when one is known, and otherwise from the
					// object, physical id and type name.
					if (opParam._PLMID != null) {
						actionObject = new PLMEnt(opParam._M1Ctx, opParam._PLMID, opParam._AttrNames, opParam._AttrValues, opParam._ExtNames);
					} else {
						actionObject = new PLMEnt(opParam._M1Ctx, opParam._Object, opParam._PhysicalID, opParam._TypeName, opParam._AttrNames, opParam._AttrValues, opParam._ExtNames);
					}
					
					// ModifiedAttrNames input param
					if (opParam._AttrNames != null) {
                        try {

                            // Collects the names of the supplied attributes into the
                            // ModifiedAttrNames list. Example: attributes V_Name and V_description
                            // become items 1 and 2.
                            IKweValue attrNamesValue = dico.findType(opParam._M1Ctx, "List").createNonNullValue(opParam._M1Ctx, null);
                            IKweList modifiedAttrNames = (IKweList) attrNamesValue.instanceValue();

                            for (int i = 0; i < opParam._AttrNames.size(); i++) {
                                SimpleAttribute attr = opParam._AttrNames.get(i);
                                IKweValue attrName = kvf.createString(opParam._M1Ctx, attr.getName());
                                modifiedAttrNames.InsertItem(i + 1, attrName);
                            }

                            ((IKweDynamicAttributes) ruleContext).addAttribute("ModifiedAttrNames", dico.findType(opParam._M1Ctx, "List"));
                            // The attribute is declared on the context just before this call, and
                            // only then is its value set.
                            ruleContext.setValue(opParam._M1Ctx, "ModifiedAttrNames", attrNamesValue);

                        } catch (KweValueException e) {
                            // KWE list errors are rethrown as MatrixException with the original
                            // message. The finally block still pops the user agent context.
                            throw new MatrixException("Unable to instanciate updated attributes list :"+e.getMessage());
                        }
					}
				}

			} else {

				// Other events, such as ApplyEvent or a delete, wrap the object without attribute
				// names, values or extensions.
				if (opParam._PLMID != null) {
					actionObject = new PLMEnt(opParam._M1Ctx, opParam._PLMID);										  	
				} else {
					actionObject = new PLMEnt(opParam._M1Ctx, opParam._Object, opParam._PhysicalID, opParam._TypeName);										  
				}	
			}

			// The value returned is the pass or fail result of _validationStep. Any IPMLException
			// it throws passes through after the context is popped.
			return _validationStep(opParam._BRServ, opParam._Event, opParam._OpeningID, opParam._M1Ctx, actionObject, ruleContext, opParam._ErrorManager, opParam._Writer, opParam._PLMID);	
		}finally{
			mgr.popUserAgentContext();	
		}	  
	}

	/** 
	 * @throws IPMLException 
	 * @throws IOException 
	 * @throws MatrixException 
	 * execute validation service
	 */
	private static boolean _validationStep(IKweBRServices brServ, String _Event,  String _MethodName, 
			Context m1Ctx, 
			IKweInstance actionObject, IKweInstance ruleContext,
			ErrorManager ErrorManager,	PLMDataSetWriter Writer, PLMID _PLMID) throws MatrixException, IOException, IPMLException {

		// Runs the validation rules of the opening on the action object with the context prepared
		// by validationStep.
		int retStep = brServ.executeValidationService(m1Ctx, _MethodName, actionObject, ruleContext);
		// 1, 0, -3 and -2 count as success; any other code posts or throws an error and makes the
		// method return false.
		if (   (retStep != 1)
				&& (retStep != RES_TRUE)
				&& (retStep != ERR_NO_SCRIPT)
				&& (retStep != ERR_NO_OPENNING)) {

			//
			// ruleError management
			//
			String sCatalog 	= "PLMServerActionErrors";
			String sKey 		= "OperationError";
			String debugInfo	= null;
			List<String> vArgs = new ArrayList<String>(); ;

			// An NLSMessage set by the rule overrides the catalog, the key and the arguments. No
			// diagnostic debug text is attached in that case.
			if ((ruleContext.getValue(m1Ctx, "NLSMessage") != null)
					&& !(ruleContext.getValue(m1Ctx, "NLSMessage").isNull())) {

				try {
					IKweInstance NLSMsg = ruleContext.getValue(m1Ctx, "NLSMessage").instanceValue();
					sCatalog = NLSMsg.getValue(m1Ctx, "Catalog").stringValue();
					sKey = NLSMsg.getValue(m1Ctx, "Key").stringValue();
					if (NLSMsg.getValue(m1Ctx, "Arguments") != null) {
						IKweList argumentsList = (IKweList) NLSMsg.getValue(m1Ctx, "Arguments").instanceValue();
						if (argumentsList != null) {
							// The Arguments list is read from position 1 through GetSize, in
							// order, into vArgs.
							int argsItems = argumentsList.GetSize();
							for (int i = 1; i <= argsItems; i++){
								String argValue = argumentsList.GetItem(i).stringValue();
								vArgs.add(argValue);
							}
						}
					}
				} catch (KweValueException e1) {
					// An unreadable NLSMessage is rethrown as a MatrixException; no error is
					// posted.
					throw new MatrixException("invalid NLSMessage :"+e1.getMessage());
				} 
			} else {
				// The stack traces of the rule engine's last errors are attached only when the
				// rule gave no NLS message.
				debugInfo = getDiagnosticDebug(brServ);
				// Example: -1 gives PLM_RuleExecutionFailed, while 2 or 3 give
				// PLM_RuleValidationFailed.
				switch (retStep) {
				case -1:
					sCatalog = "PLMServerActionErrors";
					sKey 	= "PLM_RuleExecutionFailed";
					break;
				case RES_FALSE:
				case 3:
					sCatalog = "PLMServerActionErrors";
					sKey 	= "PLM_RuleValidationFailed";
					break;
				}
			}

			//
			// Error post
			if (_PLMID != null) {  
				// For pre-check openings, including PLMCheckMaturity, the error is fatal and
				// written into the record of this object. All other openings post a post-check
				// error for the PLMID.
				if ("PLMPreCheckCreate".equalsIgnoreCase(_MethodName)
						|| "PLMPreCheckDelete".equalsIgnoreCase(_MethodName)
						|| "PLMCheckMaturity".equalsIgnoreCase(_MethodName)
						|| "PLMPreCheckTransferOwnership".equalsIgnoreCase(_MethodName)
						|| "PLMPreCheckUpdate".equalsIgnoreCase(_MethodName)
						|| "PLMPreCheckImportCreate".equalsIgnoreCase(_MethodName)
						|| "PLMPreCheckImportUpdate".equalsIgnoreCase(_MethodName)
						|| "PLMPreCheckImportDelete".equalsIgnoreCase(_MethodName)
						|| "PLMPreCheckClone".equalsIgnoreCase(_MethodName)
						|| "PLMPreCheckNewVersion".equalsIgnoreCase(_MethodName)) {
					// The record is opened for the object and event before the error is posted and
					// closed after, so the fatal error belongs to that record.
					Writer.openRecordForWrite(_PLMID, _Event);
					ErrorManager.PostFatalError (sKey, sCatalog, vArgs, debugInfo);
					Writer.closeRecord();
				}
				else {					
					ErrorManager.PostPostCheckError (_PLMID, sKey, sCatalog, vArgs, debugInfo);
				}
			} else {
				// With no PLMID there is no record to attach the error to, so it is thrown as an
				// IPMLException. _validationStepForWS catches it and counts the entry as failed.
				throw new IPMLException(1, 3, sKey, sCatalog, null,  vArgs, null, debugInfo);
			}

			//
			// And return false
			return false;
		}
		// Reached only for the success codes.
		return true;
	}

	/**
	 * Returns null when the rule service has no last error or that error has no error list. An
	 * empty list gives an empty string.
	 */
	private static String getDiagnosticDebug (IKweBRServices brServ) {
		String retMsg = null;

		KweBRError resultMsg = brServ.getLastErrorMessage();
		if (resultMsg != null){
			List<Throwable> errors = resultMsg.getErrors();
			if (errors != null){
				// All errors are written into one buffer, each preceded by an "Error :" line and
				// followed by its stack trace.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				Iterator<Throwable> it = errors.iterator(); 
				while (it != null && it.hasNext()){
					PrintStream ps = new PrintStream(bos);
					ps.println("Error :");
					Throwable otc = it.next();
					// Each error is also passed to the logger's throwing method.
					_logger.throwing(otc);
					otc.printStackTrace(new PrintStream(bos));
				}

				// The buffer is decoded with the platform default charset.
				retMsg = bos.toString();
			}
		}
		return retMsg;
	}

	/** 
	 * @throws IPMLException 
	 * @throws IOException 
	 * @throws MatrixException 
	 * execute rule service
	 */
	@SuppressWarnings("unused")
    public static boolean actionStep(OpeningsParam opParam) throws MatrixException, IOException, IPMLException {
		String PLMCoretype;
		// Type lookup and the opening check work as in validationStep.
		PLMCoretype = ((opParam._PLMID == null) ? opParam._TypeName : opParam._PLMID.getTypeName());

		// action opening id 
		IKweType ktype =null;
		IKweDictionary dico = KweInterfacesServices.getKweDictionary();
		ktype = dico.findType(opParam._M1Ctx, IPLMDicoServices.extractPLMCoreTypeName(PLMCoretype));

		// no inhibation context
		if (opParam._BRServ.hasOpening(opParam._M1Ctx, opParam._OpeningID, ktype, null) < 0){
			// No opening for this type means the action is skipped and reported as success.
			return true;
		}



		String ExecutionUser, ExecutionRole;
		String ExecutionProject, ExecutionOrganization;

		{


			PLMSecurityToken st = new PLMSecurityToken(opParam._M1Ctx);

			ExecutionUser = st.getUserId();
			ExecutionRole = st.getRoleId();
			ExecutionProject = st.getProjectId();
			ExecutionOrganization= st.getOrganizationId();  
		}
		// A new context for this opening, carrying the execution identity read from the session's
		// security token.
		IKweInstance ruleContext=opParam._BRServ.generateContext(opParam._M1Ctx, "kweContext", opParam._OpeningID, ExecutionUser, ExecutionRole, ExecutionProject, ExecutionOrganization);

		IKweValueFactory  kvf = KweInterfacesServices.getKweValueFactory();

		// Only the present-tense "Update" event adds ModifiedAttrNames here, whereas
		// validationStep also does so for Create, Created and Updated.
		if ("ApplyEvent".equalsIgnoreCase(opParam._Event)){
			IKweValue val ;
			val = kvf.createString(opParam._M1Ctx, opParam._CurrentState);
			ruleContext.setValue(opParam._M1Ctx, "CurrentState", val);
			if (null != opParam._Transition){
				val = kvf.createString(opParam._M1Ctx, opParam._Transition);
				ruleContext.setValue(opParam._M1Ctx, "Transition", val);
			}
		} else if ("Update".equalsIgnoreCase(opParam._Event)){

			if (opParam._AttrNames != null) {

				try {
				IKweValue attrNamesValue  = dico.findType(opParam._M1Ctx, "List").createNonNullValue(opParam._M1Ctx, null);
				IKweList modifiedAttrNames = (IKweList) attrNamesValue.instanceValue();
				
				for (int i = 0; i < opParam._AttrNames.size(); i++){
					SimpleAttribute attr = opParam._AttrNames.get(i);
					IKweValue attrName = kvf.createString(opParam._M1Ctx, attr.getName());
					// Positions start at 1: the attribute at index i goes to item i+1.
					modifiedAttrNames.InsertItem(i+1, attrName);
				}
				
				((IKweDynamicAttributes)ruleContext).addAttribute("ModifiedAttrNames", dico.findType(opParam._M1Ctx, "List"));
				ruleContext.setValue(opParam._M1Ctx, "ModifiedAttrNames", attrNamesValue);
				
				} catch (KweValueException e) {
					// Rethrown before the user agent context is pushed, so no pop is needed.
					throw new MatrixException("Unable to instanciate updated attributes list :"+e.getMessage());
				}
				
			}
		}

		// CLONE case : add new object created
		if ((null !=opParam._NewObjectPLMID) 
				&& ("PLMActionClone".equalsIgnoreCase(opParam._OpeningID)
						|| ("PLMActionNewVersion".equalsIgnoreCase(opParam._OpeningID)))){	
			// The newly created object is given to the action clone and new-version rules as
			// NewObject.
			PLMEnt newPLMEntObject=new PLMEnt(opParam._M1Ctx,opParam._NewObjectPLMID);				

			int iSetValue = ruleContext.setValue(opParam._M1Ctx, "NewObject", kvf.createValueFromInstance(opParam._M1Ctx,newPLMEntObject));

			if (iSetValue!=0)
				System.err.println("#WARNING : ruleContext.setValue returned ["+iSetValue+"]");				
		} else if ((null !=opParam._NewObjectPLMID) 
				&& (("Deliv_Create".equalsIgnoreCase(opParam._Event)) 
						|| ("Deliv_Update".equalsIgnoreCase(opParam._Event)))){	
			// Deliverable create and update actions receive the parent-workspace object as
			// ObjectInParentWS. A Deliv_Delete event does not get it here.
			PLMEnt newPLMEntObject=new PLMEnt(opParam._M1Ctx,opParam._NewObjectPLMID);				

			int iSetValue = ruleContext.setValue(opParam._M1Ctx, "ObjectInParentWS", kvf.createValueFromInstance(opParam._M1Ctx,newPLMEntObject));

			if (iSetValue!=0){
				System.err.println("# WARNING : ruleContext.setValue(ObjectInParentWS) returned ["+iSetValue+"]");
			}
		}


		if (null != opParam._WorkspaceId){
			// As in validationStep, the workspace is given to the rule through the read-only
			// wrapper.
			IKweInstance WSObject=new PLMEntReadOnly(opParam._M1Ctx, opParam._WorkspaceId);

			int ret = ruleContext.setValue(opParam._M1Ctx, "CurrentWorkspace", kvf.createValueFromInstance(opParam._M1Ctx,WSObject));
			if (ret != 0) {
				System.err.println("# WARNING : ruleContext.setValue(CurrentWorkspace) returned ["+ret+"]");
			}
		}

		if (null != opParam._Userfacts){
			List<IPUserfact> InputUserfacts = opParam._Userfacts;

			IKweType listType = dico.findType(opParam._M1Ctx, "List");

			IKweList responseValue = null;
			IKweValue resValue = listType.createValue(opParam._M1Ctx, null);
			try {
				responseValue = (IKweList)resValue.instanceValue();
			} catch (Exception e) {
				_logger.catching(e);
				throw new MatrixException(e);
			}

			Iterator<IPUserfact> itNames = InputUserfacts.iterator();
			// KWE list positions start at 1, so the first userfact name goes to item 1.
			int itNb = 1;
			while (itNames.hasNext()){
				IPUserfact property = itNames.next();

				IKweValue newItem = kvf.createString(opParam._M1Ctx, property.getName());
				responseValue.InsertItem(itNb++, newItem);
			}
			// set input parameter
			int ret = ruleContext.setValue(opParam._M1Ctx, "UserfactNames",  resValue);
			if (ret != 0) {
				System.err.println("# WARNING : ruleContext.setValue(UserfactNames) returned ["+ret+"]");
			}
		}

		if (null != opParam._Policy){
			// Only a non-null policy is set; a failure is printed to standard error and ignored.
			int ret = ruleContext.setValue(opParam._M1Ctx, "Policy", kvf.createString(opParam._M1Ctx, opParam._Policy));
            if (ret != 0) {
                System.err.println("# WARNING : ruleContext.setValue(Policy) returned ["+ret+"]");
            }
		}

		// pass the objects created on the server to the rule
		if ("PLMActionCreate".equalsIgnoreCase(opParam._OpeningID) ||
				"Deliv_Create".equalsIgnoreCase(opParam._Event)){

			// ServerReconciliationCreatedObjects is set for PLMActionCreate and for Deliv_Create
			// events even when the created-objects list is null, in which case the rule receives
			// an empty list.
			IKweType listOfObjectsType = dico.findType(opParam._M1Ctx, "List");

			IKweList listOfObjects = null;
			IKweValue listOfObjectsValue = listOfObjectsType.createValue(opParam._M1Ctx, null);
			try {
				listOfObjects = (IKweList) listOfObjectsValue.instanceValue();
			} catch (Exception e) {
				_logger.catching(e);
				throw new MatrixException(e);
			}
			if (opParam._createdObjects != null){

				List<PLMID> input_createdObjects = opParam._createdObjects;
				Iterator<PLMID> itObjects = input_createdObjects.iterator();
				int itNb=1;
				while (itObjects.hasNext()){
					PLMID property = itObjects.next();
					// Each created PLMID is wrapped as a PLMEnt and added to the list at positions
					// 1, 2 and so on.
					PLMEnt PLMEnt = new PLMEnt(opParam._M1Ctx, property);
					IKweInstance native_IKweInst_New = PLMEnt;
					IKweValue objetValue = kvf.createValueFromInstance(opParam._M1Ctx, native_IKweInst_New);
					listOfObjects.InsertItem(itNb++, objetValue );
				}
			}

			//set input paramater
			int ret = ruleContext.setValue(opParam._M1Ctx, "ServerReconciliationCreatedObjects", listOfObjectsValue );
			if (ret != 0) {
				System.err.println("# WARNING : ruleContext.setValue(ServerReconciliationCreatedObjects) returned ["+ret+"]");
			}
		}

		//	create an attribute named "LogModifiedObjects"
		IKweType listType = (IKweType)dico.findType(opParam._M1Ctx, "List");
		((IKweDynamicAttributes)ruleContext).addAttribute("LogModifiedObjects", listType);
		// LogModifiedObjects is always declared and set to an empty, non-null list before the rule
		// runs. The rule can append objects to it, and the read-back after _actionStep relies on
		// it existing.
		IKweValue listValue = listType.createNonNullValue(opParam._M1Ctx, null);
		ruleContext.setValue(opParam._M1Ctx, "LogModifiedObjects", listValue);

		IKweInstance actionObject=null;
		PLMSecurityManager mgr=new PLMSecurityManager(opParam._M1Ctx);
		// Pushed before the wrappers are built; the matching pop is in the finally block, so it
		// runs even if the rule or the logging fails.
		mgr.pushUserAgentContext();

		int retStep = 0;
		try{
			// For every event, the action object carries the supplied attribute names, values and
			// extensions.
			if (opParam._PLMID != null){
				actionObject = new PLMEnt(opParam._M1Ctx, opParam._PLMID, opParam._AttrNames, opParam._AttrValues, opParam._ExtNames);									  	
			} else {
				actionObject = new PLMEnt(opParam._M1Ctx, opParam._Object, opParam._PhysicalID, opParam._TypeName, opParam._AttrNames, opParam._AttrValues, opParam._ExtNames);										  
			}

			// The rule result is kept in retValue and returned only after the logged objects have
			// been written.
			boolean retValue = _actionStep(opParam._BRServ, opParam._Event,  opParam._OpeningID, opParam._M1Ctx,  actionObject, ruleContext, opParam._ErrorManager, opParam._Writer, opParam._PLMID);

			// log reconciled entities in worksapce
			try {
			// Reads back the objects the rule placed in LogModifiedObjects during execution.
			IKweList listOfObjects = (IKweList)ruleContext.getValue(opParam._M1Ctx, "LogModifiedObjects").instanceValue();
			int sz = listOfObjects.GetSize();;
			if (sz > 0) {
				SimpleDateFormat simpleFormat = MatrixPLMQL.GetDefaultDateFormat(opParam._M1Ctx);
				for ( int i = 1 ; i <= sz ; i++) {
					Object objectAsObject = listOfObjects.GetItem(i).instanceValue().getRealObject();
					// Only PLMEnt items are written; any other kind of item is skipped.
					if (objectAsObject instanceof PLMEnt) {
						PLMEnt PLMEnt = (PLMEnt) objectAsObject;
						List<IPLMDictionaryAttributeAdapter> modifiedAttrs = PLMEnt.getModifiedAttributes();
						PLMID PLMID = PLMEnt.getPLMID();
						matrix.db.ErrorObject Obj = PLMEnt.getObject();

						// For a state change, "current" is added even when the rule changed no
						// attribute.
						if ("ApplyEvent".equalsIgnoreCase(opParam._Event)){
							// current always requested on status change
							if (null == modifiedAttrs){
								modifiedAttrs = new ArrayList<IPLMDictionaryAttributeAdapter>(); 
							}
							addAttributeToModifiedAttributes(opParam._M1Ctx, PLMID.getTypeName(), "current", modifiedAttrs);
						}
						// Only objects that have at least one modified attribute are written, and
						// "cestamp" is added to them. Example: an ApplyEvent with no other changes
						// writes [current, cestamp]. If "current" is not in the dictionary, the
						// list stays empty and nothing is written.
						if (null != modifiedAttrs && modifiedAttrs.size() > 0){
							// add cestamp
							addAttributeToModifiedAttributes(opParam._M1Ctx, PLMID.getTypeName(), "cestamp", modifiedAttrs);
							
							// With no writer, the attribute list is still built but nothing is
							// written.
							if (null != opParam._Writer){
								opParam._Writer.openRecordUpdateForWrite(PLMID);
								try {
									DLAttributeMatch dlAttributeMatch = new DLAttributeMatch(opParam._M1Ctx, PLMID.getTypeName(), modifiedAttrs);
									DLAttributeMatchManager.writeAttributes(opParam._M1Ctx, opParam._Writer, PLMID, dlAttributeMatch, true, simpleFormat);
								} finally {
									// The record update is closed even when writing the attributes
									// throws.
									opParam._Writer.closeRecordUpdate();
								}
							}
						}
					}
				}
			}
			} catch (Exception e) {
				_logger.catching(e);
				throw new MatrixException(e);
			}

			// Returns the rule outcome from _actionStep; the logged writes have already been done.
			return retValue;
		}finally{
			mgr.popUserAgentContext();	
		}  
	}
	
	/**
	 * Does nothing when the context is null. Otherwise it appends the dictionary attribute of the
	 * given type, or logs a warning and leaves the list unchanged.
	 */
	private static void addAttributeToModifiedAttributes(Context context, String type, String attrName, List<IPLMDictionaryAttributeAdapter> modifiedAttrs) throws MatrixException{
		if (null != context){
			// Resolves the attribute through the dictionary type that matches the PLM type name.
			IPLMDictionaryAttributeAdapter dicoAttr = IPLMDicoServices.PLMType2DicoType(context, type).getAttribute(context, attrName);
			if (null != dicoAttr){
				modifiedAttrs.add(dicoAttr);
			} else {
				_logger.warn("addAttributeToModifiedAttributes : Dico attribute not found for {}", attrName);
			}
		}
	}

	/** 
	 * @throws IPMLException 
	 * @throws IOException 
	 * @throws MatrixException 
	 * execute rule service
	 */
	private static boolean _actionStep(IKweBRServices brServ, String _Event,  String _MethodName, 
			Context m1Ctx, 
			IKweInstance actionObject, IKweInstance ruleContext,
			ErrorManager ErrorManager,	PLMDataSetWriter Writer, PLMID _PLMID) throws MatrixException, IOException, IPMLException {

		// Runs the action rules, not the validation service, on the object and its context.
		int retStep = brServ.executeRuleService( m1Ctx, _MethodName, actionObject, ruleContext);
		// Uses the same success codes as _validationStep: 1, 0, -3 and -2.
		if (   (retStep != 1)
				&& (retStep != RES_TRUE)
				&& (retStep != ERR_NO_SCRIPT)
				&& (retStep != ERR_NO_OPENNING)) {

			String sCatalog = "PLMServerActionErrors";
			String sKey = "OperationError";
			String debugInfo	= null;
			List<String> vArgs = new ArrayList<String>();

			// An NLSMessage set by the rule gives the catalog, key and arguments. Otherwise the
			// diagnostic debug text and a key chosen from the code are used.
			if ((ruleContext.getValue(m1Ctx, "NLSMessage") != null)
					&& !(ruleContext.getValue(m1Ctx, "NLSMessage").isNull())) {
				try {
					IKweInstance NLSMsg = ruleContext.getValue(m1Ctx, "NLSMessage").instanceValue();
					sCatalog = NLSMsg.getValue(m1Ctx, "Catalog").stringValue();
					sKey = NLSMsg.getValue(m1Ctx, "Key").stringValue();
					if (NLSMsg.getValue(m1Ctx, "Arguments") != null) {
						IKweList argumentsList = (IKweList) NLSMsg.getValue(m1Ctx, "Arguments").instanceValue();
						if (argumentsList != null) {
							int argsItems = argumentsList.GetSize();
							for (int i = 1; i <= argsItems ; i++){ 
								String valString = argumentsList.GetItem(i).stringValue();
								vArgs.add(valString);
							}
						}
					}
				} catch (KweValueException e1) {
					throw new MatrixException("invalid NLSMessage :"+e1.getMessage());
				} 
			} else {
				debugInfo = getDiagnosticDebug(brServ);
				switch (retStep) {
				case -1:
					sCatalog = "PLMServerActionErrors";
					// Unlike validation, code -1 maps to PLM_ActionRuleExecutionFailed, while 2
					// and 3 still give PLM_RuleValidationFailed.
					sKey 	= "PLM_ActionRuleExecutionFailed";
					break;
				case RES_FALSE:
				case 3:
					sCatalog = "PLMServerActionErrors";
					sKey 	= "PLM_RuleValidationFailed";
					break;

				}

			}

			// Action failures on a known object are always posted as post-check errors, with no
			// fatal-record path. Without a PLMID the error is thrown instead.
			if (_PLMID != null) {  
				ErrorManager.PostPostCheckError (_PLMID, sKey, sCatalog, vArgs, debugInfo);
			} else {
				throw new IPMLException(1, 3, sKey, sCatalog, null,  vArgs, null, debugInfo);
			}
			// Reached only after an error has been posted for the object; the caller sees a failed
			// action.
			return false;
		}
		return true;
	}
}
