package com.calnera.plmql;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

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
 *
 * MajorMinorChangeLogObjectsMigration implements the {@link com.calnera.plmql.DataMigration} interface
 * on the 'ObjectHistoryRecord' connections.
 *
 */
public final class MajorMinorChangeLogObjectsMigration implements DataMigration {

	/**
	 * Default constructor
	 */
	public MajorMinorChangeLogObjectsMigration() throws Exception, IOException {
	}

	/**
	 * Reveives a matrix context, a number which represents a batch size and a DataMigrationWriter to write on,
	 * it returns a DataMigrationIterator containing all the objects treated by this migration
	 * @param context session Context
	 * @param batchSize batch size for query
	 * @param output Writer on which messages are to be written
	 * @return DataMigrationIterator : returns a DataMigrationIterator
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter output) throws MatrixException, IOException {
		DataMigrationIterator result = null;
		
		try {
			// Defaults to the vault "vplm". A failure is written to the output, and null is
			// returned.
			result = getIteratorOnObjectsToTreat(context, batchSize,output,"vplm");
		} 
		catch (Exception e){
			output.write(e);
		}
		return result;
	}

	/**
	 * Reveives a matrix context, a number which represents a batch size, a vault and a DataMigrationWriter to write on,
	 * it returns a DataMigrationIterator containing all the objects treated by this migration
	 * @param context session Context
	 * @param batchSize batch size for query
	 * @param output Writer on which messages are to be written
	 * @param vault vault name
	 * @return DataMigrationIterator : returns a DataMigrationIterator
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter output, String vault) throws MatrixException, IOException {

		RelationshipQueryIterator rqIterator = null;

		RelationshipQuery query = new RelationshipQuery();
		try {

			// Select only the necessary connections with TARGETMAJORID attributes values =''.
			final String whereExpression = "attribute[VPLMatt/ObjectHistoryRecord/TARGETMAJORID] == ''";
			query.setVaultPattern(vault);
			query.setRelationshipType("VPLMrel/ObjectHistoryRecord");
			query.setWhereExpression(whereExpression);
			StringList selectStmtList = new StringList();
			// process reads the values by position, so this order (target, owner, stream) must
			// stay the same.
			selectStmtList.add("attribute[VPLMatt/ObjectHistoryRecord/TARGETPHYSICALID]");
			selectStmtList.add("attribute[VPLMatt/ObjectHistoryRecord/OWNERPHYSICALID]");
			selectStmtList.add("attribute[VPLMatt/ObjectHistoryRecord/V_DataAsStream]");
			rqIterator = query.getIterator(context, selectStmtList, batchSize);

		}
		catch (Exception e){
			output.write(e);
		}
		
		// If the query setup failed, the iterator wraps null, because the exception was only
		// written to the output.
		return new DataMigrationIterator(rqIterator);

	}

	/**
	 * Reveives a matrix context, a DataMigrationWriter to write on and a List of objects to migrate,
	 * it returns true if the migration should continue, false otherwise.
	 * @param context session Context
	 * @param output Writer on which messages are to be written
	 * @param objects List of Objects to migrate
	 * @param nbObjects Number of objects to migrate
	 * @return boolean : true if the migration should continue, false otherwise
	 */

