// Stand-in for the platform's file server replication (not the real product): the replication check of a store.
// The kernel stand-in keeps one copy of each file with its object, so every file given is to be replicated.
package com.calnera.fcs.backend;

import java.util.ArrayList;

import matrix.db.Context;

public class ReplicateThroughStore {

	/** The files (first list) that go through the store for the replication of the type's objects: all of them. */
	public ArrayList check(Context context, String type, ArrayList files, ArrayList locations) throws Exception {
		return files == null ? new ArrayList() : new ArrayList(files);
	}
}
