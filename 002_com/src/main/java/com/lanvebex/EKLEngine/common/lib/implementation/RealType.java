/*
 * Holds a double as the engine type registered as Real, starting at 0.0, with arithmetic and
 * comparisons done in double precision. Each operator returns a new RealType and leaves this one
 * unchanged; a non-null operand is read through IRealGetter, so an operand lacking it throws
 * ClassCastException, while a null operand selects a fixed fallback result.
 */
package com.lanvebex.EKLEngine.common.lib.implementation;

import com.lanvebex.EKLEngine.javagenerator.ConstructorInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.lib.core.interfaces.IComparable;
import com.lanvebex.EKLEngine.lib.core.interfaces.IConstantable;
import com.lanvebex.EKLEngine.lib.core.interfaces.IIntegerSetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.IOperand;
import com.lanvebex.EKLEngine.lib.core.interfaces.IReal;
import com.lanvebex.EKLEngine.lib.core.interfaces.IRealGetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.IRealSetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.ISetter;

import java.util.Set;

/**
 * Represents a Real
 */
public class RealType implements IReal,IConstantable {
	public static void register(Mapping mapping) {
		mapping.registerType("Real", null, null, IReal.class, null, ConstructorInvocation.class);
	}
	// the value
	private Double _value = new Double(0.0);

	// constructor
	public RealType() {}
	public RealType(double iValue) {
		setRealValue(iValue);
	}
	public RealType(int iValue) {
		setRealValue(iValue);
	}
	public RealType(IRealGetter iValue) {
		setValue(iValue);
	}

	// type introspection
	public Class getInterface() {
		return IReal.class;
	}
	// ISetter
	public Set getWriteMethods() {
		// IIntegerSetter is listed next to IRealSetter so setIntegerValue is exposed as a write
		// method alongside setRealValue.
		return Mapping.extractDeclaredMethods(new Class[] { ISetter.class, IIntegerSetter.class, IRealSetter.class });
	}
	public Object getValue() {
		return _value;
	}
	public void setValue(Object iValue) {
		if (null != iValue) {
			this.setRealValue(((IRealGetter) iValue).getRealValue());
		}
	}

	// IRealSetter
	public void setRealValue(double iValue) {
		_value = new Double(iValue);
	}
	// IIntegerSetter
	public void setIntegerValue(int iValue) {
		_value = new Double((double) iValue);
	}
	// IRealGetter
	public double getRealValue() {
		return _value.doubleValue();
	}
	public int getIntegerValue() {
		// Truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
		return _value.intValue();
	}

	// IOperand
	public IOperand plus(IOperand iOperand2) {
		IOperand aResult = null;
		if (null != iOperand2) {
			aResult = new RealType(this.getRealValue() + ((IRealGetter) iOperand2).getRealValue());
		} else {
			// A null operand adds nothing and yields a copy of this value.
			aResult = new RealType(this.getRealValue());
		}
		return aResult;
	}
	public IOperand minus(IOperand iOperand2) {
		IOperand aResult = null;
		if (null != iOperand2) {
			aResult = new RealType(this.getRealValue() - ((IRealGetter) iOperand2).getRealValue());
		} else {
			aResult = new RealType(this.getRealValue());
		}
		return aResult;
	}
	public IOperand times(IOperand iOperand2) {
		IOperand aResult = null;
		if (null != iOperand2) {
			aResult = new RealType(this.getRealValue() * ((IRealGetter) iOperand2).getRealValue());
		}
		else {
			// A null operand gives 0.0 rather than a copy.
			aResult = new RealType();
		}
		return aResult;
	}
	public IOperand divide(IOperand iOperand2) {
		// If divisor is 0, the result is an infinite real value, positive only when this value is positive.
		IOperand aResult = null;
		double aOther = 0.0;
		if (null != iOperand2) {
			aOther = ((IRealGetter) iOperand2).getRealValue();
		}
		// Both a null operand and a zero divisor reach the infinity branch; -0.0 also counts,
		// since 0.0 != -0.0 is false.
		if (0.0 != aOther) {
			aResult = new RealType(this.getRealValue() / aOther);
		}
		else {
			// A dividend of 0.0 is not positive, so 0.0 divided by zero gives negative infinity.
			aResult = new RealType(this.getRealValue() > 0 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY);
		}
		return aResult;
	}

	public IOperand power(IOperand iOperand2) {
		IOperand aResult = null;
		if (null != iOperand2) {
			// Math.pow rules apply, e.g. 4 to the 0.5 gives 2.0 and a negative base with a
			// fractional exponent gives NaN.
			aResult = new RealType(Math.pow(this.getRealValue(), ((IRealGetter) iOperand2).getRealValue()));
		} else {
			// A null exponent gives 1.0, as for an exponent of zero.
			aResult = new RealType(1);
		}
		return aResult;
	}

	// IOperand, monadic unary operators
	public IOperand negative() {
		return new RealType(-1 * this.getRealValue());
	}

	// IComparable
	public int hashCode() {
		return _value.hashCode();
	}
	public boolean equals(IComparable iValue) {
		// Exact double comparison: an integer operand compares by its converted value, so 2.0
		// equals integer 2, and NaN is unequal to everything, itself included.
		return this.getRealValue() == ((IRealGetter) iValue).getRealValue();
	}
	public boolean notEqual(IComparable iValue) {
		return this.getRealValue() != ((IRealGetter) iValue).getRealValue();
	}
	public boolean like(IComparable iValue) {
		return this.getRealValue() == ((IRealGetter) iValue).getRealValue();
	}
	public boolean notLike(IComparable iValue) {
		return this.getRealValue() != ((IRealGetter) iValue).getRealValue();
	}
	public boolean greaterThan(IComparable iValue) {
		return this.getRealValue() > ((IRealGetter) iValue).getRealValue();
	}
	public boolean greaterThanOrEquals(IComparable iValue) {
		return this.getRealValue() >= ((IRealGetter) iValue).getRealValue();
	}
	public boolean lessThan(IComparable iValue) {
		return this.getRealValue() < ((IRealGetter) iValue).getRealValue();
	}
	public boolean lessThanOrEquals(IComparable iValue) {
		return this.getRealValue() <= ((IRealGetter) iValue).getRealValue();
	}
}
