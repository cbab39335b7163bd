package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 *
 * LoginTicketProjectOrganizationMigration implements the {@link com.calnera.plmql.DataMigration} interface.
 * This Data migration migrates the attributes 'project' and 'organization' of the login tickets, by clearing the
 * organization and project ownership.
 *
 */
public class LoginTicketProjectOrganizationMigration implements DataMigration{

	/**
	 * Login tickets are found by this type and the fixed revision "0" only; tickets of any other
	 * revision are not selected.
	 */
	private static final String LT_BO_TYPE 		= "LTLoginTicket";
	private static final String LT_BO_REVISION	= "0";
	private static final String VAULT			= "eService Production";
	private static final String PROJECT			= "project";
	private static final String ORGANIZATION	= "organization";

	/**
	 * Reveives a matrix context, a number which represents a batch size and a DataMigrationWriter to write on,
	 * it returns a DataMigrationIterator containing all the objects treated by this migration
	 * @param context session Context
	 * @param batchSize batch size for query
	 * @param output Writer on which messages are to be written
	 * @return DataMigrationIterator : returns a DataMigrationIterator
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize,
			DataMigrationWriter output) throws MatrixException, IOException {

		// Stays null if the overload throws, so callers can receive null instead of an iterator.
		DataMigrationIterator result = null;

		try {
			// If we do not inform the vault on which we would like to run the migration
			// the default one will be used
			result = getIteratorOnObjectsToTreat(context, batchSize, output, VAULT);
		} catch (Exception e){
			// Failures are only written to the output and not rethrown, so the caller sees a null
			// result rather than an exception.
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
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize,
			DataMigrationWriter output, String vault) throws MatrixException, IOException {

		QueryIterator resultIterator = null;

		Query query = new Query();
		try {
			// Select only the necessary Business Objects with PROJECT and ORGANIZATION
			// attributes values !=''.
			String whereExpression = PROJECT + " != '' or " + ORGANIZATION + " != ''";
			// The query searches the vault passed to this overload.
			query.setBusinessObjectType(LT_BO_TYPE);
			query.setBusinessObjectRevision(LT_BO_REVISION);
			query.setVaultPattern(vault);
			query.setWhereExpression(whereExpression);

			// An empty select list is passed because process reads the owners from each object
			// directly rather than from selected values.
			resultIterator = query.getIterator(context, new StringList(), batchSize);

		} catch (Exception e){
			output.write(e);
		}
		// If the query setup failed, the iterator wraps null, because the exception was only
		// written to the output.
		return new DataMigrationIterator(resultIterator);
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

	public boolean process(Context context, DataMigrationWriter output,
			List objects, int nbObjects)
	throws Exception, IOException {

		// This variable is never read; the method returns true on success or rethrows on failure.
		int result = 0;

		try {
			for (int i=0; i<nbObjects; i++) {
				Object o = objects.get(i);
				// Entries that are not BusinessObjects are skipped silently and still count toward
				// nbObjects.
				if (o instanceof BusinessObject) {
					BusinessObject bo = (BusinessObject)o;
					// Read the organization and project owners of the current BusinessObject being processed
					String currentBoOrganizationOwner = bo.getOrganizationOwner(context).getName();
					// Both owner names are read before either one is cleared, so clearing the
					// organization cannot affect the project value that is checked.
					String currentBoProjectOwner = bo.getProjectOwner(context).getName();

					// Erase the organization unless it is already empty
					if(currentBoOrganizationOwner==null || !currentBoOrganizationOwner.equals("")){
						// A null name counts as not empty, so it is also overwritten with "".
						bo.setOrganizationOwner(context, "");
					}

					// Erase the project unless it is already empty
					if(currentBoProjectOwner==null || !currentBoProjectOwner.equals("")){
						bo.setProjectOwner(context, "");
					}
					// Update Business Object
					bo.update(context);
				}
			}

			// Returns true only when every object in the batch was processed without an exception.
			return true;

		} catch (Exception e){
			output.write("\nERROR: An error occurred \n");
	    	output.write("\tNO data compromised\n");
	    	output.writeln("\tThe process has been aborted. Please run the program again.\n");
	    	output.writeln("STACK :");
	    	output.write(e);
	    	output.flush();

	    	// The whole transaction is aborted and the exception is rethrown, so no object in the
	    	// batch keeps a partial change.
	    	context.abort();
	    	throw e;
		}
	}
}
