package com.calnera.plmql.cmd.history.itf;

import com.calnera.plmql.cmd.history.InternalHistoryElement;

import java.io.IOException;

/**
 * HistoryIInputStream interface allows to retrieve the {@link InternalHistoryElement} from the history input
 *
 */
public interface HistoryIInputStream {
	/**
	 * Open the input stream
	 * @throws IOException 
	 */
	public void open() throws IOException;

	/**
	 * Read input from input stream
	 * @return an InternalHistoryElement information
	 * @throws IOException 
	 */
	public InternalHistoryElement read() throws IOException;

	/**
	 * Close the stream
	 * @throws IOException 
	 */
	public void close() throws IOException;
}
