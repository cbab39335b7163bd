/*
 * Groups several expand steps as alternatives of one step. CreateExpandStep merges the late-from
 * and late-to types of every part into the new step. Process sends each input node to every
 * alternative whose late-from types it derives from, runs each alternative on its own subset, and
 * concatenates the outputs in alternative order.
 */
package com.calnera.vplm.ENOVPLMModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class ENOVDrivenExpandStepAlternative extends ENOVDrivenExpandStepAdapter
{
	final private XLogger _log = XLoggerFactory.getXLogger			(this.getClass());

	/**
	 * Unmodifiable view over the list given to the constructor, in the order the alternatives are
	 * tried.
	 */
	private final List m_ExpandSteps;

	/**
	 * @param from the late from types of all the alternatives
     *
	 * @param to the late to types of all the alternatives
	 */
	protected ENOVDrivenExpandStepAlternative(ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, StringList from, StringList to, List expandSteps)
	{
		super(paramENOVDrivenExpandEngine,from, to);
		final List steps = expandSteps;
		m_ExpandSteps = Collections.unmodifiableList(steps);
	}

	/**
	 * Throws IllegalArgumentException for an empty list, and each part must be an
	 * ENOVDrivenExpandStepAdapter or the cast fails. Duplicate types across parts are kept, so two
	 * parts both starting from A put A in the merged late-from list twice.
	 */
	public final static ENOVIDrivenExpandStep CreateExpandStep(final ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, final Context paramContext, final List expandSteps)
	{
		ENOVDrivenExpandStepAdapter rc = null;
		int nbSteps = expandSteps.size();
		if( 0==nbSteps )
		{
			throw new IllegalArgumentException("Problem: Input list of Steps is empty." );
		}

		// LateFrom and LateTo must be inferred from their contained parts
		// For steps that form the current one
		StringList lateFrom = new StringList();
		StringList lateTo   = new StringList();

		ENOVDrivenExpandStepAdapter part = null;
		Iterator stepsEntriesIterator = expandSteps.iterator();

		while( stepsEntriesIterator.hasNext() )
		{
			part  = (ENOVDrivenExpandStepAdapter)stepsEntriesIterator.next();
            List<String> lateFromCachedByPart = part.GetLateFrom();
            for (Object lateFromIterator: lateFromCachedByPart)
            {
                lateFrom.addElement((String)lateFromIterator);
            }

            List<String> lateToCachedByPart = part.GetLateTo();
            for (Object lateToIterator: lateToCachedByPart)
            {
                lateTo.addElement((String)lateToIterator);
            }
		}



		rc = new ENOVDrivenExpandStepAlternative(paramENOVDrivenExpandEngine, lateFrom, lateTo, expandSteps);
		return rc;

	}

	@Override
    public  List Process(Context paramContext, List paramList, ENOVIDrivenExpandFilter paramENOVIDrivenExpandFilter, boolean paramBoolean,
			                Properties linearGraphProperties, StringBuffer graphDescriptionProperties) throws MatrixException
	{

		_log.entry("ENOVDrivenExpandStepAlternative::Process()");
		List result = null;

		int nbNodes = paramList.size();

		// Empty input or no alternatives yields a new empty list, not null.
		if( 0==nbNodes )
		{
			result = new ArrayList();
			return result;
		}
		// m_ExpandSteps is "Unmodifiable"
		int nbSteps = m_ExpandSteps.size();
		if( 0==nbSteps )
		{
			result = new ArrayList();
			return result;
		}

		// nbSteps is equal to number of alternatives
		// Initializing a intermediate result list for each alternative

		int j = 0;

		// One input list per alternative, indexed by j in the same order the steps are iterated in
		// both passes.
		List[] alternativesInputItems = new List[nbSteps];
		for (int i=0; i<alternativesInputItems.length; i++ )
		{
			alternativesInputItems[i] = new ArrayList();
		}
		List reducedResult = new ArrayList(nbNodes+1);

		Iterator stepsEntriesIterator = m_ExpandSteps.iterator();

		// Filtering input nodes for each alternative
		while( stepsEntriesIterator.hasNext() )
		{
			ENOVDrivenExpandStepAdapter processedStep = (ENOVDrivenExpandStepAdapter)stepsEntriesIterator.next();
			List alternativesInputList = alternativesInputItems[j];

			Iterator inputNodes = paramList.iterator();
			while( inputNodes.hasNext() )
			{
				// A node whose late-from lookup matches several alternatives is copied into each
				// of them, so it is expanded once per matching alternative; nodes with a null
				// object are dropped.
				ENOVIDrivenExpandNode node = (ENOVIDrivenExpandNode)inputNodes.next();
				ErrorObject objErr = node.GetObject();
				if( null != objErr )
				{
					String tmpResult = processedStep.lookForValidLateFrom(paramContext, objErr );
					if (null != tmpResult)
					{
						alternativesInputList.add(node);
					}
				}
			}

			j++;
		}

		// Actual retrieve of prepared expanded items
		j=0;
		stepsEntriesIterator = m_ExpandSteps.iterator();
		while( stepsEntriesIterator.hasNext() )
		{
			ENOVIDrivenExpandStep processedStep = (ENOVIDrivenExpandStep)stepsEntriesIterator.next();
			// Inputs nodes for the current Alternative (Filtered from the original input nodes)
			List alternativesInputNodes = alternativesInputItems[j];

			// Alternatives left without inputs are not run at all.
			if( 0==alternativesInputNodes.size() )
			{
				j++;
				continue;
			}
			result = processedStep.Process(paramContext, alternativesInputNodes,
					                  paramENOVIDrivenExpandFilter,
					                  paramBoolean,
					                  linearGraphProperties,
					                  graphDescriptionProperties);

			// The results of all alternatives are gathered
			if( null != result )
			{
				reducedResult.addAll(result);
			}
			j++;
		}
		return reducedResult;
	}

	@Override
    public void accept(ENOVIDrivenExpandStepVisitor visitor)
    {
        visitor.visit(this);
    }

	List getAlternatives()
	{
	    return m_ExpandSteps;
	}

	/**
	 * Always throws, so no caller, including a chain whose first step is an alternative, may
	 * enable loop detection on this step.
	 */
	@Override
    public void enableInfiniteLoopDetection()
	{
		throw new RuntimeException( "enableInfiniteLoopDetection() must not be called on an ENOVDrivenExpandStepAlternative");
	}

}
