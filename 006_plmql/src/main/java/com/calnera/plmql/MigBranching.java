/*
 * Rebuilds the semantic relations (SRs) of configuration objects after the platform's data
 * migration services convert their expressions. getNewSRObjectListAfterBranching is the entry
 * point. It reads an object's semantic-relation paths into ExpressionData through
 * createExpressionData, builds an ExpressionContext of change references, inherited effectivities
 * and model dictionaries, and calls the Convert*Data service that matches the object's type. It
 * then turns the converted data back into an ordered list of SR objects. The methods share many
 * static fields: applicability/owner caches, the feature LID map, the criterion model list, the
 * pointed applicability list, relFilterableID and flags such as DWSEffectivity. The calls
 * therefore have to run in the order the entry point uses, because each step reads what an earlier
 * one left in these fields.
 */
package com.calnera.plmql;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.ChangeRefData;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.ExpressionContext;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.ExpressionData;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.FilterSelectionMode;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigDataMigrationServices.InheritedEffectivityData;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgChangeRefPublicationStatus;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgExpressionView;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.mxType;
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
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Every member is static, so all callers share the same caches and per-object state fields;
 * getNewSRObjectListAfterBranching resets only part of that state at the start of each object.
 */
public class MigBranching 
{


	public static final String _REP_PAC_AS_STRING_ = "PLMExchangeStatusDS";

	/**
	 * Built as the package name followed by '.V_ModelerType'.
	 */
	public static final String MX_ATT_Rep_Pac_ModelerType = _REP_PAC_AS_STRING_+".V_ModelerType";

	// for the new type names
	public static final String _CTX_TYPE_AS_STRING_ = "PLMCfgContext";
	/**
	 * Each old PLMCfg type name is paired with its VPMCfg name; the branching methods compare
	 * object types only against the new names.
	 */
	public static final String _CTX_NEW_TYPE_AS_STRING_ = "VPMCfgContext";

	public static final String _SMap_TYPE_AS_STRING_ = "PLMCfgStaticMapping";
	public static final String _SMap_NEW_TYPE_AS_STRING_ = "VPMCfgInstanceConfiguration";

	public static final String _EFF_TYPE_AS_STRING_ = "PLMCfgEffectivity";
	public static final String _EFF_NEW_TYPE_AS_STRING_ = "VPMCfgEffectivity";

	public static final String _CFG_QUERY_TYPE_AS_STRING_ = "PLMCfgQuery";
	public static final String _CFG_QUERY_NEW_TYPE_AS_STRING_ = "VPMCfgConfiguration";

	public static final String NE_TYPE_AS_STRING_ = "PLMCfgNamedEffectivity";
	public static final String NE_NEW_TYPE_AS_STRING_ = "VPMCfgApplicability";

	public static final String VS_TYPE_AS_STRING_ = "PLMCfgVariabilitySpace";
	public static final String SERIAL_TYPE_AS_STRING_ = "PLMCfgSerial";	
	public static final String TYPE_CONFIG_Feature = "Configuration Feature";
	public static final String REL_CONFIG_OPTIONS = "Configuration Options";
	/**
	 * Selects the ids of the Configuration Options relationships that arrive at an object;
	 * addSRsForCrtIDs reads it for option criteria, and the from-end logicalid of those
	 * relationships is what it traces as the feature LID.
	 */
	public static final String CONFIG_OPTIONS_TOID = "to["+ REL_CONFIG_OPTIONS + "].id";
	/**
	 * Roles are matched after concatenation with a semantics suffix, so the RoleSemantics value
	 * tested for expression criteria is ROLE_EXPRDEF followed directly by 'Reference', for
	 * impacting criteria ROLE_EXPRDEF_IMPACTING followed by 'Reference4', and for the filterable
	 * instance ROLE_EFF_FILTERABLE followed by 'Reference7'.
	 */
	public static final String ROLE_EXPR_MODEL = "CFG_CriteriaModel";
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
	public static final String sModel = "Model";
	public static final String sProducts = "Products";
	public static final String sProductLine = "Product Line";
	public static final String MX_ATT_ENTITY_Descipline = "PLMEntity.V_discipline";
	public static final String MX_ATT_Descipline = "attribute[" + MX_ATT_ENTITY_Descipline + "]";
	public static final String MX_V_DNF_SELECTABLE = "attribute[PLMCfgExpression.V_Dnf]"; 
	public static final String MX_IO_EXPR_SELECTABLE = "attribute[PLMCfgExpression.V_IoExpr]"; 
	public static final String MX_WorkspaceID_SELECTABLE = "attribute[PLMEntity.workspaceid]";
	public static final String MX_WorkspaceID_Instance_SELECTABLE = "attribute[PLMInstance.workspaceid]";

	public static final String MX_ATT_EFFECTIVITY_KIND = "PLMReference.V_EffectivityKind";
	public static final String MX_ATT_CHANGE_HISTORY = "PLMCoreReference.V_ChangeHistory";
	public static final String MX_ATT_AUTHORITY_CONTROL = "PLMReference.V_AuthorityControl";
	public static final String MX_SeriesMaster_SELECTABLE = "relationship[Series Master]";
	public static final String MX_ModelBuild_SELECTABLE = "relationship[Model Build]";

	public static final String MX_ATT_Expression = "VPMCfgCoreExpression.V_Expression";
	public static final String MX_IO_EXPR_SELECTABLE_new = "attribute["+MX_ATT_Expression+"]";

	public static final String MX_ATT_CompiledExpression_NE = "VPMCfgApplicability.V_CompiledExpression";
	public static final String MX_ATT_CompiledExpression_Query = "VPMCfgConfiguration.V_CompiledExpression";
	public static final String MX_ATT_Instance_CompiledEffExpression = "PLMInstance.V_EffectivityCompiledForm";


	public static final String Mx_OWNERID_Rel = "relationship[VPLMrel/PLMConnection/V_Owner].from.id";
	public static final String Mx_OWNERID_SELECTABLE = "to[VPLMrel/PLMConnection/V_Owner].from.id";
	public static final String Mx_OWNERPID_SELECTABLE = "to[VPLMrel/PLMConnection/V_Owner].from.physicalid";
	public static final String Mx_OWNER_NAME_SELECTABLE = "to[VPLMrel/PLMConnection/V_Owner].from.name";
	public static final String Mx_PROJECTINGOBJECT_PID_SELECTABLE = "to[VPLM Projection].from.physicalid";
	public static final String Mx_PROJECTINGOBJECT_LID_SELECTABLE = "to[VPLM Projection].from.logicalid";
	public static final String Mx_PROJECTINGOBJECT_TYPE_SELECTABLE = "to[VPLM Projection].from.type";

	public static final String Mx_PARENT_PROJECTINGOBJECT_PID_SELECTABLE = "to[VPLM Projection].from.from[Series Master].to.physicalid";
	public static final String Mx_PROJECTED_OBJECT_PID_SELECTABLE = "from[VPLM Projection].to.physicalid";

	/**
	 * Selectables over an object's SemanticRelation paths; createExpressionData reads the role,
	 * app-index and element[0] lists as parallel lists, index i standing for the same path, and
	 * reads the element[1] lists only for option-kind criteria with a counter of their own.
	 */
	public static final String MX_TargetPIDOF_FromSR ="paths[SemanticRelation].path.element.physicalid";
	public static final String MX_TargetLIDOF_FromSR ="paths[SemanticRelation].path.element.logicalid";
	public static final String MX_TargetTypeOF_FromSR ="paths[SemanticRelation].path.element.type";
	public static final String MX_TargetPID0OF_FromSR ="paths[SemanticRelation].path.element[0].physicalid";
	public static final String MX_TargetLID0OF_FromSR ="paths[SemanticRelation].path.element[0].logicalid";
	public static final String MX_TargetType0OF_FromSR ="paths[SemanticRelation].path.element[0].type";
	public static final String MX_TargetPID1OF_FromSR ="paths[SemanticRelation].path.element[1].physicalid";
	public static final String MX_TargetLID1OF_FromSR ="paths[SemanticRelation].path.element[1].logicalid";
	public static final String MX_TargetType1OF_FromSR ="paths[SemanticRelation].path.element[1].type";

	public static final String MX_ROLESEMANTICS_FromSR ="paths[SemanticRelation].path.attribute[RoleSemantics]";
	public static final String MX_AppIndex_FromSR ="paths[SemanticRelation].path.attribute[AppIndex]";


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

	// Mapping attributes
	public static final String MX_ATT_ApplyingView = "PLMCfgQuery.V_ApplyingView";
	public static final String MX_ATT_SelectionMode = "PLMCfgQuery.V_QueryType";

	// For the new Types
	public static final String MX_ATT_ApplyingView_new = "VPMCfgConfiguration.V_ApplyingView";
	public static final String MX_ATT_SelectionMode_new = "VPMCfgConfiguration.V_VariantSelectionMode";

	public static final String MX_ATT_V_DNF = "PLMCfgExpression.V_Dnf";
	public static final String MX_ATT_IO_EXPR = "PLMCfgExpression.V_IoExpr";
	public static final String MX_ATT_NE_IS_PUBLISHED = "PLMCfgNamedEffectivity.V_Published";
	public static final String MX_ATT_ENTITY_ExternalID = "attribute["+"PLMEntity.PLM_ExternalID]";
	public static final String MX_ATT_INST_ExternalID = "attribute["+"PLMInstance.PLM_ExternalID]";
	public static final String MX_ATT_APPL_IS_PUBLISHED = "VPMCfgApplicability.V_PublicationStatus";

	// for Modified Date

	private static final String MX_Modified_SELECTABLE = "modified";
	/**
	 * Added to the fetches of pointed objects and of the filterable instance, so every path
	 * element is built from an object that carries its modification and update stamps.
	 */
	private static final String MX_ATT_CUpdateStamp_SELECTABLE = "attribute[PLMEntity.C_updatestamp]";
	private static final String MX_ATT_CUpdateStamp_INST_SELECTABLE = "attribute[PLMInstance.C_updatestamp]";

