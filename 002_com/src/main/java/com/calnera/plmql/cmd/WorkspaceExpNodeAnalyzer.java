/*
 * Walks a parsed where-clause tree and fills three caller-supplied outputs: the compared values in
 * a list, a normalized request name in one buffer and the operator text in another.
 * decodeWhereClause handles AND nodes by decoding each side into fresh buffers and then combining
 * the two names, and hands comparison nodes to decodeExpCmpNode. decodeExpCmpNode maps an
 * attribute name to a request name, appends the operator and collects the right-hand values.
 */
package com.calnera.plmql.cmd;

import java.util.ArrayList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class WorkspaceExpNodeAnalyzer {
    private static final XLogger _logger   = XLoggerFactory.getXLogger(WorkspaceExpNodeAnalyzer.class.getName());    

    /**
     * Nodes that are neither AND nor comparison nodes leave all three outputs unchanged.
     */
    public static void decodeWhereClause(ExpNode currExpNode, ArrayList whereClause, StringBuffer whereClauseNorm, StringBuffer whereClauseOper)
    {
        if (currExpNode instanceof ExpAndNode) {
            ExpNode          andNodeLeft   = ((ExpAndNode)currExpNode).left ;
            ExpNode          andNodeRight  = ((ExpAndNode)currExpNode).right ;
            
            // Process the left part of an ARB node, it should be a cmp node
            ArrayList        tmp1     = new ArrayList    ();
            StringBuffer     buffNorm = new StringBuffer ();
            StringBuffer     buffOper = new StringBuffer ();
            decodeWhereClause (andNodeLeft, tmp1, buffNorm, buffOper); 
            
            StringBuffer     buffNorm2     = new StringBuffer ();   
            StringBuffer     buffOper2     = new StringBuffer ();
            decodeWhereClause (andNodeRight, tmp1, buffNorm2, buffOper2);
            
            // Only a workspace-id comparison on the left paired with a design, status, pid or
            // parent-pid comparison on the right is combined; physicalidworkspace == a AND status
            // == b yields "WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_STATUS" and "AND". Reversed
            // order or a nested AND on the left leaves the outputs untouched.
            if (buffNorm.toString().equals("WORKSPACE_REQ_GET_MAPPING_FROM_WID")) {                  
                if (buffNorm2.toString().equals("WORKSPACE_REQ_GET_MAPPING_FROM_DESIGN"))  {
                    whereClauseOper.append("AND");
                    whereClauseNorm.append("WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_DESIGN");
                } else if (buffNorm2.toString().equals("WORKSPACE_REQ_GET_MAPPING_FROM_STATUS")) {
                    whereClauseOper.append("AND");
                    whereClauseNorm.append("WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_STATUS");
                } else if (buffNorm2.toString().equals("WORKSPACE_REQ_GET_MAPPING_FROM_PID")) {
                    whereClauseOper.append("AND");
                    whereClauseNorm.append("WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_PID");
                } else if (buffNorm2.toString().equals("WORKSPACE_REQ_GET_MAPPING_FROM_PARENT_PID")) {
                    whereClauseOper.append("AND");
                    whereClauseNorm.append("WORKSPACE_REQ_GET_MAPPING_FROM_WID_AND_PARENT_PID");
                }
            }
        }
         else {
            if (currExpNode instanceof ExpCmpNode) {
                decodeExpCmpNode ((ExpCmpNode)currExpNode, whereClause, whereClauseNorm, whereClauseOper);
            }
        }           
    }
    
    /**
     * Attribute names are matched ignoring case; an unknown name is only traced, so nothing is
     * added to the name buffer while the operator and values are still appended.
     */
    private static void decodeExpCmpNode(ExpCmpNode cmpNode, ArrayList whereClause, StringBuffer whereClauseNorm, StringBuffer whereClauseOper)   {

        // The left part of the cmp node gives the attribute name
        String attName = cmpNode.qLeft.getName() ;
        
        if (attName.equalsIgnoreCase("physicalidworkspace")) {
            whereClauseNorm.append ("WORKSPACE_REQ_GET_MAPPING_FROM_WID");
        } else if (attName.equalsIgnoreCase("status")) {
            whereClauseNorm.append ("WORKSPACE_REQ_GET_MAPPING_FROM_STATUS");
        } else if (attName.equalsIgnoreCase("InDesign")) {
            whereClauseNorm.append ("WORKSPACE_REQ_GET_MAPPING_FROM_DESIGN");
        } else if (attName.equalsIgnoreCase("physicalidobject")) {
			whereClauseNorm.append("WORKSPACE_REQ_GET_MAPPING_FROM_PID");
        } else if (attName.equalsIgnoreCase("physicalidobjectinparentworkspace")) {
			whereClauseNorm.append("WORKSPACE_REQ_GET_MAPPING_FROM_PARENT_PID");
        } else {
            _logger.trace("Invalid att name={}",attName);
        }
          
        // Add the operator

        whereClauseOper.append (cmpNode.op);     
        	
        Object rightObj = cmpNode.right;

        // From a list only String elements are kept, so ["a", 5, "b"] adds "a" and "b"; any other
        // right-hand value is added whatever its type.
        if (rightObj instanceof ArrayList) {
        	ArrayList valueList = (ArrayList)rightObj; 
        	for (int j=0; j<valueList.size();j++) {
        		Object valObj = valueList.get(j);
				// only string values of a list are kept
        		if (valObj instanceof String) {
				whereClause.add (valObj);
			}
        	}
        } else if (rightObj instanceof String) {
        	whereClause.add(rightObj);
        } else {
		whereClause.add(rightObj);
        }
    }    
    /**
     * Decodes one side of an AND node straight into the caller's outputs, so its values are kept;
     * any other node does nothing.
     */
    public static void decodeExpAndNodeLeft(ExpNode currExpNode, ArrayList whereClause, StringBuffer whereClauseNorm, StringBuffer whereClauseOper) {
        if (currExpNode instanceof ExpAndNode)
            decodeWhereClause (((ExpAndNode)currExpNode).left, whereClause, whereClauseNorm, whereClauseOper);         
    }
    
    /**
     * Same as decodeExpAndNodeLeft for the right side of an AND node.
     */
    public static void decodeExpAndNodeRight(ExpNode currExpNode, ArrayList whereClause, StringBuffer whereClauseNorm, StringBuffer whereClauseOper) {
        if (currExpNode instanceof ExpAndNode)
            decodeWhereClause (((ExpAndNode)currExpNode).right, whereClause, whereClauseNorm, whereClauseOper);         
    }
    
}
