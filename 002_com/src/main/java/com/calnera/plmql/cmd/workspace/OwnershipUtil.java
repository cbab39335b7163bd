package com.calnera.plmql.cmd.workspace;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.util.UObject;
import com.calnera.ipml.util.UObjectWithSelect;

import java.util.Iterator;
import java.util.regex.Pattern;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Wraps MQL ownership edits on one business object or connection, all run against the context
 * given at construction.
 */
public class OwnershipUtil {
   private static final XLogger _Log = XLoggerFactory.getXLogger(OwnershipUtil.class);
   private static final Pattern _SplitPattern = Pattern.compile("\\|");
   /**
    * Cached once per JVM across all instances and contexts; null means not yet read from the
    * database.
    */
   private static Boolean _SOV_CONVERGENCE_ENABLED = null;

   private Context _context;
   public static final String _M1_ATTR_OWNERSHIP_ALL_ = "ownership";

   public OwnershipUtil (Context context)
   {
      _context = context;
   }

   /**
    * Removes an existing inherited ownership.
    * @param owner object on which we will remove ownership (only bus and conn are allowed)
    * @param entityToGiveOwnership object that should not be inherited
    * @param comment comment to help identify the ownership
    * @return true if it worked
    * @throws MatrixException
    */
   public boolean removeInheritedOwnership (UObject owner, BusinessObject entityToGiveOwnership, String comment) throws MatrixException
   {
      MQLCommand mqlCmd = new MQLCommand();

      String ownerId = owner.getObjectId();
      String entityId = entityToGiveOwnership.getObjectId();

      String cmd;
      StringBuilder cmdBuilder = new StringBuilder();
      String [] params;
      // Meta type 1 selects the connection form of the command; any other value is treated as a
      // business object.
      if (owner.getMetaType() == 1) // connection
      {
         cmdBuilder.append ("modify connection $1 remove ownership businessobject $2");
      }
      else
      {
         cmdBuilder.append("modify businessobject $1 remove ownership businessobject $2");
      }
      // The "for" clause is appended only for a non-empty comment, so null and "" both send the
      // two-parameter form.
      if (comment != null && ! comment.isEmpty())
      {
         cmdBuilder.append (" for $3");
         params = new String[] { ownerId, entityId, comment };
      }
      else
      {
         params = new String[] { ownerId, entityId };
      }
      cmd = cmdBuilder.toString();

      boolean ret = false;
      PLMSecurityManager pscm = null;
      try
      {
         // run the command under the user agent context
         pscm = new PLMSecurityManager(_context);
         pscm.pushUserAgentContext();

         ret = mqlCmd.executeCommand (_context, cmd, params);
         if (! ret)
         {
            _Log.warn ("Removing ownership {} from object {} with comment {} failed. Error is \"{}\"",
                    entityId, ownerId, comment, mqlCmd.getError());
         }
      }
      finally
      {
         if (pscm != null)
         {
            pscm.popUserAgentContext();
         }
      }
      return ret;
   }

   /**
    * Removes an existing secondary ownership.
    * @param owner object on which we will remove ownership
    * @param type type of the other entity
    * @param policy policy of the other entity
    * @param comment comment to help identify the ownership
    * @return true if it worked
    * @throws MatrixException
    */
   public boolean removeSecondaryOwnership (UObject owner, String type, String policy, String comment) throws MatrixException
   {
      MQLCommand mqlCmd = new MQLCommand();

      String ownerId = owner.getObjectId();
      String cmd;
      StringBuilder cmdBuilder = new StringBuilder();
      String [] params;
      if (owner.getMetaType() == 1) // connection
      {
         cmdBuilder.append ("modify connection $1 remove ownership $2 $3");
      }
      else
      {
         cmdBuilder.append ("modify businessobject $1 remove ownership $2 $3");
      }
      if (comment != null && ! comment.isEmpty())
      {
         cmdBuilder.append (" for $4");
         params = new String[] { ownerId, type, policy, comment };
      }
      else
      {
         params = new String[] { ownerId, type, policy };
      }
      cmd = cmdBuilder.toString();

      // Unlike the inherited removal, this runs under the caller's own context, with no user agent
      // push.
      boolean ret = mqlCmd.executeCommand (_context, cmd, params);
      if (! ret)
      {
         _Log.warn ("Removing ownership {} {} from object {} with comment \"{}\" failed. Error is \"{}\"",
                 type, policy, ownerId, comment, mqlCmd.getError());
      }
      return ret;
   }

