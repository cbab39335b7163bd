package com.calnera.vplm.delete;

import com.lanvebex.i3dx.core.delete.I3DXDeleteInputHolder;
import com.lanvebex.i3dx.core.delete.I3DXDeleteInputInternal;
import com.lanvebex.i3dx.core.model.I3DXDeleteInput;
import com.lanvebex.i3dx.core.model.I3DXDeleteOptions;
import com.lanvebex.i3dx.core.model.I3DXDeleteOutputs;
import com.lanvebex.i3dx.core.util.I3DXActiveFeatures;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseUtil;
import com.lanvebex.i3dx.core.util.I3DXPartition;
import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.ErrorParamTag;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.RelationshipEditabilityServices;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.workspace.WSP_Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Runs a delete request in two phases: it validates every input and stops at the first refusal,
 * then removes every relationship and business object that was registered in a single batch call.
 * Instances keep per-call state, such as the input holder and options, so an instance should serve
 * one operation at a time.
 */
public final class VPLMDeleteEngine {
  private static final XLogger                              LOGGER              = XLoggerFactory
      .getXLogger(VPLMDeleteEngine.class);

  /**
   * This holder collects every input registered across calls, including the aggregated
   * representations added during expansion. Later phases read their relationship and business
   * object maps from here.
   */
  private I3DXDeleteInputHolder        inputHolder          = new I3DXDeleteInputHolder();

  /**
   * This is the chunk size used to split the values in fetchBosByKey. Each chunk of up to 60
   * values becomes one matchlist clause in the where expression, so 130 values produce three
   * clauses of 60, 60 and 10.
   */
  private static final int             NB_OBJECTS_IN_CHUNK  = 60;
  private static final String          EMPTY_STRING         = "";
  /**
   * A reserved-by value equal to this marker means the object's data could not be read with the
   * current rights. Such an input is refused as a not-retrieved component.
   */
  private static final String          ATT_DENIED           = "#DENIED!";
  private static final String          _DELETE_REFERENCE_   = "DeleteReference";

  /**
   * An empty id means the delete is not in a designer workspace, and the workspace-specific
   * logging, unreserving and checks are skipped. The workspace check in the check methods compares
   * each object's workspace to this value, so objects outside any workspace only pass when it is
   * empty.
   */
  private String           _WORKSPACEID         = EMPTY_STRING;   // Current workspace
  private WorkspaceMappingServices _WorkspaceMapping;
  private ChangeLogServices        _Changelog;
  /**
   * The workspace reservation checks run only when this flag is set and the workspace id is not
   * empty.
   */
  boolean                          _ForceDWSChecks      = false;

  private I3DXDeleteOptions options = null;


  private VPLMDeleteEngine() {
    // prevents instantiation without a workspace id
  }

  public VPLMDeleteEngine(String workspaceId) {
    _WORKSPACEID = workspaceId;
  }

  /**
   * This entry point runs the delete and then writes one delete record per deleted id to the data
   * set. It also logs change history and workspace delete operations. If the delete fails, it
   * writes a record for the failing input and posts a fatal error through the error manager. The
   * workspace mapping must be non-null whenever the workspace id is non-empty, because it is
   * dereferenced without a null check.
   */
  public void executeDeleteOperations(Context ctx, PLMDataSetSaveWriter dsWriter, ErrorManager mgr,
      ChangeLogServices changelog, WorkspaceMappingServices workspace, Collection<I3DXDeleteInput> items,
      boolean forceDwsChecks)
      throws MatrixException, IOException {
    _WorkspaceMapping = workspace;
    _Changelog = changelog;
    _ForceDWSChecks = forceDwsChecks;

    // Default options are passed here, so force-last-version deletion is whatever the default of
    // I3DXDeleteOptions gives.
    I3DXDeleteOutputs outputs = this.executeDeleteOperations(ctx, items,new I3DXDeleteOptions());

    LOGGER.debug("List of objects to delete {}", outputs);

    if (outputs.isSuccessfull()) {
      for (String id : outputs.getDeletedObjectIDs()) {
	  // A plain id has 32 characters, otherwise a 2-character prefix precedes it
	  final String newId;
	  // Ids of length 32 are used as they are. Any other length has its first two characters
	  // dropped, which matches the "R" or "B" prefix added in executeBatchDelete plus one more
	  // character. That prefix shape comes from the value BusinessObject.remove returns.
	  if(id.length()==32)  newId = id;
	  else                 newId = id.substring(2);
	  
	  LOGGER.debug("-- treating object {}",newId);
	  // The lookup can return null for an id that was never registered. In that case no data-set
	  // record or change log entry is written, and only the workspace delete log below can happen,
	  // using a placeholder PLMID built from the id.
	  I3DXDeleteInputInternal in = inputHolder.getInputById(newId);

	  PLMID plmid = null;
	  if(in!=null) {
	    // closeRecord runs in finally, so a record opened by openDeleteRecord is closed even when
	    // writing its attributes throws.
	    try {
	      openDeleteRecord(ctx, dsWriter, in);
	    } finally {
	      dsWriter.closeRecord();
	    }

	    //Get Type
	    String type = (in.isRel()) ? in.getSourceAsRel().getSelectData(I3DXSelectable.TYPE.getSelectable())
		: in.getSourceAsBo().getSelectData(I3DXSelectable.TYPE.getSelectable());
	    String physicalId = (in.isRel()) ? in.getSourceAsRel().getSelectData(I3DXSelectable.PID.getSelectable())
		: in.getSourceAsBo().getSelectData(I3DXSelectable.PID.getSelectable());
	    String logicalId = (in.isRel()) ? in.getSourceAsRel().getSelectData(I3DXSelectable.LID.getSelectable())
		: in.getSourceAsBo().getSelectData(I3DXSelectable.LID.getSelectable());
	    String majorId = (in.isRel()) ? in.getSourceAsRel().getSelectData(I3DXSelectable.MID.getSelectable())
		: in.getSourceAsBo().getSelectData(I3DXSelectable.MID.getSelectable());
	    
	    // For types that are missing from the dictionary or are unicorn types, the PLMID type is
	    // the extracted core type name. Other types are mapped through M1Type2PLMType.
	    // openDeleteRecord uses the same three-way split, so the change log entry and the data-set
	    // record agree.
	    IPLMDictionaryEntityAdapter adapter = IPLMDicoServices.M1Type2DicoType(ctx,type,in.isRel(),2);
	    if(adapter == null) {
		LOGGER.trace("Core type not found in dictionary");
		plmid = new PLMID(IPLMDicoServices.extractPLMCoreTypeName(type), physicalId, logicalId, majorId);
	    } else if(adapter.isUnicorn()) {
		LOGGER.trace("Polar bear type");
		plmid = new PLMID(IPLMDicoServices.extractPLMCoreTypeName(type), physicalId, logicalId, majorId);
	    } else {
		LOGGER.trace("IRPC type");
		String plmType = IPLMDicoServices.M1Type2PLMType(ctx,type,in.isRel(),0);
		plmid = new PLMID(plmType, physicalId, logicalId, majorId);
	    }
	    
	    if (_Changelog != null) {
		_Changelog.logDeleteHistory(plmid, null, null, "",
			new CEStamp(ctx), null, null, null);
	    }
	    
	    LOGGER.debug("-- reconstructed plmid: {}",plmid.toString());
	  } //inputs record found
	  
	  if (_WORKSPACEID != null && !_WORKSPACEID.isEmpty()) {
	      // When no input record was found, the raw id fills all three id fields under the
	      // "DWSDeleteLog" type, so the workspace still logs the delete.
	      if(plmid==null) plmid = new PLMID("DWSDeleteLog", newId, newId, newId);
	      LOGGER.debug("-- logging dws delete: {}",plmid.toString());
	      this._WorkspaceMapping.logDeleteOperation(plmid);
	  }
      }
    } else {
      try {
	// The failing input is cast to the internal type because only internal inputs carry source
	// objects. Closing the record in finally keeps the writer balanced even if posting the error
	// throws.
	openDeleteRecord(ctx, dsWriter, (I3DXDeleteInputInternal)outputs.getFailingInput());
	mgr.PostFatalError(outputs.getErrorTag(), "PLMServerActionErrors", outputs.getParameters());
      } finally {
	dsWriter.closeRecord();
      }
    }
  }


