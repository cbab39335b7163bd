/*
 * Finds exchange-status business objects whose core type attribute still holds an old core type
 * name, and rewrites their core type, modeler and customization attributes with values derived
 * from the core dictionary. getIteratorOnObjectsToTreat builds a query over the given vault and
 * selects the four attributes that process later reads back from each BusinessObjectWithSelect, so
 * the select strings in both methods must stay identical. process works through the first iCount
 * entries of the batch. Each entry is either removed or updated through getNewCoreType and the
 * dictionary. Any failure in process aborts the context transaction and rethrows the exception.
 */
package com.calnera.plmql;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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
 * Migration of the PLMExchangeStatusDS objects still holding an old core type:
 * the new core type, modeler and customization type are computed through the dictionary
 * from the old triplet.
 */

public class PLMExchangeStatusDSNewType implements DataMigration
{
  private static final String  MX_TYPE_PLMExchangeStatusDSObject             = "VPLMtyp/PLMExchangeStatusDS";
  private static final String  MX_ATT_CoreType                               = "VPLMatt/PLMExchangeStatusDS/V_CoreType";
  private static final String  MX_ATT_ModelerType                            = "VPLMatt/PLMExchangeStatusDS/V_ModelerType";
  private static final String  MX_ATT_Custo                                  = "VPLMatt/PLMExchangeStatusDS/V_Custo";
  private static final String  MX_ATT_Missing                                = "VPLMatt/PLMExchangeStatusDS/V_Missing";

  // Modelers whose Exchange Status is deleted instead of migrated when the referenced object is missing
  private static final String  PolarBearModelers[] = {"VPLMReqProjRequirement", "VPLMReqProjReqSpecification", "VPLMReqProjChapter", "VPLMReqProjComment", "VPLMReqProjCommon",
                                                 "CDM_Document", "Generic_Document",
                                                 "SLMActivity", "SLMCategory", "SLMCategoryContext", "SLMCategoryInternalData", "SLMCategoryProduct", "SLMCategoryResults", "SLMCategorySpecifications", "SLMCategoryValidatedData", "SLMDocumentNV", "SLMDocumentV", "SLMFolder", "SLMFolders", "SLMJob", "SLMProcess", "SLMTemplate", "SLMSimulationAbstract"
                                                 };

  /**
   * Core type to migrate. The empty default makes the query take every old-syntax core type, while
   * any other value restricts it to objects whose core type attribute equals that string exactly.
   */
  protected String            coreType                                       = "";

  public PLMExchangeStatusDSNewType() throws Exception, IOException
  {
  }

