/*
 * Adapts the iterator of a UQuery to IRecordIterator, wrapping each raw result in an
 * IPMLRecordFromUObject. It remembers the last returned record so that pageId can report that
 * record's physical id, which the driver can use as the start of the next page.
 */
package com.calnera.ipml.commands.searchengine.mcs;

import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLRecordFromUObject;
import com.calnera.ipml.commands.common.itf.IRecord;
import com.calnera.ipml.commands.common.itf.IRecordIterator;
import com.calnera.ipml.util.UQuery;
import com.calnera.ipml.util.UQueryIterator;

import matrix.util.MatrixException;

/**
 * Iterate over record returned by a MCS query
 */
public class SearchIterator implements IRecordIterator {

    private UQueryIterator _matrixIter;
    private IPMLSession _ipmlSession;
    private IPMLRecordFromUObject _previous = null;


    protected SearchIterator(IPMLSession session, UQuery query) throws MatrixException {
        _matrixIter = query.getIterator();
        _ipmlSession = session;

    }

    /**
     * Closes the underlying query iterator once no record is left.
     */
    public boolean hasNext() {
        // A null query iterator counts as exhausted. Reaching the end closes it, so every further
        // hasNext call after that closes it again.
        boolean flag = (null != _matrixIter && _matrixIter.hasNext());
        if (false == flag) {
            close();
        }
        return flag;
    }
    /**
     * @see com.calnera.ipml.commands.common.itf.IRecordIterator#next()
     */
    public IRecord next() throws MatrixException {
        // Reads the query iterator directly without consulting hasNext first.
        _previous = new IPMLRecordFromUObject(_ipmlSession, _matrixIter.next());
        return _previous;
    }
    /**
     * @see com.calnera.ipml.commands.common.itf.IRecordIterator#pageId()
     */
    public String pageId() throws Exception {
        // Null until next has returned at least one record.
        if (null==_previous) {
            return null;
        }
        return _previous.getPhysicalId();
    }
    /**
     * @see com.calnera.ipml.commands.common.itf.IRecordIterator#close()
     */
    public void close() {
        if (null != _matrixIter) _matrixIter.close();
    }


}
