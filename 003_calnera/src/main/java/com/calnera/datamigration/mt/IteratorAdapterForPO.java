/*
 * Wraps a PathQueryIterator as a standard Iterator so MTMainThread can cut it into batches, and
 * closes the underlying query iterator through AutoCloseable once iteration ends or fails.
 */
package com.calnera.datamigration.mt;

import java.util.Iterator;

import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;

public class IteratorAdapterForPO implements Iterator<PathWithSelect>, AutoCloseable {

    private final PathQueryIterator iter;

    public IteratorAdapterForPO(PathQueryIterator iter) {
        this.iter = iter;
    }

    @Override
    public boolean hasNext() {
        return iter.hasNext();
    }

    @Override
    public PathWithSelect next() {
        try {
            return iter.next();
        }
        catch (MatrixException e) {
            // Iterator.next cannot throw checked exceptions, so the MatrixException is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() throws Exception {
        iter.close();
    }

}
