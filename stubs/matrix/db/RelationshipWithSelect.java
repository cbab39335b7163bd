// Stand-in for the PLM kernel client API (not the real product): a connection with the values of the selects asked
// (and, in an expansion, the object reached and its select values).
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipWithSelect extends Relationship implements ObjectWithSelect {
	private SelectData data = new SelectData();
	/** Expansion: level, direction and the object reached with its select values. */
	private int level;
	private boolean forward = true;
	private BusinessObjectWithSelect target;
	private String originId;

	public RelationshipWithSelect(String id) {
		super(id);
	}

	static RelationshipWithSelect of(Context ctx, KernelStore.Rel r, List<String> selects) throws MatrixException {
		RelationshipWithSelect o = new RelationshipWithSelect(r.id);
		o.remember(r);
		o.data = SelectData.of(ctx, ctx.kernel(), r, selects);
		return o;
	}

	/** A connection reached by an expansion. */
	static RelationshipWithSelect expanded(Context ctx, KernelStore.Expanded e, String origin, List<String> relSelects,
			List<String> busSelects) throws MatrixException {
		RelationshipWithSelect o = of(ctx, e.rel, relSelects);
		o.level = e.level;
		o.forward = e.forward;
		o.originId = origin;
		KernelStore.Bus b = ctx.kernel().bus(e.other);
		if (b != null) {
			o.target = BusinessObjectWithSelect.of(ctx, b, busSelects);
		}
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

	/** The values, one a key of getSelectKeys. */
	public StringList getSelectValues() {
		return data.pairValues();
	}

	public short[] getSelectTypes() {
		return data.types();
	}

	/** The kind of a select's value: 0 no value, 1 a string. */
	public short getSelectDataType(String select) {
		return (short) (data.hasValue(select) ? 1 : 0);
	}

	/** Expansion level (1 = connections of the root). */
	public int getLevel() {
		return level;
	}

	/** The object an expansion reached through this connection. */
	public BusinessObjectWithSelect getTarget() {
		return target;
	}

	public String getTargetSelectData(String select) {
		return target == null ? "" : target.getSelectData(select);
	}

	/** The object the expansion came from. */
	public BusinessObject getOrigin() {
		return originId == null ? null : new BusinessObject(originId);
	}
}
