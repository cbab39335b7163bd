package com.calnera.plmql.cmd.stream;

import java.io.OutputStream;

/**
 * <code>NullOutputStream</code> is used to represent an output stream that 
 *  doesn't write anything.
 *
 */
public class NullOutputStream extends OutputStream {
    /**
     * @see java.io.OutputStream#write(int)
     */
    public void write(int data) { }
    /**
     * @see java.io.OutputStream#write(byte[])
     */
    public void write(byte[] data) { }
    /**
     * @see java.io.OutputStream#write(byte[], int, int)
     */
    public void write(byte[] data, int offset, int count) { }
    /**
     * @see java.io.OutputStream#close()
     */
    public void close() { }
    /**
     * @see java.io.OutputStream#flush()
     */
    public void flush() { }
}
