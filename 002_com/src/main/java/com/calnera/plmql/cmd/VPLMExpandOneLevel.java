package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.ObjectFilterEval;
import com.calnera.plmql.cmd.filter.ObjectFilterEvalInMemory;
import com.calnera.plmql.cmd.filter.PathFilterEval;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ErrorObject;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

@SuppressWarnings({ "rawtypes" })
class VPLMExpandOneLevel {
	
	private static final String ID = "id";
	private static final String TYPE = "type";
	private static final String INTERFACE = "interface";
	
	private static final String FROM = "from.";
	private static final String TO = "to.";

	private static final String FROM_PLMINSTANCE = "from[PLMInstance].";
	private static final String FROM_PLMCOREINSTANCE = "from[PLMCoreInstance].";
	private static final String FROM_PLMCOREREPINSTANCE = "from[PLMCoreRepInstance].";
	
	private static final String FROM_PLMPORT = "from[VPLMrel/PLMPort/V_Owner].";
	private static final String FROM_PLMCONNECTION = "from[VPLMrel/PLMConnection/V_Owner].";

	private static final String FROM_PLMINSTANCE_PREFIX = "from[";
	private static final String ATTR_IsPreferredSubstitute = "attribute[SubstituteExt.V_IsPreferredSubstitute]";
	
	private final ExpandParameters _params;
	
	private final VPLMExpandLoadObjects _loadObjects;
	private final StringList _boSelect; // computed from b.o. select params of the 'expand' method + filter reqs.
	
	private VPLMExpandResultWriter _expandResultWriter = null;
		

	VPLMExpandOneLevel(final ExpandParameters params, VPLMExpandResultWriter expandResultWriter)
		throws MatrixException
	{
		_params = params;
		_expandResultWriter = expandResultWriter;

		// evaluate possible filter on b.o. attributes,
		// then load these attributes afterwards
		final Set s1 = new HashSet(_params.boSelect);
		_params.filterHolder.computeEntityAttributesFromIterativeFilter(_params.context, s1); 
		_boSelect = new StringList(s1.size());
		_boSelect.addAll(s1);
		
		// evaluate possible filter on relationship attributes,
		// then load these attributes afterwards
		final Set s2 = new HashSet(_params.roSelect);
		_params.filterHolder.computeRelationshipAttributesFromIterativeFilter(_params.context, s2); 
		final StringList roSelect = new StringList(s2.size());
		roSelect.addAll(s2);
				
		_loadObjects = new VPLMExpandLoadObjects(_params.context, 
				   _params.expandContext,
				   _params.typelist, 
				   _params.selectlist, 
				   _boSelect,
				   roSelect,
		   		   _params.refsRequested, 
				   _params.repsRequested, 
				   _params.instRequested, 
				   _params.repinstRequested,
				   _params.portsRequested,
				   _params.cnxsRequested, 
				   _params.filterHolder,
				   _params.simpleDateFormat);
	}
		
