/*
 * Serializes history elements to an output stream as text fragments. Each element is written as
 * its type string, then its length as an int, then its data as a string. A string is written as a
 * size marker followed by its UTF-8 bytes, while ints and sizes become parenthesized text. open
 * must come before any string body is written, and close also closes the wrapped stream.
 */
package com.calnera.plmql.cmd.history;

import com.calnera.plmql.cmd.history.itf.HistoryIOutputStream;

import java.io.OutputStream;

public class HistoryOutputStream implements HistoryIOutputStream
{
    
    /**
     * Starts false; open sets it and close clears it, and only the private byte write checks it.
     */
    private boolean       _isOpen;
    private OutputStream  _oStream;

    public HistoryOutputStream( OutputStream os )
    {
        _oStream = os;
    }
    
    /* mark the stream as open; fails if it is already open. */
    public void open()
        throws java.io.IOException
    {
        if (_isOpen) 
        {
            throw new java.io.IOException("HistoryOutputStreamFile: open STREAMALREADYOPEN");
        }
        _isOpen = true;
    }
    
    
    /* close the output stream. */
    public void close() throws java.io.IOException
    {
        // Closing before open or closing twice throws; a successful close also closes the wrapped
        // stream.
        if (!_isOpen) 
        {
            throw new java.io.IOException("HistoryOutputStreamFile: close STREAMNOTOPEN");
        }
        
        /* Close the output stream. */
        _oStream.close();
        
        _isOpen = false;
    }
    
    /* write to the output stream. */
    public void write(InternalHistoryElement history) throws java.io.IOException
    {
        /* Write the history in the output stream. */
        writeString( history._datatype );
        // Example: type "string", length 6, data "Create" produce (6, as size)string(6, as int)(6,
        // as size)Create.
        writeInt( history._datalg );
        // _data is rebuilt as a String with the platform default charset before writeString
        // encodes it again as UTF-8.
        writeString( new String(history._data) );
    }
    public void flush()
    {}
    private void writeString( String str )
        throws java.io.IOException
    {
        // null is written as size -1 and an empty string as size 0, neither with a body, so the
        // two stay distinct in the output.
        if (str == null) 
        {
            _writeSize(-1);
        } 
        else if (str.length() == 0) 
        {
            _writeSize(0);
        } 
        else 
        {
            byte[] strAsBytes = str.getBytes("UTF8");
            _writeSize(strAsBytes.length);
            write(strAsBytes);
        }
    }
    private void writeInt( int val )
        throws java.io.IOException
    {
            StringBuffer prepareMql = new StringBuffer(15);
            prepareMql.append('(');
            prepareMql.append( String.valueOf(val) );
            prepareMql.append(", as int)");            
                             
            _oStream.write( prepareMql.toString().trim().getBytes("UTF8"));
    }
    private void _writeSize(int size)
        throws java.io.IOException
    {
            StringBuffer prepareMql = new StringBuffer(15);
            prepareMql.append('(');
            prepareMql.append( String.valueOf(size) );
            prepareMql.append(", as size)");            
                             
            _oStream.write( prepareMql.toString().trim().getBytes("UTF8"));
    }
    
    private void write( byte[] buf )
        throws java.io.IOException
    {
        write( buf , 0 , buf.length );
    }
    /* write to the output stream. */
    private void write( byte[] buf , final int offset , final int len )
        throws java.io.IOException
    {
        // Only string bodies pass through this check; size and int markers are written straight to
        // the stream.
        if (!_isOpen) 
        {
            throw new java.io.IOException( "HistoryOutputStreamFile: write STREAMNOTOPEN");
        }
        
        _oStream.write( buf, offset, len);
    }
}
