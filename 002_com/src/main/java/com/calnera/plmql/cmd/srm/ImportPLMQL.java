/*
 * Applies IMPORT, DETACH and ChangeRepoPrivilege entries of a PLMQL message to the database,
 * building on the state SaveCorePLMQL holds: _context, _writer, _ErrorManager, _ChangeLog,
 * plmidCache and _MergingServices. For an import entry, importPLMData turns the hint into
 * operation 1, 2 or 3 and builds or loads a BusinessObject or a Relationship. It then applies
 * extensions, attributes, dates, SRs, stream descriptors, ownership, lifecycle flags and repo
 * privilege, and finally commits with update or remove. Each entry's output goes into a writer
 * record opened with openRecordForWrite and closed with closeRecord, and failures become a posted
 * error plus VPLMAbortException. Database work runs between pushUserAgentContext and a
 * popUserAgentContext in finally. preProcess and postProcess wrap the core save with EKL opening
 * check and action steps, and overridableEnd handles FCS URLs and merge resolution.
 */
package com.calnera.plmql.cmd.srm;

import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.EKLEngine.openings.lib.OpeningsServices;
import com.lanvebex.i3dx.core.util.I3DXActiveFeatures;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmpolicy.chooser.PLMPolicyChooser;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.IntUtils;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.ExternalServices;
import com.calnera.plmql.cmd.ImportEntry;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMAttributeIndexAccess;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.PLMQLEntry;
import com.calnera.plmql.cmd.RelationshipEditabilityServices;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.history.itf.IPEvententryItf;
import com.calnera.plmql.cmd.save.NamingManagement;
import com.calnera.plmql.cmd.save.POVComputingParams;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.save.SimpleConditionObject;
import com.calnera.plmql.cmd.save.TypeData;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryExtensionAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * 
 * IMPORT message from business view
 * 
 */
public class ImportPLMQL extends SaveCorePLMQL {
	
	/**
	 * associated logger
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(ImportPLMQL.class.getName());

	protected static final String _CHANGE_REPOPRIVILEGE_ = "ChangeRepoPrivilege";

	/**
	 * Only forwards the context and the data-set writer to SaveCorePLMQL; this class keeps no
	 * fields of its own apart from the logger and the constant above.
	 */
	public ImportPLMQL(Context context ,PLMDataSetSaveWriter writer) throws MatrixException
	{
		super(context,writer);
	}
	
	@Override
	public void endProcessContext() throws MatrixException {
		super.endProcessContext();
		// The parent's end-of-context work runs first. FCS URLs are processed here only when the
		// GetUrlsFromMessage environment variable is set; without it, overridableEnd does that
		// step with the context it receives.
		if (Sys.getEnv("GetUrlsFromMessage") != null) {
			processFCSURL(_context);
		}
	}

	@Override
	public void overridableEnd(Context context) throws MatrixException , IOException
	{
		// The FCS URL step runs under the user-agent context, and the finally block pops it even
		// when URL processing throws. Merge resolution below therefore runs under the restored
		// caller context.
		PLMSecurityManager pm = new PLMSecurityManager(context);
		pm.pushUserAgentContext();

		try {
			/* Treat FCS URL retrieval. */
			if (Sys.getEnv("GetUrlsFromMessage") != null) {
				// With GetUrlsFromMessage set, the store receipts gathered during the save are
				// sent as two separate doit batches, one per receipt list. An empty list is
				// skipped, so no doit call is made for it.
				if ( ! _receipt4Stores.isEmpty() ) {
					executeDoit(_context, _STORE_TO_FCSURL_List, _receipt4Stores);
				}
				if ( ! _receipt4StoresLF.isEmpty() ) {
					executeDoit(_context, _STORE_TO_FCSURL_List_LF, _receipt4StoresLF);
				}
			} else
				processFCSURL(context);
		} finally {
			pm.popUserAgentContext();
		}

		// resolveMerge receives the CE stamp, change log, workspace id and mapping, error manager
		// and writer. A MatrixException whose message starts with "Unable to retrieve User Fact"
		// is posted as PLM_UserfactNotFound; any other MatrixException is rethrown as is.
		try {
			/* Resolve merges. */
			_MergingServices.resolveMerge(this, getCEStamp(), _ChangeLog, _WorkspaceID, _WorkspaceMapping, _ErrorManager, _writer, true);
			
		}catch (MatrixException e){
			if(e.getMessage().startsWith("Unable to retrieve User Fact")){
				// The single message argument is the text from character 30 up to the "] - nbRes="
				// marker, so it relies on that fixed prefix length and on the marker being
				// present; without the marker indexOf returns -1 and substring throws.
				List<String> messageArgsList = Collections.singletonList(e.getMessage().substring(30, e.getMessage().indexOf("] - nbRes=")));
				_ErrorManager.PostFatalError("PLM_UserfactNotFound", "PLMServerActionErrors", messageArgsList, e.toString());
			}else
				throw e;
		}
	}

	/**
	 * Import PLMENTITY
	 * 
	 * Operation (created / updated / deleted) is given by the hint of the entry
	 * 
	 */
	public void importPLMData(Context context, PLMDataSetSaveWriter inWriter, ImportEntry importEntry) throws MatrixException , IOException
	{
		// Reads the whole entry up front. extNames drives extensions and attribute lookup in the
		// classic mode, while extensionToUpdate, extensionToRemove and extKeepClauseStatus drive
		// the new typing mode chosen further down.
		String typename            = importEntry.getTypename();
		importEntry.getAtbNames();
		importEntry.getAtbValues();
		List extNames              = importEntry.getExtNames();
		String hint                = importEntry.getHint();
		String repoPrivilege       = importEntry.getRepoPrivilege();
		List extensionToUpdate    = importEntry.getExtToUpdate();
		List extensionToRemove    = importEntry.getExtToRemove();
		String extKeepClauseStatus = importEntry.getExtKeepClauseStatus();
		

		// HISTORY/HistoryEntry entries are refused before any lookup or record is opened, so
		// nothing for them is written to the output.
		if("HISTORY/HistoryEntry".equalsIgnoreCase(typename)) {
			throw new MatrixException("HISTORY/HistoryEntry: unsupported type, please migrate to Changelog on Flattable");
		}
		// A non-blank event ID is a comma-separated list. For example, "E1,E2" loads both events
		// from the change log, and only those that are IPUserfact instances are added to the merge
		// scope. A blank or whitespace-only value skips the lookup. eventID must not be null,
		// because trim is called on it.
		final String eventID = importEntry.getEventID();
		if (!eventID.trim().isEmpty()) {
			String[] listOfIds = eventID.split(",");
			StringList evList = new StringList(listOfIds.length);
			for (int i = 0; i < listOfIds.length; i++) {
				evList.add(listOfIds[i]);
			}
			
			Iterator<IPEvententryItf> it_events = _ChangeLog.loadEvents(evList).iterator();
			while (it_events.hasNext()) {
				IPEvententryItf e = it_events.next();
				if (e instanceof IPUserfact)
					_MergingServices.addToScope((IPUserfact) e);
			}
		}

		// User, organization and project come from a security token built on the shared _context
		// rather than on the context parameter. They are the defaults handed to getBo for creation
		// and to setPOAttributes for ownership.
		PLMSecurityToken login = new PLMSecurityToken(this._context);
		String userLogin = login.getUserId();
		String orgName = login.getOrganizationId();
		String prjName = login.getProjectId();

		// Relation-mapped types skip the vault computation because only getBo uses the creation
		// vault and the query vaults. For those types both strings stay null.
		TypeData typeData = computeTypeData(typename);
		boolean isM1mappedOnRelation = isMappedOnRelation(context, typename);
		String importVaults = null;
		String importQueryVaults = null;
		if (!isM1mappedOnRelation) { // Compute vaults' list for BO creation
			importVaults = ChooserServices.getVaultForCreation(context, typeData._DictionaryType.getName(context));
			importQueryVaults = ChooserServices.getQueryVaults(context, typeData._DictionaryType.getName(context));
			_logger.debug("[importPLMData] Import vault for type {} is {}", typeData._DictionaryType.getName(context), importVaults);
			_logger.debug("[importPLMData] Query vaults for type {} are {}", typeData._DictionaryType.getName(context), importQueryVaults);
		}

		// Everything from here to the final pop runs under the user-agent context. The finally
		// block restores it on success, on abort and on any other exception.
		PLMSecurityManager pm = new PLMSecurityManager(context);
		pm.pushUserAgentContext();

		// must be initialized before the try/catch block for the last part of the method.
		Relationship relation = null;
		// The setters below use business when it is non-null and otherwise relation, so whichever
		// one getRel or getBo did not build stays null.
		BusinessObject business = null;
		// Type codes 6 and 7 get their PLMIDs completed with logical ids and skip setSRs. The flag
		// is also passed to setSDs, setRepoPrivilege and executeOperation.
		boolean isCompo4LF = (typeData._type == 6) || (typeData._type == 7);

		try {
			// retrieve PLMID, retrieve operation kind and retrieve eventually augmented attributes
			PLMAttributeIndexAccess attributeIndexAccess = PLMAttributeIndexAccess.create(context, typeData, importEntry);
			// Index 1 of the attribute access holds the PLMID list. For type codes 6 and 7 it is
			// completed in place by completeLogicalIds before the first element is read.
			ArrayList plmidList      = attributeIndexAccess.getAttributeValue(1);
			if (isCompo4LF) {
				PLMID.completeLogicalIds(context, plmidList);
			}

			if (plmidList.size() != 1) {

			}
			
			// Only the first PLMID is used. The record opened with "IMPORT " plus the hint stays
			// open until closeRecord after the commit, or until the catch block closes it with the
			// errors.
			PLMID plmid = (PLMID) plmidList.get(0);
			// open plm data set for writing the record identified by the PLMID
			_writer.openRecordForWrite(plmid, "IMPORT " + hint);

			// may throw exception if hint is not valid
			int operation = computeOperation(hint);
			
			// The hint is decoded after the record is opened, so an invalid hint is reported
			// inside this entry's record. Relation-mapped types then go through getRel and all
			// others through getBo; both validate writability, and on creation they build the
			// object.
			if (isM1mappedOnRelation) {
				relation = getRel(context, typeData, attributeIndexAccess, operation, importEntry);
			}
			else {
				business = getBo(context, typeData, attributeIndexAccess, operation, userLogin, orgName, prjName, importVaults, importQueryVaults, importEntry);
			}

			// A non-empty keep clause status selects the new typing mode, where extensions come
			// from separate update and remove lists and the keep clause decides what happens to
			// unlisted interfaces on update. Otherwise the single extension list is used.
			if (extKeepClauseStatus != null && extKeepClauseStatus.length() > 0) {
				setExtensionsInNewTypingMode(context, business, relation, operation, extensionToUpdate, extensionToRemove, extKeepClauseStatus);
			}
			else {
				setExtensions(context, business, relation, extNames, operation);
			}

			// Extensions are set before attributes. setAttributes looks up each attribute on the
			// dictionary type or on the listed extensions, and in the new typing mode only the
			// update list is searched, not the remove list.
			if (extKeepClauseStatus != null && extKeepClauseStatus.length() > 0) {
				setAttributes(context, business, relation, typeData, extensionToUpdate, attributeIndexAccess, operation);
			}
			else {
				setAttributes(context, business, relation, typeData, extNames, attributeIndexAccess, operation);
			}
			// Creation and modification dates are written next through MQL. Both helpers do
			// nothing on delete or when the message carries no value at their index.
			setC_created(context, business, relation, attributeIndexAccess, operation);
			setC_modified(context, business, relation, attributeIndexAccess, operation);
			// SRs are skipped for type codes 6 and 7. Stream descriptors are still processed, and
			// the flag chooses how they are recorded.
			if (! isCompo4LF) {
				setSRs(context, business, relation, attributeIndexAccess, operation);
			}
			setSDs(context, business, relation, attributeIndexAccess, operation, isCompo4LF);
			// Ownership is computed from the message values or the login values and applied to
			// whichever object was built.
			setPOAttributes (context, business, relation, plmid, typeData, userLogin, prjName, orgName, attributeIndexAccess, operation, importEntry);

			/**
			 * On creation or update, V_isLastVersion and V_isLastMinorVersion are forced to the value of
			 * I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep if this feature is installed and repReferenceOnceInstantiable is TRUE.
			 */

			if ( (operation == 1 || operation == 2) && I3DXActiveFeatures.get(I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep ) &&
					importEntry.isRepRefOnceInstantiable()) {
				// When the operation is create or update, the ForcedAttributesOnComposedRep
				// feature is on and the entry's rep reference is once instantiable, both
				// last-version flags take the feature's value. setLifecycleAttributes is then
				// skipped entirely, including its publish and current-state steps. For a relation
				// nothing is written in this branch.
				AttributeList attributeList = new AttributeList();
				attributeList.add(new Attribute(new AttributeType("PLMReference.V_isLastVersion"),I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep.getValue()));
				attributeList.add(new Attribute(new AttributeType("PLMReference.V_isLastMinorVersion"),I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep.getValue()));

				if (business != null) {
					business.setAttributes(context, attributeList);
				}

			}
			else {
				// Otherwise the normal lifecycle path runs. It may query later versions of the
				// same version id, write the last-version flags, publish and change the current
				// state.
				setLifecycleAttributes(context, business, relation, typeData, attributeIndexAccess, operation);
			}

			// RepoPrivilege is written only on creation, defaulting to "1" when the entry has
			// none. Update and delete leave it unchanged.
			setRepoPrivilege(context, business, relation, repoPrivilege, operation, isCompo4LF);

			// do the Creation or update operation
			executeOperation(context, business, relation, typeData, operation, isCompo4LF);

			// The main record is closed only after update or remove has succeeded. Any failure
			// before this point goes to the catch block, which closes the record with the errors.
			_writer.closeRecord();

			// Process composition relation PLMID present in the header.
			// Force writting of the relation PLMID
			if(importEntry.getCompositionRelType()!= null && importEntry.getCompositionRelPID()!= null && importEntry.getCompositionRelLID() != null && importEntry.getCompositionRelMID() != null) {
				// When the header carries the full type, physical, logical and major ids of a
				// composition relation, an empty record is written for that relation's PLMID.
				// getBo fills these ids into the entry when it creates a composee, so relations
				// generated there are written too.
				PLMID compoRelplmid = new PLMID(importEntry.getCompositionRelType(), importEntry.getCompositionRelPID(), importEntry.getCompositionRelLID(), importEntry.getCompositionRelMID());
				if (compoRelplmid != null)
				{
					// open plm data set for writing the record identified by the PLMID
					_writer.openRecordForWrite(compoRelplmid, "IMPORT " + hint);

					_writer.closeRecord();
				}
			}
		}
		/** General exception management for the current entry */
		catch (Exception e)
		{
			// A non-abort exception is decoded into message, detail, arguments and stack trace and
			// posted as a fatal error. In the shown paths a VPLMAbortException is thrown right
			// after its error is posted, so it is not posted a second time.
			StringBuffer sbMsg         = new StringBuffer();
			StringBuffer sbErrorDetail = new StringBuffer();
			StringBuffer sbStackTrace  = new StringBuffer();
			ArrayList listMsgArgs    = null;
			
			if (null == listMsgArgs) {
				listMsgArgs = new ArrayList();
			}

			// in case another exception than VPLMAbortException is catched 
			// build the list of errors, for the detail call internalPostFatalError to save the modification to the transaction
			if (!(e instanceof VPLMAbortException)) {
				_ErrorManager.extractErrorFromException(e,sbMsg, sbErrorDetail, listMsgArgs , sbStackTrace);

				_ErrorManager.internalPostFatalError(sbMsg.toString() 
						, sbErrorDetail.toString()
						, listMsgArgs
						, sbStackTrace.toString());
			}
			//call the closeRecord to insert the current record with the errors in the exchange file
			_writer.closeRecord();

			// Whatever the cause, the entry ends with a VPLMAbortException after its record has
			// been closed, so callers see a single exception type for every failed entry.
			throw new VPLMAbortException();
		}
		finally {
			// Popping in finally restores the caller's context whether the entry succeeded,
			// aborted or threw.
			pm.popUserAgentContext();
		}
	}

