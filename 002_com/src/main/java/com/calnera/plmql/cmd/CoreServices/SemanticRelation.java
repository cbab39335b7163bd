/*
 * Routes semantic relation (SR) create, update, delete and lookup requests to one of two static
 * SemanticRelationImpl back ends. Most entry points first bucket their inputs in a
 * HashedBySRMappingType keyed by SRMapping. They then walk the buckets, handing each one to
 * vpmImpl when its mapping array is empty and to cbpImpl otherwise, so one back-end call is made
 * per bucket rather than per item. The owner lookups first fill in missing M1 types with one
 * batched database select per kind, because each owner needs a type before it can be grouped. The
 * path queries instead derive a mapping from each local PLMID, skip mappings already seen, and let
 * the back end fill a result map that is shared across calls.
 */
package com.calnera.plmql.cmd.CoreServices;

import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMIDWithoutCheck;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.CoreServices.HashedBySRMappingType.SRMapping;
import com.calnera.vplm.SemanticRelation.ENOVLinkList;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Every member is static and all fields are static final, so the only state shared between calls
 * is the two back-end instances.
 */
public class SemanticRelation
{
    /**
     * Path type name embedded in the typed paths selectable below.
     */
    private static final String                 _PATH_TYPE_AS_STRING_  = "SemanticRelation";

    /**
     * Evaluates to paths[SemanticRelation].
     */
    private static final String                 PATHS_SELECTABLE      = "paths" + "[" + _PATH_TYPE_AS_STRING_ + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    private static final String                 PATH_SUBSELECTABLE    = ".path";                                     //$NON-NLS-1$
    /**
     * Concatenates to paths[SemanticRelation].path. and serves as a prefix for sub-selectables of
     * the typed path.
     */
    private static final String                 PATHS_PATH_           = PATHS_SELECTABLE + PATH_SUBSELECTABLE + "."; //$NON-NLS-1$


    private static final String                 MX_IDRel_ATTR         = "IDRel";                  //$NON-NLS-1$
    /**
     * Evaluates to attribute[IDRel]; GetPathIdFromOwnerIdAndIdRel appends it to paths.path. to
     * read the IDRel value of each path.
     */
    private static final String                 MX_IDRel_SELECTABLE   = "attribute" + "[" + MX_IDRel_ATTR + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * Used only by GetPathIdFromOwnerIdAndIdRel for its trace and error output.
     */
    private static final XLogger                _log                  = XLoggerFactory.getXLogger(SemanticRelation.class);

    /**
     * Back end for every bucket whose SRMapping has an empty mapping array; it is also the only
     * back end used by getSRsFromSRIds.
     */
    private static final SemanticRelationImpl   vpmImpl               = new SemanticRelationPathImpl();
    /**
     * Back end for buckets whose mapping array has at least one element.
     */
    private static final SemanticRelationImpl   cbpImpl               = new SemanticRelationCBPImpl();

    /**
     * Convenience overload that forwards a null ErrorObject to the back ends.
     */
    public static void CreateSRs(Context iContext, List iListSrLog) throws MatrixException
    {
        CreateSRs(iContext, iListSrLog, null);
    }

    /**
     * Each element of iListSrLog must be an SRLogEntry, or the cast throws ClassCastException. All
     * entries are grouped before any creation, so creation runs in the grouping's iteration order,
     * which need not match the input order.
     */
    public static void CreateSRs(Context iContext, List iListSrLog, ErrorObject iErrorObject) throws MatrixException
    {
        HashedBySRMappingType hashedBySRMappingType = new HashedBySRMappingType();
        for (Object iobjSRLog : iListSrLog)
        {
            SRLogEntry iSrLogEntry = (SRLogEntry) iobjSRLog;
            hashedBySRMappingType.add(iContext, iSrLogEntry);
        }
        // Each map entry pairs an SRMapping key with the list of log entries that resolved to it.
        Iterator iteratorMappingEntry = hashedBySRMappingType.getMapEntryIterator();
        while (iteratorMappingEntry.hasNext())
        {
            Entry entry = (Entry) iteratorMappingEntry.next();
            SRMapping      mapping  = (SRMapping) entry.getKey();
            List    localList        = (List) entry.getValue();
            // An empty mapping array selects vpmImpl and any other length selects cbpImpl. For
            // example, three log entries that split into one empty-mapping group and one non-empty
            // group produce exactly two back-end calls.
            if (mapping.mapping.length == 0)
                vpmImpl.CreateSRs(iContext, mapping.mapping, localList, iErrorObject);
            else
                cbpImpl.CreateSRs(iContext, mapping.mapping, localList, iErrorObject);
        }
    }

