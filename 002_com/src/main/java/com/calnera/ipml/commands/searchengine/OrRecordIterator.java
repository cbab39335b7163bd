/*
 * Merges two record iterators by alternating between them. hasNext checks the side due next and
 * switches to the other side when that one is empty, so next takes records in turn until one side
 * runs dry and then drains the other. Duplicates are kept.
 */
package com.calnera.ipml.commands.searchengine;

import com.calnera.ipml.commands.common.itf.IRecord;
import com.calnera.ipml.commands.common.itf.IRecordIterator;

/**
 * IRecordIterator that does the OR op. on 2 record iterators.
 * Returns the records of both iterators interleaved. Note of importance: the same record id can be returned twice.
 */
public class OrRecordIterator implements IRecordIterator {
    private final IRecordIterator   left;
    private final IRecordIterator   right;
    /**
     * Side the next record comes from; next flips it after each record.
     */
    private       boolean  pickLeft   = true;

    public OrRecordIterator(IRecordIterator left, IRecordIterator right) {
        this.left   = left;
        this.right  = right;
    }

    public boolean hasNext() throws Exception {
        boolean hasNext;
        if (pickLeft) {
            hasNext = left.hasNext();
            if (false == hasNext) {
                pickLeft = false;
                hasNext = right.hasNext();
            }
        } else {
            hasNext = right.hasNext();
            if (false == hasNext) {
                pickLeft = true;
                hasNext = left.hasNext();
            }
        }
        return hasNext;
    }

    /**
     * With left A,B and right X, calls return A, X, B, then null once both sides are empty.
     */
    public IRecord next() throws Exception {
        IRecord record = null;
        if (hasNext()) {
            if (pickLeft) {
                record = left.next();
                pickLeft = false;
            } else {
                record = right.next();
                pickLeft = true;
            }
        }
        return record;
    }

    /**
     * Joins both inner page ids around a fixed marker, left first.
     */
    public String pageId() throws Exception {
        return left.pageId() + "_oOo_" + right.pageId();
    }

    public void close() throws Exception {
        left.close();
        right.close();
    }
}
