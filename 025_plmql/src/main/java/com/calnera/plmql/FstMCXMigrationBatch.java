/*
 * Finds mechanical connection objects whose discipline is still MechanicalCNX and that carry a
 * SemanticRelation path with Role 33, then rewrites their discipline. getIteratorOnObjectsToTreat
 * builds the query and returns an iterator over batches, and each batch is handed to process. The
 * query selects physicalid and the Role values of all SemanticRelation paths on each object.
 * process reads those Role values and picks the new discipline without querying the database
 * again.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/*
 * This is Migration job for previously existing MechanicalCNX 
 * 
 * All objects of type 'CATMCXMechanicalConnection' with V_Discipline 'MechanicalCNX' and an attached SemanticRelation with Role '33' shall be targeted.
 * In case an attached SemanticRelation relationship has Role equal to '236'  MOVE  V_Discipline[MechanicalCNX] --> V_Discipline[PLMFst_MCX]
 * Otherwise  MOVE  V_Discipline[MechanicalCNX] --> V_Discipline[PLMFst_MCX_X]
 * 
 * no other objects shall be modified
 * 
 */

public class FstMCXMigrationBatch implements DataMigration {


	// SR attribute
	private String _SR_Attr_Role_Value = "33";
	private String _SR_Attr_Role_Value_MCX = "236";
	
	// MCX attribute
	private String _MCX_Attr_Discipline_OldValue = "MechanicalCNX";
	private String _MCX_Attr_Discipline_NewValue_MCX = "PLMFst_MCX";
	private String _MCX_Attr_Discipline_NewValue_MCX_X = "PLMFst_MCX_X";
	
	// Misc
	private String _MCX_Type = "VPLMtyp/CATMCXMechanicalConnection";
	private String _MCX_Attr_Discipline = "VPLMatt/PLMEntity/V_discipline";
	private String _Attr_PLMExtID = "VPLMatt/PLMEntity/PLM_ExternalID";
	private String _Attr_Start = "attribute[";
	private String _Attr_End = "]";
	/**
	 * Used in the where clause to filter on Role 33 and as an object select, so that each result
	 * carries the full list of Role values.
	 */
	private String _SR_Path_Selctable = "paths[SemanticRelation].path.attribute[Role]";

	// Optional filter on PLM_ExternalID, taken from an environment variable
	private static String _odt_PLMExtID = System.getenv("FST_MCX_MIGR_TNR");
	
	
	public FstMCXMigrationBatch() throws Exception, IOException {
	}

	// Retrieve the iterator to treat the collection of businessobjects returned by the query
	// in the 'vplm' vault
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter logger_writer) throws MatrixException, IOException{
		DataMigrationIterator migrationIterator = null;
		try{
			// Fixes the vault to "vplm". If the call throws, the exception is logged and null is
			// returned instead of an iterator.
			migrationIterator =  getIteratorOnObjectsToTreat(context, batchSize, logger_writer, "vplm");
		} catch(Exception e){
			logger_writer.write(e);
		} 
		return migrationIterator;
	}

	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter logger_writer, String vault) throws MatrixException, IOException{

		QueryIterator mcx_iter = null;
		Query query = new Query();
		try {
			// Open the query
			query.open(context);

			query.setVaultPattern(vault);

			// Provide Type Filter
			query.setBusinessObjectType(_MCX_Type);

			// With no filter set, the expression reads attribute[VPLMatt/PLMEntity/V_discipline]
			// == MechanicalCNX && paths[SemanticRelation].path.attribute[Role] == 33.
			String where_Attr_Expr = _Attr_Start+_MCX_Attr_Discipline+_Attr_End + " == " +_MCX_Attr_Discipline_OldValue;
			String where_Rel_Expr = _SR_Path_Selctable + " == " + _SR_Attr_Role_Value;
			String where_Expr = where_Attr_Expr + " && " + where_Rel_Expr; 
			if(_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()) 
				where_Expr += " && " + _Attr_Start+_Attr_PLMExtID+_Attr_End + " ~~ '*" + _odt_PLMExtID + "*'";
			query.setWhereExpression(where_Expr);

			// Open the iterator
			StringList objectSelects = new StringList();
			objectSelects.add("physicalid");
			objectSelects.add(_SR_Path_Selctable);

			mcx_iter = query.getIterator(context, objectSelects, batchSize);

		} catch(Exception e){
			logger_writer.write(e);
		} finally {
			query.close(context);
		}

		return new DataMigrationIterator(mcx_iter);
	}



	public boolean process(Context context, DataMigrationWriter logger_writer, List list, int number_of_objects) throws Exception, IOException{
		boolean error = true;
		int total_treated = 0;
		try {  
			// Reads entries from index 0 up to number_of_objects minus one. A list shorter than
			// that makes get throw, and the catch block below handles it.
			for (;number_of_objects > 0; number_of_objects --, total_treated++){
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect)list.get(total_treated);

				if (null != bows) {
					
					String MCX_PID = bows.getSelectData("physicalid");
					StringList SR_Roles = bows.getSelectDataList(_SR_Path_Selctable);
				
					// Skips objects with an empty physicalid or no Role list, so no BusinessObject
					// is opened for them.
					if (!"".equals(MCX_PID) && SR_Roles != null ) {
						BusinessObject MCX_BO = new BusinessObject(MCX_PID);
						
						// update MCX discipline
						if (SR_Roles.contains(_SR_Attr_Role_Value_MCX) ) {
							// A Role value of 236 on any attached SemanticRelation picks
							// PLMFst_MCX. Any other set of roles picks PLMFst_MCX_X.
							MCX_BO.setAttributeValue(context, _MCX_Attr_Discipline, _MCX_Attr_Discipline_NewValue_MCX);
							logger_writer.write("V_discipline on object with pid: " + MCX_PID + " will be changed to " + _MCX_Attr_Discipline_NewValue_MCX+"\n");
						} else {
							MCX_BO.setAttributeValue(context, _MCX_Attr_Discipline, _MCX_Attr_Discipline_NewValue_MCX_X);
							logger_writer.write("V_discipline on object with pid: " + MCX_PID + " will be changed to " + _MCX_Attr_Discipline_NewValue_MCX_X+"\n");
						}
						
						// Called after the attribute is set, so the new value is written for this
						// object before the loop moves on.
						MCX_BO.update(context);
					} 
				}
			}

		} catch (Exception e){
			logger_writer.write("\nERROR: An error occurred \n");
			logger_writer.write("	NO data compromised\n");
			logger_writer.writeln("	The process has been aborted. Please run the program again.\n");
			logger_writer.writeln("STACK :");
			logger_writer.write(e);
			logger_writer.flush();
			// Aborts the context's transaction before rethrowing, so the caller sees the failure
			// and the batch's writes are not committed by this method.
			context.abort();
			throw e;
		}
		return error;
	}

	
}
