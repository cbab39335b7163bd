/*
 * Finds VPMCfgEffectivity objects, subtypes included, in the "vplm" vault whose COUGAR_MIG_STATUS
 * interface reads 'FALSE', and rewrites them batch by batch. The iterator methods open a query,
 * attach the selectables each object carries, and return a DataMigrationIterator. For each of the
 * first ncount batch entries, process asks MigCommon.getNewSRObjectListAfterBranching for
 * replacement semantic relations, writes MigCommon.BinaryExpression into V_Expression, and
 * replaces the SRs only when the DA_CGE_BRANCHING flag is true. Per-object results travel through
 * static MigCommon fields, so overlapping calls would share them. A single failed object makes
 * process return false.
 */
package com.calnera.plmql;

import com.calnera.jsystem.util.Sys;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Keeps no instance state; everything passed between the steps for one object sits in static
 * MigCommon fields.
 */
public final class PLMxVPMConfigMigration_Effectivity_Branching implements DataMigration 
{
    
    /**
     * Fixes the vault pattern to "vplm"; any exception is written to the writer, and the method
     * then returns null instead of throwing.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(
            final Context context, final short batchsize,
            final DataMigrationWriter writer) throws MatrixException,
            IOException 
    {
        DataMigrationIterator results = null;

        try {
            results = getIteratorOnObjectsToTreat(context, batchsize, writer, "vplm");
        } catch (final Exception ex) {
            writer.write(ex);
        }

        return results;
    }

    public PLMxVPMConfigMigration_Effectivity_Branching() throws Exception, IOException
    {
    }

    /**
     * setExpandType(true) widens the type filter to subtypes of VPMCfgEffectivity. If any step
     * throws, qiter stays null, and a DataMigrationIterator wrapping null is still returned after
     * the exception is logged.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(final Context context, final short batchsize,
            final DataMigrationWriter writer, final String strVaultPattern) throws MatrixException, IOException 
    {
        QueryIterator qiter = null;

        Query q = new Query();
        try {
            q.open(context);
            q.setVaultPattern(strVaultPattern);
            q.setExpandType(true);
            q.setBusinessObjectType("VPMCfgEffectivity");

            // process itself reads only "id"; the remaining values travel inside each
            // BusinessObjectWithSelect handed on to MigCommon and SemanticRelationMigration.
            final StringList slSelectables = new StringList();
            slSelectables.add("id");
            slSelectables.add("type");
            slSelectables.add("name");
            slSelectables.add("vault");
            slSelectables.add("revision");
            slSelectables.add("physicalid");
            slSelectables.add("logicalid");
            slSelectables.add("majorid");
            slSelectables.add("attribute[VPMCfgCoreExpression.V_Expression]");
            slSelectables.add("paths[SemanticRelation].path.element.physicalid");
            slSelectables.add("paths[SemanticRelation].path.element.logicalid");
            slSelectables.add("paths[SemanticRelation].path.element.type");
            slSelectables.add("paths[SemanticRelation].path.attribute[RoleSemantics]");
            slSelectables.add("paths[SemanticRelation].path.attribute[AppIndex]");
            slSelectables.add("to[VPLMrel/PLMConnection/V_Owner].from.id");

            final String strWhereExpression = "interface[COUGAR_MIG_STATUS] == 'FALSE'";
            writer.writeln(strWhereExpression);
            q.setWhereExpression(strWhereExpression);
            qiter = q.getIterator(context, slSelectables, batchsize);
        } catch (final Exception ex) {
            writer.write(ex);
        } finally {
            // q is always non-null here, so the query is closed on every path, including after a
            // failed open.
            if (null != q) {
                q.close(context);
                q = null;
            }
        }

        return new DataMigrationIterator(qiter);
    }
    
    /**
     * Treats batch entries 0 to ncount-1; if the list is shorter, get throws, and the whole batch
     * is aborted through the outer catch.
     */
    public boolean process(final Context context, final DataMigrationWriter writer, final List batch, final int ncount) throws Exception, IOException 
    {
        FileWriter FW_failures = null;
        boolean bcommit = true;
        // Boolean.valueOf yields true only for "true" in any letter case, and a missing or other
        // value gives false. The result is stored statically and read again for each object.
        MigCommon.DA_RUNTIME_FLAG = Boolean.valueOf(Sys.getEnvEx("DA_CGE_BRANCHING"));
        final String DA_Flag = MigCommon.DA_RUNTIME_FLAG ? " The DA Runtime Flag is " + MigCommon.DA_RUNTIME_FLAG
                : " The DA Runtime Flag is " + MigCommon.DA_RUNTIME_FLAG;
        writer.writeln(DA_Flag);
        try {
            int nkocount = 0;
            int nnogo = 0;
            int nNoRel = 0;
            for (int i = 0; i < ncount; i++) // go through all objects in batch
            {
                // Cleared for each object so that a message left by the previous object is not
                // logged against this one.
                MigCommon.ErrorMessage = null;
                MigCommon.WarningMessage = null;
                final BusinessObjectWithSelect bows = (BusinessObjectWithSelect) batch.get(i);
                // This check sits outside the per-object try, so a null entry aborts the entire
                // batch instead of counting as one failure.
                if (null == bows)
                    throw new Exception("Null object while processing batch.");
                final String strEffectivityID = bows.getSelectData("id");

                writer.writeln("Processing Effectivity " + (i + 1) + "/" + ncount + " (ID: " + strEffectivityID + ")");
                try {
                    List newSRObjectList = null;

                    try {
                        // The original exception is logged first and then replaced by a shorter
                        // message, which the failure log records when MigCommon.ErrorMessage is
                        // still null.
                        newSRObjectList = MigCommon.getNewSRObjectListAfterBranching(context, bows, writer);
                    } catch (final Exception ex) {
                        writer.write(ex);
                        throw new Exception("Failed to convert effectivity (most likely missing revisions)");
                    }
                    // An empty effectivity is counted in nNoRel rather than nkocount, still
                    // receives the migration interface, and continue skips the warning logging
                    // below.
                    if (newSRObjectList == null) {
                        writer.write("No relations found. Case of empty Effectivity . No need to migrate");
                        nNoRel++;
                        MigCommon.addMigrationInterface(context, strEffectivityID);
                        continue;
                    }

                    // update expression
                    if (MigCommon.BinaryExpression != null) {
                        final AttributeType atBinExpression = new AttributeType("VPMCfgCoreExpression.V_Expression");
                        final Attribute atrBinExpression = new Attribute(atBinExpression,
                                MigCommon.BinaryExpression);
                        final AttributeList atlAttribute = new AttributeList(1);
                        atlAttribute.addElement(atrBinExpression);
                        bows.setAttributes(context, atlAttribute);
                    }

                    // Old SRs are deleted before the new list is created. With the flag false, the
                    // expression is still updated and the object still counts as migrated.
                    if (MigCommon.DA_RUNTIME_FLAG) {
                        // update/ create SRs
                        try {
                            SemanticRelationMigration.DeleteSRs(context, bows);
                            SemanticRelationMigration.CreateSRs(context, bows, newSRObjectList);
                        } catch (final Exception ex) {
                            writer.write(ex);
                            throw new Exception("Failed to update SRs of object.");
                        }
                    }

                    // The object is counted before the interface is added; if
                    // addMigrationInterface throws, the catch also increments nnogo, so one object
                    // lands in both totals.
                    nkocount++;
                    MigCommon.addMigrationInterface(context, strEffectivityID);
                } catch (final Exception ex) {
                    // Keeps a more specific ErrorMessage already set by the steps above; otherwise
                    // the exception text is logged. logErrorObjects returns the FileWriter, which
                    // is passed back on the next call.
                    writer.writeln("Error while migrating object : " + strEffectivityID);
                    writer.write(ex);

                    if (null == MigCommon.ErrorMessage) {
                        MigCommon.ErrorMessage = ex.toString();
                    }
                    FW_failures = MigCommon.logErrorObjects(FW_failures, strEffectivityID,
                            "PLMCfgEffectivity", MigCommon.ErrorMessage);
                    nnogo++;
                }

                // Warnings are logged even for objects that succeeded, into the same file.
                if (null != MigCommon.WarningMessage) {
                    FW_failures = MigCommon.logErrorObjects(FW_failures, strEffectivityID,
                            "PLMCfgEffectivity", MigCommon.WarningMessage);
                }
            }

            // Non-null only if some error or warning was logged during this batch.
            if (null != FW_failures) {
                FW_failures.flush();
                FW_failures.close();
                FW_failures = null;
            }

            final StringBuffer sb = new StringBuffer();
            sb.append("\n\nSuccessfully migrated: " + nkocount + "    ");
            sb.append("Failed: " + nnogo);
            writer.writeln(sb.toString());

            // One failure, for example 1 object out of 50, makes the whole batch return false;
            // context.abort() is not called on this path.
            if (0 != nnogo) {
                bcommit = false; // abort
                writer.writeln("\n Please check UnMigratedObjects.log");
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
