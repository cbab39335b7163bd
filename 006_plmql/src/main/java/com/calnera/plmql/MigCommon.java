/*
 * Migrates configuration objects (named effectivities, effectivities and configuration queries).
 * Their stored expression and the objects their SR paths point to become inputs for the data
 * migration service, and the service output becomes a new list of SR objects. getNewSRObjectList
 * drives the first pass: getExprDataAndExprContext sorts each SR path into criteria, impacting
 * criteria, change data and inherited data; getListDictionaries supplies dictionaries;
 * ConvertXXXData runs; updateListSRsFromExpressionData rebuilds the SRs.
 * getNewSRObjectListAfterBranching does the same for retyped objects, starting from
 * createExpressionData. Almost all working state is in static fields that these two entry points
 * reset once per object.
 */
package com.calnera.plmql;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.ChangeRefData;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.ExpressionContext;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.ExpressionData;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.ExpressionDataToMigrate;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.FilterSelectionMode;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.InheritedEffectivityData;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgExpressionView;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.plmql.SemanticRelationMigration.SR;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipItr;
import matrix.db.RelationshipList;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * 
 *         This class contains common functionality used during Cougar
 *         migration.
 * 
 */

public class MigCommon
{
	// Constants used during migration.
	public static final String _REP_PAC_AS_STRING_ = "PLMExchangeStatusDS";
	public static final String MX_ATT_Rep_Pac_ModelerType = _REP_PAC_AS_STRING_ + "/V_ModelerType"; 
	/**
	 * Types come in pairs: the plain name is the type an object has before migration and the _NEW_
	 * name is the type after it. getNewSRObjectList dispatches on the old names, while
	 * getNewSRObjectListAfterBranching and createExpressionData test the new ones.
	 */
	public static final String _CTX_TYPE_AS_STRING_ = "PLMCfgContext"; 
	public static final String _CTX_NEW_TYPE_AS_STRING_ = "VPMCfgContext"; 
	public static final String _SMap_TYPE_AS_STRING_ = "PLMCfgStaticMapping";
	public static final String _SMap_NEW_TYPE_AS_STRING_= "VPMCfgInstanceConfiguration";
	public static final String _EFF_TYPE_AS_STRING_ = "PLMCfgEffectivity";
	public static final String _EFF_NEW_TYPE_AS_STRING_ = "VPMCfgEffectivity";
	public static final String _CFG_QUERY_TYPE_AS_STRING_ = "PLMCfgQuery";
	public static final String _CFG_QUERY_NEW_TYPE_AS_STRING_ = "VPMCfgConfiguration";
	public static final String NE_TYPE_AS_STRING_ = "PLMCfgNamedEffectivity";
	public static final String NE_NEW_TYPE_AS_STRING_ = "VPMCfgApplicability";
	public static final String VS_TYPE_AS_STRING_ = "PLMCfgVariabilitySpace";
	public static final String SERIAL_TYPE_AS_STRING_ = "PLMCfgSerial";
	
	public static final String REL_CONFIG_OPTIONS = "Configuration Options";
	public static final String ROLE_EXPR_MODEL = "CFG_CriteriaModel";
	/**
	 * Roles and semantics are joined to match the RoleSemantics value of an SR path. For example,
	 * ROLE_EXPRDEF followed by SEMANTICS_REFFERENCE is "CFG_ExpressionCriteriaReference", which
	 * createExpressionData compares against.
	 */
	public static final String SEMANTICS_REFFERENCE = "Reference";
	public static final String SEMANTICS_REFFERENCE4 = "Reference4";
	public static final String SEMANTICS_REFFERENCE7 = "Reference7";
	public static final String ROLE_EXPRDEF_IMPACTING = "CFG_ExpressionImpactingCriteria";
	public static final String ROLE_EFF_FILTERABLE = "CFG_FilterableObject";
	public static final String ROLE_SMAP_QUERY = "CFG_SelectedConfiguration";
	public static final String ROLE_EFF_INHERITED_EFF = "CFG_InheritedEffectivity";
	public static final String ROLE_EFF_INHERITED_EFF_MODEL = "CFG_InheritedEffectivityModel";
	public static final String ROLE_CFGCONTEXT_MODEL = "CFG_AttachedModel";
	public static final String ROLE_EXPRDEF = "CFG_ExpressionCriteria";
	public static final String ROLE_SMAP_CONFINSTANCE = "CFG_ConfiguredInstance";
	
	public static final String MX_PID_SELECTABLE = "physicalid";
	public static final String MX_LID_SELECTABLE = "logicalid";
	public static final String MX_FROM_LID_SELECTABLE = "from.logicalid";
	public static final String MX_MID_SELECTABLE = "majorid";
	public static final String MX_TYPE_SELECTABLE = "type";
	public static final String MX_NAME_SELECTABLE = "name";
	
	public static final String MX_ATT_ENTITY_Descipline = "PLMEntity.V_discipline";
	public static final String MX_V_DNF_SELECTABLE= "attribute[PLMCfgExpression.V_Dnf]";
	public static final String MX_IO_EXPR_SELECTABLE= "attribute[PLMCfgExpression.V_IoExpr]";
	public static final String MX_TargetTypes_SELECTABLE= "attribute[VPMSemanticRelation/V_TargetTypes]";
	public static final String MX_WorkspaceID_SELECTABLE = "attribute[PLMEntity.workspaceid]";
	public static final String MX_WorkspaceID_Instance_SELECTABLE = "attribute[PLMInstance.workspaceid]";
	public static final String MX_ATT_EFFECTIVITY_KIND = "PLMReference.V_EffectivityKind";
	public static final String MX_ATT_CHANGE_HISTORY = "PLMCoreReference.V_ChangeHistory";
	public static final String MX_ATT_AUTHORITY_CONTROL = "PLMReference.V_AuthorityControl";
	public static final String MX_SeriesMaster_SELECTABLE= "relationship[Series Master]";
	public static final String MX_ModelBuild_SELECTABLE= "relationship[Model Build]";
	public static final String MX_ATT_Expression = "VPMCfgCoreExpression.V_Expression";
	public static final String MX_IO_EXPR_SELECTABLE_new= "attribute[VPMCfgCoreExpression.V_Expression]";
	public static final String MX_ATT_CompiledExpression_NE = "VPMCfgApplicability.V_CompiledExpression";
	public static final String MX_ATT_CompiledExpression_Query = "VPMCfgConfiguration.V_CompiledExpression";
	public static final String MX_ATT_Instance_CompiledEffExpression = "PLMInstance.V_EffectivityCompiledForm";
	public static final String Mx_OWNERID_SELECTABLE = "to[VPLMrel/PLMConnection/V_Owner].from.id";
	public static final String Mx_OWNERPID_SELECTABLE = "to[VPLMrel/PLMConnection/V_Owner].from.physicalid";
	public static final String Mx_OWNER_NAME_SELECTABLE = "to[VPLMrel/PLMConnection/V_Owner].from.name";
	public static final String Mx_PROJECTINGOBJECT_PID_SELECTABLE = "to[VPLM Projection].from.physicalid";
	public static final String Mx_PROJECTINGOBJECT_LID_SELECTABLE = "to[VPLM Projection].from.logicalid";
	public static final String Mx_PROJECTINGOBJECT_TYPE_SELECTABLE = "to[VPLM Projection].from.type";
	public static final String Mx_PARENT_PROJECTINGOBJECT_PID_SELECTABLE = "to[VPLM Projection].from.from[Series Master].to.physicalid";
	public static final String Mx_PROJECTED_OBJECT_PID_SELECTABLE = "from[VPLM Projection].to.physicalid";
	/**
	 * These path selectables return one entry per SR path of the selected object. The PID, LID,
	 * type, RoleSemantics and AppIndex lists are therefore read index by index in parallel. An
	 * entry that joins two ids with "|" belongs to a path that has two elements.
	 */
	public static final String MX_TargetPIDOF_FromSR = "paths[SemanticRelation].path.element.physicalid";
	public static final String MX_TargetLIDOF_FromSR = "paths[SemanticRelation].path.element.logicalid";
	public static final String MX_TargetTypeOF_FromSR = "paths[SemanticRelation].path.element.type";
	public static final String MX_ROLESEMANTICS_FromSR = "paths[SemanticRelation].path.attribute[RoleSemantics]";
	public static final String MX_AppIndex_FromSR = "paths[SemanticRelation].path.attribute[AppIndex]";
	public static final String ProjectingModelId = "to[VPLM Projection].from.physicalid";
	public static final String ProjectingModelType = "to[VPLM Projection].from.type";
	public static final String ProjectingModelName = "to[VPLM Projection].from.name";
	public static final String modelIdThroughProjectingProduct = "to[Products].from.physicalid";
	public static final String modelNameThroughProjectingProduct = "to[Products].from.name";
	
	public static final String modelIdThroughProjectingProductLine = "from[Product Line Models].to.physicalid";
	public static final String modelIdThroughProjectingModelsModelTemplate = "from[Model Template].to.physicalid";
	public static final String modelTypeThroughProjectingModelsModelTemplate = "from[Model Template].to.type";
	public static final String modelIdThroughProjectingProductLinesModelTemplate = "from[Product Line Models].to.from[Model Template].to.physicalid";
	public static final String modelTypeThroughProjectingProductLinesModelTemplate = "from[Product Line Models].to.from[Model Template].to.type";
	public static final String MX_ATT_ApplyingView =  "PLMCfgQuery.V_ApplyingView";
	public static final String MX_ATT_SelectionMode =  "PLMCfgQuery.V_QueryType";
	public static final String MX_ATT_ApplyingView_new =  "VPMCfgConfiguration.V_ApplyingView";
	public static final String MX_ATT_SelectionMode_new =  "VPMCfgConfiguration.V_VariantSelectionMode";
	public static final String MX_ATT_V_DNF = "PLMCfgExpression.V_Dnf"; 
	public static final String MX_ATT_IO_EXPR = "PLMCfgExpression.V_IoExpr";
	public static final String MX_ATT_NE_IS_PUBLISHED = "PLMCfgNamedEffectivity.V_Published";
	public static final String MX_ATT_ENTITY_ExternalID = "attribute[PLMEntity.PLM_ExternalID]";
	public static final String MX_ATT_INST_ExternalID = "attribute[PLMInstance.PLM_ExternalID]";
	public static final String MX_ATT_APPL_IS_PUBLISHED = "VPMCfgApplicability.V_PublicationStatus";
	/**
	 * "modified" is read before the instance compiled expression is written, so getNewSRObjectList
	 * can set the connection's modified value back to what it was before the write.
	 */
	private static final String MX_Modified_SELECTABLE = "modified";
	private static final String MX_ATT_CUpdateStamp_SELECTABLE = "attribute[PLMEntity.C_updatestamp]";
	private static final String MX_ATT_CUpdateStamp_INST_SELECTABLE = "attribute[PLMInstance.C_updatestamp]";
	private static final String MX_UpdateStamp_SELECTABLE = "updatestamp";
	public static final String MX_TagInterface_SELECTABLE = "interface[COUGAR_MIG_STATUS]";
	public static final String MX_ATT_Mig_Status = "Mig_Status";
	
	/**
	 * Set in getListDictionaries from Ren_Migration and read afterwards in
	 * getExprDataAndExprContext. Its value is only current after getListDictionaries has run for
	 * the present object.
	 */
	public static boolean getPhysicalFromLogical;
	
	
	/**
	 * When true, GetCorrespondingModelObjectsFromVSID starts with the model template search off,
	 * and getListDictionaries turns on the replacement of logical models by physical ones.
	 */
	public static boolean Ren_Migration = false; 
	/**
	 * Gates most log writes. Some writes in this class go to the writer regardless of this flag.
	 */
	public static boolean TraceOn = false;
	/**
	 * When set, the filterable instance SR and the rebuilt criteria SRs are produced by
	 * getNewSRObjectListAfterBranching and UpdateBinaryForFilterable.
	 */
	public static boolean DA_RUNTIME_FLAG = false;
	/**
	 * Set to true by getNewSRObjectListAfterBranching. While it is true, createExpressionData
	 * returns null for an effectivity that has exactly one SR.
	 */
	public static boolean RT_CGE_Branching = false;
	/**
	 * Set by getSelectionMode only for the two recognised old attribute values, and keeps its
	 * previous value for any other input.
	 */
	public static String SelectionMode = "";
	public static String ApplyingView = "";
	/**
	 * Output of the latest ConvertXXXData call. CompiledBinaryExpression is what gets written onto
	 * the filterable instance.
	 */
	public static String BinaryExpression;
	public static String CompiledBinaryExpression;
	
	/**
	 * Maps an option's projecting object PID to the logical id of the feature that projects the
	 * usage relationship. It is filled by updateExpressionListAndNameList and read by
	 * addSRsForCrtIDs to pick the right Feature to Option relationship.
	 */
	public static Map<String, String > mapOptionPIDToFeatureLID = new HashMap<String, String>();
	/**
	 * Maps a feature logical id back to its physical id. updateListSRsFromExpressionData uses it
	 * to replace the LIDs that createExpressionData put into the criteria lists.
	 */
	public static Map<String, String > mapFeatureLIDToFeaturePID = new HashMap<String, String>();
	
	/**
	 * Both directions between a named effectivity PID and its owner PID are stored together, so
	 * ids returned by the service can be mapped back to the pointed NE. No method here clears
	 * these maps.
	 */
	public static Map<String, String > mapNEToECA = new HashMap<String, String>();
	public static Map<String, String > mapECAToNE = new HashMap<String, String>();
	/**
	 * Despite the name, the values are the dictionary lists that getListDictionaries built for a
	 * VS id.
	 */
	public static Map<String, List<String>> mapVSIDToListOfModels = new HashMap<String, List<String>>();
	/**
	 * Rebuilt by getNewSRObjectList for every object, keyed by the raw path PID string (for
	 * example "relPid|objPid"). updateExpressionListAndNameList builds the same key to read the
	 * application index.
	 */
	private static Map<String, String> PID_To_AppIdx = null;
	/**
	 * Application indexes of the criteria collected so far, kept in ascending order. Insertion
	 * positions in this list drive where each criterion, type and name goes in the parallel lists.
	 */
	private static List<Integer> globList_crtAppIdx = null;
	/**
	 * Keyed by the whole list of model ids, so the same ids in the same order reuse one dictionary
	 * list. Keys must not change after they are put into the map.
	 */
	public static Map<List<String>, List<String>> mapInhrdtEffIDToDicoList = new HashMap<List<String>, List<String>>();
	public static Map<String, String> mapSerialIDToName = new HashMap<String, String>();
	public static Map<String, String> mapTypeToBaseType = new HashMap<String, String>();
	/**
	 * Instance relationship that receives the compiled expression after conversion. It is cleared
	 * at the start of getNewSRObjectList and of UpdateBinaryForFilterable.
	 */
	public static RelationshipWithSelect relFilterable;
	/**
	 * Select results cached by PID. Entries are added for models, NE targets and inherited
	 * effectivities. addSRsForCrtIDs and addSRsForObjectIDs use the cache only when they are given
	 * a single id. A cached object carries the selectables of whichever query first fetched it.
	 */
	public static Map <String, BusinessObjectWithSelect> mapPIDToBusInMemory = new HashMap <String, BusinessObjectWithSelect>();
	public static Map<String, String>  mapManufPlanToParentModel = new HashMap<String, String>();	
	/**
	 * Maps a logical model id to the physical model id, filled by getPhysicalModelsFromLogical and
	 * reused by getListDictionaries and ReplaceLogicalToPhysicalForCriteria.
	 */
	public static Map<String, String> mapLogicalToPhysicalModel = new HashMap<String, String>();
	/**
	 * First physical model id found for a VS. It is read back in the second cached branch of
	 * getListDictionaries when Ren_Migration is on.
	 */
	private static Map<String, String> mapVSIDtoPhyModelID = new HashMap<String, String>();
	/**
	 * PID of the filterable instance taken from the SR targets. createInheritedData saves and
	 * restores it because its nested createExpressionData call overwrites it.
	 */
	private static String relFilterableID = null;
	
	/**
	 * Models of the current VS, recreated on each getListDictionaries call.
	 * ReplaceLogicalToPhysicalForCriteria takes its first element as the parent model for Master
	 * Feature criteria.
	 */
	private static List<String> modelIDFromVSList = null;
	
	/**
	 * Model ids found among the criteria of the object being migrated. Both entry points replace
	 * it with an empty list, and it is null before the first entry, which is why several readers
	 * check for null.
	 */
	private static StringList exprCriteriaModels = null;
	/**
	 * Decided at the start of GetCorrespondingModelObjectsFromVSID. It then controls which
	 * selectables getProjectingObjectInfoWithSelectables requests and whether getListDictionaries
	 * may cache or reuse dictionaries.
	 */
	private static boolean checkForModelTemplates = false;
	
	public static long lStartTime;
	/**
	 * Set when the VS external id is "ActivateDeactivate". The object is then converted with an
	 * empty expression context.
	 */
	public static boolean IsActivateDeactivateData;
	/**
	 * Set when an effectivity has only one SR. It suppresses the dictionary and owner lookups.
	 */
	public static boolean DateEffectivity;
	/**
	 * Set to true by CheckIfDWS and reset by the two entry points and getNewSRObjectList.
	 */
	public static boolean DWSEffectivity;
	/**
	 * Replaced by every createExpressionData call. updateImpactedListsForExpressionContext reads
	 * the list left by the latest such call, so it has to run right after createExpressionData for
	 * the same object.
	 */
	private static List<String > pointedNEList = null;
	/**
	 * getExprDataAndExprContext sets these on a malformed or empty object before returning null.
	 * An error that is still set after collection is thrown as an exception.
	 */
	public static String ErrorMessage;
	public static String WarningMessage;
	
	/**
	 * Once found, this id is reused by getPhysicalModelsFromLogical for every model whose name
	 * starts with "XFD".
	 */
	public static String idXFD_Ref = null;
   
	
	/**
	 * To modify discipline of the object
	 * 
	 * @param context
	 * @param objSel
	 * @param typeName
	 * @param discipline
	 * @param fileWriter
	 * @throws MatrixException
	 * @throws IOException
	 */
	public static void updateDiscipline(Context context,BusinessObjectWithSelect objSel,String typeName, String discipline,DataMigrationWriter fileWriter)
	throws MatrixException, IOException
	{
		Attribute newAttribute;
		newAttribute = objSel.getAttributeValues(context,MX_ATT_ENTITY_Descipline);
		
		// For a named effectivity whose stored discipline is "WSP", the requested discipline is
		// replaced by "CfgApplicability_Workspace", the value CheckIfDWS later tests.
		if(typeName.equals(NE_TYPE_AS_STRING_) && newAttribute.getValue().equals("WSP"))
			discipline = "CfgApplicability_Workspace";
		
		newAttribute.setValue(discipline);

		// The changed attribute object is written back in a one-element list, so only the
		// discipline is updated.
		AttributeList al = new AttributeList(1);	
		al.addElement(newAttribute);     
		objSel.setAttributes(context,al);
	}

