// Stand-in for the platform's file server ticket services (not the real product): a check run when files are
// replicated, answering the files the replication takes.
package com.calnera.fcs.mcs;

import java.util.ArrayList;

import matrix.db.Context;

public interface ReplicationTrigger {

	ArrayList check(Context context, String type, ArrayList files, ArrayList locations) throws Exception;
}
