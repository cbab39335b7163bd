/*
 * Each test builds a session on a fresh copy of s5_core.mql with install(), which also puts
 * S5Children.KProc under the folder MATRIXINSTALL names. It then runs the generator's mxMain
 * through MQL exec prog or JPO.invoke. Finally it reads the programs back with MQL: a generated
 * property of "EKLCodeGenerator" marks a program the run rewrote, and an empty value marks one it
 * left alone.
 */
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;
import matrix.db.JPO;

/** The kernel program EKLCodeGenerator regenerates the EKL programs of a package (JPO.invoke / exec prog). */
class EKLCodeGenerator_mxJPOTest {

	@TempDir
	Path dir;

	/** The installation folder holding the EKL implementation files; the kernel's MATRIXINSTALL names it. */
	private Context install(Path dir) throws Exception {
		// open copies the data file into dir only when it is not there yet, so each test's own
		// temporary folder starts from the resource as shipped.
		Context ctx = open(dir, "s5_core.mql");
		Path impl = dir.resolve("install/STAGING/ematrix/WEB-INF/classes/vplm/metadata/implementations");
		Files.createDirectories(impl);
		try (InputStream in = getClass().getResourceAsStream("/vplm/metadata/implementations/S5Children.KProc")) {
			Files.copy(in, impl.resolve("S5Children.KProc"));
		}
		// MATRIXINSTALL points at the parent of the STAGING tree built above; without it the
		// generator would not find S5Children.KProc.
		mql(ctx, "set env global MATRIXINSTALL $1", dir.resolve("install").toString());
		return ctx;
	}

	@Test
	void generatesTheEklProgramsOfAPackage() throws Exception {
		Context ctx = install(dir);
		mql(ctx, "exec prog EKLCodeGenerator -method mxMain S5Pkg");

		assertEquals("EKLCodeGenerator", mql(ctx, "print program S5Children select property[generated].value dump"));
		String code = mql(ctx, "print program S5Children select code dump");
		assertTrue(code.contains("public final class S5Children_mxJPO extends CompletionJPOEvaluator"), code);
		assertTrue(code.contains("Completion.ExecuteJavaProcedure(iContext"), code);
		// its implementation file is missing: left as it was; S5Plain is no EKL program
		assertEquals("", mql(ctx, "print program S5Missing select property[generated].value dump"));
		assertEquals("", mql(ctx, "print program S5Plain select property[generated].value dump"));
	}

	@Test
	void aProgramWhoseFileDoesNotParseIsNotMarkedGenerated() throws Exception {
		Context ctx = install(dir);
		// The header is left unclosed, so this file cannot parse.
		Files.writeString(dir.resolve("install/STAGING/ematrix/WEB-INF/classes/vplm/metadata/implementations/S5Broken.KProc"),
				"S5Broken(iPLMIDSet : PLMIDSet\n{\n");
		mql(ctx, "add program S5Broken java property initial_language value EKL property file_location value S5Broken.KProc");
		// S5Children comes after S5Broken, so its generated property shows that a failure on one
		// member does not stop the rest.
		mql(ctx, "add package S5BrokenPkg member program S5Broken member program S5Children");
		mql(ctx, "exec prog EKLCodeGenerator -method mxMain S5BrokenPkg");

		assertEquals("", mql(ctx, "print program S5Broken select property[generated].value dump"));
		// the next program of the package is still generated
		assertEquals("EKLCodeGenerator", mql(ctx, "print program S5Children select property[generated].value dump"));
	}

	@Test
	void needsOnePackageName() throws Exception {
		Context ctx = install(dir);
		// With no argument there is no package name, and mxMain throws.
		assertThrows(Exception.class, () -> JPO.invoke(ctx, "EKLCodeGenerator", new String[0], "mxMain", new String[0]));
		// a package of no program: nothing to generate
		assertEquals(0, (int) JPO.invoke(ctx, "EKLCodeGenerator", new String[0], "mxMain", new String[] { "NoSuchPackage" }, Integer.class));
		assertEquals("", mql(ctx, "print program S5Children select property[generated].value dump"));
	}
}
