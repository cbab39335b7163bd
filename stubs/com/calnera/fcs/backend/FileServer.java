// Stand-in for the platform's file server (not the real product): the in-process file server behind the file
// server client (FcsClient) and the ticket services (com.calnera.fcs.mcs): the tickets handed out (a check-in
// ticket names a store and how many files it may take; a check-out ticket holds the files read from the kernel
// stand-in's objects), the files uploaded by check-ins until a check-in with their receipt stores them on objects,
// and where an object's files are kept (keys "format/name" of KernelStore.Bus.files, the name alone for generic).
package com.calnera.fcs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FileServer {

	private static final String TICKET_PREFIX = "FCS-TICKET:";
	private static final String RECEIPT_PREFIX = "FCS-RECEIPT:";

	/** A file sent or received: its name, format, correlation id and content. */
	public static final class File {
		public final String name;
		public final String format;
		public final String corelationId;
		public final byte[] content;

		public File(String name, String format, String corelationId, byte[] content) {
			this.name = name;
			this.format = format;
			this.corelationId = corelationId;
			this.content = content;
		}
	}

	/** A ticket: a check-in one (store, number of files) or a check-out one (the files to hand out). */
	public static final class Ticket {
		public final boolean checkin;
		public final String store;
		public final int maxFiles;
		public final List<File> files;

		Ticket(boolean checkin, String store, int maxFiles, List<File> files) {
			this.checkin = checkin;
			this.store = store;
			this.maxFiles = maxFiles;
			this.files = files;
		}
	}

	private static final Map<String, Ticket> TICKETS = new HashMap<>();
	private static final Map<String, List<File>> UPLOADS = new HashMap<>();

	private FileServer() {
	}

	/** A ticket to send at most maxFiles files to the store; answers its export string. */
	public static synchronized String newCheckinTicket(String store, int maxFiles) {
		String id = TICKET_PREFIX + UUID.randomUUID();
		TICKETS.put(id, new Ticket(true, store, maxFiles, Collections.emptyList()));
		return id;
	}

	/** A ticket to receive the files; answers its export string. */
	public static synchronized String newCheckoutTicket(List<File> files) {
		String id = TICKET_PREFIX + UUID.randomUUID();
		TICKETS.put(id, new Ticket(false, null, files.size(), new ArrayList<>(files)));
		return id;
	}

	/** The ticket of an export string, null when unknown. */
	public static synchronized Ticket ticket(String exportString) {
		return exportString == null ? null : TICKETS.get(exportString);
	}

	/** Keeps files sent with a check-in ticket (which is used up); answers the receipt. */
	public static synchronized String upload(String exportString, List<File> files) {
		TICKETS.remove(exportString);
		String receipt = RECEIPT_PREFIX + UUID.randomUUID();
		UPLOADS.put(receipt, new ArrayList<>(files));
		return receipt;
	}

	/** The files sent under a receipt, null when unknown. */
	public static synchronized List<File> uploaded(String receipt) {
		if (receipt == null) {
			return null;
		}
		List<File> files = UPLOADS.get(receipt);
		if (files == null) {
			// the receipt may come back with the caller's own data after it (the server appends its list of file URLs)
			for (Map.Entry<String, List<File>> e : UPLOADS.entrySet()) {
				if (receipt.startsWith(e.getKey())) {
					return e.getValue();
				}
			}
		}
		return files;
	}

	/** The key of a file of a format among an object's files (KernelStore.Bus.files): "format/name", the name alone for generic. */
	public static String fileKey(String format, String name) {
		return format == null || format.isEmpty() || "generic".equals(format) ? name : format + "/" + name;
	}

	/** The key an object's files hold a file under: of its format, else of its name in any format; null when none. */
	public static String findFileKey(Map<String, String> files, String format, String name) {
		String key = fileKey(format, name);
		if (files.containsKey(key)) {
			return key;
		}
		if (files.containsKey(name)) {
			return name;
		}
		for (String k : files.keySet()) {
			if (k.endsWith("/" + name)) {
				return k;
			}
		}
		return null;
	}

	/** Forgets a used check-out ticket. */
	public static synchronized void release(String exportString) {
		TICKETS.remove(exportString);
	}
}
