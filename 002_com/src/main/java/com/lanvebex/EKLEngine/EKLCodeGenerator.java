package com.lanvebex.EKLEngine;

import com.lanvebex.EKLEngine.completion.lib.CompletionMapping;
import com.lanvebex.EKLEngine.completion.loader.CompletionJPOLoader;
import com.lanvebex.EKLEngine.javagenerator.ClassDefinition;
import com.lanvebex.EKLEngine.javagenerator.MethodDefinition;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.lib.core.interfaces.IString;
import com.lanvebex.EKLEngine.loader.EKLLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Translates one EKL procedure into the Java program (JPO) that runs it.
 * <p>
 * The EKL parser reads the procedure and reports it here: its name ({@link #setProcedureName}),
 * its arguments in their order, outputs last ({@link #addArgument}), its statements, built as
 * code nodes on this generator's mapping ({@link #addStatement}), and its syntax errors
 * ({@link #addError}). {@link #interpret()} then fills the class and the evaluate method that the
 * completion mapping defines, generates their Java source and has the mapping's loader store and
 * compile it as the program of that name.
 */
public class EKLCodeGenerator
{
    private static final XLogger _logger = XLoggerFactory.getXLogger("EKLEngine");

    /**
     * The mapping: EKL types and functions, and the definition of the class to generate
     */
    private final Mapping _mapping;

    private String _procedureName = null;

    /**
     * The arguments of the procedure as { EKL type, name } in their order
     */
    private final List<String[]> _arguments = new ArrayList<String[]>();

    /**
     * The statements of the procedure in their order
     */
    private final List<Object> _statements = new ArrayList<Object>();

    private final List<String> _errors = new ArrayList<String>();

    public EKLCodeGenerator(Mapping mapping)
    {
        _mapping = mapping;
    }

    /**
     * The mapping the statements are built on
     */
    public Mapping getMapping()
    {
        return _mapping;
    }

    /**
     * Names the procedure, which is also the name of the program generated for it. A later call
     * replaces the name.
     */
    public void setProcedureName(String name)
    {
        _procedureName = name;
    }

    /**
     * Adds an argument of the procedure. Arguments keep their order; the output set comes last.
     *
     * @param eklType the EKL type name (for example PLMIDSet), as registered in the mapping
     * @param name    the argument name
     */
    public void addArgument(String eklType, String name)
    {
        // Stored as { type, name }. The type is resolved only in interpret, so an unknown type
        // fails there.
        _arguments.add(new String[] { eklType, name });
    }

    /**
     * Adds a statement of the procedure body: a code node (variable, function or method
     * invocation) built on the mapping.
     */
    public void addStatement(Object statement)
    {
        // A null statement becomes an error, so interpret will refuse to generate.
        if (null == statement)
        {
            addError("Empty statement");
            return;
        }
        _statements.add(statement);
    }

    /**
     * Records an error found while reading the procedure. Any error makes interpret fail.
     */
    public void addError(String message)
    {
        _errors.add(message);
    }

    public List<String> getErrors()
    {
        return Collections.unmodifiableList(_errors);
    }

    /**
     * Generates the Java program of the procedure and has the loader of the mapping store and
     * compile it under the procedure name.
     *
     * @return the evaluator that runs the program, or null when the procedure could not be
     *         generated (the reasons are in getErrors)
     */
    public Object interpret()
    {
        // Errors reported while reading stop generation before the mapping is touched.
        if (!_errors.isEmpty())
        {
            _logger.error("EKL [{}] cannot be generated: {}", _procedureName, _errors);
            return null;
        }
        if (null == _procedureName || _procedureName.isEmpty())
        {
            // Recorded as an error so that getErrors explains the null result.
            addError("No procedure name");
            return null;
        }
        // The class and method definitions and the loader used below come from a
        // CompletionMapping.
        if (!(_mapping instanceof CompletionMapping))
        {
            addError("The mapping does not define the program to generate");
            return null;
        }
        CompletionMapping mapping = (CompletionMapping) _mapping;
        try
        {
            ClassDefinition classDefinition = mapping.getClassDefinition();
            MethodDefinition methodDefinition = mapping.getMethodDefinition();
            // The class takes the procedure name, the same name the loader stores the program
            // under.
            mapping.setClassName(_procedureName);

            // The evaluate method already takes the context first; the procedure arguments follow
            // in their order, so the output set is the last argument as the JPO evaluator expects.
            for (String[] argument : _arguments)
            {
                var type = mapping.findMappingType(argument[0], true);
                if (null == type)
                    throw new OperationException("Unknown EKL type '" + argument[0] + "' for argument '" + argument[1] + "'");
                // A string argument is declared with the EKL string interface: the JPO evaluator finds
                // the evaluate method by that interface for any EKL string value.
                if (null != type.javaClass && !type.javaClass.isInterface() && IString.class.isAssignableFrom(type.javaClass))
                {
                    // The copy declared as IString goes into a separate Mapping, so the type
                    // registered in the shared mapping stays unchanged.
                    Mapping declared = new Mapping();
                    declared.registerType(type.eklName, null, type.parentName, IString.class, type.javaClass, type.creationClass);
                    type = declared.findMappingType(type.eklName, false);
                }
                methodDefinition.addArgument(type, argument[1]);
            }
            // Statements are appended to the method body in the order they were added.
            methodDefinition.getBlockDefinition().getCodeBlock().addAll(_statements);

            String generatedCode = classDefinition.generateCode();
            _logger.debug("EKL [{}] generated:\n{}", _procedureName, generatedCode);

            EKLLoader loader = mapping.getLoader();
            if (null == loader)
                throw new OperationException("No loader to store the program of EKL [" + _procedureName + "]");
            OperationEvaluator evaluator;
            // A CompletionJPOLoader is given the generated source to store and compile. Any other
            // loader gets only the procedure name.
            if (loader instanceof CompletionJPOLoader)
                evaluator = ((CompletionJPOLoader) loader).createEvaluator(_procedureName, generatedCode);
            else
                evaluator = loader.createEvaluator(_procedureName);
            return evaluator;
        }
        catch (Exception e)
        {
            _logger.catching(e);
            // Kept as class name and message, for example
            // "com.lanvebex.EKLEngine.OperationException: Unknown EKL type 'X' for argument 'y'".
            addError(e.getClass().getName() + (null != e.getMessage() ? ": " + e.getMessage() : ""));
            return null;
        }
    }
}
