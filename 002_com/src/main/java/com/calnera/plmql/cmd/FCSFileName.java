package com.calnera.plmql.cmd;

/**
 * Holds the parts of a stream file name, either given directly or parsed from a descriptor string.
 */
public final class FCSFileName {

	private String _persName = ""; // persistent name
	private String _role;
	private String _format;
	private String _pid;
	private String _WMStamp = null;

	/**
	 * creates a complex file name from its format, role and persistent name
	 * 
	 */
	public FCSFileName(String format, String role, String persName) {

		_role = role;
		_format = format;
		_persName = persName;
	}

	/**
	 * parses a stream descriptor string into its parts
	 */
	public FCSFileName(String streamDescriptor) {

		// the streamDescriptor is of the form:
		// pid_role.format[=persName][#stamp]
		// find the role 
		int rIdx = streamDescriptor.indexOf('_');

		// find the marker of the end for the format:
		int fIdx = streamDescriptor.indexOf('.');

		// let find the position of the '=' character if it is there !
		int eqIdx = streamDescriptor.indexOf('=');

		// check if a watermark stamp follows a '#'
		int hashIdx = streamDescriptor.indexOf('#');
		
		
		// Example: "P1_role.fmt=name#st" gives pid P1, role role, format fmt, persName name, stamp
		// st. Without '_' or '.', or with '.' before '_', substring throws
		// StringIndexOutOfBoundsException. Only the first occurrence of each marker counts.
		_pid = streamDescriptor.substring(0, rIdx);
		_role = streamDescriptor.substring(rIdx + 1, fIdx);

		// '=' or '#' at index 0 is treated as absent. When both are present, '#' must come after
		// '=' or the substring below throws.
		if(eqIdx>0) {
			// we have a file name of type format=fname
			_format = streamDescriptor.substring(fIdx + 1, eqIdx);
			
			if(hashIdx>0) {
				_WMStamp = streamDescriptor.substring(hashIdx+1);
				// let extract the user NLS name
				_persName = streamDescriptor.substring(eqIdx + 1, hashIdx);
			}
			else {
				// may be the NLS name is empty
				_persName = streamDescriptor.substring(eqIdx + 1);
			}
		}
		else {
			if(hashIdx>0) {
				// we have to extract the format name within hashes positions between fIdx/hashIdx
				_WMStamp = streamDescriptor.substring(hashIdx+1);
				_format = streamDescriptor.substring(fIdx + 1, hashIdx);
			}
			else _format = streamDescriptor.substring(fIdx + 1);
		}
	}

	/**
	 * @return stream's role
	 */
	public String getRole() {
		return _role;
	}

	/**
	 * @return stream's M1 format
	 */
	public String getFormat() {
		return _format;
	}

	/**
	 * Returns the original file name
	 */
	public String getPersName() {
		return _persName;
	}

	/**
	 * @return the complete watermark stamp allocated to this file or null if no
	 *         watermark requested
	 * 
	 */
	public String getWaterMarkstamp() {
		return _WMStamp;
	}

	/**
	 * Null for objects built with the three-argument constructor, which never sets _pid.
	 */
	public String getPID() {
		return _pid;
	}

	/**
	 * query the streamID of this streamDescriptor: the streamID is the concatenation of
	 * the format, the role and the persistent name
	 */
	public String getStreamID() {
		// Parts are concatenated with no separator, e.g. format "fmt", role "role", persName ""
		// gives "fmtrole".
		return _format + _role + _persName;
	}
}
