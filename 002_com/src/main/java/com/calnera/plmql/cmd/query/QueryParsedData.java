package com.calnera.plmql.cmd.query;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseObject;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryDefinedRelation;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Encapsulates the parsed version of the Query string.
 */
public class QueryParsedData {
	// java.lang.String used in class.
	static final String dot = ".";
	static final String ext = "Ext(";
	static final String PLMID = "PLMID";

	/**
	 * Enovia context
	 */
	protected Context _context = null;

	/**
	 * HashMap alias: String QEntity: QueryEntity Used for: QueryParsedData finalization into methods:
	 *
	 * @see finalizeQueryAttributesLists
	 * @see getEntityFromAlias
	 */
	protected HashMap _aliasQEntityHash = null;

	/**
	 * typeQEntityHash: String : Type name QEntity: QueryEntity
	 */
	protected HashMap _typeQEntityHash = null;

	/**
	 * HashMap detailedPLMName : QueryAttribute Used for: QueryParsedData finalization into methods:
	 *
	 */
	protected HashMap _attDNameQAttHash = null;

	/**
	 * ArrayList <QueryAttribute>
	 */
	protected ArrayList _selectList = null;

	/**
	 * String: Identification of page for paging
	 */
	protected String _pageIdentification = null;

	/**
	 * Integer: Size of page.
	 */
	protected int _pageSize = -1;

	/**
	 * ArrayList: QueryAttribute (element of sorting attributes list)
	 */
	protected ArrayList _sortList = null;

	/**
	 * StringList : String
	 */
	protected StringList _sortingModelist = null;

	/**
	 * _QEntAliasHash : key [entity name] ; value [alias]
	 */
	protected HashMap _QEntAliasHash = null;

	/**
	 * with fully expended Get All Extension list. It support for case-less name of attributes
	 */
	protected HashMap _attDNameQAttHashFiltered = null;

	/**
	 * Snapshot query flag
	 */
	private boolean _snapshot = false;

	/**
	 * Reusable HashSet used while adding data.The hashset will contain Attributes from BusinessObject on which we need
	 * to query M1 Field selects
	 */
	private Set<String> _m1SelectHashSet = null;

	/**
	 * Every reference field starts null and the page size starts at -1, meaning no paging;
	 * finalizeQueryAttributesList is what fills the object.
	 */
	public QueryParsedData() {
		_context = null;
		_aliasQEntityHash = null;
		_typeQEntityHash = null;
		_attDNameQAttHash = null;
		_selectList = null;
		_pageIdentification = null;
		_pageSize = -1;
		_sortList = null;
		_sortingModelist = null;
		_QEntAliasHash = null;
		_attDNameQAttHashFiltered = null;
		_snapshot = false;
	}

	/**
	 * @param src
	 */
	public QueryParsedData(QueryParsedData src) {
		// Shares the maps with the source rather than copying them, so changes through either
		// object are seen by both; the select, sort and filtered data are left null.
		_context = src._context;
		_aliasQEntityHash = src._aliasQEntityHash;
		_typeQEntityHash = src._typeQEntityHash;
		_attDNameQAttHash = src._attDNameQAttHash;
		_pageIdentification = src._pageIdentification;
		_pageSize = src._pageSize;
		_snapshot = src._snapshot;
	}

	/**
	 * @param alias
	 * @return QueryEntity
	 */
	public QueryEntity getEntityFromAlias(String alias) {
		if (alias == null || _aliasQEntityHash == null)
			return null;
		return (QueryEntity) _aliasQEntityHash.get(alias);
	}

	/**
	 * @param attrName
	 * @return
	 */
	public QueryAttribute getAttrFromPLMName(String attrName) {
		if (attrName == null || _attDNameQAttHash == null)
			return null;
		// When several aliases exist the current alias is null and the key becomes
		// "null.<attrName>", so the lookup normally finds nothing.
		String currentAlias = this.getCurrentAlias();
		StringBuffer temp = new StringBuffer(String.valueOf(currentAlias));
		temp.append(QueryParsedData.dot);
		temp.append(attrName);
		return (QueryAttribute) _attDNameQAttHash.get(temp.toString());
	}

