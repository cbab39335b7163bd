// Stand-in for the PLM kernel server (not the real product): resolves select expressions and where clauses
// against the in-memory store of KernelStore.
package matrix.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import matrix.db.KernelStore.Bus;
import matrix.db.KernelStore.Item;
import matrix.db.KernelStore.PathObj;
import matrix.db.KernelStore.Rel;

public final class KernelSelect {

	private KernelSelect() {
	}

	/** A reference that a chain step can go on from: an attribute, a type name, the current state … */
	private static final class Ref {
		final String kind;
		final Item item;
		final String value;

		Ref(String kind, Item item, String value) {
			this.kind = kind;
			this.item = item;
			this.value = value;
		}
	}

	/** Splits a select at the dots that stand outside brackets. */
	static List<String> segments(String select) {
		List<String> out = new ArrayList<>();
		int depth = 0;
		StringBuilder cur = new StringBuilder();
		for (char c : select.toCharArray()) {
			if (c == '[') {
				depth++;
			} else if (c == ']') {
				depth--;
			}
			if (c == '.' && depth == 0) {
				out.add(cur.toString());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		out.add(cur.toString());
		return out;
	}

	/** The values a select gives on an item (empty when it gives nothing). */
	public static List<String> eval(KernelStore s, Context ctx, Item item, String select) {
		return eval(s, ctx, item, select, true);
	}

	/**
	 * The values of a select. With joinElements, a step "element" (no index) after "path" gives one value per path: the
	 * values of its elements joined by "|" (as the kernel dumps them); without, one value per element (where clauses).
	 */
	static List<String> eval(KernelStore s, Context ctx, Item item, String select, boolean joinElements) {
		synchronized (s) {
			List<Object> start = new ArrayList<>();
			start.add(item);
			String sel = select.trim();
			if (sel.indexOf('[') < 0 && !BASICS.contains(segments(sel).get(0)) && s.attributes.containsKey(sel)) {
				// an attribute named as such ("Owner.Name"): its value, as attribute[NAME] gives it
				sel = "attribute[" + sel + "]";
			}
			return values(s, ctx, start, segments(sel), 0, joinElements);
		}
	}

	/** Select words of the kernel's own: a select starting with one is never read as an attribute name. */
	private static final java.util.Set<String> BASICS = java.util.Set.of("id", "physicalid", "versionid", "logicalid",
			"majorid", "owner", "project", "organization", "altowner1", "altowner2", "cestamp", "updatestamp", "reserved",
			"reservedby", "reservedcomment", "history", "ownership", "type", "originated", "modified", "exists", "member",
			"attribute", "interface", "paths", "name", "revision", "vault", "policy", "current", "access", "revisions",
			"next", "previous", "last", "first", "majororder", "minororder", "islast", "state", "format", "description",
			"locked", "locker", "from", "to", "relationship", "fromrel", "torel", "path", "element");

	/**
	 * Walks the select steps from segment k on, then turns the nodes reached into values. After a navigation to
	 * connections (from[R], to[R], relationship[R]) as the last step the value is TRUE / FALSE.
	 */
	private static List<String> values(KernelStore s, Context ctx, List<Object> nodes, List<String> segs, int k,
			boolean joinElements) {
		boolean navigated = false;
		for (int j = k; j < segs.size(); j++) {
			String seg = segs.get(j);
			String name = seg;
			String arg = null;
			int b = seg.indexOf('[');
			if (b > 0 && seg.endsWith("]")) {
				name = seg.substring(0, b);
				arg = seg.substring(b + 1, seg.length() - 1);
			}
			name = name.trim();
			if (joinElements && arg == null && "element".equals(name) && j > k && "path".equals(segs.get(j - 1).trim())) {
				// one value per path: its elements' values joined by "|"
				List<String> out = new ArrayList<>();
				for (Object n : nodes) {
					if (n instanceof PathObj) {
						List<Object> one = new ArrayList<>();
						one.add(n);
						out.add(String.join("|", values(s, ctx, one, segs, j, false)));
					}
				}
				return out;
			}
			List<Object> next = new ArrayList<>();
			navigated = false;
			for (Object n : nodes) {
				if (n instanceof Item) {
					navigated |= step(s, ctx, (Item) n, name, arg, next);
				} else if (n instanceof Ref) {
					stepRef(s, ctx, (Ref) n, name, arg, next);
				}
			}
			nodes = next;
		}
		List<String> out = new ArrayList<>();
		if (navigated) {
			out.add(nodes.isEmpty() ? "FALSE" : "TRUE");
			return out;
		}
		for (Object n : nodes) {
			if (n instanceof String) {
				out.add((String) n);
			} else if (n instanceof Item) {
				out.add(((Item) n).id);
			} else if (n instanceof Ref) {
				out.add(refValue(s, (Ref) n));
			}
		}
		return out;
	}

	private static String refValue(KernelStore s, Ref r) {
		if ("attribute".equals(r.kind)) {
			String v = s.attributeValue(r.item, r.value);
			return v == null ? "" : v;
		}
		if ("element".equals(r.kind)) {
			return r.item.id;
		}
		if ("ownership".equals(r.kind)) {
			return ownershipValue(r.value);
		}
		if ("format".equals(r.kind) || "file".equals(r.kind)) {
			int i = r.value.indexOf('/');
			return "format".equals(r.kind) ? (i < 0 ? "generic" : r.value.substring(0, i)) : r.value.substring(i + 1);
		}
		return r.value;
	}

	/** One chain step on an item. Returns true when the step navigated to relationships. */
	private static boolean step(KernelStore s, Context ctx, Item it, String name, String arg, List<Object> out) {
		switch (name) {
		case "id":
			out.add(it.id);
			return false;
		case "physicalid":
		case "versionid":
			out.add(it.physicalid);
			return false;
		case "logicalid":
			out.add(it.logicalId());
			return false;
		case "majorid":
			out.add(it.majorId());
			return false;
		case "owner":
			if (it instanceof PathObj) {
				Item o = s.item(((PathObj) it).ownerId);
				if (o != null) {
					out.add(o);
				}
			} else {
				out.add(it.owner);
			}
			return false;
		case "project":
			out.add(it.project);
			return false;
		case "organization":
			out.add(it.organization);
			return false;
		case "altowner1":
			out.add(it.altOwner1);
			return false;
		case "altowner2":
			out.add(it.altOwner2);
			return false;
		case "cestamp":
			out.add(it.cestamp);
			return false;
		case "updatestamp":
			out.add(it.updatestamp);
			return false;
		case "reserved":
			out.add(it.reservedBy.isEmpty() ? "FALSE" : "TRUE");
			return false;
		case "reservedby":
			out.add(it.reservedBy);
			return false;
		case "reservedcomment":
			out.add(it.reservedComment);
			return false;
		case "history":
			out.addAll(it.history);
			return false;
		case "ownership":
			for (String o : it.ownership) {
				if (arg == null || ownershipMatches(o, arg)) {
					out.add(new Ref("ownership", it, o));
				}
			}
			return false;
		case "type":
			out.add(new Ref("type", it, it.type));
			return false;
		case "originated":
			out.add(it.originated);
			return false;
		case "modified":
			out.add(it.modified);
			return false;
		case "exists":
			out.add("TRUE");
			return false;
		case "execute": {
			// execute[PROGRAM ARG…]: what the program's mxMain answers; an argument that is a select (attribute\[X\])
			// is given its value on the item
			String[] words = arg.trim().split("\\s+");
			List<String> args = new ArrayList<>();
			for (int i = 1; i < words.length; i++) {
				String w = words[i].replace("\\", "");
				args.add(w.contains("[") ? String.join(",", eval(s, ctx, it, w)) : w);
			}
			try {
				out.add(String.valueOf(JPO.invoke(ctx, words[0], new String[0], "mxMain", args.toArray(new String[0]))));
			} catch (matrix.util.MatrixException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
			return false;
		}
		case "member": {
			java.util.Set<String> set = arg == null ? null : s.sets.get(arg);
			out.add(set != null && (set.contains(it.id) || set.contains(it.physicalid)) ? "TRUE" : "FALSE");
			return false;
		}
		case "attribute":
			if (arg == null) {
				out.addAll(s.itemAttributes(it));
			} else if (s.attributeValue(it, arg) != null) {
				out.add(new Ref("attribute", it, arg));
			}
			return false;
		case "paths":
			// the paths the object or connection owns
			if (!(it instanceof PathObj)) {
				for (PathObj p : s.pathsOwnedBy(it.id)) {
					if (arg == null || typeMatches(s, p.type, arg)) {
						out.add(p);
					}
				}
			}
			return false;
		case "interface":
			if (arg != null) {
				out.add(it.interfaces.contains(arg) ? "TRUE" : "FALSE");
			} else {
				for (String i : it.interfaces) {
					out.add(new Ref("interface", it, i));
				}
			}
			return false;
		default:
			break;
		}
		if (it instanceof Bus) {
			return busStep(s, ctx, (Bus) it, name, arg, out);
		}
		if (it instanceof Rel) {
			Rel r = (Rel) it;
			switch (name) {
			case "name":
				out.add(r.type);
				break;
			case "from":
			case "to":
				Item end = s.item("from".equals(name) ? r.from : r.to);
				if (end != null) {
					out.add(end);
				}
				break;
			case "fromrel":
			case "torel":
				Item e = s.item("fromrel".equals(name) ? r.from : r.to);
				if (e instanceof Rel) {
					out.add(e);
				}
				break;
			default:
				break;
			}
			return false;
		}
		if (it instanceof PathObj) {
			PathObj p = (PathObj) it;
			switch (name) {
			case "owner":
				Item o = s.item(p.ownerId);
				if (o != null) {
					out.add(o);
				}
				break;
			case "path":
				out.add(p);
				break;
			case "element":
				for (int i = 0; i < p.elements.size(); i++) {
					Item ei = s.item(p.elements.get(i));
					if (ei != null && (arg == null || Integer.parseInt(arg.trim()) == i)) {
						out.add(new Ref("element", ei, String.valueOf(i)));
					}
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	private static boolean busStep(KernelStore s, Context ctx, Bus b, String name, String arg, List<Object> out) {
		switch (name) {
		case "name":
			out.add(b.name);
			return false;
		case "revision":
			out.add(b.revision);
			return false;
		case "vault":
			out.add(b.vault);
			return false;
		case "policy":
			out.add(new Ref("policy", b, b.policy));
			return false;
		case "current":
			out.add(new Ref("current", b, b.current));
			return false;
		case "access":
			for (String g : b.access.keySet()) {
				if (arg == null || "*".equals(arg) || glob(arg, g, true)) {
					out.add(new Ref("access", b, g));
				}
			}
			return false;
		case "revisions":
			for (Bus r : s.revisions(b)) {
				if (arg == null || arg.equals(r.revision)) {
					out.add(new Ref("item", r, r.revision));
				}
			}
			return false;
		case "revision.index":
			return false;
		case "next": {
			Bus n = s.nextRevisionOf(b);
			if (n != null) {
				out.add(new Ref("item", n, n.revision));
			}
			return false;
		}
		case "previous": {
			Bus p = s.bus(b.previous);
			if (p != null) {
				out.add(new Ref("item", p, p.revision));
			}
			return false;
		}
		case "last": {
			Bus l = s.lastRevision(b);
			out.add(new Ref("item", l, l.revision));
			return false;
		}
		case "first": {
			Bus f = s.revisions(b).get(0);
			out.add(new Ref("item", f, f.revision));
			return false;
		}
		case "majororder":
			out.add(String.valueOf(b.majorOrder));
			return false;
		case "minororder":
			out.add(String.valueOf(b.minorOrder));
			return false;
		case "islast":
			out.add(s.nextRevisionOf(b) == null ? "TRUE" : "FALSE");
			return false;
		case "state":
			KernelStore.PolicyDef pd = s.policies.get(b.policy);
			if (pd != null) {
				out.addAll(pd.states);
			}
			return false;
		case "format":
			for (String f : b.files.keySet()) {
				if (arg == null || f.startsWith(arg + "/") || (!f.contains("/") && "generic".equals(arg))) {
					out.add(new Ref("format", b, f));
				}
			}
			return false;
		case "description":
			out.add(b.description);
			return false;
		case "locked":
			out.add(b.locked ? "TRUE" : "FALSE");
			return false;
		case "locker":
			out.add(b.locker);
			return false;
		case "from":
		case "to":
		case "relationship":
			List<Rel> rels = new ArrayList<>();
			if (!"to".equals(name)) {
				rels.addAll(s.relsFrom(b.id));
			}
			if (!"from".equals(name)) {
				rels.addAll(s.relsTo(b.id));
			}
			for (Rel r : rels) {
				if (arg == null || typeMatches(s, r.type, arg)) {
					out.add(r);
				}
			}
			return true;
		default:
			return false;
		}
	}

	private static void stepRef(KernelStore s, Context ctx, Ref r, String name, String arg, List<Object> out) {
		if ("item".equals(r.kind)) {
			step(s, ctx, r.item, name, arg, out);
			return;
		}
		if ("element".equals(r.kind)) {
			switch (name) {
			case "relevant":
				out.add("TRUE");
				return;
			case "kind":
				out.add(r.item instanceof Rel ? "2" : "1");
				return;
			case "order":
				out.add(r.value);
				return;
			case "proxystamp":
				out.add("");
				return;
			default:
				step(s, ctx, r.item, name, arg, out);
				return;
			}
		}
		if ("ownership".equals(r.kind)) {
			String[] p = r.value.split("\\|", -1);
			boolean org = "org".equals(p[0]);
			switch (name) {
			case "organization":
				if (org) {
					out.add(p[1]);
				}
				return;
			case "project":
				if (org) {
					out.add(new Ref("project", r.item, p[2]));
				}
				return;
			case "businessobject":
				if ("bus".equals(p[0])) {
					out.add(p[1]);
				}
				return;
			case "relationship":
				if ("rel".equals(p[0])) {
					out.add(p[1]);
				}
				return;
			case "comment":
				out.add(org ? p[3] : p[2]);
				return;
			case "access":
				out.add(org ? p[4] : p[3]);
				return;
			default:
				return;
			}
		}
		if ("access".equals(r.kind)) {
			if ("businessobject".equals(name) || "id".equals(name)) {
				out.add(r.value);
			} else if ("access".equals(name)) {
				String a = ((Bus) r.item).access.get(r.value);
				out.add(a == null ? "" : a);
			} else {
				Item g = s.item(r.value);
				if (g != null) {
					step(s, ctx, g, name, arg, out);
				}
			}
			return;
		}
		if ("project".equals(r.kind)) {
			if ("parent".equals(name)) {
				KernelStore.AdminDef a = s.adminDef("role", r.value);
				if (a != null && a.settings.containsKey("parent")) {
					out.add(a.settings.get("parent"));
				}
			}
			return;
		}
		if ("format".equals(r.kind)) {
			if ("file".equals(name)) {
				out.add(new Ref("file", r.item, r.value));
			} else if ("name".equals(name)) {
				out.add(refValue(s, r));
			}
			return;
		}
		if ("file".equals(r.kind)) {
			Bus b = (Bus) r.item;
			String path = b.files.get(r.value);
			int i = r.value.indexOf('/');
			switch (name) {
			case "name":
				out.add(r.value.substring(i + 1));
				return;
			case "format":
				out.add(i < 0 ? "generic" : r.value.substring(0, i));
				return;
			case "store":
				KernelStore.PolicyDef pd = s.policies.get(b.policy);
				String fileStore = b.fileStores.getOrDefault(r.value, "");
				out.add(!fileStore.isEmpty() ? fileStore : pd == null || pd.store.isEmpty() ? "STORE" : pd.store);
				return;
			case "modified":
				out.add(b.modified);
				return;
			case "size":
				out.add(path == null ? "0" : String.valueOf(path.length()));
				return;
			case "capturedfile":
			case "location":
				out.add("");
				return;
			default:
				return;
			}
		}
		switch (r.kind + "." + name) {
		case "attribute.value":
		case "attribute.generic":
			out.add(refValue(s, r));
			break;
		case "attribute.size": {
			// number of values: those of a multi-valued attribute (kept joined by \u0007), else one
			KernelStore.AttrDef ad = s.attributes.get(r.value);
			String v = refValue(s, r);
			out.add(ad != null && ad.multiValue ? String.valueOf(v.isEmpty() ? 0 : v.split("\u0007", -1).length) : "1");
			break;
		}
		case "attribute.type":
			KernelStore.AttrDef d = s.attributes.get(r.value);
			out.add(d == null ? "string" : d.type);
			break;
		case "type.kindof":
		case "interface.kindof":
			if (arg == null) {
				out.addAll(s.ancestors(r.value));
			} else {
				out.add(s.isKindOf(r.value, arg) ? "TRUE" : "FALSE");
			}
			break;
		case "interface.attribute":
			out.addAll(s.typeAttributes(r.value));
			break;
		case "type.derived":
			KernelStore.TypeDef t = s.typeDef(r.value);
			if (t != null && t.parent != null) {
				out.add(t.parent);
			}
			break;
		case "type.name":
		case "policy.name":
		case "current.name":
		case "interface.name":
			out.add(r.value);
			break;
		case "current.access":
			// The stand-in has no access rules: every user has every access.
			out.add(arg == null ? "all" : "TRUE");
			break;
		case "policy.state":
			KernelStore.PolicyDef p = s.policies.get(r.value);
			if (p != null) {
				out.addAll(p.states);
			}
			break;
		default:
			break;
		}
	}

	/** The select value of an ownership entry: "ORG|PROJECT|COMMENT" (secondary) or "ID|COMMENT" (inherited). */
	static String ownershipValue(String entry) {
		String[] p = entry.split("\\|", -1);
		return "org".equals(p[0]) ? p[1] + "|" + p[2] + "|" + p[3] : p[1] + "|" + p[2];
	}

	/** True when an ownership entry's value matches a glob ("*|workspace"). */
	private static boolean ownershipMatches(String entry, String arg) {
		return glob(arg, ownershipValue(entry), true);
	}

	/** True when a type matches a comma list of type names (sub types included) or patterns. */
	static boolean typeMatches(KernelStore s, String type, String patterns) {
		for (String p : patterns.split(",")) {
			p = p.trim();
			if (p.isEmpty()) {
				continue;
			}
			if (p.contains("*") || p.contains("?")) {
				if (glob(p, type, false)) {
					return true;
				}
			} else if (s.isKindOf(type, p)) {
				return true;
			}
		}
		return false;
	}

	/** Glob match with * and ?, case-insensitive unless caseSensitive. */
	public static boolean glob(String pattern, String value, boolean caseSensitive) {
		StringBuilder re = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '*') {
				re.append(".*");
			} else if (c == '?') {
				re.append('.');
			} else {
				re.append(Pattern.quote(String.valueOf(c)));
			}
		}
		int flags = Pattern.DOTALL | (caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		return Pattern.compile(re.toString(), flags).matcher(value == null ? "" : value).matches();
	}

	/** True when a value matches a comma list of glob patterns ("*" matches everything). */
	public static boolean matchesList(String patterns, String value) {
		if (patterns == null || patterns.isEmpty()) {
			return true;
		}
		for (String p : patterns.split(",")) {
			if (glob(p.trim(), value, true)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ where clauses
	private static final List<String> OPS = List.of("==", "!=", "~~", "~=", "<=", ">=", "<", ">", "match", "nmatch",
			"smatch", "nsmatch", "matchlist", "nmatchlist", "smatchlist", "nsmatchlist", "matchlong");

	/** A token of a where clause; quoted marks a literal written in quotes. */
	private static final class Tok {
		final String text;
		final boolean quoted;

		Tok(String text, boolean quoted) {
			this.text = text;
			this.quoted = quoted;
		}
	}

	/** The text of a quoted literal from i (after the quote) to the closing quote qc; with escape a backslash escapes the next character. */
	private static int literal(String where, int i, char qc, boolean escape, StringBuilder b) {
		int n = where.length();
		while (i < n && where.charAt(i) != qc) {
			if (escape && where.charAt(i) == '\\' && i + 1 < n) {
				i++;
			}
			b.append(where.charAt(i++));
		}
		return i;
	}

	static List<Tok> tokens(String where, boolean escape) {
		List<Tok> out = new ArrayList<>();
		int i = 0;
		int n = where.length();
		while (i < n) {
			char c = where.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '"' || c == '\'') {
				StringBuilder lit = new StringBuilder();
				int j = literal(where, i + 1, c, escape, lit);
				out.add(new Tok(lit.toString(), true));
				i = j + 1;
			} else if (where.startsWith("const\"", i) || where.startsWith("const'", i)) {
				char qc = where.charAt(i + 5);
				int j = where.indexOf(qc, i + 6);
				if (j < 0) {
					j = n;
				}
				out.add(new Tok(where.substring(i + 6, j), true));
				i = j + 1;
			} else if (c == '(' || c == ')') {
				out.add(new Tok(String.valueOf(c), false));
				i++;
			} else if (where.startsWith("&&", i) || where.startsWith("||", i) || where.startsWith("==", i)
					|| where.startsWith("!=", i) || where.startsWith("~~", i) || where.startsWith("~=", i)
					|| where.startsWith("<=", i) || where.startsWith(">=", i)) {
				out.add(new Tok(where.substring(i, i + 2), false));
				i += 2;
			} else if (c == '<' || c == '>' || c == '!') {
				out.add(new Tok(String.valueOf(c), false));
				i++;
			} else {
				int j = i;
				int depth = 0;
				while (j < n) {
					char d = where.charAt(j);
					if (d == '[') {
						depth++;
					} else if (d == ']') {
						depth--;
					} else if (depth == 0 && (Character.isWhitespace(d) || d == '(' || d == ')' || d == '=' || d == '!'
							|| d == '<' || d == '>' || d == '~' || d == '&' || d == '|')) {
						break;
					}
					j++;
				}
				out.add(new Tok(where.substring(i, j), false));
				i = j;
			}
		}
		return out;
	}

	/** A parsed where clause, evaluated on items. */
	public interface Where {
		boolean test(KernelStore s, Context ctx, Object target);
	}

	/** An administration object as the target of a where clause (list KIND where …). */
	static final class AdminRef {
		final KernelMql mql;
		final String kind;
		final String name;

		AdminRef(KernelMql mql, String kind, String name) {
			this.mql = mql;
			this.kind = kind;
			this.name = name;
		}
	}

	/** The values of a select on an item or an administration object. */
	static List<String> evalAny(KernelStore s, Context ctx, Object target, String select) {
		if (target instanceof Item) {
			return eval(s, ctx, (Item) target, select, false);
		}
		if (target instanceof AdminRef) {
			AdminRef a = (AdminRef) target;
			return a.mql.adminSelect(a.kind, a.name, select);
		}
		return new ArrayList<>();
	}

	public static Where parseWhere(String where) throws matrix.util.MatrixException {
		if (where == null || where.trim().isEmpty()) {
			return (s, c, it) -> true;
		}
		boolean escape = false;
		String trimmed = where.trim();
		if (trimmed.regionMatches(true, 0, "escape", 0, 6) && (trimmed.length() == 6 || !Character.isLetterOrDigit(trimmed.charAt(6)))) {
			// "escape CLAUSE": the clause is written with backslash escapes
			escape = true;
			where = trimmed.substring(6);
			if (where.trim().isEmpty()) {
				return (s, c, it) -> true;
			}
		}
		Parser p = new Parser(tokens(where, escape));
		Where w = p.or();
		if (p.pos < p.toks.size()) {
			throw new matrix.util.MatrixException("Invalid where clause near '" + p.toks.get(p.pos).text + "': " + where);
		}
		return w;
	}

	private static final class Parser {
		final List<Tok> toks;
		int pos;

		Parser(List<Tok> toks) {
			this.toks = toks;
		}

		boolean at(String... words) {
			if (pos >= toks.size() || toks.get(pos).quoted) {
				return false;
			}
			for (String w : words) {
				if (toks.get(pos).text.equalsIgnoreCase(w)) {
					return true;
				}
			}
			return false;
		}

		Where or() throws matrix.util.MatrixException {
			Where l = and();
			while (at("||", "or")) {
				pos++;
				Where a = l;
				Where r = and();
				l = (s, c, it) -> a.test(s, c, it) || r.test(s, c, it);
			}
			return l;
		}

		Where and() throws matrix.util.MatrixException {
			Where l = unary();
			while (at("&&", "and")) {
				pos++;
				Where a = l;
				Where r = unary();
				l = (s, c, it) -> a.test(s, c, it) && r.test(s, c, it);
			}
			return l;
		}

		Where unary() throws matrix.util.MatrixException {
			if (at("!", "not")) {
				pos++;
				Where w = unary();
				return (s, c, it) -> !w.test(s, c, it);
			}
			if (at("(")) {
				pos++;
				Where w = or();
				if (!at(")")) {
					throw new matrix.util.MatrixException("Missing ')' in where clause");
				}
				pos++;
				return w;
			}
			if (pos >= toks.size()) {
				throw new matrix.util.MatrixException("Incomplete where clause");
			}
			Tok left = toks.get(pos++);
			if (pos < toks.size() && !toks.get(pos).quoted && OPS.contains(toks.get(pos).text.toLowerCase(Locale.ROOT))) {
				String op = toks.get(pos++).text.toLowerCase(Locale.ROOT);
				if (pos >= toks.size()) {
					throw new matrix.util.MatrixException("Missing value after '" + op + "' in where clause");
				}
				Tok right = toks.get(pos++);
				if (!left.quoted && (left.text.equals("originated") || left.text.equals("modified")) && !isSelect(right, false)
						&& List.of("==", "!=", "<", "<=", ">", ">=").contains(op)) {
					// a date compared with a literal that is no date: the kernel refuses the clause
					try {
						new SimpleDateFormat(KernelStore.DATE_FORMAT, Locale.US).parse(right.text.trim());
					} catch (ParseException e) {
						throw new matrix.util.MatrixException("Invalid date '" + right.text + "' in where clause");
					}
				}
				String sep = ",";
				if (op.contains("matchlist") && pos < toks.size() && toks.get(pos).quoted) {
					sep = toks.get(pos++).text;
				}
				final String fsep = sep;
				return (s, c, it) -> compare(values(s, c, it, left, true), op, values(s, c, it, right, false), fsep);
			}
			return (s, c, it) -> {
				for (String v : values(s, c, it, left, true)) {
					if ("TRUE".equalsIgnoreCase(v)) {
						return true;
					}
				}
				return false;
			};
		}
	}

	private static boolean isSelect(Tok t, boolean left) {
		if (t.quoted) {
			return false;
		}
		String x = t.text;
		if (left) {
			return !x.matches("-?[0-9.]+");
		}
		return x.contains("[") || x.matches("(to|from|relationship|type|attribute|interface|current|policy|paths)\\..*");
	}

	private static List<String> values(KernelStore s, Context c, Object it, Tok t, boolean left) {
		if (!isSelect(t, left)) {
			return Collections.singletonList(t.text);
		}
		List<String> v = evalAny(s, c, it, t.text);
		if (v.isEmpty() && (t.text.contains("attribute[") || s.attributes.containsKey(t.text.trim()))) {
			// an attribute the object does not have: no value, a comparison on it is not met
			return v;
		}
		return v.isEmpty() ? Collections.singletonList("") : v;
	}

	private static boolean compare(List<String> left, String op, List<String> right, String sep) {
		if (left.isEmpty() || right.isEmpty()) {
			return false;
		}
		boolean negated = op.equals("!=") || op.startsWith("n");
		String base = negated ? (op.equals("!=") ? "==" : op.substring(1)) : op;
		boolean any = false;
		for (String l : left) {
			for (String r : right) {
				if (compare1(l, base, r, sep)) {
					any = true;
				}
			}
		}
		return negated ? !any : any;
	}

	private static boolean compare1(String l, String op, String r, String sep) {
		switch (op) {
		case "==":
			if (isBool(l) && isBool(r)) {
				return l.equalsIgnoreCase(r);
			}
			return cmp(l, r) == 0;
		case "<":
			return cmp(l, r) < 0;
		case "<=":
			return cmp(l, r) <= 0;
		case ">":
			return cmp(l, r) > 0;
		case ">=":
			return cmp(l, r) >= 0;
		case "~~":
		case "match":
		case "matchlong":
			return glob(r, l, false);
		case "~=":
		case "smatch":
			return glob(r, l, true);
		case "matchlist":
		case "smatchlist":
			for (String p : r.split(Pattern.quote(sep))) {
				if (glob(p.trim(), l, op.startsWith("s"))) {
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	private static boolean isBool(String v) {
		return "true".equalsIgnoreCase(v) || "false".equalsIgnoreCase(v);
	}

	/** Compares as numbers, then as dates, else as strings. */
	static int cmp(String l, String r) {
		try {
			// exact: long digit strings (ids) that differ never compare equal
			return new java.math.BigDecimal(l.trim()).compareTo(new java.math.BigDecimal(r.trim()));
		} catch (NumberFormatException e) {
			// not numbers
		}
		SimpleDateFormat f = new SimpleDateFormat(KernelStore.DATE_FORMAT, Locale.US);
		try {
			return f.parse(l.trim()).compareTo(f.parse(r.trim()));
		} catch (ParseException e) {
			// not dates
		}
		return l.compareTo(r);
	}
}
