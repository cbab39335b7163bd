package com.calnera.plmql.cmd.CoreServices;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryRelation;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.SemanticRelation.ENOVLinkList;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.bindObjects;
import com.calnera.vplm.m1mapping.IMappingHoldingVPLMType;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CBP_SR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class SemanticRelationCBPImpl extends SemanticRelationImpl {

  /**
   * Per-mapping query plan for one SR mapping. Every two-slot array uses slot 0 when the far end
   * of the owner relationship is a business object and slot 1 when it is a relationship. BO and RO
   * below hold the same indices.
   */
  private static class SRData {
    final Mapping_VPLM_CBP_SR srMapping;
    final String role;
    final int appIndex;
    final int idRel;
    final String category;

    /**
     * These path-element flags are constants shared by every SR this class builds.
     */
    final boolean isRelevant = false;
    final String proxyStamp = "0";
    final boolean outOfScope = false;
    final boolean inconsistentOccurrence = false;
    final String privateData = "";

    final String ownerIdSelectable;
    final String ownerTypeSelectable;
    final String ownerPidSelectable;
    final String ownerLidSelectable;
    final String ownerMidSelectable;
    final String[] targetIdSelectable = new String[2];
    final String[] targetPidSelectable = new String[2];
    final String[] targetLidSelectable = new String[2];
    final String[] targetMidSelectable = new String[2];
    final String[] targetTypeSelectable = new String[2];
    final String[] targetInterfaceSelectable = new String[2];
    final StringList selectables = new StringList();

    final String[] targetToOwnerIdSelectable = new String[2];
    final String[][] targetToOwnerOwnerTypeSelectable = new String[2][2];
    

    /**
     * Reads role and category through the schoices cache, then derives every selectable from the
     * mapping's M1 end and M1 relationship name.
     */
    private SRData(Context context, Mapping_VPLM_CBP_SR mm,
                   SR schoices)
    {
      IVPLMCoreDictionaryRelation vrm = mm
        .getVplmSubRelationship(context);

      role = SemanticRelationship
        .mapRole(schoices, vrm.getRole(context));

      category = SemanticRelationship
        .mapCategory(schoices, vrm.getSemantics(context));

      appIndex = 0;

      ownerIdSelectable = "id";
      ownerTypeSelectable = "type";
      ownerPidSelectable = "physicalid";
      ownerLidSelectable = "logicalid";
      ownerMidSelectable = "majorid";

      // When the M1 end is 2, the target is read from the "from" side and idRel is 1. Any other
      // end value reads the "to" side with idRel 2.
      if (mm.getM1End(context) == 2) {
        idRel = 1;
        targetIdSelectable[0] = "from.id";
        targetPidSelectable[0] = "from.physicalid";
        targetLidSelectable[0] = "from.logicalid";
        targetMidSelectable[0] = "from.majorid";
        targetTypeSelectable[0] = "from.type";
        targetInterfaceSelectable[0] = "from.interface";
        
        targetIdSelectable[1] = "fromrel.id";
        targetPidSelectable[1] = "fromrel.physicalid";
        targetLidSelectable[1] = "fromrel.logicalid";
        targetMidSelectable[1] = "fromrel.majorid";
        targetTypeSelectable[1] = "fromrel.type";
        targetInterfaceSelectable[1] = "fromrel.interface";
        
        // Used when starting from a target, to get back to its owner. If the M1 relationship were
        // named "R", slot 0 would select "from[R].id" on a target business object and slot 1
        // "frommid[R].id" on a target relationship. The two OwnerType entries select the owner's
        // type as an object (index 0) and as a relationship (index 1).
        targetToOwnerIdSelectable[0] = 
          "from["+ mm.getM1Relationship(context).getName() +"]" +
          ".id";
        
        targetToOwnerOwnerTypeSelectable[0][0] =
          "from["+ mm.getM1Relationship(context).getName() +"]" +
          ".to.type";  
        
        targetToOwnerOwnerTypeSelectable[0][1] =
          "from["+ mm.getM1Relationship(context).getName() +"]" +
          ".torel.type";          
        
        targetToOwnerIdSelectable[1] = 
          "frommid[" + mm.getM1Relationship(context).getName() + "]" + 
          ".id" ;
        
        targetToOwnerOwnerTypeSelectable[1][0] =
          "frommid["+ mm.getM1Relationship(context).getName() +"]" +
          ".to.type";           
        
        targetToOwnerOwnerTypeSelectable[1][1] =
          "frommid["+ mm.getM1Relationship(context).getName() +"]" +
          ".torel.type";          
        
      } else {
        idRel = 2;
        targetIdSelectable[0] = "to.id";
        targetPidSelectable[0] = "to.physicalid";
        targetLidSelectable[0] = "to.logicalid";
        targetMidSelectable[0] = "to.majorid";
        targetTypeSelectable[0] = "to.type";
        targetInterfaceSelectable[0] = "to.interface";

        targetIdSelectable[1] = "torel.id";
        targetPidSelectable[1] = "torel.physicalid";
        targetLidSelectable[1] = "torel.logicalid";
        targetMidSelectable[1] = "torel.majorid";
        targetTypeSelectable[1] = "torel.type";
        targetInterfaceSelectable[1] = "torel.interface";

        // Mirror of the branch above for the "to" side. It uses to[...] and tomid[...], and reads
        // the owner type from the opposite end.
        targetToOwnerIdSelectable[0] = 
          "to["+ mm.getM1Relationship(context).getName() +"]" +
          ".id" ;        
        
        targetToOwnerOwnerTypeSelectable[0][0] =
          "to["+ mm.getM1Relationship(context).getName() +"]" +
          ".from.type"; 
        
        targetToOwnerOwnerTypeSelectable[0][1] =
          "to["+ mm.getM1Relationship(context).getName() +"]" +
          ".fromrel.type"; 
        
        
        targetToOwnerIdSelectable[1] = 
          "tomid[" + mm.getM1Relationship(context).getName() + "]" + 
          ".id" ;
        
        targetToOwnerOwnerTypeSelectable[1][0] =
          "tomid["+ mm.getM1Relationship(context).getName() +"]" +
          ".from.type";           
        
        targetToOwnerOwnerTypeSelectable[1][1] =
          "tomid["+ mm.getM1Relationship(context).getName() +"]" +
          ".fromrel.type";          
      }

      
      // The order and content of this list decide what each owner query returns. buildSR reads
      // only the target entries, and the owner entries are fetched with them.
      selectables.add(ownerIdSelectable);
      selectables.add(ownerTypeSelectable);
      selectables.add(ownerPidSelectable);
      selectables.add(ownerLidSelectable);
      selectables.add(ownerMidSelectable);
      
      selectables.add(targetIdSelectable[0]);
      selectables.add(targetPidSelectable[0]);
      selectables.add(targetLidSelectable[0]);
      selectables.add(targetMidSelectable[0]);
      selectables.add(targetTypeSelectable[0]);
      selectables.add(targetInterfaceSelectable[0]);

      selectables.add(targetIdSelectable[1]);
      selectables.add(targetPidSelectable[1]);
      selectables.add(targetLidSelectable[1]);
      selectables.add(targetMidSelectable[1]);
      selectables.add(targetTypeSelectable[1]);
      selectables.add(targetInterfaceSelectable[1]);

      srMapping = mm;
    }

    /**
     * Turns one owner-relationship row into an SR pointing at its single target. Returns null when
     * no PLM type can be resolved, and every writer then drops the row.
     */
    SemanticRelationship buildSR(Context context, RelationshipWithSelect rws,
                                 SR schoices)
    {
      // Slot 0 is the business-object end. An empty or null physicalid there means the end is a
      // relationship, so every later read switches to slot 1.
      int l = 0;
      String pid = rws.getSelectData(targetPidSelectable[l]);
      if ((pid == null) || "".equals(pid)) {
        l=1;
        pid = rws.getSelectData(targetPidSelectable[l]);
      }

      String mid = rws.getSelectData(targetMidSelectable[l]);

      String lid = rws.getSelectData(targetLidSelectable[l]);

      String type = rws.getSelectData(targetTypeSelectable[l]);

      StringList interfaces = rws.getSelectDataList(targetInterfaceSelectable[l]);

      // The admin type goes in the object position for slot 0 and in the relationship position for
      // slot 1. The null fallback below follows the same split.
      MatrixObject.M1AdminObjects m1ao = 0 == l ? new MatrixObject.M1AdminObjects(type, null, interfaces) :
        new MatrixObject.M1AdminObjects(null, type, interfaces);

      String t = PLMDicoServices.M1AdminObjs2PLMType(context, m1ao);

      // If the dictionary lookup fails, the metatype is appended to the raw admin type. t stays
      // null only when that fallback also yields null.
      if (null == t) t =
        0 == l ? IPLMDicoServices.appendClassMetatype(type) :
        IPLMDicoServices.appendRelationClassMetatype(type);

      if (null != t) {
        PLMID plmid = new PLMID(t, pid, lid, mid);

        // The path descriptor always holds exactly one element, the target.
        List fathers = new ArrayList(1);
        fathers.add(new ENOVPathElement(plmid, isRelevant, proxyStamp,
                                        outOfScope, inconsistentOccurrence));

        ENOVPathDescriptor pd = new ENOVPathDescriptor(fathers, privateData);

        return new SemanticRelationship(pd, idRel, category, role, appIndex);
      } else {
        return null;
      }
    }
  }

  /**
   * Slot indices for business-object targets and relationship targets. They must stay 0 and 1,
   * because they index the two-slot arrays in SRData and in _getRelationshipsFromTargets.
   */
  static final int BO=0, RO=1;

  /**
   * Receives each built SR together with its owner row. Business-object rows are keyed by object
   * id and relationship rows by relationship name. Subclasses decide where results go and whether
   * a row is kept.
   */
  private static abstract class SRWriter {
    void add(BusinessObjectWithSelect bows, SemanticRelationship sr,
             SRData tm)
    {
      // The select row itself is passed on as the ErrorObject stored next to the SR.
      _add(bows.getObjectId(), (ErrorObject) bows, sr, tm);
    }

    void add(RelationshipWithSelect rws, SemanticRelationship sr,
             SRData tm)
    {
      _add(rws.getName(), (ErrorObject) rws, sr, tm);
    }

    /**
     * The default ignores target ids. Only target-constrained writers store them.
     */
    void setOriginalTargetIDs(Map[] ids) {}

    protected abstract void _add(String id, ErrorObject obj,
                                 SemanticRelationship sr, SRData tm);
  }

  /**
   * Groups SRs by owner id into lists of ENOVLinkListImpl.SimpleItem. A list is created on the
   * first SR for an owner, and null SRs never create an entry.
   */
  static class MapOfENOVLinkListImplSRWriter extends SRWriter {
    private Map sites;

    MapOfENOVLinkListImplSRWriter(Map imap) { this.sites = imap; }

    protected void _add(String id, ErrorObject obj, SemanticRelationship sr,
                        SRData tm)
    {
      if (sr != null) {
        List l = (List) sites.get(id);
        if (null == l) {
          l = new ArrayList();
          sites.put(id, l);
        }
        l.add(new ENOVLinkListImpl.SimpleItem(obj, sr));
      }
    }
  }

  /**
   * Keeps only rows whose target is one of the targets the query started from.
   * setOriginalTargetIDs must be called before any add, otherwise originalTargetObjects is still
   * null when getValidTargetId reads it.
   */
  static abstract class SRWriterWithTargetIdConstraint extends SRWriter {
    private Map[] originalTargetObjects = null;

    void setOriginalTargetIDs(Map[] ids) { originalTargetObjects = ids; }

    /**
     * Tries the business-object target id first, then the relationship target id. Returns the
     * first one found in the matching original-target map, or null when neither end is an original
     * target.
     */
    protected String getValidTargetId(ErrorObject obj, SRData mm)
    {
      RelationshipWithSelect rws = (RelationshipWithSelect) obj;

      String id=null;
      for (int i=0; i<2; i++) {
        id = rws.getSelectData(mm.targetIdSelectable[i]);
        if (originalTargetObjects[i].containsKey(id)) return id;
      }

      return null;
    }
  }

  /**
   * Appends every kept SR to one shared link list, whatever its target.
   */
  static class ENOVLinkListSRWriter extends SRWriterWithTargetIdConstraint {
    private ENOVLinkList linkList;

    ENOVLinkListSRWriter(ENOVLinkList l) { this.linkList = l; }

    protected void _add(String id, ErrorObject obj, SemanticRelationship sr,
                        SRData tm)
    {
      if (sr != null) {
        if (null != getValidTargetId(obj, tm)) {
          linkList.Append(obj, sr);
        }
      }
    }
  }

  /**
   * Unlike MapOfENOVLinkListImplSRWriter, this groups by target id, not owner id. The incoming id
   * is replaced by the matched target id, and one ENOVLinkList is created per target on first use.
   */
  static class MapOfENOVLinkListSRWriter extends SRWriterWithTargetIdConstraint {
    private Map sites;

    MapOfENOVLinkListSRWriter(Map imap) { this.sites = imap; }

    protected void _add(String id, ErrorObject obj, SemanticRelationship sr,
                        SRData tm)
    {
      if (sr != null) {
        id = getValidTargetId(obj, tm);
        if (null != id) {
          ENOVLinkList l = (ENOVLinkList) sites.get(id);
          if (null == l) {
            l = new ENOVLinkList();
            sites.put(id, l);
          }
            l.Append(obj, sr);
        }
      }
    }
  }

  /**
   * Creates semantic relation for a given object.
   * Not supported, this implementation is read-only.
   * @param context           context
   * @param mdls              Mapping[]
   * @param schoices          list of targets
   * @param obj               error object
   * @throws MatrixException always
   */
  public void CreateSRs(Context context, 
    Mapping[] mdls,
    List schoices, 
    ErrorObject obj) throws MatrixException
  {
    throw new MatrixException("Not Implemented since SemanticRelationCBPImpl is read-only");
  }

  /**
   * Deletes matching SR.
   * Not supported, this implementation is read-only.
   * @param context           context
   * @param sids              SR mappings
   * @param srchoices         List of SR template
   * @param errorSr           Collector of failed deletions
   * @throws MatrixException always
   */
   public void DeleteSRs(Context context, 
                         Mapping[] sids, 
                         List srchoices, 
                         ErrorManager errorSr) throws MatrixException
   {
     throw new MatrixException("Not Implemented since SemanticRelationCBPImpl is read-only");
   }


  /**
   * Deletes all SRs given a list of labels.
   * Not supported, this implementation is read-only.
   * @param context           context
   * @param sids              array of SR labels
   * @throws MatrixException always
   */
   public void DeleteSRs(Context context, String[] sids) throws MatrixException
   {
     throw new MatrixException("Not Implemented since SemanticRelationCBPImpl is read-only");
   }


  /**
   * Updates SR.
   * Not supported, this implementation is read-only.
   * @param context           context
   * @param sids              SR mappings
   * @param srchoices         List of SR template
   * @param sced              error object
   * @param err               Collector of failed updates
   * @throws MatrixException always
   */
   public void UpdateSRs(Context context, 
                         Mapping[] sids, 
                         List srchoices, 
                         ErrorObject sced, 
                         ErrorManager err) throws MatrixException
   {
     throw new MatrixException("Not Implemented since SemanticRelationCBPImpl is read-only");
   }


  /**
   * Retrieves SR templates against the given owner relationships. Participant are only connected objects
   * @param context   context
   * @param sids      SR mappings
   * @param bows      owner business objects
   * @param rws       owner relationships
   * @param images    not used by this implementation
   * @param lSRFC     SR filter
   * @param map       cumulator of SRs encoded in internal classes
   * @param sco       SR query options
   * @throws MatrixException if query is broken
   */
  public void GetSRsFromOwners(Context context,
                               Mapping[] sids, 
                               List<BusinessObjectWithSelect> bows, 
                               List<RelationshipWithSelect> rws,
                               String images,
                               ListOfSRFilterCriteria lSRFC, 
                               Map map, 
                               SROptions sco) throws MatrixException
  {
    // Only the owner relationships are used here. bows is ignored, so business-object owners give
    // no SRs through this entry point.
    List<String> roIds = new ArrayList<String>(rws.size());
    for (RelationshipWithSelect ro : rws)
      roIds.add(ro.getName());
    
    // This relies on relationship names being usable as ids in the owner query.
    GetSRsFromOwnerIds(context, sids, (String[])roIds.toArray(new String[roIds.size()]),
                       images, lSRFC, map, sco);
  }

  /**
   * Retrieves SR templates against the given owner ids. Participant are only connected objects
   * @param context   context
   * @param sids      SR mappings
   * @param oids      array of owner ids
   * @param images    not used by this implementation
   * @param lSRFC     SR filter
   * @param map       cumulator of SRs encoded in internal classes
   * @param sco       SR query options
   * @throws MatrixException if query is broken
   */
  public void GetSRsFromOwnerIds(Context context,
                               Mapping[] sids, 
                               String[] oids,
                               String images,
                               ListOfSRFilterCriteria lSRFC, 
                               Map map, 
                               SROptions sco) throws MatrixException
  {
    // No extra selectables are passed, so only the mappings' own selectables are fetched. Results
    // are grouped by owner in map.
    _getSRsFromOwnerIds(context, sids, oids, images, lSRFC, null, new MapOfENOVLinkListImplSRWriter(map),
                        sco);
    
  }
  
  /**
   * Retrieves SR templates against the given owner ids. Participant are only connected objects
   * @param context   context
   * @param mapping   SR mappings
   * @param oids      array of owner ids
   * @param images    not used
   * @param lSRFC     SR filter
   * @param parameterizedSelectable optionalSelectable
   * @param map       receiver of the built SRs
   * @param sco       SR query options
   * @throws MatrixException if query is broken
   */
  private void _getSRsFromOwnerIds(Context context,
                                   Mapping[] mapping, 
                                   String[] oids, 
                                   String images,
                                   ListOfSRFilterCriteria lSRFC, 
                                   List parameterizedSelectable,
                                   SRWriter map, 
                                   SROptions sco) throws MatrixException
  {
    // Mappings are cast to Mapping_VPLM_CBP_SR, so any other Mapping subtype makes the cast fail.
    // Only mappings that pass the role and category filter go into the query.
    List<SRData> hits = new ArrayList<SRData>(); 

    for (int i=0; i<mapping.length; i++) {
      SRData d = new SRData(context, (Mapping_VPLM_CBP_SR) mapping[i], 
                            sco._roleCategoryCache);

      if (keepSRAccordingToFilter(lSRFC, d.category, d.role)) hits.add(d);
    }

    // Avoid pointless queries
    if (hits.size() > 0) {
      // The selectables of all kept mappings are merged into a single list, so one query serves
      // every mapping. If two mappings share an M1 end side, their selectables repeat in that
      // list.
      StringList symbolics = new StringList();
      for (SRData mm : hits) 
        symbolics.addAll(mm.selectables);

      // One relationship query for all owner ids. parameterizedSelectable may be null, and merging
      // it in adds caller-specific data to each row.
      List<RelationshipWithSelect> fSet = Relationship.getSelectRelationshipData(context, oids,
                                                 bindObjects.merge(symbolics, parameterizedSelectable));

      // Every row is tried against every kept mapping, so one owner row can give several SRs, one
      // per mapping that resolves a type.
      for (RelationshipWithSelect rws : fSet) {
        for (SRData mm : hits) {
          SemanticRelationship sr = mm.buildSR(context, rws, sco._roleCategoryCache);
          if (sr != null) map.add(rws, sr, mm);
        }
      }
    }
  }

  /*
   * Finds the SR owners connected to the given targets, then builds the SRs
   * from those owners.
   */
  private void _getRelationshipsFromTargets(Context context,
                                            Mapping[] mappings,
                                            List targets,
                                            StringList parameterizedSelectable,
                                            ListOfSRFilterCriteria lSRFC, 
                                            Map images,
                                            SRWriter map, 
                                            SROptions sco) 
    throws MatrixException
  {
    // An SRData is built for every mapping, even filtered ones. The class check below needs all of
    // them, and clean[i] then marks which ones take part in the owner lookup.
    SRData[] mmhits = new SRData[mappings.length];
    boolean[] clean = new boolean[mappings.length];

    for (int i=0; i<mappings.length; i++) {
      mmhits[i] = new SRData(context, (Mapping_VPLM_CBP_SR) mappings[i],
                             sco._roleCategoryCache);

      clean[i] = keepSRAccordingToFilter(lSRFC, mmhits[i].category,
                                         mmhits[i].role);
    }

    // Avoid pointless argument
    if ((mmhits.length > 0) && (targets.size() > 0)) {
      IVPLMCoreDictionaryType cl=null;
      // All mappings must belong to the same parent VPLM class. A single mismatch aborts the whole
      // call, and the class found is later used to pick extra selectables from images.
      for (int i=0; i<mmhits.length; i++) {
        IVPLMCoreDictionaryType ncl = ((IMappingHoldingVPLMType)
                                       mmhits[i].srMapping.
                                       getParent(context)).getVplmClass(context);

        if (cl == null) cl=ncl;
        else if (!cl.getName(context).equals(ncl.getName(context)))
          throw new MatrixException("Implementation error : "+
                                    cl.getName(context) +"!=" +
                                    ncl.getName(context));
      }

      // type is the key into images, which maps a type to its extra selectables.
      String type = PLMDicoServices.dicoType2PLMType(context, cl);

      StringList[] labels = new StringList[2]; labels[0] = new StringList(targets.size());
      labels[1] = new StringList(targets.size());

      HashMap[] origin = new HashMap[2]; origin[0] = new HashMap();
      origin[1] = new HashMap();
      // Targets are split by kind: BusinessObject instances go by object id, and anything else is
      // cast to Relationship and goes by relationship name. An element of any other class fails
      // the cast. The maps are used as sets, so duplicate targets collapse.
      for (Object o : targets) {
        if (o instanceof BusinessObject) {
          BusinessObject bo = (BusinessObject) o;
          String id = bo.getObjectId();

          labels[BO].add(id);
          origin[BO].put(id, null);
        } else {
          Relationship ro = (Relationship) o;
          String id = ro.getName();

          labels[RO].add(id);
          origin[RO].put(id, null);
        }
      }

      String[][] essai = new String[2][];
      for (int l=0; l<2; l++)
        essai[l] = (String[]) labels[l].toArray(new String[labels[l].size()]);
      
      // This must happen before _getSRsFromOwnerIds at the end, because the constrained writers
      // check each row's target against these maps.
      map.setOriginalTargetIDs(origin);

      // Now, we need to find what we should query for effective SR
      
      Map goodLabels = new HashMap();
      // A target kind with no ids is skipped, so no query is issued with an empty id array.
      for (int l=0; l<2; l++)
        if (labels[l].size() > 0) {
          // One query per kept mapping and target kind. Each reads, from the target, the owner ids
          // along the M1 relationship and each owner's type as an object and as a relationship.
          for (int i=0; i<mmhits.length; i++)
            if (clean[i]) {
              StringList symbs = new StringList();
              String idsel = "id";
              String id = mmhits[i].targetToOwnerIdSelectable[l];
              String[] tids = mmhits[i].targetToOwnerOwnerTypeSelectable[l];
              
              symbs.add(idsel);
              symbs.add(id);
              symbs.add(tids[0]);
              symbs.add(tids[1]);

              switch (l) {
              case BO:
                List<BusinessObjectWithSelect> nbows
                  = BusinessObject.getSelectBusinessObjectData(context,
                                                               essai[l],
                                                               symbs);

                for (BusinessObjectWithSelect nbow : nbows) {
                  // all_ids and both type lists are read by the same index, so they are assumed to
                  // hold one entry per connected owner, in the same order.
                  StringList all_ids  = nbow.getSelectDataList(id);
                  StringList all_fromclass  = nbow.getSelectDataList(tids[0]);
                  StringList all_relclass  = nbow.getSelectDataList(tids[1]);
                  
                  if (all_fromclass != null) {
                    // {SR labels} - type table
                    
                    for (int i1=0; i1<all_fromclass.size(); i1++) {
                      String dllabel = (String) all_ids.get(i1);
                      String dlclass = (String) all_fromclass.get(i1);

                      // An owner is kept only if its admin type maps to a known entity. Owners of
                      // unmapped types are never queried for SRs.
                      if (null != PLMDicoServices.M1AdminObjs2EntityMapping(context, new MatrixObject.M1AdminObjects(dlclass, null, null)))
                        goodLabels.put(dllabel, null);
                    }
                  }
                  
                  if (all_relclass != null) {
                    // {SR labels} - type table
                    
                    for (int i1=0; i1<all_relclass.size(); i1++) {
                      String dllabel = (String) all_ids.get(i1);
                      String dlclass = (String) all_relclass.get(i1);

                      // The same check for owners that are relationships: the type goes in the
                      // relationship position.
                      if (null != PLMDicoServices.M1AdminObjs2EntityMapping(context, new MatrixObject.M1AdminObjects(null, dlclass, null)))
                        goodLabels.put(dllabel, null);
                    }
                  }
                } 
                break;
              case RO:
                List<RelationshipWithSelect> nrows
                  = Relationship.getSelectRelationshipData(context, essai[l],
                                                           symbs);

                // Same steps as the business-object case above, run on target relationships.
                for (RelationshipWithSelect nrow : nrows) {
                  StringList all_ids  = nrow.getSelectDataList(id);
                  StringList all_fromclass  = nrow.getSelectDataList(tids[0]);
                  StringList all_relclass  = nrow.getSelectDataList(tids[1]);
                  
                  if (all_fromclass != null) {
                    // {SR labels} - type table
                    
                    for (int i1=0; i1<all_fromclass.size(); i1++) {
                      String dllabel = (String) all_ids.get(i1);
                      String dlclass = (String) all_fromclass.get(i1);

                      if (null != PLMDicoServices.M1AdminObjs2EntityMapping(context, new MatrixObject.M1AdminObjects(dlclass, null, null)))
                        goodLabels.put(dllabel, null);
                    }
                  }
                  
                  if (all_relclass != null) {
                    // {SR labels} - type table
                    
                    for (int i1=0; i1<all_relclass.size(); i1++) {
                      String dllabel = (String) all_ids.get(i1);
                      String dlclass = (String) all_relclass.get(i1);

                      if (null != PLMDicoServices.M1AdminObjs2EntityMapping(context, new MatrixObject.M1AdminObjects(null, dlclass, null)))
                        goodLabels.put(dllabel, null);
                    }
                  } 
                } 
                break;
              }
            }
        }

      // Go ahead with traditional method
      StringList essaibis = new StringList(goodLabels.size());
      
      for (Iterator ki = goodLabels.keySet().iterator(); ki.hasNext(); )
        essaibis.add((String) ki.next());
      
      // The second pass goes through the normal owner path. It filters the mappings again, and the
      // writer then drops rows whose target was not an original target. images may be null, and
      // then no extra selectables are added.
      _getSRsFromOwnerIds(context, mappings, (String[]) 
                          essaibis.toArray(new String[essaibis.size()]),
                          null /*images*/,
                          lSRFC,
                          images !=null ? (List)images.get(type) : null,
                          map, sco);
    }
  }

  /**
   * Retrieves all SemanticRelations ending with the given targets
   * @param context   context
   * @param count     not used by this implementation
   * @param sids      SR mappings
   * @param srin      List of targets (business objects or relationships)
   * @param parameterizedSelectable not used by this implementation
   * @param lSRFC     list of SR criteria
   * @param holes     receiver of the matching links
   * @param images    Map type->List of additional selectables
   * @param sco       SR query options
   * @throws MatrixException if query is broken 
   */
  public void GetMatchingPaths(Context context, 
                               int count,
                               Mapping[] sids,
                               List srin, 
                               StringList parameterizedSelectable,
                               ListOfSRFilterCriteria lSRFC,
                               ENOVLinkList holes, 
                               Map images,
                               SROptions sco) throws MatrixException
  {
    // All matching SRs go into the single list holes, with no grouping by target.
    _getRelationshipsFromTargets(context, sids, srin, parameterizedSelectable,
                                 lSRFC, images, new ENOVLinkListSRWriter(holes),
                                 sco);
  }

  /**
   * Retrieves all SemanticRelations ending with the given targets
   * @param context   context
   * @param sids      SR mappings
   * @param targets   List of targets
   * @param parameterizedSelectable not used by this implementation
   * @param lSRFC     SR filter
   * @param dimages   Map[targetId, ENOVLinkList]
   * @param images    Map type->List of additional selectables
   * @param sco       SR query options
   * @throws MatrixException if query is broken 
   */
  public void GetRelationshipsEndingWithUs(Context context, 
                                           Mapping[] sids,
                                           List targets, 
                                           StringList parameterizedSelectable,
                                           ListOfSRFilterCriteria lSRFC,
                                           Map dimages, 
                                           Map images,
                                           SROptions sco) throws MatrixException
  {
    // Delegates with a fixed suffix that this class does not use.
    GetRelationshipsEndingWithUs(context, sids, targets,
                                 parameterizedSelectable, lSRFC, dimages,
                                 images, sco, "Ending With");
  }

  /**
   * Retrieves all SemanticRelations ending with the given targets
   * @param context   context
   * @param sids      SR mappings
   * @param srin      List of targets
   * @param parameterizedSelectable not used by this implementation
   * @param lSRFC     SR filter
   * @param dimages   Map[targetId, ENOVLinkList]
   * @param images    Map type->List of additional selectables
   * @param sco       SR query options
   * @param suffix    not used by this implementation
   * @throws MatrixException if query is broken 
   */
  public void GetRelationshipsEndingWithUs(Context context, 
                                           Mapping[] sids,
                                           List srin, 
                                           StringList parameterizedSelectable,
                                           ListOfSRFilterCriteria lSRFC,
                                           Map dimages, 
                                           Map images,
                                           SROptions sco, 
                                           String suffix)
    throws MatrixException
  {
    // Results are grouped per target id in dimages, and each entry is an ENOVLinkList.
    _getRelationshipsFromTargets(context, sids, srin, parameterizedSelectable,
                                 lSRFC, images,
                                 new MapOfENOVLinkListSRWriter(dimages), sco);
  }

  /**
   * Retrieves all SemanticRelations ending with the given targets.
   * Not supported, CBP objects cannot be configured.
   * @param context   context
   * @param sids      SR mappings
   * @param srin      List of targets
   * @param parameterizedSelectable additional selectables
   * @param lSRFC     SR filter
   * @param xret      Map[SRId, Map[descriptor, SR]]
   * @param iret      Map[type, Map[targetPID, SR]]
   * @param sco       SR query options
   * @throws MatrixException always
   */
  public void NEWGetRelationshipsEndingWithUs(Context context, 
                                              Mapping[] sids,
                                              List srin, 
                                              StringList parameterizedSelectable,
                                              ListOfSRFilterCriteria lSRFC,
                                              Map xret, 
                                              Map iret,
                                              SROptions sco) 
    throws MatrixException
  {
    NEWGetRelationshipsEndingWithUs  (context, sids, srin,
                                      parameterizedSelectable, lSRFC,
                                      xret, iret, sco, "Ending With");
  }

  /**
   * Retrieves all SemanticRelations ending with the given targets.
   * Not supported, CBP objects cannot be configured.
   * @param context   context
   * @param sids      SR mappings
   * @param srin      List of targets
   * @param parameterizedSelectable additional selectables
   * @param lSRFC     SR filter
   * @param xret      Map[SRId, Map[descriptor, SR]]
   * @param iret      Map[type, Map[targetPID, SR]]
   * @param sco       SR query options
   * @param suffix    Prefix of "EndsWith" relations predicates
   * @throws MatrixException always
   */
  public void NEWGetRelationshipsEndingWithUs(Context context, 
                                              Mapping[] sids,
                                              List srin, 
                                              StringList parameterizedSelectable,
                                              ListOfSRFilterCriteria lSRFC,
                                              Map xret, 
                                              Map iret,
                                              SROptions sco,
                                              String suffix) 
    throws MatrixException
  {
    throw new MatrixException("CBP objects cannot be configured.");
  }

  /**
   * Retrieves all SemanticRelations ending with one of the given targets.
   * Not supported, CBP objects cannot be configured.
   * @param context   context
   * @param sids      SR mappings
   * @param pids      List of target ids
   * @param parameterizedSelectable additional selectables
   * @param lSRFC     SR filter
   * @param xret      Map[SRId, Map[descriptor, SR]]
   * @param iret      Map[type, Map[targetPID, SR]]
   * @param sco       SR query options
   * @param suffix    prefix of "EndsWith" relations predicates
   * @throws MatrixException always
   */
  public void NEWGetRelationshipsEndingWithPids(Context context, 
                                                Mapping[] sids,
                                                List<String> pids, 
                                                StringList parameterizedSelectable,
                                                ListOfSRFilterCriteria lSRFC,
                                                Map xret, 
                                                Map iret,
                                                SROptions sco,
                                                String suffix)
    throws MatrixException
  {
    throw new MatrixException("CBP objects cannot be configured.");
  }

  /**
   * Getting SR objects from their Id
   * @param ctx context
   * @param ls Set<String> of object ids
   * @return always null in this implementation
   */
  public List<SemanticRelationship> getSRsFromSRIds(Context ctx, Set<String> ls)
    throws MatrixException {
    // Callers get null, not an empty list, so they must check for null before iterating.
    return null;
  }

  /**
   * Retrieves SR templates against given owner ids, using SRs on instances.
   * Not supported on CBP types.
   * 
   * @param context context to be connected
   * @param mapping list of candidate SR
   * @param oids array of owner ids
   * @param sel_strings additional selectables
   * @param type instance type
   * @param lSRFC filter on schoices
   * @param map where SRs are added
   * @param sco local cache for syntax resolving
   * @throws MatrixException always
   */
  public void GetSRsFromOwnerIds(Context context, Mapping[] mapping, String[] oids,
                                 String[] sel_strings, String type,
                                 ListOfSRFilterCriteria lSRFC, Map map, SROptions sco)
    throws MatrixException
  {
    throw new MatrixException("SR on instance usage not yet implemented on CBP type");
  }

  public void DeleteSRs(Context ctx, String[] oids, boolean shouldFail) throws MatrixException {
    throw new MatrixException("Not Implemented since SemanticRelationCBPImpl is read-only");
  }
}
