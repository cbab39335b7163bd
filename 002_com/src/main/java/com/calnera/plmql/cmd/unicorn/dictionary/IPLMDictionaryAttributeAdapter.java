package com.calnera.plmql.cmd.unicorn.dictionary;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCorePropertyItf;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnum;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.calnera.plmql.cmd.PLMQLSelectableMapping;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Wraps one of two dictionary attribute kinds. Every getter tries the iPLM attribute first and the
 * VPLM core attribute second, and falls back to null, false or zero when neither is set.
 */
public class IPLMDictionaryAttributeAdapter {

	/**
	 * adaptee : wrapped iPLM object which support access to real dictionary
	 * attribute
	 */
	private IPLMDictionaryCoreAttributeItf _iPLMDictionaryAttribute = null;
	private IVPLMCoreDictionaryAttribute _iVPLMCoreDictionaryAttribute = null;
	private IVPLMCoreDictionaryExtensionType _iVPLMCoreDictionaryExtensionType = null;
	/**
	 * At most one of _owner and _extOwner is set by any constructor; the single-argument public
	 * constructor sets neither.
	 */
	private IPLMDictionaryEntityAdapter _owner = null;
	// support dictionary attibute found on an extension
	private IPLMDictionaryExtensionAdapter _extOwner = null;

	/**
	 * create a new unicorn attribute from the given iPLM attribute
	 * 
	 * @param attribute
	 *            iPLM attribute
	 */
	public IPLMDictionaryAttributeAdapter(
			IPLMDictionaryCoreAttributeItf attribute) {
		_iPLMDictionaryAttribute = attribute;
	}

	/**
	 * create a new unicorn attribute from the given iPLM attribute and its
	 * owner
	 * 
	 * @param owner
	 * @param attribute
	 */
	IPLMDictionaryAttributeAdapter(IPLMDictionaryEntityAdapter owner,
			IPLMDictionaryCoreAttributeItf attribute) {
		_owner = owner;
		_iPLMDictionaryAttribute = attribute;
	}

	/**
	 * create a new unicorn attribute from the given iPLM attribute and its
	 * owner
	 * 
	 * @param owner
	 * @param attribute
	 */
	IPLMDictionaryAttributeAdapter(IPLMDictionaryEntityAdapter owner,
			IVPLMCoreDictionaryAttribute attribute) {
		_owner = owner;
		_iVPLMCoreDictionaryAttribute = attribute;
	}

	IPLMDictionaryAttributeAdapter(IPLMDictionaryEntityAdapter owner,
			IVPLMCoreDictionaryAttribute attribute,
			IVPLMCoreDictionaryExtensionType extension) {
		_owner = owner;
		_iVPLMCoreDictionaryAttribute = attribute;
		_iVPLMCoreDictionaryExtensionType = extension;
	}

	/**
	 * create a new unicorn attribute from the given iPLM attribute and its
	 * owner
	 * 
	 * @param owner
	 * @param attribute
	 */
	public IPLMDictionaryAttributeAdapter(IPLMDictionaryExtensionAdapter owner,
			IPLMDictionaryCoreAttributeItf attribute) {
		_extOwner = owner;
		_iPLMDictionaryAttribute = attribute;
	}

	/**
	 * create a new unicorn attribute from the given iPLM attribute and its
	 * owner
	 * 
	 * @param owner
	 * @param attribute
	 */
	IPLMDictionaryAttributeAdapter(IPLMDictionaryExtensionAdapter owner,
			IVPLMCoreDictionaryAttribute attribute) {
		_extOwner = owner;
		_iVPLMCoreDictionaryAttribute = attribute;
	}

	/**
	 * create a new unicorn attribute from the given iPLM attribute and its
	 * owner
	 * 
	 * @param owner
	 * @param attribute
	 */
	public IPLMDictionaryAttributeAdapter(IPLMDictionaryExtensionAdapter owner,
			IVPLMCoreDictionaryAttribute attribute,
			IVPLMCoreDictionaryExtensionType extension) {
		_extOwner = owner;
		_iVPLMCoreDictionaryAttribute = attribute;
		_iVPLMCoreDictionaryExtensionType = extension;
	}

	/**
	 * get the name on this attribute in its owner
	 * 
	 * @param context
	 *            license and security context for the dictionary access
	 * 
	 * @return name of this attribute in its owner
	 */
	public String getName(Context context) {
		String name = null;
		if (null != _iPLMDictionaryAttribute) {
			name = _iPLMDictionaryAttribute.getName();
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			name = _iVPLMCoreDictionaryAttribute.getName(context);
		}
		return name;
	}

