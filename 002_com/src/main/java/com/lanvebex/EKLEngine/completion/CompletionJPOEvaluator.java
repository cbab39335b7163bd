package com.lanvebex.EKLEngine.completion;

import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.OperationException;
import com.lanvebex.EKLEngine.ResourcesManager;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.lib.core.interfaces.IString;
import com.lanvebex.EKLEngine.util.JPOArguments;
import com.lanvebex.EKLEngine.util.JPOVersionID;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Bridges a completion operation to a JPO: evaluate(OperationArguments) packs the arguments and
 * calls the JPO, whose evaluate(Context, String[]) unpacks them and dispatches by reflection.
 */
public class CompletionJPOEvaluator extends CompletionEvaluator {

    /**
     * This type name is used to generate the physical name of the source files
     */
    public static final String TYPENAME = "CompletionJPOEvaluator";

    /**
     * The associated in logger
     */
    private static final XLogger _logger = XLoggerFactory.getXLogger("EKLEngine");

    /**
     * Get the version ID of a JPO
     * 
     * @param iContext The matrix context
     * @param jpoName The jpo name
     * @return The version ID
     * @throws Exception
     */
    public int getVersion(Context iContext, String jpoName) throws Exception {
	// The JPO's getVersion is called with no arguments and must return a JPOVersionID.
	JPOVersionID jpoVersionID = (JPOVersionID) JPO.invoke(iContext, jpoName, null, "getVersion", new String[] {}, JPOVersionID.class);
	return jpoVersionID.getVersionID();
    }

    /**
     * Returns the current version ID of this class or JPO
     * 
     * @return the version ID
     */
    @Override
    public int getVersion() {
	// This class only has a version per JPO, fetched through getVersion(Context, String); the
	// plain form always throws.
	throw new OperationException("This method cannot be invoked on this object");
    }

    /**
     * Returns the current version ID of this class or JPO. This version is an argument identical to the one used by the Decorators.
     * 
     * @return the version ID
     */
    public JPOVersionID getVersion(Context iContext, String[] iArgs) throws Exception {
	// Delegates to getVersion(), so on this class itself it throws; only a subclass that overrides
	// getVersion() gets a version here.
	return new JPOVersionID(getVersion());
    }

    /**
     * Evaluate a JPO
     * 
     * @param operationArguments The operation arguments
     * @return The operation result
     * @throws Exception
     */
    @Override
    public Object evaluate(OperationArguments operationArguments) throws Exception {
	String name = operationArguments.getName();
	List<Object> arguments = operationArguments.getArguments();
	Context iContext = (Context) arguments.get(0);

	// Copied so the output arguments appended by the resources manager do not change the caller's
	// list.
	ArrayList<Object> methodArguments = new ArrayList<Object>(arguments);
	ResourcesManager.getSingleton().getOutputArguments(iContext, name, methodArguments);

	// The role travels with the packed arguments because the JPO side resets its context to that
	// role before running.
	return JPO.invoke(iContext, name, null, "evaluate", JPO.packArgs(new JPOArguments(iContext.getRole(), methodArguments)), PLMIDSet.class);
    }

    /**
     * Evaluate a JPO
     * 
     * @param iContext The context
     * @param inputs The input arguments
     * @param outputs The output arguments
     * @throws Exception
     */
    @Override
    public void evaluate(Context iContext, PLMIDSet inputs, PLMIDSet outputs) throws Exception {
	// The three-argument form is replaced by reflective dispatch in evaluate(Context, String[]),
	// so it always throws.
	throw new RuntimeException("This method cannot be invoked on this object");
    }

    /**
     * Evaluate a JPO
     * 
     * @param iContext The matrix context
     * @param args The arguments (operation arguments packed using {@link JPO#packArgs(Object)})
     * @return The output arguments
     * @throws Exception
     */
    public PLMIDSet evaluate(Context iContext, String[] args) throws Exception {
	// unpack
	JPOArguments arguments = (JPOArguments) JPO.unpackArgs(args);
	// Runs under the caller's role, as packed by evaluate(OperationArguments).
	iContext.resetRole(arguments.getRole());

	@SuppressWarnings("unchecked")
	List<Object> operationArguments = (List<Object>) arguments.getArgs();

	// The packed Context at index 0 is replaced by the live context of this JPO call.
	operationArguments.remove(0);
	operationArguments.add(0, iContext);

	// prepare call
	int nArgs = operationArguments.size();

	Object[] nativeArgs = new Object[nArgs];
	Class<?>[] nativeArgClasses = new Class<?>[nArgs];
	for (int i = 0; i < nArgs; i++) {
	    Object nativeArg = operationArguments.get(i);
	    nativeArgs[i] = nativeArg;
	    // IString arguments are matched by the interface, so an overload declared with IString is
	    // found whatever the runtime class. Any other argument is matched by its exact runtime
	    // class, and a null argument throws here.
	    if (nativeArg instanceof IString)
		nativeArgClasses[i] = IString.class;
	    else
		nativeArgClasses[i] = nativeArg.getClass();
	}

	// find method
	Method method = this.getClass().getMethod("evaluate", nativeArgClasses);

	// method invocaton
	try {
	    method.invoke(this, nativeArgs);
	} catch (InvocationTargetException e) {
	    // The wrapped cause is rethrown so callers see the procedure's own exception; an Error
	    // cause falls through and the wrapper is rethrown instead.
	    _logger.catching(e);
	    Throwable cause = e.getTargetException();
	    if (cause instanceof Exception)
		throw (Exception) cause;
	    throw e;
	}

	// the result should be the last argument
	PLMIDSet result = (PLMIDSet) nativeArgs[nArgs - 1];

	// The last argument is the output set that the invoked method fills in place, so it must be a
	// PLMIDSet.
	return result;
    }
}
