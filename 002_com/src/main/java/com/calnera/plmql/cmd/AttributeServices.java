/*
 * Builds the attribute list used when a business object or connection is copied. For each
 * dictionary attribute of the semantic type and of the object's interfaces, it either adds a reset
 * value taken from the dictionary default or reads the current value from the database.
 * completeAttributeList drives the work: getAttributeList gathers the attributes, with
 * getBusinessInterfaces parsing an MQL result for relationships. Attributes to copy and their
 * selectables are collected, then processBOAttributes or processROAttributes fetch all their
 * values in one select call. Names already present in the caller's list are never added again, so
 * values the caller supplied are kept.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ATTRIBUTE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_BASIC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only static helpers; the logger is its only field, so calls share no other state.
 */
public class AttributeServices {

	/**
	 * Private CTOR for utility class.
	 */
	private AttributeServices(){		
	}
	
	/**
	 * XLogger.
	 */
    private static final XLogger _log = XLoggerFactory.getXLogger(AttributeServices.class);

    
	
	/**
	 * Ajout a la liste des attributs de cloning ceux qui sont definis dans les dictionnaire et dont l'attribut d'initialisation ou
	 * de copie est positione.
	 *
	 *
	 * @param pContext
	 * @param pObject
	 *            BusinessObject or Relationship
	 * @param bIsBusinessObject
	 * @param pType
	 *            Semantic Type
	 * @param pOperation
     * @param pListOfAttributes
     * @param listOfResetAttributes
     * @throws MatrixException 
	 */
	public static void completeAttributeList(Context pContext, ErrorObject pObject, boolean bIsBusinessObject, String pType, String pOperation, AttributeList pListOfAttributes,List<SimpleAttribute> listOfResetAttributes) throws MatrixException {
		// The entity adapter decides, through isUnicorn, which path each later step takes: unicorn
		// attributes use their dictionary name and selectables directly, while other attributes go
		// through the M1 mapping and PLMAdmin.
		IPLMDictionaryEntityAdapter dicoEntity =  IPLMDicoServices.PLMType2DicoType(pContext, pType);
		IPLMDictionaryAttributeAdapter attr;
		List<IPLMDictionaryAttributeAdapter> listDicoAttributes = null;
		PLMAttribute PLMAttr;
		String value;
		String attributeName; 
		String resultName; 
		boolean bResetOnFork = false;
		boolean bResetOnCloning = false;
		boolean bIsAdded = false;
		// Set only in the non-unicorn, non-basic branch, which is also the only path that later
		// reads it through PLMAdmin.getAttribute.
		String M1Type = null;
		IVPLMCoreDictionaryAttribute oldDicoAttribute = null;
		Mapping_VPLM_ATTRIBUTE oldAttributeMapping = null;

	

		// Combines the attributes of the semantic type with those of every interface on the
		// object; the result is null when the type has no dictionary entity and no interface is
		// known to the dictionary.
		listDicoAttributes = getAttributeList(pContext, pObject, dicoEntity);
		
		if (null != listDicoAttributes)
		{
	
			Iterator<IPLMDictionaryAttributeAdapter> it = listDicoAttributes.iterator();
			// Holds the database names already in the caller's list, so an attribute found here is
			// neither reset nor copied.
			Set<String> hSet = new HashSet<String>();

			//Build list of existing attributes
			for (Iterator<Attribute> iterator = pListOfAttributes.iterator(); iterator.hasNext();) {
				Attribute att = (Attribute) iterator.next();
				AttributeType type = att.getAttributeType();
				// Entries without an attribute type are left out of the set.
				if(null!= type)
					hSet.add(type.getName());

			}
			// Maps each attribute whose current value must be read to its PLMAttribute, which is
			// null on the unicorn path. The selectables collected alongside let one query serve
			// all of them.
			Map<IPLMDictionaryAttributeAdapter,PLMAttribute> bOattributes = new HashMap<IPLMDictionaryAttributeAdapter,PLMAttribute>();
			//selectables of the attributes to copy from the object
			StringList selectables = new StringList();
			while(it.hasNext())
			{
				attr = it.next();
				attributeName = attr.getName(pContext);
				
				Mapping_VPLM_ENTITY entityMap = null;
				MappingManager mapping = Initializer.getMappingManager();
				boolean isStandardAttribute = attr.isBasicAttribute();
				// For non-unicorn entities, a non-basic attribute is still treated as standard,
				// and thus skipped, when its mapping is simple basic, when it is a system
				// attribute, or when it is named isbestsofar.
				if (!dicoEntity.isUnicorn())
				{
					if (!isStandardAttribute)
		        	{ 
		        		// Extension attributes resolve their mapping and M1 type through their
		        		// extension type; the others resolve through the semantic type pType.
		        		if(attr.isExtensionAttribute()){
		        			IVPLMCoreDictionaryExtensionType oldExtensionentity = attr.getDicoExtensionType();
		        			entityMap = (Mapping_VPLM_ENTITY) mapping.getEntityMapping(pContext, oldExtensionentity);
		        			oldDicoAttribute = oldExtensionentity.getAttribute(pContext, attributeName);
		        			M1Type = IPLMDicoServices.PLMExt2M1Itf(pContext, oldExtensionentity.getName(pContext));
		        		}
		        		else{
		        			IVPLMCoreDictionaryType oldType = PLMDicoServices.PLMType2dicoType(pContext, pType);
		        			entityMap = (Mapping_VPLM_ENTITY) mapping.getEntityMapping(pContext, oldType);
							oldDicoAttribute = oldType.getAttribute(pContext, attributeName);
							M1Type = PLMDicoServices.PLMType2M1Type(pContext, pType);
		        		}
	
						if (oldDicoAttribute != null)
						{
							oldAttributeMapping = (Mapping_VPLM_ATTRIBUTE) entityMap.getAttributeMapping(pContext,
									oldDicoAttribute);
							if ( oldAttributeMapping instanceof Mapping_VPLM_SIMPLE_BASIC ||
									oldDicoAttribute.isSystemAttribute(pContext))
							{		
								isStandardAttribute = true;
							}
							else if ("isbestsofar".equalsIgnoreCase(attributeName))
								isStandardAttribute = true;
						}
						else _log.debug("oldDicoAttribute == null for {}", attributeName);
		        	}
				}

				
				if(!isStandardAttribute)
				{
					// Fork resets are only considered for the "Fork" operation; for any other
					// operation, only the cloning branch below can apply.
					bResetOnFork = false;
					if ("Fork".equals(pOperation))
					{
						bResetOnFork = attr.isResetOnFork(pContext);
					}
					bResetOnCloning = attr.isResetOnCloning(pContext);
					_log.trace("Attribute {} ==> ResetOnFork = {}", attributeName, bResetOnFork);

					if (bResetOnFork) {
						// Enum attributes take the integer form of their default value.
						if (!attr.isEnumType(pContext))
							value = attr.getDefaultValue(pContext);
						else
							value = attr.getIntDefaultValue(pContext);
						// A multi-valued attribute is reset even with a null default; it becomes
						// an empty list.
						if (null != value || attr.isMultiValuated(pContext))
						{
							resultName=null;
							// Unicorn attributes use their dictionary name as the database name;
							// the others use the Mx name from the mapping.
							if(dicoEntity.isUnicorn()){
								resultName = attributeName; }
							else {
								resultName = PLMAdmin.getAttribute(pContext, M1Type, attributeName).getMxName();
								_log.debug("Attr to reset on {} : {}", pOperation, attributeName);
							}
							// Stays false for multi-valued attributes, so their empty-list resets
							// are added to the attribute list but not recorded in
							// listOfResetAttributes.
							bIsAdded = false;
							if(!hSet.contains(resultName)) {
								if (attr.isMultiValuated(pContext)) {
									pListOfAttributes.addElement(new Attribute(new AttributeType(resultName), new StringList()));
								}
								// type 9: date attribute, default value given in seconds since epoch
								else if (!"".equals(value) && 9 == attr.getAttributeType(pContext))
								{
									// The default is in seconds, hence the factor of 1000: for
									// example "86400" becomes 86400000 ms, one day after the
									// epoch, formatted in the context's date format. A non-numeric
									// value throws NumberFormatException.
									Date date = new Date(1000 * Long.parseLong(value));
									// The format is fetched on each call from the current
									// context and is not shared.
									SimpleDateFormat dateFormat = MatrixPLMQL.GetDefaultDateFormat(pContext);
									pListOfAttributes.addElement(new Attribute(new AttributeType(resultName), dateFormat.format(date)));
									bIsAdded = true;
								} else
								{
									pListOfAttributes.addElement(new Attribute(new AttributeType(resultName), value));
									bIsAdded = true;
								}
								if (bIsAdded && (listOfResetAttributes != null)) {
									// Extension and type name are left empty. Duplicates are
									// filtered by List.contains, so they depend on
									// SimpleAttribute's equals.
									SimpleAttribute resetAttribute = new SimpleAttribute();
									resetAttribute.setName(attributeName);
									resetAttribute.setDefaultValue(value);
									resetAttribute.setExtension("");
									resetAttribute.setTypeName("");
									if (!listOfResetAttributes.contains(resetAttribute))
										listOfResetAttributes.add(resetAttribute);
								}
							}
						}
					}
					
					else if ((pObject instanceof BusinessObject) && bResetOnCloning || (pObject instanceof Relationship)) {
						// Reached without a fork reset. Because && binds tighter than ||, this
						// covers business objects only for attributes flagged reset-on-cloning,
						// and relationships for every non-standard attribute. Their current values
						// are read later instead of a default being written.
						PLMAttr = null;
						String[] attrSelectables;
						if(dicoEntity.isUnicorn()) {
							resultName = attributeName;
							attrSelectables = attr.getM1Selectables(pContext);
						}
						else {
							PLMAttr = PLMAdmin.getAttribute(pContext, M1Type, attributeName);
							resultName = PLMAttr.getMxName();
							attrSelectables = PLMAttr.getSelectable();
						}
						

						if(!hSet.contains(resultName))
						{
							// All selectables of the attribute are appended. For a non-unicorn
							// multi-valued attribute, the second one is the value count read in
							// the process methods.
							for (int i = 0; i < attrSelectables.length; i++)
								selectables.add(attrSelectables[i]);
							// For unicorn entities the stored PLMAttribute is null; the process
							// methods only dereference it in the non-unicorn path.
							bOattributes.put(attr, PLMAttr);
						}
					}
				}

			}
			//Finish building Attribute List
			if (bOattributes.size() > 0)
			{

				// Any object that is not a BusinessObject is cast to Relationship here.
				if (pObject instanceof BusinessObject)
					processBOAttributes(pContext,(BusinessObject) pObject, selectables, bOattributes, pListOfAttributes,dicoEntity);
				else
					processROAttributes(pContext, (Relationship) pObject, selectables, bOattributes, pListOfAttributes,dicoEntity);
			}
			
		}

	}
	
