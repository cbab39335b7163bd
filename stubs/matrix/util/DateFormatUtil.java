// Stand-in for the PLM kernel client API (not the real product): the date formats of the kernel. The stand-in's
// kernel writes and reads dates in one generic format (that of KernelStore).
package matrix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import matrix.db.Context;
import matrix.db.KernelStore;

public final class DateFormatUtil {
	private DateFormatUtil() {
	}

	/** The kernel's generic date format (a new instance each call: SimpleDateFormat is not thread safe). */
	public static SimpleDateFormat getGenericDateFormat() {
		return new SimpleDateFormat(KernelStore.DATE_FORMAT, Locale.US);
	}

	/** The session's date format in a locale. */
	public static SimpleDateFormat initDateFormat(Context ctx, Locale locale) {
		return new SimpleDateFormat(KernelStore.DATE_FORMAT, locale == null ? Locale.US : locale);
	}

	/** The session's date format. */
	public static SimpleDateFormat initDateFormat(Context ctx) {
		return initDateFormat(ctx, ctx == null ? Locale.US : ctx.getLocale());
	}

	public static Date parseGeneric(String date) throws MatrixException {
		try {
			return getGenericDateFormat().parse(date.trim());
		} catch (ParseException e) {
			throw new MatrixException("Not a date of the kernel's format (" + KernelStore.DATE_FORMAT + "): " + date);
		}
	}

	public static String formatDate(Context ctx, Date date) {
		return initDateFormat(ctx, Locale.US).format(date);
	}
}
