// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): gives the mapping of PLM types, extensions and
// kernel admin objects. The mapping is one to one onto the kernel schema: nameMapping() is false (kernel names are
// the PLM names), and instance relations map directly on their PLM type (newInstanceMapping() is true).
package com.calnera.vplm.m1mapping;

import java.util.Map;
import java.util.WeakHashMap;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.BusinessInterface;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.RelationshipType;

public class MappingManager {
	private static final Map<IVPLMCoreDictionary, MappingManager> MANAGERS = new WeakHashMap<>();

	private MappingManager() {
	}

	public static synchronized MappingManager getMappingManager(IVPLMCoreDictionary dictionary) {
		return MANAGERS.computeIfAbsent(dictionary, d -> new MappingManager());
	}

	/** False: kernel admin objects carry the PLM names, with no prefix. */
	public static boolean nameMapping() {
		return false;
	}

	/** True: an instance relation maps directly on its PLM type. */
	public static boolean newInstanceMapping() {
		return true;
	}

	/** The mapping of a PLM type or extension, null when it is not in the kernel schema. */
	public Mapping getEntityMapping(Context ctx, IVPLMCoreDictionaryBaseClass entity) {
		if (entity == null) {
			return null;
		}
		KernelStore s = KernelDictionary.store(ctx);
		if (s == null && entity instanceof KernelDictionary.Item) {
			s = ((KernelDictionary.Item) entity).kernel();
		}
		String name = entity instanceof KernelDictionary.ClassItem ? ((KernelDictionary.ClassItem) entity).kernelName()
				: entity.getName(ctx);
		if (entity instanceof KernelDictionary.ExtensionType) {
			return extensionMapping(s, name);
		}
		return typeMapping(s, name);
	}

	public Mapping getEntityMapping(IVPLMCoreDictionaryBaseClass entity) {
		return getEntityMapping(null, entity);
	}

	/** The mapping of the PLM type that a kernel business type is. */
	public Mapping getEntityMapping(Context ctx, BusinessType type) {
		KernelStore s = KernelDictionary.store(ctx);
		return type == null || s == null || !s.types.containsKey(type.getName()) ? null : typeMapping(s, type.getName());
	}

	public Mapping getEntityMapping(BusinessType type) {
		return getEntityMapping((Context) null, type);
	}

	/** The mapping of the PLM relation type that a kernel relationship type is. */
	public Mapping getEntityMapping(Context ctx, RelationshipType type) {
		KernelStore s = KernelDictionary.store(ctx);
		return type == null || s == null || !s.relTypes.containsKey(type.getName()) ? null : typeMapping(s, type.getName());
	}

	public Mapping getEntityMapping(RelationshipType type) {
		return getEntityMapping((Context) null, type);
	}

	/** The mapping of the PLM extension that a kernel interface is. */
	public Mapping getEntityMapping(Context ctx, BusinessInterface itf) {
		return itf == null ? null : extensionMapping(KernelDictionary.store(ctx), itf.getName());
	}

	/** A PLM type carried by an interface of a relationship: the one-to-one mapping has none. */
	public Mapping getEntityMapping(RelationshipType type, BusinessInterface itf) {
		return null;
	}

	private static Mapping typeMapping(KernelStore s, String name) {
		KernelDictionary.Type t = KernelDictionary.type(s, name);
		if (t == null) {
			return null;
		}
		return t.isRelationship() ? new Mapping_VPLM_REL(s, t) : new Mapping_VPLM_CLASS(s, t);
	}

	private static Mapping extensionMapping(KernelStore s, String name) {
		KernelDictionary.ExtensionType e = KernelDictionary.extension(s, name);
		return e == null ? null : new Mapping_VPLM_EXTENSION(s, e);
	}
}
