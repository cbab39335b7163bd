/*
 * Holds an int as the engine type registered as Integer, starting at 0, and implements its
 * arithmetic and comparisons. Each arithmetic method returns a new object and leaves this one
 * unchanged: a real operand yields a RealType, an integer operand an IntegerType, and other
 * operands fall back to a fixed result. Division always yields a RealType, power does for numeric
 * operands, and comparisons convert both sides to double.
 */
package com.lanvebex.EKLEngine.common.lib.implementation;

import com.lanvebex.EKLEngine.javagenerator.ConstructorInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.lib.core.interfaces.IComparable;
import com.lanvebex.EKLEngine.lib.core.interfaces.IConstantable;
import com.lanvebex.EKLEngine.lib.core.interfaces.IInteger;
import com.lanvebex.EKLEngine.lib.core.interfaces.IIntegerGetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.IIntegerSetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.IOperand;
import com.lanvebex.EKLEngine.lib.core.interfaces.IReal;
import com.lanvebex.EKLEngine.lib.core.interfaces.IRealGetter;
import com.lanvebex.EKLEngine.lib.core.interfaces.ISetter;

import java.util.Set;

/**
 * Represents an Integer
 */
public class IntegerType implements IInteger,IConstantable {
	private static final String EKL_TYPENAME = "Integer";
	public static void register(Mapping mapping) {
		mapping.registerType(EKL_TYPENAME, null, null, IInteger.class, null, ConstructorInvocation.class);
	}
	// the value
	private Integer _value = new Integer(0);

	// constructor
	public IntegerType() {}
	public IntegerType(int iValue) {
		setIntegerValue(iValue);
	}
	public IntegerType(IIntegerGetter iValue) {
		setValue(iValue);
	}

	// type introspection
	public Class getInterface() {
		return IInteger.class;
	}
	// ISetter
	public Set getWriteMethods() {
		return Mapping.extractDeclaredMethods(new Class[] { ISetter.class, IIntegerSetter.class });
	}
	public Object getValue() {
		return _value;
	}
	public void setValue(Object iValue) {
		if (null != iValue) {
			// Null leaves the value unchanged; any other source must be an IIntegerGetter or the
			// cast throws ClassCastException.
			this.setIntegerValue(((IIntegerGetter) iValue).getIntegerValue());
		}
	}
	// IIntegerSetter
	public void setIntegerValue(int iValue) {
		_value = new Integer(iValue);
	}
	// IIntegerGetter
	public int getIntegerValue() {
		return _value.intValue();
	}
	// IRealGetter
	public double getRealValue() {
		return _value.doubleValue();
	}

	// IOperand
	public IOperand plus(IOperand iOperand2) {
		IOperand aResult = null;
		// IReal is tested first so any real operand takes the double path, e.g. 2 plus 0.5 gives
		// RealType 2.5 rather than a truncated integer.
		if (iOperand2 instanceof IReal) {
			aResult = new RealType(this.getIntegerValue() + ((IReal) iOperand2).getRealValue());
		}
		else if (iOperand2 instanceof IInteger) {
			// Int addition wraps on overflow, so Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
			aResult = new IntegerType(this.getIntegerValue() + ((IInteger) iOperand2).getIntegerValue());
		}
		else {
			// A non-numeric or null operand adds nothing: the result is a copy of this value.
			aResult = new IntegerType(this.getIntegerValue());
		}
		return aResult;
	}
	public IOperand minus(IOperand iOperand2) {
		IOperand aResult = null;
		if (iOperand2 instanceof IReal) {
			aResult = new RealType(this.getIntegerValue() - ((IReal) iOperand2).getRealValue());
		}
		else if (iOperand2 instanceof IInteger) {
			aResult = new IntegerType(this.getIntegerValue() - ((IInteger) iOperand2).getIntegerValue());
		}
		else {
			aResult = new IntegerType(this.getIntegerValue());
		}
		return aResult;
	}
	public IOperand times(IOperand iOperand2) {
		IOperand aResult = null;
		if (iOperand2 instanceof IReal) {
			aResult = new RealType(this.getIntegerValue() * ((IReal) iOperand2).getRealValue());
		}
		else if (iOperand2 instanceof IInteger) {
			aResult = new IntegerType(this.getIntegerValue() * ((IInteger) iOperand2).getIntegerValue());
		}
		else {
			// Unlike plus and minus, a non-numeric or null operand gives 0 here, since the default
			// constructor starts at 0.
			aResult = new IntegerType();
		}
		return aResult;
	}
	public IOperand divide(IOperand iOperand2) {
		// If divisor is 0, the result is an infinite real value,
		// positive only when this value is positive.
		IOperand aResult = null;
		double aOther = 0;
		if (iOperand2 instanceof IReal) {
			aOther = ((IReal) iOperand2).getRealValue();
		}
		else if (iOperand2 instanceof IInteger) {
			aOther = (double) ((IInteger) iOperand2).getIntegerValue();
		}
		// A non-numeric or null operand leaves aOther at 0 and so counts as a zero divisor, e.g. 5
		// divided by a String gives positive infinity; integer operands still divide as doubles,
		// so 7 / 2 gives 3.5.
		if (0 != aOther) {
			aResult = new RealType(this.getIntegerValue() / aOther);
		}
		else {
			aResult = new RealType(this.getIntegerValue() > 0 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY);
		}
		return aResult;
	}
	public IOperand power(IOperand iOperand2) {
		IOperand aResult = null;
		if (iOperand2 instanceof IReal) {
			aResult = new RealType(Math.pow(this.getIntegerValue(), ((IReal) iOperand2).getRealValue()));
		}
		else if (iOperand2 instanceof IInteger) {
			// Integer exponents still go through Math.pow, so 2 to the 3 gives RealType 8.0 and 2
			// to the -1 gives 0.5.
			aResult = new RealType(Math.pow(this.getIntegerValue(), ((IInteger) iOperand2).getIntegerValue()));
		}
		else {
			// A non-numeric or null exponent gives the integer 1, as for an exponent of zero.
			aResult = new IntegerType(1);
		}
		return aResult;
	}

	// IOperand, monadic unary operators
	public IOperand negative() {
		// Negating Integer.MIN_VALUE wraps back to itself under int arithmetic.
		return new IntegerType(-1 * this.getIntegerValue());
	}

	// IComparable
	public int hashCode() {
		return _value.hashCode();
	}
	public boolean equals(IComparable iValue) {
		// Compares as doubles, so integer 2 equals real 2.0; the operand must implement
		// IRealGetter or the cast throws ClassCastException. This overloads rather than overrides
		// Object.equals.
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
