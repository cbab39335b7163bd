package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Migration that rewrites V_discipline from UserDefined to ManufacturingSetup on VPMReference
 * objects whose sub type is ManufacturingSetup.
 */
public final class DELMIAManufacturingSetupMigration implements DataMigration {

	// The name mapping decides which form of the schema names is used.
	private static final String MX_TYPE_ProductReference = MappingManager.nameMapping() ? "VPLMtyp/VPMReference"
			: "VPMReference";

	// Attributes
	private static final String MX_ATT_Discipline = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_discipline"
			: "PLMEntity.V_discipline";
	private static final String MX_ATT_SubType = MappingManager.nameMapping() ? "VPLMatt/PLMDELResTyping/V_SubType"
			: "PLMDELResTyping.V_SubType";

	private static final String MX_ATT_Value_UserDefined = "UserDefined";
	private static final String MX_ATT_Value_ManufacturingSetup = "ManufacturingSetup";

	/**
	 * current type queried
	 */
	private String queryType = null;

	public DELMIAManufacturingSetupMigration() throws Exception, IOException {
	}

	/**
	 * This method returns the DataMigrationIterator on all the object to treat for this program
	 * 
	 * @param context
	 *            : context
	 * @param BatchSize
	 *            : size of pagination
	 * @param output
	 *            : Util to log information
	 * @return the iterator on the objects to treat
	 * @throws MatrixException
	 *             : raised by core
	 * @throws IOException
	 *             : raised via util
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short BatchSize, DataMigrationWriter output,
			String vaultPattern) throws MatrixException, IOException {
		QueryIterator iter = null;
		final Query query = new Query();
		try {

			queryType = MX_TYPE_ProductReference;
			query.open(context);
			query.setVaultPattern(vaultPattern);
			query.setBusinessObjectType(queryType);
			// Expanding the type also picks up objects of types derived from the reference type.
			query.setExpandType(true);
			query.setWhereExpression("(attribute[" + MX_ATT_Discipline + "] match " + MX_ATT_Value_UserDefined + ")&&(attribute["
					+ MX_ATT_SubType + "] match " + MX_ATT_Value_ManufacturingSetup + ")");

			// need id only and paginated
			final StringList slSelectable = new StringList();
			// The selectable list is left empty, so each page carries only ids, in pages of
			// BatchSize.
			iter = query.getIterator(context, slSelectable, BatchSize);
		} catch (Exception e) {
			output.write(e);
		} finally {
			if (null != query) {
				// The query is closed in every case, also after a failure, once the iterator has
				// been obtained.
				query.close(context);
			}
		}

		// If the query failed the error was only logged, so iter is null here and the returned
		// iterator wraps null.
		return new DataMigrationIterator(iter);

	}

	/**
	 * This method returns the DataMigrationIterator on all the object to treat for this program
	 * 
	 * @param context
	 *            : context
	 * @param BatchSize
	 *            : size of pagination
	 * @param output
	 *            : Util to log information
	 * @return the iterator on the objects to treat
	 * @throws MatrixException
	 *             : raised by core
	 * @throws IOException
	 *             : raised via util
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short BatchSize, DataMigrationWriter output)
			throws MatrixException, IOException {
		DataMigrationIterator oIter = null;
		try {
			// Defaults the vault pattern to "vplm"; errors are logged and null is returned.
			oIter = getIteratorOnObjectsToTreat(context, BatchSize, output, "vplm");
		} catch (Exception e) {
			output.write(e);
		}
		return oIter;
	}

	/**
	 * This method does the treatment for this program
	 * 
	 * @param context
	 *            : context
	 * @param MigrationUtil
	 *            : Util to log information
	 * @param SetObjectIds
	 *            : list of the BO to treat
	 * @param SetSize
	 *            : size of the page to treat
	 * @return true when the page has been treated
	 * @throws Exception
	 *             : raised by core
	 */
	@SuppressWarnings("rawtypes")
	public boolean process(Context context, DataMigrationWriter MigrationUtil, List SetObjectIds, int SetSize) throws Exception, IOException {
		int n = 0;
		boolean patchSuccessful = false; // assume failure

		try {

			BusinessObject oBO;
			// Only the first SetSize entries are treated; SetSize must not exceed the list size,
			// or get throws and the page is aborted.
			while (n < SetSize) {
				oBO = (BusinessObject) SetObjectIds.get(n);
				// Null entries in the page are skipped.
				if (oBO != null) {
					Attribute attrDiscipline = oBO.getAttributeValues(context, MX_ATT_Discipline);

					if (attrDiscipline != null) {
						// Only an exact UserDefined value is changed; any other discipline is
						// written back unchanged.
						if (attrDiscipline.getValue().compareTo(MX_ATT_Value_UserDefined) == 0) {
							attrDiscipline.setValue(MX_ATT_Value_ManufacturingSetup);
						}
						AttributeList attributeList = new AttributeList();
						attributeList.add(attrDiscipline);
						// The attribute is written back even when its value was left unchanged.
						oBO.setAttributeValues(context, attributeList);
						oBO.update(context);
					}
				}
				n += 1;
			}
			// Reached only when every object of the page was handled without an exception.
			patchSuccessful = true;
		} catch (Exception e) {
			MigrationUtil.write("\nERROR: An error occurred \n");

			MigrationUtil.write("\tNO data compromised\n");
			MigrationUtil.writeln("\tThe process has been aborted. Please run the program again.\n");
			MigrationUtil.writeln("STACK :");
			MigrationUtil.write(e);
			MigrationUtil.flush();
			// abort the transaction
			context.abort();
			// re-raise the exception
			throw e;
		}
		return patchSuccessful;
	}

	public String getSelectableForId() {
		return "id";
	}

}
