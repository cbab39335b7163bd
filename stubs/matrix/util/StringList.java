// Stand-in for the PLM kernel client API (not the real product): a list of strings (selects, names, values).
package matrix.util;

import java.util.Arrays;
import java.util.Collection;

public class StringList extends List<String> {
	private static final long serialVersionUID = 1L;

	public StringList() {
		super();
	}

	public StringList(int capacity) {
		super(capacity);
	}

	public StringList(String value) {
		super();
		add(value);
	}

	public StringList(String[] values) {
		super(Arrays.asList(values));
	}

	public StringList(Collection<String> values) {
		super(values);
	}

	public static StringList create(String... values) {
		return new StringList(values);
	}

	public static StringList create(Collection<String> values) {
		return new StringList(values);
	}

	public static StringList asList(String... values) {
		return new StringList(values);
	}
}
