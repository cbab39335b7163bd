/*
 * Statement that, when executed, starts, commits or rolls back an explicit transaction through the
 * session's transaction manager, chosen by its order code. The readOnly argument is stored
 * inverted as requiresWriteAccess.
 */
package com.calnera.ipml;

import matrix.util.MatrixException;

/* package */ class TransactionStatement extends IPMLStatement
{
    final static int START = 0;
    final static int COMMIT = 1;
    final static int ROLLBACK = 2; 

    final int order;
    final String action;
    final String workspace;
    final String comment;
    final boolean requiresWriteAccess;

    TransactionStatement(IPMLSession session, int order, boolean readOnly, String action, String workspace, String comment)
    {
        super(session);
        this.order = order;
        this.action = action;
        this.workspace = workspace;
        this.comment = comment;
        this.requiresWriteAccess = !readOnly;
    }

    /**
     * Short form for commit and rollback; used with START it would begin a write-access
     * transaction with no action, workspace or comment.
     */
    TransactionStatement(IPMLSession session, int order)
    {
        this(session, order, false, null, null, null);
    }

    @Override
    public void execute() throws MatrixException
    {
        // An order value other than the three codes does nothing.
        switch (order)
        {
        case START:
            _session.getTransactionManager().startTransaction(requiresWriteAccess, action, workspace, comment);
            break;
        case COMMIT:
            _session.getTransactionManager().commitTransaction();
            break;
        case ROLLBACK:
            _session.getTransactionManager().rollbackTransaction();
            break;
        }
    }

}
