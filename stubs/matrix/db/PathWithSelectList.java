// Stand-in for the PLM kernel client API (not the real product): a list of paths with select values.
package matrix.db;

public class PathWithSelectList extends matrix.util.List<PathWithSelect> {
	private static final long serialVersionUID = 1L;

	public PathWithSelectList() {
		super();
	}
}
