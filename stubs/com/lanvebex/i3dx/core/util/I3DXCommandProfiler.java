// Stand-in for the platform's i3dx command profiler (not the real product): times the named steps of a command;
// start(step) ends the running step and starts the next, stop() ends the last; toString() lists the durations.
package com.lanvebex.i3dx.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class I3DXCommandProfiler {

	private final String command;
	private final Map<String, Long> durations = new LinkedHashMap<>();
	private final long begin = System.nanoTime();
	private String step;
	private long stepStart;
	private long end = -1;

	public I3DXCommandProfiler(String command) {
		this.command = command;
	}

	public I3DXCommandProfiler start(String name) {
		long now = System.nanoTime();
		endStep(now);
		step = name;
		stepStart = now;
		return this;
	}

	public I3DXCommandProfiler stop() {
		long now = System.nanoTime();
		endStep(now);
		end = now;
		return this;
	}

	private void endStep(long now) {
		if (step != null) {
			durations.merge(step, now - stepStart, Long::sum);
			step = null;
		}
	}

	@Override
	public String toString() {
		long total = (end < 0 ? System.nanoTime() : end) - begin;
		StringBuilder sb = new StringBuilder(command).append(": ").append(total / 1_000_000).append("ms");
		for (Map.Entry<String, Long> e : durations.entrySet()) {
			sb.append("\n  ").append(e.getKey()).append(": ").append(e.getValue() / 1_000_000).append("ms");
		}
		return sb.toString();
	}
}
