/*
 * Buffers create, update and delete requests for PLM entities and relationships, then replays them
 * against the database in batches. Each request is decoded by processAttributeInput into an
 * AttributeData, wrapped in a CreateData, UpdateData or DeleteData, and filed by addOperationData
 * into one of nine per-kind slots of _CreateData, _UpdateData and _DeleteData. Once 500 entries
 * are buffered, the next addition first calls purgeBuffer; end calls it for whatever is left.
 * purgeBuffer checks change stamps in bulk, loads existing objects into per-kind caches, runs
 * updates, then creates, then deletes, then queued path and MQL commands, and clears the buffers.
 * Each processed entry opens one writer record that starts with the transaction CE stamp, posts
 * its errors through _ErrorManager and closes the record, while the base attribute lists stay
 * empty until endProcessContext fills them.
 */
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
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ClassID;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.RelationClassID;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.history.itf.IPEventItf;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ActiveFeatures;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.ImportEntry;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.Utils;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Iterator;
import matrix.db.MQLCommand;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.check.PreUploadRequestPLMQL;
import com.calnera.vplm.bindObjects;
import java.util.ListIterator;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.RelationshipWithSelect;
import com.lanvebex.i3dx.core.util.I3DXActiveFeatures;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.CoreServices.SRLogEntry;
import java.util.UUID;
import matrix.db.BusinessInterfaceList;
import matrix.db.ComposeeParameters;
import matrix.db.ConnectParameters;
import matrix.db.ErrorObject;
import matrix.db.RelationshipType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.RelationshipEditabilityServices;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.workspace.WSP_Constants;
import com.calnera.vplm.fcs.StoreChooser;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import matrix.db.JPO;
import matrix.db.Relationship;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingVisitor;
import com.calnera.vplm.m1mapping.Mapping_VPLM_BASIC_CONCAT;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.plmql.cmd.PLMQLEntry;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.vplm.ErrorHandler;
import com.calnera.vplm.Initializer;
import java.util.LinkedList;
import java.util.regex.Matcher;
import matrix.db.BusinessInterface;
import matrix.db.Path;

/**
 * Holds the whole state of one save or check session: buffered operations, per-kind caches of
 * existing objects, pending semantic relations, queued MQL and path commands, and monitoring
 * counters. Instances are meant for one context and one writer, and the fields are mutated without
 * synchronisation.
 */
public class SaveCorePLMQL extends MatrixPLMQL implements ITransactionManager, SaveServices
{
	protected boolean _zero=false;
		
	// PLMSecurityToken
	PLMSecurityToken  _Token;

	// Monitoring
	protected int	_NbRefCreated = 0;
	/**
	 * Creation, modification and deletion counters per entity kind. internalCreate and update
	 * increment them, and end sums them into profiler step attributes such as NbCreated, NbUpdated
	 * and total.
	 */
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
	/**
	 * Incremented once per updateSRs call, not once per semantic relation.
	 */
	protected int   _NbUpdatedSR=0;
	/**
	 * Incremented once per createSRs call, that is once per created object whose relations are
	 * flushed, whatever the number of relations.
	 */
	protected int   _NbSRCreated=0;
	/**
	 * Incremented by writeRecord, so it counts the records opened through it, including the extra
	 * relationship record that processComposeeCreation writes.
	 */
	protected int   _NbRecordWritten=0;


	
	// Base Services
    protected final PLMDataSetSaveWriter _writer;
	/**
	 * Set from the HISTORYCOMMENT transaction parameter and reset to null by
	 * resetTransactionParameters.
	 */
	protected String					_HistoryComment;
	/**
	 * Workspace of the transaction, set from the WORKSPACE parameter. When it is null,
	 * endBeginTransaction locks nothing, and new objects and instances get no workspaceid
	 * attribute.
	 */
	protected PLMID                       _WorkspaceID;
	/**
	 * Workspace mapping services. endBeginTransaction loads and locks its table, and each create,
	 * update and delete logs its operation into it.
	 */
	protected WorkspaceMappingServices    _WorkspaceMapping;

	// Informations tirees du content
	protected Map							_existingObjects=null;
	/**
	 * Accreditation computed once at construction from the role of the token's project; it is "-1"
	 * when the project id is null or empty.
	 */
	public final String _DefaultV_SecLevel;

	// ARO management
	protected Snapshot _snapshot=null;
	/**
	 * Objects referenced as instance targets, keyed by physical id. loadInstanciatedObjects
	 * creates the map on first use and adds to it, cleanBuffer does not clear it, and
	 * getObjectFromCache falls back to it for types 0 and 1.
	 */
	protected HashMap						_ObjectsInstanciated=null; 
	/**
	 * Number of entries buffered since the last purge. addOperationData and setMQLCommand
	 * increment it, and cleanBuffer resets it to zero.
	 */
	int		_NbObjectInBuffer=0;
	// Data cached from the content
	HashMap				_TypeCache = new HashMap(15);
  

 	/**
 	 * Each of the three holders is a shallow copy of the nine-slot _DataList, so every instance
 	 * starts with nine null slots of its own. The static list is filled by its static initialiser
 	 * before any instance field is initialised, even though it is declared further down.
 	 */
 	protected final List<List <CreateData>> _CreateData =(List <List <CreateData>>)_DataList.clone();
	protected final List<List <UpdateData>> _UpdateData =(List <List <UpdateData>>)_DataList.clone();
	protected final List<List <DeleteData>> _DeleteData =(List <List <DeleteData>>)_DataList.clone();
	/**
	 * Path commands queued by addPathEntries and executed by managePathEntries during purgeBuffer;
	 * the list is created on first use.
	 */
	protected List<PathEntry>         _PathData=null;


	/** This set is set of PLMIDs represented (key) by the String Buffer using
	 * the _RefQueryAttrList as buffer format (value).
	 * If an object is present in the set, there is no need to make a check on its over. 
	 */
		protected final Set _SkipTestOn = new HashSet(_RefBufferSize);
	
	
	/**
	 * Physical ids whose stored CE stamp no longer matches the client's, filled by
	 * precomputeCEStampCheck and read by both cestampChanged overloads while the precomputation
	 * flag is set.
	 */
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
	 * Maps each loaded port, connection or instance PLMID to the PLMID of its owner;
	 * addChildToOwnerCache fills it during loadDataForCheck.
	 */
	protected HashMap		_ChildPLMIDToOwner = new HashMap();
	/**
	 * Maps an owner PLMID to the list of port, connection or instance PLMIDs loaded for it; one
	 * owner can collect several entries.
	 */
	protected HashMap		_OwnerPLMIDToChild = new HashMap();

	/// Reused Attribute list to avoid recreation, must be cloned befor any modification
	/// These Attribute list are initialized in endProcessContext(), this implies that attribute can be added after
	protected final AttributeList _mxattlistBaseForSave=new AttributeList();
	/**
	 * Base list for references and representation references: the RepoPrivilege entry copied from
	 * _mxattlistBaseForSave plus V_order, V_isLastVersion and V_isLastMinorVersion, all added by
	 * endProcessContext.
	 */
	protected final AttributeList _mxattlistBaseForRefSave=new AttributeList();

	// Bufferisation
	private final LoadDataErrorManager _LoadDataErrorManager=new LoadDataErrorManager();

	// Services provenant de ressources externes
	protected IKweBRServices _brServices=null;
    /**
     * Holds the change log text extracted by loadEvents and the change log index that
     * processInstance sets around each instance creation; end cleans it.
     */
    protected ChangeLogAccessForTriggerServices _ChangeLogForTriggerServices=null;
	protected ExternalServices _ExternalServices=new ExternalServices();
	/**
	 * Pending semantic relation entries for the object being saved. addToSRLog appends to it, and
	 * createSRs and updateSRs consume it and replace it with a new empty list, so entries never
	 * leak into the next object.
	 */
	private ArrayList m_array_sr_log = new ArrayList(512);
	/**
	 * Event ids collected from every buffered entry's comma-separated event string; cleanBuffer
	 * empties it at each purge.
	 */
	private StringList _EventIDList = new StringList();
	
	/**
	 * MQL entries run by processMQLCommands(true) before the buffered operations: ChangeLog
	 * flattablerow writes that setMQLCommand has completed with the transaction CE stamp.
	 */
	private List<MQLEntry> listOfMQLEntriesBefore = new ArrayList<MQLEntry>();
	/**
	 * Every other MQL entry, run by processMQLCommands(false) after the creates, updates, deletes
	 * and path commands.
	 */
	private List<MQLEntry> listOfMQLEntriesAfter = new ArrayList<MQLEntry>();
	
	/**
	 * The first buffered CRUD entry clears this flag and raises executeChangelogMQLCommand, which
	 * purgeBuffer lowers after its single loadEvents call.
	 */
	private boolean firstCallToCRUDEntry = true;
	private boolean executeChangelogMQLCommand = false;
	
	/**
	 * Set at construction when the context carries a "WebCoreContext" custom data entry; such
	 * calls skip loadEvents in purgeBuffer.
	 */
	private boolean isWebCoreCall = false;

	private static final XLogger _logger = XLoggerFactory.getXLogger(SaveCorePLMQL.class);

	
	// Constantes et Statics Preloadees
	public static final int _ObjectBufferSize	= 500;
	/**
	 * Math.max(50, 10) evaluates to 50; this value is the initial capacity of _SkipTestOn and of
	 * all the per-kind caches below.
	 */
	static final int _RefBufferSize		= Math.max(50, 10);
	static final int _CnxBufferSize		= _RefBufferSize;
	static final int _PortBufferSize	= _RefBufferSize;
	static final int _InstBufferSize	= _RefBufferSize;
	static final int _CBPClassBufferSize = _RefBufferSize;
	static final int _CBPRelClassBufferSize = _RefBufferSize;
	static final int _MaxRefCacheSize_ = 500;

	/**
	 * Evaluated once at class load; any value of the NoActionCheckState environment variable, even
	 * an empty one, makes it true.
	 */
	static final boolean  No_ActionCheckState = Sys.getEnv("NoActionCheckState")!=null;
	
	/**
	 * Selectable prefixes that read the owner side of the port V_Owner relation, the connection
	 * V_Owner relation and an instance relationship; processOwnerAttributes and addInstOwner
	 * append physicalid, logicalid, majorid and type to them.
	 */
	static final String _PORT_TO_OWNER_PREFIX="to[VPLMrel/PLMPort/V_Owner].from.";
	static final String _CNX_TO_OWNER_PREFIX ="to[VPLMrel/PLMConnection/V_Owner].from.";
	static final String _INST_TO_REF_PREFIX ="from.";
	static final String _M1TYPE_="PLMEntity";

	/**
	 * Allowlist for queued MQL. Modify, delete, add, mod or del on a flattablerow or a path
	 * passes, for example "mod path 12 add interface X", while "print bus 12" fails and
	 * checkMQLCommand rejects it.
	 */
	static final java.util.regex.Pattern authorizedMQLCommandPattern = Pattern.compile("^\\s*(modify|delete|add|mod|del)\\s+(flattablerow|path)\\s+.+");
	
	/**
	 * Second allowlist entry: removing a path from a business object or connection. "mod bus 1234
	 * remove path 5678" matches, while "mod bus 1234 remove path 5678 extra" does not, because
	 * only trailing spaces may follow the path id.
	 */
	static final java.util.regex.Pattern removePathAuthorizedCmdPattern = Pattern.compile("^\\s*(modify|mod)\\s+(bus|businessobject|connection)\\s+[^\\s]+\\s+remove\\s+path\\s+[^\\s]+\\s*");
	
	/**
	 * Used by setMQLCommand to spot flattablerow writes, which go to the before list when their
	 * first parameter is "ChangeLog".
	 */
	static final java.util.regex.Pattern flattablerowWritePattern = Pattern.compile("^\\s*(modify|delete|add|mod|del)\\s+flattablerow\\s+.+");

	/**
	 * Raises a RuntimeException with no message; computeTypeData and newPreUpdateOrDeleteCheck
	 * call it on an unknown core type or operation name.
	 */
	static protected void throwRuntimeException() {
		throw new RuntimeException();
	}
	
	/**
	 * Returns false after posting PLM_MaxArgumentLength, with the attribute name and the detail
	 * text filled in by checkAttributeLength, when the value is too long. processAttributeInput
	 * stores owner, organization and project only on a true result.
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
	 * Nine slots indexed by the code chosen in addOperationData: 0 reference, 1 representation
	 * reference, 2 port, 3 connection, 4 instance, 5 representation instance, 6 CBP class, 7 CBP
	 * relation class, 8 composed object. Each slot stays null until its first entry is validated.
	 */
	static final ArrayList<List<OperationData>> _DataList = new ArrayList<List<OperationData>>(9);
	static 
	{
		for (int i = 0; i <9; ++i)
		{
			_DataList.add(null);
		}
	}
	/**
	 * Selectable lists for the bulk loads in loadDataForCheck, one per cache; all share the six
	 * selectables of addUpdateCommonAttrList, which the editability checks read.
	 */
	static final StringList _RefQueryAttrList=buildRefQueryAttrList();
	static final StringList _PortQueryAttrList=buildPortQueryAttrList();
	static final StringList _CnxQueryAttrList=buildCnxQueryAttrList();
	static final StringList _InstQueryAttrList=buildInstQueryAttrList();
	static final StringList _CBPClassQueryAttrList=buildCBPClassQueryAttrList();
	static final StringList _CBPRelClassQueryAttrList=buildCBPRelClassQueryAttrList();
    /**
     * Selects owner, organization and project.
     */
    static final StringList ownershipselectables = initOwnershipSelectables();

