package com.calnera.plmql.cmd;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The static selectable services class defines selectables and lists of selectables, and helpers
 * to read values out of packed index selectables.
 */
public abstract class SelectableServices {

  private static final XLogger _log = XLoggerFactory.getXLogger(SelectableServices.class);

  static {
    _log.info("### Selectable optimization {}", "DISABLED");
  }
  
  // Attribute list
  public static final String ATTRIBUTE_ID = "id";
  public static final String ATTRIBUTE_TYPE = "type";
  public static final String ATTRIBUTE_INTERFACE = "interface";
  public static final String ATTRIBUTE_NAME = "name";
  public static final String INDEX_VPLM_BASICS="index[VPLMidx/basics]";
  public static final String ATTRIBUTE_PHYSICAL_ID = "physicalid";
  public static final String ATTRIBUTE_LOGICAL_ID = "logicalid";
  public static final String ATTRIBUTE_MAJOR_ID = "majorid";
  public static final String ATTRIBUTE_CESTAMP = "cestamp";
  public static final String ATTRIBUTE_EXTERNAL_ID_PLMENTITY = "attribute[PLMEntity.PLM_ExternalID]";
  public static final String ATTRIBUTE_EXTERNAL_ID_PLMINSTANCE = "attribute[PLMInstance.PLM_ExternalID]";
  public static final String ATTRIBUTE_VERSION_ID = "versionid";
  public static final String ATTRIBUTE_V_ORDER = "attribute[PLMReference.V_order]";
  public static final String ATTRIBUTE_MINORORDER = "minororder";
  public static final String ATTRIBUTE_MAJORORDER = "majororder";
  public static final String ATTRIBUTE_ISONCEINSTANTIABLE = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";
  public static final String ATTRIBUTE_ISBSF = "isbestsofar";
  public static final String ATTRIBUTE_ISLASTVERSION_ATTR = "attribute[PLMReference.V_isLastVersion]";
  public static final String ATTRIBUTE_ISLASTMINORVERSION_ATTR = "attribute[PLMReference.V_isLastMinorVersion]";



  // Navigation from and to prefix
  public static final String NAVIGATION_FROM = "from.";
  public static final String ATTRIBUTE_FROM_ID = NAVIGATION_FROM + ATTRIBUTE_ID;
  public static final String ATTRIBUTE_FROM_PHYSICALID = NAVIGATION_FROM + ATTRIBUTE_PHYSICAL_ID;
  public static final String ATTRIBUTE_FROM_LOGICALID = NAVIGATION_FROM + ATTRIBUTE_LOGICAL_ID;
  public static final String ATTRIBUTE_FROM_MAJORID = NAVIGATION_FROM + ATTRIBUTE_MAJOR_ID;
  public static final String ATTRIBUTE_FROM_TYPE = NAVIGATION_FROM + ATTRIBUTE_TYPE;
  public static final String NAVIGATION_TO = "to.";
  public static final String ATTRIBUTE_TO_ID = NAVIGATION_TO + ATTRIBUTE_ID;
  public static final String ATTRIBUTE_TO_PHYSICALID = NAVIGATION_TO + ATTRIBUTE_PHYSICAL_ID;
  public static final String ATTRIBUTE_TO_LOGICALID = NAVIGATION_TO + ATTRIBUTE_LOGICAL_ID;
  public static final String ATTRIBUTE_TO_MAJORID = NAVIGATION_TO + ATTRIBUTE_MAJOR_ID;
  public static final String ATTRIBUTE_TO_TYPE = NAVIGATION_TO + ATTRIBUTE_TYPE;

  // Config contexts attributes and ER
  public static final String ATTRIBUTE_HAS_CONFIG_STATIC_MAPPING =
      "attribute[PLMInstance.V_hasConfigStaticMapping]";
  public static final String ATTRIBUTE_HAS_CONFIG_EFFECTIVITY =
      "attribute[PLMInstance.V_hasConfigEffectivity]";
  public static final String ATTRIBUTE_HAS_CONFIG_EFFECTIVITY_ER =
      "interface[Effectivity Framework]";
  public static final String ATTRIBUTE_HAS_CONFIG_CONTEXT =
      "attribute[PLMReference.V_hasConfigContext]";