	private static final String MX_UpdateStamp_SELECTABLE = "updatestamp";

	public static final String MX_TagInterface_SELECTABLE = "interface[COUGAR_MIG_STATUS]";
	public static final String MX_ATT_Mig_Status = "Mig_Status";

	public static boolean getPhysicalFromLogical;

	public static boolean Ren_Migration = false; 

	/**
	 * Gates the detailed writer output; lines written outside an 'if(TraceOn)' check appear even
	 * when tracing is off.
	 */
	public static boolean TraceOn = false; 
	public static boolean DA_RUNTIME_FLAG = false;
	/**
	 * Set to true on entry to getNewSRObjectListAfterBranching; while it is true,
	 * createExpressionData returns null for an object with no semantic relations and for an
	 * effectivity with exactly one, so such objects get no new SR list.
	 */
	public static boolean RT_CGE_Branching = false;

	// added for Mapping Query

	public static String SelectionMode = "";
	/**
	 * Raw applying-view attribute value last read by getApplyingView.
	 */
	public static String ApplyingView = "";
	/**
	 * Set by getNewSRObjectListAfterBranching from the converted expression data for the caller to
	 * read; both are reset to null at entry, so they stay null when the method returns before
	 * conversion.
	 */
	public static String BinaryExpression ;
    public static String CompiledBinaryExpression;

	/**
	 * Read in addSRsForCrtIDs only for trace output.
	 */
	public static Map<String, String> mapOptionPIDToFeatureLID = new HashMap<String, String>(); 
	/**
	 * Filled by createExpressionData when a feature criterion is stored by its LID, and read by
	 * updateListSRsFromExpressionData to turn that LID back into the PID the new SR must point to.
	 */
	public static Map<String, String> mapFeatureLIDToFeaturePID = new HashMap<String, String>(); 
	/**
	 * Two-way cache between an applicability's PID and its owner's PID, filled by
	 * createExpressionData and createChangeRefData; criteria are handed to the services as owner
	 * PIDs and mapped back through mapECAToNE when the SRs are rebuilt.
	 */
	public static Map<String, String> mapNEToECA = new HashMap<String,String>();  
	public static Map<String, String> mapECAToNE = new HashMap<String,String>();  

	public static Map<String, List<String>> mapVSIDToListOfModels = new HashMap<String,List<String>>(); // We need to get list of Models which has been added to the VS
	private static Map<String, String> PID_To_AppIdx = null;
	private static List<Integer> globList_crtAppIdx = null;

	/**
	 * Caches generated dictionaries per list of model ids; ArrayList equality goes by content and
	 * order, so effectivities whose lists are both [A,B] share one generation, while [A,B] and
	 * [B,A] are generated separately.
	 */
	public static Map<List <String>, List<String>> mapInhrdtEffIDToDicoList = new HashMap<List<String>, List<String>>();

	public static Map<String,String> mapSerialIDToName = new HashMap<String,String>();  
	/**
	 * Maps a type name to the 'derived' output of getBaseType, including the three types that are
	 * kept as their own base.
	 */
	public static Map<String,String> mapTypeToBaseType = new HashMap<String,String>();  

	/**
	 * Instance relationship found by UpdateBinaryForFilterable; it is null when no instance
	 * matches.
	 */
	public static RelationshipWithSelect relFilterable = null;

	/**
	 * Looked up by addSRsForObjectIDs and addSRsForCrtIDs when exactly one id is passed; a hit
	 * skips the database fetch for that id.
	 */
	public static Map<String,BusinessObjectWithSelect> mapPIDToBusInMemory = new HashMap<String,BusinessObjectWithSelect>();  

	public static Map<String,String> mapManufPlanToParentModel = new HashMap<String,String>();  
	public static Map<String,String> mapLogicalToPhysicalModel = new HashMap<String,String>();  
	private static Map<String, String> mapVSIDtoPhyModelID = new HashMap<String, String>();

	/**
	 * PID of the instance pointed through the filterable role, set by createExpressionData; when
	 * there are several such paths the last one wins, and createInheritedData saves and restores
	 * it around its own nested call.
	 */
	private static String relFilterableID = null;
	private static List<String> modelIDFromVSList = null;
	/**
	 * Model PIDs collected while criteria are read and used as the dictionary list of the
	 * expression context; createExpressionData adds to it only when it is non-null, and
	 * addParentModelToExprCriteriaModels requires it to be non-null.
	 */
	private static StringList exprCriteriaModels = null;
	private static boolean checkForModelTemplates=false;
	public static long lStartTime = 0;
	public static boolean IsActivateDeactivateData;
	public static boolean DateEffectivity=false;
	/**
	 * Result of the most recent CheckIfDWS call; createExpressionData and createChangeRefData read
	 * it right after such calls, so its meaning depends on which criterion was checked last.
	 */
	public static boolean DWSEffectivity=false;
	/**
	 * Applicability PIDs met in the expression and impacting criteria of the object last read by
	 * createExpressionData; each call replaces the list rather than clearing it.
	 */
	private static List<String> pointedNEList=null;


	public static String ErrorMessage;
	public static String WarningMessage;
	public static String idXFD_Ref = null;

	/**
	 * Global Methods
	 */
	public static String runMQLCommand(final matrix.db.Context context, final String command, final String... args) throws MatrixException 
	{


		// Runs the MQL command with the arguments bound to its $n placeholders.
		String res = MqlUtil.mqlCommand(context, command, args);

		// Null or empty output is returned unchanged.
		if ( res!=null && res.length() > 0 )
		{

			// Flattens multi-line output into one line: each newline becomes '|', because the
			// backslash in the replacement string escapes the pipe.
			res = res.replaceAll("\n", "\\|");
			int len = res.length();
			if ( res.contains("\\|")==true )
			{
				len--;
			}
			res = res.substring(0, len);
		}

		return res;
	}


	/**
	 * Builds one SR whose path holds the given objects in array order. Business objects are added
	 * with the caller's direct and swap flags, relationships always as direct, and elements of any
	 * other kind are skipped. IDRelAsInt and appIndex are stored as given; the callers here pass a
	 * running relationship counter and a 1-based position within the role.
	 */
	public static SR createNewSR(Context context, ErrorObject[] buslist, String semantics, String role, 
			int IDRelAsInt, int appIndex,  boolean direct, boolean swapFromTo, DataMigrationWriter writer) throws MatrixException, IOException 
	{


		SR sr = new SR();	
		int length = buslist.length;
		if(TraceOn) writer.writeln("No of objects for this SR: "+length);

		ErrorObject obj;

		for (int i = 0; i < length; i++)
		{

			obj = buslist[i];
			if ( obj instanceof BusinessObjectWithSelect)
			{
				BusinessObjectWithSelect bw = (BusinessObjectWithSelect)obj;
				// This line and the one for relationships are written even with tracing off.
				writer.writeln("BOSR: "+bw+" "+bw.getObjectId());
				sr.addPathElement(context, bw, swapFromTo, direct);
			} else if ( obj instanceof RelationshipWithSelect)
			{
				RelationshipWithSelect rel = (RelationshipWithSelect)obj;
				writer.writeln("relSR: "+rel);
				sr.addPathElement(context, rel, swapFromTo, true);				
			}
		}

		sr.setIDRel(IDRelAsInt);
		sr.setAppIndex(appIndex);
		sr.setSemantics(semantics);
		sr.setRole(role);

		return sr;
	}


