/*
 * For every input entry of this rule's operation, compares the last-version flags of the entry's
 * source and target objects, which are read from data that was loaded in advance. When the source
 * is flagged as last but the target is not, the source is reported. When the target is flagged but
 * the source is not, another created entry under the same logical id must carry the same versionid
 * and the last-version flag; otherwise the source is reported. init builds a map from each type to
 * its selectables, fillSelectables hands those selectables to the engine before loading, and
 * checkRule reads them back from the loaded objects. One fatal error record is written for each
 * reported PLMID.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Holds one operation name and one map from type to selectables; both are set in the constructor
 * and only read after that.
 */
class Rule_UpdateLastVersion extends Rule
{
   //********************************************************************
   // VARIABLES
   //********************************************************************
   private static final String     VERSION_ID = "versionid";
   /**
    * Logical key for the last-version flag. It is compared case-insensitively with "true", so a
    * missing or empty value counts as not last.
    */
   private static final String     V_IS_LAST_VERSION = "V_isLastVersion";

   /**
    * The only types given selectables. checkRule skips an entry when getSelectableEnum returns
    * null for its type.
    */
   private static final String[]   InvolvedTypes = {
       "PLMCORE/PLMCoreReference",
       "PLMCORE/PLMCoreRepReference",
   };

   /**
    * Maps each type name in InvolvedTypes to its Enum. It is filled once by init and read by both
    * fillSelectables and checkRule.
    */
   private final Map    mapInvolvedAttributes   = new HashMap();

   //********************************************************************
   // INITIALIZING CODE
   //********************************************************************
   private void init(Context contextPLM) throws MatrixException
   {
      for (int i = 0; i < Rule_UpdateLastVersion.InvolvedTypes.length; i++)
      {
         // Only element 0 of each mapping's selectables is used, so the mapping must yield at
         // least one selectable or the indexing below fails.
         String[]       selectable1 = getSelectableMapping(contextPLM, InvolvedTypes[i], VERSION_ID).getSelectables();
         String[]       selectable2 = getSelectableMapping(contextPLM, InvolvedTypes[i], V_IS_LAST_VERSION).getSelectables();

         // Besides the two logical keys, the Enum maps "physicalid" to itself.
         Enum   e = new Enum("physicalid", "physicalid")
            .add(VERSION_ID, selectable1[0])
            .add(V_IS_LAST_VERSION, selectable2[0]);
         mapInvolvedAttributes.put(InvolvedTypes[i], e);
      }
   }

   private String _operation = null;

   //********************************************************************
   // CONSTRUCTORS & FINALIZERS
   //********************************************************************
   public Rule_UpdateLastVersion(Context contextPLM, String operation) throws MatrixException
   {
      _operation = operation;
      // A MatrixException raised while resolving the selectable mappings passes out of the
      // constructor, so no rule object is created.
      init(contextPLM);
   }

   //********************************************************************
   // ABSTRACT METHODS IMPLEMENTATION
   //********************************************************************
   /**
    * Fill the selectables of the rule
    * @param context Context
    * @param stringListBusSelectables StringList
    * @param stringListRelSelectables StringList
    */
   final void fillSelectables(Context context, StringList stringListBusSelectables, StringList stringListRelSelectables)
   {
      // Passes this rule's map to the shared helper in Rule, which adds its selectables to the
      // lists that are loaded in one pass.
      fillSelectables(context, mapInvolvedAttributes, stringListBusSelectables, stringListRelSelectables);
   }