	/**
	 * Retrieve list of interfaces for the given Relationship.<br/>Parses the result of an MQL command.
	 *
	 * @param pContext
	 * @param fromBo
	 * @return a list of interfaces
	 * @throws MatrixException
	 */
	protected static BusinessInterfaceList getBusinessInterfaces(Context pContext, Relationship fromBo) throws MatrixException
	{
		BusinessInterfaceList result = new BusinessInterfaceList();
		MQLCommand cmd = new MQLCommand();
		// The dump output is a comma-separated list: for example "IntA,IntB" yields two
		// interfaces. An empty result splits into one empty string, which the length check skips.
		if (!cmd.executeCommand(pContext, "print connection $1 select interface dump", new String[] { fromBo.getName() }))
			throw new MatrixException("Getting connection interfaces failed: " + cmd.getError());
		for (String itfName : cmd.getResult().trim().split(",")) {
			if(itfName.length() > 0) {
				Vault v = new Vault("");
				result.addElement(new BusinessInterface(itfName, v));
			}
		}
		return result;
	}
	
		
	/**
	 * List Attributes to process
	 *
	 * @param pContext
	 * @param pObject
	 *            Business Object or Relationship
	 * @param pEntityAdapter
	 * @return a list of attributes
	 * @throws MatrixException 
	 */
	protected static List<IPLMDictionaryAttributeAdapter> getAttributeList(Context pContext, ErrorObject pObject, IPLMDictionaryEntityAdapter pEntityAdapter) throws MatrixException {
		List<IPLMDictionaryAttributeAdapter> result = null;
		if (null != pEntityAdapter)
		{
			// Starts from the type's own attributes, or stays null when there is no entity.
			result = pEntityAdapter.getAttributes(pContext, true);
		}
		BusinessInterfaceList businessInterfaces = null;
		//get the interfaces of the object
		if (pObject instanceof BusinessObject)
			businessInterfaces = ((BusinessObject) pObject).getBusinessInterfaces(pContext);
		else if (pObject instanceof Relationship)
			businessInterfaces = getBusinessInterfaces(pContext, (Relationship) pObject);
		if (businessInterfaces != null) {
			for (Iterator<BusinessInterface> it = businessInterfaces.iterator(); it.hasNext();)
			{
				BusinessInterface businessInterface = it.next();
				IVPLMCoreDictionaryExtensionType dicoExtensionType = PLMDicoServices.PLMType2dicoExtensionType(pContext, businessInterface.getName());
				// Interfaces unknown to the dictionary contribute nothing, and then the result is
				// not created either.
				if (null != dicoExtensionType) {
					if (result == null)
						result = new ArrayList<IPLMDictionaryAttributeAdapter>();
					List<IVPLMCoreDictionaryAttribute> attributes = (List<IVPLMCoreDictionaryAttribute>) (List) dicoExtensionType.getAttributes(pContext, false);
					
					for (Iterator<IVPLMCoreDictionaryAttribute> iterator = attributes.iterator(); iterator.hasNext();)
					{
						IVPLMCoreDictionaryAttribute attr = iterator.next();
						// Each interface attribute is looked up again through IPLMDicoServices, so
						// that the list holds adapters like the type's own attributes.
						result.add(IPLMDicoServices.PLMType2DicoExtensionType(pContext,dicoExtensionType.getName(pContext)).getAttribute(pContext, attr.getName(pContext)));
					}
				}
			}
		} 
		return result;
	}

