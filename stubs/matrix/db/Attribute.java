// Stand-in for the PLM kernel client API (not the real product): an attribute value of an object.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Attribute {
	private final AttributeType type;
	private String value;
	/** The values of a multi-valued attribute (null for a single value). */
	private StringList values;

	public Attribute(AttributeType type, String value) {
		this.type = type;
		this.value = value;
	}

	/** A multi-valued attribute; its value is the values joined by \u0007 (the kernel's value separator). */
	public Attribute(AttributeType type, StringList values) {
		this.type = type;
		this.values = values == null ? new StringList() : new StringList(values);
		this.value = String.join("\u0007", this.values);
	}

	public StringList getValueList() {
		if (values != null) {
			return new StringList(values);
		}
		return value == null ? new StringList() : new StringList(value.split("\u0007", -1));
	}

	/** Reads the attribute's definition (the flags below). */
	public void open(Context ctx) throws MatrixException {
		type.open(ctx);
	}

	public boolean hasResetOnClone() {
		return type.hasResetOnClone();
	}

	public boolean hasResetOnRevision() {
		return type.hasResetOnRevision();
	}

	public AttributeType getAttributeType() {
		return type;
	}

	public String getName() {
		return type.getName();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		this.values = null;
	}

	@Override
	public String toString() {
		return type.getName() + "=" + value;
	}
}