    /**
     * Overload without an ErrorObject; the ErrorManager is still forwarded.
     */
    public static void UpdateSRs(Context iContext, List iListSrLog, ErrorManager theErrorMgr)
    throws MatrixException
    {
        UpdateSRs(iContext, iListSrLog, null, theErrorMgr);
    }

    /**
     * Uses the same grouping and dispatch as CreateSRs, and theErrorMgr is forwarded unchanged to
     * every back-end call.
     */
    public static void UpdateSRs(Context iContext, List iListSrLog, ErrorObject iErrorObject, ErrorManager theErrorMgr)
    throws MatrixException
    {
        HashedBySRMappingType hashedBySRMappingType = new HashedBySRMappingType();
        for (Object iobjSRLog: iListSrLog)
        {
            SRLogEntry iSrLogEntry = (SRLogEntry) iobjSRLog;
            hashedBySRMappingType.add(iContext, iSrLogEntry);
        }
        Iterator iteratorMappingEntry = hashedBySRMappingType.getMapEntryIterator();
        while (iteratorMappingEntry.hasNext())
        {
            Entry entry = (Entry) iteratorMappingEntry.next();
            SRMapping      mapping  = (SRMapping) entry.getKey();
            List    localList        = (List) entry.getValue();
            if (mapping.mapping.length == 0)
                vpmImpl.UpdateSRs(iContext, mapping.mapping, localList, iErrorObject, theErrorMgr);
            else
                cbpImpl.UpdateSRs(iContext, mapping.mapping, localList, iErrorObject, theErrorMgr);
        }
    }

    /**
     * Elements must be SRPlmidAndEo instances. They are grouped by mapping in the same way as for
     * create and update, and each group is deleted in a single back-end call that receives
     * theErrorMgr.
     */
    public static void DeleteSRs(Context iContext, List iListVPMIdsAndEOs, ErrorManager theErrorMgr)
    throws MatrixException
    {

        HashedBySRMappingType hashedBySRMappingType = new HashedBySRMappingType();
        for (Object iObjectPidAndEO: iListVPMIdsAndEOs)
        {
            SRPlmidAndEo iSrPlmidAndEO = (SRPlmidAndEo) iObjectPidAndEO;
            hashedBySRMappingType.add(iContext, iSrPlmidAndEO);
        }
        Iterator iteratorMappingEntry = hashedBySRMappingType.getMapEntryIterator();
        while (iteratorMappingEntry.hasNext())
        {
            Entry entry = (Entry) iteratorMappingEntry.next();
            SRMapping      mapping  = (SRMapping) entry.getKey();
            List    localList        = (List) entry.getValue();
            if (mapping.mapping.length == 0)
                vpmImpl.DeleteSRs(iContext, mapping.mapping, localList, theErrorMgr);
            else
                cbpImpl.DeleteSRs(iContext, mapping.mapping, localList, theErrorMgr);
        }
    }

    /**
     * Deletes by id alone, with no per-id mapping lookup and no grouping; all ids go to whichever
     * back end the null checks select first.
     */
    public static void DeleteSRs(Context ctx, String[] theVPMIds)
    throws MatrixException
    {
        if (null != vpmImpl)
            vpmImpl.DeleteSRs(ctx, theVPMIds);
        else if (null != cbpImpl)
            cbpImpl.DeleteSRs(ctx, theVPMIds);
    }

    /**
     * Uses the same single back-end choice as the id-only overload, and forwards
     * canRemoveNonPLMObject unchanged.
     */
    public static void DeleteSRs(Context ctx,String[] theS,
            boolean canRemoveNonPLMObject)
    throws MatrixException
    {
        if (null != vpmImpl)
            vpmImpl.DeleteSRs(ctx,theS,canRemoveNonPLMObject);
        else if (null != cbpImpl)
            cbpImpl.DeleteSRs(ctx, theS, canRemoveNonPLMObject);
    }