	/**
	 * Maps the hint to 1 for created, 2 for updated and 3 for deleted, ignoring case. A null hint
	 * counts as created. For example, "UPDATED" gives 2, while "modified" throws "invalid import
	 * statement".
	 */
	int computeOperation(String hint) throws MatrixException
	{
		int operation;

		if ( (null == hint)
				||  hint.equalsIgnoreCase("created")) {

			operation = 1;
		}
		else if (hint.equalsIgnoreCase("updated")) {
			operation =  2;
		}
		else if (hint.equalsIgnoreCase("deleted")) {
			operation = 3;
		}
		else {
			throw new MatrixException("invalid import statement");
		}
		return operation;
	}

	/**
	 * Set other Versions LastVersion attribute to False
	 */
	private void SetOtherLastVersionAttributes(Context context, String matrixType, String importVaults, String majororder, String minororder, String versionid)
			throws MatrixException, IOException
	{
		// Finds objects of the same version id whose V_isLastVersion is still TRUE and whose order
		// is lower: either a smaller major order, or the same major order with a smaller minor
		// order. Each value passes whereLiteral first, so a value containing a quote throws before
		// the query is built.
		StringBuffer localQuery = new StringBuffer(" attribute[PLMReference.V_isLastVersion] == 'TRUE' AND versionid == '" + whereLiteral(versionid) + "' AND ( majororder < '" + whereLiteral(majororder) + "' OR  majororder == '" + whereLiteral(majororder) + "' AND minororder < '" + whereLiteral(minororder) + "')");
		Query partRequest = new Query();
		partRequest.open(context);
		// Searches the creation vaults (or the overriding vault) for the matrix type, with type
		// expansion enabled.
		partRequest.setVaultPattern(importVaults);
		partRequest.setBusinessObjectType(matrixType);
		partRequest.setWhereExpression(localQuery.toString());  
		partRequest.setExpandType(true);

		StringList selects = new StringList();
		selects.add("physicalid");
		// Results are fetched in pages of 30 with only physicalid selected. Each match has its
		// last-version flag set to FALSE, and the iterator is closed after the loop.
		QueryIterator iter = partRequest.getIterator(context, selects, (short) 30, new StringList(),false);

		while (iter.hasNext())
		{
			BusinessObjectWithSelect queryResult = (BusinessObjectWithSelect) iter.next();
			queryResult.setAttributeValue(context, "PLMReference.V_isLastVersion", "FALSE");
		}
		iter.close();
	}

	/**
	 * Returns the value to be placed between single quotes in a where expression,
	 * rejecting values that contain the quote delimiter.
	 */
	private static String whereLiteral(String value) throws MatrixException
	{
		// A null value passes through unchanged. Any value holding a single quote is refused:
		// "ab'c" throws, so a quoted literal can never end early inside a where expression.
		if (value != null && value.indexOf('\'') >= 0) {
			throw new MatrixException("invalid value in query: " + value);
		}
		return value;
	}

