/*
 * Calls the cloning services directly, without a parser. A VPLMCloningInput is filled with source
 * objects, their PLMIDs and new names, and a VPLMCloningFactory clones them into a
 * VPLMCloningTable. The factory is built on that input, an error manager, a save writer,
 * change-log and workspace-mapping services, and the options. Each test opens s5_core.mql, starts
 * a transaction, clones, and commits before checking the store with mql queries. The cases cover
 * the table and copied attributes, ownerships, the error flag for a name already in use, both
 * settings of the composition switch, rerouting of a semantic relation, and an empty input.
 */
package com.calnera.vplm.CloningServices;

import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.restrictedservices.PLMCoreServices;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/** The cloning services (VPLMCloningFactory) clone a reference with its instances, as a command asks them. */
class VPLMCloningFactoryTest {

	/**
	 * Physical id the tests pair with the object VPMReference R1 A, turned into a PLMID through
	 * PLMCoreServices.
	 */
	private static final String ROOT = "11111111111111111111111111111111";

	@TempDir
	Path dir;

	@Test
	void clonesAReferenceWithItsInstance() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		// The transaction is started before cloning and committed after it, so the clones are
		// stored before the queries read them.
		ctx.start(true);
		VPLMCloneVersionOptions options = new VPLMCloneVersionOptions(false, false);
		options.setKeepOwnership(true);
		VPLMCloningInput input = new VPLMCloningInput(options, new CEStamp(ctx));
		// One physical id goes in and the first returned string is parsed into a PLMID.
		PLMID root = PLMID.buildFromString(PLMCoreServices.convertPIDinPLMID(ctx, new String[] { ROOT })[0]);
		BusinessObject rootObject = new BusinessObject("VPMReference", "R1", "A", null);
		rootObject.open(ctx);
		// The first Add for this object returns true.
		assertTrue(input.Add(root, rootObject, null, "R1copy", "A", new AttributeList()));
		// an object is taken once
		assertFalse(input.Add(root, rootObject, null, "R1other", "A", new AttributeList()));

		PLMDataSetSaveWriter writer = new PLMDataSetSaveWriter(ctx, new ByteArrayOutputStream());
		// Here ErrorManager gets a null first argument; cloneAs passes a MatrixPLMQL on the same
		// context instead.
		VPLMCloningFactory factory = new VPLMCloningFactory(input, new ErrorManager(null, writer), writer, new ChangeLogServices(ctx),
				new WorkspaceMappingServices(ctx), options, new HashMap<>(), null);
		VPLMCloningTable table = new VPLMCloningTable(ctx);
		// Clone returns true here and fills the table passed to it.
		assertTrue(factory.Clone(ctx, table));
		ctx.commit();

