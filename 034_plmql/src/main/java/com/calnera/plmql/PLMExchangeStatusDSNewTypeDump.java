/*
 * Renames the core, modeler and custo attributes of every exchange status object that still has an
 * old core type, writing an old and a new value line for each. getIteratorOnObjectsToTreat queries
 * those objects with three attributes selected, and process rewrites each non-null one in place.
 * Unlike PLMExchangeStatusDSNewType, there is no single-core-type filter, no date bound and no
 * deletion path. The core type renaming uses the same table as in PLMExchangeStatusDSNewType, kept
 * here as a private copy.
 */
package com.calnera.plmql;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Migrates the core, modeler and custo types of all exchange status objects,
 * logging the old and new values of each one.
 */

public final class PLMExchangeStatusDSNewTypeDump implements DataMigration {

  /**
   * Mapped or unmapped schema names, chosen by MappingManager.nameMapping(); process reads and
   * writes these three attributes.
   */
  private final static String MX_TYPE_PLMExchangeStatusDSObject = MappingManager.nameMapping() ? "VPLMtyp/PLMExchangeStatusDS"  : "PLMExchangeStatusDS";
  private final static String MX_ATT_CoreType                   = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_CoreType" : "PLMExchangeStatusDS.V_CoreType";
  private final static String MX_ATT_ModelerType                = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_ModelerType" : "PLMExchangeStatusDS.V_ModelerType";
  private final static String MX_ATT_Custo                      = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_Custo" : "PLMExchangeStatusDS.V_Custo";

  public PLMExchangeStatusDSNewTypeDump()
    throws Exception,IOException
  {
  }

