package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.jsystem.util.StringUtils;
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
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

class Rule_WorkspaceDownlinkSR extends Rule
{
   //********************************************************************
   // VARIABLES
   //********************************************************************
   private static final String TARGET_PIDS = "to[VPLMrel/VPMSemanticRelation].attribute[VPLMatt/VPMSemanticRelation/V_TargetPIDs]";
   private static final String TARGET_PIDS_ON_PATH = "paths[SemanticRelation].path.element.physicalid";
   private static final String SR_ID = "paths[SemanticRelation].path.id";

   private static final String[] InvolvedTypes = {
       "PLMCORE/PLMCoreRepReference",
       "PLMCORE/PLMConnection",
       "PLMCORE/PLMPort",
   };

   private final Map mapInvolvedAttributes   = new HashMap();

   //********************************************************************
   // INITIALIZING CODE
   //********************************************************************
   private void init(Context contextPLM)
   {
      for (int i = 0; i < Rule_WorkspaceDownlinkSR.InvolvedTypes.length; i++)
      {
         Enum e = new Enum(TARGET_PIDS_ON_PATH, TARGET_PIDS_ON_PATH);
         mapInvolvedAttributes.put(InvolvedTypes[i], e);
      }
   }

   private String _operation = null;
   //********************************************************************
   // CONSTRUCTORS & FINALIZERS
   //********************************************************************
   public Rule_WorkspaceDownlinkSR(Context contextPLM, String operation)
   {
      _operation = operation;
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
      PLMDataSetWriter dsStatusWriter = null;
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
            for (Iterator itSelectables = enumSelectables.iterator(); itSelectables.hasNext();)
            {
               String   selectableAttributeName = (String)itSelectables.next();
               String   selectedAttribute = enumSelectables.getValue(selectableAttributeName); //paths[SemanticRelation].path.element.physicalid

               StringList   attribList = MatrixPLMQL.getSelectDataList(selectedAttribute, errorObject);
               MQLCommand cmd = new MQLCommand();
               cmd.open(context);
               cmd.executeCommand(context, "print bus " + plmid.getPid() + " select " + SR_ID + " ;", true );
               String []  results = cmd.getResult().split( "\n" );
               int iLen = results.length - 1;
               cmd.close(context);
               //---------------------------------------------------------------------------
               //For each SR
               //---------------------------------------------------------------------------
               for (int j = 1; j <= iLen; j++)
               {
                  results[j] = results[j].substring(results[j].lastIndexOf("=")+1,results[j].length());
               }

               for (int idx = 0; idx < iLen; idx++) 
               {
                  int listIncrement = 0;
                  if(!("".equals(attribList.get(listIncrement))))
                  {
                      listIncrement = attribList.size();
                  }

                  // Join the multi-valued path elements into a single separated value
                  if(listIncrement > 1)
                  {
                      hackList(attribList, idx, listIncrement);
                  }
                  
                  if (null != attribList)
                  {
                     for (Iterator iterResult = attribList.iterator(); iterResult.hasNext();)
                     {
                        String                  value = (String)iterResult.next();
                        if (null != value)
                        {
                           final int               szValue = value.length();
                           if (0 < szValue)
                           {
                              String[]                values = StringUtils.split(value, "\u0007");
                              for (int i = 0; i < values.length; i++)
                              {
                                 boolean bError = false;
                                 WSP_InputTableEntry     toEntry = inputTable.getEntryFromSource(values[i]);
                                 //---------------------------------------------------------------------------
                                 // Check 1 : Workspace lock
                                 // there should be not download link to none create objects
                                 //---------------------------------------------------------------------------
                                 if ((null != toEntry)&&(true == toEntry.isNewInWorkspace()))
                                 {
                                    if (true == toEntry.isDeleteOperation())
                                       bError = true;
                                    else if (false == toEntry.isCreateOperation())
                                       bError = true;
                                 }
                                 if (bError)
                                 {
                                    if (null == dsStatusWriter)
                                       dsStatusWriter = errorManager.getWriter();

                                    dsStatusWriter.openRecordForWrite(plmid, _operation);
                                    errorManager.PostFatalError("Rule_WorkspaceDownlink", "PLMServerActionErrors", null);

                                    dsStatusWriter.closeRecord();
                                    bReturn = false;
                                    break;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      return bReturn;
   }

   private static void hackList(StringList list, int idx, int listIncrement)
   {
       String sv = (String)list.get(idx);
       for(int x=idx+1; x<idx+listIncrement; x++)
       {
           sv = sv + "\u0007" + (String)list.get(x);
       }
       
       int listSize = list.size();
       
       list.setElementAt(sv, idx);
       for(int x=idx+1; ((x+listIncrement)-1) < listSize; x++)
       {
           list.setElementAt((String)list.get(x+listIncrement-1), x);
       }
       
       list.subList(listSize - listIncrement +1, list.size()).clear();
   }
}
