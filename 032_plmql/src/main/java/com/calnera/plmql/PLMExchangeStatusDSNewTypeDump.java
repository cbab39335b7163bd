/*
 * Migrates exchange-status business objects whose core type is still an old name, writing each
 * object's old and new core type, customization and modeler to the writer as it rewrites them.
 * getIteratorOnObjectsToTreat queries the given vault and selects the three attributes that
 * process reads back through getSelectData, so those select strings must stay identical. process
 * maps the core type with getNewCoreType and resolves the modeler and customization through the
 * core dictionary from the old triplet. Unlike the class without the Dump suffix, it never removes
 * objects and has no core type filter. A failure aborts the context transaction and rethrows.
 */
package com.calnera.plmql;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;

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
 * Migration of the PLMExchangeStatusDS objects still holding an old core type,
 * logging every old and new value of core type, modeler and customization type.
 */ 

public final class PLMExchangeStatusDSNewTypeDump implements DataMigration
{
  private static final String  MX_TYPE_PLMExchangeStatusDSObject             = "VPLMtyp/PLMExchangeStatusDS";
  private static final String  MX_ATT_CoreType                               = "VPLMatt/PLMExchangeStatusDS/V_CoreType";
  private static final String  MX_ATT_ModelerType                            = "VPLMatt/PLMExchangeStatusDS/V_ModelerType";
  private static final String  MX_ATT_Custo                                  = "VPLMatt/PLMExchangeStatusDS/V_Custo";

  public PLMExchangeStatusDSNewTypeDump() throws Exception, IOException
  {
  }

