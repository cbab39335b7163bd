/*
 * Builds the parts of a driven expansion (filters, root nodes and several kinds of expand steps)
 * and runs a list of steps over a set of starting nodes. Start feeds the node list returned by
 * each step into the next step, and the output of the last step becomes the input of the first
 * step in the next iteration. The run ends when the iteration limit is reached or a step returns
 * null or an empty list. The output spec given at construction is kept for the engine's lifetime
 * and is completed one type at a time through completeSpecsWithType.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;

import java.util.List;
import java.util.Properties;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation of interface ENOVIDrivenExpandEngine
 *
 */
class ENOVDrivenExpandEngine implements ENOVIDrivenExpandEngine
{
	/**
	 * LOGGER
	 */
    private static final XLogger LOGGER = XLoggerFactory.getXLogger(ENOVDrivenExpandEngine.class);

    /**
     * customized spec
     */
	public final ENOVDrivenExpandOutputSpec spec;
	
	/**
	 * The spec is stored as given, not copied, so entries added through completeSpecsWithType end
	 * up in the caller's object.
	 */
	public ENOVDrivenExpandEngine(final ENOVDrivenExpandOutputSpec spec) {
		this.spec = spec;
	}
	
	// =========================================================================
	// Data or class model management
	// =========================================================================
	
	public void completeSpecsWithType(final Context ctx, final String type) throws MatrixException {
		// The spec only adds entries for a type that is not already in its map, so repeating the
		// call for the same type changes nothing.
		spec.completeSpecsWithType(ctx, type);
	}
	
	// =========================================================================
	// Filter 
	// =========================================================================
	
	public ENOVIDrivenExpandFilter CreateFilter() 
	{
		// The returned filter ignores attribute filters and its ApplyFilter copies every input
		// node into the children set.
		return new ENOVDrivenExpandFilter();
	}

	// =========================================================================
	// Nodes 
	// =========================================================================

	public ENOVIDrivenExpandNode CreateRootNode(ErrorObject hObject)
	{
		// The static factory throws IllegalArgumentException on a null object and returns a
		// parentless, non-internal node.
		return ENOVDrivenExpandNode.CreateRootNode(hObject);
	}
	
	public ENOVIDrivenExpandNode CreateContextualRootNode(List path)
	{
		// The last object in the path is the context. It is the one that must
		// be used for root node.
		if(path.size() == 0) throw new IllegalArgumentException("invalid input path for contextual expand");
		
		// The path is a raw list, so the last element must be an ErrorObject or the cast throws;
		// for a path [A, R, B] the root wraps B.
		ErrorObject root = (ErrorObject) path.get(path.size()-1);
		
		ENOVDrivenExpandNode aRoot = new ENOVDrivenExpandNode(null, root);
		
		// The whole path, including the root's own object, is stored as the context; each element
		// must be a RelationshipWithSelect or a BusinessObjectWithSelect, or the context data
		// constructor throws.
		aRoot.SetContext(path);
		return aRoot;
	}
	
	// =========================================================================
	// Steps 
	// =========================================================================
	
	public ENOVIDrivenExpandStep CreateESSimple(final Context ctx, final String sRelSymbolicName, final StringList objectSelectables, final StringList relSelectables, final int f) throws MatrixException {
		// Each step factory here receives this engine along with its own arguments, binding the
		// created step to the engine.
		return ENOVDrivenExpandStepSimple.CreateExpandStep2(this,ctx, sRelSymbolicName, objectSelectables, relSelectables, f);	
	}

	public ENOVIDrivenExpandStep CreateESPointsTo(final Context ctx, final String p_sRelSymbolicName, final StringList p_sObjectSelectables, final StringList p_sRelSelectables, final ListOfSRFilterCriteria p_SRFilterCriteria) 
	{
		return ENOVDrivenExpandStepPointsTo.CreateExpandStep(this, ctx, p_sRelSymbolicName, p_sObjectSelectables, p_sRelSelectables, p_SRFilterCriteria);		
	}

	public ENOVIDrivenExpandStep CreateESPointedBy(final Context ctx, final String p_sRelSymbolicName, final StringList p_sObjectSelectables, final StringList p_sRelSelectables, final ListOfSRFilterCriteria p_SRFilterCriteria, final String p_sWhere) 
	{
		return ENOVDrivenExpandStepPointedBy.CreateExpandStep(this, ctx, p_sRelSymbolicName, p_sObjectSelectables, p_sRelSelectables, p_SRFilterCriteria,p_sWhere);
	}	

	public ENOVIDrivenExpandStep CreateESExtension(final Context ctx, final String p_sExtensionName, final StringList selectables) 
	{
		return ENOVDrivenExpandStepExtension.CreateExpandStep(this, ctx, p_sExtensionName, selectables);
	}
	
	public ENOVIDrivenExpandStep CreateESChain(final Context ctx, final List p_ExpandStepList, final int p_iMaxIterations) 
	{
		return ENOVDrivenExpandStepChain.CreateExpandStep(this, ctx, p_ExpandStepList, p_iMaxIterations);
	}
	
	public ENOVIDrivenExpandStep CreateESAlternative(final Context hCtx, final List p_ExpandStepList) 
	{
		return ENOVDrivenExpandStepAlternative.CreateExpandStep(this, hCtx, p_ExpandStepList);
	}
	
	// =========================================================================
	// Iterations 
	// =========================================================================
	public void Start(final Context hCtx, final List aExpandSteps, final List aStartingNodes, final ENOVIDrivenExpandFilter aFilter, final int maxIterations, 
			          final Properties superElementsProperties, final StringBuffer resultDepth) throws MatrixException {

		final int nStepCount = aExpandSteps.size();
		final int nPassCount = aStartingNodes.size();
		
		LOGGER.debug("ENOVDrivenExpandEngine.Start({} nodes)", nPassCount);
		
		// Returning here with no steps or no starting nodes means no step's Process is ever
		// called.
		if((0==nPassCount) || (0==nStepCount)) return;
		
		// The caller's starting list is only read; after the first step, aSources refers to lists
		// returned by the steps.
		List aSources = aStartingNodes;

		// A maxIterations of 0 means no limit, so the loop then ends only through a step returning
		// nothing; with 2 iterations and 3 steps, Process runs at most 6 times.
		for(int indexIteration=1; (0==maxIterations)||(indexIteration<=maxIterations); indexIteration++)
		{
			if(aSources.size() > 0)
			{
				
				int i = 0;
				while( i < nStepCount) {
					
					ENOVIDrivenExpandStep step = (ENOVIDrivenExpandStep) aExpandSteps.get(i++);
					
					// The false flag and the shared resultDepth buffer are passed unchanged to
					// every step on every iteration.
					aSources = step.Process(hCtx, aSources, aFilter, false, superElementsProperties, resultDepth);
					
					// A null or empty result ends the whole run at once, so any remaining steps in
					// this iteration and all later iterations are skipped.
					if(null == aSources || 0 == aSources.size())
					{
						return;
					}
				}
				
			} else {
				break;
			}

		}
		
	}
}
