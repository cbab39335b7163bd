/*
 * Worker thread with its own cloned Context and processor instance; each Task casts the current
 * thread to this class and calls process. init must run first so an update transaction is open,
 * each batch commits and reopens it, and close ends the last one and shuts the context down.
 */
package com.calnera.datamigration.mt;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

// !!!!!! one Context per Thread 
// data migration implementations to be spawned in each thread,
// processing delegated to MTWorkerThread
// because of the matrix java platform, there is one required Context object per thread

class MTWorkerThread extends Thread {

    /** logger instance for the class. */
    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

    private final boolean continueOnError;
    private final IDataMigrationProcessor<Object> impl;
    private final IErrorNotifier errorNotifier;
    private final Context context;
    /**
     * Cleared after the first failure when continueOnError is false, so later batches are skipped.
     */
    private boolean active = true;
    /**
     * Keeps only the first failure; MTMainThread prints it after the run.
     */
    private Throwable throwable = null;

    @SuppressWarnings("unchecked")
    MTWorkerThread(final Runnable runnable, final String name, final Context context, final IDataMigrationProcessor<?> impl, final IErrorNotifier errorNotifier, final boolean continueOnError) {
        super(runnable, name);
        this.context = context;
        this.errorNotifier = errorNotifier;
        this.impl = (IDataMigrationProcessor<Object>) impl;
        this.continueOnError = continueOnError;
    }



    void init() throws Exception {
        // initialize all data needed for doing objects processing
        _log.debug("{}.init()", getName());
        // Opens the update transaction that the first process call will commit.
        MatrixUtils.startTransaction(this.context, true);
        this.impl.init(this.context);
    }


    Throwable getThrowable() {
        return this.throwable;
    }

    void process(List objs) {
        if (this.active) {
            try {
                this.impl.process(this.context, objs); // perform the dataMigration of the MQLCommand.
                // Each batch is committed on its own, then a new update transaction is opened so
                // the next batch and close always find one active.
                MatrixUtils.commitTransaction(this.context);
                MatrixUtils.startTransaction(this.context, true);
            }
            catch (final Throwable e) {
                _log.catching(e);
                if (this.throwable == null) {
                    this.throwable = e;
                }
                // Sets the main thread's failed flag, which stops further batches from being
                // pushed.
                this.errorNotifier.notifyError();

                if (!continueOnError) {
                    _log.info("thread deactivation");
                    this.active = false;
                }
            }
        }
        // Each skipped batch costs one second, so a deactivated worker drains its queue slowly; an
        // interrupt ends the sleep early and is ignored.
        if (!this.active) {
            try {
                Thread.sleep(1000);
            }
            catch (final InterruptedException e) {
                // nothing
            }
        }
    }

    void close( boolean doCommit) throws Exception {
        this.impl.close(this.context);
        // True commits the open transaction, false discards it; either way the context is shut
        // down afterwards, so this thread cannot process again.
        if(doCommit)
        {
            MatrixUtils.commitTransaction(this.context);
            _log.debug("MTWorkerThread:close impl.close(context) succeeded : commitTransaction ");
        }
        else
        {
            MatrixUtils.abortTransaction(this.context);
            _log.debug("MTWorkerThread:close impl.close(context) failed : abortTransaction ");
        }
        MatrixUtils.shutdownContext(this.context);
        _log.info("close thread {}", getName());
    }

}
