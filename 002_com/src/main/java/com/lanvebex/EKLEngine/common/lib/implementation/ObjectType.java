/*
 * Registers the engine type ObjectType, backed by this empty class, which StringType extends and
 * names as its parent.
 */
package com.lanvebex.EKLEngine.common.lib.implementation;

import com.lanvebex.EKLEngine.javagenerator.ConstructorInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;

/**
 * Object has no public interface.
 */
public class ObjectType {
	public static final String EKL_TYPENAME = "ObjectType";
	public static void register(Mapping mapping) {
		mapping.registerType(EKL_TYPENAME, null, null, ObjectType.class, null, ConstructorInvocation.class);
	}
}
