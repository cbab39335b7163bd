package com.calnera.plmql;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class name is very confusing. It does not operate on Instance but only
 * on the relationship VPLMrel/VPMSemanticRelation
 * 
 * <pre>
 * Dataset migration for EBOM Semantic relations whose targets are VPMEBOM types
 * </pre>
 */
public class VPMEBOMMigration implements DataMigration {

  /**
   * MX entities used by the program to retrieve or convert data from the
   * various select or VPLM providing the data
   */
  /**
   * Internal MQL representation of the relationship
   */
  private final static String _REL_TYPE_AS_STRING_ = "VPLMrel/VPMSemanticRelation";

  private final static String MX_TargetTypes_ATTR = _REL_TYPE_AS_STRING_
      + "/V_TargetTypes"; // naming of the various entities
  private final static String MX_TargetPIDs_ATTR = _REL_TYPE_AS_STRING_
      + "/V_TargetPIDs"; // naming of the various entities

  private final static String MX_TargetTypes_SELECTABLE = "attribute[" + MX_TargetTypes_ATTR + "]";
  private final static String MX_TargetPIDs_SELECTABLE = "attribute[" + MX_TargetPIDs_ATTR + "]";

  private final static String MX_ID = "id";

  private Map<String, String> typeMapping = null; // local cache to manage
                                                  // alias reference.

  VPMEBOMMigration() {
  }

