// Stand-in for the platform's i3dx clone / revise model (not the real product): a path of a copied object or
// relationship and the path written on the copy: its type, attributes, elements (rerouted to the copies of the
// elements that were copied too: "in perimeter") and the attribute values the written path gets on top.
package com.lanvebex.i3dx.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.AttributeList;
import matrix.db.Path;

public class I3DXCloneRevisePathOutput extends I3DXCloneReviseOutput {

	/** One element of the path, with whether it was copied in the same operation. */
	public static class Element {
		private Path.Element element;
		private final boolean inPerimeter;

		public Element(Path.Element element, boolean inPerimeter) {
			this.element = element;
			this.inPerimeter = inPerimeter;
		}

		public Path.Element getElement() {
			return element;
		}

		public boolean isInPerimeter() {
			return inPerimeter;
		}
	}

	private final String pathType;
	private Path targetObject;
	private final AttributeList pathAttributes;
	private final AttributeList targetAttributes = new AttributeList();
	private final List<Element> elements;

	public I3DXCloneRevisePathOutput(String sourcePid, String pathType, AttributeList pathAttributes,
			List<Element> elements) {
		super(sourcePid, null, Kind.PATH);
		this.pathType = pathType;
		this.pathAttributes = pathAttributes == null ? new AttributeList() : pathAttributes;
		this.elements = new ArrayList<>(elements);
	}

	public String getPathType() {
		return pathType;
	}

	/** The source path's attributes; changes made here are written on the target path. */
	public AttributeList getPathAttributes() {
		return pathAttributes;
	}

	/** Attribute values the target path gets on top of the path attributes. */
	public AttributeList getTargetAttributes() {
		return targetAttributes;
	}

	public List<Element> getElements() {
		return Collections.unmodifiableList(elements);
	}

	/** The elements the target path is written with, in order. */
	public List<Path.Element> getPathElements() {
		List<Path.Element> out = new ArrayList<>();
		for (Element e : elements) {
			out.add(e.getElement());
		}
		return out;
	}

	/** Replaces the element at the position (order) of the given one. */
	public void updateElement(Path.Element element) {
		if (element.order < 0 || element.order >= elements.size()) {
			throw new IndexOutOfBoundsException("Path element " + element.order + " of " + elements.size());
		}
		elements.get(element.order).element = element;
	}

	@Override
	public Path getTargetObject() {
		return targetObject;
	}

	/** Records the path written on the target. */
	public void setTargetObject(String targetPid, Path targetObject) {
		setTargetPid(targetPid);
		this.targetObject = targetObject;
	}
}