	/**
	 * Iterator of values of _typeQNEntityHash.
	 *
	 * @return Iterator <QueryEntity>
	 */
	public Iterator getQueryEntityIterator() {
		if (_typeQEntityHash == null)
			return null;
		return _typeQEntityHash.values().iterator();
	}

	/**
	 * Returns the (first who can) alias of the current type in the Query
	 *
	 * @return String alias
	 */
	public String getCurrentAlias() {
		String alias = null;
		if (_aliasQEntityHash != null && _aliasQEntityHash.size() == 1)
			alias = (String) _aliasQEntityHash.keySet().toArray()[0];
		return alias;
	}

	/**
	 * Iterator of _aliasQEntityHash keys, QueryEntitys. An iterator over the aliases defined in query.
	 *
	 * @return Iterator <String>
	 */
	public Iterator getAliasIterator() {
		if (_aliasQEntityHash == null)
			return null;
		return _aliasQEntityHash.keySet().iterator();
	}

	/**
	 * Iterator of _attDNameQAttHashFiltered values. An iterator over the detailed attribute names found in the where
	 * clause.
	 *
	 * @param filtered true to get all Extension filtered list, false the unfiltered list
	 * @return Iterator <QueryAttribute>
	 *
	 */
	public Iterator getQueryAttrIterator(boolean filtered) {
		if (_attDNameQAttHash == null)
			return null;
		if (filtered) {
			// The filtered map is built lazily once and cached; finalizeQueryAttributesList resets
			// it to null so a new attribute map gets a fresh filtered view.
			if (_attDNameQAttHashFiltered == null)
				// build a filtered object
				_attDNameQAttHashFiltered = getFilteredGetAllExtQAtt();
			return _attDNameQAttHashFiltered.values().iterator();
		} else
			return _attDNameQAttHash.values().iterator();
	}

	/**
	 * getAliasFromName.
	 *
	 * @param entityName String [name of the Business object to get the alias of the Entity Name]
	 * @return String ;when does not found the object name in QNEntityHash
	 */
	public String getAliasFromEntityName(Context context, String entityName) {
		// The entity-to-alias map is built once from the aliases known at first call and cached
		// until the next finalize; the context passed later is used only for that first build.
		if (_QEntAliasHash == null)
			_QEntAliasHash = getEntity2AliasHash(context, _aliasQEntityHash);
		if (null == entityName)
			return null;
		return (String) _QEntAliasHash.get(entityName);
	}

	/**
	 * getPageIdentification.
	 *
	 * @return String Identification of page.
	 */
	public String getPageIdentification() {
		return _pageIdentification;
	}

	/**
	 * getPageSize.
	 *
	 * @return int Size of page.
	 */
	public int getPageSize() {
		return _pageSize;
	}

	/**
	 * Returns a copy of the attributes list of the select clause.
	 *
	 * @return ArrayList <QueryAttribute> list of QueryAttribute
	 */
	public ArrayList getSelectListCopy() {
		ArrayList listResult = new ArrayList();
		// Shallow copy: the list is new but holds the same QueryAttribute objects. Throws if
		// called before the select list has been set.
		for (Object queryAtt: _selectList) {
			listResult.add(queryAtt);
		}
		return listResult;
	}

	/**
	 * getSelectListSize.
	 */
	public int getSelectListSize() {
		return (null == _selectList) ? 0 : _selectList.size();
	}

	/**
	 * getQEntityCount
	 */
	public int getQEntityCount() {
		return (null == _typeQEntityHash) ? 0 : _typeQEntityHash.size();
	}

	/**
	 * is a Snapshot Query
	 */
	public boolean isSnapshotQuery() {
		return _snapshot;

	}

