// Stand-in for the PLM kernel client API (not the real product): a list of connections with select values.
package matrix.db;

public class RelationshipWithSelectList extends matrix.util.List<RelationshipWithSelect> {
	private static final long serialVersionUID = 1L;

	public RelationshipWithSelectList() {
		super();
	}
}
