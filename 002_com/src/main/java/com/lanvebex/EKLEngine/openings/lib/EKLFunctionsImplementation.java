/*
 * Provides knowledge-language signature methods as static nested classes. Each one casts the user
 * object to a Matrix Context, reads its IKweValue arguments and returns an IKweValue, or null for
 * ChangeMaturity. Select and SelectIN build PLMQL strings and run them through one shared
 * PLMQLEvaluator to get PLMID sets. GetDocuments and RetrieveMaterials run a named PLMQL file
 * through PLMEnt_Accessor and drop the starting object from the result. The other classes generate
 * an autoname key, promote or demote objects through an IPML lifecycle statement, compare cestamp
 * values, or collect semantic relation owners. Errors come back as KweEvaluationException or
 * RuntimeException.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.common.lib.PLMRouteSet;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.calnera.ipml.IPMLDataSetWriter;
import com.calnera.ipml.IPMLErrorManager;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.ForeachExp;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLFunction;
import com.calnera.ipml.commands.lifecycle.ChangeMaturityFromEKLDemoteStatement;
import com.calnera.ipml.commands.lifecycle.ChangeMaturityFromEKLPromoteStatement;
import com.calnera.ipml.commands.lifecycle.LifecycleStatement;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.cmd.AutoName.AutoNameQL;
import com.calnera.plmql.cmd.AutoName.AutoNameQLInput;
import com.calnera.plmql.cmd.AutoName.AutoNameQLOutput;
import com.calnera.plmql.cmd.CoreServices.SemanticRelationPathImpl;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.execute.PLMQLEvaluator;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.SemanticRelation.SR;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class EKLFunctionsImplementation
{
	/**
	 * Class-wide logger used by SelectIN and AreTreatedInSameTransaction;
	 * GetSROwnersFromPointedElement hides it behind its own java.util.logging field of the same
	 * name.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(EKLFunctionsImplementation.class);

	/**
	 * One evaluator instance is shared by every call of Select and SelectIN, across all callers of
	 * these static classes.
	 */
	private static final PLMQLEvaluator _plmqlEvaluator = new PLMQLEvaluator();

	/**
	 * Runs a PLMQL select over one type: args[0] is the type placed after FROM, args[1] is the
	 * WHERE clause, and the matching PLMIDs come back as a PLMID set value.
	 */
	public static class MaturityValidation_Select extends KweSignatureMethodAdapter implements IKweSignatureMethod
	{

		@SuppressWarnings("unchecked")
		@Override
		public IKweValue executeInternal(Object user, IKweValue[] args) throws KweEvaluationException
		{
			// Unpack input arguments
			Context matrixContext = (Context) user;
			String propertyName = args[0].stringValue();
			// Double quotes in the criteria become single quotes, so a knowledge expression such
			// as T0.V_Name = "A" reaches PLMQL as T0.V_Name = 'A'.
			String criteria = StringUtils.replace(args[1].stringValue(), "\"", "'");

			// Prepare output
			PLMIDSet selectResult = new PLMIDSet(matrixContext);

			// PLMQL Select into evaluation
			List plmqlArgs = new ArrayList(2);
			plmqlArgs.add(matrixContext); // the PLMQL parser reads the context first, as for SelectIN
			// The list is created with capacity 2 but holds three entries (context, type,
			// criteria); ArrayList grows as needed, so the capacity is only a sizing hint.
			plmqlArgs.add(propertyName);
			plmqlArgs.add(criteria);
			String plmqlExpression = null;

			// The criteria must refer to the alias T0. For example, type MyType and criteria
			// T0.V_Name = 'A' give SELECT T0.PLMID FROM MyType T0 WHERE T0.V_Name = 'A' ;
			plmqlExpression = "SELECT T0.PLMID FROM " + propertyName + " T0 WHERE " + criteria + " ;";

			if (plmqlExpression instanceof String)
			{
				try
				{
					// Evaluate the PLMQL expression
					selectResult = (PLMIDSet) _plmqlEvaluator.evaluate(new OperationArguments(
					        /*operationType*/"PLMQL",
					        /*operationName*/"Select",
					        /*shortName*/"Select",
					        /*uri*/plmqlExpression,
					        /*args*/plmqlArgs));
				}
				catch (Exception e)
				{
					// Any evaluation error becomes an unchecked RuntimeException that carries only
					// the message, not the original exception. This includes a ClassCastException
					// when the result is not a PLMIDSet.
					throw new RuntimeException("Error in Select function : " + e.getMessage());
				}
			}
			else
			{
				throw new RuntimeException("Implementation is not supported ");
			}

			// The context is set again on the set returned by the evaluator before it is wrapped
			// as a knowledge value.
			selectResult.setContext(matrixContext);

			return selectResult.getPLMIDSetValue();
		}

	}

	/**
	 * Filters a given set of objects with a criteria string. It runs one SELECT ... WHERE T0.PLMID
	 * IN (...) AND criteria query per distinct type name and merges the matches into one set.
	 */
	public static class MaturityValidation_SelectIN extends KweSignatureMethodAdapter implements IKweSignatureMethod
	{

		@SuppressWarnings("unchecked")
		@Override
		public IKweValue executeInternal(Object user, IKweValue[] args) throws KweEvaluationException
		{

			// Unpack input arguments
			Context matrixContext = (Context) user;

			Object inputObject = args[0].getImplementationObject();
			String criteria = args[1].stringValue();

			// Prepare output
			PLMIDSet selectResult = null;

			PLMIDSet inputPLMIDs = null;

			// args[0] may wrap a PLMIDSet directly; any other value is read as a knowledge list of
			// PLMEnt instances.
			if (inputObject instanceof PLMIDSet)
			{
				inputPLMIDs = (PLMIDSet) inputObject;
			}
			else
			{
				inputPLMIDs = new PLMIDSet(matrixContext);
				IKweList inList = (IKweList) args[0].instanceValue();
				int nbEntries = inList.GetSize();
				// Knowledge lists are indexed from 1 to GetSize. An item whose real object is not
				// a PLMEnt stops the call with a ClassCastException.
				for (int i = 1; i <= nbEntries; i++)
					inputPLMIDs.addPLMID(((PLMEnt) inList.GetItem(i).instanceValue().getRealObject()).getPLMID());
			}

			// PLMQL Select In evaluation
			List plmqlArgs = null;
			String propertyName = null;
			String plmqlExpression = null;

			selectResult = new PLMIDSet(matrixContext);

			// Each pass takes one remaining id and queries every id sharing its type name. It then
			// removes that type from the working set and restarts the iterator, so each type is
			// queried once. Example: a(TypeA), b(TypeB), c(TypeA) gives a TypeA query on {a,c},
			// then a TypeB query on {b}, then an empty set that ends the loop.
			Iterator iter = inputPLMIDs.getIterator();
			while (null != iter && iter.hasNext())
			{
				try {
					PLMID pid = (PLMID) iter.next();
					propertyName = pid.getTypeName();
	
					PLMIDSet idsOfThisType = PLMIDSet.Restrict(matrixContext, inputPLMIDs, propertyName);
					inputPLMIDs = PLMIDSet.Exclude(matrixContext, inputPLMIDs, propertyName);
					iter = inputPLMIDs.getIterator();
	
					// Unlike Select, the criteria is inserted without replacing double quotes, and
					// the id list comes from the toString of the per-type set.
					plmqlExpression = "SELECT T0.PLMID FROM " + propertyName + " T0 WHERE T0.PLMID IN " + idsOfThisType.toString() + " AND " + criteria + " ;";
					_log.info("PLMQL : {}", plmqlExpression);
	
					plmqlArgs = new ArrayList(); // first parameter is context ; second parameters is input PLM entities ; third parameter is the criteria
					plmqlArgs.add(matrixContext);
					plmqlArgs.add(idsOfThisType);
					plmqlArgs.add(criteria);
	
					// Evaluate the PLMQL expression
					PLMIDSet tmpSelectResult = (PLMIDSet) _plmqlEvaluator.evaluate(new OperationArguments(
					        /*operationType*/"PLMQL",
					        /*operationName*/"SelectIN",
					        /*shortName*/"SelectIN",
					        /*uri*/plmqlExpression,
					        /*args*/plmqlArgs));
	
					// Null results are skipped; the matches of each type are appended to the
					// shared result with addPLMID.
					if (null != tmpSelectResult && null != tmpSelectResult.getIterator())
					{
						if (null == selectResult)
						{
							selectResult = tmpSelectResult;
						}
						else
						{
							Iterator iter2 = tmpSelectResult.getIterator();
		
							while (iter2.hasNext())
							{
								selectResult.addPLMID((PLMID) iter2.next());
							}
						}
					}
				}
				catch (Exception e)
				{
					// A failure in any type group aborts the whole call, and matches already
					// collected for other types are discarded.
					throw new RuntimeException("Error in SelectIN function : " + e.getMessage());
				}
			}

			selectResult.setContext(matrixContext);

			return selectResult.getPLMIDSetValue();
		}

	}

	/**
	 * Returns the documents reached from one PLMEnt. It runs
	 * PLMDocConnection_retrieveAllDocumentsIncludingCBP.plmql bound to the object's PLMID, reduces
	 * the routes to ids, and removes the object's own id.
	 */
	public static class MaturityValidation_GetDocuments extends KweSignatureMethodAdapter implements IKweSignatureMethod
	{

		@SuppressWarnings("unchecked")
		@Override
		public IKweValue executeInternal(Object user, IKweValue[] args) throws KweEvaluationException
		{
			Context matrixContext = (Context) user;

			// Unpack input arguments

			IKweInstance inputObject = null;

			// Check top object type
			Object objectReal = args[0].instanceValue().getRealObject();
			
			if (objectReal instanceof PLMEnt)
			{
				inputObject = (IKweInstance) objectReal;
				
				PLMIDSet excludedIds = new PLMIDSet(matrixContext);
				excludedIds.addPLMID(((PLMEnt) objectReal).getPLMID());
				
				List tabSearchedIds = new ArrayList();
				tabSearchedIds.add(excludedIds);
							
				PLMIDSet rootId = new PLMIDSet();
			
				try
				{
					PLMEnt_Accessor plmentAccessor = new PLMEnt_Accessor();
					
					// The PLMQL text is read from the named file, tied to the input object's
					// PLMID, and executed with the input instance. The result is a set of routes.
					PLMRouteSet documentSet  = plmentAccessor.executePLMQLFunction( plmentAccessor.extractPLMQLfromFile( plmentAccessor.retrieveFile("PLMDocConnection_retrieveAllDocumentsIncludingCBP.plmql"), ((PLMEnt) objectReal).getPLMID() ),  inputObject);
					
					// The routes are converted to a PLMID set using the IDS_MODE_LAST mode.
					rootId = PLMRouteSet.Ids(documentSet,PLMRouteSet.IDS_MODE_LAST);
					
					Iterator it = excludedIds.getIterator();
		
					// The input object's id is removed so that the object never appears in its own
					// result, even when a route ends on it.
					while(it.hasNext()) {
						rootId.removesPLMID((PLMID) it.next());
					}
				}
				catch (Exception ex)
				{
					// Only the message of the underlying failure is kept in the
					// KweEvaluationException.
					throw new KweEvaluationException(ex.getMessage());
				}
				
				// Fill the content of the output KweValue
				rootId.setContext(matrixContext);
				return rootId.getPLMIDSetValue();

			}
			else // Error
			{
				// Any real object that is not a PLMEnt is rejected before a query runs.
				throw new KweEvaluationException("wrong type of input object");
			}

		}

	}

	/**
	 * Same flow as GetDocuments, but it runs mat_retrieveAllAppliedMaterial.plmql and returns the
	 * ids left after removing the input object's own id.
	 */
	public static class MaturityValidation_RetrieveMaterials extends KweSignatureMethodAdapter implements IKweSignatureMethod
	{

		@SuppressWarnings("unchecked")
		@Override
		public IKweValue executeInternal(Object user, IKweValue[] args) throws KweEvaluationException
		{
			Context matrixContext = (Context) user;

			// Unpack input arguments

			// Check top object type
			args[0].getImplementationObject();

			Object objectReal = args[0].instanceValue().getRealObject();

			if (objectReal instanceof PLMEnt)
			{
				PLMID topPLMId = ((PLMEnt) objectReal).getPLMID();
				
				PLMIDSet excludedIds = new PLMIDSet(matrixContext);
				excludedIds.addPLMID(topPLMId);
				
				List tabSearchedIds = new ArrayList();
				tabSearchedIds.add(excludedIds);
				
				PLMIDSet rootId = new PLMIDSet(matrixContext);
			
				try
				{
					PLMEnt_Accessor plmentAccessor = new PLMEnt_Accessor();
					
					PLMRouteSet documentSet  = plmentAccessor.executePLMQLFunction( plmentAccessor.extractPLMQLfromFile( plmentAccessor.retrieveFile("mat_retrieveAllAppliedMaterial.plmql"), ((PLMEnt) objectReal).getPLMID() ),  (IKweInstance) objectReal);
					
					// The route set is converted to ids in IDS_MODE_LAST mode, which replaces the
					// empty set created above.
					rootId = PLMRouteSet.Ids(documentSet,PLMRouteSet.IDS_MODE_LAST);
					
					Iterator it = excludedIds.getIterator();
		
					while(it.hasNext()) {
						// Removes the input object's id, mirroring GetDocuments.
						rootId.removesPLMID((PLMID) it.next());
					}
				}
				catch (Exception ex)
				{
					throw new KweEvaluationException(ex.getMessage());
				}
				
				// Fill the content of the output KweValue
				rootId.setContext(matrixContext);
				return rootId.getPLMIDSetValue();

			}
			else // Error
			{
				throw new KweEvaluationException("wrong type of input object");
			}

		}

	}

  	/**
  	 * Produces a unique key from args[0] by asking the AutoNameQL service for one name and
  	 * returning it as a knowledge string.
  	 */
  	public static class GetUniqueKeyFromString extends KweSignatureMethodAdapter implements IKweSignatureMethod {
    
		public static final String AUTONAME_RADICAL = "";
		public static final String AUTONAME_DISCIPLINE = "";
		/**
		 * These three constants go into every AutoNameQLInput built here, with the PLM type fixed
		 * to PLMCORE/PLMReference.
		 */
		public static final String AUTONAME_PLM_TYPE = "PLMCORE/PLMReference";

		public IKweValue executeInternal(Object user, IKweValue args[]) throws KweEvaluationException {
			try {
				Context ctx = (Context)user;
				String ref = args[0].stringValue();

				// prepare the objects to pass to the service
				AutoNameQLInput autoNameQLInput = new AutoNameQLInput(AUTONAME_PLM_TYPE, AUTONAME_DISCIPLINE, ref, AUTONAME_RADICAL, 1);

				ArrayList autoNameQLInputs = new ArrayList();
				autoNameQLInputs.add(autoNameQLInput);

				// trigger autoname
				AutoNameQL autoNameService = new AutoNameQL(ctx);
				// The service receives a one-element list, so one output is expected in return.
				List autoNameOutputs = autoNameService.generateAutoNames(ctx, autoNameQLInputs);
				// Only the first output is read. An empty output list throws
				// NoSuchElementException, which the catch below wraps.
				AutoNameQLOutput autoNameOutput = (AutoNameQLOutput)autoNameOutputs.iterator().next();
				String result_uniqueKey = autoNameOutput.getValue();

				// compute the result in the form of a KW value
				return KweInterfacesServices.getKweValueFactory().createString(ctx, result_uniqueKey);
			} catch (Exception e) {
				// Every failure, including a ClassCastException on the context or the output, is
				// wrapped with its cause.
				throw new KweEvaluationException("Error while creating kwe value", e);
			}
		}

	}

	/**
	 * Promotes or demotes objects. args[0] is PROMOTE or DEMOTE, args[1] is a PLMIDSet, a PLMEnt
	 * or a knowledge list of PLMEnt, and the optional args[2] is a policy name. Success returns
	 * null.
	 */
	public static class ChangeMaturity extends KweSignatureMethodAdapter implements IKweSignatureMethod
	{
		@SuppressWarnings("unchecked")
		@Override
		public IKweValue executeInternal(Object user, IKweValue[] args) throws KweEvaluationException
		{
			try {
				Context matrixContext = (Context) user;
				if (null == matrixContext)
				{
					throw new KweEvaluationException("Context object in input is null");
				}

				String operation = args[0].stringValue();
				if (null == operation)
				{
					throw new KweEvaluationException("Object (function) in input is null");
				}

				IPMLSession session = null;
				ByteArrayOutputStream outbuf = new ByteArrayOutputStream();
				// The IPML session writes its output into an in-memory buffer instead of a file or
				// stream.
				session = new IPMLSession(matrixContext, outbuf);

				LifecycleStatement changematurity = null;
				
				// The comparison ignores case, so "promote" and "Promote" both choose the promote
				// statement. Any other word is rejected before the objects are read.
				if (operation.compareToIgnoreCase("PROMOTE") == 0)
				{
					changematurity = new ChangeMaturityFromEKLPromoteStatement(session);
				}
				else if (operation.compareToIgnoreCase("DEMOTE") == 0)
				{
					changematurity = new ChangeMaturityFromEKLDemoteStatement(session);
				}
				else
				{
					throw new KweEvaluationException("Object (function) in input is incorrect");
				}

				Object inputObject = args[1].getImplementationObject();
				if (null == inputObject)
				{
					throw new KweEvaluationException("Object in input is null");
				}

				Object inputObjectReal = null;
				inputObjectReal = args[1].instanceValue().getRealObject();

				String policyName = null;
				// The policy argument is optional; with only two arguments, policies stays empty.
				if (args.length > 2)
				{
					policyName = args[2].stringValue();
				}

				List attrs = new ArrayList(3);

				PLMIDSet inputPLMIDs = null;

				if (inputObjectReal instanceof PLMIDSet)
				{
					inputPLMIDs = (PLMIDSet) inputObject;
				}
				else if (inputObjectReal instanceof PLMEnt)
				{
					inputPLMIDs = new PLMIDSet(matrixContext);
					if (null != inputObjectReal)
					{
						inputPLMIDs.addPLMID(((PLMEnt) inputObjectReal).getPLMID());
					}
				}
				else
				{
					inputPLMIDs = new PLMIDSet(matrixContext);
					IKweList inList = (IKweList) args[1].instanceValue();
					int nbEntries = inList.GetSize();
					// Knowledge lists are indexed from 1, and each item must wrap a PLMEnt.
					for (int i = 1; i <= nbEntries; i++)
						inputPLMIDs.addPLMID(((PLMEnt) inList.GetItem(i).instanceValue().getRealObject()).getPLMID());
				}

				List classes = new LinkedList();
				List policies = new LinkedList();

				ForeachExp foreachExp = null;

				Map inList = new HashMap();

				Map classNames = new HashMap();

				// A null or empty policy name leaves the policy list empty.
				if (policyName != null && !policyName.isEmpty())
				{
					policies.add(policyName);
				}

				// j counts the distinct M1 types seen so far and numbers the IPML classes.
				// Example: ids of types X, Y, X give X→EKLT0 and Y→EKLT1, and the third id reuses
				// EKLT0.
				int j = 0;
				Iterator it = inputPLMIDs.getIterator();
				while (null != it && it.hasNext())
				{
					try
					{
						PLMID pid = (PLMID) it.next();
						if (null == pid)
						{
							continue;
						}

						// The map is keyed on the M1 type after dictionary conversion, so two PLM
						// types that map to the same M1 type share one class.
						String type = IPLMDicoServices.PLMType2M1Type(matrixContext, pid.getTypeName());

						classNames.get(type);

						String className = (String) classNames.get(type);

						if (null == className)
						{
							className = "EKLT" + String.valueOf(j);

							classNames.put(type, className);

							classes.add(changematurity.newClass(type, className));

							// physicalid, type and current are declared once per class, so attrs
							// holds three entries for each distinct type.
							IPMLAttribute physicalIdAttr = changematurity.newAttribute("physicalid", null, className);

							IPMLAttribute typeAttr = changematurity.newAttribute("type", null, className);

							IPMLAttribute currentAttr = changematurity.newAttribute("current", null, className);

							attrs.add(physicalIdAttr);
							attrs.add(typeAttr);
							attrs.add(currentAttr);							

							j++;
						}

						List args2 = new LinkedList();
						args2.add(changematurity.newLiteral(pid.getPid(), null, 4));

						IPMLFunction funcCheckTypeInAttributes = changematurity.newFunction("AuthoringToken", null, className, args2);

						// Entries are keyed by pid string, so a duplicate id replaces its earlier
						// entry and each object appears once in the foreach expression.
						inList.put(pid.getPid(), funcCheckTypeInAttributes);
					}
					catch (Exception e)
					{
						throw new KweEvaluationException("Error in ChangeMaturity function : " + e.getMessage());
					}
				}

				foreachExp = new ForeachExp(changematurity, inList);

				// Parameters must be set before prepare, and prepare must run before execute.
				changematurity.setLifecycleParameters( policies, classes, null, foreachExp, attrs);

				changematurity.prepare();
				changematurity.execute();

				IPMLErrorManager mgr = changematurity.errorManager();

				// Get the result
				IPMLDataSetWriter writer = session.getWriter();
				Throwable exception = null;
				if(null != mgr){
					int mode = 1;
					// The error manager returns the Throwable to report, if any, and writes the
					// report through the session writer.
					exception = mgr.logAndWriteReport(mode, exception, writer);
				}

				// A reported IPMLException with status 0 is accepted. Any other reported throwable
				// fails the call.
				if ((exception != null) && (!(exception instanceof IPMLException) || (((IPMLException) exception).getStatus() != 0)))
				{
					throw new KweEvaluationException("Error while changing maturity", exception);
				}
			} catch (Throwable e) {
				// Catching Throwable also catches the KweEvaluationExceptions thrown above, so
				// they reach the caller wrapped in a second KweEvaluationException.
				throw new KweEvaluationException("Error while changing maturity", e);
			}

			return null;
		}

	}

	/**
	 * Returns true when the cestamp of a relationship (args[0]) equals, ignoring case, the cestamp
	 * of a business object (args[1]). Both arguments must wrap PLMEnt.
	 */
	public static class AreTreatedInSameTransaction extends KweSignatureMethodAdapter implements IKweSignatureMethod
	{
		
		public IKweValue executeInternal(Object user, IKweValue args[]) throws KweEvaluationException {
		 
			try {
				
				Context ctx = (Context)user;
				StringList selectList = new StringList();
				selectList.add("cestamp");
				
				Object instanceObject  = args[0].instanceValue().getRealObject();			
				RelationshipWithSelect rws = null;
				
				String CEStamp_Instance = null;
				
				// Check on rules
				if( instanceObject instanceof PLMEnt )
				{
					if( ((PLMEnt) instanceObject).getObject() instanceof Relationship )
					{
						Vector tmpResult = Relationship.getSelectRelationshipData( ctx, new String[]{ ((PLMEnt) instanceObject).getPID() }, selectList);
						Iterator it = tmpResult.iterator();
						// Only the first row of the select result is read; an empty result throws
						// NoSuchElementException, which the catch wraps.
						rws = (RelationshipWithSelect) it.next();
						
						CEStamp_Instance = MatrixPLMQL.getSelectData("cestamp", rws);
						
						_log.info("instanceStamp = {}", CEStamp_Instance);
					}
					else
					{
						throw new KweEvaluationException("wrong type of input object");
					}
				}
				else
				{
					throw new KweEvaluationException("wrong type of input object");
				}
				
				Object ownerObject  = args[1].instanceValue().getRealObject();			
				BusinessObjectWithSelect BObws = null;
				
				String CEStamp_Owner = null;
				
				if( ownerObject instanceof PLMEnt )
				{
					if( ((PLMEnt) ownerObject).getObject() instanceof BusinessObject )
					{
						// Reads the same single select, cestamp, for the owner, this time as
						// business object data looked up by PID.
						Vector tmpResult = BusinessObject.getSelectBusinessObjectData( ctx, new String[]{ ((PLMEnt) ownerObject).getPID() }, selectList);
						Iterator it = tmpResult.iterator();
						BObws  = (BusinessObjectWithSelect) it.next();
						
						CEStamp_Owner = MatrixPLMQL.getSelectData("cestamp", BObws);
						
						_log.info("ownerstamp = {}", CEStamp_Owner);
					}
					else
					{
						throw new KweEvaluationException("wrong type of input object");
					}
				}
				else
				{
					throw new KweEvaluationException("wrong type of input object");
				}
				
				// A null owner stamp raises NullPointerException here, which the catch turns into
				// KweEvaluationException. A null instance stamp only gives false.
				boolean areTreatedInSameTransaction = CEStamp_Owner.equalsIgnoreCase(CEStamp_Instance);
				
				return KweInterfacesServices.getKweValueFactory().createBoolean(ctx, areTreatedInSameTransaction);

			} catch (Exception e) {
				// Type errors thrown above are wrapped again under this generic message.
				throw new KweEvaluationException("Error while creating kwe value", e);
			}
	
		}
		
	}
	
	/**
	 * GetSROwnersFromPointedElement signature method
	 * 
	 * @return PLMID set of the semantic relation owners
	 */
	static public class GetSROwnersFromPointedElement extends KweSignatureMethodAdapter implements IKweSignatureMethod
	{
	    /**
	     * Instance logger that hides the class-wide XLogger inside this class.
	     */
	    private final Logger _log = Logger.getLogger(this.getClass().getName());
	    
		public IKweValue executeInternal(Object user, IKweValue[] args) throws KweEvaluationException {
	        _log.entering(_log.getName(), "GetSROwnersFromPointedElement.executeInternal");
	        
			Context context = (Context) user;
			
			
			IKweInstance pointedObject = args[0].instanceValue();
			IKweInstance semanticRelRoles = args[1].instanceValue();
			String relationName = args[2].stringValue();

			IKweList inList = null;

			List tabPointedObjectIds = new ArrayList(1);
			
			// Only a PLMEnt can be the pointed object; any other value is rejected at the end.
			Object realPointedObject = pointedObject.getRealObject();
			if (realPointedObject instanceof PLMEnt)
			{
				PLMID plmId = ((PLMEnt) realPointedObject).getPLMID();
				tabPointedObjectIds.add(plmId);
				
								
				List tabSemanticRelRoles = new LinkedList();
				if (semanticRelRoles instanceof IKweList)
				{
					inList = (IKweList) semanticRelRoles;
					int nbEntries = inList.GetSize();
					_log.log(Level.FINER,"semanticRelRoles.size()", nbEntries);
					IKweValue ikweValue;
					String role;
					// Indexes run from 1 to GetSize. Null items are skipped, and each remaining
					// item is read as a role string.
					for (int i = 1; i <= nbEntries; i++)
					{
						ikweValue = inList.GetItem(i);
						if (ikweValue != null)
						{
							role = ikweValue.stringValue();
							_log.log(Level.FINER,"semanticRelRoles.get()=", role);
							tabSemanticRelRoles.add(role);
						}
					}
				} else {
					throw new KweEvaluationException("Invalid input parameter [semanticRelRoles]");			
				}
				Map ownerIdsByPointedElement = new HashMap(); 
				try
				{
					// The service fills ownerIdsByPointedElement, which is then read with the
					// pointed PLMID as key and a set of owner PLMIDs as value.
					SemanticRelationPathImpl.getSROwnersFromPointedElements(context, tabPointedObjectIds, tabSemanticRelRoles, ownerIdsByPointedElement, relationName, new SR(context));
				} catch (Exception ex) {
					// The stack trace is printed, but the rethrown exception carries only the
					// message.
					ex.printStackTrace();
					throw new KweEvaluationException(ex.getMessage());
				}
	
				// The set is built without a context, which is attached just before it is
				// returned.
				PLMIDSet outputSet = new PLMIDSet();
				Set outputs = (Set<PLMID>)ownerIdsByPointedElement.get(plmId);
				// If the map has no entry for the pointed id, an empty set is returned rather than
				// an error.
				if (null != outputs) {
					for (PLMID owner : (Set<PLMID>)outputs) {
						outputSet.addPLMID(owner);
					}
				}
	
		        outputSet.setContext(context);
		        return outputSet.getPLMIDSetValue();
			}
			else
			{
				throw new KweEvaluationException("Invalid input parameter [pointedObject]");			
			}
		}
	}
}