	/**
	 * Constructs the hash table that relates entity names with aliases.
	 *
	 * @param context
	 * @param aliasQEntityHash HashMap(key [queryAlias], value [QueryEntity])
	 * @return HashMap (key [EntityName]; value [alias])
	 */
	private HashMap getEntity2AliasHash(Context context, HashMap aliasQEntityHash) {
		if (null == aliasQEntityHash)
			return null;
		Iterator iter = aliasQEntityHash.keySet().iterator();
		// HashMap (key [EntityName]; value [alias])
		HashMap hResult = new HashMap(20);
		while (iter.hasNext()) {
			String alias = (String) iter.next();
			QueryEntity qEntity = (QueryEntity) aliasQEntityHash.get(alias);
			// Dictionary QueryEntity
			IVPLMCoreDictionaryBaseObject dictionaryEntity = qEntity.getDictionaryEntity(context);
			// Entities with no dictionary object are left out, so their alias cannot be found by
			// entity name. Two aliases of the same entity name keep only the last one iterated.
			if (null != dictionaryEntity) {
				String name = dictionaryEntity.getName(context);
				hResult.put(name, alias);
			}
		}
		return hResult;
	}

	/**
	 * finalizeQueryAttributesList() is never always valid meaning that the methods that have caused the object to become
	 * in a non-final state must be called here again to be sure that the object is now in a final state.
	 *
	 * @param aliasQEntityHash HashMap(key [queryAlias], value [QueryEntity])
	 * @param attDNameQAttHash HashMap(key [detailedPLMName], value [QueryAttribute])
	 * @param selectList ArrayList <QueryAttribute>
	 * @param sortList ArrayList <QueryAttribute>
	 * @param sortingModelist StringList <String>
	 * @param context Enovia Context
	 *
	 * @throw exception containing a meaningful message
	 */
	public void finalizeQueryAttributesList(Context context, HashMap aliasQEntityHash, HashMap typeQEntityHash,
			HashMap attDNameQAttHash, ArrayList selectList, String pageIdentification, int pageSize,
			ArrayList sortList, StringList sortingModelist, boolean snapshot) {

		// Clear the cached derived maps first so they are rebuilt from the new input on next use.
		_QEntAliasHash = null;
		_attDNameQAttHashFiltered = null;

		_aliasQEntityHash = aliasQEntityHash;

		// Fails fast when the from clause yields no type; a null map here would throw a
		// NullPointerException instead.
		if (typeQEntityHash.size() == 0){
			throw new QueryAttributeException("Query Error: Invalid Query. \n No type has been specified for the Query to operate !!!");
		}

		_typeQEntityHash = typeQEntityHash;
		this._attDNameQAttHash = attDNameQAttHash;
		this._selectList = selectList;
		// Must be computed from the full attribute map before filtering, because the select list
		// filter and the wildcard expansion below both depend on it.
		boolean hasGetAllExtensions = doGetAllExtensions(attDNameQAttHash);

		// drop get all extension attributes from the select list
		if (hasGetAllExtensions)
			this._selectList = filterGetAllExtQAtt(selectList);
		this._pageIdentification = pageIdentification;
		this._pageSize = pageSize;
		this._sortList = sortList;
		this._sortingModelist = sortingModelist;
		this._context = context;
		this._snapshot = snapshot;

		if (_attDNameQAttHash != null) {
			// Each query attribute has an assigned query entity
			for (QueryAttribute qAtt: (Collection<QueryAttribute>) _attDNameQAttHash.values()) {
				// Every attribute must resolve to an alias of the from clause; one unknown alias
				// rejects the whole query.
				QueryEntity qEntity = (QueryEntity) this._aliasQEntityHash.get(qAtt.getAlias());
				if (null != qEntity)
					qAtt.setQueryEntity(qEntity);
				else
					throw new RuntimeException(	"The entity corresponding to the " + qAtt.getAlias()
												+ " alias is not found in from clause !!");
			}
			// expand wildcard attributes of the select list
			if (!hasGetAllExtensions)
				completeSelectList(context, _attDNameQAttHash, _selectList);

			// defining dictionnary attributes in terms of dictionary objects
			// and check if the attributes are valid regarding the dictionary
			QueryParsedData.dictionaryAttributesCheck(context, this._attDNameQAttHash, this._aliasQEntityHash,
					this._selectList);

			int initialDebutSelectListSize = _selectList.size();
			defineObjectAttributes(context, this._attDNameQAttHash, _selectList);

			// defineObjectAttributes only replaces select entries in place; any change in list
			// size means the replacement went wrong.
			if (initialDebutSelectListSize != _selectList.size())
				throw new QueryAttributeException("Query Error: Failure of defineObjectAttributes method!!!");

			// dictionary attributes check
			dictionaryAttributesCheck(context, _attDNameQAttHash, _aliasQEntityHash, _selectList);

			// ensure the query entity has the attribute to select
			distributeSelectAttributes(_selectList);
		}// if (_attDNameQAttHash != null)
	}