   /**
    * Remove ownerships on an object.
    * @param owner object from which we would like to remove ownerships
    * @param removeSecondaryOwnerships if true, remove secondary ownerships
    * @param removeInheritedOwnerships if true, remove inherited ownerships
    * @throws MatrixException
    */
   public void removeOwnerships (UObjectWithSelect owner, boolean removeSecondaryOwnerships, boolean removeInheritedOwnerships) throws MatrixException
   {
      StringList ownerships = owner.getSelectDataList(_M1_ATTR_OWNERSHIP_ALL_);
      removeOwnerships (owner, ownerships, removeSecondaryOwnerships, removeInheritedOwnerships);
   }

   /**
    * Blank entries are skipped and entries of unexpected shape are only logged, so one bad value
    * never stops the rest from being removed.
    */
   public void removeOwnerships (UObject owner, StringList ownerships, boolean removeSecondaryOwnerships, boolean removeInheritedOwnerships) throws MatrixException
   {
      for (Iterator it = ownerships.iterator(); it.hasNext(); )
      {
         String ownership = (String) it.next();
         if (ownership.isEmpty())
            continue;
         // Inherited ownership is read as "<objectId>|<comment>",
         // secondary ownership as "<type>|<policy>|<comment>"
         String [] fields = _SplitPattern.split(ownership, -1);
         // The field count alone decides the kind: "id|c" is inherited, "t|p|c" is secondary; a
         // comment containing "|" changes the count and lands in the default branch.
         switch (fields.length)
         {
            case 2: // inherited ownership
               if (removeInheritedOwnerships)
               {
                  // The comment may be empty here, in which case the removal is sent without its
                  // "for" clause.
                  removeInheritedOwnership (owner, new BusinessObject(fields[0]), fields[1]);
               }
               break;
            case 3: // secondary ownership
               if (removeSecondaryOwnerships)
               {
                  removeSecondaryOwnership (owner, fields[0], fields[1], fields[2]);
               }
               break;
            default:
               _Log.warn ("Cannot decode ownership on {}. Got \"{}\"", owner.getObjectId(), ownership);
         }
      }
   }

   /**
    * Add inherited ownership.
    * @param owner object on which we will add ownership (only bus and conn are allowed)
    * @param entityToGetOwnership object that should be now inherited
    * @return true if it worked
    * @throws MatrixException
    */
   public boolean addInheritedOwnership (UObject owner, BusinessObject entityToGetOwnership, String comment) throws MatrixException
   {
      MQLCommand mqlCmd = new MQLCommand();

      String ownerId = owner.getObjectId();
      String entityId = entityToGetOwnership.getObjectId();

      String cmd;
      StringBuilder cmdBuilder = new StringBuilder();
      String [] params;
      if (owner.getMetaType() == 1) // connection
      {
         cmdBuilder.append ("modify connection $1 add ownership businessobject $2");
      }
      else
      {
         cmdBuilder.append ("modify businessobject $1 add ownership businessobject $2");
      }
      if (comment != null && ! comment.isEmpty())
      {
         cmdBuilder.append (" for $3");
         params = new String[] { ownerId, entityId, comment };
      }
      else
      {
         params = new String[] { ownerId, entityId };
      }
      cmd = cmdBuilder.toString();

      // Failure is reported by the return value and a warning; MatrixException from the command
      // call is left to the caller.
      boolean ret = mqlCmd.executeCommand (_context, cmd, params);
      if (! ret)
      {
         _Log.warn ("Adding inherited ownership {} on object {} with comment \"{}\" failed. Error is \"{}\"",
                 entityId, ownerId, comment, mqlCmd.getError());
      }
      return ret;
   }

   /**
    * The first call decides the result for the whole JVM; later contexts reuse it without asking
    * the database again.
    */
   public boolean isSovConvergenceEnabled () throws MatrixException
   {
      if (_SOV_CONVERGENCE_ENABLED == null)
      {
         MQLCommand mqlCommand = new MQLCommand();
         // Reads the commonAppMLCVersion property of the eServiceSystemInformation.tcl program.
         mqlCommand.executeCommand (_context, "print program $1 select $2 dump", new String [] {"eServiceSystemInformation.tcl", "property[commonAppMLCVersion].value"});
         String commonAppMLCVersion = mqlCommand.getResult();
         // Takes the digits before the first dot, e.g. "418.2" gives 418; a value with no dot or a
         // non-numeric prefix throws at runtime.
         int versionMajor = Integer.parseInt (commonAppMLCVersion.substring (0, commonAppMLCVersion.indexOf('.')));
         if (versionMajor >= 418)
         {
            _SOV_CONVERGENCE_ENABLED = true;
         }
         else
         {
            _SOV_CONVERGENCE_ENABLED = false;
         }
      }
      return _SOV_CONVERGENCE_ENABLED;
   }
}
