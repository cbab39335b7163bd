package com.lanvebex.EKLEngine.common.lib;

import com.lanvebex.EKLEngine.common.lib.implementation.ObjectType;
import com.lanvebex.EKLEngine.javagenerator.ConstructorInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.lib.core.interfaces.ISetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.IString;
import com.lanvebex.EKLEngine.openings.lib.PLMEnt;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.knowledge_itfs.KweValueAdapter;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.CoreServices.SemanticRelationPathImpl;
import com.calnera.plmql.cmd.IPLMIDSet;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.SemanticRelation.SR;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds a set of PLMIDs with an optional context, exposed to the knowledge engine as an EKL list
 * type. The backing set is created lazily, so every reader treats a null set as empty.
 */
public class PLMIDSet extends ObjectType implements ISetter, Serializable, IPLMIDSet {

	public static class PLMIDSetForKnowledge {

		static public final String EKL_TYPENAME = "PLMIDSet";
		static public final String EKL_FATHER_TYPENAME = "List";
		/**
		 * Each row holds the implementing class, the EKL function name, its arguments as name,
		 * direction and type, and the return type.
		 */
		static public Object[][] EKL_FUNCTIONS = { 
			{PLMIDSet_Restrict.class.getName(),"Restrict",new Object[][] { {"idset","In","List"},{"condition","In","String"} },"List" },
			{PLMIDSet_Exclude.class.getName(),"Exclude",new Object[][] { {"idset","In","List"},{"condition","In","String"} },"List" },
			{PLMIDSet_Plus.class.getName(),"+",new Object[][] { {"idset","In","PLMIDSet"},{"idset","In","PLMIDSet"} },"PLMIDSet" },
			{PLMIDSet_GetNbPLMIDs.class.getName(),"GetNbPLMIDs",new Object[][] { {"idset","In","PLMIDSet"} },"Integer" },
		};
			
		/**
		 * Keeps the items whose type is a kind of the given type name. Its first argument may be a
		 * PLMIDSet or any list of PLMEnt items.
		 */
		public static class PLMIDSet_Restrict extends KweSignatureMethodAdapter implements IKweSignatureMethod {

			public IKweValue executeInternal(Object context, IKweValue[] arguments) throws KweEvaluationException {
				Context matrixContext = (Context) context;
				Object o = arguments[0].getImplementationObject();
				String restrictionCondition = arguments[1].asString();
				PLMIDSet iDSet = new PLMIDSet(matrixContext);
				_logger.debug("PLMIDSet_Restrict {}", restrictionCondition);

				PLMIDSet pLMIDSet = null;
				IKweList plmIDSetList;
				if (o instanceof PLMIDSet){
					pLMIDSet = (PLMIDSet) o;
				} else {
					// Generic list case: build the set from the PLMIDs of its items
					pLMIDSet = new PLMIDSet(matrixContext);
					// Every item of a generic list must wrap a PLMEnt, otherwise the cast throws
					// ClassCastException.
					plmIDSetList = (IKweList) arguments[0].instanceValue();

					// Knowledge lists are indexed from 1, so the loop runs from 1 to GetSize
					// inclusive.
					for (int i = 1, number = plmIDSetList.GetSize(); i <= number; ++i) {

						IKweValue kweVal = plmIDSetList.GetItem(i);
						PLMEnt ent = (PLMEnt) kweVal.instanceValue().getRealObject();
						PLMID plmId = ent.getPLMID();
						pLMIDSet.addPLMID(plmId);
					}
				}


				PLMID plmid = null;
				for(Iterator iter = pLMIDSet.getIterator(); null != iter && iter.hasNext(); )
				{
					plmid = (PLMID) iter.next();
					try{

						if (IPLMDicoServices.isAKindOf(matrixContext,
						plmid.getTypeName(),
						restrictionCondition)) {
							iDSet.addPLMID(plmid);;
						}
					}catch (MatrixException e)
					{
						throw new KweEvaluationException(e.getMessage());
					}					
				}	


				IKweValue v0 = iDSet.getPLMIDSetValue();
				return v0;
			} 
		}
		