	/**
	 * with the attributes list processed by the parser to consider the case of * or Ext(*) or Ext(extName|*).* when
	 * it's used in the attribute name. Results of this completion will updated directly the selectList, mapping list
	 * will be updated with extraDatas.
	 *
	 * @param context
	 * @param mapping List
	 * @param selectList
	 */
	private void completeSelectList(Context context, HashMap mapping, ArrayList selectList) {
		if (mapping.size() == 0)
			return;
		// Iterates a snapshot array because the loop removes and adds map entries while it runs.
		Object[] attArray = mapping.values().toArray();
		for (int i = 0; i < attArray.length; i++) {
			boolean issuedFromExp = false;
			QueryAttribute qAtt = (QueryAttribute) attArray[i];

			// skip the attributes that do not involve the * wildcard
			if (!qAtt.getName().equals("*"))
				continue;

			qAtt.defineDictionaryPath(context);

			// previous last eltPath attribute is the dictionaryObject on which get all applied
			IVPLMCoreDictionaryBaseObject dictionaryPath = qAtt.getLastDictionaryEntity(context);

			String alias = qAtt.getAlias();
			QueryEntity qEntity = qAtt.getQueryEntity();
			// Ext(*) has been executed
			if (qAtt.getIssuedFromExtension()) {
				// get All Extension without extension filter
				boolean allExtension = false;

				List<IVPLMCoreDictionaryExtensionType> extensionTypes = new ArrayList();
				IVPLMCoreDictionaryType type = (IVPLMCoreDictionaryType) qEntity.getDictionaryEntity(context);

				// The wildcard entry itself is removed from the map and replaced below by one
				// entry per extension attribute.
				mapping.remove(qAtt.getDetailedName());

				// type.* : all extention applied to the type plus the type own attributes
				if (dictionaryPath == null) {
					extensionTypes = type.getExtensionTypes(context, true, true);
					if (extensionTypes.size() == 0) {
						// Default behavior : no extension then goback...
						continue;
					}
					allExtension = true;
				} else {
					// extension.*
					// a check need to be made to ensure that filter extension name
					// filter extension name

					IVPLMCoreDictionaryExtensionType filterExtension = (IVPLMCoreDictionaryExtensionType) dictionaryPath;
					List<IVPLMCoreDictionaryType> authorizedTypes = filterExtension.getScopes(context);
					Iterator<IVPLMCoreDictionaryType> itTypes = authorizedTypes.iterator();
					boolean isAuthorized = false;
					// Stops at the first scope the queried type is a kind of, so derived types of
					// an extended type are accepted.
					while (itTypes.hasNext() && !isAuthorized) {
						// type is either a type to extend or a derived type of a type extended
						IVPLMCoreDictionaryType assignedType = itTypes.next();
						isAuthorized = type.isKindOf(context, assignedType);
					}
					// raise exception if not allowed
					if (!isAuthorized) {
						throw new RuntimeException(	"The Extension named " + dictionaryPath.getName(context)
													+ " can not be extent by entity named "
													+ type.getName(context));
					}
					extensionTypes.add((IVPLMCoreDictionaryExtensionType) dictionaryPath);
				}
				int nbTypes = extensionTypes.size();
				for (int j = 0; j < nbTypes; j++) {
					// now have all extensions to add to select attributes list
					IVPLMCoreDictionaryExtensionType dictExt = (IVPLMCoreDictionaryExtensionType) extensionTypes
							.get(j);
					List<IVPLMCoreDictionaryAttribute> dictAtts = dictExt.getAttributes(context, true);
					int l = dictAtts.size();
					for (int k = 0; k < l; k++) {
						IVPLMCoreDictionaryAttribute dictAtt = (IVPLMCoreDictionaryAttribute) dictAtts.get(k);

						StringList attPath = new StringList();
						attPath.add(dictExt.getName(context));
						attPath.add(dictAtt.getName(context));

						// Builds names like "a.Ext(MyExt).MyAtt" for alias "a", extension "MyExt"
						// and attribute "MyAtt".
						StringBuffer newName = new StringBuffer(alias);
						newName.append(dot);
						newName.append(ext);
						newName.append(dictExt.getName(context));
						newName.append(")");
						newName.append(dot);
						newName.append(dictAtt.getName(context));

						QueryAttribute newQAtt = new QueryAttribute(alias, newName.toString(), attPath, true);
						newQAtt.setQueryEntity(qEntity);
						newQAtt.setFromGetAllExtensions(allExtension);
						mapping.put(newQAtt.getDetailedName(), newQAtt);
						selectList.add(newQAtt);
					}
				}
				// add the alias.Ext(*) item
				if (allExtension) {
					// Re-adds "alias.Ext(*)" after the expanded attributes so the full get all
					// extension request remains in the map and select list.
					StringBuffer newName = new StringBuffer(alias);
					newName.append(dot);
					newName.append(ext);
					newName.append("*)");
					StringList attPath = new StringList();
					attPath.add("*");
					QueryAttribute newQAtt = new QueryAttribute(alias, newName.toString(), attPath, true);
					newQAtt.setQueryEntity(qEntity);
					mapping.put(newQAtt.getDetailedName(), newQAtt);
					selectList.add(newQAtt);
				}
			}

			else { // evaluate '*' only
					// Fetching the list of attributes that apply here is
					// different depending on whether the dictionary path
					// belongs to a rel or a type, be it a define relationship
					// or an extension.
				List<IVPLMCoreDictionaryAttribute> dictionaryAtts = null;

				if (dictionaryPath instanceof IVPLMCoreDictionaryType)
					dictionaryAtts = ((IVPLMCoreDictionaryType) dictionaryPath).getAttributes(context, true);
				else if (dictionaryPath instanceof IVPLMCoreDictionaryExtensionType)
					dictionaryAtts = ((IVPLMCoreDictionaryExtensionType) dictionaryPath).getAttributes(context,
							true);
				else
					dictionaryAtts = ((IVPLMCoreDictionaryDefinedRelation) dictionaryPath).getType(context).getAttributes(
							context, true);

				int l = dictionaryAtts.size();

				StringBuffer attDetailName = new StringBuffer(qAtt.getDetailedName());
				mapping.remove(attDetailName.toString());
				// Strips the trailing "*" keeping the dot, e.g. "a.rel.*" becomes "a.rel." and
				// each attribute name is appended to it.
				attDetailName.delete(attDetailName.toString().lastIndexOf("*"), attDetailName.length());

				StringList baseList = new StringList();
				int basePathSize = qAtt._attributePath.size();
				// The path keeps every element but the last, which was the "*", and the attribute
				// name replaces it.
				for (int m = 0; m < basePathSize - 1; m++)
					baseList.add((String) qAtt._attributePath.get(m));

				for (int k = 0; k < l; k++) {
					IVPLMCoreDictionaryAttribute dictAtt = (IVPLMCoreDictionaryAttribute) dictionaryAtts.get(k);
					StringList attPath = new StringList();
					for (int m = 0; m < basePathSize - 1; m++)
						attPath.add((String) baseList.get(m));
					attPath.add(dictAtt.getName(context));
					StringBuffer newName = new StringBuffer(attDetailName.toString());
					newName.append(dictAtt.getName(context));
					QueryAttribute newQAtt = new QueryAttribute(alias, newName.toString(), attPath, false);
					newQAtt.setQueryEntity(qEntity);
					mapping.put(newQAtt.getDetailedName(), newQAtt);
					selectList.add(newQAtt);
				}
			}
		}

		// remove remaining unknown attributes that ends with ".*"
		for (int index = 0; index < selectList.size(); index++) {
			String attName = ((QueryAttribute) selectList.get(index)).getDetailedName();
			if (attName.endsWith(".*")) {
				selectList.remove(index);
				index--;
			}
		}
	}// end completeSelectList

