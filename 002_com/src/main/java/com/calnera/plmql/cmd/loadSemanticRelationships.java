/*
 * Loads semantic relationship values for business objects and relationships and returns them keyed
 * by object id or relationship name. Each public entry point wraps its input in an iterator and
 * funnels into the private iterator-based loadSRs. That method derives the requested dictionary
 * types and their filter criteria from the desired fields, then splits the objects into one list
 * per filtered type plus one unfiltered list. Each list is loaded through
 * internalLoadSROptimized_NewSRDataModel in chunks of 60, and the merged val array is turned into
 * a map by newSRhash. Path element statuses are computed in one pass at the end, unless the
 * options disable it.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.query.QueryAttribute;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ArrayUtil;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.SemanticRelation.ENOVSRQuadruplet;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRValue;
import com.calnera.vplm.m1mapping.IMappingHoldingVPLMType;
import com.calnera.vplm.m1mapping.Mapping;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class loadSemanticRelationships {
	private static final XLogger _log = XLoggerFactory.getXLogger(loadSemanticRelationships.class);

	/**
	 * Number of owners sent to SemanticRelation.GetSRsFromOwners per call.
	 */
	private static final int NB_OBJECTS = 60;

	loadSemanticRelationships() {}

	/**
	 * Pairs a loaded object with its SR values and precomputes the key used in every result map.
	 */
	public static final class val {

		public final ErrorObject eo;

		public final String eoId;

		public final SRValue[] srs;

		/**
		 * The key is the object id for a BusinessObject and the relationship name otherwise, which
		 * matches how srmap is looked up in internalLoadSROptimized_NewSRDataModel.
		 */
		public val(final ErrorObject eo, final SRValue[] srs) {
			this.eo = eo;
			this.srs = srs;
			if (this.eo instanceof BusinessObject) {
				this.eoId = ((BusinessObject) eo).getObjectId();
			} else {
				this.eoId = ((Relationship) eo).getName();
			}
		}

	}

	/**
	 * Null array slots are skipped. When two vals share a key, the later one overwrites the
	 * earlier. A null or empty input yields an empty map rather than null.
	 */
	private static final Map<String, SRValue[]> newSRhash(final val[] all_vals) {
		final Map<String, SRValue[]> hash = new HashMap<String, SRValue[]>();
		if (null != all_vals && 0 < all_vals.length) {
			for (int i = 0; i < all_vals.length; i += 1) {
				if (null != all_vals[i]) {
					hash.put(all_vals[i].eoId, all_vals[i].srs);
				}
			}
			// The input count includes null slots, so it can exceed the output size.
			_log.debug("### newSRhash: input={} objects; output={} objects",
					all_vals.length, hash.size());
		}
		return hash;
	}

	/**
	 * Iterates the collection directly, so only elements that are BusinessObjectWithSelect or
	 * RelationshipWithSelect are considered; any other element is silently skipped by the private
	 * loadSRs.
	 */
	public static final Map<String, SRValue[]> loadSRs(final Context context, final Collection objects, final List filters, final SimpleDateFormat dummy_dateFormat,
			final SROptions options) throws MatrixException, IOException {
		return newSRhash(loadSRs(context, objects.size(), objects.iterator(), filters, dummy_dateFormat, options));
	}

	public static final Map<String, SRValue[]> loadSRs(final Context context, final BusinessObjectWithSelectList objects, final List filters,
			final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		// Resolves to the overload taking a BusinessObjectWithSelectItr, which adapts it through
		// BOIterator.
		return newSRhash(loadSRs(context, objects.size(), new BusinessObjectWithSelectItr(objects), filters, dummy_dateFormat, options));
	}

	public static final Map<String, SRValue[]> loadSRs(final Context context, final RelationshipWithSelectList objects, final List filters,
			final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		// Resolves to the overload taking a RelationshipWithSelectItr, which adapts it through
		// ROIterator.
		return newSRhash(loadSRs(context, objects.size(), new RelationshipWithSelectItr(objects), filters, dummy_dateFormat, options));
	}

	private static final val[] loadTargetSRs(final Context context, final int nb_rels, final RelationshipWithSelectItr iterator, final List filters,
			final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		// TargetROIterator yields each relationship's target business object, so the SRs loaded
		// and the keys produced belong to the targets, not to the relationships.
		return loadSRs(context, nb_rels, new TargetROIterator(iterator), filters, dummy_dateFormat, options);
	}

	public static final Map<String, SRValue[]> loadTargetSRs(final Context context, final RelationshipWithSelectList objects, final List filters,
			final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		return newSRhash(loadTargetSRs(context, objects.size(), new RelationshipWithSelectItr(objects), filters, dummy_dateFormat, options));
	}

	// Adds the loaded SRs of the relationship targets to the given map
	public static void loadTargetSRs(final Context context, final RelationshipWithSelectList objects, final List filters,
			final Map<String, SRValue[]> result, final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		// Merges into the caller's map in place, so existing entries for the same target id are
		// replaced.
		final val[] vals = loadTargetSRs(context, objects.size(), new RelationshipWithSelectItr(objects), filters, dummy_dateFormat, options);

		if (null != vals && 0 < vals.length) {
			for (int i = 0; i < vals.length; i += 1) {
				if (null != vals[i]) {
					result.put(vals[i].eoId, vals[i].srs);
				}
			}
		}
	}

	/**
	 * Builds one SRValue from the pieces collected for a single link. The path elements are sorted
	 * first, so the descriptor sees them in comparator order rather than database order.
	 */
	private static final SRValue finalizeSRLoading(final Context context, final List pathTable_DBElements, final String IDRel, final String categoryNumber,
			final String roleNumber, final String privateData, final int appIndex, final List srQuadruplets, final SR srStructContext) throws MatrixException {
		Collections.sort(pathTable_DBElements, new SemanticRelationship.PathElementComparator());
		NumberFormatException exception = null;
		try {
			return (new SRValue(Integer.parseInt(IDRel), srStructContext.findCategory(Integer.parseInt(categoryNumber)), srStructContext.findRole(Integer
					.parseInt(roleNumber)), new ENOVPathDescriptor(pathTable_DBElements, privateData), appIndex, srQuadruplets));
		} catch (final NumberFormatException nfe) {
			// A non-numeric relation id, category or role is reported as a MatrixException, so
			// callers only handle the declared checked exceptions.
			throw new MatrixException(nfe.getMessage());
		}
	}

	/**
	 * Zero-length typing array for List.toArray; a new array of the right size is allocated
	 * whenever the list is not empty.
	 */
	private static final SRValue[] null_SRValue_array = new SRValue[0];

	/**
	 * Fills objectsTypes with one key per requested dictionary type, each with a null value, and
	 * records a criteria list for a PLMAttribute type only when it has one. A field contributes a
	 * type in three cases: a PLMAttribute of kind 5, a QueryAttribute flagged as a semantic
	 * relation, or a PLMQLSelectableMapping with pattern -6 whose type mapping holds a VPLM type.
	 * Any other field is ignored.
	 */
	private static final void computeDicoTypesAndCriteria(final Context context, final List desiredFields_List, final Map objectsTypes,
			final Map types_to_CriteriaList_Map) {
		IVPLMCoreDictionaryType dicoObj = null;
		PLMAttribute att = null;
		for (final Object desiredField : desiredFields_List) {
			if (false != (desiredField instanceof PLMAttribute) && ((PLMAttribute) desiredField).getKind() == 5) {
				att = (PLMAttribute) desiredField;
				dicoObj = PLMDicoServices.M1Type2dicoType(context, att.getTypeName());
				// The null value is later replaced by the list of instances for filtered types, so
				// this map serves both as a set of types and as a type-to-instances table.
				objectsTypes.put(dicoObj, null);
				final ListOfSRFilterCriteria criteria = att.getListOfSRFilterCriteria();
				if (null != criteria) {
					types_to_CriteriaList_Map.put(dicoObj, criteria);
				}
			} else {
				if (false != (desiredField instanceof QueryAttribute) && ((QueryAttribute) desiredField).isSemanticRelation()) {
					QueryAttribute query_att = (QueryAttribute) desiredField;
					objectsTypes.put(query_att.getQueryEntity().getDictionaryEntity(context), null);
				} else {
					if (false != (desiredField instanceof PLMQLSelectableMapping)
							&& ((PLMQLSelectableMapping) desiredField).getPattern() == -6) {
						final Mapping type_mapping = ((PLMQLSelectableMapping) desiredField).getTypeMapping();
						if (type_mapping instanceof IMappingHoldingVPLMType) {
							objectsTypes.put(((IMappingHoldingVPLMType) type_mapping).getVplmClass(context), null);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null when no type is requested or no SR is found. Otherwise it returns the
	 * concatenation of one val array per filtered type, followed by the unfiltered batch. That
	 * result may contain null slots.
	 */
	private static final val[] loadSRs(final Context context, final int nb_objects, final Iterator iterator, final List desiredFields_List,
			final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		val[] all_vals = null;

		final List all = new ArrayList();
		final Map objectsTypes = new HashMap();
		final Map types_to_CriteriaList_Map = new HashMap();
		computeDicoTypesAndCriteria(context, desiredFields_List, objectsTypes, types_to_CriteriaList_Map);
		// Key-set view of objectsTypes: the later puts only replace values for existing keys, so
		// this set stays the same while the instance lists are attached.
		final Set types = objectsTypes.keySet();

		if (0 == types.size()) {
			// The public wrappers turn this null into an empty map through newSRhash.
			return null;
		}

		IVPLMCoreDictionaryType dicoObj = null;
		final Set dicoTypes_with_filters = types_to_CriteriaList_Map.keySet();
		List objectsInstances = null;
		BusinessObjectWithSelect bo = null;
		RelationshipWithSelect ro = null;

		// Without filters, keep the objects whose type is one of the requested types or a sub-type of one
		final List objects_without_filter = new ArrayList();
		if (0 == dicoTypes_with_filters.size()) {
			// Each hasNext is followed by exactly one next, which the BOIterator, ROIterator and
			// TargetROIterator adapters depend on because their hasNext advances the wrapped
			// iterator.
			while (iterator.hasNext()) {
				final Object obj = iterator.next();
				if (obj instanceof BusinessObjectWithSelect) {
					bo = (BusinessObjectWithSelect) obj;
					if (isM1TypeRequested(context, types, MatrixPLMQL.getSelectData("type", bo))) {
						objects_without_filter.add(bo);
					}
				} else if (obj instanceof RelationshipWithSelect) {
					ro = (RelationshipWithSelect) obj;
					if (isM1RelRequested(context, types, MatrixPLMQL.getSelectData("type", ro))) {
						objects_without_filter.add(ro);
					}
				}
			}
		} else {
			// If some filters found, search objects that require filters and keep the
			// unfiltered objects for last request
			while (iterator.hasNext()) {
				final Object obj = iterator.next();
				if (obj instanceof BusinessObjectWithSelect) {
					bo = (BusinessObjectWithSelect) obj;
					// Returns the first filtered type, in HashMap iteration order, that the
					// object's type is a kind of. When filtered types overlap as super and sub
					// type, which list receives the object depends on that order.
					dicoObj = getBODicoTypeRequested(context, dicoTypes_with_filters, MatrixPLMQL.getSelectData("type", bo));
					if (null != dicoObj) {
						objectsInstances = (List) objectsTypes.get(dicoObj);
						if (null == objectsInstances) {
							objectsInstances = new ArrayList();
							objectsTypes.put(dicoObj, objectsInstances);
						}
						objectsInstances.add(bo);
					} else {
						// An object outside every filtered type still gets its SRs, but without
						// criteria, if it is a kind of any requested type.
						if (isM1TypeRequested(context, types, MatrixPLMQL.getSelectData("type", bo))) {
							objects_without_filter.add(bo);
						}
					}
				} else if (obj instanceof RelationshipWithSelect) {
					ro = (RelationshipWithSelect) obj;
					dicoObj = getRODicoTypeRequested(context, dicoTypes_with_filters, MatrixPLMQL.getSelectData("type", ro));
					if (null != dicoObj) {
						objectsInstances = (List) objectsTypes.get(dicoObj);
						if (null == objectsInstances) {
							objectsInstances = new ArrayList();
							objectsTypes.put(dicoObj, objectsInstances);
						}
						objectsInstances.add(ro);
					} else {
						if (isM1RelRequested(context, types, MatrixPLMQL.getSelectData("type", ro))) {
							objects_without_filter.add(ro);
						}
					}
				}
			}

			// Fill-in table with objects and extract Semantic Relationships of filtered
			// objects
			for (final Iterator itr = types_to_CriteriaList_Map.entrySet().iterator(); itr.hasNext();) {
				final Map.Entry mapEntry = (Map.Entry) itr.next();
				dicoObj = (IVPLMCoreDictionaryType) mapEntry.getKey();
				final ListOfSRFilterCriteria criteria = (ListOfSRFilterCriteria) mapEntry.getValue();
				objectsInstances = (List) objectsTypes.get(dicoObj);
				if (null != objectsInstances && 0 < objectsInstances.size()) {
					// One GetSRsFromOwners batch per filtered type, so each type's criteria apply
					// only to that type's instances.
					final val[] vals = loadSRsWithCriteria(context, objectsInstances.size(), objectsInstances.iterator(), criteria, dummy_dateFormat, options);
					all.add(vals);
				}
			}
		}

		if (null != objects_without_filter && 0 < objects_without_filter.size()) {
			all.add(loadSRsWithoutCriterion(context, objects_without_filter.size(), objects_without_filter.iterator(), dummy_dateFormat, options));
		}

		if (0 < all.size()) {
			// First pass sizes the merged array; null sub-arrays count as zero, while null slots
			// inside a sub-array are copied as they are.
			int lg = 0;
			for (final Iterator itr = all.iterator(); itr.hasNext();) {
				final val[] vals = (val[]) itr.next();
				if (null != vals) {
					lg = lg + vals.length;
				}
			}

			all_vals = new val[lg];

			int i = 0;
			for (final Iterator itr = all.iterator(); itr.hasNext();) {
				final val[] vals = (val[]) itr.next();

				if (null != vals) {
					for (int j = 0; j < vals.length; j += 1, i += 1) {
						all_vals[i] = vals[j];
					}
				}
			}
		}

		return all_vals;
	}

	/**
	 * The iterator must yield exactly nb_objects ErrorObjects. Fewer leaves trailing nulls in the
	 * array, and more overflows it with an ArrayIndexOutOfBoundsException.
	 */
	private static final val[] loadSRsWithoutCriterion(final Context context, final int nb_objects, final Iterator iterator, final SimpleDateFormat dummy_dateFormat,
			final SROptions options) throws MatrixException, IOException {
		if (0 != nb_objects) {
			if (null != iterator && false != iterator.hasNext()) {
				final ErrorObject[] objects = new ErrorObject[nb_objects];

				int i = 0;
				while (iterator.hasNext()) {
					objects[i] = (ErrorObject) iterator.next();
					i += 1;
				}
				// A null criteria list requests the SRs without filtering.
				return internalLoadSROptimized_NewSRDataModel(context, objects, null, dummy_dateFormat, options);
			}
		}
		return null;
	}

	/**
	 * Same collection step as loadSRsWithoutCriterion; the only difference is that the type's
	 * criteria are passed on to the loader.
	 */
	private static final val[] loadSRsWithCriteria(final Context context, final int nb_objects, final Iterator iterator, final ListOfSRFilterCriteria criteria,
			final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		if (0 != nb_objects) {
			if (null != iterator && false != iterator.hasNext()) {
				final ErrorObject[] objects = new ErrorObject[nb_objects];

				int i = 0;
				while (iterator.hasNext()) {
					objects[i] = (ErrorObject) iterator.next();
					i += 1;
				}
				return internalLoadSROptimized_NewSRDataModel(context, objects, criteria, dummy_dateFormat, options);
			}
		}
		return null;
	}

	/**
	 * Adapts a BusinessObjectWithSelectItr to java.util.Iterator. hasNext advances the wrapped
	 * iterator and next reads its current object, so calling hasNext twice skips an element.
	 * remove does nothing.
	 */
	public static class BOIterator implements Iterator {

		private BusinessObjectWithSelectItr _itr = null;

		public BOIterator(final BusinessObjectWithSelectItr itr) {
			this._itr = itr;
		}

		public boolean hasNext() {
			return ((null != this._itr) && (this._itr.next()));
		}

		public Object next() {
			BusinessObjectWithSelect obj = null;

			if (null != this._itr) {
				obj = this._itr.obj();
			}

			return obj;
		}

		public void remove() {

		}

	}

	/**
	 * Same adapter as BOIterator but returns relationships, with the same one hasNext per next
	 * call order.
	 */
	public static class ROIterator implements Iterator {

		private RelationshipWithSelectItr _itr = null;

		public ROIterator(final RelationshipWithSelectItr itr) {
			this._itr = itr;
		}

		public boolean hasNext() {
			return ((null != this._itr) && (this._itr.next()));
		}

		public Object next() {
			Object obj = null;

			if (null != this._itr) {
				obj = this._itr.obj();
			}

			return obj;
		}

		public void remove() {

		}

	}

	/**
	 * Same call order as ROIterator, but next returns the relationship's target business object
	 * instead of the relationship itself.
	 */
	public static class TargetROIterator implements Iterator {

		private RelationshipWithSelectItr _itr = null;

		public TargetROIterator(final RelationshipWithSelectItr itr) {
			this._itr = itr;
		}

		public boolean hasNext() {
			return ((null != this._itr) && (this._itr.next()));
		}

		public Object next() {
			BusinessObjectWithSelect obj = null;

			if (null != this._itr) {
				obj = ((RelationshipWithSelect) this._itr.obj()).getTarget();
			}

			return obj;
		}

		public void remove() {

		}

	}

	private static final val[] loadSRs(final Context context, final int nb_objects, final BusinessObjectWithSelectItr itr, final List desiredFields_List,
			final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		return loadSRs(context, nb_objects, (new BOIterator(itr)), desiredFields_List, dummy_dateFormat, options);
	}

	private static final val[] loadSRs(final Context context, final int nb_objects, final RelationshipWithSelectItr itr, final List desiredFields_List,
			final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		return loadSRs(context, nb_objects, (new ROIterator(itr)), desiredFields_List, dummy_dateFormat, options);
	}

	/**
	 * Wraps the type name as the first slot of an M1AdminObjects so the dictionary lookup treats
	 * it as a business object type.
	 */
	private static final boolean isM1TypeRequested(final Context context, final Collection dicoTypes, final String objectType) {
		return isM1AdminObjRequested(context, dicoTypes, (new MatrixObject.M1AdminObjects(objectType, null, null)));
	}

	/**
	 * Wraps the name as the second slot of an M1AdminObjects so the dictionary lookup treats it as
	 * a relationship type.
	 */
	private static final boolean isM1RelRequested(final Context context, final Collection dicoTypes, final String objectType) {
		return isM1AdminObjRequested(context, dicoTypes, (new MatrixObject.M1AdminObjects(null, objectType, null)));
	}

	/**
	 * False when the object's type has no dictionary entry; otherwise true as soon as it is a kind
	 * of any requested type, subtypes included.
	 */
	private static final boolean isM1AdminObjRequested(final Context context, final Collection dicoTypes, final MatrixObject.M1AdminObjects objectType) {
		final IVPLMCoreDictionaryType objectDicoType = (IVPLMCoreDictionaryType) PLMDicoServices.M1AdminObjs2dicoObj(context, objectType);
		IVPLMCoreDictionaryType requestedType = null;
		if (null != objectDicoType) {
			for (final Iterator itr = dicoTypes.iterator(); itr.hasNext();) {
				requestedType = (IVPLMCoreDictionaryType) itr.next();
				if (objectDicoType.isKindOf(context, requestedType)) {
					return true;
				}
			}
		}
		return false;
	}

	private static final IVPLMCoreDictionaryType getBODicoTypeRequested(final Context context, final Collection dicoTypes, final String objectType) {
		return getM1AdminObjRequested(context, dicoTypes, (new MatrixObject.M1AdminObjects(objectType, null, null)));
	}

	private static final IVPLMCoreDictionaryType getRODicoTypeRequested(final Context context, final Collection dicoTypes, final String objectType) {
		return getM1AdminObjRequested(context, dicoTypes, (new MatrixObject.M1AdminObjects(null, objectType, null)));
	}

	/**
	 * Same test as isM1AdminObjRequested, but returns the matching requested type, so the caller
	 * can file the object under that type's criteria list.
	 */
	private static final IVPLMCoreDictionaryType getM1AdminObjRequested(final Context context, final Collection dicoTypes, final MatrixObject.M1AdminObjects objectType) {
		final IVPLMCoreDictionaryType objectDicoType = (IVPLMCoreDictionaryType) PLMDicoServices.M1AdminObjs2dicoObj(context, objectType);
		IVPLMCoreDictionaryType requestedType = null;
		if (null != objectDicoType) {
			for (final Iterator itr = dicoTypes.iterator(); itr.hasNext();) {
				requestedType = (IVPLMCoreDictionaryType) itr.next();
				if (objectDicoType.isKindOf(context, requestedType)) {
					return requestedType;
				}
			}
		}
		return null;
	}

	/**
	 * Returns an array sized to all objects in which only owners with an srmap entry are filled,
	 * packed from the front. Trailing slots stay null, and the whole result is null when no chunk
	 * returned anything. The non-broken path elements from every chunk are collected in
	 * checkTable_DBElements for one status pass at the end.
	 */
	private static final val[] internalLoadSROptimized_NewSRDataModel(final Context context, final ErrorObject[] objects, final ListOfSRFilterCriteria filteringCriteria,
			final SimpleDateFormat dummy_dateFormat, final SROptions options) throws MatrixException, IOException {
		final int nb_objects = objects.length;
		val[] all_vals = null;

		final List checkTable_DBElements = new ArrayList();
		ENOVLinkListImpl.SimpleItem link = null;
		int i = 0;

		_log.debug("loadSemanticRelationships.internalLoadSROptimized_NewSRDataModel({} oids)", Integer.valueOf(nb_objects));

		// get linked SR for NB_OBJECTS objects at a time
		int currentIndexInAllObjects = 0;
		// Ceiling division; for example, 130 objects give 130/60 = 2 plus 1 for the remainder of
		// 10, so 3 chunks.
		final int NbChunks = (nb_objects / NB_OBJECTS) + ((0 == nb_objects % NB_OBJECTS) ? 0 : 1);
		_log.debug("NbChunks={}", NbChunks);
		for (int chunk = 0; chunk < NbChunks; chunk += 1) {
			// Every chunk but the last takes 60. For 130 objects the last chunk, index 2, takes
			// 130 - 120 = 10.
			final int NbObjectsThisTime = ((chunk + 1) != NbChunks) ? NB_OBJECTS : (nb_objects - (NB_OBJECTS * chunk));
			ErrorObject[] objectsChunk = ArrayUtil.duplicate(objects, NB_OBJECTS * chunk, NbObjectsThisTime);
			final Map srmap = SemanticRelation.GetSRsFromOwners(context, Arrays.asList(objectsChunk), "V_SRs", filteringCriteria, options);
			if (0 != srmap.size()) {
				for (int chunkIndex = 0; chunkIndex < NbObjectsThisTime; chunkIndex += 1) {
					final List<SRValue> srValues = new LinkedList<>();
					final String objId;

					// object id used as key in srmap
					if (((objectsChunk[chunkIndex]) instanceof BusinessObjectWithSelect)) {
						objId = ((BusinessObjectWithSelect) objectsChunk[chunkIndex]).getObjectId();
					} else {
						objId = ((RelationshipWithSelect) objectsChunk[chunkIndex]).getName();
					}

					final List l = (List) srmap.get(objId);
					// The val is built from the owner reported by the last link, not from the
					// chunk object, so its key follows that owner.
					ErrorObject source = null;

					if (null != l) {
						final int loopCount = l.size();

						for (int i0 = 0; i0 < loopCount; i0 += 1) {
							link = (ENOVLinkListImpl.SimpleItem) l.get(i0);
							source = link.Owner();
							final ENOVPathDescriptor pathd = link.PathDesc();
							final List pathTable = pathd.GetPathElements();
							final List<SemanticRelationship.PathElementLoadedFromDB> pathTable_DBElements = new LinkedList<>();
							final String privateData = pathd.GetPrivateData();
							final int pathTableLength = pathTable.size();
							final String IDRel = new Integer(link.IDRel()).toString();
							final String categoryNumber = link.Category(context, options._roleCategoryCache).getValue();
							final String roleNumber = link.Role(context, options._roleCategoryCache).getValue();
							final int appIndex = link.AppIndex();
							NumberFormatException exception = null;
							String roleName = null;

							try {
								// A role number that does not map to a name falls back to the raw
								// number string for the sensitivity lookup below.
								roleName = SemanticRelationship.mapRoleStr(context, options._roleCategoryCache, roleNumber);
							} catch (final NumberFormatException nfe) {
								roleName = roleNumber;
							}

							// A new factory is created for each link; any failure to reach the
							// dictionary aborts the whole load as an unchecked exception.
							final IPLMDictionaryCoreFactory factory = new IPLMDictionaryCoreFactory();
							boolean isMinorSensitive = false;
							try {
								if (factory.getDictionary().isSemanticRelationMinorSensitive(
										(roleName))) {
									isMinorSensitive = true;
								} else {
									isMinorSensitive = false;
								}
							} catch (final Exception e) {
								throw new RuntimeException("Unable to get dictionary: " + e);
							}

							for (int i1 = 0; i1 < pathTableLength; i1 += 1) {
								final ENOVPathElement pathElt = (ENOVPathElement) pathTable.get(i1);
								final String pathElementRelevancy = (pathElt.Relevancy()) ? "Rel" : "NotRel";
								String pathElementStatus = null;
								boolean isUnicorn = false;
								// An element counts as unicorn only if its type passes both the
								// unicorn and the CBP checks; a lookup error is logged and treated
								// as not unicorn.
								try {
									isUnicorn = (IPLMDicoServices.isUnicorn(context, pathElt.object().getTypeName()))
											&& (IPLMDicoServices.isCBPType(context, pathElt.object().getTypeName()));
								} catch (final MatrixException e) {
									_log.catching(e);
									isUnicorn = false;
								}
								if (false == isUnicorn) {
									// A non-unicorn element whose type is unknown to the PLM
									// dictionary is marked Broken and skips every other status
									// check.
									if (null == PLMDicoServices.PLMType2dicoType(context, pathElt.object().getTypeName())) {
										pathElementStatus = "Broken";
									}
								}

								if (null == pathElementStatus) {
									// With _NoComputeStatus, the stored out-of-scope and
									// inconsistency flags are reported only when _LoadSyncStamp is
									// set; otherwise every non-broken element becomes NotComputed.
									// Without _NoComputeStatus the same flags apply, and the
									// default is Synch.
									if (options._NoComputeStatus) {
										if (options._LoadSyncStamp) {
											if (pathElt.isOutOfScope()) {
												pathElementStatus = "OutOfScope";
											} else if (pathElt.isInconsistentOccurrence()) {
												pathElementStatus = "InconsistentOccurrence";
											} else {
												pathElementStatus = "NotComputed";
											}
										} else {
											pathElementStatus = "NotComputed";
										}
									} else {
										if (pathElt.isOutOfScope()) {
											pathElementStatus = "OutOfScope";
										} else if (pathElt.isInconsistentOccurrence()) {
											pathElementStatus = "InconsistentOccurrence";
										} else {
											pathElementStatus = "Synch";
										}

									}
								}

								// Positions are numbered from 1 in database order before
								// finalizeSRLoading sorts them.
								final SemanticRelationship.PathElementLoadedFromDB pathElement = new SemanticRelationship.PathElementLoadedFromDB(i1 + 1, pathElt
										.object(), pathElementRelevancy, pathElementStatus, pathElt.SynchroStamp());
								pathElement.updateSensitivity(isMinorSensitive);

								pathTable_DBElements.add(pathElement);

								// Broken elements stay in the SR's path, but they are left out of
								// the final status pass.
								if (!pathElementStatus.equals("Broken")) {
									checkTable_DBElements.add(pathElement);
								}
							}

							final List srQuadruplet = link.SRQuadruplet();

							if (null != srQuadruplet) {
								ENOVSRQuadruplet srQ = null;
								for (final Iterator itr = srQuadruplet.iterator(); itr.hasNext();) {
									srQ = (ENOVSRQuadruplet) itr.next();

									if (options._NoComputeStatus) {
										srQ.setNotComputed();
									} else {
										// Quadruplet status is computed against the raw
										// ENOVPathElement list, not the loaded DB elements.
										srQ.computeStatus(context, pathTable);
									}
								}
							}

							srValues.add(finalizeSRLoading(context, (List) pathTable_DBElements, IDRel, categoryNumber, roleNumber, privateData, appIndex, srQuadruplet,
									options._roleCategoryCache));
						}

						// Allocated lazily, so an input with no SRs at all returns null instead of
						// an array of nulls.
						if (null == all_vals) {
							all_vals = new val[nb_objects];
						}
						all_vals[currentIndexInAllObjects] = new val(source, srValues.toArray(null_SRValue_array));
						currentIndexInAllObjects += 1;
					}
				}
			}
		}

		// A single pass over all chunks; dummy_dateFormat is used only here.
		if (!options._NoComputeStatus) {
			SemanticRelationship.computeStatus(context, checkTable_DBElements, dummy_dateFormat);
		}
		return all_vals;
	}

}
