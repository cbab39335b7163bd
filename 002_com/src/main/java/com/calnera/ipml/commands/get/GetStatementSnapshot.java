/*
 * Runs a single-type query for SNAPSHOT and ITERATION gets. It turns the entity, selects, where
 * expression and order-by list into a UQuery whose vault pattern comes from ChooserServices. The
 * query iterator's results are streamed through GetSnapshotRecordWriter in pages of 2500, and the
 * iterator is closed whether or not writing fails.
 */
package com.calnera.ipml.commands.get;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLRelationClass;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.RecordWriter;
import com.calnera.ipml.util.UQuery;
import com.calnera.ipml.util.UQueryIterator;
import com.calnera.ipml.util.chooser.ChooserServices;

import java.io.IOException;
import java.util.Iterator;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class GetStatementSnapshot extends GetStatement
{
    private final RecordWriter recordWriter = new GetSnapshotRecordWriter(this);

    private static final short HEURISTIC_PAGE_SIZE = 2500;
    
    public GetStatementSnapshot(IPMLSession session)
    {
        super(session);
    }

    
    public boolean supportMultitype()
    {
        return false;
    }

    

    public void execute() throws MatrixException, IPMLException, IOException
    {
        if ( this.searchEntities.size() != 1)
        {
            throw new MatrixException("Multi-type not supported (" +this.searchEntities.size()+")");
        }

        IPMLEntity entity = (IPMLEntity)this.searchEntities.get(0);

        // Relationship classes are queried with 1 and every other entity with 0.
        final int queryRelationship = ( entity instanceof IPMLRelationClass ) ? 1 : 0;
        final String entity_m1name = entity.getM1Name();

        final StringList selectables = new StringList();
        
        for ( Iterator i=selectList.iterator(); i.hasNext() ; )
        {
            IPMLSelectable select = (IPMLSelectable)i.next();
            String varname = select.getM1Selectable(0);
            
            // Selectables without an M1 selectable are skipped
            if ( varname == null )
            {
                continue;
            }
            
            // Selects skipped above still reach the writer, since write receives the full
            // selectList.
            selectables.add(varname);
        }

        // Without a where expression the query gets an empty where string.
        final String java_where_expr = (this.whereExpression!=null)?whereExpression.toMQLWhereClause():"";
        
        StringList sortByList = null;
        StringList orderList = null;
        
        if ( this.orderbyList != null && this.orderbyList.size() > 0 )
        {
            sortByList = new StringList(this.orderbyList.size());
            orderList = new StringList(this.orderbyList.size());
            
            for (Iterator i = this.orderbyList.iterator(); i.hasNext(); )
            {
                IPMLAttribute element = (IPMLAttribute)i.next();
                final String m1select = element.getM1Selectable(0);
                // Order 2 gives a descending key: an attribute whose M1 selectable is name becomes
                // "-name", and any other order gives "+name".
                sortByList.add( ((element.getOrder()==2)?"-":"+")+m1select);
                orderList.add(m1select);
            }
        }
        
        // Looked up by the entity's IPML name and passed to the query as its vault pattern.
        final String archive_vaults = ChooserServices.getArchiveVaults(ctx(), entity.getIPMLName());

        UQuery query = new UQuery(super.getIPMLSession(), queryRelationship);
        query.setExpandTypes(true);
        query.setCaseSensitiveOverride(true);
        query.setWhereExpression(java_where_expr);
        query.setType(entity_m1name);
        query.setOrderBy(sortByList);
        query.setVaultPattern(archive_vaults);
        query.setSelectList(selectables);
        query.setPageSize(HEURISTIC_PAGE_SIZE);

        // Stays null if getIterator throws, which is why the finally block checks it before
        // closing.
        UQueryIterator callback=null;
        
        try
        {
            callback = query.getIterator();
            
            while ( callback.hasNext())
            {
                this.recordWriter.write(callback.next(), this.selectList);
            }
        }
        finally
        {
            if ( callback != null )
                callback.close();
        }
        
    }
}
