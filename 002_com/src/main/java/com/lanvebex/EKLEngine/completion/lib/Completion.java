package com.lanvebex.EKLEngine.completion.lib;

import com.lanvebex.EKLEngine.EKLCodeGenerator;
import com.lanvebex.EKLEngine.EKLEvaluator;
import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.OperationEvaluator;
import com.lanvebex.EKLEngine.ResourcesManager;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.common.lib.PLMRouteSet;
import com.lanvebex.EKLEngine.common.lib.implementation.ObjectType;
import com.lanvebex.EKLEngine.common.lib.implementation.StringType;
import com.lanvebex.EKLEngine.completion.loader.CompletionJPOLoader;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.loader.EKLLoader;
import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.execute.PLMQLEvaluator;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.restrictedservices.PLMCoreServices;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringUtils;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * EKL library exposing the completion functions ExecutePLMFunction, ExecutePLMProcedure and
 * ExecuteJavaProcedure.
 */
public class Completion {

    /**
     * This type name is used to generate the physical name of the source files
     */
    public static final String TYPENAME = "Completion";

    /**
     * The associated logger
     */
    private static final XLogger _logger = XLoggerFactory.getXLogger("EKLEngine");

    /**
     * Register all the functions available in the Completion library
     * 
     * @param mapping
     *            The mapping
     */
    @SuppressWarnings("unchecked")
    public static void register(Mapping mapping) {
	// Each registration is tried on its own, so a signature whose Java method is not found is
	// skipped silently and the rest are still registered.
	Method method;

	try {
	    method = Completion.class.getMethod("ExecutePLMFunction", Context.class, StringType.class, StringType.class, ObjectType[].class);
	    mapping.registerFunctionWithContext("ExecutePLMFunction", new String[] { "String", "String", "ObjectType", "..." },
		    new String[] { "In", "In", "In", "In" }, "PLMRouteSet", method);
	} catch (Exception e) {
	}

	try {
	    method = Completion.class.getMethod("ExecutePLMFunction", Context.class, StringType.class, ObjectType[].class);
	    mapping.registerFunctionWithContext("ExecutePLMFunction", new String[] { "String", "ObjectType", "..." },
		    new String[] { "In", "In", "In" }, "PLMRouteSet", method);
	} catch (Exception e) {
	}

	try {
	    method = Completion.class.getMethod("ExecutePLMProcedure", Context.class, StringType.class, ObjectType[].class);
	    mapping.registerFunctionWithContext("ExecutePLMProcedure", new String[] { "String", "ObjectType", "..." },
		    new String[] { "In", "In", "In" }, "PLMIDSet", method);
	} catch (Exception e) {
	}

	try {
	    method = Completion.class.getMethod("ExecuteJavaProcedure", Context.class, StringType.class, ObjectType[].class);
	    mapping.registerFunctionWithContext("ExecuteJavaProcedure", new String[] { "String", "ObjectType", "..." },
		    new String[] { "In", "In", "In" }, "PLMIDSet", method);
	} catch (Exception e) {
	}
    }

    /**
     * Return true if the given function name corresponds to an actual function
     * 
     * @param fctName
     *            The name of the function to check
     * @return true if the given function name corresponds to an actual function
     */
    public static boolean isCompletionFunction(String fctName) {
	// ExecuteJavaProcedure is registered above but is not counted here.
	return "ExecutePLMFunction".equals(fctName) || "ExecutePLMProcedure".equals(fctName);
    }

    /**
     * Executes PLMFunction.
     * 
     * @param iContext
     *            Matrix context
     * @param iFunctionName
     *            Function name give in the EKL
     * @param arguments
     *            Variable Arguments for the function
     * @return The associated PLMRouteSet
     * @throws Exception
     */
    public static PLMRouteSet ExecutePLMFunction(Context iContext, StringType iFunctionName, ObjectType[] arguments) throws Exception {

	ArrayList<Object> arrayArguments;
	if (arguments != null) {
	    arrayArguments = new ArrayList<>(Arrays.asList(arguments));
	} else {
	    arrayArguments = new ArrayList<>();
	}
	// A null varargs array is treated as no arguments. The list is a mutable copy because a
	// context may be inserted at index 0 later.
	return ExecutePLMFunction(iContext, iFunctionName.getStringValue(), arrayArguments);
    }

