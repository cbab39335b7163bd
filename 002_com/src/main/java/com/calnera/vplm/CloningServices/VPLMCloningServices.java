/*
 * Static helpers that carry cloned objects' data over from their origins: renaming an origin's
 * stored files onto a clone, merging attribute lists, finding the flagged last version of a
 * family, and copying every path owned by an origin onto its clone. cloneSemanticRelations drives
 * the path copy. It collects the origins as owners, fetches their paths grouped by owner physical
 * id, and copies plain paths directly with their elements rerouted to clones. For semantic
 * relations it rebuilds element and quadruplet lists, lets replaceWithClones swap in clones and
 * set out-of-scope or inconsistent status, then creates the relations on the clone or removes the
 * clone. The perimeter's origin, clone id and clone object lists are read by the same index, and
 * partial work is not undone here.
 */
package com.calnera.vplm.CloningServices;

import com.lanvebex.i3dx.core.util.I3DXPathsUtil;
import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.calnera.plmql.cmd.CoreServices.SRLogEntry;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.FCSFileName;
import com.calnera.plmql.cmd.IllegalPLMIDException;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.CachedBindObjects;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.SemanticRelation.ENOVSRQuadruplet;
import com.calnera.vplm.fcs.vvs.VVSFCSServerSide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.Query;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * Transactions must be engaged beyond this API to rollback partial operations
 *
 */
@SuppressWarnings("rawtypes")
public final class VPLMCloningServices
{

	private final static XLogger _LOG_ = XLoggerFactory.getXLogger(VPLMCloningServices.class);

	/**
	 * Semantics Reference7
	 */
	private static final String _SemanticsEnum_Reference7_ = "Reference7";

	/**
	 * Relation VPMCfgEffectivity/VPMCfgEffectivity
	 */
	private static final String _CnxType_VPMCfgEffectivity_ = "VPMCfgEffectivity/VPMCfgEffectivity";
	
	/**
	 * Relation VPMCfgInstanceConfiguration/VPMCfgInstanceConfiguration
	 */
	private static final String _CnxType_VPMCfgInstanceConfiguration_ = "VPMCfgInstanceConfiguration/VPMCfgInstanceConfiguration";

	/**
	 * Constants used to define SR processing status
	 */
	private static final String _InitialStatus_			= "0";
	private static final String _OutOfScopeStatus_		= "1";
	/**
	 * cloneSemanticRelations compares a relation's role value with this code; a role whose value
	 * is "2" lets replaceWithClones mark elements that have no clone as out of scope.
	 */
	private static final String _WspInconsistanceStatus_= "2";
	
	/**
	 * Name of the "LastPIDAndRole" attribute
	 */
	public static final String MX_LastPIDAndRole_ATTR = "LastPIDAndRole";

	/**
	 * Name of the path status attribute "OutOfScopes"
	 */
	public static final String MX_PATHOutOfScopes_ATTR	   = "OutOfScopes";

	private static final Map<String, String> pathCategoryByValue = new HashMap<>();

	/**
	 * Utility for clones files
	 * @param context OS user context
	 * @param iFromBo where from
	 * @param iToBo where to
	 * @param sName  prefix for clone holder and we replace physical in file name
	 * @param sDescription clone descr
	 * @return true if at least one file was renamed, false otherwise
	 * @throws MatrixException if the rename command fails
	 */
	public static boolean processCloneFiles(Context context, 
			                                      BusinessObject iFromBo,
			                                      BusinessObject iToBo, 
			                                      String sName, 
			                                      String sDescription) throws MatrixException
	{
		// Stays true; the method returns false only through the two early exits, when the origin
		// lists no file or none of its files matched.
		boolean result=true;
		StringList aSelToLoad = new StringList();
		aSelToLoad.add("format.file.name");
		aSelToLoad.add("physicalid");
		// The file names and physical id are read from the origin iFromBo; only the rename command
		// below is aimed at iToBo.
		BusinessObjectWithSelect iToBoAss = iFromBo.select(context, aSelToLoad);
		StringList aFilesList = MatrixPLMQL.getSelectDataList("format.file.name", iToBoAss) ;
		String aMyPid = (String)iToBoAss.getSelectData("physicalid");
		FCSFileName anOldFileName = null;
		// A null list means the select returned nothing, so iToBo is left untouched.
		if (null==aFilesList)
		{
			_LOG_.debug("BO {} has no file ...#", iFromBo.getName());
			return false;
		}
		
		int len = aFilesList.size();

		// One command object is reused for every rename and reopened before each execution.
		MQLCommand mql = new MQLCommand();
		int processed=0;

		for (int i=0;i<len;i++)
		{
			String aFileName = (String)aFilesList.get(i);
			if (aFileName.length()>0)
			{
				// I need to rename last fcs file
				if (aFileName.startsWith(aMyPid))
				{
					processed++;

					anOldFileName = new FCSFileName(aFileName);
					StringBuffer aNewFileName = new StringBuffer(aFileName.length());
					// Everything from the first underscore is kept and the prefix before it is
					// replaced: "PID_part.dat" with sName "CLN" becomes "CLN_part.dat". A name
					// with no underscore gives -1 here, and substring(-1) throws
					// StringIndexOutOfBoundsException.
					int aIndex = aFileName.indexOf("_");

					aNewFileName.append(sName);
					aNewFileName.append(aFileName.substring(aIndex));

					// rename 
					mql.open(context);
					// The placeholders take, in order, the clone's object id, the format parsed
					// from the old file name, the old name and the new name.
					mql.executeCommand(context, "modify bus $1 rename format $2 file $3 $4",
							iToBo.getObjectId(),
							anOldFileName.getFormat(),
							aFileName,
							aNewFileName.toString());

					// check error
					String strRes = mql.getError();
					// Any error text aborts the loop with an exception, and files renamed by
					// earlier passes stay renamed.
					if (strRes.length()!=0)
					{
						throw new MatrixException(strRes.trim());
					}
				}
			}
		}

		// Without a matching file the store change below is skipped as well.
		if(processed==0)
		{
			_LOG_.debug("BO {} has no file ...", iFromBo.getName());
			return false;
		}
		//commit the new file with modifications done
		VVSFCSServerSide.doStoreChange(context, iToBo, sDescription);

		// Reached only after at least one rename and after the store change that records the
		// renames under sDescription.
		return result;
	}

