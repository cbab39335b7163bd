// Stand-in for the platform's small network library (not the real product): a URI on java.net.URI, telling the
// local file path a file URI (or a plain path) names.
package com.calnera.jsystem.net;

import java.io.File;

public class URI {
	private final String text;
	private final java.net.URI uri;

	public URI(String text) throws URISyntaxException {
		if (text == null) {
			throw new URISyntaxException("No URI given");
		}
		this.text = text;
		java.net.URI u = null;
		try {
			u = new java.net.URI(text);
		} catch (java.net.URISyntaxException e) {
			// A plain local path (with spaces, back slashes …) is no URI syntax but still names a file.
			if (new File(text).isAbsolute() || !text.contains(":")) {
				u = null;
			} else {
				throw new URISyntaxException(e.getMessage());
			}
		}
		this.uri = u;
	}

	/** The local file path: the path of a file URI, or the text itself when it is a plain path. */
	public String getLocalPath() {
		if (uri == null || uri.getScheme() == null || (uri.getScheme().length() == 1 && File.separatorChar == '\\')) {
			return text;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			String authority = uri.getRawAuthority();
			String path = uri.getPath();
			return authority == null || authority.isEmpty() || "localhost".equalsIgnoreCase(authority) ? path
					: "//" + authority + path;
		}
		return uri.getPath();
	}

	@Override
	public String toString() {
		return text;
	}
}