  /**
   * This method executes delete operations
   *
   * @param ctx
   *          the business context
   * @param items
   *          a collection of delete inputs
   * @param optionsDelete
   *          i3dxdeleteoptions-determines which optional steps to perform
   * @return deleteoutputs
   * @throws matrixexception
   */
  public I3DXDeleteOutputs executeDeleteOperations(Context ctx, Collection<I3DXDeleteInput> items, I3DXDeleteOptions optionsDelete)
      throws MatrixException {
    LOGGER.trace("Input size = {}",items.size());
    LOGGER.trace(items.toString());
    LOGGER.trace("Options:" + optionsDelete.toString());
    // The options are kept in a field because fetchPreviousVersions, getLastMinor and getMinor
    // read isForceLastVersionDeletion from it.
    this.options = optionsDelete;
    
    I3DXDeleteOutputs outputs = new I3DXDeleteOutputs();

    inputHolder.registerInput(items);

    List<I3DXDeleteInput> list = new ArrayList<>();
    //Add aggregated representations
    for (I3DXDeleteInput item : items) {
      String objectId = item.getPid();
      // The expansion only walks outgoing connections, one level deep, to PLMCoreRepReference
      // objects that are flagged once-instantiable.
      BusinessObject obj = new BusinessObject(objectId);

      ExpandParams params = ExpandParams.getParams();
      params.setTypePattern("PLMCoreRepReference");
      params.setObjWhere(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable() + "== 'TRUE'");
      StringList sl = getBoSelectables();
      // The selectables include the minor revisions of the major id, so that the number of minor
      // revisions of each representation is known.
      sl.add("majorid.minorrevisions");
      params.setBusSelects(sl);
      params.setRecurse((short) 1);
      params.setGetTo(false);
      params.setGetFrom(true);

      ExpansionIterator it ;
      // An input that cannot be expanded is not refused. It just contributes no aggregated
      // representations, and its own checks still run later.
      try{
	it = obj.getExpansionIterator(ctx, params);
      }catch(MatrixException me){
	// objects that cannot be expanded are skipped
	continue;
      }
      
      while (it.hasNext()) {
	RelationshipWithSelect exp_obj = it.next();
	BusinessObjectWithSelect aggregatedObject = exp_obj.getTarget();
	String aggId = aggregatedObject.getPhysicalId(ctx);
	StringList minorRevisions = aggregatedObject.getSelectDataList("majorid.minorrevisions");
	// A representation is added to the delete only when it has exactly one minor revision. If it
	// had more, deleting it would also remove data that other revisions still use.
	if(minorRevisions.size() == 1){
	  //Aggregated representation is deleted only when it is the last minor revision
	  list.add(new I3DXDeleteInputInternal(aggId, null));
	  LOGGER.debug("Aggregated rep will be deleted {}", aggId);
	}else{
	  LOGGER.debug("Aggregated rep will not be deleted {} existing minor revisions {}", aggId, minorRevisions.toString());
	}
      }
      // The iterator is closed only after a normal loop. If next() or a select throws, it stays
      // open.
      it.close();
    }
    // The new inputs are registered before preProcessInputs. Otherwise their selectables would not
    // be fetched, and they would not be checked or deleted.
    inputHolder.registerInput(list);
    items.addAll(list);

    preProcessInputs(ctx);
    fetchPreviousVersions(ctx);

    // The checks return the first refused input, and that one alone is reported. No object is
    // deleted if any check fails.
    I3DXDeleteInputInternal nonDeletableItem = checkInputs(ctx);

    if (null != nonDeletableItem) {
      LOGGER.debug("Set Error {}, {}", nonDeletableItem.getReason(), nonDeletableItem.getErrorParameters());
      outputs.setError(nonDeletableItem, nonDeletableItem.getReason(), nonDeletableItem.getErrorParameters());
    } else {
      //Unreserve items that will be deleted
      if(_WORKSPACEID != null && ! _WORKSPACEID.isEmpty()){
	try {
	    for (I3DXDeleteInput item : items) {
		String objectId = item.getPid();
		_WorkspaceMapping.unreserve(new PLMID("DWSReservationType", objectId,objectId,objectId));
	    }
	} catch (IOException e) {
	  throw new MatrixException(e);
	}
      }
      // The deleted objects are the raw strings returned by BusinessObject.remove. The caller
      // removes their prefix by length.
      outputs.setDeletedObjects(this.executeBatchDelete(ctx));
    }
    return outputs;

  }

  /**
   * This method is responsible for managing batch delete of objects and relationships
   *
   * @param ctx
   *          the business context
   * @throws matrixexception
   */
  private List<String> executeBatchDelete(Context ctx) throws MatrixException {
    
    LOGGER.debug("Entering batchdelete");

    List<String> finalList = inputHolder.getRelInputs().keySet().stream()
	.map(x -> new String("R" + x)).collect(Collectors.toList());
    
    finalList.addAll(inputHolder.getBoInputs().keySet().stream().map(x -> new String("B" + x))
	                        .collect(Collectors.toList()));
    String[] objectTab = finalList.toArray(new String[finalList.size()]);
    
    try {
	LOGGER.debug("trying to remove objects");
	String[] output = BusinessObject.remove(ctx, objectTab, false, true);
	List<String> outputList = Arrays.asList(output);
	
	LOGGER.info("ExecuteBatchDelete: Output list size: {}", outputList.size());
	LOGGER.trace("ExecuteBatchDelete: deleted objects: {}", Arrays.toString(output));
	
	return outputList;
	
    } catch (Exception ex) {
	LOGGER.error("Exception raised!!");
	LOGGER.catching(ex);
	throw ex;
    }
  }

  /**
   * this method is responsible for calling the other check methods,
   * checkRelInputs and checkBoInputs.
   *
   * @param ctx
   *          the business context.
   * @return i3dxdeleteinputinternal non-deletable input or null if all the inputs are deletable.
   * @throws mxexception
   *           if failed to fetch data
   */
  private I3DXDeleteInputInternal checkInputs(Context ctx) throws MatrixException {
    // Relationships are checked before business objects. If both kinds have a refused input, the
    // relationship's reason is reported.
    I3DXDeleteInputInternal nonDeletableInput;
    nonDeletableInput = this.checkRelInputs(ctx);
    if (null != nonDeletableInput) {
      return nonDeletableInput;
    }

    nonDeletableInput = this.checkBoInputs(ctx); 
    if (null != nonDeletableInput) {
      return nonDeletableInput;
    }

    return null;
  }

