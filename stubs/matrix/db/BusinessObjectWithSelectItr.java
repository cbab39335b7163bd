// Stand-in for the PLM kernel client API (not the real product): walks a list of objects with select values (next() then obj()).
package matrix.db;

public class BusinessObjectWithSelectItr extends ListItr<BusinessObjectWithSelect> {
	public BusinessObjectWithSelectItr(java.util.List<? extends BusinessObjectWithSelect> list) {
		super(list);
	}
}
