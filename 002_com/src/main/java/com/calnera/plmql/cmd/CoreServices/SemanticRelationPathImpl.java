package com.calnera.plmql.cmd.CoreServices;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.Utils;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.ContextualLink.ContextualLink;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.SemanticRelation.ENOVLinkList;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.SemanticRelation.ENOVSRQuadruplet;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRFilterCriterion;
import com.calnera.vplm.bindObjects;
import com.calnera.vplm.m1mapping.Mapping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Path;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * SemanticRelationPathImpl.java : Internal Class which is a fragment of
 *         SemanticRelation implementation
 * 
 */

public class SemanticRelationPathImpl extends SemanticRelationImpl
{
	private static final String _PATH_TYPE_AS_STRING_ = "SemanticRelation";

	// separator as a regular expression (for split)
	private static String _ELEMENT_FIELD_SEPARATOR_ = "\\|";

	// separator as written in the attributes
	private static String _ELEMENT_FIELD_SEPARATOR_SAVE_ = "|";

	/////////////////////////////////////// For Semantic Relations
	public static final String MX_IDRel_ATTR = "IDRel"; // to store Idrel of semantic Relation
	public static final String MX_Semantics_ATTR = "Semantics"; // to store Semantics of semantic Relation
	public static final String MX_Role_ATTR = "Role"; // to store Role of semantic Relation
	public static final String MX_PrivateData_ATTR = "PrivateData"; // to store private data of semantic Relation
	public static final String MX_AppIndex_ATTR = "AppIndex"; // to store application index of semantic Relation
	public static final String MX_RoleSemantics_ATTR = "RoleSemantics"; // to store RoleSemantics of semantic Relation
	public static final String MX_OutOfScopes_ATTR = "OutOfScopes";
	public static final String MX_SyncDomain_ATTR = "SyncDomain";
	public static final String MX_SyncSpec_ATTR = "SyncSpec";
	public static final String MX_SyncValue_ATTR = "SyncValue";
	public static final String MX_SRonAtb_ATTR = "SRonAttribute";
	public static final String MX_LastPIDAndRole_ATTR = "LastPIDAndRole";

	// Business Object SELECTABLE Attributes
	public static final String MX_IDRel_SELECTABLE = "attribute[" + MX_IDRel_ATTR + "]";
	public static final String MX_Semantics_SELECTABLE = "attribute[" + MX_Semantics_ATTR + "]";
	public static final String MX_Role_SELECTABLE = "attribute[" + MX_Role_ATTR + "]";
	public static final String MX_RoleSemantics_SELECTABLE = "attribute[" + MX_RoleSemantics_ATTR + "]";
	public static final String MX_PrivateData_SELECTABLE = "attribute[" + MX_PrivateData_ATTR + "]";
	public static final String MX_AppIndex_SELECTABLE = "attribute[" + MX_AppIndex_ATTR + "]";
	public static final String MX_OutOfScopes_SELECTABLE = "attribute[" + MX_OutOfScopes_ATTR + "]";
	public static final String MX_SyncDomain_SELECTABLE = "attribute[" + MX_SyncDomain_ATTR + "]";
	public static final String MX_SyncSpec_SELECTABLE = "attribute[" + MX_SyncSpec_ATTR + "]";
	public static final String MX_SyncValue_SELECTABLE = "attribute[" + MX_SyncValue_ATTR + "]";
	public static final String MX_LastPIDAndRole_SELECTABLE = "attribute[" + MX_LastPIDAndRole_ATTR + "]";

	// SUBSELECTABLE FOR BO
	public static final String PATHS_SELECTABLE = "paths"; // (Path level)
	public static final String PATH_SUBSELECTABLE = ".path"; // (Element level)
	public static final String PATH_ID_SUBSELECTABLE = ".id";

	// ELEMENT FOR PATH

	public static final String PATH_ELEMENT_SUBSELECTABLE_ = "element.";
	public static final String MX_PathElement_ProxyStamp_ATTR = "proxystamp";
	public static final String MX_PathElement_Relevant_ATTR = "relevant"; // to store Relevant of path element
	public static final String MX_PathElement_Kind_ATTR = "kind";
	public static final String MX_PathElement_Order_ATTR = "order";

	public static final String OWNER_ = "owner.";

	private static final String _MATCHLIST_SEPARATOR = ",";
	private static final String _BEGIN_MATCHLIST_ = " matchlist '";
	private static final String _END_MATCHLIST_ = "' ','";
	private static final XLogger _logger = XLoggerFactory.getXLogger(SemanticRelationPathImpl.class);

	SemanticRelationPathImpl()
	{
	}

	private static StringList getSRSelectables(String prefix, SROptions options)
	{
		StringList sel = new StringList();
		sel.add(prefix + MX_Semantics_SELECTABLE);
		sel.add(prefix + MX_Role_SELECTABLE);
		sel.add(prefix + MX_RoleSemantics_SELECTABLE);
		sel.add(prefix + MX_IDRel_SELECTABLE);
		if (!options._NavigateOptim)
			sel.add(prefix + MX_AppIndex_SELECTABLE);
		if (!options._NoPrivateData)
			sel.add(prefix + MX_PrivateData_SELECTABLE);
		if (!options._NoComputeStatus || options._LoadSyncStamp)
		{
			sel.add(prefix + MX_OutOfScopes_SELECTABLE);
			sel.add(prefix + MX_SyncDomain_SELECTABLE);
			sel.add(prefix + MX_SyncSpec_SELECTABLE);
			sel.add(prefix + MX_SyncValue_SELECTABLE);
		}
		sel.add(prefix + "id");
		sel.add(prefix + PATH_ELEMENT_SUBSELECTABLE_ + "physicalid");
		sel.add(prefix + PATH_ELEMENT_SUBSELECTABLE_ + "logicalid");
		sel.add(prefix + PATH_ELEMENT_SUBSELECTABLE_ + "majorid");
		sel.add(prefix + PATH_ELEMENT_SUBSELECTABLE_ + "type");
		sel.add(prefix + PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Kind_ATTR);
		if (!options._NoComputeStatus || options._LoadSyncStamp)
		{
			sel.add(prefix + PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_ProxyStamp_ATTR);
			sel.add(prefix + PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Relevant_ATTR);
		}
		return sel;
	}

	private static void CreateSRs(Context iContext, final List iLog, SR iDicoMapping) throws MatrixException
	{
		// Create an array of PLMID's to load
		int i, nbLogsToProcess = iLog.size();
		List plmidsToLoad = new ArrayList();

		for (i = 0; i < nbLogsToProcess; i++)
		{
			SRLogEntry logEntry = (SRLogEntry) iLog.get(i);
			if (null == logEntry)
				throw new MatrixException("Log entry is null");
			plmidsToLoad.add(logEntry.getPlmid());
		}

		Object[] vplmObjects = new Object[nbLogsToProcess];
		Vector vplmUuid = new Vector();

		for (i = 0; i < nbLogsToProcess; i++)
		{
			vplmUuid.add(((PLMID) plmidsToLoad.get(i)).getPid());
		}

		String[] vplmUuidArray = (String[]) vplmUuid.toArray(new String[nbLogsToProcess]);

		// CREATE CHOOSER LIST OF ATTRIBUTES
		StringList chooserToolSelect = new StringList();
		chooserToolSelect.add("type");
		chooserToolSelect.add("interface");
		chooserToolSelect.add("physicalid");
		chooserToolSelect.add("logicalid");
		chooserToolSelect.add("exists");
		chooserToolSelect.add("majorid");

		BusinessObjectWithSelectList vplmEnovBoList = BusinessObject.getSelectBusinessObjectData(iContext,
				vplmUuidArray, chooserToolSelect);

		int iVPMNUmBo = vplmEnovBoList.size();
		Vector missingElementIndex = new Vector();

		for (i = 0; i < iVPMNUmBo; i++)
		{
			BusinessObjectWithSelect boElement = (BusinessObjectWithSelect) vplmEnovBoList.get(i);
			String existString = (String) boElement.getSelectData("exists");
			if ("FALSE".equals(existString))
			{
				vplmObjects[i] = null;
				missingElementIndex.add((String) vplmUuid.get(i));
			}
			else
			{
				vplmObjects[i] = boElement;
			}
		}

		// Load missing object if there are type of rel.
		Vector missingElementToLoadList = new Vector();

		missingElementIndex.trimToSize();
		if (missingElementIndex.size() > 0)
		{
			missingElementToLoadList.addAll(missingElementIndex);
		}

		RelationshipWithSelectList vplmEnovRelList = Relationship.getSelectRelationshipData(iContext,
				(String[]) missingElementToLoadList.toArray(new String[missingElementToLoadList.size()]),
				chooserToolSelect, true);

		int iVPMNumRel = vplmEnovRelList.size();
		missingElementIndex.clear();
		for (i = 0; i < iVPMNumRel; i++)
		{
			RelationshipWithSelect relElement = (RelationshipWithSelect) vplmEnovRelList.get(i);
			String relUuidString = (String) relElement.getSelectData("physicalid");
			if (relUuidString != null && relUuidString.length() > 0)
			{
				int index = vplmUuid.indexOf(relUuidString);
				if (index >= 0)
				{
					vplmObjects[index] = relElement;
				}
				else
				{
					missingElementIndex.add((String) missingElementToLoadList.get(i));
				}
			}
		}

		missingElementIndex.trimToSize();

		if (missingElementIndex.size() > 0)
		{
		}

		// throw exception :
		for (i = 0; i < nbLogsToProcess; i++)
		{
			ErrorObject iOwner = (ErrorObject) vplmObjects[i];
			if (null == iOwner)
			{
				PLMID plmid = (PLMID) plmidsToLoad.get(i);
				throw new MatrixException("Could not load object with PLMID : " + plmid.toPLMQLFormat()
						+ " => Cannot create SR");
			}
			createSRsOnObjectFromLogEntry(iContext, iOwner, (SRLogEntry) iLog.get(i), iDicoMapping);
		}
	}

	private static void CreateSRs(Context iContext, final List iLog, ErrorObject iOwner, SR iDicoMapping)
			throws MatrixException
	{
		if (null == iOwner)
			CreateSRs(iContext, iLog, iDicoMapping);
		else
		{
			int nb = iLog.size();
			for (int i = 0; i < nb; i++)
			{
				createSRsOnObjectFromLogEntry(iContext, iOwner, (SRLogEntry) iLog.get(i), iDicoMapping);
			}
		}
	}

	private static void createSRsOnObjectFromLogEntry(Context iContext, ErrorObject iOwner, SRLogEntry iLogEntry,
			SR iDicoMapping) throws MatrixException
	{

		if (null == iLogEntry)
		{
			throw new MatrixException("Log entry is null");
		}

		MultiValueAttribute mva = iLogEntry.getVal();
		if (null == mva)
		{
			throw new MatrixException("Multi Value Attribute is null");

		}

		List newSrsListToProcess = mva.getList();
		if (null == newSrsListToProcess)
			throw new MatrixException("List Of SRs is null");

		int nbLinkElementCurrentObj = newSrsListToProcess.size();
		for (int i = 0; i < nbLinkElementCurrentObj; i++)
		{
			Object elem = newSrsListToProcess.get(i);
			createLink(iContext, iOwner, elem, iDicoMapping);
		}
	}

	/**
	 * internal method: creates the SR (or both SRs of a contextual link) on the source
	 * 
	 * @param iContext
	 * @param source
	 * @param target
	 * @param iDicoMapping
	 * @return always -1
	 */
	private static int createLink(Context iContext, ErrorObject source, Object target, SR iDicoMapping)
			throws MatrixException
	{
		if (target instanceof SemanticRelationship)
		{
			SemanticRelationship sr = (SemanticRelationship) target;
			createSR(iContext, source, sr, iDicoMapping);
		}
		else if (target instanceof ContextualLink)
		{
			ContextualLink cl = (ContextualLink) target;
			createSR(iContext, source, cl._input, iDicoMapping);
			createSR(iContext, source, cl._context, iDicoMapping);
		}

		return -1;
	}

	private static final String convertSynchroStampToUUID(String iSynchroStamp)
	{
		int l = iSynchroStamp.length();
		String result = iSynchroStamp;

		if (l < 32)
		{
			boolean isNegative = iSynchroStamp.startsWith("-");
			StringBuffer pattern = new StringBuffer(32);
			if (isNegative)
			{
				for (int i = 0; i <= 32 - l; i++)
				{
					pattern.append("F");
				}
				pattern.append(iSynchroStamp.substring(1));
			}
			else
			{
				for (int i = 0; i < 32 - l; i++)
				{
					pattern.append("A");
				}
				pattern.append(iSynchroStamp);
			}
			result = pattern.toString();
		}

		return result;
	}