	/**
	 * Create or Update attributes on BusinessObject
	 * @throws MatrixException 
	 * 
	 */
	BusinessObject getBo(Context context, TypeData typeData, PLMAttributeIndexAccess attributeIndexAccess, int operation, String userLogin, String orgName, String prjName, String importVaults, String importQueryVaults, ImportEntry importEntry) throws MatrixException , IOException
	{
		// On create this method checks versions, computes the name, policy and revision, then
		// creates the object as a revision or as a composee. Update and delete load the existing
		// object, and update may also rename it. On create and update the update stamp may be set
		// at the end.
		BusinessObject business = null;

		// compute the PLMID
		ArrayList plmidList = attributeIndexAccess.getAttributeValue(1);

		if (plmidList.size() != 1) {

		}
		PLMID plmid = (PLMID) plmidList.get(0);
		// Writability is validated before any vault or version work, so a PLMID that cannot be
		// written fails the entry early.
		PLMMatrixCoreServices.validateWritability(context, plmid);

		// Vault overridden conditions
		ArrayList vaultDefinitions = attributeIndexAccess.getAttributeDefinition(58);
		// When several override values exist, the last one wins. An absent or empty value keeps
		// the creation vault computed by ChooserServices.
		ArrayList vaults = attributeIndexAccess.getAttributeValue(58);
		for (int i = 0; vaultDefinitions != null && i < vaultDefinitions.size(); i++) {
			((PLMAttribute) vaultDefinitions.get(i)).getName();
		}
		String overriddenVault = null;
		for (int i = 0; vaults != null && i < vaults.size(); i++) {
			overriddenVault = (String) vaults.get(i);
		}
		boolean vaultOverridden = (null != overriddenVault) && (overriddenVault.length() > 0);
		if (vaultOverridden) {
			importVaults = overriddenVault;
		}

		// V_isLastVersion given in the message
		ArrayList arylatestversion = attributeIndexAccess.getAttributeValue(16);

		// VersionId overridden conditions
		String versionid = plmid.getPid();
		// versionid starts as the PLMID's physical id and is replaced only by a non-empty value at
		// index 56. bIsOverridden records that replacement for the port and connection creation
		// path.
		String majororder = null;
		String minororder = null;
		boolean bIsOverridden = false;

		// attributeRequiredForPolicy is filled only on creation without an explicit policy clause.
		// importMap collects the message values for those names and is later given to the policy
		// chooser.
		Set<String> attributeRequiredForPolicy = new HashSet<>();
		HashMap<String, String> importMap = new HashMap<>();
		boolean isCBP = IPLMDicoServices.isCBPType(context, typeData._PLMTypeName);
		ArrayList mapDefinitions = attributeIndexAccess.getAttributeDefinition(48);
		ArrayList mapValues = attributeIndexAccess.getAttributeValue(48);
		for (int i = 0; mapDefinitions != null && i < mapDefinitions.size(); i++) {
			String idxName = ((PLMAttribute) mapDefinitions.get(i)).getName();
			if (attributeRequiredForPolicy.contains(idxName)) {
				importMap.put(idxName, (String) mapValues.get(i));
			}
		}
		// The policy clause is the last value at index 48. A non-empty clause is used as the
		// policy label as it stands, and it turns off the collection of policy-required
		// attributes.
		String policyClause = null;
		for (int i = 0; mapValues != null && i < mapValues.size(); i++) {
			policyClause = (String) mapValues.get(i);
		}
		boolean policyClauseProvided = (null != policyClause) && (policyClause.length() > 0);
		ArrayList optionalMandatoryDefinitions = attributeIndexAccess.getAttributeDefinition(2);
		ArrayList optionalMandatoryValues = attributeIndexAccess.getAttributeValue(2);
		// Only a creation without a policy clause asks the policy chooser which attributes its
		// lifecycle needs. Those names are then matched by dictionary name against the attributes
		// at index 2 to fill importMap.
		if (!policyClauseProvided && operation == 1) {
			// Identify mandatory attributes on LifeCycle
			// Add the name of the mandatory attrs to the map attributeRequiredForPolicy
			PLMPolicyChooser.getPolicyRequiredAttributes(context, typeData._DictionaryType.getName(context), attributeRequiredForPolicy);
		}
		for (int i = 0; optionalMandatoryDefinitions != null && i < optionalMandatoryDefinitions.size(); i++) {
			String idxName = ((PLMAttribute) optionalMandatoryDefinitions.get(i)).getName();
			if (!policyClauseProvided && attributeRequiredForPolicy.contains(idxName)) {
				importMap.put(idxName, (String) optionalMandatoryValues.get(i));
			}
		}

		ArrayList versionIdOverridenList = attributeIndexAccess.getAttributeValue(56);
		if (null != versionIdOverridenList) {
			String pid = (String) versionIdOverridenList.get(0);
			if ((pid != null) && (pid.length() != 0)) {
				bIsOverridden = true;
				versionid = pid;
			}
		}

		// in case of creation, majororder / minororder default to 0
		if ( operation == 1 ) {
			// An order from the message is used only when exactly one value is present. With zero
			// or several values the default applies instead.
			ArrayList minororders = attributeIndexAccess.getAttributeValue(53);
			ArrayList majorders = attributeIndexAccess.getAttributeValue(52);
			if ((minororders != null) && (minororders.size() == 1)){
				minororder = (String) minororders.get(0);
			} else {
				minororder = "0";
			}
			if ((majorders != null) && (majorders.size() == 1)){
				majororder = (String) majorders.get(0);
			} else {
				majororder = "0";
			}
		}

		if ( (operation == 2) || (operation == 3) ){
			// Update and delete resolve the existing object from the PLMID and cache its object id
			// under that PLMID in plmidCache.
			business = (BusinessObject) PLMMatrixCoreServices.newMatrixObject(context, plmid);

			String objectID = business.getObjectId();
			plmidCache.put(plmid, objectID);

			if (operation == 2) {
				// read the current name, revision, orders and V_isLastVersion of the stored object
				StringBuffer localQuery = new StringBuffer(" physicalid  == '" + whereLiteral(plmid.getPid()) + "'");
				StringList selects = new StringList();
				selects.add("revision");
				selects.add("name");
				selects.add("majororder");
				selects.add("minororder");
				if (arylatestversion == null) {
					selects.add("attribute[PLMReference.V_isLastVersion]");
				}
				Query partRequest = new Query();
				partRequest.open(context);
				partRequest.setVaultPattern(importQueryVaults);
				partRequest.setBusinessObjectType(typeData._MatrixTypeName);
				partRequest.setWhereExpression(localQuery.toString());
				partRequest.setExpandType(true);
				QueryIterator iter = partRequest.getIterator(context, selects, (short) 30, new StringList(), false);

				// The body runs for each match, normally the single object with this physical id.
				// Its stored majororder and minororder replace the null values left for updates,
				// and the version check below relies on them.
				while (iter.hasNext()) {
					String lastVersion = null;
					BusinessObjectWithSelect queryResult = (BusinessObjectWithSelect) iter.next();
					ArrayList allAttrDefinitions = attributeIndexAccess.getAllDefinitions();
					ArrayList allAttrValues = attributeIndexAccess.getAllValues();
					String currentRevision = queryResult.getSelectData("revision");
					String currentName = queryResult.getSelectData("name");
					String newName = null;
					// Non-CBP types recompute the name from the naming rules and the message
					// attributes. CBP types take the name at index 7, but only when exactly one is
					// given. A non-empty new name that differs from the stored one triggers a
					// rename that keeps the current revision.
					if (!isCBP) {
						newName = NamingManagement.computeBusinessObjectNameForUpdate(_context, typeData._MatrixTypeName, typeData._ProjectedType, allAttrDefinitions, allAttrValues, queryResult, _WorkspaceID);
					} else {
						ArrayList names = attributeIndexAccess.getAttributeValue(7);
						if (names != null && names.size() == 1) {
							newName = (String) names.get(0);
						}
					}
					if (null != newName && !newName.equals("") && !newName.equals(currentName)) {
						queryResult.open(_context);
						changeBONameWithIDSet(queryResult, plmid, typeData._MatrixTypeName, newName, currentRevision);
					}
					majororder = queryResult.getSelectData("majororder");
					minororder = queryResult.getSelectData("minororder");
					if (arylatestversion == null) {
						lastVersion = queryResult.getSelectData("attribute[PLMReference.V_isLastVersion]");
					}
					// The stored V_isLastVersion is wrapped in a one-item list, so the check below
					// treats it as if the message had supplied it.
					if (lastVersion != null && arylatestversion == null) {
						arylatestversion = new ArrayList();
						arylatestversion.add(lastVersion);
					}
				}
				iter.close();
			}
		}

		// Check mandatory versioning attributes and reset V_isLastVersion on older versions
		if (!I3DXActiveFeatures.get(I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep) || !importEntry.isRepRefOnceInstantiable()) {
			// This check is skipped when the forced-attributes feature applies to a
			// once-instantiable rep. Otherwise the entry aborts with PLM_MissingMandAttrValue when
			// type codes 0 or 1 have no last-version value outside delete, or when a creation has
			// neither order. The message lists each missing item by name.
			if ((arylatestversion == null && operation != 3 && (typeData._type == 0 || typeData._type == 1)) || (operation == 1 && minororder == null && majororder == null)) {
				List listMsgArgs = new ArrayList(1);
				if (arylatestversion == null) {
					listMsgArgs.add("V_isLastVersion");
				}
				if (minororder == null) {
					listMsgArgs.add("minororder");
				}
				if (majororder == null) {
					listMsgArgs.add("majororder");
				}
				_ErrorManager.PostFatalError("PLM_MissingMandAttrValue", "PLMServerActionErrors", listMsgArgs );
				throw new VPLMAbortException();
			}
			else if (arylatestversion != null && arylatestversion.size() == 1) {
				// With exactly one last-version value and a non-CBP type, older versions of the
				// same version id are set to FALSE in the creation vaults, or in the overriding
				// vault when one was given.
				if (!isCBP){
					SetOtherLastVersionAttributes(context, typeData._MatrixTypeName, importVaults, majororder, minororder, versionid);
				}
			}
		}

		// Creation path. Every branch below either leaves business as a created object or aborts
		// with a posted error.
		if (operation == 1) {
			ArrayList allAttrDefinitions = attributeIndexAccess.getAllDefinitions();
			ArrayList allAttrValues = attributeIndexAccess.getAllValues();
			String name = null;
			// When names in PLMQL are turned off, projected types get a computed name and other
			// types must carry one at index 7. When they are turned on, an explicit name wins and
			// the computed name is only a fallback for projected types. An empty or null result
			// aborts with PLM_ImportEmptyName.
			if (!ActiveFeatures.enableNameInPLMQL) {
				if (typeData._ProjectedType != null)
					name = NamingManagement.computeBusinessObjectNameForCreate(context, typeData._MatrixTypeName, typeData._ProjectedType, allAttrDefinitions, allAttrValues, _WorkspaceID);
				else
					name = (String) attributeIndexAccess.getAttributeValue(7).get(0);
			} else { // Name can be sent explicitly
				ArrayList names = attributeIndexAccess.getAttributeValue(7);
				if (names != null) {
					name = (String) names.get(0);
				}
				if ((name == null || name.isEmpty()) && typeData._ProjectedType != null) {
					name = NamingManagement.computeBusinessObjectNameForCreate(context, typeData._MatrixTypeName, typeData._ProjectedType, allAttrDefinitions, allAttrValues,
							_WorkspaceID);
				}
			}
			if (name == null || name.isEmpty()) {
				_ErrorManager.PostFatalError("PLM_ImportEmptyName", "PLMServerActionErrors", null);
				throw new VPLMAbortException();
			}

			// A size mismatch means some policy-required attributes have no value. Project and
			// organization are then taken from indexes 24 and 23 and never appear in the error,
			// even when absent. Every other missing name is listed space-separated, for example "A
			// B", in PLM_CannotInitLifeCycleWithoutAttr.
			if (attributeRequiredForPolicy.size() != importMap.size()) {
				// Retrieve project and organization values, collect the other missing attributes
				StringBuffer sbTmp = new StringBuffer();
				for (String sXPDMName : attributeRequiredForPolicy) {
					if (sXPDMName.equalsIgnoreCase("project")) {
						ArrayList values = attributeIndexAccess.getAttributeValue(24);
						if (null != values)
							importMap.put(sXPDMName, (String) values.get(0));
					} else if (sXPDMName.equalsIgnoreCase("organization")) {
						ArrayList values = attributeIndexAccess.getAttributeValue(23);
						if (null != values)
							importMap.put(sXPDMName, (String) values.get(0));
					} else if (!importMap.containsKey(sXPDMName)) {
						if (sbTmp.length() > 0) {
							sbTmp.append(" ");
						}
						sbTmp.append(sXPDMName);
					}
				}
				if (sbTmp.length() > 0) {
					ArrayList listMsgArgs = new ArrayList(1);
					listMsgArgs.add(sbTmp.toString());
					_ErrorManager.PostFatalError("PLM_CannotInitLifeCycleWithoutAttr", "PLMServerActionErrors", listMsgArgs );
					throw new VPLMAbortException();
				}
			}

			// The policy label is the explicit clause or, when there is none, the chooser's answer
			// for the dictionary type and the collected attribute values.
			String policyLabel;
			if (policyClauseProvided) {
				policyLabel = policyClause;
			} else {
				policyLabel =  ChooserServices.getPolicy(context, new SimpleConditionObject(context, typeData._DictionaryType, importMap));
			}

			int iMinor = 0;
			int iMajor = 0;

			// A revision at index 8 is used as given. Otherwise, for type codes 0, 1 and 6, it is
			// derived from the policy and the parsed orders, for example majororder "2" giving
			// iMajor 2.
			ArrayList versionLst = attributeIndexAccess.getAttributeValue(8);
			String revision = null;
			if (null != versionLst) {
				revision = (String) versionLst.get(0);
			}

			// The orders are parsed with Integer.parseInt, so a non-numeric order throws
			// NumberFormatException, which importPLMData's catch turns into a fatal error. A
			// revision containing "#UNDEFINED" aborts with PLM_VersionNotInPolicy, and other type
			// codes always get an empty revision.
			if (typeData._type == 0 || typeData._type  == 1 ||  typeData._type == 6) {
				iMinor = Integer.parseInt(minororder);
				iMajor = Integer.parseInt(majororder);
				if (null != revision) {
					_logger.debug("Revision string is given in input for IMPORT ('{}') for object with physicalid={})", revision,plmid.getPid());
				} else {
					revision = PLMAdmin.getRevisionString(context, policyLabel, iMajor, iMinor);
					_logger.debug("Revision string is computed from policy for IMPORT ('{}') for object with physicalid={})", revision,plmid.getPid());
				}
				if ((revision != null) && (revision.contains("#UNDEFINED"))) {
					_ErrorManager.PostFatalError("PLM_VersionNotInPolicy" , "PLMServerActionErrors", null);
					throw new VPLMAbortException();
				}
			} else {
				revision = "";
			}

			// Detect Port, Connection or composee given with its composition relation
			boolean isPortOrConnection = false;

			// isPortOrConnection is true for PLMPort or PLMConnection kinds, and also for any
			// entry that gives both a composition relation type and a composer id. Such objects
			// get a null vault and must not be once instantiable.
			if (IPLMDicoServices.isAKindOf(_context, plmid.getTypeName(),"PLMCORE/PLMPort") || IPLMDicoServices.isAKindOf(_context, plmid.getTypeName(),"PLMCORE/PLMConnection") 
					|| importEntry.getCompositionRelType() != null && importEntry.getComposerID() != null)
				isPortOrConnection = true;

			// The BusinessObject is only a handle here and nothing exists in the database yet.
			// Creation happens through createAsRevision or createAsComposee below.
			business = new BusinessObject(typeData._MatrixTypeName, name, revision, isPortOrConnection ? null : importVaults);

			// logObjectName records the type, name and revision. A false result means those
			// identifiers are already used, and the entry aborts with PLM_IdentifiersAlreadyUsed.
			if (!_ErrorManager.logObjectName(context, plmid, typeData._MatrixTypeName, name, revision, "Create")) {
				List listMsgArgs = new ArrayList();
				_ErrorManager.internalPostFatalError("PLM_IdentifiersAlreadyUsed", "PLMServerActionErrors", listMsgArgs , null);
				throw new VPLMAbortException();
			}

			if( isPortOrConnection && importEntry.isRepRefOnceInstantiable() ) {
				_ErrorManager.internalPostFatalError("WrongInputMessage", "PLMServerActionErrors", Arrays.asList(new String[] {"V_isOnceInstantiable"}),	"A Composed representation cannot be once instanciable");
				throw new VPLMAbortException();
			}

			// Type code 6, and type code 1 given with a composition relation, get the
			// repoprivilegeitf interface. The interface list is passed on both inner branches, but
			// the RepoPrivilege "1" attribute list is passed only to createAsRevision.
			try {
				boolean checkinOnCreate = true;
				if (typeData._type == 6 || (isPortOrConnection && (typeData._type == 1))) {
					BusinessInterfaceList interfaceList = new BusinessInterfaceList();
					Vault vaultPLM = new Vault("");
					_logger.debug("[getBo] Vault for CBP entensions is {}", vaultPLM);
					interfaceList.addElement(new BusinessInterface("repoprivilegeitf", vaultPLM));

					AttributeList atbList = new AttributeList();
					atbList.addElement(new Attribute(new AttributeType("RepoPrivilege"), "1"));

					String composerPID = importEntry.getComposerID();
					// The composition relation type is mapped to its M1 type and must exist. A
					// missing physical id is generated as an upper-case UUID without dashes, and
					// missing logical and major ids default to the physical id. Generated ids are
					// written back into the entry, so importPLMData emits a record for the
					// relation.
					if (isPortOrConnection) {
						String cons_RelationshipType = importEntry.getCompositionRelType();
						String cons_Relationship_M1_RelationshipType = IPLMDicoServices.PLMType2M1Type(_context, cons_RelationshipType);

						if (cons_Relationship_M1_RelationshipType == null || cons_Relationship_M1_RelationshipType.isEmpty()) 
							throw new MatrixException("Relationship " + cons_RelationshipType + "is not loaded from dictionary");

						String relRoot = null, relTypeName = null, relDescription = null;
						String cons_relationshipPhysicalid = importEntry.getCompositionRelPID() != null ? importEntry.getCompositionRelPID() : UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
						String cons_relationshipLogicalid  = importEntry.getCompositionRelLID() != null ? importEntry.getCompositionRelLID() : cons_relationshipPhysicalid;
						String cons_relationshipMajorid    = importEntry.getCompositionRelMID() != null ? importEntry.getCompositionRelMID() : cons_relationshipPhysicalid;

						// Force writting of the relation PLMID
						if (importEntry.getCompositionRelPID() == null) {
							importEntry.setCompositionRelPID(cons_relationshipPhysicalid);
							importEntry.setCompositionRelLID(cons_relationshipLogicalid);
							importEntry.setCompositionRelMID(cons_relationshipMajorid);
						}

						// The composee is created as a revision under the composer, with the
						// object's physical, logical and major ids and the version id. Root,
						// relation type name and description are passed as null.
						ComposeeParameters composeeParameters =  new ComposeeParameters(relRoot, relTypeName, relDescription,
								plmid.getPid(), plmid.getLid(), plmid.getMid(), versionid, new AttributeList(), interfaceList );

						composeeParameters.setIsRevision(true);
						composeeParameters.setCompRelationPhysicalId(cons_relationshipPhysicalid); // could be imported by the message
						composeeParameters.setCompRelationLogicalId(cons_relationshipLogicalid); // could be imported by the message
						composeeParameters.setCompRelationMajorId(cons_relationshipMajorid); // could be imported by the message
						business.createAsComposee(_context, policyLabel, cons_Relationship_M1_RelationshipType, composerPID, composeeParameters);
					} else {
						business.createAsRevision(context, policyLabel, null, atbList, null, null, plmid.getPid(), plmid.getLid(), plmid.getMid(), versionid, iMajor, iMinor, checkinOnCreate, interfaceList);
					}

				} else {
					AttributeList atbList = new AttributeList();
					BusinessInterfaceList intfList = new BusinessInterfaceList();

					// Checking if Port or Connection
					if (IPLMDicoServices.isAKindOf(_context, plmid.getTypeName(),"PLMCORE/PLMPort") || IPLMDicoServices.isAKindOf(_context, plmid.getTypeName(),"PLMCORE/PLMConnection") ) {
						// Other ports and connections look for an existing last version that
						// shares the major id. A fresh relation id triple is always generated and
						// stored in the entry, and the owner relation type depends on whether the
						// type is a port or a connection.
						String queryObject = "majorid == '" + whereLiteral(plmid.getMid()) + "' AND last.id == id";
						Query partRequest = new Query();
						partRequest.open(context);
						partRequest.setVaultPattern(importQueryVaults);
						partRequest.setBusinessObjectType(typeData._MatrixTypeName);
						partRequest.setWhereExpression(queryObject.toString());
						partRequest.setExpandType(true);

						StringList selects = new StringList();
						selects.add("physicalid");
						QueryIterator iter = partRequest.getIterator(context, selects, (short) 30, new StringList(),false);

						String root = null;
						String relTypeName = null;
						String relDescription = null;

						String composeePhysicalid = null;
						String relationshipPhysicalid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
						String relationshipLogicalid  = relationshipPhysicalid;
						String relationshipMajorid    = relationshipPhysicalid;

						// Force writting of the relation PLMID
						importEntry.setCompositionRelPID(relationshipPhysicalid);
						importEntry.setCompositionRelLID(relationshipLogicalid);
						importEntry.setCompositionRelMID(relationshipMajorid);

						String cons_RelationshipType = IPLMDicoServices.isAKindOf(_context, plmid.getTypeName(),"PLMCORE/PLMPort")	? "VPLMrel/PLMPort/V_Owner" : "VPLMrel/PLMConnection/V_Owner";
						importEntry.setCompositionRelType(cons_RelationshipType);

						// Find Port or Connection Owner
						ArrayList attValue = attributeIndexAccess.getAttributeValue(3);
						String CatalogOPID = null;

						// The owner PLMID at index 3 must be present exactly once, and its
						// physical id becomes the composer. Otherwise the entry aborts with
						// PLM_NotRetrievedComponent, naming the composee in the detail.
						if (null != attValue && attValue.size() == 1) {
							CatalogOPID = ((PLMID) attValue.get(0)).getPid();
						} else {
							ArrayList	listMsgArgs = new ArrayList();
							String 		sErrorDetail = new String("Owner of composee " + plmid.toPLMQLFormat() + " not found");
							_ErrorManager.internalPostFatalError("PLM_NotRetrievedComponent", 
									"PLMServerActionErrors",
									listMsgArgs,
									sErrorDetail);
							throw new VPLMAbortException();
						}

						// When there is no last version, a non-overridden version id is replaced
						// by a new random one and the object is created as a plain composee. An
						// overridden version id creates it as a revision that carries that id.
						if (!iter.hasNext()) {
							if (!bIsOverridden) {
								composeePhysicalid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(); 
								ComposeeParameters composeeParameters =  new ComposeeParameters(root, relTypeName, relDescription,
										plmid.getPid(), plmid.getLid(), plmid.getMid(), composeePhysicalid, atbList, intfList);
								composeeParameters.setCompRelationPhysicalId(relationshipPhysicalid); 
								composeeParameters.setCompRelationLogicalId(relationshipLogicalid);
								composeeParameters.setCompRelationMajorId(relationshipMajorid); 
								business.createAsComposee(_context, policyLabel, cons_RelationshipType, CatalogOPID, composeeParameters);
							} else {
								ComposeeParameters composeeParameters =  new ComposeeParameters(root, relTypeName, relDescription,
										plmid.getPid(), plmid.getLid(), plmid.getMid(), versionid, atbList, intfList);
								composeeParameters.setIsRevision(true);
								composeeParameters.setCompRelationPhysicalId(relationshipPhysicalid); 
								composeeParameters.setCompRelationLogicalId(relationshipLogicalid);
								composeeParameters.setCompRelationMajorId(relationshipMajorid); 
								business.createAsComposee(_context, policyLabel, cons_RelationshipType, CatalogOPID, composeeParameters);
							}
						} else {
							// a last version already exists: create as revision
							if (!bIsOverridden) {
								// With a last version already present, creation is always as a
								// revision, using a new random version id unless the message
								// overrode it.
								composeePhysicalid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(); 
							} else {
								composeePhysicalid = versionid;
							}
							ComposeeParameters composeeParameters =  new ComposeeParameters(root, relTypeName, relDescription,	plmid.getPid(), plmid.getLid(), plmid.getMid(), composeePhysicalid, atbList, intfList);
							composeeParameters.setIsRevision(true);
							composeeParameters.setCompRelationPhysicalId(relationshipPhysicalid); 
							composeeParameters.setCompRelationLogicalId(relationshipLogicalid);
							composeeParameters.setCompRelationMajorId(relationshipMajorid); 
							business.createAsComposee(_context, policyLabel, cons_RelationshipType, CatalogOPID, composeeParameters);
						}
						iter.close();
					} else { 
						// Plain types are created as a revision of the version id with the integer
						// orders, the policy, check-in on create and an empty interface list.
						business.createAsRevision(context, policyLabel, null, atbList, null, null, plmid.getPid(), plmid.getLid(), plmid.getMid(), versionid, iMajor, iMinor, checkinOnCreate, intfList);
					}
				}
			} catch (MatrixException mtxe) {
				// A MatrixException saying that a business object with this versionid already
				// exists becomes PLM_VersionOrderAlreadyExists, with the raw text as detail. Any
				// other creation error propagates unchanged.
				String err_msg = mtxe.getMessage();
				if ((err_msg != null) && (err_msg.indexOf("Business object with versionid") != -1) && (err_msg.indexOf("already exists") != -1)) {
					List listMsgArgs = new ArrayList();

					_ErrorManager.internalPostFatalError("PLM_VersionOrderAlreadyExists",
							"PLMServerActionErrors",
							listMsgArgs ,
							err_msg);
					throw new VPLMAbortException();
				} else {
					throw mtxe;
				}
			}
			// The new object id is cached under the PLMID, as on update and delete, so later steps
			// can resolve the PLMID from plmidCache.
			String objectID = business.getObjectId();
			plmidCache.put(plmid, objectID);
		}

		// set the update stamp if available in the message
		if (operation == 1 || operation == 2) {
			// The stamp at index 47 is applied only when it is exactly 32 characters long. An
			// absent, null or differently sized value, or an index raising
			// ArrayIndexOutOfBoundsException, leaves the stored stamp as it is.
			String updateStamp = null;
			try {
				ArrayList stampValues = attributeIndexAccess.getAttributeValue(47);
				if (null != stampValues) {
					Object oValue = stampValues.get(0);
					if (null != oValue) {
						updateStamp = (String) oValue;
					}
				}
			} catch (ArrayIndexOutOfBoundsException aex) {
				// no CEStamp
			}
			if ((updateStamp != null) && (updateStamp.length() == 32)){
				business.setUpdateStamp(context, updateStamp);
			}
		}

		return business;
	}
	
