/*
 * Migrates the V_discipline attribute of mechanical connection objects in two caller-driven steps.
 * The caller first gets an iterator from getIteratorOnObjectsToTreat, whose query selects each
 * candidate's physicalid and the Role values of its semantic relation paths, then passes pages of
 * those results to process. The type and attribute names are fixed once in the constructor, so the
 * query and the updates use the same naming scheme. process writes the new discipline on each
 * object and logs every change through the trace writer.
 */
package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>FstMCXMigrationBatch</code> class selects the MCX mechanical connections whose V_discipline is still
 * "MechanicalCNX" and which have a semantic relation with role "33".
 * If one of their semantic relations has role "236", V_discipline is changed to PLMFst_MCX, else to PLMFst_MCX_X.
 */

public class FstMCXMigrationBatch implements DataMigration {
	
	// Role values of the semantic relations
	private String _SR_Attr_Role_Value	   = "33";
	private String _SR_Attr_Role_Value_MCX = "236";

	// Values of attribute V_discipline
	private String _MCX_Attr_Discipline_OldValue = "MechanicalCNX";
	private String _MCX_Attr_Discipline_NewValue_MCX = "PLMFst_MCX";
	private String _MCX_Attr_Discipline_NewValue_MCX_X = "PLMFst_MCX_X";

	/**
	 * Set in the constructor from the mapping mode; the discipline name serves both the where
	 * clause and setAttributeValue.
	 */
	private final String _MCX_Type;
	private final String _MCX_Attr_Discipline;
	private final String _Attr_PLMExtID;
	private final String _Attr_Start = "attribute[";
	private final String _Attr_End = "]";
	
	/**
	 * Multi-valued selectable: it yields one Role per semantic relation path, read back as a list
	 * in process.
	 */
	private final String _SR_Path_Selctable;
	
	// Optional PLM_ExternalID filter for the query, matched with "*" wildcards on both sides.
	private static String _odt_PLMExtID = System.getenv("FST_MCX_MIGR_TNR");

	public FstMCXMigrationBatch() throws Exception, IOException {
		// When nameMapping returns true the prefixed VPLM names are used, otherwise the plain type
		// and dotted attribute names.
		if(MappingManager.nameMapping()) {
	        this._MCX_Type			= "VPLMtyp/CATMCXMechanicalConnection";
	        this._MCX_Attr_Discipline	= "VPLMatt/PLMEntity/V_discipline";
			this._Attr_PLMExtID		=  "VPLMatt/PLMEntity/PLM_ExternalID";
		} else {
	        this._MCX_Type			= "CATMCXMechanicalConnection";
	        this._MCX_Attr_Discipline	= "PLMEntity.V_discipline";
			this._Attr_PLMExtID		=  "PLMEntity.PLM_ExternalID";
		}
		this._SR_Path_Selctable = "paths[SemanticRelation].path.attribute[Role]";
	}


