/*
 * Moves connection objects off an old discipline value, choosing one of two new values based on
 * the roles on their semantic relation paths. The constructor picks attribute and type names
 * according to MappingManager.nameMapping(). getIteratorOnObjectsToTreat builds the query from
 * those names and selects physicalid and the path role list. process then reads those selects row
 * by row, sets the discipline attribute and updates each object. Query errors are written to
 * outputWriter. Errors in process abort the context's transaction and are rethrown.
 */
package com.calnera.plmql;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

public class FstMCXMigrationBatch implements DataMigration {

    /**
     * Role value compared against the path selectable in the query's where clause.
     */
    private String _SR_Attr_Role_Value = "33";
    /**
     * Role value that process looks for in each object's role list; its presence picks
     * _MCX_Attr_Discipline_NewValue_MCX, its absence picks _MCX_Attr_Discipline_NewValue_MCX_X.
     */
    private String _SR_Attr_Role_Value_MCX = "236";
    private String _MCX_Attr_Discipline_OldValue = "MechanicalCNX";
    private String _MCX_Attr_Discipline_NewValue_MCX = "PLMFst_MCX";
    private String _MCX_Attr_Discipline_NewValue_MCX_X = "PLMFst_MCX_X";

    // variable values depending on the mapping name
    private final String _MCX_Type;
    private final String _MCX_Attr_Discipline;
    private final String _Attr_PLMExtID;
    private final String _Attr_Start = "attribute[";
    private final String _Attr_End = "]";
    private final String _SR_Path_Selctable;
    /**
     * Read once when the class loads; a non-empty value narrows the query to objects whose
     * external ID contains it.
     */
    private static String _odt_PLMExtID = System.getenv("FST_MCX_MIGR_TNR");

    public FstMCXMigrationBatch() throws Exception, java.io.IOException {
        // When nameMapping() is true the prefixed names are used, otherwise PLMEntity-qualified
        // names; every selectable built below depends on this choice.
        if (com.calnera.vplm.m1mapping.MappingManager.nameMapping()) {
            _MCX_Type = "VPLMtyp/CATMCXMechanicalConnection";
            _MCX_Attr_Discipline = "VPLMatt/PLMEntity/V_discipline";

            _Attr_PLMExtID = "VPLMatt/PLMEntity/PLM_ExternalID";
        } else {
            _MCX_Type = "CATMCXMechanicalConnection";
            _MCX_Attr_Discipline = "PLMEntity" + "." + "V_discipline";

            _Attr_PLMExtID = "PLMEntity" + "." + "PLM_ExternalID";
        }

        // Yields "paths[SemanticRelation].path.attribute[Role]", used both in the where clause and
        // as a select so process can read the role list.
        _SR_Path_Selctable = "paths[SemanticRelation]" + "." + "path" + "." + _Attr_Start + "Role" + _Attr_End;
    }

    /**
     * Queries the "vplm" vault; an exception is written to outputWriter and null is returned
     * instead.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short block, DataMigrationWriter outputWriter) throws matrix.util.MatrixException, java.io.IOException {
        DataMigrationIterator internalIterator = null;
        try {
            internalIterator = getIteratorOnObjectsToTreat(context, block, outputWriter, "vplm");
        } catch (Exception e) {
            // traces in outputWriter
            outputWriter.write(e);
        }

        return internalIterator;
    }

    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short block, DataMigrationWriter outputWriter, String sVaultPattern) throws matrix.util.MatrixException,
            java.io.IOException {
        Query q = new Query();
        QueryIterator queryIterator = null;
        try {

            /* Open the query */
            q.open(context);

            /* Vault pattern */
            q.setVaultPattern(sVaultPattern);

            /* Set type */
            q.setBusinessObjectType(_MCX_Type);
            // ---------------------------------------------------------------
            // Mapping Manager Comment:
            // Path Selectable in the where clause
            // has to be set according to Pertinent Names / Global Names
            // ---------------------------------------------------------------
            String whereExpr1 = _Attr_Start + _MCX_Attr_Discipline + _Attr_End + " == " + _MCX_Attr_Discipline_OldValue;
            // With nameMapping() true and no filter, whereExpr becomes
            // attribute[VPLMatt/PLMEntity/V_discipline] == MechanicalCNX &&
            // paths[SemanticRelation].path.attribute[Role] == 33.
            String whereExpr2 = _SR_Path_Selctable + " == " + _SR_Attr_Role_Value;
            String whereExpr = whereExpr1 + " && " + whereExpr2;

