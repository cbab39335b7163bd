/*
 * Search driver for MCS queries: it uses the visitor testers to decide which select items and
 * where expressions it can handle, then turns entities, selectables, a where clause and options
 * into one UQuery. The plain getIterator wraps that query in a SearchIterator. The other form
 * hands the query, together with an iterator from an earlier stage, to SearchIteratorWrapper,
 * which reruns it in batches restricted to that iterator's physical ids. The session stored by
 * setSession is passed to both the query and the iterators, so it has to be set first. Any failure
 * while building is rethrown as SearchDriverException.
 */
package com.calnera.ipml.commands.searchengine.mcs;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLExecuteStatement;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLRelationClass;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.WExp;
import com.calnera.ipml.commands.common.WSimpleExp;
import com.calnera.ipml.commands.common.itf.IRecordIterator;
import com.calnera.ipml.commands.searchengine.ISearchDriver;
import com.calnera.ipml.commands.searchengine.SearchDriverException;
import com.calnera.ipml.commands.searchengine.SearchOptions;
import com.calnera.ipml.util.UQuery;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 *
 * Implementation of ISearchDriver
 */
public class SearchDriver implements ISearchDriver {

    private static final int DRIVER_VERSION = 0;
    private static final String DRIVER_NAME = "SearchDriverMCS";

    /**
     * Fixed fetch page size given to every query through setPageSize, independent of the caller's
     * page size option, which sets the object limit instead.
     */
    private static final short HEURISTIC_PAGE_SIZE = 2500;


    /**
     * Yields "SearchDriverMCS#0"; equals and hashCode rest on it, so every instance of this class
     * is equal and hashes alike.
     */
    static final String DRIVER_SIGNATURE = DRIVER_NAME+'#'+DRIVER_VERSION;


    private IPMLSession _session;


    public SearchDriver() {

    }

    /* (non-Javadoc)
     * @see com.calnera.ipml.commands.searchengine.ISearchDriver#setSession(com.calnera.ipml.IPMLSession)
     */
    public void setSession(IPMLSession session) {
        this._session = session;
    }

    /* (non-Javadoc)
     * @see com.calnera.ipml.commands.searchengine.ISearchDriver#setStatement(com.calnera.ipml.IPMLExecuteStatement)
     */
    public void setStatement(IPMLExecuteStatement stmt) {
        // notihing to do
    }



    public int getVersion() {
        return DRIVER_VERSION;
    }