		// the table maps the reference and its instance onto their clones
		assertEquals(2, table.getOriginPLMIDs().size());
		// CloneOf maps the origin PLMID to its clone's, whose pid the mql checks then use.
		String clonePid = table.CloneOf(root).getPid();
		assertEquals("R1copy", mql(ctx, "print bus $1 select name dump", clonePid));
		assertEquals("Root", mql(ctx, "print bus $1 select $2 dump", clonePid, "attribute[PLMEntity.V_Name]"));
		// The clone's instance still points to R2, the child that was not itself cloned.
		assertEquals("R2", mql(ctx, "print bus $1 select $2 dump", clonePid, "from[VPMInstance].to.name"));
		// project and organization are kept, the secondary ownerships are not
		assertEquals("Standard|Company|", mql(ctx, "print bus $1 select project organization ownership dump |", clonePid));
		// the source is left as it was
		assertEquals("Design", mql(ctx, "print bus $1 select ownership.comment dump", ROOT));
	}

	/** Clones the reference NAME A of the data file as NEWNAME, as a command asks it; the command's error manager. */
	private static ErrorManager cloneAs(Context ctx, String name, String newName) throws Exception {
		// No ownership or family option is set, unlike the first test and the semantic-relation
		// test.
		VPLMCloneVersionOptions options = new VPLMCloneVersionOptions(false, false);
		VPLMCloningInput input = new VPLMCloningInput(options, new CEStamp(ctx));
		BusinessObject source = new BusinessObject("VPMReference", name, "A", null);
		source.open(ctx);
		// Add's result is ignored; the duplicate-name test reads the outcome from the returned
		// error manager instead.
		input.Add(PLMID.buildFromString(PLMCoreServices.convertPIDinPLMID(ctx, new String[] { source.getPhysicalId(ctx) })[0]), source, null,
				newName, "A", new AttributeList());
		PLMDataSetSaveWriter writer = new PLMDataSetSaveWriter(ctx, new ByteArrayOutputStream());
		ErrorManager errors = new ErrorManager(new MatrixPLMQL(ctx), writer);
		// Clone's result is ignored as well; callers check either the store or the error manager.
		new VPLMCloningFactory(input, errors, writer, new ChangeLogServices(ctx), new WorkspaceMappingServices(ctx), options,
				new HashMap<>(), null).Clone(ctx, new VPLMCloningTable(ctx));
		return errors;
	}

	@Test
	void clonesAReferenceWithoutOwnerships() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		ctx.start(true);
		cloneAs(ctx, "R2", "R2copy");
		ctx.commit();
		// The fields are type, name, revision, V_Name, and then ownership, which must be empty.
		assertEquals("VPMReference|R2copy|0|Child|", mql(ctx, "temp query bus VPMReference R2copy * select $1 ownership dump |", "attribute[PLMEntity.V_Name]"));
	}

	@Test
	void refusesACloneNamedAsAnotherObject() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		ctx.start(true);
		// the server's error manager reports an identifier already used by flagging it (the command's answer)
		assertTrue(cloneAs(ctx, "R1", "R2").unicityConstraintViolationOccurs());
	}

	@Test
	void clonesAReferenceOnTheCompositionPath() throws Exception {
		// The switch is static, so its value is saved and restored in finally to keep it from
		// leaking into later tests.
		Boolean composition = ActiveFeatures.isCompositionEnabled;
		ActiveFeatures.isCompositionEnabled = true; // the server's EnableComposition
		try {
			Context ctx = open(dir, "s5_core.mql");
			ctx.start(true);
			cloneAs(ctx, "R1", "R1copy");
			ctx.commit();
			// the clone gets the name asked
			assertEquals("VPMReference|R1copy|0|Root", mql(ctx, "temp query bus VPMReference R1copy * select $1 dump |", "attribute[PLMEntity.V_Name]"));
		} finally {
			ActiveFeatures.isCompositionEnabled = composition;
		}
	}

	@Test
	void clonesEachPathOnceReroutedToTheClones() throws Exception {
		Boolean composition = ActiveFeatures.isCompositionEnabled;
		try {
			// on either path of the factory, Bike (R1) and Wheel (R2) cloned keeping their family: the copy of Bike holds the
			// semantic relation of Bike once, to the copy of Wheel
			for (boolean compose : new boolean[] { true, false }) {
				ActiveFeatures.isCompositionEnabled = compose;
				Context ctx = open(dataFile(dir, "services/s5_core.mql"));
				// The path from R1 to R2 is added before the transaction starts; it is the
				// relation the clones must carry.
				mql(ctx, "add path SemanticRelation owner VPMReference R1 A element VPMReference R2 A IDRel 1 AppIndex 0 Role 1 Semantics 1 OutOfScopes 0 PrivateData x");
				ctx.start(true);
				VPLMCloneVersionOptions options = new VPLMCloneVersionOptions(false, false);
				// Keep-family applies to both sources added below.
				options.setKeepFamily();
				VPLMCloningInput input = new VPLMCloningInput(options, new CEStamp(ctx));
				for (String name : new String[] { "R1", "R2" }) {
					BusinessObject source = new BusinessObject("VPMReference", name, "A", null);
					source.open(ctx);
					input.Add(PLMID.buildFromString(PLMCoreServices.convertPIDinPLMID(ctx, new String[] { source.getPhysicalId(ctx) })[0]), source,
							null, name + "copy", "A", new AttributeList());
				}
				PLMDataSetSaveWriter writer = new PLMDataSetSaveWriter(ctx, new ByteArrayOutputStream());
				assertTrue(new VPLMCloningFactory(input, new ErrorManager(null, writer), writer, new ChangeLogServices(ctx),
						new WorkspaceMappingServices(ctx), options, new HashMap<>(), null).Clone(ctx, new VPLMCloningTable(ctx)));
				ctx.commit();
				// A single name R2copy is expected: one path owned by R1copy, pointing to the copy
				// rather than to R2; the message names the pass that failed.
				assertEquals("R2copy", mql(ctx, "query path type SemanticRelation where $1 select element.name dump", "owner.name == R1copy"),
						"composition " + compose);
			}
		} finally {
			ActiveFeatures.isCompositionEnabled = composition;
		}
	}

	@Test
	void nothingToCloneClonesNothing() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		ctx.start(true);
		VPLMCloneVersionOptions options = new VPLMCloneVersionOptions(false, false);
		PLMDataSetSaveWriter writer = new PLMDataSetSaveWriter(ctx, new ByteArrayOutputStream());
		// The input gets no Add call.
		VPLMCloningFactory factory = new VPLMCloningFactory(new VPLMCloningInput(options, new CEStamp(ctx)), new ErrorManager(null, writer),
				writer, new ChangeLogServices(ctx), new WorkspaceMappingServices(ctx), options, new HashMap<>(), null);
		VPLMCloningTable table = new VPLMCloningTable(ctx);
		assertTrue(factory.Clone(ctx, table));
		assertTrue(table.getOriginPLMIDs().isEmpty());
		// CloneOf answers null for an origin that was never added.
		assertNull(table.CloneOf(PLMID.buildFromString(PLMCoreServices.convertPIDinPLMID(ctx, new String[] { ROOT })[0])));
		ctx.commit();
		// Empty output: no object named R1copy was created.
		assertEquals("", mql(ctx, "temp query bus VPMReference R1copy * select name dump"));
	}
}
