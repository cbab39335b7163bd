/*
 * Reads history elements from text in which markers of the form (number, as int) or (number, as
 * size) delimit the values. The whole input is decoded once on first use. One matcher walks the
 * markers in order while a second finds where each string ends. Each read consumes a string, an
 * int and a string, in that order.
 */
package com.calnera.plmql.cmd.history;

import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.plmql.cmd.history.itf.HistoryIInputStream;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class HistoryInputStream implements HistoryIInputStream {

  private final XLogger _log = XLoggerFactory.getXLogger(getClass());
  
  private InputStream _inStream = null;

  private String _instreamStr;

  private int _pos;

  private static final String _readIntOrSizeRegexp = "\\(\\s*-*\\d+\\s*,\\s*as\\s*(int|size)\\s*\\)";

  /**
   * Compiled lazily on first load and shared by all instances.
   */
  private static MxPattern _readIntOrSizePattern = null;

  private MxMatcher _inStreamMatcher = null;

  private MxMatcher _endStringMatcher = null;

  public HistoryInputStream(InputStream in) {
    _inStream = in;
  }

  public InternalHistoryElement read() throws IOException {

    InternalHistoryElement dataout;

    dataout = new InternalHistoryElement();

    dataout._datatype = readString();

    if (dataout._datatype == null) {
      return null;
    }

    dataout._datalg = readInt();

    String str = readString();

    byte abyte0[] = new byte[str.length()];
 
    dataout._data = str.getBytes();

    return dataout;

  }

  public void open() throws IOException {
  }

  public void close() throws IOException {
  }

  /**
   * Sizes the buffer from available() and reads once; the UTF-8 text is cached, so later calls
   * only return its byte length. The zero check uses the raw byte count, so a stream holding just
   * a newline is not treated as empty.
   */
  private int loadStreamStr() throws IOException {

    int lg;

    if (null != _instreamStr)
      return _instreamStr.getBytes().length;

    lg = _inStream.available();

    byte abyte0[] = new byte[lg];

    _inStream.read(abyte0);

    // drop a single trailing newline
    if( (lg == 0) || (abyte0[lg-1] != '\n') ){
      _instreamStr = new String(abyte0,"UTF8");
    } else {
      _instreamStr = new String(abyte0,0,lg-1,"UTF8");
    }

    _log.debug("HistoryInputStreamFile <{}>", _instreamStr);

    if (null == _readIntOrSizePattern) {
      _readIntOrSizePattern = MxPattern
          .compile(_readIntOrSizeRegexp);
    }

    _inStreamMatcher = _readIntOrSizePattern.matcher(_instreamStr);
    _endStringMatcher = _readIntOrSizePattern.matcher(_instreamStr);

    return lg;

  }

  /**
   * Takes the text between the first '(' and the first ','; for ( 12 , as int) it returns 12, and
   * it returns 0 unless both characters are present.
   */
  private int _parseInt(String part)
  {
    int retInt = 0;
    int posDeb = part.indexOf('(');
    int posEnd = part.indexOf(',');

    if( (posDeb >= 0) && (posEnd > 0) )
    {
      retInt = Integer.parseInt( part.substring(posDeb+1,posEnd).trim() );
    }

    return retInt;
  }

  private int readInt() throws IOException {

    int ret = 0;

    if ((null == _instreamStr) && (loadStreamStr() == 0))
      throw new IOException("Empty stream!");

    if (_inStreamMatcher.find()) {
      String part = _inStreamMatcher.group();
      _pos = _inStreamMatcher.end();
      ret = _parseInt(part);
    } else {
      throw new IOException("No Int available");
    }
    return ret;
  }

  private String readString() throws IOException
  {

    if ((null == _instreamStr) && (loadStreamStr() == 0))
      throw new IOException("Empty stream!");

    String ret = null;
    // Returns null when no marker is left, which read reports as the end of input.
    if (_inStreamMatcher.find()) {

      // The string runs from the end of its own marker to the start of the next marker, or to the
      // end of the text. For (3, as size)abc(7, as int) the result is abc, and the following
      // readInt consumes the int marker.
      int startPos = _inStreamMatcher.end();

      // the string runs up to the next size marker after its own marker
      boolean lastTrouveSize = _endStringMatcher.find();
      int posVitale = startPos;
      int endPos = _instreamStr.length();

      // Skips end markers before the start, keeping the end matcher in step with the start
      // matcher.
      while( (lastTrouveSize) && (_endStringMatcher.start() < posVitale) )
      {
        lastTrouveSize = _endStringMatcher.find();
      };

      if( lastTrouveSize )
      {
        endPos = _endStringMatcher.start();
      };

      ret = _instreamStr.substring(startPos, endPos);
    }

    return ret;

  }
}
