// Stand-in for the platform's file server ticket services (not the real product): hands out the ticket to send
// files to a store of the in-process file server.
package com.calnera.fcs.mcs;

import com.calnera.fcs.backend.FileServer;

import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public final class PreCheckin {

	private PreCheckin() {
	}

	/** A ticket to send nbFiles files (of the formats matching formatPattern) to the store. */
	public static TicketWrapper doIt(Context ctx, String store, String formatPattern, int nbFiles) throws MatrixException {
		if (store == null || store.isEmpty()) {
			throw new MatrixException("PreCheckin: no store given");
		}
		if (nbFiles <= 0) {
			throw new MatrixException("PreCheckin: no file to send to store " + store);
		}
		ctx.kernel();
		return new TicketWrapper(FileServer.newCheckinTicket(store, nbFiles), "fcs://" + store + "/checkin");
	}

	/** The same, asked by the server for itself (the site is not used: one site). */
	public static TicketWrapper doItFromServer(Context ctx, String store, String site, String formatPattern, int nbFiles, boolean secured)
			throws MatrixException {
		return doIt(ctx, store, formatPattern, nbFiles);
	}
}