	/**
	 * @param pContext
	 * @param pBusinessObject
	 * @param pReverseSelectables
	 * @param pAttrToProcess
	 * @param pListOfAttributes
	 * @param entityAdapter
	 * @throws MatrixException
	 */
	protected static void processBOAttributes(Context pContext,BusinessObject pBusinessObject, StringList pReverseSelectables,
			Map<IPLMDictionaryAttributeAdapter,PLMAttribute> pAttrToProcess, AttributeList pListOfAttributes,IPLMDictionaryEntityAdapter entityAdapter) throws MatrixException {
		

		String selectable;
		String mxName;
		String value;

		String oid = pBusinessObject.getObjectId(pContext);
		// One select call for the single object id returns every collected selectable, so
		// firstElement is the only row.
		BusinessObjectWithSelectList oList = BusinessObject.getSelectBusinessObjectData(pContext, new String[] { oid }, pReverseSelectables);
		BusinessObjectWithSelect bows = (BusinessObjectWithSelect) oList.firstElement();
		
		for(Map.Entry<IPLMDictionaryAttributeAdapter,PLMAttribute> entry :  pAttrToProcess.entrySet()){
			IPLMDictionaryAttributeAdapter att = entry.getKey();
			PLMAttribute plmAtt = entry.getValue();
			
			if(entityAdapter.isUnicorn()){
				// Only the first selectable is read for the value; on the unicorn path the map
				// value is null, so the adapter supplies both selectable and name.
				selectable = att.getM1Selectables(pContext)[0];
				mxName = att.getName(pContext);

			}
			else{
				selectable = plmAtt.getSelectable()[0];
				mxName = plmAtt.getMxName();
			}
				
			// For multi-valued attributes the second selectable gives a count (a unicorn attribute
			// has only one); "0" means no values, so an empty list is added instead of reading the values.
			if (att.isMultiValuated(pContext))
			{
				value = entityAdapter.isUnicorn() ? null : MatrixPLMQL.getSelectData(plmAtt.getSelectable()[1], bows);
				if ("0".equals(value))
					pListOfAttributes.addElement(new Attribute(new AttributeType(mxName), new StringList()));
				else
					pListOfAttributes.addElement(new Attribute(new AttributeType(mxName), MatrixPLMQL.getSelectDataList(selectable, bows)));
			}
			else
			{
				pListOfAttributes.addElement(new Attribute(new AttributeType(mxName), MatrixPLMQL.getSelectData(selectable, bows)));
			}
			
		}
		
	}

