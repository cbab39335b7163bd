/*
 * Base of the workspace rule engines. newWorkspaceRuleEngine picks a subclass from the input
 * table's operation type, and the constructor asks that subclass for its rules. checkRules
 * collects every rule's selectables, loads the subclass's PLMIDs once with those selectables, and
 * runs every rule against the same prefetched objects. The result is true only when every rule
 * passes.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.vplm.bindObjects;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Subclasses supply initRules and extractListOfPLMIDs, and both read the protected input table.
 */
public abstract class WorkspaceRuleEngine
{
   //********************************************************************
   // VARIABLES
   //********************************************************************
   protected WSP_InputTable                     _inputTable = null;

   /**
    * Set once by the constructor from initRules and not changed afterwards.
    */
   private List                                 _listRules = null;

   //********************************************************************
   // CONSTRUCTORS & FINALIZERS
   //********************************************************************
   WorkspaceRuleEngine(Context contextPLM, WSP_InputTable inputTable) throws MatrixException
   {
      _inputTable = inputTable;
      // initRules is called while a subclass is still being constructed, so an override must not
      // rely on fields that subclass initializes itself.
      _listRules = initRules(contextPLM);
   }

   //********************************************************************
   // PUBLIC METHODS
   //********************************************************************
   public static final WorkspaceRuleEngine newWorkspaceRuleEngine(Context contextPLM,
                           WSP_InputTable inputTable) throws MatrixException
   {
      // Any operation type other than the three tested leaves ret null, so callers receive null.
      WorkspaceRuleEngine ret = null;

      if ("SYNCHRONIZE" == inputTable.getOperationType())
         ret = new SyncWorkspaceRuleEngine(contextPLM, inputTable);
      else if ("DELIVER" == inputTable.getOperationType())
         ret = new DelivWorkspaceRuleEngine(contextPLM, inputTable);
      else if ("Fork" == inputTable.getOperationType())
         ret = new ForkRuleEngine(contextPLM, inputTable);
      return ret;
   }
   
   public boolean checkRules(Context context, ErrorManager errorManager) throws MatrixException, IOException
   {
      boolean  bReturn = true;
      // With no rules, nothing is loaded and true is returned.
      if ((null != _listRules)&&(0 < _listRules.size()))
      {
         // These lists are shared and grow as each rule adds its selectables, so a single load
         // serves all rules.
         StringList  stringListBusSelectables = new StringList();
         StringList  stringListRelSelectables = new StringList();

         for (Iterator it = _listRules.iterator(); it.hasNext();)
         {
            Rule  rule = (Rule)it.next();
            rule.fillSelectables(context, stringListRelSelectables, stringListBusSelectables);
         }

         // All objects are loaded once here, before any rule is checked.
         PrefetchedObjects prefetchedObjects = loadObjects(context, stringListBusSelectables, stringListRelSelectables);

         // Every rule is given the same input table and error manager.
         for (Iterator it = _listRules.iterator(); it.hasNext();)
         {
            Rule  rule = (Rule)it.next();
            // We have to iterate no matter what the result is at the moment
            //we call the check rule
            bReturn &= rule.checkRule(context, prefetchedObjects, _inputTable, errorManager);
         }
      }
      // True only when every rule returned true.
      return bReturn;
   }

   //********************************************************************
   // PROTECTED METHODS
   //********************************************************************
   protected abstract List initRules(Context contextPLM) throws MatrixException;

   /**
    * Lists the objects that loadObjects must fetch. It is called on every checkRules run, after
    * the selectables have been gathered.
    */
   protected abstract List extractListOfPLMIDs();

   //********************************************************************
   // PRIVATE METHODS
   //********************************************************************
   private PrefetchedObjects loadObjects(Context contextPLM, StringList stringListBusSelectables, StringList stringListRelSelectables) throws MatrixException
   {
      PrefetchedObjects prefetchedObjects = null;
      final List        listPLMIDs = extractListOfPLMIDs();
      final boolean     bLogExceptions = true;
      final boolean     bInTransaction = false;

      // physicalid is added to both lists only when missing, so it is always selected and never
      // duplicated.
      if(!stringListBusSelectables.contains("physicalid"))
          stringListBusSelectables.add("physicalid");

      if(!stringListRelSelectables.contains("physicalid"))
          stringListRelSelectables.add("physicalid");

      // Exceptions are logged and the load runs outside a transaction.
      prefetchedObjects = new PrefetchedObjects( bindObjects.loadListOfObjects(contextPLM, listPLMIDs, stringListBusSelectables, stringListRelSelectables, bLogExceptions, null, bInTransaction));
      return prefetchedObjects;
   }
}
