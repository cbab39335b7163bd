// Stand-in for the platform's application framework (not the real product): a list of maps (one map of selected
// values per object or row).
package com.calnera.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class MapList extends ArrayList<Map> {
	private static final long serialVersionUID = 1L;

	public MapList() {
		super();
	}
}
