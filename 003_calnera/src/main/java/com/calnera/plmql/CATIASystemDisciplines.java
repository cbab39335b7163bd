/*
 * Migrates logical representation references by renaming their discipline values, replacing
 * Picture, Schema and Schema_Snapshot with the same names suffixed by _Log. The iterator methods
 * run a paged query for objects of the mapped type, including subtypes, whose discipline matches
 * one of the three old values. The caller then passes each page of business objects to process.
 * Process rewrites the attribute on each object and writes it back. On any failure it logs the
 * error, aborts the transaction on the context and rethrows.
 */
package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Class that treat Discipline values on LogicalRepReference
 */
public final class CATIASystemDisciplines implements DataMigration
{

  /**
   * The type and attribute names depend on MappingManager.nameMapping(): it selects the prefixed
   * form, such as VPLMtyp/..., or the bare name.
   */
  private static final String MX_TYPE_RFLVPMLogicalRepReference = MappingManager
      .nameMapping() ? "VPLMtyp/RFLVPMLogicalRepReference"
      : "RFLVPMLogicalRepReference";

  /**
   * A blank final; the static block below assigns it with the same name-mapping choice as the type
   * name.
   */
  private static final String MX_ATT_Discipline;

  /**
   * Each old discipline value pairs with a new value that is the old name plus _Log.
   */
  private static final String MX_ATT_old_Value_Picture = "Picture";
  private static final String MX_ATT_new_Value_Picture = "Picture_Log";

  private static final String MX_ATT_old_Value_Schema_Snapshot = "Schema_Snapshot";
  private static final String MX_ATT_new_Value_Schema_Snapshot = "Schema_Snapshot_Log";

  private static final String MX_ATT_old_Value_Schema = "Schema";
  private static final String MX_ATT_new_Value_Schema = "Schema_Log";

  static
  {
    MX_ATT_Discipline = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_discipline"
        : "PLMEntity.V_discipline";

  }

  // ---------------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------------
  public CATIASystemDisciplines() throws Exception, IOException
  {
  }

  // ---------------------------------------------------------------------------
  // Get the Iterator
  // ---------------------------------------------------------------------------
  /**
   * 
   * @see com.calnera.plmql.DataMigration#getIteratorOnObjectsToTreat(matrix.db.Context,
   *      short, com.calnera.plmql.DataMigrationWriter, java.lang.String)
   */
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx,
      short pageSize, DataMigrationWriter fileWriter, String domain)
      throws MatrixException, IOException
  {
    QueryIterator busItr = null;
    // Left empty, so the iterator selects no extra data; process reads the attribute itself.
    StringList selectableList = new StringList();

    Query innerQuery = new Query();
    try
    {
      innerQuery.setVaultPattern(domain);
      innerQuery.setBusinessObjectType(MX_TYPE_RFLVPMLogicalRepReference);
      // With expand set, the query also returns objects of subtypes of the logical rep reference
      // type.
      innerQuery.setExpandType(true);

      // The three clauses are joined by ||, so an object whose discipline matches any one of the
      // old values is returned.
      String valueDDW = "(attribute[" + MX_ATT_Discipline + "] match "
          + MX_ATT_old_Value_Picture + ")" + " || (attribute["
          + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_Schema_Snapshot
          + ")" + " || (attribute[" + MX_ATT_Discipline + "] match "
          + MX_ATT_old_Value_Schema + ")";
      innerQuery.setWhereExpression(valueDDW);

      // The results are fetched pageSize objects at a time.
      busItr = innerQuery.getIterator(ctx, selectableList, pageSize);

    }
    catch (Exception e)
    {
      // The error is only logged, so busItr stays null and a wrapper around null is still
      // returned.
      fileWriter.write(e);
    }
    return new DataMigrationIterator(busItr);
  }

  // ---------------------------------------------------------------------------
  // Get the Iterator
  // ---------------------------------------------------------------------------
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx,
      short pageSize, DataMigrationWriter fileWriter)
      throws MatrixException, IOException
  {
    DataMigrationIterator itr = null;

    try
    {

      // Uses the fixed vault pattern "vplm".
      itr = this.getIteratorOnObjectsToTreat(ctx, pageSize, fileWriter, "vplm");
    }
    catch (Exception e)
    {
      fileWriter.write(e);
    }
    return itr;
  }

  // ---------------------------------------------------------------------------
  // Process on a repetition of objects
  // ---------------------------------------------------------------------------
  public boolean process(Context ctx, DataMigrationWriter fileWriter,
      List objList, int cpt) throws Exception, IOException
  {
    int i = 0;

    try
    {
      // Only the first cpt entries are read, so objList must hold at least cpt business objects.
      for (i = 0; i < cpt; i++)
      {
        BusinessObject toTreatBO = (BusinessObject) objList.get(i);

        Attribute objAtt = toTreatBO.getAttributeValues(ctx,
            MX_ATT_Discipline);

        if (objAtt != null)
        {
          String attValue = objAtt.getValue();

          // The comparison is exact and case-sensitive. Values matching none of the three are
          // written back unchanged.
          if (attValue.compareTo(MX_ATT_old_Value_Picture) == 0)
          {
            objAtt.setValue(MX_ATT_new_Value_Picture);
          }
          else if (attValue.compareTo(MX_ATT_old_Value_Schema) == 0)
          {
            objAtt.setValue(MX_ATT_new_Value_Schema);
          }
          else if (attValue.compareTo(MX_ATT_old_Value_Schema_Snapshot) == 0)
          {
            objAtt.setValue(MX_ATT_new_Value_Schema_Snapshot);
          }
        }

        // The attribute is written back and committed with update on every pass, even when its
        // value did not change.
        AttributeList attList = new AttributeList();
        attList.add(objAtt);
        toTreatBO.setAttributeValues(ctx, attList);
        toTreatBO.update(ctx);

      }
    }
    catch (Exception e)
    {
      fileWriter.write("\nERROR: An error occurred \n");
      fileWriter.write("\tNO data compromised\n");
      fileWriter
          .writeln("\tThe process has been aborted. Please run the program again.\n");
      fileWriter.writeln("STACK :");
      fileWriter.write(e);
      fileWriter.flush();
      // Aborts the current transaction on the context, then rethrows the exception so the caller
      // also stops.
      ctx.abort();

      // Rethrow root cause.
      throw e;
    }

    // Reaching this line means every object in the page was handled.
    return true;
  }

  // ---------------------------------------------------------------------------
  // Getters and Setters
  // ---------------------------------------------------------------------------

  public String getSelectableForId()
  {
    // The selectable name used to read an object's id.
    return "id";
  }

}
