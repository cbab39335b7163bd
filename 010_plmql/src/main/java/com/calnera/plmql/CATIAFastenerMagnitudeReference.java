package com.calnera.plmql;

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
 * The <code>CATIAFastenerMagnitudeReference</code> class rescales the diameter,
 * assembly diameter and thickness of fastener references: values of 1 or more
 * are divided by 1000.
 */

public final class CATIAFastenerMagnitudeReference implements DataMigration{
	
	private static final String MX_TYPE_FastenerObject          = "VPLMtyp/VPMReference";
	private static final String MX_ATT_diameter                 = "VPLMatt/PLMFst_SpotFastener/V_Diameter";
	private static final String MX_ATT_diameterAssy                           = "VPLMatt/PLMFst_SpotAssyFastener/V_Diameter";
	private static final String MX_ATT_thickness                              = "VPLMatt/PLMFst_BeadFastener/V_Thickness";
	public CATIAFastenerMagnitudeReference() throws Exception, IOException
	{

	}

	/**
	 * It returns an iterator on the fastener references having a diameter,
	 * assembly diameter or thickness of 1 or more
	 * 
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context,
			short currentLevel,DataMigrationWriter out, String vaultPattern) throws MatrixException, IOException {
		out.write("CATIAFastenerMagnitudeReference::getIteratorOnObjectsToTreat \n");
		QueryIterator mqloi = null;
		Query query = new Query();
		try {
			query.open(context);

			query.setVaultPattern(vaultPattern);
			query.setBusinessObjectType(MX_TYPE_FastenerObject);
			// With expand on, subtypes of the reference type are matched as well.
			query.setExpandType(true);
			// An object matches if any one of the three values is 1 or more. The checks in process
			// are done again for each attribute, so a value under 1 on a matched object is left
			// unchanged.
			query
					.setWhereExpression("(attribute["+MX_ATT_diameter+"] >=1)||(attribute["+MX_ATT_diameterAssy+"] >=1)||(attribute["+MX_ATT_thickness+"] >=1) ");
			
			
			
			StringList sl = new StringList();
			sl.add("attribute["+MX_ATT_diameter+"]");
			sl.add("attribute["+MX_ATT_diameterAssy+"]");
			sl.add("attribute["+MX_ATT_thickness+"]");
			
			// All three attributes are selected so that process can read them from the
			// BusinessObjectWithSelect without another database call.
			mqloi = query.getIterator(context, sl, currentLevel);
		} catch (Exception e) {
			// A failure is only logged, and the iterator returned below may wrap a null.
			out.write(e);
		} finally {
			if (null != query) {
				query.close(context);
			}
		}

		return new DataMigrationIterator(mqloi);

	}

	
	
	/**
	 * It returns an iterator on the fastener references of the "vplm" vault
	 * 
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context,
			short currentLevel,DataMigrationWriter out) throws MatrixException, IOException {

		DataMigrationIterator mqloi = null;
		// This overload always searches the "vplm" vault.
		String vaultPattern = "vplm";
		try {
			mqloi = getIteratorOnObjectsToTreat(context, currentLevel,out, vaultPattern);
		} catch (Exception e) {
			out.write(e);
		}
		return mqloi;

	}

	/**
	 * When list of object is provided this method is invoked for processing
	 * those objects
	 * 
	 * @throws Exception
	 * @throws IOException
	 */

	public boolean process(Context context, DataMigrationWriter out,
			List listOfBO, int levelOfLists) throws Exception,
			IOException {
		// for each bo or list of bos

		boolean processed = false;
		int i = 0;
		try {

			// Only the first levelOfLists entries are read; a count larger than the list size
			// throws and aborts the transaction.
			for (i = 0; i < levelOfLists; i++) {
				out.write("i : " + i + "\n");
				Object lineOfBus = listOfBO.get(i);
				// Entries that are not BusinessObjects are skipped without an error, but they
				// still count toward levelOfLists.
				if (lineOfBus instanceof BusinessObject) {
				AttributeList atl = new AttributeList();
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect) lineOfBus;
				String diameter = bows.getSelectData("attribute["+MX_ATT_diameter+"]");
				String diameterAssy = bows.getSelectData("attribute["+MX_ATT_diameterAssy+"]");
				String thickness = bows.getSelectData("attribute["+MX_ATT_thickness+"]");
			
				//Rescale the attribute Diameter if its value is >=1
				if (diameter != null && !"".equals(diameter)) {
					// A value that is not numeric throws NumberFormatException and aborts the
					// whole batch.
					Double diameterNew=Double.parseDouble(diameter);
					if (diameterNew>=1){
				// For example, 6 becomes 0.006. Each attribute is scaled on its own, so an object
				// may have only some of its values changed.
				Double diameter1=diameterNew/1000;
				
				AttributeType attDiameter = new AttributeType(
						MX_ATT_diameter);
				Attribute att1 = new Attribute(attDiameter, diameter1.toString()); 
				
				
				
				atl.add(att1);}
				}
				
				//Rescale the attribute assembly diameter if its value is >=1
				if (diameterAssy != null && !"".equals(diameterAssy)) {
					Double diameterAssyNew=Double.parseDouble(diameterAssy);
					if (diameterAssyNew>=1){
				Double diameterAssy1=diameterAssyNew/1000;
				AttributeType attDiameterAssemby = new AttributeType(
						MX_ATT_diameterAssy);
				Attribute att2 = new Attribute(attDiameterAssemby, diameterAssy1.toString());
				
				
				
				atl.add(att2);}
					}
				
				//Rescale the attribute Thickness if its value is >=1
				if (thickness != null && !"".equals(thickness)) {
					Double thicknessNew=Double.parseDouble(thickness);
					if (thicknessNew>=1){
				Double thickness1=thicknessNew/1000;			
				AttributeType attTickness = new AttributeType(
						MX_ATT_thickness);
				Attribute att3 = new Attribute(attTickness, thickness1.toString());
				atl.add(att3);}
					}
					
					//Set attribute Dimension
					BusinessObject busObj=(BusinessObject)lineOfBus;
				// setAttributeValues is called even when atl is empty, for example when every
				// value is missing or below 1.
				busObj.setAttributeValues(context, atl);
				busObj.update(context);}
				// This is set after the first entry, so an empty list or a levelOfLists of 0
				// returns false.
				processed = true;

			}

		} catch (Exception e) {
			out.write("\nERROR: An error occurred \n");
			out.write("\tNO data compromised\n");
			out
					.writeln("\tThe process has been aborted. Please run the program again.\n");
			out.writeln("STACK :");
			out.write(e);
			out.flush();

			// The abort undoes this batch's updates before the exception is rethrown to the
			// caller.
			context.abort();
			throw e;
		}

		return processed;
	}

	
	public String getSelectableForId() {
		return "id";
	}


}
