/*
 * Supplies the files to upload one at a time through a cursor over two parallel lists: local file
 * paths and the vvs URLs they belong to. The caller walks it with hasNext, next and reset. Size,
 * stream, file name, format and correlation ID all read the entry at the current index. Names and
 * formats are derived from the vvs URL through FCSURLServices, while contents and sizes come from
 * the local path.
 */
package com.calnera.vplm.fcs.vvs;

import com.calnera.client.fcs.InputStreamSource_3;
import com.calnera.plmql.cmd.FCSURLServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.StreamDescriptor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VVSURLInputStreamSource implements InputStreamSource_3
{
	private static final XLogger _logger = XLoggerFactory.getXLogger(VVSURLInputStreamSource.class);

	/**
	 * Local paths read by index; entry i must correspond to entry i of _vvsURLs.
	 */
	Vector _filePathes;

	ArrayList _vvsURLs;
	/**
	 * Cursor shared by every getter; hasNext turns false once it reaches the path count.
	 */
	private int _fileCount;

	public VVSURLInputStreamSource(Vector v_filePathes, ArrayList a_vvsURLs) {
		_filePathes = v_filePathes;
		_vvsURLs = a_vvsURLs;
		for (int i = 0; i < _filePathes.size(); ++i) {
			_logger.debug("VVSURLInputStreamSource.<init> {}", _filePathes.elementAt(i));
		}
		_fileCount = 0;
	}

	public long getFileSize() {
		String filePath = (String) _filePathes.elementAt(_fileCount);
		File fileToOpen = new File(filePath);
		return fileToOpen.length();
	}

	public void next() {
		++_fileCount;
	}

	public void reset() {
		_fileCount = 0;
	}

	private String getFileName(int idx) {
		PLMID plmid = null;
		String s_vvsURL = (String) _vvsURLs.get(idx);
		return FCSURLServices.computeFileName(FCSURLServices.computePLMID(s_vvsURL), FCSURLServices.computeSD(s_vvsURL), true);
	}

	public String getFileName() {
		return getFileName(_fileCount);
	}

	public String getFormat() {
		// An out-of-range cursor yields null here, whereas the other getters index the lists
		// directly.
		if ((_fileCount >= _vvsURLs.size()) || (_fileCount < 0)) {
			return null;
		}

		String s_fmt = null;

		try {
			String s_vvsURL = (String) _vvsURLs.get(_fileCount);
			StreamDescriptor fileSD = FCSURLServices.computeSD(s_vvsURL);

			// Descriptors of kind 1 take their format from computeM1Format; other kinds carry it
			// themselves.
			if (1 != fileSD.getSDFormat()) {
				s_fmt = fileSD.getFormat();
			} else {
				s_fmt = FCSURLServices.computeM1Format(s_vvsURL);
			}
		} catch (Exception e) {
			// Any failure is logged and the method returns null.
			_logger.catching(e);
		}
		return s_fmt;
	}

	public String getCorelationID() {
		String LinkID = null;
		String vvsURL = (String) _vvsURLs.get(_fileCount);
		StreamDescriptor sd = FCSURLServices.computeSD(vvsURL);
		int iFormat = sd.getSDFormat();
		// Only kind-1 descriptors get an ID, built as pid_format_role_filename with the format
		// quoted when the descriptor asks; other kinds return null.
		if (1 == iFormat) {

			String sFormat = null;
			if (sd.addQuotesToFormat()) {
				sFormat = "'" + sd.getFormat() + "'";
			} else {
				sFormat = sd.getFormat();
			}
			PLMID plmid = FCSURLServices.computePLMID(vvsURL);
			LinkID = plmid.getPid() + "_" + sFormat + "_" + sd.getRole() + "_" + sd.getFileName();
		}
		return LinkID;

	}

	public InputStream getInputStream() throws IOException {
		String filePath = (String) _filePathes.elementAt(_fileCount);
		File fileToOpen = new File(filePath);
		return new BufferedInputStream(new FileInputStream(fileToOpen));
	}

	public int getNumberOfFiles() {
		return _filePathes.size();
	}

	public boolean hasNext() {
		return (_fileCount < _filePathes.size());
	}

}
