/*
 * Hands out the output stream for each downloaded file. Without zipping, the user data is a key
 * into the index, and the vvs URL it maps to gives the local target path. With zipping, names
 * ending in zip are written under the temp path and recorded for getZippedFiles. Only the latest
 * stream is kept, and flush and close act on it.
 */
package com.calnera.vplm.fcs.vvs;

import com.calnera.client.fcs.OutputStreamSource;
import com.calnera.jsystem.net.URI;
import com.calnera.jsystem.net.URISyntaxException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class VVSURLOutputStreamSource implements OutputStreamSource {
	/**
	 * Maps the user data passed to getNextOutputStream to vvs URLs.
	 */
	private Hashtable _fileIndex;

	private String _tmpPath;

	private Vector _tmpFiles;

	public static String FSEP = System.getProperty("file.separator");

	private BufferedOutputStream _bufOStream = null;

	public VVSURLOutputStreamSource(Hashtable v_fileIndex, String s_tmpPath) {
		_fileIndex = v_fileIndex;
		_tmpPath = s_tmpPath;
		_tmpFiles = new Vector();
		_bufOStream = null;
	}

	public Vector getZippedFiles() {
		return _tmpFiles;
	}

	public int getZipFilesCount() {
		return _tmpFiles.size();
	}

	public OutputStream getNextOutputStream(String s_UserData, boolean isZipping) throws IOException {
		// Cleared first, so a zipping call whose name does not end in zip returns null, and flush
		// and close then do nothing.
		_bufOStream = null;
		if (!isZipping) {
			String s_vvsURL = (String) _fileIndex.get(s_UserData);
			URI oFileURI = null;

			try {
				oFileURI = new URI(s_vvsURL);
			} catch (URISyntaxException e) {

				throw new IOException(e.getMessage());
			}
			String s_filePath = oFileURI.getLocalPath();
			File oFile = null;
			oFile = new File(s_filePath);
			FileOutputStream out = null;
			out = new FileOutputStream(oFile);
			_bufOStream = new BufferedOutputStream(out);
			return _bufOStream;
		}

		// For example, user data "a.zip" with temp path /tmp is written to /tmp, separator,
		// "a.zip", and that path is added to _tmpFiles.
		if (s_UserData.endsWith("zip") == true) {
			String s_fullPath = _tmpPath + FSEP + s_UserData;
			_bufOStream = new BufferedOutputStream(new FileOutputStream(new File(s_fullPath)));

			_tmpFiles.add(s_fullPath);
			return _bufOStream;
		} else
			return _bufOStream;
	}

	public void flush() throws IOException {
		if (_bufOStream != null) {
			_bufOStream.flush();
		}
	}

	public void close() throws IOException {
		if (_bufOStream != null)
			_bufOStream.close();
	}
}