		/**
		 * This mirrors Restrict but keeps the items whose type is not a kind of the given type.
		 */
		public static class PLMIDSet_Exclude extends KweSignatureMethodAdapter implements IKweSignatureMethod {

			public IKweValue executeInternal(Object context, IKweValue[] arguments) throws KweEvaluationException {
				Context matrixContext = (Context) context;
				Object o = arguments[0].getImplementationObject();
				String excludeCondition = arguments[1].asString();
				PLMIDSet iDSet = new PLMIDSet(matrixContext);
				_logger.debug("PLMIDSet_Exclude {}", excludeCondition);

				PLMIDSet pLMIDSet = null;
				IKweList plmIDSetList;
				if (o instanceof PLMIDSet){
					pLMIDSet = (PLMIDSet) o;
				} else {
					// Generic list case: build the set from the PLMIDs of its items
					pLMIDSet = new PLMIDSet(matrixContext);
					plmIDSetList = (IKweList) arguments[0].instanceValue();

					for (int i = 1, number = plmIDSetList.GetSize(); i <= number; ++i) {

						IKweValue kweVal = plmIDSetList.GetItem(i);
						PLMEnt ent = (PLMEnt) kweVal.instanceValue().getRealObject();
						PLMID plmId = ent.getPLMID();
						pLMIDSet.addPLMID(plmId);
					}
				}


				PLMID plmid = null;
				for(Iterator iter = pLMIDSet.getIterator(); null != iter && iter.hasNext(); )
				{
					plmid = (PLMID) iter.next();
					try{
						if (! IPLMDicoServices.isAKindOf(matrixContext,
								plmid.getTypeName(),
								excludeCondition)) {
							iDSet.addPLMID(plmid);;
						}
					}catch (MatrixException e)
					{
						throw new KweEvaluationException(e.getMessage());
					}	        			
				}	


				IKweValue v0 = iDSet.getPLMIDSetValue();
				return v0;
			} 
		}
		
		/**
		 * Union of the two sets. Both arguments must wrap PLMIDSet instances, and duplicates
		 * collapse because the backing store is a HashSet.
		 */
		public static class PLMIDSet_Plus extends KweSignatureMethodAdapter implements IKweSignatureMethod {

			public IKweValue executeInternal(Object context, IKweValue[] arguments) throws KweEvaluationException {
				Context matrixContext = (Context) context;
				PLMIDSet idSet1 = (PLMIDSet) arguments[0].getImplementationObject();
				PLMIDSet idSet2 = (PLMIDSet) arguments[1].getImplementationObject();
				PLMIDSet iDSet = new PLMIDSet(matrixContext);
				iDSet.addAllPLMIDs(idSet1);
				iDSet.addAllPLMIDs(idSet2);
				IKweValue v0 = iDSet.getPLMIDSetValue();
				
				return v0;
			} 
		}
		
		public static class PLMIDSet_GetNbPLMIDs extends KweSignatureMethodAdapter implements IKweSignatureMethod {

			public IKweValue executeInternal(Object context, IKweValue[] arguments) throws KweEvaluationException {
				// The argument is cast to PLMIDSetValue directly, so a value of any other class
				// fails here.
				PLMIDSet idSet1= (PLMIDSet) ((PLMIDSetValue) arguments[0]).getImplementationObject();				
				if (idSet1._internalSet != null)
				{
					_logger.debug("GetNbPLMIDs = {}", idSet1._internalSet.size());
					return KweInterfacesServices.getKweValueFactory().createInteger(context, idSet1._internalSet.size());
				}else
				{
					_logger.debug("GetNbPLMIDs = 0 ");
					return KweInterfacesServices.getKweValueFactory().createInteger(context, 0);
				}
			} 
		}
		/**
		 * Builds a new empty set. When the context is a KweValueAdapter, its PLMIDSet is copied
		 * into the new set along with its context.
		 */
		public static IKweValue mInstantiate(IKweType kweType, Object context) {	   		
			PLMIDSet idSet = new PLMIDSet();
			if (context instanceof KweValueAdapter)
			{
				idSet.setValue((PLMIDSet)((KweValueAdapter) context).getImplementationObject());
			}
			return idSet.getPLMIDSetValue();
		}

	}
	
