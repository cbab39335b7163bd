/*
 * Holds a String as the engine type registered as String with ObjectType as its parent, starting
 * empty. equals and notEqual are case-sensitive, like and notLike ignore case and apply only to
 * string operands, and the ordering methods compare lexicographically with String.compareTo.
 */
package com.lanvebex.EKLEngine.common.lib.implementation;

import com.lanvebex.EKLEngine.javagenerator.ConstructorInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.lib.core.interfaces.IComparable;
import com.lanvebex.EKLEngine.lib.core.interfaces.IConstantable;
import com.lanvebex.EKLEngine.lib.core.interfaces.ISetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.IString;
import com.lanvebex.EKLEngine.lib.core.interfaces.IStringGetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.IStringSetter;

import java.util.Set;

/**
 * Represents a String
 */
public class StringType extends ObjectType implements IString,IConstantable {
	public static void register(Mapping mapping) {
		mapping.registerType("String", null, ObjectType.EKL_TYPENAME, StringType.class, null, ConstructorInvocation.class);
	}
	// the value
	private String _value = "";

	// constructor
	public StringType() {}
	public StringType(IStringGetter iValue) {
		setValue(iValue);
	}
	public StringType(String iValue) {
		setStringValue(iValue);
	}

	// type introspection
	public Class getInterface() {
		return IString.class;
	}
	// ISetter
	public Set getWriteMethods() {
		return Mapping.extractDeclaredMethods(new Class[] { ISetter.class, IStringSetter.class });
	}
	public Object getValue() {
		return _value;
	}
	public void setValue(Object iValue) {
		if (null != iValue) {
			// Null leaves the value unchanged; other sources must be IStringGetter or the cast
			// throws ClassCastException.
			this.setStringValue(((IStringGetter) iValue).getStringValue());
		}
	}
	// IStringSetter
	public void setStringValue(String iValue) {
		// Stores iValue as given, null included; hashCode and the comparisons dereference _value,
		// so they expect it non-null.
		_value = iValue;
	}
	// IStringGetter
	public String getStringValue() {
		return _value;
	}

	// IComparable
	public int hashCode() {
		return _value.hashCode();
	}
	public boolean equals(IComparable iValue) {
		// The other side's getValue result is compared with String.equals, so a non-string value
		// gives false.
		return _value.equals(iValue.getValue());
	}
	public boolean notEqual(IComparable iValue) {
		return !_value.equals(iValue.getValue());
	}
	public boolean like(IComparable iValue) {
		boolean aResult = false;
		// "ABC" is like "abc"; a non-string operand gives false here and in notLike too, so
		// neither holds.
		if (iValue instanceof IStringGetter) {
		    aResult = _value.equalsIgnoreCase(((IStringGetter) iValue).getStringValue());
		}
		return aResult;
	}
	public boolean notLike(IComparable iValue) {
		boolean aResult = false;
		if (iValue instanceof IStringGetter) {
		    aResult = !_value.equalsIgnoreCase(((IStringGetter) iValue).getStringValue());
		}
		return aResult;
	}
	public boolean greaterThan(IComparable iValue) {
		// The cast requires the other value to be a String; compareTo orders by UTF-16 code units,
		// so "B" is less than "a".
		String aOther = (String) iValue.getValue();
		return _value.compareTo(aOther) > 0;
	}
	public boolean greaterThanOrEquals(IComparable iValue) {
		String aOther = (String) iValue.getValue();
		return _value.compareTo(aOther) >= 0;
	}
	public boolean lessThan(IComparable iValue) {
		String aOther = (String) iValue.getValue();
		return _value.compareTo(aOther) < 0;
	}
	public boolean lessThanOrEquals(IComparable iValue) {
		String aOther = (String) iValue.getValue();
		return _value.compareTo(aOther) <= 0;
	}
}
