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
 * Migration that marks system I/O ports qualified for sourcing as main ports, using the
 * DataMigration query-then-process contract.
 */
public final class DELMIAPPRMainPortMigration implements DataMigration {

	/* Constants */
	// Universes
	private static final String MX_TYPE_SystemPort = "DELLmiProdSystemIOPort";

	// Attributes
	private static final String MX_ATT_QualifiedForSourcing = MX_TYPE_SystemPort + ".V_QualifiedForSourcing";
	private static final String MX_ATT_IsMainPort = MX_TYPE_SystemPort + ".V_IsMainPort";

	/* Members */

	private String queryType = null;

	/**
	 * Constructor
	 *
	 * @throws Exception
	 *
	 * @throws IOException
	 */
	public DELMIAPPRMainPortMigration() throws Exception, IOException {
	}

	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short fetchSize,
			DataMigrationWriter writer, String vaultPattern) throws MatrixException, IOException {
		QueryIterator results = null;

		Query query = new Query();

		StringList selects = new StringList();

		try {
			if (null != query) {
				queryType = MX_TYPE_SystemPort;

				query.open(context);
				query.setVaultPattern(vaultPattern);
				query.setBusinessObjectType(queryType);
				query.setExpandType(true);
				// Only ports qualified for sourcing that are not yet main ports are selected, so a
				// rerun finds nothing already migrated.
				query.setWhereExpression(
						"((attribute[" + MX_ATT_QualifiedForSourcing + "]==TRUE) && (attribute[" + MX_ATT_IsMainPort + "]==FALSE))");

				results = query.getIterator(context, selects, fetchSize);

			}
		} catch (Exception e) {
			writer.write(e);
		} finally {
			// The query is closed in every case, including after an exception; the returned
			// iterator is used after the close.
			if (null != query)
				query.close(context);
		}

		// On failure results stays null and a DataMigrationIterator wrapping null is still
		// returned.
		return new DataMigrationIterator(results);
	}

	/**
	 * Create the iterator on object to migrate. Hook to implement the
	 * DataMigration interface.
	 *
	 * @param context
	 *            Context
	 * @param fetchSize
	 *            short
	 * @param writer
	 *            DataMigrationWriter
	 *
	 * @return DataMigrationIterator
	 *
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short fetchSize,
			DataMigrationWriter writer) throws MatrixException, IOException {
		String queryPatern = "vplm";
		DataMigrationIterator results = null;

		try {
			results = getIteratorOnObjectsToTreat(context, fetchSize, writer, queryPatern);
		} catch (Exception e) {
			writer.write(e);
		}

		return results;
	}

	/**
	 * Process the modification of IsMainPort for non main ProductPort under PLM
	 *
	 * @param context
	 *            Context
	 * @param writer
	 *            DataMigrationWriter
	 * @param elements
	 *            List
	 * @param batchSize
	 *            int
	 *
	 * @return boolean
	 *
	 * @throws Exception
	 * @throws IOException
	 */
	public boolean process(Context context, DataMigrationWriter writer, List elements, int batchSize)
			throws Exception, IOException {
		int published = 0;

		try {
			// Assumes elements holds at least batchSize entries; null entries are skipped.
			for (int index = 0; index < batchSize; index++) {
				BusinessObject currentObject = (BusinessObject) elements.get(index);

				if (null != currentObject) {
					currentObject.setAttributeValue(context, MX_ATT_IsMainPort, "TRUE");
				}
			}

			return true;
		}

		catch (Exception e) {
			writer.write("\nERROR: An error occurred \n");
			writer.write("	NO data compromised\n");
			writer.writeln("	The process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();
			// The transaction is aborted before rethrowing, so none of this batch's updates are
			// kept.
			context.abort();
			throw e;
		}
	}

	public String getSelectableForId() {
		return "id";
	}
}
