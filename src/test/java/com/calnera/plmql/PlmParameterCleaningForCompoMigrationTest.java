/*
 * Checks the parameter cleaning job on a parameter P1 aggregated by two parents. P1 stays with the
 * parent whose connection is oldest and keeps that connection's values, while the newer parent
 * gets its own copy set from its own connection. The job also turns TreeOrder off on the
 * ParameterAggregation relationship, enables the paramTNRC unique key and removes a number
 * generator program. The second test rewrites the connection dates to check that 12:30 PM sorts
 * before 1:00 PM on the same day.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.info;
import static com.calnera.TestSupport.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PlmParameterCleaningForCompoMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Reads one select on revision 1 of P1.
	 */
	private static String p1(Context ctx, String select) throws Exception {
		return info(ctx, "PlmParameter", "P1", "1", select);
	}

	@Test
	void keepsTheOldestAggregationClonesForTheOthersAndMovesTheSchemaToComposition() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/plmparameter-cleaning.mql");

		// Runs with two threads.
		String out = TestSupport.runTool(data, "-impl", "PlmParameterCleaningForCompoMigration", "-nbThreads", "2");
		// lastCode holds the exit code of the last run, and a nonzero code fails with the output
		// as the message.
		assertEquals(0, TestSupport.lastCode, out);
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		String parent1 = info(ctx, "Part", "Parent1", "A", "id");
		String parent2 = info(ctx, "Part", "Parent2", "A", "id");
		assertEquals(parent1, p1(ctx, "to[ParameterAggregation].from.id"));
		// Exactly one relationship is left pointing at P1.
		assertEquals(1, ctx.kernel().relsTo(p1(ctx, "id")).size());
		assertEquals("ParameterAggregation", p1(ctx, "policy"));
		assertEquals("vplm", p1(ctx, "vault"));
		// Parsed as a number so the text format of the stored real does not matter.
		assertEquals(2.5, Double.parseDouble(p1(ctx, "attribute[TreeOrder]")));
		assertEquals("first", p1(ctx, "attribute[ParameterUsageDescription]"));
		assertEquals("TRUE", p1(ctx, "attribute[Mandatory Characteristic]"));
		assertEquals(parent1, p1(ctx, "access.businessobject"));
		// The remaining connection must carry no interface.
		assertEquals("", p1(ctx, "to[ParameterAggregation].interface"));

		// the newer parent got its own copy, set from the newer connection
		String copy = mql(ctx, "temp query bus $1 $2 $3 where $4 select $5 dump $6", "PlmParameter", "*", "*",
				"to[ParameterAggregation].from.id == " + parent2, "attribute[ParameterUsageDescription]", "|");
		assertTrue(copy.endsWith("|second"), copy);

		// A select on the relationship definition: FALSE means TreeOrder is no longer one of its
		// attributes.
		assertEquals("FALSE", mql(ctx, "print relationship $1 select $2 dump", "ParameterAggregation", "attribute[TreeOrder]"));
		assertEquals("TRUE", mql(ctx, "print uniquekey $1 select $2 dump", "paramTNRC", "enabled"));
		// An empty list result means the program no longer exists.
		assertEquals("", mql(ctx, "list program $1", "emxParameterNumberGenerator.tcl"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PlmParameterCleaningForCompoMigration"));
	}

	@Test
	void aConnectionMadeJustAfterNoonIsOlderThanOneMadeAnHourLater() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/plmparameter-cleaning.mql");
		// The older connection moves to 12:30 PM and the newer to 1:00 PM of the same day;
		// compared as text, 1 sorts before 12, so Parent1 stays oldest only when the times are
		// read as times.
		Files.writeString(data, Files.readString(data).replace("1/1/2020 10:00:00 AM", "1/1/2020 12:30:00 PM")
				.replace("1/1/2021 10:00:00 AM", "1/1/2020 1:00:00 PM"));

		String out = TestSupport.runTool(data, "-impl", "PlmParameterCleaningForCompoMigration", "-nbThreads", "2");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// Parent1 must still be the one that keeps P1, with its first value.
		assertEquals(info(ctx, "Part", "Parent1", "A", "id"), p1(ctx, "to[ParameterAggregation].from.id"));
		assertEquals("first", p1(ctx, "attribute[ParameterUsageDescription]"));
	}
}
