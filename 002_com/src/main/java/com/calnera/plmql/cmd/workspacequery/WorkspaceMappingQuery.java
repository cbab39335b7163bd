/*
 * Answers PLMQL select requests against workspace mapping data stored as table objects linked to
 * mapping-entry relationships. select decodes the where expression through
 * WorkspaceExpNodeAnalyzer into an operation type, an operator and key values, then builds
 * matchlist where clauses with getPlmidInPredicate or getAttributeInPredicate. It then takes one
 * of three paths. Workspace ids alone query the table objects and gather their entry
 * relationships. Object or parent ids query the relationships directly. Workspace ids combined
 * with status or design expand each table object under a relationship filter. Requested attribute
 * names become selectables and flags, and the write methods stream one record per relationship
 * into a writer whose block select opens first and always closes and flushes last.
 */
package com.calnera.plmql.cmd.workspacequery;

import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.ExpNode;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.WorkspaceExpNodeAnalyzer;
import com.calnera.plmql.cmd.query.QueryAttribute;
import com.calnera.plmql.cmd.query.QueryParsedData;
import com.calnera.plmql.cmd.query.QueryServices;
import com.calnera.plmql.cmd.query.SharedQueryServices;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetQueryWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implements both select entry points of QueryServices; only select does work, selectCount always
 * throws.
 */
public class WorkspaceMappingQuery extends SharedQueryServices implements QueryServices
{
	
	/**
	 * Attributes read directly on a WorkspaceMappingTable object, used as object selectables in
	 * the expansion path and read back by getWIDFromBO and getP_WIDFromBO.
	 */
	public final static String MX_WORKSPACE_MAPPING_SELECTABLE_WPHYSICALID 		= "attribute[VPLMatt/WorkspaceMappingTable/WPHYSICALID]";
    public final static String MX_WORKSPACE_MAPPING_SELECTABLE_WLOGICALID 		= "attribute[VPLMatt/WorkspaceMappingTable/WLOGICALID]";	
    public final static String MX_WORKSPACE_MAPPING_SELECTABLE_WMAJORID 		= "attribute[VPLMatt/WorkspaceMappingTable/WMAJORID]";	
    public final static String MX_WORKSPACE_MAPPING_SELECTABLE_WTYPE 			= "attribute[VPLMatt/WorkspaceMappingTable/WTYPE]";
    public final static String MX_WORKSPACE_MAPPING_SELECTABLE_P_WPHYSICALID 	= "attribute[VPLMatt/WorkspaceMappingTable/P_WPHYSICALID]";
    public final static String MX_WORKSPACE_MAPPING_SELECTABLE_P_WLOGICALID 	= "attribute[VPLMatt/WorkspaceMappingTable/P_WLOGICALID]";	
    public final static String MX_WORKSPACE_MAPPING_SELECTABLE_P_WMAJORID 		= "attribute[VPLMatt/WorkspaceMappingTable/P_WMAJORID]";	
    public final static String MX_WORKSPACE_MAPPING_SELECTABLE_P_WTYPE 			= "attribute[VPLMatt/WorkspaceMappingTable/P_WTYPE]";
    
    /**
     * Same table attributes seen from a mapping-entry relationship through its to end; used when
     * the data is fetched per relationship and read back by getWIDFromRSRS and getP_WIDFromRSRS.
     */
    public final static String MX_TO_WORKSPACE_MAPPING_SELECTABLE_WPHYSICALID = "to.attribute[VPLMatt/WorkspaceMappingTable/WPHYSICALID]";
    public final static String MX_TO_WORKSPACE_MAPPING_SELECTABLE_WLOGICALID = "to.attribute[VPLMatt/WorkspaceMappingTable/WLOGICALID]";
    public final static String MX_TO_WORKSPACE_MAPPING_SELECTABLE_WMAJORID = "to.attribute[VPLMatt/WorkspaceMappingTable/WMAJORID]";
    public final static String MX_TO_WORKSPACE_MAPPING_SELECTABLE_WTYPE = "to.attribute[VPLMatt/WorkspaceMappingTable/WTYPE]";
    public final static String MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WPHYSICALID = "to.attribute[VPLMatt/WorkspaceMappingTable/P_WPHYSICALID]";
    public final static String MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WLOGICALID = "to.attribute[VPLMatt/WorkspaceMappingTable/P_WLOGICALID]";
    public final static String MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WMAJORID = "to.attribute[VPLMatt/WorkspaceMappingTable/P_WMAJORID]";
    public final static String MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WTYPE = "to.attribute[VPLMatt/WorkspaceMappingTable/P_WTYPE]";
    
    
    /**
     * Relationship type name used to filter to-relationships, as the type for Relationship.query
     * and as the relationship pattern of the expansion.
     */
    private final static String MX_MAPPING_TABLE_ENTRY = "VPLMrel/WorkspaceMappingEntry";
    /**
     * Attributes held on the mapping-entry relationship itself, both for the mapped object
     * (PHYSICALID group) and for its copy in the parent workspace (P_ group).
     */
    public final static String MX_MAPPING_ENTRY_SELECTABLE_PHYSICALID = "attribute[VPLMatt/WorkspaceMappingEntry/PHYSICALID]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_LOGICALID = "attribute[VPLMatt/WorkspaceMappingEntry/LOGICALID]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_MAJORID = "attribute[VPLMatt/WorkspaceMappingEntry/MAJORID]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_TYPE = "attribute[VPLMatt/WorkspaceMappingEntry/TYPE]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_P_PHYSICALID = "attribute[VPLMatt/WorkspaceMappingEntry/P_PHYSICALID]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_P_LOGICALID = "attribute[VPLMatt/WorkspaceMappingEntry/P_LOGICALID]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_P_MAJORID = "attribute[VPLMatt/WorkspaceMappingEntry/P_MAJORID]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_P_TYPE = "attribute[VPLMatt/WorkspaceMappingEntry/P_TYPE]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_CESTAMP = "attribute[VPLMatt/WorkspaceMappingEntry/CESTAMP]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_STATUS = "attribute[VPLMatt/WorkspaceMappingEntry/STATUS]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_INDESIGN = "attribute[VPLMatt/WorkspaceMappingEntry/INDESIGN]";
    /**
     * The two reserve selectables are read as text and turned into booleans with
     * Boolean.parseBoolean, so any value other than a case-insensitive "true" becomes false.
     */
    public final static String MX_MAPPING_ENTRY_SELECTABLE_LOCALRESERVE = "tomid[WSLocalReserve]";
    public final static String MX_MAPPING_ENTRY_SELECTABLE_PARENTRESERVE = "frommid[WSParentReserve]"; 
    
    /**
     * Operation codes compared case-insensitively with the operation type that decodeWhereClause
     * writes; the _OPTIMIZED code appears here only as a key telling getPlmidInPredicate to use
     * the table-object attribute instead of the to. one.
     */
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_WID = "WORKSPACE_REQ_GET_MAPPING_FROM_WID";
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_WID_OPTIMIZED = "WORKSPACE_REQ_GET_MAPPING_FROM_WID_OPTIMIZED";
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_STATUS = "WORKSPACE_REQ_GET_MAPPING_FROM_STATUS";
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_DESIGN = "WORKSPACE_REQ_GET_MAPPING_FROM_DESIGN";
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_PID = "WORKSPACE_REQ_GET_MAPPING_FROM_PID";
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_PARENT_PID = "WORKSPACE_REQ_GET_MAPPING_FROM_PARENT_PID";
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_STATUS = "WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_STATUS";
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_DESIGN = "WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_DESIGN";
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_PID = "WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_PID";   
    public final static String WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_PARENT_PID = "WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_PARENT_PID";
    
    /**
     * Report message, tag and catalog passed to openLocalReport when the operation type matches no
     * supported case.
     */
    private final static String ERROR_REQUEST_FAILED="Failed";
    private final static String ERROR_TAG_InvalidWhereClause = "InvalidWhereClause";
    private final static String ERROR_CATALOG = "PLMServerActionErrors";
    
    /**
     * Values per matchlist term; with 600 keys the predicate gets three terms of 256, 256 and 88
     * values joined by OR.
     */
    private static final int _MAX_VALUES_IN_MATCHLIST_ = 256;
   
