// Stand-in for the PLM kernel client API (not the real product): a path with the values of the selects asked.
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class PathWithSelect extends Path implements ObjectWithSelect {
	private SelectData data = new SelectData();

	public PathWithSelect(String id) {
		super(id);
	}

	static PathWithSelect of(Context ctx, KernelStore.PathObj p, List<String> selects) throws MatrixException {
		PathWithSelect o = new PathWithSelect(p.id);
		o.data = SelectData.of(ctx, ctx.kernel(), p, selects);
		return o;
	}

	public String getSelectData(String select) {
		return data.value(select);
	}

	public StringList getSelectDataList(String select) {
		return data.list(select);
	}

	public StringList getSelectKeys() {
		return data.keys();
	}
}
