package com.calnera.plmql.cmd.query;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseObject;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryDefinedRelation;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.vplm.identification.PLMIDSelector;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_RELATIONSHIP;
import com.calnera.vplm.m1mapping.Mapping_VPLM_RELATIONSHIP_END;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_BASIC;

import java.util.HashMap;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class QueryAttribute {
	private static final XLogger _log = XLoggerFactory.getXLogger(QueryAttribute.class);
    //========================================================================================
    //Attributes 
    //========================================================================================
    /**
     * Name of The Attribute
     * * is just one or several dots separated names.
     * It may be one simple name such as:
     * 		i.e. 	Name
     *  or several such as
     *  		i.e.	PartRef.Name
     *  		i.e.   SpecRef.ObjectRef.Name
     */
    private String _detailedName;
    private String _name;						// The last item of the detailedName
    private String _alias;					     //The alias of the name
    private QueryEntity _queryStartEntity;		//The QueryEntity associated Query (attribute is from)
    private boolean _issuedFromExtension;		//Indicates if the attribute is issued from Extension */ 
    private boolean _isFromGetAllExtensions;	//Indicates if the attribute is typed as X_* || EXT_* || */
    private boolean _isRelationshipAttribute;	//Indicates if the attribute identifies Relationship object
    private boolean _isSemanticRelation;		//Indicates if the attribute is a logical one.
    private boolean _isCollection;			//Defines if the attribute is a monovalued or multivalued
    private boolean _isSorted;				//Defines if the multivalued attribute is an ordered one

    //Table of attribute names along he detailedName hierarchy in 'names' form */
    public StringList _attributePath;		
    //Table of dictionary elements (Types, Rels, Atts. etc..) 
    //along the detailedName hierarchy in 'elements' form
    private IVPLMCoreDictionaryBaseObject[] _attributeDictionaryPath;   
    private IVPLMCoreDictionaryBaseClass[] _attributeDictionaryPathOwner;   
    //The attribute Mapping instance resulting from the working on the 'className.attName'
    private Mapping _attMapping;
    //The dictionary attribute.
    private IVPLMCoreDictionaryAttribute _dicAttribute;

    //Selectables set for the Attribute when it's translated into M1 support 
    //Notice this table is null when the attribute has no selectables
    private String[] _selectables;
    private String[] _selectablesForWhereClause;
    private String[] _selectablesForSelect;
    private short[] _selectablesTypes;
    //PLMID Interface referenced in case of _name="PLMID"
    Object _PLMIDInterface;

	
	//===============================================================================================
	//Static Tables / Hashies
	//===============================================================================================
	/**
	 * This table maps VPM attribute type names into their attribute 
	 * type in M1 support.
	 */
	private static final HashMap _vplmAttTypeToM1AttTypeHash = new HashMap(8);
	static{
		_vplmAttTypeToM1AttTypeHash.put("Integer", new Short((short)2));
		_vplmAttTypeToM1AttTypeHash.put("Enumeration", new Short((short)2));
		_vplmAttTypeToM1AttTypeHash.put("Double", new Short((short)3));
		_vplmAttTypeToM1AttTypeHash.put("String", new Short((short)1));
		_vplmAttTypeToM1AttTypeHash.put("Clob", new Short((short)6));
		_vplmAttTypeToM1AttTypeHash.put("Boolean", new Short((short)5));
		_vplmAttTypeToM1AttTypeHash.put("Binary", new Short((short)1));
		_vplmAttTypeToM1AttTypeHash.put("Date", new Short((short)4));
	}
	 

	/**
	 * Default Constructor
	 */
	public QueryAttribute(){
	}
	/**
	 * Constructor
	 * @param		aliasIn					The alias of the Attribute
	 * @param		detailedNameIn			The Detailed Name of the Attribute
	 * @param		attributePathIn			The Name sequence of the detailed Name
	 * @param		issuedFromExtensionIn	States if the attribute issued from Extension
	 */
	public QueryAttribute(String aliasIn, String detailedNameIn, StringList attributePathIn,
					boolean issuedFromExtensionIn ){
		int nbAttHierarchyLevel;
		nbAttHierarchyLevel = attributePathIn.size();
		
		_detailedName = detailedNameIn;
		_log.debug("_detailedName :={}", _detailedName);

		_attributePath = attributePathIn;
		_issuedFromExtension = issuedFromExtensionIn;

		if ( _log.isDebugEnabled()) {
			// Logging starts at index 1, so the first path element is never logged.
			for(int i=1; i < nbAttHierarchyLevel; i++) {
				_log.debug("_attributePath[{}]:={}", i, _attributePath.get(i));
			}
		}
		
		// An extension path ending in ')' names the extension itself rather than one of its
		// attributes, so the name is left empty.
		if (_issuedFromExtension && (_detailedName.endsWith("Ext(*)")
				|| _detailedName.endsWith("EXT(*)")
				|| _detailedName.endsWith(")"))) {
			_name = "";
		} else {
			_name = (String) attributePathIn.get(nbAttHierarchyLevel - 1);
		}
		_isRelationshipAttribute = false;
		_isSemanticRelation=false;
		_isFromGetAllExtensions = false;
		_isCollection=false;
		_isSorted=false;
		
		_alias = aliasIn;
		_queryStartEntity=null;
		// Both dictionary arrays have one slot per path name; the last slot is filled only when
		// the dictionary attribute is resolved.
		_attributeDictionaryPath= new IVPLMCoreDictionaryBaseObject[nbAttHierarchyLevel];
		_attributeDictionaryPath[0] = null;
		_attributeDictionaryPathOwner= new IVPLMCoreDictionaryBaseClass[nbAttHierarchyLevel];
		_attributeDictionaryPathOwner[0] = null;

		_attMapping=null;
		_dicAttribute=null;
		_selectablesForWhereClause=null;
		_selectablesForSelect=null;
		_selectablesTypes=null;
		_PLMIDInterface=null;
	}
	
	/**
	 * Another Constructor Based Only on the attribute Alias and name 
	 * @param	alias
	 * @param	name
	 */
	public QueryAttribute(String alias, String name){
		_name= name;
		_alias= alias;
		StringBuffer buff=new StringBuffer(alias);
		buff.append(".");
		buff.append(name);
		_detailedName=buff.toString();
		_attributePath= new StringList();
		_attributePath.addElement(name);
		_issuedFromExtension=false;
		_isRelationshipAttribute=false;
		_isSemanticRelation=false;
		_isFromGetAllExtensions=false;
		_isCollection=false;
		_isSorted=false;

		_queryStartEntity=null;
		_attributeDictionaryPath= new IVPLMCoreDictionaryBaseObject[1];
		_attributeDictionaryPath[0] = null;
		_attributeDictionaryPathOwner= new IVPLMCoreDictionaryBaseClass[1];
		_attributeDictionaryPathOwner[0] = null;

		_attMapping=null;
		_dicAttribute=null;
		_selectablesForWhereClause=null;
		_selectablesForSelect=null;
		_selectablesTypes=null;
		_PLMIDInterface=null;
	}

	/**
	 * Comparison Method
	 * 
	 * @param queryAttribute to 
	 * @return true when attribute has the same detailedname as 'this'  
	 * else false.
	 */
	public boolean equals(Object o){

		if (o instanceof QueryAttribute){

			// Equality and the hash both use only the detailed name, so two attributes with
			// different aliases but the same path are equal and collide in sets and maps.
			return _detailedName.equals(((QueryAttribute)o)._detailedName);
		}

		return false;

	}
	public int hashCode(){
		return _detailedName.hashCode();
	}
	
	/**
	 * Name Specifier
	 * 
	 * Set the given new name 
	 * 
	 * @param name: a String name 
	 * 
	 */
	public void setName(String name) {
		_name = (String) name;
	}
	
	/**
	 * Name Getter
	 */
	public String getName(){
		return _name;
	}

	/**
	 * Extension Pattern Getter
	 * 
	 * 
	 * @return true if the attribute represents an extension like: "Part Supplier/*).*
	 *
	 */
	public boolean isGetAllExtension(){
		return (_detailedName.endsWith("*).*"));
	}
	
		
	/**
	 * return the External name like: "VALID_FROM", "CadRef", "ItemRef.Name"
	 * @return
	 */
	public String getExternalName()
	{
		StringBuffer externalName = new StringBuffer( _detailedName);
		
		// The text before the first '.' is dropped, e.g. "A.ItemRef.Name" gives "ItemRef.Name";
		// without a dot the whole name is kept.
		StringBuffer oldValue = new StringBuffer(externalName.substring(externalName.toString().indexOf(".") +1));
		_log.debug("Complete Path Desription :={}", oldValue.toString());
		if(_isRelationshipAttribute)
		{	
			// For a relationship attribute the last segment is cut off as well, e.g.
			// "ItemRef.PLMID" gives "ItemRef"; a single segment with no dot would make lastIndexOf
			// return -1 and throw.
			oldValue.delete(oldValue.toString().lastIndexOf("."), oldValue.length());
			StringBuffer changedString = new StringBuffer(oldValue);
			_log.debug("After taking out PLMID Name :={}", changedString.toString());
			
			return changedString.toString();
		}
		else
		{
			return oldValue.toString();
		}
	}
	public String getDetailedName() {
		return _detailedName;
	}
	public void setDetailedName(String detailedName){
		_detailedName = detailedName;
	}
	public boolean isSemanticRelation() {
		return _isSemanticRelation;
	}
	public void setSemanticRelation(boolean anIsSemanticRelation) {
		_isSemanticRelation = anIsSemanticRelation;
	}
	
	/**
	 * Cardinality Getter
	 * @return		true if the stuff is a multivalued attribute, false otherwise
	 */
	public boolean isCollection() {
		return _isCollection;
	}
	public void setCollection(boolean anIsCollection) {
		_isCollection = anIsCollection;
	}
	/**
	 * Cardinality Getter
	 * @return		true if the stuff is an ordered collection, false otherwise
	 */
	public boolean isSorted() { return _isSorted; } 
	public void setSorted(boolean anIsSorted) { _isSorted = anIsSorted; } 

	
	/**
	 * Extension Name Getter 
	 */
	public String getExtensionName(){
		if ( !_issuedFromExtension ) return("");
		// The extension name is the first path element, returned as written, including any "A/B"
		// form.
		return( (String)_attributePath.get(0));
	}
	/**
	 * Sets whether the attribute comes from a get-all-extensions pattern.
	 */
	protected void setFromGetAllExtensions(boolean fromGetAllExtensions) {
		_isFromGetAllExtensions= fromGetAllExtensions;
	}
	public boolean isFromGetAllExtensions() {
		return _isFromGetAllExtensions;
	}
	/**
	 * Root Entity Getter 
	 * If this field returned null, the QueryAttribute
	 * was not built on a complete query instance.
	 */
	public QueryEntity getQueryEntity() {return _queryStartEntity;}
	/*
	 * Root Entity Setter 
	 */
	public void setQueryEntity(QueryEntity entity) {
		_queryStartEntity=entity;
	}
	
	/**
	 * PLMID Interface Getter
	 * Returns null when the attribute is not PLMID or when the
	 * start entity mapping is neither a class nor a relation.
	 */
	public Object getPLMIDInterface(Context context) {
		// Non-PLMID attributes always get null; the interface is built once and then reused.
		if ( _name.compareTo("PLMID") != 0 ) return(null);
		if ( _PLMIDInterface == null) {
			Mapping vplmMappingClass = _queryStartEntity.getClassMapping(context);
			if (vplmMappingClass instanceof Mapping_VPLM_CLASS){
				_PLMIDInterface = ((Mapping_VPLM_CLASS)vplmMappingClass).makeInstance(context, "PLMID");
			} 
			else if (vplmMappingClass instanceof Mapping_VPLM_REL){
				_PLMIDInterface = ((Mapping_VPLM_REL)vplmMappingClass).makeInstance(context, "PLMID");
			}
		}
			
		return(_PLMIDInterface);
	}

	/**
	 * PLMID Interface Getter for the last entity of the attribute path.
	 */
	public Object getPLMIDInterfaceOfLastEntity(Context context)  {
		IVPLMCoreDictionary dictionary = VPLMCoreDictionaryFactory.createInstance().getDictionary();
		MappingManager mmanager = MappingManager.getMappingManager(dictionary);

		Mapping_VPLM_ENTITY lastEntityMapping;
		// The last dictionary entity is cast to a defined relation, so this is only valid for
		// paths of two or more names.
		lastEntityMapping = ((Mapping_VPLM_ENTITY) mmanager.getEntityMapping(context,
				((IVPLMCoreDictionaryDefinedRelation) this.getLastDictionaryEntity(context)).getType(context)));
		return lastEntityMapping.makeInstance(context, "PLMID");
	}

	
	/**
	 * Selectables getter Method (Version Dedicated to the Select Clause)
	 */
	public String[] getAttributeSelectablesForSelect(Context context) throws Exception {
		getAttributeSelectables(context);
		// This always aliases the shared _selectables array rather than copying it, so changing an
		// element through either reference changes both.
		_selectablesForSelect = _selectables;
		return _selectablesForSelect;
	}
	/**
	 * Selectables getter Method (Version Dedicated to the solving issue about Where Clause)
	 */
	public String[] getAttributeSelectablesForWhereClause(Context context) throws Exception {
		getAttributeSelectables(context);
		//At this step we need to clean the '.generic' flag added for real and date attributes
		if ( (_selectables != null ) && ( _selectablesForWhereClause == null ) ) {
			_selectablesForWhereClause = new String[_selectables.length];
			for(int i = 0; i < _selectables.length; i++) {
				// replaceFirst takes a regular expression, so the leading '.' matches any
				// character; the first ".generic"-like run is removed, e.g.
				// "attribute[Weight].generic" becomes "attribute[Weight]".
				_selectablesForWhereClause[i] = _selectables[i].replaceFirst(".generic","");
			}
		}
		return _selectablesForWhereClause;
	}
	
	/**
	 * private Method used for the _selectables Set construction  etc..
	 * Notice that _selectables is null when the attribute has no selectables.
	 */
	private String[] getAttributeSelectables(Context context) throws Exception {
		
		StringBuffer temp;
		// A single-name path bypasses the _selectables cache check below because the simple-deref
		// builder keeps its own null check on the same field, so both paths fill and reuse
		// _selectables the same way.
		if (_attributePath.size()==1) return(getAttributeSelectables_SimpleDeref(context));
		if (_selectables==null){
			temp = new StringBuffer("");
			if (_issuedFromExtension) {

				if(null == _attMapping) {
					getAttributeMapping(context);
					if (null == _attMapping) {
						throw new QueryAttributeException("No Mapping found for " + _detailedName);
					}
				}
				// Only the plain attribute pattern (5) yields a selectable for an extension
				// attribute; any other pattern or a path deeper than two names gives null, which
				// callers must treat as "no selectables".
				if ( _attMapping.getPattern( context ) != 5 ) return(null);
				if (_attributePath.size()!=2) return(null);
				_isCollection = _dicAttribute.isMultiValuated(context);
				temp.append("attribute[");
				temp.append(((Mapping_VPLM_SIMPLE)_attMapping).getM1Attribute(context).getName() );
				temp.append("]");
				if (_isCollection){
					_selectables = new String [2];
					_selectablesTypes = new short[2];
					_selectables[0] =  temp.toString();
					_selectablesTypes[0] =  getDataTypeFormat(context,_dicAttribute);
					// For a multivalued attribute the second selectable returns the value count,
					// typed as 2, the Integer entry of the type table.
					_selectables[1] = temp.toString()+".size";
					_selectablesTypes[1] = 2;
				} else {
					_selectables = new String [1];
					_selectablesTypes = new short[1];
					_selectables[0] =  temp.toString();
					_selectablesTypes[0] =  getDataTypeFormat(context,_dicAttribute);
				}
				// Types 3 and 4 are the Double and Date entries of the type table; they get the
				// ".generic" suffix on the select form, which the where-clause form strips again.
				if ((_selectablesTypes[0] == 3) || (_selectablesTypes[0] == 4)) {
					_selectables[0] = _selectables[0] + ".generic";
				}
			} else {
				/*
				 * Builds the navigation prefix along the relations of the attribute path.
				 */

				Mapping relationshipMapping;
				int relationshipPattern;
				IVPLMCoreDictionaryDefinedRelation dictionaryRelation;
				IVPLMCoreDictionaryBaseClass     entityDefinition;

				// The last path name is the attribute itself, so only the first size-1 elements
				// are relations to navigate; e.g. "PartRef.Name" gives one hop.
				int nbElts = _attributePath.size() - 1;
				for(int k = 0; k < nbElts; k++) {
						dictionaryRelation =  (IVPLMCoreDictionaryDefinedRelation) _attributeDictionaryPath[k];
						//===========================================================
						// Get the Entity Mapping
						//===========================================================
						entityDefinition = _attributeDictionaryPathOwner[k];
						IVPLMCoreDictionary dictionary = VPLMCoreDictionaryFactory.createInstance().getDictionary();
						MappingManager mmanager = MappingManager.getMappingManager(dictionary);

						Mapping_VPLM_ENTITY entityMapping = ((Mapping_VPLM_ENTITY) mmanager.getEntityMapping(context, entityDefinition));
						relationshipMapping = entityMapping.getRelationshipMapping(context, dictionaryRelation);

						relationshipPattern = relationshipMapping.getPattern(context);
						// Every hop already ends with '.', so no separator is added between hops
						// and the attribute part can be appended directly after the loop.
						if(k != 0 && temp.charAt(temp.length() - 1) != '.') {
							temp.append(".");
						}
						switch (relationshipPattern) {
							case 10:
								Mapping_VPLM_RELATIONSHIP newRelationship = (Mapping_VPLM_RELATIONSHIP) relationshipMapping;
								// Direction 0 walks from this object across the relationship to
								// its target end; any other value walks backwards from the target.
								if(newRelationship.getM1Direction(context) == 0) {
									temp.append("from[");
									temp.append(((Mapping_VPLM_RELATIONSHIP) newRelationship).getM1Relationship(context).getName());
									temp.append("].to");
								} else {
									temp.append("to[");
									temp.append(((Mapping_VPLM_RELATIONSHIP) newRelationship).getM1Relationship(context).getName());
									temp.append("].from");
								}
								temp.append(".");
								break;
							case 11 :
								Mapping_VPLM_RELATIONSHIP_END newRelationshipEnd = (Mapping_VPLM_RELATIONSHIP_END) relationshipMapping;
								// End 2 selects the "from" side of the relationship object; every
								// other end value selects "to".
								if(newRelationshipEnd.getM1End(context) == 2) {
									temp.append("from");
								}
								else {
									temp.append("to");
								}
								temp.append(".");
								break;
							default:
								throw new RuntimeException(" The studied attribute "+_detailedName+" is not out of scope ");
						}
				}

				//The caution work to do were made and now we can consider the last step of attribute selectables !!!
				if ( getDictionaryAttribute(context) == null ){
					if (true == _name.equals("PLMID")) {
						// Every PLMID selectable is prefixed with the navigation path so it is
						// read on the last entity rather than on the start entity.
						String[] plmids = ((PLMIDSelector) getPLMIDInterfaceOfLastEntity(context)).getSelectables();
						_selectables = new String[plmids.length];
						for(int i = 0; i < plmids.length; i++){
							StringBuffer plmidTemp = new StringBuffer(temp.toString());
							plmidTemp.append(plmids[i]);
							_selectables[i] = plmidTemp.toString();
						}
						_selectablesTypes = new short[_selectables.length];
						for (int i = 0; i < _selectables.length; i++)
							_selectablesTypes[i] = 1;
					} else if (true == _name.equals("V_StreamDescriptors")) {
						//The management is about multitude of fields that to be returned !!! Since this code 
						//is about only one id it has been fixed to the more representative
						_selectables = new String [3];
						_selectablesTypes = new short[3];
						for(int i = 0; i < 3; i++)_selectablesTypes[i] = 1;
						temp.append("attribute[StreamDescriptors]");
						_selectables[0] =temp.toString();
						// Only the first selectable carries the navigation prefix; the two format
						// selectables are read on the start object.
						_selectables[1] = "format.file.store";
						_selectables[2] = "format";
					}
				} else {
					_selectables = new String[1];
					_selectablesTypes = new short[1];

					// Without a mapping the bare name is appended after the prefix and typed as 1,
					// the String entry of the type table.
					if(null == _attMapping) {
						_selectablesTypes[0] = 1;
						temp.append(_name);
						_selectables[0] = temp.toString();
						return _selectables;
					}
					switch (_attMapping.getPattern(context)) {
						case 5:
							temp.append("attribute[");
							temp.append(((Mapping_VPLM_SIMPLE)_attMapping).getM1Attribute(context).getName() );
							temp.append("]");
							_selectablesTypes[0] = getDataTypeFormat(context,_dicAttribute);
							if ((_selectablesTypes[0] == 3) || (_selectablesTypes[0] == 4)){
								temp.append(".generic");
							}
							_selectables[0] = temp.toString();
							break;
						case 7:
							String tempBasic = ((Mapping_VPLM_SIMPLE_BASIC)_attMapping).getM1Basic( context );
							temp.append(tempBasic);
							_selectablesTypes[0]=getM1BasicType(tempBasic);
							if ((_selectablesTypes[0] == 3) || (_selectablesTypes[0] == 4)) {
								temp.append(".generic");
							}
							_selectables[0] = temp.toString();
							break;
						case 8:
							// Pattern 8 leaves _selectables null but still records a type, so the
							// types array can be non-null while the selectables are null.
							_selectables=null;
							_selectablesTypes[0]=getDataTypeFormat(context, getDictionaryAttribute(context));

							break;
						default:
							throw new RuntimeException(" The studied attribute "+_detailedName+"is not out of scope ");
					}
				}
			}
		}
		return(_selectables);
	}

	/**
	 * private Method used for the _selectables Set construction
	 * of a single level attribute.
	 */
	private String[] getAttributeSelectables_SimpleDeref(Context context) throws Exception {
		if (_selectables==null){
			if (_attributePath.size()!=1) return(_selectables);
			// The returned entity is not used; this call has no effect on the result.
			getQueryEntity();

			if ( _name.equals("*") ) {
				throw new QueryAttributeException("Inside VPLMQueryEngine at this step, the ambiguity of attribute named * shoud be already resolved !!!");
			} else if ( _name.equals("PLMID") ) {
				//The management is about multitude of fields that need to be returned !!!
				_selectables = ((PLMIDSelector) _PLMIDInterface).getSelectables();
				_selectablesTypes = new short[_selectables.length];
				for(int i = 0; i < _selectables.length; i++) {
					_selectablesTypes[i] = 1;
				}
			} else if ( _name.equals("") && getIssuedFromExtension()){
				// Extension attribute without name: select the interfaces
				_selectables = new String[1];
				_selectablesTypes = new short[1];
				_selectablesTypes[0] = 1;
				_selectables[0] = "interface";
			} else if ( _name.equals("V_StreamDescriptors") ){
				// We need then to validate the Mapping pattern used for the ObjectType involved !!!
				if (_queryStartEntity.getSDFormat(context) == 1) {
					_selectables = new String [4];
					_selectablesTypes = new short[4];

					for(int i = 0; i < 4; i++)_selectablesTypes[i] = 1;
					_selectables[0] = "format.file.name";
					_selectables[1] = "format.file.store";
					_selectables[2] = "format.file.format";
					_selectables[3] = "format.file.modified";
				}
				else { //Format Multipath !!!
					_selectables = new String [3];
					_selectablesTypes = new short[3];

					for(int i = 0; i < 3; i++)_selectablesTypes[i] = 1;
					_selectables[0] = "attribute[StreamDescriptors]";
					_selectables[1] = "format.file.store";
					_selectables[2] = "format";
				}
			} 
			else if(_name.equals("MATURITY_EventList")) {
				_selectables = new String[1];
				_selectablesTypes = new short[1];
				_selectablesTypes[0] = 1;
				_selectables[0] = "current.signature";
				// The event list is always reported as multivalued even though it has a single
				// selectable.
				_isCollection = true;
				_log.debug("#QueryAtribute# Handling MATURITY_EventList with selectable <{}>", _selectables[0]);
			}else {
				if ( _isSemanticRelation ) {
					// Semantic relations have no selectables
					_selectables=null;

				} else {
					_selectables=new String[1];
					_selectablesTypes = new short[1];


					Mapping vplmMapping = getAttributeMapping(context);
					// An unmapped attribute falls back to reading the M1 attribute of the same
					// name; a multivalued one is read through a relationship named like the
					// attribute.
					if(null == vplmMapping) {
						_selectablesTypes[0] = 1;
						if ( _dicAttribute != null ) {
							_isCollection = _dicAttribute.isMultiValuated(context);
						}

						if ( ! _isCollection ) {
							_selectables[0] = "attribute[" + _name + "]";
						} else {
							_selectables[0] = "from[" + _name + "].attribute[" + _name + "]";
						}
						return _selectables;
					}

					StringBuffer temp = new StringBuffer("");
					switch (vplmMapping.getPattern(context)) {
						case 5:
								if ( _dicAttribute != null )  {
									_isCollection= _dicAttribute.isMultiValuated(context);
								}

								temp.append("attribute[");
								temp.append(((Mapping_VPLM_SIMPLE)vplmMapping).getM1Attribute(context).getName() );
								temp.append("]");
								// _isCollection is set just above, so it must be read after that
								// refresh to pick between one and two selectables.
								if (_isCollection) {
									_selectables = new String [2];
									_selectablesTypes = new short[2];

								    _selectables[0] = temp.toString();
									_selectablesTypes[0]=getDataTypeFormat(context, _dicAttribute);
								    _selectables[1] = temp.toString()+".size";
								    _selectablesTypes[1] = 2;

								} else {
									_selectables[0] = temp.toString();
									_selectablesTypes[0]=getDataTypeFormat(context, _dicAttribute);

								}
								if ((_selectablesTypes[0] == 3) || (_selectablesTypes[0] == 4)) {
									_selectables[0] = _selectables[0] + ".generic";
								}

							break;
						case 7:
								String tempBasic = ((Mapping_VPLM_SIMPLE_BASIC)vplmMapping).getM1Basic( context );
								temp.append(tempBasic);
								_selectablesTypes[0]=getM1BasicType(tempBasic);
								if ((_selectablesTypes[0] == 3) || (_selectablesTypes[0] == 4)) {
									temp.append(".generic");
								}
								_selectables[0] = temp.toString();
								if ( _dicAttribute != null ) {
										_isCollection= _dicAttribute.isMultiValuated(context);
								}
							break;

						case 8:
							_selectables=null;
							_selectablesTypes[0]= getDataTypeFormat(context, getDictionaryAttribute(context));
							if ( _dicAttribute != null ) {
								_isCollection= _dicAttribute.isMultiValuated(context);
							}
							break;
						default:
							throw new QueryAttributeException("The Attribute named "+_detailedName+"could not be a relationship attribute !!!");
					}
				}
				return(_selectables);
			}
		}
		return(_selectables);
	}

	/**
	* Returns the dataTypes representation.
	*/
	public short[] getAttributeSelectablesTypes() {
		return _selectablesTypes;
	}
	/**
	 * Alias Getter
	 * 
	 * @return
	 */
	public String getAlias() {
		return _alias;
	}
	public void setAlias(String alias) {
		_alias = alias;
	}

	
	/**
	 * Resolves the dictionary elements (relations and their owners)
	 * along the attribute path.
	 */
	public void defineDictionaryPath(Context context){
		String extensionName;
		IVPLMCoreDictionaryBaseClass   		 dictionaryEntity;
		IVPLMCoreDictionaryDefinedRelation dictionaryRelation;
		int nbElts =  _attributePath.size();
		//The Is the case of Simple DeRef.
		if (nbElts == 1) return;
		//Path already resolved
		if ( _attributeDictionaryPath[nbElts-2] != null) return;
		
		IVPLMCoreDictionary dictionary = (VPLMCoreDictionaryFactory.createInstance().getDictionary());

		if (_issuedFromExtension) {
			extensionName = ((String)_attributePath.get(0));
			// An extension written as "A/B" is looked up by the part after the first '/', e.g.
			// "Part/Supplier" resolves "Supplier".
			String[] sExtension = StringUtils.split(extensionName,"/" );
			if(null != sExtension) {
				if(sExtension.length > 1) {
					extensionName = sExtension[1];
				}
			}
			// A wildcard extension leaves the dictionary path empty; getDictionaryAttribute then
			// accepts a null owner only for a "*" path head.
			if (extensionName.equals("*")) {
				//Wildcard extension: nothing to resolve
				return;
			}
			_attributeDictionaryPath[0] = dictionary.getExtensionType( context, extensionName);
			_attributeDictionaryPathOwner[0] = null;
		}
		else {
			dictionaryEntity=getQueryEntity().getDictionaryEntity(context);
			if (dictionaryEntity == null) throw new QueryAttributeException("The Root of the given attribute is missing !!!");

			dictionaryRelation = ((IVPLMCoreDictionaryType) dictionaryEntity).getDefinedRelation(context, (String) _attributePath.get(0));
			_attributeDictionaryPath[0]=dictionaryRelation;
			_attributeDictionaryPathOwner[0]=(IVPLMCoreDictionaryType) dictionaryEntity;
			// Each relation is resolved on the type reached by the previous one; the bound stops
			// before the attribute slot.
			for(int i=1; i<nbElts-1; i++) {
				dictionaryRelation = ((IVPLMCoreDictionaryDefinedRelation) _attributeDictionaryPath[i - 1] );
				_attributeDictionaryPath[i]=dictionaryRelation.getType(context).getDefinedRelation(context, (String) _attributePath.get(i));
				_attributeDictionaryPathOwner[i]=dictionaryRelation.getType(context);
			}
		}
	}

	/**
	 * DictionaryAttribute Accessor
	 * 
	 * @param		context User Context
	 * @return		the dictionary attribute of the last path element, resolved and cached in _dicAttribute,
	 * 			or NULL when there is no such attribute
	 */
	public IVPLMCoreDictionaryAttribute getDictionaryAttribute(Context context) {

		IVPLMCoreDictionaryBaseClass owner;
		if ( null == _dicAttribute ) {
			// A path array of length one means a single-name attribute, looked up directly on the
			// start entity's dictionary type.
			if ( _attributeDictionaryPath.length == 1) {
				if ( getIssuedFromExtension() && (_name.equals("")) ) {
					// A whole-extension attribute has no dictionary attribute, and the null is not
					// cached, so the check repeats on each call.
					return null;
				}
				QueryEntity startEntity = getQueryEntity();
				// Without a start entity the lookup returns null without caching, so it can
				// succeed once setQueryEntity has been called.
				if (startEntity == null) return null;
				IVPLMCoreDictionaryBaseClass dictionaryEntity = startEntity.getDictionaryEntity(context);
				if (dictionaryEntity == null) {
					StringBuffer errorMessage = new StringBuffer("The attribute entity named");    
					errorMessage.append(_name);
					throw new RuntimeException(errorMessage.toString()+"has non dictionary entity ");
				}
					
				if ( ! (dictionaryEntity instanceof IVPLMCoreDictionaryType) ) throw new QueryAttributeException("DictionaryType is expected as Root of any attribute naming !!!");
				_dicAttribute = ((IVPLMCoreDictionaryType) dictionaryEntity).getAttribute(context,_name); 
				owner=(IVPLMCoreDictionaryType) dictionaryEntity;
			} else {
				// The slot before the last holds the extension type or relation that owns the
				// attribute, filled by defineDictionaryPath, which must run first.
				IVPLMCoreDictionaryBaseObject searchedEntity = _attributeDictionaryPath[ _attributeDictionaryPath.length -2];

				if (_issuedFromExtension){
					if ( searchedEntity != null ) {
						_dicAttribute = ((IVPLMCoreDictionaryExtensionType) searchedEntity).getAttribute(context,_name); 
						owner=(IVPLMCoreDictionaryExtensionType) searchedEntity;
					} else {
						if (((String)_attributePath.get(0)).compareTo("*")!=0) {
							throw new QueryAttributeException("The Extension name " + (String) _attributePath.get(0) + " supposed to contain the attribute " + _name + " is not defined in Dictionary !!!");
						}
						owner=null;
					}
				} else {
					_dicAttribute = ((IVPLMCoreDictionaryDefinedRelation) searchedEntity).getTargetType(context).getAttribute(context,_name); 
					owner=((IVPLMCoreDictionaryDefinedRelation) searchedEntity).getTargetType(context);
				}
			}
			// The resolved attribute and its owner fill the final slot, keeping both arrays
			// aligned with _attributePath.
			_attributeDictionaryPath[ _attributeDictionaryPath.length - 1] =_dicAttribute;
			_attributeDictionaryPathOwner[ _attributeDictionaryPath.length - 1 ]=owner;

		}
		return _dicAttribute;
	}
	/**
	 * Attribute Setter
	 * This function does not update the 
	 * QueryAttribute attributeDictionaryPath table.
	 */
	public void setDictionaryAttribute(IVPLMCoreDictionaryAttribute dicAttribute) {
		// The path tables are not updated, so getDictionaryAttribute returns this value but the
		// last slot of the path tables may stay null.
		_dicAttribute=dicAttribute;
	}

	
	/**
	 * isIssuedFromExtension
	 * 
	 * To get the boolean
	 * 
	 * @return  boolean:
	 *			true if the Attribute represent an extension
	 */
	public boolean getIssuedFromExtension(){
		return _issuedFromExtension;
	}

	
	/**
	 * Relationship Attribute Accessor
	 * 
	 * A specialized attribute (ex: DMCRefA.*) is issued from a Relationship and 
	 * is considered to be a relationship Attribute
	 * 
	 */
	protected boolean isRelationshipAttribute(){ 
		return _isRelationshipAttribute;
	}
	protected void setRelationshipAttribute(boolean isRelationship) { 
		_isRelationshipAttribute=isRelationship;
	}
	
	
	/**
	 * Entity to which the attribute need to be evaluated
	 * compared to.
	 * 
	 * @param		context: User context
	 * @return		The dictionary entity of the query for a single level attribute,
	 * 			otherwise the dictionary element preceding the attribute in the path
	 */
	public IVPLMCoreDictionaryBaseObject getLastDictionaryEntity(Context context) {

		int nbElts=_attributePath.size();

		if ( nbElts == 1) {
			return getQueryEntity().getDictionaryEntity(context);
		} else {
			return _attributeDictionaryPath[ nbElts -2];
		}
	}

	/**
	 * MappingAttribute Getter Method
	 * 
	 * @param		context User Context
	 * @return		the Mapping instance if found, null otherwise
	 */
	public Mapping getAttributeMapping(Context context) throws Exception {
		if(null != _attMapping) {
			return _attMapping;
		}

		if ( null == getDictionaryAttribute(context)) {
			// PLMID and a fixed set of special names are accepted without a dictionary attribute;
			// any other unknown name except an empty extension name throws.
			if (true != _name.equals("PLMID")) {
				if( ( ! _name.equals("V_StreamDescriptors") )
					&& ( ! _name.equals("MATURITY_EventList") )
					&& ( ! _name.equals("V_SR") )
					&& ( ! _name.equals("V_SRs") )
					&& ( ! _name.equals("V_PathRelations") )
					)
				{
					if(_issuedFromExtension && true == _name.equals("")) {
						return null;
					}
					StringBuffer errorMsg = new StringBuffer ("The attribute named ");
					errorMsg.append(_name);
					errorMsg.append(" is neither a Dictionary mapped attribute nor a Matrix basic one !!!");
					QueryAttributeException aex = new QueryAttributeException(errorMsg.toString());
					_log.catching(aex);
					throw aex;
				} else {
					//Known attribute without dictionary mapping
					return null;
				}
			}
			else {
				// For PLMID the interface is built and cached here, but the mapping stays null, so
				// later calls repeat this branch.
				getPLMIDInterface(context);
			}
		} else {

			int nbElts=_attributePath.size();
		
			if ( nbElts > 1 ) {
				IVPLMCoreDictionaryBaseObject searchedEntity=_attributeDictionaryPath[ nbElts-2];
				// An extension owner is looked up through the extension mapping service; otherwise
				// the owner is a relation and the mapping comes from its type.
				if (searchedEntity instanceof IVPLMCoreDictionaryExtensionType) {
					_attMapping=SharedQueryServices.getExtensionAttributeMapping(context,(IVPLMCoreDictionaryExtensionType)searchedEntity, _name);
				} else {
					_attMapping=((Mapping_VPLM_ENTITY) SharedQueryServices.getEntityMapping(context,((IVPLMCoreDictionaryDefinedRelation) searchedEntity).getType(context))).getAttributeMapping(context,_dicAttribute);
				}
			} else {
				_attMapping=((Mapping_VPLM_ENTITY) getQueryEntity().getClassMapping(context)).getAttributeMapping(context,_dicAttribute);
			}
		}
		return _attMapping;
	}

	/**
	 * Type Specifier
	 * s represents a string name type (availableWorking Types are 'string, real, 'timestamp', 'integer', 'binary' and 'boolean')
	 * 
	 * @param TypeString: One of the previous strings, 0 otherwise
	 * 
	 */
	public static short getDataTypeFormat(String typeString) {
		if ( null == typeString) {
			_log.warn("WARNING : QueryAttribute.getDataTypeFormat null TypeString passed");
			return(0);
		}
		int typeStringHash = typeString.toLowerCase().hashCode();
		if ( typeStringHash == QuerySimpleTypes.stringHash ) {
			return(1);
		} else if ( typeStringHash == QuerySimpleTypes.integerHash ) {
			return(2);
		} else if ( typeStringHash == QuerySimpleTypes.booleanHash ) {
			return(5);
		}  else if ( typeStringHash == QuerySimpleTypes.doubleHash ) {
			return(3);
		}  else if ( typeStringHash == QuerySimpleTypes.realHash ) {
			return(3);
		}  else if ( typeStringHash == QuerySimpleTypes.dateHash ) {
			return(4);
		} else if ( typeStringHash == QuerySimpleTypes.timestampHash ) {
			return(4);
		} else if ( typeStringHash == QuerySimpleTypes.binaryHash ) {
			return(6);
		}
		_log.info( "############################################################\n" +
			"QueryAttribute.getDataTypeFormat no M1Simple Type for {}\n"+
		"############################################################", typeString);
		return(0);
	}


	/**
	 * Init the DataTypes of selectables.
	 */
	private static short getDataTypeFormat(Context context, IVPLMCoreDictionaryAttribute dictionaryAttribute ) {
		short type;
		// Dictionary type names map through the static table, e.g. "Double" gives 3 and "Date"
		// gives 4; names missing from the table give 0.
		Short vplmType = (Short)_vplmAttTypeToM1AttTypeHash.get(dictionaryAttribute.getAttributeType(context));
		if (vplmType != null )
			type = vplmType.shortValue();
		else  
			type = 0;
		return(type);
	}
	/**
	 * Init the DataType of M1 Basic attribute.
	 */
	public static short getM1BasicType(String m1Attribute) {
		if  (
					(0==m1Attribute.compareToIgnoreCase("ALTOWNER1"))
				||	(m1Attribute.toUpperCase().endsWith(".ALTOWNER1"))
				||	(0==m1Attribute.compareToIgnoreCase("ALTOWNER2"))
				||	(m1Attribute.toUpperCase().endsWith(".ALTOWNER2"))
				||	(0==m1Attribute.compareToIgnoreCase("CESTAMP"))
				||	(m1Attribute.toUpperCase().endsWith(".CESTAMP"))
				||	(0==m1Attribute.compareToIgnoreCase("CURRENT"))
				||	(m1Attribute.toUpperCase().endsWith(".CURRENT"))
				||	(0==m1Attribute.compareToIgnoreCase("CURRENT.SIGNATURE"))
				||	(m1Attribute.toUpperCase().endsWith(".CURRENT.SIGNATURE"))
				||	(0==m1Attribute.compareToIgnoreCase("DESCRIPTION"))
				||	(m1Attribute.toUpperCase().endsWith(".DESCRIPTION"))
				||	(0==m1Attribute.compareToIgnoreCase("FORMAT.FILE.FORMAT"))
				||	(m1Attribute.toUpperCase().endsWith(".FORMAT.FILE.FORMAT"))
				||	(0==m1Attribute.compareToIgnoreCase("FORMAT.FILE.NAME"))
				||	(m1Attribute.toUpperCase().endsWith(".FORMAT.FILE.NAME"))
				||	(0==m1Attribute.compareToIgnoreCase("FORMAT.FILE.STORE"))
				||	(m1Attribute.toUpperCase().endsWith(".FORMAT.FILE.STORE"))
				||	(0==m1Attribute.compareToIgnoreCase("INTERFACE"))
				||	(m1Attribute.toUpperCase().endsWith(".INTERFACE"))
				||	(0==m1Attribute.compareToIgnoreCase("LAST_REVISION"))
				||	(m1Attribute.toUpperCase().endsWith(".LAST_REVISION"))
				||	(0==m1Attribute.compareToIgnoreCase("LOCKER"))
				||	(m1Attribute.toUpperCase().endsWith(".LOCKER"))
				||	(0==m1Attribute.compareToIgnoreCase("LOGICALID"))
				||	(m1Attribute.toUpperCase().endsWith(".LOGICALID"))
				||	(0==m1Attribute.compareToIgnoreCase("MAJORID"))
				||	(m1Attribute.toUpperCase().endsWith(".MAJORID"))
				||	(0==m1Attribute.compareToIgnoreCase("MAJORREVISION"))
				||	(m1Attribute.toUpperCase().endsWith(".MAJORREVISION"))
				||	(0==m1Attribute.compareToIgnoreCase("MINORREVISION"))
				||	(m1Attribute.toUpperCase().endsWith(".MINORREVISION"))
				||	(0==m1Attribute.compareToIgnoreCase("NAME"))
				||	(m1Attribute.toUpperCase().endsWith(".NAME"))
				||	(0==m1Attribute.compareToIgnoreCase("ORGANIZATION"))
				||	(m1Attribute.toUpperCase().endsWith(".ORGANIZATION"))
				||	(0==m1Attribute.compareToIgnoreCase("OWNER"))
				||	(m1Attribute.toUpperCase().endsWith(".OWNER"))
				||	(0==m1Attribute.compareToIgnoreCase("OWNERSHIP.ACCESS"))
				||	(m1Attribute.toUpperCase().endsWith(".OWNERSHIP.ACCESS"))
				||	(0==m1Attribute.compareToIgnoreCase("OWNERSHIP.BUSINESSOBJECT"))
				||	(m1Attribute.toUpperCase().endsWith(".OWNERSHIP.BUSINESSOBJECT"))
				||	(0==m1Attribute.compareToIgnoreCase("OWNERSHIP.COMMENT"))
				||	(m1Attribute.toUpperCase().endsWith(".OWNERSHIP.COMMENT"))
				||	(0==m1Attribute.compareToIgnoreCase("OWNERSHIP.ORGANIZATION"))
				||	(m1Attribute.toUpperCase().endsWith(".OWNERSHIP.ORGANIZATION"))
				||	(0==m1Attribute.compareToIgnoreCase("OWNERSHIP.PROJECT"))
				||	(m1Attribute.toUpperCase().endsWith(".OWNERSHIP.PROJECT"))
				||	(0==m1Attribute.compareToIgnoreCase("OWNERSHIP.PROJECT.PARENT"))
				||	(m1Attribute.toUpperCase().endsWith(".OWNERSHIP.PROJECT.PARENT"))
				||	(0==m1Attribute.compareToIgnoreCase("OWNERSHIP.RELATIONSHIP"))
				||	(m1Attribute.toUpperCase().endsWith(".OWNERSHIP.RELATIONSHIP"))
				||	(0==m1Attribute.compareToIgnoreCase("PHYSICALID"))
				||	(m1Attribute.toUpperCase().endsWith(".PHYSICALID"))
				||	(0==m1Attribute.compareToIgnoreCase("POLICY"))
				||	(m1Attribute.toUpperCase().endsWith(".POLICY"))
				||	(0==m1Attribute.compareToIgnoreCase("PROJECT"))
				||	(m1Attribute.toUpperCase().endsWith(".PROJECT"))
				||	(0==m1Attribute.compareToIgnoreCase("RESERVEDBY"))
				||	(m1Attribute.toUpperCase().endsWith(".RESERVEDBY"))
				||	(0==m1Attribute.compareToIgnoreCase("REVISION"))
				||	(m1Attribute.toUpperCase().endsWith(".REVISION"))
				||	(0==m1Attribute.compareToIgnoreCase("STATE"))
				||	(m1Attribute.toUpperCase().endsWith(".STATE"))
				||	(0==m1Attribute.compareToIgnoreCase("TYPE"))
				||	(m1Attribute.toUpperCase().endsWith(".TYPE"))
				||	(0==m1Attribute.compareToIgnoreCase("UPDATESTAMP"))
				||	(m1Attribute.toUpperCase().endsWith(".UPDATESTAMP"))
				||	(0==m1Attribute.compareToIgnoreCase("VERSIONID"))
				||	(m1Attribute.toUpperCase().endsWith(".VERSIONID"))
			)
		{
			return(1);
		}
		else if  (
				(0==m1Attribute.compareToIgnoreCase("FORMAT.FILE.MODIFIED"))
			||	(m1Attribute.toUpperCase().endsWith(".FORMAT.FILE.MODIFIED"))
			||	(0==m1Attribute.compareToIgnoreCase("MODIFIED"))
			||	(m1Attribute.toUpperCase().endsWith(".MODIFIED"))
			||	(0==m1Attribute.compareToIgnoreCase("ORIGINATED"))
			||	(m1Attribute.toUpperCase().endsWith(".ORIGINATED"))
		)
		{
			return(4);
		}
		else if  (
				(0==m1Attribute.compareToIgnoreCase("COMPOSITIONAL"))
			||	(m1Attribute.toUpperCase().endsWith(".COMPOSITIONAL"))
			||	(0==m1Attribute.compareToIgnoreCase("ISCOMPOSEE"))
			||	(m1Attribute.toUpperCase().endsWith(".ISCOMPOSEE"))
			||	(0==m1Attribute.compareToIgnoreCase("ISBESTSOFAR"))
			||	(m1Attribute.toUpperCase().endsWith(".ISBESTSOFAR"))
			||	(0==m1Attribute.compareToIgnoreCase("ISPUBLISHED"))
			||	(m1Attribute.toUpperCase().endsWith(".ISPUBLISHED"))
			||	(0==m1Attribute.compareToIgnoreCase("LATEST"))
			||	(m1Attribute.toUpperCase().endsWith(".LATEST"))
			||	(0==m1Attribute.compareToIgnoreCase("LOCKED"))
			||	(m1Attribute.toUpperCase().endsWith(".LOCKED"))
			||	(0==m1Attribute.compareToIgnoreCase("RESERVED"))
			||	(m1Attribute.toUpperCase().endsWith(".RESERVED"))
		)
		{
			return(5);
		}
		else if  (
				(0==m1Attribute.compareToIgnoreCase("MAJORORDER"))
			||	(m1Attribute.toUpperCase().endsWith(".MAJORORDER"))
			||	(0==m1Attribute.compareToIgnoreCase("MINORORDER"))
			||	(m1Attribute.toUpperCase().endsWith(".MINORORDER"))
			||	(0==m1Attribute.compareToIgnoreCase("REVINDEX"))
			||	(m1Attribute.toUpperCase().endsWith(".REVINDEX"))
		)
		{
			return(2);
		}
		else {
			return 0;
		}
	}
}
