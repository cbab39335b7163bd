package com.calnera.vplm.CloningServices;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmpolicy.chooser.PLMPolicyChooser;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.itf.ItfVPLMCmdCloneVersion;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.bridge.VPLMCmdModelerExitDefinition;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.SimpleConditionObject;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.workspace.OwnershipUtil;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandServices;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.computeLinks;
import com.calnera.vplm.fcs.StoreChooser;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ATTRIBUTE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_BASIC;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.BusinessType;
import matrix.db.CloneParameters;
import matrix.db.ComposeeProperty;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Policy;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.ReviseParameters;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is a factory for incremental cloning.
 */
public final class VPLMCloningFactory {

    private final static XLogger _logger = XLoggerFactory
	    .getXLogger(VPLMCloningFactory.class);

    /*
     * Constants
     */
    public static final String VPLMCONTROLLED = "V_isVPLMControlled";
    private static final String _M1_ATTR_OWNER_ = "owner";
    private static final String _M1_ATTR_USER_ = "user";
    private static final String _M1_ATTR_ORGANIZATION_ = "organization";
    protected static final String _M1_ATTR_PROJECT_ = "project";

    protected SimpleDateFormat DEFAULT_DATE_FORMAT = null;

    /*
     * Cloning input
     */
    private VPLMCloningInput _CloningInput;

    /*
     * Cloning parameters
     */
    private HashMap _Parameters;

    /*
     * Error manager
     */
    private ErrorManager _ErrorManager;

    /*
     * Save writer
     */
    private PLMDataSetSaveWriter writer;

    /**
     * Data set save services
     */
    private ChangeLogServices _log;

    /**
     * Mapping services.
     */
    private WorkspaceMappingServices _mapping;

    /**
     * Cloning options
     */
    private VPLMCloneVersionOptions _Options;

    /**
     * Current workspace ID
     */
    private PLMID _WorkspaceID;

    /*
     * Cloning services for files external to fcs
     */
    private VPLMCloningServices _cloningServices;

    /**
     * Constructor
     * 
     * @param iCloningInput
     *            Cloning input
     * @param iErrorManager
     *            Errors manager
     * @param iWriter
     *            Writer
     * @param iLog
     *            Saved data set
     * @param iMapping
     *            Workspace mapping services
     * @param iOptions
     *            Cloning options
     * @param iParameters
     *            Parameters
     * @param iWorkspaceID
     *            The workspace ID for the current operation. Value may be null
     *            if no workspace applies.
     */
    public VPLMCloningFactory(VPLMCloningInput iCloningInput,
	    ErrorManager iErrorManager, PLMDataSetSaveWriter iWriter,
	    ChangeLogServices iLog, WorkspaceMappingServices iMapping,
	    VPLMCloneVersionOptions iOptions, HashMap iParameters,
	    PLMID iWorkspaceID) {
	super();
	_CloningInput = iCloningInput;
	_ErrorManager = iErrorManager;
	writer = iWriter;
	_log = iLog;
	_mapping = iMapping;
	_Options = iOptions;
	_Parameters = iParameters;
	this._cloningServices = new VPLMCloningServices();
	_WorkspaceID = iWorkspaceID;
    }

    /**
     * Retrieves the cloning input
     * 
     * @return The cloning input
     */
    public VPLMCloningInput getCloningInput() {
	return _CloningInput;
    }

    /**
     * This method clones the entries of the _CloningInput This method should be
     * used when called from a command.
     * 
     * @exception MatrixException
     *                when an error occurred
     * @exception IOException
     *                when writing to the file containing the versioning changes
     *                fails
     */
    public boolean Clone(Context context, VPLMCloningTable table)
	    throws MatrixException, IOException {
	// Result
	boolean clone = true;
	_logger.trace("PLM{}", _CloningInput.toString());
	// Instantiate the cloning perimeter
	if (clone) {
	    // With a null input the perimeter is sized 0, but the delegate Clone dereferences
	    // _CloningInput directly, so a null input still fails there.
	    int size = 0;
	    if (null != _CloningInput)
		size = _CloningInput.size();
	    VPLMCloningPerimeter aPerimeter = new VPLMCloningPerimeter(context,
		    _log, _mapping, _Options, size);
	    // Call the other Clone
	    clone = Clone(context, aPerimeter);
	    if (clone) {
		// The table is filled only on success, so a failed clone never publishes a partial
		// perimeter into it.
		clone = table.Fill(aPerimeter);
	    }
	}
	// Return result
	return clone;
    }

    /**
     * This method clones the entries of the _CloningInput This method should
     * be used when called from a command.
     * 
     * @parameter iPerimeter Perimeter management
     * @exception MatrixException
     *                when an error occurred
     * @exception IOException
     *                when writing to the file containing the versioning changes
     *                fails
     */
    public boolean Clone(Context context, VPLMCloningPerimeter iPerimeter)
	    throws MatrixException, IOException {
	// Result
	boolean clone = true;
	// Nothing to clone?
	if (_CloningInput.size() > 0) {
	    // Pending reroutes
	    VPLMPendingReroutes aReroute = new VPLMPendingReroutes(
		    _CloningInput._CEStamp, this, _Options, _WorkspaceID);
	    // Processor
	    VPLMCloningProcessor aProcessor = new VPLMCloningProcessor(this,
		    _CloningInput, iPerimeter, aReroute, _Options);
	    // Visitor which postpone the call of the processor
	    VPLMCompositionVisitor aVisitor = new VPLMCompositionVisitor(
		    aProcessor, _Options, _ErrorManager);
	    // Call the other Clone
	    clone = Clone(context, iPerimeter, aReroute, aVisitor);
	}
	return clone;
    }

    /**
     * This method clones the entries of the _CloningInput This method should
     * be used when called from a command.
     * 
     * @parameter iPerimeter Perimeter management
     * @exception MatrixException
     *                when an error occurred
     * @exception IOException
     *                when writing to the file containing the versioning changes
     *                fails
     */
    public boolean Clone(Context context, VPLMCloningPerimeter iPerimeter,
	    VPLMPendingReroutes iRoutes, VPLMCompositionVisitor iVisitor)
	    throws MatrixException, IOException {
	// Result
	boolean clone = true;

	// Get list of entries
	ArrayList anEntryList = _CloningInput.getEntities();
	int aSize = _CloningInput.size();
	if (aSize > 0) {
	    // The loop stops at the first entry whose visit fails, so later entries are not visited
	    // and reroutes are skipped.
	    for (int i = 0; i < aSize && clone; i++) {
		// Get entry
		VPLMCloningInputEntry anEntry = (VPLMCloningInputEntry) anEntryList.get(i);
		// Clone
		if (iVisitor != null && anEntry instanceof VPLMCloningInputEntryObj) {
		    clone = iVisitor.Visit(context,
			    ((VPLMCloningInputEntryObj) anEntry).getEntity(),
			    _Options);
		}
	    }
	    // All the composees have been processed? Now we can perform the
	    // reroutes
	    if (clone) {
		clone = iRoutes.ManageReroutes(context, _CloningInput,
			iPerimeter, _ErrorManager);
	    }
	}
	// Return result
	return clone;
    }

    /*
     * This method provides the real cloning options to use. Clone options are
     * extracted from the _Options, or from the cloning input in case of PLM
     * Copy command. The policy is taken from the cloning input.
     */
    private final ItfVPLMCloneVersionOptions getOptions(Context context,
	    BusinessObject iObject) throws MatrixException {
	// The shared _Options instance is returned when no PLM Copy options exist, so setPolicy below
	// changes the options used by every later call too.
	ItfVPLMCloneVersionOptions rOptions = _Options;
	if (_Options.isPLMCopy()) {
	    ItfVPLMCloneVersionOptions aPLMCopyOptions = _CloningInput
		    .GetOptionsForPLMCopy(context, iObject);
	    if (null != aPLMCopyOptions) {
		rOptions = aPLMCopyOptions;
	    }
	}
	rOptions.setPolicy(_CloningInput.GetPolicy(context, iObject));
	return rOptions;
    }

    /**
     * This method clones an object, it takes an object clones it and returns
     * the clone on top of it. This method is used by internal cloning processor
     * before to look at its components.
     * 
     * @param context
     *            : context object
     * @param iObject
     *            : the object to clone
     * @param iNewName
     *            : the name of the new object
     * @param iNewRevision
     *            : the revision of the new object
     * @param iClonedAttributes
     *            : the attributes of the new object
     * @param iPerimeter
     *            : the perimeter
     * @throws MatrixException
     * @throws IOException
     * @return result True/False depending on result
     */
    public boolean CloneLocal(Context context, BusinessObject iObject,
	    String iNewName, String iNewRevision,
	    AttributeList iClonedAttributes, VPLMCloningPerimeter iPerimeter)
	    throws MatrixException, IOException {
	return CloneLocal(context, iObject, iNewName, iNewRevision,
		iClonedAttributes, iPerimeter, null);
    }

    /**
     * This method clones an object, it takes an object clones it and returns
     * the clone on top of it. This method is used by internal cloning processor
     * before to look at its components.
     * 
     * @param context
     *            : context object
     * @param iObject
     *            : the object to clone
     * @param iNewName
     *            : the name of the new object
     * @param iNewRevision
     *            : the revision of the new object
     * @param iClonedAttributes
     *            : the attributes of the new object
     * @param iPerimeter
     *            : the perimeter
     * @param iRecurseCompartment
     *            Id of the recursedcompartment for a recurse cloning
     * @throws MatrixException
     * @throws IOException
     * @return result True/False depending on result
     */
    public boolean CloneLocal(Context context, BusinessObject iObject,
	    String iNewName, String iNewRevision,
	    AttributeList iClonedAttributes, VPLMCloningPerimeter iPerimeter,
	    String iRecurseCompartment) throws MatrixException, IOException {
	// Result
	boolean clone = false;
	// Get the PLMID of the entry
	PLMID anEntryPLMID = null;
	// Get the corresponding entry to get its plmid
	VPLMCloningInputEntry anEntry = _CloningInput.FindEntry(iObject);
	// The cast assumes every entry found for a business object is an object entry; an entry of
	// another kind would throw ClassCastException.
	if (null != anEntry) {
	    VPLMCloningInputEntryObj anEntryObj = (VPLMCloningInputEntryObj) anEntry;
	    anEntryPLMID = anEntryObj.getPLMID();
	} else {
	    anEntryPLMID = MatrixObject.buildPLMID(context, iObject);
	}
	// Get TypeName of the entry
	String aTypeName = anEntryPLMID.getTypeName();
	// Check we did not already clone this one
	PLMID aClonePLMID = iPerimeter.LocatePLMIDClone(anEntryPLMID);
	// An entry already present in the perimeter is not cloned again; reporting success lets shared
	// components be visited more than once safely.
	if (null != aClonePLMID) {
	    // Already cloned
	    clone = true;
	} else {
	    // Get the options
	    ItfVPLMCloneVersionOptions cloningOptions = getOptions(context,
		    iObject);
	    // Look for a user exit
	    ItfVPLMCmdCloneVersion aCmdCloneVersion = (ItfVPLMCmdCloneVersion) VPLMCmdModelerExitDefinition
		    .getImplementationFor(
			    context,
			    cloningOptions.isNewVersion() ? "UserExitForNewVersion"
				    : "UserExitForClone", aTypeName);

	    // List of Attributes that must be reset on cloning/version
	    List<SimpleAttribute> oResetList = new ArrayList<SimpleAttribute>();

	    // Business Object returned
	    BusinessObject aClone = null;
	    // if Compartment of Drawer
	    if (null == aCmdCloneVersion && ActiveFeatures.isCompositionEnabled) {

		IRPCCmdCloneVersion aRPCCmdCloneVersion = new IRPCCmdCloneVersion(
			oResetList);

		Map hashIDPhysical = aRPCCmdCloneVersion.executeClone(
			context, iObject, iNewName, iNewRevision,
			iClonedAttributes, cloningOptions, iRecurseCompartment);

		// An empty or null map means the default command returned without cloning (e.g. name too
		// long or a recorded failure), so clone stays false and nothing is added to the perimeter.
		if (hashIDPhysical != null && hashIDPhysical.size() > 0) {
		    // Update the reset list for the role
		    if (null != oResetList && !oResetList.isEmpty()) {
			iPerimeter.setResetAttrs(anEntryPLMID, oResetList);
		    }
		    // Operation
		    String anOperation = null;
		    if (cloningOptions.isNewVersion()) {
			anOperation = "NewVersion";
		    } else {
			if (cloningOptions.isPLMCopy()) {
			    anOperation = "Copy";
			} else {
			    anOperation = "Clone";
			}
		    }

		    int isUnicorn = IPLMDicoServices.isUnicorn(context,
			    aTypeName) ? 1 : 0;

		    Iterator itr = hashIDPhysical.entrySet().iterator();

		    // Organize the object data
		    while (itr.hasNext()) {

			Map.Entry pairs = (Map.Entry) itr.next();

			String oid = (String) pairs.getKey();
			// Keys of the clone map carry a one-character kind prefix; only entries starting with
			// 'B' (business objects) are processed here, and substring(1) strips that prefix to
			// get the bare object id.
			boolean isBusiness = (oid.charAt(0) == 'B') ? true
				: false;

			if (isBusiness == true) {

			    String cloneID = oid.substring(1);
			    String cloneNewID = ((String) pairs.getValue())
				    .substring(1);

			    // Fill the clone & the clone table with new
			    // information
			    StringList selects = new StringList();
			    selects.add("physicalid");
			    selects.add("logicalid");
			    selects.add("majorid");
			    selects.add("type");

			    String[] aCloneIDs = new String[] { cloneID,
				    cloneNewID };
			    BusinessObjectWithSelectList aCloneSelectList = BusinessObject
				    .getSelectBusinessObjectData(context,
					    aCloneIDs, selects);

			    // This is the object from Drawer which is cloned
			    BusinessObjectWithSelect aCloneSelect = (BusinessObjectWithSelect) aCloneSelectList
				    .get(0);
			    aCloneSelect.open(context);
			    // for mapping
			    BusinessObjectWithSelect aCloneSelectNew = (BusinessObjectWithSelect) aCloneSelectList
				    .get(1);
			    aCloneSelectNew.open(context);

			    // Build the source PLMID
			    PLMID aCloneSrcID = MatrixObject.buildPLMID(
				    context, aCloneSelect, isUnicorn);
			    // Build the clone PLMID
			    PLMID aCloneClnID = MatrixObject.buildPLMID(
				    context, aCloneSelectNew, isUnicorn);

			    // Add this clone in the perimeter
			    clone = iPerimeter.Add(aCloneSrcID, aCloneSelect,
				    aCloneClnID, aCloneSelectNew);

			    // Update the CEStamp status on the new object
			    iPerimeter.updateCEStampStatus(aCloneClnID,
				    cloningOptions.KeepCEStamp());

			}
		    }// while
		}

	    } else {

		// Call the clone method
		if (null == aCmdCloneVersion) {
		    aCmdCloneVersion = new IRPCCmdCloneVersion(oResetList);
		}
		aClone = aCmdCloneVersion.executeCommand(context, iObject,
			iNewName, iNewRevision, iClonedAttributes,
			cloningOptions);
		// A null clone leaves clone false; the caller reads false as an abort of the whole
		// operation.
		if (null != aClone) {
		    // Update the reset list for the role
		    if (null != oResetList && !oResetList.isEmpty()) {
			iPerimeter.setResetAttrs(anEntryPLMID, oResetList);
		    }

		    // Operation
		    String anOperation = null;

		    if (cloningOptions.isNewVersion()) {
			anOperation = "NewVersion";
		    } else {
			if (cloningOptions.isPLMCopy()) {
			    anOperation = "Copy";
			} else {
			    anOperation = "Clone";
			}
		    }
		    // Build its PLMID
		    PLMID aCloneID = MatrixObject.buildPLMID(context, aClone,
			    (true == IPLMDicoServices.isUnicorn(context,
				    aTypeName) ? 1 : 0));
		    // Add this new clone to the perimeter, no status for the
		    // moment
		    clone = iPerimeter.Add(anEntryPLMID, iObject, aCloneID,
			    aClone);
		}
	    }
	    // Else we abort something went wrong
	}
	// Return result
	return clone;
    }