  /**
   * This method is responsable to check delete rights for relationships
   *
   * @param ctx
   *          The business context
   * @return I3DXDeleteInputInternal If its a non deletable input or null if all the inputs are
   *         deletable
   * @throws MatrixException
   *           If failed to fetch data
   */
  private I3DXDeleteInputInternal checkRelInputs(Context ctx) throws MatrixException {
    for (I3DXDeleteInputInternal internalInput : inputHolder.getNonIgnoredRelInputs().values()) {
      RelationshipWithSelect rel = internalInput.getSourceAsRel();
      if (rel != null) {
	// The returned owner is not used. The call runs only for what fetchOwner does, and it throws
	// if the owner lookup returns an empty list, since get(0) has no element to read.
	this.fetchOwner(ctx, rel);
      }

      if (!internalInput.isValid()) {
	return internalInput;
      }
      
      // A relationship that is valid but has no loaded source skips every further check and is
      // accepted.
      if(rel == null) continue;
      
      String reservedRel = rel.getSelectData(I3DXSelectable.RESERVED_BY.getSelectable());
      if (reservedRel.equals(ATT_DENIED)) {
	internalInput.setNotDeletable("PLM_NotRetrievedComponent", getErrorParameters(ctx, internalInput, false, false));
	return internalInput;
      }
      final boolean isDeletable = this.isDeletableRel(ctx, rel);
      if (!isDeletable) {
	internalInput.setNotDeletable("PLM_SecurityDenied", getErrorParameters(ctx, internalInput, false, false));
	return internalInput;
      }
      StringBuffer nameOfUserHavingLockedComponent = new StringBuffer();
      // This fills in the name of the user holding the lock. If the name is not empty and differs
      // from the context user, the relationship is refused.
      RelationshipEditabilityServices.isReserved(rel, nameOfUserHavingLockedComponent);
      String userName = nameOfUserHavingLockedComponent.toString();
      if(!userName.isEmpty() && !userName.equalsIgnoreCase(ctx.getUser())) {
	  internalInput.setNotDeletable("PLM_DeleteRef_NotDeletableBecauseOfLockedComponent", Collections.singletonList(userName));
	  return internalInput;
      }
      StringBuffer nameOfPrivilege = new StringBuffer();
      if (!RelationshipEditabilityServices.isEditableAccordingToRepoPrivilege(rel, false, nameOfPrivilege)) {
	List<Object> params = getErrorParameters(ctx, internalInput, false, false);
	params.add(0,nameOfPrivilege.toString());
	internalInput.setNotDeletable("PLM_DeleteRef_NotDeletableBecauseOfRepoPrivilege", params);
	return internalInput;
      }
      String wkcontext = rel.getSelectData(I3DXSelectable.WORKSPACE_INSTANCE.getSelectable());
      
      // A relationship is deletable only in its own workspace. An empty workspace id only matches
      // an empty workspace instance value.
      if(!wkcontext.equalsIgnoreCase(_WORKSPACEID)){
        internalInput.setNotDeletable("PLM_ObjectNotInCurrentWorkspace", new ArrayList<>());
        return internalInput;
      }
      
      if (!_WORKSPACEID.isEmpty() && _ForceDWSChecks) {
        WSP_Constants.ResEdit wksReservation = RelationshipEditabilityServices.isEditableAccordingToWSReservationRules(ctx,
          rel.getSelectData(I3DXSelectable.PID.getSelectable()), rel);
        if (wksReservation==WSP_Constants.ResEdit._NOT_RESERVED_IN_WORKSPACE_) {
          internalInput.setNotDeletable("DWS_ObjectIsNotReservedLocally", new ArrayList<>());
          return internalInput;
        }
        else if (wksReservation==WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_) {
          internalInput.setNotDeletable("DWS_ObjectIsReservedExclusivelyInChildWS", new ArrayList<>());
          return internalInput;
        }
      }
    } // for rel inputs
    return null;
  }

