/*
 * Migrates the discipline attribute of several PLM object types from old values to new ones, in
 * two phases. getIteratorOnObjectsToTreat tries one query per type in a fixed order and returns
 * the iterator of the first query that finds objects. It records that type in queryType; if none
 * of the first six queries finds anything, the seventh query's iterator is returned unchecked.
 * process then reads queryType to pick which old-to-new mapping to apply to each object of a
 * batch, so it must run on the same instance after the iterator was built. Each object's
 * discipline attribute is written back and the object updated, and any failure aborts the context
 * and rethrows.
 */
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

/**
 * Instances hold state between calls: the queryType field set by getIteratorOnObjectsToTreat tells
 * process which type the current objects belong to, so one instance handles one query type at a
 * time.
 */
public final class DELMIAPPRDisciplinesMigration implements DataMigration
{
    /***********************************************************************************************************************/
    /* CONSTANTS                                                                                                           */
    /***********************************************************************************************************************/

    /**
     * The business types concerned in this migration and used for the queries.
     */
    private static final String MX_TYPE_ProcessReference = MappingManager.nameMapping() ? "VPLMtyp/DELFmiFunctionReference" : "DELFmiFunctionReference";

    /**
     * Like the process reference type above, each type and attribute name takes the prefixed form,
     * such as "VPLMtyp/VPMReference", when MappingManager.nameMapping() is true, and the bare name
     * "VPMReference" otherwise; the choice is fixed once when the class loads.
     */
    private static final String MX_TYPE_ProductReference = MappingManager.nameMapping() ? "VPLMtyp/VPMReference" : "VPMReference";

    private static final String MX_TYPE_ProductRepReference = MappingManager.nameMapping() ? "VPLMtyp/VPMRepReference" : "VPMRepReference";
    
    private static final String MX_TYPE_ProductPort = MappingManager.nameMapping() ? "VPLMtyp/VPMPort" : "VPMPort";

    private static final String MX_TYPE_ImplCnx = MappingManager.nameMapping() ? "VPLMtyp/PLMDELImplCnx" : "PLMDELImplCnx";

    private static final String MX_TYPE_SysImplCnx = MappingManager.nameMapping() ? "VPLMtyp/PLMDELProdSysImplCnx" : "PLMDELProdSysImplCnx";

    private static final String MX_TYPE_PPRProcessCnx = MappingManager.nameMapping() ? "VPLMtyp/PLMDELPPRProcessCnx" : "PLMDELPPRProcessCnx";

    private static final String MX_TYPE_PPRSystemCnx = MappingManager.nameMapping() ? "VPLMtyp/PLMDELPPRSystemCnx" : "PLMDELPPRSystemCnx";
    /**
     * The attributes concerned in this migration. Discipline and Usage
     */
    private static final String MX_ATT_Discipline = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_discipline" : "PLMEntity.V_discipline";

    /**
     * The usage attribute is only checked for product representation references, where it must
     * equal CLF, ISO or APT before the discipline is changed.
     */
    private static final String MX_ATT_Usage = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_usage" : "PLMEntity.V_usage";
    
    /**
     * "Machining" maps to two different new values: DELAsmMachine on process references, and
     * NCMachiningPgmFiles on product representation references whose usage is one of the output
     * values below.
     */
    private static final String MX_ATT_old_Value_Machining = "Machining";
    private static final String MX_ATT_new_Value_MachiningProcess = "DELAsmMachine";
    
    private static final String MX_ATT_new_Value_MachiningOUTPUT = "NCMachiningPgmFiles";
    /**
     * On product references, "Behavior" becomes "NCMachiningTemplate".
     */
    private static final String MX_ATT_old_Value_Behavior = "Behavior";
    private static final String MX_ATT_new_Value_Behavior = "NCMachiningTemplate";
    
    
    private static final String MX_ATT_new_Value_ControlPort = "DELCtrlPortExt_PLMPort";
    
    /**
     * The implement and specification links disciplines are split by connection type: on
     * PLMDELImplCnx they get the Res variant, on PLMDELProdSysImplCnx the Sys variant.
     */
    private static final String MX_ATT_old_Value_Implement = "DELImplementLinksDiscipline";
    private static final String MX_ATT_new_Value_ResImplement = "DELResImplementLinksDiscipline";
    private static final String MX_ATT_new_Value_SysImplement = "DELSysImplementLinksDiscipline";
    