	/**
	 * Reads the semantic-relation paths of bw into a new ExpressionData and orders the expression
	 * and impacting criteria by their AppIndex. Along the way it records side data for the later
	 * steps: the applicability/owner caches, the feature LID-to-PID map, pointedNEList,
	 * exprCriteriaModels and relFilterableID. It returns null in three cases: the object has no
	 * relations while branching, it is an effectivity with exactly one relation while branching,
	 * or it is an effectivity with two relations whose last checked criterion is a workspace
	 * applicability.
	 */
	private static ExpressionData createExpressionData(final matrix.db.Context context, final String val_attr_IOExpr, final BusinessObjectWithSelect bw, DataMigrationWriter writer) throws MatrixException, IOException
	{

		String busTypeInfo = bw.getSelectData("type");

		// ===== creating expressionData ====
		ExpressionData expressionData = new ExpressionData();
		// All lists start empty so callers can read their sizes without null checks; the compiled
		// form starts empty, and the source expression is carried as the binary expression to be
		// converted.
		expressionData.ExpressionCriteriaDictionaries = new ArrayList<String>();
		expressionData.ExpressionCriteria = new ArrayList<String>();
		expressionData.ExpressionImpactingCriteria = new ArrayList<String>();
		expressionData.InheritedEffectivities = new ArrayList<String>();
		expressionData.InheritedEffectivitiesDictionaries = new ArrayList<String>();
		expressionData.CompiledBinaryExpression="";
		expressionData.BinaryExpression=val_attr_IOExpr;


		// Filling out the Expression Criteria IDs
		StringList sl_SRPIDList = bw.getSelectDataList(MX_TargetPID0OF_FromSR);
		StringList sl_SRLIDList = bw.getSelectDataList(MX_TargetLID0OF_FromSR);
		StringList sl_SRTypeList = bw.getSelectDataList(MX_TargetType0OF_FromSR);

		StringList sl_SR1PIDList = bw.getSelectDataList(MX_TargetPID1OF_FromSR);
		StringList sl_SR1LIDList = bw.getSelectDataList(MX_TargetLID1OF_FromSR);
		StringList sl_SR1TypeList = bw.getSelectDataList(MX_TargetType1OF_FromSR);

		StringList sl_SRRoleList = bw.getSelectDataList(MX_ROLESEMANTICS_FromSR);
		StringList sl_SRAppIndexList = bw.getSelectDataList(MX_AppIndex_FromSR);

		// The list of modification
		pointedNEList = new ArrayList<String>();

		int Size_SR_List = 0;
		if ((sl_SRPIDList == null) || (sl_SRPIDList.size() == 0))
		{	
			writer.writeln("No relations on this Object");
			// No Semantic Relation ==>Migrated with No relation. But we have to go on, because the IOExpression has to be compiled
			
			if(RT_CGE_Branching)
				return null;
				
		}
		else
		{

			Size_SR_List = sl_SRPIDList.size();
			// Every path must have a role; a shorter role list would misalign the parallel reads
			// below, so the mismatch is raised as an error.
			if( Size_SR_List != sl_SRRoleList.size())
				throw new MatrixException("List Size for RoleSemantics and TargetPIDs are not same");

			String strCritPID, strCritRole;


			// App indexes already placed, kept in ascending order; each new criterion goes to the
			// slot that keeps this order, and the matching criteria list is inserted at the same
			// slot, so the final criteria follow AppIndex order.
			List<Integer> lisAppIndxExprList = new ArrayList<Integer>();
			List<Integer> lisAppIndxExprImpctList = new ArrayList<Integer>();

			if(TraceOn) writer.writeln("Number of SRs = "+Size_SR_List);

			// IDs, Lids and Type for the option kind Expr crt
			boolean isOptionKindCrt;
			// Counts the option-kind paths seen so far; the element[1] lists are read with it
			// rather than with i2.
			int optionLinkIndex = 0;
			
			// With branching on, an effectivity with a single path yields no data to convert.
			if((Size_SR_List == 1) &&(_EFF_NEW_TYPE_AS_STRING_.equals(busTypeInfo)))
			{
				if(RT_CGE_Branching && RT_CGE_Branching == true)
				{
					return null;
				}
			}

			for (int i2 = 0; i2 < Size_SR_List; i2++)
			{

				isOptionKindCrt = false;

				strCritPID = (String) sl_SRPIDList.get(i2);
				strCritRole = (String) sl_SRRoleList.get(i2);

				if(TraceOn) writer.writeln("Role Semantics for the object "+strCritPID+" is "+strCritRole);

				if ( (ROLE_EXPRDEF + SEMANTICS_REFFERENCE).equals(strCritRole) ) // Crtera is obtained for Expr Criteria
				{ 
					String strBusCrtType = (String) sl_SRTypeList.get(i2);

					if(TraceOn) writer.writeln(" targetType = "+strBusCrtType);


					// For an option criterion the first path element is the Configuration Options
					// relationship; the option's PID comes from the second element, and the
					// isOptionKindCrt branch further down stores it unchanged.
					if(REL_CONFIG_OPTIONS.equals(strBusCrtType))
					{

						strCritPID = (String) sl_SR1PIDList.get(optionLinkIndex);
						isOptionKindCrt = true;
						optionLinkIndex++;
					}


					// ==================== Updating Expression Criteria List
					String str_SR_Idx = (String) sl_SRAppIndexList.get(i2);  
					// A non-integer AppIndex raises NumberFormatException here and aborts the
					// whole object.
					int int_SR_Idx = Integer.parseInt(str_SR_Idx);
					int int_Size_Expr_Crt_List = lisAppIndxExprList.size();
					// Walks back over the larger or equal indexes. Example: indexes arriving as 3,
					// 1, 2 land at slots 0, 0 and 1, giving [1,2,3]; an index equal to one already
					// placed goes in front of it.
					while((int_Size_Expr_Crt_List != 0) && 	(lisAppIndxExprList.get(int_Size_Expr_Crt_List-1) >= int_SR_Idx) )
						int_Size_Expr_Crt_List--;

					// Adding the app Index in the list
					lisAppIndxExprList.add(int_Size_Expr_Crt_List, int_SR_Idx);
					int int_Crt_Insetion_Idx = int_Size_Expr_Crt_List;

					// A feature is stored by its logical id; its PID is kept in
					// mapFeatureLIDToFeaturePID so the rebuilt SR can point at the physical object
					// again.
					if (TYPE_CONFIG_Feature.equals(strBusCrtType))
					{

						// Updating the ExpressionCriteria
						strCritPID = (String) sl_SRLIDList.get(i2);
						expressionData.ExpressionCriteria.add(int_Crt_Insetion_Idx,strCritPID);
						if(TraceOn) writer.writeln("LID for Expr Criteria = "+strCritPID);

						mapFeatureLIDToFeaturePID.put(strCritPID, (String) sl_SRPIDList.get(i2));

					}
					else if (mxType.isOfParentType(context, strBusCrtType,NE_NEW_TYPE_AS_STRING_))
					{
						if(TraceOn) writer.writeln("PID of NE = "+strCritPID);
						// Added for DWS Check
						CheckIfDWS(context,strCritPID,writer);
						if(DWSEffectivity)
						{
							String DWSID = bw.getSelectData("attribute[PLMEntity.workspaceid]");
							if(TraceOn) writer.writeln(" DWSID added to lisImpacting  = "+DWSID);

							expressionData.ExpressionCriteria.add(int_Crt_Insetion_Idx,DWSID);
						}
						else
						{
							String OwnerId = "";
							// Owner lookups are cached in both directions, so later objects reuse
							// them and the owner can be mapped back to this applicability.
							if(mapNEToECA.containsKey(strCritPID))
							{
								OwnerId = mapNEToECA.get(strCritPID);
							}
							else
							{
								OwnerId =getPIDOfOwnerECA(context, strCritPID);// Get the connected ECA
								mapNEToECA.put(strCritPID, OwnerId);
								mapECAToNE.put(OwnerId, strCritPID);
							}

							//Update the ExpressionCrt to link to ECA instead of NE
							if(TraceOn) writer.writeln("PID of owner ECA = "+OwnerId);
							expressionData.ExpressionCriteria.add(int_Crt_Insetion_Idx,OwnerId);
						}

						// Kept so that updateImpactedListsForExpressionContext builds a change
						// reference for each pointed applicability.
						pointedNEList.add(strCritPID);
					}
					else if((_EFF_NEW_TYPE_AS_STRING_.equals(strBusCrtType)) || (isOptionKindCrt)){
						
						expressionData.ExpressionCriteria.add(int_Crt_Insetion_Idx,strCritPID);
						if(TraceOn) writer.writeln("PID for Expr Criteria = "+strCritPID);
						
					}
					else // If CPN/operation/ is under Criteria => MP under criteria then we need to add the ParentModel to exprCriteriaModels(List of Expression Criteria Dictionaries)
					{

						if(TraceOn) writer.writeln("type to check = "+strBusCrtType);
						// Manufacturing plans, matched by base type, and plan masters, matched by
						// exact type, bring their parent model into exprCriteriaModels; the
						// criterion itself is still stored by its PID just below.
						if("Manufacturing Plan".equals(getBaseType(context,strBusCrtType)) || "Manufacturing Plan Master".equals(strBusCrtType))
							addParentModelToExprCriteriaModels(context, strCritPID, writer);


						strCritPID = (String) sl_SRPIDList.get(i2);
						expressionData.ExpressionCriteria.add(int_Crt_Insetion_Idx,strCritPID);
						if(TraceOn) writer.writeln("PID for Expr Criteria = "+strCritPID);

					}
					
					if(TraceOn) writer.writeln("App Index for Expr Criteria = "+int_SR_Idx);

				}
				else if ( (ROLE_EXPRDEF_IMPACTING + SEMANTICS_REFFERENCE4).equals(strCritRole) )
				{

					// ==================== Updating Expression Crt List
					strCritPID = (String) sl_SRPIDList.get(i2);
					String str_SR_Idx = (String) sl_SRAppIndexList.get(i2);  
					int int_SR_Idx = Integer.parseInt(str_SR_Idx);
					int int_Size_Expr_ImpCrt_List = lisAppIndxExprImpctList.size();
					// Same ordering walk as for expression criteria, on a separate index list.
					while((int_Size_Expr_ImpCrt_List != 0) && (lisAppIndxExprImpctList.get(int_Size_Expr_ImpCrt_List-1) >= int_SR_Idx))
						int_Size_Expr_ImpCrt_List--;

					// Adding the app Index in the list
					lisAppIndxExprImpctList.add(int_Size_Expr_ImpCrt_List, int_SR_Idx);


						// Added for DWS Check
						CheckIfDWS(context,strCritPID,writer);
						if(DWSEffectivity)
						{
							String DWSID = bw.getSelectData("attribute[PLMEntity.workspaceid]");
							if(TraceOn) writer.writeln(" DWSID added to lisImpacting  = "+DWSID);

							expressionData.ExpressionImpactingCriteria.add(int_Size_Expr_ImpCrt_List, DWSID);
						}
						else
						{
							String OwnerId = "";
							if(mapNEToECA.containsKey(strCritPID))
							{
								OwnerId = mapNEToECA.get(strCritPID);
							}
							else
							{
								OwnerId =getPIDOfOwnerECA(context, strCritPID);// Get the connected ECA
								mapNEToECA.put(strCritPID, OwnerId);
								mapECAToNE.put(OwnerId, strCritPID);
							}

							//Update the ExpressionCrt to link to ECA instead of NE
							writer.writeln("PID of owner ECA = "+OwnerId);
							expressionData.ExpressionImpactingCriteria.add(int_Size_Expr_ImpCrt_List, OwnerId);
						}
						// Inserted at the sorted slot of the impacting list, while applicabilities
						// from expression criteria are appended at the end.
						pointedNEList.add(int_Size_Expr_ImpCrt_List,strCritPID);
				}
				else if ((ROLE_EXPR_MODEL + SEMANTICS_REFFERENCE).equals(strCritRole) )
				{
					String strCritModelPID = (String) sl_SRPIDList.get(i2);
					expressionData.ExpressionCriteriaDictionaries.add(strCritModelPID);
					// The model goes into this expression's dictionary list every time, but into
					// exprCriteriaModels only once.
					if(exprCriteriaModels!=null && !exprCriteriaModels.contains(strCritModelPID))
					{
						exprCriteriaModels.add(strCritModelPID);
						if(TraceOn) writer.writeln("Added Expression Criteria "+strCritModelPID+" to the list exprCriteriaModels"); 
					}
				}
				else if ((ROLE_EFF_INHERITED_EFF + SEMANTICS_REFFERENCE4).equals(strCritRole) )
				{
					String str_Crt_PID = (String) sl_SRPIDList.get(i2);
					expressionData.InheritedEffectivities.add(str_Crt_PID);
				}
				else if ((ROLE_EFF_INHERITED_EFF_MODEL + SEMANTICS_REFFERENCE).equals(strCritRole) )
				{
					String str_Crt_PID = (String) sl_SRPIDList.get(i2);
					expressionData.InheritedEffectivitiesDictionaries.add(str_Crt_PID);
				}
				else if ((ROLE_EFF_FILTERABLE + SEMANTICS_REFFERENCE7).equals(strCritRole) )
				{

					// Names the instance whose compiled expression UpdateBinaryForFilterable later
					// rewrites.
					relFilterableID  = (String) sl_SRPIDList.get(i2);

				}

			}

			// Only the DWS effectivity is pointed: nothing to branch
			if(DWSEffectivity && (Size_SR_List == 2) && (_EFF_NEW_TYPE_AS_STRING_.equals(busTypeInfo)) )
			{		
				// The flag tested here was set by the last CheckIfDWS call made in the loop above.
				writer.writeln("Only DWS Effectivity : No need to Branching Migration");			
				return null;
			}
		}	

		return expressionData;
	}



