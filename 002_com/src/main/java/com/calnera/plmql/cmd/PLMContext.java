/*
 * Stores string context values under keys uppercased on both put and get, which makes lookup
 * case-insensitive. put rejects a key already present in any case with a RuntimeException, and get
 * returns null for an absent key.
 */
package com.calnera.plmql.cmd;

import java.util.HashMap;

public class PLMContext {

    HashMap _Data = new HashMap();

    PLMContext() {
    }

    public void put(String key, String value) {
        String upperKey = key.toUpperCase();
        // "key" and "KEY" count as the same key, so the second put throws.
        if (_Data.containsKey(upperKey))
            throw new RuntimeException("context information cannot have the same key twice\nError with:" + key);
        _Data.put(upperKey, value);
    }

    public String get(String key) {
        key = key.toUpperCase();
        String result = (String) _Data.get(key);
        return result;
    }

}
