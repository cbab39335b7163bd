// Stand-in for the PLM kernel client API (not the real product): walks a list of business types (next() then obj()).
package matrix.db;

public class BusinessTypeItr extends ListItr<BusinessType> {
	public BusinessTypeItr(java.util.List<? extends BusinessType> list) {
		super(list);
	}
}