  // Semantic relation index contents
  public static final String SR_SELECTABLE = "to[VPLMrel/VPMSemanticRelation/C_Owner].from.id";
  public static final String Semantics_SELECTABLE =
      "to[VPLMrel/VPMSemanticRelation/C_Owner].from.attribute[VPLMatt/VPMSemanticRelation/C_Semantics]";
  public static final String Role_SELECTABLE =
      "to[VPLMrel/VPMSemanticRelation/C_Owner].from.attribute[VPLMatt/VPMSemanticRelation/C_Role]";
  public static final String IDRel_SELECTABLE =
      "to[VPLMrel/VPMSemanticRelation/C_Owner].from.attribute[VPLMatt/VPMSemanticRelation/V_IDRel]";
  public static final String PrivateData_SELECTABLE =
      "to[VPLMrel/VPMSemanticRelation/C_Owner].from.attribute[VPLMatt/VPMSemanticRelation/C_PrivateData]";
  public static final String AppIndex_SELECTABLE =
      "to[VPLMrel/VPMSemanticRelation/C_Owner].from.attribute[VPLMatt/VPMSemanticRelation/C_AppIndex]";
  public static final String INDEX_VPLM_GROUP1 = null;

  // Semantic relation index : path element contents
  public static final String SR_FROM_PE_SELECTABLE =
      "to[VPLMrel/VPMPathElement/C_Owner].from.to[VPLMrel/VPMSemanticRelation/C_PathElements].businessobject.id";
  public static final String RANK_SELECTABLE =
      "to[VPLMrel/VPMPathElement/C_Owner].from.to[VPLMrel/VPMSemanticRelation/C_PathElements].attribute[RANK]";
  public static final String TargetOid_SELECTABLE =
      "to[VPLMrel/VPMPathElement/C_Owner].from.attribute[VPLMatt/VPMPathElement/C_TargetOid]";
  public static final String TargetType_SELECTABLE =
      "to[VPLMrel/VPMPathElement/C_Owner].from.attribute[VPLMatt/VPMPathElement/C_TargetType]";
  public static final String TargetLogicalID_SELECTABLE =
      "to[VPLMrel/VPMPathElement/C_Owner].from.attribute[VPLMatt/VPMPathElement/C_TargetLogicalID]";
  public static final String ProxyStamp_SELECTABLE =
      "to[VPLMrel/VPMPathElement/C_Owner].from.attribute[VPLMatt/VPMPathElement/C_ProxyStamp]";
  public static final String IsRelevant_SELECTABLE =
      "to[VPLMrel/VPMPathElement/C_Owner].from.attribute[VPLMatt/VPMPathElement/C_IsRelevant]";
  public static final String INDEX_VPLM_GROUP2 = null;

  // lists used to generate selectables
  private static final List VplmBasicsList;
  private static final List FromPlmidList;
  private static final List ToPlmidList;
  private static final List VplmGroup1List;
  private static final List VplmGroup2List;
  private static final StringList SR_With_PE_selectables;
  static final String[] SR_With_PE_selectables_Array;

  static {
    List list;

    /*
     * PLMID
     */
    list = new StringList();
    list.add(ATTRIBUTE_PHYSICAL_ID);
    list.add(ATTRIBUTE_LOGICAL_ID);
    list.add(ATTRIBUTE_MAJOR_ID);
    list.add(ATTRIBUTE_CESTAMP);
    VplmBasicsList = Collections.unmodifiableList(list);

    /*
     * From ID
     */
    list = new StringList();
    list.add(ATTRIBUTE_FROM_ID);
    list.add(ATTRIBUTE_FROM_PHYSICALID);
    list.add(ATTRIBUTE_FROM_LOGICALID);
    list.add(ATTRIBUTE_FROM_MAJORID);
    list.add(ATTRIBUTE_FROM_TYPE);
    FromPlmidList = Collections.unmodifiableList(list);

    /*
     * To ID
     */
    list = new StringList();
    list.add(ATTRIBUTE_TO_ID);
    list.add(ATTRIBUTE_TO_PHYSICALID);
    list.add(ATTRIBUTE_TO_LOGICALID);
    list.add(ATTRIBUTE_TO_MAJORID);
    list.add(ATTRIBUTE_TO_TYPE);
    ToPlmidList = Collections.unmodifiableList(list);

    /*
     * SR VPLM indexes
     */
    list = new StringList();
    list.add(Semantics_SELECTABLE);
    list.add(Role_SELECTABLE);
    list.add(IDRel_SELECTABLE);
    list.add(PrivateData_SELECTABLE);
    list.add(AppIndex_SELECTABLE);
    VplmGroup1List = Collections.unmodifiableList(list);

    /*
     * SR VPLM target indexes
     */
    list = new StringList();
    list.add(TargetOid_SELECTABLE);
    list.add(TargetType_SELECTABLE);
    list.add(TargetLogicalID_SELECTABLE);
    list.add(ProxyStamp_SELECTABLE);
    list.add(IsRelevant_SELECTABLE);
    VplmGroup2List = Collections.unmodifiableList(list);

    /* SemanticRelation with Pathelement list */
    SR_With_PE_selectables = new StringList();
    SR_With_PE_selectables.add(SR_SELECTABLE);
    SR_With_PE_selectables.addAll(VplmGroup1List);
    SR_With_PE_selectables.add(SR_FROM_PE_SELECTABLE);
    SR_With_PE_selectables.add(RANK_SELECTABLE);
    SR_With_PE_selectables.addAll(VplmGroup2List);
    SR_With_PE_selectables_Array = (String[]) SR_With_PE_selectables.toArray(new String[0]);

  }

