// Stand-in for the platform's i3dx clone / revise engine (not the real product): copies, in the kernel stand-in's
// store, the business objects given (a clone, or a new revision for a revise operation: attributes but those the
// extension resets, interfaces, files; owner, maturity, reservation … as the input's options keep), then the relationships
// given (between the copies of their ends when those were copied, else the same ends), then the paths those
// sources own (written on the copies, their elements rerouted to the copies made in the same run), calling the
// application's extension steps around each stage. The perimeter (which relationships and components go along,
// see the options' modes) is the callers' work: the engine copies what it is given.
package com.lanvebex.i3dx.core.clonerevise;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.i3dx.core.interfaces.I3DXCloneReviseExtImpl;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInputOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneRevisePathOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelOutput;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseException;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseUtil;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.MQLCommand;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public class I3DXCloneReviseEngine {

	private final I3DXCloneReviseOptions options;
	private final I3DXCloneReviseExtImpl extension;

	public I3DXCloneReviseEngine(I3DXCloneReviseOptions options, I3DXCloneReviseExtImpl extension) {
		this.options = options;
		this.extension = extension;
	}

	/** Runs the operation on the inputs; answers the object, relationship and path outputs, in that order. */
	public Collection<I3DXCloneReviseOutput> executeCloneReviseOperations(Context ctx, Collection<? extends I3DXCloneReviseInput> inputs)
			throws MatrixException {
		KernelStore store = ctx.kernel();
		List<I3DXCloneReviseBoInput> boInputs = new ArrayList<>();
		List<I3DXCloneReviseRelInput> relInputs = new ArrayList<>();
		for (I3DXCloneReviseInput in : inputs) {
			if (in instanceof I3DXCloneReviseBoInput) {
				boInputs.add((I3DXCloneReviseBoInput) in);
			} else if (in instanceof I3DXCloneReviseRelInput) {
				relInputs.add((I3DXCloneReviseRelInput) in);
			}
		}
		List<I3DXCloneReviseOutput> outputs = new ArrayList<>();
		// id and physical id of each source -> id of its copy, to reroute relationship ends and path elements
		Map<String, String> copies = new HashMap<>();

		extension.preProcessInputObjects(ctx, boInputs);
		List<I3DXCloneReviseBoOutput> boOutputs = new ArrayList<>();
		for (I3DXCloneReviseBoInput in : boInputs) {
			boOutputs.add(copyObject(ctx, store, in, copies));
		}
		extension.postProcessInputObjects(ctx, boOutputs);
		extension.postProcessOutputObjects(ctx, boOutputs);
		outputs.addAll(boOutputs);

		List<I3DXCloneReviseRelOutput> relOutputs = new ArrayList<>();
		if (options.isCopyRelationships()) {
			extension.preProcessInputRelationships(ctx, relInputs);
			for (I3DXCloneReviseRelInput in : relInputs) {
				relOutputs.add(copyRelationship(ctx, store, in, copies));
			}
			extension.postProcessOutputRelationships(ctx, relOutputs);
			outputs.addAll(relOutputs);
		}

		if (options.isCopyPaths()) {
			List<I3DXCloneReviseOutput> owners = new ArrayList<>(boOutputs);
			owners.addAll(relOutputs);
			for (I3DXCloneReviseOutput owner : owners) {
				outputs.addAll(copyPaths(ctx, store, owner, copies));
			}
		}
		return outputs;
	}

	// ------------------------------------------------------------------ business objects
	private I3DXCloneReviseBoOutput copyObject(Context ctx, KernelStore store, I3DXCloneReviseBoInput in, Map<String, String> copies)
			throws MatrixException {
		KernelStore.Bus src = store.bus(in.getPid());
		if (src == null && in.getObject() != null && in.getObject().getObjectId() != null) {
			src = store.bus(in.getObject().getObjectId());
		}
		if (src == null) {
			throw new I3DXCloneReviseException("Object " + in.getPid() + " not found", I3DXCloneReviseUtil.OBJECT_NOT_FOUND,
					in.getObject(), in.getPid());
		}
		// a clone given a blank name gets a unique one, as the platform's clone names it
		String name = in.getTargetName() == null ? src.name : in.getTargetName().isBlank() ? store.newPhysicalId() : in.getTargetName();
		String vault = in.getTargetVault() != null ? in.getTargetVault() : src.vault;
		String revision = in.getTargetRevision() != null ? in.getTargetRevision()
				: options.isReviseOperation() ? store.nextRevision(src.policy, src.revision) : src.revision;
		BusinessObject source = new BusinessObject(src.id);
		BusinessObject copied;
		try {
			if (options.isReviseOperation() && options.isLinearRevision() && name.equals(src.name)) {
				copied = source.revise(ctx, revision, vault);
			} else {
				copied = source.clone(ctx, name, revision, vault);
			}
		} catch (MatrixException e) {
			if (options.isReviseOperation()) {
				throw new I3DXCloneReviseException(e, "ERR001:REVISE_OPERATION", in.getObject());
			}
			if (store.bus(src.type, name, revision) != null) {
				throw new I3DXCloneReviseException(e, "ERR002:TNR_CONSTRAINT", in.getObject(), src.type, name, revision);
			}
			throw e;
		}
		if (in.getTargetPhysicalId() != null) {
			MQLCommand mql = new MQLCommand();
			if (!mql.executeCommand(ctx, "mod bus $1 physicalid $2", copied.getObjectId(), in.getTargetPhysicalId())) {
				throw new MatrixException(mql.getError());
			}
		}
		KernelStore.Bus copy = store.bus(copied.getObjectId());
		I3DXCloneReviseInputOptions keep = in.getOptions() != null ? in.getOptions() : new I3DXCloneReviseInputOptions();
		synchronized (store) {
			store.touch(ctx, copy);
			if (options.isReviseOperation()) {
				// a branch (non-linear revision or new name) is still the next revision of its source
				copy.previous = src.id;
				copy.logicalid = src.logicalId();
				copy.majorid = options.isMinorRevision() ? src.majorId() : "";
			} else if (keep.isKeepLogicalId()) {
				copy.logicalid = src.logicalId();
			}
			copy.majorOrder = in.getTargetMajorOrder();
			copy.minorOrder = in.getTargetMinorOrder();
			// The stand-in's sessions have no project or organization of their own: the copy keeps the source's.
			copy.owner = keep.isKeepOwner() ? src.owner : ctx.getUser() == null ? "" : ctx.getUser();
			if (keep.isKeepMaturity()) {
				copy.current = src.current;
			}
			if (keep.isKeepUpdateStamp()) {
				copy.updatestamp = src.updatestamp;
			}
			if (keep.isKeepReserved()) {
				copy.locked = src.locked;
				copy.locker = src.locker;
				copy.reservedBy = src.reservedBy;
				copy.reservedComment = src.reservedComment;
			}
			if (!options.isCopyInterfaces()) {
				copy.interfaces.clear();
			}
		}
		applyAttributes(ctx, store, copy, in.getTargetAttributes());
		copies.put(src.id, copy.id);
		copies.put(src.physicalid, copy.id);
		return new I3DXCloneReviseBoOutput(in.getPid(), copy.physicalid, in.getObject(), new BusinessObject(copy.physicalid), in);
	}

	/** The copied attribute values the extension resets are dropped (the default applies), then the target values are set. */
	private void applyAttributes(Context ctx, KernelStore store, KernelStore.Item copy, AttributeList targetValues) throws MatrixException {
		Map<String, String> values;
		synchronized (store) {
			values = new LinkedHashMap<>(copy.attrs);
		}
		List<String> reset = new ArrayList<>();
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (extension.isResetOnOperation(ctx, new Attribute(new AttributeType(e.getKey()), e.getValue()), options)) {
				reset.add(e.getKey());
			}
		}
		synchronized (store) {
			for (String a : reset) {
				copy.attrs.remove(a);
			}
			if (targetValues != null) {
				for (Attribute a : targetValues) {
					copy.attrs.put(a.getName(), a.getValue() == null ? "" : a.getValue());
				}
			}
			store.touch(ctx, copy);
		}
	}

	// ------------------------------------------------------------------ relationships
	private I3DXCloneReviseRelOutput copyRelationship(Context ctx, KernelStore store, I3DXCloneReviseRelInput in, Map<String, String> copies)
			throws MatrixException {
		KernelStore.Rel src = store.rel(in.getPid());
		if (src == null && in.getObject() != null && in.getObject().getName() != null) {
			src = store.rel(in.getObject().getName());
		}
		if (src == null) {
			throw new I3DXCloneReviseException("Relationship " + in.getPid() + " not found", I3DXCloneReviseUtil.OBJECT_NOT_FOUND,
					in.getObject(), in.getPid());
		}
		KernelStore.Item from = store.item(src.from);
		KernelStore.Item to = store.item(src.to);
		KernelStore.Item targetFrom = store.item(copies.getOrDefault(src.from, src.from));
		KernelStore.Item targetTo = store.item(copies.getOrDefault(src.to, src.to));
		if (from == null || to == null || targetFrom == null || targetTo == null) {
			throw new I3DXCloneReviseException("An end of relationship " + in.getPid() + " is missing", "ERR010:MISSING_TARGET_OBJECT",
					in.getObject(), in.getPid());
		}
		String pid = in.getTargetPhysicalId() != null ? in.getTargetPhysicalId() : store.newPhysicalId();
		I3DXCloneReviseRelOutput out = new I3DXCloneReviseRelOutput(in.getPid(), pid, from.physicalid, targetFrom.physicalid, to.physicalid,
				targetTo.physicalid, in.getObject(), null, in, in.getOptions());
		extension.preProcessInputRelationship(ctx, out);
		KernelStore.Rel copy = store.addRel(ctx, src.type, targetFrom.id, targetTo.id);
		MQLCommand mql = new MQLCommand();
		if (!mql.executeCommand(ctx, "mod connection $1 physicalid $2", copy.id, pid)) {
			throw new MatrixException(mql.getError());
		}
		I3DXCloneReviseInputOptions keep = in.getOptions() != null ? in.getOptions() : new I3DXCloneReviseInputOptions();
		synchronized (store) {
			store.touch(ctx, copy);
			copy.attrs.putAll(src.attrs);
			if (options.isCopyInterfaces()) {
				copy.interfaces.addAll(src.interfaces);
			}
			copy.owner = keep.isKeepOwner() ? src.owner : ctx.getUser() == null ? "" : ctx.getUser();
			copy.project = src.project;
			copy.organization = src.organization;
			if (options.isReviseOperation() || keep.isKeepLogicalId()) {
				copy.logicalid = src.logicalId();
			}
		}
		applyAttributes(ctx, store, copy, in.getTargetAttributes());
		copies.put(src.id, copy.id);
		copies.put(src.physicalid, copy.id);
		out.setTargetObject(new Relationship(copy.physicalid));
		extension.postProcessOutputRelationship(ctx, out);
		return out;
	}

	// ------------------------------------------------------------------ paths
	private List<I3DXCloneRevisePathOutput> copyPaths(Context ctx, KernelStore store, I3DXCloneReviseOutput owner, Map<String, String> copies)
			throws MatrixException {
		List<I3DXCloneRevisePathOutput> pathOutputs = new ArrayList<>();
		KernelStore.Item source = store.item(owner.getSourcePid());
		KernelStore.Item target = store.item(owner.getTargetPid());
		if (source == null || target == null) {
			return pathOutputs;
		}
		for (KernelStore.PathObj p : store.pathsOwnedBy(source.id)) {
			List<I3DXCloneRevisePathOutput.Element> elements = new ArrayList<>();
			for (int i = 0; i < p.elements.size(); i++) {
				String id = p.elements.get(i);
				boolean inPerimeter = copies.containsKey(id);
				KernelStore.Item element = store.item(inPerimeter ? copies.get(id) : id);
				Path.Element e = element == null ? new Path.Element(i, 1, "", id, id, id, "", true)
						: new Path.Element(i, element instanceof KernelStore.Rel ? 2 : 1, element.type, element.physicalid, element.majorId(),
								element.logicalId(), "", true);
				elements.add(new I3DXCloneRevisePathOutput.Element(e, inPerimeter));
			}
			AttributeList attributes = new AttributeList();
			for (String a : store.itemAttributes(p)) {
				String v = store.attributeValue(p, a);
				attributes.add(new Attribute(new AttributeType(a), v == null ? "" : v));
			}
			pathOutputs.add(new I3DXCloneRevisePathOutput(p.physicalid, p.type, attributes, elements));
		}
		if (pathOutputs.isEmpty()) {
			return pathOutputs;
		}
		extension.preProcessOutputPaths(ctx, owner, pathOutputs);
		for (I3DXCloneRevisePathOutput po : pathOutputs) {
			List<String> ids = new ArrayList<>();
			for (Path.Element e : po.getPathElements()) {
				KernelStore.Item element = store.item(e.PhysicalId);
				ids.add(element == null ? e.PhysicalId : element.id);
			}
			KernelStore.PathObj sourcePath = store.path(po.getSourcePid());
			KernelStore.PathObj copy = store.addPath(ctx, po.getPathType(), target.id, ids);
			synchronized (store) {
				if (options.isCopyInterfaces() && sourcePath != null) {
					copy.interfaces.addAll(sourcePath.interfaces);
				}
				for (Attribute a : po.getPathAttributes()) {
					copy.attrs.put(a.getName(), a.getValue() == null ? "" : a.getValue());
				}
				for (Attribute a : po.getTargetAttributes()) {
					copy.attrs.put(a.getName(), a.getValue() == null ? "" : a.getValue());
				}
				store.touch(ctx, copy);
			}
			po.setTargetObject(copy.physicalid, new Path(copy.id));
		}
		extension.postProcessOutputPaths(ctx, owner, pathOutputs);
		return pathOutputs;
	}
}
