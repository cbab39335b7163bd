package com.lanvebex.EKLEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything an evaluator needs to run one operation: its language (PLMQL, EKL, WS, Java), its
 * name, its implementation (the body: PLMQL or EKL text, a Java class, or an already loaded
 * evaluator) and its argument values. The evaluations made with these arguments are recorded so
 * they can be printed as statistics.
 */
public class OperationArguments
{
    private final String _language;
    private final String _name;
    private Object _body;
    private final List<Object> _arguments;

    /**
     * One evaluation: the evaluator that ran it, its duration and, when it failed, why.
     */
    private static final class Evaluation
    {
        final String evaluator;
        final long durationNanos;
        final String failure;

        Evaluation(String evaluator, long durationNanos, String failure)
        {
            this.evaluator = evaluator;
            this.durationNanos = durationNanos;
            this.failure = failure;
        }
    }

    /**
     * Guarded by its own lock so that evaluations can be recorded from several threads.
     */
    private final List<Evaluation> _evaluations = new ArrayList<Evaluation>();

    /**
     * @param language  the operation language (PLMQL, EKL, WS or Java)
     * @param name      the operation name
     * @param shortName the name the operation was called by (not kept: no evaluator needs it)
     * @param body      the implementation
     * @param arguments the argument values; the list is used as given, not copied (null gives an
     *                  empty list)
     */
    @SuppressWarnings("unchecked")
    public OperationArguments(String language, String name, String shortName, Object body, List<?> arguments)
    {
        _language = language;
        _name = name;
        _body = body;
        // Unchecked cast: the caller's list is kept, so values an evaluator inserts or replaces
        // also show in it.
        _arguments = (null != arguments) ? (List<Object>) arguments : new ArrayList<Object>();
    }

    public String getName()
    {
        return _name;
    }

    public Object getBody()
    {
        return _body;
    }

    /**
     * Replaces the implementation, for example the EKL text by the evaluator loaded for it.
     */
    public void setBody(Object body)
    {
        _body = body;
    }

    /**
     * The live argument list: evaluators may insert the context at index 0.
     */
    public List<Object> getArguments()
    {
        return _arguments;
    }

    /**
     * Records one evaluation of this operation.
     *
     * @param evaluator     name of the evaluator that ran it
     * @param durationNanos its duration
     * @param failure       null when it succeeded, else the reason of the failure
     */
    public void addEvaluation(String evaluator, long durationNanos, String failure)
    {
        synchronized (_evaluations)
        {
            _evaluations.add(new Evaluation(evaluator, durationNanos, failure));
        }
    }

    /**
     * Appends the statistics of the evaluations: one summary line, and with detailed one line per
     * evaluation. Nothing is appended when the buffer is null.
     */
    public void printStatistics(StringBuffer statistics, boolean detailed)
    {
        if (null == statistics)
            return;
        List<Evaluation> evaluations;
        synchronized (_evaluations)
        {
            // A copy is taken under the lock, so the lock is not held while formatting.
            evaluations = new ArrayList<Evaluation>(_evaluations);
        }
        long total = 0;
        int failed = 0;
        for (Evaluation e : evaluations)
        {
            // Failed evaluations count in the total time too.
            total += e.durationNanos;
            if (null != e.failure)
                failed++;
        }
        // For example "[EKL - Proc] 3 evaluation(s), 1 failed, 12.500 ms". The failed count
        // appears only when some evaluation failed.
        statistics.append("[").append(_language).append(" - ").append(_name).append("] ")
                .append(evaluations.size()).append(" evaluation(s)");
        if (failed > 0)
            statistics.append(", ").append(failed).append(" failed");
        statistics.append(", ").append(toMillis(total)).append(" ms\n");
        if (detailed)
        {
            for (Evaluation e : evaluations)
            {
                // One line per evaluation, in the order they were recorded.
                statistics.append("  ").append(e.evaluator).append(": ").append(toMillis(e.durationNanos)).append(" ms");
                if (null != e.failure)
                    statistics.append(" FAILED: ").append(e.failure);
                statistics.append('\n');
            }
        }
    }

    private static String toMillis(long nanos)
    {
        // Locale.ROOT keeps '.' as the decimal separator: 1500000 ns gives "1.500".
        return String.format(java.util.Locale.ROOT, "%.3f", nanos / 1000000.0);
    }
}