	/**
	 * Appends to listSRs one SR per entry of the converted ExpressionData, role by role in a fixed
	 * order: criteria dictionaries, expression criteria, impacting criteria, inherited-effectivity
	 * dictionaries, then inherited effectivities. Relationship ids run from 2 upward across all
	 * roles, each SR taking the next one; UpdateBinaryForFilterable uses id 1 for the filterable
	 * instance SR. Example: one dictionary and two criteria give ids 2, 3 and 4, and leave 5 as
	 * the next free id.
	 */
	public static void updateListSRsFromExpressionData(Context context, 
			IConfigDataMigrationServices.ExpressionData _expressionData, List<SR> listSRs, DataMigrationWriter writer) throws MatrixException, IOException, Exception
	{

		int Size_ExprCritList = _expressionData.ExpressionCriteria.size();
		int Size_ExprImpctCritList = _expressionData.ExpressionImpactingCriteria.size();
		int Size_ExprCritDicList = _expressionData.ExpressionCriteriaDictionaries.size();
        int Size_ExprCritEffList = _expressionData.InheritedEffectivities.size();
        int Size_ExprCritEffDicList = _expressionData.InheritedEffectivitiesDictionaries.size();
		if(TraceOn)
        {
			writer.writeln("Size_ExprCritList = "+Size_ExprCritList);
			writer.writeln("Size_ExprImpctCritList = "+Size_ExprImpctCritList);
			writer.writeln("Size_ExprCritDicList = "+Size_ExprCritDicList);
			writer.writeln("Size_ExprCritEffList = "+Size_ExprCritEffList);
			writer.writeln("Size_ExprCritEffDicList = "+Size_ExprCritEffDicList);

        }
		String ExprCrtDicIds[] = null;
		// Next free relationship id; each addSRs call returns the value after its last SR.
		int lastRelId = 2;

        if(Size_ExprCritDicList!=0)
        {
            	ExprCrtDicIds = (String[])_expressionData.ExpressionCriteriaDictionaries.toArray(new String[Size_ExprCritDicList]);
            	if(TraceOn) writer.writeln("  ExprCrtDicIds[0] = "+ExprCrtDicIds[0]);
            	lastRelId = addSRsForObjectIDs(context, ExprCrtDicIds, listSRs, lastRelId, SEMANTICS_REFFERENCE, ROLE_EXPR_MODEL,false,true,writer);
        }
        if(Size_ExprCritList!=0)
        {
        	// Feature LIDs and owner ECAs are mapped back to the PIDs of the pointed objects
            List<String> lisPIDs = new ArrayList<String>();
           
            for(int i = 0; i < Size_ExprCritList; i++)
            {
            	String strCritPID = (String) _expressionData.ExpressionCriteria.get(i);
            	if(TraceOn) writer.writeln(" expressionData.ExpressionCriteria.get("+i+" )  = "+strCritPID);

            	// The order of the checks matters: a feature LID is tried first, then an owner
            	// mapped back to its applicability; any other id is taken to be a PID already.
            	if(mapFeatureLIDToFeaturePID.containsKey(strCritPID))
            	{
            		lisPIDs.add(mapFeatureLIDToFeaturePID.get(strCritPID));
            	}
            	else if(mapECAToNE.containsKey(strCritPID))
            	{
            		lisPIDs.add(mapECAToNE.get(strCritPID));
            	}
            	else
            		lisPIDs.add(strCritPID);
            	
            }

           // Criteria go through addSRsForCrtIDs because options and applicabilities need their
           // own path shape and direction.
           lastRelId = addSRsForCrtIDs(context, (String[])lisPIDs.toArray(new String[lisPIDs.size()]), listSRs, lastRelId, writer);
            
        }
        if(Size_ExprImpctCritList!=0)
        {
            List<String> lisPIDs = new ArrayList<String>();
            for(int i = 0; i < Size_ExprImpctCritList; i++)
            {
            	String strCritPID = (String) _expressionData.ExpressionImpactingCriteria.get( i );

            	// Impacting criteria with no known applicability are dropped. The array below is
            	// sized to the kept entries only.
            	if(mapECAToNE.containsKey(strCritPID))
            		lisPIDs.add(mapECAToNE.get(strCritPID));
            	
                
            }
            // Impacting SRs are built with the direct flag set and no swap, the opposite pair to
            // the one used for dictionaries.
            lastRelId = addSRsForObjectIDs(context,(String[])lisPIDs.toArray(new String[lisPIDs.size()]), listSRs, lastRelId, SEMANTICS_REFFERENCE4, ROLE_EXPRDEF_IMPACTING,true,false,writer);

        }


        if(Size_ExprCritEffDicList!=0)
        {
            String InhrdtEffDic[] = (String[])_expressionData.InheritedEffectivitiesDictionaries.toArray(new String[Size_ExprCritEffDicList]);
            // Inherited-effectivity dictionaries use the same flags as criteria dictionaries, and
            // inherited effectivities use the same flags as impacting criteria.
            lastRelId = addSRsForObjectIDs(context, InhrdtEffDic, listSRs, lastRelId, SEMANTICS_REFFERENCE, ROLE_EFF_INHERITED_EFF_MODEL,false,true,writer);
        }

        if(Size_ExprCritEffList!=0)
        {
            String InhrdtEffIDs[] = (String[])_expressionData.InheritedEffectivities.toArray(new String[Size_ExprCritEffList]);
            lastRelId = addSRsForObjectIDs(context, InhrdtEffIDs, listSRs, lastRelId, SEMANTICS_REFFERENCE4, ROLE_EFF_INHERITED_EFF, true, false,writer);
        }

	}

	/**
	 * Builds the services' data folder from the MATRIXINSTALL and MX_ARCH system variables and
	 * asks the toolbox for the migration services located there. Example: MATRIXINSTALL 'inst' and
	 * MX_ARCH 'arch' give 'inst/arch' followed by the file separator and 'reffiles'. An empty
	 * MX_ARCH gives 'inst/xml', and an MX_ARCH that already ends in a separator keeps the 'xml'
	 * folder, as in 'inst/arch/xml'.
	 */
	private static IConfigDataMigrationServices getDataMigrationService(final Context context, DataMigrationWriter writer) throws MatrixException, Exception
	{	
		String command = "print system inivar $1";
		String MATRIXINSTALL = runMQLCommand(context, command,"MATRIXINSTALL");
		// The print output has the form 'name=value'; the part after the first '=' is kept.
		MATRIXINSTALL = MATRIXINSTALL.substring(MATRIXINSTALL.indexOf("=")+1).trim() ;
		String MX_ARCH = runMQLCommand(context, command,"MX_ARCH");
		MX_ARCH = MX_ARCH.substring(MX_ARCH.indexOf("=")+1).trim() ;

		String MX_ARCH_PATH="xml";
		if(!MATRIXINSTALL.endsWith("/") && !MATRIXINSTALL.endsWith("\\"))
			MATRIXINSTALL+="/";

		if(MX_ARCH.length() > 0 && !MX_ARCH.endsWith("/") && !MX_ARCH.endsWith("\\"))
		{
			MX_ARCH+=File.separatorChar;

			MX_ARCH_PATH="reffiles";
		}

		IConfigDataMigrationServices _iServices = ConfigServicesToolbox.getDataMigrationServices(MATRIXINSTALL + MX_ARCH + MX_ARCH_PATH);

		return _iServices;
	}
	/**
	 * Defaults to strict, and any unrecognised or missing value leaves it strict. Old types map
	 * '2' to strict and '3' to the 150 mode and also record the new-type code in SelectionMode;
	 * new types map '1' and '2' to the same two modes.
	 */
	private static FilterSelectionMode getSelectionMode(final Context context, final BusinessObjectWithSelect bw, boolean oldType, DataMigrationWriter writer) throws MatrixException, IOException
	{
		FilterSelectionMode selectionMode = FilterSelectionMode.CFG_SELECTIONMODE_STRICT;

		// Querying the mapped value
		if(oldType)
		{
			String valSelectionMode = bw.getSelectData("attribute["+ MX_ATT_SelectionMode + "]");
			
			if(TraceOn) writer.writeln(" Selection Mode is = "+valSelectionMode);
			if("2".equals(valSelectionMode))
			{
				selectionMode = FilterSelectionMode.CFG_SELECTIONMODE_STRICT; // 2 is for Strict
				SelectionMode="1";
			}
			else if("3".equals(valSelectionMode))
			{
				selectionMode = FilterSelectionMode.CFG_SELECTIONMODE_150;
				SelectionMode="2";
			}

			if(TraceOn) writer.writeln(" Selection Mode is = "+selectionMode);
		}
		else
		{
			String valSelectionMode = bw.getSelectData("attribute["+MX_ATT_SelectionMode_new+"]");
			
			if(TraceOn) writer.writeln(" Selection Mode is = "+valSelectionMode);

			if("1".equals(valSelectionMode))
				selectionMode = FilterSelectionMode.CFG_SELECTIONMODE_STRICT;
			else if("2".equals(valSelectionMode))
				selectionMode = FilterSelectionMode.CFG_SELECTIONMODE_150;

			if(TraceOn) writer.writeln(" Selection Mode is = "+selectionMode);

		}

		return selectionMode;
	}