    /**
     * Default clone/new version command, used when no user exit is defined.
     * 
     */
    class IRPCCmdCloneVersion implements ItfVPLMCmdCloneVersion {

	private List<SimpleAttribute> oResetList = null;

	IRPCCmdCloneVersion(List<SimpleAttribute> oResetList) {

	    this.oResetList = oResetList;

	}

	public Map<String, String> executeClone(Context context,
		BusinessObject iObject, String iNewName, String iNewRevision,
		AttributeList iClonedAttributes,
		ItfVPLMCloneVersionOptions iOptions) throws MatrixException,
		IOException {

	    return executeClone(context, iObject, iNewName, iNewRevision,
		    iClonedAttributes, iOptions, null);
	}

	public Map<String, String> executeClone(Context context,
		BusinessObject iObject, String iNewName, String iNewRevision,
		AttributeList iClonedAttributes,
		ItfVPLMCloneVersionOptions iOptions, String iRecurseCompartment)
		throws MatrixException, IOException {

	    // Rep Generator for new objects
	    CloneParameters aParameters = null;

	    // Get the PLMID of the object to clone
	    PLMID anObjPLMID = computeLinks.PlmIdOf(context, iObject);

	    Map cloneHash = null;

	    // Manage the archive mode specificities
	    boolean isArchive = iOptions.isSnapshot();
	    boolean bVersion = iOptions.KeepVersioning();
	    // Operation
	    String anOperation = null;
	    if (iOptions.isNewVersion()) {
		anOperation = "NewVersion";
	    } else {
		if (iOptions.isPLMCopy()) {
		    anOperation = "Copy";
		} else {
		    anOperation = "Clone";
		}
	    }

	    // Check name length
	    try {
		// The limit is on UTF-8 bytes, not characters: a 43-character name of three-byte
		// characters (129 bytes) is rejected although short. On rejection a fatal error is posted
		// inside its own record and null is returned, which the caller reads as "nothing cloned".
		if (iNewName.getBytes("UTF8").length > 128) {
		    // Arguments for errors
		    ArrayList anErrorsList = new ArrayList();
		    // First arg
		    anErrorsList.add("IdentifierSet");
		    // 2nd
		    anErrorsList.add("128");
		    // Open the record for write
		    writer.openRecordForWrite(anObjPLMID, anOperation);
		    // Post error
		    _ErrorManager.PostFatalError(
			    "PLM_MaxArgumentLengthForIdSet",
			    "PLMServerActionErrors", anErrorsList);
		    // Write
		    writer.closeRecord();
		    return null;
		}
	    } catch (UnsupportedEncodingException e) {
		// Unexpected error
	    }

	    // Destination vault for the clone
	    String aCloneVault = null;

	    // Snapshots go to a vault named after the source vault with "_archive" appended, e.g.
	    // "vplm" becomes "vplm_archive".
	    if (!isArchive) {
		aCloneVault = iObject.getVault();
	    } else {
		aCloneVault = iObject.getVault() + "_archive";
	    }

	    // Retrieve the object type
	    String aType = iObject.getTypeName();

	    // validates writability
	    BusinessType bt = new BusinessType(aType, null);
	    PLMMatrixCoreServices.validateWritability(context, bt);

	    // Get the policy
	    String aPolicy = null;
	    Policy pol = iObject.getPolicy(context);
	    pol.open(context);
	    aPolicy = pol.getName();
	    // Get the revision
	    String aRevision = null;

	    StringList lTypesBO = new StringList();
	    lTypesBO.add("majororder");
	    lTypesBO.add("minororder");
	    lTypesBO.add("physicalid");

	    String[] oids = new String[] { iObject.getObjectId(context) };

	    BusinessObjectWithSelectList busobjListWithSelect = BusinessObject
		    .getSelectBusinessObjectData(context, oids, lTypesBO);

	    BusinessObjectWithSelect objWithSel = (BusinessObjectWithSelect) busobjListWithSelect
		    .get(0);

	    String sMajorOrder = objWithSel.getSelectData("majororder");

	    String sMinorOrder = objWithSel.getSelectData("minororder");

	    String parentID = objWithSel.getSelectData("physicalid");

	    // When versioning is kept the revision string is recomputed from the source's major and
	    // minor order under its policy; otherwise the caller's iNewRevision is used as is.
	    if (bVersion) {
		aRevision = PLMAdmin.getRevisionString(context, aPolicy,
			Integer.parseInt(sMajorOrder),
			Integer.parseInt(sMinorOrder));
	    } else {
		aRevision = iNewRevision;
	    }

	    String aStoreName = StoreChooser.getStore(context,
		    anObjPLMID.getTypeName());

	    _logger.trace(
		    "calling matrix.BusinessObject.clone(context,null,{},{},{},{},{},{},{}",
		    new Object[] { iNewName, aRevision, aCloneVault, true,
			    false, iOptions.toString(), aStoreName });

	    // Parsed once more for the major/minor order arithmetic below; a non-numeric order value
	    // makes parseInt throw NumberFormatException.
	    int iMajor = Integer.parseInt(sMajorOrder);
	    int iMinor = Integer.parseInt(sMinorOrder);

	    // If we want to create a new version, we create a new revision
	    // of the object
	    if (iOptions.isNewVersion() && iOptions.isMinorVersion()
		    && !iOptions.isIntoFamily()) {
		_logger.debug("Revise");
		_logger.trace("CloneName {}", iNewName);
		_logger.trace("CloneRevision {}", aRevision);

		// Create Revise parameters
		ReviseParameters reviseParameters = new ReviseParameters();
		reviseParameters.setNewname(iNewName);
		reviseParameters.setNewvault(aCloneVault);
		reviseParameters.setNewrev(aRevision);
		reviseParameters.setMinorRevision(true);
		reviseParameters.setLinear(!iOptions.isNonLinear());
		reviseParameters.setCopyPaths(false);
		reviseParameters.setAttributeList(iClonedAttributes);

		// array of parameters for bulk clone
		BusinessObject.CloneReviseInput[] inputs = new BusinessObject.CloneReviseInput[1];

		BusinessObject.CloneReviseInput input = new BusinessObject.CloneReviseInput(
			oids[0], reviseParameters, new ComposeeProperty());
		inputs[0] = input;

		try {

		    cloneHash = BusinessObject.revise(context, inputs);
		} catch (Exception e) {
		    _logger.catching(e);

		    ArrayList errorsList = new ArrayList(1);
		    errorsList.add(e.getMessage());

		    // Error messages are classified by substring: a message containing both "No" and
		    // "access" is treated as a security denial. Any message not matching one of the known
		    // patterns is rethrown unchanged.
		    if (e.getMessage().indexOf("No") >= 0
			    && e.getMessage().indexOf("access") >= 0) {
			// New version committed!
			writer.openRecordForWrite(anObjPLMID, anOperation);
			_ErrorManager.PostFatalError("PLM_SecurityDenied",
				"PLMServerActionErrors", errorsList);
			writer.closeRecord();

			throw new VPLMAbortException();
		    } else if (e.getMessage().indexOf(
				"Business object is not revisionable") >= 0) {
			PLMID arootPLMId = computeLinks.PlmIdOf(context,
				iObject);
			// New version committed!
			writer.openRecordForWrite(arootPLMId, anOperation);
			_ErrorManager.PostFatalError(
				"PLM_NotVersionableBecauseNotLast",
				"PLMServerActionErrors", errorsList);
			writer.closeRecord();
			throw new VPLMAbortException();
		    } else {
			throw e;
		    }
		}
	    } else {

		_logger.debug("Clone");
		_logger.trace("CloneName {}", iNewName);
		_logger.trace("CloneRevision {}", aRevision);

		// Create clone parameters
		aParameters = new CloneParameters();
		aParameters.setNewname(iNewName);
		aParameters.setNewrev(aRevision);
		aParameters.setNewvault(aCloneVault);
		aParameters.setCopyFiles(true);
		aParameters.setCopyHistory(false);
		aParameters.setKeepLogicalId(iOptions.KeepFamily());
		aParameters.setCopyPaths(false);
		aParameters.setKeepOrganization(iOptions.KeepOrganization());
		aParameters.setKeepCEStamp(iOptions.KeepCEStamp());
		aParameters.setKeepProject(iOptions.KeepProject());
		aParameters.setAttributeList(iClonedAttributes);

		// Order arithmetic: a major version from major 2, minor 3 gives major 3, minor 0; a minor
		// version gives major 2, minor 4; a plain clone starts at major 0, minor 0.
		if (iOptions.isNewVersion() && iOptions.isMajorVersion()) {
		    _logger.trace("minororder {}", 0);
		    _logger.trace("majororder {}", iMajor + 1);
		    aParameters.setMinorOrder(0);
		    aParameters.setMajorOrder(iMajor + 1);
		} else if (iOptions.isNewVersion() && iOptions.isMinorVersion()) {
		    _logger.trace("minororder {}", iMinor + 1);
		    _logger.trace("majororder {}", iMajor);
		    aParameters.setMinorOrder(iMinor + 1);
		    aParameters.setMajorOrder(iMajor);
		} else {
		    _logger.trace("minororder {}", 0);
		    _logger.trace("majororder {}", 0);
		    aParameters.setMinorOrder(0);
		    aParameters.setMajorOrder(0);
		}

		ComposeeProperty cp = new ComposeeProperty();
		if (iOptions.KeepCEStamp()) {
		    cp.setKeepCEStampFlag(ComposeeProperty.BooleanRule.TRUE);
		}

		if (iOptions.KeepOrganization()) {
		    cp.setOrganizationFlag(ComposeeProperty.OwnershipRule.ORIGINAL);
		}

		if (iOptions.KeepProject()) {
		    cp.setProjectFlag(ComposeeProperty.OwnershipRule.ORIGINAL);
		}

		if (iOptions.KeepOwnership()) {
		    cp.setOwnerFlag(ComposeeProperty.OwnershipRule.ORIGINAL);
		}

		// Clone the object
		if (null != iRecurseCompartment) {
		    String relationName = null;

		    if (IPLMDicoServices
			    .isAKindOf(context, anObjPLMID.getTypeName(),
				    "PLMCORE/PLMPort")) {
			relationName = "VPLMrel/PLMPort/V_Owner";
		    } else {
			relationName = "VPLMrel/PLMConnection/V_Owner";
		    }

		    BusinessObject.CloneReviseInput input = new BusinessObject.CloneReviseInput(
			    oids[0], aParameters, cp, relationName);
		    // array of parameters for bulk clone
		    BusinessObject.CloneReviseInput[] inputs = new BusinessObject.CloneReviseInput[1];
		    inputs[0] = input;
		    cloneHash = BusinessObject.cloneUnderComposer(context,
			    inputs, iRecurseCompartment);
		} else {
		    BusinessObject.CloneReviseInput input = new BusinessObject.CloneReviseInput(
			    oids[0], aParameters, cp);

		    // array of parameters for bulk clone
		    BusinessObject.CloneReviseInput[] inputs = new BusinessObject.CloneReviseInput[1];
		    inputs[0] = input;

		    cloneHash = BusinessObject.clone(context, inputs);
		}
	    }

	    // Organize the object data
	    Iterator itr = cloneHash.entrySet().iterator();

	    while (itr.hasNext()) {

		Map.Entry pairs = (Map.Entry) itr.next();

		String oid = (String) pairs.getKey();
		// Only 'B'-prefixed keys are business objects; other entries of the map are skipped. The
		// prefix is removed from both key and value before the ids are used in a select.
		boolean isBusiness = (oid.charAt(0) == 'B') ? true : false;

		if (isBusiness == true) {

		    String cloneID = oid.substring(1);
		    String cloneNewID = ((String) pairs.getValue())
			    .substring(1);

		    // Fill the clone & the clone table with new information
		    StringList selects = new StringList();
		    selects.add("physicalid");
		    selects.add("logicalid");
		    selects.add("majorid");
		    selects.add("type");
		    selects.add("name");

		    String[] aCloneIDs = new String[] { cloneID, cloneNewID };
		    BusinessObjectWithSelectList aCloneSelectList = BusinessObject
			    .getSelectBusinessObjectData(context, aCloneIDs,
				    selects);

		    // This is the object from Drawer which is cloned
		    BusinessObjectWithSelect aCloneSelect = (BusinessObjectWithSelect) aCloneSelectList
			    .get(0);
		    aCloneSelect.open(context);
		    // for mapping
		    BusinessObjectWithSelect aCloneSelectNew = (BusinessObjectWithSelect) aCloneSelectList
			    .get(1);
		    aCloneSelectNew.open(context);

		    // Build the source PLMID
		    PLMID aCloneSrcID = computeLinks.PlmIdOf(context,
			    aCloneSelect);

		    // The object itself gets the requested name, the other
		    // cloned objects keep their own name
		    if (cloneID.equals(parentID)) {

			try {

			    if (_ErrorManager != null) {
				// See if we can log the object name so we can
				// detect duplicates
				IPLMDictionaryEntityAdapter M1_OldDicoType = IPLMDicoServices
					.PLMType2DicoType(context,
						aCloneSrcID.getTypeName());
				if (!_ErrorManager.logObjectName(context,
					aCloneSrcID,
					M1_OldDicoType.getM1Type(context),
					iNewName, aRevision, anOperation)) {
				    // New version committed!
				    writer.openRecordForWrite(aCloneSrcID,
					    anOperation);
				    if (anOperation.equals("NewVersion")) {
					ArrayList errorsList = new ArrayList();
					_ErrorManager
						.PostFatalError(
							"PLM_NotVersionableBecauseNotLast",
							"PLMServerActionErrors",
							errorsList);
				    } else {
					ArrayList errorsList = new ArrayList();
					_ErrorManager.internalPostFatalError(
						"PLM_IdentifiersAlreadyUsed",
						"PLMServerActionErrors",
						errorsList, null);
				    }
				    writer.closeRecord();
				    // Something went wrong, abort
				    throw new VPLMAbortException();
				}
			    }

			    OwnershipUtil ownerUtil = new OwnershipUtil(
				    context);
			    // Ownership removal runs here only when sov convergence is disabled;
			    // executeCommand runs the same step under the opposite condition, so the two clone
			    // paths differ on this point.
			    if (ownerUtil.isSovConvergenceEnabled() == false) {

				/*
				 * We need to push the user agent to gain access
				 * to the ownership attribute.
				 */
				PLMSecurityManager sm = new PLMSecurityManager(
					context);
				// The pop is in finally so the user agent context is always restored, even when
				// removing ownerships throws.
				try {
				    sm.pushUserAgentContext();

				    /* Remove ownership from cloned object */
				    StringList ownershipSelects = new StringList();
				    ownershipSelects.addElement("ownership");

				    BusinessObjectWithSelect cloneSelect = aCloneSelectNew
					    .select(context, ownershipSelects);

				    ownerUtil.removeOwnerships(
					    new UObjectWithSelect(null,
						    cloneSelect), true, true);
				} catch (Exception e) {
				    _logger.catching(e);
				    throw e;
				} finally {
				    if (null != sm)
					sm.popUserAgentContext();
				}

			    }

			} catch (MatrixException me2) {
			    _logger.catching(me2);
			    if (me2.getMessage().indexOf("No") >= 0
				    && me2.getMessage().indexOf("access") >= 0) {
				writer.openRecordForWrite(aCloneSrcID,
					anOperation);
				_ErrorManager.PostFatalError(
					"PLM_SecurityDenied",
					"PLMServerActionErrors",
					(ArrayList) null);
				writer.closeRecord();
			    } else if ((me2.getMessage()).indexOf("Business object") >= 0
				    && (me2.getMessage()).indexOf("not unique") >= 0) {
				if (iOptions.isNewVersion()) {
				    PLMID arootPLMId = computeLinks.PlmIdOf(
					    context, iObject);
				    writer.openRecordForWrite(arootPLMId,
					    anOperation);

				    _ErrorManager.PostFatalError(
					    "PLM_NotVersionableBecauseNotLast",
					    "PLMServerActionErrors",
					    (ArrayList) null);
				} else {
				    writer.openRecordForWrite(aCloneSrcID,
					    anOperation);
				    _ErrorManager.PostFatalError(
					    "PLM_IdentifiersAlreadyUsed",
					    "PLMServerActionErrors",
					    (ArrayList) null, null);
				}
				writer.closeRecord();
			    } else {
				throw me2;
			    }
			    // Both recognised failures (access denied, non-unique identifiers) end here: a
			    // fatal error has been recorded and null is returned instead of throwing; any
			    // other MatrixException was rethrown above.
			    return null;
			}

			processClonedObject(context, aCloneSelect, aCloneSelectNew,
				anOperation, iOptions, iClonedAttributes,
				iNewName, false);

		    } else {
			AttributeList clonedAttributes = new AttributeList();
			processClonedObject(context, aCloneSelect, aCloneSelectNew,
				anOperation, iOptions, clonedAttributes,
				aCloneSelect.getSelectData("name"),
				true);

		    }
		}

	    }

	    return cloneHash;

	}

