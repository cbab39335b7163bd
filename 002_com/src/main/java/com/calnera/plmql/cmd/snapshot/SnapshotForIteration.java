/*
 * Makes snapshots of iterable business objects by cloning them with the clone-revise engine, using
 * the base copy options switched to snapshot-of-iteration mode. For a compositional source, whose
 * iscomposee value is TRUE, the clone input is built on its composer instead, in partial
 * composition mode with the source PID as the chosen composee. After cloning, every clone that
 * carries the snapshot interface gets the latest iteration date found among those clones. The
 * batch method maps each object to a PLMID and snapshots only the types the dictionary marks
 * iterable. Enabled reports whether iteration is switched on.
 */
package com.calnera.plmql.cmd.snapshot;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseOptions;
import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.CloningServices.VPLMOptionsForPLMCopy;
import com.calnera.vplm.clonerevise.VPLMCloneReviseBoInput;
import com.calnera.vplm.clonerevise.VPLMCloneReviseEngine;
import com.calnera.vplm.iteration.ParamStorageAccessor;
import com.calnera.vplm.restrictedservices.PLMCoreServices;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The snapshot implementation for iterations
 */
public class SnapshotForIteration extends Snapshot {

	private static final XLogger LOGGER = XLoggerFactory.getXLogger(SnapshotForIteration.class);
	
	public static final String _INTERFACE_NAME_ = "ItfSnapshotOfIteration";
	/**
	 * Selecting this expression gives a value that Boolean.parseBoolean turns into whether an
	 * object carries the interface.
	 */
	public static final String _INTERFACE_SELECTABLE_ = "interface[" + _INTERFACE_NAME_ + "]";
	public static final String _ITF_ORIGIN_PHYID_ = _INTERFACE_NAME_ + ".V_originalPhysicalid"; //$NON-NLS-1$
	public static final String _ITF_ORIGIN_LOGID_ = _INTERFACE_NAME_ + ".V_originalLogicalid"; //$NON-NLS-1$
	public static final String _ITF_ORIGIN_MAJID_ = _INTERFACE_NAME_ + ".V_originalMajorid"; //$NON-NLS-1$
	public static final String _ITF_ORIGIN_TYPE_ = _INTERFACE_NAME_ + ".V_originalType"; //$NON-NLS-1$
	public static final String _ITF_ORIGIN_NAME_ = _INTERFACE_NAME_ + ".V_originalName"; //$NON-NLS-1$
	/**
	 * The origin date is selected through _ATTRIBUTE_ITF_ORIGIN_DATE_ and written back through
	 * this bare name in resetIterationObjetsDate.
	 */
	public static final String _ITF_ORIGIN_DATE_ = _INTERFACE_NAME_ + ".V_originalIterationDate"; 
	public static final String _ITF_ORIGIN_REASON_ = _INTERFACE_NAME_ + ".V_iterationReason"; 
	public static final String _ATTRIBUTE_ITF_ORIGIN_DATE_ = "attribute" + "[" + _ITF_ORIGIN_DATE_ + "]";
	public static final String _ATTRIBUTE_ITF_ORIGIN_PHYID_ = "attribute" + "[" + _ITF_ORIGIN_PHYID_ + "]";
	public static final String _ATTRIBUTE_ITF_ORIGIN_NAME_ = "attribute" + "[" + _ITF_ORIGIN_NAME_ + "]";
	/**
	 * Selected on the source together with the policy and orders, and compared with TRUE ignoring
	 * case to choose the compositional branch.
	 */
	public static final String _ATTRIBUTE_IS_COMPOSEE_ = "iscomposee"; 
	/**
	 * A list value read by position alongside the composee owner list, to pick the owner whose
	 * relationship is compositional.
	 */
	private static final String _ATTRIBUTE_COMPOSITIONAL_REL_ = "to.type.compositional";
	/**
	 * Selected on the composer; its values become the relationship-type set for partial
	 * composition mode.
	 */
	private static final String _ATTRIBUTE_TO_REL_TYPE_ = "from.to.type";
	
	
	/**
	 * The constructor
	 * 
	 * @param context          the current context
	 * @param writer           the PLMDataSetWriter required for the CDM generation
	 * @param errorManager     the @link ErrorManager that will show the errors that
	 *                         may occurred
	 * @param log              the @link ChangeLogServices that can handle logging
	 * @param ceStamp          the timestamp used by this transaction
	 * @param workspaceMapping the workspace mapping services
	 */
	public SnapshotForIteration(Context context, PLMDataSetSaveWriter writer, ErrorManager errorManager,
			ChangeLogServices log,	CEStamp ceStamp, WorkspaceMappingServices workspaceMapping) {
		
		// The base constructor first builds both option sets, and only then are they switched to
		// snapshot-of-iteration mode for this instance.
		super(context, writer, errorManager, log, ceStamp, workspaceMapping);

		// We use specific option for this implementation of the snapshot
		_PLMCopyOptions.setSnapshotOfIteration();
		_PLMCopyOptionsForComposees.setSnapshotOfIteration();
	}

