/*
 * Runs the clone, copy and new-version commands for PLM objects: each input CloningEntry becomes a
 * clone/revise input, the inputs are validated, a VPLMCloneReviseEngine executes them, and one
 * output record is written per object produced. Clone, NewVersion and NewVersionUsingDraft follow
 * the same path: index entries by physical id, load the objects with fixed select lists, check
 * them (writing an error record and throwing VPLMAbortException on the first failure), run the
 * engine on a VPLMCloningPerimeter, then read origin/clone pairs back from a VPLMCloningTable.
 * Each matching input entry receives its clone id, and origins without an entry are appended to
 * the caller's list. Revise inputs take their next major or minor order from the last revision of
 * their version group. The three CloneVersionEntries callbacks run the precheck, postcheck and
 * action openings entry by entry and stop at the first failure.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.EKLEngine.openings.lib.OpeningsServices;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInputOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;
import com.lanvebex.i3dx.core.util.I3DXActiveFeatures;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseException;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseUtil;
import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.save.DeleteData;
import com.calnera.plmql.cmd.save.NamingManagement;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.save.TypeData;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.CloningServices.VPLMCloningTable;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandServices;
import com.calnera.vplm.bindObjects;
import com.calnera.vplm.clonerevise.VPLMCloneReviseBoInput;
import com.calnera.vplm.clonerevise.VPLMCloneReviseEngine;
import com.calnera.vplm.clonerevise.VPLMCloneReviseRelInput;
import com.calnera.vplm.computeLinks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.ExpansionIterator;
import matrix.db.Policy;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Specialization of SaveCorePLMQL for the ITF commands that create new data. Provides the scalare for Business Rules. <br>
 * This class enumerates on alle the call backs required for specifics operations :<br>
 * <ol>
 * <li><code>preCheckCloneVersionEntries</code> for the PreCheck call back
 * <li><code>postCheckCloneVersionEntries</code> for the PostCheck call back
 * <li><code>actionCloneVersionEntries</code> for the Action call back
 * </ol>
 */
public class CloneVersionQL extends SaveCorePLMQL {
    static private final XLogger LOGGER = XLoggerFactory.getXLogger(CloneVersionQL.class);
    /**
     * Attribute name written as the first output attribute and quoted in the precheck error
     * message; Java keeps this String field apart from the PLMID type used elsewhere, since types
     * and variables live in separate namespaces.
     */
    static private final String PLMID = "PLMID";

    /**
     * Names that completeSelectList refuses to add as extra selects, so server-managed values are
     * never copied from a revision target into the new version's attribute list.
     */
    static private Set<String> _VPLMServerSemanticM1Attributes = new HashSet<>();

    static {
        // Filled once at class load; the set is only read afterwards, through
        // isVPLMServerSemanticM1Attribute.
        _VPLMServerSemanticM1Attributes.add("owner");
        _VPLMServerSemanticM1Attributes.add("organization");
        _VPLMServerSemanticM1Attributes.add("project");
        _VPLMServerSemanticM1Attributes.add("revision");
        _VPLMServerSemanticM1Attributes.add("current");
        _VPLMServerSemanticM1Attributes.add("modified");
        _VPLMServerSemanticM1Attributes.add("updatestamp");
        _VPLMServerSemanticM1Attributes.add("policy");
        _VPLMServerSemanticM1Attributes.add("majorid");
        _VPLMServerSemanticM1Attributes.add("majorrevision");
        _VPLMServerSemanticM1Attributes.add("minorrevision");
        _VPLMServerSemanticM1Attributes.add("majororder");
        _VPLMServerSemanticM1Attributes.add("minororder");
        _VPLMServerSemanticM1Attributes.add("ispublished");
        _VPLMServerSemanticM1Attributes.add("isbestsofar");
        _VPLMServerSemanticM1Attributes.add("versionid");
        _VPLMServerSemanticM1Attributes.add("cestamp");
        // Both the dot and the colon spelling are listed, so either form of the name is excluded.
        _VPLMServerSemanticM1Attributes.add("current.signature");
        _VPLMServerSemanticM1Attributes.add("current:signature");

        // Object basics such as name, type and ids are excluded as well, not only versioning data.
        _VPLMServerSemanticM1Attributes.add("description");
        _VPLMServerSemanticM1Attributes.add("format.file.format");
        _VPLMServerSemanticM1Attributes.add("format.file.modified");
        _VPLMServerSemanticM1Attributes.add("format.file.name");
        _VPLMServerSemanticM1Attributes.add("format.file.store");
        _VPLMServerSemanticM1Attributes.add("interface");
        _VPLMServerSemanticM1Attributes.add("locked");
        _VPLMServerSemanticM1Attributes.add("locker");
        _VPLMServerSemanticM1Attributes.add("logicalid");
        _VPLMServerSemanticM1Attributes.add("name");
        _VPLMServerSemanticM1Attributes.add("originated");
        _VPLMServerSemanticM1Attributes.add("ownership.access");
        _VPLMServerSemanticM1Attributes.add("ownership.businessobject");
        _VPLMServerSemanticM1Attributes.add("ownership.comment");
        _VPLMServerSemanticM1Attributes.add("ownership.organization");
        _VPLMServerSemanticM1Attributes.add("ownership.project");
        _VPLMServerSemanticM1Attributes.add("ownership.project.parent");
        _VPLMServerSemanticM1Attributes.add("ownership.relationship");
        _VPLMServerSemanticM1Attributes.add("physicalid");
        _VPLMServerSemanticM1Attributes.add("reserved");
        _VPLMServerSemanticM1Attributes.add("reservedby");
        _VPLMServerSemanticM1Attributes.add("revindex");
        _VPLMServerSemanticM1Attributes.add("type");
    }

    /**
     * Creation method to be used to build specialization
     * 
     * @param theContext Represent the context of the current commande.
     * @param theWriter Represents the object to write the REKL SaveModel response
     * @throws MatrixException it matrix error
     */
    public CloneVersionQL(Context theContext, PLMDataSetSaveWriter theWriter) throws MatrixException {
        super(theContext, theWriter);
    }

    /**
     * Clones (or copies, when the options say PLMCopy) the objects of theEntries and writes one
     * record per produced clone. theEntries is changed in place: matching entries get their clone
     * id and unmatched origins are appended. Returns false without any work when the options are
     * not a clone operation, and true after the records are written. Failed checks surface as
     * VPLMAbortException after an error record has been written.
     */
    public boolean Clone(Context theContext, PLMDataSetSaveWriter theWriter, List<CloningEntry> theEntries, ItfVPLMCloneVersionOptions theOptions, Map argMap) throws MatrixException, IOException {

        // The same event name labels both the error records and the output records, so a copy is
        // reported as "Copy" throughout.
        String theEKLEvent = theOptions.isPLMCopy() ? "Copy" : "Clone";

        // Only the clone flag is tested here; a copy must also carry the clone flag to get past
        // this guard.
        if (!theOptions.isClone())
            return false;

        // Both maps are keyed by physical id; sizing them at twice the entry count avoids
        // rehashing while they are filled. If two entries share a physical id, the later one wins.
        Map<String, CloningEntry> entryByPID = new HashMap<String, CloningEntry>(theEntries.size() * 2);
        Map<String, PLMID> plmIDByPID = new HashMap<String, PLMID>(theEntries.size() * 2);

        for (CloningEntry c : theEntries)
        {
            PLMID pid = c.getPLMID();
            entryByPID.put(pid.getPid(), c);
            plmIDByPID.put(pid.getPid(), pid);
        }
        List<I3DXCloneReviseInput> cloneReviseInputs = new ArrayList<I3DXCloneReviseInput>();

        try
        {
            // Loading must come before checking because checkInputEntries works on the selects
            // fetched here. If either step throws an I3DXCloneReviseException, the engine is never
            // run.
            cloneReviseInputs = loadCloneInputObjects(theContext, entryByPID, theOptions);
            checkInputEntries(theContext, cloneReviseInputs, theOptions, theWriter);
        } catch (I3DXCloneReviseException e)
        {
            // Only a missing object is turned into an error record. Its first parameter is taken
            // as the physical id, which picks the PLMID for the record.
            if (e.getCategory().equals("ERR000:OBJECT_NOT_FOUND"))
            {
                writeRecordError(theContext, theWriter, plmIDByPID.get(e.getParameters().get(0)), theEKLEvent,
                        "PLM_NotRetrievedComponent", "PLMServerActionErrors");
                // The error record is already written, so aborting here stops the whole command
                // without running the engine.
                throw new VPLMAbortException();
            }

            // Any other clone/revise failure reaches the caller unchanged.
            throw e;
        }

        // The interface options must really be a VPLMCloneVersionOptions at runtime, or this cast
        // throws ClassCastException.
        VPLMCloneVersionOptions theIInputOptions = (VPLMCloneVersionOptions) theOptions;
        // The synchro flag comes from the command arguments ("OPERATION" equal to VPMSynchro,
        // ignoring case) and is stored on the options before the perimeter and engine read them.
        boolean isVPM_Synchro = isSynchroOperation(argMap);
        theIInputOptions.setVPMSynchro(isVPM_Synchro);

        // The perimeter gathers everything the engine creates. It shares the inherited change log
        // and workspace mapping with the engine so both see the same state.
        VPLMCloningPerimeter thePerimeter = new VPLMCloningPerimeter(theContext, _ChangeLog, _WorkspaceMapping, theIInputOptions, 0);
        VPLMCloneReviseEngine theCloningEngine = new VPLMCloneReviseEngine(theIInputOptions, _ChangeLog, _WorkspaceMapping, _ErrorManager);
        // Executes the already checked inputs; validation is not repeated at this point.
        theCloningEngine.executeCheckedCloneReviseOperations(theContext, cloneReviseInputs, thePerimeter);

        // For each output Object found in the cloning table we:
        // - Add the value of the clone's PLMID in the input CloningEntry
        // - Return an XML record with:
        // - The Clone's PLMID (CLONE is Operation Code)
        // - The Clone's Attributes

        VPLMCloningTable theCloningTable = new VPLMCloningTable(theContext);
        // The table is built only from the perimeter filled by the engine run above, so it must be
        // filled after execution.
        theCloningTable.Fill(thePerimeter);

        // Origins come from the cloning table, not from theEntries, so objects the engine added to
        // the perimeter are reported too.
        List<PLMID> cloneList = theCloningTable.getOriginPLMIDs();
        int nOriginObj = cloneList.size();
        for (int i = 0; i < nOriginObj; i++)
        {
            PLMID originID = cloneList.get(i);
            PLMID cloneID = theCloningTable.CloneOf(originID);
            theCloningTable.ObjectCloneOf(originID);

            // Entries are matched by physical id only; an origin whose id was never an input gets
            // null here.
            CloningEntry anInputCloningEntry = entryByPID.get(originID.getPid());

            if (anInputCloningEntry != null)
            {
                // Gives the caller the clone's PLMID on the same entry object it passed in.
                anInputCloningEntry.setCloneId(cloneID);
            }
            else
            {
                // The Clone Entry does not have a correspondig Input Entry. We must add it because the caller
                // applications expects it to find a Clone Entry as output for each Entry in Input.
                CloningEntry aCloningEntry = new CloningEntry("CLONE");
                // Appended entries are built with the "CLONE" operation code and carry both the
                // origin and the clone PLMIDs.
                aCloningEntry.setPlmId(originID);
                aCloningEntry.setCloneId(cloneID);
                theEntries.add(aCloningEntry);
            }

            String type = originID.getTypeName();
            // Dictionary-based types and the two owner relationship types are reported as a pair
            // of class records, not as a PLMID record with attributes.
            if (IPLMDicoServices.isUnicorn(theContext, type) || type.equals("VPLMrel/PLMPort/V_Owner") || type.equals("VPLMrel/PLMConnection/V_Owner"))
            {
                // Writes a "Clone"/"Copy" record for the origin with a nested "NewClone" record
                // for the clone; both records are closed inside.
                writeOutputERObject(theContext, originID, cloneID, theEKLEvent, "NewClone", theWriter);
            }
            else
            {
                // The record is keyed by the origin PLMID, and the clone's PLMID travels as its
                // first attribute.
                theWriter.openRecordForWrite(originID, theEKLEvent);
                theWriter.openAttributesForWrite();
                // toPLMQLFormat turns the clone's PLMID into the text form expected in the
                // response.
                theWriter.writeAttribute(PLMID, cloneID.toPLMQLFormat());
                theWriter.writeCEStampAttr(getCEStamp());

                // A null from the table means no attributes were reset; an empty list lets
                // writeOutputAttributes handle both cases the same way.
                List<SimpleAttribute> resetAttributes = theCloningTable.getResetAttrs(originID);
                if (resetAttributes == null)
                    resetAttributes = new ArrayList<SimpleAttribute>();

                // Attributes are read from the clone, not the origin. writeOutputAttributes also
                // closes the attribute block and the record opened above, so nothing is closed
                // here.
                writeOutputAttributes(theContext, cloneID, resetAttributes, theWriter, "Clone");
            }

        }

        // True only means the clone path ran; check failures leave through exceptions, never
        // through a false return.
        return true;
    }