	private void processClonedObject(Context context,
		BusinessObject aCloneSelect, BusinessObject aCloneSelectNew,
		String anOperation, ItfVPLMCloneVersionOptions iOptions,
		AttributeList iClonedAttributes, String iNewName,
		boolean aDefaultPolicy) throws MatrixException, IOException {
	    // Build a new PLMID according to the Clone original source and
	    // built clone

	    PLMID aCloneSrcID = computeLinks.PlmIdOf(context, aCloneSelect);
	    computeLinks.PlmIdOf(context, aCloneSelectNew);

	    /* Object to revise */
	    BusinessObject aRelRev = null;

	    // If we are in clone from a revision, we have to
	    // revise the object
	    if (iOptions.isClone()
		    || (iOptions.isNewVersion() && !iOptions.isNonLinear() && !iOptions
			    .isIntoFamily())) {
		aRelRev = aCloneSelect;
	    } else {
		aRelRev = _CloningInput.GetObjectToRevise(aCloneSelect);
		if (aRelRev == null) {
		    aRelRev = aCloneSelect;
		}
		aRelRev.open(context);
	    }

	    // Local settings in order to avoid multiple calls to
	    // VPLMCloneVersionOptions
	    boolean KeepSnapshot = iOptions.isSnapshot();
	    boolean isSnapshotOfIteration = iOptions.isSnapshotOfIteration();
	    boolean KeepMaturity = iOptions.KeepMaturity();
	    boolean KeepLock = iOptions.KeepLock();
	    boolean KeepVersioning = iOptions.KeepVersioning();
	    boolean KeepOwnership = iOptions.KeepOwnership();
	    boolean isMinorVersion = iOptions.isMinorVersion();
	    boolean KeepOrganisation = iOptions.KeepOrganization();
	    boolean KeepProject = iOptions.KeepProject();
	    boolean KeepCEStamp = iOptions.KeepCEStamp();

	    // Clone attribute types
	    AttributeType aCestampAtt = new AttributeType("cestamp");
	    AttributeType anIsLastVersion = new AttributeType(
		    "PLMReference.V_isLastVersion");
	    AttributeType anIsLastMinorVersion = new AttributeType(
		    "PLMReference.V_isLastMinorVersion");
	    AttributeType aDerivedFromAtt = new AttributeType(
		    "PLMReference.V_DerivedFrom");
	    AttributeType anOrder = new AttributeType("PLMReference.V_order");
	    AttributeType aVersionID = new AttributeType(
		    "PLMReference.V_VersionID");

	    // Retrieve organization name to use for the new
	    // revision
	    String anOrgName = null;
	    String aProjectName = null;
	    String aUserName = null;
	    if (!KeepSnapshot) {
		// Retrieve organization name to use for the new revision
		PLMSecurityToken token = new PLMSecurityToken(context);
		anOrgName = token.getOrganizationId();
		aProjectName = token.getProjectId();
		aUserName = token.getUserId();
	    }

	    // Determine if the objects is a reference or not
	    boolean aRefTest = ENOVDrivenExpandServices.IsAKindOf(context,
		    "PLMReference", aRelRev.getTypeName());

	    // On a reference, V_isLastVersion is set to '1' if we don't keep
	    // the versioning
	    Attribute isLastVersion = new Attribute(anIsLastVersion, "1");
	    // A reference clone becomes the last version unless versioning is kept; this attribute can
	    // be removed again below for minor versions of a non-last version.
	    if (aRefTest && !KeepVersioning) {
		iClonedAttributes.addElement(isLastVersion);
	    }

	    if (aRefTest && !isSnapshotOfIteration) {
		Attribute derivedFrom = new Attribute(aDerivedFromAtt,
			aCloneSrcID.getPid());
		iClonedAttributes.addElement(derivedFrom);
		_logger.trace("V_DerivedFrom : {}", aCloneSrcID.getPid());
	    }

	    // If it is a minor version, the object must be a last minor of
	    // version
	    if (aRefTest) {
		Attribute aIsLastMinorVersion = new Attribute(
			anIsLastMinorVersion, "1");
		iClonedAttributes.addElement(aIsLastMinorVersion);
	    }

	    // Set the version attributes (V_order, V_VersionID) of the clone
	    if (iOptions.KeepFamily()) {
		// Inside a family, anything that is not a new version of a reference takes the first
		// branch; only a new version of a reference revises the previous object in the else
		// branch.
		if (!iOptions.isNewVersion() || !aRefTest) {
		    if (aRefTest) {

			if (_WorkspaceID != null) {
			    iClonedAttributes.add(new Attribute(
				    new AttributeType(
					    "PLMEntity.workspaceid"),
				    _WorkspaceID.getPid()));
			} else {
			    iClonedAttributes.add(new Attribute(
				    new AttributeType(
					    "PLMEntity.workspaceid"), ""));
			}

			StringList select = new StringList();
			select.add("versionid");

			String[] oidsForBOL = new String[] { aCloneSelectNew
				.getObjectId(context) };

			BusinessObjectWithSelectList busobjListWithSelect = BusinessObject
				.getSelectBusinessObjectData(context, oidsForBOL,
					select);

			BusinessObjectWithSelect cloneVers = (BusinessObjectWithSelect) busobjListWithSelect
				.get(0);

			String vers1 = cloneVers.getSelectData("versionid");

			Attribute versionID = new Attribute(aVersionID, vers1);
			iClonedAttributes.addElement(versionID);

			if (!KeepVersioning) {
			    Attribute order = new Attribute(anOrder, "1");
			    iClonedAttributes.addElement(order);
			}
		    }
		} else {
		    if (null != aRelRev) {

			StringList select = new StringList();
			select.addElement("attribute[PLMReference.V_isLastVersion]");
			select.addElement("attribute[PLMReference.V_order]");
			select.addElement("versionid");
			select.addElement("attribute[PLMEntity.workspaceid]");
			select.addElement("modified");
			BusinessObjectWithSelect objWithSel = aRelRev.select(
				context, select);
			String strOrder = MatrixPLMQL.getSelectData(
				"attribute[PLMReference.V_order]", objWithSel);
			// The new order follows the previous one: V_order "4" gives 5. It is applied only for
			// major versions; a non-numeric value throws NumberFormatException.
			int order = Integer.parseInt(strOrder) + 1;
			String vers1 = objWithSel.getSelectData("versionid");

			boolean designer = BusinessObjectEditabilityServices
				.belongsToWorkspace(objWithSel, _WorkspaceID);

			// Objects outside the current workspace may be versioned only by a workspace
			// operation; otherwise the operation aborts with a fatal error.
			if (!designer && !iOptions.isWorkspaceOperation()) {
			    // This object can-not be updated in the current
			    // designer workspace
			    writer.openRecordForWrite(aCloneSrcID, anOperation);
			    _ErrorManager.PostFatalError(
				    "PLM_ObjectNotInCurrentWorkspace",
				    "PLMServerActionErrors", (ArrayList) null);
			    writer.closeRecord();
			    throw new VPLMAbortException();
			}

			if (!isMinorVersion) { // if it is a major version
			    Attribute ord = new Attribute(anOrder, new Integer(
				    order).toString());
			    iClonedAttributes.addElement(ord);
			}
			Attribute versionID = new Attribute(aVersionID, vers1);
			iClonedAttributes.addElement(versionID);
			if (isMinorVersion) {
			    String isLastversion = MatrixPLMQL
				    .getSelectData("attribute[PLMReference.V_isLastVersion]",
					    objWithSel);
			    boolean islastversion = Boolean
				    .parseBoolean(isLastversion);

			    // Boolean.parseBoolean is true only for "true" ignoring case, so a stored "1"
			    // counts as false and V_isLastVersion is dropped from the clone.
			    if (islastversion == false) {
				iClonedAttributes.remove(isLastVersion);
			    }
			}

			// A minor version is forbidden in a designer workspace
			if (isMinorVersion && (null != _WorkspaceID)) {
			    // New version committed!
			    writer.openRecordForWrite(aCloneSrcID, anOperation);
			    _ErrorManager
				    .PostFatalError(
					    "PLM_DesignerWorkspaceMinorVersionForbidden",
					    "PLMServerActionErrors",
					    (ArrayList) null);
			    writer.closeRecord();

			    throw new VPLMAbortException();
			}

			// 'Revise' the object.
			if (!ActiveFeatures.isCompositionEnabled
				|| (iOptions.isNewVersion() && (!iOptions
					.isMinorVersion() || iOptions
					.isIntoFamily()))) {

			    try {
				// We have to create a new revision
				_logger.debug("Revise to bus");
				_logger.trace("Minorrevision {}", isMinorVersion);

				aRelRev.revise(context, null, aCloneSelectNew,
					true, isMinorVersion, true);

			    } catch (MatrixException me2) {
				_logger.catching(me2);
				if (me2.getMessage().indexOf("No") >= 0
					&& me2.getMessage().indexOf("access") >= 0) {
				    writer.openRecordForWrite(aCloneSrcID,
					    anOperation);
				    _ErrorManager.PostFatalError(
					    "PLM_SecurityDenied",
					    "PLMServerActionErrors",
					    (ArrayList) null);
				    writer.closeRecord();
				    throw new VPLMAbortException();
				} else if (me2
					.getMessage()
					.indexOf("Business object is not revisionable") >= 0) {
				    PLMID arootPLMId = computeLinks.PlmIdOf(
					    context, aCloneSelect);
				    writer.openRecordForWrite(arootPLMId,
					    anOperation);
				    _ErrorManager.PostFatalError(
					    "PLM_NotVersionableBecauseNotLast",
					    "PLMServerActionErrors",
					    (ArrayList) null);
				    writer.closeRecord();
				    throw new VPLMAbortException();
				} else {
				    throw me2;
				}
			    }
			}

			AttributeList aPostAttributes = new AttributeList();
			// The revised object is no longer the last version,
			// and no longer the last minor version on a minor
			// version
			PLMSecurityManager oSecurityManager = new PLMSecurityManager(
				context);
			// The user agent context is needed to write the version flags and the modified date on
			// an object the user may not be able to modify.
			try {
			    oSecurityManager.pushUserAgentContext();
			    Attribute isLastVersion1 = new Attribute(
				    anIsLastVersion, "0");
			    aPostAttributes.addElement(isLastVersion1);

			    // same thing about isLastMinorVersion
			    if (isMinorVersion) {
				Attribute aIsLastMinorVersion = new Attribute(
					anIsLastMinorVersion, "0");
				aPostAttributes
					.addElement(aIsLastMinorVersion);
			    }
			    aRelRev.setAttributeValues(context,
				    aPostAttributes);

			    // Restore the modification date of the revised
			    // object
			    String strModified = objWithSel
				    .getSelectData("modified");
			    MQLCommand mqlCommand = new MQLCommand();
			    mqlCommand.open(context);
			    String cmd = "mod bus $1 modified $2";
			    String cmdArgs[] = new String[] {
				    objWithSel.getObjectId(), strModified };
			    mqlCommand.executeCommand(context, cmd, cmdArgs);
			} finally {
			    if (null != oSecurityManager) {
				oSecurityManager.popUserAgentContext();
			    }
			}
			_mapping.addSytemUpdatedObjectForWorkspace(aCloneSrcID);
			PLMID createdObjectPlmId = computeLinks.PlmIdOf(
				context, aRelRev);
			// Log this in the changes file
			if (designer) {
			    _mapping.logUpdateOperation(createdObjectPlmId);
			} else {
			    _mapping.getParentWorkspaceMappingServices()
				    .logUpdateOperation(createdObjectPlmId);

			}

		    }
		}
	    } else {
		if (!KeepSnapshot) {

		    if (_WorkspaceID != null) {
			iClonedAttributes.add(new Attribute(
				new AttributeType(
					"PLMEntity.workspaceid"),
				_WorkspaceID.getPid()));
		    } else {
			iClonedAttributes.add(new Attribute(
				new AttributeType(
					"PLMEntity.workspaceid"),
				""));
		    }

		    StringList select = new StringList();
		    select.add("versionid");

		    String[] oidsForBOL = new String[] { aCloneSelectNew
			    .getObjectId(context) };

		    BusinessObjectWithSelectList busobjListWithSelect = BusinessObject
			    .getSelectBusinessObjectData(context, oidsForBOL,
				    select);

		    BusinessObjectWithSelect cloneVers = (BusinessObjectWithSelect) busobjListWithSelect
			    .get(0);

		    String vers1 = cloneVers.getSelectData("versionid");

		    if (aRefTest) {
			Attribute versionID = new Attribute(aVersionID, vers1);
			iClonedAttributes.addElement(versionID);
		    }

		    if (aRefTest && !KeepVersioning) {
			Attribute order = new Attribute(anOrder, "1");
			iClonedAttributes.addElement(order);
		    }
		}
	    }// !keep

	    // Call the processing of the reset on version/clone attributes
	    completeAttributeListWhenResetOnXXXing(context, aCloneSelect, iOptions,
		    aCloneSrcID.getTypeName(), iClonedAttributes, oResetList);

	    // Compute and apply the policy of the clone if needed
	    if (needPolicyProcessing(iOptions)) {

		String abcPolicy = null;

		// An explicit policy from the options wins unless this is a secondary cloned object
		// (aDefaultPolicy) or none is set; then new typing keeps the revised object's policy and
		// old typing computes one.
		if (aDefaultPolicy || iOptions.getPolicy() == null) {

		    // Dictionary usability factor
		    if (new IPLMDictionaryPublicFactory().getDictionary()
			    .isNewTypingActivated(context) == true) {

			abcPolicy = aRelRev.getPolicy(context).getName();

		    } else {
			abcPolicy = processPolicy(context, aCloneSrcID, aRelRev, aCloneSelectNew,
				iClonedAttributes, iOptions);

		    }

		} else {
		    abcPolicy = iOptions.getPolicy();
		}

		// A null policy ends processing here: the reset of version attributes, owner, lock and
		// attribute settings below are all skipped.
		if (null == abcPolicy) {
		    // No policy computed => no further processing
		    return;
		}

		Policy abcPcyTemp = new Policy(abcPolicy);

		aCloneSelectNew.setPolicy(context, abcPcyTemp);

		String abcRevWs = null;
		String aType = aCloneSrcID.getTypeName();

		// Ports and connections keep the revision they were cloned with; only other types get a
		// new revision string under the new policy.
		if (!(IPLMDicoServices.isAKindOf(context, aType,
			"PLMCORE/PLMPort") || IPLMDicoServices.isAKindOf(context,
			aType, "PLMCORE/PLMConnection"))) {

		    int abcRevVrb = 0;
		    int abcRevVrc = 0;

		    if (KeepVersioning) {

			StringList select = new StringList();
			select.add("majororder");
			select.add("minororder");
			String[] oidsForBOL = new String[] { aRelRev
				.getObjectId(context) };

			BusinessObjectWithSelectList busobjListWithSelect = BusinessObject
				.getSelectBusinessObjectData(context, oidsForBOL,
					select);

			BusinessObjectWithSelect objPolicySelect = (BusinessObjectWithSelect) busobjListWithSelect
				.get(0);

			String sMajorOrderPol = objPolicySelect
				.getSelectData("majororder");
			String sMinorOrderPol = objPolicySelect
				.getSelectData("minororder");

			abcRevVrb = Integer.parseInt(sMajorOrderPol);
			abcRevVrc = Integer.parseInt(sMinorOrderPol);
		    }

		    // If the revision string cannot be computed, the error is recorded and abcRevWs stays
		    // null; the MQL command below still runs with that null revision.
		    try {
			abcRevWs = PLMAdmin.getRevisionString(context,
				abcPolicy, abcRevVrb, abcRevVrc);
		    } catch (MatrixException me) {

			writer.openRecordForWrite(aCloneSrcID, anOperation);
			try {
			    _ErrorManager.processCreateError(context, abcPolicy,
				    aCloneSelectNew.getTypeName(), me);

			} finally {
			    writer.closeRecord();
			}
		    }

		    String abcSlsMqlCmd = "mod bus $1 policy $2 revision $3 name $4";
		    String[] abcSlsMqlArgs = new String[] {
			    aCloneSelectNew.getObjectId(), abcPolicy, abcRevWs,
			    iNewName };
		    _logger.trace("calling MQL :{}", abcSlsMqlCmd);

		    MQLCommand abcMqlCmd = new MQLCommand();
		    abcMqlCmd.executeCommand(context, abcSlsMqlCmd, abcSlsMqlArgs);

		    // A non-empty MQL error text is treated as failure even if the command returned
		    // normally.
		    if (0 < abcMqlCmd.getError().length()) {
			// Unable to apply the policy and revision
			writer.openRecordForWrite(aCloneSrcID, anOperation);
			String abcSecMsgStr = "Error when changing object's policy and revision on clone of "
				+ "" + aCloneSrcID.toPLMQLFormat() + "";
			abcSecMsgStr += " to policy " + abcPolicy
				+ " and revision \"" + abcRevWs + "\"";

			ArrayList errorsList = new ArrayList();
			errorsList.add(abcSecMsgStr);
			errorsList.add(abcMqlCmd.getError());
			_ErrorManager.PostFatalError("OperationError",
				"PLMServerActionErrors", errorsList);
			writer.closeRecord();
			throw new VPLMAbortException();
		    }
		}
	    }

	    // Call the processing of the reset on version
	    if (iOptions.isNewVersion()) {
		completeAttributeListWhenResetOnVersioning(context, aRelRev,
			aCloneSrcID.getTypeName(), iClonedAttributes);
	    }

	    // Finish the clone
	    PLMSecurityManager oSecurityManager = new PLMSecurityManager(
		    context);
	    try {
		oSecurityManager.pushUserAgentContext();

		// Set the update stamp of the new object
		aCloneSelectNew.setUpdateStamp(context,
			MatrixPLMQL.getUpdateStamp(context, aCloneSelect));

		// Default is owner
		if (KeepOwnership) {
		    // Kept ownership copies only the owner; organization and project are handled by the
		    // KeepOrganisation and KeepProject checks that follow, which override the token
		    // values.
		    aCloneSelectNew.setOwner(context, aCloneSelect.getOwner(context));
		} else {
		    aCloneSelectNew.setOrganizationOwner(context, anOrgName);
		    aCloneSelectNew.setProjectOwner(context, aProjectName);
		    aCloneSelectNew.setOwner(context, aUserName);
		}

		// Keep the original organization and project if requested
		if (KeepOrganisation) {
		    aCloneSelectNew.setOrganizationOwner(context,
			    aCloneSelect.getOrganizationOwner(context));
		}
		if (KeepProject) {
		    aCloneSelectNew.setProjectOwner(context,
			    aCloneSelect.getProjectOwner(context));
		}

		/*
		 * Initialize lock information of the cloned object according to
		 * input lock information and KeepLock option
		 */
		SimpleAttribute sa1 = new SimpleAttribute();
		sa1.setName("reserved");
		sa1.setDefaultValue("FALSE");
		sa1.setExtension("");
		sa1.setTypeName("");
		SimpleAttribute sa2 = new SimpleAttribute();
		sa2.setName("reservedby");
		sa2.setDefaultValue("");
		sa2.setExtension("");
		sa2.setTypeName("");
		Boolean noneedSetting = Boolean.valueOf(false);
		if (KeepLock || KeepMaturity) {
		    StringList reservedLockSelects = null;
		    BusinessObjectWithSelect inputObjectWithSel = null;
		    if (KeepLock) {
			reservedLockSelects = new StringList();
			// Get is reserved.
			reservedLockSelects.add("reserved");
			// Get the reserved by.
			reservedLockSelects.add("reservedby");
		    }
		    if (KeepMaturity) {
			if (null == reservedLockSelects) {
			    reservedLockSelects = new StringList();
			}
			// Get maturity.
			reservedLockSelects.add("current");
		    }
		    inputObjectWithSel = aCloneSelect.select(context,
			    reservedLockSelects);

		    // When lock is kept and this is not an iteration snapshot, the source's reservation is
		    // copied; otherwise the clone's own current reservation is read below so the reset
		    // list reflects it.
		    if (KeepLock && !isSnapshotOfIteration) {
			noneedSetting = Boolean.valueOf(true);

			String aReserved = inputObjectWithSel
				.getSelectData("reserved");

			if (aReserved.length() > 0) {
			    if (KeepLock && "TRUE".equalsIgnoreCase(aReserved)) {

				// Reserved By
				String reservedByValue = inputObjectWithSel
					.getSelectData("reservedby");

				String objId = aCloneSelectNew.getObjectId();
				String mqlCmd = "modify businessobject $1 reserve user $2";
				MQLCommand cmd = new MQLCommand();
				String[] objs = { objId, reservedByValue };

				cmd.executeCommand(context, mqlCmd, objs);
				// Check for non empty error messages
				if (0 < cmd.getError().length()) {
				    writer.openRecordForWrite(aCloneSrcID, anOperation);
				    ArrayList errorsList = new ArrayList();
				    errorsList
					    .add("Error when cloning "
						    + "" + aCloneSrcID.toPLMQLFormat()
						    + "" + " ! Could not keep the lock on the new object !");
				    _ErrorManager.PostFatalError(
					    "OperationError",
					    "PLMServerActionErrors",
					    errorsList);
				    // The error is recorded in its own record and the operation is aborted.
				    writer.closeRecord();
				    throw new VPLMAbortException();
				}
				sa1.setDefaultValue("TRUE");
				sa2.setDefaultValue(reservedByValue);
			    }

			}// end of length >0

		    }

		    if (KeepMaturity) {
			String current = inputObjectWithSel
				.getSelectData("current");
			aCloneSelectNew.current(context, current);
		    }

		}// end of if (KeepLock || KeepMaturity)

		if (!noneedSetting) {
		    StringList oidsForBOL = new StringList();
		    oidsForBOL.add("reserved");
		    oidsForBOL.add("reservedby");
		    BusinessObjectWithSelect busobjListWithSelect = aCloneSelectNew
			    .select(context, oidsForBOL);
		    String aReserved = busobjListWithSelect
			    .getSelectData("reserved");
		    String reservedByValue = busobjListWithSelect
			    .getSelectData("reservedby");
		    if (aReserved.length() > 0
			    && "TRUE".equalsIgnoreCase(aReserved)) {
			sa1.setDefaultValue("TRUE");
			sa2.setDefaultValue(reservedByValue);
		    }
		}

		if (oResetList == null) {
		    oResetList = new ArrayList<SimpleAttribute>();
		}

		// SimpleAttribute equality decides this; if "reserved" is already present, "reservedby" is
		// assumed present too and neither is added again.
		if (!oResetList.contains(sa1)) {
		    // Add the reserved/reservedBy in the resetlist
		    oResetList.add(sa1);
		    oResetList.add(sa2);
		}

		// Iteration snapshots of references and ports get the snapshot interface and a record of
		// the original's ids, name and modified date.
		if (isSnapshotOfIteration
			&& (aRefTest || ENOVDrivenExpandServices.IsAKindOf(
				context, "PLMPort", aCloneSelect.getTypeName()))) {
		    String aVault = null;
		    if (null != aCloneSelect) {
			aVault = aCloneSelect.getVault() + "_archive";
		    }

		    StringList oidsForBOL = new StringList();
		    oidsForBOL.add("physicalid");
		    oidsForBOL.add("logicalid");
		    oidsForBOL.add("majorid");
		    oidsForBOL.add("type");

		    BusinessObjectWithSelect objSelect = (BusinessObjectWithSelect) aCloneSelect
			    .select(context, oidsForBOL);
		    String objPhyID = MatrixPLMQL.getSelectData("physicalid",
			    objSelect);
		    String objLogID = MatrixPLMQL.getSelectData("logicalid",
			    objSelect);
		    String objRevID = MatrixPLMQL.getSelectData("majorid",
			    objSelect);
		    String objTypeID = MatrixPLMQL.getSelectData("type",
			    objSelect);

		    aCloneSelectNew.addBusinessInterface(context,
			    new BusinessInterface("ItfSnapshotOfIteration",
				    new Vault(aVault)));

		    Attribute objPhyAtt = new Attribute(new AttributeType(
			    "ItfSnapshotOfIteration.V_originalPhysicalid"), objPhyID);

		    iClonedAttributes.add(objPhyAtt);
		    Attribute objLogAtt = new Attribute(new AttributeType(
			    "ItfSnapshotOfIteration.V_originalLogicalid"), objLogID);

		    iClonedAttributes.add(objLogAtt);
		    Attribute objRevAtt = new Attribute(new AttributeType(
			    "ItfSnapshotOfIteration.V_originalMajorid"), objRevID);
		    iClonedAttributes.add(objRevAtt);
		    Attribute objTypAtt = new Attribute(new AttributeType(
			    "ItfSnapshotOfIteration.V_originalType"), objTypeID);
		    iClonedAttributes.add(objTypAtt);
		    Attribute objNamAtt = new Attribute(new AttributeType(
			    "ItfSnapshotOfIteration.V_originalName"), aCloneSelect.getName());
		    iClonedAttributes.add(objNamAtt);
		    Attribute objVauAtt = new Attribute(new AttributeType(
			    "ItfSnapshotOfIteration.V_originalIterationDate"), aCloneSelect
			    .getModified(context));
		    iClonedAttributes.add(objVauAtt);
		    // Add the reason of the iteration
		    if (ActiveFeatures.isIterationODTMode) {
			Attribute objReaAtt = new Attribute(new AttributeType(
				"ItfSnapshotOfIteration.V_iterationReason"), "ODT");
			iClonedAttributes.add(objReaAtt);
		    } else {
			Attribute objReaAtt = new Attribute(new AttributeType(
				"ItfSnapshotOfIteration.V_iterationReason"), "Automatic");
			iClonedAttributes.add(objReaAtt);
		    }
		}

		// Set the attributes
		aCloneSelectNew.setAttributeValues(context, iClonedAttributes);

		// Cloning the external files
		PLMID tPlmId = computeLinks.PlmIdOf(context, aCloneSelectNew);
		_cloningServices.processCloneFiles(context, aCloneSelect,
			aCloneSelectNew, tPlmId.getPid(),
			aCloneSrcID.getTypeName());

		// Commit the clone at least for a complete commit
		aCloneSelectNew.update(context);
		// Equal PLMIDs mean the clone kept both physical and logical id of the original; this is
		// fatal because the two objects could not be told apart.
		if (tPlmId.equals(aCloneSrcID)) {
		    writer.openRecordForWrite(aCloneSrcID, anOperation);
		    ArrayList errorsList = new ArrayList();
		    errorsList
			    .add("Error when cloning "
				    + "" + aCloneSrcID.toPLMQLFormat()
				    + "" + " ! Clone and Original objects share the same Physical and Logical ID !");
		    _ErrorManager.PostFatalError("OperationError",
			    "PLMServerActionErrors", errorsList);
		    writer.closeRecord();
		    throw new VPLMAbortException();
		}

	    } finally {
		if (null != oSecurityManager) {
		    oSecurityManager.popUserAgentContext();
		}

	    }

	}

