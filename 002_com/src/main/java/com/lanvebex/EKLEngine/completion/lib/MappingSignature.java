package com.lanvebex.EKLEngine.completion.lib;

import java.lang.reflect.Method;

/**
 * Signature of an EKL function as the completion mapping compiles it: the EKL function name and
 * the Java method that implements it (null when the function has no Java implementation).
 */
public class MappingSignature {

    /**
     * The EKL function name
     */
    public final String fctName;

    /**
     * The Java method the function is mapped on
     */
    public final Method mappedJavaMethod;

    public MappingSignature(String fctName, Method mappedJavaMethod) {
	this.fctName = fctName;
	this.mappedJavaMethod = mappedJavaMethod;
    }

    @Override
    public String toString() {
	return fctName + " -> " + (null != mappedJavaMethod ? mappedJavaMethod.toGenericString() : "(none)");
    }
}
