/*
 * Wraps a RelationshipQueryIterator as a standard Iterator so MTMainThread can cut it into
 * batches, and closes the underlying query iterator through AutoCloseable once iteration ends or
 * fails.
 */
package com.calnera.datamigration.mt;

import java.util.Iterator;

import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

public class IteratorAdapterForRO implements Iterator<RelationshipWithSelect>, AutoCloseable {

    private final RelationshipQueryIterator iter;

    public IteratorAdapterForRO(RelationshipQueryIterator iter) {
        this.iter = iter;
    }

    @Override
    public boolean hasNext() {
        return iter.hasNext();
    }

    @Override
    public RelationshipWithSelect next() {
        try {
            return  iter.next();
        }
        catch (MatrixException e) {
            // Iterator.next cannot declare checked exceptions, so the MatrixException is wrapped
            // in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() throws Exception {
        iter.close();
    }

}
