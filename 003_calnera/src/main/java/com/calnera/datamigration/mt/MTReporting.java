package com.calnera.datamigration.mt;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Passed to the migration's close so it knows whether the run ended without any worker failure.
 */
public class MTReporting {

    // containing  the result of the data migration.
    // true : dataMigration succeeded, false : dataMigration failed
    private final boolean _successfulMigration;
    /** logger instance for the class. */
    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

    public boolean isMigrationSuccessful() {
        _log.info("MTReporting isMigrationSuccessful {} " ,this._successfulMigration);
        return _successfulMigration;
    }

    /**
     * Package-private, so only the main thread creates reports.
     */
    MTReporting(boolean successfulMigration){
        this._successfulMigration = successfulMigration;
        _log.info("MTReporting constructor: successfulMigration = {} " ,this._successfulMigration);
    }

}
