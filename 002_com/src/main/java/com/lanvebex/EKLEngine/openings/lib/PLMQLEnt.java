/*
 * Wraps a PLMID and the attribute values already fetched for it as a read-only knowledge instance.
 * Attribute names and values arrive as two parallel lists matched by index. Reads look the
 * attribute up in the dictionary entity of the PLMID's type, start from its default, and convert
 * the matching stored string or list. At construction, extension attribute values are split out
 * into one PLMQLExtensionEnt per requested extension, and getExtensionsInternal returns that list.
 * Writes are refused.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.i3dx.kwe.util.ConvertServices;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryExtensionAdapter;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Concrete implementation of IKweInstance wrapping a PLMID
 * 
 */
public class PLMQLEnt extends KweInstanceAdapter implements IKweInstance {

	public static final String EKL_TYPENAME = "PLMQLEnt";
	public static final String EKL_FATHER_TYPENAME = "Feature";
	protected Context _context = null;
	protected PLMID _plmid = null;
	/**
	 * Parallel to _attrValues: entry i of each list describes the same attribute. Single-valued
	 * values are Strings and multi-valued ones are ArrayLists.
	 */
	protected List<SimpleAttribute> _attrNames = null;
	protected List _attrValues = null;
	/**
	 * Stays null unless extension names were given at construction or addExtensionsReadOnly was
	 * called.
	 */
	protected List<PLMQLExtensionEnt> _extNames = null;
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	public PLMQLEnt(Context i_context, PLMID i_plmId) throws MatrixException {
		// Without attribute lists, reads can return only the dictionary defaults of single-valued
		// attributes.
		this(i_context, i_plmId, null, null, null);
	}

	public PLMQLEnt(Context i_context, PLMID i_plmId, List<SimpleAttribute> i_attrNames, List i_attrValues, List<String> i_extNames)
			throws MatrixException {
		_context = i_context;
		_plmid = i_plmId;
		_attrNames = i_attrNames;
		_attrValues = i_attrValues;

		if (i_extNames != null) {
			addExtensionsReadOnly(i_extNames);
		}
	}

	/**
	 * Each call replaces the extension list rather than adding to it.
	 */
	public void addExtensionsReadOnly(List<String> i_extNames) throws MatrixException {

		List extAttrNames = new ArrayList();
		List extAttrValues = new ArrayList();

		// Collects the names and values of attributes that belong to some extension, keeping their
		// index pairing. For example, names [A, B] where only B has an extension, with values
		// ["1", "2"], give [B] and ["2"].
		for (int i = 0; i < _attrNames.size(); i++) {
			SimpleAttribute attr = _attrNames.get(i);
			if (attr.getExtension() != null) {
				extAttrNames.add(attr.getName());
				extAttrValues.add(_attrValues.get(i));
			}
		}
		this._extNames = new ArrayList<PLMQLExtensionEnt>();
		for (String dicoId : i_extNames) {
			// The dictionary id is reduced to its core type name to fetch the interface, and the
			// new extension loads that interface's attributes and defaults.
			String coreId = IPLMDicoServices.extractPLMCoreTypeName(dicoId);
			IPLMDictionaryCoreInterfaceItf itf = new IPLMDictionaryCoreFactory().getDictionary().getInterface(_context, coreId);
			PLMQLExtensionEnt extEnt = new PLMQLExtensionEnt(_context, new IPLMDictionaryExtensionAdapter(itf));

			List extEntAttr = extEnt.getAttrNames();
			// Each extension keeps its defaults except for attributes it declares under exactly
			// the same name. A value whose name several extensions declare is copied into each of
			// them.
			for (int i = 0; i < extAttrNames.size(); i++) {
				String attrName = (String) extAttrNames.get(i);
				if (extEntAttr.contains(attrName)) {
					extEnt.setAttrValue(attrName, extAttrValues.get(i));
				}
			}
			this._extNames.add(extEnt);
		}

	}

	public PLMID getPLMID() {
		return _plmid;
	}