	private static void createSR(Context iContext, ErrorObject iOwner, SemanticRelationship iCurrentSR,
			SR iDicoMapping) throws MatrixException
	{
		int i;

		if (null == iCurrentSR)
			throw new MatrixException("Current SR is null");
		if (null == iOwner)
			throw new MatrixException("iOwner for SR is null");

		List peList = iCurrentSR.getPathElements();
		int nbPE = peList.size();
		StringBuffer bufferAllOutOfScopes = new StringBuffer(64);
		PLMID plmid = null;

		Path.Element[] pathElementTable = new Path.Element[nbPE];

		for (i = 0; i < nbPE; i++)
		{
			ENOVPathElement peCurrent = (ENOVPathElement) peList.get(i);
			if (null == peCurrent)
				throw new MatrixException("Current PathElement is null");

			plmid = peCurrent.object();

			String m1Type = IPLMDicoServices.PLMType2M1Type(iContext, plmid.getTypeName());

			int peTypeLevel = IPLMDicoServices.isPLMTypeMappedOnRel(iContext, plmid.getTypeName()) ? 2 : 1;

			boolean proxyStatus = peCurrent.Relevancy();
			String synchroStampUUID = convertSynchroStampToUUID(peCurrent.SynchroStamp());

			boolean isOutOfScope = peCurrent.isOutOfScope();
			boolean isInconsistentOccurrence = peCurrent.isInconsistentOccurrence();

			if (isOutOfScope)
				bufferAllOutOfScopes.append("1");
			else if (isInconsistentOccurrence)
				bufferAllOutOfScopes.append("2");
			else
				bufferAllOutOfScopes.append("0");

			if (i < nbPE - 1)
				bufferAllOutOfScopes.append(_ELEMENT_FIELD_SEPARATOR_SAVE_);

			pathElementTable[i] = new Path.Element(i, peTypeLevel, m1Type, plmid.getPid(), plmid.getMid(),
					plmid.getLid(), synchroStampUUID, proxyStatus);
		}

		// Attributes
		AttributeList pal = new AttributeList();

		String semantics = iCurrentSR.semantics;
		String role = iCurrentSR.role;
		String privateData = iCurrentSR.getPrivateData();

		String idrel = new Integer(iCurrentSR.idrel).toString();

		String m1Role = iDicoMapping.findRole(role).getValue();
		Attribute atb_idrel = new Attribute(new AttributeType(MX_IDRel_ATTR), idrel);
		pal.addElement(atb_idrel);
		pal.addElement(new Attribute(new AttributeType(MX_Semantics_ATTR), iDicoMapping.findCategory(semantics)
				.getValue()));
		pal.addElement(new Attribute(new AttributeType(MX_Role_ATTR), m1Role));
		pal.addElement(new Attribute(new AttributeType(MX_RoleSemantics_ATTR), role + semantics));
		pal.addElement(new Attribute(new AttributeType(MX_PrivateData_ATTR), privateData));

		pal.addElement(new Attribute(new AttributeType(MX_AppIndex_ATTR), new Integer(iCurrentSR.appIndex).toString()));
		pal.addElement(new Attribute(new AttributeType(MX_OutOfScopes_ATTR), bufferAllOutOfScopes.toString()));

		if (ActiveFeatures.isSRLastPIDAndRoleWriteOnlyEnabled || ActiveFeatures.isSRLastPIDAndRoleEnabled)
		{
			String sLastPIDAndRole = plmid.getPid() + _ELEMENT_FIELD_SEPARATOR_SAVE_ + m1Role;
			pal.addElement(new Attribute(new AttributeType(MX_LastPIDAndRole_ATTR), sLastPIDAndRole));
		}

		BusinessInterfaceList bil = new BusinessInterfaceList();
		List iSRQuadrupletList = iCurrentSR.GetSRQuadruplet();
		if (iSRQuadrupletList != null)
		{
			StringBuffer sbSyncDomain = new StringBuffer();
			StringBuffer sbSyncSpec = new StringBuffer();
			StringBuffer sbSyncValue = new StringBuffer();
			for (Iterator srQupIter = iSRQuadrupletList.iterator(); srQupIter.hasNext();)
			{
				ENOVSRQuadruplet srQu = (ENOVSRQuadruplet) srQupIter.next();
				sbSyncDomain.append(srQu.getSyncDomain());
				if (srQupIter.hasNext())
					sbSyncDomain.append(_ELEMENT_FIELD_SEPARATOR_SAVE_);
				for (Iterator specIter = srQu.getSyncSpec().iterator(); specIter.hasNext();)
				{
					sbSyncSpec.append((String) specIter.next());
					if (specIter.hasNext())
						sbSyncSpec.append(_MATCHLIST_SEPARATOR);
				}

				if (srQupIter.hasNext())
					sbSyncSpec.append(_ELEMENT_FIELD_SEPARATOR_SAVE_);
				sbSyncValue.append(srQu.getSyncValue());
				if (srQupIter.hasNext())
					sbSyncValue.append(_ELEMENT_FIELD_SEPARATOR_SAVE_);
			}
			pal.addElement(new Attribute(new AttributeType(MX_SyncDomain_ATTR), sbSyncDomain.toString()));
			pal.addElement(new Attribute(new AttributeType(MX_SyncSpec_ATTR), sbSyncSpec.toString()));
			pal.addElement(new Attribute(new AttributeType(MX_SyncValue_ATTR), sbSyncValue.toString()));
			bil.addElement(new BusinessInterface(MX_SRonAtb_ATTR, iContext.getVault()));
			// build the bil
			for (Iterator biIter = iCurrentSR.businessInterfaceList.iterator(); biIter.hasNext();)
			{
				BusinessInterface bi = (BusinessInterface) biIter.next();
				if (!bi.getName().equals(MX_SRonAtb_ATTR))
					bil.addElement(bi);
			}
			// build the pal
			List existingNames = Arrays.asList(pal.getNames());
			for (Iterator atbIter = iCurrentSR.attributeList.iterator(); atbIter.hasNext();)
			{
				Attribute atb = (Attribute) atbIter.next();
				if (!existingNames.contains(atb.getName()))
					pal.addElement(atb);
			}
		}

		if (iOwner instanceof BusinessObject)
		{
			BusinessObject vplmEnoVOwner = (BusinessObject) iOwner;
			vplmEnoVOwner.addPath(iContext, _PATH_TYPE_AS_STRING_, pathElementTable, pal, bil);
		}
		else
		{
			Relationship vplmEnovRel = (Relationship) iOwner;
			vplmEnovRel.addPath(iContext, _PATH_TYPE_AS_STRING_, pathElementTable, pal, bil);
		}

	}

	/**
	 * Loads the owners of the log entries and updates their SRs; stops at the first failing entry.
	 * 
	 * @param iContext
	 * @param iLog
	 * @param iErrorManager
	 * @param iDicoMapping
	 * @throws MatrixException
	 */
	private static void UpdateSRs(Context iContext, final List iLog, ErrorManager iErrorManager, SR iDicoMapping)
			throws MatrixException
	{
		int i, nbLogsToProcess = iLog.size();
		// Create an array of PLMID's to load
		List plmidsToLoad = new ArrayList();

		for (i = 0; i < nbLogsToProcess; i++)
		{
			SRLogEntry logEntry = (SRLogEntry) iLog.get(i);
			if (null == logEntry)
				throw new MatrixException("Log entry is null");
			plmidsToLoad.add(logEntry.getPlmid());
		}
		Object[] vplmObjects = bindObjects.loadListOfObjects(iContext, plmidsToLoad);

		ErrorObject iOwner;
		boolean result = true;
		for (i = 0; i < nbLogsToProcess && result; i++)
		{
			iOwner = (ErrorObject) vplmObjects[i];

			if (null == iOwner)
			{
				PLMID plmid = (PLMID) plmidsToLoad.get(i);
				throw new MatrixException("Could not load object with PLMID : " + plmid.toPLMQLFormat()
						+ " => Cannot create SR");
			}
			result = updateSRsOnObjectFromLogEntry(iContext, iOwner, (SRLogEntry) iLog.get(i), iErrorManager,
					iDicoMapping);
		}

	}

	/**
	 * 
	 * @param iContext
	 * @param iLog
	 * @param iOwner
	 * @param iErrorManager
	 * @param iDicoMapping
	 * @throws MatrixException
	 */
	private static void UpdateSRs(Context iContext, final List iLog, ErrorObject iOwner, ErrorManager iErrorManager,
			SR iDicoMapping) throws MatrixException
	{
		boolean result = true;
		if (null == iOwner)
			UpdateSRs(iContext, iLog, iErrorManager, iDicoMapping);
		else
		{
			int i, nbLogsToProcess = iLog.size();

			for (i = 0; i < nbLogsToProcess && result; i++)
			{
				SRLogEntry iLogEntryCurrent = (SRLogEntry) iLog.get(i);
				result = updateSRsOnObjectFromLogEntry(iContext, iOwner, iLogEntryCurrent, iErrorManager, iDicoMapping);
			}

		}
	}

	/**
	 * @param iContext
	 * @param iOwner
	 * @param iLogEntry
	 * @param iErrorManager
	 * @param iDicoMapping
	 * @return false if an error has been posted
	 * @throws MatrixException 
	 */
	private static boolean updateSRsOnObjectFromLogEntry(Context iContext, ErrorObject iOwner, SRLogEntry iLogEntry,
			ErrorManager iErrorManager, SR iDicoMapping) throws MatrixException
	{
		return updateSRsOnObjectFromLogEntry(iContext, iOwner, iLogEntry, iErrorManager, null, iDicoMapping);
	}

	/**
	 * 
	 * @param iContext
	 * @param iOwner
	 * @param iLogEntry
	 * @param iErrorManager
	 * @param idRel2SRId
	 * @param iDicoMapping
	 * @return false if an error has been posted
	 * @throws MatrixException
	 */
	private static boolean updateSRsOnObjectFromLogEntry(Context iContext, ErrorObject iOwner, SRLogEntry iLogEntry,
			ErrorManager iErrorManager, Map idRel2SRId, SR iDicoMapping) throws MatrixException

	{
		SemanticRelationship srSynch, srToDelete, srToCreate, srPointedByContext;

		int i, nbLinksCurrentInput;

		if (null == iLogEntry)
			throw new MatrixException("Log entry is null");

		// If not provided, we load the references
		if (null == idRel2SRId)
		{
			idRel2SRId = getIDRel2SRId(iContext, iOwner);
		}

		boolean returnValue = true;

		try
		{
			PLMID plmidCurrent = iLogEntry.getPlmid();
			MultiValueAttribute mva = iLogEntry.getVal();

			if (null == mva)
				throw new MatrixException("Multi Value Attribute is null");

			ArrayList al = mva.getList();

			if (null == al)
				throw new MatrixException("List Of SRs is null");

			switch (mva.getFunc())
			{
				case 1:
				case 2:
				{
					nbLinksCurrentInput = al.size();

					// We delete all the SRs of the owner and create the new ones
					Object[] senderArray = new Object[1];
					senderArray[0] = iOwner;

					SemanticRelationPathImpl.DeleteSR(iContext, senderArray);

					for (i = 0; i < nbLinksCurrentInput; i++)
					{
						Object elemToCreate = al.get(i);
						createLink(iContext, iOwner, elemToCreate, iDicoMapping);
					}
				}
					break;

				case 16:
				{
					List missingIdRelFromMatrix = new ArrayList(al.size());
					for (i = 0; i < al.size(); i++)
					{
						Object elemToCreate = al.get(i);
						if (elemToCreate instanceof SemanticRelationship)
						{
							srToCreate = (SemanticRelationship) elemToCreate;
							// the SR must not exist yet
							String idrel = new Integer(srToCreate.idrel).toString();
							String oid = (String) idRel2SRId.get(idrel);
							if (null != oid)
							{
								missingIdRelFromMatrix.add("SRID(" + srToCreate.idrel + ")");
								continue;
							}
						}
						else if (elemToCreate instanceof ContextualLink)
						{
							ContextualLink cl = (ContextualLink) elemToCreate;
							srToCreate = cl._input;
							// the SR must not exist yet
							String idrel = new Integer(srToCreate.idrel).toString();
							String oid = (String) idRel2SRId.get(idrel);
							if (null != oid)
							{
								missingIdRelFromMatrix.add("SRID(" + srToCreate.idrel + ")");
								continue;
							}

							srToCreate = cl._context;
							idrel = new Integer(srToCreate.idrel).toString();
							oid = (String) idRel2SRId.get(idrel);
							if (null != oid)
							{
								missingIdRelFromMatrix.add("SRID(" + srToCreate.idrel + ")");
								continue;
							}
						}

						createLink(iContext, iOwner, elemToCreate, iDicoMapping);
					}

					if (missingIdRelFromMatrix.size() > 0)
					{
						iErrorManager.PostFatalError("PLM_SR_Add", "PLMServerActionErrors", missingIdRelFromMatrix);
						returnValue = false;
					}
				}
					break;

				case 64:
				{
					List missingIdRel = new ArrayList(al.size());
					for (i = 0; i < al.size(); i++)
					{
						Object elemToDelete = al.get(i);
						if (elemToDelete instanceof SemanticRelationship)
						{
							srToDelete = (SemanticRelationship) elemToDelete;
							// Now we delete the SR path
							String idrel = new Integer(srToDelete.idrel).toString();
							String oid = (String) idRel2SRId.get(idrel);
							if (null == oid)
							{
								missingIdRel.add("SRID(" + srToDelete.idrel + ")");
								continue;
							}
							delete(iContext, srToDelete, idRel2SRId);

						}
						else if (elemToDelete instanceof ContextualLink)
						{
							ContextualLink cl = (ContextualLink) elemToDelete;

							srToDelete = cl._input;
							// Now we delete the SR path
							String idrel = new Integer(srToDelete.idrel).toString();
							String oid = (String) idRel2SRId.get(idrel);
							if (null == oid)
							{
								missingIdRel.add("SRID(" + srToDelete.idrel + ")");
								continue;
							}
							delete(iContext, srToDelete, idRel2SRId);

							srToDelete = cl._context;
							// Now we delete the SR path
							idrel = new Integer(srToDelete.idrel).toString();
							oid = (String) idRel2SRId.get(idrel);
							if (null == oid)
							{
								missingIdRel.add("SRID(" + srToDelete.idrel + ")");
								continue;
							}
							delete(iContext, srToDelete, idRel2SRId);
						}
					}

					if (missingIdRel.size() > 0)
					{
						iErrorManager.PostFatalError("PLM_SR_Delete", "PLMServerActionErrors", missingIdRel);
						returnValue = false;
					}
				}
					break;

				case 4:
				{
					List notFoundIdRel = new ArrayList(al.size());

					for (i = 0; i < al.size(); i++)
					{
						Object elem = al.get(i);

						if (elem instanceof SemanticRelationship)
						{
							srSynch = (SemanticRelationship) elem;

							// Now we synchronize the SR path
							String idrel = new Integer(srSynch.idrel).toString();
							String oid = (String) idRel2SRId.get(idrel);
							if (null == oid)
							{
								notFoundIdRel.add("SRID(" + srSynch.idrel + ")");
								continue;
							}
							synchronize(iContext, srSynch, idRel2SRId);
						}
						else if (elem instanceof ContextualLink)
						{
							ContextualLink cl = (ContextualLink) elem;

							srSynch = cl._input;

							// Now we synchronize the SR path
							String idrel = new Integer(srSynch.idrel).toString();
							String oid = (String) idRel2SRId.get(idrel);
							if (null == oid)
							{
								notFoundIdRel.add("SRID(" + srSynch.idrel + ")");
								continue;
							}
							synchronize(iContext, srSynch, idRel2SRId);

							srPointedByContext = cl._context;

							// Now we synchronize the SR path
							idrel = new Integer(srPointedByContext.idrel).toString();
							oid = (String) idRel2SRId.get(idrel);
							if (null == oid)
							{
								notFoundIdRel.add("SRID(" + srPointedByContext.idrel + ")");
								continue;
							}
							synchronize(iContext, srPointedByContext, idRel2SRId);

						}
					}

					if (notFoundIdRel.size() > 0)
					{
						iErrorManager.PostFatalError("PLM_SR_Synchronize", "PLMServerActionErrors", notFoundIdRel);
						returnValue = false;
					}
				}
					break;

				case 8:
				{
					// 1. old synchronization infos
					MultiValueAttribute oldSynvhrolinfos = (MultiValueAttribute) al.get(1);
					SRLogEntry logoldsynchroinfos = new SRLogEntry(plmidCurrent, null, oldSynvhrolinfos);
					boolean oldSynchroPointerStatus = SemanticRelationPathImpl.updateSRsOnObjectFromLogEntry(
							iContext, iOwner, logoldsynchroinfos, iErrorManager, idRel2SRId, iDicoMapping);

					// 2. new synchronization infos
					MultiValueAttribute newSynvhrolinfos = (MultiValueAttribute) al.get(0);
					SRLogEntry lognewsynchroinfos = new SRLogEntry(plmidCurrent, null, newSynvhrolinfos);
					boolean newSynchroPointerStatus = SemanticRelationPathImpl.updateSRsOnObjectFromLogEntry(iContext,
							iOwner, lognewsynchroinfos, iErrorManager, idRel2SRId, iDicoMapping);

					// 3. third synchronization infos
					MultiValueAttribute thirdSynvhrolinfos = (MultiValueAttribute) al.get(2);
					SRLogEntry logthirdsynchroinfos = new SRLogEntry(plmidCurrent, null, thirdSynvhrolinfos);
					boolean thirdSynchroPointerStatus = SemanticRelationPathImpl.updateSRsOnObjectFromLogEntry(
							iContext, iOwner, logthirdsynchroinfos, iErrorManager, idRel2SRId, iDicoMapping);

					// 4. Finalization -> return passed or not
					returnValue = newSynchroPointerStatus && oldSynchroPointerStatus && thirdSynchroPointerStatus;
				}
					break;

				default:
					break;
			}
		}
		catch (IOException e)
		{
			throw new MatrixException(e.getMessage());
		}

		return returnValue;
	}

