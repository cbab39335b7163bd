// Stand-in for the platform's file server client (not the real product): sends files to, and receives files from,
// the in-process file server (com.calnera.fcs.backend.FileServer) with the tickets of the ticket services.
package com.calnera.client.fcs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.calnera.fcs.backend.FileServer;

public final class FcsClient {

	private FcsClient() {
	}

	/** Sends the files of the source with a check-in ticket; answers the receipt that stores them on objects. */
	public static String checkin(String ticket, String actionURL, String cookie, String proxy, InputStreamSource_3 source, String mcsURL,
			StatusMonitor monitor) throws IOException {
		FileServer.Ticket t = FileServer.ticket(ticket);
		if (t == null || !t.checkin) {
			throw new IOException("Not a check-in ticket: " + ticket);
		}
		int count = source.getNumberOfFiles();
		if (count > t.maxFiles) {
			throw new IOException("The ticket takes " + t.maxFiles + " files, " + count + " were sent to store " + t.store);
		}
		List<FileServer.File> files = new ArrayList<>();
		if (monitor != null) {
			monitor.start(0L, count);
		}
		source.reset();
		while (source.hasNext()) {
			String name = source.getFileName();
			if (monitor != null) {
				monitor.startFile(name, source.getFileSize());
			}
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			try (InputStream in = source.getInputStream()) {
				in.transferTo(content);
			}
			files.add(new FileServer.File(name, source.getFormat(), source.getCorelationID(), content.toByteArray()));
			if (monitor != null) {
				monitor.updateStatus(1);
				monitor.endFile();
			}
			source.next();
		}
		if (monitor != null) {
			monitor.end();
		}
		return FileServer.upload(ticket, files);
	}

	/** Receives the files of a check-out ticket, each written to the stream the target gives for its name. */
	public static void checkout(String ticket, String actionURL, String cookie, String proxy, OutputStreamSource target, String mcsURL)
			throws IOException {
		FileServer.Ticket t = FileServer.ticket(ticket);
		if (t == null || t.checkin) {
			throw new IOException("Not a check-out ticket: " + ticket);
		}
		for (FileServer.File f : t.files) {
			OutputStream out = target.getNextOutputStream(f.name, false);
			if (out != null) {
				out.write(f.content);
				out.flush();
				out.close();
			}
		}
		FileServer.release(ticket);
	}
}
