// Stand-in for the platform's i3dx clone / revise extension interface (not the real product): the application
// steps that I3DXCloneReviseEngine calls before and after it copies objects, relationships and paths.
package com.lanvebex.i3dx.core.interfaces;

import java.util.Collection;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneRevisePathOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelOutput;

import matrix.db.Attribute;
import matrix.db.Context;
import matrix.util.MatrixException;

public interface I3DXCloneReviseExtImpl {

	/** Before the objects are copied: checks of the inputs. */
	void preProcessInputObjects(Context ctx, Collection<I3DXCloneReviseBoInput> inputObjects) throws MatrixException;

	/** Right after the objects are copied. */
	void postProcessInputObjects(Context ctx, Collection<I3DXCloneReviseBoOutput> outputObjects) throws MatrixException;

	/** After the objects are copied: attributes, files … of the targets. */
	void postProcessOutputObjects(Context ctx, Collection<I3DXCloneReviseBoOutput> outputObjects) throws MatrixException;

	/** Before the relationships are copied. */
	void preProcessInputRelationships(Context ctx, Collection<I3DXCloneReviseRelInput> inputs) throws MatrixException;

	/** Before one relationship is copied. */
	void preProcessInputRelationship(Context ctx, I3DXCloneReviseRelOutput relOutput) throws MatrixException;

	/** After one relationship is copied. */
	void postProcessOutputRelationship(Context ctx, I3DXCloneReviseRelOutput relOutput) throws MatrixException;

	/** After the relationships are copied. */
	void postProcessOutputRelationships(Context ctx, Collection<I3DXCloneReviseRelOutput> relOutputs) throws MatrixException;

	/** Before the paths of an output are written on its target (attributes and elements may still change). */
	void preProcessOutputPaths(Context ctx, I3DXCloneReviseOutput output, Collection<I3DXCloneRevisePathOutput> pathOutputs)
			throws MatrixException;

	/** After the paths of an output are written on its target. */
	void postProcessOutputPaths(Context ctx, I3DXCloneReviseOutput output, Collection<I3DXCloneRevisePathOutput> pathOutputs)
			throws MatrixException;

	/** True when the attribute goes back to its default on the target instead of being copied. */
	boolean isResetOnOperation(Context ctx, Attribute attribute, I3DXCloneReviseOptions options) throws MatrixException;
}