	/**
	 * An inner-class value view bound to this set, so valuating it rewrites the enclosing set.
	 */
	protected class PLMIDSetValue extends KweValueAdapter implements IKweValue {

		public IKweType getType() {
			return KweInterfacesServices.getKweDictionary().findType(_context,EKL_TYPENAME);
		}


		/**
		 * A null or empty value clears the set instead of failing. Both branches report success.
		 */
		protected boolean valuateInternal(IKweValue aValue) {
			if (aValue != null && aValue.getImplementationObject() != null && !aValue.isNull()) {
				PLMIDSet idset = (PLMIDSet) ((KweValueAdapter) aValue).getImplementationObject();
				PLMIDSet.this.setValue(idset);

				return true;
			}
			else {
				removeAllPLMIDs();
				return true;
			}
		}


		public Object getImplementationObject() {
			return PLMIDSet.this;
		}

		@Override
		public IKweInstance instanceValue() throws KweValueException {

			// A fresh list view is returned on each call. It reads the live set and is not a
			// snapshot.
			KwePLMIDSetListType t = new KwePLMIDSetListType();
			return t;
		}
	}


	/**
	 * A read-only list view over the enclosing set. All mutators return false and FindItem always
	 * returns 0.
	 */
	protected class KwePLMIDSetListType extends KweInstanceAdapter implements IKweList, IKweInstance {

		public KwePLMIDSetListType()
		{

		}

		protected IKweType getTypeInternal() {
			return KweInterfacesServices.getKweDictionary().findType(_context,EKL_TYPENAME);
		}

		public int GetSize() {
			if (_internalSet != null)
			{
				return _internalSet.size();
			} 
			return 0;
		}

		/**
		 * Finds the element by walking the iterator to position pos, counting from 1, so each call
		 * costs O(pos). The order is HashSet iteration order, which is only stable while the set
		 * is not modified. If pos is out of range, or the context is null, the method returns
		 * null.
		 */
		public IKweValue GetItem(int pos) {

			IKweValue res = null;
			try {

				if (_context != null )
				{
					Iterator iter = getIterator();
					PLMID plmid = null;
					int i = 1;

					for( ; null != iter && iter.hasNext(); i++)
					{
						plmid = (PLMID) iter.next();

						if (i == pos)
						{
							// The context is needed to build a PLMEnt, which is why the lookup is
							// skipped when no context is set.
							PLMEnt ent = new PLMEnt(_context, plmid);

							res = KweInterfacesServices.getKweValueFactory()
									.createValueFromInstance(_context, ent);

							break;
						}

					}	        	
				}else
				{
					_logger.warn("no context set for GetItem()");
				}	        
			} catch (MatrixException e) {
				// MatrixException is checked and not allowed by the interface signature, so it is
				// wrapped unchecked.
				throw new RuntimeException(e);
			}
			return res;
		}

		public int FindItem(IKweValue value) {
			return 0;
		}

		public int FindItem(IKweValue value, int startpos) {
			return 0;
		}

		public boolean ReorderItem(int olditem, int newpos) {
			return false;
		}

		public boolean InsertItem(int item, IKweValue value) {
			return false;
		}

		public boolean ReplaceItem(int item, IKweValue value) {
			return false;
		}

		public boolean RemoveItem(int item) {
			return false;
		}

		public boolean RemoveAll() {
			return false;
		}
	}


	public IKweValue getPLMIDSetValue(){
		return new PLMIDSetValue();
	}

