/*
 * Mirrors each character array sent to the database writer into a local file, writing to the
 * parent first and the file second, with the file flushed after every write.
 */
package com.calnera.plmql;

import java.io.FileWriter;
import java.io.IOException;

import matrix.db.Context;
import matrix.db.MatrixWriter;

// MatrixWriter that also copies everything it writes into a local file.
public class CGEMatrixWriter extends MatrixWriter{
    FileWriter writer;

    public CGEMatrixWriter(Context ctx, String path) throws IOException{
        super(ctx);
        // Passing false truncates any existing file at this path, so each writer starts a fresh
        // copy.
        this.writer = new FileWriter(path, false);
    }

    @Override
    public void write(char[] buf) throws IOException{
        try{
            super.write(buf);
            writer.write(buf);
            writer.flush();
        }catch(Exception e){
            // Failures from either write come back as an IOException that keeps only the message.
            throw new IOException(e.getMessage());
        }
    }

    public void flush() throws IOException{
        // Only the local copy is flushed here; the parent writer is not.
        writer.flush();
    }

    @Override
    public void close() throws IOException{
        super.close();
        writer.close();
    }
}
