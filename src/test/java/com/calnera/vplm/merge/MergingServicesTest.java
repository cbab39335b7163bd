package com.calnera.vplm.merge;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import matrix.db.Context;
import matrix.util.MatrixException;

/** The userfacts of a transaction are merged (vplm.merge.MergingServices.resolveMerge). */
class MergingServicesTest {

	@TempDir
	Path dir;

	/** The status of each userfact of the change log, "ID=STATUS" in order. */
	private static String statuses(Context ctx) throws Exception {
		// The rows are sorted as text, so the order is by id whatever the query answers.
		return String.join(",", mql(ctx, "query flattablerow ChangeLog master select rowuuid column[status] dump =").lines().sorted().toList());
	}

	@Test
	void mergesThePendingUserfactsOfTheTransaction() throws Exception {
		Context ctx = open(dir, "s5_core.mql", "s5_merge.mql");
		ctx.start(true);
		PLMDataSetSaveWriter writer = new PLMDataSetSaveWriter(ctx, new ByteArrayOutputStream());
		// No scope given; the last argument, true, makes the merge synchronous.
		new MergingServices(ctx, null).resolveMerge(new CEStamp("C1"), new ErrorManager(null, writer), writer, true);
		ctx.commit();
		// the REPLACE of transaction C1 is done (synchronously), its userfact of no known kind is invalid, the
		// userfact of another transaction is left as it was
		assertEquals("UF1=1,UF2=1,UF3=4", statuses(ctx));
	}

	@Test
	void anInvalidReplaceStopsASynchronousMergeOnly() throws Exception {
		Context ctx = open(dir, "s5_core.mql", "s5_merge.mql");
		ctx.start(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PLMDataSetSaveWriter writer = new PLMDataSetSaveWriter(ctx, out);
		// a REPLACE without the creation of the replacing instance
		IPUserfact replace = new IPUserfact("replace");
		// Same id as UF1 in the change log, so UF1's status is the one this userfact moves.
		replace.setId("UF1");
		List<IPUserfact> scope = new ArrayList<>(List.of(replace));
		MergingServices merging = new MergingServices(ctx, scope);
		// Synchronously, the invalid REPLACE throws.
		assertThrows(MatrixException.class, () -> merging.resolveMerge(ctx, new SaveCorePLMQL(ctx, writer), new CEStamp("C1"),
				new ChangeLogServices(ctx), null, new WorkspaceMappingServices(ctx), new ErrorManager(null, writer), writer, true, scope));
		// The failed merge leaves UF1 and UF3 at 6; UF2 is still 1.
		assertEquals("UF1=6,UF2=1,UF3=6", statuses(ctx));

		// asynchronously it is reported and done
		merging.resolveMerge(ctx, new SaveCorePLMQL(ctx, writer), new CEStamp("C1"), new ChangeLogServices(ctx), null,
				new WorkspaceMappingServices(ctx), new ErrorManager(null, writer), writer, false, scope);
		// Closed before out is read, so what the writer buffered is written.
		writer.close();
		ctx.commit();
		assertTrue(out.toString().contains("Invalid REPLACE User Fact"), out.toString());
		// The same scope, merged asynchronously, ends UF1 at 2.
		assertEquals("UF1=2,UF2=1,UF3=6", statuses(ctx));
	}
}
