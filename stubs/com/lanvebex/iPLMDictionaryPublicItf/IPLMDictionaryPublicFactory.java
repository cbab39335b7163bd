// Stand-in for the platform's public PLM dictionary API (not the real product): gives the public dictionary. Its items are the
// core dictionary's items of the same name.
package com.lanvebex.iPLMDictionaryPublicItf;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreInterfaceItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public class IPLMDictionaryPublicFactory {

	public IPLMDictionaryPublicItf getDictionary() {
		final IPLMDictionaryCoreItf core = new IPLMDictionaryCoreFactory().getDictionary();
		return new IPLMDictionaryPublicItf() {
			@Override
			public IPLMDictionaryPublicInterfaceItf getInterface(Context ctx, String name) throws MatrixException {
				final IPLMDictionaryCoreInterfaceItf itf = core.getInterface(ctx, name);
				if (itf == null) {
					return null;
				}
				final KernelStore s = KernelDictionary.store(ctx);
				return wrap(IPLMDictionaryPublicInterfaceItf.class, itf, (proxy, m, args) -> {
					if (m.getName().equals("getPackageName")) {
						String p = KernelDictionary.inheritedProperty(s, itf.getName(), "modeler");
						return p == null || p.isEmpty() ? null : p;
					}
					return m.invoke(itf, args);
				});
			}

			@Override
			public boolean isNewTypingActivated(Context ctx) {
				return true;
			}
		};
	}

	/** The core item seen through the public interface (same calls, same answers). */
	private static <T> T wrap(Class<T> itf, Object core, InvocationHandler h) {
		Object p = Proxy.newProxyInstance(itf.getClassLoader(), new Class<?>[] { itf }, (proxy, m, args) -> {
			if (m.getDeclaringClass() == Object.class) {
				switch (m.getName()) {
				case "equals":
					return proxy == args[0] || core.equals(args[0]);
				case "hashCode":
					return core.hashCode();
				default:
					return core.toString();
				}
			}
			try {
				return h.invoke(proxy, m, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
		return itf.cast(p);
	}
}
