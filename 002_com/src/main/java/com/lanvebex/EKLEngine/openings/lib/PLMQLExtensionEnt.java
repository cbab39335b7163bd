/*
 * Holds one extension's attributes as in-memory names and values, starting from the dictionary
 * defaults, and serves them as read-only knowledge values. The constructor fills both parallel
 * lists from the extension's dictionary attributes. setAttrValue, used by PLMQLEnt, then
 * overwrites entries by exact name. getValueInternal resolves the attribute in the extension's
 * dictionary entry, then converts the stored string or list. The supported type is the extension's
 * own core type, looked up in the knowledge dictionary.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.i3dx.kwe.util.ConvertServices;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.lanvebex.knowledge_itfs.IKweInstanceExtension;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanceExtensionAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryExtensionAdapter;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMQLExtensionEnt extends KweInstanceExtensionAdapter implements IKweInstanceExtension {
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(PLMQLExtensionEnt.class);
	/**
	 * Parallel to _attrValues and fixed after construction; only the values change.
	 */
	private List<String> _attrNames = null;
	private List _attrValues = null;
	protected IPLMDictionaryExtensionAdapter _extType = null;
	protected Context _context;

	public PLMQLExtensionEnt(Context i_context, String i_plmExtensionType) throws MatrixException {
		// Maps the PLM extension type name to its dictionary adapter before delegating.
		this(i_context, IPLMDicoServices.PLMType2DicoExtensionType(i_context, i_plmExtensionType));
	}

	public PLMQLExtensionEnt(Context i_context, IPLMDictionaryExtensionAdapter i_extType) throws MatrixException {
		_context = i_context;
		_extType = i_extType;

		List<IPLMDictionaryAttributeAdapter> attrs = _extType.getAttributes(_context, false);
		_attrNames = new ArrayList<String>(attrs.size());
		_attrValues = new ArrayList(attrs.size());

		// Values start as dictionary defaults, so an attribute that is never set keeps its
		// default.
		for (IPLMDictionaryAttributeAdapter attrDico : attrs) {
			_attrNames.add(attrDico.getName(_context));
			_attrValues.add(attrDico.getDefaultValue(_context));
		}
	}

	protected List<String> getAttrNames() {
		return _attrNames;
	}

	protected boolean setAttrValue(String i_attrIdName, Object i_value) {
		boolean success = false;
		// Matches the exact name, whereas getValueInternal ignores case. An unknown name leaves
		// the values unchanged and returns false.
		int idx = _attrNames.indexOf(i_attrIdName);
		if (idx != -1) {
			_attrValues.set(idx, i_value);
			success = true;
		}
		return success;
	}

	@Override
	protected IKweValue getValueInternal(Object i_context, String i_attrId) {

		Context ctx = (Context) i_context;

		String strValue = null;
		String[] strValuesArray = null;

		IKweValue op_value = null;
		boolean multiValuated = false;

		IPLMDictionaryCoreAttributeItf attrItf = null;
		try {
			// Unknown attributes and dictionary errors both give a null result instead of an
			// exception.
			attrItf = ((IPLMDictionaryCoreEntityItf) _extType.getIPLMDictionaryExtension()).getAttribute(ctx, i_attrId);
			if (attrItf == null) {
				LOGGER.debug("PLMQLExtensionEnt::getValueInternal _extType.getAttribute({}) returns null", i_attrId);
				return null;
			}
			attrItf.getType(ctx);
			multiValuated = attrItf.isMultiValuated(ctx);
			if (!multiValuated) {
				strValue = attrItf.getDefaultValue(_context);
			}
		} catch (MatrixException e) {
			LOGGER.catching(e);
			return null;
		}

		if (_attrNames != null) {
			for (int i = 0; i < _attrNames.size(); i++) {
				String sa = _attrNames.get(i);
				// The first name equal to the requested id, ignoring case, selects the stored
				// value.
				if (i_attrId.equalsIgnoreCase(sa)) {
					if (multiValuated) {
						// A multi-valued attribute is expected to hold a List; a string
						// default left in place for such an attribute yields no value.
						Object values = _attrValues.get(i);
						if (values instanceof List) {
							strValuesArray = (String[]) ((List) values).toArray(new String[0]);
						}
						break;
					} else {
						// A single-valued entry must be a String, and a stored value overrides the
						// default read above.
						strValue = (String) _attrValues.get(i);
						break;
					}
				}
			}
		}
		try {
			// Conversion failures are rethrown unchecked. With nothing stored and no default, the
			// result is null.
			if (multiValuated && strValuesArray != null) {
				op_value = ConvertServices.convertListValueToIKweValue(_context, strValuesArray, attrItf);
			} else {
				if (strValue != null)
					op_value = ConvertServices.convertAttrValueToIKweValue(_context, strValue, attrItf);
			}
		} catch (KweValueException e) {
			LOGGER.catching(e);
			throw new RuntimeException(e);
		}
		return op_value;
	}

	@Override
	protected int setValueInternal(Object i_context, String i_attrId, IKweValue i_value) {
		// Writes are refused with status 1; PLMExtensionEnt overrides this to write to the
		// database.
		return 1;
	}

	@Override
	protected IKweType[] listSupportedTypesInternal() {
		// Stays null when there is no extension type, no PLM type or no matching knowledge type,
		// so callers get null rather than an empty array.
		IKweType[] tabKweTypes = null;

		try {
			if (_extType != null) {
				String plmType = _extType.getPLMType(_context);
				if (plmType != null) {
					String dclType = IPLMDicoServices.extractPLMCoreTypeName(plmType);
					IKweType type = KweInterfacesServices.getKweDictionary().findType(_context, dclType);
					// a type missing from the dictionary is skipped
					if (type != null) {
						tabKweTypes = new IKweType[1];
						tabKweTypes[0] = type;
						LOGGER.debug("listSupportedTypesInternal : adding {}", dclType);
					} else {
						LOGGER.debug("listSupportedTypesInternal : not adding {}", dclType);
					}
				} else {
					LOGGER.debug("listSupportedTypesInternal : extension ignored because getPLMType() returns null");
				}
			}
		} catch (Exception e) {
			LOGGER.catching(e);
			// The rethrown message names the extension's PLM type.
			throw new RuntimeException("retrieve extension " + _extType.getPLMType(_context), e);
		}

		return tabKweTypes;
	}

	public List<IPLMDictionaryAttributeAdapter> getModifiedAttributes() {
		// No writes happen here, so there is nothing to report; PLMExtensionEnt returns its
		// recorded list instead.
		return null;
	}

}
