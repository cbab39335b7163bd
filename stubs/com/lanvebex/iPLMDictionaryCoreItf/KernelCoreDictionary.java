// Stand-in for the platform's core (class-based) PLM dictionary (not the real product): read from the kernel
// stand-in's schema. A class is the kernel business type of the same name, a relation class the kernel relationship
// type, an interface the kernel interface; attributes are the kernel attributes they carry (the kernel attribute
// "Owner.Name" is the attribute "Name", its full name is the kernel name) and the kernel basics (physicalid, name,
// owner ...). Programs are the kernel programs. Flags and kinds are admin properties of the schema.
package com.lanvebex.iPLMDictionaryCoreItf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.KernelStore.AttrDef;
import matrix.db.KernelStore.ProgramDef;
import matrix.db.KernelStore.TypeDef;

public final class KernelCoreDictionary implements IPLMDictionaryCoreItf {

	static final KernelCoreDictionary INSTANCE = new KernelCoreDictionary();

	/** Basics of business objects, with their attribute type codes. */
	private static final String[][] CLASS_BASICS = { { "physicalid", "4" }, { "logicalid", "4" }, { "majorid", "4" },
			{ "id", "4" }, { "type", "4" }, { "name", "4" }, { "revision", "4" }, { "description", "4" },
			{ "owner", "4" }, { "project", "4" }, { "organization", "4" }, { "current", "4" }, { "policy", "4" },
			{ "vault", "4" }, { "locked", "1" }, { "locker", "4" }, { "reserved", "1" }, { "reservedby", "4" },
			{ "originated", "9" }, { "modified", "9" }, { "cestamp", "4" } };

	/** Basics of relationships. */
	private static final String[][] RELATION_BASICS = { { "physicalid", "4" }, { "logicalid", "4" },
			{ "majorid", "4" }, { "id", "4" }, { "type", "4" }, { "reserved", "1" }, { "reservedby", "4" },
			{ "originated", "9" }, { "modified", "9" }, { "cestamp", "4" } };

	/** Core type codes of the core types. */
	private static final List<String> CORE = Arrays.asList("PLMConnection", "PLMPort", "PLMCoreReference",
			"PLMCoreRepReference", "PLMCoreInstance", "PLMCoreRepInstance");

	private KernelCoreDictionary() {
	}

	private static String strip(String name, String prefix) {
		return name != null && name.startsWith(prefix) ? name.substring(prefix.length()) : name;
	}

	static int typeCode(AttrDef a) {
		String t = a == null ? "string" : a.type.toLowerCase(Locale.ROOT);
		switch (t) {
		case "boolean":
			return 1;
		case "integer":
		case "int":
			return 2;
		case "real":
		case "double":
		case "float":
			return 3;
		case "binary":
			return 5;
		case "timestamp":
		case "date":
			return 9;
		case "clob":
			return 10;
		default:
			return 4;
		}
	}

	static List<IPLMDictionaryCorePropertyItf> propertyList(Object def) {
		List<IPLMDictionaryCorePropertyItf> out = new ArrayList<>();
		for (Map.Entry<String, String> e : KernelDictionary.properties(def).entrySet()) {
			out.add(new Property(e.getKey(), e.getValue()));
		}
		return out;
	}

	// ------------------------------------------------------------------ the dictionary
	@Override
	public IPLMDictionaryCoreClassItf getClass(Context ctx, String name) {
		KernelStore s = KernelDictionary.store(ctx);
		String n = strip(name, "Class/");
		return s != null && n != null && s.types.containsKey(n) ? new ClassEntity(s, n) : null;
	}

	@Override
	public IPLMDictionaryCoreClassItf getClass(Context ctx, String name, boolean withCustomization) {
		return getClass(ctx, name);
	}

	@Override
	public IPLMDictionaryCoreInterfaceItf getInterface(Context ctx, String name, boolean withCustomization) {
		return getInterface(ctx, name);
	}