    public String getDriverName() {
        return DRIVER_NAME;
    }


    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof SearchDriver)) return false;
        SearchDriver other = (SearchDriver) o;

        if (!DRIVER_SIGNATURE.equals(DRIVER_SIGNATURE)) return false;

        return true;
    }

    public int hashCode() {
        return  DRIVER_SIGNATURE.hashCode();
    }

    // { ------------------- support methods ---------------------
    public boolean doSupport(IPMLSelectable s) {
        // A fresh tester per call, because its flag accumulates across visits and has no reset.
        IPMLSelectableSupportTester tester = new IPMLSelectableSupportTester_Select();
        try {
			s.accept(tester);
		} catch (Exception e) {
			// Checked exceptions from the visit are wrapped unchecked because this method declares
			// none.
			throw new RuntimeException(e);
		}
        return tester.getResult();
    }


    /**
     * The left operand and every right operand are visited with one tester, so a single false
     * verdict makes the whole expression unsupported.
     */
    public boolean doSupport(WSimpleExp wsimple) {
        IPMLSelectableSupportTester tester = new IPMLSelectableSupportTester_Where();
        
        IPMLSelectable leftSelectable = wsimple.getLeftOperand();
        try {
            leftSelectable.accept(tester);
            
            // The right operand is iterated as a collection, and each element is fed to the same
            // tester as the left operand.
            Iterator it = wsimple.getRightOperand().iterator();
            while (it.hasNext()) {
                IPMLSelectable s = (IPMLSelectable) it.next();
                s.accept(tester);
            }
    
            
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
        
        return tester.getResult();
    }
    // }------------------- support methods ---------------------



    // { ------------------- the iterator ---------------------
    public IRecordIterator getIterator(List<IPMLEntity> entities, List<IPMLSelectable> selectables, WExp whereClause, SearchOptions options) throws SearchDriverException {
        try {
            UQuery query = buildQuery(entities,selectables,whereClause,options);
            return new SearchIterator(_session,query);
        }
        catch (Exception e) {
            throw new SearchDriverException("Error while making query", e);
        }

    }

    public IRecordIterator getIterator(List<IPMLEntity> entities, List<IPMLSelectable> selectables, WExp whereClause, IRecordIterator wrapped, SearchOptions options) throws SearchDriverException {

        try {
            // Query
            UQuery query = buildQuery(entities,selectables,whereClause,options);

            // Records from the wrapped iterator decide which objects the query is run against; see
            // SearchIteratorWrapper.
            return new SearchIteratorWrapper(_session,query,wrapped);
        }
        catch (Exception e) {
            throw new SearchDriverException("Error while making wrapped query", e);
        }
    }


    /**
     * Builds the MCS query for the given entities, selectables, where clause and options.
     */
    private UQuery buildQuery(List entities, List selectables, WExp whereClause,SearchOptions options) throws MatrixException, IPMLException, IOException {
        UQuery query;

        // Only the first entity drives the query. An empty list makes next() throw
        // NoSuchElementException, which surfaces as a SearchDriverException.
        IPMLEntity mainEntity = (IPMLEntity) entities.iterator().next();
        // Relation classes pass 1 to the UQuery constructor, other entities pass 0.
        if (mainEntity instanceof IPMLRelationClass) {
            query = new UQuery(_session,1);
        }
        else {
            query = new UQuery(_session,0);
        }



        // Where clause, restricted to the current page if any
        String whereClauses = whereClause.toMQLWhereClause();
        // With a page id P and a clause such as name == 'A', the expression becomes (name == 'A')
        // && physicalid >= P, keeping only objects whose physical id is at or after P.
        if (null != options.getPageId()) {
            StringBuilder sb = new StringBuilder();
            sb.append('(').append(whereClauses).append(')');
            sb.append(" && physicalid >= ").append(options.getPageId());

            whereClauses = sb.toString();
        }
        query.setWhereExpression(whereClauses);



        // Select Names.
        StringList stringList = new StringList(selectables.size());
        {
            Iterator it = selectables.iterator();
            while (it.hasNext()) {
                IPMLSelectable selectable = (IPMLSelectable)it.next();
                // Select names keep the order of the selectables, so result columns line up with
                // the caller's list.
                stringList.add(selectable.getM1Selectable(0));
            }
        }
        query.setSelectList(stringList);



        // Page size
        if (null != options.getPageSize()) {
            // The page size option becomes the object limit after narrowing with shortValue, so
            // values outside the short range do not survive intact.
            query.setObjectLimit(options.getPageSize().shortValue());
        }

        // Order by
        final List orderbyList = options.getOrderbyList();
        // No ordering is set on the query when the option holds no order-by list.
        if (null != orderbyList) {
            StringList tmpStringList;


            tmpStringList = new StringList(orderbyList.size());
            {
                Iterator it = orderbyList.iterator();
                while (it.hasNext()) {
                    IPMLSelectable s = (IPMLSelectable) it.next();
                    tmpStringList.addElement(s.getM1Selectable(0));
                }
            }

            query.setOrderBy(tmpStringList);
        }


        // Type
        query.setType(mainEntity.getM1Name());
        
        
        // SELECT PAGESIZE
        query.setPageSize(HEURISTIC_PAGE_SIZE);


        return query;
    }
    // }------------------- the iterator ---------------------


}
