package com.calnera.plmql.cmd;

import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.ParserUtil;
import com.calnera.vplm.bindObjects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

/**
 * class that represents the PLMID in pure java calls
 *
 * There are two kind of usage :
 * 1° - PLMID is created from a String representing a key : typically this is the case when we read a key from the DB.
 * 2° - PLMID is made up of Strings such a PID, LID, MID and Type : this is the case when we write a key to DB.
 */
public class PLMID
        implements Serializable {
    protected final String pid;

    protected String lid;

    protected String mid;

    protected final String typename;

    private String precomputedPLMID;

    /**
     * Each of pid, lid and mid must be exactly this many characters for check() to accept them.
     */
    public static final int PID_SIZE = 32; // for ex id : 00007F506803C17A001300000000263A


    public static final String MX_PID_SELECTABLE = "physicalid";


    public static final String MX_LID_SELECTABLE = "logicalid";


    public static final String MX_MID_SELECTABLE = "majorid";


    public static final String provider = "PLM1";

    protected static final boolean isSizeOK(String s, int size) {
        if (s == null) {
            return false;
        }
        if (s.length() != size) {
            return false;
        }
        return true;
    }

    protected void check() {
        // Non-short-circuit '|' evaluates every test, and typename null is folded in before
        // length() is called.
        boolean cond = !isSizeOK(this.pid, PID_SIZE)
                | !isSizeOK(this.lid, PID_SIZE)
                | !isSizeOK(this.mid, PID_SIZE) | typename == null;
        if (cond || typename.length() == 0) {

            StringBuffer buf = new StringBuffer();

            buf.append("pid=");
            buf.append(this.pid);
            buf.append(";");
            buf.append("lid=");
            buf.append(this.lid);
            buf.append(";");
            buf.append("mid=");
            buf.append(this.mid);
            buf.append(";");

            buf.append("typename=");
            buf.append(this.typename);
            buf.append(";");
            throw new IllegalPLMIDException(buf.toString());
        }
    }

    /**
     * Without a major id the pid serves as mid.
     */
    public PLMID(String typename, String physicalid, String logicalid) {
        this(typename, physicalid, logicalid, physicalid);
    }

    /**
     * constructor from fields
     *
     * @param typename - ex 'Part'
     * @param pid - ex 00007F506803C17A001300000000263A
     * @param lid
     * @param mid
     */
    public PLMID(String typename, String pid, String lid, String mid) {

        this.typename = processERTypename(typename);
        this.pid = pid;
        this.lid = lid;
        this.mid = mid;
        check();
    }

    /**
     * Strips one outer pair of double quotes, then the quotes after a Class/ or RelationClass/
     * prefix, e.g. Class/"My Type" gives Class/My Type.
     */
    private String processERTypename(String typename) {
        String erTypename = typename;

        if (null != erTypename) {
            if (erTypename.startsWith("\"") && erTypename.endsWith("\"")) {
                erTypename = erTypename.substring(1, erTypename.length() - 1);
            }// else : non double quotes wrapped type names are accepted as is.

            // remove the double quotes around the name following the Class/ or RelationClass/ prefix
            if (erTypename.startsWith("Class/\"") && erTypename.endsWith("\"")) {
                erTypename = "Class/" + erTypename.substring("Class/\"".length(), erTypename.length() - 1);
            } else if (erTypename.startsWith("RelationClass/\"") && erTypename.endsWith("\"")) {
                erTypename = "RelationClass/" + erTypename.substring("RelationClass/\"".length(), erTypename.length() - 1);
            }
        }
        return erTypename;
    }

    /**
     * this constructor takes a plmid String on one of the following
     * forms:<br>
     * 1. PLMIDv2(pid,lid,mid,Part,PLM1)<br>
     * or form 2 <br>
     * 2. PLMIDv0(pid,lid,Part,PLM1), where the major id is the pid<br>
     */
    public PLMID(String plmid) {

        int pidOffset;
        int lidOffset;
        int midOffset;
        int typeOffset;
        int pidSize;

        if (plmid.startsWith("PLMIDv2")) {
            // parse new format
            pidSize = PID_SIZE;
            // For v2: pid at 8, lid at 41, mid at 74 and type at 107.
            pidOffset = "PLMIDv2".length() + 1; // +1 is for left parenthesis
            lidOffset = pidOffset + pidSize + 1; // +1 is for comma
            midOffset = lidOffset + pidSize + 1; // +1 is for comma
            typeOffset = midOffset + pidSize + 1; // +1 is for comma
            this.pid = plmid.substring(pidOffset, pidOffset + pidSize);
            this.lid = plmid.substring(lidOffset, lidOffset + pidSize);
            this.mid = plmid.substring(midOffset, midOffset + pidSize);
            int offend = plmid.indexOf(",", typeOffset);
            this.typename = processERTypename(plmid.substring(typeOffset, offend));
            // The provider runs from after the type's comma to just before the closing
            // parenthesis.
            String providerString = plmid.substring(offend + 1, plmid
                    .length() - 1);
            ParserUtil.checkProviderString(providerString);

            Sys.Assert(pid != null);

        } else {
            // parse old format
            pidSize = PID_SIZE;
            pidOffset = "PLMIDv0".length() + 1; // +1 is for left parenthesis
            lidOffset = pidOffset + pidSize + 1; // +1 is for comma
            typeOffset = lidOffset + pidSize + 1; // +1 is for comma
            this.pid = plmid.substring(pidOffset, pidOffset + pidSize);
            this.lid = plmid.substring(lidOffset, lidOffset + pidSize);
            this.mid = plmid.substring(pidOffset, pidOffset + pidSize);
            int offend = plmid.indexOf(",", typeOffset);
            this.typename = processERTypename(plmid.substring(typeOffset, offend));
            String providerString = plmid.substring(offend + 1, plmid.length() - 1);
            ParserUtil.checkProviderString(providerString);
            Sys.Assert(pid != null);
        }
    }

    public String getPid() {
        return pid;
    }

    public String getLid() {
        return lid;
    }

    public String getMid() {
        return mid;
    }

    /**
     * Both setters are empty; lid and mid change only via completeLogicalIds.
     */
    public void setLid(String lid) {
    }

    public void setMid(String mid) {
    }

    public String getTypeName() {
        return typename;
    }

    /**
     * String INPUT format : PLMIDvX(pid,lid,mid,Part,PLM1), or PLMIDvX(pid,lid,Part,PLM1) where the major id is the pid
     *
     * @param PLMIDString the string to convert to a PLMID object
     * @return a PLMID built from the String input
     */
    public static PLMID buildFromString(String PLMIDString) {
        // Five fields mean a mid is present; otherwise the pid is reused as the mid.
        int begPos = PLMIDString.indexOf('(') + 1;
        int endPos = PLMIDString.length() - 1;
        PLMIDString = PLMIDString.substring(begPos, endPos);

        String[] split = Utils.splitAndKeepArraySize(PLMIDString, ",");

        String pid = split[0];
        String lid = split[1];
        String mid;
        String typeName;

        if (split.length == 5) {
            mid = split[2];
            typeName = split[3];
        } else {
            mid = pid;
            typeName = split[2];
        }
        return new PLMID(typeName, pid, lid, mid);
    }


    /**
     * @return a String on the format <br>
     *         <i>PLMIDv2(pid,lid,mid,Part,PLM1)</i>
     */
    public final String toPLMQLFormat() {
        // The cache must be reset whenever lid or mid change, as completeLogicalIds does.
        if (this.precomputedPLMID == null) {
            this.precomputedPLMID = _toPLMQLFormat();
        }
        return this.precomputedPLMID;
    }

    public final String toString() {
        return toPLMQLFormat();
    }

    private final String _toPLMQLFormat() {

        if (this.precomputedPLMID == null) {
            StringBuffer buf = new StringBuffer("PLMIDv2");
            buf.append("(");
            buf.append(this.pid);
            buf.append(",");
            buf.append(this.lid);
            buf.append(",");
            buf.append(this.mid);
            buf.append(",");
            // only types containing a space and no double quote are double quoted
            if (typename.indexOf(" ") > -1 && typename.indexOf("\"") == -1) {
                buf.append("\"");
                buf.append(typename);
                buf.append("\"");
            } else {
                buf.append(typename);
            }
            buf.append(",");
            buf.append(provider);
            buf.append(")");

            this.precomputedPLMID = buf.toString();
        }

        return this.precomputedPLMID;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return pid.hashCode();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj instanceof PLMID) {
            PLMID oth = (PLMID) obj;
            return this.pid.equals(oth.pid) && this.lid.equals(oth.lid)
                    && this.mid.equals(oth.mid)
                    && this.typename.equals(oth.typename);
        }
        return false;
    }

    /**
     * Fills in lid and mid for entries that lack either, using one bulk load keyed by pid.
     * Duplicate pids keep only the last entry.
     */
    public static void completeLogicalIds(Context context, List plmids)
            throws MatrixException {

        if (null != plmids) {
            Map plmidsWPID = new HashMap();

            Iterator iter = plmids.iterator();
            PLMID plmid = null;
            while (iter.hasNext()) {
                plmid = (PLMID) iter.next();
                if (null != plmid
                        && (null == plmid.getLid()
                        || 0 == plmid.getLid().length() || null == plmid.getMid() || 0 == plmid
                        .getMid().length())) {
                    plmidsWPID.put(plmid.getPid(), plmid);
                }

            }
            if (plmidsWPID.size() > 0) {
                Object[] p2 = bindObjects.loadListOfObjects(context,
                        (PLMID[]) plmidsWPID.values().toArray(new PLMID[0]));
                for (int i = 0; i < p2.length; i++) {
                    if (null != p2[i]) {
                        String pid = MatrixPLMQL.getSelectData(MX_PID_SELECTABLE, (ErrorObject) p2[i]);
                        String lid = MatrixPLMQL.getSelectData(MX_LID_SELECTABLE, (ErrorObject) p2[i]);
                        Object v = null;
                        PLMID logPlmid = (PLMID) plmidsWPID.get(pid);
                        logPlmid.lid = lid;
                        logPlmid.mid = MatrixPLMQL.getSelectData(MX_MID_SELECTABLE, (ErrorObject) p2[i]);
                        // Clears the cached string so the next toPLMQLFormat shows the new ids.
                        logPlmid.precomputedPLMID = null;
                    }

                }
            }
        }
    }

    /**
     * @param m1StringFormat a string containing the m1 string representation of a list of plmids ,ex : "PLMIDv0(6803A2F000009E470011010000003E07,6803A2F000009E470011010000003E07,VPMRel)])"
     * @return a list of plmids that can be understood by PLMQL.
     */
    public static List<PLMID> unmarshallPLMIDV1(String m1StringFormat) {
        List<PLMID> plmids = new LinkedList<PLMID>();
        m1StringFormat = m1StringFormat.trim();
        // the first plmid is searched from the 9th character on
        int nextIndex = 9;
        int startIndex = m1StringFormat.indexOf("PLMIDv", nextIndex);

        String str = null;

        while (startIndex >= 0) {
            str = null;
            nextIndex = m1StringFormat.indexOf("PLMIDv", startIndex + 1);
            if (nextIndex == -1) {

                // The last entry ends at the "])" marker; earlier ones end one character before
                // the next "PLMIDv", which drops the separator.
                str = m1StringFormat.substring(startIndex, m1StringFormat.indexOf("])", startIndex + "PLMIDv".length()));
                startIndex = -1;
            } else {
                str = m1StringFormat.substring(startIndex, nextIndex - 1);
                startIndex = nextIndex;
            }
            plmids.add(buildFromString(str));
        }
        return plmids;
    }

}
