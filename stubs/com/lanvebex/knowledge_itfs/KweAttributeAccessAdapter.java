// Stand-in for the platform's knowledge engine API (not the real product): base of the attribute computers.
package com.lanvebex.knowledge_itfs;

public abstract class KweAttributeAccessAdapter implements IKweAttributeAccess {
	@Override
	public IKweValue getValue(Object context, IKweInstance instance, String attribute) {
		return getValueInternal(context, instance, attribute);
	}

	@Override
	public int setValue(Object context, IKweInstance instance, String attribute, IKweValue value) {
		return setValueInternal(context, instance, attribute, value);
	}

	protected abstract IKweValue getValueInternal(Object context, IKweInstance instance, String attribute);

	/** Computed attributes are read only unless a subclass says otherwise: 1, not set. */
	protected int setValueInternal(Object context, IKweInstance instance, String attribute, IKweValue value) {
		return 1;
	}
}
