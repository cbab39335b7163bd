// Stand-in for the platform's i3dx clone / revise post-processing interface (not the real product): an
// application hook called with the outputs of clone and revise operations once they are done.
package com.lanvebex.i3dx.core.interfaces;

import java.util.Collection;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface ICloneReviseServices {

	void postProcessCloneReviseOperations(Context context, Collection<I3DXCloneReviseOutput> cloneOutputs,
			Collection<I3DXCloneReviseOutput> reviseOutputs) throws MatrixException;
}