	/**
	 * @param pContext
	 * @param pRelationship
	 * @param pReverseSelectables
	 * @param pAttrToProcess
	 * @param pListOfAttributes
	 * @param entityAdapter
	 * @throws MatrixException
	 */
	protected static void processROAttributes(Context pContext,Relationship pRelationship, StringList pReverseSelectables,
			Map<IPLMDictionaryAttributeAdapter,PLMAttribute> pAttrToProcess, AttributeList pListOfAttributes, IPLMDictionaryEntityAdapter entityAdapter) throws MatrixException {
		// The relationship is selected by its name, and the single row at index 0 holds all
		// requested selectables.
		RelationshipWithSelectList rList = Relationship.getSelectRelationshipData(pContext, new String[] { pRelationship.getName() }, pReverseSelectables);
		RelationshipWithSelect rWithSel = (RelationshipWithSelect) rList.elementAt(0);
		
		String selectable;
		String mxName;
		String value;
		for(Map.Entry<IPLMDictionaryAttributeAdapter,PLMAttribute> entry : pAttrToProcess.entrySet()){
			IPLMDictionaryAttributeAdapter att =  entry.getKey();
			PLMAttribute plmAtt = entry.getValue();
			if(entityAdapter.isUnicorn()) {
				selectable = att.getM1Selectables(pContext)[0];
				mxName = att.getName(pContext);
			}
			else{
				selectable = plmAtt.getSelectable()[0];
				mxName = plmAtt.getMxName();
			}
			// Follows the same count rule as processBOAttributes: a count of "0" from the second
			// selectable yields an empty list, and unicorn attributes always read the value list.
			if (att.isMultiValuated(pContext))
			{
				value = entityAdapter.isUnicorn() ? null : MatrixPLMQL.getSelectData(plmAtt.getSelectable()[1], rWithSel);
				if ("0".equals(value))
					pListOfAttributes.addElement(new Attribute(new AttributeType(mxName), new StringList()));
				else
					pListOfAttributes.addElement(new Attribute(new AttributeType(mxName), MatrixPLMQL.getSelectDataList(selectable, rWithSel)));
			}
			else
			{
				pListOfAttributes.addElement(new Attribute(new AttributeType(mxName), MatrixPLMQL.getSelectData(selectable, rWithSel)));
			}
			
		}
		
	}


}
