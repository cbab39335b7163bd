/*
 * Represents a semantic relation between PLM objects (a path of PLMIDs with relation id,
 * semantics, role, optional application index and optional quadruplets) and turns it into PLMQL
 * text headed SR, SRv1, SRv2 or SRv3. Text comes either from an instance through marshallSR or
 * from SRValue records through formatSR and _internalFormatSR. Element status is worked out by
 * loading each target with its update-stamp selectables (getCUSSelectables), then comparing the
 * read value to the stored synchro stamp in PathElement.updateStatus. PathElement caches its
 * "(relevance,status,stamp)" text, and setStatus clears that cache. Sensitivity must be set before
 * updateStatus runs, because a missing object is only probed for accessible revisions when the
 * owning SR is not minor-sensitive.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.CoreServices.SRPlmidAndEo;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.PLMRouteSetWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ArrayUtil;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.SemanticRelation.ENOVSRQuadruplet;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRValue;
import com.calnera.vplm.bindObjects;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SemanticRelationship {
    /**
     * Shared logger for swallowed dictionary errors, query vault traces, computeStatus entry and
     * comparator warnings.
     */
    private static final XLogger _log = XLoggerFactory
            .getXLogger(SemanticRelationship.class);

    /**
     * Filled at declaration so the constructors that never touch these lists still leave them
     * non-null; only the eight-argument constructor replaces them.
     */
    public BusinessInterfaceList businessInterfaceList = new BusinessInterfaceList();
    public AttributeList attributeList = new AttributeList();

    public ENOVPathDescriptor _PathDescriptor;
    public int idrel;
    public String semantics;
    public String role;
    /**
     * Zero means toString writes neither a "v1" header nor an index value; any other value adds
     * both.
     */
    public int appIndex;
    /**
     * A non-null list, even an empty one, makes toString and marshallSR (outside format "3") use
     * the version 2 header; the shorter constructors leave it null.
     */
    public List<ENOVSRQuadruplet> _listSRQuadruplet;

    private SR _sr = null;

    /*
     * business logic
     */

    /**
     * This method retrieves the collection of selectables you need to request
     * for updatestamp (if CBP) and modified date (if Unicorn).
     * 
     * @param _context
     *            the context
     * @param iPLMCoreType
     *            the PLM type name
     * @return StringList
     */
    public static StringList getCUSSelectables(Context _context,
            String iPLMCoreType) throws MatrixException {
        // first check if we're in Unicorn mode
        StringList cusSelectables = null;
        // Stays false unless both dictionary checks succeed and return true.
        boolean unicornMode = false;

        try {
            // Both conditions must hold: the type must satisfy isUnicorn and also isCBPType for
            // the fixed pair of selectables to be used.
            unicornMode = IPLMDicoServices.isUnicorn(_context, iPLMCoreType)
                    && IPLMDicoServices.isCBPType(_context, iPLMCoreType);
        } catch (MatrixException je) {
            // A dictionary failure is logged and not rethrown, so the method still answers with
            // the mapped selectables.
            _log.catching(je);
            // on failure, fall back to the non-Unicorn selectables
            unicornMode = false;
        }

        if (unicornMode) {
            // The order matters: updateStatus picks the value to compare by position, index 0 or
            // 1, in this list.
            String[] selectables = { "modified", "updatestamp" };
            cusSelectables = new StringList(selectables.length);
            for (int i = 0; i < selectables.length; i++) {
                cusSelectables.add(selectables[i]);
            }
        } else {
            // otherwise use the mapped updatestamp selectables
            PLMQLSelectableMapping entry = PLMQLSelectableMapping
                    .lookup(
                            _context,
                            new SimpleAttribute("C_updatestamp",
                                    iPLMCoreType));
            PLMQLSelectableMapping entry2 = PLMQLSelectableMapping
                    .lookup(
                            _context,
                            new SimpleAttribute("updatestamp",
                                    iPLMCoreType));

            String[] selectableFromEntry = entry.getSelectables();
            String[] selectableFromEntry2 = entry2.getSelectables();
            // Sized to the exact total, e.g. two selectables from the first mapping and one from
            // the second give capacity 3.
            cusSelectables = new StringList(selectableFromEntry.length
                    + selectableFromEntry2.length);
            // add the selectables of the first mapping
            for (int i = 0; i < selectableFromEntry.length; i++) {
                cusSelectables.add(selectableFromEntry[i]);
            }
            // then those of the second one
            for (int i = 0; i < selectableFromEntry2.length; i++) {
                cusSelectables.add(selectableFromEntry2[i]);
            }
        }

        return cusSelectables;
    }

    /**
     * For each unique instance of type in plmids, put in a map a Merged list of
     * CUS Selectables
     * 
     * @param _context
     *            the context
     * @param plmids
     *            the PLMIDs
     * @return the CUS Selectables
     * @throws MatrixException
     *             if operation fails
     */
    public static Map getCUSSelectablesMap(Context _context, PLMID[] plmids)
            throws MatrixException {
        // Keyed by PLM type name, so each type is resolved once however many PLMIDs share it.
        Map<String, StringList> cusSelectablesMap = new HashMap<String, StringList>();

        for (int i = 0; i < plmids.length; i++) {
            // Null entries are skipped and get no map key.
            if (plmids[i] != null) {
                String plmType = plmids[i].getTypeName();
                // For example, three PLMIDs of two distinct types cause two getCUSSelectables
                // calls and a map of two entries.
                if (!cusSelectablesMap.containsKey(plmType)) {
                    cusSelectablesMap.put(plmType, getCUSSelectables(_context,
                            plmType));
                }
            }
        }
        return cusSelectablesMap;
    }

    /*
     * static definitions
     */

    public static class PathElement {
        /**
         * Relevance and stamp are fixed at construction; only status changes afterwards, through
         * setStatus.
         */
        private final String relevance; // immutable
        private final String ts; // immutable
        protected String status; // mutable
        /**
         * True by default; when false, an object that failed to load is probed with a family
         * access query instead of being marked plainly "Broken".
         */
        protected boolean ownerSRSensitivity = true;

        /**
         * Cached "(relevance,status,stamp)" text; null means it must be rebuilt on the next
         * toString.
         */
        protected String _marshalledForm;

        /**
         * Copies relevance and stamp from another element but takes a new status, and starts with
         * an empty cache.
         */
        PathElement(PathElement pe, String _status) {
            this.relevance = pe.relevance;
            this.ts = pe.ts;
            this.status = _status;
            _marshalledForm = null;
        }

        public PathElement(String _relevance, String _status, String _ts) {
            this.relevance = _relevance;
            this.status = _status;
            this.ts = _ts;
            _marshalledForm = null;
        }

        /*
         * Set the sensitivity of the owner SR that is to say if any change on a
         * minor data of the SR should desynchronized the SR. This parameter can
         * be changed at any time (or not set at all for a forever sensitive
         * behavior).
         * 
         * @param sensitive
         */
        public void updateSensitivity(boolean sensitive) {
            ownerSRSensitivity = sensitive;
        }

        /**
         * The stored stamp matches the freshly read value regardless of letter case.
         */
        boolean isSync(String itf) {
            return (this.ts.equalsIgnoreCase(itf));
        }

        /**
         * Uses status.equals, so status must be non-null by the time updateStatus runs.
         */
        boolean isOutOfScope() {
            return (this.status.equals("OutOfScope"));
        }
        
        boolean isInconsistentOccurrence() {
            return (this.status.equals("InconsistentOccurrence"));
        }

        /**
         * Performance demanding method: the first string computed is stored and
         * reused for all the subsequent calling
         * 
         */
        void appendTheToStringValue(StringBuffer sbuf) {
            // Appends the cached text, building it only on the first call.
            sbuf.append(toString());
        }

        /**
         * Performance demanding method: the first string computed is stored and
         * reused for all the subsequent calling
         */
        @Override
        public String toString() {
            // Built once, e.g. relevance "Rel", status "Synch", stamp "abc" give
            // "(Rel,Synch,abc)"; later calls return the same string until setStatus clears it.
            if (_marshalledForm == null) {
                StringBuffer local = new StringBuffer("(");
                local.append(relevance);
                local.append(",");
                local.append(this.status);
                local.append(",");
                local.append(ts);
                local.append(")");
                _marshalledForm = local.toString();
            }
            return _marshalledForm;
        }

        public void setStatus(String _status) {
            this.status = _status;
            // invalidate the previous value .
            this._marshalledForm = null;
        }

        public void updateStatus(Object obj, StringList cusSelass,
                SimpleDateFormat defaultDateFormater, PLMID plmid,
                Context context) throws MatrixException {
            // if we're out of scope, don't try to go further
            if (isOutOfScope() || isInconsistentOccurrence()) {
                // These two statuses are kept as they are; nothing is loaded or compared for them.
                return;
            }

            // A null object means the target could not be loaded for this element.
            if (obj == null) {
                if (!ownerSRSensitivity) {
                    // BO is null: the element is broken.
                    // a dedicated query checks whether at least one revision
                    // of the family can be accessed

                    // test the nature : core entity or instance ?
                    boolean isInstance = IPLMDicoServices.isAKindOf(context,
                            plmid.getTypeName(), "PLMCORE/PLMCoreInstance")
                            || IPLMDicoServices.isAKindOf(context,
                                    plmid.getTypeName(),
                                    "PLMCORE/PLMCoreRepInstance")
                            || IPLMDicoServices.isUnicornRelationClass(
                                    context, plmid.getTypeName());

                    // The where clause matches on the PLMID's major id, so any revision sharing it
                    // counts as a hit.
                    String major = plmid.getMid();
                    String lookedUpTypeName = plmid.getTypeName();

                    // Only physicalid is selected, since the query is only used to see whether any
                    // row comes back.
                    StringList justThePhysicalID = new StringList();
                    justThePhysicalID.add("physicalid");

                    // Types that are kinds of PLMCoreInstance or PLMCoreRepInstance, or are
                    // relation classes per isUnicornRelationClass, are searched as relationships;
                    // all other types as business objects.
                    if (isInstance) {
                        // test the accesses
                        RelationshipQuery query = new RelationshipQuery();
                        // The dictionary entry gives the M1 type used as the relationship type,
                        // and its name drives the vault pattern from ChooserServices.
                        IPLMDictionaryEntityAdapter pdet = IPLMDicoServices
                                .PLMType2DicoType(context, lookedUpTypeName);
                        String busType = pdet.getM1Type(context);
                        query.setRelationshipType(busType);
                        query.setWhereExpression("majorid == '" + major + "'");
                        String vaults = ChooserServices.getQueryVaults(context, pdet.getName(context));
                        query.setVaultPattern(vaults);
                        _log.debug("[updateStatus] Query vaults for the type {} is {}", pdet.getName(context), vaults);
                        
                        RelationshipQueryIterator it = null;
                        // The query is closed in finally whether or not getIterator throws; the
                        // iterator returned is read afterwards.
                        try {
                            it = query.getIterator(
                                    context,
                                    justThePhysicalID,
                                    (short) 0);

                        } finally {
                            query.close(context);
                        }

                        // One accessible row is enough for "Broken_AccessibleFamily"; none gives
                        // "Broken_UnAccessibleFamily".
                        if (it.hasNext()) {
                            this.setStatus("Broken_AccessibleFamily");
                        } else {
                            this
                                    .setStatus("Broken_UnAccessibleFamily");
                        }

                        // The iterator is closed once the single hasNext check is done.
                        it.close();
                    } else // it's an entity
                    {
                        // test the accesses
                        Query query = new Query();
                        // Same probe as the instance branch, but with a business object Query on
                        // the M1 type.
                        IPLMDictionaryEntityAdapter pdet = IPLMDicoServices
                                .PLMType2DicoType(context, lookedUpTypeName);

                        String busType = pdet.getM1Type(context);
                        query.setBusinessObjectType(busType);
                        query.setWhereExpression("majorid == '" + major + "'");
                        String vaults = ChooserServices.getQueryVaults(context, pdet.getName(context));
                        query.setVaultPattern(vaults);
                        _log.debug("[updateStatus] Query vaults for the type {} is {}", pdet.getName(context), vaults);
                        
                        QueryIterator it = null;
                        try {
                            it = query
                                    .getIterator(
                                            context,
                                            justThePhysicalID,
                                            (short) 0);
        
                        } finally {
                            query.close(context);
                        }
        
                        if (it.hasNext()) {
                            this.setStatus("Broken_AccessibleFamily");
                        } else {
                            this
                                    .setStatus("Broken_UnAccessibleFamily");
                        }
        
                        it.close();
                    }
                } else {
                    // A minor-sensitive owner SR marks a missing object simply as "Broken", with
                    // no access query.
                    this.setStatus("Broken");
                }
            } else {
                // check the last selected object status by building its
                // unique sync information from the selectables, skipping the
                // updatestamp/modified entry when the stamp is a UUID
                String sensitiveAttribute = null;
                // A 32-character stored stamp reads the second selectable when the first is an
                // updatestamp attribute or "modified", otherwise the first; e.g. with
                // ["modified","updatestamp"] it reads "updatestamp".
                if (this.ts.length() == 32) {
                    // cusSelass must hold at least one entry, and a second one when the first is
                    // an updatestamp or modified selectable.
                    String localArg = (String) cusSelass.get(0);
                    if ("attribute[PLMEntity.C_updatestamp],attribute[PLMInstance.C_updatestamp]"
                            .contains(localArg)
                            || "modified".equals(localArg)) {
                        sensitiveAttribute = (String) cusSelass.get(1);
                    } else {
                        sensitiveAttribute = (String) cusSelass.get(0);
                    }
                } else {
                    // For any other stamp length the first selectable must be an updatestamp
                    // attribute or "modified", e.g. "modified" is read from
                    // ["modified","updatestamp"]; otherwise a MatrixException stops the caller's
                    // whole marshalling.
                    String localArg = (String) cusSelass.get(0);
                    if ("attribute[PLMEntity.C_updatestamp],attribute[PLMInstance.C_updatestamp]"
                            .contains(localArg)
                            || "modified".equals(localArg)) {
                        // it is not migrated : the first selectable is the
                        // updatestamp.
                        sensitiveAttribute = localArg;
                    }
                    else {
                        // we are in case of UUID and no migration occurred
                        // we render impossible the computation
                        String message = "Cannot compute status. updatestamp is now a UUID. SR is not migrated. SR:"
                                + this.toString();
                        _log.error(message);
                        throw new MatrixException(message);
                    }
                }

                // Reads the chosen selectable's value from the loaded object; the status becomes
                // "Synch" when it equals the stored stamp ignoring case, else "Unsynch".
                String ourSync = MatrixPLMQL.getSelectData(sensitiveAttribute,
                        obj);

                // set Status from this sync information
                this
                        .setStatus(isSync(ourSync) ? "Synch"
                                : "Unsynch");
            }
        }

    }

    /**
     * Null interface or attribute lists are replaced by fresh empty ones, so these fields are
     * never null after this constructor.
     */
    public SemanticRelationship(ENOVPathDescriptor _pathdesc, int _idrel,
            String _semantics, String _role, int _appidx,
            List<ENOVSRQuadruplet> listSRQuadruplet,
            BusinessInterfaceList BIL, AttributeList AL) {
        _PathDescriptor = _pathdesc;
        idrel = _idrel;
        semantics = _semantics;
        role = _role;
        appIndex = _appidx;
        _listSRQuadruplet = listSRQuadruplet;
        if (BIL == null) {
            businessInterfaceList = new BusinessInterfaceList();
        } else {
            businessInterfaceList = BIL;
        }
        if (AL == null) {
            attributeList = new AttributeList();
        } else {
            attributeList = AL;
        }
    }

    /**
     * No application index and no quadruplets, so toString writes a plain "SR(" header.
     */
    public SemanticRelationship(ENOVPathDescriptor _pathdesc, int _idrel,
            String _semantics, String _role) {
        _PathDescriptor = _pathdesc;
        idrel = _idrel;
        semantics = _semantics;
        role = _role;
        appIndex = 0;
        this._listSRQuadruplet = null;
    }

    /**
     * A non-zero index makes toString write an "SRv1" header and the index value.
     */
    public SemanticRelationship(ENOVPathDescriptor _pathdesc, int _idrel,
            String _semantics, String _role, int _appidx) {
        _PathDescriptor = _pathdesc;
        idrel = _idrel;
        semantics = _semantics;
        role = _role;
        appIndex = _appidx;
        this._listSRQuadruplet = null;
    }

    /**
     * Leaves the interface and attribute lists at their empty defaults.
     */
    public SemanticRelationship(ENOVPathDescriptor _pathdesc, int _idrel,
            String _semantics, String _role, int _appidx,
            List<ENOVSRQuadruplet> listSRQuadruplet) {
        _PathDescriptor = _pathdesc;
        idrel = _idrel;
        semantics = _semantics;
        role = _role;
        appIndex = _appidx;
        this._listSRQuadruplet = listSRQuadruplet;
    }

    public ENOVPathDescriptor GetPathDesc() {
        return _PathDescriptor;
    }

    /**
     * Delegates to the path descriptor; the list comes straight from GetPathElements.
     */
    public List getPathElements() {
        return _PathDescriptor.GetPathElements();
    }

    public String getPrivateData() {
        return _PathDescriptor.GetPrivateData();
    }

    public List GetSRQuadruplet() {
        return _listSRQuadruplet;
    }

    /**
     * @return String the String representation of the SR.
     */
    @Override
    public String toString() {
        // Build the representation of the Path Descriptor
        List lpe = _PathDescriptor.GetPathElements();

        // Header rule: "SRv2" when quadruplets are non-null, otherwise "SRv1" when appIndex is
        // non-zero, otherwise "SR".
        StringBuffer resSemRel = new StringBuffer("SR");
        if (_listSRQuadruplet != null) {
            resSemRel.append("v2");
        } else if (appIndex != 0) {
            resSemRel.append("v1");
        }

        resSemRel.append("(");

        // A single element is written bare; two or more (or none) are wrapped, e.g.
        // "PLMIDv1([a,b])", and an empty path gives "PLMIDv1([])".
        if (lpe.size() == 1) {
            // a single element is written as a plain PLMID
            resSemRel.append(((ENOVPathElement) lpe.get(0)).object()
                    .toPLMQLFormat());
        } else {
            resSemRel.append("PLMIDv1([");
            boolean first = true;

            for (Object element : lpe) {
                if (first) {
                    first = false;
                } else {
                    resSemRel.append(",");
                }
                resSemRel
                        .append(((ENOVPathElement) element).object()
                                .toPLMQLFormat());
            }
            resSemRel.append("])");
        }

        resSemRel.append(",");
        resSemRel.append(idrel);
        resSemRel.append(",");
        resSemRel.append(semantics);
        resSemRel.append(",");
        resSemRel.append(role);
        resSemRel.append(",");
        // Written only for a non-zero index, which keeps the body consistent with the "v1" header
        // chosen above.
        if (appIndex != 0) {
            resSemRel.append(appIndex + ",");
        }
        resSemRel.append(ENOVPathDescriptor.FormatPrivateData(_PathDescriptor
                .GetPrivateData()));
        resSemRel.append(",[");

        // append the Elements
        for (Object element : lpe) {
            // Elements are concatenated without separators; each element's own toString supplies
            // its delimiters.
            resSemRel.append(((ENOVPathElement) element).toString());
        }
        resSemRel.append("]");

        // Any non-null quadruplet list adds a bracketed section, so an empty list still prints
        // ",[]".
        if (_listSRQuadruplet != null) {
            resSemRel.append(",[");
            for (ENOVSRQuadruplet srQuadruplet : _listSRQuadruplet) {
                resSemRel.append(srQuadruplet.toString());
            }
            resSemRel.append("]");
        }

        resSemRel.append(")");

        return resSemRel.toString();
    }

    /*
     * static definitions
     */

    public static final void deleteSR(Context _context, BusinessObject owner)
            throws MatrixException {

        // Builds the owner's PLMID from the business object, treated as an ErrorObject, and
        // deletes with no error manager.
        deleteSR(_context, MatrixObject.buildPLMID(_context, (ErrorObject) owner), owner, null);
    }

    public static final void deleteSR(Context _context, PLMID owner,
            BusinessObject botoDeleteSRin, ErrorManager err)
            throws MatrixException {

        // Build a SR Plmid and Eo
        List<SRPlmidAndEo> objectsAndSrsToDelete = new ArrayList<SRPlmidAndEo>(1);
        // A one-entry list pairing the owner PLMID with its object is handed to
        // SemanticRelation.DeleteSRs.
        objectsAndSrsToDelete.add(new SRPlmidAndEo(owner, (ErrorObject) botoDeleteSRin));

        SemanticRelation.DeleteSRs(_context, objectsAndSrsToDelete, err);
    }

    public static final void formatSR(Context _context, SRValue[] srs,
            String outputFormat, Writer writer, SR eqSR) throws MatrixException,
            IOException {
        // Each SRValue becomes one "<VAL>...</VAL>" chunk built in its own buffer and written to
        // the writer as soon as it is complete.
        for (int i = 0; i < srs.length; i++) {
            StringBuffer bufBulk = new StringBuffer(20);
            bufBulk.append("<VAL>");

            // the header depends on the output format provided by the caller
            if ("3".equals(outputFormat)) {
                // Format "3" takes the SRv3 header whatever the quadruplets; otherwise an SR with
                // no quadruplets uses "SR" for null or "0" and "SRv1" for "1", and one with
                // quadruplets uses "SRv2".
                bufBulk.append("SRv3(PLMIDv1([");
            } else if (srs[i].oSRQuad == null || srs[i].oSRQuad.size() == 0) { // NO
                // Quadruplets
                if (outputFormat == null || outputFormat.equals("0")) {
                    bufBulk.append("SR(PLMIDv1([");
                } else if (outputFormat == null || outputFormat.equals("1")) {
                    bufBulk.append("SRv1(PLMIDv1([");
                }
            } else { // Quadruplet
                bufBulk.append("SRv2(PLMIDv1([");
            }

            //
            // Add the content of the SR
            //
            _internalFormatSR(_context, srs[i], outputFormat, bufBulk, eqSR);
            // This parenthesis closes the SR header; _internalFormatSR has already closed the
            // PLMIDv1 list.
            bufBulk.append(")</VAL>");

            writer.write(bufBulk.toString());
        }
    }

    /**
     * Path element that also holds its rank and target PLMID; computeStatus and _internalFormatSR
     * cast list entries to this type and use target in place of the ENOVPathElement's object.
     */
    static final class PathElementLoadedFromDB extends PathElement {
        public final int rank;
        public final PLMID target; // use that instead of the ENOVPathElement

        public PathElementLoadedFromDB(int rank, PLMID someID,
                String _relevance, String _status, String _ts) {
            super(_relevance, _status, _ts);
            this.rank = rank;
            target = someID;
        }
    }

    /**
     * Orders loaded path elements by ascending rank, e.g. ranks 2 and 5 compare as -1 and equal
     * ranks as 0.
     */
    static final class PathElementComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            // Both arguments are asserted to be loaded path elements before the casts below.
            Sys.Assert(arg0 instanceof PathElementLoadedFromDB);
            Sys.Assert(arg1 instanceof PathElementLoadedFromDB);

            PathElementLoadedFromDB a = (PathElementLoadedFromDB) arg0;
            PathElementLoadedFromDB b = (PathElementLoadedFromDB) arg1;

            // Negative ranks are only logged and still compared numerically.
            if ((a.rank < 0) || (b.rank < 0)) {
                _log.warn("negative ranks detected in comparator !!!!!!");
            }

            return ((a.rank == b.rank) ? 0 : ((a.rank > b.rank) ? 1 : -1));
        }

        @Override
        public boolean equals(Object arg0) {
            return false;
        }
    }

    /**
     * Loads the targets of the given path elements and updates their status.
     * 
     * @param _context
     * @param leg
     * @throws MatrixException
     */
    static final void computeStatus(Context _context, List leg,
            final SimpleDateFormat defaultDateFormater) throws MatrixException {

        // Logs method entry for tracing.
        _log.entry(new Object[] { "computeStatus" });

        //
        // We want to load only the required objects here
        //
        // 1. build the list of object ref to load
        if (null == leg || 0 >= leg.size()) {
            // A null or empty list returns at once, without any dictionary lookups or object
            // loading.
            return;
        }

        // _targets is index-parallel to bundle: entry i is the target of element i.
        PLMID[] _targets = new PLMID[leg.size()];
        // Every list entry must be a PathElementLoadedFromDB, because the mapping below casts each
        // one to read its target.
        PathElement[] bundle = (PathElement[]) leg
                .toArray(new PathElement[0]);
        // extract the target
        ArrayUtil.map(bundle, new ArrayUtil.Operator() {
            public Object apply(Object input) {
                return ((PathElementLoadedFromDB) input).target;
            }
        }, _targets);

        // we need to load the objects with the CUS
        Map cusSelectables = getCUSSelectablesMap(_context, _targets);

        // load all objects at once
        Object[] bundleOfLoadedObjects = bindObjects.loadListOfObjects(
                _context, Arrays.asList(_targets), new StringList(),
                new StringList(), false, cusSelectables, false);

        // 2. Then, update the status of each element
        int nbue = bundle.length;
        for (int i = 0; i < nbue; i++) {
            // Picks the selectables of this element's type from the map built above.
            StringList cusSelectablesForEachPLMID = (StringList) cusSelectables
                    .get(_targets[i].getTypeName());

            bundle[i].updateStatus(bundleOfLoadedObjects[i],
                    cusSelectablesForEachPLMID, defaultDateFormater,
                    _targets[i], _context);
        }
    }

    /*
     * Appends the content of the SR (after the header) to bufBulk.
     */
    private final static void _internalFormatSR(Context _context,
            SRValue srVal, String outputFormat, StringBuffer bufBulk, SR eqSR)
            throws MatrixException, IOException {

        // Format "3" omits private data entirely, so an empty string is used both for output and
        // for the capacity estimate.
        String strPrivateData;
        List sitiedAsList = srVal.oPathDesc.GetPathElements();

        if (!"3".equals(outputFormat)) {
            strPrivateData = ENOVPathDescriptor
                    .FormatPrivateData(srVal.oPathDesc.GetPrivateData());
        } else {
            strPrivateData = "";
        }

        int nbElements = 0;
        boolean first;
        boolean sensitiveFlag = true;

        /*
         * now, output the PathDesc
         */
        // Semantic Relation Pathway Descriptor
        first = true;

        // for efficiency : test first
        String roleName = srVal.oRole.getName(_context);
        // Role names are mapped through eqSR by parsing them as integers; a non-numeric name
        // throws NumberFormatException and is then used as it is.
        String sensitiveRole;
        try {
            sensitiveRole = mapRoleStr(_context, eqSR, roleName);
        } catch (NumberFormatException nfe) {
            sensitiveRole = roleName;
        }
        
        // The dictionary tells whether minor changes of the SR's data desynchronise it; any
        // failure becomes a RuntimeException.
        IPLMDictionaryCoreFactory dico = new IPLMDictionaryCoreFactory();
        try {
            sensitiveFlag = dico.getDictionary().isSemanticRelationMinorSensitive(
                    sensitiveRole);
        } catch (Exception exc) {
            throw new RuntimeException("Unable to get dictionary: " + exc);
        }

        nbElements = sitiedAsList.size();
        // preallocate according to the request efficiency
        bufBulk
                .ensureCapacity(bufBulk.length()
                        + nbElements
                        * 185
                        + 2 + 9 + 11 + 11 + 9 + strPrivateData.length());

        // Writes the targets comma-separated; entries must be PathElementLoadedFromDB for the cast
        // to succeed.
        for (Iterator itor2 = sitiedAsList.iterator(); itor2.hasNext();) {
            PathElementLoadedFromDB pe = (PathElementLoadedFromDB) itor2.next();
            PLMID pathElementPLMKey = pe.target;

            if (first) {
                first = false;
            } else {
                bufBulk.append(",");
            }
            bufBulk.append(pathElementPLMKey.toPLMQLFormat());
        }

        // Closes both the list and the PLMIDv1 parenthesis opened by the header in formatSR.
        bufBulk.append("])");

        // output the IDRel
        bufBulk.append(",");
        bufBulk.append(new Integer(srVal.oIDRel).toString());
        // Semantics
        bufBulk.append(",");
        bufBulk.append(srVal.oSemantics.getName(_context));
        // Role
        bufBulk.append(",");
        bufBulk.append(srVal.oRole.getName(_context));

        // The application index appears for any non-null format other than "0" and "3", matching
        // the SRv1/SRv2 headers.
        if (outputFormat != null && !outputFormat.equals("0")
                && !"3".equals(outputFormat)) {
            bufBulk.append(",");
            bufBulk.append(java.lang.Integer.toString(srVal.appIndex));
        }

        // Format "3" stops after the role; private data, elements and quadruplets are only written
        // for the other formats.
        if (!"3".equals(outputFormat)) {
            // Private data
            bufBulk.append(",");
            bufBulk.append(strPrivateData);

            bufBulk.append(",[");

            // Status is not recomputed here: each element prints the status it already holds, and
            // the sensitivity flag only affects a later updateStatus call.
            for (Iterator itor3 = sitiedAsList.iterator(); itor3.hasNext();) {
                PathElement pe = (PathElement) itor3.next();
                pe.updateSensitivity(sensitiveFlag);
                pe.appendTheToStringValue(bufBulk);
            }

            bufBulk.append("]");

            // Quadruplets are written only when the list is non-empty and its first entry has a
            // non-empty sync domain; each one is passed through MatrixPLMQL.normalize.
            if (srVal.oSRQuad != null && srVal.oSRQuad.size() != 0) {
                // the quadruplets are only written when a sync domain is set
                final List qdrpls = srVal.oSRQuad;
                if (!"".equals(((ENOVSRQuadruplet) qdrpls.get(0)).getSyncDomain())) {
                    bufBulk.append(",[");
                    for (Iterator it = qdrpls.iterator(); it.hasNext();) {
                        ENOVSRQuadruplet qdrpl = (ENOVSRQuadruplet) it.next();
                        bufBulk.append(MatrixPLMQL.normalize(qdrpl.toString()));
                    }
                    bufBulk.append("]");
                }
            }
        }
    }

    public final static String mapRole(SR eqSR, String roleString) {
        // Looks the role up by its string value in the SR definition and returns the mapped value.
        return eqSR.findRole(roleString).getValue();
    }

    public final static String mapCategory(SR eqSR, String categString) {
        return eqSR.findCategory(categString).getValue();
    }

    public final static String mapRoleStr(Context context, SR eqSR,
            String roleString) {
        // Parses the role as an integer, e.g. "2" looks up role 2, and returns its name; a
        // non-numeric string throws NumberFormatException, which the status code catches.
        return eqSR.findRole(Integer.parseInt(roleString)).getName(context);
    }

    public final static String mapCategoryStr(Context context, SR eqSR,
            String categString) {
        // Same integer lookup as mapRoleStr, for the semantics category.
        return eqSR.findCategory(Integer
                .parseInt(categString)).getName(context);
    }

    /*
     * Parsing tricks
     */

    /**
     * A trivial mutable building block of the triplet
     */
    public static class SRTriplet {
        /**
         * Relevance is read as relevant only when it equals "Rel" exactly; buildSemanticRelation
         * uses relevance and synchrostamp but not status.
         */
        public String relevance;
        public String status;
        public String synchrostamp;

        public SRTriplet(String relevance, String status, String synchrostamp) {
            this.relevance = relevance;
            this.status = status;
            this.synchrostamp = synchrostamp;
        }
    }

    public static class SRQuadruplet {
        /**
         * buildSemanticRelation carries domain, specs and value into the ENOVSRQuadruplet; status
         * is not passed on.
         */
        public String domain;
        public List specs;
        public String status;
        public String value;

        public SRQuadruplet(String domain, List specs, String status,
                String value) {
            this.domain = domain;
            this.specs = specs;
            this.status = status;
            this.value = value;
        }
    }

    public static SemanticRelationship buildSemanticRelation(ArrayList IDs,
            int idrel, String semantics, String role, int appIndex,
            String privateData, ArrayList triplets) {
        // Passes null quadruplets, so the resulting SR has a null list and never gets a version 2
        // header.
        return buildSemanticRelation(IDs, idrel, semantics, role, appIndex,
                privateData, triplets, null);
    }

    public static SemanticRelationship buildSemanticRelation(ArrayList IDs,
            int idrel, String semantics, String role, int appIndex,
            String privateData, ArrayList triplets, ArrayList qdruplets) {
        int sz = IDs.size();

        // There must be exactly one triplet per PLMID; a count mismatch throws before anything is
        // built.
        if (triplets.size() != sz) {
            throw new RuntimeException("Incorrect Input for SR");
        }

        ArrayList pathElms = new ArrayList();

        for (int i = 0; i < sz; i++) {
            PLMID plmid = (PLMID) IDs.get(i);

            SRTriplet srTriplet = (SRTriplet) triplets.get(i);
            // Case-sensitive: "Rel" gives a relevant element, any other text such as "NotRel" a
            // non-relevant one.
            boolean _rel = (srTriplet.relevance.equals("Rel") ? true : false);
            pathElms.add(new ENOVPathElement(plmid, _rel,
                    srTriplet.synchrostamp));
        }

        ENOVPathDescriptor pathdesc = new ENOVPathDescriptor(pathElms,
                privateData);

        List listOfQuads = null;

        // When given, the quadruplet list must hold exactly one entry; an empty list or two
        // entries both throw.
        if (qdruplets != null && qdruplets.size() != 1) {
            throw new RuntimeException("Incorrect Input for SR");
        }

        if (qdruplets != null && qdruplets.size() == 1) {
            SRQuadruplet tmp = (SRQuadruplet) qdruplets.get(0);
            // The single quadruplet's domain must be "Attributes_of_last", compared ignoring case.
            if (!"Attributes_of_last".equalsIgnoreCase(tmp.domain)) {
                throw new RuntimeException("Incorrect SyncDomain for SR");
            }
            listOfQuads = new ArrayList(1); // as it's a list
            listOfQuads.add(new ENOVSRQuadruplet(tmp.domain, tmp.specs, tmp.value));
        }

        // Uses the six-argument constructor, so the interface and attribute lists stay at their
        // empty defaults.
        return new SemanticRelationship(pathdesc, idrel, semantics, role,
                appIndex, listOfQuads);
    }

    /**
     * @return true if the role is "2" or "3"
     */
    public final boolean isContextualLink() {
        // Compared ignoring case, so it matches the role codes "2" and "3" as stored, not role
        // names.
        return (role.equalsIgnoreCase("2") || role.equalsIgnoreCase("3"));
    }

    /**
     * Builds the string representation of the SR, computing the status of its
     * path elements unless noComputation is set.
     * 
     * @throws IOException
     * @throws MatrixException
     */
    public String marshallSR(Context iContext, String aOutputFormat,
            Map notSimpleWalot, SimpleDateFormat defaultDateFormater,
            boolean filteredAnDontStoreTheSR, SR iEqSR, boolean noComputation)
            throws IOException, MatrixException {

        // Sized at 1024 characters up front to limit regrowth for typical SRs.
        StringBuffer sb = new StringBuffer(1024);

        // First, append the headers

        if ("3".equals(aOutputFormat)) {
            // Format "3" wins over quadruplets; then a non-null quadruplet list gives "SRv2", then
            // null or "0" gives "SR", and "1" gives "SRv1".
            sb.append("SRv3(");
        } else if (this._listSRQuadruplet != null) {
            sb.append("SRv2(");
        } else if (aOutputFormat == null || aOutputFormat.equals("0")) {
            sb.append("SR(");
        } else if (aOutputFormat == null || aOutputFormat.equals("1")) {
            sb.append("SRv1(");
        }

        sb.append("PLMIDv1([");

        final ENOVPathDescriptor pthDesc = this._PathDescriptor;
        final List pathElms = pthDesc.GetPathElements();
        final int sz = pathElms.size();

        PLMID thisPLMKey;

        boolean firstPass = true;
        for (int i = 0; i < sz; i++) {
            final PLMID someID = ((ENOVPathElement) pathElms.get(i)).object();
            // In filtered mode an element is dropped when notSimpleWalot has no entry for its
            // PLMID, so the map must be non-null whenever filtering is requested.
            if (filteredAnDontStoreTheSR && (notSimpleWalot.get(someID) == null)) {
                continue;
            }
            if (firstPass) {
                firstPass = false;
            } else {
                sb.append(",");
            }
            sb.append(someID.toPLMQLFormat());
        }
        sb.append("])");

        // output the IDRel
        sb.append(",");
        sb.append(Integer.toString(this.idrel));
        // output to the Semantics
        sb.append(",");
        // Semantics and role are stored as integer strings and turned into names through iEqSR;
        // parse failures here reach the caller.
        sb.append(mapCategoryStr(iContext, iEqSR, this.semantics));
        // output to Role
        sb.append(",");
        sb.append(mapRoleStr(iContext, iEqSR, this.role));

        // The application index is written for any non-null format other than "0" and "3".
        if (aOutputFormat != null && !aOutputFormat.equals("0")
                && !"3".equals(aOutputFormat)) {
            sb.append(",");
            sb.append(Integer.toString(this.appIndex));
        }

        if (!"3".equals(aOutputFormat)) {

            // output to Private Data
            sb.append(",");
            sb.append(ENOVPathDescriptor.FormatPrivateData(pthDesc
                    .GetPrivateData()));
            sb.append(",[");
            String strRel;
            for (int i = 0; i < sz; i++) {
                // Relevance comes from the descriptor by index, giving "Rel" or "NotRel" in the
                // element text.
                strRel = pthDesc.IsRelevant(i) ? "Rel" : "NotRel";

                ENOVPathElement ewStoredPathDescriptor = (ENOVPathElement) pathElms
                        .get(i);
                thisPLMKey = ewStoredPathDescriptor.object();
                // The stored status is printed as it is unless it is recomputed or replaced below.
                String storedStatus = ewStoredPathDescriptor.getStatus();

                PathElement path = new PathElement(strRel, storedStatus,
                        pthDesc.GetSynchroStamp(i));

                // la mecanique de calcul est une mecanique qui doit etre
                // efficace
                // on ne stocke des infos SR que lorsque c'est necessaire c'est
                // dire
                // lorsqu'on les calcule...
                // on s'en sert pour la mecanique de refresh de l'info status de
                // la SR
                if (!ewStoredPathDescriptor.isOutOfScope()
                        && (notSimpleWalot != null)) {

                    String sensitiveRole;
                    try {
                        // Same fallback as in _internalFormatSR: a role that does not parse as an
                        // integer is used as the dictionary name directly.
                        sensitiveRole = mapRoleStr(iContext, iEqSR,
                                this.role);
                    } catch (NumberFormatException nfe) {
                        sensitiveRole = this.role;
                    }
                    IPLMDictionaryCoreFactory dico = new IPLMDictionaryCoreFactory();
                    try {
                        boolean BSensitivity = dico.getDictionary()
                                .isSemanticRelationMinorSensitive(sensitiveRole);
                        // Only lowers sensitivity: elements start sensitive and are switched off
                        // when the dictionary says minor changes do not desynchronise.
                        if (!BSensitivity) {
                            path.updateSensitivity(false);
                        }
                    } catch (Exception exc) {
                        throw new RuntimeException("Unable to get dictionary: "
                                + exc);
                    }

                    if (!noComputation) {
                        // The loaded object comes from the map, so a missing entry means null and
                        // the broken branch; the selectables are looked up again for each element
                        // rather than shared per type.
                        path.updateStatus(notSimpleWalot.get(thisPLMKey),
                                SemanticRelationship.getCUSSelectables(
                                        iContext, thisPLMKey.getTypeName()),
                                defaultDateFormater, thisPLMKey, iContext);
                    }
                    else
                    {
                        // the sync information is not computed
                        path.setStatus("NotComputed");
                    }

                }

                // Filtered elements are dropped here too, after any status work, so this list
                // stays aligned with the PLMID list written above.
                if (filteredAnDontStoreTheSR
                        && (notSimpleWalot.get(thisPLMKey) == null)) {
                    continue;
                }

                sb.append(path.toString());
            }
            sb.append("]");

            // Quadruplets are written only when the list is non-empty and its first entry has a
            // non-empty sync domain.
            if (this._listSRQuadruplet != null
                    && !this._listSRQuadruplet.isEmpty()
                    && !"".equals(((ENOVSRQuadruplet) _listSRQuadruplet.get(0))
                            .getSyncDomain())) {
                sb.append(",[");
                for (Iterator it = _listSRQuadruplet.iterator(); it.hasNext();) {
                    ENOVSRQuadruplet qdrpl = (ENOVSRQuadruplet) it.next();
                    
                    if (!noComputation) {
                        // Each quadruplet computes its status against the full path element list,
                        // filtered or not.
                        qdrpl.computeStatus(iContext, pathElms);
                    }
                    else
                    {
                        // the sync information is not computed
                        qdrpl.setNotComputed();
                    }
                    // Written in normalised form, the same as in _internalFormatSR.
                    sb.append(MatrixPLMQL.normalize(qdrpl.toString()));
                }
                sb.append("]");
            }

        }
        // OK, now append the footer

        sb.append(")");

        return sb.toString();
    }
    
    /**
     * Emits no text: it streams the PLMIDs of the path elements to the writer, for example so the
     * referenced objects can be output alongside the SR.
     */
    public void marshallSR(Context context, String aOutputFormat,
            PLMDataSetWriter theWriter, Map cachedObj, SimpleDateFormat defaultDateFormater,
            boolean filteredAnDontStoreTheSR, SR iEqSR) throws IOException,
            MatrixException {

        final ENOVPathDescriptor pathDesc = this._PathDescriptor;
        final List pathElmtsClone = pathDesc
                .GetPathElements();

        // A null element list writes nothing.
        if (null != pathElmtsClone) {
            /*
             * We can store each pathElt of the PathDescriptor
             */

            for (Iterator it = pathElmtsClone.iterator(); it.hasNext();) {
                ENOVPathElement pe = (ENOVPathElement) it.next();
                PLMID lkey = pe.object();
                
                // Uses the same filter as the text marshalling, so cachedObj must be non-null when
                // filtering is on.
                if (filteredAnDontStoreTheSR && (cachedObj.get(lkey) == null)) {
                    continue;
                }

                // routes are written as path elements
                if (theWriter instanceof PLMRouteSetWriter)
                {
                    ((PLMRouteSetWriter)theWriter).writePE(lkey);
                }
                else
                {
                    theWriter.writePLMID(lkey);
                }
            }
        }
    }
}