  /**
   * This method is responsable to check delete rights for business objects
   *
   * @param ctx
   *          The business context
   * @return I3DXDeleteInputInternal If its a non deletable input or null if all the inputs are
   *         deletable
   * @throws MatrixException
   *           If failed to fetch data
   */
  private I3DXDeleteInputInternal checkBoInputs(Context ctx) throws MatrixException {
    for (I3DXDeleteInputInternal internalInput : inputHolder.getNonIgnoredBoInputs().values()) {
      BusinessObjectWithSelect inputObj = internalInput.getSourceAsBo();
      BusinessObjectWithSelect previousVersion = internalInput.getPreviousVersionAsBo();

      boolean isDeletingConnectionOrPort = false;
      if (inputObj.getSelectData(I3DXSelectable.KIND_OF_PLM_CONNECTION.getSelectable()).equalsIgnoreCase("true")
	  || inputObj.getSelectData(I3DXSelectable.KIND_OF_PLM_PORT.getSelectable()).equalsIgnoreCase("true")) {
	isDeletingConnectionOrPort = true;
	// From here on inputObj is the owner, so the CE stamp, reservation and privilege checks below
	// read the owner's data, not the connection's or port's own data.
	inputObj = this.fetchOwner(ctx, inputObj);
	if (null == inputObj) {
	  List<Object> parameters = new ArrayList<>();
	  parameters.add(internalInput.getPid());
	  internalInput.setNotDeletable("OwnerOfComposeeNotFound", parameters);
	  return internalInput;
	}
      }
      if (!internalInput.isValid()) {
	return internalInput;
      }
      final String objCESFromInput = internalInput.getCeStamp();
      // The CE stamp check runs only when the input carries a non-empty stamp. If it does not
      // match, the input is refused as a concurrent-edit mismatch.
      final boolean productLifeCycleFastPath = (objCESFromInput != null && !objCESFromInput.isEmpty());
      if (productLifeCycleFastPath) {
	if (!BusinessObject.checkCEStamp(ctx, inputObj.getSelectData(I3DXSelectable.PID.getSelectable()), objCESFromInput)) {
	  LOGGER.trace("Input CES({}), Queried CES({})",objCESFromInput, inputObj.getSelectData(I3DXSelectable.CESTAMP.getSelectable()));
	  List<Object> params = new ArrayList<>();
	  internalInput.setNotDeletable("MistmatchedCEStamp", params);
	  return internalInput;
	}
      }
      String reservedBy = inputObj.getSelectData(I3DXSelectable.RESERVED_BY.getSelectable());
      if (reservedBy.equals(ATT_DENIED)) {
	internalInput.setNotDeletable("PLM_NotRetrievedComponent", getErrorParameters(ctx, internalInput, false, false));
	return internalInput;
      }
      // Connections and ports skip the delete access check because their owner stands in for them.
      boolean isDeletable = isDeletingConnectionOrPort || isDeletableBo(ctx, inputObj);
      if (!isDeletable) {
	internalInput.setNotDeletable("PLM_SecurityDenied", getErrorParameters(ctx, internalInput, false, false));
	return internalInput;
      }

      if (!isDeletingConnectionOrPort && inputObj.isLocked(ctx)) {
	StringBuffer nameOfUserHavingLockedComponent = new StringBuffer();
	BusinessObjectEditabilityServices.isReserved(ctx, inputObj,nameOfUserHavingLockedComponent);
	String userName = nameOfUserHavingLockedComponent.toString();
	if(!userName.equalsIgnoreCase(ctx.getUser())){
	  internalInput.setNotDeletable("PLM_DeleteRef_NotDeletableBecauseOfLockedComponent", Collections.singletonList(userName));
	  return internalInput;
	}
      }

      // A previous version that will receive the last-version flags must not be locked by another
      // user. Otherwise the flag update in setLastVersionFlags could not be applied.
      if (!isDeletingConnectionOrPort && previousVersion != null && previousVersion.isLocked(ctx)) {
	StringBuffer nameOfUserHavingLockedComponent = new StringBuffer();
	BusinessObjectEditabilityServices.isReserved(ctx, previousVersion, nameOfUserHavingLockedComponent);
	String userName = nameOfUserHavingLockedComponent.toString();
	if(!userName.equalsIgnoreCase(ctx.getUser())) {
	  List<Object> params = getErrorParameters(ctx, internalInput, false, false);
	  params.add(0, userName);
	  internalInput.setNotDeletable("PLM_DeleteRef_NotDeletableBecauseOfLockedComponent", params);
	  return internalInput;
	}
      }

      StringBuffer nameOfPrivilege = new StringBuffer();
      if (!BusinessObjectEditabilityServices.isEditableAccordingToRepoPrivilege(inputObj, false, nameOfPrivilege)) {
	List<Object> params = getErrorParameters(ctx, internalInput, false, false);
	params.add(0,nameOfPrivilege.toString());
	internalInput.setNotDeletable("PLM_DeleteRef_NotDeletableBecauseOfRepoPrivilege", params);
	return internalInput;
      }

      if (!isDeletingConnectionOrPort && previousVersion != null) {
	StringBuffer nameOfPrivilege2 = new StringBuffer();
	if (!BusinessObjectEditabilityServices.isPreviousVersionEditableAccordingToRepoPrivilege(previousVersion, false, nameOfPrivilege2)) {
	  List<Object> params = getErrorParameters(ctx, internalInput, false, false);
	  params.add(0,nameOfPrivilege2.toString());
	  internalInput.setNotDeletable("PLM_OneBeforeLastNotEditableOnThisSite", params);
	  return internalInput;
	}
      }

      String wkcontext = inputObj.getSelectData(I3DXSelectable.WORKSPACE_ENTITY.getSelectable());
      // This check is case-insensitive and is skipped for connections and ports, because inputObj
      // is their owner.
      if(!isDeletingConnectionOrPort && !wkcontext.equalsIgnoreCase(_WORKSPACEID)){
	internalInput.setNotDeletable("PLM_ObjectNotInCurrentWorkspace", new ArrayList<>());
	return internalInput;
      }

      if (!_WORKSPACEID.isEmpty() && _ForceDWSChecks) {
	WSP_Constants.ResEdit wksReservation = BusinessObjectEditabilityServices.isEditableAccordingToWSReservationRules(ctx,
	    inputObj.getSelectData(I3DXSelectable.PID.getSelectable()), inputObj);
				if(wksReservation==WSP_Constants.ResEdit._NOT_RESERVED_IN_WORKSPACE_){
					internalInput.setNotDeletable("DWS_ObjectIsNotReservedLocally", new ArrayList<>());
					return internalInput;					
				}
				else if(wksReservation==WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_){
					internalInput.setNotDeletable("DWS_ObjectIsReservedExclusivelyInChildWS", new ArrayList<>());
					return internalInput;					
				}
			}
			
			//If you delete a 'DesignerWorkspace', it must be empty
			if(inputObj.getSelectData(I3DXSelectable.KIND_OF_WORKSPACE.getSelectable()).equalsIgnoreCase("true")){
			  WorkspaceMappingServices workspaceMappingServices = new WorkspaceMappingServices(ctx);
			  PLMID plmid = new PLMID(inputObj.getSelectData(I3DXSelectable.TYPE.getSelectable()),inputObj.getSelectData(I3DXSelectable.PID.getSelectable()),inputObj.getSelectData(I3DXSelectable.LID.getSelectable()),inputObj.getSelectData(I3DXSelectable.MID.getSelectable()));
			  try{
				  // Loading the mapping table and calling cleanWhileEmpty(true) decides whether
				  // the workspace is empty. A non-empty workspace is refused. The one exception
				  // tolerated is a MatrixException whose message says the workspace has no mapping
				  // table, and in that case the delete proceeds. Any other exception is rethrown.
				  workspaceMappingServices.loadWorkspaceMappingTable(plmid, null);
				  
				  if(!workspaceMappingServices.cleanWhileEmpty(true))
				  {
					  internalInput.setNotDeletable("DWS_DeleteWorkspaceNotEmpty", new ArrayList<>());
					  return internalInput;					
				  }
			  }
			  catch(MatrixException ex){
			    LOGGER.catching(ex);
			    if(ex.getMessage()!=null && ex.getMessage().contains("The input Designer Workspace has no Mapping Table")){
			      // a workspace without mapping table may still be deleted
			      LOGGER.warn("Deleting {} whereas the Workspace has no Mapping Table.",plmid);
			    }
			    else throw ex;
			  }
			}
		}
		
		return null;

	}

	/**
	 * This method initialize business object inputs and sets their properties.
	 *
	 * @param ctx
	 *          the business context
	 * @throws matrixexception
	 */
	protected void preProcessInputs(Context ctx) throws MatrixException {
	    Map<String, I3DXDeleteInputInternal> boInputs = inputHolder.getBoInputs();
	    Map<String, I3DXDeleteInputInternal> relInputs = inputHolder.getRelInputs();
	    
	    Set<String> boInputIds = boInputs.keySet();
	    Set<String> relIds = relInputs.keySet();
	    
	    Map<String, BusinessObjectWithSelect> boMap = I3DXCloneReviseUtil.fetchBosContent(ctx, boInputIds,
		    getBoSelectables(), I3DXSelectable.PID.getSelectable());
	    Map<String, RelationshipWithSelect> relMap = I3DXCloneReviseUtil.fetchRelsContent(ctx, relIds,
		    getRelSelectables(), I3DXSelectable.PID.getSelectable());
	    
	    inputHolder.registerInputBos(boMap);
	    inputHolder.registerInputRels(relMap);
	    
	    // Only PLM references contribute family ids. Other objects get no family, and getFamily
	    // returns nothing for them.
	    List<String> vids = boMap.values().stream()
		    .filter(x -> x.getSelectData(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable()).equalsIgnoreCase("TRUE"))
		    .map(x -> x.getSelectData(I3DXSelectable.VID.getSelectable())).collect(Collectors.toList());
	    
	    List<String> types = boMap.values().stream()
		    .filter(x -> x.getSelectData(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable()).equalsIgnoreCase("TRUE"))
		    .map(x -> x.getSelectData(I3DXSelectable.TYPE.getSelectable())).distinct().collect(Collectors.toList());
	 
	    // The query is limited to vaults chosen for the reference types, which avoids searching
	    // every vault.
	    String vaultPattern= ChooserServices.getQueryVaults(ctx, types);
	    LOGGER.trace("Vault list for the query: {}", vaultPattern);
	    
	    StringList pid = new StringList();
	    // The query only needs the results to be keyed by physical id, so a single selectable is
	    // enough.
	    pid.add(I3DXSelectable.PID.getSelectable()); //Need one propertyName
	    final Map<String, BusinessObjectWithSelect> partMap = fetchBosByKey(ctx, I3DXSelectable.VID.getSelectable(), vids, pid,
		    I3DXSelectable.PID.getSelectable(), vaultPattern);
	    // The keys are the physical ids of every object sharing a VID with an input reference.
	    // Here vidsFamily holds object ids, not VIDs.
	    Set<String> vidsFamily = partMap.keySet();
	    
	    Map<String, List<BusinessObjectWithSelect>> familyMap = fetchBosListContent(ctx, vidsFamily, getBoSelectables(),
		    I3DXSelectable.VID.getSelectable());
	    
	    inputHolder.registerFamilies(familyMap);

	}

