// Stand-in for the platform's knowledge engine API (not the real product): base of the objects Java classes give the knowledge
// language. Subclasses say what the object's type is and how its values are read and written.
package com.lanvebex.knowledge_itfs;

import java.util.ArrayList;
import java.util.List;

public abstract class KweInstanceAdapter implements IKweInstance {

	/** The session the object belongs to, if any. */
	public Object getContext() {
		return null;
	}

	/** The stored object the instance stands for, if any. */
	public Object getObject() {
		return null;
	}

	@Override
	public IKweType getType() {
		return getTypeInternal();
	}

	@Override
	public Object getRealObject() {
		return this;
	}

	@Override
	public IKweValue getValue(Object context, String name) {
		return getValueInternal(context, name);
	}

	@Override
	public int setValue(Object context, String name, IKweValue value) {
		return setValueInternal(context, name, value);
	}

	public IKweType[] listSupportedTypes() {
		return listSupportedTypesInternal();
	}

	protected String getIdInternal() {
		return Integer.toHexString(System.identityHashCode(this));
	}

	protected abstract IKweType getTypeInternal();

	/** No value by default. */
	protected IKweValue getValueInternal(Object context, String name) {
		return null;
	}

	/** Values cannot be set by default: 1, not set. */
	protected int setValueInternal(Object context, String name, IKweValue value) {
		return 1;
	}

	protected boolean isSupportingTypeInternal(IKweType type) {
		IKweType[] types = listSupportedTypesInternal();
		if (types != null && type != null) {
			for (IKweType t : types) {
				if (t != null && t.isaKindOf(type)) {
					return true;
				}
			}
		}
		return false;
	}

	protected IKweType[] listSupportedTypesInternal() {
		IKweType t = getTypeInternal();
		return t == null ? new IKweType[0] : new IKweType[] { t };
	}

	protected List getExtensionsInternal() {
		return new ArrayList<>();
	}
}
