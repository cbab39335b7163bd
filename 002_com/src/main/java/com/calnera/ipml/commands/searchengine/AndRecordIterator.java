package com.calnera.ipml.commands.searchengine;

import com.calnera.ipml.commands.common.itf.IRecord;
import com.calnera.ipml.commands.common.itf.IRecordIterator;

/**
 * IRecordIterator that delegates all operations to an inner record iterator.
 */
public class AndRecordIterator implements IRecordIterator {
    /**
     * Pure pass-through wrapper: paging, iteration and closing all belong to the inner iterator.
     */
    private final IRecordIterator inner;

    public AndRecordIterator(IRecordIterator inner) {
        this.inner = inner;
    }

    public boolean hasNext() throws Exception {
        return inner.hasNext();
    }

    public IRecord next() throws Exception {
        return inner.next();
    }

    public String pageId() throws Exception {
        return inner.pageId(); // pageId is the inner iterator's
    }

    public void close() throws Exception {
        inner.close();        
    }
}