	/**
	 * Stores the raw attribute in ApplyingView and maps '1', '2' and '3' to the source, projected
	 * and current views; any other value, null included, leaves the source view.
	 */
	private static CfgExpressionView getApplyingView(final Context context, final BusinessObjectWithSelect bw, boolean oldType, DataMigrationWriter writer) throws MatrixException, IOException
	{
		CfgExpressionView applyingView = CfgExpressionView.CFG_EXPRVIEW_SOURCE;

		// Querying the mapped value
		if(oldType)
			ApplyingView = bw.getSelectData("attribute["+MX_ATT_ApplyingView+"]");
		else
			ApplyingView = bw.getSelectData("attribute["+MX_ATT_ApplyingView_new+"]");

		if("1".equals(ApplyingView))
			applyingView = CfgExpressionView.CFG_EXPRVIEW_SOURCE;
		else if("2".equals(ApplyingView))
			applyingView = CfgExpressionView.CFG_EXPRVIEW_PROJECTED;
		else if("3".equals(ApplyingView))
			applyingView = CfgExpressionView.CFG_EXPRVIEW_CURRENT;

		if(TraceOn) writer.writeln(" Applying View is = "+applyingView);


		return applyingView;
	}


	/**
	 * Adds one SR per id, each path holding only the fetched object. App indexes run 1, 2, ... in
	 * fetch order, and relationship ids are consecutive from lastRelId; the method returns the
	 * next free id. A single id found in mapPIDToBusInMemory is used without a fetch, while an
	 * uncached single id is fetched like a list.
	 */
	private static int addSRsForObjectIDs(Context context, String[] lisObjIDs, List<SR> listSRs, int lastRelId, 
			String Semantics, String Role,boolean SemanticRltnIsIN, boolean swapFromTo,DataMigrationWriter writer) throws MatrixException, IOException 
			{


		BusinessObjectWithSelect bw = null;

		if(lisObjIDs.length==1)
		{
			bw = mapPIDToBusInMemory.get(lisObjIDs[0]);
			if(bw!=null)
			{
				// The cached object takes app index 1 and one relationship id, so callers see the
				// same counting as in the fetched case.
				listSRs.add(createNewSR (context,  new BusinessObjectWithSelect[] {bw}, Semantics,Role, lastRelId,1,SemanticRltnIsIN,swapFromTo,writer));
				//increment the relationship index for the next SR
				lastRelId =lastRelId+1;

				return lastRelId;
			}

		}
		int j = 1;

		StringList slSelects = new StringList();
		slSelects.add(MX_TYPE_SELECTABLE);
		slSelects.add(MX_PID_SELECTABLE);
		slSelects.add(MX_LID_SELECTABLE);
		slSelects.add(MX_MID_SELECTABLE);
		slSelects.add(MX_Modified_SELECTABLE);
		slSelects.add(MX_ATT_CUpdateStamp_SELECTABLE);
		slSelects.add(MX_ATT_CUpdateStamp_INST_SELECTABLE );
		slSelects.add(MX_UpdateStamp_SELECTABLE );



		// One fetch for all ids; the loop below follows the order of the returned list.
		BusinessObjectWithSelectList crtoCritList = BusinessObject.getSelectBusinessObjectData(context,lisObjIDs,slSelects);

		// return one new SR by ObjectCriteria
		BusinessObjectWithSelectItr crtoCritItr = new BusinessObjectWithSelectItr( crtoCritList );


		while( crtoCritItr.next() )
		{


			bw = crtoCritItr.obj();

			listSRs.add(createNewSR (context,  new BusinessObjectWithSelect[] {bw}, Semantics,Role,lastRelId,j,SemanticRltnIsIN,swapFromTo,writer));

			j++;
			//increment the relationship index for the next SR
			lastRelId =lastRelId+1;

		}
		return lastRelId;
			}

	/**
	 * Builds the expression-criteria SRs with role CFG_ExpressionCriteria and 'Reference'
	 * semantics. Objects are fetched in one call. An option becomes a two-element path, its
	 * Configuration Options relationship followed by the option; an applicability flips both
	 * direction flags; every other type is a one-element path with the default flags. App indexes
	 * count from 1 in fetch order, and the return value is the next free relationship id.
	 */
	private static int addSRsForCrtIDs(Context context, String[] lisObjIDs, List<SR> listSRs, int lastRelId, DataMigrationWriter writer) throws MatrixException, IOException, Exception

	{
		boolean SemanticRltnIsIN = true;
		boolean swapFromTo = false;

		String Role = ROLE_EXPRDEF;
		String Semantics = SEMANTICS_REFFERENCE;


		BusinessObjectWithSelect bw = null;

		if(lisObjIDs.length==1)
		{
			// Same single-id shortcut as in addSRsForObjectIDs; a cached applicability also gets
			// the flipped flags.
			bw = mapPIDToBusInMemory.get(lisObjIDs[0]);
			if(bw!=null)
			{
				String expressionType = bw.getSelectData("type");

				if(NE_NEW_TYPE_AS_STRING_.equals(expressionType))
				{
					SemanticRltnIsIN = false;
					swapFromTo = true;
				}
				
				listSRs.add(createNewSR (context,  new BusinessObjectWithSelect[] {bw}, Semantics,Role,lastRelId,1,swapFromTo,SemanticRltnIsIN,writer));
				//increment the relationship index for the next SR
				lastRelId =lastRelId+1;
				
				return lastRelId;
			}

		}

		StringList slSelects = new StringList();

		slSelects.add(MX_TYPE_SELECTABLE);
		slSelects.add(MX_PID_SELECTABLE);
		slSelects.add(MX_LID_SELECTABLE);
		slSelects.add(MX_MID_SELECTABLE);
		slSelects.add(CONFIG_OPTIONS_TOID);
		slSelects.add(MX_Modified_SELECTABLE);
		slSelects.add(MX_ATT_CUpdateStamp_SELECTABLE);
		slSelects.add(MX_ATT_CUpdateStamp_INST_SELECTABLE );
		slSelects.add(MX_UpdateStamp_SELECTABLE );



		// return one new SR by ObjectCriteria
		int j = 1;

		BusinessObjectWithSelectList crtoCritList = BusinessObject.getSelectBusinessObjectData(context,lisObjIDs,slSelects);
		if(TraceOn && crtoCritList==null)
			writer.writeln(" No Bus found for  ExprCrtIds");
		
		BusinessObjectWithSelectItr crtoCritItr = new BusinessObjectWithSelectItr( crtoCritList );
		String BO_type_Crt,CritPID;

		while( crtoCritItr.next() )
		{

			bw = crtoCritItr.obj();
			// Flags are reset for each object so that one applicability's inversion does not carry
			// over to the next criterion.
			SemanticRltnIsIN = true;
			swapFromTo = false;

			if(TraceOn && bw==null)
				writer.writeln(" BOW is NULL");
			BO_type_Crt = bw.getSelectData(MX_TYPE_SELECTABLE);
			CritPID = bw.getSelectData(MX_PID_SELECTABLE);

			if(TraceOn) writer.writeln(" type of BOW is  = "+BO_type_Crt);


			ErrorObject[] slErrorObjects = null;

			// An option criterion is pointed together with its Configuration Options relationship
			if("Configuration Option".equals(BO_type_Crt))
			{
				slErrorObjects = new ErrorObject[2];

				String strFeatureLID =mapOptionPIDToFeatureLID.get(CritPID);
				StringList sLink  = bw.getSelectDataList(CONFIG_OPTIONS_TOID);

				int LinkListSize = sLink.size();
				if(TraceOn)
				{
					writer.writeln(" featureIDFromMap = "+strFeatureLID);

					writer.writeln(CONFIG_OPTIONS_TOID+" = "+sLink.get(0));
					writer.writeln("optionsRelListSize = "+LinkListSize);
				}

				// Every relationship arriving through Configuration Options is fetched; the loop
				// below keeps the last non-null one in slot 0.
				String[] linkIDS = new String[LinkListSize];
				int it=0;

				for (; it < LinkListSize; it++)

				{
					linkIDS[it] = (String) sLink.get(it);
				}

				//Preparing Select for RelId

				StringList slSelectsRel = new StringList();
				slSelectsRel.add(MX_TYPE_SELECTABLE);
				slSelectsRel.add(MX_PID_SELECTABLE);
				slSelectsRel.add(MX_LID_SELECTABLE);
				slSelectsRel.add(MX_MID_SELECTABLE);
				slSelectsRel.add( MX_FROM_LID_SELECTABLE );

				RelationshipWithSelectList relctoCritList = Relationship.getSelectRelationshipData(context,linkIDS,slSelectsRel);

				if(TraceOn) writer.writeln(" Size of RelationshipList is  = "+relctoCritList.size());
				
				RelationshipWithSelectItr relctoCritItr = new RelationshipWithSelectItr( relctoCritList );

				String LIDOfConnectedCon = "";
				for (; relctoCritItr.next();)

				{
					RelationshipWithSelect relSR	= (RelationshipWithSelect) relctoCritItr.obj();
					if(relSR==null) continue;
					LIDOfConnectedCon = relSR.getSelectData(MX_FROM_LID_SELECTABLE);

					if(TraceOn) writer.writeln(" featureLID = "+LIDOfConnectedCon);
					slErrorObjects[0] =relSR;
					if(TraceOn)
					{
						if(slErrorObjects[0]==null)
						{
							writer.writeln("[0] is null!!!");
						}

						else
						{
							writer.writeln("[0] is NOT null!!!");

						}
					}
				}

				// Without such a relationship the option cannot form its path, so an exception is
				// thrown for the whole object.
				if(slErrorObjects[0]==null)
				{
					throw new Exception("no rel found for Configuration Option  "+CritPID);

				}					

				// The option itself is the second path element, after its relationship.
				slErrorObjects[1] = bw;
			}
			else
			{
				// Applicability criteria are linked in the inverted direction
				if(NE_NEW_TYPE_AS_STRING_.equals(BO_type_Crt)) 
				{
					SemanticRltnIsIN = false;
					swapFromTo = true;

				}

				slErrorObjects = new ErrorObject[1];
				slErrorObjects[0] = bw;

			}

			// adding the Criteria SR
			listSRs.add(createNewSR (context,  slErrorObjects, Semantics,Role, lastRelId,j,swapFromTo,SemanticRltnIsIN,writer));

			j++;
			lastRelId =lastRelId+1;	

		}
		return lastRelId;
	}