	@Override
	public Context getContext() {
		return _context;
	}

	@Override
	public ErrorObject getObject() {
		// PLMIDs are not wrapping ErrorObject
		return null;
	}

	public String getTypeName() {
		return _plmid.getTypeName();
	}

	public String getPID() {
		return _plmid.getPid();
	}

	@Override
	protected String getIdInternal() {
		return getPID();
	}

	@Override
	protected IKweType getTypeInternal() {
		// The PLMID type name is reduced to its core type name before the knowledge dictionary
		// lookup.
		String dclType = IPLMDicoServices.extractPLMCoreTypeName(getTypeName());
		return KweInterfacesServices.getKweDictionary().findType(getContext(), dclType);
	}

	@Override
	protected IKweValue getValueInternal(Object i_context, String i_attrId) {

		String strValue = null;
		String[] strValuesArray = null;

		IKweValue op_value = null;
		boolean multiValuated = false;
		IPLMDictionaryCoreAttributeItf attrItf = null;
		try {
			IPLMDictionaryCoreEntityItf dicoType = IPLMDicoServices.retrieveDicoEntityFromType(_context, getTypeName());

			attrItf = dicoType.getAttribute(_context, i_attrId);
			if (attrItf == null) {
				_log.debug("PLMQLEnt::getValueInternal dicoType.getAttribute({}) returns null", i_attrId);
				return null;
			}
			attrItf.getType(_context);
			multiValuated = attrItf.isMultiValuated(_context);
			// A single-valued attribute starts from its dictionary default, which a stored value
			// below overrides. Multi-valued attributes get no default.
			if (!multiValuated) {
				strValue = attrItf.getDefaultValue(_context);
			}
		} catch (MatrixException e) {
			_log.catching(e);
			return null;
		}

		if (_attrNames != null) {
			for (int i = 0; i < _attrNames.size(); i++) {
				SimpleAttribute sa = _attrNames.get(i);
				// Names are matched ignoring case, and the first match wins.
				if (i_attrId.equalsIgnoreCase(sa.getName())) {
					if (multiValuated) {
						// A multi-valued entry must be an ArrayList of Strings, or the casts fail.
						ArrayList lstValues = (ArrayList) _attrValues.get(i);
						strValuesArray = (String[]) lstValues.toArray(new String[0]);
						break;
					} else {
						strValue = (String) _attrValues.get(i);
						break;
					}
				}
			}
		}
		try {
			// With no stored list and no default, the result is null rather than an empty value.
			if (multiValuated && strValuesArray != null) {
				op_value = ConvertServices.convertListValueToIKweValue(_context, strValuesArray, attrItf);
			} else {
				if (strValue != null)
					op_value = ConvertServices.convertAttrValueToIKweValue(_context, strValue, attrItf);
			}
		} catch (KweValueException e) {
			_log.catching(e);
			throw new RuntimeException(e);
		}
		return op_value;
	}

	@Override
	protected int setValueInternal(Object i_context, String i_attrId, IKweValue i_value) {
		// Writes always report status 1, the same value PLMExtensionEnt returns when nothing was
		// written.
		return 1;
	}

	@Override
	protected boolean isSupportingTypeInternal(IKweType i_KweType) {
		boolean op_ret = false;
		// Returns true as soon as one supported type is a kind of the requested type, and false
		// for none or a null array.
		IKweType[] aTypes = listSupportedTypes();
		if (null != aTypes) {
			for (int i = 0; i < aTypes.length; i++) {
				if (aTypes[i].isaKindOf(i_KweType))
					return true;
			}
		}
		return op_ret;
	}

	@Override
	protected IKweType[] listSupportedTypesInternal() {
		// Only the instance's own type is reported; its extension types are not included.
		IKweType[] tabKweTypes = new IKweType[1];
		tabKweTypes[0] = getTypeInternal();
		return tabKweTypes;
	}

	@Override
	protected List getExtensionsInternal() {
		// Returns the live list, or null when no extensions were set.
		return _extNames;
	}
}
