/*
 * Collects the errors and warnings raised while a PLMQL command runs and writes them through a
 * PLMDataSetWriter. Record-level problems are written at once as local reports inside the record
 * currently open on the writer. Those, together with global-only postings, feed a single global
 * status, which flushErrorLog writes as the closing global report before it closes the writer. The
 * global status ranks FATAL over LIMITED over WARNING, and a FAILED global status sets the abort
 * flag that callers read through isTransactionAborted. Exceptions are mapped onto catalog error
 * codes by matching their message text. Name clashes are tracked in a type/name/revision map, and
 * processDuplicateName later queries the database in chunks to flag the clashing records.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.plmsecurity.util.ProbeBeginEnd;
import com.lanvebex.vplm.util.itf.CATIPLMStatistic;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.ExceptionTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.MDC;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 ** Gére les erreurs de PLMQL
 */
public class ErrorManager {

    /**
     * Set by writeError as soon as any local report has been written. processDuplicateName reads
     * it and posts a global system problem when a clash was flagged but no record ended up
     * carrying an error.
     */
    boolean _ErrorRecordWritten = false;

    /**
     * Raised only by logUnicityConstraintViolation and read through
     * unicityConstraintViolationOccurs. When duplicate names are not checked, a true value makes
     * processDuplicateName run its database lookup.
     */
    boolean _DuplicateName = false;

    /**
     * Cette méthode signale un problème d'unicité de nom. 
     * Ceci n'a un interêt que si _tm.noCheckDuplicateNames() == true
     */
    public void logUnicityConstraintViolation() {
        // Besides raising the duplicate flag, this marks the transaction as aborted, so a name
        // clash ends the transaction even though no report is written here.
        _DuplicateName = true;
		abortTransaction();
    }

    /**
     * Dictionary used by logObjectName to decide whether a type's names take part in the
     * uniqueness tracking. A new one is obtained for each ErrorManager.
     */
    private final IPLMDictionaryCoreItf _dico = new IPLMDictionaryCoreFactory().getDictionary();

    /**
     * Shared logger. It records detected unicity violations and the failures that
     * securedPrintStatStatus swallows.
     */
    private static final XLogger _logger = XLoggerFactory.getXLogger(ErrorManager.class);

	/**
	 * Pattern matching plmids in error messages
	 * match : PLMIDv2(21eb5e3c39ad11dfe681f363022e1779,21eb5e3b39ad11dfe681f363022e1779,48A59F7C05030330110F9FDA000291B8,Person_006,ePerson)
	 */
	private static final Pattern PLMID_PATTERN = Pattern.compile("PLMIDv2\\((\\p{XDigit}{32}),(\\p{XDigit}{32}),(\\p{XDigit}{32}),([^,]+),[^,]+\\)");

	/**
	 * Number of errors to monitor
	 */
	private static int _MAX_MSG_MONITORING_ = 11;
	
	/**
	 * List of errors to monitor
	 */
	private List<String> _recordErrorReasonsForMonitoring = new ArrayList<String> (_MAX_MSG_MONITORING_);
	
	
	
	/**
	 * Created lazily by PostPCSInfo. It stays null when no PCS information was posted, and
	 * flushErrorLog then writes no PCS entry.
	 */
	Map _PCSInfo = null;

    /**
     * One posted error or warning, used both for the record buffer and for the global status.
     * _IsRecordError is true when the error also got a local report in a record, and false for
     * global-only postings. flushErrorLog writes the global diagnostic text and parameters only in
     * the false case.
     */
    public class ErrorData extends VPLMError {
		public final boolean _IsRecordError;

        ErrorData(String Status, String Severity, String Error, String ErrorCatalog, List Parameters, String DiagnosticDebug, boolean isRecordError) {
            super(Status, Severity, Error, ErrorCatalog, Parameters, DiagnosticDebug);
            _IsRecordError = isRecordError;
        }

		/**
		 * Lists every inherited field but leaves out _IsRecordError. getGlobalError returns this
		 * text for the current global error.
		 */
		@Override
		public String toString () {
			return "ErrorData [_Status="
			    + _Status
			    + ", _Severity="
			    + _Severity
			    + ", _Error="
			    + _Error
			    + ", _ErrorCatalog="
			    + _ErrorCatalog
			    + ", _Parameters="
			    + _Parameters
			    + ", _DiagnosticDebug="
			    + _DiagnosticDebug
			    + "]";
		}

    }

    /**
     * Error codes come with a matching _CATALOG_ constant that names the catalog holding their
     * message. updateGlobalStatus maps the PLMServerActionErrors catalog to status code 400 and
     * PLMServerGlobalErrors to 500.
     */
    public static final String _PLM_NOT_ENOUGH_MEMORY_ = "_PLM_NOT_ENOUGH_MEMORY_";

    public static final String _PLM_NOT_ENOUGH_MEMORY_CATALOG_ = "PLMServerGlobalErrors";

    public static final String _PLM_SiteOwnershipDenied_ = "PLM_SiteOwnershipDenied";

    public static final String _PLM_SiteOwnershipDenied_CATALOG_ = "PLMServerActionErrors";

    public static final String _PLM_CannotInitLifeCycleWithoutAttr_ = "PLM_CannotInitLifeCycleWithoutAttr";

    public static final String _PLM_CannotInitLifeCycleWithoutAttr_CATALOG_ = "PLMServerActionErrors";

    public static final String _MissingCEStamp_ = "MissingCEStamp";

    public static final String _MissingCEStamp_CATALOG_ = "PLMServerActionErrors";

    public static final String _PLM_MissingAction = "PLM_MissingAction";

    public static final String _PLM_MissingAction_CATALOG_ = "PLMServerActionErrors";

    public static final String PLM_SystemPbDueToAdmin = "PLM_SystemPbDueToAdmin";

    public static final String PLM_SystemPbDueToAdmin_CATALOG_ = "PLMServerGlobalErrors";

	public static final String _PLM_MissingMandAttrValue_ = "PLM_MissingMandAttrValue";

	public static final String _PLM_MissingMandAttrValue_CATALOG_ = "PLMServerActionErrors";

    public static final String _PLM_SystemPb_ = "PLM_SystemPb";

    public static final String _PLM_SystemPb_CATALOG_ = "PLMServerGlobalErrors";

    public static final String _OperationError_ = "OperationError";

    public static final String _OperationError_CATALOG_ = "PLMServerActionErrors";

    public static final String _VPMExpandLimitReached_ = "VPMExpandLimitReached";

    public static final String _VPMExpandUnsupportedOnCBPType_ = "VPMExpandUnsupportedOnCBPType";

    public static final String _FilteringError_ = "VPMFilteringError";

    public static final String _RepoError_ = "PLM_ChkEdit_NotEditableBecauseOfRepoPrivilege";
    
    public static final String _RepoError_CATALOG_ = "PLMServerActionErrors";

    public static final String _LocalRepoError_ = "PLM_Detach_NotDetachableBecauseOfRepoPrivilege";
    
    public static final String _LocalRepoError_CATALOG_ = "PLMServerActionErrors";

    public static final String _MultipleComponentDetachError_ = "PLM_Detach_MultipleComponentDetachError";
    
    public static final String _MultipleComponentDetachError_CATALOG_ = "PLM_Detach_MultipleComponentDetachError";

    public static final String _PLM_LOCKED_BY_CURRENT_USER_ = "PLM_LockedByCurrentUser";

    public static final String _PLM_LOCKED_BY_ANOTHER_USER_ = "PLM_LockedByAnotherUser";

    public static final String _PLM_NOT_LOCKED_OBJECT_ = "PLM_NotLockedObject";

    public static final String _PLM_LockedComponent_ = "PLM_LockedComponent";

    public static final String _PLM_LockedComponent_CATALOG_ = "PLMServerActionErrors";

    public static final String _PLM_SECURITY_DENIED_ = "PLM_SecurityDenied";

    public static final String _PLM_SECURITY_DENIED_WITH_PARAM_ = "PLM_SecurityDeniedWithParam";

    public static final String _PLM_NotRetrievedComponents_ = "PLM_NotRetrievedComponents";

    public static final String _PLM_NotRetrievedComponent_ = "PLM_NotRetrievedComponent";

	public static final String _PLM_NotRetrievedECA_ = "PLM_NotRetrievedECA";

    public static final String _PLM_InvalidVersionName_ = "PLM_InvalidVersionName";

	public static final String _MistmatchedCEStamp_ = "MistmatchedCEStamp";

	public static final String _MistmatchedCEStamp_CATALOG_ = "PLMServerActionErrors";

	public static final String _MaxArgumentLength_ = "PLM_MaxArgumentLength";

	public static final String _MaxArgumentLengthForIdSet_ = "PLM_MaxArgumentLengthForIdSet";

	public static final String _PLMServerActionErrors_CATALOG_ = "PLMServerActionErrors";

	public static final String _Identifiers_Already_Used_ = "PLM_IdentifiersAlreadyUsed";

	public static final String _Wrong_Input_Message_ = "WrongInputMessage";

	public static final String _Wrong_Input_Message_CATALOG_ = "PLMServerActionErrors";

	public static final String _ReadOnlyAttribute_ = "ReadOnlyAttribute";

	public static final String _CCInvalidPLMType_ = "InvalidPLMType";

	public static final String _CCInvalidPLMType_CATALOG_ = "PLMServerActionErrors";