	/**
	 * Create a snapshot of the business object passed in parameter, without change
	 * the other field (state, ...)
	 * 
	 * @param boToSnapshot	the object
	 * @param extISource	the PLMID of the source object
	 * @return the created snapshot, or null if not created
	 * @throws MatrixException
	 */
	public PLMID createSnapshot(BusinessObject boToSnapshot, PLMID extISource)
			throws MatrixException, IOException {
		LOGGER.debug("iteration : source BO = {}", boToSnapshot.toString());
		LOGGER.debug("iteration : source PLMID = {}", extISource.toString());
		boToSnapshot.open(_context);
		String newName = UUID.getNewUUIDHEXString();
		String newVault = null;
		String type = boToSnapshot.getTypeName();

		newVault = ChooserServices.getVaultForArchiving(_context, type);

		// Get policy and revision indexes
		StringList selectables = new StringList();
		selectables.add(I3DXSelectable.POLICY.getSelectable());
		selectables.add(I3DXSelectable.MINOR_ORDER.getSelectable());
		selectables.add(I3DXSelectable.MAJOR_ORDER.getSelectable());
		// Adding iscomposee to the same selection lets one result serve both the revision indexes
		// and the branch test below.
		selectables.add(_ATTRIBUTE_IS_COMPOSEE_);

		BusinessObjectWithSelect boWithSelect = boToSnapshot
				.select(_context, selectables, false);

		String currentPolicy = boWithSelect.getSelectData(I3DXSelectable.POLICY.getSelectable());
		int currentVerID = Integer.parseInt(boWithSelect.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable()));
		int currentRevID = Integer.parseInt(boWithSelect.getSelectData(I3DXSelectable.MAJOR_ORDER.getSelectable()));

		String revolverIndexName = PLMAdmin.getRevisionString(_context, currentPolicy, currentRevID, currentVerID);

		//
		// Get the list of attributes not to set that way because of the resetonclone
		// property
		//
		AttributeList resetOnCloneAttributeList = getResetOnCloningAttributes(boToSnapshot);

		final VPLMCloneReviseBoInput cloneReviseBoInput;
		VPLMOptionsForPLMCopy options;
		//
		// Test whether the BO is compositional
		//
		boolean isCompositional = "TRUE".equalsIgnoreCase(boWithSelect.getSelectData(_ATTRIBUTE_IS_COMPOSEE_));
		LOGGER.debug("iteration : compositional case = {}", isCompositional);

