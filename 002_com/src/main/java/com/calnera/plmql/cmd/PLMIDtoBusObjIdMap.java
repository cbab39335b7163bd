package com.calnera.plmql.cmd;

import java.util.HashMap;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * class that handles a cacheMatrix between PLMIDs and the MatrixOne BusObject
 * Id of the same objetcs. It is usefull as it allows to save a lot of call to
 * the PLMCore.
 */
public class PLMIDtoBusObjIdMap {

    private final HashMap map = new HashMap();

    private final MatrixPLMQL owner;

    /**
     * constructor for the class, it get the owner.
     *
     * @param owner the owner
     */
    public PLMIDtoBusObjIdMap(MatrixPLMQL owner) {
        this.owner = owner;
    }

    /**
     * retrieve the objId associated to this plmId from the cache, or from a MatrixOne call
     * that will resole the mapping connection.
     *
     * @param ctx
     * @param plmid
     * @return
     */
    public String get(Context ctx, PLMID plmid) throws MatrixException {
        // Keyed on pid alone, so PLMIDs differing only in lid, mid or type share one entry.
        String objId = (String) map.get(plmid.getPid()); // the cache is keyed on the pid

        if (objId == null) {
            // A null oid from the lookup makes put throw instead of being cached.
            objId = PLMMatrixCoreServices.getOid(ctx, plmid);

            put(plmid, objId);
        }
        return objId;

    }

    /**
     * remember the objId associated to the plmId, in order to save/ it in
     * the cache.
     *
     * @param plmid the PLMID to store in the cache
     * @param objId the associated matrix bus obj Id
     */
    public void put(PLMID plmid, String objId) {
        if (objId == null) {
            throw new RuntimeException(
                    "Inserting null oid is not permitted");
        }
        map.put(plmid.getPid(), objId);
    }
}