    /**
     * Executes the PLMFunction
     * 
     * @param iContext
     *            The Context
     * @param iFunctionName
     *            the function, given in the EKL, to execute
     * @param iCategory
     *            The category of the function to execute
     * @param arguments
     *            the variable arguments of the function
     * @return The associated PLMRouteSet
     * @throws Exception
     */
    public static PLMRouteSet ExecutePLMFunction(Context iContext, StringType iFunctionName, StringType iCategory, ObjectType[] arguments)
	    throws Exception {

	ArrayList<Object> arrayArguments;
	if (arguments != null) {
	    arrayArguments = new ArrayList<>(Arrays.asList(arguments));
	} else {
	    arrayArguments = new ArrayList<>();
	}
	String iCategoryString = iCategory.getStringValue();
	// The category, not the function name, selects the operation; iFunctionName is not used.
	return ExecutePLMFunction(iContext, iCategoryString, arrayArguments);

    }

    /**
     * @param iContext
     *            The Matrix Context
     * @param operationName
     *            (Operation Name = admin alias); The operation to execute
     * @param operationArguments
     *            List of variable arguments for the function
     * @return {@link PLMRouteSet} the function execution returns
     * @throws Exception
     *             {@link PLMRouteSet}
     */
    public static PLMRouteSet ExecutePLMFunction(Context iContext, String operationName, List<Object> operationArguments) throws Exception {
	_logger.debug("ExecutePLMFunction {}", operationName);
	ResourcesManager manager = ResourcesManager.getSingleton();
	// Binding codes: -1 unknown, 0 PLMQL. Every other binding throws.
	switch (manager.getBinding(iContext, operationName)) {
	case -1: // unknown binding
	    throw new RuntimeException("The binding is unknown for operation [" + operationName + "]");
	case 0: // PLMQL binding
	    Object implementation = manager.getImplementation(iContext, operationName);
	    PLMRouteSet route = executePLMQLFunction(iContext, operationName, implementation, operationArguments);
	    return route;

	default:
	    throw new RuntimeException("The binding is not supported for [" + operationName + "]");
	}
    }

    /**
     * Executes function PLMQL
     * 
     * @param iContext
     *            The Matrix context
     * @param operationName
     *            The Operation Name
     * @param implementation
     *            The Implementation of the function
     * @param operationArguments
     *            List of variable argument for the function
     * @return {@link PLMRouteSet} the function execution returns
     * @throws Exception
     *             {@link PLMRouteSet}
     */
    private static PLMRouteSet executePLMQLFunction(Context iContext, String operationName, Object implementation,
	    List<Object> operationArguments) throws Exception {
	PLMRouteSet result = null;
	_logger.debug("executePLMQLFunction : {}", operationName);
	int nArgs = operationArguments.size();
	// The first argument must be the input PLMIDSet; an empty list is rejected.
	if (nArgs < 1)
	    throw new Exception("executePLMQLFunction : Incorrect number of arguments");
	PLMIDSet input = (PLMIDSet) operationArguments.get(0);
	if (implementation instanceof String) {
	    result = new PLMRouteSet();
	    Iterator<PLMID> plmIDIt = input.getIterator();
	    // An empty or null iterator skips the query and returns an empty route set rather than
	    // null.
	    if (null != plmIDIt && plmIDIt.hasNext()) {
		String PLMQLQuery = input.getPLMIDSetAsInputFormat();

		// Each "?1?" in the query text is replaced by the input set in PLMQL input format.
		String query = StringUtils.replace((String) implementation, PLMQL_Syntax, PLMQLQuery);
		// The context is inserted at index 0 only when absent, so the list the caller passed is
		// changed.
		if (0 == operationArguments.size() || !(operationArguments.get(0) instanceof Context))
		    operationArguments.add(0, iContext);
		Object found = _plmqlEvaluator.evaluate(new OperationArguments("PLMQL", operationName, operationName,
			query, operationArguments));
		// A SELECT gives a PLMIDSet: each of its PLMIDs becomes a route of one node.
		if (found instanceof PLMIDSet) {
		    for (Iterator<PLMID> it = ((PLMIDSet) found).getIterator(); it.hasNext();) {
			result.startNewRoute();
			result.addPLMIDIntoCurrentRoute(it.next());
			result.endOfRoute();
		    }
		} else
		    result = (PLMRouteSet) found;
	    }
	} else if (null == implementation)
	    throw new RuntimeException("No implementation for [PLMQL - " + operationName + "]");
	else
	    throw new RuntimeException("Implementation is not supported for [PLMQL - " + operationName + "] :\n" + implementation);
	return result;
    }

