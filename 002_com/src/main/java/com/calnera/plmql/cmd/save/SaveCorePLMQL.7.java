package com.calnera.plmql.cmd.save;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.CoreServices.SRLogEntry;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.ITransactionManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingVisitor;
import com.calnera.vplm.m1mapping.Mapping_VPLM_BASIC_CONCAT;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SaveCorePLMQL extends MatrixPLMQL implements ITransactionManager, SaveServices {
    // ********************************************************************
    // Modification counters
    protected int _NbRefModified = 0;    // Reference
    protected int _NbRepRefModified = 0; // Representation Reference
    protected int _NbPortModified = 0;   // Port
    protected int _NbCnxModified = 0;    // Connection
    protected int _NbInstModified = 0;   // Instance
    protected int _NbRepInstModified = 0; // Rep Instance
    protected int _NbCBPClassModified = 0; // Class
    protected int _NbCBPRelClassModified = 0; // Association Class
    protected int _NbSRCreated = 0;
    
    protected final PLMDataSetSaveWriter _writer;
    
    protected PLMID _WorkspaceID;
    protected WorkspaceMappingServices _WorkspaceMapping;
    
    /**
     * CBP Classes caching
     */
    protected HashMap <PLMID, BusinessObjectWithSelect> _CBPClassDataCache = new HashMap<PLMID, BusinessObjectWithSelect>(_CBPClassBufferSize);

    /**
     * CBP Assoc Classes caching
     */
    protected HashMap <PLMID, RelationshipWithSelect> _CBPRelClassDataCache = new HashMap<PLMID, RelationshipWithSelect>(_CBPRelClassBufferSize);

    // Log of Semantic Relations journal
    private ArrayList m_array_sr_log = new ArrayList(512);
    
    private static final XLogger _logger = XLoggerFactory.getXLogger(SaveCorePLMQL.class);

    
    protected final class ConnectionWithInterfaceWithCheck extends ConnectionWithInterface
    {
        private String _eventID;
        
        public ConnectionWithInterfaceWithCheck(final RelationshipType relType, final PLMID id, final PLMID fromid, final PLMID toid, final AttributeList mxatts, final List mxmultiattlist, final List mxinter, final String ownerName, final String ownerOrganization, final String ownerCollabspace, final String iupdatestamp, final String iEventID, final List<SRLogEntry> iSR_Log) {
            super(relType, id, fromid, toid, mxatts, mxmultiattlist, mxinter, ownerName, ownerOrganization, ownerCollabspace, iupdatestamp, iSR_Log);
            this._eventID = iEventID;
        }
        
        @Override
        protected boolean check(final Context iContext, final BusinessObject fromBus, final BusinessObject toBus) throws MatrixException, IOException {
            return SaveCorePLMQL.this.preCreateCheck(iContext, this.fromid, fromBus, this._eventID);
        }
    }
    
    public void transferOwnershipForRel(final Context iContext, final PLMID id, final Relationship rel, final String owner, final String org, final String project) throws MatrixException, IOException {
        AttributeList relatt = new AttributeList();
        
		if (rel.checkAccess(iContext, (short) 9)) {
	        
            this._ChangeLog.logTransferOwnership(id, null, null, owner, null, org, null, project, null, "", null, null, null, null);
            
            JPO.invoke(iContext, "VPLMPosSetOwnership", null,
                    "setRelationshipOwnership",
                    new String[]{rel.getName(), owner, org, project});

            // Increment modification counter corresponding to WS mapping mode
            this._WorkspaceMapping.logUpdateOperation(id);

            // Use PLM security manager to set attributes with impersonated access on M1 relations.
            final PLMSecurityManager psm = new PLMSecurityManager(iContext);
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
        if ("1".equals(this._PLMQLContext.get("TransferOwnership"))) return true;        
        return false;
    }
    
    public void update(final UpdateData updateData) throws MatrixException, IOException {
        final TypeData td = updateData._td;
        boolean correction = false;
        // Creation or Correction
        {   // Only events of the current transaction that carry an action id allow a correction.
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
            
            if(!this.isEditable(updateData._plmid, this.getObjectFromCache(updateData._plmid))) return;
            
            if ("1".equals(this._PLMQLContext.get("TransferOwnership"))) {
                this.processTransferOwnership(td, updateData._AttrData);

                return;
            }
            
            if(null != updateData._AttrData._owner
                    || null != updateData._AttrData._organization
                    || null != updateData._AttrData._project) throw new RuntimeException("Trying to modify P&O attributes out of transferownership commands");
            
            
            if ( updateData._td._type == 6 || updateData._td._type == 7)
                updateData._AttrData._cestamp = CEStampWriter.toString(this.getCEStamp());
            // Fill extension data
            this.computeExtensionTypeData(updateData._ted, updateData._AddedExtNames);
            this.computeDeletedExtensionTypeData(updateData._ted, updateData._RemovedExtNames);
            
            final ErrorObject bus = this.getObjectFromCache(updateData._plmid);
            final String boname = bus.getName();
            
            
            switch (td._type) {
            case 0 :
                this._NbRefModified++; 
                if (correction) createSnapshotForCorrection((BusinessObject) bus, updateData._plmid);
                this.ProcessUpdate(updateData, boname, bus, correction);
                break;
            case 1 :
                this._NbRepRefModified++; 
                if (correction) createSnapshotForCorrection((BusinessObject) bus, updateData._plmid);
                this.ProcessUpdate(updateData, boname, bus, correction);
                break;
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
        this.ProcessUpdate(updateData, bname, bus, false);
    }
    
    /**
     * Conversion from PLM info to Matrix info
     * 
     * @throws IOException
     */
    protected void ProcessUpdate(final UpdateData updateData, final String bname,
                               final ErrorObject bus, final boolean isCorrectedObject) throws MatrixException, IOException {
        
        final TypeData td = updateData._td;
        final TypeExtensionData ted = updateData._ted;
        final AttributeData AttrData = updateData._AttrData;
        
        // Do different stuff if this is an Instance or not.
        BusinessObject boBus = null;
        if ((td._type != 4) && (td._type != 5) && (td._type != 7)) {
            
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
            boBus.open(this._context);
            
            final Mapping_VPLM_BASIC_CONCAT mapNaming;
            if (td._ProjectedType == null) {
                mapNaming = null;
                // Without a projected type, the original bus name is taken
                updateData._AttrData._name = updateData._AttrData._busname;
                
            } else {
                mapNaming = (Mapping_VPLM_BASIC_CONCAT) (Object) td._ProjectedType.get_M1BasicConcat_Mapping(this._context, "name");
            }
            
            if (mapNaming != null) {
                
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
                    psm = new PLMSecurityManager(this._context);
                    psm.pushUserAgentContext();
                }
                
                // Add and remove the M1 interfaces.
                final ArrayList busList = new ArrayList(1);
                busList.add(boBus);
                PLMMatrixCoreServices.addM1Interfaces(this._context, updateData._ted._M1ItfNames, busList);
                PLMMatrixCoreServices.deleteM1Interfaces(this._context, updateData._ted._M1DeletedItfNames, busList);
                
                final boolean cbpEndInstance = (((td._type == 6) || (td._type == 7)) ? true : false);
                int sdSize = updateData._AttrData._SDDataList.size();
                for(int k=0; k < sdSize; k++) {
                    final SDData sd = (SDData) updateData._AttrData._SDDataList.get(k);
                    sd._SDList = this.updateStreamDescAttribute(boBus, updateData._AttrData._plmid, updateData._AttrData._mxattlist, sd._SDAttribute, sd._SDList, cbpEndInstance);
                    this.writeNewStreamDesc(updateData._AttrData._plmid, sd._SDList, this._writer);
                }
                
                if (!this.setAttributeValues(updateData._AttrData._mxattlist, (ErrorObject) boBus)) return;
                
                if (AttrData._name != null || AttrData._revision != null) {
                    if (AttrData._name == null) AttrData._name = boBus.getName();
                    if (AttrData._revision == null) AttrData._revision = boBus.getRevision();
                    if(!this.changeBONameWithIDSet(boBus, updateData._AttrData._plmid, td._MatrixTypeName, AttrData._name, AttrData._revision)) return;
                }
                if (AttrData._description != null) boBus.setDescription(this._context, AttrData._description);
                
                if ((AttrData._updatestamp != null) && (AttrData._updatestamp.length() == 32)) boBus.setUpdateStamp(this._context, AttrData._updatestamp);
                
                // Update Change Execution Stamp
                BusinessObject.updateCEStamp(this._context, bname);
                
                boBus.update(this._context);
                
            } finally {
                if(null != psm) psm.popUserAgentContext();
            }
            
            if (!updateData._isImport) {
                if (_ReturnAttributes) {
                    this.theDLAttributeMatchManager.writeDLAttributes(this._context, this._writer, updateData._AttrData._plmid, "SaveModified");
                }
            }
            
        } else {
            
            if ( (updateData._eventIDs!=null) && (updateData._eventIDs.length()!=0)) {
               this.updateEvent(this._context, updateData._eventIDs);
            } else {
                this._ChangeLog.logUpdateHistory(updateData._AttrData._plmid, updateData._AttrData._fromid, updateData._AttrData._toid, updateData._eventIDs, this.getCEStamp(), null, null, null);
            }
            
            // For Instance or CBPAssocClass
            // Open Relationship from Matrix DB
            final Relationship relBus = new Relationship(bname);
            relBus.open(this._context);
            
            // Increment modification counter corresponding to WS mapping mode
            this._WorkspaceMapping.logUpdateOperation(updateData._AttrData._plmid);
            
            // Add and remove the M1 interfaces.
            final ArrayList busList = new ArrayList(1);
            busList.add(relBus);
            PLMMatrixCoreServices.addM1Interfaces(this._context, updateData._ted._M1ItfNames, busList);
            PLMMatrixCoreServices.deleteM1Interfaces(this._context, updateData._ted._M1DeletedItfNames, busList);
            
            if (AttrData._name != null) relBus.setName(AttrData._name);
            
            // Update the modified attribute of the M1 relation.
            final IVPLMCoreDictionaryAttribute attModified;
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
            
            relBus.update(this._context);
            
        }
        
        final int srCount = updateData._AttrData._SemanticRelList.size();
        for(   int j=0; j < srCount; j++) {
            final SRData sr = (SRData) updateData._AttrData._SemanticRelList.get(j);
            this.addToSRLog(updateData._AttrData._plmid, sr._SRAttribute, sr._SRVal);
        }
        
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
        try {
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
                    
                    final MxPattern maxLengthException = MxPattern.compile("Message:Attribute (?:.*/)?(.+) exceeds maximum length of ([0-9]+)");
                    final MxMatcher lengthMatch = maxLengthException.matcher(errorMessage);
                    if (lengthMatch.find()) {
                        final ArrayList maxLengthArgs = new ArrayList(2);
                        maxLengthArgs.add(lengthMatch.group(1));
                        maxLengthArgs.add(lengthMatch.group(2));
                        this._ErrorManager.PostFatalError("PLM_MaxArgumentLength", "PLMServerActionErrors", maxLengthArgs);
                        return false;
                    } else {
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
        
        String oid = PLMMatrixCoreServices.getOid(this._context, AttrData._plmid);
        
        ErrorObject matrixObject = PLMMatrixCoreServices.newMatrixObject(this._context, oid, td._PLMTypeName);
        
        final boolean canModify = true;

        if(canModify) {
            switch (td._type) {
                case 0 :
                case 1 :
                case 2 :
                case 3 : {
                    final BusinessObject bo = (BusinessObject)matrixObject;
                    bo.open(this._context);
                    this.transferOwnershipForBO(this._context, AttrData._plmid, bo, AttrData._owner, AttrData._organization, AttrData._project);
                    bo.update(this._context);
                    break;
                }
                case 4 :
                case 5 : {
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
        addDeleteData(crud);
    }
    
    
    public void internalDelete(final DeleteData deleteData) throws MatrixException, IOException {
        
        PLMID lWritedPlmId = deleteData._plmid;
        SemanticRelation[] SemanticRelArray = null;
        Object[] fileArray = null;
        
        final BusinessObjectWithSelect busWithSel = this._CBPClassDataCache.get(deleteData._plmid);
        
        if (busWithSel != null) {                        
            final String lsLogicalId = busWithSel.getSelectData("logicalid");
            final String lsMajorId   = busWithSel.getSelectData("majorid");
            lWritedPlmId = new PLMID(deleteData._plmid.getTypeName(),deleteData._plmid.getPid(),lsLogicalId,lsMajorId);
            
        } else {
            final RelationshipWithSelect relWithSel = this._CBPRelClassDataCache.get(deleteData._plmid);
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
            
            if(!this.preDeleteCheck(deleteData)) {
                return;
            }
            
            
            if (   (deleteData._eventIDs!=null)
                && (deleteData._eventIDs.length()!=0)) {
                this.updateEvent(this._context, deleteData._eventIDs);
            } else {
                this._ChangeLog.logDeleteHistory(deleteData._plmid, null, null, "", this.getCEStamp(), null, null, null);
            }
            
            // Increment modification counter corresponding to WS mapping mode
            this._WorkspaceMapping.logDeleteOperation(deleteData._plmid);
            
            this.delete(deleteData._td._PLMTypeName, deleteData._plmid);

        } catch (MatrixException e) {
            _logger.catching(e);
            if (e.getMessage().indexOf("No") >= 0 && e.getMessage().indexOf("access") >= 0) {
                    this._ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
            } else {
                throw e;
            }
        } finally {
            this._writer.closeRecord();
        }
        
    }
    
    
    
	public void delete(final String SClassName, final PLMID plmid)
			throws MatrixException, IOException {
		try {

			final String oid = PLMMatrixCoreServices.getOid( this._context, plmid);

			if (oid != null) {

				final ErrorObject matrixObject = PLMMatrixCoreServices.newMatrixObject(this._context, oid, plmid.getTypeName());

				PLMMatrixCoreServices.validateWritability(this._context, plmid);
				try {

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
        final String entityType = PLMDicoServices.extractPLMCoreTypeName(typeName);
        final IVPLMCoreDictionaryType corType = this.dico.getType(context, entityType);
        final Mapping entityMapping = this.mapping.getEntityMapping(context, corType);
        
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
    
    protected SimpleConnection createInstanceForSave(final String typeName, final PLMID plmid, final PLMID fromid, final PLMID toid, final AttributeList attlist, final List m1Attribute, final List interfaceName, final String ownerName, final String ownerOrganization, final String ownerCollabspace, final String updateStamp, final String eventID, final List<SRLogEntry> iSR_Log) {
    	final SimpleConnection[] res = new SimpleConnection[1];
        final String entityType = PLMDicoServices.extractPLMCoreTypeName(typeName);
        final IVPLMCoreDictionaryType corType = this.dico.getType(this._context, entityType);
        final Mapping entityMapping = this.mapping.getEntityMapping(this._context, corType);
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

        final SRLogEntry log_entry = new SRLogEntry(plmid3d, attribute, value);
        this.m_array_sr_log.add(log_entry);
    }

    protected void createSRs(final Context context, final boolean createSnapshot, final ErrorObject iobject) throws MatrixException {
        this._NbSRCreated++;

        // Now we can create the Relationships.
        SemanticRelation.CreateSRs(context, this.m_array_sr_log, iobject);

        this.m_array_sr_log = new ArrayList();


    }

}
