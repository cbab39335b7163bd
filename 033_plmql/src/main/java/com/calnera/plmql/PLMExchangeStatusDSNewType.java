/*
 * Migrates exchange status objects from old core type names to new ones.
 * getIteratorOnObjectsToTreat runs a query for status objects whose core type attribute has an old
 * value and prefetches four type attributes for each. process then reads those prefetched values
 * from each listed object. A referenced object whose modeler type is in PolarBearModelers is
 * deleted. Every other object gets new core, modeler and custo values, worked out from
 * getNewCoreType and the core dictionary, and they are written back. Setting the environment
 * variable PLMExchangeStatusNewType_DebugMode turns on before and after logging through the
 * writer.
 */
package com.calnera.plmql;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.vplm.m1mapping.MappingManager;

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

public final class PLMExchangeStatusDSNewType implements DataMigration
{
	// Define MX constants
	private static final String MX_TYPE_PLMExchangeStatusDSObject = MappingManager.nameMapping() ? "VPLMtyp/PLMExchangeStatusDS" : "PLMExchangeStatusDS";
	/**
	 * Each attribute name has two spellings, and MappingManager.nameMapping() picks one when the
	 * class loads; the query and the writes must use the same spelling.
	 */
	private static final String MX_ATT_CoreType = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_CoreType" : "PLMExchangeStatusDS.V_CoreType";
	private static final String MX_ATT_ModelerType = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_ModelerType" : "PLMExchangeStatusDS.V_ModelerType";
  	private static final String MX_ATT_Custo = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_Custo" : "PLMExchangeStatusDS.V_Custo";
  	private static final String MX_ATT_Missing = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_Missing" : "PLMExchangeStatusDS.V_Missing";

  	//specific treatment for PolarBear referenced objects without definition  
	private static final String[] PolarBearModelers =
	{
		"VPLMReqProjRequirement",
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
		"SLMSimulationAbstract",
	};

	/**
	 * @throws Exception
	 * @throws IOException
	 */
	public PLMExchangeStatusDSNewType() throws Exception, IOException
	{

	}

