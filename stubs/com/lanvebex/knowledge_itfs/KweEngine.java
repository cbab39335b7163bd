// Stand-in for the platform's knowledge engine (not the real product): a small typed value system. Types are the
// basic ones (String, Integer, Real, Boolean, Date, List, Feature, ObjectType, VoidType), the ones Java classes
// declare through addTypesToBuild (EKL_TYPENAME, EKL_FATHER_TYPENAME, EKL_METHODS, EKL_FUNCTIONS, mInstantiate), and
// the PLM types, extensions and enumerations of the kernel stand-in's schema (read through the PLM dictionary).
// Libraries and business rules are kernel java programs: a library program names its KweAddLibraryAbstract class
// (looking up a function first loads those not loaded yet), the functions libraries register are found by name;
// the rule of opening O on type T is the program "O.T" (or "O" for every type), whose class is an
// IKweSignatureMethod called with the object and the rule context.
package com.lanvebex.knowledge_itfs;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.KernelStore.AttrDef;
import matrix.db.KernelStore.ProgramDef;
import matrix.db.KernelStore.TypeDef;

final class KweEngine {
	static final Dictionary DICTIONARY = new Dictionary();
	static final Factory FACTORY = new Factory();
	static final ThreadLocal<IKweBRServices> BR_SERVICES = ThreadLocal.withInitial(BRServices::new);

	static final String STRING = "String", INTEGER = "Integer", REAL = "Real", BOOLEAN = "Boolean", DATE = "Date",
			LIST = "List", FEATURE = "Feature", OBJECT = "ObjectType", VOID = "VoidType";

	private KweEngine() {
	}

	/** The kernel store of the session, else (no session given) the store seen last. */
	static KernelStore store(Object context) {
		return KernelDictionary.store(context instanceof Context ? (Context) context : null);
	}

	// ------------------------------------------------------------------ types
	static class Type implements IKweType {
		final String name;
		final String fatherName;
		final Map<String, IKweType> attributes = new LinkedHashMap<>();
		final List<Object[]> methods = new ArrayList<>();
		Method instantiator;

