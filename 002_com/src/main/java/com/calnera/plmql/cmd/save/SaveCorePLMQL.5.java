package com.calnera.plmql.cmd.save;
import com.lanvebex.i3dx.core.util.I3DXActiveFeatures;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.CoreServices.SRLogEntry;
import com.calnera.plmql.cmd.ITransactionManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ActiveFeatures;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ComposeeParameters;
import matrix.db.ConnectParameters;
import matrix.db.ErrorObject;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SaveCorePLMQL extends MatrixPLMQL implements ITransactionManager, SaveServices {

  // session services
  PLMSecurityToken _Token;

  /**
   * The writer used for output of the results.
   */
  protected final PLMDataSetSaveWriter _writer;

  protected PLMID _WorkspaceID;

  /**
   * Objects created before this instance for this session, keyed by physical id.
   * When not null, a Ref missing from the Ref cache is searched here as well.
   */
  protected HashMap _ObjectsInstanciated = null;

  /**
   * Data for Ref creation To handle reference to this Ref objects can cache :
   * key : PLMID value : BOWS
   */
  protected HashMap _RefDataCache = new HashMap(SaveCorePLMQL._RefBufferSize);

  /**
   * key : PLMID value : BWS
   */
  protected HashMap _CnxDataCache = new HashMap(SaveCorePLMQL._CnxBufferSize);

  /**
   * key : PLMID value : BWS
   */
  protected HashMap _PortDataCache = new HashMap(SaveCorePLMQL._PortBufferSize);

  /**
   * key : PLMID value : RWS
   */
  protected HashMap _InstDataCache = new HashMap(SaveCorePLMQL._InstBufferSize);

  /**
   * key : PLMID value : BWS
   */
  protected HashMap _CBPClassDataCache = new HashMap(SaveCorePLMQL._CBPClassBufferSize);

  /**
   * key : PLMID value : RWS
   */
  protected HashMap _CBPRelClassDataCache = new HashMap(SaveCorePLMQL._CBPRelClassBufferSize);

  /**
   * List of attributes added to created objects when in save mode.
   */
  protected final AttributeList _mxattlistBaseForSave = new AttributeList();

  protected final AttributeList _mxattlistBaseForRefSave = new AttributeList();

  protected ChangeLogAccessForTriggerServices _ChangeLogForTriggerServices = null;

  private static final XLogger _logger = XLoggerFactory.getXLogger(SaveCorePLMQL.class);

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
      _ErrorManager.PostFatalError("PLM_OwnerNotInCurrentWorkspace", "PLMServerActionErrors", null);
      return;
    }

    processComposeeCreation(data, true);
  }

  protected void processCnx(CreateData data) throws MatrixException, IOException {
    // Connection is the same than Create Port without the port id
    processPort(data);
  }

  protected void processComposeeCreation(CreateData data, boolean emptyRevision) throws MatrixException, IOException {
    TypeData typeData = data._td;
    TypeExtensionData typeExtData = data._ted;
    AttributeData attrData = data._AttrData;

    // Stream Creation management
    boolean isInternalID = (typeData._type == 6) ? true : false;
    // Workspace ID Stuff
    if (null != _WorkspaceID && !isInternalID) {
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

    // A name is computed when naming in PLMQL is off, or when it is on but no name came in. If the
    // input name is kept, only a trace is logged. With no projected type the name stays as it came
    // in, which may be null.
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

    // Ports and connections pass true, so they get an empty revision. Composed Refs and CBP
    // classes pass false and get a policy revision.
    if (!emptyRevision) {
      attrData._revision = PLMAdmin.getRevisionString(_context, attrData._policy, attrData._majororder, attrData._minororder);
    } else {
      // empty the revision for the internal ID
      attrData._revision = "";
    }

    BusinessObject bo = createBOWithIDSet(attrData._plmid, typeData._MatrixTypeName, attrData._busname, attrData._revision, null);
    if (bo == null) { // Error Handling
      return;
    }

    // Compute POV axis
    String organization = data._AttrData._organization;
    String project = data._AttrData._project;
    String[] povAxis = new String[2];

    String composerID = getComposerID(data._AttrData, data._td);

    POVComputingParams povParams = new POVComputingParams(data._plmid, data._td, composerID, false, false, // initFromSelf set to false
        project, organization, _Token.getProjectId(), _Token.getOrganizationId());
    povParams.computePOV(_context, POVComputingParams.Operation.CREATE, povAxis, _ErrorManager);
    String povProject = (povAxis[0] != null) ? povAxis[0] : null;
    String povOrganization = (povAxis[1] != null) ? povAxis[1] : null;

    String owner = data._AttrData._owner;

    // Added into the bil all the interface implemented
    BusinessInterfaceList bil = new BusinessInterfaceList();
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
    // The version id is always set to the physical id, as for the PLMReference.V_VersionID
    // attribute.
    final String newBOVid = attrData._plmid.getPid();

    String NewObjectId = null;

    // Types 1 and 6 use the composition relationship named in the input and take its ids when
    // given. Types 2 and 3 always get the owner relationship with fresh ids. Any other type
    // returns after the object was built but before createAsComposee, so nothing is created.
    switch (data._td._type) {
      case 1:
      case 6:
        newRelTypeName = attrData._compositionRel;
        newRelM1Name = IPLMDicoServices.PLMType2M1Type(_context, attrData._compositionRel);
        // A missing relationship pid is generated as 32 upper-case hex characters, a UUID without
        // its four dashes. The logical and major ids fall back to that same pid.
        newRelPid = ((attrData._compositionRelPID != null) ? attrData._compositionRelPID
                                                          : (UUID.randomUUID().toString().replaceAll("-", "").toUpperCase()));
        newRelLid = ((attrData._compositionRelLID != null) ? attrData._compositionRelLID : newRelPid);
        newRelMid = ((attrData._compositionRelMID != null) ? attrData._compositionRelMID : newRelPid);
        break;
      case 2:
      case 3:
        newRelTypeName = getOwnerRel(data._td._type);
        newRelM1Name = newRelTypeName;
        // Port and connection owner relationships always get a new id; the logical and major ids
        // equal the physical id.
        newRelPid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        newRelLid = newRelPid;
        newRelMid = newRelPid;
        break;
      default:
        return;
    }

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
    bo.createAsComposee(_context, params);

	if (null != attrData._maturityState) {
		bo.current(_context, attrData._maturityState);
	}

    // Update of the SaveNew schema into the DS
    if ((null != attrData._updatestamp) && (32 == attrData._updatestamp.length())) {
      bo.setUpdateStamp(_context, attrData._updatestamp);
    }
    if( null != attrData._description ){
    	bo.setDescription(_context, attrData._description);
    }
    
    
    NewObjectId = bo.getObjectId();

    // store the result into the internal cache
    plmidCache.put(attrData._plmid, NewObjectId);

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

    // The boolean tells createSRs that the owner is a port (type 2).
    createSRs(_context, (typeData._type == 2), (ErrorObject) bo);

    if (!data._isImport && _ReturnAttributes) //New relationship not part of import, manage attribute tagging
    {
      // push the relationship attributes
      _writer.closeRecord();

      // push the relationship PLMID
      PLMID relPLMID = new PLMID(newRelTypeName, newRelPid, newRelLid, newRelMid);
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
    internalProcessRefAndRepRef(data, false);
  }

  protected void internalProcessRefAndRepRef(CreateData data, boolean isRepRef) throws MatrixException, IOException {
    AttributeData attrData = data._AttrData;
    // Add the AttributeList common to SaveNew for Ref
    attrData._mxattlist.addAll(_mxattlistBaseForRefSave);

    // The version id of a new Ref is its physical id
    attrData._mxattlist.addElement(new Attribute(new AttributeType("PLMReference.V_VersionID"), attrData._plmid.getPid()));

    // A composed RepRef takes the composee path. A RepRef that is both composed and once
    // instantiable posts a fatal error and aborts the transaction.
    if (isRepRef && data._AttrData._compositionRel != null) {
      // If repRef is under composition and once instanciable it is an error
      if (data._AttrData._isRepRefOnceInstantiable) {

        _logger.error("RepRef {} is both under composition and once instanciable!", data._plmid);

        List<String> insertList = Arrays.asList("V_isOnceInstantiable");
        String customErrInfo = "A Composed representation cannot be once instanciable";

        _ErrorManager.PostFatalError("WrongInputMessage", "PLMServerActionErrors", insertList, customErrInfo);
        throw new VPLMAbortException();
      } else {
        processComposeeCreation(data, false);
      }
    } else {
      processBOCreation(data);
    }
  }

  protected void processRepRef(CreateData data) throws MatrixException, IOException {
    internalProcessRefAndRepRef(data, true);
  }

  protected void processInstance(CreateData data) throws MatrixException, IOException {
    TypeData typeData = data._td;
    TypeExtensionData typeExtData = data._ted;
    AttributeData attrData = data._AttrData;
    // Check the toid object is part of the current or a parent workspace
    if ((!checkObjectInCurrentWorkspace(attrData._toid)) && (!checkObjectInParentWorkspace(attrData._toid))) {
      if (isAccessToWorkspacePlmEntityDenied(attrData._toid))
        _ErrorManager.PostFatalError("PLM_SecurityDenied", null, null);
      else
        _ErrorManager.PostFatalError("PLM_ObjectInstanciatedNotInCurrentOrParentWorkspace", "PLMServerActionErrors", null);
      return;
    }

    // In Save Mode, we cannot attach to a non modifiable object ( under composition of an other )
    if (!checkObjectInCurrentWorkspace(attrData._fromid)) {
      _ErrorManager.PostFatalError("PLM_OwnerNotInCurrentWorkspace", "PLMServerActionErrors", null);
      return;
    }

    // Workspace ID Stuff
    if (null != _WorkspaceID) {
      attrData._mxattlist.add(new Attribute(new AttributeType("PLMInstance.workspaceid"), _WorkspaceID.getPid()));
    }

    // Add the AttributeList common to SaveNew
    attrData._mxattlist.addAll(_mxattlistBaseForSave);

    String organization = data._AttrData._organization;
    String project = data._AttrData._project;
    String[] povAxis = new String[2];
    // For an instance the POV is computed with the source (from) object's pid as composer.
    POVComputingParams povParams = new POVComputingParams(data._plmid, data._td, data._AttrData._fromid.getPid(), false, false, project, organization, _Token.getProjectId(), _Token.getOrganizationId());
    povParams.computePOV( _context, POVComputingParams.Operation.CREATE, povAxis, _ErrorManager);
    String povProject      = (null != povAxis[0]) ? povAxis[0] : null;
    String povOrganization = (null != povAxis[1]) ? povAxis[1] : null;
    // The owner defaults to the token user unless the input gives one.
    String OwnerID = _Token.getUserId();

    // get the owner of the instance
    if (null != data._AttrData._owner) {
      OwnerID = data._AttrData._owner;
    }

    // Semantic relation data set
    int iSRsize = attrData._SemanticRelList.size();
    List<SRLogEntry> SR_entries = new ArrayList<>(iSRsize);
    for (int i = 0; i < iSRsize; i++) {
      SRData SR_i = (SRData) attrData._SemanticRelList.get(i);
      SR_entries.add(new SRLogEntry(attrData._plmid, SR_i._SRAttribute, SR_i._SRVal));
    }     
    // ChangeLog for Trigger Services
    _ChangeLogForTriggerServices.setChangeLogIndexIfAnySplitOrReplace(data._eventIDs);

    createInstanceForSave(typeData._PLMTypeName, attrData._plmid, attrData._fromid, attrData._toid,
        attrData._mxattlist, attrData._mxmultiattlist, typeExtData._M1ItfNames, OwnerID, povOrganization,
        povProject, attrData._updatestamp, data._eventIDs, SR_entries).fixup(_context);

    // ChangeLog for Trigger Services
    _ChangeLogForTriggerServices.cleanChangeLogIndex();

  }

  protected void processCBPClass(CreateData data) throws MatrixException, IOException {
    if (null != data._AttrData._compositionRel) {
      processComposeeCreation(data, false);
    } else {
      processBOCreation(data);
    }
  }

  protected void processCBPRelClass(CreateData data) throws MatrixException, IOException {
    processRelCreation(data);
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
    ErrorObject BOWS = null;
    TypeData typeData = computeTypeData(plmid.getTypeName());

    // Types 0 and 1 share the Ref cache and fall back to the instantiated objects, keyed by pid
    // rather than by PLMID. Types 4, 5 and 7 return relationship objects, and any unknown type
    // returns null.
    switch (typeData._type) {
      case 0:
      case 1: {
        BOWS = (BusinessObjectWithSelect) _RefDataCache.get(plmid);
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
    // Callers must pass a business object PLMID; a relationship type from the cache would fail
    // this cast.
    BusinessObjectWithSelect BOWS = (BusinessObjectWithSelect) getObjectFromCache(plmid);

    if (null != BOWS) {
      return BusinessObjectEditabilityServices.belongsToWorkspace(BOWS, _WorkspaceID);
    }

    // the cache does not contain the requested object,
    // so we get the object from the dataspace.
    BusinessObject bo = new BusinessObject(plmid.getPid());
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
    
    // Here objectWorkspace may still be null when the object is not in any cache; that null is
    // passed on as it is.
    return WorkspaceMappingServices.isParentWorkspace(_context, objectWorkspace, _WorkspaceID.getPid());
  }
  
  
  private boolean isAccessToWorkspacePlmEntityDenied(PLMID plmid) throws MatrixException {
    BusinessObjectWithSelect bows = (BusinessObjectWithSelect) getObjectFromCache(plmid);
    // The "#DENIED!" value in the cached select data decides between a security error and a
    // workspace error in processInstance. An object not in the caches is never reported as denied.
    return (bows != null && "#DENIED!".equals(bows.getSelectData("attribute[PLMEntity.workspaceid]")));
  }

  protected void processBOCreation(CreateData data) throws MatrixException, IOException {
    TypeData typeData = data._td;
    TypeExtensionData typeExtData = data._ted;
    AttributeData attrData = data._AttrData;

    // Stream Creation management: CBP classes and CBP relationship classes use internal ids
    boolean isInternalID = (typeData._type != 6 && typeData._type != 7) ? false : true;
    // Workspace ID Stuff
    if (null != _WorkspaceID && !isInternalID) {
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

    attrData._revision = PLMAdmin.getRevisionString(_context, attrData._policy, attrData._majororder, attrData._minororder);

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
    if (data._td._type == 1) {
      composerID = getComposerID(data._AttrData, data._td);
    }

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
    // The version id is always set to the physical id.
    final String newBOVid = attrData._plmid.getPid();

    bo.create(_context, attrData._policy, null, attrData._mxattlist, povOrganization, povProject, newBOPid, newBOLid, newBOMid, newBOVid,
        attrData._majororder, attrData._minororder, bil);

    String OwnerID = _Token.getUserId();
    // create takes no owner argument, so a given owner is set afterwards. With no owner given, the
    // owner is left as set by create.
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

    // The two version flags are forced to the feature's value only for once-instantiable Refs and
    // only while ForcedAttributesOnComposedRep is active; otherwise the values from the attribute
    // list stand.
    if (I3DXActiveFeatures.get(I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep) && attrData._isRepRefOnceInstantiable) {
      bo.setAttributeValue(_context, "PLMReference.V_isLastVersion",
          I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep.getValue());
      bo.setAttributeValue(_context, "PLMReference.V_isLastMinorVersion",
          I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep.getValue());
    }

    String NewObjectId = bo.getObjectId();

    // store the result into the internal cache
    plmidCache.put(attrData._plmid, NewObjectId);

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

    // The owner relationship, if any, is fixed up only after the object and its semantic relations
    // exist.
    if (null != attrData._OwnerRel) {
      attrData._OwnerRel.fixup(_context);
    }
  }

  protected void processRelCreation(CreateData data) throws MatrixException, IOException {
    AttributeData attrData = data._AttrData;
    // bo-to-bo connections are created through the ADK, the others through MQL
    if (null != attrData._fromid && null != attrData._toid) {
      processRelCreationInADK(data);
    } else {
      processRelCreationInMQL(data);
    }
  }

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
    // A null name is passed, and the relationship goes from fromBO to toBO.
    fromBO.connect(_context, null, relType, true, toBO, params);
  }
}
