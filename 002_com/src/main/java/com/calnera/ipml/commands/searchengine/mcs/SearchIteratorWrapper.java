/*
 * Filters the records of another iterator through an MCS query. It pulls up to ten physical ids at
 * a time from the wrapped iterator, restricts the query's original where expression to those ids
 * with a matchlist test, and queues the objects the query returns. Batches that match nothing are
 * skipped until a match appears or the wrapped iterator runs out. hasNext fills the queue on
 * demand, next drains it, and pageId reports the physical id of the last returned record.
 */
package com.calnera.ipml.commands.searchengine.mcs;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLRecordFromUObject;
import com.calnera.ipml.commands.common.itf.IRecord;
import com.calnera.ipml.commands.common.itf.IRecordIterator;
import com.calnera.ipml.util.UQuery;
import com.calnera.ipml.util.UQueryIterator;

import java.io.IOException;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

import matrix.util.MatrixException;

/**
 * Iterate over record returned by a MCS query
 * based on the result of a wrapped iterator
 */
class SearchIteratorWrapper implements IRecordIterator {

    /**
     * Largest number of physical ids placed in one matchlist query.
     */
    private static final int MATCHLIST_SIZE = 10;


    private IPMLSession _session;
    private IRecordIterator _wrappedIterator;
    private UQuery _query;
    private String _originalWExp;




    private IRecord _previous = null;
    /**
     * Records fetched by the last batch query but not yet returned by next.
     */
    private Queue _next = new LinkedList();
    /**
     * Set once the wrapped iterator has no more records; evalNext then stops issuing queries.
     */
    private boolean _endReached = false;




    protected SearchIteratorWrapper(IPMLSession session, UQuery query, IRecordIterator wrapped) throws IPMLException, MatrixException, IOException {
        _session = session;

        _wrappedIterator = wrapped;

        _query = query;


        // Saved because each batch overwrites the query's where expression; every batch rebuilds
        // its expression from this copy.
        _originalWExp = query.getWhereExpression();

    }

    /**
     * Closes the wrapped iterator once no record is left.
     */
    public boolean hasNext() throws Exception {
        evalNext();

        // On the end it closes the wrapped iterator; the per-batch query iterators are already
        // closed inside evalNext.
        boolean flag = ( !_next.isEmpty() );
        if (false == flag) {
            close();
        }
        return flag;
    }

    /**
     * @see com.calnera.ipml.commands.common.itf.IRecordIterator#next()
     */
    public IRecord next() throws Exception {

        // Calling hasNext here lets next work without a prior hasNext call, and throws
        // NoSuchElementException once nothing is queued.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        _previous = (IRecord) _next.poll();
        return _previous;
    }


    /**
     * @see com.calnera.ipml.commands.common.itf.IRecordIterator#pageId()
     */
    public String pageId() throws Exception {
        if (null==_previous) {
            return null;
        }
        return _previous.getPhysicalId();
    }


    /**
     * @see com.calnera.ipml.commands.common.itf.IRecordIterator#close()
     */
    public void close() throws Exception {
        if (null != _wrappedIterator ) _wrappedIterator.close();
    }

    
    
    /**
     * Fills the _next queue with the next available records
     */
    private void evalNext() throws Exception {
        // Nothing to fetch while queued records remain or after the end was reached.
        if (!_next.isEmpty() || _endReached) return;

        // Loops because a batch may match nothing; it keeps drawing batches until one yields a
        // record or the wrapped iterator is exhausted.
        do {
            if (!_wrappedIterator.hasNext()) {
                _endReached = true;
                return;
            }

            // Next batch of physical ids taken from the wrapped iterator
            int count = 0;
            UQueryIterator iterator;
            StringBuilder queryString;

            // WExp (original + (extension))
            queryString = new StringBuilder();
            // For example, ids A and B with original expression E give (physicalid matchlist 'A,B'
            // ',') && (E).
            queryString.append("(physicalid matchlist '");
            for (count=0; count<MATCHLIST_SIZE ; count++) {
                IRecord rec = _wrappedIterator.next();

                if (count > 0) {
                    queryString.append(',');
                }
                queryString.append(rec.getPhysicalId());

                // Checking after each record ends the batch early, so a last group of fewer than
                // ten ids is still queried and marks the end.
                if (!_wrappedIterator.hasNext()) {
                    _endReached = true;
                    break;
                }
            }
            queryString.append("' ',')");
            queryString.append(" && ");
            queryString.append('(').append(_originalWExp).append(')');
            _query.setWhereExpression(queryString.toString());
            iterator = _query.getIterator();


            // Next
            try {
                while (iterator.hasNext()) {
                    _next.add(new IPMLRecordFromUObject(_session, iterator.next()));
                }
            }

            // close()
            finally {
                // Closed in finally so that a failure while reading results still releases the
                // batch's query iterator.
                iterator.close();
            }
        }
        while (_next.isEmpty());

    }

}
