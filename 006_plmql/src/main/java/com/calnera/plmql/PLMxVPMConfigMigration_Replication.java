/*
 * Rewrites the V_ModelerType attribute of PLMExchangeStatusDS objects in the vplm vault, replacing
 * old configuration type names with VPMCfg names. The four-argument iterator method selects only
 * objects holding one of five old names and fetches their id in batches. process then opens each
 * object, maps the value, writes it back and calls update. Any failure in a batch aborts the
 * transaction on the context and is rethrown.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Updates the V_ModelerType attribute of replication status objects
 * (PLMExchangeStatusDS) to the new configuration type names.
 */
public final class PLMxVPMConfigMigration_Replication implements DataMigration {
	
	/**
	 * Entry point for the migration framework, which delegates with the fixed vault pattern vplm.
	 * If the delegate throws, the error is written and null is returned instead of an iterator.
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short iBatchSize, DataMigrationWriter writer)
    throws MatrixException, IOException
  {
	DataMigrationIterator itObjectsToTreat = null;
	try
	{
		itObjectsToTreat = getIteratorOnObjectsToTreat(ctx, iBatchSize, writer, "vplm");
	}
	catch(Exception e)
	{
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
	    throws MatrixException, IOException {
		QueryIterator itObjectsToTreat = null;
		Query query = new Query();
	
		try {
			query.open(ctx);
			query.setVaultPattern(configVault);
			query.setExpandType(true);
			query.setBusinessObjectType("PLMExchangeStatusDS");
	
	        // ORs the five old names together, so objects already migrated are not selected again:
	        // a value such as VPMCfgContext fails every comparison.
	        String strWhere =   "attribute[PLMExchangeStatusDS/V_ModelerType]" + " == '" + "PLMConfigQuery" + "' || " +
	        					"attribute[PLMExchangeStatusDS/V_ModelerType]" + " == '" + "PLMConfigEffectivity" + "' || " + 
	        					"attribute[PLMExchangeStatusDS/V_ModelerType]" + " == '" + "PLMConfigNamedEffectivity" + "' || " +
	        					"attribute[PLMExchangeStatusDS/V_ModelerType]" + " == '" + "PLMBRIDGE_CfgContext" + "' || " +
	        					"attribute[PLMExchangeStatusDS/V_ModelerType]" + " == '" + "PLMBRIDGE_CfgStaticMapping"+"'";
			
	        writer.writeln(strWhere);
			query.setWhereExpression(strWhere);
	
			StringList busSelect = new StringList();
			busSelect.add("id");
			itObjectsToTreat = query.getIterator(ctx, busSelect, iBatchSize);
	
	    } catch (Exception e) {
			writer.write(e);
	    } finally {
			// The query is closed once the iterator exists. If open or getIterator failed, the
			// null iterator is still wrapped and returned.
			if (null != query) {
				query.close(ctx);
			}
		}
		return new DataMigrationIterator(itObjectsToTreat);
	}
	
	/**
	 * There is no per-object recovery here. The first exception ends the loop, aborts the
	 * transaction and is rethrown, so a returned value is always true.
	 */
	public boolean process(Context ctx, DataMigrationWriter writer, List objects, int iObjectNb)
	    throws Exception, IOException {
		BusinessObject li_TargetPLMExchangeStatusDS_obj = null;
		boolean bSuccess = true;
		
	    try {
	    	for (int i = 0; i < iObjectNb; i++) {
				li_TargetPLMExchangeStatusDS_obj = (BusinessObject) objects.get(i);

				String strLogicalName = li_TargetPLMExchangeStatusDS_obj.getObjectId();
				writer.writeln("Processing Replication " + (i+1) + "/" + iObjectNb + " (ID: " + strLogicalName + ")");
			
				li_TargetPLMExchangeStatusDS_obj.open(ctx);
				Attribute attrVModeler = li_TargetPLMExchangeStatusDS_obj.getAttributeValues(ctx, "PLMExchangeStatusDS/V_ModelerType");
				
				if (attrVModeler != null)
				{
					String strModeler = attrVModeler.getValue();
					if(strModeler != null)
					{
						writer.writeln("V_ModelerType before : "+strModeler);
							
						// Maps each old name to its new one. For example,
						// PLMConfigNamedEffectivity becomes VPMCfgApplicability.
						if(strModeler.equals("PLMConfigQuery"))
						{
							attrVModeler.setValue("VPMCfgConfiguration");
						}
						else if(strModeler.equals("PLMConfigEffectivity"))
						{
							attrVModeler.setValue("VPMCfgEffectivity");
						}
						else if(strModeler.equals("PLMConfigNamedEffectivity"))
						{
							attrVModeler.setValue("VPMCfgApplicability");
						}
						else if(strModeler.equals("PLMBRIDGE_CfgContext"))
						{
							attrVModeler.setValue("VPMCfgContext");
						}
						else if(strModeler.equals("PLMBRIDGE_CfgStaticMapping"))
						{
							attrVModeler.setValue("VPMCfgInstanceConfiguration");
						} 
						else 
							writer.writeln("Unexpected Type");
						
						// For any other value, only Unexpected Type is written, and the attribute
						// is still saved with its value unchanged.
						AttributeList attrilist=new AttributeList();
						attrilist.add(attrVModeler);
						
						li_TargetPLMExchangeStatusDS_obj.setAttributeValues(ctx, attrilist);
						li_TargetPLMExchangeStatusDS_obj.update(ctx);

						writer.writeln("V_ModelerType after: " +attrVModeler.getValue());
						
					}
				}
								
		}
	    }
	    catch (Exception e) {
			bSuccess = false;
			writer.writeln("Batch processing error:");
			writer.write(e);
			// Aborts the transaction on the context for the whole batch before passing the
			// exception up.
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
