// Stand-in for the platform's program that hands out the user agent's password (not the real product), run by the
// kernel as a JPO. No sign-in is rebuilt: the password is the one the store's person "User Agent" has ("" when none).
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public class emxcommonPushPopShadowAgent_mxJPO {
	public emxcommonPushPopShadowAgent_mxJPO(Context ctx, String[] args) {
	}

	public String getShadowAgentPassword(Context ctx, String[] args) throws MatrixException {
		KernelStore.AdminDef agent = ctx.kernel().adminDef("person", "User Agent");
		String password = agent == null ? null : agent.settings.get("password");
		return password == null ? "" : password;
	}
}