  // ---------------------------------------------------------------------------------------------------------------------------------------------------------- //
  //                                      getIteratorOnObjectsToTreat
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------- //  
  @Override
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context iContext, short iNbObjectsToTreat, DataMigrationWriter writer, String iCollab) throws MatrixException, IOException 
  {
        // Logs entry into the query step unconditionally.
        writer.write("PLMExchangeStatusDSNewTypeDump::getIteratorOnObjectsToTreat \n");
        QueryIterator queryIterator = null;
        Query query = new Query();
        try
        {
          if (null != query)
          {
            query.open(iContext);
            query.setVaultPattern(iCollab);
            query.setBusinessObjectType(MX_TYPE_PLMExchangeStatusDSObject);
            query.setExpandType(true);
            // PLMCore* is matched by pattern, while PLMConnection and PLMPort are matched exactly.
            // Migrated values such as PLMReference or PLMPub match none of the three, so a rerun
            // skips them.
            query.setWhereExpression("attribute["+MX_ATT_CoreType+"]~='PLMCore*'|| attribute["+MX_ATT_CoreType+"]=='PLMConnection' || attribute["+MX_ATT_CoreType+"]=='PLMPort'");
            StringList selects = new StringList();
            selects.add("attribute["+MX_ATT_CoreType+"]");
            selects.add("attribute["+MX_ATT_ModelerType+"]");
            selects.add("attribute["+MX_ATT_Custo+"]");
            queryIterator = query.getIterator(iContext, selects, iNbObjectsToTreat);
          }
        } catch (Exception exception)
        {
          // If building the query fails, queryIterator stays null and the returned
          // DataMigrationIterator wraps null.
          writer.write(exception);
        } finally
        {
          if (null != query) query.close(iContext);
        }
        return new DataMigrationIterator(queryIterator);
  }

  @Override
  public DataMigrationIterator getIteratorOnObjectsToTreat( final Context iContext, short iNbObjectsToTreat, DataMigrationWriter writer) throws MatrixException, IOException 
  {
    DataMigrationIterator rdmiRES = null;
    try
    {
      // Always queries the "vplm" vault; an exception is written and null is returned.
      rdmiRES = getIteratorOnObjectsToTreat(iContext, iNbObjectsToTreat, writer, "vplm");
    } catch (Exception exception)
    {
      writer.write(exception);
    }
    return rdmiRES;
  }

  @Override
  public boolean process( final Context iContext, final DataMigrationWriter writer, final List ioObjectsToTreat, final int iCount) throws Exception, IOException
  {
    int coreTypeCount                = 0;
    // Logs the batch size before any object is touched.
    writer.write("PLMExchangeStatusDSNewTypeDump process nbObjectsToTreat="+iCount+"\n");
    try
    {
      // A single dictionary instance serves the whole batch.
      IVPLMCoreDictionary dico             = VPLMCoreDictionaryFactory.createInstance().getDictionary();

      for (int i = 0; i < iCount; i++)
      {
        // Only the first iCount entries are read, and null entries are skipped.
        final Object tmp = ioObjectsToTreat.get(i);

        if (null != tmp) 
        {
          final String oldCoreType   = ((BusinessObjectWithSelect)tmp).getSelectData("attribute["+MX_ATT_CoreType+"]");
          // The new core type is computed here only for writing the attribute; the dictionary
          // lookup below still uses the old core type.
          final String newCoreType   = getNewCoreType(oldCoreType);
          writer.write("PLMExchangeStatusDSNewTypeDump oldCoreType="+oldCoreType+" newCoreType="+newCoreType+"\n");


          final String oldModeler    = ((BusinessObjectWithSelect)tmp).getSelectData("attribute["+MX_ATT_ModelerType+"]");
          final String oldCusto      = ((BusinessObjectWithSelect)tmp).getSelectData("attribute["+MX_ATT_Custo+"]");

          // The old core type, modeler and customization triplet resolves to one dictionary type
          // whose name becomes the new customization.
          final IVPLMCoreDictionaryType dicoOldType = dico.getTypeFromTriplet(oldCoreType,oldModeler,oldCusto);
          final String newCusto      = dicoOldType.getName();
          writer.write("PLMExchangeStatusDSNewTypeDump oldCusto="+oldCusto+" newCusto="+newCusto+"\n");

          AttributeList newAttrs= new AttributeList();
          AttributeType attType = new AttributeType(MX_ATT_CoreType);
          Attribute att         = new Attribute(attType, newCoreType);
          newAttrs.add(att);
          // This test is written in the opposite order from the class without the Dump suffix but
          // gives the same result. An empty or null customization sets the modeler to the resolved
          // type's name; otherwise the modeler is the super type's name.
          String newModelerResult = "";
          // A customized type takes its modeler from the super type
          if(oldCusto == null || oldCusto.length() == 0) {
              newModelerResult = newCusto;
          } else {
              newModelerResult = dicoOldType.getSuperType().getName();
          }

          writer.write("PLMExchangeStatusDSNewTypeDump oldModelerType="+oldModeler+" newModelerType="+newModelerResult+"\n");
          attType     = new AttributeType(MX_ATT_ModelerType);
          att         = new Attribute(attType, newModelerResult);
          newAttrs.add(att);
          attType     = new AttributeType(MX_ATT_Custo);
          att         = new Attribute(attType, newCusto);
          newAttrs.add(att); 
          ((BusinessObject)tmp).setAttributeValues(iContext, newAttrs);
          ((BusinessObject)tmp).update(iContext);

        }
      }

      return true;
    } catch (Exception exception) 
    {
      writer.write("\nERROR: An error occurred \n");
      writer.write("\tNO data compromised\n");
      writer.writeln("\tThe process has been aborted. Please run the program again.\n");
      writer.writeln("STACK :");
      writer.write(exception);
      writer.flush();
      // The context transaction is aborted before the exception is passed on to the caller.
      iContext.abort();
      throw exception;
    }
  }
  /**
   * Same mapping as in the class without the Dump suffix, for example PLMCoreReference to
   * PLMReference and PLMPort to PLMPub. An unlisted value yields the empty string, which is then
   * written as the core type.
   */
  private static String getNewCoreType(String iCoreType) 
  {
    String newCoreType = "";
    if ( true == iCoreType.equals("PLMCoreReference") )
    {
      newCoreType = "PLMReference";
    } else if ( true == iCoreType.equals("PLMCoreRepReference") )
    {
      newCoreType = "PLMRepReference";
    } else if ( true == iCoreType.equals("PLMCoreInstance") )
    {
      newCoreType = "PLMInstance";
    } else if ( true == iCoreType.equals("PLMCoreRepInstance") )
    {
      newCoreType = "PLMRepInstance";
    } else if ( true == iCoreType.equals("PLMConnection") )
    {
      newCoreType = "PLMCnx";
    } else if ( true == iCoreType.equals("PLMPort") )
    {
      newCoreType = "PLMPub";
    }
    return newCoreType;
  }
}
