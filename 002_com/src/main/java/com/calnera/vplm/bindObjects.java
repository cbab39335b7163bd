/*
 * Loads database rows for lists of PLMIDs, the identifiers whose type name and physical id
 * (`getPid`) drive each lookup. The `loadListOfObjects` overloads return an array parallel to the
 * input list. They group the PLMIDs by type name and then by physical id into `loadListEntry`
 * records, so each distinct id is fetched once and its result is written to every input position
 * that named it. Each group is loaded in chunks of `NB_OBJECTS_IN_CHUNK`, as business objects
 * through a query or as relationships through a bulk select, according to whether the dictionary
 * maps its PLM type onto a relationship. `loadBus` and `loadRel` return a map keyed by PLMID
 * instead, and `loadObject` fetches exactly one business object. Most entry points add
 * identification selects such as `physicalid` to the caller's `StringList` in place, because
 * results are matched back to entries through that field.
 */
package com.calnera.vplm;

import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.identification.VPLM_PLMIDSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public abstract class bindObjects
{

	private static final String VPLMREL_PLMINSTANCE = "PLMInstance";

	/**
	 * Upper bound on how many PLMIDs go into one query or one bulk select call; a list of 130 ids
	 * becomes calls for 60, 60 and 10 ids.
	 */
	public static final int NB_OBJECTS_IN_CHUNK = 60;

	/**
	 * Select key whose value `loadBusChunked` compares with "FALSE" to tell that an id matched no
	 * business object.
	 */
	private static final String _EXISTS_ = "exists";

	/**
	 * Single shared instance that builds the where-clause predicate selecting a chunk of PLMIDs by
	 * identifier.
	 */
	private static final VPLM_PLMIDSelector _PlmidSelector = new VPLM_PLMIDSelector();

	/**
	 * A private constructor on an abstract class leaves the static members as the only way to use
	 * it.
	 */
	private bindObjects()
	{

	}

	/**
	 * One distinct physical id within one type group. The map that holds it is keyed by that same
	 * physical id, and `idxs` holds the `Integer` positions in the output array that must receive
	 * the loaded row.
	 */
	private final static class loadListEntry
	{
		public final PLMID plmid;
		// the same PLMID may appear at several positions of the input list,
		// all of them are kept here
		public final List idxs;

		/**
		 * Starts the position list with the first occurrence; callers that keep duplicates append
		 * later positions to `idxs` directly.
		 */
		public loadListEntry(final PLMID plmid, final int idx)
		{
			this.plmid = plmid;
			this.idxs = new LinkedList();
			this.idxs.add(new Integer(idx));
		}
	}

    /**
     * load all the objects of the given PLM type from the map and store them
     * at the indexes recorded in the map entries; PLM types mapped on
     * relationships are loaded with the relationship select list, the others
     * with the object select list
     *
     * @param ctx
     * @param typeToTest
     * @param plmidx2loadList
     * @param objs
     * @param objSelect
     * @param relSelect
     * @param extraSelects
     * @param reportMissing
     * @throws MatrixException
     */
	private final static void loadListOfObjectsOfASingleType(final Context ctx
                                                           , final String typeToTest
                                                           , final HashMap plmidx2loadList
                                                           , Object[] objs
                                                           , StringList objSelect
                                                           , StringList relSelect
                                                           , Map extraSelects
                                                           , boolean reportMissing ) throws MatrixException
    {
        // Types mapped on relationships are fetched by id with `relSelect`, and all other types by
        // a typed query with `objSelect`. The two paths fill `objs` the same way, through each
        // entry's `idxs`.
        if( IPLMDicoServices.isPLMTypeMappedOnRel(ctx, typeToTest) == true )
        {
            // some PLMTypes are mapped on relationships, such as RepInstance

            StringList l = relSelect;
            // `merge` returns the base list unchanged when no key of `extraSelects` is a supertype
            // of this PLM type, so the extra selects apply only to matching types.
            if(extraSelects != null) l = merge(ctx, l, extraSelects, typeToTest);

            try
            {
                // The map size is the number of distinct physical ids in this type group, and the
                // chunk bounds are computed from it.
                loadRelsChunked(ctx, plmidx2loadList.size(),plmidx2loadList, objs, l, _DummyErrorHandler, reportMissing);
            }
            catch(MatrixException err)
			{
				// A bulk load that fails because a relationship is missing falls back to one query
				// per physical id. Ids that are still found fill their positions, and the others
				// stay null.
				if( err.getMessage().indexOf("relationship") >=0 &&
					err.getMessage().indexOf("does not exist") >=0 )
				{
					IPLMDictionaryEntityAdapter dicoType = IPLMDicoServices.PLMType2DicoType(ctx, typeToTest);
                    String m1Type = dicoType.getM1Type(ctx);
                    String vaults = ChooserServices.getQueryVaults(ctx, dicoType.getName(ctx) );
                    for(Iterator iter = plmidx2loadList.values().iterator(); iter.hasNext();)
                    {
                        final loadListEntry entry = (loadListEntry)iter.next();
                        // A null id, or one with a quote or backslash, cannot be embedded in the
                        // quoted where literal below, so its positions are left null.
                        if(!isQuotableId(entry.plmid.getPid()))
                            continue;
                        String where = "physicalid" + " == '" + entry.plmid.getPid() + "'";
                        // Queries the M1 relationship type in the dictionary's query vaults for
                        // this single physical id and uses the merged select list `l`.
                        RelationshipWithSelectItr itr = new RelationshipWithSelectItr( Relationship.query(ctx, m1Type, vaults, where, (short)0, l, new StringList()) );
                        while( itr.next() )
                        {
                            final RelationshipWithSelect r = (RelationshipWithSelect)itr.obj();

                            // Each position that named this id receives the same
                            // `RelationshipWithSelect` instance.
                            for(Iterator idxs = entry.idxs.iterator();idxs.hasNext();)
                            {
                                final int idx = ((Integer)idxs.next()).intValue();
                                objs[idx] = r;
                            }
                        }
                    }
                }
            }
        }
        else
        {

            // Business-object path: the dictionary gives the M1 database type and its query
            // vaults, which restrict the query run in each chunk.
            IPLMDictionaryEntityAdapter dicoType = IPLMDicoServices.PLMType2DicoType(ctx, typeToTest);
            String m1Type = dicoType.getM1Type(ctx);
            String vaults = ChooserServices.getQueryVaults(ctx, dicoType.getName(ctx) );
            int nbObjs = plmidx2loadList.size();
            StringList l = objSelect;
            if(extraSelects != null) l = merge(ctx, l, extraSelects, typeToTest);
            loadObjectsChunked(ctx, nbObjs, plmidx2loadList, m1Type, vaults, objs, l);
        }
    }

	/**
	 * True only for a non-null id without single quotes or backslashes, the condition under which
	 * it can be wrapped in '...' in a where expression.
	 */
	private static boolean isQuotableId(final String id)
	{
		return id != null && id.indexOf('\'') < 0 && id.indexOf('\\') < 0;
	}

	/**
	 * Returns `l0` itself when `l1` is null. Otherwise it returns a new list holding `l0`'s fields
	 * and then `l1`'s, with later duplicates removed and first occurrences kept in order.
	 */
	public static StringList merge(final StringList l0, final List l1)
	{
		if(l1 == null)         return l0;
		return mergeAndUniquify(new List[]{l0, l1});
	}

	/**
	 * Concatenates the non-null lists in order and keeps only the first occurrence of each field.
	 * For ["type","name"] and ["name","owner"] the result is ["type","name","owner"].
	 */
	private static StringList mergeAndUniquify( final List [] lists )
	{
		int nbFields = 0;
		for(int j=0;j<lists.length;j++)
		{
			if(lists[j] == null) continue;
			nbFields += lists[j].size();
		}

		// A capacity of about twice the total field count keeps the map below its default load
		// factor, so it never rehashes while fields are added.
		final Map ht = new HashMap(1 + 2 * nbFields);
		final StringList result = new StringList(1 + nbFields);
			for(int j=0;j<lists.length;j++)
			{
				if(lists[j] == null) continue;
				for(Iterator iter = lists[j].iterator();iter.hasNext();)
				{
					final String fld = (String)iter.next();
					// `put` returns null only the first time a field is seen, so that return value
					// both records the field and decides whether to append it.
					final Object o = ht.put(fld,fld);

					if(null == o) // new entry
						result.add(fld);
				}
			}
		return result;
	}

	/**
	 * Adds to `l0` the select list of every map key that `IPLMDicoServices.isAKindOf` accepts for
	 * `type`. Keys that do not match are ignored, and `l0` is returned unchanged, as the same
	 * instance, when none match.
	 */
	public static StringList merge( Context ctx, final StringList l0, final Map/**<String, StringList>**/ l1, final String type) throws MatrixException
	{
        List/**<StringList>**/ lists = null;

        lists = new ArrayList();
        lists.add( l0 );
        for( Iterator sublist = l1.entrySet().iterator(); sublist.hasNext(); )
        {
            Map.Entry p = (Map.Entry)sublist.next();
            // The map key is the supertype being tested, and its value is the `StringList` of
            // extra selects for that kind.
            if( IPLMDicoServices.isAKindOf( ctx, type, (String)p.getKey() ) == true )
                lists.add( p.getValue() );
        }

        StringList result = l0;
        // The new deduplicated list is built only when at least one extra list was gathered, so
        // without matches the base list is not copied.
        if( lists.size() > 1 ) result = mergeAndUniquify( lists );
        return result;
	}

	/**
	 * List-based twin of the array version: same order of first occurrences, with null sublists
	 * skipped, and a set used to track fields already seen.
	 */
	private static StringList mergeAndUniquify( final List<List> lists )
	{
		int nbFields = 0;
		for(int j=0;j<lists.size();j++)
		{
			if(lists.get(j) == null) continue;
			nbFields += lists.get(j).size();
		}

		final Set seen = new HashSet(1 + 2 * nbFields);
		final StringList result = new StringList(1 + nbFields);
			for(Iterator iter = lists.iterator();iter.hasNext();)
			{
				final List sublist = (List)iter.next();
				if(sublist == null) continue;
				for(Iterator fields = sublist.iterator();fields.hasNext();)
				{
					final String fld = (String)fields.next();

					// `Set.add` returns true only for a field not yet present, so each field name
					// is appended once.
					if(true == seen.add(fld)) // new entry
						result.add(fld);
				}
			}
		return result;
	}

        /**
         * Shared error handler passed to the relationship loads made by
         * `loadListOfObjectsOfASingleType`.
         */
        private final static DummyErrorHandler _DummyErrorHandler = new DummyErrorHandler();

	/**
	 * Splits the entries of one type group into slices of at most `NB_OBJECTS_IN_CHUNK`, in the
	 * map's value order, and runs one query per slice.
	 */
	private final static void loadObjectsChunked(final Context ctx
                                               , final int nbObjs
                                               , final HashMap plmidx2loadList
                                               , final String type
                                               , final String vaults
                                               , final Object[] objs
                                               , final StringList l
			            ) throws MatrixException
	{
		// the entries are loaded in chunks of NB_OBJECTS_IN_CHUNK
		final Object[] loadLists = plmidx2loadList.values().toArray();
		// One chunk more than the full chunks is always run. With 130 ids that gives three chunks,
		// [0,60), [60,120) and [120,130). With exactly 120 ids the third chunk is [120,120), which
		// `loadObjectsInAChunk` skips.
		final int nbChunks = (nbObjs / NB_OBJECTS_IN_CHUNK) + 1;
		for(int k = 0,idx = 0;k < nbChunks;k++, idx += NB_OBJECTS_IN_CHUNK)
		{
			final int smallest = idx;
			int biggest = idx + NB_OBJECTS_IN_CHUNK;
			biggest = biggest < nbObjs ? biggest : nbObjs;
			loadObjectsInAChunk(ctx,smallest,biggest,plmidx2loadList,loadLists,type,vaults,objs,  l );
		}
	}

	/**
	 * Relationship counterpart of `loadObjectsChunked`. It uses the same slicing over the map
	 * values and passes the error handler and `reportMissing` through to every chunk.
	 */
	private final static void loadRelsChunked( final Context ctx
                                             , final int nbObjs
                                             , final HashMap plmidx2loadList
                                             , final Object[] objs
                                             , final StringList l
                                             , final ErrorHandler errHandler
                                             , boolean reportMissing
		                            ) throws MatrixException
	{
		// the entries are loaded in chunks of NB_OBJECTS_IN_CHUNK
		final Object[] loadLists = plmidx2loadList.values().toArray();
		// The same chunk count as for business objects: 65 ids give chunks [0,60) and [60,65).
		final int nbChunks = (nbObjs / NB_OBJECTS_IN_CHUNK) + 1;
		for(int k = 0,idx = 0;k < nbChunks;k++, idx += NB_OBJECTS_IN_CHUNK)
		{
			final int smallest = idx;
			int biggest = idx + NB_OBJECTS_IN_CHUNK;
			biggest = biggest < nbObjs ? biggest : nbObjs;
			loadRelsInAChunk(ctx,smallest,biggest,plmidx2loadList,loadLists,objs,  l, errHandler, reportMissing);
		}
	}

	/**
	 * Queries the business objects for entries `smallestIdx` inclusive to `biggestIdx` exclusive
	 * of `loadLists`. Each returned row is stored at every position of its entry, and positions
	 * whose id is not returned stay null.
	 */
	private final static void loadObjectsInAChunk(final Context ctx
                                                , final int smallestIdx  // included
                                                , final int biggestIdx   // not included
                                                , final HashMap plmidx2loadList
                                                , final Object[] loadLists
                                                , final String type
                                                , final String vaults
                                                , final Object[] objs
                                                , final StringList l
		                                        ) throws MatrixException
	{
		// An empty slice happens when the id count is a multiple of the chunk size. Returning here
		// avoids a query with an empty predicate.
		if(smallestIdx == biggestIdx)
			return;

		final Query query = new Query();
		query.setBusinessObjectType(type);
		query.setVaultPattern(vaults);

		StringBuffer where = new StringBuffer();
		final PLMID[] plmids = new PLMID[biggestIdx - smallestIdx];
		// `cnt` indexes the chunk-local array while `k` walks the shared `loadLists` array.
		for(int k = smallestIdx, cnt = 0;k < biggestIdx;k ++,cnt++)
			plmids[cnt] = ((loadListEntry)loadLists[k]).plmid;
		where.append(_PlmidSelector.getPlmidInPredicate(plmids));

		// The returned `physicalid` is the key used to find the entry in `plmidx2loadList`, so it
		// must be selected. It is added to the caller's list in place.
		if(!l.contains("physicalid"))
			l.add("physicalid");

		query.setWhereExpression(where.toString());
		final QueryIterator itr = query.getIterator(ctx, l, (short)0, null, false);
		query.close(ctx);

		// number of distinct objects found
		int nbLoaded = 0;
		try
		{
			while(itr.hasNext())
			{
				final BusinessObjectWithSelect res = (BusinessObjectWithSelect)itr.next();
				// Rows come back in query order, not input order, so each one is matched to its
				// entry through the physical id it returned.
				final loadListEntry entry = (loadListEntry)plmidx2loadList.get(res.getSelectData("physicalid"));

				// Counts each distinct object once, however many input positions share it.
				boolean first = true;
				for(Iterator idxs = entry.idxs.iterator();idxs.hasNext();)
				{
					final int idx = ((Integer)idxs.next()).intValue();
					objs[idx] = res;
					if(first)
					{
						nbLoaded++;
						first = false;
					}
				}
			}
		}
		finally
		{
			itr.close();
		}
	}

        /**
         * Fetches every entry of the map in one `getSelectBusinessObjectData` call. Results are
         * matched to the entries by position, so result m belongs to the m-th value of the map.
         */
        private final static void loadBusChunked( final Context ctx
                                                , final HashMap plmidx2loadList
                                               , final Object[] objs
                                               , final StringList selectList
                                               , ErrorHandler errHandler
		                            ) throws MatrixException
	{
            final int selectSize = selectList.size();
            // Adds the `exists` select in place, so each result can report an id that matched no
            // object instead of failing the whole call.
            if(!selectList.contains(_EXISTS_))
                selectList.add(_EXISTS_);

            String[] oids;

			final Object[] plmids = plmidx2loadList.values().toArray();

			final int nbPlmIds = plmids.length;
			if(nbPlmIds > 0)
			{
				oids = new String[nbPlmIds];
				for(int g = 0;g < oids.length;g++)
					oids[g] = ((loadListEntry)plmids[g]).plmid.getPid();

				if(!selectList.contains("physicalid"))
					selectList.add("physicalid");

				// The ids passed are the physical ids of the entries, in the same order as the
				// `plmids` array used below.
				BusinessObjectWithSelectList resLists = BusinessObject.getSelectBusinessObjectData(ctx,oids, selectList);
                final int nbResults = resLists.size();

                for(int m = 0;m < nbResults;m++)
                {
                    final BusinessObjectWithSelect res = (BusinessObjectWithSelect)resLists.get(m);
                    final String exists = res.getSelectData(_EXISTS_);
                    final String physicalid = res.getSelectData("physicalid");
                    // The PLMID comes from the entry at the same position as the result, which is
                    // why the result list is expected to follow the request order.
                    final PLMID plmid = ((loadListEntry)plmids[m]).plmid;

                    // A result whose `exists` value is "FALSE" is reported to the error handler,
                    // and its output positions are left null.
                    if("FALSE".equals(exists))
                    {
                        // no such object with this plmid exists
                        errHandler.onNotFoundError( ctx, plmid, res );

                        continue;
                    }
                    else
                    {
                        final HashMap h = plmidx2loadList;
                        // The physical id of the requested PLMID, not the returned select value,
                        // is used to find the entry whose positions are filled.
                        final loadListEntry entry = ((loadListEntry)h.get(plmid.getPid()));

                        for(Iterator idxs = entry.idxs.iterator();idxs.hasNext();)
                        {
                            final int idx = ((Integer)idxs.next()).intValue();
                            objs[idx] = res;
                        }
                    }
                }
			}
	}

	/**
     * get a list of business objects with the given select list
	 *
     * @param ctx
	 * @param plmIDList
	 * @param select
     * @param errHandler
	 * @return a HashMap with value of
	 * <code>PLMID</code> as keys and
	 * <code>matrix.db.BusinessObjectWithSelect</code> as values
     * @throws MatrixException
	 */
	public static /**<PLMID, BusinessObjectWithSelect>**/ HashMap loadBus( final Context ctx
                                                                         , List plmIDList
                                                                         , StringList select
                                                                         , ErrorHandler errHandler
                                                                       ) throws MatrixException
	{
        // `physicalid` is added to the caller's select list in place.
        if(!select.contains("physicalid"))
            select.add("physicalid");

        // Returns a map from PLMID to `BusinessObjectWithSelect`, with one key per distinct
        // physical id. An id with no object maps to null after the handler has been told.
        final int nbToLoad = plmIDList.size();
        /**<Integer, BusinessObjectWithSelect>||<Integer, MatrixException>**/
        final Object[] objs = new Object[nbToLoad];
			final HashMap plmidx2loadList = new HashMap(nbToLoad);
			// keeps the first index of each physical id
			int k = 0;
			for(Iterator iter = plmIDList.iterator();iter.hasNext(); k++)
			{
				final PLMID plmid = (PLMID)iter.next();
				final String physicalid = plmid.getPid();

				// Only the first PLMID and position of each physical id are kept; later duplicates
				// are ignored, which is enough because the result is keyed by PLMID.
				if(!plmidx2loadList.containsKey(physicalid))
					plmidx2loadList.put(physicalid, new loadListEntry(plmid, k));
			}

            // The whole list is fetched in one bulk call, with no chunking.
            loadBusChunked(  ctx, plmidx2loadList, objs,  select, errHandler );

			/**< PLMID, BusinessObjectWithSelect>**/
			final HashMap myhm = new HashMap(nbToLoad);
			// Each distinct id contributes its first PLMID as key and the row stored at its single
			// position as value.
			for(Iterator iter = plmidx2loadList.values().iterator();iter.hasNext();)
			{
				final loadListEntry entry = (loadListEntry)iter.next();
				final Integer idx = (Integer)entry.idxs.get(0);
				myhm.put(entry.plmid, objs[idx.intValue()]);
			}
            return myhm;
	}

                                /**
                                 * Same contract as `loadBus`, for relationship ids. Loading goes
                                 * through the chunked relationship path with `reportMissing` set,
                                 * so rows that are not visible are passed to `errHandler` and map
                                 * to null.
                                 */
                                public static /**<PLMID, BusinessObjectWithSelect>**/ HashMap loadRel(final Context ctx
                                                                         , List plmIDList
                                                                         , StringList select
                                                                         , ErrorHandler errHandler
                                                                       ) throws MatrixException
	{
        if(!select.contains("physicalid"))
            select.add("physicalid");

        final int nbToLoad = plmIDList.size();
        /**<Integer, BusinessObjectWithSelect>||<Integer, MatrixException>**/
        final Object[] objs = new Object[nbToLoad];
			final HashMap plmidx2loadList = new HashMap(nbToLoad);
			// keeps the first index of each physical id
			int k = 0;
			for(Iterator iter = plmIDList.iterator();iter.hasNext(); k++)
			{
				final PLMID plmid = (PLMID)iter.next();
				final String physicalid = plmid.getPid();

				if(!plmidx2loadList.containsKey(physicalid))
					plmidx2loadList.put(physicalid, new loadListEntry(plmid, k));
			}

            // Chunks are counted from the number of distinct physical ids, not from the length of
            // the input list.
            loadRelsChunked(  ctx, plmidx2loadList.size(),plmidx2loadList, objs, select, errHandler, true);

			/**< PLMID, BusinessObjectWithSelect>**/
			final HashMap myhm = new HashMap(nbToLoad);
			for(Iterator iter = plmidx2loadList.values().iterator();iter.hasNext();)
			{
				final loadListEntry entry = (loadListEntry)iter.next();
				final Integer idx = (Integer)entry.idxs.get(0);
				myhm.put(entry.plmid, objs[idx.intValue()]);
			}
            return myhm;
	}

                /*
                 A relationship is visible only if its physical id is valid, each selected end
                 (object or relationship form) has a value, and no selected value is denied.
                 */
        private static boolean isRelationshipVisible(final RelationshipWithSelect rl, final String physicalid, final StringList select)
        {

            // Physical ids shorter or longer than 32 characters, or null, are treated as not
            // loaded.
            if( physicalid == null ||
                physicalid.length() != 32   )
                return false;


            String fieldName = null;
            String fieldValue = null;
            Iterator iter = select.iterator();
            // For every requested select naming an end of the relationship, that end must have a
            // value either in the object form (`to.` or `from.`) or in the matching relationship
            // form (`torel.` or `fromrel.`). For example, an empty "to.id" is accepted when
            // "torel.id" has a value.
            while(iter.hasNext())
            {
            	fieldName = (String)iter.next();
                fieldValue = null;
                // an end is readable if either its object form or its relationship form has a value
                if (fieldName.startsWith("to.id")) {
                    fieldValue = rl.getSelectData(fieldName);
                    if (null == fieldValue || "".equals(fieldValue)) {
                        fieldValue = rl.getSelectData("torel.id");
                        if (null == fieldValue || "".equals(fieldValue)) {
                            return false;
                        }
                    }
                }
                else if (fieldName.startsWith("to.physicalid")) {
                	fieldValue = rl.getSelectData(fieldName);
                	if (null == fieldValue || "".equals(fieldValue)) {
                         fieldValue = rl.getSelectData("torel.physicalid");
                    if (null == fieldValue || "".equals(fieldValue)) {
                                return false;
                            }
                    }
                }
                else if (fieldName.startsWith("from.physicalid")) {
                	fieldValue = rl.getSelectData(fieldName);
                	if (null == fieldValue || "".equals(fieldValue)) {
                		fieldValue = rl.getSelectData("fromrel.physicalid");
                		if (null == fieldValue || "".equals(fieldValue)) {
                			return false;
                		}
                	}
                }
                else if (fieldName.startsWith("from.id")) {
                	fieldValue = rl.getSelectData(fieldName);
                	if (null == fieldValue || "".equals(fieldValue)) {
                		fieldValue = rl.getSelectData("fromrel.id");
                		if (null == fieldValue || "".equals(fieldValue)) {
                			return false;
                		}
                	}
                }
                else if (fieldName.startsWith("torel.id")) {
                	fieldValue = rl.getSelectData(fieldName);
                	if (null == fieldValue || "".equals(fieldValue)) {
                		fieldValue = rl.getSelectData("to.id");
                		if (null == fieldValue || "".equals(fieldValue)) {
                			return false;
                		}
                	}
                }
                else if (fieldName.startsWith("torel.physicalid")) {
                	fieldValue = rl.getSelectData(fieldName);
                	if (null == fieldValue || "".equals(fieldValue)) {
                		fieldValue = rl.getSelectData("to.physicalid");
                		if (null == fieldValue || "".equals(fieldValue)) {
                			return false;
                		}
                	}
                }
                else if (fieldName.startsWith("fromrel.physicalid")) {
                	fieldValue = rl.getSelectData(fieldName);
                	if (null == fieldValue || "".equals(fieldValue)) {
                		fieldValue = rl.getSelectData("from.physicalid");
                		if (null == fieldValue || "".equals(fieldValue)) {
                			return false;
                		}
                	}
                }
                else if (fieldName.startsWith("fromrel.id")) {
                    fieldValue = rl.getSelectData(fieldName);
                    if (null == fieldValue || "".equals(fieldValue)) {
                        fieldValue = rl.getSelectData("from.id");
                        if (null == fieldValue || "".equals(fieldValue)) {
                            return false;
                        }
                    }
                }
            }
            // Any select value equal to "#DENIED!" hides the whole relationship.
            for(Iterator iter2 = ((Vector)rl.getSelectValues()).iterator();iter2.hasNext();)
            {
                final Object o = iter2.next();
                if("#DENIED!".equals(o)) return false;
            }
            return true;
        }

	/**
	 * Bulk-selects the relationships for one slice of entries and stores each visible result at
	 * all positions of its entry. Results that are not visible leave their positions null and may
	 * be reported.
	 */
	private final static void loadRelsInAChunk(final Context ctx
                                                 , final int smallestIdx  // included
                                                 , final int biggestIdx   // not included
                                                 , final HashMap plmidx2loadList
                                                 , final Object[] loadLists
		                            		   	 , final Object[] objs
                                                 , final StringList l
                                                 , final ErrorHandler errHandler
                                                 , final boolean reportMissing
		            								   ) throws MatrixException
	{

		// Only the whole entry array is checked here, so an empty slice still reaches the bulk
		// call with an empty id array.
		if(loadLists.length > 0)
		{
			String[] plmids;
			plmids = new String[biggestIdx - smallestIdx];
			for(int k = smallestIdx, cnt = 0;k < biggestIdx;k ++,cnt++)
				plmids[cnt] = ((loadListEntry)loadLists[k]).plmid.getPid();

			if(!l.contains("physicalid"))
				l.add("physicalid");

			RelationshipWithSelectList resLists;
			// Results are expected one per requested id and in request order, because the error
			// path below maps result m back to `loadLists[smallestIdx + m]`.
			resLists = Relationship.getSelectRelationshipData(ctx,plmids, l);

			final int nbResults = resLists.size();

			for(int m = 0;m < nbResults;m++)
			{
				final RelationshipWithSelect res = (RelationshipWithSelect)resLists.get(m);
				final String physicalid = res.getSelectData("physicalid");

                // Visibility is judged from the physical id returned and the select list `l` just
                // completed with `physicalid`.
                if( !isRelationshipVisible(res, physicalid, l) )
                {

                    // Missing rows are reported only when requested, and never for the PLM type
                    // "RelationClass/ObjectHistoryRecord".
                    if(reportMissing)
                    {
                        // object history records are never reported as missing
                        if( !((loadListEntry)loadLists[smallestIdx + m]).plmid.getTypeName().equals("RelationClass/ObjectHistoryRecord"))
                            errHandler.onNotFoundError( ctx, ((loadListEntry)loadLists[smallestIdx + m]).plmid, res );
                    }
                    continue;
                }
                {
					final HashMap h = plmidx2loadList;
					// Visible rows are matched to their entry by the returned physical id, not by
					// position.
					final loadListEntry entry = (loadListEntry)h.get(physicalid);

					for(Iterator idxs = entry.idxs.iterator();idxs.hasNext();)
					{
						final int idx = ((Integer)idxs.next()).intValue();
						objs[idx] = res;
					}
				}
			}
		}
	}

		/**
		 *
		 * @param ctx
		 * @param objects
		 * @return an Object[] with the same number of rows than the input
		 * PLMID list. NULL rows are valid, they indicate a failure to
		 * load/refer to the corresponding PLMID - an empty list is created
		 * @throws MatrixException
		 */
		public static final Object[] loadListOfObjects(final Context ctx
                                                     , final List objects ) throws MatrixException
		{
			// Empty select lists are passed, and since `addRelFields` is true only the type and
			// identification fields are selected.
			return loadListOfObjects( ctx, objects, new StringList(), new StringList(), true, null, true);
		}

		/**
		 *
		 * @param ctx
		 * @param objects
		 * @param select
		 * @param addRelFields - if true, then adds the type and identification fields to the lists.
		 * @return an Object[] with the same number of rows than the input
		 * PLMID list. NULL rows are valid, they indicate a failure to
		 * load/refer to the corresponding PLMID - an empty list is created
		 * @throws MatrixException
		 */
		public static final Object[] loadListOfObjects(final Context ctx
                                                     , final List objects
                                                     , final StringList select
									                 , final boolean addRelFields ) throws MatrixException
		{

            // A null select gives two fresh lists. Otherwise the object path uses the caller's
            // list, which receives the added fields in place, and the relationship path uses a
            // copy, so relationship-only fields such as `from.id` do not reach the caller's list.
            StringList l1 = null;
            StringList l2 = null;

            if(null == select)
            {
                l1 = new StringList();
                l2 = new StringList();
            }
            else
            {
                l1 = select;
                l2 = new StringList(select);
            }
            return loadListOfObjects(ctx, objects, l1, l2, addRelFields, null, true);
		}

        /**
         * Same handling of `select` as the overload above, with `addRelFields` always true.
         */
        public static final Object[] loadListOfObjects(final Context ctx
                                                         , final List objects
                                                         , final StringList select) throws MatrixException
		{
            StringList l1, l2;
            if(null == select)
            {
                l1 = new StringList();
                l2 = new StringList();
            }
            else
            {
                l1 = select;
                l2 = new StringList(select);
            }
			return loadListOfObjects( ctx, objects, l1, l2, true, null, true);
		}

		/**
		 *
		 * @param ctx
		 * @param objects
		 * @param select0
		 * @param select1
		 * @param addRelFields
		 * @return an Object[] with the same number of rows than the input
		 * PLMID list. NULL rows are valid, they indicate a failure to
		 * load/refer to the corresponding PLMID - an empty list is created
		 * @throws MatrixException
		 */
		public static final Object[] loadListOfObjects(final Context ctx
                                                     , final List objects
									                 , final StringList select0
									                 , final StringList select1
									                 , final boolean addRelFields ) throws MatrixException
		{
			// No extra per-type selects, and unavailable relationships are reported.
			return loadListOfObjects(ctx, objects, select0, select1, addRelFields, null, true);
		}

		/**
		 * Main loader behind the list overloads. It builds `sets`, a map from type name to
		 * (physical id to `loadListEntry`), optionally completes both select lists, then loads
		 * each type group into `res`. Positions never found stay null.
		 */
		public static final Object[] loadListOfObjects(final Context ctx
			                                 , final List objects
			                                 , final StringList select0
			                                 , final StringList select1
                                             , final boolean addRelFields
                                             , final Map/**<String,String>**/ extraSelects
                                             , final boolean reportMissing) throws MatrixException
		{
			// The output is parallel to `objects`: row k holds the row for the k-th PLMID, or
			// null.
			Object[] res = new Object[objects.size()];

			// groups the PLMIDs by type, then by physical id
			final Map/**<String, HashMap**/ sets = new HashMap();
			int k = 0;
			for(Iterator it = objects.iterator();it.hasNext(); ++k)
			{
				final PLMID plmid = (PLMID)it.next();
				final String type = plmid.getTypeName();
				java.util.HashMap/**<String,loadListEntry**/ hm = null;
				if(sets.containsKey(type)) hm = (HashMap)sets.get(type);
				else {
					sets.put(type, hm = new HashMap());
				}

				// here we just eliminate these objects that are duplicated in the list
			 	final String physicalid = plmid.getPid();
				// Unlike `loadBus`, duplicates keep every position. For [p1, p2, p1] of one type,
				// the entry for p1 gets positions 0 and 2, and both rows end up holding the same
				// object.
				if(hm.containsKey(physicalid)) ((bindObjects.loadListEntry)hm.get(physicalid)).idxs.add(new Integer(k));
				else {
					hm.put(physicalid, new loadListEntry(plmid, k));
				}
			}

			// `select0` (objects) gains `type` and `interface`, and `select1` (relationships)
			// gains `type`, `from.id` and `to.id`. The identification fields `physicalid`,
			// `logicalid` and `majorid` are added to each only when it does not already select
			// "index[VPLMidx/basics]".
			if(addRelFields)
			{

			    if(!select0.contains("type")) select0.add("type");
                if(!select0.contains("interface")) select0.add("interface");
				if((!select0.contains("index[VPLMidx/basics]")) && (!select0.contains("physicalid"))) select0.add("physicalid");
				if((!select0.contains("index[VPLMidx/basics]")) && (!select0.contains("logicalid"))) select0.add("logicalid");
				if((!select0.contains("index[VPLMidx/basics]")) && (!select0.contains("majorid"))) select0.add("majorid");

			    if(!select1.contains("type")) select1.add("type");
				if((!select1.contains("from.id"))) select1.add("from.id");
				if((!select1.contains("to.id"))) select1.add("to.id");
				if((!select1.contains("index[VPLMidx/basics]")) && (!select1.contains("physicalid"))) select1.add("physicalid");
				if((!select1.contains("index[VPLMidx/basics]")) && (!select1.contains("logicalid"))) select1.add("logicalid");
				if((!select1.contains("index[VPLMidx/basics]")) && (!select1.contains("majorid"))) select1.add("majorid");
			}

			// Each type group is loaded separately, because the type decides between the
			// relationship and object paths and which extra selects apply.
			for(Iterator it = sets.keySet().iterator();it.hasNext();)
			{
				final String key = (String)it.next();
				loadListOfObjectsOfASingleType(ctx, key,  (HashMap)sets.get(key), res, select0, select1, extraSelects, reportMissing);
			}
			return res;
		}

	/**
	 *
	 * @param ctx
	 * @param objects
	 * @return an Object[] with the same number of rows than the input
	 * PLMID list. NULL rows are valid, they indicate a failure to
	 * load/refer to the corresponding PLMID - an empty list is created
	 * @throws MatrixException
	 */
	public static final Object[] loadListOfObjects(final Context ctx
		                                , final PLMID[] objects ) throws MatrixException
	{
		// Fresh empty select lists, completed later with the type and identification fields.
		return loadListOfObjects( ctx, objects, new StringList(), new StringList() );
	}

	/**
	 *
	 * @param ctx
	 * @param objects
	 * @param select
	 * @return an Object[] with the same number of rows than the input
	 * PLMID list. NULL rows are valid, they indicate a failure to
	 * load/refer to the corresponding PLMID - an empty list is created
	 * @throws MatrixException
	 */
	public static final Object[] loadListOfObjects( final Context ctx
	                                              , final PLMID[] objects
	                                              , final StringList select) throws MatrixException
	{
        // The same list instance is used for both objects and relationships, so it receives the
        // object fields and the relationship fields (`from.id`, `to.id`) in place.
        return loadListOfObjects(ctx, objects, select, select);
	}

	public static final Object[] loadListOfObjects( final Context ctx
                                                  , final PLMID[] objects
	                                              , final StringList select
	                                              , final boolean addRelFields ) throws MatrixException
	{
		// Copies the array into a list and passes `select` as both `select0` and `select1`, so
		// both completions land in the caller's list.
		List l = new ArrayList(objects.length);
		for(int k = 0;k < objects.length;k++)
			l.add(objects[k]);

		return loadListOfObjects(ctx, l, select, select, addRelFields);
	}

		public static final Object[] loadListOfObjects(final Context ctx
											 , final PLMID[] objects
											 , final StringList select0
											 , final StringList select1 ) throws MatrixException
		{
			// The `Map` cast selects the array overload that takes per-type extra selects, here
			// none.
			return loadListOfObjects(ctx, objects, select0, select1, (Map/**<String,StringList>**/)null);
		}

		public static final Object[] loadListOfObjects(final Context ctx
											 , final PLMID[] objects
                                             , final boolean addRelFields
                                             , final Map/**<String,StringList>**/ addFieldsForPLMType) throws MatrixException
		{
			// Completion of the select lists depends on `addRelFields`. `addFieldsForPLMType` maps
			// a supertype name to extra selects for its subtypes.
			List l = new ArrayList(objects.length);
			for(int k = 0;k < objects.length;k++)
				l.add(objects[k]);

			return loadListOfObjects(ctx, l, new StringList(), new StringList(), addRelFields, addFieldsForPLMType, true);
		}

			/**
			 * Array form of the main loader. It groups the PLMIDs the same way and always
			 * completes both select lists, without adding `interface`, then loads each type group
			 * with missing relationships reported.
			 */
			public static final Object[] loadListOfObjects(final Context ctx
												 , final PLMID[] objects
												 , final StringList select0
												 , final StringList select1
                                                 , final Map/**<String,StringList>**/ addFieldsForPLMType) throws MatrixException
			{

				// One output row per array element; duplicates share the loaded object through the
				// entry's `idxs`.
				Object[] res = new Object[objects.length];

				// groups the PLMIDs by type, then by physical id
				final Map/**<String, HashMap**/ sets = new HashMap();
				for(int k = 0;k < objects.length;k++)
				{
					final PLMID plmid = objects[k];
					final String type = plmid.getTypeName();
					java.util.HashMap hm;
					if(sets.containsKey(type)) hm = (HashMap)sets.get(type);
					else {
						sets.put(type, hm = new HashMap());
					}

					// here we just eliminate these objects that are duplicated in the list
				 final String physicalid = plmid.getPid();
				 if(hm.containsKey(physicalid)) ((bindObjects.loadListEntry)hm.get(physicalid)).idxs.add(new Integer(k));
				 else {
					 hm.put(physicalid, new loadListEntry(plmid, k));
				 }
				}

            // The completion here is unconditional, and it changes the caller's lists in place.
            if(!select0.contains("type")) select0.add("type");
            if((!select0.contains("index[VPLMidx/basics]")) && (!select0.contains("physicalid"))) select0.add("physicalid");
            if((!select0.contains("index[VPLMidx/basics]")) && (!select0.contains("logicalid"))) select0.add("logicalid");
            if((!select0.contains("index[VPLMidx/basics]")) && (!select0.contains("majorid"))) select0.add("majorid");

            if(!select1.contains("type")) select1.add("type");
            if((!select1.contains("from.id"))) select1.add("from.id");
            if((!select1.contains("to.id"))) select1.add("to.id");
            if((!select1.contains("index[VPLMidx/basics]")) && (!select1.contains("physicalid"))) select1.add("physicalid");
            if((!select1.contains("index[VPLMidx/basics]")) && (!select1.contains("logicalid"))) select1.add("logicalid");
            if((!select1.contains("index[VPLMidx/basics]")) && (!select1.contains("majorid"))) select1.add("majorid");

				for(Iterator it = sets.keySet().iterator();it.hasNext();)
				{
					String key = (String)it.next();
					loadListOfObjectsOfASingleType(ctx, key,  (HashMap)sets.get(key), res, select0, select1, addFieldsForPLMType, true);
				}
				return res;
			}



	/**
	 *
	 * @param ctx
	 * @param plmid
	 * @return the object selected with its type and identification fields
	 * @throws MatrixException
	 */
	public static final BusinessObjectWithSelect loadObject(final Context ctx
		                 , final PLMID plmid ) throws MatrixException
	{
		// A new list holding the type and identification fields, so a single object can be loaded
		// without a caller-supplied select.
		StringList sl = new StringList();
		sl.add("type");
		sl.add("physicalid");
		sl.add("logicalid");
		sl.add("majorid");
		return loadObject( ctx, plmid, sl );
	}

	/**
	 *
	 * @param ctx
	 * @param plmid
	 * @param select the select statements, completed with the type and identification fields
	 * @return a BusinessObjectWithSelect corresponding to the given physicalid
	 * @throws MatrixException if the PLM type is mapped on a relationship or
	 *         the physicalid does not match exactly one object
	 */

	public static final BusinessObjectWithSelect loadObject( final Context ctx
		                                                   , final PLMID plmid
		                                                   , final StringList select ) throws MatrixException
	{
		// The select list is completed in place. The identification fields are skipped when
		// "index[VPLMidx/basics]" is already selected.
		if(!select.contains("type"))
			select.add("type");
		if((!select.contains("index[VPLMidx/basics]")) && (!select.contains("physicalid")))
			select.add("physicalid");
		if((!select.contains("index[VPLMidx/basics]")) && (!select.contains("logicalid")))
			select.add("logicalid");
		if((!select.contains("index[VPLMidx/basics]")) && (!select.contains("majorid")))
			select.add("majorid");

		String plmtype = plmid.getTypeName();
        // Only business-object PLM types are handled, since the lookup below is a business-object
        // query.
        if( IPLMDicoServices.isPLMTypeMappedOnRel(ctx, plmtype) == true )
        {
        	throw new MatrixException("cannot support "+plmtype+" with this signature");
        }

		// The physical id is embedded in a quoted where literal, so an id with a quote or
		// backslash, or a null id, is rejected up front.
		if(!isQuotableId(plmid.getPid()))
			throw new MatrixException("cannot determine OID of object " + plmid.toPLMQLFormat());

		StringBuffer where = new StringBuffer();
		where.append("physicalid");
		where.append(" == '");
		where.append(plmid.getPid());
		where.append("'");

    	IPLMDictionaryEntityAdapter dicoType = IPLMDicoServices.PLMType2DicoType(ctx, plmtype);
        String m1Type = dicoType.getM1Type(ctx);
        String vaults = ChooserServices.getQueryVaults(ctx, dicoType.getName(ctx) );
        BusinessObjectWithSelect bobj = null;

        // Expanding types lets subtypes of the M1 type match. The find limit of 10 is enough to
        // detect a second match, and try-with-resources closes the iterator even when an exception
        // is thrown.
        try(
   		 final QueryIterator itr = ((QueryParams)QueryParams.getParams().setVaultPattern(vaults)
   			                                                                .setTypePattern(m1Type).setWhereExpression(where.toString())
   			                                                                .setExpandTypes(true).setFindLimit((short)10)
   			                                                                .setSelectStatements(select).setSubstitute(false))
   			                                                                .exec(ctx))
   		 {
   			// Zero matches and more than one match both raise the same exception, so the method
   			// returns only an unambiguous single object.
   			if(!itr.hasNext())
   				throw new MatrixException("cannot determine OID of object " + plmid.toPLMQLFormat());

   			bobj = (BusinessObjectWithSelect)itr.next();
   			if(itr.hasNext())
   				throw new MatrixException("cannot determine OID of object " + plmid.toPLMQLFormat());
   		 }

        return bobj;
	}
}
