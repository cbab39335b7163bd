package com.calnera.plmql.cmd;

import com.lanvebex.vplmsecurity.PLMSecurityManager;

import java.util.Arrays;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class StateDumpUtil {

  /**
   * Dump the ownership, policy and access data of a business object, read as user agent.
   * 
   * @param context
   * @param boId
   */
  public static void dumpPnODataAsUserAgent(Context context, String boId) {
    try {

      if (boId == null || boId.isEmpty()) {
        System.out.println(
            "Got empty or null boId while trying to dump ownership information.");
      }

      System.out.println("################ OWNERSHIP INFORMATION DUMP ################ ");

      // originalUser
      String user = context.getUser();
      // originalRole
      String role = context.getRole();

      System.out.println("User=" + user + ", role=" + role);

      PLMSecurityManager plmsm = new PLMSecurityManager(context);

      try {
        // Switching to user agent Context
        plmsm.pushUserAgentContext();

        StringList objectSelects = new StringList();
        objectSelects.addElement("attribute.value");
        objectSelects.addElement("current");
        objectSelects.addElement("policy");
        objectSelects.addElement("owner");
        objectSelects.addElement("organization");
        objectSelects.addElement("project");
        objectSelects.addElement("ownership.organization");
        objectSelects.addElement("ownership.businessobject");
        objectSelects.addElement("access.*");

        // Fetching objectSelects as userAgent
        BusinessObjectWithSelect bowsObject = ((BusinessObjectWithSelect) (BusinessObject
            .getSelectBusinessObjectData(context, new String[] {boId}, objectSelects)
            .get(0)));

        // Dumping all the selectables.
        dumpSelectables(bowsObject.getSelectKeys(), bowsObject.getSelectValues());

        // Dumping assignments of the current user.
        StringBuilder cmd = new StringBuilder();
        cmd.append("print person '");
        cmd.append(user);
        cmd.append(
            "' select assignment.ancestor.maturity assignment.ancestor.category");
        runAndDumpMqlCmd(context, cmd.toString());

        // Dumping the policy
        String policy = bowsObject.getSelectData("policy");

        StringBuilder policyMqlCommand = new StringBuilder();
        policyMqlCommand.append("print policy '");
        policyMqlCommand.append(policy);
        policyMqlCommand.append("' !history");

        // running MQL print policy command.
        runAndDumpMqlCmd(context, policyMqlCommand.toString());
      } finally {
        // Switching back to original User Context
        plmsm.popUserAgentContext();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    System.out.println("################ END OF OWNERSHIP INFORMATION DUMP ################ ");
  }

  /**
   * Print each key with its packed values split into an array.
   * 
   * @param keys
   * @param values
   */
  public static void dumpSelectables(Vector<String> keys, Vector<String> values) {
    for (int i = 0; i < keys.size(); i++) {
      if (i > 0) {
        System.out.print(", ");
      }
      System.out.print(keys.get(i));
      System.out.print("=");
      String value = values.get(i);
      String[] valueArr = value.split("\u0007");
      System.out.print(Arrays.toString(valueArr));
    }
    System.out.println();
  }

  /**
   * @param context
   * @param mqlCommandText
   */
  private static void runAndDumpMqlCmd(Context context, String mqlCommandText) {
    // in charge of running the MQL command.
    MQLCommand mql = new MQLCommand();
    try {
      mql.executeCommand(context, mqlCommandText);
      String error = mql.getError();
      if (error != null && !error.isEmpty()) {
        throw new MatrixException(error);
      }
    } catch (MatrixException e) {
      e.printStackTrace();
      return;
    }
    System.out.println(mql.getResult());
  }
}
