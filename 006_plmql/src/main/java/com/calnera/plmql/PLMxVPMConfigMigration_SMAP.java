/*
 * Converts each PLMCfgStaticMapping object in the vplm vault into a VPMCfgInstanceConfiguration
 * and rebuilds its semantic relations. For each object in a batch, process reads the elements each
 * relation points to and updates the discipline. It then builds a list of new relations, changes
 * the type, and deletes and recreates the relations on the retyped object. Per-object failures are
 * counted and logged to an error stream, while anything escaping that handling aborts the
 * transaction and is rethrown.
 */
package com.calnera.plmql;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * PLMxVPMConfigMigration_SMAP 
 * The class is to Migrate Parent Object, PLMCfgStaticMapping, to VPMCfgInstanceConfiguration
 */
public final class PLMxVPMConfigMigration_SMAP implements DataMigration {
	
	public PLMxVPMConfigMigration_SMAP() throws Exception, IOException
	{ 
	}
	
			
	/**
	 * @see com.calnera.plmql.DataMigration#getIteratorOnObjectsToTreat(matrix.db.Context, short, com.calnera.plmql.DataMigrationWriter)
	 */
		
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short iBatchSize, DataMigrationWriter writer)
	    throws MatrixException, IOException
	  {
		// Delegates with the fixed vault pattern vplm. If that throws, the error is written and
		// null is returned.
		DataMigrationIterator itObjectsToTreat = null;
		try{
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
	
		try {
			query.open(ctx);
			query.setVaultPattern(configVault);
			query.setExpandType(true);
			query.setBusinessObjectType("PLMCfgStaticMapping");
	
			StringList busSelect = new StringList();
			busSelect.add("id");
			busSelect.add("type");
			busSelect.add("name"); 
			busSelect.add("vault");
			busSelect.add("revision");
    		
			// No where clause is set, so every PLMCfgStaticMapping found with expand type on is
			// returned, in batches of iBatchSize.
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
		FileWriter outErrorFileStream = null;
		
	    try {

	    	for (int i = 0; i < iObjectNb; i++) {
					// These MigCommon messages are static and shared across objects. Clearing them
					// keeps a message left by the previous object from being logged against this
					// one.
					MigCommon.ErrorMessage = null;
					MigCommon.WarningMessage = null;
					
					BusinessObjectWithSelect objParentOID = (BusinessObjectWithSelect) objects.get(i);
	
					String strHexId = objParentOID.getSelectData("id");
					writer.writeln("Processing Static Mapping " + (i+1) + "/" + iObjectNb + " (ID: " + strHexId + ")");
	
					try {
		
						ErrorObject[][] objsSig = null;
											
						try {
								// Each row holds the elements that one existing relation points
								// to, so objsSig.length is the number of relations.
								objsSig = SemanticRelationMigration.GetPointedElementsFromOwner(ctx, objParentOID);
						} catch (Exception e) {
							writer.write(e);
							throw new Exception("Unable to navigate on object, check if all metadata files are available.");
						}
						
							// Updating Discipline
							MigCommon.updateDiscipline(ctx, objParentOID, "PLMCfgStaticMapping", "", writer);
							
							List copySRObjectMatrix = new ArrayList();
							int ptrLength = objsSig.length; 
							writer.writeln("This Static Mapping has: "+ptrLength +"SRs");
							
							for (int j = 0; j<ptrLength;j++) {
								int noOfContents = objsSig[j].length;
								writer.writeln("no of pointed objects from "+(j+1)+"th SR = " + noOfContents);
								
								// Each relation must point to exactly one element. A relation with
								// zero or several elements fails the whole object.
								if (noOfContents != 1)
									throw new Exception("SMAP SR is pointing more than one objects");
								
								String typeOfMappedObject = MigCommon.getSelectData(objsSig[j][0], "type", writer);
								writer.writeln("Type of mapped object is  = "+typeOfMappedObject);
								
								// The pointed element's type picks the new relation. A
								// VPMCfgConfiguration gets Reference4 with
								// CFG_SelectedConfiguration, and anything else gets Reference7
								// with CFG_ConfiguredInstance. For example, one configuration and
								// two instances give three list entries: one of the first kind and
								// two of the second.
								if (typeOfMappedObject.equals("VPMCfgConfiguration"))
									copySRObjectMatrix.add(MigCommon.createNewSR(ctx, objsSig[j],"Reference4", "CFG_SelectedConfiguration" , 1, 0, true, false, writer));
								else
									copySRObjectMatrix.add(MigCommon.createNewSR(ctx, objsSig[j], "Reference7", "CFG_ConfiguredInstance" , 2, 0, true, false, writer));
							}

							BusinessObject bo = null;
							try {
								// The relations below are rebuilt on the object returned by the
								// type change, not on objParentOID.
								bo = MigCommon.changeType(ctx, objParentOID, "VPMCfgInstanceConfiguration", "VPLM_UNSECURED_CX", writer);
							} catch (Exception e1) {
								writer.write(e1);
								throw new Exception("Failed to change type of object.");
							}
							
							try {
								// Deletion runs before creation. A failure in either step is
								// reported as a failed relation update for this object.
								SemanticRelationMigration.DeleteSRs(ctx, bo);
								SemanticRelationMigration.CreateSRs(ctx, bo, copySRObjectMatrix);
								
							} catch (Exception e) {
								writer.write(e);
								throw new Exception("Failed to update SRs of object.");
							}
						
							iCount++;
		
					} catch (Exception e) {
						// Add the object into the list of un migrated node object with the error message
						iFailCount++;
						writer.writeln("Error while migrating object : " + strHexId);
						writer.write(e);
						// A message a helper already stored in MigCommon.ErrorMessage is kept; the
						// exception text is used only when none was set.
						if (MigCommon.ErrorMessage == null) {
							MigCommon.ErrorMessage = e.toString();
						}
						// The error stream starts null and is threaded through logErrorObjects.
						// Keeping the returned value lets later objects write to the same stream,
						// which is closed after the loop.
						outErrorFileStream = MigCommon.logErrorObjects(outErrorFileStream, strHexId, "PLMCfgStaticMapping", MigCommon.ErrorMessage);
					}
		
					if (MigCommon.WarningMessage != null) {
						// Add the object into the list of un migrated node object with the warning message
						outErrorFileStream = MigCommon.logErrorObjects(outErrorFileStream, strHexId, "PLMCfgStaticMapping", MigCommon.WarningMessage);
					}
				}
	
	        if (outErrorFileStream != null) 
	        {
	        	outErrorFileStream.flush();
	        	outErrorFileStream.close();
	        }
	
			writer.writeln("Successfully migrated: " + iCount + "    Failed: " + iFailCount);
			if (iFailCount != 0) 
			{
				// A single failed object is enough to report the batch as unsuccessful.
				bSuccess = false;
				writer.writeln("Please check UnMigratedObjects.log");
			}
	    }
	    catch (Exception e) {
			bSuccess = false;
			writer.writeln("Batch processing error:");
			writer.write(e);
			// Aborts the transaction for the whole batch, including objects already counted as
			// migrated, then rethrows.
			ctx.abort();
			
			throw e;
		}
	    finally
	    {
	    	writer.flush();
	    }
		return bSuccess;
	}
}
