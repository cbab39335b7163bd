/*
 * Wraps a single boolean as the engine type registered under the name Boolean, initially false.
 * Values enter through the constructors, setBooleanValue or setValue, which copies from any
 * IBooleanGetter and ignores null; comparisons read the other side through getValue and order
 * false before true.
 */
package com.lanvebex.EKLEngine.common.lib.implementation;

import com.lanvebex.EKLEngine.javagenerator.ConstructorInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.lib.core.interfaces.IBoolean;
import com.lanvebex.EKLEngine.lib.core.interfaces.IBooleanGetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.IBooleanSetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.IComparable;
import com.lanvebex.EKLEngine.lib.core.interfaces.IConstantable;
import com.lanvebex.EKLEngine.lib.core.interfaces.ISetter;

import java.util.Set;

/**
 * Represents a Boolean
 */
public class BooleanType implements IBoolean ,IConstantable {
	private static final String EKL_TYPENAME = "Boolean";

	public static void register(Mapping mapping) {
		mapping.registerType(EKL_TYPENAME, null, null, IBoolean.class, null, ConstructorInvocation.class);
	}
	
	/**
	 * Always holds one of the canonical Boolean constants, since it starts at Boolean.FALSE and
	 * setBooleanValue autoboxes; the == tests in the ordering methods depend on that.
	 */
	private Boolean _value = Boolean.FALSE;

	/* constructor */
	public BooleanType() {}
	public BooleanType(boolean iValue) {
		setBooleanValue(iValue); 
	}
	public BooleanType(IBooleanGetter iValue) {
		setValue(iValue);
	}
	
	/* type introspection */
	public Class getInterface() {
		return IBoolean.class;
	}

	/* ISetter */
	public Set getWriteMethods() {
		return Mapping.extractDeclaredMethods(new Class[] { ISetter.class, IBooleanSetter.class });
	}
	public Object getValue() {
		return _value;
	}
	
	/* IBooleanSetter */
	public void setValue(Object iValue) {
		// A null source leaves the current value unchanged; a non-null value that is not an
		// IBooleanGetter throws ClassCastException.
		if (null != iValue) {
			this.setBooleanValue(((IBooleanGetter)iValue).getBooleanValue());
		}
	}
	public void setBooleanValue(boolean iValue) {
		_value = iValue;
	}

	/* IBooleanGetter */
	public boolean getBooleanValue() {
		return _value.booleanValue();
	}

	// IComparable
	public int hashCode() {
		return _value.hashCode();
	}
	public boolean equals(IComparable iValue) {
		return _value.equals(iValue.getValue());
	}
	public boolean notEqual(IComparable iValue) {
		return !_value.equals(iValue.getValue());
	}
	public boolean like(IComparable iValue) {
		return _value.equals(iValue.getValue());
	}
	public boolean notLike(IComparable iValue) {
		return !_value.equals(iValue.getValue());
	}
	public boolean greaterThan(IComparable iValue) {
		// Only true > false holds; for example false > true and true > true both give false.
		return Boolean.TRUE == _value && Boolean.FALSE == iValue.getValue();
	}
	public boolean greaterThanOrEquals(IComparable iValue) {
		// True is at least anything, so only false >= true returns false.
		return Boolean.TRUE == _value || this.equals(iValue);
	}
	public boolean lessThan(IComparable iValue) {
		return Boolean.FALSE == _value && Boolean.TRUE == iValue.getValue();
	}
	public boolean lessThanOrEquals(IComparable iValue) {
		return Boolean.FALSE == _value || this.equals(iValue);
	}
}
