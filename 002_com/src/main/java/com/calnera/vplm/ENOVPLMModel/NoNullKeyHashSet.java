package com.calnera.vplm.ENOVPLMModel;

import java.util.HashSet;
import java.util.Set;

/**
 * Raw HashSet that rejects null only through this package-private add(String); other add paths
 * inherited from HashSet still accept null.
 */
class NoNullKeyHashSet extends HashSet implements Set {
    NoNullKeyHashSet(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Adds the key to the set and throws NullPointerException if key is null.
     * 
     * @param key
     * @throws NullPointerException
     */
    boolean add(String key) throws NullPointerException {
        // Checked before adding because HashSet itself would store a null element.
        if (key == null) {
            throw new NullPointerException("Cannot add the null String to a NoNullKeyHashSet");
        }
        return super.add(key);
    }
}
