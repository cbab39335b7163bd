// Stand-in for the PLM kernel client API (not the real product): a connection with the values of the selects asked.
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipWithSelect extends Relationship {
	private SelectData data = new SelectData();

	public RelationshipWithSelect() {
		super();
	}

	public RelationshipWithSelect(String id) {
		super(id);
	}

	static RelationshipWithSelect of(Context ctx, KernelStore.Rel r, List<String> selects) throws MatrixException {
		RelationshipWithSelect o = new RelationshipWithSelect(r.id);
		o.typeName = r.type;
		o.data = SelectData.of(ctx, ctx.kernel(), r, selects);
		return o;
	}

	public String getSelectData(String select) {
		return data.first(select);
	}

	public StringList getSelectDataList(String select) {
		return data.list(select);
	}

	public StringList getSelectKeys() {
		return data.keys();
	}
}