	/**
	 * Loads all the needed informations in the mapping for the PLMIDSet object.
	 * Registers a type and some methods to manage a PLMIDSet object.
	 * @param p_mapping The mapping where register.
	 * @see com.lanvebex.EKLEngine.lib.Mapping
	 */
	public static void register(Mapping p_mapping)
	{
		// The name "PLMIDSet" here must match EKL_TYPENAME and the type names used in the
		// signatures below.
		p_mapping.registerType("PLMIDSet", 
				null, 
				"ObjectType", 
				PLMIDSet.class,
				null,
				ConstructorInvocation.class);

		Method method;
		
		// Each registration is guarded on its own, so a missing method only skips that one
		// function and the rest still register.
		try
		{
			method = PLMIDSet.class.getMethod(
					"Restrict",
					new Class[]{Context.class, PLMIDSet.class, IString.class});

			p_mapping.registerFunctionWithContext("Restrict", 
					new String[] { "PLMIDSet", "String"}, 
					new String[] { "In", "In" },
					"PLMIDSet", method);
		}
		catch(Exception e)
		{
			_logger.catching(e);
		}
		
		try
		{
			method = PLMIDSet.class.getMethod(
					"Exclude",
					new Class[]{Context.class, PLMIDSet.class, IString.class});

			p_mapping.registerFunctionWithContext("Exclude", 
					new String[] { "PLMIDSet", "String"}, 
					new String[] { "In", "In" },
					"PLMIDSet", method);
		}
		catch(Exception e)
		{
			_logger.catching(e);
		}
		
		try
		{
			method = PLMIDSet.class.getMethod(
					"plus",
					new Class[]{PLMIDSet.class, PLMIDSet.class});

			p_mapping.registerFunction("+", 
					new String[] { "PLMIDSet", "PLMIDSet"}, 
					new String[] { "In", "In" },
					"PLMIDSet", method);
		}
		catch(Exception e)
		{
			_logger.catching(e);
		}
		
		try
		{
			// Both overloads of ValidateSRs are registered under the same name, and callers tell
			// them apart by how many arguments they pass.
			method = PLMIDSet.class.getMethod(
					"ValidateSRs",
					new Class[]{Context.class, PLMIDSet.class, IString.class, PLMIDSet.class});

			p_mapping.registerFunctionWithContext("ValidateSRs", 
					new String[] { "PLMIDSet", "String", "PLMIDSet" }, 
					new String[] { "In", "In", "In" },
					"PLMIDSet", method);
		}
		catch(Exception e)
		{
			_logger.catching(e);
		}
		
		try
		{
			method = PLMIDSet.class.getMethod(
					"ValidateSRs",
					new Class[]{Context.class, PLMIDSet.class, IString.class, PLMIDSet.class, IString.class});

			p_mapping.registerFunctionWithContext("ValidateSRs", 
					new String[] { "PLMIDSet", "String", "PLMIDSet", "String"}, 
					new String[] { "In", "In", "In", "In" },
					"PLMIDSet", method);
		}
		catch(Exception e)
		{
			_logger.catching(e);
		}
	}

	/**
	 * Validate the set of PLMID
	 * @param p_matrixContext the context to operate in
	 * @param p_pLMIDSet the PLMIDSet to validate
	 * @param p_linksNames the comma separated list of role names of the semantic relations to check
	 * @param p_arrivingTypes the set of PLMIDs authorized as targets of the checked relations
	 * @return the list of the PLMID resulting.
	 * 
	 * @throws KweEvaluationException  throws in case of error.
	 */
	public static PLMIDSet ValidateSRs(
			Context p_matrixContext, 
			PLMIDSet p_pLMIDSet, 
			IString p_linksNames, 
			PLMIDSet p_arrivingTypes ) throws KweEvaluationException
	{

		// A null exclusion list makes validation strict: every target must belong to
		// p_arrivingTypes.
		return PLMIDSet.ValidateSRs(p_matrixContext, p_pLMIDSet, p_linksNames, p_arrivingTypes,(IString)null);
	}