	/**
	 * Type Migration function
	 * 
	 * @param context
	 *            Matrix context
	 * @param objSel
	 *            object to migrate
	 * @param newName
	 *            new type
	 * @param policyName
	 *            policy
	 * @param newObjectName
	 *            name of the migrated object
	 * @return the migrated object
	 * @throws MatrixException
	 * @throws IOException
	 */
	public static BusinessObject changeType(Context context,BusinessObjectWithSelect objSel, String newName, String policyName, String newObjectName)
	throws MatrixException, IOException
	{
		// The revision is kept, the vault is fixed to "vplm", and the type, name and policy are
		// replaced in one change call, which returns the changed object.
		String revision = objSel.getSelectData("revision");
		BusinessObject newBus = null;
		newBus = objSel.change(context, newName, newObjectName, revision, "vplm", policyName);
		return newBus;
	}
	
	public static BusinessObject changeType(Context context,BusinessObjectWithSelect objSel, String newName, String policyName, DataMigrationWriter fileWriter)
	throws MatrixException, IOException
	{
		String revision = objSel.getSelectData("revision");
		
		BusinessObject newBus = null;
		// Same as the other overload, except that the object keeps its current name.
		newBus = objSel.change(context, newName, objSel.getSelectData(MX_NAME_SELECTABLE), revision, "vplm", policyName);
		return newBus;
	}
	
	/**
	 * To get Models from a Variability Space
	 * 
	 * @param context
	 *            matrix context
	 * @param vsId
	 *            id of the variability space
	 * @param fileWriter
	 *            log writer
	 * @param contextIdsList
	 *            list the found model IDs are added to
	 * @param crtNameList
	 *            list the found model names are added to
	 * @param checkClasspecil
	 *            if true, models from model templates are not searched
	 * @return true if models were added from templates or criteria
	 * @throws MatrixException
	 * @throws IOException
	 */
	public synchronized static boolean GetCorrespondingModelObjectsFromVSID(Context context,String vsId,DataMigrationWriter fileWriter, List<String> contextIdsList, List<String> crtNameList, boolean checkClasspecil)throws MatrixException, IOException
	{
		// Returns true only when models from templates or leftover criteria models were appended.
		// Models that project the VS directly do not set it.
		boolean apiCalled = false;
		if(Ren_Migration == false)
			checkForModelTemplates = true;
		else
			checkForModelTemplates = false;
		
		String crtrModel = null;
		String projectingObjectID = null;
		String typeProjectingObject = null;
		String projectingObjectName = null;
		
		// criteraSize counts criteria models not yet matched. For example, with 3 criteria models
		// of which 2 are found under a product line, 1 remains and the template search stays on.
		int criteraSize = 0;
		if(exprCriteriaModels != null)
			criteraSize = exprCriteriaModels.size();
		
		// Template models are kept only when they appear among the criteria, so with no criteria
		// the search cannot add anything.
		if(criteraSize == 0)
			checkForModelTemplates = false;
		
		// VS is considered as the parent pointing to the object
		BusinessObjectWithSelect VS = getVSWithProjectingSelectables(context,vsId);
		
		if(TraceOn && VS == null)
			fileWriter.writeln("vsWithSelect is null");
		
		// The VS select result is dereferenced here, so a missing VS id raises an exception from
		// this point.
		String VSnameForModel = VS.getSelectData(MX_ATT_ENTITY_ExternalID);
		
		// For activate/deactivate data, no models are collected and false is returned. The flag
		// makes later steps use an empty context.
		if("ActivateDeactivate".equals(VSnameForModel))
		{
			IsActivateDeactivateData = true;
			return false;
		}
		StringList list_ProjectingObjectIDs = VS.getSelectDataList(Mx_PROJECTINGOBJECT_PID_SELECTABLE);
		StringList list_ProjectingObjectTypes = VS.getSelectDataList(Mx_PROJECTINGOBJECT_TYPE_SELECTABLE);
		StringList list_ProjectingObjectNames = VS.getSelectDataList(ProjectingModelName);
		// Only the first projecting object is used, with the id, type and name lists read at the
		// same index.
		if(list_ProjectingObjectTypes != null && list_ProjectingObjectIDs != null)
		{
			projectingObjectID = (String)list_ProjectingObjectIDs.elementAt(0); // Contains PIDs
			typeProjectingObject = (String)list_ProjectingObjectTypes.elementAt(0);
			projectingObjectName = (String)list_ProjectingObjectNames.elementAt(0);
		}
		else
		{
			if(TraceOn)
				fileWriter.writeln("Warning: list_ProjectingObjectIDs not found from VS .... trying to get Models with help of VS Name");
			
			// Fallback: the first word of the VS external id is used when it ends with "_vs". For
			// example, "Bike_vs 1" gives "Bike", whose id and type are then looked up by name.
			String[] VSNameArr = VSnameForModel.split(" ");
			if(TraceOn)
				fileWriter.writeln(" VSNameArr[0] = " + VSNameArr[0]);
			
			if(VSNameArr[0] != null && VSNameArr[0].endsWith("_vs") == true)
			{
				int len = VSNameArr[0].length();
				String projectinObjectNameFromVSName = VSNameArr[0].substring(0, len-3);
	
				String projectingObjectIDFromVSName = getProjectingObjectIDFromVSName(context,projectinObjectNameFromVSName);
				if(projectingObjectIDFromVSName == null)
				{
					if(TraceOn)
						fileWriter.writeln("Error:  Model cant be obtained even with VS name : " + VSnameForModel);
					return apiCalled;
				}
				// getProjectingObjectIDFromVSName returns "id|type", which is split back here.
				String [] projectingIDArr = projectingObjectIDFromVSName.split("\\|");
				projectingObjectID = projectingIDArr[0];
				typeProjectingObject = projectingIDArr[1];
				projectingObjectName = projectinObjectNameFromVSName;
			}
			else
			{
				if(TraceOn)
					fileWriter.writeln("Error:  Model cant be obtained even with VS name : " + VSnameForModel);
				return apiCalled;
			}
		}
		
		// When the only criteria model is the projecting object itself, template models could add
		// nothing new.
		if(exprCriteriaModels != null && exprCriteriaModels.size() == 1)
		{
			if(exprCriteriaModels.contains(projectingObjectID))
				checkForModelTemplates = false;
		}
		if(TraceOn)
			fileWriter.writeln(" ProjectingM1Object = " + projectingObjectID);

		if(TraceOn)
			fileWriter.writeln(" TypeProjectingM1Object = " + typeProjectingObject);
		
		if(TraceOn)
			fileWriter.writeln(" ProjectingObjectName = " + projectingObjectName);
		
		// The selectables fetched depend on the base type and on checkForModelTemplates at this
		// moment. Template selects are only present if the flag is already true here.
		BusinessObjectWithSelect BOWSForType = getProjectingObjectInfoWithSelectables(context,projectingObjectID,typeProjectingObject);
		if(projectingObjectID != null && typeProjectingObject != null)
		{
			// A type whose base type cannot be resolved ends the search with nothing added.
			String ProjectingObjectType = getBaseType(context,typeProjectingObject);
			
			if(ProjectingObjectType == null)
				return false;
			
			// A model projecting the VS is added directly, together with its name.
			if("Model".equals(ProjectingObjectType))
			{
				if ( contextIdsList !=null)
					contextIdsList.add(projectingObjectID);
				
				if(crtNameList != null)
					crtNameList.add(projectingObjectName);
				
				// checkClasspecil lets the caller skip the template search even when it would
				// otherwise run.
				if(!checkClasspecil && checkForModelTemplates)
				{
					int modelsFromTemplateSize = 0;
					List<String> modelNamesForTemplate = new ArrayList<String>();
					List<String> modelsFromTemplate = getModelsFromModelTemplate(context,BOWSForType,modelIdThroughProjectingModelsModelTemplate,modelTypeThroughProjectingModelsModelTemplate);
					if(modelsFromTemplate != null)
						modelsFromTemplateSize = modelsFromTemplate.size();
					if( modelsFromTemplateSize > 0 )
						apiCalled = true;
					for(int i = 0; i < modelsFromTemplateSize; i++)
					{
						String ModelIdFromTemplate = modelsFromTemplate.get(i);
						if(TraceOn)
							fileWriter.writeln(ModelIdFromTemplate);
						 
						// Add only these models which are present in Criteria
						if(contextIdsList != null && exprCriteriaModels != null && exprCriteriaModels.contains(ModelIdFromTemplate))
						{
							contextIdsList.add(ModelIdFromTemplate); 
							if(!modelNamesForTemplate.isEmpty())
								crtNameList.add(modelNamesForTemplate.get(i));
						}
					}
				}
			}
			else if("Products".equals(ProjectingObjectType))
			{
				// For a product, only the first model reached through the "Products" relationship
				// is used.
				StringList ProductIDList = BOWSForType.getSelectDataList(modelIdThroughProjectingProduct);
				StringList ModelNameList = BOWSForType.getSelectDataList(modelNameThroughProjectingProduct); 
				if(ProductIDList == null)
					return apiCalled;
				String projectingProdId = (String)ProductIDList.elementAt(0);
				String projectingProdName = (String)ModelNameList.elementAt(0);
				if(projectingProdId != null && contextIdsList != null)
				{
					contextIdsList.add(projectingProdId);
					if(crtNameList != null)
						crtNameList.add(projectingProdName);
				}
			}
			else if("Product Line".equals(ProjectingObjectType))
			{
				// A product line with no models yields false and adds nothing.
				StringList ModelIDList = BOWSForType.getSelectDataList(modelIdThroughProjectingProductLine);
				if(ModelIDList == null || ModelIDList.size() == 0)
				{
					if(TraceOn)
						fileWriter.writeln("No Model under Projecting Product Line");
					return false;
				}
				int modelsFromProductLine = ModelIDList.size();
				
				// The template search is turned on again for product lines whenever criteria
				// exist, and is turned off below if every criteria model was already found.
				if(criteraSize > 0)
					checkForModelTemplates = true;

				for(int i=0;i < modelsFromProductLine;i++)
				{
					String ModelID = (String)ModelIDList.elementAt(i);
					if(TraceOn)
						fileWriter.writeln("ModelID  = " + ModelID);
					if(contextIdsList != null)
					{
						contextIdsList.add(ModelID);
					}
    
					// Each model under the product line that is also a criteria model lowers the
					// count of models still to match.
					if(criteraSize != 0 && exprCriteriaModels != null && exprCriteriaModels.contains(ModelID))
						criteraSize--;
				}
				
				if(criteraSize == 0)
					checkForModelTemplates = false;
				
				// Template models reached through the product line's models are added only if they
				// are among the criteria.
				if(!checkClasspecil && checkForModelTemplates)
				{
					int modelsFromTemplateSize = 0;
					List<String> modelsFromTemplate = null;
					modelsFromTemplate = getModelsFromModelTemplate(context,BOWSForType,modelIdThroughProjectingProductLinesModelTemplate,modelTypeThroughProjectingProductLinesModelTemplate);
					if(modelsFromTemplate != null)
						modelsFromTemplateSize = modelsFromTemplate.size();
					if( modelsFromTemplateSize > 0 )
						apiCalled = true;
					for(int i = 0; i < modelsFromTemplateSize; i++)
					{
						String ModelIdFromTemplate = modelsFromTemplate.get(i);
						if(TraceOn)
							fileWriter.writeln(ModelIdFromTemplate);
						if(contextIdsList != null && exprCriteriaModels != null && exprCriteriaModels.contains(ModelIdFromTemplate))
							contextIdsList.add(ModelIdFromTemplate);
					}
				}
			}
		}
		
		// Remaining criteria models are added to the context list as well
		if(exprCriteriaModels != null && TraceOn)
			fileWriter.writeln("Criteria size: "+exprCriteriaModels.size());
		// Criteria models not yet in the list are appended. Nothing remains to add when the
		// count above was reduced to zero.
		for(int i=0; criteraSize > 0 && i<exprCriteriaModels.size(); i++)
		{
			crtrModel = (String)exprCriteriaModels.get(i);
			if(!contextIdsList.contains(crtrModel))
			{
				contextIdsList.add(crtrModel);
				apiCalled = true;
			}
			if(TraceOn)
				fileWriter.writeln("Criteria Model "+crtrModel+" is also added to the contextIdsList");
		}
		
		return apiCalled;
	}

	 
	/*----------------------------------------------------------------------------
	 runMQLCommand() -- internal method that takes a string command and runs 
	                    it as an mql command against the DB.
	 ----------------------------------------------------------------------------*/
	public static String runMQLCommand(Context ctx, String sCommand, String... argv) throws MatrixException
	{
		// Output lines are joined with "|". For example, "a\nb" becomes "a|b", which callers split
		// on "\\|". Arguments go in as $1, $2 and so on.
		String result = MqlUtil.mqlCommand(ctx,sCommand,argv);
		
		if (result != null && result.length() > 0)
		{
			String rejoin = result.replaceAll( "\n", "\\|" );
			int i = rejoin.length();
			if (rejoin.contains( "\\|" ))
				i--;
			result = rejoin.substring(0, i);
		}
		return result;
	} // method runMQLCommand()
	
	public static String getSelectData(ErrorObject objToTest, String attribute, DataMigrationWriter writer)
			throws IOException
	{
		String select_name = null;

		// Works for both select result kinds. Anything else gives null and a trace line.
		if (objToTest instanceof BusinessObjectWithSelect)
		{
			BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) objToTest;
			select_name = busWithSelect.getSelectData(attribute);

		}
		else if (objToTest instanceof RelationshipWithSelect)
		{
			RelationshipWithSelect relWithSelect = (RelationshipWithSelect) objToTest;
			select_name = relWithSelect.getSelectData(attribute);
		}
		else
		{
			if(MigCommon.TraceOn)
				writer.writeln("NO BO ..............");
		}

