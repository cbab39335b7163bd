/*
 * Converts PLMCfgNamedEffectivity objects in the "vplm" vault to VPMCfgApplicability by changing
 * only their discipline and type, with no expression, attribute or SR updates. The query selects
 * basic identity fields plus the publication and IoExpr attributes, with no where expression. For
 * each batch, process sets the static MigCommon.TraceOn flag and looks up the default policy of
 * VPMCfgApplicability once. It then updates each entry's discipline to CfgApplicability_Workspace
 * and calls MigCommon.changeType with that policy. Per-object errors and warnings pass through
 * static MigCommon fields into a failure file, and one failure makes process return false.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.mxType;
import com.calnera.jsystem.util.Sys;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Holds no instance state; the three static strings are only declared here.
 */
public final class PLMxVPMConfigMigration_NamedEffectivityWS implements DataMigration 
{
    private static String v_DNF = null;
    private static String IO_Expr = null;
    private static String pidOfEffectivity = null;

    
    public DataMigrationIterator getIteratorOnObjectsToTreat(final Context context, final short batchsize,
            final DataMigrationWriter writer) throws MatrixException, IOException 
    {
        DataMigrationIterator results = null;

        try {
            results = getIteratorOnObjectsToTreat(context, batchsize, writer, "vplm");
        } catch (final Exception ex) {
            writer.write(ex);
        }

        return results;
    }

    public PLMxVPMConfigMigration_NamedEffectivityWS() throws Exception, IOException 
    {
    }

    /**
     * q is final and never reassigned, so finally always closes it; on failure, qiter stays null
     * and is still wrapped.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(final Context context, final short batchsize,
            final DataMigrationWriter writer, final String strVaultPattern) throws MatrixException, IOException 
    {
        QueryIterator qiter = null;

        final Query q = new Query();
        try {
            q.open(context);
            q.setVaultPattern(strVaultPattern);
            q.setExpandType(true);
            q.setBusinessObjectType("PLMCfgNamedEffectivity");
            final StringList slSelectables = new StringList();
            slSelectables.add("id");
            slSelectables.add("type");
            slSelectables.add("name");
            slSelectables.add("vault");
            slSelectables.add("revision");
            slSelectables.add("physicalid");
            slSelectables.add("attribute[PLMCfgNamedEffectivity.V_Published]");
            slSelectables.add("attribute[PLMCfgExpression.V_IoExpr]");

            qiter = q.getIterator(context, slSelectables, batchsize);
        } catch (final Exception ex) {
            writer.write(ex);
        } finally {
            if (null != q) {
                q.close(context);
            }
        }

        return new DataMigrationIterator(qiter);
    }

    public boolean process(final Context context, final DataMigrationWriter writer, final List batch, final int ncount) throws Exception, IOException 
    {
        FileWriter FW_failures = null;
        boolean bcommit = true;
        // Tracing turns on whenever getEnvEx returns any non-null value, so even "false" enables
        // it.
        MigCommon.TraceOn = null != Sys.getEnvEx("CGE_TraceOn");
        writer.writeln("Trace CGE: " + MigCommon.TraceOn);
        // Looked up once per batch, before the try block, so a failure here propagates out of
        // process without context.abort() or a writer flush.
        String policy = (String) mxType.getDefaultPolicy(context, "VPMCfgApplicability", true).get(
                "name");
        writer.writeln(" Policy for type is : " + policy);
        try {
            int nkocount = 0;
            int nnogo = 0;
            for (int i = 0; i < ncount; i++) // go through all objects in batch
            {
                MigCommon.ErrorMessage = null;
                MigCommon.WarningMessage = null;
                final BusinessObjectWithSelect bows = (BusinessObjectWithSelect) batch.get(i);
                if (null == bows)
                    throw new Exception("Null object while processing batch.");
                final String strEffectivityID = bows.getSelectData("id");

                writer.writeln("Processing Named Effectivity WS " + (i + 1) + "/" + ncount + " (ID: "
                        + strEffectivityID + ")");
                try {
                    // update discipline
                    try {
                        // Runs while the object still has its original type, before changeType.
                        MigCommon.updateDiscipline(context, bows, "CfgApplicability_Workspace",
                                "CfgApplicability_Workspace", writer);
                    } catch (final Exception ex) {
                        writer.write(ex);
                        throw new Exception("Failed to update discipline of object.");
                    }

                    // change type
                    writer.writeln("Change Type");
                    try {
                        // The returned object is not kept, because nothing else is written after
                        // the type change.
                        MigCommon.changeType(context, bows, "VPMCfgApplicability", policy, writer);
                    } catch (final Exception ex) {
                        writer.write(ex);
                        throw new Exception("Failed to change type of object.");
                    }

                    // Counted only when both the discipline and type steps succeed.
                    nkocount++;
                } catch (final Exception ex) {
                    writer.writeln("Error while migrating object : " + strEffectivityID);
                    writer.write(ex);

                    // A message set by MigCommon during either step takes precedence over the
                    // exception text.
                    if (null == MigCommon.ErrorMessage) {
                        MigCommon.ErrorMessage = ex.toString();
                    }

                    FW_failures = MigCommon.logErrorObjects(FW_failures, strEffectivityID,
                            "PLMCfgNamedEffectivity", MigCommon.ErrorMessage);
                    nnogo++;
                }

                // Warnings are logged for failed and successful objects alike, into the same file.
                if (null != MigCommon.WarningMessage) {
                    FW_failures = MigCommon.logErrorObjects(FW_failures, strEffectivityID,
                            "PLMCfgNamedEffectivity", MigCommon.WarningMessage);
                }
            }

            if (null != FW_failures) {
                FW_failures.flush();
                FW_failures.close();
                FW_failures = null;
            }

            final StringBuffer sb = new StringBuffer();
            sb.append("\n\nSuccessfully migrated: " + nkocount + " ");
            sb.append("Failed: " + nnogo);
            writer.writeln(sb.toString());

            // One failed object makes the batch return false without calling context.abort().
            if (0 != nnogo) {
                bcommit = false; // abort
                writer.writeln("Please check UnMigratedObjects.log");
            }
        } catch (final Exception ex) {
            bcommit = false; // abort
            writer.writeln("Batch processing error:");
            writer.write(ex);
            context.abort();
        } finally {
            writer.flush();
        }

        return bcommit;
    }
}
