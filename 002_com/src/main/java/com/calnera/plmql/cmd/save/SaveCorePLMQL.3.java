package com.calnera.plmql.cmd.save;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.ITransactionManager;
import com.calnera.plmql.cmd.ImportEntry;
import com.calnera.plmql.cmd.MQLEntry;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.Utils;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SaveCorePLMQL extends MatrixPLMQL implements ITransactionManager , SaveServices {

    protected final PLMDataSetSaveWriter _writer;
    int _NbObjectInBuffer = 0;
    

    @SuppressWarnings("unchecked")
	final protected List<List<CreateData>>    _CreateData   = (List<List<CreateData>>)_DataList.clone();
    @SuppressWarnings("unchecked")
	final protected List<List<UpdateData>>    _UpdateData   = (List<List<UpdateData>>)_DataList.clone();
    @SuppressWarnings("unchecked")
	final protected List<List<DeleteData>> _DeleteData = (List<List<DeleteData>>)_DataList.clone();
            
    protected HashMap	_RefDataCache      = new HashMap(_RefBufferSize);
    protected HashMap	_CnxDataCache      = new HashMap(_CnxBufferSize);
    protected HashMap	_PortDataCache     = new HashMap(_PortBufferSize);
    protected HashMap	_InstDataCache     = new HashMap(_InstBufferSize);
    protected HashMap	_ChildPLMIDToOwner = new HashMap();
    protected HashMap	_OwnerPLMIDToChild = new HashMap();
    
    // REP/DSS Event IDs list 
    private StringList _EventIDList = new StringList();
    
    private List<MQLEntry>	listOfMQLEntriesBefore		= new ArrayList<MQLEntry>() ;
	private List<MQLEntry>	listOfMQLEntriesAfter		= new ArrayList<MQLEntry>() ;
	private boolean firstCallToCRUDEntry = true;
	private boolean executeChangelogMQLCommand = false;
	
    private static final XLogger _logger = XLoggerFactory.getXLogger(SaveCorePLMQL.class);
    
	/**
	 * Matches add, modify or delete (or mod, del) of a flattablerow or path, followed by at least
	 * one more character.
	 */
	static final Pattern authorizedMQLCommandPattern = Pattern.compile("^\\s*(modify|delete|add|mod|del)\\s+(flattablerow|path)\\s+.+");
	/**
	 * Matches only a modify of a bus, businessobject or connection that removes a path, with
	 * single-token identifiers and nothing after the path name.
	 */
	static final Pattern  removePathAuthorizedCmdPattern= Pattern.compile("^\\s*(modify|mod)\\s+(bus|businessobject|connection)\\s+[^\\s]+\\s+remove\\s+path\\s+[^\\s]+\\s*");
	
    
    private void cleanBuffer() {
        // The bound of nine matches the bucket indexes 0 through 8 used by addOperationData. Null
        // buckets are skipped; emptied buckets stay allocated, so later validateTypeCheck calls
        // for those classes are skipped.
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
    	IPLMDictionaryEntityAdapter plmDicoType = IPLMDicoServices
    			.PLMType2DicoType(_context, typeName);
    	// V2 types are exempt from both default filling and mandatory checks.
    	if (plmDicoType != null && plmDicoType.isV2Type(_context)) {
    		_logger.trace("Type V2 excluded [{}]", typeName);

    		return;
    	}
    	List errors_MandatoryMissing = new ArrayList();
    	AttributeList attributeListToCheck = new AttributeList();
    	// This copy of the list is never read afterwards; defaults are written into the caller's
    	// list.
    	attributeListToCheck.addAll(attributeList);

    	// We need this construct to avoid set default value when an attribute
    	// of
    	// type is overloaded by an attribute of extension

    	HashSet set = new HashSet();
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
    	// The same set is shared across the type and every extension, so a name given once
    	// satisfies all of them.
    	processAttributes(typeName, mxDSName, iter_attensionadapter, attributeList, errors_MandatoryMissing, set);

    	if (extNames != null) {
    		for (int indexNN = 0; indexNN < extNames.size(); indexNN++) {
    			String plmExtName = (String) extNames.get(indexNN);
    			// Unicorn extensions are skipped entirely: no defaults are set and no mandatory
    			// checks are made.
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

    	// All missing mandatory names are gathered across the type and its extensions first, then
    	// posted together inside the object's record before the save is aborted.
    	if (0 < errors_MandatoryMissing.size()) {
    		_writer.openRecordForWrite(plmid);
    		_ErrorManager.PostFatalError("PLM_MissingMandAttrValue",
    				"PLMServerActionErrors", errors_MandatoryMissing);
    		_writer.closeRecord();
    		throw new VPLMAbortException();
    	}
    }

    private void processAttributes(String typeName, String mxDSName, Iterator iter_attensionadapter,
            AttributeList attributeList, List errors_MandatoryMissing, HashSet set)
            throws IOException, MatrixException {
    	while (iter_attensionadapter.hasNext()) {
    		IPLMDictionaryAttributeAdapter plmDicoAttr = (IPLMDictionaryAttributeAdapter) iter_attensionadapter
    				.next();
    		String plmAttrname = plmDicoAttr.getName(_context);
    		// Attributes in the no-default list are skipped before the mandatory check, so they
    		// are never reported as missing.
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
    			continue;// do not set default value for MandAttr
    		} else {
    			String defaultValue = null;
    			// Enum attributes take their default from getIntDefaultValue and all others from
    			// getDefaultValue; a null default adds nothing.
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
    			if (null == defaultValue) {
    				continue;
    			}
    			PLMAttribute attribute = PLMAdmin.getAttribute(_context, mxDSName, typeName, plmAttrname);

    			// attribute not available in matrix dataset
    			if (attribute == null)
    				continue;

    			String mxName = attribute.getMxName();

    			// non-empty date default values are given in seconds
    			if (! "".equals(defaultValue) && (9 == plmDicoAttr.getAttributeType(_context))) { // date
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
     
    
    protected void addCreateData(CRUDEntry aCreateRecord)throws MatrixException,IOException
    {
    	TypeData SaveTD = computeTypeData(aCreateRecord.getTypename());
    	AttributeData SaveAD = new AttributeData();
        
        // from/to management
        int idx=aCreateRecord.getAtbNames().indexOf("from");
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

        // When attribute processing returns false, the record is dropped without being buffered or
        // counted.
        if (false == processAttributeInputForCreate(SaveTD,ExtTD,SaveAD))
        	return;
        computeExtensionTypeData(ExtTD, aCreateRecord.getExtNames());
                
        boolean isImport = (aCreateRecord instanceof ImportEntry);
        
        CreateData aCreateData = new CreateData(SaveTD,ExtTD, SaveAD._plmid, aCreateRecord.getExtNames(), SaveAD, aCreateRecord.getEventID(), isImport);
        
        addOperationData(_CreateData, "Create",aCreateData);
    }
    
    protected void addUpdateData(CRUDEntry aUpdateRecord)throws MatrixException,IOException
    {
    	TypeData SaveTD = computeTypeData(aUpdateRecord.getTypename());
        AttributeData SaveAD = new AttributeData();
        
        SaveAD._simplelist = aUpdateRecord.getAtbNames();
        SaveAD._valuelist  = aUpdateRecord.getAtbValues();
        SaveAD._plmid      = aUpdateRecord.getPLMID();
        
        SaveAD._selectAttributesList = aUpdateRecord.getReturnAttributes();
        TypeExtensionData ExtTD = new TypeExtensionData();
        
        if (false == processAttributeInputForUpdate(SaveTD,ExtTD,SaveAD) )
        	return;
        
        boolean isImport = (aUpdateRecord instanceof ImportEntry);
        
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
    
    protected boolean validateTypeCheck( TypeData typeData, String operation)
    	throws MatrixException,IOException{
    	PLMMatrixCoreServices.validateWritability(_context,typeData._ProjectedType );
    	return true;
    }
    
    private <T extends OperationData> void addOperationData(List<List<T>> operationHolder, String operation, T operationData)
    	throws MatrixException,IOException
    {
    	// The first buffered operation turns on execution of the change log MQL command; later
    	// calls leave the flag as it is.
    	if(firstCallToCRUDEntry){
        	firstCallToCRUDEntry = false;
        	executeChangelogMQLCommand = true;
        }
	        
    	// The purge runs before the counter is incremented, so the buffer never holds more than
    	// 500 objects at the point a new one is added.
    	purgeBufferIfNecessary();
	
    	_NbObjectInBuffer ++;
        
    	// Buckets 0 and 1 hold references, 2 ports, 3 connections, 4 and 5 instances, 6 CBP
    	// classes, 7 CBP relations and 8 objects created with a composition relation. The cleanup
    	// loops and the process methods all rely on this layout and its nine slots.
    	int classDataIndex = 0 ;
    	switch(operationData._td._type){
    		case 0 : classDataIndex = 0 ; break ; // DERIVED
    		case 1 : 
    			// A business type is sent to the composition bucket only when attribute data
    			// exists and names a composition relation.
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
    		// Any type code outside 0 through 7 is rejected before anything is counted into the
    		// event list or buffered.
    		default : throw new RuntimeException();
    	} 

    	// A comma-separated event ID string is split and collected for the whole buffer; an empty
    	// string adds nothing.
    	if (operationData._eventIDs.length() > 0) {
    		StringList eventIDList ;
    		eventIDList = Utils.splitIntoStringList(operationData._eventIDs, ",");
    		_EventIDList.addAll(eventIDList);
    	}
            
    	List<T> aList = operationHolder.get(classDataIndex);
    	// first time we add type to the map, we should check if it is ok to process it.
    	// if not do not buffer data
		if(null==aList){
			// The base implementation always returns true or throws; subclasses may override it to
			// skip buffering.
			if(validateTypeCheck(operationData._td, operation)) {
				aList = new ArrayList<T>();
				operationHolder.set(classDataIndex, aList);
			}
			else
				return;
    	}

        aList.add(operationData);
    }
    

    protected void processCreateAggregatedObject()throws MatrixException,IOException
    {
    // Instances are created first so that the composition objects, ports and connections built
    // next can use the instanciated objects loaded here.
    List instList  = buildList(_CreateData.get(4),_CreateData.get(5));
    loadInstanciatedObjects(instList);
        
    // Creates run in buffered order, while updates and deletes below are sorted before they
    // execute.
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

 
    protected void processDeleteCBPObjects()throws MatrixException,IOException
    {
     // CBP relations are deleted before CBP classes, presumably so that no relation is left
     // pointing at a deleted class.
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
    	// The buffer is flushed once 500 objects have accumulated.
    	if(_NbObjectInBuffer >= 500)
    		purgeBuffer();
    }

	private void checkMQLCommand(String mqlCmd) throws MatrixException {
		if (authorizedMQLCommandPattern.matcher(mqlCmd).matches() ||
				removePathAuthorizedCmdPattern.matcher(mqlCmd).matches())
			return;
		throw new MatrixException("unauthorized mql command");
	}

    
    public void processMQLCommands(boolean preProcess) throws MatrixException,IOException{
		List<MQLEntry> list ;
		
		list = preProcess ?  listOfMQLEntriesBefore  : listOfMQLEntriesAfter ;
        if(!list.isEmpty()) {
        	// After-save commands outside an import run in the caller's own context; before-save
        	// commands, and all commands during an import, run under the pushed user agent
        	// context.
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
        	// Only the list that was just executed is cleared, so the other phase's commands stay
        	// queued.
        	if(preProcess)
        		listOfMQLEntriesBefore.clear();
        	else
        		listOfMQLEntriesAfter.clear();
        }
        else
        	_logger.debug("No MQLCommand");
	}

	private void execMQLEntries(List<MQLEntry> list)
			throws IOException, MatrixException {
		_logger.debug("MQLCommand processing");
		for(MQLEntry entry : list){
			_writer.openMQLRecordForWrite(entry.getLabel());
			// Each entry gets its own record, and the finally block closes it even on failure, so
			// a failing command posts its error and the loop goes on with the next entry instead
			// of aborting the batch.
			try{
				// Only commands that match one of the two authorized patterns run; any other
				// command raises a MatrixException that is posted as an MQL error on this entry's
				// record.
				checkMQLCommand(entry.getCommand());
				_logger.debug("MQLCommand:{}, params:{}",entry.getCommand(),entry.getParams().toString());
				
				MQLCommand cmd = new MQLCommand();
				// Either a false return or a non-empty error string counts as failure, so a
				// command that succeeds but reports an error is still raised and posted as a fatal
				// error.
				if(!cmd.executeCommand(_context, entry.getCommand(), entry.getParams()) || (cmd.getError()!=null && cmd.getError().length()!=0)){
					String error = cmd.getError().trim();
					throw new MatrixException(error);
				}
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
				_writer.closeRecord();
			}
		}
	}
    
    private void completeChangeLogEntryWithCES(MQLEntry entry) throws MatrixException{
    	String cmd = entry.getCommand();
    	List params = entry.getParams() ;
    	
    	String param1 = (String)params.get(0);
    	// Only a ChangeLog flattablerow insert that carries a detail parameter is completed; every
    	// other entry is left unchanged.
    	if (!cmd.contains("add flattablerow") || !"ChangeLog".equals(param1) || !params.contains("detail"))
    		return ;
    	
    	// The command must already end with a numbered placeholder such as " $4"; the two new
    	// placeholders continue from it, giving " $5 $6" for the CompCES label and the stamp. A
    	// command without " $" throws StringIndexOutOfBoundsException, and a non-numeric suffix
    	// throws NumberFormatException.
    	String lastParam = cmd.substring(cmd.lastIndexOf(" $"));
		int index = lastParam.indexOf('$');
		
		String nbP = lastParam.substring(index+1);
		int nb = Integer.parseInt(nbP);
    	StringBuilder sbCommand = new StringBuilder(cmd);
    	// A present CompCES parameter means the stamp was already appended, so the method can run
    	// more than once without adding it twice.
    	if(!params.contains("CompCES")){
    		sbCommand.append(" $").append(++nb).append(" $").append(++nb);
			params.add("CompCES");
			params.add(CEStampWriter.toString(getCEStamp()));
    	}
		entry.setCommand(sbCommand.toString());
    	
	}

}
