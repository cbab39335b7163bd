// Stand-in for the PLM kernel client API (not the real product): a list of connections.
package matrix.db;

public class RelationshipList extends matrix.util.List<Relationship> {
	private static final long serialVersionUID = 1L;

	public RelationshipList() {
		super();
	}
}