   /**
    * Check the rule
    * @param context Context
    * @param prefetchedObjects PrefetchedObjects
    * @param inputTable WSP_InputTable
    * @param errorManager ErrorManager
    * @throws MatrixException
    * @throws IOException
    * @return boolean
    */
   final boolean checkRule(Context context, PrefetchedObjects prefetchedObjects, WSP_InputTable inputTable, ErrorManager errorManager) throws MatrixException, IOException
   {
      // Offending source PLMIDs are gathered here first, and all error records are written after
      // the scan finishes.
      List     toReport = new ArrayList();
      //---------------------------------------------------------------------------
      // Only apply the rule for the entries of this rule's operation
      //---------------------------------------------------------------------------
      Set   entriesVersion = inputTable.getListOfEntriesForOperation(_operation);
      for (Iterator it = entriesVersion.iterator(); it.hasNext();)
      {
         WSP_InputTableEntry     entry = (WSP_InputTableEntry)it.next();
         PLMID                   plmid = entry.getSource();
         // Starts true and is cleared only when Check 2 finds a matching created entry, so a
         // source that skips that search stays an issue.
         boolean                 bIssue = true;
         Enum             enumSelectables = getSelectableEnum(context, plmid.getTypeName(), mapInvolvedAttributes);
         if (null != enumSelectables)
         {
            String                  versionID1Attr = enumSelectables.getValue(VERSION_ID);
            String                  isLastVersionAttr = enumSelectables.getValue(V_IS_LAST_VERSION);

            // The source and target objects come from the shared prefetched set, not from new
            // queries.
            ErrorObject errorObject   = prefetchedObjects.getPrefetchedObject(plmid);
            String                  versionID1 = MatrixPLMQL.getSelectData(versionID1Attr, errorObject);
            String                  isLastVersion1 = MatrixPLMQL.getSelectData(isLastVersionAttr, errorObject);

            PLMID                   plmid2 = entry.getTarget();
            ErrorObject errorObject2  = prefetchedObjects.getPrefetchedObject(plmid2);
            String                  isLastVersion2 = MatrixPLMQL.getSelectData(isLastVersionAttr, errorObject2);

            // If either prefetched object is absent, the entry produces no report and the next
            // entry is checked.
            if ((null == errorObject)||(null == errorObject2))
            {
               //---------------------------------------------------------------------------
               // This case should never happen
               // skip this entry
               //---------------------------------------------------------------------------
               continue;
            }

            //---------------------------------------------------------------------------
            // Check 1 : target object must also be marked as "isLastVersion"
            //---------------------------------------------------------------------------
            if ("true".equalsIgnoreCase(isLastVersion1))
            {
               // Example: source "TRUE" and target "false" leads to a report. Source "true" and
               // target "true" passes.
               if (!"true".equalsIgnoreCase(isLastVersion2))
               {
                  toReport.add(plmid);
               }
            }
            else
            {
               // A source that is not last with a target that is also not last is accepted without
               // any further check.
               if ("true".equalsIgnoreCase(isLastVersion2))
               {
                  //---------------------------------------------------------------------------
                  // Check 2 : semantic check
                  // There must be another object in my workpsace which has the same "versionid" and "isLastVersion" == true
                  //---------------------------------------------------------------------------
                  Set   deps = inputTable.getLogicalEntriesFromSource(plmid.getLid());
                  // With a null set or a set of one entry no search is made, bIssue stays true,
                  // and the source is reported.
                  if ((null != deps)&&(1 < deps.size()))
                  {
                     for (Iterator iterDeps = deps.iterator(); iterDeps.hasNext();)
                     {
                        WSP_InputTableEntry     entryDep      = (WSP_InputTableEntry)iterDeps.next();
                        // Only entries that create an object can provide the required last
                        // version.
                        if (entryDep.isCreateOperation())
                        {
                           PLMID                   plmidDep      = entryDep.getSource();
                           if (!plmidDep.equals(plmid))
                           {
                              ErrorObject errObjDep = prefetchedObjects.getPrefetchedObject(plmidDep);
                              String                  versionID1Dep = MatrixPLMQL.getSelectData(versionID1Attr, errObjDep);
                              // The versionid values must match exactly, including case.
                              if (versionID1Dep.equals(versionID1))
                              {
                                 // Reuses isLastVersion2 to hold the candidate's flag.
                                 isLastVersion2 = MatrixPLMQL.getSelectData(isLastVersionAttr, errObjDep);
                                 if ("true".equalsIgnoreCase(isLastVersion2))
                                 {
                                    bIssue = false;
                                    // The first candidate that matches is enough, so the remaining
                                    // dependents are not examined.
                                    break;
                                 }
                              }
                           }
                        }
                     }
                  }

                  if (bIssue)
                  {
                     // Example: source not last, target last, and no created sibling with an equal
                     // versionid flagged true leads to a report.
                     toReport.add(plmid);
                  }
               }
            }
         }
      }

      if (0 < toReport.size())
      {
         PLMDataSetWriter dsStatusWriter = errorManager.getWriter();
         for (Iterator itReport = toReport.iterator(); itReport.hasNext();)
         {
            PLMID writerPLMID = (PLMID)itReport.next();
            // Each error is posted while a record for that PLMID and operation is open, and the
            // record is closed right after.
            dsStatusWriter.openRecordForWrite(writerPLMID, _operation);
            errorManager.PostFatalError("Rule_UpdateLastVersion", "PLMServerActionErrors", null);

            dsStatusWriter.closeRecord();
         }
      }

      // Returns true only when no source was reported.
      return (0 == toReport.size());
   }
}
