package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class aims to divide by 1000 the Diameter value for fastener Part and Thickness value for Bead Part
 */
public final class CATIAFastenerMagnitudeReference implements DataMigration
{
	 //Constantes
	private final String MX_TYPE_FastenerObject;
	private final String MX_ATT_diameter;
	private final String MX_ATT_diameterAssy;
	private final String MX_ATT_thickness;
	
	public CATIAFastenerMagnitudeReference() throws Exception,IOException
	{
		if(MappingManager.nameMapping())
		{
			MX_TYPE_FastenerObject = "VPLMtyp/VPMReference";
			MX_ATT_diameter 			= "VPLMatt/PLMFst_SpotFastener/V_Diameter";
			MX_ATT_diameterAssy 		= "VPLMatt/PLMFst_SpotAssyFastener/V_Diameter";
			MX_ATT_thickness 			= "VPLMatt/PLMFst_BeadFastener/V_Thickness";
		}
		else
		{
			MX_TYPE_FastenerObject = "VPMReference";
			MX_ATT_diameter 			= "PLMFst_SpotFastener.V_Diameter";
			MX_ATT_diameterAssy 		= "PLMFst_SpotAssyFastener.V_Diameter";
			MX_ATT_thickness 			= "PLMFst_BeadFastener.V_Thickness";
        }     
    }

	/**
	 * Returns a DataMigrationIterator on DataMigrationIterator<VPMReference>
	 * @param context
	 * @param iBatchSize batch size
	 * @param dmw logger
	 * @param vaultPattern vault pattern of the query
	 * @return iterator on objects to process according to the query following
	 */
	final public DataMigrationIterator getIteratorOnObjectsToTreat(Context context,
			final short iBatchSize, final DataMigrationWriter dmw,String vaultPattern) throws MatrixException, IOException 
	{
		dmw.write("CATIAFastenerMagnitudeReference::getIteratorOnObjectsToTreat \n");
		//Iterator
		QueryIterator queryIT 	= null;
		Query query 					= new Query();
		 
		 try
	    {
			query.open(context);
			query.setVaultPattern(vaultPattern);
			query.setBusinessObjectType(MX_TYPE_FastenerObject);
			// Expanding the type also matches subtypes of the reference type, which the fastener
			// attributes are defined on.
			query.setExpandType(true);
			// An object is fetched if any one of the three attributes is at least 1, so a fetched
			// object may still hold values that are already converted.
			query.setWhereExpression("(attribute["+MX_ATT_diameter+"] >=1)||(attribute["+MX_ATT_diameterAssy+"] >=1)||(attribute["+MX_ATT_thickness+"] >=1) ");
			
			StringList objectSelects = new StringList();
			objectSelects.add("attribute["+MX_ATT_diameter+"]");
			objectSelects.add("attribute["+MX_ATT_diameterAssy+"]");
			objectSelects.add("attribute["+MX_ATT_thickness+"]");

	    	   
			queryIT = query.getIterator(context, objectSelects , iBatchSize);	   
		 }
		 catch (Exception e)
		 {
			 	dmw.write(e);
		 }
	    finally
		{
	         if(null != query)
	         {
	        	 // The query is closed as soon as the iterator is built; if building failed, the
	        	 // iterator is built around null.
	        	 query.close(context);
	         }
		}
		return new DataMigrationIterator(queryIT);
	 }

	/**
	 * Returns a DataMigrationIterator on DataMigrationIterator<VPMReference>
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
	 * method Divide by 1000 the diameter value and the thickness one, when the object is a business object and value is at least 1
	 * @param context
	 * @param dmw logger
	 * @param l objects to process
	 * @param size number of objects to process
	 * @return true when at least one object has been processed
	 * @throws Exception
	 * @throws IOException
	 */
	public boolean process(Context context, DataMigrationWriter dmw, final List l, int size) throws Exception,IOException {
		
		boolean res = false;
		
		try{

			for (int i = 0; i < size; i++) 
				{
					// Every index is logged, one line for each object in the batch.
					dmw.write("i : "+i+"\n");
					Object o = l.get(i);
					
					// Entries that are not business objects are skipped, but they still set res to
					// true below.
					if(o instanceof BusinessObject)
					{
						AttributeList atl= new AttributeList();
						
						//Get the diameter attribute
						String valueDiameter=(String)((BusinessObjectWithSelect)o).getSelectData("attribute["+MX_ATT_diameter+"]");
						
						//Get the assembly diameter attribute
						String valueDiameterAssy=(String)((BusinessObjectWithSelect)o).getSelectData("attribute["+MX_ATT_diameterAssy+"]");

						//Get the thickness attribute
						String valueThickness=(String)((BusinessObjectWithSelect)o).getSelectData("attribute["+MX_ATT_thickness+"]");
					
						
					
						if(valueDiameter!=null && !"".equals(valueDiameter)) 
						{
							Double tmp = Double.parseDouble(valueDiameter);

							// Each attribute is checked on its own, so only values of at least 1
							// are divided, for example 6 becomes 0.006 while 0.006 stays as it is.
							if((tmp >= 1)) 
							{

								Double result = tmp / 1000.0;

								AttributeType attType=new AttributeType(MX_ATT_diameter);
								Attribute a1=new Attribute(attType,result.toString());
								atl.add(a1);
							}
						}

						if(valueDiameterAssy!=null && !"".equals(valueDiameterAssy)) 
						{
							Double tmp = Double.parseDouble(valueDiameterAssy);

							if((tmp >= 1)) 
							{

								Double result = tmp / 1000.0;

								AttributeType attType=new AttributeType(MX_ATT_diameterAssy);
								Attribute a1=new Attribute(attType,result.toString());
								atl.add(a1);
							}
						}

						if(valueThickness!=null && !"".equals(valueThickness)) 
						{
							Double tmp = Double.parseDouble(valueThickness);

							if((tmp >= 1)) 
							{

								Double result = tmp / 1000.0;

								AttributeType attType=new AttributeType(MX_ATT_thickness);
								Attribute a1=new Attribute(attType,result.toString());
								atl.add(a1);			
							}
						}
						((BusinessObject)o).setAttributeValues(context, atl);
						((BusinessObject)o).update(context);
					}
					// Set for every entry, so the result is false only when size is zero or less.
					res  = true;
				}					
			return res;
		}
		catch(Exception ex)
		{
			dmw.write("\nERROR: An error occurred \n");
			dmw.write("\tNO data compromised\n");
			dmw.writeln("\tThe process has been aborted. Please run the program again.\n");
			dmw.writeln("STACK :");
			dmw.write(ex);
			dmw.flush();
			// Aborting the transaction rolls back attribute changes already made to earlier
			// objects in this batch, and the exception is then passed up to the caller.
			context.abort();
			throw ex;
		}
	}
}