		Type(String name, String fatherName) {
			this.name = name;
			this.fatherName = fatherName;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public IKweType getFatherType() {
			return fatherName == null ? null : DICTIONARY.findType(null, fatherName);
		}

		@Override
		public boolean isaKindOf(IKweType type) {
			if (type == null) {
				return false;
			}
			int guard = 0;
			for (IKweType t = this; t != null && guard++ < 100; t = t.getFatherType()) {
				if (t.getName().equals(type.getName())) {
					return true;
				}
			}
			return false;
		}

		@Override
		public Map<String, IKweType> getAttributes(boolean withInherited) {
			Map<String, IKweType> out = new LinkedHashMap<>();
			if (withInherited) {
				IKweType f = getFatherType();
				if (f != null && f != this) {
					out.putAll(f.getAttributes(true));
				}
			}
			out.putAll(attributes);
			return out;
		}

		/** The basic kind values of this type hold: the nearest basic type among the type and its fathers. */
		String kind() {
			int guard = 0;
			for (IKweType t = this; t != null && guard++ < 100; t = t.getFatherType()) {
				switch (t.getName()) {
				case STRING:
				case INTEGER:
				case REAL:
				case BOOLEAN:
				case DATE:
				case LIST:
					return t.getName();
				default:
					break;
				}
			}
			return OBJECT;
		}

		@Override
		public IKweValue createValue(Object context, Object init) {
			if (instantiator != null) {
				return instantiate(init);
			}
			if (LIST.equals(kind())) {
				return new ListValue(this, init);
			}
			return new Value(this, init == null ? null : convert(kind(), init));
		}

		@Override
		public IKweValue createNonNullValue(Object context, Object init) {
			if (instantiator != null || LIST.equals(kind()) || init != null) {
				return createValue(context, init);
			}
			switch (kind()) {
			case STRING:
				return new Value(this, "");
			case INTEGER:
				return new Value(this, 0);
			case REAL:
				return new Value(this, 0.0);
			case BOOLEAN:
				return new Value(this, Boolean.FALSE);
			case DATE:
				return new Value(this, new Date());
			default:
				return new Value(this, new DynamicInstance(this));
			}
		}

		private IKweValue instantiate(Object init) {
			try {
				return (IKweValue) instantiator.invoke(null, this, init);
			} catch (InvocationTargetException e) {
				throw new RuntimeException("Cannot create a " + name + ": " + e.getCause(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException("Cannot create a " + name + ": " + e, e);
			}
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof IKweType && ((IKweType) o).getName().equals(name);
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

	/** Converts an initial object to what a value of that basic kind holds. */
	static Object convert(String kind, Object init) {
		try {
			switch (kind) {
			case STRING:
				return init instanceof IKweValue ? ((IKweValue) init).stringValue() : init.toString();
			case INTEGER:
				return KweValues.toInt(init);
			case REAL:
				return KweValues.toReal(init);
			case BOOLEAN:
				return KweValues.toBoolean(init);
			case DATE:
				return KweValues.toDate(init);
			default:
				return init instanceof IKweValue ? ((IKweValue) init).getImplementationObject() : init;
			}
		} catch (KweValueException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** A PLM type, extension or enumeration of the kernel schema. */
	static final class SchemaType extends Type {
		SchemaType(String name, String fatherName) {
			super(name, fatherName);
		}
	}

	static IKweType basicTypeOf(IVPLMCoreDictionaryAttribute a, Context ctx) {
		switch (a.getAttributeType(ctx)) {
		case "Integer":
		case "Enumeration":
			return DICTIONARY.findType(ctx, INTEGER);
		case "Double":
			return DICTIONARY.findType(ctx, REAL);
		case "Boolean":
			return DICTIONARY.findType(ctx, BOOLEAN);
		case "Date":
			return DICTIONARY.findType(ctx, DATE);
		default:
			return DICTIONARY.findType(ctx, STRING);
		}
	}

	// ------------------------------------------------------------------ values
	static class Value implements IKweValue {
		final IKweType type;
		Object object;

		Value(IKweType type, Object object) {
			this.type = type;
			this.object = object;
		}

		@Override
		public IKweType getType() {
			if (object instanceof IKweInstance && ((IKweInstance) object).getType() != null) {
				return ((IKweInstance) object).getType();
			}
			return type;
		}

		@Override
		public boolean isNull() {
			return object == null;
		}

		@Override
		public boolean valuate(IKweValue value) {
			object = value == null || value.isNull() ? null : value.getImplementationObject();
			return true;
		}

		@Override
		public void setInstanceValue(IKweInstance instance) {
			object = instance;
		}

		@Override
		public Object getImplementationObject() {
			return object;
		}

		@Override
		public String asString() {
			if (object == null) {
				return "";
			}
			if (object instanceof Date) {
				return new SimpleDateFormat(KernelStore.DATE_FORMAT, Locale.US).format((Date) object);
			}
			return object.toString();
		}

		@Override
		public String stringValue() throws KweValueException {
			return object instanceof Date ? asString() : KweValues.toStringValue(object);
		}

		@Override
		public int intValue() throws KweValueException {
			return KweValues.toInt(object);
		}

		@Override
		public double realValue() throws KweValueException {
			return KweValues.toReal(object);
		}

		@Override
		public boolean booleanValue() throws KweValueException {
			return KweValues.toBoolean(object);
		}

		@Override
		public Date dateValue() throws KweValueException {
			return KweValues.toDate(object);
		}

		@Override
		public IKweInstance instanceValue() throws KweValueException {
			return KweValues.toInstance(object);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof IKweValue && Objects.equals(object, ((IKweValue) o).getImplementationObject());
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(object);
		}

		@Override
		public String toString() {
			return asString();
		}
	}

	/** A list value: it always holds a list (empty when built from nothing). */
	static final class ListValue extends Value {
		ListValue(IKweType type, Object init) {
			super(type, new KweList(type));
			KweList l = (KweList) object;
			if (init instanceof IKweList) {
				for (int i = 1; i <= ((IKweList) init).GetSize(); i++) {
					l.items.add(((IKweList) init).GetItem(i));
				}
			} else if (init instanceof Collection) {
				for (Object o : (Collection<?>) init) {
					l.items.add(FACTORY.wrap(o));
				}
			} else if (init instanceof Object[]) {
				for (Object o : (Object[]) init) {
					l.items.add(FACTORY.wrap(o));
				}
			}
		}

		@Override
		public boolean valuate(IKweValue value) {
			KweList l = (KweList) object;
			l.items.clear();
			if (value != null && value.getImplementationObject() instanceof IKweList) {
				IKweList other = (IKweList) value.getImplementationObject();
				for (int i = 1; i <= other.GetSize(); i++) {
					l.items.add(other.GetItem(i));
				}
			}
			return true;
		}
	}

	/** A list; positions count from 1. */
	static final class KweList extends KweInstanceAdapter implements IKweList {
		final IKweType type;
		final List<IKweValue> items = new ArrayList<>();

		KweList(IKweType type) {
			this.type = type;
		}

		@Override
		protected IKweType getTypeInternal() {
			return type;
		}

		@Override
		public int GetSize() {
			return items.size();
		}

		@Override
		public IKweValue GetItem(int pos) {
			return pos >= 1 && pos <= items.size() ? items.get(pos - 1) : null;
		}

		@Override
		public int FindItem(IKweValue value) {
			return FindItem(value, 1);
		}

		@Override
		public int FindItem(IKweValue value, int startpos) {
			for (int i = Math.max(1, startpos); i <= items.size(); i++) {
				IKweValue v = items.get(i - 1);
				Object a = v == null ? null : v.getImplementationObject();
				Object b = value == null ? null : value.getImplementationObject();
				if (Objects.equals(a, b)) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public boolean ReorderItem(int olditem, int newpos) {
			if (olditem < 1 || olditem > items.size() || newpos < 1 || newpos > items.size()) {
				return false;
			}
			items.add(newpos - 1, items.remove(olditem - 1));
			return true;
		}

		@Override
		public boolean InsertItem(int item, IKweValue value) {
			if (item < 1 || item > items.size() + 1) {
				return false;
			}
			items.add(item - 1, value);
			return true;
		}

		@Override
		public boolean ReplaceItem(int item, IKweValue value) {
			if (item < 1 || item > items.size()) {
				return false;
			}
			items.set(item - 1, value);
			return true;
		}

		@Override
		public boolean RemoveItem(int item) {
			if (item < 1 || item > items.size()) {
				return false;
			}
			items.remove(item - 1);
			return true;
		}

		@Override
		public boolean RemoveAll() {
			items.clear();
			return true;
		}

		@Override
		public String toString() {
			return items.toString();
		}
	}

	/** An object whose values are set by name, attributes may be added to it. */
	static final class DynamicInstance extends KweInstanceAdapter implements IKweDynamicAttributes {
		private final IKweType type;
		private final Map<String, IKweType> declared = new LinkedHashMap<>();
		private final Map<String, IKweValue> values = new LinkedHashMap<>();

		DynamicInstance(IKweType type) {
			this.type = type;
		}

		@Override
		protected IKweType getTypeInternal() {
			return type;
		}

		@Override
		public void addAttribute(String name, IKweType attributeType) {
			declared.put(name, attributeType);
		}

		@Override
		protected IKweValue getValueInternal(Object context, String name) {
			IKweValue v = values.get(name);
			if (v == null) {
				for (Map.Entry<String, IKweValue> e : values.entrySet()) {
					if (e.getKey().equalsIgnoreCase(name)) {
						return e.getValue();
					}
				}
			}
			return v;
		}

		@Override
		protected int setValueInternal(Object context, String name, IKweValue value) {
			values.put(name, value);
			return 0;
		}

		@Override
		public String toString() {
			return type + values.toString();
		}
	}

	// ------------------------------------------------------------------ factory
	static final class Factory implements IKweValueFactory {
		@Override
		public IKweValue createBoolean(Object context, boolean value) {
			return new Value(DICTIONARY.findType(context, BOOLEAN), value);
		}

		@Override
		public IKweValue createInteger(Object context, int value) {
			return new Value(DICTIONARY.findType(context, INTEGER), value);
		}

		@Override
		public IKweValue createReal(Object context, double value) {
			return new Value(DICTIONARY.findType(context, REAL), value);
		}

		@Override
		public IKweValue createString(Object context, String value) {
			return new Value(DICTIONARY.findType(context, STRING), value);
		}

		@Override
		public IKweValue createDate(Object context, Date value) {
			return new Value(DICTIONARY.findType(context, DATE), value);
		}

		@Override
		public IKweValue createValueFromInstance(Object context, IKweInstance instance) {
			IKweType t = instance == null ? null : instance.getType();
			return new Value(t != null ? t : DICTIONARY.findType(context, FEATURE), instance);
		}

		/** A value for a plain Java object. */
		IKweValue wrap(Object o) {
			if (o instanceof IKweValue) {
				return (IKweValue) o;
			}
			if (o instanceof IKweInstance) {
				return createValueFromInstance(null, (IKweInstance) o);
			}
			if (o instanceof Boolean) {
				return createBoolean(null, (Boolean) o);
			}
			if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
				return createInteger(null, ((Number) o).intValue());
			}
			if (o instanceof Number) {
				return createReal(null, ((Number) o).doubleValue());
			}
			if (o instanceof Date) {
				return createDate(null, (Date) o);
			}
			return o == null ? new Value(DICTIONARY.findType(null, VOID), null) : createString(null, o.toString());
		}
	}

	// ------------------------------------------------------------------ dictionary
	static final class Dictionary implements IKweDictionary {
		private final Map<String, Type> types = new ConcurrentHashMap<>();
		private final Map<String, List<Object[]>> functions = new ConcurrentHashMap<>();
		/** The library programs loaded. */
		private final java.util.Set<String> libraries = ConcurrentHashMap.newKeySet();

		Dictionary() {
			for (String b : new String[] { FEATURE, STRING, INTEGER, REAL, BOOLEAN, DATE, LIST, VOID }) {
				types.put(b, new Type(b, null));
			}
			types.put(OBJECT, new Type(OBJECT, FEATURE));
		}

		@Override
		public IKweType findType(Object context, String name) {
			if (name == null) {
				return null;
			}
			Type t = types.get(name);
			if (t != null) {
				return t;
			}
			return schemaType(context, name);
		}

		/** A PLM type, extension or enumeration of the kernel schema, null when none has that name. */
		private IKweType schemaType(Object context, String name) {
			KernelStore s = store(context);
			if (s == null) {
				return null;
			}
			Context ctx = context instanceof Context ? (Context) context : null;
			TypeDef d = s.types.get(name);
			if (d == null) {
				d = s.relTypes.get(name);
			}
			if (d == null) {
				d = s.interfaces.get(name);
			}
			if (d != null) {
				SchemaType t = new SchemaType(name, d.parent != null ? d.parent : FEATURE);
				KernelDictionary.ClassItem item = KernelDictionary.type(s, name);
				if (item == null || s.interfaces.containsKey(name) && !s.types.containsKey(name) && !s.relTypes.containsKey(name)) {
					item = KernelDictionary.extension(s, name);
				}
				if (item != null) {
					for (IVPLMCoreDictionaryAttribute a : item.getAttributes(ctx, true)) {
						t.attributes.put(a.getName(ctx), basicTypeOf(a, ctx));
					}
				}
				return t;
			}
			for (AttrDef a : s.attributes.values()) {
				if (!a.ranges.isEmpty() && name.equals(KernelDictionary.property(a, "EnumName"))) {
					return new SchemaType(name, STRING);
				}
			}
			return null;
		}

		@Override
		public IKweValue findConstant(Object context, String name) {
			if ("NULL".equalsIgnoreCase(name)) {
				return new Value(findType(context, VOID), null);
			}
			if ("true".equalsIgnoreCase(name) || "false".equalsIgnoreCase(name)) {
				return FACTORY.createBoolean(context, Boolean.parseBoolean(name));
			}
			return null;
		}

		@Override
		public void addTypesToBuild(Object context, Class[] classes) {
			for (Class<?> c : classes) {
				String name = (String) staticField(c, "EKL_TYPENAME");
				if (name != null) {
					Type t = new Type(name, (String) staticField(c, "EKL_FATHER_TYPENAME"));
					for (String table : new String[] { "EKL_METHODS", "EKL_EXTERNAL_METHODS" }) {
						Object[][] rows = (Object[][]) staticField(c, table);
						if (rows != null) {
							t.methods.addAll(Arrays.asList(rows));
						}
					}
					try {
						Method m = c.getMethod("mInstantiate", IKweType.class, Object.class);
						if (Modifier.isStatic(m.getModifiers())) {
							t.instantiator = m;
						}
					} catch (NoSuchMethodException e) {
						// values of the type are built generically
					}
					types.put(name, t);
				}
				Object[][] rows = (Object[][]) staticField(c, "EKL_FUNCTIONS");
				if (rows != null) {
					for (Object[] r : rows) {
						functions.computeIfAbsent((String) r[1], k -> new ArrayList<>()).add(r);
					}
				}
			}
		}

		private static Object staticField(Class<?> c, String name) {
			try {
				Field f = c.getField(name);
				return Modifier.isStatic(f.getModifiers()) ? f.get(null) : null;
			} catch (ReflectiveOperationException e) {
				return null;
			}
		}

		@Override
		public IKweSignatureMethod findFunction(Object context, String name, int argumentCount) {
			KernelStore s = store(context);
			if (s != null) {
				// the libraries the kernel holds that are not loaded yet are loaded
				for (ProgramDef p : new ArrayList<>(s.programs.values())) {
					if (p.isJava && !libraries.contains(p.name) && isLibrary(p.code)) {
						loadLibrary(context, p.name);
					}
				}
			}
			for (Object[] row : functions.getOrDefault(name, new ArrayList<>())) {
				if (((Object[]) row[2]).length == argumentCount) {
					try {
						return (IKweSignatureMethod) Class.forName((String) row[0]).getConstructor().newInstance();
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException("Cannot create the knowledge function " + name + ": " + e, e);
					}
				}
			}
			return null;
		}

		private static boolean isLibrary(String cls) {
			try {
				return KweAddLibraryAbstract.class.isAssignableFrom(Class.forName(cls));
			} catch (ClassNotFoundException | LinkageError e) {
				return false;
			}
		}

		@Override
		public void loadLibrary(Object context, String name) {
			KernelStore s = store(context);
			ProgramDef p = s == null ? null : s.programs.get(name);
			if (p == null || !p.isJava) {
				// the library is not deployed in the kernel
				return;
			}
			String cls = p.code == null || p.code.isEmpty() ? p.name : p.code;
			try {
				Object lib = Class.forName(cls).getConstructor().newInstance();
				if (lib instanceof KweAddLibraryAbstract) {
					((KweAddLibraryAbstract) lib).add(context);
					libraries.add(name);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("Cannot load the knowledge library " + name + " (" + cls + "): " + e, e);
			}
		}
	}

	// ------------------------------------------------------------------ business rules
	static final class BRServices implements IKweBRServices {
		private static final int RES_TRUE = 0, RES_FALSE = 2, ERR_FAIL = -1, ERR_NO_OPENING = -2;
		private List<Throwable> lastErrors;

		/** The kernel program of the rule of that opening for the type (or one of its fathers), null when none. */
		private static ProgramDef rule(Object context, String opening, IKweType type) {
			KernelStore s = store(context);
			if (s == null || opening == null) {
				return null;
			}
			int guard = 0;
			for (IKweType t = type; t != null && guard++ < 100; t = t.getFatherType()) {
				ProgramDef p = s.programs.get(opening + "." + t.getName());
				if (p != null && p.isJava) {
					return p;
				}
			}
			ProgramDef p = s.programs.get(opening);
			return p != null && p.isJava ? p : null;
		}

		@Override
		public int hasOpening(Object context, String opening, IKweType type, Object filter) {
			return rule(context, opening, type) != null ? RES_TRUE : ERR_NO_OPENING;
		}

		@Override
		public IKweInstance generateContext(Object context, String name, String opening, String user, String role,
				String project, String organization) {
			DynamicInstance ctx = new DynamicInstance(new Type(name == null ? "RuleContext" : name, FEATURE));
			ctx.setValue(context, "Opening", FACTORY.createString(context, opening));
			ctx.setValue(context, "User", FACTORY.createString(context, user));
			ctx.setValue(context, "Role", FACTORY.createString(context, role));
			ctx.setValue(context, "Project", FACTORY.createString(context, project));
			ctx.setValue(context, "Organization", FACTORY.createString(context, organization));
			return ctx;
		}

		private int run(Object context, String opening, IKweInstance object, IKweInstance ruleContext) {
			lastErrors = null;
			ProgramDef p = rule(context, opening, object == null ? null : object.getType());
			if (p == null) {
				return ERR_NO_OPENING;
			}
			String cls = p.code == null || p.code.isEmpty() ? p.name : p.code;
			try {
				IKweSignatureMethod m = (IKweSignatureMethod) Class.forName(cls).getConstructor().newInstance();
				IKweValue r = m.execute(context, new IKweValue[] { FACTORY.createValueFromInstance(context, object),
						FACTORY.createValueFromInstance(context, ruleContext) });
				if (r == null || r.isNull()) {
					return RES_TRUE;
				}
				return r.booleanValue() ? RES_TRUE : RES_FALSE;
			} catch (Exception | LinkageError e) {
				lastErrors = new ArrayList<>();
				lastErrors.add(e);
				return ERR_FAIL;
			}
		}

		@Override
		public int executeRuleService(Object context, String opening, IKweInstance object, IKweInstance ruleContext) {
			return run(context, opening, object, ruleContext);
		}

		@Override
		public int executeValidationService(Object context, String opening, IKweInstance object, IKweInstance ruleContext) {
			return run(context, opening, object, ruleContext);
		}

		@Override
		public KweBRError getLastErrorMessage() {
			return lastErrors == null ? null : new KweBRError(lastErrors);
		}
	}
}
