// Stand-in for the platform's file server plug-in API (not the real product): hands out the ids of the objects a
// synchronisation covers, one at a time.
package com.calnera.fcs.common.plugins;

public interface BusIDIterator {

	boolean hasNext() throws Exception;

	String getNext() throws Exception;
}
