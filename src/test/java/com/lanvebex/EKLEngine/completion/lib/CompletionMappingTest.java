/*
 * Tests the EKL completion library. Completion.ExecutePLMProcedure runs an EKL program stored in
 * the kernel, and CompletionMapping exposes the Java methods behind the completion functions.
 * ExecuteJavaProcedure runs a CompletionJava class named as a string. Inputs and outputs are
 * PLMIDSets: set builds one from physical ids, and pids reads one back as comma-joined physical
 * ids in iteration order. The last test checks the errors for programs whose binding does not
 * match the call.
 */
package com.lanvebex.EKLEngine.completion.lib;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.vplm.restrictedservices.PLMCoreServices;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.common.lib.implementation.ObjectType;
import com.lanvebex.EKLEngine.common.lib.implementation.StringType;
import com.lanvebex.EKLEngine.completion.loader.CompletionJPOLoader;
import com.lanvebex.EKLEngine.lib.Mapping;
import com.lanvebex.i3dx.completion.procedure.CompletionJava;

import matrix.db.Context;

/** The EKL completion library (CompletionMapping, Completion.Execute*). */
class CompletionMappingTest {

	@TempDir
	Path dir;

	/** A Java completion procedure: the physical ids of the children of the objects given. */
	public static class Children implements CompletionJava {
		/**
		 * Answers the physical ids of the objects reached through VPMInstance from each object
		 * given, grouped by input object; duplicates are kept and the relations argument is not
		 * used.
		 */
		@Override
		public List<String> main(Context ctx, List<String> objects, List<String> relations) throws Exception {
			List<String> out = new ArrayList<>();
			for (String pid : objects) {
				// The select answers the children's physical ids joined by "|". An object without
				// children answers an empty string, which split turns into one empty element, so
				// the check below skips it.
				for (String child : mql(ctx, "print bus $1 select $2 dump $3", pid, "from[VPMInstance].to.physicalid", "|").split("\\|")) {
					if (!child.isEmpty()) {
						out.add(child);
					}
				}
			}
			return out;
		}
	}

	private static PLMIDSet set(Context ctx, String... pids) throws Exception {
		// Each physical id is converted to a PLMID string and added in the order given.
		PLMIDSet set = new PLMIDSet(ctx);
		for (String plmid : PLMCoreServices.convertPIDinPLMID(ctx, pids)) {
			set.addPLMID(PLMID.buildFromString(plmid));
		}
		return set;
	}

	private static String pids(PLMIDSet set) {
		List<String> l = new ArrayList<>();
		// The iterator answers plain objects, so each one is cast to PLMID to read its physical
		// id.
		set.getIterator().forEachRemaining(p -> l.add(((PLMID) p).getPid()));
		return String.join(",", l);
	}

	@Test
	void runsAnEklProcedureThatCallsAJavaProcedure() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		List<Object> args = new ArrayList<>();
		// The procedure takes the input set first and an empty output set second, and it fills the
		// output set.
		args.add(set(ctx, "11111111111111111111111111111111"));
		PLMIDSet out = new PLMIDSet(ctx);
		args.add(out);
		// S5Children is an EKL program: its Java code is generated from S5Children.KProc, compiled and run by the kernel
		Completion.ExecutePLMProcedure(ctx, "S5Children", args);
		// The root's only child is the one physical id in the output.
		assertEquals("22222222222222222222222222222222", pids(out));
		assertTrue(mql(ctx, "print program S5Children select code dump").contains("class S5Children_mxJPO"));
	}

	@Test
	void theMappingDeclaresTheCompletionFunctionsOnTheirJavaMethods() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		Mapping mapping = CompletionMapping.getMapping(ctx, new CompletionJPOLoader(ctx, -1));
		// Two functions are declared under the name ExecutePLMFunction.
		assertEquals(2, mapping.findFunctions("ExecutePLMFunction").size());
		assertNotNull(mapping.findMappingType("Context", true));
		// The function is looked up by name and by its number of arguments, here 2.
		Mapping.MappingFunction f = mapping.findFunction("ExecuteJavaProcedure", 2);
		// The method is static, so it is invoked with no receiver. The input holds CHILD, which
		// has no children, and ROOT, whose child is CHILD, so one physical id comes back.
		PLMIDSet found = (PLMIDSet) f.method.invoke(null, ctx, new StringType(Children.class.getName()),
				new ObjectType[] { set(ctx, "22222222222222222222222222222222", "11111111111111111111111111111111") });
		assertEquals("22222222222222222222222222222222", pids(found));
		// ExecuteJavaProcedure is registered but is no completion function of the EKL translator
		assertEquals(false, Completion.isCompletionFunction("ExecuteJavaProcedure"));
	}

	@Test
	void refusesProgramsOfOtherBindings() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		// a Java program is no EKL procedure, and no PLMQL function
		RuntimeException e = assertThrows(RuntimeException.class, () -> Completion.ExecutePLMProcedure(ctx, "S5Plain", new ArrayList<>()));
		// S5Plain is stored as a plain Java program, so running it as an EKL procedure is refused
		// with this message.
		assertEquals("The binding is not supported for [S5Plain]", e.getMessage());
		// S5Children is an EKL procedure, so calling it as a PLMQL function is refused in the same
		// way.
		e = assertThrows(RuntimeException.class, () -> Completion.ExecutePLMFunction(ctx, "S5Children", new ArrayList<>()));
		assertEquals("The binding is not supported for [S5Children]", e.getMessage());
		// A program that does not exist also fails with a RuntimeException.
		assertThrows(RuntimeException.class, () -> Completion.ExecutePLMProcedure(ctx, "NoSuchProgram", new ArrayList<>()));
		// a Java procedure must be a CompletionJava
		assertThrows(ClassCastException.class, () -> Completion.ExecuteJavaProcedure(ctx, String.class.getName(), List.of()));
	}
}
