package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class aims to divide by 1000 all the Length values on bead fastener
 * instance
 */
public final class CATIAFastenerMagnitudeBeadInstance implements DataMigration
{
	 //Constantes
	private final String MX_TYPE_FastenerObject;
	private final String MX_ATT_length;
	
	public CATIAFastenerMagnitudeBeadInstance() throws Exception,IOException
	{
		// The attribute and type names use the path form when name mapping is on and the dotted
		// form when it is off; both names must refer to the same schema.
		if(MappingManager.nameMapping())
		{
			MX_TYPE_FastenerObject = "VPLMrel/VPMInstance";
			MX_ATT_length 				= "VPLMatt/PLMFst_BeadFastenerInstance/V_Length";
        }
        else
{
			MX_TYPE_FastenerObject = "VPMInstance";
			MX_ATT_length 				= "PLMFst_BeadFastenerInstance.V_Length";
        }
    }
    
	/**
	 * Returns a DataMigrationIterator on DataMigrationIterator<VPMInstance>
	 * @param context
	 * @param iBatchSize batch size
	 * @param dmw logger
	 * @param vaultPattern vault pattern of the query
	 * @return iterator on objects to process according to the query following
	 */
	final public DataMigrationIterator getIteratorOnObjectsToTreat(Context context,
			final short iBatchSize, final DataMigrationWriter dmw,String vaultPattern) throws MatrixException, IOException {
		RelationshipQueryIterator relIT 	= null;
		RelationshipQuery rq 				= new RelationshipQuery();
		
		try
		{
			rq.open(context);
			rq.setVaultPattern(vaultPattern);
			rq.setRelationshipType(MX_TYPE_FastenerObject);
			// Only instances with a length of at least 1 are fetched, matching the check in
			// process, so converted rows drop out of later runs.
			rq.setWhereExpression("(attribute["+MX_ATT_length+"] >=1)");
			
			StringList objectSelects = new StringList();
			objectSelects.add("attribute["+MX_ATT_length+"]");
	    	   
			relIT = rq.getIterator(context, objectSelects , iBatchSize);
		 }
		 catch (Exception e)
		 {
			 dmw.write(e);
		 }
	     finally
	     {
	         if(null != rq)
	         {
	        	 // The query is closed as soon as the iterator is built, even when building it
	        	 // failed.
	        	 rq.close(context);
	         }
	     }
		 
		 // If the query threw, relIT stays null and the iterator is built around null.
		 return new DataMigrationIterator(relIT);
	 }
	
	/**
	 * Returns a DataMigrationIterator on DataMigrationIterator<VPMInstance>
	 * @param context
	 * @param iBatchSize batch size
	 * @param dmw logger
	 * @return iterator on objects to process according to the query following
	 */
	final public DataMigrationIterator getIteratorOnObjectsToTreat(Context context,
			final short iBatchSize, final DataMigrationWriter dmw) throws MatrixException, IOException 
	{
		DataMigrationIterator dmi = null;
		
		try
		{
			// The vault pattern is fixed to "vplm" here.
			dmi = getIteratorOnObjectsToTreat(context, iBatchSize, dmw, "vplm");
		}
		catch (Exception e)
		{
			dmw.write(e);
		}
		return dmi;
	}
	
	final public String getSelectableForId()
	{
		return "id";	
	}
		
	
	/**
	 * method Divide by 1000 the Length Value, when the Length is at least 1
	 * @param context
	 * @param dmw logger
	 * @param l objects to process
	 * @param size number of objects to process
	 * @return true when all objects have been processed
	 * @throws Exception
	 * @throws IOException
	 */
	public boolean process(Context context, DataMigrationWriter dmw, final List l, int size) throws Exception,IOException
	{
		try
		{
			
			for (int i = 0; i < size; i++) 
				{
					Object o = l.get(i);					
					AttributeList atl= new AttributeList();
					
					//Get the length attribute	
					String value=(String)((RelationshipWithSelect)o).getSelectData("attribute["+MX_ATT_length+"]");

					
					if(value!=null && !"".equals(value)) 
					{
						Double tmp = Double.parseDouble(value);

						// Values below 1 are taken as already converted, so running the migration
						// again leaves them alone; 2500 becomes 2.5 and stays 2.5 on a second run.
						if((tmp >= 1)) 
						{

							Double result = tmp / 1000.0;

							AttributeType attType=new AttributeType(MX_ATT_length);
							Attribute a1=new Attribute(attType,result.toString());
							atl.add(a1);
							((Relationship)o).setAttributeValues(context, atl);
							((Relationship)o).update(context);			
						}
					
					}
				}			
				// Always true when the loop ends; any failure leaves through the exception path
				// instead.
				return true;
			}

		catch (Exception ex)
		{
			dmw.write("\nERROR: An error occurred \n");
			dmw.write("\tNO data compromised\n");
			dmw.writeln("\tThe process has been aborted. Please run the program again.\n");
			dmw.writeln("STACK :");
			dmw.write(ex);
			dmw.flush();
			// The transaction is aborted before rethrowing, so updates made earlier in this batch
			// are rolled back along with the failed one.
			context.abort();
							
			throw ex;
		}	
	}
}
