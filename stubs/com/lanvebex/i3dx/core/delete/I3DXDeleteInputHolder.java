// Stand-in for the platform's i3dx delete model (not the real product): the inputs of one delete, by physical id:
// they are registered as business objects until their data is known; the data fetched for them (objects,
// relationships, the version families by version id) is kept here. An input whose data was not found is ignored
// by the checks.
package com.lanvebex.i3dx.core.delete;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.i3dx.core.model.I3DXDeleteInput;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.RelationshipWithSelect;

public class I3DXDeleteInputHolder {

	private final Map<String, I3DXDeleteInputInternal> boInputs = new LinkedHashMap<>();
	private final Map<String, I3DXDeleteInputInternal> relInputs = new LinkedHashMap<>();
	private final Map<String, List<BusinessObjectWithSelect>> families = new LinkedHashMap<>();

	/** Adds inputs (an id already registered keeps its first input). */
	public void registerInput(Collection<? extends I3DXDeleteInput> inputs) {
		for (I3DXDeleteInput in : inputs) {
			if (in == null || in.getPid() == null || boInputs.containsKey(in.getPid()) || relInputs.containsKey(in.getPid())) {
				continue;
			}
			I3DXDeleteInputInternal internal = in instanceof I3DXDeleteInputInternal ? (I3DXDeleteInputInternal) in
					: new I3DXDeleteInputInternal(in.getPid(), null);
			boInputs.put(in.getPid(), internal);
		}
	}

	/** The data of the object inputs, by physical id. */
	public void registerInputBos(Map<String, BusinessObjectWithSelect> bos) {
		for (Map.Entry<String, BusinessObjectWithSelect> e : bos.entrySet()) {
			I3DXDeleteInputInternal in = boInputs.get(e.getKey());
			if (in != null) {
				in.setSource(e.getValue());
			}
		}
	}

	/** The data of relationship inputs, by physical id: those inputs are relationships. */
	public void registerInputRels(Map<String, RelationshipWithSelect> rels) {
		for (Map.Entry<String, RelationshipWithSelect> e : rels.entrySet()) {
			I3DXDeleteInputInternal in = boInputs.remove(e.getKey());
			if (in == null) {
				in = relInputs.get(e.getKey());
			}
			if (in != null) {
				in.setSource(e.getValue());
				relInputs.put(e.getKey(), in);
			}
		}
	}

	/** The members of the version families, by version id. */
	public void registerFamilies(Map<String, List<BusinessObjectWithSelect>> familyMap) {
		families.putAll(familyMap);
	}

	/** The members of a version family; null when none was registered. */
	public List<BusinessObjectWithSelect> getFamily(String versionId) {
		return families.get(versionId);
	}

	public Map<String, I3DXDeleteInputInternal> getBoInputs() {
		return boInputs;
	}

	public Map<String, I3DXDeleteInputInternal> getRelInputs() {
		return relInputs;
	}

	public Map<String, I3DXDeleteInputInternal> getNonIgnoredBoInputs() {
		Map<String, I3DXDeleteInputInternal> out = new LinkedHashMap<>();
		boInputs.forEach((id, in) -> {
			if (in.getSourceAsBo() != null) {
				out.put(id, in);
			}
		});
		return out;
	}

	public Map<String, I3DXDeleteInputInternal> getNonIgnoredRelInputs() {
		Map<String, I3DXDeleteInputInternal> out = new LinkedHashMap<>();
		relInputs.forEach((id, in) -> {
			if (in.getSourceAsRel() != null) {
				out.put(id, in);
			}
		});
		return out;
	}

	public I3DXDeleteInputInternal getInputById(String id) {
		I3DXDeleteInputInternal in = boInputs.get(id);
		return in != null ? in : relInputs.get(id);
	}
}
