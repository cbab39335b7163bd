// Stand-in for the PLM kernel client API (not the real product): a file server ticket and the URL it is sent to.
package matrix.db;

public class TicketWrapper {
	private final String ticket;
	private final String actionURL;

	public TicketWrapper(String ticket, String actionURL) {
		this.ticket = ticket;
		this.actionURL = actionURL;
	}

	public String getExportString() {
		return ticket;
	}

	public String getActionURL() {
		return actionURL;
	}

	@Override
	public String toString() {
		return ticket;
	}
}
