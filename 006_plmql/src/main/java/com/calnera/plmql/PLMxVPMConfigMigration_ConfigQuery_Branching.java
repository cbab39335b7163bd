/*
 * Re-migrates VPMCfgConfiguration objects whose interface[COUGAR_MIG_STATUS] check is FALSE. The
 * iterator method builds a paged query that carries each object's semantic-relation paths and
 * expression attributes. process walks a batch and asks MigCommon for the relations after
 * branching. It then writes the resulting expressions back onto each object, and it deletes and
 * recreates semantic relations only when Sys.getEnvEx("DA_CGE_BRANCHING") yields "true". Static
 * MigCommon fields carry the runtime flag, messages and expressions between these calls.
 */
package com.calnera.plmql;

import com.calnera.jsystem.util.Sys;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class PLMxVPMConfigMigration_ConfigQuery_Branching implements DataMigration {
	

    /**
     * Entry point with the default vault pattern "vplm"; if the four-argument overload throws, the
     * exception is written to the log and null is returned.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context iContext,
                                                             short pMaxBatchSize,
                                                             DataMigrationWriter writer) throws MatrixException, IOException{                                                            
        DataMigrationIterator it = null;
        
        try
        {
            it = getIteratorOnObjectsToTreat(iContext, pMaxBatchSize, writer, "vplm");
        }
        catch(Exception ex){
            writer.write(ex);
        }
        
        return it;
    }

    public PLMxVPMConfigMigration_ConfigQuery_Branching() throws Exception, IOException {
    	
    }

    /**
     * Builds a type-expanded query over VPMCfgConfiguration whose iterator hands out pages of at
     * most pMaxBatchSize objects, each carrying the selectables below.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context iContext, short pMaxBatchSize,
			DataMigrationWriter writer, String pVaultPattern)
					throws MatrixException, IOException {
		QueryIterator it = null;		
		Query query = new Query();
		
		try
        {
            query.open(iContext);
            query.setVaultPattern(pVaultPattern);
			query.setExpandType(true);
			query.setBusinessObjectType("VPMCfgConfiguration");
			StringList listSelectables = new StringList();
		
				
			// process itself reads only "id"; the other selectables travel with each object into
			// the MigCommon and SemanticRelationMigration calls.
			listSelectables.add("id");
			listSelectables.add("type");
			listSelectables.add("name");
			listSelectables.add("vault");		
			listSelectables.add("revision");		
			listSelectables.add("physicalid");
			listSelectables.add("logicalid");
			listSelectables.add("majorid");
			listSelectables.add("attribute[VPMCfgCoreExpression.V_Expression]");
			listSelectables.add("attribute[VPMCfgConfiguration.V_VariantSelectionMode]");		
			listSelectables.add("attribute[VPMCfgConfiguration.V_ApplyingView]");
			listSelectables.add("paths[SemanticRelation].path.element.physicalid");
			listSelectables.add("paths[SemanticRelation].path.element.logicalid");
			listSelectables.add("paths[SemanticRelation].path.element.type");
			listSelectables.add("paths[SemanticRelation].path.attribute[RoleSemantics]");
			listSelectables.add("paths[SemanticRelation].path.attribute[AppIndex]");
			listSelectables.add("to[VPLMrel/PLMConnection/V_Owner].from.id");
						
			// The clause is echoed to the log before being applied, so a run's log shows which
			// filter selected the objects.
			String sWhereQuery = "interface[COUGAR_MIG_STATUS] == 'FALSE'";
			writer.writeln(sWhereQuery);
			query.setWhereExpression(sWhereQuery);
        	it= query.getIterator(iContext, listSelectables, pMaxBatchSize);		
        }
        catch(Exception ex){
            writer.write(ex); 
			}
			finally{
			if(null != query)
				query.close(iContext);
        }

		// When query setup throws, the exception is only logged and the returned wrapper holds a
		// null iterator.
		return new DataMigrationIterator(it);
	}
    
    /**
     * Handles the first iBatchSize list entries, so the list must hold at least that many; returns
     * false when any object failed or the batch itself failed.
     */
    public boolean process(
    	Context						iContext, 
        DataMigrationWriter			writer, 
        List						objects, 
        int							iBatchSize
    ) throws Exception, IOException {  

        boolean success = true;
        FileWriter errorWriter=null;
        // Boolean.valueOf is true only for the text "true" in any case, so a null result or any
        // other value leaves the SR update off.
        MigCommon.DA_RUNTIME_FLAG=Boolean.valueOf(Sys.getEnvEx("DA_CGE_BRANCHING"));
        
        writer.writeln(" The DA Runtime Flag is " + MigCommon.DA_RUNTIME_FLAG);

        try{
            int okCount = 0;
            int koCount = 0;
            for(int i=0; i<iBatchSize; i++) {
            	// ErrorMessage and WarningMessage are static and shared, so they are cleared per
            	// object to keep one object's messages from being logged for the next.
            	MigCommon.ErrorMessage = null;
            	MigCommon.WarningMessage = null;
                BusinessObjectWithSelect bows = (BusinessObjectWithSelect)objects.get(i);
                if(bows == null)
                    throw new Exception("Null object while processing batch.");

                String id_configQuery = bows.getSelectData("id");
                
                writer.writeln("Processing Query " +(i+1)+ "/"+iBatchSize+" (ID: "+ id_configQuery +")");

                try {

                    //UPDATE SRs (CREATE NEW + DELETE OLD)
                                
                    List listSRs = null;
                    try
                    {
                    	listSRs= MigCommon.getNewSRObjectListAfterBranching(iContext, bows , writer);
                    }
                    catch(Exception e)
                    {
                    	writer.write(e);
                    	// The original exception is logged first; the rethrown one carries a fixed
                    	// text, so ErrorMessage later falls back to "java.lang.Exception: Failed
                    	// to convert effectivity (most likely missing revisions)".
                    	throw new Exception("Failed to convert effectivity (most likely missing revisions)");
                    }
                    if(listSRs==null)
                    {
                        throw new Exception("No relations found.");
                    }
                    // MigCommon.BinaryExpression is static state read right after the SR list is
                    // built; when set, V_Expression and V_CompiledExpression are written in one
                    // setAttributes call on the configuration itself.
                    if(MigCommon.BinaryExpression != null)
                    {
                    	AttributeType attrExpressionNew = new AttributeType("VPMCfgCoreExpression.V_Expression");
                    	Attribute attrExp1 = new Attribute(attrExpressionNew, MigCommon.BinaryExpression);
                    	AttributeList listAttribs = new AttributeList();
                    	
                    	AttributeType attrBinaryExpressionNew = new AttributeType("VPMCfgConfiguration.V_CompiledExpression");
                    	Attribute attrCompiledBinaryExp = new Attribute(attrBinaryExpressionNew, MigCommon.CompiledBinaryExpression);
                    	listAttribs.addElement(attrCompiledBinaryExp);
                    	listAttribs.addElement(attrExp1);
                    	bows.setAttributes(iContext, listAttribs);
                    }
                    
                	// With the flag off the old SRs stay untouched, yet the object is still
                	// counted as migrated and passed to addMigrationInterface.
                	if(MigCommon.DA_RUNTIME_FLAG)
                	{	
                	
                    	//UPDATE SRs (CREATE NEW + DELETE OLD)
                        writer.write("Updating SRs");
                        try
                        {
                            // Old SRs are deleted before the list computed above is created on the
                            // same object; a failure in either step is reported with one shared
                            // message.
                            SemanticRelationMigration.DeleteSRs(iContext, bows);
                            SemanticRelationMigration.CreateSRs(iContext, bows, listSRs);
                        }
                        catch(Exception e)
                        {
                        	writer.write(e);
                        	throw new Exception("Failed to update SRs of object.");
                        }
                }
                okCount ++;
                MigCommon.addMigrationInterface (iContext, id_configQuery );

              }
              catch(Exception ex){
            		writer.writeln("Error while migrating object : " + id_configQuery);
                  writer.write(ex);
                    if(MigCommon.ErrorMessage == null)
                    {
                    	
                        MigCommon.ErrorMessage = ex.toString();
                    }
                    // errorWriter starts null and is passed in and replaced on each call, so one
                    // error-file handle is threaded through the whole loop.
                    errorWriter = MigCommon.logErrorObjects(errorWriter, id_configQuery,"PLMCfgEffectivity",MigCommon.ErrorMessage);
                    koCount ++;
                   
              }  
                 // Warnings are logged whether the object succeeded or failed.
                 if(MigCommon.WarningMessage != null)
                    {
                       errorWriter = MigCommon.logErrorObjects(errorWriter, id_configQuery,"PLMCfgEffectivity",MigCommon.WarningMessage);
                    }
            }

            // The writer is non-null only if something was logged, so it is flushed and closed
            // only then.
            if(errorWriter != null)
            {
            	errorWriter.flush();
            	errorWriter.close();
			}
            writer.writeln("\n\nSuccessfully migrated: " + okCount + "    Failed: " + koCount);
            if(koCount != 0)
            {
            	success = false;
            	writer.writeln("\n Please check UnMigratedObjects.log");
            }
        }
        catch(Exception ex){
            success = false;
            writer.writeln("Batch processing error:");
            writer.write(ex);
            // Batch-level failures, such as a null list entry or a list shorter than iBatchSize,
            // roll back the context's current transaction.
            iContext.abort();
        }  finally{
            writer.flush();
       }
        return success;
    }
}