	/**
	 * Adds every attribute of iFromAttr to iToAttr, replacing any attribute
	 * of iToAttr having the same attribute type name.
	 * @param iToAttr
	 * @param iFromAttr
	 */
	public static void addAllAttributes(AttributeList iToAttr,AttributeList iFromAttr)
	{
		// A null source leaves iToAttr unchanged; a null iToAttr with a non-empty source fails at
		// its iterator.
		if (null==iFromAttr) return;

		// Each source attribute replaces the first target attribute of the same type name and is
		// then appended, so a replaced attribute moves to the end: target [A=1,B=2] merged with
		// source [B=5] gives [A=1,B=5].
		for (Iterator iter = iFromAttr.iterator();iter.hasNext();)
		{
			Attribute aFromA = (Attribute)iter.next();
			String aAttrNameTypedFrom = aFromA.getAttributeType().getName();
			// delete old attr 
			for (Iterator iterTo = iToAttr.iterator(); iterTo.hasNext(); )
			{
				Attribute aToA = (Attribute)iterTo.next();
				String aAttrNameTypedTo = aToA.getAttributeType().getName();
				if (aAttrNameTypedTo.equals(aAttrNameTypedFrom))
				{					
					// The break removes only the first match, so a target already holding two
					// attributes of one name keeps the second.
					iterTo.remove();
					break;
				}
			}

			iToAttr.addElement(aFromA);
		}

	}
	


	/**
	 * Get the object a relationship points to
	 * @param context user context
	 * @param rel the relationship
	 * @return the object at the "to" end of the relationship, null if none
	 * @throws MatrixException if the relationship cannot be opened
	 */
	public static BusinessObject getTarget(Context context, Relationship rel) throws MatrixException
	{
		// The "to" end is null while the relationship's ends are not loaded; opening the
		// relationship loads them, and the end can still be null afterwards.
		BusinessObject target = rel.getTo();
		if (null == target) {
			// ends not loaded yet
			rel.open(context);
			target = rel.getTo();
		}
		return target;
	}

	/**
	 * Get the last version on site of the family (same logical id) of an object: the object whose
	 * V_isLastVersion flag is set. When several objects are flagged, the one of highest major then
	 * minor order is taken if allowMultiple is set; otherwise a version inconsistency is posted
	 * on the object's record and the operation is aborted.
	 * @param context user context
	 * @param errorManager where the error is posted
	 * @param idType operation name of the record (NewVersion, Clone)
	 * @param bus the object
	 * @param itemPLMID PLMID of the object
	 * @param writer where the record of the error is written
	 * @param allowMultiple true if several last versions are tolerated
	 * @return the last version, null if none is on site
	 * @throws MatrixException if the query fails
	 * @throws IOException if the error cannot be written
	 */
	public static BusinessObject getLastVersion(Context context, ErrorManager errorManager, String idType,
			BusinessObject bus, PLMID itemPLMID, PLMDataSetSaveWriter writer, boolean allowMultiple)
			throws MatrixException, IOException
	{
		// Finds the family members by type, by logical id and by the last-version attribute, and
		// selects their major and minor orders for ranking.
		Query query = new Query();
		query.setBusinessObjectType(bus.getTypeName());
		query.setWhereExpression("logicalid == '" + itemPLMID.getLid() + "' && attribute[PLMReference.V_isLastVersion] == TRUE");
		StringList selects = new StringList();
		selects.add("majororder");
		selects.add("minororder");
		BusinessObjectWithSelectList found = query.select(context, selects);
		// Having no flagged member is not an error; the caller gets null.
		if (found.isEmpty()) {
			return null;
		}
		// The record must be opened before the fatal error is posted and closed before the abort
		// is thrown, so that the error is written under this object's PLMID and operation name.
		if (found.size() > 1 && !allowMultiple) {
			writer.openRecordForWrite(itemPLMID, idType);
			errorManager.PostFatalError(ErrorManager._PLM_VERSION_INCONSISTENCY_, "PLMServerActionErrors", null);
			writer.closeRecord();
			throw new VPLMAbortException();
		}
		BusinessObjectWithSelect last = null;
		// Linear scan for the highest order: candidates (1,3) and (2,0) give (2,0), because the
		// major order decides first.
		for (Iterator iter = found.iterator(); iter.hasNext();) {
			BusinessObjectWithSelect candidate = (BusinessObjectWithSelect) iter.next();
			if (null == last || compareOrders(candidate, last) > 0) {
				last = candidate;
			}
		}
		return last;
	}

	/**
	 * Compares major order first, then minor order, both as integers, so "10" ranks above "9". A
	 * non-numeric order throws NumberFormatException.
	 */
	private static int compareOrders(BusinessObjectWithSelect a, BusinessObjectWithSelect b)
	{
		int cmp = Integer.compare(Integer.parseInt(a.getSelectData("majororder")), Integer.parseInt(b.getSelectData("majororder")));
		return (0 != cmp) ? cmp : Integer.compare(Integer.parseInt(a.getSelectData("minororder")), Integer.parseInt(b.getSelectData("minororder")));
	}

