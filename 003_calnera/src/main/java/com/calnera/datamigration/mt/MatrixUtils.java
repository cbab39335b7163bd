/*
 * Static helpers around the matrix Context calls for cloning, transaction control and shutdown,
 * each logging its call at debug level; MTMainThread and MTWorkerThread use them for all their
 * transaction handling.
 */
package com.calnera.datamigration.mt;

import matrix.db.Context;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class MatrixUtils {
    private static final XLogger _log = XLoggerFactory.getXLogger(MatrixUtils.class);

    enum TransactionState {INACTIVE, READ, UPDATE, ABORTING}


    static Context cloneContext(final Context context, final String name) throws MatrixException {
        _log.debug("{}.cloneContext()", context);
        // Returns a separate frame context named after the worker thread, giving each thread its
        // own Context.
        return context.getFrameContext(name);
    }

    static TransactionState getTransactionState(final Context context) throws MatrixException {
        _log.debug("{}.getTransactionState()", context);
        switch (context.getTransactionInfo()) {
            case TRANSACTION_TYPE_INACTIVE:
                return TransactionState.INACTIVE;
            case TRANSACTION_TYPE_ABORTING:
                return TransactionState.ABORTING;
            case TRANSACTION_TYPE_READ:
                return TransactionState.READ;
            case TRANSACTION_TYPE_UPDATE:
                return TransactionState.UPDATE;
            default:
                // Any transaction type outside the four known ones fails with a MatrixException
                // instead of being mapped to a state.
                throw new MatrixException("Unexpected transaction type: " + context.getTransactionInfo());
        }
    }

    static void startTransaction(final Context context, final boolean update) throws MatrixException {
        _log.debug("{}.startTransaction({})", context, update);
        // Every transaction started here turns history and all triggers off; update selects update
        // or read mode, with workers passing true and the main thread false.
        context.start(TransactionParameters.getParams().setUpdate(update).setHistoryOff().setTriggerOff().setAllTriggersOff());
    }

    static void commitTransaction(final Context context) throws MatrixException {
        _log.debug("{}.commitTransaction()", context);
        // commitWithCheck reports failure as false; it is turned into an exception so callers stop
        // instead of carrying on.
        if (!context.commitWithCheck()) {
            throw new MatrixException("Transaction commit failed.");
        }
    }

    static void abortTransaction(final Context context) throws MatrixException {
        _log.debug("{}.abortTransaction()", context);
        context.abort();
    }

    static void shutdownContext(final Context context) throws MatrixException {
        _log.debug("{}.shutdownContext()", context);
        context.shutdown();
    }

}