		if (isCompositional){

			selectables.clear();
			selectables.add(_ATTRIBUTE_COMPOSITIONAL_REL_);
			selectables.add(I3DXSelectable.COMPOSEE_OWNER.getSelectable());

			boWithSelect = boWithSelect.select(_context, selectables, false);
			StringList compositereltypelist = boWithSelect.getSelectDataList(I3DXSelectable.COMPOSEE_OWNER.getSelectable());
			StringList compositrelchecklist = boWithSelect.getSelectDataList(_ATTRIBUTE_COMPOSITIONAL_REL_);

			String parentPid = null;
			// Keeps the last owner whose flag at the same index is TRUE. Example: owners [A, B]
			// with flags [FALSE, TRUE] give B. If no flag matches, parentPid stays null and that
			// null is what gets looked up.
			for(int i =0 ; i < compositereltypelist.size() ; i++)
				if("TRUE".equalsIgnoreCase((String)compositrelchecklist.get(i)))
					parentPid = (String)compositereltypelist.get(i);

			LOGGER.debug("iteration : composer PID = {}", parentPid);
			StringList objectPidList = new StringList();
			objectPidList.add(parentPid);
			StringList selectDataList = new StringList();
			selectDataList.addElement(I3DXSelectable.PID.getSelectable());
			selectDataList.addElement(I3DXSelectable.TYPE.getSelectable());
			selectDataList.addElement(_ATTRIBUTE_TO_REL_TYPE_);
			// Only the one parentPid is requested, so get(0) reads the composer's PID, type and
			// relationship types.
			BusinessObjectWithSelectList composerList = BusinessObject.getSelectBusinessObjectData(_context, objectPidList, selectDataList, false);
			BusinessObjectWithSelect composer = (BusinessObjectWithSelect)composerList.get(0);
			StringList compwithcompmodename = composer.getSelectDataList(_ATTRIBUTE_TO_REL_TYPE_);

			// This input targets the composer rather than the source, named from its PID and a
			// fresh UUID, e.g. ComposerForIteration_from<pid>_<uuid>.
			cloneReviseBoInput = VPLMCloneReviseBoInput
					.of(parentPid, composer.getSelectData(I3DXSelectable.TYPE.getSelectable()), composer)
					.name(String.format("ComposerForIteration_from%s_%s", parentPid, UUID.getNewUUIDString()));

			// Partial composition is limited to the composer's relationship types, with the source
			// PID as the single chosen composee; the composee iteration is also set to that PID.
			_PLMCopyOptionsForComposees.setCompMode(I3DXCloneReviseOptions.COMPMODE.PARTIAL_BO_TYPE,
					new HashSet<String>(compwithcompmodename), Collections.singleton(extISource.getPid()));
			_PLMCopyOptionsForComposees.setComposeeIteration(extISource.getPid());

			// The chosen option set is used by the input, the perimeter and the engine below
			// alike.
			options = _PLMCopyOptionsForComposees;
		}else {
			cloneReviseBoInput = VPLMCloneReviseBoInput
					.of(extISource.getPid(), type, boToSnapshot)
					.name(newName);
			options = _PLMCopyOptions;
		}

		// These settings are applied after the branch to whichever input was built, so a composer
		// input also gets the source's revision, reset-on-clone attributes and archiving vault.
		cloneReviseBoInput.revision(revolverIndexName, currentRevID, currentVerID);
		cloneReviseBoInput.attributes(resetOnCloneAttributeList);
		cloneReviseBoInput.vault(newVault);
		cloneReviseBoInput.options(options);
		
		LOGGER.debug("iteration : input = {}", cloneReviseBoInput.toString());