    /**
     * Creates a new version of each input in place, using the last revision of its version group,
     * and writes one record per produced version. theEntries is updated and extended the same way
     * as in Clone. Always returns true when it completes; check failures raise VPLMAbortException
     * after an error record.
     */
    public boolean NewVersion(Context theContext, PLMDataSetSaveWriter theWriter, List<CloningEntry> theEntries, ItfVPLMCloneVersionOptions theOptions, Map argMap) throws MatrixException, IOException {

        // This event name labels every error and output record of the method.
        String theEKLEvent = "NewVersion";

        // Keyed by physical id, like Clone; a duplicate id keeps the last entry.
        Map<String, PLMID> plmIDByPID = new HashMap<String, PLMID>(theEntries.size() * 2);
        Map<String, CloningEntry> entryByPID = new HashMap<String, CloningEntry>();

        for (CloningEntry c : theEntries)
        {
            PLMID pid = c.getPLMID();
            entryByPID.put(pid.getPid(), c);
            plmIDByPID.put(pid.getPid(), pid);
        }

        List<I3DXCloneReviseInput> reviseInputs = new ArrayList<I3DXCloneReviseInput>();

        try
        {
            // Builds revise inputs whose next orders come from the version group's last revision;
            // relationship entries also become inputs here, but the check step rejects them.
            reviseInputs = loadReviseInputEntries(theContext, entryByPID, theOptions);
            // Unlike the clone path, the checks also need the entries, to build the pre-update
            // data, and the arguments, for the synchro test.
            checkReviseInputEntries(theContext, reviseInputs, entryByPID, theOptions, argMap, theWriter);
        } catch (I3DXCloneReviseException e)
        {
            // Same missing-object handling as Clone: write an error record for the id in the first
            // parameter, then abort.
            if (e.getCategory().equals("ERR000:OBJECT_NOT_FOUND"))
            {
                writeRecordError(theContext, theWriter, plmIDByPID.get(e.getParameters().get(0)), theEKLEvent,
                        "PLM_NotRetrievedComponent", "PLMServerActionErrors");
                throw new VPLMAbortException();
            }
            throw e;
        }

        // Options must be a VPLMCloneVersionOptions at runtime, and the synchro flag is set before
        // the perimeter and engine are built from them.
        VPLMCloneVersionOptions theIInputOptions = (VPLMCloneVersionOptions) theOptions;
        boolean isVPM_Synchro = isSynchroOperation(argMap);
        theIInputOptions.setVPMSynchro(isVPM_Synchro);

        VPLMCloningPerimeter thePerimeter = new VPLMCloningPerimeter(theContext, _ChangeLog, _WorkspaceMapping, theIInputOptions, 0);
        VPLMCloneReviseEngine theCloningEngine = new VPLMCloneReviseEngine(theIInputOptions, _ChangeLog, _WorkspaceMapping, _ErrorManager);
        // Runs the checked revise inputs; the new versions land in the perimeter read by the
        // cloning table below.
        theCloningEngine.executeCheckedCloneReviseOperations(theContext, reviseInputs, thePerimeter);

        // getting Date from Map
        Date dateFromMap = computeApplicabilityDate(argMap);

        // For each output Object found in the cloning table we:
        // - Add the value of the clone's PLMID in the input CloningEntry
        // - Return an XML record with:
        // - The Clone's PLMID (CLONE is Operation Code)
        // - The Clone's Attributes

        VPLMCloningTable theCloningTable = new VPLMCloningTable(theContext);
        theCloningTable.Fill(thePerimeter);

        List<PLMID> cloneList = theCloningTable.getOriginPLMIDs();
        int nOriginObj = cloneList.size();
        for (int i = 0; i < nOriginObj; i++)
        {
            PLMID originID = cloneList.get(i);
            PLMID cloneID = theCloningTable.CloneOf(originID);
            // The created object itself is kept so the applicability date can be written on it
            // once it is known to be a BusinessObject.
            Object clone = theCloningTable.ObjectCloneOf(originID);

            // Matches by physical id; versions of objects outside the input get a new entry
            // instead.
            CloningEntry anInputCloningEntry = entryByPID.get(originID.getPid());

            if (anInputCloningEntry != null)
            {
                anInputCloningEntry.setCloneId(cloneID);
            }
            else
            {
                // The Clone Entry does not have a correspondig Input Entry. We must add it because the caller
                // applications expects it to find a Clone Entry as output for each Entry in Input.
                CloningEntry aCloningEntry = new CloningEntry("NEWVERSION");
                // Appended entries use the "NEWVERSION" operation code so callers get one output
                // entry per produced version.
                aCloningEntry.setPlmId(originID);
                aCloningEntry.setCloneId(cloneID);
                theEntries.add(aCloningEntry);
            }

            String type = originID.getTypeName();
            // Dictionary types and owner relationships go to the class-record writer, with
            // "NewLastVersion" as the scope of the nested record.
            if (IPLMDicoServices.isUnicorn(theContext, type) || type.equals("VPLMrel/PLMPort/V_Owner") || type.equals("VPLMrel/PLMConnection/V_Owner"))
            {
                // Writes a "NewVersion" record for the origin with a nested "NewLastVersion"
                // record for the new version; both are closed inside.
                writeOutputERObject(theContext, originID, cloneID, theEKLEvent, "NewLastVersion", theWriter);
            }
            else
            {
                // Record is keyed by the origin, with the new version's PLMID and the current CE
                // stamp as its first attributes.
                theWriter.openRecordForWrite(originID, theEKLEvent);
                theWriter.openAttributesForWrite();
                theWriter.writeAttribute(PLMID, cloneID.toPLMQLFormat());
                theWriter.writeCEStampAttr(getCEStamp());

                // Refresh date applicability on cloned object and on the record
                if (clone instanceof BusinessObject)
                {
                    // The date is stored on the new object after the engine has run, and the same
                    // value is echoed in the record. For example, an argument of "1234" is written
                    // back as 1234.
                    if (null != dateFromMap)
                    {
                        // Convert the revision Date to String
                        String dateString = GetDefaultDateFormatForWrite().format(dateFromMap);

                        ((BusinessObject) clone).setAttributeValue(theContext, I3DXSelectable.V_APPLICABILITY_DATE.getAttribute(), dateString);
                        // getTime is in milliseconds; dividing by 1000 turns it back into seconds.
                        theWriter.writeAttribute("V_ApplicabilityDate", dateFromMap.getTime() / 1000L);
                    }

                }

                // A null from the table is treated as no reset attributes.
                List<SimpleAttribute> resetAttributes = theCloningTable.getResetAttrs(originID);
                if (resetAttributes == null)
                    resetAttributes = new ArrayList<SimpleAttribute>();

                // The "NewVersion_New" operation selects which attribute set is read from the new
                // version; the call also closes the attribute block and the record.
                writeOutputAttributes(theContext, cloneID, resetAttributes, theWriter, "NewVersion_New");
            }

        }

        // Reached only when every step succeeded; failures leave through exceptions.
        return true;
    }

    /**
     * Creates major new versions where each entry may name an existing object to revise into. A
     * null target means the entry is simply cloned. theEntries and theIntoObjectIDs are parallel
     * lists read by the same index, so the second must be at least as long as the first. Records
     * nest as a "NewVersion" record holding "NewLastVersion", "IntoFamilyOf" and "OldLastVersion"
     * records.
     */
    public boolean NewVersionUsingDraft(Context theContext, PLMDataSetSaveWriter theWriter, List theEntries, List theIntoObjectIDs, ItfVPLMCloneVersionOptions theOptions, Map argMap)
            throws MatrixException, IOException {

        // Skips, returning false, unless this is a new version that is not minor; only major
        // versions take this path.
        if (!theOptions.isNewVersion() || theOptions.isMinorVersion())
            return false;

        // getting Date from Map
        Date dateFromMap = computeApplicabilityDate(argMap);

        // The date is read once up front, because it is added to each input before execution and
        // echoed in every record.
        int nEntries = theEntries.size();
        // Keyed by PLMID equality, not by physical id, because output origins are looked up with
        // the PLMID from the cloning table.
        Map<PLMID, CloningEntry> cloneInputs = new HashMap<PLMID, CloningEntry>(theEntries.size() * 2);
        // Maps every input PLMID, ports included, to its requested target; null values mean plain
        // clone.
        Map<PLMID, PLMID> targets = new HashMap<PLMID, PLMID>(nEntries);
        // old last version of each object revised into a target
        Map<PLMID, PLMID> targets2 = new HashMap<PLMID, PLMID>(nEntries);
        // Holds both input and target ids so an object-not-found error can be matched whichever of
        // the two was missing.
        Map<String, PLMID> plmIDByPID = new HashMap<String, PLMID>(nEntries * 2);

        // Split by kind of entry: plain clones, revise-into entries keyed by input physical id,
        // and the target physical id for each revise-into entry.
        Map<String, CloningEntry> cloneInputIdsMap = new HashMap<String, CloningEntry>();
        Map<String, CloningEntry> intoInputIdsMap = new HashMap<String, CloningEntry>();
        Map<String, String> intoPidByPid = new HashMap<String, String>();
        for (int i = 0; i < nEntries; i++)
        {
            // The raw lists are cast per element; any other element type throws
            // ClassCastException.
            CloningEntry aCloningEntry = (CloningEntry) theEntries.get(i);
            PLMID intoId = (PLMID) theIntoObjectIDs.get(i);
            PLMID cloneId = aCloningEntry.getPLMID();

            // Filled before the port test, so ports still appear in targets and cloneInputs even
            // though they are never loaded.
            targets.put(cloneId, intoId);
            cloneInputs.put(cloneId, aCloningEntry);

            plmIDByPID.put(cloneId.getPid(), cloneId);

            // Ports are left out of both load maps, so they are neither checked nor given to the
            // engine as inputs.
            if (ENOVDrivenExpandServices.IsAKindOf(theContext, "PLMPort", cloneId.getTypeName()))
            {
                // Ignore PLMPort objects
                LOGGER.debug("CloneVersionQL::NewVersionUsingDraft: PLMPort ignored {}", cloneId);
            }
            else if (intoId == null)
            {
                // A null target makes this a plain clone input, loaded and checked with the clone
                // rules.
                cloneInputIdsMap.put(cloneId.getPid(), aCloningEntry);
            }
            else
            {
                // The target's PLMID is registered by its own physical id so a missing target can
                // also be reported.
                plmIDByPID.put(intoId.getPid(), intoId);

                // Both maps use the input's physical id as key; intoPidByPid links it to the
                // target to revise into.
                intoInputIdsMap.put(cloneId.getPid(), aCloningEntry);
                intoPidByPid.put(cloneId.getPid(), intoId.getPid());
            }
        }

        // Clone inputs and revise-into inputs run in a single engine pass so they share one
        // perimeter and cloning table.
        List<I3DXCloneReviseInput> allInputs = new ArrayList<I3DXCloneReviseInput>();
        try
        {
            // Clone inputs go through the same load and check as Clone, so ports, connections and
            // relationships are rejected there.
            List<I3DXCloneReviseInput> cloneInputs2 = loadCloneInputObjects(theContext, cloneInputIdsMap, theOptions);
            checkInputEntries(theContext, cloneInputs2, theOptions, theWriter);

            // Each revise-into input gets the target's last version, or the target itself, as the
            // object to revise into.
            List<I3DXCloneReviseInput> intoInputs2 = loadReviseIntoInputObjects(theContext, intoInputIdsMap, intoPidByPid, theOptions);
            checkReviseIntoInputEntries(theContext, intoInputs2, intoInputIdsMap, theOptions, argMap, theWriter);

            // The list is only filled when both checks passed; a check failure throws before
            // anything is added.
            allInputs.addAll(cloneInputs2);
            allInputs.addAll(intoInputs2);
        } catch (I3DXCloneReviseException e)
        {
            // Reports a missing input or target under the "NewVersion" scope, then aborts.
            if (e.getCategory().equals("ERR000:OBJECT_NOT_FOUND"))
            {
                writeRecordError(theContext, theWriter, plmIDByPID.get(e.getParameters().get(0)), "NewVersion",
                        "PLM_NotRetrievedComponent", "PLMServerActionErrors");
                throw new VPLMAbortException();
            }

            throw e;
        }

        // Only business-object inputs are touched; they are indexed by physical id, and a
        // duplicate id would make toMap throw IllegalStateException.
        Map<String, VPLMCloneReviseBoInput> boInputs = filterAndIndex(allInputs, VPLMCloneReviseBoInput.class, I3DXCloneReviseInput::getPid);
        for (VPLMCloneReviseBoInput boInput : boInputs.values())
        {
            // The applicability date is attached to every business-object input before the engine
            // runs, unlike NewVersion, which sets it on the created object afterwards.
            if (dateFromMap != null)
            {
                boInput.getTargetAttributes().addElement(
                        new Attribute(I3DXSelectable.V_APPLICABILITY_DATE.getAttributeType(), GetDefaultDateFormatForWrite().format(dateFromMap)));
            }

            // Only revise-into inputs have an object to revise into. Its PLMID is recorded so an
            // "OldLastVersion" record can be written when it differs from the requested target.
            if (boInput.getObjectToReviseInto() != null)
                targets2.put(plmIDByPID.get(boInput.getPid()), computeLinks.PlmIdOf(theContext, boInput.getObjectToReviseInto(), 2));
        }

        // Same options cast and synchro flag as the other two operations.
        VPLMCloneVersionOptions theIInputOptions = (VPLMCloneVersionOptions) theOptions;
        boolean isVPM_Synchro = isSynchroOperation(argMap);
        theIInputOptions.setVPMSynchro(isVPM_Synchro);

        VPLMCloningPerimeter thePerimeter = new VPLMCloningPerimeter(theContext, _ChangeLog, _WorkspaceMapping, theIInputOptions, 0);
        VPLMCloneReviseEngine theCloningEngine = new VPLMCloneReviseEngine(theIInputOptions, _ChangeLog, _WorkspaceMapping, _ErrorManager);
        // One run over both kinds of input; results are read back through the cloning table.
        theCloningEngine.executeCheckedCloneReviseOperations(theContext, allInputs, thePerimeter);

        VPLMCloningTable theCloningTable = new VPLMCloningTable(theContext);
        // Filled from the perimeter after execution, the table pairs each origin with its created
        // object.
        theCloningTable.Fill(thePerimeter);

        // For each Output Clone we create a record with
        // - IN Scope "NewVersion" the IN Object ID that has become outdated
        // - OUT Scope "NewLastVersion" the OUT Object ID that is the New Last Version
        // - IntoFamilyOf Relation between the IN object ID and the last version if the target of Clone Input is not
        // null

        List<PLMID> cloneList = theCloningTable.getOriginPLMIDs();
        // Loops over origins reported by the table; appended entries get no target, so no
        // "IntoFamilyOf" record is written for them.
        int nOriginObj = cloneList.size();
        for (int i = 0; i < nOriginObj; i++)
        {
            PLMID originID = cloneList.get(i);
            String type = originID.getTypeName();
            // The PLMID of the new version becomes the key of the "NewLastVersion" record.
            PLMID cloneID = theCloningTable.CloneOf(originID);
            Object clone = theCloningTable.ObjectCloneOf(originID);

            // PLMID equality must hold between the table's origin and the input's PLMID for the
            // entry to be found.
            CloningEntry anInputCloningEntry = cloneInputs.get(originID);

            if (anInputCloningEntry != null)
            {
                anInputCloningEntry.setCloneId(cloneID);
            }
            else
            {
                // The OUT Entry does not have a corresponding IN Entry. We must add it because the caller
                // applications expects it to find a OUT Entry as output for each Entry in IN.
                CloningEntry aCloningEntry = new CloningEntry("NEWVERSION");
                // Appended entries carry the "NEWVERSION" code and both PLMIDs.
                aCloningEntry.setPlmId(originID);
                aCloningEntry.setCloneId(cloneID);
                theEntries.add(aCloningEntry);
            }
            // The "NewVersion" record stays open until the end of the loop body so the records
            // below nest inside it; only its attribute block is closed here.
            theWriter.openRecordForWrite(originID, "NewVersion");
            theWriter.openAttributesForWrite();
            theWriter.writeCEStampAttr(getCEStamp());
            // The attribute block must be closed before another record is opened inside this one.
            theWriter.closeAttributes();

            // Keyed by the new object's PLMID; closed further down after its optional attributes.
            theWriter.openRecordForWrite(cloneID, "NewLastVersion");

            // Tracks whether an attribute block was opened, so it is opened at most once and
            // closed only when it was opened.
            boolean attributesOpened = false;

            if (clone instanceof BusinessObject)
            {
                // Port and connection objects get no revision attributes.
                if (ENOVDrivenExpandServices.IsAKindOf(theContext, "PLMConnection", type) || ENOVDrivenExpandServices.IsAKindOf(theContext, "PLMPort", type))
                {
                    // Business objects of type Port or Connection do not have Revision and Order
                }
                else
                {
                    // The policy is opened to read its delimiter, which separates the major and
                    // minor parts of the revision.
                    Policy policy = ((BusinessObject) clone).getPolicy(theContext);
                    policy.open(theContext);
                    String delimiter = policy.delimiter(theContext);

                    ((BusinessObject) clone).open(theContext);
                    String revision = ((BusinessObject) clone).getRevision();

                    StringUtils.split(revision, delimiter);

                    //
                    // for PLM : 1st part is Major and 2Nd part is Minor revision
                    //
                    int splitPosition = revision.indexOf(delimiter);

                    // Only the first delimiter splits: with delimiter "." a revision "A.3" gives
                    // major "A" and minor "3". The revision is expected to contain the delimiter.
                    String majorRevision = revision.substring(0, splitPosition);
                    String minorVersion = revision.substring((splitPosition + 1), revision.length());

                    // Opens the attribute block lazily so a record with no attributes gets no
                    // empty block.
                    if (!attributesOpened)
                    {
                        theWriter.openAttributesForWrite();
                        attributesOpened = true;
                    }

                    // The minor part is written under the name "minorversion".
                    theWriter.writeAttribute("majorrevision", majorRevision);
                    theWriter.writeAttribute("minorversion", minorVersion);
                }

                // Refresh date applicability on the record
                if (null != dateFromMap)
                {
                    // The date may be the only attribute, for example on a port, so the block may
                    // first be opened here.
                    if (!attributesOpened)
                    {
                        theWriter.openAttributesForWrite();
                        attributesOpened = true;
                    }
                    // Seconds since the epoch, the same unit as the incoming argument.
                    theWriter.writeAttribute("V_ApplicabilityDate", dateFromMap.getTime() / 1000L);
                }
            }

            // Closing the attributes only if had been opened
            if (attributesOpened)
                theWriter.closeAttributes();

            // Closes "NewLastVersion"; the records below are siblings of it inside the still open
            // "NewVersion" record.
            theWriter.closeRecord();

            // Ports only report the family they were revised into; they never get an
            // "OldLastVersion" record.
            if (clone instanceof BusinessObject && ENOVDrivenExpandServices.IsAKindOf(theContext, "PLMPort", type))
            {
                PLMID intoID = targets.get(originID);

                // A target equal to the origin is a revision in place and writes nothing.
                if (null != intoID && !intoID.equals(originID))
                {
                    theWriter.openRecordForWrite(intoID, "IntoFamilyOf");
                    theWriter.closeRecord();
                }
            }
            else
            {
                // Clones with no target write neither family record.
                PLMID intoID = targets.get(originID);

                if (null != intoID)
                {
                    // "IntoFamilyOf" names the requested target whenever it is another object than
                    // the origin.
                    if (!intoID.equals(originID))
                    {
                        theWriter.openRecordForWrite(intoID, "IntoFamilyOf");
                        theWriter.closeRecord();
                    }

                    // The object actually revised into is the last version of the target's group.
                    // It is absent for plain clones and for ports.
                    PLMID bsfOldLastVersion = targets2.get(originID);

                    if (null != bsfOldLastVersion)
                    {
                        // Written only when the requested target was not itself the last version:
                        // with target T and last version L of its group, T ≠ L gives an
                        // "OldLastVersion" record for L.
                        if (!intoID.equals(bsfOldLastVersion))
                        {
                            theWriter.openRecordForWrite(bsfOldLastVersion, "OldLastVersion");
                            theWriter.closeRecord();
                        }
                    }
                }
            }

            // Closes the "NewVersion" record opened at the top of the iteration.
            theWriter.closeRecord();

        }

        // Reached only when all steps succeeded; aborts leave through exceptions.
        return true;
    }