  /*************************************************************************
   * VplmBasics Selectables
   ************************************************************************/
  public static List getVplmBasicsList() {
    return VplmBasicsList;
  }

  public static String[] getVplmBasicsArray() {
    return (String[]) VplmBasicsList.toArray(new String[0]);
  }

  /*************************************************************************
   * FromPlmId Selectables
   ************************************************************************/
  public static List getFromPlmidList() {
    return FromPlmidList;
  }

  public static String[] getFromPlmidArray() {
    return (String[]) FromPlmidList.toArray(new String[0]);
  }

  /*************************************************************************
   * ToPlmId Selectables
   ************************************************************************/
  public static List getToPlmidList() {
    return ToPlmidList;
  }

  public static String[] getToPlmidArray() {
    return (String[]) ToPlmidList.toArray(new String[0]);
  }

  /*************************************************************************
   * VPLM Index Selectables
   ************************************************************************/
  public static StringList getSRWithPEList() {
    return SR_With_PE_selectables;
  }

  public static List getVplmGroup1List() {
    return VplmGroup1List;
  }

  public static String[] getVplmGroup1Array() {
    return (String[]) VplmGroup1List.toArray(new String[0]);
  }

  public static List getVplmGroup2List() {
    return VplmGroup2List;
  }

  public static String[] getVplmGroup2Array() {
    return (String[]) VplmGroup2List.toArray(new String[0]);
  }

  public static String[] getSRWithPEArray() {
    return (String[]) SR_With_PE_selectables.toArray(new String[0]);
  }

  /**
   * Extract the values of the given key from a packed value string holding one value per key
   * of the key list, repeated; the values found are joined with the packed list separator.
   * 
   * @param key sought key.
   * @param packedValues packed values
   * @param keyList list of key
   * @return selected values, or an empty string.
   */
  public static String getValueFromIndex(String key, String packedValues, List keyList) {
    StringBuffer sb = new StringBuffer();
    if ((null != key) && (null != packedValues) && (null != keyList)) {
      // "\u0007" is the packed list separator
      String[] plValues = Utils.splitAndKeepArraySize(packedValues, "\u0007");
      int numberOfKey = keyList.size();
      if ((null != plValues) && (0 == (plValues.length % numberOfKey))) {
        int indexOfKey = -1;
        for (int i = 0; i < numberOfKey; i++) { // Search key index
          if (keyList.get(i).equals(key)) {
            indexOfKey = i;
            break;
          }
        }
        for (int i = 0; ( (-1 != indexOfKey) && (i < plValues.length)); i++) {
          if (indexOfKey == (i % numberOfKey)) {
            if (0 < sb.length()) {
              sb.append("\u0007");
            }
            sb.append(plValues[i]);
            i += (numberOfKey - 1);
          }
        }
      }
    }
    return sb.toString();
  }
  /**
   * Look for value of the corresponding key in a list of packed values and a list of key.
   * 
   * @param key sought key.
   * @param listOfSelValues list of packed values
   * @param keyList list of key
   * @return list of selected values.
   */
  public static StringList getValueListFromIndex(String key, StringList listOfSelValues,
      List keyList) {
    StringList rsAsList = new StringList();

    if ((null != key) && (null != listOfSelValues) && (null != keyList)) {
      for (Iterator it = listOfSelValues.iterator(); it.hasNext();) {
        rsAsList.add(getValueFromIndex(key, (String) it.next(), keyList));
      }
    }
    return rsAsList;
  }
}
