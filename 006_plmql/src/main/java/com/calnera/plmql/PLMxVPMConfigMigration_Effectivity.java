/*
 * Migrates PLMCfgEffectivity objects in batches. The iterator method builds a paged query with the
 * selectables process needs. process runs a fixed sequence per object: read the elements its
 * semantic relations point at, update the discipline, build replacement relations, change the type
 * to VPMCfgEffectivity, retarget SRs pointing at it, optionally clear config flags on the owner,
 * write the binary expression, then delete and recreate its SRs. Each success is committed before
 * the next object, and a failure is aborted and logged to the error file. When a subclass sets
 * value_BatchNo, a Mig_Status filter and tag partition the objects into batches.
 */
package com.calnera.plmql;

import com.calnera.jsystem.util.Sys;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PLMxVPMConfigMigration_Effectivity implements DataMigration {
	

    /**
     * Default entry point using vault pattern "vplm"; an exception from the overload is logged and
     * null is returned.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context iContext,
                                                             short pMaxBatchSize,
                                                             DataMigrationWriter writer) 
                                                             throws MatrixException, IOException{                                                            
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

    public PLMxVPMConfigMigration_Effectivity() throws Exception, IOException {
    	
    }

	/**
	 * Relationship type, attribute and new target-type value used by updateTgtTypeForPointingSR to
	 * retarget SRs that point at a migrated effectivity.
	 */
	private static final String SR_REL_TYPE_AS_STRING_ = "VPLMrel/VPMSemanticRelation";
	private static final String SR_TargetTypes_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetTypes";
	private static final String SRTARGET_NEWTYPE_FOR_EFF_STRING = "VPMCfgEffectivity/VPMCfgEffectivity";
	/**
	 * Selectable compared with an effectivity's physical id to find the SRs that point at it.
	 */
	private static final String SR_TargetPID_SELECTABLE ="attribute[VPLMatt/VPMSemanticRelation/V_TargetPIDs]";
	private static final String MX_TargetTypeOF_FromSR_whr = "relationship[VPLMrel/VPMSemanticRelation].attribute[VPLMatt/VPMSemanticRelation/V_TargetTypes]";
	/**
	 * Step timer shared by both public methods: each timed step logs the time since lStartTime and
	 * then moves it forward.
	 */
	private long lStartTime;
	
	/**
	 * Batch tag set by subclass constructors; null disables both the Mig_Status filter and the
	 * Mig_Status writes in process.
	 */
	protected String value_BatchNo = null;

    /**
     * Builds a type-expanded query over PLMCfgEffectivity and returns a wrapper around its paged
     * iterator, or around null if setup threw.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context iContext, short pMaxBatchSize,
			DataMigrationWriter writer, String pVaultPattern)
					throws MatrixException, IOException {
		QueryIterator it = null;		
		Query query = new Query();
		
		lStartTime = System.currentTimeMillis();

		try
        {
            query.open(iContext);
            query.setVaultPattern(pVaultPattern);
			query.setExpandType(true);
			query.setBusinessObjectType("PLMCfgEffectivity");
			// Objects waiting in a batch carry the batch tag followed by "0"; with value_BatchNo
			// "10" the clause is attribute[Mig_Status] == '100'.
			if (value_BatchNo != null) {
				String sWhereQuery = "attribute[Mig_Status] == '"+value_BatchNo+"0'";
				writer.writeln(sWhereQuery);
				query.setWhereExpression(sWhereQuery);
			}
			StringList listSelectables = new StringList();
			
			listSelectables.add("id");
			listSelectables.add("type");
			listSelectables.add("name");
			listSelectables.add("revision");
			listSelectables.add("physicalid");
			listSelectables.add("to[VPLMrel/PLMConnection/V_Owner].from.id");
			listSelectables.add("attribute[PLMEntity.workspaceid]");
			listSelectables.add("paths[SemanticRelation].path.element.physicalid");
			listSelectables.add("paths[SemanticRelation].path.attribute[AppIndex]");

			// This elapsed time covers only the query setup; the getIterator call below is not
			// included.
			long lEndTime = System.currentTimeMillis();
			writer.writeln("Time taken in Step \"getIteratorOnObjectsToTreat\"  :" +  (lEndTime - lStartTime) + " ms ");

        	it= query.getIterator(iContext, listSelectables, pMaxBatchSize);		
        }
        catch(Exception ex){
            writer.write(ex);
			}
			finally{
			if(null != query)
				query.close(iContext);
        }

		return new DataMigrationIterator(it);
	}
    
    /**
     * Runs the per-object pipeline on the first iBatchSize list entries; per-object failures are
     * only counted, and only a batch-level exception makes it return false.
     */
    public boolean process(
    	Context						iContext, 
        DataMigrationWriter			writer, 
        List						objects, 
        int							iBatchSize
    ) throws Exception, IOException {  
    	boolean bError = false;
    	
        boolean success = true;
        FileWriter errorWriter=null;
        // Tracing turns on whenever Sys.getEnvEx returns non-null for CGE_TraceOn, even for the
        // text "false", since only presence is tested; CGE_MigRen works the same way.
        MigCommon.TraceOn = (null != Sys.getEnvEx("CGE_TraceOn"));
        writer.writeln("Trace CGE: " + MigCommon.TraceOn);
        
        MigCommon.Ren_Migration = (null != Sys.getEnvEx("CGE_MigRen"));
        writer.writeln("MigRen: " + MigCommon.Ren_Migration);

       

        try{
            int okCount = 0;
            int koCount = 0;
            for(int i=0; i<iBatchSize; i++) {
            	// Static messages and bError are cleared per object so one object's state does not
            	// leak into the next.
            	MigCommon.ErrorMessage = null;
            	MigCommon.WarningMessage = null;
                 bError = false;
                BusinessObjectWithSelect bows = (BusinessObjectWithSelect)objects.get(i);
                if(bows == null)
                    throw new Exception("Null object while processing batch.");

                String id_Effectivity = bows.getSelectData("id");
                writer.writeln("Processing Effectivity " +(i+1)+ "/"+iBatchSize+" (ID: "+ id_Effectivity +")");

                try {
                	
                	lStartTime = System.currentTimeMillis();
                	long lEndTime = System.currentTimeMillis();
                	writer.writeln("Time taken in Steps before \"GetPointedElementsFromOwner\"  :" +  (lEndTime - lStartTime) + " ms ");
                	lStartTime = lEndTime ;

                	ErrorObject[][] eRetArray = null;               	
                                
                     // Get the elements pointed by the SRs of the owner
                	try
                	{
                		// Returns one entry per SR of the owner; its length is checked only after
                		// updateDiscipline, whose changes the abort in the catch undoes if the
                		// count is zero.
                		eRetArray = SemanticRelationMigration.GetPointedElementsFromOwner(iContext, bows);
                	}
                	catch(Exception e)
                	{
                		writer.write(e);
                		throw new Exception("Unable to navigate on object, check if all metadata files are available.");
                	}
                	
                	lEndTime = System.currentTimeMillis();
                	writer.writeln("Time taken in Step \"GetPointedElementsFromOwner\"  :" +  (lEndTime - lStartTime) + " ms ");
                	lStartTime = lEndTime;
                    
                   
                    //UPDATE DISCIPLINE ATTRIBUTE for owned appl context
                    try
                    {
                    	MigCommon.updateDiscipline(iContext, bows, "PLMCfgEffectivity", "CfgEffectivity", writer);
                    }
                    catch(Exception e)
                    {
                    	writer.write(e);
                    	throw new Exception("Failed to update discipline of object.");
                    }
                    
                    lEndTime = System.currentTimeMillis();
                    writer.writeln("Time taken in Step \"updateDiscipline\"  :" +  (lEndTime - lStartTime) + " ms ");
                    lStartTime = lEndTime;
                    
                    
                    int nbSrs = eRetArray.length;
                    writer.writeln("This Effectivity has: "+nbSrs+"SRs");
                    // An effectivity pointing at nothing counts as a failure; with length 0 the
                    // log shows "This Effectivity has: 0SRs" and the object is aborted.
                    if(nbSrs == 0)
                    {
                        throw new Exception("No pointed Object found");
                    }								
                    
                   
                	List listSRs = null;
                    try
                    {
                    	// The replacement SR list is built from the pointed elements before the
                    	// type change below, while the object still has its old type.
                    	listSRs= MigCommon.getNewSRObjectList(iContext, eRetArray, null, bows , writer);
                    }
                    catch(Exception e)
                    {
                    	writer.write(e);
                    	throw new Exception("Failed to convert effectivity (most likely missing revisions)");
                    }
                    if(listSRs==null)
                    {
                        throw new Exception("No relations found.");
                    }

                    
                    // CHANGE TYPE OF EFFECTIVITY
                    lStartTime = System.currentTimeMillis();
                    writer.writeln("Change Type");
                    BusinessObject boEff = null;
                    try
                    {
                    	// changeType returns the object under its new type; the expression and the
                    	// SRs are then written on boEff, while Mig_Status is still written through
                    	// bows.
                    	boEff= MigCommon.changeType(iContext, bows, "VPMCfgEffectivity", "VPLM_SMB_PORT_CX", writer);
                    }
                    catch(Exception e)
                    {
                    	writer.write(e);
                    	throw new Exception("Failed to change type of object.");
                    }
                    
                    
                    lEndTime = System.currentTimeMillis();
                    writer.writeln("Time taken in Step \"changeType\"  :" +  (lEndTime - lStartTime) + " ms ");
                	lStartTime = lEndTime;

	                    // Update attribute tgt type for the upcoming CGE 
	                try
	                {
	                	// The physical id comes from the select data fetched with the query, not
	                	// from the retyped boEff.
	                	updateTgtTypeForPointingSR(iContext, bows.getSelectData("physicalid"), writer);
	                }
	                catch(Exception e)
	                {
	                	writer.write(e);
	                	throw new Exception("Failed to update TargetTYpes for Pointing SRs.");
	                }

	                lEndTime = System.currentTimeMillis();
	            	writer.writeln("Time taken in Step \"updateTgtTypeForPointingSR\"  :" +  (lEndTime - lStartTime) + " ms ");
                	lStartTime = lEndTime;

	                // Updating attributes for parent reference
	            	if(MigCommon.IsActivateDeactivateData)
	            	{
	            		updateAttributesForParentRef(iContext,bows, writer);
		                lEndTime = System.currentTimeMillis();
		                writer.writeln("Time taken in Step \"Update attribs for ActDeact Eff\"  :" +  (lEndTime - lStartTime) + " ms ");
		                		
	            	}
                	lStartTime = lEndTime;

                    // update effectivity attribute
                    if(MigCommon.BinaryExpression != null)
                    {
                    	AttributeType attrExpressionNew = new AttributeType("VPMCfgCoreExpression.V_Expression");
                    	Attribute attrExp1 = new Attribute(attrExpressionNew, MigCommon.BinaryExpression);
                    	AttributeList listAttribs = new AttributeList(1);
                        listAttribs.addElement(attrExp1);
                        boEff.setAttributes(iContext, listAttribs);
                    }
                    
                    lEndTime = System.currentTimeMillis();
                    writer.writeln("Time taken in Step \"Update binary\"  :" +  (lEndTime - lStartTime) + " ms ");
                    lStartTime = lEndTime;
                    

                    
                    //UPDATE SRs (CREATE NEW + DELETE OLD)
                    if (iContext== null) {
                    writer.write("iContext is NULL");
                    }
                    if (boEff== null) {
                        writer.write("boEff is NULL");
                        }
                    if (listSRs== null) {
                        writer.write("listSRs is NULL");
                        }else {
                        	writer.write("listSRs length"+ listSRs.size());
                        }
                    try
                    {
                    	// Delete and create sit in separate try blocks so the logged message tells
                    	// which one failed; old SRs are removed before the new ones are created on
                    	// boEff.
                    	SemanticRelationMigration.DeleteSRs(iContext, boEff);
                    }
                    catch(Exception e)
                    {
                    	writer.write(e);
                    	throw new Exception("Failed to delete SRs of object.");
                    }
                    
                    try
                    {
                    	SemanticRelationMigration.CreateSRs(iContext, boEff, listSRs);
                    }
                    catch(Exception e)
                    {
                    	writer.write(e);
                    	throw new Exception("Failed to create SRs of object.");
                    }
                    
                    
                  
                    // set attributes
                    if (value_BatchNo != null){
                    	bows.setAttributeValue(iContext,"Mig_Status",value_BatchNo+"1");
                    }
                    // Committed before the next object, so a later object's abort does not roll
                    // this one back.
                    iContext.commit();
                    okCount ++;
                    // A fresh transaction is opened so the next object runs inside one.
                    iContext.start(true, true, true);
                    
                    lEndTime = System.currentTimeMillis();
                    writer.writeln("Time taken in Step \"UpdateSRs and Set Tagging Attrib\"  :" +  (lEndTime - lStartTime) + " ms ");
                    
                }
                catch(Exception ex){
                	writer.writeln("Error while migrating object : " + id_Effectivity);
                      writer.write(ex);
                     
                    if(MigCommon.ErrorMessage == null)
                    {
                    	
                        MigCommon.ErrorMessage = ex.toString();
                    }
                    // errorWriter starts null and is passed in and replaced on each call, so the
                    // same handle is reused for later objects.
                    errorWriter = MigCommon.logErrorObjects(errorWriter, id_Effectivity,"PLMCfgEffectivity",MigCommon.ErrorMessage);
                    koCount ++;
                	bError = true;
                    // Aborting discards this object's partial changes; the objects migrated
                    // before it in the batch are committed already.
                    iContext.abort();
                   
              }  
                 // Warnings are written to the error file for successful and failed objects alike.
                 if(MigCommon.WarningMessage != null)
                    {
                       errorWriter = MigCommon.logErrorObjects(errorWriter, id_Effectivity,"PLMCfgEffectivity",MigCommon.WarningMessage);
                    }
                 

                 // After the abort no transaction is open, so one is started before writing the
                 // failure tag, the batch tag followed by "2" (for example "102" for batch "10");
                 // it is not committed here and joins the transaction the next object runs in.
                 if (bError) 
                 {
                    writer.writeln("------------set mig status");
                    iContext.start(true, true, true);
                     // -- update object attribute
                	if (value_BatchNo != null){
                    	bows.setAttributeValue(iContext,"Mig_Status",value_BatchNo+"2");
                    }
                }
            }

            // Closed only if at least one error or warning was logged.
            if(errorWriter != null)
            {
            	errorWriter.flush();
            	errorWriter.close();
			}
            writer.writeln("\n\nSuccessfully migrated: " + okCount + "    Failed: " + koCount);
            if(koCount != 0)
            {
            	writer.writeln("\n Please check UnMigratedObjects.log");
            }
        }
        catch(Exception ex){
            success = false;
            writer.writeln("Batch processing error:");
            writer.write(ex);
            // Batch-level failures, such as a null list entry, abort whatever transaction is open
            // at that point; objects already committed stay migrated.
            iContext.abort();
        }  finally{
            writer.flush();
       }
        return success;
    }
    
    
    

    /**
     * Finds the effectivity's owner by the id selected from the V_Owner connection and sets
     * V_hasConfigContext to "FALSE" and V_EffectivityKind to "0" on it.
     */
    private void updateAttributesForParentRef(Context iContext,
			BusinessObjectWithSelect bo, DataMigrationWriter writer) throws Exception {
		//Get parent reference ID
		String parentID = bo.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.id");
		
		Query query = new Query();
		query.setWhereExpression("id == '"+parentID+"'");
		StringList listSelectables = new StringList();
		// An empty select list is enough because the owner is only used for getAttributeValues and
		// setAttributes; a page size of 1 fits the single expected id.
		QueryIterator queryIterator = query.getIterator(iContext, listSelectables, (short)1);
		if(queryIterator != null && queryIterator.hasNext())
		{
			writer.writeln("Owner of Effectivity found");
			BusinessObjectWithSelect owRef = queryIterator.next();
			
			//Update Attribute
			Attribute attrExpressionNew = owRef.getAttributeValues(iContext, "VPLMatt/PLMReference/V_hasConfigContext");
			Attribute attrExpressionNew1 = owRef.getAttributeValues(iContext, "VPLMatt/PLMReference/V_EffectivityKind");
			
			attrExpressionNew.setValue("FALSE");
			attrExpressionNew1.setValue("0");
		
			
			AttributeList listAtts= new AttributeList();
			listAtts.addElement(attrExpressionNew);
			listAtts.addElement(attrExpressionNew1);

			owRef.setAttributes(iContext, listAtts);
			
		}
		// When no owner matches, nothing is updated and only the iterator is closed.
		queryIterator.close();
	}

	/**
    * Sets the target type of all SRs pointing to the given physical id to the new effectivity type.
    */
    private void updateTgtTypeForPointingSR(Context iContext, String inptPhysId, DataMigrationWriter writer)throws IOException, Exception {
		RelationshipQuery relQuery = new RelationshipQuery();
		relQuery.open( iContext );
		try {
		relQuery.setRelationshipType(SR_REL_TYPE_AS_STRING_);

    	// For a physical id P the clause reads attribute[VPLMatt/VPMSemanticRelation/V_TargetPIDs]
    	// == 'P'.
    	String strObjectWithWhereClause = new StringBuilder().append(SR_TargetPID_SELECTABLE).append(" == '")
    			.append(inptPhysId).append("'").toString();
    	writer.writeln(strObjectWithWhereClause);
		relQuery.setWhereExpression(strObjectWithWhereClause);

     StringList listTgtTypeSelect = new StringList();	
     listTgtTypeSelect.add("id");
    
     // Only the id is selected, and it is used just for the log; 100 is the page size handed to
     // the iterator.
     RelationshipQueryIterator iList = relQuery.getIterator(iContext, listTgtTypeSelect, (short)100);
    	
    	if (iList != null && iList.hasNext()) {
	    		// 4.Update Attributes of SR	
	                AttributeList listAtts1 = new AttributeList();
	                // One AttributeList holding the new target type is built once and applied to
	                // each matching SR.
	                AttributeType attrExpressionNew = new AttributeType(SR_TargetTypes_ATTR);
	                Attribute attrExp = new Attribute(attrExpressionNew, SRTARGET_NEWTYPE_FOR_EFF_STRING);
	                listAtts1.addElement(attrExp);
    
	    	while (iList.hasNext()) {

	    		RelationshipWithSelect relobj = iList.next();
	
	    		String strObjectId = relobj.getSelectData("id");
	    		writer.writeln(" ID of the pointing SR = "+strObjectId);

	                relobj.setAttributeValues(iContext, listAtts1);
	    		
	    	}
		    iList.close();
		    // Returning early skips the "No Pointing SRs" log line; the finally block still closes
		    // the relationship query on this path and on exceptions.
		    return;
    	}
    	if (iList != null) {
    		iList.close();
    	}
    	writer.writeln("No Pointing SRs for this Effectivity");
		} finally {
			relQuery.close(iContext);
		}
    }
}
