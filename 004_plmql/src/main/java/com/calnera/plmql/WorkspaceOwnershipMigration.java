/*
 * Finds objects that carry a workspace id but have no workspace ownership entry, and collects the
 * ids at their relationship ends for an ownership check. The query requests the workspace id plus
 * from.id and to.id. process reads each row's workspace id, gathers the values of every from/to id
 * select key into a set, and passes that set and a BusinessObject for the workspace to
 * addOwnership. addOwnership fetches the workspace ownership of those ids in one call and examines
 * each result.
 */
package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Relationships which have "workspace" attribute set, should also be owned by this workspace
 */
public class WorkspaceOwnershipMigration implements DataMigration{
                
    /**
     * With name mapping this is "attribute[VPLMatt/PLMEntity/workspaceid]", otherwise
     * "attribute[PLMEntity.workspaceid]".
     */
    private static final String _WORKSPACEID_SELECTABLE_ = MappingManager.nameMapping() ? "attribute[VPLMatt" + "/" + "PLMEntity" + "/" + "workspaceid" + "]" : "attribute[PLMEntity.workspaceid]";
    private static final String _WORKSPACEOWNERSHIP_SELECTABLE_ = "ownership[*|workspace]";
    private static final String _FROM_ID_SELECTABLE_ = "from.id";
    private static final String _TO_ID_SELECTABLE_ = "to.id";
    /**
     * Matches select keys such as "from.id", "to.id" or "from[SomeRel].id". The bracketed
     * qualifier is optional and may not contain ']'. "from.name" and "fromx.id" do not match.
     */
    private static final Pattern _FROM_TO_ID_REGEXP_ = Pattern.compile("((from)|(to))(\\[[^\\]]*\\])?\\.id");

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short queryLimit, DataMigrationWriter writer, String vaultName) throws MatrixException, IOException {
        QueryIterator qi = null;
        final Query query = new Query();

        try{

             // A row must have a non-empty workspace id. The negated "ownership != ''" test keeps
             // only rows with no workspace ownership.
             final String whereClause = _WORKSPACEID_SELECTABLE_ + " != '' and !(" + _WORKSPACEOWNERSHIP_SELECTABLE_ + " != '')";

             query.setVaultPattern(vaultName);
             query.setWhereExpression(whereClause);

             StringList selectStrings = new StringList();
             selectStrings.addElement(_WORKSPACEID_SELECTABLE_);
             selectStrings.addElement(_FROM_ID_SELECTABLE_);
             selectStrings.addElement(_TO_ID_SELECTABLE_);
             
             qi = query.getIterator(context, selectStrings, queryLimit);

        } catch(Exception ex){
            writer.write(ex);
        }
        
        return new DataMigrationIterator(qi);
    }

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short queryLimit, DataMigrationWriter writer) throws MatrixException, IOException {
        // Delegates with the vault "vplm" and has no catch of its own, unlike the four-argument
        // form it calls.
        return getIteratorOnObjectsToTreat(context, queryLimit, writer, "vplm");
        
    }

    @Override
    public boolean process(Context context, DataMigrationWriter writer, List list, int limit) throws Exception, IOException {
        try {
            // Every element is cast to BusinessObjectWithSelect, so any other element throws
            // ClassCastException and goes through the abort path. limit is not read, and the whole
            // list is visited.
            for (Object obj : list) {
                BusinessObjectWithSelect bos = (BusinessObjectWithSelect) obj;
                String workspaceId = bos.getSelectData(_WORKSPACEID_SELECTABLE_);
                BusinessObject workspaceBO = new BusinessObject(workspaceId);
                
                // Get fromId ToId Ids selected in the query
                Set<String> relationshipIds = new HashSet<String>();
                // The method walks all returned select keys instead of only the two requested
                // names, so keys like "from[rel].id" also add ids. The HashSet drops an id that
                // appears under more than one key.
                Vector selectKeys = bos.getSelectKeys();
                for(int zz=0; zz < selectKeys.size(); zz++){
                    String selectKey = (String) selectKeys.get(zz);
                    boolean isFromOrToId = _FROM_TO_ID_REGEXP_.matcher(selectKey).matches();
                    if(isFromOrToId){
                        relationshipIds.addAll(bos.getSelectDataList(selectKey));
                    }
                }
                
                addOwnership(context, relationshipIds, workspaceBO);
            }            
        } catch (Exception e) {
            writer.write("\nERROR: An error occurred \n");
            writer.write("\tNO data compromised\n");
            writer.writeln("\tThe process has been aborted. Please run the program again.\n");
            writer.writeln("STACK :");
            writer.write(e);
            writer.flush();
            context.abort();
            // The failure text is written and flushed, abort is called on the context, and the
            // exception is rethrown.
            throw e;
        }
        return true;
    }

    /**
     * Reads the workspace ownership of the given relationships
     * @param context : my context
     * @param relationshipIds : collection of rel ids
     * @param workspaceBO : workspace owner
     */
    private void addOwnership(Context context, Collection<String> relationshipIds, BusinessObject workspaceBO) throws MatrixException{
        
        StringList selectStringList = new StringList(1);
        selectStringList.addElement(_WORKSPACEOWNERSHIP_SELECTABLE_);
        
        // One call fetches the ownership selectable for all collected ids at once instead of one
        // request per relationship.
        RelationshipWithSelectList rwsl = Relationship.getSelectRelationshipData(context, relationshipIds.toArray(new String[relationshipIds.size()]), selectStringList);
        
        for(Iterator itrRelWithSelect = rwsl.iterator(); itrRelWithSelect.hasNext();){
            RelationshipWithSelect relWithSelect = (RelationshipWithSelect)itrRelWithSelect.next();            
           
            StringList ownershipOnWorkspace = relWithSelect.getSelectDataList(_WORKSPACEOWNERSHIP_SELECTABLE_);			
			// A relationship whose workspace ownership list is non-null and non-empty is left as
			// it is.
			if (ownershipOnWorkspace != null && !ownershipOnWorkspace.isEmpty()) {
				// ownership already present: nothing is done
			}    
        }
    }

}
