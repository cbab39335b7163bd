/*
 * Migrates exchange status objects from the old core type names to new ones, either rewriting
 * their core, modeler and custo attributes or deleting them. The three-argument
 * getIteratorOnObjectsToTreat delegates to the vault-taking one, which queries the objects and
 * selects the four attributes that process reads later, so process expects objects fetched through
 * that query. The protected coreType field is empty here and set by subclass constructors. It
 * switches the query between all old core types and a single one, and the dateInf and dateSup
 * bounds from setArguments apply only in the single-type case.
 */
package com.calnera.plmql;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class PLMExchangeStatusDSNewType implements DataMigration, DataMigrationArguments{

  /**
   * Each schema name takes its prefixed form when MappingManager.nameMapping() is true and the
   * dotted form otherwise; queries, selects and attribute writes all build on these.
   */
  private final static String MX_TYPE_PLMExchangeStatusDSObject	= MappingManager.nameMapping() ? "VPLMtyp/PLMExchangeStatusDS" : "PLMExchangeStatusDS";
  private final static String MX_ATT_CoreType					= MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_CoreType" : "PLMExchangeStatusDS.V_CoreType";
  private final static String MX_ATT_ModelerType					= MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_ModelerType" : "PLMExchangeStatusDS.V_ModelerType";
  private final static String MX_ATT_Custo						= MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_Custo" : "PLMExchangeStatusDS.V_Custo";
  private final static String MX_ATT_Missing						= MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_Missing" : "PLMExchangeStatusDS.V_Missing";

  /**
   * Modeler types whose exchange status objects are deleted instead of migrated when their Missing
   * attribute reads TRUE.
   */
  private final static String[] PolarBearModelers = {"VPLMReqProjRequirement",
												     "VPLMReqProjReqSpecification",
												     "VPLMReqProjChapter",
												     "VPLMReqProjComment",
												     "VPLMReqProjCommon",
												     "CDM_Document",
												     "Generic_Document",
												     "SLMActivity",
												     "SLMCategory",
												     "SLMCategoryContext",
												     "SLMCategoryInternalData",
												     "SLMCategoryProduct",
												     "SLMCategoryResults",
												     "SLMCategorySpecifications",
												     "SLMCategoryValidatedData",
												     "SLMDocumentNV",
												     "SLMDocumentV",
												     "SLMFolder",
												     "SLMFolders",
												     "SLMJob",
												     "SLMProcess",
												     "SLMTemplate",
												     "SLMSimulationAbstract"};

  //	Members
  //  Date options
  protected String	coreType		= "";
  /**
   * Lower and upper bounds on the originated date. They are added to the query only when coreType
   * is non-empty, and an empty value means no bound.
   */
  protected String	dateInf		    = "";
  protected String	dateSup		    = "";


  public PLMExchangeStatusDSNewType()throws Exception,IOException
  {
    dateInf = "";
  }

  /**
   * Reads up to two arguments, each "-dateInf " or "-dateSup " followed by a value; for example
   * "-dateSup X" sets dateSup to "X". Null entries and other prefixes are skipped. With three or
   * more arguments only a message is printed, and both bounds keep their values.
   */
  public void setArguments(final java.lang.String [] implargs) {
			if (implargs.length == 0 || implargs.length == 1 || implargs.length == 2) {
					for (int i = 0; i < implargs.length; i++) {
						if (implargs[i] != null) {
							if (implargs[i].startsWith("-dateInf ")) {
								this.dateInf = implargs[i].substring("-dateInf ".length());
							} else if (implargs[i].startsWith("-dateSup ")) {
								this.dateSup = implargs[i].substring("-dateSup ".length());
							}
						}
					}
			} else {
				System.out.println("wrong 'implargs' argument number");
			}
    return;
  }

  public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short nbObjectsToFetch, DataMigrationWriter dataMigrationWriter, String vault) throws matrix.util.MatrixException, java.io.IOException {
    matrix.db.QueryIterator qi = null;
    matrix.db.Query query = new matrix.db.Query();
    try{
      if (null != query){
        query.open(context);
        query.setVaultPattern(vault);
        query.setBusinessObjectType(MX_TYPE_PLMExchangeStatusDSObject);
        query.setExpandType(true);
        // Empty coreType selects every object whose core type matches one of the comma-separated
        // patterns, and the date bounds are not used on this path.
        if (coreType == "")
        	query.setWhereExpression("attribute["+MX_ATT_CoreType+"] matchlist 'PLMCore*,PLMConnection,PLMPort' ',' ");
        else {
        	// Each non-empty bound appends an AND clause on originated. With both set, the clause
        	// reads core type equality AND originated greater than dateInf AND originated less
        	// than dateSup, with both limits exclusive.
        	String strDateSelectList = "";
        	if (dateInf != "")
        		strDateSelectList += " AND originated > " + dateInf;
        	if (dateSup != "")
        		strDateSelectList += " AND originated < " + dateSup;
        	query.setWhereExpression("attribute["+MX_ATT_CoreType+"]=='" + coreType + "'" + strDateSelectList);
        }
        // process reads each of these four attributes through getSelectData.
        StringList slSelect = new StringList();
        slSelect.add("attribute["+MX_ATT_CoreType+"]");
        slSelect.add("attribute["+MX_ATT_ModelerType+"]");
        slSelect.add("attribute["+MX_ATT_Custo+"]");
        slSelect.add("attribute["+MX_ATT_Missing+"]");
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
   * Uses the "vplm" vault; any exception from the four-argument form is written to dmw and null is
   * returned.
   */
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short nbObjectsToFetch, DataMigrationWriter dmw) throws matrix.util.MatrixException, java.io.IOException {
    DataMigrationIterator out = null;
    try{
      out = getIteratorOnObjectsToTreat( context,  nbObjectsToFetch,  dmw, "vplm" );
    } catch (Exception e) {
      dmw.write(e);
    }
    return out;
  }

  /**
   * Handles the first nbObjectsToProcess entries of objectList, skipping null ones, and returns
   * true once all are handled. Each entry is cast to both BusinessObjectWithSelect and
   * BusinessObject. Setting the PLMExchangeStatusNewType_DebugMode environment variable to any
   * value writes each object's values before and after migration.
   */
  public boolean process(Context tcontext, DataMigrationWriter dataMigrationWriter, List objectList, int nbObjectsToProcess) throws Exception,IOException {

    int i = 0;
    List polarBearModList = new ArrayList();
    java.util.Collections.addAll(polarBearModList,PolarBearModelers);

    try {
      IVPLMCoreDictionary custoDic = VPLMCoreDictionaryFactory.createInstance().getDictionary();
      String debugMode = System.getenv("PLMExchangeStatusNewType_DebugMode");
      for (i=0; i<nbObjectsToProcess; ++i) {

        Object element = objectList.get(i);
        if (null != element) {
          String coreType = ((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_CoreType+"]");
          String modeler = ((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_ModelerType+"]");
          String custo=((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_Custo+"]");
          String referencedBobool =((BusinessObjectWithSelect)element).getSelectData("attribute["+MX_ATT_Missing+"]");
        
          if (debugMode != null) dataMigrationWriter.write("PLMExchangeStatusDSNewType status before migration : \n CoreType=" + coreType + " / ModelerType=" + modeler + " / CustoType=" + custo + " / Missing=Referenced=" + referencedBobool + "\n");

          // matches needs the whole string to be TRUE, so values such as true or TRUE1 go to the
          // standard migration. Deletion needs both this and a modeler listed in
          // PolarBearModelers.
          if (referencedBobool.matches("TRUE") && (polarBearModList.contains(modeler))){
          	if (debugMode != null) dataMigrationWriter.write("=> specific migration for PolarBear referenced objects => delete corresponding Exchange Status\n");
            ((BusinessObject) element).remove(tcontext);
          }
          else {
            String newCoreType = getNewCoreType(coreType);

            // The dictionary lookup uses the stored (old) triplet
            IVPLMCoreDictionaryType cusoType = custoDic.getTypeFromTriplet(tcontext, coreType, modeler, custo);
            String custoName = cusoType.getName(tcontext);
            // With a non-empty custo value, the modeler becomes the name of the dictionary type's
            // supertype. With null or empty custo, the modeler and custo attributes both get the
            // dictionary type's own name.
            if ((custo != null) && (custo.length() != 0))
              modeler = cusoType.getSuperType(tcontext).getName(tcontext);
            else
              modeler = custoName;

            if (debugMode != null) dataMigrationWriter.write("=> standard migration => CoreType=" + newCoreType + " / ModelerType=" + modeler + " / CustoType=" + custoName + "\n");

            // The three new values are written together by one setAttributeValues call before
            // update.
            AttributeList attList = new AttributeList();
            AttributeType attCoreType = new AttributeType(MX_ATT_CoreType);
            Attribute attCoreTypeVal = new Attribute(attCoreType,newCoreType);
            attList.add(attCoreTypeVal);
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
      }
      return true;

    } catch (Exception e) {
      // Any failure on any object writes the error and stack to the writer and flushes it, then
      // calls tcontext.abort() and rethrows, so this method never returns false.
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
   * Maps six old core type names to new ones, such as PLMCoreReference to PLMReference and PLMPort
   * to PLMPub; any other name, including one already migrated, yields the empty string.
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
