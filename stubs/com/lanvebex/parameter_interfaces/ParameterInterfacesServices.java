// Stand-in for the platform's PLM parameter API (not the real product): parameter objects are the business objects of the
// kernel stand-in.
package com.lanvebex.parameter_interfaces;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public class ParameterInterfacesServices {

	/** A parameter object: a business object of the kernel. */
	static final class Parameter extends BusinessObject implements IPlmParameter {
		Parameter(String id) {
			super(id);
		}
	}

	private static final IPlmParameterUtilities UTILITIES = new IPlmParameterUtilities() {
		@Override
		public IPlmParameter aggregateCopy(Context ctx, String parentId, IPlmParameter parameter, String newName)
				throws MatrixException {
			KernelStore s = ctx.kernel();
			KernelStore.Bus src = s.bus(((BusinessObject) parameter).getObjectId());
			if (src == null) {
				throw new MatrixException("Parameter does not exist: " + ((BusinessObject) parameter).getObjectId());
			}
			if (s.bus(parentId) == null) {
				throw new MatrixException("Parent does not exist: " + parentId);
			}
			List<KernelStore.Rel> aggregations = s.relsTo(src.id);
			if (aggregations.isEmpty()) {
				throw new MatrixException("Parameter " + src.name + " is not aggregated");
			}
			String name = newName == null || newName.isEmpty() ? src.name + "." + s.newPhysicalId().substring(24) : newName;
			BusinessObject copy = new BusinessObject(src.id).clone(ctx, name, src.revision, src.vault);
			s.addRel(ctx, aggregations.get(0).type, parentId, copy.getObjectId());
			return new Parameter(copy.getObjectId());
		}
	};

	public static IPlmParameterUtilities getPlmParameterUtilities() {
		return UTILITIES;
	}

	/** The parameter of that id, null when the kernel has no such object. */
	public static IPlmParameter getParameterById(Context ctx, String id) throws MatrixException {
		return ctx.kernel().bus(id) == null ? null : new Parameter(id);
	}
}
