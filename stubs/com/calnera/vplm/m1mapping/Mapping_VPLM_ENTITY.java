// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): the mapping of a PLM type or extension onto the
// kernel type, relationship type or interface of the same name. Its attributes map on the kernel attributes and basics
// they are, its relations on the kernel relationships. The services of the entity (query, expand, PLMID selection) are
// the classes the type's admin property of that name gives, else the standard ones; saving is left to the session's
// own save services.
package com.calnera.vplm.m1mapping;

import java.lang.reflect.Constructor;
import java.util.List;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryDefinedRelation;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;

public abstract class Mapping_VPLM_ENTITY extends Mapping {
	final KernelDictionary.ClassItem item;

	Mapping_VPLM_ENTITY(KernelStore store, KernelDictionary.ClassItem item) {
		super(store, null);
		this.item = item;
	}

	/** Name of the kernel type, relationship type or interface the entity maps on. */
	public String getName() {
		return item.kernelName();
	}

	public IVPLMCoreDictionaryBaseClass getVplmObject(Context ctx) {
		return item;
	}

	/** The mapping of one of the entity's attributes, null when the attribute is not the entity's. */
	public Mapping getAttributeMapping(Context ctx, IVPLMCoreDictionaryAttribute attribute) {
		if (attribute == null) {
			return null;
		}
		IVPLMCoreDictionaryAttribute a = attribute instanceof KernelDictionary.Attribute ? attribute
				: item.getAttribute(ctx, attribute.getName(ctx));
		if (!(a instanceof KernelDictionary.Attribute)) {
			return null;
		}
		KernelDictionary.Attribute ka = (KernelDictionary.Attribute) a;
		if (ka.isBasic()) {
			return new Mapping_VPLM_SIMPLE_BASIC(store(ctx), this, ka);
		}
		return new Mapping_VPLM_SIMPLE(store(ctx), this, ka);
	}

	/** The mapping of a relation of the entity: a kernel relationship, or an end of the relationship it is. */
	public Mapping getRelationshipMapping(Context ctx, IVPLMCoreDictionaryDefinedRelation relation) {
		if (!(relation instanceof KernelDictionary.DefinedRelation)) {
			return null;
		}
		KernelDictionary.DefinedRelation r = (KernelDictionary.DefinedRelation) relation;
		if (r.end() != KernelDictionary.DefinedRelation.END_NONE) {
			return new Mapping_VPLM_RELATIONSHIP_END(store(ctx), this, r);
		}
		return new Mapping_VPLM_RELATIONSHIP(store(ctx), this, r);
	}

	/** The mapping computing a kernel basic from several attributes: "name" from the type's identifier set. */
	public Mapping get_M1BasicConcat_Mapping(Context ctx, String basic) {
		if (!"name".equals(basic) || !(item instanceof IVPLMCoreDictionaryType)
				|| ((KernelDictionary.Type) item).isRelationship()) {
			return null;
		}
		List<IVPLMCoreDictionaryAttribute> ids = ((IVPLMCoreDictionaryType) item).getIdentifierSet(ctx, true).getAttributes(ctx, true);
		return new Mapping_VPLM_BASIC_CONCAT(store(ctx), this, ids.toArray(new IVPLMCoreDictionaryAttribute[0]));
	}

	/** Semantic relations carried by kernel relationships: none, the kernel keeps them as paths. */
	public Mapping[] getSRMappings(Context ctx) {
		return new Mapping[0];
	}

	/** True when the entity's objects are not written through PLM services (admin property "ReadOnly"). */
	public boolean isReadOnly(Context ctx) {
		return KernelDictionary.flag(KernelDictionary.inheritedProperty(store(ctx), item.kernelName(), "ReadOnly"));
	}

	public Object makeInstance(String service) {
		return makeInstance(null, service);
	}

	/** A new instance of the class that implements the service for this entity; null when there is none. */
	public Object makeInstance(Context ctx, String service) {
		String cls = KernelDictionary.inheritedProperty(store(ctx), item.kernelName(), service);
		if (cls == null || cls.isEmpty()) {
			cls = standardImplementation(service);
		}
		if (cls == null) {
			return null;
		}
		try {
			Class<?> c = Class.forName(cls);
			if (ctx != null) {
				for (Constructor<?> k : c.getConstructors()) {
					if (k.getParameterCount() == 1 && k.getParameterTypes()[0].isAssignableFrom(Context.class)) {
						return k.newInstance(ctx);
					}
				}
			}
			return c.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Cannot make the " + service + " of " + item.getName() + " (" + cls + "): " + e, e);
		}
	}

	String standardImplementation(String service) {
		switch (service) {
		case "QueryServices":
			return "com.calnera.plmql.cmd.query.VPLMQuery";
		case "ExpandMethod":
			return "com.calnera.plmql.cmd.VPLMExpandMethod";
		case "PLMID":
			return "com.calnera.vplm.identification.VPLM_PLMIDSelector";
		default:
			return null;
		}
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_ENTITY(this);
	}

	@Override
	public String toString() {
		return getPatternName(null) + "[" + item.getName() + "]";
	}
}
