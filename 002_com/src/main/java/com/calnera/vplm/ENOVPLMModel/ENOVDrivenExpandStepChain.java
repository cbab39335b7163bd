/*
 * Runs a sequence of expand steps, feeding each step's output nodes to the next, and repeats the
 * whole sequence for a configured number of passes. An m_Iteration of zero removes the pass limit,
 * so passes go on as long as every step keeps producing nodes; otherwise at most that many passes
 * run. Late types come from the first step only, and loop detection is delegated to that first
 * step as well.
 */
package com.calnera.vplm.ENOVPLMModel;

import java.util.List;
import java.util.Properties;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class ENOVDrivenExpandStepChain extends ENOVDrivenExpandStepAdapter implements ENOVIDrivenExpandStep
{

    private static final XLogger LOGGER = XLoggerFactory.getXLogger(ENOVDrivenExpandStepChain.class);

    private final List m_ExpandSteps;
    /**
     * Pass count; zero removes the pass limit.
     */
    private final int m_Iteration;

    /**
     * Stores expandSteps as given, without copying, so later changes to that list change the
     * chain.
     */
    private ENOVDrivenExpandStepChain(ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, List<String> lateFromTypes, List<String> lateToTypes, List expandSteps, int iteration)
    {
        super(paramENOVDrivenExpandEngine, lateFromTypes,lateToTypes);

        m_ExpandSteps = expandSteps;
        m_Iteration = iteration;
    }

    /**
     * Throws IllegalArgumentException for an empty list; the first and last steps must be
     * ENOVDrivenExpandStepAdapter instances or the casts fail.
     */
    public static ENOVIDrivenExpandStep CreateExpandStep(ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, Context paramContext, List expandSteps, int iteration)
    {

        ENOVDrivenExpandStepAdapter rc  = null;

        ENOVDrivenExpandStepAdapter firstPart = null;
        ENOVDrivenExpandStepAdapter lastPart = null;

        int nbSteps = expandSteps.size();
        if( 0==nbSteps )
        {
            throw new IllegalArgumentException("Problem: Input list of Steps is empty." );
        }

        // First step of the chain
        firstPart = (ENOVDrivenExpandStepAdapter)expandSteps.get(0);
        // Last step of the chain
        lastPart = (ENOVDrivenExpandStepAdapter)expandSteps.get(nbSteps-1);

        // Late types are taken from the first step
        List fromLate;
        List toLate;
        fromLate = firstPart.GetLateFrom();
        toLate = firstPart.GetLateTo();

        rc = new ENOVDrivenExpandStepChain(paramENOVDrivenExpandEngine, fromLate,toLate, expandSteps, iteration);
        return rc;
    }

    @Override
    public List Process(Context paramContext, List paramList, ENOVIDrivenExpandFilter paramENOVIDrivenExpandFilter,
            boolean paramBoolean, Properties linearGraphProperties, StringBuffer graphDescriptionProperties) throws MatrixException
    {
        List processedNodes1 = null;

        int nbNodes = paramList.size();
        // Empty input or an empty chain returns null rather than an empty list.
        if( 0==nbNodes )
        {
            return processedNodes1;
        }

        int nbSteps = m_ExpandSteps.size();
        if( 0==nbSteps )
        {
            return processedNodes1;
        }

        List processedNodes2 = paramList;
        // Example with m_Iteration 2 and steps [S1, S2]: S1 then S2 run in pass 1, S1 then S2 run
        // again on the pass-1 output in pass 2, and the S2 output of pass 2 is returned.
        for (int  i=1; (0 == m_Iteration || i <= m_Iteration) && processedNodes2.size() > 0; i++)
        {
            for (int  j=0; j  < nbSteps; j=j+1)
            {
                ENOVIDrivenExpandStep processedStep = (ENOVIDrivenExpandStep)(m_ExpandSteps.get(j));
                boolean isFilterable = paramBoolean;
                // A null entry aborts the whole chain with null, discarding the outputs of the
                // steps already run.
                if (null == processedStep)
                {
                    LOGGER.debug("null ExpandStep was found in Chain !");
                    return null;
                }
                processedNodes1 = processedStep.Process(paramContext, processedNodes2, paramENOVIDrivenExpandFilter, isFilterable, linearGraphProperties, graphDescriptionProperties);
                // j is always below nbSteps, so an empty or null result from any step ends the whole
                // chain with null.
                if (   (null == processedNodes1 || 0 == processedNodes1.size())
                    && (j != nbSteps)
                    )
                {

                    return null;
                }

                processedNodes2 = processedNodes1;
            }
        }

        return processedNodes2;
    }

    @Override
    public void accept(ENOVIDrivenExpandStepVisitor visitor)
    {
        visitor.visit(this);
    }

    List getExpandSteps()
    {
        return m_ExpandSteps;
    }

    @Override
    public void enableInfiniteLoopDetection()
    {
        // An empty step list leaves detection off; a first step that is an alternative throws from
        // its own override.
        for(Object exStep: m_ExpandSteps)
        {
            ((ENOVIDrivenExpandStep) exStep).enableInfiniteLoopDetection();
            // Only the first step gets the detection enabled
            break;
        }
    }
}
