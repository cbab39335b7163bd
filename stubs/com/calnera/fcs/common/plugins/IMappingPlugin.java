// Stand-in for the platform's file server plug-in API (not the real product): maps the names and types a
// synchronisation reads to the kernel's attribute and type names.
package com.calnera.fcs.common.plugins;

import matrix.db.Context;

public interface IMappingPlugin {

	void init(Context ctx) throws Exception;

	String mapToMXName(String physicalId, String attributeName) throws Exception;

	String mapToMXType(String type) throws Exception;
}
