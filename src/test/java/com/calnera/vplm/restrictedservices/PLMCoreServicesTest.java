/*
 * Converts between physical ids, PLMID strings, 20-byte exchange ids and kernel object or
 * connection ids, using the objects s5_core.mql creates. It also checks the exact errors raised
 * for input that cannot be converted. Each conversion takes an array or list and answers its
 * results in the order given.
 */
package com.calnera.vplm.restrictedservices;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.PLMID;

import matrix.db.BusinessObject;
import matrix.db.Context;

/** Identifier conversions of vplm.restrictedservices.PLMCoreServices on the store's objects and connections. */
class PLMCoreServicesTest {

	/**
	 * Physical ids of two VPMReference objects, ROOT and CHILD, and of one VPMInstance.
	 */
	private static final String ROOT = "11111111111111111111111111111111", CHILD = "22222222222222222222222222222222",
			INSTANCE = "33333333333333333333333333333333";

	@TempDir
	Path dir;

	@Test
	void convertsPhysicalIdsToPlmIdsAndBack() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		String[] plmids = PLMCoreServices.convertPIDinPLMID(ctx, new String[] { CHILD, INSTANCE });
		PLMID child = PLMID.buildFromString(plmids[0]);
		assertEquals(CHILD, child.getPid());
		assertTrue(child.getTypeName().endsWith("VPMReference"), child.getTypeName());
		assertTrue(PLMID.buildFromString(plmids[1]).getTypeName().endsWith("VPMInstance"), plmids[1]);
		// convertPLMIDinPID takes no context: the physical id is read from the PLMID string
		// itself.
		assertArrayEquals(new String[] { CHILD, INSTANCE }, PLMCoreServices.convertPLMIDinPID(plmids));

		// exchange ids: scrambled with the repository id of vault vplm, and back
		byte[][] xids = PLMCoreServices.convertPIDinXID(ctx, new String[] { ROOT, CHILD });
		// Each exchange id is 20 bytes, and converting it back gives the original physical ids in
		// order.
		assertEquals(20, xids[0].length);
		assertArrayEquals(new String[] { ROOT, CHILD }, PLMCoreServices.convertXIDinPID(ctx, xids));

		// kernel ids (object, connection) to PLM ids, in the order given
		String rootId = new BusinessObject("VPMReference", "R1", "A", null).getObjectId(ctx);
		// The list mixes INSTANCE with R1's kernel id; the PLMIDs come back in the same order,
		// INSTANCE then ROOT.
		List<PLMID> fromM1 = PLMCoreServices.M1ID2PLMID(ctx, List.of(INSTANCE, rootId), 0);
		assertEquals(List.of(INSTANCE, ROOT), fromM1.stream().map(PLMID::getPid).toList());
	}

	@Test
	void convertsPhysicalIdsGivenInLowerCase() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		mql(ctx, "add bus VPMReference R3 A vault vplm policy VPLM_SMB physicalid ABCDEF0123456789ABCDEF0123456789");
		String[] plmids = PLMCoreServices.convertPIDinPLMID(ctx, new String[] { "abcdef0123456789abcdef0123456789" });
		// The lower-case physical id finds the object, and the PLMID carries the id in the upper
		// case it was stored with.
		assertEquals("ABCDEF0123456789ABCDEF0123456789", PLMID.buildFromString(plmids[0]).getPid());
	}

	@Test
	void refusesIdsItCannotConvert() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		// A four-character id is refused with a message that quotes it.
		Exception e = assertThrows(Exception.class, () -> PLMCoreServices.convertPIDinXID(ctx, new String[] { "1234" }));
		assertEquals("Invalid Physical ID: 1234", e.getMessage());
		e = assertThrows(Exception.class, () -> PLMCoreServices.convertPLMIDinPID(new String[] { "no plmid" }));
		assertEquals("Invalid PLMID: no plmid", e.getMessage());
		// One id that names nothing makes the whole conversion fail, even though ROOT alone would
		// convert.
		e = assertThrows(Exception.class, () -> PLMCoreServices.M1ID2PLMID(ctx, List.of(ROOT, "99999999999999999999999999999999"), 0));
		assertTrue(e.getMessage().startsWith("Error while converting Ids: "), e.getMessage());
		// a physical id that names nothing is left empty
		assertArrayEquals(new String[] { null }, PLMCoreServices.convertPIDinPLMID(ctx, new String[] { "99999999999999999999999999999999" }));
	}
}
