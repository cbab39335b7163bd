/*
 * Turns the change-log rows recorded for one action object into a KWE list of implemented-item
 * families, each pairing a before member and an after member under a main operation such as
 * Create, Modify, Replace or Cut. GetImplementedItemsFamily builds a where clause on the action's
 * physical ID and hands it to queryExtractor, which reads the flat change-log view, splits
 * consecutive rows into groups by transaction ID and passes each group to buildFamilylist.
 * Families from successive groups are merged into one map keyed by target PID, where later
 * operations may override, cancel or hide earlier ones. That map is then turned into
 * VPMChgEKLImplementedItemFamily objects whose before side is found by walking ancestor links with
 * getFirstBefore. Rows whose type is a kind of one listed in ignoredTypes produce no family, and
 * with regrouping on, members whose PLMIDs fail to load are cleared and flagged as deleted.
 */
package com.lanvebex.EKLEngine.services.lib;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.openings.lib.PLMEnt;
import com.lanvebex.EKLEngine.openings.lib.VPMChgEKLImplementedItemFamily;
import com.lanvebex.EKLEngine.openings.lib.VPMChgEKLImplementedItemFamilyMember;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.bindObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only static members; the state built during one call lives in locals of queryExtractor,
 * apart from the lazily filled ignoredTypes list.
 */
public class EKLServices {
	
	private static final XLogger _log = XLoggerFactory.getXLogger(EKLServices.class);
	
	/**
	 * One family under construction, stored in maps keyed by its target PID; _ancestorID holds the
	 * PID of the family it derives from, so families chain through those maps. When both
	 * _hasCreate and _hasDelete end up true, queryExtractor drops the family from the output.
	 */
	private static class FamilyObject
	{
		/**
		 * Set only for Modify families and for the Cut families built from MODIFY-user-fact
		 * deletes in a split group; null in every other family.
		 */
		PLMID _plmidBefore;
		/**
		 * Null for Delete and Cut families and for an EvolveInstance family turned into
		 * ConfiguredDelete.
		 */
		PLMID _plmidAfter;
		/**
		 * Values written here include Create, Add, the Add- and New-prefixed version variants,
		 * NewEvolution, Modify, Replace, ConfiguredReplace, EvolveInstance, ConfiguredDelete,
		 * Delete and Cut; most checks compare them case-insensitively, but the replace passes use
		 * exact equals.
		 */
		String _mainOperation;
		/**
		 * Used as a key into the family maps and into tempFlatRowsForCFGDelete; it may be null,
		 * and Add-type families get an empty string.
		 */
		String _ancestorID;
		/**
		 * Set for Add variants and exact Create, and also when a Create/Delete or Cut/Add pair
		 * meets during the merge of groups.
		 */
		boolean _hasCreate=false;
		/**
		 * Set for Delete and Cut families and during the merge; together with _hasCreate it marks
		 * a family to skip.
		 */
		boolean _hasDelete=false;
		
		/**
		 * @return Returns the _plmidBefore.
		 */
		PLMID getPLMIDBefore() {
			return _plmidBefore;
		}
		
		/**
		 * @return Returns the _plmidAfter.
		 */
		PLMID getPLMIDAfter() {
			return _plmidAfter;
		}
		
		/**
		 * @return Returns the _mainOperation.
		 */
		String getMainOperation() {
			return _mainOperation;
		}
		
		/**
		 * @return Returns the _ancestorID.
		 */
		String getAncestorID() {
			return _ancestorID;
		}
		
		/**
		 * @param plmid The _plmidBefore to set.
		 */
		void setPLMIDBefore(PLMID plmid) {
			_plmidBefore = plmid;
		}
		
		/**
		 * @param plmid The _plmidAfter to set.
		 */
		void setPLMIDAfter(PLMID plmid) {
			_plmidAfter = plmid;
		}
		
		/**
		 * @param mainOperation The _mainOperation to set.
		 */
		void setMainOperation(String mainOperation) {
			_mainOperation = mainOperation;
		}
		
		/**
		 * @param ancestorID The _ancestorID to set.
		 */
		void setAncestor(String ancestorID) {
			_ancestorID = ancestorID;
		}
	}
	
    /**
     * Always throws KweEvaluationException; no value is ever returned.
     */
    public static IKweValue GetChangesFromObject( final Object aKweObject) throws KweEvaluationException {
        throw new KweEvaluationException("Not migrated to flattable");
    }
   
    /**
     * Like GetChangesFromObject, this always throws before either argument is used.
     */
    public static IKweValue GetImplementedItems( final Object context, final Object aKweObject) throws KweEvaluationException {
        throw new KweEvaluationException("Not migrated to flattable");
    }
    
    /**
     *  @param aKweContext The KWE context. 
     *  @param aKweObject 	The KWE object related to the target.
     *                      Must be a PLMEnt. 
     *  @param aRegroup A boolean indicating if regrouping must be enabled
     *  					(true == regroup).
     *  @return A KweList of KweObject_EKLImplementedItemFamily
     * 
     */ 
    public static IKweValue GetImplementedItemsFamily( final Object aKweContext, final Object aKweObject, final boolean aRegroup) throws KweEvaluationException
	{
		_log.debug("EKLServices.GetImplementedItemsFamily");
		try 
		{
			_log.entry();
			
			// The exception thrown here is caught below and rewrapped like every other failure.
			if (aKweContext == null) {
				throw  new KweEvaluationException("Context is null");
			}
			
			// A KWE context of any other type fails this cast with ClassCastException, which the
			// catch turns into KweEvaluationException.
			final Context context = (Context) aKweContext;

			_log.debug("User Context        : {}", context.getUser());
			_log.debug("Role Context        : {}", context.getRole());
			_log.debug("Application Context : {}", context.getApplication());
			
			// The clause selects change-log rows whose ActionPhysicalId column equals the physical
			// ID of the given object.
			final StringBuffer aWhereClause = new StringBuffer();
			aWhereClause.append("column[ActionPhysicalId]==");
			
			// Only a PLMEnt supplies the PID; anything else, including null, is rejected.
			if (aKweObject instanceof PLMEnt)
            {
				final PLMID aPLMID =((PLMEnt)aKweObject).getPLMID();
				aWhereClause.append(aPLMID.getPid());
            } else {
				throw  new KweEvaluationException("wrong type of input object");
			}
			_log.debug("where clause : {}", aWhereClause);
			_log.debug("EKLServices.GetImplementedItemsFamily where clause : " + aWhereClause);

			final List<VPMChgEKLImplementedItemFamily> resultList = queryExtractor(context,aWhereClause.toString(),aRegroup);

			// The List type is looked up in the KWE dictionary and instantiated; its instanceValue
			// is the list the families go into.
			final IKweValue kweList = KweInterfacesServices.getKweDictionary().findType(context,"List").createValue(aKweContext,null);

			final IKweList eKLResultList = (IKweList) kweList.instanceValue();
			// When instanceValue yields no list, the value is returned without any families in it.
			if(eKLResultList !=null){
				_log.debug("EKLServices.GetImplementedItemsFamily nb results : " + resultList.size());
				// InsertItem uses 1-based positions, so the family at index k-1 of resultList goes
				// to position k; a false return aborts the whole call.
				for (int i = 1; i < resultList.size() +1; i++) {
					if (!eKLResultList.InsertItem(i, resultList.get(i - 1))) {
						throw new KweEvaluationException("Failed to InsertItem in EKLResultList");
					}
				}
			}
			_log.exit();
			return kweList;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new KweEvaluationException(e.toString());
		}
	}
   
