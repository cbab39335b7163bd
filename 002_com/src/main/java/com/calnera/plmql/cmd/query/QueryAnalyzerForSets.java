package com.calnera.plmql.cmd.query;

import com.calnera.plmql.cmd.ExpAndNode;
import com.calnera.plmql.cmd.ExpCmpNode;
import com.calnera.plmql.cmd.ExpNode;
import com.calnera.plmql.cmd.ExpOrNode;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class is responsible for identifying ids (PLMIDs or physicalids) in a query expression tree,
 * and for separating expression nodes which are directly related to ID conditions from the rest of the expression.
 */
public class QueryAnalyzerForSets {

    // Internal helper data definitions ------------------------------------------ 
	/**
     * internal class that hold information about extracted ids from an expression tree
     */
    private static class IdCollections {
        /**
         * IDs are split by the kind of entity they belong to: business objects, relationships, and
         * dynamic relationships deriving from PLMCORE/PLMInstance.
         */
        private Collection<String> _boIds = new LinkedList<String>();
        private Collection<String> _relIds = new LinkedList<String>();
        private Collection<String> _dynRelIds = new LinkedList<String>();

        void clear() {
            _boIds.clear();
            _relIds.clear();
            _dynRelIds.clear();
        }
    }
    
    /**
     * internal class that presents the result of the extracting process
     */
	static class Result {
        private ExpNode _prunedExpNode;
        private IdCollections _ids;

        ExpNode getPrunedExpNode() {
            return _prunedExpNode;
        }
        
        Collection<String> getBOIds() {
            return _ids != null ? _ids._boIds : null;
        }

        Collection<String> getRelationshipIds() {
            return _ids != null ? _ids._relIds : null;
        }

        Collection<String> getDynamicRelationshipIds() {
            return _ids != null ? _ids._dynRelIds : null;
        }
    }

    // constants --------------------------------------------------------------- 
    private static final String PLMINSTANCE_PLM_NAME = "PLMCORE/PLMInstance";
    
    // data members ------------------------------------------------------------- 
    private Context _context;
    private QueryParsedData _parsedData;
    private IPLMDictionaryEntityAdapter _baseTypeDynamicRelationships;
    
    // Constructor ---------------------------------------------------------------- 
    QueryAnalyzerForSets(Context c, QueryParsedData parsedData)  throws MatrixException {
        _context = c;
        _parsedData = parsedData;
        
        // cache the dictionaryEntity corresponding to PLMCore/PLMInstance which should be a base class for all
        // relationships
        _baseTypeDynamicRelationships = IPLMDicoServices.PLMType2DicoType(c, PLMINSTANCE_PLM_NAME);
    }

    // static methods ---------------------------------------------------------------- 
    static Result process(Context c, ExpNode expTreeRoot, QueryParsedData parsedData) throws MatrixException {
        QueryAnalyzerForSets queryAnalyzerForSets = new QueryAnalyzerForSets(c, parsedData);
        return queryAnalyzerForSets.extractIds(expTreeRoot);
    }
    
    // private methods -----------------------------------------------------------------------------------
    private Result extractIds(ExpNode expTreeRoot) throws MatrixException {
        // Only the top AND node is inspected; ID conditions nested deeper under other ANDs stay in
        // the pruned tree.
        Result result = new Result();
        IdCollections ids = new IdCollections();
        
        // cases where an expression is And'ed with an ID-only expression
        if(expTreeRoot instanceof ExpAndNode) {
            ExpAndNode expAndNode = (ExpAndNode)expTreeRoot;
            
            if(isIdOnly(expAndNode.getLeft(), ids)) {
                result._prunedExpNode = expAndNode.getRight();
                result._ids = ids;
            }
            else {
                // The left side may have added some IDs before failing, so they are discarded
                // before trying the right side.
                ids.clear();

                if(isIdOnly(expAndNode.getRight(), ids)) {
                    result._prunedExpNode = expAndNode.getLeft();
                    result._ids = ids;
                }
                else {
                    // not ID-only, return the SAME node
                    result._prunedExpNode = expTreeRoot;
                    // A null ID set tells the caller no ID-only branch was found and the tree is
                    // unchanged.
                    result._ids = null;
                }
            }
        }
        // else wether this is an Id-Only expression
        else {
            if(isIdOnly(expTreeRoot, ids)) {            
                // The whole expression was ID conditions, so nothing remains to evaluate besides
                // the ID sets.
                result._prunedExpNode = null;
                result._ids = ids;
            }
            else {
                // not ID-only, return the SAME node
                result._prunedExpNode = expTreeRoot;
                result._ids = null;
            }
        }
        
        return result;
    }
    
