/*
 * Checks the two sync-server plug-ins on a context opened from s4_parts.mql. SyncServerPlugin is
 * drained through hasNext and getNext, and its paging must not change which ids come back or their
 * order. MappingPlugin must be initialised with a context before it maps any names.
 */
package com.calnera.ipml.plugin;

import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.pid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.vplm.syncserver.plugin.MappingPlugin;

import matrix.db.Context;

/** The sync-server plug-ins, SyncServerPlugin (paged IPML search) and MappingPlugin (dictionary to kernel names). */
class SyncServerPluginTest {

	@TempDir
	Path dir;

	/**
	 * Builds a plug-in for VPMReference with the given WHERE text and page size, and collects
	 * getNext for as long as hasNext is true.
	 */
	private static List<String> ids(Context ctx, String where, int pageSize) throws Exception {
		SyncServerPlugin plugin = new SyncServerPlugin(ctx, where, "VPMReference", pageSize);
		List<String> out = new ArrayList<>();
		while (plugin.hasNext()) {
			out.add(plugin.getNext());
		}
		return out;
	}

	@Test
	void pagesThroughTheObjectsOfASearch() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		// pages of 2 and 2 objects, or one full page, in physical id order
		assertEquals(List.of(pid(1), pid(2), pid(3), pid(5)), ids(ctx, "V_Name LIKE 'Part*'", 2));
		assertEquals(List.of(pid(1), pid(2), pid(3), pid(5)), ids(ctx, "V_Name LIKE 'Part*'", 4));
		// When nothing matches, hasNext is false at once and the list is empty.
		assertEquals(List.of(), ids(ctx, "V_Name = 'none'", 2));
	}

	@Test
	void mapsDictionaryNamesToKernelNames() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		MappingPlugin mapping = new MappingPlugin();
		// Mapping before init throws.
		assertThrows(Exception.class, () -> mapping.mapToMXType("VPMReference"));
		mapping.init(ctx);
		assertEquals("VPMReference", mapping.mapToMXType("VPMReference"));
		assertEquals("PLMEntity.V_Name", mapping.mapToMXName("VPMReference", "V_Name"));
		// After init, an unknown attribute or type raises IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> mapping.mapToMXName("VPMReference", "V_NoSuchAttribute"));
		assertThrows(IllegalArgumentException.class, () -> mapping.mapToMXType("NoSuchType"));
	}
}
