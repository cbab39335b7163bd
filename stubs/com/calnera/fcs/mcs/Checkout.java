// Stand-in for the platform's file server ticket services (not the real product): hands out the ticket to receive
// files of the kernel stand-in's objects: each proxy (object id, format, file name) names a file the object holds.
package com.calnera.fcs.mcs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.calnera.fcs.backend.FileServer;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public final class Checkout {

	private Checkout() {
	}

	public static TicketWrapper doIt(Context ctx, String connectString, List<?> proxies) throws MatrixException {
		return ticket(ctx, proxies);
	}

	/** lock, the site, format, store and ticket kind do not change what is handed out (one site, one copy). */
	public static TicketWrapper doIt(Context ctx, boolean lock, String site, String format, String store, List<?> proxies, boolean backgroundTicket,
			boolean secured) throws MatrixException {
		return ticket(ctx, proxies);
	}

	public static TicketWrapper doItFromServer(Context ctx, boolean lock, String site, String format, String store, List<?> proxies,
			boolean backgroundTicket, boolean secured) throws MatrixException {
		return ticket(ctx, proxies);
	}

	private static TicketWrapper ticket(Context ctx, List<?> proxies) throws MatrixException {
		KernelStore s = ctx.kernel();
		List<FileServer.File> files = new ArrayList<>();
		if (proxies != null) {
			for (Object o : proxies) {
				BusinessObjectProxy bop = (BusinessObjectProxy) o;
				String content;
				synchronized (s) {
					KernelStore.Bus b = s.bus(bop.getOID());
					if (b == null) {
						throw new MatrixException("Checkout: business object " + bop.getOID() + " does not exist");
					}
					String key = FileServer.findFileKey(b.files, bop.getFormat(), bop.getFileName());
					content = key == null ? null : b.files.get(key);
				}
				if (content == null) {
					throw new MatrixException("Checkout: business object " + bop.getOID() + " has no file " + bop.getFileName());
				}
				files.add(new FileServer.File(bop.getFileName(), bop.getFormat(), bop.getCorelationID(), content.getBytes(StandardCharsets.ISO_8859_1)));
			}
		}
		return new TicketWrapper(FileServer.newCheckoutTicket(files), "fcs://local/checkout");
	}
}
