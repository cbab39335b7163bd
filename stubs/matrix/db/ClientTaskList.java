// Stand-in for the PLM kernel client API (not the real product): the client tasks (messages) the kernel gathered for a session.
package matrix.db;

public class ClientTaskList extends matrix.util.List<ClientTask> {
	private static final long serialVersionUID = 1L;

	public ClientTaskList() {
		super();
	}

	public ClientTaskList(java.util.Collection<? extends ClientTask> c) {
		super(c);
	}
}