    /**
     * Overload with no mode and no filter criteria.
     */
    public static final Map GetSRsFromOwners(Context context, List iowners, SROptions oOptions)
    throws MatrixException
    {
        return GetSRsFromOwners(context,iowners, null, null, oOptions);
    }
    
    /**
     * Each element of iowners must be a RelationshipWithSelect or a BusinessObjectWithSelect, or
     * the cast fails. Owners whose selected type is already present are grouped at once. The rest
     * are queued and resolved with one batched select per kind before they are grouped. Every
     * back-end call writes into the single osrs map that is returned.
     */
    public static final Map GetSRsFromOwners(Context context, List iowners, String iMode, ListOfSRFilterCriteria iSRFilterCriteria, SROptions oOptions)
    throws MatrixException
    {
        HashedBySRMappingType rels = new HashedBySRMappingType();
        HashedBySRMappingType bos = new HashedBySRMappingType();
        // Shared output map that every back-end call below fills.
        HashMap osrs = new HashMap<>(iowners.size());

        // Ids and owner objects are kept in parallel lists, so element i of the batched select can
        // be paired back with its owner.
        StringList missingRelsTypes = new StringList(iowners.size());
        ArrayList missingRelsTypesOwners = new ArrayList<>(iowners.size());

        StringList missingBoTypes = new StringList(iowners.size());
        ArrayList missingBoTypesOwners = new ArrayList<>(iowners.size());

        Iterator iteratorOwners = iowners.iterator();
        while (iteratorOwners.hasNext()) {
            ErrorObject owner = (ErrorObject) iteratorOwners.next();
            // Relationships are recognised by their class; any other owner is treated as a
            // business object.
            if (owner instanceof RelationshipWithSelect) {
                RelationshipWithSelect relWithSelect = (RelationshipWithSelect) owner;
                String iTypeRel = relWithSelect.getSelectData("type");
                // A null or empty type sends the owner to the batched lookup; for relationships,
                // the name is the id used in that lookup.
                if ((iTypeRel == null) || (iTypeRel.length() <= 0)) {
                    missingRelsTypes.add(relWithSelect.getName());
                    missingRelsTypesOwners.add(relWithSelect);
                    continue;
                }
                rels.add(context, relWithSelect);
                continue;
            }
            BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) owner;
            String iTypeBO = boWithSelect.getSelectData("type");
            if ((iTypeBO == null) || (iTypeBO.length() <= 0)) {
                missingBoTypes.add(boWithSelect.getObjectId());
                missingBoTypesOwners.add(boWithSelect);
                continue;
            }
            bos.add(context, boWithSelect);
        }

        if (missingRelsTypes.size() > 0) {
            String[] relationshipIds = new String[missingRelsTypes.size()];
            for (int i = 0; i < missingRelsTypes.size(); i++) {
                relationshipIds[i] = missingRelsTypes.elementAt(i);
            }
            // One select covers every untyped relationship and fetches both type and interface.
            StringList toSelect = new StringList("type");
            toSelect.add("interface");
            RelationshipWithSelectList relWSList = Relationship.getSelectRelationshipData(context, relationshipIds, toSelect);
            // Assumes the returned list is in request order, so element i belongs to
            // missingRelsTypesOwners.get(i).
            for (int i = 0; i < missingRelsTypes.size(); i++) {
                String iTypeRel = ((RelationshipWithSelect) relWSList.get(i)).getSelectData("type");
                StringList iListInterface = ((RelationshipWithSelect) relWSList.get(i)).getSelectDataList("interface");

                // The relationship type goes in the second M1AdminObjects slot, and the first slot
                // stays null.
                rels.add(context, new MatrixObject.M1AdminObjects(null, iTypeRel, iListInterface),
                        (RelationshipWithSelect) missingRelsTypesOwners.get(i));
            }
        }

        // Same batched fill-in for business objects, keyed by object id; here the type goes in the
        // first M1AdminObjects slot.
        if (missingBoTypes.size() > 0) {
            String[] boids = new String[missingBoTypes.size()];
            for (int i = 0; i < missingBoTypes.size(); i++) {
                boids[i] = missingBoTypes.elementAt(i);
            }

            StringList toSelectBo = new StringList("type");
            toSelectBo.add("interface");
            BusinessObjectWithSelectList boWSList = BusinessObject.getSelectBusinessObjectData(context, boids,
                    toSelectBo);

            for (int i = 0; i < missingBoTypes.size(); i++) {
                String iTypeBO = ((BusinessObjectWithSelect) boWSList.get(i)).getSelectData("type");
                StringList iListInterface = ((BusinessObjectWithSelect) boWSList.get(i)).getSelectDataList("interface");

                bos.add(context, new MatrixObject.M1AdminObjects(iTypeBO, null, iListInterface),
                        (BusinessObjectWithSelect) missingBoTypesOwners.get(i));
            }
        }

