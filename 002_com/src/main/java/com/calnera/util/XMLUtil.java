package com.calnera.util;

import java.io.PrintStream;

/**
 * XML Utilities
 *
 */
public class XMLUtil
{

  private static final String XML_SC_AMP     = "&amp;";
  private static final String XML_SC_QUOTE   = "&quot;";
  private static final String XML_SC_GT      = "&gt;";
  private static final String XML_SC_LT      = "&lt;";
  private static final String XML_SC_UNICODE = "&#";
  private static final char XML_SC_UNICODE_END = ';';
  private static final char XML_START = '<';
  private static final char XML_END = '>';
  private static final char XML_SPACE = ' ';
  private static final char XML_EQ = '=';
  private static final char XML_QUOTE = '"';
  private static final char XML_END_TAG='/';

  /**
   * To print a value while taking into account valid/invalid XML char and pseudo char.
   * @param out where to write the value
   * @param val the value
   */
  public static void print(PrintStream out, String val)
  {
    if (out != null)
    {
      if (val == null)
      {
        return;
      }
      int l = val.length();
      char ch;
      for (int i = 0; i < l; i++)
      {
        ch = val.charAt(i);
        switch (ch)
        {
          case '\"':
            out.print(XML_SC_QUOTE);
            break;
          case '&':
            out.print(XML_SC_AMP);
            break;
          case '<':
            out.print(XML_SC_LT);
            break;
          case '>':
            out.print(XML_SC_GT);
            break;
          default:
            // Characters up to '~' are written as they are, including control characters; anything
            // above becomes a numeric reference, e.g. 'é' is written as "&#233;".
            if (ch <= '~') // printed as is up to '~'
            {
              out.print(ch);
            }
            else
            {
              out.print(XML_SC_UNICODE); // write a numeric character reference
              // Each UTF-16 unit is written separately, so a surrogate pair becomes two
              // references.
              out.print((int) ch); 				// the code as a number
              out.print(XML_SC_UNICODE_END);
            }
        }
      }
    }
  }
  
  /**
   * To print a simple tag, the following line is printed:
   * <tagName attrName="attrValue"/>
   * @param out to print on
   * @param tagName the name of the tag
   * @param attrName the name of the attribute
   * @param attrValue the value of the attribute
   */
  public static void printlnSimpleTagValue(PrintStream out, String tagName, String attrName, String attrValue)
  {
    // Only attrValue is escaped; tagName and attrName are written raw.
    out.print(XML_START);
    out.print(tagName);
    out.print(XML_SPACE);
    out.print(attrName);
    out.print(XML_EQ);
    out.print(XML_QUOTE);
    XMLUtil.print(out, attrValue);
    out.print(XML_QUOTE);
    out.print(XML_END_TAG);
    out.println(XML_END);
  }


}