	public static final String _CCAttributeNotFound_ = "AttributeNotSupported";

	public static final String _CCAttributeNotFound_CATALOG_ = "PLMServerActionErrors";

	public static final String _CCPLMTypeMultiValuated_ = "PLMTypeMultiValuated";

	public static final String _CCPLMTypeMultiValuated_CATALOG_ = "PLMServerActionErrors";

    public static final String PLM_DuplicatedPhysicalId = "PLM_DuplicatedPhysicalId";

    public static final String PLM_DuplicatedPhysicalId_CATALOG_ = "PLMServerGlobalErrors";

    public static final String PLM_DuplicatedMajorId = "PLM_DuplicatedMajorId";

    public static final String PLM_BadAttributeValue = "PLM_BadAttributeValue";

    public static final String PLM_BadAttributeValue_CATALOG_ = "PLMServerActionErrors";

	public static final String _PLM_InvalidExtension = "PLM_InvalidExtension";

	public static final String _PLM_InvalidExtension_CATALOG_ = "PLMServerActionErrors";

	public static final String _PLM_OBJECT_NOT_IN_CURRENT_WS_ = "PLM_ObjectNotInCurrentWorkspace";

	public static final String _PLM_OBJECT_NOT_IN_CURRENT_WS_CATALOG_ = "PLMServerActionErrors";

	public static final String _DWS_WORKSPACE_IN_USE_BY_ANOTHER_USER_ = "DWS_WorkspaceInUseByAnotherUser";

	public static final String _DWS_PARENT_WORKSPACE_IN_USE_BY_ANOTHER_USER_ = "DWS_ParentWorkspaceInUseByAnotherUser";

	public static final String _DWS_IN_USE_BY_ANOTHER_USER_CATALOG_ = "PLMServerActionErrors";

	public static final String _DWS_DELETE_WORKSPACE_NOT_EMPTY_ = "DWS_DeleteWorkspaceNotEmpty";

	public static final String _DWS_DELETE_WORKSPACE_NOT_EMPTY_CATALOG_ = "PLMServerActionErrors";

	public static final String _PLM_INVALID_SECURITY_LEVEL_ = "PLM_InvalidSecurityLevel";

	/**
	 * Déjà forké
	 */
	public static final String _OBJECT_IS_ALREADY_FORKED_ = "ObjectHasAlreadyBeenForked";

	/**
	 * Déjà forké
	 */
	public static final String _OBJECT_IS_ALREADY_FORKED_CATALOG_ = "PLMServerActionErrors";

	public static final String _SCOPE_IN_USE_BY_ANOTHER_USER_ = "ScopeInUseByAnotherUser";

	public static final String _SCOPE_IN_USE_BY_ANOTHER_USER_CATALOG_ = "PLMServerActionErrors";

	public static final String _FORK_Rule_RepReference_Not_InInput_ = "Rule_RepReferenceIsNotInInput";

	public static final String _FORK_Rule_RepReference_Not_InInput_CATALOG_ = "PLMServerActionErrors";

	public static final String _FORK_Rule_RepInstance_Not_InInput_ = "Rule_RepInstanceIsNotInInput";

	public static final String _FORK_Rule_RepInstance_Not_InInput_CATALOG_ = "PLMServerActionErrors";

	public static final String _FORK_Rule_Owner_Not_InSistership_ = "Rule_OwnerIsNotInSistership";

	public static final String _FORK_Rule_Owner_Not_InSistership_CATALOG_ = "PLMServerActionErrors";

    public static final String _DWS_OBJECT_IS_ALREADY_ATTACHED_ = "DWS_ObjectIsAlreadyAttachedInWorkspace";

	public static final String _DWS_OBJECT_IS_ALREADY_DELIVERED_ = "DWS_ObjectIsAlreadyAttachedInWorkspace";

	public static final String _DWS_OBJECT_IS_ALREADY_ATTACHED_CATALOG_ = "PLMServerActionErrors";

    public static final String _DWS_OBJECT_ALREADY_RESERVED_IN_PARENT_WS = "DWS_ObjectIsAlreadyReservedInParentWorkspaceByAnOtherWS";

    public static final String _DWS_OBJECT_ALREADY_RESERVED_IN_PARENT_WS_CATALOG_ = "PLMServerActionErrors";

    public static final String _DWS_OBJ_HAS_NO_ENTRY_IN_MAPPING_TABLE = "DWS_ObjectHasNoEntryInMappingTable";

    public static final String _DWS_OBJ_HAS_NO_ENTRY_IN_MAPPING_TABLE_CATALOG_ = "PLMServerActionErrors";

    public static final String _DWS_CAN_NOT_RETRIEVE_EQUIVALENT_OBJ_IN_PARENT_WS = "DWS_CanNotRetrieveEquivalentObjInParentWS";

    public static final String _DWS_CAN_NOT_RETRIEVE_EQUIVALENT_OBJ_IN_PARENT_WS_CATALOG_ = "PLMServerActionErrors";

    public static final String _DWS_EQUIVALENT_OBJ_DOES_NOT_EXIST_IN_PARENT_WS = "DWS_TheEquivalentObjDoesNotExistInParentWS";

    /**
     * This object is reserved locally, but the equivalent of this object does not exist in the parent workspace
     */
    public static final String _DWS_EQUIVALENT_OBJ_DOES_NOT_EXIST_IN_PARENT_WS_CATALOG_ = "PLMServerActionErrors";

	public static final String _DWS_OBJECT_RESERVED_EXCLUSIVELY_IN_CHILD_WS = "DWS_ObjectIsReservedExclusivelyInChildWS";

	public static final String _DWS_OBJECT_RESERVED_EXCLUSIVELY_IN_CHILD_WS_CATALOG_ = "PLMServerActionErrors";

	public static final String _DWS_OBJECT_NOT_RESERVED_IN_LOCAL_WS = "DWS_ObjectIsNotReservedLocally";

	public static final String _DWS_OBJECT_NOT_RESERVED_IN_LOCAL_WS_CATALOG_ = "PLMServerActionErrors";

	/**
	 * Workspace Identification missing
	 */
	public static final String _PLM_MISSING_WS_ID_ = "PLM_MissingWorkspaceIdentification";

	/**
	 * Workspace Identification missing
	 */
	public static final String _PLM_MISSING_WS_ID_CATALOG_ = "PLMServerActionErrors";

   	/**
    	 * Owner be in the workspace is a problem, because it is not allowed to change the owner of an object reserved in a WS if you use a child WS
 	 */
	public static final String _PLM_OWNER_NOT_IN_CURRENT_WS_ = "PLM_OwnerNotInCurrentWorkspace";

   	/**
    	 * Owner be in the workspace is a problem, because it is not allowed to change the owner of an object reserved in a WS if you use a child WS
 	 */
	public static final String _PLM_OWNER_NOT_IN_CURRENT_WS_CATALOG_ = "PLMServerActionErrors";

    	/**
    	 * Designer Work Space : Reference object not reserved in the workspace id.
 	 */
	public static final String _PLM_DWS_REF_NOT_FOUND_ = "PLM_ReferenceObjectNotFound";

	/**
    	 * Designer Work Space : Reference object not reserved in the workspace id.
 	 */
	public static final String _PLM_DWS_REF_NOT_FOUND_CATALOG_ = "PLMServerActionErrors";

    	/**
    	 * Designer Work Space : Workspace object doesnt exist in the database.
 	 */
	public static final String _PLM_DWS_WSP_NOT_FOUND_ = "PLM_DesignerWorkspaceObjectNotFound";

	/**
    	 * Designer Work Space : Workspace object doesnt exist in the database.
 	 */
	public static final String _PLM_DWS_WSP_NOT_FOUND_CATALOG_ = "PLMServerActionErrors";

   	/**
    	 * Designer Work Space : organizing or modifying a minor instead ot a major version not authorized.
 	 */
	public static final String _PLM_DWS_MINORVERSION_FORBIDDEN_ = "PLM_DesignerWorkspaceMinorVersionForbidden";

	/**
    	 * Designer Work Space : organizing or modifying a minor instead ot a major version not authorized.
 	 */
	public static final String _PLM_DWS_MINORVERSION_FORBIDDEN_CATALOG_ = "PLMServerActionErrors";

   	/**
    	 * Designer Work Space : Representation Reference / Referenced object output link will be lost during reroute
 	 */
	public static final String _PLM_DWS_SR_REROUTE_LINK_BROKEN_ = "PLM_DesignerWorkspaceLinkBrokenOnReroute";

	public static final String _PLM_DWS_WARNING_CATALOG_ = "PLMServerActionErrors";

	/**
    	 * Object instancied by the input object not in current workspace.
 	 */
	public static final String _PLM_INSTANCE_OF_OBJECT_NOT_IN_CURRENT_OR_PARENT_WS_ = "PLM_ObjectInstanciatedNotInCurrentOrParentWorkspace";

	/**
    	 * Object instancied by the input object not in current workspace.
 	 */
	public static final String _PLM_INSTANCE_OF_OBJECT_NOT_IN_CURRENT_OR_PARENT_WS_CATALOG_ = "PLMServerActionErrors";
	
	public static final String _EKL_RULE_VALIDATION_FAILED_ = "PLM_RuleValidationFailed";

	public static final String _EKL_RULE_VALIDATION_FAILED_CATALOG_ = "PLMServerActionErrors";
	
