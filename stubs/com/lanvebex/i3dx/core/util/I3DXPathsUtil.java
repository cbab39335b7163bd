// Stand-in for the platform's i3dx path helpers (not the real product): reads the paths (semantic relations …)
// that objects and relationships of the kernel stand-in own, with their type, owner, attributes, interfaces and
// elements, and gives those back as kernel path elements, attribute and interface lists.
package com.lanvebex.i3dx.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class I3DXPathsUtil {

	static final String SEL_ID = "id";
	static final String SEL_TYPE = "type";
	static final String SEL_OWNER_PID = I3DXSelectable.OWNER.getSelectable() + "." + I3DXSelectable.PID.getSelectable();
	static final String SEL_ATTRIBUTE_NAMES = "attribute";
	static final String SEL_INTERFACES = "interface";
	static final String SEL_ELEMENT_ORDER = "element.order";
	static final String SEL_ELEMENT_KIND = "element.kind";
	static final String SEL_ELEMENT_TYPE = "element.type";
	static final String SEL_ELEMENT_PID = "element.physicalid";
	static final String SEL_ELEMENT_MID = "element.majorid";
	static final String SEL_ELEMENT_LID = "element.logicalid";
	static final String SEL_ELEMENT_PROXYSTAMP = "element.proxystamp";
	static final String SEL_ELEMENT_RELEVANT = "element.relevant";

	private I3DXPathsUtil() {
	}

	/** The paths owned by the objects and the relationships (ids or physical ids), keyed by path id. */
	public static Map<String, PathWithSelect> getPathsFromOwnersId(Context ctx, Collection<String> busOwnerIds, Collection<String> relOwnerIds)
			throws MatrixException {
		KernelStore store = ctx.kernel();
		Set<String> owners = new LinkedHashSet<>();
		if (busOwnerIds != null) {
			owners.addAll(busOwnerIds);
		}
		if (relOwnerIds != null) {
			owners.addAll(relOwnerIds);
		}
		Map<String, PathWithSelect> result = new LinkedHashMap<>();
		for (String owner : owners) {
			KernelStore.Item item = store.item(owner);
			if (item == null) {
				continue;
			}
			for (KernelStore.PathObj p : store.pathsOwnedBy(item.id)) {
				result.put(p.id, new KernelSelects.Path(p.id, values(store, p)));
			}
		}
		return result;
	}

	/** The select values of a stored path: basics, attributes, interfaces and one value per element. */
	private static Map<String, List<String>> values(KernelStore store, KernelStore.PathObj p) {
		Map<String, List<String>> v = new LinkedHashMap<>();
		v.put(SEL_ID, List.of(p.id));
		v.put(SEL_TYPE, List.of(p.type));
		KernelStore.Item owner = store.item(p.ownerId);
		v.put(SEL_OWNER_PID, owner == null ? new ArrayList<>() : List.of(owner.physicalid));
		List<String> names = store.itemAttributes(p);
		v.put(SEL_ATTRIBUTE_NAMES, names);
		for (String a : names) {
			String value = store.attributeValue(p, a);
			v.put("attribute[" + a + "]", List.of(value == null ? "" : value));
		}
		v.put(SEL_INTERFACES, new ArrayList<>(p.interfaces));
		String[] keys = { SEL_ELEMENT_ORDER, SEL_ELEMENT_KIND, SEL_ELEMENT_TYPE, SEL_ELEMENT_PID, SEL_ELEMENT_MID, SEL_ELEMENT_LID,
				SEL_ELEMENT_PROXYSTAMP, SEL_ELEMENT_RELEVANT };
		for (String k : keys) {
			v.put(k, new ArrayList<>());
		}
		for (int i = 0; i < p.elements.size(); i++) {
			String id = p.elements.get(i);
			KernelStore.Item it = store.item(id);
			v.get(SEL_ELEMENT_ORDER).add(Integer.toString(i));
			v.get(SEL_ELEMENT_KIND).add(it instanceof KernelStore.Rel ? "2" : "1");
			v.get(SEL_ELEMENT_TYPE).add(it == null ? "" : it.type);
			v.get(SEL_ELEMENT_PID).add(it == null ? id : it.physicalid);
			v.get(SEL_ELEMENT_MID).add(it == null ? id : it.majorId());
			v.get(SEL_ELEMENT_LID).add(it == null ? id : it.logicalId());
			v.get(SEL_ELEMENT_PROXYSTAMP).add("");
			v.get(SEL_ELEMENT_RELEVANT).add("TRUE");
		}
		return v;
	}

	/** The elements of a path read by getPathsFromOwnersId, in their order. */
	public static List<Path.Element> extractOrderedPathElementsFromPathWS(PathWithSelect path) {
		StringList pids = path.getSelectDataList(SEL_ELEMENT_PID);
		List<Path.Element> out = new ArrayList<>();
		if (pids == null) {
			return out;
		}
		StringList orders = path.getSelectDataList(SEL_ELEMENT_ORDER);
		StringList kinds = path.getSelectDataList(SEL_ELEMENT_KIND);
		StringList types = path.getSelectDataList(SEL_ELEMENT_TYPE);
		StringList mids = path.getSelectDataList(SEL_ELEMENT_MID);
		StringList lids = path.getSelectDataList(SEL_ELEMENT_LID);
		StringList stamps = path.getSelectDataList(SEL_ELEMENT_PROXYSTAMP);
		StringList relevants = path.getSelectDataList(SEL_ELEMENT_RELEVANT);
		for (int i = 0; i < pids.size(); i++) {
			int order = orders == null ? i : Integer.parseInt(at(orders, i, Integer.toString(i)));
			int kind = Integer.parseInt(at(kinds, i, "1"));
			out.add(new Path.Element(order, kind, at(types, i, ""), pids.get(i), at(mids, i, pids.get(i)), at(lids, i, pids.get(i)),
					at(stamps, i, ""), !"FALSE".equalsIgnoreCase(at(relevants, i, "TRUE"))));
		}
		out.sort((a, b) -> Integer.compare(a.order, b.order));
		return out;
	}

	private static String at(StringList values, int i, String dflt) {
		return values == null || i >= values.size() || values.get(i) == null ? dflt : values.get(i);
	}

	/** The attribute values of a path read by getPathsFromOwnersId. */
	public static AttributeList extractPathAttributesFromPathWS(PathWithSelect path) {
		AttributeList out = new AttributeList();
		StringList names = path.getSelectDataList(SEL_ATTRIBUTE_NAMES);
		if (names != null) {
			for (String a : names) {
				out.add(new Attribute(new AttributeType(a), path.getSelectData("attribute[" + a + "]")));
			}
		}
		return out;
	}

	/** The interfaces of a path read by getPathsFromOwnersId. */
	public static BusinessInterfaceList extractPathInterfaceFromPathWS(PathWithSelect path) {
		BusinessInterfaceList out = new BusinessInterfaceList();
		StringList names = path.getSelectDataList(SEL_INTERFACES);
		if (names != null) {
			for (String i : names) {
				out.add(new BusinessInterface(i, (matrix.db.Vault) null));
			}
		}
		return out;
	}
}