    private static final String MX_ATT_old_Value_Specification = "DELSpecificationLinksDiscipline";
    private static final String MX_ATT_new_Value_ResSpecification = "DELResSpecificationLinksDiscipline";
    private static final String MX_ATT_new_Value_SysSpecification = "DELSysSpecificationLinksDiscipline";
    
    /**
     * Usage values that mark a product representation as machining output; they appear both in the
     * query filter and in the exact-match check in process.
     */
    private static final String MX_ATT_old_Value_OUTPUT_CLF = "CLF";
    private static final String MX_ATT_old_Value_OUTPUT_ISO = "ISO";
    private static final String MX_ATT_old_Value_OUTPUT_APT = "APT";
    
    /**
     * PPRContextDisc is also split by type: PPRContextProcessCnxDisc on PPR process connections,
     * PPRContextSystemCnxDisc on PPR system connections.
     */
    private static final String MX_ATT_old_Value_PPRContextDisc = "PPRContextDisc";
    private static final String MX_ATT_new_Value_PPRContextProcessCnxDisc = "PPRContextProcessCnxDisc";
    private static final String MX_ATT_new_Value_PPRContextSystemCnxDisc = "PPRContextSystemCnxDisc";
    /***********************************************************************************************************************/
    /* MEMBERS                                                                                                             */
    /***********************************************************************************************************************/
    private String queryType = null;

    /***********************************************************************************************************************/
    /* CONSTRUCTORS                                                                                                        */
    /***********************************************************************************************************************/

    /**
     * Empty Constructor
     */
    public DELMIAPPRDisciplinesMigration() throws Exception, IOException {
    	// Void
    }

    /***********************************************************************************************************************/
    /* PUBLIC METHODS                                                                                                      */
    /***********************************************************************************************************************/

