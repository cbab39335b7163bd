// Stand-in for the PLM kernel client API (not the real product): walks a list of connections (next() then obj()).
package matrix.db;

public class RelationshipItr extends ListItr<Relationship> {
	public RelationshipItr(java.util.List<? extends Relationship> list) {
		super(list);
	}
}
