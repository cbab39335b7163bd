// Stand-in for the PLM kernel client API (not the real product): the base of the kernel's objects, which carries
// the error text of the last failed call.
package matrix.db;

public class ErrorObject {
	private String errorMessage = "";

	public String getErrorMessage() {
		return errorMessage;
	}

	protected void setErrorMessage(String message) {
		this.errorMessage = message == null ? "" : message;
	}
}