	/**
	 * @param context the eMatrix <code>Context</code> object
	 * @param bufMaxCount short
	 * @param writer
	 * @param interestingVault
	 * @return <code>DataMigrationIterator</code>
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short bufMaxCount,
	    DataMigrationWriter writer, String interestingVault) throws MatrixException, IOException
	{
		QueryIterator queryIter = null;
		Query query = new Query();
		try
		{
			if (null != query)
			{
				query.open(context);
				query.setVaultPattern(interestingVault);
				query.setBusinessObjectType(MX_TYPE_PLMExchangeStatusDSObject);

				// Expanding the type makes the query also return objects of subtypes of the status
				// type.
				query.setExpandType(true);

				// Matches core types starting with PLMCore, plus exactly PLMConnection or PLMPort,
				// which covers every input that getNewCoreType maps to a non-empty value.
				query.setWhereExpression("attribute[" + MX_ATT_CoreType + "]~='PLMCore*'|| attribute[" + MX_ATT_CoreType + "]=='PLMConnection' || attribute[" + MX_ATT_CoreType + "]=='PLMPort'");

				StringList busSelectList = new StringList();
				busSelectList.add("attribute[" + MX_ATT_CoreType + "]");
				busSelectList.add("attribute[" + MX_ATT_ModelerType + "]");
				busSelectList.add("attribute[" + MX_ATT_Custo + "]");
				busSelectList.add("attribute[" + MX_ATT_Missing + "]");

				// Selecting the four attributes here lets process read them with getSelectData
				// without reading each object again; bufMaxCount caps how many objects are fetched
				// per batch.
				queryIter = query.getIterator(context, busSelectList, bufMaxCount);
			}
		}
		catch (Exception e)
		{
			// On failure the exception is only logged, and queryIter stays null when it reaches
			// the DataMigrationIterator constructor.
			writer.write(e);
		}
		finally
		{
			if (null != query)
			{
				// The query is closed in finally on both the success and the failure path.
				query.close(context);
			}
		}
		return new DataMigrationIterator(queryIter);
	}

	/**
	 * @param context the eMatrix <code>Context</code> object
	 * @param bufMaxCount short
	 * @param writer
	 * @return <code>DataMigrationIterator</code>
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short bufMaxCount,
	    DataMigrationWriter writer) throws MatrixException, IOException
	{
		DataMigrationIterator appContext = null;
		try
		{
			// The overload without a vault pattern queries the "vplm" vault.
			appContext = getIteratorOnObjectsToTreat(context, bufMaxCount, writer, "vplm");
		}
		catch (Exception e)
		{
			writer.write(e);
		}

		return appContext;
	}

	/**
	 * @param context the eMatrix <code>Context</code> object
	 * @param writer
	 * @param list
	 * @return boolean
	 * @throws Exception
	 * @throws IOException
	 */
	public boolean process(Context context, DataMigrationWriter writer, List list, int nbObjectsToTreat)
	    throws Exception, IOException
	{
		int i = 0;
		
		Object obj = null;
		BusinessObject busObj = null;

		List specificPolarBearMigration = new ArrayList();

		// The array is copied into a List so contains can test a modeler type against every listed
		// name.
		Collections.addAll(specificPolarBearMigration, PolarBearModelers);
		
		try
		{
			IVPLMCoreDictionary dictionary = VPLMCoreDictionaryFactory.createInstance().getDictionary();
							
			// Any defined value turns on debug output, including an empty string; only an unset
			// variable leaves it off.
			String debugMode = System.getenv("PLMExchangeStatusNewType_DebugMode");
			
			// Iterate through the query result list
			for (int cpt = 0; cpt < nbObjectsToTreat; cpt++)
			{
				// Entries are read by index from 0 to nbObjectsToTreat - 1, so the list must hold
				// at least that many entries; null entries are skipped.
				obj = list.get(cpt);
				if (null != obj)
				{
					// get type attributes
					String oldCoreType = ((BusinessObjectWithSelect) obj).getSelectData("attribute[" + MX_ATT_CoreType + "]");
					String oldModelerType = ((BusinessObjectWithSelect) obj).getSelectData("attribute[" + MX_ATT_ModelerType + "]");
					String oldCusto = ((BusinessObjectWithSelect) obj).getSelectData("attribute[" + MX_ATT_Custo + "]");
					String referenced = ((BusinessObjectWithSelect) obj).getSelectData("attribute[" + MX_ATT_Missing + "]");

					if (debugMode != null)
					{
						writer.write("PLMExchangeStatusDSNewType status before migration : \n CoreType="+oldCoreType+" / ModelerType="+oldModelerType+" / CustoType="+oldCusto+" / Missing=Referenced="+referenced+"\n");
					}

					// specific treatment for PolarBear referenced objects with specific ModelerTypes and corresponding delete => remove Exchange Status
					if (referenced.matches("TRUE") && specificPolarBearMigration.contains(oldModelerType)){
						// Both conditions are required: the Missing attribute must be exactly
						// "TRUE" and the modeler type must be in the PolarBear list, otherwise the
						// object takes the standard path.
						if (debugMode != null)
						{
							writer.write("=> specific migration for PolarBear referenced objects => delete corresponding Exchange Status\n");
						}
						BusinessObject statusObject = (BusinessObject) obj;
						// The status object is deleted, so it gets no attribute update.
						statusObject.remove(context);
					}
					else {
						String newCoreType = getNewCoreType(oldCoreType);						

						// The old core, modeler and custo triplet is resolved in the dictionary,
						// and the name of the resolved type becomes the new custo value.
						IVPLMCoreDictionaryType dicType = dictionary.getTypeFromTriplet(oldCoreType, oldModelerType, oldCusto);
						String newCusto = dicType.getName();
						
						String newModelerType;
						// An empty or null old custo makes the modeler type equal to the resolved
						// type name; otherwise it is the name of that type's supertype.
						if ((oldCusto == null) || (oldCusto.length() == 0))
							newModelerType=newCusto;
						else 
							newModelerType= dicType.getSuperType().getName();

						if (debugMode != null)
						{							
							writer.write("=> standard migration => CoreType="+newCoreType+" / ModelerType="+newModelerType+" / CustoType="+newCusto+"\n");
						}
						// Save new type attributes
						AttributeList aList = new AttributeList();
						// All three new values go into one AttributeList, so they are set together
						// by a single setAttributeValues call.
						AttributeType aType = new AttributeType(MX_ATT_CoreType);
						Attribute a = new Attribute(aType, newCoreType);
						aList.add(a);

						aType = new AttributeType(MX_ATT_ModelerType);
						a = new Attribute(aType, newModelerType);
						aList.add(a);

						aType = new AttributeType(MX_ATT_Custo);
						a = new Attribute(aType, newCusto);
						aList.add(a);

						busObj = (BusinessObject) obj;
						busObj.setAttributeValues(context, aList);
						// update is called after the values are set, once for each object.
						busObj.update(context);
					}
				}
			}

			// True is returned only after every listed object has been handled; any exception
			// leaves through the catch block instead.
			return true;
		}
		catch (Exception e)
		{
			writer.write("\nERROR: An error occurred \n");
			writer.write("\tNO data compromised\n");
			writer.writeln("\tThe process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();
			// The context is aborted after the error text is flushed, and the exception is then
			// rethrown so the caller also stops.
			context.abort();
			throw e;
		}
	}
	
	/**
	 * Maps the six old core type names to new ones, for example "PLMCoreInstance" to "PLMInstance"
	 * and "PLMPort" to "PLMPub"; any other value returns an empty string.
	 */
	private static String getNewCoreType(String oldCoreType)
	{
		String newCoreType = "";
		if (true == oldCoreType.equals("PLMCoreReference")) {
			newCoreType = "PLMReference";
		}
		else if(true == oldCoreType.equals("PLMCoreRepReference")) {
			newCoreType = "PLMRepReference";
		}
		else if (true == oldCoreType.equals("PLMCoreInstance")) {
			newCoreType = "PLMInstance";
		}
		else if(true == oldCoreType.equals("PLMCoreRepInstance")){
			newCoreType = "PLMRepInstance";
		}
		else if(true == oldCoreType.equals("PLMConnection")){
			newCoreType = "PLMCnx";
		}
		else if(true == oldCoreType.equals("PLMPort")){
			newCoreType = "PLMPub";
		}		
	
		return newCoreType;
	}
}
