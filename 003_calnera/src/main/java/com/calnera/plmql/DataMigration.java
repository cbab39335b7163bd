package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Interface used to run Data Migration task. Each implementation of this
 * interface - when called - should take in charge of the returned
 * {@link Iterator iterator} (which contains the list of objects to treat).
 * <br/>
 * Basically, each implementation has to :
 * 
 * <ul>
 * <li>implement a retriever when method {@link #getIteratorOnObjectsToTreat}
 * is called</li>
 * <li>treat the objects of the returned {@link Iterator Iterator} when method {@link #process}
 * is called. Each time {@link #process} is called, the method treats page-size
 * objects</li>
 * </ul>
 *
 */
public interface DataMigration
{
  // ---------------------------------------------------------------------------
  // Basic methods
  // ---------------------------------------------------------------------------

  /**
   * Returns a {@link QueryIterator iterator} on a list of objects on which
   * the {@link #process(Context, DataMigrationWriter, List, int)} will be called.
   * 
   * @param ctx the current context
   * @param pageSize the number of object to refresh for each call to {@link #process(Context, DataMigrationWriter, List, int)}
   * method
   * @param messageWriter the writer to log messages
   * @param vaultPattern used by the query as the vault pattern
   * @returns Iterator the {@link QueryIterator iterator} on objects on which
   * the {@link #process(Context, DataMigrationWriter, List, int)} will be
   * called.
   */
  DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx,
      short pageSize, DataMigrationWriter messageWriter, String vaultPattern) throws MatrixException, IOException;

  /**
   * Returns a {@link QueryIterator iterator} on a list of objects on which
   * the {@link #process(Context, DataMigrationWriter, List, int)} will be called.
   * 
   * @param ctx the current context
   * @param pageSize the number of object to refresh for each call to {@link #process(Context, DataMigrationWriter, List, int)}
   * method
   * @param messageWriter the writer to log messages
   * @returns Iterator the {@link QueryIterator iterator} on objects on which
   * the {@link #process(Context, DataMigrationWriter, List, int)} will be
   * called.
   */
  DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx,
      short pageSize, DataMigrationWriter messageWriter) throws MatrixException, IOException;

  /**
   * Processes an iteration on objects defined by the
   * {@link #getIteratorOnObjectsToTreat(Context, short, DataMigrationWriter, String)}
   * method.
   * 
   * @param ctx
   *          the current context
   * @param messageWriter the writer to log messages
   * @param objectsToTreat the list of objects to treat (present during 
   * current iteration)
   * @param iNumberOfObjectsInPage the size of the list (can be under the page size)
   * @throws Exception if something fails :)
   * @returns boolean the process status (true for success, false for incomplete
   *          process)
   */
  boolean process(Context ctx, DataMigrationWriter messageWriter, List objectsToTreat, int iNumberOfObjectsInPage) throws Exception, IOException;

}
