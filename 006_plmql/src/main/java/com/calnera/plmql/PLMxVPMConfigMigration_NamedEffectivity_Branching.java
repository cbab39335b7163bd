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

/**
 * PLMxVPMConfigMigration_NamedEffectivity_Branching 
 * The class is to Migrate named effectivity objects (VPMCfgApplicability), updating
 * their VPMCfgCoreExpression and VPMCfgApplicability expression attributes.
 * 
 * Semantic relations are only rebuilt when DA_RUNTIME_FLAG is set to true.
 */
public final class PLMxVPMConfigMigration_NamedEffectivity_Branching implements DataMigration {
	
	/**
	 * The constructor does no work; the throws clause only widens what callers must handle.
	 */
	public PLMxVPMConfigMigration_NamedEffectivity_Branching() throws Exception, IOException
	{ 
	}
	
			
	/**
	 * @see com.calnera.plmql.DataMigration#getIteratorOnObjectsToTreat(matrix.db.Context, short, com.calnera.plmql.DataMigrationWriter)
	 */
		
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short iBatchSize, DataMigrationWriter writer)
	    throws MatrixException, IOException
	  {
		DataMigrationIterator itObjectsToTreat = null;
		try{
			// Exceptions are written to the log and swallowed, so callers get null here instead of
			// an exception.
			itObjectsToTreat = getIteratorOnObjectsToTreat(ctx, iBatchSize, writer, "vplm");
		} catch(Exception e){
			writer.write(e);
		}
			
		return itObjectsToTreat;
	}
	
	/**
	 * Method to get Iterator
	 * @param ctx context
	 * @param iBatchSize batchsize
	 * @param writer data migration writer
	 * @param configVault vault pattern to query
	 * @return iterator
	 * @throws MatrixException Matrix exception
	 * @throws IOException IO Exception
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short iBatchSize, DataMigrationWriter writer, String configVault)
	    throws MatrixException, IOException
	  {
		QueryIterator itObjectsToTreat = null;
		Query query = new Query();
	
		// Query errors are logged, not rethrown, so the iterator may wrap null and the caller sees
		// no failure.
		try {
			query.open(ctx);
			query.setVaultPattern(configVault);
			query.setExpandType(true);
			query.setBusinessObjectType("VPMCfgApplicability");
	
			StringList busSelect = new StringList();
			busSelect.add("id");
			busSelect.add("type");
			busSelect.add("name"); 
			busSelect.add("vault");
			busSelect.add("revision");
			busSelect.add("physicalid");
			busSelect.add("logicalid");
			busSelect.add("majorid");
	
			busSelect.add("attribute[VPMCfgCoreExpression.V_Expression]");
	
			// The semantic relation path selects let MigCommon rebuild the relations without
			// navigating each object again.
			busSelect.add("paths[SemanticRelation].path.element.physicalid");
    		busSelect.add("paths[SemanticRelation].path.element.logicalid");
    		busSelect.add("paths[SemanticRelation].path.element.type");
			busSelect.add("paths[SemanticRelation].path.attribute[RoleSemantics]");
			busSelect.add("paths[SemanticRelation].path.attribute[AppIndex]");
    		
			// Only objects whose COUGAR_MIG_STATUS interface is 'FALSE' are picked up, and
			// addMigrationInterface is called after each treated object, so a rerun does not pick
			// it up again here.
			String strWhere = "interface[COUGAR_MIG_STATUS] == 'FALSE'";
			writer.writeln(strWhere);
			query.setWhereExpression(strWhere);
	
			itObjectsToTreat = query.getIterator(ctx, busSelect, iBatchSize);
	
	    } catch (Exception e) {

			writer.write(e);
	    } finally {
			if (null != query) {
				query.close(ctx);
			}
		}
		return new DataMigrationIterator(itObjectsToTreat);
	}
	
	/**
	 * @see com.calnera.plmql.DataMigration#process(matrix.db.Context, com.calnera.plmql.DataMigrationWriter, java.util.List, int)
	 */
	@SuppressWarnings({ "unchecked" })
	public boolean process(Context ctx, DataMigrationWriter writer, List objects, int iObjectNb)
	    throws Exception, IOException {
		boolean bSuccess = true;
		int iCount = 0;
		int iFailCount = 0;
		int iSRFailCount = 0;
		int iEmptyNECount = 0; //to find the named effectivities that have no relation to any element of config context
		FileWriter outErrorFileStream = null;
		
		// Semantic relations are only rebuilt when DA_CGE_BRANCHING is set
		MigCommon.DA_RUNTIME_FLAG = Boolean.valueOf(Sys.getEnvEx("DA_CGE_BRANCHING"));
		writer.writeln(" The DA Runtime Flag is "+MigCommon.DA_RUNTIME_FLAG);
	    try {

	    	for (int i = 0; i < iObjectNb; i++) {
					// These are static fields shared through MigCommon, so they are cleared for
					// each object to keep one object's messages off the next.
					MigCommon.ErrorMessage = null;
					MigCommon.WarningMessage = null;
					BusinessObjectWithSelect objParentEffectivity = (BusinessObjectWithSelect) objects.get(i);
					if (objParentEffectivity == null) {
						// Thrown outside the per-object try, so a null entry aborts the whole
						// batch and rolls back through ctx.abort.
						throw new Exception("Null object while processing batch.");
					}
					String strHexId = objParentEffectivity.getSelectData("id");
					writer.writeln("Processing NamedEffectivity " + (i+1) + "/" + iObjectNb + " (ID: " + strHexId + ")");
	
					try {
		
						List copySRObjectMatrix = null;
		
						try {
							// Besides the returned list, this call is read for the
							// BinaryExpression and CompiledBinaryExpression static fields used
							// just below.
							copySRObjectMatrix = MigCommon.getNewSRObjectListAfterBranching(ctx, objParentEffectivity, writer);
						} catch (Exception e1) {
							writer.write(e1);
							throw new Exception("Failed to convert effectivity (most likely missing revisions)");
						}
						
						if (copySRObjectMatrix == null) {
							//This Object has 0 pointed objects and hence no data to migrate from SRs
							writer.write("No relations found. Case of empty NE . No need to migrate");
							// An applicability with no pointed objects is counted apart, and still
							// marked as migrated, so it is not queried again.
							iEmptyNECount++;
							MigCommon.addMigrationInterface(ctx, strHexId);
							continue;
						}
											
						// Attributes are written only when an expression was computed; the
						// compiled and plain expressions are set together in one call.
						if(MigCommon.BinaryExpression != null){
							AttributeType expressionType = new AttributeType("VPMCfgCoreExpression.V_Expression");
	    			        Attribute expression = new Attribute(expressionType, MigCommon.BinaryExpression);
	    			        AttributeList a1 = new AttributeList();
	    			        AttributeType binaryType = new AttributeType("VPMCfgApplicability.V_CompiledExpression");
	    					Attribute binaryExpression = new Attribute(binaryType, MigCommon.CompiledBinaryExpression);
	    					a1.addElement(binaryExpression);
	    					a1.addElement(expression);
	    					objParentEffectivity.setAttributes(ctx, a1);
						}
						
						if(MigCommon.DA_RUNTIME_FLAG){
							writer.write("Updating SRs");
							
							try {
								// Delete comes before create so the object ends with only the
								// rebuilt relations, not old and new side by side.
								SemanticRelationMigration.DeleteSRs(ctx, objParentEffectivity);
								SemanticRelationMigration.CreateSRs(ctx, objParentEffectivity,copySRObjectMatrix);
							} catch (Exception e) {
								writer.write(e);
								iSRFailCount++;
								throw new Exception("Failed to update SRs of object.");
							}
						}
						iCount++;
						// Marked as migrated only after attributes and relations succeed; a failed
						// object stays selectable for a rerun.
						MigCommon.addMigrationInterface(ctx, strHexId);
		
					} catch (Exception e) {
						// Add the object into the list of un migrated node object with the error message
						iFailCount++;
						writer.writeln("Error while migrating object : " + strHexId);
						writer.write(e);
						// A message set deeper in MigCommon is kept in preference to the generic
						// exception text.
						if (MigCommon.ErrorMessage == null) {
							MigCommon.ErrorMessage = e.toString();
						}
						// The stream is created lazily by logErrorObjects on the first failure and
						// reused for later ones.
						outErrorFileStream = MigCommon.logErrorObjects(outErrorFileStream, strHexId, "PLMCfgEffectivity", MigCommon.ErrorMessage);
					}
		
					if (MigCommon.WarningMessage != null) {
						// Add the object into the list of un migrated node object with the warning message
						outErrorFileStream = MigCommon.logErrorObjects(outErrorFileStream, strHexId, "PLMCfgEffectivity", MigCommon.WarningMessage);
					}
				}
	
	        if (outErrorFileStream != null) 
	        {
	        	outErrorFileStream.flush();
	        	outErrorFileStream.close();
	        }
	
			writer.writeln("\n\nSuccessfully migrated: " + iCount + "    Failed: " + iFailCount + "    EmptyNE: " + iEmptyNECount);
			// Per-object failures do not set bSuccess to false, except a failed relation update,
			// which raises a batch-level exception.
			if (iFailCount != 0) 
			{
				writer.writeln("\n Please check UnMigratedObjects.log");
			}
			if (iSRFailCount != 0)
			{
				throw new Exception("Failed to update SRs of " + iSRFailCount + " object(s) in batch.");
			}
	    }
	    catch (Exception e) {
			bSuccess = false;
			writer.writeln("Batch processing error:");
			writer.write(e);
			// Rolls back the transaction on a batch-level error; the method then returns false
			// instead of rethrowing.
			ctx.abort();
		}
	    finally
	    {
	    	writer.flush();
	    }
		return bSuccess;
	}
}