	public static final String _EKL_ACTIONRULE_EXECUTION_FAILED_ = "PLM_ActionRuleExecutionFailed";

	public static final String _EKL_RULE_EXECUTION_FAILED_ = "PLM_RuleExecutionFailed";

	public static final String _EKL_RULE_EXECUTION_FAILED_CATALOG_ = "PLMServerActionErrors";

    public static final String _PLM_VERSION_NOT_IN_POLICY_ = "PLM_VersionNotInPolicy";

    public static final String _PLM_VERSION_NOT_IN_POLICY_CATALOG_ = "PLMServerActionErrors";

    public static final String _PLM_SNAPSHOT_CREATION_FAILED_ = "PLM_SnapshotCreationFailed";

    public static final String _PLM_CORRECTION_WRONG_TYPE_ = "PLM_CorrectionWrongType";

    public static final String _PLM_CORRECTION_ERRORS_CATALOG_ = "PLMServerActionErrors";
    
    public static final String _PLM_CORRECTION_INVALID_ACTION_ = "PLM_CorrectionInvalidAction";

    public static final String _PLM_INCOMPLETE_OWNERSHIP_ = "PLM_IncompleteOwnership";

    public static final String _PLM_INVALID_USER_ = "PLM_InvalidUser";

    public static final String _PLM_INVALID_MATURITY_ = "PLM_InvalidMaturity";

	public static final String _PLM_IMPORT_EMPTY_NAME_CATALOG_ = "PLMServerActionErrors";
	
	public static final String _PLM_IMPORT_EMPTY_NAME_ = "PLM_ImportEmptyName";

	public static final String _PLM_TYPE_UNKNOWN_IN_MAPPING_CATALOG_ = "PLMServerActionErrors";

	public static final String _PLM_TYPE_UNKNOWN_IN_MAPPING_ = "PLM_TypeUnknownInMapping";
	
	public static final String _PLM_VERSION_INCONSISTENCY_CATALOG_ = "PLMServerActionErrors";

	public static final String _PLM_VERSION_INCONSISTENCY_ = "PLM_VersionInconsistency";
	
	public static final String _PLM_MISSING_OWNER_OBJECT_ = "PLM_MissingOwnerObject";

	public static final String _PLM_MISSING_INSTANCEOF_OBJECT_ = "PLM_MissingInstanceOfObject";
	
	public static final String _PLM_NotExistingPolicy_ = "PLM_NotExistingPolicy";

	public static final String _PLM_InvalidPolicy_ = "PLM_InvalidPolicy";
	
	public static final String _CfgErrDWS_Catalog = "PLMServerActionErrors";

	public static final String _CfgErrDWS_MissingInstanceSynchronize = "DWS_MissingInstanceSynchronize";

	public static final String _CfgErrDWS_InstanceNotConfiguredSynchronize = "DWS_InstanceNotConfiguredSynchronize";

	public static final String _CfgErrDWS_MissingEffectivitySynchronize = "DWS_MissingEffectivitySynchronize";

	public static final String _CfgErrDWS_AlreadyConfiguredInstanceSynchronize = "DWS_AlreadyConfiguredInstanceSynchronize";

	public static final String _CfgErrDWS_ConfiguredReferenceWithoutContextSynchronize = "DWS_ConfiguredReferenceWithoutContextSynchronize";

	public static final String _CfgErrDWS_MissingConfiguredReferenceSynchronize = "DWS_MissingConfiguredReferenceSynchronize";	 

	public static final String _CfgErrDWS_NotConfiguredReferenceSynchronize = "DWS_NotConfiguredReferenceSynchronize";

	public static final String _CfgErrDWS_MissingInstanceDeliver = "DWS_MissingInstanceDeliver";

	public static final String _CfgErrDWS_InstanceNotConfiguredDeliver = "DWS_InstanceNotConfiguredDeliver";

	public static final String _CfgErrDWS_MissingEffectivityDeliver = "DWS_MissingEffectivityDeliver";

	public static final String _CfgErrDWS_AlreadyConfiguredInstanceDeliver = "DWS_AlreadyConfiguredInstanceDeliver";

	public static final String _PLM_USERFACT_NOT_FOUND_ = "PLM_UserfactNotFound";

	public static final String _PLM_USERFACT_NOT_FOUND_CATALOG_ = "PLMServerActionErrors";
	
	public static final String _CheckTriggerBlockedEvent_ = "CheckTriggerBlockedEvent";

	
	public static final String _TriggerProgramFailed_ = "TriggerProgramFailed";

	public static final String PLM_INSTANTIATED_OBJECT_NOT_FOUND = "PLM_InstantiatedObjectNotFound";

	public static final String PLM_LAST_VERSION_NOT_ON_SITE = "PLM_LastVersionNotOnSite";

	public static final String PLM_NOT_VERSIONABLE_BECAUSE_NOT_LAST = "PLM_NotVersionableBecauseNotLast";

	public static final String _PLM_NOT_REP_OR_REPREF_ = "PLM_NOT_REP_OR_REPREF";

	public static final String _PLM_NOT_REP_OR_REPREF_OR_INST_ = "PLM_NOT_REP_OR_REPREF_OR_INST";

	public static final String _PLM_E_VERSION_NOT_ONCEINST_REP_ = "PLM_E_VERSION_NOT_ONCEINST_REP";

	public static final String _PLM_E_VERSION_NOT_SAME_LOGICAL_FAMILY_ = "PLM_E_VERSION_NOT_SAME_LOGICAL_FAMILY";

	public static final String _PLM_COPY_INSTANCIATED_OBJECT_NOT_IN_INPUT_ = "PLM_COPY_INSTANCIATED_OBJECT_NOT_IN_INPUT";

	public static final String _PLM_COPY_OWNER_OBJECT_NOT_IN_INPUT_ = "PLM_COPY_OWNER_OBJECT_NOT_IN_INPUT";

	public static final String _PLM_NOT_VERSIONABLE_BECAUSE_OF_NOT_VPLM_CONTROLLED_ = "PLM_NotVersionnableBecauseOfNotVPLMControlled";

	public static final String PLM_PARTIAL_REL_TYPE_NOT_FOUND = "PLM_PartialRelTypeNotFound";

	public static final String PLM_AGGR_REL_NOT_FOUND = "PLM_AggrRelNotFound";

	/**
	 * Record errors buffered by logRecordFatalError and logRecordSucceededWarning until
	 * flushRecordErrorLog replays them. resetRecordErrors replaces the list, so entries not
	 * flushed before flushErrorLog are dropped.
	 */
	private ArrayList _RecordErrorLog = new ArrayList();

	/**
	 * Every ErrorData passed through updateGlobalStatus, in posting order. It is cleared at the
	 * end of flushErrorLog.
	 */
	private ArrayList _GlobalErrorsLog = new ArrayList();

	/**
	 * Set by abortTransaction, either directly, through a FAILED global status, or through a name
	 * clash. The only place that sets it back to false is PostWarning's restore.
	 */
	private boolean _TransactionAborted = false;

    /**
     * The most severe error so far, as chosen by cmpError. It is null until the first posting to
     * the global status, and flushErrorLog builds the global report from it.
     */
    private ErrorData _Global;

	/**
	 * Only buffers the error: nothing is written and the global status is untouched until
	 * flushRecordErrorLog posts it as a fatal error.
	 */
	public void logRecordFatalError(String Error, String ErrorCatalog, ArrayList Parameters, String DiagnosticDebug) {
		_RecordErrorLog.add(new ErrorData("FAILED", "FATAL", Error, ErrorCatalog, Parameters, DiagnosticDebug, true));
	}

	/**
	 * Buffered like the fatal variant. On flush it is written with its SUCCEEDED status and keeps
	 * its diagnostic text.
	 */
	public void logRecordSucceededWarning(String Error, String ErrorCatalog, ArrayList Parameters, String DiagnosticDebug) {
		_RecordErrorLog.add(new ErrorData("SUCCEEDED", "WARNING", Error, ErrorCatalog, Parameters, DiagnosticDebug, true));
	}

	/**
	 * Returns the writer given to the constructor, the same one all reports go to.
	 */
	public PLMDataSetWriter getWriter() {
		return _os;
	}

	/**
	 * Replaces the list instead of clearing it. It runs after each replay and at the start of
	 * flushErrorLog.
	 */
	private void resetRecordErrors() {
		_RecordErrorLog = new ArrayList();
	}

	/**
	 * Maps keys of the form type, \007, name, \007, revision to the first PLMID logged under that
	 * key. logObjectName fills it and processDuplicateName scans it.
	 */
	private final HashMap _ObjectNameList = new HashMap();

	/**
	 * processDuplicateName posts a unicity error on each PLMID held here before it runs its
	 * database lookup.
	 */
	private final ArrayList _DuplicatePLMID = new ArrayList();

	/**
	 * Nb objects in one chunk during the secondary request to the data.
	 */
	static final int NB_OBJECTS_IN_CHUNK = 60;

	/**
	* Virtual M1 type among the persistent classes
	*/
    static final String _M1TYPE_ = "PLMEntity";

    /**
     * Returns the map itself, not a copy, so a caller's changes affect the duplicate lookup and
     * the record choice in PostUnicityConstraintError.
     */
    public HashMap getObjectNameList() {
        return _ObjectNameList;
    }