	/**
	 * Builds a parameterised "add connection" command: $1 is the relation type, $2 the from object
	 * or else fromrel, $3 the to object or else torel, and $4 and $5 the physical and logical ids.
	 * For example, a from object and a to relation give "add connection $1 from $2 torel $3
	 * physicalid $4 logicalid $5".
	 */
	private Relationship getERRelInMQL(Context context, ImportEntry importEntry, TypeData typeData, PLMID plmid) throws MatrixException 
	{
		RelationshipType type = new RelationshipType(typeData._MatrixTypeName);
		StringBuilder cmdToExecute = new StringBuilder();
		List params = new ArrayList();
		cmdToExecute.append("add connection $1");
		params.add(type.getName());
		String fromObjectID = importEntry.getConnect("from");
		String fromRelID    = importEntry.getConnect("fromrel");
		String toObjectID   = importEntry.getConnect("to");
		String toRelID      = importEntry.getConnect("torel");

		// connect from an object, otherwise from a relationship
		if (fromObjectID != null) {
			cmdToExecute.append(" from $2");
			params.add(fromObjectID);
		}
		else {
			cmdToExecute.append(" fromrel $2");
			params.add(fromRelID);
		}

		// connect to an object, otherwise to a relationship
		if (toObjectID != null) {
			cmdToExecute.append(" to $3");
			params.add(toObjectID);
		}
		else {
			cmdToExecute.append(" torel $3");
			params.add(toRelID);
		}
		
		cmdToExecute.append(" physicalid $4");
		cmdToExecute.append(" logicalid $5");
		params.add(plmid.getPid());
		params.add(plmid.getLid());
		
		MQLCommand mql = new MQLCommand();
		mql.open(context);
		_logger.debug("processRelCreationInMQL: Creating rel-to-rel connection {}", plmid.getPid());

		// On success the relationship is addressed by the PLMID's physical id. A failure with
		// error text throws that text, and a failure without any text returns null.
		Relationship result = null;
		if (mql.executeCommand(context,cmdToExecute.toString(),params)) {
			result = new Relationship(plmid.getPid());
		}else if(mql.getError().length() != 0) {
			throw new MatrixException(mql.getError().trim());
		}

		mql.close(context);
		return result;
	}
	
	/**
	 * Used when both ends are object ids. It connects from to to with the relation type, the
	 * repoprivilegeitf interface and RepoPrivilege "0", passing the PLMID's three ids to the new
	 * relationship.
	 */
	private Relationship getERRelInADK(Context context, String fromObjectID, String toObjectID, TypeData typeData, PLMID plmid) throws MatrixException 
	{
		BusinessObject from = new BusinessObject(fromObjectID);
		BusinessObject to = new BusinessObject(toObjectID);
		RelationshipType type = new RelationshipType(typeData._MatrixTypeName);
		
		BusinessInterfaceList interfaceList = new BusinessInterfaceList();
		Vault vaultPLM = new Vault("");
		_logger.debug("[getRel] Vault for CBP entensions is {}", vaultPLM);
		interfaceList.addElement(new BusinessInterface("repoprivilegeitf", vaultPLM));
		AttributeList atbList = new AttributeList();
		atbList.addElement(new Attribute(new AttributeType("RepoPrivilege"), "0"));
		
		return from.connect(context, null, type, true, to, interfaceList, atbList, null, null, null, plmid.getPid(), plmid.getLid(), plmid.getMid());

	}
	
	/**
	 * Create or Update attributes on Relationship
	 */
	Relationship getRel(Context context , TypeData typeData ,  PLMAttributeIndexAccess attributeIndexAccess, int operation , ImportEntry importEntry) throws MatrixException, IOException
	{
		Relationship relation = null;

		// Type code 7 connects ends named in the entry's connect map ("from", "fromrel", "to",
		// "torel"), not ends taken from attribute indexes.
		boolean relationToRelationFlag = typeData._type == 7;

		ArrayList plmidList = attributeIndexAccess.getAttributeValue(1);

		if (plmidList.size() != 1) {

		}

		PLMID plmid = (PLMID) plmidList.get(0);
		PLMMatrixCoreServices.validateWritability(context, plmid);

		switch (operation)
		{		
		case 1 : 
			// The MQL command is used when either end lacks an object id, so that fromrel or torel
			// applies. When both ends are objects, the connect call is used instead.
			if (relationToRelationFlag) {
				String fromObjectID = importEntry.getConnect("from");
				String toObjectID   = importEntry.getConnect("to");
				if (fromObjectID == null || toObjectID == null)
					relation = getERRelInMQL(context, importEntry, typeData, plmid);
				else
					relation = getERRelInADK(context, fromObjectID, toObjectID, typeData, plmid);
			}
			else {
				// Other relation types need the from PLMID at index 3 and the to PLMID at index 4.
				// A missing from list aborts with PLM_MissingOwnerObject.
				PLMID from = null;
				PLMID to = null;
				ArrayList attrList = attributeIndexAccess.getAttributeValue(3);
				if (null != attrList) {
					from = (PLMID) attrList.get(0);

					attrList = attributeIndexAccess.getAttributeValue(4);
					to = (PLMID) attrList.get(0);

					String stamp =null;

					try {
						ArrayList stampsVal = attributeIndexAccess.getAttributeValue(47);
						if (null != stampsVal) {
							Object oAttrVal = stampsVal.get(0);
							if (null != oAttrVal) {
								stamp = (String) oAttrVal;
							}
						}
					} catch (ArrayIndexOutOfBoundsException arrAOOBEx) {

					}

					// A change-log index is set from the entry's event ID before the instance is
					// created and cleared after the stamp is set. fixup runs on the created
					// instance before the relationship is reloaded by PLMID.
					_ChangeLogForTriggerServices.setChangeLogIndexIfAnySplitOrReplace(importEntry.getEventID());

					AttributeList atl = new AttributeList();
					ArrayList extArgs = new ArrayList<String>(0);

					createInstanceForImport (context, typeData._MatrixTypeName, plmid, from, to, atl, null, null, stamp, extArgs).fixup(context);

					relation = (Relationship) PLMMatrixCoreServices.newMatrixObject(context, plmid);

					// As for objects, only a 32-character stamp is applied to the new
					// relationship.
					if ((stamp != null) && (stamp.length() == 32)) {
						relation.setUpdateStamp(context, stamp);
					}
					_ChangeLogForTriggerServices.cleanChangeLogIndex();
				} // from == null --> No Owner Object
				else {
					_ErrorManager.PostFatalError("PLM_MissingOwnerObject",
							"PLMServerActionErrors",
							null);
					throw new VPLMAbortException();
				}
			}
			break;

		case 3 :
		case 2 : 
			// Update and delete only load the existing relationship. Its changes come from the
			// setters in importPLMData and are committed by executeOperation.
			relation = (Relationship) PLMMatrixCoreServices.newMatrixObject(context, plmid);
			break;

		}

		return relation;
	}

	/**
	 * Depending on operation, perform updates or removals.
	 * @param context
	 * @param business, may be null 
	 * @param relation, may be null
	 * @param typeData
	 * @param operation 1 create, 2 update, 3 delete
	 * @throws MatrixException
	 */
	void executeOperation(Context context, BusinessObject business, Relationship relation, TypeData typeData, int operation, boolean isCompo4LF) throws MatrixException
	{	
		// Create and update both commit the accumulated changes with update, and delete removes
		// the object. business takes precedence, and relation is used only when business is null,
		// so one of the two must be non-null.
		switch (operation) {
		case 1 :
			if (business != null) {
				business.update(context);
			} 
			else {
				relation.update(context);
			}
			break;
		case 2 :
			if (business != null) {
				business.update(context);
			} else {
				relation.update(context);
			}
			break;
		case 3 :
			if (business != null) {
				business.remove(context);
			}
			else {
				relation.remove(context);
			}
		}
	}

	/**
	 * @param entity_type
	 * @return true if type is relation
	 */
	boolean isMappedOnRelation(Context context , String entity_type)
	{
		// Name prefixes decide first: "Class/" means an object and "RelationClass/" means a
		// relation. Only other names go through the dictionary type's entity mapping.
		if (entity_type.startsWith("Class/")) {
			return false; 
		}

		if (entity_type.startsWith("RelationClass/")) {
			return true;
		}

		IVPLMCoreDictionaryType dType  = PLMDicoServices.PLMType2dicoType(context, entity_type);
		Mapping_VPLM_ENTITY mapping_VPLM_ENTITY = (Mapping_VPLM_ENTITY) mapping.getEntityMapping(context, dType);

		// pattern 2 is a relation mapping
		return mapping_VPLM_ENTITY.getPattern(context) == 2;
	}

