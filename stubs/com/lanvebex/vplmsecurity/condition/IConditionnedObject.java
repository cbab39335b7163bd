// Stand-in for the platform's security conditions (not the real product): what the policy chooser is told about an
// object to create: its type and its attribute values.
package com.lanvebex.vplmsecurity.condition;

public interface IConditionnedObject {
	String getType();

	/** Value of the attribute, null when the object has none. */
	Object getAttribute(String name) throws IllegalArgumentException;
}
