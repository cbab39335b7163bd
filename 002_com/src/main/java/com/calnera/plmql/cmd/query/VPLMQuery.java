package com.calnera.plmql.cmd.query;

import com.lanvebex.enoperformanceprobes.pcsprofilermarker.PCSProfilerMarker;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.expand.M1Set;
import com.calnera.expand.SetPool;
import com.calnera.expand.SetPoolManager;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.ExpAndNode;
import com.calnera.plmql.cmd.ExpNode;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.MemberSetNode;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.WhereClauseException;
import com.calnera.plmql.cmd.loadSemanticRelationships;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetQueryWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.PLMIDSetWriter;
import com.calnera.plmql.cmd.stream.PLMIDWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRValue;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_EXTENSION;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_CONSTANT;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.Mime64;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This factory class do all the job of the Query component of the VPLM Framework: Select data according to the where clause; Build the
 * select list accordingly to the query parameters; Execute the query requests against the simple M1 query engine; Build the output
 * result of the query as requested by the modeler.
 */

public class VPLMQuery extends SharedQueryServices implements QueryServices {

	/** The logger. */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(VPLMQuery.class);

	// selectable name for the default sort
	private static final String SORTATTRIBUTESELECTABLE = "physicalid";

	public final static String provider = "PLM1"; // constant

	/*
	 * constant use to escape value in where clause (mql)
	 */
	public static final String mql_escape = "escape ";

	private static final byte[] _PLMIDV2_PROLOG_ = PLMDataSetWriter.computeUTF8FromString("PLMIDv2(");
	private static final byte[] _PLMID_SEP_ = PLMDataSetWriter.computeUTF8FromString(",");
	private static final byte[] _PLMID_EPILOG_ = PLMDataSetWriter.computeUTF8FromString(")");

	// to handle safe snapshot query
	private static final String SNAPSHOT_VAULT = "vplm_archive";

	static {
		PCSProfilerMarker.defineLogicalStep("loadSRs", "com.calnera.plmql.cmd.query.VPLMQuery",
				"loadSRs(matrix.db.Context,java.lang.Object,java.util.ArrayList)");
		PCSProfilerMarker.defineLogicalStep("writeObjects", "com.calnera.plmql.cmd.query.VPLMQuery",
				"loadSRs(matrix.db.Context,java.lang.Object,java.util.ArrayList,java.lang.String,com.calnera.plmql.cmd.query.QueryParsedData,java.util.Map)");
	}

	static boolean isKindOf(Context iContext, IVPLMCoreDictionaryExtensionType iExtension, IVPLMCoreDictionaryExtensionType iRefExt) {
		return isKindOf(iContext, iExtension, iRefExt.getName(iContext));
	}

	static boolean isKindOf(Context iContext, IVPLMCoreDictionaryExtensionType iExtension, String iRefExtName) {
		IVPLMCoreDictionaryExtensionType current = iExtension;
		while (current != null) {
			if (current.getName(iContext).equals(iRefExtName)) {
				return true;
			}
			current = current.getSuperType(iContext);
		}
		return false;
	}

	// inline class definition to ease PLMID Set implementation
	private static class PLMDataSetQueryForPLMIDSetWriter extends PLMDataSetQueryWriter {
		public PLMDataSetQueryForPLMIDSetWriter(Context iContext, OutputStream iOutputStream, boolean iSortedPLMIDs) throws IOException {
			super(iContext, iOutputStream, iSortedPLMIDs);
		}

		public PLMIDSetWriter getPLMIDSetWriter() {
			return (PLMIDSetWriter) _out;
		}
	}

	private static String _getPkgPrefixExtName(Context iContext, MappingManager iEM, String iIntf) {
		Mapping m = iEM.getEntityMapping(iContext, new BusinessInterface(iIntf, null));
		if (m != null) {
			IVPLMCoreDictionaryExtensionType e = ((Mapping_VPLM_EXTENSION) m).getVplmExtension(iContext);
			return (e.getModeler(iContext).getName(iContext) + "/" + e.getName(iContext));
		}
		return null;
	}

	public static StringList fitModelist(StringList iSortList, StringList iSortModeList, List<Boolean> iIsGenericList) {
		if (iSortList != null && !iSortList.isEmpty()) {

			if (iIsGenericList == null) {
				iIsGenericList = new ArrayList<Boolean>();
			}
			if (iSortList.size() > iIsGenericList.size()) {
				return fitModeListAux(iSortList, iSortModeList);
			}

		}

		if (iIsGenericList != null && !iIsGenericList.isEmpty()) {
			return fitModeListAux(iSortList, iSortModeList, iIsGenericList);
		} else {
			return fitModeListAux(iSortList, iSortModeList);
		}
	}

	private static StringList fitModeListAux(StringList iSortList, StringList iSortModeList, List<Boolean> iIsGenericList) {

		int size = iSortModeList.size();
		StringList sortModeList = new StringList();
		for (int i = 0; i < size; i++) {
			StringBuffer buffer = new StringBuffer((String) iSortList.get(i));

			if (0 == ("ASCENDING").compareToIgnoreCase((String) iSortModeList.get(i))) {
				buffer.insert(0, "+");
			} else {
				buffer.insert(0, "-");
			}
			if ((iIsGenericList.get(i).booleanValue()) && buffer.indexOf(".generic") == -1) {
				buffer.append(".generic");
			}

			sortModeList.addElement(buffer.toString());
		}
		return sortModeList;
	}

	private static StringList fitModeListAux(StringList iSortList, StringList iSortModeList) {
		int size = iSortModeList.size();
		StringList sortModeList = new StringList();
		for (int i = 0; i < size; i++) {
			StringBuffer buffer = new StringBuffer((String) iSortList.get(i));
			if (0 == ("ASCENDING").compareToIgnoreCase((String) iSortModeList.get(i))) {
				buffer.insert(0, "+");
			} else {
				buffer.insert(0, "-");
			}
			sortModeList.addElement(buffer.toString());
		}

		return sortModeList;
	}