    /**
     * PostFatalError, PostGlobalError(Throwable), processDuplicateName and cleanUpData dereference
     * the transaction manager. Only extractErrorFromException checks it for null.
     */
    public ErrorManager(ITransactionManager tm, PLMDataSetWriter writer) {
		_os = writer;
		_tm = tm;
	}

	/**
	 * Writes one local report into the record currently open on the writer and notes that an error
	 * record exists. Only PostReport calls it, right after it updates the global status, so the
	 * caller must have opened a record first.
	 */
	private void writeError(String Status, String Severity, String Error, String ErrorCatalog, List Parameters, String DiagnosticDebug) throws IOException {
		_ErrorRecordWritten = true;
		// The size check runs before the add, so the list grows to at most _MAX_MSG_MONITORING_ +
		// 1 = 12 codes. securedPrintStatStatus reports the first 10 of them and marks any extra
		// with an ellipsis.
		if (Error != null && _recordErrorReasonsForMonitoring.size () <= _MAX_MSG_MONITORING_) _recordErrorReasonsForMonitoring.add (Error);
		_os.openLocalReport(Status, Severity, Error, ErrorCatalog);
		_os.writeDiagnosticDebug(DiagnosticDebug);
		// The parameter section is written only for a non-empty list, and null entries inside it
		// are skipped.
		if (null != Parameters && 0 < Parameters.size()) {
			_os.openDiagnosticParam();
			for (Object element : Parameters) {
			    if (element == null) continue;
			    // Uses an exact class match. An ErrorParamTag is written as a typed parameter when
			    // it carries a type and as a plain one otherwise. Any subclass or other object is
			    // written in its toString form.
			    if (element.getClass().equals(ErrorParamTag.class)) {
			        final String paramType = ((ErrorParamTag)element).getType();
			        if (paramType == null) _os.writeParam(((ErrorParamTag)element).getParam());
			        else _os.writeParam(((ErrorParamTag)element).getParam(), paramType);
			    } else {
			        _os.writeParam(element.toString());
			    }
			}
			_os.closeDiagnosticParam();
		}
		_os.closeLocalReport();
	}

	/**
	 * Picks which of the current global error a and the new error b becomes global. A null a
	 * yields b, a FATAL b replaces any non-FATAL a, and a LIMITED b replaces any a below LIMITED.
	 * A WARNING b replaces an a that has no error code, such as the default status. In every other
	 * case, including equal severities, a is kept, so the first FATAL posted stays global.
	 * Examples: a LIMITED, b FATAL gives b; a FATAL, b FATAL gives a.
	 */
	private ErrorData cmpError(ErrorData a, ErrorData b) {
        if (a == null) return b;
        if (b._Severity.equals("FATAL")) {
            if (!a._Severity.equals("FATAL"))
                return b;
        }
        else if (b._Severity.equals("LIMITED")) {
            if (!a._Severity.equals("FATAL") &&
                    !a._Severity.equals("LIMITED"))
                return b;
        }
        else if (b._Severity.equals("WARNING")) {
            if (a == null) return b;
            if (a._Error == null) return b;
        }
        return a;
    }

	/**
	 * Every posting to the global status passes through here: it is logged, ranked against the
	 * current global error, and may set the abort flag and the HTTP-style status code in the
	 * logging context.
	 */
	private void updateGlobalStatus(String Status, String Severity, String Error, String ErrorCatalog, List Parameters,
			String DiagnosticDebug, boolean isRecordError)
	{
        ErrorData tmp = new ErrorData(Status, Severity, Error, ErrorCatalog, Parameters, DiagnosticDebug, isRecordError);

        _GlobalErrorsLog.add(tmp);
        _Global = cmpError(_Global, tmp);

		// Tests the resulting global status, not the new posting. A FAILED warning that loses the
		// ranking to a SUCCEEDED warning with a code does not abort here.
		if ("FAILED".equals(_Global._Status)) {
			abortTransaction();
		}

		// The statusCode entry in SLF4J's MDC follows the catalog of the latest posting, not of
		// the global error. Other or null catalogs leave it unchanged.
		if ("PLMServerActionErrors".equals(ErrorCatalog)) {
            MDC.put("statusCode", "400");
        } else if ("PLMServerGlobalErrors".equals(ErrorCatalog)) {
            MDC.put("statusCode", "500");
        }

	}

	/**
	 * On signale l'abort de la transaction.
	 * <p>
	 * Il faut appeler cette méthode dès qu'on sait que la transaction sera abort,
	 * et pas lorsqu'on appelle effectivement l'abort de la transaction.
	 * 
	 */
	public final void abortTransaction() {
		// This performs no rollback itself. internalPostFatalError cancels through the transaction
		// manager, and other callers act on isTransactionAborted.
		_TransactionAborted = true;
	}

	/**
	 * On récupère l'information d'abort de la transaction (demandée par une des méthodes PostXxxx).
	 * 
	 * @return true si la trasnastion va être abort, false sinon
	 * @see #abortTransaction()
	 * @see #PostReport(String, String, String, String, List, String)
	 */
	public boolean isTransactionAborted() {
		return _TransactionAborted;
	}    

	/**
	 * Met à jour le statut global avec un avertissement sans erreur ni statut
	 * (statut global par défaut).
	 */
	public final void setDefaultGlobalStatus() throws IOException {
        // Global-only posting with no status and no error code, so it ranks lowest: any later
        // posting of a known severity replaces it. If it stays global, flushErrorLog reports
        // SUCCEEDED with WARNING severity.
        updateGlobalStatus(null, "WARNING", null, null, null, null, false);
	}

	/**
	 * The global status receives the generic OperationError code without parameters, while the
	 * specific code, catalog and parameters go to the local report. The global entry is flagged as
	 * a record error, so flushErrorLog writes no details for it.
	 */
	private void PostReport(String Status, String Severity, String Error, String ErrorCatalog, List Parameters, String DiagnosticDebug) throws IOException
	{
        updateGlobalStatus(Status, Severity, _OperationError_, _OperationError_CATALOG_, null, DiagnosticDebug, true);
        writeError(Status, Severity, Error, ErrorCatalog, Parameters, DiagnosticDebug);
	}

	/**
	 * Both branches post the same FAILED warning as a record report. When the transaction was not
	 * yet marked aborted, the flag is cleared afterwards, so this warning alone never leaves it
	 * aborted; an earlier abort stays in force.
	 */
	public void PostWarning(String Error, String ErrorCatalog, List Parameters) throws IOException {
		if (!_TransactionAborted) {
			PostReport("FAILED", "WARNING", Error, ErrorCatalog, Parameters, null);
			_TransactionAborted = false;
		} else {
			PostReport("FAILED", "WARNING", Error, ErrorCatalog, Parameters, null);
		}
	}
	
	/**
	 * Ajoute un warning succeeded au rapport d'erreurs.
	 * @param Error L'erreur à ajouter
	 * @param ErrorCatalog le catalogue d'erreurs. Souvent {@link #_PLMServerActionErrors_CATALOG_}
	 * @param Parameters Une liste de paramtres susceptibles d'être insérés dans le message d'erreur.
	 * @param DiagnosticDebug le message de debug
	 * @throws IOException
	 */
	public void PostSucceededWarning(String Error, String ErrorCatalog, List Parameters, String DiagnosticDebug) throws IOException {
		// With SUCCEEDED status this warning cannot by itself make the global status FAILED,
		// although it still writes a local report into the open record.
		PostReport("SUCCEEDED", "WARNING", Error, ErrorCatalog, Parameters, DiagnosticDebug);
	}

	/**
	 * Ajoute un warning au rapport d'erreurs, mais en différé. Contrairement à {@link #PostWarning(String, String, List)},
	 * l'erreur postée n'est pas immédiatement écrite dans le rapport, elle ne met à jour que le statut global.
	 * @param Error L'erreur à ajouter
	 * @param ErrorCatalog le catalogue d'erreurs. Souvent {@link #_PLMServerActionErrors_CATALOG_}
	 * @param Parameters Une liste de paramètres susceptibles d'être insérés dans le message d'erreur.
	 * @throws IOException
	 */
	public void PostDelayedWarning(String Error, String ErrorCatalog, List Parameters) throws IOException {
		// Flagged as not a record error. If it ends up as the global status, flushErrorLog writes
		// its parameters into the global report.
		updateGlobalStatus("SUCCEEDED", "WARNING", Error, ErrorCatalog, Parameters, null, false);
	}


	public void PostFatalError(Throwable e) throws IOException {
		// Same as the two-argument form, with no caller parameters.
		PostFatalError (e, null);
	}
	
	/**
	 * The given list, or a new one, goes to the extraction, which may append to it, so
	 * caller-supplied parameters come first. The extracted code then takes the PostFatalError
	 * path: a local report and a cancelled transaction, unless it is a name clash that is only
	 * flagged.
	 */
	public void PostFatalError(Throwable e, List parameters) throws IOException {
		StringBuffer error = new StringBuffer();
		StringBuffer errorCatalog = new StringBuffer();
		StringBuffer diagnosticDebug = new StringBuffer();
		
		if (null == parameters) parameters = new ArrayList();
		
		extractErrorFromException (e, error, errorCatalog, parameters, diagnosticDebug);
		
		PostFatalError (error.toString(), errorCatalog.toString(), parameters, diagnosticDebug.toString());
	}