        // For relationship groups, the owner list goes in the relationship argument and the
        // business-object argument is null.
        for (Iterator iteratorRels = rels.getMapEntryIterator(); iteratorRels.hasNext();) {
            Map.Entry entry = (Map.Entry) iteratorRels.next();
            SRMapping      mapping  = (SRMapping) entry.getKey();
            List    localList        = (List) entry.getValue();
            if (mapping.mapping.length == 0) {
                vpmImpl.GetSRsFromOwners(context, mapping.mapping,null, localList, iMode, iSRFilterCriteria, osrs, oOptions);
            } else {
                cbpImpl.GetSRsFromOwners(context, mapping.mapping,null, localList, iMode, iSRFilterCriteria, osrs, oOptions);
            }
        }

        // Business-object groups pass their list in the first owner argument; a back-end call is
        // made here only for groups with an empty mapping, and it goes to vpmImpl.
        for (Iterator iteratorBos = bos.getMapEntryIterator(); iteratorBos.hasNext();) {
            Map.Entry entry = (Map.Entry) iteratorBos.next();
            SRMapping      mapping  = (SRMapping) entry.getKey();
            List    localList        = (List) entry.getValue();
            if (mapping.mapping.length == 0) {
                vpmImpl.GetSRsFromOwners(context, mapping.mapping,localList, null, iMode, iSRFilterCriteria, osrs, oOptions);
            }
        }

