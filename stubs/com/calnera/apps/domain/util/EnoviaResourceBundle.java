// Stand-in for the platform's application framework (not the real product): text of a message key, read from the
// properties bundle of that name on the class path (for the locale), else from the store's environment variable
// "bundle.key"; the key itself when neither has it.
package com.calnera.apps.domain.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class EnoviaResourceBundle {
	private EnoviaResourceBundle() {
	}

	public static String getProperty(Context context, String bundle, Locale locale, String key) throws FrameworkException {
		try {
			ResourceBundle rb = ResourceBundle.getBundle(bundle, locale == null ? Locale.getDefault() : locale);
			if (rb.containsKey(key)) {
				return rb.getString(key);
			}
		} catch (MissingResourceException e) {
			// no bundle of that name: try the store
		}
		if (context != null && context.isConnected()) {
			try {
				String v = context.kernel().env.get(bundle + "." + key);
				if (v != null) {
					return v;
				}
			} catch (MatrixException e) {
				throw new FrameworkException(e);
			}
		}
		return key;
	}
}
