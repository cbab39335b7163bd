package com.calnera.plmql.cmd.query;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;

import java.util.ArrayList;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * QueryEntity corresponds to the 'class of operation' in M1MAPPING.
 */
public class QueryEntity
{
	private String _detailedDicName;
	private Mapping _entityMapping;
	private IVPLMCoreDictionaryBaseClass _dicEntity; 
	protected ArrayList _selectAttributes;
	protected StringList _extensionNames;

	/**
	 * Constructor.
	 * @param context is the ENOVIA context
	 * @param qr the name of the queryEntity in the dictionary
	 */	
	public QueryEntity(Context context, String qr) throws Exception {
        // A dictionary or mapping lookup failure aborts construction, so a built QueryEntity
        // always has both.
        super();

        // the name of the class that is used to invoke the query services is determined by
        // the querable-entity name
        setDetailedDicName( qr );
        _entityMapping = null;
        _extensionNames = null;
        // Fills _dicEntity as a side effect and throws RuntimeException if the name is unknown, so
        // the null check below is not reached in that case.
        getDictionaryEntity( context );
        if ( _dicEntity == null ) {
            // Not found
            throw new Exception( "The entity named " + qr + " is not available in dictionary " );
        }

        // Contruct the mapping class
        MappingManager       mappingManager = MappingManager.getMappingManager( VPLMCoreDictionaryFactory.createInstance().getDictionary() );
        Mapping              mappingEntry = mappingManager.getEntityMapping( context, _dicEntity );
        if ( mappingEntry != null ) {
          setClassMapping( mappingEntry );
        }
        else {
          throw new RuntimeException("The Entity named " + qr + " is not mapped in Matrix Database !!!!" );
        }
	}

	 /**
     * getName
     * @return the name of this query entity
     */
    public String getName() {
    	return _detailedDicName;
	}

	   /**
     * set the name of the entity
     */
    private void setDetailedDicName( String name ) {
        _detailedDicName = name;
    }

	/**
     * return the mapping definition for this queryEntity in this server context
     */
    public Mapping getClassMapping( Context context ) {
        // The mapping is looked up lazily and cached on first use.
        if ( _entityMapping == null ) {
        	_entityMapping = SharedQueryServices.getEntityMapping( context, _dicEntity );
        }
        return _entityMapping;
    }

    /**
     *
     * @param context
     * @return the SD format pattern, 0 if the format is not applicable
     */
    public int getSDFormat( Context context )
    {
        int sdFormat = 0;
        Mapping mappingEntry = getClassMapping( context );
        if ( mappingEntry != null ) {
            // Only pattern 0 mappings are treated as Mapping_VPLM_CLASS and have an SD format; any
            // other pattern yields 0.
            if ( mappingEntry.getPattern( context ) == 0 ) {
                sdFormat = ( (Mapping_VPLM_CLASS)mappingEntry).getSDFormat( context );
            }
        }
        return sdFormat;
    }
    
    /**
     * Return un-clone Dictionary Entity. 
     * @param context
     * @return The Dictionary entity corresponding to this detailed dico name
     */
    public IVPLMCoreDictionaryBaseClass getDictionaryEntity( Context context ) {

        if ( _dicEntity == null ) {

			_dicEntity = SharedQueryServices.getDictionaryEntity( context, _detailedDicName );
			if ( _dicEntity == null ) {
			  throw  new RuntimeException( "The Entity name " + _detailedDicName + " is not defined in Dictionary !!!" );
			}
		}
		return _dicEntity;
	}

	/**
     * set the mapping definition for the queryEntity
     */
    private void setClassMapping( Mapping entityMapping ) {	
    	_entityMapping = entityMapping;
    }

    /**
     * Add an attribute to the queryEntity
     * @param attribute the attribute{@link QueryAttribute}
     */
    void addSelectAttribute( QueryAttribute attribute ) {
    	if ( _selectAttributes == null ) {
    		_selectAttributes = new ArrayList();
    	}
    	_selectAttributes.add(attribute);
    }

    /**
     * Return the list of attribute
     * @return list of attributes definition
     */
    public ArrayList getSelectAttributes() {    	
    	// Null until an attribute is added, and the live list is returned.
    	return _selectAttributes;
    }

}