    /**
     * Placeholder in a PLMQL implementation text for the input identifiers.
     */
    private static final String PLMQL_Syntax = "?1?";

    /**
     * One evaluator is shared by all calls.
     */
    private static final PLMQLEvaluator _plmqlEvaluator = new PLMQLEvaluator();

    /**
     * Executes a PLMProcedure
     * 
     * @param iContext
     *            The Matrix Context
     * @param operationName
     *            The operation name
     * @param operationArguments
     *            The variable arguments of the procedures
     * @return {@link PLMIDSet} the procedure execution returns
     * @throws Exception
     *             {@link PLMIDSet}
     */
    public static PLMIDSet ExecutePLMProcedure(Context iContext, StringType operationName, ObjectType[] operationArguments) throws Exception {
	ArrayList<Object> arrayOperationArguments;
	if (operationArguments != null) {
	    arrayOperationArguments = new ArrayList<>(Arrays.asList(operationArguments));
	} else {
	    arrayOperationArguments = new ArrayList<>();
	}
	final String operationNameString = operationName.getStringValue();
	return ExecutePLMProcedure(iContext, operationNameString, arrayOperationArguments);
    }

    /**
     * Executes a PLMProcedure
     * 
     * @param iContext
     *            The Matrix Context
     * @param operationName
     *            The operation name
     * @param operationArguments
     *            - variable arguments of the procedures
     * @return {@link PLMIDSet} the procedure execution returns
     * @throws Exception
     *             {@link PLMIDSet}
     */
    public static PLMIDSet ExecutePLMProcedure(Context iContext, String operationName, List<Object> operationArguments) throws Exception {
	PLMIDSet result = null;
	_logger.debug("executePLMProcedure : {}", operationName);
	ResourcesManager manager = ResourcesManager.getSingleton();
	// Only the EKL binding (1) is supported for procedures; -1 and any other code throw.
	switch (manager.getBinding(iContext, operationName)) {
	case -1: { // unknown binding
	    throw new RuntimeException("The binding is unknown for operation [" + operationName + "]");
	}
	case 1: { // EKL binding
	    if (0 == operationArguments.size() || !(operationArguments.get(0) instanceof Context))
		operationArguments.add(0, iContext);

	    // Statistics go to a throwaway buffer and are not kept.
	    result = ExecuteEKLPLMProcedure(iContext, operationName, operationArguments, false, new StringBuffer());
	    break;
	}
	default: {
	    throw new RuntimeException("The binding is not supported for [" + operationName + "]");
	}
	}
	return result;
    }

    /**
     * Executes a PLMProcedure written in EKL
     * 
     * @param iContext
     *            The Matrix Context
     * @param operationName
     *            The operation name
     * @param operationArguments
     *            - variable arguments of the procedures
     * @param detailed
     *            The detail flag passed when printing the statistics
     * @param statistics
     *            The buffer receiving the statistics
     * @return {@link PLMIDSet} the procedure execution returns
     * @throws Exception
     *             {@link PLMIDSet}
     */
    public static PLMIDSet ExecuteEKLPLMProcedure(Context iContext, String operationName, List<Object> operationArguments, boolean detailed,
	    StringBuffer statistics) throws Exception {
	// Index 0 must hold the context; this check keeps the insert from happening twice when
	// ExecutePLMProcedure already added it.
	if (0 == operationArguments.size() || !(operationArguments.get(0) instanceof Context))
	    operationArguments.add(0, iContext);

	ResourcesManager manager = ResourcesManager.getSingleton();
	int implementationVersion = manager.getImplementationVersion(iContext, operationName, 1);
	// The loader is bound to the implementation version, and that version also becomes the
	// compiler version in the fallback mapping.
	EKLLoader loader = new CompletionJPOLoader(iContext, implementationVersion);
	OperationArguments arguments = manager.generateOperationArguments(iContext, operationName, operationArguments);
	EKLEvaluator evaluator;
	try {
	    arguments.setBody(loader.createEvaluator(operationName));
	    evaluator = new EKLEvaluator();
	} catch (Exception e) {
	    // Failing to load a precompiled evaluator is expected; it is logged only at trace level
	    // before falling back to code generation.
	    if (_logger.isTraceEnabled()) {
		_logger.debug("Fallback treatment");
		_logger.catching(e);
	    }
	    // no loadable evaluator: generate the code from the EKL source
	    Mapping mapping = CompletionMapping.getMapping(iContext, loader);
	    mapping.setVersion(implementationVersion);
	    evaluator = new EKLEvaluator(new EKLCodeGenerator(mapping));
	}
	try {
	    return (PLMIDSet) ((OperationEvaluator) evaluator).evaluate(arguments);
	} finally {
	    // Statistics are printed even when evaluation throws.
	    if (arguments != null)
		arguments.printStatistics(statistics, detailed);
	}
    }