		return select_name;
	}

	public static SR createNewSR(Context context, ErrorObject[] contextualizedArray,
			String roleSemantics, String targetRole, int idRel,
			int appIndex, boolean primContext , boolean primTargets, DataMigrationWriter writer) throws MatrixException, IOException
	{
		// SR.addPathElement receives the elements in array order. Business objects get
		// primContext, while relationships always get true as the last flag.
		SR newSR = new SR();
		int contextualizedArraySize = contextualizedArray.length;
		if (TraceOn)
			writer.writeln("No of objects for this SR: "+ contextualizedArraySize);

		// For a configuration option, the array is [Feature to Option relationship, option
		// object], so the relationship becomes the first element.
		for (int i = 0; i < contextualizedArraySize; i++)
		{
			ErrorObject objSel = contextualizedArray[i];
			if (objSel instanceof  BusinessObjectWithSelect)
			{
				BusinessObjectWithSelect busSel = (BusinessObjectWithSelect) objSel;
				writer.writeln("BOSR: "+busSel+" "+busSel.getObjectId());
				newSR.addPathElement(context, busSel, primTargets, primContext);
			}
			else if (objSel instanceof RelationshipWithSelect)
			{
				RelationshipWithSelect relSel = (RelationshipWithSelect) objSel;
				writer.writeln("relSR: "+relSel);
				newSR.addPathElement(context, relSel, primTargets, true);
			}
		}

		newSR.setIDRel(idRel);
		newSR.setAppIndex(appIndex);
		newSR.setSemantics(roleSemantics);
		newSR.setRole(targetRole);

		return newSR;
	}

	/**
	 * To add SRs for the expression criteria.
	 * 
	 * @param context
	 *            matrix context
	 * @param exprCrtIds
	 *            IDs of the expression criteria
	 * @param listSR
	 *            list of SRs to add the new SRs into : Output parameter
	 * @param idRelationalphanum
	 *            IDs of the relation to be migrated : state saving is
	 *            important
	 * @return idRel after all new SRs added
	 * @throws Exception
	 *             exception raised
	 */
	private static int addSRsForCrtIDs(Context context,
			String[] exprCrtIds, List<SR> listSR,
			int idRelationalphanum, DataMigrationWriter writer) throws MatrixException, IOException, Exception
	{
		// idRel continues the caller's numbering and the next free value is returned. appIndex
		// restarts at 1 for each call.
		int idRel = idRelationalphanum;
		int appIndex = 1;
		
		int primary = 1;
		int secondary = 0;
		
		String roleCFG = MigCommon.ROLE_EXPRDEF;
		String roleSemantics = MigCommon.SEMANTICS_REFFERENCE;

		// The cached object is used only when exactly one criterion is given and it is in
		// mapPIDToBusInMemory. It gets application index 1.
		if(exprCrtIds.length == 1) // if only 1 Crt need to be added, check in Map first
		{
			BusinessObjectWithSelect bow = mapPIDToBusInMemory.get(exprCrtIds[0]);
			
			if(bow != null)
			{
				String type = bow.getSelectData(MigCommon.MX_TYPE_SELECTABLE);
				// A Named Effectivity target (VPMCfgApplicability) swaps the primary and secondary
				// flags passed to createNewSR. In the loop the swap applies only to that
				// criterion.
				if(MigCommon.NE_NEW_TYPE_AS_STRING_.equals(type))
				{
					primary = 0;
					secondary = 1;
				}
				// The flags are passed positionally: secondary becomes primContext and primary
				// becomes primTargets. An ordinary criterion therefore gives false and true.
				listSR.add(createNewSR(context, new BusinessObjectWithSelect[]{bow},roleSemantics, roleCFG,idRel, 1, secondary==1, primary==1, writer));
				idRel++;
				return idRel;
			}
		}
		
		// "to[Configuration Options].id" is selected so that options can be linked to their
		// Feature to Option relationship below.
		StringList selectables = new StringList();
		selectables.add(MigCommon.MX_TYPE_SELECTABLE);
		selectables.add(MigCommon.MX_PID_SELECTABLE);
		selectables.add(MigCommon.MX_LID_SELECTABLE);
		selectables.add(MigCommon.MX_MID_SELECTABLE);
		selectables.add("to[" + REL_CONFIG_OPTIONS + "].id");
		selectables.add(MX_Modified_SELECTABLE);
		selectables.add(MigCommon.MX_ATT_CUpdateStamp_SELECTABLE);
		selectables.add(MigCommon.MX_ATT_CUpdateStamp_INST_SELECTABLE);
		selectables.add(MigCommon.MX_UpdateStamp_SELECTABLE);
		
		// One query fetches all criteria. Their SRs are numbered in the order the query returns
		// them.
		BusinessObjectWithSelectList BOWSList_CrtIDs = BusinessObject.getSelectBusinessObjectData(context, exprCrtIds, selectables);
		if(TraceOn && BOWSList_CrtIDs == null)
			writer.writeln(" No Bus found for  ExprCrtIds");
		
		BusinessObjectWithSelectItr BOWSItr_CrtID = new BusinessObjectWithSelectItr(BOWSList_CrtIDs);
		String crt_Type = null;
		
		// primary and secondary are reset on every pass, so a swap for one NE does not carry over
		// to the next criterion.
		while (BOWSItr_CrtID.next())
		{
			BusinessObjectWithSelect bosel = BOWSItr_CrtID.obj();
			if(TraceOn && bosel == null)
				writer.writeln(" BOW is NULL");
			crt_Type = bosel.getSelectData(MigCommon.MX_TYPE_SELECTABLE);
			primary = 1;
			secondary = 0;
			String targetId = bosel.getSelectData(MigCommon.MX_PID_SELECTABLE);
			if(TraceOn)
				writer.writeln(" type of BOW is  = " + crt_Type);
			
			// A configuration option becomes a two-element path. Every other type becomes a
			// single-object path.
			int selectedSRsCount = 2;   // for Configuration Options
			ErrorObject[] contextualizedArray = null;
			if("Configuration Option".equals(crt_Type))
			{
				contextualizedArray = new ErrorObject[selectedSRsCount];
				// The feature LID comes from updateExpressionListAndNameList. When it is missing,
				// no relationship matches and the exception below is raised.
				String optionsFeatureLID = mapOptionPIDToFeatureLID.get(targetId);
				
				StringList lidList = bosel.getSelectDataList("to[" + REL_CONFIG_OPTIONS + "].id"); // For "Configuration Options" target must be object ID
				int optionsRelListSize = lidList.size();
				if(TraceOn)
				{
					writer.writeln(" featureIDFromMap = " + optionsFeatureLID);
					writer.writeln("to[" + REL_CONFIG_OPTIONS + "].id = " +lidList.elementAt(0));
					writer.writeln("optionsRelListSize = " + optionsRelListSize);
				}
				// Relationship ids are copied into an array for the bulk relationship select.
				String optionIDList[] = new String[optionsRelListSize];
				for(int i=0; i< optionsRelListSize; i++)
				{
					optionIDList[i] = (String)lidList.elementAt(i);
				}		
				
				StringList relSelectables = new StringList();
				relSelectables.add(MigCommon.MX_TYPE_SELECTABLE);
				relSelectables.add(MigCommon.MX_PID_SELECTABLE);
				relSelectables.add(MigCommon.MX_LID_SELECTABLE);
				relSelectables.add(MigCommon.MX_MID_SELECTABLE);
				relSelectables.add(MigCommon.MX_FROM_LID_SELECTABLE);
				
				// from.logicalid is selected to compare each relationship's feature with the
				// expected feature LID.
				RelationshipWithSelectList relSelect = Relationship.getSelectRelationshipData(context, optionIDList, relSelectables);
				if(TraceOn)
					writer.writeln(" Size of RelationshipList is  = " + relSelect.size());
              
				RelationshipWithSelectItr relItr = new RelationshipWithSelectItr(relSelect);
				while(relItr.next())
				{
					// For the same configuration feature PID, multiple Feature <-> Option relationships are possible on another workspace,
					// so the one whose feature logical ID matches is taken.
					RelationshipWithSelect relSel = relItr.obj();
					if(relSel == null)
						continue;
					
					String from_LID = relSel.getSelectData(MigCommon.MX_FROM_LID_SELECTABLE);
					
					if(TraceOn)
						writer.writeln(" featureLID = " + from_LID);
					if(!from_LID.equals(optionsFeatureLID))
						continue;
				
					contextualizedArray[0] = relSel;
					
					if(TraceOn)
					{
						if(contextualizedArray[0] == null)
							writer.writeln("[0] is null!!!");
						else
							writer.writeln("[0] is NOT null!!!");
					}
					
					break; // Just dump one rel having same logical ID.
				}
				
				// An option with no matching relationship stops migration of the whole object, and
				// no partial SR is added.
				if(contextualizedArray[0] == null)
				{
					throw new Exception("no rel found for Configuration Option  "+ targetId);
				}
				contextualizedArray[1] = bosel;
			}
			else 
			{
				if(MigCommon.NE_NEW_TYPE_AS_STRING_.equals(crt_Type))
				{
					primary = 0;
					secondary = 1;
				}
				selectedSRsCount = 1;
				contextualizedArray = new ErrorObject[selectedSRsCount];
				contextualizedArray[0] = bosel;
			}

			// appIndex and idRel both advance once per criterion. For example, three criteria
			// starting at idRel 4 get ids 4, 5 and 6 and application indexes 1, 2 and 3.
			listSR.add(createNewSR(context, contextualizedArray,roleSemantics, roleCFG,idRel, appIndex, secondary==1, primary==1, writer));
			appIndex++;
			idRel++;
		}			
		return idRel;
	}
	 
	private static String getProjectingObjectIDFromVSName(Context context,String projectingObjectName) throws MatrixException
	{ 
		String typeDiscipline = null;
		// Matches any type and revision with the given name. The id and the type are fetched by
		// two separate queries whose rows are paired by position.
		String mqlQuery = "temp query bus * $1 * select $2 dump $3";
		String listID = runMQLCommand(context, mqlQuery, projectingObjectName, "id", ",").trim();
		String listType = runMQLCommand(context, mqlQuery, projectingObjectName, "type", ",").trim();
		if(listID == null || listType == null)
			return null;
		 
		// Each row ends with the selected value after the last comma. Rows are separated by "|" as
		// produced by runMQLCommand.
		String[] listIDArray = listID.split("\\|");
		String[] listTypeArray = listType.split("\\|");
		 
		int sizeListOfType = listTypeArray.length;
		int sizeListOfID = listIDArray.length;
		if(sizeListOfID == 0 || sizeListOfType == 0 || sizeListOfType != sizeListOfID)
			return null;
		 
		// Lists of different length cannot be paired, so null is returned before this loop in that
		// case.
		for(int i=0; i < sizeListOfID; i++)
		{
			String id = listIDArray[i];
			String object_ID = id.substring(id.lastIndexOf(",")+1);		 
			String objectType = listTypeArray[i];
			objectType = objectType.substring(objectType.lastIndexOf(",")+1);
			typeDiscipline = getBaseType(context,objectType);
			if(typeDiscipline != null)
			{
				// The first row whose base type is Model, Hardware Product or Product Line wins.
				// The result is "id|type".
				if("Model".equals(typeDiscipline) || "Hardware Product".equals(typeDiscipline) || "Product Line".equals(typeDiscipline))
				{
					StringBuilder b = new StringBuilder();
					b.append(object_ID).append("|").append(objectType);
					return b.toString();
				}
			}
		}
		return null;
	}
	 
	public static FileWriter logErrorObjects(FileWriter errWriter,String objectId, String type, String migError) throws IOException
	{
		// The writer is opened lazily in append mode on the first error and handed back, so the
		// caller keeps it across calls and is responsible for closing it.
		String fileName = "UnMigratedObjects.log";
		if (errWriter == null)
			errWriter = new FileWriter(fileName, true);
		errWriter.write(type+ ": " + objectId +" " + migError+ "\n");
		errWriter.flush();
		return errWriter;
	}
	
	private static String getPIDOfOwnerECA(Context context, String objectId) throws MatrixException
	{
		String PID_ECA = null;
		StringList selectables = new StringList();
		selectables.add(Mx_OWNERPID_SELECTABLE);
		selectables.add(MX_TYPE_SELECTABLE);
		selectables.add(MX_NAME_SELECTABLE);

		// The owner is reached through the V_Owner connection. null is returned when the object is
		// not found.
		BusinessObjectWithSelectList BOWSList_CrtIDs = BusinessObject.getSelectBusinessObjectData(context, new String[]{objectId}, selectables);
		BusinessObjectWithSelectItr BOWSItr_CrtID = new BusinessObjectWithSelectItr(
				BOWSList_CrtIDs);
		if(BOWSItr_CrtID.next())
		{
			BusinessObjectWithSelect bos = BOWSItr_CrtID.obj();
			PID_ECA = bos.getSelectData(Mx_OWNERPID_SELECTABLE);	
		}
		return PID_ECA;
	}

	
	/**
	 * To get the dictionaries of the models of a variability space
	 * 
	 * @param context
	 *            matrix context
	 * @param contextIdVSFilter
	 *            id of the variability space
	 * @return list of dictionaries
	 * @throws Exception
	 *             exception raised
	 */
	private static synchronized List<String> getListDictionaries(Context context, String contextIdVSFilter,DataMigrationWriter fileWriter)
	throws MatrixException,IOException,Exception
	{
		// Flags to replace logical Models by physical ones
		getPhysicalFromLogical = false;

		if(TraceOn)
			fileWriter.writeln(" Ren_Migration = " + Ren_Migration);		
				
		if(Ren_Migration)
			getPhysicalFromLogical = true;
		
		List<String> listDictionaries = null;
		// Recreated on every call. Each branch below fills it with the models behind the
		// dictionaries it returns.
		modelIDFromVSList = new ArrayList<String>();
		
		// First cached path: used only when the VS is cached and no criteria models were
		// collected. The model list is rebuilt from the VS's projecting model, mapped to its
		// physical id when one is known.
		if(mapVSIDToListOfModels.containsKey(contextIdVSFilter) && exprCriteriaModels != null && exprCriteriaModels.size() == 0)
		{
			if(TraceOn)
				fileWriter.writeln("List found from map (1)");
			listDictionaries = mapVSIDToListOfModels.get(contextIdVSFilter);
			String modelIDforVS = runMQLCommand(context,"print bus $1 select $2 dump ,",contextIdVSFilter,"relationship[VPLM Projection].from.physicalid");
			
			if(TraceOn)
				fileWriter.writeln(" Model ID for VS =  " + modelIDforVS);

			if(mapLogicalToPhysicalModel.containsKey(modelIDforVS))
			{
				String physiModelID = mapLogicalToPhysicalModel.get(modelIDforVS);
				if(TraceOn)
					fileWriter.writeln("Physical Model found for logical = " +physiModelID);
				modelIDFromVSList.add(physiModelID);
			}
			else
				modelIDFromVSList.add(modelIDforVS);
		}
		else
		{
			// Activate/deactivate data and date effectivities need no dictionaries, so null is
			// returned.
			if(IsActivateDeactivateData || DateEffectivity)
				return listDictionaries;
			// Second cached path: only when the last template decision left the template search
			// off, because dictionaries then depend on the VS alone.
			if(checkForModelTemplates == false && mapVSIDToListOfModels.containsKey(contextIdVSFilter))
			{
				if(TraceOn)
					fileWriter.writeln("List found from map (2)");
				listDictionaries = mapVSIDToListOfModels.get(contextIdVSFilter);
				
				if(Ren_Migration)
				{
					// With Ren_Migration, the physical model stored when the dictionaries were
					// first built is reused.
					String modelID = mapVSIDtoPhyModelID.get(contextIdVSFilter);
					if(TraceOn)
						fileWriter.writeln("physical model ID found from map = " + modelID);
					
					modelIDFromVSList.add(modelID);
				}
			}
			else
			{
				// Full path: find the VS models, optionally swap logical for physical ids, then
				// generate dictionaries from the models.
				List<String> modelNamesFromVSList = new ArrayList<String>();
				
				GetCorrespondingModelObjectsFromVSID(context,contextIdVSFilter,fileWriter,modelIDFromVSList,modelNamesFromVSList,false);
				
				if(getPhysicalFromLogical)
				{
					List<String> newModelIDs = getPhysicalModelsFromLogical(context, modelNamesFromVSList,modelIDFromVSList,fileWriter);
					if(newModelIDs == null)
						throw new Exception("getPhysicalModelsFromLogical failed to get correct Model");
					
					modelIDFromVSList = newModelIDs;
					// Only the first physical model is stored per VS, for reuse by the second
					// cached path.
					mapVSIDtoPhyModelID.put(contextIdVSFilter,newModelIDs.get(0));
				}
				
				IConfigExpressionServices.ExpressionContext expCtx = new ConfigDictionaryServices(true).generateExpressionContextFromModels(context, modelIDFromVSList);        
				if(expCtx == null)
				{
					throw new Exception(
					"IConfigExpressionServices.ExpressionContext not created");
				}
				
				listDictionaries = expCtx.listDictionaries;
				
				// Results are cached only without template models, since those depend on the
				// current object's criteria.
				if(!checkForModelTemplates)
					mapVSIDToListOfModels.put(contextIdVSFilter, listDictionaries);
			}
		}	    
		return listDictionaries;
	}
	
	public static List<String> getAttributeValuesInString(Context context,
			BusinessObject bo,StringList attributes, DataMigrationWriter writer) throws MatrixException, IOException
	{
		// Values are returned in the order the attribute list comes back, one per requested
		// attribute.
		List<String> attValues = new ArrayList<String>();
		String value;
		AttributeList attrList = bo.getAttributeValues(context,
				attributes);
		for(int attrListIndex = 0, attrListSize=attrList.size(); attrListIndex< attrListSize; 
		attrListIndex++)
		{
			Attribute att = (Attribute)attrList.elementAt(attrListIndex);
			value = att.getValue();
			attValues.add(value);
		}
		return attValues;
	}
	
	public static synchronized List<SR> getNewSRObjectList(Context context,ErrorObject[][] arrayAllSRObjects,String contextIdVSFilter, BusinessObjectWithSelect businessObjectWithSelect, DataMigrationWriter writer) throws MatrixException, IOException, Exception
	{
		// All per-object outputs and flags are cleared first, so nothing from the previous object
		// leaks into this one.
		ErrorMessage = null;
		WarningMessage = null;
		BinaryExpression = null;
		CompiledBinaryExpression = null;
		ArrayList<SR> listSR = new ArrayList<SR>();
		relFilterable = null;
		
		// Criteria models are collected afresh for every object, and the getListDictionaries cache
		// test depends on this list being empty.
		exprCriteriaModels = new StringList();
		IsActivateDeactivateData = false;
		DateEffectivity = false;
		DWSEffectivity = false;
		
		IConfigDataMigrationServices.ExpressionContext exprContext = new IConfigDataMigrationServices.ExpressionContext();
		
		String type = businessObjectWithSelect.getSelectData(MigCommon.MX_TYPE_SELECTABLE);
		
		// The AppIndex list is read at the same index as the PID list, so both selects must return
		// one entry per SR path.
		PID_To_AppIdx = new HashMap<String, String>();
		globList_crtAppIdx = new ArrayList<Integer>();
		
		StringList listPIDs = businessObjectWithSelect.getSelectDataList(MigCommon.MX_TargetPIDOF_FromSR);
		StringList listAppIndexes = businessObjectWithSelect.getSelectDataList(MigCommon.MX_AppIndex_FromSR);
		
		int listPIDsSize = listPIDs.size();
		
		for(int i=0; i<listPIDsSize; i++)
		{
			String pathID = (String)listPIDs.get(i);
			String appid = (String)listAppIndexes.get(i);
			
			PID_To_AppIdx.put(pathID, appid);
		}
			
		new SR();
		
		// null means a warning or error was recorded, or there is nothing to convert. The caller
		// sees a null list in that case.
		ExpressionDataToMigrate migEffExpr = getExprDataAndExprContext(context,arrayAllSRObjects,contextIdVSFilter,businessObjectWithSelect,listSR,exprContext,writer);
		
		if(migEffExpr == null)
			return null;
		

		ExpressionDataToMigrate migEffExprAr[] = new ExpressionDataToMigrate[1];
		migEffExprAr[0] = migEffExpr;
		
		IConfigDataMigrationServices.ExpressionData outExprData[] = null; 
		
		lStartTime = System.currentTimeMillis();
		// The service location is resolved from server variables on every call.
		IConfigDataMigrationServices sw = getDataMigrationService(context,writer);
		long lEndTime = System.currentTimeMillis();
		if(TraceOn)
			writer.writeln("Time taken in Step \"getDataMigrationServices\"  :"+(lEndTime-lStartTime)+" ms ");
		if(sw == null)
		{
			return null;
		}
		
		lStartTime = System.currentTimeMillis();

		// Dispatch on the old type. For any other type outExprData stays null.
		if (NE_TYPE_AS_STRING_.equals(type))
			outExprData = sw.ConvertChangeData(exprContext, migEffExprAr);
		else if (_EFF_TYPE_AS_STRING_.equals(type))
			outExprData = sw.ConvertEffectivityData(exprContext, migEffExprAr);
		else if (_CFG_QUERY_TYPE_AS_STRING_.equals(type))
		{
			outExprData = sw.ConvertFilterData(exprContext, migEffExprAr, getSelectionMode(context,businessObjectWithSelect,true,writer),getApplyingView(context,businessObjectWithSelect,true,writer));
		}

		lEndTime = System.currentTimeMillis();
		if(TraceOn)
			writer.writeln("Time taken in Step \"ConvertXXXData\"  :"+(lEndTime-lStartTime)+" ms ");
		
		lStartTime = System.currentTimeMillis();
		// The first result holds the converted and compiled expressions for the single input
		// expression.
		BinaryExpression = outExprData[0].BinaryExpression; 
		CompiledBinaryExpression = outExprData[0].CompiledBinaryExpression;
		if(relFilterable != null) // also consider attributes of contextual instance items
		{
			String oldModified = relFilterable.getSelectData(MX_Modified_SELECTABLE);
			writer.writeln("Old Modified date is  " + oldModified);
			String filterable_rel_pid = relFilterable.getSelectData(MX_PID_SELECTABLE);
			final AttributeType identifyInstanceCompiledExpr = new AttributeType(MX_ATT_Instance_CompiledEffExpression);
			Attribute instanceCompiledExpr = new Attribute(identifyInstanceCompiledExpr, CompiledBinaryExpression);
			AttributeList alq = new AttributeList(1);
			alq.addElement(instanceCompiledExpr);
			relFilterable.setAttributes(context, alq);
			if(TraceOn)
				writer.writeln("compiledBinaryExpression of instance set  to  : "+ CompiledBinaryExpression);
			
			// The modified value read before the attribute write is put back on the connection.
			String mqlbus = "mod connection $1 modified $2;";
			runMQLCommand(context,mqlbus,filterable_rel_pid,oldModified);
		}
		lEndTime = System.currentTimeMillis();
		if(TraceOn)
			writer.writeln("Time taken in Step \"Update Binary for Filterable\"  :"+(lEndTime-lStartTime)+" ms ");
		
		// For activate/deactivate data and date effectivities, only the SRs built during
		// collection are returned.
		if(IsActivateDeactivateData || DateEffectivity)
		{
			return listSR;
		}
		else
		{
			lStartTime = System.currentTimeMillis();
			if(outExprData != null && outExprData[0] != null)
			{
				updateListSRsFromExpressionData(context,outExprData[0],listSR,writer);
			}
			else
			{
				if(TraceOn)
					writer.writeln(" No Expression data retrieved from ConvertXXXData");
			}
			lEndTime = System.currentTimeMillis();
			if(TraceOn)
				writer.writeln("Time taken in Step \"updateListSRsFromExpressionData\"  :"+(lEndTime-lStartTime)+" ms ");
		}
		return listSR;
	}
	
	/**
	 * Null or empty inputs become new empty lists, so the service always receives non-null
	 * Dictionaries, Changes and InheritedEffectivities.
	 */
	public static void createExpressionContext(Context context,List<String> listDictionaries, IConfigDataMigrationServices.ExpressionContext expCtx,List<IConfigDataMigrationServices.InheritedEffectivityData> listIEData, List<IConfigDataMigrationServices.ChangeRefData> listCDData, DataMigrationWriter fileWriter) throws MatrixException, IOException, Exception
	{
		// Set the contexts list from the list of VPM contexts
		if(listDictionaries != null && listDictionaries.size() != 0)
		{
			expCtx.Dictionaries = listDictionaries;
		}
		else
		{
			expCtx.Dictionaries = new ArrayList<String>();
		}
        
		// Set the changes list
		if(listCDData != null && listCDData.size() != 0)
		{
			expCtx.Changes = listCDData;
		}
		else
		{
			expCtx.Changes = new ArrayList<ChangeRefData>
			();
		}
		
		// Set the inherited effectivities list
		if(listIEData != null && listIEData.size() != 0)
		{
			expCtx.InheritedEffectivities = listIEData;
		}
		else
		{
			expCtx.InheritedEffectivities = new ArrayList<InheritedEffectivityData>
			();
		}
	}
	
	public static ExpressionDataToMigrate createExpressionDataToMigrate(Context context,String IO_EXPR_str,List<String> listCriteria,List<String> listImpacting,List<String> listCriteriaName, DataMigrationWriter fileWriter) throws IOException
	{
		// Null lists become empty lists. Non-null lists are passed through as they are, and the
		// loops below only log their entries.
		if(TraceOn)
			fileWriter.writeln("IO_Expr is " + IO_EXPR_str);
		ExpressionDataToMigrate migExpr = new ExpressionDataToMigrate();
		migExpr.IoExprBinary = IO_EXPR_str;
		if(listCriteria == null)
		{
			migExpr.expressionCriteria = new ArrayList<String>();
		}
		else
		{
			int ListCrtSize = listCriteria.size();
			if(TraceOn)
				fileWriter.writeln("expressionCriteria List size " + ListCrtSize);
			
			for(int index=0; index<ListCrtSize; index++)
			{
				if(TraceOn)
					fileWriter.writeln("expressionCriteria " + index + " is = " + listCriteria.get(index));
			}
			
			migExpr.expressionCriteria = listCriteria;
		}
		if(listImpacting == null)
		{
			migExpr.expressionImpactingCriteria = new ArrayList<String>();
		}
		else
		{
			int ListCrtSize = listImpacting.size();
			if(TraceOn)
				fileWriter.writeln("expressionImpactingCriteria List size " + ListCrtSize);
			
			for(int index=0; index<ListCrtSize; index++)
			{
				if(TraceOn)
					fileWriter.writeln("expressionImpactingCriteria " + index + " is = " + listImpacting.get(index));
			}
			migExpr.expressionImpactingCriteria = listImpacting;
		}
		
		if(listCriteriaName == null)
		{
			migExpr.expressionCriteriaNames = new ArrayList<String>();
		}
		else
		{
			migExpr.expressionCriteriaNames = listCriteriaName;
		}
		
		return migExpr;
	}

	private static void updateChangeRefDataList(Context context,BusinessObjectWithSelect objSel,List<IConfigDataMigrationServices.ChangeRefData> listCDData, DataMigrationWriter fileWriter) throws MatrixException, IOException
	{
		String pid = objSel.getSelectData(MigCommon.MX_PID_SELECTABLE);
		// The NE is fetched again by PID with the full selectable set, because createChangeRefData
		// needs its owner, SR paths and expression.
		BusinessObjectWithSelectList BOWSList = getObjectWithSelectable(context, new String[] { pid});
		BusinessObjectWithSelectItr BOWSItr = new BusinessObjectWithSelectItr(BOWSList);
		if(BOWSItr.next())
		{
			BusinessObjectWithSelect bos = BOWSItr.obj();
			ChangeRefData curChangeRefData =  createChangeRefData(context,bos,fileWriter);
			listCDData.add(curChangeRefData);
		}
	}
	
	private static ExpressionData createExpressionData(Context context, String IO_EXPR,BusinessObjectWithSelect busWithSelectEntity,  DataMigrationWriter fileWriter) throws MatrixException, IOException
	{
		// Read up front so the single-SR check for effectivities below can use it.
		String sType = busWithSelectEntity.getSelectData(MigCommon.MX_TYPE_SELECTABLE);
		ExpressionData outExprData = new ExpressionData();
		
		List<String> listEC = new ArrayList<String>();

		List<String> listEIC = new ArrayList<String>();

		List<String> listCM = new ArrayList<String>();

		List<String> listIEL = new ArrayList<String>();

		List<String> listIEalgoF = new ArrayList<String>();

		// The output lists are attached before the loop, so the loop fills them in place.
		outExprData.ExpressionCriteriaDictionaries = listCM;
		outExprData.ExpressionCriteria = listEC;
		outExprData.ExpressionImpactingCriteria = listEIC;
		outExprData.InheritedEffectivities = listIEL;
		outExprData.InheritedEffectivitiesDictionaries = listIEalgoF;
		outExprData.CompiledBinaryExpression = "";
		outExprData.BinaryExpression = IO_EXPR;
		
		StringList SR_targets  = busWithSelectEntity.getSelectDataList(MigCommon.MX_TargetPIDOF_FromSR);
		StringList SR_targetsLID  = busWithSelectEntity.getSelectDataList(MigCommon.MX_TargetLIDOF_FromSR);
		StringList SR_targetType  = busWithSelectEntity.getSelectDataList(MigCommon.MX_TargetTypeOF_FromSR);
		StringList role_semantics = busWithSelectEntity.getSelectDataList(MigCommon.MX_ROLESEMANTICS_FromSR);
		StringList RoleAppIndexList = busWithSelectEntity.getSelectDataList(MigCommon.MX_AppIndex_FromSR);
		
		// Cleared on every call. The NEs collected here feed
		// updateImpactedListsForExpressionContext.
		pointedNEList = new ArrayList<String> ();
		
		// With no SR paths, an ExpressionData with empty lists and the given binary expression is
		// returned.
		if(SR_targets == null)
		{
			if(TraceOn)
				fileWriter.writeln("No relations on this Named Effectivity (empty NE)");
			return outExprData;
		}
		
		int listTargetPIDsSize=SR_targets.size();
		// Targets and role semantics must pair one to one, otherwise a MatrixException is thrown.
		if(listTargetPIDsSize != role_semantics.size())
		{
			throw new MatrixException ("List Size for RoleSemantics and TargetPIDs are not same");
		}
		
		List<Integer> listExprCriteria_crtAppIdx = new ArrayList<Integer>(); 
		List<Integer> listExprImpacting_crtAppIdx = new ArrayList<Integer>(); 
		
		if(TraceOn)
			fileWriter.writeln("Number of SRs = " + listTargetPIDsSize);
		
		// In the branching pass, an effectivity with one SR returns null, and the caller then
		// migrates nothing for it.
		if(listTargetPIDsSize == 1 && _EFF_NEW_TYPE_AS_STRING_.equals(sType) && RT_CGE_Branching)
			return null;
		
		// Paths are sorted by role. Unrecognised roles are ignored.
		for(int i=0; i<listTargetPIDsSize; i++)
		{
			String targetID = (String)SR_targets.elementAt(i);
			
			if(targetID.contains("|"))
			{
				if(TraceOn)
					fileWriter.writeln("PID contains 2 objects  " + targetID);
				
				String pids[] = targetID.split("\\|");			
				targetID = pids[1]; //We need only the instance physicalid
			}
			
			String roleSem = (String)role_semantics.elementAt(i);

			if(TraceOn)
				fileWriter.writeln("Role Semantics for the object " + targetID + " is "+roleSem);
			
			if((MigCommon.ROLE_EXPRDEF + SEMANTICS_REFFERENCE).equals(roleSem))
			{
				int curAppIdx = Integer.parseInt((String)RoleAppIndexList.elementAt(i));
				String targetTypeSelected = (String)SR_targetType.elementAt(i);
				// keep the criteria sorted by application index
				int k = listExprCriteria_crtAppIdx.size();
				// Insertion point for ascending order. Indexes arriving as 3, 1, 2 give [3], then
				// [1,3], then [1,2,3]. An equal index goes before existing equal ones, and the id
				// is added to listEC at the same position.
				while(k != 0 && listExprCriteria_crtAppIdx.get(k-1) >= curAppIdx)
					k--;
				listExprCriteria_crtAppIdx.add(k, curAppIdx);
				
				// A feature is recorded by logical id, and its LID to PID pair is stored so the id
				// can be mapped back after conversion.
				if("Configuration Feature".equals(targetTypeSelected))
				{
					String obj_lid = (String)SR_targetsLID.elementAt(i);
					listEC.add(k,obj_lid);
					if(TraceOn)
						fileWriter.writeln("LID for Expr Criteria = " + obj_lid);
					mapFeatureLIDToFeaturePID.put(obj_lid, targetID);
				}
				else if(NE_NEW_TYPE_AS_STRING_.equals(targetTypeSelected))
				{
					if(TraceOn)
						fileWriter.writeln("PID of NE = " + targetID);
					
					// CheckIfDWS may set DWSEffectivity. Once set, every later NE of this object
					// is treated as a workspace criterion.
					CheckIfDWS(context,targetID,fileWriter);
					if(DWSEffectivity)
					{
						String dwsID = busWithSelectEntity.getSelectData(MigCommon.MX_WorkspaceID_SELECTABLE);
				
						if(TraceOn)
							fileWriter.writeln(" DWSID added to lisImpacting  = " + dwsID);
						
						listEC.add(k,dwsID);
					}
					else
					{
						// Owner lookups are cached in both directions, so each NE is queried at
						// most once.
						String neOwnerPID;
						if(mapNEToECA.containsKey(targetID))
							neOwnerPID = mapNEToECA.get(targetID);
						else
						{
							neOwnerPID = getPIDOfOwnerECA(context,targetID);
							mapNEToECA.put(targetID, neOwnerPID);
							mapECAToNE.put(neOwnerPID, targetID);
						}
						if(TraceOn)
							fileWriter.writeln("PID of owner ECA = " + neOwnerPID);
						
						listEC.add(k,neOwnerPID);
					}
					
					pointedNEList.add(targetID);
				}
				else
				{
					// For a manufacturing plan target, its parent model is added to
					// exprCriteriaModels before the target id itself is listed.
					if(!_EFF_NEW_TYPE_AS_STRING_.equals(targetTypeSelected))
					{
						if(TraceOn)
							fileWriter.writeln("type to check = " + targetTypeSelected);  
						if("Manufacturing Plan".equals(getBaseType(context,targetTypeSelected)) || "Manufacturing Plan Master".equals(targetTypeSelected))
						{
							addParentModelToExprCriteriaModels(context,targetID,fileWriter);
						}
					}
					
					listEC.add(k,targetID);
					
					if(TraceOn)
						fileWriter.writeln("PID for Expr Criteria = " + targetID);
				}
				
				if(TraceOn)
					fileWriter.writeln("App Index for Expr Criteria = " + curAppIdx);
			}
			else if((MigCommon.ROLE_EXPRDEF_IMPACTING + SEMANTICS_REFFERENCE4).equals(roleSem))
			{
				// Impacting criteria keep their own ascending order by application index, in the
				// same way as the criteria above.
				int curAppIdx = Integer.parseInt((String)RoleAppIndexList.elementAt(i));
				// keep the impacting criteria sorted by application index
				int k = listExprImpacting_crtAppIdx.size();
				while(k != 0 && listExprImpacting_crtAppIdx.get(k-1) >= curAppIdx)
					k--;
				listExprImpacting_crtAppIdx.add(k, curAppIdx);
				
				// The workspace id of the migrated object replaces the owner id when the NE is a
				// workspace applicability.
				CheckIfDWS(context,targetID,fileWriter);
				if(DWSEffectivity)
				{
					String dwsID = busWithSelectEntity.getSelectData(MigCommon.MX_WorkspaceID_SELECTABLE);
					if(TraceOn)
						fileWriter.writeln(" DWSID added to lisImpacting  = " + dwsID);
					listEIC.add(k,dwsID);
				}
				else
				{
					String neOwnerPID;
					if(mapNEToECA.containsKey(targetID))
						neOwnerPID = mapNEToECA.get(targetID);
					else
					{
						neOwnerPID = getPIDOfOwnerECA(context,targetID);
						mapNEToECA.put(targetID, neOwnerPID);
						mapECAToNE.put(neOwnerPID, targetID);
					}
					fileWriter.writeln("PID of owner ECA = " + neOwnerPID);
					listEIC.add(k,neOwnerPID);
				}
				// Here the NE is inserted at the sorted position, whereas NEs found as criteria
				// are appended at the end.
				pointedNEList.add(k, targetID);
			}
			else if((ROLE_EXPR_MODEL + SEMANTICS_REFFERENCE).equals(roleSem))
			{
				// Model criteria also seed exprCriteriaModels, which later supplies the models for
				// dictionary generation.
				listCM.add(targetID);
				if(exprCriteriaModels != null && !exprCriteriaModels.contains(targetID))
				{
					exprCriteriaModels.add(targetID);
					if(TraceOn)
						fileWriter.writeln("Added Expression Criteria " + targetID + " to the list exprCriteriaModels");
				}
			}
			else if((ROLE_EFF_INHERITED_EFF + SEMANTICS_REFFERENCE4).equals(roleSem))
			{
				// Inherited effectivity ids. updateImpactedListsForExpressionContext builds their
				// data recursively.
				listIEL.add(targetID);
			}
			else if((ROLE_EFF_INHERITED_EFF_MODEL + SEMANTICS_REFFERENCE).equals(roleSem))
			{
				// Dictionaries of inherited effectivities, added to the model list by
				// createInheritedData.
				listIEalgoF.add(targetID);
			}
			else if((ROLE_EFF_FILTERABLE + SEMANTICS_REFFERENCE7).equals(roleSem)) // Filterable Object
			{
				// Only the last filterable path found is kept.
				relFilterableID = targetID;
			}
		}
		
		// An effectivity whose two SRs are only a workspace NE and its instance needs no
		// conversion, so null is returned.
		if(DWSEffectivity && listTargetPIDsSize == 2 && _EFF_NEW_TYPE_AS_STRING_.equals(sType))
		{
			fileWriter.writeln("Only DWS Effectivity : No need to Branching Migration");
			return null;
		}
		
		return outExprData;
	}
	
	private static String createExprDataToMgrtForInhrtEff(Context context, BusinessObjectWithSelect busWithSelectEntity, DataMigrationWriter fileWriter, ExpressionDataToMigrate migExpr, ExpressionContext exprContext) throws MatrixException, Exception
	{
		if(TraceOn)
			fileWriter.writeln("createExprDataToMgrtForInhrtEff called");
		
		// All output lists are replaced with empty ones before the loop fills them.
		migExpr.expressionCriteria = new ArrayList<String>();
		migExpr.expressionCriteriaNames = new ArrayList<String>();
		migExpr.expressionImpactingCriteria = new ArrayList<String>();
		exprContext.InheritedEffectivities = new ArrayList<InheritedEffectivityData>();
		exprContext.Changes = new ArrayList<ChangeRefData>();
		
		StringList SR_targets  = busWithSelectEntity.getSelectDataList(MigCommon.MX_TargetPIDOF_FromSR);
		StringList SR_targetType  = busWithSelectEntity.getSelectDataList(MigCommon.MX_TargetTypeOF_FromSR);
		StringList role_semantics = busWithSelectEntity.getSelectDataList(MigCommon.MX_ROLESEMANTICS_FromSR);
		
		if(SR_targets == null)
		{
			if(TraceOn)
				fileWriter.writeln("No relations on this Named Effectivity (empty NE)");
			return null;
		}
		
		int listTargetPIDsSize = SR_targets.size();
		if(listTargetPIDsSize != role_semantics.size())
		{
			throw new MatrixException ("List Size for RoleSemantics and TargetPIDs are not same");
		}
		
		for(int i=0; i<listTargetPIDsSize; i++)
		{
			String targetID = (String)SR_targets.elementAt(i);
			if(targetID.contains("|"))
			{
				if(TraceOn)
					fileWriter.writeln("PID contains 2 objects  " + targetID);
				targetID = targetID.split("\\|")[1];
			}
			String roleSem = (String)role_semantics.elementAt(i);
			String targetType = (String)SR_targetType.elementAt(i);
			if(TraceOn)
				fileWriter.writeln(" Target PID = " + targetID);
			if(TraceOn)
				fileWriter.writeln(" RoleSemantics = " + roleSem);
			if(TraceOn)
				fileWriter.writeln(" targetType = " + targetType);
			
			// The role strings used here are the literal values compared, not the constants used
			// elsewhere in this class.
			if(roleSem.equals("PLMCfgExpressionDefinitionReference"))
				migExpr.expressionCriteria.add(targetID);
			else if(roleSem.equals("PLMCfgExpressionDefinitionImpactingReference4"))
				migExpr.expressionImpactingCriteria.add(targetID);
			else if(roleSem.equals("PLMCfgFilterableObjectReference7"))
				relFilterableID = targetID;
			else if(roleSem.equals("PLMCfgVariabilitySpaceReference"))
				exprContext.Dictionaries = getListDictionaries(context, targetID, fileWriter);
		}
		// Returns the static field, which keeps any earlier value when no filterable path is
		// found.
		return relFilterableID;
	}
	
	/**
	 * @throws Exception 
	 * 
	 */
	private static IConfigDataMigrationServices getDataMigrationService(Context ctxt, DataMigrationWriter fileWriter) throws MatrixException, Exception
	{
		IConfigDataMigrationServices sw = null;

		final String DASSAULT = "MATRIXINSTALL";
		String mqlStr = "print system inivar " + "$1";

		// The MQL output has the form "NAME=value", and only the text after the first "=" is kept.
		String catiaInstallDir = runMQLCommand(ctxt,mqlStr, DASSAULT);
		catiaInstallDir = catiaInstallDir.substring(catiaInstallDir.indexOf("=")+1).trim();

		final String HW_TYPE = "MX_ARCH";
		mqlStr = "print system inivar " + "$1";
		String hwType = runMQLCommand(ctxt,mqlStr, HW_TYPE);
		hwType = hwType.substring(hwType.indexOf("=")+1).trim();

		// With install "/inst" and architecture "arch", the directory is "/inst/arch/reffiles".
		// With an empty architecture it is "/inst/xml".
		String install_catia_xml = "xml";
		if (!catiaInstallDir.endsWith("/") && !catiaInstallDir.endsWith("\\")) {
			catiaInstallDir += "/"; 	
		}

		if(hwType.length()>0 && !hwType.endsWith("/") && !hwType.endsWith("\\")) {
			hwType += "" + File.separatorChar;
			install_catia_xml = "reffiles"; 
		}
		// The service is built from the resolved directory. It can be null, and callers then stop
		// without converting.
		sw = ConfigServicesToolbox.getDataMigrationServices(catiaInstallDir+hwType+install_catia_xml);

		return sw;
	}

	private static FilterSelectionMode getSelectionMode(Context context,
			BusinessObjectWithSelect businessObjectWithSelect,boolean isPLM, DataMigrationWriter fileWriter) throws MatrixException, IOException
	{
		// STRICT is the default for any value not matched below.
		IConfigDataMigrationServices.FilterSelectionMode selection_mode = IConfigDataMigrationServices.FilterSelectionMode.CFG_SELECTIONMODE_STRICT;
		String selectionModeValue;
		if(isPLM)
		{
			selectionModeValue = businessObjectWithSelect
					.getSelectData("attribute[" + MX_ATT_SelectionMode + "]");
			if(TraceOn)
				fileWriter.writeln(" Selection Mode is = " + selectionModeValue);

			// Old attribute: "2" and "3" are matched, and SelectionMode stores "1" and "2" for
			// them respectively.
			if("2".equals(selectionModeValue)) 
			{
				selection_mode = IConfigDataMigrationServices.FilterSelectionMode.CFG_SELECTIONMODE_STRICT;
				SelectionMode = "1";
			}
			else if("3".equals(selectionModeValue)) 
			{	
				selection_mode = IConfigDataMigrationServices.FilterSelectionMode.CFG_SELECTIONMODE_150;
				SelectionMode = "2";
			}
			if(TraceOn)
				fileWriter.writeln(" Selection Mode is = " + selection_mode);
		}
		else
		{
			selectionModeValue = businessObjectWithSelect
					.getSelectData("attribute[" + MX_ATT_SelectionMode_new + "]");
			if(TraceOn)
				fileWriter.writeln(" Selection Mode is = " + selectionModeValue);
			// The new attribute uses "1" and "2" directly, and SelectionMode is not updated on
			// this path.
			if("1".equals(selectionModeValue)) 
				selection_mode = IConfigDataMigrationServices.FilterSelectionMode.CFG_SELECTIONMODE_STRICT;
			else if("2".equals(selectionModeValue)) 
				selection_mode = IConfigDataMigrationServices.FilterSelectionMode.CFG_SELECTIONMODE_150;
			
			if(TraceOn)
				fileWriter.writeln(" Selection Mode is = " + selection_mode);
		}
		
		return selection_mode; 
	}
	
	private static CfgExpressionView getApplyingView(Context context,
			BusinessObjectWithSelect businessObjectWithSelect,boolean isPLM, DataMigrationWriter fileWriter)
			throws MatrixException, IOException
	{
		// The source view is the default. ApplyingView stores the raw attribute value whether or
		// not it matches.
		IConfigExpressionServices.CfgExpressionView applying_view = IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_SOURCE;

		String applyingViewValue;

		if(isPLM)
		{
			applyingViewValue = businessObjectWithSelect
					.getSelectData("attribute[" + MX_ATT_ApplyingView + "]");
			ApplyingView = applyingViewValue;
		}
		else
		{
			applyingViewValue = businessObjectWithSelect
					.getSelectData("attribute[" + MX_ATT_ApplyingView_new + "]");
			ApplyingView = applyingViewValue;
		}

		// Values "1", "2" and "3" select the source, projected and current views.
		if ("1".equals(applyingViewValue)) // Source View
			applying_view = IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_SOURCE;
		else if ("2".equals(applyingViewValue)) // Projected View 
			applying_view = IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_PROJECTED;
		else if ("3".equals(applyingViewValue)) 
			applying_view = IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT;

		if(TraceOn)
			fileWriter.writeln(" Applying View is = " + applying_view);
		return applying_view;

	}
 	
	private static BusinessObjectWithSelect getVSWithProjectingSelectables(Context context,String VS_ID) throws MatrixException
	{
		BusinessObjectWithSelectList businessObjectWithSelectList;

		StringList selectables = new StringList();
		selectables.add(Mx_PROJECTINGOBJECT_PID_SELECTABLE);
		selectables.add(Mx_PROJECTINGOBJECT_TYPE_SELECTABLE);
		selectables.add(ProjectingModelName);
		selectables.add(MigCommon.MX_ATT_ENTITY_ExternalID);
		selectables.add(MigCommon.MX_NAME_SELECTABLE);
		
		// The VS is fetched with its projecting object's id, type and name, plus its external id.
		// null is returned when it is not found.
		businessObjectWithSelectList = BusinessObject
				.getSelectBusinessObjectData(context, new String[]
				{ VS_ID }, selectables);

		BusinessObjectWithSelectItr busWithSelectItr = new BusinessObjectWithSelectItr(
				businessObjectWithSelectList);

		BusinessObjectWithSelect vsWithSelect = null;
		if (busWithSelectItr.next())
		{
			vsWithSelect = busWithSelectItr.obj();
		}
		return vsWithSelect;
	}
	
	
	private static BusinessObjectWithSelect getProjectingObjectInfoWithSelectables(Context context,String ProjectingObjectIDs, String typeProjectingObject) throws MatrixException
	{
		BusinessObjectWithSelectList businessObjectWithSelectList;
		
		StringList selectables = new StringList();  
		// The selectables depend on the base type: product models, product line models, or model
		// template data.
		String ProjectingObjectType = getBaseType(context,typeProjectingObject);
		if(ProjectingObjectType != null)
		{
			if("Products".equals(ProjectingObjectType))
			{
				selectables.add(modelIdThroughProjectingProduct);
				selectables.add(modelNameThroughProjectingProduct);
			}
			else if("Product Line".equals(ProjectingObjectType))
			{
				selectables.add(modelIdThroughProjectingProductLine);
				if(checkForModelTemplates)
				{
					selectables.add(modelIdThroughProjectingProductLinesModelTemplate);
					selectables.add(modelTypeThroughProjectingProductLinesModelTemplate);
				}
			}
			else if("Model".equals(ProjectingObjectType))
			{
				// A cached model is returned at once, without a query, even if it was fetched with
				// other selectables.
				if(mapPIDToBusInMemory.containsKey(ProjectingObjectIDs))
					return mapPIDToBusInMemory.get(ProjectingObjectIDs);
				else
				{
					// Template selects are added only while the template search is on.
					if(checkForModelTemplates)
					{
						selectables.add(modelIdThroughProjectingModelsModelTemplate);
						selectables.add(modelTypeThroughProjectingModelsModelTemplate);
					}
					selectables.add(MX_TYPE_SELECTABLE);
					selectables.add(MigCommon.MX_PID_SELECTABLE);
					selectables.add(MigCommon.MX_LID_SELECTABLE);
					selectables.add(MigCommon.MX_MID_SELECTABLE);
					selectables.add(MX_Modified_SELECTABLE);
					selectables.add(MigCommon.MX_ATT_CUpdateStamp_SELECTABLE);
					selectables.add(MX_UpdateStamp_SELECTABLE);
				}
			}
		}
		
		// For a base type outside the three handled, the selectable list is empty and only the
		// object itself is fetched.
		businessObjectWithSelectList = BusinessObject
				.getSelectBusinessObjectData(context, new String[]
				{ ProjectingObjectIDs }, selectables);

		BusinessObjectWithSelectItr busWithSelectItr = new BusinessObjectWithSelectItr(
				businessObjectWithSelectList);

		BusinessObjectWithSelect vsWithSelect = null;
		if (busWithSelectItr.next())
		{
			vsWithSelect = busWithSelectItr.obj();
			// Freshly fetched models are cached under their own PID.
			if("Model".equals(ProjectingObjectType))
			{
				String modelID = vsWithSelect.getSelectData(MigCommon.MX_PID_SELECTABLE);
				mapPIDToBusInMemory.put(modelID, vsWithSelect);
			}
		}
		return vsWithSelect;
	}
	
	private static String getBaseType(Context context, String type) throws MatrixException
	{
		String BaseType = type;
		String mql = " print type $1 select derived dump";
		// Results are cached per type name. Model, Products and Product Line are treated as their
		// own base type without a query.
		if(mapTypeToBaseType.containsKey(type))
		{
			BaseType = mapTypeToBaseType.get(type);
		}
		else
		{
			// For other types, the value MQL returns for the type's derived selectable is used as
			// its base type.
			if(!type.equals("Model") && !type.equals("Products") && !type.equals("Product Line"))
				BaseType = MqlUtil.mqlCommand(context, mql, new String[] {type});
			
			if(BaseType != null)
				mapTypeToBaseType.put(type, BaseType);
		}
		
		return BaseType;
	}
	
	private static List<String> getModelsFromModelTemplate(Context context, BusinessObjectWithSelect BOWSForType,String modelIdThroughModelTempl,String modelTypeThroughModelTempl) throws MatrixException
	{
		List<String> modelIDsFromTemplate = null; 
		// Template ids and types are read at the same index.
		StringList list_ModelIDFromTemplate = BOWSForType.getSelectDataList(modelIdThroughModelTempl);
		StringList list_ModelTypeFromTemplate = BOWSForType.getSelectDataList(modelTypeThroughModelTempl);

		String ModelIDFromTemplate = null;
		String ModelTypeFromTemplate = null;
		String DerivedModelTypeFromTemplate = null;
		
		if (list_ModelIDFromTemplate != null && list_ModelTypeFromTemplate != null)
		{
			modelIDsFromTemplate = new ArrayList<String>();
			int number_of_Models = list_ModelIDFromTemplate.size();
			
			for(int i=0; i < number_of_Models; i++)
			{
				ModelIDFromTemplate = (String)list_ModelIDFromTemplate.elementAt(i);
				ModelTypeFromTemplate = (String) list_ModelTypeFromTemplate.elementAt(i);
				
				// Only entries whose base type is Model are kept, each id once.
				DerivedModelTypeFromTemplate = getBaseType(context,ModelTypeFromTemplate);
				if(DerivedModelTypeFromTemplate != null)
				{
					if("Model".equals(DerivedModelTypeFromTemplate))
					{
						if(modelIDsFromTemplate.contains(ModelIDFromTemplate)==false)
							modelIDsFromTemplate.add(ModelIDFromTemplate);
					}
				}
			}
			// An empty result is returned as null, so callers check for null only.
			if(modelIDsFromTemplate.isEmpty())
				return null;
			return modelIDsFromTemplate;
		}
		return null;
	}

	private static int addSRsForObjectIDs(Context context, String[] objectsIdsList,
			List<SR> listSR, int idRelationalphanum, String semanticsRole,
			String target_role,boolean isFaceInstance, boolean isContextualized , DataMigrationWriter writer)
			throws MatrixException, IOException
	{
		// Same numbering as addSRsForCrtIDs: idRel continues from the caller and appIdx restarts
		// at 1 on each call.
		int idRel = idRelationalphanum;
		BusinessObjectWithSelectList BOWSList_TargetIDs;
		BusinessObjectWithSelectItr BOWSItr_TargetID;
		
		// A single cached id skips the query and gets application index 1.
		if(objectsIdsList.length == 1)
		{
			BusinessObjectWithSelect targetWithSelectss = mapPIDToBusInMemory.get(objectsIdsList[0]);
			
			if(targetWithSelectss != null)
			{
				listSR.add(createNewSR(context, new BusinessObjectWithSelect[]{targetWithSelectss}, semanticsRole,
						target_role, idRel, 1, isFaceInstance, isContextualized, writer));
				idRel++;
				return idRel;
			}
		}
		
		StringList selectables = new StringList();
		selectables.add(MigCommon.MX_TYPE_SELECTABLE);
		selectables.add(MigCommon.MX_PID_SELECTABLE);
		selectables.add(MigCommon.MX_LID_SELECTABLE);
		selectables.add(MigCommon.MX_MID_SELECTABLE);
		selectables.add(MX_Modified_SELECTABLE);
		selectables.add(MigCommon.MX_ATT_CUpdateStamp_SELECTABLE);
		selectables.add(MigCommon.MX_ATT_CUpdateStamp_INST_SELECTABLE);
		selectables.add(MX_UpdateStamp_SELECTABLE);

		BOWSList_TargetIDs = BusinessObject.getSelectBusinessObjectData(context, objectsIdsList, selectables);
		BOWSItr_TargetID = new BusinessObjectWithSelectItr(
				BOWSList_TargetIDs);

		// Each fetched object becomes a one-element SR path, in query order.
		int appIdx = 1;
		while (BOWSItr_TargetID.next())
		{
			BusinessObjectWithSelect bos = BOWSItr_TargetID.obj();
			listSR.add(createNewSR(context, new BusinessObjectWithSelect[]{bos}, semanticsRole,
					target_role, idRel, appIdx, isFaceInstance, isContextualized, writer));
			appIdx++;
			idRel++;
		}
		return idRel;
	}
	
	public static boolean updateExpressionListAndNameList(Context context, ErrorObject arrayForSR0,ErrorObject arrayForSR1,List<String> listExpressionCrtr, List<String> listExpressionCrtrNm, List<String> lisCrtTyp, DataMigrationWriter writer ) throws IOException, MatrixException
	{
		String crt_ProjectingObject_PID = null;
		String crt_ProjectingObject_Type = "";
		// Two-element criterion: element 0 must be a relationship and element 1 a business object,
		// as the casts require.
		BusinessObjectWithSelect secondNodewithSelect = (BusinessObjectWithSelect)arrayForSR1;
		String secondTargetType = secondNodewithSelect.getSelectData(MX_TYPE_SELECTABLE);
		String secondPID = secondNodewithSelect.getSelectData(MX_PID_SELECTABLE);
		String secondLID = secondNodewithSelect.getSelectData(MX_LID_SELECTABLE);
		
		if(TraceOn)
			writer.writeln("updateExpressionListAndNameList : Second object PID = " + secondPID + " LID = "+secondLID + " type = "+ secondTargetType);
		
		String crtName = "";
		// Serial names are cached by PID. Other criteria keep an empty name.
		if(MigCommon.SERIAL_TYPE_AS_STRING_.equals(secondTargetType))
		{
			if(mapSerialIDToName.containsKey(secondPID))
				crtName = mapSerialIDToName.get(secondPID);
			else
			{
				secondNodewithSelect.open(context);
				crtName = secondNodewithSelect.getName();
				secondNodewithSelect.close(context);
				
				mapSerialIDToName.put(secondPID, crtName);
				
				if(TraceOn)
					writer.writeln(" Name of Second object from SR(to be added to listExpressionCrtrNm) = " +crtName);
			}
		}
		
		// The relationship's PID is needed later for the application index key, and its type for
		// the usage check.
		RelationshipWithSelect relationshipwithSelect = (RelationshipWithSelect)arrayForSR0;
		String rel_Pid = relationshipwithSelect.getSelectData(MX_PID_SELECTABLE);
		String tyep = relationshipwithSelect.getSelectData(MX_TYPE_SELECTABLE);
		
		String crit_pid = secondPID;
		
		String [] selectUsageprojectingIDs = new String[] { crit_pid };
	  
		// The criterion's projecting objects are fetched by their PID, type and logical id.
		StringList selectables = new StringList();

		selectables.add(MigCommon.Mx_PROJECTINGOBJECT_PID_SELECTABLE);
		selectables.add(MigCommon.Mx_PROJECTINGOBJECT_LID_SELECTABLE);
		selectables.add(MigCommon.Mx_PROJECTINGOBJECT_TYPE_SELECTABLE);
		selectables.add(MigCommon.MX_NAME_SELECTABLE);

		BusinessObjectWithSelectList BOWSList = BusinessObject.getSelectBusinessObjectData(context,
				selectUsageprojectingIDs, selectables);

		BusinessObjectWithSelectItr Itr_BWS = new BusinessObjectWithSelectItr(BOWSList);

		// Missing projecting data returns false, which getExprDataAndExprContext treats as a
		// malformed or empty object.
		if (Itr_BWS.next())
		{
			BusinessObjectWithSelect BOWSForType = Itr_BWS.obj();
			if (BOWSForType == null)
				return false;

			StringList crt_typeObjectList = BOWSForType
					.getSelectDataList(MigCommon.Mx_PROJECTINGOBJECT_TYPE_SELECTABLE);
			StringList crt_IDObjectList = BOWSForType
					.getSelectDataList(MigCommon.Mx_PROJECTINGOBJECT_PID_SELECTABLE);
			if(crt_typeObjectList == null || crt_IDObjectList == null)
				return false;

			int size = crt_typeObjectList.size();
			int size1 = crt_IDObjectList.size();
			// With one projecting object, that object is the criterion. Its base type decides what
			// is added to exprCriteriaModels.
			if(size == 1 && size1 == 1)
			{
				String projectingType = (String)crt_typeObjectList.get(0);
				crt_ProjectingObject_PID = (String)crt_IDObjectList.get(0);
				String baseType_Edge = getBaseType(context,projectingType);
				
				// A manufacturing plan master contributes its parent model instead of itself.
				if("Manufacturing Plan Master".equals(baseType_Edge))
				{
					addParentModelToExprCriteriaModels(context,crt_ProjectingObject_PID,writer);
				}
				else if(baseType_Edge != null && baseType_Edge.equals("Model") && !exprCriteriaModels.contains(crt_ProjectingObject_PID))
				{
					exprCriteriaModels.add(crt_ProjectingObject_PID);
				}
				else if(Ren_Migration && "Master Feature".equals(baseType_Edge))
				{
					exprCriteriaModels.add(crt_ProjectingObject_PID);
					if(TraceOn)
						writer.writeln("PID of MF is added to exprCriteriaModels");
				}
				crt_ProjectingObject_Type = projectingType;

				if(TraceOn)
					writer.writeln("Type Projecting Object = " + projectingType);
			}
			else if(size == 2 && size1 == 2)
			{
				// With two projecting objects, the first whose base type is Model is used. If
				// neither is a model, nothing is recorded.
				String crt_ProjectingObject_Type1 = (String)crt_typeObjectList.get(0);
				String crt_ProjectingObject_Type2 = (String)crt_typeObjectList.get(1);
				
				String type1 = getBaseType(context,crt_ProjectingObject_Type1);
				String type2 = getBaseType(context,crt_ProjectingObject_Type2);
				if(type1 != null && "Model".equals(type1))
				{
					crt_ProjectingObject_PID = (String)crt_IDObjectList.get(0);
					crt_ProjectingObject_Type = "Model";
				}
				else if(type2 != null && "Model".equals(type2))
				{
					crt_ProjectingObject_PID = (String)crt_IDObjectList.get(1);
					crt_ProjectingObject_Type = "Model";
				}
				
				if(crt_ProjectingObject_PID != null && !exprCriteriaModels.contains(crt_ProjectingObject_PID))
					exprCriteriaModels.add(crt_ProjectingObject_PID);
			}
		}

		// For usage relationships whose option has no feature recorded yet, the feature projecting
		// the relationship's to-end is resolved and cached both ways.
		if (("PLMCfgSpecificationUsage".equals(tyep) || "PLMCfgCategoryUsage".equals(tyep)) 
				&& !MigCommon.mapOptionPIDToFeatureLID.containsKey(crt_ProjectingObject_PID)) 
		{
			String logicalID = null;
			String rel_pid = rel_Pid;

			String[] selectUsage = new String[] { rel_pid };

			StringList selects = new StringList();

			selects.add("to.to[VPLM Projection].from.physicalid");
			selects.add("to.to[VPLM Projection].from.logicalid");
			selects.add("to.to[VPLM Projection].from.type");

			RelationshipWithSelectList relationshipWithSelectList = Relationship
					.getSelectRelationshipData(context, selectUsage, selects);

			RelationshipWithSelectItr relWithSelectItr = new RelationshipWithSelectItr(
					relationshipWithSelectList);

			if (relWithSelectItr.next())
			{
				RelationshipWithSelect relWithSelect = relWithSelectItr.obj();
				if (relWithSelect == null)
					return false;

				String targetObjectType = relWithSelect
						.getSelectData("to.to[VPLM Projection].from.type");
				
				if(TraceOn)
					writer.writeln("Type Projecting Object for " +rel_pid+ " of type "+ tyep + " = " + targetObjectType);

				String targetObject_PID = relWithSelect
						.getSelectData("to.to[VPLM Projection].from.physicalid");
				
				if(TraceOn)
					writer.writeln("PID Projecting Object for " +rel_pid+ " of type "+ tyep + " = " + targetObject_PID);
				
				logicalID = relWithSelect
						.getSelectData("to.to[VPLM Projection].from.logicalid");

				// This pairs the feature's logical id with its physical id, for the reverse
				// mapping after conversion.
				mapFeatureLIDToFeaturePID.put(logicalID, targetObject_PID);
			}
			if (crt_ProjectingObject_PID != null && logicalID != null)
			{
				mapOptionPIDToFeatureLID.put(crt_ProjectingObject_PID, logicalID);
			}
		}
		if(crt_ProjectingObject_PID != null)
		{
			// The key "relPid|objPid" matches the path string stored in PID_To_AppIdx. The
			// criterion, its type and its name are inserted at the same sorted position.
			int crt_AppIdx = Integer.parseInt(PID_To_AppIdx.get(rel_Pid + "|" + secondPID));
			// keep the criteria sorted by application index
			int k = globList_crtAppIdx.size();
			while(k != 0 && globList_crtAppIdx.get(k-1) >= crt_AppIdx)
				k--;
			globList_crtAppIdx.add(k, crt_AppIdx);
			listExpressionCrtr.add(k, crt_ProjectingObject_PID);
			lisCrtTyp.add(k, crt_ProjectingObject_Type);
			listExpressionCrtrNm.add(k, crtName);
		}
		return true;
	}
	
	private static InheritedEffectivityData createInheritedData(Context context,BusinessObjectWithSelect objSel, DataMigrationWriter fileWriter) throws MatrixException, IOException, Exception
	{
		List<String> listDicItr = null;  
		if(TraceOn)
			fileWriter.writeln("createInheritedData called");
		InheritedEffectivityData inhertdData = new InheritedEffectivityData();
		inhertdData.UUID = objSel.getSelectData(MigCommon.MX_PID_SELECTABLE);
		if(TraceOn)
			fileWriter.writeln(" inhertdData.UUID =   " + inhertdData.UUID);
		
		inhertdData.ExpressionContext = new ExpressionContext();
		
		String IO_EXPR_IEff = objSel.getSelectData(MX_IO_EXPR_SELECTABLE_new);
		// The nested createExpressionData call overwrites relFilterableID, so it is saved here and
		// restored on every exit.
		String savedFilterableID = relFilterableID;
		ExpressionData IE_ExprData = createExpressionData(context,IO_EXPR_IEff,objSel, fileWriter) ;
		inhertdData.ExpressionData =IE_ExprData;
		if(IE_ExprData == null)
		{
			relFilterableID = savedFilterableID;
			return null;
		}
		
		// The name comes from the filterable instance found in createExpressionData. It is not the
		// effectivity's own name. The filterable id of the object being migrated is then restored.
		String ieff_name = runMQLCommand(context,"print connection $1 select $2 dump",relFilterableID,MX_ATT_INST_ExternalID);
		relFilterableID = savedFilterableID;
		if(ieff_name == null)
			return null;
		if(TraceOn)
			fileWriter.writeln(" inhertdData.Name = " + ieff_name);
		inhertdData.Name = ieff_name;
		
		// A copy is taken so that adding inherited dictionaries does not change the ExpressionData
		// list. With no model criteria, the attached models of the owner's context are used.
		List<String> listModelID = new ArrayList<String>(IE_ExprData.ExpressionCriteriaDictionaries);
		if(listModelID.size() == 0)
			listModelID = getModelIDListFromOwnerContext(context,objSel,fileWriter);
		
		if(TraceOn)
		{
			for(int i=0; i<listModelID.size(); i++ )
			{
				fileWriter.writeln(" Model ID for Inherited eff = " +listModelID.get(i));
			}
		}
		
		// Going to Add all inherited models present in inherited effectivities
		int localsize = IE_ExprData.InheritedEffectivitiesDictionaries.size();
		
		// Models of the inherited effectivities are appended after the criteria models, and the
		// resulting list is the cache key.
		if(localsize > 0)
		{
			for(int i=0;i<localsize;i++)
			{
				listModelID.add(IE_ExprData.InheritedEffectivitiesDictionaries.get(i));
			}
		}
		
		if(listModelID != null && listModelID.size() != 0)
		{
			// Dictionaries are generated once per distinct model list and shared by later
			// inherited effectivities with the same models.
			if(mapInhrdtEffIDToDicoList.containsKey(listModelID))
			{
				listDicItr = mapInhrdtEffIDToDicoList.get(listModelID);
				inhertdData.ExpressionContext.Dictionaries = listDicItr;
			}
			else
			{	    	
				IConfigExpressionServices.ExpressionContext ConfigServicesContext = new ConfigDictionaryServices(true).generateExpressionContextFromModels(context, listModelID);        
	            
				if(ConfigServicesContext == null || ConfigServicesContext.listDictionaries == null)
				{
					throw new Exception(
					"Failed to create Dictionary");
				}
				listDicItr = ConfigServicesContext.listDictionaries;
				inhertdData.ExpressionContext.Dictionaries = listDicItr;
				mapInhrdtEffIDToDicoList.put(listModelID, listDicItr);
			}
		}
		else
		{
			inhertdData.ExpressionContext.Dictionaries = new ArrayList<String>();   	
		}

		if(TraceOn)
			fileWriter.writeln(" Generated dictionary for Expression Context of Inherited Effectivity");
		// Changes and nested inherited effectivities are filled here. Nested inherited
		// effectivities are handled by recursing back into createInheritedData.
		updateImpactedListsForExpressionContext(context, inhertdData.ExpressionContext, IE_ExprData, fileWriter);
		
		return inhertdData;
	}
	
	private static ChangeRefData createChangeRefData(Context context,BusinessObjectWithSelect objSel, DataMigrationWriter fileWriter) throws MatrixException, IOException
	{
		ChangeRefData curChangeRefData = new ChangeRefData();
		// The change reference is identified by the NE's owner, and both maps are updated so that
		// service output can be mapped back to the NE.
		curChangeRefData.UUID = objSel.getSelectData(Mx_OWNERPID_SELECTABLE);
		String crtPID = objSel.getSelectData(MigCommon.MX_PID_SELECTABLE);
		mapNEToECA.put(crtPID, curChangeRefData.UUID);
		mapECAToNE.put(curChangeRefData.UUID, crtPID);
		curChangeRefData.Name = objSel.getSelectData(Mx_OWNER_NAME_SELECTABLE);
		String IO_EXPR_ChangeRef = objSel.getSelectData(MigCommon.MX_IO_EXPR_SELECTABLE_new);
		if (IO_EXPR_ChangeRef == null)
			IO_EXPR_ChangeRef = "";
		
		if(TraceOn)
			fileWriter.writeln(" val_attr_IOExpr for ChangeRef = " + IO_EXPR_ChangeRef);
		
		String val_attrPublicStatus = objSel.getSelectData("attribute[" + MigCommon.MX_ATT_APPL_IS_PUBLISHED + "]");
		
		// "1", "2" and "3" map to unpublished, officialized and rejected. Other values leave the
		// status unset.
		if("1".equals(val_attrPublicStatus))
			curChangeRefData.publicationStatus = IConfigExpressionServices.CfgChangeRefPublicationStatus.CFG_PUBSTATUS_UNPUBLISHED; 
		else if("3".equals(val_attrPublicStatus))
			curChangeRefData.publicationStatus = IConfigExpressionServices.CfgChangeRefPublicationStatus.CFG_PUBSTATUS_REJECTED;
		else if("2".equals(val_attrPublicStatus))
			curChangeRefData.publicationStatus = IConfigExpressionServices.CfgChangeRefPublicationStatus.CFG_PUBSTATUS_OFFICIALIZED;
		
		// Expression data is built only when the object is not a workspace effectivity, as the
		// flag stands at this call.
		if(DWSEffectivity == false)
		{
			ExpressionData ExprData =createExpressionData(context,IO_EXPR_ChangeRef,objSel, fileWriter);
			curChangeRefData.ExpressionData = ExprData;
		}
		
		return curChangeRefData;
	}
	
	private static void UpdateBinaryForFilterable(Context context, ExpressionData expressionData, List<SR> listSR, DataMigrationWriter fileWriter) throws MatrixException, Exception
	{
		// The instance is found again by querying PLMInstance relationships with the stored
		// relFilterableID, fetching at most one.
		relFilterable = null;
		RelationshipQueryIterator relItr;
		RelationshipQuery relQuery_instance = new RelationshipQuery();
		relQuery_instance.open(context);
		relQuery_instance.setRelationshipType("PLMInstance");
		String whereExpr = MigCommon.MX_PID_SELECTABLE + " == '"
		+ relFilterableID + "'";
		relQuery_instance.setWhereExpression(whereExpr);

		StringList selectables = new StringList();
		selectables.add(MigCommon.MX_TargetTypes_SELECTABLE);
		selectables.add(MX_Modified_SELECTABLE);
		selectables.add("attribute[" + MigCommon.MX_ATT_Instance_CompiledEffExpression + "]");
		// The compiled expression attribute is selected so its old value can be traced before it
		// is replaced.
		relItr = relQuery_instance.getIterator(context, selectables, (short) 1);
		if (relItr == null)
		{
			fileWriter.writeln("qryItr is null");
			relQuery_instance.close(context);
			
			return ;
		}
		if (relItr.hasNext() && (relFilterable = relItr.next()) != null)
		{
			ErrorObject[] instanceRef = new ErrorObject[1];
			instanceRef[0] = relFilterable;
		
			String oldCompiledExpr = relFilterable.getSelectData("attribute[" + MX_ATT_Instance_CompiledEffExpression + "]");
			
			if(TraceOn)
				fileWriter.writeln("old compiledBinaryExpression of instance is  : "+ oldCompiledExpr);
			
			// With DA_RUNTIME_FLAG, the instance is also added as the filterable SR with id 1 and
			// application index 0.
			if(DA_RUNTIME_FLAG)
				listSR.add(createNewSR(context, instanceRef, 
						"Reference7", "CFG_FilterableObject", 1, 0,true, false, fileWriter));
			
			if(relFilterable != null)
			{
				String modified = relFilterable.getSelectData(MX_Modified_SELECTABLE);
				fileWriter.writeln("Old Modified date is  " + modified);
			
				if(TraceOn)
					fileWriter.writeln("New compiledBinaryExpression of instance is  "+ CompiledBinaryExpression);
				
				// The compiled expression from the latest conversion is written onto the instance.
				final AttributeType identupdateCGE = new AttributeType(MX_ATT_Instance_CompiledEffExpression);
				Attribute updateCGE_instance = new Attribute(identupdateCGE, CompiledBinaryExpression);
				AttributeList alq = new AttributeList(1);
				alq.addElement(updateCGE_instance);
				relFilterable.setAttributes(context, alq);
				if(TraceOn)
					fileWriter.writeln("compiledBinaryExpression of instance set  to  : "+ CompiledBinaryExpression);
			}
			relQuery_instance.close(context);
			relItr.close();
			return ;
		}
		
		relItr.close();
		relQuery_instance.close(context);
	}
	
	private static void updateImpactedListsForExpressionContext(Context context, ExpressionContext exprContext, ExpressionData exprData, DataMigrationWriter fileWriter) throws MatrixException, IOException, Exception
	{
		// Changes are rebuilt from the NEs that the latest createExpressionData call collected.
		exprContext.Changes = new ArrayList<ChangeRefData>();
		List<String> pointedNEs = pointedNEList;
		if(pointedNEs.size() > 0)
		{
			BusinessObjectWithSelectList BOWSList = getObjectWithSelectable(context, pointedNEs.toArray(new String[pointedNEs.size()]));
			BusinessObjectWithSelectItr BOWSItr = new BusinessObjectWithSelectItr(BOWSList);
			while (BOWSItr.next())
			{
				ChangeRefData curChangeRefData = createChangeRefData(context, BOWSItr.obj(), fileWriter);
				exprContext.Changes.add(curChangeRefData);
			}
		}
		
		// Each inherited effectivity is fetched with the full selectables and turned into data,
		// recursing through createInheritedData.
		exprContext.InheritedEffectivities = new ArrayList<InheritedEffectivityData>();
		List<String> inheritedEffectivities = exprData.InheritedEffectivities;
		if(inheritedEffectivities.size() > 0)
		{
			BusinessObjectWithSelectList objBOWSL = getObjectWithSelectable(context, inheritedEffectivities.toArray(new String[inheritedEffectivities.size()]));
			BusinessObjectWithSelectItr objBOWSItr = new BusinessObjectWithSelectItr(objBOWSL);
			while (objBOWSItr.next())
			{
				InheritedEffectivityData curIEd = createInheritedData(context, objBOWSItr.obj(), fileWriter);
				exprContext.InheritedEffectivities.add(curIEd);
			}
		}
		if(TraceOn)
			fileWriter.writeln("Impacted list updated ");
	}
	
	private static void updateInheritedDataList(Context context,BusinessObjectWithSelect objSel,List<InheritedEffectivityData> listIEData, String type,  DataMigrationWriter fileWriter)	throws MatrixException, Exception
	{
		// The type parameter is overwritten with the object's own type before use.
		type = objSel.getSelectData(MigCommon.MX_TYPE_SELECTABLE);
		String pid = objSel.getSelectData(MigCommon.MX_PID_SELECTABLE);
		String pidString[] = new String[]{pid};
		BusinessObjectWithSelect newBus = null;
		// When the PID is cached, the given object is used as it is. Otherwise it is fetched again
		// with the full selectables and cached.
		if(mapPIDToBusInMemory.containsKey(pid))
			newBus = objSel;
		else
		{
			BusinessObjectWithSelectList newBOList = getObjectWithSelectable(context,pidString);
			BusinessObjectWithSelectItr BOWSItr = new BusinessObjectWithSelectItr(newBOList);
			if(BOWSItr.next())
			{
				newBus = BOWSItr.obj();
				mapPIDToBusInMemory.put(pid, newBus);
			}
		}
		InheritedEffectivityData curIEData = createInheritedData(context,newBus,fileWriter);
		listIEData.add(curIEData);
		if(TraceOn)
			fileWriter.writeln("updateInheritedDataList done");
	}
	
	public static synchronized ExpressionDataToMigrate getExprDataAndExprContext(Context context, ErrorObject[][] listSRTo, String contextIdVSFilter,BusinessObjectWithSelect businessObjectWithSelect, List<SR> listSROfXMLObject, ExpressionContext exprContext,  DataMigrationWriter fileWriter) throws MatrixException,Exception
	{
		// The three criteria lists are parallel. updateExpressionListAndNameList inserts into them
		// at the same sorted positions, and ReplaceLogicalToPhysicalForCriteria reads them index
		// by index.
		List<String> listExpressionCrtr = new ArrayList<String> ();
		List<String> listExpressionCrtrNm = new ArrayList<String> ();
		List<String> listImpacting = new ArrayList<String> ();
		List<String> listDictionaries = null;
		List<String> lisCrtTyp = new ArrayList<String>();
		List<ChangeRefData> listChangeData = new ArrayList<ChangeRefData>();
		List<InheritedEffectivityData> listIEData = new ArrayList<InheritedEffectivityData>();
		ExpressionDataToMigrate migEffExpr;
		long lEndTime;
		
		String type = businessObjectWithSelect.getSelectData(MigCommon.MX_TYPE_SELECTABLE);
		
		StringList selectables = new StringList();
		selectables.addElement(MigCommon.MX_ATT_IO_EXPR);
		// The expression is read from the old PLMCfgExpression.V_IoExpr attribute.
		List<String> IO_EXPR_list = getAttributeValuesInString(context,businessObjectWithSelect,selectables,fileWriter);
		String IO_EXPR = IO_EXPR_list.get(0);
		int len = listSRTo.length;
		// With a single SR, a named effectivity is reported empty and returns null, while an
		// effectivity is marked as a date effectivity.
		if (len == 1)
		{
			if(type.equals(NE_TYPE_AS_STRING_))
			{
				WarningMessage = "Warning: Empty Named Effectivity.";
				if(TraceOn)
					fileWriter.writeln(ErrorMessage);
				return null;
			}
			if(type.equals(_EFF_TYPE_AS_STRING_))
			{
				DateEffectivity = true;
			}
		}
		ErrorObject[] arrayForSR;
		
		lStartTime = System.currentTimeMillis();
		
		// Each inner array is one SR path: one element for a VS, NE, effectivity or instance, or
		// two elements for a criterion.
		for (int i1 = 0; i1 < len; i1++)
		{
			arrayForSR = listSRTo[i1];
			int len_array = arrayForSR.length;
			if(TraceOn)
				fileWriter.writeln("no of pointed objects from "+ i1 + "th SR" +" = " +  len_array);
			// A one-element path with a null target sets a type-specific warning or error and ends
			// collection with null.
			if(arrayForSR.length == 1)
			{
				if(arrayForSR[0] == null)
				{
					if(TraceOn)
						fileWriter.writeln(" arrayForSR[0] = NULL");
					if (NE_TYPE_AS_STRING_.equals(type) && len == 1)
					{
						WarningMessage = "Warning: Empty Named Effectivity.";
					}
					else if(_EFF_TYPE_AS_STRING_.equals(type))
					{
						ErrorMessage = "Malformed Effectivity (no relation)";
					}
					else if(_CFG_QUERY_TYPE_AS_STRING_.equals(type))
					{
						ErrorMessage = "Malformed Config Query (no relation)";
					}
					
					if(TraceOn)
						fileWriter.writeln(ErrorMessage);
					return null;
				}
				String target_pid = MigCommon.getSelectData(arrayForSR[0], MigCommon.MX_PID_SELECTABLE,fileWriter);
				String target_Type = MigCommon.getSelectData(arrayForSR[0], MX_TYPE_SELECTABLE,fileWriter);
				if(TraceOn)
					fileWriter.writeln(" PID of " + target_Type + " is =  " + target_pid);
		  
				// A VS target replaces the VS id passed in by the caller.
				if(VS_TYPE_AS_STRING_.equals(target_Type))
				{
					contextIdVSFilter = ((BusinessObject)arrayForSR[0]).getObjectId();
				}
				else if(NE_NEW_TYPE_AS_STRING_.equals(target_Type))
				{
					lStartTime = System.currentTimeMillis();
					
					BusinessObjectWithSelect businessObjectWithSelect1;
					if(mapPIDToBusInMemory.containsKey(target_pid))
					{
						businessObjectWithSelect1 = mapPIDToBusInMemory.get(target_pid);
					}
					else
					{
						businessObjectWithSelect1 = (BusinessObjectWithSelect)arrayForSR[0];
					}
		
					// CheckIfDWS returns the NE's external id and may set DWSEffectivity.
					String extID = CheckIfDWS(context,target_pid,fileWriter);
					
					// For a workspace NE, the migrated object's workspace id stands in for the NE.
					// A query lists it as a criterion, and other types list it as impacting.
					if(DWSEffectivity)
					{
						String SCEffId = businessObjectWithSelect.getSelectData(MigCommon.MX_WorkspaceID_SELECTABLE);
						
						if(TraceOn)
							fileWriter.writeln(" DWSID added to lisImpacting  = " + SCEffId);
						
						if(_CFG_QUERY_TYPE_AS_STRING_.equals(type))
						{
							listExpressionCrtr.add(SCEffId);
							listExpressionCrtrNm.add(extID);
						}
						else
							listImpacting.add(SCEffId);
					}
					else
					{
						// Otherwise the NE's owner PID is used, and both maps are updated for the
						// reverse mapping.
						String neOwnerPID = getPIDOfOwnerECA(context,target_pid);
						mapNEToECA.put(target_pid, neOwnerPID);
						mapECAToNE.put(neOwnerPID, target_pid);
						
						if(_CFG_QUERY_TYPE_AS_STRING_.equals(type))
						{
							// A query needs a name for each criterion, so the object's name is
							// used when it has no external id.
							if(extID == null)
							{
								arrayForSR[0].open(context);
								extID = arrayForSR[0].getName();
								arrayForSR[0].close(context);
							}
							listExpressionCrtr.add(neOwnerPID);
							if(TraceOn)
								fileWriter.writeln(" PID of NE added in listExpressionCrtr for Query");
							listExpressionCrtrNm.add(extID);
						}
						else
						{
							listImpacting.add(neOwnerPID);
							if(TraceOn)
								fileWriter.writeln(" PID added in listImpacting");
						}
					}
					// Change data is built for every pointed NE, whether or not it is a workspace
					// NE.
					updateChangeRefDataList(context,businessObjectWithSelect1,listChangeData,fileWriter);
					
					mapPIDToBusInMemory.put(target_pid, businessObjectWithSelect1);
					lEndTime = System.currentTimeMillis();
					if(TraceOn)
						fileWriter.writeln("Time taken in Step \"updateChangeRefDataList and ListImpacting\"  :"+(lEndTime-lStartTime)+" ms ");
				}
				else if(_EFF_NEW_TYPE_AS_STRING_.equals(target_Type))
				{
					// An effectivity target is impacting, and its full inherited data is built
					// from the object's SR paths.
					lStartTime = System.currentTimeMillis();
					if(TraceOn)
						fileWriter.writeln(" PID of Inherited Effectivity added in listImpacting");
					listImpacting.add(target_pid);
					
					BusinessObjectWithSelect businessObjectWithSelect1;
					if(mapPIDToBusInMemory.containsKey(target_pid))
					{
						businessObjectWithSelect1 = mapPIDToBusInMemory.get(target_pid);
					}
					else
					{
						businessObjectWithSelect1 = (BusinessObjectWithSelect)arrayForSR[0];
					}	
					
					updateInheritedDataList(context,businessObjectWithSelect1,listIEData,target_Type,fileWriter);
					lEndTime = System.currentTimeMillis();
					if(TraceOn)
						fileWriter.writeln("Time taken in Step \"updateInheritedDataList and ListImpacting\"  :"+(lEndTime-lStartTime)+" ms ");
				}
				else
				{
					lStartTime = System.currentTimeMillis();
					// Any other single target is taken as the filterable instance relationship.
					// Its SR gets id 1 and application index 0, and relFilterable marks it for the
					// compiled expression write.
					relFilterable = (RelationshipWithSelect)arrayForSR[0];
					listSROfXMLObject.add(createNewSR(context, arrayForSR, 
							"Reference7", "CFG_FilterableObject", 1, 0,true, false, fileWriter));
					
					lEndTime = System.currentTimeMillis();
					if(TraceOn)
						fileWriter.writeln("Time taken in Step \"createNewSR for Instance\"  :"+(lEndTime-lStartTime)+" ms ");
				}
			}
			else if (arrayForSR.length == 2)
			{
				// A two-element path with a null element stops collection with an error.
				lStartTime = System.currentTimeMillis();
				if(arrayForSR[0] == null || arrayForSR[1] == null)
				{
					ErrorMessage = "No Pointed Criteria Objects. arrayForSR[0] = "+ arrayForSR[0]+" and arrayForSR[1] = "+arrayForSR[1];
					if(TraceOn)
						fileWriter.writeln(ErrorMessage);
					return null;
				}
				// A false result means no projecting data. Named effectivities only log this,
				// while other types record an error.
				if(!updateExpressionListAndNameList(context,arrayForSR[0], arrayForSR[1],listExpressionCrtr,listExpressionCrtrNm,lisCrtTyp,fileWriter)) 
				{
					if(NE_TYPE_AS_STRING_.equals(type))
					{
						if(TraceOn)
							fileWriter.writeln("case of Empty NE.....No need to call Modeler APIs, just delete SRs and return ");
					}
					else if(_EFF_TYPE_AS_STRING_.equals(type))
					{
						ErrorMessage = "Malformed Effectivity (no listExpressionCrtr).";
					}
					else if(_CFG_QUERY_TYPE_AS_STRING_.equals(type))
					{
						ErrorMessage = "Malformed Config Query (no listExpressionCrtr).";
					}
					if(TraceOn)
						fileWriter.writeln(ErrorMessage);
					return null;
				}
				lEndTime = System.currentTimeMillis();
				if(TraceOn)
					fileWriter.writeln("Time taken in Step \"updateExpressionListAndNameList\"  :"+(lEndTime-lStartTime)+" ms ");
			}
		}
		
		lStartTime = System.currentTimeMillis();
		
		// With no VS yet, it is read from the owner's context unless this is a date effectivity or
		// a workspace object with at most two SRs. For example, a workspace object with three SRs
		// still gets a VS lookup.
		if(contextIdVSFilter == null && !DateEffectivity && ((!(DWSEffectivity)) || (len > 2)))
		{
			contextIdVSFilter = getVSIDFromOwnerContext(context,businessObjectWithSelect,fileWriter);
		}
		if(contextIdVSFilter != null)
		{
			// getListDictionaries also refreshes getPhysicalFromLogical and modelIDFromVSList,
			// which the replacement step below depends on.
			listDictionaries = getListDictionaries(context, contextIdVSFilter, fileWriter);
			
			lEndTime = System.currentTimeMillis();
			if(TraceOn)
				fileWriter.writeln("Time taken in Step \"getListDictionaries\"  :"+(lEndTime-lStartTime)+" ms ");
			
			lStartTime = System.currentTimeMillis();
			// Do not replace logical Model by physical for Instance of Effectivities
			if(IsActivateDeactivateData && _EFF_TYPE_AS_STRING_.equals(type))
			{
				if(TraceOn)
					fileWriter.writeln("ActivateDeactivateData");
			}
			else
			{
				// Logical ids are replaced only when Ren_Migration is on, and only after the VS
				// models are known.
				if(getPhysicalFromLogical)
				{
					if(TraceOn)
						fileWriter.writeln(" calling ReplaceLogicalToPhysicalForCriteria");
					ReplaceLogicalToPhysicalForCriteria(context,listExpressionCrtr,lisCrtTyp,listExpressionCrtrNm,fileWriter);
				}
				lEndTime = System.currentTimeMillis();
			
				if(TraceOn)
					fileWriter.writeln("Time taken in Step \"ReplaceLogicalToPhysicalForCriteria\"  :"+(lEndTime-lStartTime)+" ms ");
					
				// No dictionary means no projecting model was found: a Named Effectivity is made
				// empty, while an Effectivity is malformed. A date effectivity gets null, as it
				// needs none.
				if(listDictionaries != null && listDictionaries.size() == 0)
				{
					if(TraceOn)
						fileWriter.writeln("Projecting Model not found");

					if (NE_TYPE_AS_STRING_.equals(type))
					{
						WarningMessage = "Warning: Making this Named Effectivity empty because no Model found.";
					}
					else if(type.equals(_EFF_TYPE_AS_STRING_))	
					{
						ErrorMessage = "Malformed Effectivity (no Model found).";
					}
					if(TraceOn)
						fileWriter.writeln(ErrorMessage);
					
					return null;
				}
			}
		}
		
		// Any error still set at this point aborts with an exception instead of a null result.
		if(ErrorMessage != null)
			throw new Exception(ErrorMessage);
		
		lStartTime = System.currentTimeMillis();
		
		// Activate/deactivate data gets an empty context whatever was collected.
		if(IsActivateDeactivateData)
		{
			exprContext.Dictionaries = new ArrayList<String>();
			exprContext.Changes = new ArrayList<ChangeRefData>();
			exprContext.InheritedEffectivities = new ArrayList<InheritedEffectivityData>();
		}
		else
		{
			createExpressionContext(context, listDictionaries,exprContext, listIEData, listChangeData, fileWriter);
		}
		lEndTime = System.currentTimeMillis();
		
		if(TraceOn)
			fileWriter.writeln("Time taken in Step \"CreateExpressionContext\"  :"+(lEndTime-lStartTime)+" ms ");
		
		lStartTime = System.currentTimeMillis();
		// The collected lists and the expression are packed into the single input for the
		// conversion call.
		migEffExpr=createExpressionDataToMigrate(context,IO_EXPR,listExpressionCrtr,listImpacting,listExpressionCrtrNm,fileWriter);
		
		lEndTime = System.currentTimeMillis();
		
		if(TraceOn)
			fileWriter.writeln("Time taken in Step \"CreateExpressionDataToMigrate\"  :"+(lEndTime-lStartTime)+" ms ");
		return migEffExpr;
	}
	
	public static void updateListSRsFromExpressionData(Context context,ExpressionData outExprData, List<SR> listSROfXMLObject, DataMigrationWriter fileWriter) throws MatrixException, IOException, Exception
	{	
		// These are the service's output lists. Each becomes one group of SRs, in a fixed order.
		List<String> listExpressionCrtr = outExprData.ExpressionCriteria;
		List<String> listImpacting = outExprData.ExpressionImpactingCriteria;
		List<String> listDictionaryCrt = outExprData.ExpressionCriteriaDictionaries;
		List<String> inheritedEffectivities = outExprData.InheritedEffectivities;
		List<String> inheritedEffectivitiesDictionariesineffcs = outExprData.InheritedEffectivitiesDictionaries;
		
		int Size_ExprCritList = listExpressionCrtr.size();
		int Size_ExprImpctCritList = listImpacting.size();
		int Size_ExprCritDicList = listDictionaryCrt.size();
		int Size_ExprCritEffList = inheritedEffectivities.size();
		int Size_ExprCritEffDicList = inheritedEffectivitiesDictionariesineffcs.size();
		
		if(TraceOn)
		{
			fileWriter.writeln("Size_ExprCritList = " + Size_ExprCritList);
			fileWriter.writeln("Size_ExprImpctCritList = " + Size_ExprImpctCritList);
			fileWriter.writeln("Size_ExprCritDicList = " + Size_ExprCritDicList);
			fileWriter.writeln("Size_ExprCritEffList = " + Size_ExprCritEffList);
			fileWriter.writeln("Size_ExprCritEffDicList = "+ Size_ExprCritEffDicList);
		}

		// Numbering starts at 2, since id 1 is given to the filterable instance SR. For example,
		// two dictionaries get ids 2 and 3, and the criteria then start at 4.
		int idRelationalphanum = 2;

		String[] ExprCrtDicIds;
		 
		// Model dictionaries become SRs with the criteria model role.
		if(Size_ExprCritDicList != 0)
		{
			ExprCrtDicIds = new String[Size_ExprCritDicList];

			ExprCrtDicIds  = listDictionaryCrt.toArray(ExprCrtDicIds);
			
			if(TraceOn)
				fileWriter.writeln("  ExprCrtDicIds[0] = " + ExprCrtDicIds[0]);
			
			idRelationalphanum = addSRsForObjectIDs(context, ExprCrtDicIds,listSROfXMLObject,
					idRelationalphanum, SEMANTICS_REFFERENCE, ROLE_EXPR_MODEL,false,true,fileWriter);
		}

		if(Size_ExprCritList != 0)
		{
			// Replace feature logical IDs and ECA IDs by the IDs of the pointed objects
			List<String> listExpressionCrtrTemp = new ArrayList<String>();

			// Feature logical ids go back to feature PIDs and owner ids go back to NE ids. Other
			// ids are kept as they are.
			for(int tempExprCritLen=0;tempExprCritLen<Size_ExprCritList;tempExprCritLen++)
			{
				String temp = listExpressionCrtr.get(tempExprCritLen);
				if(TraceOn)
					fileWriter.writeln(" expressionData.ExpressionCriteria.get(" + tempExprCritLen + " )  = " + temp);
				if(mapFeatureLIDToFeaturePID.containsKey(temp))
				{
					listExpressionCrtrTemp.add(mapFeatureLIDToFeaturePID.get(temp));
				}
				else if(mapECAToNE.containsKey(temp))
				{
					listExpressionCrtrTemp.add(mapECAToNE.get(temp));
				}
				else
				{
					listExpressionCrtrTemp.add(temp);
				}
			}

			String[] ExprCrtIds_F = new String[listExpressionCrtrTemp.size()];
			ExprCrtIds_F  = listExpressionCrtrTemp.toArray(ExprCrtIds_F); 
			
			// Criteria SRs are built in the service's order, which also sets their application
			// indexes.
			idRelationalphanum = addSRsForCrtIDs(context, ExprCrtIds_F,listSROfXMLObject, idRelationalphanum,fileWriter);
		}
		
		if(Size_ExprImpctCritList != 0)
		{
			// Replace ECA IDs by the IDs of the pointed Named Effectivities
			List<String> listExpressionCrtrTemp = new ArrayList<String>();

			// Only impacting ids that map back to an NE are kept. Others are dropped.
			for(int tempExprCritLen=0;tempExprCritLen<Size_ExprImpctCritList;tempExprCritLen++)
			{
				String temp = listImpacting.get(tempExprCritLen);
				if(mapECAToNE.containsKey(temp))
				{
					listExpressionCrtrTemp.add(mapECAToNE.get(temp));
				}
			}

			String[] ExprImpctCritList_F = new String[listExpressionCrtrTemp.size()];
			ExprImpctCritList_F  = listExpressionCrtrTemp.toArray(ExprImpctCritList_F);

			idRelationalphanum = addSRsForObjectIDs(context, ExprImpctCritList_F,listSROfXMLObject,
					idRelationalphanum, SEMANTICS_REFFERENCE4, ROLE_EXPRDEF_IMPACTING,true,false,fileWriter);
		}
	  
		// Inherited effectivity dictionaries are added before the inherited effectivities
		// themselves.
		if(Size_ExprCritEffDicList != 0)
		{
			String[] inheritedEffectivitiesDictionaries = new String[Size_ExprCritEffDicList];
			inheritedEffectivitiesDictionaries  = inheritedEffectivitiesDictionariesineffcs.toArray(inheritedEffectivitiesDictionaries);
	 
			idRelationalphanum = addSRsForObjectIDs(context, inheritedEffectivitiesDictionaries,listSROfXMLObject,
					idRelationalphanum, SEMANTICS_REFFERENCE, ROLE_EFF_INHERITED_EFF_MODEL,false,true,fileWriter);
		}
	  
		if(Size_ExprCritEffList != 0)
		{
			String[] inheritedEffectivities_OIDs = new String[Size_ExprCritEffList];
			inheritedEffectivities_OIDs  = inheritedEffectivities.toArray(inheritedEffectivities_OIDs);
			// The returned id is not needed, since this is the last group.
			addSRsForObjectIDs(context, inheritedEffectivities_OIDs,listSROfXMLObject,
					idRelationalphanum, SEMANTICS_REFFERENCE4, ROLE_EFF_INHERITED_EFF,true,false,fileWriter);
		}
	}
	
	public static List<SR> getNewSRObjectListAfterBranching(Context context, BusinessObjectWithSelect businessObjectWithSelect, DataMigrationWriter writer) throws MatrixException, IOException, Exception
	{
		// Stays set after this call, and makes createExpressionData return null for single-SR
		// effectivities.
		RT_CGE_Branching = true;
		String IO_EXPR = businessObjectWithSelect.getSelectData(MX_IO_EXPR_SELECTABLE_new);
		String type = businessObjectWithSelect.getSelectData(MX_TYPE_SELECTABLE);
		if(TraceOn)
			writer.writeln(" Binary expression = " + IO_EXPR);
		
		// Per-object state is reset before the expression data is collected from the object's own
		// SR paths.
		exprCriteriaModels = new StringList();
		relFilterableID = null;
		DWSEffectivity = false;
		
		// null from createExpressionData ends quietly for NEs and effectivities, but is an error
		// for other types.
		ExpressionData exprData = createExpressionData(context, IO_EXPR, businessObjectWithSelect, writer);
		if(exprData == null)
		{
			if(!NE_NEW_TYPE_AS_STRING_.equals(type) && !_EFF_NEW_TYPE_AS_STRING_.equals(type))
				throw new Exception("No relations found");
			return null;
		}
		
		// An Applicability without expression has nothing to migrate
		if((IO_EXPR == null || IO_EXPR.isEmpty()) && NE_NEW_TYPE_AS_STRING_.equals(type))
			return null;
		
		ExpressionContext exprContext = new ExpressionContext();
		// Must follow createExpressionData, because it reads the NE list that call collected.
		updateImpactedListsForExpressionContext(context, exprContext, exprData, writer);
		
		// Dictionaries come from the criteria models. The owner's attached models are used only
		// when there are none and impacting criteria exist.
		List<String> listModelID = exprCriteriaModels;
		if(listModelID.size() == 0)
		{
			if(exprData.ExpressionImpactingCriteria.size() == 0)
				throw new Exception("No pointed Model found for the object");
			listModelID = getModelIDListFromOwnerContext(context, businessObjectWithSelect, writer);
		}
		
		// Dictionaries are generated fresh here, without the caches used by getListDictionaries.
		IConfigExpressionServices.ExpressionContext ConfigServicesContext = new ConfigDictionaryServices(true).generateExpressionContextFromModels(context, listModelID);
		if(ConfigServicesContext == null || ConfigServicesContext.listDictionaries == null)
			throw new Exception("Failed to create Dictionary");
		
		exprContext.Dictionaries = ConfigServicesContext.listDictionaries;
		int dico_size = exprContext.Dictionaries.size();
		for(int i=0; i<dico_size; i++)
		{
			if(TraceOn)
				writer.writeln("Dico String " + i + "  of exprContext.ExpressionContext is = " + exprContext.Dictionaries.get(i));
		}
		
		ExpressionData exprDataAr[] = new ExpressionData[] { exprData };
		ExpressionData outExprData[] = null;
		IConfigDataMigrationServices sw = getDataMigrationService(context, writer);
		if(sw == null)
			return null;
		
		// Dispatch on the new type, with query options read from the new attributes.
		if(NE_NEW_TYPE_AS_STRING_.equals(type))
			outExprData = sw.ConvertChangeData(exprContext, exprDataAr);
		else if(_EFF_NEW_TYPE_AS_STRING_.equals(type))
			outExprData = sw.ConvertEffectivityData(exprContext, exprDataAr);
		else if(_CFG_QUERY_NEW_TYPE_AS_STRING_.equals(type))
		{
			FilterSelectionMode selectionMode = getSelectionMode(context, businessObjectWithSelect, false, writer);
			CfgExpressionView applyingView = getApplyingView(context, businessObjectWithSelect, false, writer);
			if(TraceOn)
				writer.writeln(" calling ConvertFilterData");
			outExprData = sw.ConvertFilterData(exprContext, exprDataAr, selectionMode, applyingView);
			if(TraceOn)
				writer.writeln(" ConvertFilterData done");
		}
		
		BinaryExpression = outExprData[0].BinaryExpression;
		CompiledBinaryExpression = outExprData[0].CompiledBinaryExpression;
		if(TraceOn)
			writer.writeln("IOExpr After ConvertXXXData:" + BinaryExpression);
		if(TraceOn)
			writer.writeln("CompiledBinaryExpression After ConvertXXXData:" + CompiledBinaryExpression);
		
		ArrayList<SR> listSR = new ArrayList<SR>();
		// The compiled expression is written onto the filterable instance only for effectivities
		// that have one.
		if(_EFF_NEW_TYPE_AS_STRING_.equals(type) && relFilterableID != null)
			UpdateBinaryForFilterable(context, outExprData[0], listSR, writer);
		
		// Without DA_RUNTIME_FLAG, the list holds only what UpdateBinaryForFilterable added, if
		// anything.
		if(DA_RUNTIME_FLAG)
		{
			if(TraceOn)
				writer.writeln("Creating list of SRs to be created after deleting old one");
			if(outExprData != null && outExprData[0] != null)
			{
				updateListSRsFromExpressionData(context, outExprData[0], listSR, writer);
			}
			else
			{
				if(TraceOn)
					writer.writeln(" No Expression data retrieved from ConvertXXXData");
			}
		}
		return listSR;
	}
	
	private static BusinessObjectWithSelectList getObjectWithSelectable(Context context, String[] objectIds) throws MatrixException
	{
		// One selectable set serves createChangeRefData, createExpressionData and
		// createInheritedData: SR paths, owner, expression, publication status and identity
		// fields.
		StringList selectables = new StringList();
		selectables.add(MX_TargetPIDOF_FromSR);
		selectables.add(MX_TargetLIDOF_FromSR);
		selectables.add(MX_TargetTypeOF_FromSR);
		selectables.add(MX_ROLESEMANTICS_FromSR);
		selectables.add(MX_AppIndex_FromSR);
		selectables.add(Mx_OWNER_NAME_SELECTABLE);
		selectables.add(Mx_OWNERPID_SELECTABLE);
		selectables.add(Mx_OWNERID_SELECTABLE);
		selectables.add(MX_PID_SELECTABLE);
		selectables.add(MX_TYPE_SELECTABLE);
		selectables.add(MX_NAME_SELECTABLE);
		selectables.add(MX_IO_EXPR_SELECTABLE_new);
		selectables.add("attribute[" + MX_ATT_APPL_IS_PUBLISHED + "]");
		selectables.add(MX_LID_SELECTABLE);
		selectables.add(MX_MID_SELECTABLE);
		selectables.add(MX_Modified_SELECTABLE);
		selectables.add(MX_ATT_CUpdateStamp_SELECTABLE);
		selectables.add(MX_ATT_CUpdateStamp_INST_SELECTABLE);
		selectables.add(MX_UpdateStamp_SELECTABLE);
		selectables.add("attribute[MX_ATT_ENTITY_Descipline]");
		return BusinessObject.getSelectBusinessObjectData(context, objectIds, selectables);
	}
	
	public static List<String> getPhysicalModelsFromLogical(Context context, List<String> modelNames, List<String> modelIDs, DataMigrationWriter fileWriter) throws MatrixException, IOException
	{
		// modelNames and modelIDs are read at the same index and must be the same length.
		int size = modelNames.size();
		List<String> physicalModelIDs = new ArrayList<String>();
		for(int i=0; i<size; i++)
		{
			String modelName = modelNames.get(i);
			String modelID = modelIDs.get(i);
			if(TraceOn)
				fileWriter.writeln("Old Model name = " + modelName);
			
			// Every "XFD" model resolves to one cached id, found on first use by
			// GetCorrectMOdelForXFD.
			if(modelName.startsWith("XFD"))
			{
				if(idXFD_Ref != null)
					physicalModelIDs.add(idXFD_Ref);
				else
				{
					fileWriter.writeln("Model name before GetCorrectMOdelForXFD = " + modelName);
					String xfdModelID = GetCorrectMOdelForXFD(context, modelName, modelID);
					fileWriter.writeln("MOdel returned from GetCorrectMOdelForXFD = " + xfdModelID);
					if(xfdModelID == null)
						return null;
					physicalModelIDs.add(xfdModelID);
				}
			}
			else if(modelName.endsWith("_Logical"))
			{
				String idPhysical;
				if(mapLogicalToPhysicalModel.containsKey(modelID))
					idPhysical = mapLogicalToPhysicalModel.get(modelID);
				else
				{
					// "<name>_Logical" is replaced by "<name>_Physical"
					String physicalName = modelName.substring(0, modelName.length()-7).concat("Physical");
					if(TraceOn)
						fileWriter.writeln("New Model name = " + physicalName);
					// Only the physical id after the last comma of the query output is kept.
					String result = runMQLCommand(context, "temp query bus Model $1 * select $2 dump", physicalName, MX_PID_SELECTABLE);
					if(!result.contains(","))
						idPhysical = result;
					else
					{
						String[] resultArr = result.split(",");
						idPhysical = resultArr[resultArr.length-1];
					}
					if(idPhysical != null)
						mapLogicalToPhysicalModel.put(modelID, idPhysical);
				}
				// Any model that cannot be resolved makes the whole result null, and
				// getListDictionaries then throws.
				if(idPhysical == null)
					return null;
				if(TraceOn)
					fileWriter.writeln("idPhysical = " + idPhysical);
				physicalModelIDs.add(idPhysical);
			}
			else
				physicalModelIDs.add(modelID);
		}
		return physicalModelIDs;
	}
	
	private static void addParentModelToExprCriteriaModels(Context context, String manufPlanID, DataMigrationWriter fileWriter) throws MatrixException, IOException
	{
		fileWriter.writeln("in addParentModelToExprCriteriaModels");
		// Manufacturing plan, then master through "Managed Series", then model through "Series
		// Master". The model is added once.
		String mpMasterID = runMQLCommand(context, "print bus $1 select $2 dump", manufPlanID, "relationship[Managed Series].from.physicalid");
		fileWriter.writeln(" MPMaster = " + mpMasterID);
		String parentModelID = runMQLCommand(context, "print bus $1 select $2 dump", mpMasterID, "relationship[Series Master].to.physicalid");
		fileWriter.writeln("Parent Model for MP = " + parentModelID);
		if(!exprCriteriaModels.contains(parentModelID))
			exprCriteriaModels.add(parentModelID);
	}
	
	private static void ReplaceLogicalToPhysicalForCriteria(Context context, List<String> listExpressionCrtr, List<String> lisCrtTyp, List<String> listExpressionCrtrNm, DataMigrationWriter fileWriter) throws Exception
	{
		// The three lists are read at the same index and updated in place.
		int size = listExpressionCrtr.size();
		for(int i=0; i<size; i++)
		{
			String crtType = lisCrtTyp.get(i);
			String crtID = listExpressionCrtr.get(i);
			String crtrName = listExpressionCrtrNm.get(i);
			if(TraceOn)
				fileWriter.writeln(" Criteria type : " + crtType + "      ID : " + crtID + "      crtrName : " + crtrName);
			
			// A Master Feature criterion is replaced by the first VS model, so getListDictionaries
			// must already have run.
			if(crtType.equals("Master Feature"))
			{
				String parentModelID = modelIDFromVSList.get(0);
				listExpressionCrtr.set(i, parentModelID);
				if(TraceOn)
					fileWriter.writeln("Parent Model for (Master Feature) = " + parentModelID);
			}
			else if(crtType.equals("Model") && crtrName.endsWith("_Logical") && mapLogicalToPhysicalModel.containsKey(crtID))
			{
				// A logical model criterion is swapped only if its physical id was found earlier.
				String physiModelID = mapLogicalToPhysicalModel.get(crtID);
				if(TraceOn)
					fileWriter.writeln("Physical Model found for logical = " + physiModelID);
				listExpressionCrtr.set(i, physiModelID);
			}
		}
	}
	
	private static synchronized String CheckIfDWS(Context context,String pid, DataMigrationWriter fileWriter) throws MatrixException, IOException
	{
		// Discipline and external id are dumped with a comma between them.
		String mqlCommand = "print bus $1 select $2 $3 dump $4";
		String ext_id;
		String mqlOutput = runMQLCommand(context,mqlCommand, pid,MigCommon.MX_ATT_ENTITY_Descipline,MigCommon.MX_ATT_ENTITY_ExternalID, ",").trim();
		// The -1 limit keeps empty fields, so index 1 exists even when the external id is empty.
		// For example, "CfgApplicability_Workspace,N1" sets the flag and returns "N1".
		String[] whole_output = mqlOutput.split(",", -1);
		ext_id = whole_output[1];
		// DWSEffectivity is only ever set to true here and is never cleared. It is reset once per
		// object in getNewSRObjectList and getNewSRObjectListAfterBranching, so one workspace
		// applicability makes the whole object count as DWS.
		if("CfgApplicability_Workspace".equals(whole_output[0]))
		{
			DWSEffectivity = true;
		}
		
		return ext_id;
	}

	public static void addMigrationInterface(Context context, String objectid) throws MatrixException, Exception
	{
		DomainObject object = new DomainObject(objectid);
		BusinessInterface bi = new BusinessInterface("COUGAR_MIG_STATUS", context.getVault() );
		// The selectable reports whether the interface is already on the object, and it is added
		// only when the answer is "FALSE".
		String isPresent = object.getInfo(context, MX_TagInterface_SELECTABLE);
		if (isPresent.equalsIgnoreCase("FALSE"))
		{
			object.addBusinessInterface(context, bi);
		}
	}
	
	public static String GetCorrectMOdelForXFD(Context context,String modelName, String idXFD_Ref) throws MatrixException
	{
		// When the name is exactly "XFD_Reference", the given id becomes the cached id. The
		// parameter shadows the static field, which is written through the class name.
		if(modelName.equals("XFD_Reference"))
		{
			MigCommon.idXFD_Ref = idXFD_Ref;
			return idXFD_Ref;
		}
		
		String mqlCommand = "temp query bus Model $1 * select $2 dump";
		String result = runMQLCommand(context, mqlCommand,"XFD*","id");
		String result1;
		
		if(!result.contains(","))
		{
			if(!result.equals("XFD_Physical") && !result.equals("XFD_Reference"))
				return null;
			result1 = runMQLCommand(context, mqlCommand,"XFD*",MigCommon.MX_PID_SELECTABLE);
		}
		else
		{
			String physicalIdQuery = "temp query bus Model $1 * select physicalid dump";
			String xfdModelName;
			if(result.contains("XFD_Reference"))
				xfdModelName = "XFD_Reference";
			else if(result.contains("XFD_Physical")) // if XFD_Reference is not present then the physicalid of XFD Physical Model is taken
				xfdModelName = "XFD_Physical";
			else 
				return null;
			// With several XFD models, XFD_Reference is preferred over XFD_Physical, and the
			// physicalid of the chosen one is queried.
			result1 = runMQLCommand(context, physicalIdQuery,xfdModelName,"physicalid");
		}
		MigCommon.idXFD_Ref = result1;
		
		// Only the text after the last comma is cached and returned.
		if(MigCommon.idXFD_Ref.contains(","))
		{
			MigCommon.idXFD_Ref = MigCommon.idXFD_Ref.substring((result1.lastIndexOf(","))+1);
		}
		return MigCommon.idXFD_Ref;
	}
	
	public static List<String> getModelIDListFromOwnerContext(Context context, BusinessObjectWithSelect businessObjectWithSelect,DataMigrationWriter writer) throws MatrixException, IOException
	{
		List<String> listIDs = new ArrayList <String>();
		// The VPMCfgContext sharing this object's owner is found through its own V_Owner
		// connection.
		String ownerID = businessObjectWithSelect.getSelectData(MigCommon.Mx_OWNERID_SELECTABLE);
		
		Query contextQry = new Query();
		contextQry.setBusinessObjectType(_CTX_NEW_TYPE_AS_STRING_);

		String whereClause = "relationship[VPLMrel/PLMConnection/V_Owner].from.id == '" + ownerID + "'";
		
		contextQry.setWhereExpression(whereClause);

		StringList selectables = new StringList();
		selectables.add(MigCommon.MX_TargetPIDOF_FromSR);
		selectables.add(MigCommon.MX_ROLESEMANTICS_FromSR);
		    
		QueryIterator qryItr = contextQry.getIterator(context, selectables, (short) 1);
		
		// Only the first matching context is read. An empty list is returned when none is found.
		if (qryItr != null && qryItr.hasNext())
		{
			BusinessObjectWithSelect context_id = qryItr.next();
			StringList targetPIDList = context_id.getSelectDataList(MigCommon.MX_TargetPIDOF_FromSR);
			StringList roleSemanticsList = context_id.getSelectDataList(MigCommon.MX_ROLESEMANTICS_FromSR);
			int targetPIDListSize = 0;
			if(targetPIDList != null)
				targetPIDListSize = targetPIDList.size();
	  		
			for(int ieff_number = 0; ieff_number < targetPIDListSize ; ieff_number++)
			{	      
				String role = (String)roleSemanticsList.get(ieff_number);
				String targetPID = (String)targetPIDList.get(ieff_number);
				
				// Only targets with the attached model role are collected.
				if((ROLE_CFGCONTEXT_MODEL+"Reference").equals(role))
				{
					listIDs.add(targetPID);
				}
			}
		}

		qryItr.close();	
				
		return listIDs;
	}
	  
	private static String getVSIDFromOwnerContext(Context context, BusinessObjectWithSelect businessObjectWithSelect,DataMigrationWriter writer) throws MatrixException, IOException
	{
		// The owner is opened and its outgoing relationships are walked to find a context of the
		// old PLMCfgContext type.
		String ownerID = businessObjectWithSelect.getSelectData(MigCommon.Mx_OWNERID_SELECTABLE);
		BusinessObject busObjOwner = new BusinessObject (ownerID);
		busObjOwner.open(context);
		
		RelationshipList fromRelationships = busObjOwner.getFromRelationship(context);
		BusinessObject busCtx;
		
		if(fromRelationships != null)
		{
			RelationshipItr relItr = new RelationshipItr(fromRelationships);
			while(relItr.next())
			{
				busCtx = relItr.obj().getTo();
				busCtx.open(context);
				if(_CTX_TYPE_AS_STRING_.equals(busCtx.getTypeName()))
				{
					StringList selectables_context = new StringList();
					selectables_context.add(MigCommon.MX_TargetPIDOF_FromSR);
					selectables_context.add(MigCommon.MX_ROLESEMANTICS_FromSR);
				
					BusinessObjectWithSelect contextWithSelect = busCtx.select(context, selectables_context);
				
					StringList targetPIDList = contextWithSelect.getSelectDataList(MigCommon.MX_TargetPIDOF_FromSR);
					StringList roleSemanticsList = contextWithSelect.getSelectDataList(MigCommon.MX_ROLESEMANTICS_FromSR);
					int targetPIDListSize = 0;
					if(targetPIDList!=null)
					{
						targetPIDListSize = targetPIDList.size();
					}
			   	 
					for(int ieff_number = 0; ieff_number < targetPIDListSize ; ieff_number++)
					{	      
						String role = (String)roleSemanticsList.get(ieff_number);
						String targetPID = (String)targetPIDList.get(ieff_number);
						
						// The first VS target of the first such context is returned. null means no
						// VS was found.
						if("PLMCfgVariabilitySpaceReference".equals(role))
						{
							return targetPID;
						}
					}
				}
			}
		}
		return null;
	}
}
