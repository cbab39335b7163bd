/*
 * Repairs each PlmParameter handed to it by copying TreeOrder, Sequence Order and
 * ParameterUsageDescription from its incoming ParameterAggregation relationship when the values
 * differ. For every object, process reads the selected values, appends one attribute/value pair
 * per attribute that needs changing to a single positional "mod bus" command, and runs that
 * command once at the end. When a numeric relationship value does not parse, the code falls back
 * to matching the object's access entry against its parents' ids to choose one parent's value; the
 * TreeOrder step records that parent's index and the SequenceOrder step reuses it, so their order
 * matters.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PlmParameterPreCompoMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	
	// Right relationship, attribute, other parameters
    private static final String _TREEORDER = "TreeOrder";
    private static final String _SEQORDER = "Sequence Order";
    private static final String _PARAMUSAGEDESC = "ParameterUsageDescription";
	private static final String _AGGR_REL = "ParameterAggregation";
	
    // ODT constants
    private static final String _ODT_VARIABLE = "TEST_PLM_PARAMETER_PRECOMPO_MIGRATION";
    
    // Other
	private static final String _ACCESS = "access";
    private static final String _ID = "id";	
    /**
     * Static, so init on any processor turns test mode on for all of them in the JVM; it only ever
     * moves from false to true.
     */
    private static boolean _isODTMode = false;
	
	@Override
	public void init(final Context context) throws Exception {
		_log.info("init");
		String strODTMode = System.getenv (_ODT_VARIABLE);
        if (null != strODTMode && strODTMode.length() > 0)
        	_isODTMode = true;
	}

	@Override
	public void close(final Context context) throws Exception {
		_log.info("close");
	}

	@Override
	public void process(final Context context, final List<BusinessObjectWithSelect> objectsToTreat) throws Exception {
		_log.info("process");
		long l_begin = System.currentTimeMillis();
		
		try {
			_log.info("\nLaunching fix query...");
			
			// Objects are handled one at a time in list order; null entries are skipped.
			for (BusinessObjectWithSelect bwos : objectsToTreat ) {
                if (bwos != null) {
                	bwos.open(context);
                    final String strObjId = bwos.getObjectId(context);	
                    if (_isODTMode) {
                    	_log.info("XQA - Object TNR : " + strObjId + " " + bwos.getTypeName() + " " + bwos.getName() + " " + bwos.getRevision());
                    }
                    
                    // Check the parameter attributes
                    String treeOrder = bwos.getSelectData("attribute[" + _TREEORDER + "]").trim();
                    String seqOrder = bwos.getSelectData("attribute[" + _SEQORDER + "]").trim();
                    String usageDesc = bwos.getSelectData("attribute[" + _PARAMUSAGEDESC+ "]").trim();
                    // and its parents
                    String parentTreeOrder = bwos.getSelectData("to[" + _AGGR_REL + "].attribute[" + _TREEORDER + "]").trim();
                    String parentSeqOrder = bwos.getSelectData("to[" + _AGGR_REL + "].attribute[" + _SEQORDER + "]").trim();
                    String parentUsageDesc = bwos.getSelectData("to[" + _AGGR_REL + "].attribute[" + _PARAMUSAGEDESC+ "]").trim();
                    
                    // Get the access
                    StringList access = bwos.getSelectDataList(_ACCESS);
                    // and the from.id
                    StringList fromIDs = bwos.getSelectDataList("to[" + _AGGR_REL + "].from." + _ID);
                    
                    _log.info("PlmParameter {} - TreeOrder: {} / SequenceOrder: {} / ParameterUsageDescription: {}", strObjId, treeOrder, seqOrder, usageDesc);
                    _log.info("PlmParameter access: {} - fromIDs: {}", null != access ? access.toString() : "", null != fromIDs ? fromIDs.toString() : "");
                    _log.info("ParameterAggregation relationship - TreeOrder: {} / SequenceOrder: {} / ParameterUsageDescription: {}", parentTreeOrder, parentSeqOrder, parentUsageDesc);
                    
                    // The template starts with only the object id as $1; each attribute to update
                    // appends two more placeholders, filled from dsArgs in the same order.
                    String dsCommand = "mod bus $1 "; // Command to copy the attribute
                    StringList dsArgs = StringList.create(strObjId);
                    // Next free placeholder number. If TreeOrder and ParameterUsageDescription
                    // both need updates the command becomes "mod bus $1 $2 $3 $4 $5 " with args
                    // [id, TreeOrder, v1, ParameterUsageDescription, v2] and the index ends at 6;
                    // left at 2 it means nothing to write.
                    int iCommandArgIndex = 2;
                    
                    // set the right mapped-to attributes if different
                    String parentID = "";
                    // parentID and iAccessIndex are filled only by the TreeOrder fallback below
                    // and read by the SequenceOrder fallback; when the TreeOrder fallback does not
                    // run, parentID stays empty and the SequenceOrder fallback cannot pick a
                    // parent.
                    int iAccessIndex = 0;
                    
                    // - TreeOrder
                    if (!parentTreeOrder.isEmpty() && 0 != treeOrder.compareTo(parentTreeOrder)) {
                    	// The value is copied only if it parses as a double; the parsed number
                    	// itself is discarded and the original string is written.
                    	try {
                    		// Try to parse the TreeOrder
			            	Double.parseDouble(parentTreeOrder);
			            	// Update TreeOrder
							dsCommand += "$" + String.valueOf(iCommandArgIndex) + " $"+ String.valueOf(iCommandArgIndex+1) + " ";
	                    	iCommandArgIndex += 2;
	                    	dsArgs.add(_TREEORDER);
	                    	dsArgs.add(parentTreeOrder);
				        } catch (NumberFormatException e) {
				        	// - Checking if the parent TreeOrder is a concat of several TreeOrder separated by a comma
				        	StringList parentsTreeOrder = bwos.getSelectDataList("to[" + _AGGR_REL + "].attribute[" + _TREEORDER + "]");
				        	if (parentsTreeOrder.size() > 1) {
				        		_log.error("!! Data are corrupted: the current parameter has several parents");
				        		// - Checking access
					        	if (null != access && !access.isEmpty() && 1 == access.size()) {
					        		String accessIDCleaned = access.get(0).trim().replace("|", "");
					        		
					        		// - Checking if there is a match between the current parameter's access and its parents' ids
					        		boolean boParentNotFound = true;
					        		// Scans parent ids in order until one equals the cleaned
					        		// access id; with fromIDs [idA, idB] and access idB, i is 1
					        		// and the second parent's TreeOrder is used.
					        		for (int i=0; i<fromIDs.size() && boParentNotFound; i++) {
					        			final String strFromID = fromIDs.get(i).trim();
					        			if (!strFromID.isEmpty() && strFromID.equals(accessIDCleaned) ) {
					        				// Save the right parentID
					        				parentID = accessIDCleaned;
					        				// Save the index of the right parent
					        				iAccessIndex = i;
					        				// The matched index is saved even when the TreeOrder
					        				// list is shorter; then the search keeps going and the
					        				// mismatch error is logged after the loop.
					        				if (i < parentsTreeOrder.size()) {
					        					// Parent found!
					        					boParentNotFound = false;
					        					String treeOrderToUse = parentsTreeOrder.get(i);
					        					// The chosen parent's value passes the same empty,
					        					// equality and double checks as in the direct case
					        					// before it is appended.
					        					if (!treeOrderToUse.isEmpty() && 0 != treeOrder.compareTo(treeOrderToUse)) {
					        						try {
					        							// Try to parse the value to save
							    		            	Double.parseDouble(treeOrderToUse);
							    		            	// Update TreeOrder
							    						dsCommand += "$" + String.valueOf(iCommandArgIndex) + " $"+ String.valueOf(iCommandArgIndex+1) + " ";
							    	                	iCommandArgIndex += 2;
							    	                	dsArgs.add(_TREEORDER);
							    	                	dsArgs.add(treeOrderToUse);
							    	                	_log.info("The TreeOrder is updated with the value {}",treeOrderToUse);
							    					} catch (NumberFormatException ee) {
							    						_log.error("!! the right TreeOrder cannot be found");
							    					}
					        					}
					        				}
					        			}
					        		}
					        		if (boParentNotFound)
					        			_log.error("!! The access declared on the PlmParameter does not match with any of its parents");
					        	} else {
					        		_log.error("!! More than 1 access has been declared on the PlmParameter");
					        	}
				        	} else {
				        		_log.error("The TreeOrder cannot be parsed as a double: {}\n{}", parentTreeOrder, e.getMessage());
				        	}
				        }
                    }
                    
                    // - SequenceOrder
                    if (!parentSeqOrder.isEmpty() && 0 != seqOrder.compareTo(parentSeqOrder)) {
                    	try {
                    		// Try to parse the SequenceOrder
							Integer.parseInt(parentSeqOrder);
			            	// Update SequenceOrder
							dsCommand += "$" + String.valueOf(iCommandArgIndex) + " $"+ String.valueOf(iCommandArgIndex+1) + " ";
	                    	iCommandArgIndex += 2;
	                    	dsArgs.add(_SEQORDER);
	                    	dsArgs.add(parentSeqOrder);
				        } catch (NumberFormatException e) {
				        	// - Checking if the parent SequenceOrder is a concat of several SequenceOrder separated by a comma
				        	StringList parentsSequenceOrder = bwos.getSelectDataList("to[" + _AGGR_REL + "].attribute[" + _SEQORDER + "]");
				        	if (parentsSequenceOrder.size() > 1) {
				        		_log.error("!! Data are corrupted: the current parameter has several parents");
				        		
			        			// Reuses the parent chosen by the TreeOrder step: the Sequence
			        			// Order at that same index is taken, provided a parent was found
			        			// and the index is in range.
			        			if (!parentID.isEmpty() && iAccessIndex < parentsSequenceOrder.size()) {
			        				String seqOrderToUse = parentsSequenceOrder.get(iAccessIndex);
			        				if (!seqOrderToUse.isEmpty() && 0 != seqOrder.compareTo(seqOrderToUse)) {
			        					try {
			        						// Try to parse the value to save
					    		            	Integer.parseInt(seqOrderToUse);
					    		            	// Update SequenceOrder
					    						dsCommand += "$" + String.valueOf(iCommandArgIndex) + " $"+ String.valueOf(iCommandArgIndex+1) + " ";
					    	                	iCommandArgIndex += 2;
					    	                	dsArgs.add(_SEQORDER);
					    	                	dsArgs.add(seqOrderToUse);
					    	                	_log.info("The SequenceOrder is updated with the value {}",seqOrderToUse);
					    					} catch (NumberFormatException ee) {
					    						_log.error("!! the right SequenceOrder cannot be found");
					    					}
			        				}
				        		} else {
					        		_log.error("!! The access and the right SequenceOrder cannot be found");
					        	}
				        	} else {
				        		_log.error("The SequenceOrder cannot be parsed as an int: {}\n{}", parentSeqOrder, e.getMessage());
				        	}
				        }
                    }
                    
                    // - UsageDescription
                    if (0 != usageDesc.compareTo(parentUsageDesc)) {
                    	// Update UsageDescription
						dsCommand += "$" + String.valueOf(iCommandArgIndex) + " $"+ String.valueOf(iCommandArgIndex+1) + " ";
                    	iCommandArgIndex += 2;
                    	dsArgs.add(_PARAMUSAGEDESC);
                    	dsArgs.add(parentUsageDesc);
                    }
                    
                    // The command runs only if at least one pair was appended, and all updates for
                    // the object go in one call.
                    if (iCommandArgIndex > 2) {
	                    try {
	                		   MQLCommand cmd = new MQLCommand();
	                           //Execute the command
	                           if(!cmd.executeCommand(context, dsCommand, dsArgs))
	                           {
	                        	   //Retrieve the error from the command
	                        	   String strError = cmd.getError().toString();
	                        	   // A failing command is only logged; processing continues with
	                        	   // the next object.
	                        	   _log.error("PLM Parameter attributes copy from the relationship failed during migration / Error: " + strError);
	                           }
	                    } catch (FrameworkException ex) {
	                       throw ex;
	                    }
                    }
                    
                    bwos.close(context);
                }
			}
			
		} catch (Exception e) {
			_log.error("\nERROR: An error occurred \n"
                    +" \tNO data compromised\n"
                    + " \tThe process has been aborted. Please run the program again.\n"
                    + " STACK : {}",
                    e.getMessage());

            // Any exception aborts the transaction on the context and is rethrown, so the rest of
            // the batch is skipped and no timing is logged.
            context.abort();
            throw e;
		}
		
		long l_end = System.currentTimeMillis();
		_log.info("::process::{}", (l_end - l_begin));
	}

}
