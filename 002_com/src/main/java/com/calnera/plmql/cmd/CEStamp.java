package com.calnera.plmql.cmd;

import com.calnera.jsystem.util.UUID;

import java.util.Arrays;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Change-event stamp, held as raw bytes and parsed from its hexadecimal
 * string form.
 */
public class CEStamp {

    /**
     * Select name of the stamp.
     */
    public static final String MX_CESTAMP_ATTR = "cestamp";

    /**
     * Select name of the stamp used in queries.
     */
    public static final String MX_CESTAMP_ATTR_FOR_QUERY = "cestamp";

    /**
     * Raw stamp bytes; equality and hash use only this array.
     */
    protected final byte[] _uuid;

    /**
     * Create a new <i>unique</i> ID.
     */
    public CEStamp() {
        this._uuid = UUID.getNewUUIDBytes();
    }

    public CEStamp(Context iContext) throws MatrixException {
        // A stamp can be read from a context only inside an active transaction; otherwise a
        // MatrixException is thrown.
        if (null != iContext && iContext.isTransactionActive()) {
            this._uuid = recomputeCEStamp(iContext.getCEStamp());
        } else {
            if (null == iContext) {
                throw new MatrixException("No context");
            } else {
                throw new MatrixException("No active transaction");
            }
        }
    }

    public CEStamp(String iCESTAMP_as_string) {
        this._uuid = recomputeCEStamp(iCESTAMP_as_string);
    }

    private byte[] recomputeCEStamp(String iCESTAMP_as_string) {
        byte[] newUUID = null;
        // Upper-casing first lets lowercase hex digits go through the same 'A'..'F' step.
        byte[] ces_as_bytes = iCESTAMP_as_string.toUpperCase().getBytes();
        newUUID = new byte[ces_as_bytes.length / 2];

        int res_buffer_k = 0;

        int i0;
        int i1;
        int v;

        // Each pair of hex digits gives one byte. Example: "FF" gives 15 and 15, v = 255, stored
        // as -1. An odd-length string throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ces_as_bytes.length; i += 2) {
            i0 = ces_as_bytes[i] - '0';
            if (i0 > 9) {
                i0 -= 7; // to handle 'A'..'F'
            }
            i1 = ces_as_bytes[i + 1] - '0';
            if (i1 > 9) {
                i1 -= 7; // to handle 'A'..'F'
            }
            v = (i0 << 4) + i1;
            newUUID[res_buffer_k++] = (byte) ((v > 127) ? (v - 256) : v); // take care of the sign
        }
        return newUUID;
    }

    /**
     * Access the uuid data.
     * 
     * @return the uuid data.
     */
    public byte[] getData() {
        // A copy is returned so callers cannot change the stamp.
        return (byte[]) _uuid.clone();
    }

    @Override
    public int hashCode() {
        // The hash uses only the first four bytes, so shorter stamps throw. Byte 0 is not masked,
        // so a negative first byte fills all the upper bits.
        int result = (_uuid[0]) | ((_uuid[1] << 8) & 0xff00) | ((_uuid[2] << 16) & 0xff0000)
                | ((_uuid[3] << 24) & 0xff000000);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CEStamp)) {
            return false;
        }
        return Arrays.equals(this._uuid, ((CEStamp) obj)._uuid);
    }

}
