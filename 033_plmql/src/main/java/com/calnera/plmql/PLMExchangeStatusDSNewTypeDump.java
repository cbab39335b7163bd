/*
 * Runs the same core type migration as PLMExchangeStatusDSNewType, but it never deletes objects
 * and does not read the Missing attribute. The query selects status objects with an old core type
 * and prefetches three type attributes. process derives the new core type from a fixed mapping and
 * resolves the old triplet in the core dictionary to get the custo and modeler values. It then
 * writes all three values back to each object. Every step, from the query call to the old and new
 * value pairs, is logged to the writer whatever the environment.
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
 * The <code>PLMExchangeStatusDSNewTypeDump</code> class migrates the type attributes of exchange status objects
 * and writes the old and new values of each migrated object.
 */

public final class PLMExchangeStatusDSNewTypeDump implements DataMigration
{
	// Define MX constants
	private static final String MX_TYPE_PLMExchangeStatusDSObject = MappingManager.nameMapping() ? "VPLMtyp/PLMExchangeStatusDS" : "PLMExchangeStatusDS";
	/**
	 * The attribute names are chosen once from MappingManager.nameMapping(), and the query and the
	 * write-back must use the same spelling.
	 */
	private static final String MX_ATT_CoreType = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_CoreType" : "PLMExchangeStatusDS.V_CoreType";
	private static final String MX_ATT_ModelerType = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_ModelerType" : "PLMExchangeStatusDS.V_ModelerType";
  	private static final String MX_ATT_Custo = MappingManager.nameMapping() ? "VPLMatt/PLMExchangeStatusDS/V_Custo" : "PLMExchangeStatusDS.V_Custo";

	/**
	 * @throws Exception
	 * @throws IOException
	 */
	public PLMExchangeStatusDSNewTypeDump() throws Exception, IOException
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
		// This entry line is always written, with no debug switch.
		writer.write("PLMExchangeStatusDSNewTypeDump::getIteratorOnObjectsToTreat \n");

		QueryIterator queryIter = null;
		Query query = new Query();
		try
		{
			if (null != query)
			{
				query.open(context);
				query.setVaultPattern(interestingVault);
				query.setBusinessObjectType(MX_TYPE_PLMExchangeStatusDSObject);

				// Expanding the type includes subtypes of the status type in the results.
				query.setExpandType(true);

				// The filter keeps only core types that getNewCoreType maps to a non-empty value:
				// names starting with PLMCore, or exactly PLMConnection or PLMPort.
				query.setWhereExpression("attribute[" + MX_ATT_CoreType + "]~='PLMCore*'|| attribute[" + MX_ATT_CoreType + "]=='PLMConnection' || attribute[" + MX_ATT_CoreType + "]=='PLMPort'");

				StringList busSelectList = new StringList();
				busSelectList.add("attribute[" + MX_ATT_CoreType + "]");
				busSelectList.add("attribute[" + MX_ATT_ModelerType + "]");
				busSelectList.add("attribute[" + MX_ATT_Custo + "]");

				// The three selected attributes are prefetched so process can read them through
				// getSelectData.
				queryIter = query.getIterator(context, busSelectList, bufMaxCount);
			}
		}
		catch (Exception e)
		{
			// A failed query is only logged, and the iterator below is then built from a null
			// queryIter.
			writer.write(e);
		}
		finally
		{
			if (null != query)
			{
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
			// When no vault pattern is given, the query runs against the "vplm" vault.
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

		// The count is logged before processing; the list must hold at least nbObjectsToTreat
		// entries.
		writer.write("PLMExchangeStatusDSNewTypeDump process nbObjectsToTreat=" + nbObjectsToTreat + "\n");
		try
		{
			IVPLMCoreDictionary dictionary = VPLMCoreDictionaryFactory.createInstance().getDictionary();
			
			// Iterate through the query result list
			for (int cpt = 0; cpt < nbObjectsToTreat; cpt++)
			{
				// Entries are read by index, and null entries are skipped.
				obj = list.get(cpt);
				if (null != obj)
				{
					// get type attributes
					String oldCoreType = ((BusinessObjectWithSelect) obj).getSelectData("attribute[" + MX_ATT_CoreType + "]");

					// The core type is mapped before the other attributes are read, so its log
					// line comes first for each object.
					String newCoreType = getNewCoreType(oldCoreType);

					writer.write("PLMExchangeStatusDSNewTypeDump oldCoreType=" + oldCoreType + " newCoreType="+newCoreType+"\n");
					
					String oldModelerType = ((BusinessObjectWithSelect) obj).getSelectData("attribute[" + MX_ATT_ModelerType + "]");
					String oldCusto = ((BusinessObjectWithSelect) obj).getSelectData("attribute[" + MX_ATT_Custo + "]");
					
					// The old triplet is resolved in the dictionary, and the resolved type's name
					// becomes the new custo value.
					IVPLMCoreDictionaryType dicType = dictionary.getTypeFromTriplet(oldCoreType, oldModelerType, oldCusto);
					String newCusto = dicType.getName();
					
					writer.write("PLMExchangeStatusDSNewTypeDump oldCusto=" + oldCusto + " newCusto="+newCusto+"\n");
					
					// Save new type attributes
					AttributeList aList = new AttributeList();
					AttributeType aType = new AttributeType(MX_ATT_CoreType);
					Attribute a = new Attribute(aType, newCoreType);
					aList.add(a);

					String newModelerType;
					// With no old custo, the modeler type takes the resolved type name; otherwise
					// it takes the name of that type's supertype.
					if ((oldCusto == null) || (oldCusto.length() == 0))
						newModelerType=newCusto;
					else 
						newModelerType= dicType.getSuperType().getName();
					
					// Each object produces three log lines, one for each of the core, custo and
					// modeler old/new pairs.
					writer.write("PLMExchangeStatusDSNewTypeDump oldModelerType=" + oldModelerType + " newModelerType="+newModelerType+"\n");
					
					aType = new AttributeType(MX_ATT_ModelerType);
					a = new Attribute(aType, newModelerType);
						
					aList.add(a);

					aType = new AttributeType(MX_ATT_Custo);
					a = new Attribute(aType, newCusto);
					aList.add(a);

					busObj = (BusinessObject) obj;
					// All three values are set in one call and then committed with update.
					busObj.setAttributeValues(context, aList);

					busObj.update(context);
				}
			}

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
			// The error text is flushed before the context is aborted, and the exception is then
			// rethrown to the caller.
			context.abort();
			throw e;
		}
	}

	/**
	 * Six fixed old to new mappings, for example "PLMConnection" to "PLMCnx"; any unmatched core
	 * type yields an empty string.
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