	/**
	 *
	 * @return stringlist this method returns a list of selectables
	 */
	private StringList getBoSelectables() {
		StringList busSelectables = new StringList();
		busSelectables.add(I3DXSelectable.PID.getSelectable());
		busSelectables.add(I3DXSelectable.LID.getSelectable());
		busSelectables.add(I3DXSelectable.MID.getSelectable());
		busSelectables.add(I3DXSelectable.TYPE.getSelectable());
		busSelectables.add(I3DXSelectable.CESTAMP.getSelectable());
		busSelectables.add(I3DXSelectable.MAJOR_ORDER.getSelectable());
		busSelectables.add(I3DXSelectable.MINOR_ORDER.getSelectable());
		busSelectables.add(I3DXSelectable.VID.getSelectable());
		busSelectables.add(I3DXSelectable.V_IS_LAST_VERSION.getSelectable());
		busSelectables.add(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable());
		busSelectables.add(I3DXSelectable.WORKSPACE_ENTITY.getSelectable());
		busSelectables.add(I3DXSelectable.RESERVED_BY.getSelectable());
		busSelectables.add(I3DXSelectable.REPOPRIVILEGE.getSelectable());
		busSelectables.add(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable());
		busSelectables.add(I3DXSelectable.KIND_OF_PLM_CONNECTION.getSelectable());
		busSelectables.add(I3DXSelectable.KIND_OF_PLM_PORT.getSelectable());
		busSelectables.add(I3DXSelectable.KIND_OF_WORKSPACE.getSelectable());
		busSelectables.add("from[WSLocalReserve]");
		busSelectables.add("to[WSParentReserve]");
		busSelectables.add(I3DXSelectable.BO_PLM_EXTERNALID.getSelectable());
		busSelectables.add(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable());
		return busSelectables;
		}

	/**
	 * This method returns a list of selectables for relationship inputs.
	 *
	 * @return stringlist selectable list
	 */
	private StringList getRelSelectables() {
		StringList relSelectables = new StringList();
		relSelectables.add(I3DXSelectable.PID.getSelectable());
		relSelectables.add(I3DXSelectable.LID.getSelectable());
		relSelectables.add(I3DXSelectable.MID.getSelectable());
		relSelectables.add(I3DXSelectable.TYPE.getSelectable());
		relSelectables.add(I3DXSelectable.CESTAMP.getSelectable());
		relSelectables.add(I3DXSelectable.VID.getSelectable());
		relSelectables.add(I3DXSelectable.REL_OWNER.getSelectable());
		relSelectables.add(I3DXSelectable.WORKSPACE_INSTANCE.getSelectable());
		relSelectables.add(I3DXSelectable.RESERVED_BY.getSelectable());
		relSelectables.add(I3DXSelectable.REPOPRIVILEGE.getSelectable());
		relSelectables.add(I3DXSelectable.KIND_OF_PLM_INSTANCE.getSelectable());
		relSelectables.add(I3DXSelectable.REL_PLM_EXTERNALID.getSelectable());
		return relSelectables;
		}

	/**
	 * This method fetches business objects for a key
	 *
	 * @param ctx
	 *          the business context
	 * @param key
	 *          the key for the query to search the objects
	 * @param values
	 *          a list of values which serves to query for the key specified in the `key`
	 *          parameter
	 * @param selectables
	 *          a list of selectables which business objects will have
	 * @param newKey
	 *          the key of the returned map resp
	 * @param vaultPattern
	 *          the vaults to query, or null/empty for no restriction
	 * @return a map of the objects fetched from the database
	 */
	private Map<String, BusinessObjectWithSelect> fetchBosByKey(Context ctx, final String key, List<String> values,
			StringList selectables, final String newKey, final String vaultPattern) throws MatrixException {
		if (null == values) {
			throw new MatrixException("VPLMDeleteEngine: no family content");
		}

		Map<String, BusinessObjectWithSelect> resultMap = new HashMap<>();

		if (values.isEmpty()) {
			return resultMap;
		}

		List<List<String>> values2D = I3DXPartition.ofSize(values, NB_OBJECTS_IN_CHUNK);
		String objWhere = values2D.stream().map(l -> {
			return String.join(",", l);
		}).collect(Collectors.joining("' ',' OR " + key +" matchlist '", key + " matchlist '", "' ','"));

		Query query = new Query();
		query.setWhereExpression(objWhere);

		if(vaultPattern!=null && !vaultPattern.isEmpty()) {
		  query.setVaultPattern(vaultPattern);
		}

		// The iterator closes through try-with-resources, and the query closes in finally, whether
		// or not iteration fails.
		try(QueryIterator itObjects = query.getIterator(ctx, selectables, (short)0,null,false);) {
		  while (itObjects.hasNext()) {
		    BusinessObjectWithSelect inputToProcess = itObjects.next();
		    resultMap.put(inputToProcess.getSelectData(newKey), inputToProcess);
		  }
		} finally{
		  query.close(ctx);
		}

		return resultMap;
		}

	/**
	 * This method fetches objects for a key but this method fetches a list of business objects.
	 *
	 * @param ctx
	 *          the business context
	 * @param keys
	 *          the keys of the map to search the objects
	 * @param selectables
	 *          a list of selectables which business objects will have
	 * @param newKey
	 *          the key of the returned map resp
	 * @return a map of the objects fetched from the database
	 */

	private static Map<String, List<BusinessObjectWithSelect>> fetchBosListContent(Context ctx, Collection<String> keys,
			StringList selectables, final String newKey) throws MatrixException {
		Map<String, BusinessObjectWithSelect> content = I3DXCloneReviseUtil.fetchBosContent(ctx, keys, selectables);

		Map<String, List<BusinessObjectWithSelect>> resMap = content.values().stream()
				.collect(Collectors.groupingBy(x -> x.getSelectData(newKey)));

		return resMap;
		}