	/**
	 * Validate the set of PLMID
	 * @param p_matrixContext the context to operate in
	 * @param p_pLMIDSet the PLMIDSet to validate
	 * @param p_linksNames the comma separated list of role names of the semantic relations to check
	 * @param p_arrivingTypes the set of PLMIDs authorized as targets of the checked relations
	 * @param p_excludedArrivingTypes the comma separated list of type names also tolerated as targets of the checked relations
	 * @return the list of the PLMID resulting.
	 * 
	 * @throws KweEvaluationException  throws in case of error.
	 */
	public static PLMIDSet ValidateSRs(
			Context p_matrixContext, 
			PLMIDSet p_pLMIDSet, 
			IString p_linksNames, 
			PLMIDSet p_arrivingTypes, 
			IString p_excludedArrivingTypes) throws KweEvaluationException
	{	
		// An empty input is returned as the same instance, not as a copy.
		if (p_pLMIDSet.isEmpty())
		{
			return p_pLMIDSet;
		}
		// The names are split on commas with no trimming, so "a, b" yields the role " b".
		List linksNames = Arrays.asList(p_linksNames.getStringValue().split(","));
		List excludedArrivingTypes = null;
		if (p_excludedArrivingTypes != null)
		{
			excludedArrivingTypes = Arrays.asList(p_excludedArrivingTypes.getStringValue().split(","));
		}
		return Validate(p_matrixContext, p_pLMIDSet, linksNames, p_arrivingTypes, excludedArrivingTypes);
	} 

	/**
	 * Validate the set of PLMID
	 * @param p_matrixContext the context to operate in
	 * @param p_pLMIDSet the PLMIDSet to validate
	 * @param p_linksNames the role names of the semantic relations to check
	 * @param p_arrivingTypes the set of PLMIDs authorized as targets of the checked relations
	 * @param p_excludedArrivingTypes the type names also tolerated as targets of the checked relations
	 * @return the list of the PLMID resulting.
	 * 
	 * @throws KweEvaluationException  throws in case of error.
	 */
	@SuppressWarnings("unchecked")
	public static PLMIDSet Validate(
			Context p_matrixContext, 
			PLMIDSet p_pLMIDSet, 
			List<String> p_linksNames, 
			PLMIDSet p_arrivingTypes, 
			List<String> p_excludedArrivingTypes) throws KweEvaluationException
	{	

		// Keying by physical id means two PLMIDs that share a pid collapse to one entry here.
		Map<String,PLMID> pids = p_pLMIDSet.mapPhysicalid();
		String[] pid = (String[]) pids.keySet().toArray(new String[]{}) ;

		try {
			Map onePIDSR = new HashMap(pid.length);

			SemanticRelationPathImpl.GetSRsFromOwnerIds(p_matrixContext, pid, onePIDSR,new SROptions(p_matrixContext),true);

			PLMIDSet resultset = new PLMIDSet(); 

			final Set<Map.Entry> entries = onePIDSR.entrySet();
			List eachPidSIList;
			boolean toremove;
			for (Iterator<Map.Entry> iterator = entries.iterator(); iterator.hasNext();) {
				Map.Entry entry = iterator.next();
				eachPidSIList = (List) entry.getValue();

				// The flag starts at true and flips to false on the first bad target, which also
				// stops the scan of the rest of the relations.
				toremove = true;
				for (int i=0;(i < eachPidSIList.size() && toremove) ; i++) {

					ENOVLinkListImpl.SimpleItem simpleItem = (ENOVLinkListImpl.SimpleItem) eachPidSIList.get(i);

					if (p_linksNames.contains(simpleItem.RoleName(p_matrixContext,new SR(p_matrixContext))))
					{
						List<ENOVPathElement> lpes = (List<ENOVPathElement>) simpleItem.getPathElements();
						for (ENOVPathElement eNOVPathElement : lpes) {
							if (p_arrivingTypes.contains(eNOVPathElement.object()))
							{
								// This continue only moves on to the next path element, so a
								// relation is accepted only when every one of its elements is
								// allowed.
								continue ;
							} else {
								// The simpleItem couldn't be use
								final String typeName = eNOVPathElement.object().getTypeName();
								if (p_excludedArrivingTypes == null)
								{
									// 	If the list of excluded types is null,we don't validate the path 
									// because we did not specified the list of authorize types
									toremove = false ;
									break;
								} else // !p_excludedArrivingTypes
								{
									if (!p_excludedArrivingTypes.contains(typeName))
									{
										// If the list of excluded types is not null, and if the typename of the eNOVPathElement is not in the list
										// the PID can't be use
										toremove = false ;
										break;
									}
								}
							}
						}

					}
				}

				// The flag is named toremove, but when it is true the PLMID is kept in the result.
				if (toremove) {
					resultset.addPLMID(pids.get(entry.getKey()));
				}
			}

			// The result is built with the no-context constructor and receives its context only
			// here, after the loop.
			resultset.setContext(p_matrixContext);
			return resultset;
		}catch (Exception e)
		{
			// Every failure, including a ClassCastException from the map contents, is logged and
			// rethrown as KweEvaluationException.
			_logger.catching(e);
			throw new KweEvaluationException("error during ValidateSRsWithExclTypes execution", e);
		}

	}

