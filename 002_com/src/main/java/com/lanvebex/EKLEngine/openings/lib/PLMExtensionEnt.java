/*
 * Reads and writes extension attribute values directly on a stored business object or
 * relationship, so values come from and go to the database instead of the in-memory defaults kept
 * by PLMQLExtensionEnt. Both paths first resolve the attribute in the extension's dictionary entry
 * and strip a leading dot from its full name. Reads then select the attribute by the owner's
 * physicalid, while writes open, set and update the owner. Each successful write is appended to a
 * list that getModifiedAttributes hands out. The owner's kind picks the calls: a BusinessObject
 * uses business-object calls, and anything else is cast to Relationship.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.i3dx.kwe.util.ConvertServices;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryExtensionAdapter;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMExtensionEnt extends PLMQLExtensionEnt {

	private final XLogger LOGGER = XLoggerFactory.getXLogger(getClass());
	/**
	 * Object that carries the extension's attribute values. The constructor sets it once and
	 * rejects null, and any value that is not a BusinessObject is handled as a Relationship.
	 */
	protected ErrorObject _owner = null;
	/**
	 * Grows by one entry for each successful setValueInternal call, so an attribute written twice
	 * appears twice.
	 */
	private List<IPLMDictionaryAttributeAdapter> _modifiedAttributes = new ArrayList<>();

	public PLMExtensionEnt(Context i_context, ErrorObject i_owner, String i_plmExtensionType) throws MatrixException {
		// Resolves the PLM extension type name to its dictionary adapter, then hands off to the
		// other constructor.
		this(i_context, i_owner, IPLMDicoServices.PLMType2DicoExtensionType(i_context, i_plmExtensionType));
	}

	public PLMExtensionEnt(Context i_context, ErrorObject i_owner, IPLMDictionaryExtensionAdapter i_extType)
			throws MatrixException {
		// The superclass constructor runs before the owner check, so it loads the extension's
		// dictionary attributes even when a null owner then makes construction fail.
		super(i_context, i_extType);
		_owner = i_owner;
		if (_owner == null) {
			throw new MatrixException("PLMExtensionEnt Exception: owner is null");
		}
	}

	@Override
	protected IKweValue getValueInternal(Object i_context, String i_attrName) {

		Context ctx = (Context) i_context;

		IKweValue op_value = null;

		try {
			// An attribute the extension does not declare gives null here, which leads to a null
			// result rather than an exception.
			IPLMDictionaryCoreAttributeItf dicoAttribute = ((IPLMDictionaryCoreEntityItf) _extType.getIPLMDictionaryExtension()).getAttribute(ctx,
					i_attrName);
			if (dicoAttribute != null) {
				boolean multiValuated = dicoAttribute.isMultiValuated(ctx);
				String symbolicFullName = dicoAttribute.getFullName(_context);

				StringList selectable = new StringList();
				// For example, a full name ".Foo" becomes "Foo", and a non-basic attribute is then
				// selected as "attribute[Foo]".
				if (symbolicFullName.startsWith(".")) {
					symbolicFullName = symbolicFullName.substring(1);
				}
				// basic attributes are selected by name, the others through attribute[]
				if (dicoAttribute.isBasicAttribute()) {
					selectable.add(symbolicFullName);
				} else {
					selectable.add("attribute[" + symbolicFullName + "]");
				}
				// The owner's physicalid selection names the single object to query, so only the
				// first element of the select result is used.
				String busIdSel = MatrixPLMQL.getSelectData("physicalid", _owner);

				if (_owner instanceof BusinessObject) {

					BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) BusinessObject
							.getSelectBusinessObjectData(_context, new String[] { busIdSel }, selectable).firstElement();
					// Multi-valued attributes are read as a list of strings and converted
					// together, while single-valued ones are read as one string.
					if (multiValuated) {
						String[] lmatrixListValues = MatrixPLMQL.getSelectDataList(selectable.get(0),
								businessObjectWithSelect).toArray(new String[0]);
						op_value = ConvertServices.convertListValueToIKweValue(_context, lmatrixListValues,
								dicoAttribute);
					} else {

						String matrixValue = MatrixPLMQL.getSelectData(selectable.get(0), businessObjectWithSelect);
						op_value = ConvertServices.convertAttrValueToIKweValue(_context, matrixValue, dicoAttribute);
					}
				} else {

					// Any owner that is not a BusinessObject is cast to Relationship here. The
					// catch below turns a failing cast or query into a RuntimeException that names
					// the attribute.
					RelationshipWithSelect relationshipSelect = (RelationshipWithSelect) Relationship
							.getSelectRelationshipData(_context, new String[] { busIdSel }, selectable).firstElement();
					if (multiValuated) {
						String[] lmatrixListValues = MatrixPLMQL.getSelectDataList(selectable.get(0),
								relationshipSelect).toArray(new String[0]);
						op_value = ConvertServices.convertListValueToIKweValue(_context, lmatrixListValues,
								dicoAttribute);
					} else {
						String matrixValue = MatrixPLMQL.getSelectData(selectable.get(0), relationshipSelect);
						op_value = ConvertServices.convertAttrValueToIKweValue(_context, matrixValue, dicoAttribute);
					}

				}
			} else {
				LOGGER.debug("PLMExtensionEnt::getValueInternal _extType.getAttribute({}) returns null", i_attrName);
			}
		} catch (Exception e) {
			LOGGER.catching(e);
			throw new RuntimeException(" PLMExtensionEnt:getValueInternal : " + i_attrName + " failed", e);
		}
		return op_value;
	}

	@Override
	public List<IPLMDictionaryAttributeAdapter> getModifiedAttributes() {
		// Returns the live list, so later writes show up in a list obtained earlier.
		return _modifiedAttributes;
	}

	@Override
	protected int setValueInternal(Object i_context, String i_attrId, IKweValue i_value) {
		Context ctx = (Context) i_context;

		// Stays 1 unless the write and the bookkeeping both complete. It is also the value
		// returned for an attribute the extension does not declare.
		int status = 1;
		String[] strValuesArray = null;
		try {
			LOGGER.debug("PLMExtensionEnt::setValueInternal {}", i_attrId);
			IPLMDictionaryCoreAttributeItf dicoAttribute = ((IPLMDictionaryCoreEntityItf) _extType.getIPLMDictionaryExtension()).getAttribute(ctx,
					i_attrId);
			if (null == dicoAttribute) {
				LOGGER.debug("PLMExtensionEnt::setValueInternal _extType.getAttribute({}) returns null", i_attrId);
				return status;
			}
			String symbolicFullName = dicoAttribute.getFullName(_context);
			if (symbolicFullName.startsWith(".")) {
				symbolicFullName = symbolicFullName.substring(1);
			}
			// Holds the single attribute to write: multi-valued values go in as a StringList,
			// single values as one converted string.
			AttributeList list = new AttributeList(1);

			if (dicoAttribute.isMultiValuated(_context)) {
				strValuesArray = ConvertServices.convertListKweValueToM1Value(_context, dicoAttribute, i_value);
				Attribute attr = new Attribute(new AttributeType(symbolicFullName), new StringList(strValuesArray));
				list.addElement(attr);
			} else {
				String strMxValue = ConvertServices.convertKweValueToM1Value(_context, dicoAttribute, i_value);
				Attribute attr = new Attribute(new AttributeType(symbolicFullName), strMxValue);
				list.addElement(attr);
			}

			if (_owner instanceof BusinessObject) {
				BusinessObject busObj = ((BusinessObject) _owner);
				// Open, set and update run in this order on the owner so the new value is stored,
				// and relationships follow the same order.
				busObj.open(ctx);
				busObj.setAttributeValues(ctx, list);
				busObj.update(ctx);
			} else {
				Relationship relationship = ((Relationship) _owner);
				relationship.open(ctx);
				relationship.setAttributeValues(ctx, list);
				relationship.update(ctx);
			}
			// records the attribute as modified
			_modifiedAttributes.add(new IPLMDictionaryAttributeAdapter(_extType, dicoAttribute));
			status = 0;
		} catch (KweValueException e) {
			LOGGER.catching(e);
			throw new RuntimeException("SetAttributeFailed  '" + i_attrId + "' value with '" + i_value.asString() + "'", e);
		} catch (MatrixException e) {
			LOGGER.catching(e);
			throw new RuntimeException("SetAttributeFailed  '" + i_attrId + "' value with '" + i_value.asString() + "'", e);
		}
		return status;

	}

}
