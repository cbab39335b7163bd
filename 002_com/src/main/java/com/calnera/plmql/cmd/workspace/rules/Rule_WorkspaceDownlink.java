/*
 * For every input entry of this rule's operation whose type is an instance type, reads the
 * to.physicalid of the prefetched object and looks up the input entry whose source has that id. If
 * that entry is new in the workspace and is either a delete or not a create, a fatal error record
 * is written for the instance. All entries are checked, and the result is false if any error was
 * posted.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Keeps only its operation name and a map from type to selectables. Both are built in the
 * constructor.
 */
class Rule_WorkspaceDownlink extends Rule
{
   //********************************************************************
   // VARIABLES
   //********************************************************************
   private static final String TO_PHYSICALID = "to.physicalid";

   /**
    * The only types given selectables. Entries of other types are skipped when getSelectableEnum
    * returns null.
    */
   private static final String[] InvolvedTypes = {
       "PLMCORE/PLMCoreInstance",
       "PLMCORE/PLMCoreRepInstance",
   };

   /**
    * Maps each type in InvolvedTypes to an Enum holding the single to.physicalid selectable.
    */
   private final Map mapInvolvedAttributes   = new HashMap();

   //********************************************************************
   // INITIALIZING CODE
   //********************************************************************
   private void init(Context contextPLM)
   {
      for (int i = 0; i < Rule_WorkspaceDownlink.InvolvedTypes.length; i++)
      {
         // Uses the same string as logical key and as selectable, so no mapping lookup is needed
         // and no MatrixException can arise here.
         Enum e = new Enum(TO_PHYSICALID, TO_PHYSICALID);
         mapInvolvedAttributes.put(InvolvedTypes[i], e);
      }
   }

   private String _operation = null;
   //********************************************************************
   // CONSTRUCTORS & FINALIZERS
   //********************************************************************
   public Rule_WorkspaceDownlink(Context contextPLM, String operation)
   {
      _operation = operation;
      // The context is accepted but not used by init.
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
      // Adds the to.physicalid selectable to the engine's lists so the linked object's id is
      // loaded together with the instance.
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
      // The writer is fetched only when the first error occurs, so an error-free run never
      // requests it.
      PLMDataSetWriter dsStatusWriter = null;
      // Set to false on any error and never set back to true, so the loop does not stop at the
      // first failure.
      boolean  bReturn = true;
      //---------------------------------------------------------------------------
      // Only apply the rule for the entries of this rule's operation
      //---------------------------------------------------------------------------
      Set   entriesVersion = inputTable.getListOfEntriesForOperation(_operation);
      for (Iterator it = entriesVersion.iterator(); it.hasNext();)
      {
         WSP_InputTableEntry     entry = (WSP_InputTableEntry)it.next();
         PLMID                   plmid = entry.getSource();

         Enum enumSelectables = getSelectableEnum(context, plmid.getTypeName(), mapInvolvedAttributes);
         if (null != enumSelectables)
         {
            ErrorObject errorObject = prefetchedObjects.getPrefetchedObject(plmid);
            // Every name the Enum's iterator yields is used as a key for getValue. Here that is
            // the single to.physicalid entry.
            for (Iterator itSelectables = enumSelectables.iterator(); itSelectables.hasNext();)
            {
               boolean bError = false;
               String                  toPhysicalidAttr = (String)itSelectables.next();
               // Reads the physical id of the object the instance points to from the prefetched
               // data.
               String                  toPhysicalidId = MatrixPLMQL.getSelectData(enumSelectables.getValue(toPhysicalidAttr), errorObject);

               // Returns null when the pointed-to object has no entry in the input table, and then
               // no error is possible.
               WSP_InputTableEntry     toEntry = inputTable.getEntryFromSource(toPhysicalidId);
               //---------------------------------------------------------------------------
               // Check 1 : Workspace lock
               // there should be not download link to none create objects
               //---------------------------------------------------------------------------
               if ((null != toEntry)&&(true == toEntry.isNewInWorkspace()))
               {
                  // Example: a target that is new in the workspace with a delete operation is an
                  // error; a new target with an update operation is an error because it is not a
                  // create; a new target with a create operation passes.
                  if (true == toEntry.isDeleteOperation())
                     bError = true;
                  else if (false == toEntry.isCreateOperation())
                     bError = true;
               }
               if (bError)
               {
                  if (null == dsStatusWriter)
                     dsStatusWriter = errorManager.getWriter();

                  // The record is written against the instance's PLMID, not against the target's.
                  dsStatusWriter.openRecordForWrite(plmid, _operation);
                  errorManager.PostFatalError("Rule_WorkspaceDownlink", "PLMServerActionErrors", null);

                  dsStatusWriter.closeRecord();
                  bReturn = false;
               }
            }
         }
      }
      // Returns true only when no linked target broke the workspace-lock check.
      return bReturn;
   }
}
