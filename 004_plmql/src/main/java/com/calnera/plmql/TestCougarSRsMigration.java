/*
 * Selects configuration-query objects whose description is 'to migrate' and replaces their
 * semantic relations with two fixed ones. The query returns only ids. For each business object
 * among the first i list entries, process reads the pointed elements, deletes the existing
 * semantic relations, builds two SR descriptors and creates them through
 * SemanticRelationMigration. It then sets the description to "migrated", so the object no longer
 * matches the where clause on a later run.
 */
package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class TestCougarSRsMigration implements DataMigration {

	/**
	 * MappingManager.nameMapping() picks the naming scheme: "VPLMtyp/PLMCfgQuery" with mapping,
	 * "PLMCfgQuery" without. The two constants below switch the same way, so the where clause and
	 * the attribute written in process name the same attribute.
	 */
	private static final String TYPE_PLMCFG_QUERY = MappingManager.nameMapping() ? "VPLMtyp"	+ "/" + "PLMCfgQuery" : "PLMCfgQuery";
	private static final String WHERE_CLAUSE = MappingManager.nameMapping() ? "attribute[VPLMatt" + "/" + "PLMEntity" + "/"
			+ "V_description" + "] == 'to migrate'" : "attribute[PLMEntity.V_description] == 'to migrate'";

	private static final String V_DESCRIPTION = MappingManager.nameMapping() ? "VPLMatt" + "/" + "PLMEntity" + "/"
			+ "V_description" : "PLMEntity.V_description";

	public TestCougarSRsMigration() throws Exception, IOException {
		// Constructor should do nothing
	}

	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short queryLimit, DataMigrationWriter writer) throws MatrixException, IOException {
		DataMigrationIterator it = null;
		try {
			it = getIteratorOnObjectsToTreat(ctx, queryLimit, writer, "vplm");
		} catch (Exception ex) {
			writer.write(ex);
		}
		return it;
	}

	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short queryLimit, DataMigrationWriter writer, String vaultName) throws MatrixException, IOException {
		QueryIterator qi = null;
		Query query = new Query();

		try {

			query.setVaultPattern("vplm");
			query.setBusinessObjectType(TYPE_PLMCFG_QUERY);
			query.setExpandType(false);

			// This vault pattern, taken from the argument, is set after the fixed "vplm" one.
			// setExpandType(false) leaves subtypes out of the query.
			query.setVaultPattern(vaultName);
			query.setWhereExpression(WHERE_CLAUSE);

			final StringList selectStrings = new StringList();

			selectStrings.add("id");

			qi = query.getIterator(ctx, selectStrings, queryLimit);

		} catch (Exception ex) {
			writer.write(ex);
		}

		return new DataMigrationIterator(qi);
	}

	@Override
	public boolean process(Context ctx, DataMigrationWriter writer, List list, int i) throws Exception, IOException {

		int nbProcessed = 0;

		try {
			// The one-attribute list is built once and written to every processed object.
			AttributeType attrDescription = new AttributeType(V_DESCRIPTION);
			AttributeList attributeList = new AttributeList(1);
			attributeList.add(new Attribute(attrDescription, "migrated"));
			// i is a count of entries and must not exceed list.size(), or list.get throws. Entries
			// that are not a BusinessObject are skipped.
			for (int j = 0; j < i; j++) {
				if (list.get(j) instanceof BusinessObject) {
					BusinessObject bo = (BusinessObject) list.get(j);

					SemanticRelationMigration.GetPointedElementsFromOwner(ctx, bo);
					SemanticRelationMigration.DeleteSRs(ctx, bo);
					// The two descriptors differ only in relation id (1 and 2) and semantics
					// (Reference5 and Reference2). Both point at bo and share the role,
					// application index 0 and private data.
					SemanticRelationMigration.SR sr = new SemanticRelationMigration.SR();
					sr.addPathElement(ctx, bo, false, true);
					sr.setIDRel(1);
					sr.setSemantics("Reference5");
					sr.setRole("PLMCfgExpressionDefinition");
					sr.setAppIndex(0);
					sr.setPrivateData("migrated SR");

					SemanticRelationMigration.SR sr1 = new SemanticRelationMigration.SR();
					sr1.addPathElement(ctx, bo, false, true);
					sr1.setIDRel(2);
					sr1.setSemantics("Reference2");
					sr1.setRole("PLMCfgExpressionDefinition");
					sr1.setAppIndex(0);
					sr1.setPrivateData("migrated SR");

					List<SemanticRelationMigration.SR> srsToCreate = new ArrayList<SemanticRelationMigration.SR>();
					srsToCreate.add(sr);
					srsToCreate.add(sr1);
					SemanticRelationMigration.CreateSRs(ctx, bo, srsToCreate);

					// The description update comes after CreateSRs, so an object is marked
					// migrated only when deletion and creation both returned without throwing.
					bo.setAttributeValues(ctx, attributeList);
				}
			}
		} catch (Exception e) {
			writer.write("\nERROR: An error occurred \n");
			writer.write("\tNO data compromised\n");
			writer.writeln("\tThe process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();
			// Any failure is logged and flushed, abort is called on the context, and the exception
			// is rethrown.
			ctx.abort();
			throw e;
		}

		return true;
	}

}