	@Override
	public IPLMDictionaryCoreRelationClassItf getRelationClass(Context ctx, String name) {
		KernelStore s = KernelDictionary.store(ctx);
		String n = strip(name, "RelationClass/");
		return s != null && n != null && s.relTypes.containsKey(n) ? new RelationClassEntity(s, n) : null;
	}

	@Override
	public IPLMDictionaryCoreInterfaceItf getInterface(Context ctx, String name) {
		KernelStore s = KernelDictionary.store(ctx);
		String n = strip(name, "Interface/");
		return s != null && n != null && s.interfaces.containsKey(n) ? new InterfaceEntity(s, n) : null;
	}

	@Override
	public IPLMDictionaryCoreAttributeItf getClassBasicAttribute(String name) {
		return basic(CLASS_BASICS, name);
	}

	@Override
	public IPLMDictionaryCoreAttributeItf getRelationClassBasicAttribute(String name) {
		return basic(RELATION_BASICS, name);
	}

	private static IPLMDictionaryCoreAttributeItf basic(String[][] basics, String name) {
		for (String[] b : basics) {
			if (b[0].equals(name)) {
				return new Attribute(null, b[0], Integer.parseInt(b[1]));
			}
		}
		return null;
	}

	@Override
	public IPLMDictionaryCoreProgramItf getProgram(Context ctx, String name) {
		KernelStore s = KernelDictionary.store(ctx);
		ProgramDef p = s == null ? null : s.programs.get(name);
		return p == null ? null : new Program(p);
	}

	@Override
	public boolean isTypeControlledByTNR(Context ctx, String type) {
		// the kernel keeps type / name / revision unique for every business object
		KernelStore s = KernelDictionary.store(ctx);
		String n = strip(strip(type, "Class/"), "RelationClass/");
		if (s != null && n != null && !s.types.containsKey(n) && n.indexOf('/') > 0) {
			n = n.substring(n.indexOf('/') + 1);
		}
		return s != null && n != null && s.types.containsKey(n);
	}