	/**
	 *  Initialisation of the object iterator
	 * 
	 * @param context the matrix context of the call.
	 * 
	 * @param pagesize the page Size for query
	 * 
	 * @param objectsToTreatPrinterwriter writer to log errors
	 * 
	 * @return the iterator on the objects to modify, or null on error.
	 * 
	 * @throws MatrixException
	 * @throws IOException
	 * 
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short pagesize, DataMigrationWriter objectsToTreatPrinterwriter) throws matrix.util.MatrixException, IOException {

		DataMigrationIterator iteratorOnObjectsToTreat = null;
		try {
			// Delegates with the vault pattern fixed to vplm; any exception is logged and null is
			// returned instead of an iterator.
			iteratorOnObjectsToTreat = getIteratorOnObjectsToTreat(context, pagesize,objectsToTreatPrinterwriter, "vplm");
		} catch (Exception error) {
			objectsToTreatPrinterwriter.write(error);
		}
		
		return iteratorOnObjectsToTreat;

	}
			
  
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short pagesize, DataMigrationWriter objectsToTreatPrinterwriter, String vault) throws matrix.util.MatrixException, IOException {

		Query query = new Query();
		QueryIterator queryIterator = null;
		
		try { 
			query.open(context);
			query.setVaultPattern(vault);
			query.setBusinessObjectType(_MCX_Type);
			
			// Without name mapping this gives attribute[PLMEntity.V_discipline] == MechanicalCNX
			// && paths[SemanticRelation].path.attribute[Role] == 33, so only objects not yet
			// migrated that carry a role 33 relation are returned.
			String whereClause = _Attr_Start + _MCX_Attr_Discipline + _Attr_End + " == " + _MCX_Attr_Discipline_OldValue + " && " + _SR_Path_Selctable  + " == " + _SR_Attr_Role_Value;
			if(	  _odt_PLMExtID!=null  && !_odt_PLMExtID.isEmpty())   {
				// The ~~ match with '*' on both sides accepts any external ID containing the
				// variable's text, e.g. '*ABC*' for the value ABC.
				whereClause = whereClause + " && " + _Attr_Start + _Attr_PLMExtID + _Attr_End + " ~~ '*" + _odt_PLMExtID + "*'";
			}
			query.setWhereExpression(whereClause);

			StringList selectables = new StringList();
			selectables.add("physicalid");
			selectables.add(_SR_Path_Selctable);
			
			// physicalid identifies the object to update in process, and the role list decides
			// which new value it gets.
			queryIterator = query.getIterator(context, selectables, pagesize);
			
		} catch (Exception error) {
			objectsToTreatPrinterwriter.write(error);
		} finally {
			query.close(context);
		}
		
		// If the query threw, queryIterator is still null and is wrapped as such.
		return new DataMigrationIterator(queryIterator);

	}
 
	public boolean process(
		Context context,
		DataMigrationWriter traceMigrationPrinterWriter,
		List pageObjects,
		int pageSize)
		throws Exception, IOException {

		try {
			
			// Reads exactly pageSize entries by index, so pageObjects must hold at least that
			// many; null entries are skipped.
			for (int i = 0; i < pageSize; i++) {
				BusinessObjectWithSelect bws  = (BusinessObjectWithSelect) pageObjects.get(i);
				
				if (null != bws) {
					String pid = bws.getSelectData("physicalid");
					
					StringList slSR_roles = bws.getSelectDataList(_SR_Path_Selctable);

					// Objects with an empty physicalid or no role list are left unchanged and not
					// logged.
					if (!"".equals(pid) && null != slSR_roles) {
						
						BusinessObject MCXmate = new BusinessObject(pid);

						// Roles {33, 236} give PLMFst_MCX, while roles {33} alone give
						// PLMFst_MCX_X.
						if (slSR_roles.contains(_SR_Attr_Role_Value_MCX)) {
							
							MCXmate.setAttributeValue(context, _MCX_Attr_Discipline, _MCX_Attr_Discipline_NewValue_MCX);
                            traceMigrationPrinterWriter.write("V_discipline on object with pid: " + pid + " will be changed to " + _MCX_Attr_Discipline_NewValue_MCX + "\n");


						} else {
							
							MCXmate.setAttributeValue(context, _MCX_Attr_Discipline, _MCX_Attr_Discipline_NewValue_MCX_X);
                            traceMigrationPrinterWriter.write("V_discipline on object with pid: " + pid + " will be changed to " + _MCX_Attr_Discipline_NewValue_MCX_X + "\n");

						}
						
						// Persists the attribute value set in either branch for this object.
						MCXmate.update(context);
					}
				}

			}
			return true;
		} catch (Exception e) {
			traceMigrationPrinterWriter.write("\nERROR: An error occurred \n");
			traceMigrationPrinterWriter.write("\tNO data compromised\n");
			traceMigrationPrinterWriter.writeln("\tThe process has been aborted. Please run the program again.\n");
			traceMigrationPrinterWriter.writeln("STACK :");
			traceMigrationPrinterWriter.write(e);
			traceMigrationPrinterWriter.flush();
			// Aborts on the context after logging, then rethrows so the caller still receives the
			// original exception.
			context.abort();
			throw e;
		}
				
	} 
 
}
