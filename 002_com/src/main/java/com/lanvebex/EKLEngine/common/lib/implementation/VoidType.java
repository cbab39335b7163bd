/*
 * Registers the engine type VoidType against the IVoid interface; beyond this registration and its
 * name constant the class has no members.
 */
package com.lanvebex.EKLEngine.common.lib.implementation;

import com.lanvebex.EKLEngine.javagenerator.ConstructorInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.EKLEngine.lib.core.interfaces.IVoid;

/**
 * Represents a Void
 */
public class VoidType implements IVoid {
	public static String EKL_TYPENAME = "VoidType";
	public static void register(Mapping mapping) {
		mapping.registerType(EKL_TYPENAME, null, null, IVoid.class, null, ConstructorInvocation.class);
	}
}
