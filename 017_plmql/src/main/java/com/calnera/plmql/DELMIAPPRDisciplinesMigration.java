package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/*
 * This Migration :
 * ================
 * Updates Machining value to DELAsmMachine for the attribute Discipline on DELFmiFunctionReference
 * 
 */

public final class DELMIAPPRDisciplinesMigration implements DataMigration {
	
	private static final String	MX_TYPE_ProcessReference				= MappingManager.nameMapping() ? "VPLMtyp/DELFmiFunctionReference" : "DELFmiFunctionReference";
	private static final String	MX_TYPE_ProductReference				= MappingManager.nameMapping() ? "VPLMtyp/VPMReference" : "VPMReference";
	private static final String	MX_TYPE_ProductRepReference				= MappingManager.nameMapping() ? "VPLMtyp/VPMRepReference" : "VPMRepReference";
	private static final String	MX_TYPE_ProductPort						= MappingManager.nameMapping() ? "VPLMtyp/VPMPort" : "VPMPort";
	private static final String	MX_TYPE_ImplCnx							= MappingManager.nameMapping() ? "VPLMtyp/PLMDELImplCnx" : "PLMDELImplCnx";
	private static final String	MX_TYPE_SysImplCnx						= MappingManager.nameMapping() ? "VPLMtyp/PLMDELProdSysImplCnx" : "PLMDELProdSysImplCnx";
	private static final String	MX_TYPE_PPRProcessCnx					= MappingManager.nameMapping() ? "VPLMtyp/PLMDELPPRProcessCnx" : "PLMDELPPRProcessCnx";
	private static final String	MX_TYPE_PPRSystemCnx					= MappingManager.nameMapping() ? "VPLMtyp/PLMDELPPRSystemCnx" : "PLMDELPPRSystemCnx";

	private static final String	MX_ATT_Discipline                       = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_discipline" :"PLMEntity.V_discipline";
	private static final String	MX_ATT_Usage                       		= MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_usage" :"PLMEntity.V_usage";
	private static final String	MX_ATT_old_Value_Machining              = "Machining";
	private static final String	MX_ATT_new_Value_MachiningProcess       = "DELAsmMachine";
	private static final String	MX_ATT_new_Value_MachiningOUTPUT        = "NCMachiningPgmFiles";
	private static final String	MX_ATT_old_Value_Behavior              	= "Behavior";
	private static final String	MX_ATT_new_Value_Behavior             	= "NCMachiningTemplate";
	private static final String	MX_ATT_new_Value_ControlPort            = "DELCtrlPortExt_PLMPort";
	private static final String	MX_ATT_old_Value_Implement              = "DELImplementLinksDiscipline";
	private static final String	MX_ATT_new_Value_ResImplement           = "DELResImplementLinksDiscipline";
	private static final String	MX_ATT_new_Value_SysImplement           = "DELSysImplementLinksDiscipline";
	private static final String	MX_ATT_old_Value_Specification          = "DELSpecificationLinksDiscipline";
	private static final String	MX_ATT_new_Value_ResSpecification       = "DELResSpecificationLinksDiscipline";
	private static final String	MX_ATT_new_Value_SysSpecification       = "DELSysSpecificationLinksDiscipline";
	private static final String	MX_ATT_old_Value_OUTPUT_CLF        		= "CLF";
	private static final String	MX_ATT_old_Value_OUTPUT_ISO         	= "ISO";
	private static final String	MX_ATT_old_Value_OUTPUT_APT        		= "APT";
	private static final String	MX_ATT_old_Value_PPRContextDisc         = "PPRContextDisc";
	private static final String	MX_ATT_new_Value_PPRContextProcessCnxDisc = "PPRContextProcessCnxDisc";
	private static final String	MX_ATT_new_Value_PPRContextSystemCnxDisc = "PPRContextSystemCnxDisc";
	
	// type of the last query run, used by process() to choose the value mapping
	private String		queryType						        = null;
	
	
	/**
	 * The constructor holds no state. queryType stays null until getIteratorOnObjectsToTreat has
	 * run, and process() needs it set first.
	 */
	public DELMIAPPRDisciplinesMigration() throws Exception, IOException {
	}
	