    /**
     * Turns clone entries, keyed by physical id, into engine inputs. Relationship-mapped types are
     * fetched with relationship selects and everything else as business objects. Inputs come out
     * in the fetch maps' iteration order, business objects first, not in the order of the entries.
     */
    private List<I3DXCloneReviseInput> loadCloneInputObjects(Context context, Map<String, CloningEntry> cloneInputs, ItfVPLMCloneVersionOptions theOptions) throws MatrixException {
        List<String> businessIds = new ArrayList<String>();
        List<String> relationshipIds = new ArrayList<String>();

        // The PLM type name decides whether the physical id is read as a relationship or as a
        // business object.
        cloneInputs.values().stream().map(CloningEntry::getPLMID).forEach(pid -> {
            if (IPLMDicoServices.isPLMTypeMappedOnRel(context, pid.getTypeName()))
            {
                relationshipIds.add(pid.getPid());
            }
            else
            {
                businessIds.add(pid.getPid());
            }
        });

        // One batch fetch per kind; the returned maps are keyed by the same physical ids, which
        // are then used to find the entry again.
        Map<String, BusinessObjectWithSelect> boCache = I3DXCloneReviseUtil.fetchBosContent(context, businessIds, inputCloneBoSelects());
        Map<String, RelationshipWithSelect> relCache = I3DXCloneReviseUtil.fetchRelsContent(context, relationshipIds, inputCloneRelSelects());

        List<I3DXCloneReviseInput> entries = new ArrayList<>();
        // Each fetched object is combined with its entry to build the input; an id missing from
        // the fetch result produces no input here.
        for (Map.Entry<String, BusinessObjectWithSelect> els : boCache.entrySet())
        {
            BusinessObjectWithSelect bo = els.getValue();
            // Lookup by the fetch key, which must equal the entry's physical id.
            CloningEntry cloneInput = cloneInputs.get(els.getKey());
            entries.add(computeCloneReviseEntry(context, bo, cloneInput, theOptions));
        }

        for (Map.Entry<String, RelationshipWithSelect> els : relCache.entrySet())
        {
            RelationshipWithSelect rel = els.getValue();
            CloningEntry cloneInput = cloneInputs.get(els.getKey());
            entries.add(computeCloneReviseEntry(context, rel, cloneInput, theOptions));
        }
        // The list is empty when there were no entries.
        return entries;
    }

    /**
     * Builds revise inputs for NewVersion. Business objects get their next orders from the last
     * revision of their version group, and relationships become clone-style inputs that
     * checkReviseInputEntries then rejects. The caller's entries are read only to split ids and to
     * build relationship inputs.
     */
    private List<I3DXCloneReviseInput> loadReviseInputEntries(Context context, Map<String, CloningEntry> reviseInputs, ItfVPLMCloneVersionOptions theOptions) throws MatrixException {

        List<String> businessIds = new ArrayList<String>();
        List<String> relationshipIds = new ArrayList<String>();

        reviseInputs.values().stream().map(CloningEntry::getPLMID).forEach(pid -> {
            if (IPLMDicoServices.isPLMTypeMappedOnRel(context, pid.getTypeName()))
            {
                relationshipIds.add(pid.getPid());
            }
            else
            {
                businessIds.add(pid.getPid());
            }
        });

        // The revise select list includes the last-version flags, "last.id", "exists" and
        // "islast", which the checks and last-revision lookup rely on.
        Map<String, BusinessObjectWithSelect> boCache = I3DXCloneReviseUtil.fetchBosContent(context, businessIds, inputReviseBoSelects());
        Map<String, RelationshipWithSelect> relCache = I3DXCloneReviseUtil.fetchRelsContent(context, relationshipIds, inputReviseRelSelects());

        // Only objects that are not already last are looked up; the map is keyed by version group
        // id.
        Map<String, BusinessObjectWithSelect> lastRevMap = fetchLastRevisions(context, boCache, theOptions);

        List<I3DXCloneReviseInput> entries = new ArrayList<>();
        for (Map.Entry<String, BusinessObjectWithSelect> els : boCache.entrySet())
        {
            // A minor version groups by major id (MID), a major version by version id (VID).
            // Either way the key matches the one used by fetchLastRevisions.
            String OVG = theOptions.isMinorVersion() ? I3DXSelectable.MID.getSelectable() : I3DXSelectable.VID.getSelectable();
            BusinessObjectWithSelect bo = els.getValue();
            // Null when the object already is the last revision; computeReviseEntry then works
            // from the object itself.
            BusinessObjectWithSelect lastRevision = lastRevMap.get(bo.getSelectData(OVG));
            entries.add(computeReviseEntry(context, bo, lastRevision, theOptions));
        }

        // Relationships are built with the clone rules from their entry.
        for (Map.Entry<String, RelationshipWithSelect> els : relCache.entrySet())
        {
            RelationshipWithSelect rel = els.getValue();
            CloningEntry reviseInput = reviseInputs.get(els.getKey());
            entries.add(computeCloneReviseEntry(context, rel, reviseInput, theOptions));
        }
        return entries;
    }

    /**
     * Builds revise-into inputs for NewVersionUsingDraft. Each input object is revised into the
     * last version of its target's version group, or the target itself when the target is already
     * last. targets maps input physical id to target physical id.
     */
    private List<I3DXCloneReviseInput> loadReviseIntoInputObjects(Context context, Map<String, CloningEntry> reviseInputs, Map<String, String> targets, ItfVPLMCloneVersionOptions theOptions)
            throws MatrixException {
        List<String> businessIds = new ArrayList<String>();
        List<String> relationshipIds = new ArrayList<String>();

        reviseInputs.values().stream().map(CloningEntry::getPLMID).forEach(pid -> {
            if (IPLMDicoServices.isPLMTypeMappedOnRel(context, pid.getTypeName()))
            {
                relationshipIds.add(pid.getPid());
            }
            else
            {
                businessIds.add(pid.getPid());
            }
        });

        // The inputs themselves, fetched with the revise selects.
        Map<String, BusinessObjectWithSelect> boCache = I3DXCloneReviseUtil.fetchBosContent(context, businessIds, inputReviseBoSelects());
        Map<String, RelationshipWithSelect> relCache = I3DXCloneReviseUtil.fetchRelsContent(context, relationshipIds, inputReviseRelSelects());

        // The targets are fetched separately, keyed by their own physical ids.
        Map<String, BusinessObjectWithSelect> boCache_Into = I3DXCloneReviseUtil.fetchBosContent(context, targets.values(), inputReviseBoSelects());
        // Last-version lookup is done on the targets, not on the inputs, because the new version
        // joins the target's family.
        Map<String, BusinessObjectWithSelect> lastRevMap = fetchLastRevisions(context, boCache_Into, theOptions);

        List<I3DXCloneReviseInput> entries = new ArrayList<>();

        for (Map.Entry<String, BusinessObjectWithSelect> els : boCache.entrySet())
        {
            String bo_id = els.getKey();
            // Resolves the input's target through the id map; the target must have been fetched
            // for the select below to work.
            BusinessObjectWithSelect targetBo = boCache_Into.get(targets.get(bo_id));
            BusinessObjectWithSelect lastBo = lastRevMap
                    .get(targetBo.getSelectData(theOptions.isMinorVersion() ? I3DXSelectable.MID.getSelectable() : I3DXSelectable.VID.getSelectable()));
            // Falls back to the target when the lookup found no later revision, that is, when the
            // target already is last.
            BusinessObjectWithSelect revisionTarget = lastBo != null ? lastBo : targetBo;
            // The entry is found by the input's physical id, which is also the key of the fetch
            // map.
            entries.add(computeReviseIntoEntry(context, els.getValue(), revisionTarget, reviseInputs.get(bo_id), theOptions));
        }

        // Relationship entries become clone-style inputs, which checkReviseIntoInputEntries
        // rejects.
        for (Map.Entry<String, RelationshipWithSelect> els : relCache.entrySet())
        {
            RelationshipWithSelect rel = els.getValue();
            CloningEntry reviseInput = reviseInputs.get(els.getKey());
            entries.add(computeCloneReviseEntry(context, rel, reviseInput, theOptions));
        }
        return entries;
    }

