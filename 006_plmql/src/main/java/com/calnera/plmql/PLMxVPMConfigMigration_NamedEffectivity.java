/*
 * Converts every PLMCfgNamedEffectivity object, subtypes included, in the "vplm" vault into a
 * VPMCfgApplicability object. The query has no where expression, so it does not filter by
 * migration state. Constructing the class sets the static MigCommon.Ren_Migration flag from the
 * CGE_MigRen environment variable. For each batch entry, process navigates to its semantic
 * relations, updates the discipline, builds a new SR list, works out a publication status, changes
 * the type with policy VPLM_SMB_PORT_CX, writes the new attributes on the object that changeType
 * returns, and finally replaces the SRs. Per-object messages pass through static MigCommon fields,
 * and any failure makes process return false.
 */
package com.calnera.plmql;

import com.calnera.jsystem.util.Sys;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Per-object results flow through static MigCommon fields rather than through instances of this
 * class.
 */
public final class PLMxVPMConfigMigration_NamedEffectivity implements DataMigration 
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

    /**
     * Runs on every construction and overwrites a static field that every other MigCommon user
     * shares; a missing value, or any value other than "true", gives false.
     */
    public PLMxVPMConfigMigration_NamedEffectivity() throws Exception, IOException 
    {
        // migration mode flag taken from the CGE_MigRen environment variable
        MigCommon.Ren_Migration = Boolean.valueOf(Sys.getEnvEx("CGE_MigRen"));
    }

    /**
     * Without a where expression, the query returns every object of the type in the vault.
     * Failures leave qiter null and are only logged.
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
            slSelectables.add("paths[SemanticRelation].path.element.physicalid");
            slSelectables.add("paths[SemanticRelation].path.attribute[AppIndex]");
            qiter = q.getIterator(context, slSelectables, batchsize);
        } catch (final Exception ex) {
            writer.write(ex);
        } finally {
            if (null != q) {
                q.close(context);
                q = null;
            }
        }

        return new DataMigrationIterator(qiter);
    }

    public boolean process(final Context context, final DataMigrationWriter writer, final List batch, final int ncount) throws Exception, IOException 
    {
        FileWriter FW_failures = null;
        boolean bcommit = true;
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

                writer.writeln("Processing Named Effectivity " + (i + 1) + "/" + ncount + " (ID: " + strEffectivityID
                        + ")");
                try {
                    //
                    // navigate from Effectivity to SRs
                    ErrorObject[][] strArSRs = null;
                    try {
                        // The array length is reported as the SR count, and the array is passed to
                        // getNewSRObjectList; a null result would throw at .length and be recorded
                        // as this object's failure.
                        strArSRs = SemanticRelationMigration.GetPointedElementsFromOwner(context, bows);
                    } catch (final Exception ex) {
                        writer.write(ex);
                        throw new Exception("Unable to navigate on object, check if all metadata files are available.");
                    }

                    final int nNumberOfElement = strArSRs.length;
                    writer.writeln("This Named Effectivity has: " + nNumberOfElement + "SRs");
                    // update discipline
                    try {
                        // Runs first, while the object still has its PLMCfgNamedEffectivity type,
                        // so a failure here stops this object before any type change.
                        MigCommon.updateDiscipline(context, bows, "PLMCfgNamedEffectivity",
                                "CfgApplicability_ChangeWithConfig", writer);
                    } catch (final Exception ex) {
                        writer.write(ex);
                        throw new Exception("Failed to update discipline of object.");
                    }

                    List newSRObjectList = null;

                    try {
                        // A null return means there are no replacement SRs; it forces publication
                        // status "1" below and skips the SR rewrite.
                        newSRObjectList = MigCommon.getNewSRObjectList(context, strArSRs, null, bows, writer);
                    } catch (final Exception ex) {
                        writer.write(ex);
                        throw new Exception("Failed to convert named effectivity (most likely missing revisions).");
                    }
                    final String strNamedEffPublished = bows.getSelectData("attribute[PLMCfgNamedEffectivity.V_Published]");
                    // V_Published "FALSE" maps to status "1" and any other value maps to "2",
                    // after which a null SR list overrides the status to "1". Example: "TRUE" with
                    // a list gives "2", while "TRUE" without one gives "1".
                    String strPublicationStatus = "2";
                    if (strNamedEffPublished.equals("FALSE"))
                        strPublicationStatus = "1";
                    else
                        strPublicationStatus = "2";
                    if (newSRObjectList == null)
                        strPublicationStatus = "1";

                    writer.writeln("NEpublished = " + strNamedEffPublished);
                    writer.writeln("Change Type");
                    // change type
                    BusinessObject bo_cfgApp = null;
                    try {
                        // Every later write goes to the object returned here rather than to bows.
                        bo_cfgApp = MigCommon.changeType(context, bows,
                                "VPMCfgApplicability",
                                "VPLM_SMB_PORT_CX", writer);
                    } catch (final Exception ex) {
                        writer.write(ex);
                        throw new Exception("Failed to change type of object.");
                    }

                    // publication status
                    final AttributeType atPubStatus = new AttributeType("VPMCfgApplicability.V_PublicationStatus");
                    // Attributes are gathered into one list and written with a single
                    // setAttributes call.
                    final AttributeList al = new AttributeList();

                    // update expression and compiled expression
                    if (MigCommon.BinaryExpression != null && MigCommon.CompiledBinaryExpression != null) {
                        final AttributeType atrBinExpression = new AttributeType("VPMCfgCoreExpression.V_Expression");
                        al.addElement(new Attribute(atrBinExpression, MigCommon.BinaryExpression));

                        final AttributeType atCompExpression = new AttributeType("VPMCfgApplicability.V_CompiledExpression");
                        al.addElement(new Attribute(atCompExpression, MigCommon.CompiledBinaryExpression));
                    }

                    // update pub status
                    al.addElement(new Attribute(atPubStatus, strPublicationStatus));

                    // A null bo_cfgApp would throw here and be recorded as this object's failure,
                    // after the type change has already run.
                    bo_cfgApp.setAttributes(context, al);

                    // update/ create SRs
                    try {
                        // Old SRs are removed before the new ones are created on the converted
                        // object.
                        if (newSRObjectList != null) {
                            SemanticRelationMigration.DeleteSRs(context, bo_cfgApp);
                            SemanticRelationMigration.CreateSRs(context, bo_cfgApp, newSRObjectList);
                        }
                    } catch (final Exception ex) {
                        writer.write(ex);
                        throw new Exception("Failed to update SRs of object.");
                    }

                    nkocount++;
                } catch (final Exception ex) {
                    writer.writeln("Error while migrating object : " + strEffectivityID);
                    writer.write(ex);

                    // A message set by MigCommon during the steps above takes precedence over the
                    // exception text.
                    if (null == MigCommon.ErrorMessage) {
                        MigCommon.ErrorMessage = ex.toString();
                    }

                    FW_failures = MigCommon.logErrorObjects(FW_failures, strEffectivityID,
                            "PLMCfgNamedEffectivity", MigCommon.ErrorMessage);
                    nnogo++;
                }

                // Warnings go to the same log for both failed and successful objects, so one
                // object can have two entries.
                if (null != MigCommon.WarningMessage) {
                    FW_failures = MigCommon.logErrorObjects(FW_failures, strEffectivityID,
                            "PLMCfgNamedEffectivity", MigCommon.WarningMessage);
                }
            }

            // Non-null only if logErrorObjects returned a writer during this batch, and closed
            // once after the loop.
            if (null != FW_failures) {
                FW_failures.flush();
                FW_failures.close();
                FW_failures = null;
            }

            final StringBuffer sb = new StringBuffer();
            sb.append("\n\nSuccessfully migrated: " + nkocount + " ");
            sb.append("Failed: " + nnogo);
            writer.writeln(sb.toString());

            // Any failed object makes the whole batch return false; context.abort() is called only
            // from the catch below.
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
