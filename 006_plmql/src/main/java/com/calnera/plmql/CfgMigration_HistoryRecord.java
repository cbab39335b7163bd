/*
 * Rewrites the target-type attribute of history-record relationships from five legacy
 * configuration type names to their replacement names. getIteratorOnObjectsToTreat builds a
 * relationship query that keeps only records whose attribute equals one of the old names, selects
 * that attribute, and wraps the query iterator in a DataMigrationIterator. process then receives
 * batches of those relationships, maps each old value to its new one and writes it back. Old and
 * new name constants pair up by suffix, so a mapped type must appear both in the where clause and
 * in the if-chain of process.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class CfgMigration_HistoryRecord implements DataMigration
{
    /**
     * Relationship type the query searches.
     */
    private static final String _REL_TYPE_AS_STRING_ = "VPLMrel/ObjectHistoryRecord"; 
    private static final String _CTX_TYPE_AS_STRING_ = "VPLMtyp/PLMCfgContext"; 
    private static final String _CTX_NEW_TYPE_AS_STRING_ = "VPLMtyp/VPMCfgContext"; 

    /**
     * Attribute holding the pointed type name; it is both the filter criterion and the value
     * rewritten.
     */
    private static final String MX_TargetTypes_ATTR = "VPLMatt/ObjectHistoryRecord/TARGETTYPE" ; 
    
    // Old and new type strings 
    private static final String TARGET_TYPE_FOR_CFGCTXT_STRING = "PLMBRIDGE_CfgContext/PLMCfgContext";
    private static final String TARGET_NEWTYPE_FOR_CFGCTXT_STRING = "VPMCfgContext/VPMCfgContext";      
    private static final String TARGET_TYPE_FOR_QUERY_STRING = "PLMConfigQuery/PLMCfgQuery";
    private static final String TARGET_NEWTYPE_FOR_QUERY_STRING = "VPMCfgConfiguration/VPMCfgConfiguration";
    private static final String TARGET_TYPE_FOR_EFF_STRING = "PLMConfigEffectivity/PLMCfgEffectivity";
    private static final String TARGET_NEWTYPE_FOR_EFF_STRING = "VPMCfgEffectivity/VPMCfgEffectivity";
    private static final String TARGET_TYPE_FOR_NE_STRING= "PLMConfigNamedEffectivity/PLMCfgNamedEffectivity";
    private static final String TARGET_NEWTYPE_FOR_NE_STRING= "VPMCfgApplicability/VPMCfgApplicability";
    private static final String TARGET_TYPE_FOR_STATMAP_STRING = "PLMBRIDGE_CfgStaticMapping/PLMCfgStaticMapping";
    private static final String TARGET_NEWTYPE_FOR_STATMAP_STRING = "VPMCfgInstanceConfiguration/VPMCfgInstanceConfiguration";
    
    /**
     * Selectable form of the attribute, used in the where expression and as the single selected
     * column.
     */
    private static final String MX_TargetTypes_SELECTABLE = "attribute["+MX_TargetTypes_ATTR+"]" ; 

	/**
	 * Interface entry point: uses the vault pattern "vplm", and writes any exception to the
	 * writer, in which case null is returned.
	 */
	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx,
			short iterWindow, DataMigrationWriter writer)
			throws MatrixException, IOException 
	{

		DataMigrationIterator dmit = null ; 
		try{
			dmit = getIteratorOnObjectsToTreat(ctx, iterWindow, writer, "vplm") ; 
		}catch (Exception e)
		{
			writer.write(e);
		}
		return dmit ; 
	}
	

	/**
	 * The vaultPattern argument restricts which vaults the relationship query searches.
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx,
			short iterWindow,
			DataMigrationWriter writer,
			String vaultPattern)
			throws MatrixException, IOException 
	{
		RelationshipQueryIterator relQueryIter = null ; 

		RelationshipQuery relQuery = new RelationshipQuery();

		try
		{

		   relQuery.open(ctx);
		   relQuery.setVaultPattern(vaultPattern);
		   relQuery.setRelationshipType(_REL_TYPE_AS_STRING_);

		   //Where clause for the old types
			String chain = MX_TargetTypes_SELECTABLE + " == '" ;              
			
			// Each term after the first first closes the previous quote, so the result reads
			// attribute[X] == 'A' || attribute[X] == 'B' || ... for the five old names.
			String whereExp = chain + TARGET_TYPE_FOR_CFGCTXT_STRING;
			whereExp = whereExp+ "' || " + chain + TARGET_TYPE_FOR_QUERY_STRING;
			whereExp = whereExp+ "' || " + chain + TARGET_TYPE_FOR_EFF_STRING;
			whereExp = whereExp+ "' || " + chain + TARGET_TYPE_FOR_STATMAP_STRING;
			whereExp = whereExp+ "' || " + chain + TARGET_TYPE_FOR_NE_STRING;

			// Closes the quote of the last term; without it the expression is unbalanced.
			whereExp = whereExp+"'";

			// Echoes the filter to the log so a run shows what was selected.
			writer.writeln(whereExp);

			relQuery.setWhereExpression(whereExp) ; 

			StringList sl = new StringList();
			sl.add(MX_TargetTypes_SELECTABLE);

			// iterWindow is passed through as the iterator's window size.
			relQueryIter = relQuery.getIterator(ctx, sl, iterWindow);

	    }
	   
		catch (Exception e) {
			writer.write(e);
		} finally
		{
	        // The query is closed in every case, including when setup threw.
	        if (null != relQuery) relQuery.close(ctx);
			//Match the interface's return type with the migration iterator 
			DataMigrationIterator dmit = new DataMigrationIterator(relQueryIter);
		    return(dmit) ; 
		}
	}

	/**
	 * Treats the first index entries of ri, each cast to RelationshipWithSelect; index is a count,
	 * not a position. success becomes false when a value matches no old name or an exception
	 * occurs.
	 */
	public boolean process(Context ctx, 
			               DataMigrationWriter writer, 
			               List ri, 
			               int index)
			               throws Exception, IOException
	{
        boolean success=true;
		try
		{
			
			for (int i = 0; i  < index; i++)
	        {
                RelationshipWithSelect relWithSel = (RelationshipWithSelect)ri.get(i);
				
				
				//Modify the type
	        	Attribute targetTypesAtt = relWithSel.getAttributeValues(ctx, MX_TargetTypes_ATTR);
	        	
	        	if (targetTypesAtt != null){
		        	String oldType = targetTypesAtt.getValue();
		        	// Each old name maps to one new name, for example PLMConfigQuery/PLMCfgQuery
		        	// becomes VPMCfgConfiguration/VPMCfgConfiguration.
		        	if (oldType.equals(TARGET_TYPE_FOR_CFGCTXT_STRING)){
		        		targetTypesAtt.setValue(TARGET_NEWTYPE_FOR_CFGCTXT_STRING);
		        	}else
		        	if (oldType.equals(TARGET_TYPE_FOR_QUERY_STRING)){
		        		targetTypesAtt.setValue(TARGET_NEWTYPE_FOR_QUERY_STRING);
		        	}else
		        	if (oldType.equals(TARGET_TYPE_FOR_EFF_STRING)){
		        		targetTypesAtt.setValue(TARGET_NEWTYPE_FOR_EFF_STRING);
		        	}else		        	
		        	if (oldType.equals(TARGET_TYPE_FOR_STATMAP_STRING)){
		        		targetTypesAtt.setValue(TARGET_NEWTYPE_FOR_STATMAP_STRING);
		        	}else		        	
		        	if (oldType.equals(TARGET_TYPE_FOR_NE_STRING)){
		        		targetTypesAtt.setValue(TARGET_NEWTYPE_FOR_NE_STRING);
		        	}else{
		        		writer.writeln("Unexpected Type");
		        		success=false;
		        	}		        		
		        	// setAttributeValues takes a list, so the single attribute is wrapped before
		        	// being set and update is called.
		        	AttributeList sList = new AttributeList();
		            sList.add(targetTypesAtt);	        	
		        	
		            relWithSel.setAttributeValues(ctx, sList);
		            relWithSel.update(ctx);
	        		
		            // Progress line, for example "2/5 from PLMConfigEffectivity/PLMCfgEffectivity
		            // to VPMCfgEffectivity/VPMCfgEffectivity".
		            writer.writeln( (i+1) + "/" + index +" from " + oldType + " to " + targetTypesAtt.getValue());

	        	}
	         
	        }

        } catch (Exception e) {
			
			// The failure message and stack trace go to the writer before the context is aborted
			// and the exception rethrown.
			writer.write("\nERROR:  An  error  occurred  \n");
			writer.write("\tNO  data  compromised\n");
			writer.writeln("\tThe  process  has  been  aborted.  Please  run  the  program  again.\n");
			writer.writeln("STACK  :");
			writer.write(e);
			
			//Annulation des modification sur le context pour eviter une sauvegarde partielle
			ctx.abort();
			success=false;
			
			throw e;
        }
        finally
        {
        	// Log output is flushed after every batch, whether or not it succeeded.
        	writer.flush();
        	return success;
        }
	}
}
