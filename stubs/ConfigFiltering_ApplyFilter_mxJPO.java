// Stand-in for the platform's configuration filtering program run by the kernel (not the real product): answers
// whether an effectivity passes a filter kept by ConfigFiltering_InitFilter. The effectivity's compiled form is its
// expression over criteria (kernel where-clause syntax, e.g. "(M1 > 10)"); it passes when it holds with the filter's
// criterion values (a criterion the filter does not value has none).
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.db.KernelSelect;
import matrix.util.MatrixException;

public class ConfigFiltering_ApplyFilter_mxJPO {

	public ConfigFiltering_ApplyFilter_mxJPO(Context context, String[] args) {
	}

	/** args: the filter id, the effectivity's compiled form; answers TRUE or FALSE. */
	public String mxMain(Context context, String[] args) throws MatrixException {
		Map<String, String> values = ConfigFiltering_InitFilter_mxJPO.FILTERS.get(args[0]);
		if (values == null) {
			throw new MatrixException("ConfigFiltering_ApplyFilter: no filter " + args[0]);
		}
		String expression = args.length > 1 ? args[1] : "";
		for (Map.Entry<String, String> v : values.entrySet()) {
			expression = expression.replaceAll("(?<![\\w.])" + Pattern.quote(v.getKey()) + "(?![\\w.])",
					Matcher.quoteReplacement("'" + v.getValue() + "'"));
		}
		return KernelSelect.parseWhere(expression).test(context.kernel(), context, null) ? "TRUE" : "FALSE";
	}
}
