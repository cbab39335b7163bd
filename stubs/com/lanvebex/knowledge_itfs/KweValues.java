// Stand-in for the platform's knowledge engine API (not the real product): conversions of the objects values hold.
package com.lanvebex.knowledge_itfs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class KweValues {
	private KweValues() {
	}

	static String toStringValue(Object o) throws KweValueException {
		if (o == null) {
			throw new KweValueException("Null value read as a string");
		}
		return o instanceof IKweValue ? ((IKweValue) o).stringValue() : o.toString();
	}

	static int toInt(Object o) throws KweValueException {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return Integer.parseInt(toStringValue(o).trim());
		} catch (NumberFormatException e) {
			throw new KweValueException("Not an integer: " + o, e);
		}
	}

	static double toReal(Object o) throws KweValueException {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		try {
			return Double.parseDouble(toStringValue(o).trim());
		} catch (NumberFormatException e) {
			throw new KweValueException("Not a real: " + o, e);
		}
	}

	static boolean toBoolean(Object o) throws KweValueException {
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		String s = toStringValue(o).trim();
		if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
			return true;
		}
		if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
			return false;
		}
		throw new KweValueException("Not a boolean: " + o);
	}

	static Date toDate(Object o) throws KweValueException {
		if (o instanceof Date) {
			return (Date) o;
		}
		if (o instanceof Number) {
			return new Date(((Number) o).longValue());
		}
		String s = toStringValue(o).trim();
		for (String f : new String[] { "M/d/yyyy h:mm:ss a", "yyyy/MM/dd@HH:mm:ss:z", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(f, Locale.US).parse(s);
			} catch (ParseException e) {
				// try the next form
			}
		}
		throw new KweValueException("Not a date: " + o);
	}

	static IKweInstance toInstance(Object o) throws KweValueException {
		if (o instanceof IKweInstance) {
			return (IKweInstance) o;
		}
		throw new KweValueException("Not an object value: " + o);
	}
}