	/**
	 * Internal method
	 * 
	 * Retrieves the map of <SR Idrel, SR id> for a given owner
	 * 
	 * 
	 * @param iContext
	 * @param iOwner
	 * @return the map
	 * @throws MatrixException
	 */
	private static Map getIDRel2SRId(Context iContext, ErrorObject iOwner) throws MatrixException
	{
		StringList propertiesToSelect = new StringList();

		// This helps having the path Id from the Business Object
		String paths_id = PATHS_SELECTABLE + PATH_SUBSELECTABLE + PATH_ID_SUBSELECTABLE;
		propertiesToSelect.add(paths_id);

		String[] owners = new String[1];
		StringList getSRPathIdRequestedSelectables;
		if (iOwner instanceof BusinessObject)
		{
			owners[0] = ((BusinessObject) iOwner).getObjectId();

			BusinessObjectWithSelectList getSRPathIdQueryResultList;
			getSRPathIdQueryResultList =
					BusinessObject.getSelectBusinessObjectData(iContext, owners, propertiesToSelect, false);

			if (0 == getSRPathIdQueryResultList.size())
				throw new MatrixException("Cannot find object (id=" + owners[0]
						+ ") in updateSRsOnObjectFromLogEntry");

			BusinessObjectWithSelect iterBOGetSRPathId = (BusinessObjectWithSelect) getSRPathIdQueryResultList.get(0);

			getSRPathIdRequestedSelectables = iterBOGetSRPathId.getSelectDataList(paths_id);
			_logger.trace("===============================================");
			_logger.trace("(bo)srids=");
			_logger.trace("{}", getSRPathIdRequestedSelectables);
			_logger.trace("==============================================");
		}
		else
		/* the owner is a relationship */
		{
			owners[0] = ((Relationship) iOwner).getName();
			RelationshipWithSelectList getSRPathIdQueryResultList;
			getSRPathIdQueryResultList =
					Relationship.getSelectRelationshipData(iContext, owners, propertiesToSelect, false);

			if (0 == getSRPathIdQueryResultList.size())
				throw new MatrixException("Cannot find object (id=" + owners[0]
						+ ") in updateSRsOnObjectFromLogEntry");

			RelationshipWithSelect iterRELGetSRPathId =
					(RelationshipWithSelect) getSRPathIdQueryResultList.get(0);

			getSRPathIdRequestedSelectables = iterRELGetSRPathId.getSelectDataList(paths_id);
			_logger.trace("===============================================");
			_logger.trace("(rel)srids=");
			_logger.trace("{}", getSRPathIdRequestedSelectables);
			_logger.trace("===============================================");

		}

		int nb = getSRPathIdRequestedSelectables == null ? 0 : getSRPathIdRequestedSelectables.size();
		Map idRel2SRId = (Map) new HashMap(nb * 2);
		if (nb > 0 && !"".equals(getSRPathIdRequestedSelectables.get(0)))
		{
			// Now we do a pseudo-query to retrieve all possible path (SR) with the given set of IDs
			StringList getSRPathRequestedSelectables = new StringList();
			getSRPathRequestedSelectables.add("id");
			getSRPathRequestedSelectables.add("attribute[IDRel]");

			PathWithSelectList getSRPathQueryResultList =
					Path.getSelectPathData(iContext, (String[]) getSRPathIdRequestedSelectables
							.toArray(new String[getSRPathIdRequestedSelectables.size()]),
							getSRPathRequestedSelectables, false);

			if (getSRPathQueryResultList != null && getSRPathQueryResultList.size() > 0)
			{
				for (int nCountPath = 0; nCountPath < getSRPathQueryResultList.size(); nCountPath++)
				{
					PathWithSelect iterPathGetSRPath =
							(PathWithSelect) getSRPathQueryResultList.get(nCountPath);

					idRel2SRId.put(iterPathGetSRPath.getSelectData("attribute[IDRel]"), iterPathGetSRPath
							.getSelectData("id"));
				}
			}
		}
		return idRel2SRId;
	}

	private static void delete(Context iContext, SemanticRelationship iCurrentSR, Map idRel2SRId)
			throws MatrixException
	{

		if (null != iCurrentSR)
		{
			_logger.trace("===============================================");
			_logger.trace("idRel2SRId=");
			_logger.trace(idRel2SRId.toString());
			_logger.trace("==============================================");
			String key = "" + iCurrentSR.idrel;
			_logger.trace("key={}", key);
			String pathid = (String) idRel2SRId.get(key);
			_logger.trace("pathid={}", pathid);

			MQLCommand mqlCommand = new MQLCommand();

			mqlCommand.open(iContext);
			mqlCommand.executeCommand(iContext, "delete path $1", new String[]
			{
				pathid
			});
			mqlCommand.close(iContext);
			String errorString = mqlCommand.getError();
			if (errorString != null && !errorString.isEmpty())
				throw new MatrixException(errorString);

			idRel2SRId.remove(key);
		}

	}

	private static void synchronize(Context iContext, SemanticRelationship iCurrentSR, Map idRel2SRId)
			throws MatrixException
	{

		if (null != iCurrentSR)
		{
			List peList = iCurrentSR.getPathElements();
			if (peList == null)
			{
				throw new MatrixException("Current Path is empty");
			}
			int i, nbPE = peList.size();

			String pathid = (String) idRel2SRId.get("" + iCurrentSR.idrel);

			List synchElement = new ArrayList();

			int synchElementIndex = 4;
			StringBuilder synchQueryString = new StringBuilder("escape modify path $1 $2 '$3'");
			synchElement.add(pathid);
			synchElement.add("PrivateData");
			synchElement.add(iCurrentSR.getPrivateData());

			for (i = 0; i < nbPE; i++)
			{
				ENOVPathElement peCurrent = (ENOVPathElement) peList.get(i);
				if (null == peCurrent)
					throw new MatrixException("Current PathElement is null");

				String synchroStampUUID = convertSynchroStampToUUID(peCurrent.SynchroStamp());

				synchQueryString.append(" element $" + synchElementIndex++ + " proxystamp $" + synchElementIndex++);
				synchElement.add(String.valueOf(i));
				synchElement.add(synchroStampUUID);

			}

			List iSRQuadrupletList = iCurrentSR.GetSRQuadruplet();
			if (iSRQuadrupletList != null)
			{
				for (Iterator srQupIter = iSRQuadrupletList.iterator(); srQupIter.hasNext();)

				{
					ENOVSRQuadruplet srQu = (ENOVSRQuadruplet) srQupIter.next();
					String syncDomain = srQu.getSyncDomain();
					if ("Attributes_of_last".equalsIgnoreCase(syncDomain))
					{
						String syncValue = srQu.getSyncValue();
						synchQueryString.append(" $" + synchElementIndex++ + " $" + synchElementIndex++);
						synchElement.add("SyncValue");
						synchElement.add(syncValue);
					}
				}
			}

			MQLCommand mqlCommand = new MQLCommand();
			mqlCommand.open(iContext);

			// The first argument for mqlCommand.executeCommand() is
			// the context in which to execute the command.
			// The second argument is the MQL command to execute.

			mqlCommand.executeCommand(iContext, synchQueryString.toString(), synchElement);
			mqlCommand.close(iContext);
			String errorString = mqlCommand.getError();
			if (errorString != null && !errorString.isEmpty())
				throw new MatrixException(errorString);
		}
	}

	private static void DeleteSRs(Context iContext, final List iLog, ErrorManager iErrorManager)
			throws MatrixException
	{
		if (null == iLog || 0 >= iLog.size()) // nothing to delete
			return;

		DeleteSR(iContext, iLog.toArray());
	}

	private static void DeleteSR(Context iContext, Object[] iDataList) throws MatrixException
	{
		List boIdList = new ArrayList();
		List relIdList = new ArrayList();

		for (int i = 0; i < iDataList.length; i++)
		{
			Object currentObj = iDataList[i];
			if (currentObj instanceof BusinessObject)
				boIdList.add(((BusinessObject) currentObj).getObjectId());
			else
				relIdList.add(((Relationship) currentObj).getName());
		}

		if (boIdList.size() > 0)
		{
			String[] ids = (String[]) boIdList.toArray(new String[0]);
			DeleteSR(iContext, ids, true);
		}

		if (relIdList.size() > 0)
		{
			String[] ids = (String[]) relIdList.toArray(new String[0]);
			DeleteSR(iContext, ids, false);
		}

	}

	private static void DeleteSR(Context iContext, String[] iDataIds, boolean bBo) throws MatrixException
	{
		StringList deleteSrPathSelectables = new StringList(1);
		String paths_id = PATHS_SELECTABLE + PATH_SUBSELECTABLE + PATH_ID_SUBSELECTABLE;
		deleteSrPathSelectables.add(paths_id);

		BusinessObjectWithSelectList deleteSrPathSelectBoQueryResultList = null;
		RelationshipWithSelectList deleteSrPathSelectRelQueryResultList = null;

		int nbBosOrRels = 0;

		if (bBo)
		{
			deleteSrPathSelectBoQueryResultList =
					BusinessObject.getSelectBusinessObjectData(iContext, iDataIds, deleteSrPathSelectables, false);
			nbBosOrRels = deleteSrPathSelectBoQueryResultList.size();
		}
		else
		{
			deleteSrPathSelectRelQueryResultList =
					Relationship.getSelectRelationshipData(iContext, iDataIds, deleteSrPathSelectables, false);
			nbBosOrRels = deleteSrPathSelectRelQueryResultList.size();
		}

		// we first fill a set of all path ids to avoid as much as possible a
		// double deletion !
		Set pathids = new HashSet();

		if (bBo)
		{
			// Loop on all the objects passed in order to retrieve the SR paths IDs
			for (int i = 0; i < nbBosOrRels; i++)
			{
				BusinessObjectWithSelect boQueryResultiter =
						(BusinessObjectWithSelect) deleteSrPathSelectBoQueryResultList.get(i);
				StringList paths_id_List = boQueryResultiter.getSelectDataList(paths_id);
				if (paths_id_List != null)
				{
					int nbPaths = paths_id_List.size();
					for (int j = 0; j < nbPaths; j++)
					{
						String currentPathId = (String) paths_id_List.get(j);
						if (null == currentPathId || "".equals(currentPathId))
							continue;
						else
							pathids.add(currentPathId);
					}
				}
			}
		}
		else
		{
			// Loop on all the objects passed in order to retrieve the SR paths IDs
			for (int i = 0; i < nbBosOrRels; i++)
			{
				RelationshipWithSelect relQueryResultiter =
						(RelationshipWithSelect) deleteSrPathSelectRelQueryResultList.get(i);
				StringList paths_id_List = relQueryResultiter.getSelectDataList(paths_id);
				if (paths_id_List != null)
				{
					int nbPaths = paths_id_List.size();
					for (int j = 0; j < nbPaths; j++)
					{
						String currentPathId = (String) paths_id_List.get(j);
						if (null == currentPathId || "".equals(currentPathId))
							continue;
						else
							pathids.add(currentPathId);
					}
				}
			}
		}
		// Then we convert the set to an array for the path removal
		if (pathids.size() > 0)
		{
			String[] idToRemove = new String[pathids.size()];
			pathids.toArray(idToRemove);
			Path.remove(iContext, idToRemove);
		}
	}

