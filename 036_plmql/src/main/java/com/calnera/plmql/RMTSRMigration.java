/*
 * Migrates semantic relations that point at requirement data by rewriting their target-types
 * attribute. getIteratorOnObjectsToTreat builds a paged relationship query over semantic relations
 * with role 51 whose target types match configured patterns. It wraps the query's iterator for the
 * migration framework. process then takes each page of relationships and splits the pipe-separated
 * target types and PIDs. It resolves each PID to a business object or relationship type, writes
 * the rebuilt list back, and on any failure logs it, calls context.abort() and rethrows.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Data migration of the semantic relations pointing requirement data.
 * <p>
 * The target types stored in the semantic relation are replaced by the type
 * of the pointed business object ("Class/...") or relationship
 * ("RelationClass/..."). The semantic relations to migrate are selected with
 * the specialization patterns read from the global environment variable
 * emxRequirements.SRMigration.Specialization.Patterns, plus the default
 * pattern.
 */
public class RMTSRMigration implements DataMigration {

	private static final String RELATIONSHIP_TYPE = "VPLMrel/VPMSemanticRelation";

	private static final String MX_TargetTypes_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetTypes";
	private static final String MX_TargetPIDs_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetPIDs";

	private static final String MX_TargetTypes_SELECTABLE = "attribute[" + MX_TargetTypes_ATTR + "]";
	private static final String MX_TargetPIDs_SELECTABLE = "attribute[" + MX_TargetPIDs_ATTR + "]";

	private static final String MX_ID = "relId";

	private static final String PROPERTY_RMTSRMigration_SPECIALIZATION_PATTERNS = "emxRequirements.SRMigration.Specialization.Patterns";
	/**
	 * Always placed first in the pattern list unless the configured patterns already contain it
	 * exactly.
	 */
	private static final String DEFAULT_PATTERN = "VPLMReqProj*";

	/**
	 * Cache from an old target type to its new one, kept across calls to process on the same
	 * instance. It is created lazily and only filled from business object lookups whose old type
	 * contains "Reference".
	 */
	private HashMap<String, String> typeMapping;

