/*
 * Computes read-only attribute values of PLM entities for the knowledge engine. getValueInternal
 * picks a path from the attribute name. Three names are answered by database queries: publication
 * status, progress status, and implemented items taken from transaction history records. Any other
 * name runs a PLMQL navigation, whose text comes from a resource file named after the instance
 * type or one of its ancestors, or else from a built-in NAVIGATE query; the route set it returns
 * is reduced to a PLMID set without the entity itself. Writes do nothing, and most failures are
 * rethrown unchecked.
 */
package com.lanvebex.EKLEngine.maturity.lib;

import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.common.lib.PLMRouteSet;
import com.lanvebex.EKLEngine.openings.lib.PLMEnt;
import com.lanvebex.EKLEngine.util.FileUtil;
import com.lanvebex.knowledge_itfs.IKweAttributeAccess;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweAttributeAccessAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnum;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.execute.PLMQLEvaluator;
import com.calnera.vplm.bindObjects;
import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PLMEnt_Accessor extends KweAttributeAccessAdapter implements IKweAttributeAccess {

	/**
	 * Created once when the class loads and shared by every accessor instance, so every PLMQL
	 * evaluation in this class goes through the same evaluator object.
	 */
	static private final PLMQLEvaluator _plmqlEvaluator = new PLMQLEvaluator(); 
	/**
	 * The leading slash makes Class.getResource resolve from the classpath root; the
	 * ClassLoader.getResources call below strips it because that method takes names without one.
	 */
	private final static String IMPLEMENTATIONS_DIR = "/vplm/metadata/implementations/";

	/*
	 * methode com.lanvebex.EKLEngine.maturity.lib.PLMEnt_Accessor
	 * getValueInternal
	 */
	/**
	 * get the values of the relations navigate: NPRS & impl Items [PLMQL, Query]
	 * 
	 * @param context     'Object', for future
	 * @param instance    the PLMEnt
	 * @param attributeId the name of "ACCESSOR" relation
	 * @return the value of the requested attribute
	 */
	@Override
	protected IKweValue getValueInternal(Object context, IKweInstance instance, String attributeId) {
		// Stays null when the real object is not a PLMEnt, so the caller gets null for any other
		// kind of instance.
		IKweValue result = null;
		Object instFather = instance.getRealObject();

		if (instFather instanceof PLMEnt) {

			PLMEnt instPLMEnt = (PLMEnt) instFather;
			Context ctxt = (Context) instPLMEnt.getContext();

			// Attribute names are compared ignoring case, so "ISPUBLISHED" takes this branch too;
			// any name other than the three handled here goes to the PLMQL path.
			if (attributeId.equalsIgnoreCase("isPublished")) {
				boolean isPublished = executeECA_isPublished(instPLMEnt);
				result = KweInterfacesServices.getKweValueFactory().createBoolean(ctxt, isPublished);
			} else if (attributeId.equalsIgnoreCase("progressStatus")) {
				result = executeECA_progressStatus(instPLMEnt);
			} else if (attributeId.equalsIgnoreCase("implementedItems")) {
				result = null;
				PLMIDSet plmidset = executeECA_GetImplementedItems(instPLMEnt);
				if (plmidset != null) {
					plmidset.setContext(ctxt);
					result = ((IKweValue) plmidset.getPLMIDSetValue());
				}
			} else {
				result = null;
				PLMRouteSet plmRouteSet = null;
				String function = instPLMEnt.getPLMID().toPLMQLFormat();
				// Throws a RuntimeException if neither the instance type nor any of its ancestors
				// declares attributeId.
				plmRouteSet = executePLMQL(instance, attributeId, function);
				PLMIDSet plmidset = PLMRouteSet.Ids(plmRouteSet);
				// The navigation starts from the entity itself, so its own id is removed to leave
				// only the related items.
				plmidset.removesPLMID(instPLMEnt.getPLMID());

				if (plmidset != null) {
					plmidset.setContext(ctxt);
					result = ((IKweValue) plmidset.getPLMIDSetValue());
				}
			}
		}
		return result;
	}

	/**
	 * Writes are ignored: every attribute and value gives 0 and nothing is stored.
	 */
	protected int setValueInternal(IKweInstance instance, String attributeId, IKweValue value) {
		return 0;
	}

	/**
	 * With EKL_ODT_RESOURCES set, the file is resolved through this class's getResource. Otherwise
	 * every classpath match is enumerated, and the loop stops at the first URL whose path ends
	 * with filename. In both cases the result is null only when no resource exists under that
	 * name.
	 */
	public URL retrieveFile(String filename) {
		boolean hasFind = false;
		URL url = null;
		try {
			String fileEKL_ODT_RESOURCES = System.getenv("EKL_ODT_RESOURCES");
			if (fileEKL_ODT_RESOURCES != null) {
				/* on enleve Implementations */
				url = this.getClass().getResource(IMPLEMENTATIONS_DIR + filename);
			} else {
				Enumeration<URL> fileEnum = this.getClass().getClassLoader()
						.getResources(IMPLEMENTATIONS_DIR.substring(1) + filename);
				/* on enleve Implementations */
				while (fileEnum.hasMoreElements() && !hasFind) {
					url = (URL) fileEnum.nextElement();
					if (url.getFile().endsWith(filename)) {
						hasFind = true;
					}
				}
			}

		} catch (final Exception e) {
			// Wraps class loader and I/O failures in an unchecked exception, so callers need no
			// throws clause.
			throw new RuntimeException(e);
		}
		return url;
	}

	/**
	 * Walks up from instance_type through getFatherType until a type's own attribute map, as
	 * returned with false, contains attributeId, and returns that type; it returns null once the
	 * top is passed. Example: "Children" declared on Feature and read on a subtype of Feature
	 * gives the Feature type.
	 */
	public IKweType retrieveDefinedType(String attributeId, IKweType instance_type) {
		IKweType current = instance_type;
		while (null != current && !current.getAttributes(false).containsKey(attributeId)) {
			current = current.getFatherType();
		}
		return current;
	}

	private PLMRouteSet executePLMQL(final IKweInstance implMsg, final String attributeId,final String _plmIdIn) {

		
		String plmqlFunctionBody = null;

		// typ is the type that declares the attribute; its name decides below whether the Feature
		// fallback applies.
		IKweType typ = retrieveDefinedType(attributeId, implMsg.getType());
		if (typ == null) {
			throw new RuntimeException("cannot find attribute " + attributeId + " in the dictionnary");
		}

		PLMEnt plment = (PLMEnt) implMsg;
		IKweType instance_type = implMsg.getType();

		// on cherche un fichier dont le name pourrait etre aussi celui de son father
		while (null == plmqlFunctionBody && null != instance_type) {
			// Example: for type "MyPart" and attribute "Children" it tries
			// "MyPart_Children.plmql", then the same name built from the father type, and so on;
			// the first file found wins, so a subtype file overrides an ancestor's.
			String fileNamePLMQL =  instance_type.getName() + "_" + attributeId + ".plmql";
			System.out.println("function file : " + fileNamePLMQL);
			URL url = retrieveFile(fileNamePLMQL);
			if (null == url) {
				instance_type = instance_type.getFatherType();
			} else {
				plmqlFunctionBody = extractPLMQLfromFile(url, plment.getPLMID());
			}
		}

		// Fallbacks apply only when no file was found. For attributes declared on Feature, only
		// Children and Owner have defaults and any other name throws. InstantiatedBy gets its
		// default whatever type declares it. In every other case the body stays null and is passed
		// on unchanged.
		if (plmqlFunctionBody == null && "Feature".equals( typ.getName())) {
			if ("Children".equals(attributeId)) {
				plmqlFunctionBody = DefaultBehaviorChildren(plment);
			} else if ("Owner".equals(attributeId)) {
				plmqlFunctionBody = DefaultBehaviorGetOwner(plment);
			} else {
				throw new RuntimeException(" attr " + attributeId + " does not exist");
			}
		} else if (plmqlFunctionBody == null && "InstantiatedBy".equals(attributeId)) {
			plmqlFunctionBody = DefaultBehaviorInstantiatedBy(plment);
		}


		return executePLMQLFunction(plmqlFunctionBody, implMsg) ;
	}

 
	/**
	 * Loads the file content and substitutes the entity's PLMQL-format id for the "?1?"
	 * placeholder, so one file serves every instance of the type; read errors are rethrown
	 * unchecked.
	 */
	protected String extractPLMQLfromFile(final URL url, PLMID plmID) {
		String plmql=""; 
		try {
			plmql = StringUtils.replace(FileUtil.extractContentFromFile(url), "?1?", plmID.toPLMQLFormat());
			System.out.println("plmql : " + plmql);
		} catch (IOException e)	{ throw new RuntimeException(e);}
		return plmql;
	}

	/**
	 * Packs the body into OperationArguments tagged "PLMQL", with the entity's context as the only
	 * element of the context list, and casts the evaluator's result to a route set; any evaluation
	 * failure is rethrown unchecked.
	 */
	protected PLMRouteSet executePLMQLFunction(final String plmqlFunctionBody,final IKweInstance implInst ) {
		PLMRouteSet _plmRouteSetIn=null;
		PLMEnt plment = (PLMEnt)(IKweInstance)implInst;
		List<Context> listctx = new ArrayList<Context>(); 
		listctx.add(plment.getContext()); 
		
		
		String language = "MultiValAttr_getValue";
		try {
			// The same PLMQL text fills all three text slots of the arguments.
			OperationArguments operationargs = new OperationArguments("PLMQL",plmqlFunctionBody,plmqlFunctionBody,plmqlFunctionBody,listctx);
			_plmRouteSetIn = (PLMRouteSet) _plmqlEvaluator.evaluate(operationargs);
		} catch (Exception ecals) {
			throw new RuntimeException(ecals);
		}
		
		return _plmRouteSetIn;
	}

	/**
	 * Builds the default "Children" navigation from the entity's kind. A reference yields the
	 * instances and rep instances that point at it and are owned by it. An instance yields the
	 * reference it is an instance of, and a rep instance yields its rep reference. Any other kind
	 * gets an empty string.
	 */
	private String DefaultBehaviorChildren(PLMEnt _plment) {

		// la function
		String plmqlFunctionBody = "";
		IKweType instance_type = null;
		try {
			// getTypeInternal is looked up among the declared methods of the direct superclass
			// only, and setAccessible opens it because it is not called through a public path; if
			// reflection fails, the stack trace is printed and instance_type stays null.
			Method myMethod = _plment.getClass().getSuperclass().getDeclaredMethod("getTypeInternal");
			myMethod.setAccessible(true);
			instance_type = (IKweType) myMethod.invoke(_plment);
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		PLMID plmIDIn = _plment.getPLMID();
		Context context = _plment.getContext();
		IKweDictionary refDico = KweInterfacesServices.getKweDictionary();

		// Kinds are tested in this order and the first match wins, so a type that is a kind of
		// several of them gets the first query.
		if (instance_type.isaKindOf(refDico.findType(context, "PLMCoreReference"))) {
			// The id goes into FROM_ROOTS through toString(), unlike file-based queries, which use
			// toPLMQLFormat().
			String queryBis = "NAVIGATE T0.PLMID, T1.PLMID FROM PLMCORE/PLMCoreInstance T0, PLMCORE/PLMCoreRepInstance T1 FROM_ROOTS ["
					+ plmIDIn.toString();
			plmqlFunctionBody = queryBis
					+ "] ON RELATION(FROM=PLMCORE/PLMCoreReference  TO=PLMCORE/PLMCoreInstance,PLMCORE/PLMCoreRepInstance THROUGH=POINTEDBY)  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) ITER=1 ; ";
		} else if (instance_type.isaKindOf(refDico.findType(context, "PLMCoreInstance"))) {
			String queryBis = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS [" + plmIDIn.toString();
			plmqlFunctionBody = queryBis
					+ "] ON  RELATION(FROM=PLMCORE/PLMCoreInstance  TO=PLMCORE/PLMCoreReference THROUGH=POINTSTO)  WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF) ITER=1 ; ";
		} else if (instance_type.isaKindOf(refDico.findType(context, "PLMCoreRepInstance"))) {
			String queryBis = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreRepReference T0 FROM_ROOTS [" + plmIDIn.toString();
			plmqlFunctionBody = queryBis
					+ "] ON  RELATION(FROM=PLMCORE/PLMCoreRepInstance  TO=PLMCORE/PLMCoreRepReference THROUGH=POINTSTO)  WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF) ITER=1 ; ";
		}

		System.out.println("function Body : " + plmqlFunctionBody);

		return plmqlFunctionBody;
	}

	/**
	 * Builds the default "Owner" navigation. Instances, ports and connections go through POINTSTO
	 * with the ISOWNEDBY filter to a core reference, and rep instances go to a rep reference. Any
	 * other kind gets an empty string.
	 */
	private String DefaultBehaviorGetOwner(PLMEnt _plment) {

		// la function
		String plmqlFunctionBody = "";

		IKweType instance_type = null;
		try {
			Method myMethod = _plment.getClass().getSuperclass().getDeclaredMethod("getTypeInternal");
			myMethod.setAccessible(true);
			instance_type = (IKweType) myMethod.invoke(_plment);
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		PLMID plmIDIn = _plment.getPLMID();
		Context context = _plment.getContext();
		IKweDictionary refDico = KweInterfacesServices.getKweDictionary();

		if (instance_type.isaKindOf(refDico.findType(context, "PLMCoreInstance"))) {
			String queryBis = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS [" + plmIDIn.toString();
			plmqlFunctionBody = queryBis
					+ "] ON  RELATION(FROM=PLMCORE/PLMCoreInstance  TO=PLMCORE/PLMCoreReference THROUGH=POINTSTO)  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) ITER=1 ; ";
		} else if (instance_type.isaKindOf(refDico.findType(context, "PLMCoreRepInstance"))) {
			String queryBis = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreRepReference T0 FROM_ROOTS [" + plmIDIn.toString();
			plmqlFunctionBody = queryBis
					+ "] ON  RELATION(FROM=PLMCORE/PLMCoreRepInstance  TO=PLMCORE/PLMCoreRepReference THROUGH=POINTSTO)  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) ITER=1 ; ";
		} else if (instance_type.isaKindOf(refDico.findType(context, "PLMPort"))) {
			String queryBis = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS [" + plmIDIn.toString();
			plmqlFunctionBody = queryBis
					+ "] ON  RELATION(FROM=PLMCORE/PLMPort  TO=PLMCORE/PLMCoreReference THROUGH=POINTSTO)  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) ITER=1 ; ";
		} else if (instance_type.isaKindOf(refDico.findType(context, "PLMConnection"))) {
			String queryBis = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS [" + plmIDIn.toString();
			plmqlFunctionBody = queryBis
					+ "] ON  RELATION(FROM=PLMCORE/PLMConnection  TO=PLMCORE/PLMCoreReference THROUGH=POINTSTO)  WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) ITER=1 ; ";
		}

		System.out.println("function Body : " + plmqlFunctionBody);

		return plmqlFunctionBody;
	}

	/**
	 * Builds the default "InstantiatedBy" navigation. A reference returns the instances pointing
	 * at it with the ISINSTANCEOF filter, and a rep reference returns its rep instances. Any other
	 * kind gets an empty string.
	 */
	private String DefaultBehaviorInstantiatedBy(PLMEnt _plment) {

		// la function
		String plmqlFunctionBody = "";

		IKweType instance_type = null;
		try {
			Method myMethod = _plment.getClass().getSuperclass().getDeclaredMethod("getTypeInternal");
			myMethod.setAccessible(true);
			instance_type = (IKweType) myMethod.invoke(_plment);
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		PLMID plmIDIn = _plment.getPLMID();
		Context context = _plment.getContext();
		IKweDictionary refDico = KweInterfacesServices.getKweDictionary();

		if (instance_type.isaKindOf(refDico.findType(context, "PLMCoreReference"))) {
			String queryBis = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreInstance T0 FROM_ROOTS [" + plmIDIn.toString();
			plmqlFunctionBody = queryBis
					+ "] ON  RELATION(FROM=PLMCORE/PLMCoreReference  TO=PLMCORE/PLMCoreInstance THROUGH=POINTEDBY)  WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF) ITER=1 ; ";
		} else if (instance_type.isaKindOf(refDico.findType(context, "PLMCoreRepReference"))) {
			String queryBis = "NAVIGATE T0.PLMID FROM PLMCORE/PLMCoreRepInstance T0 FROM_ROOTS [" + plmIDIn.toString();
			plmqlFunctionBody = queryBis
					+ "] ON  RELATION(FROM=PLMCORE/PLMCoreRepReference  TO=PLMCORE/PLMCoreRepInstance THROUGH=POINTEDBY)  WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF) ITER=1 ; ";
		}

		System.out.println("function Body : " + plmqlFunctionBody);

		return plmqlFunctionBody;
	}

	/**
	 * creat a PLMIDSet with the implemented items
	 * 
	 * @param _plment : the plmEnt
	 * @return PLMITEMSET the PLMIDSet
	 */

	@SuppressWarnings("deprecation")
	private PLMIDSet executeECA_GetImplementedItems(PLMEnt _plment) {
		// Finds TransactionHistoryRecord objects whose ACTIONPHYSICALID equals the entity's
		// physical id, and reads four id parts from their incoming ObjectHistoryRecord relations.
		// From these it builds PLMIDs and keeps only those whose objects can still be loaded.
		Context context = (Context) _plment.getContext();

		System.out.println("query changelog");
		final PLMIDSet result = new PLMIDSet(context);
		List<PLMID> l_plmids = new ArrayList<PLMID>();
		Query expansionQuery = new Query();

		// All four selectables follow the same relation path, so for one object their lists are
		// index-aligned: entry i of each list describes the same target. The loop below relies on
		// this and uses the type list's size.
		String attPhysicalId = "to[" + "VPLMrel/ObjectHistoryRecord" + "].attribute[" + "VPLMatt/ObjectHistoryRecord/"
				+ "TARGETPHYSICALID" + "]";
		String attLogicalId = "to[" + "VPLMrel/ObjectHistoryRecord" + "].attribute[" + "VPLMatt/ObjectHistoryRecord/"
				+ "TARGETLOGICALID" + "]";
		String attMajorId = "to[" + "VPLMrel/ObjectHistoryRecord" + "].attribute[" + "VPLMatt/ObjectHistoryRecord/"
				+ "TARGETMAJORID" + "]";
		String attType = "to[" + "VPLMrel/ObjectHistoryRecord" + "].attribute[" + "VPLMatt/ObjectHistoryRecord/"
				+ "TARGETTYPE" + "]";
		StringList selectables = new StringList();
		selectables.add(attPhysicalId);
		selectables.add(attLogicalId);
		selectables.add(attType);
		selectables.add(attMajorId);

		// The vault pattern comes from the chooser service for this type, so only those vaults are
		// searched.
		expansionQuery.setVaultPattern(ChooserServices.getQueryVaults(context, "TransactionHistoryRecord"));
		expansionQuery.setBusinessObjectType("VPLMtyp" + "/" + "TransactionHistoryRecord");

		StringBuffer expBuf = new StringBuffer();
		expBuf.append("attribute[VPLMatt/TransactionHistoryRecord/ACTIONPHYSICALID]==");
		expBuf.append(_plment.getPLMID().getPid());
		expansionQuery.setWhereExpression(expBuf.toString());
		System.out.println("where clause : " + expBuf.toString());
		QueryIterator queryIterator = null;

		try {
			queryIterator = expansionQuery.getIterator(context, selectables, (short) 0);
			BusinessObjectWithSelect info = null;

			while (queryIterator.hasNext()) {
				info = (BusinessObjectWithSelect) queryIterator.next();

				StringList lsType = (StringList) info.getSelectDataList(attType);
				// An object with no history relation has no type list and is skipped.
				if (lsType == null)
					continue;

				StringList lsphy = (StringList) info.getSelectDataList(attPhysicalId);
				StringList lslog = (StringList) info.getSelectDataList(attLogicalId);
				StringList lsmj = (StringList) info.getSelectDataList(attMajorId);
				for (int i = 0; i < lsType.size(); i++) {
					l_plmids.add(
							new PLMID((String) lsType.get(i), (String) lsphy.get(i), (String) lslog.get(i), (String) lsmj.get(i)));
				}
			}
			if (l_plmids.size()>0) {
				// The returned array runs parallel to l_plmids, and a null entry is an id that
				// could not be loaded. Example: with three ids and objs [o, null, o], the result
				// holds the first and third.
				Object[] objs = (Object[]) bindObjects.loadListOfObjects(context, l_plmids);
				int _numObjs = l_plmids.size();
				for (int j = 0; j < _numObjs; ++j) {
					if (objs[j] != null)
						result.addPLMID(l_plmids.get(j));
				}
			}
		} catch (final MatrixException mxe) {
			throw new RuntimeException(mxe);
		} finally {
			// The iterator and the query are closed even when reading fails; a failure to close
			// the query is itself rethrown unchecked.
			if (null != queryIterator) queryIterator.close();
			try {
				expansionQuery.close(context);
			} catch (MatrixException e) { throw new RuntimeException(e);}
		}

		return result;
	}

	/**
	 * Expands one level from the entity over the V_Owner relation to applicability objects and
	 * reads V_PublicationStatus of the first one. A status of 1 gives false and any other number
	 * gives true. With no applicability object at all, the result stays true.
	 */
	private boolean executeECA_isPublished(PLMEnt _plment) {
		Context context = _plment.getContext();
		boolean isC5 = true;
		int V_PublicationStatus = 0;
		// MappingManager.nameMapping() picks between the "VPLMatt/Type/Attribute" and
		// "Type.Attribute" naming forms; the object pattern below follows the same choice.
		String typeStatusAttrPattern = MappingManager.nameMapping() ? "VPLMatt/VPMCfgApplicability/V_PublicationStatus"
				: "VPMCfgApplicability.V_PublicationStatus";
		final String attrC5status = "attribute[" + typeStatusAttrPattern + "]";

		StringList lsRel = new StringList();
		lsRel.add(attrC5status);

		final BusinessObject Busobj = (BusinessObject) _plment.getObject();

		ExpansionIterator it = null;
		final String queryCriteria = "";
		final String postRelPattern = "";
		final boolean GetTo = false;
		final boolean GetFrom = true;
		final short Recd = 1;
		final String RelPattern = "VPLMrel/PLMConnection/V_Owner";
		final String objPattern = MappingManager.nameMapping() ? "VPLMtyp/VPMCfgApplicability" : "VPMCfgApplicability";
		final short objectWhere = (short) 0;
		final boolean Expandfromdisconnectednodes = false;

		try {
			it = Busobj.getExpansionIterator(context, RelPattern, objPattern, lsRel, new StringList(),
					GetTo, GetFrom, Recd, queryCriteria, postRelPattern, objectWhere, Expandfromdisconnectednodes, false,
					(short) 0);
			// only the first applicability is checked
			if (it.hasNext()) {

				final BusinessObjectWithSelect bws = it.next().getTarget();

				// Integer.valueOf throws NumberFormatException on an empty or non-numeric value;
				// the catch here handles only MatrixException, so that exception propagates.
				V_PublicationStatus = Integer.valueOf(bws.getSelectData(attrC5status));
				if (V_PublicationStatus == 1)
					isC5 = false;

			}
		} catch (MatrixException mex) {
			throw new RuntimeException(mex);
		} finally {
			if (null != it) {
				// Closed in finally so the expansion is released whether the read succeeds or
				// throws.
				it.close();
			}
		}
		return isC5;
	}

	/**
	 * Returns a KWE List of display names. It expands one level over V_Owner to task input and
	 * family input objects. For each target, it appends the enumerator names whose values match
	 * the stored progress status and family progress status.
	 */
	private IKweValue executeECA_progressStatus(PLMEnt instPLMEnt) {

		Context context = instPLMEnt.getContext();
		final PLMIDSet _plmidIn = new PLMIDSet(context);
		_plmidIn.addPLMID(instPLMEnt.getPLMID());

		final String attrName = MappingManager.nameMapping() ? "VPLMatt/PLMChgTaskInput/V_ProgressStatus"
				: "PLMChgTaskInput.V_ProgressStatus";
		final String attrC5status = "attribute[" + attrName + "]";
		final String attrFamName = MappingManager.nameMapping() ? "VPLMatt/PLMChgFamilyInput/V_FamilyProgressStatus"
				: "PLMChgFamilyInput.V_FamilyProgressStatus";
		final String attrFamC5status = "attribute[" + attrFamName + "]";

		StringList lsRel = new StringList();
		lsRel.add(attrC5status);
		lsRel.add(attrFamC5status);

		final BusinessObject Busobj = (BusinessObject) instPLMEnt.getObject();

		ExpansionIterator it = null;
		final String queryCriteria = "";
		final String postRelPattern = "";
		final boolean GetTo = false;
		final boolean GetFrom = true;
		final short Recd = 1;
		final String RelPattern = "VPLMrel/PLMConnection/V_Owner";
		final String objPattern = MappingManager.nameMapping()
				? "VPLMtyp/PLMChgTaskInput,VPLMtyp/PLMChgFamilyInput"
				: "PLMChgTaskInput,PLMChgFamilyInput";
		final short objectWhere = (short) 0;
		final boolean Expandfromdisconnectednodes = false;

		String V_ProgressStatus = "";
		String V_FamilyProgressStatus = "";

		// lv is the value returned on every path; instList is the list inside it that items are
		// appended to.
		IKweValue lv = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context, null);
		IKweList instList = null;
		try {
			instList = (IKweList) lv.instanceValue();
		} catch (Exception ee) {
		}

		try {
			it = Busobj.getExpansionIterator(context, RelPattern, objPattern, lsRel, new StringList(),
					GetTo, GetFrom, Recd, queryCriteria, postRelPattern, objectWhere, Expandfromdisconnectednodes, false,
					(short) 0);
			IVPLMCoreDictionaryEnum taskEnumStatus = null;
			IVPLMCoreDictionaryEnum familyEnumStatus = null;
			IVPLMCoreDictionary dictionary = VPLMCoreDictionaryFactory.createInstance().getDictionary();
			// If the dictionary or either type is missing, an enum stays null, the targets are
			// never read, and the list comes back empty.
			if (dictionary != null) {
				// get the V_ProgressStatus attribute of PLMChgTaskInput

				IVPLMCoreDictionaryType typTask = dictionary.getType(context, "PLMChgTaskInput");
				if (typTask != null) {
					IVPLMCoreDictionaryAttribute attribut = typTask.getAttribute(context, "V_ProgressStatus");
					// Get the enum which contain all the values

					if (attribut != null && attribut.isEnumType(context)) {
						taskEnumStatus = attribut.getEnum(context);
					} else
						throw new Exception("erreur : attribute should be an enum");
				}
				// get the V_FamilyProgressStatus attribute of PLMChgFamilyInput
				IVPLMCoreDictionaryType typFamily = dictionary.getType(context, "PLMChgFamilyInput");
				if (typFamily != null) {
					IVPLMCoreDictionaryAttribute attribut = typFamily.getAttribute(context, "V_FamilyProgressStatus");
					// Get the enum which contain all the values

					if (attribut != null && attribut.isEnumType(context)) {
						familyEnumStatus = attribut.getEnum(context);
					} else
						throw new Exception("erreur : attribute should be an enum");
				}

			}
			if (taskEnumStatus != null && familyEnumStatus != null)
				while (it.hasNext()) {
					final BusinessObjectWithSelect bws = it.next().getTarget();
					// Both status values are read from every target, and each is matched against
					// its own enum; a value that matches no enumerator adds nothing.
					V_ProgressStatus = bws.getSelectData(attrC5status);
					V_FamilyProgressStatus = bws.getSelectData(attrFamC5status);

					List<IVPLMCoreDictionaryEnumerator> tasklistEnum = taskEnumStatus.getEnumerators();
					if (tasklistEnum != null) {
						for (int i = 0; i < tasklistEnum.size(); i++) {
							// Check the value
							IVPLMCoreDictionaryEnumerator value = tasklistEnum.get(i);
							// Values are compared ignoring case and only the first match is used.
							// Example: a stored "2" matching an enumerator with value "2" and name
							// "Done" appends "Done".
							if (value.getValue().equalsIgnoreCase(V_ProgressStatus)){
								// get the name of the value
								final String extractionValue = value.getName(context);
								// Inserting at GetSize()+1 appends to the end: an empty list takes
								// its first item at position 1, so positions count from 1.
								instList.InsertItem(  (instList.GetSize()+1), KweInterfacesServices.getKweValueFactory().createString(context,extractionValue));
								break;
							}
						}
					}
					List<IVPLMCoreDictionaryEnumerator>  familyEnumerators= familyEnumStatus.getEnumerators();
					if ( familyEnumerators != null) {
						for (int i = 0; i < familyEnumerators.size(); i++) {
							// Check the value
							IVPLMCoreDictionaryEnumerator value = familyEnumerators.get(i);
							if (value.getValue().equalsIgnoreCase(V_FamilyProgressStatus)){
								// get the name of the value
								final String extractionValue = value.getName(context);
								instList.InsertItem(  (instList.GetSize()+1), KweInterfacesServices.getKweValueFactory().createString(context,extractionValue));
								break;
							}
						}
					}
				}
		} catch (Exception mex) {
			// Any failure returns the list with whatever was appended so far, instead of throwing
			// as the other paths do.
			return lv;
		} finally {
			if (null != it) {
				it.close();
			}
		}
		return lv;
	}

}
