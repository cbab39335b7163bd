// Stand-in for the platform's i3dx Java procedure interface (not the real product): a function that the
// procedure evaluator runs with the session's context and the call's arguments, answering a list of results.
package com.lanvebex.i3dx.core.interfaces;

import java.util.List;

import matrix.db.Context;

public interface ExecuteProcessorFunction {

	List<?> doInvoke(Context context, List<Object> arguments) throws Exception;
}
