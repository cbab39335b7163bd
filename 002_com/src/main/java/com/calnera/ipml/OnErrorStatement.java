/*
 * Statement that, when executed, passes its stop flag to the session's onError handler.
 */
package com.calnera.ipml;

/* package */ class OnErrorStatement extends IPMLStatement
{
    final boolean stop;

    OnErrorStatement(IPMLSession session, boolean stop)
    {
        super(session);
        this.stop = stop;
    }

    @Override
    public void execute()
    {
        _session.onError(stop);
    }
}
