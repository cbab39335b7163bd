/*
 * Base for expand steps that holds the owning engine, lists of late-from and late-to types, and
 * per-step caches recording which objects derive from which of those types. Constructors turn
 * their type arguments into lists and call init, which copies them with admin types moved ahead of
 * dictionary types. Subclasses call lookForValidLateFrom or lookForValidLateTo while processing
 * nodes; both go through internalLookForValidLate, which consults the caches before asking the
 * dictionary services and stores each answer, positive or negative. Loop detection stays off until
 * enableInfiniteLoopDetection creates the processor that subclasses test.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

abstract class ENOVDrivenExpandStepAdapter	implements ENOVIDrivenExpandStep
{
	protected final ENOVDrivenExpandEngine owner;

    public List GetLateFrom() {
		return m_LateFrom;
	}
    public List GetLateTo() {
		return m_LateTo;
	}

	@Override
    abstract public List Process(Context paramContext, List paramList,
			ENOVIDrivenExpandFilter paramENOVIDrivenExpandFilter,
			boolean paramBoolean, Properties paramProperties,
			StringBuffer paramStringBuffer) throws MatrixException;

	/**
	 * Wraps each single type in a one-element list so that init handles all constructor forms the
	 * same way.
	 */
	protected ENOVDrivenExpandStepAdapter(ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, String paramLateFromType, String paramLateToType)
	{
	    owner = paramENOVDrivenExpandEngine;

        List<String> lateFrom = new ArrayList<String>();
        lateFrom.add(paramLateFromType);
        List<String> lateTo = new ArrayList<String>();
        lateTo.add(paramLateToType);

        init(paramENOVDrivenExpandEngine, lateFrom, lateTo);
	}

    protected ENOVDrivenExpandStepAdapter(ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, String paramLateFromType, List lateToTypes)
    {
        owner = paramENOVDrivenExpandEngine;

        List<String> lateFrom = new ArrayList<String>();
        lateFrom.add(paramLateFromType);

        init(paramENOVDrivenExpandEngine, lateFrom, lateToTypes);
    }

    protected ENOVDrivenExpandStepAdapter(ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, List lateFromTypes, List lateToTypes)
    {
        owner = paramENOVDrivenExpandEngine;

        init(paramENOVDrivenExpandEngine, lateFromTypes, lateToTypes);
    }

    /**
     * Builds new type lists from the arguments and fresh empty caches, so calling it again on a
     * live step drops earlier lookup results.
     */
    protected void init(ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, List lateFromTypes, List lateToTypes)
    {
        m_LateFrom = new ArrayList();
        String dicoType;

        // Admin types are put in front of the list,
        // dictionary types ("Class/" and "RelationClass/") at its end
		for (Object lateFromTypesIterator: lateFromTypes)
		{
		    dicoType = (String)lateFromTypesIterator;
		    if(    dicoType.startsWith("Class/")
		        || dicoType.startsWith("RelationClass/") )
		    {
		        m_LateFrom.add(dicoType);
		    } else {
                // Admin types are inserted at index 0, so they end in reverse input order: input
                // [A, Class/X, B] gives [A], then [A, Class/X], then [B, A, Class/X].
                m_LateFrom.add(0, dicoType);
		    }
		}

		// Caches of the derivation lookups, living as long as the expand step
		m_isKindOfLateFrom = new HashMap<Object, String>();
		m_isNotKindOfLateFrom = new HashSet<Object>();

        m_LateTo = new ArrayList();
        for (Object lateToTypesIterator: lateToTypes)
        {
            dicoType = (String)lateToTypesIterator;
            if(    dicoType.startsWith("Class/")
               || dicoType.startsWith("RelationClass/") )
            {
                m_LateTo.add(dicoType);
            } else {
                m_LateTo.add(0, dicoType);
            }
        }
 
        m_isKindOfLateTo = new HashMap<Object, String>();
        m_isNotKindOfLateTo= new HashSet<Object>();

    }

    /**
     * Ordered late-from types; the lookup tries them in this order and the first match wins.
     */
    private List m_LateFrom;
    /**
     * Positive cache mapping an already looked-up object to its first matching late-from type; the
     * negative set holds objects that matched none.
     */
    private Map<Object, String> m_isKindOfLateFrom;
    private Set<Object> m_isNotKindOfLateFrom;

    private List m_LateTo;
    private Map<Object, String> m_isKindOfLateTo;
    private Set<Object> m_isNotKindOfLateTo;

    /**
     * Stays null until enableInfiniteLoopDetection; subclasses check for null before using it.
     */
    protected InfiniteLoopDetectionProcessor m_infLoopProc = null;
	public void enableInfiniteLoopDetection()
	{
        m_infLoopProc = new InfiniteLoopDetectionProcessor();
	}

	public boolean isInfiniteLoopDetectionEnabled() { return m_infLoopProc!=null; }

	/**
	 * Returns the type found through the derivation analysis (isAKindOf lookup)
	 * 
	 * @param paramContext
	 * @param objErr
	 * @return null or the first type found if any this object has
	 * @throws MatrixException
	 */
    protected String lookForValidLateFrom(Context paramContext, ErrorObject objErr) throws MatrixException
    {
        String matchingType = null;

        // A null error object yields null without touching the caches.
        if (null != objErr)
        {
            MatrixObject.M1AdminObjects m1AdminObjects = MatrixObject.getM1AdminObjects(objErr);
            matchingType = internalLookForValidLate(paramContext, m1AdminObjects, this.m_LateFrom, m_isKindOfLateFrom, m_isNotKindOfLateFrom);
        }
        return matchingType;
    }

    /**
     * All three late-to overloads share the same caches, so a type name and an admin-object
     * wrapper are cached under separate keys.
     */
    protected String lookForValidLateTo(Context paramContext, MatrixObject.M1AdminObjects m1AdminObject) throws MatrixException
    {
        String matchingType = null;

        if (null != m1AdminObject)
        {
            matchingType = internalLookForValidLate(paramContext, m1AdminObject, this.m_LateTo, m_isKindOfLateTo, m_isNotKindOfLateTo);
        }
        return matchingType;
    }

    protected String lookForValidLateTo(Context paramContext, ErrorObject objErr) throws MatrixException
    {
        String matchingType = null;

        if (null != objErr)
        {
            MatrixObject.M1AdminObjects m1AdminObjects = MatrixObject.getM1AdminObjects(objErr);
            matchingType = internalLookForValidLate(paramContext, m1AdminObjects, this.m_LateTo, m_isKindOfLateTo, m_isNotKindOfLateTo);
        }
        return matchingType;
    }

    protected String lookForValidLateTo(Context paramContext, String plmType) throws MatrixException
    {
        String matchingType = null;

        if (null != plmType)
        {
            matchingType = internalLookForValidLate(paramContext, plmType, this.m_LateTo, m_isKindOfLateTo, m_isNotKindOfLateTo);
        }
        return matchingType;
    }

    /**
     * Returns the first type of lateTypeList the object derives from, or null; a null object
     * returns null and is not cached, and later calls with an equal key reuse the cached outcome
     * instead of querying the dictionary.
     */
    private String internalLookForValidLate(Context paramContext, Object objToSelect, List lateTypeList, Map<Object, String> isKindOfMap, Set<Object> isNotKindOfSet) throws MatrixException
    {
        String matchingType = null;

        if( null != objToSelect )
        {                                                                            

            // Results of previous lookups are cached
            matchingType = isKindOfMap.get(objToSelect);
            if(   (null==matchingType)  &&  !isNotKindOfSet.contains(objToSelect) )
            {

                IPLMDictionaryEntityAdapter dico = null;
                boolean isUnicorn = false;
                boolean recomputeDico = false;

                String type;
                Iterator iter = lateTypeList.iterator();
                while( iter.hasNext() )
                {

                    type = (String)iter.next();

                    isUnicorn = IPLMDicoServices.isUnicorn(paramContext, type);
                    // Toggled by each dictionary type: the dico adapter is recomputed
                    // when moving from admin types to dictionary types
                    recomputeDico = (isUnicorn && !recomputeDico) || (!isUnicorn && recomputeDico);
                    // The adapter is built on the first type and rebuilt when the toggle is set:
                    // for isUnicorn values false, false, true, true the toggle runs false, false,
                    // true, false, so the adapter is built at the first type and rebuilt only at
                    // the third.
                    if( (dico==null) || recomputeDico )
                    {
                        // Only M1AdminObjects and String keys produce an adapter; any other key
                        // leaves dico null, which never matches and ends in the negative cache.
                        // The String form does not receive the isUnicorn mode.
                        if( objToSelect instanceof MatrixObject.M1AdminObjects)
                        {
                            dico = IPLMDicoServices.M1AdminObjects2DicoType(paramContext, ((MatrixObject.M1AdminObjects)objToSelect), isUnicorn ? 1 : 0);
                        } else if( objToSelect instanceof String ) {
                            dico = IPLMDicoServices.PLMType2DicoType(paramContext, (String)objToSelect);
                        }
                    }
                    if( ( dico != null ) && dico.isAKindOf(paramContext, type) )
                    {

                        isKindOfMap.put(objToSelect, type);
                        matchingType = type;
                        break;
                    }

                }

                // Recording misses keeps later calls for the same key from querying the dictionary
                // again.
                if (null == matchingType)
                {

                    isNotKindOfSet.add(objToSelect);
                }
            }
        }
        return matchingType;
    }

}
