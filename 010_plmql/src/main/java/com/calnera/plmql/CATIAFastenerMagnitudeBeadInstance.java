package com.calnera.plmql;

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
 * The <code>CATIAFastenerMagnitudeBeadInstance</code> class rescales the length
 * of bead fastener instances: length values of 1 or more are divided by 1000.
 */

public final class CATIAFastenerMagnitudeBeadInstance implements DataMigration{
	
	private static final String MX_TYPE_FastenerObject          = "VPLMrel/VPMInstance";
	private static final String MX_ATT_length					= "VPLMatt/PLMFst_BeadFastenerInstance/V_Length";
	public CATIAFastenerMagnitudeBeadInstance() throws Exception, IOException
	{

	}

	/**
	 * It returns an iterator on the fastener instances whose length is 1 or more
	 * 
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context,
			short currentLevel,DataMigrationWriter out, String vaultPattern) throws MatrixException, IOException {

		RelationshipQueryIterator mqloi = null;
		RelationshipQuery query = new RelationshipQuery();
		try {
			query.open(context);

			query.setVaultPattern(vaultPattern);
			query.setRelationshipType(MX_TYPE_FastenerObject);
			
			// Only lengths of 1 or more are returned, so values already divided by 1000 are
			// skipped on a later run unless they are still 1 or more.
			query.setWhereExpression("(attribute["+MX_ATT_length+"] >=1)");
			StringList sl = new StringList();
			sl.add("attribute["+MX_ATT_length+"]");
			// The length is selected here so that process can read it with getSelectData without
			// fetching each relationship again.
			mqloi = query.getIterator(context, sl, currentLevel);
		} catch (Exception e) {
			// A failure is only written to the log, so the iterator returned below may wrap a
			// null.
			out.write(e);
		} finally {
			if (null != query) {
				query.close(context);
			}
		}

		return new DataMigrationIterator(mqloi);

	}

	
	
	/**
	 * It returns an iterator on the fastener instances of the "vplm" vault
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
		// for each relationship of the list

		boolean processed = false;
		int i = 0;
		try {

			// Only the first levelOfLists entries are read; a count larger than the list size
			// throws IndexOutOfBoundsException, which aborts the transaction.
			for (i = 0; i < levelOfLists; i++) {
				Object lineOfBus = listOfBO.get(i);
				AttributeList atl = new AttributeList();
				RelationshipWithSelect bows = (RelationshipWithSelect) lineOfBus;
				String length = bows.getSelectData("attribute["+MX_ATT_length+"]");
				
			
				//Rescale the attribute Length if its value is >=1
				if (length != null && !"".equals(length)) {
					// Text that is not a number throws NumberFormatException, which takes the
					// abort path below.
					Double diameterNew=Double.parseDouble(length);
					if (diameterNew>=1){
				// For example, a length of 2500 becomes 2.5; a value of exactly 1 becomes 0.001.
				Double length1=diameterNew/1000;
				
				AttributeType attDiameter = new AttributeType(
						MX_ATT_length);
				Attribute att1 = new Attribute(attDiameter, length1.toString()); 
				
				
				
				atl.add(att1);
					
					//Set attribute Length
					Relationship busRel=(Relationship)lineOfBus;
					
				// Only the length attribute is in atl, so no other attribute of the relationship
				// is written.
				busRel.setAttributeValues(context, atl);
				busRel.update(context);}
			};

			}

		} catch (Exception e) {
			out.write("\nERROR: An error occurred \n");
			out.write("\tNO data compromised\n");
			out
					.writeln("\tThe process has been aborted. Please run the program again.\n");
			out.writeln("STACK :");
			out.write(e);
			out.flush();

			// The transaction is aborted before the exception is rethrown, so no updates from this
			// batch are kept.
			context.abort();
			throw e;
		}

		// This is reached only if every entry was handled without an exception.
		processed = true;
		return processed;
	}

	
	public String getSelectableForId() {
		return "id";
	}


}
