// Stand-in for the platform's PLM core dictionary (not the real product): the dictionary is read from the kernel
// stand-in's schema. A PLM type is the kernel business or relationship type of the same name, an extension type is the
// kernel interface of that name; their attributes are the kernel attributes they carry (a kernel attribute
// "Owner.Name" is the dictionary attribute "Name") and the kernel basics of objects (name, revision, owner ...).
// An enumerated attribute is a kernel integer attribute with a range list: the range values are the enumerator names,
// numbered from 1 in their order. Modelers, enumeration names and flags are admin properties of the schema
// ("modeler", "EnumName", "Mandatory" ...); a type without a modeler property takes its parent's, the root type names
// its own modeler. The ends of a relationship type are its defined relations "from" and "to", also found under the core
// names V_Owner and V_InstanceOf (an instance's owner and the reference it instantiates).
package com.lanvebex.vplmcoredictionaryinterfaces;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.lanvebex.vplmrestricteddictionaryitf.IVPLMRestrictedDictionaryType;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.KernelStore.AttrDef;
import matrix.db.KernelStore.ProgramDef;
import matrix.db.KernelStore.TypeDef;
import matrix.util.MatrixException;

public final class KernelDictionary implements IVPLMCoreDictionary {

	private static final KernelDictionary INSTANCE = new KernelDictionary();

	/** The store seen last, for the calls that come without a context. */
	private static volatile KernelStore lastStore;

	/** Basics of business objects that the dictionary shows as attributes, with their types. */
	static final String[][] BUS_BASICS = { { "name", "String" }, { "revision", "String" },
			{ "description", "String" }, { "owner", "String" }, { "project", "String" },
			{ "organization", "String" }, { "current", "String" }, { "policy", "String" },
			{ "originated", "Date" }, { "modified", "Date" } };

	/** Basics of relationships that the dictionary shows as attributes. */
	static final String[][] REL_BASICS = { { "originated", "Date" }, { "modified", "Date" } };

	/** The core types, nearest first wins when a type derives from several. */
	static final List<String> CORE_TYPES = Arrays.asList("PLMCoreReference", "PLMCoreRepReference",
			"PLMCoreInstance", "PLMCoreRepInstance", "PLMPort", "PLMConnection");

	private KernelDictionary() {
	}

	static KernelDictionary get() {
		return INSTANCE;
	}

	// ------------------------------------------------------------------ schema helpers (also used by the mapping)
	/** The store of the session (remembered for context-less calls), else the one seen last. */
	public static KernelStore store(Context ctx) {
		if (ctx != null) {
			try {
				KernelStore s = ctx.kernel();
				lastStore = s;
				return s;
			} catch (MatrixException e) {
				// not connected: fall back on the store seen last
			}
		}
		return lastStore;
	}

	/** Admin properties of a schema definition (type, relationship, interface, attribute or program), empty when none. */
	public static Map<String, String> properties(Object def) {
		if (def instanceof TypeDef) {
			return ((TypeDef) def).properties;
		}
		if (def instanceof AttrDef) {
			return ((AttrDef) def).properties;
		}
		if (def instanceof ProgramDef) {
			return ((ProgramDef) def).properties;
		}
		return Collections.emptyMap();
	}

