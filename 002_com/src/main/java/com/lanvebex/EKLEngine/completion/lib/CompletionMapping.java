package com.lanvebex.EKLEngine.completion.lib;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.common.lib.PLMRouteSet;
import com.lanvebex.EKLEngine.common.lib.implementation.ObjectType;
import com.lanvebex.EKLEngine.common.lib.implementation.StringType;
import com.lanvebex.EKLEngine.common.lib.implementation.VoidType;
import com.lanvebex.EKLEngine.completion.CompletionJPOEvaluator;
import com.lanvebex.EKLEngine.javagenerator.ClassDefinition;
import com.lanvebex.EKLEngine.javagenerator.JPODefinition;
import com.lanvebex.EKLEngine.javagenerator.MethodDefinition;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.loader.EKLLoader;

import matrix.db.Context;

/**
 * This class is used to generate additional classes during the translation
 */
public class CompletionMapping extends Mapping {

    /**
     * The loader
     */
    private EKLLoader _eklLoader = null;

    /**
     * The definition of the generated class
     */
    private ClassDefinition _classDefinition = null;

    /**
     * The definition of the generated evaluate method
     */
    private MethodDefinition _methodDefinition = null;

    /**
     * The constructor
     */
    private CompletionMapping(Context iContext, EKLLoader eklLoader) {
    }

    /**
     * Libraries must be registered before init, which looks up the "Context" mapping type it
     * registers itself.
     */
    public static Mapping getMapping(Context iContext, EKLLoader eklLoader) {
	CompletionMapping mapping = new CompletionMapping(iContext, eklLoader);
	mapping.registerLibraries();
	mapping.init(iContext, eklLoader);
	return mapping;
    }

    /**
     * Register all the libraries
     */
    protected void registerLibraries() {
	VoidType.register(this);
	ObjectType.register(this);
	StringType.register(this);
	PLMIDSet.register(this);
	PLMRouteSet.register(this);
	Completion.register(this);
    }

    /**
     * Initialize this mapping
     * 
     * @param iContext The context
     * @param eklLoader The EKL loader
     */
    protected void init(Context iContext, EKLLoader eklLoader) {
	// Loader and definitions are set only once; a second init keeps the first values.
	if (null == _eklLoader)
	    _eklLoader = eklLoader;

	if (null == _classDefinition && null == _methodDefinition) {
	    // The generated class extends the JPO evaluator flow and needs its import and the Context
	    // import to compile.
	    _classDefinition = new JPODefinition(CompletionJPOEvaluator.TYPENAME);
	    _classDefinition.addImportedPackages(CompletionJPOEvaluator.class.getName());
	    _classDefinition.isFinal(true);
	    _classDefinition.addImportedPackages(Context.class.getName());

	    try {
		// Registers Context so the evaluate argument below can be typed; a failed lookup is
		// ignored.
		registerType("Context", null, null, Class.forName("matrix.db.Context"), null, null);
	    } catch (Exception e) {
	    }

	    _methodDefinition = new MethodDefinition("evaluate");
	    _methodDefinition.isFinal(true);
	    // The generated evaluate takes the context as its first argument, matching the index-0
	    // context rule in the evaluators.
	    _methodDefinition.addArgument(findMappingType("Context", true), "iContext");
	    _methodDefinition.addException("Exception");

	    _classDefinition.addMethod(_methodDefinition);
	}
    }

    /**
     * Get the EKL loader in order to get the EKL source code
     * 
     * @return The loader
     */
    public EKLLoader getLoader() {
	return _eklLoader;
    }

    /**
     * Get the definition of the generated class
     * 
     * @return The definition of the generated class
     */
    public ClassDefinition getClassDefinition() {
	return _classDefinition;
    }

    /**
     * Get the definition of the generated evaluate method
     * 
     * @return The definition of the generated evaluate method
     */
    public MethodDefinition getMethodDefinition() {
	return _methodDefinition;
    }

    /**
     * Set the name of the class to generate
     * 
     * @param className The name of the class to generate
     */
    public void setClassName(String className) {
	// Requires init to have run, or _classDefinition is null.
	_classDefinition.setClassName(className);
    }

    /**
     * Set the version of the compiler used to generate the Java code
     * 
     * @param version The compiler version
     */
    @Override
    public void setVersion(int version) {
	_classDefinition.setCompilerVersion(version);
    }

    /**
     * Add the necessary packages to compile a specific function.
     * 
     * @param mappingSignature The mapping signature
     */
    public void addImportedPackageForSignature(MappingSignature mappingSignature) {
	// A signature without a mapped Java method cannot be compiled and is rejected.
	if (null != mappingSignature.mappedJavaMethod) {
	    // Import the class declaring the mapped method
	    String packageName = mappingSignature.mappedJavaMethod.getDeclaringClass().getName();
	    _classDefinition.addImportedPackages(packageName);
	} else
	    throw new RuntimeException("Function '" + mappingSignature.fctName + "' is not supported");
    }
}
