/*
 * Checks two outcomes of the PLMxVPMConfigMigration_ConfigQuery job on MQL data files. A plain
 * query becomes a VPMCfgConfiguration owned by a reference and carrying an expression and semantic
 * relations. A projected query is left as a PLMCfgQuery, and the semantic relation, history
 * record, mapping entry and exchange status that pointed at it are redirected to a product
 * configuration. Each test copies its data file into a temporary directory, runs the tool on it,
 * then reconnects and reads attributes back with select expressions.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_ConfigQueryTest {

	/**
	 * JUnit gives each test its own empty directory, so the data file one test copies, and the
	 * tool then changes, cannot reach the other test.
	 */
	@TempDir
	Path dir;

	@Test
	void convertsTheQueryIntoAConfigurationOwnedByTheReferenceOfItsContext() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_configquery.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_ConfigQuery");
		// The counters are matched with their exact spacing in the run's output, so a change of
		// spacing in the log breaks this check.
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0        Projected Queries: 0"), out);

		Context ctx = TestSupport.connect(data);
		// renamed after the reference owning the context that points the query, and owned by that reference
		String conf = "print bus VPMCfgConfiguration C2000000000000000000000000000005-Query1 A select $1 dump";
		// The configuration is looked up under its new name, so this check and every later one
		// fail if the naming rule changes.
		assertEquals("CfgConfiguration", TestSupport.mql(ctx, conf, "attribute[PLMEntity.V_discipline]"));
		// The owner is reached backward along the V_Owner relationship, from the configuration to
		// the object at its from end.
		assertEquals("Ref1", TestSupport.mql(ctx, conf, "to[VPLMrel/PLMConnection/V_Owner].from.name"));
		// query type 3 is the 150% selection (2), the applying view is kept
		assertEquals("2", TestSupport.mql(ctx, conf, "attribute[VPMCfgConfiguration.V_VariantSelectionMode]"));
		assertEquals("2", TestSupport.mql(ctx, conf, "attribute[VPMCfgConfiguration.V_ApplyingView]"));
		// Both the core expression and the compiled expression attributes are checked, since each
		// must hold the converted text.
		assertEquals("(NE0)", TestSupport.mql(ctx, conf, "attribute[VPMCfgCoreExpression.V_Expression]"));
		assertEquals("(NE0)", TestSupport.mql(ctx, conf, "attribute[VPMCfgConfiguration.V_CompiledExpression]"));
		// The dumped roles pair up by position with the physical ids of the next check: the
		// criteria model with …2 and the expression criteria with …3.
		assertEquals("CFG_CriteriaModelReference,CFG_ExpressionCriteriaReference",
				TestSupport.mql(ctx, conf, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
		assertEquals("C2000000000000000000000000000002,C2000000000000000000000000000003",
				TestSupport.mql(ctx, conf, "paths[SemanticRelation].path.element.physicalid"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PLMxVPMConfigMigration_ConfigQuery"));
	}

	@Test
	void reroutesWhatPointsAProjectedQueryToItsProductConfigurationAndLogsTheQuery() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_configquery_projected.mql");

		// a projected query stays as it is (to be deleted by hand): one object, or each pass would take it again
		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_ConfigQuery",
				"-numberofobjectstoprocess", "1");
		// Projected queries are counted apart from the migrated and failed ones.
		assertTrue(out.contains("Projected Queries: 1"), out);
		assertTrue(out.contains("Query is projected from CBP: need to be deleted."), out);

		Context ctx = TestSupport.connect(data);
		// Physical id that every redirected pointer must now name.
		String pc = "CA000000000000000000000000000002";
		// Prints two selected attributes of a connection joined by a bar, so each check compares
		// target id and target type at once.
		String rel = "print connection $1 select $2 $3 dump |";
		assertEquals(pc + "|Class/Product Configuration", TestSupport.mql(ctx, rel, "CA000000000000000000000000000011",
				"attribute[VPLMatt/VPMSemanticRelation/V_TargetPIDs]", "attribute[VPLMatt/VPMSemanticRelation/V_TargetTypes]"));
		assertEquals(pc + "|Class/Product Configuration", TestSupport.mql(ctx, rel, "CA000000000000000000000000000012",
				"attribute[VPLMatt/ObjectHistoryRecord/TARGETPHYSICALID]", "attribute[VPLMatt/ObjectHistoryRecord/TARGETTYPE]"));
		assertEquals(pc + "|Class/Product Configuration", TestSupport.mql(ctx, rel, "CA000000000000000000000000000013",
				"attribute[VPLMatt/WorkspaceMappingEntry/PHYSICALID]", "attribute[VPLMatt/WorkspaceMappingEntry/P_TYPE]"));
		// The exchange status is a business object, not a connection, and its modeler type is
		// expected without the Class/ prefix the connection checks use.
		assertEquals(pc + "|Product Configuration", TestSupport.mql(ctx, "print bus PLMExchangeStatusDS X1 A select $1 $2 dump |",
				"attribute[VPLMatt/PLMExchangeStatusDS/V_OID]", "attribute[PLMExchangeStatusDS/V_ModelerType]"));
		// The query itself keeps its old type, so it was not converted.
		assertEquals("PLMCfgQuery", TestSupport.info(ctx, "PLMCfgQuery", "Q2", "A", "type"));
	}
}
