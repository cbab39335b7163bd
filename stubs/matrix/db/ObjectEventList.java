// Stand-in for the PLM kernel client API (not the real product): a list of object events.
package matrix.db;

public class ObjectEventList extends matrix.util.List<ObjectEvent> {
	private static final long serialVersionUID = 1L;

	public ObjectEventList() {
		super();
	}

	public ObjectEventList(java.util.Collection<? extends ObjectEvent> c) {
		super(c);
	}
}
