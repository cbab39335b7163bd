package com.calnera.plmql.cmd.query;

/**
 * Represent an error occurring remotely
 * during a query servreServices methods.
 * 
 */
public class QueryLocalException extends Exception {

    /**
     * Retreive a chain of exception
     * @param t The raised Throwable localy or remotely
     */
    QueryLocalException( final Throwable t ) {
        // Wraps the cause, local or remote, so the first failing type's error can be rethrown
        // after the other types of a multi-type query have run.
        super( t );
    }
}