	/**
	 * @param attDNameQAttHash
	 * @param selectList
	 */
	public void defineObjectAttributes(Context context, HashMap attDNameQAttHash, ArrayList selectList) {
		if (attDNameQAttHash.size() == 0)
			return;

		// Transform original relationship attributes into hidden ones
		Object[] attArray = attDNameQAttHash.values().toArray();
		Vector relationshipAttributesVector = new Vector();
		Vector originalAttributesVector = new Vector();
		// transform "rel.attributo into rel.PLMID temporary attributes
		// and process them as if the original attribute was replaced by
		// the temporary attribute
		for (int i = 0; i < attArray.length; i++) {
			QueryAttribute qAtt = (QueryAttribute) attArray[i];
			// Get all extension attributes are never turned into relationship attributes.
			if (qAtt.isGetAllExtension())
				continue;
			IVPLMCoreDictionaryAttribute dictionaryAttribute = qAtt.getDictionaryAttribute(context);
			if (dictionaryAttribute == null) {
				// look for a defined relation named after the attribute
				IVPLMCoreDictionaryType dictionaryType = (IVPLMCoreDictionaryType) qAtt.getLastDictionaryEntity(context);
				IVPLMCoreDictionaryDefinedRelation definedRelation = dictionaryType.getDefinedRelation(context,
						qAtt.getName());
				if (definedRelation == null) {
					// semantic relation attributes
					if ("V_PathRelations".equals(qAtt.getName())) {
						qAtt.setSemanticRelation(true);
					} else if ("V_SR".equals(qAtt.getName()) || "V_SRs".equals(qAtt.getName())) {
						qAtt.setSemanticRelation(true);
					}

				} // if dictionaryType is a relationship attribute
				else {
					IVPLMCoreDictionaryType targetType = definedRelation.getTargetType(context);
					// semantic relation mono or multiple
					if (targetType.getName(context).equals("VPMSemanticRelation")) {
						qAtt.setSemanticRelation(true);
						continue;
					}
					// let "rel.attribute" processed as "rel.PLMID" temporary
					// attribute
					StringBuffer attName = new StringBuffer(qAtt.getDetailedName());
					// The original key is removed from the map now, and "rel" becomes "rel.PLMID"
					// with PLMID appended to the path.
					attDNameQAttHash.remove(attName.toString());
					attName.append(dot);
					attName.append(PLMID);
					StringList attPath = new StringList();
					int l = qAtt._attributePath.size();
					for (int j = 0; j < l; j++)
						attPath.add((String) qAtt._attributePath.get(j));
					attPath.add(PLMID);
					QueryAttribute attWithPLMID = new QueryAttribute(	qAtt.getAlias(), attName.toString(),
																		attPath, false);
					attWithPLMID.setRelationshipAttribute(true);
					attWithPLMID.setQueryEntity(qAtt.getQueryEntity());
					relationshipAttributesVector.add(attWithPLMID);
					originalAttributesVector.add(qAtt);
				}
			} // if "attribute" is a relationship
			else
				continue;
		}

		// process temporary attributes as they are the original attribute instead

		int size = relationshipAttributesVector.size();
		QueryAttribute attWithPLMID = null;
		QueryAttribute originalQueryAttribute = null;

		// Here the code replaces original select attributes with
		// temporary ones that are linked to PLMLIDs
		for (int i = 0; i < size; i++) {
			attWithPLMID = (QueryAttribute) relationshipAttributesVector.elementAt(i);
			originalQueryAttribute = (QueryAttribute) originalAttributesVector.elementAt(i);

			attDNameQAttHash.put(attWithPLMID.getDetailedName(), attWithPLMID);
			int currentIndex = -1;
			// replace every occurrence of the original attribute
			do {
				currentIndex = selectList.indexOf(originalQueryAttribute);
				if (currentIndex >= 0)
					selectList.set(currentIndex, attWithPLMID);

			} while (currentIndex >= 0);

		}
	}

