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
    public String fctName;

    /**
     * The Java method the function is mapped on
     */
    public Method mappedJavaMethod;
}
