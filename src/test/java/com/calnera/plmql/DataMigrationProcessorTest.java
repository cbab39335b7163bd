package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.info;
import static com.calnera.TestSupport.marker;
import static com.calnera.TestSupport.runTool;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.BusinessObject;
import matrix.db.Context;

/** The data-migration tool itself: options, marker, batch loop, multi-threaded loop, return codes. */
class DataMigrationProcessorTest {

	/**
	 * Passed unqualified and still found by the tool, while MT is fully qualified, so both ways of
	 * naming an implementation are covered.
	 */
	private static final String BATCH = "DescriptionBatchMigration";
	private static final String MT = "com.calnera.plmql.DescriptionMTMigration";

	@TempDir
	Path dir;

	private static String desc(Context ctx, String name) throws Exception {
		return info(ctx, "DMItem", name, "0", "description");
	}

	/** Runs main in a new JVM (main ends with System.exit); returns its exit code, its output in out[0]. */
	private static int main(String[] out, String... args) throws Exception {
		// The classpath is rebuilt from the code-source locations of the tool, the test
		// implementation and the SLF4J API, extension and simple binding. The simple binding is
		// loaded by name through Class.forName, so this class needs no compile-time reference to
		// it.
		StringBuilder cp = new StringBuilder();
		for (Class<?> c : new Class<?>[] { DataMigrationProcessor.class, DescriptionBatchMigration.class,
				org.slf4j.LoggerFactory.class, org.slf4j.ext.XLogger.class, Class.forName("org.slf4j.simple.SimpleLogger") }) {
			cp.append(Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI())).append(File.pathSeparator);
		}
		List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", cp.toString(), DataMigrationProcessor.class.getName()));
		cmd.addAll(List.of(args));
		// Standard error is merged into standard output, and the stream is read to its end before
		// waitFor. This keeps the child from blocking on a full pipe and leaves the whole log in
		// out[0].
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		out[0] = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return p.waitFor();
	}

	@Test
	void mainRunsTheToolAndExitsWithTwoOnMissingPasswordUnlessMatrixWriter() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		String[] out = new String[1];
		// A user with a password exits with 0 and treats all three objects.
		assertEquals(0, main(out, "-impl", BATCH, "-user", "creator", "-password", "secret", "-serverURL", data.toString()), out[0]);
		assertTrue(out[0].contains("Number of Objects Treated: 3"), out[0]);
		assertEquals("FINISHED", marker(connect(data), BATCH));

		// Without -password the tool exits with 2 and names the missing option.
		assertEquals(2, main(out, "-impl", BATCH, "-user", "creator", "-serverURL", data.toString()), out[0]);
		assertTrue(out[0].contains("-password parameter needed"), out[0]);

		// -matrixwriter needs no user or password, and because the first call finished the
		// migration, this run only reports that it is already migrated.
		assertEquals(0, main(out, "-impl", BATCH, "-matrixwriter", "-serverURL", data.toString()), out[0]);
		assertTrue(out[0].contains("already migrated"), out[0]);
	}

	@Test
	void mainExitsWithTheCodeOfRun() throws Exception {
		String[] out = new String[1];
		String data = dataFile(dir, "migration/datamigration.mql").toString();
		// An unknown implementation makes run return 1; main both logs that code and exits with
		// it.
		assertEquals(1, main(out, "-impl", "NoSuchMigration", "-user", "creator", "-password", "secret", "-serverURL", data), out[0]);
		assertTrue(out[0].contains("DataMigration rc = 1"), out[0]);

		String bad = dataFile(dir, "migration/datamigration-bad.mql").toString();
		// On the bad fixture, a multi-threaded run with one thread and batch size 1 exits with 2.
		assertEquals(2, main(out, "-impl", MT, "-nbThreads", "1", "-batch", "1", "-user", "creator", "-password", "secret", "-serverURL", bad), out[0]);

		// a batch that process refuses
		bad = dataFile(dir, "migration/datamigration-bad.mql").toString();
		assertEquals(2, main(out, "-impl", BATCH, "-user", "creator", "-password", "secret", "-serverURL", bad), out[0]);
		// The log must show both the aborted batch and the rc line that main prints before
		// exiting.
		assertTrue(out[0].contains("ABORT.") && out[0].contains("DataMigration rc = 2"), out[0]);
	}

	@Test
	void refusesHelpMissingValuesAndBadThreadCount() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		// Each option set is invalid: -help asks for usage, -batch lacks its value, and zero
		// threads is refused. All three must print the help text and report -1 through
		// TestSupport.lastCode.
		for (String[] opts : new String[][] { { "-help" }, { "-impl", BATCH, "-batch" }, { "-impl", BATCH, "-nbThreads", "0" } }) {
			String out = runTool(data, opts);
			assertEquals(-1, TestSupport.lastCode, String.join(" ", opts));
			assertTrue(out.contains("Data Migration Tool HELP"), out);
		}
		// An empty marker shows that none of the refused runs created the VPLMDataMigration
		// object.
		assertEquals("", marker(connect(data), BATCH));
	}

	@Test
	void batchLoopCommitsEachBatchInTheDefaultVaultsAndFinishesOnce() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		// With batch size 1 on the default vaults, each treated object gets its own commit.
		String out = runTool(data, "-impl", BATCH, "-batch", "1");
		assertEquals(0, TestSupport.lastCode, out);
		// Splitting on COMMIT. yields one more piece than there are matches. Three commits give
		// four pieces, and four minus one is 3.
		assertEquals(3, out.split("COMMIT\\.").length - 1, out);
		Context ctx = connect(data);
		assertEquals("done", desc(ctx, "A"));
		assertEquals("done", desc(ctx, "C"));
		assertEquals("todo", desc(ctx, "X")); // the vault with an interface is not a default vault
		assertEquals("FINISHED", marker(ctx, BATCH));
		// A second run sees the FINISHED marker and treats nothing.
		assertTrue(runTool(data, "-impl", BATCH).contains("already migrated"));
	}

	@Test
	void objectLimitStopsOnGoingAndTheNextRunResumes() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		String out = runTool(data, "-impl", BATCH, "-vault", "vplm,eService Production", "-numberofobjectstoprocess", "2");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);
		Context ctx = connect(data);
		assertEquals("todo", desc(ctx, "C"));
		assertEquals("ON_GOING", marker(ctx, BATCH));

		// The next run, without a cap, treats only the one remaining object and finishes the
		// marker.
		out = runTool(data, "-impl", BATCH, "-vault", "vplm,eService Production");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);
		ctx = connect(data);
		assertEquals("done", desc(ctx, "C"));
		assertEquals("FINISHED", marker(ctx, BATCH));
	}

	@Test
	void falseFromProcessAbortsOnlyItsBatch() throws Exception {
		Path data = dataFile(dir, "migration/datamigration-bad.mql");
		String out = runTool(data, "-impl", BATCH, "-batch", "1");
		assertTrue(out.contains("ABORT."), out);
		Context ctx = connect(data);
		assertEquals("done", desc(ctx, "A"));
		assertEquals("todo", desc(ctx, "bad"));
		assertEquals("todo", desc(ctx, "C"));
		assertEquals("ON_GOING", marker(ctx, BATCH));
	}

	@Test
	void aBatchWhoseProcessThrowsIsRolledBack() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		TestSupport.mql(connect(data), "add bus DMItem boom 0 vault vplm policy DMPolicy description todo");
		String out = runTool(data, "-impl", BATCH, "-vault", "vplm");
		assertEquals(2, TestSupport.lastCode, out);
		Context ctx = connect(data);
		assertEquals("todo", desc(ctx, "boom"));
		assertEquals("ON_GOING", marker(ctx, BATCH));
	}

	@Test
	void anAbortedFirstBatchKeepsTheMarker() throws Exception {
		Path data = dataFile(dir, "migration/datamigration-bad.mql");
		assertTrue(runTool(data, "-impl", BATCH).contains("ABORT."));
		assertEquals("ON_GOING", marker(connect(data), BATCH));
		// The rerun finds the ON_GOING marker left by the aborted run, so it does not log that a
		// marker was created.
		assertFalse(runTool(data, "-impl", BATCH).contains("Created marker"));
	}

	@Test
	void unknownImplementationReturnsOne() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		String out = runTool(data, "-impl", "NoSuchMigration");
		assertEquals(1, TestSupport.lastCode);
		// The error quotes the requested implementation name.
		assertTrue(out.contains("Could not find the implementation \"NoSuchMigration\""), out);
	}

	@Test
	void callerTransactionIsRefusedAndLeftUncommitted() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		Context ctx = connect(data);
		ctx.start(true);
		new BusinessObject("DMItem", "A", "0", null).setDescription(ctx, "caller");
		DataMigrationProcessor dm = new DataMigrationProcessor();
		// run(ctx) below uses the options parsed here, so validation must succeed first.
		assertTrue(dm.validateArguments(new String[] { "-impl", BATCH, "-vault", "vplm" }));
		assertEquals(2, dm.run(ctx));
		assertTrue(ctx.isTransactionActive());
		ctx.abort();
		assertEquals("todo", desc(connect(data), "A"));
	}

	@Test
	void staticRunWithoutMarkerWorksOnTheGivenVault() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		Context ctx = connect(data);
		DataMigrationProcessor.run(ctx, BATCH, 10, false, new DataMigrationWriter(null), "vplm");
		ctx = connect(data);
		assertEquals("done", desc(ctx, "B"));
		assertEquals("todo", desc(ctx, "C"));
		assertFalse(new BusinessObject("VPLMDataMigration", BATCH, "---", null).exists(ctx));
	}

	@Test
	void staticRunThrowsWhenTheMigrationFails() throws Exception {
		Context ctx = connect(dataFile(dir, "migration/datamigration.mql"));
		// An unknown implementation surfaces here as an exception rather than as a return code.
		assertThrows(Exception.class,
				() -> DataMigrationProcessor.run(ctx, "NoSuchMigration", 10, false, new DataMigrationWriter(null), "vplm"));
	}

	@Test
	void multiThreadedLoopTreatsEveryObjectAndFinishes() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		// Two worker threads with batch size 1 treat all three objects, return 0 and finish the
		// marker.
		String out = runTool(data, "-impl", MT, "-nbThreads", "2", "-batch", "1");
		assertEquals(0, TestSupport.lastCode, out);
		assertTrue(out.contains("Number of Objects Treated: 3"), out);
		Context ctx = connect(data);
		assertEquals("done", desc(ctx, "A"));
		assertEquals("done", desc(ctx, "C"));
		assertEquals("FINISHED", marker(ctx, MT));
	}

	@Test
	void maxObjsEndsTheMultiThreadedLoop() throws Exception {
		Path data = dataFile(dir, "migration/datamigration.mql");
		// assertTimeoutPreemptively fails the test after 30 seconds, so a loop that ignored
		// -maxObjs cannot hang the build. With a cap of 2, the single worker stops before reaching
		// C.
		String out = assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> runTool(data, "-impl", MT, "-nbThreads", "1", "-batch", "1", "-maxObjs", "2"));
		assertTrue(out.contains("Number of Objects Treated: 2"), out);
		assertEquals("todo", desc(connect(data), "C"));
	}

	@Test
	void workerFailureReturnsTwoAndKeepsTheMarkerOnGoing() throws Exception {
		Path data = dataFile(dir, "migration/datamigration-bad.mql");
		// With one worker on the bad fixture, the run returns 2 and the marker stays ON_GOING for
		// a later rerun.
		runTool(data, "-impl", MT, "-nbThreads", "1", "-batch", "1");
		assertEquals(2, TestSupport.lastCode);
		assertEquals("ON_GOING", marker(connect(data), MT));
	}
}
