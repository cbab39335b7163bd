/*
 * Translates a date-time format string, taken from the MX_NORMAL_DATETIME_FORMAT environment value
 * or passed in, into a SimpleDateFormat pattern. initDateFormatStr replaces keywords with pattern
 * letters from tokenMap, then removePlusAndMinus strips every '+' and '-'; initDateFormat wraps
 * the result in a SimpleDateFormat. A null format gives null at each step.
 */
package com.calnera.plmql.cmd;

import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.util.MatrixException;

/** Builds a SimpleDateFormat pattern from the MX_NORMAL_DATETIME_FORMAT format.
 */
public class DateFormatUtil {

  /**
   * Maps keyword spellings to SimpleDateFormat letters; matching is case-sensitive, so "mon" and
   * "MON" are separate entries.
   */
  private static final Hashtable tokenMap = new Hashtable(21);

  static {
    tokenMap.put("day", "EEE");
    tokenMap.put("DAY", "EEEE");
    tokenMap.put("mon", "MMM");
    tokenMap.put("MON", "MMMM");
    tokenMap.put("tz", "z");
    tokenMap.put("TZ", "z");
    tokenMap.put("sec", "ss");
    tokenMap.put("min", "mm");
    tokenMap.put("h12", "h");
    tokenMap.put("H12", "hh");
    tokenMap.put("h24", "H");
    tokenMap.put("H24", "H");
    tokenMap.put("mer", "a");
    tokenMap.put("yr2", "yy");
    tokenMap.put("yr4", "yyyy");
    tokenMap.put("dom", "d");
    tokenMap.put("DOM", "dd");
    tokenMap.put("doy", "D");
    tokenMap.put("DOY", "DDD");
    tokenMap.put("moy", "M");
    tokenMap.put("MOY", "MM");
  }

  /**
   * Get Date Format from MX_NORMAL_DATETIME_FORMAT Environment Variable
   *
   * @param context
   * @return
   * @throws matrix.util.MatrixException
   */
  public static final SimpleDateFormat initDateFormat(Context context) throws MatrixException {
    return initDateFormat(Environment.getValue(context, "MX_NORMAL_DATETIME_FORMAT"));
  }

  public static final String initDateFormatStr(Context context) throws MatrixException {
    return initDateFormatStr(Environment.getValue(context, "MX_NORMAL_DATETIME_FORMAT"));
  }

  public static final String initDateFormatStr(String MX_NORMAL_DATETIME_FORMAT) {
    if (null == MX_NORMAL_DATETIME_FORMAT) {
      return null;
    }
    StringBuffer sb = new StringBuffer(MX_NORMAL_DATETIME_FORMAT);
    // Hashtable key order is unspecified, and each keyword is replaced at its first occurrence
    // only, so a keyword written twice keeps its second copy.
    Enumeration enumer = tokenMap.keys();
    while (enumer.hasMoreElements()) {
      String from = (String) enumer.nextElement();
      String to = (String) tokenMap.get(from);
      // Each replacement shifts later positions, which is why the buffer is re-read as a string on
      // every pass.
      int pos = sb.toString().indexOf(from);
      if (pos >= 0) {
        sb.replace(pos, pos + from.length(), to);
      }

    }
    // Example: "yr4-MOY-DOM h24:min" becomes "yyyy-MM-dd H:mm" after substitution, then "yyyyMMdd
    // H:mm" once the dashes are removed.
    return removePlusAndMinus(sb.toString());
  }

  private static final String removePlusAndMinus(String input) {
    StringBuffer output = new StringBuffer();
    int length = input.length();
    for (int i = 0; i < length; i++) {
      char c = input.charAt(i);
      switch (c) {
        case '-':
        case '+':
          continue;
        default :
          output.append(c);
          break;
      }
    }
    return output.toString();
  }

  /**
   * Builds a SimpleDateFormat from a MX_NORMAL_DATETIME_FORMAT format.
   *
   * @param MX_NORMAL_DATETIME_FORMAT
   * @return SimpleDateFormat, or null if the format is null
   */
  public static final SimpleDateFormat initDateFormat(String MX_NORMAL_DATETIME_FORMAT) {
    String sbFormat = initDateFormatStr(MX_NORMAL_DATETIME_FORMAT);
    // A pattern with letters SimpleDateFormat does not accept makes its constructor throw
    // IllegalArgumentException.
    return (null == sbFormat) ? null : new SimpleDateFormat(sbFormat);
  }
}