        return osrs;
    }

    public static final Map GetSRsFromOwnerIds(Context context, String[] iOwnerIDsBo, String[] iM1TypesBo, String[] iOwnerIDsRel, String[] iM1TypeRel, SROptions oOptions)
    throws MatrixException
    {
        return GetSRsFromOwnerIds(context, iOwnerIDsBo, iM1TypesBo, iOwnerIDsRel, iM1TypeRel, null, null, oOptions);
    }
    
    /**
     * Type arrays run parallel to their id arrays, so type i belongs to owner id i, and a null or
     * empty type is looked up in the database. A null type array means every type is looked up.
     * Both id arrays have their length read unconditionally, so neither may be null.
     */
    public static final Map GetSRsFromOwnerIds(Context context, String[] iOwnerIDsBo, String[] iM1TypesBo, String[] iOwnerIDsRel, String[] iM1TypeRel, String iMode, ListOfSRFilterCriteria iSRFilterCriteria, SROptions oOptions)
    throws MatrixException
    {
        // Length checks run before any database work, and a mismatch aborts with MatrixException.
        if (iM1TypesBo != null && iOwnerIDsBo.length != iM1TypesBo.length) {
            throw new MatrixException("bad input : iOwnerIDsBo.length != iM1TypesBo.length");
        }
        if (iOwnerIDsRel != null && iM1TypeRel != null && iOwnerIDsRel.length != iM1TypeRel.length) {
            throw new MatrixException("bad input : iOwnerIDsRel.length != iM1TypesRel.length");
        }

        HashedBySRMappingType rels = new HashedBySRMappingType();
        HashedBySRMappingType bos = new HashedBySRMappingType();
        // Sized to the total owner count across both kinds.
        HashMap osrs = new HashMap<>(iOwnerIDsBo.length + iOwnerIDsRel.length);

        // The type arrays are cloned so that looked-up types never overwrite the caller's arrays.
        // A null input becomes an all-null array of the id length, which marks every owner for
        // lookup.
        String[] iM1TypesLocalBo = iM1TypesBo != null ? iM1TypesBo.clone() : new String[iOwnerIDsBo.length];
        String[] iM1TypesLocalRel = iM1TypeRel != null ? iM1TypeRel.clone() : new String[iOwnerIDsRel.length];

        // missingRelIndexes collects positions in iOwnerIDsBo and missingBoIndexes collects
        // positions in iOwnerIDsRel. Each is sized to its source array, so every index fits.
        int[] missingRelIndexes = new int[iOwnerIDsBo.length];
        int missingRelIndexesSize = 0;

        int[] missingBoIndexes = new int[iOwnerIDsRel.length];;
        int missingBoIndexesSize = 0;

        // For example, types {"T", null, ""} record indexes 1 and 2, leaving missingRelIndexesSize
        // at 2.
        for (int i = 0; i < iOwnerIDsBo.length; i++) {
            String iTypeRel = iM1TypesLocalBo[i];
            if (iTypeRel == null || "".equals(iTypeRel)) {
                missingRelIndexes[missingRelIndexesSize++] = i;
            }
        }

        for (int i = 0; i < iOwnerIDsRel.length; i++) {
            String iTypeRel = iM1TypesLocalRel[i];
            if (iTypeRel == null || "".equals(iTypeRel)) {
                missingBoIndexes[missingBoIndexesSize++] = i;
            }
        }

        // Gathers only the untyped business-object ids, in index order, for the batched select.
        String[] missingRels = new String[missingRelIndexesSize];
        if (missingRelIndexesSize > 0) {
            for (int i = 0; i < missingRelIndexesSize; i++) {
                missingRels[i] = iOwnerIDsBo[missingRelIndexes[i]];
            }

            // A single business-object select resolves every untyped id, and element i of the
            // result is written back to position missingRelIndexes[i].
            BusinessObjectWithSelectList boWSList = BusinessObject.getSelectBusinessObjectData(context, missingRels,
                    new StringList("type"));
            for (int i = 0; i < missingRelIndexesSize; i++) {
                String iTypeRel = ((BusinessObjectWithSelect) boWSList.getElement(i)).getSelectData("type");
                iM1TypesLocalBo[missingRelIndexes[i]] = iTypeRel;
            }
        }

        // Gathers the untyped relationship ids the same way.
        String[] missingBos = new String[missingBoIndexesSize];
        if (missingBoIndexesSize > 0) {
            for (int i = 0; i < missingBoIndexesSize; i++) {
                missingBos[i] = iOwnerIDsRel[missingBoIndexes[i]];
            }

            // Same batched fill-in for relationships, written back through missingBoIndexes.
            RelationshipWithSelectList relWSList = Relationship.getSelectRelationshipData(context, missingBos, new StringList("type"));
            for (int i = 0; i < missingBoIndexesSize; i++) {
                String iTypeRel = ((RelationshipWithSelect) relWSList.getElement(i)).getSelectData("type");
                iM1TypesLocalRel[missingBoIndexes[i]] = iTypeRel;
            }
        }

        // Every owner now has a type and is grouped under it: business objects use the first slot
        // and relationships the second, and no interfaces are supplied.
        for (int i = 0; i < iOwnerIDsBo.length; i++) {
            bos.add(context, new MatrixObject.M1AdminObjects(iM1TypesLocalBo[i], null, null), iOwnerIDsBo[i]);
        }

        for (int i = 0; i < iOwnerIDsRel.length; i++) {
            rels.add(context, new MatrixObject.M1AdminObjects(null, iM1TypesLocalRel[i], null), iOwnerIDsRel[i]);
        }

        for (Iterator iteratorRels = rels.getMapEntryIterator(); iteratorRels.hasNext();) {
            Map.Entry entry = (Map.Entry) iteratorRels.next();
            SRMapping      mapping  = (SRMapping) entry.getKey();
            List    localList        = (List) entry.getValue();
            // The back ends take arrays, so each group's id list is copied into a String[].
            String[] localArrayOfOwnerIDs = (String[]) localList.toArray(new String[localList.size()]);
            if (mapping.mapping.length == 0) {
                // Relationship groups pass null for the business-object id argument.
                vpmImpl.GetSRsFromOwnerIds(context, mapping.mapping, null, localArrayOfOwnerIDs, iMode, iSRFilterCriteria, osrs, oOptions);
            } else {
                cbpImpl.GetSRsFromOwnerIds(context, mapping.mapping, null, localArrayOfOwnerIDs, iMode, iSRFilterCriteria, osrs, oOptions);
            }
        }

        for (Iterator iteratorBos = bos.getMapEntryIterator(); iteratorBos.hasNext();) {
            Map.Entry entry = (Map.Entry) iteratorBos.next();
            SRMapping      mapping  = (SRMapping) entry.getKey();
            List    localList        = (List) entry.getValue();
            String[] localArrayOfOwnerIDs = (String[]) localList.toArray(new String[localList.size()]);
            if (mapping.mapping.length == 0) {
                // Business-object groups use the overload that has no relationship id argument.
                vpmImpl.GetSRsFromOwnerIds(context, mapping.mapping, localArrayOfOwnerIDs, iMode, iSRFilterCriteria, osrs, oOptions);
            } else {
                cbpImpl.GetSRsFromOwnerIds(context, mapping.mapping, localArrayOfOwnerIDs, iMode, iSRFilterCriteria, osrs, oOptions);
            }
        }

        return osrs;
    }


    /**
     * Convenience overload that uses the mode "Ending With".
     */
    public static final Map GetRelationshipsEndingWithUs(Context context, List path, StringList LocalPLMIDs,
                                                         ListOfSRFilterCriteria filteringCriteria, Map oPLMIDs, 
                                                         SROptions orequiredOptions)
    throws MatrixException
    {
        return GetRelationshipsEndingWithUs(context, path, LocalPLMIDs, filteringCriteria, oPLMIDs, orequiredOptions,"Ending With");
    }  
     
    /**
     * Each local PLMID is reduced to the first element of splitting on "::" to derive an
     * SRMapping. The back end is called once per distinct mapping and receives the full
     * LocalPLMIDs list each time, not only the ids of that mapping. Results accumulate in osrs,
     * whose initial capacity comes from path.
     */
    public static final Map GetRelationshipsEndingWithUs(Context context, List path, StringList LocalPLMIDs, 
                                                         ListOfSRFilterCriteria filteringCriteria, Map oPLMIDs,
                                                         SROptions orequiredOptions, String iMode)
    throws MatrixException
    {
        HashMap osrs = new HashMap(path.size());
        Map existingMappings = new HashMap(LocalPLMIDs.size());
        Iterator iteratorLocalPLMIDs = LocalPLMIDs.iterator();
        while (iteratorLocalPLMIDs.hasNext()) {
            String currentLocalPLMID = (String) iteratorLocalPLMIDs.next();
            String[] splitedPlmID = StringUtils.split(currentLocalPLMID, "::");
            PLMIDWithoutCheck plmID = new PLMIDWithoutCheck(splitedPlmID[0], null, null, null);
            SRMapping mapping = SRMapping.getSRMapping(context, plmID);
            // put returns the earlier value when an equal mapping is already stored, so later
            // PLMIDs with that mapping skip the call. For example, if "A::1" and "A::2" yield
            // equal mappings, only "A::1" triggers a back-end call.
            if (null != existingMappings.put(mapping, mapping))
                continue;
            // An empty mapping array selects vpmImpl, and the continue skips the cbpImpl call
            // below.
            if (mapping.mapping.length == 0) {
                vpmImpl.GetRelationshipsEndingWithUs(context, mapping.mapping, path, LocalPLMIDs, 
                                                     filteringCriteria, osrs, oPLMIDs, orequiredOptions, iMode);
                continue;
            }
            cbpImpl.GetRelationshipsEndingWithUs(context, mapping.mapping, path, LocalPLMIDs,
                                                 filteringCriteria, osrs, oPLMIDs, orequiredOptions, iMode);
        }
        return osrs;
    }
    
        /**
         * Applies the same default mode, "Ending With", to the NEW variant.
         */
        public static final Map NEWGetRelationshipsEndingWithUs(Context context, List path,
                StringList LocalPLMIDs, ListOfSRFilterCriteria filteringCriteria,
                Map oPLMIDs, SROptions orequiredOptions)
                throws MatrixException {
            return NEWGetRelationshipsEndingWithUs(context, path, LocalPLMIDs,
                    filteringCriteria, oPLMIDs, orequiredOptions, "Ending With");
        }

        /**
         * Runs the same loop that skips repeated mappings, but only empty mappings are accepted.
         */
        public static final Map NEWGetRelationshipsEndingWithUs(Context context, List path,
                StringList LocalPLMIDs, ListOfSRFilterCriteria filteringCriteria,
                Map oPLMIDs, SROptions orequiredOptions, String iMode)
                throws MatrixException {
            HashMap osrs = new HashMap(path.size());
            Map existingMappings = new HashMap(LocalPLMIDs.size());
            Iterator iteratorLocalPLMIDs = LocalPLMIDs.iterator();
            while (iteratorLocalPLMIDs.hasNext()) {
                String currentLocalPLMID = (String) iteratorLocalPLMIDs.next();
                String[] splitedPlmID = StringUtils.split(currentLocalPLMID, "::");
                PLMIDWithoutCheck plmID = new PLMIDWithoutCheck(splitedPlmID[0], null, null, null);
                SRMapping mapping = SRMapping.getSRMapping(context, plmID);
                if (null != existingMappings.put(mapping, mapping))
                    continue;
                if (mapping.mapping.length == 0) {
                    vpmImpl.NEWGetRelationshipsEndingWithUs(context, mapping.mapping, path, LocalPLMIDs,
                            filteringCriteria, osrs, oPLMIDs, orequiredOptions, iMode);
                    continue;
                } else {
                	// A non-empty mapping aborts the whole call with MatrixException, so results
                	// already gathered in osrs are not returned.
                	throw new MatrixException("cannot configure CBP objects");
                }
            }
            return osrs;
        }

        
        /**
         * Convenience overload that uses the mode "Ending With".
         */
        public static final Map<String, ENOVLinkList> NEWGetRelationshipsEndingWithPids(Context context, List<String> path,
                StringList LocalPLMIDs, ListOfSRFilterCriteria filteringCriteria,
                Map oPLMIDs, SROptions orequiredOptions) throws MatrixException {
            return NEWGetRelationshipsEndingWithPids(context, path, LocalPLMIDs, filteringCriteria, oPLMIDs, orequiredOptions, "Ending With");
        }
        
        /**
         * Same loop as NEWGetRelationshipsEndingWithUs, with results typed as one ENOVLinkList per
         * String key; a non-empty mapping likewise throws.
         */
        @SuppressWarnings("unchecked")
        public static final Map<String, ENOVLinkList> NEWGetRelationshipsEndingWithPids(Context context, List<String> path,
                StringList LocalPLMIDs, ListOfSRFilterCriteria filteringCriteria,
                Map oPLMIDs, SROptions orequiredOptions, String iMode) throws MatrixException {
            HashMap<String, ENOVLinkList> osrs = new HashMap<String, ENOVLinkList>(path.size());
            Map<SRMapping, SRMapping> existingMappings = new HashMap<SRMapping, SRMapping>(LocalPLMIDs.size());
            Iterator iteratorLocalPLMIDs = LocalPLMIDs.iterator();
            while (iteratorLocalPLMIDs.hasNext()) {
                String currentLocalPLMID = (String) iteratorLocalPLMIDs.next();
                String[] splitedPlmID = StringUtils.split(currentLocalPLMID, "::");
                PLMIDWithoutCheck plmID = new PLMIDWithoutCheck(splitedPlmID[0], null, null, null);
                SRMapping mapping = SRMapping.getSRMapping(context, plmID);
                if (null != existingMappings.put(mapping, mapping))
                    continue;
                if (mapping.mapping.length == 0) {
                    vpmImpl.NEWGetRelationshipsEndingWithPids(context, mapping.mapping, path, LocalPLMIDs,
                            filteringCriteria, osrs, oPLMIDs, orequiredOptions, iMode);
                    continue;
                }
                else {
                	throw new MatrixException("cannot configure CBP objects");
                }
            }
            return osrs;
        }

        /**
         * Fills returnLinkList in place instead of returning a map. The same
         * one-call-per-distinct-mapping dispatch applies, with typeOfObject forwarded to each back
         * end.
         */
        public static final void GetMatchingPaths(Context context, int typeOfObject, List path, StringList LocalPLMIDs,
                                                  ListOfSRFilterCriteria filteringCriteria, ENOVLinkList returnLinkList, 
                                                  Map oPLMIDs, SROptions orequiredOptions)
                                                      throws MatrixException
        {
            Map existingMappings = new HashMap(LocalPLMIDs.size());
            Iterator iteratorLocalPLMIDs = LocalPLMIDs.iterator();
            while (iteratorLocalPLMIDs.hasNext()) {
                String currentLocalPLMID = (String) iteratorLocalPLMIDs.next();
                String[] splitedPlmID = StringUtils.split(currentLocalPLMID, "::");
                PLMIDWithoutCheck plmID = new PLMIDWithoutCheck(splitedPlmID[0], null, null, null);
                SRMapping mapping = SRMapping.getSRMapping(context, plmID);
                if (null != existingMappings.put(mapping, mapping))
                    continue;
                if (mapping.mapping.length == 0) {
                    vpmImpl.GetMatchingPaths(context, typeOfObject, mapping.mapping, path, LocalPLMIDs, 
                            filteringCriteria, returnLinkList, oPLMIDs, orequiredOptions);
                    continue;
                }
                
                // Reached only for non-empty mappings, because the empty case continues above.
                cbpImpl.GetMatchingPaths(context, typeOfObject, mapping.mapping, path, LocalPLMIDs, 
                                         filteringCriteria, returnLinkList, oPLMIDs, orequiredOptions);
            }
        }
        
        /**
         * Looks up SRs by their own ids through vpmImpl alone, with no mapping grouping.
         */
        public static List<SemanticRelationship> getSRsFromSRIds(Context iContext, Set<String> iVPMIds) throws MatrixException
        {
            return vpmImpl.getSRsFromSRIds(iContext, iVPMIds);
        }

        /**
         * Returns the id of the path on the given owner whose IDRel value equals iIdRel.
         * iOwnerType 1 queries a business object and any other value queries a relationship. A
         * null or empty owner id returns null without any query, and an exception inside the
         * lookup is logged and also yields null.
         */
        public static final String GetPathIdFromOwnerIdAndIdRel(Context context, int iOwnerType, String iOwnerID, String iIdRel)
            throws MatrixException
        {
            _log.trace("Input OwnerId={}", iOwnerID);
            _log.trace("Input idRel={}", iIdRel);
            String returnPathId = null;

            // Two multi-valued selects whose results are read as parallel lists, so position i of
            // the ids matches position i of the IDRel values.
            StringList returnAttrNames = new StringList();
            returnAttrNames.add("paths.path.id");
            returnAttrNames.add("paths.path." + MX_IDRel_SELECTABLE);

            BusinessObjectWithSelectList boList = null;
            RelationshipWithSelectList   relList = null;
            try {
                // With no owner id, returnPathId stays null.
                if (iOwnerID != null && iOwnerID.length() != 0) {
                    String[] boIDs = new String[1];
                    boIDs[0] = iOwnerID;

                    // owner type 1 is a business object, anything else a relationship
                    if(iOwnerType == 1){
                        boList = BusinessObject.getSelectBusinessObjectData(context, boIDs, returnAttrNames, false);
                    }
                    else {
                        relList = Relationship.getSelectRelationshipData(context, boIDs, returnAttrNames, false);
                    }
                    // Only the queried list is non-null, so this test checks that exactly one
                    // owner came back; otherwise the owner is logged as not unique and null is
                    // returned.
                    if ((boList == null || boList.size() == 1) && (relList == null || relList.size() == 1)){
                        StringList iPids = null;
                        StringList iIDRels = null;
                        if(iOwnerType == 1){
                            BusinessObjectWithSelect boSelect = (BusinessObjectWithSelect) boList.get(0);
                            iPids = boSelect.getSelectDataList("paths.path.id");
                            iIDRels = boSelect.getSelectDataList("paths.path." + MX_IDRel_SELECTABLE);
                        }
                        else{
                            RelationshipWithSelect relSelect = (RelationshipWithSelect) relList.get(0);
                            iPids = relSelect.getSelectDataList("paths.path.id");
                            iIDRels = relSelect.getSelectDataList("paths.path." + MX_IDRel_SELECTABLE);
                        }
                        // The position of iIdRel among the IDRel values selects the path id at the
                        // same position; if iIdRel is absent, indexOf returns -1.
                        int valueIdx = iIDRels.indexOf(iIdRel);

                        returnPathId = (String) iPids.get(valueIdx);

                        _log.trace("path id = {}", returnPathId);
                    }
                    else {
                        _log.error("!!!! Owner not unique !!!!");
                        returnPathId = null;
                    }
                }
            } catch (Exception e) {
                _log.trace("Error while retrieving pathid from {}",iOwnerID);
                _log.catching(e);
            }
            return returnPathId;
        }
}
