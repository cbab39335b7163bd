/*
 * Writes dictionary data to an output stream as UTF-8 text: definitions filtered by name and type,
 * admin data, or keys. Each method wraps the stream in a new writer, hands it to the dictionary
 * streamifier or the initializer's dictionary, then flushes without closing, so the caller keeps
 * ownership of the stream. The dictionary call uses each method's context argument; the
 * constructor's context goes only to the parent.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryStreamifier;
import com.calnera.vplm.Initializer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class LoadMetadataQL extends MatrixPLMQL
{
    public LoadMetadataQL(Context context) throws MatrixException
    {
        super(context);
    }

    public void loadMetadata(Context context, OutputStream out, List definitionNames, List definitionTypes) throws IOException, MatrixException
    {
    	Writer writer = null;
		try 
		{
			writer = new OutputStreamWriter(out, "UTF8");
		} 
		catch (Exception e) 
		{
			// A failure to create the writer is rethrown unchecked, and the original exception is
			// dropped.
			throw new RuntimeException("UTF8 is not a supported encoding on this platform");
		}
		
		IPLMDictionaryStreamifier.get().buildDefinitionStream(context, definitionNames, definitionTypes, writer);
		
    	// The writer is never closed, so this flush is what pushes its buffered characters into
    	// out; without it, trailing text could be lost.
    	writer.flush();
    }

    public void loadAdmin (Context context, OutputStream out) throws IOException
    {
    	Writer writer = null;
		try 
		{
			writer = new OutputStreamWriter(out, "UTF8");
		} 
		catch (Exception e) 
		{
			throw new RuntimeException("UTF-8 is not a supported encoding on this platform");
		}
		
		Initializer.getDictionary().buildAdminStream(context, writer);
		
    	writer.flush();
    }
    
    public void loadKeys (Context context, OutputStream out) throws IOException
    {
    	Writer writer = null;
		try 
		{
			writer = new OutputStreamWriter(out, "UTF8");
		} 
		catch (Exception e) 
		{
			throw new RuntimeException("UTF-8 is not a supported encoding on this platform");
		}
		
		IPLMDictionaryStreamifier.get().buildKeysStream(context, writer);
		
    	writer.flush();
		
    }
}
