/*
 * Contract for objects that write a batch report on demand.
 */
package com.calnera.vplm.mergeAsync.itf;

import java.io.IOException;

public interface IReportManager {

	void dumpReport() throws IOException;

}