	/**
	 * Returns {business-object selects, relationship selects}. An instance reads its owner from
	 * its own "from" end, a port or connection from the "from" end of its incoming V_Owner
	 * relationship. The flags are tested in that order, and all three false gives two empty lists.
	 */
	private static StringList[] getListBusAndRelSelectables(boolean isInstance, boolean isPort, boolean isConnection) {
		StringList aListBusSelectables = new StringList();
		StringList aListRelSelectables = new StringList();
		if(isInstance)	{
			aListRelSelectables.add("from.physicalid");
			aListRelSelectables.add("from.logicalid");
			aListRelSelectables.add("from.majorid");
			aListRelSelectables.add("from.type");
		}
		else if (isPort) {
			aListBusSelectables.add("to[VPLMrel/PLMPort/V_Owner].from.physicalid");
			aListBusSelectables.add("to[VPLMrel/PLMPort/V_Owner].from.logicalid");
			aListBusSelectables.add("to[VPLMrel/PLMPort/V_Owner].from.majorid");
			aListBusSelectables.add("to[VPLMrel/PLMPort/V_Owner].from.type");
		}
		else if (isConnection) {
			aListBusSelectables.add("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
			aListBusSelectables.add("to[VPLMrel/PLMConnection/V_Owner].from.logicalid");
			aListBusSelectables.add("to[VPLMrel/PLMConnection/V_Owner].from.majorid");
			aListBusSelectables.add("to[VPLMrel/PLMConnection/V_Owner].from.type");
		}
		
		return new StringList [] { aListBusSelectables, aListRelSelectables };
	}
		
	/**
	 * Wraps the single PLMID in a list for the cache loader; replaceWithClones reads the entry at
	 * index 0 as this PLMID's data.
	 */
	private static Object[] getPrefetchedObjects(PLMID aPLMID, CachedBindObjects aCachedBindObjects, StringList [] iSelectablesList) throws MatrixException 	{
		List<PLMID> aPLMIDs = new ArrayList<PLMID>();
		aPLMIDs.add(aPLMID);
		return aCachedBindObjects.loadListOfObjects(aPLMIDs, iSelectablesList[0], iSelectablesList[1]);
	}
	
	/**
	 * Builds the PLMID of the owner of aPLMID from the selects requested by
	 * getListBusAndRelSelectables for the same flags, so both methods must be called with matching
	 * flags. Returns null when no flag is set.
	 */
	private static PLMID instantiateRoot(Context context, PLMID aPLMID, boolean isInstance,boolean isPort,boolean isConnection, Object[] objects) throws MatrixException		{
		 PLMID aRoot = null;
		try		{
			if (isInstance)			{
				aRoot = new PLMID(
						IPLMDicoServices.M1PointedObject2PLMType(context, (ErrorObject) objects[0], "from.type", 2),
						MatrixPLMQL.getSelectData("from.physicalid", objects[0]),
						MatrixPLMQL.getSelectData("from.logicalid", objects[0]),
						MatrixPLMQL.getSelectData("from.majorid", objects[0]));	
			}
			else if (isPort)			{
				aRoot = new PLMID(
						IPLMDicoServices.M1PointedObject2PLMType(context, (ErrorObject) objects[0], "to[VPLMrel/PLMPort/V_Owner].from.type", 0),
						MatrixPLMQL.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.physicalid", objects[0]),
						MatrixPLMQL.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.logicalid", objects[0]),
						MatrixPLMQL.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.majorid", objects[0]));
			}
			else if (isConnection)			{
				aRoot = new PLMID(
						IPLMDicoServices.M1PointedObject2PLMType(context, (ErrorObject) objects[0], "to[VPLMrel/PLMConnection/V_Owner].from.type", 0),
						MatrixPLMQL.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid", objects[0]),
						MatrixPLMQL.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.logicalid", objects[0]),
						MatrixPLMQL.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.majorid", objects[0]));
			}

		} catch (IllegalPLMIDException e) {
			// A malformed owner id is logged together with the pointed object, then rethrown as a
			// MatrixException.
			VPLMCloningServices._LOG_.catching(e);
			StringBuilder aSBMessage = new StringBuilder();
			aSBMessage.append("Looking for composer of current pointed object : ").append(aPLMID);
			aSBMessage.append("\tObject is probably incompletely cached in VPLM's cache");
			VPLMCloningServices._LOG_.error(aSBMessage.toString());
			throw new MatrixException(e);
		}
		return aRoot;
	}

	/**
	 * Checks whether two neighbouring path elements connect. The first element's end point is the
	 * "to" object of an instance or the physical id of a reference; the next element's start is
	 * the "from" object of an instance, the owner of a port or connection, or the physical id of a
	 * reference. Example: an instance pointing to R followed by an instance whose "from" is S
	 * gives true.
	 */
	private static Boolean hasInconsistentStatus(Context context, PLMID aPLMID, ErrorObject current, PLMID aCurrentPLMid, ErrorObject aCur ) throws MatrixException	{
			Boolean result = false;
						
			// Data missing for either element is treated as consistent.
			if(current == null || aCur == null) return result;
	
			String anEndPointId = null, wsId = null; 
			if (isInstanceOrRepInstance(context, aPLMID))	{
				anEndPointId =  MatrixPLMQL.getSelectData("to.physicalid", current);
			}
			else if (isReferenceOrRepReference(context, aPLMID))	{
				anEndPointId = MatrixPLMQL.getSelectData("physicalid", current);
			}

			if (isInstanceOrRepInstance(context, aCurrentPLMid))	{
				wsId = MatrixPLMQL.getSelectData("from.physicalid", aCur);
			}
			else if (isPort(context, aCurrentPLMid))	{
				wsId = MatrixPLMQL.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.physicalid", aCur);
			}
			else if (isConnection(context, aCurrentPLMid))	{
				wsId = MatrixPLMQL.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid", aCur);
			}
			else if (isReferenceOrRepReference(context, aCurrentPLMid))	{
				wsId = MatrixPLMQL.getSelectData("physicalid", aCur);
			}

			// An unknown end point is treated as consistent, while a known end point paired with
			// an unknown start counts as inconsistent.
			result = (anEndPointId == null || anEndPointId.equals(wsId)) ? false : true;			
			
			return result;
	}

	/**
	 * The keys of the given map are used as relationship ids, and the result is re-keyed by each
	 * relationship's physical id, which is what replaceWithClones looks up.
	 */
	private static Map<String, RelationshipWithSelect> buildOutOfScopeMap(Context context, Map<String, Relationship> outOfScopeRelationships) throws MatrixException	{

		String[] oids = new String [outOfScopeRelationships.size()];
		outOfScopeRelationships.keySet().toArray(oids);
		StringList iMatrixSelectables = new StringList();
		iMatrixSelectables.add("physicalid");
		RelationshipWithSelectList result = Relationship.getSelectRelationshipData(context, oids, iMatrixSelectables);

		Map<String, RelationshipWithSelect> resultMap = new HashMap<>(result.size());
		for (Iterator iter = result.iterator(); iter.hasNext();) {
			RelationshipWithSelect relWS = (RelationshipWithSelect) iter.next();		
			resultMap.put(relWS.getSelectData("physicalid"), relWS);
		}
		return resultMap;
	}

	/**
	 * Instance here also includes relation classes from the extended dictionary, not only the core
	 * instance kinds.
	 */
	private static Boolean isInstanceOrRepInstance(Context context, PLMID aPLMID) throws MatrixException	{
		return (isCoreInstance(context, aPLMID) || isCoreRepInstance(context, aPLMID) || IPLMDicoServices.isUnicornRelationClass(context, aPLMID.getTypeName()));
	}

	private static boolean isCoreRepInstance(Context context, PLMID aPLMID) throws MatrixException	{
		return IPLMDicoServices.isAKindOf(context, aPLMID.getTypeName(), "PLMCORE/PLMCoreRepInstance");
	}

	private static boolean isCoreInstance(Context context, PLMID aPLMID) throws MatrixException	{
		return IPLMDicoServices.isAKindOf(context, aPLMID.getTypeName(), "PLMCORE/PLMCoreInstance");
	}

	/**
	 * Reference likewise also includes classes from the extended dictionary.
	 */
	private static Boolean isReferenceOrRepReference(Context context, PLMID aPLMID) throws MatrixException 	{
		return (isCoreReference(context, aPLMID) || isCoreRepReference(context,aPLMID) || IPLMDicoServices.isUnicornClass(context, aPLMID.getTypeName()));
	}

	private static boolean isCoreRepReference(Context context, PLMID aPLMID) throws MatrixException	{
		return IPLMDicoServices.isAKindOf(context, aPLMID.getTypeName(), "PLMCORE/PLMCoreRepReference");
	}

	private static boolean isCoreReference(Context context, PLMID aPLMID) throws MatrixException	{
		return IPLMDicoServices.isAKindOf(context, aPLMID.getTypeName(), "PLMCORE/PLMCoreReference");
	}

	/**
	 * These kind tests run only after the instance test has failed in replaceWithClones and
	 * hasInconsistentStatus, so an element matches at most one branch there.
	 */
	private static Boolean isPort(Context context, PLMID aPLMID) throws MatrixException {
		return IPLMDicoServices.isAKindOf(context, aPLMID.getTypeName(), "PLMCORE/PLMPort");
	}

	private static Boolean isConnection(Context context, PLMID aPLMID) throws MatrixException {
		return IPLMDicoServices.isAKindOf(context, aPLMID.getTypeName(), "PLMCORE/PLMConnection");
	}
	
	/**
	 * Each element that has a clone in the perimeter gets the clone's physical, major and logical
	 * ids. Order, kind, type, proxy stamp and relevance are kept, and elements without a clone are
	 * copied unchanged.
	 */
	private static List<Path.Element> reroutePathElementsToClonedObjects(PathWithSelect path, VPLMCloningPerimeter perimeter) {
		List<Path.Element> inList = I3DXPathsUtil.extractOrderedPathElementsFromPathWS(path);
		List<Path.Element> lstPathElt = new ArrayList<Path.Element>();
		for (Path.Element element : inList) {			
			PLMID pid = null;
			try {
				pid = perimeter.LocatePLMIDClone(new PLMID(element.Type, element.PhysicalId, element.LogicalId, element.MajorId));
			} catch (MatrixException e) {				
				// A failed lookup only prints the stack trace and leaves the element pointing at
				// the origin.
				e.printStackTrace();
			}
			if (pid != null) {
				lstPathElt.add(new Path.Element(element.order, element.Kind, element.Type, pid.getPid(), pid.getMid(), pid.getLid(), element.ProxyStamp, element.isRelevant));
			} else {
				lstPathElt.add(new Path.Element(element.order, element.Kind, element.Type, element.PhysicalId, element.MajorId, element.LogicalId, element.ProxyStamp, element.isRelevant));
			}
		}
		return lstPathElt;
	}

	/**
	 * Returns the number of paths found on the processed origins, counted before they are handled,
	 * so the paths of a clone that is removed later still count. outOfScopeRelations must be keyed
	 * by relationship ids accepted by buildOutOfScopeMap.
	 */
	public static int cloneSemanticRelations(Context context, 
											 VPLMCloningPerimeter iCloningPerimeter, 
											 VPLMCloneVersionOptions options,	
											 Map outOfScopeRelations) throws MatrixException {
		
		// The options supply the role and category caches and the flags that decide whether sync
		// quadruplets are built.
		SROptions aSrOptions = new SROptions(context);

		int totalClonedPaths = 0;

		// These three lists are read by the same index, so origin i is paired with clone id i and
		// clone object i.
		List<PLMID>         aPLMIDs    = iCloningPerimeter.getOriginPLMIDs();
		List<PLMID>         aCloneIds  = iCloningPerimeter.getClonePLMIDs();
		List<ErrorObject>   aCloneObjs = iCloningPerimeter.getClones();

		// find the complete list of owners where to find Paths
		List<String> aBusOwnersPid = new ArrayList<String> (); 
		List<String> aRelOwnersPid = new ArrayList<String> ();

		List<String> aBusOwnerType = new ArrayList<String> (); // businnessObject types
		List<String> aRelOwnerType = new ArrayList<String> ();

		ErrorObject aCurError = null;
		String aCurPID        = null;
		// Built once, so each replaceWithClones call shares one physical-id lookup.
		Map<String, RelationshipWithSelect> outOfScopeMap = buildOutOfScopeMap(context, outOfScopeRelations);
		for (PLMID aPLMID : aPLMIDs) {
			// Excluded origins are never offered as owners, so no paths are fetched for them, and
			// the second loop skips them only because the grouped map has no entry under their id.
			if (iCloningPerimeter.isPLMIDExcludedFromSRsCloning(aPLMID)) {
				continue;
			}
			String aCurType = aPLMID.getTypeName();
			aCurError = iCloningPerimeter.LocateOrigin(aPLMID);
			if (null != aCurError) {
				aCurPID = aPLMID.getPid(); // the origin id used to get path

				// Business objects and relationships are collected separately because the path
				// query takes the two owner lists as separate arguments.
				if(aCurError instanceof BusinessObject){
					aBusOwnersPid.add(aCurPID);
					aBusOwnerType.add(IPLMDicoServices.PLMType2M1Type(context, aCurType));
				}
				else {
					aRelOwnersPid.add(aCurPID);
					aRelOwnerType.add(IPLMDicoServices.PLMType2M1Type(context, aCurType));
				}
			}
		}
		
		// if no owner is processed, return.
		if (aBusOwnersPid.isEmpty() && aRelOwnersPid.isEmpty()) {
			return totalClonedPaths;
		}

		// group the paths by the physical id of their owner
		Map<String, List<PathWithSelect>> mPathsByOwnerPid = ((Map<?, ?>) I3DXPathsUtil.getPathsFromOwnersId(context, aBusOwnersPid, aRelOwnersPid)).entrySet().stream().collect(Collectors.groupingBy(v -> ((PathWithSelect) v.getValue()).getSelectData(I3DXSelectable.OWNER.getSelectable() + "." + I3DXSelectable.PID.getSelectable()), Collectors.mapping(v -> (PathWithSelect) v.getValue(), Collectors.toList())));
		
		// One cache serves every replaceWithClones call, so owner data loaded for one path can be
		// reused by later paths.
		CachedBindObjects aCache = new CachedBindObjects(context);
		// An index loop rather than a for-each loop, because the clone id and clone object are
		// taken at the same index as the origin.
		for (int i = 0; i < aPLMIDs.size(); i++) {
			PLMID aPLMID = aPLMIDs.get(i);
			aCurError = iCloningPerimeter.LocateOrigin(aPLMID);
			if (null != aCurError) {
				aCurPID = aPLMID.getPid(); // the origin id used to get path
				PLMID clonePlmid = aCloneIds.get(i);
				ErrorObject cloneObj = aCloneObjs.get(i);
				List<PathWithSelect> paths = mPathsByOwnerPid.get(aCurPID);
				if (null != paths) {
					totalClonedPaths+=paths.size();
					// each PLMID gives a series of paths
					List<SRLogEntry> logEntrys = new ArrayList<SRLogEntry>();
					// All relations of one origin are gathered here and passed as a single log
					// entry to the creation call.
					SemanticRelationshipList srList = new SemanticRelationshipList(1);

					boolean removeClone = false;
					for (PathWithSelect pathWithSelect : paths) {
						// The path's type select separates semantic relations from other paths,
						// which are copied directly onto the clone.
						if (!pathWithSelect.getSelectData("type").equals("SemanticRelation")) {
							// not a SemanticRelation: copy the path onto the clone, rerouted to the cloned objects
							List<Path.Element> plmElementsOfPath = reroutePathElementsToClonedObjects(pathWithSelect, iCloningPerimeter);
							// The empty array only gives toArray its element type.
							Path.Element[] anArray = new Path.Element[0];

							AttributeList aAttributePathList = I3DXPathsUtil.extractPathAttributesFromPathWS(pathWithSelect);									
							if (cloneObj instanceof BusinessObject) {
								((BusinessObject) cloneObj).addPath(context, pathWithSelect.getSelectData("type"), plmElementsOfPath.toArray(anArray), aAttributePathList, I3DXPathsUtil.extractPathInterfaceFromPathWS(pathWithSelect));
							} else if (cloneObj instanceof Relationship) {
								((Relationship) cloneObj).addPath(context, pathWithSelect.getSelectData("type"), plmElementsOfPath.toArray(anArray), aAttributePathList, I3DXPathsUtil.extractPathInterfaceFromPathWS(pathWithSelect));
							}
						} else {
							// if a SemanticRelation : compute ENOVPathElement List and ENOVSRQuadruplets list, relId,SrAttr, category...
							AttributeList aAttributeList = I3DXPathsUtil.extractPathAttributesFromPathWS(pathWithSelect);
							// Collects by attribute name; two attributes with the same name make
							// toMap throw IllegalStateException.
							Map<String, Attribute>  mapAttributes = (Map<String, Attribute>) aAttributeList.stream().collect(Collectors.toMap(Attribute::getName, v -> v));
							BusinessInterfaceList aInterfaceList = I3DXPathsUtil.extractPathInterfaceFromPathWS(pathWithSelect);							

								// This list starts with the origin's elements and is changed in
								// place by replaceWithClones into the list stored on the clone.
								List<ENOVPathElement> aPathElements = buildENOVPathElementsList(context, pathWithSelect, mapAttributes);						
							
								List<ENOVSRQuadruplet> aQuadruplets = buildENOVSRQuadrupletsList(mapAttributes, aSrOptions);
	
							// Each attribute read here must be present on the path, or get returns
							// null and the call throws a NullPointerException.
							String aEnoviaPrivateFields = ((Attribute)mapAttributes.get(I3DXSelectable.PATH_PRIVATE_DATA.getAttribute())).getValue();								
							
							int aId 			  = Integer.parseInt(((Attribute)mapAttributes.get(I3DXSelectable.PATH_ID_REL.getAttribute())).getValue());
							int instanceRole 	  = Integer.parseInt(((Attribute)mapAttributes.get(I3DXSelectable.PATH_APP_INDEX.getAttribute())).getValue());
							int poteRole 		  = Integer.parseInt(((Attribute)mapAttributes.get(I3DXSelectable.PATH_ROLE.getAttribute())).getValue());
							int semRole 		  = Integer.parseInt(((Attribute)mapAttributes.get(I3DXSelectable.PATH_SEMANTICS.getAttribute())).getValue());
							// The role is looked up from the role attribute and the category from
							// the semantics attribute, both through the options' cache.
							IVPLMCoreDictionaryEnumerator role     = aSrOptions._roleCategoryCache.findRole(poteRole);
							IVPLMCoreDictionaryEnumerator category = aSrOptions._roleCategoryCache.findCategory(semRole);
							// A missing role or category aborts the whole call; relations already
							// created for earlier origins are kept.
							if(role == null){
								_LOG_.error("No role on " + pathWithSelect.getName() + "SR must have set role ");
								throw new MatrixException("No role on " + pathWithSelect.getName() + "SR must have set role ");
							}
							if(category == null){
								_LOG_.error("No category on " + pathWithSelect.getName() + "SR must have set category ");
								throw new MatrixException("No category on " + pathWithSelect.getName() + "SR must have set category ");
							}
	
							boolean replaceStatus=false; // indicates out of the scope or not
							
							// a role of value "2" makes the path a candidate for out of scope status
							boolean isInconsistent = role.getValue().equals(_WspInconsistanceStatus_) ? true : false;
							try {
								// Any failure is logged with the source object, the relation id
								// and the path elements joined by "|", then rethrown as a
								// MatrixException.
								replaceStatus=replaceWithClones(context, aPathElements, iCloningPerimeter, isInconsistent, outOfScopeMap, options, aCache); 
							} catch (Exception e) {
								VPLMCloningServices._LOG_.catching(e);
								StringBuilder aSBMessage = new StringBuilder();
								aSBMessage.append("Just called replaceWithClones and got Exception when dealing with Source Object = " + aPLMID)
								.append("\nworking on SR with IDRel = " + aId + "\nand path = ");
								for(int i1 = 0; i1 < aPathElements.size(); i1++){
									aSBMessage.append(aPathElements.get(i1).object());
									if(i1<aPathElements.size()-1){
										aSBMessage.append("|");
									}
								}
								aSBMessage.append("\n");
								VPLMCloningServices._LOG_.error(aSBMessage.toString());
								throw new MatrixException(e);
							}

							
							// The clone is dropped when an element was marked out of scope during
							// a copy operation, the category is "Reference7" and the clone is one
							// of the two configuration relation types; break skips this origin's
							// remaining paths.
							if(replaceStatus && options.isPLMCopy() && category != null && category.getName() != null && category.getName().equals(_SemanticsEnum_Reference7_) && clonePlmid.getTypeName() != null && (clonePlmid.getTypeName().equals(_CnxType_VPMCfgEffectivity_) || clonePlmid.getTypeName().equals(_CnxType_VPMCfgInstanceConfiguration_))){
								removeClone = true;
								break;								
							}
							
						ENOVPathDescriptor aPathDescr = new ENOVPathDescriptor(aPathElements, aEnoviaPrivateFields);
						srList.add(new SemanticRelationship(aPathDescr, aId, category.getName(context), role.getName(context), instanceRole, aQuadruplets, aInterfaceList, aAttributeList));
						}
					}
						
						// Only a business-object clone is removed; a relationship clone with
						// removeClone set takes the else branch and receives the relations
						// gathered before the break.
						if(removeClone && cloneObj instanceof BusinessObject){
							VPLMCloningServices._LOG_.info("Removing {} cloned from {}", clonePlmid, aPLMID);
							// The origin is recorded as not cloned before its clone is deleted.
							iCloningPerimeter.addNonClonedPLMID(aPLMID.getPid()); 
							((BusinessObject)cloneObj).remove(context);		
						}
						else{
							PLMAttribute srLinkName = computeSRAttributeName(context, cloneObj);
							// The attribute that stores the relations on the clone depends on the
							// clone's kind, as chosen by computeSRAttributeName.
							logEntrys.add(new SRLogEntry(clonePlmid, srLinkName, srList));							
							// create the SRs on the clone
							SemanticRelation.CreateSRs(context, logEntrys);
						}
					}
				}
			}
			
			return totalClonedPaths;
	}

	/**
	 * Returns V_SRs for connections, V_SR for ports, null for relationships and V_PathRelations
	 * for any other business object; null input gives null. The connection test runs first, and
	 * the clone is opened before its type is read.
	 */
	private static PLMAttribute computeSRAttributeName(Context context, ErrorObject cloneObj) throws MatrixException	{
			PLMAttribute result = null;

			if (cloneObj == null) {
				return result;
			}

			cloneObj.open(context);
			if (cloneObj instanceof BusinessObject && IPLMDicoServices.isAKindOf(context, ((BusinessObject) cloneObj).getTypeName(), "PLMConnection"))	{
				result = new PLMAttribute("V_SRs", "", "", "PLMConnection.V_SRs", "attribute[V_SRs]", 5, 33);
			}
			else if (cloneObj instanceof BusinessObject && IPLMDicoServices.isAKindOf(context, ((BusinessObject) cloneObj).getTypeName(), "PLMPort"))	{
				result = new PLMAttribute("V_SR", "", "", "PLMPort.V_SR", "attribute[V_SR]", 5, 33);
			}
			else if (cloneObj instanceof Relationship)	{
				result = null;
			}
			else {
				result = new PLMAttribute("V_PathRelations", "", "", "V_PathRelations", "attribute[V_PathRelations]", 5, 33);
			}
			
					
			return result;
	}

	private static List<ENOVPathElement> buildENOVPathElementsList(Context context, PathWithSelect currentPath, Map<String, Attribute> iMapAttributes) throws MatrixException	{
		List<ENOVPathElement> result = new ArrayList<> ();
		List<Path.Element> aMxPath = I3DXPathsUtil.extractOrderedPathElementsFromPathWS(currentPath);
		// The out-of-scope attribute holds one "|"-separated flag per element in path order; "0"
		// means in scope and any other value out of scope. "0|1" over three elements gives false,
		// true, false, because missing entries default to false.
		Attribute aAttr = iMapAttributes.get(I3DXSelectable.PATH_OUT_OF_SCOPE.getAttribute());
		String anOOSString1                          = aAttr.getValue();
		String aRawOValues[]=anOOSString1.split("\\|");
		for (int j = 0; j < aMxPath.size(); j++)		{
			Path.Element aElt = aMxPath.get(j);
			// Kind 2 marks a relationship element, and the type conversion needs to know this.
			boolean isRel = (aElt.Kind == 2) ? true : false;
			String aType = IPLMDicoServices.M1Type2PLMType(context, aElt.Type, isRel, 2);
			PLMID aPLMID = new PLMID(aType, aElt.PhysicalId, aElt.LogicalId, aElt.MajorId);
			
			boolean isOOS= (aRawOValues.length>j) ? !(aRawOValues[j].equals("0")) : false;
			result.add(new ENOVPathElement(aPLMID, aElt.isRelevant, aElt.ProxyStamp, isOOS));
		}		
		return result;
	}

	/**
	 * Returns null when status computing is off and sync stamps are not loaded. Otherwise the
	 * domain, spec and value lists are zipped by index: domains [D1,D2], specs [S1,S2] and values
	 * [V1,V2] give (D1,S1,V1) and (D2,S2,V2).
	 */
	private static List<ENOVSRQuadruplet> buildENOVSRQuadrupletsList(Map<String, Attribute> iMapAttributes, SROptions aSrOptions) {
		List<ENOVSRQuadruplet> result = null;

		if (!aSrOptions._NoComputeStatus || aSrOptions._LoadSyncStamp) {
			List<String> aSpecs =  iMapAttributes.containsKey("SyncSpec") ? (List<String>) iMapAttributes.get("SyncSpec").getValueList() : null;
			List<String> aDoms =  iMapAttributes.containsKey("SyncDomain") ? (List<String>) iMapAttributes.get("SyncDomain").getValueList() : null;  
			List<String> aSyncs =  iMapAttributes.containsKey("SyncValue") ? (List<String>) iMapAttributes.get("SyncValue").getValueList() : null;
			int lenD=0;
			// No domain attribute, an empty domain list or an empty first domain yields an empty
			// list, not null; the spec and value lists must be at least as long as the domain
			// list.
			if (aDoms != null && !aDoms.isEmpty() && !"".equals(aDoms.get(0))) {
				lenD=aDoms.size();
			}				
			
			result = new ArrayList<ENOVSRQuadruplet> (lenD);
			for (int j=0;j<lenD;j++) {
				result.add(new ENOVSRQuadruplet(aDoms.get(j), aSpecs.get(j), aSyncs.get(j)));
			}
		}
		return result;
	}

	/**
	 * Replaces each path element that has a clone in place and returns true if any element was
	 * marked OutOfScope. For workspace operations it also builds the element chain, with the
	 * owning root first, and marks elements that do not connect to their predecessor as
	 * InconsistentOccurrence.
	 */
	private static boolean replaceWithClones(Context context,
											 List<ENOVPathElement> pathElements,
											 VPLMCloningPerimeter iCloningPerimeter, 
											 boolean IsOOScope, Map outOfScopeRelations, 
											 VPLMCloneVersionOptions options,
											 CachedBindObjects aCache) throws MatrixException {
	
		boolean result=false;		
		
		List<PLMID> aListExtPLMIDs = new ArrayList<PLMID> ();
		
		int i=0;
		int max = pathElements.size();
		for (i=0;i<max;i++)
		{
			// replace PLMID
			ENOVPathElement aPathElement = pathElements.get(i);
			PLMID aPLMID = aPathElement.object();
			
			boolean isInstance= isInstanceOrRepInstance(context, aPLMID);
			boolean isPort 	 = (isInstance) ? false : isPort(context, aPLMID);
			boolean isConnection = (isInstance || isPort) ? false : isConnection(context, aPLMID);
			
			// Only the first element of a workspace operation, and only when it is an instance,
			// port or connection, brings in its owner as a leading chain entry.
			if((0==i) && (options.isWorkspaceOperation())	&& (isInstance || isPort || isConnection))	{
				// the root owning the first element is added before it
				Object[] objects = getPrefetchedObjects(aPLMID, aCache, getListBusAndRelSelectables(isInstance, isPort, isConnection));

				if( null != objects[0])	{
					PLMID aRoot = instantiateRoot(context, aPLMID, isInstance, isPort, isConnection, objects);
					// The owner's clone is used when it exists, otherwise the owner itself.
					PLMID aCloneRoot = iCloningPerimeter.LocatePLMIDClone(aRoot);
					if( null != aCloneRoot)
						aListExtPLMIDs.add(aCloneRoot);
					else
						aListExtPLMIDs.add(aRoot);
				}
			}

			PLMID aClonirIterationPLMID = iCloningPerimeter.LocatePLMIDClone(aPLMID);
			
			// replace the element by its clone when there is one
			if (null!=aClonirIterationPLMID){
				if(options.isWorkspaceOperation())		{			
					aListExtPLMIDs.add(aClonirIterationPLMID);
				}
				
				// The replacement keeps the original relevancy and synchro stamp.
				pathElements.set(i, new ENOVPathElement(aClonirIterationPLMID, aPathElement.Relevancy(), aPathElement.SynchroStamp()) );
			}
			else {
				if(options.isWorkspaceOperation())
					aListExtPLMIDs.add(aPLMID);
		
				// Outside workspace operations, iteration snapshots and minor versions, an
				// uncloned element of a role "2" relation is marked out of scope.
				if (!options.isWorkspaceOperation()  && !(options.isSnapshotOfIteration())  && IsOOScope && ! options.isMinorVersion()) {
					aPathElement.setStatus("OutOfScope");
					result = true;
				}
				else
				{
					// Otherwise a copy operation that is not a snapshot marks an uncloned instance
					// out of scope when its physical id is among the out-of-scope relationships.
					if( options.isPLMCopy() && ! (options.isSnapshot() || options.isSnapshotOfIteration()) 
							&& isInstance && null != outOfScopeRelations.get(aPLMID.getPid())) {
						aPathElement.setStatus("OutOfScope");
						result = true;
					}				
				}
			}
		}
		
		// The chain holds one entry per element plus the root when it was found, and every entry
		// is prefetched with the physical ids that hasInconsistentStatus reads.
		if(options.isWorkspaceOperation() && !aListExtPLMIDs.isEmpty())	{
			// prefetch source/target ids to detect inconsistent occurrences along the path
			StringList anIds = new StringList();
			anIds.add("physicalid");
			anIds.add("from.physicalid");
			anIds.add("to.physicalid");

			StringList anIdsRev = new StringList();
			anIdsRev.add("physicalid");
			anIdsRev.add("to[VPLMrel/PLMPort/V_Owner].from.physicalid");
			anIdsRev.add("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
			
			// anIdsRev goes to business objects (owner lookups) and anIds to relationships ("from"
			// and "to" ends).
			Object aPFO[] = aCache.loadListOfObjects(aListExtPLMIDs,anIdsRev,anIds);
			PrefetchedObjects aPrefetchedObjects = new PrefetchedObjects(aPFO);
			
			// Starting at -1 pairs the chain's first entry with element 0, then each element with
			// the next: for three elements (root,e0), (e0,e1), (e1,e2). Without a root, the first
			// pair compares element 0 with itself.
			for (int k=-1; k<max-1; k++)	{
				PLMID thisPLMID=null;
				if ( -1 == k ) {
					thisPLMID = aListExtPLMIDs.get(0);
				}
				else {
					thisPLMID = pathElements.get(k).object();
				}
				ErrorObject thisErrorObj = aPrefetchedObjects.getPrefetchedObject(thisPLMID);
				
				ENOVPathElement aPathNextElement = pathElements.get(k+1);
				// Elements already out of scope are not checked for connection.
				if(!aPathNextElement.isOutOfScope()) {
					PLMID nextPLMID = aPathNextElement.object();
					
					ErrorObject nextErrorObject = aPrefetchedObjects.getPrefetchedObject(nextPLMID);
					boolean aResult = hasInconsistentStatus(context, thisPLMID, thisErrorObj, nextPLMID, nextErrorObject);
					if(aResult) {
						pathElements.get(k+1).setStatus("InconsistentOccurrence");
					}					
				}
			}
		}
		
		
		// InconsistentOccurrence marks do not affect the result; only OutOfScope marks do.
		return result;		
	}	
}
