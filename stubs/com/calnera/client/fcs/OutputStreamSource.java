// Stand-in for the platform's file server client (not the real product): where a check-out writes each file it
// receives (null: the file is not wanted).
package com.calnera.client.fcs;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputStreamSource {

	OutputStream getNextOutputStream(String fileName, boolean isZipping) throws IOException;
}
