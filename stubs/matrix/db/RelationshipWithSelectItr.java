// Stand-in for the PLM kernel client API (not the real product): walks a list of connections with select values (next() then obj()).
package matrix.db;

public class RelationshipWithSelectItr extends ListItr<RelationshipWithSelect> {
	public RelationshipWithSelectItr(java.util.List<? extends RelationshipWithSelect> list) {
		super(list);
	}
}