	/**
	 * Groups rows only by adjacency: consecutive rows with equal CompCES values form one group, so
	 * rows of one transaction separated by another transaction's rows form separate groups.
	 */
	private static List<VPMChgEKLImplementedItemFamily> queryExtractor(final Context context,final String whereClause, final boolean aRegroup) throws KweEvaluationException 
	{
		_log.debug("EKLServices.queryExtractor -->");
		// Set the fields of interest
		final String sTargetPid = "column["+FlattableChangelogServices.TARGETPHYSID+"]";
		final String sTargetLid = "column["+FlattableChangelogServices.TARGETLOGID+"]";
		final String sTargetMajId = "column["+FlattableChangelogServices.TARGETMAJID+"]";
		final String sTargetType = "column["+FlattableChangelogServices.TARGETTYPE+"]";		
		final String sDerivedFrom = "column["+FlattableChangelogServices.DERIVEDFROMPHYSID+"]";
		final String sOwner = "column["+FlattableChangelogServices.OWNERPHYSICALID+"]";
		final String sOperation = "column["+FlattableChangelogServices.OPERATIONBLOB+"]";
		final String sUserFact = "column["+FlattableChangelogServices.USERFACT+"]";
		// A change in this column between consecutive rows closes the current group.
		final String sTransactionId = "column[CompCES]";
		final String sModified = "column[modified]";
		final String sOrder = "column[order]";

		// Each row comes back as a map keyed by these same column strings, which is how the values
		// are read below.
		final List<String> lFields = new ArrayList<String>();
		lFields.add(sTargetPid);
		lFields.add(sTargetLid);
		lFields.add(sTargetMajId);
		lFields.add(sTargetType);
		lFields.add(sDerivedFrom);
		lFields.add(sOwner);
		lFields.add(sOperation);
		lFields.add(sUserFact);
		lFields.add(sTransactionId);
		lFields.add(sModified);
		lFields.add(sOrder);

		//Initialize the lists and hashmaps
		final List<String> pidTargets= new ArrayList<String>();
		final List<String> typeTargets= new ArrayList<String>();
		final List<String> lidTargets= new ArrayList<String>();
		final List<String> majidTargets= new ArrayList<String>();
		final List<PLMID> plmids= new ArrayList<PLMID>();
		// Filled from the same derived-from column as pidDerivedfroms, so both lists carry equal
		// values.
		final List<String> pidOrigins= new ArrayList<String>();
		final List<String> pidDerivedfroms= new ArrayList<String>();
		final List<String> pidOwners= new ArrayList<String>();
		final List<String> UserFacts= new ArrayList<String>(); 
		final List<String> Modified= new ArrayList<String>();
		final List<String> operations= new ArrayList<String>();
		// Filled only after all rows are read, from the merged map.
		final List<VPMChgEKLImplementedItemFamily> aFamilyList = new ArrayList<VPMChgEKLImplementedItemFamily>();

		// Tuples after which a new family is created
		String previousTransactionId = null;
		// Reassigned for every row; previousTransactionId holds the transaction ID of the row read
		// before.
		String targetType = null;

		int iterCount = 0;

		//We use a Map to store the preceding transaction's multiple operations on an instance.

		final HashMap<String, FamilyObject> familiesAllOperations = new HashMap<String, FamilyObject>();
		// Receives from buildFamilylist the PLMIDs of split and replace instance rows keyed by
		// PID; it later gives the before state of ConfiguredDelete families and a last fallback
		// for other before lookups. familiesAllOperations above merges families across all groups,
		// keyed by target PID.
		final HashMap<String, PLMID> tempFlatRowsForCFGDelete = new HashMap<String, PLMID>();
		// Keeps every target PLMID read, keyed by PID, across all groups; a PID seen in several
		// rows keeps the PLMID of its latest row.
		final HashMap<String, PLMID> allTargetPLMIDs = new HashMap<String, PLMID>();

		try {		    

			//Build Query and iterate over the results
			Iterator<?> dataIterator = FlattableChangelogServices.queryView(context, whereClause, lFields).iterator();

			HashMap<?,?> oneTuple   = null;
			// Makes the loop run once more without reading a row, so that a final row that starts
			// a new transaction is flushed as a group of its own.
			boolean holdTransaction = false;
			
			// Example with rows A1, A2, B1, the letters being transaction IDs: A1 and A2 are
			// collected; B1 differs, so the A group is flushed and the lists are reseeded with B1;
			// since B1 was last, holdTransaction turns true and the extra pass flushes the B
			// group, then clears the flag.
			while ((dataIterator != null && dataIterator.hasNext()) || holdTransaction != false) {

				iterCount++;
				_log.debug("itercount : " +  iterCount);

				// During the extra pass oneTuple still holds the last row read.
				if (holdTransaction == false) {					
					oneTuple = (HashMap<?,?>)dataIterator.next();
				}
				targetType = (String) oneTuple.get(sTargetType);
				_log.trace("currentType : " +  targetType);								
				final String currentTransaction  = (String) oneTuple.get(sTransactionId);								
				// The first row opens the first group, so it counts as the same transaction.
				if (iterCount == 1 ){
					previousTransactionId = currentTransaction;
				}
				_log.trace("transactionId : " +  currentTransaction + " previousTransactionId : " +  previousTransactionId );

				//If we have the same Transaction ID fill in the corresponding fields
				if(currentTransaction.equals(previousTransactionId) && (!holdTransaction))
				{
					_log.trace("same transaction, building up the lists");
					final String pidCurr = (String) oneTuple.get(sTargetPid);
					pidTargets.add(pidCurr);
					typeTargets.add(targetType);
					final String lidCurr = (String) oneTuple.get(sTargetLid);
					lidTargets.add(lidCurr);
					final String majidCurr = (String) oneTuple.get(sTargetMajId);
					majidTargets.add(majidCurr);
					final String drvfrCurr = (String) oneTuple.get(sDerivedFrom);
					pidDerivedfroms.add(drvfrCurr);

					 // add transient property PLMID object 
					plmids.add( new PLMID(targetType, pidCurr, lidCurr, majidCurr));
					allTargetPLMIDs.put(pidCurr, plmids.get(plmids.size() - 1));
					
					final String ownerCurr = (String) oneTuple.get(sOwner);
					pidOwners.add(ownerCurr);
					final String opeCurr = (String) oneTuple.get(sOperation);
					operations.add(opeCurr);
					final String orgCurr = (String) oneTuple.get(sDerivedFrom);
					pidOrigins.add(orgCurr);
					final String UFCurr = (String) oneTuple.get(sUserFact);
					UserFacts.add(UFCurr);
				}
				//We handle the cases where we have just one transaction with a single tuple
				if ( !dataIterator.hasNext()||(!currentTransaction.equals(previousTransactionId)) || holdTransaction != false) {

					_log.debug("pidTargets      : " + pidTargets.toString());
					_log.debug("typeTargets     : " + typeTargets.toString());
					_log.debug("lidTargets      : " + lidTargets.toString());
					_log.debug("pidDerivedfroms : " + pidDerivedfroms.toString());
					_log.debug("pidOwners       : " + pidOwners.toString());					
					_log.debug("pidOrigins      : " + pidOrigins.toString());
					_log.debug("operations      : " + operations.toString());
					_log.debug("userFacts       : " + UserFacts.toString());

					// Families of this group only, keyed by target PID; split and replace PLMIDs
					// land in tempFlatRowsForCFGDelete as a side effect.
					final HashMap<String, FamilyObject> familyList = buildFamilylist(context, 
							tempFlatRowsForCFGDelete, pidTargets, typeTargets,lidTargets,
							pidDerivedfroms,pidOwners,pidOrigins,operations,UserFacts,plmids);
					_log.debug("Size is  : {}", familyList.size());

					if (!familyList.isEmpty()) {
						// Removals are collected in toRemove and applied after the walk, since
						// removing keys from familyList while iterating its key set would break
						// the iterator.
						final Iterator<String> familyIter = familyList.keySet().iterator();
						// find recursive replace :
						final ArrayList<String> toRemove = new ArrayList<String>();
						while (familyIter.hasNext())
						{
							// Hide previous families when detecting multiple replaces.
							final String mainOp =  familyIter.next();
							final FamilyObject currentFamily = familyList.get(mainOp);

							_log.debug("Operation : {}    ,    {}",mainOp,currentFamily.getMainOperation());
							// A ConfiguredReplace is reported as EvolveInstance; when its ancestor
							// family is in the same group, that family is hidden and the ancestor
							// link skips to the ancestor's own ancestor.
							if ((currentFamily!=null) && (currentFamily.getMainOperation().equals("ConfiguredReplace"))){

								final FamilyObject tmpFam = familyList.get(currentFamily.getAncestorID());
								currentFamily.setMainOperation("EvolveInstance");
								if (tmpFam != null) {
									toRemove.add(currentFamily.getAncestorID());
									currentFamily.setAncestor(tmpFam.getAncestorID());
								}
							} else if ((currentFamily!=null) && (currentFamily.getMainOperation().equals("Replace"))){

								_log.debug("Seeing if we can remove former replace from map - ancestor :  {}",currentFamily.getAncestorID());
								// For a Replace the ancestor is looked up in this group first and
								// then among families merged from earlier groups.
								FamilyObject tmpFam = familyList.get(currentFamily.getAncestorID());
								if (tmpFam==null){
									tmpFam = familiesAllOperations.get(currentFamily.getAncestorID());
								}
								// An ancestor that is not a creation is hidden and skipped; for
								// example, replace B of A, where A was itself a replace of X,
								// leaves B linked straight to X.
								if (tmpFam != null && tmpFam._hasCreate == false) {
									_log.debug("Replace - Removing ancestor from map");
									toRemove.add(currentFamily.getAncestorID());
									currentFamily.setAncestor(tmpFam.getAncestorID());
								} else if (tmpFam != null && tmpFam._hasCreate == true) {
									_log.debug("Replace - Removing ancestor from map and updating replace to {}",tmpFam.getMainOperation());
									toRemove.add(currentFamily.getAncestorID());
									if (tmpFam.getMainOperation() != null) {
										currentFamily.setMainOperation(tmpFam.getMainOperation());
									} else {
										_log.debug("Replace - Failed to update main operation");
									}
								}
							}
						}

						// Each ID is removed from this group if present, otherwise from the merged
						// map of earlier groups.
						for (final String toRemoveID : toRemove){
							_log.debug("Removing {}",toRemoveID);
							if (familyList.remove(toRemoveID)!= null) {
								_log.debug("Removed successfuly");
							} else if (familiesAllOperations.remove(toRemoveID) != null) {
								_log.debug("Removed successfuly from global map");
							}
							_log.debug("Size of map is  : {}",familyList.size());
						}
					}

					//Combine in one family one instance with different operations
					// Keep last family with worst operation
					if (familiesAllOperations.isEmpty()) {
						familiesAllOperations.putAll(familyList);
					} else {
						for(final String familyIterator : familyList.keySet())
						{
							final FamilyObject currentOperation = familyList.get(familyIterator);
							final String currentOperationString = currentOperation.getMainOperation();
							if(familiesAllOperations.containsKey(familyIterator))
							{
								final FamilyObject aFamilyObject = familiesAllOperations.get(familyIterator);
								final String lastOperationString = aFamilyObject.getMainOperation();
								if(currentOperationString.equalsIgnoreCase(lastOperationString))
								{
									//nothing
								}
								//Create Delete , delete family
								else if((currentOperationString.equalsIgnoreCase("Delete")&&lastOperationString.equalsIgnoreCase("Create"))||(currentOperationString.equalsIgnoreCase("Create")&&lastOperationString.equalsIgnoreCase("Delete")))
								{
									// Both flags make the output loop skip this family, so a
									// create and a delete of the same PID, in either order, yield
									// nothing.
									aFamilyObject._hasCreate = true;
									aFamilyObject._hasDelete = true;
								}
								//Check that we have the worst operation on DELETE
								else if (currentOperationString.equalsIgnoreCase("Delete"))
								{
									// Reached only when the earlier family was not a Create,
									// because that pair is tested first; only the label and flag
									// change, the earlier PLMIDs and ancestor stay.
									aFamilyObject.setMainOperation(currentOperationString);
									aFamilyObject._hasDelete = true;
								}
								//Cut and Add cancel each other
								else if((currentOperationString.equalsIgnoreCase("Cut")&&lastOperationString.startsWith("Add"))||
										(currentOperationString.startsWith("Add")&&lastOperationString.equalsIgnoreCase("Cut")))
								{
									// startsWith lets a Cut cancel any Add variant, such as
									// AddForNewMajorVersion.
									aFamilyObject._hasCreate = true;
									aFamilyObject._hasDelete = true;
								}
								else if ((currentOperationString.equalsIgnoreCase("Modify")) && (!lastOperationString.equalsIgnoreCase("Modify")))
								{
									//nothing
								}
								else if ((!currentOperationString.equalsIgnoreCase("Modify")) && (lastOperationString.equalsIgnoreCase("Modify")))
								{
									// The current family takes the key, so its PLMIDs and ancestor
									// replace the earlier Modify values.
									familiesAllOperations.remove(familyIterator);
									familiesAllOperations.put(familyIterator, currentOperation);
								}
							}
							else
							{
								familiesAllOperations.put(familyIterator, currentOperation);
							}
						}
					}

					final List<String> toRemoveID = new ArrayList<String>();

					// Second pass over the merged map: a Replace whose ancestor family is not a
					// creation takes over that family's ancestor link, and the ID queued for
					// removal is the ancestor family's own ancestor ID.
					for (final FamilyObject curFamily : familiesAllOperations.values()) {
						// Hide previous families when detecting multiple replaces.
						if (curFamily.getMainOperation().equals("Replace")) {
							_log.debug("Family {}",curFamily.getPLMIDAfter().getPid());

							_log.debug("  -> Seeing if we can remove former replace from map [part 2] - ancestor :  {}",curFamily.getAncestorID());
							final FamilyObject mapFam = familiesAllOperations.get(curFamily.getAncestorID());
							//Case: First Create Autorised
							if (mapFam != null && mapFam._hasCreate == false) {
								toRemoveID.add(mapFam.getAncestorID());
								curFamily.setAncestor(mapFam.getAncestorID());
							} else if (mapFam != null && mapFam._hasCreate == false) {
								_log.debug("Hiding replace");
								toRemoveID.add(mapFam.getAncestorID());
								curFamily.setAncestor(mapFam.getAncestorID());
								if (mapFam.getMainOperation()!= null) {
									curFamily.setMainOperation(mapFam.getMainOperation());
								}
							}
						}
					}

					for (final String removeID :toRemoveID)
					{
						// Null or empty IDs, such as the empty ancestor of an Add family, are
						// skipped.
						if((removeID!=null) && (!removeID.isEmpty())){
							if (familiesAllOperations.remove(removeID)!= null) {
								_log.debug("Removed one family from map due to multiple replace");
							} else{
								_log.debug("FAILED to Remove one family from map due to multiple replace");
							}
							_log.debug("End of Remove" );
						}
					}


					//Clearing the lists in order to start again
					pidTargets.clear();
					typeTargets.clear();
					lidTargets.clear();
					majidTargets.clear();
					plmids.clear();
					pidDerivedfroms.clear();
					pidOwners.clear();
					Modified.clear();
					operations.clear();
					pidOrigins.clear();
					UserFacts.clear();

					//Initialize the Lists with the corresponding values
					pidTargets.add((String) oneTuple.get(sTargetPid));
					typeTargets.add(targetType);
					lidTargets.add((String) oneTuple.get(sTargetLid));
					majidTargets.add((String) oneTuple.get(sTargetMajId));					
					plmids.add(new PLMID(targetType, pidTargets.get(0), lidTargets.get(0), majidTargets.get(0)));					
					pidDerivedfroms.add((String) oneTuple.get(sDerivedFrom));
					allTargetPLMIDs.put(pidTargets.get(0), plmids.get(0));
					pidOwners.add((String) oneTuple.get(sOwner));
					operations.add((String) oneTuple.get(sOperation));
					pidOrigins.add((String) oneTuple.get(sDerivedFrom));
					UserFacts.add((String) oneTuple.get(sUserFact));
										
					if (holdTransaction != false) {
						holdTransaction = false;
					} else {
						// True only when the last row both ends the input and starts a new
						// transaction; for rows A1, B1 it is true after B1, for rows A1, A2 it
						// stays false.
						holdTransaction = (!dataIterator.hasNext()&&(!currentTransaction.equals(previousTransactionId)))? true:false;
					}
				} 
				previousTransactionId = currentTransaction;										
			}


			// With regrouping on, every before and after member is indexed by PLMID here, so
			// members of objects that no longer load can be flagged at the end.
			final HashMap<PLMID, List<VPMChgEKLImplementedItemFamilyMember>> aPLMIDToMemberMap = new HashMap<PLMID, List<VPMChgEKLImplementedItemFamilyMember>>();

			final IKweDictionary	iKweDictionary = KweInterfacesServices.getKweDictionary();
			final IKweType familyKWEClass = iKweDictionary.findType(context,"KweImplementedItemFamily");
			final IKweType familyMemberKWEClass = iKweDictionary.findType(context,"KweImplementedItemFamilyMember");
			// Creation of the VPMChgEKLImplementedItemFamily from the hashmap
			for(final String familyIterator : familiesAllOperations.keySet())
			{
				final FamilyObject corresponding = familiesAllOperations.get(familyIterator);

				_log.debug(" Building New Family");

				// A family marked both created and deleted during the merge produces no output.
				if(corresponding._hasCreate && corresponding._hasDelete) {
					_log.debug("Create - Delete found, ignoring");
					continue;
				}


				final String mainOperation = corresponding.getMainOperation();
				final VPMChgEKLImplementedItemFamily aVPMChgEKLImplementedItemFamily = new VPMChgEKLImplementedItemFamily(familyKWEClass);

				final VPMChgEKLImplementedItemFamilyMember beforeECA  = new VPMChgEKLImplementedItemFamilyMember(familyMemberKWEClass);
				final VPMChgEKLImplementedItemFamilyMember afterECA = new VPMChgEKLImplementedItemFamilyMember(familyMemberKWEClass);

				// Matches exact Create or Add only; variants such as AddForNewMajorVersion and
				// NewMajorVersion fall to the last branch. The before member gets no PLMID and the
				// after member gets the created object.
				if(mainOperation.equalsIgnoreCase("Create") || mainOperation.equalsIgnoreCase("Add"))
				{
					aVPMChgEKLImplementedItemFamily.setMainOperation(mainOperation);
					final PLMIDSet afterSet = computePLMIDSetFromPLMID(context,corresponding.getPLMIDAfter());

					beforeECA.setPLMID(null);
					afterECA.setPLMID(afterSet);
					aVPMChgEKLImplementedItemFamily.setBeforeECA(beforeECA);
					aVPMChgEKLImplementedItemFamily.setAfterECA(afterECA);
					aFamilyList.add(aVPMChgEKLImplementedItemFamily);
				}
				else if(mainOperation.equalsIgnoreCase("Delete")||mainOperation.equalsIgnoreCase("Cut") )
				{
					aVPMChgEKLImplementedItemFamily.setMainOperation(mainOperation);

					beforeECA.setPLMID(null);
					afterECA.setPLMID(null);

					aVPMChgEKLImplementedItemFamily.setBeforeECA(beforeECA);
					aVPMChgEKLImplementedItemFamily.setAfterECA(afterECA);
					aFamilyList.add(aVPMChgEKLImplementedItemFamily);
				}
				else if(mainOperation.equalsIgnoreCase("ConfiguredDelete"))
				{
					aVPMChgEKLImplementedItemFamily.setMainOperation(mainOperation);

					// The before state is the PLMID recorded for the ancestor PID; when it is
					// missing, the before set is null because computePLMIDSetFromPLMID returns
					// null for a null PLMID.
					final PLMID curentPLMID = tempFlatRowsForCFGDelete.get(corresponding.getAncestorID());
					if (curentPLMID == null ) {
						_log.debug("Error : Before ConfigDelete has NOT been FOUND");
						_log.debug("Ancestor : {}",corresponding.getAncestorID());
						if (corresponding.getPLMIDAfter()!=null){
							_log.debug("PLMID : {}",corresponding.getPLMIDAfter());
						}
					}

					beforeECA.setPLMID(computePLMIDSetFromPLMID(context,curentPLMID));
					afterECA.setPLMID(null);

					aVPMChgEKLImplementedItemFamily.setBeforeECA(beforeECA);
					aVPMChgEKLImplementedItemFamily.setAfterECA(afterECA);
					aFamilyList.add(aVPMChgEKLImplementedItemFamily);
				}
				else
				{
					aVPMChgEKLImplementedItemFamily.setMainOperation(mainOperation);

					PLMIDSet beforeSet = new PLMIDSet();

					// Example: family C with ancestor B, B a Modify with ancestor A, A with an
					// empty ancestor: getFirstBefore returns A, and since A's family is not a
					// Create, the before set is built from A's PLMIDBefore.
					final String beforePID = getFirstBefore(familiesAllOperations, corresponding.getAncestorID());

					// With no family for the start PID, Modify reuses its after PLMID as before,
					// Replace keeps the PLMIDSet created above, and other operations look the PID
					// up in allTargetPLMIDs and then in tempFlatRowsForCFGDelete.
					if (beforePID == null || familiesAllOperations.get(beforePID) == null)  {
						if (corresponding.getMainOperation().equalsIgnoreCase("Modify")) {
							beforeSet = computePLMIDSetFromPLMID(context,corresponding.getPLMIDAfter());
						} else if (mainOperation.equalsIgnoreCase("Replace")) {
							_log.debug("Replace -> No need to update the before PLMID as it does not exist anymore (deleted instance)");
						} else {
							// Targets of every group are kept by PID, so the ancestor's PLMID is
							// found whichever group it came from.
							final PLMID ancestorPLMID = allTargetPLMIDs.get(beforePID);
							// For an AddForNewMajorVersion family the ancestor is empty, so
							// beforePID is null; both lookups then use a null key and the before
							// set ends as null unless such a key was stored.
							if (ancestorPLMID != null) {
								beforeSet = computePLMIDSetFromPLMID(context,ancestorPLMID);
							} else {
								// Still go into the original map to find the object.
								if (tempFlatRowsForCFGDelete.get(beforePID) != null) {
									beforeSet = computePLMIDSetFromPLMID(context,tempFlatRowsForCFGDelete.get(beforePID));
								} else {
									beforeSet=null;
								}
							}
						}
					}
					else if(familiesAllOperations.get(beforePID).getMainOperation().equalsIgnoreCase("Create")) {
						beforeSet=null;
					} else {
						beforeSet = computePLMIDSetFromPLMID(context,familiesAllOperations.get(beforePID).getPLMIDBefore());
					}

					final PLMIDSet afterSet = computePLMIDSetFromPLMID(context,corresponding.getPLMIDAfter());

					beforeECA.setPLMID(beforeSet);
					afterECA.setPLMID(afterSet);

					aVPMChgEKLImplementedItemFamily.setBeforeECA(beforeECA);
					aVPMChgEKLImplementedItemFamily.setAfterECA(afterECA);
					aFamilyList.add(aVPMChgEKLImplementedItemFamily);
				}

				// Both members are registered even when their PLMIDs are null, since
				// addMembersToMap skips those.
				if (aRegroup) {
					_log.debug("Registering {}" , mainOperation);
					addMembersToMap(aPLMIDToMemberMap, beforeECA, afterECA);
				}
			} // for

			if (aRegroup) {
				removeNonExistingPLMIDSFromFamilies(context, aPLMIDToMemberMap);
			}
			_log.debug("EKLServices.queryExtractor <--");
			return aFamilyList;
		} catch (Exception e) {
			e.printStackTrace();	
			_log.debug("EKLServices.queryExtractor <--");
			throw new KweEvaluationException(e.toString());
		}
	}
	