	/**
	 * {@code fastEOL} : fast computation of EOL.
	 * 
	 * @param writer
	 * @param objIds
	 * @param contextMap
	 * @throws Exception
	 */
	public void expandOneLevel(final PLMDataSetWriter writer,
									final List objIds,
									final Map contextMap) throws Exception
	{
		boolean isSimplifiedDatasetEnabled = _params.expandContext.isSimplifiedDatasetEnabled();
		
		// load all objects with optimum performances
		List expandResult = new ArrayList();
		
	    Map<String,List<String[]>> linkInfoMap =  new HashMap<String,List<String[]>>();
	    Map<String, ErrorObject> loadedErrorObjects = new HashMap<String, ErrorObject>();
	    
	    Set entityAttributesSet = new HashSet();
	    Set relAttributesSet = new HashSet();
	    
	    // build filter evaluator for faster pathfilter eval
	    ObjectFilterEvalInMemory pathFilterEval = new ObjectFilterEvalInMemory(_params.context, _params.simpleDateFormat);
		
		// Fills expandResult with level paths, linkInfoMap with per-object links, and
		// loadedErrorObjects keyed by id. All three are read in the loop below.
		Map loadedObjects = _loadObjects.loadObjects_fastEOL(objIds, expandResult, linkInfoMap, loadedErrorObjects);
		
		// aggregators of V6 and PLM connection-free rows
		String previousRoot = null;
		// There is one slot per path level, indexes 0 to 4, shared by rowAggregator and
		// isRowWritten.
		int[] rowAggregator = new int[5];
		boolean[] isRowWritten = new boolean[5];
		resetBuffersFrom(rowAggregator, isRowWritten, 0);
		
		// 3: write result with addition on links and objects data
		try {
			// 1) lazy proxification
			if (false == isSimplifiedDatasetEnabled) writer.openBlockForWrite();
	
			for (Iterator iter = expandResult.iterator(); iter.hasNext();) {
				
				String[] levels = (String[]) iter.next();
				
				if (null != previousRoot) {
					
					// new level 0 (no dup not written, no dup aggregated)
					if (false == previousRoot.equals(levels[0])) {
						
						// write level 0 if a filter was set
						if (_params.filterHolder.hasExplicitFilter()) {
							// A root whose rows were all filtered out is still written once, as a
							// single-element path at level 0. This happens only when an explicit
							// filter is set.
							if (false == isRowWritten[0]) {
								
								_expandResultWriter.writeResult(
										_params.context,
										_params.expandContext, 
										new String[] { previousRoot }, 
										new ErrorObject[] { loadedErrorObjects.get(previousRoot) }, 
										0, 
										contextMap, 
										isRowWritten, 
										_params.typelist, 
										_params.typeSelectMap, 
										entityAttributesSet,
										relAttributesSet,
										loadedObjects, 
										writer,
										_params.simpleDateFormat,
										_params.decimalFormat,
										_params.m1ToPLMTypesMap
									);
							}
						}
						
						// new level 0 maybe not written
						resetBuffersFrom(rowAggregator, isRowWritten, 0);
						// start new root object
						PathFilterEval.initPathFilterOnRoot(pathFilterEval, 
															 new ErrorObject[] { loadedErrorObjects.get(levels[0]) },
															 _params.filterHolder, 
															 false, 
															 rowAggregator);
						
						 // flush of a new block and close
						if (false == isSimplifiedDatasetEnabled) {
							// Each root gets its own block. The current block is closed and
							// flushed before the next one is opened. In simplified dataset mode no
							// blocks are used.
							writer.closeBlock();
							writer.flush();	
							writer.openBlockForWrite();
						}
					}
					else {
						// same level 0 : reset the buffers from level 1 on
						resetBuffersFrom(rowAggregator, isRowWritten, 1);
					}
				} 
				else {
					// first row:
					resetBuffersFrom(rowAggregator, isRowWritten, 0);
					// start new root object
					PathFilterEval.initPathFilterOnRoot(pathFilterEval, 
														 new ErrorObject[] { loadedErrorObjects.get(levels[0]) },
														 _params.filterHolder, 
														 false, 
														 rowAggregator);
				}
				
				// Set only after the root-change checks above, because those checks compare
				// against the previous row's root.
				previousRoot = levels[0];
	
				@SuppressWarnings("cast")
				final List<String[]> linkList = linkInfoMap.get(levels[levels.length - 1]);
				
				int length;
				
				if (null != linkList && !linkList.isEmpty()) {
					for (String[] linkInfoArray : linkList) {
					
						// The combined path is the level ids followed by the link ids. For
						// example, 3 levels plus a 2-element link gives a length of 5. The
						// errorObjects entries line up with the path by index.
						length = levels.length + linkInfoArray.length;
						String path[] = new String[length];
						ErrorObject[] localErrorObjects = new ErrorObject[length];
					
						int l = 0;
						for (int i = 0; i < levels.length; i++) {
							path[l] = levels[i];
							localErrorObjects[l++] = loadedErrorObjects.get(levels[i]);
						}
						for (int i = 0; i < linkInfoArray.length; i++) {
							path[l] = linkInfoArray[i];
							localErrorObjects[l++] = loadedErrorObjects.get(linkInfoArray[i]);
						}
					
						computePath(
								pathFilterEval,
								path, 
								localErrorObjects, 
								rowAggregator, 
								isRowWritten, 
								entityAttributesSet, 
								relAttributesSet,
								contextMap, 
								loadedObjects, 
								writer
							);
						// Clear the levels from 3 on after each link row, so the next link of the
						// same path is aggregated and written on its own. Levels 0 to 2 of the
						// shared prefix keep their state.
						resetBuffersFrom(rowAggregator, isRowWritten, 3);
					}
				} 
				else {
					length = levels.length;
					ErrorObject[] localErrorObjects = new ErrorObject[length];
					
					for (int i = 0; i < levels.length; i++) 
						localErrorObjects[i] = loadedErrorObjects.get(levels[i]);
			
					computePath(
							pathFilterEval,
							levels, 
							localErrorObjects,
							rowAggregator, 
							isRowWritten, 
							entityAttributesSet, 
							relAttributesSet,
							contextMap, 
							loadedObjects, 
							writer
						);
				}
			}
				
			// write level 0 if a filter was set
			if (_params.filterHolder.hasExplicitFilter()) {
				// The last root never meets a root change inside the loop, so it gets the same
				// level-0 write here. If expandResult is empty, previousRoot is still null when
				// this runs.
				if (null != previousRoot && false == isRowWritten[0]) {
					_expandResultWriter.writeResult(
						_params.context,
						_params.expandContext, 
						new String[] { previousRoot }, 
						new ErrorObject[] { loadedErrorObjects.get(previousRoot) }, 
						0, 
						contextMap, 
						isRowWritten, 
						_params.typelist, 
						_params.typeSelectMap, 
						entityAttributesSet,
						relAttributesSet,
						loadedObjects, 
						writer,
						_params.simpleDateFormat,
						_params.decimalFormat,
						_params.m1ToPLMTypesMap
					);
				}
			}
			
		}
		finally {
			// 2) lazy proxification
			if (false == isSimplifiedDatasetEnabled)		
				writer.closeBlock();

			// 3) flush all contents now (whatever 'writer' type may be)
			writer.flush();
		}
	}

