package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class ENOVIADWSDataMigrationTest {

	/**
	 * Ids of the workspace and of its parent workspace, written into the stream and checked
	 * against the mapping table.
	 */
	private static final String WS = "D5000000000000000000000000000001";
	private static final String PARENT_WS = "D5000000000000000000000000000002";

	@TempDir
	Path dir;

	@Test
	void fillsTheMappingTableOfTheWorkspaceFromItsCheckedOutStreamAndRemovesTheRep() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/005_dws.mql");
		Context ctx = TestSupport.connect(data);
		// The stream is stored and committed in a transaction of its own before the tool runs.
		ctx.start(true);
		TestSupport.mql(ctx, "mod bus VPLMtyp/ENOWSP_WorkspaceRep DWS1.rep A file $1 $2", "generic/dws.bin", stream());
		ctx.commit();

		String out = TestSupport.runTool(data, "-impl", "ENOVIADWSDataMigration");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		ctx = TestSupport.connect(data);
		assertEquals("5", TestSupport.info(ctx, "VPLMtyp/ENOWSP_WorkspaceRef", "DWS1", "A",
				"attribute[VPLMatt/ENOWSP_WorkspaceRef/V_DWSVersion]"));
		// The rep is expected to be gone once its stream has been read.
		assertEquals("", TestSupport.mql(ctx, "temp query bus VPLMtyp/ENOWSP_WorkspaceRep * * select id dump"));
		assertEquals(PARENT_WS, TestSupport.info(ctx, "VPLMtyp/WorkspaceMappingTable", WS, "",
				"attribute[VPLMatt/WorkspaceMappingTable/P_WPHYSICALID]"));
		// one entry an object: attached (1), attached then modified (3), created in the workspace (2)
		String entry = "print connection $1 select attribute[VPLMatt/WorkspaceMappingEntry/STATUS] attribute[VPLMatt/WorkspaceMappingEntry/P_PHYSICALID] dump |";
		// Each dumped line ends with the connection id, after its last '|'.
		String ids = TestSupport.mql(ctx, "query connection type VPLMrel/WorkspaceMappingEntry select id dump |");
		StringBuilder entries = new StringBuilder();
		for (String line : ids.split("\n")) {
			String id = line.substring(line.lastIndexOf('|') + 1).trim();
			String pid = TestSupport.mql(ctx, "print connection $1 select attribute[VPLMatt/WorkspaceMappingEntry/PHYSICALID] dump", id);
			// substring(30) keeps the last two of the 32 hex digits, e.g. "11" for
			// D5000000000000000000000000000011.
			entries.append(pid.substring(30)).append(':').append(TestSupport.mql(ctx, entry, id)).append(' ');
		}
		// Workspace ids pair with reference ids by position: 11 with ...21 and 12 with ...22. Id
		// 13 is only in the save log, so its parent physical id is empty. Each entry ends with a
		// space.
		assertEquals("11:1|D5000000000000000000000000000021 12:3|D5000000000000000000000000000022 13:2| ", entries.toString());
		assertEquals("FINISHED", TestSupport.marker(ctx, "ENOVIADWSDataMigration"));
	}

	@Test
	void aRepWithoutWorkspaceIsLeftAndTheRunEnds() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/005_dws.mql");
		Context ctx = TestSupport.connect(data);
		ctx.start(true);
		TestSupport.mql(ctx, "del bus VPLMtyp/ENOWSP_WorkspaceRep DWS1.rep A");
		TestSupport.mql(ctx, "add bus VPLMtyp/ENOWSP_WorkspaceRep Orphan.rep A vault vplm policy WorkspacePolicy");
		ctx.commit();

		// the limit ends a run that would take the skipped rep again on every pass
		String out = TestSupport.runTool(data, "-impl", "ENOVIADWSDataMigration", "-numberofobjectstoprocess", "5");
		// The orphan rep is not counted and is not deleted.
		assertTrue(out.contains("Number of Objects Treated: 0"), out);
		ctx = TestSupport.connect(data);
		assertEquals("Orphan.rep", TestSupport.info(ctx, "VPLMtyp/ENOWSP_WorkspaceRep", "Orphan.rep", "A", "name"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "ENOVIADWSDataMigration"));
	}

	/** The checked-out stream: a header, then the mapping table and the save log, each after its size. */
	private static String stream() {
		ByteArrayOutputStream table = new ByteArrayOutputStream();
		// Three rows. Each column below is written in full before the next column starts, not row
		// by row.
		intBE(table, 3);
		// workspace ids (the workspace itself first), reference ids (the parent workspace first), their stamps
		cstr(table, plmid(WS, "ENOWSP_WORKSPACE"));
		cstr(table, plmid("D5000000000000000000000000000011", "PRODUCT"));
		cstr(table, plmid("D5000000000000000000000000000012", "PRODUCT"));
		cstr(table, plmid(PARENT_WS, "ENOWSP_WORKSPACE"));
		cstr(table, plmid("D5000000000000000000000000000021", "PRODUCT"));
		cstr(table, plmid("D5000000000000000000000000000022", "PRODUCT"));
		// Only the last two ids have a stamp. The first four are written as empty strings.
		for (String s : new String[] { "", "", "", "", "X00000000000000000000000000000A21", "X00000000000000000000000000000A22" }) {
			cstr(table, s);
		}
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Two log entries: both ids come first, then both states in the same order.
		intBE(log, 2);
		cstr(log, plmid("D5000000000000000000000000000012", "PRODUCT"));
		cstr(log, plmid("D5000000000000000000000000000013", "PRODUCT"));
		cstr(log, "Modified");
		cstr(log, "New");

		ByteArrayOutputStream all = new ByteArrayOutputStream();
		// The header is zero-terminated like every other string in the stream.
		cstr(all, "DWS MIGRATION");
		block(all, table);
		block(all, log);
		// the data file holds a file's bytes as ISO-8859-1 characters
		return new String(all.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/** A PLMID as the save log streams it: 'U' and the hexadecimal of its bytes (format 1.02, three type names). */
	private static String plmid(String pid, String domain) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0); // state
		b.write(1); // kind
		intLE(b, 0); // member id
		b.write(102); // version
		b.write(0x80); // masked long 0
		intLE(b, 0);
		lstr(b, "REPO1");
		b.write(0x83); // masked long 3: three names follow
		lstr(b, "PRODUCTCFG");
		lstr(b, domain);
		lstr(b, "VPMReference");
		b.write(1);
		hex(b, pid); // physical id
		b.write(0); // no logical id: the physical one is used
		StringBuilder s = new StringBuilder("U");
		// x & 0xff gives 0 to 255, so each byte prints as exactly two hex digits, e.g. 0x83 as
		// "83".
		for (byte x : b.toByteArray()) {
			s.append(String.format("%02X", x & 0xff));
		}
		return s.toString();
	}

	private static void block(ByteArrayOutputStream out, ByteArrayOutputStream content) {
		// padded so that the last byte of the size is 0x80 or above
		int size = content.size() | 0x80;
		// Example: 100 content bytes (0x64) give the size 0xE4 = 228, so 128 zero bytes follow the
		// content.
		intBE(out, size);
		out.writeBytes(content.toByteArray());
		// Zero padding up to the written size. There is none when the size already had bit 0x80
		// set.
		out.writeBytes(new byte[size - content.size()]);
	}

	private static void cstr(ByteArrayOutputStream out, String s) {
		// Zero-terminated. US-ASCII encodes characters outside ASCII as '?'.
		out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
		out.write(0);
	}

	private static void lstr(ByteArrayOutputStream out, String s) {
		// The length counts characters, which matches the byte count only for ASCII text.
		intLE(out, s.length());
		out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
	}

	private static void hex(ByteArrayOutputStream out, String h) {
		// Expects an even number of hex digits. An odd count throws at the last substring.
		for (int i = 0; i < h.length(); i += 2) {
			out.write(Integer.parseInt(h.substring(i, i + 2), 16));
		}
	}

	private static void intBE(ByteArrayOutputStream out, int v) {
		// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so no masking is needed.
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/**
	 * Lowest byte first, e.g. 5 is written as 05 00 00 00.
	 */
	private static void intLE(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >>> 8);
		out.write(v >>> 16);
		out.write(v >>> 24);
	}
}
