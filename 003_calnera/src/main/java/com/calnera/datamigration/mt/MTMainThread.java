package com.calnera.datamigration.mt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Drives a migration: it reads objects in the main thread, queues batches to a fixed pool of
 * worker threads, each with its own cloned context, and commits or aborts at the end. It is its
 * own thread factory and rejection handler, so the pool calls back into it.
 */
public class MTMainThread implements ThreadFactory, RejectedExecutionHandler, IErrorNotifier {

    /** logger instance for the class. */
    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

    private final int nbThread;
    private final int queueSize;
    private final int rejectDelay;
    private final int terminationDelay;
    private final int nbObjsToCommit;
    private final IDataMigration<?> impl;
    private final Context context;
    /**
     * Always false, so a worker stops processing after its first failure.
     */
    private final boolean continueOnError = false;
    private final String[] implArgs;
    private boolean initDone = false;
    private final MTParameters myParameters;

    // number of workerThreads created so far
    // will be incremented as threads are created
    private int threadCpt = 0;

    // set to true as one thread fails, then implies the iteration to be stopped
    private volatile boolean failed = false;

    // current running task
    private Runnable currentTask = null;

    // set to true as the task has been rejected when not ready to be pushed.
    private boolean rejected = false;

    private List<MTWorkerThread> threadList = new ArrayList<>();


    private long npObjectsSentTreated = 0;
    public  long getMTnbObjectsTreated(){return npObjectsSentTreated;} ;

    // maximum time allocated to the dataMigration, in milliseconds.
    private  int maxTime = 0 ;
    // maximum number of processed Objects
    private  int maxObjs = 0;

    /**
     *
     * @param impl  object implementing the type dataMigrationProcessor.
     * @param threadCount number of thread to be used
     * @param queueSize
     * @param rejectDelay
     * @param terminationDelay
     * @param nbObjsToCommit number of objects to be processed before performing a commit.
     * @param context       context to be used by the main thread
     * @param myParameters
     * @param implArgs      Additional implementation specific parameters
     */

    public MTMainThread(IDataMigration<?> impl,
                        int threadCount,
                        int queueSize,
                        int rejectDelay,
                        int terminationDelay,
                        int nbObjsToCommit,
                        Context context,
                        MTParameters myParameters,
                        String[] implArgs) {
        this.impl = impl;
        // An implementation that is not thread-safe gets exactly one worker, whatever count was
        // asked for.
        this.nbThread = impl.supportMultiThreading() ? threadCount : 1;
        this.queueSize = queueSize;
        this.rejectDelay = rejectDelay;
        this.terminationDelay = terminationDelay;
        this.nbObjsToCommit = nbObjsToCommit;
        this.context = context;
        this.implArgs = implArgs;
        this.myParameters =myParameters;
        _log.info("impl {} ", impl.toString());
        _log.info("nbThread {} ",threadCount);
        _log.info("queueSize {} ",queueSize);
        _log.info("rejectDelay {} ",rejectDelay);
        _log.info("terminationDelay {} ",terminationDelay);
        _log.info("nbObjsToCommit {} ",nbObjsToCommit);

        _log.info("vault pattern {} " ,this.myParameters.getVaultPattern());

    }

    /**
     *
     * @param impl  object implementing the type dataMigrationProcessor.
     * @param threadCount number of thread to be used
     * @param queueSize
     * @param rejectDelay
     * @param terminationDelay
     * @param nbObjsToCommit number of objects to be processed before performing a commit.
     * @param maxObjs
     * @param maxSeconds
     * @param context       context to be used by the main thread
     * @param myParameters
     * @param implArgs      Additional implementation specific parameters
     */
    public MTMainThread(IDataMigration<?> impl,
                        int threadCount,
                        int queueSize,
                        int rejectDelay,
                        int terminationDelay,
                        int nbObjsToCommit,
                        int maxObjs,
                        int maxSeconds,
                        Context context,
                        MTParameters myParameters,
                        String[] implArgs) {
        this.impl = impl;
        this.nbThread = impl.supportMultiThreading() ? threadCount : 1;
        this.queueSize = queueSize;
        this.rejectDelay = rejectDelay;
        this.terminationDelay = terminationDelay;
        this.nbObjsToCommit = nbObjsToCommit;
        this.context = context;
        this.implArgs = implArgs;
        this.myParameters =myParameters;
        _log.info("impl {} ", impl.toString());
        _log.info("nbThread {} ",threadCount);
        _log.info("queueSize {} ",queueSize);
        _log.info("rejectDelay {} ",rejectDelay);
        _log.info("terminationDelay {} ",terminationDelay);
        _log.info("nbObjsToCommit {} ",nbObjsToCommit);

        _log.info("vault pattern {} " ,this.myParameters.getVaultPattern());
        // we will enforce the Limits (if any).
        this.maxObjs = maxObjs;
        // Seconds become milliseconds; for example 90 gives 90000. Zero or a negative value
        // disables the time limit.
        this.maxTime = (maxSeconds * 1000);

    }