	/**
	 * Keep in the input set only elements that are instances of the given type
	 * @param p_matrixContext the context to operate in
	 * @param p_pLMIDSet the p_pLMIDSet: The items will be filtered from them
	 * @param p_typename the type that the output set should be instance of
	 * @return the list of the items which are instances of p_typename.
	 * 
	 * @see PLMIDSet#Restrict(Context, PLMIDSet, String)
	 */
	public static PLMIDSet Restrict(
			Context p_matrixContext, 
			PLMIDSet p_pLMIDSet, 
			IString p_typeName) 
	{	
		return Restrict(p_matrixContext,p_pLMIDSet,p_typeName.getStringValue());
	}

	/**
	 * Keep in the input set only elements that are instances of the given type
	 * @param p_matrixContext the context to operate in
	 * @param p_pLMIDSet the p_pLMIDSet: The items will be filtered from them
	 * @param p_typename the type that the output set should be instance of
	 * @return the list of the items which are instances of p_typename.
	 * 
	 * @see PLMIDSet#Restrict(Context, PLMIDSet, String)
	 */
	public static PLMIDSet Restrict(
			Context p_matrixContext, 
			PLMIDSet p_pLMIDSet, 
			String p_typeName) 
	{	
		// The result carries the caller's context, so the list view can build PLMEnt items from
		// it.
		PLMIDSet iDSet = new PLMIDSet(p_matrixContext);
		_logger.debug("Restrict {}", p_typeName);
		
		PLMID plmid = null;
		for(Iterator iter = p_pLMIDSet.getIterator(); null != iter && iter.hasNext(); )
		{
			plmid = (PLMID) iter.next();
			try{
				if (IPLMDicoServices.isAKindOf(p_matrixContext,
						plmid.getTypeName(),
						p_typeName)) {
					iDSet.addPLMID(plmid);
					_logger.debug("Restrict keeping {}", plmid.toString());
				}
			}catch (MatrixException e)
			{
				_logger.catching(e);
				// Only the message is kept, so the cause and the stack trace are lost.
				throw new RuntimeException(e.getMessage());
			}
		}	
       
		return iDSet;
	}
	
	/**
	 * Exclude from the input set all elements that are instances of the given type
	 * @param p_matrixContext the context to operate in
	 * @param p_pLMIDSet the p_pLMIDSet: The items will be filtered from them
	 * @param p_typename the type that all elements of the output set shouldn't be instance of
	 * @return the list of the items that are not instances of p_typename.
	 * 
	 * @see PLMIDSet#Restrict(Context, PLMIDSet, IString)
	 */
	public static PLMIDSet Exclude(
			Context p_matrixContext, 
			PLMIDSet p_pLMIDSet, 
			IString p_typeName) 
	{	
		return Exclude(p_matrixContext,p_pLMIDSet,p_typeName.getStringValue());
	}
	
