/*
 * Visitor that searches an expand-step tree for an alternative step, descending into chain members
 * in order and stopping at the first alternative found; other step kinds and the members of
 * alternatives are not examined. The result persists across visits until reset is called.
 */
package com.calnera.vplm.ENOVPLMModel;

import java.util.Iterator;
import java.util.List;

class ENOVDrivenExpandStepContainsAlternativeVisitor implements ENOVIDrivenExpandStepVisitor
{

    private ENOVDrivenExpandStepAlternative _alternative = null;

    public ENOVDrivenExpandStepAlternative getAlternativeFound()
    {
        return _alternative ;
    }

    public void reset()
    {
        _alternative = null;
    }

    public boolean isAlternativeFound()
    {
        return (_alternative !=null) ? true : false;
    }

    @Override
    public void visit(ENOVDrivenExpandStepSimple driverNode)
    {
        // Nothing to do
    }

    @Override
    public void visit(ENOVDrivenExpandStepExtension driverNode)
    {
        // Nothing to do
    }

    @Override
    public void visit(ENOVDrivenExpandStepPointsTo driverNode)
    {
        // Nothing to do
    }

    @Override
    public void visit(ENOVDrivenExpandStepPointedBy driverNode)
    {
        // Nothing to do
    }

    @Override
    public void visit(ENOVDrivenExpandStepAlternative driverNode)
    {
        _alternative = driverNode;
    }

    /**
     * Stops iterating as soon as any member sets the result, so the first alternative in chain
     * order wins, even one nested inside an inner chain.
     */
    @Override
    public void visit(ENOVDrivenExpandStepChain driverNode)
    {
        List expandSteps = driverNode.getExpandSteps();
        Iterator steps = expandSteps.iterator();
        while(steps.hasNext())
        {
            ENOVIDrivenExpandStep step = (ENOVIDrivenExpandStep) steps.next();
            step.accept(this);
            if( isAlternativeFound())
            {
                break;
            }
        }
    }

}
