/*
 * Checks the dictionary and mapping look-ups after Initializer.init. The context is opened on a
 * copy of s1_product.mql and the services are initialized once for the whole class, so the static
 * temporary directory and context are shared by both tests. Known PLM types must map to and from
 * their M1 types, subtype checks must hold, and types mapped onto relationships must be told apart
 * from the others. A type missing from the schema must give null or false rather than fail.
 */
package com.calnera.plmql.cmd.unicorn.dictionary;

import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.vplm.Initializer;

import matrix.db.Context;

/** The dictionary and mapping look-ups the services rest on, after the services' start-up (vplm.Initializer). */
class IPLMDicoServicesTest {

	@TempDir
	static Path dir;

	static Context ctx;

	@BeforeAll
	static void connect() throws Exception {
		ctx = open(dir, "s1_product.mql");
		Initializer.init();
	}

	@Test
	void lookUpsAnswerFromTheSchema() throws Exception {
		assertNotNull(Initializer.getDictionary());
		assertNotNull(Initializer.getMappingManager());

		assertTrue(IPLMDicoServices.isAKindOf(ctx, "PLMCORE/VPMReference", "PLMCORE/PLMCoreReference"));
		// Mapping a PLM type to its M1 type drops the "PLMCORE/" prefix, and M1Type2PLMType below
		// adds it back.
		assertEquals("VPMReference", IPLMDicoServices.PLMType2M1Type(ctx, "PLMCORE/VPMReference"));
		assertEquals("PLMCORE/VPMReference", PLMDicoServices.M1Type2PLMType(ctx, "VPMReference"));
		// An instance type is mapped onto a relationship, while a reference type is not.
		assertTrue(PLMDicoServices.isPLMTypeMappedOnRel(ctx, "PLMCORE/PLMCoreInstance"));
		assertFalse(PLMDicoServices.isPLMTypeMappedOnRel(ctx, "PLMCORE/PLMCoreReference"));
		assertTrue(PLMDicoServices.isAKindOf(ctx, "PLMCORE/VPMReference", "PLMCORE/PLMCoreReference"));
	}

	@Test
	void aTypeTheSchemaLacksIsNeitherFoundNorMapped() throws Exception {
		// An unknown type gives null and false from every look-up instead of throwing.
		assertNull(IPLMDicoServices.PLMType2DicoType(ctx, "PLMCORE/NoSuchType"));
		assertFalse(PLMDicoServices.isPLMTypeMappedOnRel(ctx, "PLMCORE/NoSuchType"));
		assertNull(PLMDicoServices.M1Type2PLMType(ctx, "NoSuchType"));
	}
}