	/**
	 * Exclude from the input set all elements that are instances of the given type
	 * @param p_matrixContext the context to operate in
	 * @param p_pLMIDSet the p_pLMIDSet: The items will be filtered from them
	 * @param p_typename the type that all elements of the output set shouldn't be instance of
	 * @return the list of the items that are not instances of p_typename.
	 * 
	 * @see PLMIDSet#Restrict(Context, PLMIDSet, String)
	 */
	public static PLMIDSet Exclude(
			Context p_matrixContext, 
			PLMIDSet p_pLMIDSet, 
			String p_typeName) 
	{	
		PLMIDSet iDSet = new PLMIDSet(p_matrixContext);
		_logger.debug("Exclude {}", p_typeName);
		
		PLMID plmid = null;
		for(Iterator iter = p_pLMIDSet.getIterator(); null != iter && iter.hasNext(); )
		{
			plmid = (PLMID) iter.next();
			try{
				if (!IPLMDicoServices.isAKindOf(p_matrixContext,
						plmid.getTypeName(),
						p_typeName)) {
					iDSet.addPLMID(plmid);
					_logger.debug("Exclude keeping {}", plmid.toString());
				}
			}catch (MatrixException e)
			{
				_logger.catching(e);
				throw new RuntimeException(e.getMessage());
			}
		}	
       
		return iDSet;
	}

	/**
	 * A single PLMID or a List of them becomes a set. Any other input, including null, gives an
	 * empty set. List elements are not type-checked.
	 */
	public static PLMIDSet buildPLMIDSet(Object p_object) {
		PLMIDSet pidset=new PLMIDSet();
		if (p_object instanceof PLMID)
		{
			pidset.addPLMID((PLMID) p_object);				
		} else if (p_object instanceof List){
			pidset.addAllPLMIDs((List<PLMID>)p_object);				
		}
		return pidset;		
	}



	static public final String EKL_TYPENAME = "PLMIDSet";


	private static final XLogger _logger = XLoggerFactory.getXLogger(PLMIDSet.class);
	private Set _internalSet	= null;
	private Context _context	= null;

	/**
	 * Default constructor.
	 */
	public PLMIDSet() {
		super();
	}
	/**
	 * Constructor.
	 * @param p_matrixContext the context.
	 */
	public PLMIDSet(Context p_matrixContext) {
		super();
		_context = p_matrixContext;
	}


	public Set getWriteMethods(){
		return Mapping.extractDeclaredMethods(new Class[]{ISetter.class});
	}

	/**
	 * Sets a PLMIDSet value.
	 * @param value the value.
	 * @see com.lanvebex.EKLEngine.lib.core.interfaces.ISetter#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
		// The current contents are cleared first, so if value is this same set, its own contents
		// end up empty.
		if ( null != _internalSet)
			_internalSet.clear();

		// A PLMRouteSet (a PLMQL function's result) gives its node ids; otherwise value must be a
		// non-null PLMIDSet, and its context replaces this one's.
		if (value instanceof PLMRouteSet) {
			addAllPLMIDs(PLMRouteSet.Ids((PLMRouteSet)value));
			return;
		}
		addAllPLMIDs((PLMIDSet)value);
		_context = ((PLMIDSet)value).getContext();
	}

	// I Interface of PLMIDSet
	public void addPLMID(PLMID p_plmid)
	{
		if ( null == _internalSet)
			_internalSet = new HashSet();

		_internalSet.add(p_plmid);
	}

	public void removesPLMID(PLMID p_plmid)
	{
		if ( _internalSet != null)
		{
			_internalSet.remove(p_plmid);
		}
	}
	
	public Iterator getIterator()
	{
		if ( null != _internalSet)
		{
			return _internalSet.iterator();
		}
		
		// An empty iterator instead of null, so callers do not need to check for null.
		return Collections.emptyIterator(); 
	}
	
	private Set getAllPLMIDs()
	{
		Set res = null; 
		if ( null != _internalSet)
		{
			// A read-only view of the live set, not a copy.
			res = Collections.unmodifiableSet(_internalSet);
		}
		
		return res;
	}

	/**
	 * A null argument throws NullPointerException.
	 */
	void addAllPLMIDs(PLMIDSet p_plmidSet)
	{
		// null pointer dereference when p_plmidSet is null
		addAllPLMIDs(p_plmidSet.getAllPLMIDs());
	}