	@Override
	public BusinessObject executeCommand(Context iContext,
		BusinessObject iObject, String iNewName, String iNewRevision,
		AttributeList iClonedAttributes,
		ItfVPLMCloneVersionOptions iOptions) throws MatrixException,
		IOException {

	    BusinessObject aClone = null;

	    // Get the PLMID of the object to clone
	    PLMID anObjPLMID = computeLinks.PlmIdOf(iContext, iObject);

	    // Do we clone the snapshot
	    boolean isSnapshot = iOptions.isSnapshot();
	    boolean isSnapshotIter = iOptions.isSnapshotOfIteration();

	    // Operation
	    String anOperation = null;

	    if (iOptions.isNewVersion()) {
		anOperation = "NewVersion";
	    } else {
		if (iOptions.isPLMCopy()) {
		    anOperation = "Copy";
		} else {
		    anOperation = "Clone";
		}
	    }

	    // Check name length
	    try {
		// Same byte-length rule as in executeClone: 128 UTF-8 bytes at most, checked before any
		// object is created so a rejected name leaves nothing behind in the database.
		if (iNewName.getBytes("UTF8").length > 128) {
		    // Arguments for errors
		    ArrayList anErrorsList = new ArrayList();
		    // First arg
		    anErrorsList.add("IdentifierSet");
		    // 2nd
		    anErrorsList.add("128");
		    // Open the record for write
		    writer.openRecordForWrite(anObjPLMID, anOperation);
		    // Post error
		    _ErrorManager.PostFatalError(
			    "PLM_MaxArgumentLengthForIdSet",
			    "PLMServerActionErrors", anErrorsList);
		    // Write
		    writer.closeRecord();
		    return null;
		}
	    } catch (UnsupportedEncodingException e) {
		// Unexpected error
	    }

	    // Clone attribute types
	    AttributeType aCestampAtt = new AttributeType("cestamp");
	    AttributeType anIsLastVersion = new AttributeType(
		    "PLMReference.V_isLastVersion");
	    AttributeType anIsLastMinorVersion = new AttributeType(
		    "PLMReference.V_isLastMinorVersion");
	    AttributeType aDerivedFromAtt = new AttributeType(
		    "PLMReference.V_DerivedFrom");
	    AttributeType anOrder = new AttributeType("PLMReference.V_order");
	    AttributeType aVersionID = new AttributeType(
		    "PLMReference.V_VersionID");

	    // Destination vault for the clone
	    String aCloneVault = null;

	    // Manage the archive mode specificities
	    if (!isSnapshot) {
		aCloneVault = iObject.getVault();
	    } else {
		aCloneVault = iObject.getVault() + "_archive";
	    }

	    BusinessObject aRelRev = _CloningInput.GetObjectToRevise(iObject);

	    // Retrieve organization name to use for the new
	    // revision
	    String anOrgName = null;
	    String aProjectName = null;
	    String aUserName = null;
	    if (!isSnapshot) {
		// Retrieve organization name to use for the new revision
		PLMSecurityToken token = new PLMSecurityToken(iContext);
		anOrgName = token.getOrganizationId();
		aProjectName = token.getProjectId();
		aUserName = token.getUserId();
	    }

	    // Local settings in order to avoid multiple calls to
	    // VPLMCloneVersionOptions
	    boolean KeepMaturity = iOptions.KeepMaturity();
	    boolean KeepLock = iOptions.KeepLock();
	    boolean KeepVersioning = iOptions.KeepVersioning();
	    boolean KeepOwnership = iOptions.KeepOwnership();

	    try {
		// validates writability
		BusinessType bt = new BusinessType(iObject.getTypeName(), null);
		PLMMatrixCoreServices.validateWritability(iContext, bt);

		// Get the policy
		String aPolicy = null;
		Policy pol = iObject.getPolicy(iContext);
		pol.open(iContext);
		aPolicy = pol.getName();
		// Get the revision
		String aRevision = null;

		StringList lTypesBO = new StringList();
		lTypesBO.add("majororder");
		lTypesBO.add("minororder");

		String[] oids = new String[] { iObject.getObjectId(iContext) };

		BusinessObjectWithSelectList busobjListWithSelect = BusinessObject
			.getSelectBusinessObjectData(iContext, oids, lTypesBO);

		BusinessObjectWithSelect objWithSel = (BusinessObjectWithSelect) busobjListWithSelect
			.get(0);

		String sMajorOrder = objWithSel
			.getSelectData("majororder");

		String sMinorOrder = objWithSel
			.getSelectData("minororder");

		if (KeepVersioning) {
		    aRevision = PLMAdmin.getRevisionString(iContext, aPolicy,
			    Integer.parseInt(sMajorOrder),
			    Integer.parseInt(sMinorOrder));
		} else {
		    aRevision = iNewRevision;
		}

		String aStoreName = StoreChooser.getStore(iContext,
			anObjPLMID.getTypeName());

		_logger.trace(
			"calling matrix.BusinessObject.clone(context,null,{},{},{},{},{},{},{}",
			new Object[] { iNewName, aRevision, aCloneVault, true,
				false, iOptions.toString(), aStoreName });

		if (KeepOwnership) {
		    aClone = iObject.clone(iContext, null, iNewName, aRevision,
			    aCloneVault, true, false, iOptions.KeepFamily(),
			    aStoreName);
		    _logger.trace(")");
		} else {
		    aClone = iObject.clone(iContext, null, iNewName, aRevision,
			    aCloneVault, true, false, iOptions.KeepFamily(),
			    anOrgName, aProjectName, aStoreName);
		    _logger.trace(",{},{},{})", new Object[] { anOrgName,
			    aProjectName, aStoreName });
		}

		// Now that we have created the new object
		PLMID createdPLMID = computeLinks.PlmIdOf(iContext, aClone);

		if (_ErrorManager != null) {
		    // See if we can log the object name so we can detect
		    // duplicates
		    IPLMDictionaryEntityAdapter M1_OldDicoType = IPLMDicoServices
			    .PLMType2DicoType(iContext,
				    anObjPLMID.getTypeName());
		    if (!_ErrorManager.logObjectName(iContext, anObjPLMID,
			    M1_OldDicoType.getM1Type(iContext), iNewName,
			    aRevision, anOperation)) {
			// New version committed!
			writer.openRecordForWrite(anObjPLMID, anOperation);
			if (anOperation.equals("NewVersion")) {
			    ArrayList errorsList = new ArrayList();
			    _ErrorManager
				    .PostFatalError(
					    "PLM_NotVersionableBecauseNotLast",
					    "PLMServerActionErrors",
					    errorsList);
			} else {
			    ArrayList errorsList = new ArrayList();
			    _ErrorManager.internalPostFatalError(
				    "PLM_IdentifiersAlreadyUsed",
				    "PLMServerActionErrors", errorsList,
				    null);
			}
			writer.closeRecord();
			// Something went wrong, abort
			throw new VPLMAbortException();
		    }
		}

		OwnershipUtil ownerUtil = new OwnershipUtil(iContext);
		// Ownership removal runs here only when sov convergence is enabled, the reverse of the
		// check in executeClone.
		if (ownerUtil.isSovConvergenceEnabled() == true) {

		    /*
		     * We need to push the user agent to gain access to the
		     * ownership attribute.
		     */
		    PLMSecurityManager sm = new PLMSecurityManager(iContext);
		    try {
			sm.pushUserAgentContext();

			/* Remove ownership from cloned object */
			StringList selects = new StringList();
			selects.addElement("ownership");

			BusinessObjectWithSelect cloneSelect = aClone
				.select(iContext, selects);

			ownerUtil.removeOwnerships(new UObjectWithSelect(
				null, cloneSelect), true, true);
		    } catch (Exception e) {
			_logger.catching(e);
			throw e;
		    } finally {
			if (null != sm)
			    sm.popUserAgentContext();
		    }

		}

	    } catch (MatrixException me2) {
		_logger.catching(me2);
		if (me2.getMessage().indexOf("No") >= 0
			&& me2.getMessage().indexOf("access") >= 0) {
		    writer.openRecordForWrite(anObjPLMID, anOperation);
		    _ErrorManager.PostFatalError("PLM_SecurityDenied",
			    "PLMServerActionErrors", (ArrayList) null);
		    writer.closeRecord();
		} else if ((me2.getMessage()).indexOf("Business object") >= 0
			&& (me2.getMessage()).indexOf("not unique") >= 0) {
		    if (iOptions.isNewVersion()) {
			// aRelRev may be null when the cloning input has no object to revise for iObject; it
			// is used here only on the new-version uniqueness failure.
			PLMID arootPLMId = computeLinks.PlmIdOf(iContext,
				aRelRev);
			writer.openRecordForWrite(arootPLMId, anOperation);

			_ErrorManager.PostFatalError(
				"PLM_NotVersionableBecauseNotLast",
				"PLMServerActionErrors", (ArrayList) null);
		    } else {
			writer.openRecordForWrite(anObjPLMID, anOperation);
			_ErrorManager.PostFatalError(
				"PLM_IdentifiersAlreadyUsed",
				"PLMServerActionErrors", (ArrayList) null,
				null);
		    }
		    writer.closeRecord();
		} else {
		    throw me2;
		}
		// After a recognised access or uniqueness failure, the fatal error is already recorded and
		// null tells CloneLocal that no clone exists, so nothing is added to the perimeter.
		return null;
	    }

	    processClonedObject(iContext, iObject, aClone, anOperation,
		    iOptions, iClonedAttributes, iNewName, false);
	    // Finish the new clone
	    return aClone;
	}
    }

