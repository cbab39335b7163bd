package com.calnera.plmql.cmd;

/**
 * special subclass that doesn't really perform the format checking on the
 * plmids components, it is created in order to speed up the processing of
 * those plmids that are issued from the sql query, because it is ensured by
 * PLM that those plmids are correcly formatted. Yu can use this special
 * subclass when all the plmids received from the SQL are handled in the
 * same way, i.e. put in a vector and processed one by one by one without
 * identifying them directly (via the logical Id or other).
 */
public class PLMIDWithoutCheck extends PLMID {

    /**
     * @param typename
     * @param physicalid
     * @param logicalid
     * @param major
     */
    public PLMIDWithoutCheck(String typename, String physicalid,
                             String logicalid, String major) {
        super(typename, physicalid, logicalid, major);

    }

    /**
     * Skips all size and type checks, so malformed ids pass unnoticed.
     */
    protected void check() {
        // NO CHECK : for performance reasons we don't perform any check on the value received from PLM
        // as it is assumed they are from correct format
    }
}