	public static String property(Object def, String name) {
		Map<String, String> m = properties(def);
		String v = m.get(name);
		if (v == null) {
			for (Map.Entry<String, String> e : m.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name)) {
					return e.getValue();
				}
			}
		}
		return v;
	}

	/** A property of a type or, when it has none, of its nearest ancestor that has it. */
	public static String inheritedProperty(KernelStore s, String type, String property) {
		for (String t : s.ancestors(type)) {
			String v = property(s.typeDef(t), property);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	public static boolean flag(String v) {
		return v != null && ("true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v) || "1".equals(v));
	}

	/** Dictionary name of a kernel attribute: the part after the owner's "Owner." prefix. */
	public static String shortName(String kernelName) {
		int i = kernelName.lastIndexOf('.');
		return i >= 0 && i < kernelName.length() - 1 ? kernelName.substring(i + 1) : kernelName;
	}

	/** The modeler a type or interface belongs to. */
	static String modelerOf(KernelStore s, String type) {
		List<String> chain = s.ancestors(type);
		for (String t : chain) {
			String m = property(s.typeDef(t), "modeler");
			if (m != null && !m.isEmpty()) {
				return m;
			}
		}
		return chain.isEmpty() ? type : chain.get(chain.size() - 1);
	}

	/** The modeler an enumerated attribute belongs to, null when none. */
	static String modelerOfAttribute(KernelStore s, String attr) {
		String m = property(s.attributes.get(attr), "modeler");
		if (m != null && !m.isEmpty()) {
			return m;
		}
		int i = attr.lastIndexOf('.');
		if (i > 0 && s.typeDef(attr.substring(0, i)) != null) {
			return modelerOf(s, attr.substring(0, i));
		}
		for (TypeDef t : allClasses(s)) {
			if (t.attributes.contains(attr)) {
				return modelerOf(s, t.name);
			}
		}
		return null;
	}

	static List<TypeDef> allClasses(KernelStore s) {
		List<TypeDef> out = new ArrayList<>(s.types.values());
		out.addAll(s.relTypes.values());
		out.addAll(s.interfaces.values());
		return out;
	}

	static boolean isEnumerated(AttrDef a) {
		return a != null && !a.ranges.isEmpty() && "integer".equalsIgnoreCase(a.type);
	}

	/** Dictionary attribute type of a kernel attribute. */
	static String attributeType(AttrDef a) {
		String t = a == null ? "string" : a.type.toLowerCase(Locale.ROOT);
		switch (t) {
		case "integer":
		case "int":
			return isEnumerated(a) ? "Enumeration" : "Integer";
		case "real":
		case "double":
		case "float":
			return "Double";
		case "boolean":
			return "Boolean";
		case "timestamp":
		case "date":
			return "Date";
		case "binary":
			return "Binary";
		case "clob":
			return "Clob";
		default:
			return "String";
		}
	}

	/** The uuid the dictionary gives a type: its "uuid" property, else one derived from its name. */
	static String uuidOf(KernelStore s, String type) {
		String p = property(s.typeDef(type), "uuid");
		if (p != null && !p.isEmpty()) {
			return p;
		}
		return UUID.nameUUIDFromBytes(type.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase(Locale.ROOT);
	}

	/** A dictionary type for a kernel business or relationship type, null when there is none. */
	public static Type type(KernelStore s, String name) {
		if (s == null || name == null) {
			return null;
		}
		if (s.types.containsKey(name)) {
			return new Type(s, name, false);
		}
		if (s.relTypes.containsKey(name)) {
			return new Type(s, name, true);
		}
		return null;
	}

	/** A dictionary extension type for a kernel interface, null when there is none. */
	public static ExtensionType extension(KernelStore s, String name) {
		return s != null && name != null && s.interfaces.containsKey(name) ? new ExtensionType(s, name) : null;
	}

	// ------------------------------------------------------------------ the dictionary
	@Override
	public IVPLMCoreDictionaryType getType(Context ctx, String name) {
		KernelStore s = store(ctx);
		Type t = type(s, name);
		if (t == null && name != null && name.indexOf('/') > 0) {
			// "Modeler/Name"
			String m = name.substring(0, name.indexOf('/'));
			t = type(s, name.substring(name.indexOf('/') + 1));
			if (t != null && !m.equals(modelerOf(s, t.name))) {
				t = null;
			}
		}
		return t;
	}

	@Override
	public IVPLMCoreDictionaryExtensionType getExtensionType(Context ctx, String name) {
		KernelStore s = store(ctx);
		ExtensionType e = extension(s, name);
		if (e == null && name != null && name.indexOf('/') > 0) {
			e = extension(s, name.substring(name.indexOf('/') + 1));
		}
		return e;
	}

	@Override
	public IVPLMCoreDictionaryModeler getModeler(Context ctx, String name) {
		for (IVPLMCoreDictionaryModeler m : getModelers(ctx)) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	@Override
	public List<IVPLMCoreDictionaryModeler> getModelers(Context ctx) {
		KernelStore s = store(ctx);
		List<IVPLMCoreDictionaryModeler> out = new ArrayList<>();
		if (s == null) {
			return out;
		}
		Set<String> names = new LinkedHashSet<>();
		for (TypeDef t : allClasses(s)) {
			names.add(modelerOf(s, t.name));
		}
		for (AttrDef a : s.attributes.values()) {
			if (isEnumerated(a)) {
				String m = modelerOfAttribute(s, a.name);
				if (m != null) {
					names.add(m);
				}
			}
		}
		for (String n : names) {
			out.add(new Modeler(s, n));
		}
		return out;
	}

	@Override
	public IVPLMCoreDictionaryType getTypeByUuid(String uuid) {
		KernelStore s = lastStore;
		if (s == null || uuid == null) {
			return null;
		}
		String key = uuid.replace("-", "").trim();
		List<String> names = new ArrayList<>(s.types.keySet());
		names.addAll(s.relTypes.keySet());
		for (String n : names) {
			if (uuidOf(s, n).replace("-", "").equalsIgnoreCase(key) || n.equals(uuid)) {
				return type(s, n);
			}
		}
		return null;
	}

	@Override
	public IVPLMCoreDictionaryType getTypeFromTriplet(Context ctx, String coreType, String modelerType, String custoType) {
		return fromTriplet(store(ctx), coreType, modelerType, custoType);
	}

	private static IVPLMCoreDictionaryType fromTriplet(KernelStore s, String core, String modeler, String custo) {
		for (String n : new String[] { custo, modeler, core }) {
			if (n != null && !n.isEmpty()) {
				return type(s, n);
			}
		}
		return null;
	}

	@Override
	public void loadIRPCCusto(Context ctx) {
		// the customization lives in the kernel schema itself: binding the store is all there is to load
		store(ctx);
	}

	@Override
	public void buildAdminStream(Context ctx, Writer w) throws IOException {
		KernelStore s = store(ctx);
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Dictionary>\n");
		if (s != null) {
			for (IVPLMCoreDictionaryModeler m : getModelers(ctx)) {
				w.write(" <Modeler name=\"" + xml(m.getName()) + "\">\n");
				for (IVPLMCoreDictionaryType t : m.getTypes(ctx)) {
					Type tt = (Type) t;
					IVPLMCoreDictionaryType sup = tt.getSuperType(ctx);
					w.write("  <" + (tt.relationship ? "Relationship" : "Type") + " name=\"" + xml(tt.name) + "\" uuid=\""
							+ uuidOf(s, tt.name) + "\"" + (sup == null ? "" : " superType=\"" + xml(sup.getName()) + "\"")
							+ (tt.isAbstract(ctx) ? " abstract=\"true\"" : "") + ">\n");
					writeAttributes(ctx, w, tt.getAttributes(ctx, true));
					w.write("  </" + (tt.relationship ? "Relationship" : "Type") + ">\n");
				}
				for (IVPLMCoreDictionaryExtensionType e : m.getExtensionTypes(ctx)) {
					IVPLMCoreDictionaryExtensionType sup = e.getSuperType(ctx);
					w.write("  <Extension name=\"" + xml(e.getName(ctx)) + "\""
							+ (sup == null ? "" : " superType=\"" + xml(sup.getName(ctx)) + "\"") + ">\n");
					for (IVPLMCoreDictionaryType sc : e.getScopes(ctx)) {
						w.write("   <Scope type=\"" + xml(sc.getName(ctx)) + "\"/>\n");
					}
					writeAttributes(ctx, w, e.getAttributes(ctx, true));
					w.write("  </Extension>\n");
				}
				for (IVPLMCoreDictionaryEnum en : m.getEnums(ctx)) {
					w.write("  <Enum name=\"" + xml(en.getName(ctx)) + "\">\n");
					for (IVPLMCoreDictionaryEnumerator v : en.getEnumerators()) {
						w.write("   <Enumerator name=\"" + xml(v.getName()) + "\" value=\"" + xml(v.getValue()) + "\"/>\n");
					}
					w.write("  </Enum>\n");
				}
				w.write(" </Modeler>\n");
			}
		}
		w.write("</Dictionary>\n");
	}

	private static void writeAttributes(Context ctx, Writer w, List<IVPLMCoreDictionaryAttribute> attrs) throws IOException {
		for (IVPLMCoreDictionaryAttribute a : attrs) {
			w.write("   <Attribute name=\"" + xml(a.getName(ctx)) + "\" type=\"" + a.getAttributeType(ctx) + "\""
					+ (a.isMultiValuated(ctx) ? " multivaluated=\"true\"" : "") + " default=\""
					+ xml(a.getDefaultValue(ctx)) + "\"/>\n");
		}
	}

	private static String xml(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public boolean isNoBasicMappingMode() {
		// the mapping is one to one: basics keep their kernel names
		return true;
	}

	// ------------------------------------------------------------------ items
	/** A named item of the dictionary, equal to another of the same kind and name. */
	public abstract static class Item implements IVPLMCoreDictionaryBaseObject {
		final KernelStore s;
		final String name;

		Item(KernelStore s, String name) {
			this.s = s;
			this.name = name;
		}

		KernelStore store(Context ctx) {
			KernelStore k = ctx == null ? null : KernelDictionary.store(ctx);
			return k != null ? k : s;
		}

		@Override
		public String getName(Context ctx) {
			return name;
		}

		public String getName() {
			return name;
		}

		/** The kernel store the item was read from. */
		public KernelStore kernel() {
			return s;
		}

		@Override
		public boolean equals(Object o) {
			return o != null && o.getClass() == getClass() && ((Item) o).name.equals(name);
		}

		@Override
		public int hashCode() {
			return getClass().hashCode() * 31 + name.hashCode();
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** A type or extension type: a kernel type, relationship type or interface. */
	public abstract static class ClassItem extends Item implements IVPLMCoreDictionaryBaseClass {
		ClassItem(KernelStore s, String name) {
			super(s, name);
		}

		/** The kernel type, relationship type or interface this item is. */
		public String kernelName() {
			return name;
		}

		abstract TypeDef def(KernelStore k);

		abstract String[][] basics();

		@Override
		public IVPLMCoreDictionaryAttribute getAttribute(Context ctx, String attr) {
			if (attr == null) {
				return null;
			}
			KernelStore k = store(ctx);
			List<String> kernelAttrs = k.typeAttributes(name);
			for (String a : kernelAttrs) {
				if (a.equals(attr) || shortName(a).equals(attr)) {
					return new Attribute(k, a, name, null);
				}
			}
			for (String[] b : basics()) {
				if (b[0].equals(attr)) {
					return new Attribute(k, b[0], name, b[1]);
				}
			}
			// the kernel's version id of a business object: named by callers (workspace rules), not listed as an attribute
			if (basics() == BUS_BASICS && attr.equals("versionid")) {
				return new Attribute(k, attr, name, "String");
			}
			for (String a : kernelAttrs) {
				if (shortName(a).equalsIgnoreCase(attr)) {
					return new Attribute(k, a, name, null);
				}
			}
			return null;
		}

		@Override
		public List<IVPLMCoreDictionaryAttribute> getAttributes(Context ctx, boolean removeInherited) {
			KernelStore k = store(ctx);
			List<IVPLMCoreDictionaryAttribute> out = new ArrayList<>();
			TypeDef d = def(k);
			boolean root = d == null || d.parent == null;
			if (!removeInherited || root) {
				for (String[] b : basics()) {
					out.add(new Attribute(k, b[0], name, b[1]));
				}
			}
			for (String a : removeInherited ? (d == null ? new ArrayList<String>() : new ArrayList<>(d.attributes))
					: k.typeAttributes(name)) {
				out.add(new Attribute(k, a, name, null));
			}
			return out;
		}

		@Override
		public IVPLMCoreDictionaryModeler getModeler(Context ctx) {
			KernelStore k = store(ctx);
			return new Modeler(k, modelerOf(k, name));
		}

		public IVPLMCoreDictionaryModeler getModeler() {
			return getModeler(null);
		}

		@Override
		public List<String> getPropertiesNames(Context ctx) {
			return new ArrayList<>(properties(def(store(ctx))).keySet());
		}

		@Override
		public String getPropertyValue(Context ctx, String property) {
			return property(def(store(ctx)), property);
		}
	}

	/** A PLM type: the kernel business type or relationship type of the same name. */
	public static final class Type extends ClassItem implements IVPLMCoreDictionaryType, IVPLMRestrictedDictionaryType {
		final boolean relationship;

		Type(KernelStore s, String name, boolean relationship) {
			super(s, name);
			this.relationship = relationship;
		}

		/** True when the type is a kernel relationship type. */
		public boolean isRelationship() {
			return relationship;
		}

		@Override
		TypeDef def(KernelStore k) {
			return relationship ? k.relTypes.get(name) : k.types.get(name);
		}

		@Override
		String[][] basics() {
			return relationship ? REL_BASICS : BUS_BASICS;
		}

		@Override
		public IVPLMCoreDictionaryType getSuperType(Context ctx) {
			KernelStore k = store(ctx);
			TypeDef d = def(k);
			return d == null || d.parent == null ? null : type(k, d.parent);
		}

		@Override
		public List<IVPLMCoreDictionaryType> getSubTypes(Context ctx, boolean recursive) {
			KernelStore k = store(ctx);
			List<IVPLMCoreDictionaryType> out = new ArrayList<>();
			for (TypeDef t : (relationship ? k.relTypes : k.types).values()) {
				if (t.name.equals(name)) {
					continue;
				}
				boolean sub = recursive ? k.isKindOf(t.name, name) : name.equals(t.parent) || t.parents.contains(name);
				if (sub) {
					out.add(new Type(k, t.name, relationship));
				}
			}
			return out;
		}

		@Override
		public boolean isKindOf(Context ctx, IVPLMCoreDictionaryType type) {
			return type != null && store(ctx).isKindOf(name, type.getName(ctx));
		}

		@Override
		public boolean isKindOf(Context ctx, String typeName) {
			if (typeName == null) {
				return false;
			}
			String n = typeName.indexOf('/') > 0 && store(ctx).typeDef(typeName) == null
					? typeName.substring(typeName.indexOf('/') + 1) : typeName;
			return store(ctx).isKindOf(name, n);
		}

		@Override
		public boolean isAbstract(Context ctx) {
			TypeDef d = def(store(ctx));
			return d != null && d.isAbstract;
		}

		@Override
		public boolean isV2Type(Context ctx) {
			return flag(inherited(store(ctx), "V2Type"));
		}

		@Override
		public boolean supportsOperation(Context ctx, String operation) {
			return flag(inherited(store(ctx), operation));
		}

		private String inherited(KernelStore k, String property) {
			return inheritedProperty(k, name, property);
		}

		@Override
		public String getCoreType(Context ctx) {
			List<String> chain = store(ctx).ancestors(name);
			for (String t : chain) {
				if (CORE_TYPES.contains(t)) {
					return t;
				}
			}
			return chain.isEmpty() ? name : chain.get(chain.size() - 1);
		}

		@Override
		public IVPLMCoreDictionaryDefinedRelation getDefinedRelation(Context ctx, String relName) {
			if (relName == null) {
				return null;
			}
			for (IVPLMCoreDictionaryDefinedRelation r : getDefinedRelations(ctx, true)) {
				DefinedRelation d = (DefinedRelation) r;
				if (d.name.equals(relName) || d.kernelRelationship.equals(relName)
						|| (d.end == DefinedRelation.END_FROM && "V_Owner".equals(relName))
						|| (d.end == DefinedRelation.END_TO && "V_InstanceOf".equals(relName))) {
					return r;
				}
			}
			return null;
		}

		@Override
		public List<IVPLMCoreDictionaryDefinedRelation> getDefinedRelations(Context ctx, boolean withInherited) {
			KernelStore k = store(ctx);
			List<IVPLMCoreDictionaryDefinedRelation> out = new ArrayList<>();
			if (relationship) {
				TypeDef d = def(k);
				out.add(new DefinedRelation(k, "from", name, 0, DefinedRelation.END_FROM,
						d == null ? null : firstType(k, d.fromTypes)));
				out.add(new DefinedRelation(k, "to", name, 0, DefinedRelation.END_TO,
						d == null ? null : firstType(k, d.toTypes)));
			}
			List<String> own = withInherited ? k.ancestors(name) : Collections.singletonList(name);
			for (TypeDef r : k.relTypes.values()) {
				if (!Collections.disjoint(r.fromTypes, own)) {
					out.add(new DefinedRelation(k, shortName(r.name), r.name, 0, DefinedRelation.END_NONE,
							firstType(k, r.toTypes)));
				}
			}
			for (TypeDef r : k.relTypes.values()) {
				if (!Collections.disjoint(r.toTypes, own) && Collections.disjoint(r.fromTypes, own)) {
					out.add(new DefinedRelation(k, shortName(r.name), r.name, 1, DefinedRelation.END_NONE,
							firstType(k, r.fromTypes)));
				}
			}
			return out;
		}

		private static String firstType(KernelStore k, Set<String> names) {
			for (String n : names) {
				if (k.types.containsKey(n) || k.relTypes.containsKey(n)) {
					return n;
				}
			}
			return null;
		}

		@Override
		public List<IVPLMCoreDictionaryExtensionType> getExtensionTypes(Context ctx, boolean withInherited) {
			return getExtensionTypes(ctx, withInherited, false);
		}

		@Override
		public List<IVPLMCoreDictionaryExtensionType> getExtensionTypes(Context ctx, boolean withInherited,
				boolean withSubExtensions) {
			KernelStore k = store(ctx);
			List<String> own = withInherited ? k.ancestors(name) : Collections.singletonList(name);
			Set<String> found = new LinkedHashSet<>();
			for (TypeDef i : k.interfaces.values()) {
				if (!Collections.disjoint(i.types, own)) {
					found.add(i.name);
				}
			}
			if (withSubExtensions) {
				for (TypeDef i : k.interfaces.values()) {
					for (String f : new ArrayList<>(found)) {
						if (k.isKindOf(i.name, f)) {
							found.add(i.name);
						}
					}
				}
			}
			List<IVPLMCoreDictionaryExtensionType> out = new ArrayList<>();
			for (String f : found) {
				out.add(new ExtensionType(k, f));
			}
			return out;
		}

		@Override
		public IVPLMCoreDictionaryIdentifierSet getIdentifierSet(Context ctx, boolean withInherited) {
			KernelStore k = store(ctx);
			String ids = null;
			for (String t : withInherited ? k.ancestors(name) : Collections.singletonList(name)) {
				ids = property(k.typeDef(t), "IdentifierSet");
				if (ids != null) {
					break;
				}
			}
			List<IVPLMCoreDictionaryAttribute> attrs = new ArrayList<>();
			if (ids != null) {
				for (String a : ids.split(",")) {
					IVPLMCoreDictionaryAttribute at = getAttribute(ctx, a.trim());
					if (at != null) {
						attrs.add(at);
					}
				}
			} else if (!relationship) {
				attrs.add(new Attribute(k, "name", name, "String"));
			}
			return new IdentifierSet(attrs);
		}

		@Override
		public List<IVPLMCoreDictionaryAttribute> getDownloadableAttributesForOperation(Context ctx, String operation) {
			List<IVPLMCoreDictionaryAttribute> out = new ArrayList<>();
			for (IVPLMCoreDictionaryAttribute a : getAttributes(ctx, false)) {
				String v = a.getPropertyValue("Downloadable");
				if (v == null || flag(v) || (operation != null && v.contains(operation))) {
					out.add(a);
				}
			}
			return out;
		}
	}

	/** An extension type: the kernel interface of the same name. */
	public static final class ExtensionType extends ClassItem implements IVPLMCoreDictionaryExtensionType {
		ExtensionType(KernelStore s, String name) {
			super(s, name);
		}

		@Override
		TypeDef def(KernelStore k) {
			return k.interfaces.get(name);
		}

		@Override
		String[][] basics() {
			return new String[0][];
		}

		@Override
		public IVPLMCoreDictionaryExtensionType getSuperType(Context ctx) {
			KernelStore k = store(ctx);
			TypeDef d = def(k);
			return d == null || d.parent == null ? null : extension(k, d.parent);
		}

		@Override
		public List<IVPLMCoreDictionaryType> getScopes(Context ctx) {
			KernelStore k = store(ctx);
			List<IVPLMCoreDictionaryType> out = new ArrayList<>();
			for (String i : k.ancestors(name)) {
				TypeDef d = k.interfaces.get(i);
				if (d != null) {
					for (String t : d.types) {
						Type tt = type(k, t);
						if (tt != null && !out.contains(tt)) {
							out.add(tt);
						}
					}
				}
			}
			return out;
		}
	}

	/** An attribute: a kernel attribute, or a kernel basic (then its type is given). */
	public static final class Attribute extends Item implements IVPLMCoreDictionaryAttribute {
		final String owner;
		final String basicType;

		Attribute(KernelStore s, String kernelName, String owner, String basicType) {
			super(s, kernelName);
			this.owner = owner;
			this.basicType = basicType;
		}

		/** The kernel attribute, or the kernel basic, this attribute is. */
		public String kernelName() {
			return name;
		}

		/** True when the attribute is a kernel basic (name, revision, owner ...). */
		public boolean isBasic() {
			return basicType != null;
		}

		AttrDef def(Context ctx) {
			return basicType != null ? null : store(ctx).attributes.get(name);
		}

		@Override
		public String getName(Context ctx) {
			return shortName(name);
		}

		@Override
		public String getName() {
			return shortName(name);
		}

		@Override
		public String getAttributeType(Context ctx) {
			return basicType != null ? basicType : attributeType(def(ctx));
		}

		@Override
		public String getDefaultValue(Context ctx) {
			AttrDef d = def(ctx);
			return d == null ? "" : d.defaultValue;
		}

		@Override
		public String getIntDefaultValue(Context ctx) {
			AttrDef d = def(ctx);
			if (d == null) {
				return "";
			}
			if (isEnumerated(d)) {
				int i = d.ranges.indexOf(d.defaultValue);
				if (i >= 0) {
					return Integer.toString(i + 1);
				}
			}
			return d.defaultValue;
		}

		@Override
		public String getMaxLength(Context ctx) {
			return property(def(ctx), "MaxLength");
		}

		@Override
		public boolean isMultiValuated(Context ctx) {
			AttrDef d = def(ctx);
			return d != null && d.multiValue;
		}

		@Override
		public boolean isEnumType(Context ctx) {
			return isEnumerated(def(ctx));
		}

		@Override
		public IVPLMCoreDictionaryEnum getEnum(Context ctx) {
			AttrDef d = def(ctx);
			return isEnumerated(d) ? new Enum(store(ctx), d.name) : null;
		}

		@Override
		public boolean isMandatory(Context ctx) {
			return flag(property(def(ctx), "Mandatory"));
		}

		@Override
		public boolean isSystemAttribute(Context ctx) {
			return flag(property(def(ctx), "SystemAttribute"));
		}

		@Override
		public boolean isExtendedEnterprise(Context ctx) {
			return flag(property(def(ctx), "ExtendedEnterprise"));
		}

		@Override
		public boolean isResetOnCloning(Context ctx) {
			return flag(property(def(ctx), "ResetOnCloning"));
		}

		@Override
		public boolean isResetOnNewVersion(Context ctx) {
			return flag(property(def(ctx), "ResetOnNewVersion"));
		}

		@Override
		public String getPLMClientEditability(Context ctx) {
			String v = property(def(ctx), "Editability");
			return v != null ? v : basicType != null ? "Read" : "Read/Write";
		}

		@Override
		public String getPropertyValue(String property) {
			return basicType != null || s == null ? null : property(s.attributes.get(name), property);
		}

		@Override
		public boolean equals(Object o) {
			return super.equals(o) && java.util.Objects.equals(((Attribute) o).owner, owner);
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}
	}

	/** A relation of a type: a kernel relationship (direction 0 from the type, 1 towards it) or an end of one. */
	public static final class DefinedRelation extends Item implements IVPLMCoreDictionaryDefinedRelation {
		public static final int END_NONE = 0;
		public static final int END_FROM = 2;
		public static final int END_TO = 3;

		final String kernelRelationship;
		final int direction;
		final int end;
		final String target;

		DefinedRelation(KernelStore s, String name, String kernelRelationship, int direction, int end, String target) {
			super(s, name);
			this.kernelRelationship = kernelRelationship;
			this.direction = direction;
			this.end = end;
			this.target = target;
		}

		public String kernelRelationship() {
			return kernelRelationship;
		}

		public int direction() {
			return direction;
		}

		/** END_FROM / END_TO for the ends of a relationship type, END_NONE for a relationship. */
		public int end() {
			return end;
		}

		@Override
		public IVPLMCoreDictionaryType getType(Context ctx) {
			return getTargetType(ctx);
		}

		@Override
		public IVPLMCoreDictionaryType getTargetType(Context ctx) {
			return target == null ? null : type(store(ctx), target);
		}

		@Override
		public boolean equals(Object o) {
			return super.equals(o) && ((DefinedRelation) o).kernelRelationship.equals(kernelRelationship)
					&& ((DefinedRelation) o).end == end;
		}

		@Override
		public int hashCode() {
			return super.hashCode() * 31 + kernelRelationship.hashCode();
		}
	}

	/** An enumeration: an enumerated kernel attribute. */
	public static final class Enum extends Item implements IVPLMCoreDictionaryEnum {
		final String attribute;

		Enum(KernelStore s, String attribute) {
			super(s, enumName(s, attribute));
			this.attribute = attribute;
		}

		static String enumName(KernelStore s, String attribute) {
			String n = property(s.attributes.get(attribute), "EnumName");
			return n != null && !n.isEmpty() ? n : shortName(attribute);
		}

		@Override
		public List<IVPLMCoreDictionaryEnumerator> getEnumerators() {
			List<IVPLMCoreDictionaryEnumerator> out = new ArrayList<>();
			AttrDef d = s.attributes.get(attribute);
			if (d != null) {
				for (int i = 0; i < d.ranges.size(); i++) {
					out.add(new Enumerator(d.ranges.get(i), i + 1));
				}
			}
			return out;
		}
	}

	/** One value of an enumeration. */
	public static final class Enumerator implements IVPLMCoreDictionaryEnumerator {
		final String name;
		final int value;

		Enumerator(String name, int value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public String getName(Context ctx) {
			return name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getValue() {
			return Integer.toString(value);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Enumerator && ((Enumerator) o).name.equals(name) && ((Enumerator) o).value == value;
		}

		@Override
		public int hashCode() {
			return name.hashCode() * 31 + value;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** A modeler: the types, extensions and enumerations whose "modeler" is that name. */
	public static final class Modeler extends Item implements IVPLMCoreDictionaryModeler {
		Modeler(KernelStore s, String name) {
			super(s, name);
		}

		@Override
		public List<IVPLMCoreDictionaryType> getTypes(Context ctx) {
			KernelStore k = store(ctx);
			List<IVPLMCoreDictionaryType> out = new ArrayList<>();
			for (String t : k.types.keySet()) {
				if (name.equals(modelerOf(k, t))) {
					out.add(new Type(k, t, false));
				}
			}
			for (String t : k.relTypes.keySet()) {
				if (name.equals(modelerOf(k, t))) {
					out.add(new Type(k, t, true));
				}
			}
			return out;
		}

		@Override
		public IVPLMCoreDictionaryType getType(Context ctx, String typeName) {
			Type t = type(store(ctx), typeName);
			return t != null && name.equals(modelerOf(t.store(ctx), typeName)) ? t : null;
		}

		@Override
		public List<IVPLMCoreDictionaryExtensionType> getExtensionTypes(Context ctx) {
			KernelStore k = store(ctx);
			List<IVPLMCoreDictionaryExtensionType> out = new ArrayList<>();
			for (String i : k.interfaces.keySet()) {
				if (name.equals(modelerOf(k, i))) {
					out.add(new ExtensionType(k, i));
				}
			}
			return out;
		}

		@Override
		public List<IVPLMCoreDictionaryEnum> getEnums(Context ctx) {
			KernelStore k = store(ctx);
			Map<String, IVPLMCoreDictionaryEnum> out = new LinkedHashMap<>();
			for (AttrDef a : k.attributes.values()) {
				if (isEnumerated(a) && name.equals(modelerOfAttribute(k, a.name))) {
					Enum e = new Enum(k, a.name);
					out.putIfAbsent(e.name, e);
				}
			}
			return new ArrayList<>(out.values());
		}

		@Override
		public String getPropertyValue(Context ctx, String property) {
			// a modeler has no definition of its own in the kernel schema
			return null;
		}
	}

	/** The identifying attributes of a type. */
	static final class IdentifierSet implements IVPLMCoreDictionaryIdentifierSet {
		private final List<IVPLMCoreDictionaryAttribute> attributes;

		IdentifierSet(List<IVPLMCoreDictionaryAttribute> attributes) {
			this.attributes = attributes;
		}

		@Override
		public List<IVPLMCoreDictionaryAttribute> getAttributes(Context ctx, boolean withInherited) {
			return new ArrayList<>(attributes);
		}
	}
}