    /**
     * Executes a Java procedure
     * 
     * @param iContext
     *            The Matrix Context
     * @param className
     *            The name of the procedure class
     * @param operationArguments
     *            - variable arguments of the procedures
     * @return {@link PLMIDSet} the procedure execution returns
     * @throws Exception
     *             {@link PLMIDSet}
     */
    public static PLMIDSet ExecuteJavaProcedure(Context iContext, StringType className, ObjectType[] operationArguments) throws Exception {
	ArrayList<Object> arrayOperationArguments;
	if (operationArguments != null) {
	    arrayOperationArguments = new ArrayList<>(Arrays.asList(operationArguments));
	} else {
	    arrayOperationArguments = new ArrayList<>();
	}
	return ExecuteJavaProcedure(iContext, className.getStringValue(), arrayOperationArguments);
    }

    /**
     * Splits the PIDs of PLMID and PLMIDSet arguments into objects and relations, runs the named
     * CompletionJava class, and converts the returned identifiers back to PLMIDs. Other argument
     * types are ignored.
     */
    public static PLMIDSet ExecuteJavaProcedure(Context iContext, String className, List<?> operationArguments) throws Exception {
	_logger.debug("ExecuteJavaProcedure {}", className);
	final List<String> objectPids = new ArrayList<>(operationArguments.size());
	final List<String> relationPids = new ArrayList<>(operationArguments.size());

	for (Object o : operationArguments) {
	    if (o instanceof PLMIDSet) {
		Iterator<PLMID> plmIDIterator = ((PLMIDSet) o).getIterator();
		while (plmIDIterator.hasNext()) {
		    extractPidFromPLMID(iContext, objectPids, relationPids, plmIDIterator.next());
		}
	    } else if (o instanceof PLMID) {
		extractPidFromPLMID(iContext, objectPids, relationPids, (PLMID) o);
	    }
	}

	// The class must be loadable by name, have a no-argument constructor and implement
	// CompletionJava, or this step throws.
	final Class<?> procedureClass = Class.forName(className);
	_logger.debug("ExecuteJavaProcedure class {}", procedureClass.getName());
	final CompletionJava javaProcedure = (CompletionJava) procedureClass.newInstance();
	final List<String> resultPlmIds = javaProcedure.main(iContext, objectPids, relationPids);

	_logger.debug("procedure returns {}", resultPlmIds);
	PLMIDSet result = new PLMIDSet(iContext);

	// A null return from the procedure gives an empty set, never null.
	if (null != resultPlmIds) {
	    final List<PLMID> listPlmIds = PLMCoreServices.M1ID2PLMID(iContext, resultPlmIds, 2);

	    // add to the result PlmIdSet all PLMIDs those have been built from matrix identifiers
	    listPlmIds.stream().forEach(result::addPLMID);

	    _logger.debug("ExecuteJavaProcedure returns {}", result);
	} else {
	    _logger.debug("no response from procedure {} : {}", className);
	}
	return result;
    }

    /**
     * A PID counts as a relation when its type's dictionary type is mapped on a relationship;
     * otherwise it is an object.
     */
    private static void extractPidFromPLMID(Context iContext, final List<String> objectPids, final List<String> relationPids, PLMID plmId)
	    throws MatrixException {
	if (IPLMDicoServices.PLMType2DicoType(iContext, plmId.getTypeName()).isMappedOnRel(iContext)) {
	    relationPids.add(plmId.getPid());
	} else {
	    objectPids.add(plmId.getPid());
	}
    }
}