	// Profiler logical steps
	static
	{
		// Registers named profiler steps for the main create, update, delete and check methods,
		// keyed by class and method signature, once at class load.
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
		// The id, cestamp, RepoPrivilege, reservedby and both workspaceid selectables are what the
		// stamp, privilege, reservation and workspace checks in newPreUpdateOrDeleteCheck read
		// from the cached objects.
		attrList.add("id");
		attrList.add("cestamp");
		attrList.add("attribute["+"RepoPrivilege"+"]");
		attrList.add("reservedby");
		attrList.add("attribute["+"PLMEntity"+"."+"workspaceid"+"]");
		attrList.add("attribute["+"PLMInstance"+"."+"workspaceid"+"]");
	}
	/**
	 * The reference list adds V_AuthorityControl to the common selectables.
	 */
	private static StringList buildRefQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, false);
		res.add("attribute["+"PLMReference."+"V_AuthorityControl"+"]");
		return res;
	}
	/**
	 * The port list adds the physical, logical and major ids and the type of the object on the
	 * from side of the port V_Owner relation, so processOwnerAttributes can rebuild the owner
	 * PLMID without another query.
	 */
	private static StringList buildPortQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, false);
		res.add(_PORT_TO_OWNER_PREFIX+"physicalid");
		res.add(_PORT_TO_OWNER_PREFIX+"logicalid");
		res.add(_PORT_TO_OWNER_PREFIX+"majorid");
		res.add(_PORT_TO_OWNER_PREFIX+"type");	
		return res;
	}
	/**
	 * Same owner selectables as the port list, read through the connection V_Owner relation.
	 */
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
	/**
	 * Instances are relationships, so the owner is read directly from their from side.
	 */
	private static StringList buildInstQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, false);
		res.add(_INST_TO_REF_PREFIX+"physicalid");
		res.add(_INST_TO_REF_PREFIX+"logicalid");
		res.add(_INST_TO_REF_PREFIX+"majorid");
		res.add(_INST_TO_REF_PREFIX+"type");
		return res;
	}
	/**
	 * CBP classes also select logicalid and majorid, which internalUpdate and internalDelete use
	 * to rebuild the PLMID written in the record.
	 */
	private static StringList buildCBPClassQueryAttrList()
	{
		StringList res = new StringList();
		SaveCorePLMQL.addUpdateCommonAttrList(res, true);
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


	/**
	 * Capacity 3 matches the three selectables owner, organization and project.
	 */
	static StringList initOwnershipSelectables()
	{
        StringList attrList = new StringList(3);
        attrList.add("owner");
        attrList.add("organization");
        attrList.add("project");
		return attrList;
	}


	/**
	 * Used in the default branch of every switch on the type code when a code falls outside 0 to
	 * 7.
	 */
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
		 * Defers the creation of a connection: the creator builds the object with everything it
		 * needs, then calls fixup with a context, as processInstance does straight away.
		 */
		public abstract void fixup(Context iContext) throws MatrixException, IOException;
	}
	
	/**
	 * super must run first because it sets _context, which the services below use; _Token must
	 * exist before computeDefaultConfidentiality reads its project id.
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
	    this.isWebCoreCall  = (_context.getCustomData("WebCoreContext") != null);
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// MQL specifics / transaction management
	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void resetTransactionParameters() {
		// The checked MatrixException from initTransaction is wrapped into a RuntimeException,
		// then action, history comment and workspace are cleared before the new transaction's
		// parameters arrive.
		try{
		ExternalServices.initTransaction();
		}catch(MatrixException error) {throw new RuntimeException(error);}
		_ActionID=null;
		_HistoryComment=null;
		_WorkspaceID=null;
	}

	/**
	 * Parameter names are compared without case, and unknown names are ignored silently.
	 */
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
			// The value is first parsed as a full PLMID. If that throws, it is taken as a
			// workspace name and the same string fills the physical, logical and major id slots of
			// a Workspace/Workspace PLMID.
			try {
				_WorkspaceID = new PLMID(value);
			} catch (Exception e) {
				// admit the string is a name an try with it
				_WorkspaceID = new PLMID("Workspace/Workspace", value, value, value);
			}
			return;
		}
	}
	
	public void endProcessContext() throws MatrixException {

		// Closes the external services transaction, then builds the base attribute lists that
		// later creations copy. The base list must be filled before it is copied, because addAll
		// takes a snapshot, and a second call would append the entries again.
		ExternalServices.endTransaction(_context);
		// Format Attribute list
		_mxattlistBaseForSave.addElement(new Attribute(new AttributeType("RepoPrivilege"), "0"));
		_mxattlistBaseForRefSave.addAll(_mxattlistBaseForSave);
		_mxattlistBaseForRefSave.addElement(new Attribute(new AttributeType("PLMReference.V_order"), "1"));
		_mxattlistBaseForRefSave.addElement(new Attribute(new AttributeType("PLMReference.V_isLastVersion"), "1"));
		_mxattlistBaseForRefSave.addElement(new Attribute(new AttributeType("PLMReference.V_isLastMinorVersion"), "1"));
	}

	/**
	 * Runs "print role '<context>' select property[ACCREDITATION].value dump" and returns its
	 * output. With a null or empty context it returns "-1", and an MQL failure is rethrown through
	 * ExceptionTool.
	 */
	private String computeDefaultConfidentiality(String iSecurityContext) {
		String DefaultAccreditation="-1";
		if (iSecurityContext!=null && iSecurityContext.length()>0) {
			StringBuffer cmd=new StringBuffer("print role '").append(iSecurityContext).append("' select property[ACCREDITATION].value dump");
			try {DefaultAccreditation=MqlUtil.mqlCommand(_context, cmd.toString());} catch(MatrixException error) {ExceptionTool.ConvertAndThrowThrowable(error);}
		}
		return DefaultAccreditation;
	}
	
	/**
	 * Locks the workspace first, then validates the action id, then passes it to the change log. A
	 * refused lock only posts DWS_WorkspaceInUseByAnotherUser in a record for the workspace, while
	 * any exception while loading or locking posts an error and aborts.
	 */
	public void endBeginTransaction() throws IOException, MatrixException {
		// Lock the Workspace
		if (_WorkspaceID != null) {
			// Loads the workspace mapping table before locking it; lockTable fills
			// affectedWorkspaceList with the workspaces involved when the lock is refused.
			try {
				_WorkspaceMapping.loadWorkspaceMappingTable(_WorkspaceID, null);

				StringBuffer affectedWorkspaceList = new StringBuffer();
				if (!_WorkspaceMapping.lockTable(true, affectedWorkspaceList)) {
					List args_ArrayObjectParameters=new ArrayList(1);
					args_ArrayObjectParameters.add(affectedWorkspaceList.toString());
					_writer.openRecordForWrite(_WorkspaceID);
					_ErrorManager.PostFatalError("DWS_WorkspaceInUseByAnotherUser","PLMServerActionErrors",args_ArrayObjectParameters);
					_writer.closeRecord();
				}
			}catch(Exception e) {
				_logger.debug("Processing caught Exception {}", e);
				// il faut passer un record d'erreur en debut de canal?
				try 
				{
					_writer.openRecordForWrite(_WorkspaceID);
					
					// An exception whose message is exactly "Workspace Locked" is reported as the
					// in-use error; any other exception is posted as is.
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
				// Raised after the error record is written, so the client receives the error
				// before the transaction stops.
				throw new VPLMAbortException();
			}
		}
	    // Validation runs only when the action id has a non-empty physical id; a refusal posts
	    // PLM_SecurityDeniedECA with the status text in an Update record for the action, then
	    // aborts.
	    String actionId = (_ActionID != null) ? _ActionID.getPid() : null;
	    if (actionId!=null && !actionId.isEmpty()){
	    	_logger.debug("endBeginTransaction::checkAndPositionChangeOnTransaction: calling with actionId = {}",
	    			actionId);
	        StringBuffer statusStr = new StringBuffer();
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
		// The global action id is set even when its pid is empty, which skips the validation
		// above.
		if (_ActionID != null)
			_ChangeLog.setGlobalActionId(_ActionID);
	}
	
/**
 * Hook for subclasses; end calls it after the final purge, but only when the transaction has not
 * been aborted.
 */
public void overridableEnd(Context context) throws MatrixException, IOException
{
}




    /**
     * Flushes the entries still buffered before anything else, so the counters and change log
     * below include the last partial batch. _ObjectsInActions is released before super.end runs.
     */
    public void end(Context context) throws MatrixException, IOException {


        purgeBuffer ();
        if (!_ErrorManager.isTransactionAborted()) {
            overridableEnd(context);
        }
        _ObjectsInActions = null;
        super.end( context );
        _ChangeLog.end();
        _ChangeLogForTriggerServices.cleanChangeLog();

        // Profiler data is emitted only for save or check sessions, under the step name
        // StatelessSaveProcessor or CheckProcessor.
        boolean save = isSave();
        boolean check = isCheck();

        if(save || check)
        {
            String processorName = null;

            if (save) processorName = "StatelessSaveProcessor";
            else processorName = "CheckProcessor";

            // Totals across all eight kinds; with 3 references and 2 instances created, nbrefc is
            // 5, and total adds the modified and deleted totals.
            int nbrefc = _NbRefCreated+_NbRepRefCreated+_NbPortCreated+_NbCnxCreated+_NbInstCreated
                    +_NbRepInstCreated+_NbCBPClassCreated+_NbCBPRelClassCreated;
            int nbrefu = _NbRefModified+_NbRepRefModified+_NbPortModified+_NbCnxModified+_NbInstModified
                    +_NbRepInstModified+_NbCBPClassModified+_NbCBPRelClassModified;
            int nbrefd = _NbRefDeleted+_NbRepRefDeleted+_NbPortDeleted+_NbCnxDeleted+_NbInstDeleted
                    +_NbRepInstDeleted+_NbCBPClassDeleted+_NbCBPRelClassDeleted;

            var stepData = PCSProfilerMarker.createStepData()
                .addIntStepAttribute(
                "NbRefCreated"
                , _NbRefCreated)
                .addIntStepAttribute(
                "NbRepRefCreated"
                , _NbRepRefCreated)
                .addIntStepAttribute(
                "NbPortCreated"
                , _NbPortCreated)
                .addIntStepAttribute(
                "NbCnxCreated"
                , _NbCnxCreated)
                .addIntStepAttribute(
                "NbInstCreated"
                , _NbInstCreated)
                .addIntStepAttribute(
                "NbRepInstCreated"
                , _NbRepInstCreated)
                .addIntStepAttribute(
                "NbCBPClassCreated"
                , _NbCBPClassCreated)
                .addIntStepAttribute(
                "NbCBPRelClassCreated"
                , _NbCBPRelClassCreated)


                .addIntStepAttribute(
                "NbRefModified"
                , _NbRefModified)
                .addIntStepAttribute(
                "NbRepRefModified"
                , _NbRepRefModified)
                .addIntStepAttribute(
                "NbPortModified"
                , _NbPortModified)
                .addIntStepAttribute(
                "NbCnxModified"
                , _NbCnxModified)
                .addIntStepAttribute(
                "NbInstModified"
                , _NbInstModified)
                .addIntStepAttribute(
                "NbRepInstModified"
                , _NbRepInstModified)
                .addIntStepAttribute(
                "NbCBPClassModified"
                , _NbCBPClassModified)
                .addIntStepAttribute(
                "NbCBPRelClassModified"
                , _NbCBPRelClassModified)


                .addIntStepAttribute(
                "NbRefDeleted"
                , _NbRefDeleted)
                .addIntStepAttribute(
                "NbRepRefDeleted"
                , _NbRepRefDeleted)
                .addIntStepAttribute(
                "NbPortDeleted"
                , _NbPortDeleted)
                .addIntStepAttribute(
                "NbCnxDeleted"
                , _NbCnxDeleted)
                .addIntStepAttribute(
                "NbInstDeleted"
                , _NbInstDeleted)
                .addIntStepAttribute(
                "NbRepInstDeleted"
                , _NbRepInstDeleted)
                .addIntStepAttribute(
                "NbCBPClassDeleted"
                , _NbCBPClassDeleted)
                .addIntStepAttribute(
                "NbCBPRelClassDeleted"
                , _NbCBPRelClassDeleted)


                .addIntStepAttribute(
                "NbCreated"
                , nbrefc)
                .addIntStepAttribute(
                "NbUpdated"
                , nbrefu)
                .addIntStepAttribute(
                "NbDeleted"
                , nbrefd)


                .addIntStepAttribute(
                "NbRef"
                , _NbRefCreated+_NbRefModified+_NbRefDeleted)
                .addIntStepAttribute(
                "NbRepRef"
                , _NbRepRefCreated+_NbRepRefModified+_NbRepRefDeleted)
                .addIntStepAttribute(
                "NbInstances"
                , _NbInstCreated+_NbInstModified+_NbInstDeleted)
                .addIntStepAttribute(
                "NbRepInstances"
                , _NbRepInstCreated+_NbRepInstModified+_NbRepInstDeleted)
                .addIntStepAttribute(
                "NbPort"
                , _NbPortCreated+_NbPortModified+_NbPortDeleted)
                .addIntStepAttribute(
                "NbCnx"
                , _NbCnxCreated+_NbCnxModified+_NbCnxDeleted)
                .addIntStepAttribute(
                "NbCBPClass"
                , _NbCBPClassCreated+_NbCBPClassModified+_NbCBPClassDeleted)
                .addIntStepAttribute(
                "NbCBPRelClass"
                , _NbCBPRelClassCreated+_NbCBPRelClassModified+_NbCBPRelClassDeleted)

                .addIntStepAttribute(
                "NbRecordWritten"
                , _NbRecordWritten)

                .addIntStepAttribute(
                "total"
                , nbrefc+nbrefu+nbrefd)
                .addIntStepAttribute(
                "NbFiles"
                , _NbFiles
            );

            // Attaches every counter and total built above to the profiler step, together with
            // _NbFiles.
            PCSProfilerMarker.addStepData(processorName, stepData);

        }//End if

    }

    /**
     * Every buffered operation writes its record through here, so each record starts with the
     * transaction CE stamp and is counted in _NbRecordWritten.
     */
    protected void writeRecord (String recordName, PLMID plmid) throws IOException, MatrixException {
        _NbRecordWritten++;
        _writer.openRecordForWrite(plmid, recordName);
        writeCEStamp();
    }

    /**
     * Measures the name in UTF-8 bytes, not characters: 43 characters of three bytes each make 129
     * bytes and fail the 128-byte limit. Null and empty names pass, and so does any name when the
     * charset is unavailable.
     */
    protected boolean validNameSize (String Name) throws IOException {
         try {
             // On failure, posts PLM_MaxArgumentLengthForIdSet with "IdentifierSet" and "128" as
             // its arguments, then returns false.
             if (Name!=null)
                if ((Name.length()>0) && (Name.getBytes("UTF8").length > 128)) {
                    java.util.ArrayList intlMsgKeySubstitutionList = new java.util.ArrayList();
                    intlMsgKeySubstitutionList.add("IdentifierSet");
                    intlMsgKeySubstitutionList.add("128");
                    _ErrorManager.PostFatalError("PLM_MaxArgumentLengthForIdSet", "PLMServerActionErrors", intlMsgKeySubstitutionList);
                   return false;
                }
         } catch (UnsupportedEncodingException e) {
             // size cannot be measured: the name is accepted
         }
         return true;
    }

    /**
     * Returns null only when the name is too long. When logObjectName reports identifiers already
     * used, PLM_IdentifiersAlreadyUsed is posted but the unsaved object is still returned; the
     * vault may be null, as processComposeeCreation passes it.
     */
    protected BusinessObject createBOWithIDSet(PLMID plmid, String type, String name, String revision, String vault) throws MatrixException, IOException, VPLMAbortException {
        if (!validNameSize(name))
            return null;
        BusinessObject bo = new BusinessObject( type, name, revision, vault );
        // logObjectName records the type, name and revision under the PLMID for the "Create"
        // operation; a false result is reported through internalPostFatalError.
        if (!_ErrorManager.logObjectName (_context, plmid, type, name, revision, "Create")) {
                java.util.ArrayList intlMsgKeySubstitutionList = new java.util.ArrayList();
                _ErrorManager.internalPostFatalError("PLM_IdentifiersAlreadyUsed", "PLMServerActionErrors", intlMsgKeySubstitutionList, null);

        }
        return bo;
    }

    /**
     * Same length and identifier checks as createBOWithIDSet, then renames the object in place,
     * keeping its current vault and policy; it returns false only when the name is too long.
     */
    protected boolean changeBONameWithIDSet(BusinessObject bo, PLMID plmid, String type, String name, String revision) throws MatrixException, IOException, VPLMAbortException {
        if (!validNameSize(name))
            return false;
        if ((null != _ErrorManager) && (!_ErrorManager.logObjectName (_context, plmid, type, name, revision, "Update"))) {
                java.util.ArrayList intlMsgKeySubstitutionList = new java.util.ArrayList();
                _ErrorManager.internalPostFatalError("PLM_IdentifiersAlreadyUsed", "PLMServerActionErrors", intlMsgKeySubstitutionList, null);

        }
        // Renames through change, passing the object's own vault and policy so only type, name and
        // revision can change.
        bo.change (_context, type, name, revision, bo.getVault(), bo.getPolicy().getName());

        return true;
    }

    /**
     * Empty hook.
     */
    public void flushM1Cache () throws MatrixException, IOException {

    }

    /**
     * processAttributeInput returns true whenever it does not throw, so this check runs for every
     * create. A create without a PLMID posts a global error and returns false, which makes
     * addCreateData drop the entry.
     */
    public boolean processAttributeInputForCreate(TypeData typeData, TypeExtensionData typeExtData, AttributeData attData)  throws IOException , MatrixException {
        if (processAttributeInput(typeData, typeExtData, attData, true)) {
            if (attData._plmid==null) {
               _ErrorManager.PostGlobalError (new RuntimeException("create statement without PLMID"));
               return false;
            }
        }
        return true;
    }

    public boolean processAttributeInputForUpdate(TypeData typeData, TypeExtensionData typeExtData, AttributeData attData)  throws IOException , MatrixException {
        return processAttributeInput(typeData, typeExtData, attData, false);
    }

    /**
     * Walks the parallel lists _simplelist and _valuelist by index after PLMAdmin.lookup resolves
     * each name into a PLMAttribute; each attribute kind goes to a dedicated AttributeData field
     * or to the Matrix attribute list. Any RuntimeException, including a number parse failure, is
     * posted as a global error.
     */
    protected boolean processAttributeInput(TypeData typeData, TypeExtensionData typeExtData, AttributeData attData, boolean isCreate)  throws IOException , MatrixException {
        try {
            attData._attlist=PLMAdmin.lookup (_context,attData._simplelist);
            String bo_PLMTypeName=typeData._PLMTypeName;

            for (int i=0; i<attData._attlist.size();i++) {
                PLMAttribute attInfo =(PLMAttribute)attData._attlist.get(i);



                // Any attribute named V_isOnceInstantiable whose value is "true" in any case marks
                // the representation reference as once instantiable, whatever its kind;
                // internalProcessRefAndRepRef and processBOCreation read this flag.
                if (attInfo.getName().equalsIgnoreCase("V_isOnceInstantiable") &&
                    ((String)attData._valuelist.get(i)).equalsIgnoreCase("true")) {
                     attData._isRepRefOnceInstantiable = Boolean.TRUE;
                }

                switch (attInfo.getKind()) {
                    // Kinds 12, 23 and 24 hold owner, organization and project; each is stored
                    // only when it passes the length check, otherwise the field stays null and the
                    // error is already posted.
                    case 12:
                        String valString=(String)attData._valuelist.get(i);
                        if(checkApplicativeAttribute(_context,attInfo.getKind(), typeData._DictionaryType.getAttribute(_context, attInfo.getName()),valString, _ErrorManager))
                        {
                            attData._owner = valString;
                        }
                        break;
                    case 23:
                        String valString3=(String)attData._valuelist.get(i);
                        if(checkApplicativeAttribute(_context,attInfo.getKind(), typeData._DictionaryType.getAttribute(_context, attInfo.getName()),valString3, _ErrorManager))
                        {
                            attData._organization = valString3;
                        }
                        break;
                    case 24:
                        String valString4=(String)attData._valuelist.get(i);
                        if(checkApplicativeAttribute(_context,attInfo.getKind(), typeData._DictionaryType.getAttribute(_context, attInfo.getName()),valString4, _ErrorManager))
                        {
                            attData._project = valString4;
                        }
                        break;
                    // The PLMID value of kind 1 becomes the entry's PLMID; kinds 39 and 49 later
                    // change its logical and major ids.
                    case 1 :
                        attData._plmid = (PLMID)attData._valuelist.get(i);
                        break;
                    // From and to ids are read only on create; for updates these values are
                    // ignored, so a relationship's ends cannot be changed here.
                    case 3 :
                        if (isCreate) {
                            if ((typeData._type==4) ||
                                (typeData._type==5)) {
                                attData._fromid = (PLMID)attData._valuelist.get(i);
                            } else
                                attData._fromid = (PLMID)attData._valuelist.get(i);
                        }
                        break;
                    case 4 :
                        if (isCreate)
                            attData._toid = (PLMID)attData._valuelist.get(i);
                        break;
                    // The classification id is wrapped as a ClassID or RelationClassID depending
                    // on the type; for any other type the value is dropped and the PLMID stays as
                    // it was.
                    case 38 :
                        String classificationID= (String)attData._valuelist.get(i);
                        if (IPLMDicoServices.isUnicornClass(_context, bo_PLMTypeName))
                            attData._plmid = new ClassID (bo_PLMTypeName, classificationID);
                        else if (IPLMDicoServices.isUnicornRelationClass(_context, bo_PLMTypeName)) {
                            attData._plmid = new RelationClassID (bo_PLMTypeName, classificationID);
                        }
                        break;
                    // Overrides the logical id only when a PLMID is already set, so it takes
                    // effect only if the PLMID attribute comes earlier in the list; kind 49 does
                    // the same for the major id.
                    case 39 :
                        if (IPLMDicoServices.isUnicorn(_context, bo_PLMTypeName)) {
                            String LifeCycleId = (String)attData._valuelist.get(i);
                            if (null != attData._plmid)
                                attData._plmid.setLid(LifeCycleId);
                        }
                        break;
                    case 49 :
                        if (IPLMDicoServices.isUnicorn(_context, bo_PLMTypeName)) {
                            String logicalId = (String)attData._valuelist.get(i);
                            if (null != attData._plmid)
                                attData._plmid.setMid(logicalId);
                        }
                        break;
                    // Kinds 17 and 20 first record their extension as a computed interface, then
                    // fall through into case 2 and are written like any applicative attribute.
                    case 17:
                    case 20:
                    {
                        // record the computed extension, then handle the value like any applicative attribute
                        String extension = attInfo.getExtension();
                        if (extension != null && !extension.equals("")) {
                            typeExtData._AttributeComputedInterfaceList.add(extension);
                        }
                    }
                    case 2:
                    {
                        // The owning definition is found from the extension: an empty extension
                        // means the type itself, an extension known to IPLMDicoServices is read
                        // there, and any other is looked up in the core dictionary by its last "/"
                        // segment, so "A/B" looks up "B".
                        String extension = attInfo.getExtension();
                        IPLMDictionaryAttributeAdapter PLMDicoAtt=null;
                        if( "".equals( extension )) {
                            PLMDicoAtt = typeData._DictionaryType.getAttribute(_context, attInfo.getName());
                        } else if (extension != null && IPLMDicoServices.isUnicornExtension( _context, extension)) {
                        	var iPLMDicoExtensionType = IPLMDicoServices.PLMType2DicoExtensionType(_context, extension);
                            PLMDicoAtt = iPLMDicoExtensionType.getAttribute(_context, attInfo.getName());
                        } else {
                            String [] strings = StringUtils.split( extension, "/" );
                            String dico_ExtensionTypeName = strings[ strings.length - 1 ];
                            IVPLMCoreDictionaryExtensionType extensionType = dico.getExtensionType( _context, dico_ExtensionTypeName );
                            if (null == extensionType) {
                                String errstring = "Input error : Extension '"+dico_ExtensionTypeName+"' was not found in PLM Dictionary.";
                                _logger.error( errstring );
                                _ErrorManager.PostGlobalError(errstring);
                                // An unknown extension skips only this attribute; the loop goes on
                                // with the next one.
                                break;
                            }

                            PLMDicoAtt = IPLMDicoServices.getExtensionAdapter(extensionType).getAttribute(null, attInfo.getName());
                        }

                        if (PLMDicoAtt != null) {
                            // Only attributes editable as Read/Write, compared without case, are
                            // written; V_SubstituteFamilyID is accepted whatever its editability.
                            // A rejected attribute yields a success warning and is left out of the
                            // Matrix attribute list.
                            if ((!( PLMDicoAtt.getPLMClientEditability(_context).equalsIgnoreCase("Read/Write") ) ) &&
                                (!"V_SubstituteFamilyID".equals(attInfo.getName()))) {
                                java.util.ArrayList intlMsgKeySubstitutionList = new java.util.ArrayList();
                                intlMsgKeySubstitutionList.add(attInfo.getName());
                                _ErrorManager.logRecordSucceededWarning("ReadOnlyAttribute", "PLMServerActionErrors", intlMsgKeySubstitutionList, "This attribute "+attInfo.getName()+" is READ-ONLY and must not be sent by the client in a CREATE or UPDATE command");
                            } else {
                                // The dictionary attribute is recorded in _ValuatedAttribute
                                // before its value is converted.
                                boolean isMultiValued =  PLMDicoAtt.isMultiValuated(_context);
                                attData._ValuatedAttribute.add(PLMDicoAtt);
                                if (!isMultiValued) {
                                    String attValue = (String)attData._valuelist.get(i);
                                    // Values of primitive 36 arrive as seconds and are multiplied
                                    // by 1000 into a Date, then formatted with the default write
                                    // format; "60" becomes a Date 60000 milliseconds after the
                                    // epoch. A null value is written as an empty string.
                                    if (attInfo.getPrimitive()==36) {
                                        if (null != attValue) {
                                            Date aD = new Date(1000*Long.parseLong(attValue));
                                            attData._mxattlist.addElement(new Attribute(new AttributeType(attInfo.getMxName()), GetDefaultDateFormatForWrite().format(aD)));
                                        } else
                                            attData._mxattlist.addElement(new Attribute(new AttributeType(attInfo.getMxName()), ""));
                                    } else {
                                        String valString2=attValue;
                                        // The length check posts PLM_MaxArgumentLength through the
                                        // error manager when the value is too long.
                                        checkApplicativeAttribute(_context,attInfo.getKind(), typeData._DictionaryType.getAttribute(_context, attInfo.getName()),valString2, _ErrorManager);
                                        String name = attInfo.getMxName();
                                        attData._mxattlist.addElement(new Attribute(new AttributeType(name), valString2));
                                    }
                                } else {
                                    // Multi-valued attributes arrive as a List; each item is
                                    // copied into a StringList, with the same seconds conversion
                                    // for primitive 36 and empty strings for null items, and
                                    // written as one Attribute.
                                    List valStringList=(List)attData._valuelist.get(i);

                                    // Redo ArrayList into a StringList
                                    StringList slist = new StringList();
                                    for (int j=0; j<valStringList.size();j++) {
                                        String itemValue =(String)valStringList.get(j);
                                        if (attInfo.getPrimitive()==36) {
                                            if (null != itemValue)
                                                slist.addElement(GetDefaultDateFormatForWrite().format(new Date(1000*Long.parseLong(itemValue))));
                                            else
                                                slist.addElement("");
                                        } else
                                            slist.addElement(itemValue);
                                    }

                                    AttributeType attType = new AttributeType(attInfo.getMxName());
                                    Attribute attribute = new Attribute(attType, slist);
                                    attData._mxattlist.addElement(attribute);
                                }
                           }//end if, if (!( PLMDicoAtt.getPLMClientEditability(_context).equalsIgnoreCase("Read/Write") ) ) { }

                        }//end if, if (PLMDicoAtt != null) {
                        else {

                                String errstring = "Input error : Attribute '"+attInfo.getName()+"' was not found in PLM Dictionary.";
                                _logger.error( errstring );
                                _ErrorManager.PostGlobalError(errstring);
                        }

                        break;
                    }
                    // Revision, maturity state, bus name and version id are kept as strings and
                    // used later by the creation and rename code.
                    case 8 :
                        attData._revision = (String)attData._valuelist.get(i);
                        break;
                    case 13:
                        attData._maturityState = (String)attData._valuelist.get(i);
                        break;
                    case 7 :
                        attData._busname = (String)attData._valuelist.get(i);
                        break;
                    case 56:
                        attData._versionid = (String)attData._valuelist.get(i);
                        break;
                    // Semantic relation values are only collected here; addToSRLog and createSRs
                    // or updateSRs turn them into relations after the object is written.
                    case 5:
                        SRData srdata=new SRData();
                        attData._SemanticRelList.add(srdata);
                        srdata._SRVal=(MultiValueAttribute)attData._valuelist.get(i);
                        srdata._SRAttribute=attInfo;
                        break;
                    // Stream descriptors are normalised into a StreamDescriptorList. When the
                    // value is a generic MultiValueAttribute, a new list is built with the same
                    // function code, and for function 8 each element is itself cast to a
                    // StreamDescriptorList.
                    case 6:
                        SDData sdData=new SDData();
                        attData._SDDataList.add(sdData);

                        MultiValueAttribute multiValueAttr= (MultiValueAttribute)attData._valuelist.get(i);
                        StreamDescriptorList orderedSDList = null;
                        if (!(multiValueAttr instanceof StreamDescriptorList)) { // rebuild a StreamDescriptorList from the generic list
                            int func = multiValueAttr.getFunc();
                            orderedSDList = new StreamDescriptorList(func);
                            ArrayList parser = multiValueAttr.getList();
                            int sz = parser.size();
                            for (int j=0; j<sz ; j++) {
                                if (func==8)
                                    orderedSDList.add((StreamDescriptorList)parser.get(j));
                                else
                                    orderedSDList.add((StreamDescriptor)parser.get(j));
                            }
                        } else
                            orderedSDList = (StreamDescriptorList) multiValueAttr;
                        sdData._SDList=orderedSDList;
                        sdData._SDAttribute=attInfo;
                        break;
                    case 40:
                        attData._description = (String)attData._valuelist.get(i);
                        break;
                    case 48:
                        attData._policy = (String)attData._valuelist.get(i);
                        break;
                    case 47:
                        attData._updatestamp = (String)attData._valuelist.get(i);
                        break;
                    case 58:
                        attData._vault = (String)attData._valuelist.get(i);
                        break;
                    case 59:
                        attData._store = (String)attData._valuelist.get(i);
                        break;
                    case 52:
                        // Integer.parseInt throws NumberFormatException on a non-numeric order; it
                        // is a RuntimeException, so the catch below posts it as a global error.
                        attData._majororder = Integer.parseInt((String)attData._valuelist.get(i));
                        break;
                    case 53:
                        attData._minororder = Integer.parseInt((String)attData._valuelist.get(i));
                        break;
                    case 50:
                        attData._majorrevision = (String)attData._valuelist.get(i);
                        break;
                    case 51:
                        attData._minorrevision = (String)attData._valuelist.get(i);
                        break;
                }//End switch
            }//End for

            // -1 marks an order that was not sent, so a missing major or minor order becomes 0
            // before revision strings are computed.
            if (-1==attData._majororder) attData._majororder=0;
            if (-1==attData._minororder) attData._minororder=0;
            // Without an explicit version id, the PLMID physical id serves as version id; with no
            // PLMID at all, the resulting NullPointerException ends up as a global error.
            if (null==attData._versionid) {
                attData._versionid=attData._plmid.getPid();
            }
        }//End try
        catch (RuntimeException e) {
            // The method still returns true after posting the error, so callers continue to buffer
            // the entry.
            _ErrorManager.PostGlobalError (e);
        }
        return true;
    }//End of function processAttributeInput

   // Hook for creation history; does nothing here
   protected void logCreationHistory(PLMID entityId,PLMID fromEntityId,PLMID toEntityId, CEStamp cestamp, String operation) throws MatrixException {
   }


    /**
     * Checks that the change actions behind the given events may position on this transaction. A
     * refusal posts PLM_SecurityDeniedECA in an Update record and aborts.
     */
    protected void updateEvent(Context context, final String actionIds) throws MatrixException, IOException {
            StringBuffer sb = new StringBuffer();
			boolean checkEvents = false;
            // Synchronous mode asks the change log for the events of this transaction and keeps
            // their ids, while asynchronous CCM resolution only splits the string on commas, so
            // "E1,E2" gives [E1, E2].
            List<String> activatedEventIds =
            		!ActiveFeatures.enableAsynchronousCCMResolution
                    ?
                    _ChangeLog.getCurrentTransactionEvents(actionIds).
                            stream().
                            map(IPEventItf::getEventId).
                            collect(Collectors.toList())
                    : Arrays.stream(actionIds.split(",")).toList();
            checkEvents = ExternalServices.checkAndPositionChangeOnTransaction(context, activatedEventIds, sb);
            if (!checkEvents) {
                    // The record key joins the ids with a leading separator, so [E1, E2] becomes
                    // ", E1, E2".
                    String eventsAsString = activatedEventIds.stream().reduce("", (accumulateurParamètre, next) -> accumulateurParamètre+", "+next);
                    _logger.error("updateEvent::checkAndPositionChangeOnTransaction: actionId = {} is not valid", activatedEventIds);
                    _writer.openRecordForWrite(eventsAsString, "Update");
                    _ErrorManager.PostFatalError("PLM_SecurityDeniedECA", "PLMServerActionErrors", null, sb.toString());
                    _writer.closeRecord();
                     throw new VPLMAbortException();
            }
            _logger.debug("updateEvent::checkAndPositionChangeOnTransaction: actionId = {} is valid, 'Event Ids list' = {}", activatedEventIds, context.getCustomData("Change Id"));            
}
	
    
    /**
     * Empties the slot lists but leaves them in place, so validateTypeCheck is not run again for a
     * slot already used. Empties the port, connection, instance and reference caches and the owner
     * maps too; the CBP caches are not cleared, because loadDataForCheck replaces them at every
     * batch.
     */
    private void cleanBuffer() {
        for(int i=0; i<9;i++) {
          	List aList = _CreateData.get(i);	
           	if(null!=aList)
          		aList.clear();
        }
        for(int i=0; i<9;i++) {
          	List aList = _UpdateData.get(i);	
           	if(null!=aList)
          		aList.clear();
        }
        for(int i=0; i<9;i++) {
          	List aList = _DeleteData.get(i);	
           	if(null!=aList)
          		aList.clear();
        }
        // Each batch loads its own cache contents, so entries from the previous batch are dropped
        // here.
        _CnxDataCache.clear();
        _PortDataCache.clear();
        _InstDataCache.clear();
        _RefDataCache.clear();
        _ChildPLMIDToOwner.clear();
        _OwnerPLMIDToChild.clear();
       
        // REP/DSS
        _EventIDList.clear();
        _NbObjectInBuffer = 0 ;
     }
    
    /*
     * Sets dictionary default values for the attributes of the type and its extensions
     * that are not given; aborts if a mandatory attribute is missing.
     */
    public void setDefaultAndCheckMandatoryAttr(PLMID plmid, String typeName,
            List extNames, List attensionAdapters, AttributeList attributeList)
            throws IOException, MatrixException {
    	// Types that report themselves as V2 skip both defaulting and the mandatory check.
    	IPLMDictionaryEntityAdapter plmDicoType = IPLMDicoServices
    			.PLMType2DicoType(_context, typeName);
    	if (plmDicoType != null && plmDicoType.isV2Type(_context)) {
    		_logger.trace("Type V2 excluded [{}]", typeName);

    		return;
    	}
    	// Collects the names of missing mandatory attributes, or the message of a dictionary
    	// failure, and becomes the argument list of the error posted at the end.
    	List errors_MandatoryMissing = new ArrayList();
    	AttributeList attributeListToCheck = new AttributeList();
    	attributeListToCheck.addAll(attributeList);

    	// We need this construct to avoid set default value when an attribute
    	// of
    	// type is overloaded by an attribute of extension

    	HashSet set = new HashSet();
    	// Names of attributes already valued by the caller go into a set; processAttributes skips
    	// them, so a type attribute overloaded by an extension attribute is neither defaulted nor
    	// reported missing.
    	for (int colIndex = 0; colIndex < attensionAdapters.size(); ++colIndex) {
    		IPLMDictionaryAttributeAdapter plmDicoAttr = (IPLMDictionaryAttributeAdapter) attensionAdapters
    				.get(colIndex);
    		String plmAttrname = plmDicoAttr.getName(_context);
    		set.add(plmAttrname);
    	}

    	//
    	// For attributes defined on type (or derived) and finalized, do not
    	// consider them.
    	// For real Mandatory Attr which is not in the AttributeList : throw an
    	// Exception
    	//
    	Iterator iter_attensionadapter = null;
    	String mxDSName = null;
    	try {
    		plmDicoType = IPLMDicoServices.PLMType2DicoType(_context,
    				typeName);
    		// Dictionary failures here post OperationError with the exception message and abort at
    		// once.
    		iter_attensionadapter = plmDicoType.getAttributes(_context, true)
    				.iterator();
    		mxDSName = IPLMDicoServices.PLMType2M1Type(_context, typeName);
    	} catch (MatrixException ex) {
    		_logger.catching(ex);
    		errors_MandatoryMissing.add(ex.getMessage());
    		_ErrorManager.PostFatalError("OperationError",
    				"PLMServerActionErrors", errors_MandatoryMissing);
    		throw new VPLMAbortException();
    	}
    	// The type's own attributes are handled first, then those of every extension not known to
    	// IPLMDicoServices, all appending to the same attributeList.
    	processAttributes(typeName, mxDSName, iter_attensionadapter, attributeList, errors_MandatoryMissing, set);

    	if (extNames != null) {
    		for (int indexNN = 0; indexNN < extNames.size(); indexNN++) {
    			String plmExtName = (String) extNames.get(indexNN);
    			// Extensions known to IPLMDicoServices are skipped entirely.
    			if (IPLMDicoServices.isUnicornExtension(_context, plmExtName))
    				continue;
    			mxDSName = IPLMDicoServices.PLMExt2M1Itf(_context, plmExtName);
    			iter_attensionadapter = null;
    			try {
    				iter_attensionadapter = IPLMDicoServices
    						.PLMType2DicoExtensionType(_context, plmExtName)
    						.getAttributes(_context, true).iterator();
    			} catch (MatrixException ex) {
    				_logger.catching(ex);
    				errors_MandatoryMissing.add(ex.getMessage());
    				_ErrorManager.PostFatalError("OperationError",
    						"PLMServerActionErrors",
    						errors_MandatoryMissing);
    				throw new VPLMAbortException();

    			}

    			processAttributes(plmExtName, mxDSName, iter_attensionadapter, attributeList, errors_MandatoryMissing, set);
    		}
    	} // if (extNames != null) {

    	// All missing mandatory attributes are reported together in one PLM_MissingMandAttrValue
    	// error in a record for the object, then the transaction is aborted.
    	if (0 < errors_MandatoryMissing.size()) {
    		_writer.openRecordForWrite(plmid);
    		_ErrorManager.PostFatalError("PLM_MissingMandAttrValue",
    				"PLMServerActionErrors", errors_MandatoryMissing);
    		_writer.closeRecord();
    		throw new VPLMAbortException();
    	}
    }

    /**
     * Appends a default value to attributeList for every dictionary attribute that is not
     * excluded, not already valued and not mandatory; mandatory ones are added to the error list
     * instead of being defaulted.
     */
    private void processAttributes(String typeName, String mxDSName, Iterator iter_attensionadapter,
            AttributeList attributeList, List errors_MandatoryMissing, HashSet set)
            throws IOException, MatrixException {
    	while (iter_attensionadapter.hasNext()) {
    		IPLMDictionaryAttributeAdapter plmDicoAttr = (IPLMDictionaryAttributeAdapter) iter_attensionadapter
    				.next();
    		String plmAttrname = plmDicoAttr.getName(_context);
    		// _NoDefaultValueAttributes_ lists names that are never defaulted.
    		if (_NoDefaultValueAttributes_.contains(plmAttrname)) {
    			continue; // skip attribute if it has no default semantic defined on it
    		}
    		if (set.contains(plmAttrname)) {
    			continue;// if attribute is present in the list, it is overloaded
    			// and hence skipped.
    		}
    		// do not check if is set on Mandatory on creation time... use
    		// always dictionary value.
    		if (true == plmDicoAttr.isMandatory(_context)) {
    			// document that attribute is missing
    			errors_MandatoryMissing.add(plmAttrname);
    			// The check looks at the dictionary's mandatory flag only, so a mandatory
    			// attribute that is not already valued is reported missing even if it has a
    			// default.
    			continue;// do not set default value for MandAttr
    		} else {
    			String defaultValue = null;
    			// Enumerated attributes take their integer default, others their plain default; a
    			// failure to read a plain default aborts with OperationError.
    			if (!plmDicoAttr.isEnumType(_context)) {
    				try {
    					defaultValue = plmDicoAttr.getDefaultValue(_context);
    				} catch (MatrixException ex) {
    					_logger.catching(ex);
    					errors_MandatoryMissing.add(ex.getMessage());
    					_ErrorManager.PostFatalError("OperationError",
    							"PLMServerActionErrors",
    							errors_MandatoryMissing);
    					throw new VPLMAbortException();
    				}

    			} else {
    				defaultValue = plmDicoAttr
    						.getIntDefaultValue(_context);
    			}
    			// No default means nothing to write.
    			if (null == defaultValue) {
    				continue;
    			}
    			// Attributes without a Matrix mapping for this type or extension are skipped.
    			PLMAttribute attribute = PLMAdmin.getAttribute(_context, mxDSName, typeName, plmAttrname);

    			// attribute not available in matrix dataset
    			if (attribute == null)
    				continue;

    			String mxName = attribute.getMxName();

    			// non-empty date default values are given in seconds
    			if (! "".equals(defaultValue) && (9 == plmDicoAttr.getAttributeType(_context))) { // date
    				// A non-empty date default of attribute type 9 is read as seconds, so "3600"
    				// becomes a Date 3600000 milliseconds after the epoch, formatted with the
    				// default write format.
    				Date dateToSet = new java.util.Date(1000 *Long.parseLong(defaultValue));
    				String dateformatted = GetDefaultDateFormatForWrite().format(dateToSet);
    				attributeList.addElement(new Attribute(new AttributeType(mxName), dateformatted));
    				continue;//finish this iteration  
    			}

    			_logger.trace("Setting attribute [{}] to value [{}]", plmAttrname, defaultValue);
    			attributeList.addElement(new Attribute(new AttributeType(mxName), defaultValue));
    		}
    	}
    }
     
    
    /**
     * Turns one create request into a CreateData in the buffer; when decoding fails on a missing
     * PLMID, the entry is dropped.
     */
    protected void addCreateData(CRUDEntry aCreateRecord)throws MatrixException,IOException
    {
    	TypeData SaveTD = computeTypeData(aCreateRecord.getTypename());
    	AttributeData SaveAD = new AttributeData();
        
        // from/to management
        int idx=aCreateRecord.getAtbNames().indexOf("from");
        // The "from", "to", "fromrel" and "torel" pseudo-attributes are removed from the names and
        // values at the same index, keeping both lists aligned, before decoding. Each value
        // becomes a PLMID with a placeholder type and the same string as physical, logical and
        // major id.
        if(idx!=-1){ 
        	aCreateRecord.getAtbNames().remove(idx);
        	String a = (String) aCreateRecord.getAtbValues().remove(idx);
        	SaveAD._fromid = new PLMID("Class/Unknown",a,a,a);
        }
        idx=aCreateRecord.getAtbNames().indexOf("to");
        if(idx!=-1){ 
        	aCreateRecord.getAtbNames().remove(idx);
        	String a = (String) aCreateRecord.getAtbValues().remove(idx);
        	SaveAD._toid = new PLMID("Class/Unknown",a,a,a);
        }
        
        // fromrel/torel management
        idx=aCreateRecord.getAtbNames().indexOf("fromrel");
        if(idx!=-1) {
        	aCreateRecord.getAtbNames().remove(idx);
        	String a = (String)aCreateRecord.getAtbValues().remove(idx);
        	SaveAD._fromrelid = new PLMID("RelationClass/Unknown",a,a,a);
        }
        idx=aCreateRecord.getAtbNames().indexOf("torel");
        if(idx!=-1) {
        	aCreateRecord.getAtbNames().remove(idx);
        	String a = (String)aCreateRecord.getAtbValues().remove(idx);
        	SaveAD._torelid = new PLMID("RelationClass/Unknown",a,a,a);
        }    
  
        // The request's name and value lists are used as they are, minus the removed ends, and
        // decoding reads them by the same index.
        SaveAD._simplelist        = aCreateRecord.getAtbNames();
        SaveAD._valuelist         = aCreateRecord.getAtbValues();
        SaveAD._composerID        = aCreateRecord.getComposerID();
        
        SaveAD._initFromSelf      = aCreateRecord.is_initFromSelf();
        SaveAD._compositionRel    = aCreateRecord.getCompositionRelType();
        SaveAD._compositionRelPID = aCreateRecord.getCompositionRelPID();
        SaveAD._compositionRelLID = aCreateRecord.getCompositionRelLID();
        SaveAD._compositionRelMID = aCreateRecord.getCompositionRelMID();
        
        SaveAD._selectAttributesList = aCreateRecord.getReturnAttributes();
        TypeExtensionData ExtTD = new TypeExtensionData(); 

        // The extension data is completed only for entries that passed decoding.
        if (false == processAttributeInputForCreate(SaveTD,ExtTD,SaveAD))
        	return;
        computeExtensionTypeData(ExtTD, aCreateRecord.getExtNames());
                
        // Creates coming from an ImportEntry are flagged so that processing writes IMPORT records
        // and skips attribute tagging.
        boolean isImport = (aCreateRecord instanceof ImportEntry);
        
        // Kept together: decoded type data, extension data, PLMID, extension names, attribute data
        // and the comma-separated event ids.
        CreateData aCreateData = new CreateData(SaveTD,ExtTD, SaveAD._plmid, aCreateRecord.getExtNames(), SaveAD, aCreateRecord.getEventID(), isImport);
        
        // Filing it may trigger a purge of the buffer first.
        addOperationData(_CreateData, "Create",aCreateData);
    }
    
    /**
     * Updates take their PLMID and CE stamp from the request; from and to values are not stripped
     * and processAttributeInput ignores them on update.
     */
    protected void addUpdateData(CRUDEntry aUpdateRecord)throws MatrixException,IOException
    {
    	TypeData SaveTD = computeTypeData(aUpdateRecord.getTypename());
        AttributeData SaveAD = new AttributeData();
        
        SaveAD._simplelist = aUpdateRecord.getAtbNames();
        SaveAD._valuelist  = aUpdateRecord.getAtbValues();
        SaveAD._plmid      = aUpdateRecord.getPLMID();
        
        SaveAD._selectAttributesList = aUpdateRecord.getReturnAttributes();
        TypeExtensionData ExtTD = new TypeExtensionData();
        
        // Decoding returns true whenever it does not throw.
        if (false == processAttributeInputForUpdate(SaveTD,ExtTD,SaveAD) )
        	return;
        
        boolean isImport = (aUpdateRecord instanceof ImportEntry);
        
        // UpdateData also carries the old CE stamp, the added and removed extensions and the
        // option list, all used later by the checks and by update.
        UpdateData aUpdateData = new UpdateData(
        		SaveTD,ExtTD, 
        		aUpdateRecord.getPLMID(),
        		aUpdateRecord.getCEStamp(), 
        		aUpdateRecord.getExtNames(),
        		aUpdateRecord.getExtNamesDeleted(),
        		SaveAD,
        		aUpdateRecord.getOptionList(),
        		aUpdateRecord.getEventID(),
        		isImport);
        
        addOperationData(_UpdateData, "Update",aUpdateData);
    }
    
    /**
     * Deletes need no attribute decoding; only type, PLMID, old CE stamp and event ids are kept.
     */
    protected void addDeleteData(CRUDEntry aDeleteRecord) throws MatrixException,IOException
    {
    	TypeData SaveTD = computeTypeData(aDeleteRecord.getTypename());
    	boolean isImport = (aDeleteRecord instanceof ImportEntry);
    	
        DeleteData aDeleteData = new DeleteData(SaveTD,
    			aDeleteRecord.getPLMID(), 
    			aDeleteRecord.getCEStamp(), 
    			aDeleteRecord.getEventID(),
    			isImport);
        
        addOperationData(_DeleteData, "Delete",aDeleteData);
    } 
    
    /**
     * Throws, through validateWritability, when the projected type may not be written; otherwise
     * returns true. addOperationData calls it once per slot to allow that slot to be created.
     */
    protected boolean validateTypeCheck( TypeData typeData, String operation)
    	throws MatrixException,IOException{
    	PLMMatrixCoreServices.validateWritability(_context,typeData._ProjectedType );
    	return true;
    }
    
    /**
     * Files an operation into its slot; the buffer is purged before, not after, the addition, so a
     * purge never covers the entry being added.
     */
    private <T extends OperationData> void addOperationData(List<List<T>> operationHolder, String operation, T operationData)
    	throws MatrixException,IOException
    {
    	// The first CRUD entry of the session arms the single loadEvents call made by purgeBuffer.
    	if(firstCallToCRUDEntry){
        	firstCallToCRUDEntry = false;
        	executeChangelogMQLCommand = true;
        }
	        
    	purgeBufferIfNecessary();
	
    	_NbObjectInBuffer ++;
        
    	int classDataIndex = 0 ;
    	// The slot index equals the type code, except that a type 1 entry with a composition
    	// relation goes to slot 8. Any code outside 0 to 7 raises a RuntimeException.
    	switch(operationData._td._type){
    		case 0 : classDataIndex = 0 ; break ; // DERIVED
    		case 1 : 
    			if(operationData._AttrData != null && operationData._AttrData._compositionRel != null)
    				classDataIndex = 8 ; //COMP OBJ
    			else
    			classDataIndex = 1 ; break; // BUSINESS
    		case 2 : classDataIndex = 2 ; break;
    		case 3 : classDataIndex = 3 ; break;
    		case 4 : classDataIndex = 4 ; break ;
    		case 5 : classDataIndex = 5 ; break ;
    		case 6 : classDataIndex = 6 ; break ; // CBP CLASS
    		case 7 : classDataIndex = 7 ; break ; /// CBP RELATION
    		default : throw new RuntimeException();
    	} 

    	// Event ids are comma separated; "A,B" adds A and B to _EventIDList. An empty string adds
    	// nothing.
    	if (operationData._eventIDs.length() > 0) {
    		StringList eventIDList ;
    		eventIDList = Utils.splitIntoStringList(operationData._eventIDs, ",");
    		_EventIDList.addAll(eventIDList);
    	}
            
    	List<T> aList = operationHolder.get(classDataIndex);
    	// first time we add type to the map, we should check if it is ok to process it.
    	// if not do not buffer data
		if(null==aList){
			// A slot is created only after its type passes validateTypeCheck; later entries for
			// that slot skip the check for the rest of the session because cleanBuffer keeps the
			// list.
			if(validateTypeCheck(operationData._td, operation)) {
				aList = new ArrayList<T>();
				operationHolder.set(classDataIndex, aList);
			}
			else
				return;
    	}

        // Insertion order is kept; update and delete processing sorts the lists later, creation
        // does not.
        aList.add(operationData);
    }
    

    /**
     * Creates aggregated objects in dependency order: composed objects, then instances, then
     * ports, then connections. Instance targets are loaded in one query first.
     */
    protected void processCreateAggregatedObject()throws MatrixException,IOException
    {
    // buildList puts its second argument first, so representation instances (slot 5) are created
    // before instances (slot 4).
    List instList  = buildList(_CreateData.get(4),_CreateData.get(5));
    // Preloads the targets of all new instances in one select so that the workspace checks in
    // processInstance read the cache.
    loadInstanciatedObjects(instList);
        
    List portList= _CreateData.get(2);
    List cnxList = (List<CreateData>) _CreateData.get(3);
    List compObjList = (List<CreateData>) _CreateData.get(8);
    // the create aggregated are composed of port + cnx + part
    // to be handled only with instanciated objects
        
    int i = 0;
    if(compObjList!=null){
    	for (i=0;i< compObjList.size(); i++)
    	{
    		CreateData aCreateData = (CreateData) compObjList.get(i);
    		internalCreate(aCreateData);
    	}
    }
    i=0;
    if(instList!=null){	
    	for (i=0;i< instList.size(); i++)
    	{
    		CreateData aCreateData = (CreateData) instList.get(i);
    		internalCreate(aCreateData);
    	}
    }

    i=0;
    if(portList!=null){
    	for (i=0;i< portList.size(); i++)
    	{
    		CreateData aCreateData = (CreateData) portList.get(i);
    		internalCreate(aCreateData);
    	}
    }
    i=0;
    if(cnxList!=null){
    	for (i=0;i< cnxList.size(); i++)
    	{
    		CreateData aCreateData = (CreateData) cnxList.get(i);
    		internalCreate(aCreateData);
    	}
    }
    }
    
    /**
     * Updates instances, then ports, then connections, each list sorted by the entries' natural
     * order before processing.
     */
    protected void processUpdateAggregatedObject()throws MatrixException,IOException
    {	
		List instList = buildList(_UpdateData.get(4), _UpdateData.get(5));
		if (null != instList) {
			Collections.sort(instList);
		}
      
        List portList = _UpdateData.get(2);
        if (null != portList) {
			Collections.sort(portList);
		}
		
		List cnxList = (List<UpdateData>) _UpdateData.get(3);
		if (null != cnxList) {
			Collections.sort(cnxList);
		}
       
        int i = 0;
        if(instList!=null){
        	for (i=0;i< instList.size(); i++)
        	{
        		UpdateData aUpdateData = (UpdateData) instList.get(i);
        		internalUpdate(aUpdateData);
        	}
        }
        i=0;
        if(portList!=null){
        	for (i=0;i< portList.size(); i++)
        	{
        		UpdateData aUpdateData = (UpdateData) portList.get(i);
        		internalUpdate(aUpdateData);
        	}
        }
        i=0;
        if(cnxList!=null){	
        	for (i=0;i< cnxList.size(); i++)
        	{
        		UpdateData aUpdateData = (UpdateData) cnxList.get(i);
        		internalUpdate(aUpdateData);
        	}
        }
    }
    
    
    /**
     * Deletes instances, then ports, then connections, in sorted order; the sort works in place on
     * the buffered lists.
     */
    protected void processDeleteAggregatedObject()throws MatrixException,IOException
    {
		List instList = buildList(_DeleteData.get(4), _DeleteData.get(5));
		if (null != instList) {
			Collections.sort(instList);
		}
       
        List portList = _DeleteData.get(2);
        if (null != portList) {
			Collections.sort(portList);
		}
	
		List cnxList = (List<DeleteData>) _DeleteData.get(3);
		if (null != cnxList) {
			Collections.sort(cnxList);
		}

        int i = 0;
        if(instList!=null){
        	for (i=0;i< instList.size(); i++)
        	{
        		
        		DeleteData aDeleteData = (DeleteData) instList.get(i);
        		internalDelete(aDeleteData);
        	}
        }
        i=0;
        if(portList!=null){	
        	for (i=0;i< portList.size(); i++)
        	{
        		DeleteData aDeleteData = (DeleteData) portList.get(i);
        		internalDelete(aDeleteData);
        	}
        }
        i=0;
        if(cnxList!=null){
        	for (i=0;i< cnxList.size(); i++)
        	{
        		DeleteData aDeleteData = (DeleteData) cnxList.get(i);
        		internalDelete(aDeleteData);
        	}
        }
    }
    /**
     * Representation references (slot 1) come before references (slot 0) because of buildList's
     * ordering.
     */
    protected void processCreateRef()throws MatrixException,IOException
    {
    List refList = buildList(_CreateData.get(0),_CreateData.get(1));
    int i = 0;
    if(refList!=null){
    	for (i=0;i< refList.size(); i++)
    	{
    		CreateData aCreateData = (CreateData) refList.get(i);
    		internalCreate(aCreateData);
    	}
    }
    }
    /**
     * Sorts references and representation references together in one combined list before updating
     * them.
     */
    protected void processUpdateRef()throws MatrixException,IOException
    {
      List refList = buildList(_UpdateData.get(0),_UpdateData.get(1));
      if (null != refList) {
			Collections.sort((List) refList);
		}
    int i = 0;
    if(refList!=null){
    	for (i=0;i< refList.size(); i++)
    	{
    		UpdateData aUpdateData = (UpdateData) refList.get(i);
    		internalUpdate(aUpdateData);
    	}
    }
    }
    /**
     * Deletion of references runs after the aggregated and CBP deletions in purgeBuffer.
     */
    protected void processDeleteRef()throws MatrixException,IOException
    {
       List refList = buildList(_DeleteData.get(0),_DeleteData.get(1));
       if (null != refList) {
			Collections.sort((List) refList);
		}
    int i = 0;
    if(refList!=null){
    	for (i=0;i< refList.size(); i++)
    	{
    		DeleteData aDeleteData = (DeleteData) refList.get(i);
    		internalDelete(aDeleteData);
    	}
    }
    } 
      
    /**
     * CBP classes are created after references and before aggregated objects.
     */
    protected void processCreateCBPClasses()throws MatrixException,IOException
    {   
    List cbpList = _CreateData.get(6);

    int i = 0;
    if(cbpList!=null){
    	for (i=0;i< cbpList.size(); i++)
    	{
    		CreateData aCreateData = (CreateData) cbpList.get(i);
    		internalCreate(aCreateData);
    	}
    }
    }

    /**
     * CBP relation classes are created last among creations, after the aggregated objects.
     */
    protected void processCreateCBPRelations()throws MatrixException,IOException
    {   
    List cbpList = _CreateData.get(7);
    int i = 0;
    if(cbpList!=null){
    	for (i=0;i< cbpList.size(); i++)
    	{
    		CreateData aCreateData = (CreateData) cbpList.get(i);
    		internalCreate(aCreateData);
    	}
    }
    }

    /**
     * Relation classes (slot 7) are updated before classes (slot 6), each list sorted first.
     */
    protected void processUpdateCBPObjects()throws MatrixException,IOException
    {  
       //First  : Update Relations
    	List cbpList = _UpdateData.get(7);
    	if (null != cbpList) {
			Collections.sort(cbpList);
		}
		
		int i = 0;
		if (cbpList != null) {
			for (i = 0; i < cbpList.size(); i++) {
				UpdateData aUpdateData = (UpdateData) cbpList.get(i);
				internalUpdate(aUpdateData);
			}
		}

		cbpList = _UpdateData.get(6);
		if (null != cbpList) {
			Collections.sort(cbpList);
		}

		i = 0;
    if(cbpList!=null){
    	for (i=0;i< cbpList.size(); i++)
    	{
    		UpdateData aUpdateData = (UpdateData) cbpList.get(i);
    		internalUpdate(aUpdateData);
    	}
    }
    }

 
    /**
     * As with updates, relation classes are deleted before the classes they may link.
     */
    protected void processDeleteCBPObjects()throws MatrixException,IOException
    {
     List cbpList = _DeleteData.get(7);
      if (null != cbpList) {
			Collections.sort(cbpList);
		}
		int i = 0;
		if (cbpList != null) {
			for (i = 0; i < cbpList.size(); i++) {
				DeleteData aDeleteData = (DeleteData) cbpList.get(i);
				internalDelete(aDeleteData);
			}
		}

		cbpList = _DeleteData.get(6);
		if (null != cbpList) {
			Collections.sort(cbpList);
		}
      i = 0;
    if(cbpList!=null){
    	for (i=0;i< cbpList.size(); i++)
    	{
    		DeleteData aDeleteData = (DeleteData) cbpList.get(i);
    		internalDelete(aDeleteData);
    		}

    }
    }
    
    protected final void purgeBufferIfNecessary() throws MatrixException,IOException
    {
    	// The literal 500 matches _ObjectBufferSize; a purge runs when 500 entries are already
    	// buffered.
    	if(_NbObjectInBuffer >= 500)
    		purgeBuffer();
    }

	/**
	 * Returns normally only for an allowlisted command; anything else throws "unauthorized mql
	 * command", which execMQLEntries reports as PLM_MQLError.
	 */
	private void checkMQLCommand(String mqlCmd) throws MatrixException {
		if (authorizedMQLCommandPattern.matcher(mqlCmd).matches() ||
				removePathAuthorizedCmdPattern.matcher(mqlCmd).matches())
			return;
		throw new MatrixException("unauthorized mql command");
	}

    
    /**
     * Runs the before or after list, then clears it. After-commands of a non-import session run
     * with the user's own context; before-commands and import sessions run under the user agent
     * context, pushed and always popped in finally.
     */
    public void processMQLCommands(boolean preProcess) throws MatrixException,IOException{
		List<MQLEntry> list ;
		
		list = preProcess ?  listOfMQLEntriesBefore  : listOfMQLEntriesAfter ;
        // An empty list only logs a debug message.
        if(!list.isEmpty()) {
        	if (!preProcess && !_isImport)
        		execMQLEntries(list);
        	else {
	        	PLMSecurityManager security = new PLMSecurityManager(_context);
	        	
				try{
					security.pushUserAgentContext();
					execMQLEntries(list);
				}finally{
					if(null!=security)
						security.popUserAgentContext();
				}
        	}
        	if(preProcess)
        		listOfMQLEntriesBefore.clear();
        	else
        		listOfMQLEntriesAfter.clear();
        }
        else
        	_logger.debug("No MQLCommand");
	}

	/**
	 * Runs each entry in its own MQL record labelled by the entry. A failure is posted as
	 * PLM_MQLError with the normalised message and the stack trace, and the loop goes on with the
	 * next entry.
	 */
	private void execMQLEntries(List<MQLEntry> list)
			throws IOException, MatrixException {
		_logger.debug("MQLCommand processing");
		for(MQLEntry entry : list){
			_writer.openMQLRecordForWrite(entry.getLabel());
			try{
				// The allowlist is checked inside the try, so a rejected command is reported like
				// any failed command.
				checkMQLCommand(entry.getCommand());
				_logger.debug("MQLCommand:{}, params:{}",entry.getCommand(),entry.getParams().toString());
				
				MQLCommand cmd = new MQLCommand();
				// A command counts as failed when executeCommand returns false or when any error
				// text is left, even if it returned true.
				if(!cmd.executeCommand(_context, entry.getCommand(), entry.getParams()) || (cmd.getError()!=null && cmd.getError().length()!=0)){
					String error = cmd.getError().trim();
					throw new MatrixException(error);
				}
				// Successful output is trimmed and written into the entry's record.
				_writer.writeMQLOutput(cmd.getResult().trim()) ;
			}catch (MatrixException mex) {
				_logger.catching(mex);
				List errors = new ArrayList(1);
				errors.add(normalize(mex.getMessage()));
				ByteArrayOutputStream err = new ByteArrayOutputStream();
				mex.printStackTrace(new PrintStream(err));
				_ErrorManager.PostFatalError("PLM_MQLError",
						"PLMServerActionErrors", errors, err.toString());
			}finally{
				// Closing in finally gives every entry a complete record, even after a failure.
				_writer.closeRecord();
			}
		}
	}
    
    /**
     * Adds the transaction CE stamp to a ChangeLog flattablerow insert that carries a "detail"
     * parameter. It expects a non-empty parameter list and a trailing " $N" placeholder, which
     * setMQLCommand's checks provide.
     */
    private void completeChangeLogEntryWithCES(MQLEntry entry) throws MatrixException{
    	String cmd = entry.getCommand();
    	List params = entry.getParams() ;
    	
    	String param1 = (String)params.get(0);
    	// Any other command, or one without "detail", is left unchanged.
    	if (!cmd.contains("add flattablerow") || !"ChangeLog".equals(param1) || !params.contains("detail"))
    		return ;
    	
    	// Reads the highest placeholder number from the last " $" in the command: a command ending
    	// in "$4" gives 4, and " $5 $6" is appended with "CompCES" and the stamp as parameters 5
    	// and 6.
    	String lastParam = cmd.substring(cmd.lastIndexOf(" $"));
		int index = lastParam.indexOf('$');
		
		String nbP = lastParam.substring(index+1);
		int nb = Integer.parseInt(nbP);
    	StringBuilder sbCommand = new StringBuilder(cmd);
    	// When "CompCES" is already a parameter, nothing is appended; setCommand then stores the
    	// unchanged text.
    	if(!params.contains("CompCES")){
    		sbCommand.append(" $").append(++nb).append(" $").append(++nb);
			params.add("CompCES");
			params.add(CEStampWriter.toString(getCEStamp()));
    	}
		entry.setCommand(sbCommand.toString());
    	
	}
	
	/**
	 * Returns a new list with target's entries before source's, treating null as empty;
	 * buildList([a], [b]) gives [b, a]. The result is never null.
	 */
	private <T> List<T> buildList(List<T> source, List<T> target)
	{
		int sourceSize = ((null==source)?0:source.size());
		int targetSize = ((null==target)?0:target.size());
        
        // Allocate Collection with estimated size
        List<T> result=new ArrayList<T>(sourceSize+targetSize);
		if(null!=target)
		{
			result.addAll(target);	            		
		}
        
		if(null!=source)
		{
			result.addAll(source);	            		
		}
        
		return result;
	}
	
	/**
	 * Gathers the PLMIDs of all given lists into one set; null lists are skipped, and a PLMID that
	 * appears twice is kept once.
	 */
	private Set<PLMID> buildSetFromList(List<OperationData>... allSources)
	{
		// pre-allocate Set with estimated size
		int estimatedSize=Arrays.stream(allSources)
								.filter(l -> l!=null)
								.mapToInt(l -> l.size())
								.sum();
		
		//Set of PLMID with estimated size
		Set<PLMID> result=new HashSet<PLMID>(estimatedSize);
		
		// Consume all lists and fill result Set
		for(List<OperationData> source:allSources)
		{
			// A null entry or an entry without PLMID raises a NullPointerException.
			addPLMIDSFromOperationDataList(result,source);
		}
		return result;
	}

	/**
	 * Add PLMIDs from Operation Data list to the specified Set.
	 *
	 * @param result
	 * @param source
	 */
	private void addPLMIDSFromOperationDataList(Set<PLMID> result, List source)
	{
		// A null target set is a caller error; a null source adds nothing.
		if(null==result)
		{
			throw new IllegalArgumentException("PLMIDs == null");
		}
		if(null==source)
		{
			return;
		}

		int size=source.size();

		for(int i=0; i<size; i++)
		{
			OperationData opData = (OperationData) source.get(i);
			if (opData == null || opData._plmid == null)
				throw new NullPointerException();
			result.add(opData._plmid);
		}
	}

   /**
    * Add owners PLMIDs from Operation list to the specified Set.
    *
    * @param result
    * @param source
    * @throws IOException 
    */
   private void addOwnerPLMIDSFromOperationDataList(Set<PLMID> result, List source) throws IOException, MatrixException
   {
      // Adds the owner (from id) of each new port, connection or instance to the set of references
      // to load, since creating the child modifies its owner.
      if (null == result)
      {
         throw new IllegalArgumentException("PLMIDs == null");
      }
      if (null == source)
      {
         return;
      }

      int size = source.size();

      for (int i = 0; i < size; i++)
      {
         OperationData opData = (OperationData) source.get(i);
         // A child without owner id posts PLM_MissingMandAttrValue on V_Owner in a record for the
         // child and aborts the transaction.
         if (opData._AttrData._fromid == null)
         {    
            _writer.openRecordForWrite(opData._plmid);
            
        	// Add argument to PLM_MissingMandAttrValue error message
            List arguments = new ArrayList(1);
             arguments.add( "V_Owner" );

            //*  PLM_MissingMandAttrValue=Mandatory attribute {0} has no value.
      	    _ErrorManager.PostFatalError("PLM_MissingMandAttrValue", "PLMServerActionErrors", arguments);
      	    _writer.closeRecord();
      	    throw new VPLMAbortException();
         }
         // Owners created in the same batch are in _SkipTestOn and are not queried, as they do not
         // exist yet.
         if (!_SkipTestOn.contains(opData._AttrData._fromid))
            result.add(opData._AttrData._fromid);
      }
   }
   /**
	 * Process PLOwner for port relationship
    * @throws MatrixException 
	 */
   private void addPortOwner(HashMap cacheContent, Set result) throws MatrixException
	{
      // The prefix equals _PORT_TO_OWNER_PREFIX.
      String prefix = "to[VPLMrel/PLMPort/V_Owner].from.";
       processOwnerAttributes( cacheContent,  prefix, result);
   }
   
   /**
    * For each cached port or connection, rebuilds its owner's PLMID from the prefixed selectables,
    * adds it to result unless it is in _SkipTestOn, and records the owner link in both owner maps.
    */
   private void processOwnerAttributes(HashMap cacheContent, String prefix, Set result) throws MatrixException
   {
     String physicalId;
     String logicalId;
     String majorid;
     String m1Type;
     String plmTypeName;
     for (Iterator it = cacheContent.keySet().iterator(); it.hasNext();)
     {
        PLMID currentPortPLMID = (PLMID)it.next();
        BusinessObjectWithSelect current = (BusinessObjectWithSelect)cacheContent.get(currentPortPLMID);

        physicalId = current.getSelectData(prefix+"physicalid");
        logicalId = current.getSelectData(prefix+"logicalid");
        majorid = current.getSelectData(prefix+"majorid");

        m1Type = current.getSelectData(prefix+"type");
        // All four owner values must be present; otherwise a RuntimeException reports them, for
        // example "Bad query result:type=nullPID=...".
        if (null == m1Type || "".equals(m1Type) 
            || null == logicalId || "".equals(logicalId) 
            || null == physicalId || "".equals(physicalId)
            || null == majorid || "".equals(majorid) 
            )
        {
           StringBuffer buffer = new StringBuffer();
           buffer.append("type="+m1Type);
           buffer.append("PID="+physicalId);
           buffer.append("LID="+logicalId);
           buffer.append("MID="+majorid);
           throw new RuntimeException("Bad query result:"+ buffer);
          
        }
        // The owner's Matrix type is mapped back to a PLM type name so the rebuilt PLMID matches
        // the keys used by _RefDataCache.
        plmTypeName = IPLMDicoServices.M1Type2PLMType(this._context,m1Type, false, 2);
        
        PLMID cachePLMID = new PLMID(plmTypeName, physicalId, logicalId,majorid);
        if (!_SkipTestOn.contains(cachePLMID))
        {
           result.add(cachePLMID);
        }
        // The owner is passed as child and the port or connection as parent; addChildToOwnerCache
        // stores them accordingly.
        addChildToOwnerCache(cachePLMID,currentPortPLMID);
     }
   }
    /**
     * Stores the parent argument as key and child as value in _ChildPLMIDToOwner, and appends
     * parent to child's list in _OwnerPLMIDToChild. Callers pass the owner as child, so with owner
     * R and ports P1 and P2, R maps to [P1, P2].
     */
    private void addChildToOwnerCache(PLMID child, PLMID parent)
    {
        // put replaces any earlier value, so each port, connection or instance keeps only the last
        // owner recorded for it.
        _ChildPLMIDToOwner.put(parent, child);
       List al = (List)_OwnerPLMIDToChild.get(child);
       if ( al == null){
          al = new ArrayList();
          _OwnerPLMIDToChild.put(child,al);
       }
       al.add(parent);

    }
    
    /**
     * Returns the owner recorded for a port, connection or instance, or null when it was not
     * loaded in this batch.
     */
    private PLMID getChildOwner(PLMID portOwner)
    {
       return (PLMID)_ChildPLMIDToOwner.get(portOwner);
    }
    /**
	 * Process PLOwner for connection relationship
    * @throws MatrixException 
	 */
	private void addCnxOwner(HashMap cacheContent, Set result) throws MatrixException
	{
       // The prefix equals _CNX_TO_OWNER_PREFIX.
       String prefix = "to[VPLMrel/PLMConnection/V_Owner].from.";
        processOwnerAttributes( cacheContent,  prefix, result);
	}
		
	
	/**
	 * Same as processOwnerAttributes, but instances are relationships, so the owner comes from the
	 * relationship's from side.
	 */
	private void addInstOwner(HashMap cacheContent, Set result) throws MatrixException
	{

      String physicalId;
      String logicalId;
      String majorid;
      String m1Type;
      String plmTypeName;
		//Instance
       for (Iterator it = cacheContent.keySet().iterator(); it.hasNext();)
       {
          PLMID currentPortPLMID = (PLMID)it.next();
          RelationshipWithSelect current = (RelationshipWithSelect)cacheContent.get(currentPortPLMID);
          physicalId = current.getSelectData("from.physicalid");
          logicalId = current.getSelectData("from.logicalid");
          majorid = current.getSelectData("from.majorid");
          m1Type = current.getSelectData("from.type");
          // Missing owner data raises a RuntimeException without the values that
          // processOwnerAttributes includes.
          if (null == m1Type || "".equals(m1Type) 
              || null == logicalId || "".equals(logicalId) 
              || null == physicalId || "".equals(physicalId) 
              || null == majorid || "".equals(majorid) )
             {
                throw new RuntimeException("Bad query result");
             }
          plmTypeName = IPLMDicoServices.M1Type2PLMType(this._context,m1Type, false, 2);
          PLMID cachePLMID = new PLMID(plmTypeName, physicalId, logicalId,majorid);

          if (!_SkipTestOn.contains(cachePLMID))
          {
             result.add(cachePLMID);
          }

          addChildToOwnerCache(cachePLMID,currentPortPLMID);
       }
	}
	/**
	 * Loads, in one bulk query per kind, every existing object that the update and delete checks
	 * will read, and fills the caches. Ports, connections and instances are loaded before
	 * references so that their owners can join the reference query.
	 */
	protected void loadDataForCheck()throws MatrixException, IOException
	{
      	 //Ref
		List cRefDatas 	           = (List)_CreateData.get(0);
		List cRepRefDatas          = (List)_CreateData.get(1);
		List cCBPAggrgateDatas    = (List)_CreateData.get(8);
		List cCBPClassDatas     = (List)_CreateData.get(6);
		// New references, representation references, composed objects and CBP classes go into
		// _SkipTestOn, so owners created in this batch are never queried.
		Set resultCreatedRefSet    = buildSetFromList(cRefDatas, cRepRefDatas, cCBPAggrgateDatas, cCBPClassDatas);
		_logger.trace("Created Refs {}", resultCreatedRefSet);
  		_SkipTestOn.addAll(resultCreatedRefSet);
  		
		List uRefDatas = (List)_UpdateData.get(0);
		List uRepRefDatas = (List)_UpdateData.get(1);
      // Modified references start this set; the owners of new and loaded children are added to it
      // below.
      Set resultModifiedRefSet = buildSetFromList(uRefDatas, uRepRefDatas);
		_logger.trace("Modified Refs {}", resultModifiedRefSet);
		
		List dRefDatas = (List)_DeleteData.get(0);
		List dRepRefDatas = (List)_DeleteData.get(1);
      Set resultDeletedRefSet = buildSetFromList(dRefDatas,dRepRefDatas);
		_logger.trace("Deleted Refs {}",resultDeletedRefSet);
      
      //Port
      List cPortDatas = (List)_CreateData.get(2);
      //Connection
      List cCnxDatas = (List)_CreateData.get(3);
      //Instance and RepInstance
      List cInstDatas = buildList((List)_CreateData.get(4),(List)_CreateData.get(5));
      // The owners of new ports, connections and instances join the modified set through
      // addOwnerPLMIDSFromOperationDataList, which aborts on a missing owner.
      _logger.trace("Created Ports {}",cPortDatas);
      _logger.trace("Created Cnx {}",cCnxDatas);
      _logger.trace("Created Inst {}",cInstDatas);
      
      //PLOwner need to be added in the set to be queried for Port
		
		//A Port is create =(therefore) modification on PLOwner
      addOwnerPLMIDSFromOperationDataList(resultModifiedRefSet,cPortDatas);
		//A Cnx is create =(therefore) modification on PLOwner
      addOwnerPLMIDSFromOperationDataList(resultModifiedRefSet,cCnxDatas);
		//An Instance or RepInstance is create =(therefore) modification on PLOwner
      addOwnerPLMIDSFromOperationDataList(resultModifiedRefSet,cInstDatas);

		//Query for Port details
		List uPortDatas = (List)_UpdateData.get(2);
		List dPortDatas = (List)_DeleteData.get(2);
      
		// Only updated and deleted ports are loaded; new ones do not exist yet.
		Set resultPortSet = buildSetFromList(uPortDatas,dPortDatas);
      
      ArrayList alPort = new ArrayList(resultPortSet);
      _logger.trace("Updated Ports {}",uPortDatas);
      _logger.trace("Deleted Ports {}",dPortDatas);
      _logger.trace("Query on Port: {}",resultPortSet);
      
      // loadBus returns a map keyed by PLMID, and _LoadDataErrorManager aborts when an object
      // cannot be read.
      _PortDataCache = bindObjects.loadBus(_context, alPort, _PortQueryAttrList, _LoadDataErrorManager);
      // Adds the owners of the loaded ports to the references to load.
      addPortOwner(_PortDataCache,resultModifiedRefSet);
		
		//Query for Connection details
      List uCnxDatas = (List)_UpdateData.get(3);
      List dCnxDatas = (List)_DeleteData.get(3);
      
      _logger.trace("Updated Cnx {}",uCnxDatas);
      _logger.trace("Deleted Cnx {}",dCnxDatas);
      Set resultCnxSet = buildSetFromList(uCnxDatas, dCnxDatas);
      ArrayList alCnx = new ArrayList(resultCnxSet);

      _logger.trace("Query on Cnx: {}",resultCnxSet);
      // Connections are loaded as business objects, like ports.
      _CnxDataCache = bindObjects.loadBus(_context, alCnx, _CnxQueryAttrList,_LoadDataErrorManager);
      // Adds the owners of the loaded connections to the references to load.
      addCnxOwner(_CnxDataCache,resultModifiedRefSet);
		
		//Query for Instance and RepInstance details
      List uInstDatas = buildList((List)_UpdateData.get(4),(List)_UpdateData.get(5));
      List dInstDatas = buildList((List)_DeleteData.get(4),(List)_DeleteData.get(5));
		
      Set resultInstSet = buildSetFromList(uInstDatas, dInstDatas);
      _logger.trace("UpdatedInst {}",uInstDatas);
      _logger.trace("DeletedInst {}",dInstDatas);
		ArrayList alInst = new ArrayList(resultInstSet);
      // Instances and representation instances are relationships, so they go through loadRel.
      _InstDataCache = bindObjects.loadRel(_context, alInst, _InstQueryAttrList, _LoadDataErrorManager);
      _logger.trace("Query on Inst: ",resultInstSet);
		// Adds the owners of the loaded instances to the references to load.
		addInstOwner(_InstDataCache, resultModifiedRefSet);

      //Query for Reference details
      // results are only needed for modified and deleted
      Set resultRefSetForQuery = new HashSet((resultModifiedRefSet.size()+resultDeletedRefSet.size()));
      // References are loaded only for modification or deletion, including owners touched by child
      // operations.
      resultRefSetForQuery.addAll(resultDeletedRefSet);
      resultRefSetForQuery.addAll(resultModifiedRefSet);
      
      _logger.trace("RefsForquery: {}",resultRefSetForQuery);
      ArrayList alRef = new ArrayList(resultRefSetForQuery);
      // This single query fills _RefDataCache for the reference checks and owner lookups.
      _RefDataCache = bindObjects.loadBus(_context, alRef, _RefQueryAttrList,_LoadDataErrorManager);
 
      //Query for CBP Classes details
      List uCBPClassDatas = (List)_UpdateData.get(6);
      List dCBPClassDatas = (List)_DeleteData.get(6);
      Set resultCBPClassSet = buildSetFromList(uCBPClassDatas, dCBPClassDatas);
      ArrayList alCBPClasses = new ArrayList(resultCBPClassSet);
      // CBP classes and relation classes get their own caches, loaded from the updated and deleted
      // entries only.
      _CBPClassDataCache = bindObjects.loadBus(_context, alCBPClasses, _CBPClassQueryAttrList,_LoadDataErrorManager);

      //Query for CBP Relations details
      List uCBPRelClassDatas = (List)_UpdateData.get(7);
      List dCBPRelClassDatas = (List)_DeleteData.get(7);
      Set resultCBPRelClassSet = buildSetFromList(uCBPRelClassDatas, dCBPRelClassDatas);
      ArrayList alCBPRelClasses = new ArrayList(resultCBPRelClassSet);
      // CBP relation classes are relationships and go through loadRel.
      _CBPRelClassDataCache = bindObjects.loadRel(_context, alCBPRelClasses, _CBPRelClassQueryAttrList,_LoadDataErrorManager);

	}
		
	/**
	 * Empty hook called by purgeBuffer between updates and creations.
	 */
	protected void loadExistingObjects()throws MatrixException, IOException
	{

	}
	
	/**
	 * Selects the workspace id and physical id of every instance target in one call and stores the
	 * results by physical id.
	 */
	protected void loadInstanciatedObjects(List cInstDatas)throws MatrixException, IOException
	{
		int iSize = cInstDatas.size();
		// An empty list makes no query.
		if (0 == iSize) return;
		
		String[] pids = new String[iSize];
		
		for(int i=0; i<iSize; i++)
		{
			CreateData ce = (CreateData) cInstDatas.get(i);
			// Each entry is expected to carry a to id; its physical id is the key used for the
			// select.
			pids[i] = ce._AttrData._toid.getPid();
		}
		StringList slSelect = new StringList(2);
		slSelect.add("attribute[PLMEntity.workspaceid]");
		slSelect.add("physicalid");
		BusinessObjectWithSelectList masterData = 
			BusinessObject.getSelectBusinessObjectData(_context, pids, slSelect);
		if (null != masterData)
		{
			if (null == _ObjectsInstanciated)
				_ObjectsInstanciated = new HashMap(iSize);
			
			for(int i=0; i<iSize; i++)
			{
				// Result i is taken as the row for pid i, so the select is expected to return one
				// row per requested id, in order; a target used twice simply overwrites its own
				// entry.
				BusinessObjectWithSelect mBus = (BusinessObjectWithSelect) masterData.get(i);
				String sPid = mBus.getSelectData("physicalid");
				_ObjectsInstanciated.put(sPid, mBus);
			}
		}
	}
	
	/**
	 * Checks the CE stamps of all buffered updates and deletes in at most two bulk calls, one for
	 * business objects and one for relationships, and remembers the changed ids. Entries without
	 * an old stamp are left out, and the method always returns true.
	 */
	protected boolean precomputeCEStampCheck() throws MatrixException, IOException
	{
		StringList ceBusIds		= new StringList();
		StringList ceBusStamps 	= new StringList();
		StringList ceRelIds 	= new StringList();
		StringList ceRelStamps 	= new StringList();
		
		// Creations have no old stamp, so only updates and deletes are checked.
		List[] actions = {_UpdateData, _DeleteData};
		
		for(int i=0; i<actions.length; i++)
		{
			for(int ix=0; ix<9; ix++)
			{
			    if (actions[i] == null)
			        continue;
				List data = (List)actions[i].get(ix);
				if (data == null) 
				    continue;
                ListIterator it = data.listIterator();
				while (it.hasNext())
				{
					OperationData od = (OperationData)it.next();
					if (od == null || od._oldces == null)
					    continue;
					// Slots 0, 1, 2, 3 and 6 hold business objects; 4, 5 and 7 hold relationships;
					// composed objects (slot 8) are not checked here.
					switch(ix)
					{
					    case 0: 
					    case 1:
					    case 2:
					    case 3: 
					    case 6:
					    {
					        ceBusIds.add(od._plmid.getPid());
					        ceBusStamps.add(CEStampWriter.toString(od._oldces));
					        break;
					    }
					    case 4:
					    case 5: 
					    case 7: //CBP
					    {
	                        ceRelIds.add(od._plmid.getPid());
	                        ceRelStamps.add(CEStampWriter.toString(od._oldces));
					        break;
					    } 
					    case 8: //CBP-Aggregated
					    default: break;
					}
				}
			}
		}
		
		String[] changedBus = new String[0];
		String[] changedRels = new String[0];
		// Each bulk call is made only when it has at least one id.
		if (ceBusIds.size() > 0)
		{
		 changedBus = MatrixPLMQL.checkCEStamp_BusinessObject(_context, 
					(String[] )ceBusIds.toArray(new String[ceBusIds.size()]),
					(String[] )ceBusStamps.toArray(new String[ceBusStamps.size()]));
		}
		if (ceRelIds.size() > 0)
		{
	     changedRels = MatrixPLMQL.checkCEStamp_Relationship(_context,
					(String[] )ceRelIds.toArray(new String[ceRelIds.size()]),
					(String[] )ceRelStamps.toArray(new String[ceRelStamps.size()]));
		}
		
		// The set is rebuilt from scratch, so ids from an earlier batch never count as changed.
		_changedObjects.clear();
		for(int ijk=0; ijk<changedRels.length; ijk++)
		{
			_changedObjects.add(changedRels[ijk]);
		}
		for(int ijk=0; ijk<changedBus.length; ijk++)
		{
			_changedObjects.add(changedBus[ijk]);
		}
		
		// From here until flushPrecomputeCEStampCheck, cestampChanged answers from the set without
		// querying the database.
		_hasFactorizedPrecomputationOfChangedObjectStatusBeenDone = true;
        return true;
	}

	/**
	 * Called at the end of purgeBuffer so that a later check outside a purge queries stamps one by
	 * one again.
	 */
	protected void flushPrecomputeCEStampCheck()
	{
		_hasFactorizedPrecomputationOfChangedObjectStatusBeenDone = false;
		_changedObjects.clear();
	}
	
	/**
	 * During a purge the answer is membership in _changedObjects. Outside one, a non-null stamp is
	 * checked against the database, and a null stamp counts as unchanged.
	 */
	private boolean cestampChanged(RelationshipWithSelect rws, String pid, CEStamp stamp, boolean useAttributeList) throws MatrixException
	{
		if (_hasFactorizedPrecomputationOfChangedObjectStatusBeenDone)
		{
			return _changedObjects.contains(pid);
		}
		
		if (null != stamp)
			return !MatrixPLMQL.checkCEStamp_Relationship(_context, pid, CEStampWriter.toString(stamp));
	
		return false;
	}

	/**
	 * Business object version of the same rule, using the business object stamp check.
	 */
	private boolean cestampChanged(BusinessObjectWithSelect rws, String pid, CEStamp stamp, boolean useAttributeList) throws MatrixException
	{
		if (_hasFactorizedPrecomputationOfChangedObjectStatusBeenDone)
		{
			return _changedObjects.contains(pid);
		}

		if (null != stamp)
			return !MatrixPLMQL.checkCEStamp_BusinessObject(_context, pid, CEStampWriter.toString(stamp));
			
		return false;
	}
	
	
  
    /**
     * Processes one batch: stamp checks and cache loading come first because the update and delete
     * checks read them. Updates run before creations and creations before deletions, then path
     * commands, then the after-MQL, and finally every buffer is cleared.
     */
    protected final void purgeBuffer()throws MatrixException, IOException
    {
		precomputeCEStampCheck();
        // Aborts through _LoadDataErrorManager when a buffered object cannot be read, before
        // anything is written.
        loadDataForCheck();


		//Postcreate MQL commands, skipped on import
		if (_isImport == false)
           processMQLCommands(true);
  		
		// In synchronous CCM mode, events are loaded once per session, on the first purge after a
		// CRUD entry, and never for WebCore calls; this follows the before-MQL so that the
		// ChangeLog rows it wrote exist.
		if ((false == ActiveFeatures.enableAsynchronousCCMResolution))
		{
		   if(executeChangelogMQLCommand && !isWebCoreCall){
    		   loadEvents(); 
    		   executeChangelogMQLCommand = false;
		   }
		}
        
        // update of an aggregated object
        processUpdateAggregatedObject();
		//CBP Updates
		processUpdateCBPObjects();
        //Update of a Reference
        processUpdateRef();
        //Instanciated Objects
        loadExistingObjects();

		//Creation
        processCreateRef();
		//CBP Classes
		processCreateCBPClasses();
        // creation of an aggregated object
        processCreateAggregatedObject(); 
		//CBP Relations
		processCreateCBPRelations();

		//Deletion
		// Delete Aggregated of a composite document
		processDeleteAggregatedObject();
		//CBP Deletions
		processDeleteCBPObjects();
        // References are deleted after their aggregated children and CBP objects.
        processDeleteRef();
        // Path commands run after all entity operations of the batch.
        managePathEntries();

        //Postcommit MQL commands
        processMQLCommands(false);
        
        // Buffers and per-batch caches are cleared only after everything above succeeded; an
        // exception leaves them as they are.
        cleanBuffer();
		flushPrecomputeCEStampCheck();
  

	}	

	@Override
	public void create(Context context, PLMDataSetSaveWriter writer, CRUDEntry ce) throws MatrixException, IOException
	{
		// Only buffers the request; the work happens at the next purge, using the instance's own
		// context and writer.
		addCreateData(ce);
	}
	 /**
	  * Creates one buffered entry: validates or logs its events, writes a Create or IMPORT CREATED
	  * record, dispatches on the type code and logs the creation in the workspace mapping.
	  * MatrixExceptions are logged and handed to processCreateError, and the record is always
	  * flushed and closed.
	  */
	 private void internalCreate(CreateData data) throws MatrixException, IOException
	 {
		 // Marks that the transaction parameters must carry a CE stamp, since a creation took
		 // place.
		 _NeedCEStampInTransactionParameters = true;
         
		 
          // With event ids, updateEvent validates them and may abort; without any, the creation
          // history hook is called instead.
          if((null!=data._eventIDs)&&(0!=data._eventIDs.length()))
          {
             updateEvent(_context, data._eventIDs);
          }
          else 
          {
    		  logCreationHistory(data._AttrData._plmid, data._AttrData._fromid,
                      data._AttrData._toid, this.getCEStamp(),data._eventIDs);
          }
          // Once the transaction is aborted, instances are skipped before any record is opened,
          // while other types are still processed.
          if (_ErrorManager.isTransactionAborted() 
    		  && (data._td._type == 4 || data._td._type == 5)) return;
    	  
    	  try
          {
			  if (data._isImport)
                writeRecord("IMPORT CREATED", data._AttrData._plmid);
             else
                writeRecord("Create", data._AttrData._plmid);
              _logger.debug("Create object {} with type {}", data._plmid, data._td._type);
    		  
    		  switch(data._td._type)
    		  {
             case 0  : 
    			 {
                   // Check right Creation on type and policy
    				_NbRefCreated++;
    				// References, representation references, ports, connections and CBP classes
    				// get policy, revision, vault and store first; ports and connections are
    				// treated as relationships, so their revision is not defaulted.
    				computePolicyData(data._td, data._AttrData, false);
    				internalProcessRefAndRepRef(data);
    				break;
    			 }
             case 1  : 
             {
                // Check right Creation on type and policy
                _NbRepRefCreated++;
                computePolicyData(data._td, data._AttrData, false);
                processRepRef(data);
                break;
             }
    			case 2 : 
                {
    				// check right of Creation on PLMPort and vault
    				_NbPortCreated++;
    				computePolicyData(data._td, data._AttrData, true);
    				processPort(data);
    				break;
    			}
    			case 3 : 
                {
    				_NbCnxCreated++;
    				computePolicyData(data._td, data._AttrData, true);
    				processCnx(data);
    				break;
                }
    			case 4  : 
                {
    				_NbInstCreated++;
    				processInstance(data);
    				break;
                }
               case 5: 
               {
                  _NbRepInstCreated++;
                  processInstance(data);
                  break;
               }
               case 6 : 
                {
                  _NbCBPClassCreated++;
                  computePolicyData(data._td, data._AttrData, false);
                  processCBPClass(data);
                  break;
                }
               case 7  : 
               {
                  _NbCBPRelClassCreated++;
                  processCBPRelClass(data);
                  break;
               }
               default                           : throwsUnsupportedTypeException();
    		  }
    		  // Pre-upload requests do not log creations in the workspace mapping.
    		  if ( !(this instanceof PreUploadRequestPLMQL) ) {
    		     _WorkspaceMapping.logCreateOperation(data._AttrData._plmid,null);
    		 }
          }
          catch (matrix.util.MatrixException ex)
          {
        	  _logger.catching(ex);
        	  _logger.error("PLMtypename={}", data._td._PLMTypeName);
        	  _logger.error("Matrixtypename={}", data._td._MatrixTypeName);
        	  _logger.error("revision={}", data._AttrData._plmid);
        	  _logger.error("Policy={}", data._AttrData._policy);
        	  _logger.error("busname={}", data._AttrData._busname);
        	  _logger.error("revision={}", data._AttrData._revision);
              // Errors are routed through processCreateError, which forwards them to the error
              // manager.
              processCreateError(data._AttrData._policy, data._td._PLMTypeName, ex);
          } finally{
             // Pending record errors are flushed before the record is closed, so they land in this
             // object's record.
             _ErrorManager.flushRecordErrorLog();
              _writer.closeRecord();
          }
	 }
	

	


	/**
	 * Fills the missing creation settings in place: the policy from the chooser, the revision from
	 * the policy, the vault from the chooser and the store from the type. An empty string counts
	 * as missing for policy, vault and store.
	 */
	protected void computePolicyData(TypeData td, AttributeData data, boolean isRelationship) throws MatrixException , IOException
	{
		if (data._policy == null || "".equals(data._policy))
		{
			// The policy chooser needs some attribute values; when any is missing, their names are
			// reported in PLM_CannotInitLifeCycleWithoutAttr and the transaction aborts.
			SimpleConditionObject sco = new SimpleConditionObject(_context,
				   this._Token, td._DictionaryType, data._attlist, data._valuelist);
			StringBuffer notMandatoryAtt = sco.checkAttributes(_context);
			if (notMandatoryAtt.length() > 0)
			{
                
                List arguments = new ArrayList(1);
                arguments.add( notMandatoryAtt.toString() );
                
               _ErrorManager.PostFatalError("PLM_CannotInitLifeCycleWithoutAttr", "PLMServerActionErrors", arguments);
               throw new VPLMAbortException();
			}
			data._policy =  ChooserServices.getPolicy(_context,sco);
		}
		// A non-relationship without revision gets the policy's revision for major and minor order
		// 0.
		if (!isRelationship && data._revision == null)
		{
			data._revision = PLMAdmin.getRevisionString(_context, data._policy, 0, 0);
		}
        
     
		if (data._vault == null || "".equals(data._vault))
		{
			// The vault is chosen from the dictionary type name.
			data._vault = ChooserServices.getVaultForCreation(_context,td._DictionaryType.getName(_context));
		}

        if (data._store == null || "".equals(data._store))
        	data._store = td._store;
        	
	}

  /**
   * Creates a port as a composee of its owner, with an empty revision. The owner must belong to
   * the current workspace, otherwise PLM_OwnerNotInCurrentWorkspace is posted and nothing is
   * created.
   */
  protected void processPort(CreateData data) throws MatrixException, IOException {
    // Connection is the same than Create Composee without the init from parent
    // And the case of rel owner
    TypeData typeData = data._td;
    TypeExtensionData typeExtData = data._ted;
    AttributeData attrData = data._AttrData;

    // Add the AttributeList common to SaveNew
    attrData._mxattlist.addAll(_mxattlistBaseForSave);

    // In Save Mode, we cannot attach a non modifiable object ( under composition of an other )
    if (!checkObjectInCurrentWorkspace(attrData._fromid)) {
      // This check uses the cached owner when loadDataForCheck loaded it, otherwise a direct read.
      _ErrorManager.PostFatalError("PLM_OwnerNotInCurrentWorkspace", "PLMServerActionErrors", null);
      return;
    }

    // true empties the revision, as ports and connections have none.
    processComposeeCreation(data, true);
  }

  /**
   * Connections follow exactly the port path, including the owner check and the empty revision.
   */
  protected void processCnx(CreateData data) throws MatrixException, IOException {
    // Connection is the same than Create Port without the port id
    processPort(data);
  }

  /**
   * Creates the object together with its composition relationship in one createAsComposee call.
   * Type 6 objects skip the workspace id and store their streams internally, and types other than
   * 1, 2, 3 and 6 return before anything is created.
   */
  protected void processComposeeCreation(CreateData data, boolean emptyRevision) throws MatrixException, IOException {
    TypeData typeData = data._td;
    TypeExtensionData typeExtData = data._ted;
    AttributeData attrData = data._AttrData;

    // Stream Creation management
    boolean isInternalID = (typeData._type == 6) ? true : false;
    // Workspace ID Stuff
    if (null != _WorkspaceID && !isInternalID) {
      // The workspace id attribute is added only when a workspace is set.
      attrData._mxattlist.add(new Attribute(new AttributeType("PLMEntity.workspaceid"), _WorkspaceID.getPid()));
    }

    // Each stream descriptor either becomes attributes plus a writer entry, or, for type 6, is
    // stored internally.
    int iSDDataSize = attrData._SDDataList.size();
    for (int i = 0; i < iSDDataSize; i++) {
      SDData SDData_i = (SDData) attrData._SDDataList.get(i);

      if (!isInternalID) {
        createStreamDescAttribute(attrData._plmid, SDData_i._SDAttribute, SDData_i._SDList, attrData._mxattlist);
        _writer.writeStreamDesc(attrData._plmid, attrData._store, SDData_i._SDList);
      } else {
        internalCreateStreamDescAttribute(attrData._plmid, SDData_i._SDList);
      }
    }

    // The name is computed unless name input is enabled and a name was given; without a projected
    // type, the given name, possibly null, is used.
    if (ActiveFeatures.enableNameInPLMQL && ((attrData._busname == null) || (attrData._busname.isEmpty())) ||
        !ActiveFeatures.enableNameInPLMQL) {

      if (typeData._ProjectedType != null) {
        // Composition of the object name to be created
        StringBuffer sbuf = new StringBuffer();
        final String sNewObjName = NamingManagement.computeBusinessObjectNameForCreate(_context, typeData._MatrixTypeName,
                                                                                                 typeData._ProjectedType, attrData._attlist,
                                                                                                 attrData._valuelist, _WorkspaceID);
        sbuf.append(sNewObjName);
        attrData._busname = sbuf.toString();
      }
    } else {
      _logger.trace("busname as input ({})", attrData._busname);
    }

    // With emptyRevision false, the revision comes from the policy and the major and minor orders
    // decoded from the input.
    if (!emptyRevision) {
      attrData._revision = PLMAdmin.getRevisionString(_context, attrData._policy, attrData._majororder, attrData._minororder);
    } else {
      // empty the revision for the internal ID
      attrData._revision = "";
    }

    BusinessObject bo = createBOWithIDSet(attrData._plmid, typeData._MatrixTypeName, attrData._busname, attrData._revision, null);
    // null means the name was too long; the error is already posted.
    if (bo == null) { // Error Handling
      return;
    }

    // Compute POV axis
    String organization = data._AttrData._organization;
    String project = data._AttrData._project;
    String[] povAxis = new String[2];

    // The composer id comes from getComposerID, so for ports and connections it may fall back to
    // the owner's physical id.
    String composerID = getComposerID(data._AttrData, data._td);

    // The POV axes fill povAxis as project then organization, from the given values and the
    // token's project and organization.
    POVComputingParams povParams = new POVComputingParams(data._plmid, data._td, composerID, false, false, // initFromSelf set to false
        project, organization, _Token.getProjectId(), _Token.getOrganizationId());
    povParams.computePOV(_context, POVComputingParams.Operation.CREATE, povAxis, _ErrorManager);
    String povProject = (povAxis[0] != null) ? povAxis[0] : null;
    String povOrganization = (povAxis[1] != null) ? povAxis[1] : null;

    String owner = data._AttrData._owner;

    // Added into the bil all the interface implemented
    BusinessInterfaceList bil = new BusinessInterfaceList();
    // All mapped interfaces are attached at creation time.
    PLMMatrixCoreServices.addItfName2BIL(_context, bil, typeExtData._M1ItfNames);

    // Create with set the logical id and major id
    // first init the relationship comp creation
    final String newRelTypeName;
    final String newRelM1Name;
    String newRelPid = null;
    String newRelLid = null;
    String newRelMid = null;

    // the ids of the new object come from its PLMID
    final String newBOPid = attrData._plmid.getPid();
    final String newBOLid = attrData._plmid.getLid();
    final String newBOMid = attrData._plmid.getMid();
    final String newBOVid = attrData._plmid.getPid();

    String NewObjectId = null;

    // The composition relationship's ids come from the input when given. Otherwise a random UUID
    // without dashes, uppercased, is used: the 36-character UUID text minus 4 dashes gives 32 hex
    // characters, and logical and major ids default to it.
    switch (data._td._type) {
      case 1:
      case 6:
        newRelTypeName = attrData._compositionRel;
        newRelM1Name = IPLMDicoServices.PLMType2M1Type(_context, attrData._compositionRel);
        newRelPid = ((attrData._compositionRelPID != null) ? attrData._compositionRelPID
                                                          : (UUID.randomUUID().toString().replaceAll("-", "").toUpperCase()));
        newRelLid = ((attrData._compositionRelLID != null) ? attrData._compositionRelLID : newRelPid);
        newRelMid = ((attrData._compositionRelMID != null) ? attrData._compositionRelMID : newRelPid);
        break;
      case 2:
      case 3:
        // Ports and connections always use the V_Owner relation of their kind and fresh ids.
        newRelTypeName = getOwnerRel(data._td._type);
        newRelM1Name = newRelTypeName;
        newRelPid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        newRelLid = newRelPid;
        newRelMid = newRelPid;
        break;
      // Other types leave without creating anything.
      default:
        return;
    }

    // The version id is the object's physical id, as in processBOCreation.
    ComposeeParameters params = new ComposeeParameters().setPhysicalId(newBOPid).setLogicalId(newBOLid).setMajorId(newBOMid)
                                                        .setVersionId(newBOVid).setAttributeList(attrData._mxattlist).setInterfaceList(bil);

    if (owner != null) {
      params.setOwner(owner);
    }

    if (povProject != null) {
      params.setProject(povProject);
    }

    if (povOrganization != null) {
      params.setOrganization(povOrganization);
    }

    params.setCompRelationPhysicalId(newRelPid);
    params.setCompRelationLogicalId(newRelLid);
    params.setCompRelationMajorId(newRelMid);

    params.setPolicy(attrData._policy).setRelType(newRelM1Name).setComposerId(composerID);
    // One call creates the object and its composition link from the composer.
    bo.createAsComposee(_context, params);

	// A maturity state from the input is applied right after creation.
	if (null != attrData._maturityState) {
		bo.current(_context, attrData._maturityState);
	}

    // Update of the SaveNew schema into the DS
    if ((null != attrData._updatestamp) && (32 == attrData._updatestamp.length())) {
      // Only a stamp of exactly 32 characters is applied; any other length is ignored.
      bo.setUpdateStamp(_context, attrData._updatestamp);
    }
    if( null != attrData._description ){
    	bo.setDescription(_context, attrData._description);
    }
    
    
    // The new object id is cached by PLMID so that connections made later in the batch find it
    // without a query.
    NewObjectId = bo.getObjectId();

    // store the result into the internal cache
    plmidCache.put(attrData._plmid, NewObjectId);

    // update pushes the pending changes of the object to the database.
    bo.update(_context);

    //Attribute tagging management
    if (!data._isImport && _ReturnAttributes) //New Object not part of import, manage attribute tagging
    {
      // Attribute tagging is written for non-import creations when return attributes are
      // requested.
      theDLAttributeMatchManager.writeDLAttributes(_context, _writer, attrData._plmid, "SaveNew");
    }

    // Register the semantic relations of the new object
 	int iSRsize = attrData._SemanticRelList.size();
 	// Semantic relations are queued, then created on the new object in one call that empties the
 	// queue.
 	for (int i = 0; i < iSRsize; i++) {
 		SRData SR_i = (SRData) attrData._SemanticRelList.get(i);
 		addToSRLog(attrData._plmid, SR_i._SRAttribute, SR_i._SRVal);
 	}     

    // The first argument is true only for ports.
    createSRs(_context, (typeData._type == 2), (ErrorObject) bo);

    // With return attributes, the object's record is closed and a second Create record is opened
    // for the composition relationship; internalCreate's finally closes this second record.
    if (!data._isImport && _ReturnAttributes) //New relationship not part of import, manage attribute tagging
    {
      // push the relationship attributes
      _writer.closeRecord();

      // push the relationship PLMID
      PLMID relPLMID = new PLMID(newRelTypeName, newRelPid, newRelLid, newRelMid);
      // writeRecord also counts this record and writes the CE stamp.
      writeRecord("Create", relPLMID);

      // push relationship attributes
      theDLAttributeMatchManager.writeDLAttributes(_context, _writer, relPLMID, "SaveNew");
    }

  }

  /**
   * Helper function to create Reference
   * 
   * @param data
   *              creation data of the Reference
   */
  protected void internalProcessRefAndRepRef(CreateData data) throws MatrixException, IOException {
    // Plain references are created as business objects, never as composees.
    internalProcessRefAndRepRef(data, false);
  }

  /**
   * Creates a reference or representation reference with the reference base attributes and its
   * physical id as version id. A representation reference under composition becomes a composee;
   * everything else is a plain business object.
   */
  protected void internalProcessRefAndRepRef(CreateData data, boolean isRepRef) throws MatrixException, IOException {
    AttributeData attrData = data._AttrData;
    // Add the AttributeList common to SaveNew for Ref
    attrData._mxattlist.addAll(_mxattlistBaseForRefSave);

    // The version id of a new Ref is its physical id
    attrData._mxattlist.addElement(new Attribute(new AttributeType("PLMReference.V_VersionID"), attrData._plmid.getPid()));

    // Composition plus once-instantiable is rejected with WrongInputMessage on
    // V_isOnceInstantiable, then the transaction aborts.
    if (isRepRef && data._AttrData._compositionRel != null) {
      // If repRef is under composition and once instanciable it is an error
      if (data._AttrData._isRepRefOnceInstantiable) {

        _logger.error("RepRef {} is both under composition and once instanciable!", data._plmid);

        List<String> insertList = Arrays.asList("V_isOnceInstantiable");
        String customErrInfo = "A Composed representation cannot be once instanciable";

        _ErrorManager.PostFatalError("WrongInputMessage", "PLMServerActionErrors", insertList, customErrInfo);
        throw new VPLMAbortException();
      } else {
        // false keeps a policy-based revision for composed representation references.
        processComposeeCreation(data, false);
      }
    } else {
      processBOCreation(data);
    }
  }

  /**
   * Representation references take the same path with the composition rules enabled.
   */
  protected void processRepRef(CreateData data) throws MatrixException, IOException {
    internalProcessRefAndRepRef(data, true);
  }

  /**
   * Creates an instance relationship from owner to target. The target must be in the current or a
   * parent workspace and the owner in the current one; failures post an error and create nothing.
   */
  protected void processInstance(CreateData data) throws MatrixException, IOException {
    TypeData typeData = data._td;
    TypeExtensionData typeExtData = data._ted;
    AttributeData attrData = data._AttrData;
    // Check the toid object is part of the current or a parent workspace
    if ((!checkObjectInCurrentWorkspace(attrData._toid)) && (!checkObjectInParentWorkspace(attrData._toid))) {
      // A "#DENIED!" workspace id in the cached target means the user may not read it, which gives
      // PLM_SecurityDenied instead of the workspace error.
      if (isAccessToWorkspacePlmEntityDenied(attrData._toid))
        _ErrorManager.PostFatalError("PLM_SecurityDenied", null, null);
      else
        _ErrorManager.PostFatalError("PLM_ObjectInstanciatedNotInCurrentOrParentWorkspace", "PLMServerActionErrors", null);
      return;
    }

    // In Save Mode, we cannot attach to a non modifiable object ( under composition of an other )
    if (!checkObjectInCurrentWorkspace(attrData._fromid)) {
      // The owner must be modifiable in this workspace.
      _ErrorManager.PostFatalError("PLM_OwnerNotInCurrentWorkspace", "PLMServerActionErrors", null);
      return;
    }

    // Workspace ID Stuff
    if (null != _WorkspaceID) {
      // Instances carry the workspace id in the PLMInstance attribute, not the PLMEntity one.
      attrData._mxattlist.add(new Attribute(new AttributeType("PLMInstance.workspaceid"), _WorkspaceID.getPid()));
    }

    // Add the AttributeList common to SaveNew
    attrData._mxattlist.addAll(_mxattlistBaseForSave);

    String organization = data._AttrData._organization;
    String project = data._AttrData._project;
    String[] povAxis = new String[2];
    // The owner's physical id stands in as composer for the POV computation.
    POVComputingParams povParams = new POVComputingParams(data._plmid, data._td, data._AttrData._fromid.getPid(), false, false, project, organization, _Token.getProjectId(), _Token.getOrganizationId());
    povParams.computePOV( _context, POVComputingParams.Operation.CREATE, povAxis, _ErrorManager);
    String povProject      = (null != povAxis[0]) ? povAxis[0] : null;
    String povOrganization = (null != povAxis[1]) ? povAxis[1] : null;
    // The token user owns the instance unless an owner was given.
    String OwnerID = _Token.getUserId();

    // get the owner of the instance
    if (null != data._AttrData._owner) {
      OwnerID = data._AttrData._owner;
    }

    // Semantic relation data set
    int iSRsize = attrData._SemanticRelList.size();
    // Semantic relations go with the connection and are created on the new relationship, not
    // through m_array_sr_log.
    List<SRLogEntry> SR_entries = new ArrayList<>(iSRsize);
    for (int i = 0; i < iSRsize; i++) {
      SRData SR_i = (SRData) attrData._SemanticRelList.get(i);
      SR_entries.add(new SRLogEntry(attrData._plmid, SR_i._SRAttribute, SR_i._SRVal));
    }     
    // ChangeLog for Trigger Services
    _ChangeLogForTriggerServices.setChangeLogIndexIfAnySplitOrReplace(data._eventIDs);

    // The pending connection is built and run at once, between setting and cleaning the change log
    // index.
    createInstanceForSave(typeData._PLMTypeName, attrData._plmid, attrData._fromid, attrData._toid,
        attrData._mxattlist, attrData._mxmultiattlist, typeExtData._M1ItfNames, OwnerID, povOrganization,
        povProject, attrData._updatestamp, data._eventIDs, SR_entries).fixup(_context);

    // ChangeLog for Trigger Services
    _ChangeLogForTriggerServices.cleanChangeLogIndex();

  }

  protected void processCBPClass(CreateData data) throws MatrixException, IOException {
    // A CBP class with a composition relation is created as a composee with a policy revision,
    // otherwise as a plain object.
    if (null != data._AttrData._compositionRel) {
      processComposeeCreation(data, false);
    } else {
      processBOCreation(data);
    }
  }

  protected void processCBPRelClass(CreateData data) throws MatrixException, IOException {
    // processRelCreation chooses between the ADK and MQL paths according to the kind of ends.
    processRelCreation(data);
    // Attribute tagging for the new relation class is written after the creation, for non-import
    // requests only.
    if (!data._isImport && _ReturnAttributes) //New relationship not part of import, manage attribute tagging
    {
      theDLAttributeMatchManager.writeDLAttributes(_context, _writer, data._AttrData._plmid, "SaveNew");
    }
  }

  /**
   * helper method to reduce the numbers of getObject/getRel calls.
   * 
   * @param plmid
   *            object to search
   * @return the objectwithselect
   * @exception MatrixException
   *              a problem occured during MQL execution
   */
  protected ErrorObject getObjectFromCache(PLMID plmid) throws MatrixException {
    // Returns the cached object for a PLMID, or null when this batch did not load it; no database
    // access except type resolution.
    ErrorObject BOWS = null;
    // The type code selects which cache is searched.
    TypeData typeData = computeTypeData(plmid.getTypeName());

    switch (typeData._type) {
      case 0:
      case 1: {
        BOWS = (BusinessObjectWithSelect) _RefDataCache.get(plmid);
        // References fall back to the instance targets loaded by loadInstanciatedObjects, keyed by
        // physical id.
        if (null == BOWS && null != _ObjectsInstanciated) {
          BOWS = (BusinessObjectWithSelect) _ObjectsInstanciated.get(plmid.getPid());
        }
        break;
      }
      case 3: {
        BOWS = (BusinessObjectWithSelect) _CnxDataCache.get(plmid);
        break;
      }
      case 2: {
        BOWS = (BusinessObjectWithSelect) _PortDataCache.get(plmid);
        break;
      }
      case 4:
      case 5: {
        BOWS = (RelationshipWithSelect) _InstDataCache.get(plmid);
        break;
      }
      case 6: {
        BOWS = (BusinessObjectWithSelect) _CBPClassDataCache.get(plmid);
        break;
      }
      case 7: {

        BOWS = (RelationshipWithSelect) _CBPRelClassDataCache.get(plmid);
        break;
      }
    }
    // Composed objects (type 8) and unknown codes return null.
    return BOWS;
  }

  /**
   * helper method to reduce the numbers of getObject/getRel calls.
   * 
   * @param plmid
   *            object to search
   * @return <code> true </code> if the object is in the current workspace, <code> false </code> otherwise.
   * @exception MatrixException
   *              a problem occured during MQL execution
   */
  protected boolean checkObjectInCurrentWorkspace(PLMID plmid) throws MatrixException {
    // A cached object is checked in memory.
    BusinessObjectWithSelect BOWS = (BusinessObjectWithSelect) getObjectFromCache(plmid);

    if (null != BOWS) {
      return BusinessObjectEditabilityServices.belongsToWorkspace(BOWS, _WorkspaceID);
    }

    // the cache does not contain the requested object,
    // so we get the object from the dataspace.
    BusinessObject bo = new BusinessObject(plmid.getPid());
    // When the object is not cached, it is opened by physical id and checked against the database.
    return BusinessObjectEditabilityServices.belongsToWorkspace(_context, bo, _WorkspaceID);
  }
  
  
  
  /**
   * helper method to reduce the numbers of getObject/getRel calls.
   * 
   * @param plmid
   *            object to search
   * @return <code> true </code> if the object is in a parent of the current workspace, <code> false </code> otherwise.
   * @exception MatrixException
   *              a problem occured during DS execution
   */
  protected boolean checkObjectInParentWorkspace(PLMID plmid) throws MatrixException {
    // Only the workspace id from the cache is read; when the object is not cached, objectWorkspace
    // stays null.
    BusinessObjectWithSelect BOWS = (BusinessObjectWithSelect) getObjectFromCache(plmid);

    String objectWorkspace = null;
    
    if (null != BOWS) {
      objectWorkspace = BOWS.getSelectData("attribute[PLMEntity.workspaceid]");
    }
    
    // check if enumerated type mapping for workspace id is enabled
    if( !ActiveFeatures.isWorkspaceMappingTableEnabled || null == _WorkspaceID ) {
      // feature is not active, the object must have empty workspace id to be accessible
      return "".equals(objectWorkspace);
    }
    
    // With mapping enabled and a workspace set, the decision comes from the workspace hierarchy.
    // Without them, only an empty workspace id passes, so an object that is not cached always
    // fails.
    return WorkspaceMappingServices.isParentWorkspace(_context, objectWorkspace, _WorkspaceID.getPid());
  }
  
  
  /**
   * True only when the cached object's workspace id reads as the "#DENIED!" marker; uncached
   * objects return false.
   */
  private boolean isAccessToWorkspacePlmEntityDenied(PLMID plmid) throws MatrixException {
    BusinessObjectWithSelect bows = (BusinessObjectWithSelect) getObjectFromCache(plmid);
    return (bows != null && "#DENIED!".equals(bows.getSelectData("attribute[PLMEntity.workspaceid]")));
  }

  /**
   * Creates an object with create, then sets owner, maturity, update stamp, description and forced
   * attributes, caches its id, writes tagging and semantic relations, and finally runs the pending
   * owner connection if one is attached.
   */
  protected void processBOCreation(CreateData data) throws MatrixException, IOException {
    TypeData typeData = data._td;
    TypeExtensionData typeExtData = data._ted;
    AttributeData attrData = data._AttrData;

    // Stream Creation management: CBP classes and CBP relationship classes use internal ids
    boolean isInternalID = (typeData._type != 6 && typeData._type != 7) ? false : true;
    // Workspace ID Stuff
    if (null != _WorkspaceID && !isInternalID) {
      // CBP classes and relation classes get no workspace id and store their streams internally.
      attrData._mxattlist.add(new Attribute(new AttributeType("PLMEntity.workspaceid"), _WorkspaceID.getPid()));
    }

    int iSDDataSize = attrData._SDDataList.size();
    for (int i = 0; i < iSDDataSize; i++) {
      SDData SDData_i = (SDData) attrData._SDDataList.get(i);

      if (!isInternalID) {
        createStreamDescAttribute(attrData._plmid, SDData_i._SDAttribute, SDData_i._SDList, attrData._mxattlist);
        _writer.writeStreamDesc(attrData._plmid, attrData._store, SDData_i._SDList);
      } else {
        internalCreateStreamDescAttribute(attrData._plmid, SDData_i._SDList);
      }
    }

    // Same naming rule as processComposeeCreation.
    if (ActiveFeatures.enableNameInPLMQL && ((attrData._busname == null) || (attrData._busname.isEmpty())) ||
        !ActiveFeatures.enableNameInPLMQL) {

      if (typeData._ProjectedType != null) {
        // Composition of the object name to be created
        StringBuffer sbuf = new StringBuffer();
        final String sNewObjName = NamingManagement.computeBusinessObjectNameForCreate(_context, typeData._MatrixTypeName,
                                                                                                 typeData._ProjectedType, attrData._attlist,
                                                                                                 attrData._valuelist, _WorkspaceID);
        sbuf.append(sNewObjName);
        attrData._busname = sbuf.toString();
      }
    } else {
      _logger.trace("busname as input ({})", attrData._busname);
    }

    // The revision always comes from the policy and the decoded orders, overwriting any input
    // revision.
    attrData._revision = PLMAdmin.getRevisionString(_context, attrData._policy, attrData._majororder, attrData._minororder);

    // The vault chosen in computePolicyData is used here, unlike the composee path.
    BusinessObject bo = createBOWithIDSet(attrData._plmid, typeData._MatrixTypeName, attrData._busname, attrData._revision, attrData._vault);
    if (bo == null) { // Error Handling
      return;
    }

    // Compute POV axis
    String organization = data._AttrData._organization;
    String project = data._AttrData._project;
    String[] povAxis = new String[2];

    // only type 1 objects have a composer
    String composerID = null;
    // Only representation references pass a composer to the POV computation.
    if (data._td._type == 1) {
      composerID = getComposerID(data._AttrData, data._td);
    }

    // Once-instantiable and initFromSelf flags also steer the POV computation here.
    POVComputingParams povParams = new POVComputingParams(data._plmid, data._td, composerID, data._AttrData._initFromSelf,
        data._AttrData._isRepRefOnceInstantiable, project, organization, _Token.getProjectId(), _Token.getOrganizationId());
    povParams.computePOV(_context, POVComputingParams.Operation.CREATE, povAxis, _ErrorManager);
    String povProject = (povAxis[0] != null) ? povAxis[0] : null;
    String povOrganization = (povAxis[1] != null) ? povAxis[1] : null;

    // Added into the bil all the interface implemented
    BusinessInterfaceList bil = new BusinessInterfaceList();
    PLMMatrixCoreServices.addItfName2BIL(_context, bil, typeExtData._M1ItfNames);

    // the ids of the new object come from its PLMID
    final String newBOPid = attrData._plmid.getPid();
    final String newBOLid = attrData._plmid.getLid();
    final String newBOMid = attrData._plmid.getMid();
    final String newBOVid = attrData._plmid.getPid();

    // create takes organization and project as computed by POV, and the ids from the PLMID, with
    // the physical id doubling as version id.
    bo.create(_context, attrData._policy, null, attrData._mxattlist, povOrganization, povProject, newBOPid, newBOLid, newBOMid, newBOVid,
        attrData._majororder, attrData._minororder, bil);

    // Ownership is changed after creation only when an owner was given.
    String OwnerID = _Token.getUserId();
    if (null != data._AttrData._owner) {
      OwnerID = data._AttrData._owner;
      bo.setOwner(_context, OwnerID);
    }

    if (null != attrData._maturityState) {
      bo.current(_context, attrData._maturityState);
    }

    // Update of the SaveNew schema into the DS
    if ((null != attrData._updatestamp) && (32 == attrData._updatestamp.length())) {
      bo.setUpdateStamp(_context, attrData._updatestamp);
    }
    if (null != attrData._description) {
      bo.setDescription(_context, attrData._description);
    }

    // With ForcedAttributesOnComposedRep active, once-instantiable objects get the feature's value
    // in V_isLastVersion and V_isLastMinorVersion, replacing the "1" from the base list.
    if (I3DXActiveFeatures.get(I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep) && attrData._isRepRefOnceInstantiable) {
      bo.setAttributeValue(_context, "PLMReference.V_isLastVersion",
          I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep.getValue());
      bo.setAttributeValue(_context, "PLMReference.V_isLastMinorVersion",
          I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep.getValue());
    }

    // The new id is cached so that pending connections in the batch find it.
    String NewObjectId = bo.getObjectId();

    // store the result into the internal cache
    plmidCache.put(attrData._plmid, NewObjectId);

    // update pushes the pending changes of the object to the database.
    bo.update(_context);

    //Attribute tagging management
    if (!data._isImport && _ReturnAttributes) //New Object not part of import, manage attribute tagging
    {
      theDLAttributeMatchManager.writeDLAttributes(_context, _writer, attrData._plmid, "SaveNew");
    }

    // Register the semantic relations of the new object
    int iSRsize = attrData._SemanticRelList.size();
    for (int i = 0; i < iSRsize; i++) {
      SRData SR_i = (SRData) attrData._SemanticRelList.get(i);
      addToSRLog(attrData._plmid, SR_i._SRAttribute, SR_i._SRVal);
    }

    createSRs(_context, (typeData._type == 2), (ErrorObject) bo);

    // The pending owner connection, when present, is created only after the object exists.
    if (null != attrData._OwnerRel) {
      attrData._OwnerRel.fixup(_context);
    }
  }

  protected void processRelCreation(CreateData data) throws MatrixException, IOException {
    AttributeData attrData = data._AttrData;
    // bo-to-bo connections are created through the ADK, the others through MQL
    if (null != attrData._fromid && null != attrData._toid) {
      // Both ends given as business objects: connection through the ADK with full ownership
      // parameters.
      processRelCreationInADK(data);
    } else {
      processRelCreationInMQL(data);
    }
  }

  /**
   * Connects two business objects by physical id. Owner, organization and project default to the
   * token's and are replaced by any given value, and the update stamp is passed as received.
   */
  private void processRelCreationInADK(CreateData data) throws MatrixException {
    TypeData typeData = data._td;
    TypeExtensionData typeExtData = data._ted;
    AttributeData attrData = data._AttrData;
    PLMID plmid = attrData._plmid;

    RelationshipType relType = new RelationshipType(typeData._MatrixTypeName);
    BusinessObject fromBO = new BusinessObject(attrData._fromid.getPid());
    BusinessObject toBO = new BusinessObject(attrData._toid.getPid());
    String updateStamp = attrData._updatestamp;

    // default owner and POV come from the security token
    String ownerID = _Token.getUserId();
    // The token's values serve as defaults.
    String projectID = _Token.getProjectId();
    String organizationID = _Token.getOrganizationId();
    if (null != attrData._owner) {
      ownerID = attrData._owner;
    }
    if (null != attrData._organization) {
      organizationID = attrData._organization;
    }
    if (null != attrData._project) {
      projectID = attrData._project;
    }

    AttributeList attributes = attrData._mxattlist;

    // Added into the bil all the interface implemented
    BusinessInterfaceList bil = new BusinessInterfaceList();
    PLMMatrixCoreServices.addItfName2BIL(_context, bil, typeExtData._M1ItfNames);

    ConnectParameters params = new ConnectParameters(ownerID, organizationID, projectID, plmid.getPid(),
        plmid.getLid(), plmid.getMid(), updateStamp, attributes, bil);

    _logger.debug("processRelCreationInADK: Creating bo-to-bo connection {}", attrData._plmid.getPid());
    // Connects from fromBO to toBO.
    fromBO.connect(_context, null, relType, true, toBO, params);
  }

    // specific processRelCreation method for Rel-to-Rel connection
    // Done in MQL
    private void processRelCreationInMQL(CreateData c) throws MatrixException {
        // Creates a relationship with at least one relationship end through MQL positional
        // parameters, then sets its attributes on the new relationship.
        AttributeData at = c._AttrData;
        TypeData td = c._td;

        // create the rel
        RelationshipType rt;
        rt = new RelationshipType(td._MatrixTypeName);

        // prepare the command using MQL with positional parameters
        StringBuilder cmd = new StringBuilder();
        // Parameters are collected in order of their placeholders: type, from end, to end,
        // physical id, logical id, then interfaces.
        List l = new ArrayList();
        cmd.append("add connection $1");
        l.add(rt.getName());
        // A missing from id means the end is a relationship: "fromrel $2" with the from
        // relationship's physical id; the to end follows the same rule with $3.
        if (at._fromid != null) {
            cmd.append(" from $2");
            l.add(at._fromid.getPid());
        } else {
            cmd.append(" fromrel $2");
            l.add(at._fromrelid.getPid());
        }
        if (at._toid != null) {
            cmd.append(" to $3");
            l.add(at._toid.getPid());
        } else {
            cmd.append(" torel $3");
            l.add(at._torelid.getPid());
        }
        // Only physical and logical ids are passed; no major id appears in the command.
        cmd.append(" physicalid $4 logicalid $5");
        l.add(at._plmid.getPid());
        l.add(at._plmid.getLid());
        // Interfaces start at placeholder 6; two extensions give "interface $6 interface $7".
        int param = 6;

        for (int i = 0; i < c._ExtNames.size(); i++) {
            Object obj = c._ExtNames.get(i);
            cmd.append(" interface $" + param++);
            l.add(IPLMDicoServices.PLMExt2M1Itf(_context, (String) obj));
        }

        // execute the command -- create the relationship
        MQLCommand mqlCommand = new MQLCommand();
        // The command is opened, run and closed on the same MQLCommand object.
        mqlCommand.open(_context);

        _logger.debug("processRelCreationInMQL: Creating rel-to-rel connection {}", at._plmid.getPid());

        // When execution fails with error text, it is thrown; a failure with empty error text
        // throws nothing and skips the attribute step.
        if (!mqlCommand.executeCommand(_context, cmd.toString(), l)) {
            // handle the error
            if (mqlCommand.getError().length() != 0) {
                throw new MatrixException(mqlCommand.getError().trim());
            }
        } else {
            // Attributes are set on the new relationship, opened by the physical id given in the
            // command.
            Relationship rel = new Relationship(at._plmid.getPid());
            rel.setAttributeValues(_context, at._mxattlist);
            // The update stamp is applied only when it has exactly 32 characters, and only then is
            // update called.
            if ((at._updatestamp != null) && (at._updatestamp.length() == 32)) {
                rel.setUpdateStamp(_context, at._updatestamp);
                rel.update(_context);
            }
        }
        mqlCommand.close(_context);
    }

    /**
     * Resolves a PLM type name into TypeData with its internal code, Matrix type and store, and
     * caches it by name for the session.
     */
    protected TypeData computeTypeData(String type) throws MatrixException {
        TypeData typeData = (TypeData) _TypeCache.get(type);
        // A cached null is recomputed on each call, since get returns null for it too.
        if (typeData == null) {
            IVPLMCoreDictionaryType pdt = null;
            byte tt = 0;
            String m1Store = null;

            // Types known to IPLMDicoServices map an integer core type to the internal code.
            if (IPLMDicoServices.isUnicorn(_context, type)) {
                try {
                    IPLMDictionaryEntityAdapter pdea = IPLMDicoServices.PLMType2DicoType(_context, type);
                    // map the dictionary core type to the internal type code
                    int bt = pdea.getCoreType(_context);

                    // Core types 6, 5, 3, 4, 2 and 1 become codes 5, 4, 0, 1, 2 and 3; core type 7
                    // becomes 6 for a class or 7 for a relation class, and anything else raises a
                    // RuntimeException.
                    if (bt == 6) {
                        tt = 5;
                    } else if (bt == 5) {
                        tt = 4;
                    } else if (bt == 3) {
                        tt = 0;
                    } else if (bt == 4) {
                        tt = 1;
                    } else if (bt == 2) {
                        tt = 2;
                    } else if (bt == 1) {
                        tt = 3;
                    } else if (bt == 7) {
                        // What kind of class
                        if (pdea.isUnicornClass()) {
                            tt = 6;
                        } else if (pdea.isUnicornRelationClass()) {
                            tt = 7;
                        } else {
                            throwRuntimeException();
                        }
                    } else {
                        throwRuntimeException();
                    }

                    // The store is computed for every type resolved through IPLMDicoServices.
                    m1Store = StoreChooser.getStore(_context, type);

                    // Build the data instance
                    typeData = new TypeData(type, pdea, tt, pdea.getM1Type(_context), m1Store);
                } catch (MatrixException e) {
                    _logger.catching(e);
                    typeData = null;
                }
            } else {
                // Resolve the PLM type
                pdt = PLMDicoServices.PLMType2dicoType(_context, type);
                // Other types go through the core dictionary and the entity mapping, whose Matrix
                // name comes from extractNameFromMapping.
                Mapping_VPLM_ENTITY typeMapping = (Mapping_VPLM_ENTITY) mapping.getEntityMapping(_context, pdt);
                String toM1Tag = PLMDicoServices.extractNameFromMapping(_context, typeMapping);

                // Find the PLM Core Type
                String coreType = pdt.getCoreType(_context);

                // Core type names map to the same codes: rep instance 5, instance 4, reference 0,
                // rep reference 1, port 2, connection 3.
                if ("PLMCoreRepInstance".equals(coreType)) {
                    tt = 5;
                } else if ("PLMCoreInstance".equals(coreType)) {
                    tt = 4;
                } else if ("PLMCoreReference".equals(coreType)) {
                    tt = 0;
                } else {
                    // The store is computed only in this branch, so representation references,
                    // ports and connections get one while references and instances keep null.
                    if ("PLMCoreRepReference".equals(coreType)) {
                        tt = 1;
                    } else if ("PLMPort".equals(coreType)) {
                        tt = 2;
                    } else if ("PLMConnection".equals(coreType)) {
                        tt = 3;
                    } else {
                        throwRuntimeException();
                    }

                    // the store is only computed for these core types
                    m1Store = StoreChooser.getStore(_context, type);
                }

                // Now just build the data instance
                typeData = new TypeData(type, pdt, typeMapping, tt, toM1Tag, m1Store);
            }

            // A failed resolution through IPLMDicoServices is stored as null after the error is
            // logged.
            _TypeCache.put(type, typeData);
        }

        return typeData;
    }

    // computes/resolves Type Acquisition (and Extension) Data
    protected void computeExtensionTypeData(TypeExtensionData fillInTED, List<String> interfaces) {
        // Each PLM extension name is mapped to its Matrix interface and added both to the creation
        // interface list and to the computed interface list.
        fillInTED._M1ItfNames = new ArrayList(interfaces.size());
        for (int i = 0; i < interfaces.size(); i++) {
            String i18plm = (String) interfaces.get(i);
            String m1Itf = IPLMDicoServices.PLMExt2M1Itf(_context, i18plm);
            fillInTED._AttributeComputedInterfaceList.add(m1Itf);
            fillInTED._M1ItfNames.add(m1Itf);
        }
    }

    private void computeDeletedExtensionTypeData(TypeExtensionData ted, List<String> interfaces) {
        // Removed extensions are mapped the same way and kept apart, for deleteM1Interfaces.
        ted._M1DeletedItfNames = new ArrayList(interfaces.size());
        for (int i = 0; i < interfaces.size(); i++) {
            String i18plm = (String) interfaces.get(i);
            String m1Itf = IPLMDicoServices.PLMExt2M1Itf(_context, i18plm);
            ted._M1DeletedItfNames.add(m1Itf);
        }
    }

    protected void processCreateError(String plmTypeName, String plmid, MatrixException t) throws MatrixException, IOException,
            VPLMAbortException {
        // Delegates to the error manager, which decides how the creation failure is reported.
        _ErrorManager.processCreateError(_context, plmTypeName, plmid, t);
    }

    /**
     * Update failures are posted as fatal errors.
     */
    private void processUpdateError(MatrixException t) throws IOException {
        _ErrorManager.PostFatalError(t);
    }

    public boolean preUpdateCheck(UpdateData u) throws MatrixException, IOException {
        // Updates require a CE stamp.
        return newPreUpdateOrDeleteCheck(u, true, "Update", _ErrorManager, new ErrorBoundary());
    }

    public boolean preDeleteCheck(DeleteData d) throws MatrixException, IOException {
        // Deletes go through the same check with the "Delete" operation name.
        return newPreUpdateOrDeleteCheck(d, true, "Delete", _ErrorManager, new ErrorBoundary());
    }

    public boolean preMaturityCheck(OperationData od) throws MatrixException, IOException {
        // Lifecycle checks for ApplyEvent require a CE stamp.
        return internalPreLifecycleCheck(od, "ApplyEvent", true, new ErrorBoundary());
    }

    public boolean preUpdateCheckForNewVersion(OperationData od, String xUPInfo) throws MatrixException, IOException {
        // New versions need no stamp; their errors are written inside a record opened for the
        // object with xUPInfo.
        return internalPreLifecycleCheck(od, "NewVersion", false, new ErrorBoundaryWithRecord(od._plmid, xUPInfo, _writer));
    }

    /**
     * Checks an object for a lifecycle operation by reading it directly from the database rather
     * than from the batch caches. The first failing check posts its error, wrapped by the
     * boundary, and returns false.
     */
    private boolean internalPreLifecycleCheck(OperationData od, String opName, boolean needCEStamp, ErrorBoundary boundary)
            throws MatrixException, IOException {

        String _oid = null;
        try {
            // An object id that cannot be found posts PLM_NotRetrievedComponent with the exception
            // text and rethrows it.
            _oid = PLMMatrixCoreServices.getOid(_context, od._plmid);
        } catch (MatrixException e) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null, ExceptionTool.ConvertThrowabletoString(e));
            boundary.afterError();
            throw e;
        }

        // Test for CEStamp
        if (od._oldces == null && needCEStamp) {
            // A missing stamp fails only when the operation needs one.
            boundary.beforeError();
            _ErrorManager.PostFatalError("MissingCEStamp", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        // Retrieve the data needed for the checks.
        StringList sl = new StringList();
        // Workspace reservation relationships are selected only when workspace checks are forced.
        sl.addElement("cestamp");
        sl.addElement("attribute[RepoPrivilege]");
        sl.addElement("reservedby");
        sl.addElement("attribute[PLMEntity.workspaceid]");
        if (_ForceWSPChecks) {
            sl.addElement("from[WSLocalReserve]");
            sl.addElement("to[WSParentReserve]");
        }

        BusinessObjectWithSelect bos = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(_context,
                new String[] { _oid }, sl).get(0);

        // Checked in order: workspace membership (skipped for transfer ownership), stamp,
        // repository privilege, then workspace reservations.
        boolean belongsToWorkspace = BusinessObjectEditabilityServices.belongsToWorkspace(bos, _WorkspaceID);
        if (this.checkBelongsToWorkspaceNeeded() && !belongsToWorkspace) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("PLM_ObjectNotInCurrentWorkspace", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        boolean hasChanged = BusinessObjectEditabilityServices.hasChanged(bos, od._oldces);
        if (hasChanged) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("MistmatchedCEStamp", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        // The second argument is false only for "ApplyEvent"; "NewVersion" and every other name
        // pass true.
        boolean isEditable = BusinessObjectEditabilityServices.isEditableAccordingToRepoPrivilege(bos, opName.equals("NewVersion")
                || !opName.equals("ApplyEvent"), new StringBuffer());

        if (!isEditable) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("PLM_ChkEdit_NotEditableBecauseOfRepoPrivilege", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        if (_ForceWSPChecks) {
            // A missing local reservation and an exclusive reservation in a child workspace each
            // fail with their own error.
            WSP_Constants.ResEdit wCheck = BusinessObjectEditabilityServices.isEditableAccordingToWSReservationRules(_context,
                    od._plmid.getPid(), bos);
            if (wCheck == WSP_Constants.ResEdit._NOT_RESERVED_IN_WORKSPACE_) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("DWS_ObjectIsNotReservedLocally", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            } else if (wCheck == WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("DWS_ObjectIsReservedExclusivelyInChildWS", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            }
        }
        // Everything is ok.
        return true;
    }

    protected boolean checkBelongsToWorkspaceNeeded() {
        // Transfer-ownership requests may touch objects outside the current workspace.
        if (this.isTransferOwnershipOperation() == true) {
            return false;
        }
        return true;
    }

    /**
     * Checks one buffered update or delete against the cached data loaded for the batch. The first
     * failing check posts its error, wrapped by the boundary, and returns false; a missing cache
     * entry or a forbidden correction posts an error and aborts.
     */
    protected boolean newPreUpdateOrDeleteCheck(OperationData u, boolean needCEStamp, final String opName,
            ErrorManager errorManager, ErrorBoundary boundary) throws MatrixException, IOException {

        // CBP classes and relation classes need no CE stamp and skip workspace checks.
        boolean isUnicornClass = u._td._type == 7 || u._td._type == 6;

        // Test for CEStamp
        if (u._oldces == null && needCEStamp && !isUnicornClass) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("MissingCEStamp", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        // Here test if the object can be modified (belongs to workspace, not CD attributes...)
        boolean literal = false;
        // Defaults assume an object in the workspace and editable by the workspace rules; the
        // checks below overwrite them.
        boolean hasChanged = false;
        boolean editable = false;

        boolean belongsToWorkspace = true;
        boolean reserved = false;
        WSP_Constants.ResEdit wCheck = WSP_Constants.ResEdit._EDITABLE_;

        // initialize the stringBuffer that will contain the user info
        // when user is not authorized
        StringBuffer logInfo = new StringBuffer();
        StringBuffer repoPrivLogInfo = new StringBuffer();

        // determine if Action access is necessary
        List wActionIds = new ArrayList();
        // Events of this transaction that carry an action id make the operation a candidate for
        // correction.
        boolean isActionAccessNeeded = false;
        boolean isExpandedAccessNeeded = false;

        List currentTransactionEvents = _ChangeLog.getCurrentTransactionEvents(u._eventIDs);

        for (Iterator iter = currentTransactionEvents.iterator(); iter.hasNext();) {
            IPEvent ev = (IPEvent) iter.next();
            PLMID ac = ev.getActionId();
            if (ac != null) {
                isActionAccessNeeded = true;
                wActionIds.add(ac);
            }
        }

        // A delete always checks editability with the literal flag true; an update does so only
        // when it changes CD attributes.
        if (opName.equals("Delete")) {
            literal = true;

        } else if (opName.equals("Update")) {
            // checks whether CD attributes are modified
            literal = includesCDAttributes(u._td._PLMTypeName, u._AttrData._simplelist);
            // Only an update whose object is in the actions needs expanded access.
            if (isActionAccessNeeded) {
                isExpandedAccessNeeded = isObjectInActions(u._plmid);
            }
        } else {
            throwRuntimeException();
        }

        // as objects access can depends of their repo, we must retrieve it :
        if (u._td._type == 4 || u._td._type == 5 || u._td._type == 7) {
            // Instances and CBP relation classes cannot be corrected; asking for it aborts with
            // PLM_CorrectionWrongType.
            if (isExpandedAccessNeeded) {
                _ErrorManager.PostFatalError("PLM_CorrectionWrongType", "PLMServerActionErrors", null);
                throw new VPLMAbortException();
            }

            RelationshipWithSelect rws;

            // CBP relation classes come from their own cache, instances from the instance cache.
            if (isUnicornClass)
                rws = (RelationshipWithSelect) _CBPRelClassDataCache.get(u._plmid);
            else
                rws = (RelationshipWithSelect) _InstDataCache.get(u._plmid);

            // Test for Null
            if (rws != null) {
                // During a purge, the stamp answer comes from the precomputed set.
                hasChanged = cestampChanged(rws, u._plmid.getPid(), u._oldces, isUnicornClass);
                // reserved is set together with the reserving user's name in logInfo, which the
                // reservation check compares later.
                reserved = RelationshipEditabilityServices.isReserved(rws, logInfo);
                if (opName.equals("Update") || opName.equals("Delete")) {
                    // CBP relation classes keep the default workspace values.
                    if (!isUnicornClass) {
                        belongsToWorkspace = RelationshipEditabilityServices.belongsToWorkspace(rws, _WorkspaceID);
                        // Workspace check
                        if (_ForceWSPChecks)
                            wCheck = RelationshipEditabilityServices.isEditableAccordingToWSReservationRules(_context, rws);
                    }
                }
                editable = RelationshipEditabilityServices.isEditableAccordingToRepoPrivilege(rws, literal, repoPrivLogInfo);
            } else {
                // A relationship missing from the cache posts PLM_NotRetrievedComponent and
                // aborts.
                _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null);
                throw new VPLMAbortException();
            }

        } else {
            // Business objects come from the cache of their kind; ports and connections cannot be
            // corrected either.
            BusinessObjectWithSelect bws = null;
            switch (u._td._type) {
                case 0:
                case 1:
                    bws = (BusinessObjectWithSelect) _RefDataCache.get(u._plmid);
                    break;
                case 2:
                    if (isExpandedAccessNeeded) {
                        _ErrorManager.PostFatalError("PLM_CorrectionWrongType", "PLMServerActionErrors", null);
                        throw new VPLMAbortException();
                    }
                    bws = (BusinessObjectWithSelect) _PortDataCache.get(u._plmid);
                    break;
                case 3:
                    if (isExpandedAccessNeeded) {
                        _ErrorManager.PostFatalError("PLM_CorrectionWrongType", "PLMServerActionErrors", null);
                        throw new VPLMAbortException();
                    }
                    bws = (BusinessObjectWithSelect) _CnxDataCache.get(u._plmid);
                    break;
                case 6:
                    bws = (BusinessObjectWithSelect) _CBPClassDataCache.get(u._plmid);
                    break;
                default:
                    throwRuntimeException();
                    break;
            }

            // Test for Null
            if (bws != null) {
                // Same checks as the relationship branch, through the business object services.
                hasChanged = cestampChanged(bws, u._plmid.getPid(), u._oldces, isUnicornClass);
                editable = BusinessObjectEditabilityServices.isEditableAccordingToRepoPrivilege(bws, literal, repoPrivLogInfo);
                reserved = BusinessObjectEditabilityServices.isReserved(bws, logInfo);
                if (opName.equals("Update") || opName.equals("Delete")) {
                    if (!isUnicornClass) {
                        belongsToWorkspace = BusinessObjectEditabilityServices.belongsToWorkspace(bws, _WorkspaceID);
                        if (_ForceWSPChecks)
                            wCheck = BusinessObjectEditabilityServices.isEditableAccordingToWSReservationRules(_context, bws);
                    }
                }
            } else {
                // A business object missing from the cache posts PLM_NotRetrievedComponent and
                // aborts.
                _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null);
                throw new VPLMAbortException();
            }
        }

        // Check order: stamp, repository privilege, workspace, reservation by another user,
        // workspace reservation rules.
        if (hasChanged) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("MistmatchedCEStamp", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        // Editability follows the repository privilege computed above with the literal flag.
        if (!editable) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("PLM_ChkEdit_NotEditableBecauseOfRepoPrivilege", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        // Workspace membership is skipped for transfer-ownership requests.
        if (this.checkBelongsToWorkspaceNeeded()) {
            if (!belongsToWorkspace) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("PLM_ObjectNotInCurrentWorkspace", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            }
        }

        // reserved by another user
        String reservedBy = logInfo.toString();
        // A reservation by the current user is accepted; the names are compared without case.
        if (reserved && !reservedBy.equalsIgnoreCase(_context.getUser())) {
            boundary.beforeError();
            ArrayList my_args = new ArrayList();
            my_args.add(reservedBy);
            _ErrorManager.PostFatalError("PLM_LockedByAnotherUser", "PLMServerActionErrors", my_args);
            boundary.afterError();
            return false;
        }

        // Workspace reservation rules apply only when forced.
        if (_ForceWSPChecks) {
            if (wCheck == WSP_Constants.ResEdit._NOT_RESERVED_IN_WORKSPACE_) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("DWS_ObjectIsNotReservedLocally", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            } else if (wCheck == WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("DWS_ObjectIsReservedExclusivelyInChildWS", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            }
        }

        // All checks passed.
        return true;
    }

    // SaveService I/F
    @Override
    public void update(Context context, PLMDataSetSaveWriter writer, CRUDEntry entry) throws MatrixException, IOException {
        // Only buffers the request; the update runs at the next purge.
        addUpdateData(entry);
    }

    /**
     * Updates one buffered entry inside its own record; the update itself runs only when
     * preUpdateCheck passes. Error logs are flushed and the record is closed in every case.
     */
    public void internalUpdate(UpdateData u) throws MatrixException, IOException {
        // Marks that the transaction parameters must carry a CE stamp, since an update took place.
        _NeedCEStampInTransactionParameters = true;

        PLMID pID = u._plmid;
        BusinessObjectWithSelect bws = null;
        RelationshipWithSelect ws = null;

        // For CBP objects, the record's PLMID is rebuilt with the logical and major ids read from
        // the cache, since the request may not carry them.
        if ((bws = (BusinessObjectWithSelect) _CBPClassDataCache.get(u._plmid)) != null) {
            // Calculates the logicalID on the fly.
            String logicalId = (String) bws.getSelectData("logicalid");
            String majorId = (String) bws.getSelectData("majorid");
            pID = new PLMID(u._plmid.getTypeName(), u._plmid.getPid(), logicalId, majorId);
        } else if ((ws = (RelationshipWithSelect) _CBPRelClassDataCache.get(u._plmid)) != null) {
            String logicalId = (String) ws.getSelectData("logicalid");
            String majorId = (String) ws.getSelectData("majorid");
            pID = new PLMID(u._plmid.getTypeName(), u._plmid.getPid(), logicalId, majorId);
        }

        // Write the record
        if (u._isImport)
            writeRecord("IMPORT UPDATED", pID);
        else
            writeRecord("Update", pID);
        // preUpdateCheck posts its own errors when it returns false.
        try {
            if (preUpdateCheck(u)) {
                update(u);
            }
        } finally {
            // A failed flush is only logged, so the record is still closed.
            try {
                _ErrorManager.flushRecordErrorLog();
            } catch (IOException e) {
                _logger.catching(e);
            } finally {
                _writer.closeRecord();
            }
        }
    }

    protected void writeCEStamp() throws IOException, MatrixException {
        // The stamp is traced only when trace logging is enabled.
        if (_logger.isTraceEnabled()) {
            _logger.entry(CEStampWriter.toString(this.getCEStamp()));
        }
        // Every record opened through writeRecord starts with this attribute.
        _writer.writeCEStampAttr(this.getCEStamp());
    }

    public void transferOwnershipForBO(Context context, PLMID plmid, BusinessObject bo, String PLMGroupName, String PLMProjectName,
            String PLMOrgName) throws MatrixException, IOException {
        // Owner access check
        if ((null != PLMGroupName || null != PLMProjectName || null != PLMOrgName)) {
            // Access code 9 is checked only when ownership is actually changing; a refusal posts
            // PLM_SecurityDenied and stops.
            if (!bo.checkAccess(context, (short) 9)) {
                _ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
                return;
            }

            // The transfer is logged in the change log and the mapping before the
            // VPLMPosSetOwnership JPO applies it.
            _ChangeLog.logTransferOwnership(plmid, null, null, PLMGroupName, null, PLMProjectName, null, PLMOrgName, null, "", null,
                    null, null, null);
            _WorkspaceMapping.logUpdateOperation(plmid);

            // The JPO gets the object id followed by the group, project and organization names.
            JPO.invoke(context, "VPLMPosSetOwnership", null, "setObjectOwnership", new String[] { bo.getObjectId(context),
                    PLMGroupName, PLMProjectName, PLMOrgName });
        }

        AttributeList alist = new AttributeList();

        // elevate the context.
        PLMSecurityManager manager = new PLMSecurityManager(context);

        try {
            // Attribute writing runs under the user agent context, which finally always pops
            // again.
            manager.pushUserAgentContext();

            if (this.setAttributeValues(alist, (ErrorObject) bo)) {
                return;
            }
        } finally {
            if (null != manager) {
                manager.popUserAgentContext();
            }
        }
    }
    
    /**
     * Transfers a relationship's ownership through the VPLMPosSetOwnership JPO after an access
     * check with code 9; a refusal posts PLM_SecurityDenied.
     */
    public void transferOwnershipForRel(final Context iContext, final PLMID id, final Relationship rel, final String owner, final String org, final String project) throws MatrixException, IOException {
        AttributeList relatt = new AttributeList();
        
		if (rel.checkAccess(iContext, (short) 9)) {
	        
            // The transfer is logged before the JPO call.
            this._ChangeLog.logTransferOwnership(id, null, null, owner, null, org, null, project, null, "", null, null, null, null);
            
            // The relationship is identified by its name for the JPO.
            JPO.invoke(iContext, "VPLMPosSetOwnership", null,
                    "setRelationshipOwnership",
                    new String[]{rel.getName(), owner, org, project});

            // Increment modification counter corresponding to WS mapping mode
            this._WorkspaceMapping.logUpdateOperation(id);

            // Use PLM security manager to set attributes with impersonated access on M1 relations.
            final PLMSecurityManager psm = new PLMSecurityManager(iContext);
            // Attribute writing runs under the user agent context, which finally always pops
            // again.
            try {
                psm.pushUserAgentContext();
                if (this.setAttributeValues(relatt, (ErrorObject) rel)) return;
            } finally {
                if(null != psm) psm.popUserAgentContext();
            }
		}
		else {
			this._ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
		}
    }
    
    /**
     * Hook for creating a correction snapshot of the Business Object; does nothing here.
     */
    void createSnapshotForCorrection(final BusinessObject bo, final PLMID plmid) throws IOException, MatrixException {
    }
    
    public boolean isTransferOwnershipOperation() {
        // Transfer ownership is signalled by the value "1" of the TransferOwnership context entry;
        // any other value, or none, means a plain update.
        if ("1".equals(this._PLMQLContext.get("TransferOwnership"))) return true;        
        return false;
    }
    
    public void update(final UpdateData updateData) throws MatrixException, IOException {
        final TypeData td = updateData._td;
        boolean correction = false;
        // Creation or Correction
        {   // Only events of the current transaction that carry an action id allow a correction.
            // Correction applies only when some event of this transaction carries an action id and
            // the object is in the actions.
            boolean hasActionIds = false;
            for (final IPEvent event : this._ChangeLog.getCurrentTransactionEvents(updateData._eventIDs)) {
                if (event.getActionId()!=null) {
                    hasActionIds = true;
                    break;
                }
            }
            if (hasActionIds) correction = this.isObjectInActions(updateData._plmid);
        }
        try {
            
            // When isEditable refuses the cached object, the update stops without further error
            // here.
            if(!this.isEditable(updateData._plmid, this.getObjectFromCache(updateData._plmid))) return;
            
            // Transfer-ownership requests only change ownership; no other attribute is written.
            if ("1".equals(this._PLMQLContext.get("TransferOwnership"))) {
                this.processTransferOwnership(td, updateData._AttrData);

                return;
            }
            
            // Owner, organization or project sent outside a transfer-ownership request raises a
            // RuntimeException, which the MatrixException catch below does not handle.
            if(null != updateData._AttrData._owner
                    || null != updateData._AttrData._organization
                    || null != updateData._AttrData._project) throw new RuntimeException("Trying to modify P&O attributes out of transferownership commands");
            
            
            // CBP objects get the transaction's CE stamp string as their new stamp.
            if ( updateData._td._type == 6 || updateData._td._type == 7)
                updateData._AttrData._cestamp = CEStampWriter.toString(this.getCEStamp());
            // Fill extension data
            this.computeExtensionTypeData(updateData._ted, updateData._AddedExtNames);
            // Extension data is computed at update time from the added and removed extension
            // names.
            this.computeDeletedExtensionTypeData(updateData._ted, updateData._RemovedExtNames);
            
            // The object comes from the batch cache; its name identifies it for the CE stamp and
            // relationship calls.
            final ErrorObject bus = this.getObjectFromCache(updateData._plmid);
            final String boname = bus.getName();
            
            
            switch (td._type) {
            case 0 :
                this._NbRefModified++; 
                // Only references and representation references can be corrected; the snapshot
                // hook runs before the update.
                if (correction) createSnapshotForCorrection((BusinessObject) bus, updateData._plmid);
                this.ProcessUpdate(updateData, boname, bus, correction);
                break;
            case 1 :
                this._NbRepRefModified++; 
                if (correction) createSnapshotForCorrection((BusinessObject) bus, updateData._plmid);
                this.ProcessUpdate(updateData, boname, bus, correction);
                break;
            // Other kinds are never corrected and use the three-argument form.
            case 2 : this._NbPortModified++;   this.ProcessUpdate(updateData, boname, bus); break;
            case 3 : this._NbCnxModified++;    this.ProcessUpdate(updateData, boname, bus); break;
            case 4 : this._NbInstModified++;   this.ProcessUpdate(updateData, boname, bus); break;
            case 5 : this._NbRepInstModified++; this.ProcessUpdate(updateData, boname, bus); break;
            case 6 : this._NbCBPClassModified++; this.ProcessUpdate(updateData, boname, bus); break;
            case 7 : this._NbCBPRelClassModified++;  this.ProcessUpdate(updateData, boname, bus); break;
            default : throwsUnsupportedTypeException();
            }
        } catch (MatrixException e) {
            _logger.catching(e);
            // MatrixExceptions are logged and posted as fatal errors, without rethrowing.
            this.processUpdateError(e);
        }
    }
    
    
    /**
     * Same as the four-argument form, for an object that is not corrected.
     * 
     * @throws IOException
     */
    protected void ProcessUpdate(final UpdateData updateData, final String bname,
                               final ErrorObject bus) throws MatrixException, IOException {
        // Delegates with isCorrectedObject false, so events or history are always logged.
        this.ProcessUpdate(updateData, bname, bus, false);
    }
    
    /**
     * Conversion from PLM info to Matrix info
     * 
     * @throws IOException
     */
    protected void ProcessUpdate(final UpdateData updateData, final String bname,
                               final ErrorObject bus, final boolean isCorrectedObject) throws MatrixException, IOException {
        
        // Business objects and relationships take separate branches; both end by registering the
        // object's semantic relations.
        final TypeData td = updateData._td;
        final TypeExtensionData ted = updateData._ted;
        final AttributeData AttrData = updateData._AttrData;
        
        // Do different stuff if this is an Instance or not.
        BusinessObject boBus = null;
        // Everything except instances, representation instances and CBP relation classes is a
        // business object.
        if ((td._type != 4) && (td._type != 5) && (td._type != 7)) {
            
            // Corrections skip event validation and history logging.
            if (!isCorrectedObject) {
                if (   (updateData._eventIDs!=null)
                    && (updateData._eventIDs.length()!=0)) {
                    this.updateEvent(this._context, updateData._eventIDs);
                } else {
                    this._ChangeLog.logUpdateHistory(updateData._AttrData._plmid, updateData._AttrData._fromid, updateData._AttrData._toid, updateData._eventIDs, this.getCEStamp(), null, null, null);
                }
            }
            
            // Increment modification counter corresponding to WS mapping mode
            this._WorkspaceMapping.logUpdateOperation(updateData._AttrData._plmid);
            
            // Open Business object from Matrix DB
            boBus = (BusinessObject)bus;
            // The cached object is cast to a BusinessObject and opened before any change.
            boBus.open(this._context);
            
            final Mapping_VPLM_BASIC_CONCAT mapNaming;
            // Without a projected type, the bus name from the input becomes the new name, possibly
            // null.
            if (td._ProjectedType == null) {
                mapNaming = null;
                // Without a projected type, the original bus name is taken
                updateData._AttrData._name = updateData._AttrData._busname;
                
            } else {
                mapNaming = (Mapping_VPLM_BASIC_CONCAT) (Object) td._ProjectedType.get_M1BasicConcat_Mapping(this._context, "name");
            }
            
            if (mapNaming != null) {
                
                // The name is recomputed from the updated attributes when the type has a name
                // concatenation mapping; an empty or null result leaves the name as it was.
                final String lNewBusName = NamingManagement.computeBusinessObjectNameForUpdate(this._context, td._MatrixTypeName, td._ProjectedType,
                                                                                                            updateData._AttrData._attlist, updateData._AttrData._valuelist, (BusinessObject)bus, this._WorkspaceID);
                
                if (null != lNewBusName && ! lNewBusName.isEmpty()) {
                    // Use the computed business name
                    updateData._AttrData._name = lNewBusName;
                }
            }
            
            
            PLMSecurityManager psm = null;
            try {
                // For corrected objects, work under the user agent context.
                if(isCorrectedObject) {
                    // Corrections are written under the user agent context, popped in finally.
                    psm = new PLMSecurityManager(this._context);
                    psm.pushUserAgentContext();
                }
                
                // Add and remove the M1 interfaces.
                final ArrayList busList = new ArrayList(1);
                busList.add(boBus);
                // Interfaces are added before removed ones are deleted, on a one-element list.
                PLMMatrixCoreServices.addM1Interfaces(this._context, updateData._ted._M1ItfNames, busList);
                PLMMatrixCoreServices.deleteM1Interfaces(this._context, updateData._ted._M1DeletedItfNames, busList);
                
                // CBP objects keep their streams as internal stream data.
                final boolean cbpEndInstance = (((td._type == 6) || (td._type == 7)) ? true : false);
                int sdSize = updateData._AttrData._SDDataList.size();
                for(int k=0; k < sdSize; k++) {
                    final SDData sd = (SDData) updateData._AttrData._SDDataList.get(k);
                    // Each stream descriptor list is replaced by its updated version and written
                    // back to the writer.
                    sd._SDList = this.updateStreamDescAttribute(boBus, updateData._AttrData._plmid, updateData._AttrData._mxattlist, sd._SDAttribute, sd._SDList, cbpEndInstance);
                    this.writeNewStreamDesc(updateData._AttrData._plmid, sd._SDList, this._writer);
                }
                
                // A rejected attribute value has already been posted, so the update stops here;
                // finally still pops the security context.
                if (!this.setAttributeValues(updateData._AttrData._mxattlist, (ErrorObject) boBus)) return;
                
                // A rename needs both name and revision, so the missing one is taken from the
                // current object.
                if (AttrData._name != null || AttrData._revision != null) {
                    if (AttrData._name == null) AttrData._name = boBus.getName();
                    if (AttrData._revision == null) AttrData._revision = boBus.getRevision();
                    // A name that is too long ends the update.
                    if(!this.changeBONameWithIDSet(boBus, updateData._AttrData._plmid, td._MatrixTypeName, AttrData._name, AttrData._revision)) return;
                }
                if (AttrData._description != null) boBus.setDescription(this._context, AttrData._description);
                
                // The update stamp is applied only when it has exactly 32 characters.
                if ((AttrData._updatestamp != null) && (AttrData._updatestamp.length() == 32)) boBus.setUpdateStamp(this._context, AttrData._updatestamp);
                
                // Update Change Execution Stamp
                BusinessObject.updateCEStamp(this._context, bname);
                
                // Pushes the attribute, name and description changes of the object to the
                // database.
                boBus.update(this._context);
                
            } finally {
                if(null != psm) psm.popUserAgentContext();
            }
            
            // Tagging is written only for non-import updates with return attributes.
            if (!updateData._isImport) {
                if (_ReturnAttributes) {
                    this.theDLAttributeMatchManager.writeDLAttributes(this._context, this._writer, updateData._AttrData._plmid, "SaveModified");
                }
            }
            
        } else {
            
            // Relationships always validate events or log history; they are never corrected.
            if ( (updateData._eventIDs!=null) && (updateData._eventIDs.length()!=0)) {
               this.updateEvent(this._context, updateData._eventIDs);
            } else {
                this._ChangeLog.logUpdateHistory(updateData._AttrData._plmid, updateData._AttrData._fromid, updateData._AttrData._toid, updateData._eventIDs, this.getCEStamp(), null, null, null);
            }
            
            // For Instance or CBPAssocClass
            // Open Relationship from Matrix DB
            final Relationship relBus = new Relationship(bname);
            // The relationship is opened by the name taken from the cached object.
            relBus.open(this._context);
            
            // Increment modification counter corresponding to WS mapping mode
            this._WorkspaceMapping.logUpdateOperation(updateData._AttrData._plmid);
            
            // Add and remove the M1 interfaces.
            final ArrayList busList = new ArrayList(1);
            busList.add(relBus);
            PLMMatrixCoreServices.addM1Interfaces(this._context, updateData._ted._M1ItfNames, busList);
            PLMMatrixCoreServices.deleteM1Interfaces(this._context, updateData._ted._M1DeletedItfNames, busList);
            
            // setName is called only when a name was decoded.
            if (AttrData._name != null) relBus.setName(AttrData._name);
            
            // Update the modified attribute of the M1 relation.
            final IVPLMCoreDictionaryAttribute attModified;
            // When the core type has a "modified" attribute with a simple mapping (pattern 5), its
            // Matrix attribute gets modifiedDate.
            if (td._PLMCoreType == null) {
                attModified = null;
            } else {
                attModified = td._PLMCoreType.getAttribute(this._context, "modified");
            }
            if (attModified != null) {
                final Mapping modifiedMap = td._ProjectedType.getAttributeMapping(this._context, attModified);
                if (modifiedMap.getPattern(this._context) == 5) {
                    final Mapping_VPLM_SIMPLE modifiedMapSimple = (Mapping_VPLM_SIMPLE) (Object) modifiedMap;
                    updateData._AttrData._mxattlist.addElement(new Attribute(modifiedMapSimple.getM1Attribute(this._context), modifiedDate));
                }
            }
            
            // Unlike the business object branch, a rejected value does not stop the update here.
            this.setAttributeValues(updateData._AttrData._mxattlist, (ErrorObject) relBus);
            
            // If a full update stamp is given, set it
            if ((AttrData._updatestamp != null) && (AttrData._updatestamp.length() == 32)) relBus.setUpdateStamp(this._context, AttrData._updatestamp);
            
            if (!updateData._isImport) {
                if (_ReturnAttributes) {
                    this.theDLAttributeMatchManager.writeDLAttributes(this._context, this._writer, updateData._AttrData._plmid, "SaveModified");
                }
            }
            
            // Update Change Execution Stamp
            Relationship.updateCEStamp(this._context, bname);
            
            // Pushes the attribute and stamp changes of the relationship to the database.
            relBus.update(this._context);
            
        }
        
        // Semantic relations of the update are queued, then updated in one call when there is at
        // least one.
        final int srCount = updateData._AttrData._SemanticRelList.size();
        for(   int j=0; j < srCount; j++) {
            final SRData sr = (SRData) updateData._AttrData._SemanticRelList.get(j);
            this.addToSRLog(updateData._AttrData._plmid, sr._SRAttribute, sr._SRVal);
        }
        
        // updateSRs gets boBus, which stays null in the relationship branch.
        if (srCount != 0) {
            this.updateSRs(false, boBus);
        }
    }
    
	
	/**
	 * Gives a bulk of attribute name-value pairs to the appropriate Matrix object.
	 * Catches the MatrixExceptions.
	 */
    private boolean setAttributeValues(final AttributeList mxatts, final ErrorObject bo)
            throws MatrixException, IOException {
        // Writes all attributes in one call and returns false after posting a readable error for a
        // bad value or an overlong value; other failures are rethrown.
        try {
            // An empty list makes no database call and returns true.
            if(mxatts.size() > 0) {
                if (bo instanceof BusinessObject){
                    ((BusinessObject)bo).setAttributeValues(this._context, mxatts);
                } else {
                    ((Relationship)bo).setAttributeValues(this._context, mxatts);
                }
            }
            return true;
        } catch (MatrixException e) {

            // Check invalid attribute values.
            final String errorMessage = e.getMessage();
            // Messages containing 1500174 or "Invalid attribute value" name the attribute between
            // their last two single quotes: "Invalid attribute value 'Color'" gives Color.
            if (errorMessage.lastIndexOf("1500174") != -1 ||
                    errorMessage.indexOf("Invalid attribute value") != -1) {
                final ArrayList invalidAttributeValueException = new ArrayList(1);
                final int firstQuote = errorMessage.lastIndexOf('\'');
                // The attribute name is the text between the last two single quotes of the message
                invalidAttributeValueException.add( errorMessage.substring(errorMessage.lastIndexOf('\'', firstQuote - 1) + 1, firstQuote));
                this._ErrorManager.PostFatalError("PLM_BadAttributeValue", "PLMServerActionErrors", invalidAttributeValueException);
                return false;
            } else {
                // Check for exceeding maximum length.
                if (errorMessage.lastIndexOf("1500745") != -1) {
                    
                    // Messages containing 1500745 are parsed for name and limit:
                    // "Message:Attribute Part/V_Name exceeds maximum length of 100" gives V_Name
                    // and 100. A message that does not match is rethrown.
                    final MxPattern maxLengthException = MxPattern.compile("Message:Attribute (?:.*/)?(.+) exceeds maximum length of ([0-9]+)");
                    final MxMatcher lengthMatch = maxLengthException.matcher(errorMessage);
                    if (lengthMatch.find()) {
                        final ArrayList maxLengthArgs = new ArrayList(2);
                        maxLengthArgs.add(lengthMatch.group(1));
                        maxLengthArgs.add(lengthMatch.group(2));
                        this._ErrorManager.PostFatalError("PLM_MaxArgumentLength", "PLMServerActionErrors", maxLengthArgs);
                        return false;
                    } else {
                        // Rethrows the length error when its message does not match the expected
                        // form.
                        throw e;
                    }
                }
                else {
                    throw e;
                }
            }
        }
    }
    
    private void processTransferOwnership(final TypeData td, final AttributeData AttrData) throws MatrixException, IOException {
        
        // The object is reopened from its PLMID rather than taken from the batch cache.
        String oid = PLMMatrixCoreServices.getOid(this._context, AttrData._plmid);
        
        ErrorObject matrixObject = PLMMatrixCoreServices.newMatrixObject(this._context, oid, td._PLMTypeName);
        
        final boolean canModify = true;

        if(canModify) {
            // Types 0 to 3 are business objects, types 4 and 5 relationships; other types raise
            // "Unsupported type".
            switch (td._type) {
                case 0 :
                case 1 :
                case 2 :
                case 3 : {
                    // The object is opened, its ownership transferred, then updated in the
                    // database.
                    final BusinessObject bo = (BusinessObject)matrixObject;
                    bo.open(this._context);
                    this.transferOwnershipForBO(this._context, AttrData._plmid, bo, AttrData._owner, AttrData._organization, AttrData._project);
                    bo.update(this._context);
                    break;
                }
                case 4 :
                case 5 : {
                    // The relationship is opened by object id, transferred, then updated.
                    final Relationship rel = new Relationship(oid);
                    rel.open(this._context);
                    this.transferOwnershipForRel(this._context, AttrData._plmid, rel, AttrData._owner, AttrData._organization, AttrData._project);
                    rel.update(this._context);
                    break;
                }
                default : {
                    throwsUnsupportedTypeException();
                    break;
                }
            }
        }
    }

    // ********************************************* DELETE *********************************************************
    @Override
    public void delete(final Context context, final PLMDataSetSaveWriter writer, final CRUDEntry crud) throws MatrixException, IOException {
        // Only buffers the request; the deletion runs at the next purge.
        addDeleteData(crud);
    }
    
    
    /**
     * Deletes one buffered entry inside its own Delete or IMPORT DELETED record, after
     * preDeleteCheck. A MatrixException whose message contains both "No" and "access" becomes
     * PLM_SecurityDenied; other MatrixExceptions propagate.
     */
    public void internalDelete(final DeleteData deleteData) throws MatrixException, IOException {
        
        PLMID lWritedPlmId = deleteData._plmid;
        SemanticRelation[] SemanticRelArray = null;
        Object[] fileArray = null;
        
        // CBP classes and relation classes are written with the logical and major ids read from
        // their cache.
        final BusinessObjectWithSelect busWithSel = (BusinessObjectWithSelect) this._CBPClassDataCache.get(deleteData._plmid);
        
        if (busWithSel != null) {                        
            final String lsLogicalId = busWithSel.getSelectData("logicalid");
            final String lsMajorId   = busWithSel.getSelectData("majorid");
            lWritedPlmId = new PLMID(deleteData._plmid.getTypeName(),deleteData._plmid.getPid(),lsLogicalId,lsMajorId);
            
        } else {
            final RelationshipWithSelect relWithSel = (RelationshipWithSelect) this._CBPRelClassDataCache.get(deleteData._plmid);
            if (relWithSel != null) {                        
                final String lsLogicalId = relWithSel.getSelectData("logicalid");
                final String lsMajorId   = relWithSel.getSelectData("majorid");
                lWritedPlmId = new PLMID(deleteData._plmid.getTypeName(),deleteData._plmid.getPid(),lsLogicalId,lsMajorId);
            }
        }
        
        if (deleteData._isImport) {
            this.writeRecord("IMPORT DELETED", lWritedPlmId);
        } else {
            this.writeRecord("Delete", lWritedPlmId);
        }
        
        try {
            
            // A failed check has already posted its error; finally still closes the record.
            if(!this.preDeleteCheck(deleteData)) {
                return;
            }
            
            
            // With event ids, updateEvent validates them; otherwise the deletion history is logged
            // with the transaction CE stamp.
            if (   (deleteData._eventIDs!=null)
                && (deleteData._eventIDs.length()!=0)) {
                this.updateEvent(this._context, deleteData._eventIDs);
            } else {
                this._ChangeLog.logDeleteHistory(deleteData._plmid, null, null, "", this.getCEStamp(), null, null, null);
            }
            
            // Increment modification counter corresponding to WS mapping mode
            this._WorkspaceMapping.logDeleteOperation(deleteData._plmid);
            
            // The mapping counter is incremented before the object is removed.
            this.delete(deleteData._td._PLMTypeName, deleteData._plmid);

        } catch (MatrixException e) {
            _logger.catching(e);
            // The message test looks only for the substrings "No" and "access".
            if (e.getMessage().indexOf("No") >= 0 && e.getMessage().indexOf("access") >= 0) {
                    this._ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
            } else {
                throw e;
            }
        } finally {
            // The record is closed on every path, including aborts.
            this._writer.closeRecord();
        }
        
    }
    
    
    
	/**
	 * Removes a business object or relationship by PLMID after a writability check. A missing
	 * object id does nothing, access failures become PLM_SecurityDenied, and IOExceptions are
	 * logged and dropped.
	 */
	public void delete(final String SClassName, final PLMID plmid)
			throws MatrixException, IOException {
		try {

			final String oid = PLMMatrixCoreServices.getOid( this._context, plmid);

			// A PLMID without a Matrix object id is ignored.
			if (oid != null) {

				final ErrorObject matrixObject = PLMMatrixCoreServices.newMatrixObject(this._context, oid, plmid.getTypeName());

				// validateWritability runs before removal.
				PLMMatrixCoreServices.validateWritability(this._context, plmid);
				try {

					// The object kind decides which remove is called.
					if (matrixObject instanceof Relationship) {

						final Relationship rel = (Relationship) matrixObject;
						rel.remove(this._context);

					} else {

						final BusinessObject bo = (BusinessObject) matrixObject;
						bo.remove(this._context);

					}
				} catch (MatrixException e) {
                    _logger.catching(e);
                    if (e.getMessage().indexOf("No") >= 0 && e.getMessage().indexOf("access") >= 0) {
                            this._ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
                    } else {
                        throw e;
                    }
                }
			}
		} catch (IOException e) {
		    _logger.catching(e);
		}
	}
    
    protected SimpleConnection createInstanceForImport(final Context context, final String typeName, final PLMID plmid, final PLMID fromid, final PLMID toid, final AttributeList attlist, final List m1Attribute, final List interfaceName, final String updateStamp, final List<SRLogEntry> iSR_Log) {
        final SimpleConnection[] res = new SimpleConnection[1];
        // Builds a connection without checks for imports; owner, organization and project are
        // empty strings.
        final String entityType = PLMDicoServices.extractPLMCoreTypeName(typeName);
        final IVPLMCoreDictionaryType corType = this.dico.getType(context, entityType);
        final Mapping entityMapping = this.mapping.getEntityMapping(context, corType);
        
        // Only a relationship mapping produces a connection; any other mapping fails the assertion
        // and the result stays null.
        entityMapping.accept(new MappingVisitor() {
            public void visit_Mapping_VPLM_REL(final Mapping_VPLM_REL mapping) {
                final RelationshipType m1Relationship = ((Mapping_VPLM_REL) (Object) entityMapping).getM1Relationship(context);
                res[0] = new ConnectionWithInterface(m1Relationship, plmid, fromid, toid, attlist, m1Attribute, interfaceName, "", "", "", updateStamp, iSR_Log);
            }
            public void visit_Mapping(final Mapping iMapping) {
            	Sys.Assert(false);
            }
        });

		return res[0];
	}
    
    /**
     * Builds the connection used by processInstance, with the given ownership and the
     * preCreateCheck hook before connecting.
     */
    protected SimpleConnection createInstanceForSave(final String typeName, final PLMID plmid, final PLMID fromid, final PLMID toid, final AttributeList attlist, final List m1Attribute, final List interfaceName, final String ownerName, final String ownerOrganization, final String ownerCollabspace, final String updateStamp, final String eventID, final List<SRLogEntry> iSR_Log) {
    	final SimpleConnection[] res = new SimpleConnection[1];
        final String entityType = PLMDicoServices.extractPLMCoreTypeName(typeName);
        final IVPLMCoreDictionaryType corType = this.dico.getType(this._context, entityType);
        final Mapping entityMapping = this.mapping.getEntityMapping(this._context, corType);
        // As in the import version, only a relationship mapping yields a result.
        entityMapping.accept(new MappingVisitor() {
            public void visit_Mapping_VPLM_REL(final Mapping_VPLM_REL mapping) {
                final RelationshipType m1Relationship = ((Mapping_VPLM_REL) (Object) entityMapping).getM1Relationship(SaveCorePLMQL.this._context);
                res[0] = new ConnectionWithInterfaceWithCheck(m1Relationship, plmid, fromid, toid, attlist, m1Attribute, interfaceName, ownerName, ownerOrganization, ownerCollabspace, updateStamp, eventID, iSR_Log);
            }
            public void visit_Mapping(final Mapping iMapping) {
                Sys.Assert(false);
            }
        });
        
        return res[0];
    }


    protected void addToSRLog(final PLMID plmid3d, final PLMAttribute attribute, final MultiValueAttribute value) {

        // Entries wait in m_array_sr_log until the next createSRs or updateSRs call.
        final SRLogEntry log_entry = new SRLogEntry(plmid3d, attribute, value);
        this.m_array_sr_log.add(log_entry);
    }

    protected void createSRs(final Context context, final boolean createSnapshot, final ErrorObject iobject) throws MatrixException {
        // Counted even when no entry is queued.
        this._NbSRCreated++;

        // Now we can create the Relationships.
        SemanticRelation.CreateSRs(context, this.m_array_sr_log, iobject);

        // A fresh list ensures the next object starts with no relations.
        this.m_array_sr_log = new ArrayList();


    }

    /**
     * Update the Semantic Relation.
     * This method is used by the inherited class.
     */
    protected void updateSRs(boolean isWrite, BusinessObject bo) throws MatrixException
    {
        _NbUpdatedSR++;
        // Errors while updating the relations are reported through _ErrorManager.
        SemanticRelation.UpdateSRs(_context, m_array_sr_log, (ErrorObject) bo, _ErrorManager);
        // A fresh list ensures the next object starts with no relations.
        m_array_sr_log = new ArrayList<SRLogEntry>();
    }

    /**
     * Specific pre creation check for semantic relation.
     * This method used by the inherited class
     *
     * @param context	Context
     * @param id		the PLMID of the source object
     * @param to		has a mxid which corresponds to a business object
     * @param eventid   Eventid of the DRM or RM request
     * @return true if the check successfully passed, false in other cases
     */
    private boolean preCreateCheck(Context context, PLMID id, BusinessObject to, String eventid) throws MatrixException, IOException {
        // Always true, so ConnectionWithInterfaceWithCheck always connects.
        return true;
    }
    /**
     * Test if a transaction has been cancelled or not.
     * Database errors cancel a transaction.
     * @return true if a transaction has been cancelled.
     */
    public boolean isTransactionCancelled() {
        // Reports the error manager's aborted state.
        return _ErrorManager.isTransactionAborted();
    }

    /**
     * Is a physid object mapped to ematrix or not?
     * The object exists, this methods tells whether the object is an Unicorn one or not.
     */
    public boolean isM1mapped(PLMID physid) {
        // Types known to IPLMDicoServices are always mapped.
        String plmtype = physid.getTypeName();
        if(IPLMDicoServices.isUnicorn(_context, plmtype))
            return true;
        // For core dictionary types, mapping pattern 4 means not mapped; an unknown type is not
        // mapped either.
        IVPLMCoreDictionaryType iVPLMtype = PLMDicoServices.PLMType2dicoType(_context, plmtype);
        if(iVPLMtype != null)
        {
            if(4 == Initializer.getMappingManager().getEntityMapping(_context, iVPLMtype).getPattern(_context)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Specific database independent code independent code
     * before the beginning of a transaction.
     */
    public boolean preProcess(Context context, PLMDataSetSaveWriter writer, List eMatrixTenantAdmins) throws MatrixException, IOException {
        // Default hooks accept every transaction.
        return true;
    }
    /**
     * Specific database independent code independent code
     * after a transaction.
     */
    public boolean postProcess(Context context, PLMDataSetSaveWriter writer, List eMatrixTenantAdmins) throws MatrixException, IOException {
        return true;
    }

    /**
     * Get BR Services
     */
    protected IKweBRServices getBRServices()
    {
        // Services are fetched, and the BehaviorServerCustomization library loaded, only on the
        // first call per instance.
        if(null == _brServices)
        {
            _brServices = KweInterfacesServices.getBRServicesWithCache();

            /**
             * Loads BSC library in session
             */
            KweInterfacesServices.getKweDictionary().loadLibrary(_context, "BehaviorServerCustomization");
        }
        return _brServices;
    }

    /**
     * Loads events for the current session.
     *
     * @throws MatrixException
     */
    public void loadEvents() throws MatrixException
    {
        // Loads the userfacts of the current transaction by its CE stamp, adds them to the merging
        // scope and validates them, then passes the split and replace events to the trigger change
        // log.
        List<IPUserfact> eventsHistory;
        eventsHistory = _ChangeLog.loadTransactionEvents(CEStampWriter.toString(getCEStamp()),false);
        StringBuilder changeLogBuffer = new StringBuilder();
        if(null != eventsHistory)
        {
            for(IPUserfact events : eventsHistory)
            {
                // Every userfact joins the merging scope before validation.
                _MergingServices.addToScope(events);

                //for split case only: need to keep mapping between new Ids and workspace not visible by user
				if (null != _WorkspaceID && null != _WorkspaceMapping && "SPLIT".equalsIgnoreCase(events.getName())) {
					// split case
					for (IPEvent event : events.getEvents()) {
						// In a split with a workspace, each created event's derived-from id is
						// registered with the workspace mapping.
						if ("create".equalsIgnoreCase(event.getOperationName())) {
							_WorkspaceMapping.addSytemUpdatedObjectForWorkspace(event.getDerivedFromId());
						}
					}
				}

                // Split and replace events are appended to changeLogBuffer, which setChangeLog
                // receives below.
                _ChangeLogForTriggerServices.ExtractSplitOrReplaceEvent(events, changeLogBuffer);
            }
            try
            {
                // Verifies that userfacts are valid.
                _MergingServices.checkUserFactsInScope();
            }catch(MatrixException  e) {
                _logger.catching(e);
                // Invalid userfacts abort the transaction.
                try {
               
                    // Invalid userfacts post WrongInputMessage with the exception and abort.
                    _ErrorManager.PostFatalGlobalError("WrongInputMessage", "PLMServerActionErrors",   Collections.singletonList(e), null);
                }catch(IOException io) {
                    _logger.catching(io);
                }

                throw new VPLMAbortException();
            }
            
            try
            {
                _ChangeLogForTriggerServices.setChangeLog(changeLogBuffer.toString());
            } catch (MatrixException e1) {
                _logger.debug("Processing caught MatrixException: {}",e1);
                //The MQL command called in 'setChangeLog' may fail with 'PLM_SecurityDeniedECA', so we have to manage it in here.
                try
                {
                    // The message is split on "|"; "PLM_SecurityDeniedECA|<id>" reports the error
                    // in a record for the PLMID parsed from the second field, then aborts.
                    String[] msg = Utils.splitAndKeepArraySize(e1.getMessage(),"|");
                    if(msg[0].equals("PLM_SecurityDeniedECA"))
                    {
                        _writer.openRecordForWrite(new PLMID(msg[1]));
                        _ErrorManager.PostFatalError("PLM_SecurityDeniedECA", "PLMServerActionErrors", null);
                        _writer.closeRecord();
                        throw new VPLMAbortException();
                    }
                    else
                    {
                        //Else forward thrown exception to upper level.
                        _logger.throwing(e1);
                        // Other failures are rethrown; only an IOException from the record writing
                        // is swallowed.
                        throw e1;
                    }
                }catch(IOException ioe) {
                    // ignore
                    _logger.catching(ioe);
                }
            }
        }

    }

    /**
     * @param context The context
     * @param p The OpeningsParam
     * @param plm PLMQLEntry
     * @param doLoadPolicyIfRequired if policy is not defined and this flag is set to <em>true</em>, the policy is loaded from the BusinessObject.
     * @throws MatrixException
     */
    protected void setPolicyOnEKLParam(Context context, OpeningsParam p, PLMQLEntry plm, boolean doLoadPolicyIfRequired) throws MatrixException
    {
        if(plm != null && p != null)
        {
            // The policy attribute is searched as a SimpleAttribute named "policy" for the entry's
            // type, so the lookup depends on SimpleAttribute equality.
            SimpleAttribute key = new SimpleAttribute("policy",plm.getPLMID().getTypeName());
            int idx=-1;
            idx = (null==plm.getAtbNames())?-1:plm.getAtbNames().indexOf(key);
            if(idx >= 0)
            {
                // A policy sent in the request wins.
                p._Policy =(String)plm.getAtbValues().get(idx);
            }
            else if(doLoadPolicyIfRequired)
            {
                BusinessObject bo = new BusinessObject(plm.getPLMID().getPid());
                // Otherwise the stored object's policy is read when asked for; a missing object or
                // a read failure leaves _Policy unchanged.
                if(bo.exists(context))
                {
                    try
                    {
                        p._Policy = bo.getPolicy(context).getName();
                        _logger.trace("Policy {} found for BusinessObject {}", p._Policy, plm.getPLMID().getPid());
                    }
                    catch(MatrixException e)
                    {
                        _logger.catching(e);
                    }
                }
                else
                {
                    _logger.trace("BusinessObject {} does not exist", plm.getPLMID().getPid());
                }
            }
        }
    }

    /**
     * @see SaveServices#setMQLCommand(MQLEntry)
     * 
     */
    public void setMQLCommand(MQLEntry entry) throws MatrixException, IOException
    {
        // purge buffer before adding to it.
        purgeBufferIfNecessary();

        // MQL entries count toward the 500-entry buffer like CRUD entries.
        _NbObjectInBuffer = _NbObjectInBuffer + 1;

		Matcher flattablerowWriteMatcher = flattablerowWritePattern.matcher(entry.getCommand());
		
        // A flattablerow write whose first parameter is "ChangeLog", such as "add flattablerow $1
        // ..." with ["ChangeLog", ...], is stamped and run before the batch; every other entry
        // runs after it.
        if(flattablerowWriteMatcher.matches() && !entry.getParams().isEmpty() && entry.getParams().get(0).equals("ChangeLog") ) {
	    	//complete the ChangeLog entry with the CES
	    	completeChangeLogEntryWithCES(entry);

	    	listOfMQLEntriesBefore.add(entry);
        } else {
        	listOfMQLEntriesAfter.add(entry);
        }
    }

    /**
     * Returns the composer id if it exists.
     * For ports and connections, falls back to the from id unless Composer_MAND_ForPortAndCnx is active.
     * @param at Attribute whole information
     * @param tp type information
     * @return the pid value or null
     */
    private String getComposerID(AttributeData at, TypeData tp)
    {
        // Representation references use only an explicit composer id, and type 6 uses the composer
        // id as is, possibly null.
        String pComposerID = null;
        if (tp._type == 1) {
            if (at._composerID != null) {
                pComposerID = at._composerID;
            }
        } else if (tp._type == 3 || tp._type == 2) {
            // For ports and connections, Composer_MAND_ForPortAndCnx allows only an explicit
            // composer id; otherwise the owner's physical id is the fallback.
            if (ActiveFeatures.Composer_MAND_ForPortAndCnx) {
                if (at._composerID != null) {
                    pComposerID = at._composerID;
                }
            } else {
                if (at._composerID != null) {
                    pComposerID = at._composerID;
                } else if (at._fromid != null) {
                    pComposerID = at._fromid.getPid();
                } else {
                    pComposerID = null;
                }
            }
        } else if (tp._type == 6) {
            pComposerID = at._composerID;
        }
        return pComposerID;
    }

    /**
     * Method to add MQLEntries to the List containing the <b>PathEntry</b>'s
     * 
     * @param entry
     *            MQLEntry to add to the List
     */
    public void addPathEntries(PathEntry entry) {

        // The list is created on first use and kept across purges.
        if (_PathData == null) {
            _PathData = new LinkedList<PathEntry>();
        }
        _PathData.add(entry);
    }

    /**
     * @throws MatrixException
     */
    public void managePathEntries() throws IOException, MatrixException {

        // Nothing queued, nothing to do.
        if (_PathData == null)
            return;

        Iterator<PathEntry> it = _PathData.iterator();

        // flush path commands for push/flush cache data
        while (it.hasNext()) {

            PathEntry obj = (PathEntry) it.next();

            // AddPath
            if ("AddPath".equals(obj.getHint())) {
                // Each entry is dispatched by its hint: AddPath, ModPath or DelPath.
                addPathEntry(obj);
            }
            else if ("ModPath".equals(obj.getHint())) {
                modPathEntry(obj);
            } else if ("DelPath".equals(obj.getHint())) {
                delPathEntry(obj);
            }
            else {
                // An unknown hint reports its operation and hint in WrongInputMessage and aborts;
                // entries before it have already run.
                String sComp = obj.getOperation() + " " + obj.getHint();
                _ErrorManager.PostFatalError("WrongInputMessage", "PLMServerActionErrors", Collections.singletonList(sComp), null);
                throw new VPLMAbortException();
            }
        }
    }

    /**
     * @param pentry
     *            Path information.
     */
    protected void addPathEntry(PathEntry pentry) throws MatrixException
    {
        // Placeholders 1 to 3 are type, owner kind and owner id; every interface, element field
        // and attribute takes the next number.
        int param = 3;
        StringBuffer sb = new StringBuffer("add path $1 owner $2 $3");
        List<String> params = new ArrayList<String>();

        // type
        params.add(pentry.getTypename());
        // owner
        if (pentry.getOwnerKind() == 2)
            params.add("connection");
        else
            params.add("businessobject");
        // id
        params.add(pentry.getOwner());

        // Interfaces
        List<String> extnames = pentry.getExtNames();
        // With one interface and one element the command reads "add path $1 owner $2 $3 interface
        // $4 element kind $5 type $6 physicalid $7 logicalid $8 majorid $9 proxystamp $10
        // isrelevant $11".
        for (int i = 0; i < extnames.size(); i++) {
            param++;
            sb.append(" interface $" + param);
            params.add(extnames.get(i));
        }

        // Element
        Iterator<Path.Element> ite = pentry.getPathElementList().iterator();
        while (ite.hasNext()) {
            Path.Element elem = ite.next();
            param++;
            sb.append(" element kind $" + param);
            // Element kind 1 is written as businessobject; every other kind is written as
            // connection.
            params.add(elem.Kind == 1 ? "businessobject" : "connection");
            param++;
            sb.append(" type $" + param);
            params.add(elem.Type);
            param++;
            sb.append(" physicalid $" + param);
            params.add(elem.PhysicalId);
            param++;
            sb.append(" logicalid $" + param);
            params.add(elem.LogicalId);
            param++;
            sb.append(" majorid $" + param);
            params.add(elem.MajorId);
            param++;
            sb.append(" proxystamp $" + param);
            params.add(elem.ProxyStamp);
            param++;
            sb.append(" isrelevant $" + param);
            params.add(elem.isRelevant ? "true" : "false");
        }

        // Attributes
        List<SimpleAttribute> atbnames = pentry.getAtbNames();
        List<String> atbvalues = pentry.getAtbValues();

        // Attributes are added as name and value pairs only when both lists have the same size.
        if (atbnames.size() == atbvalues.size()) {
            for (int i = 0; i < atbvalues.size(); i++) {
                if (atbnames.size() != atbvalues.size()) {
                    break;
                }
                param++;
                sb.append(" $" + param);
                params.add(atbnames.get(i).getName());
                param++;
                sb.append(" $" + param);
                params.add(atbvalues.get(i));
            }
        }

        String commandString = sb.toString();
        _logger.debug("path command: {}", commandString);
        _logger.debug("parameters size({})", Integer.valueOf(params.size()));
        _logger.debug("parameters = {}", params);

        // Create MQLCommand and execute
        MQLCommand mql = new MQLCommand();
        mql.open(_context);
        // The result of executeCommand is not used; errors are detected from the error text after
        // closing.
        mql.executeCommand(_context, sb.toString(), params);
        mql.close(_context);

        // Checks error.
        if (mql.getError().length() != 0) {
            // Any error text is thrown as a MatrixException, which stops managePathEntries.
            throw new MatrixException(mql.getError());
        }
    }

    /**
     * @param pentry
     *            Path information.
     */
    protected void modPathEntry(PathEntry pentry) throws MatrixException {
        int param = 1;
        // The path id is placeholder 1; added interfaces, removed interfaces, elements and
        // attributes follow in that order.
        StringBuffer sb = new StringBuffer("mod path $1");
        List<String> params = new ArrayList<String>();

        // pathid
        params.add(pentry.getPathid());

        // New Interfaces

        List<String> extnames = pentry.getExtNames();
        for (int i = 0; i < extnames.size(); i++) {
            param++;
            sb.append(" add interface $" + param);
            params.add(extnames.get(i));
        }

        // delete interface

        List<String> extnamesDel = pentry.getExtNamesDeleted();
        for (int i = 0; i < extnamesDel.size(); i++) {
            param++;
            sb.append(" remove interface $" + param);
            params.add(extnamesDel.get(i));
        }

        // Element
        Iterator<Path.Element> ite = pentry.getPathElementList().iterator();

        while (ite.hasNext()) {
            Path.Element elem = ite.next();
            param++;
            sb.append(" element $" + param);
            // Elements are addressed by their order number; unlike creation, no isrelevant flag is
            // sent.
            params.add(Integer.toString(elem.order));
            param++;
            sb.append(" kind $" + param);
            params.add(elem.Kind == 1 ? "businessobject" : "connection");
            param++;
            sb.append(" type $" + param);
            params.add(elem.Type);
            param++;
            sb.append(" physicalid $" + param);
            params.add(elem.PhysicalId);
            param++;
            sb.append(" logicalid $" + param);
            params.add(elem.LogicalId);
            param++;
            sb.append(" majorid $" + param);
            params.add(elem.MajorId);
            param++;
            sb.append(" proxystamp $" + param);
            params.add(elem.ProxyStamp);
        }

        List<SimpleAttribute> atbnames = pentry.getAtbNames();
        List<String> atbvalues = pentry.getAtbValues();

        // Attributes are added as name and value pairs only when both lists have the same size.
        if (atbnames.size() == atbvalues.size()) {
            for (int i = 0; i < atbvalues.size(); i++) {
                if (atbnames.size() != atbvalues.size()) {
                    break;
                }
                param++;
                sb.append(" $" + param);
                params.add(atbnames.get(i).getName());
                param++;
                sb.append(" $" + param);
                params.add(atbvalues.get(i));
            }
        }

        String commandString = sb.toString();
        _logger.debug("path command: {}", commandString);
        _logger.debug("parameters size({})", Integer.valueOf(params.size()));
        _logger.debug("parameters = {}", params);

        // Create MQLCommand and execute
        MQLCommand mql = new MQLCommand();
        mql.open(_context);
        mql.executeCommand(_context, sb.toString(), params);
        mql.close(_context);

        // Checks error.
        if (mql.getError().length() != 0) {
            // Any error text is thrown as a MatrixException.
            throw new MatrixException(mql.getError());
        }
    }

    /**
     * @param pentry
     *            Path information.
     */
    protected void delPathEntry(PathEntry pentry) throws MatrixException {
        // Create MQLCommand and execute
        MQLCommand mql = new MQLCommand();
        mql.open(_context);
        // The path is deleted by id through one positional parameter.
        mql.executeCommand(_context, "delete path $1", new String[] { pentry.getPathid() });
        mql.close(_context);

        // Checks error.
        if (mql.getError().length() != 0) {
            // Any error text is thrown as a MatrixException.
            throw new MatrixException(mql.getError());
        }
    }

    /**
     *   LoadContext errorManager.
     *   Posts a security or not-retrieved error for data that cannot be loaded.
     */
    class LoadDataErrorManager extends ErrorHandler {

        /**
         * A business object that cannot be loaded writes an Update record holding
         * PLM_SecurityDenied when access code 1 fails, else PLM_NotRetrievedComponent, closes it
         * and aborts the transaction.
         */
        @Override
        protected void onNotFoundError(Context context, PLMID plmid, BusinessObjectWithSelect bows) throws MatrixException {
            try {
                _writer.openRecordForWrite(plmid, "Update");
                if (!bows.checkAccess(context, (short) 1)) {
                    _ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
                } else {
                    _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null);
                }
            } catch (IOException e) {
                _logger.catching(e);
                throw new MatrixException(e);
            } finally {
                try {
                    //Close the open record
                    _writer.closeRecord();
                } catch (IOException ee) {
                    _logger.catching(ee);
                }
            }

            // Thrown after the record is closed, so the error reaches the client before the abort.
            throw new VPLMAbortException();
        }

        /**
         * Relationships use access code 31, and end with a plain MatrixException naming the PLMID
         * instead of an abort.
         */
        @Override
        protected void onNotFoundError(Context context, PLMID plmid, RelationshipWithSelect rws) throws MatrixException {
            try {
                _writer.openRecordForWrite(plmid, "Update");
                if (!rws.checkAccess(context, (short) 31)) {
                    _ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
                } else {
                    _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null);
                }
            } catch (IOException e) {
                _logger.catching(e);
                throw new MatrixException(e);
            } finally {
                try {
                    //Close the open record
                    _writer.closeRecord();
                } catch (IOException ee) {
                    _logger.catching(ee);
                }
            }

            throw new MatrixException("Unable to load data for " + plmid);
        }
    }

    /**
     * Pending connection between two business objects.
     */
    public class SimpleConnection extends PendingConnection
    {
        /**
         * Relationship type, ends and attributes are fixed at construction and read by fixup.
         */
        protected final RelationshipType reltype;
        protected final PLMID fromid;
        protected final PLMID toid;
        protected final AttributeList mxatts;
        protected final List mxmultiattlist;

        public SimpleConnection(RelationshipType pReltype, PLMID pFromid, PLMID pToid, AttributeList pMXatts, List pMxmultiattlist)
        {
            reltype = pReltype;
            fromid = pFromid;
            toid =  pToid;
            mxatts = pMXatts;
            mxmultiattlist = pMxmultiattlist;
        }

        /**
         * Resolves a PLMID to a business object through plmidCache first, which holds objects
         * created earlier in the batch; otherwise the id is looked up and cached.
         */
        private final BusinessObject getBo(Context ctx, PLMID id) throws MatrixException
        {
            String oid = plmidCache.get(ctx, id);
            if (oid == null) {
                oid = PLMMatrixCoreServices.getOid(ctx, id);
                plmidCache.put(id, oid);
            }
            return (BusinessObject) PLMMatrixCoreServices.newMatrixObject(ctx, oid, id.getTypeName());
        }

        protected final BusinessObject getBo1(Context ctx) throws MatrixException
        {
            return getBo(ctx, fromid);
        }

        protected final BusinessObject getBo2(Context ctx) throws MatrixException
        {
            return getBo(ctx, toid);
        }

        /**
         * Connects from the first end to the second end, with attributes when there are any;
         * failures are posted as fatal errors instead of being thrown.
         */
        @Override
        public void fixup(Context ctx) throws MatrixException, IOException
        {
            try {
                BusinessObject lToBo1 = getBo1(ctx);
                BusinessObject lToBo2 = getBo2(ctx);
                Relationship outRel = null;
                if(mxatts != null)
                    outRel = lToBo1.connect(ctx, null, reltype, true, lToBo2, mxatts);
                else
                    outRel = lToBo1.connect(ctx, null, reltype, true, lToBo2);
            } catch(MatrixException ex) {
                try {
                    _ErrorManager.PostFatalError(ex);
                } catch(IOException ioe) {
                    ExceptionTool.ConvertAndThrowThrowable(ioe);
                }
            }
        }
    }

    /**
     * A transaction simple SimpleConnection with interface.
     */
    protected class ConnectionWithInterface extends SimpleConnection
    {
        /**
         * Always null, so only the _mxinter interfaces are attached.
         */
        protected final BusinessInterface itf = null;
        protected final List _mxinter;
        protected final PLMID _plmid;
        protected final String _user;
        protected final String _org;
        protected final String _project;
        protected final String _updatestamp;
        protected final List _sr_log;

        /**
         * Adds ids, ownership, update stamp and semantic relations to the plain connection data.
         */
        public ConnectionWithInterface(RelationshipType pReltype,
                                       PLMID plmid,
                                       PLMID pFromid,
                                       PLMID pToid,
                                       AttributeList mxatts,
                                       List pMxmultiattlist,
                                       List pMxinterface,
                                       String pUser,
                                       String pOrg,
                                       String pProject,
                                       String pUpdateStamp,
                                       List<SRLogEntry> pSr_log)
        {
            super(pReltype, pFromid, pToid, mxatts, pMxmultiattlist);
            _mxinter = pMxinterface;
            _plmid = plmid;
            _user = pUser;
            _org = pOrg;
            _project = pProject;
            _updatestamp = pUpdateStamp;
            _sr_log = pSr_log;
        }

        /**
         * Hook that returns true here; the check subclass overrides it to call preCreateCheck.
         */
        protected boolean check(Context ctx, BusinessObject lToBo1, BusinessObject lToBo2) throws MatrixException, IOException
        {
            return true;
        }

        /**
         * After the check passes, connects with the full parameters, writes attribute tagging when
         * requested and creates the semantic relations on the new relationship.
         */
        @Override
        public void fixup(Context ctx) throws MatrixException, IOException
        {
            try {
                BusinessObject lToBo1 = getBo1(ctx);
                BusinessObject lToBo2 = getBo2(ctx);

                if(check(ctx, lToBo1, lToBo2))
                {
                    // Connect
                    Relationship outRel;
                
                    BusinessInterfaceList mxBil = new BusinessInterfaceList();
                    if (itf != null)
                        mxBil.add(itf);
                
                    //add new Interfaces
                    PLMMatrixCoreServices.addItfName2BIL(ctx, mxBil, _mxinter);
                    try {
                        ConnectParameters connectParams = new ConnectParameters(_user, _org, _project, _plmid.getPid(), _plmid.getLid(), _plmid.getMid(), _updatestamp, mxatts, mxBil);
                        // Connects from the first end to the second end with the ids of _plmid.
                        outRel = lToBo1.connect(ctx, null, reltype, true, lToBo2, connectParams);
                    } catch (MatrixException me) {
                        // A failed connect is posted and ends this method before tagging and
                        // relations.
                        _ErrorManager.PostFatalError(me);
                        return;
                    }

                    if(_ReturnAttributes)
                    {
                       theDLAttributeMatchManager.writeDLAttributes(ctx, _writer, _plmid, "SaveNew");
                    }
                    
                    // The relations are created on the new relationship.
                    SemanticRelation.CreateSRs(ctx, _sr_log, (ErrorObject) outRel);
                }    
                
            } catch(MatrixException mae) {
                // Errors while resolving the ends are posted as fatal errors.
                _logger.catching(mae);
                _ErrorManager.PostFatalError(mae);
            }
        }

    }

    protected final class ConnectionWithInterfaceWithCheck extends ConnectionWithInterface
    {
        /**
         * Event ids passed to preCreateCheck.
         */
        private String _eventID;
        public ConnectionWithInterfaceWithCheck(RelationshipType pReltype,
                                       PLMID plmid,
                                       PLMID pFromid,
                                       PLMID pToid,
                                       AttributeList mxatts,
                                       List pMxmultiattlist,
                                       List pMxinterface,
                                       String pUser,
                                       String pOrg,
                                       String pProject,
                                       String pUpdateStamp,
                                       String pEventID,
                                       List<SRLogEntry> pSr_log)
        {
            super(pReltype, plmid, pFromid, pToid, mxatts, pMxmultiattlist, pMxinterface, pUser, pOrg, pProject, pUpdateStamp, pSr_log);
            _eventID = pEventID;
        }

        @Override
        protected boolean check(Context ctx, BusinessObject lToBo1, BusinessObject lToBo2) throws MatrixException, IOException
        {
            // The check receives the from PLMID, the resolved from object and the event ids.
            return preCreateCheck(ctx, fromid, lToBo1, _eventID);
        }
    }

    /**
     * Gets the owner relation based on the kind.
     * @param ownerKind
     * <li> 2 for a port</li>
     * <li> 3 for a connection</li>
     * @return The relation ship name, or null for any other kind
     */
    private static String getOwnerRel(byte ownerKind) {

        // Only ports (2) and connections (3) have a V_Owner relation; other kinds return null.
        switch (ownerKind) {
        case 2:

            return "VPLMrel/PLMPort/V_Owner";
        case 3:

            return "VPLMrel/PLMConnection/V_Owner";

        default:
            break;

        }
        return null;
    }

    /**
     * Logs the userfacts and events of the message's events block in the change log, stamped with
     * the CE stamp of the transaction, so that loadEvents finds them for this transaction. An
     * event given outside a userfact is logged on its own; with asynchronous CCM resolution the
     * userfacts are logged pending.
     *
     * @param userfacts the userfacts (IPUserfact) and events (IPEvent) in their order
     * @throws MatrixException
     */
    public void logEvents(List userfacts) throws MatrixException
    {
        if (null == userfacts || userfacts.isEmpty())
            return;
        // One stamp is read up front and used for all entries.
        CEStamp compCES = getCEStamp();
        List<IPUserfact> userfactList = new ArrayList<IPUserfact>(userfacts.size());
        for (Object entry : userfacts)
        {
            if (entry instanceof IPUserfact)
            {
                // With asynchronous CCM resolution, userfacts are marked pending before they are
                // stored.
                if (ActiveFeatures.enableAsynchronousCCMResolution)
                    ((IPUserfact) entry).setStatus(IPUserfact._STATUS_PENDING_);
                userfactList.add((IPUserfact) entry);
            }
            else if (entry instanceof IPEvent)
            {
                IPEvent event = (IPEvent) entry;
                // An event's own CompCES is kept when present.
                if (null == event.getCompCES())
                    event.setCompCES(compCES);
                // Events are added one by one, as they arrive; entries of any other class are
                // ignored.
                ChangeLogServices.addEvent(_context, event);
            }
        }
        // All collected userfacts are stored in one call, with the stamp as a string.
        if (!userfactList.isEmpty())
            _ChangeLog.addUserFacts(userfactList, CEStampWriter.toString(compCES));
    }

}
