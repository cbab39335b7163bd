package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class DELWKIDataCollectMigration implements DataMigration {

	private static String _odt_PLMExtID = System.getenv("ODT_UUID");

	/**
	 * Each name below comes in two spellings, chosen by the mapping mode. The same choice must be
	 * used both in the where clause and in the select keys read back in process.
	 */
	private static final String DELWkiDataCollectReference = MappingManager.nameMapping() ? "VPLMtyp/DELWkiDataCollectReference" : "DELWkiDataCollectReference";

	private static final String V_WIDC_Min = MappingManager.nameMapping() ? "VPLMatt/DELWkiDataCollectReference/V_WIDC_Min" : "DELWkiDataCollectReference.V_WIDC_Min";
	private static final String V_WIDC_Max = MappingManager.nameMapping() ? "VPLMatt/DELWkiDataCollectReference/V_WIDC_Max" : "DELWkiDataCollectReference.V_WIDC_Max";
	private static final String V_WIDC_IsMinValuated = MappingManager.nameMapping() ? "VPLMatt/DELWkiDataCollectReference/V_WIDC_IsMinValuated" : "DELWkiDataCollectReference.V_WIDC_IsMinValuated";
	private static final String V_WIDC_IsMaxValuated = MappingManager.nameMapping() ? "VPLMatt/DELWkiDataCollectReference/V_WIDC_IsMaxValuated" : "DELWkiDataCollectReference.V_WIDC_IsMaxValuated";
	public static final String ATTRIBUTE_PLM_V_NAME = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_Name" : "PLMEntity.V_Name";
	public static final String ATTRIBUTE_PLM_EXTERNALID = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/PLM_ExternalID" : "PLMEntity.PLM_ExternalID";
	
	/*
	 * This flag could be updated using environment variable "DELWKIDataCollectMigration_VerboseMode", set it to 1 to activate this mode. 
	 * In verbose mode, traces of the migration are printed to the standard output.
	 */
	private static String VERBOSE_MODE = System.getenv("DELWKIDataCollectMigration_VerboseMode");
	/**
	 * Verbose tracing is switched on only when the variable equals "1", ignoring case. It is read
	 * once when the class loads.
	 */
	private static boolean isVerboseModeActivated = null != VERBOSE_MODE ? VERBOSE_MODE.equalsIgnoreCase("1") : false;
	
  private String queryType;

	public DELWKIDataCollectMigration() throws Exception, IOException {
    queryType = null;
  }


  public DataMigrationIterator getIteratorOnObjectsToTreat(Context paramContext, short paramShort,
    DataMigrationWriter paramDataMigrationWriter, String paramVault)
    throws MatrixException, IOException {
	QueryIterator iterator = null;

	Query query = new Query();
	StringList selects = new StringList();

	try {
		if (null != query)
		{
			queryType = DELWkiDataCollectReference;
			query.open(paramContext);
			query.setVaultPattern(paramVault);
			query.setBusinessObjectType(queryType);
			// Expanding the type means objects of subtypes of the Data Collect reference are also
			// returned.
			query.setExpandType(true);

			// Requesting Data Collects that have a Min (resp. Max) equal to 0
			// (we will change the IsMinValuated to FALSE)
			String minwhereExp = "((attribute[" + V_WIDC_Min + "]==0) && (attribute[" + V_WIDC_IsMinValuated + "]==TRUE)) || ((attribute[" + V_WIDC_Max + "]==0) && (attribute[" + V_WIDC_IsMaxValuated + "]==TRUE))";
			
			// Restricting to the Data Collects whose external ID contains the ODT UUID
			if (null != _odt_PLMExtID && !_odt_PLMExtID.isEmpty())
			{
				// The OR expression is wrapped in brackets before this clause is appended,
				// so the ID filter applies to both branches as a group.
				minwhereExp = "(" + minwhereExp + ") && (attribute[" + ATTRIBUTE_PLM_EXTERNALID + "] ~~ '*" + _odt_PLMExtID + "*')";
			}
			
			query.setWhereExpression(minwhereExp);

			selects.add("attribute[" + V_WIDC_Min + "]");
			selects.add("attribute[" + V_WIDC_Max + "]");
			selects.add("attribute[" + V_WIDC_IsMinValuated + "]");
			selects.add("attribute[" + V_WIDC_IsMaxValuated + "]");
			selects.add("attribute[" + ATTRIBUTE_PLM_V_NAME + "]");
			selects.add("attribute[" + ATTRIBUTE_PLM_EXTERNALID + "]");

			iterator = query.getIterator(paramContext, selects, paramShort);
		}

	} catch (Exception ex) {
		paramDataMigrationWriter.write(ex);
	}
	// close the query
	finally {
		// The query is closed once the iterator has been obtained, whether or not an error
		// occurred. Any failure is sent to the writer rather than thrown, so the caller may
		// receive an iterator that wraps null.
		if (null != query) {
			query.close(paramContext);
		}
	}
	// we send back the iterator
	return new DataMigrationIterator(iterator);
}

  /**
   *
 * @param paramContext
 * @param paramShort
 * @param paramDataMigrationWriter
 * @throws IOException
 * @throws MatrixException
   *
   */
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context paramContext, short paramShort,
    DataMigrationWriter paramDataMigrationWriter)
    throws MatrixException, IOException
  {
    DataMigrationIterator dataMigrationIterator = null;

    try {
      // get the iterator on the "vplm" vault
      dataMigrationIterator = getIteratorOnObjectsToTreat(paramContext, paramShort, paramDataMigrationWriter, "vplm");
    }
    catch (Exception ex)
    {
      paramDataMigrationWriter.write(ex);
    }

    return dataMigrationIterator;
  }

  /**
   * Migration process
   *
   * @param paramContext
   * @param paramDataMigrationWriter
   * @param paramList
   * @param paramInt
   * @throws Exception
   * @throws IOException
   *
   */
  public boolean process(Context paramContext, DataMigrationWriter paramDataMigrationWriter,
                         List paramList, int paramInt) throws Exception, IOException {
    int numberOfDataCollectedMigrated = 0;
    BusinessObjectWithSelect bo = null;

    try {
    	// Only the first paramInt entries of paramList are processed. A count larger than the list
    	// size throws, which sends execution to the abort path.
    	for (int i = 0; i < paramInt; i++) {
    		bo = (BusinessObjectWithSelect)paramList.get(i);
    		if (null != bo) {
    			bo.getAttributes(paramContext, new StringList());

    			// Retrieving V_Name
    			String dcName = bo.getSelectData("attribute[" + ATTRIBUTE_PLM_V_NAME + "]");
    			// Retrieving the PLM External ID
    			String dcExtID = bo.getSelectData("attribute[" + ATTRIBUTE_PLM_EXTERNALID + "]");

    			// Retrieving Min, Max and IsMinValuated, IsMaxValuated
    			String min = bo.getSelectData("attribute[" + V_WIDC_Min + "]");
    			String max = bo.getSelectData("attribute[" + V_WIDC_Max + "]");
    			String isMinSet = bo.getSelectData("attribute[" + V_WIDC_IsMinValuated + "]");
    			String isMaxSet = bo.getSelectData("attribute[" + V_WIDC_IsMaxValuated + "]");

    			// Logging
    			if (isVerboseModeActivated)
    			{
    				System.out.println("Migrating the following Data Collect");
    				System.out.println("Name: " + dcName);
    				System.out.println("Min: " + min + ", Max: " + max);
    				System.out.println("IsMinSet: " + isMinSet + ", IsMaxSet: " + isMaxSet);
    			}

    			// If Min is equal to 0, we set its IsMinValuated to FALSE
    			if (min.compareTo("0.0") == 0)
    			{
    				// Only this object's local string changes here; the attribute update on the
    				// next line is the one that persists, and the value is reused by the verbose
    				// trace below.
    				isMinSet = "FALSE";
    				bo.setAttributeValue(paramContext, V_WIDC_IsMinValuated, isMinSet);
    			}

    			// If Max is equal to 0, we set its IsMaxValuated to FALSE
    			if (max.compareTo("0.0") == 0)
    			{
    				isMaxSet = "FALSE";
    				bo.setAttributeValue(paramContext, V_WIDC_IsMaxValuated, isMaxSet);
    			}

    			// Logging
    			if (isVerboseModeActivated)
    			{
    				System.out.println("New Values:");
    				System.out.println("IsMinSet: " + isMinSet + ", IsMaxSet: " + isMaxSet);
    			}
    		}
    	}
    	return true;
    }
    catch (Exception ex)
    {
    	paramDataMigrationWriter.write("\nERROR: An error occurred \n");
    	paramDataMigrationWriter.write("\tNO data compromised\n");
    	paramDataMigrationWriter.writeln("\tThe process has been aborted. Please run the program again.\n");
    	paramDataMigrationWriter.writeln("STACK :");
    	paramDataMigrationWriter.write(ex);
    	paramDataMigrationWriter.flush();
    	// Abort is called before rethrowing so that attribute updates already made in this batch
    	// are not committed. This is why the message above reports that no data was affected.
    	paramContext.abort();

    	throw ex;
    }
  }

  /**
   * This selectable identifies each object that the migration handles.
   */
  public String getSelectableForId() {
    return "id";
  }
}