	/**
	 * Indique si le message d'erreur correspond à une violation de contrainte d'unicité.
	 * @param message Le message d'erreur.
	 * @return Vaut true si le message à bien été reconnu comme corrspondant à un problème d'unicité, false sinon.
	 */
	public static boolean isUnicityConstraintViolationException(String message) {
	    // Plain substring tests on the database text; a null message gives false.
	    // internalExtractErrorFromException runs this test ahead of its other message mappings
	    // (the memory check aside). Any message containing one of these substrings, such as
	    // "already in use", is therefore classified as a clash.
	    if (message != null && (message.indexOf("ORA-00001") >= 0  // Oracle
	    						|| message.indexOf("SQL0803N") >= 0 //DB2
		/* SQLServer */
		|| message.indexOf("not unique") >= 0
		|| message.indexOf("already in use") >= 0
		/* SQLServer */
		|| message.indexOf("Cannot insert duplicate key") >= 0
		/* HANA PROXY */
		|| message.indexOf("ErrorCode:1501002") >= 0
		)) {
		return true;
	    }
	    return false;
	}

	public boolean unicityConstraintViolationOccurs() {
        return _DuplicateName;
	}

	/**
	 * Cette méthode s'occupe d'analyser si un throwable reçu est un problème d'unicité ou pas.
	 * Et de signaler la violation d'unicité s'il s'agit d'un problème d'unicité.
	 * @param e		le throwable reçu, et à analyser.
	 */
	public void extractErrorFromException(Throwable e, StringBuffer Error, StringBuffer ErrorCatalog, List Parameters, StringBuffer DiagnosticDebug)
	{
		// The private exception is thrown only for a generic identifier clash, after the buffers
		// already hold PLM_IdentifiersAlreadyUsed, so callers still see that code. Here the clash
		// is also flagged, and the transaction marked aborted, only when a transaction manager is
		// set and duplicate names are not checked.
		try {
			internalExtractErrorFromException(e, Error, ErrorCatalog, Parameters, DiagnosticDebug);
		} catch (LogUnicityConstraintViolation ex) {
			if (null != _tm && _tm.noCheckDuplicateNames()) {
				logUnicityConstraintViolation();
			}
		}
	}
	
	/**
	 * A static method which analyzes the exception and tries to determine the error type.
	 * <p> 
	 * Not all cases are taken into account.
	 * 
	 * 
	 * @param e
	 * @param Error
	 * @param ErrorCatalog
	 * @param Parameters
	 * @param DiagnosticDebug
	 */
	public static void staticExtractErrorFromException(Throwable e, StringBuffer Error, StringBuffer ErrorCatalog, List Parameters, StringBuffer DiagnosticDebug) {
		// For callers without a manager: the clash signal is swallowed, leaving only the code in
		// the buffers.
		try {
			internalExtractErrorFromException(e, Error, ErrorCatalog, Parameters, DiagnosticDebug);
		} catch (LogUnicityConstraintViolation ex) {
		}
	}

	/**
	 * Internal signal from the static extraction to its two wrappers, both of which catch it.
	 */
	private static class LogUnicityConstraintViolation extends RuntimeException {
		
	}