	private static void DeleteSR(Context iContext, String[] iDataIds) throws MatrixException
	{
		StringList deleteSrPathSelectables = new StringList(1);
		String paths_id = PATHS_SELECTABLE + PATH_SUBSELECTABLE + PATH_ID_SUBSELECTABLE;
		deleteSrPathSelectables.add(paths_id);
		BusinessObjectWithSelectList deleteSrPathSelectBoQueryResultList =
				BusinessObject.getSelectBusinessObjectData(iContext, iDataIds, deleteSrPathSelectables, false);

		int nbBos = deleteSrPathSelectBoQueryResultList.size();

		// we first fill a set of all path ids to avoid as much as possible a
		// double deletion !
		Set pathids = new HashSet();

		// Loop on all the objects passed in order to retrieve the SR paths IDs
		for (int i = 0; i < nbBos; i++)
		{
			BusinessObjectWithSelect boQueryResultiter =
					(BusinessObjectWithSelect) deleteSrPathSelectBoQueryResultList.get(i);
			StringList paths_id_List = boQueryResultiter.getSelectDataList(paths_id);
			if (paths_id_List != null)
			{
				int nbPaths = paths_id_List.size();
				for (int j = 0; j < nbPaths; j++)
				{
					String currentPathId = (String) paths_id_List.get(j);
					if (null == currentPathId || "".equals(currentPathId))
						continue;
					else
						pathids.add(currentPathId);
				}
			}
		}

		// Then we convert the set to an array for the path removal
		if (pathids.size() > 0)
		{
			String[] idToRemove = new String[pathids.size()];
			pathids.toArray(idToRemove);
			Path.remove(iContext, idToRemove);
		}
	}

	public static void DeleteUniqueSR(Context iContext, String iSrPathId) throws MatrixException
	{
		String[] idToRemove = new String[1];
		idToRemove[0] = iSrPathId;
		Path.remove(iContext, idToRemove);
	}

	public final static void GetSRsFromOwnerIds(Context iContext, String[] iBusOwnerIDs,
			Map oLinkListsByOwnerPLMID, SROptions options, boolean mapByPid)
			throws MatrixException
	{
		GetSRsFromOwnerIds(iContext, iBusOwnerIDs, null, null, oLinkListsByOwnerPLMID, options, mapByPid);
	}

	public final static void GetSRsFromOwnerIds(Context iContext, String[] iBusOwnerIDs,
			ListOfSRFilterCriteria iFilters, Map oLinkListsByOwnerPLMID, SROptions options)
			throws MatrixException
	{
		GetSRsFromOwnerIds(iContext, iBusOwnerIDs, null, iFilters, oLinkListsByOwnerPLMID, options);
	}

	private final static void GetSRsFromOwnerIds(Context iContext, String[] iBusOwnerIDs, String[] iRelOwnerIDs,
			ListOfSRFilterCriteria iFilters, Map oLinkListsByOwnerPLMID, SROptions options)
			throws MatrixException
	{
		GetSRsFromOwnerIds(iContext, iBusOwnerIDs, iRelOwnerIDs, iFilters, oLinkListsByOwnerPLMID, options, false);
	}

