// Stand-in for the platform's completion procedure API (not the real product): a Java procedure run on the ids of
// objects and of relationships, giving back the ids of the objects it selects.
package com.lanvebex.i3dx.completion.procedure;

import java.util.List;

import matrix.db.Context;

public interface CompletionJava {
	List<String> main(Context context, List<String> objectIds, List<String> relationshipIds) throws Exception;
}