    /**
     * Policy processing is skipped for snapshots, iterations, new versions, workspace operations
     * and CCM commands; only plain clones and copies get a computed policy.
     */
    public static boolean needPolicyProcessing(ItfVPLMCloneVersionOptions iOpts) {
	if (iOpts.isSnapshot()) {
	    // No policy needed in the case of CATProduct to Snapshot
	    return false;
	} else if (iOpts.isSnapshotOfIteration()) {
	    // Pas de politique dans le cas d'une creation d'iteration
	    return false;
	} else if (iOpts.isNewVersion()) {
	    // Pas de politique dans le cas d'un nouveau version
	    return false;
	} else if (iOpts.isWorkspaceOperation()) {
	    // Pas de politique dans le cas d'une workspace operation
	    return false;
	} else if (iOpts.isCCMCommand()) {
	    // Pas de politique dans le cas d'une commande CCM
	    return false;
	}
	return true;
    }

    /**
     * Process the object policy. The method uses the information provided in
     * the AttributeList iAttrs, if any, then the attributes of the original
     * object.
     * 
     * @param iContext
     *            Current context
     * @param iPLMCoreRef
     *            PLMID used to report errors
     * @param iOriginalRel
     *            Source object
     * @param iCloneRel
     *            Cloned object
     * @param iAttrs
     *            Attributes of the clone
     * @param iPLMCoreItfOpt
     *            Options.
     * @return The policy, or null if none could be computed
     * @throws MatrixException
     * @throws IOException
     */
    private String processPolicy(Context iContext, PLMID iPLMCoreRef,
	    BusinessObject iOriginalRel, BusinessObject iCloneRel,
	    AttributeList iAttrs, ItfVPLMCloneVersionOptions iPLMCoreItfOpt)
	    throws MatrixException, IOException {
	String abcPolicy = null;
	try {

	    MappingManager mappingMngr = Initializer.getMappingManager();
	    // Dictionary usability factor
	    Initializer.getDictionary();

	    Mapping_VPLM_ENTITY aTypeMapping = (Mapping_VPLM_ENTITY) mappingMngr
		    .getEntityMapping(iContext, new BusinessType(
			    iCloneRel.getTypeName(), null));

	    if (null != aTypeMapping) {

		SimpleConditionObject aCollaboBasicsInfo$ = null;

		IVPLMCoreDictionaryType aVPLMOType = (IVPLMCoreDictionaryType) aTypeMapping
			.getVplmObject(iContext);

		// On constitue la liste des noms d'atributs complete
		Set aNameSet = new HashSet();
		PLMPolicyChooser.getPolicyRequiredAttributes(iContext,
			aVPLMOType.getName(iContext), aNameSet);

		int aSize = aNameSet.size();
		if (aSize > 0) {
		    // Intialisation
		    List aRequiredSelects = new ArrayList(aSize);
		    List aUsedVPLMNames = new ArrayList(aSize);
		    List aRequiredAttributes = new ArrayList(aSize);
		    HashMap aCollaboAttributesInfo = new HashMap(aSize);
		    // All flags start as missing; one is cleared when its value is found in the clone
		    // attributes, from the security token, or from the source object.
		    boolean[] missingInformation = new boolean[aSize];
		    for (int i = 0; i < aSize; i++) {
			missingInformation[i] = true;
		    }

		    Iterator it = aNameSet.iterator();
		    while (it.hasNext()) {
			String anAttributeName = (String) it.next();
			Mapping_VPLM_ATTRIBUTE aAttributeMapping$ = (Mapping_VPLM_ATTRIBUTE) aTypeMapping
				.getAttributeMapping(
					iContext,
					aVPLMOType
						.getAttribute(iContext,
							anAttributeName));
			String aUsedOfIGSName;

			String anUsedVPLMName;
			if (aAttributeMapping$ instanceof Mapping_VPLM_SIMPLE) {
			    // On recupere les noms necessaires
			    aUsedOfIGSName = ((Mapping_VPLM_SIMPLE) aAttributeMapping$)
				    .getM1Attribute(iContext).getName();
			    // Mapped attributes are selected as "attribute[name]"; basic mappings use the
			    // basic selectable name directly, such as a plain "owner".
			    aRequiredSelects.add("attribute[" + aUsedOfIGSName + "]");

			} else {
			    if (aAttributeMapping$ instanceof Mapping_VPLM_SIMPLE_BASIC) {
				// On recupere les noms necessaires
				aUsedOfIGSName = ((Mapping_VPLM_SIMPLE_BASIC) aAttributeMapping$)
					.getM1Basic(iContext);
				aRequiredSelects.add(aUsedOfIGSName);
			    } else {
				throw new MatrixException(
					"Invalid attribute mapping in processPolicy");
			    }
			}
			if (aUsedOfIGSName == null) {
			    throw new MatrixException(
				    "Could not find projected attribute corresponding to "
					    + anAttributeName);
			}
			aRequiredAttributes.add(aUsedOfIGSName);
			anUsedVPLMName = aAttributeMapping$.getVplmSimple(
				iContext).getName(iContext);
			aUsedVPLMNames.add(anUsedVPLMName);

			_logger.trace("-----   Type : {}",
				aVPLMOType.getName(iContext));
			_logger.trace("-  Atb Name from PolicyChooser = {}",
				anAttributeName);
			_logger.trace("-  ProjectedAttributeName = {}",
				aUsedOfIGSName);
			_logger.trace("-  VPLM Name = {}", anUsedVPLMName);
			_logger.trace("--------------------------------------");
		    }
		    // Get infos
		    for (int i = 0; i < aSize; i++) {

			String aIGSName = (String) aRequiredAttributes.get(i);

			// The first attribute in the clone list with a matching name wins; values passed in
			// take precedence over token and database values.
			for (Iterator iAtt = iAttrs.iterator(); iAtt.hasNext();) {
			    Attribute clonedAtt = (Attribute) iAtt.next();
			    AttributeType clonedAtt_IT = clonedAtt
				    .getAttributeType();
			    if (null != clonedAtt_IT
				    && clonedAtt_IT.getName().equals(aIGSName)) {

				aCollaboAttributesInfo.put(
					(String) aUsedVPLMNames.get(i),
					clonedAtt.getValue());
				missingInformation[i] = false;
				// We go to the next one
				break;
			    }
			}
		    }

		    // Get the global info
		    StringList globalAtts = new StringList();

		    PLMSecurityToken token = new PLMSecurityToken(iContext);
		    for (int i = 0; i < aSize; i++) {
			if (missingInformation[i] == true) {
			    String anUsedVPLMName = (String) aUsedVPLMNames
				    .get(i);
			    // Project and organization missing from the clone attributes come from the current
			    // security token, not from the source object.
			    if (_M1_ATTR_PROJECT_.equals(anUsedVPLMName)) {
				aCollaboAttributesInfo.put(anUsedVPLMName,
					token.getProjectId());
				missingInformation[i] = false;
			    } else if (_M1_ATTR_ORGANIZATION_
				    .equals(anUsedVPLMName)) {
				aCollaboAttributesInfo.put(anUsedVPLMName,
					token.getOrganizationId());
				missingInformation[i] = false;
			    } else {
				globalAtts.add((String) aRequiredSelects
					.get(i));
			    }
			}
		    }
		    if (globalAtts.size() > 0) {
			BusinessObjectWithSelect aRootSelect = iOriginalRel
				.select(iContext, globalAtts);
			for (int i = 0; i < aSize; i++) {
			    if (missingInformation[i] == true) {
				aCollaboAttributesInfo
					.put((String) aUsedVPLMNames.get(i),
						MatrixPLMQL
							.getSelectData(
								(String) aRequiredSelects
									.get(i),
								aRootSelect));
			    }
			}
		    }

		    // Ok, we should have all the needed information.
		    if (aCollaboAttributesInfo.size() != aNameSet.size()) {

			if (iPLMCoreItfOpt.isNewVersion()) {
			    writer.openRecordForWrite(iPLMCoreRef, "NewVersion");
			} else {
			    writer.openRecordForWrite(iPLMCoreRef, "Clone");
			}

			// Determine the missing information in details
			Iterator iAttrs1 = aNameSet.iterator();
			StringBuffer aMissing$ = new StringBuffer();

			while (iAttrs1.hasNext()) {
			    String anAttName = (String) iAttrs1.next();
			    if (aCollaboAttributesInfo.get(anAttName) == null) {
				aMissing$.append(anAttName);
				aMissing$.append(" ");
			    }
			}
			ArrayList anErrorsList = new ArrayList(1);
			anErrorsList.add(aMissing$.toString());

			// This is an irrecoverable error (so far...)
			_ErrorManager.PostFatalError(
				"PLM_CannotInitLifeCycleWithoutAttr",
				"PLMServerActionErrors", anErrorsList);

			writer.closeRecord();
			// Returning null after a fatal error makes the caller skip the rest of policy
			// processing.
			return null;
		    }

		    // Build the entity adapter
		    IPLMDictionaryEntityAdapter newAdapter = IPLMDicoServices
			    .PLMType2DicoType(iContext,
				    aVPLMOType.getName(iContext));

		    // Instantiate the condition object
		    aCollaboBasicsInfo$ = new SimpleConditionObject(iContext,
			    newAdapter, aCollaboAttributesInfo);
		}

		abcPolicy = PLMPolicyChooser.getPolicy(iContext, aVPLMOType,
			aCollaboBasicsInfo$);

		_logger.trace("-----   Type : {}", aVPLMOType.getName(iContext));
		_logger.trace("- Policy to govern (computed from PolicyChooser) :{}",
			abcPolicy);

	    }

	} catch (MatrixException me) {
	    _logger.catching(me);
	    _ErrorManager.PostFatalError(me);
	    throw me;
	}
	return abcPolicy;
    }