	private final static void GetSRsFromOwnerIds(Context iContext, String[] iBusOwnerIDs, String[] iRelOwnerIDs,
			ListOfSRFilterCriteria iFilters,
			Map oLinkListsByOwnerPLMID, SROptions options, boolean mapByPid) throws MatrixException
	{
		_logger.entry(new Object[]
		{ "GetSRsFromOwnerIds" });
		_logger.trace("Input iBusOwnerIDs {}", iBusOwnerIDs);
		_logger.trace("Input iRelOwnerIDs {}", iRelOwnerIDs);

		StringList ownerSelectables = new StringList();
		AppendOwnerSelectables(ownerSelectables);
		// Adding paths here for path access optimization
		String paths_id = PATHS_SELECTABLE + PATH_SUBSELECTABLE + PATH_ID_SUBSELECTABLE;
		ownerSelectables.add(paths_id);

		BusinessObjectWithSelectList vplmEnoVOwners = null;
		try
		{
			if (iBusOwnerIDs != null && iBusOwnerIDs.length != 0)
				vplmEnoVOwners =
						BusinessObject.getSelectBusinessObjectData(iContext, iBusOwnerIDs, ownerSelectables, false);
		}
		catch (Exception e)
		{
			_logger.catching(e);
			_logger.warn("" + iBusOwnerIDs);
			for (int x = 0; x < ownerSelectables.size(); x++)
			{
				_logger.warn("" + (String) ownerSelectables.get(x));
			}
			throw e;
		}

		RelationshipWithSelectList vplmEnoVRelOwners = null;
		try
		{
			if (iRelOwnerIDs != null && iRelOwnerIDs.length != 0)
				vplmEnoVRelOwners =
						Relationship.getSelectRelationshipData(iContext, iRelOwnerIDs, ownerSelectables, false);
		}
		catch (Exception e)
		{
			_logger.catching(e);
			_logger.warn("" + iRelOwnerIDs);
			for (int x = 0; x < ownerSelectables.size(); x++)
			{
				_logger.warn("" + (String) ownerSelectables.get(x));
			}
			throw e;
		}

		StringList srPathSelectables = new StringList();
		srPathSelectables.addAll((matrix.util.List) getSRSelectables("", options));

		// store the owner in select data in order to avoid making another request
		// to retrieve the owner physicalid

		srPathSelectables.add(OWNER_ + "id");
		srPathSelectables.add(OWNER_ + "physicalid");

		int srPathsListSizeMax =
				(vplmEnoVOwners == null ? 0 : vplmEnoVOwners.size())
						+ (vplmEnoVRelOwners == null ? 0 : vplmEnoVRelOwners.size());

		Map plmUuid2NmMap = (Map) new HashMap(srPathsListSizeMax * 2); // for speed initialize with double size
		StringList srPathIdArray = new StringList();

		// Retrieving paths Ids from SR set owner
		BusinessObjectWithSelectItr boItr = new BusinessObjectWithSelectItr(vplmEnoVOwners);
		while (boItr.next())
		{
			BusinessObjectWithSelect owner = boItr.obj();
			plmUuid2NmMap.put(owner.getObjectId(), owner);
			StringList boPathsId = owner.getSelectDataList(paths_id);
			if (boPathsId != null)
			{
				for (int i = 0; i < boPathsId.size(); i++)
				{
					String currentPathId = (String) boPathsId.get(i);
					if (currentPathId != null && !currentPathId.equals(""))
						srPathIdArray.add(currentPathId);
				}
			}
		}
		RelationshipWithSelectItr relItr = new RelationshipWithSelectItr(vplmEnoVRelOwners);
		while (relItr.next())
		{
			RelationshipWithSelect owner = (RelationshipWithSelect) relItr.obj();
			plmUuid2NmMap.put(owner.getName(), owner);
			StringList relPathsId = owner.getSelectDataList(paths_id);
			if (relPathsId != null)
			{
				for (int i = 0; i < relPathsId.size(); i++)
				{
					String currentPathId = (String) relPathsId.get(i);
					if (currentPathId != null && !currentPathId.equals(""))
						srPathIdArray.add(currentPathId);
				}
			}
		}
		int numPaths = srPathIdArray.size();
		String[] pathIds = new String[numPaths];

		srPathIdArray.toArray(pathIds);

		if (numPaths != 0)
		{
			PathWithSelectList srPathsList = null;

			try
			{
				srPathsList = Path.getSelectPathData(iContext, pathIds, srPathSelectables, false);
			}
			catch (Exception e)
			{
				_logger.catching(e);
				_logger.warn("" + iBusOwnerIDs);
				_logger.warn("" + iRelOwnerIDs);
				for (int x = 0; x < srPathSelectables.size(); x++)
				{
					_logger.warn("" + (String) srPathSelectables.get(x));
				}
			}

			Iterator srPathsListIter = srPathsList.iterator();

			while (srPathsListIter.hasNext())
			{
				PathWithSelect currentPathWithSelect = (PathWithSelect) srPathsListIter.next();
				StringList tmpList_owner_id = currentPathWithSelect.getSelectDataList(OWNER_ + "id");

				currentPathWithSelect.getSelectDataList(OWNER_ + "physicalid");

				StringList tmpList_id = currentPathWithSelect.getSelectDataList("id");

				StringList tmpList_Semantics = currentPathWithSelect.getSelectDataList(MX_Semantics_SELECTABLE);
				StringList tmpList_Role = currentPathWithSelect.getSelectDataList(MX_Role_SELECTABLE);
				StringList tmpList_Rolantics = currentPathWithSelect.getSelectDataList(MX_RoleSemantics_SELECTABLE);
				StringList tmpList_idrel = currentPathWithSelect.getSelectDataList(MX_IDRel_SELECTABLE);
				StringList tmpList_AppIndex =
						options._NavigateOptim ? null : currentPathWithSelect.getSelectDataList(MX_AppIndex_SELECTABLE);
				StringList tmpList_PrivateData =
						options._NoPrivateData ? null : currentPathWithSelect
								.getSelectDataList(MX_PrivateData_SELECTABLE);
				StringList tmpList_OutOfScopes =
						options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
								.getSelectDataList(MX_OutOfScopes_SELECTABLE);
				StringList tmpList_SyncDomain = 
						options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
								.getSelectDataList(MX_SyncDomain_SELECTABLE);
				StringList tmpList_SyncSpecs = 
						options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
								.getSelectDataList(MX_SyncSpec_SELECTABLE);
				StringList tmpList_SyncValues = 
						options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
								.getSelectDataList(MX_SyncValue_SELECTABLE);
				StringList tmpList_tagets_physicalid =
						currentPathWithSelect.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + "physicalid");
				StringList tmpList_tagets_logicalid =
						currentPathWithSelect.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + "logicalid");
				StringList tmpList_tagets_majorid =
						currentPathWithSelect.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + "majorid");
				StringList tmpList_target_type =
						currentPathWithSelect.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + "type");
				StringList tmpList_target_proxtstamp =
						options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
								.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_ProxyStamp_ATTR);
				StringList tmpList_target_relevant =
						options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
								.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Relevant_ATTR);
				StringList tmpList_target_kind =
						currentPathWithSelect.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Kind_ATTR);

				int nbTarget = 0;

				if (!"".equals(tmpList_id.get(nbTarget)))
				{
					nbTarget = tmpList_id.size();
				}

				Map idRef = new HashMap(nbTarget);
				for (int j = 0; j < nbTarget; j++)
				{
					String elementPathId = (String) tmpList_id.get(j);
					String rolering = (String) tmpList_Role.get(j);
					if (keepSRAccordingToFilter(iFilters, (String) tmpList_Semantics.get(j), rolering))
						idRef.put(new Integer(j), elementPathId);
				}

				Iterator itr = idRef.keySet().iterator();
				String ownerId = (String) tmpList_owner_id.get(0);
				ErrorObject ownerObject = (ErrorObject) plmUuid2NmMap.get(ownerId);

				while (itr.hasNext())
				{
					Integer intRef = (Integer) itr.next();
					int elementPathRef = intRef.intValue();

					String returnMapKey = "";
					if (mapByPid)
					{
						if (ownerObject instanceof BusinessObjectWithSelect)
							returnMapKey =
									((BusinessObjectWithSelect) ownerObject).getSelectData("physicalid");
						else
							returnMapKey =
									((RelationshipWithSelect) ownerObject).getSelectData("physicalid");
					}
					else
					{
						returnMapKey = ownerId;
					}
					List linksForCurrentOwnerReshaped = (List) oLinkListsByOwnerPLMID.get(returnMapKey);

					if (null == linksForCurrentOwnerReshaped)
					{
						linksForCurrentOwnerReshaped = new ArrayList(2);
						oLinkListsByOwnerPLMID.put(returnMapKey, linksForCurrentOwnerReshaped);
					}

					try
					{
						int nbDuplicateTarget = 0;
						if (!"".equals(tmpList_tagets_physicalid.get(nbDuplicateTarget)))
						{
							nbDuplicateTarget = tmpList_tagets_physicalid.size();
						}
						if (nbDuplicateTarget > 1)
						{
							hackList(tmpList_tagets_physicalid, elementPathRef, nbDuplicateTarget);
							hackList(tmpList_tagets_logicalid, elementPathRef, nbDuplicateTarget);
							hackList(tmpList_tagets_majorid, elementPathRef, nbDuplicateTarget);
							hackList(tmpList_target_type, elementPathRef, nbDuplicateTarget);
							hackList(tmpList_target_kind, elementPathRef, nbDuplicateTarget);
							if (!options._NoComputeStatus || options._LoadSyncStamp)
							{
								hackList(tmpList_target_proxtstamp, elementPathRef, nbDuplicateTarget);
								hackList(tmpList_target_relevant, elementPathRef, nbDuplicateTarget);
							}
						}

						// convert SR info into a JAVA object with PLMIDs
						SemanticRelationship currentSR =
								convertToSemanticRelationship(iContext, (String) tmpList_idrel.get(elementPathRef),
										(String) tmpList_Semantics.get(elementPathRef), (String) tmpList_Role
												.get(elementPathRef), (String) tmpList_Rolantics
												.get(elementPathRef), (!options._NoPrivateData ?
												(String) tmpList_PrivateData.get(elementPathRef) : null),
										(!options._NavigateOptim ? 
										(String) tmpList_AppIndex.get(elementPathRef) : null),
										(options._NoComputeStatus && !options._LoadSyncStamp ? 
										null : (String) tmpList_OutOfScopes.get(elementPathRef)), 
										(options._NoComputeStatus && !options._LoadSyncStamp ? 
										null : (String) tmpList_SyncDomain.get(elementPathRef)), 
										(options._NoComputeStatus && !options._LoadSyncStamp ? 
										null : (String) tmpList_SyncSpecs.get(elementPathRef)),
										(options._NoComputeStatus && !options._LoadSyncStamp ? 
										null : (String) tmpList_SyncValues.get(elementPathRef)),
										(String) tmpList_tagets_physicalid.get(elementPathRef),
										(String) tmpList_tagets_logicalid.get(elementPathRef),
										(String) tmpList_tagets_majorid.get(elementPathRef),
										(String) tmpList_target_type.get(elementPathRef),
										(options._NoComputeStatus && !options._LoadSyncStamp ? 
										null : (String) tmpList_target_proxtstamp.get(elementPathRef)), 
										(options._NoComputeStatus && !options._LoadSyncStamp ? 
										null : (String) tmpList_target_relevant.get(elementPathRef)),
										(String) tmpList_target_kind.get(elementPathRef),
										options);
						linksForCurrentOwnerReshaped.add(new ENOVLinkListImpl.SimpleItem(ownerObject, currentSR));
					}
					catch (IllegalArgumentException e)
					{
						StringBuffer debugInfo =
								new StringBuffer(">>> DEBUG >>> " + "Owner ID=" + ownerId + "");
						debugInfo.append("\n>>> DEBUG >>> " + "\tTargetPIDs=[");
						Iterator iterCount = tmpList_tagets_physicalid.iterator();
						while (iterCount.hasNext())
						{
							String pid = (String) iterCount.next();
							debugInfo.append(null != pid ? pid : "NULL");
							if (iterCount.hasNext())
								debugInfo.append("|");
						}
						debugInfo.append("]");
						debugInfo.append("\n>>> DEBUG >>> " + "\tTargetLIDs=[");
						iterCount = tmpList_tagets_logicalid.iterator();
						while (iterCount.hasNext())
						{
							String lid = (String) iterCount.next();
							debugInfo.append(null != lid ? lid : "NULL");
							if (iterCount.hasNext())
								debugInfo.append("|");
						}
						debugInfo.append("]");
						debugInfo.append("\n>>> DEBUG >>> " + "\tTargetTypes=[");
						iterCount = tmpList_target_type.iterator();
						while (iterCount.hasNext())
						{
							String type = (String) iterCount.next();
							debugInfo.append(null != type ? type : "NULL");
							if (iterCount.hasNext())
								debugInfo.append("|");
						}
						debugInfo.append("]");

						_logger.warn(debugInfo.toString());

						throw e;
					}
				}
			}
		}
	}

	private static void hackList(StringList iListToHack, int iIndexFrom, int iLength)
	{
		String iSpecialSep = "" + Character.toChars(7)[0];
		String newValue = (String) iListToHack.get(iIndexFrom);
		for (int i = iIndexFrom + 1; i < iIndexFrom + iLength; i++)
		{
			newValue += iSpecialSep + (String) iListToHack.get(i);
		}
		int sizeOfList = iListToHack.size();

		// Put the new value into the list.
		iListToHack.setElementAt(newValue, iIndexFrom);

		// Shift all elements to the left by (iLength -1)
		for (int i = iIndexFrom + 1; i + iLength - 1 < sizeOfList; i++)
		{
			iListToHack.setElementAt(iListToHack.get(i + iLength - 1), i);
		}

		// Trim the list accordingly.
		iListToHack.setSize(sizeOfList - iLength + 1);
	}

	private static SemanticRelationship createDummySRfornoIntercalary(PathWithSelect currentPathWithSelect)
	{
		List peList = new ArrayList();
		peList.add("noIntercalary");
		ENOVPathDescriptor path = new ENOVPathDescriptor(peList, "");

		int m_IdRel = Integer.parseInt(currentPathWithSelect.getSelectData(MX_IDRel_SELECTABLE));

		SemanticRelationship currentSR = new SemanticRelationship(path, m_IdRel, "", "");
		return currentSR;
	}

	/**
	 * Builds a SemanticRelationship from the selected path data; the element values are separated by \u0007.
	 * 
	 * @return the SemanticRelationship
	 */
	private static SemanticRelationship convertToSemanticRelationship(
			Context iContext,
			String iIDRel, // required info
			String iSemantics, String iRole,
			String iRoleSemantics,
			String iPrivateData,
			String iAppIndex,
			String iOutOfScopes, 
			String iSyncDomains, 
			String iSyncSpecs, 
			String iSyncValues,
			String iTargetsPID,
			String iTargetsLID, 
			String iTargetsMID, 
			String iTargetsType, 
			String iTargetsSynchroStamp, 
			String iTargetsRelevant, 
			String iTargetsKind, 
			SROptions options) 
		throws MatrixException
	{

		String[] target_physicalid = iTargetsPID.split("\u0007");
		String[] target_logicalid = iTargetsLID.split("\u0007");
		String[] target_majorid = iTargetsMID.split("\u0007");
		String[] target_type = iTargetsType.split("\u0007");
		String[] target_kind = iTargetsKind.split("\u0007");
		String[] target_synchrostamp = null;
		String[] target_relevant = null;
		String[] target_outofscopes = null;
		if (!options._NoComputeStatus || options._LoadSyncStamp)
		{
			target_synchrostamp = iTargetsSynchroStamp.split("\u0007");
			target_relevant = iTargetsRelevant.split("\u0007");
			target_outofscopes = iOutOfScopes.split(_ELEMENT_FIELD_SEPARATOR_);
		}

		int x_idrel = Integer.parseInt(iIDRel);
		int appIndex = options._NavigateOptim ? 0 : Integer.parseInt(iAppIndex);
		int nbTarget = 0;

		if (!"".equals(target_physicalid[nbTarget]))
		{
			nbTarget = target_physicalid.length;
		}

		IVPLMCoreDictionaryEnumerator cat = options._roleCategoryCache.findCategory(Integer.parseInt(iSemantics));
		IVPLMCoreDictionaryEnumerator rl = options._roleCategoryCache.findRole(Integer.parseInt(iRole));
		List pes = new ArrayList(nbTarget);
		for (int i = 0; i < nbTarget; i++)
		{
			try
			{
				// build the pathdescriptor from the targets
				// decode target_type to m2plm
				// decode target_physicalid to plmid.pid
				// decode target_logicalid to plmid.lid
				String plmType = null;
				if ("businessobject".equalsIgnoreCase(target_kind[i]))
				{
					plmType =
							IPLMDicoServices.M1Type2PLMType(iContext, target_type[i], false, 2);
				}
				else
				// relationship
				{
					plmType =
							IPLMDicoServices.M1Type2PLMType(iContext, target_type[i], true, 2);
				}
				PLMID target = new PLMID(plmType, target_physicalid[i], target_logicalid[i], target_majorid[i]);
				if (options._NoComputeStatus && !options._LoadSyncStamp)
				{
					pes.add(new ENOVPathElement(target));
				}
				else
				{
					boolean target_rel = "TRUE".equals(target_relevant[i]) ? true : false;
					String target_stamp = target_synchrostamp[i];
					if (target_stamp.startsWith("AAAAAAAAAAAAAAAAAAAAAA"))
					{
						target_stamp =
								target_stamp.substring(target_stamp.lastIndexOf("A") + 1, target_stamp.length());
					}
					if (target_stamp.startsWith("FFFFFFFFFFFFFFFFFFFFFF"))
					{
						target_stamp =
								"-" + target_stamp.substring(target_stamp.lastIndexOf("F") + 1, target_stamp.length());
					}

					boolean target_outofscope = "1".equals(target_outofscopes[i]) ? true : false;
					
					boolean target_inconsistent = "2".equals(target_outofscopes[i]) ? true : false;

					pes.add(new ENOVPathElement(target, target_rel, target_stamp, target_outofscope, target_inconsistent));
				}
			}
			catch (IllegalArgumentException e)
			{
				SemanticRelationPathImpl._logger.warn(
									">>> DEBUG >>> IllegalArgumentException in new PLMID({},{},{},{}) : SR #?? - PE #{}",
									new Object[] { target_type[i], target_physicalid[i], target_logicalid[i],
											target_majorid[i], Integer.valueOf(i) });
				throw e;
			}
		}
		ENOVPathDescriptor path = new ENOVPathDescriptor(pes, iPrivateData);
		List srqs = null;
		if (options._NoComputeStatus && !options._LoadSyncStamp)
		{
			srqs = null;
		}
		else
		{
			String[] syncdomains = iSyncDomains.split(_ELEMENT_FIELD_SEPARATOR_);
			String[] syncspecs = iSyncSpecs.split(_ELEMENT_FIELD_SEPARATOR_);
			String[] syncvalues = iSyncValues.split(_ELEMENT_FIELD_SEPARATOR_);
			int nb = 0;
			if (syncdomains != null && !"".equals(syncdomains[nb]))
			{
				nb = syncdomains.length;
			}
			srqs = new ArrayList(nb);
			for (int i = 0; i < nb; i++)
			{
				srqs.add(new ENOVSRQuadruplet(syncdomains[i], syncspecs[i], syncvalues[i]));
			}
		}
		SemanticRelationship currentSR =
				new SemanticRelationship(path, x_idrel, cat.getValue(), rl.getValue(), appIndex, srqs);
		return currentSR;
	}

	/**
	 * Internal method
	 * 
	 * Retrieves the SRs for the given owners
	 * 
	 * 
	 * @param iContext
	 * @param iProxyVecOwner
	 * @param iRelationshipVecOwner
	 * @param iFilters
	 * @param oLinkListsByOwnerPLMID
	 * @param options
	 * @throws MatrixException
	 */
	private final static void GetSRsFromOwners(Context iContext, List<BusinessObjectWithSelect> iProxyVecOwner,
			List<RelationshipWithSelect> iRelationshipVecOwner, ListOfSRFilterCriteria iFilters,
			Map oLinkListsByOwnerPLMID, SROptions options) throws MatrixException
	{
		if (null == iProxyVecOwner && null == iRelationshipVecOwner)
			throw new IllegalArgumentException("Problem: input lists are null.");
		else
		{
			int nbOwnerBO = iProxyVecOwner == null ? 0 : iProxyVecOwner.size();
			int nbOwnerRel = iRelationshipVecOwner == null ? 0 : iRelationshipVecOwner.size();

			if (nbOwnerBO == 0 && nbOwnerRel == 0)
			{
				throw new IllegalArgumentException("Problem: input list is empty.");
			}
			else
			{
				Set vec_Ids = new HashSet();
				Set vec_RelIds = new HashSet();

				for (int i = 0; i < nbOwnerBO; i++)
				{
					BusinessObjectWithSelect boCurrentOwner = iProxyVecOwner.get(i);
					vec_Ids.add(boCurrentOwner.getObjectId());
				}
				for (int i = 0; i < nbOwnerRel; i++)
				{
					RelationshipWithSelect relCurrentOwner = iRelationshipVecOwner.get(i);
					vec_RelIds.add(relCurrentOwner.getName());
				}

				String[] iIDs = new String[vec_Ids.size()];
				String[] iRelIDs = new String[vec_RelIds.size()];

				GetSRsFromOwnerIds(iContext, (String[]) vec_Ids.toArray(iIDs), (String[]) vec_RelIds
						.toArray(iRelIDs), iFilters, oLinkListsByOwnerPLMID, options);
			}
		}
	}

	private static final StringList retrievePIDsFromObjectList(List iListRels)
	{
		return retrievePIDsFromObjectList(iListRels, null);
	}

	private static final StringList retrievePIDsFromObjectList(List iListRels, Map oIDToNM)
	{
		ErrorObject elemToProcess = null;
		int iCount = iListRels.size();
		StringList mySelectables = new StringList(iCount);
		for (int x = 0; x < iCount; x++)
		{
			Object relCurrent = iListRels.get(x);
			elemToProcess = null;
			String elemPID = null;
			if (relCurrent instanceof RelationshipWithSelect)
			{
				elemPID = ((RelationshipWithSelect) relCurrent).getSelectData("physicalid");
				elemToProcess = (RelationshipWithSelect) relCurrent;
			}
			else if (relCurrent instanceof BusinessObjectWithSelect)
			{
				elemPID = ((BusinessObjectWithSelect) relCurrent).getSelectData("physicalid");
				elemToProcess = (BusinessObjectWithSelect) relCurrent;
			}
			if (null == elemPID || elemPID.isEmpty())
				throw new IllegalArgumentException();
			mySelectables.add(elemPID);
			if (oIDToNM != null)
			{
				oIDToNM.put(elemPID, elemToProcess.getName());
			}
		}
		return mySelectables;
	}

	private static final void GetRelationshipsEndingWithUs(Context iContext, List iListRels,
			ListOfSRFilterCriteria iFilters, Map oLinkListsByOwnerPLMID, Map iSelectablesMap, boolean bEndsWithNM,
			SROptions options, String iSROnEndingWith, StringList iVaultList) throws MatrixException
	{
		Map pphyid2name = null;

		if (bEndsWithNM)
			pphyid2name = new HashMap();

		GetRelationshipsEndingWithPids(iContext, retrievePIDsFromObjectList(iListRels, pphyid2name), iFilters, oLinkListsByOwnerPLMID,
				iSelectablesMap, pphyid2name, options,iSROnEndingWith, iVaultList);
	}

	/**
	 * Retrieves the SRs ending with (or starting with) the given physical ids together with their owners.
	 * 
	 * The physical ids are queried by chunks. The link lists are stored in oLinkListsByOwnerPLMID under the
	 * matching extremity physical id, or under its name when pphyid2name is given.
	 * 
	 * @param iContext
	 * @param iListPphyid
	 * @param iFilters
	 * @param oLinkListsByOwnerPLMID
	 * @param iSelectablesMap
	 * @param pphyid2name
	 * @param options
	 * @param iSROnEndingWith
	 *            "Ending With" or another value for starting with
	 * @param iVaultList
	 * @throws MatrixException
	 */

	private static final void GetRelationshipsEndingWithPids(Context iContext, 
			StringList iListPphyid, ListOfSRFilterCriteria iFilters, 
			Map oLinkListsByOwnerPLMID, 
			Map iSelectablesMap, 
			Map pphyid2name /* physical id to name, may be null */, 
			SROptions options, 
			String iSROnEndingWith, 
			StringList iVaultList)
					throws MatrixException
	{
		final int maxPPhyidNumberPerQuery = 60; 
		_logger.entry(new Object[]
		{ "GetRelationshipsEndingWithUs" });
		_logger.debug("PathQuery.{} {}", iSROnEndingWith, iListPphyid);

		int iCount = iListPphyid.size();
		int iBySixtyNumber = (iCount / (maxPPhyidNumberPerQuery + 1)) + 1;
		_logger.debug(">>>>> Query with {} physicalId(s) -> chunk(s)", iCount, iBySixtyNumber);

		for (int x = 0; x < iBySixtyNumber; x++)
		{
			List searchSubList = null;
			if (1 != iBySixtyNumber)
			{
				_logger.debug("PhyIds.subList({}, {} );", x * maxPPhyidNumberPerQuery, ((x + 1) != iBySixtyNumber ? ((x + 1) * maxPPhyidNumberPerQuery) : iCount));
				searchSubList = iListPphyid.subList(x * maxPPhyidNumberPerQuery, ((x + 1) != iBySixtyNumber ? ((x + 1) * maxPPhyidNumberPerQuery) : iCount));
			}
			else
			{
				searchSubList = iListPphyid;
			}

			Map srName2Path_Map = new HashMap();
			Map plmUuid2NmMap_Map = new HashMap();

			_retrieveOwnerAndSRFromCriteria(
					iContext, iFilters,
					iSROnEndingWith.equalsIgnoreCase("Ending With") ? PathQuery.ENDS_WITH_ANY : PathQuery.STARTS_WITH_ANY,
					searchSubList,
					iSelectablesMap,
					srName2Path_Map, plmUuid2NmMap_Map,
					options, iVaultList);

			// Now we construct the LinkLists
			for (Iterator iterator = srName2Path_Map.entrySet().iterator(); iterator.hasNext();)
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				PathWithSelect currentPathWithSelect = (PathWithSelect) entry.getValue();

				SemanticRelationship currentSR=null;
				if (options._NoIntercalary && 
						ActiveFeatures.isSRLastPIDAndRoleEnabled && Initializer.isLastPIDAndRoleMigrationFinished)
				{
					currentSR = createDummySRfornoIntercalary(currentPathWithSelect);
				}
				else
				{
					// convert SR info into a JAVA object with PLMIDs
					currentSR =
							convertToSemanticRelationship(iContext,
									currentPathWithSelect.getSelectData(MX_IDRel_SELECTABLE),
									currentPathWithSelect.getSelectData(MX_Semantics_SELECTABLE),
									currentPathWithSelect.getSelectData(MX_Role_SELECTABLE),
									currentPathWithSelect.getSelectData(MX_RoleSemantics_SELECTABLE),
									(!options._NoPrivateData ? currentPathWithSelect
											.getSelectData(MX_PrivateData_SELECTABLE) : null),
									(!options._NavigateOptim ? currentPathWithSelect
											.getSelectData(MX_AppIndex_SELECTABLE) : null),
									(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
											.getSelectData(MX_OutOfScopes_SELECTABLE)),
									(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
											.getSelectData(MX_SyncDomain_SELECTABLE)),
									(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
											.getSelectData(MX_SyncSpec_SELECTABLE)),
									(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
											.getSelectData(MX_SyncValue_SELECTABLE)),
									currentPathWithSelect
											.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + "physicalid"),
									currentPathWithSelect
											.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + "logicalid"),
									currentPathWithSelect
											.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + "majorid"),
									currentPathWithSelect.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + "type"),
									(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
											.getSelectData(PATH_ELEMENT_SUBSELECTABLE_
													+ MX_PathElement_ProxyStamp_ATTR)),
									(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
											.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Relevant_ATTR)),
									currentPathWithSelect
											.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Kind_ATTR),
									
									options);
				}
				// Not appended when the owner has not been loaded
				ErrorObject plmRelOwner =
						(ErrorObject) plmUuid2NmMap_Map.get(currentPathWithSelect.getSelectData(OWNER_ + "id"));
				if (null != plmRelOwner)
				{
					// the key is the last PID for "Ending With", the first one otherwise
					String rediriectionKey = null;
					if (ActiveFeatures.isSRLastPIDAndRoleEnabled && Initializer.isLastPIDAndRoleMigrationFinished
							&& options._NoIntercalary &&
							iSROnEndingWith.equalsIgnoreCase("Ending With"))
					{

						String stringToSplit = currentPathWithSelect.getSelectData(MX_LastPIDAndRole_SELECTABLE);
						if (stringToSplit != null)
						{
							String redirectionKeyArray[] =
									stringToSplit.split(_ELEMENT_FIELD_SEPARATOR_);
							rediriectionKey = redirectionKeyArray[0];
						}

					}
					if (rediriectionKey == null)
					{
						String currentPallElementsArray[] =
								Utils.splitUUID(currentPathWithSelect
										.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + "physicalid"), "\u0007");

						rediriectionKey =
								currentPallElementsArray[(iSROnEndingWith.equalsIgnoreCase("Ending With") ? currentPallElementsArray.length - 1
										: 0)];
					}

					if (null != pphyid2name)
						rediriectionKey = (String) pphyid2name.get(rediriectionKey);

					ENOVLinkList srLinkList = (ENOVLinkList) oLinkListsByOwnerPLMID.get(rediriectionKey);

					if (null == srLinkList)
					{
						srLinkList = new ENOVLinkList();
						oLinkListsByOwnerPLMID.put(rediriectionKey, srLinkList);
					}

					srLinkList.Append(plmRelOwner, currentSR);
				}
			}
		}
	}

	/**
	 * Method to retrieve the SRs starting with the given sequence of physical ids
	 * 
	 * @param iContext
	 * @param iVectorWithPLMIDs
	 * @param iFilters
	 * @param oLinkListToIntegrate
	 * @param iSelectablesMap
	 * @param options
	 * @param iVaultList
	 * @throws MatrixException
	 */
	private final static void GetMatchingPaths(Context iContext,
			final List iVectorWithPLMIDs,
			ListOfSRFilterCriteria iFilters, 
			ENOVLinkList oLinkListToIntegrate, 
			Map iSelectablesMap,
			SROptions options, 
			StringList iVaultList)
			throws MatrixException
	{
		_logger.entry(new Object[]
		{ "GetMatchingPaths" });

		StringList pphyidArray = retrievePIDsFromObjectList(iVectorWithPLMIDs);
		_logger.debug("PathQuery.STARTS_WITH_SEQUENCE {}", pphyidArray);

		List prPhyidArraySequence = new ArrayList(1);
		prPhyidArraySequence.add(pphyidArray);

		Map srName2Path_Map = new HashMap();
		Map plmUuid2NmMap_Map = new HashMap();

		_retrieveOwnerAndSRFromCriteria(iContext, iFilters, PathQuery.STARTS_WITH_SEQUENCE, prPhyidArraySequence,
				iSelectablesMap, srName2Path_Map, plmUuid2NmMap_Map, options, iVaultList);

		// Now we construct the LinkList
		for (Iterator iterator = srName2Path_Map.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			PathWithSelect currentPathWithSelect = (PathWithSelect) entry.getValue();

			// convert SR info into a JAVA object with PLMIDs
			SemanticRelationship currentSR =
					convertToSemanticRelationship(iContext, currentPathWithSelect.getSelectData(MX_IDRel_SELECTABLE),
							currentPathWithSelect.getSelectData(MX_Semantics_SELECTABLE), currentPathWithSelect
									.getSelectData(MX_Role_SELECTABLE), currentPathWithSelect
									.getSelectData(MX_RoleSemantics_SELECTABLE),
							(!options._NoPrivateData ? currentPathWithSelect
									.getSelectData(MX_PrivateData_SELECTABLE) : null),
							(!options._NavigateOptim ? currentPathWithSelect
									.getSelectData(MX_AppIndex_SELECTABLE) : null),
							(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
									.getSelectData(MX_OutOfScopes_SELECTABLE)),
							(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
									.getSelectData(MX_SyncDomain_SELECTABLE)),
							(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
									.getSelectData(MX_SyncSpec_SELECTABLE)),
							(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
									.getSelectData(MX_SyncValue_SELECTABLE)),
							currentPathWithSelect.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + "physicalid"),
							currentPathWithSelect.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + "logicalid"),
							currentPathWithSelect.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + "majorid"),
							currentPathWithSelect.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + "type"),
							(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
									.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_ProxyStamp_ATTR)),
							(options._NoComputeStatus && !options._LoadSyncStamp ? null : currentPathWithSelect
									.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Relevant_ATTR)),
							currentPathWithSelect.getSelectData(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Kind_ATTR),
							
							options);

			// Not appended when the owner has not been loaded
			ErrorObject plmRelOwner =
					(ErrorObject) plmUuid2NmMap_Map.get(currentPathWithSelect.getSelectData(OWNER_ + "id"));

			if (null == plmRelOwner)
				continue;

			oLinkListToIntegrate.Append(plmRelOwner, currentSR);
		}

	}

	private static final StringBuffer processRoleCategoryClause(Context iContext,
			ListOfSRFilterCriteria iFilters, String iPrefix, boolean bUse_Value_attribute)
			throws MatrixException
	{
		return processRoleCategoryClause(iContext, iFilters, iPrefix, bUse_Value_attribute, false);
	}

	private static final StringBuffer processRoleCategoryClause(Context iContext,
			ListOfSRFilterCriteria iFilters, String iPrefix, boolean bUse_Value_attribute,
			boolean bSkipRoleClause) throws MatrixException
	{

		StringBuffer clauseWhereString = new StringBuffer();

		if (iFilters == null)
			return clauseWhereString;

		StringBuffer clauseWhereStringOnSemanticsSB = new StringBuffer();
		StringBuffer clauseWhereStringOnRoleSB = new StringBuffer();
		StringBuffer clauseWhereStringOnRoleAndSemanticsSB = new StringBuffer();

		int nbFilters = iFilters.size();

		for (int i = 0; i < nbFilters; i++)
		{
			SRFilterCriterion sfcIter = (SRFilterCriterion) iFilters.get(i);
			String roleM2 = null;
			String semanticsM2 = null;

			if (sfcIter.Role() != null)
				roleM2 = sfcIter.Role().getValue();
			if (sfcIter.Semantics() != null)
				semanticsM2 = sfcIter.Semantics().getValue();
			if (roleM2 != null && semanticsM2 != null)
			{
				if (clauseWhereStringOnRoleAndSemanticsSB.length() == 0)
				{
					clauseWhereStringOnRoleAndSemanticsSB.append(iPrefix + MX_RoleSemantics_SELECTABLE);
					if (bUse_Value_attribute)
						clauseWhereStringOnRoleAndSemanticsSB.append(".value");
					clauseWhereStringOnRoleAndSemanticsSB.append(_BEGIN_MATCHLIST_);
				}
				else
					clauseWhereStringOnRoleAndSemanticsSB.append(_MATCHLIST_SEPARATOR);
				clauseWhereStringOnRoleAndSemanticsSB.append(sfcIter.Role().getName(iContext)
						+ sfcIter.Semantics().getName(iContext));
			}
			else if (roleM2 == null && semanticsM2 != null)
			{
				if (clauseWhereStringOnSemanticsSB.length() == 0)
				{
					clauseWhereStringOnSemanticsSB.append(iPrefix + MX_Semantics_SELECTABLE);
					if (bUse_Value_attribute)
						clauseWhereStringOnSemanticsSB.append(".value");
					clauseWhereStringOnSemanticsSB.append(_BEGIN_MATCHLIST_);
				}
				else
					clauseWhereStringOnSemanticsSB.append(_MATCHLIST_SEPARATOR);
				clauseWhereStringOnSemanticsSB.append(semanticsM2);
			}
			else if (roleM2 != null && semanticsM2 == null)
			{
				if (clauseWhereStringOnRoleSB.length() == 0)
				{
					clauseWhereStringOnRoleSB.append(iPrefix + MX_Role_SELECTABLE);
					if (bUse_Value_attribute)
						clauseWhereStringOnRoleSB.append(".value");
					clauseWhereStringOnRoleSB.append(_BEGIN_MATCHLIST_);
				}
				else
					clauseWhereStringOnRoleSB.append(_MATCHLIST_SEPARATOR);
				clauseWhereStringOnRoleSB.append(roleM2);
			}
		}

		if (clauseWhereStringOnSemanticsSB.length() > 0)
		{
			clauseWhereStringOnSemanticsSB.append(_END_MATCHLIST_);
			clauseWhereString.append(clauseWhereStringOnSemanticsSB);
		}
		if (clauseWhereStringOnRoleSB.length() > 0 && !bSkipRoleClause)
		{
			clauseWhereStringOnRoleSB.append(_END_MATCHLIST_);
			if (clauseWhereString.length() > 0)
				clauseWhereString.append(" or ");
			clauseWhereString.append(clauseWhereStringOnRoleSB);
		}
		if (clauseWhereStringOnRoleAndSemanticsSB.length() > 0)
		{
			clauseWhereStringOnRoleAndSemanticsSB.append(_END_MATCHLIST_);
			if (clauseWhereString.length() > 0)
				clauseWhereString.append(" or ");
			clauseWhereString.append(clauseWhereStringOnRoleAndSemanticsSB);
		}

		return clauseWhereString;

	}

	private final static void _retrieveOwnerAndSRFromCriteria(Context iContext,
			ListOfSRFilterCriteria iFilters, PathQuery.QueryKind iCriterionOperator, List aPLMIDPhyisicalIdQueryList,
			Map iSelectablesMap, Map oSrName2Path_Map, Map oOwnerPLMUUID2Proxy_Map, SROptions options)
			throws MatrixException
	{
		_retrieveOwnerAndSRFromCriteria(
				iContext,
				iFilters,
				iCriterionOperator,
				aPLMIDPhyisicalIdQueryList,
				iSelectablesMap,
				oSrName2Path_Map,
				oOwnerPLMUUID2Proxy_Map,
				options,
				null);
	}

	private final static void _retrieveOwnerAndSRFromCriteria(Context iContext,
			ListOfSRFilterCriteria iFilters, 
			PathQuery.QueryKind kind,
			List queryList, 
			Map iFiltersSelectablesMap, 
			Map oSrName2Path_Map, 
			Map plmUuid2NmMap, 
			SROptions options, 
			StringList iVaultList)
			throws MatrixException
	{
		_logger.entry(new Object[]
		{ "_retrieveOwnerAndSRFromCriteria" });

		boolean isSRLastPIDAndRole = false;
		Set roleSet = new HashSet();
		if (ActiveFeatures.isSRLastPIDAndRoleEnabled && Initializer.isLastPIDAndRoleMigrationFinished)
		{
			SRFilterCriterion sfcIter3;
			for (Iterator fitr = iFilters.iterator(); fitr.hasNext();)
			{
				sfcIter3 = (SRFilterCriterion) fitr.next();
				String roleM3 = null;
				String semanticsM3 = null;

				if (sfcIter3.Role() != null)
					roleM3 = sfcIter3.Role().getValue();
				if (sfcIter3.Semantics() != null)
					semanticsM3 = sfcIter3.Semantics().getValue();

				if (semanticsM3 == null && roleM3 != null)
				{
					roleSet.add(roleM3);
				}
			}
			// the LastPIDAndRole clause is used only for 1 to 7 roles
			if (roleSet.size() < 8 && roleSet.size() > 0 && kind.equals(PathQuery.ENDS_WITH_ANY))
				isSRLastPIDAndRole = true;

		}

		PathQuery aPathQuery = new PathQuery();

		aPathQuery.setPathType(_PATH_TYPE_AS_STRING_);

		// Now evaluate the prefix for the attribute
		StringBuffer whereOnSR = processRoleCategoryClause(iContext, iFilters, "", true, isSRLastPIDAndRole);
		if (isSRLastPIDAndRole)
		{
			whereOnSR = processEndingWithUsClauseforLastPIDAndRole(whereOnSR, roleSet, queryList);
		}
		else if (kind.equals(PathQuery.ENDS_WITH_ANY) || kind.equals(PathQuery.STARTS_WITH_ANY)
				|| kind.equals(PathQuery.CONTAINS_ANY))
		{
			aPathQuery.setCriterion(kind, queryList);
			_logger.debug(" setCriterion {} : {}", kind, queryList);
		}
		else
		{
			aPathQuery.setCriteria(kind, queryList);
			_logger.debug(" setCriteria {} : {}", kind, queryList);
		}
		aPathQuery.setWhereExpression(whereOnSR.toString());
		_logger.debug(" setWhereExpression : {}", whereOnSR.toString());

		if (iVaultList != null)
		{
			List List_of_vaults = new ArrayList();
			List List_of_vaults_name = new ArrayList();
			for (Iterator iterBER = iVaultList.iterator(); iterBER.hasNext();)
			{
				String nbBusEnt =
						(String) iterBER.next();
				String[] elementToSplit = nbBusEnt.split("::");
				IPLMDictionaryEntityAdapter currentBusinessEntity =
						IPLMDicoServices.PLMType2DicoType(iContext, elementToSplit[0]);
				List_of_vaults.add(currentBusinessEntity);
				List_of_vaults_name.add(currentBusinessEntity.getName(iContext));
			}
			String theVault = ChooserServices.getQueryVaults(iContext, List_of_vaults_name);
			aPathQuery.setVaultPattern(theVault);
		}

		// extracts minimum set
		StringList srSelectables = new StringList();

		if (ActiveFeatures.isSRLastPIDAndRoleEnabled && Initializer.isLastPIDAndRoleMigrationFinished
				&& options._NoIntercalary && kind.equals(PathQuery.ENDS_WITH_ANY))
		{
			srSelectables.add(MX_LastPIDAndRole_SELECTABLE);
			srSelectables.add(MX_IDRel_SELECTABLE);

		}
		else
		{
			srSelectables.addAll((matrix.util.List) getSRSelectables("", options));
		}

		srSelectables.add(OWNER_ + "id");
		srSelectables.add(OWNER_ + "type");

		PathQueryIterator theQueryResultInIter = aPathQuery.getIterator(iContext, srSelectables,
				(short) 60, new StringList(), false);

		try
		{
			Map typsNmsMultiMap = new HashMap();
			while (theQueryResultInIter.hasNext())
			{
				PathWithSelect pathWithSelect = (PathWithSelect) theQueryResultInIter.next();
				String srName = pathWithSelect.getName();
				String owner = pathWithSelect.getSelectData(OWNER_ + "id");
				String type = pathWithSelect.getSelectData(OWNER_ + "type");

				if (null == oSrName2Path_Map)
					oSrName2Path_Map = new HashMap();
				oSrName2Path_Map.put(srName, pathWithSelect);

				Set hashOwnerSet = (Set) typsNmsMultiMap.get(type);

				if (null == hashOwnerSet)
				{
					hashOwnerSet = new HashSet();
					typsNmsMultiMap.put(type, hashOwnerSet);
				}
				hashOwnerSet.add(owner);
			}

			StringList basicPlmidSelectables = new StringList();

			AppendOwnerSelectables(basicPlmidSelectables);
			BusinessObjectWithSelectList plmidBoLst = new BusinessObjectWithSelectList();
			RelationshipWithSelectList plmidRelLst = new RelationshipWithSelectList();

			for (Iterator iter = typsNmsMultiMap.entrySet().iterator(); iter.hasNext();)
			{

				Map.Entry entry = (Map.Entry) iter.next();
				String type = (String) entry.getKey();
				Set nmsPerTyp = (Set) entry.getValue();

				String[] tempNmsArray = new String[nmsPerTyp.size()];
				nmsPerTyp.toArray(tempNmsArray);

				String tmpAbstractType = PLMDicoServices.M1Type2PLMType(iContext, type);

				// Adds workspace id
				basicPlmidSelectables.add("attribute[PLMEntity.workspaceid]");

				StringList plmidIdSelectables =
						bindObjects.merge(basicPlmidSelectables, iFiltersSelectablesMap != null
								? (List) iFiltersSelectablesMap.get(tmpAbstractType) : null);

				if (IPLMDicoServices.isPLMTypeMappedOnRel(iContext, tmpAbstractType))
				{
					plmidRelLst.addAll((matrix.util.List) Relationship.getSelectRelationshipData(iContext, tempNmsArray,
							plmidIdSelectables));
				}
				else
				{
					plmidIdSelectables.add("exists");
					plmidBoLst.addAll(BusinessObject.getSelectBusinessObjectData(iContext, tempNmsArray,
							plmidIdSelectables));
				}
			}

			// Move BO in a Map
			// for performance => only load items that exist
			BusinessObjectWithSelectItr plmidBoLstIter = new BusinessObjectWithSelectItr(plmidBoLst);
			while (plmidBoLstIter.next())
			{
				BusinessObjectWithSelect plmiduuidCurrent = plmidBoLstIter.obj();
				// is a BO
				if (plmiduuidCurrent.getSelectData("exists").equalsIgnoreCase("true"))
					plmUuid2NmMap.put(plmiduuidCurrent.getObjectId(iContext), plmiduuidCurrent);
			}

			RelationshipWithSelectItr plmidRelLstIter = new RelationshipWithSelectItr(plmidRelLst);
			while (plmidRelLstIter.next())
			{
				RelationshipWithSelect plmidrelCurrent = (RelationshipWithSelect) plmidRelLstIter.obj();
				plmUuid2NmMap.put(plmidrelCurrent.getName(), plmidrelCurrent);
			}
		}
		finally
		{
			theQueryResultInIter.close();
		}
	}

	private static StringBuffer processEndingWithUsClauseforLastPIDAndRole(
			StringBuffer iGivenClause, Set<String> iroleset, List<String> ipidlist)

	{
		// Builds "attribute[LastPIDAndRole] matchlist '<pid>|<role>,...' ','", all roles for every pid,
		// and appends the given clause with "and"
		if (iroleset.size() == 0)
			iroleset.add("*");

		String tmppidlist = null;
		StringBuffer rolestoFind = new StringBuffer(MX_LastPIDAndRole_SELECTABLE);
		rolestoFind.append(_BEGIN_MATCHLIST_);
		boolean isfirst = true;
		for (Iterator pitr = ipidlist.iterator(); pitr.hasNext();)
		{
			tmppidlist = (String) pitr.next();
			// double loop for roles:
			for (Iterator ritr = iroleset.iterator(); ritr.hasNext();)
			{
				if (isfirst)
				{
					isfirst = false;
				}
				else
				{
					rolestoFind.append(_MATCHLIST_SEPARATOR);
				}

				String role = (String) ritr.next();
				rolestoFind.append(tmppidlist).append(SemanticRelationPathImpl._ELEMENT_FIELD_SEPARATOR_SAVE_).append(role);
			}
		}
		rolestoFind.append(_END_MATCHLIST_);
		if (iGivenClause.length() > 0)
		{
			rolestoFind.append(" and (");
			rolestoFind.append(iGivenClause);
			rolestoFind.append(")");
		}
		return rolestoFind;
	}

	/**
	 * Retrieves, for each given PLMID, the owners of the SRs pointing it with one of the given roles
	 * 
	 * @param iContext
	 * @param iPLMIDs
	 * @param iRoles
	 * @param oLinksPerInput
	 * @param WorkSpaceID
	 * @throws MatrixException
	 */
	public static void getSROwnersFromPointedElements(Context iContext, List<PLMID> iPLMIDs, List<String> iRoles,
			Map<PLMID, Set<PLMID>> oLinksPerInput, String WorkSpaceID) throws MatrixException
	{
		getSROwnersFromPointedElements(iContext, iPLMIDs, iRoles, oLinksPerInput, WorkSpaceID, new SR(iContext));

	}

	public static void getSROwnersFromPointedElements(Context iContext, List<PLMID> iPLMIDs, List<String> iRoles,
			Map<PLMID, Set<PLMID>> oLinksPerInput, String WorkSpaceID, SR iDicoMapping) throws MatrixException
	{
		getSROwnersFromPointedElements(iContext, iPLMIDs, iRoles, oLinksPerInput, null, WorkSpaceID, iDicoMapping);
	}

	public static void getSROwnersFromPointedElements(Context iContext, List<PLMID> iPLMIDs, List<String> iRoles,
			Map<PLMID, Set<PLMID>> oLinksPerInput, Map<PLMID, Set<String>> oSR2OwnerPLMID, String WorkSpaceID)
			throws MatrixException
	{
		getSROwnersFromPointedElements(iContext, iPLMIDs, iRoles, oLinksPerInput, oSR2OwnerPLMID, WorkSpaceID,
				new SR(iContext));
	}

	public static void getSROwnersFromPointedElements(Context iContext, List<PLMID> iPLMIDs, List<String> iRoles,
			Map<PLMID, Set<PLMID>> oLinksPerInput, Map<PLMID, Set<String>> oSR2OwnerPLMID, String WorkSpaceID,
			SR iDicoMapping) throws MatrixException
	{
		_logger.entry(new Object[]
		{ "getSROwnersFromPointedElements" });

		SROptions options = new SROptions(iDicoMapping);

		int theRolesNb = iRoles.size();

		ListOfSRFilterCriteria iFilters = new ListOfSRFilterCriteria();
		for (int i = 0; i < theRolesNb; i++)
		{
			iFilters.add(new SRFilterCriterion(options._roleCategoryCache.findRole(iRoles.get(i)), null));
		}

		int nbPhysicalIds = iPLMIDs.size();
		int maxPPhyidNumberPerQuery = 60;
		int nbOfQueryforPhysicalIds = nbPhysicalIds / (maxPPhyidNumberPerQuery + 1) + 1;
		_logger.debug(">>>>> Query with {} physicalId(s) -> {} chunk(s)", nbPhysicalIds, nbOfQueryforPhysicalIds);

		for (int x = 0; x < nbOfQueryforPhysicalIds; x++)
		{
			List<PLMID> searchSubList = null;
			if (1 != nbOfQueryforPhysicalIds)
			{
				_logger.debug("PhyIds.subList({}, {});", x * maxPPhyidNumberPerQuery, ((x + 1) != nbOfQueryforPhysicalIds ? ((x + 1) * maxPPhyidNumberPerQuery) : nbPhysicalIds));
				searchSubList = iPLMIDs.subList(x * maxPPhyidNumberPerQuery, ((x + 1) != nbOfQueryforPhysicalIds ? ((x + 1) * maxPPhyidNumberPerQuery)
						: nbPhysicalIds));
			}
			else
			{
				searchSubList = iPLMIDs;
			}
			List prPhyidArray_NOT_SRtypeRef = new ArrayList(searchSubList.size());

			for (int i = 0; i < searchSubList.size(); i++)
			{
				PLMID tmpTspElement = (PLMID) searchSubList.get(i);

				String pphyid = tmpTspElement.getPid();
				if (null != pphyid && 0 < pphyid.length())
					prPhyidArray_NOT_SRtypeRef.add(pphyid);
			}

			Map srName2Path_Map = new HashMap();
			Map plmUuid2NmMap_Map = new HashMap();

			_retrieveOwnerAndSRFromCriteria(iContext, iFilters, PathQuery.CONTAINS_ANY, prPhyidArray_NOT_SRtypeRef,
					null, srName2Path_Map, plmUuid2NmMap_Map, options);

			for (int i = 0; i < searchSubList.size(); i++)
			{
				PLMID tmpTspElement = (PLMID) searchSubList.get(i);
				if (null == tmpTspElement)
					continue;

				String pphyid = tmpTspElement.getPid();

				if (null == pphyid)
					continue;

				for (Iterator iterator = srName2Path_Map.entrySet().iterator(); iterator.hasNext();)
				{
					Map.Entry entry = (Map.Entry) iterator.next();
					String uuid = (String) entry.getKey();
					PathWithSelect currentPathWithSelect = (PathWithSelect) entry.getValue();

					if (null == currentPathWithSelect || null == uuid)
						continue;

					String currentPallElements = currentPathWithSelect.getSelectData(PATH_ELEMENT_SUBSELECTABLE_
							+ "physicalid");
					String[] currentPallElementsArray = Utils.splitAndKeepArraySize(currentPallElements,"\u0007");

					if (Arrays.asList(currentPallElementsArray).contains(pphyid))
					{
						ErrorObject plmRelOwner =
								(ErrorObject) plmUuid2NmMap_Map.get(currentPathWithSelect.getSelectData(OWNER_ + "id"));

						if (null != plmRelOwner)
						{
							PLMID ownerPlmid = null;
							String rediriectionKey = null;

							if (plmRelOwner instanceof BusinessObject)
							{
								BusinessObjectWithSelect ownerBoWithSelect = (BusinessObjectWithSelect) plmRelOwner;

								if (null != ownerBoWithSelect)
								{
									if (ActiveFeatures.isCCMInDWSEnabled && WorkSpaceID != null)
									{
										String workspaceid = ownerBoWithSelect.getSelectData("attribute[PLMEntity.workspaceid]");
										if (!WorkSpaceID.equals(workspaceid))
											continue;
									}

									rediriectionKey = ownerBoWithSelect.getSelectData("physicalid");

									String ownerTypeName =
											PLMDicoServices.M1Type2PLMType(iContext, ownerBoWithSelect.getSelectData("type"));
									String ownerLid = ownerBoWithSelect.getSelectData("logicalid");
									ownerPlmid =
											new PLMID(ownerTypeName, rediriectionKey, ownerLid, 
										ownerBoWithSelect.getSelectData("majorid"));
								}
							}
							else
							{
								RelationshipWithSelect ownerRelWithSelect = (RelationshipWithSelect) plmRelOwner;

								if (ActiveFeatures.isCCMInDWSEnabled && WorkSpaceID != null)
								{
									String workspaceid = ownerRelWithSelect.getSelectData("attribute[PLMEntity.workspaceid]");
									if (!WorkSpaceID.equals(workspaceid))
										continue;
								}

								rediriectionKey = ownerRelWithSelect.getSelectData("physicalid");
								String ownerTypeName =
										PLMDicoServices.M1Type2PLMType(iContext, ownerRelWithSelect.getSelectData("type"));
								String ownerLid = ownerRelWithSelect.getSelectData("logicalid");
								ownerPlmid =
										new PLMID(ownerTypeName, rediriectionKey, ownerLid, 
								ownerRelWithSelect.getSelectData("majorid"));
							}

							if (null != ownerPlmid)
							{
								Set<PLMID> linkList = oLinksPerInput.get(tmpTspElement);
								if (null == linkList)
								{
									linkList = new HashSet<>();
									oLinksPerInput.put(tmpTspElement, linkList);
								}
								linkList.add(ownerPlmid);

								if (null != oSR2OwnerPLMID)
								{
									Set<String> ownerList = oSR2OwnerPLMID.get(ownerPlmid);
									if (null == ownerList)
									{
										ownerList = new HashSet<>();
										oSR2OwnerPLMID.put(ownerPlmid, ownerList);
									}
									ownerList.add(uuid);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void CreateSRs(Context iContext, Mapping[] iMappings, List iLog, ErrorObject iOwner)
			throws MatrixException
	{
		CreateSRs(iContext, iLog, iOwner, new SR(iContext));
	}

	@Override
	public void UpdateSRs(Context iContext, Mapping[] iMappings, List iLog, ErrorObject iOwner,
			ErrorManager iErrorManager) throws MatrixException
	{
		UpdateSRs(iContext, iLog, iOwner, iErrorManager, new SR(iContext));
	}

	@Override
	public void DeleteSRs(Context iContext, Mapping[] iMappings, List iLog, ErrorManager iErrorManager)
			throws MatrixException
	{
		SemanticRelationPathImpl.DeleteSRs(iContext, iLog, iErrorManager);
	}

	@Override
	public void DeleteSRs(Context iContext, String[] iDataIds) throws MatrixException
	{
		SemanticRelationPathImpl.DeleteSR(iContext, iDataIds);
	}

	@Override
	public void DeleteSRs(Context iContext, String[] iDataIds, boolean bBo) throws MatrixException
	{
		SemanticRelationPathImpl.DeleteSR(iContext, iDataIds, bBo);
	}

	@Override
	public void GetSRsFromOwners(Context iContext, Mapping[] iMappings, List<BusinessObjectWithSelect> iProxyVecOwner,
			List<RelationshipWithSelect> iRelationshipVecOwner, String WorkSpaceID, ListOfSRFilterCriteria iFilters,
			Map oLinkListsByOwnerPLMID, SROptions options) throws MatrixException
	{
		SemanticRelationPathImpl.GetSRsFromOwners(iContext, iProxyVecOwner, iRelationshipVecOwner, iFilters,
				oLinkListsByOwnerPLMID, options);
	}

	@Override
	public void GetSRsFromOwnerIds(Context iContext, Mapping[] iMappings, String[] iBusOwnerIDs,
			String WorkSpaceID, ListOfSRFilterCriteria iFilters, Map oLinkListsByOwnerPLMID,
			SROptions options) throws MatrixException
	{
		SemanticRelationPathImpl.GetSRsFromOwnerIds(iContext, iBusOwnerIDs, iFilters, oLinkListsByOwnerPLMID,
				options);
	}

	@Override
	public void GetSRsFromOwnerIds(Context iContext, Mapping[] iMappings, String[] iBusOwnerIDs,
			String[] iRelOwnerIDs, String WorkSpaceID, ListOfSRFilterCriteria iFilters,
			Map oLinkListsByOwnerPLMID, SROptions options) throws MatrixException
	{
		SemanticRelationPathImpl.GetSRsFromOwnerIds(iContext, iBusOwnerIDs, iRelOwnerIDs, iFilters,
				oLinkListsByOwnerPLMID, options);
	}

	@Override
	public void GetRelationshipsEndingWithUs(Context iContext, Mapping[] iMappings, List iListRels,
			StringList iVaultList, ListOfSRFilterCriteria iFilters, Map oLinkListsByOwnerPLMID,
			Map iSelectablesMap, SROptions options) throws MatrixException
	{
		SemanticRelationPathImpl.GetRelationshipsEndingWithUs(iContext, iListRels, iFilters,
				oLinkListsByOwnerPLMID, iSelectablesMap, true, options, "Ending With", iVaultList);
	}

	@Override
	public void GetRelationshipsEndingWithUs(Context iContext, Mapping[] iMappings, List iListRels,
			StringList iVaultList, ListOfSRFilterCriteria iFilters, Map oLinkListsByOwnerPLMID,
			Map iSelectablesMap, SROptions options, String iSROnEndingWith) throws MatrixException
	{
		SemanticRelationPathImpl.GetRelationshipsEndingWithUs(iContext, iListRels, iFilters,
				oLinkListsByOwnerPLMID, iSelectablesMap, true, options, iSROnEndingWith, iVaultList);
	}

	@Override
	public void NEWGetRelationshipsEndingWithUs(Context iContext, Mapping[] iMappings, List iListRels,
			StringList iVaultList, ListOfSRFilterCriteria iFilters, Map oLinkListsByOwnerPLMID,
			Map iSelectablesMap, SROptions options) throws MatrixException
	{
		SemanticRelationPathImpl.GetRelationshipsEndingWithUs(iContext, iListRels, iFilters,
				oLinkListsByOwnerPLMID, iSelectablesMap, false, options, "Ending With", iVaultList);
	}

	@Override
	public void NEWGetRelationshipsEndingWithUs(Context iContext, Mapping[] iMappings, List iListRels,
			StringList iVaultList, ListOfSRFilterCriteria iFilters, Map oLinkListsByOwnerPLMID,
			Map iSelectablesMap, SROptions options, String iSROnEndingWith) throws MatrixException
	{
		SemanticRelationPathImpl.GetRelationshipsEndingWithUs(iContext, iListRels, iFilters,
				oLinkListsByOwnerPLMID, iSelectablesMap, false, options, iSROnEndingWith, iVaultList);
	}

	@Override
	public void NEWGetRelationshipsEndingWithPids(
			Context iContext, 
			Mapping[] iMappings, 
			List<String> iListPhyIds,
			StringList iVaultList, 
			ListOfSRFilterCriteria iFilters, 
			Map oLinkListsByOwnerPLMID,
			Map iSelectablesMap, 
			SROptions options, 
			String iSROnEndingWith) throws MatrixException
	{
		StringList iListPphyid = new StringList(iListPhyIds.size());
		iListPphyid.addAll(iListPhyIds);
		SemanticRelationPathImpl.GetRelationshipsEndingWithPids(iContext, 
				iListPphyid, 
				iFilters,
				oLinkListsByOwnerPLMID, 
				iSelectablesMap, null, options, iSROnEndingWith, iVaultList);
	}

	@Override
	public void GetMatchingPaths(Context iContext, int iPairPLMIDOwnerdLinkList, Mapping[] iMappings,
			List iVectorWithPLMIDs, StringList iVaultList, ListOfSRFilterCriteria iFilters,
			ENOVLinkList iOwnedLinkList, Map iSelectablesMap, SROptions options) throws MatrixException
	{
		SemanticRelationPathImpl.GetMatchingPaths(iContext, iVectorWithPLMIDs, iFilters, iOwnedLinkList,
				iSelectablesMap, options, iVaultList);
	}

	@Override
	public List<SemanticRelationship> getSRsFromSRIds(Context iContext, Set<String> SRsIds) throws MatrixException
	{
		String[] pathIds = SRsIds.toArray(new String[SRsIds.size()]);
		SR iDicoMapping = new SR(iContext);
		SROptions options = new SROptions(iDicoMapping);
		PathWithSelectList paths =
				Path.getSelectPathData(iContext, pathIds, getSRSelectables("", options), false);
		

		if (paths.size() != SRsIds.size())
			throw new MatrixException("Unexpected result: too many SRs where found");

		List sr = new ArrayList(SRsIds.size());
		Iterator itr = paths.iterator();
		while (itr.hasNext())
		{
			PathWithSelect path = (PathWithSelect) itr.next();
			String idrel = path.getSelectData(MX_IDRel_SELECTABLE);

			String semantics = path.getSelectData(MX_Semantics_SELECTABLE);
			String role = path.getSelectData(MX_Role_SELECTABLE);
			String rolesemantics = path.getSelectData(MX_RoleSemantics_SELECTABLE);
			String privatedata = (!options._NoPrivateData ? path.getSelectData(MX_PrivateData_SELECTABLE) : null);
			String appindex = path.getSelectData(MX_AppIndex_SELECTABLE);
			String outofscopes = path.getSelectData(MX_OutOfScopes_SELECTABLE);
			String syncdomains = path.getSelectData(MX_SyncDomain_SELECTABLE);
			String syncspecs = path.getSelectData(MX_SyncSpec_SELECTABLE);
			String syncvalues = path.getSelectData(MX_SyncValue_SELECTABLE);

			StringList pids = path.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + "physicalid");
			StringList lids = path.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + "logicalid");
			StringList mids = path.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + "majorid");
			StringList types = path.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + "type");
			StringList stamps = path.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_ProxyStamp_ATTR);
			StringList relevs = path.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Relevant_ATTR);
			StringList kinds = path.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE_ + MX_PathElement_Kind_ATTR);

			StringBuffer sbPhysids = new StringBuffer();
			StringBuffer sbLogicalids = new StringBuffer();
			StringBuffer sbMajorids = new StringBuffer();
			StringBuffer sbTypes = new StringBuffer();
			StringBuffer sbStamps = new StringBuffer();
			StringBuffer sbRelevs = new StringBuffer();
			StringBuffer sbKinds = new StringBuffer();

			for (int i = 0; i < pids.size(); i++)
			{
				if (i != 0)
				{
					sbPhysids.append("\u0007");
					sbLogicalids.append("\u0007");
					sbMajorids.append("\u0007");
					sbTypes.append("\u0007");
					sbStamps.append("\u0007");
					sbRelevs.append("\u0007");
					sbKinds.append("\u0007");
				}
				sbPhysids.append((String) pids.get(i));
				sbLogicalids.append((String) lids.get(i));
				sbMajorids.append((String) mids.get(i));
				sbTypes.append((String) types.get(i));
				sbStamps.append((String) stamps.get(i));
				sbRelevs.append((String) relevs.get(i));
				sbKinds.append((String) kinds.get(i));
			}

			SemanticRelationship sem =
					convertToSemanticRelationship(iContext, idrel, semantics, role,
							rolesemantics, (!options._NoPrivateData ? privatedata : null),
							appindex, outofscopes, syncdomains, syncspecs, syncvalues,
							sbPhysids.toString(), sbLogicalids.toString(), sbMajorids.toString(),sbTypes.toString(),
							sbStamps.toString(), sbRelevs.toString(), sbKinds.toString(),
							options);

			sr.add(sem);
		}
		return sr;
	}

}
