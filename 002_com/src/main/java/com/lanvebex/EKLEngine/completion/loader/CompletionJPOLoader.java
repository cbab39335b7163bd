/*
 * Makes sure an EKL program stored as a JPO in the database is at the expected version before an
 * evaluator is returned for it. createEvaluator first looks for a "generated" property. If that
 * property is absent and the program has code, it runs the stored program through a
 * CompletionJPOEvaluator to read its version. When the versions differ, it rewrites the program's
 * java code and compiles it under an agent context pushed through PLMSecurityManager, in a
 * transaction of its own. Every MQL command, and every transaction abort, start and commit, uses
 * the one Context set at construction or through setCurrentContext.
 */
package com.lanvebex.EKLEngine.completion.loader;

import com.lanvebex.EKLEngine.OperationEvaluator;
import com.lanvebex.EKLEngine.OperationException;
import com.lanvebex.EKLEngine.completion.CompletionJPOEvaluator;
import com.lanvebex.EKLEngine.loader.EKLLoader;
import com.lanvebex.vplmsecurity.PLMSecurityManager;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Loader of EKL programs stored as JPO in the database
 */
public class CompletionJPOLoader extends EKLLoader {
    private static final XLogger _logger = XLoggerFactory.getXLogger("EKLEngine");

    /**
     * Selectable for the program's "generated" property. A non-blank value of any kind is taken to
     * mean the program is already at the expected version.
     */
    private static final String _propertyGenerated = "property[generated].value";  //$NON-NLS-1$

    /**
     * current context when resolving EKL
     */
    private Context _context = null;

    /**
     * Constructor
     *
     * @param context current context when resolving EKL
     * @param version_ expected version of the EKL programs
     */
    public CompletionJPOLoader(Context context, int version_) {
        setCurrentContext(context);
        setVersion(version_);
    }

    /**
     * Replaces the context used by every later MQL command, including the agent push and pop and
     * the transaction calls.
     */
    public void setCurrentContext(Context context) {
        _context = context;
    }

    /**
     * Create an EKLInterpreter from an existing program
     *
     * @throws Exception
     */
    @Override
    public OperationEvaluator createEvaluator(String name) throws ClassNotFoundException, Exception {
        // Passes a null source, so an outdated program cannot be updated here: the update path
        // throws MatrixException ("source code is null"), which createEvaluator rethrows as
        // ClassNotFoundException.
        return createEvaluator(name, null);
    }

    /**
     * Create an EKLInterpreter from source code
     *
     * @throws Exception
     */
    public OperationEvaluator createEvaluator(String name,
                                              String src) throws ClassNotFoundException, Exception {
        // Starts at 0, so a program with no code counts as version 0. For example, with _version 3
        // and an empty program, 0 != 3 and the program is rewritten.
        int actualVersion = 0;
        CompletionJPOEvaluator completionEKLI = new CompletionJPOEvaluator();

        // When the property is present, the stored code is never run to read its version.
        if (hasProperty(name, _propertyGenerated)) {
            // program already has the expected version, no check needed
            actualVersion = _version;
        } else {

            // check if program exists and has some code
            if (checkProgram(name)) {

                // EKL exists, let's check if EKL version is up-to-date
                try {
                    _logger.debug("EKL [{}] has already a source code, let's check its version...", name);
                    // Running the stored program can fail if its code is broken, which is why the
                    // two catch branches below exist.
                    actualVersion = completionEKLI.getVersion(_context, name);
                    _logger.debug("EKL [{}] has version={}", name, actualVersion);
                } catch (MatrixException e) {
                    // Only a MatrixException whose message names OperationException is tolerated.
                    // In that case actualVersion stays 0, the program is logged and then
                    // overwritten below. Any other failure stops the whole call.
                    if (e.getMessage().contains(OperationException.class.getCanonicalName())) {
                        _logger.catching(e);
                        _logger.warn("Got exception [{}] while trying to evaluate version on EKL [{}], will override program", e.getMessage(), name);
                        _logger.info("Printing program {} for troubleshooting purposes", name);
                        // printProgram returns null when MQL reports an error, so this log line
                        // can show null.
                        _logger.info(printProgram(name));
                    } else {
                        _logger.catching(XLogger.Level.DEBUG, e);
                        throw new RuntimeException("Cannot check version number on EKL [" + name + "]", e);
                    }
                } catch (Exception e) {
                    _logger.catching(XLogger.Level.DEBUG, e);
                    throw new RuntimeException("Cannot check version number on EKL [" + name + "]", e);
                }
            }
        }

        // Any mismatch, higher or lower, triggers a rewrite.
        if (_version != actualVersion) {
            try {
                _logger.debug("EKL [{}] is NOT up-to-date, version={}/expected version={}", name, actualVersion, _version);
                // A failed update arrives as a MatrixException, which the catch below turns into a
                // ClassNotFoundException carrying the MQL error text.
                if (true != modifyAndCompileProgram(name, src)) {
                    throw new ClassNotFoundException("Cannot upgrade EKL [" + name + "]");
                }
                _logger.debug("EKL [{}] has been updated", name);
            } catch (MatrixException e) {
                if (_logger.isTraceEnabled())
                    _logger.catching(e);
                throw new ClassNotFoundException("Cannot upgrade EKL [" + name + "]\n" + e.getMessage());
            }
        } else {
            _logger.debug("EKL [{}] is up-to-date", name);
        }
        // The same evaluator instance is returned whether or not the program was rewritten.
        return completionEKLI;
    }