    /**
     * Builds the engine input for a new version of bo. Name, type, physical id and policy come
     * from bo, while orders and vault come from newBo when given. The new orders are the last
     * orders plus one step: major resets minor to 0. Example: last orders major 2, minor 3 give
     * (3, 0) for a major version and (2, 4) for a minor one.
     */
    private I3DXCloneReviseBoInput computeReviseEntry(Context context, BusinessObjectWithSelect bo, BusinessObjectWithSelect newBo, ItfVPLMCloneVersionOptions theOption)
            throws MatrixException {

        // ID of business object used to compute some attributes
        BusinessObjectWithSelect revisedBo = newBo != null ? newBo : bo;

        // Identity values come from the input object even when the orders come from a later
        // revision.
        String toType = bo.getSelectData(I3DXSelectable.TYPE.getSelectable());
        String toName = bo.getSelectData(I3DXSelectable.NAME.getSelectable());
        String toPid = bo.getSelectData(I3DXSelectable.PID.getSelectable());
        String policy_name = bo.getSelectData(I3DXSelectable.POLICY.getSelectable());

        // Orders must be numeric selects; parseInt throws NumberFormatException otherwise.
        int minOrder = Integer.parseInt(revisedBo.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable()));
        int majOrder = Integer.parseInt(revisedBo.getSelectData(I3DXSelectable.MAJOR_ORDER.getSelectable()));

        // A major step restarts the minor count at 0; any other option is treated as a minor step.
        if (theOption.isMajorVersion())
        {
            minOrder = 0;
            majOrder++;
        }
        else
        {
            minOrder++;
        }

        // The revision text is built from the input object's policy for the computed orders, so it
        // matches the numbers passed with it.
        String revision = PLMAdmin.getRevisionString(context, policy_name, majOrder, minOrder);

        // The vault follows the revision the new version is derived from.
        String toVault = revisedBo.getSelectData(I3DXSelectable.VAULT.getSelectable());

        I3DXCloneReviseInputOptions reviseOption = new I3DXCloneReviseInputOptions();

