package com.calnera.plmql.cmd.save;

import com.lanvebex.enoperformanceprobes.pcsprofilermarker.PCSProfilerMarker;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ClassID;
import com.calnera.plmql.cmd.ExternalServices;
import com.calnera.plmql.cmd.ITransactionManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.RelationClassID;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.history.itf.IPEventItf;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.util.ActiveFeatures;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SaveCorePLMQL extends MatrixPLMQL implements ITransactionManager, SaveServices {

    protected int _NbRefCreated  = 0;
    protected int _NbRefModified = 0;
    protected int _NbRefDeleted  = 0;
    protected int _NbRepRefCreated  = 0;
    protected int _NbRepRefModified = 0;
    protected int _NbRepRefDeleted  = 0;
    protected int _NbPortCreated  = 0;
    protected int _NbPortModified = 0;
    protected int _NbPortDeleted  = 0;
    protected int _NbCnxCreated  = 0;
    protected int _NbCnxModified = 0;
    protected int _NbCnxDeleted  = 0;
    protected int _NbInstCreated  = 0;
    protected int _NbInstModified = 0;
    protected int _NbInstDeleted  = 0;
    protected int _NbRepInstCreated  = 0;
    protected int _NbRepInstModified = 0;
    protected int _NbRepInstDeleted  = 0;
    protected int _NbCBPClassCreated  = 0;
    protected int _NbCBPClassModified = 0;
    protected int _NbCBPClassDeleted  = 0;
    protected int _NbCBPRelClassCreated  = 0;
    protected int _NbCBPRelClassModified = 0;
    protected int _NbCBPRelClassDeleted  = 0;

    protected int _NbRecordWritten  = 0;

    final protected PLMDataSetSaveWriter _writer;

    protected ChangeLogAccessForTriggerServices _ChangeLogForTriggerServices = null;

    /**
     * Order matters: buffered records are flushed first, the end hook runs only when the
     * transaction was not aborted, and the change logs are closed after the parent end. Profiling
     * counters are then published only for save or check runs.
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

        boolean save = isSave();
        boolean check = isCheck();

        if(save || check)
        {
            String processorName = null;

            if (save) processorName = "StatelessSaveProcessor";
            else processorName = "CheckProcessor";

            // These totals sum the per-category counters for created, modified and deleted
            // records; the "total" attribute below adds the three.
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

            PCSProfilerMarker.addStepData(processorName, stepData);

        }//End if

    }

    /**
     * Each record opened here counts toward NbRecordWritten and is stamped right after it is
     * opened.
     */
    protected void writeRecord (String recordName, PLMID plmid) throws IOException, MatrixException {
        _NbRecordWritten++;
        _writer.openRecordForWrite(plmid, recordName);
        writeCEStamp();
    }

    /**
     * Names longer than 128 bytes in UTF-8 post a fatal error; measuring in bytes means fewer than
     * 128 characters can already exceed the limit with multi-byte text. Null and empty names are
     * accepted.
     */
    protected boolean validNameSize (String Name) throws IOException {
         try {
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

    protected BusinessObject createBOWithIDSet(PLMID plmid, String type, String name, String revision, String vault) throws MatrixException, IOException, VPLMAbortException {
        if (!validNameSize(name))
            return null;
        BusinessObject bo = new BusinessObject( type, name, revision, vault );
        // A duplicate identifier posts a fatal error but the unsaved BusinessObject is still
        // returned, so callers must check the transaction state.
        if (!_ErrorManager.logObjectName (_context, plmid, type, name, revision, "Create")) {
                java.util.ArrayList intlMsgKeySubstitutionList = new java.util.ArrayList();
                _ErrorManager.internalPostFatalError("PLM_IdentifiersAlreadyUsed", "PLMServerActionErrors", intlMsgKeySubstitutionList, null);

        }
        return bo;
    }

    protected boolean changeBONameWithIDSet(BusinessObject bo, PLMID plmid, String type, String name, String revision) throws MatrixException, IOException, VPLMAbortException {
        if (!validNameSize(name))
            return false;
        // Unlike creation, this tolerates a null error manager and then skips the identifier
        // check.
        if ((null != _ErrorManager) && (!_ErrorManager.logObjectName (_context, plmid, type, name, revision, "Update"))) {
                java.util.ArrayList intlMsgKeySubstitutionList = new java.util.ArrayList();
                _ErrorManager.internalPostFatalError("PLM_IdentifiersAlreadyUsed", "PLMServerActionErrors", intlMsgKeySubstitutionList, null);

        }
        // The rename keeps the object's current vault and policy.
        bo.change (_context, type, name, revision, bo.getVault(), bo.getPolicy().getName());

        return true;
    }

    public void flushM1Cache () throws MatrixException, IOException {

    }

    private static final XLogger _logger = XLoggerFactory.getXLogger(SaveCorePLMQL.class);

    /**
     * On create a PLMID is mandatory; the missing-id error is only checked when
     * processAttributeInput returns true, which it always does.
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
     * Resolves the raw attribute list into PLMAttribute descriptors and walks them by index;
     * _valuelist must stay index-aligned with _attlist, because every case reads the value at the
     * same position i. Any RuntimeException, such as a ClassCastException from a value of the
     * wrong shape or a NumberFormatException from an order field, is posted as a global error and
     * the method still returns true, so callers must consult the error manager rather than the
     * return value.
     */
    protected boolean processAttributeInput(TypeData typeData, TypeExtensionData typeExtData, AttributeData attData, boolean isCreate)  throws IOException , MatrixException {
        try {
            attData._attlist=PLMAdmin.lookup (_context,attData._simplelist);
            String bo_PLMTypeName=typeData._PLMTypeName;

            for (int i=0; i<attData._attlist.size();i++) {
                PLMAttribute attInfo =(PLMAttribute)attData._attlist.get(i);



                // The once-instantiable flag is caught by name, whatever the kind, and only the
                // exact value "true" in any letter case sets it; it is never reset to false here.
                if (attInfo.getName().equalsIgnoreCase("V_isOnceInstantiable") &&
                    ((String)attData._valuelist.get(i)).equalsIgnoreCase("true")) {
                     attData._isRepRefOnceInstantiable = Boolean.TRUE;
                }

                switch (attInfo.getKind()) {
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
                    case 1 :
                        attData._plmid = (PLMID)attData._valuelist.get(i);
                        break;
                    // Inside the create path both branches set _fromid the same way, so types 4
                    // and 5 get no special handling; on update the from end is never taken from
                    // the input.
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
                    // Classification ids only produce a PLMID for Unicorn classes or relation
                    // classes; for any other type the value is ignored.
                    case 38 :
                        String classificationID= (String)attData._valuelist.get(i);
                        if (IPLMDicoServices.isUnicornClass(_context, bo_PLMTypeName))
                            attData._plmid = new ClassID (bo_PLMTypeName, classificationID);
                        else if (IPLMDicoServices.isUnicornRelationClass(_context, bo_PLMTypeName)) {
                            attData._plmid = new RelationClassID (bo_PLMTypeName, classificationID);
                        }
                        break;
                    // Life-cycle and logical ids only amend a PLMID that already exists, so for
                    // them to apply the kind 1 or kind 38 attribute must come before them in the
                    // list.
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
                    case 17:
                    case 20:
                    {
                        // record the computed extension, then handle the value like any applicative attribute
                        String extension = attInfo.getExtension();
                        if (extension != null && !extension.equals("")) {
                            typeExtData._AttributeComputedInterfaceList.add(extension);
                        }
                    }
                    // Kinds 17 and 20 fall through into this case on purpose: after recording the
                    // computed extension they are validated and converted exactly like a plain
                    // applicative attribute, so a break must not be added above.
                    case 2:
                    {
                        String extension = attInfo.getExtension();
                        IPLMDictionaryAttributeAdapter PLMDicoAtt=null;
                        // An empty extension means the attribute belongs to the base dictionary
                        // type; a null extension skips this branch and the Unicorn check, and ends
                        // in the split path below.
                        if( "".equals( extension )) {
                            PLMDicoAtt = typeData._DictionaryType.getAttribute(_context, attInfo.getName());
                        } else if (extension != null && IPLMDicoServices.isUnicornExtension( _context, extension)) {
                        	var iPLMDicoExtensionType = IPLMDicoServices.PLMType2DicoExtensionType(_context, extension);
                            PLMDicoAtt = iPLMDicoExtensionType.getAttribute(_context, attInfo.getName());
                        } else {
                            // The extension type name is the last "/"-separated segment, so
                            // "a/b/Ext" looks up "Ext" and a name with no slash is used whole.
                            String [] strings = StringUtils.split( extension, "/" );
                            String dico_ExtensionTypeName = strings[ strings.length - 1 ];
                            IVPLMCoreDictionaryExtensionType extensionType = dico.getExtensionType( _context, dico_ExtensionTypeName );
                            if (null == extensionType) {
                                String errstring = "Input error : Extension '"+dico_ExtensionTypeName+"' was not found in PLM Dictionary.";
                                _logger.error( errstring );
                                _ErrorManager.PostGlobalError(errstring);
                                // This break leaves the switch for this attribute only, so it is
                                // neither valuated nor added to _mxattlist, while the loop goes on
                                // with the next attribute.
                                break;
                            }

                            PLMDicoAtt = IPLMDicoServices.getExtensionAdapter(extensionType).getAttribute(null, attInfo.getName());
                        }

                        if (PLMDicoAtt != null) {
                            // Attributes that are not client-editable are dropped with a warning
                            // instead of failing the record; V_SubstituteFamilyID is the one name
                            // accepted here whatever its editability says.
                            if ((!( PLMDicoAtt.getPLMClientEditability(_context).equalsIgnoreCase("Read/Write") ) ) &&
                                (!"V_SubstituteFamilyID".equals(attInfo.getName()))) {
                                java.util.ArrayList intlMsgKeySubstitutionList = new java.util.ArrayList();
                                intlMsgKeySubstitutionList.add(attInfo.getName());
                                _ErrorManager.logRecordSucceededWarning("ReadOnlyAttribute", "PLMServerActionErrors", intlMsgKeySubstitutionList, "This attribute "+attInfo.getName()+" is READ-ONLY and must not be sent by the client in a CREATE or UPDATE command");
                            } else {
                                boolean isMultiValued =  PLMDicoAtt.isMultiValuated(_context);
                                attData._ValuatedAttribute.add(PLMDicoAtt);
                                if (!isMultiValued) {
                                    String attValue = (String)attData._valuelist.get(i);
                                    // Primitive 36 values arrive as epoch seconds and are
                                    // multiplied by 1000 for java.util.Date, so "60" becomes 60000
                                    // ms; a null value is written as an empty string so the
                                    // attribute is still cleared.
                                    if (attInfo.getPrimitive()==36) {
                                        if (null != attValue) {
                                            Date aD = new Date(1000*Long.parseLong(attValue));
                                            attData._mxattlist.addElement(new Attribute(new AttributeType(attInfo.getMxName()), GetDefaultDateFormatForWrite().format(aD)));
                                        } else
                                            attData._mxattlist.addElement(new Attribute(new AttributeType(attInfo.getMxName()), ""));
                                    } else {
                                        String valString2=attValue;
                                        checkApplicativeAttribute(_context,attInfo.getKind(), typeData._DictionaryType.getAttribute(_context, attInfo.getName()),valString2, _ErrorManager);
                                        String name = attInfo.getMxName();
                                        attData._mxattlist.addElement(new Attribute(new AttributeType(name), valString2));
                                    }
                                } else {
                                    // Multi-valued attributes carry a List in _valuelist and are
                                    // copied into a StringList item by item, converting date items
                                    // the same way as single values.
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
                    case 5:
                        SRData srdata=new SRData();
                        attData._SemanticRelList.add(srdata);
                        srdata._SRVal=(MultiValueAttribute)attData._valuelist.get(i);
                        srdata._SRAttribute=attInfo;
                        break;
                    case 6:
                        SDData sdData=new SDData();
                        attData._SDDataList.add(sdData);

                        MultiValueAttribute multiValueAttr= (MultiValueAttribute)attData._valuelist.get(i);
                        StreamDescriptorList orderedSDList = null;
                        // A generic MultiValueAttribute is rebuilt into a StreamDescriptorList
                        // with the same func; with func 8 each element is itself a nested
                        // StreamDescriptorList, otherwise each is a single StreamDescriptor.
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

            // A -1 order, the not-given marker, is normalised to 0 only after all inputs are read.
            if (-1==attData._majororder) attData._majororder=0;
            if (-1==attData._minororder) attData._minororder=0;
            // When no version id was sent, the PLMID's pid is used; this needs _plmid set earlier
            // in the loop, and a null _plmid raises a NullPointerException that the catch below
            // posts as a global error.
            if (null==attData._versionid) {
                attData._versionid=attData._plmid.getPid();
            }
        }//End try
        catch (RuntimeException e) {
            _ErrorManager.PostGlobalError (e);
        }
        return true;
    }//End of function processAttributeInput

   // Hook for creation history; does nothing here
   protected void logCreationHistory(PLMID entityId,PLMID fromEntityId,PLMID toEntityId, CEStamp cestamp, String operation) throws MatrixException {
   }


    /**
     * With asynchronous CCM resolution the event ids are taken straight from the comma-separated
     * actionIds; otherwise they are taken from the events of the current change-log transaction.
     */
    protected void updateEvent(Context context, final String actionIds) throws MatrixException, IOException {
            StringBuffer sb = new StringBuffer();
			boolean checkEvents = false;
            List<String> activatedEventIds =
            		!ActiveFeatures.enableAsynchronousCCMResolution
                    ?
                    _ChangeLog.getCurrentTransactionEvents(actionIds).
                            stream().
                            map(IPEventItf::getEventId).
                            collect(Collectors.toList())
                    : Arrays.stream(actionIds.split(",")).toList();
            checkEvents = ExternalServices.checkAndPositionChangeOnTransaction(context, activatedEventIds, sb);
            // A rejected change opens an "Update" record keyed by the event list so the security
            // error is attached to it, closes it, and then aborts the whole transaction.
            if (!checkEvents) {
                    // The reduce starts from an empty string, so the result begins with ", ": for
                    // ids a and b it gives ", a, b".
                    String eventsAsString = activatedEventIds.stream().reduce("", (accumulateurParamètre, next) -> accumulateurParamètre+", "+next);
                    _logger.error("updateEvent::checkAndPositionChangeOnTransaction: actionId = {} is not valid", activatedEventIds);
                    _writer.openRecordForWrite(eventsAsString, "Update");
                    _ErrorManager.PostFatalError("PLM_SecurityDeniedECA", "PLMServerActionErrors", null, sb.toString());
                    _writer.closeRecord();
                     throw new VPLMAbortException();
            }
            _logger.debug("updateEvent::checkAndPositionChangeOnTransaction: actionId = {} is valid, 'Event Ids list' = {}", activatedEventIds, context.getCustomData("Change Id"));            
}

}