    /**
     * Destroy an EKLInterpreter (nothing to release)
     */
    public void destroyEvaluator(String name) {
    }

    /**
     * Check if program exists and has some code
     */
    private boolean checkProgram(String name) throws MatrixException, ClassNotFoundException {
        MQLCommand cmd = new MQLCommand();
        // Dumps only the code field, using "|" as separator. Any MQL error text is taken to mean
        // the program does not exist.
        cmd.executeCommand(_context, "print program $1 select code dump $2", new String[]{name, "|"});
        if (0 != cmd.getError().length()) {
            _logger.error("EKL [{}] does not exist, but it MUST have been installed at build time!", name);
            throw new ClassNotFoundException(cmd.getError().trim());
        }
        // The double negation reduces to: the result is non-null and not blank.
        return !(!(null != cmd.getResult() && !cmd.getResult().trim().equals("")));
    }

    /**
     * Print the program for troubleshooting purposes
     *
     * @param name name of the program
     * @throws MatrixException
     */
    private String printProgram(String name) throws MatrixException {
        MQLCommand cmd = new MQLCommand();
        // Prints the full program description, for logging only.
        cmd.executeCommand(_context, "print program $1", new String[]{name});
        if (0 != cmd.getError().length()) {
            _logger.error("Got error {} while printing program {}", cmd.getError(), name);
            return null;
        }
        return cmd.getResult();
    }

    /**
     * Check if program has some property
     */
    private boolean hasProperty(String name,
                                String property) throws Exception {
        MQLCommand cmd = new MQLCommand();
        cmd.executeCommand(_context, "print program $1 select $2 dump $3", new String[]{name, property, "|"});
        // Only the result output is inspected, not the MQL error text. Any non-blank output counts
        // as having the property.
        return !(0 == cmd.getResult().trim().length());
    }

    /**
     * Create admin context to be able to modify/compile the EKL program
     *
     * @throws MatrixException
     */
    private PLMSecurityManager connectAdminContext(Context ctx) throws MatrixException {
        PLMSecurityManager mgr = null;
        try {
            // Aborts the transaction open on the user context before switching to the agent
            // context, so any pending work in that transaction is dropped.
            _context.abort();
            mgr = new PLMSecurityManager(_context);
            // Must be paired with popUserAgentContext in disconnectAdminContext to return to the
            // user.
            mgr.pushUserAgentContext();
        } catch (MatrixException e) {
            _logger.catching(e);
            throw e;
        }
        return mgr;
    }

    /**
     * Close admin context and go back to user context
     *
     * @throws MatrixException
     */
    private void disconnectAdminContext(PLMSecurityManager mgr) throws MatrixException {
        try {
            mgr.popUserAgentContext();
            // Reopens a read-only transaction on the user context. Errors here are only logged, so
            // they do not replace an exception already thrown by the update.
            _context.start(false);
        } catch (MatrixException e) {
            _logger.catching(e);
        }
    }

    /**
     * Update EKL program : modify source code and compile it
     */
    private boolean addOrModifyThenCompileProgram(String action,
                                                  String name,
                                                  String src) throws MatrixException {
        // This check runs before any context switch, so a null source leaves the user transaction
        // untouched.
        if (src == null) {
            _logger.debug("EKL [{}] source code is null, cannot update program", name);
            throw new MatrixException("System Error: #5000002: Compile error: source code is null");
        }
        _logger.debug("EKL [{}] is about to be updated with a new source code", name);
        PLMSecurityManager mgr = connectAdminContext(_context);
        // Update transaction on the agent context. It is committed only after both the modify and
        // the compile succeed, and aborted otherwise.
        _context.start(true);
        try {
            MQLCommand cmd = new MQLCommand();
            // action is the MQL verb. The source is stored as the program's java code.
            cmd.executeCommand(_context, "$1 program $2 java code $3", new String[]{action, name, src});
            if (0 != cmd.getError().length())
                throw new MatrixException(cmd.getError().trim());

            cmd.executeCommand(_context, "compile program $1", new String[]{name});
            if (0 != cmd.getError().length())
                throw new MatrixException(cmd.getError().trim());

            _context.commit();
        } catch (MatrixException e) {
            if (_logger.isTraceEnabled())
                _logger.catching(e);
            _context.abort();
            throw e;
        } finally {
            // Runs on success and on failure, so the agent context is always popped.
            disconnectAdminContext(mgr);
        }
        return true;
    }

    /**
     * Modify EKL source code then compile it
     */
    private boolean modifyAndCompileProgram(String name,
                                            String src) throws MatrixException {
        // The "mod" verb changes an existing program and does not create one.
        return addOrModifyThenCompileProgram("mod", name, src);
    }

}