    void completeAttributeListWhenResetOnXXXing(Context iContext,
	    ErrorObject iObject, ItfVPLMCloneVersionOptions iOptions,
	    String iEnoviaType, AttributeList oAtts) throws MatrixException {
	completeAttributeListWhenResetOnXXXing(iContext, iObject, iOptions,
		iEnoviaType, oAtts, null);
    }

    void completeAttributeListWhenResetOnXXXing(Context iContext,
	    ErrorObject iObject, ItfVPLMCloneVersionOptions iOptions,
	    String iEnoviaType, AttributeList oAtts,
	    List<SimpleAttribute> lResetList) throws MatrixException {
	// If VPLM controlled object, we must possibly set the
	// V_isVPLMControlled and RepoPrivilege attributes
	IVPLMCoreDictionaryAttribute aDicoAtt = null;
	IVPLMCoreDictionaryType aDicoEntity = PLMDicoServices.PLMType2dicoType(
		iContext, iEnoviaType);
	if (aDicoEntity != null) {
	    aDicoAtt = aDicoEntity.getAttribute(iContext, VPLMCONTROLLED);
	}
	if (aDicoAtt == null) {
	    IVPLMCoreDictionaryExtensionType aDicoExtension = PLMDicoServices
		    .PLMType2dicoExtensionType(iContext, iEnoviaType);
	    if (aDicoExtension != null) {
		aDicoAtt = aDicoExtension.getAttribute(iContext, VPLMCONTROLLED);
	    }
	}
	// Get the V_isVPLMControlled and possibly RepoPrivilege attributes
	// information.
	Attribute aVPLMControlledAtt = null;
	Attribute aRepoPrivilegeAtt = null;
	Iterator iAtts = oAtts.iterator();
	while (iAtts.hasNext()) {
	    Attribute anAtt = (Attribute) iAtts.next();
	    AttributeType anAttT = anAtt.getAttributeType();
	    if (anAttT.getName().equalsIgnoreCase(VPLMCONTROLLED)) {
		aVPLMControlledAtt = anAtt;
	    } else {
		if (aRepoPrivilegeAtt == null
			&& anAttT.getName().equalsIgnoreCase("RepoPrivilege")) {
		    aRepoPrivilegeAtt = anAtt;
		}
	    }
	    // If we got both, we can leave
	    if (aVPLMControlledAtt != null && aRepoPrivilegeAtt != null) {
		break;
	    }
	}
	// We have a V_isVPLMControlled attribute
	if (aDicoAtt != null && !iOptions.isNewVersion()) {
	    String aResetValue = "TRUE";
	    // In the case of a VPMSynchro operation, we DON'T reset it
	    if (_Parameters != null) {
		Object anOperation = _Parameters.get("OPERATION");
		if (anOperation != null) {
		    if (anOperation.toString().equalsIgnoreCase(
			    "VPMSynchro")) {
			aResetValue = null;
		    }
		}
	    }
	    // In the case we have to set the reset value
	    if (aResetValue != null) {
		String aDicoName = aDicoAtt.getName(iContext);
		String anEnoviaAtt = PLMAdmin.getAttribute(iContext,
			PLMDicoServices.PLMType2M1Type(iContext, iEnoviaType),
			aDicoName).getMxName();
		// Add the corresponding information
		if (aVPLMControlledAtt == null) {
		    oAtts.addElement(new Attribute(new AttributeType(
			    anEnoviaAtt), aResetValue));
		} else {

		    ArrayList aLif = new ArrayList(1);
		    aLif.add("PLMCORE/PLMInstance");
		    // A value already in the list is replaced only for instances; for other types the
		    // caller's value is kept.
		    if (PLMDicoServices.isAKindOf(iContext, iEnoviaType, aLif)) {
			oAtts.remove(aVPLMControlledAtt);
			oAtts.addElement(new Attribute(new AttributeType(
				anEnoviaAtt), aResetValue));
		    }
		}
		// We modify the repoPrivilege
		if (aRepoPrivilegeAtt == null) {
		    oAtts.addElement(new Attribute(
			    new AttributeType("RepoPrivilege"), "0"));
		} else {

		    ArrayList aLif = new ArrayList(1);
		    aLif.add("PLMCORE/PLMInstance");
		    if (PLMDicoServices.isAKindOf(iContext, iEnoviaType, aLif)) {
			oAtts.remove(aRepoPrivilegeAtt);
			oAtts.addElement(new Attribute(new AttributeType(
				"RepoPrivilege"), "0"));
		    }
		}
	    }
	}
	// Force the completion of the attribute list for other reseton cloning
	// attributes
	completeAttributeListOnInstanceWhenResetOnXXXing(iContext, iObject,
		iEnoviaType, oAtts, iOptions.isNewVersion(), lResetList);
    }

