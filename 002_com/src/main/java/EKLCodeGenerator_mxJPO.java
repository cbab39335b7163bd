import com.lanvebex.EKLEngine.EKLCodeGenerator;
import com.lanvebex.EKLEngine.completion.lib.CompletionMapping;
import com.lanvebex.EKLEngine.completion.loader.CompletionJPOLoader;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.parser.ekl.EKLParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Runs the EKL code generator on the implementation files of the EKL
 * programs of a package.
 */
public class EKLCodeGenerator_mxJPO {

	private static final XLogger _logger = XLoggerFactory.getXLogger("EKLCodeGenerator");

	private static final String IMPLEMENTATIONS_DIR = "/STAGING/ematrix/WEB-INF/classes/vplm/metadata/implementations/";

	// programs not to treat (whitelist)
	private static final List<String> TSTPROGS = Arrays.asList(
			"ProcedureImplementation.KProc",
			"TSTProcedure_GetRepresentationsForReview.KProc",
			"TSTProcedure_GetAllRepresentations.KProc",
			"TSTProcedure_GetOnly3DShapeRepresentations.KProc",
			"TSTProcedure_GetAllWithoutRepresentations.KProc",
			"TSTProcedure2_GetRepresentationsForReview.KProc",
			"TSTProcedure2_GetAllRepresentations.KProc",
			"TSTProcedure2_GetOnly3DShapeRepresentations.KProc",
			"TSTProcedure2_GetAllWithoutRepresentations.KProc",
			"TSTProcedure3_GetRepresentationsForReview.KProc",
			"TSTProcedure3_GetAllRepresentations.KProc",
			"TSTProcedure3_GetOnly3DShapeRepresentations.KProc",
			"TSTProcedure3_GetAllWithoutRepresentations.KProc",
			"TSTProcedure4_GetRepresentationsForReview.KProc",
			"TSTProcedure4_GetAllRepresentations.KProc",
			"TSTProcedure4_GetOnly3DShapeRepresentations.KProc",
			"TSTProcedure4_GetAllWithoutRepresentations.KProc",
			"TSTProcedure3ForReview.KProc",
			"EKLODT_TruncatedSyntaxProcedure.KProc",
			"EKLODT_WrongSyntaxProcedure.KProc",
			"EKLODT_NonDeclaredVarProcedure.KProc",
			"Plc_REL_Sub_TestCase_ExportCompletion.KProc");

	public EKLCodeGenerator_mxJPO(Context context, String[] args) {
		// do nothing
	}

	/**
	 * Runs the code generator on all EKL programs that are members of the given
	 * package and marks them as generated. Does not process programs that are
	 * in the list TSTPROGS.
	 *
	 * args[0]: name of the package
	 */
    public int mxMain(Context context, String[] args) throws Exception {
        if (args.length != 1) {
			System.err.println("Bad Arguments, need package name");
			throw new Exception("Bad Arguments, need package name");
		}
        try {
			MQLCommand cmd = new MQLCommand();
			cmd.executeCommand(context, "list package $1 select member dump $2",
					new String[] { args[0], "|" });
			if (cmd.getError().length() != 0) {
				System.err.println("error with package name " + args[0]);
				throw new Exception("error with package name " + args[0]);
			}
			// The member dump is one "|"-separated line, so splitting on a quoted "|" yields one
			// "<kind> <name>" entry per member; an empty package gives a single empty entry that
			// the "program" check skips.
			String[] progs = cmd.getResult().trim().split(Pattern.quote("|"));

			String implementationsPath = Environment.getValue(context, "MATRIXINSTALL") + IMPLEMENTATIONS_DIR;

			_logger.debug("*** Starting package " + args[0] + " treatment ***");
			for (String progAndMqlName : progs) {
				if (!progAndMqlName.startsWith("program")) {
					continue;
				}
				// Drops the "program " prefix, which assumes exactly one space between the kind
				// and the name.
				String progName = progAndMqlName.substring("program ".length());
				// only process programs of language EKL
				cmd.executeCommand(context, "print prog $1 select $2 dump $3",
						new String[] { progName, "property[initial_language].value", "|" });
				if (!"EKL".equals(cmd.getResult().trim())) {
					_logger.debug(progName + " not EKL");
					continue;
				}
				// only process programs that are not in the whitelist
				cmd.executeCommand(context, "print prog $1 select $2 dump $3",
						new String[] { progName, "property[file_location].value", "|" });
				String progTSTProc = cmd.getResult().trim();
				// The match is on the file location property, not the program name, so whitelist
				// entries must be file names such as "X.KProc".
				if (TSTPROGS.contains(progTSTProc)) {
					_logger.debug(progName + " ignored - whitelist");
					continue;
				}
				// The file location is resolved under the install directory plus a fixed staging
				// path; programs whose file is absent are skipped rather than failing the package.
				File f = new File(implementationsPath + progTSTProc);
				if (!f.isFile()) {
					_logger.debug("File not found: " + implementationsPath + f.getName());
					_logger.debug(progName + " ignored - pb to treat");
					continue;
				}

				// This call rethrows its failures; a failed program is left unmarked and the loop
				// goes on with the next program.
				try {
					modifyProgram(context, f);
				} catch (Exception e) {
					_logger.debug(progName + " not generated");
					continue;
				}

				// set generation source property
				cmd.executeCommand(context, "mod prog $1 property $2 value $3",
						new String[] { progName, "generated", "EKLCodeGenerator" });
				// A failed property update only skips the success log; the loop goes on with the
				// next program.
				if (cmd.getError().length() != 0) {
					_logger.debug("Error setting property on : " + progName);
					_logger.debug(progName + " property not setted");
					continue;
				}
				_logger.debug(progName + " modified");
			}

			_logger.debug("*** Ending package " + args[0] + " treatment ***");
			return 0;

		} catch (Exception e2) {
			e2.printStackTrace();
			return 1;
		}
	}

	/**
	 * Parses the EKL implementation file of an EKL program and runs the
	 * code generator on it, inside a transaction.
	 *
	 * @param context
	 * @param f, file ending with .kproc
	 */
	public static void modifyProgram(Context context, File f) throws Exception {
		try {
		    // Generates code from EKL
			context.start(true);
			Mapping m = CompletionMapping.getMapping(context, new CompletionJPOLoader(context, -1));
			EKLCodeGenerator codeGenerator = new EKLCodeGenerator(m);
			try (FileInputStream fis = new FileInputStream(f)) {
				EKLParser.parse(fis, codeGenerator);
				// A null from interpret is treated as failure so the transaction is aborted
				// instead of committed.
				if (null == codeGenerator.interpret()) {
					_logger.debug("codeGenerator.interpret returns null on " + f.getName());
					throw new Exception("Cannot interpret " + f.getName());
				}
			}
			context.commit();
		} catch (Exception e) {
			// Exceptions thrown before start() leave no active transaction, so the abort is
			// guarded.
			if (context.isTransactionActive()) {
				context.abort();
			}
			_logger.debug("Error while modifying prog: " + f.getName());
			e.printStackTrace();
			throw e;
		}
	}

}
