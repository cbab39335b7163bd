// Stand-in for the platform's knowledge engine API (not the real product): base of the extension instances added to objects;
// the extension's type is the first type it supports.
package com.lanvebex.knowledge_itfs;

public abstract class KweInstanceExtensionAdapter extends KweInstanceAdapter implements IKweInstanceExtension {
	@Override
	protected IKweType getTypeInternal() {
		IKweType[] types = listSupportedTypesInternal();
		return types == null || types.length == 0 ? null : types[0];
	}

	@Override
	protected IKweType[] listSupportedTypesInternal() {
		return new IKweType[0];
	}
}
