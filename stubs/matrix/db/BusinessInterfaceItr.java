// Stand-in for the PLM kernel client API (not the real product): walks a list of interfaces (next() then obj()).
package matrix.db;

public class BusinessInterfaceItr extends ListItr<BusinessInterface> {
	public BusinessInterfaceItr(java.util.List<? extends BusinessInterface> list) {
		super(list);
	}
}
