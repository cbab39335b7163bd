package com.calnera.example;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;
import matrix.db.KernelStore;

/** The example host runs the README's sample request (examples/) through the grammar's start. */
class PLMServiceHostTest {

	@TempDir
	static Path dir;

	static Context ctx;

	static String serverURLBefore;

	@BeforeAll
	static void connect() throws Exception {
		Path data = Files.copy(Path.of("examples/plm.mql"), dir.resolve("plm.mql"), StandardCopyOption.REPLACE_EXISTING);
		serverURLBefore = System.getProperty("serverURL");
		System.setProperty("serverURL", data.toString());
		KernelStore.reset();
		ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
	}

	@AfterAll
	static void shutdown() throws Exception {
		ctx.shutdown();
		if (serverURLBefore == null) {
			System.clearProperty("serverURL");
		} else {
			System.setProperty("serverURL", serverURLBefore);
		}
	}

	private static String run(String grammar, String file) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = Files.newInputStream(Path.of("examples", file))) {
			assertTrue(PLMServiceHost.run(ctx, grammar, in, out));
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void theSampleQueryAnswersTheWheel() throws Exception {
		String out = run("query", "query.plmql");
		assertTrue(out.contains("<VAL NAME=\"V_description\" >front wheel</VAL>") && out.contains("STATUS=\"Succeeded\""), out);
	}

	@Test
	void autoLetsTheMessageAnalyzerPickTheGrammar() throws Exception {
		String out = run("auto", "expand.plmql");
		assertTrue(out.startsWith("<?xml") && out.contains("<EXPANDRESULT>") && out.contains(">Wheel.1<"), out);
	}

	@Test
	void anUnknownGrammarIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> run("nosuchgrammar", "query.plmql"));
	}
}