	RMTSRMigration() {
	}

	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short pageSize, DataMigrationWriter writer,
			String vaultPattern) throws MatrixException, IOException {

		System.out.println("current user : " + context.getUser());

		RelationshipQuery relQry = new RelationshipQuery();
		RelationshipQueryIterator iter = null;
		List<String> patternsList = new ArrayList<>();
		MQLCommand mqlCmd = new MQLCommand();

		// Patterns are comma-separated and not trimmed one by one, so "A, B" gives "A" and " B".
		// If the command fails or returns blank, the list stays empty and only the default pattern
		// is used.
		if (mqlCmd.executeCommand(context, "get env global " + PROPERTY_RMTSRMigration_SPECIALIZATION_PATTERNS))
			if (!mqlCmd.getResult().trim().isEmpty())
				patternsList = new ArrayList<>(Arrays.asList(mqlCmd.getResult().trim().split("[" + "," + "]")));

		// adding the default pattern DEFAULT_PATTERN = "VPLMReqProj*"
		if (!patternsList.contains(DEFAULT_PATTERN)) {
			// Inserting at index 0 makes the default the first term of the where clause.
			patternsList.add(0, DEFAULT_PATTERN);
		}

		try {

			relQry.setVaultPattern(vaultPattern);
			final String RELATIONSHIP_TYPE = "VPLMrel/VPMSemanticRelation";
			relQry.setRelationshipType(RELATIONSHIP_TYPE);

			StringList busSelects = new StringList();
			busSelects.add("attribute[" + MX_TargetTypes_ATTR + "]");
			busSelects.add("attribute[" + MX_TargetPIDs_ATTR + "]");
			busSelects.add(MX_ID);

			// Semantic relations with role 51 whose target types match one of the
			// patterns
			String whereExpr = "attribute[VPLMatt/VPMSemanticRelation/V_Role]==51 and (";

			// A pattern without '*' gets one appended so it matches as a prefix; terms are joined
			// by " or ". For example, ["VPLMReqProj*", "Foo"] yields "... matchlong VPLMReqProj*
			// or ... matchlong Foo* )".
			for (int i = 0; i < patternsList.size(); i++) {
				String aPattern = patternsList.get(i);
				if (aPattern.indexOf("*") < 0) {
					aPattern += "*";
				}
				whereExpr += " attribute[VPLMatt/VPMSemanticRelation/V_TargetTypes] matchlong " + aPattern + " ";

				if (i != patternsList.size() - 1) {
					whereExpr += " or ";
				}
			}
			whereExpr += ")";

			System.out.println("Where clause is: " + whereExpr);

			relQry.setWhereExpression(whereExpr);

			iter = relQry.getIterator(context, busSelects, pageSize);
			DataMigrationIterator migrationIter = new DataMigrationIterator(iter);

			return migrationIter;
		} catch (Exception e) {
			// The cause is logged before being wrapped, so the writer holds the original
			// exception.
			writer.write(e);
			throw new MatrixException(e);
		} finally {
			// Runs on both the success and the failure path, after the iterator has been obtained.
			if (null != relQry) {
				relQry.close(context);
			}
		}
	}

	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short pageSize, DataMigrationWriter writer)
			throws MatrixException, IOException {
		// "*" applies the query to every vault.
		return getIteratorOnObjectsToTreat(context, pageSize, writer, "*");
	}

	@Override
	public boolean process(Context context, DataMigrationWriter writer, List objects, int nbObjects)
			throws Exception, IOException {

		int i = 0;
		try {

			if (typeMapping == null)
				typeMapping = new HashMap<String, String>();

			for (RelationshipWithSelect relationship : (List<RelationshipWithSelect>) objects) {
				Attribute targetTypesAtt = relationship.getAttributeValues(context, MX_TargetTypes_ATTR);

				Attribute targetsAtt = relationship.getAttributeValues(context, MX_TargetPIDs_ATTR);

				String targetTypesStr = targetTypesAtt.getValue();
				String targetPidsStr = targetsAtt.getValue();

				// Entries are matched by position, so the i-th type belongs to the i-th PID.
				// String.split drops trailing empty strings, so "A|B|" counts two entries.
				String[] targetTypes = targetTypesStr.split("\\|");
				String[] targetPids = targetPidsStr.split("\\|");

				// A count mismatch throws, and the outer catch aborts the whole page, not just
				// this relationship.
				if (targetTypes.length != targetPids.length)
				{
					String msg = "Relationship :"
							+ "invalid content of semantic relation: number of pointed types ("
							+ targetTypes.length + ")"
							+ "and pointed items (" + targetPids.length + ")"
							+ "are inconsistent";

					writer.writeln(msg);
					throw new Exception(msg);
				}

				StringBuffer temp = new StringBuffer(50);
				for (i = 0; i < targetTypes.length; i++) {
					String targetType = targetTypes[i];
					String newTargetType = "";
					boolean isUpdated = false;
					// A cached mapping skips the database lookup for this PID.
					if (typeMapping.containsKey(targetType)) {
						newTargetType = typeMapping.get(targetType);
						isUpdated = true;
					} else {
						// We fetch the type on the actual pointer.
						String targetPid = targetPids[i];

						BusinessObject pointedObj = new BusinessObject(targetPid);
						if (pointedObj.exists(context)) {
							pointedObj.open(context);
							newTargetType = "Class/" + pointedObj.getTypeName();
							if ((newTargetType == null) || (newTargetType.length() == 0)) {
								throw new Exception("invalid data type for business object. Trying relationship");
							}

							isUpdated = true;

							// Types without "Reference" are never cached, because their result
							// depends on the PID and is looked up again each time.
							if (targetType.contains("Reference")) {
								typeMapping.put(targetType, newTargetType);
							}
							pointedObj.close(context);
						} else {

							try {
								String strIds[] = new String[1];
								strIds[0] = targetPid;

								StringList selects = new StringList();
								selects.add("type");

								RelationshipWithSelectList lstConnections = Relationship.getSelectRelationshipData(context, strIds,
										selects);

								// The PID did not name an existing business object, so it is tried
								// as a relationship ID; exactly one match is required.
								if (lstConnections.size() == 1) {
									
									RelationshipWithSelect r = (RelationshipWithSelect) lstConnections
											.getElement(0);

									newTargetType = "RelationClass/" + r.getSelectData("type");

									if (newTargetType == null || newTargetType.length() == 0) {
										throw new Exception("invalid data type for relationship. Broken S.R. ");
									}
									isUpdated = true;
								} else {
									// BROKEN S.R.: the pointed item is kept unchanged
									writer.writeln("\tBroken SR found. object id " + targetPid + " was not found in the database");
									writer.writeln("\tSkipping this item in the instance path and continuing the migration process");
								}
							} catch (Exception ex) {
								writer.writeln("Unexpected error during the migration process of SR pointing Requirements: "
										+ ex.getLocalizedMessage());
								// Rethrown to reach the outer catch, which aborts the transaction.
								throw ex;
							}
						}
					}

					// Unresolved entries keep their old type, and no separator follows the last
					// one. For example, "X|Y" where X resolves to business type T and Y is broken
					// gives "Class/T|Y".
					temp.append(isUpdated ? newTargetType : targetType);

					if ((1 + i) != targetTypes.length) {
						temp.append("|");
					}
				}
				// Only the target-types attribute is rewritten; the PIDs are left as they were.
				targetTypesAtt.setValue(temp.toString());

				AttributeList atr = new AttributeList();
				atr.add(targetTypesAtt);

				relationship.setAttributeValues(context, atr);
			}
			return true;
		} catch (Exception e) {
			writer.write("\nERROR: An error occurred during the requirement SR migration\n");
			writer.write("\tNO data compromised\n");
			writer.writeln("\tThe process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();

			// Aborting before rethrowing discards the page's updates; true is returned only when
			// every relationship in the list was processed.
			context.abort();
			throw e;
		}
	}
}
