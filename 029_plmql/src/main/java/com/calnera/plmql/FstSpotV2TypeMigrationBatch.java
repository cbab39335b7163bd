/*
 * Migrates spot fastener references in two phases by writing a type name into their empty usage
 * attribute. The iterator method queries references with discipline SpotFastener, the single spot
 * interface and an empty usage; once that query finds nothing, an instance flag switches it to
 * references with the assembly interface, and it also selects the disciplines of references
 * reached through their instances. process picks which usage value to write from that same flag,
 * so it must run on the instance that produced the batch. An optional environment variable limits
 * both queries to external IDs that contain its text.
 */
package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class FstSpotV2TypeMigrationBatch implements DataMigration {
    private final String _V2_TYPE_SPOT_SINGLE = "SpotFastenerSingle";
    private final String _V2_TYPE_SPOT_ASSY = "SpotFastenerAssy";
    private final String _V2_TYPE_SPOT_ASSY_PRISEC = "SpotFastenerAssyWithSecondary";
    private final String _REF_TYPE;
    private final String _INST_TYPE;
    private final String _Attr_Discipline;
    private final String _Attr_PLMExtID;
    private final String _Itf_SpotFst;
    private final String _Itf_SpotAssyFst;
    private final String _Usage;
    private final String _Attr_Usage;
    private final String _InstSpot_DiscType_SelStr;
    private final String _TO = "to";
    private final String _FROM = "from";

    /**
     * Read once when the class loads; when it is null or empty, no external ID filter is added.
     */
    private static String _odt_PLMExtID = System.getenv("FST_SPOTV2_TYPE_MIGR_TNR");
    /**
     * True during the single-spot phase; the shown code only ever sets it to false, so the
     * assembly phase never goes back to single spots.
     */
    private boolean _MIGR_STATUS_SPOT_SINGLE = true;

    /**
     * Both branches assign the same fields, choosing mapped or plain schema names from
     * MappingManager.nameMapping().
     */
    public FstSpotV2TypeMigrationBatch() throws Exception, IOException {
        if (MappingManager.nameMapping()) {
            _REF_TYPE = "VPLMtyp/VPMReference";
            _INST_TYPE = "VPLMrel/PLMInstance";
            _Attr_Discipline = "attribute[VPLMatt/PLMEntity/V_discipline]";
            _Attr_PLMExtID = "attribute[VPLMatt/PLMEntity/PLM_ExternalID]";
            _Itf_SpotFst = "interface[VPLMitf/PLMFst_SpotFastener]";
            _Itf_SpotAssyFst = "interface[VPLMitf/PLMFst_SpotAssyFastener]";
            _Usage = "VPLMatt/PLMEntity/V_usage";

        } else {
            _REF_TYPE = "VPMReference";
            _INST_TYPE = "PLMInstance";
            _Attr_Discipline = "attribute[PLMEntity.V_discipline]";
            _Attr_PLMExtID = "attribute[PLMEntity.PLM_ExternalID]";
            _Itf_SpotFst = "interface[PLMFst_SpotFastener]";
            _Itf_SpotAssyFst = "interface[PLMFst_SpotAssyFastener]";
            _Usage = "PLMEntity.V_usage";
        }

        _Attr_Usage = "attribute[" + _Usage + "]";
        // Without name mapping this gives
        // "from[PLMInstance].to[VPMReference].attribute[PLMEntity.V_discipline]", the disciplines
        // of the references this one instantiates.
        _InstSpot_DiscType_SelStr = "from[" + _INST_TYPE + "].to[" + _REF_TYPE + "]." + _Attr_Discipline;
    }
    /**
     * Uses the vault "vplm". Any exception is written to the writer and null is returned in place
     * of an iterator.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter writer)
            throws MatrixException, IOException {
        DataMigrationIterator dMIt = null;
        try {
            dMIt = getIteratorOnObjectsToTreat(context, batchSize, writer, "vplm");
        } catch (Exception e) {
            writer.write(e);
        }
        return dMIt;
    }

    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter writer,
            String vaultPattern) throws MatrixException, IOException {
            Query query = new Query();
            QueryIterator queryIt = null;

        try {
            query.open(context);
            query.setVaultPattern(vaultPattern);
            query.setBusinessObjectType(_REF_TYPE);

            if (_MIGR_STATUS_SPOT_SINGLE) {
                // Requiring an empty usage drops already migrated objects from later queries, so
                // repeated calls eventually return nothing.
                String whereCond = _Attr_Discipline + " == 'SpotFastener' && " + _Itf_SpotFst + " == 'TRUE' && " + _Attr_Usage + " == ''";

                if (_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()) {
                    // With the variable set to ABC, the filter becomes a match on '*ABC*', so any
                    // external ID containing ABC matches.
                    whereCond += " && " + _Attr_PLMExtID + " ~~ '*" + _odt_PLMExtID + "*'";
                }

                query.setWhereExpression(whereCond);

                StringList busSelects = new StringList();
                busSelects.add("physicalid");

                queryIt = query.getIterator(context, busSelects, batchSize);
                // An empty single-spot result closes that iterator and falls through to the
                // assembly query in this same call.
                if (!queryIt.hasNext()) {
                    _MIGR_STATUS_SPOT_SINGLE = false;
                    queryIt.close();
                    writer.write("*********** Spot single migration is complete.. Now Spot Assy migration will start ***********\n");
                }
            }

            if (!_MIGR_STATUS_SPOT_SINGLE) {
                String whereCond = _Attr_Discipline + " == 'SpotFastener' && " + _Itf_SpotAssyFst + " == 'TRUE' && " + _Attr_Usage + " == ''";

                if (_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()) {
                    whereCond += " && " + _Attr_PLMExtID + " ~~ '*" + _odt_PLMExtID + "*'";
                }

                query.setWhereExpression(whereCond);

                StringList busSelects = new StringList();
                busSelects.add("physicalid");
                busSelects.add(_InstSpot_DiscType_SelStr);
                queryIt = query.getIterator(context, busSelects, batchSize);
            }
        } catch (Exception e) {
            writer.write(e);
        } finally {
            // Runs even after a failure; the iterator returned by getIterator is still handed back
            // after the query is closed.
            query.close(context);
        }
        // If an exception was caught before any iterator was created, this wraps null.
        return new DataMigrationIterator(queryIt);
    }

    public boolean process(Context context, DataMigrationWriter writer, List list, int nObj) throws Exception, IOException {
        int iObjectToTreat = 0;
        String id = null;
        try {
            // Only the first nObj entries are read, and null entries are skipped.
            for (int i = 0; i < nObj; i++) {
                BusinessObjectWithSelect bo = (BusinessObjectWithSelect)list.get(i);

                if (null != bo) {
                    id = bo.getSelectData("physicalid");

                    if (_MIGR_STATUS_SPOT_SINGLE) {
                        // The attribute change is followed by update so that it is written to the
                        // object.
                        bo.setAttributeValue(context, _Usage, _V2_TYPE_SPOT_SINGLE);
                        bo.update(context);
                        writer.write("Found a spot fastener! pid= " + id + " V_usage will be set to " + _V2_TYPE_SPOT_SINGLE + "\n");
                    } else {
                        // The keys are the physicalid select plus any discipline select keys
                        // returned for this object.
                        Vector v = bo.getSelectKeys();
                        int nSize = v.size();
                        StringList idsOfDiscipline = new StringList();
                        for (int j = 0; j < nSize; j++) {
                            String currKey = (String)v.get(j);
                            // Skip the physicalid key; the others hold the disciplines of the instantiated references
                            if (!currKey.startsWith("p")) {
                                idsOfDiscipline.addAll(bo.getSelectDataList(currKey));
                            }
                        }

                        // For example, an assembly that instantiates a reference with discipline
                        // SpotFastener gets SpotFastenerAssyWithSecondary; with no such child, or
                        // no children at all, it gets SpotFastenerAssy.
                        if (idsOfDiscipline.contains("SpotFastener")) {
                               bo.setAttributeValue(context, _Usage, _V2_TYPE_SPOT_ASSY_PRISEC);
                               bo.update(context);
                               writer.write("Found a spot assy fastener with primary secondary! pid= " + id + " V_usage will be set to " + _V2_TYPE_SPOT_ASSY_PRISEC + "\n");
                        } else {
                            bo.setAttributeValue(context, _Usage, _V2_TYPE_SPOT_ASSY);
                            bo.update(context);
                            writer.write("Found a spot assy fastener! pid= " + id + " V_usage will be set to " + _V2_TYPE_SPOT_ASSY + "\n");
                        }
                    }

                }
            }
        } catch (Exception e) {
            writer.write("\nERROR: An error occurred \n");
            writer.write("\tNO data compromised\n");
            writer.writeln("\tThe process has been aborted. Please run the program again.\n");
            writer.writeln("STACK :");
            writer.write(e);
            writer.flush();
            // Any failure aborts the context transaction, logs the stack and rethrows, so the
            // caller sees the error; on success the method returns true.
            context.abort();
            throw e;
        }

        return true;
    }
}
