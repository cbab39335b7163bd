// Stand-in for the platform's performance probes (not the real product): named steps of the running thread are
// timed between start and stop, with the data added to them; when a step ends its time and data are logged. The
// marker is active when the environment or a system property PCSProfilerMarker is set.
package com.lanvebex.enoperformanceprobes.pcsprofilermarker;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PCSProfilerMarker {
	private static final Logger LOG = LoggerFactory.getLogger(PCSProfilerMarker.class);

	/** True when profiling is on: the callers skip every marker call otherwise. */
	public static boolean _isactive = System.getProperty("PCSProfilerMarker") != null
			|| System.getenv("PCSProfilerMarker") != null;

	/** Logical step name to the method it stands for ("class.method(arguments)"). */
	private static final Map<String, String> STEPS = new ConcurrentHashMap<>();

	/** Per thread: the open steps (name to start time, data), the innermost last. */
	private static final ThreadLocal<Map<String, Deque<Open>>> OPEN = ThreadLocal.withInitial(HashMap::new);

	private static final class Open {
		final long start = System.nanoTime();
		final StepData data = new StepData();
	}

	private PCSProfilerMarker() {
	}

	/** Data measured in a step: named values, in the order they were added. */
	public static final class StepData {
		private final Map<String, Object> attributes = new LinkedHashMap<>();

		public StepData addIntStepAttribute(String name, int value) {
			attributes.put(name, value);
			return this;
		}

		public StepData addStrStepAttribute(String name, String value) {
			attributes.put(name, value);
			return this;
		}

		@Override
		public String toString() {
			return attributes.toString();
		}
	}

	public static void defineLogicalStep(String step, String className, String method) {
		STEPS.put(step, className + "." + method);
	}

	public static StepData createStepData() {
		return new StepData();
	}

	public static void start(String step) {
		OPEN.get().computeIfAbsent(step, k -> new ArrayDeque<>()).push(new Open());
	}

	/** Adds the data to the innermost open step of that name (to a logged record when none is open). */
	public static void addStepData(String step, StepData data) {
		Deque<Open> open = OPEN.get().get(step);
		if (open != null && !open.isEmpty()) {
			open.peek().data.attributes.putAll(data.attributes);
		} else if (_isactive) {
			LOG.info("step {} ({}) data {}", step, STEPS.getOrDefault(step, "?"), data);
		}
	}

	public static void stop(String step) {
		Deque<Open> open = OPEN.get().get(step);
		if (open == null || open.isEmpty()) {
			return;
		}
		Open o = open.pop();
		if (open.isEmpty()) {
			OPEN.get().remove(step);
		}
		if (_isactive) {
			LOG.info("step {} ({}) {} ms data {}", step, STEPS.getOrDefault(step, "?"), (System.nanoTime() - o.start) / 1_000_000,
					o.data);
		}
	}
}
