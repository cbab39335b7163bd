// Stand-in for the PLM kernel client API (not the real product): a business object with the values of the selects
// that the query or select call asked for, read from the KernelStore when it was fetched.
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObjectWithSelect extends BusinessObject implements ObjectWithSelect {
	private SelectData data = new SelectData();

	public BusinessObjectWithSelect(String objectId) {
		super(objectId);
	}

	static BusinessObjectWithSelect of(Context ctx, KernelStore.Bus b, List<String> selects) throws MatrixException {
		BusinessObjectWithSelect o = new BusinessObjectWithSelect(b.id);
		o.remember(b);
		o.data = SelectData.of(ctx, ctx.kernel(), b, selects);
		return o;
	}

	/** The entry of an id that names no object: a select "exists" answers FALSE, the others give no value. */
	static BusinessObjectWithSelect missing(String id, List<String> selects) {
		BusinessObjectWithSelect o = new BusinessObjectWithSelect(id);
		if (selects != null && selects.contains("exists")) {
			o.data.put("exists", List.of("FALSE"));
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
}
