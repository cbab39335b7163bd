package com.calnera.ipml.commands.searchengine;

/**
 * Exception class for search driver exceptions.
 */
public class SearchDriverException extends Exception {
    /**
     * Checked exception thrown by ISearchDriver.getIterator.
     */
    public SearchDriverException(String s) {
        super(s);
    }
    public SearchDriverException(String s, Throwable t) {
        super(s,t);
    }
}
