// Stand-in for the platform's configuration filtering program run by the kernel (not the real product): keeps a
// compiled configuration filter and answers the id ConfigFiltering_ApplyFilter and ConfigFiltering_ReleaseFilter take.
// A compiled filter is the text of criterion values "NAME=VALUE,NAME=VALUE…", or its bytes as hexadecimal digits
// (the binary value of a request).
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

public class ConfigFiltering_InitFilter_mxJPO {

	/** The filters kept: id to the criterion values, name to value. */
	static final Map<String, Map<String, String>> FILTERS = new ConcurrentHashMap<>();

	private static int next;

	public ConfigFiltering_InitFilter_mxJPO(Context context, String[] args) {
	}

	/** args: the compiled filter; answers its id. */
	public String mxMain(Context context, String[] args) {
		String text = args[0].matches("([0-9A-Fa-f]{2})+") ? new String(HexFormat.of().parseHex(args[0]), StandardCharsets.UTF_8) : args[0];
		Map<String, String> values = new LinkedHashMap<>();
		for (String pair : text.split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		String id;
		synchronized (FILTERS) {
			id = "CfgFilter" + ++next;
		}
		FILTERS.put(id, values);
		return id;
	}
}
