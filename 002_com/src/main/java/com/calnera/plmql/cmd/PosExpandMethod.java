package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.PosPLMIDWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PosExpandMethod extends ExpandMethod {

  /**
   * POS Path Expand engine
   *
   */
  private static class PLMPosExpander {

    public static void expand(Context context, PLMDataSetWriter writer, ArrayList links, ArrayList headers, ArrayList objects, int depth,
        ExpNode expnode) {
    }

  }


  public PosExpandMethod() {
    super(new PosPLMIDWriter(), null);
  }


  @Override
  public void doExpand(Context context, PLMDataSetWriter writer, ArrayList lines, ArrayList headers, ArrayList plmids, int depth, Map options,
      ExpNode expnode, CfgFilterNode cfgFilter, VolumeFilterNode volumeFilter, StringList selectables) throws MatrixException, IOException {
    // map the PLMID(s) to BusinessObject(s)
    ArrayList objects = new ArrayList();

    // Non-PLMID entries are skipped; a PLMID with no single match throws from getBusinessObject
    // rather than being skipped.
    for (Iterator it = plmids.iterator(); it.hasNext();) {
      Object o = it.next();

      if (o instanceof PLMID) {
        BusinessObjectWithSelect object = getBusinessObject(context, (PLMID) o);

        if (null != object) {
          objects.add(object);
        }
      }
    }

    // The filters are checked only after every PLMID was looked up, so lookup failures are
    // reported before unsupported filters.
    if (null != volumeFilter) {
      throw new RuntimeException("volume filter not supported yet!");
    }

    if (null != cfgFilter) {
      throw new RuntimeException("config filter not supported yet!");

    }

    // process the expand
    PLMPosExpander.expand(context, writer, lines, headers, objects, depth, expnode);
  }


  /**
   * Searches the Matrix object for a given PLMID from the database.<br/>
   *
   * @param context The database context in which the query is to be executed.
   * @param plmid The PLMID the Matrix object should be searched for.
   * @return Returns the corresponding Matrix object found in the database.
   * @throws MatrixException Throws if the query fails or if no unique Matrix object instance has been found for the provided PLMID.
   */
  private BusinessObjectWithSelect getBusinessObject(Context context, PLMID plmid) throws MatrixException {
    BusinessObjectWithSelect result = null;

    String pid = plmid.getPid();
    // Ids containing a quote or backslash are rejected because the id is inserted between single
    // quotes in the where clause below.
    if (null == pid || pid.indexOf('\'') >= 0 || pid.indexOf('\\') >= 0) {
      throw new MatrixException("cannot determine BusinessObject of " + plmid.toPLMQLFormat());
    }

    StringBuffer where = new StringBuffer();
    where.append("physicalid");
    where.append(" == '");
    where.append(pid);
    where.append("'");

    Query query = new Query();
    query.open(context);
    // The vault pattern "*" searches all vaults, and expand type includes sub-types of the PLMID's
    // type.
    query.setVaultPattern("*");
    query.setBusinessObjectType(plmid.getTypeName());
    query.setWhereExpression(where.toString());
    query.setExpandType(true);

    // Empty selection list: only the objects themselves are needed.
    StringList select = new StringList();
    BusinessObjectWithSelectList objects = query.selectTmp(context, select);

    // Zero or several matches are both treated as an error, so the id must be unique within the
    // type.
    if (objects.size() == 1) {
      result = objects.getElement(0);
    } else {
      throw new MatrixException("cannot determine BusinessObject of " + plmid.toPLMQLFormat());
    }

    return result;
  }
}