	/**
	 * Opens 'UnMigratedObjects.log' in the working directory in append mode on first use, and
	 * returns the writer so the caller passes it back on the next call and closes it when done.
	 * Each call writes one line in the form 'id2: id errorMessage'.
	 */
	public static FileWriter logErrorObjects(FileWriter writerError, String id, String id2,String errorMessage ) throws IOException
	{

		if(writerError==null)
			writerError = new FileWriter ("UnMigratedObjects.log",true);

		writerError.write(id2+": "+id+" "+errorMessage+"\n");
		return writerError;
	}

	/**
	 * Returns the physicalid of the object that owns the criterion through a V_Owner connection,
	 * or null when the fetch returns no object.
	 */
	private static String getPIDOfOwnerECA(Context context,String PIDCriteria) throws MatrixException
	{

		String PIDECA = null;
		//Added for Instances Owner Id here to get the PID of the ECA
		StringList slselects = new StringList();
		slselects.add(Mx_OWNERPID_SELECTABLE);
		slselects.add(MX_TYPE_SELECTABLE);
		slselects.add(MX_NAME_SELECTABLE);

		BusinessObjectWithSelectList obj = BusinessObject.getSelectBusinessObjectData(context, new String[] {PIDCriteria},slselects);	    				

		BusinessObjectWithSelectItr ecaItr= new BusinessObjectWithSelectItr(obj);

		if(ecaItr.next())
		{

			BusinessObjectWithSelect ecaObj = ecaItr.obj();

			PIDECA = ecaObj.getSelectData(Mx_OWNERPID_SELECTABLE);

		}
		return PIDECA;
	}

	/**
	 * Returns the 'derived' output of print type for typeName, which createExpressionData compares
	 * with 'Manufacturing Plan'. Model, Products and Product Line skip the query and map to
	 * themselves. Non-null results are cached, so a type is queried again only if its earlier
	 * result was null.
	 */
	private static  String getBaseType(Context context, String typeName) throws MatrixException
	{

		String sDerivedType = null;
		String baseType  = "";

		if(mapTypeToBaseType.containsKey(typeName))
			baseType = mapTypeToBaseType.get(typeName);
		else
		{
			// Model, Products and Product Line are kept as their own base type
			if(typeName.equals(sModel) || typeName.equals(sProducts) || typeName.equals(sProductLine) )
			{
				baseType = typeName;
			}
			else
			{
				 sDerivedType  = typeName;
				baseType = MqlUtil.mqlCommand(context, " print type $1 select derived dump", new String[]{sDerivedType});
			}
			if(baseType!=null)
				mapTypeToBaseType.put(typeName, baseType);
		}

		return baseType;
	}


	/**
	 * Computes the new SR list for one applicability, effectivity or configuration. It returns
	 * null when there is nothing to branch: no expression data, an applicability with an empty
	 * expression, no migration services, an unhandled type, or empty service output. On success
	 * BinaryExpression and CompiledBinaryExpression hold the converted forms. For an effectivity
	 * with a filterable instance, the instance's compiled expression is also updated in the
	 * database.
	 */
	public static List<SR> getNewSRObjectListAfterBranching(Context context, BusinessObjectWithSelect bw, DataMigrationWriter writer) throws MatrixException, IOException, Exception
	{
		// Must be set before createExpressionData runs, because that method returns null for
		// objects without relations only under this flag.
		RT_CGE_Branching = true;
		List<SR> listSRs = null;
		BinaryExpression  = null;
		CompiledBinaryExpression = null; 

		String val_attr_IOExpr = bw.getSelectData(MX_IO_EXPR_SELECTABLE_new);// attribute[VPMCfgCoreExpression.V_Expression]
		ExpressionData _expressionData = null;

		String busTypeInfo = bw.getSelectData(MX_TYPE_SELECTABLE);

		if(TraceOn) writer.writeln(" Binary expression = "+val_attr_IOExpr);


		// Reset per object because createExpressionData and addParentModelToExprCriteriaModels add
		// models to it, and the latter requires a non-null list.
		exprCriteriaModels = new StringList();

		// Cleared so that a filterable path left by the previous object is not reused.
		relFilterableID = null;
		DWSEffectivity = false;

		_expressionData = createExpressionData(context, val_attr_IOExpr, bw,writer);

		if(_expressionData == null )
		{
			// The flag was set at entry, so a null result yields a null list here.
			if(RT_CGE_Branching)
				return null;
			else
				throw new Exception("No relations found");
		}

		// An applicability with no expression needs no conversion; an empty expression on the
		// other types still goes to the services.
		if( (val_attr_IOExpr==null || val_attr_IOExpr.isEmpty()) && (NE_NEW_TYPE_AS_STRING_.equals(busTypeInfo)))
		{
			return null;
		}
		else
		{
			// Updating the Expression Context for ConfigExpression
			ExpressionContext exprContext = new ExpressionContext();

			// creating the Expression Context
			updateImpactedListsForExpressionContext( context,  exprContext, _expressionData, writer );

			IConfigExpressionServices.ExpressionContext exprcontext = null;
			// Aliases exprCriteriaModels, which createExpressionData filled; the nested
			// createExpressionData calls just made for change references and inherited
			// effectivities add to the same static list.
			List <String> listContextDictionary = exprCriteriaModels;

			// With no criterion models, an object that points impacting applicabilities takes the
			// models attached to its owner's configuration context; with neither, there is no
			// dictionary to convert against, so an exception is thrown.
			if(listContextDictionary.size()==0)
			{
				if(_expressionData.ExpressionImpactingCriteria.size()==0)
					throw new Exception("No pointed Model found for the object");

				listContextDictionary = getModelIDListFromOwnerContext(context, bw,writer);
			}

			// Dictionaries are generated from the collected model PIDs, and a null context or
			// dictionary list is raised as an error.
			exprcontext = new ConfigDictionaryServices(true).generateExpressionContextFromModels(context, listContextDictionary);
			if(exprcontext == null || exprcontext.listDictionaries == null)
				throw new Exception("Failed to create Dictionary");

			exprContext.Dictionaries = exprcontext.listDictionaries;

			String strContextDicoStr;
			int ContextDicTotal = exprContext.Dictionaries.size();

			for(int j=0; j<ContextDicTotal; j++)
			{
				strContextDicoStr = (String) exprContext.Dictionaries.get(j);
				if(TraceOn) writer.writeln("Dico String "+j+"  of exprContext.ExpressionContext is = "+strContextDicoStr);

			}

			// The services take arrays; one object is converted per call, and only element 0 of
			// the output is used.
			ExpressionData[] arrExpressionDataIn 	= new ExpressionData[1]; 
			arrExpressionDataIn[0] = _expressionData;

			ExpressionData[] arrExpressionDataOpt 	= null;

			IConfigDataMigrationServices _iServices = getDataMigrationService(context,writer);

			if(_iServices == null)
				return null;

			int iReferenceExpressionKind = 0;

			// The service call follows the object type: applicabilities as change data,
			// effectivities as effectivity data, configurations as filter data with their
			// selection mode and applying view. Any other type leaves the output null, and the
			// method then returns null.
			if ( NE_NEW_TYPE_AS_STRING_.equals(busTypeInfo) )
			{

				arrExpressionDataOpt = _iServices.ConvertChangeData(exprContext,arrExpressionDataIn);


			}
			else if (_EFF_NEW_TYPE_AS_STRING_.equals(busTypeInfo)) 
			{
				arrExpressionDataOpt = _iServices.ConvertEffectivityData(exprContext,arrExpressionDataIn);

			}
			else if(_CFG_QUERY_NEW_TYPE_AS_STRING_.equals(busTypeInfo)) 
			{
				// Added for new Configuration Query
				FilterSelectionMode selectionMode= getSelectionMode(context,bw,false,writer);

				CfgExpressionView applyingView =  getApplyingView(context, bw,false,writer);

				if(TraceOn) writer.writeln(" calling ConvertFilterData");

				arrExpressionDataOpt = _iServices.ConvertFilterData(exprContext,arrExpressionDataIn, selectionMode,applyingView);

				if(TraceOn) writer.writeln(" ConvertFilterData done");


			}

			if((arrExpressionDataOpt == null) || (arrExpressionDataOpt.length==0)||(arrExpressionDataOpt[0] == null))
				return null;
			// ===================================================================
			BinaryExpression = "";
			// Kept in static fields for the caller to read after the method returns.
			BinaryExpression =  arrExpressionDataOpt[0].BinaryExpression;
			CompiledBinaryExpression = arrExpressionDataOpt[0].CompiledBinaryExpression;
			if(TraceOn) writer.writeln("IOExpr After ConvertXXXData:"+BinaryExpression);
			if(TraceOn) writer.writeln("CompiledBinaryExpression After ConvertXXXData:"+CompiledBinaryExpression);
			// =====================================================================

			// Parsing the ExpressionData again and creating Semantic Relation Objects

			listSRs = new ArrayList<SR>();
			if(TraceOn) writer.writeln("Creating list of SRs to be created after deleting old one");

			// adding SR relations based on the arrExpressionDataOpt object from ConverXXXData (arrExpressionDataOpt[0])

			if((arrExpressionDataOpt != null) && (arrExpressionDataOpt[0] != null))
			{
				updateListSRsFromExpressionData(context, arrExpressionDataOpt[0], listSRs, writer);
			}
			else
			{
				if(TraceOn) writer.writeln(" No Expression data retrieved from ConvertXXXData");

			}

			// Updating the Compiled Binary Expression for Instance configurations

			if((_EFF_NEW_TYPE_AS_STRING_.equals(busTypeInfo)) && (relFilterableID!=null) && (CompiledBinaryExpression!=null))
			{
				// Only an effectivity with a filterable instance and a non-null compiled form gets
				// the instance update and its filterable SR.
				UpdateBinaryForFilterable(context, arrExpressionDataOpt[0], listSRs, writer);
			}


		}

		return listSRs;
	}


