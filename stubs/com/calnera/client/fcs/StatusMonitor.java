// Stand-in for the platform's file server client (not the real product): is told the progress of a transfer.
package com.calnera.client.fcs;

public interface StatusMonitor {

	void start(long totalBytes, int totalBlocks);

	void startFile(String fileName, long totalBytes);

	void updateStatus(int numBlocks);

	void endFile();

	void end();
}
