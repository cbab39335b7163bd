/*
 * Keeps the most critical error seen at each of three nested levels, record, data set and data
 * stream, and writes it through an IPMLDataSetWriter report. Errors logged at a lower level are
 * folded into the next level when that level is reported, and any failing error invalidates the
 * session's transaction.
 */
package com.calnera.ipml;

import java.io.IOException;

public final class IPMLErrorManager {
    public static final int RECORD = 0;
    public static final int DATASET = 1;
    public static final int DATASTREAM = 2;
    static final int NB_LEVEL = 3;

    final IPMLSession ipmlSession;
    
    /**
     * One slot per level, indexed by RECORD, DATASET and DATASTREAM; null means no error has been
     * kept yet.
     */
    Throwable[] mostCritical = new Throwable[NB_LEVEL];

    IPMLErrorManager(IPMLSession ipmlSession) {
        this.ipmlSession = ipmlSession;
        mostCritical = new Throwable[NB_LEVEL];
        for(int i=0;i<NB_LEVEL;++i) mostCritical[i] = null;
    }


    /**
     * Ranks by status first, then by severity; plain Throwables rank as FAILED and FATAL. Example:
     * a SUCCEEDED/WARNING IPMLException against a NullPointerException returns the latter, since
     * status 0 is below 1; two FAILED/LIMITED exceptions return t1.
     */
    public static Throwable mostCritical(Throwable t1,Throwable t2) {
        if(t1 == null) {
            return t2;
        } else if(t2 == null) {
            return t1;
        }
        // a plain Throwable counts as failed
        int status1 = (t1 instanceof IPMLException)?((IPMLException)t1).getStatus():IPMLException.FAILED;
        int status2 = (t2 instanceof IPMLException)?((IPMLException)t2).getStatus():IPMLException.FAILED;

        // we assume that a simple Exception is fatal
        int severity1 = (t1 instanceof IPMLException)?((IPMLException)t1).getSeverity():IPMLException.FATAL;
        int severity2 = (t2 instanceof IPMLException)?((IPMLException)t2).getSeverity():IPMLException.FATAL;

        if(status1 != status2)
            return (status1> status2)? t1:t2;
        if(severity1 != severity2)
            return (severity1> severity2)? t1:t2;
       
        // still a tie, we keep the first one
        return t1;
    }

    void log(int level,Throwable iPMLException) {
        mostCritical[level] = mostCritical(mostCritical[level],iPMLException);        
        // Any non-IPML throwable or a FAILED status invalidates the transaction; SUCCEEDED
        // exceptions are only recorded.
        if(iPMLException != null && (!(iPMLException instanceof IPMLException) || ((IPMLException) iPMLException).getStatus() == IPMLException.FAILED)) {
            ipmlSession.getTransactionManager().invalidateTransaction();
        }
    }
    
    Throwable getAndFlush(int level) {
        Throwable result = mostCritical[level];
        mostCritical[level] = null;
        return result;
    }

    public Throwable logAndWriteReport(int level,Throwable error,IPMLDataSetWriter writer) throws IOException {
        Throwable result = error;
        switch(level) {
            case RECORD :
                if(result != null) {
                    log(level,result);
                    if(result instanceof IPMLException) writer.writeRecordReport((IPMLException)result);
                    else writer.writeRecordReport(result);
                }
                break;
            case DATASET :
                // Pending record errors are drained here, so a record error surfaces in the data
                // set report even when error is null.
                result = mostCritical(result,getAndFlush(RECORD));
                if(result != null) {
                    log(level,result);
                    if(result instanceof IPMLException) writer.writeLocalReport((IPMLException)result);
                    else writer.writeLocalReport(result);
                }
                break;

            // This level is never passed to log, so it does not invalidate the transaction by
            // itself; with no error anywhere, writeGlobalReport(0) is written.
            case DATASTREAM :
                result = mostCritical(result,getAndFlush(DATASET));
                if(result != null) {
                    if(result instanceof IPMLException) writer.writeGlobalReport((IPMLException)result);
                    else writer.writeGlobalReport(result);
                }
                else writer.writeGlobalReport(0);
                break;
        }
        return result;
    }

}