    /**
     * True only if every leaf under nested ORs is an ID equality or matchlist; IDs are added as
     * leaves are accepted, so a false result can leave partial entries in ids.
     */
    private boolean isIdOnly(ExpNode expTreeRoot, IdCollections ids) throws MatrixException{
        String cmpNodeOperator;
        
        // we are only interested in cases where ID is OR'ed, so process all OR nodes first
        if(expTreeRoot instanceof ExpOrNode) {
            ExpOrNode expOrNode = (ExpOrNode)expTreeRoot;
            // The && short-circuits, so the right side is not visited once the left fails.
            return isIdOnly(expOrNode.getLeft(),  ids) && isIdOnly(expOrNode.getRight(), ids);
        }
        // now process IDs
        else if( expTreeRoot instanceof ExpCmpNode ) {
            ExpCmpNode expCmpNode = (ExpCmpNode)expTreeRoot;
            cmpNodeOperator = expCmpNode.getOp();
            
            // we only treat the PLMID or physicalid case where it is "equality"
            if(cmpNodeOperator.equals("==")) {
                // determine if the attribute is either PLMID or physicalid
                String attrName = expCmpNode.getQueryAttribute().getName();
                String id = null;
                
                if(attrName.equals("PLMID")) {
                    // A PLMID attribute must carry a PLMID object on the right side; anything else
                    // throws ClassCastException.
                    id = ((PLMID)expCmpNode.getRight()).getPid();
                } 
                else if(attrName.equals("physicalid")) {
                    id = (String)expCmpNode.getRight();
                }
                
                if(id != null) {
                    addId(id, expCmpNode.getQueryAttribute(), ids);
                    return true;
                }
            }
            // also process cases where the 'matchlist' query operator is used
            else if(cmpNodeOperator.equals("matchlist")) {
            	// determine if the attribute is either PLMID or physicalid
                String attrName = expCmpNode.getQueryAttribute().getName();
                List ids2 = (List)expCmpNode.getRight();

                if(attrName.equals("PLMID")) {
                	for(Object o : ids2) {
                		PLMID id = (PLMID)o;
                		
                		addId(id.getPid(), expCmpNode.getQueryAttribute(), ids);
                	}
                	
                	// An empty matchlist still counts as ID-only while adding no IDs.
                	return true;
                } 
                else if(attrName.equals("physicalid")) {
                	for(Object o : ids2) {
                		String id = (String)o;
                		
                		addId(id, expCmpNode.getQueryAttribute(), ids);
                	}                

                	return true;
                }            	
            }
        }

        return false;
    }
    
    private void addId(String id, QueryAttribute queryAttribute, IdCollections ids) throws MatrixException {
        // fetch the queryAttribute Alias (the dictionaryType of the corresponding Entity)
        String attrAlias = queryAttribute.getAlias();
        // The alias must be registered in the parsed data; an unknown alias gives a null entity
        // and a NullPointerException below.
        QueryEntity queryEntity = (QueryEntity)_parsedData._aliasQEntityHash.get(attrAlias);
        IPLMDictionaryEntityAdapter attrAliasType = IPLMDicoServices.getTypeAdapter(queryEntity.getDictionaryEntity(_context));
        
        //  collect the ids according to the corresponding types
        if(attrAliasType.isAKindOf(_context, _baseTypeDynamicRelationships)) {
            ids._dynRelIds.add(id);
        }
        else if(attrAliasType.isMappedOnRel(_context)) {
            ids._relIds.add(id);
        }
        else {
            ids._boIds.add(id);
        }                
    }

}