	/**
	 * Filled on the first call to isTypeIgnoredForFamilies; it is not cleared anywhere in this
	 * class.
	 */
	static ArrayList<String> ignoredTypes = new ArrayList<String>();
	/**
	 * The list of ignored type from families.
	 */
	private static boolean isTypeIgnoredForFamilies(final Context context, final String typeName)
	{
		// Emptiness is the only sign of a first call, so the entries are added once.
		if (ignoredTypes.size() == 0) {
			ignoredTypes.add("PLMCfgEffectivity");
			ignoredTypes.add("PLMCfgContext");
			ignoredTypes.add("PLMCfgStaticMapping");
			ignoredTypes.add("PLMCfgInstanceEffectivity");
			ignoredTypes.add("VPMCfgEffectivity");

			ignoredTypes.add("VPMCfgApplicability");
			ignoredTypes.add("VPMCfgContext");
			ignoredTypes.add("VPMCfgInstanceConfiguration");
			// Attachement Links
			ignoredTypes.add("PLMChgAttachment");
			// change links
			ignoredTypes.add("PLMChgMAO");
			ignoredTypes.add("PLMChgNamedEff");
			ignoredTypes.add("PLMChgPeer");
			ignoredTypes.add("PLMChgProductInput");
			ignoredTypes.add("PLMChgTaskInput");
			ignoredTypes.add("PLMChgFamilyInput");
			// Configuration links
			ignoredTypes.add("PLMCfgNamedEffectivity");
			//parent<-->child links
			ignoredTypes.add("PLMDesignAction");
			ignoredTypes.add("PLMMaintenanceAction");
			ignoredTypes.add("PLMManufacturingAction");
			ignoredTypes.add("PLMSignoffAction");
			ignoredTypes.add("PLMDocumentationAction");			
			ignoredTypes.add("PLMTaskAction");
			ignoredTypes.add("PLMDesignChildAction");
			ignoredTypes.add("PLMMaintChildAction");
			ignoredTypes.add("PLMMfgChildAction");
			ignoredTypes.add("PLMSignoffChildAction");
			ignoredTypes.add("PLMDocChildAction");
			//Classification Links			
			ignoredTypes.add("ENOCLG_KeywordInstance");
			ignoredTypes.add("ENOCLG_ClassInstance");
			ignoredTypes.add("ENOCLG_KeywordValueRepInstance");
			ignoredTypes.add("ENOCLG_KeywordValueRepresentation");
			ignoredTypes.add("ENOCLG_KeywordReference");
			ignoredTypes.add("ENOCLG_Item");

			// Sync Url LInk
			ignoredTypes.add("PLMBOMSyncRequest");
			ignoredTypes.add("PLMBOMSyncInput");

			//Folder links/instances
			ignoredTypes.add("ENOFLD_FolderInstance");

			// Other folder links
			ignoredTypes.add("ENOFLD_FolderConnection");

			//REPRESENTATION PROXY LINK
			ignoredTypes.add("CATComponentsFamilyProxyToElement");
			ignoredTypes.add("CATComponentsFamilyRepresentation");

			//PLMDocConnections
			ignoredTypes.add("PLMDocConnection");

			//LPPrivateRepInstance LPPrivateRepReference
			ignoredTypes.add("LPPrivateRepReference");
			ignoredTypes.add("LPPrivateRepInstance");

			ignoredTypes.add("DELFmiProcessPrerequisitePort");
			ignoredTypes.add("PLMDELPPRProcessCnx");
			ignoredTypes.add("PLMDELPPRSystemCnx");

			//PLMWspFavoriteConnection
			ignoredTypes.add("PLMWspFavoriteConnection");

			//PLMWspSpecUnderWspRef
			ignoredTypes.add("PLMWspSpecUnderWspRef");

			ignoredTypes.add("DELFmiProcessImplementCnx");
			ignoredTypes.add("DELFmiProcessPrecedencePort");
			ignoredTypes.add("DELFmiProcessPrecedenceCnx");
			ignoredTypes.add("DELFmiProcessPrereqMaterializationCnx");
			ignoredTypes.add("DELFmiProcessPrerequisiteCnx");
			ignoredTypes.add("DELFmiProcessPrerequisiteCnxCust");
			ignoredTypes.add("DELFmiProcessPrerequisitePort");
			ignoredTypes.add("DELFmiProcessExpositionCnx");
			ignoredTypes.add("DELLmiCandidateResourcesCnx");
			ignoredTypes.add("DELLmiDetailedMaterialPathCnx");
			ignoredTypes.add("DELLmiDocRepReference");
			ignoredTypes.add("DELLmiImplCnx");
			ignoredTypes.add("DELLmiMaterialPathCnx");
			ignoredTypes.add("DELLmiProdSystemExposedOpPort");
			ignoredTypes.add("DELLmiProdSystemIOPort");
			ignoredTypes.add("DELLmiTimeConstraintCnx");
		}									
		boolean aResult = false;
		try {
			// One kind-of check against the whole list decides; a failing dictionary call is
			// printed and the type is treated as not ignored.
			aResult = IPLMDicoServices.isAKindOf(context, typeName, ignoredTypes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aResult;
	}



	/*
	 * This method is responsible for presetting the instances given the parent objects. 
	 * It uses the arrays that contain each information in order to perform the following cases:
	 * 
	 * Create - Delete- Cut
	 *	Modify
	 *	Replace
	 * ConfiguredDelete
	 * Cut 
	 * 
	 */
	private static HashMap<String, FamilyObject> buildFamilylist(final Context context, final HashMap<String, PLMID> plmidConfiguredReplace, 
	final List<String> pidTargets, final List<String> typeTargets,
	final List<String> lidTargets, final List<String> pidDerivedfroms, final List<String> pidOwners, 
	final List<String> pidOrigins, final List<String> operations, final List<String> userFacts, final List<PLMID> plmids) throws KweEvaluationException {
		
		_log.trace("EKLServices.buildFamilylist -->");
		// True when any row of the group has user fact SPLIT, compared case-insensitively; it then
		// routes most rows of the whole group to the configuration branch below.
		boolean is_splitFound = false;
		for (final String current : userFacts){
			if (current.equalsIgnoreCase("SPLIT")){
				is_splitFound = true;
			}
		}
		
		try{
			_log.entry();
			String mainOperation = null;
			// Families of this group keyed by target PID; a later row with the same PID replaces
			// or updates the earlier entry.
			final HashMap<String, FamilyObject> familyList = new HashMap<String, FamilyObject>();
			FamilyObject newFamily;

			//The loop is responsible for iterating all the tuples inside a transaction
			//and performing appropriate operations given the case
			for(int i=0; i < pidTargets.size(); i++)
			{
				_log.trace("indexInTransaction : " +  i);
				// Reset for every row; only the generic branches set it, and a row left with null
				// creates no family.
				mainOperation = null;				
				if(isTypeIgnoredForFamilies(context,typeTargets.get(i)))
				{
					_log.trace("The type " + typeTargets.get(i) + " is ignored, continue to the next entry");
				}
				else
				{
					final String UsrFact = userFacts.get(i);
					final String operationLC = operations.get(i).toLowerCase();
					
					_log.trace("Current userFact : " + UsrFact + " current operation : " + operationLC);
					
					// Configuration branch: with a split in the group, a row enters unless it is a
					// MODIFY non-delete row without a derived-from PID. It edits familyList and
					// plmidConfiguredReplace directly and never sets mainOperation, so the generic
					// creation at the end is skipped; rows matching none of its three cases
					// produce nothing.
					if (is_splitFound && (!UsrFact.equalsIgnoreCase("MODIFY") || "Delete".toLowerCase().equals(operationLC) || 
					    (pidDerivedfroms.get(i)!=null && !pidDerivedfroms.get(i).isEmpty()) ) ){
						
						// SPLIT instance rows: Update only records the PLMID by PID; Create
						// records it too and opens an EvolveInstance family, or turns an existing
						// family of that PID into a ConfiguredDelete with no after PLMID.
						if ((userFacts.get(i).equalsIgnoreCase("SPLIT")) && IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreInstance")){
							
							_log.debug("Adding PLMID to the map : {}", plmids.get(i));
							
							if ("Update".toLowerCase().equalsIgnoreCase(operations.get(i))){
								_log.debug("Continuing");
								plmidConfiguredReplace.put(plmids.get(i).getPid(), plmids.get(i));
							} 
							else if ( "Create".toLowerCase().equalsIgnoreCase(operations.get(i))){
								plmidConfiguredReplace.put(plmids.get(i).getPid(), plmids.get(i));
								_log.debug("EvolveInstance");
								if (familyList.get(pidTargets.get(i)) == null) {
									// NEW FAMILY
									_log.debug("EvolveInstance -> New Family");
									newFamily = new FamilyObject();
									_log.debug("Adding Family - {}",pidTargets.get(i));
									newFamily.setPLMIDBefore(null);
									newFamily.setPLMIDAfter(plmids.get(i));
									newFamily.setMainOperation("EvolveInstance");
									newFamily.setAncestor(pidDerivedfroms.get(i));
									familyList.put(pidTargets.get(i), newFamily);
								} else {
									_log.debug("EvolveInstance -> For Config Delete !");
									final FamilyObject existingFamily = familyList.get(pidTargets.get(i));
									existingFamily.setAncestor(pidDerivedfroms.get(i));
									existingFamily.setMainOperation("ConfiguredDelete");
									existingFamily.setPLMIDAfter(null);	
								}
							}  
						} else if ((userFacts.get(i).equalsIgnoreCase("MODIFY")) && IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreInstance")){
							
							// MODIFY instance deletes: an existing family becomes
							// ConfiguredDelete; otherwise a Cut family keeps the deleted PLMID as
							// its before state.
							if ( "Delete".toLowerCase().equalsIgnoreCase(operations.get(i))){

								if (familyList.containsKey(pidTargets.get(i))) {
									_log.debug("ConfiguredDelete -> Set Main Operation");
									familyList.get(pidTargets.get(i)).setMainOperation("ConfiguredDelete");
								} else {
									_log.debug("ConfiguredDelete / Cut (if not configured) ");
									newFamily = new FamilyObject();
									newFamily.setPLMIDBefore(plmids.get(i));
									newFamily.setPLMIDAfter(null);
									newFamily.setMainOperation("Cut");
									newFamily.setAncestor(pidOrigins.get(i));
									familyList.put(pidTargets.get(i), newFamily);
								}

							} 
						} else if ((userFacts.get(i).equalsIgnoreCase("REPLACE")) && IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreInstance") ){
							
							// REPLACE instance creates always record the PLMID, and open a
							// ConfiguredReplace family only when the PID has none yet.
							if ("Create".toLowerCase().equalsIgnoreCase(operations.get(i))){
								if (familyList.containsKey(pidTargets.get(i))) {
									_log.debug("EvolveInstance(Replace)");
									plmidConfiguredReplace.put(plmids.get(i).getPid(), plmids.get(i));
								} else {
									plmidConfiguredReplace.put(plmids.get(i).getPid(), plmids.get(i));
									_log.debug("EvolveInstance(Replace)");
									newFamily = new FamilyObject();
									newFamily.setPLMIDAfter(plmids.get(i));
									newFamily.setPLMIDBefore(null);
									newFamily.setMainOperation("ConfiguredReplace");
									newFamily.setAncestor(pidDerivedfroms.get(i));
									familyList.put(pidTargets.get(i), newFamily);
								}
							} 
							
						}
					} else if("Create".toLowerCase().equals(operationLC) && !UsrFact.equalsIgnoreCase("REPLACE"))
					{
						// An empty origin means a fresh creation: references become Create,
						// instances, ports and connections become Add. A null origin is treated the same way.
						if( pidOrigins.get(i) == null || pidOrigins.get(i).isEmpty()   )
						{
							if (IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreReference")){
								mainOperation = "Create";
							}
							else if (IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreInstance") 
									||IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMPort")
									||IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMConnection" ))
							{
								mainOperation = "Add";
							}
						}
						else
						{
							final String ancestorTargetPid = pidOrigins.get(i);
							// With an origin, the result depends on the origin row being in this
							// same group, and on that row's operation. Example: a reference whose
							// origin row has operation NewVersion becomes NewMajorVersion. An
							// origin outside the group leaves mainOperation null, so no family is
							// made.
							final int indexOfAncestor = pidTargets.indexOf(ancestorTargetPid);
							if( pidTargets.indexOf(ancestorTargetPid)>=0 )
							{								
								if (IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreReference" ))
								{								
									final String ModeCreate = operations.get(indexOfAncestor);
									if ("NewVersion".toLowerCase().equalsIgnoreCase(ModeCreate))
									{
										mainOperation="NewMajorVersion";
									}
									else if ("NewMinorVersion".equalsIgnoreCase(ModeCreate))
									{
										mainOperation="NewMinorVersion";
									}
									else if ("Clone".toLowerCase().equalsIgnoreCase(ModeCreate ))
									{
										// Clone compares logical IDs: an equal one gives
										// NewEvolution, a different one gives a separate Create.
										if((lidTargets.get(pidTargets.indexOf(pidOrigins.get(i)))).equalsIgnoreCase(lidTargets.get(i)))
										{
											mainOperation="NewEvolution";
										}
										else
										{
											mainOperation="Create";
										}
									}						
								}								
								else if (IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreInstance" )||IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMPort" )||IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMConnection" ))
								{
									// Instance, port and connection rows follow the same rules
									// with Add-prefixed names.
									final String ModeCreate = operations.get(pidTargets.indexOf(pidOrigins.get(i)));
									if ("NewVersion".toLowerCase().equalsIgnoreCase(ModeCreate))
									{
										mainOperation="AddForNewMajorVersion";
									}
									else if ("NewMinorVersion".equalsIgnoreCase(ModeCreate))
									{
										mainOperation="AddForNewMinorVersion";
									}
									else if ("Clone".equalsIgnoreCase(ModeCreate))
									{
										if((lidTargets.get(pidTargets.indexOf(pidOrigins.get(i)))).equalsIgnoreCase(lidTargets.get(i)))
										{
											mainOperation="AddForNewEvolution";
										}
										else
										{
											mainOperation="Add";
										}
									}
								}							
							}
						}
					}
					else if("Delete".toLowerCase().equals(operationLC) && !UsrFact.equalsIgnoreCase("REPLACE"))
					{
						// Deleting a reference is a Delete; deleting an instance, port or
						// connection is a Cut.
						if (IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreReference"))
						{
							mainOperation = "Delete";
						}
						else if(IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreInstance" ) || IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMPort" )||IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMConnection" ))
						{
							mainOperation = "Cut";
						}
					}
					else if (("Update".equalsIgnoreCase(operationLC))||("Lock".equalsIgnoreCase(operationLC))||("UnLock".equalsIgnoreCase(operationLC))
							||("TransferOwnership".equalsIgnoreCase(operationLC))||("ChangeStatus".equalsIgnoreCase(operationLC))||("Modified under Correction".equalsIgnoreCase(operationLC)))
					{										
						// The lookup uses the target PID as key, as families are keyed by target
						// PID.
						if(!familyList.isEmpty() && familyList.containsKey(pidTargets.get(i)) && familyList.get(pidTargets.get(i)).getMainOperation().equalsIgnoreCase("Create"))
						{
							// An update after a Create of the same PID in this group keeps the
							// creation label, so the family is rebuilt below as Create or Add; if
							// the type fits neither kind, the earlier family stays.
							if (IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreReference"))
							{
								mainOperation = "Create";
							}
							else if(IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMCoreInstance" ) || IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMPort" )||IPLMDicoServices.isAKindOf(context, typeTargets.get(i), "PLMCORE/PLMConnection" ))
							{
								mainOperation = "Add";
							}									  						
						}
						else
						{
							// Any other update-like row, including one whose earlier family in the
							// group is not a Create, becomes Modify.
							mainOperation="Modify";
						}
					}
					else if ("Create".toLowerCase().equals(operationLC) && UsrFact.equalsIgnoreCase("REPLACE"))
					{
						// A Create under user fact REPLACE is a Replace, whose ancestor is the
						// derived-from PID.
						mainOperation="Replace";
					}			

					if (mainOperation != null && !mainOperation.isEmpty()){
						final String targetPid = pidTargets.get(i);

						if((mainOperation.equalsIgnoreCase("Delete"))||(mainOperation.equalsIgnoreCase("Cut")))
						{
							_log.debug("Delete & Cut");
							// Delete and Cut families carry no PLMIDs; the ancestor is the row's
							// origin.
							newFamily = new FamilyObject();
							newFamily.setPLMIDBefore(null);
							newFamily.setPLMIDAfter(null);
							newFamily.setMainOperation(mainOperation);
							newFamily.setAncestor(pidOrigins.get(i));
							newFamily._hasDelete = true;
							familyList.put(targetPid, newFamily);
						}
						else if ( mainOperation.equalsIgnoreCase("Replace")){
							_log.debug("Replace");
							newFamily = new FamilyObject();
							newFamily.setPLMIDBefore(null);
							newFamily.setPLMIDAfter(plmids.get(i));
							newFamily.setMainOperation(mainOperation);
							newFamily.setAncestor(pidDerivedfroms.get(i));
							_log.debug(" Replace ancestor is : {}",pidDerivedfroms.get(i));
							familyList.put(pidTargets.get(i), newFamily);
						}
						else if  (mainOperation.equalsIgnoreCase("Modify"))
						{
							_log.debug("Modify");
							newFamily = new FamilyObject();
							// Modify uses the same PLMID for before and after.
							newFamily.setPLMIDBefore(plmids.get(i));
							newFamily.setPLMIDAfter(plmids.get(i));
							newFamily.setMainOperation(mainOperation);
							newFamily.setAncestor(pidOrigins.get(i));
							familyList.put(pidTargets.get(i), newFamily);
						} 
						else //If Add or Create
						{
							_log.debug(mainOperation);
							newFamily = new FamilyObject();
							newFamily.setPLMIDBefore(null);
							newFamily.setPLMIDAfter(plmids.get(i));
							newFamily.setMainOperation(mainOperation);

							// Add variants get an empty ancestor, so getFirstBefore stops at them;
							// the others link to the derived-from PID, falling back to the origin,
							// which reads the same column.
							if (!mainOperation.startsWith("Add")){
								if (pidDerivedfroms.get(i) != null) {
									newFamily.setAncestor(pidDerivedfroms.get(i));
								}
								else {
									newFamily.setAncestor(pidOrigins.get(i));
								}
							} else {
								newFamily.setAncestor(new String());								
							}

							// Only Add variants and exact Create count as creations;
							// NewMajorVersion, NewMinorVersion and NewEvolution keep _hasCreate
							// false, so a later Delete of the same PID simply overrides them in
							// the merge.
							if (mainOperation.startsWith("Add") || mainOperation.equals("Create")){
								newFamily._hasCreate = true;
							}
							familyList.put(pidTargets.get(i), newFamily);
						}	
					}
				}
			}
			_log.exit();
			_log.trace("EKLServices.buildFamilylist <--");
			return familyList;
		}
		catch (Exception e) {
			// Dictionary and other failures are printed and rethrown as KweEvaluationException
			// with the original toString text.
			e.printStackTrace();	
			_log.trace("EKLServices.buildFamilylist <--");
			throw new KweEvaluationException(e.toString());
		}
	}

	/**
	 * Recursively descends through the Map parameter
	 * following the ancestors one by one to find the PLMID
	 * 
	 * @param aFamilyMap from which start to parse
	 * @param plmidRelative The starting point PLMID
	 * @return The very first PLMID
	 */
	private static String getFirstBefore(final HashMap<String, FamilyObject> aFamilyMap, final String plmidRelative) throws KweEvaluationException
	{	
		
				
		// Empty map or empty ID yields null; an ID not in the map is taken as the first before.
		// A null plmidRelative also yields null.
		if(!aFamilyMap.isEmpty() && plmidRelative != null && !plmidRelative.isEmpty())
		{
			if(aFamilyMap.get(plmidRelative) !=null)
			{
				final FamilyObject FamilyRelative = aFamilyMap.get(plmidRelative);
				final String ancestor = FamilyRelative.getAncestorID();
				
				// A null or empty ancestor ends the chain at this family.
				if (ancestor == null || ancestor.isEmpty()){
					return plmidRelative;
				} else if (aFamilyMap.get(ancestor)!=null){
					
					// A Create ancestor ends the walk with null, so the caller finds no before
					// state.
					if (aFamilyMap.get(ancestor).getMainOperation().equalsIgnoreCase("Create")) {
						return null;					
					} else {
						// Each step moves one link along the ancestors; the walk ends only at an
						// empty ancestor, a missing ancestor or a Create ancestor. Example: from B
						// whose ancestor A is a Modify with an empty ancestor, the walk continues
						// at A and returns A.
						return getFirstBefore(aFamilyMap, ancestor);
					}
				} else {
					// An ancestor ID without a family in the map yields null, unlike a start ID
					// without a family, which is returned as is.
					return null;	
				}
			}
			else
			{
				return plmidRelative;				
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Clears the members whose PLMID does not exist anymore
	 * and flags them as deleted.
	 * 
	 * @param aContext
	 * @param aMap
	 */
	private static void removeNonExistingPLMIDSFromFamilies(final Context aContext, final HashMap<PLMID, List<VPMChgEKLImplementedItemFamilyMember>> aMap) {
		// The keys are copied to a list so that bo[i] can be matched with key_vect.get(i); the
		// code relies on loadListOfObjects returning results in input order.
		final List<PLMID> key_vect = new ArrayList<PLMID>(aMap.keySet());
		Object bo[];
		try {
			bo = bindObjects.loadListOfObjects(aContext, key_vect);
			final int nbObjects = bo.length;
			for (int i=0;i<nbObjects;i++) {
				// A non-null entry means the object loaded, so removing its key leaves its members
				// untouched.
				if (bo[i] != null) {
					final PLMID toRemove = key_vect.get(i);
					if (toRemove == null) {
						throw new Exception("Unable to convert to PLMID");
					}
					aMap.remove(toRemove);
				}
			}
		} catch (Exception e1) {			
			// If loading fails, the error is printed and every key not yet removed is handled as
			// non-existing below.
			e1.printStackTrace();
		}
		//Out of those we have the one who are not existing!
		final Iterator<Map.Entry<PLMID, List<VPMChgEKLImplementedItemFamilyMember>>> it = aMap.entrySet().iterator();
		while (it.hasNext()) {
			final Map.Entry<PLMID, List<VPMChgEKLImplementedItemFamilyMember>> pairs = (Map.Entry<PLMID, List<VPMChgEKLImplementedItemFamilyMember>>)it.next();
			final List<VPMChgEKLImplementedItemFamilyMember>  aList = pairs.getValue();
			for (final VPMChgEKLImplementedItemFamilyMember aMember : aList) {
				_log.debug("Removing because not existing : {}",aMember.getPLMID().getPLMIDSetAsInputFormat());
				aMember.setPLMID(null);
				aMember.setObjectExistedButHasBeenDeleted(true);
			}
	    }
	}
	/**
	 * Adds the before and after members to the map, keyed by their PLMID.
	 * 
	 * @param aPLMIDToMemberMap
	 * @param aBeforeECA
	 * @param aAfterECA
	 */
	private static void addMembersToMap(final HashMap<PLMID, List<VPMChgEKLImplementedItemFamilyMember>>  aPLMIDToMemberMap, 
			final VPMChgEKLImplementedItemFamilyMember  aBeforeECA, 
			final VPMChgEKLImplementedItemFamilyMember  aAfterECA)	{
		// A member is indexed only when it has a PLMIDSet with a non-empty input-format string;
		// the key is a PLMID rebuilt from that string, so members share a list when those keys
		// compare equal.
		if (aBeforeECA != null && aBeforeECA.getPLMID() != null && !aBeforeECA.getPLMID().getPLMIDSetAsInputFormat().isEmpty()) {
			_log.debug(aBeforeECA.getPLMID().getPLMIDSetAsInputFormat());
			final PLMID aPLMID = new PLMID(aBeforeECA.getPLMID().getPLMIDSetAsInputFormat());
			final List<VPMChgEKLImplementedItemFamilyMember> aValue = aPLMIDToMemberMap.get(aPLMID);

			if (aValue != null) {
				aValue.add(aBeforeECA);
			} else {
				final List<VPMChgEKLImplementedItemFamilyMember> anotherValue = new ArrayList<>();
				anotherValue.add(aBeforeECA);
				aPLMIDToMemberMap.put(aPLMID, anotherValue);

			}
		}

		// The after member follows the same rule; when its key equals the before member's key,
		// both land in one list.
		if (aAfterECA != null && aAfterECA.getPLMID() != null && !aAfterECA.getPLMID().getPLMIDSetAsInputFormat().isEmpty())
		{
			_log.debug(aAfterECA.getPLMID().getPLMIDSetAsInputFormat());
			final PLMID aPLMID = new PLMID(aAfterECA.getPLMID().getPLMIDSetAsInputFormat());
			final List<VPMChgEKLImplementedItemFamilyMember> aValue = aPLMIDToMemberMap.get(aPLMID);

			if (aValue != null) {
				aValue.add(aAfterECA);
			} else {
				final List<VPMChgEKLImplementedItemFamilyMember> anotherValue = new ArrayList<>();
				anotherValue.add(aAfterECA);
				aPLMIDToMemberMap.put(aPLMID, anotherValue);
			}
		}
	}

	/**
	 * Wraps one PLMID in a new PLMIDSet bound to the context; a null PLMID, or one whose PLMQL
	 * form is empty, gives null instead, which callers store as a missing before or after state.
	 */
	private static PLMIDSet computePLMIDSetFromPLMID(final Context context, final PLMID aPLMID) {
		if(aPLMID == null) {
			_log.debug(" ISSUE FOUND #1, RETURNING NULL PLMIDSET  ");
			return null;
		}
		final String curentPLMIDAsString = aPLMID.toPLMQLFormat();
		if (curentPLMIDAsString.isEmpty()) {
			_log.debug(" ISSUE FOUND #2, RETURNING NULL PLMIDSET  ");
			return null;
		}		
		final PLMIDSet aPLMIDSet = new PLMIDSet(context);

		aPLMIDSet.addPLMID(aPLMID);
		
		return aPLMIDSet;
	}
}