    protected void completeAttributeListWhenResetOnVersioning(
	    Context iContext, ErrorObject iObject, String iEnoviaType,
	    AttributeList oAtts) throws MatrixException {

	Iterator M1_OldDicoTypesIT = null;
	// So far, only dictionarized attributes can be reset on cloning
	IVPLMCoreDictionaryType M1_OldDicoType = PLMDicoServices
		.PLMType2dicoType(iContext, iEnoviaType);
	if (null != M1_OldDicoType) {
	    M1_OldDicoTypesIT = M1_OldDicoType.getAttributes(iContext, true)
		    .iterator();
	}
	if (null == M1_OldDicoTypesIT) {
	    IVPLMCoreDictionaryExtensionType anExtension$ = PLMDicoServices
		    .PLMType2dicoExtensionType(iContext, iEnoviaType);
	    if (null != anExtension$) {
		M1_OldDicoTypesIT = anExtension$.getAttributes(iContext, true)
			.iterator();

	    }
	}
	// No dictionary => nothing to do
	if (null != M1_OldDicoTypesIT) {
	    // Look for the already set attribute values
	    Iterator iAtts = oAtts.iterator();
	    Set aSet = new HashSet();
	    // Put existing attributes in the input list
	    while (iAtts.hasNext()) {
		Attribute anAtt = (Attribute) iAtts.next();
		AttributeType anAttT = anAtt.getAttributeType();
		if (null != anAttT) {
		    aSet.add(anAttT.getName());
		}
	    }
	    List aList = new ArrayList();
	    StringList aSelect = new StringList();
	    while (M1_OldDicoTypesIT.hasNext()) {
		IVPLMCoreDictionaryAttribute aNext$ = (IVPLMCoreDictionaryAttribute) M1_OldDicoTypesIT
			.next();
		String aNameStr = aNext$.getName(iContext);

		if (aNext$.isResetOnNewVersion(iContext)) {
		    _logger.trace("Attribute : {} ==> ResetOnNewVersion = TRUE",
			    aNameStr);
		} else {
		    _logger.trace("Attribute : {} ==> ResetOnNewVersion = FALSE",
			    aNameStr);
		}
		// Attributes with the same reset behaviour on new version and
		// on cloning are skipped
		if (aNext$.isResetOnNewVersion(iContext) == aNext$
			.isResetOnCloning(iContext)) {
		    continue;
		}

		// Now we have the others to talk about: those with a value
		// different
		// on cloning and become revision...
		if (aNext$.isResetOnNewVersion(iContext)) { // Only
							    // ResetOnNewVersion
		    String aRefAttrValue = null;
		    if (!aNext$.isEnumType(iContext)) {
			aRefAttrValue = aNext$.getDefaultValue(iContext);
		    } else {
			aRefAttrValue = aNext$.getIntDefaultValue(iContext);
		    }

		    if (null == aRefAttrValue) {
			continue;
		    }
		    PLMAttribute anAtt$ = PLMAdmin.getAttribute(iContext,
			    PLMDicoServices.PLMType2M1Type(iContext, iEnoviaType),
			    aNameStr);
		    String M1_OldName = anAtt$.getMxName();
		    // Only if this attribute is not already passed in
		    if (!aSet.contains(M1_OldName)) {
			IPLMDictionaryAttributeAdapter aNext = (IPLMDictionaryAttributeAdapter) aNext$;
			// For date
			if (!"".equals(aRefAttrValue)
				&& 9 == aNext.getAttributeType(iContext)) {
			    Date aRefDefaultValue = new Date(
				    1000L * Long.parseLong(aRefAttrValue));
			    // The date format is fetched once and cached on the factory for later attributes.
			    if (null == DEFAULT_DATE_FORMAT) {
				DEFAULT_DATE_FORMAT = MatrixPLMQL
					.GetDefaultDateFormat(iContext);
			    }
			    oAtts.addElement(new Attribute(new AttributeType(
				    M1_OldName), DEFAULT_DATE_FORMAT
				    .format(aRefDefaultValue)));
			} else {
			    oAtts.addElement(new Attribute(new AttributeType(
				    M1_OldName), aRefAttrValue));
			}
		    }
		    // Already reset
		} else { // Not ResetOnNewversion
		    // Now we make sure we do not emphasize on attributes that
		    // have
		    // to be kept
		    PLMAttribute aNext = PLMAdmin.getAttribute(iContext,
			    PLMDicoServices.PLMType2M1Type(iContext, iEnoviaType),
			    aNameStr);
		    if (!aSet.contains(aNext.getMxName())) {
			String[] aSelectNext = aNext.getSelectable();
			for (int i = 0; i < aSelectNext.length; i++) {
			    aSelect.add(aSelectNext[i]);
			}
			aList.add(aNext);
		    }
		}
	    }
	    int aSize = aList.size();

	    // Load the current values from the DB
	    BusinessObject M1_OldObject = null;
	    Relationship M1_OldRelationship = null;
	    if (aSize > 0) {
		String[] aRefObjectIds = new String[1];
		// Anything that is not a BusinessObject is taken to be a Relationship; another ErrorObject
		// subtype would throw ClassCastException.
		if (iObject instanceof BusinessObject) {
		    M1_OldObject = (BusinessObject) iObject;
		    aRefObjectIds[0] = M1_OldObject.getObjectId(iContext);
		    BusinessObjectWithSelect aSelect$ = (BusinessObjectWithSelect) BusinessObject
			    .getSelectBusinessObjectData(iContext,
				    aRefObjectIds, aSelect).firstElement();
		    Iterator itl = aList.iterator();
		    while (itl.hasNext()) {
			PLMAttribute anAtt = (PLMAttribute) itl.next();
			String M1_OldName = anAtt.getMxName();
			oAtts.addElement(new Attribute(new AttributeType(
				M1_OldName), MatrixPLMQL.getSelectData(
				M1_OldName, aSelect$)));
		    }
		} else { // It is a Relation
		    M1_OldRelationship = (Relationship) iObject;
		    aRefObjectIds[0] = M1_OldRelationship.getName();
		    RelationshipWithSelect aSelect$ = (RelationshipWithSelect) Relationship
			    .getSelectRelationshipData(iContext, aRefObjectIds,
				    aSelect).getElement(0);
		    Iterator itl = aList.iterator();
		    while (itl.hasNext()) {
			PLMAttribute anAtt = (PLMAttribute) itl.next();
			String M1_OldName = anAtt.getMxName();
			oAtts.addElement(new Attribute(new AttributeType(
				M1_OldName), MatrixPLMQL.getSelectData(
				M1_OldName, aSelect$)));
		    }
		}
	    }
	}
    }

    protected void completeAttributeListOnInstanceWhenResetOnXXXing(
	    Context iContext, ErrorObject iObject, String iEnoviaType,
	    AttributeList oAtts, boolean isNewVersion) throws MatrixException {
	completeAttributeListOnInstanceWhenResetOnXXXing(iContext, iObject,
		iEnoviaType, oAtts, isNewVersion, null);
    }

