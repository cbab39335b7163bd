/*
 * Declares a search driver identified as SearchDriver3D version 0 that reports support for every
 * selectable and every simple where expression without inspecting them. Its identity rests only on
 * static constants, so any two instances compare equal and hash alike. setStatement ignores its
 * argument, and setSession just keeps the session in a field.
 */
package com.calnera.ipml.commands.searchengine.index3d;

import com.calnera.ipml.IPMLExecuteStatement;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.WExp;
import com.calnera.ipml.commands.common.WSimpleExp;
import com.calnera.ipml.commands.common.itf.IRecordIterator;
import com.calnera.ipml.commands.searchengine.ISearchDriver;
import com.calnera.ipml.commands.searchengine.SearchDriverException;
import com.calnera.ipml.commands.searchengine.SearchOptions;

import java.util.List;

/**
 *
 * Implementation of ISearchDriver
 */
public class SearchDriver implements ISearchDriver {

    private static final int DRIVER_VERSION = 0;
    private static final String DRIVER_NAME = "SearchDriver3D";

    /**
     * Name and version joined by '#', giving "SearchDriver3D#0"; hashCode is derived from this
     * value alone.
     */
    static final String DRIVER_SIGNATURE = DRIVER_NAME+'#'+DRIVER_VERSION;


    private IPMLSession session = null;



    private static final String[] _selectClauseFctList = new String[] {"toto", "titi", "tata"};
    private static final String[] _whereClauseFctList = new String[] {"toto", "titi", "tata"};



    public SearchDriver() {

    }

    /* (non-Javadoc)
     * @see com.calnera.ipml.commands.searchengine.ISearchDriver#setSession(com.calnera.ipml.IPMLSession)
     */
    public void setSession(IPMLSession session) {
        this.session = session;
    }

    /* (non-Javadoc)
     * @see com.calnera.ipml.commands.searchengine.ISearchDriver#setStatement(com.calnera.ipml.IPMLExecuteStatement)
     */
    public void setStatement(IPMLExecuteStatement stmt) {
        // notihing to do
    }



    public int getVersion() {
        return DRIVER_VERSION;
    }

    public String getDriverName() {
        return DRIVER_NAME;
    }

    /**
     * Returns true for any instance of this class, because nothing specific to an instance is
     * compared; only the class test can make it false.
     */
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof SearchDriver)) return false;
        SearchDriver other = (SearchDriver) o;

        if (!DRIVER_SIGNATURE.equals(DRIVER_SIGNATURE)) return false;

        return true;
    }

    /**
     * Every instance yields the same hash, which keeps hashCode consistent with equals treating
     * all instances of this class as equal.
     */
    public int hashCode() {
        return  DRIVER_SIGNATURE.hashCode();
    }

    // { ------------------- support methods ---------------------
    public boolean doSupport(IPMLSelectable s) {
        // Accepts any selectable unconditionally; the argument is never read, so even null yields
        // true.
        return true;
    }

    /**
     * Likewise accepts every simple where expression, again without reading the argument.
     */
    public boolean doSupport(WSimpleExp wsimple) {
        return true;
    }
    // }------------------- support methods ---------------------



    // { ------------------- the iterator ---------------------
    public IRecordIterator getIterator(List<IPMLEntity> entities, List<IPMLSelectable> selectables,WExp whereClause,SearchOptions options) throws SearchDriverException {
        return null;
    }


    public IRecordIterator getIterator(List<IPMLEntity> entities, List<IPMLSelectable> selectables,
        WExp whereClause, IRecordIterator wrapped, SearchOptions options)
        throws SearchDriverException {

        throw new SearchDriverException("not implemented");
    }
    // }------------------- the iterator ---------------------
}
