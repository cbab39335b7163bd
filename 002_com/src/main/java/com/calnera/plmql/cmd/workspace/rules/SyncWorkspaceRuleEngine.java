/*
 * Chooses the rules for a synchronize request by checking which of the four Sync operations have
 * entries in the input table, and lists the PLMIDs whose objects must be loaded before those rules
 * run. Rules and PLMIDs for an operation are added only when that operation has at least one
 * entry. The base class calls initRules during construction and calls extractListOfPLMIDs when
 * checkRules loads the objects.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Adds no fields of its own, so initRules, which runs during the base constructor, depends only on
 * _inputTable set by the base class.
 */
class SyncWorkspaceRuleEngine extends WorkspaceRuleEngine
{
   //********************************************************************
   // CONSTRUCTORS & FINALIZERS
   //********************************************************************
   SyncWorkspaceRuleEngine(Context contextPLM, WSP_InputTable inputTable) throws MatrixException
   {
      // The base constructor stores the input table before it calls initRules, so the rule setup
      // below can read it.
      super(contextPLM, inputTable);
   }

   //********************************************************************
   // PROTECTED METHODS
   //********************************************************************
   /**
    * Initialize the list of rules using the context and the inputtable.
    * @param contextPLM Context
    * @return List
    * @throws MatrixException
    */
   protected List initRules(Context contextPLM) throws MatrixException
   {
      // The order of rules matters: the base engine runs them in this order and writes their error
      // records in this order.
      List     listRules = new ArrayList();

      //---------------------------------------------------------------------------
      // Check Rules for Operation "Sync_Attach"
      //---------------------------------------------------------------------------
      String   operationName = "Sync_Attach";
      Set   entriesVersion = _inputTable.getListOfEntriesForOperation(operationName);
      // A null or empty set for an operation means no rules are created for it.
      if ((null != entriesVersion)&&(0 < entriesVersion.size()))
      {
         listRules.add(new Rule_ObjectExists(contextPLM, operationName));
         listRules.add(new Rule_AggregatedObjects(contextPLM, operationName));
         listRules.add(new Rule_OnceInstantiable(contextPLM, operationName));
         listRules.add(new Rule_OnceInstantiableOnInstance(contextPLM, operationName));
         listRules.add(new Rule_IsLastVersion(contextPLM, operationName));
         listRules.add(new Rule_Minor(contextPLM, operationName));
         // The parent workspace id is queried only when attach entries exist and is fixed when the
         // rule is built.
         listRules.add(new Rule_OriginWorkspace(operationName, _inputTable.getParentWorkspaceId(contextPLM)));
      }

      //---------------------------------------------------------------------------
      // Check Rules for Operation "Sync_Update"
      //---------------------------------------------------------------------------
      operationName = "Sync_Update";
      entriesVersion = _inputTable.getListOfEntriesForOperation(operationName);
      if ((null != entriesVersion)&&(0 < entriesVersion.size()))
      {
         // Rule_ObjectExists is created separately for attach, update and detach, each instance
         // holding its own operation name.
         listRules.add(new Rule_ObjectExists(contextPLM, operationName));
         listRules.add(new Rule_LogicalId(contextPLM, operationName));
      }

      //---------------------------------------------------------------------------
      // Check Rules for Operation "Sync_Detach"
      //---------------------------------------------------------------------------
      operationName = "Sync_Detach";
      entriesVersion = _inputTable.getListOfEntriesForOperation(operationName);
      if ((null != entriesVersion)&&(0 < entriesVersion.size()))
      {
         listRules.add(new Rule_ObjectExists(contextPLM, operationName));
         listRules.add(new Rule_LogicalId(contextPLM, operationName));
         listRules.add(new Rule_OwnerObjects(contextPLM, operationName));
         listRules.add(new Rule_OnceInstantiable(contextPLM, operationName));
      }

      //---------------------------------------------------------------------------
      // Check Rules for Operation "Sync_Map"
      //---------------------------------------------------------------------------
      operationName = "Sync_Map";
      entriesVersion = _inputTable.getListOfEntriesForOperation(operationName);
      if ((null != entriesVersion)&&(0 < entriesVersion.size()))
      {
         // Map entries get only the logical-id check.
         listRules.add(new Rule_LogicalId(contextPLM, operationName));
      }

      // Empty when no Sync operation has entries. checkRules then returns true without loading
      // anything.
      return listRules;
   }

   /**
    * Return the list of PLMIDs used in the rules.
    * @return List
    */
   protected List extractListOfPLMIDs()
   {
      // PLMIDs are appended without removing duplicates, so one object can appear more than once,
      // for example as a REF in both attach and update.
      List     listPLMIDs = new ArrayList();
      //---------------------------------------------------------------------------
      // Retrieve the objects in link to check the "instances"
      //---------------------------------------------------------------------------
      String   operationName = "Sync_Attach";
      Set   entriesVersion = _inputTable.getListOfEntriesForOperation(operationName);
      if ((null != entriesVersion)&&(0 < entriesVersion.size()))
      {
         for (Iterator it = entriesVersion.iterator(); it.hasNext();)
         {
            WSP_InputTableEntry entry = (WSP_InputTableEntry)it.next();
            // Attach entries contribute only their reference PLMID.
            listPLMIDs.add(entry.getPLMID_REF());
         }
      }

      //---------------------------------------------------------------------------
      // Retrieve the objects owner of the sub components in the workspace
      //---------------------------------------------------------------------------
      operationName = "Sync_Update";
      entriesVersion = _inputTable.getListOfEntriesForOperation(operationName);
      if ((null != entriesVersion)&&(0 < entriesVersion.size()))
      {
         for (Iterator it = entriesVersion.iterator(); it.hasNext();)
         {
            WSP_InputTableEntry entry = (WSP_InputTableEntry)it.next();
            // Update entries contribute both their workspace PLMID and their reference PLMID.
            listPLMIDs.add(entry.getPLMID_WSP());
            listPLMIDs.add(entry.getPLMID_REF());
         }
      }

      //---------------------------------------------------------------------------
      // Rules for Operation Sync_Map : retrieve the father to check if by chance they
      // are deleted
      //---------------------------------------------------------------------------
      operationName = "Sync_Map";
      entriesVersion = _inputTable.getListOfEntriesForOperation(operationName);
      if ((null != entriesVersion)&&(0 < entriesVersion.size()))
      {
         for (Iterator it = entriesVersion.iterator(); it.hasNext();)
         {
            WSP_InputTableEntry entry = (WSP_InputTableEntry)it.next();
            // Map entries that are new in the workspace contribute nothing.
            if (!entry.isNewInWorkspace())   // Pour eviter de faire une requete sur un objet non cree 
               listPLMIDs.add(entry.getPLMID_WSP());
         }
      }

      //---------------------------------------------------------------------------
      // Rules for Operation Sync_Detach
      //---------------------------------------------------------------------------
      operationName = "Sync_Detach";
      entriesVersion = _inputTable.getListOfEntriesForOperation(operationName);
      if ((null != entriesVersion)&&(0 < entriesVersion.size()))
      {
         for (Iterator it = entriesVersion.iterator(); it.hasNext();)
         {
            WSP_InputTableEntry entry = (WSP_InputTableEntry)it.next();
            // Detach entries contribute only their workspace PLMID.
            listPLMIDs.add(entry.getPLMID_WSP());
         }
      }

      return listPLMIDs;
   }
}