  // ---------------------------------------------------------------------------------------------------------------------------------------------------------- //
  //                                      getIteratorOnObjectsToTreat
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------- //
  @Override
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context iContext, short iNbObjectsToTreat, DataMigrationWriter writer, String iCollab) throws MatrixException, IOException 
  {
        QueryIterator queryIterator = null;
        Query query = new Query();
        try
        {
          if (null != query)
          {
            // The query is opened on the context before its criteria are set, and the finally
            // block closes it whether or not building the iterator succeeded.
            query.open(iContext);
            // iCollab serves as the vault pattern; the three-argument overload always passes
            // "vplm".
            query.setVaultPattern(iCollab);
            query.setBusinessObjectType(MX_TYPE_PLMExchangeStatusDSObject);
            // Expanding the type makes subtypes of the exchange status type match as well.
            query.setExpandType(true);
            // With the list pattern, a value such as PLMCoreRepInstance matches PLMCore*, while an
            // already migrated value such as PLMReference or PLMCnx matches nothing, so a rerun
            // skips objects that were already treated.
            if (coreType == "")
            {
              // No core type requested: take every core type still in the old syntax
              query.setWhereExpression("attribute["+MX_ATT_CoreType+"] matchlist 'PLMCore*,PLMConnection,PLMPort' ',' ");
            } else {
              query.setWhereExpression("attribute["+MX_ATT_CoreType+"]=='"+coreType+"'");
            }
            // These selects are fetched with each object so process can read them with
            // getSelectData; the strings must match the ones used there.
            StringList selects = new StringList();
            selects.add("attribute["+MX_ATT_CoreType+"]");
            selects.add("attribute["+MX_ATT_ModelerType+"]");
            selects.add("attribute["+MX_ATT_Custo+"]");
            selects.add("attribute["+MX_ATT_Missing+"]");
            queryIterator = query.getIterator(iContext, selects, iNbObjectsToTreat);
          }
        } catch (Exception exception)
        {
          // On failure queryIterator stays null and the exception is only logged, so the caller
          // receives a DataMigrationIterator wrapping null.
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
      // Delegates with the fixed vault pattern "vplm"; if the call throws, the exception is
      // written and null is returned.
      rdmiRES = getIteratorOnObjectsToTreat(iContext, iNbObjectsToTreat, writer, "vplm");
    } catch (Exception exception)
    {
      writer.write(exception);
    }
    return rdmiRES;
  }

  @Override
  @SuppressWarnings({ "unchecked"})
  public boolean process( final Context iContext, final DataMigrationWriter writer, final List ioObjectsToTreat, final int iCount) throws Exception, IOException
  {
    int    transactionCounter                 = 0;
    // The modeler array is copied into a list so that contains can test each object's modeler.
    List<String> polarBearModelersList        = new ArrayList<String>();
    Collections.addAll(polarBearModelersList, PolarBearModelers);
    try
    {
      // The dictionary is fetched once per batch and reused for every object.
      IVPLMCoreDictionary dico                    = VPLMCoreDictionaryFactory.createInstance().getDictionary();
      // Verbose before and after logging is on whenever this environment variable is defined,
      // whatever its value.
      String DEBUG_MARKER                         = System.getenv("PLMExchangeStatusNewType_DebugMode");

      //Loop on each object that need to be updated
      for (int i=0; i<iCount; i++)
      {

        // The loop is bounded by iCount rather than by the list size, and null entries are
        // skipped.
        final Object tmp = ioObjectsToTreat.get(i);

        if (null != tmp) 
        {
          final String oldCoreType   = ((BusinessObjectWithSelect)tmp).getSelectData("attribute["+MX_ATT_CoreType+"]");
          final String oldModeler    = ((BusinessObjectWithSelect)tmp).getSelectData("attribute["+MX_ATT_ModelerType+"]");
          final String oldCusto      = ((BusinessObjectWithSelect)tmp).getSelectData("attribute["+MX_ATT_Custo+"]");
          final String isMissing     = ((BusinessObjectWithSelect)tmp).getSelectData("attribute["+MX_ATT_Missing+"]");
          if (null != DEBUG_MARKER) 
          {
            writer.write("PLMExchangeStatusDSNewType status before migration : \n CoreType="+oldCoreType+" / ModelerType="+oldModeler+" / CustoType="+oldCusto+" / Missing=Referenced="+isMissing+"\n");
          }

          // Removal happens only when the Missing attribute is exactly TRUE and the old modeler is
          // in the list. For example, Missing=TRUE with modeler SLMJob removes the object, while
          // Missing=FALSE with the same modeler goes through the normal migration.
          if (isMissing.matches("TRUE") && polarBearModelersList.contains(oldModeler)) 
          {
            // 1. Delete object
            if (null != DEBUG_MARKER) writer.write("=> specific migration for PolarBear referenced objects => delete corresponding Exchange Status\n");
            ((BusinessObject)tmp).remove(iContext);
          } else {
            // 2. Migrate
            final String newCoreTypeResult         = getNewCoreType(oldCoreType);
            // The dictionary resolves the old core type, modeler and customization triplet to one
            // type; that type's name becomes the new customization value.
            final IVPLMCoreDictionaryType dicoOldType = dico.getTypeFromTriplet(oldCoreType,oldModeler,oldCusto);
            String       newCustoResult   = dicoOldType.getName();
            String       newModelerResult;

            // A customized type takes its modeler from the super type
            if(oldCusto != null && oldCusto.length() != 0) 
            {
              // With a customization such as a custom subtype, the resolved type is the custom
              // one, and its super type's name becomes the modeler. With an empty customization,
              // modeler and customization both receive the resolved type's name.
              newModelerResult = dicoOldType.getSuperType().getName();
            } else {
              newModelerResult = newCustoResult;
            }
            if (null != DEBUG_MARKER) writer.write("=> standard migration => CoreType="+newCoreTypeResult+" / ModelerType="+newModelerResult+" / CustoType="+newCustoResult+"\n");
            // All three new values are set in one setAttributeValues call, followed by update on
            // the same object.
            AttributeList newAttrs= new AttributeList();
            AttributeType attType = new AttributeType(MX_ATT_CoreType);
            Attribute att         = new Attribute(attType, newCoreTypeResult);
            newAttrs.add(att);
            attType     = new AttributeType(MX_ATT_ModelerType);
            att         = new Attribute(attType, newModelerResult);
            newAttrs.add(att);
            attType     = new AttributeType(MX_ATT_Custo);
            att         = new Attribute(attType, newCustoResult);
            newAttrs.add(att); 
            // update the ExchangeStatus with new modeler and core type
            ((BusinessObject)tmp).setAttributeValues(iContext, newAttrs);
            ((BusinessObject)tmp).update(iContext);
          }
        }
      } // End of for(int i=0; i<iCount; i++)

      return true;
    } catch (Exception exception) 
    {
      writer.write("\nERROR: An error occurred \n");
      writer.write("\tNO data compromised\n");
      writer.writeln("\tThe process has been aborted. Please run the program again.\n");
      writer.writeln("STACK :");
      writer.write(exception);
      writer.flush();
      // The context transaction is aborted before the exception is rethrown to the caller.
      iContext.abort();
      throw exception;
    }
  }   

  /**
   * Maps the six old core type names to their new names, for example PLMCoreRepInstance to
   * PLMRepInstance and PLMConnection to PLMCnx. Any other value yields the empty string, which
   * process then writes into the core type attribute.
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