	/**
	 * Set attributes on the business object or the relationship
	 * @param context
	 * @param business, may be null 
	 * @param relation, may be null
	 * @param typeData
	 * @param attributes extension names
	 * @param attributeIndexAccess
	 * @param operation 1 create, 2 update, 3 delete
	 * @throws MatrixException
	 * @throws IOException
	 */
	void setAttributes(Context context, BusinessObject business, Relationship relation, TypeData typeData, List attributes, PLMAttributeIndexAccess attributeIndexAccess, int operation) throws MatrixException , IOException
	{
		if (operation == 3) {
			return;
		}

		AttributeList atl =  new AttributeList();
		PLMID plmid = null;
		ArrayList attrDefs = null;
		ArrayList attrVals = null;
		// Objects first take the description from index 40, then merge the lists at indexes 2 and
		// 20 with 2 first; relations merge them with 20 first. addAll appends to the list returned
		// for the first index, so definitions and values stay aligned by position.
		if (business != null) { // This is a BusinessObject

			ArrayList arylatestDescription = attributeIndexAccess.getAttributeValue(40);
			if (arylatestDescription != null) {
				String strDescription = null;
				strDescription = (String) arylatestDescription.get(0);
				business.setDescription(context, strDescription);
			}
			attrDefs = attributeIndexAccess.getAttributeDefinition(2);
			attrVals = attributeIndexAccess.getAttributeValue(2);

			ArrayList attrDefs2 = attributeIndexAccess.getAttributeDefinition(20);
			ArrayList attrVals2 = attributeIndexAccess.getAttributeValue(20);
			if (attrDefs2 != null) {
				if (attrDefs != null) {
					attrDefs.addAll(attrDefs2);
				} else {
					attrDefs = attrDefs2;
				}
				if (attrVals != null) {
					attrVals.addAll(attrVals2);
				} else {
					attrVals = attrVals2;
				}
			}
		}  else { // Relation
			attrDefs = attributeIndexAccess.getAttributeDefinition(20);
			attrVals = attributeIndexAccess.getAttributeValue(20);

			ArrayList attrDefs2 = attributeIndexAccess.getAttributeDefinition(2);
			ArrayList attrVals2 = attributeIndexAccess.getAttributeValue(2);

			if (attrDefs2 != null) {
				if (attrDefs != null) {
					attrDefs.addAll(attrDefs2);
				} else {
					attrDefs = attrDefs2;
				}
				if (attrVals != null) {
					attrVals.addAll(attrVals2);
				} else {
					attrVals = attrVals2;
				}
			}
		}

		ArrayList extensions = new ArrayList();

		// With no definitions at either index, the method returns before any write, so not even an
		// empty attribute list is sent.
		if (attrDefs == null)
			return;
		for (int i = 0; i < attrDefs.size(); i++) {
			PLMAttribute ta = (PLMAttribute) attrDefs.get(i);

			// Version id, orders, interface, originated and modified are skipped. The orders and
			// version id are set at creation, and the two dates by setC_created and setC_modified.
			if ("versionid".equals(ta.getMxName())
					||"majororder".equals(ta.getMxName())|| "minororder".equals(ta.getMxName())) {
				continue;
			}
			if ("interface".equals(ta.getMxName())){
				continue;
			}
			if ("originated".equals(ta.getMxName())){
				continue;
			}
			if ("modified".equals(ta.getMxName())){
				continue;
			}
			boolean isMultiValued = false;
			// Each attribute is looked up on the dictionary type and, failing that, in each listed
			// extension in order; the first extension that declares it decides whether it is
			// multi-valued. A listed extension unknown to the dictionary throws, and an attribute
			// found nowhere is written as single-valued.
			IPLMDictionaryAttributeAdapter attribute = typeData._DictionaryType.getAttribute(context, ta.getName());
			if (null == attribute) {
				/*
				 * un attribut peut être contenu dans une extension
				 */

				for (int index_extension = 0; index_extension < attributes.size(); index_extension ++) {
					String extensionName = (String) attributes.get(index_extension);
					IPLMDictionaryExtensionAdapter extension = IPLMDicoServices.PLMType2DicoExtensionType(context, extensionName);
					if (null == extension) {
						throw new MatrixException("Extension " + extensionName + " is not declared in dictionary");
					}
					attribute = extension.getAttribute(context, ta.getName());
					if (null != attribute) {
						isMultiValued = attribute.isMultiValuated(this._context);
						break;
					}
				}
			} else {
				isMultiValued = attribute.isMultiValuated(this._context);
			}
			
			if (null != attribute) {
				extensions.add(attribute);
			}
			// Multi-valued values are a List converted into an M1 StringList. Date primitives (36)
			// are epoch seconds formatted for writing, for example "86400" is 2 January 1970 UTC,
			// and a null date writes an empty string. All other values are written as strings.
			if (isMultiValued) {
				StringList values = plmqlValueList2M1ValueList(ta, (List) attrVals.get(i));
				atl.addElement(new Attribute(new AttributeType(ta.getMxName()), (StringList) values));
			}
			else {
				if (ta.getPrimitive() == 36) // date
				{
					String dateInSeconds = (String)attrVals.get(i);

					if(null != dateInSeconds) {
						Date date = new Date(1000L * Long.parseLong(dateInSeconds));
						atl.addElement(new Attribute(new AttributeType(ta.getMxName()), GetDefaultDateFormatForWrite().format(date)));
					}
					else {
						// if dateInSeconds is null :
						// set the date to empty (otherwise the date would be invalid)
						atl.addElement(new Attribute(new AttributeType(ta.getMxName()), ""));
					}
				} else {
					atl.addElement(new Attribute(new AttributeType(ta.getMxName()), (String) attrVals.get(i)));
				}
			}
		}
		if (operation == 1) {
			plmid = (PLMID) attributeIndexAccess.getAttributeValue(1).get(0);
		}
		// Every collected value goes in one setAttributeValues call, on the object or, when
		// business is null, on the relation.
		if (business != null) {
			business.setAttributeValues(context, atl);
		}
		else {
			relation.setAttributeValues(context, atl);
		}
	}

	/**
	 * Set 'C_created' attribute
	 * 
	 */
	void setC_created(Context context, BusinessObject business, Relationship relation, PLMAttributeIndexAccess attributeIndexAccess, int operation) throws MatrixException
	{
		// do nothing if no relation and no business
		if ((operation == 3) || ((business == null) && (relation == null))) {
			return;
		}
		// The target is addressed as "bus" with the object id, or as "connection" with the
		// relationship name.
		String busOrConnection = (business != null) ? "bus" : "connection";
		String BoOrRel = (business != null) ? business.getObjectId() : relation.getName();

		StringBuilder cmdToExecute = null;

		ArrayList attrDefs = attributeIndexAccess.getAttributeDefinition(10);
		ArrayList attrVals = attributeIndexAccess.getAttributeValue(10);

		if ((null == attrDefs) || (attrDefs.size() < 1)) {
			return;}

		// Only the first value at index 10 is used, as epoch seconds. For example, "0" writes the
		// epoch in the default write format as the originated date, and a null value makes
		// Long.parseLong throw. Any MQL error text raises a MatrixException.
		String dateInSeconds = (String) attrVals.get(0);

		cmdToExecute = new StringBuilder();
		cmdToExecute.append("mod");
		cmdToExecute.append(" ");
		cmdToExecute.append(busOrConnection);
		cmdToExecute.append(" ");
		cmdToExecute.append(BoOrRel);

		cmdToExecute.append(" originated ");
		cmdToExecute.append("\"");
		Date dateO = new Date(1000L * Long.parseLong(dateInSeconds));
		cmdToExecute.append(GetDefaultDateFormatForWrite().format(dateO));
		cmdToExecute.append("\"");

		// execute the modification of attribute C_created
		MQLCommand mql = new MQLCommand();
		mql.open(context);	
		mql.executeCommand(context, cmdToExecute.toString());
		if (mql.getError().length() !=0) {
			throw new MatrixException(mql.getError().trim());
		}
		mql.close(context);
	}

	/**
	 * Set 'C_modified' attribute
	 * 
	 */
	void setC_modified(Context context, BusinessObject business, Relationship relation, PLMAttributeIndexAccess attributeIndexAccess, int operation) throws MatrixException
	{
		// we have to write the attribute C_modified value only in case of update operation or creation
		// in case of delete operation, ignore this attribute only
		// do nothing if no relation and no business

		if ((operation == 3) || (business == null && relation == null)) {
			return;}

		// Same MQL pattern as setC_created, using the "modified" keyword and the first value at
		// index 11.
		String busOrConnection = (business != null) ? "bus" : "connection";
		String BoOrRel = (business != null) ? business.getObjectId() : relation.getName();

		StringBuilder cmdToExecute = null;

		ArrayList attrDefs = attributeIndexAccess.getAttributeDefinition(11);
		ArrayList attrVals = attributeIndexAccess.getAttributeValue(11);

		if ( (null == attrDefs) || (attrDefs.size() < 1)) {
			return;}

		String dateInSeconds = (String) attrVals.get(0);
		cmdToExecute = new StringBuilder();
		cmdToExecute.append("mod");
		cmdToExecute.append(" ");
		cmdToExecute.append(busOrConnection);
		cmdToExecute.append(" ");
		cmdToExecute.append(BoOrRel);

		cmdToExecute.append(" modified ");
		cmdToExecute.append("\"");
		Date dateM = new Date(1000L * Long.parseLong(dateInSeconds));
		cmdToExecute.append(GetDefaultDateFormatForWrite().format(dateM));
		cmdToExecute.append("\"");

		MQLCommand mql = new MQLCommand();
		mql.open(context);	
		mql.executeCommand(context, cmdToExecute.toString());
		if (mql.getError().length() !=0) {
			throw new MatrixException(mql.getError().trim());
		}
		mql.close(context);
	}

	/**
	 * To remove deleted extensions and add new (present in the message) extensions 
	 * Map values: 1 add, 2 modify, 3 remove
	 *
	 */
	void setExtensions(Context context, BusinessObject business, Relationship relation, List<String> extensionNames, int operation) throws MatrixException
	{
		// in case of delete operation, do nothing.
		// this method should not manage the removing of all extensions in case of operation deletion

		if (operation == 3) {
			return;
		}

		// Each listed PLM extension is mapped to its M1 interface name and marked 1. Names without
		// a mapping are dropped, and duplicates keep their first entry.
		HashMap<String, Integer> mapOfExtensions = new HashMap<String, Integer>();

		if (null != extensionNames) {
			Iterator<String> itrExtNames = extensionNames.iterator();
			while (itrExtNames.hasNext()) {
				String PLMExtName = itrExtNames.next();
				String MxExtName = IPLMDicoServices.PLMExt2M1Itf(context, PLMExtName);
				if (null != MxExtName && !MxExtName.isEmpty()) {
					if (!mapOfExtensions.containsKey(MxExtName)) {
						mapOfExtensions.put(MxExtName,IntUtils.valueOf(1));
					}
				}
			}
		}

		// On update, every interface already on the object is marked 2 when it is listed and 3
		// when it is not. An update therefore removes each existing interface missing from the
		// message, while a creation only adds interfaces.
		if (operation == 2) {
			if (business != null){
				BusinessInterfaceList interfaceList = business.getBusinessInterfaces(context);

				if (interfaceList != null) {
					for (int i = 0; i < interfaceList.size(); i++) {
						BusinessInterface iif = (BusinessInterface) interfaceList.get(i);
						String ExtName = iif.getName();
						if (mapOfExtensions.containsKey(ExtName)) {
							mapOfExtensions.put(ExtName, IntUtils.valueOf(2));
						} else {
							mapOfExtensions.put(ExtName, IntUtils.valueOf(3));
						}
					}
				}
			} else if (relation != null) {
				Map map = (Map) relation.getBusinessInterfaces(context, true).stream().collect(Collectors.toMap(ErrorObject::getName, Function.identity()));

				for (String extName : (Set<String>) map.keySet()) {
					if (mapOfExtensions.containsKey(extName)) {
						mapOfExtensions.put(extName, IntUtils.valueOf(2));
					} else {
						mapOfExtensions.put(extName, IntUtils.valueOf(3));
					}
				}
			}
		}

		Map.Entry<String,Integer> NameExt = null;
		Iterator<Map.Entry<String, Integer>> itrMapExt = mapOfExtensions.entrySet().iterator();

		BusinessInterface iinterface = null;
		Vault vaultPLM = new Vault("");
		_logger.debug("[setExtensions] Vault for entensions is {}", vaultPLM);
		// Entries marked 1 are added and entries marked 3 removed, on the object or else on the
		// relation, while entries marked 2 are left as they are. Interfaces are built with an
		// empty vault name.
		while (itrMapExt.hasNext()) {
			NameExt = (Map.Entry<String, Integer>) itrMapExt.next();
			if ((null != NameExt) && (NameExt.getValue() == IntUtils.valueOf(1))) {
				// the nameExt key in this hashMap is the extension to add
				iinterface = new BusinessInterface(NameExt.getKey(),vaultPLM);

				if (business != null) {
					business.addBusinessInterface(context, iinterface);
				} else if (relation != null) {
					relation.addBusinessInterface(context, iinterface);
				}
				continue;
			}

			if ((null != NameExt) && (NameExt.getValue() == IntUtils.valueOf(3))) {
				// the nameExt key in this hashMap is the extension to remove
				iinterface = new BusinessInterface(NameExt.getKey(),vaultPLM);

				if (business != null) {
					business.removeBusinessInterface(context, iinterface);
				} else if (relation != null) {
					relation.removeBusinessInterface(context, iinterface);
				}
				continue;
			}

			// Modification of existing extensions will be ignored
		}
	}