    /**
     * creating and registering a new thread(MTWorkerThread) with its associated context. number of thread created
     * is conditioned by the nbThread value.
     * it is currently assumed that the newThread() method is called by ThreadPoolExecutor in the main thread
     * then there is no concurrency
     * @param runnable
     * @return
     */
    @Override
    public Thread newThread(Runnable runnable) {
        // The counter starts at 1, so the names run WorkerThread_1 to WorkerThread_nbThread, and
        // the check below compares against the incremented value.
        String threadName = "WorkerThread_" + ++threadCpt;
        _log.info("create new thread {}", threadName);

        // Worker threads are recognised by this name prefix. A pool thread that calls back here
        // means a thread is being replaced after it died, which would leave a context that was
        // never initialised.
        if (Thread.currentThread().getName().startsWith("WorkerThread_")) {
            // only main thread is expected to execute
            Error e = new Error("Internal error: Creating a new workerThread in unexpected current thread " + Thread.currentThread().getName());
            _log.catching(e);
            // avoid pushing new task to the queue.
            failed = true;
            throw e;
        }
        // For example, with nbThread 4 a fifth call gives threadCpt 5 and fails. The pool must not
        // add or replace threads.
        if (this.threadCpt > this.nbThread) {
            // bad number of createdThread(ThreadCpt) vs desired number(nbThread)
            Error e = new Error("Internal error: Creating too many threads: " + threadCpt);
            _log.catching(e);
            // avoid pushing new task to the queue.
            failed = true;
            throw e;
        }

        // Every worker context has to be cloned and have its transaction started in init before
        // batches flow. A thread created late would skip that.
        if (this.initDone) {
            // all worker threads and their cloned contexts are expected to be created before init has finished
            Error e = new Error("Internal error: Creating new threads while init already finished");
            _log.catching(e);
            // avoid pushing new task to the queue.
            failed = true;
            throw e;
        }

        Context threadContext;
        try {
            // Each worker needs its own Context, because the platform does not share one across
            // threads.
            threadContext = MatrixUtils.cloneContext(context, threadName);
        }
        catch (MatrixException e) {
            _log.catching(e);
            throw new RuntimeException(e);
        }
        // create new WorkerThread
        MTWorkerThread newThread = new MTWorkerThread(runnable, threadName, threadContext, impl.createObjectProcessor(), this, continueOnError);
        _log.info("new thread {} created", newThread.getName());
        // Recorded so that run can init, close and report errors for every worker.
        threadList.add(newThread);
        return newThread;
    }


