// Stand-in for the platform's file server client (not the real product): the files a check-in sends, walked with
// a cursor (hasNext / next / reset): each with its name, format, correlation id, size and content.
package com.calnera.client.fcs;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamSource_3 {

	int getNumberOfFiles();

	boolean hasNext();

	void next();

	void reset();

	String getFileName();

	String getFormat();

	String getCorelationID();

	long getFileSize();

	InputStream getInputStream() throws IOException;
}
