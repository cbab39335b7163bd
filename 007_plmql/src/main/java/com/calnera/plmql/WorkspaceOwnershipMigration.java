/*
 * Gives workspace ownership to objects that carry a workspace id but have no workspace ownership
 * yet, and to their linked relationships. getIteratorOnObjectsToTreat selects such objects along
 * with their workspace id and relationship end ids. process adds inherited ownership from the
 * workspace to each object. It then passes the ids found under its from/to select keys to
 * addOwnership, which adds the same ownership only to relationships that still lack it.
 */
package com.calnera.plmql;

import com.calnera.ipml.util.UObject;
import com.calnera.plmql.cmd.workspace.OwnershipUtil;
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
import matrix.util.MatrixException;
import matrix.util.StringList;

public class WorkspaceOwnershipMigration implements DataMigration
{
    final private static String _WORKSPACEID_SELECTABLE_ =
		    ((MappingManager.nameMapping()) ?
		     "attribute[VPLMatt/PLMEntity/workspaceid]" :
		     "attribute[PLMEntity.workspaceid]");
    
    final private static String _WORKSPACEOWNERSHIP_SELECTABLE_ =
		    "ownership[*|workspace]";

    final private static String _FROM_ID_SELECTABLE_ = "from.id";
    final private static String _TO_ID_SELECTABLE_ = "to.id";

    /**
     * Accepts keys such as "from[X].id" or "to[X].id" and requires the bracketed part, so a bare
     * "from.id" key does not match.
     */
    final private static Pattern _FROM_TO_ID_REGEXP_ = Pattern.compile("((from)|(to))\\[[^\\]]*\\]\\.id");

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short functionPageSize, DataMigrationWriter writer) throws MatrixException, IOException
    {
	    return getIteratorOnObjectsToTreat(context, functionPageSize, writer, "vplm");
    }

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short functionPageSize, DataMigrationWriter writer, String vaultPattern) throws MatrixException, IOException
    {
        QueryIterator objects = null;
        Query query = new Query();
        try {
        	// Resolves, without name mapping, to "attribute[PLMEntity.workspaceid] != '' and
        	// !(ownership[*|workspace] != '')", which picks objects that have a workspace id and
        	// no workspace ownership.
        	String whereExpression =
			_WORKSPACEID_SELECTABLE_ + " != '' " +
			"and !(" + _WORKSPACEOWNERSHIP_SELECTABLE_ + " != '')";
            query.setVaultPattern(vaultPattern);
            query.setWhereExpression(whereExpression);
            StringList selectables = new StringList();
            selectables.addElement(_WORKSPACEID_SELECTABLE_);
	        selectables.addElement(_FROM_ID_SELECTABLE_);
	        selectables.addElement(_TO_ID_SELECTABLE_);
            objects = query.getIterator(context, selectables, functionPageSize);
        } catch(Exception e) {
            writer.write(e);
        }
        return new DataMigrationIterator(objects);
    }

    @Override
    public boolean process(Context context, DataMigrationWriter writer, List objects, int listSize) throws Exception,IOException
    {
	    try {
		    OwnershipUtil ou = new OwnershipUtil(context);
		    // Walks the whole list regardless of listSize; each element must be a
		    // BusinessObjectWithSelect, or the cast throws and the batch is aborted.
		    for(Object object : objects) {
			    BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) object;
			    String workspaceId = boWithSelect.getSelectData(_WORKSPACEID_SELECTABLE_);

			    // The workspace id is used directly as the object id of the workspace.
			    BusinessObject workspace = new BusinessObject(workspaceId);

			    ou.addInheritedOwnership(new UObject(null, boWithSelect), workspace,
						     "workspace");

			    // A set, so a relationship id reached through several keys is fetched and updated
			    // only once.
			    Set /* String */ referenceIds = new HashSet();
			    Vector selectables = boWithSelect.getSelectKeys();
			    for(int i = 0; i < selectables.size(); i++) {
				    String key = (String) selectables.get(i);
				    if(_FROM_TO_ID_REGEXP_.matcher(key).matches()) {
					    referenceIds.addAll(boWithSelect.getSelectDataList(key));
				    }
			    }

			    addOwnership(context, ou, referenceIds, workspace);
		    }

		    return true;
	    } catch(Exception e) {
		    writer.write("\nERROR: An error occurred \n");
		    writer.write("\tNO data compromised\n");
		    writer.writeln("\tThe process has been aborted. Please run the program again.\n");
		    writer.writeln("STACK :");
		    writer.write(e);
		    writer.flush();
		    // Aborts the transaction and rethrows, so ownership already added in this batch is
		    // rolled back.
		    context.abort();
		    throw e;
	    }
    }

	private void addOwnership(Context context,
				  OwnershipUtil ou,
				  Collection /* String */ relIds,
				  BusinessObject workspace)
	throws MatrixException
	{
		StringList selectables = new StringList(1);

        selectables.addElement(_WORKSPACEOWNERSHIP_SELECTABLE_);

		// Fetches workspace ownership for all collected ids in one call instead of opening each
		// relationship separately.
		for(Iterator ite = Relationship.getSelectRelationshipData(
				context,
				(String[]) relIds.toArray(new String[relIds.size()]),
				selectables).iterator();
		    ite.hasNext();){
			RelationshipWithSelect rel = (RelationshipWithSelect) ite.next();
			StringList ownershipObjs = rel.getSelectDataList(_WORKSPACEOWNERSHIP_SELECTABLE_);

			// Null or empty means the relationship has no workspace ownership yet; relationships
			// that already have one are left unchanged, so a rerun does not add a second.
			if(ownershipObjs == null || ownershipObjs.isEmpty()) {
				ou.addInheritedOwnership(new UObject(null, rel), workspace,
							 "workspace");
			}
		}
	}
}
