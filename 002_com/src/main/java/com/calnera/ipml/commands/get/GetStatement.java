/*
 * Base for the "get" query kinds. create picks the subclass from the get type, setGetParameters
 * stores the entities, selects, where expression, order-by list and extra clauses, prepare adjusts
 * the order-by list, and each subclass's execute runs the query and writes records. Calls must
 * follow that order, since execute reads the fields that setGetParameters fills and prepare may
 * append to orderbyList.
 */
package com.calnera.ipml.commands.get;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLResultSet;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.CommonStatementImpl;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.WExp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import matrix.util.MatrixException;

public abstract class GetStatement extends CommonStatementImpl
{
    protected static final String PID = "physicalid";
    
    protected String typeGet = null;
    protected List searchEntities = null;
    protected List selectList = null;
    protected WExp whereExpression = null;
    protected List orderbyList = null;
    /**
     * Extra keyed clauses such as MONITORNAME, EVENTNAME, BEFORE, AFTER and SELECTOR, which the
     * subclasses read as strings.
     */
    protected HashMap getClauses = null;

    
    public GetStatement(IPMLSession session)
    {
        super(session);
    }
    
    
    public static GetStatement create(IPMLSession session, String typeget)  throws MatrixException
    {
        // SNAPSHOT and ITERATION share one implementation, and any other value, null included,
        // ends in the MatrixException below.
        if ( "SNAPSHOT".equals(typeget) || "ITERATION".equals(typeget))
        {
            return new GetStatementSnapshot(session);
        }
        if ( "MINORS".equals(typeget) )
        {
            return new GetStatementMinor(session);
        }
        else if ( "EVENTMONITOR".equals(typeget) )
        {
            return new GetStatementEventmonitor(session);
        }
        
        throw new MatrixException(typeget+" Processor Is Not Implemented");
    }
    
    
    public void setGetParameters(
                String typeGet, List entities, List selectList, 
                WExp where, List orderby, HashMap getClauses)
                    throws MatrixException, IPMLException
    {
        // Only SNAPSHOT is checked here, so an ITERATION get with several entities passes and is
        // rejected later by GetStatementSnapshot.execute.
        if ( typeGet.equals("SNAPSHOT") && entities.size() != 1)
        {
            throw new MatrixException("ERROR: only mono-type search supported (" +entities.size()+")");
        }

        this.typeGet = typeGet;
        this.searchEntities = entities;
        this.selectList = selectList;
        
        this.whereExpression = where;
        this.orderbyList = orderby;
        this.getClauses = getClauses;
    }

    
    public boolean requiresWriteAccess()
    {
        return false;
    }
    
    
    public void prepare()  throws MatrixException, IPMLException, IOException
    {
        super.prepare();
        // if an orderBy is present, we add physicalid to it in case it's not found
        if(orderbyList != null && orderbyList.size() > 0)
        {
            boolean foundPid = false;
            IPMLAttribute orderbyRef= null;
            Iterator orderbyItr = orderbyList.iterator();
            
            while(orderbyItr.hasNext() && !foundPid) 
            {
                orderbyRef= (IPMLAttribute)orderbyItr.next();
                if (orderbyRef.getIPMLName().equals(PID))
                {
                    foundPid= true;
                }
            }
            
            // When the loop ends without a match, orderbyRef holds the last entry, so the added
            // physicalid takes that entry's alias and root owner; e.g. ordering by name alone
            // becomes name, physicalid.
            if(!foundPid) 
            {
                IPMLAttribute pidOrderBy= newAttribute(PID, orderbyRef.getAlias(), orderbyRef.getRootOwner());
               
                // The list given to setGetParameters is changed in place, so it must be mutable.
                orderbyList.add(pidOrderBy);
            }
        }
    }

    public abstract void execute() throws MatrixException, IPMLException, IOException;


    public void setParameter(String name, IPMLResultSet param)
            throws MatrixException, IPMLException
    {
        throw new MatrixException("Not Implemented");
    }


    public void clearParameters()
            throws MatrixException, IPMLException
    {
        throw new MatrixException("Not Implemented");
    }


    public IPMLResultSet getResultSet()
            throws MatrixException, IPMLException
    {
        throw new MatrixException("Not Implemented");
    }
}