	/**
	 * Defines the type and the entity of every QueryAttribute and check if it is a valid attribute from dictionary.
	 *
	 * @param ctx : EnoviaContext.
	 * @param attDNameQAttHash : HashMap(key [detailedPLMName], value [QueryAttribute])
	 * @param aliasQEntityHash : HashMap(key [queryAlias], value [QueryEntity])
	 * @param selectList : ArrayList <QueryAttribute>
	 */
	public static void dictionaryAttributesCheck(	Context ctx, HashMap attDNameQAttHash, HashMap aliasQEntityHash,
													ArrayList selectList) {
		for (QueryAttribute qAtt: (Collection<QueryAttribute>) attDNameQAttHash.values()) {
			if (qAtt.isGetAllExtension()) {
				continue;
			}
			// Retrieve the queryEntity from alias
			QueryEntity qEntity = qAtt.getQueryEntity();
			if (null != qEntity) {
				// Falls back to the entity registered for the alias when the current entity has no
				// dictionary object; an attribute with no entity is left without one.
				if (null == qEntity.getDictionaryEntity(ctx))
					qEntity = (QueryEntity) aliasQEntityHash.get(qAtt.getAlias());
				qAtt.setQueryEntity(qEntity);
			}
			qAtt.defineDictionaryPath(ctx);
			// Called for its side effect of resolving the dictionary attribute; the returned value
			// is not needed here.
			qAtt.getDictionaryAttribute(ctx);
		}
	}

