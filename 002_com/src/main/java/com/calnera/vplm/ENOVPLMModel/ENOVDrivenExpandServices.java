package com.calnera.vplm.ENOVPLMModel;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.expand.SetExpand;
import com.calnera.expand.SetExpandIterator;
import com.calnera.expand.SetPoolManager;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.GetSelectDataExpand;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.SelectDataGetter;
import com.calnera.plmql.cmd.Utils;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.StringUtil;
import com.calnera.vplm.Initializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class ENOVDrivenExpandServices {
	private static final XLogger _log = XLoggerFactory.getXLogger(ENOVDrivenExpandServices.class);

	static final StringList allSelectablesOf(ENOVDrivenExpandOutputSpec iOutputSpec) {
		Map<String, List<String>> map = iOutputSpec.map();

		HashSet<String> lSelectablesSet = new HashSet<String>();
		for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
			String commandName = (String) it.next();
			List<String> outputSpecSelectables = (List<String>) map.get(commandName);
			for (String str : outputSpecSelectables)
				lSelectablesSet.add(str);
		}

		StringList lSelectablesList = new StringList();
		for (String str : lSelectablesSet)
			lSelectablesList.add(str);
		return lSelectablesList;
	}

	private final static IVPLMCoreDictionaryType findDicType(Context iContext, String iType) {
		IVPLMCoreDictionary myDico = Initializer.getDictionary();

		String[] lTypeLevelNames = Utils.split(iType, "/");
		String lLeafName = lTypeLevelNames[lTypeLevelNames.length - 1];
		IVPLMCoreDictionaryType dicoType = myDico.getType(iContext, lLeafName);

		return dicoType;
	}

	public final static boolean IsAKindOf(Context iContext, String iParentType, IVPLMCoreDictionaryType iDicoType) {
		boolean bRet = false;
		IVPLMCoreDictionaryType parentDicoType = findDicType(iContext, iParentType);

		if (iDicoType != null) {
			bRet = iDicoType.isKindOf(iContext, parentDicoType);
		}

		return bRet;
	}

	public final static boolean IsAKindOf(Context iContext, String iParentType, IPLMDictionaryEntityAdapter iDicoType) throws MatrixException {
		boolean bRet = false;
		if (iDicoType != null) {
			bRet = IPLMDicoServices.isAKindOf(iContext, iDicoType, iParentType);
		}
		return bRet;
	}

	public final static boolean IsAKindOf(Context iContext, String iParentType, String iChildType) {
		IVPLMCoreDictionaryType parentDicoType = findDicType(iContext, iParentType);
		IVPLMCoreDictionaryType childDicoType = findDicType(iContext, iChildType);
		boolean bRet = false;

		if (childDicoType != null) {
			bRet = childDicoType.isKindOf(iContext, parentDicoType);
		}
		return bRet;
	}

	final static boolean IsAKindOf(Context iContext, IVPLMCoreDictionaryType iParentDicoType, IVPLMCoreDictionaryType iChildDicoType) {
		boolean bRet = false;

		if (iChildDicoType != null) {
			bRet = iChildDicoType.isKindOf(iContext, iParentDicoType);
		}

		return bRet;
	}

	public final static boolean pointsToMappedTypes(Context iContext, RelationshipWithSelect iRelationshipWithSelect) throws MatrixException {
		String lSourceType = IPLMDicoServices.M1Object2PLMType(iContext, (ErrorObject) iRelationshipWithSelect, "from.type", 2);
		String lDestinationType = IPLMDicoServices.M1Object2PLMType(iContext, (ErrorObject) iRelationshipWithSelect, "to.type", 2);

		if (lSourceType != null && lDestinationType != null)
			return true;

		return false;
	}

	final static String LookForValidLate(Context iContext, Object iM1Object, StringList iValidTypes) throws MatrixException {
		if (null == iM1Object)
			return null;

		for (Iterator iterator = iValidTypes.iterator(); iterator.hasNext();) {
			String lValidType = (String) iterator.next();

			int lUnicornFlag = IPLMDicoServices.isUnicorn(iContext, lValidType) ? 1 : 0;
			IPLMDictionaryEntityAdapter lCurrentTypeAdapter = IPLMDicoServices.M1Object2DicoType(iContext, (ErrorObject) iM1Object, lUnicornFlag);

			if (null == lCurrentTypeAdapter)
				continue;

			if (lCurrentTypeAdapter.isAKindOf(iContext, lValidType))
				return lValidType;
		}
		return null;
	}

	static final List DeleteInvalidNodes2(ENOVIDrivenExpandFilter iFilter, List iNodeList) {
		final int nbNodes = iNodeList.size();
		_log.debug("DeleteInvalidNodes2: {} nodes on entry.", Integer.valueOf(iNodeList.size()));
		if (0 == nbNodes) {
			return null;
		}

		_log.debug("1. Remove duplicates from input list...");
		HashSet lObjectList1 = new HashSet(1 + nbNodes);

		final HashSet lObjectList1_S = new HashSet(1 + nbNodes);

		for (Iterator it = iNodeList.iterator(); it.hasNext();) {
			ENOVIDrivenExpandNode lCurrentNode = (ENOVIDrivenExpandNode) it.next();
			if (null == lCurrentNode)
				continue;
			Object lObject = lCurrentNode.GetObject();
			if (null == lObject)
				throw new RuntimeException("ERROR: node points to a null object !");

			if (lObject instanceof ErrorObject == false)
				throw new RuntimeException("ERROR: node points to an  object that is not an ErrorObjet !");

			String lCurrentId = ((ErrorObject) lObject).getName();
			_log.debug("Node-pointed object: ref={}; id={} ({})", lObject, lCurrentId, lObject.getClass().getName());

			// Remove Duplicates
			if (!lObjectList1_S.contains(lCurrentId)) {
				lObjectList1.add(lObject);
				lObjectList1_S.add(lCurrentId);
			}
		}
		_log.debug("+ {} distinct objects after step 1.", Integer.valueOf(lObjectList1.size()));
		_log.debug(" (Set alreadySeen contains {} objects)", Integer.valueOf(lObjectList1_S.size()));

		_log.debug("2. Filter step");
		HashSet lObjectList2 = null;
		if (null == iFilter) {
			_log.debug("(no filter -> passing through)");
			lObjectList2 = lObjectList1;
		} else {
			_log.debug("(a filter is provided -> ApplyFilter)");
			lObjectList2 = new HashSet();
			iFilter.ApplyFilter(lObjectList1, lObjectList2, null);
			_log.debug("+ Filtering step keeps {} objects out of {}", Integer.valueOf(lObjectList2.size()), Integer.valueOf(lObjectList1.size()));
		} // iFilter != null

		HashSet lObjectList2_S = new HashSet(1 + lObjectList2.size());

		for (Iterator it = lObjectList2.iterator(); it.hasNext();) {
			ErrorObject currentBuddy = (ErrorObject) it.next();
			lObjectList2_S.add(currentBuddy.getName());
		}

		_log.debug("3. Building output");
		List oOutputNodes = new ArrayList(nbNodes);

		for (int i = nbNodes - 1; i >= 0; --i) {
			ENOVIDrivenExpandNode lCurrentNode = (ENOVIDrivenExpandNode) iNodeList.get(i);
			Sys.Assert(null != lCurrentNode);
			Object lCurrentBuddy = lCurrentNode.GetObject();
			Sys.Assert(null != lCurrentBuddy);
			String lCurrentId = ((ErrorObject) lCurrentBuddy).getName();

			if (lObjectList2_S.contains(lCurrentId)) {
				_log.debug("Keeping object {} in parent Node", lCurrentId);
				oOutputNodes.add(lCurrentNode);
			} else {
				_log.debug("Removing object {} from parent Node", lCurrentId);
				lCurrentNode.RemoveFromParent();
			}
		}

		_log.debug("Exiting DeleteInvalidNodes: {} nodes kept.", Integer.valueOf(oOutputNodes.size()));
		return oOutputNodes;
	}

	public static final boolean IsAKindOf(Context iContext, ErrorObject iM1Object, String iParentType) throws MatrixException {
		Sys.Assert(null != iM1Object);
		StringList lValidLatesToBuddy = new StringList();
		lValidLatesToBuddy.add(iParentType);
		return IsAKindOf(iContext, iM1Object, lValidLatesToBuddy);
	}

	final static boolean IsAKindOf(Context iContext, ErrorObject iM1Object, StringList iParentTypeList) throws MatrixException {
		Sys.Assert(null != iM1Object);
		for (Iterator iterator = iParentTypeList.iterator(); iterator.hasNext();) {
			String lCurrentType = (String) iterator.next();
			int lUnicornFlag = IPLMDicoServices.isUnicorn(iContext, lCurrentType) ? 1 : 0;
			IPLMDictionaryEntityAdapter lChildTypeAdapter = IPLMDicoServices.M1Object2DicoType(iContext, iM1Object, lUnicornFlag);
			if (IsAKindOf(iContext, lCurrentType, lChildTypeAdapter))
				return true;
		}
		return false;
	}

	final static boolean IsAKindOf(Context iContext, MatrixObject.M1AdminObjects iM1Object, List iParentTypeList) {
		Sys.Assert(null != iM1Object);
		IVPLMCoreDictionaryType lM1ObjectType = (IVPLMCoreDictionaryType) PLMDicoServices.M1AdminObjs2dicoObj(iContext, iM1Object);
		for (int k = 0; k < iParentTypeList.size(); k++)
			if (IsAKindOf(iContext, (String) iParentTypeList.get(k), lM1ObjectType))
				return true;
		return false;
	}

	final static boolean IsAKindOf(Context iCt, PLMID iPlmId, StringList iParentTypeList) throws MatrixException {
		IPLMDictionaryEntityAdapter lAdapter = IPLMDicoServices.PLMType2DicoType(iCt, iPlmId.getTypeName());
		for (Iterator lIte = iParentTypeList.iterator(); lIte.hasNext();) {
			if (IsAKindOf(iCt, lIte.next().toString(), lAdapter))
				return true;
		}

		return false;
	}

	private final static String buildTypeList(Context iContext, List iTypeList) throws MatrixException {
		if (iTypeList == null || iTypeList.size() == 0)
			return "*";

		StringBuffer sbTypeList = new StringBuffer();

		for (Iterator lIte = iTypeList.iterator(); lIte.hasNext();) {
			String lTypeName = (String) lIte.next();
			sbTypeList.append(IPLMDicoServices.PLMType2M1Type(iContext, lTypeName));
			if (lIte.hasNext())
				sbTypeList.append(',');
		}
		return sbTypeList.toString();
	}

	static final Map ReadObjects2(ENOVDrivenExpandStepAdapter iStep, Context iContext, List iInputObjects, StringList iRootIdSelect, List iTypeList, String iRelPattern, boolean iInstantiationMode, boolean iGetTo, boolean iGetFrom,
			boolean iApplyFilterStep, Set relLoadedSelectables, Properties iProp) throws MatrixException {
		final int inputObjectsSize = iInputObjects.size();

		_log.debug("ENOVDrivenExpandServices.ReadObjects2({} input objects; RelPattern={}; getTo={}; getFrom={})", Integer.valueOf(inputObjectsSize), iRelPattern, Boolean.valueOf(iGetTo), Boolean.valueOf(iGetFrom));
		_log.debug("Target Types={}", iTypeList);

		// Sanity checks
		if (inputObjectsSize == 0)
			throw new RuntimeException("### ERROR: No input object !");
		if (iRelPattern == null)
			throw new RuntimeException("### ERROR: relPattern is null !");

		// Check all input objects are BusinessObjectWithSelect's
		for (Iterator it = iInputObjects.iterator(); it.hasNext();) {
			Object lObj = it.next();
			if (lObj == null)
				throw new RuntimeException("### ERROR: iInputObjects contains a null object !");
			if (lObj instanceof BusinessObjectWithSelect == false)
				throw new RuntimeException("### ERROR: iInputObjects contains a BO that is not a BusinessObjectWithSelect !");
		}

		if (relLoadedSelectables.size() != 0)
			throw new RuntimeException("### ERROR: relLoadedSelectables MUST be empty en entry !");
		if (iGetTo == iGetFrom) {
			String msg = "#### ERROR: getTo==getFrom (=" + iGetTo + ") !";
			throw new RuntimeException(msg);
		}

		for (Iterator it = iInputObjects.iterator(); it.hasNext();) {
			Object lObj = it.next();
			Sys.Assert(lObj != null);
			((BusinessObject) lObj).open(iContext);
		}

		Map oMap = null;

		if (true != iInstantiationMode && !PLMDicoServices.isRelMappedOnPLMType(iContext, iRelPattern)) {
			_log.debug("relPattern is not VPLMrel/PLMInstance");

			// Selectables read on the target objects
			StringList tgtIdSelect = allSelectablesOf(iStep.owner.spec);
			_log.debug("allSelectablesOf returns: {}", tgtIdSelect);

			_log.debug("Before removeDuplicates,allSelectablesOf contains: {} elements.", Integer.valueOf(tgtIdSelect.size()));
			StringList lList = StringUtil.removeDuplicates(tgtIdSelect);
			_log.debug("After removeDuplicates, allSelectablesOf contains  {} elements.", Integer.valueOf(lList.size()));

			tgtIdSelect.add("id");
			tgtIdSelect.add("type");
			tgtIdSelect.add("interface");
			tgtIdSelect.add("physicalid");
			tgtIdSelect.add("logicalid");
			tgtIdSelect.add("majorid");

			_log.debug("BO case (v2)");

			Map srcTgtMap = new HashMap(1 + inputObjectsSize);
			Map srcTgt2 = new HashMap(iInputObjects.size());

			String[] ids = new String[iInputObjects.size()];
			int idx = 0;
			for (Iterator it = iInputObjects.iterator(); it.hasNext();) {
				BusinessObject lCurrentInput = (BusinessObject) it.next();
				String id = lCurrentInput.getObjectId(iContext);
				ids[idx] = id;
				srcTgt2.put(id, lCurrentInput);
				++idx;
			}

			// Initialize result set
			oMap = new HashMap(1 + inputObjectsSize);

			StringList rootIdSelect = allSelectablesOf(iStep.owner.spec);
			rootIdSelect.add("id");
			rootIdSelect.add("type");
			rootIdSelect.add("interface");
			rootIdSelect.add("physicalid");
			rootIdSelect.add("logicalid");
			rootIdSelect.add("majorid");

			if (ActiveFeatures.isSetNavigateEnabled && SetPoolManager.isPoolAvailable(iContext) && iGetFrom && !iGetTo) {
				List<String> lTypeList = new ArrayList<String>(iTypeList.size());
				List<String> lCollabSpaces = new ArrayList<String>(iTypeList.size());
				// Build list of M1 types and dictionary names
				for (Iterator iterator = iTypeList.iterator(); iterator.hasNext();) {
					String lTypeName = (String) iterator.next();

					IPLMDictionaryEntityAdapter lTypeAdapter = IPLMDicoServices.PLMType2DicoType(iContext, lTypeName);
					lTypeList.add(lTypeAdapter.getM1Type(iContext));
					lCollabSpaces.add(lTypeAdapter.getName(iContext));
				}

				// Add vaults to filter
				String lVaultWhereClause = ChooserServices.getQueryVaults(iContext, lCollabSpaces);

				SetExpand xp = new SetExpand(iContext);
				List<String> m1ObjectIds = Arrays.asList(ids);

				Set relPatterns = Collections.singleton(iRelPattern);
				// Add definition of the reverse adjacency list to the select
				((StringList) rootIdSelect).addElement("to[VPLMrel/PLMConnection/V_Owner,VPLMrel/PLMPort/V_Owner].from.id");
				// Iterate on the resulting sets
				SetExpandIterator sxi = xp.expand(m1ObjectIds, lTypeList, relPatterns, (StringList) rootIdSelect, null, lVaultWhereClause);
				try {
					while (sxi.hasNext()) {
						BusinessObjectWithSelect lSet = sxi.next();
						MatrixPLMQL.getSelectData("id", lSet);
						String r = (String) lSet.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.id");
						if (null == r || r.isEmpty()) {
							// Try also VPLMrel/PLMPort/V_Owner
							r = (String) lSet.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.id");
						}
						oMap.put(lSet, Collections.singletonList(srcTgt2.get(r)));
					}
				} finally {
					sxi.close();
				}
			} else {
				String typeList = buildTypeList(iContext, iTypeList);

				StringList relSelect = new StringList();
				// Remove relationship end selectables
				if (rootIdSelect.contains("to.id"))
					rootIdSelect.remove("to.id");
				if (rootIdSelect.contains("to.type"))
					rootIdSelect.remove("to.type");
				if (rootIdSelect.contains("from.id"))
					rootIdSelect.remove("from.id");
				if (rootIdSelect.contains("from.type"))
					rootIdSelect.remove("from.type");

				for (int ii = 0; ii < rootIdSelect.size(); ++ii)
					relLoadedSelectables.add(rootIdSelect.get(ii));

				HashSet allTgtIds = new HashSet(1 + ids.length);

				if (ActiveFeatures.isGetSelectExpand_NavigateEnabled) {
					GetSelectDataExpand gProcessor = new GetSelectDataExpand(iContext, rootIdSelect, relSelect, null, null, typeList, iRelPattern);
					List triples = new ArrayList();
					Map oMap2 = new HashMap();

					if (iGetFrom) {
						gProcessor.expand(ids, triples, oMap2, GetSelectDataExpand.RelationshipEnd.FROM, GetSelectDataExpand.IdKind.OID);
					}
					if (iGetTo) {
						gProcessor.expand(ids, triples, oMap2, GetSelectDataExpand.RelationshipEnd.TO, GetSelectDataExpand.IdKind.OID);
					}

					for (Iterator it = triples.iterator(); it.hasNext();) {
						String[] lCurrentTriple = (String[]) it.next();
						if (lCurrentTriple.length != 3)
							continue;
						String lRelId = lCurrentTriple[0];
						RelationshipWithSelect lRelSel = (RelationshipWithSelect) oMap2.get(lCurrentTriple[1]);
						BusinessObjectWithSelect lObjSel = (BusinessObjectWithSelect) oMap2.get(lCurrentTriple[2]);

						String tgtIds = MatrixPLMQL.getSelectData("id", lObjSel);
						String tgtTypes = MatrixPLMQL.getSelectData("type", lObjSel);
						String tgtPlmInstances = MatrixPLMQL.getSelectData("interface", lObjSel);

						if (null == tgtIds || 0 == tgtIds.length())
							continue;

						BusinessObject tmpBO = (BusinessObject) srcTgt2.get(lRelId);

						String[] aTgtIds = Utils.splitAndKeepArraySize(tgtIds, "\u0007");
						String[] aTgtTypes = Utils.splitAndKeepArraySize(tgtTypes, "\u0007");
						String[] aTgtPlmInstances = Utils.splitAndKeepArraySize(tgtPlmInstances, "\u0007");

						for (int jj = 0; jj < aTgtIds.length; ++jj)
							if (null != aTgtIds[jj]) {
								if (null != iTypeList && null != aTgtTypes[jj] && null != aTgtPlmInstances[jj]) {
									String lTgtMajorId = null;
									String lTgtType = aTgtTypes[jj];
									StringList lTgtInterfaces = Utils.splitIntoStringList(aTgtPlmInstances[jj], "|");
									MatrixObject.M1AdminObjects tgtM1Obj = new MatrixObject.M1AdminObjects(lTgtType, lTgtMajorId, lTgtInterfaces);
									String lLTT = (String) iStep.lookForValidLateTo(iContext, tgtM1Obj);
									if (null == lLTT)
										continue;

									boolean bHit = IsAKindOf(iContext, tgtM1Obj, iTypeList);
									if (!bHit) {
										String lS = IPLMDicoServices.appendClassMetatype(lTgtType);
										boolean b0 = IPLMDicoServices.isUnicornClass(iContext, lS);
										if (b0) {
											bHit = IPLMDicoServices.isAKindOf(iContext, lS, iTypeList);
										}
									}

									if (!bHit)
										continue; // Continue to next target
								}

								allTgtIds.add(aTgtIds[jj]);

								List relList = (List) srcTgtMap.get(aTgtIds[jj]);
								if (null == relList) {
									relList = new ArrayList(inputObjectsSize);
									srcTgtMap.put(aTgtIds[jj], relList);
								}
								// Add the input object to the list of associated source objects
								relList.add(tmpBO);
							}
					}
				}
				// Case: per-object expandSelect
				else {
					for (int ii = 0; ii < ids.length; ++ii) {
						RelationshipWithSelectList relList = new BusinessObject(ids[ii]).expandSelect(iContext, iRelPattern, typeList, rootIdSelect, relSelect, iGetTo, iGetFrom, (short) 1, (short) 0, false).getRelationships();
						for (Iterator it = relList.iterator(); it.hasNext();) {
							RelationshipWithSelect lCurrentRel = (RelationshipWithSelect) it.next();
							BusinessObjectWithSelect tgt = (BusinessObjectWithSelect) lCurrentRel.getTarget();

							String tgtIds = MatrixPLMQL.getSelectData("id", tgt);
							String tgtTypes = MatrixPLMQL.getSelectData("type", tgt);
							String tgtPlmInstances = MatrixPLMQL.getSelectData("interface", tgt);

							if (null == tgtIds || 0 == tgtIds.length())
								continue;

							BusinessObject buddyParent = (BusinessObject) srcTgt2.get(ids[ii]);

							String[] aTgtIds = Utils.splitAndKeepArraySize(tgtIds, "\u0007");
							String[] aTgtTypes = Utils.splitAndKeepArraySize(tgtTypes, "\u0007");
							String[] aTgtPlmInstances = Utils.splitAndKeepArraySize(tgtPlmInstances, "\u0007");

							for (int jj = 0; jj < aTgtIds.length; ++jj)
								if (null != aTgtIds[jj]) {
									if (null != iTypeList && null != aTgtTypes[jj] && null != aTgtPlmInstances[jj]) {
										String lTgtMajorId = null;
										String lTgtType = aTgtTypes[jj];
										StringList lTgtInterfaces = Utils.splitIntoStringList(aTgtPlmInstances[jj], "|");
										MatrixObject.M1AdminObjects tgtM1Obj = new MatrixObject.M1AdminObjects(lTgtType, lTgtMajorId, lTgtInterfaces);
										String lLTT = (String) iStep.lookForValidLateTo(iContext, tgtM1Obj);
										if (null == lLTT)
											continue;

										boolean bHit = IsAKindOf(iContext, tgtM1Obj, iTypeList);
										if (!bHit) {
											String lS = IPLMDicoServices.appendClassMetatype(lTgtType);
											boolean b0 = IPLMDicoServices.isUnicornClass(iContext, lS);
											if (b0) {
												bHit = IPLMDicoServices.isAKindOf(iContext, lS, iTypeList);
											}
										}

										if (!bHit)
											continue; // Continue to next target
									}

									allTgtIds.add(aTgtIds[jj]);

									List relList2 = (List) srcTgtMap.get(aTgtIds[jj]);
									if (null == relList2) {
										relList2 = new ArrayList(inputObjectsSize);
										srcTgtMap.put(aTgtIds[jj], relList2);
									}
									// Add the input object to the list of associated source objects
									relList2.add(buddyParent);
								}
						}
					}
				} // Case per-object expandSelect

				_log.debug("oidSet.size()={}", Integer.valueOf(allTgtIds.size()));
				_log.debug("oidSet={}", allTgtIds);

				// Get the data in one shot
				if (allTgtIds.size() > 0) {
					String[] tgtIds2 = (String[]) allTgtIds.toArray(new String[1]);

					if (_log.isDebugEnabled()) {
						_log.debug("Dumping selectables before getSelectBusinessObjectData:");
						int ii = 0;
						for (Iterator it = tgtIdSelect.iterator(); it.hasNext();) {
							String strItem = (String) it.next();
							_log.debug("selectable[{}]={}", Integer.valueOf(ii++), strItem);
						}
					}

					BusinessObjectWithSelectList boWithSelects = BusinessObject.getSelectBusinessObjectData(iContext, tgtIds2, tgtIdSelect);
					BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(boWithSelects);

					while (itr.next()) {
						BusinessObjectWithSelect lCurrent = itr.obj();
						String id = MatrixPLMQL.getSelectData("id", lCurrent);
						List tmpPhi = (List) srcTgtMap.get(id);
						oMap.put(lCurrent, tmpPhi);
					}
				}
			}
		} else // VPLMrel/Connection + VPLMrel/PLMPort et al
		{ // Instance case
			_log.debug("Instance case");

			StringList rootIdSelect = allSelectablesOf(iStep.owner.spec);
			_log.debug("allSelectablesOf returns: {}", rootIdSelect);

			_log.debug("Before removeDuplicates,allSelectablesOf contains: {} elements.", Integer.valueOf(rootIdSelect.size()));
			StringList lList = StringUtil.removeDuplicates(rootIdSelect);
			_log.debug("After removeDuplicates, allSelectablesOf contains {} elements.", Integer.valueOf(lList.size()));

			rootIdSelect.add("id");
			rootIdSelect.add("type");
			rootIdSelect.add("interface");
			rootIdSelect.add("physicalid");
			rootIdSelect.add("logicalid");
			rootIdSelect.add("majorid");

			// Initialize result set
			oMap = new HashMap(1 + inputObjectsSize);

			_log.debug("TRADITIONAL: per-object expandSelect calls");

			StringList boIdSelect = new StringList();
			_log.debug("allSelectablesOf returns: {}", boIdSelect);

			_log.debug("----------- BEFORE removeDuplicates ---------------:");
			_log.debug("+ boIdSelect ({} elements) = {}", Integer.valueOf(boIdSelect.size()), boIdSelect);
			_log.debug("+ rootIdSelect ({} elements) = {}", Integer.valueOf(rootIdSelect.size()), rootIdSelect);
			_log.debug("---------------------------------------------------:");

			_log.debug("###### Removing Duplicates in boIdSelect!!!!");
			StringList boIdSelect2 = StringUtil.removeDuplicates(boIdSelect);
			_log.debug("###### Removing Duplicates in rootIdSelect!!!!");
			StringList rootIdSelect2 = StringUtil.removeDuplicates(rootIdSelect);

			_log.debug("--------- AFTER removeDuplicates------------:");
			_log.debug("boIdSelect ({} elements) = {}", Integer.valueOf(boIdSelect2.size()), boIdSelect2);
			_log.debug("rootIdSelect ({} elements) = {}", Integer.valueOf(rootIdSelect2.size()), rootIdSelect2);
			_log.debug("---------------------------------------------------:");

			if (iGetTo) {
				if (false == rootIdSelect2.contains("from.id")) rootIdSelect2.add("from.id");
				if (false == rootIdSelect2.contains("from.type")) rootIdSelect2.add("from.type");
			}
			if (iGetFrom) {
				if (false == rootIdSelect2.contains("to.id")) rootIdSelect2.add("to.id");
				if (false == rootIdSelect2.contains("to.type")) rootIdSelect2.add("to.type");
			}

			for (int ii = 0; ii < rootIdSelect2.size(); ++ii)
				relLoadedSelectables.add(rootIdSelect2.get(ii));

			String typeList = buildTypeList(iContext, iTypeList);

			// Input objects batched below instead of being expanded one by one
			List remainingBOs = new LinkedList();

			for (Iterator it = iInputObjects.iterator(); it.hasNext();) {
				BusinessObjectWithSelect lCurrentInput = (BusinessObjectWithSelect) it.next();
				Sys.Assert(lCurrentInput != null);

				BusinessObject lCurrentBO = lCurrentInput;

				// Once-instantiable rep references are expanded one by one,
				// all other objects go through the batched query & getSelectRelationshipData.

				StringBuffer toRelWhere = new StringBuffer();

				String lPLMType = IPLMDicoServices.M1Object2PLMType(iContext, (ErrorObject) lCurrentInput, 2);
				if (IPLMDicoServices.isAKindOf(iContext, lPLMType, "PLMCORE/PLMCoreRepReference")) {
					String maxMinorVersion = (String) lCurrentInput.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");

					boolean isOnceInstantiable = maxMinorVersion.equalsIgnoreCase("true");

					if (!isOnceInstantiable) {
						remainingBOs.add(lCurrentInput);
						continue;
					}

					maxMinorVersion = (String) lCurrentInput.getSelectData("minororder");

					toRelWhere.append(" (from.minororder == "); // use "from" for both directions
					toRelWhere.append(maxMinorVersion);
					toRelWhere.append(')');

					String lIsBsf = (String) lCurrentInput.getSelectData("isbestsofar");
					if (lIsBsf.equalsIgnoreCase("false")) {
						String majorId = lCurrentInput.getSelectData("majorid");

						lCurrentBO = PLMMatrixCoreServices.getBSF(iContext, lCurrentInput.getTypeName(), majorId, lCurrentInput.getVault());
					}

					RelationshipWithSelectList rels = lCurrentBO.expandSelect(iContext, iRelPattern, // relationship pattern
							typeList, // object pattern
							boIdSelect2, // object selects
							rootIdSelect2, // relationship selects
							iGetTo, // to direction
							iGetFrom, // from direction
							(short) 1,
							"",
							toRelWhere.toString(),
							(short) 0,
							false).getRelationships();

					RelationshipWithSelectItr itr = new RelationshipWithSelectItr(rels);

					while (itr.next()) {
						RelationshipWithSelect lCurrentRel = (RelationshipWithSelect) itr.obj();
						if (null == lCurrentRel) {
							_log.error("#### Found null RelationshipWithSelect.. ignored");
							continue;
						}
						Sys.Assert(lCurrentInput != null);
						// Fill output
						oMap.put(lCurrentRel, lCurrentInput);
					}
				} else {
					remainingBOs.add(lCurrentInput);
				}
			} // for( Iterator it = iInputObjects.iterator() ... )

			if (!remainingBOs.isEmpty()) {
				Map inputObjectsMap = new HashMap(remainingBOs.size());
				String oids[] = new String[remainingBOs.size()];

				int lI = 0;

				for (Iterator it = remainingBOs.iterator(); it.hasNext();) {
					BusinessObject lBO = (BusinessObject) it.next();
					String lOID = lBO.getObjectId();

					inputObjectsMap.put(lOID, lBO);
					oids[lI++] = lOID;
				}

				// Instead of expanding, query the relationship ids on the given oids,
				// then read the relationship data.

				String wholeCenterSelect = (iGetFrom ? "from.id" : "to.id");

				if (false == rootIdSelect2.contains(wholeCenterSelect))
					rootIdSelect2.add(wholeCenterSelect);

				_log.debug("Before removeDuplicates,rootIdSelect contains: {} elements.", Integer.valueOf(rootIdSelect2.size()));
				StringList uniqueRootIdSelect = StringUtil.removeDuplicates(rootIdSelect2);

				_log.debug("After removeDuplicates, rootIdSelect contains  {} elements.", Integer.valueOf(uniqueRootIdSelect.size()));

				_log.debug("and rootIdSelect is {}", uniqueRootIdSelect);

				_log.debug("Case: query+Relationship.getSelectRelationshipData");
				// Big bo query on select
				StringList boSelect = new StringList();

				String lRelCenterSelect = iGetFrom ? "from" : "to";

				String prefix = lRelCenterSelect + '[' + iRelPattern + "].";

				boSelect.addElement(prefix + "id");
				boSelect.addElement(prefix + "type");

				_log.debug("Before getSelectBusinessObjectData, boSelect is: {}", boSelect);

				BusinessObjectWithSelectList boList;

				boList = BusinessObject.getSelectBusinessObjectData(iContext, oids, boSelect);
				_log.debug("query returned {} bus.", Integer.valueOf(boList.size()));

				// Extract the relationship ids from the bo selects
				IPLMDictionaryEntityAdapter rta = IPLMDicoServices.M1Type2DicoType(iContext, iRelPattern, true, 2);

				SelectDataGetter tmp = new SelectDataGetterForRelationship(iContext, rta, lRelCenterSelect + '[', "].id");

				StringList relOids = new StringList(1 + boList.size());

				for (BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(boList); itr.next();) {
					BusinessObjectWithSelect current = itr.obj();
					StringList tmp1 = (StringList) tmp.get(current);
					if (null != tmp1)
						relOids.addAll((matrix.util.List) tmp1);
				}

				int jj = 0;
				String relIds[] = new String[relOids.size()];

				for (Iterator it = relOids.iterator(); it.hasNext();) {
					String lCurrentRelId = (String) it.next();
					relIds[jj++] = lCurrentRelId;
				}
				_log.debug("Found these Relationship Ids: {}", relIds);

				// Enrich uniqueRootIdSelect...
				if (false == uniqueRootIdSelect.contains("to.id")) uniqueRootIdSelect.add("to.id");
				if (false == uniqueRootIdSelect.contains("to.type")) uniqueRootIdSelect.add("to.type");
				if (false == uniqueRootIdSelect.contains("from.id")) uniqueRootIdSelect.add("from.id");
				if (false == uniqueRootIdSelect.contains("from.type")) uniqueRootIdSelect.add("from.type");

				// Now getSelectRelationshipData on the collected rel's OIDs, 60 ids at a time
				_log.debug("Before Relationship.getSelectRelationshipData, rootIdSelect is: {}", uniqueRootIdSelect);
				RelationshipWithSelectList relList2 = new RelationshipWithSelectList();
				int ii = 0;
				while (ii < relIds.length) {
					String[] subrel = Arrays.copyOfRange(relIds, ii, Math.min(ii + 60, relIds.length));
					RelationshipWithSelectList tmp2 = Relationship.getSelectRelationshipData(iContext, subrel, uniqueRootIdSelect);
					if (null != tmp2) relList2.addAll((matrix.util.List) tmp2);
					ii += 60;
				}

				_log.debug("Relationship.getSelectRelationshipData returned {} RelationshipWithSelect's.", Integer.valueOf(relList2.size()));

				RelationshipWithSelectItr itr = new RelationshipWithSelectItr(relList2);

				while (itr.next()) {
					RelationshipWithSelect oRelSel = (RelationshipWithSelect) itr.obj();
					if (null == oRelSel) {
						_log.error("#### Found null RelationshipWithSelect.. ignored");
						continue;
					}

					BusinessObject tmp2 = (BusinessObject) inputObjectsMap.get(oRelSel.getSelectData(wholeCenterSelect));
					Sys.Assert(tmp2 != null);
					oMap.put(oRelSel, tmp2);
				}

			}
		}

		// Sanity check oMap
		if (oMap != null) {
			if (oMap.containsKey(null))
				throw new RuntimeException("### ERROR: oMap contains a null key !");
			if (oMap.values().contains(null))
				throw new RuntimeException("### ERROR: oMap contains a null value !");
		}

		// Some traces ...
		if (_log.isDebugEnabled()) {
			if (oMap == null)
				_log.debug("oMap is null.");
			else {
				int ctx = 0;
				Set keys = oMap.keySet();
				_log.debug("oMap contains {} keys.", Integer.valueOf(keys.size()));
				for (Iterator it = keys.iterator(); it.hasNext();) {
					ErrorObject key = (ErrorObject) it.next();
					String id = key.getName();
					_log.debug("  key[{}].id={}", Integer.valueOf(ctx++), id);
				}
			}
			_log.debug("Exiting ReadObjects2");
		}
		return oMap;
	} // ReadObjects2
}
