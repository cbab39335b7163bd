/*
 * Translates dictionary type and attribute names into their mapped names through a mapping manager
 * built over the core dictionary. init must run first: it stores the dictionary, the mapping
 * manager and the context that both mapping methods share, and each method throws a plain
 * Exception while the first two are still null. mapToMXName resolves the type's entity mapping,
 * then the attribute's mapping, and picks the result by the attribute's pattern; mapToMXType
 * returns the mapped type name only for class entities.
 */
package com.calnera.vplm.syncserver.plugin;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.fcs.common.plugins.IMappingPlugin;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_BASIC;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_CONSTANT;

import matrix.db.Context;

public class MappingPlugin  implements IMappingPlugin {
	MappingManager _mappingMan = null;
	IVPLMCoreDictionary _dico = null;
	/**
	 * Context passed to every dictionary and mapping lookup; the init guards do not check it, so a
	 * null ctx reaches those calls unchanged.
	 */
	Context _context = null;
	
	/* (non-Javadoc)
	 * @see com.calnera.fcs.common.plugins.IMappingPlugin#init(matrix.db.Context)
	 */
	@Override
	public void init(Context ctx) throws Exception {
		_dico = VPLMCoreDictionaryFactory.createInstance().getDictionary();
		// The manager is created from the dictionary fetched just above, so that fetch must come
		// first.
		_mappingMan = MappingManager.getMappingManager(_dico);
		_context = ctx;
	}

	/* (non-Javadoc)
	 * @see com.calnera.fcs.common.plugins.IMappingPlugin#mapToMXName(java.lang.String, java.lang.String)
	 */
	@Override
	public String mapToMXName(String physicalId,String attributeName) throws Exception {
		if(null!=_dico && null!=_mappingMan){
			String strMapName = null;
			// The type is looked up by the physicalId string; an unknown one gives null and is
			// rejected before any mapping call.
			IVPLMCoreDictionaryType type = _dico.getType(_context, physicalId);
			if(null==type)
				throw new IllegalArgumentException("Unrecognised dictionary type " + physicalId);
			
			Mapping_VPLM_ENTITY dicoMap = (Mapping_VPLM_ENTITY) _mappingMan.getEntityMapping(_context, type);
			int pattern = dicoMap.getPattern(_context);
			// entity pattern: 0 = class, 2 = relationship
			switch(pattern){
			case 0:
				Mapping_VPLM_CLASS classMap = (Mapping_VPLM_CLASS) dicoMap;
				classMap.getM1Type(_context);
				break;
			case 2:
				Mapping_VPLM_REL relMap = (Mapping_VPLM_REL) dicoMap;
				relMap.getM1Relationship(_context);
				break;				
			}

			// Attribute check
			IVPLMCoreDictionaryAttribute attribut = type.getAttribute(_context, attributeName);
			// The attribute must belong to the resolved type; a null lookup means it does not.
			if(null==attribut)
				throw new IllegalArgumentException("Attribute " + attributeName + " is not part of IPML");
			
			// The attribute mapping is read from the type's entity mapping, not from the manager
			// directly.
			Mapping attrMap = dicoMap.getAttributeMapping(_context, attribut);
			if(null == attrMap)
				throw new IllegalArgumentException("Dictionary attribute " +attribut+ " unknown to mapping!!");
			
			pattern = attrMap.getPattern(_context);
			// attribute pattern: 5 = simple, 6 = multivaluated, 7 = simple basic, 8 = simple constant
			switch(pattern){
			// Only patterns 5, 7 and 8 yield a name; any other pattern except 6 leaves strMapName
			// null, and null is returned.
			case 5:
				Mapping_VPLM_SIMPLE attrMapSimple = (Mapping_VPLM_SIMPLE) attrMap;
				// A simple mapping gives the name of the mapped attribute object, while patterns 7
				// and 8 below already hold a string.
				strMapName = attrMapSimple.getM1Attribute(_context).getName();
				break;
			case 6:
				throw new IllegalArgumentException("MUTLIVALUATED Attribute:" + attributeName +" not supported!");
			case 7:
				Mapping_VPLM_SIMPLE_BASIC attrSimpleBasic = (Mapping_VPLM_SIMPLE_BASIC) attrMap;
				strMapName = attrSimpleBasic.getM1Basic(_context);
				break;		
			case 8:
				Mapping_VPLM_SIMPLE_CONSTANT attrSimpleConstant = (Mapping_VPLM_SIMPLE_CONSTANT) attrMap;
				strMapName = attrSimpleConstant.getConstantValue(_context);
				break;		
			}
			
			return strMapName;
		}else{
			throw new Exception("Mapping manager and/or dictionnary have not been initialized");
		}
	}

	/* (non-Javadoc)
	 * @see com.calnera.fcs.common.plugins.IMappingPlugin#mapToMXType(java.lang.String)
	 */
	@Override
	public String mapToMXType(String strType) throws Exception {
		if(null!=_dico && null!=_mappingMan){
			Object mm=null;
			IVPLMCoreDictionaryType type = _dico.getType(_context, strType);
			if(null==type)
				throw new IllegalArgumentException("Unrecognised dictionary type " + strType);
			
			Mapping_VPLM_ENTITY dicoMap = (Mapping_VPLM_ENTITY) _mappingMan.getEntityMapping(_context, type);
			int pattern = dicoMap.getPattern(_context);
			// entity pattern: 0 = class, 2 = relationship
			switch(pattern){
			case 0:
				Mapping_VPLM_CLASS classMap = (Mapping_VPLM_CLASS) dicoMap;
				return classMap.getM1Type(_context).getName();
			// Relationship entities are rejected, and so is any pattern other than 0 or 2, so only
			// class entities produce a result.
			case 2:
				Mapping_VPLM_REL relMap = (Mapping_VPLM_REL) dicoMap;
				relMap.getM1Relationship(_context);
				throw new IllegalArgumentException("No files on relation entity !!");
			default:
				throw new IllegalArgumentException("Unknown mapping pattern !!");
			}			
		}else{
			throw new Exception("Mapping manager and/or dictionnary have not been initialized");
		}		
	}

}