  /**
   * Provide an iterator on semantic relationships whose target types
   * contain VPMEBOM. No limitation on the vaults.
   * 
   * @param session
   *          ON how to make MQL/JPO call to the database
   * @param chunksize
   *          the size of the chunk of data to treat
   * @param writer
   *          An object managing the writing of the logs.
   * @return an iterator on the relationships to migrate
   * @throws IOException
   * @throws MatrixException
   */
  @Override
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context session, short chunksize, DataMigrationWriter writer)
      throws MatrixException, IOException {
      // "*" matches every vault.
      return getIteratorOnObjectsToTreat(session, chunksize, writer, "*"); //$NON-NLS-1$
  }

  @Override
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context session, short chunksize, DataMigrationWriter writer,
      String sVaultPattern) throws MatrixException, IOException {
    RelationshipQuery query = new RelationshipQuery();
    RelationshipQueryIterator iterator = null;

    try {
      query.setVaultPattern(sVaultPattern);
      query.setRelationshipType(_REL_TYPE_AS_STRING_);

      StringList selectables = new StringList();
      selectables.addElement(MX_TargetTypes_SELECTABLE);
      selectables.addElement(MX_TargetPIDs_SELECTABLE);
      selectables.addElement(MX_ID);
      // Only relationships whose target types mention VPMEBOM are fetched. The same test is made
      // again per entry in process(), because one relationship can hold mixed types.
      query.setWhereExpression(MX_TargetTypes_SELECTABLE + ".value ~~ '*VPMEBOM*'");
      iterator = query.getIterator(session, selectables, chunksize);
      return new DataMigrationIterator(iterator);
    } catch (Exception e) {
      writer.write(e);
      throw new MatrixException(e);
    } finally {
      // The query is closed in every case, including when building the iterator throws.
      query.close(session);
    }
  }

  /**
   * Process a chunk of semantic relationships.
   * 
   * @param session
   *          : On how to make MQL/JPO call to the database
   * @param writer
   *          : An object managing the writing of logs
   * @param instances
   *          : Relationships to migrate
   * @param _DATA_VERSION_
   *          : Data version (not used)
   */
  @Override
  public boolean process(Context session, DataMigrationWriter writer, List instances, int _DATA_VERSION_)
      throws Exception, IOException {
    int countNbUpdatedRelationships = 0;

    try {
      // The cache is created once and then reused for every chunk processed by this instance, so
      // each cached Reference type is resolved only once per run.
      if (typeMapping == null)
        typeMapping = new HashMap<String, String>();

      for (Object dataMigValue : instances) {
        RelationshipWithSelect relationship = (RelationshipWithSelect) dataMigValue;
        Attribute attrTargetTypes = relationship.getAttributeValues(session, MX_TargetTypes_ATTR);
        Attribute attrTargetPIDs = relationship.getAttributeValues(session, MX_TargetPIDs_ATTR);
        String targetTypes = attrTargetTypes.getValue();
        String targetPIDs = attrTargetPIDs.getValue();

        // String.split drops trailing empty strings, so a value ending in '|' yields fewer entries
        // than its separators suggest. The type list and PID list are paired by index, so both
        // must split to the same count.
        String[] targetTypesTable = targetTypes.split("\\|");
        String[] targetPIDsTable = targetPIDs.split("\\|");

        // Types and PIDs are matched position by position; a count mismatch means the pairing is
        // unknown, so the whole chunk is abandoned instead of guessing.
        if (targetTypesTable.length != targetPIDsTable.length) {
          String smsg = "Relationship :invalid content of semantic relation: number of pointed types ("
              + targetTypesTable.length + ")and pointed items (" + targetPIDsTable.length + ")are inconsistent";
          writer.writeln(smsg);
          throw new Exception(smsg);
        }
        StringBuffer sbNewTargetTypes = new StringBuffer(50);

        String targetType = null;
        String targetPID = null;
        for (int i = 0; i < targetTypesTable.length; i++) {
          targetType = targetTypesTable[i];
          String sNewTargetType = "";
          boolean bNeedToWriteNewTargetType = false;

          if ( targetType.contains("VPMEBOM")){
              // Only types containing "Reference" are ever cached, so other VPMEBOM types are
              // looked up in the database for every entry.
              if (typeMapping.containsKey(targetType)) {
                  bNeedToWriteNewTargetType = true;
                  sNewTargetType = typeMapping.get(targetType);
              }
              else{
                  targetPID = targetPIDsTable[i];
                  BusinessObject targetPidBo = new BusinessObject(targetPID);
                  // A PID that is not an existing business object is retried as a relationship id.
                  // Objects get the "Class/" prefix and relationships get "RelationClass/", e.g. a
                  // relationship of type X becomes "RelationClass/X".
                  if ( targetPidBo.exists(session)) {
                      targetPidBo.open(session);
                      sNewTargetType = "Class/" + targetPidBo.getTypeName();

                      // The "Class/" prefix means this string always has a non-zero length by the
                      // time it is checked.
                      if (sNewTargetType.length() == 0)  throw new Exception( "invalid data type for business object. Trying relationship");
                      bNeedToWriteNewTargetType = true;
                      // cache the resolved type for reference types
                      if(targetType.contains("Reference"))
                          typeMapping.put(targetType, sNewTargetType);
                      targetPidBo.close(session);
                  } else {
                      try {
                      String[] oids = { targetPID };
                      StringList slSelect = new StringList(); slSelect .addElement("type");
                      RelationshipWithSelectList objInformation = Relationship.getSelectRelationshipData(session, oids, slSelect);
                          // Exactly one row means the id resolved to a relationship; any other
                          // count is treated as a broken semantic relation.
                          if  ( objInformation.size()==1) {
                            RelationshipWithSelect selectProxy = (RelationshipWithSelect) objInformation.getElement(0);
                            sNewTargetType = "RelationClass/" + selectProxy.getSelectData("type");
                            if (sNewTargetType.length() == 0)  throw new MatrixException( "invalid data type for relationship. Broken S.R. ");
                            bNeedToWriteNewTargetType = true;
                          }
                          // then we skip it from the instance path
                          else {
                              writer.writeln("\tBroken SR found. object id " + targetPID + " was not found in the database");
                              writer.writeln("\tSkipping this item in the instance path and continuing the migration process");
                              // The broken entry keeps its original type text, so the list length
                              // and its pairing with the PIDs stay unchanged.
                              bNeedToWriteNewTargetType = false;
                          }
                      }
                      catch (MatrixException e2) {
                          // The error is logged here with its message, then rethrown so the outer
                          // handler aborts the transaction.
                          writer.writeln("Unexpected error during the migration process of SR pointing Requirements: " + e2.getLocalizedMessage());
                          throw e2;
                      }
                  }
              }
          }
          // Entries without "VPMEBOM", and entries that could not be resolved, are written back as
          // they were.
          String sbNewTargetType = bNeedToWriteNewTargetType ? sNewTargetType : targetType;
          sbNewTargetTypes.append( sbNewTargetType);

          // The separator goes only between entries, so the rebuilt list has as many entries as
          // the split produced, e.g. three entries give "a|b|c".
          if (i + 1 != targetTypesTable.length)   sbNewTargetTypes.append('|');
        }

        // The attribute is always rewritten, even when no entry changed.
        attrTargetTypes.setValue(sbNewTargetTypes.toString());
        AttributeList listAttr = new AttributeList(); listAttr.addElement(attrTargetTypes);
        relationship.setAttributeValues(session, listAttr);


      }
      return true;
    } catch (MatrixException exception) {
      writer.write("\nERROR: An error occurred during the requirement SR migration\n");
      writer.write("\tNO data compromised\n");
      writer.writeln("\tThe process has been aborted. Please run the program again.\n");
      writer.writeln("STACK :");
      writer.write(exception);
      writer.flush();
      // Aborts the session transaction so the relationships updated earlier in this chunk are not
      // kept, then rethrows so the caller stops.
      session.abort();
      throw exception;
    }
  }


}