	public boolean process(Context context, DataMigrationWriter output, List objects, int nbObjects) throws Exception, IOException {
		boolean result = false;

		try {
			for (int i=0; i<nbObjects; i++) {
				Object o = objects.get(i);
				if (o instanceof Relationship) {
					// The physical ids are copied into the major-id attributes, and V_DataAsStream
					// is rewritten.
					AttributeList attributesToModify = new AttributeList(3);
					Vector objectAttributesVector = ((RelationshipWithSelect)o).getSelectValues();
					String relationship = ((Relationship)o).getName();
					// To avoid null pointer exception,  make sure that there are some values for the selected attributes.
					if(null == objectAttributesVector || objectAttributesVector.size() < 1)
					{
						// stop the migration
						output.write("\n DATA INCONSISTENCY : The following HistoryRecord is irrelevant because it points to nothing : ");
						output.write(relationship);
						output.write("\n Run 'print connection " + relationship + " ;' to make sure it is inconsistent.\n");
						throw new MatrixException("HistoryRecordInconsistency");
					}
					else
					{
						// Add attribute TARGETMAJORID
						final AttributeType targetMID = new AttributeType("VPLMatt/ObjectHistoryRecord/TARGETMAJORID");
						final String targetMIDValue = (String) objectAttributesVector.get(0);
						Attribute attribute = new Attribute(targetMID, targetMIDValue);
						attributesToModify.add(attribute);
						// Add attribute OWNERMAJORID
						final AttributeType ownerMID = new AttributeType("VPLMatt/ObjectHistoryRecord/OWNERMAJORID");
						// This assumes at least three select values; a vector of size 1 or 2
						// throws an index exception here and at the stream read below.
						final String ownerMIDValue = (String) objectAttributesVector.get(1);
						Attribute attribute2 = new Attribute(ownerMID, ownerMIDValue);
						attributesToModify.add(attribute2);
						// Add attribute V_DataAsStream
						final AttributeType dataAsStream = new AttributeType("VPLMatt/ObjectHistoryRecord/V_DataAsStream");
						try {
							final String dataAsStreamValue = convertDataAsStream((String)objectAttributesVector.get(2));
							Attribute attribute3 = new Attribute(dataAsStream, dataAsStreamValue);
							attributesToModify.add(attribute3);
						}
						catch (Exception e){
							output.write("\nERROR: An error occurred while converting V_DataAsStream on connection " + relationship + "\n");
							output.writeln("Value being converted :\n");
							output.writeln((String)objectAttributesVector.get(2));
							output.flush();
							// The exception is rethrown so that the outer handler aborts the
							// transaction.
							throw e;
						}
						((Relationship)o).setAttributeValues(context,attributesToModify);
					}
				}
			}
		} catch (Exception e){
			output.write("\nERROR: An error occurred \n");
			output.write("\tNO data compromised\n");
			output.writeln("\tThe process has been aborted. Please run the program again.\n");
			output.writeln("STACK :");
			output.write(e);
			output.flush();
			// Aborting the context rolls back the attribute changes already made in this batch.
			context.abort();
			throw e;
		}
		result=true;
		return result;
	}

	// Converts the PLMIDv0 entries of a V_DataAsStream value to PLMIDv2, shifting their MID by 33.
	private static String convertDataAsStream(String dataAsStreamValue) {

		if (dataAsStreamValue == null)
			return "";
		if (dataAsStreamValue.length() == 0)
			return "";

		// Segments are separated by "(" and joined back with "(", so segments without PLMIDv0 come
		// out unchanged.
		final String[] objectFromStreamValue = dataAsStreamValue.split("\\(");
		final StringBuffer output = new StringBuffer();

		for ( int i=0; i<objectFromStreamValue.length; i++ )
		{
			if (objectFromStreamValue[i]!=null)	{
				String objectValue;
				// Checks if the current value is an element containing PLMIDv0
				if (objectFromStreamValue[i].indexOf("PLMIDv0")>=0) {
					final String object = objectFromStreamValue[i];
					// This will split with , as delimiter
					final String[] splitValue = object.split(",");
					// The first element is the MID
					final int mid = Integer.parseInt(splitValue[0]);
					// We will increase the MID in 33
					final int newMId = mid + 33;
					output.append(newMId);
					output.append(",");
					// Here we will change the PLMIDv0 with PLMIDv2.
					objectValue = splitValue[1].replaceFirst("PLMIDv0", "PLMIDv2");
					output.append(objectValue);
					output.append("(");
					// Now, we will process the next value :
					final String object2 = objectFromStreamValue[i+1];
					final String[] splitValue2 = object2.split(",");
					// The output for the next segment is fields 0,1,0,2,3: its first field is
					// repeated, and any fields after the fourth are dropped.
					output.append(splitValue2[0]);
					output.append(",");
					output.append(splitValue2[1]);
					output.append(",");
					output.append(splitValue2[0]);
					output.append(",");
					output.append(splitValue2[2]);
					output.append(",");
					output.append(splitValue2[3]);
					// This will add an extra position to the for to continue with the next object of
					// the array and we don't process twice object.
					i++;
					// The joining "(" is left off after the last segment, so no trailing separator
					// is added.
					if (i != (objectFromStreamValue.length-1)){
						output.append("(");
					}

				}
				else {
					// And this is for the rest of the objects, added without changes.
					output.append(objectFromStreamValue[i]);
					if (i != (objectFromStreamValue.length-1)){
						output.append("(");
					}
				}
			}
		}
		return output.toString();
	}

}
