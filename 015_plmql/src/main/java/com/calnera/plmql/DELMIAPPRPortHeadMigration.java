/*
 * Migrates the discipline attribute of product ports and mounting head ports so that it agrees
 * with each port's V_Type value. The four-argument getIteratorOnObjectsToTreat runs up to five
 * queries in turn and returns an iterator over the first one that finds objects. It records in the
 * queryType field which object type that query searched. process must then be called on the same
 * instance with batches from that iterator, because it reads queryType to choose its rewriting
 * rules before writing each expected discipline back.
 */
package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class DELMIAPPRPortHeadMigration implements DataMigration {

	/* Constants */
	// Universes
	private static final String MX_TYPE_ProductPort = MappingManager.nameMapping() ? "VPLMtyp/VPMPort" : "VPMPort";
	/**
	 * Like the other names here, this picks the slash-separated form when
	 * MappingManager.nameMapping() returns true and the short form otherwise; queries and
	 * attribute reads use whichever form was chosen when the class loaded.
	 */
	private static final String MX_TYPE_MountHeadPort = MappingManager.nameMapping() ? "VPLMtyp/MfgResource_MountHead"
			: "MfgResource_MountHead";

	// Attributes
	private static final String MX_ATT_Discipline = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_discipline"
			: "PLMEntity.V_discipline";
	private static final String MX_ATT_Type = MappingManager.nameMapping() ? "VPLMatt/PLMDELMechanicalPort/V_Type"
			: "PLMDELMechanicalPort.V_Type";
	private static final String MX_ATT_old_Value_MountHead = "MfgResource_Head";
	private static final String MX_ATT_New_Value_MountHead = "MfgResource_MountHead";

	/**
	 * Discipline values that the queries exclude and process assigns, paired with V_Type values: 1
	 * with Base or Head, 2 with Mount, MountHead, Tool or Workpiece, 3 with TCP, and 4 or 5 with
	 * Mechanical.
	 */
	private static final String MX_Disc_Value_Mount = "DELMechPortExt_Mount";
	private static final String MX_Disc_Value_Mechanical = "DELMechPortExt_PLMPort";
	private static final String MX_Disc_Value_Tool = "MfgResource_Tool";
	private static final String MX_Disc_Value_Workpiece = "MfgResource_Workpiece";
	private static final String MX_Disc_Value_Head = "MfgResource_Head";
	private static final String MX_Disc_Value_MountHead = "MfgResource_MountHead";
	private static final String MX_Disc_Value_TCP = "DELMechPortExt_TCP";
	private static final String MX_Disc_Value_Base = "DELMechPortExt_Base";

	/* Members */

	private String queryType = null;

	/**
	 * Constructor
	 *
	 * @throws Exception
	 *
	 * @throws IOException
	 */
	public DELMIAPPRPortHeadMigration() throws Exception, IOException {
	}

	/**
	 * Tries the conditions in a fixed order and stops at the first query whose iterator has a next
	 * element, so a run migrates one category at a time. For example, once no V_Type 1 port lacks
	 * a Head or Base discipline, the next call moves on to V_Type 2 ports. The fifth iterator is
	 * returned even when empty, and on any exception the error is written and the returned
	 * iterator wraps whatever results held, possibly null.
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short fetchSize,
			DataMigrationWriter writer, String vaultPattern) throws MatrixException, IOException {
		QueryIterator results = null;

		Query query = new Query();

		StringList selects = new StringList();

		try {
			// queryType is shared with process and must name the type of the query whose results
			// are finally returned.
			queryType = MX_TYPE_ProductPort;

			query.open(context);
			query.setVaultPattern(vaultPattern);
			query.setBusinessObjectType(queryType);
			query.setExpandType(true);
			query.setWhereExpression(
					"((attribute[" + MX_ATT_Discipline + "] nmatch " + MX_Disc_Value_Head + ") && (attribute["
							+ MX_ATT_Discipline + "] nmatch " + MX_Disc_Value_Base + ") && (attribute["
							+ MX_ATT_Type + "] match 1))");

			results = query.getIterator(context, selects, fetchSize);
			// Each query is closed as soon as its iterator is obtained, before the results are
			// checked or a further query is built.
			if (null != query)
				query.close(context);

			// An empty iterator is closed and dropped, so only the iterator that is returned stays
			// open.
			if (null != results && results.hasNext()) {
				return new DataMigrationIterator(results);
			} else {

				if (results != null) {
					results.close();
				}
				results = null;

				// Condition 2 : Product Ports with V_Type 2
				query = new Query();

				queryType = MX_TYPE_ProductPort;

				query.open(context);
				query.setVaultPattern(vaultPattern);
				query.setBusinessObjectType(queryType);
				query.setExpandType(true);
				// Selects V_Type 2 ports whose discipline is none of MountHead, Tool, Workpiece
				// and Mount; a Head discipline still matches here and is converted in process.
				query.setWhereExpression(
						"((attribute[" + MX_ATT_Discipline + "] nmatch " + MX_Disc_Value_MountHead + ") && (attribute["
								+ MX_ATT_Discipline + "] nmatch " + MX_Disc_Value_Tool + ") && (attribute["
								+ MX_ATT_Discipline + "] nmatch " + MX_Disc_Value_Workpiece + ") && (attribute["
								+ MX_ATT_Discipline + "] nmatch " + MX_Disc_Value_Mount + ") && (attribute["
								+ MX_ATT_Type + "] match 2))");

				results = query.getIterator(context, selects, fetchSize);
				if (null != query)
					query.close(context);

				if (null != results && results.hasNext()) {
					return new DataMigrationIterator(results);
				} else {
					if (results != null) {
						results.close();
					}

					results = null;

					// Condition 3 : Product Ports with V_Type = TCP
					query = new Query();

					queryType = MX_TYPE_ProductPort;

					query.open(context);
					query.setVaultPattern(vaultPattern);
					query.setBusinessObjectType(queryType);
					query.setExpandType(true);
					// Selects V_Type 3 ports not yet marked with the TCP discipline.
					query.setWhereExpression("((attribute[" + MX_ATT_Discipline + "] nmatch " + MX_Disc_Value_TCP
							+ ") && (attribute[" + MX_ATT_Type + "] match 3))");

					results = query.getIterator(context, selects, fetchSize);
					if (null != query)
						query.close(context);

					if (null != results && results.hasNext()) {
						return new DataMigrationIterator(results);
					} else {
						if (results != null) {
							results.close();
						}

						results = null;

						// Condition 4: Product Ports with V_Type 4 or 5
						query = new Query();

						queryType = MX_TYPE_ProductPort;

						query.open(context);
						query.setVaultPattern(vaultPattern);
						query.setBusinessObjectType(queryType);
						query.setExpandType(true);
						// V_Type 4 and 5 share one query because both map to the Mechanical
						// discipline.
						query.setWhereExpression("((attribute[" + MX_ATT_Discipline + "] nmatch "
								+ MX_Disc_Value_Mechanical + ") && ((attribute[" + MX_ATT_Type + "] match 4) || (attribute[" 
								+ MX_ATT_Type + "] match 5)))");

						results = query.getIterator(context, selects, fetchSize);
						if (null != query)
							query.close(context);

						if (null != results && results.hasNext()) {
							return new DataMigrationIterator(results);
						} else {
							if (results != null) {
								results.close();
							}

							results = null;

							// Condition 5 : Mounting Head Ports
							query = new Query();

							// The last condition switches to the mounting head port type, so
							// process takes its other branch for these results.
							queryType = MX_TYPE_MountHeadPort;

							query.open(context);
							query.setVaultPattern(vaultPattern);
							query.setBusinessObjectType(queryType);
							query.setExpandType(true);
							query.setWhereExpression(
									"(attribute[" + MX_ATT_Discipline + "] match " + MX_Disc_Value_Head + ")");

							results = query.getIterator(context, selects, fetchSize);
						}
					}
				}
			}

		} catch (Exception e) {
			writer.write(e);
		} finally {
			// Runs on every exit, including the early returns and an exception part-way through
			// building a query.
			if (null != query)
				query.close(context);
		}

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
		// Vault pattern used when the caller supplies none.
		String queryPatern = "vplm";
		DataMigrationIterator results = null;

		// Errors from the four-argument call are written to the writer and null is returned
		// instead of an iterator.
		try {
			results = getIteratorOnObjectsToTreat(context, fetchSize, writer, queryPatern);
		} catch (Exception e) {
			writer.write(e);
		}

		return results;
	}

	/**
	 * Process the modification of discipline for product port to the new value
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
			// Reads exactly batchSize entries from the front of elements, so the list must hold at
			// least that many; a shorter list makes get throw, which leads to the abort below.
			// Null entries are skipped.
			for (int index = 0; index < batchSize; index++) {
				BusinessObject currentObject = (BusinessObject) elements.get(index);

				if (null != currentObject) {
					// The double cast compiles for any object but only succeeds at run time if the
					// entries are BusinessObjectWithSelect instances; otherwise the
					// ClassCastException reaches the abort handler.
					BusinessObjectWithSelect selectBO = (BusinessObjectWithSelect) (Object) currentObject;

					if (null != selectBO) {

						selectBO.getSelectData("type");

						Attribute att_Discipline = currentObject.getAttributeValues(context, MX_ATT_Discipline);

						if (null != att_Discipline) {
							// queryType is whatever the last iterator call left, so this assumes
							// the batch came from that call; if the iterator method was never
							// called, queryType is null and this line throws.
							if (queryType.equals(MX_TYPE_MountHeadPort)) { // Mounting Head Ports
								if (att_Discipline.getValue().compareTo(MX_Disc_Value_Head) == 0)
									att_Discipline.setValue(MX_Disc_Value_MountHead);
							} else if (queryType.equals(MX_TYPE_ProductPort)) { // Product Ports
								// V_Type is compared as a string, so only the exact values 1 to 5
								// pick a branch; any other value leaves the discipline as read.
								String Type = currentObject.getAttributeValues(context, MX_ATT_Type).getValue();

								//Mounting Head Ports
								if (Type.compareTo("2") == 0) { 
									String Disc_value = att_Discipline.getValue();
									String expected_Disc = "";

									// For example, Head becomes MountHead, Tool stays Tool, and
									// DELMechPortExt_PLMPort becomes DELMechPortExt_Mount.
									if (Disc_value.compareTo(MX_Disc_Value_Head) == 0)
										expected_Disc = MX_Disc_Value_MountHead;
									else if ((Disc_value.compareTo(MX_Disc_Value_Head) != 0) && (Disc_value.compareTo(MX_Disc_Value_Tool) != 0) && (Disc_value.compareTo(MX_Disc_Value_Workpiece) != 0) && (Disc_value.compareTo(MX_Disc_Value_Mount) != 0))
									{
										expected_Disc = MX_Disc_Value_Mount;
									}
									else expected_Disc = Disc_value;

									if (att_Discipline.getValue().compareTo(expected_Disc) != 0) 
										att_Discipline.setValue(expected_Disc);
								} else if (Type.compareTo("1") == 0) { //Base Ports
									String Disc_value = att_Discipline.getValue();
									String expected_Disc = "";

									// Head and Base are both accepted for V_Type 1; anything else,
									// such as MfgResource_Tool, becomes Base.
									if ((Disc_value.compareTo(MX_Disc_Value_Head) != 0) && (Disc_value.compareTo(MX_Disc_Value_Base) != 0))
									{
										expected_Disc = MX_Disc_Value_Base;
									}
									else expected_Disc = Disc_value;

									if (att_Discipline.getValue().compareTo(expected_Disc) != 0) 
										att_Discipline.setValue(expected_Disc);
								} else if (Type.compareTo("3") == 0) { // TCP Ports
									if (att_Discipline.getValue().compareTo(MX_Disc_Value_TCP) != 0) {
										att_Discipline.setValue(MX_Disc_Value_TCP);
									}
								} else if ((Type.compareTo("4") == 0) || (Type.compareTo("5") == 0)) {// Mechanical Ports
									if (att_Discipline.getValue().compareTo(MX_Disc_Value_Mechanical) != 0) {
										att_Discipline.setValue(MX_Disc_Value_Mechanical);
									}
								} 
							}
							// The discipline is written back and the object updated even when no
							// branch changed its value.
							AttributeList attrList = new AttributeList();
							attrList.add(att_Discipline);
							currentObject.setAttributeValues(context, attrList);
							currentObject.update(context);
						}
					}
				}
			}

			return true;
		} catch (Exception e) {
			writer.write("\nERROR: An error occurred \n");
			writer.write("	NO data compromised\n");
			writer.writeln("	The process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();
			// Aborts the context's transaction before rethrowing, so the caller sees the whole
			// batch as failed.
			context.abort();
			throw e;
		}
	}

	/**
	 * Names the selectable used to identify each object, here the plain object id.
	 */
	public String getSelectableForId() {
		return "id";
	}
}