    // Logger information
    private static final XLogger _logger = XLoggerFactory.getXLogger(WorkspaceMappingQuery.class);
	 
	/**
	 * Counting is not supported for this data; every call throws, whatever the arguments.
	 */
	public int selectCount(Context context, ExpNode exp, QueryParsedData qParsedData, Map instanceIDMap) throws MatrixException, IOException
	{

		throw new MatrixException("SELECT COUNT: message not supported");
	}
	
	/* (non-Javadoc)
	 * @see com.calnera.plmql.cmd.query.QueryServices#select(matrix.db.Context, java.io.OutputStream, com.calnera.plmql.cmd.ExpNode, com.calnera.plmql.cmd.query.QueryParsedData, java.util.ArrayList, matrix.util.StringList, java.util.Map, java.util.List)
	 */
	public void select(Context context, OutputStream dataSetData, ExpNode exp, QueryParsedData qParsedData, ArrayList queryAttributes, StringList sl, Map relationshipMap, List<Boolean> topLevel) throws MatrixException, IOException, Exception
	{
		// select always writes exactly one block: it is opened before the try and closed and
		// flushed in the finally, even when decoding or a query fails.
		_logger.entry();      
        
		PLMDataSetQueryWriter writer = new PLMDataSetQueryWriter(context,dataSetData,false);
		// Open Block for genaration
		writer.openBlockForWrite();
		QueryIterator queryIterator = null;
		try 
		{
	    	// Copy of the requested attribute list; its QueryAttribute names drive
	    	// prepareSelectables or prepareSelectablesOptimized and so decide both what is fetched
	    	// and what each record contains.
	    	ArrayList gClause = qParsedData.getSelectListCopy();
	    	ArrayList al = new ArrayList();       
	    	StringBuffer operationType = new StringBuffer();
	    	StringBuffer operator = new StringBuffer();
	    	// Fills al with the key values and the two buffers with the operation type and
	    	// operator; the branches below compare that operation type case-insensitively.
	    	WorkspaceExpNodeAnalyzer.decodeWhereClause(exp, al, operationType, operator);
	    	
	    	_logger.debug("Operation type={}",operationType);
	 
	    	// Single-condition cases: one list of ids, matched either against table objects (WID)
	    	// or against relationships (PID or parent PID).
	    	if(operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID) ||
	    	   operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_PID) ||
	    	   operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_PARENT_PID)){
	    		//Prepare the in clause elements, need an array first
	    		String[] sKeys = new String[al.size()]; //Should have the same size as arraylist al
	    		// Copies the non-null values of al to the front of sKeys in their original order;
	    		// a null element is skipped and the array keeps its full size.
	    		Iterator iter = al.iterator();
	    		int missingIndex = 0;
	    		while(iter.hasNext())
	    		{
	    			Object elem = iter.next();
	    			if(elem!=null) 	
	    			{
	    				sKeys[missingIndex] = (String) elem;
	    				missingIndex = missingIndex+1;
	    			}
	    			//There should not be any null element in this case.. but robustness first!
	    		}
				
				// Workspace ids are matched on the table objects themselves, hence the optimized
				// key that selects the attribute without the to. prefix.
				if(operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID)){
	    			//Build the where clause that we inject into the query
					StringBuffer whereClause = new StringBuffer();
					whereClause.append(getPlmidInPredicate(WORKSPACE_REQ_GET_MAPPING_FROM_WID_OPTIMIZED.toString(), sKeys));
	
					// Two steps: find the matching table objects and their entry names, then fetch
					// and write the selected data of those relationships.
					writeInfoFromWID(context,whereClause,gClause, writer);
				}
				else
				{	
					// WORKSPACE_REQ_GET_MAPPING_FROM_PID 
					// WORKSPACE_REQ_GET_MAPPING_FROM_PARENT_PID
					StringBuffer whereClause = null;
					
					// Object ids match the entry's own PHYSICALID attribute, parent ids its
					// P_PHYSICALID attribute; both clauses run as a relationship query.
					if(operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_PID))
						whereClause = new StringBuffer(getPlmidInPredicate(WORKSPACE_REQ_GET_MAPPING_FROM_PID.toString(), sKeys));
					else
						whereClause = new StringBuffer(getPlmidInPredicate(WORKSPACE_REQ_GET_MAPPING_FROM_PARENT_PID.toString(), sKeys));
				
					writeInfosFromMappingEntry(context,gClause,whereClause.toString(), writer); 	
				}

	    	} else if( operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_PID) ||
	    			operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_PARENT_PID)){
	    		// Get the WIds.
	    		ArrayList wid = new ArrayList();       
	    		// Separate buffers receive the left side's operation type and operator so they
	    		// don't overwrite the ones decoded for the whole expression.
	    		StringBuffer woperationType = new StringBuffer();
		    	StringBuffer woperator = new StringBuffer();
	    		// The left operand of the AND node supplies the workspace ids.
	    		WorkspaceExpNodeAnalyzer.decodeExpAndNodeLeft(exp, wid, woperationType, woperator);
	    		
	    		//Prepare the in clause elements, need an array first
	    		String[] sKeysWId = new String[wid.size()]; //Should have the same size as arraylist wid
	    		// Same compaction as above: non-null workspace ids are packed to the front of
	    		// sKeysWId.
	    		Iterator iterWithWId = wid.iterator();
	    		int missingIndex = 0;
	    		while(iterWithWId.hasNext())
	    		{
	    			Object elem = iterWithWId.next();
	    			if(elem!=null) 	
	    			{
	    				sKeysWId[missingIndex] = (String) elem;
	    				missingIndex = missingIndex+1;
	    			}
	    			//There should not be any null element in this case.. but robustness first!
	    		}
	    		
	    		// Get the PId
	    		ArrayList pid = new ArrayList();       
		    	StringBuffer poperationType = new StringBuffer();
			    StringBuffer poperator = new StringBuffer();
			    // The right operand supplies the object or parent-object ids.
			    WorkspaceExpNodeAnalyzer.decodeExpAndNodeRight(exp, pid, poperationType, poperator);
			    
			    //Prepare the in clause elements, need an array first
	    		String[] sKeysPid = new String[pid.size()]; //Should have the same size as arraylist pid
	    		// missingIndex is reset so the id values start again at index 0 of the second
	    		// array.
	    		Iterator iterWithPid = pid.iterator();
	    		missingIndex = 0;
	    		while(iterWithPid.hasNext())
	    		{
	    			Object elem = iterWithPid.next();
	    			if(elem!=null) 	
	    			{
	    				sKeysPid[missingIndex] = (String) elem;
	    				missingIndex = missingIndex+1;
	    			}
	    			//There should not be any null element in this case.. but robustness first!
	    		}
			    
			    //Build the where clause that we inject into the query
	    		StringBuffer whereClause = new StringBuffer();
				// This clause runs on relationships, so the workspace id uses the to.-prefixed
				// selectable; it is joined to the id clause with the operator decoded from the
				// whole expression, giving for example "( to.attribute[...WPHYSICALID] matchlist
				// 'w1' ',') <op> ( attribute[...PHYSICALID] matchlist 'p1,p2' ',')".
				whereClause.append(getPlmidInPredicate(WORKSPACE_REQ_GET_MAPPING_FROM_WID.toString(), sKeysWId));
				whereClause.append(" "+operator.toString()+" ");				
				if(operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_PID))
					whereClause.append(getPlmidInPredicate(WORKSPACE_REQ_GET_MAPPING_FROM_PID.toString(), sKeysPid));
				else
					whereClause.append(getPlmidInPredicate(WORKSPACE_REQ_GET_MAPPING_FROM_PARENT_PID.toString(), sKeysPid));
				writeInfosFromMappingEntry(context,gClause,whereClause.toString(), writer);
				
	    	} else if( operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_STATUS) ||
	    			operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_DESIGN)){
	    		// Get the WIds.
	    		ArrayList wids = new ArrayList();       
	    		// As in the branch above, the left operand's type and operator go to local buffers
	    		// and only its values are used.
	    		StringBuffer woperationType = new StringBuffer();
		    	StringBuffer woperator = new StringBuffer();
	    		WorkspaceExpNodeAnalyzer.decodeExpAndNodeLeft(exp, wids, woperationType, woperator);
	    		
	    		//Prepare the in clause elements, need an array first
	    		String[] sKeysWIds = new String[wids.size()]; //Should have the same size as arraylist wids
	    		Iterator iterWithWIds = wids.iterator();
	    		int missingIndex = 0;
	    		while(iterWithWIds.hasNext())
	    		{
	    			Object elem = iterWithWIds.next();
	    			if(elem!=null) 	
	    			{
	    				sKeysWIds[missingIndex] = (String) elem;
	    				missingIndex = missingIndex+1;
	    			}
	    			//There should not be any null element in this case.. but robustness first!
	    		}
				
	    		// Get the Status
	    		ArrayList status = new ArrayList();       
	    		StringBuffer poperationTypeStatus = new StringBuffer();
	    		StringBuffer poperatorStatus = new StringBuffer();
			    // The right operand gives the status or design values; its own operator is kept,
			    // because getAttributeInPredicate writes it into the clause and uses it to pick
			    // the matchlist or single-value form.
			    WorkspaceExpNodeAnalyzer.decodeExpAndNodeRight(exp, status, poperationTypeStatus, poperatorStatus);
			    
			    //Prepare the attribute values, need an array first
			    String[] arrayStatus = new String[status.size()];
			    // Non-null values are packed to the front of arrayStatus in order.
			    Iterator iterWithStatus = status.iterator();
			    missingIndex = 0;
			    while(iterWithStatus.hasNext())
			    {
			    	Object elem = iterWithStatus.next();
			    	if(elem!=null)
			    	{
			    		arrayStatus[missingIndex] = (String) elem;
			    		missingIndex = missingIndex+1;
			    	}
			    }
			    
			    StringBuffer whereWIds = new StringBuffer();
			    
			    // Object-level clause for the table query; the status or design clause is kept
			    // separate and applied to the relationships during expansion.
			    whereWIds.append(getPlmidInPredicate(WORKSPACE_REQ_GET_MAPPING_FROM_WID_OPTIMIZED.toString(), sKeysWIds));
			    
			    StringBuffer whereStatus = new StringBuffer();
			    //Build the where clause that we inject into the query
			    if(operationType.toString().equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_STATUS))
			    	whereStatus.append(getAttributeInPredicate(WORKSPACE_REQ_GET_MAPPING_FROM_STATUS, arrayStatus, poperatorStatus.toString()));
			    else
			    	whereStatus.append(getAttributeInPredicate(WORKSPACE_REQ_GET_MAPPING_FROM_DESIGN, arrayStatus, poperatorStatus.toString()));
			    
			    // Splits the requested attributes into object selectables (workspace ids) and
			    // relationship selectables (entry attributes) for the two levels of the expansion.
			    OptimizedRequestType type = prepareSelectablesOptimized(gClause);
			    expandAndWriteMappingRelationships(context,whereWIds,whereStatus, type.boselectables, type.selectables, type, writer);
	    	} else {
	    		//Unsupported Operator 
	    		_logger.debug("WorkspaceMappingQuery.select Invalid operation :",operationType.toString());
		        // The invalid-operation report is written into the open block before the throw, so
		        // the caller still receives it inside a closed block.
		        writer.openLocalReport(ERROR_REQUEST_FAILED, "FATAL", ERROR_TAG_InvalidWhereClause, ERROR_CATALOG);
		        writer.closeLocalReport();
		        throw new RuntimeException("Invalid operation\n");
	    	}
	    	
		} catch (Exception e) {
            // Every failure, including the invalid-operation one, is rethrown as a
            // RuntimeException carrying only this prefix and the original message.
            StringBuffer plmqlError= new StringBuffer("WorkspaceMappingQuery.select: ");
            plmqlError.append(e.getMessage());
            throw new RuntimeException(plmqlError.toString());

		} finally {
			// queryIterator stays null in every path here, so only the writer steps run; closing
			// the block before flushing keeps the output complete even after an exception.
			if (queryIterator != null)
				queryIterator.close();
			
			// Close Block of records	
			writer.closeBlock();
	    	// Flush the data to the output stream
			writer.flush();
			
			_logger.exit();
		}
	    
	}
	
	/**
	 * Builds "( attr matchlist 'k1,k2,...' ',')" for the attribute tied to the operation key;
	 * returns "" for an empty key array or an unknown key.
	 */
	private static String getPlmidInPredicate(String operationType, String[] sKeys) {
		if(sKeys.length==0) return "";
		
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("( ");
		String selAttr = null;
		
		// WID_OPTIMIZED reads the table object attribute, WID its to. form for relationship
		// queries, and PID and PARENT_PID the entry's own id attributes.
		if(operationType.equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID_OPTIMIZED)) selAttr = MX_WORKSPACE_MAPPING_SELECTABLE_WPHYSICALID;
		else if(operationType.equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_PID)) 	selAttr = MX_MAPPING_ENTRY_SELECTABLE_PHYSICALID;
		else if(operationType.equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_PARENT_PID)) 	selAttr = MX_MAPPING_ENTRY_SELECTABLE_P_PHYSICALID;
		else if(operationType.equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_WID)) selAttr = MX_TO_WORKSPACE_MAPPING_SELECTABLE_WPHYSICALID;
		else return "";
		
		whereClause.append(selAttr);
		whereClause.append(" matchlist '");

		for(int i = 0; i < sKeys.length; i++){
			if ( i > 0){
				// Every 256 values the current term is closed and a new OR term started; with keys
				// k0..k256 the result is "( attr matchlist 'k0,...,k255' ',' OR attr matchlist
				// 'k256' ',')", one opening parenthesis around the whole chain.
				if (( i % _MAX_VALUES_IN_MATCHLIST_ ) == 0){
		            whereClause.append("' ',' OR "); 
					whereClause.append(selAttr);
		            whereClause.append(" matchlist '");
				} else {
					whereClause.append(",");
				}
			}
		    	whereClause.append(sKeys[i]);
		}
		// Closes the last value list, gives the comma as the separator of matchlist and closes the
		// outer parenthesis.
		whereClause.append("' ',')");	
		
		return whereClause.toString();
	}

	/**
	 * Builds a predicate on the entry's STATUS or INDESIGN attribute with the given operator; a
	 * null array yields "" and an operator other than matchlist needs at least one value, because
	 * sKeys[0] is read.
	 */
	private static String getAttributeInPredicate(String operationType, String[] sKeys, String operator) {
		if(sKeys==null) return "";
		
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("( ");
		String selAttr = null;
		
		if(operationType.equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_STATUS)) selAttr = MX_MAPPING_ENTRY_SELECTABLE_STATUS;
		else if(operationType.equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_DESIGN))  selAttr = MX_MAPPING_ENTRY_SELECTABLE_INDESIGN;
		
		// For an operation key other than STATUS or DESIGN no attribute name is written, and the
		// clause starts with the operator.
		if(selAttr!=null) whereClause.append(selAttr);
		whereClause.append(" "+operator+" ");
		whereClause.append("'");		

		// matchlist uses the same 256-value chunking and OR joining as getPlmidInPredicate; any
		// other operator compares against the first value only, so with values [a, b] the result
		// is "( attr op 'a' )".
		if("matchlist".equalsIgnoreCase(operator))		
		{
			for(int i = 0; i < sKeys.length; i++){
				if ( i > 0){
					if (( i % _MAX_VALUES_IN_MATCHLIST_ ) == 0){
			            whereClause.append("' ',' OR "); 
			    		// The attribute is chosen again for each new term; it is the same one as
			    		// at the start, since the operation key does not change inside the loop.
			    		if(operationType.equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_STATUS)) selAttr = MX_MAPPING_ENTRY_SELECTABLE_STATUS;
			    		else if(operationType.equalsIgnoreCase(WORKSPACE_REQ_GET_MAPPING_FROM_DESIGN))  selAttr = MX_MAPPING_ENTRY_SELECTABLE_INDESIGN;
			    		if(selAttr!=null) whereClause.append(selAttr);
			            whereClause.append(" "+operator+" '");
					} else {
						whereClause.append(",");
					}
				}
			    	whereClause.append(sKeys[i]);
			}
			whereClause.append("' ',')");
		}
		else
		{
			whereClause.append(sKeys[0]);
			whereClause.append("' )");
		}
		
		return whereClause.toString();
	}

	
    /**
     * Query the WorkspaceMappingTable objects matching the where clause and get their WorkspaceMappingEntry
     * relationships with the given selectables.
     * 
	 * @param context
	 * @param whereClause
	 * @param selects
	 * @return
	 * @throws MatrixException
	 */
	public RelationshipWithSelectList getMappingRelationships(Context context, StringBuffer whereClause, StringList selects) throws MatrixException {
		
		// Only the object id is selected on the table objects; the entry data is fetched in a
		// second call once the relationship names are known.
		StringList props = new StringList(1);
		props.add("id");
		
		// Retrieve the vaults to query.
		String queryVaults = ChooserServices.getQueryVaults(context, "WorkspaceMappingTable");
		// Instantiate a query object.
		Query query = new Query();
		// Set the business object type to use in the query.
		query.setBusinessObjectType("VPLMtyp/WorkspaceMappingTable");
		// Set business object rev and vault  
		query.setBusinessObjectRevision("");
		// Restricts the query to the vault pattern that ChooserServices returns for
		// WorkspaceMappingTable.
		query.setVaultPattern(queryVaults);
		// Set the where expression
		query.setWhereExpression(whereClause.toString());
		query.setExpandType(false); // do not expand derived
		StringList types = new StringList();
		// Collects the names of mapping-entry relationships across all matched table objects; they
		// feed the second fetch below.
		StringList namesList = new StringList();
		// Perform the query.
		try (QueryIterator itr = query.getIterator(context, props, (short)30, types, false)) {
			// For each matched table object, walks its to-relationships and keeps only those of
			// the mapping-entry type.
			while(itr.hasNext()) {
				BusinessObjectWithSelect topObject = (BusinessObjectWithSelect)itr.next();
				// Get the relationship MappingEntry to the top leve object
				Iterator wntoid_itr = topObject.getToRelationship(context).iterator();
				while (wntoid_itr.hasNext()) {
					Relationship wsMapEntry = (Relationship) wntoid_itr.next();
					// Relationships of any other type that end on the table object are ignored.
					if(MX_MAPPING_TABLE_ENTRY.equals(wsMapEntry.getTypeName()))
					{	namesList.add(wsMapEntry.getName());
					}
				}
			}
		} finally {
			// Close the query.
			query.close(context);
		}
		
		//return the relationship list:
		String[] sKeys = new String[namesList.size()];
		// The gathered names become an array, and getSelectRelationshipData fetches the requested
		// selectables for exactly those relationships in one call.
		namesList.toArray(sKeys);
		RelationshipWithSelectList rslist = Relationship.getSelectRelationshipData(context, sKeys, selects); // with attributes:
		return rslist;
	}
	
	/**
	 * Query the WorkspaceMappingTable objects matching the where clause, expand their WorkspaceMappingEntry
	 * relationships matching the attribute where clause and write them out.
	 * 
	 * @param context
	 * @param whereClause
	 * @param attrWhereClause
	 * @throws MatrixException 
	 * @throws IOException 
	 */
	public void expandAndWriteMappingRelationships(Context context, StringBuffer whereClause,
			StringBuffer attrWhereClause, StringList selects, StringList attrSelects, RequestType type, PLMDataSetQueryWriter writer) throws MatrixException, IOException{
		
		// Retrieve the vaults to query.
		String queryVaults = ChooserServices.getQueryVaults(context, "WorkspaceMappingTable");
		// Instantiate a query object.
		Query query = new Query();
		// Set the business object type to use in the query.
		query.setBusinessObjectType("VPLMtyp/WorkspaceMappingTable");
		// Set business object rev and vault  
		query.setBusinessObjectRevision("");
		// Same object query as getMappingRelationships, but the iterator below carries the object
		// selectables so the workspace ids can be read from each object.
		query.setVaultPattern(queryVaults);
		// Set the where expression
		query.setWhereExpression(whereClause.toString());
		query.setExpandType(false); // do not expand derived
		
		// The object selectables are the boselectables from prepareSelectablesOptimized, read
		// later by getWIDFromBO and getP_WIDFromBO.
		QueryIterator qiter = query.getIterator(context, selects, (short)0);
		// The query iterator and the query are closed in this finally even if an expansion or a
		// write throws.
		try {
			while(qiter.hasNext()){ 
				// For each table object, expands one level of mapping-entry relationships,
				// filtered by the status or design clause and fetched with the relationship
				// selectables.
				BusinessObjectWithSelect boselect = (BusinessObjectWithSelect)qiter.next();
				// Get the mapping entry relationships...
				   
				ExpansionIterator expansionIterator = boselect.getExpansionIterator(
					      context,
					      MX_MAPPING_TABLE_ENTRY,
					      "*",
					      new StringList(),
					      attrSelects,
					      true,
					      false,
					      (short)1,
					      "",   
					      attrWhereClause.toString(), // relationship where clause 
					      (short)0,
					      false,   //    checkHidden
					      true,    //    preventDuplicates
					      (short)0);

				// iterate through items...
				try {
					// Each expanded relationship is written with its table object, so entry
					// attributes come from the relationship and workspace ids from the object.
					while (expansionIterator.hasNext()) {
					     RelationshipWithSelect next = (RelationshipWithSelect) expansionIterator.next();
					     writeInfosFromMappingEntryOptimized(context, boselect, next, type, writer);
					     
				    }// while (expansionIterator.hasNext()) {
				} finally {
					// Each object's expansion iterator is closed before moving to the next object,
					// including when a write fails.
					expansionIterator.close();
				}
	   
			} // while(qiter.hasNext()){
		} finally {
			// Close the iterator
	    	qiter.close();
			// Close the query.
			query.close(context);
		}
	}
	
	/**
	 * Records which attribute groups were requested; each flag makes the writers emit one group,
	 * several flags can be set together, and selectables lists what must be fetched for the
	 * relationship.
	 */
	private class RequestType{
		public boolean ReqTypeOnlyPLMID=false;
		public boolean ReqTypeOnlyWID=false;
		public boolean ReqTypeOnlyCESTAMP=false;
		public boolean ReqTypeOnlyInDesign=false;
		public boolean ReqTypeOnlyP_PLMID=false;
		public boolean ReqTypeOnlyP_WID=false;
		public boolean ReqTypeOnlyStatus=false;
		public boolean ReqTypeOnlyLocalReserve=false;
		public boolean ReqTypeOnlyParentReserve=false;
		/**
		 * Selectables fetched per relationship; their order follows the order of the requested
		 * attributes.
		 */
		public StringList selectables=new StringList();
	}
	
	// with this extension we do not need to pass the boselectable aside the RequestType
	// RequestType object is passed from one method to another.. but we have a very specific case that is requiring this boselectables.
	private class OptimizedRequestType extends RequestType{
		/**
		 * Selectables fetched on the table objects in the expansion path; prepareSelectables never
		 * fills them.
		 */
		public StringList boselectables = new StringList();
	}

	/**
	 * Write the WPS Informations from the Workspace ID (1:n)
	 * 
	 * @param context The usual context object.
	 * @param whereClause The WHERE clause
	 * @param queryAttributes The data set's queried attributes list as ArrayList
	 * @param writer The PLM Data Query Writer 
	 * @throws IOException 
	 */
	private void writeInfoFromWID(Context context, StringBuffer whereClause, ArrayList queryAttributes, PLMDataSetQueryWriter writer) throws MatrixException, IOException{
		// Fetches the workspace ids through the relationships' to end, which is why the
		// to.-prefixed selectables of prepareSelectables fit this path.
		RequestType type = prepareSelectables(queryAttributes);
		
		// Retrieve the relationship here...
		RelationshipWithSelectList rwsList = getMappingRelationships(context,whereClause, type.selectables);
		//Stream out the infos
		writeInfosFromMappingEntry(context,rwsList, type, writer);
	}
	
	/**
	 * Get the selectables based on the data set's queried attributes. 
	 * 
	 * @param queryAttributes The data set's queried attributes list as ArrayList
	 * @return The selectables corresponding to the data set's queried attributes. 
	 */
	private RequestType prepareSelectables(ArrayList queryAttributes){
		// Maps each requested attribute name, compared case-insensitively, to its selectables and
		// flag; unknown names add nothing and a name given twice adds its selectables twice.
		String attributeName;
		RequestType type = new RequestType();

		for (Iterator iterator = queryAttributes.iterator(); iterator.hasNext();) {
			QueryAttribute qa = (QueryAttribute) iterator.next();      			

			attributeName = qa.getName();

			// A workspace id group is four selectables (physical, logical and major id plus type),
			// read back together by getWIDFromRSRS.
			if(attributeName.equalsIgnoreCase("physicalidworkspace")){
				type.selectables.add(MX_TO_WORKSPACE_MAPPING_SELECTABLE_WPHYSICALID);
				type.selectables.add(MX_TO_WORKSPACE_MAPPING_SELECTABLE_WLOGICALID);
				type.selectables.add(MX_TO_WORKSPACE_MAPPING_SELECTABLE_WMAJORID);
				type.selectables.add(MX_TO_WORKSPACE_MAPPING_SELECTABLE_WTYPE);
				type.ReqTypeOnlyWID=true;
			}else 
			if(attributeName.equalsIgnoreCase("physicalidobject")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_PHYSICALID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_LOGICALID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_MAJORID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_TYPE);
				type.ReqTypeOnlyPLMID=true;
			
			} else 
			if(attributeName.equalsIgnoreCase("physicalidobjectinparentworkspace")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_P_PHYSICALID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_P_LOGICALID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_P_MAJORID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_P_TYPE);
				type.ReqTypeOnlyP_PLMID=true;
			} else
			if(attributeName.equalsIgnoreCase("physicalidparentworkspace")){
				type.selectables.add(MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WPHYSICALID);
				type.selectables.add(MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WLOGICALID);
				type.selectables.add(MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WMAJORID);
				type.selectables.add(MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WTYPE);
				type.ReqTypeOnlyP_WID=true;
			} else
			if(attributeName.equalsIgnoreCase("CompCES")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_CESTAMP);
				type.ReqTypeOnlyCESTAMP=true;
			} else
			if(attributeName.equalsIgnoreCase("InDesign")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_INDESIGN);
				type.ReqTypeOnlyInDesign=true;
			} else
			if(attributeName.equalsIgnoreCase("status")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_STATUS);
				type.ReqTypeOnlyStatus=true;
			} else
			if(attributeName.equalsIgnoreCase("wslocalreserve")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_LOCALRESERVE);
				type.ReqTypeOnlyLocalReserve=true;
			}  

			else
			if(attributeName.equalsIgnoreCase("wsparentreserve")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_PARENTRESERVE);
				type.ReqTypeOnlyParentReserve=true;
			} 
			
		}
		return type;		
	}
	
	/**
	 * Get the selectables based on the data set's queried attributes. 
	 * 
	 * @param queryAttributes The data set's queried attributes list as ArrayList
	 * @return The selectables corresponding to the data set's queried attributes. 
	 */
	private OptimizedRequestType prepareSelectablesOptimized(ArrayList queryAttributes){
		// Same name mapping as prepareSelectables, except that workspace and parent workspace ids
		// go to boselectables without the to. prefix because they are read from the table object
		// during expansion.
		String attributeName;
		OptimizedRequestType type = new OptimizedRequestType();

		for (Iterator iterator = queryAttributes.iterator(); iterator.hasNext();) {
			QueryAttribute qa = (QueryAttribute) iterator.next();      			

			attributeName = qa.getName();

			// Workspace ids are object selectables here, read by getWIDFromBO from the object
			// returned by the query iterator.
			if(attributeName.equalsIgnoreCase("physicalidworkspace")){
				type.boselectables.add(MX_WORKSPACE_MAPPING_SELECTABLE_WPHYSICALID);
				type.boselectables.add(MX_WORKSPACE_MAPPING_SELECTABLE_WLOGICALID);
				type.boselectables.add(MX_WORKSPACE_MAPPING_SELECTABLE_WMAJORID);
				type.boselectables.add(MX_WORKSPACE_MAPPING_SELECTABLE_WTYPE);
				type.ReqTypeOnlyWID=true;
			}else 
			if(attributeName.equalsIgnoreCase("physicalidobject")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_PHYSICALID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_LOGICALID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_MAJORID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_TYPE);
				type.ReqTypeOnlyPLMID=true;
			
			} else 
			if(attributeName.equalsIgnoreCase("physicalidobjectinparentworkspace")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_P_PHYSICALID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_P_LOGICALID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_P_MAJORID);
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_P_TYPE);
				type.ReqTypeOnlyP_PLMID=true;
			} else
			if(attributeName.equalsIgnoreCase("physicalidparentworkspace")){
				type.boselectables.add(MX_WORKSPACE_MAPPING_SELECTABLE_P_WPHYSICALID);
				type.boselectables.add(MX_WORKSPACE_MAPPING_SELECTABLE_P_WLOGICALID);
				type.boselectables.add(MX_WORKSPACE_MAPPING_SELECTABLE_P_WMAJORID);
				type.boselectables.add(MX_WORKSPACE_MAPPING_SELECTABLE_P_WTYPE);
				type.ReqTypeOnlyP_WID=true;
			} else
			if(attributeName.equalsIgnoreCase("CompCES")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_CESTAMP);
				type.ReqTypeOnlyCESTAMP=true;
			} else
			if(attributeName.equalsIgnoreCase("InDesign")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_INDESIGN);
				type.ReqTypeOnlyInDesign=true;
			} else
			if(attributeName.equalsIgnoreCase("status")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_STATUS);
				type.ReqTypeOnlyStatus=true;
			} else
			if(attributeName.equalsIgnoreCase("wslocalreserve")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_LOCALRESERVE);
				type.ReqTypeOnlyLocalReserve=true;
			} else
			if(attributeName.equalsIgnoreCase("wsparentreserve")){
				type.selectables.add(MX_MAPPING_ENTRY_SELECTABLE_PARENTRESERVE);
				type.ReqTypeOnlyParentReserve=true;
			} 
			
		}
		
		return type;		
	}
	
	
	/**.
	 * Perform the query and write out the queried attributes values of objects matching with the given where clause
	 * on WorkspaceMappingEntry Relationship to dataset
	 * 
	 * @param context The usual context object.
	 * @param queryAttributes The list of attributes with their corresponding value and whether they have been specified in the WHERE clause.
	 * @param whereClause The WHERE clause
	 * @param writer The PLM Data Query Writer
	 * @throws IOException Throws exception that may occur during data writing
	 */
	private void writeInfosFromMappingEntry(Context context, ArrayList queryAttributes, String whereClause, PLMDataSetQueryWriter writer) throws IOException, MatrixException {
		
		// Selectables and flags come from the requested attributes; the same RequestType is passed
		// on so the writer emits exactly the groups that were fetched.
		RequestType type = prepareSelectables(queryAttributes);
		if (_logger.isDebugEnabled())
		{
			_logger.debug("WorkspaceMappingServices.writeInfosFromMappingEntry selectorder=" + type.selectables.toString());
			_logger.debug("WorkspaceMappingServices.writeInfosFromMappingEntry whereclause=" + whereClause);
			_logger.debug("WorkspaceMappingServices.writeInfosFromMappingEntry table="+MX_MAPPING_TABLE_ENTRY);
		}
		// Passed as the limit argument of Relationship.query.
		short maxRequired=0;
		StringList tabelName = new StringList();
		
		// Queries mapping-entry relationships directly with the where clause and fetches the
		// relationship selectables in the same call, with no table-object query.
		RelationshipWithSelectList  rwsl = Relationship.query(context, MX_MAPPING_TABLE_ENTRY, "*", whereClause, maxRequired, type.selectables, tabelName);
		
		writeInfosFromMappingEntry(context,rwsl, type, writer);
	}
	
	/**.
	 * Write the WorkspaceMappingEntry informations
	 * 
	 * @param context The usual context object.
	 * @param writer The PLM Data Query Writer
	 * @throws IOException The exception that may occur during the data writing
	 * @throws MatrixException 
	 */
	private void writeInfosFromMappingEntry(Context context, RelationshipWithSelectList rwsl, RequestType type, PLMDataSetQueryWriter writer) throws IOException, MatrixException
	{
		
		// Writes one record per relationship in list order; an empty list writes no records.
		int rwsl_Size =rwsl.size();
		_logger.debug("WorkspaceMappingServices.writeInfosFromMappingEntry nbr record={}",rwsl_Size);
		RelationshipWithSelectItr rwsl_Itr = new RelationshipWithSelectItr(rwsl);
		
		//we need to identify which attributes to fetch from the Workspac mapping entry
		while (rwsl_Itr.next()){	
			
			// Each record opens attributes first and closes attributes then the record, in that
			// order, on both the normal and the skip path.
			RelationshipWithSelect rws = rwsl_Itr.obj();
			writer.openRecordForWrite();
			writer.openAttributesForWrite();
			
			//__________physicalIdObject
			if(type.ReqTypeOnlyPLMID){
				// All four object id parts must be present; otherwise the record is closed with no
				// attributes, a warning is logged and the loop moves to the next relationship.
				PLMID plmid = getPLMIDFromRSRS(context, rws);
				if(null==plmid){
					writer.closeAttributes();
					writer.closeRecord();
					_logger.warn(" skipping Invalid WSP Mapping entry. It contains an invalid PLMID. ==> {}", rws.getName());
					continue;
				}
				
				// Ids are written in the x'...' form from toBinaryPLMQL, and the type as plain
				// text.
				writer.writeAttribute("physicalidobject", toBinaryPLMQL(plmid.getPid()));
				writer.writeAttribute("logicalidobject", toBinaryPLMQL(plmid.getLid()));
				writer.writeAttribute("majoridobject", toBinaryPLMQL(plmid.getMid()));
				writer.writeAttribute("typeobject", plmid.getTypeName());
			}
			
			//__________physicalIdWorkspace
			if(type.ReqTypeOnlyWID){
				// getWIDFromRSRS does not check its values, so the workspace attributes are always
				// written; a missing id part becomes "" through toBinaryPLMQL.
				PLMID plmid   = getWIDFromRSRS(context, rws);
					
				writer.writeAttribute("physicalidworkspace", toBinaryPLMQL(plmid.getPid()));
				writer.writeAttribute("logicalidworkspace", toBinaryPLMQL(plmid.getLid()));
				writer.writeAttribute("majoridworkspace", toBinaryPLMQL(plmid.getMid()));
				writer.writeAttribute("typeworkspace", plmid.getTypeName());
				
			}
			
			//__________cestamp
			if(type.ReqTypeOnlyCESTAMP){
				// A null stamp writes nothing, an empty stamp writes an empty CompCES, and any
				// other value is formatted by CEStampWriter first.
				String CEStamp = getCEStampFromRSRS(context, rws);
				if(CEStamp!=null){
					if(CEStamp.length()>0){
						CEStamp = CEStampWriter.writeCEStamp(CEStamp);
						writer.writeAttribute("CompCES", CEStamp);
					}else writer.writeAttribute("CompCES", "");	
				}
			}
			
			//__________indesign		
			if(type.ReqTypeOnlyInDesign){
				// getInDesignFromRSRS returns a parsed boolean, so this writes "true" or "false",
				// with "false" when the attribute is missing.
				Boolean InDesign = getInDesignFromRSRS(context, rws);
				if(InDesign!=null){
					writer.writeAttribute("InDesign", InDesign.toString());
				}
				
			}
			
			//__________wslocalreserve		
			if(type.ReqTypeOnlyLocalReserve){
				Boolean LocalReserve = getLocalReserveFromRSRS(context, rws);
				if(LocalReserve!=null){
					writer.writeAttribute("wslocalreserve", LocalReserve.toString());
				}
				
			}
			
			//__________wsparentreserve		
			if(type.ReqTypeOnlyParentReserve){
				Boolean ParentReserve = getParentReserveFromRSRS(context, rws);
				if(ParentReserve!=null){
					writer.writeAttribute("wsparentreserve", ParentReserve.toString());
				}
				
			}
			
			
			//__________status	
			if(type.ReqTypeOnlyStatus){
				// Status is written unchanged and only when the selectable returned a value.
				String Status = getStatusFromRSRS(context, rws);
				if(Status!=null){
					writer.writeAttribute("status", Status.toString());
				}
				
			}
			
			//__________physicalidobjectinparentworkspace	
			if(type.ReqTypeOnlyP_PLMID) {
				// When the parent physical id is missing, all four parent attributes are written
				// as "" so records keep the same set of attributes.
				PLMID plmid = getP_PLMIDFromRSRS(context, rws);
				if(plmid!=null){
					writer.writeAttribute("physicalidobjectinparentworkspace",toBinaryPLMQL(plmid.getPid()));
					writer.writeAttribute("logicalidobjectinparentworkspace", toBinaryPLMQL(plmid.getLid()));
					writer.writeAttribute("majoridobjectinparentworkspace", toBinaryPLMQL(plmid.getMid()));
					writer.writeAttribute("typeobjectinparentworkspace", plmid.getTypeName());
				}
				else
				{
					writer.writeAttribute("physicalidobjectinparentworkspace", "");
					writer.writeAttribute("logicalidobjectinparentworkspace", "");
					writer.writeAttribute("majoridobjectinparentworkspace", "");
					writer.writeAttribute("typeobjectinparentworkspace", "");
				}
			}
			
			//__________physicalidparentworkspace	
			if(type.ReqTypeOnlyP_WID) {
				// Same rule for the parent workspace: four values when its physical id is present,
				// four empty strings otherwise.
				PLMID plmid = getP_WIDFromRSRS(context, rws);
				if(plmid!=null){
					writer.writeAttribute("physicalidparentworkspace", toBinaryPLMQL(plmid.getPid()));
					writer.writeAttribute("logicalidparentworkspace", toBinaryPLMQL(plmid.getLid()));
					writer.writeAttribute("majoridparentworkspace", toBinaryPLMQL(plmid.getMid()));
					writer.writeAttribute("typeparentworkspace", plmid.getTypeName());
				}
				else {
					writer.writeAttribute("physicalidparentworkspace", "");
					writer.writeAttribute("logicalidparentworkspace", "");
					writer.writeAttribute("majoridparentworkspace", "");
					writer.writeAttribute("typeparentworkspace", "");
				}
			}
			
			// Closing attributes and then the record ends this relationship's output before the
			// next one starts.
			writer.closeAttributes();
			writer.closeRecord();
		}//entry	
	}
	
	/**.
	 * Write the WorkspaceMappingEntry informations
	 * 
	 * @param context The usual context object.
	 * @param boSelect The WorkspaceMappingTable object with its selected data
	 * @param rs The WorkspaceMappingEntry relationship with its selected data
	 * @param type The requested attributes
	 * @param writer The PLM Data Query Writer
	 * @throws IOException The exception that may occur during the data writing
	 */
	private void writeInfosFromMappingEntryOptimized(Context context, BusinessObjectWithSelect boSelect, RelationshipWithSelect rs, RequestType type, PLMDataSetQueryWriter writer) throws IOException, MatrixException {
		
			// Writes one record for one expanded relationship, called once per relationship by
			// expandAndWriteMappingRelationships; groups are written in the same order as in the
			// list-based writer.
			writer.openRecordForWrite();
			writer.openAttributesForWrite();

			if(type.ReqTypeOnlyPLMID){
				PLMID plmid = getPLMIDFromRSRS(context, rs);
				// An entry with an incomplete object id gives a record with no attributes, closed
				// before returning, and a warning.
				if(null==plmid){
					_logger.warn("skipping Invalid WSP Mapping entry. It contains an invalid PLMID. ==> {}", rs.getName());
					writer.closeAttributes();
					writer.closeRecord();
					return;
				}
				
		    	  //physicalidobject
		          writer.writeAttribute("physicalidobject", toBinaryPLMQL(plmid.getPid()));
		          
		          //logicalidobject
		          writer.writeAttribute("logicalidobject", toBinaryPLMQL(plmid.getLid()));
		          
		          //majoridobject
		          writer.writeAttribute("majoridobject", toBinaryPLMQL(plmid.getMid()));
		          
		          //typeobject
		          writer.writeAttribute("typeobject", plmid.getTypeName());
			}
	          
	          //physicalidworkspace
            if(type.ReqTypeOnlyWID){
				// Workspace ids come from the table object's own attributes, fetched by the object
				// query as boselectables.
				PLMID plmidw   = getWIDFromBO(context, boSelect);
		          
		          writer.writeAttribute("physicalidworkspace", toBinaryPLMQL(plmidw.getPid()));
		          
		          //logicalidworkspace
		          writer.writeAttribute("logicalidworkspace", toBinaryPLMQL(plmidw.getLid()));
		          
		          //majoridworkspace
		          writer.writeAttribute("majoridworkspace", toBinaryPLMQL(plmidw.getMid()));
		          
		          //typeworkspace
		          writer.writeAttribute("typeworkspace", plmidw.getTypeName());
            }

            // Same stamp rule as the list writer: null writes nothing, empty writes "", otherwise
            // the formatted stamp.
            if(type.ReqTypeOnlyCESTAMP){
    			String CEStamp = getCEStampFromRSRS(context, rs);
                // Write computed CEStamp
                if(CEStamp !=null){
            		if (CEStamp.length()>0){
            			CEStamp = CEStampWriter.writeCEStamp(CEStamp);
            			writer.writeAttribute("CompCES", CEStamp);
            		} else writer.writeAttribute("CompCES", "");	
                }
            }
            
            // The reserve and design flags always yield a boolean, so each requested one is
            // written as "true" or "false".
            if(type.ReqTypeOnlyInDesign){
            	Boolean InDesign = getInDesignFromRSRS(context, rs);
                if(InDesign !=null)
    				writer.writeAttribute("InDesign", InDesign.toString());
            }
            
            if(type.ReqTypeOnlyLocalReserve){
            	Boolean LocalReserve = getLocalReserveFromRSRS(context, rs);
                if(LocalReserve !=null)
    				writer.writeAttribute("wslocalreserve", LocalReserve.toString());
            }
            
            if(type.ReqTypeOnlyParentReserve){
            	Boolean ParentReserve = getParentReserveFromRSRS(context, rs);
                if(ParentReserve !=null)
    				writer.writeAttribute("wsparentreserve", ParentReserve.toString());
            }
            // Status is written only when a value came back for the selectable.
            if(type.ReqTypeOnlyStatus){
            	String Status = getStatusFromRSRS(context, rs);
                if(Status !=null)
                	writer.writeAttribute("status", Status.toString());
            }
            
            //Write also the parent workspace something is there!!!
            if(type.ReqTypeOnlyP_PLMID){
            	// Parent object ids come from the relationship; without a parent physical id the
            	// four attributes are written as empty strings.
            	PLMID P_plmid = getP_PLMIDFromRSRS(context, rs);
                if(P_plmid !=null){
                	//physicalidobjectinparentworkspace
    				writer.writeAttribute("physicalidobjectinparentworkspace", toBinaryPLMQL(P_plmid.getPid()));
                	//logicalidobjectinparentworkspace
    				writer.writeAttribute("logicalidobjectinparentworkspace", toBinaryPLMQL(P_plmid.getLid()));
                	//majoridobjectinparentworkspace
    				writer.writeAttribute("majoridobjectinparentworkspace", toBinaryPLMQL(P_plmid.getMid()));
                	//typeobjectinparentworkspace
    				writer.writeAttribute("typeobjectinparentworkspace", P_plmid.getTypeName());
    			}
                 //Sometime there are no informations on the parent.. i can write empty string
                else {
                	writer.writeAttribute("physicalidobjectinparentworkspace", "");
                	writer.writeAttribute("logicalidobjectinparentworkspace", "");
                	writer.writeAttribute("majoridobjectinparentworkspace", "");
                	writer.writeAttribute("typeobjectinparentworkspace", "");
                }
            }
            
            if(type.ReqTypeOnlyP_WID){
            	// Parent workspace ids are read from the table object, like the workspace ids in
            	// this path.
            	PLMID P_plmidw = getP_WIDFromBO(context, boSelect); // In this case it has been selected
                if(P_plmidw !=null){
                	//physicalidparentworkspace
    				writer.writeAttribute("physicalidparentworkspace", toBinaryPLMQL(P_plmidw.getPid()));
                	//logicalidparentworkspace
    				writer.writeAttribute("logicalidparentworkspace", toBinaryPLMQL(P_plmidw.getLid()));
                	//majoridparentworkspace
    				writer.writeAttribute("majoridparentworkspace", toBinaryPLMQL(P_plmidw.getMid()));
                	//typeparentworkspace
    				writer.writeAttribute("typeparentworkspace", P_plmidw.getTypeName());
    			}
            	//Sometime there are no informations on the parent.. i can write empty string
                else {
                	writer.writeAttribute("physicalidparentworkspace", "");
                	writer.writeAttribute("logicalidparentworkspace", "");
                	writer.writeAttribute("majoridparentworkspace", "");
                	writer.writeAttribute("typeparentworkspace", "");
                }
            	
            }
            
			writer.closeAttributes();
			writer.closeRecord();
	}
	
	/**.
	 * Get the PLMID elements from the mapping entry
	 * attribute[VPLMatt/WorkspaceMappingEntry/PHYSICALID]  
	 * attribute[VPLMatt/WorkspaceMappingEntry/LOGICALID]  
	 * attribute[VPLMatt/WorkspaceMappingEntry/MAJORID]
	 * attribute[VPLMatt/WorkspaceMappingEntry/TYPE]
	 * 
	 * @param context The usual context object.
	 * @return The PLMID, or null if one of its elements is missing
	 */
	public PLMID getPLMIDFromRSRS(Context context, RelationshipWithSelect rws) {

        // Reads the four object id parts selected on the relationship; null from getSelectData or
        // an empty string for any one part makes the whole id invalid.
        String physicalIDObj = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_PHYSICALID);
        String logicalIDObj	 = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_LOGICALID);
        String majorIDObj	 = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_MAJORID);
        String typeObj		 = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_TYPE);
        
        _logger.debug("WorkspaceMappingServices.getPLMIDFromRSRS PLMID phyID:{} logID:{} majID:{} typID:{}",physicalIDObj,logicalIDObj,majorIDObj,typeObj);
                
        // For example, a physical id with an empty MAJORID returns null, which makes both writers
        // skip the record's attributes.
        if(null==physicalIDObj || "".equals(physicalIDObj) || 
           null==logicalIDObj || "".equals(logicalIDObj) ||
           null==majorIDObj || "".equals(majorIDObj) ||
           null==typeObj || "".equals(typeObj)){
        		return null;
        }
        
        // The constructor takes the type first, then physical, logical and major ids.
        return new PLMID(typeObj, physicalIDObj, logicalIDObj, majorIDObj);
    }

	/**.
	 * Get the Workspace PLMID elements from the mapping entry
	 * to.attribute[VPLMatt/WorkspaceMappingTable/WPHYSICALID]  
	 * to.attribute[VPLMatt/WorkspaceMappingTable/WLOGICALID]  
	 * to.attribute[VPLMatt/WorkspaceMappingTable/WMAJORID]
	 * to.attribute[VPLMatt/WorkspaceMappingTable/WTYPE]
	 * 
	 * @param context The usual context object.
	 * @return The workspace PLMID
	 */
	public PLMID getWIDFromRSRS(Context context, RelationshipWithSelect rws) {

        // Reads the workspace id parts through the relationship's to end; unlike getPLMIDFromRSRS
        // it builds the PLMID even when parts are null or empty.
        String physicalIDWrk = rws.getSelectData(MX_TO_WORKSPACE_MAPPING_SELECTABLE_WPHYSICALID);
        String logicalIDWrk	 = rws.getSelectData(MX_TO_WORKSPACE_MAPPING_SELECTABLE_WLOGICALID);
        String majorIDWrk	 = rws.getSelectData(MX_TO_WORKSPACE_MAPPING_SELECTABLE_WMAJORID);
        String typeWrk 		 = rws.getSelectData(MX_TO_WORKSPACE_MAPPING_SELECTABLE_WTYPE);   
        
        _logger.debug("WorkspaceMappingServices.getWIDFromRSRS WID phyID:{} logID:{} majID:{} typID:{}",physicalIDWrk,logicalIDWrk,majorIDWrk,typeWrk);
        
        return new PLMID(typeWrk, physicalIDWrk, logicalIDWrk, majorIDWrk);
    }

	/**.
	 * Get the Workspace PLMID elements from the mapping table object
	 * attribute[VPLMatt/WorkspaceMappingTable/WPHYSICALID]  
	 * attribute[VPLMatt/WorkspaceMappingTable/WLOGICALID]  
	 * attribute[VPLMatt/WorkspaceMappingTable/WMAJORID]
	 * attribute[VPLMatt/WorkspaceMappingTable/WTYPE]
	 * 
	 * @param context The usual context object.
	 * @param boSelect The mapping table object with its selected data
	 * @return The workspace PLMID
	 */
	private PLMID getWIDFromBO(Context context, BusinessObjectWithSelect boSelect) {

        // Reads the same workspace id parts directly from the table object, for the expansion
        // path; no value is checked.
        String physicalIDWrk = boSelect.getSelectData(MX_WORKSPACE_MAPPING_SELECTABLE_WPHYSICALID);
        String logicalIDWrk	 = boSelect.getSelectData(MX_WORKSPACE_MAPPING_SELECTABLE_WLOGICALID);
        String majorIDWrk	 = boSelect.getSelectData(MX_WORKSPACE_MAPPING_SELECTABLE_WMAJORID);
        String typeWrk 		 = boSelect.getSelectData(MX_WORKSPACE_MAPPING_SELECTABLE_WTYPE);   
        
        _logger.debug("WorkspaceMappingServices.getWIDFromRSRS WID phyID:{} logID:{} majID:{} typID:{}",physicalIDWrk,logicalIDWrk,majorIDWrk,typeWrk);
        
        return new PLMID(typeWrk, physicalIDWrk, logicalIDWrk, majorIDWrk);
    }
    
    /**
     * Returns the raw CESTAMP value, possibly null or empty; the writers decide what each case
     * outputs.
     */
    public String getCEStampFromRSRS(Context context, RelationshipWithSelect rws) {
        
        String cestamp = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_CESTAMP);
        
        _logger.debug("WorkspaceMappingServices.getCEStampFromRSRS CEStamp:{}",cestamp);
        
        return cestamp;
    }
    
    /**
     * Boolean.parseBoolean returns true only for "true" in any case; null, "" or any other text
     * gives false, so a value is always returned.
     */
    public Boolean getInDesignFromRSRS(Context context, RelationshipWithSelect rws) {
        
        String User = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_INDESIGN);
        
        _logger.debug("WorkspaceMappingServices.getInDesignFromRSRS User:{}",User);
        
        return Boolean.parseBoolean(User);
    }
    
    /**
     * Same parsing for the tomid selectable: anything but "true", ignoring case, reads as false.
     */
    public Boolean getLocalReserveFromRSRS(Context context, RelationshipWithSelect rws) {
        
        String User = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_LOCALRESERVE);
        
        _logger.debug("WorkspaceMappingServices.getLocalReserveFromRSRS User:{}",User);
        
        return Boolean.parseBoolean(User);
    }
    
    /**
     * Same parsing for the frommid selectable.
     */
    public Boolean getParentReserveFromRSRS(Context context, RelationshipWithSelect rws) {
        
        String User = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_PARENTRESERVE);
        
        _logger.debug("WorkspaceMappingServices.getParentReserveFromRSRS User:{}",User);
        
        return Boolean.parseBoolean(User);
    }    
    
    /**
     * Returns the raw STATUS value; null means no status was returned for the selectable.
     */
    public String getStatusFromRSRS(Context context, RelationshipWithSelect rws) {
    	
		String status = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_STATUS);
        
        _logger.debug("WorkspaceMappingServices.getStatusFromRSRS Status:{}",status);
        
        return status;
    }

    
    /**
     * Only the parent physical id is required; the logical id, major id and type are passed to the
     * PLMID as they are, even when null or empty.
     */
    public PLMID getP_PLMIDFromRSRS(Context context, RelationshipWithSelect rws) {

    	String p_physicalIDObj = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_P_PHYSICALID);
        String p_logicalIDObj  = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_P_LOGICALID);
        String p_majorIDObj	 = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_P_MAJORID);
        String p_typeObj		 = rws.getSelectData(MX_MAPPING_ENTRY_SELECTABLE_P_TYPE);
        
        _logger.debug("WorkspaceMappingServices.getP_PLMIDFromRSRS P_PLMID phyID:{} logID:{} majID:{} typID:{}",p_physicalIDObj,p_logicalIDObj,p_majorIDObj,p_typeObj);
                
        PLMID P_elements = null;
        
    	//at least the physical id is needed!
        if(p_physicalIDObj!=null && p_physicalIDObj.length()>0){
        	P_elements = new PLMID(p_typeObj, p_physicalIDObj, p_logicalIDObj, p_majorIDObj);
        }
        return P_elements;
    }

	/**
	 * Parent workspace id read through the relationship's to end; null unless its physical id is
	 * non-empty.
	 */
	public PLMID getP_WIDFromRSRS(Context context, RelationshipWithSelect rws) {

        String p_physicalIDWrk=rws.getSelectData(MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WPHYSICALID);
        String p_logicalIDWrk=rws.getSelectData(MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WLOGICALID);
        String p_majorIDWrk=rws.getSelectData(MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WMAJORID);
        String p_typeWrk=rws.getSelectData(MX_TO_WORKSPACE_MAPPING_SELECTABLE_P_WTYPE);   
        
        _logger.debug("WorkspaceMappingServices.getP_WIDFromRSRS P_WID phyID:{} logID:{} majID:{} typID:{}",p_physicalIDWrk,p_logicalIDWrk,p_majorIDWrk,p_typeWrk);
        
        PLMID P_elements = null;
        
        if(p_physicalIDWrk!=null && p_physicalIDWrk.length()>0){
        	P_elements = new PLMID(p_typeWrk, p_physicalIDWrk, p_logicalIDWrk, p_majorIDWrk);
        }
        
        return P_elements;
    }
	
	/**
	 * Parent workspace id read from the table object in the expansion path; null unless its
	 * physical id is non-empty.
	 */
	private PLMID getP_WIDFromBO(Context context, BusinessObjectWithSelect boSelect) {

        String p_physicalIDWrk=boSelect.getSelectData(MX_WORKSPACE_MAPPING_SELECTABLE_P_WPHYSICALID);
        String p_logicalIDWrk=boSelect.getSelectData(MX_WORKSPACE_MAPPING_SELECTABLE_P_WLOGICALID);
        String p_majorIDWrk=boSelect.getSelectData(MX_WORKSPACE_MAPPING_SELECTABLE_P_WMAJORID);
        String p_typeWrk=boSelect.getSelectData(MX_WORKSPACE_MAPPING_SELECTABLE_P_WTYPE);   
        
        _logger.debug("WorkspaceMappingServices.getP_WIDFromRSRS P_WID phyID:{} logID:{} majID:{} typID:{}",p_physicalIDWrk,p_logicalIDWrk,p_majorIDWrk,p_typeWrk);
        
        PLMID P_elements = null;
        
        if(p_physicalIDWrk!=null && p_physicalIDWrk.length()>0){
        	P_elements = new PLMID(p_typeWrk, p_physicalIDWrk, p_logicalIDWrk, p_majorIDWrk);
        }
        
        return P_elements;
    }
    
    /**
     * Wraps an id as x'<id>' for the output, so "abc" becomes "x'abc'"; null or empty gives "".
     */
    private String toBinaryPLMQL(String physicalIDObj) {
        String id ="";
        if((physicalIDObj!=null)&&(physicalIDObj.length()!=0)){
            id = "x'" + physicalIDObj +"'";
        }
        return id;
	}
}