	/**
	 * get the PLMQL name on this attribute in its owner
	 * 
	 * @param context
	 *            license and security context for the dictionary access
	 * 
	 * @return PLMQL name of this attribute in its owner
	 */
	public String getPLMQLName(Context context) {
		// Extension attributes are qualified with their extension type, e.g. name "Color" on
		// extension type "X" gives "Ext(X).Color".
		String name = getName(context);
		if (name != null) {
			if (_extOwner != null) {
				name = "Ext(" + _extOwner.getPLMType(context) + ")." + name;
			}
		}

		return name;
	}

	/**
	 * get the selectables to convert this attribute to M1 attribute(s)
	 * 
	 * @param context
	 *            license and security context for the dictionary access
	 * 
	 * @return all selectables to convert this attribute to M1 attribute(s)
	 * @throws MatrixException
	 *             access to dictionary or selectable for conversion failed
	 */
	public String[] getM1Selectables(Context context) throws MatrixException {
		String[] selectables = null;
		if (null != _iPLMDictionaryAttribute) {
			// Basic attributes are selected by their bare full name; others are wrapped as
			// "attribute[fullName]".
			if (_iPLMDictionaryAttribute.isBasicAttribute()) {
				selectables = new String[] { _iPLMDictionaryAttribute
						.getFullName(context) };
			} else {
				selectables = new String[] { "attribute["
						+ _iPLMDictionaryAttribute.getFullName(context) + "]" };
			}
		} else if (null != _iVPLMCoreDictionaryAttribute
				&& null != _iVPLMCoreDictionaryExtensionType) {
			// entityMapping is computed but not read afterwards; the selectables come only from
			// the lookup below.
			Mapping_VPLM_ENTITY entityMapping = (Mapping_VPLM_ENTITY) Initializer
					.getMappingManager().getEntityMapping(context,
							_iVPLMCoreDictionaryExtensionType);

			PLMQLSelectableMapping map = PLMQLSelectableMapping.lookup(context,
					_iVPLMCoreDictionaryExtensionType,
					_iVPLMCoreDictionaryAttribute.getName(context));

			selectables = map.getSelectables();
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			// Reached without an extension type, so the lookup key is the attribute name plus the
			// owner's PLM type. If both owners are null, the _extOwner call throws
			// NullPointerException.
			PLMQLSelectableMapping map = PLMQLSelectableMapping
					.lookup(context,
							_owner != null ? new SimpleAttribute(
									_iVPLMCoreDictionaryAttribute
											.getName(context),
									_owner.getPLMType(context))
									: new SimpleAttribute(
											_iVPLMCoreDictionaryAttribute
													.getName(context),
											_extOwner.getPLMType(context)));

			selectables = map.getSelectables();
		}
		return selectables;
	}

	/**
	 * flag to state if the attribute holds a direct storage on M1 side
	 * 
	 * @return true if the attribute holds a direct storage on M1 side,
	 *         otherwise false
	 * @throws MatrixException
	 *             access to the dictionary failed
	 */
	public boolean isBasicAttribute() throws MatrixException {
		// Only the iPLM attribute can report this; a VPLM core attribute always yields false.
		boolean b = false;
		if (null != _iPLMDictionaryAttribute) {
			b = _iPLMDictionaryAttribute.isBasicAttribute();
		}
		return b;
	}

	/**
	 * get the type of this attribute
	 * 
	 * @return type of this attribute
	 * @throws MatrixException
	 *             access to the dictionary failed
	 */
	public int getAttributeType(Context context) throws MatrixException {
		int type = 0;
		if (null != _iPLMDictionaryAttribute) {
			// The iPLM attribute already reports an int code, while the VPLM core attribute
			// reports a type name that must be converted through the shared mapping.
			type = _iPLMDictionaryAttribute.getType(context);
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			type = IPLMDictionaryAccessUtilAdapter
					.convertToUnicornBaseType(_iVPLMCoreDictionaryAttribute
							.getAttributeType(context));
		}
		return type;
	}

	/**
	 * get the max length of this attribute
	 * 
	 * @param context
	 * 
	 * @return max length of this attribute
	 * @throws MatrixException
	 *             access to the dictionary failed
	 */
	public String getMaxLength(Context context) throws MatrixException {
		String maxlength = null;
		if (null != _iPLMDictionaryAttribute) {
			int length = _iPLMDictionaryAttribute.getMaxLength(context);
			// A length of -1 means no limit and becomes null, so callers see null both for no
			// limit and for no wrapped attribute.
			if (-1 != length) {
				maxlength = Integer.toString(length);
			}
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			maxlength = _iVPLMCoreDictionaryAttribute.getMaxLength(context);
		}
		return maxlength;
	}

