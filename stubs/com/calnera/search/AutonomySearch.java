// Stand-in for the platform's full-text search engine (not the real product): searches the business objects (and
// the relationships, when a TYPES refinement names a relationship type) of the kernel stand-in's store, kept by the
// refinements, in pages; classifies the hits by taxonomy (types, interfaces), facets (attribute values) and tags
// (owner, type, vault, modified), and suggests words of the store (names, revisions, descriptions, attribute values)
// that start with a searched text.
package com.calnera.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import matrix.db.Context;
import matrix.db.KernelSelect;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public class AutonomySearch {

	private static final int MAX_SUGGESTIONS = 20;

	private int pageSize = 2500;

	/** A search on the store of the session (which must be connected). */
	public AutonomySearch(Context context) throws MatrixException {
		context.kernel();
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** The page of hits that starts at the 1-based index beginIndex. */
	public SearchResult searchEx(Context ctx, SearchRefinement[] refinements, boolean exactCount, int beginIndex) throws MatrixException {
		if (beginIndex < 1) {
			throw new MatrixException("Search index starts at 1: " + beginIndex);
		}
		KernelStore store = ctx.kernel();
		List<KernelStore.Item> hits = hits(ctx, store, refinements);
		int from = Math.min(beginIndex - 1, hits.size());
		int to = pageSize > 0 ? Math.min(from + pageSize, hits.size()) : hits.size();
		SearchRecord[] records = null;
		if (to > from) {
			records = new SearchRecord[to - from];
			for (int i = from; i < to; i++) {
				records[i - from] = new SearchRecord(hits.get(i).id, summary(store, hits.get(i)));
			}
		}
		return new SearchResult(records, hits.size(), from + (to - from), suggestions(ctx, store, refinements));
	}

	/** The taxonomies of the hits: TYPES (the type tree) and INTERFACES, with hit counts. */
	public Taxonomy[] getTaxonomies(Context ctx, SearchRefinement[] refinements, boolean exactCount) throws MatrixException {
		KernelStore store = ctx.kernel();
		List<KernelStore.Item> hits = hits(ctx, store, refinements);
		// type -> hits classified under it (itself or a sub type); parent -> children
		Map<String, Integer> counts = new LinkedHashMap<>();
		Map<String, Set<String>> children = new LinkedHashMap<>();
		Set<String> roots = new TreeSet<>();
		Map<String, Integer> interfaceCounts = new LinkedHashMap<>();
		for (KernelStore.Item it : hits) {
			List<String> chain = store.ancestors(it.type);
			for (int i = 0; i < chain.size(); i++) {
				counts.merge(chain.get(i), 1, Integer::sum);
				if (i + 1 < chain.size()) {
					children.computeIfAbsent(chain.get(i + 1), k -> new TreeSet<>()).add(chain.get(i));
				} else {
					roots.add(chain.get(i));
				}
			}
			for (String itf : it.interfaces) {
				interfaceCounts.merge(itf, 1, Integer::sum);
			}
		}
		List<TaxonomyDimension> typeDims = new ArrayList<>();
		for (String r : roots) {
			typeDims.add(new TaxonomyDimension(typeNode(r, counts, children), counts.get(r)));
		}
		List<TaxonomyDimension> itfDims = new ArrayList<>();
		for (String i : new TreeSet<>(interfaceCounts.keySet())) {
			itfDims.add(new TaxonomyDimension(new Taxonomy(i, new TaxonomyDimension[0]), interfaceCounts.get(i)));
		}
		return new Taxonomy[] { new Taxonomy("TYPES", typeDims.toArray(new TaxonomyDimension[0])),
				new Taxonomy("INTERFACES", itfDims.toArray(new TaxonomyDimension[0])) };
	}

	private static Taxonomy typeNode(String type, Map<String, Integer> counts, Map<String, Set<String>> children) {
		List<TaxonomyDimension> dims = new ArrayList<>();
		for (String c : children.getOrDefault(type, new TreeSet<>())) {
			dims.add(new TaxonomyDimension(typeNode(c, counts, children), counts.get(c)));
		}
		return new Taxonomy(type, dims.toArray(new TaxonomyDimension[0]));
	}

	/** The facets of the hits: each attribute they carry, with its values and their counts. */
	public AttributeDimension[] getAttributeDimensions(Context ctx, SearchRefinement[] refinements, boolean exactCount)
			throws MatrixException {
		KernelStore store = ctx.kernel();
		Map<String, Map<String, Integer>> facets = new LinkedHashMap<>();
		for (KernelStore.Item it : hits(ctx, store, refinements)) {
			for (String a : store.itemAttributes(it)) {
				String v = store.attributeValue(it, a);
				facets.computeIfAbsent(a, k -> new LinkedHashMap<>()).merge(v == null ? "" : v, 1, Integer::sum);
			}
		}
		List<AttributeDimension> out = new ArrayList<>();
		for (String a : new TreeSet<>(facets.keySet())) {
			out.add(new AttributeDimension("attribute[" + a + "]", counts(facets.get(a))));
		}
		return out.toArray(new AttributeDimension[0]);
	}

	/** The tags of the hits, read from their basics: who (owner), what (type), where (vault), when (modified). */
	public TagDimension[] getTagDimensions(Context ctx, SearchRefinement[] refinements, boolean exactCount) throws MatrixException {
		KernelStore store = ctx.kernel();
		String[][] tags = { { "who", "owner" }, { "what", "type" }, { "where", "vault" }, { "when", "modified" } };
		List<KernelStore.Item> hits = hits(ctx, store, refinements);
		List<TagDimension> out = new ArrayList<>();
		for (String[] tag : tags) {
			Map<String, Integer> values = new LinkedHashMap<>();
			for (KernelStore.Item it : hits) {
				for (String v : KernelSelect.eval(store, ctx, it, tag[1])) {
					values.merge(v, 1, Integer::sum);
				}
			}
			if (!values.isEmpty()) {
				int type = "when".equals(tag[0]) ? AttributeDimension.TYPE_DATE : AttributeDimension.TYPE_STRING;
				out.add(new TagDimension(tag[0], type, tag[1], counts(values)));
			}
		}
		return out.toArray(new TagDimension[0]);
	}

	/** Words of the store that start with the text (case ignored), sorted; the dictionary name is not used. */
	public String[] getSuggests(Context ctx, String dictionary, String text) throws MatrixException {
		return words(ctx.kernel(), text).toArray(new String[0]);
	}

	// ------------------------------------------------------------------ matching
	private static RecordCount[] counts(Map<String, Integer> values) {
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(values.entrySet());
		entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
		RecordCount[] out = new RecordCount[entries.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = new RecordCount(entries.get(i).getKey(), entries.get(i).getValue());
		}
		return out;
	}

	private List<KernelStore.Item> hits(Context ctx, KernelStore store, SearchRefinement[] refinements) {
		List<SearchRefinement> refs = refinements == null ? new ArrayList<>() : Arrays.asList(refinements);
		boolean relationships = false;
		for (SearchRefinement r : refs) {
			if (r instanceof TaxonomyRefinement && isTypesTaxonomy(r.getField()) && store.relTypes.containsKey(r.getValue())) {
				relationships = true;
			}
		}
		List<KernelStore.Item> candidates;
		synchronized (store) {
			candidates = new ArrayList<>(relationships ? store.rels.values() : store.buses.values());
		}
		List<KernelStore.Item> hits = new ArrayList<>();
		for (KernelStore.Item it : candidates) {
			boolean keep = true;
			for (SearchRefinement r : refs) {
				if (!(r instanceof SortRefinement) && !matches(ctx, store, it, r)) {
					keep = false;
					break;
				}
			}
			if (keep) {
				hits.add(it);
			}
		}
		Comparator<KernelStore.Item> order = null;
		for (SearchRefinement r : refs) {
			if (r instanceof SortRefinement) {
				Comparator<KernelStore.Item> c = Comparator.comparing(it -> first(ctx, store, it, r.getField()), (x, y) -> compareValues(x, y));
				if (!((SortRefinement) r).isAscending()) {
					c = c.reversed();
				}
				order = order == null ? c : order.thenComparing(c);
			}
		}
		if (order != null) {
			hits.sort(order);
		}
		return hits;
	}

	private static boolean isTypesTaxonomy(String taxonomy) {
		return "TYPES".equalsIgnoreCase(taxonomy) || "bo.types".equalsIgnoreCase(taxonomy);
	}

	private static boolean matches(Context ctx, KernelStore store, KernelStore.Item it, SearchRefinement r) {
		String value = r.getValue() == null ? "" : r.getValue();
		if (r instanceof TaxonomyRefinement) {
			String taxonomy = r.getField();
			if (isTypesTaxonomy(taxonomy)) {
				return store.isKindOf(it.type, value);
			}
			if ("INTERFACES".equalsIgnoreCase(taxonomy) || "bo.interfaces".equalsIgnoreCase(taxonomy)) {
				for (String i : it.interfaces) {
					if (store.isKindOf(i, value)) {
						return true;
					}
				}
				return false;
			}
			return KernelSelect.eval(store, ctx, it, taxonomy).contains(value);
		}
		if (r.getField() == null || r.getField().isEmpty()) {
			List<String> texts = texts(store, it);
			for (String word : value.trim().split("\\s+")) {
				if (!word.isEmpty() && texts.stream().noneMatch(t -> textMatches(word, t))) {
					return false;
				}
			}
			return true;
		}
		for (String v : KernelSelect.eval(store, ctx, it, r.getField())) {
			if (compare(v, r.getOperator(), value)) {
				return true;
			}
		}
		return "!=".equals(r.getOperator()) && KernelSelect.eval(store, ctx, it, r.getField()).isEmpty();
	}

	private static boolean compare(String v, String op, String value) {
		switch (op == null ? "==" : op) {
		case "==":
			return v.equalsIgnoreCase(value);
		case "!=":
			return !v.equalsIgnoreCase(value);
		case "<":
			return compareValues(v, value) < 0;
		case "<=":
			return compareValues(v, value) <= 0;
		case ">":
			return compareValues(v, value) > 0;
		case ">=":
			return compareValues(v, value) >= 0;
		case "contains":
			return v.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
		default:
			return KernelSelect.glob(value, v, false);
		}
	}

	/** Numbers as numbers, anything else as text (case ignored). */
	private static int compareValues(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareToIgnoreCase(b);
		}
	}

	/** A word matches a text when it matches one of its words (wildcards allowed) or the whole text. */
	private static boolean textMatches(String word, String text) {
		if (KernelSelect.glob(word, text, false)) {
			return true;
		}
		for (String w : text.split("[\\s,;:/|]+")) {
			if (KernelSelect.glob(word, w, false)) {
				return true;
			}
		}
		return false;
	}

	/** The texts of an item that full text searches: name, revision, description, type, owner, attribute values. */
	private static List<String> texts(KernelStore store, KernelStore.Item it) {
		List<String> t = new ArrayList<>();
		t.add(it.type);
		if (it instanceof KernelStore.Bus) {
			KernelStore.Bus b = (KernelStore.Bus) it;
			t.add(b.name);
			t.add(b.revision);
			t.add(b.description);
			t.add(b.owner);
		}
		synchronized (store) {
			t.addAll(it.attrs.values());
		}
		t.removeIf(s -> s == null || s.isEmpty());
		return t;
	}

	private static String first(Context ctx, KernelStore store, KernelStore.Item it, String select) {
		List<String> v = KernelSelect.eval(store, ctx, it, select);
		return v.isEmpty() ? "" : v.get(0);
	}

	private static String summary(KernelStore store, KernelStore.Item it) {
		if (it instanceof KernelStore.Bus) {
			KernelStore.Bus b = (KernelStore.Bus) it;
			return b.type + " " + b.name + " " + b.revision + (b.description == null || b.description.isEmpty() ? "" : ": " + b.description);
		}
		return it.type + " " + it.id;
	}

	/** For each full-text word that nothing matched, the store's words that start with it. */
	private Suggestion[] suggestions(Context ctx, KernelStore store, SearchRefinement[] refinements) {
		Set<String> out = new LinkedHashSet<>();
		if (refinements != null) {
			for (SearchRefinement r : refinements) {
				if (!(r instanceof TaxonomyRefinement) && !(r instanceof SortRefinement) && (r.getField() == null || r.getField().isEmpty())
						&& r.getValue() != null) {
					for (String word : r.getValue().trim().split("\\s+")) {
						String stem = word.replace("*", "").replace("?", "");
						if (!stem.isEmpty()) {
							out.addAll(words(store, stem));
						}
					}
				}
			}
		}
		List<Suggestion> s = new ArrayList<>();
		for (String w : out) {
			if (s.size() < MAX_SUGGESTIONS) {
				s.add(new Suggestion(w));
			}
		}
		return s.toArray(new Suggestion[0]);
	}

	private static Set<String> words(KernelStore store, String prefix) {
		String p = prefix == null ? "" : prefix.toLowerCase(Locale.ROOT);
		Set<String> out = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		List<KernelStore.Item> items;
		synchronized (store) {
			items = new ArrayList<>(store.buses.values());
		}
		for (KernelStore.Item it : items) {
			for (String t : texts(store, it)) {
				for (String w : t.split("[\\s,;:/|]+")) {
					if (!w.isEmpty() && w.toLowerCase(Locale.ROOT).startsWith(p)) {
						out.add(w);
					}
				}
			}
		}
		Set<String> limited = new LinkedHashSet<>();
		for (String w : out) {
			if (limited.size() == MAX_SUGGESTIONS) {
				break;
			}
			limited.add(w);
		}
		return limited;
	}
}