	/**
	 * Runs the queries in a fixed order and returns as soon as one has a result. Because migrated
	 * objects no longer match, each later call moves on to the next type once the earlier ones are
	 * done.
	 */
	@SuppressWarnings("deprecation")
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short nIteratorSize, DataMigrationWriter writer,String strVaultFrom) throws MatrixException, IOException {	
		QueryIterator oIterator    	= null;
		Query      oQuery 			   		= new Query();
		StringList oObjectSelects	   		= new StringList();
		try {
			// first we do a query to get all the process references with the Machining discipline
			queryType = MX_TYPE_ProcessReference;
			oQuery.open(context);
			oQuery.setVaultPattern(strVaultFrom);
			oQuery.setBusinessObjectType(queryType);
			// Expanding the type makes the query match subtypes too, and process() treats them the
			// same way.
			oQuery.setExpandType(true);
			String whereClause = "(attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_Machining + ")";
			oQuery.setWhereExpression(whereClause);
			oIterator = oQuery.getIterator(context, oObjectSelects, nIteratorSize);
			// The query is closed once the iterator has been obtained. A new Query is created for
			// each following type because the old one has been closed.
			if (null != oQuery)
				oQuery.close(context);
			if (null != oIterator) {
				if (oIterator.hasNext()) {
					// we have found elements so returning ...
					return new DataMigrationIterator(oIterator);
				}
			}
			// nothing is found to migrate, we need to close the iterator and continue searching other objects to migrate
			if (oIterator != null)
					oIterator.close();
			oIterator = null;
			
			oQuery = new Query();
			// Now we do the query to get all the product references with the Behavior discipline
			queryType = MX_TYPE_ProductReference;
			oQuery.open(context);
			oQuery.setVaultPattern(strVaultFrom);
			oQuery.setBusinessObjectType(queryType);
			oQuery.setExpandType(true);
			whereClause = "(attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_Behavior + ")";
			oQuery.setWhereExpression(whereClause);
			oIterator = oQuery.getIterator(context, oObjectSelects, nIteratorSize);
			if (null != oQuery)
				oQuery.close(context);
			if (null != oIterator) {
				if (oIterator.hasNext()) {
					// we have found elements so returning ...
					return new DataMigrationIterator(oIterator);
				}
			} 
			// nothing is found to migrate, we need to close the iterator and continue searching other objects to migrate
			if (oIterator != null)
				oIterator.close();
			oIterator = null;
			
			oQuery = new Query(); 
			// Now we do the query to get all the representations of Machining discipline and with usage equal to CLF, ISO, APT
			queryType = MX_TYPE_ProductRepReference;
			oQuery.open(context);
			oQuery.setVaultPattern(strVaultFrom);
			oQuery.setBusinessObjectType(queryType);
			oQuery.setExpandType(true);
			// Only Machining representations whose usage is CLF, ISO or APT are selected.
			// process() checks the same three values again before it sets NCMachiningPgmFiles.
			whereClause = "(attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_Machining + ") && ((attribute[" + MX_ATT_Usage + "] match " + MX_ATT_old_Value_OUTPUT_CLF + ") || (attribute[" + MX_ATT_Usage + "] match " + MX_ATT_old_Value_OUTPUT_ISO + ") || (attribute[" + MX_ATT_Usage + "] match " + MX_ATT_old_Value_OUTPUT_APT + "))";
			oQuery.setWhereExpression(whereClause);
			oIterator = oQuery.getIterator(context, oObjectSelects, nIteratorSize);
			if (null != oQuery)
				oQuery.close(context);
			if (null != oIterator) {
				if (oIterator.hasNext()) {
					// we have found elements so returning ...
					return new DataMigrationIterator(oIterator);
				}
			}
			// nothing is found to migrate, we need to close the iterator and continue searching other objects to migrate
			if (oIterator != null)
					oIterator.close();
			oIterator = null;

			oQuery = new Query();
			// Now we do the query to get all the implement connections with the Implement or Specification discipline
			queryType = MX_TYPE_ImplCnx;
			oQuery.open(context);
			oQuery.setVaultPattern(strVaultFrom);
			oQuery.setBusinessObjectType(queryType);
			oQuery.setExpandType(true);
			// The implement connections take two old values. Each is mapped to its own new value
			// in process().
			whereClause = "(attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_Implement + ") || (attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_Specification + ")";
			oQuery.setWhereExpression(whereClause);
			oIterator = oQuery.getIterator(context, oObjectSelects, nIteratorSize);
			if (null != oQuery)
				oQuery.close(context);
			if (null != oIterator) {
				if (oIterator.hasNext()) {
					// we have found elements so returning ...
					return new DataMigrationIterator(oIterator);
				}
			}
			// nothing is found to migrate, we need to close the iterator and continue searching other objects to migrate
			if (oIterator != null)
					oIterator.close();
			oIterator = null;

			oQuery = new Query();
			// Now we do the query to get all the system implement connections with the Implement or Specification discipline
			queryType = MX_TYPE_SysImplCnx;
			oQuery.open(context);
			oQuery.setVaultPattern(strVaultFrom);
			oQuery.setBusinessObjectType(queryType);
			oQuery.setExpandType(true);
			whereClause = "(attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_Implement + ") || (attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_Specification + ")";
			oQuery.setWhereExpression(whereClause);
			oIterator = oQuery.getIterator(context, oObjectSelects, nIteratorSize);
			if (null != oQuery)
				oQuery.close(context);
			if (null != oIterator) {
				if (oIterator.hasNext()) {
					// we have found elements so returning ...
					return new DataMigrationIterator(oIterator);
				}
			}
			// nothing is found to migrate, we need to close the iterator and continue searching other objects to migrate
			if (oIterator != null)
					oIterator.close();
			oIterator = null;

			oQuery = new Query();
			// Now we do the query to get all the PPR process connections with the PPRContextDisc discipline
			queryType = MX_TYPE_PPRProcessCnx;
			oQuery.open(context);
			oQuery.setVaultPattern(strVaultFrom);
			oQuery.setBusinessObjectType(queryType);
			oQuery.setExpandType(true);
			whereClause = "(attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_PPRContextDisc + ")";
			oQuery.setWhereExpression(whereClause);
			oIterator = oQuery.getIterator(context, oObjectSelects, nIteratorSize);
			if (null != oQuery)
				oQuery.close(context);
			if (null != oIterator) {
				if (oIterator.hasNext()) {
					// we have found elements so returning ...
					return new DataMigrationIterator(oIterator);
				}
			}
			// nothing is found to migrate, we need to close the iterator and continue searching other objects to migrate
			if (oIterator != null)
					oIterator.close();
			oIterator = null;

			oQuery = new Query();
			// Now we do the query to get all the PPR system connections with the PPRContextDisc discipline
			queryType = MX_TYPE_PPRSystemCnx;
			oQuery.open(context);
			oQuery.setVaultPattern(strVaultFrom);
			oQuery.setBusinessObjectType(queryType);
			oQuery.setExpandType(true);
			whereClause = "(attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_old_Value_PPRContextDisc + ")";
			oQuery.setWhereExpression(whereClause);
			// The last query's iterator is returned even when it is empty, which tells the caller
			// that no type has anything left to migrate.
			oIterator = oQuery.getIterator(context, oObjectSelects, nIteratorSize);
		} catch (Exception e) {
			// Errors are reported to the writer and not thrown. In that case the method returns an
			// iterator built on whatever oIterator holds, which can be null.
			writer.write(e);
		} finally {
			// oQuery may already be closed at this point. It is closed again on every exit path.
			if (null != oQuery)
				oQuery.close(context);
		}
		return new DataMigrationIterator(oIterator);
	}
	
	/**
	 * Uses the "vplm" vault pattern. When an exception occurs it is written to the writer and null
	 * is returned.
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short nIteratorSize, DataMigrationWriter writer) throws MatrixException, IOException {
		DataMigrationIterator oIterator = null;
		try {
			oIterator = getIteratorOnObjectsToTreat(context, nIteratorSize, writer, "vplm");
		} catch (Exception e) {
			writer.write(e);
		} 
		return oIterator;
	}
	
	/**
	 * Rewrites the discipline of each object in the current batch, using the mapping chosen by
	 * queryType. It always returns true.
	 */
	@SuppressWarnings("deprecation")
	public boolean process(Context context, DataMigrationWriter writer, List listOfObjectInformation, int nbObjectInformation) throws Exception, IOException {
		boolean moredata = true;
		int  discCount = 0;
		Attribute	discipline;
		
		try {
			for (int objectNum = 0; objectNum < nbObjectInformation; objectNum++) {
				// Only the first nbObjectInformation entries are read, and null entries are
				// skipped.
				BusinessObject vBus = (BusinessObject)listOfObjectInformation.get(objectNum);
				if (vBus != null) {
					BusinessObjectWithSelect vBusWithSelect = (BusinessObjectWithSelect) (Object) vBus;
					if (vBusWithSelect != null) {
						// The selected type is read but never used. The mapping depends only on
						// queryType, not on each object's own type.
						vBusWithSelect.getSelectData("type");
						discipline = vBus.getAttributeValues(context, MX_ATT_Discipline);
						if (discipline != null) {
							// Every branch compares against the old value again, so an object
							// already migrated, or carrying some other value, keeps the value it
							// has.
							if (queryType.equals(MX_TYPE_ProcessReference)) {
								if (discipline.getValue().compareTo(MX_ATT_old_Value_Machining) == 0) {
									discipline.setValue(MX_ATT_new_Value_MachiningProcess);
								}
							}
							else if (queryType.equals(MX_TYPE_ProductReference)) {
								if (discipline.getValue().compareTo(MX_ATT_old_Value_Behavior) == 0) {
									discipline.setValue(MX_ATT_new_Value_Behavior);
								}
							}
							else if (queryType.equals(MX_TYPE_ProductRepReference)) {
								if (discipline.getValue().compareTo(MX_ATT_old_Value_Machining) == 0) {
									Attribute	usage;
									usage = vBus.getAttributeValues(context, MX_ATT_Usage);
									// A representation whose usage is not CLF, ISO or APT keeps
									// Machining, even though its discipline matched.
									if ((usage != null)) {
										String attrval = usage.getValue();
										if ((attrval.compareTo(MX_ATT_old_Value_OUTPUT_CLF) == 0) || (attrval.compareTo(MX_ATT_old_Value_OUTPUT_ISO) == 0) || (attrval.compareTo(MX_ATT_old_Value_OUTPUT_APT) == 0)) {
											discipline.setValue(MX_ATT_new_Value_MachiningOUTPUT);
										}
									}
								}
							}
							else if (queryType.equals(MX_TYPE_ImplCnx)) {
								String attrval = discipline.getValue();
								if (attrval.compareTo(MX_ATT_old_Value_Implement) == 0) {
									discipline.setValue(MX_ATT_new_Value_ResImplement);
								}
								else if (attrval.compareTo(MX_ATT_old_Value_Specification) == 0) {
									discipline.setValue(MX_ATT_new_Value_ResSpecification);
								}
							}
							else if (queryType.equals(MX_TYPE_SysImplCnx)) {
								String attrval = discipline.getValue();
								if (attrval.compareTo(MX_ATT_old_Value_Implement) == 0) {
									discipline.setValue(MX_ATT_new_Value_SysImplement);
								}
								else if (attrval.compareTo(MX_ATT_old_Value_Specification) == 0) {
									discipline.setValue(MX_ATT_new_Value_SysSpecification);
								}
							}
							else if (queryType.equals(MX_TYPE_PPRProcessCnx)) {
								if (discipline.getValue().compareTo(MX_ATT_old_Value_PPRContextDisc) == 0) {
									discipline.setValue(MX_ATT_new_Value_PPRContextProcessCnxDisc);
								}
							}
							else if (queryType.equals(MX_TYPE_PPRSystemCnx)) {
								if (discipline.getValue().compareTo(MX_ATT_old_Value_PPRContextDisc) == 0) {
									discipline.setValue(MX_ATT_new_Value_PPRContextSystemCnxDisc);
								}
							}
							// The attribute is written and the object updated even when no branch
							// changed its value, so unchanged objects are saved as well.
							AttributeList listeattr = new AttributeList();
							listeattr.add(discipline);
							vBus.setAttributeValues(context, listeattr);					
							vBus.update(context);
						}
					}
				}
			}
		}
		catch (Exception e) {
			// On any failure the transaction is aborted and the exception is thrown again, so no
			// part of the batch is committed by this method.
			writer.write("\n" + "ERROR: An error occurred \n");
			writer.write("\t" + "NO data compromised\n");
			writer.writeln("\t" + "The process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();
			context.abort();
			throw e;
		}
		
		return moredata;
	}
	/**
	 * Objects are identified by their "id" selectable.
	 */
	public String getSelectableForId() {
		return "id";
	}
}