	/**
	 * {@code computePath} : compute a path found in query response.
	 * 
 	 * @param pathFilterEval 
	 * @param pathToWrite path to write
	 * @param errorObjects
	 * @param rowAggregator
	 * @param isRowWritten
	 * @param entityAttributesSet
	 * @param relAttributesSet
	 * @param contextMap
	 * @param loadedObjects
	 * @param writer
	 * @throws Exception
	 */
	private void computePath(final ObjectFilterEval pathFilterEval,
			             	 String[] pathToWrite,
			             	 ErrorObject[] errorObjects,
			             	 final int[] rowAggregator,
			             	 final boolean[] isRowWritten, 
			             	 final Set entityAttributesSet, 
			             	 final Set relAttributesSet, 
			             	 final Map contextMap,
							 final Map loadedObjects,
							 final PLMDataSetWriter writer) throws Exception
	{
		boolean decorateLeaves = _params.expandContext.isDecorateLeavesEnabled();
		
		// cut branches in function of filtering param + proxification
		
		// replace the native template part of the path by the aggregated replicates
		// (i.e 'end' returned in case of cut optimization)
		VPLMExpandResultWriter.AlignAggrRepsWithTheirOwnerResult alignOutput = 
				new VPLMExpandResultWriter.AlignAggrRepsWithTheirOwnerResult(pathToWrite.length-1);
		
		_expandResultWriter.alignAggrRepsWithTheirOwner(_params.context, pathToWrite, errorObjects, pathToWrite.length - 1, _boSelect, alignOutput);
		// The path may have been cut shorter by aggregated reps. All later levels are counted from
		// this new end, not from the original last index.
		int end = alignOutput.newLevel;
		
		// Leaves are decorated only when a rep replaced the template part and ports or connections
		// were requested. Every other case takes the plain filter-and-write branch.
		if (alignOutput.repHasBeenReplaced && decorateLeaves && (_params.portsRequested || _params.cnxsRequested)) {
		
			// decorate leaf objects of a path with the 'requested' ports or connections
	
			// ici le niveau de profondeur de l'arbre 'path' a pu être coupé,
			// il faut donc partir du nouveau niveau
			int currentLevel = end;
			
			String rel_to_select;
			// The relationship pattern is a comma-separated list. It names only the ports, only
			// the connections, or both, depending on what was requested.
			if (false == _params.portsRequested) 
				rel_to_select = "VPLMrel/PLMConnection/V_Owner";
			else if (false == _params.cnxsRequested)
				rel_to_select = "VPLMrel/PLMPort/V_Owner";
			else
				rel_to_select = "VPLMrel/PLMPort/V_Owner,VPLMrel/PLMConnection/V_Owner";
			
			// The cast requires the object at the new end level to be a BusinessObjectWithSelect.
			final BusinessObject currentObject = (BusinessObjectWithSelect) errorObjects[currentLevel];
			final StringList relSelect = new StringList();
			relSelect.add(ID); // only the id is selected on the relationships
		
			ExpansionIterator iter = null;			
			try {
				// Expands one level (the short 1) over the chosen owner relationships with any
				// target type. It selects the same b.o. attributes as the main load.
				iter = currentObject.getExpansionIterator(_params.context, 
						                              rel_to_select, 
						                              "*",
						                              _boSelect, 
						                              relSelect, 
						                              false, 
						                              true, 
						                              (short) 1, 
						                              "", 
						                              "", 
						                              (short) 0, 
						                              false, 
						                              false, 
						                              (short) 60, 
	                                                  true);

				if (iter.hasNext()) {
					while (iter.hasNext()) {
						final RelationshipWithSelect rws = (RelationshipWithSelect) iter.next(); 
						
						// enlarge if needed by 2 levels
						if (pathToWrite.length < 5) { // TODO remove the hardcoded size
							final String tmp_path[] = new String[5]; // TODO remove the hardcoded size
							final ErrorObject[] tmpErrorObjects = new ErrorObject[5]; // TODO remove the hardcoded size
							for (int i = 0; i < pathToWrite.length; i++) {
								tmp_path[i] = pathToWrite[i];
								tmpErrorObjects[i] = errorObjects[i];
							}
							pathToWrite = tmp_path;
							errorObjects = tmpErrorObjects;
						}
						// add the info
						pathToWrite[currentLevel+1] = rws.getName();
						errorObjects[currentLevel+1] = rws;
						
						final BusinessObjectWithSelect bows = rws.getTarget();
						pathToWrite[currentLevel+2] = bows.getObjectId();
						errorObjects[currentLevel+2] = bows;
						
						// The filter is applied to the decorated path ending at the target. A
						// negative result means the row is cut and not written.
						int end2 = PathFilterEval.applyAttributeFilterAndCut(_params, 
									pathFilterEval,
									errorObjects, 
									currentLevel + 2, 
									1, 
									rowAggregator, 
									isRowWritten, 
									entityAttributesSet, 
									relAttributesSet);
						
						if (end2 >= 0) {
							_expandResultWriter.writeResult(
									_params.context,
									_params.expandContext,
									pathToWrite, 
									errorObjects, 
									end2, 
									contextMap, 
									isRowWritten, 
									_params.typelist, 
									_params.typeSelectMap,
									entityAttributesSet, 
									relAttributesSet, 
									loadedObjects, 
									writer,
									_params.simpleDateFormat,
									_params.decimalFormat,
									_params.m1ToPLMTypesMap);
						}
					}
				} else {
					// no relationship found at all
					int end2 = PathFilterEval.applyAttributeFilterAndCut(_params, 
							pathFilterEval,
							errorObjects, 
							currentLevel, 
							1, 
							rowAggregator, 
							isRowWritten, 
							entityAttributesSet, 
							relAttributesSet);
					
					if (end2 >= 0) {
						_expandResultWriter.writeResult(
								_params.context,
								_params.expandContext,
								pathToWrite, 
								errorObjects, 
								end2, 
								contextMap, 
								isRowWritten, 
								_params.typelist,
								_params.typeSelectMap, 
								entityAttributesSet, 
								relAttributesSet, 
								loadedObjects, 
								writer, 
								_params.simpleDateFormat,
								_params.decimalFormat,
								_params.m1ToPLMTypesMap);
					}
				}			
			}
			catch (MatrixException e) {
				// TODO: How to handle exceptions ?
				throw e;
			} 
			finally {
				// The iterator is closed on both success and failure.
				if (iter != null) {
					iter.close();					
					iter = null;
				}		
			}
		} 
		// the most common case 
		else {
			int end2 = PathFilterEval.applyAttributeFilterAndCut(_params, 
					pathFilterEval, 
					errorObjects, 
					end, 
					1, 
					rowAggregator, 
					isRowWritten, 
					entityAttributesSet, 
					relAttributesSet);
		
			if (end2 >= 0) {
				_expandResultWriter.writeResult(
					_params.context,
					_params.expandContext,
					pathToWrite, 
					errorObjects, 
					end2, 
					contextMap, 
					isRowWritten, 
					_params.typelist, 
					_params.typeSelectMap,
					entityAttributesSet,
					relAttributesSet,
					loadedObjects,
					writer,
					_params.simpleDateFormat,
					_params.decimalFormat,
					_params.m1ToPLMTypesMap);
			}
		}
	}



	private void resetBuffersFrom(final int[] rowAggregator, final boolean[] isRowWritten, int from) {
		// level 0 gets -1 when a filter mode is set, every other level gets -2
		for (int i = from; i < rowAggregator.length; i++) {
            // Only slot 0 can hold -1, and only when filterMode is non-zero. For example, with
            // filterMode 1 and from 0 the array becomes [-1, -2, -2, -2, -2]. With from 1 or 3,
            // slot 0 keeps its value.
            rowAggregator[i] = (( 0 == _params.filterHolder.filterMode) || 0 != i) ? -2 : -1;
			isRowWritten[i] = false;
		}
	}
}
