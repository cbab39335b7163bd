/*
 * Holds one result record as a map from selectable to value, filled through addValue and
 * addUnsupportedValue and read back by selectable. Values for the selectables named "physicalid"
 * and "type" are also kept in their own fields, so getPhysicalId, getType and getMetaType can
 * reach them without a map lookup. Each field follows the latest add under that name, whether the
 * value was supported or unsupported.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreClassItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreObjectItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreRelationClassItf;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.itf.IRecord;
import com.calnera.ipml.commands.common.itf.IValue;

import java.util.HashMap;
import java.util.Map;

public class IPMLRecord implements IRecord {

	// Members ////////////////////////////////////////////////////////////
	private final IPMLSession session;
	
	private final Map<IPMLSelectable, IValue> values;
	private IValue physicalid = null;
	private IValue type = null;
	
	// ctor ///////////////////////////////////////////////////////////////
	public IPMLRecord(IPMLSession session) {
		this.session = session;
		this.values = new HashMap<IPMLSelectable, IValue>();
	}
	
	// public IRecord implementation ///////////////////////////////////////////////////
	
	public void addValue(IPMLSelectable selectable, Object value) throws Exception {
		// A null selectable or a null value is ignored without error. Adding under a key the map
		// already holds replaces the earlier value.
		if (null != selectable && null != value) {
			IPMLValue iplmValue = new IPMLValue(this.session, selectable, value);
			this.values.put(selectable, iplmValue);
			
			/* As PhysicalId and Type are mandatory, they are members of IRecord.
			 * As they can also be addValue()-ed, we need to consider this here.
			 */
			if (selectable.getIPMLName().equals("physicalid")) {
				this.physicalid = iplmValue;
			} else if (selectable.getIPMLName().equals("type")) {
				this.type = iplmValue;
			}
		}
	}

	/**
	 * Unlike addValue, a null errorMsg is still stored; only a null selectable is skipped.
	 */
	public void addUnsupportedValue(IPMLSelectable selectable, String errorMsg) throws Exception {
		if (null != selectable) {
			IPMLUnsupportedValue v = new IPMLUnsupportedValue(this.session, selectable, errorMsg);
			this.values.put(selectable, v);
			
			/* As PhysicalId and Type are mandatory, they are members of IRecord.
			 * As they can also be addValue()-ed, we need to consider this here.
			 */
			if (selectable.getIPMLName().equals("physicalid")) {
				this.physicalid = v;
			} else if (selectable.getIPMLName().equals("type")) {
				this.type = v;
			}
		}
	}

	@Override
	public String getPhysicalId() throws Exception{
		// An empty string counts as absent and gives null. The value is cast to String, so a
		// non-String value throws ClassCastException.
		return (null != this.physicalid && false == ((String)this.physicalid.getValue()).isEmpty()) ? ((String)this.physicalid.getValue()) : null;
	}

	@Override
	public String getType() throws Exception {
		// Unlike getPhysicalId, an empty type string is returned as it is, not turned into null.
		return (null != this.type) ? ((String)this.type.getValue()) : null;
	}

	@Override
	public int getMetaType() throws Exception {
		// -1 when the type is unknown, 0 for a class, 1 for a relation class
		int result = -1;

		if (null != this.type) {
			// The kind comes from the dictionary object of the selectable that supplied the type
			// value, not from the type string itself.
			IPLMDictionaryCoreObjectItf obj = this.type.getSelectable().getDicObject();
			if (obj instanceof IPLMDictionaryCoreClassItf) {
				result = 0;
			} else if (obj instanceof IPLMDictionaryCoreRelationClassItf) {
				result = 1;
			}
		}
		return result;
	}

	@Override
	public IValue getValue(IPMLSelectable selectable) throws Exception {
		IValue result = null;
		
		if (null != selectable) {
			result = this.values.get(selectable);
		}
		
		return result;
	}

	@Override
	public IValue getAttribute(IPMLAttribute attribute) throws Exception {
		IValue result = null;
		
		if (null != attribute) {
			// getValue, getAttribute, getFunction and getLiteral all read the same map, so each
			// finds whatever was stored under an equal key.
			result = this.values.get(attribute);
		}
		
		return result;
	}

	public IValue getFunction(IPMLFunction function) throws Exception {
		IValue result = null;
		
		if (null != function) {
			result = this.values.get(function);
		}
		
		return result;
	}

	public IValue getLiteral(IPMLLiteral literal) throws Exception {
		IValue result = null;
		
		if (null != literal) {
			result = this.values.get(literal);
		}
		
		return result;
	}
}