	/**
	 * flag to state if the attribute accepts several values or just a single
	 * value
	 * 
	 * @return true if the attribute accepts several values, otherwise false
	 * @throws MatrixException
	 *             access to the dictionary failed
	 */
	public boolean isMultiValuated(Context context) throws MatrixException {
		boolean b = false;
		if (null != _iPLMDictionaryAttribute) {
			b = _iPLMDictionaryAttribute.isMultiValuated(context);
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			b = _iVPLMCoreDictionaryAttribute.isMultiValuated(context);
		}
		return b;
	}

	/**
	 * get the default value of this attribute
	 * 
	 * @param context
	 * 
	 * @return default value of this attribute
	 * @throws MatrixException
	 *             access to the dictionary failed
	 */
	public String getDefaultValue(Context context) throws MatrixException {
		String value = null;
		if (null != _iPLMDictionaryAttribute) {
			value = _iPLMDictionaryAttribute.getDefaultValue(context);
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			value = _iVPLMCoreDictionaryAttribute.getDefaultValue(context);
		}
		return value;
	}

	/**
	 * get the PLM Client Editability of this attribute
	 * 
	 * @param context
	 * @return PLM Client Editability of this attribute
	 */

	public String getPLMClientEditability(Context context) {
		String value = null;
		if (null != _iPLMDictionaryAttribute) {
			// iPLM attributes always report Read/Write and are always treated as extended
			// enterprise; only VPLM core attributes read these values from the dictionary.
			value = "Read/Write";
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			value = _iVPLMCoreDictionaryAttribute
					.getPLMClientEditability(context);
		}
		return value;
	}

	/**
	 * get the isExtendedEnterprise of this attribute
	 * 
	 * @param context
	 * @return isExtendedEnterprise of this attribute
	 */

	public boolean isExtendedEnterprise(Context context) {
		boolean value = false;
		if (null != _iPLMDictionaryAttribute) {
			value = true;
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			value = _iVPLMCoreDictionaryAttribute
					.isExtendedEnterprise(context);
		}
		return value;
	}

	/**
	 * find out if the attribute is mandatory or not
	 * 
	 * @param context
	 * @return isMandatory
	 */
	public boolean isMandatory(Context context) {
		// Mandatory, enum and integer default values come only from the VPLM core attribute; an
		// iPLM-only adapter gives false or null.
		boolean value = false;
		if (null != _iVPLMCoreDictionaryAttribute) {
			value = _iVPLMCoreDictionaryAttribute.isMandatory(context);
		}
		return value;
	}

	/**
	 * find out the attribute is Enum or not
	 * 
	 * @param context
	 * @return isEnum
	 */
	public boolean isEnumType(Context context) {
		boolean value = false;
		if (null != _iVPLMCoreDictionaryAttribute) {
			value = _iVPLMCoreDictionaryAttribute.isEnumType(context);
		}
		return value;
	}

	/**
	 * get the integer default value of this attribute
	 * 
	 * @param context
	 * @return integer default value of this attribute
	 */
	public String getIntDefaultValue(Context context) {
		String value = null;
		if (null != _iVPLMCoreDictionaryAttribute) {
			value = _iVPLMCoreDictionaryAttribute.getIntDefaultValue(context);
		}
		return value;
	}

	/**
	 * check if this attribute shall be reseted on cloning
	 * 
	 * @param context
	 *            license and security context for the dictionary access
	 * 
	 * @return based on setting in dictionary : true if this attribute shall be
	 *         reseted on cloning, otherwise false
	 * @throws MatrixException
	 *             access to the dictionary failed
	 */
	public boolean isResetOnCloning(Context context) throws MatrixException {
		boolean b = false;
		if (null != _iPLMDictionaryAttribute) {
			b = _iPLMDictionaryAttribute.isResetOnCloning(context);
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			b = _iVPLMCoreDictionaryAttribute.isResetOnCloning(context);
		}
		return b;
	}