    /**
     * Use a Query to return the list of objects verifying expresion : Discipline matches pattern
     * 
     * @param context
     *            the user context
     * @param nbPerPage
     *            the number of objects per page to get from the server
     * @param loggers
     *            the MigrationLoggers
     * @param sPattern
     *            the vault pattern to use in the query
     * 
     * @return the result of the query
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short nbPerPage,
    		DataMigrationWriter loggers, String sPattern) throws MatrixException, IOException
    {
        // Holds the iterator of the latest query tried; it is set to null before each new attempt,
        // and whatever it holds at the end is what gets wrapped and returned below.
        QueryIterator          queryListIter    = null;
        Query                  query        = new Query();
        // The selects list stays empty, so the queries request no extra selectables beyond what
        // the iterator brings by default.
        StringList            selects = new StringList();
        DataMigrationIterator restObjects = null;
        try
        {
    		// Queries run in this order: process references, product references, product
    		// representation references, implement connections, system implement connections, PPR
    		// process connections, PPR system connections. queryType is set before each query so
    		// that it always names the type whose iterator is handed back.
    		queryType = MX_TYPE_ProcessReference;
            query.open(context);
            query.setVaultPattern(sPattern);
            query.setBusinessObjectType(queryType);
            query.setExpandType(true);
            // With name mapping off this yields "(attribute[PLMEntity.V_discipline] match
            // Machining)".
            query.setWhereExpression("(attribute["+MX_ATT_Discipline + "] match "+MX_ATT_old_Value_Machining+")");
            queryListIter = query.getIterator(context, selects, nbPerPage);
            if (null != query) {
                query.close(context);
            }

            // A non-empty iterator means this type still has objects to migrate and is returned at
            // once; an empty one is closed and the next type is tried.
            if (queryListIter != null && queryListIter.hasNext()){
            	restObjects = new DataMigrationIterator(queryListIter);
           	   return restObjects;
            } else {
            	if (queryListIter != null){
            		queryListIter.close();
            	}
            	queryListIter = null;
            	query = new Query();
            	queryType = MX_TYPE_ProductReference;
            	query.open(context);
                query.setVaultPattern(sPattern);
                query.setBusinessObjectType(queryType);
                query.setExpandType(true);
                query.setWhereExpression("(attribute["+MX_ATT_Discipline + "] match "+MX_ATT_old_Value_Behavior+")");
                queryListIter = query.getIterator(context, selects, nbPerPage);
                if (null != query) {
                    query.close(context);
                }
            	
                if (queryListIter != null && queryListIter.hasNext()){
                	restObjects = new DataMigrationIterator(queryListIter);
               	   return restObjects;
                } else {
                	if (queryListIter != null){
                		queryListIter.close();
                	}
                	queryListIter = null;
                	query = new Query();
                	queryType = MX_TYPE_ProductRepReference;
                	query.open(context);
                    query.setVaultPattern(sPattern);
                    query.setBusinessObjectType(queryType);
                    query.setExpandType(true);
                    // Product representation references need both the Machining discipline and a
                    // usage of CLF, ISO or APT, which are the same conditions that process checks
                    // before changing the value.
                    query.setWhereExpression("(attribute["+MX_ATT_Discipline + "] match "+MX_ATT_old_Value_Machining+") && ((attribute["+
                    		MX_ATT_Usage+"] match "+MX_ATT_old_Value_OUTPUT_CLF+") || (attribute["+
                    		MX_ATT_Usage+"] match "+MX_ATT_old_Value_OUTPUT_ISO+") || (attribute["+
                            MX_ATT_Usage+"] match "+MX_ATT_old_Value_OUTPUT_APT+"))");
                    queryListIter = query.getIterator(context, selects, nbPerPage);
                    if (null != query) {
                        query.close(context);
                    }
                    
                    if (queryListIter != null && queryListIter.hasNext()){
                    	restObjects = new DataMigrationIterator(queryListIter);
                   	   return restObjects;
                    } else {
                    	if (queryListIter != null){
                    		queryListIter.close();
                    	}
                    	queryListIter = null;
                    	
                    	query = new Query();
                    	//Disc CNX
                    	queryType = MX_TYPE_ImplCnx;
                    	query.open(context);
                        query.setVaultPattern(sPattern);
                        query.setBusinessObjectType(queryType);
                        query.setExpandType(true);
                        // Implement and system implement connections use the same filter; only the
                        // value written in process differs between the two types.
                        query.setWhereExpression("(attribute["+MX_ATT_Discipline + "] match "+MX_ATT_old_Value_Implement+") || (attribute["+
                        		MX_ATT_Discipline+"] match "+MX_ATT_old_Value_Specification+")");
                        queryListIter = query.getIterator(context, selects, nbPerPage);
                        if (null != query) {
                            query.close(context);
                        }
                        if (queryListIter != null && queryListIter.hasNext()){
                        	restObjects = new DataMigrationIterator(queryListIter);
                       	    return restObjects;
                        } else {
                        	if (queryListIter != null){
                        		queryListIter.close();
                        	}
                        	queryListIter = null;
                        	// Disc prod sys CNX
                        	query = new Query();
                        	queryType = MX_TYPE_SysImplCnx;
                        	query.open(context);
                            query.setVaultPattern(sPattern);
                            query.setBusinessObjectType(queryType);
                            query.setExpandType(true);
                            query.setWhereExpression("(attribute["+MX_ATT_Discipline + "] match "+MX_ATT_old_Value_Implement+") || (attribute["+
                            		MX_ATT_Discipline+"] match "+MX_ATT_old_Value_Specification+")");
                            queryListIter = query.getIterator(context, selects, nbPerPage);
                            if (null != query) {
                                query.close(context);
                            }
                            if (queryListIter != null && queryListIter.hasNext()){
                            	restObjects = new DataMigrationIterator(queryListIter);
                           	    return restObjects;
                            } else {
                        	   if (queryListIter != null){
                        		   queryListIter.close();
                        	   }
                        	   queryListIter = null;
                        	   // PPR
                        	   query = new Query();
                        	   queryType = MX_TYPE_PPRProcessCnx;
                        	   query.open(context);
                               query.setVaultPattern(sPattern);
                               query.setBusinessObjectType(queryType);
                               query.setExpandType(true);
                               // Both PPR connection types look for PPRContextDisc, so only
                               // queryType separates the process and system cases in process.
                               query.setWhereExpression("(attribute["+MX_ATT_Discipline + "] match "+MX_ATT_old_Value_PPRContextDisc+")");
                               queryListIter = query.getIterator(context, selects, nbPerPage);
                               if (null != query) {
                                   query.close(context);
                               }
                               if (queryListIter != null && queryListIter.hasNext()){
                               	   restObjects = new DataMigrationIterator(queryListIter);
                              	   return restObjects;
                               } else {
                           	       if (queryListIter != null){
                           		       queryListIter.close();
                           	       }
                           	       queryListIter = null;
                           	       query = new Query();
                           	       queryType = MX_TYPE_PPRSystemCnx;
                           	       query.open(context);
                                   query.setVaultPattern(sPattern);
                                   query.setBusinessObjectType(queryType);
                                   query.setExpandType(true);
                                   query.setWhereExpression("(attribute["+MX_ATT_Discipline + "] match "+MX_ATT_old_Value_PPRContextDisc+")");
                                   // The last query's iterator is not tested with hasNext; when no
                                   // type has work left, the caller receives an iterator over no
                                   // objects and queryType stays at the PPR system connection
                                   // type.
                                   queryListIter = query.getIterator(context, selects, nbPerPage);
                               }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A failure in any query is logged, not rethrown, and the method goes on to wrap
            // whatever queryListIter holds at that point.
            loggers.write(e);
        }
        finally
        {
            // The finally block also runs on the early returns above, closing the query of the
            // attempt that produced the returned iterator.
            if (null != query) {
                query.close(context);
            }
        }
        
        // Reached only after the seventh query has run, or after an exception was caught.
        restObjects = new DataMigrationIterator(queryListIter);
    	return restObjects;
    }

    /**
     * Overload that queries the "vplm" vault pattern; any exception is logged and null is returned
     * instead.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short nbPerPage, DataMigrationWriter loggers)
            throws MatrixException, IOException {
        DataMigrationIterator restObjects = null;
        try
        {
        	restObjects = getIteratorOnObjectsToTreat(context, nbPerPage, loggers, "vplm");
        }
        catch (Exception e)
        {
            loggers.write(e);
        }
    	return restObjects;
    }
    

    /**
     * Migrates the first elemNumber entries of objects, which must hold at least that many
     * entries, each a BusinessObjectWithSelect. It relies on queryType from the latest
     * getIteratorOnObjectsToTreat call to know which mapping applies, and returns true once every
     * entry has been handled.
     */
    public boolean process(Context context, DataMigrationWriter loggers, List objects, int elemNumber) throws Exception, IOException
    {
    	int objectsTreat = 0;
    	try
        {
            for (int idx = 0; idx<elemNumber; idx++)
            {
            	BusinessObject anObj = (BusinessObject)objects.get(idx);
            	// Null entries are skipped; any non-null entry of another class fails the cast and
            	// lands in the catch block.
            	if (anObj != null){
            		BusinessObjectWithSelect anObjWithSelect = (BusinessObjectWithSelect)anObj;
            		if (anObjWithSelect != null){
            			anObjWithSelect.getSelectData("type");
            			// Reads the object's current discipline value; the new value is set on
            			// this Attribute and then written back below.
            			Attribute anAttToMod =  anObj.getAttributeValues(context, MX_ATT_Discipline);
                   	    if (anAttToMod != null){
	                   		    // Example: a process reference whose discipline is exactly
	                   		    // "Machining" gets "DELAsmMachine"; any other value is left as it
	                   		    // was.
	                   		    if (queryType.equals(MX_TYPE_ProcessReference)){
	                   		    	if (anAttToMod.getValue().compareTo(MX_ATT_old_Value_Machining) == 0){
	                   		    		anAttToMod.setValue(MX_ATT_new_Value_MachiningProcess);
	                   		    	}
	                   	    	}
            	   			    else  if (queryType.equals(MX_TYPE_ProductReference)){
            	   			    	if (anAttToMod.getValue().compareTo(MX_ATT_old_Value_Behavior) == 0){
            	   			    		anAttToMod.setValue(MX_ATT_new_Value_Behavior);
            	   			    	}
            	   			    }
            	   			    else  if (queryType.equals(MX_TYPE_ProductRepReference)){
	            	   			    // Example: discipline "Machining" with usage "ISO" becomes
	            	   			    // "NCMachiningPgmFiles", while discipline "Machining" with any
	            	   			    // other usage keeps its value.
	            	   			    if (anAttToMod.getValue().compareTo(MX_ATT_old_Value_Machining) == 0){
	            	   			    	Attribute anAttToModUsage =  anObj.getAttributeValues(context, MX_ATT_Usage);
	            	   			    	if (anAttToModUsage != null){
	            	   			    		String valUsage = anAttToModUsage.getValue();
	            	   			    		// compareTo returning 0 means exact, case-sensitive
	            	   			    		// string equality.
	            	   			    		if ((valUsage.compareTo(MX_ATT_old_Value_OUTPUT_CLF) == 0) || (valUsage.compareTo(MX_ATT_old_Value_OUTPUT_ISO) == 0)
	            	   			    				|| (valUsage.compareTo(MX_ATT_old_Value_OUTPUT_APT) == 0)){
	            	   			    			anAttToMod.setValue(MX_ATT_new_Value_MachiningOUTPUT);
	            	   			    		}
	            	   			    	}
	            	   			    }
            	   			    } else  if (queryType.equals(MX_TYPE_ImplCnx)){
            	   			    	// Example: "DELImplementLinksDiscipline" becomes
            	   			    	// "DELResImplementLinksDiscipline", and
            	   			    	// "DELSpecificationLinksDiscipline" becomes
            	   			    	// "DELResSpecificationLinksDiscipline".
            	   			    	String valNewDisc = anAttToMod.getValue();
            	   			    	if (valNewDisc.compareTo(MX_ATT_old_Value_Implement) == 0){
            	   			    		anAttToMod.setValue(MX_ATT_new_Value_ResImplement);
            	   			    	} else if (valNewDisc.compareTo(MX_ATT_old_Value_Specification) == 0){
            	   			    		anAttToMod.setValue(MX_ATT_new_Value_ResSpecification);
            	   			    	}
            	   			    } else  if (queryType.equals(MX_TYPE_SysImplCnx)){
            	   			    	// The same two old values as for implement connections, but
            	   			    	// mapped to the Sys variants.
            	   			    	String valNewDisc = anAttToMod.getValue();
            	   			    	if (valNewDisc.compareTo(MX_ATT_old_Value_Implement) == 0){
            	   			    		anAttToMod.setValue(MX_ATT_new_Value_SysImplement);
            	   			    	} else if (valNewDisc.compareTo(MX_ATT_old_Value_Specification) == 0){
            	   			    		anAttToMod.setValue(MX_ATT_new_Value_SysSpecification);
            	   			    	}
            	   			    } else  if (queryType.equals(MX_TYPE_PPRProcessCnx)){
            	   			    	if (anAttToMod.getValue().compareTo(MX_ATT_old_Value_PPRContextDisc) == 0){
            	   			    		anAttToMod.setValue(MX_ATT_new_Value_PPRContextProcessCnxDisc);
            	   			    	}
            	   			    } else  if (queryType.equals(MX_TYPE_PPRSystemCnx)){
            	   			    	String valNewDisc = anAttToMod.getValue();
            	   			    	if (valNewDisc.compareTo(MX_ATT_old_Value_PPRContextDisc) == 0){
            	   			    		anAttToMod.setValue(MX_ATT_new_Value_PPRContextSystemCnxDisc);
            	   			    	}
            	   			    }
            	   			    // The attribute is written and the object updated for every
            	   			    // non-null attribute, including when no mapping matched, in which
            	   			    // case the unchanged value is written back.
            	   			    AttributeList listAttToMod = new AttributeList();
            	   			    listAttToMod.add(anAttToMod);
            	   			    anObj.setAttributeValues(context, listAttToMod);
					            anObj.update(context);
	            	    }
            		}
            	}
            }
            return(true);
        }
        catch (Exception e)
        {
            // On any exception the messages and stack are logged and flushed, context.abort() is
            // called, and the exception is rethrown so the caller sees the failure.
            loggers.write("\nERROR: An error occurred \n");
            loggers.write("\tNO data compromised\n");
            loggers.writeln("\tThe process has been aborted. Please run the program again.\n");
            loggers.writeln("STACK :");
            loggers.write(e);
            loggers.flush();
            context.abort();
            throw(e);
        }
    }
    
    
    
    
    /**
     * Returns "id" as the selectable for object identifiers.
     */
    public String getSelectableForId() 
    {
        return "id";
    }
    
}
