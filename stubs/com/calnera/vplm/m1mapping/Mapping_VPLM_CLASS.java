// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM type mapped on the kernel business type of
// the same name.
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.KernelStore;

public class Mapping_VPLM_CLASS extends Mapping_VPLM_ENTITY implements IMappingHoldingVPLMType {

	Mapping_VPLM_CLASS(KernelStore store, KernelDictionary.Type type) {
		super(store, type);
	}

	@Override
	public int getPattern(Context ctx) {
		return 0;
	}

	public BusinessType getM1Type(Context ctx) {
		return new BusinessType(item.kernelName(), null);
	}

	public BusinessType getM1Type() {
		return getM1Type(null);
	}

	/** A where clause the type's objects are read with (admin property "WhereClause"), null when none. */
	public String getM1WhereClause(Context ctx) {
		String w = KernelDictionary.inheritedProperty(store(ctx), item.kernelName(), "WhereClause");
		return w == null || w.isEmpty() ? null : w;
	}

	@Override
	public IVPLMCoreDictionaryType getVplmClass(Context ctx) {
		return (IVPLMCoreDictionaryType) item;
	}

	@Override
	public IVPLMCoreDictionaryType getVplmClass() {
		return (IVPLMCoreDictionaryType) item;
	}

	/** Stream descriptors: 1 when the files are held by format on the object (the kernel's way), 0 in an attribute. */
	public int getSDFormat(Context ctx) {
		String v = KernelDictionary.inheritedProperty(store(ctx), item.kernelName(), "SDFormat");
		return v == null ? 1 : Integer.parseInt(v.trim());
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_CLASS(this);
	}
}
