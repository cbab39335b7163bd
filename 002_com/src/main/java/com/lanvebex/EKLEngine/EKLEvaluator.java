package com.lanvebex.EKLEngine;

import com.lanvebex.EKLEngine.common.lib.implementation.StringType;
import com.lanvebex.parser.ekl.EKLParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Evaluator of EKL procedures. The implementation is either the evaluator of the procedure's
 * program, already loaded, which runs it; or the EKL text of the procedure, which the code
 * generator given at construction translates into that program first.
 */
public class EKLEvaluator extends OperationTracker
{
    private static final XLogger _logger = XLoggerFactory.getXLogger("EKLEngine");

    /**
     * The generator used for an EKL text implementation (null: only loaded programs are run)
     */
    private final EKLCodeGenerator _codeGenerator;

    public EKLEvaluator()
    {
        // Without a generator, a body given as EKL text is refused.
        this(null);
    }

    public EKLEvaluator(EKLCodeGenerator codeGenerator)
    {
        _codeGenerator = codeGenerator;
    }

    @Override
    protected Object doEvaluate(OperationArguments arguments) throws Exception
    {
        String name = arguments.getName();
        Object body = arguments.getBody();
        // The caller's plain string values (checked against the signature as Java strings) become
        // EKL strings, the values the procedure's program takes.
        java.util.ListIterator<Object> values = arguments.getArguments().listIterator();
        // Converted in place through the live list, so the caller's list holds StringType values
        // afterwards. A later evaluation leaves them as they are.
        while (values.hasNext())
        {
            Object value = values.next();
            if (value instanceof String)
                values.set(new StringType((String) value));
        }

        // Excluding this evaluator avoids evaluating itself again without end.
        if (body instanceof OperationEvaluator && body != this)
        {
            return ((OperationEvaluator) body).evaluate(arguments);
        }
        if (body instanceof String)
        {
            if (null == _codeGenerator)
                throw new OperationException("No code generator for [EKL - " + name + "]");
            // When translation fails, the body stays the EKL text, so a later evaluation
            // translates it again.
            OperationEvaluator evaluator = translate(name, (String) body);
            // The loaded program replaces the text, so a new evaluation of these arguments runs
            // it directly.
            arguments.setBody(evaluator);
            return evaluator.evaluate(arguments);
        }
        if (null == body)
            throw new OperationException("No implementation for [EKL - " + name + "]");
        throw new OperationException("Implementation is not supported for [EKL - " + name + "] : " + body);
    }

    /**
     * Parses the EKL text into the code generator and generates the program. The program takes
     * the operation name, whatever name the text gives the procedure.
     */
    private OperationEvaluator translate(String name, String source) throws Exception
    {
        _logger.debug("Translating EKL [{}]", name);
        EKLParser.parse(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), _codeGenerator);
        // Set after parsing, so it replaces any name the parsed text gave.
        _codeGenerator.setProcedureName(name);
        Object generated = _codeGenerator.interpret();
        // interpret gives null on failure, and instanceof also rejects that null.
        if (!(generated instanceof OperationEvaluator))
            throw new OperationException("Cannot translate [EKL - " + name + "] : " + _codeGenerator.getErrors());
        return (OperationEvaluator) generated;
    }
}
