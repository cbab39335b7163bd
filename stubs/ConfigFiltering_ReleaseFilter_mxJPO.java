// Stand-in for the platform's configuration filtering program run by the kernel (not the real product): forgets a
// filter kept by ConfigFiltering_InitFilter.
import matrix.db.Context;

public class ConfigFiltering_ReleaseFilter_mxJPO {

	public ConfigFiltering_ReleaseFilter_mxJPO(Context context, String[] args) {
	}

	/** args: the filter id. */
	public void mxMain(Context context, String[] args) {
		ConfigFiltering_InitFilter_mxJPO.FILTERS.remove(args[0]);
	}
}
