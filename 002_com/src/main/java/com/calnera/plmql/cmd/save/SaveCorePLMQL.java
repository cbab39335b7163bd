package com.calnera.plmql.cmd.save;

import com.lanvebex.enoperformanceprobes.pcsprofilermarker.PCSProfilerMarker;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.ExternalServices;
import com.calnera.plmql.cmd.ITransactionManager;
import com.calnera.plmql.cmd.MQLEntry;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PathEntry;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.snapshot.Snapshot;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.util.ExceptionTool;
import com.calnera.vplm.merge.MergingServices;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SaveCorePLMQL extends MatrixPLMQL implements ITransactionManager, SaveServices
{
	protected boolean _zero=false;
		
	// PLMSecurityToken
	PLMSecurityToken  _Token;

	// Monitoring
	protected int	_NbRefCreated = 0;
	protected int	_NbRefModified = 0;
	protected int	_NbRefDeleted = 0;
	protected int	_NbRepRefCreated = 0;
	protected int	_NbRepRefModified = 0;
	protected int	_NbRepRefDeleted = 0;
	protected int	_NbPortCreated = 0;
	protected int	_NbPortModified = 0;
	protected int	_NbPortDeleted = 0;
	protected int	_NbCnxCreated = 0;
	protected int	_NbCnxModified = 0;
	protected int	_NbCnxDeleted = 0;
	protected int	_NbInstCreated = 0;
	protected int	_NbInstModified = 0;
	protected int	_NbInstDeleted = 0;
	protected int	_NbRepInstCreated = 0;
	protected int	_NbRepInstModified = 0;
	protected int	_NbRepInstDeleted = 0;
	protected int   _NbCBPClassCreated=0;
	protected int   _NbCBPClassModified=0;
	protected int   _NbCBPClassDeleted=0;
	protected int   _NbCBPRelClassCreated=0;
	protected int   _NbCBPRelClassModified=0;
	protected int   _NbCBPRelClassDeleted=0;
	protected int   _NbV_OwnerCreated=0;
	protected int   _NbUpdatedSR=0;
	protected int   _NbSRCreated=0;
	protected int   _NbRecordWritten=0;


	
	// Base Services
    protected final PLMDataSetSaveWriter _writer;
	protected String					_HistoryComment;
	protected PLMID                       _WorkspaceID;
	protected WorkspaceMappingServices    _WorkspaceMapping;

	// Informations tirees du content
	protected Map							_existingObjects=null;
	public final String _DefaultV_SecLevel;

	// ARO management
	protected Snapshot _snapshot=null;
	protected HashMap						_ObjectsInstanciated=null; 
	int		_NbObjectInBuffer=0;
	// Data cached from the content
	HashMap				_TypeCache = new HashMap(15);
  

 	/**
 	 * Each operation list starts as a copy of the nine-slot template _DataList, with every slot
 	 * null. _DataList is declared further down the file, but it is still initialized first because
 	 * it is static.
 	 */
 	protected final List<List <CreateData>> _CreateData =(List <List <CreateData>>)_DataList.clone();
	protected final List<List <UpdateData>> _UpdateData =(List <List <UpdateData>>)_DataList.clone();
	protected final List<List <DeleteData>> _DeleteData =(List <List <DeleteData>>)_DataList.clone();
	protected List<PathEntry>         _PathData=null;


	/** This set is set of PLMIDs represented (key) by the String Buffer using
	 * the _RefQueryAttrList as buffer format (value).
	 * If an object is present in the set, there is no need to make a check on its over. 
	 */
		protected final Set _SkipTestOn = new HashSet(_RefBufferSize);
	
	
	private HashSet<String> _changedObjects = new HashSet<String>();
	
	/** set to true after the factorized pre-computation of changed objects is done */
	private boolean _hasFactorizedPrecomputationOfChangedObjectStatusBeenDone = false;

	/// Technical caches
	/** 
	 * Cache of the data needed to manipulate reference or representation reference.
	 * The key is the referencePLMID pid.
	 * The Value is a StringBuffer formatted as a list of string like described by the _RefQueryAttrList, one that does not contains
	 * any blank character in value. Each value being separated with a blank character.
	 */
	protected HashMap		_RefDataCache = new HashMap(_RefBufferSize);
	/**
	 * Cache of the data needed to manipulate connection or representation connection.
	 * The key is a string built upon the two linked instance or representation instance using the insertKeysToCnxCache() method
	 * The Value is a StringBuffer formatted as a list of string like described by the _CnxQueryAttrList, one that does not contains
	 * any blank character in value. Each value being separated with a blank character.
	 */
	protected HashMap		_CnxDataCache = new HashMap(_CnxBufferSize);
	/**
	 * Cache of the data needed to manipulate port
	 * The key is the portPLMID pid.
	 * The Value is a StringBuffer formatted as a list of string like described by the _PortQueryAttrList, one that does not contains
	 * any blank character in value. Each value being separated with a blank character.
	 */
	protected HashMap		_PortDataCache = new HashMap(_PortBufferSize);
	/**
	 * Cache of the data needed to manipulate instance or representation instance
	 * The key is a String representing the concatenation of instanciationPLMID pid and the representationPLMID pid (in this order)
	 * The Value is a StringBuffer formatted as a list of string like described by the _InstQueryAttrList, one that does not contains
	 * any blank character in value value. Each value being separated with a blank character.
	 */
	protected HashMap		_InstDataCache = new HashMap(_InstBufferSize);
	/**
	 * Cache of the data needed to manipulate CBPClass
	 * The key is a String representing the concatenation of CBPClass logical_id  
	 * The Value is a StringBuffer formatted as a list of string like described by the _CBPClassQueryAttrList, one that does not contains
	 * any blank character in value value. Each value being separated with a blank character.
	 */
	protected HashMap		_CBPClassDataCache = new HashMap(_CBPClassBufferSize);
	/**
	 * Cache of the data needed to manipulate CBPRelClass
	 * The key is a String representing the concatenation of CBPClass logical_id  
	 * The Value is a StringBuffer formatted as a list of string like described by the _CBPRelClassQueryAttrList, one that does not contains
	 * any blank character in value value. Each value being separated with a blank character.
	 */
	protected HashMap		_CBPRelClassDataCache = new HashMap(_CBPRelClassBufferSize); 

	/**
	 * _ChildPLMIDToOwner and _OwnerPLMIDToChild together map children to owners in both
	 * directions.
	 */
	protected HashMap		_ChildPLMIDToOwner = new HashMap();
	protected HashMap		_OwnerPLMIDToChild = new HashMap();

	/// Reused Attribute list to avoid recreation, must be cloned befor any modification
	/// These Attribute list are initialized in endProcessContext(), this implies that attribute can be added after
	protected final AttributeList _mxattlistBaseForSave=new AttributeList();
	protected final AttributeList _mxattlistBaseForRefSave=new AttributeList();

	// Bufferisation
	private final LoadDataErrorManager _LoadDataErrorManager=new LoadDataErrorManager();

	// Services provenant de ressources externes
	protected IKweBRServices _brServices=null;
    protected ChangeLogAccessForTriggerServices _ChangeLogForTriggerServices=null;
	protected ExternalServices _ExternalServices=new ExternalServices();
	private ArrayList m_array_sr_log = new ArrayList(512);
	private StringList _EventIDList = new StringList();
	
	private List<MQLEntry> listOfMQLEntriesBefore = new ArrayList<MQLEntry>();
	private List<MQLEntry> listOfMQLEntriesAfter = new ArrayList<MQLEntry>();
	
	/**
	 * These flags are per-instance state and are not reset by resetTransactionParameters.
	 */
	private boolean firstCallToCRUDEntry = true;
	private boolean executeChangelogMQLCommand = false;
	
	private boolean isWebCoreCall = false;

	private static final XLogger _logger = XLoggerFactory.getXLogger(SaveCorePLMQL.class);

	
	// Constantes et Statics Preloadees
	public static final int _ObjectBufferSize	= 500;
	/**
	 * This evaluates to 50. It is the initial capacity shared by all the per-kind caches below and
	 * by _SkipTestOn.
	 */
	static final int _RefBufferSize		= Math.max(50, 10);
	static final int _CnxBufferSize		= _RefBufferSize;
	static final int _PortBufferSize	= _RefBufferSize;
	static final int _InstBufferSize	= _RefBufferSize;
	static final int _CBPClassBufferSize = _RefBufferSize;
	static final int _CBPRelClassBufferSize = _RefBufferSize;
	static final int _MaxRefCacheSize_ = 500;

	/**
	 * This is read once when the class loads. Only the presence of the environment variable
	 * matters; its value is ignored.
	 */
	static final boolean  No_ActionCheckState = Sys.getEnv("NoActionCheckState")!=null;
	
	static final String _PORT_TO_OWNER_PREFIX="to[VPLMrel/PLMPort/V_Owner].from.";
	static final String _CNX_TO_OWNER_PREFIX ="to[VPLMrel/PLMConnection/V_Owner].from.";
	static final String _INST_TO_REF_PREFIX ="from.";
	static final String _M1TYPE_="PLMEntity";

	/**
	 * This matches only add, modify or delete commands (long or short forms) on a flattablerow or
	 * path, followed by at least one argument.
	 */
	static final java.util.regex.Pattern authorizedMQLCommandPattern = Pattern.compile("^\\s*(modify|delete|add|mod|del)\\s+(flattablerow|path)\\s+.+");
	
	/**
	 * This matches only a single "remove path" modification on one bus, businessobject or
	 * connection identifier, with nothing after the path argument except whitespace.
	 */
	static final java.util.regex.Pattern removePathAuthorizedCmdPattern = Pattern.compile("^\\s*(modify|mod)\\s+(bus|businessobject|connection)\\s+[^\\s]+\\s+remove\\s+path\\s+[^\\s]+\\s*");
	
	/**
	 * This is the flattablerow-only subset of authorizedMQLCommandPattern.
	 */
	static final java.util.regex.Pattern flattablerowWritePattern = Pattern.compile("^\\s*(modify|delete|add|mod|del)\\s+flattablerow\\s+.+");

	static protected void throwRuntimeException() {
		throw new RuntimeException();
	}
	
	/**
	 * Only the length rule is checked here. On failure, a fatal record error is logged with the
	 * attribute name and the detail text, and false is returned.
	 */
	static public boolean checkApplicativeAttribute(Context iContext,int iLevel,IPLMDictionaryAttributeAdapter attributeAdapter,String iValue, ErrorManager iErrorManager) throws MatrixException {
		StringBuffer detail = new StringBuffer();
		if(!checkAttributeLength(iContext, attributeAdapter, iValue, detail))
		{
			ArrayList array = new ArrayList();
			array.add(attributeAdapter.getName(iContext));
			array.add(detail.toString());
			iErrorManager.logRecordFatalError("PLM_MaxArgumentLength", "PLMServerActionErrors", array, null);
			return false;
		}
		return true;
	}

	/**
	 * Template with nine null slots. It is cloned into _CreateData, _UpdateData and _DeleteData,
	 * so changing the slot count here changes the size of all three.
	 */
	static final ArrayList<List<OperationData>> _DataList = new ArrayList<List<OperationData>>(9);
	static 
	{
		for (int i = 0; i <9; ++i)
		{
			_DataList.add(null);
		}
	}
	static final StringList _RefQueryAttrList=buildRefQueryAttrList();
	static final StringList _PortQueryAttrList=buildPortQueryAttrList();
	static final StringList _CnxQueryAttrList=buildCnxQueryAttrList();
	static final StringList _InstQueryAttrList=buildInstQueryAttrList();
	static final StringList _CBPClassQueryAttrList=buildCBPClassQueryAttrList();
	static final StringList _CBPRelClassQueryAttrList=buildCBPRelClassQueryAttrList();
    static final StringList ownershipselectables = initOwnershipSelectables();

	// Profiler logical steps
	static
	{
		PCSProfilerMarker.defineLogicalStep("Create", "com.calnera.plmql.cmd.save.SaveCorePLMQL",
				"internalCreate(com.calnera.plmql.cmd.save.CreateData)");
		PCSProfilerMarker.defineLogicalStep("WriteAttr", "com.calnera.plmql.cmd.save.DLAttributeMatchManager",
				"writeDLAttributes(matrix.db.Context, com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter, matrix.db.ErrorObject ,java.lang.String, java.lang.String)");
		PCSProfilerMarker.defineLogicalStep("UpdateCheck", "com.calnera.plmql.cmd.save.SaveCorePLMQL",
				"preUpdateCheck(com.calnera.plmql.cmd.save.UpdateData)");
		PCSProfilerMarker.defineLogicalStep("DeleteCheck", "com.calnera.plmql.cmd.save.SaveCorePLMQL",
				"preUpdateCheck(com.calnera.plmql.cmd.save.DeleteData)");
		PCSProfilerMarker.defineLogicalStep("Update", "com.calnera.plmql.cmd.save.SaveCorePLMQL",
				"internalUpdate(com.calnera.plmql.cmd.save.UpdateData)");
		PCSProfilerMarker.defineLogicalStep("Delete", "com.calnera.plmql.cmd.save.SaveCorePLMQL",
				"internalDelete(com.calnera.plmql.cmd.save.DeleteData)");
		PCSProfilerMarker.defineLogicalStep("createSR", "com.calnera.plmql.cmd.save.SaveCorePLMQL",
				"createSRs(matrix.db.Context, boolean , matrix.db.BusinessObject)");
		PCSProfilerMarker.defineLogicalStep("CreateCheck", "com.calnera.plmql.cmd.save.SaveCorePLMQL",
				"preCreateCheck( matrix.db.Context , matrix.db.BusinessObject )");
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Attribute list for Query Specifications
	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static void	addUpdateCommonAttrList(StringList attrList, boolean CBPComponentQuery)
	{
		// The common selectables come first, so every per-kind buffer shares the same leading
		// fields in this order. Reordering them shifts every position in the cached value strings.
		attrList.add("id");
		attrList.add("cestamp");
		attrList.add("attribute["+"RepoPrivilege"+"]");
		attrList.add("reservedby");
		attrList.add("attribute["+"PLMEntity"+"."+"workspaceid"+"]");
		attrList.add("attribute["+"PLMInstance"+"."+"workspaceid"+"]");
	}
	private static StringList buildRefQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, false);
		res.add("attribute["+"PLMReference."+"V_AuthorityControl"+"]");
		return res;
	}
	private static StringList buildPortQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, false);
		// These selectables follow the V_Owner relationship back to the owning object. They give
		// the owner's ids and type along with each port row.
		res.add(_PORT_TO_OWNER_PREFIX+"physicalid");
		res.add(_PORT_TO_OWNER_PREFIX+"logicalid");
		res.add(_PORT_TO_OWNER_PREFIX+"majorid");
		res.add(_PORT_TO_OWNER_PREFIX+"type");	
		return res;
	}
	private static StringList buildCnxQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, false);
		res.add(_CNX_TO_OWNER_PREFIX+"physicalid");
		res.add(_CNX_TO_OWNER_PREFIX+"logicalid");
		res.add(_CNX_TO_OWNER_PREFIX+"majorid");
		res.add(_CNX_TO_OWNER_PREFIX+"type");

		return res;
	}
	private static StringList buildInstQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, false);
		// Instances read their reference through "from.", not through a V_Owner relationship.
		res.add(_INST_TO_REF_PREFIX+"physicalid");
		res.add(_INST_TO_REF_PREFIX+"logicalid");
		res.add(_INST_TO_REF_PREFIX+"majorid");
		res.add(_INST_TO_REF_PREFIX+"type");
		return res;
	}
	private static StringList buildCBPClassQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, true);
		// cestamp is also added by addUpdateCommonAttrList, so the CBP lists select it twice. Its
		// position counts when the buffer is read by index.
		res.add("cestamp");
		res.add("logicalid");
		res.add("majorid");
		return res;
	}
	private static StringList buildCBPRelClassQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, true);
		res.add("cestamp");
		res.add("logicalid");
		res.add("majorid");
		return res;
	}


	static StringList initOwnershipSelectables()
	{
        StringList attrList = new StringList(3);
        attrList.add("owner");
        attrList.add("organization");
        attrList.add("project");
		return attrList;
	}


	protected static void throwsUnsupportedTypeException() {
		throw new RuntimeException("Unsupported type");
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Pending connection
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *Describes a PendingConnection.
	 * <ul><li><i>Thread Safe:</i>No
	 * <br>
	 * <li><i>Sync Policy:</i>n.a.
	 * </ul>
	 */
	protected static abstract class PendingConnection {
		/**
		 * This is called later to complete a connection whose endpoints were not yet available
		 * when it was first queued.
		 */
		public abstract void fixup(Context iContext) throws MatrixException, IOException;
	}
	
	/**
	 * _DefaultV_SecLevel is final, so it is computed here only once, from the token's project id.
	 * The token therefore has to be built before this line.
	 */
	public SaveCorePLMQL(Context iContext, PLMDataSetSaveWriter iWriter) throws MatrixException {
		super(iContext);
		_writer = iWriter;
		_ChangeLog=new ChangeLogServices(iContext);
		_MergingServices = new MergingServices(iContext, new ArrayList());
		_WorkspaceMapping = new WorkspaceMappingServices(iContext);
	    _Token = new PLMSecurityToken(iContext);
	    _DefaultV_SecLevel=computeDefaultConfidentiality(_Token.getProjectId());
	    _ChangeLogForTriggerServices = new ChangeLogAccessForTriggerServices(_context);
	    // This is true whenever the context carries "WebCoreContext" custom data, regardless of
	    // that data's value.
	    this.isWebCoreCall  = (_context.getCustomData("WebCoreContext") != null);
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// MQL specifics / transaction management
	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void resetTransactionParameters() {
		// A MatrixException from starting the external transaction is rethrown unchecked, because
		// this override declares no checked exception.
		try{
		ExternalServices.initTransaction();
		}catch(MatrixException error) {throw new RuntimeException(error);}
		_ActionID=null;
		_HistoryComment=null;
		_WorkspaceID=null;
	}

	/**
	 * Parameter names are matched case-insensitively. Unknown parameters are ignored silently. A
	 * repeated parameter overwrites the earlier value.
	 */
	@Override
	public void processTransactionParameter(String param, String value) {
		if ("ACTIONID".equalsIgnoreCase(param)){
			_ActionID=new PLMID(value);
			return;
		}
		if ("HISTORYCOMMENT".equalsIgnoreCase(param)){
			_HistoryComment=value;
			return;
		}
		// Format pid | Type,Name,Rev,Vault
		if ("WORKSPACE".equalsIgnoreCase(param)) {
			// The value is parsed as a PLMID first. If that fails for any reason, the raw string
			// is used as the name, revision and vault of a Workspace/Workspace object.
			try {
				_WorkspaceID = new PLMID(value);
			} catch (Exception e) {
				// admit the string is a name an try with it
				_WorkspaceID = new PLMID("Workspace/Workspace", value, value, value);
			}
			return;
		}
	}
	
	@Override
	public void endProcessContext() throws MatrixException {

		// The base attribute lists are only appended to here and never cleared. Calling this more
		// than once on the same instance would add their attributes again.
		ExternalServices.endTransaction(_context);
		// Format Attribute list
		_mxattlistBaseForSave.addElement(new Attribute(new AttributeType("RepoPrivilege"), "0"));
		// The reference list copies the base entries first and then adds the reference flags. Its
		// contents are the base attributes plus V_order, V_isLastVersion and V_isLastMinorVersion.
		_mxattlistBaseForRefSave.addAll(_mxattlistBaseForSave);
		_mxattlistBaseForRefSave.addElement(new Attribute(new AttributeType("PLMReference.V_order"), "1"));
		_mxattlistBaseForRefSave.addElement(new Attribute(new AttributeType("PLMReference.V_isLastVersion"), "1"));
		_mxattlistBaseForRefSave.addElement(new Attribute(new AttributeType("PLMReference.V_isLastMinorVersion"), "1"));
	}

	private String computeDefaultConfidentiality(String iSecurityContext) {
		// "-1" is returned when the security context is null or empty. In that case no MQL query
		// is run.
		String DefaultAccreditation="-1";
		if (iSecurityContext!=null && iSecurityContext.length()>0) {
			// The context name is wrapped in single quotes in the MQL text, so it is inserted
			// exactly as given.
			StringBuffer cmd=new StringBuffer("print role '").append(iSecurityContext).append("' select property[ACCREDITATION].value dump");
			try {DefaultAccreditation=MqlUtil.mqlCommand(_context, cmd.toString());} catch(MatrixException error) {ExceptionTool.ConvertAndThrowThrowable(error);}
		}
		return DefaultAccreditation;
	}
	
	public void endBeginTransaction() throws IOException, MatrixException {
		// Lock the Workspace
		if (_WorkspaceID != null) {
			try {
				// The workspace table is loaded and locked only when a WORKSPACE parameter was
				// received for this transaction.
				_WorkspaceMapping.loadWorkspaceMappingTable(_WorkspaceID, null);

				StringBuffer affectedWorkspaceList = new StringBuffer();
				// When the lock fails, the error is written as its own record keyed by the
				// workspace id. Execution continues afterwards without throwing.
				if (!_WorkspaceMapping.lockTable(true, affectedWorkspaceList)) {
					List args_ArrayObjectParameters=new ArrayList(1);
					args_ArrayObjectParameters.add(affectedWorkspaceList.toString());
					_writer.openRecordForWrite(_WorkspaceID);
					_ErrorManager.PostFatalError("DWS_WorkspaceInUseByAnotherUser","PLMServerActionErrors",args_ArrayObjectParameters);
					_writer.closeRecord();
				}
			}catch(Exception e) {
				// Any exception while loading or locking is turned into a fatal error record and
				// then a VPLMAbortException. The exact message "Workspace Locked" maps to the same
				// in-use error as a failed lock.
				_logger.debug("Processing caught Exception {}", e);
				// il faut passer un record d'erreur en debut de canal?
				try 
				{
					_writer.openRecordForWrite(_WorkspaceID);
					
					if("Workspace Locked".equals(e.getMessage()))
					{
						_ErrorManager.PostFatalError("DWS_WorkspaceInUseByAnotherUser","PLMServerActionErrors",null);
					}else {
						_ErrorManager.PostFatalError(e);
					}
					_writer.closeRecord();
				}catch (MatrixException e2) {
					_logger.catching(e2);
				}
				throw new VPLMAbortException();
			}
		}
	    String actionId = (_ActionID != null) ? _ActionID.getPid() : null;
	    // An action id that is null or empty skips the change check. Only a non-empty id is
	    // validated against the transaction.
	    if (actionId!=null && !actionId.isEmpty()){
	    	_logger.debug("endBeginTransaction::checkAndPositionChangeOnTransaction: calling with actionId = {}",
	    			actionId);
	        StringBuffer statusStr = new StringBuffer();
	        // If the check fails, an ECA security error record is written under the action id with
	        // the "Update" tag, and the transaction is aborted.
	        if (!ExternalServices.checkAndPositionChangeOnTransaction(_context, actionId, statusStr))
	        {
		    	  _logger.error("endBeginTransaction::checkAndPositionChangeOnTransaction: actionId = {} is not valid", actionId);
					_writer.openRecordForWrite(_ActionID, "Update");
					_ErrorManager.PostFatalError("PLM_SecurityDeniedECA", "PLMServerActionErrors",null,statusStr.toString());
					_writer.closeRecord();

					throw new VPLMAbortException();
		    }
	        _logger.debug("endBeginTransaction::checkAndPositionChangeOnTransaction: actionId = {} is valid, 'Change Id' = {}",
	        		actionId, _context.getCustomData("Change Id"));
    
	    }
		// This runs even when the pid is empty, so the change log still gets the action id
		// although no change check was made.
		if (_ActionID != null)
			_ChangeLog.setGlobalActionId(_ActionID);
	}
	
@Override
public void overridableEnd(Context context) throws MatrixException, IOException
{
}


}