		PLMSecurityManager psm = null;
		try {
			psm = new PLMSecurityManager(_context);
			psm.pushUserAgentContext();
			VPLMCloningPerimeter cloningPrim;
			cloningPrim = new VPLMCloningPerimeter(_context, _log, _mapping, options, 1);

			VPLMCloneReviseEngine cloneEngine = new VPLMCloneReviseEngine(options, null, null, _ErrorManager);
			List cloneReviseBoInputAL = new ArrayList();
			cloneReviseBoInputAL.add(cloneReviseBoInput);
			// Unlike the correction snapshot, this calls the checked variant of the engine
			// operation.
			cloneEngine.executeCheckedCloneReviseOperations(_context, cloneReviseBoInputAL, cloningPrim);

			// The perimeter's clone list is untyped, so only its BusinessObject entries are passed
			// on for the date alignment.
			final List clones = cloningPrim.getClones();
			final List<BusinessObject> cloneBOList = new ArrayList<BusinessObject>();
	
			for (final Object obj : clones) {
				if (obj instanceof BusinessObject)
					cloneBOList.add((BusinessObject) obj);
			}
			// Dates are aligned inside the pushed user agent context, before the clone is located.
			resetIterationObjetsDate(_context, cloneBOList);

			//
			// Locate the clone
			//
			PLMID clonePLMID = cloningPrim.LocatePLMIDClone(extISource);
			LOGGER.debug("iteration : target PLMID = {}", clonePLMID);
			
			return clonePLMID;

		} finally {
			if (psm != null)
				psm.popUserAgentContext();
		}

	}

	/**
	 * Returns true when every iterable object got a snapshot, and also when the list is empty or
	 * nothing in it is iterable. The loop stops at the first null snapshot and leaves the
	 * remaining objects unprocessed. Any exception, including a MatrixException, is logged and
	 * thrown again wrapped in a new MatrixException.
	 */
	public boolean createSnapshot(BusinessObjectWithSelectList boList) throws MatrixException {
		boolean result = true;

		try {

			Iterator<BusinessObjectWithSelect> boListIterator = boList.iterator();
			for (BusinessObjectWithSelect boWithSelected = null; boListIterator.hasNext()
					&& result;) {

				boWithSelected = boListIterator.next();
				List<String> itemList = new ArrayList<String>(1);
				itemList.add(boWithSelected.getObjectId());
				// One id is converted per call, and get(0) reads its PLMID.
				List<PLMID> objectsList = PLMCoreServices.M1ID2PLMID(_context, itemList);
				PLMID aPLMID = objectsList.get(0);

				// When the type has no dictionary entry or is not iterable, the object is skipped
				// and result stays unchanged.
				IPLMDictionaryEntityAdapter dicoTypeAdapter = IPLMDicoServices.PLMType2DicoType(_context, aPLMID.getTypeName());

				// Check that it is an iterable type
				if (dicoTypeAdapter != null && dicoTypeAdapter.isIterable(_context)) {
					PLMID targetSnapshot = createSnapshot(boWithSelected, aPLMID);
					result = targetSnapshot != null;
				}
			}

		} catch (Exception e) {
			LOGGER.catching(e);
			throw new MatrixException(e);
		}

		return result;
	}

	/**
	 * Finds the latest origin date among the clones that carry the interface and writes that one
	 * string back to each of them. Example: clones dated D1 and D2, with D2 later, both end up
	 * with D2. A null list does nothing.
	 */
	private void resetIterationObjetsDate(Context context, List<BusinessObject> createdBoList)
			throws MatrixException {
		
		if (createdBoList != null) {
			String targetItrDateStr = null;
			Date targetDate = null;
			
			final SimpleDateFormat dateFormat = MatrixPLMQL.GetDefaultDateFormat(context);
			// The ids are gathered into an array so that one bulk select returns the interface
			// flag and date for every clone.
			String[] oidsArray = new String[createdBoList.size()];
			int index = 0;
			for (BusinessObject obj : createdBoList) {
				oidsArray[index] = obj.getObjectId(context);
				index++;
			}
			
			final StringList selectables = new StringList();
			selectables.add(_INTERFACE_SELECTABLE_);
			selectables.add(_ATTRIBUTE_ITF_ORIGIN_DATE_);
			
			final BusinessObjectWithSelectList bows = BusinessObject.getSelectBusinessObjectData(context, oidsArray, selectables);
			for (BusinessObjectWithSelect bow : bows) {
				String dateVal = bow.getSelectData(_ATTRIBUTE_ITF_ORIGIN_DATE_);
				boolean hasInterface = Boolean.parseBoolean(bow.getSelectData(_INTERFACE_SELECTABLE_));
				if (hasInterface) {
					try {
						// Dates are parsed with the context's default format; a value that fails
						// to parse is logged and left out of the comparison.
						Date startDate = dateFormat.parse(dateVal);
						// keep the latest iteration date found so far
						if (targetDate == null || targetDate.before(startDate)) {
							targetDate = startDate;
							targetItrDateStr = dateVal;
						}
					} catch (ParseException e) {
						LOGGER.catching(e);
					}
				} else {
					LOGGER.info("The object {} does not contain the attribute {}, thus it is ignored", bow, _ATTRIBUTE_ITF_ORIGIN_DATE_);
				}
			}
			
			// Updating all the objects 
			final AttributeList attributes = new AttributeList();
			// If no clone had a date that parses, targetItrDateStr stays null and null is the
			// value written to each clone that carries the interface.
			attributes.add(new Attribute(new AttributeType(_ITF_ORIGIN_DATE_), targetItrDateStr));
			
			for (BusinessObjectWithSelect bow : bows) {
				boolean hasInterface = Boolean.parseBoolean(bow.getSelectData(_INTERFACE_SELECTABLE_));
				if (hasInterface) {
					// Clones without the interface are left untouched, and each updated clone gets
					// its own update call.
					bow.setAttributeValues(context, attributes);
					bow.update(context);
				}
			}
		}
	}

	/**
	 * Checks if iteration is enabled
	 * 
	 * @param context The current context for this transaction
	 * @return A Boolean
	 */
	public static boolean Enabled(Context context) {
		// Each call builds an accessor on the given context and returns its iteration flag.
		ParamStorageAccessor ecmParam = new ParamStorageAccessor(context);
		return ecmParam.isIterationEnabled();
	}

	
}
