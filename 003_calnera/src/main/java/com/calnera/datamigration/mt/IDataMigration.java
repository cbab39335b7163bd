package com.calnera.datamigration.mt;

import java.util.Iterator;

import matrix.db.Context;

/**
 * @param <T> type of object
 */
public interface IDataMigration<T> {

    /**
     *
     * @return true when the migration may be processed by several worker threads
     */
    public boolean supportMultiThreading();

    /**
     * initialize migration processing
     * default as noop
     * @param context : context of the main thread; a clone of it is created for each worker thread.
     * @param myParameters : migration parameters (vault pattern)
     * @param args : additional arguments
     * @throws Exception
     */
    public default void init(Context context,  MTParameters myParameters, String[] args) throws Exception{
    }

    /**
     *
     * @param context
     * @return : a simple iterator or a Query iterator.
     * @throws Exception
     */
    public Iterator<T> createObjectIterator(Context context) throws Exception;

    /**
     * close objects necessary to terminate migration processing
     * default, do nothing but keep interface compatibility
     * @param context
     * @throws Exception
     */
    @Deprecated
    public default void close(Context context) throws Exception {
    }

    /**
     * close objects necessary to terminate migration processing
     * default mapped to deprecated code to keep interface compatibility
     * @param context
     * @param myReporting
     * @throws Exception
     */
    public default void close(Context context, MTReporting myReporting) throws Exception {
        // Any override of the two-argument close must call this, or override both, otherwise
        // implementations that only override the deprecated close are no longer closed.
        close(context);
    }

    /**
     *
     * @return the instance of a dataMigrationProcessor
     */
    public IDataMigrationProcessor<T> createObjectProcessor();


}