	/**
	 * New Typing Feature
	 * To remove deleted extensions and add new (present in the message) extensions 
	 * Map values: 1 add, 2 modify, 3 remove
	 *
	 */
	void setExtensionsInNewTypingMode(Context context, BusinessObject business, Relationship relation, int operation, List<String> listOfExtToAdd, List<String> listOfExtToDel, String keepClauseStatus) throws MatrixException
	{
		// in case of delete operation, do nothing.
		// this method should not manage the removing of all extensions in case of operation deletion

		if (operation == 3) {
			return;
		}

		// A null keep clause status leaves extensions untouched. importPLMData calls this method
		// only with a non-empty status.
		if( null == keepClauseStatus ) {
			return;
		}

		// Additions (1) and requested removals (3) are kept in separate maps, both keyed by M1
		// interface name, with unmapped names dropped. On creation only the additions map is
		// applied.
		HashMap<String, Integer> mapOfExtensions = new HashMap<String, Integer>();

		Iterator<String> itrExtNames = null;

		if ( null != listOfExtToAdd ) {
			itrExtNames = listOfExtToAdd.iterator();

			while (itrExtNames.hasNext()) {
				String PLMExtName = itrExtNames.next();
				String MxExtName = IPLMDicoServices.PLMExt2M1Itf(context, PLMExtName);

				if (null != MxExtName && !MxExtName.isEmpty()) {
					if (!mapOfExtensions.containsKey(MxExtName)) {
						mapOfExtensions.put(MxExtName,IntUtils.valueOf(1));
					}
				}
			}
		}

		HashMap<String, Integer> mapOfExtensionsToRemove = new HashMap<String, Integer>();

		if ( null != listOfExtToDel ) {
			itrExtNames = listOfExtToDel.iterator();

			while (itrExtNames.hasNext()) {
				String PLMExtName = itrExtNames.next();
				String MxExtName = IPLMDicoServices.PLMExt2M1Itf(context, PLMExtName);

				if (null != MxExtName && !MxExtName.isEmpty()) {
					if (!mapOfExtensionsToRemove.containsKey(MxExtName)) {
						mapOfExtensionsToRemove.put(MxExtName,IntUtils.valueOf(3));
					}
				}
			}
		}

		if (operation == 2) {
			if (business != null) {
				// For each existing interface on update: a name in both lists throws, a name
				// listed for update becomes 2, and a name listed for removal becomes 3. For any
				// other interface known to the dictionary, CUSTO removes OOTB and specialization
				// interfaces, DS removes customer and deployment ones, NONE removes all, and ALL
				// keeps all.
				BusinessInterfaceList interfaceList = business.getBusinessInterfaces(context);
				for (int i = 0; i < interfaceList.size(); i++) {
					BusinessInterface iif = (BusinessInterface) interfaceList.get(i);
					String ExtName = iif.getName();

					if ((mapOfExtensions.containsKey(ExtName)) && (mapOfExtensionsToRemove.containsKey(ExtName))) {
						throw new MatrixException("Junction between in the updated and removed lists.");
					}

					if (mapOfExtensions.containsKey(ExtName)){
						mapOfExtensions.put(ExtName, IntUtils.valueOf(2));
					}
					else {
						if (mapOfExtensionsToRemove.containsKey(ExtName)) {
							mapOfExtensions.put(ExtName, IntUtils.valueOf(3));
						}
						else {
							IPLMDictionaryExtensionAdapter extension = IPLMDicoServices.PLMType2DicoExtensionType(context, ExtName);
							if (null == extension) {
								continue;
							}
							else {
								if ( keepClauseStatus.equalsIgnoreCase("CUSTO") ) {
									if( extension.isOOTBInterface( context, ExtName ) || extension.isSpecializationInterface( context, ExtName ) ) {
										mapOfExtensions.put(ExtName, IntUtils.valueOf(3));
									}
								}

								if ( keepClauseStatus.equalsIgnoreCase("DS") ) {
									if( extension.isCustomerInterface( context, ExtName ) || extension.isDeploymentInterface( context, ExtName ) ) {
										mapOfExtensions.put(ExtName, IntUtils.valueOf(3));
									}
								}

								if ( keepClauseStatus.equalsIgnoreCase("NONE") ) {
									mapOfExtensions.put(ExtName, IntUtils.valueOf(3));
								}

								if ( keepClauseStatus.equalsIgnoreCase("ALL") ) {
									// === Do nothing here ... ===
								}
							}
						}
					}
				}
			} else if (relation != null) {
				// Relations follow the same rules, reading their interface names through
				// getBusinessInterfaces with true. A removal listed for an interface that is not
				// on the object has no effect, since only existing interfaces enter the action
				// map.
				Map map = (Map) relation.getBusinessInterfaces(context, true).stream().collect(Collectors.toMap(ErrorObject::getName, Function.identity()));

				for (String ExtName : (Set<String>) map.keySet()) {
					if ((mapOfExtensions.containsKey(ExtName)) && (mapOfExtensionsToRemove.containsKey(ExtName))) {
						throw new MatrixException("Junction between in the updated and removed lists.");
					}

					if (mapOfExtensions.containsKey(ExtName)) {
						mapOfExtensions.put(ExtName, IntUtils.valueOf(2));
					} else {
						if (mapOfExtensionsToRemove.containsKey(ExtName)) {
							mapOfExtensions.put(ExtName, IntUtils.valueOf(3));
						}
						else {
							IPLMDictionaryExtensionAdapter extension = IPLMDicoServices.PLMType2DicoExtensionType(context, ExtName);
							if (null == extension) {
								continue;
							}
							else {
								if ( keepClauseStatus.equalsIgnoreCase("CUSTO") ) {
									if( extension.isOOTBInterface( context, ExtName ) || extension.isSpecializationInterface( context, ExtName ) ) {
										mapOfExtensions.put(ExtName, IntUtils.valueOf(3));
									}
								}

								if ( keepClauseStatus.equalsIgnoreCase("DS") ) {
									if( extension.isCustomerInterface( context, ExtName ) || extension.isDeploymentInterface( context, ExtName ) ) {
										mapOfExtensions.put(ExtName, IntUtils.valueOf(3));
									}
								}

								if ( keepClauseStatus.equalsIgnoreCase("NONE") ) {
									mapOfExtensions.put(ExtName, IntUtils.valueOf(3));
								}

								if ( keepClauseStatus.equalsIgnoreCase("ALL") ) {
									// === Do nothing here ... ===
								}
							}
						}
					}

				}
			}
		}

		Map.Entry<String,Integer> NameExt = null;
		Iterator<Map.Entry<String, Integer>> itrMapExt = mapOfExtensions.entrySet().iterator();

		BusinessInterface iinterface = null;
		Vault vaultPLM = new Vault("");
		_logger.debug("[setExtensionsInNewTypingMode] Vault for entensions is {}", vaultPLM);
		// Applies the merged map exactly as setExtensions does: 1 adds the interface, 3 removes it
		// and 2 leaves it as it is.
		while (itrMapExt.hasNext()) {
			NameExt = (Map.Entry<String, Integer>) itrMapExt.next();

			if ((null != NameExt) && (NameExt.getValue() == IntUtils.valueOf(1))) {
				// the nameExt key in this hashMap is the extension to add
				iinterface = new BusinessInterface(NameExt.getKey(),vaultPLM);

				if (business != null) {
					business.addBusinessInterface(context, iinterface);
				} else if (relation != null) {
					relation.addBusinessInterface(context, iinterface);
				}
				continue;
			}

			if ((null != NameExt) && (NameExt.getValue() == IntUtils.valueOf(3))) {
				// the nameExt key in this hashMap is the extension to remove
				iinterface = new BusinessInterface(NameExt.getKey(),vaultPLM);

				if (business != null) {
					business.removeBusinessInterface(context, iinterface);
				} else if (relation != null) {
					relation.removeBusinessInterface(context, iinterface);
				}

				continue;
			}
		}
	}


	/**
	 * Set SRs
	 * 
	 */
	void setSRs(Context context, BusinessObject business, Relationship relation, PLMAttributeIndexAccess attributeIndexAccess, int operation) throws MatrixException
	{
		// do nothing for delete operation
		if (operation == 3) {
			return;
		}

		// Exactly one definition at index 5 is needed. Its multi-value is logged against the PLMID
		// with addToSRLog, then updateSRs is called with false and the business object, which is
		// null for relations.
		ArrayList attrDefinitions = attributeIndexAccess.getAttributeDefinition(5);
		ArrayList attrValues = attributeIndexAccess.getAttributeValue(5);

		if ( (attrDefinitions == null) || (attrDefinitions.size() !=1)) {
			return;}

		// compute PLMID
		PLMID plmid = (PLMID) attributeIndexAccess.getAttributeValue(1).get(0);
		addToSRLog(plmid, (PLMAttribute) attrDefinitions.get(0), (MultiValueAttribute) attrValues.get(0));
		updateSRs(false, business);
	}


	/**
	 * Set stream descriptors
	 * 
	 */
	void setSDs(Context context, BusinessObject business, Relationship relation, PLMAttributeIndexAccess attributeIndexAccess, int operation, boolean logicalId) throws MatrixException
	{
		// do nothing for delete operation
		if (operation == 3) {
			return;
		}

		ArrayList attrDefinitions = attributeIndexAccess.getAttributeDefinition(6);
		ArrayList attrValues = attributeIndexAccess.getAttributeValue(6);

		// Exactly one definition at index 6 is needed.
		if ( (attrDefinitions == null) || (attrDefinitions.size() !=1)) {
			return;}


		// A single value that is an empty multi-value becomes a new empty StreamDescriptorList
		// built from its func, and a non-empty one is cast to StreamDescriptorList. In any other
		// case the list stays null.
		StreamDescriptorList streamDescList = null;

		if (attrValues.size() == 1)
		{
			MultiValueAttribute mva = (MultiValueAttribute) attrValues.get(0);

			if ((null != mva) && (mva.size() == 0)) {
				streamDescList = new StreamDescriptorList (mva.getFunc());
			}

			if ((null != mva) && (mva.size() != 0)) {
				streamDescList = (StreamDescriptorList) mva; 
			}
		}

		PLMAttribute attr = (PLMAttribute) attrDefinitions.get(0);
		// --- update operation
		if (operation == 2)
		{
			// On update the descriptor attributes are computed into a fresh list, with IOException
			// rewrapped as MatrixException. They are written to the object only when logicalId is
			// false.
			AttributeList attrList = new AttributeList();
			PLMID plmid = (PLMID) attributeIndexAccess.getAttributeValue(1).get(0);
			try {
				updateStreamDescAttribute(business, plmid, attrList, attr, streamDescList,logicalId);
			} catch (IOException e) {
				_logger.throwing(e);
				throw new MatrixException(e);
			}
			if (!logicalId) {
				business.setAttributeValues(context, attrList);
			}

		}
		// --- creation operation
		else { 
			// On creation without logicalId the descriptor attributes are built and written to the
			// object. With logicalId they go through internalCreateStreamDescAttribute instead.
			if (attr != null)
			{
				PLMID plmid = (PLMID) attributeIndexAccess.getAttributeValue(1).get(0);
				AttributeList attrList = new AttributeList();
				if (!logicalId) {
					createStreamDescAttribute(plmid, attr, streamDescList, attrList);
					business.setAttributeValues(context, attrList);
				} else {
					internalCreateStreamDescAttribute (plmid, streamDescList);
				}

			}
		}
	}

	/**
	 * Computes owner, organization and project of the imported object
	 * @param operation 1 create, 2 update, 3 delete
	 * @param attributeIndexAccess
	 * @param userLogin
	 * @param orgName
	 * @param prjName
	 * @param plmid
	 * @param typeData
	 * @param ownershipData 
	 * @throws MatrixException 
	 * @throws IOException 
	 */
	private void computeOwnership(int operation, PLMAttributeIndexAccess attributeIndexAccess, String userLogin, String orgName, String prjName ,PLMID plmid , TypeData typeData, String[] ownershipData, ImportEntry ime) throws MatrixException, IOException
	{
		String userID = null;
		String orgID = null;
		String prjID = null;

		// Nothing is computed on delete, so all three ownership slots stay null and no owner is
		// changed.
		if (operation != 3) {
			ArrayList attrUser = attributeIndexAccess.getAttributeDefinition(12);
			ArrayList valUser = attributeIndexAccess.getAttributeValue(12);

			String pAttrUser = null;
			String pattrOrg = null;
			String pAttrPrj = null;
			// An owner at index 12 must be non-empty and must come with organization (index 23)
			// and project (index 24) definitions. Otherwise a MatrixException is thrown with the
			// error key as its message.
			if ( attrUser != null && attrUser.size() == 1) {
				pAttrUser = (String) valUser.get(0);
				if (pAttrUser == null || pAttrUser.length() == 0) {
					throw new MatrixException("PLM_InvalidUser");
				}

				if (attributeIndexAccess.getAttributeDefinition(23) == null) {
					throw new MatrixException("PLM_IncompleteOwnership");
				} else {
					pattrOrg = (String) attributeIndexAccess.getAttributeValue(23).get(0);
				}

				if (attributeIndexAccess.getAttributeDefinition(24) == null ) {
					throw new MatrixException("PLM_IncompleteOwnership");
				} else {
					pAttrPrj = (String) attributeIndexAccess.getAttributeValue(24).get(0);
				}
			}

			// Creation uses the owner from the message or falls back to the login user. Update
			// sets the owner only when the message has one.
			POVComputingParams.Operation ope = POVComputingParams.Operation.IMPORT_CREATED;
			if (operation == 1) {
				if (pAttrUser !=null) {
					userID = pAttrUser;
				}	else {
					userID = userLogin;
				}
				ope = POVComputingParams.Operation.IMPORT_CREATED;
			}
			else if (operation == 2) {
				if (pAttrUser !=null) {
					userID = pAttrUser;
				}
				ope = POVComputingParams.Operation.IMPORT_UPDATED;
			}

			// computePOV fills strPolicy with the project at slot 0 and the organization at slot
			// 1, from the message values, the login names, the composer and the entry flags. They
			// land in ownershipData slots 2 and 1, and a null leaves that owner unchanged.
			String strPolicy[] = new String[2];
			String composerPID = getComposerPID(ime,attributeIndexAccess,typeData);
			POVComputingParams povParams = new POVComputingParams(plmid,typeData, composerPID,ime.is_initFromSelf() , ime.isRepRefOnceInstantiable(), pAttrPrj, pattrOrg, prjName, orgName);
			povParams.computePOV(_context,ope,strPolicy,_ErrorManager);

			prjID = (strPolicy[0]!=null) ? strPolicy[0] : null;
			orgID = (strPolicy[1]!=null) ? strPolicy[1] : null;

			ownershipData[0] = userID;
			ownershipData[1] = orgID;
			ownershipData[2] = prjID;
		}
	}

	private String getComposerPID (ImportEntry ime, PLMAttributeIndexAccess  attributeIndexAccess, TypeData  typeData )  {

		// Type code 1 uses only the entry's composer id. Type codes 2 and 3 use it too, and when
		// Composer_MAND_ForPortAndCnx is off they fall back to the single owner PLMID at index 3.
		// Every other type code uses only that index-3 fallback, and the result is null when
		// nothing applies.
		String composer = null; 
		if (typeData._type == 1) {
			String composerPID = ime.getComposerID();
			if( composerPID != null )
				composer = composerPID;
		}
		else if (typeData._type == 2 || typeData._type == 3 ) {
			if (ActiveFeatures.Composer_MAND_ForPortAndCnx) {
				String composerPID = ime.getComposerID();
				if (composerPID != null)
					composer = composerPID;
			} else {
				String composerPID = ime.getComposerID();
				if (composerPID != null)
					composer = composerPID;
				else {
					ArrayList attributeValue = attributeIndexAccess.getAttributeValue(3); 
					
					PLMID composerOID = null;
					if (null != attributeValue && attributeValue.size() == 1) {
						composerOID = (PLMID) attributeValue.get(0);
						if (composerOID != null)
							composer = composerOID.getPid();
					} 
				}
			}

		}
		else {
			ArrayList attributeValue = attributeIndexAccess.getAttributeValue(3); 

			PLMID composerOID = null;
			if (null != attributeValue && attributeValue.size() == 1) {
				composerOID = (PLMID) attributeValue.get(0);
				if (composerOID != null)
					composer = composerOID.getPid();
			} 
		}

		return composer;
	}