    protected void completeAttributeListOnInstanceWhenResetOnXXXing(
	    Context iContext, ErrorObject iObject, String iEnoviaType,
	    AttributeList oAtts, boolean isNewVersion,
	    List<SimpleAttribute> lResetList) throws MatrixException {

	List aDicoAttributes = null;

	IPLMDictionaryEntityAdapter aDicoType = null;
	// So far, only dictionarized attributes can be reset on cloning

	aDicoType = IPLMDicoServices.PLMType2DicoType(iContext, iEnoviaType);
	if (null != aDicoType) {
	    aDicoAttributes = aDicoType.getAttributes(iContext, true);
	}
	// Look at the extension attributes too
	BusinessInterfaceList lbi = null;
	if (iObject instanceof BusinessObject) {
	    lbi = ((BusinessObject) iObject).getBusinessInterfaces(iContext);
	} else {
	    if (iObject instanceof Relationship) {
		lbi = getBusinessInterfaces(iContext, (Relationship) iObject);
	    }
	}

	if (null != lbi) {
	    for (Iterator iLBI = lbi.iterator(); iLBI.hasNext();) {
		BusinessInterface abi = (BusinessInterface) iLBI.next();
		IVPLMCoreDictionaryExtensionType anExtension$ = PLMDicoServices
			.PLMType2dicoExtensionType(iContext, abi.getName());
		if (null != anExtension$) {
		    if (aDicoAttributes == null) {
			aDicoAttributes = new ArrayList();
		    }
		    Iterator itl = anExtension$.getAttributes(iContext, false)
			    .iterator();
		    while (itl.hasNext()) {
			IVPLMCoreDictionaryAttribute anExtAtt = (IVPLMCoreDictionaryAttribute) itl
				.next();
			aDicoAttributes.add(IPLMDicoServices
				.PLMType2DicoExtensionType(iContext,
					anExtension$.getName(iContext))
				.getAttribute(iContext,
					anExtAtt.getName(iContext)));
		    }
		}
	    }
	}

	Iterator M1_OldDicoTypesIT = (null != aDicoAttributes) ? aDicoAttributes
		.iterator() : null;
	if (null != M1_OldDicoTypesIT) {
	    // Look for the already set attribute values
	    Iterator iAtts = oAtts.iterator();
	    Set aSet = new HashSet();
	    // Put existing attributes in the input list
	    while (iAtts.hasNext()) {
		Attribute anAtt = (Attribute) iAtts.next();
		AttributeType anAttT = anAtt.getAttributeType();
		if (null != anAttT) {
		    aSet.add(anAttT.getName());
		    String aAttNameStr = anAttT.getName();
		    // The result of this lookup is discarded; the call throws if aDicoType is null.
		    aDicoType.getAttribute(iContext, aAttNameStr.substring(
			    aAttNameStr.lastIndexOf("/") + 1,
			    aAttNameStr.length()));
		}
	    }
	    Map aMap = new HashMap();
	    StringList aSelect = new StringList();
	    String anEnoviaType = iEnoviaType;
	    while (M1_OldDicoTypesIT.hasNext()) {
		IPLMDictionaryAttributeAdapter aNext = (IPLMDictionaryAttributeAdapter) M1_OldDicoTypesIT
			.next();
		String aNameStr = aNext.getName(iContext);
		// Gets the M1 projection
		String anEnoviaRefAtt = null;
		MappingManager mappingMngr = Initializer.getMappingManager();
		boolean M1_OldAtt = aNext.isBasicAttribute();
		// For non-unicorn types, mapping to a basic attribute, system attributes and isbestsofar
		// are treated as basic and never reset.
		if (!aDicoType.isUnicorn() && !M1_OldAtt) {
		    IVPLMCoreDictionaryType M1_OldDicoType = null;
		    IVPLMCoreDictionaryAttribute M1_OldDicoAttribute = null;
		    Mapping_VPLM_ENTITY aTypeMapping = null;
		    // Propagation aux extensions
		    if (aNext.isExtensionAttribute()) {
			IVPLMCoreDictionaryExtensionType aDicoExtension = aNext
				.getDicoExtensionType();
			aTypeMapping = (Mapping_VPLM_ENTITY) mappingMngr
				.getEntityMapping(iContext, aDicoExtension);
			M1_OldDicoAttribute = aDicoExtension.getAttribute(
				iContext, aNameStr);
			anEnoviaRefAtt = IPLMDicoServices.PLMExt2M1Itf(
				iContext, aDicoExtension.getName(iContext));
		    } else {
			M1_OldDicoType = PLMDicoServices.PLMType2dicoType(
				iContext, iEnoviaType);
			aTypeMapping = (Mapping_VPLM_ENTITY) mappingMngr
				.getEntityMapping(iContext, M1_OldDicoType);
			M1_OldDicoAttribute = M1_OldDicoType.getAttribute(
				iContext, aNameStr);
			anEnoviaRefAtt = PLMDicoServices.PLMType2M1Type(
				iContext, iEnoviaType);
		    }
		    if (M1_OldDicoAttribute != null) {
			Mapping_VPLM_ATTRIBUTE M1_OldAttributeMapping = (Mapping_VPLM_ATTRIBUTE) aTypeMapping
				.getAttributeMapping(iContext,
					M1_OldDicoAttribute);
			// Basic, system and isbestsofar attributes are not
			// reset
			if (M1_OldAttributeMapping instanceof Mapping_VPLM_SIMPLE_BASIC) {
			    M1_OldAtt = true;
			} else if (M1_OldDicoAttribute.isSystemAttribute(iContext)) {
			    M1_OldAtt = true;
			} else if ("isbestsofar".equalsIgnoreCase(aNameStr)) {
			    M1_OldAtt = true;
			}
		    } else {
			_logger.trace(
				"oldDicoAttribute == null for {}",
				aNameStr);
		    }

		}

		// V_isLastVersion is always skipped because processClonedObject sets it itself.
		if (M1_OldAtt
			|| "V_isLastVersion".equalsIgnoreCase(aNameStr)) {
		    continue;
		}
		_logger.trace(
			"Attribute {} ==> ResetOnNewVersion = {}", new Object[] {
				aNameStr,
				Boolean.toString(aNext.isResetOnNewVersion(iContext)) });
		boolean handleBothAtt = false;
		if (isNewVersion) {
		    if (aNext.isResetOnNewVersion(iContext)) {
			handleBothAtt = true;
		    }
		} else {
		    if (aNext.isResetOnCloning(iContext)) {
			handleBothAtt = true;
		    }
		}
		if (handleBothAtt) {
		    String aRefAttrValue = null;
		    if (!aNext.isEnumType(iContext)) {
			aRefAttrValue = aNext.getDefaultValue(iContext);
		    } else {
			aRefAttrValue = aNext.getIntDefaultValue(iContext);
		    }
		    // Multi-valued attributes are reset to an empty list even when there is no default
		    // value.
		    if (null != aRefAttrValue
			    || aNext.isMultiValuated(iContext)) {
			String M1_OldName = null;
			if (aDicoType.isUnicorn()) {
			    M1_OldName = aNameStr;
			} else {
			    PLMAttribute anAtt = PLMAdmin.getAttribute(
				    iContext, anEnoviaRefAtt, aNameStr);
			    M1_OldName = anAtt.getMxName();
			}
			// Only if this attribute is not already passed in
			if (!aSet.contains(M1_OldName)) {
			    if (aNext.isMultiValuated(iContext)) {
				oAtts.addElement(new Attribute(
					new AttributeType(M1_OldName),
					new StringList()));
			    } else {
				// For date
				if (!"".equals(aRefAttrValue)
					&& 9 == aNext.getAttributeType(iContext)) {
				    Date aRefDefaultValue = new Date(
					    1000L * Long
						    .parseLong(aRefAttrValue));
				    if (null == DEFAULT_DATE_FORMAT) {
					DEFAULT_DATE_FORMAT = MatrixPLMQL
						.GetDefaultDateFormat(iContext);
				    }
				    oAtts.addElement(new Attribute(
					    new AttributeType(M1_OldName),
					    DEFAULT_DATE_FORMAT
						    .format(aRefDefaultValue)));
				} else {
				    oAtts.addElement(new Attribute(
					    new AttributeType(M1_OldName),
					    aRefAttrValue));
				}
				if (lResetList != null) {
				    SimpleAttribute sa = new SimpleAttribute();
				    sa.setName(aNameStr);
				    sa.setDefaultValue(aRefAttrValue);
				    sa.setExtension("");
				    sa.setTypeName("");
				    if (!lResetList.contains(sa)) {
					lResetList.add(sa);
				    }
				}
			    }
			} // Already reset
		    }
		} else { // Not ResetOnNewversion
		    // Now we make sure we do not emphasize on attributes that
		    // have
		    // to be kept
		    PLMAttribute anAtt = null;
		    String M1_OldName = null;
		    String[] aSelectNext = null;

		    if (aDicoType.isUnicorn()) {
			M1_OldName = aNameStr;
			aSelectNext = aNext.getM1Selectables(iContext);
		    } else {

			anAtt = PLMAdmin.getAttribute(iContext,
				anEnoviaRefAtt, aNameStr);
			M1_OldName = anAtt.getMxName();
			aSelectNext = anAtt.getSelectable();
		    }

		    if (!aSet.contains(M1_OldName)) {
			for (int i = 0; i < aSelectNext.length; i++) {

			    aSelect.add(aSelectNext[i]);
			}
			aMap.put(aNext, anAtt);
		    }
		}
	    }
	    int aSize = aMap.size();

	    // Load the current values from the DB
	    BusinessObject M1_OldObject = null;
	    Relationship M1_OldRelationship = null;
	    if (aSize > 0) {
		String[] aRefObjectIds = new String[1];
		if (iObject instanceof BusinessObject) {

		    M1_OldObject = (BusinessObject) iObject;
		    aRefObjectIds[0] = M1_OldObject.getObjectId(iContext);
		    BusinessObjectWithSelect aSelect$ = (BusinessObjectWithSelect) BusinessObject
			    .getSelectBusinessObjectData(iContext,
				    aRefObjectIds, aSelect).firstElement();

		    for (Iterator it1 = aMap.entrySet().iterator(); it1
			    .hasNext();) {
			Map.Entry pairs = (Map.Entry) it1.next();
			IPLMDictionaryAttributeAdapter aNext = (IPLMDictionaryAttributeAdapter) pairs
				.getKey();
			String M1_OldName = null;
			PLMAttribute anAtt = (PLMAttribute) pairs.getValue();
			String anSelectStr = null;

			if (aDicoType.isUnicorn()) {
			    anSelectStr = aNext.getM1Selectables(iContext)[0];
			    M1_OldName = aNext.getName(iContext);
			} else {

			    anSelectStr = anAtt.getSelectable()[0];
			    M1_OldName = anAtt.getMxName();
			}
			// handles multi-valuated attributes
			if (aNext.isMultiValuated(iContext)) {
			    // The second selectable of a multi-valued attribute is taken as its value count
			    // (a unicorn attribute has only one); "0" gives an empty list instead of reading the values.
			    if (!aDicoType.isUnicorn() && "0".equals(MatrixPLMQL.getSelectData(
				    anAtt.getSelectable()[1], aSelect$))) {
				oAtts.addElement(new Attribute(
					new AttributeType(M1_OldName),
					new StringList()));
			    } else {
				oAtts.addElement(new Attribute(
					new AttributeType(M1_OldName),
					MatrixPLMQL.getSelectDataList(
						anSelectStr, aSelect$)));
			    }
			} else {
			    oAtts.addElement(new Attribute(new AttributeType(
				    M1_OldName), MatrixPLMQL.getSelectData(
				    anSelectStr, aSelect$)));
			}
		    }
		} else { // It is a Relation
		    M1_OldRelationship = (Relationship) iObject;
		    aRefObjectIds[0] = M1_OldRelationship.getName();
		    RelationshipWithSelect aSelect$ = (RelationshipWithSelect) Relationship
			    .getSelectRelationshipData(iContext, aRefObjectIds,
				    aSelect).elementAt(0);

		    for (Iterator it1 = aMap.entrySet().iterator(); it1
			    .hasNext();) {
			Map.Entry pairs = (Map.Entry) it1.next();
			IPLMDictionaryAttributeAdapter aNext = (IPLMDictionaryAttributeAdapter) pairs
				.getKey();
			PLMAttribute anAtt = (PLMAttribute) pairs.getValue();
			String anSelectStr = null;
			String M1_OldName = null;

			if (aDicoType.isUnicorn()) {
			    anSelectStr = aNext.getM1Selectables(iContext)[0];
			    M1_OldName = aNext.getName(iContext);
			} else {
			    anSelectStr = anAtt.getSelectable()[0];
			    M1_OldName = anAtt.getMxName();
			}
			// handles multi-valuated attributes
			if (aNext.isMultiValuated(iContext)) {
			    if (!aDicoType.isUnicorn() && "0".equals(MatrixPLMQL.getSelectData(
				    anAtt.getSelectable()[1], aSelect$))) {
				oAtts.addElement(new Attribute(
					new AttributeType(M1_OldName),
					new StringList()));
			    } else {
				oAtts.addElement(new Attribute(
					new AttributeType(M1_OldName),
					MatrixPLMQL.getSelectDataList(
						anSelectStr, aSelect$)));
			    }

			} else {
			    oAtts.addElement(new Attribute(new AttributeType(
				    M1_OldName), MatrixPLMQL.getSelectData(
				    anSelectStr, aSelect$)));
			}
		    }
		}
	    }
	}

    }

    public ErrorManager getErrorManager() {
	return _ErrorManager;
    }

    public PLMDataSetSaveWriter getWriter() {
	return writer;
    }

    private BusinessInterfaceList getBusinessInterfaces(Context iContext,
	    Relationship iRelationship) throws MatrixException {
	BusinessInterfaceList aList$ = new BusinessInterfaceList();
	// use MQL to retrieve the interfaces of the connection
	String aCmd = "print connection $1 select interface dump";
	String[] anArgs = { iRelationship.getName() };
	MQLCommand aMQLCommand = new MQLCommand();
	// A false return from the MQL command becomes a MatrixException carrying the MQL error text.
	if (!aMQLCommand.executeCommand(iContext, aCmd, anArgs)) {
	    throw new MatrixException("Getting connection interfaces failed: "
		    + aMQLCommand.getError());
	}
	String aResult = aMQLCommand.getResult().trim();
	// The dump is comma-separated; empty names, as from an empty result, are skipped so a
	// connection with no interfaces gives an empty list.
	for (String aName : aResult.split(",")) {
	    if (aName.length() > 0) {
		aList$.addElement(new BusinessInterface(aName, iContext
			.getVault()));
	    }
	}
	return aList$;
    }

}
