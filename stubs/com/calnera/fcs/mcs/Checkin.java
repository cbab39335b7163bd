// Stand-in for the platform's file server ticket services (not the real product): stores the files sent under a
// receipt on the kernel stand-in's objects, in the store given: each proxy (object id, format, file name) takes the
// sent file of that name (or of its correlation id).
package com.calnera.fcs.mcs;

import java.nio.charset.StandardCharsets;
import java.util.List;

import com.calnera.fcs.backend.FileServer;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public final class Checkin {

	private Checkin() {
	}

	public static void doIt(Context ctx, String receipt, String store, List<?> proxies, boolean append) throws MatrixException {
		List<FileServer.File> sent = FileServer.uploaded(receipt);
		if (sent == null) {
			throw new MatrixException("Checkin: unknown receipt " + receipt + " for store " + store);
		}
		if (proxies == null) {
			return;
		}
		KernelStore s = ctx.kernel();
		for (Object o : proxies) {
			BusinessObjectProxy bop = (BusinessObjectProxy) o;
			FileServer.File file = find(sent, bop);
			if (file == null) {
				throw new MatrixException("Checkin: file " + bop.getFileName() + " was not sent under receipt " + receipt);
			}
			synchronized (s) {
				KernelStore.Bus b = s.bus(bop.getOID());
				if (b == null) {
					throw new MatrixException("Checkin: business object " + bop.getOID() + " does not exist");
				}
				// before the change (transaction record), and after it (written when no transaction is open)
				s.touch(ctx, b);
				if (!append) {
					b.files.clear();
					b.fileStores.clear();
				}
				b.files.put(FileServer.fileKey(bop.getFormat(), bop.getFileName()), new String(file.content, StandardCharsets.ISO_8859_1));
				b.fileStores.put(FileServer.fileKey(bop.getFormat(), bop.getFileName()), store);
				s.touch(ctx, b);
			}
		}
	}

	private static FileServer.File find(List<FileServer.File> sent, BusinessObjectProxy bop) {
		for (FileServer.File f : sent) {
			if (f.name != null && f.name.equals(bop.getFileName())) {
				return f;
			}
		}
		String corelation = bop.getCorelationID();
		for (FileServer.File f : sent) {
			if (corelation != null && corelation.equals(f.corelationId)) {
				return f;
			}
		}
		return null;
	}
}
