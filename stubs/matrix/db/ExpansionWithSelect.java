// Stand-in for the PLM kernel client API (not the real product): the result of an expansion: the root with its
// select values and the connections reached (each with the object it reached).
package matrix.db;

public class ExpansionWithSelect {
	private final BusinessObjectWithSelect root;
	private final RelationshipWithSelectList relationships;

	ExpansionWithSelect(BusinessObjectWithSelect root, RelationshipWithSelectList relationships) {
		this.root = root;
		this.relationships = relationships;
	}

	public BusinessObjectWithSelect getRootWithSelect() {
		return root;
	}

	public RelationshipWithSelectList getRelationships() {
		return relationships;
	}
}