	/**
	 * Create or update POAttributes
	 * @throws IOException 
	 * @throws MatrixException 
	 */
	void setPOAttributes(Context context, BusinessObject business, Relationship relation, PLMID plmid, TypeData typeData, String userLogin, String prjName, String orgName, PLMAttributeIndexAccess attributeIndexAccess, int operation, ImportEntry ime) throws MatrixException, IOException
	{
		// Slots hold user, organization and project in that order. Each non-null slot is applied
		// on its own, through the object's owner setters or through setOwnership on the relation
		// with a single flag set.
		String[] ownershipData = new String[3];
		ownershipData[2] = null;
		ownershipData[1] = null;
		ownershipData[0] = null;
		computeOwnership(operation, attributeIndexAccess, userLogin, orgName, prjName, plmid, typeData, ownershipData, ime);

		if (business != null) {
			if (ownershipData[0] != null) {
				business.setOwner(ownershipData[0]);
			}
			if (ownershipData[1] != null) {
				business.setOrganizationOwner(context, ownershipData[1]);
			}
			if (ownershipData[2] != null) {
				business.setProjectOwner(context, ownershipData[2]);
			}
		} else {
			if (ownershipData[0] != null) {
				relation.setOwnership(context, true, false, false, ownershipData[0], null, null);
			}
			if (ownershipData[1] != null) {
				relation.setOwnership(context, false, true, false, null, ownershipData[1], null);
			}
			if (ownershipData[2] != null) {
				relation.setOwnership(context, false, false, true, null, null, ownershipData[2]);
			}
		}
	}

	/**
	 * Set Attributes to LifeCycle
	 *
	 */
	void setLifecycleAttributes(Context context, BusinessObject business, Relationship relation, TypeData typeData, PLMAttributeIndexAccess attributeIndexAccess, int operation) throws MatrixException
	{
		if (operation == 3) {
			return;
		}

		// Only type codes 0, 1 and 6 go further. Type code 6 skips the version flags and reaches
		// only the current-state step.
		if ((typeData._type != 6) && (typeData._type != 0) && (typeData._type != 1)) {
			return;
		}
		// V_isLastVersion & V_isLastMinorVersion
		if ((typeData._type == 0) || ((typeData._type == 1))) {

			// isLast defaults to TRUE, and a single value at index 16 replaces it. On update
			// without a value, set_V_isLastAtCreate keeps the stored flag untouched unless a later
			// version is found.
			String isLast = "TRUE";

			boolean set_V_isLastAtCreate = false;
			ArrayList attValue = attributeIndexAccess.getAttributeValue(16);
			if (null != attValue && attValue.size() == 1)
			{isLast = (String) attValue.get(0);}
			else {
				if (operation == 2) {
					if (null == attValue || attValue.size() == 0) {
						set_V_isLastAtCreate = true;
					}
				}
			}

			// search if Published attribute is present
			boolean bIsPublished = false;
			boolean bPublished = false;

			// Published is used only when there is exactly one value. Exactly "TRUE" publishes,
			// and any other text unpublishes.
			ArrayList published = attributeIndexAccess.getAttributeValue(54);
			if (published != null && published.size() == 1) {
				String publishedValue = (String) published.get(0);
				bPublished = (publishedValue.equals("TRUE")) ? true : false;
				bIsPublished = true;
			}

			// compute PLMID 
			PLMID plmid = (PLMID) attributeIndexAccess.getAttributeValue(1).get(0);
			String minororder = "0";
			String majororder = "0";

			// Attribute Last minor Version won't be set if it is not provided in the input

			String isLastMinor = "TRUE";
			boolean bIsLastMinorSet = false;
			String versionid = plmid.getPid();
			StringBuffer sbTmp = null;

			// The version id is overridden the same way as in getBo, by a non-empty value at index
			// 56.
			ArrayList versionIdOverridenList = attributeIndexAccess.getAttributeValue(56);
			if (null != versionIdOverridenList) {
				String pid = (String) versionIdOverridenList.get(0);
				if ((pid != null) && (pid.length() != 0)) {
					versionid = pid;
				}
			}

			ArrayList versionLst = attributeIndexAccess.getAttributeValue(52);
			if (null != versionLst && versionLst.size() == 1) {
				majororder = (String) versionLst.get(0);
			}

			versionLst = attributeIndexAccess.getAttributeValue(53);
			if (null != versionLst && versionLst.size() == 1) {
				minororder = (String) versionLst.get(0);
			}

			if (operation == 2) {
				// During update, the stored majororder / minororder are used
				StringList selects = new StringList();
				selects.add("minororder");
				selects.add("majororder");
				String objectId = business.getObjectId(context);

				BusinessObjectWithSelect instMBOLF = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new String[] {objectId}, selects).get(0);
				majororder = instMBOLF.getSelectData("majororder");					
				minororder =  instMBOLF.getSelectData("minororder");

			}

			// V_isLastMinorVersion is written only when it appears among the attributes at index
			// 2, and then with the value given there.
			ArrayList attrDefs = attributeIndexAccess.getAttributeDefinition(2);
			ArrayList attrVals = attributeIndexAccess.getAttributeValue(2);
			for (int i = 0; attrDefs != null && i < attrDefs.size(); i++) {
				String idxName = ((PLMAttribute) attrDefs.get(i)).getName();
				if (idxName.equals("V_isLastMinorVersion")) {
					bIsLastMinorSet = true;
					isLastMinor = (String) attrVals.get(i);
				}
			}

			// Checking Last Version: a later version makes this one not the last
			StringList selects = new StringList();
			 
			// A later version exists when, for the same version id, some object has a higher major
			// order, or has the same major id and a higher minor order. For example, at major "1"
			// minor "0", an object at major "2" makes isLast FALSE, and any hit also forces the
			// flag to be written on update.
			selects.add("majorid");
			 
			String objectId = business.getObjectId(context);
			 
			String majorPid = objectId;
			BusinessObjectWithSelect InstMBOLF = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new String[] {majorPid}, selects).get(0);
			String major_pid = InstMBOLF.getSelectData("majorid");
			sbTmp = new StringBuffer(" ( ( minororder > '" + whereLiteral(minororder) + "' AND majorid == '" + whereLiteral(major_pid) + "' ) OR majororder > '" + whereLiteral(majororder) + "' ) AND versionid == '" + whereLiteral(versionid) + "'");

			Query partRequest = new Query();
			partRequest.open(context);
			String importQueryVaults = ChooserServices.getQueryVaults(context, typeData._DictionaryType.getName(context));
			_logger.debug("[setLifeCycleAttributes] Query vaults for type {} are {}", typeData._DictionaryType.getName(context), importQueryVaults);
			partRequest.setVaultPattern(importQueryVaults);
			partRequest.setBusinessObjectType(typeData._MatrixTypeName);
			partRequest.setWhereExpression(sbTmp.toString());  
			partRequest.setExpandType(true);
			QueryIterator iter = partRequest.getIterator(context, selects, (short) 30, new StringList(),false);
			boolean bExist = iter.hasNext();

			if (bExist) {
				set_V_isLastAtCreate = false;
				isLast = "FALSE";
			}
			iter.close();