	/**
	 * Distribute all attributes of select list on their query entities.
	 *
	 * @param selectList : ArrayList <QueryAttribute>.
	 */
	public void distributeSelectAttributes(ArrayList selectList) {
		int size = selectList.size();
		for (int i = 0; i < size; i++) {
			QueryAttribute qAtt = (QueryAttribute) selectList.get(i);

			QueryEntity qEntity = qAtt.getQueryEntity();
			// Every selected attribute must already hold an entity or this throws a
			// NullPointerException.
			qEntity.addSelectAttribute(qAtt);
		}
	}

	/**
	 * @return boolean true when Get all extension is applying
	 */
	public boolean doGetAllExtensions() {
		if (null == _attDNameQAttHash || _attDNameQAttHash.size() == 0)
			return false;
		boolean hasGetAllExt = false;
		Iterator iterator = _attDNameQAttHash.keySet().iterator();
		while (iterator.hasNext()) {
			String attDetailedName = (String) iterator.next();
			QueryAttribute att = (QueryAttribute) _attDNameQAttHash.get(attDetailedName);
			if (null != att) {
				// A name ending "*).*", as in "a.Ext(*).*", marks a get all extension request.
				if (att.getDetailedName().endsWith("*).*")) {
					hasGetAllExt = true;
					break;
				}
			}
		}
		return hasGetAllExt;
	}

