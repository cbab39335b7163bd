package com.calnera.plmql;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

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
 *
 * MajorMinorChangeLogTransactionsMigration implements the {@link com.calnera.plmql.DataMigration} interface.
 * Goal of this migration is to set the ACTIONMAJORID attribute with the value of ACTIONPHYSICALID value for each
 * object of the type 'Transaction History Record' found in the (given|specified|default) Vault.
 *
 */
public final class MajorMinorChangeLogTransactionsMigration implements DataMigration {

	/**
	 * Default constructor
	 */
	public MajorMinorChangeLogTransactionsMigration() throws Exception, IOException {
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
			result = getIteratorOnObjectsToTreat(context, batchSize, output, "vplm");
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

		QueryIterator queryIterator = null;

		Query query = new Query();
		try {

			// Select only the necessary Business Objects with ACTIONMAJORID attributes values =''.
			final String whereExpression = "attribute[VPLMatt/TransactionHistoryRecord/ACTIONMAJORID] == ''";
			query.setVaultPattern(vault);
			query.setBusinessObjectType("VPLMtyp/TransactionHistoryRecord");
			query.setWhereExpression(whereExpression);
			StringList selectStmtList = new StringList();
			selectStmtList.add("attribute[VPLMatt/TransactionHistoryRecord/ACTIONPHYSICALID]");

			queryIterator = query.getIterator(context, selectStmtList, batchSize);
		}
		catch (Exception e){
			output.write(e);
		}

		// If the query setup failed, the iterator wraps null, because the exception was only
		// written to the output.
		return new DataMigrationIterator(queryIterator);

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
				// Objects that are not BusinessObjects are skipped without error.
				if (o instanceof BusinessObject) {
					AttributeList attributesToModify = new AttributeList(2);
					// The cast assumes the query returned objects with select values, which it
					// does because a select list was given.
					Vector objectAttributesVector = ((BusinessObjectWithSelect)o).getSelectValues();
					// To avoid null pointer exception,  make sure that there are some values for the selected attributes.
					if(null == objectAttributesVector || objectAttributesVector.size() < 1) {
						// stop the migration
						String objectId = ((BusinessObject)o).getObjectId(context);
						output.write("\n DATA INCONSISTENCY : The following TransactionHistoryRecord is irrelevant because it points to no Action : ");
						output.write(objectId);
						output.write("\n Run 'print BusinessObject " + objectId + " ;' to make sure it is inconsistent.\n");
						throw new MatrixException("TransactionHistoryRecordInconsistency");
					}
					else {
						// Add attribute ACTIONMAJORID
						final AttributeType actionId = new AttributeType("VPLMatt/TransactionHistoryRecord/ACTIONMAJORID");
						// ACTIONMAJORID is copied straight from the selected ACTIONPHYSICALID with
						// no change.
						final String actionIdValue = (String) objectAttributesVector.get(0);
						Attribute attribute = new Attribute(actionId, actionIdValue);
						attributesToModify.add(attribute);
						((BusinessObject)o).setAttributeValues(context,attributesToModify);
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
	    	// Aborting the context rolls back the updates already made in this batch before the
	    	// exception is rethrown.
	    	context.abort();
	    	throw e;
		}
		result=true;
		return result;
	}

}
