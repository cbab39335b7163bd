/*
 * Rewrites the target-type attribute of semantic relationships that point at three legacy
 * configuration types: named effectivity, query and static mapping. getIteratorOnObjectsToTreat
 * builds a relationship query filtered on those three old names and returns a
 * DataMigrationIterator over it. process then takes each batch, swaps the old name for its paired
 * new name and saves the relationship. The where clause and the if-chain in process list the same
 * three names, so both must change together.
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

public final class CfgMigration_PointedBy implements DataMigration
{
    /**
     * Relationship type the query searches.
     */
    private static final String _REL_TYPE_AS_STRING_ = "VPLMrel/VPMSemanticRelation"; 
    private static final String _CTX_TYPE_AS_STRING_ = "VPLMtyp/PLMCfgContext"; 
    private static final String _CTX_NEW_TYPE_AS_STRING_ = "VPLMtyp/VPMCfgContext"; 

    /**
     * Attribute holding the target type name; it is filtered on and rewritten.
     */
    private static final String MX_TargetTypes_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetTypes" ; 
    private static final String MX_TargetPID_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetPIDs" ; 
    private static final String MX_TargetLID_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetLIDs" ; 
    private static final String MX_RoleSemantics_ATTR = "VPLMatt/VPMSemanticRelation/C_RoleSemantics" ; 
    
    private static final String SRTARGET_TYPE_FOR_CFGCTXT_STRING = "PLMBRIDGE_CfgContext/PLMCfgContext";
    private static final String SRTARGET_NEWTYPE_FOR_CFGCTXT_STRING = "VPMCfgContext/VPMCfgContext";      
    private static final String SRTARGET_TYPE_FOR_QUERY_STRING = "PLMConfigQuery/PLMCfgQuery";
    private static final String SRTARGET_NEWTYPE_FOR_QUERY_STRING = "VPMCfgConfiguration/VPMCfgConfiguration";
    private static final String SRTARGET_TYPE_FOR_EFF_STRING = "PLMConfigEffectivity/PLMCfgEffectivity";
    private static final String SRTARGET_NEWTYPE_FOR_EFF_STRING = "VPMCfgEffectivity/VPMCfgEffectivity";
    private static final String SRTARGET_TYPE_FOR_NE_STRING = "PLMConfigNamedEffectivity/PLMCfgNamedEffectivity";
    private static final String SRTARGET_NEWTYPE_FOR_NE_STRING = "VPMCfgApplicability/VPMCfgApplicability";
    private static final String SRTARGET_TYPE_FOR_STATMAP_STRING = "PLMBRIDGE_CfgStaticMapping/PLMCfgStaticMapping";
    private static final String SRTARGET_NEWTYPE_FOR_STATMAP_STRING = "VPMCfgInstanceConfiguration/VPMCfgInstanceConfiguration";
    
    /**
     * Selectable form of the target-type attribute, used in the where expression and as the
     * selected column.
     */
    private static final String MX_TargetTypes_SELECTABLE = "attribute["+MX_TargetTypes_ATTR+"]" ; 
    
	/**
	 * Interface entry point: uses the vault pattern "vplm" and writes any exception to the writer,
	 * returning null in that case.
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
	 * The vaultPattern argument limits which vaults are searched; the result wraps the
	 * relationship query iterator.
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
		   
			String chain = MX_TargetTypes_SELECTABLE + " == '" ;              
			
			// Builds attribute[X] == 'N' || attribute[X] == 'Q' || attribute[X] == 'S', each later
			// term closing the previous quote.
			String whereExp = chain + SRTARGET_TYPE_FOR_NE_STRING;			
			whereExp = whereExp+ "' || " + chain + SRTARGET_TYPE_FOR_QUERY_STRING;
			whereExp = whereExp+ "' || " + chain + SRTARGET_TYPE_FOR_STATMAP_STRING;
			// Closes the quote of the last term so the expression is balanced.
			whereExp = whereExp+"'";

			// Logs the filter used for this run.
			writer.writeln(whereExp);

			relQuery.setWhereExpression(whereExp) ; 

			StringList sl = new StringList();
			sl.add(MX_TargetTypes_SELECTABLE);


			// Only the target-type attribute is selected; iterWindow is passed as the iterator's
			// window size.
			relQueryIter = relQuery.getIterator(ctx, sl, iterWindow);

	    }
	   
		catch (Exception e) {
			writer.write(e);
		} finally
		{
	        // The query is closed in every case, including after a setup error.
	        if (null != relQuery) relQuery.close(ctx);
			//Match the interface's return type with the migration iterator 
			DataMigrationIterator dmit = new DataMigrationIterator(relQueryIter);
		    return(dmit) ; 
		}
	}

	/**
	 * Walks entries 0 to index-1 of ri as RelationshipWithSelect objects; success turns false when
	 * a value matches none of the three old names or an exception is caught.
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
		        	// Example: PLMConfigNamedEffectivity/PLMCfgNamedEffectivity becomes
		        	// VPMCfgApplicability/VPMCfgApplicability.
		        	if (oldType.equals(SRTARGET_TYPE_FOR_NE_STRING)){
		        		targetTypesAtt.setValue(SRTARGET_NEWTYPE_FOR_NE_STRING);
		        	}else
		        	if (oldType.equals(SRTARGET_TYPE_FOR_QUERY_STRING)){
		        		targetTypesAtt.setValue(SRTARGET_NEWTYPE_FOR_QUERY_STRING);
		        	}else
		        	if (oldType.equals(SRTARGET_TYPE_FOR_STATMAP_STRING)){
		        		targetTypesAtt.setValue(SRTARGET_NEWTYPE_FOR_STATMAP_STRING);
		        	}else
		        	{  
		        		writer.writeln("Unexpected Type");
		        		success=false;
		        	}
		        	// The one attribute goes into a list for setAttributeValues, then update is
		        	// called on the relationship.
		        	AttributeList sList = new AttributeList();
		            sList.add(targetTypesAtt);
		        	
		            relWithSel.setAttributeValues(ctx, sList);
		            relWithSel.update(ctx);
		            
		            // Progress line such as "1/3 from PLMConfigQuery/PLMCfgQuery to
		            // VPMCfgConfiguration/VPMCfgConfiguration".
		            writer.writeln( (i+1) + "/" + index +" from " + oldType + " to " + targetTypesAtt.getValue());
	        	}
	         
	        }

        } catch (Exception e) {
			
			// The error text and stack trace are written before the context is aborted and the
			// exception rethrown.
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
        	// Flushing here writes out the log for every batch, including failed ones.
        	writer.flush();
        	return success;
        }
	}
}
