package com.calnera.datamigration.mt;

import java.util.List;

import matrix.db.Context;

/**
 * @param <T>: object class to be processed
 */
public interface IDataMigrationProcessor<T> {

    /**
     *
     * @param context
     */
    public default void init(Context context) throws  Exception {
    }

    /**
     * process a list of entities, which implies as many MQL commands as needed to migrate
     *
     * @param context
     * @param t : objects to be processed
     * @throws Exception
     */
    public void process(Context context, List<T> t) throws Exception;

    /**
     * default as noop, when not necessary to perform specific action
     *
     * @param context
     * @throws Exception
     */
    public default void close(Context context) throws Exception{
    }

}
