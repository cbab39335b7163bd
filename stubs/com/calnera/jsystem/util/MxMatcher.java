// Stand-in for the platform's small system library (not the real product): a regular-expression matcher, on
// java.util.regex.
package com.calnera.jsystem.util;

import java.util.regex.Matcher;

public final class MxMatcher {
	private final Matcher matcher;

	MxMatcher(Matcher matcher) {
		this.matcher = matcher;
	}

	public boolean find() {
		return matcher.find();
	}

	public String group() {
		return matcher.group();
	}

	public String group(int group) {
		return matcher.group(group);
	}

	public int start() {
		return matcher.start();
	}

	public int end() {
		return matcher.end();
	}
}
