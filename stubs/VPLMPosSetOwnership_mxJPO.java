// Stand-in for the platform's ownership program run by the kernel (not the real product): sets the primary
// organization and project of a business object or connection in the kernel stand-in's store.
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class VPLMPosSetOwnership_mxJPO {

	public VPLMPosSetOwnership_mxJPO(Context context, String[] args) {
	}

	/** args: object id, organization, project, access; a null or empty organization / project is left as it is. */
	public void setObjectOwnership(Context context, String[] args) throws MatrixException {
		set(context, "bus", args);
	}

	/** args: connection id, organization, project, access; as setObjectOwnership, on a connection. */
	public void setRelationshipOwnership(Context context, String[] args) throws MatrixException {
		set(context, "connection", args);
	}

	/**
	 * Changes the primary ownership. The access value has no counterpart in the stand-in's store (it keeps no access
	 * rules), so it is not applied.
	 */
	private static void set(Context context, String kind, String[] args) throws MatrixException {
		if (args == null || args.length < 1 || args[0] == null || args[0].isEmpty()) {
			throw new MatrixException("VPLMPosSetOwnership: no object id");
		}
		StringBuilder command = new StringBuilder("modify " + kind + " $1");
		java.util.List<String> values = new java.util.ArrayList<>();
		values.add(args[0]);
		if (args.length > 1 && args[1] != null && !args[1].isEmpty()) {
			values.add(args[1]);
			command.append(" organization $").append(values.size());
		}
		if (args.length > 2 && args[2] != null && !args[2].isEmpty()) {
			values.add(args[2]);
			command.append(" project $").append(values.size());
		}
		if (values.size() == 1) {
			return;
		}
		MQLCommand mql = new MQLCommand();
		if (!mql.executeCommand(context, command.toString(), values.toArray(new String[0]))) {
			throw new MatrixException(mql.getError());
		}
	}
}