        // The revised-from object is kept on the input; checkReviseInputEntries reads it back in
        // non-linear mode.
        return VPLMCloneReviseBoInput.of(toPid, toType, bo)
                .name(toName)
                .revision(revision, majOrder, minOrder)
                .vault(toVault)
                .lastRevisionObject(revisedBo)
                .options(reviseOption);
    }

    /**
     * Builds the engine input for cloning a business object. Per-entry copy options override the
     * command options. Without kept versioning the revision restarts at orders (0, 0). The entry's
     * attributes are then applied by kind: kinds 2 and 20 become creation attributes, kind 7
     * replaces the name, kind 8 the revision and kind 48 the policy.
     */
    private VPLMCloneReviseBoInput computeCloneReviseEntry(Context context, BusinessObjectWithSelect fromObject, CloningEntry fromEntry, ItfVPLMCloneVersionOptions theOptions) throws MatrixException {

        String fromPidOfObject = fromObject.getSelectData(I3DXSelectable.PID.getSelectable());
        String toType = fromObject.getSelectData(I3DXSelectable.TYPE.getSelectable());
        String toName;
        // Kept as the clone's revision unless versioning is reset or kind 8 overrides it.
        String revision = fromObject.getSelectData(I3DXSelectable.REVISION.getSelectable());
        String originPolicyName = fromObject.getSelectData(I3DXSelectable.POLICY.getSelectable());

        int minOrder =  Integer.parseInt(fromObject.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable()));
        int majOrder = Integer.parseInt(fromObject.getSelectData(I3DXSelectable.MAJOR_ORDER.getSelectable()));

        // Entries with their own copy options keep them, including policy and versioning choices;
        // the rest share the command options.
        ItfVPLMCloneVersionOptions inputAttributesOptions = fromEntry.getPLMCopyOptions() != null ? fromEntry.getPLMCopyOptions() : theOptions;

        // Cloned object may have different policy than input object
        String toPolicyName = inputAttributesOptions.getPolicy();
        // Resets both orders and the revision to the origin policy's revision for (0, 0).
        if (!inputAttributesOptions.KeepVersioning())
        {
            revision = PLMAdmin.getRevisionString(context, originPolicyName, 0, 0);
            minOrder = 0;
            majOrder = 0;
        }

        // The vault depends only on the type being created, not on the origin's vault.
        String toVault = ChooserServices.getVaultForCreation(context, toType);

        // Names and values are parallel lists read by the same index.
        List<SimpleAttribute> attributeNames = fromEntry.getAtbNames();
        List<String> atbValues = fromEntry.getAtbValues();
        // The lookup result is read by index alongside atbValues, so it must keep the order of the
        // names.
        List<PLMAttribute> plmAttributes = PLMAdmin.lookup(context, attributeNames);

        IPLMDictionaryEntityAdapter theInputType = IPLMDicoServices.PLMType2DicoType(context, fromEntry.getPLMID().getTypeName());
        // The computed name is a default: a kind 7 attribute in the loop below replaces it.
        toName = NamingManagement.computeBusinessObjectNameForClone(context, toType, theInputType, plmAttributes, atbValues, fromObject, _WorkspaceID);
        AttributeList attList = new AttributeList();

        // For each attribute only its kind decides the use; kinds not listed are ignored.
        for (int i = 0; i < plmAttributes.size(); i++)
        {
            PLMAttribute plmAttr = plmAttributes.get(i);
            String atbValue = atbValues.get(i);

            // Later entries of the same kind override earlier ones, for example two kind 8 values
            // leave the second as revision.
            switch (plmAttr.getKind())
            {

                // Kinds 2 and 20 are converted by getAttribute, which also formats primitive 36
                // values as dates.
                case 2:
                case 20:
                    attList.add(getAttribute(plmAttr, atbValue));
                    break;

                // Overrides the computed name verbatim.
                case 7:
                    toName = atbValue;
                    break;

                // Only the revision text changes; the orders passed to the builder stay as
                // computed above.
                case 8:
                    revision = atbValue;
                    break;

                // Overrides the policy taken from the options.
                case 48:
                    toPolicyName = atbValue;
                    break;

            }

        }

        // Physical id and source object come from the fetched object; all other values were
        // computed above.
        VPLMCloneReviseBoInput builder = VPLMCloneReviseBoInput.of(fromPidOfObject, toType, fromObject)
                .name(toName)
                .revision(revision, majOrder, minOrder)
                .attributes(attList)
                .policy(toPolicyName)
                .vault(toVault)
                .options(inputAttributesOptions);

        LOGGER.trace("CloneVersionQL::computeCloneReviseEntry: {}", builder.toString());
        return builder;
    }

    /**
     * Builds the engine input for a relationship. Only kinds 2 and 20 of the entry's attributes
     * are kept, converted by getAttribute; name, revision and policy do not apply. The entry's own
     * copy options win over the command options.
     */
    private VPLMCloneReviseRelInput computeCloneReviseEntry(Context context, RelationshipWithSelect fromRel, CloningEntry fromEntry, ItfVPLMCloneVersionOptions theOptions) throws MatrixException {
        fromRel.getSelectData(I3DXSelectable.ID.getSelectable());
        String fromPidOfRel = fromRel.getSelectData(I3DXSelectable.PID.getSelectable());
        String toType = fromRel.getSelectData(I3DXSelectable.TYPE.getSelectable());

        // Parallel lists read by index, as in the business-object variant.
        List<SimpleAttribute> attributeNames = fromEntry.getAtbNames();
        List<String> atbValues = fromEntry.getAtbValues();

        AttributeList attList = new AttributeList();

        // The lookup must keep the order of the names so value i belongs to attribute i.
        List<PLMAttribute> plmAttributes = PLMAdmin.lookup(context, attributeNames);
        for (int i = 0; i < plmAttributes.size(); i++)
        {
            PLMAttribute plmAttr = plmAttributes.get(i);
            String atbValue = atbValues.get(i);

            switch (plmAttr.getKind())
            {
                case 2:
                case 20:
                    attList.add(getAttribute(plmAttr, atbValue));
                    break;
            }

        }

        // Same precedence as the business-object variant: entry options, then command options.
        ItfVPLMCloneVersionOptions inputAttributesOptions = fromEntry.getPLMCopyOptions() != null ? fromEntry.getPLMCopyOptions() : theOptions;

        // Built from the fetched relationship's physical id and type.
        VPLMCloneReviseRelInput builder = VPLMCloneReviseRelInput.of(fromPidOfRel, toType, fromRel)
                .attributes(attList)
                .options(inputAttributesOptions);

        LOGGER.trace("CloneVersionQL::computeCloneReviseEntry: {}", builder.toString());
        return builder;
    }

    /**
     * Builds the input that revises bo into target, the last version of the requested family.
     * Orders are derived from target. Attributes are the target's identifier and
     * extended-enterprise values, overwritten by the entry's own, and the name is computed from
     * those identifier values. Example: target orders (4, 1) give (5, 0) for a major version and
     * (4, 2) for a minor one.
     */
    private I3DXCloneReviseBoInput computeReviseIntoEntry(Context context, BusinessObjectWithSelect bo, BusinessObjectWithSelect target, CloningEntry entry, ItfVPLMCloneVersionOptions theOptions)
            throws MatrixException {
        String toType = bo.getSelectData(I3DXSelectable.TYPE.getSelectable());
        String toPID = bo.getSelectData(I3DXSelectable.PID.getSelectable());
        String policy_name = bo.getSelectData(I3DXSelectable.POLICY.getSelectable());

        // The orders come from the family being revised into, not from the input object.
        int minOrder = Integer.parseInt(target.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable()));
        int majOrder = Integer.parseInt(target.getSelectData(I3DXSelectable.MAJOR_ORDER.getSelectable()));

        // Same step rule as computeReviseEntry: a major step resets minor to 0.
        if (theOptions.isMajorVersion())
        {
            minOrder = 0;
            majOrder++;
        }
        else
        {
            minOrder++;
        }

        // The revision text uses the input object's policy, not the target's.
        String revision = PLMAdmin.getRevisionString(context, policy_name, majOrder, minOrder);

        // Collect the target attributes, overwritten by the input values, for the output.
        List<SimpleAttribute> newAttributeNames = new ArrayList<SimpleAttribute>();
        List<String> newAttributeValues = new ArrayList<String>();
        // Also fills the two new lists with the identifier names and values used for naming just
        // below.
        AttributeList targetAttributes = CompleteAttributeListWithOriginalValues(context, target, entry.getAtbNames(), entry.getAtbValues(), newAttributeNames, newAttributeValues);

        // Only identifier attributes reach the naming step.
        List<PLMAttribute> plmAttributes = PLMAdmin.lookup(context, newAttributeNames);
        // The input's dictionary type and the identifier values decide the name of the new
        // version.
        String toName = NamingManagement.computeBusinessObjectNameForClone(context, toType,
                IPLMDicoServices.PLMType2DicoType(context, entry.getPLMID().getTypeName()), plmAttributes, newAttributeValues,
                bo, _WorkspaceID);

        // The new version is created in the target's vault.
        String vault = target.getSelectData(I3DXSelectable.VAULT.getSelectable());

        I3DXCloneReviseInputOptions reviseOption = new I3DXCloneReviseInputOptions();
        // Asks the engine to keep the logical id when it revises into the target.
        reviseOption.setKeepLogicalId(true);
        // The target is stored as the object to revise into; NewVersionUsingDraft reads it back
        // for the "OldLastVersion" record.
        return VPLMCloneReviseBoInput.of(toPID, toType, bo)
                .name(toName)
                .revision(revision, majOrder, minOrder)
                .vault(vault)
                .objectToReviseInto(target)
                .attributes(targetAttributes)
                .options(reviseOption);
    }

    /**
     * Perform validation of clone inputs: ports and connections cannot be cloned, and relationships need their owner in the input.
     */
    private void checkInputEntries(Context context, List<I3DXCloneReviseInput> inputs, ItfVPLMCloneVersionOptions theOptions, PLMDataSetSaveWriter theWriter)
            throws MatrixException, IOException {

        // Indexed by physical id; checkInputEntries then looks relationship owners up among these
        // keys.
        Map<String, I3DXCloneReviseBoInput> boInputs = filterAndIndex(inputs, I3DXCloneReviseBoInput.class, I3DXCloneReviseInput::getPid);

        // Does cache contain entities port/plm connection?
        for (I3DXCloneReviseBoInput boInput : boInputs.values())
        {

            // The input object is the one fetched with the clone selects, which include the port
            // and connection flags.
            BusinessObjectWithSelect bo = (BusinessObjectWithSelect) boInput.getObject();
            boolean kindOfPlmCnx = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_CONNECTION.getSelectable()));
            // The first port or connection aborts the command; the error code differs between copy
            // and clone.
            if ("true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_PORT.getSelectable())) || kindOfPlmCnx)
            {

                String operation = theOptions.isPLMCopy() ? "Copy" : "Clone";
                // writeErrorAndAbort always throws, so no later input is checked.
                writeErrorAndAbort(context, bo, theOptions.isPLMCopy() ? "PLM_NOT_REP_OR_REPREF_OR_INST" : "PLM_NOT_REP_OR_REPREF",
                        "PLMServerActionErrors", operation, theWriter);
            }
        }

        // Relationship inputs are only present when relationship-mapped types were in the entries.
        Map<String, I3DXCloneReviseRelInput> relInputs = filterAndIndex(inputs, I3DXCloneReviseRelInput.class, I3DXCloneReviseInput::getPid);

        // A relationship needs its owner among the business-object inputs. A plain clone (not a
        // copy) rejects every relationship even when its owner is present.
        for (I3DXCloneReviseRelInput relInput : relInputs.values())
        {

            // Fetched with the clone relationship selects, which include the owner select.
            RelationshipWithSelect rel = (RelationshipWithSelect) relInput.getObject();
            String fromBo = rel.getSelectData(I3DXSelectable.REL_OWNER.getSelectable());
            // The owner select must yield a physical id, since the keys of boInputs are physical
            // ids.
            if (!boInputs.containsKey(fromBo))
            {
                String operation = theOptions.isPLMCopy() ? "Copy" : "Clone";
                // Reports against the relationship, then aborts.
                writeErrorAndAbort(context, relInput.getObject(), "PLM_COPY_OWNER_OBJECT_NOT_IN_INPUT", "PLMServerActionErrors", operation, theWriter);
            }

            // Relationships can be copied but not cloned
            if (theOptions.isClone() && !theOptions.isPLMCopy())
                writeErrorAndAbort(context, relInput.getObject(), "PLM_NOT_REP_OR_REPREF", "PLMServerActionErrors", "Clone", theWriter);
        }
    }

    /**
     * Perform validation on input entities of a new version operation. Some more validations are nedded when "non linear" option is selected. This option allows selecting only last version but
     * when evoluation on old version is allowed:<br>
     * <ol>
     * <li> A <b>composed reference</b> ("once composed" flag set to "true") and its reference owner change their revision at the same time. So we need to check revision of the reference owner.
     * </ol>
     */
    private void checkReviseInputEntries(Context context, List<I3DXCloneReviseInput> reviseInputs, Map<String, CloningEntry> entryByPid, ItfVPLMCloneVersionOptions theOptions, Map theArgs,
            PLMDataSetSaveWriter theWriter) throws MatrixException, IOException {

        // Used as the scope of every error record written here.
        String NEW_VERSION = "NewVersion";

        // new version cannot be applied to connections and ports
        Map<String, I3DXCloneReviseBoInput> boInputs = filterAndIndex(reviseInputs, I3DXCloneReviseBoInput.class, input -> input.getObject().getObjectId());
        // This map is keyed by object id, not physical id, so the composed-rep owner found by
        // getRepOwner can be matched via getObjectId.
        for (I3DXCloneReviseBoInput boInput : boInputs.values())
        {

            BusinessObjectWithSelect bo = (BusinessObjectWithSelect) boInput.getObject();
            // All four flags come from the revise select list; each is true only when the select
            // reads "true", ignoring case.
            boolean isReference = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable()));
            boolean isCoreRepReference = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_CORE_REP_REFERENCE.getSelectable()));
            boolean isConnection = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_CONNECTION.getSelectable()));
            boolean isPort = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_PORT.getSelectable()));

            // Connections and ports abort before any other check.
            if (isConnection || isPort)
                writeErrorAndAbort(context, bo, "PLM_NOT_REP_OR_REPREF", "PLMServerActionErrors", NEW_VERSION, theWriter);

            // References run the inherited pre-update check on a DeleteData built from their
            // entry.
            if (isReference)
            {
                // The entry is found by the input's physical id; every business-object input comes
                // from an entry, so the lookup finds one.
                CloningEntry entry = entryByPid.get(boInput.getPid());
                PLMID pid = entry.getPLMID();
                TypeData theTypeData = new TypeData(pid.getTypeName(), null, (byte) 0, null, null);
                // Carries the entry's PLMID, CE stamp and event id, with a minimal TypeData for
                // the type name.
                DeleteData theDeleteData = new DeleteData(theTypeData, pid, entry.getCEStamp(), entry.getEventID(), false);

                // A false result aborts without a new error record.
                if (!preUpdateCheckForNewVersion(theDeleteData, NEW_VERSION))
                    throw new VPLMAbortException();
            }

            // A reference must be versionnable
            if (isReference)
            {

                // A reference must be VPLM controlled unless the command is a VPM synchro.
                boolean isControlled = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.V_VPLM_CONTROLLED_REFERENCE.getSelectable()));
                boolean isVPM = isSynchroOperation(theArgs);

                // In synchro mode uncontrolled references are allowed.
                if (!isControlled && !isVPM)
                    writeErrorAndAbort(context, bo, "PLM_NotVersionnableBecauseOfNotVPLMControlled", "PLMServerActionErrors", NEW_VERSION, theWriter);

            }

            // optional: compose rep into a version object
            if (isCoreRepReference)
            {
                // Only once-instantiable representations need their owner in the same command.
                boolean isOnce = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable()));
                if (isOnce)
                {
                    // Since composed rep goes with the reference owner
                    // the owner if condition not fulfilled must be
                    // included in the set of input object o be allow
                    // a version creation of composed rep
                    BusinessObject repOwner = getRepOwner(context, bo);
                    // The owner's object id must be among the input keys; a null owner skips the
                    // test.
                    if (repOwner != null && !boInputs.containsKey(repOwner.getObjectId()))
                        writeErrorAndAbort(context, bo, "PLM_E_VERSION_NOT_ONCEINST_REP", "PLMServerActionErrors", NEW_VERSION, theWriter);
                }
            }

            // In linear mode the input itself must be the last version of its group.
            if (!theOptions.isNonLinear())
            {
                // isLastVersion reads the minor or major last flag, or "islast" for
                // non-references.
                if (!isLastVersion(bo, theOptions.isMinorVersion()))
                    writeErrorAndAbort(context, bo, "PLM_NotVersionableBecauseNotLast", "PLMServerActionErrors", "NewVersion", theWriter);

            }
            else
            {
                // In non-linear mode the check moves to the revision the new version derives from,
                // stored on the input by computeReviseEntry.
                BusinessObjectWithSelect lastBo = (BusinessObjectWithSelect) ((VPLMCloneReviseBoInput) boInput).getLastRevisionObject();

                boolean isStillLast = isLastVersion(lastBo, theOptions.isMinorVersion());

                // That revision must exist on this site and still be last; otherwise the command
                // aborts.
                if (lastBo == null || !lastBo.exists(context) || !isStillLast)
                {
                    writeErrorAndAbort(context, bo, "PLM_LastVersionNotOnSite", "PLMServerActionErrors", NEW_VERSION, theWriter);
                }
            }
        }

        // Any relationship input aborts, reported on the first one found.
        Map<String, I3DXCloneReviseRelInput> relInputs = filterAndIndex(reviseInputs, I3DXCloneReviseRelInput.class, I3DXCloneReviseInput::getPid);

        // Relationships cannot get a new version; only one error record is written however many
        // there are.
        if (!relInputs.isEmpty())
            writeErrorAndAbort(context, relInputs.values().iterator().next().getObject(), "PLM_NOT_REP_OR_REPREF", "PLMServerActionErrors", NEW_VERSION, theWriter);

    }

    /**
     * Perform validation on input entities of a new version/draft on old version operation.<br>
     * <ol>
     * <li> A <b>composed reference</b> ("once composed" flag set to "true") and its reference owner change their revision at the same time. So we need to check revision of the reference owner.
     * </ol>
     */
    private void checkReviseIntoInputEntries(Context context, List<I3DXCloneReviseInput> reviseInputs, Map<String, CloningEntry> entryByPid, ItfVPLMCloneVersionOptions theOptions, Map theArgs,
            PLMDataSetSaveWriter theWriter) throws MatrixException, IOException {

        // Scope of every error record here.
        String NEW_VERSION = "NewVersion";

        // only references can be revised into an existing version

        Map<String, I3DXCloneReviseBoInput> boInputs = filterAndIndex(reviseInputs, I3DXCloneReviseBoInput.class, input -> input.getObject().getObjectId());
        // Keyed by object id so the composed-rep owner can be matched by getObjectId.
        for (I3DXCloneReviseBoInput boInput : boInputs.values())
        {

            BusinessObjectWithSelect bo = (BusinessObjectWithSelect) boInput.getObject();
            // The object being revised into, set by computeReviseIntoEntry; most errors below are
            // reported against it.
            BusinessObjectWithSelect target = (BusinessObjectWithSelect) ((VPLMCloneReviseBoInput) boInput).getObjectToReviseInto();

            boolean isReference = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable()));
            boolean isCoreRepReference = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_CORE_REP_REFERENCE.getSelectable()));

            // Only references may be revised into another object; anything else aborts at once.
            if (!isReference)
                writeErrorAndAbort(context, bo, "PLM_NOT_REF_OR_REPREF_OR_PORT", "PLMServerActionErrors", NEW_VERSION, theWriter);

            if (isReference)
            {
                // Entries here are keyed by the input's physical id.
                CloningEntry entry = entryByPid.get(boInput.getPid());

                //
                // Creation of Input PID not yet retrieved at this state , need to be rebuild.
                //
                PLMID pid = computeLinks.PlmIdOf(context, target, 2);
                // The PLMID comes from the target, so the pre-update check applies to the family
                // being revised into.
                TypeData theTypeData = new TypeData(pid.getTypeName(), null, (byte) 0, null, null);
                // No CE stamp is passed, unlike the plain new-version check.
                DeleteData theDeleteData = new DeleteData(theTypeData, pid, null, entry.getEventID(), false);

                // A false result aborts without an extra error record.
                if (!preUpdateCheckForNewVersion(theDeleteData, NEW_VERSION))
                    throw new VPLMAbortException();
            }

            // A reference must be versionnable
            if (isReference)
            {

                boolean isControlled = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.V_VPLM_CONTROLLED_REFERENCE.getSelectable()));
                boolean isVPM = isSynchroOperation(theArgs);

                // Same control rule as the plain new-version check, reported against the target.
                if (!isControlled && !isVPM)
                    writeErrorAndAbort(context, target, "PLM_NotVersionnableBecauseOfNotVPLMControlled", "PLMServerActionErrors", NEW_VERSION, theWriter);

            }

            // optional: compose rep into a version object
            if (isCoreRepReference)
            {
                boolean isOnce = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable()));
                if (isOnce)
                {
                    // Since composed rep goes with the reference owner
                    // the owner if condition not fulfilled must be
                    // included in the set of input object o be allow
                    // a version creation

                    BusinessObject repOwner = getRepOwner(context, bo);

                    // The owner of a once-instantiable representation must also be an input,
                    // matched by object id.
                    if (repOwner != null && !boInputs.containsKey(repOwner.getObjectId()))
                        writeErrorAndAbort(context, target, "PLM_E_VERSION_NOT_ONCEINST_REP", "PLMServerActionErrors", NEW_VERSION, theWriter);
                }
            }

            if (!theOptions.isNonLinear())
            {
                // In both modes the target must be last; only the error code differs.
                if (!isLastVersion(target, theOptions.isMinorVersion()))
                    writeErrorAndAbort(context, target, "PLM_NotVersionableBecauseNotLast", "PLMServerActionErrors", "NewVersion", theWriter);

            }
            else
            {
                // Non-linear mode reports a target that is not last as not on site.
                boolean isStillLast = isLastVersion(target, theOptions.isMinorVersion());

                if (!isStillLast)
                {
                    writeErrorAndAbort(context, target, "PLM_LastVersionNotOnSite", "PLMServerActionErrors", NEW_VERSION, theWriter);
                }
            }
        }

        Map<String, I3DXCloneReviseRelInput> relInputs = filterAndIndex(reviseInputs, I3DXCloneReviseRelInput.class, I3DXCloneReviseInput::getPid);
        // Any relationship input aborts, reported on the first one.
        if (!relInputs.isEmpty())
            writeErrorAndAbort(context, relInputs.values().iterator().next().getObject(), "PLM_NOT_REF_OR_REPREF_OR_PORT", "PLMServerActionErrors", NEW_VERSION, theWriter);

    }

    /**
     * Selects for clone inputs: identity, orders and the kind flags checked by checkInputEntries.
     */
    private StringList inputCloneBoSelects() {
        StringList selects = new StringList();
        selects.add(I3DXSelectable.PID.getSelectable());
        selects.add(I3DXSelectable.TYPE.getSelectable());
        selects.add(I3DXSelectable.REVISION.getSelectable());
        selects.add(I3DXSelectable.MINOR_ORDER.getSelectable());
        selects.add(I3DXSelectable.MAJOR_ORDER.getSelectable());
        selects.add(I3DXSelectable.POLICY.getSelectable());
        selects.add(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable());
        selects.add(I3DXSelectable.KIND_OF_PLM_PORT.getSelectable());
        selects.add(I3DXSelectable.KIND_OF_PLM_CONNECTION.getSelectable());
        return selects;
    }

    /**
     * Relationship clone selects include the owner used by checkInputEntries.
     */
    private StringList inputCloneRelSelects() {
        StringList selects = new StringList();
        selects.add(I3DXSelectable.ID.getSelectable());
        selects.add(I3DXSelectable.PID.getSelectable());
        selects.add(I3DXSelectable.TYPE.getSelectable());
        selects.add(I3DXSelectable.REL_OWNER.getSelectable());
        return selects;
    }

    /**
     * Selects for revise inputs and targets; they cover everything computeReviseEntry,
     * computeReviseIntoEntry, the revise checks, isLastVersion and fetchLastRevisions read.
     */
    private StringList inputReviseBoSelects() {
        StringList selects = new StringList();
        selects.add(I3DXSelectable.ID.getSelectable());
        selects.add(I3DXSelectable.NAME.getSelectable());
        selects.add(I3DXSelectable.PID.getSelectable());
        selects.add(I3DXSelectable.MID.getSelectable());
        selects.add(I3DXSelectable.VID.getSelectable());
        selects.add(I3DXSelectable.TYPE.getSelectable());
        selects.add(I3DXSelectable.REVISION.getSelectable());
        selects.add(I3DXSelectable.MINOR_ORDER.getSelectable());
        selects.add(I3DXSelectable.MAJOR_ORDER.getSelectable());
        selects.add(I3DXSelectable.POLICY.getSelectable());
        selects.add(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable());
        selects.add(I3DXSelectable.KIND_OF_PLM_CORE_REP_REFERENCE.getSelectable());
        selects.add(I3DXSelectable.KIND_OF_PLM_PORT.getSelectable());
        selects.add(I3DXSelectable.KIND_OF_PLM_CONNECTION.getSelectable());
        selects.add(I3DXSelectable.MINOR_ORDER.getSelectable());
        selects.add(I3DXSelectable.MAJOR_ORDER.getSelectable());
        selects.add(I3DXSelectable.V_IS_LAST_VERSION.getSelectable());
        selects.add(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable());
        selects.add(I3DXSelectable.V_VPLM_CONTROLLED_REFERENCE.getSelectable());
        selects.add(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable());
        // "last.id" lets fetchLastRevisions find the last revision of a non-reference directly;
        // "islast" feeds isLastVersion for non-references.
        selects.add("last.id");
        selects.add("exists");
        selects.add("islast");
        selects.add(I3DXSelectable.VAULT.getSelectable());

        return selects;
    }

    /**
     * Relationship revise inputs only need identity, because the checks reject them.
     */
    private StringList inputReviseRelSelects() {
        StringList selects = new StringList();
        selects.add(I3DXSelectable.ID.getSelectable());
        selects.add(I3DXSelectable.PID.getSelectable());
        selects.add(I3DXSelectable.TYPE.getSelectable());
        return selects;
    }

    /**
     * Keeps the inputs of one runtime class and indexes them by getKey. Collectors.toMap throws
     * IllegalStateException on a duplicate key, so keys must be distinct.
     */
    private <T, E extends T, V> Map<V, E> filterAndIndex(Collection<T> inputs, Class<E> clazz, Function<E, V> getKey) {
        // The cast is checked by the filter first, so it never fails.
        return inputs.stream().filter(clazz::isInstance).map(clazz::cast).collect(Collectors.toMap(getKey, Function.identity()));
    }

    /**
     * Adds the selectable of an attribute to the list of attributes to fetch.
     */
    private void completeSelectList(Context context, String m1Type, String plmAttributeName, Map<String, String> extraSelects, StringList selectables) throws MatrixException {

        // Looks the attribute up on the M1 type given twice; a missing attribute is logged and
        // skipped.
        PLMAttribute theAttribute = PLMAdmin.getAttribute(context, m1Type, m1Type, plmAttributeName);

        if (null == theAttribute)
        {
            LOGGER.error("CloneVersionQL::completeSelectList: cannot find attribute [{}] on type [{}] !", plmAttributeName, m1Type);
            return;
        }

        String theMxName = theAttribute.getMxName();

        // Skips attributes with no matrix name and server-managed ones listed in the static set.
        if (null == theMxName || theMxName.equals("") || isVPLMServerSemanticM1Attribute(theMxName))
        {
            return;
        }

        String[] theSelectable = theAttribute.getSelectable();

        // Only attributes read through exactly one selectable can be fetched and copied.
        if (null == theSelectable || 1 != theSelectable.length)
        {
            return;
        }

        // Keeps the first selectable for a name, so repeated calls do not add duplicates.
        if (extraSelects.containsKey(theMxName))
        {
            return;
        }

        // extraSelects and selectables change together, so each extra select has one matching
        // selectable.
        extraSelects.put(theMxName, theSelectable[0]);
        selectables.add(theSelectable[0]);
    }

    /**
     * Adds the selectable of a dictionary attribute to the list of attributes to fetch.
     */
    private void completeSelectList(Context context, String type, IPLMDictionaryAttributeAdapter dicoAttribute, Map<String, String> extraSelects, StringList selectables) throws MatrixException {

        // Dictionary variant: checks the attribute itself, then keys extension attributes by
        // "base.attribute" and hands the rest to the name-based variant.
        String plmAtbName = dicoAttribute.getName(context);
        boolean isBasic = dicoAttribute.isBasicAttribute();
        String[] theSelectable = dicoAttribute.getM1Selectables(context);

        boolean isValidAtb = false;

        // Validity condition of the attribute to be included in cloning perimeter.
        isValidAtb = plmAtbName != null && plmAtbName.isEmpty() == false && theSelectable != null && theSelectable.length == 1;
        // Basic attributes are never added.
        isValidAtb = isValidAtb && !isBasic;

        // Here the PLM name, not the matrix name, is tested against the server-managed set.
        isValidAtb = isValidAtb && !isVPLMServerSemanticM1Attribute(plmAtbName);

        if (isValidAtb == true)
        {
            // Extension attributes cannot be found by the name-based lookup, so they are
            // registered directly.
            if (dicoAttribute.isExtensionAttribute())
            {
                // base class name
                String m1BaseClassType = dicoAttribute.getDicoExtensionType().getName(context);

                // m1FullName = base class name & attribute name
                String m1FullName = null;

                // With base "B" and attribute "a" the key becomes "B.a"; without a base class the
                // attribute is only logged.
                if (m1BaseClassType != null)
                {
                    // attribute name on base class is a combination of base class name and attribute name
                    m1FullName = m1BaseClassType + "." + plmAtbName;
                    // Added to both collections in step, as in the name-based variant.
                    selectables.add(theSelectable[0]);
                    extraSelects.put(m1FullName, theSelectable[0]);
                }
                else
                {
                    LOGGER.warn("CloneVersionQL::completeSelectList: cannot find the owner of the attribute {}", plmAtbName);
                }
            }
            else
            {
                // Non-extension attributes go through the name-based lookup on the M1 type.
                completeSelectList(context, type, plmAtbName, extraSelects, selectables);
            }
        }
        LOGGER.debug("CloneVersionQL::completeSelectList: completed attributes {}", extraSelects);
    }

    /**
     * Builds the attribute list for a revise-into input: the target's identifier and
     * extended-enterprise attributes, with the entry's kind-2 attributes taking precedence. It
     * also appends to newAtbNames/newAtbValues, under identifier names, every list attribute that
     * belongs to an identifier; those are the values computeReviseIntoEntry names the new version
     * from.
     */
    private AttributeList CompleteAttributeListWithOriginalValues(Context context, BusinessObject clonedTarget, List<SimpleAttribute> atbNames, List<String> atbValues,
            List<SimpleAttribute> newAtbNames, List<String> newAtbValues) throws MatrixException {

        AttributeList targetAttributeList = new AttributeList();

        BusinessObjectWithSelect theTarget = null;

        Map<String, String> extraSelects = new HashMap<String, String>();
        StringList selectables = new StringList();

        // The target's PLMID gives both its type and the handle used to load it later.
        PLMID theClonedTargetPlmId = computeLinks.PlmIdOf(context, clonedTarget, 2);

        String theTargetType = theClonedTargetPlmId.getTypeName();
        IPLMDictionaryEntityAdapter theTargetEntityAdapter = IPLMDicoServices.PLMType2DicoType(_context, theTargetType);
        // The M1 class is where the name-based lookup finds attributes.
        String theM1Class = theTargetEntityAdapter.getM1Type(_context);

        // Attributes part of an identifier have to be fetched since they are required to compute target name
        IPLMDictionaryAttributeAdapter[] idAttributes = theTargetEntityAdapter.getIdentifierSetAttributes(_context);
        // Identifier attributes are always requested because the new name is computed from them.
        if (idAttributes != null)
        {
            for (IPLMDictionaryAttributeAdapter dicoAttribute : idAttributes)
            {
                completeSelectList(context, theM1Class, dicoAttribute.getName(_context), extraSelects, selectables);
            }
        }
        // Load the required number of the attribute of the target cloned business/relation object.
        List<IPLMDictionaryAttributeAdapter> targetAttributes = AttributeServices.getAttributeList(_context, (ErrorObject) clonedTarget, theTargetEntityAdapter);
        // Only extended-enterprise attributes of the target are copied besides identifiers.
        if (targetAttributes != null && targetAttributes.size() > 0)
        {
            for (IPLMDictionaryAttributeAdapter dicoAttribute : targetAttributes)
            {
                // Other target attributes are left out of the list.
                boolean isExtEnt = dicoAttribute.isExtendedEnterprise(_context);
                if (isExtEnt)
                {
                    completeSelectList(context, theM1Class, dicoAttribute, extraSelects, selectables);
                }
            }
        }

        // overwrite attribute of target with those of input, consider that attributes from same extension
        // will always have same owner
        if (atbNames.size() > 0 && atbNames.size() == atbValues.size())
        {
            // Input values are applied only when the two lists are non-empty and of equal length;
            // otherwise all values come from the target.
            for (int i = 0; i < atbNames.size(); i++)
            {
                SimpleAttribute attribute = atbNames.get(i);
                PLMAttribute plmAttribute = PLMAdmin.lookup(_context, attribute);
                // Only kind-2 input attributes are applied; others are ignored here.
                if (plmAttribute.getKind() == 2)
                {
                    String[] selectable = plmAttribute.getSelectable();
                    String mxName = plmAttribute.getMxName();
                    String atbValue = atbValues.get(i);

                    // An input value replaces the target's, so its selectable and name are dropped
                    // from what will be fetched. List remove drops only the first matching
                    // selectable.
                    if (null != selectable && 1 == selectable.length)
                    {
                        // the selectable has been used to overwrite a missed attribute, has to be removed from needed selects if any
                        selectables.remove(selectable[0]);
                        extraSelects.remove(mxName);
                    }
                    // Built with the matrix name and the raw input value, without the date
                    // formatting of getAttribute.
                    Attribute mxAttribute = new Attribute(new AttributeType(mxName), atbValue);
                    targetAttributeList.addElement(mxAttribute);
                }
            }
        }

        // The target is loaded only when some selects are still needed.
        if (0 < selectables.size())
        {
            // Loaded by PLMID with just the remaining selectables.
            theTarget = (BusinessObjectWithSelect) bindObjects.loadObject(context, theClonedTargetPlmId, selectables);
            for (String mxName : extraSelects.keySet())
            {
                // extraSelects maps each name to its selectable, so every value left is read from
                // the loaded target. Extension keys of the form "base.attribute" become the
                // attribute type name.
                String value = theTarget.getSelectData(extraSelects.get(mxName));
                Attribute mxAttribute = new Attribute(new AttributeType(mxName), value);
                targetAttributeList.addElement(mxAttribute);
            }
        }

        // fill up the output with the attributes that are part of an identifier
        for (int i = 0; i < targetAttributeList.size(); i++)
        {
            // Each list attribute is matched against the identifier attributes to decide whether
            // it feeds naming.
            Attribute mxBoAtb = (Attribute) targetAttributeList.get(i);
            String theMxBoAtbName = mxBoAtb.getName();

            // Without identifiers nothing is added to the naming lists.
            if (idAttributes == null)
                continue;

            // completed the identifier attributes
            for (IPLMDictionaryAttributeAdapter dicoAttr : idAttributes)
            {
                // Check if the attribute belongs to an identifier
                String[] plmSelectables = dicoAttr.getM1Selectables(_context);

                // Identifiers without a usable first selectable are skipped.
                if (plmSelectables == null || plmSelectables.length < 1 || plmSelectables[0] == null || plmSelectables[0].length() <= 0)
                    continue;

                // Extract the PLMQL name for identifier, since the user
                // of this API want to use the identifier name not the
                // attribute name (in case of difference alias)
                for (String selectableFromIdentifier : plmSelectables)
                {
                    // Substring match: an attribute named "Foo" matches a selectable such as
                    // "attribute[Foo]". One attribute can be added once per matching selectable.
                    if (selectableFromIdentifier.contains(theMxBoAtbName))
                    {
                        // The current mxatb (in loop the output list)
                        // of the list of attribute is part of the identifier
                        // therefor force the PLMQL alias as name
                        String id_name = dicoAttr.getName(_context);
                        // The identifier's name is used, not the matrix name, so naming sees the
                        // dictionary name.
                        newAtbNames.add(new SimpleAttribute(id_name, theTargetType));
                        newAtbValues.add(mxBoAtb.getValue());
                    }
                }
            }
        }

        // The list holds input overrides first, then fetched target values.
        return targetAttributeList;
    }

    /**
     * Reads "APPLICABILITY" from the command arguments as seconds since the epoch; null when the
     * map or key is absent. A non-numeric value makes parseLong throw NumberFormatException.
     */
    private Date computeApplicabilityDate(Map argMap) {
        Date dateFromMap = null;
        if (argMap != null)
        {
            Object format = argMap.get("APPLICABILITY");
            if (format != null)
            {
                String dateStr = format.toString();
                if (dateStr != null)
                {
                    // Seconds times 1000 gives milliseconds: "1234" becomes 1,234,000 ms.
                    dateFromMap = new Date(Long.parseLong(dateStr) * 1000);
                }
            }
        }
        return dateFromMap;
    }

    /**
     * Queries, for each version group id in the keys of boToRevise, the object whose last-version
     * flag is TRUE, and returns it keyed by that group id. With minor versions the group is the
     * major id and the flag the last-minor one; otherwise the version id and the last-version
     * flag.
     */
    private Map<String, BusinessObjectWithSelect> fetchLastRevisions(Context context, Map<String, BusinessObjectWithSelect> boToRevise, boolean isMinorVersion) throws MatrixException {
        ArrayList<String> majorIdentifiers = new ArrayList<String>(boToRevise.keySet());
        String VersionId = isMinorVersion ? I3DXSelectable.MID.getSelectable() : I3DXSelectable.VID.getSelectable();
        String lastSelect = isMinorVersion ? I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable() : I3DXSelectable.V_IS_LAST_VERSION.getSelectable();

        // The group ids are spread over several where clauses of at most 500 ids each.
        List<String> matchClauses = splitMatchListWhereClause(VersionId, majorIdentifiers);
        // The types of the objects decide which vaults are searched.
        Set<String> objectTypes = boToRevise.values().stream().map(bo -> bo.getSelectData(I3DXSelectable.TYPE.getSelectable())).collect(Collectors.toSet());
        String vaultPattern = ChooserServices.getQueryVaults(context, new ArrayList<String>(objectTypes));

        Map<String, BusinessObjectWithSelect> historyMap = new HashMap<>();

        for (String matchClause : matchClauses)
        {
            // Example: "[(<group select> matchlist 'g1,g2' ',') AND (<flag>=='TRUE')]".
            String whereClause = "[" + matchClause + " AND (" + lastSelect + "=='TRUE')]";
            // Query the last versions of the given version groups
            Query boQuery = new Query();
            // A fresh Query for each chunk; the same vault pattern is reused for all of them.
            boQuery.setExpandType(true);
            boQuery.setCaseSensitiveOverride(true);
            boQuery.setWhereExpression(whereClause);
            boQuery.setVaultPattern(vaultPattern);

            StringList selects = StringList.asList(new String[] { VersionId, lastSelect, I3DXSelectable.MINOR_ORDER.getSelectable(), I3DXSelectable.MAJOR_ORDER.getSelectable(),
                    I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable(), I3DXSelectable.VAULT.getSelectable() });
            selects.add(VersionId);

            // try-with-resources closes the iterator even when reading fails.
            try (QueryIterator iteratorQuery = boQuery.getIterator(context, selects, (short) 60))
            {
                while (iteratorQuery.hasNext())
                {
                    BusinessObjectWithSelect next = (BusinessObjectWithSelect) iteratorQuery.next();
                    // Keyed by group id; if a group returned several objects, the last one read
                    // wins.
                    historyMap.put(next.getSelectData(VersionId), next);
                }
            }
        }
        // Empty when no group id was given, since no query runs then.
        return historyMap;
    }

    /**
     * Splits the ids into chunks of 500 and builds one matchlist clause per chunk. For example,
     * 1200 ids give chunks of 500, 500 and 200, so three clauses; no ids give no clause.
     */
    private List<String> splitMatchListWhereClause(String query, Collection<String> alls) {
        int maxSize = 500;
        List<String> whereClauses = new ArrayList<>();

        int totalSize = alls.size();

        // Steps through the ids 500 at a time; end caps the last chunk at the total.
        for (int i = 0; i < totalSize; i += maxSize)
        {
            int end = Math.min(i + maxSize, totalSize);
            // Re-streams the collection for every chunk, so each chunk costs a skip over the
            // earlier ids.
            List<String> part = alls.stream().skip(i).limit(end - i).collect(Collectors.toList());

            String whereClause = constructMatchListClause(query, part);
            whereClauses.add(whereClause);
        }

        return whereClauses;
    }

    /**
     * Builds "(<select> matchlist '<id1>,<id2>' ',')", with the ids comma-joined inside one quoted
     * string and ',' as the list separator.
     */
    private static String constructMatchListClause(String query, Collection<String> identifiers) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("(" + query + " matchlist ");
        // The prefix and suffix quote the whole joined list once, not each id; an empty list gives
        // "''".
        StringJoiner joiner = new StringJoiner(",", "'", "'");
        identifiers.forEach(joiner::add);
        queryBuilder.append(joiner);
        // Names the comma as the separator the matchlist uses to split the quoted string.
        queryBuilder.append(" ',')");
        return queryBuilder.toString();
    }

    /**
     * Tells whether bo is last in its group. Once-instantiable objects count as last when the
     * ForcedAttributesOnComposedRep feature is active. References use the minor or major
     * last-version flag, and other objects the "islast" select.
     */
    private boolean isLastVersion(BusinessObjectWithSelect bo, boolean isMinorVersion) {

        // With the feature active, a once-instantiable object skips every last-version test.
        if (I3DXActiveFeatures.get(I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep)
                && "TRUE".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable())))
        {
            return true;
        }

        boolean isReference = "true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable()));
        // For references the flag follows the kind of version: the last-minor flag for minor
        // versions, the last-version flag otherwise.
        if (isReference)
        {
            return "true".equalsIgnoreCase(bo
                    .getSelectData(isMinorVersion ? I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable() : I3DXSelectable.V_IS_LAST_VERSION.getSelectable()));
        }
        else
        {
            // Non-reference objects rely on the islast flag
            return "true".equalsIgnoreCase(bo.getSelectData("islast"));
        }
    }

    /**
     * Fetches the last revision of each object that is not already the last one, indexed by its version group.
     * 
     * @param boToRevise objects to version.
     * @param options the versioning options
     * @throws MatrixException
     */
    private Map<String, BusinessObjectWithSelect> fetchLastRevisions(Context context, Map<String, BusinessObjectWithSelect> boToRevise, ItfVPLMCloneVersionOptions options) throws MatrixException {
        // Looks up the last revision for every object that is not last, keyed by version group id.
        // References are resolved by query, others through their "last.id". Objects already last
        // get no entry, and callers then fall back to the object itself.
        Map<String, BusinessObjectWithSelect> history = new HashMap<String, BusinessObjectWithSelect>();
        boolean minorVersion = options.isMinorVersion();
        String VersionId = minorVersion ? I3DXSelectable.MID.getSelectable() : I3DXSelectable.VID.getSelectable();

        // Keyed by group id: two inputs of the same group would make toMap throw
        // IllegalStateException.
        Map<String, BusinessObjectWithSelect> notLastMap = boToRevise.values().stream().filter(bo -> !isLastVersion(bo, minorVersion))
                .collect(Collectors.toMap(val -> val.getSelectData(VersionId), Function.identity()));

        Map<String, BusinessObjectWithSelect> references = new HashMap<String, BusinessObjectWithSelect>();

        for (Map.Entry<String, BusinessObjectWithSelect> a : notLastMap.entrySet())
        {
            String ovg_id = a.getKey();
            BusinessObjectWithSelect bo = a.getValue();

            // References are collected for one batched query; other objects are fetched one by one
            // below.
            if ("true".equalsIgnoreCase(bo.getSelectData(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable())))
            {
                references.put(ovg_id, bo);
            }
            else
            {
                String ovg = a.getValue().getSelectData(VersionId);
                // Every object in the group shares this "last.id", so it points at the current
                // last revision.
                String lastId = a.getValue().getSelectData("last.id");
                // Fetches just that object with the selects computeReviseEntry and
                // computeReviseIntoEntry read, and takes the single result.
                BusinessObjectWithSelect m1Last = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new String[]
                { lastId }, StringList.asList(new String[] { VersionId, "islast", I3DXSelectable.MINOR_ORDER.getSelectable(),
                        I3DXSelectable.MAJOR_ORDER.getSelectable(), I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable(), I3DXSelectable.VAULT.getSelectable() })).firstElement();
                history.put(ovg, m1Last);
            }
        }

        // The batched query returns one last version per reference group; its entries are added to
        // those found by id.
        Map<String, BusinessObjectWithSelect> historyMap = fetchLastRevisions(context, references, minorVersion);
        history.putAll(historyMap);

        return history;
    }

    /**
     * Exact, case-sensitive membership in the static set.
     */
    private static boolean isVPLMServerSemanticM1Attribute(String attributeName) {
        return _VPLMServerSemanticM1Attributes.contains(attributeName);
    }

    // Compute Attribute to be Use for createion
    private Attribute getAttribute(PLMAttribute plmAttribute, String atbValue) {
        // Values of primitive code 36 arrive as seconds since the epoch and are stored in the
        // default write date format; other values pass through unchanged.
        if (plmAttribute.getPrimitive() == 36)
        {
            // A null value becomes an empty string, and a non-numeric one makes parseLong throw.
            atbValue = atbValue != null ? GetDefaultDateFormatForWrite().format(new Date(Long.parseLong(atbValue) * 1000)) : "";
        }
        // The matrix name of the PLM attribute becomes the attribute type.
        return new Attribute(new AttributeType(plmAttribute.getMxName()), atbValue);
    }

    /*
     * Call common to Revise/Clone CEInitRecordError several time
     */
    private void writeErrorAndAbort(Context context, BusinessObject bo, String errorteral, String component, String operation, PLMDataSetSaveWriter theWriter)
            throws MatrixException, IOException {
        // Reports against the PLMID derived from the object, then aborts.
        PLMID pid = computeLinks.PlmIdOf(context, bo, 2);
        writeRecordError(context, theWriter, pid, operation, errorteral, component);
        // Always throws, so a caller never continues after this call.
        throw new VPLMAbortException();
    }

    /*
     * Call common to Revise/Clone CEInitRecordError several time
     */
    private void writeErrorAndAbort(Context context, Relationship rel, String errorteral, String component, String operation, PLMDataSetSaveWriter theWriter)
            throws MatrixException, IOException {
        // Relationship counterpart of the business-object variant; it also always throws.
        PLMID pid = computeLinks.PlmIdOf(context, rel, 2);
        writeRecordError(context, theWriter, pid, operation, errorteral, component);
        throw new VPLMAbortException();
    }

    /**
     * True only when "OPERATION" is present and equals "VPMSynchro", ignoring case; a null map or
     * a missing key gives false.
     */
    private boolean isSynchroOperation(Map argMap) {
        boolean isSynchroOperation = false;
        if (argMap != null && argMap.containsKey("OPERATION"))
        {
            // toString is called on the value, so a present key with a null value throws
            // NullPointerException.
            isSynchroOperation = argMap.get("OPERATION").toString().equalsIgnoreCase("VPMSynchro");
        }
        return isSynchroOperation;
    }

    /**
     * Writes an outer record for the origin (scope theScope) holding a nested record for the clone
     * (scope theIN_Scope). Both carry physical, logical and major ids and the core type name, and
     * only the nested one carries the CE stamp.
     */
    private void writeOutputERObject(Context theContext, PLMID plmID, PLMID clonePLMID, String theScope, String theIN_Scope, PLMDataSetSaveWriter theWriter)
            throws IOException, MatrixException {

        String type = plmID.getTypeName();
        // Dictionary classes are written as "Class", everything else as "RelationClass"; both
        // records use the origin's type.
        String clazz = IPLMDicoServices.isUnicornClass(theContext, type) ? "Class" : "RelationClass";

        // Opened with scope and class name rather than a PLMID, so the ids go in as attributes.
        theWriter.openRecordForWrite(theScope, clazz);
        theWriter.openAttributesForWrite();
        theWriter.writeAttribute("physicalid", plmID.getPid());
        theWriter.writeAttribute("logicalid", plmID.getLid());
        theWriter.writeAttribute("majorid", plmID.getMid());
        theWriter.writeAttribute("type", IPLMDicoServices.extractPLMCoreTypeName(type));
        theWriter.closeAttributes();

        // Opened before the outer record is closed, so the clone record nests inside the origin
        // record.
        theWriter.openRecordForWrite(theIN_Scope, clazz);
        theWriter.openAttributesForWrite();
        theWriter.writeAttribute("physicalid", clonePLMID.getPid());
        theWriter.writeAttribute("logicalid", clonePLMID.getLid());
        theWriter.writeAttribute("majorid", clonePLMID.getMid());
        theWriter.writeAttribute("type", IPLMDicoServices.extractPLMCoreTypeName(type));
        // The CE stamp identifies the change that created the clone.
        theWriter.writeCEStampAttr(getCEStamp());
        theWriter.closeAttributes();
        // Inner record first, then outer, matching the opening order.
        theWriter.closeRecord();
        theWriter.closeRecord();
    }

    /**
     * Writes the attributes of the object given by the PLMID parameter (callers pass the new
     * object) into the record the caller opened, then closes the attribute block and that record.
     * Attributes come from the DL match for the operation, plus reset attributes not already in
     * it.
     */
    private void writeOutputAttributes(Context theContext, PLMID originID, List<SimpleAttribute> cloneAttrs, PLMDataSetSaveWriter theWriter, String operation)
            throws MatrixException, IOException {

        // Data structures to merge results of theDLAttributeMatchManager & cloneAttrs
        Map<String, String> simpleAttMap = new HashMap<String, String>();
        Map<String, String> extAttMap = new HashMap<String, String>();

        // The operation name picks which attribute set is matched for the object.
        DLAttributeMatch theMatch = theDLAttributeMatchManager.getDLAttributes(theContext, originID, operation);
        // Null lists from the match become empty ones. The two lists are read by the same index,
        // so they must be aligned.
        StringList refAttributes_PLMQL = theMatch.getPLMAttributes() != null ? theMatch.getPLMAttributes() : new StringList();
        // Each PLMQL name maps to its matrix selectable.
        StringList refAttributes_MXQL = theMatch.getSelectables() != null ? theMatch.getSelectables() : new StringList();

        // Fill up simpleAttMap with elements from the DL attribute match
        for (int i = 0; i < refAttributes_PLMQL.size(); i++)
            simpleAttMap.put((String) refAttributes_PLMQL.get(i), (String) refAttributes_MXQL.get(i));

        // Fill up simpleAttMap with elements from cloneAttrs
        for (SimpleAttribute sa : cloneAttrs)
        {
            // DL match attributes win; a reset attribute with the same name is skipped.
            if (!refAttributes_PLMQL.contains(sa.getName()))
            {
                simpleAttMap.put(sa.getName(), sa.getAlias());
                // Reset attributes with an extension also record it, so the writer can qualify
                // them.
                if (sa.getExtension() != null)
                    extAttMap.put(sa.getName(), sa.getExtension());
            }
        }

        // Writing algorithm in factorized in DLAttributeMatchManager
        DLAttributeMatchManager.writeAttributes(theContext, theWriter, originID, simpleAttMap, extAttMap, false, GetDefaultDateFormat(theContext));

        // Closes the block and record the caller opened; callers must not close them again.
        theWriter.closeAttributes();
        theWriter.closeRecord();
    }

    /**
     * Writes a record carrying a fatal error for plmID under theScope. Dictionary-based ids get a
     * class record with their ids as attributes, others a record keyed by the PLMID. The error is
     * posted while the record is open so it attaches to that record.
     */
    private void writeRecordError(Context theContext, PLMDataSetWriter theWriter, PLMID plmID, String theScope, String theError, String component) throws MatrixException, IOException {

        // Check of the PLMID is UNICORN based
        String type = plmID.getTypeName();
        // A null plmID (for example an unknown physical id in an object-not-found error) makes
        // getTypeName throw NullPointerException.
        if (IPLMDicoServices.isUnicorn(theContext, type))
        {
            String clazz = IPLMDicoServices.isUnicornClass(theContext, type) ? "Class" : "RelationClass";
            theWriter.openRecordForWrite(theScope, clazz);
            theWriter.openAttributesForWrite();
            theWriter.writeAttribute("physicalid", plmID.getPid());
            theWriter.writeAttribute("logicalid", plmID.getLid());
            theWriter.writeAttribute("majorid", plmID.getMid());
            theWriter.writeAttribute("type", IPLMDicoServices.extractPLMCoreTypeName(type));
            theWriter.closeAttributes();
            // Posted after the attribute block is closed and before the record is closed.
            _ErrorManager.PostFatalError(theError, component, null);
            theWriter.closeRecord();
        }
        else
        {
            // Plain objects are keyed directly by their PLMID.
            theWriter.openRecordForWrite(plmID, theScope);
            _ErrorManager.PostFatalError(theError, component, null);
            theWriter.closeRecord();
        }
    }

    /**
     * Called to determine the Owner of a Composed Representation When a New Version is created following appropriate business logic.
     * 
     * @param theContext - The user context
     * @param theRepRef - The usre representation as Business Object
     * @return the Reference Owner as Business Object
     * @exception MatrixException - when something goes wrong
     */
    private BusinessObject getRepOwner(Context theContext, BusinessObject theRepRef) throws MatrixException {
        // Finds the reference owning theRepRef through a one-level expansion. For
        // once-instantiable representations the expansion is limited to relationships whose source
        // has the representation's minor order, and starts from the best-so-far object of the
        // major id when the representation is not best so far. Otherwise it expands from the
        // representation with no relationship filter.
        BusinessObject theRepOwner = theRepRef;
        ExpansionIterator itr = null;
        StringList objSelects = new StringList();
        StringBuffer sbRelPattern = new StringBuffer();

        objSelects.add("minororder");
        objSelects.add("majorid");
        objSelects.add("isbestsofar");
        objSelects.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
        objSelects.add("type");
        objSelects.add("name");

        // Reads the selects for the single object and takes the first result.
        BusinessObjectWithSelect theBoWithSelect = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(theContext, new String[]
        { theRepRef.getObjectId() }, objSelects).get(0);

        // The PLM type decides whether the object is a core representation reference.
        String type = IPLMDicoServices.M1Object2PLMType(theContext, theBoWithSelect, 2);
        boolean isRepRef = IPLMDicoServices.isAKindOf(theContext, type, "PLMCORE/PLMCoreRepReference");
        // Once-instantiable only when it is a representation reference and the attribute reads
        // "true", ignoring case.
        boolean isRepOnce = isRepRef && theBoWithSelect.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]").equalsIgnoreCase("true");

        if (isRepRef && isRepOnce)
        {
            // Example: minor order 2 gives the relationship filter " (from.minororder == 2)".
            String minorRev = theBoWithSelect.getSelectData("minororder");
            sbRelPattern.append(" (from.minororder == ");
            sbRelPattern.append(minorRev);
            sbRelPattern.append(")");

            // Anything but "false", ignoring case, counts as best so far, so only an explicit
            // "false" switches the start object.
            boolean isBestSoFar = theBoWithSelect.getSelectData("isbestsofar").equalsIgnoreCase("false") ? false : true;
            if (!isBestSoFar)
            {
                // The best-so-far object of the same type, major id and vault becomes the
                // expansion start.
                theRepOwner = PLMMatrixCoreServices.getBSF(theContext, theBoWithSelect.getSelectData("type"), theBoWithSelect.getSelectData("majorid"), theBoWithSelect.getVault());
            }
        }

        try
        {
            // Expands "PLMInstance" relationships one level with the filter built above.
            itr = theRepOwner.getExpansionIterator(theContext, "PLMInstance", "*", objSelects, new StringList(), true, false, (short) 1, "", sbRelPattern.toString(), (short) 0, false, true, (short) 0);

            // Returns the target of the first relationship found; an empty expansion throws
            // MatrixException.
            if (itr.hasNext())
                return ((RelationshipWithSelect) itr.next()).getTarget();
            else
                throw new MatrixException("cannot load Rep Instance");
        } finally
        {
            // The iterator is closed in every case, including when the exception above is thrown.
            if (null != itr)
                itr.close();
        }

    }

    /**
     * Runs the precheck opening for each entry until one fails. Entries must be CloningEntry
     * objects, or a MatrixException is thrown. An entry without a PLMID posts a global error and
     * stops the loop. Entries that are not M1 mapped, or have no opening, pass unchecked.
     */
    public boolean preCheckCloneVersionEntries(Context theContext, PLMDataSetSaveWriter theWriter, List theEntries) throws MatrixException, IOException {

        boolean rc = true;
        Iterator anIterator = theEntries.iterator();
        // The loop stops as soon as rc is false, so later entries are not checked.
        while (anIterator.hasNext() && rc)
        {
            PLMQLEntry anEntry = (PLMQLEntry) anIterator.next();
            String matrixEvent = "cloneversion";
            // The opening is chosen by the "cloneversion" event, the entry's own event and the
            // transfer-ownership flag.
            String eklEvent = getEKLEvent(anEntry);
            // Non-cloning entries give a null event and end the whole callback with an exception.
            if (eklEvent == null)
                throw new MatrixException("wrong Entry for this operation");

            PLMID plmId = anEntry.getPLMID();
            // Check of the object PLMID -> when not found quit operation.
            if (null == plmId)
            {
                // The message names the PLMID attribute that was expected in the input.
                String msg = "Input error : Attribute '" + PLMID + "' was not found in PLMQL message.";
                LOGGER.error(msg);
                _ErrorManager.PostGlobalError(msg);
                rc = false;
                // continue re-tests the loop condition, which is now false, so the loop ends here.
                continue;
            }
            // Only M1-mapped objects run openings.
            if (isM1mapped(plmId))
            {
                // A null opening means nothing to run for this event, and the entry passes.
                String theOpening = OpeningsServices.getPreCheckOpening(matrixEvent, eklEvent, isTransferOwnershipOperation());
                if (null != theOpening)
                {
                    try
                    {
                        // The parameters carry the business-rule services, event, opening,
                        // context, entry, error manager and writer.
                        OpeningsParam openingParams = new OpeningsParam(getBRServices(), eklEvent, theOpening, theContext, anEntry, _ErrorManager, theWriter);
                        // The entry's policy is set on the parameters before the opening runs.
                        setPolicyOnEKLParam(theContext, openingParams, anEntry, true);
                        // The validation result becomes rc directly, so a false result stops the
                        // loop.
                        rc = OpeningsServices.validationStep(openingParams);
                    } catch (Exception e)
                    {
                        // Any exception is reported in a record for the entry under its event.
                        theWriter.openRecordForWrite(plmId, eklEvent);
                        _ErrorManager.PostFatalError(e);
                        theWriter.closeRecord();
                        rc = false;
                        // Aborts the transaction after the error is posted; rc is false, so the
                        // loop ends.
                        _ErrorManager.abortTransaction();
                    }
                }
            }
        }
        // False when any entry failed; true for an empty list.
        return rc;
    }

    /**
     * Same loop as the precheck but with the postcheck opening, and without the null-PLMID test.
     */
    public boolean postCheckCloneVersionEntries(Context theContext, PLMDataSetSaveWriter theWriter, List theEntries) throws MatrixException, IOException {
        boolean rc = true;
        Iterator anIterator = theEntries.iterator();
        while (anIterator.hasNext() && rc)
        {
            PLMQLEntry anEntry = (PLMQLEntry) anIterator.next();
            String matrixEvent = "cloneversion";
            String eklEvent = getEKLEvent(anEntry);
            if (eklEvent == null)
                throw new MatrixException("wrong Entry for this operation");
            // The entry's PLMID is passed to isM1mapped without a null check here.
            if (isM1mapped(anEntry.getPLMID()))
            {
                // The postcheck opening is chosen by the same three values as the precheck.
                String theOpening = OpeningsServices.getPostCheckOpening(matrixEvent, eklEvent, isTransferOwnershipOperation());
                if (null != theOpening)
                {
                    try
                    {
                        OpeningsParam openingParams = new OpeningsParam(getBRServices(), eklEvent, theOpening, theContext, anEntry, _ErrorManager, theWriter);
                        setPolicyOnEKLParam(theContext, openingParams, anEntry, true);
                        rc = OpeningsServices.validationStep(openingParams);
                    } catch (Exception e)
                    {
                        theWriter.openRecordForWrite(anEntry.getPLMID(), eklEvent);
                        _ErrorManager.PostFatalError(e);
                        theWriter.closeRecord();
                        rc = false;
                        _ErrorManager.abortTransaction();
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Runs the action opening for each entry until one fails, passing the current CE stamp so the
     * action works on the same change. Failures are reported in an update record and abort the
     * transaction.
     */
    public boolean actionCloneVersionEntries(Context theContext, PLMDataSetSaveWriter theWriter, List theEntries) throws MatrixException, IOException {
        boolean rc = true;
        Iterator anIterator = theEntries.iterator();
        while (anIterator.hasNext() && rc)
        {
            PLMQLEntry anEntry = (PLMQLEntry) anIterator.next();
            String matrixEvent = "cloneversion";
            String eklEvent = getEKLEvent(anEntry);
            if (eklEvent == null)
                throw new MatrixException("wrong Entry for this operation");
            if (isM1mapped(anEntry.getPLMID()))
            {
                // Action openings use the same event key as the check callbacks.
                String theOpening = OpeningsServices.getActionOpening(matrixEvent, eklEvent, isTransferOwnershipOperation());
                if (null != theOpening)
                {
                    try
                    {
                        // Unlike the check callbacks, the parameters also carry the CE stamp as
                        // text.
                        OpeningsParam openingParams = new OpeningsParam(getBRServices(), eklEvent, theOpening, theContext, anEntry, _ErrorManager, theWriter,
                                CEStampWriter.toString(getCEStamp()));
                        setPolicyOnEKLParam(theContext, openingParams, anEntry, true);
                        // actionStep is used instead of validationStep; its result decides whether
                        // the loop goes on.
                        rc = OpeningsServices.actionStep(openingParams);
                    } catch (Exception e)
                    {
                        // Errors here go into an update record for the entry rather than an event
                        // record.
                        theWriter.openRecordUpdateForWrite(anEntry.getPLMID());
                        _ErrorManager.PostFatalError(e);
                        theWriter.closeRecordUpdate();
                        rc = false;
                        _ErrorManager.abortTransaction();
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Returns the event of a CloningEntry and null for any other entry, which the callbacks turn
     * into a MatrixException.
     */
    private String getEKLEvent(PLMQLEntry anEntry) {
        String rc = null;
        if (anEntry instanceof CloningEntry)
        {
            rc = ((CloningEntry) anEntry).getEvent();
        }
        return rc;
    }
}
