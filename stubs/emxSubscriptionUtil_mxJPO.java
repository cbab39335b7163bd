// Stand-in for the platform's subscription program (not the real product), run by the kernel as a JPO: the program
// the callers name; its work is that of emxSubscriptionUtilBase_mxJPO (subscriptions and notifications kept as kernel
// objects).
import matrix.db.Context;

public class emxSubscriptionUtil_mxJPO extends emxSubscriptionUtilBase_mxJPO {
	public emxSubscriptionUtil_mxJPO(Context ctx, String[] args) {
		super(ctx, args);
	}
}