	/**
	 * @return the attributes map without the get all extension attributes
	 */
	private HashMap getFilteredGetAllExtQAtt() {
		if (null == _attDNameQAttHash)
			return null;
		HashMap hResult = new HashMap(_attDNameQAttHash.size());
		Iterator iterator = _attDNameQAttHash.keySet().iterator();
		while (iterator.hasNext()) {
			String attName = (String) iterator.next();
			if (attName.endsWith("*).*"))
				continue;
			QueryAttribute qAtt = (QueryAttribute) _attDNameQAttHash.get(attName);
			if (null == qAtt)
				continue;
			hResult.put(attName, qAtt);
		}
		return hResult;
	}

	/**
	 * @param mapping be filtered to process a deep copy of Get All Extension QueryAttribute. It to directly support the
	 *            case-less name. This method is executed when doGetAllExatension is true and return true. Theory of use:
	 *            doGetAllExexatension() =>true.
	 *
	 * @return ArrayList when doGetAllExtension(mapping) executed and return true. Filtered array is rebuild discarding
	 *         useless Get All Extension.
	 */
	public static ArrayList filterGetAllExtQAtt(ArrayList mapping) {
		if (null == mapping)
			return null;
		ArrayList filteredList = new ArrayList(mapping.size());
		Iterator iterator = mapping.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			if (null == object)
				continue;
			if (!(object instanceof QueryAttribute))
				continue;
			QueryAttribute qAtt = (QueryAttribute) object;

			if (qAtt.getDetailedName().endsWith("*).*")) {
				continue;
			}
			filteredList.add(qAtt);
		}
		return filteredList;
	}

	/**
	 * @param sortBy
	 * @return
	 * @throws Exception
	 */
	public QueryAttribute addDefaultSortAttribute(String sortBy) throws Exception {
		// Takes the alias and entity of an arbitrary first attribute in the map; HashMap order is
		// not defined, so with several aliases the chosen one is not predictable.
		Iterator iter = _attDNameQAttHash.values().iterator();
		QueryEntity qEntity = null;
		QueryAttribute qTempAtt = null;
		if (iter.hasNext()) {
			qTempAtt = (QueryAttribute) iter.next();
			qEntity = qTempAtt.getQueryEntity();
		}
		QueryAttribute qAtt = null;
		if (null == qEntity)
			throw new Exception("Before creating default sort attribute, "
								+ "method dictionaryAttributesCheck method must be applied !!");
		else {
			qAtt = new QueryAttribute(qTempAtt.getAlias(), sortBy);
			qAtt.setQueryEntity(qEntity);
			_attDNameQAttHash.put(qAtt.getDetailedName(), qAtt);
		}
		return qAtt;
	}

	/**
	 * @param mapping HashMap(key [detailedPLMName], value [QueryAttribute])
	 * @return boolean
	 */
	public static boolean doGetAllExtensions(HashMap mapping) {
		if (null == mapping || mapping.size() == 0)
			return false;
		boolean hasGetAllExt = false;
		Iterator iterator = mapping.values().iterator();
		while (iterator.hasNext()) {
			QueryAttribute att = (QueryAttribute) iterator.next();
			if (null != att) {
				if (att.getDetailedName().endsWith("*).*")) {
					hasGetAllExt = true;
					break;
				}
			}
		}
		return hasGetAllExt;
	}

	public void buildM1SelectHashSet(Context ctx, List<QueryAttribute> queryAttributeLists) throws Exception {
		// Each call replaces the set. Every selectable is stored three times, e.g. "x", "x.value"
		// and "x.generic".
		_m1SelectHashSet = new HashSet<String>();
		for (QueryAttribute queryAttribute: queryAttributeLists) {
			String[] selectablesForType = queryAttribute.getAttributeSelectablesForWhereClause(ctx);
			if (selectablesForType != null) {
				int l = selectablesForType.length;
				for (int i = 0; i < l; i++) {
					_m1SelectHashSet.add(selectablesForType[i]);
					_m1SelectHashSet.add(selectablesForType[i] + ".value");
					_m1SelectHashSet.add(selectablesForType[i] + ".generic");
				}
			}
		}

	}

	public Set<String> getM1SelectHashSet() {
		return _m1SelectHashSet;
	}

} // Class
