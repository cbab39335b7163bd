// Stand-in for the platform's small system library (not the real product): the decimal format of kernel reals, a
// JDK DecimalFormat with '.' as separator, no grouping and every fraction digit kept.
package com.calnera.jsystem.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MxDecimalFormat extends DecimalFormat {
	private static final long serialVersionUID = 1L;

	public MxDecimalFormat() {
		super("0.0##############", DecimalFormatSymbols.getInstance(Locale.ROOT));
		setGroupingUsed(false);
	}
}
