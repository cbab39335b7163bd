// Stand-in for the platform's knowledge engine API (not the real product): base of the attribute computers.
package com.lanvebex.knowledge_itfs;

public abstract class KweAttributeAccessAdapter implements IKweAttributeAccess {
	public IKweValue getValue(Object context, IKweInstance instance, String attribute) {
		return getValueInternal(context, instance, attribute);
	}

	protected abstract IKweValue getValueInternal(Object context, IKweInstance instance, String attribute);
}