	/**
	 * This allocates the backing set even when the input is null, so the target is no longer null
	 * afterwards.
	 */
	void addAllPLMIDs(Collection p_pLMIDSet)
	{
		if ( null == _internalSet)
			_internalSet = new HashSet();

		if ( null != p_pLMIDSet)
			_internalSet.addAll(p_pLMIDSet);
	}

	void removeAllPLMIDs()
	{
		if ( null != _internalSet)
		{
			_internalSet.clear();
		}
	}

	public void setContext(Context p_matrixContext)
	{
		_context = p_matrixContext;
	}
	public Context getContext()
	{
		return _context;
	}

	// End I Interface of PLMIDSet

	public int getSize()
	{
		int res = 0 ;
		if ( null != _internalSet)
		{
			res = _internalSet.size();
		}
		return res;
	}

	/**
	 * Gets a Boolean value that indicates if the PLMIDSet is empty.
	 * @return True if the PLMIDSet is empty.
	 */
	public boolean isEmpty()
	{
		boolean res = true;
		if ( null != _internalSet)
		{
			res = _internalSet.isEmpty();
		}

		return res ;
	}
	
	public String getPLMIDSetAsInputFormat()
	{
		// Produces the PLMQL forms joined with commas and no spaces, for example "A,B". An empty
		// or unallocated set gives "".
		StringBuffer sb = new StringBuffer();
		if (null != _internalSet)
		{
			boolean isFirst = true;
			PLMID l_plmid;
			for(Iterator iter = _internalSet.iterator(); iter.hasNext(); )
			{				
				if (!isFirst)
				{
					sb.append(',');
				}
				final Object next = iter.next();
				l_plmid = (PLMID)next;
				sb.append(l_plmid.toPLMQLFormat());
				isFirst = false;
			}
		}
		return sb.toString();
	}
	
	public static PLMIDSet plus(PLMIDSet pLMIDSet1, PLMIDSet pLMIDSet2) {
    	// The result takes its context only from the first operand. A null operand throws
    	// NullPointerException.
    	PLMIDSet idSet = new PLMIDSet(pLMIDSet1.getContext());
    	_logger.debug("PLMIDSet {} + {} ", pLMIDSet1.toString(),pLMIDSet2.toString());
    	idSet.addAllPLMIDs(pLMIDSet1);
    	idSet.addAllPLMIDs(pLMIDSet2);
    	_logger.debug("PLMIDSet plus result {} ", idSet.toString());
    	
		return idSet;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer("[");
		sb.append(getPLMIDSetAsInputFormat());
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Return the PLMQL format of each PLMID of this set. 
	 * @return an array holding one PLMQL formatted string per PLMID.
	 */
	public String[] toStringTable(){
		// The array is sized before the walk, so the set must not change while it is being filled.
		String[] res = new String[getSize()];
		int i=0;
		for(Iterator iter = getIterator(); iter.hasNext(); i++)
		{				
			res[i]=((PLMID)iter.next()).toPLMQLFormat();
		}
		return res;
	}

	/**
	 * Return a map having PHYSICALID as key and PLMID as value. 
	 * @return the map of the PLMIDs of this set by physical id.
	 */
	public Map<String,PLMID> mapPhysicalid(){
		int _internalSetsize = getSize();
		Map<String,PLMID> res = new HashMap(_internalSetsize);
		PLMID value;
		for (final Iterator iterator = this.getIterator(); iterator.hasNext();) {
			value = (PLMID) iterator.next();
			// When two PLMIDs share a pid, the later one in iteration order replaces the earlier.
			res.put(value.getPid(), value);
		}
		return res;
	}

	/**
	 * Return true if the PLMID set contains this PLMID. 
	 * @return true if the PLMID belongs to this set.
	 */
	public boolean contains(PLMID pid) {
		// This relies on PLMID equals and hashCode, as all the set operations do.
		return _internalSet != null && _internalSet.contains(pid);
	}

	
}
