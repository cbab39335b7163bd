// Stand-in for the platform's file server ticket services (not the real product): copies files between objects of
// the kernel stand-in: the file each source proxy names goes, under the target proxy's file name, to the target
// proxy's object and store (sources and targets are paired by position).
package com.calnera.fcs.mcs;

import java.util.List;

import com.calnera.fcs.backend.FileServer;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public final class Copy {

	private Copy() {
	}

	public static void doIt(Context ctx, String site, List<?> sources, List<?> targets) throws MatrixException {
		if (sources == null || targets == null || sources.size() != targets.size()) {
			throw new MatrixException("Copy: sources and targets must be paired");
		}
		KernelStore s = ctx.kernel();
		for (int i = 0; i < sources.size(); i++) {
			BusinessObjectProxy from = (BusinessObjectProxy) sources.get(i);
			BusinessObjectProxy to = (BusinessObjectProxy) targets.get(i);
			synchronized (s) {
				KernelStore.Bus src = s.bus(from.getOID());
				KernelStore.Bus dst = s.bus(to.getOID());
				if (src == null || dst == null) {
					throw new MatrixException("Copy: business object " + (src == null ? from.getOID() : to.getOID()) + " does not exist");
				}
				String key = FileServer.findFileKey(src.files, from.getFormat(), from.getFileName());
				String content = key == null ? null : src.files.get(key);
				if (content == null) {
					throw new MatrixException("Copy: business object " + from.getOID() + " has no file " + from.getFileName());
				}
				s.touch(ctx, dst);
				dst.files.put(FileServer.fileKey(to.getFormat(), to.getFileName()), content);
				dst.fileStores.put(FileServer.fileKey(to.getFormat(), to.getFileName()), to.getStore());
				s.touch(ctx, dst);
			}
		}
	}
}