            boolean bTestNameOdt = false;
            // A null or empty environment value leaves the query unfiltered by external ID.
            if (_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()) {
                bTestNameOdt = true;
            }
            String whereExprTestODTName = "";
            if (bTestNameOdt) {
                // The stars on both sides make it a contains test; a value ABC gives
                // attribute[...PLM_ExternalID] ~~ '*ABC*'.
                whereExprTestODTName = _Attr_Start + _Attr_PLMExtID + _Attr_End + " ~~ '*" + _odt_PLMExtID + "*'";
            }

            if (bTestNameOdt) {
                whereExpr = whereExpr + " && " + whereExprTestODTName;
            }

            q.setWhereExpression(whereExpr);

            // Select expressions
            StringList queryBusSelects = new StringList();
            // These two selects are the only data process reads from each row.
            queryBusSelects.add("physicalid");
            queryBusSelects.add(_SR_Path_Selctable);
            // block is passed straight to getIterator.
            queryIterator = q.getIterator(context, queryBusSelects, block);
        } catch (Exception e) {
            // traces in outputWriter
            outputWriter.write(e);
        } finally {
            /* Close the query */
            q.close(context);
        }

        // If the query threw, queryIterator is still null and is wrapped anyway.
        return new DataMigrationIterator(queryIterator);
    }

    /**
     * Handles the first _totalInListToProcess entries of listObject, each cast to
     * BusinessObjectWithSelect; returns true once all are handled.
     */
    public boolean process(Context context, DataMigrationWriter outputWriter, List listObject, int _totalInListToProcess) throws Exception, java.io.IOException {
        int NbrProcessed = 0;
        try {
            for (int i = 0; i < _totalInListToProcess; i++) {

                // An entry of another type throws ClassCastException, which reaches the catch
                // below.
                BusinessObjectWithSelect busSelectInfo = (BusinessObjectWithSelect) listObject.get(i);

                // Null entries are skipped silently.
                if (null != busSelectInfo) {

                    String sMCXPhysicalId = busSelectInfo.getSelectData("physicalid");

                    StringList sectSRRole_list = busSelectInfo.getSelectDataList(_SR_Path_Selctable);

                    // Rows with an empty physical id or no role data are left untouched.
                    if (!"".equals(sMCXPhysicalId) && sectSRRole_list != null) {
                        BusinessObject busMCX = new BusinessObject(sMCXPhysicalId);

                        // A role list of [33, 236] sets PLMFst_MCX; [33] alone sets PLMFst_MCX_X.
                        if (sectSRRole_list.contains(_SR_Attr_Role_Value_MCX)) {
                            busMCX.setAttributeValue(context, _MCX_Attr_Discipline, _MCX_Attr_Discipline_NewValue_MCX);
                            outputWriter.write("V_discipline on object with pid: " + sMCXPhysicalId + " will be changed to " + _MCX_Attr_Discipline_NewValue_MCX + "\n");
                        } else {
                            busMCX.setAttributeValue(context, _MCX_Attr_Discipline, _MCX_Attr_Discipline_NewValue_MCX_X);
                            outputWriter.write("V_discipline on object with pid: " + sMCXPhysicalId + " will be changed to " + _MCX_Attr_Discipline_NewValue_MCX_X + "\n");
                        }
                        busMCX.update(context);
                    }
                }
            }

        } catch (Exception e) {
            outputWriter.write("\nERROR: An error occurred \n");
            outputWriter.write("\tNO data compromised\n");
            outputWriter.writeln("\tThe process has been aborted. Please run the program again.\n");
            outputWriter.writeln("STACK :");
            outputWriter.write(e);
            outputWriter.flush();

            // Rolls back the context's transaction before rethrowing, so the caller sees the
            // failure.
            context.abort();

            throw (e);
        }
        return true;
    }

}