	/**
	 * check if this attribute shall be reseted on new revision
	 * 
	 * @param context
	 *            license and security context for the dictionary access
	 * 
	 * @return based on setting in dictionary : true if this attribute shall be
	 *         reseted on new revision, otherwise false
	 * @throws MatrixException
	 *             access to the dictionary failed
	 */
	public boolean isResetOnNewVersion(Context context) throws MatrixException {
		boolean b = false;
		if (null != _iPLMDictionaryAttribute) {
			// The iPLM side calls this setting "revision" and the VPLM core side "new version";
			// both answer the same question here.
			b = _iPLMDictionaryAttribute.isResetOnRevision(context);
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			b = _iVPLMCoreDictionaryAttribute.isResetOnNewVersion(context);
		}
		return b;
	}

	/**
	 * flag to state that the attribute belongs to an extension
	 * 
	 * @return true if the attribute belongs to an extension, otherwise false
	 */
	public boolean isExtensionAttribute() {
		// This is true only when an extension type was passed to a constructor, not merely when
		// _extOwner is set.
		if (_iVPLMCoreDictionaryExtensionType != null) {
			return true;
		}
		return false;
	}

	/**
	 * Get the dico extension type
	 * 
	 * @return IVPLMCoreDictionaryExtensionType type of this attribute
	 */
	public IVPLMCoreDictionaryExtensionType getDicoExtensionType() {
		if (_iVPLMCoreDictionaryExtensionType != null) {
			return _iVPLMCoreDictionaryExtensionType;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public boolean isResetOnFork(Context context) throws MatrixException {
		boolean b = false;
		if (null != _iPLMDictionaryAttribute) {
			List<IPLMDictionaryCorePropertyItf> list = _iPLMDictionaryAttribute
					.getProperties(context);
			if (list != null) {
				// the first "ResetOnFork" property decides
				for (Iterator<IPLMDictionaryCorePropertyItf> curIter = list
						.iterator(); curIter.hasNext();) {
					IPLMDictionaryCorePropertyItf curProperty = curIter.next();
					String strName = curProperty.getPropertyName();
					String strValue = curProperty.getPropertyValue();
					// strName is dereferenced directly, so a property with a null name throws
					// NullPointerException. Only an exact-case match on "ResetOnFork" counts.
					if (strName.equals("ResetOnFork")) {
						// Any value other than "Yes", ignoring case, including null, means no
						// reset.
						b = "Yes".equalsIgnoreCase(strValue);
						break;
					}
				}
			}
		} else if (null != _iVPLMCoreDictionaryAttribute) {
			String value = _iVPLMCoreDictionaryAttribute
					.getPropertyValue("ResetOnFork");
			b = "Yes".equalsIgnoreCase(value);
		}

		return b;
	}

	/**
	 * get the name of the enumerator stored with the given number
	 * 
	 * @param context
	 * @param value
	 *            stored number of the enumerator
	 * @return name of the enumerator, or null when the attribute has no
	 *         enumerator stored with this number
	 */
	public String getEnumValue(Context context, int value) {
		if (null != _iVPLMCoreDictionaryAttribute) {
			IVPLMCoreDictionaryEnum dicoEnum = _iVPLMCoreDictionaryAttribute.getEnum(context);
			if (dicoEnum != null) {
				for (IVPLMCoreDictionaryEnumerator enumerator : dicoEnum.getEnumerators()) {
					if (Integer.toString(value).equals(enumerator.getValue())) {
						return enumerator.getName(context);
					}
				}
			}
		}
		return null;
	}

	/**
	 * get the number stored for the given enumerator name
	 * 
	 * @param context
	 * @param name
	 *            name of the enumerator
	 * @return stored number of the enumerator, -1 when the name is not an
	 *         enumerator of this attribute
	 */
	public int getEnumInt(Context context, String name) {
		if (null != _iVPLMCoreDictionaryAttribute) {
			IVPLMCoreDictionaryEnum dicoEnum = _iVPLMCoreDictionaryAttribute.getEnum(context);
			if (dicoEnum != null) {
				for (IVPLMCoreDictionaryEnumerator enumerator : dicoEnum.getEnumerators()) {
					if (enumerator.getName(context).equals(name)) {
						return Integer.parseInt(enumerator.getValue());
					}
				}
			}
		}
		return -1;
	}

	/**
	 * get the custom (knowledge) type of the values of this enumerated
	 * attribute
	 * 
	 * @param context
	 * @return name of the custom enum type, "" when the values are plain
	 *         strings
	 */
	public String getEnumType(Context context) {
		String value = null;
		if (null != _iVPLMCoreDictionaryAttribute) {
			value = _iVPLMCoreDictionaryAttribute.getPropertyValue("EnumName");
		}
		return value == null ? "" : value;
	}
}