	/**
	 * Appends an error code, catalog, parameters and diagnostic text to the caller's buffers, and
	 * does nothing unless all four are non-null. After the memory test, the message tests below
	 * form one chain in which the first match wins, so their order decides the code. A null
	 * exception yields only OperationError, with no catalog.
	 */
	private static void internalExtractErrorFromException(Throwable e, StringBuffer Error, StringBuffer ErrorCatalog, List Parameters, StringBuffer DiagnosticDebug) throws LogUnicityConstraintViolation {
		if ((null != Error) && (null != ErrorCatalog) && (null != Parameters) && (null != DiagnosticDebug)) {
			if (null != e) {
				String message = e.getMessage();
				// Traces pour analyse des traces avec stack des pb.
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(buf);
				e.printStackTrace(ps);
				DiagnosticDebug.append(buf.toString());

				// Without a message nothing can be matched, so a generic system problem with one
				// empty parameter is reported.
				if (null == message) {
					Error.append(_PLM_SystemPb_);
					ErrorCatalog.append(_PLM_SystemPb_CATALOG_);
					Parameters.add("");
					return;					
				} else {
					// This test stands apart from the chain that follows, which still runs after
					// it.
					if (message.indexOf("4000047") != -1) {
						Error.append(_PLM_NOT_ENOUGH_MEMORY_);
						ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
					}

					if (isUnicityConstraintViolationException(message)) {
						_logger.error("internalExtractErrorFromException isUnicityConstraintViolationException !!! {}", message);
						// Physical-id clashes (versionId or MXIDENT in the text) and majorId
						// clashes get their own codes and raise no signal. Only the remaining
						// clashes throw the signal, after filling the buffers.
						if (message.indexOf("versionId") != -1 || message.indexOf("MXIDENT") != -1)
						{
							Error.append(PLM_DuplicatedPhysicalId);
							ErrorCatalog.append(PLM_DuplicatedPhysicalId_CATALOG_);
							return;
						}
						else if (message.indexOf( "majorId" ) >= 0 && message.indexOf( "already in use" ) >= 0)
						{								
							Error.append(PLM_DuplicatedMajorId);
							ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
						}
						else
						{
							Error.append(_Identifiers_Already_Used_);
							ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
							throw new LogUnicityConstraintViolation();
						}
					}
					else if (message.lastIndexOf("edition rights belong to another site") >= 0) {
						Error.append(_PLM_SiteOwnershipDenied_);
						ErrorCatalog.append(_PLM_SiteOwnershipDenied_CATALOG_);
					}
					else if (message.lastIndexOf("1500576") >= 0) {
						Error.append(_PLM_InvalidExtension);
						ErrorCatalog.append(_PLM_InvalidExtension_CATALOG_);

						// The parameter is the text between the first slash and the next single
						// quote: a message containing /Foo' gives Foo. No parameter is added when
						// either character is missing.
						int generic    = message.indexOf('/');
						int genericEnd = message.indexOf('\'', generic+1);
						if(genericEnd != -1 && generic != -1) {
							Parameters.add(message.substring(generic+1, genericEnd));
						}
					}

					else {
						// Both words anywhere in the text count as an access denial. A message
						// that also mentions checkin goes to the global catalog, any other to the
						// action catalog.
						if ((message.indexOf("No") >= 0) && (message.indexOf("access") >= 0)) {

							if (message.indexOf("checkin") >= 0) {
								Error.append(_PLM_SECURITY_DENIED_);
								ErrorCatalog.append("PLMServerGlobalErrors");
							} else {
								Error.append(_PLM_SECURITY_DENIED_);
								ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
							}
						} else {
							if (message.indexOf("cannot determine OID of object") >= 0) {
								Error.append(_PLM_NotRetrievedComponent_);
								ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
								// The parameter is tagged PLMID and holds only the PLMIDv2 text
								// when one is found, otherwise the whole message.
								Parameters.add (new ErrorParamTag(extractPLMID(message), "PLMID"));
							} else {
								if (message.indexOf("is not in the sequence") >= 0) {
									Error.append(_PLM_InvalidVersionName_);
									ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
								} else {
									// These two database codes end the extraction with the message
									// itself as the only added parameter.
									if ((message.indexOf("ORA-01654") != -1) || (message.indexOf("ORA-01653") != -1)) {
										Error.append(PLM_SystemPbDueToAdmin);
										ErrorCatalog.append(PLM_SystemPbDueToAdmin_CATALOG_);
										Parameters.add(message);
										return;
									} else {
										if (message.indexOf("not allow type of business object") >= 0) {

											Error.append(_PLM_SECURITY_DENIED_);
											ErrorCatalog.append("PLMServerGlobalErrors");
										} else {
											if (message.indexOf("IncompleteOwnership") >= 0) {
												Error.append(_PLM_INCOMPLETE_OWNERSHIP_);
												ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
											} else {
												// The user name is the text between the word user
												// and does not exist, with single quotes removed and
												// then trimmed. For example, user 'u1' does not
												// exist gives u1.
												if ((message.indexOf("user") >= 0) && (message.indexOf("does not exist") >= 0)) {
													
													Error.append(_PLM_INVALID_USER_);
													ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
													Parameters.add(message.substring(message.indexOf("user") + "user".length(), message.indexOf("does not exist")).replaceAll("'", "").trim());
												} else {
													if (message.indexOf("Preliminary") >= 0) {
														Error.append(_PLM_INVALID_MATURITY_);
														ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);										
													} else if (message.indexOf("ORA-12899") >= 0) {
														Error.append(_MaxArgumentLength_);
														ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
													} else {
														if (message.indexOf("deadlock detected") >= 0) {
															Error.append("PLM_DeadLock");
															ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
															DiagnosticDebug.append(message);
														} else {
															if (message.indexOf("Type unknown: ") >= 0) {
																Error.append(_PLM_TYPE_UNKNOWN_IN_MAPPING_);
																ErrorCatalog.append(_PLMServerActionErrors_CATALOG_);
																// Everything after the first 14 characters is taken,
																// which is the type name when the message starts
																// with that prefix. For example, Type unknown: Foo
																// gives Foo.
																Parameters.add(message.substring("Type unknown: ".length()).trim());
															} else if( (message.indexOf("MajorId in database") >= 0) &&
																	  (message.indexOf("for versionid") >= 0) &&
																	  (message.indexOf("differs from MajorId") >= 0))
                                                            {
																// Pb avec plusieurs revisions d'un même objet physique.
                                                                Error.append(_PLM_VERSION_INCONSISTENCY_);
                                                                ErrorCatalog.append(_PLM_VERSION_INCONSISTENCY_CATALOG_);
                                                                DiagnosticDebug.append(message);
                                                            } else if( (message.indexOf("versionId") >= 0) &&
																(message.indexOf("already in use") >= 0))
														// Pb avec plusieurs revisions d'un même objet physique.
														{
                                                            Error.append(_PLM_VERSION_INCONSISTENCY_);
                                                            ErrorCatalog.append(_PLM_VERSION_INCONSISTENCY_CATALOG_);
                                                            DiagnosticDebug.append(message);
														} else if ((e instanceof  InputMessageException) ||
																  (e.getClass().getName().endsWith(".ParseException"))) {
																Error.append(_Wrong_Input_Message_);
																ErrorCatalog.append(_Wrong_Input_Message_CATALOG_);
																Parameters.add(message);
														} else if (message.indexOf("Cannot commit transaction") >= 0 
																&& message.indexOf("Concurrent modification on") >= 0 && message.indexOf("has occurred.") >= 0) {

															Error.append(_MistmatchedCEStamp_);
															ErrorCatalog.append(_MistmatchedCEStamp_CATALOG_);
														}
														else if( message.indexOf( "fatal error - scanner input buffer overflow" ) >= 0 )
														{
															Error.append( "PLM_WhereClauseBufferOverflowError" );
															ErrorCatalog.append( "PLMServerGlobalErrors" );
															DiagnosticDebug.append( message );
														}
														else if( message.indexOf( "search failed on server (invalid operand)" ) >= 0 )
														{
															Error.append( "PLM_WhereClauseInvalidOperandError" );
															ErrorCatalog.append( "PLMServerGlobalErrors" );
															DiagnosticDebug.append( message );
														}
														else if( message.indexOf( "is not valid, contains too many operands" ) >= 0 )
														{
															Error.append( "PLM_WhereClauseTooManyOperandsError" );
															ErrorCatalog.append( "PLMServerGlobalErrors" );
															DiagnosticDebug.append( message );
														}
														else {
															// Fallback: any unrecognised message becomes a
															// system problem that carries the raw message as its
															// parameter.
															Error.append(_PLM_SystemPb_);
															ErrorCatalog.append(_PLM_SystemPb_CATALOG_);
															Parameters.add(message);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				}
			} else {
				// A null exception gives only the generic code; the catalog and parameters stay
				// empty.
				Error.append(_OperationError_);
			}
		}
	}
	
	/**
	 * Returns the first PLMIDv2(...) occurrence in the message, that is group 0 of the pattern, or
	 * the whole message when none is found.
	 */
	private static String extractPLMID(String message) {
	    Matcher matcher = PLMID_PATTERN.matcher(message);
	    
		if (matcher.find()) {
		    // Return PLMID only in a PLMIDv2 format (instead of whole error message which may contain other information)
		    return matcher.group();		    
		}
		return message;
		
	}
    
	
    		
	public void PostFatalError(String Error, String ErrorCatalog, List Parameters) throws IOException {
		PostFatalError(Error, ErrorCatalog, Parameters, null);
	}
	
    /**
     * Writes the fatal report into the current record, then cancels the transaction through the
     * transaction manager. PostPostCheckError and PostUnicityConstraintError call it directly, so
     * their reports are written even when duplicate names are not checked.
     */
    public void internalPostFatalError(String Error, String ErrorCatalog, List Parameters,
            String DiagnosticDebug) throws IOException {
         PostReport("FAILED", "FATAL", Error, ErrorCatalog, Parameters, DiagnosticDebug);
        _tm.cancelTransaction();
    }
 
    
    /**
     * On poste une erreur de sévérité fatale au rapport d'erreurs, puis on annule la transaction.
     * <p>
     * Si les noms dupliqués ne sont pas vérifiés et que l'erreur est un problème d'unicité,
     * on signale seulement la violation d'unicité.
     * 
     * @param Error le message d'erreur à poster
     * @param ErrorCatalog le catalogue du message d'erreur
     * @param Parameters les paramètres du message d'erreur
     * @param DiagnosticDebug le message de debug
     * @throws IOException si un problème d'erreur se produit
     * @see #PostFatalGlobalError(String, String, List, String)
     */
    public void PostFatalError(String Error, String ErrorCatalog, List Parameters, String DiagnosticDebug) throws IOException {
    	// When duplicate names are not checked, a name clash is only flagged here. No report is
    	// written and no cancel is issued, which leaves processDuplicateName to report the
    	// clashing records later.
    	if (_tm.noCheckDuplicateNames() && "PLM_IdentifiersAlreadyUsed".equals(Error)) {
    		logUnicityConstraintViolation();
    	} else {
    		internalPostFatalError(Error, ErrorCatalog, Parameters, DiagnosticDebug);
    	}
    }
    
	public void PostLimitedError(String Error, String ErrorCatalog, List Parameters) throws IOException {
		// Same as the four-argument form without diagnostic text.
		PostLimitedError(Error, ErrorCatalog, Parameters, null);
	}

	/**
	 * The error fails the record and ranks between warnings and fatal errors. No cancelTransaction
	 * call is made, but once it is the global error its FAILED status sets the abort flag.
	 */
	public void PostLimitedError(String Error, String ErrorCatalog, List Parameters, String DiagnosticDebug)
            throws IOException {
         PostReport("FAILED", "LIMITED", Error, ErrorCatalog, Parameters, DiagnosticDebug);
    }
	
   /**
     * On écrit dans le rapport une erreur de sévérité fatale par rapport à l'exception transmise.<br>
     * <p>
     * On traduit l'exception passée en paramètre dans un message d'erreur adapté.
     * 
     * @param e L'exception ayant causé l'erreur
     */
	public void PostGlobalError(Throwable e) throws IOException {
		// Unlike PostFatalError(Throwable), the result goes only to the global status and is
		// flagged as not a record error, so its parameters and stack trace appear in the global
		// report. No local report is written and the transaction is not cancelled.
		StringBuffer error = new StringBuffer();
		StringBuffer errorCatalog = new StringBuffer();
		StringBuffer diagnosticDebug = new StringBuffer();

		List parameters = new ArrayList ();

		extractErrorFromException(e, error, errorCatalog, parameters, diagnosticDebug);
		
		if (_tm.noCheckDuplicateNames() && "PLM_IdentifiersAlreadyUsed".equals(error.toString())) {
			logUnicityConstraintViolation();
		} else {
			PostFatalGlobalError(error.toString(), errorCatalog.toString(), parameters, diagnosticDebug.toString());
		}
	}

	/**
	 * Reports a system problem with the given text as its single parameter. The stack trace of a
	 * fresh RuntimeException records where this was called from and becomes the diagnostic text.
	 */
	public void PostGlobalError(String message) throws IOException {
		ArrayList arg = new ArrayList();
		arg.add(message);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(buf);
		(new RuntimeException()).printStackTrace(ps);
        updateGlobalStatus("FAILED", "FATAL",
                _PLM_SystemPb_, _PLM_SystemPb_CATALOG_, arg, buf.toString(), false);
	}
	
    /**
     * Cette méthode poste une erreur de sévérité fatale au rapport global.
     * 
     * @param Error L'erreur à poster
     * @param ErrorCatalog le catalogue d'erreur
     * @param Parameters les paramètres
     * @param DiagnosticDebug le mesage de debug.
     * @see #PostSucceededWarning(String, String, List, String).
     */
	public void PostFatalGlobalError(String Error, String ErrorCatalog, List Parameters, String DiagnosticDebug)
			throws IOException {
	    // Global-only and not a record error: if it stays global, flushErrorLog writes its
	    // diagnostic text and parameters.
	    updateGlobalStatus("FAILED", "FATAL", Error, ErrorCatalog, Parameters, DiagnosticDebug, false);
	}

	/**
	 * Spécifie l'information de PCS passé dans le DataSet en sortie.
	 */
	public void PostPCSInfo(String operation_info) {
		// Only the operation_info key is set, so each call overwrites the previous value.
		if (null == _PCSInfo) _PCSInfo = new HashMap();
		_PCSInfo.put("operation_info", operation_info);
	}


	/**
	 * Replays the buffered record errors, in the order logged, into the record currently open on
	 * the writer, then empties the buffer. FATAL entries go through PostFatalError, which cancels
	 * the transaction, and LIMITED entries through PostLimitedError, both without their diagnostic
	 * text. WARNING entries keep their status and diagnostic.
	 */
	public void flushRecordErrorLog() throws IOException {
		final int sz = _RecordErrorLog.size();
		for (int i = 0; i < sz; i++) {
			ErrorData tmp_error = (ErrorData) _RecordErrorLog.get(i);
            if ("FATAL".equals(tmp_error._Severity)) {
				PostFatalError(tmp_error._Error, tmp_error._ErrorCatalog, tmp_error._Parameters);
            } else if ("LIMITED".equals(tmp_error._Severity)) {
				PostLimitedError(tmp_error._Error, tmp_error._ErrorCatalog, tmp_error._Parameters);
            } else if ("WARNING".equals(tmp_error._Severity)) {
                PostReport(tmp_error._Status, tmp_error._Severity, tmp_error._Error, tmp_error._ErrorCatalog, tmp_error._Parameters, tmp_error._DiagnosticDebug);
			} else {
				// An unknown severity stops the replay with a RuntimeException, leaving the buffer
				// unreset.
				throw new RuntimeException();
			}
		}
		resetRecordErrors();
	}
	
	/**
	 * Post an error on an object during a Post Check.
	 * @param plmid the object to treat. No action will be proceed if this parameter is <tt>null</tt>.
	 * @param Error the error to add
	 * @param ErrorCatalog the catalog of error
	 * @param Parameters the parameters associated to the message of error. May be set to <tt>null</tt>
	 * @param DiagnosticDebug the debug message. May be set to <tt>null</tt>
	 * @throws IOException
	 * @throws MatrixException
	 */
	public void PostPostCheckError(PLMID plmid, String Error, String ErrorCatalog, List Parameters, String DiagnosticDebug) throws IOException, MatrixException {
		
		if (plmid == null) return;
		
		// A report has to sit inside a record, so a record update for the object is opened around
		// the fatal posting. The posting also cancels the transaction.
		_os.openRecordUpdateForWrite(plmid);

		internalPostFatalError(Error, ErrorCatalog, Parameters, DiagnosticDebug);
		
		_os.closeRecordUpdate();
		
	}
	
	/**
	 * Post a Unicity constraint error n PostCheck.
	 * 
	 * @param plmid the object to treat
	 * @throws IOException
	 * @throws MatrixException
	 */
	public void PostUnicityConstraintError(PLMID plmid) throws IOException, MatrixException {
		
		if (plmid == null) return;
		
		// An object logged by logObjectName gets a record update, any other object a new record.
		// containsValue scans every logged PLMID.
		if (_ObjectNameList.containsValue(plmid)) {
			_os.openRecordUpdateForWrite(plmid);
		} else {
			_os.openRecordForWrite(plmid);
		}
		
		internalPostFatalError(_Identifiers_Already_Used_, _PLMServerActionErrors_CATALOG_, null, null);
		
		_os.closeRecordUpdate();
		
		// After the posting, the global error is OperationError unless an earlier FATAL with
		// another code held the slot. In that case it is replaced, so the global report names
		// OperationError and is flagged as a record error.
		if (!_OperationError_.equalsIgnoreCase (_Global._Error)) {
			_Global = new ErrorData("FAILED", "FATAL", _OperationError_, _OperationError_CATALOG_, null, null, true);
		}
		
	}
	
	/**
	 * Cette méthode est similaire à {@link #flushErrorLog(ClientTaskList)}, à l'exception que ClientTasks
	 * n'est pas défini.
	 * @throws IOException
	 */
	public void flushErrorLog() throws IOException {
		flushErrorLog(null);
	}

	/**
	 * Writes the global report from _Global and then closes the writer, so nothing can be reported
	 * through this manager afterwards. Record errors still buffered are discarded first, not
	 * written.
	 */
	public void flushErrorLog(ClientTaskList tasks) throws IOException {

		resetRecordErrors();
		String status = null;
		Object globalMessage = null;
		String severity = null;
		String errorCatalog = null;
		String diagnosticDebug = null;
		String errorMsg = null;
		List parameters = null;
		boolean isRecordError = true;

		// Nothing was posted: SUCCEEDED with no severity or code. isRecordError stays true, so no
		// details are written.
		if (null == _Global) {
            status = "SUCCEEDED";
		} else {
			isRecordError = _Global._IsRecordError;
			// A global error without a status value, as left by setDefaultGlobalStatus, is
			// reported as SUCCEEDED with no code or catalog but keeps its severity.
			if (_Global._Status == null) {
				status = "SUCCEEDED";
			} else {
                status = _Global._Status;

				// A missing code or catalog falls back to OperationError and the action catalog.
				if (null == _Global._Error) {
					errorMsg = _OperationError_;
				} else {
					errorMsg = _Global._Error;
				}

				if (null == _Global._ErrorCatalog) {
					errorCatalog = _PLMServerActionErrors_CATALOG_;
				} else {
					errorCatalog = _Global._ErrorCatalog;
				}
			}

			severity = _Global._Severity;
			parameters = _Global._Parameters;
			diagnosticDebug = _Global._DiagnosticDebug;
		}

		_os.openGlobalReport(status, severity, errorMsg, errorCatalog);
		// Monitoring is fed right after the report opens; any failure there is absorbed inside
		// securedPrintStatStatus.
		securedPrintStatStatus (status, errorMsg, _recordErrorReasonsForMonitoring);
		
		// Global-only errors carry their details here, while record errors already wrote theirs in
		// their local reports.
		if (!isRecordError) {
			if (null != diagnosticDebug) {
				_os.writeDiagnosticDebug(diagnosticDebug);
			}
			if (null != parameters && 0 < parameters.size()) {
				_os.openDiagnosticParam();
				for (Object element : parameters) {
				    if (element == null) continue;
				    if (element.getClass().equals(ErrorParamTag.class)) {
				        final String paramType = ((ErrorParamTag)element).getType();
				        if (paramType == null) _os.writeParam(((ErrorParamTag)element).getParam());
				        else _os.writeParam(((ErrorParamTag)element).getParam(), paramType);
				    } else {
				        _os.writeParam(element.toString());
				    }
				}
				_os.closeDiagnosticParam();
			}
		}

		// Liste des tâches client.
		if (tasks != null && !tasks.isEmpty()) {
			_os.openClientTasks();
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				ClientTask task = (ClientTask) iterator.next();
				if (null != task) {
					_os.writeClientTask(task);					
				}
			}
			_os.closeClientTasks();
		}
		
		// Ajout des informations pour la PCS.
		if ((null != _PCSInfo) && (_PCSInfo.size() > 0)) {
			for (Iterator it = _PCSInfo.entrySet().iterator(); it.hasNext();) {
				Map.Entry element = (Map.Entry) it.next();
				Object key   = element.getKey();
				Object value = element.getValue();
				_os.openPCSInfo((key == null) ? null : key.toString());
				// Values are passed through MatrixPLMQL.normalize before being written; null keys
				// and values are written as null.
				_os.write((value == null) ? null : MatrixPLMQL.normalize(value.toString()));
				_os.closePCSInfo();
			}
		}
		
		// Fermer l'entité GlobalReport
		_os.closeGlobalReport();
		// Now all the error log are in the queue, we can flush and close the
		// DataSet.
		_os.close();

		// Only the global log is cleared; _Global and the abort flag keep their values.
		_GlobalErrorsLog.clear();
		

	}

	/**
	 * This method is used to send information about a failure to the monitoring 
	 * @param status
	 * @param errorMsg
	 * @param recordError
	 */
	private void securedPrintStatStatus (String status, String errorMsg, List<String> recordError) {
		// Try to add information for monitoring
		try {
			// Fills the statistic probe of the current call, when it is a CATIPLMStatistic, with
			// code 0 for SUCCEEDED and code 1 plus a reason string otherwise. Any throwable is
			// logged and swallowed, so the flush carries on.
			ProbeBeginEnd probe = ProbeBeginEnd.get();
			if (probe != null && status != null)
			{
				if (probe instanceof CATIPLMStatistic) {
					CATIPLMStatistic stat = (CATIPLMStatistic)probe;
					if ("SUCCEEDED".equalsIgnoreCase(status)) {
						stat.addStringField ("code", "0");
					}
					else {
						stat.addStringField ("code", "1");
						
						// The reason is the global code followed by up to 10 recorded codes, each
						// preceded by |. A trailing |... is added when more than 10 were recorded:
						// with codes e1 to e12 stored, it reads Code|e1|...|e10|... .
						StringBuilder reasons = new StringBuilder (errorMsg);
						if (recordError != null && recordError.size () > 0) {
							//skip nulls
							int max = (recordError.size () >= _MAX_MSG_MONITORING_ - 1) ? _MAX_MSG_MONITORING_ - 1 : recordError.size ();
							for (int i = 0; i < max; i++)
								if (recordError.get (i) != null) {
									reasons.append ("|");
									reasons.append (recordError.get (i));
								}
							//If more errors, add an ellipsis
							if (recordError.size ()  > _MAX_MSG_MONITORING_ - 1)
								reasons.append ("|...");
						}
						stat.addStringField ("reason", reasons.toString ());
					}

				}
			}
		} 
		catch (Throwable th) {
			_logger.catching (th); //on error just return
		}
	}

	/**
	 * False when nothing has been posted to the global status.
	 */
	public boolean isRecordError() {
		boolean bReturn = false;
		if (_Global != null) {
			bReturn = _Global._IsRecordError;
		}
		return bReturn;
	}

	/**
	 * Returns the text form of the global error, or null when nothing was posted.
	 */
	public String getGlobalError() {
		String gError = null;
		if (_Global != null) {
			gError = _Global.toString();
		}
		return gError;
	}

	private static String extractName(String nameType) {
		// Keys have the form type, \007, name, \007, revision, so element 1 is the name and
		// element 0, used by extractType, is the type.
		return Utils.splitAndKeepArraySize(nameType, "\007")[1]; 		
	}
	
	private static String extractType(String nameType) {
		return Utils.splitAndKeepArraySize(nameType, "\007")[0]; 		
	}



	/**
	 * Registers the type, name and revision under which plmid is handled, and returns false when
	 * another PLMID already holds them. Types the dictionary does not mark as TNR-controlled are
	 * accepted without being recorded. A null plmid is rejected with IllegalArgumentException only
	 * for controlled types.
	 */
	public boolean logObjectName(Context context, PLMID plmid, String type, String name, String revision, String physicalid)
			throws VPLMAbortException, MatrixException {
		boolean returnValue = true;
		if (!_dico.isTypeControlledByTNR(context, type)) {
			return true;
		}
		if (null == plmid) {
			throw new IllegalArgumentException();
		}

		StringBuffer key = new StringBuffer(type);
		key.append('\007');
		key.append(name);
		key.append('\007');
		key.append(revision);

		// put returns the previous holder, and putting it back keeps the first PLMID in the map.
		// For example, logging A then B under one key leaves A mapped and returns false for B; the
		// clash also marks the transaction aborted.
		PLMID value = (PLMID) _ObjectNameList.put(key.toString(), plmid);
		if (null != value) {
			returnValue = false;
			_ObjectNameList.put(key.toString(), value);
			// Il y a plusieurs PLMID avec le meme name, type et revision	
			logUnicityConstraintViolation();
		}

		return returnValue;
	}


    /**
     * Runs only when duplicate names are not checked and a clash was flagged. It posts a unicity
     * error on each PLMID in _DuplicatePLMID. It then looks up every logged type and name in the
     * database and posts a unicity error on each logged PLMID whose type, name and revision match
     * an existing object.
     */
    public void processDuplicateName(Context context) throws MatrixException, IOException {
        if (_tm.noCheckDuplicateNames()
            && this != null
            && unicityConstraintViolationOccurs()) {
            final int max_DUPLICATE_PLMID = _DuplicatePLMID.size();

            for (int binfo = 0; binfo < max_DUPLICATE_PLMID; binfo++) {
                PostUnicityConstraintError((PLMID) _DuplicatePLMID.get(binfo));
            }

            // The lookup runs under the user agent context, inside a transaction that is opened
            // here and aborted, never committed, in the finally block.
            PLMSecurityManager UM = null;
            boolean userUSM = false;
            boolean open = false;
            try {
                // Type, name and revision are selected so that each hit can be matched back to a
                // logged key.
                StringList select = new StringList(1);
                select.add("type");
                select.add("name");
                select.add("revision");

                final int max_object = _ObjectNameList.size();
                final Iterator itr_object = _ObjectNameList.keySet().iterator();
                // One extra iteration is always planned. With 130 keys the chunks are [0,60),
                // [60,120) and [120,130); with 120 keys the third chunk is empty and the loop
                // breaks.
                final int nb_iterations = (max_object / NB_OBJECTS_IN_CHUNK) + 1;
                int begin_index = 0;
                int end_index = 0;
                // With no logged keys, there is no context switch, no transaction and no query.
                if (max_object > 0) {
                    UM = new PLMSecurityManager(context);
                    UM.pushUserAgentContext();
                    userUSM = true;

                    context.start(false);
                    open = true;

                    for (int iter = 0; iter < nb_iterations; iter++) {
                        begin_index = iter * NB_OBJECTS_IN_CHUNK;
                        end_index = NB_OBJECTS_IN_CHUNK * (iter + 1) < max_object ? NB_OBJECTS_IN_CHUNK * (iter + 1)
                                : max_object;
                        // Lancer la requête sur la liste d'objets.
                        if (begin_index == end_index) {
                            break;
                        }

                        Query query = new Query();
                        query.setBusinessObjectType(_M1TYPE_);
                        query.setVaultPattern("*");
                        StringBuffer whereClause = new StringBuffer();
                        int count_object = 0;
                        // The key iterator is shared across chunks, so each chunk continues where
                        // the previous one stopped. Each key adds a (name=="N" AND type=="T") term
                        // joined by OR. Revision is not filtered, so other revisions of the same
                        // name come back too.
                        for (int index = begin_index; index < end_index; index++) {
                            if (index > begin_index) {
                                whereClause.append(" OR ");
                            }
                            whereClause.append("( ").append("name").append("==\"");
                            String typeName = (String) itr_object.next();
                            whereClause.append(extractName(typeName)).append("\"")
                                .append(" AND ").append("type").append("==\"")
                                .append(extractType(typeName)).append("\" ) ");
                            
                            count_object++;
                        }

                        query.setWhereExpression(whereClause.toString());

                        QueryIterator itrObjects = null;
                        try {
                            itrObjects = query.getIterator(context, select, (short) 0);
                            while (itrObjects.hasNext()) {
                                BusinessObjectWithSelect bows = (BusinessObjectWithSelect) itrObjects.next();
                                String type = bows.getSelectData("type");
                                String name = bows.getSelectData("name");
                                String revision = bows.getSelectData("revision");

                                // Rebuilds the key from the returned values. An object whose
                                // revision was not logged gives null, which
                                // PostUnicityConstraintError ignores.
                                PostUnicityConstraintError((PLMID) _ObjectNameList.get(type + '\007'
                                                                                                 + name + '\007'
                                                                                                 + revision));
                            }
                        } finally {
                            // The query is closed first, and the iterator is still closed if that
                            // fails.
                            try {
                                query.close(context);
                            } finally {
                                if (itrObjects != null) {
                                    itrObjects.close();
                                }
                            }


                        }
                    }
                }
            }
            catch (MatrixException e) {
                // Matrix failures are handed to ExceptionTool.ConvertAndThrowThrowable; the
                // finally block still aborts the transaction and restores the context.
                ExceptionTool.ConvertAndThrowThrowable(e);
            }
            finally {
                // Abort failures are ignored, so the user agent context is still popped when it
                // was pushed.
                try {
                    if (open) {
                        context.abort();
                    }
                }
                catch (Exception e) {
                    // NOP
                }

                if (UM != null) {
					if (userUSM) {
						UM.popUserAgentContext();
					}
				}
            }

            // If a clash was flagged but no local error record exists anywhere, a global system
            // problem with a Missing Error Records parameter is posted, so the failure is still
            // reported.
            if (!_ErrorRecordWritten) {
                List p = new ArrayList();
                p.add("Missing Error Records");
                PostFatalGlobalError(_PLM_SystemPb_, _PLM_SystemPb_CATALOG_, p, null);
            }
        }
    }


	/**
	 * Poste une erreur dans le fichier CSO d'après l'exception déclenchée
	 * @param context Le contexte d'appel à l'origine de l'erreur
	 * @param policyName le nom de la policy
	 * @param type the type of obj to create
	 * @param e La MatrixException déclenchée
	 * @throws MatrixException Si besoin
	 * @throws IOException si besoin
	 * @throws VPLMAbortException Systématiquement
	 */
	public void processCreateError(Context context, String policyName, String type, MatrixException e) throws MatrixException,
	IOException, VPLMAbortException {
		// Chooses the error from the create-failure text, then throws VPLMAbortException. For a
		// name outside the policy's sequence, the policy is opened and its sequence becomes the
		// first parameter, and the extraction then maps the same message through its chain.
		if (e.getMessage().indexOf("is not in the sequence") >= 0) {
			ArrayList arg = new ArrayList();
			Policy policy = new Policy(policyName);
			policy.open(context);
			arg.add(policy.getSequence());
			PostFatalError(e, arg);
		}
		else if (e.getMessage().indexOf("Business object") >= 0 && e.getMessage().indexOf("not unique") >= 0 )
		{
			// A non-unique business object is reported as an identifier clash, which
			// PostFatalError only flags when duplicate names are not checked.
			PostFatalError(_Identifiers_Already_Used_, _PLMServerActionErrors_CATALOG_, null, null);
		}
		else if (e.getMessage().indexOf("is not governable by policy") >= 0 ) {
			// Parameters are the type first, then the policy name.
			ArrayList args = new ArrayList();
			args.add(type);
			args.add(policyName);
			PostFatalError(_PLM_InvalidPolicy_, _PLMServerActionErrors_CATALOG_, args);			
		}
		else if (e.getMessage().indexOf("policy") >= 0 && e.getMessage().indexOf("does not exist") >= 0) {
			ArrayList args = new ArrayList();
			args.add(type);
			args.add(policyName);
			PostFatalError(_PLM_NotExistingPolicy_, _PLMServerActionErrors_CATALOG_, args);			
		}
		else PostFatalError(e);
		// Thrown after every branch, so callers leave through this exception once the error is
		// posted.
		throw new VPLMAbortException();
	}


	/**
	 * Delegates to the transaction manager; nothing held by this manager is reset.
	 */
	public void cleanUpData() {
		_tm.cleanUpData();
	}
	
	
	/**
	 * Do tasks checks raised a problem ?
	 * @param message The message to analyse
	 * @return <code>true</code> if an error occurs
	 */
	public static boolean isTriggerException (String message) {
		// && binds tighter than ||, so this is a check-trigger message, or a Trigger program
		// failed message while the ActiveFeatures switch is off. isCheckTriggerException tests the
		// same switch, so both methods return false whenever Disable_ClientTasks_Checks is set.
		return isCheckTriggerException (message) || message.contains ("Trigger program failed") && !ActiveFeatures.Disable_ClientTasks_Checks;
	}

	/**
	 * Do pre action triggers raised a problem ?
	 * @param message The message to analyse
	 * @return <code>true</code> if an error occurs
	 */
	public static boolean isCheckTriggerException (String message) {
		return message.contains ("Check trigger blocked event") && !ActiveFeatures.Disable_ClientTasks_Checks;
	}
	
	protected ITransactionManager _tm;
	
    /**
     * Destination of every report written here; flushErrorLog closes it.
     */
    protected PLMDataSetWriter _os;

}