	/**
	 * This method fetches previous version
	 *
	 * @param ctx
	 *          the business context
	 * @throws matrixexception
	 */
	private void fetchPreviousVersions(Context ctx) throws MatrixException {
	  for (I3DXDeleteInputInternal item : inputHolder.getNonIgnoredBoInputs().values()) {
	    BusinessObjectWithSelect inputObj = item.getSourceAsBo();
	    
	    // When the feature is active, once-instantiable aggregated representations are excluded,
	    // so their previous versions are never reflagged.
	    if(I3DXActiveFeatures.get(I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep)
	    && inputObj.getSelectData(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable()).equalsIgnoreCase("TRUE")){
	      LOGGER.debug("Skipping previous version processing for BO {}  (aggregated rep)", item.getPid());
	      continue;
	    }
	    
	    final String vIsLastVersion        = inputObj.getSelectData(I3DXSelectable.V_IS_LAST_VERSION.getSelectable());
	    final String vIsLastMinorVersion   = inputObj.getSelectData(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable());
	    
	    final boolean isMajor              = vIsLastVersion.equalsIgnoreCase("true");
	    final boolean isMinor              = vIsLastMinorVersion.equalsIgnoreCase("true");
	    
	    // Only last versions (major or minor) are processed
	    if( !isMajor && !isMinor ) {
	      LOGGER.trace("Not last Version (neither minor, nor major) {}", inputObj.getSelectData(I3DXSelectable.PID.getSelectable()));
	      continue;	      
	    }
	    final String majorOrderStr = inputObj.getSelectData(I3DXSelectable.MAJOR_ORDER.getSelectable());
	    final String minorOrderStr = inputObj.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable());
	    // The major and minor orders must be integer strings. Non-numeric values throw
	    // NumberFormatException.
	    final int lastMajorOrder   = Integer.parseInt(majorOrderStr);
	    final int lastMinorOrder   = Integer.parseInt(minorOrderStr);

	    final String vid = inputObj.getSelectData(I3DXSelectable.VID.getSelectable());
	    // The family comes from the map built in preProcessInputs. For an object that is not a PLM
	    // reference there may be no family, and boFamily.size() would then fail.
	    List<BusinessObjectWithSelect> boFamily = inputHolder.getFamily(vid);
	    
	    //----------     Search for the group of previous version (where we will search the previous version object)
	    //----------     And verify general limits and error tests
	    if(lastMajorOrder == 0 && lastMinorOrder == 0){
	      LOGGER.trace("First in his family {}", inputObj.getSelectData(I3DXSelectable.PID.getSelectable()));
	      continue;
	    }
	    else if(boFamily.size() == 1){
	      LOGGER.trace("Alone in his family {}, with majororder {} and minororder {}", inputObj.getSelectData(I3DXSelectable.PID.getSelectable()), lastMajorOrder, lastMinorOrder);
	      if ( this.options.isForceLastVersionDeletion() ) 
		continue;
	      final List<Object> params = getErrorParameters(ctx, item, true, false);

	      if(_WORKSPACEID != null && !_WORKSPACEID.isEmpty()){
		// We are deleting last version in a workspace, we need to issue an error.
		item.setNotDeletable("PLM_LastVersionNotDeletableInDWS", params);
	      }else{
		// We are deleting last version outside a workspace, we need to issue an error.
		item.setNotDeletable("PLM_OneBeforeLastObjectNotReachable", params);
	      }
	      break;
	    }//}else if Alone
	    else if(lastMinorOrder == 0){
	      if(!isMajor){
		LOGGER.trace("Object {} have no LastVersion flag to report", inputObj.getSelectData(I3DXSelectable.PID.getSelectable()));
		continue;
	      }
	      else{
		LOGGER.trace("Looking for last minor in previous minor family (for majororder = {})", lastMajorOrder-1);
	      }
	    }//}else if !alone && lastMinorOrder > 0
	    else if(lastMinorOrder > 0){
		LOGGER.trace("Looking for previous minor in current minor family (majororder = {})", lastMajorOrder);
	    }  
	    else if(lastMajorOrder>0){
	      LOGGER.error( "No previous version exists for {}", inputObj.getSelectData(I3DXSelectable.PID.getSelectable()));
	      item.setNotDeletable("PLM_OneBeforeLastNotEditableOnThisSite", this.getErrorParameters(ctx, item, false, true));
	      break;
	    }
	    else{
	      LOGGER.error("Cannot happen !! Error with object {}", inputObj.getSelectData(I3DXSelectable.PID.getSelectable()));
	      continue;
	    }
	    
	    //----------     from this point we have a previous version
	    //----------     search an object
	    
	    BusinessObjectWithSelect previousVersionObject = null;
	    if( lastMinorOrder == 0 ) {  //this case corresponds to latest base in case of a major version prune 
	      previousVersionObject = getLastMinor(ctx, item, boFamily, lastMajorOrder - 1);
	    } else  {
	      // Under the force option, the last minor of the same major is taken as predecessor.
	      // getLastMinor moves past members that are also being deleted.
	      if ( this.options.isForceLastVersionDeletion() )  //this case corresponds to latest base in case of a minor version prune
		previousVersionObject = getLastMinor(ctx, item, boFamily, lastMajorOrder);	
	      else  
	      previousVersionObject = getMinor(ctx, item, boFamily,lastMajorOrder, lastMinorOrder - 1);
	    }
	    if(null != previousVersionObject) {
	      item.setPreviousVersionObject(previousVersionObject);  
	      // The flags are copied to the predecessor before any delete happens, and checkBoInputs
	      // later checks that predecessor's lock and privilege.
	      setLastVersionFlags(ctx, item, isMinor, isMajor);
	      continue;
	    }
	    else if(lastMinorOrder == 0) { //here we have a case where we have to forbid to delete a base in case of a major pruning within family
	      LOGGER.error("No previous major version found for {}", inputObj.getSelectData(I3DXSelectable.PID.getSelectable()));
	      item.setNotDeletable("PLM_OneBeforeLastObjectNotReachable", this.getErrorParameters(ctx, item, true, false));
	    }
	    else if(lastMinorOrder > 0){
	      LOGGER.error( "No previous minor version found for {}", inputObj.getSelectData(I3DXSelectable.PID.getSelectable()));
	      if ( !this.options.isForceLastVersionDeletion() )
	        item.setNotDeletable("PLM_OneBeforeLastObjectNotReachable", this.getErrorParameters(ctx, item, true, false));
	      else
	        continue;
	      }
	      // The break sits outside the minor-order branch. Any failure to find a predecessor stops
	      // the loop, except under the force option, where the item is left deletable.
	      break;
	    }
	}

		/**
	 * This method fetches a parent (an owner) for a business object
	 *
	 * @param ctx
	 *          the business context
	 * @param bo
	 *          the business object whose parent will be searched
	 * @return boolwithselect the parent business object or null if it does not exist
	 * @throws mxexception
	 *           if failed to fetch the data
	 */
	private BusinessObjectWithSelect fetchOwner(Context ctx, BusinessObjectWithSelect bo) throws MatrixException {
		StringList sl = new StringList();
		sl.add(I3DXSelectable.COMPOSEE_OWNER.getSelectable());

		BusinessObjectWithSelectList busObjectsWithSelect = BusinessObject.getSelectBusinessObjectData(ctx,
		new String[] { bo.getSelectData(I3DXSelectable.PID.getSelectable()) }, sl, false);
		if (busObjectsWithSelect == null || busObjectsWithSelect.size() != 1) {
			return null;
		} else {
			busObjectsWithSelect = BusinessObject.getSelectBusinessObjectData(ctx,
					new String[] { ((BusinessObjectWithSelect) busObjectsWithSelect.get(0))
							.getSelectData(I3DXSelectable.COMPOSEE_OWNER.getSelectable()) },
					getBoSelectables(), false);
			if (busObjectsWithSelect == null || busObjectsWithSelect.size() != 1) {
				return null;
			}
		}
		return (BusinessObjectWithSelect) busObjectsWithSelect.get(0);
	}

	/**
	 * This method fetches a parent of a relationship (e.g if this is a connection/port)
	 *
	 * @param ctx
	 *          the business context
	 * @param relWithSelect
	 *          the rel whose parent will be fetched
	 * @return boolwithselect the bo parent (if it is a connection or port)
	 * @throws mxexception
	 *           if failed to get the data
	 */
	private BusinessObjectWithSelect fetchOwner(Context ctx, RelationshipWithSelect relWithSelect) throws MatrixException {
		// This assumes the owner lookup returns at least one object. An empty list throws instead
		// of returning null.
		BusinessObjectWithSelectList busObjectsWithSelect = BusinessObject.getSelectBusinessObjectData(ctx,
		new String[] { relWithSelect.getSelectData(I3DXSelectable.REL_OWNER.getSelectable()) }, getBoSelectables(),
				false);
		return (BusinessObjectWithSelect) busObjectsWithSelect.get(0);
	}

	/**
	 * This method returns an array of error parameters. It depends on some boolean parameters the
	 * result will be different. For instance, if createErrorLink is set to true it will add the
	 * external id to the error params. If createPrivilege is set to true it will add a
	 * privilege to the error parameters. A parameter of type plmid is always added.
	 *
	 * @param ctx
	 *          The business context
	 * @param internal
	 *          the decorator class for interacting with relationships and business objects in
	 *          deletion context
	 * @param createErrorLink
	 *          create an error link param or not
	 * @param createPrivilege
	 *          create a privilege param or not
	 * @return a list of error paramters
	 * @throws mxexception
	 *           if can't get data
	 */
	private List<Object> getErrorParameters(Context ctx, I3DXDeleteInputInternal internal, boolean createErrorLink,
			boolean createPrivilege) throws MatrixException {
		List<Object> parameters = new ArrayList<>();
		if (createErrorLink) {
			parameters.add(internal.isRel()
				? internal.getSourceAsRel().getSelectData(I3DXSelectable.REL_PLM_EXTERNALID.getSelectable())
				: internal.getSourceAsBo().getSelectData(I3DXSelectable.BO_PLM_EXTERNALID.getSelectable()));
	}
		if(createPrivilege){
			parameters.add(internal.isRel()
				? internal.getSourceAsRel().getSelectData(I3DXSelectable.REPOPRIVILEGE.getSelectable())
				: internal.getSourceAsBo().getSelectData(I3DXSelectable.REPOPRIVILEGE.getSelectable()));
		}

		String type = internal.isRel()
				? internal.getSourceAsRel().getSelectData(I3DXSelectable.TYPE.getSelectable())
				: internal.getSourceAsBo().getSelectData(I3DXSelectable.TYPE.getSelectable());

		String pid = internal.isRel()
				? internal.getSourceAsRel().getSelectData(I3DXSelectable.PID.getSelectable())
				: internal.getSourceAsBo().getSelectData(I3DXSelectable.PID.getSelectable());

		String lid = internal.isRel()
				? internal.getSourceAsRel().getSelectData(I3DXSelectable.LID.getSelectable())
				: internal.getSourceAsBo().getSelectData(I3DXSelectable.LID.getSelectable());

		String mid = internal.isRel()
				? internal.getSourceAsRel().getSelectData(I3DXSelectable.MID.getSelectable())
				: internal.getSourceAsBo().getSelectData(I3DXSelectable.MID.getSelectable());

		String plmType = IPLMDicoServices.M1Type2PLMType(ctx,type,internal.isRel(),0);
		PLMID plmid = new PLMID(plmType, pid, lid, mid);
		parameters.add(new ErrorParamTag( plmid.toPLMQLFormat(), "PLMID"));
		return parameters;
	}

	/**
	 * This method sets last major and minor flags for the previous version.
	 *
	 * @param ctx
	 *          the business context
	 * @param internal
	 *          the internal input
	 * @param vIsLastMinorVersion
	 *          the value of minor last version flag
	 * @param vIsLastVersion
	 *          the value of major last version
	 * @throws mxexception
	 *           if failed to update the information
	 */
	private void setLastVersionFlags(Context ctx, I3DXDeleteInputInternal internal, boolean vIsLastMinorVersion,
			boolean vIsLastVersion) throws MatrixException {

	  BusinessObjectWithSelect previousVersion = internal.getPreviousVersionAsBo();
	  if(previousVersion == internal.getSourceAsBo())
	    return;
	  
	  PLMSecurityManager _secman = new PLMSecurityManager(ctx);
	  try {
	    // The pop in finally always restores the caller's security context, even when an update
	    // fails.
	    _secman.pushUserAgentContext();
	    if(vIsLastMinorVersion)
	      previousVersion.setAttributeValue(ctx, I3DXSelectable.V_IS_LAST_MINOR_VERSION.getAttribute(), "TRUE");
	    if(vIsLastVersion)
	      previousVersion.setAttributeValue(ctx, I3DXSelectable.V_IS_LAST_VERSION.getAttribute(), "TRUE");
	    
	    if( (_WORKSPACEID != null && ! _WORKSPACEID.isEmpty()) && (vIsLastMinorVersion || vIsLastVersion )){

	      String type = previousVersion.getSelectData(I3DXSelectable.TYPE.getSelectable());
		  
	      String pid = previousVersion.getSelectData(I3DXSelectable.PID.getSelectable());
	      
	      String lid = previousVersion.getSelectData(I3DXSelectable.LID.getSelectable());
	      
	      String mid = previousVersion.getSelectData(I3DXSelectable.MID.getSelectable());

	      String plmType = IPLMDicoServices.M1Type2PLMType(ctx,type,false,0);
	      PLMID plmid = new PLMID(plmType, pid, lid, mid);
	      
	      // The workspace log uses the PLMID of the updated predecessor.
	      _WorkspaceMapping.logUpdateOperation(plmid);
	    }
	    
	    previousVersion.update(ctx);
	    
	  } finally {
	    if (null != _secman) {
		_secman.popUserAgentContext();
	    }
	  }
	}

	/**
	 * This method fetches the last minor of the given major order, e.g if we delete 'A.3', it
	 * looks for the last minor within 'A.2'.
	 *
	 * @param ctx
	 *          The business context
	 * @param internal
	 *          a wrapper object for deletein operation
	 * @param memberList
	 *          the list of objects
	 * @param majorOrder
	 *          the major order which will be used to make research
	 * @return the business object found, or null
	 */
	private BusinessObjectWithSelect getLastMinor(Context ctx, I3DXDeleteInputInternal internal, List<BusinessObjectWithSelect> memberList, int majorOrder) {
		if(majorOrder<0) {
			return null;
		}

		BusinessObjectWithSelect curBo = null;
		int curMinorOrder = -1;
		for (int i = 0; i < memberList.size(); i++) {
			BusinessObjectWithSelect currentObj = memberList.get(i);
			int currentMinorOrder = Integer.parseInt(currentObj.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable()));
			int currentMajorOrder = Integer.parseInt(currentObj.getSelectData(I3DXSelectable.MAJOR_ORDER.getSelectable()));

			if ((currentMajorOrder == majorOrder) && (curMinorOrder < currentMinorOrder)) {
				curBo = memberList.get(i);
				curMinorOrder = Integer.parseInt(curBo.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable()));
			}
		}
		if (curBo != null) {
			String objectId = curBo.getSelectData(I3DXSelectable.PID.getSelectable());
			Map<String, I3DXDeleteInputInternal> inputMap;


			inputMap = inputHolder.getBoInputs();
			if (inputMap.containsKey(objectId)) {
				if ((curMinorOrder == 0) && (majorOrder == 0)){
					LOGGER.trace("Previous minor is first member of the family, but it will be deleted too");
					// The source object is returned as a sentinel. setLastVersionFlags recognizes
					// it and skips the update.
					curBo = internal.getSourceAsBo();
				}
				else if ((curMinorOrder == 0) && (majorOrder > 0)){
					LOGGER.trace("Candidate will be deleted, have to be replaced by the last minor of previous family");
					curBo = getLastMinor(ctx, internal, memberList, majorOrder - 1);
				}
				else if (curMinorOrder > 0){
					LOGGER.trace("Candidate will be deleted, have to be replaced by a new minor in same family");
					curBo = getMinor(ctx, internal, memberList, majorOrder, curMinorOrder - 1);
				}
			}
			else{
				LOGGER.trace("GetLastMinor found {} for majororder {}", curBo.getSelectData(I3DXSelectable.PID.getSelectable()), majorOrder);
			}
		}
		else
		{
			LOGGER.info("GetLastMinor found nothing for majororder {}", majorOrder);
			if(this.options.isForceLastVersionDeletion()){
				LOGGER.info("Looking in a previous minor family");
				curBo = getLastMinor(ctx, internal, memberList, majorOrder - 1);
			}
		}

		return curBo;
	}

	/**
	 * This method fetches the minor with the given major order and minor order, skipping objects
	 * which will be deleted too.
	 *
	 * @param ctx
	 *          The business context
	 * @param internal
	 *          a wrapper object for the deletein operation
	 * @param bussObjList
	 *          The list of objects to work on
	 * @param majorOrder
	 *          major order
	 * @param minorOrder
	 *          Previous minor order
	 * @return The business object, or null
	 */
	private BusinessObjectWithSelect getMinor(Context ctx, I3DXDeleteInputInternal internal, List<BusinessObjectWithSelect> bussObjList,
			int majorOrder, int minorOrder) {
		int rIdx = 0;
		boolean hasPreviousMinorMajor = false;

		if (minorOrder < 0){
			return null;
		}

		BusinessObjectWithSelect bo = null;
		for (rIdx = 0; rIdx < bussObjList.size(); rIdx++) {
			BusinessObjectWithSelect currentObj = bussObjList.get(rIdx);

			int currentMinorOrder = Integer.parseInt(currentObj.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable()));
			int currentMajorOrder = Integer.parseInt(currentObj.getSelectData(I3DXSelectable.MAJOR_ORDER.getSelectable()));

			if ((currentMinorOrder < minorOrder) && (currentMajorOrder == majorOrder)) {
				hasPreviousMinorMajor = true;
			}

			if ((currentMinorOrder == minorOrder) && (currentMajorOrder == majorOrder)) {
				LOGGER.trace("Found minor candidate [{}]", bussObjList.get(rIdx).getSelectData(I3DXSelectable.PID.getSelectable()));
				bo = bussObjList.get(rIdx);
				break;
			}
		}
		if (bo != null) {
			String objectId = bo.getSelectData(I3DXSelectable.PID.getSelectable());
			Map<String, I3DXDeleteInputInternal> inputMap;

			inputMap = inputHolder.getBoInputs();
			if (inputMap.containsKey(objectId)) {
				if ((minorOrder == 0) && (majorOrder > 0)) {
					LOGGER.trace("Candidate will be deleted, have to be replaced by the last minor of previous family");
					return getLastMinor(ctx, internal, bussObjList, majorOrder - 1);
				} else {
					LOGGER.trace("Candidate will be deleted, have to be replaced by a new minor in same family");
					return getMinor(ctx, internal, bussObjList, majorOrder, minorOrder - 1);
				}
			}
			else{
				LOGGER.trace("GetPreviousMinor found {} for majororder {} and minororder {}", bo.getSelectData(I3DXSelectable.PID.getSelectable()), majorOrder, minorOrder);

			}
		}else{
			if(hasPreviousMinorMajor){
				if(this.options.isForceLastVersionDeletion()){
					// This looks once for an earlier predecessor. The recursive calls walk further
					// back, and when both orders are 0 nothing is found.
					if(bo==null){
						if(minorOrder>0)
						  bo = getMinor(ctx, internal, bussObjList, majorOrder, minorOrder-1);
						else if (majorOrder>0)
						  bo = getLastMinor(ctx, internal, bussObjList, majorOrder-1);
						else{
						  LOGGER.info("GetPreviousMinor found nothing in family",majorOrder,minorOrder);
						}
					}
				}else{
					LOGGER.info("GetPreviousMinor found nothing for majororder {} and minororder {}", majorOrder, minorOrder);
				}
			}else{
				LOGGER.trace("Alone in its family, trying previous family");
				bo = getLastMinor(ctx, internal, bussObjList, majorOrder -1);
			}
		}

		return bo;
	}	

	/**
	 * This methods writes attributes for delete records in the data set
	 *
	 * @param ctx
	 * @param writer
	 *          The writer to write the informations about delete operations
	 * @param internal
	 *          contains refernce to object to delete
	 * @throws MatrixException
	 *           If fails to get data
	 */
	private void openDeleteRecord(Context ctx, PLMDataSetSaveWriter writer, I3DXDeleteInputInternal internal)
			throws MatrixException, IOException {
		String type = internal.isRel() ? internal.getSourceAsRel().getSelectData(I3DXSelectable.TYPE.getSelectable())
			: internal.getSourceAsBo().getSelectData(I3DXSelectable.TYPE.getSelectable());
		
		String pid = internal.isRel() ? internal.getSourceAsRel().getSelectData(I3DXSelectable.PID.getSelectable())
			: internal.getSourceAsBo().getSelectData(I3DXSelectable.PID.getSelectable());
		
		String logicalid = internal.isRel() ? internal.getSourceAsRel().getSelectData(I3DXSelectable.LID.getSelectable())
			: internal.getSourceAsBo().getSelectData(I3DXSelectable.LID.getSelectable());
		
		String majorid = internal.isRel() ? internal.getSourceAsRel().getSelectData(I3DXSelectable.MID.getSelectable())
			: internal.getSourceAsBo().getSelectData(I3DXSelectable.MID.getSelectable());

		IPLMDictionaryEntityAdapter adapter = IPLMDicoServices.PLMType2DicoType(ctx,type);
		if(adapter == null) {
		    LOGGER.trace("Core type not found in dictionary");
		    writer.openRecordForWrite(_DELETE_REFERENCE_, type);
		    writer.openAttributesForWrite();
		    writer.writeAttribute("physicalid", pid);
		    writer.writeAttribute("logicalid", logicalid);
		    writer.writeAttribute("majorid", majorid);
		    writer.writeAttribute("type", IPLMDicoServices.extractPLMCoreTypeName(type));
		    writer.closeAttributes();
		} else if(true == adapter.isUnicornClass()) {
		    LOGGER.trace("Polar bear type");
		    writer.openRecordForWrite(_DELETE_REFERENCE_, IPLMDicoServices.isUnicornClass(ctx,type)?"Class":"RelationClass");
		    writer.openAttributesForWrite();
		    writer.writeAttribute("physicalid", pid);
		    writer.writeAttribute("logicalid", logicalid);
		    writer.writeAttribute("majorid", majorid);
		    writer.writeAttribute("type", IPLMDicoServices.extractPLMCoreTypeName(type));
		    writer.closeAttributes();
		} else { //IRPC
		    LOGGER.trace("IRPC type");
		    String plmType = IPLMDicoServices.M1Type2PLMType(ctx,type,internal.isRel(),0);
		    writer.openRecordForWrite( new PLMID(plmType, pid, logicalid, majorid), _DELETE_REFERENCE_);
		}		
	}

	
	/**
	 * This method checks if a business object may be deleted or not.
	 *
	 * @param ctx
	 *          the business context
	 * @param obj
	 *          the object to work on
	 * @return true if delete is granted, false otherwise
	 * @throws mxexception
	 *           if the access check failed
	 */
	private boolean isDeletableBo(Context ctx, BusinessObjectWithSelect obj) throws MatrixException {
		// Access mask 2 is passed as the delete right. The same value is used for relationships.
		return obj.checkAccess(ctx, (short) 2);
	}

	/**
	 * This method checks if a relationship may be deleted or not.
	 *
	 * @param ctx
	 *          the business context
	 * @param obj
	 *          the object to work on
	 * @return true if delete is granted, false otherwise
	 * @throws mxexception
	 *           if the access check failed
	 */
	private boolean isDeletableRel(Context ctx, RelationshipWithSelect obj) throws MatrixException {
		return obj.checkAccess(ctx, (short) 2);
	}

}