  public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short nbObjectsToFetch, DataMigrationWriter dataMigrationWriter, String vault) throws MatrixException, IOException {

    dataMigrationWriter.write("PLMExchangeStatusDSNewTypeDump::getIteratorOnObjectsToTreat \n");

    QueryIterator qi = null;
    Query query = new Query();
    try {
      if (null != query) {
        query.open(context);
        query.setVaultPattern(vault);
        query.setBusinessObjectType(MX_TYPE_PLMExchangeStatusDSObject);
        query.setExpandType(true);
        // Matches core types starting with PLMCore plus the exact names PLMConnection and PLMPort,
        // the same set that getNewCoreType renames.
        query.setWhereExpression("attribute["+MX_ATT_CoreType+"]~='PLMCore*'|| attribute["+MX_ATT_CoreType+"]=='PLMConnection' || attribute["+MX_ATT_CoreType+"]=='PLMPort'");
        StringList slSelect = new StringList();
        slSelect.add("attribute["+MX_ATT_CoreType+"]");
        slSelect.add("attribute["+MX_ATT_ModelerType+"]");
        slSelect.add("attribute["+MX_ATT_Custo+"]");
        qi = query.getIterator(context, slSelect, nbObjectsToFetch );
      }
    } catch (Exception e) {
      dataMigrationWriter.write(e);
    } finally {
      if (null != query) query.close(context);
    }
    return new DataMigrationIterator(qi);
  }

  /**
   * Uses "vplm" as the vault and returns null if the four-argument form throws.
   */
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short nbObjectsToFetch, DataMigrationWriter dmw) throws MatrixException, IOException {
    DataMigrationIterator out = null;
    try{
      out = getIteratorOnObjectsToTreat( context,  nbObjectsToFetch,  dmw, "vplm" );
    } catch (Exception e) {
      dmw.write(e);
    }
    return out;
  }

  /**
   * Processes the first nbObjectsToProcess entries of objectList and skips nulls. Each entry must
   * be a BusinessObjectWithSelect carrying the three selected attributes and also a BusinessObject
   * to update.
   */
  public boolean process(Context tcontext, DataMigrationWriter dataMigrationWriter, List objectList, int nbObjectsToProcess) throws Exception,IOException {
    int i = 0;

    dataMigrationWriter.write("PLMExchangeStatusDSNewTypeDump process nbObjectsToTreat=" + nbObjectsToProcess + "\n");

    try {
      IVPLMCoreDictionary custoDic = VPLMCoreDictionaryFactory.createInstance().getDictionary();

      for (i=0; i<nbObjectsToProcess; ++i) {
        Object element = objectList.get(i);
        if (null != element) {
          String coreType = ((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_CoreType+"]");

          // coreType now holds the new name, so the old value is read again from the select data
          // for the log line and for the dictionary lookup below.
          coreType = getNewCoreType(coreType);
          dataMigrationWriter.write("PLMExchangeStatusDSNewTypeDump oldCoreType=" + ((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_CoreType+"]") + " newCoreType=" + coreType + "\n");

          String modeler = ((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_ModelerType+"]");
          String custo=((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_Custo+"]");

          // Looked up with the core type, modeler and custo as stored; the type's name becomes the
          // new custo value.
          IVPLMCoreDictionaryType cusoType = custoDic.getTypeFromTriplet(tcontext, ((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_CoreType+"]"), modeler, custo);
          String custoName = cusoType.getName(tcontext);

          dataMigrationWriter.write("PLMExchangeStatusDSNewTypeDump oldCusto=" + custo + " newCusto=" + custoName + "\n");

          AttributeList attList = new AttributeList();
          AttributeType attCoreType = new AttributeType(MX_ATT_CoreType);
          Attribute attCoreTypeVal = new Attribute(attCoreType,coreType);
          attList.add(attCoreTypeVal);

          // An object with non-empty custo gets the supertype's name as its modeler. One with null
          // or empty custo gets the dictionary type name as both modeler and custo.
          if ((custo != null) && (custo.length() != 0))
            modeler = cusoType.getSuperType(tcontext).getName(tcontext);
          else
            modeler = custoName;

          dataMigrationWriter.write("PLMExchangeStatusDSNewTypeDump oldModelerType=" + ((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_ModelerType+"]") + " newModelerType=" + modeler + "\n");

          AttributeType attModeler = new AttributeType(MX_ATT_ModelerType);
          Attribute attModelerVal = new Attribute(attModeler,modeler);
          attList.add(attModelerVal);

          AttributeType attCusto = new AttributeType(MX_ATT_Custo);
          Attribute attCustoVal = new Attribute(attCusto,custoName);
          attList.add(attCustoVal);
          ((BusinessObject) element).setAttributeValues(tcontext, attList);
          ((BusinessObject) element).update(tcontext);
        }
      }
      return true;

    } catch (Exception e) {
      // On any failure, the error and stack go to the writer and it is flushed. Then
      // tcontext.abort() is called and the exception is rethrown, so process never returns false.
      dataMigrationWriter.write("\nERROR: An error occurred \n");
      dataMigrationWriter.write("\tNO data compromised\n");
      dataMigrationWriter.writeln("\tThe process has been aborted. Please run the program again.\n");
      dataMigrationWriter.writeln("STACK :");
      dataMigrationWriter.write(e);
      dataMigrationWriter.flush();
      tcontext.abort();
      throw e;
    }
  }

  /**
   * Same six-name table as in PLMExchangeStatusDSNewType; unlisted names, including already
   * migrated ones, give the empty string.
   */
  private static String getNewCoreType(String coreType)
  {
    String coreTypeRes = "";

    if (true == coreType.equals("PLMCoreReference"))
      coreTypeRes = "PLMReference";
    else if (true == coreType.equals("PLMCoreRepReference"))
      coreTypeRes = "PLMRepReference";
    else if (true == coreType.equals("PLMCoreInstance"))
      coreTypeRes = "PLMInstance";
    else if (true == coreType.equals("PLMCoreRepInstance"))
      coreTypeRes = "PLMRepInstance";
    else if (true == coreType.equals("PLMConnection"))
      coreTypeRes = "PLMCnx";
    else if (true == coreType.equals("PLMPort"))
      coreTypeRes = "PLMPub";
    
    return coreTypeRes;
  }

}
