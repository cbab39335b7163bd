// Stand-in for the PLM kernel client API (not the real product): reads and purges the events an event monitor
// recorded. A monitor is the administration object "eventmonitor" (add eventmonitor M event businessobject delete
// event relationship delete); the store records each watched deletion as a field of the monitor.
package matrix.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

public class ObjectEventMonitor {
	public static final int TYPE_BUSINESSOBJECT = 30;
	public static final int TYPE_RELATIONSHIP = 107;
	public static final int CATEGORY_DELETED = 2;

	/** Receives the events chunk by chunk; returns false to stop. */
	public interface objectEventProcessor {
		boolean processChunk(Context ctx, ObjectEventList events) throws Exception;
	}

	private static boolean wanted(int[] filter, int v) {
		if (filter == null || filter.length == 0) {
			return true;
		}
		for (int f : filter) {
			if (f == -1 || f == v) {
				return true;
			}
		}
		return false;
	}

	/** The events of a monitor that match the type and category filters (-1 = any), oldest first. */
	static List<ObjectEvent> events(Context ctx, String monitor, int[] types, int[] categories) throws MatrixException {
		KernelStore s = ctx.kernel();
		List<ObjectEvent> out = new ArrayList<>();
		synchronized (s) {
			KernelStore.AdminDef m = s.adminDef("eventmonitor", monitor);
			if (m == null) {
				throw new MatrixException("Event monitor '" + monitor + "' does not exist");
			}
			for (Map.Entry<String, Map<String, String>> e : m.fields.entrySet()) {
				Map<String, String> f = e.getValue();
				int type = Integer.parseInt(f.getOrDefault("type", "0"));
				int cat = Integer.parseInt(f.getOrDefault("category", "0"));
				if (wanted(types, type) && wanted(categories, cat)) {
					out.add(new ObjectEvent(e.getKey(), f.getOrDefault("physicalid", ""), type, cat, f.getOrDefault("timestamp", "")));
				}
			}
		}
		return out;
	}

	public static void processObjectEvents(Context ctx, String monitor, String vault, int[] types, int[] categories,
			int pageSize, objectEventProcessor processor) throws Exception {
		List<ObjectEvent> all = events(ctx, monitor, types, categories);
		int size = pageSize <= 0 ? Math.max(all.size(), 1) : pageSize;
		for (int i = 0; i < all.size(); i += size) {
			ObjectEventList chunk = new ObjectEventList(all.subList(i, Math.min(all.size(), i + size)));
			if (!processor.processChunk(ctx, chunk)) {
				break;
			}
		}
	}

	/** Removes events from a monitor. */
	public static void purge(Context ctx, String monitor, ObjectEventList events) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.AdminDef m = s.adminDef("eventmonitor", monitor);
			if (m == null) {
				throw new MatrixException("Event monitor '" + monitor + "' does not exist");
			}
			s.touchSchema(ctx);
			for (ObjectEvent e : events) {
				m.fields.remove(e.key);
			}
		}
	}
}
