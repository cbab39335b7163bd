package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.PLMID;

import java.util.ArrayList;
import java.util.List;

import matrix.db.AttributeList;

/**
 * Holds the values collected for one object in a save; most fields stay null until the save code
 * fills them.
 */
public class AttributeData {
	public PLMID _plmid;
	ArrayList _SemanticRelList = new ArrayList();
	public String _busname;
	public String _revision;
	public String _majorrevision;
	public String _minorrevision;
	/**
	 * -1 means the major or minor order is not set yet.
	 */
	public int _majororder = -1;
	public int _minororder = -1;
	public PLMID _fromid;
	public PLMID _toid;
	public PLMID _fromrelid;
	public PLMID _torelid;
	public String _policy;
	public String _vault;
	public String _store;
	public String _versionid;
	public String _maturityState;
	public String _updatestamp;
	public String _description;
	public List _ValuatedAttribute = new ArrayList();

	public List _simplelist;
	public List _attlist;
	public List _valuelist;
	/**
	 * Created empty up front, so callers can add to these lists without checking for null.
	 */
	public AttributeList _mxattlist = new AttributeList();
	public List _mxmultiattlist = new ArrayList();
	public List _SDDataList = new ArrayList();
	
	public SaveCorePLMQL.SimpleConnection _OwnerRel;

	/**
	 * Null here is distinct from an empty list.
	 */
	public List _selectAttributesList = null;
	String _name;
	String _owner;
	String _organization;
	String _project;
	String _cestamp;
	public String _composerID = null;
	
	public boolean _initFromSelf = false;
	public boolean _isRepRefOnceInstantiable = false;			// 'Rep Ref Once Instantiable' flag for the created instance
	public String _compositionRel = null;         				// the type name of the composition relation
	public String _compositionRelPID = null;                  	// Parent ID used for the composition relation
	public String _compositionRelLID = null;                  	// LID used for the composition relation
	public String _compositionRelMID = null;               		// MID used for the composition relation
}
