/*
 * Narrows an existing QueryParsedData to one QueryEntity, so that per-type query services see a
 * single entity; QueryDriver builds one instance per entity through create. The constructor fills
 * two single-entry maps, entity name to entity and alias to entity. The alias is derived from the
 * dictionary entity's name, so each of the two iterators yields exactly one element. The
 * select-list methods read the entity's own select attributes, not any list of the wider query.
 */
package com.calnera.plmql.cmd.query;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import matrix.db.Context;

/**
 * Query parsed data restricted to a single query entity.
 */
public final class OneTypeQueryParsedData extends QueryParsedData {

    // Data members for single-type QueryParsedData -----------------------------------------
    protected  QueryEntity    _curType;
    protected  HashMap        _curTypeHash;
    /**
     * Alias-to-entity map holding the one pair built in the constructor; its key set backs
     * getAliasIterator.
     */
    protected  HashMap        _curTypeAliasQEntHash;
    private String            _curAlias;

    /**
     * Factory method for creating this Class Instance. Instead of operating the constructor
     * @param context enoivia context
     * @param qEntity the associate QueryEntity object.
     * @param inArg  QueryParsedData
     */
    public static OneTypeQueryParsedData create(final Context context,
                                                QueryEntity qEntity,
                                                QueryParsedData inArg ) {
      return new OneTypeQueryParsedData( context, qEntity, inArg ); 
    }

    // Constructors --------------------------................
	/**
     * constructor.
     * @param context enoivia context
     * @param qEntity the associate QueryEntity object
     * @param inArg the originating QueryParsedData
     */
    protected OneTypeQueryParsedData(final Context context,
                                     QueryEntity qEntity,
                                     QueryParsedData inArg )
    {
        // Passes the originating parsed data to the parent constructor before the single-type maps
        // are built.
        super( inArg );
        _curType                   = qEntity;
        _curTypeHash               = new HashMap();
        _curTypeHash.put( qEntity.getName(), qEntity );
        _curTypeAliasQEntHash    = new HashMap();
        // The alias is computed once from the dictionary entity's name and cached, so
        // getCurrentAlias returns it without another lookup.
        _curAlias = getAliasFromEntityName(context,((IVPLMCoreDictionaryBaseObject) qEntity.getDictionaryEntity(context)).getName(context));
        _curTypeAliasQEntHash.put( _curAlias, qEntity );
    }
    /**
     * @see com.calnera.plmql.cmd.query.QueryParsedData#getQueryEntityIterator()
     */
    public Iterator getQueryEntityIterator() {
        Iterator retIt = null;

        if ( ( _curType !=  null ) &&
             ( _curTypeHash !=  null ) ) {
          retIt = _curTypeHash.values().iterator();
        }

        return( retIt );
    }
    /**
     * @see com.calnera.plmql.cmd.query.QueryParsedData#getAliasIterator()
     */
    public Iterator getAliasIterator() {
        Iterator retIt = null;

        if ( _curTypeAliasQEntHash !=  null ) {
          retIt = _curTypeAliasQEntHash.keySet().iterator();
        }
        return( retIt );
    }
    /**
     * @see com.calnera.plmql.cmd.query.QueryParsedData#getCurrentAlias()
     */
    public String getCurrentAlias() {
        return( _curAlias );
    }
    /**
     * @see com.calnera.plmql.cmd.query.QueryParsedData#getSelectListCopy()
     */
    public ArrayList getSelectListCopy() {
        ArrayList retList = null;
        if ( _curType ==  null ){
          return( null );
        }
        // Builds a new list holding the same attribute objects, so callers can change the list
        // without touching the entity's own list. An entity with three select attributes gives a
        // three-element copy, and one with none gives an empty list.
        retList = new ArrayList();
        String curAlias = null;
        ArrayList selectAttributes = _curType.getSelectAttributes();
        if ( selectAttributes != null ) {
          Iterator qAttrItr = selectAttributes.iterator();
          while (qAttrItr.hasNext() ) {
            Object qAttr = qAttrItr.next();
            retList.add( qAttr );
          }
        }
        return( retList );
    }
    /**
     * @see com.calnera.plmql.cmd.query.QueryParsedData#getSelectListSize()
     */
    public int getSelectListSize() {
        int retVal = 0;
        if ( _curType ==  null ){
          return( 0 );
        }
        // The size is zero when the entity has no select attributes, and QueryDriver then skips
        // querying that type.
        ArrayList selectAttributes = _curType.getSelectAttributes();
        if ( selectAttributes != null ) {
          retVal = selectAttributes.size();
        }
        return( retVal );
    }

}
