package com.calnera.plmql.cmd.history.itf;

import com.calnera.plmql.cmd.history.InternalHistoryElement;

import java.io.IOException;

/**
 * Interface which defines the API of the OuputStream. The OuputStream appends history element to the data base.
 * 
 *
 */
public interface HistoryIOutputStream {


	
		
	/**
	 * Write the element to the out stream.
	 * 
	 * @param element
	 * @throws IOException
	 */
	void write(InternalHistoryElement element) throws IOException;
	
	
	/**
	 * Flush the stream and perform the processus associated to it.
	 * 
	 * @throws IOException
	 */
	void flush() throws IOException;
	
	
	/**
	 * Close the stream and perform the processus associated to it.
	 * 
	 * @throws IOException
	 */
	void close() throws IOException;
	
	
	/**
	 * Open the stream and perform the processus associated to it.
	 * 
	 * @throws IOException
	 */
	void open()  throws IOException;
	

}