	private static String getStackTrace(Throwable iExcep) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintWriter w = new PrintWriter(os);
		iExcep.printStackTrace(w);
		w.flush();
		return (os.toString());
	}

	/**
	 * Add extensions attributes.
	 * 
	 * @param iM1Context
	 *            the M1 Context
	 * @param iBusName
	 *            the bus name
	 * @param iWhereClause
	 *            the where clause
	 * @param iQueryData
	 *            the QueryParsedData manager
	 * @param oAttrList
	 *            the list receiving the extension attributes
	 * @return the number of added attributes
	 */
	private static int addExtAttrs(Context iM1Context, StringBuffer iBusName, String iWhereClause, QueryParsedData iQueryData, ArrayList oAttrList) {
		if (null == iBusName || 0 == iBusName.length()) {
			return 0;
		}

		int count = 0;

		MappingManager.getMappingManager(VPLMCoreDictionaryFactory.createInstance().getDictionary());

		IVPLMCoreDictionaryType mti = null;
		String entity;

		QueryEntity queryEntity = null;
		Iterator it = iQueryData.getAliasIterator();
		String alias = null;
		if (it.hasNext()) {
			alias = (String) it.next();
			queryEntity = iQueryData.getEntityFromAlias(alias);
		}

		if (null == queryEntity) {
			return 0;
		}

		// see if the type has been mapped to the dictionary, if not quit
		Mapping m = queryEntity.getClassMapping(iM1Context);
		switch (m.getPattern(iM1Context)) {
		case 0: // class
			mti = ((Mapping_VPLM_CLASS) m).getVplmClass(iM1Context);
			break;

		case 2: // relationship
			mti = ((Mapping_VPLM_REL) m).getVplmClass(iM1Context);
			break;
		}

		if (null == mti) {
			return 0;
		}

		// Get query M1 entity name and iterator
		entity = mti.getName(iM1Context);
		String m1EntityAlias = iQueryData.getAliasFromEntityName(iM1Context, entity);

		LinkedHashSet set = new LinkedHashSet();
		set.addAll(mti.getExtensionTypes(iM1Context, true, true));

		List<IVPLMCoreDictionaryType> subTypes = (List<IVPLMCoreDictionaryType>) (List) mti.getSubTypes(iM1Context, true);

		for (IVPLMCoreDictionaryType dicoType : subTypes) {
			set.addAll(dicoType.getExtensionTypes(iM1Context, false, false));

		}

		boolean isNoExt = false;

		Iterator<IVPLMCoreDictionaryExtensionType> iter = set.iterator();
		while (iter.hasNext()) {
			IVPLMCoreDictionaryExtensionType mtiE = iter.next();
			if (null == mtiE) {
				continue;
			}

			Mapping m1 = SharedQueryServices.getEntityMapping(iM1Context, mtiE);
			if (null == m1) {
				continue;
			}

			List attributes = mtiE.getAttributes(iM1Context, true);
			int attrCount = attributes.size();

			// build the select list of the query
			if (0 == attrCount) {
				isNoExt = true;
			}

			for (int i = 0; i < attrCount; i++) {
				// for a given extension return the list of attributes
				IVPLMCoreDictionaryAttribute attr = (IVPLMCoreDictionaryAttribute) attributes.get(i);

				StringList m1Attrs = new StringList();
				m1Attrs.add(mtiE.getName(iM1Context));
				m1Attrs.add(attr.getName(iM1Context));

				StringBuffer extensionAttribute = new StringBuffer(m1EntityAlias);
				extensionAttribute.append(".");
				extensionAttribute.append("Ext(");
				extensionAttribute.append(mtiE.getName(iM1Context));
				extensionAttribute.append(")");
				extensionAttribute.append(".");
				extensionAttribute.append(attr.getName(iM1Context));

				QueryAttribute qAttr = new QueryAttribute(m1EntityAlias, extensionAttribute.toString(), m1Attrs, true);
				qAttr.setQueryEntity(queryEntity);
				qAttr.setFromGetAllExtensions(true);

				qAttr.defineDictionaryPath(iM1Context);

				qAttr.getDictionaryAttribute(iM1Context);
				oAttrList.add(qAttr);
				count++;
			}
		}

		if (isNoExt) {
			count++;
			AddExtName(oAttrList, m1EntityAlias, queryEntity);
		}

		return count;
	}

	/**
	 * Send information to be able to compute the rel extension select list
	 * extensionsAttrs
	 * 
	 * @param iM1Context
	 * @param iSelectableList
	 * @param iRelName
	 * @param iQueryData
	 * @param oAttrList
	 * @return the number of extension attributes
	 */
	private static int getRelExtensionAttrs(Context iM1Context, StringList iSelectableList, String iRelName, QueryParsedData iQueryData,
			ArrayList oAttrList) {

		if (null == iSelectableList) {
			return 0;
		}

		IVPLMCoreDictionaryType mti = null;
		String entity = null;
		IVPLMCoreDictionaryExtensionType mtiE = null;
		RelationshipType relName = new RelationshipType(iRelName);

		MappingManager em = MappingManager.getMappingManager(VPLMCoreDictionaryFactory.createInstance().getDictionary());

		Mapping m = null;
		// see if the type has been mapped to the dictionary
		m = em.getEntityMapping(iM1Context, relName);
		if (null == m) {
			System.err.println("VPLMQuery.getRelExtension no mapping for " + relName);
		} else {
			if (m.getPattern(iM1Context) != 2) // relationship pattern expected
				System.err.println("VPLMQuery.getRelExtension unexpected mapping pattern " + m.getPattern(iM1Context));
			else
				mti = ((Mapping_VPLM_REL) m).getVplmClass(iM1Context);
		}

		Vector extList = new Vector(iSelectableList.size());
		for (Enumeration e = iSelectableList.elements(); e.hasMoreElements();) {

			String intfName = (String) e.nextElement();

			// see if the interface has been mapped to the dictionary
			m = em.getEntityMapping(iM1Context, new BusinessInterface(intfName, null));
			if (null == m) {
				System.err.println("VPLMQuery.getRelExtension no mapping for " + intfName);
				continue;
			}
			// get the extension for this interface
			if (m.getPattern(iM1Context) == 1) {
				extList.add(((Mapping_VPLM_EXTENSION) m).getVplmExtension(iM1Context));
			}
		}

		if (null == mti) {
			return 0;
		}

		// Get query M1 entity name and iterator
		entity = mti.getName(iM1Context);
		String m1EntityAlias = iQueryData.getAliasFromEntityName(iM1Context, entity);
		QueryEntity qe = iQueryData.getEntityFromAlias(m1EntityAlias);

		int count = 0;
		for (Enumeration e = extList.elements(); e.hasMoreElements();) {
			mtiE = (IVPLMCoreDictionaryExtensionType) e.nextElement();

			List attributes = mtiE.getAttributes(iM1Context, true);
			int attrCount = attributes.size();

			// build the select list of the query
			if (0 == attrCount) {
				AddExtName(oAttrList, m1EntityAlias, qe);
			}

			for (int i = 0; i < attrCount; i++) {
				// for a given extension return the list of attributes
				IVPLMCoreDictionaryAttribute attr = (IVPLMCoreDictionaryAttribute) attributes.get(i);

				StringList m1Attrs = new StringList();
				m1Attrs.add(mtiE.getName(iM1Context));
				m1Attrs.add(attr.getName(iM1Context));

				StringBuffer extensionAttribute = new StringBuffer(m1EntityAlias);
				extensionAttribute.append(".");
				extensionAttribute.append("Ext(");
				extensionAttribute.append(mtiE.getName(iM1Context));
				extensionAttribute.append(")");
				extensionAttribute.append(".");
				extensionAttribute.append(attr.getName(iM1Context));

				QueryAttribute qAttr = new QueryAttribute(m1EntityAlias, extensionAttribute.toString(), m1Attrs, true);
				qAttr.setQueryEntity(qe);
				qAttr.setFromGetAllExtensions(true);

				qAttr.defineDictionaryPath(iM1Context);

				qAttr.getDictionaryAttribute(iM1Context);
				oAttrList.add(qAttr);
				count++;
			}
		}

		return count;
	}

	private static void AddExtName(ArrayList oAttrList, String m1EntityAlias, QueryEntity queryEntity) {
		if (null == oAttrList) {
			return;
		}
		StringBuffer extensionAttribute2 = new StringBuffer(m1EntityAlias);
		extensionAttribute2.append(".");
		extensionAttribute2.append("Ext(*)");

		StringList attrs = new StringList();
		attrs.add("*");

		QueryAttribute qAttr2 = new QueryAttribute(m1EntityAlias, extensionAttribute2.toString(), attrs, true);
		qAttr2.setQueryEntity(queryEntity);

		oAttrList.add(qAttr2);
	}

	/*
	 * When the PLMID is requested, checks that the object has a well formed physicalid.
	 */
	private static boolean isObjectPhysicalidValid(BusinessObjectWithSelect iBoWithSelect, ArrayList iAttrList) {
		for (int i = 0; i < iAttrList.size(); i++) {
			if (((QueryAttribute) iAttrList.get(i)).getName().equals("PLMID")) {
				String physicalid = iBoWithSelect.getSelectData("physicalid");
				if (null != physicalid && physicalid.length() == 32) {
					return true;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/*
	 * When the PLMID is requested, checks that the relationship has a well formed physicalid.
	 */
	private static boolean isObjectPhysicalidValid(RelationshipWithSelect iBoWithSelect, ArrayList iAttrList) {
		for (int i = 0; i < iAttrList.size(); i++) {
			if (((QueryAttribute) iAttrList.get(i)).getName().equals("PLMID")) {
				String physicalid = iBoWithSelect.getSelectData("physicalid");
				if (null != physicalid && physicalid.length() == 32) {
					return true;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Tells whether a requested select value of the business object is denied (POS types are never denied).
	 */
	private static boolean IsBUSDenied(BusinessObjectWithSelect iBusObjectWithSelect, QueryParsedData pIQueryParsedData) {
		if (null == pIQueryParsedData || null == iBusObjectWithSelect) {
			return true;
		}
		QueryAttribute qAttribute = pIQueryParsedData.getAttrFromPLMName("PLMID");

		if (MatrixPLMQL.isPosType(MatrixPLMQL.getSelectData("type", iBusObjectWithSelect))) {
			return false;
		}

		if (null == qAttribute) {
			return false;
		}

		Vector selectKeyNames = iBusObjectWithSelect.getSelectKeys();
		Vector selectKeyValues = iBusObjectWithSelect.getSelectValues();

		for (int i = 0; i < selectKeyNames.size(); i++) {
			String selKey = (String) selectKeyNames.get(i);
			if ("#DENIED!".equals((String) selectKeyValues.get(i))) {
				Set m1SelectHashSet = pIQueryParsedData.getM1SelectHashSet();
				if (m1SelectHashSet == null || m1SelectHashSet.contains(selKey))
					return true;
			}
		}
		return false;

	}

	/**
	 * Tells whether a requested select value of the relationship is denied.
	 */
	private static boolean IsRelDenied(RelationshipWithSelect iRelWithSelect, QueryParsedData pIQueryParsedData) {
		if (null == pIQueryParsedData || null == iRelWithSelect) {
			return true;
		}

		QueryAttribute qAttribute = pIQueryParsedData.getAttrFromPLMName("PLMID");

		if (null == qAttribute)// POS relation
		{
			return false;
		}

		Vector selectKeyNames = iRelWithSelect.getSelectKeys();
		Vector selectKeyValues = iRelWithSelect.getSelectValues();

		for (int i = 0; i < selectKeyNames.size(); i++) {
			String selKey = (String) selectKeyNames.get(i);
			if ("#DENIED!".equals((String) selectKeyValues.get(i))) {
				Set m1SelectHashSet = pIQueryParsedData.getM1SelectHashSet();
				if (m1SelectHashSet == null || m1SelectHashSet.contains(selKey))
					return true;
			}
		}
		return false;
	}

	public static String getVault(Context iM1Context, QueryParsedData iQueryData) throws MatrixException {

		String vault = null;

		List<String> interfaceList = new ArrayList<String>();
		// get query entity names
		Iterator queryEntityIt = iQueryData.getQueryEntityIterator();

		while (queryEntityIt.hasNext()) {
			QueryEntity qe = (QueryEntity) queryEntityIt.next();
			IPLMDictionaryEntityAdapter entityAdapter = IPLMDicoServices.getTypeAdapter(qe.getDictionaryEntity(iM1Context));
			if (entityAdapter.isCBPType(iM1Context)) {
				return "*";
			}
			interfaceList.add(entityAdapter.getName(iM1Context));
		}

		if (iQueryData.isSnapshotQuery()) {
			vault = ChooserServices.getArchiveVaults(iM1Context, interfaceList);
		} else {
			vault = ChooserServices.getQueryVaults(iM1Context, interfaceList);
		}
		return vault;
	}

	private static int getBusExtensionAttrs(Context iM1Context, String iInterfaceName, String iBusName, QueryParsedData iQueryData,
			ArrayList oAttrList) {
		BusinessInterface intfName = new BusinessInterface(iInterfaceName, null);
		BusinessType busName = new BusinessType(iBusName, null);

		// see if the type has been mapped to the dictionary, if not quit
		MappingManager em = MappingManager.getMappingManager(VPLMCoreDictionaryFactory.createInstance().getDictionary());

		// get the extension for this type
		Mapping mI2 = em.getEntityMapping(iM1Context, intfName);
		Mapping m2 = em.getEntityMapping(iM1Context, busName);
		if (m2.getPattern(iM1Context) != 0) {
			return 0;
		}

		// Get query M1 entity name and iterator
		String m1EntityAlias = iQueryData.getAliasFromEntityName(iM1Context, ((Mapping_VPLM_CLASS) m2).getVplmClass(iM1Context).getName(iM1Context));
		QueryEntity qe = iQueryData.getEntityFromAlias(m1EntityAlias);

		if (mI2 == null || mI2.getPattern(iM1Context) != 1) {
			return 0;
		}

		IVPLMCoreDictionaryExtensionType mtiE = ((Mapping_VPLM_EXTENSION) mI2).getVplmExtension(iM1Context);

		List attributes = mtiE.getAttributes(iM1Context, true);

		int count = 0;
		int attrCount = attributes.size();
		// build the select list of the query

		if (0 == attrCount) {
			AddExtName(oAttrList, m1EntityAlias, qe);
		}

		for (int i = 0; i < attrCount; i++) {
			// for a given extension return the list of attributes
			IVPLMCoreDictionaryAttribute attr = (IVPLMCoreDictionaryAttribute) attributes.get(i);

			StringList m1Attrs = new StringList();
			m1Attrs.add(mtiE.getName(iM1Context));
			m1Attrs.add(attr.getName(iM1Context));

			StringBuffer extensionAttribute = new StringBuffer(m1EntityAlias);
			extensionAttribute.append(".");
			extensionAttribute.append("Ext(");
			extensionAttribute.append(mtiE.getName(iM1Context));
			extensionAttribute.append(")");
			extensionAttribute.append(".");
			extensionAttribute.append(attr.getName(iM1Context));

			QueryAttribute qAttr = new QueryAttribute(m1EntityAlias, extensionAttribute.toString(), m1Attrs, true);
			qAttr.setQueryEntity(qe);
			qAttr.setFromGetAllExtensions(true);
			qAttr.defineDictionaryPath(iM1Context);
			qAttr.getDictionaryAttribute(iM1Context);
			oAttrList.add(qAttr);
			count++;
		}

		return count;
	}

	/** The matrix query output stream */
	public PLMDataSetQueryWriter _PLMDataSetQueryWriter = null;

	private QueryTrace _queryTrace = new QueryTrace();

	/** Matches the ISO control characters to be escaped in page boundaries */
	private final Pattern isoControlCharPattern = Pattern.compile("([\\u0000-\\u001F\\u007F-\\u009F])");

	// Error observed when writing the output stream; only a global error is kept
	// and raised at the end of the select.
	private QueryLocalException queryLocalError = null;

	/** create if needed and return the PLMDataSetQueryWriter for this query */
	public PLMDataSetQueryWriter getPLMDataSetQueryWriter(Context iContext, OutputStream iOut) throws IOException {
		if (_PLMDataSetQueryWriter == null) {
			if (iOut instanceof PLMIDSetWriter) {
				_PLMDataSetQueryWriter = new PLMDataSetQueryForPLMIDSetWriter(iContext, iOut, false);
			} else {
				_PLMDataSetQueryWriter = new PLMDataSetQueryWriter(iContext, iOut, false);
			}
		}
		return _PLMDataSetQueryWriter;
	}

	/**
	 * Generate the result of the query. When the API Query/ExpandQuery is executed, the VPLM framework does produce a
	 * XMLSTRING file according to the select clause expression.
	 * 
	 * @param iContext
	 *            The context to use to execute the request.
	 * @param iOutStream
	 *            The Output OutputStream where the XML string is written.
	 * @param iWhereClause
	 *            the Where Clause.
	 * @param iQueryData
	 *            the QueryParsedData manager
	 * @param iAttrList
	 *            the sort attributes
	 * @param iOrderListSortMode
	 *            the sort modes (ASCENDING or not)
	 * @param iExtraInformation
	 *            the extra query options
	 * @param iOrderListIsGeneric
	 *            for each sort attribute, whether it is sorted through its generic value
	 */
	@Override
	public void select(Context iContext, OutputStream iOutStream, ExpNode iWhereClause, QueryParsedData iQueryData, ArrayList iAttrList,
			StringList iOrderListSortMode, Map iExtraInformation, List<Boolean> iOrderListIsGeneric) throws IOException, Exception {
		Math.random();

		if (iAttrList != null && !iAttrList.isEmpty()) {
			for (QueryAttribute item : (ArrayList<QueryAttribute>) iAttrList) {
			}
		}

		// reset local errors
		queryLocalError = null;

		// maximum SR version supported by the caller
		String maxSRVersion = (String) iExtraInformation.get("MaxSupportedSRVersion");

		SROptions options = new SROptions(iContext);

		// get activated LightSR options
		String lightSROption = (String) iExtraInformation.get("LightSR");
		if (null != lightSROption) {
			if (lightSROption.equals("true")) {
				// LightSR option activated
				options._NoComputeStatus = true;
				options._LoadSyncStamp = true;
			} else {
				LOGGER.trace("lightSR [{}]", lightSROption);
			}
		}

		LOGGER.debug("Version 0.1");

		// ---------------------------------------------------------------------------------------------
		// PROFILING: check if profiling is enabled
		// ---------------------------------------------------------------------------------------------
		if (PCSProfilerMarker._isactive)
			PCSProfilerMarker.start("QueryAnalyze");

		// Compute the vault pattern according to the entity mapping.
		String vaultToUse = getVault(iContext, iQueryData);

		// global max number of items per page !
		int globalMaxNumberOfItemsPerPage = iQueryData.getPageSize();

		buildNewSimpleDateFormat();

		PLMDataSetQueryWriter pPLMDataSetQueryWriter = getPLMDataSetQueryWriter(iContext, iOutStream);

		setContext(iContext);

		boolean doGetAllExtensions = iQueryData.doGetAllExtensions();

		mappingAttributesCheck(iQueryData.getQueryAttrIterator(doGetAllExtensions));

		// ------------------------------------------------------------------------------
		// Compute the entity M1 select-ables
		// Build the qualified M1 entities in order to query the M1 objects (businessobjects or relationships).
		// -------------------------------------------------------------------------------
		getAttributesSelectables(iContext, iQueryData.getQueryAttrIterator(doGetAllExtensions));

		StringBuffer m1ObjectTypes = new StringBuffer();
		StringBuffer m1RelationshipTypes = new StringBuffer();
		StringBuffer boSortCriteria = new StringBuffer();
		StringBuffer relSortCriteria = new StringBuffer();

		buildTypes(iContext, iQueryData.getQueryEntityIterator(), m1ObjectTypes, m1RelationshipTypes, boSortCriteria, relSortCriteria);

		// This query component is not able to treat both kind of objects in the
		// same call
		if ((m1RelationshipTypes.length() != 0) && (m1ObjectTypes.length() != 0)) {
			throw new Exception(
					"It is not possible to operate in the same call a query on both business objects and relationships !!!");
		}

		// Prepare the M1 list of attributes to be extracted
		if (null == iAttrList) {
			iAttrList = new ArrayList<QueryAttribute>();
		}

		StringList M1FullOrderList = null;
		String pageIdPredicate = iQueryData.getPageIdentification();

		// with pagination, a sort on the physicalid is needed
		boolean bMissingsSortAttributesInSelect = globalMaxNumberOfItemsPerPage > 0 || pageIdPredicate.length() != 0;

		if (bMissingsSortAttributesInSelect) {
			// in any case we add the sort according to physicalid
			QueryAttribute missingAttr = iQueryData.addDefaultSortAttribute(VPLMQuery.SORTATTRIBUTESELECTABLE);
			if (false == iAttrList.contains(missingAttr)) {
				// Missing attribute to be added to the other !
				iAttrList.add(missingAttr);
				if (null == iOrderListSortMode) {
					iOrderListSortMode = new StringList();
				}
				iOrderListSortMode.addElement("ASCENDING");

				if (null == iOrderListIsGeneric) {
					iOrderListIsGeneric = new ArrayList<Boolean>();
				}

				iOrderListIsGeneric.add(Boolean.valueOf(false));
			}
		}

		ArrayList queryAttributes = new ArrayList(iAttrList.size());
		ArrayList attributesTypes = new ArrayList(iAttrList.size());

		ArrayList multiEntitiesSelectList = iQueryData.getSelectListCopy();
		StringList multiEntitiesOrderList = new StringList();
		ArrayList multiEntitiesOrderModeList = new ArrayList();

		M1FullOrderList = getMappedListWithSortingModeList(iAttrList, iContext, iOrderListSortMode, queryAttributes, multiEntitiesOrderList,
				iOrderListIsGeneric, multiEntitiesOrderModeList);

		if (multiEntitiesSelectList.size() == 0) {
			throw new Exception("Select list must not be empty  !!!;");
		}

		// Here we extract the M1 attribute lists
		StringList selectList = SharedQueryServices.getMappedList(multiEntitiesSelectList, iContext, attributesTypes);

		// the loading of the XMLSTRING file relies upon the physicalid
		if (!selectList.contains("physicalid")) {
			selectList.add("physicalid");
		}

		M1Set pInSet = null;
		M1Set pInSetForRels = null;
		M1Set pInSetForDynRels = null;
		SetPool pPool = null;
		Context pContext = iContext;
		try {

			QueryAnalyzerForSets.Result lAnaLyzeResult;
			ExpNode iAugmentedWhereClause = iWhereClause;

			// Replace id lists of the where clause by M1 sets when available
			if (ActiveFeatures.isSetSelectEnabled && SetPoolManager.isPoolAvailable(pContext)) {
				lAnaLyzeResult = QueryAnalyzerForSets.process(pContext, iWhereClause, iQueryData);
				List<ExpNode> lMemberSetNodes = new ArrayList<ExpNode>(3);

				Collection lColBO = lAnaLyzeResult.getBOIds();
				if (null != lColBO && !lColBO.isEmpty()) {
					if (pPool == null) {
						pPool = SetPoolManager.GetInstance().get(iContext);
						pContext = iContext.getFrameContext("VPLMQuery");
						pContext.start(true);
					}
					pInSet = pPool.allocateSet(pContext);
					pInSet.addBOs(pContext, lColBO, M1Set.IdType.PHYSICALID);
					lMemberSetNodes.add(new MemberSetNode(pContext, pInSet.getName()));
				}

				Collection lColRel = lAnaLyzeResult.getRelationshipIds();
				if (null != lColRel && !lColRel.isEmpty()) {
					if (pPool == null) {
						pPool = SetPoolManager.GetInstance().get(iContext);
						pContext = iContext.getFrameContext("VPLMQuery");
						pContext.start(true);
					}
					pInSetForRels = pPool.allocateSet(pContext);
					pInSetForRels.addConnections(pContext, lColRel, M1Set.IdType.PHYSICALID);
					lMemberSetNodes.add(new MemberSetNode(pContext, pInSetForRels.getName()));
				}

				Collection dynRel = lAnaLyzeResult.getDynamicRelationshipIds();
				if (null != dynRel && !dynRel.isEmpty()) {
					if (pPool == null) {
						pPool = SetPoolManager.GetInstance().get(iContext);
						pContext = iContext.getFrameContext("VPLMQuery");
						pContext.start(true);
					}
					pInSetForDynRels = pPool.allocateSet(pContext);
					pInSetForDynRels.addConnections(pContext, dynRel, M1Set.IdType.PHYSICALID);
					lMemberSetNodes.add(new MemberSetNode(pContext, pInSetForDynRels.getName()));
				}

				if (!lMemberSetNodes.isEmpty()) {
					ExpNode lMemberSetExpressionNode = null;

					if (lMemberSetNodes.size() == 1) {
						lMemberSetExpressionNode = lMemberSetNodes.get(0);
					} else {
						lMemberSetExpressionNode = new ExpAndNode(pContext, lMemberSetNodes.get(0), lMemberSetNodes.get(1));
						if (lMemberSetNodes.size() == 3) {
							lMemberSetExpressionNode = new ExpAndNode(pContext, lMemberSetExpressionNode, lMemberSetNodes.get(2));
						}
					}

					ExpNode iPrunedWhereClause = lAnaLyzeResult.getPrunedExpNode();
					if (null == iPrunedWhereClause) {
						iAugmentedWhereClause = lMemberSetExpressionNode;
					} else {
						iAugmentedWhereClause = new ExpAndNode(pContext, lMemberSetExpressionNode, iPrunedWhereClause);
					}
				}
			}

			String whereclause = "";

			if (null != iAugmentedWhereClause) {
				whereclause = iAugmentedWhereClause.value(this);
			}

			// Detect irrelevant search queries to avoid expensive queries
			if (!acceptIrrelevantSearches(pContext)) {
				if ("isbestsofar == TRUE".equals(whereclause)) {
					throw new WhereClauseException(2, "Empty where-clause not supported");
				}
			}

			LOGGER.debug("initial Where Clause :={}", whereclause);

			// Mapping is needed.
			whereclause = buildMappedWhereClause(whereclause, pageIdPredicate, multiEntitiesSelectList, iAttrList, iOrderListSortMode, pContext);

			LOGGER.debug("Mapped Where Clause :={}", whereclause);

			if (doGetAllExtensions) { // add the Extensions attributes to the select list of the query
				if (VPLMQueryEnvironment.doQueryForInterfaces()) {
					StringList m1Attrs = new StringList(20);
					int nbExtAttr = queryBusExtensionsAttrs(pContext, m1ObjectTypes, whereclause, iQueryData, m1Attrs, multiEntitiesSelectList);
					if (nbExtAttr > 0) {
						Enumeration e = m1Attrs.elements();
						while (e.hasMoreElements()) {
							selectList.add((String) e.nextElement());
						}
					}

				} else {
					StringList m1Attrs = new StringList(20);
					// get the attributes of the interfaces
					int nbExtAttr = VPLMQuery.addExtAttrs(pContext, m1ObjectTypes, whereclause, iQueryData, multiEntitiesSelectList);
					if (nbExtAttr > 0) {
						StringList updatedSelectList = new StringList(selectList.size() + 2);
						for (Iterator iter = selectList.iterator(); iter.hasNext();) {
							String element = (String) iter.next();
							if (!element.startsWith("attribute[")) {
								updatedSelectList.add(element);
							}
						}
						selectList = updatedSelectList;
						selectList.add("interface");
						selectList.add("attribute.generic");

					}
				}
			}

			// select keys checked for denied values
			iQueryData.buildM1SelectHashSet(iContext, multiEntitiesSelectList);

			int maxFetchCount = 0;

			StringList pOrderArray = new StringList();

			pOrderArray = fitModelist(M1FullOrderList, multiEntitiesOrderList, multiEntitiesOrderModeList);

			maxFetchCount = 4000;

			if (PCSProfilerMarker._isactive)
				PCSProfilerMarker.stop("QueryAnalyze");

			// M1 Query and iterator--------------------------------------------------------------------
			if (m1ObjectTypes.length() != 0) {
				if (boSortCriteria.length() != 0) {
					if ((whereclause != null) && (whereclause.length() > 0)) {
						whereclause = "(" + whereclause + ") and " + boSortCriteria;
					} else {
						whereclause = boSortCriteria.toString();
					}
				}

				Query query = new Query();
				query.setExpandType(true);

				query.setVaultPattern(vaultToUse);
				query.setCaseSensitiveOverride(true);

				if (whereclause.indexOf('\\') >= 0) {
					whereclause = mql_escape + whereclause;
				}
				query.setWhereExpression(whereclause);

				if ((pInSet == null) || !ActiveFeatures.isRemoveTypeInFetchQueriesEnabled) {
					query.setBusinessObjectType(m1ObjectTypes.toString());
				}

				_queryTrace.printQuery("Query", pContext, query, vaultToUse, m1ObjectTypes.toString(), whereclause);

				PCSProfilerMarker.StepData data = null;
				// ---------------------------------------------------------------------------------------------
				// PROFILING: build the profiling data of the query
				// ---------------------------------------------------------------------------------------------
				if (PCSProfilerMarker._isactive) {
					data = PCSProfilerMarker.createStepData();

					data.addStrStepAttribute("in:Vault", vaultToUse);
					data.addStrStepAttribute("in:select Ext(*).*", doGetAllExtensions ? "true" : "false");
					data.addStrStepAttribute("in:OrderList", pOrderArray.toString());
					data.addIntStepAttribute("in:OrderListSize", pOrderArray.size());
					// one line summary of the select list
					int nbMultiValAttr = 0;
					String getGeneric = "false ";

					for (int i = 0; i < multiEntitiesSelectList.size(); i++) {
						String s = ((QueryAttribute) multiEntitiesSelectList.get(i)).getName();
						if (s.startsWith("from") || s.startsWith("to")) {
							nbMultiValAttr++;
						} else if (s.equals("attribute.generic")) {
							getGeneric = "true ";
						}
					}

					data.addStrStepAttribute("in:SelectListSize", Integer.toString(multiEntitiesSelectList.size()) + " attribute.generic:"
							+ getGeneric + "nbMultiValAttr=" + nbMultiValAttr);
				}
				// ---------------------------------------------------------------------------------------------
				long MESGetIteratorStarttime = System.currentTimeMillis();
				QueryIterator queryIt = null;
				try {
					if ((globalMaxNumberOfItemsPerPage > 0) && (pageIdPredicate.length() == 0)) {
						// paged query
						queryIt = internalBusQueryWithPages(pContext, iQueryData, maxSRVersion, vaultToUse, globalMaxNumberOfItemsPerPage,
								doGetAllExtensions, queryAttributes, multiEntitiesSelectList, M1FullOrderList, selectList, pOrderArray, query, data,
								options);
					} else {
						// no pagination: every chunk is written to the output stream
						queryIt = internalBusQueryWithoutPage(pContext, iQueryData, maxSRVersion, multiEntitiesSelectList, selectList, pOrderArray,
								query, data, options);
					}
				} catch (Throwable t) {
					LOGGER.catching(t);
					throw t;
				} finally {
					if (queryIt != null) {
						queryIt.close();
						this._queryTrace.printQueryIteratorClose("Close(1)", pContext, queryIt);
						queryIt = null;
					}
				}

			}

			if (m1RelationshipTypes.length() != 0) {
				if (relSortCriteria.length() != 0) {
					if ((whereclause != null) && (whereclause.length() > 0)) {
						whereclause = "(" + whereclause + ") and " + relSortCriteria;
					} else {
						whereclause = relSortCriteria.toString();
					}
				}

				if (doGetAllExtensions) { // add the Extensions attributes to the select list of the query
					if (VPLMQueryEnvironment.doQueryForInterfaces()) {
						StringList m1Attrs = new StringList(20);
						int nbExtAttr = queryRelExtensionsAttrs(pContext, m1RelationshipTypes, whereclause, iQueryData, m1Attrs,
								multiEntitiesSelectList);
						if (nbExtAttr > 0) {
							for (Enumeration e = m1Attrs.elements(); e.hasMoreElements();) {
								selectList.add((String) e.nextElement());
							}
						}
					} else {
						StringList m1Attrs = new StringList(20);
						int nbExtAttr = VPLMQuery.addExtAttrs(pContext, m1RelationshipTypes, whereclause, iQueryData, multiEntitiesSelectList);
						if (nbExtAttr > 0) {
							StringList updatedSelectList = new StringList(selectList.size() + 2);
							for (Iterator iter = selectList.iterator(); iter.hasNext();) {
								String element = (String) iter.next();
								if (!element.startsWith("attribute[")) {
									updatedSelectList.add(element);
								}
							}
							selectList = updatedSelectList;
							selectList.add("interface");
							selectList.add("attribute.generic");

						}
					}
				}

				RelationshipQueryIterator relQueryIt = null;
				boolean relPageListOpenned = false;
				boolean lastRelationShipBlockHasBeenOpenned = false;
				boolean relRecordOpenned = false;

				try {
					// M1 Query and iterator--------------------------------------------------------------------
					RelationshipQuery query = new RelationshipQuery();

					if ((pInSetForRels == null && pInSetForDynRels == null) || !ActiveFeatures.isRemoveTypeInFetchQueriesEnabled) {
						query.setRelationshipType(m1RelationshipTypes.toString());
					}

					if (whereclause.indexOf('\\') >= 0) {
						whereclause = mql_escape + whereclause;
					}
					query.setWhereExpression(whereclause);

					query.setVaultPattern(vaultToUse);
					query.setCaseSensitiveOverride(true);

					this._queryTrace.printQuery("RelQuery", pContext, query, vaultToUse, m1RelationshipTypes.toString(), whereclause);

					if ((globalMaxNumberOfItemsPerPage > 0) && (pageIdPredicate.length() == 0)) {
						int maxReturnedItemCount = 0;
						final short maxPageSize = 2500;
						final int requestedNumberOfPages = 20;
						final short blockSize = (short) Math.min(maxPageSize, globalMaxNumberOfItemsPerPage * requestedNumberOfPages);
						StringList objectIdList = new StringList();
						StringList iAttrListOfIds = new StringList();
						iAttrListOfIds.addAll(M1FullOrderList);
						iAttrListOfIds.add("id");

						StringList M1OrderCleanedList = cleanGeneric(pOrderArray);

						relQueryIt = query.getIterator(pContext, iAttrListOfIds, blockSize, pOrderArray);
						this._queryTrace.printQueryIterator("RelQueryIt(P)", pContext, query, relQueryIt, iAttrListOfIds, M1OrderCleanedList,
								blockSize);
						while (relQueryIt.hasNext()) {
							RelationshipWithSelect relObject = (RelationshipWithSelect) relQueryIt.next();
							this._queryTrace.printErrorObject("ROWS(P)", pContext, relObject);
							if (maxReturnedItemCount < globalMaxNumberOfItemsPerPage) {
								objectIdList.add(relObject.getSelectData("id"));
							} else if (maxReturnedItemCount == globalMaxNumberOfItemsPerPage) {
								// first we extract the expand objects from the block of ids
								String[] ids = (String[]) objectIdList.toArray(new String[0]);
								this._queryTrace.printGetSelectRelationshipData("GetSelectRelationshipData", pContext, ids, selectList);
								RelationshipWithSelectList boblock = Relationship.getSelectRelationshipData(pContext, ids, selectList);
								objectIdList.clear();

								pPLMDataSetQueryWriter.openBlockForWrite();
								lastRelationShipBlockHasBeenOpenned = true;
								loadSRsAndWriteObjects(pContext, boblock, multiEntitiesSelectList, maxSRVersion, iQueryData, options);
								pPLMDataSetQueryWriter.closeBlock();
								lastRelationShipBlockHasBeenOpenned = false;
								pPLMDataSetQueryWriter.openPageListForWrite();

								formatPageBoundaryOutput(pContext, relObject, M1FullOrderList, queryAttributes, pPLMDataSetQueryWriter);
							} else if ((maxReturnedItemCount % globalMaxNumberOfItemsPerPage) == 0) {
								formatPageBoundaryOutput(pContext, relObject, M1FullOrderList, queryAttributes, pPLMDataSetQueryWriter);
							}
							maxReturnedItemCount++;
						}

						if ((maxReturnedItemCount > 0) && (maxReturnedItemCount <= globalMaxNumberOfItemsPerPage) && !objectIdList.isEmpty()) {
							// first we extract the expand objects from the block of ids
							String[] ids = (String[]) objectIdList.toArray(new String[0]);
							this._queryTrace.printGetSelectRelationshipData("GetSelectRelationshipData", pContext, ids, selectList);
							RelationshipWithSelectList boblock = Relationship.getSelectRelationshipData(pContext, ids, selectList);
							pPLMDataSetQueryWriter.openBlockForWrite();
							lastRelationShipBlockHasBeenOpenned = true;
							loadSRsAndWriteObjects(pContext, boblock, multiEntitiesSelectList, maxSRVersion, iQueryData, options);
							pPLMDataSetQueryWriter.closeBlock();
							lastRelationShipBlockHasBeenOpenned = true;
						} else if (maxReturnedItemCount >= globalMaxNumberOfItemsPerPage) {
							pPLMDataSetQueryWriter.closePageList();
						}

						objectIdList.clear();
						objectIdList = null;

						iAttrListOfIds.clear();
						iAttrListOfIds = null;
					}

					else {
						int maxRequestedNumberOfObjects = 0;
						RelationshipWithSelectList relObjects = new RelationshipWithSelectList();

						StringList M1OrderCleanedList = cleanGeneric(pOrderArray);

						relQueryIt = query.getIterator(pContext, selectList, (short) 2500, pOrderArray);
						this._queryTrace.printQueryIterator("RelQueryIt(NP)", pContext, query, relQueryIt, selectList, M1OrderCleanedList,
								2500);

						if (relQueryIt.hasNext()) {
							pPLMDataSetQueryWriter.openBlockForWrite();
							lastRelationShipBlockHasBeenOpenned = true;
						}
						while (relQueryIt.hasNext()) {
							RelationshipWithSelect relObject = (RelationshipWithSelect) relQueryIt.next();
							relObjects.add(relObject);

							// processed by batches of 50
							maxRequestedNumberOfObjects++;

							if ((maxRequestedNumberOfObjects % 50) == 0) {
								loadSRsAndWriteObjects(pContext, relObjects, multiEntitiesSelectList, maxSRVersion, iQueryData, options);
								relObjects.clear();
							}
						}

						if (relObjects.size() > 0) {
							loadSRsAndWriteObjects(pContext, relObjects, multiEntitiesSelectList, maxSRVersion, iQueryData, options);
							relObjects.clear();
						}

						if (maxRequestedNumberOfObjects > 0) {
							pPLMDataSetQueryWriter.closeBlock();
							lastRelationShipBlockHasBeenOpenned = false;
						}

						relObjects.clear();
						relObjects = null;
					}

					if (relQueryIt != null) {
						relQueryIt.close();
						this._queryTrace.printQueryIteratorClose("Close(2)", pContext, relQueryIt);
						relQueryIt = null;
					}
				} catch (Throwable lError) {
					if (relPageListOpenned) {
						pPLMDataSetQueryWriter.closePageList();
					}

					if (relRecordOpenned) {
						pPLMDataSetQueryWriter.closeRecord();
					}

					if (lastRelationShipBlockHasBeenOpenned) {
						pPLMDataSetQueryWriter.closeBlock();
					}

					LOGGER.catching(lError);

					if (relQueryIt != null) {
						relQueryIt.close();
						this._queryTrace.printQueryIteratorClose("Close(3)", pContext, relQueryIt);
						relQueryIt = null;
					}

					throw lError;
				} finally {
					if (relQueryIt != null) {
						relQueryIt.close();
						this._queryTrace.printQueryIteratorClose("Close(4)", pContext, relQueryIt);
						relQueryIt = null;
					}
				}

			}

			pPLMDataSetQueryWriter.flush();

		} finally {

			if ((pInSet != null) || (pInSetForRels != null) || (pInSetForDynRels != null)) {
				pContext.abort();
				pContext.shutdown();
			}
			if (pInSet != null) {
				pPool.releaseSet(iContext, pInSet);
			}
			if (pInSetForRels != null) {
				pPool.releaseSet(iContext, pInSetForRels);
			}
			if (pInSetForDynRels != null) {
				pPool.releaseSet(iContext, pInSetForDynRels);
			}
		}

		// Raise, if necessary, the local exception to the caller.
		if (queryLocalError != null) {
			throw queryLocalError;
		}
	}

	private QueryIterator internalBusQueryWithPages(Context pContext, QueryParsedData iQueryData, String iMaxSRVersion, String pVaultToUse,
			int globalMaxNumberOfItemsPerPage, boolean doGetAllExtensions, ArrayList iSortAttributesTypes, ArrayList multiEntitiesSelectList,
			StringList iSortSelectList, StringList selectList, StringList iFullOrderList, Query query, PCSProfilerMarker.StepData pPCSData,
			SROptions options) throws MatrixException, IOException, Exception {
		QueryIterator iterator = null;
		final short maxPageSize = 2500;
		final int requestedNumberOfPages = 20; // 1 query = 20 pages

		final short blockSize = (short) Math.min(maxPageSize, globalMaxNumberOfItemsPerPage * requestedNumberOfPages);
		StringList objectIdList = new StringList();
		StringList iAttrListOfIds = new StringList();
		iAttrListOfIds.addAll(iSortSelectList);
		iAttrListOfIds.add("id");
		int maxReturnedItemCount = 0;
		boolean blockHasBeenOpenned = false;
		try {
			if (PCSProfilerMarker._isactive)
				PCSProfilerMarker.start("Query");

			StringList M1OrderCleanedList = cleanGeneric(iFullOrderList);
			// PCS profiling monitoring M1 driver
			addPCSData(pPCSData, pVaultToUse, globalMaxNumberOfItemsPerPage, doGetAllExtensions, blockSize, iFullOrderList, iAttrListOfIds);

			iterator = query.getIterator(pContext, iAttrListOfIds, blockSize, M1OrderCleanedList);

			this._queryTrace.printQueryIterator("QueryIterator(P)", pContext, query, iterator, iAttrListOfIds, M1OrderCleanedList, blockSize);

			if (PCSProfilerMarker._isactive) {
				pPCSData.addIntStepAttribute("in:PageSize", globalMaxNumberOfItemsPerPage);
				pPCSData.addIntStepAttribute("in:BlockSize", blockSize);
			}

			while (iterator.hasNext()) {
				BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) iterator.next();
				this._queryTrace.printErrorObject("BOWS(P)", pContext, boWithSelect);

				if (maxReturnedItemCount < globalMaxNumberOfItemsPerPage) {
					objectIdList.add(boWithSelect.getSelectData("id"));
				} else if (maxReturnedItemCount == globalMaxNumberOfItemsPerPage) {
					// first we extract the expand objects from the block of ids
					String[] ids = (String[]) objectIdList.toArray(new String[0]);
					this._queryTrace.printGetSelectBusinessObjectData("GetSelectBusinessObjectData", pContext, ids, selectList);
					BusinessObjectWithSelectList boblock = BusinessObject.getSelectBusinessObjectData(pContext, ids, selectList);
					objectIdList.clear();
					_PLMDataSetQueryWriter.openBlockForWrite();
					blockHasBeenOpenned = true;
					loadSRsAndWriteObjects(pContext, boblock, multiEntitiesSelectList, iMaxSRVersion, iQueryData, options);
					_PLMDataSetQueryWriter.closeBlock();
					blockHasBeenOpenned = false;
					_PLMDataSetQueryWriter.openPageListForWrite();

					formatPageBoundaryOutput(pContext, boWithSelect, iSortSelectList, iSortAttributesTypes, _PLMDataSetQueryWriter);
				} else if ((maxReturnedItemCount % globalMaxNumberOfItemsPerPage) == 0) {
					formatPageBoundaryOutput(pContext, boWithSelect, iSortSelectList, iSortAttributesTypes, _PLMDataSetQueryWriter);
				}
				maxReturnedItemCount++;
			}

			if ((maxReturnedItemCount > 0) && (maxReturnedItemCount <= globalMaxNumberOfItemsPerPage) && !objectIdList.isEmpty()) {
				// first we extract the expand objects from the block of ids
				String[] ids = (String[]) objectIdList.toArray(new String[0]);
				this._queryTrace.printGetSelectBusinessObjectData("GetSelectBusinessObjectData", pContext, ids, selectList);
				BusinessObjectWithSelectList boblock = BusinessObject.getSelectBusinessObjectData(pContext, ids, selectList);
				_PLMDataSetQueryWriter.openBlockForWrite();
				blockHasBeenOpenned = true;
				loadSRsAndWriteObjects(pContext, boblock, multiEntitiesSelectList, iMaxSRVersion, iQueryData, options);
				_PLMDataSetQueryWriter.closeBlock();
				blockHasBeenOpenned = false;
			} else if (maxReturnedItemCount >= globalMaxNumberOfItemsPerPage) {
				_PLMDataSetQueryWriter.closePageList();
			}

			objectIdList.clear();
			objectIdList = null;

			iAttrListOfIds.clear();
			iAttrListOfIds = null;

		} catch (Throwable lError) {
			if (blockHasBeenOpenned) {
				_PLMDataSetQueryWriter.closeBlock();
			}
			throw lError;
		} finally {

			if (PCSProfilerMarker._isactive) {
				PCSProfilerMarker.addStepData("Query", pPCSData);
				PCSProfilerMarker.stop("Query");
			}
		}
		return iterator;
	}

	private QueryIterator internalBusQueryWithoutPage(Context pContext, QueryParsedData iQueryData, String iMaxSRVersion,
			ArrayList multiEntitiesSelectList, StringList selectList, StringList pOrderArray, Query query, PCSProfilerMarker.StepData pPCSData,
			SROptions options) throws MatrixException, IOException, Exception {

		int maxFetchCount = 2500;
		int maxRequestedNumberOfObjects = 0;
		BusinessObjectWithSelectList boList = null;
		QueryIterator iterator = null;
		boolean blockHasBeenOpenned = false;
		try {
			// PROFILING : add query parameters to be monitored when profiling
			if (PCSProfilerMarker._isactive) {
				pPCSData.addIntStepAttribute("in:PageSize", -1);
				pPCSData.addIntStepAttribute("in:BlockSize", maxFetchCount);

				PCSProfilerMarker.start("Query");
			}

			boList = new BusinessObjectWithSelectList();
			StringList M1OrderCleanedList = cleanGeneric(pOrderArray);
			iterator = query.getIterator(pContext, selectList, (short) maxFetchCount, pOrderArray);
			this._queryTrace.printQueryIterator("QueryIterator(NP)", pContext, query, iterator, selectList, M1OrderCleanedList, maxFetchCount);
			if (iterator.hasNext()) {
				_PLMDataSetQueryWriter.openBlockForWrite();
			}
			blockHasBeenOpenned = true;

			while (iterator.hasNext()) {
				BusinessObjectWithSelect busObject = (BusinessObjectWithSelect) iterator.next();
				boList.add(busObject);

				// processed by batches of 50
				maxRequestedNumberOfObjects++;
				if ((maxRequestedNumberOfObjects % 50) == 0) {
					loadSRsAndWriteObjects(pContext, boList, multiEntitiesSelectList, iMaxSRVersion, iQueryData, options);
					boList.clear();
				}
			}

			if (boList.size() > 0) {
				loadSRsAndWriteObjects(pContext, boList, multiEntitiesSelectList, iMaxSRVersion, iQueryData, options);
				boList.clear();
			}

			if (maxRequestedNumberOfObjects > 0) {
				_PLMDataSetQueryWriter.closeBlock();
				blockHasBeenOpenned = false;
			}

			// PROFILING: log the number of iterated business-objects
			if (PCSProfilerMarker._isactive) {
				pPCSData.addIntStepAttribute("out:NbObjects", maxRequestedNumberOfObjects);
			}

			boList.clear();
			boList = null;

		} catch (Throwable lError) {
			if (blockHasBeenOpenned) {
				_PLMDataSetQueryWriter.closeBlock();
			}
			if (iterator != null) {
				iterator.close();
				this._queryTrace.printQueryIteratorClose("Close(5)", pContext, iterator);
				iterator = null;
			}
			throw lError;
		} finally {
			if (PCSProfilerMarker._isactive) {
				PCSProfilerMarker.addStepData("Query", pPCSData);
				PCSProfilerMarker.stop("Query");
			}

		}
		return iterator;

	}

	private void addPCSData(PCSProfilerMarker.StepData pPCSData, String vaultToUse, int globalMaxNumberOfItemsPerPage, boolean doGetAllExtensions,
			short blockSize, StringList pOrderArray, StringList selectList) {

		if (PCSProfilerMarker._isactive) {

			pPCSData.addStrStepAttribute("in:Vault", vaultToUse);
			pPCSData.addIntStepAttribute("in:PageSize", globalMaxNumberOfItemsPerPage);
			pPCSData.addStrStepAttribute("in:select Ext(*).*", doGetAllExtensions ? "true" : "false");
			pPCSData.addIntStepAttribute("in:BlockSize", blockSize);
			pPCSData.addStrStepAttribute("in:OrderList", pOrderArray.toString());
			pPCSData.addIntStepAttribute("in:OrderListSize", pOrderArray.size());
			// one line summary of the select list
			int nbMultiValAttr = 0;
			String getGeneric = "false ";

			for (int i = 0; i < selectList.size(); i++) {
				String s = (String) selectList.get(i);
				if (s.startsWith("from") || s.startsWith("to")) {
					nbMultiValAttr++;
				} else if (s.equals("attribute.generic")) {
					getGeneric = "true ";
				}
			}

			pPCSData.addStrStepAttribute("in:SelectListSize", Integer.toString(selectList.size()) + " attribute.generic:" + getGeneric
					+ "nbMultiValAttr=" + nbMultiValAttr);
		}
	}

	/**
	 * Generate the result of the query count.
	 */
	@Override
	public int selectCount(Context iContext, ExpNode iWhereClause, QueryParsedData iQueryData, Map iExtraInformation) throws IOException,
			Exception {
		setContext(iContext);

		String vaultToUse = getVault(iContext, iQueryData);

		getAttributesSelectables(iContext, iQueryData.getQueryAttrIterator(false));

		StringBuffer m1ObjectTypes = new StringBuffer();
		StringBuffer m1RelationshipTypes = new StringBuffer();
		StringBuffer boSortCriteria = new StringBuffer();
		StringBuffer relSortCriteria = new StringBuffer();
		buildTypes(iContext, iQueryData.getQueryEntityIterator(), m1ObjectTypes, m1RelationshipTypes, boSortCriteria, relSortCriteria);

		// This query component is not able to treat both kind of objects in the
		// same call
		if ((m1RelationshipTypes.length() != 0) && (m1ObjectTypes.length() != 0)) {
			throw new Exception(
					"It is not possible to operate in the same call a query on both business objects and ationships !!!");
		}

		String whereclause = null;
		if (null != iWhereClause) {
			whereclause = iWhereClause.value(this);
			if (!acceptIrrelevantSearches(iContext)) {
				if ("isbestsofar == TRUE".equals(whereclause)) {
					throw new WhereClauseException(2, "Empty where-clause not supported");
				}
			}
		}

		long modelCount = 0L;

		if (m1ObjectTypes.length() > 0) {

			if (m1ObjectTypes.length() != 0) {
				if (boSortCriteria.length() != 0) {
					if (whereclause != null) {
						whereclause = "(" + whereclause + ") and (" + boSortCriteria + ")";
					} else {
						whereclause = boSortCriteria.toString();
					}
				}
			}

			boolean queryNeedsEscapeTreatment = false;

			if (whereclause != null) {
				if (whereclause.indexOf('\\') >= 0) {
					whereclause = mql_escape + whereclause;
				}
				// the where clause is put between double quotes in the MQL command
				if (whereclause.indexOf('\"') >= 0) {
					queryNeedsEscapeTreatment = true;
					whereclause = whereclause.replace("\\", "\\\\").replace("\"", "\\\"");
				}

			}
			MQLCommand mql = new MQLCommand();
			String result = null;

			StringBuffer countCmd = new StringBuffer(queryNeedsEscapeTreatment ? mql_escape : "");

			countCmd.append("evaluate expression 'count TRUE' on temp query businessobject ");
			countCmd.append("'");
			countCmd.append(m1ObjectTypes);
			countCmd.append("'");
			countCmd.append(" * * vault '");
			countCmd.append(vaultToUse);
			countCmd.append("' ");
			countCmd.append("casesensitive ");

			if (whereclause != null) {
				countCmd.append("where \"");
				countCmd.append(whereclause);
				countCmd.append("\"");
			}

			String countCmdAsString = countCmd.toString();
			LOGGER.debug("countCmd:={}", countCmdAsString);

			long mesCountSartTime = System.currentTimeMillis();

			mql.executeCommand(iContext, countCmdAsString);

			long mesCountEndTime = System.currentTimeMillis();
			LOGGER.debug(" Time spent to operate the count command in M1 Kernel:={} ms", Long.valueOf(mesCountEndTime - mesCountSartTime));

			String errorMssg = mql.getError();
			if (errorMssg.length() != 0) {
				errorMssg = errorMssg.trim();
				throw new MatrixException(errorMssg);
			}

			result = mql.getResult();
			result = result.trim();

			int rs = result.indexOf('\n');
			if (rs > 0) {
				String modelResult = result.substring(0, rs);
				modelCount = Integer.parseInt(modelResult);
			} else {
				modelCount = Integer.parseInt(result);
			}

		}

		if (m1RelationshipTypes.length() > 0) {

			if (m1RelationshipTypes.length() != 0) {
				if (relSortCriteria.length() != 0) {
					if (whereclause != null) {
						whereclause = "(" + whereclause + ") and (" + relSortCriteria + ")";
					} else {
						whereclause = boSortCriteria.toString();
					}
				}
			}

			int maxFetchCount2 = 0;
			maxFetchCount2 = 4000;
			RelationshipQuery query = new RelationshipQuery();
			query.setRelationshipType(m1RelationshipTypes.toString());

			if (whereclause != null) {
				if (whereclause.indexOf('\\') >= 0) {
					whereclause = mql_escape + whereclause;
				}
				query.setWhereExpression(whereclause);
			}
			query.setVaultPattern(vaultToUse);
			query.setCaseSensitiveOverride(true);

			RelationshipQueryIterator queryIt = null;
			try {
				queryIt = query.getIterator(iContext, new StringList(), (short) maxFetchCount2);

				while (queryIt.hasNext()) {
					queryIt.next();
					modelCount++;
				}
			} finally {
				if (queryIt != null) {
					queryIt.close();
				}
			}

		}
		return (int) modelCount;
	}

	private Map loadSRs(Context iContext, Object busOrRelList, ArrayList iAttrList, SROptions iOptions) throws MatrixException, IOException {
		SimpleDateFormat pSimpleDateFormat = buildNewSimpleDateFormat();
		Map objid2srValuesMap = null;

		if (busOrRelList instanceof BusinessObjectWithSelectList) {
			objid2srValuesMap = loadSemanticRelationships.loadSRs(iContext, (BusinessObjectWithSelectList) busOrRelList, iAttrList,
					pSimpleDateFormat, iOptions);

		} else {
			objid2srValuesMap = loadSemanticRelationships.loadSRs(iContext, (RelationshipWithSelectList) busOrRelList, iAttrList,
					pSimpleDateFormat, iOptions);
		}

		return objid2srValuesMap;

	}

	private void loadSRsAndWriteObjects(Context iContext, Object busOrRelList, ArrayList iAttrList, String iMaxSRVersion,
			QueryParsedData dataQuery, SROptions iOptions) throws MatrixException, IOException, Exception {
		Map objid2srValuesMap = loadSRs(iContext, busOrRelList, iAttrList, iOptions);
		writeObjects(iContext, busOrRelList, iAttrList, iMaxSRVersion, dataQuery, objid2srValuesMap);
	}

	private void writeObjects(Context iContext, Object busOrRelList, ArrayList iAttrList, String iMaxSRVersion, QueryParsedData dataQuery,
			Map mapOfSR) throws IOException, MatrixException, Exception {

		boolean isBusinessList = (busOrRelList instanceof BusinessObjectWithSelectList);

		if (isBusinessList) {
			BusinessObjectWithSelectItr busIt = new BusinessObjectWithSelectItr((BusinessObjectWithSelectList) busOrRelList);

			while (busIt.next()) {
				BusinessObjectWithSelect busObject = (BusinessObjectWithSelect) busIt.obj();
				this._queryTrace.printErrorObject("BOWS", iContext, busObject);

				if ((IsBUSDenied(busObject, dataQuery) == false) && (isObjectPhysicalidValid(busObject, iAttrList))) {

					// Write the attributes of the current business object in to
					// the XML String file
					_PLMDataSetQueryWriter.openRecordForWrite();
					try {

						if (null != mapOfSR) {
							// map created by loadSRs
							formatAttrOutput(iContext, busObject, iAttrList, _PLMDataSetQueryWriter, iMaxSRVersion, true, (SRValue[]) mapOfSR
									.get(busObject.getObjectId()));
						} else {
							formatAttrOutput(iContext, busObject, iAttrList, _PLMDataSetQueryWriter, iMaxSRVersion);
						}

					} finally {
						_PLMDataSetQueryWriter.closeRecord();
					}
				}
			}
		} else {
			RelationshipWithSelectItr relIt = new RelationshipWithSelectItr((RelationshipWithSelectList) busOrRelList);

			while (relIt.next()) {
				RelationshipWithSelect relObject = (RelationshipWithSelect) relIt.obj();
				this._queryTrace.printErrorObject("ROWS", iContext, relObject);

				if ((IsRelDenied(relObject, dataQuery) == false) && (isObjectPhysicalidValid(relObject, iAttrList))) {
					// Write the attributes of the current relationship in to
					// the XML String file
					_PLMDataSetQueryWriter.openRecordForWrite();
					try {

						if (null != mapOfSR) {
							// map created by loadSRs
							formatAttrOutput(iContext, relObject, iAttrList, _PLMDataSetQueryWriter, iMaxSRVersion, true, (SRValue[]) mapOfSR
									.get(relObject.getName()));
						} else {
							formatAttrOutput(iContext, relObject, iAttrList, _PLMDataSetQueryWriter, iMaxSRVersion);
						}
					} finally {
						_PLMDataSetQueryWriter.closeRecord();
					}
				}
			}
		}
	}

	/**
	 * Write the attributes of the given object, without semantic relations.
	 */
	public void formatAttrOutput(Context iContext, ErrorObject iObject, ArrayList iAttrList, PLMDataSetWriter iOut, String iMaxSRVersion)
			throws MatrixException, IOException, Exception {
		formatAttrOutput(iContext, iObject, iAttrList, iOut, iMaxSRVersion, false, null);
	}

	/**
	 * Write the attributes of the given object. Errors are reported as a local report and registered for the caller.
	 */
	public void formatAttrOutput(Context iContext, ErrorObject iObject, ArrayList iAttrList, PLMDataSetWriter iOut, String iMaxSRVersion,
			boolean createSetTag, SRValue[] lRefs) throws MatrixException, IOException, Exception {

		// true while a <SET> tag is open
		boolean setTagOpenned = false;
		// true while an attribute is open
		boolean attributeOpenned = false;

		QueryAttribute lCurrentAttribute = null;
		try {

			SimpleDateFormat pDateFormat = null;
			iOut.openAttributesForWrite();
			iOut.flush();

			int nbAttr = iAttrList.size();

			PLMIDWriter plmId = PLMIDWriter.makeWriter(iContext, MatrixPLMQL.getSelectData("type", iObject));
			StringList interfaceList = MatrixPLMQL.getSelectDataList("interface", iObject);
			int interfaceCount = 0;
			if (interfaceList != null)
				interfaceCount = interfaceList.size();
			MappingManager em = MappingManager.getMappingManager(VPLMCoreDictionaryFactory.createInstance().getDictionary());
			// interfaces already matched by an extension attribute
			Map mapAlreadyDeclared = new HashMap();
			for (int countAttr = 0; countAttr < nbAttr; countAttr++) {
				setTagOpenned = false;
				iOut.flush();
				lCurrentAttribute = (QueryAttribute) iAttrList.get(countAttr);

				boolean _DoAllExt = lCurrentAttribute.isFromGetAllExtensions();
				String attrName = lCurrentAttribute.getName();

				Mapping lCurrentEntityMapping = lCurrentAttribute.getAttributeMapping(iContext);
				String constantValue = null;

				// attribute mapped on a simple constant
				if ((lCurrentEntityMapping != null) && (lCurrentEntityMapping.getPattern(iContext) == 8))
					constantValue = ((Mapping_VPLM_SIMPLE_CONSTANT) lCurrentEntityMapping).getConstantValue(iContext);

				if (lCurrentAttribute.getIssuedFromExtension()) {

					if (lCurrentAttribute.getDetailedName().endsWith(")")) {

						if ((interfaceList != null) && ((interfaceCount != 1) || (((String) interfaceList.get(0)).length() != 0))) {
							for (int iItf = 0; iItf < interfaceCount; iItf++) {
								String pkgAndExtName = _getPkgPrefixExtName(iContext, em, (String) interfaceList.elementAt(iItf));
								if ((pkgAndExtName != null) && (!mapAlreadyDeclared.containsKey((String) interfaceList.elementAt(iItf)))) {
									iOut.writeExtensionName(pkgAndExtName);
									iOut.closeAttribute();
									attributeOpenned = false;
								}

							}
						}
						continue;
					}

					if (interfaceCount <= 0) {
						continue;
					}

					// check that the extension of the attribute is carried by one of the interfaces of the object
					String aInterfaceName = null;
					boolean validity = false;

					IVPLMCoreDictionaryExtensionType lastExtension = (IVPLMCoreDictionaryExtensionType) lCurrentAttribute
							.getLastDictionaryEntity(iContext);

					for (int iItf = 0; (iItf < interfaceCount) && (validity == false); iItf++) {
						aInterfaceName = (String) interfaceList.get(iItf);
						if (aInterfaceName.equals("")) {
							continue;
						}

						Mapping mapping = em.getEntityMapping(iContext, new BusinessInterface(aInterfaceName, null));

						if (mapping != null) {
							IVPLMCoreDictionaryExtensionType e = ((Mapping_VPLM_EXTENSION) mapping).getVplmExtension(iContext);

							if (((_DoAllExt == true) && (e.getName(iContext).equals(lastExtension.getName(iContext)) == true))
									|| ((_DoAllExt == false) && (isKindOf(iContext, e, lastExtension) == true))) {
								validity = true;
								mapAlreadyDeclared.put(aInterfaceName, null);
							}
						}

					}

					if (validity == false)
						continue;

					IVPLMCoreDictionaryExtensionType objExtension = (IVPLMCoreDictionaryExtensionType) lCurrentAttribute
							.getLastDictionaryEntity(iContext);
					String name = objExtension.getModeler(iContext).getName(iContext);
					String label = objExtension.getName(iContext);
					attrName = new StringBuffer("Ext(").append(name).append("/").append(label).append(").").append(lCurrentAttribute.getName())
							.toString();
				}

				String[] selectAttributes = lCurrentAttribute.getAttributeSelectablesForSelect(iContext);
				short[] selectAtributesTypes = lCurrentAttribute.getAttributeSelectablesTypes();

				int numberOfAttributesToWrite = ((selectAttributes != null) ? selectAttributes.length : 0);

				if (lCurrentAttribute.isSemanticRelation()) {

					if (createSetTag) {
						iOut.write("<SET NAME=\"" + lCurrentAttribute.getExternalName() + "\">");
						setTagOpenned = true;
						if (lRefs != null) {
							Writer dest = new OutputStreamWriter(iOut, "UTF8");
							try {
								SemanticRelationship.formatSR(iContext, lRefs, iMaxSRVersion, dest, new SR(iContext));
							} finally {
								// the writer must be flushed before the SET tag is closed
								dest.flush();
							}
						}
						iOut.write("</SET>");
						setTagOpenned = false;
					}

				} else if (true == lCurrentAttribute.getName().equals("PLMID")) {
					if (false == lCurrentAttribute.isRelationshipAttribute()) // origin case for all BO related attributes
					{
						if (iOut instanceof PLMDataSetQueryForPLMIDSetWriter) {
							if (iObject instanceof RelationshipWithSelect) {
								((PLMDataSetQueryForPLMIDSetWriter) iOut).getPLMIDSetWriter().writePLMID((RelationshipWithSelect) iObject, 2);
							} else {
								((PLMDataSetQueryForPLMIDSetWriter) iOut).getPLMIDSetWriter().writePLMID((BusinessObjectWithSelect) iObject, 2);
							}
						} else {
							iOut.writeAttributeName("PLMID");
							attributeOpenned = true;
							if (iObject instanceof RelationshipWithSelect) {
								plmId.writePLMID((RelationshipWithSelect) iObject, iOut, 2);
							} else {
								plmId.writePLMID((BusinessObjectWithSelect) iObject, iOut, 2);
							}
						}
					} else {
						iOut.writeAttributeName(lCurrentAttribute.getExternalName());
						attributeOpenned = true;
						String plmType = null;
						if (lCurrentAttribute.isRelationshipAttribute()) {
							plmType = IPLMDicoServices.M1Object2PLMType(iContext, iObject, selectAttributes[0], 2);
						} else {
							plmType = IPLMDicoServices.M1Object2PLMType(iContext, iObject, 2);
						}

						// find the rank of the physical id, logical id an major id for this iObject
						int ridPhysIdx = -1, ridLogIdx = -1, ridMajIdx = -1;
						for (int i = 0; i < selectAttributes.length; i++) {
							if (selectAttributes[i].endsWith("physicalid")) {
								ridPhysIdx = i;
							} else if (selectAttributes[i].endsWith("logicalid")) {
								ridLogIdx = i;
							} else if (selectAttributes[i].endsWith("majorid")) {
								ridMajIdx = i;
							}
						}
						if (iOut instanceof PLMDataSetQueryForPLMIDSetWriter) {
							((PLMDataSetQueryForPLMIDSetWriter) iOut).getPLMIDSetWriter().writePLMID(
									new PLMID(plmType, MatrixPLMQL.getSelectData(selectAttributes[ridPhysIdx], iObject), MatrixPLMQL
											.getSelectData(selectAttributes[ridLogIdx], iObject), MatrixPLMQL.getSelectData(
											selectAttributes[ridMajIdx], iObject)));
						} else {
							iOut.write(_PLMIDV2_PROLOG_);
							iOut.write(PLMDataSetWriter.computeUTF8FromString(MatrixPLMQL.getSelectData(selectAttributes[ridPhysIdx], iObject)));
							iOut.write(_PLMID_SEP_);
							iOut.write(PLMDataSetWriter.computeUTF8FromString(MatrixPLMQL.getSelectData(selectAttributes[ridLogIdx], iObject)));
							iOut.write(_PLMID_SEP_);
							iOut.write(PLMDataSetWriter.computeUTF8FromString(MatrixPLMQL.getSelectData(selectAttributes[ridMajIdx], iObject)));
							iOut.write(_PLMID_SEP_);
							iOut.write(PLMDataSetWriter.computeUTF8FromString(plmType));
							iOut.write(_PLMID_SEP_);
							iOut.write(PLMDataSetWriter.computeUTF8FromString(provider));
							iOut.write(_PLMID_EPILOG_);
						}
					}

					iOut.closeAttribute();
					attributeOpenned = false;
					iOut.flush();
				} else if (true == lCurrentAttribute.getName().equals("cestamp")) {
					// Build CEStampWriter and write CEStamp.
					CEStampWriter cesw = CEStampWriter.makeWriter(MatrixPLMQL.getSelectData("type", iObject));
					iOut.writeAttributeName("cestamp");
					attributeOpenned = true;
					if (constantValue == null) {
						if (iObject instanceof RelationshipWithSelect) {
							cesw.writeCEStamp((RelationshipWithSelect) iObject, iOut);
						} else {
							cesw.writeCEStamp((BusinessObjectWithSelect) iObject, iOut);
						}
					} else {
						cesw.writeCEStamp(constantValue, iOut);
					}
					iOut.closeAttribute();
					attributeOpenned = false;
					iOut.flush();

				} else if (true == lCurrentAttribute.getName().equals("V_StreamDescriptors")) {
					SharedQueryServices.writeStreamDescriptors(iContext, lCurrentAttribute, iObject, iOut);
				} else {
					StringList values = new StringList();

					// multi-valued attribute mapped with pattern 5: selectable 1 tells whether a value exists
					boolean bIsPattern5Collection = lCurrentAttribute.isCollection() && (lCurrentEntityMapping != null)
							&& (lCurrentEntityMapping.getPattern(iContext) == 5);

					if (lCurrentAttribute.isCollection()) {
						if (constantValue == null) {
							values = MatrixPLMQL.getSelectDataList(selectAttributes[0], iObject);
							if (values != null && bIsPattern5Collection && "0".equals(MatrixPLMQL.getSelectData(selectAttributes[1], iObject))) {
								values = null;
							}
							if (null != values && lCurrentAttribute.isSorted() && !bIsPattern5Collection) {

								StringList orderValues = MatrixPLMQL.getSelectDataList(selectAttributes[1], iObject);

								// order the values from the rank attribute
								class ListElem implements Comparable {
									String value;
									int rank;

									ListElem(String iVal, String iOrderVal) {
										value = iVal;
										rank = Integer.parseInt(iOrderVal);
									}

									public int compareTo(Object o) {
										if (o instanceof ListElem) {
											ListElem le = (ListElem) o;
											if (this.rank < le.rank) {
												return -1;
											} else if (this.rank > le.rank) {
												return 1;
											} else if (this.hashCode() < le.hashCode()) {
												return -1;
											} else if (this.hashCode() > le.hashCode()) {
												return 1;
											}
											return 0;
										} else {
											return -1;
										}
									}
								}

								int n = values.size();
								List ordered = new ArrayList(n);
								for (int i = 0; i < n; i++) {
									ordered.add(new ListElem((String) values.get(i), (String) orderValues.get(i)));
								}

								Collections.sort(ordered);

								StringList orderedValues = new StringList(n);
								for (int i = 0; i < n; i++) {
									orderedValues.add(((ListElem) ordered.get(i)).value);
								}

								values = orderedValues;
							}
						} else {
							if (constantValue.length() != 0)
								throw new Exception("Unsupported: Multi-valuated attribute \"" + attrName
										+ "\" mapped on non-empty constant value (" + constantValue + ")");

							values = null;
						}

						iOut.write("<SET NAME=\"" + attrName + "\">\n");
						setTagOpenned = true;
						if (null == values) {
							iOut.write("</SET>\n");
							setTagOpenned = false;
							continue;
						}

					} else {
						String value;
						if (constantValue == null)
							value = MatrixPLMQL.getSelectData(selectAttributes[0], iObject);
						else
							value = constantValue;

						if (value != null)
							values.add(value);
					}

					if (((!lCurrentAttribute.isSorted() && numberOfAttributesToWrite > 1) || (lCurrentAttribute.isSorted() && numberOfAttributesToWrite > 2))
							&& !bIsPattern5Collection || (numberOfAttributesToWrite > 2 && bIsPattern5Collection)) {
						throw new Exception("Unsupported: Query component does not support sophisticated attributes mapping !!!");
					}

					short attrMatrixType = selectAtributesTypes[0];
					for (int j = 0; j < values.size(); j++) {
						String currentValue = (String) values.get(j);
						switch (attrMatrixType) {
						case 1:
						case 6: {
							IVPLMCoreDictionaryAttribute dicoAttr = lCurrentAttribute.getDictionaryAttribute(iContext);
							boolean isBinary = false;
							if (dicoAttr != null) {
								isBinary = dicoAttr.getAttributeType(iContext).equalsIgnoreCase("Binary");
							} else if (!lCurrentAttribute.getName().equals("V_StreamDescriptors")
									&& !lCurrentAttribute.getName().equals("MATURITY_EventList")) {
								throw new MatrixException("The attribute " + lCurrentAttribute.getName() + " is missing from the Dictionnary !!!");
							}
							if (isBinary && currentValue.length() > 0) {
								StringBuffer binaryValue = new StringBuffer("x'");
								binaryValue.append(currentValue);
								binaryValue.append("'");
								iOut.writeAttribute(attrName, binaryValue.toString());
								break;
							}
							iOut.writeAttribute(attrName, currentValue);
							break;
						}
						case 2:
							if (!currentValue.equals("")) {
								if (lCurrentAttribute.getDictionaryAttribute(iContext).getEnum(iContext) == null) {
									// majororder read from V_order is written minus one
									if ("majororder".equals(attrName) && selectAttributes != null && selectAttributes.length > 0
											&& "attribute[PLMReference.V_order]".equals(selectAttributes[0])) {
										currentValue = Long.toString(Long.parseLong(currentValue) - 1L);
									}
									iOut.writeAttribute(attrName, currentValue);
								} else if (!currentValue.equals("0")) {
									iOut.writeAttribute(attrName, Integer.parseInt(currentValue));
								} else {
									iOut.writeAttribute(attrName, "");
								}
							}
							break;
						case 3: {
							Number rvalue = MatrixPLMQL.parseDouble(iContext, currentValue);
							if (rvalue != null) {
								iOut.writeAttribute(attrName, rvalue.doubleValue());
							}
							break;
						}
						case 4:
							if (!currentValue.equals("")) {
								if (pDateFormat == null) {
									pDateFormat = buildNewSimpleDateFormat();
								}
								Date date = pDateFormat.parse(currentValue, new ParsePosition(0));
								if (null != date) {
									// written in seconds
									iOut.writeAttribute(attrName, Long.toString(date.getTime() / 1000L));
									break;
								}
								throw new MatrixException("Cannot parse \"" + currentValue + "\" (expected format: \"" + DEFAULT_DATE_FORMAT_STR
										+ "\", locale: " + Locale.getDefault() + ")");
							}
							iOut.writeAttribute(attrName, "NULL");
							break;
						case 5:
							iOut.writeAttribute(attrName, currentValue);
							break;
						default:
							break;
						}
					}

					if (lCurrentAttribute.isCollection()) {
						iOut.write("</SET>\n");
						setTagOpenned = false;
					}
					iOut.flush();
				}
			} // end of record loop;
		} catch (Exception e) {
			if (attributeOpenned) {
				iOut.closeAttribute();
			}
			if (setTagOpenned) {
				iOut.write("</SET>\n");
			}
			LOGGER.catching(e);

			registerLocalErrorAndWriteLocalReport(iContext, e, iOut, iObject, lCurrentAttribute);

		} catch (Error e) {

			if (attributeOpenned) {
				iOut.closeAttribute();
			}
			if (setTagOpenned) {
				iOut.write("</SET>\n");
			}

			iOut.closeAttributes();
			iOut.flush();
			LOGGER.catching(e);
			throw e;
		}
		iOut.closeAttributes();
		iOut.flush();
	}

	private void registerLocalErrorAndWriteLocalReport(Context iContext, Throwable cause, PLMDataSetWriter iOut, ErrorObject iObjectWithSelects,
			QueryAttribute iCurrentAttr) throws IOException {
		if (queryLocalError == null) {
			queryLocalError = new QueryLocalException(cause);
		}

		// Write the local report.
		String pid = "null";
		String type = "null";
		String attr = "null";
		if (iObjectWithSelects != null) {
			pid = MatrixPLMQL.getSelectData("physicalid", iObjectWithSelects);
		}
		if (iCurrentAttr != null) {
			attr = iCurrentAttr.getExternalName();
		}
		try {
			if (iObjectWithSelects != null) {
				type = IPLMDicoServices.M1Object2PLMType(iContext, iObjectWithSelects, 0);
			}
		} catch (MatrixException exc) {
			// the type stays "null"
		}

		iOut.openLocalReport("Failed", "LIMITED", "PLM_UnexpectedData", "PLMServerActionErrors");
		iOut.openDiagnosticParam();
		iOut.writeParam(pid); // Param[1] -> plm id
		iOut.writeParam(type); // Param[2] -> type
		iOut.writeParam(attr); // Param[3] -> attribute name
		iOut.closeDiagnosticParam();
		iOut.writeDiagnosticDebug(getStackTrace(cause));
		iOut.closeLocalReport();
	}

	/**
	 * Format the additional data required for the sort module for the pagination feature
	 * 
	 * @param iContext
	 *            The M1Context
	 * @param iObject
	 *            a business Object with select data
	 * @param iOrderList
	 *            the StringList of the M1 Ordered List of attributes
	 * @param iAttrList
	 *            the types of the M1 Ordered Attributes
	 * @param iOut
	 *            the PLMDataSetQueryWriter which is required for the output production
	 * @throws MatrixException
	 * @throws IOException
	 */
	public void formatPageBoundaryOutput(Context iContext, Object iObject, StringList iOrderList, ArrayList iAttrList,
			PLMDataSetQueryWriter iOut) throws MatrixException, IOException {
		try {
			SimpleDateFormat pDateFormat = null;
			iOut.write("<PAGE ID=\"");

			int nbtrOfSortAttributes = iOrderList.size();

			// retrieve M1 values from the object
			byte[] tag = null;

			for (int i = 0; i < (nbtrOfSortAttributes - 0); i++) {

				tag = null;
				short attrMatrixType = ((Short) iAttrList.get(i)).shortValue();
				String value = MatrixPLMQL.getSelectData((String) iOrderList.get(i), iObject);

				switch (attrMatrixType) {
				case 1:
				case 6:
					// escape backslashes and quotes for MQL before the Mime64 encoding
					String escapedForMql = value.replace("\\", "\\\\").replace("'", "\\'");
					// "control characters" according to Unicode specification, will be encoded.
					escapedForMql = isoControlCharPattern.matcher(escapedForMql).replaceAll("\\\\$1");
					LOGGER.debug("formatPageBoundaryOutput Before Value encode:{}", escapedForMql);
					tag = escapedForMql.getBytes(); // use platform encoding
					break;

				case 2:
				case 5:
					LOGGER.debug("formatPageBoundaryOutput Before Value encode:{}", value);
					tag = value.getBytes(); // use platform encoding
					break;

				case 3:
					Number rvalue = MatrixPLMQL.parseDouble(iContext, value);
					if (rvalue != null) {
						// locale independent representation
						tag = rvalue.toString().getBytes();
					}
					break;

				case 4:
					if (!value.equals("")) {
						if (pDateFormat == null) {
							pDateFormat = buildNewSimpleDateFormat();
						}

						Date date = pDateFormat.parse(value, new ParsePosition(0));

						if (null != date) {
							// number of seconds since January 1st, 1970
							Long timestamp = Long.valueOf(date.getTime() / 1000);
							tag = timestamp.toString().getBytes();
						} else {
							throw new MatrixException("Cannot parse \"" + value + "\" (expected format: \"" + DEFAULT_DATE_FORMAT_STR
									+ "\", locale: " + Locale.getDefault() + ")");
						}

					}
					break;

				default:
					throw new Exception("It is not possible to order the query results according to the given attribute type");
				}

				// an empty date or an unreadable real gives an empty component
				if (null != tag) {
					iOut.write(Mime64.encode(tag));
				}
				iOut.write("#");
			}

			iOut.write("\" />\n");

		} catch (Throwable e) {
			StringBuffer returntext = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			returntext.append("<SELECTRESULT>");
			returntext.append("<GLOBALREPORT STATUS=\"Failed\" SEVERITY=\"Limited\">");
			returntext.append("<DIAGNOSTIC>");
			returntext.append(e.getMessage());
			returntext.append("</DIAGNOSTIC>");
			returntext.append("</GLOBALREPORT>");
			returntext.append("</SELECTRESULT>");
			LOGGER.catching(e);

			iOut.write(returntext.toString());
		}

	}

	/**
	 * Routine which build the definitive where clause for the Query request sent to M1 Simple Query. This where clause is built according to
	 * the client where clause and according to the sort mode and sort order.
	 * 
	 * @param iOldWhereClause
	 *            The where clause which comes from the client
	 * @param iPageIdentification
	 *            The pagination identifiers as indicated at API level by the client developer
	 * @param iOrderList
	 *            the select list
	 * @param iAttrList
	 *            The sort attributes
	 * @param iSortMode
	 *            The sort modes
	 * @return oWhereClause The where clause computed for the M1 request (final form)
	 */
	private String buildMappedWhereClause(String iOldWhereClause, String iPageIdentification, ArrayList iOrderList, ArrayList iAttrList,
			StringList iSortMode, Context iContext) throws Exception {
		StringBuffer oWhereClause = new StringBuffer();
		if (iOldWhereClause.length() > 1) {
			oWhereClause.append("(");
			oWhereClause.append(iOldWhereClause);
		}

		// check whether the interface.kindof key is already in the user where clause
		boolean addWhereClause = true;
		if (iOldWhereClause.indexOf("interface.kindof") > 0) {
			LOGGER.debug("VPLMQuery interface.kindof predicate already in where clause");
			addWhereClause = false;
		}

		// add the interface.kindof keys for the extension attributes
		int len = iOrderList.size();
		StringBuffer interfaceCTW = new StringBuffer();
		String currentExtName = ((QueryAttribute) iOrderList.get(0)).getExtensionName();
		for (int i = 0; i < len && addWhereClause; i++) {
			QueryAttribute currentQA = (QueryAttribute) iOrderList.get(i);
			if (currentQA.getIssuedFromExtension()) {
				if (!currentQA.getExtensionName().equals("*") && !currentQA.isFromGetAllExtensions()) {
					if (i == 0 || !currentExtName.equals(currentQA.getExtensionName())) {
						currentExtName = currentQA.getExtensionName();
						LOGGER.debug("Extension Name: {}", currentExtName);
						Mapping m1 = null;
						if ((currentQA.getDetailedName().indexOf("EXT(") >= 0) || (currentQA.getDetailedName().indexOf("Ext(") >= 0)) {

							if (currentQA.getDetailedName().endsWith(")")) {
								m1 = SharedQueryServices.getEntityMapping(iContext, SharedQueryServices.getDictionaryEntity(iContext,
										currentQA.getExtensionName()));
							} else {
								m1 = SharedQueryServices.getEntityMapping(iContext, (IVPLMCoreDictionaryExtensionType) currentQA
										.getLastDictionaryEntity(iContext));
							}
							String m1IntfName = ((Mapping_VPLM_EXTENSION) m1).getM1Interface(iContext).getName();
							LOGGER.debug("Extension Mapped Name: {}", m1IntfName);

							// check whether the key already exists
							StringBuffer strCondition = new StringBuffer();
							strCondition.append(" ( interface.kindof[");
							strCondition.append(m1IntfName);
							strCondition.append("]==TRUE )");
							if (interfaceCTW.toString().indexOf(strCondition.toString()) < 0) {
								if (interfaceCTW.length() != 0) {
									interfaceCTW.append(" and ");
								}
								interfaceCTW.append(strCondition);
							}
						}
					}
				}
			}
		}
		if (interfaceCTW.length() > 1) {
			if (oWhereClause.length() > 0) {
				oWhereClause.insert(0, "(");
				oWhereClause.append(" ) and ");
			}
			oWhereClause.append(interfaceCTW);
		}
		if (iOldWhereClause.length() > 1) {
			oWhereClause.append(")");
		}

		int nbtrOfSortAttributes = iAttrList.size();

		if (iPageIdentification.length() > 0) {
			StringList leftList = new StringList();
			StringList rightList = new StringList();

			PageLimitsDecode(iPageIdentification, leftList, rightList);

			// the default sort is on the physicalid, the last sort attribute
			String sortModeForDefaultSort = (String) iSortMode.get(nbtrOfSortAttributes - 1);
			StringBuffer leftPredicateOfDefaultSort = null;
			if (0 != leftList.size()) {
				if (leftList.size() < nbtrOfSortAttributes) {
					throw new Exception("Error : The lower boundary definition doesn't "
							+ "contain a number of attributes matching with the sort attributes");
				}
				StringBuffer componenentDefaultSortLeft = new StringBuffer("'");
				componenentDefaultSortLeft.append(escapeQuotedSortValue((String) leftList.get(nbtrOfSortAttributes - 1)));
				componenentDefaultSortLeft.append("'");

				leftPredicateOfDefaultSort = new StringBuffer(SORTATTRIBUTESELECTABLE);
				if (0 == sortModeForDefaultSort.compareToIgnoreCase("ASCENDING")) {
					leftPredicateOfDefaultSort.append(" >= ");
				} else {
					leftPredicateOfDefaultSort.append(" < ");
				}
				leftPredicateOfDefaultSort.append(componenentDefaultSortLeft);
			}

			StringBuffer rightPredicateOfDefaultSort = null;
			if (0 != rightList.size()) {
				if (rightList.size() < nbtrOfSortAttributes) {
					throw new Exception("Error : The upper boundary definition doesn't "
							+ "contain a number of attributes matching with the sort attributes");
				}
				StringBuffer componenentDefaultSortRight = new StringBuffer("'");
				componenentDefaultSortRight.append(escapeQuotedSortValue((String) rightList.get(nbtrOfSortAttributes - 1)));
				componenentDefaultSortRight.append("'");

				rightPredicateOfDefaultSort = new StringBuffer(SORTATTRIBUTESELECTABLE);
				if (0 == sortModeForDefaultSort.compareToIgnoreCase("ASCENDING")) {
					rightPredicateOfDefaultSort.append(" < ");
				} else {
					rightPredicateOfDefaultSort.append(" >= ");
				}
				rightPredicateOfDefaultSort.append(componenentDefaultSortRight);
			}

			if (nbtrOfSortAttributes > 1) {
				for (int indexOfCurrentSort = 0; indexOfCurrentSort < nbtrOfSortAttributes - 1; indexOfCurrentSort++) {
					// Add a separator
					if (oWhereClause.length() > 1) {
						oWhereClause.append(" and ");
					}

					QueryAttribute curAttr = (QueryAttribute) iAttrList.get(indexOfCurrentSort);

					String[] m1AttributesSelect = curAttr.getAttributeSelectablesForWhereClause(iContext);
					short[] m1AttributesTypes = curAttr.getAttributeSelectablesTypes();

					if (m1AttributesSelect.length > 1) {
						throw new Exception("Sort can not be made according to attributes having particular M1 mapping !!");
					}

					String sortMode = (String) iSortMode.get(indexOfCurrentSort);
					String M1Attribut = m1AttributesSelect[0];
					short attrMatrixType = m1AttributesTypes[0];
					StringBuffer regualarPartOfPredicate;
					if ((0 != leftList.size()) && (0 == rightList.size())) {
						String componenent = (String) leftList.get(indexOfCurrentSort);

						regualarPartOfPredicate = new StringBuffer(buildLimitPredicate(M1Attribut, sortMode, attrMatrixType, componenent,
								leftPredicateOfDefaultSort, 1));
						if (componenent.length() > 0) {
							oWhereClause.append(" (");
							oWhereClause.append(regualarPartOfPredicate);
							if (0 != sortMode.compareToIgnoreCase("ASCENDING")) {
								switch (attrMatrixType) {
								// empty string values are sorted too
								case 1:
								case 6:
									oWhereClause.append(" or ( ");
									oWhereClause.append(M1Attribut);
									oWhereClause.append(" match '' )");
									break;
								}
							}
							oWhereClause.append(" )");
						}
						else {
							oWhereClause.append(regualarPartOfPredicate);
						}
					} else if ((0 == leftList.size()) && (0 != rightList.size())) {
						String componenent = (String) rightList.get(indexOfCurrentSort);

						regualarPartOfPredicate = new StringBuffer(buildLimitPredicate(M1Attribut, sortMode, attrMatrixType, componenent,
								rightPredicateOfDefaultSort, 2));
						if (componenent.length() > 0) {
							if (0 == sortMode.compareToIgnoreCase("ASCENDING")) {
								switch (attrMatrixType) {
								// empty string values are sorted too
								case 1:
								case 6:
									oWhereClause.append(" (");
									oWhereClause.append(regualarPartOfPredicate);
									oWhereClause.append("  or (");
									oWhereClause.append(M1Attribut);
									oWhereClause.append(" match '' ) )");
									break;

								default:
									oWhereClause.append(regualarPartOfPredicate);
									break;
								}
							} else {
								oWhereClause.append(regualarPartOfPredicate);
							}
						}
						else {
							oWhereClause.append(regualarPartOfPredicate);
						}
					} else if ((0 != leftList.size()) && (0 != rightList.size())) {

						// Here we treat a complete boundary
						String componenentLeft = (String) leftList.get(indexOfCurrentSort);
						String componenentRight = (String) rightList.get(indexOfCurrentSort);

						regualarPartOfPredicate = new StringBuffer(buildLimitPredicate(M1Attribut, sortMode, attrMatrixType, componenentLeft,
								leftPredicateOfDefaultSort, 1));
						if (componenentLeft.equals(componenentRight)) {
							oWhereClause.append(regualarPartOfPredicate).append(" and ").append(rightPredicateOfDefaultSort);
						} else {
							StringBuffer limitPredicateRight = new StringBuffer(buildLimitPredicate(M1Attribut, sortMode, attrMatrixType,
									componenentRight, rightPredicateOfDefaultSort, 2));

							getComparableValue(attrMatrixType, componenentRight);

							boolean valueRightEquals = componenentLeft.length() == 0 && (attrMatrixType == 1 || attrMatrixType == 6);

							oWhereClause.append(regualarPartOfPredicate);

							if (valueRightEquals) {
								oWhereClause.append(" or ( ");
							} else {
								if (componenentRight.length() == 0) {
									oWhereClause.append(" or ( ");
								} else {
									oWhereClause.append(" and ( ");
								}
							}

							oWhereClause.append(limitPredicateRight);
							oWhereClause.append(")");
						}
					}
				}
			} else {
				if (null != leftPredicateOfDefaultSort) {
					if (leftPredicateOfDefaultSort.length() > 1) {
						if (oWhereClause.length() > 1) {
							oWhereClause.append(" and ");
						}
						oWhereClause.append(leftPredicateOfDefaultSort);
					}
				}

				if (null != rightPredicateOfDefaultSort) {
					if (rightPredicateOfDefaultSort.length() > 1) {
						if (oWhereClause.length() > 1) {
							oWhereClause.append(" and ");
						}
						oWhereClause.append(rightPredicateOfDefaultSort);
					}
				}
			}
		}
		return oWhereClause.toString();
	}

	/**
	 * Treat the given lower/upper page boundaries if there are.
	 * 
	 * @param lowerLimits
	 * @param leftList
	 * @param rightList
	 */
	private void PageLimitsDecode(String lowerLimits, StringList leftList, StringList rightList) throws Exception {
		if (0 == lowerLimits.length())
			return;

		StringBuffer buffer = new StringBuffer(lowerLimits);
		StringBuffer tmpLowerLimits = buffer.deleteCharAt(0);
		StringBuffer unparsedLowerLimits = tmpLowerLimits.deleteCharAt(tmpLowerLimits.length() - 1);

		LOGGER.debug("The pageIdentification as given by Client layer " + "(after remove cotes:={}", unparsedLowerLimits.toString());

		// Extract The left and the right components of the page identifier
		int pos = unparsedLowerLimits.toString().indexOf(",");
		String leftComponents = unparsedLowerLimits.substring(0, pos);
		LOGGER.debug("StartingLimit:= {}", leftComponents);
		decodeSortValues(leftComponents, leftList);

		String rightComponents = unparsedLowerLimits.substring(pos + 1);
		LOGGER.debug("EndingLimit:= {}", rightComponents);
		decodeSortValues(rightComponents, rightList);

	}

	/**
	 * Extract and Decode (Mime 64) the sort values of a page boundary, and put them in a String (which is suitable for sort operation or for
	 * building query predicate of the sort module).
	 * 
	 * @param iSortLimit
	 * @param oSortValues
	 * @throws IOException
	 */
	private void decodeSortValues(String iSortLimit, StringList oSortValues) throws IOException {

		LOGGER.debug("SortLimit:={}", iSortLimit.trim());
		if (iSortLimit.length() == 0) {
			return;
		}

		StringBuffer StringToDecode;

		int indexForPool = 0;

		StringToDecode = new StringBuffer(iSortLimit.trim());

		int nextComponenSeparator = StringToDecode.toString().indexOf("#", indexForPool);

		if (nextComponenSeparator < 0) {
			// Case of one only component
			StringToDecode = new StringBuffer(iSortLimit);
			oSortValues.addElement(new String(Mime64.decode(StringToDecode.toString())));
		} else {
			while (nextComponenSeparator >= 0) {
				String tmpString = "";
				// an empty component is an empty sort value
				if (indexForPool < nextComponenSeparator - 1) {
					tmpString = StringToDecode.substring(indexForPool, nextComponenSeparator);
				}
				LOGGER.debug("Before Decoding StringToAdd:={}", tmpString);

				String lastDecodedString = "";
				if (tmpString.length() > 0) {
					lastDecodedString = new String(Mime64.decode(tmpString));
				}
				LOGGER.debug("decodedStringToAdd:={}", lastDecodedString);
				oSortValues.addElement(lastDecodedString);

				indexForPool = nextComponenSeparator + 1;
				nextComponenSeparator = StringToDecode.toString().indexOf("#", indexForPool);
			}
			// the last component follows the last separator
			String tmpStringTail = StringToDecode.substring(indexForPool);
			LOGGER.debug("Before Decoding LastStringToAdd:={}", tmpStringTail);
			String lastDecodedString = new String(Mime64.decode(StringToDecode.substring(indexForPool)));
			LOGGER.debug("LastDecodedString:={}", lastDecodedString);

			oSortValues.addElement(lastDecodedString);
		}
	}

	/**
	 * Build the M1 type lists of the query entities: business object types with their where clauses, and relationship types.
	 * 
	 * @param iContext
	 *            the context.
	 * @param queryElementIt
	 *            the iterator on the query entities.
	 * @param oM1ObjectTypes
	 *            the BusinessObject entities.
	 * @param oM1RelationshipTypes
	 *            the Relationship entities.
	 * @param oM1ObjectTypesSortCriteria
	 *            the where clauses of the BusinessObject entities.
	 * @param oM1RelationshipSortcriteria
	 */
	public void buildTypes(Context iContext, Iterator queryElementIt, StringBuffer oM1ObjectTypes, StringBuffer oM1RelationshipTypes,
			StringBuffer oM1ObjectTypesSortCriteria, StringBuffer oM1RelationshipSortcriteria) throws MatrixException {
		String lCurrentQueryEntityName = "";

		while (queryElementIt.hasNext()) {
			QueryEntity current = (QueryEntity) queryElementIt.next();

			Mapping classMapping = current.getClassMapping(iContext);
			if (classMapping == null)
				throw new MatrixException("The Entity named " + current.getName() + " is not mapped in Matrix Database !!!!");

			Mapping m = classMapping;

			switch (m.getPattern(iContext)) {
			case 0: // class
				lCurrentQueryEntityName = ((Mapping_VPLM_CLASS) m).getM1Type(iContext).getName();
				if (oM1ObjectTypes.length() != 0) {
					oM1ObjectTypes.append(",");
					oM1ObjectTypes.append(lCurrentQueryEntityName);
				} else {
					oM1ObjectTypes.append(lCurrentQueryEntityName);
				}

				String sortCriteria = ((Mapping_VPLM_CLASS) m).getM1WhereClause(iContext);
				if (null != sortCriteria) {
					oM1ObjectTypesSortCriteria.append(sortCriteria);
				}
				continue;

			case 2: // relationship
				lCurrentQueryEntityName = ((Mapping_VPLM_REL) m).getM1Relationship(iContext).getName();
				if (oM1RelationshipTypes.length() != 0) {
					oM1RelationshipTypes.append(",").append(lCurrentQueryEntityName);
				} else {
					oM1RelationshipTypes.append(lCurrentQueryEntityName);
				}
				continue;
			}

		}
	}

	/**
	 * Build the comparison predicate with sliding window mechanism, taking into account all possible different attribute types Here we
	 * exploit the physicalid sort as a secondary sort to build sliding window proper where clause for comparison.
	 * 
	 * @throws Exception
	 * 
	 */
	private String buildLimitPredicate(String M1attribut, String sortMode, short attributeType, String value, StringBuffer defaultClause,
			int side) throws Exception {
		StringBuffer singleLimitClause = new StringBuffer("(");
		SimpleDateFormat pDateFormat = null;

		if (0 == value.length()) {
			switch (attributeType) {
			case 1:
			case 6:

				singleLimitClause.append("(");
				singleLimitClause.append(M1attribut);
				singleLimitClause.append(" match '' ) and ");
				singleLimitClause.append(defaultClause);
				singleLimitClause.append(" )");

				break;

			default:
				throw new Exception("Sort according to SIMPLE numeric attribute had failed  !!!");

			}
		} else {
			String externalFormatAsAString = value;
			if (attributeType == 1 || attributeType == 6) {
				externalFormatAsAString = escapeQuotedSortValue(value);
			}
			if (attributeType == 4) {
				// dates are given in seconds
				Date date = new Date(1000L * Long.parseLong(value));
				if (pDateFormat == null) {
					pDateFormat = buildNewSimpleDateFormat();
				}
				externalFormatAsAString = pDateFormat.format(date);
			}

			String valueToBeComparedWith = getComparableValue(attributeType, externalFormatAsAString);

			singleLimitClause.append("(");
			singleLimitClause.append(M1attribut);
			if (side == 1) {
				if (0 == sortMode.compareToIgnoreCase("ASCENDING")) {
					singleLimitClause.append(" > ");
				} else {
					singleLimitClause.append(" <= ");
				}
			} else {
				if (0 == sortMode.compareToIgnoreCase("ASCENDING")) {
					singleLimitClause.append(" < ");
				} else {
					singleLimitClause.append(" > ");
				}
			}
			singleLimitClause.append(valueToBeComparedWith);
			singleLimitClause.append(" ) or (");
			singleLimitClause.append(M1attribut);
			singleLimitClause.append(" == ");
			singleLimitClause.append(valueToBeComparedWith);

			// equal values are ordered by the default clause
			singleLimitClause.append(" and ");
			singleLimitClause.append(defaultClause);

			singleLimitClause.append(" ) )");
		}

		return singleLimitClause.toString();
	}

	/**
	 * Escape a decoded sort value for use between single quotes in MQL: escape sequences already present (as produced by
	 * formatPageBoundaryOutput) are kept, lone quotes and a trailing backslash are escaped.
	 */
	private static String escapeQuotedSortValue(String iValue) {
		StringBuilder sb = new StringBuilder(iValue.length() + 8);
		for (int i = 0; i < iValue.length(); i++) {
			char c = iValue.charAt(i);
			if (c == '\\') {
				if (i + 1 < iValue.length()) {
					sb.append(c).append(iValue.charAt(++i));
				} else {
					sb.append("\\\\");
				}
			} else if (c == '\'') {
				sb.append("\\'");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Query the interfaces of the matching business objects and add their extension attributes to the select lists.
	 * 
	 * @return the number of M1 selectables in oM1Attrs
	 */
	private int queryBusExtensionsAttrs(Context iM1Context, StringBuffer iBusName, String iWhereClause, QueryParsedData iQueryData,
			StringList oM1Attrs, ArrayList oAttrList) throws MatrixException {
		if (null == oM1Attrs) {
			return 0;
		}
		int maxFetchCount = 4000;
		Query query = new Query();
		if (iBusName.length() != 0) {
			query.setVaultPattern("*");
			query.setCaseSensitiveOverride(true);
			if (iWhereClause.indexOf('\\') >= 0) {
				iWhereClause = mql_escape + iWhereClause;
			}
			query.setWhereExpression(iWhereClause);
			query.setBusinessObjectType(iBusName.toString());
			long startTime = System.currentTimeMillis();
			QueryIterator queryIt = query.getIterator(iM1Context, new StringList("interface"), (short) maxFetchCount);
			try {
				long endTime = System.currentTimeMillis();
				LOGGER.trace(" Time spent in M1 Kernel to get interfaces :={} ms", Long.valueOf(endTime - startTime));
				Hashtable alreadyTreated = new Hashtable();
				while (queryIt.hasNext()) {
					StringList interfaces = ((BusinessObjectWithSelect) queryIt.next()).getSelectDataList("interface");
					String busNames = iBusName.toString();
					int pos = busNames.indexOf(',');
					String busName = pos > 0 ? busNames.substring(0, pos) : busNames;
					if (null == interfaces || interfaces.isEmpty() || interfaces.size() == 0) {
						continue;
					}
					for (int i = 0; i < interfaces.size(); i++) {
						String intfName = (String) interfaces.elementAt(i);
						if (null != intfName && intfName.length() != 0 && null == alreadyTreated.get(intfName)) {
							alreadyTreated.put(intfName, intfName);
							ArrayList extAttrs = new ArrayList(20);
							int nbExtAttr = getBusExtensionAttrs(iM1Context, intfName, busName, iQueryData, extAttrs);
							oAttrList.addAll(extAttrs);
							if (nbExtAttr > 0) {
								ArrayList attrTypes = new ArrayList(20);
								try {
									Enumeration en = getMappedList(extAttrs, iM1Context, attrTypes).elements();
									while (en.hasMoreElements()) {
										oM1Attrs.add((String) en.nextElement());
									}
								} catch (Exception e) {
									throw new MatrixException(e.getMessage());
								}
							}
						}
					}
				}
			} finally {
				queryIt.close();
			}
		}
		return oM1Attrs.size();
	}

	/**
	 * Query the interfaces of the matching relationships and add their extension attributes to the select lists.
	 * 
	 * @return the number of M1 selectables in oM1Attrs
	 */
	private int queryRelExtensionsAttrs(Context iM1Context, StringBuffer iRelName, String iWhereClause, QueryParsedData iQueryData,
			StringList oM1Attrs, ArrayList oAttrList) throws MatrixException {
		if (null == oM1Attrs) {
			return 0;
		}
		int maxFetchCount = 4000;
		RelationshipQuery query = new RelationshipQuery();
		if (iRelName.length() != 0) {
			query.setVaultPattern("*");
			query.setCaseSensitiveOverride(true);
			if (iWhereClause.indexOf('\\') >= 0) {
				iWhereClause = mql_escape + iWhereClause;
			}
			query.setWhereExpression(iWhereClause);
			query.setRelationshipType(iRelName.toString());
			long startTime = System.currentTimeMillis();
			RelationshipQueryIterator queryIt = query.getIterator(iM1Context, new StringList("interface"), (short) maxFetchCount);
			StringList interfaceNames = new StringList(20);
			String relNames = iRelName.toString();
			int pos = relNames.indexOf(',');
			String relName = pos > 0 ? relNames.substring(0, pos) : relNames;
			try {
				long endTime = System.currentTimeMillis();
				LOGGER.trace(" Time spent in M1 Kernel to get relation interfaces :={} ms", Long.valueOf(endTime - startTime));
				Hashtable alreadyTreated = new Hashtable();
				while (queryIt.hasNext()) {
					StringList interfaces = ((RelationshipWithSelect) queryIt.next()).getSelectDataList("interface");
					if (null == interfaces || interfaces.isEmpty() || interfaces.size() == 0) {
						continue;
					}
					for (int i = 0; i < interfaces.size(); i++) {
						String intfName = (String) interfaces.elementAt(i);
						if (null != intfName && intfName.length() != 0 && null == alreadyTreated.get(intfName)) {
							alreadyTreated.put(intfName, intfName);
							interfaceNames.add(intfName);
						}
					}
				}
			} finally {
				queryIt.close();
			}
			ArrayList extAttrs = new ArrayList(20);
			int nbExtAttr = getRelExtensionAttrs(iM1Context, interfaceNames, relName, iQueryData, extAttrs);
			oAttrList.addAll(extAttrs);
			if (nbExtAttr > 0) {
				ArrayList attrTypes = new ArrayList(20);
				try {
					Enumeration en = getMappedList(extAttrs, iM1Context, attrTypes).elements();
					while (en.hasMoreElements()) {
						oM1Attrs.add((String) en.nextElement());
					}
				} catch (Exception e) {
					throw new MatrixException(e.getMessage());
				}
			}
		}
		return oM1Attrs.size();
	}

	/**
	 * Remove the generic notation from each select item.
	 * 
	 * @param iOrderList
	 *            a list of select items
	 */
	private StringList cleanGeneric(StringList iOrderList) {
		StringList M1FullOrderList = new StringList(iOrderList.size());
		for (Iterator iter = iOrderList.iterator(); iter.hasNext();) {
			String item = (String) iter.next();
			String cleanedItem = item.replaceFirst(".generic", "");
			M1FullOrderList.add(cleanedItem);
		}
		return M1FullOrderList;
	}
}
