/*
 * Immutable holder for the vault pattern handed to IDataMigration.init; every read of the pattern
 * is logged at info level.
 */
package com.calnera.datamigration.mt;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MTParameters
{

    // vault pattern
    private final String _vaultPattern;
    /** logger instance for the class. */
    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

    public String getVaultPattern() {
        // Logs on every call, so frequent reads add info lines.
        _log.info("MTParameters getVaultPattern {} " ,this._vaultPattern);
        return _vaultPattern;
    }

    public MTParameters(final String vaultPattern){
        this._vaultPattern = vaultPattern;
        _log.info("MTParameters constructor: vaultPattern= {} " ,this._vaultPattern);
    }


}