	/** A role is minor sensitive unless the kernel environment lists it in SR_MINOR_INSENSITIVE_ROLES. */
	@Override
	public boolean isSemanticRelationMinorSensitive(String role) {
		KernelStore s = KernelDictionary.store(null);
		String list = s == null ? null : s.env.get("SR_MINOR_INSENSITIVE_ROLES");
		if (list == null || role == null) {
			return true;
		}
		for (String r : list.split(",")) {
			if (r.trim().equals(role)) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ entities
	abstract static class Entity implements IPLMDictionaryCoreEntityItf {
		final KernelStore s;
		final String name;

		Entity(KernelStore s, String name) {
			this.s = s;
			this.name = name;
		}

		abstract TypeDef def();

		abstract String[][] basics();

		abstract Entity make(String other);

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean fromFileDico() {
			return false;
		}

		@Override
		public IPLMDictionaryCoreAttributeItf getAttribute(Context ctx, String attr) {
			if (attr == null) {
				return null;
			}
			for (String a : s.typeAttributes(name)) {
				if (a.equals(attr) || KernelDictionary.shortName(a).equals(attr)) {
					return new Attribute(s, a, 0);
				}
			}
			for (String[] b : basics()) {
				if (b[0].equals(attr)) {
					return new Attribute(null, b[0], Integer.parseInt(b[1]));
				}
			}
			return null;
		}

		@Override
		public List<IPLMDictionaryCoreAttributeItf> getAttributes(Context ctx, boolean withInherited) {
			List<IPLMDictionaryCoreAttributeItf> out = new ArrayList<>();
			TypeDef d = def();
			for (String a : withInherited ? s.typeAttributes(name) : new ArrayList<>(d == null ? Collections.<String>emptySet() : d.attributes)) {
				out.add(new Attribute(s, a, 0));
			}
			return out;
		}

		@Override
		public List<IPLMDictionaryCoreInterfaceItf> getExtendingInterfaces(Context ctx, boolean withInherited) {
			List<String> own = withInherited ? s.ancestors(name) : Collections.singletonList(name);
			List<IPLMDictionaryCoreInterfaceItf> out = new ArrayList<>();
			for (TypeDef i : s.interfaces.values()) {
				if (!Collections.disjoint(i.types, own)) {
					out.add(new InterfaceEntity(s, i.name));
				}
			}
			return out;
		}

		@Override
		public IPLMDictionaryCoreEntityItf getParent(Context ctx) {
			TypeDef d = def();
			return d == null || d.parent == null ? null : make(d.parent);
		}

		@Override
		public boolean isAbstract(Context ctx) {
			TypeDef d = def();
			return d != null && d.isAbstract;
		}

		@Override
		public boolean isKindOf(Context ctx, String other) {
			if (other == null) {
				return false;
			}
			String n = other.indexOf('/') > 0 && s.typeDef(other) == null ? other.substring(other.indexOf('/') + 1) : other;
			return s.isKindOf(name, n);
		}

		@Override
		public boolean isIPLMDictionaryInterface() {
			return false;
		}

		@Override
		public boolean isIPLMDictionaryRelationClass() {
			return false;
		}

		@Override
		public List<IPLMDictionaryCorePropertyItf> getProperties(Context ctx) {
			return propertyList(def());
		}

		String inherited(String property) {
			return KernelDictionary.inheritedProperty(s, name, property);
		}

		@Override
		public boolean equals(Object o) {
			return o != null && o.getClass() == getClass() && ((Entity) o).name.equals(name);
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}

		@Override
		public String toString() {
			return name;
		}
	}

	static final class ClassEntity extends Entity implements IPLMDictionaryCoreClassItf {
		ClassEntity(KernelStore s, String name) {
			super(s, name);
		}

		@Override
		TypeDef def() {
			return s.types.get(name);
		}

		@Override
		String[][] basics() {
			return CLASS_BASICS;
		}

		@Override
		Entity make(String other) {
			return new ClassEntity(s, other);
		}

		@Override
		public int getCoreType(Context ctx) {
			for (String t : s.ancestors(name)) {
				int i = CORE.indexOf(t);
				if (i >= 0) {
					return i + 1;
				}
			}
			return 0;
		}

		@Override
		public List<IPLMDictionaryCoreClassItf> getSubClasses(Context ctx, boolean recursive) {
			List<IPLMDictionaryCoreClassItf> out = new ArrayList<>();
			for (TypeDef t : s.types.values()) {
				if (!t.name.equals(name) && (recursive ? s.isKindOf(t.name, name) : name.equals(t.parent))) {
					out.add(new ClassEntity(s, t.name));
				}
			}
			return out;
		}

		@Override
		public String getReservedAttributeName() {
			return "reserved";
		}

		@Override
		public String getReservedByAttributeName() {
			return "reservedby";
		}

		@Override
		public String getUserExitImplName(Context ctx, String userExit) {
			return inherited(userExit);
		}

		@Override
		public boolean isV2Type(Context ctx) {
			return KernelDictionary.flag(inherited("V2Type"));
		}

		@Override
		public boolean supportsOperation(Context ctx, String operation) {
			return KernelDictionary.flag(inherited(operation));
		}
	}

	static final class RelationClassEntity extends Entity implements IPLMDictionaryCoreRelationClassItf {
		RelationClassEntity(KernelStore s, String name) {
			super(s, name);
		}

		@Override
		TypeDef def() {
			return s.relTypes.get(name);
		}

		@Override
		String[][] basics() {
			return RELATION_BASICS;
		}

		@Override
		Entity make(String other) {
			return new RelationClassEntity(s, other);
		}

		@Override
		public boolean isIPLMDictionaryRelationClass() {
			return true;
		}

		@Override
		public int getCoreType(Context ctx) {
			return 7;
		}

		@Override
		public String getPersistentName() {
			return name;
		}

		@Override
		public List<IPLMDictionaryCoreRelationClassItf> getSubRelations(Context ctx, boolean recursive) {
			List<IPLMDictionaryCoreRelationClassItf> out = new ArrayList<>();
			for (TypeDef t : s.relTypes.values()) {
				if (!t.name.equals(name) && (recursive ? s.isKindOf(t.name, name) : name.equals(t.parent))) {
					out.add(new RelationClassEntity(s, t.name));
				}
			}
			return out;
		}

		@Override
		public String getReservedAttributeName() {
			return "reserved";
		}

		@Override
		public String getReservedByAttributeName() {
			return "reservedby";
		}
	}

	static final class InterfaceEntity extends Entity implements IPLMDictionaryCoreInterfaceItf {
		InterfaceEntity(KernelStore s, String name) {
			super(s, name);
		}

		@Override
		TypeDef def() {
			return s.interfaces.get(name);
		}

		@Override
		String[][] basics() {
			return new String[0][];
		}

		@Override
		Entity make(String other) {
			return new InterfaceEntity(s, other);
		}

		@Override
		public boolean isIPLMDictionaryInterface() {
			return true;
		}

		private boolean kind(String k) {
			return k.equalsIgnoreCase(inherited("InterfaceKind"));
		}

		@Override
		public boolean isOOTBInterface(Context ctx) {
			return kind("OOTB");
		}

		@Override
		public boolean isSpecializationInterface(Context ctx) {
			return kind("Specialization");
		}

		@Override
		public boolean isCustomerInterface(Context ctx) {
			return kind("Customer");
		}

		@Override
		public boolean isDeploymentInterface(Context ctx) {
			return kind("Deployment");
		}
	}

	// ------------------------------------------------------------------ attributes, properties, programs
	/** A kernel attribute (store given) or a kernel basic (no store, type code given). */
	static final class Attribute implements IPLMDictionaryCoreAttributeItf {
		private final KernelStore s;
		private final String kernelName;
		private final int basicType;

		Attribute(KernelStore s, String kernelName, int basicType) {
			this.s = s;
			this.kernelName = kernelName;
			this.basicType = basicType;
		}

		private AttrDef def() {
			return s == null ? null : s.attributes.get(kernelName);
		}

		@Override
		public String getName() {
			return s == null ? kernelName : KernelDictionary.shortName(kernelName);
		}

		@Override
		public boolean fromFileDico() {
			return false;
		}

		@Override
		public String getFullName(Context ctx) {
			return kernelName;
		}

		@Override
		public int getType(Context ctx) {
			return s == null ? basicType : typeCode(def());
		}

		@Override
		public String getDefaultValue(Context ctx) {
			AttrDef d = def();
			return d == null ? "" : d.defaultValue;
		}

		@Override
		public int getMaxLength(Context ctx) {
			String v = KernelDictionary.property(def(), "MaxLength");
			try {
				return v == null ? -1 : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		@Override
		public boolean isMultiValuated(Context ctx) {
			AttrDef d = def();
			return d != null && d.multiValue;
		}

		@Override
		public boolean isBasicAttribute() {
			return s == null;
		}

		@Override
		public boolean hasRangeDefined(Context ctx) {
			AttrDef d = def();
			return d != null && !d.ranges.isEmpty();
		}

		@Override
		public List<String> getAuthorizedValues(Context ctx) {
			AttrDef d = def();
			return d == null ? new ArrayList<>() : new ArrayList<>(d.ranges);
		}

		@Override
		public String getEnumName(Context ctx) {
			String n = KernelDictionary.property(def(), "EnumName");
			return n == null ? "" : n;
		}

		@Override
		public String getPropertyValue(Context ctx, String property) {
			return KernelDictionary.property(def(), property);
		}

		@Override
		public List<IPLMDictionaryCorePropertyItf> getProperties(Context ctx) {
			return propertyList(def());
		}

		@Override
		public boolean isResetOnCloning(Context ctx) {
			return KernelDictionary.flag(KernelDictionary.property(def(), "ResetOnCloning"));
		}

		@Override
		public boolean isResetOnRevision(Context ctx) {
			return KernelDictionary.flag(KernelDictionary.property(def(), "ResetOnRevision"))
					|| KernelDictionary.flag(KernelDictionary.property(def(), "ResetOnNewVersion"));
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Attribute && ((Attribute) o).kernelName.equals(kernelName) && ((Attribute) o).s == s;
		}

		@Override
		public int hashCode() {
			return Objects.hash(kernelName, s == null);
		}

		@Override
		public String toString() {
			return kernelName;
		}
	}

	static final class Property implements IPLMDictionaryCorePropertyItf {
		private final String name;
		private final String value;

		Property(String name, String value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public String getPropertyName() {
			return name;
		}

		@Override
		public String getPropertyValue() {
			return value;
		}
	}

	/**
	 * A kernel program: a java program is a Java one (its code, else its name, is the class); another one is PLMQL
	 * unless its "initial_language" (or "language") property says otherwise; the implementation file is its
	 * "file_location" (or "file") property. The signature comes from its "inputs" / "outputs" properties
	 * ("Type name" or "Type[] name", comma separated).
	 */
	static final class Program implements IPLMDictionaryCoreProgramItf {
		private final ProgramDef def;

		Program(ProgramDef def) {
			this.def = def;
		}

		@Override
		public String getName() {
			return def.name;
		}

		@Override
		public boolean fromFileDico() {
			return false;
		}

		@Override
		public String getLanguage(Context ctx) {
			String l = KernelDictionary.property(def, "initial_language");
			if (l == null) {
				l = KernelDictionary.property(def, "language");
			}
			return l != null ? l : def.isJava ? "Java" : "PLMQL";
		}

		@Override
		public String getFileLocation(Context ctx) {
			String f = KernelDictionary.property(def, "file_location");
			if (f == null) {
				f = KernelDictionary.property(def, "file");
			}
			if (f != null) {
				return f;
			}
			return def.code == null || def.code.isEmpty() ? def.name : def.code;
		}

		@Override
		public IPLMDictionaryCoreSignatureItf getSignature(Context ctx) {
			String in = KernelDictionary.property(def, "inputs");
			String out = KernelDictionary.property(def, "outputs");
			if (in == null && out == null) {
				return null;
			}
			final List<IPLMDictionaryCoreParameterItf> inputs = parameters(in);
			final List<IPLMDictionaryCoreParameterItf> outputs = parameters(out);
			return new IPLMDictionaryCoreSignatureItf() {
				@Override
				public List<IPLMDictionaryCoreParameterItf> getInputs() {
					return inputs;
				}

				@Override
				public List<IPLMDictionaryCoreParameterItf> getOutputs() {
					return outputs;
				}
			};
		}

		private static List<IPLMDictionaryCoreParameterItf> parameters(String list) {
			List<IPLMDictionaryCoreParameterItf> out = new ArrayList<>();
			if (list == null || list.trim().isEmpty()) {
				return out;
			}
			for (String p : list.split(",")) {
				String[] w = p.trim().split("\\s+");
				String type = w[0];
				final boolean multi = type.endsWith("[]");
				final String dataType = multi ? type.substring(0, type.length() - 2) : type;
				final String name = w.length > 1 ? w[1] : dataType;
				out.add(new IPLMDictionaryCoreParameterItf() {
					@Override
					public String getName() {
						return name;
					}

					@Override
					public String getDataType() {
						return dataType;
					}

					@Override
					public boolean isMultiValued() {
						return multi;
					}
				});
			}
			return out;
		}
	}
}
