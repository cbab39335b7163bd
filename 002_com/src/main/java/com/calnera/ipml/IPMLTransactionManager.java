/*
 * Manages the transaction on the session's context around IPML statements. In auto-commit mode,
 * the default, notifyStatementStart opens a transaction for each statement and notifyStatementEnd
 * closes it. startTransaction switches to explicit mode and stores the action, workspace and
 * comment, which stay set until commitTransaction or rollbackTransaction restores auto-commit and
 * clears them. The valid flag, cleared by invalidateTransaction, turns the next commit into a
 * rollback.
 */
package com.calnera.ipml;

import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.ExternalServices;

import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/* package */ class IPMLTransactionManager
{
    private final IPMLSession session;

    private String ceStamp = null;
    private String[] actionIds = null;
    private String workspaceId = null;
    private String comment = null;
    private boolean autoCommit = true;
    private boolean valid = true;
    private boolean _requiresWriteAccess = true;

    private static final XLogger LOGGER = XLoggerFactory.getXLogger(IPMLTransactionManager.class);

    IPMLTransactionManager(IPMLSession session)
    {
        this.session = session;
    }

    private void _startTransaction(boolean requiresWriteAccess) throws MatrixException
    {
        // Each start gets a fresh stamp, which is passed to the context and returned by getCEStamp
        // until the transaction ends.
        ceStamp = UUID.getNewUUIDHEXString();
        session.getContext().start(requiresWriteAccess, false, false, ceStamp);
        // Starting resets valid, so an invalidation of an earlier transaction does not carry over
        // to this one.
        valid = true;
        _requiresWriteAccess = requiresWriteAccess;
    }

    private void _commitTransaction() throws MatrixException
    {
    	if (valid)
    	{
	        session.getContext().commit();
	        ceStamp = null;
    	}
    	else
    	{
    		// An invalidated transaction is rolled back instead of committed, and
    		// _rollbackTransaction clears ceStamp on this path as well.
    		this._rollbackTransaction();
    	}
    }

    private void _rollbackTransaction() throws MatrixException
    {
    	// Only a write-access transaction is aborted; a read-only one is ended with commit.
    	if (this._requiresWriteAccess)
    	{
    		session.getContext().abort();
    	}
    	else
    	{
    		this.session.getContext().commit();
    	}
        ceStamp = null;
    }

    void notifyStatementStart(IPMLExecuteStatement input) throws MatrixException
    {
        if (autoCommit)
        {
        	this._startTransaction(input.requiresWriteAccess());
        }
    }

    void notifyStatementEnd() throws MatrixException
    {
        if (autoCommit)
        {
        	this._commitTransaction();
        }
    }

    void startTransaction(boolean requiresWriteAccess, String action, String workspace, String comment) throws MatrixException
    {
        this.autoCommit = false;
        // An empty action is still stored, so getActionIds returns one empty string, although the
        // check below skips positioning it on the transaction.
        this.actionIds = (action != null ? new String[] {action} : null);
        this.workspaceId = workspace;
        this.comment = comment;
        this._startTransaction(requiresWriteAccess);
        
        // We have an action - now set it on transaction level
        if (action != null && !action.isEmpty())
        {
        	LOGGER.debug("Set ActionId {} on transaction", action);
        	StringBuffer errMsg = new StringBuffer();
        	// On failure the MatrixException propagates while the transaction started above stays
        	// open and autoCommit stays false.
        	if (!ExternalServices.checkAndPositionChangeOnTransaction(session.getContext(), action, errMsg))
        	{
        		LOGGER.error("Set ActionId {} on transaction failed with error Message {}", action, errMsg);
        		throw new MatrixException(errMsg.toString());
        	}
        	else if (LOGGER.isDebugEnabled())
        	{
        		LOGGER.debug("Set ActionId {} on transaction seems successfull", action);
        		LOGGER.debug("Check ACTIONID on transaction: {}", session.getContext().getTransactionParams().getData().get("ACTIONID"));
        	}
        }
    }

    void commitTransaction() throws MatrixException
    {
        // The context commit or rollback runs first; if it throws, explicit mode and the stored
        // action, workspace and comment are kept.
        this._commitTransaction();
        this.autoCommit = true;
        this.actionIds = null;
        this.workspaceId = null;
        this.comment = null;
    }

    void rollbackTransaction() throws MatrixException
    {
        this._rollbackTransaction();
        this.autoCommit = true;
        this.actionIds = null;
        this.workspaceId = null;
        this.comment = null;
    }

    String getCEStamp()
    {
        return ceStamp;
    }

    String[] getActionIds()
    {
        // Returns a copy of the stored array, or an empty array when no action is stored, so the
        // result is never null.
        if (actionIds != null)
            return actionIds.clone();
        else
        	return new String[0];
    }

    String getWorkspaceId()
    {
        return workspaceId;
    }

    String getComment()
    {
        return comment;
    }

	void invalidateTransaction()
	{
		this.valid = false;
	}
}