	/**
	 * Fetches the given ids in one call with the path, owner, expression, publication-status,
	 * stamp and discipline selectables used to build change references and inherited effectivity
	 * data.
	 */
	private static BusinessObjectWithSelectList getObjectWithSelectable(Context context,String[] oids) throws MatrixException
	{

		// creating the select list
		StringList slSelects = new StringList();
		slSelects.add(MX_TargetPIDOF_FromSR);
		slSelects.add(MX_TargetLIDOF_FromSR);
		slSelects.add(MX_TargetTypeOF_FromSR);
		slSelects.add(MX_ROLESEMANTICS_FromSR);
		slSelects.add(MX_AppIndex_FromSR );
		slSelects.add(Mx_OWNER_NAME_SELECTABLE);
		slSelects.add(Mx_OWNERPID_SELECTABLE);
		slSelects.add(Mx_OWNERID_SELECTABLE);
		slSelects.add(MX_PID_SELECTABLE);
		slSelects.add(MX_TYPE_SELECTABLE);
		slSelects.add(MX_NAME_SELECTABLE);
		slSelects.add(MX_IO_EXPR_SELECTABLE_new);
		slSelects.add("attribute["+MX_ATT_APPL_IS_PUBLISHED+"]");
		slSelects.add(MX_LID_SELECTABLE);
		slSelects.add(MX_MID_SELECTABLE);
		slSelects.add(MX_Modified_SELECTABLE);
		slSelects.add(MX_ATT_CUpdateStamp_SELECTABLE);
		slSelects.add(MX_ATT_CUpdateStamp_INST_SELECTABLE );
		slSelects.add(MX_UpdateStamp_SELECTABLE ); 
		slSelects.add(MX_ATT_Descipline);


		return BusinessObject.getSelectBusinessObjectData(context,oids,slSelects);

	}

	/**
	 * Builds the data for one inherited effectivity. It holds the effectivity's PID, its
	 * expression data read like that of any other object, a name taken from the external id of its
	 * filterable instance, and a context whose dictionaries come from its own models plus its
	 * inherited dictionaries. It returns null when no expression data is built or the name query
	 * returns null.
	 */
	private static InheritedEffectivityData createInheritedData(final Context context, final BusinessObjectWithSelect bw, DataMigrationWriter writer) throws MatrixException,IOException, Exception
	{
		if(TraceOn) writer.writeln("createInheritedData called");
		InheritedEffectivityData inhertdData = new InheritedEffectivityData();	
		inhertdData.UUID =bw.getSelectData(MX_PID_SELECTABLE);
		if(TraceOn) writer.writeln(" inhertdData.UUID =   "+ inhertdData.UUID);
		inhertdData.ExpressionContext = new ExpressionContext();
		String val_attr_IOExpr = bw.getSelectData(MX_IO_EXPR_SELECTABLE_new);
		int	_feat_ver = 1;
		// createExpressionData overwrites relFilterableID with this effectivity's own filterable
		// instance, so the outer object's value is saved here and restored before returning, once
		// the name has been read.
		String savedFilterableID = relFilterableID;
		ExpressionData expressionData = createExpressionData(context,val_attr_IOExpr, bw,writer);
		inhertdData.ExpressionData = expressionData;
		if(expressionData == null)
		{
			relFilterableID = savedFilterableID;
			return null;
		}

		String command = "print connection $1 select $2 dump";
		// Uses the instance id that the nested createExpressionData has just set.
		String name  =  runMQLCommand(context,command,relFilterableID, MX_ATT_INST_ExternalID);
		relFilterableID = savedFilterableID;

		if(name == null)
			return null;

		if(TraceOn) writer.writeln(" inhertdData.Name = "+name);
		inhertdData.Name = name;



		// A copy, so appending the inherited dictionaries below leaves the expression data's own
		// list unchanged; an effectivity with no models falls back to the models of its owner's
		// context.
		List<String> listContext = new ArrayList<String>(expressionData.ExpressionCriteriaDictionaries);
		if(listContext.size()==0)
			listContext = getModelIDListFromOwnerContext(context, bw,writer);

		if(TraceOn) 
		{
			for (int k = 0; k < listContext.size(); k++)
			{
				writer.writeln(" Model ID for Inherited eff = "+(String)listContext.get(k));
			}
		}

		int numberOfInherDic =  expressionData.InheritedEffectivitiesDictionaries.size();

		if(numberOfInherDic>0)
		{
			for (int j = 0; j < numberOfInherDic; j++)
			{
				// The list is a copy, so the expression data's own list is left unchanged.
				listContext.add(expressionData.InheritedEffectivitiesDictionaries.get(j));
			}		
		}
		
		if(listContext==null || listContext.size()==0)
		{

			inhertdData.ExpressionContext.Dictionaries = new ArrayList<String>();
		}
		else
		{

			// Example: two inherited effectivities whose lists are both [M1, D1] generate
			// dictionaries once, and the second reuses the stored list.
			if(!mapInhrdtEffIDToDicoList.containsKey(listContext))
			{
				IConfigExpressionServices.ExpressionContext exprcontext = null;
				exprcontext = new ConfigDictionaryServices(true).generateExpressionContextFromModels(context, listContext);
	
				if(exprcontext == null || exprcontext.listDictionaries == null)
					throw new Exception("Failed to create Dictionary");
	
				inhertdData.ExpressionContext.Dictionaries = exprcontext.listDictionaries;
	
				mapInhrdtEffIDToDicoList.put(listContext, exprcontext.listDictionaries);
			}
			else
				inhertdData.ExpressionContext.Dictionaries = mapInhrdtEffIDToDicoList.get(listContext);
			
		}
		
		if(TraceOn) writer.writeln(" Generated dictionary for Expression Context of Inherited Effectivity");

		// Builds the change references and nested inherited effectivities of this effectivity from
		// the pointedNEList that its own createExpressionData call has just set.
		updateImpactedListsForExpressionContext( context,  inhertdData.ExpressionContext, inhertdData.ExpressionData, writer );

		return inhertdData;
	}



	/**
	 * Builds the change-reference data for an applicability, keyed by the PID of its owner. The
	 * NE/owner pair is recorded in both caches. Publication codes 1, 2 and 3 map to unpublished,
	 * officialized and rejected, and any other code leaves the status unset. No expression data is
	 * built when the last checked criterion was a workspace applicability.
	 */
	private static IConfigDataMigrationServices.ChangeRefData createChangeRefData(final Context context, final BusinessObjectWithSelect bw, DataMigrationWriter writer) throws MatrixException, IOException
	{
		// The owner's PID, not the applicability's, identifies the change; this matches the owner
		// ids that createExpressionData put into the criteria.
		IConfigDataMigrationServices.ChangeRefData chngRefData = new IConfigDataMigrationServices.ChangeRefData();
		chngRefData.UUID = bw.getSelectData(Mx_OWNERPID_SELECTABLE);

		// Adding to the map 
		String cuurNEPID = bw.getSelectData(MX_PID_SELECTABLE);
		mapNEToECA.put(cuurNEPID, chngRefData.UUID);
		mapECAToNE.put(chngRefData.UUID, cuurNEPID); 

		chngRefData.Name = bw.getSelectData(Mx_OWNER_NAME_SELECTABLE);


		String IoExpression = bw.getSelectData(MX_IO_EXPR_SELECTABLE_new);
		// A missing expression is passed to the services as an empty one.
		if(IoExpression==null)
			IoExpression = "";

		if(TraceOn) writer.writeln(" val_attr_IOExpr for ChangeRef = "+IoExpression);

		String val_attr_PublicationStatus	= bw.getSelectData("attribute["+MX_ATT_APPL_IS_PUBLISHED+"]");
		if("1".equals(val_attr_PublicationStatus))

		chngRefData.publicationStatus = CfgChangeRefPublicationStatus.CFG_PUBSTATUS_UNPUBLISHED; 
		else if("3".equals(val_attr_PublicationStatus))

		chngRefData.publicationStatus = CfgChangeRefPublicationStatus.CFG_PUBSTATUS_REJECTED; 
		else if("2".equals(val_attr_PublicationStatus))

		chngRefData.publicationStatus = CfgChangeRefPublicationStatus.CFG_PUBSTATUS_OFFICIALIZED;


		if(!DWSEffectivity)
			chngRefData.ExpressionData = createExpressionData(context, IoExpression,bw, writer);

		return chngRefData;
	}