			// Publishing runs first through "mod bus <id> published;" or "!published;", and MQL
			// error text raises a MatrixException. The flags then go in one setAttributeValues
			// call.
			if (business != null) {
				// execute the modification of attribute V_isLastVersion
				AttributeList atbList = new AttributeList();
				if (set_V_isLastAtCreate == false) {
					atbList.addElement(new Attribute(new AttributeType("PLMReference.V_isLastVersion"), isLast));
				}

				if (bIsLastMinorSet == true) {					
					atbList.addElement(new Attribute(new AttributeType("PLMReference.V_isLastMinorVersion"), isLastMinor));
				}

				if (bIsPublished) {
					MQLCommand mql = new MQLCommand();

					StringBuffer sbPublish = new StringBuffer("mod bus ");
					sbPublish.append(business.getObjectId(context));
					sbPublish.append(" ");

					if (bPublished == false) {
						sbPublish.append("!");
					}
					sbPublish.append("published;");
					mql.executeCommand(context, sbPublish.toString());
					if (mql.getError().length() != 0) {
						throw new MatrixException(mql.getError().trim());
					}
				}
				// execute the modification of the attributes
				business.setAttributeValues(context, atbList);
			}
		}

		// The current state at index 13 is applied with current when exactly one value exists.
		// This runs for type code 6 as well, but never for relations.
		ArrayList listCurrent = attributeIndexAccess.getAttributeValue(13);
		String value = null;
		if (listCurrent != null && listCurrent.size() == 1)
		{value = (String) listCurrent.get(0);}

		if (business != null && value!= null) {
			business.current(context, value);
		}
	} 

	/**
	 * Create or update RepoPrivilege attribute
	 * @throws IOException 
	 * @throws MatrixException 
	 */
	void setRepoPrivilege(Context context, BusinessObject business, Relationship relation, String repoPrivilege, int operation, boolean logicalId) throws MatrixException, IOException
	{
		if (operation == 3) {
			return;
		}

		// Only creation writes RepoPrivilege, and a missing value defaults to "1". Both logicalId
		// branches write the same attribute.
		if (operation == 1) {
			// if no rep-privilege in input create a normal 'full-edit" privelege
			if (repoPrivilege == null) {
				repoPrivilege="1";
			}

			AttributeList attrlst = new AttributeList();
			if (logicalId) {
				attrlst.addElement(new Attribute(new AttributeType("RepoPrivilege"), repoPrivilege));
			} else {
				attrlst.addElement(new Attribute(new AttributeType("RepoPrivilege"), repoPrivilege));
			}

			if (business != null) {
				business.setAttributeValues(context, attrlst);
			} else {
				relation.setAttributeValues(context, attrlst);
			}
		}
	}

	/**
	 * DETACH message from business view
	 * 
	 * @throws IOException 
	 * 
	 */
	public void detach(Context context, PLMDataSetSaveWriter inWriter, String typeName, PLMID plmid) throws MatrixException, IOException
	{
		// Type codes 6 and 7 are detached with logicalId true, which skips the instance and
		// composee count check.
		TypeData typeData = computeTypeData(typeName);
		detach(context, inWriter, typeData, plmid, typeData._type == 6  || typeData._type == 7 );	
	}

	private void detach(Context context, PLMDataSetSaveWriter inWriter, TypeData typeData, PLMID plmid, boolean logicalId) throws MatrixException, IOException {
		PLMSecurityManager pm = new PLMSecurityManager(context);
		pm.pushUserAgentContext();

		// A PLMID with no object id is ignored: nothing is removed and no record is written.
		try {
			// do nothing if PLMID is unknown
			if ( PLMMatrixCoreServices.getOid(context, plmid) != null) {

				// compute the associated MatrixObject
				ErrorObject matrixObject = PLMMatrixCoreServices.newMatrixObject(context, plmid);

				List instancesDAL = null;
				List composeeDAL  = null;

				if (! logicalId) {
					// Multi component rules
					// Check if the matrixObject has multiple Instances of Multiple Compose
					if ( "PLMCoreReference".equals(typeData._PLMCoreType.getCoreType(context)) || "PLMCoreRepReference".equals(typeData._PLMCoreType.getCoreType(context))) {
						instancesDAL = PLMMatrixCoreServices.getInstances (context, (BusinessObject) matrixObject);
						composeeDAL  = PLMMatrixCoreServices.getAggregatedObjects (context, (BusinessObject) matrixObject);
					}
				}

				int isntNbr = (instancesDAL != null) ? instancesDAL.size () : 0;
				int cmpNbr  = (composeeDAL != null) ? composeeDAL.size () : 0;


				// For PLMCoreReference and PLMCoreRepReference cores, any existing instance or
				// aggregated object posts PLM_Detach_MultipleComponentDetachError before
				// detach_nopropagate is called.
				if ((isntNbr > 0) || (cmpNbr > 0))
				{
					_ErrorManager.PostFatalError(  "PLM_Detach_MultipleComponentDetachError",
							"PLM_Detach_MultipleComponentDetachError",
							null);
				}

				detach_nopropagate (context, inWriter, matrixObject, plmid);
			} 

		} catch (MatrixException mtxe) {
			throw mtxe;
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			pm.popUserAgentContext();
		}	
	}

	void detach_nopropagate (Context context, PLMDataSetSaveWriter inWriter, ErrorObject matrixObject, PLMID plmid) throws IOException, MatrixException
	{

		// The object is opened, a "Detach" record is opened, and the object is removed only when
		// isRepoPrivilegeFullEdit returns false. A true result keeps the object and posts
		// PLM_Detach_NotDetachableBecauseOfRepoPrivilege, and the record is closed in finally even
		// if removal fails.
		boolean isRelation = matrixObject instanceof Relationship;
		boolean isComposeeRepCannotDetach = false;

		try {
			// open the record in order to be able to write the messages
			if (isRelation) { 

				((Relationship) matrixObject).open(context);
				inWriter.openRecordForWrite(plmid, "Detach");

				StringBuffer stringBufferToReason = new StringBuffer();
				isComposeeRepCannotDetach = RelationshipEditabilityServices.isRepoPrivilegeFullEdit(context, (Relationship) matrixObject, plmid.getTypeName(), stringBufferToReason);
				if (isComposeeRepCannotDetach == false) {
					((Relationship) matrixObject).remove(context);
				}
				((Relationship) matrixObject).close(context);
			} 
			else {
				((BusinessObject) matrixObject).open(context);
				inWriter.openRecordForWrite(plmid,  "Detach");

				StringBuffer stringBufferToReason = new StringBuffer();

				isComposeeRepCannotDetach = BusinessObjectEditabilityServices.isRepoPrivilegeFullEdit(context, (BusinessObject) matrixObject, plmid.getTypeName(), stringBufferToReason);
				if (isComposeeRepCannotDetach == false) {
					((BusinessObject) matrixObject).remove(context); 
				}
				((BusinessObject) matrixObject).close(context);
			}

			if(isComposeeRepCannotDetach)
				_ErrorManager.PostFatalError(
						"PLM_Detach_NotDetachableBecauseOfRepoPrivilege",
						"PLMServerActionErrors",
						null);

		} catch (MatrixException mtxe) {
			throw mtxe;
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			inWriter.closeRecord();
		}
	}

	public void changeRepoPrivilege(Context context, PLMDataSetSaveWriter inWriter , String typeName, PLMID plmid, String repoPrivilege) throws MatrixException, IOException
	{
		// Type codes 6 and 7 have their PLMID completed with logical ids through a one-element
		// list before the private overload runs.
		TypeData typeData = computeTypeData(typeName);
		boolean logicalId = typeData._type == 6  || typeData._type == 7;
		PLMID   logIdPlmid  = null;

		if (logicalId) {
			ArrayList plmidList = new ArrayList();
			plmidList.add(plmid);
			PLMID.completeLogicalIds(context, plmidList);

			if (plmidList.size() != 1) {

			}
			logIdPlmid = (PLMID) plmidList.get(0);
		} else {
			logIdPlmid = plmid;
		}


		changeRepoPrivilege(context, inWriter, typeData, logIdPlmid, repoPrivilege, logicalId);
	}


	private void changeRepoPrivilege(Context context, PLMDataSetSaveWriter inWriter , TypeData typeData, PLMID plmid, String repoPrivilege, boolean logicalId) throws MatrixException, IOException
	{
		// Under the user-agent context this opens a "ChangeRepoPrivilege" record, loads the object
		// and checks whether it is reserved; a reserved object posts PLM_LockedComponent with the
		// reason text. The value is written as given with no default, and closing the record and
		// popping the context happen in finally.
		PLMSecurityManager pm = new PLMSecurityManager(context);
		pm.pushUserAgentContext();
		try {
			// open the record in order to be able to write the messages
			inWriter.openRecordForWrite(plmid, "ChangeRepoPrivilege");

			// compute the associated matrix object
			ErrorObject errorObject = PLMMatrixCoreServices.newMatrixObject(context, plmid);

			boolean isRelation = (errorObject instanceof Relationship);

			// is the object not reserved by someone
			boolean reserved = false;
			errorObject.open(context);

			StringBuffer stringBufferToReason = new StringBuffer();
			if (isRelation) {
				reserved=RelationshipEditabilityServices.isReserved(context,
						(Relationship) errorObject,
						stringBufferToReason); 
			}
			else {
				reserved=BusinessObjectEditabilityServices.isReserved(context,
						(BusinessObject) errorObject,
						stringBufferToReason); 
			}

			if (reserved) {
				List listMsgArgs = new ArrayList(1);
				listMsgArgs.add(stringBufferToReason.toString());
				_ErrorManager.PostFatalError("PLM_LockedComponent", "PLMServerActionErrors",listMsgArgs);			
			}

			AttributeList attrlst = new AttributeList();
			if (logicalId) {
				addRepoPrivilegeItf(context,errorObject);
				attrlst.addElement(new Attribute(new AttributeType("RepoPrivilege"), repoPrivilege));
			} else {
				attrlst.addElement(new Attribute(new AttributeType("RepoPrivilege"), repoPrivilege));
			}

			if (isRelation) {
				((Relationship) errorObject).setAttributeValues(context, attrlst);
			}
			else {
				((BusinessObject) errorObject).setAttributeValues(context, attrlst);
			}

			((ErrorObject) errorObject).close(context);
		} catch (MatrixException mtxe) {
			throw mtxe;
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			inWriter.closeRecord();
			pm.popUserAgentContext();
		}

		return; 
	}

	private void addRepoPrivilegeItf(Context context ,ErrorObject errorObject) throws MatrixException
	{
		// Objects scan their interfaces by name, while relations build a map of names. In both
		// cases repoprivilegeitf is added with an empty vault name only when missing, so repeated
		// calls add it once.
		if (!(errorObject instanceof Relationship)) {
			BusinessObject business = (BusinessObject) errorObject;

			// is repoprivilegeitf interface present
			boolean found = false;
			for (Iterator itInterfaces = business.getBusinessInterfaces(context, true).iterator(); itInterfaces.hasNext();)
			{
				BusinessInterface xinterface = (BusinessInterface) itInterfaces.next();
				if (xinterface.getName().equals("repoprivilegeitf")) {
					found = true;
					break;}
			};

			// no rep privilege interface : adding the interface
			if (!found) {
			    Vault vaultPLM = new Vault("");
			    _logger.debug("[addRepoPrivilegeItf] Vaults for extensions are {}", vaultPLM);
			    business.addBusinessInterface(context, new BusinessInterface("repoprivilegeitf", vaultPLM));
			}
		} else {
			Relationship relation = (Relationship) errorObject;

			Map businessInterfaces = (Map) relation.getBusinessInterfaces(context, true).stream().collect(Collectors.toMap(ErrorObject::getName, Function.identity()));
			// is repoprivilegeitf interface present
			boolean found = businessInterfaces.containsKey("repoprivilegeitf");

			// no rep privilege interface : adding the interface
			if (!found) {
				Vault vaultPLM = new Vault("");
			    _logger.debug("[addRepoPrivilegeItf] Vaults for extensions are {}", vaultPLM);
				relation.addBusinessInterface(context, new BusinessInterface("repoprivilegeitf", vaultPLM));
			}
		}
		return;
	}

	// -----------------------------------------------
	// -----------------  IMPORT BO USING EKL --------------   
	// -----------------------------------------------
	/**
	 * This method permits to make the checks steps for the current message
	 *
	 * @param context, Context
	 * @param inWriter, PLMDataSetSaveWriter, 
	 * @param plmqlEntriesVector, List
	 *
	 * return True for validation step success
	 * @throws IOException 
	 * @throws MatrixException 
	 */
	public boolean preCheckCRUDEntries (Context context , PLMDataSetSaveWriter inWriter, List plmqlEntriesVector) throws MatrixException, IOException
	{
		// The loop stops at the first failure because its condition checks is_success. Hints
		// create, update and delete are turned into created, updated and deleted, the words
		// computeOperation accepts.
		boolean is_success = true;

		Iterator<PLMQLEntry> plmid_Iter = plmqlEntriesVector.iterator();

		while (plmid_Iter.hasNext() && is_success)
		{		
			PLMQLEntry PLMQLEntry = plmid_Iter.next();
			String strContext      = "import";
			String strHint         = PLMQLEntry.getHint();

			// replace the hint word by its past participle
			if ("create".equalsIgnoreCase(strHint)) {
				strHint = "created";
			} else if ("update".equalsIgnoreCase(strHint)) {
				strHint = "updated";
			} else if ("delete".equalsIgnoreCase(strHint)) {
				strHint = "deleted";
			}

			/**
			 * Message reject when PLMID attributes are not present in the Input Message
			 */
			PLMID plmId = PLMQLEntry.getPLMID();
			if( null == plmId){
				String strMessage   = "Input error : Attribute 'PLMID' was not found in PLMQL message.";

				_logger.error(strMessage);
				_ErrorManager.PostGlobalError(strMessage);

				is_success = false;
				continue;
			}

			// An entry without a PLMID posts a global error and ends the loop. Only entries for
			// which isM1mapped is true run openings, and no pre-check opening for "import" and the
			// hint means nothing to check. Any exception is posted into a fresh record for the
			// entry, the transaction is aborted and the loop stops.
			if (isM1mapped(plmId))
			{
				String opening = OpeningsServices.getPreCheckOpening(strContext,strHint);

				// if no pre-checks required,  continue to next cycle
				if( null == opening)
					continue;

				try
				{
					OpeningsParam openingsParam = new OpeningsParam(getBRServices(),strHint,opening,context,PLMQLEntry,_ErrorManager,inWriter);

					// set the activity name if needed
					setPolicyOnEKLParam(context,openingsParam, PLMQLEntry, false);

					// execute the opening (or the list of openings)
					is_success = OpeningsServices.validationStep(openingsParam);	
				} catch (Exception ex) {
					inWriter.openRecordForWrite(PLMQLEntry.getPLMID(), strHint);
					_ErrorManager.PostFatalError(ex);
					inWriter.closeRecord();

					is_success = false;
					_ErrorManager.abortTransaction();
				}
			}
		}

		return is_success;
	}	

	/**	  
	 * This method permits to make the Check steps for the current message
	 *
	 * @param context, Context
	 * @param inWriter, PLMDataSetSaveWriter, 
	 * @param plmqlEntriesVector, List
	 *
	 * return True for validation step success
	 * @throws IOException 
	 * @throws MatrixException 
	 */
	public boolean postCheckCRUDEntries (Context context , PLMDataSetSaveWriter inWriter, List plmqlEntriesVector) throws MatrixException, IOException
	{
		// Same flow as preCheckCRUDEntries but with the post-check opening. An entry's PLMID goes
		// straight to isM1mapped, without the missing-PLMID global error.
		boolean is_success = true;

		Iterator<PLMQLEntry> plmid_Iter = plmqlEntriesVector.iterator();

		while (plmid_Iter.hasNext() && is_success)
		{		
			PLMQLEntry PLMQLEntry = plmid_Iter.next();
			String strContext      = "import";
			String strHint         = PLMQLEntry.getHint();

			// replace the hint word by its past participle
			if ("create".equalsIgnoreCase(strHint)) {
				strHint = "created";
			} else if ("update".equalsIgnoreCase(strHint)) {
				strHint = "updated";
			} else if ("delete".equalsIgnoreCase(strHint)) {
				strHint = "deleted";
			}

			if (isM1mapped(PLMQLEntry.getPLMID()))
			{
				String opening = OpeningsServices.getPostCheckOpening(strContext,strHint);

				// if no post-checks required,  continue to next cycle
				if( null == opening)
					continue;

				try
				{
					OpeningsParam openingsParam = new OpeningsParam(getBRServices(),strHint,opening,context,PLMQLEntry,_ErrorManager,inWriter);

					// set the activity name if needed
					setPolicyOnEKLParam(context,openingsParam, PLMQLEntry, false);

					// execute the opening (or the list of openings)
					is_success = OpeningsServices.validationStep(openingsParam);	
				} catch (Exception ex) {
					inWriter.openRecordForWrite(PLMQLEntry.getPLMID(), strHint);
					_ErrorManager.PostFatalError(ex);
					inWriter.closeRecord();

					is_success = false;
					_ErrorManager.abortTransaction();
				}
			}
		}

		return is_success;
	}	

	  
	/**	  
	 * This method permits to make the actions steps for the current message
	 *
	 * @param context, Context
	 * @param inWriter, PLMDataSetSaveWriter, 
	 * @param plmqlEntriesVector, List
	 *
	 * return True for action step success
	 * @throws IOException 
	 * @throws MatrixException 
	 */
	public boolean actionCRUDEntries (Context context , PLMDataSetSaveWriter inWriter, List plmqlEntriesVector) throws MatrixException, IOException
	{
		// Same loop with the action opening and actionStep, and the parameters also carry the CE
		// stamp as text. Failures are written with openRecordUpdateForWrite and closeRecordUpdate
		// instead of a new record.
		boolean is_success = true;

		Iterator<PLMQLEntry> plmid_Iter = plmqlEntriesVector.iterator();

		while (plmid_Iter.hasNext() && is_success)
		{		
			PLMQLEntry PLMQLEntry = plmid_Iter.next();
			String strContext      = "import";
			String strHint         = PLMQLEntry.getHint();

			// replace the hint word by its past participle
			if ("create".equalsIgnoreCase(strHint)) {
				strHint = "created";
			} else if ("update".equalsIgnoreCase(strHint)) {
				strHint = "updated";
			} else if ("delete".equalsIgnoreCase(strHint)) {
				strHint = "deleted";
			}

			if (isM1mapped(PLMQLEntry.getPLMID()))	
			{
				String opening = OpeningsServices.getActionOpening(strContext,strHint);

				// if no action required,  continue to next cycle
				if( null == opening)
					continue;

				try
				{
					OpeningsParam openingsParam = new OpeningsParam(getBRServices(),strHint,opening,context,PLMQLEntry,_ErrorManager,inWriter,CEStampWriter.toString(getCEStamp()));

					// set the activity name if needed
					setPolicyOnEKLParam(context,openingsParam, PLMQLEntry, false);

					// execute the opening (or the list of openings)
					is_success = OpeningsServices.actionStep(openingsParam);	
				} catch (Exception ex) {
					inWriter.openRecordUpdateForWrite(PLMQLEntry.getPLMID());
					_ErrorManager.PostFatalError(ex);
					inWriter.closeRecordUpdate ();

					is_success = false;
					_ErrorManager.abortTransaction();
				}
			}
		}

		return is_success;
	}


	@Override
	public boolean preProcess(Context context , PLMDataSetSaveWriter inWriter, List plmqlEntriesVector) throws MatrixException, IOException
	{
		// Pre-checks run first. The configuration internal BL pre-process runs only after all of
		// them pass and when isCfgInternalBL_ON is set.
		boolean result = preCheckCRUDEntries (context , inWriter, plmqlEntriesVector);
		if (result){
			if (ActiveFeatures.isCfgInternalBL_ON) {
				result = ExternalServices.executeCfgInternalBLPreProcess (context, inWriter, _ErrorManager, plmqlEntriesVector);
			}
		}
		return result;

	}

	@Override
	public boolean postProcess(Context context , PLMDataSetSaveWriter inWriter, List plmqlEntriesVector) throws MatrixException, IOException{
		// Actions run first, then post-checks, then the configuration internal BL post-process.
		// Each later step runs only when every earlier one returned true, and the last only when
		// isCfgInternalBL_ON is set.
		boolean result = actionCRUDEntries  (context , inWriter, plmqlEntriesVector);
		if (result){
			result = postCheckCRUDEntries (context , inWriter, plmqlEntriesVector);
			if(result){
				if(ActiveFeatures.isCfgInternalBL_ON){
					result = ExternalServices.executeCfgInternalBLPostProcess(context, inWriter, _ErrorManager, plmqlEntriesVector);
				}
			}
		}
		return result;
	}

}
