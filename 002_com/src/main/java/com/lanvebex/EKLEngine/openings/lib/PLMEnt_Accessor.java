/*
 * Exposes computed, read-only attributes of PLMEnt objects to the knowledge engine through the
 * attribute-access adapter. getValueInternal dispatches on the attribute name: three names are
 * computed directly (a publication flag, a list of progress-status names and an implemented-items
 * set), and every other name is resolved as a PLMQL navigation. On that path, executePLMQL looks
 * for a query file named after the type and attribute, walking up the type hierarchy. It falls
 * back to built-in navigation queries for a few attributes, substitutes the object's id for the
 * ?1? placeholder and runs the query through one shared evaluator. Failures along the PLMQL path
 * are rethrown as RuntimeException.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.common.lib.PLMRouteSet;
import com.lanvebex.EKLEngine.util.FileUtil;
import com.lanvebex.knowledge_itfs.IKweAttributeAccess;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweAttributeAccessAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnum;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.execute.PLMQLEvaluator;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Registered with the knowledge engine as an attribute accessor: values come only from
 * getValueInternal, and setValueInternal ignores every write.
 */
public class PLMEnt_Accessor extends KweAttributeAccessAdapter
		implements IKweAttributeAccess {

	/**
	 * Being static, this one evaluator is shared by every accessor instance and every call;
	 * executePLMQLFunction is its only user in this class.
	 */
	private static final PLMQLEvaluator _plmqlEvaluator = new PLMQLEvaluator();

	/**
	 * The leading slash makes the path absolute for Class.getResource; the class-loader lookup in
	 * retrieveFile strips it with substring(1), because class-loader resource names take no
	 * leading slash.
	 */
	private final static String IMPLEMENTATIONS_DIR = "/vplm/metadata/implementations/";

	/*
	 * Computes the value of the given attribute on a PLMEnt.
	 */
	protected IKweValue getValueInternal(Object userData, IKweInstance instance, String attr) {
		// Stays null when the real object is not a PLMEnt or when the implementedItems branch gets
		// no set, so callers can receive null.
		IKweValue result = null;
		if (instance.getRealObject() instanceof PLMEnt) {
			PLMEnt object = (PLMEnt) instance.getRealObject();
			Context cx = object.getContext();
			// Attribute names are matched ignoring case here, unlike the exact equals checks used
			// for the built-in queries in executePLMQL.
			if (attr.equalsIgnoreCase("isPublished")) {
				boolean isisPublished = executeECA_isPublished(object);
				result = KweInterfacesServices.getKweValueFactory().createBoolean(cx, isisPublished);
			}
			else if (attr.equalsIgnoreCase("progressStatus")) {
				// Yields a knowledge List value of enumerator names; see executeECA_progressStatus
				// for how entries are added.
				result = executeECA_progressStatus(object);
			}
			else if (attr.equalsIgnoreCase("implementedItems")) {
				PLMIDSet implementedItems = null;
				implementedItems = executeECA_GetImplementedItems(object);
				if (implementedItems != null) {
				    // The set is bound to the object's context before it is wrapped as a knowledge
				    // value.
				    implementedItems.setContext(cx);
				    result = implementedItems.getPLMIDSetValue();
				}
			}
			else {
				// Any other attribute name goes through PLMQL with the object's id in PLMQL
				// format; executePLMQL throws if no type in the hierarchy defines the attribute.
				PLMIDSet newSet = null;
				// execute the behavior on PLMQL based DM
				PLMRouteSet tmpResult = executePLMQL(instance, attr, object.getPLMID().toPLMQLFormat());
				// Only the ids of the returned routes are kept, and the object's own id is then
				// removed so the set holds only the navigated objects.
				newSet = PLMRouteSet.Ids(tmpResult);
				// remove the current object from the PLMIDSet
				newSet.removesPLMID(object.getPLMID());
				if (newSet != null) {
					newSet.setContext(cx);
					result = newSet.getPLMIDSetValue();
				}
			}
		}
		return result;
	}

	/*
	 * Attributes are read-only: nothing is set.
	 */
	protected int setValueInternal(Object userData, IKweInstance instance, String attr, IKweValue value) {
		return 0;
	}

	/**
	 * This method retrieves the plmql file with the given name from the
	 * implementations directory.
	 *
	 * @param plmFileToSearch
	 *            the name of the file
	 * @return the URL of the file, or null if it has not been found.
	 */
	public URL retrieveFile(String plmFileToSearch) {
		URL s = null;
		boolean fileFound = false;
		try {
            // When the environment variable EKL_ODT_RESOURCES is set, the file is looked up once
            // through this class's own resource lookup and returned directly, even when that
            // lookup gives null.
            if (System.getenv("EKL_ODT_RESOURCES")!=null) {
				s = this.getClass()
						.getResource(IMPLEMENTATIONS_DIR + plmFileToSearch);
                return s;
            }
			// Get the current classloader
			ClassLoader classLoader = this.getClass().getClassLoader();
			// Get a list of the plmql files with the current classloader
			Enumeration<URL> files_found = classLoader
					.getResources(IMPLEMENTATIONS_DIR.substring(1) + plmFileToSearch);
			// The class loader can return the same resource name from several jars or directories;
			// the loop stops at the first URL whose file part ends with the requested name.
			while (files_found.hasMoreElements() && ! fileFound) {
				s = files_found.nextElement();
				if (s.getFile().endsWith(plmFileToSearch)) {
					fileFound = true;
				}
			}
		}
		catch (Exception e) {
			// Any lookup failure, such as an IOException from getResources, is rethrown unchecked.
			throw new RuntimeException(e);
		}
		return s;
	}

	/**
	 * This method searches, going up the inheritance tree, for the first type
	 * which possesses this attribute.
	 * 
	 * @param attr
	 *            The attribute
	 * @param objectType
	 *            The object type
	 * @return type The type defining the attribute, or null
	 * 
	 * 
	 */
	public IKweType retrieveDefinedType(String attr, IKweType objectType) {
		// Climbs father types until one whose attribute map, queried with false, contains the
		// name, and returns null once the root is passed without a match; executePLMQL turns that
		// null into an exception. Example: for attr Children on a type whose father Feature holds
		// Children, the loop moves up once and returns Feature.
		while ((objectType != null)
				&& (!objectType.getAttributes(false).containsKey(attr))) {
			objectType = objectType.getFatherType();
		}
		return objectType;
	}

	/**
	 * allows to perform a transformation from PLMQL query to a PLMQL
	 * resultSet
	 * 
	 * @param instance
	 * @param attr
	 * @param plmqlId
	 * 
	 * @return PLMRouteSet
	 */
	public PLMRouteSet executePLMQL(IKweInstance instance, String attr, String plmqlId) {

		PLMRouteSet result;

		// The defining type only decides whether the attribute exists and whether the Feature
		// defaults apply; the file search below still starts from the instance's own type.
		IKweType definedType = retrieveDefinedType(attr, instance.getType());
		if (definedType != null) {
			PLMEnt object = (PLMEnt) instance;

			String plmqlQueryStatement = null;
			IKweType type = instance.getType();

			// Tries <TypeName>_<attr>.plmql from the instance type upward and stops at the first
			// file found. Example: attr Owner on type MyPart whose father is PLMCoreInstance tries
			// MyPart_Owner.plmql, then PLMCoreInstance_Owner.plmql, and continues up until a file
			// is found or the root is passed.
			while ((null == plmqlQueryStatement) && (null != type)) {

				// retrieve the attribute file
				URL plmqlFile = retrieveFile(type.getName() + "_" + attr + ".plmql");
				if (null == plmqlFile) {
					// try with the father type instead
					type = type.getFatherType();
				}
				else {
					// retrieve the query in the PLMQL file and replace the input
					// data
					plmqlQueryStatement = extractPLMQLfromFile(plmqlFile, plmqlId);
				}
			}

			// if not found use built-in default attribute
			if ((null == plmqlQueryStatement) && "Feature".equals(definedType.getName())) {
				// we are looking at a Feature derived object
				if ("Children".equals(attr)) {
					// Built-in queries apply only when no file was found and Feature is the
					// defining type; names are compared exactly here, so a name differing only in
					// case reaches the exception below.
					plmqlQueryStatement = DefaultBehaviorChildren(object, plmqlId);
				}
				else if ("Owner".equals(attr)) {
					plmqlQueryStatement = DefaultBehaviorGetOwner(object, plmqlId);
				}
				else if ("AggregatingReference".equals(attr)) {
					plmqlQueryStatement = DefaultBehaviorAggregatingReference(object, plmqlId);
				}
				else {
					// Under Feature, any attribute other than the three handled names that has no
					// query file fails here.
					throw new RuntimeException(" attr " + attr + " does not exist");
				}
			}
			// This fallback runs after the Feature block, so InstantiatedBy defined on Feature
			// throws above before reaching it; for any other defining type it is the only built-in
			// query.
			if ((null == plmqlQueryStatement) && "InstantiatedBy".equals(attr)) {
				plmqlQueryStatement = DefaultBehaviorInstantiatedBy(object, plmqlId);
			}
			// The statement can still be null (no file and no default) or empty (a default builder
			// matched none of its core types), and it is passed to the evaluator as it stands.
			result = executePLMQLFunction(plmqlQueryStatement, instance);

		}
		else {
			throw new RuntimeException(
					"cannot find attribute " + attr + " in the dictionnary");
		}
		return result;
	}

	/**
	 * Extracts the plmqlQuery from PLMQL file and replace the input data.
	 * 
	 * @param img
	 * @param plmid
	 * 
	 * @return the value
	 */
	protected String extractPLMQLfromFile(URL img, PLMID plmid) {

		// Converts the id to PLMQL text and delegates to the String overload.
		return extractPLMQLfromFile(img, plmid.toPLMQLFormat());
	}

	/**
	 * Extracts the plmqlQuery from PLMQL file and replace the input data.
	 * 
	 * @param img
	 *            the img
	 * @param plmid
	 *            the plmid
	 * 
	 * @return the value
	 */
	public String extractPLMQLfromFile(URL img, String plmid) {

		String plmqlQueryStatement = null;
		try {
			// Reads the whole file content; an IOException is rethrown unchecked.
			plmqlQueryStatement = FileUtil.extractContentFromFile(img);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		// use StringUtils Class to replace the String "?1?" with the plmid.
		plmqlQueryStatement = StringUtils.replace(plmqlQueryStatement,
				"?" + (1) + "?",
				plmid);
		// Example: a file containing FROM_ROOTS [?1?] yields FROM_ROOTS [id], with the given
		// PLMQL-format id put in place of the placeholder.
		return plmqlQueryStatement;
	}

	protected PLMRouteSet executePLMQLFunction(String query, IKweInstance instance) {

		// The context is taken from the instance cast to PLMEnt.
		Context context = ((PLMEnt) instance).getContext();
		return executePLMQLFunction(query, context);
	}

	public PLMRouteSet executePLMQLFunction(String query, Context context) {

		PLMRouteSet results = null;

		// creation of the array context
		ArrayList<Context> contextArray = null;
		// The evaluator receives its contexts as a list, so the single context is wrapped in a
		// one-element list.
		contextArray = new ArrayList<Context>();
		contextArray.add(context);
		String method = "MultiValAttr_getValue";
		try {
			// performs the evaluation
			OperationArguments arguments = new OperationArguments("PLMQL",
					query,
					query,
					query,
					contextArray);
			// The query text fills three argument slots, and the result is cast to PLMRouteSet;
			// any failure, a failed cast included, is rethrown unchecked.
			results = (PLMRouteSet) _plmqlEvaluator.evaluate(arguments);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		// returns the result set
		return results;
	}

	/**
	 * builds the default PLMQL query for the Children attribute
	 * 
	 * @param object
	 * @param plmqlId
	 * 
	 * @return the query, or an empty string
	 */
	private String DefaultBehaviorChildren(PLMEnt object, String plmqlId) {
		// Starts empty and stays empty when the object's type is none of the three core kinds
		// checked below.
		String query = "";
		IKweType type = object.getTypeInternal();
		Context context = (Context) object.getContext();
		IKweDictionary dico = KweInterfacesServices.getKweDictionary();
		// Checks run in order, so a type that is a kind of several of these gets the first
		// matching query. A reference follows POINTEDBY relations with ISOWNEDBY to instances and
		// representation instances; an instance or representation instance follows POINTSTO with
		// ISINSTANCEOF one step to its reference kind.
		if (type.isaKindOf(dico.findType(context, "PLMCoreReference"))) {
			query = "NAVIGATE T0.PLMID, T1.PLMID FROM PLMCORE/PLMCoreInstance T0, PLMCORE/PLMCoreRepInstance T1 FROM_ROOTS ["
					+ plmqlId;
			query = query + "] " //
					+ "ON RELATION(FROM=PLMCORE/PLMCoreReference" //
					+ "  TO=PLMCORE/PLMCoreInstance," //
					+ "PLMCORE/PLMCoreRepInstance" //
					+ " THROUGH=POINTEDBY)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) " //
					+ "ITER=1 ; ";
		}
		else if (type.isaKindOf(dico.findType(context, "PLMCoreInstance"))) {
			query = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS ["
					+ plmqlId;
			query = query + "] " //
					+ "ON  RELATION(FROM=PLMCORE/PLMCoreInstance" //
					+ "  TO=PLMCORE/PLMCoreReference" //
					+ " THROUGH=POINTSTO)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF) " //
					+ "ITER=1 ; ";
		}
		else if (type.isaKindOf(dico.findType(context, "PLMCoreRepInstance"))) {
			query = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreRepReference T0 FROM_ROOTS ["
					+ plmqlId;
			query = query + "] " //
					+ "ON  RELATION(FROM=PLMCORE/PLMCoreRepInstance" //
					+ "  TO=PLMCORE/PLMCoreRepReference" //
					+ " THROUGH=POINTSTO)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF) " //
					+ "ITER=1 ; ";
		}
		return query;
	}

	/**
	 * builds the default PLMQL query for the Owner attribute
	 * 
	 * @param object
	 * @param plmqlId
	 * 
	 * @return the query, or an empty string
	 */
	private String DefaultBehaviorGetOwner(PLMEnt object, String plmqlId) {
		String query = "";
		IKweType type = object.getTypeInternal();
		Context context = object.getContext();
		IKweDictionary dico = KweInterfacesServices.getKweDictionary();
		// All four branches navigate one step through POINTSTO with ISOWNEDBY to a
		// PLMCoreReference, and only the source type in FROM differs; any other type leaves the
		// query empty.
		if (type.isaKindOf(dico.findType(context, "PLMCoreInstance"))) {
			query = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS ["
					+ plmqlId;
			query = query + "] " //
					+ "ON  RELATION(FROM=PLMCORE/PLMCoreInstance" //
					+ "  TO=PLMCORE/PLMCoreReference" //
					+ " THROUGH=POINTSTO)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) " //
					+ "ITER=1 ; ";
		}
		else if (type.isaKindOf(dico.findType(context, "PLMCoreRepInstance"))) {
			query = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS ["
					+ plmqlId;
			query = query + "] " //
					+ "ON  RELATION(FROM=PLMCORE/PLMCoreRepInstance" //
					+ "  TO=PLMCORE/PLMCoreReference" //
					+ " THROUGH=POINTSTO)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) " //
					+ "ITER=1 ; ";
		}
		else if (type.isaKindOf(dico.findType(context, "PLMPort"))) {
			query = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS ["
					+ plmqlId;
			query = query + "] " //
					+ "ON  RELATION(FROM=PLMCORE/PLMPort" //
					+ "  TO=PLMCORE/PLMCoreReference" //
					+ " THROUGH=POINTSTO)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) " //
					+ "ITER=1 ; ";
		}
		else if (type.isaKindOf(dico.findType(context, "PLMConnection"))) {
			query = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS ["
					+ plmqlId;
			query = query + "] " //
					+ "ON  RELATION(FROM=PLMCORE/PLMConnection" //
					+ "  TO=PLMCORE/PLMCoreReference" //
					+ " THROUGH=POINTSTO)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) " //
					+ "ITER=1 ; ";
		}
		return query;
	}

	/**
	 * builds the default PLMQL query for the AggregatingReference attribute
	 *
	 * @param object
	 * @param plmqlId
	 *
	 * @return the query
	 */
	private String DefaultBehaviorAggregatingReference(PLMEnt object, String plmqlId) {
		StringBuffer query_bf = new StringBuffer();
		IKweType type = object.getTypeInternal();
		Context context = (Context) object.getContext();
		IKweDictionary dico = KweInterfacesServices.getKweDictionary();
		// Only representation references are accepted; any other type throws in the else branch.
		if (type.isaKindOf(dico.findType(context, "PLMCoreRepReference"))) {

			IKweValue img_isOnceInstantiable = object.getValue(context,
					"V_isOnceInstantiable");
			try {
				// When V_isOnceInstantiable has no value, the check is skipped and the query is
				// still built; only an explicit false throws.
				if (null != img_isOnceInstantiable) {
					boolean isOnceInstantiable = img_isOnceInstantiable.booleanValue();
					if (!isOnceInstantiable) {
						throw new RuntimeException( //
								"RepReference is multi-instantiable, no aggregating Reference can be defined");
					}
				}
			}
			catch (KweValueException e) {
				throw new RuntimeException(e);
			}

			query_bf.append("NAVIGATE ");
			// Produces the alias T0 that the FROM clause below declares.
			query_bf.append("T" + (0) + ".PLMID");
			query_bf.append(" FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS [");
			query_bf.append(plmqlId);
			// Two chained steps: from the representation reference back to the representation
			// instances of it (ISINSTANCEOF), then from those instances to the reference that owns
			// them (ISOWNEDBY).
			query_bf.append("] ON " + " RELATION(FROM=PLMCORE/PLMCoreRepReference" //
					+ "  TO=PLMCORE/PLMCoreRepInstance" //
					+ " THROUGH=POINTEDBY)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF)" //
					+ " THEN " //
					+ " RELATION(FROM=PLMCORE/PLMCoreRepInstance" //
					+ "  TO=PLMCORE/PLMCoreReference" //
					+ " THROUGH=POINTSTO)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY)" //
					+ " ITER=1 ; ");

		}
		else {
			throw new RuntimeException("Only RepReference type is supported for AggregatingReference attribute");
		}

		return query_bf.toString();
	}

	/**
	 * builds the default PLMQL query for the InstantiatedBy attribute
	 * 
	 * @param object
	 * @param plmqlId
	 * 
	 * @return the query, or an empty string
	 */
	private String DefaultBehaviorInstantiatedBy(PLMEnt object, String plmqlId) {
		String query = "";
		IKweType type = object.getTypeInternal();
		Context context = object.getContext();
		IKweDictionary dico = KweInterfacesServices.getKweDictionary();
		// A reference yields the instances pointing to it and a representation reference yields
		// the representation instances pointing to it; any other type leaves the query empty.
		if (type.isaKindOf(dico.findType(context, "PLMCoreReference"))) {
			query = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreInstance T0 FROM_ROOTS ["
					+ plmqlId;
			query = query + "] " //
					+ "ON  RELATION(FROM=PLMCORE/PLMCoreReference" //
					+ "  TO=PLMCORE/PLMCoreInstance" //
					+ " THROUGH=POINTEDBY)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF) " //
					+ "ITER=1 ; ";
		}
		else if (type.isaKindOf(dico.findType(context, "PLMCoreRepReference"))) {
			query = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreRepInstance T0 FROM_ROOTS ["
					+ plmqlId;
			query = query + "] " //
					+ "ON  RELATION(FROM=PLMCORE/PLMCoreRepReference" //
					+ "  TO=PLMCORE/PLMCoreRepInstance" //
					+ " THROUGH=POINTEDBY)" //
					+ "  WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF) " //
					+ "ITER=1 ; ";
		}
		return query;

	}

		private PLMIDSet executeECA_GetImplementedItems(PLMEnt object) {
		// The set is created in the object's context; getValueInternal sets that context again
		// before wrapping it.
		PLMIDSet idfound = null;
		Context context = object.getContext();
		// the result is always an empty set
		idfound = new PLMIDSet(context);
		return idfound;

	}


		private boolean executeECA_isPublished(PLMEnt object) {
		// Defaults to published: only a found status equal to 1 turns it false, so an object with
		// no related object from the expansion counts as published.
		boolean result = true;
		Context context = object.getContext();
		// get the result

		String resultBool = "";
		// Request
		int requestlevel=0;
		String relAndDirectionFront="VPLMrel/PLMConnection/V_Owner";
		String relAndDirectionBack="VPMCfgApplicability";
		String attributePublicationStatus="attribute[VPMCfgApplicability.V_PublicationStatus]";
		StringList busSelect = new StringList();

		busSelect.add(attributePublicationStatus);
		short recurse = (short)1;
		ExpansionIterator itr=null;
		// The expansion runs on the underlying business object, one level deep, selecting only the
		// publication status attribute.
		BusinessObject bus=(BusinessObject)object.getObject();
		String busWhere = "" ;
		String relWhere = "" ;
		String PattrStr;
		try {
			itr = bus.getExpansionIterator(context, relAndDirectionFront, relAndDirectionBack, busSelect, new StringList(), false, true, recurse, busWhere, relWhere, (short)0, false, false, (short)0);
			// Only the first expanded relationship is read, even when more exist.
			if(itr.hasNext()) {
				RelationshipWithSelect cfg= (RelationshipWithSelect) itr.next();
				// A non-numeric or empty status makes Integer.valueOf throw NumberFormatException,
				// which the MatrixException catch below does not handle.
				PattrStr = cfg.getTarget().getSelectData(attributePublicationStatus);
				// a publication status of 1 means not published
				if (Integer.valueOf(PattrStr).intValue() == 1)
					result=false;
			}
		}

		catch (MatrixException e) {
			throw new RuntimeException(e);
		}
		finally {
			// The iterator is closed on every path, the rethrow included.
			if (null != itr) {
				itr.close();
			}
		}

		return result;

	}


		private IKweValue executeECA_progressStatus(PLMEnt object) {
		IKweValue value = null;
		Context context = object.getContext();
	    PLMIDSet plmIDSet= new PLMIDSet(context);
		plmIDSet.addPLMID(object.getPLMID());
		// Request
		String relAndDirectionFront="VPLMrel/PLMConnection/V_Owner";
		String relAndDirectionBack="PLMChgTaskInput,PLMChgFamilyInput";
		String attributePublicationStatus="attribute[PLMChgTaskInput.V_ProgressStatus]";
		String familyattributePublicationStatus="attribute[PLMChgFamilyInput.V_FamilyProgressStatus]";
		StringList busSelect = new StringList();

		busSelect.add(attributePublicationStatus);
		busSelect.add(familyattributePublicationStatus);
		short recurse = (short)1;
		ExpansionIterator itr=null;
		IKweType kteString=null;
		IKweList kweList = null;
		BusinessObject bus=(BusinessObject)object.getObject();
		String busWhere = "" ;
		String relWhere = "" ;
		String PattrStr;
		String familyPattrStr;
		// The result is a knowledge List value created before the expansion, so every exit below
		// returns a list value, empty when nothing matched.
		kteString=KweInterfacesServices.getKweDictionary().findType(context,"List");
		value=kteString.createValue(context,null);
		try {
			kweList = (IKweList)value.instanceValue();
		}
		catch(Exception e){}
		try {
			itr = bus.getExpansionIterator(context, relAndDirectionFront, relAndDirectionBack, busSelect, new StringList(), false, true, recurse, busWhere, relWhere, (short)0, false, false, (short)0);
			IVPLMCoreDictionaryAttribute att;
			// The enums of V_ProgressStatus and V_FamilyProgressStatus turn raw stored values into
			// enumerator names; if either type is absent from the dictionary, its enum stays null
			// and the loop adding entries is skipped.
			IVPLMCoreDictionary dic = VPLMCoreDictionaryFactory.createInstance().getDictionary();
			IVPLMCoreDictionaryType dictypePLM = null;
			IVPLMCoreDictionaryType dictypeProp2 = null;
			IVPLMCoreDictionaryEnum dicEnum=null;
			IVPLMCoreDictionaryEnum dicEnum2=null;
			if (dic != null) {
				dictypePLM=dic.getType(context,"PLMChgTaskInput");
				if (dictypePLM !=null)
				{
					// récupérer un attribut
					att = dictypePLM.getAttribute(context,"V_ProgressStatus");
					// An attribute that is missing or not an enum throws, and the outer catch
					// turns that into returning the list as it stands.
					if ((att==null)||(!att.isEnumType(context)))
						throw new Exception ("erreur : attribute should be an enum");
					else
					{
						dicEnum=att.getEnum(context);
					}
				}	
				dictypeProp2=dic.getType(context,"PLMChgFamilyInput");
				if (dictypeProp2 !=null)
				{
					// récupérer un attribut
					att = dictypeProp2.getAttribute(context,"V_FamilyProgressStatus");
					if ((att==null)||(!att.isEnumType(context)))
						throw new Exception ("erreur : attribute should be an enum");
					else
					{
						dicEnum2=att.getEnum(context);
					}
				}	
				if (dicEnum!=null && dicEnum2!=null)
				{
					// For each expanded target, up to two names are added: the task status name,
					// then the family status name. Example: two targets whose values both match
					// give four entries, in the order task, family, task, family.
					while(itr.hasNext()) {
						RelationshipWithSelect cfg= (RelationshipWithSelect) itr.next();
						PattrStr = cfg.getTarget().getSelectData(attributePublicationStatus);
						familyPattrStr=cfg.getTarget().getSelectData(familyattributePublicationStatus);
						List lesEnum1 = dicEnum.getEnumerators(); 
						if (lesEnum1!=null)
						{
							IVPLMCoreDictionaryEnumerator dico=null;
							for (int i=0;i<lesEnum1.size();i++)
							{
								dico=(IVPLMCoreDictionaryEnumerator)lesEnum1.get(i);
								// Each enumerator value is compared to the selected attribute text
								// ignoring case, and the first match ends the search.
								if (dico.getValue().equalsIgnoreCase(PattrStr))
								{

									String testpropertie=dico.getName(context);
									IKweValue vstring = KweInterfacesServices.getKweValueFactory().createString(context,testpropertie);
									kweList.InsertItem(kweList.GetSize()+1,vstring);
									break;
								}
							}
						}
						lesEnum1 = dicEnum2.getEnumerators(); 
						if (lesEnum1!=null)
						{
							IVPLMCoreDictionaryEnumerator dico=null;
							for (int i=0;i<lesEnum1.size();i++)
							{
								dico=(IVPLMCoreDictionaryEnumerator)lesEnum1.get(i);
								if (dico.getValue().equalsIgnoreCase(familyPattrStr))
								{

									String testpropertie=dico.getName(context);
									IKweValue vstring = KweInterfacesServices.getKweValueFactory().createString(context,testpropertie);
									kweList.InsertItem(kweList.GetSize()+1,vstring);
									break;
								}
							}

						}
					}	
				}
			}
		}
		catch (Exception e) {
			// Any exception, from the expansion, the dictionary or the list, returns the list
			// filled so far; the finally block still closes the iterator.
			return value;
		}

		finally {
			if (null != itr) {
				itr.close();
			}
		}

	  	return value;

	}


		protected PLMIDSet executeECA_GetChangesFromObject(PLMEnt object) {
		Context context = object.getContext();
		// Returns a new, empty set bound to the object's context.
		PLMIDSet iFacetedRoots = new PLMIDSet(context);

		return iFacetedRoots;
	}

}