	/**
	 * Finds the PLMInstance relationship whose physicalid is relFilterableID and handles only the
	 * first match. It appends a filterable SR for that instance, with relationship id 1 and app
	 * index 0, when DA_RUNTIME_FLAG is set or other SRs were built. It writes
	 * CompiledBinaryExpression into the instance's compiled-effectivity attribute when that string
	 * is not empty.
	 */
	private static void UpdateBinaryForFilterable(final Context context, final ExpressionData exprData, final List <SR> listSRs, DataMigrationWriter writer) throws MatrixException, Exception
	{


		relFilterable = null;
		// Getting the instance for the relationship name of PLMInstance
		// this information would be used for updating the binary expression of the relationship

		RelationshipQuery qry = null;
		RelationshipQueryIterator qryItr = null;
		relFilterable = null;

		qry = new RelationshipQuery();
		qry.open(context);

		qry.setRelationshipType("PLMInstance");
		qry.setWhereExpression(
				new StringBuilder().append(MX_PID_SELECTABLE)
				.append(" == '").append(relFilterableID)
				.append("'").toString());


		StringList listSelect = new StringList();
		listSelect.add("id");
		listSelect.add(MX_TYPE_SELECTABLE);
		listSelect.add(MX_NAME_SELECTABLE); 
		listSelect.add("revision");
		listSelect.add(MX_PID_SELECTABLE);
		listSelect.add("logicalid");
		listSelect.add("majorid");
		listSelect.add(MX_Modified_SELECTABLE);
		listSelect.add(MX_ATT_CUpdateStamp_INST_SELECTABLE );
		listSelect.add(MX_UpdateStamp_SELECTABLE ); 

		listSelect.add(MX_ATT_Instance_CompiledEffExpression); 


		qryItr = qry.getIterator(context,listSelect,(short)1);

		if(qryItr==null)
		{
			writer.writeln("qryItr is null");
			qry.close(context);
			return;

		}

		for (;qryItr.hasNext();)
		{
			// Get Next Object 
			relFilterable = (RelationshipWithSelect) qryItr.next();
			if(relFilterable!=null)
			{

				
				ErrorObject[] relctoVSList = {relFilterable};

				// Adding the branching For use In case of DA


				String CompiledBinaryExpressionold = relFilterable.getSelectData(MX_ATT_Instance_CompiledEffExpression);
		        // The previous compiled form is read before the write so it can be traced.
		        if(TraceOn) writer.writeln("old compiledBinaryExpression of instance is  : "+CompiledBinaryExpressionold);


				if(DA_RUNTIME_FLAG || listSRs.size()!=0)
				{	
					listSRs.add(createNewSR (context, relctoVSList,	SEMANTICS_REFFERENCE7, ROLE_EFF_FILTERABLE, 1,0,true,false,writer));
				}

				if(relFilterable!=null)
				{
					// Updating the compiled Expression
					if(CompiledBinaryExpression.length()!=0)
					{
						// The old modification date is logged even without tracing.
						String oldModified = relFilterable.getSelectData(MX_Modified_SELECTABLE);
						writer.writeln("Old Modified date is  "+oldModified);

				        if(TraceOn) writer.writeln("New compiledBinaryExpression of instance is  "+CompiledBinaryExpression);
				        AttributeType attribType = new AttributeType(MX_ATT_Instance_CompiledEffExpression);
    		            Attribute attrib = new Attribute(attribType,(String)CompiledBinaryExpression);
				        AttributeList listAttribute = new AttributeList(1);
				        listAttribute.add(attrib);
				        relFilterable.setAttributes(context, listAttribute);
				        if(TraceOn) writer.writeln("compiledBinaryExpression of instance set  to  : "+CompiledBinaryExpression);
						

					}
				} 
			}

			// Only the first matching instance is processed.
			break;
		}
		qry.close(context);
		qryItr.close();
	}



	/**
	 * Fills the context's change references from pointedNEList and its inherited effectivities
	 * from exprData's inherited ids, replacing any lists already set. Inherited effectivities for
	 * which createInheritedData returns null are left out.
	 */
	private static void updateImpactedListsForExpressionContext(Context context, final ExpressionContext exprContext,	final ExpressionData exprData, DataMigrationWriter writer) throws MatrixException, IOException ,Exception
	{

			BusinessObjectWithSelect bwSel = null;

			exprContext.Changes =  new ArrayList<ChangeRefData>();

			// Captured before the loop because each createChangeRefData may call
			// createExpressionData, which replaces the static pointedNEList; this local keeps the
			// list being walked.
			List<String> listImpactedNE = pointedNEList;
			int numberOfImpactedNE = listImpactedNE.size();
			ChangeRefData chngRefData = null; 

			if(numberOfImpactedNE >0 )
			{

				String oids[] = listImpactedNE.toArray(new String[numberOfImpactedNE]);

				BusinessObjectWithSelectList obj = getObjectWithSelectable(context,oids);

				BusinessObjectWithSelectItr neItr = new BusinessObjectWithSelectItr(obj);

				while(neItr.next())
				{

					// Evaluate Current Doc
					bwSel = neItr.obj();
					chngRefData = createChangeRefData(context, bwSel, writer);
					exprContext.Changes.add(chngRefData);

				}

			}

			int numberOfImpactedChngDico = 0;

			// Added for new Configuration Query
			exprContext.InheritedEffectivities = new ArrayList<InheritedEffectivityData>();

			List<String> listInheritData = exprData.InheritedEffectivitiesDictionaries;
			InheritedEffectivityData inhrdtEffData = null; 


			List<String> listInheritDataID = exprData.InheritedEffectivities;
			numberOfImpactedChngDico = listInheritDataID.size();

			if(numberOfImpactedChngDico>0)
			{
				String oids[] = listInheritDataID.toArray(new String[numberOfImpactedChngDico]);
				BusinessObjectWithSelectList obj = getObjectWithSelectable(context,oids);

				BusinessObjectWithSelectItr neItr = new BusinessObjectWithSelectItr(obj);

				while(neItr.next())
				{

						// Evaluate Current Doc
						bwSel = neItr.obj();
		
						inhrdtEffData = createInheritedData(context, bwSel, writer);
		
						if(inhrdtEffData != null)
							exprContext.InheritedEffectivities.add(inhrdtEffData);
				}	
			}

			if(TraceOn) writer.writeln("Impacted list updated ");

	}


	/**
	 * Takes a manufacturing plan's PID and follows two links with single-value MQL prints: Managed
	 * Series back to the plan master, then Series Master forward to the model. Example: plan P
	 * leads to master M and then to model X, and X is added to exprCriteriaModels unless it is
	 * already there; the list must be non-null.
	 */
	private static void addParentModelToExprCriteriaModels(final Context context, final String modelPID, DataMigrationWriter writer) throws MatrixException, IOException
	{
		
		writer.writeln("in addParentModelToExprCriteriaModels");
		// if model id pointed by crt is a MP then we need to add its Parent ModelId toExpr criteria List.
		String command = "print bus $1 select $2 dump";
		String ModelPID  =  runMQLCommand(context,command,modelPID, "relationship[Managed Series].from.physicalid");
		writer.writeln(" MPMaster = "+ModelPID);
		
		ModelPID  =  runMQLCommand(context,command,ModelPID, "relationship[Series Master].to.physicalid");
		
		writer.writeln("Parent Model for MP = "+ModelPID);
		if(!exprCriteriaModels.contains(ModelPID))
		exprCriteriaModels.add(ModelPID);
		
	}


	/**
	 * Finds the VPMCfgContext owned by the same owner as bwCtxt and returns the PIDs its paths
	 * point to with role CFG_AttachedModel followed by 'Reference'. Only the first matching
	 * context is read; when none matches, the list is empty.
	 */
	public static List<String> getModelIDListFromOwnerContext(Context context, BusinessObjectWithSelect bwCtxt, DataMigrationWriter writer ) throws MatrixException, IOException
	{
		List<String> listContext = new ArrayList<String>();
		// get the Owner Context Id
		String OwnerContextId = bwCtxt.getSelectData(Mx_OWNERID_SELECTABLE);

		Query qry = new Query();
		qry.setBusinessObjectType(_CTX_NEW_TYPE_AS_STRING_);
		qry.setWhereExpression(Mx_OWNERID_Rel +"=='"+OwnerContextId+"'");

		StringList slSelect = new StringList();
		slSelect.addElement(MX_TargetPIDOF_FromSR);
		slSelect.addElement(MX_ROLESEMANTICS_FromSR);

		QueryIterator qryItr = qry.getIterator(context, slSelect, (short)1);

		String rolSemantics=null;
		StringList listModleID = null;
		StringList listRolesem = null;
		String idPhysic=null;

		if(qryItr != null && qryItr.hasNext()) 
		{

			BusinessObjectWithSelect busSelectThisObject = (BusinessObjectWithSelect) qryItr.next();
	

			listModleID = busSelectThisObject.getSelectDataList(MX_TargetPID0OF_FromSR);
			listRolesem = busSelectThisObject.getSelectDataList(MX_ROLESEMANTICS_FromSR);
			
			
			int size_4 =  0;
			if (listModleID!=null)
			size_4 = listModleID.size();

			for(int i2 = 0; i2 < size_4; i2++)
			{		
				// The role and target lists are read as parallel lists, one entry per path.
				rolSemantics = (String) listRolesem.get(i2);
				idPhysic = (String) listModleID.get(i2);
				if ((ROLE_CFGCONTEXT_MODEL + SEMANTICS_REFFERENCE).equals(rolSemantics))
				{
					listContext.add(idPhysic);
				}

			}
		}
		
		qryItr.close();
		return listContext;
	}


	
	/**
	 * Expects the output "discipline,externalId". The external id is returned only when the output
	 * has exactly two fields. DWSEffectivity is set to whether the discipline is a workspace
	 * applicability.
	 */
	private static   synchronized String CheckIfDWS(Context context,String crtPID, DataMigrationWriter writer)
			throws MatrixException, IOException 
	{
		
		// added for DWS check

		String DicotariaInfo = runMQLCommand(context, "print bus $1 select $2 $3 dump $4", new String[] {crtPID, MX_ATT_Descipline,MX_ATT_ENTITY_ExternalID,","});
		
		// The print joins the discipline and the external id with ','; trimming drops any
		// surrounding whitespace.
		DicotariaInfo = DicotariaInfo.trim();
		String DWSID=null;
		String[] DicotariaInfoArray =  DicotariaInfo.split(",");
		if(DicotariaInfoArray.length==2)
			DWSID = DicotariaInfoArray[1];
		// Example: 'CfgApplicability_Workspace,WS' sets the flag and returns 'WS', while
		// 'Other,A,B' clears the flag and returns null because it splits into three fields; empty
		// output splits into one empty field and clears the flag. The callers in this class use
		// only the flag.
		DWSEffectivity = "CfgApplicability_Workspace".equals(DicotariaInfoArray[0]);
		return DWSID ;
		// end of DWS Check
	}

}