    /**
     * Runs inside execute when the queue is full. It only sets a flag, so that run sleeps and
     * pushes the same Task again instead of dropping it.
     */
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        rejected = true;
        _log.debug("Queues are full, {} has been momentarily rejected", runnable);
        // Only the task just pushed can be rejected, because one thread submits all tasks.
        if (this.currentTask != runnable) {
            // shall not happen
            throw new Error("Internal problem " + currentTask + " != " + runnable);
        }
    }

    @Override
    public void notifyError() {
        failed = true;
    }

    /**
     * Returns up to nbObjsToCommit objects. Each list becomes one worker commit. If nbObjsToCommit
     * is 0 the list stays empty and the loop never moves the iterator forward.
     */
    private <T> List<T> getNextList(Iterator<T> iterator) {
        List<T> objects = new ArrayList<>(this.nbObjsToCommit);
        while (iterator.hasNext() && objects.size() < this.nbObjsToCommit) {
            objects.add(iterator.next());
        }
        return objects;
    }

    public void run() throws Exception {
        this.impl.init(this.context, this.myParameters, this.implArgs);

        boolean transactionStarted = false;
        Iterator<?> iterator = null;
        // The main context only reads objects. A read transaction is opened only if none is
        // active, and the finally block aborts only the one opened here.
        if (MatrixUtils.getTransactionState(this.context) == MatrixUtils.TransactionState.INACTIVE) {
            transactionStarted = true;
            MatrixUtils.startTransaction(this.context, false);
        }

        // Fixed size pool with a bounded queue. Full-queue rejections come back to this class, so
        // at most queueSize batches are waiting at once.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(this.nbThread, this.nbThread, Long.MAX_VALUE, TimeUnit.NANOSECONDS, new ArrayBlockingQueue<>(this.queueSize), this, this);
        // Starts every worker now, while initDone is false, so newThread accepts all of them.
        executor.prestartAllCoreThreads();

        // all worker threads are created first; no new thread is expected after this point.
        initDone = true;

        try {
            // Each worker opens its update transaction and initialises its processor before it
            // gets any batch.
            for (MTWorkerThread mtWorker : threadList) {
                mtWorker.init();
            }

            while (true) {
                _log.debug("start processing objects");
                boolean isDataMigrationToBeForceStopped = false;  // to be set if maxTime or MaxObjects is reached, then we must clean the transaction.
                boolean isMaxObjReached = false;

                long startTime = System.currentTimeMillis();

                _log.debug("start object iteration");
                // A null iterator is only logged; the hasNext call below then throws, which leads
                // to the failure path.
                iterator = this.impl.createObjectIterator(this.context);
                if (null == iterator) {
                    _log.error("null == itr");
                }
                else {
                    _log.trace("itr.getClass() {}" ,iterator.getClass());
                    _log.trace("itr.toString() {}" , iterator.toString());
                }

                //////////////////////////////////////////// iteration loop////////////////////////////
                while (iterator.hasNext()) {
                    //check whether maxTime was defined:
                    //if it was defined we will check the state, which is true when the time is overflown. This will end the loop.
                    if (this.maxTime > 0) {
                        long currentTime = System.currentTimeMillis();

                        // Elapsed time is measured from when this iterator was created, and it is
                        // checked only between batches.
                        if ((currentTime - startTime) > this.maxTime) {
                            isDataMigrationToBeForceStopped = true;
                            break; // time elapsed.
                        }
                    }
                    if (this.maxObjs > 0) {
                        // The count goes up by whole batches, so up to nbObjsToCommit - 1 objects
                        // past maxObjs can be sent.
                        if (npObjectsSentTreated >= maxObjs) {
                            isDataMigrationToBeForceStopped = true;
                            isMaxObjReached = true;
                            break; // max number of objects processed reached.
                        }
                    }
                    // in case maxTime or MaxObjects is reached, the transaction of the main context
                    // is aborted and another one is started.

                    // objects are handed to the dataMigration processor in lists of up to nbObjsToCommit objects.
                    _log.debug("while(itr.hasNext())");
                    List<?> objs = getNextList(iterator);
                    this.currentTask = new Task(objs);
                    int nbProcessedObj = objs.size();
                    do {
                        _log.debug("push {}", currentTask);
                        // Cleared before each push so that only a rejection of this push leads to
                        // a retry.
                        rejected = false;
                        executor.execute(this.currentTask);   // when queue is full, execute calls rejectedExecution() and the same Task is pushed again after a delay
                        // Checked after each push, so a worker failure stops the reading within
                        // one push.
                        if (failed) {
                            throw new Exception("Failure has been registered");
                        }
                        if (rejected) {
                            _log.trace("start sleeping...");
                            // Waits so the workers can drain the queue before the same Task is
                            // offered again.
                            Thread.sleep(this.rejectDelay);
                            _log.trace("finish sleeping");
                        }
                    } while (rejected);

                    // This counts objects queued, not objects committed by the workers.
                    npObjectsSentTreated = npObjectsSentTreated + nbProcessedObj;
                }
                ////////////////////////////////// end of iteration loop ////////////////////////////////////////////////

                if (isDataMigrationToBeForceStopped) {

                    // Ends the read transaction used by the stopped iteration and opens a new one.
                    // The outer loop then builds a fresh iterator and goes on. Worker commits are
                    // not touched.
                    MatrixUtils.abortTransaction(this.context);
                    // starting another transaction, so next object iterator can still be created.
                    MatrixUtils.startTransaction(this.context, false);
                }


                // Query iterators hold server resources, so they are closed here as well as on the
                // error path.
                if (iterator instanceof AutoCloseable) {
                    ((AutoCloseable) iterator).close();
                }
                iterator = null;

                if (!isDataMigrationToBeForceStopped || isMaxObjReached) {  // the iterator is fully exhausted, or the max number of objects is reached.
                    _log.debug("end object iteration");
                    // Queued batches still run. The loop waits for them and stops early when a
                    // worker reports a failure.
                    executor.shutdown();  // will cause an immediate reject when a new job is provided
                    do {
                        _log.trace("ThreadPoolExecutor shutting down, waiting for buffered objects to be processed");
                        if (failed) {
                            throw new Exception("Failure has been registered");
                        }
                    } while (!executor.awaitTermination(terminationDelay, TimeUnit.MILLISECONDS));
                    if (failed) {
                        throw new Exception("Failure has been registered");
                    }
                    _log.info("ThreadPoolExecutor shut down");

                    for (MTWorkerThread thread : this.threadList) {
                         // Commits each worker's last open transaction and shuts its context down.
                         thread.close(true);
                    }

                    this.impl.close(this.context, new MTReporting(!failed));
                    _log.info("end processing objects");
                    break;
                }


            }
        }
        catch (final Throwable e) {
            _log.catching(e);

            _log.info("ThreadPoolExecutor shutting down immediate");
            // Interrupts the workers and drops queued batches. A deactivated worker's one-second
            // sleep returns early here.
            executor.shutdownNow();
            do {
                _log.trace("ThreadPoolExecutor shutting down immediate...");
            } while (!executor.awaitTermination(terminationDelay, TimeUnit.MILLISECONDS));
            _log.info("ThreadPoolExecutor shut down");

            if ((iterator != null) && (iterator instanceof AutoCloseable)) {
                ((AutoCloseable) iterator).close();
            }

            for (MTWorkerThread thread : this.threadList) {

                    // Aborts each worker's open transaction, so work since its last commit is
                    // lost. Batches already committed stay.
                    thread.close(false);
            }
            this.impl.close(this.context, new MTReporting(!failed));

            throw e;
        }
        finally {
            for (MTWorkerThread thread : this.threadList) {
                // Only the first error of each worker is kept, and it is written both to the log
                // and to stderr.
                if (null != thread.getThrowable()) {
                    _log.error("thread {} registered following error: {}", thread.getName(), thread.getThrowable());
                    System.err.println("thread " + thread.getName() + " registered following error:");
                    thread.getThrowable().printStackTrace(System.err);
                }
            }
            if (transactionStarted) {
                MatrixUtils.abortTransaction(this.context);
            }

            _log.info("*******************************************");
            _log.info("Number of objects sent to migration processor: {}",  npObjectsSentTreated);
            _log.info("*******************************************");

        }


        // A failure is still thrown here when the normal path finished, since workers may have
        // failed after the last check.
        if (failed) {
            throw new Exception("Failure has been registered");
        }
    }

    /**
     * One batch. Every Task reaches a worker, so run can cast the current thread safely.
     */
    private static class Task implements Runnable {
        final List<?> data;

        Task(final List<?> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return this.data.toString();
        }

        // because we need a context per thread
        // we cast the current running thread to class MTWorkerThread, in order to get its own method process(List<Object>)
        @Override
        public void run() {
            ((MTWorkerThread) Thread.currentThread()).process(this.data);
        }
    }

}
