/*
 * Holds, for one type, its PLM name, dictionary adapters, projected M1 entity, Matrix type name,
 * store, and a kind code taken from the byte constants 0 to 8. All fields are final and set once
 * by one of two constructors. The first derives the dictionary adapter from a core dictionary
 * type. The second takes the adapter directly and leaves the core type and projected entity null.
 */
package com.calnera.plmql.cmd.save;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

/**
 * TypeData contains information about type M1 <-> M2
 */
public class TypeData {
	public final static byte _Ref = 0;
	public final static byte _RepRef = 1;
	public final static byte _Port = 2;
	public final static byte _Cnx = 3;
	public final static byte _Inst = 4;
	public final static byte _RepInst = 5;
	public final static byte _CBPClass = 6;
	public final static byte _CBPRelClass = 7;
	public final static byte _Composee = 8;
	
	/**
	 * The number of kind codes above, one more than the largest code, 8.
	 */
	public final static int _NbType = 9;
	
	public final String _PLMTypeName; // Name of the type using unicorn syntax
	public final IVPLMCoreDictionaryType _PLMCoreType;
	public final IPLMDictionaryEntityAdapter _DictionaryType;
	public final Mapping_VPLM_ENTITY _ProjectedType; // Corresponding entity of the ProjectedType
	/**
	 * One of the kind codes _Ref through _Composee.
	 */
	public final byte _type;
	public final String _MatrixTypeName;
	public final String _store;

	public TypeData(String iPLMTypeName, IVPLMCoreDictionaryType iPLMCoreType, Mapping_VPLM_ENTITY iProjected, byte iType,
			String iMatrixTypeName, String iStore) {
		_PLMTypeName = iPLMTypeName;
		_PLMCoreType = iPLMCoreType;
		_DictionaryType = IPLMDicoServices.getTypeAdapter(iPLMCoreType);
		_ProjectedType = iProjected;
		_type = iType;
		_MatrixTypeName = iMatrixTypeName;
		_store = iStore;
	}
	
	public TypeData(String iPLMTypeName, IPLMDictionaryEntityAdapter iDictionaryType, byte iType,
			String iMatrixTypeName, String iStore) {
		_PLMTypeName = iPLMTypeName;
		_DictionaryType = iDictionaryType;
		_PLMCoreType = null;
		_ProjectedType = null;
		_type = iType;
		_MatrixTypeName = iMatrixTypeName;
		_store = iStore;
	}
}
