// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a mapping of a dictionary item onto the kernel
// schema. The mapping is one to one: a PLM type maps on the kernel type of the same name, an attribute on the kernel
// attribute (or basic) it is. Patterns: 0 class, 1 extension, 2 relationship class, 3 relationship interface,
// 4 external class, 5 simple attribute, 7 basic, 8 constant, 9 basic concatenation, 10 relationship, 11 relationship
// end, 12 semantic relation.
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;

public abstract class Mapping {
	final KernelStore store;
	final Mapping parent;

	Mapping(KernelStore store, Mapping parent) {
		this.store = store;
		this.parent = parent;
	}

	/** The store of the session, else the one the mapping was read from. */
	KernelStore store(Context ctx) {
		KernelStore k = ctx == null ? null : KernelDictionary.store(ctx);
		return k != null ? k : store;
	}

	public abstract int getPattern(Context ctx);

	public int getPattern() {
		return getPattern(null);
	}

	public String getPatternName(Context ctx) {
		return getClass().getSimpleName().replaceFirst("^Mapping_", "");
	}

	public String getPatternName() {
		return getPatternName(null);
	}

	/** The entity mapping an attribute or relationship mapping belongs to; null for an entity mapping. */
	public Mapping getParent(Context ctx) {
		return parent;
	}

	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping(this);
	}
}
