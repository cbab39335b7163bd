package com.calnera.plmql;

import java.util.Iterator;
import java.util.List;

import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.util.StringList;

/**
 * Multi-threaded implementation used by the tool's tests: its workers set the description of the DMItem objects
 * described "todo" to "done"; an object named "bad" makes the worker fail.
 */
public class DescriptionMTMigration implements IDataMigration<BusinessObjectWithSelect> {
	/**
	 * Set only by init; createObjectIterator reads it, so init must run before the iterator is
	 * created.
	 */
	private String vaultPattern;

	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public void init(Context context, MTParameters parameters, String[] args) {
		vaultPattern = parameters.getVaultPattern();
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		Query q = new Query();
		q.setBusinessObjectType("DMItem");
		q.setVaultPattern(vaultPattern);
		q.setWhereExpression("description == todo");
		// Only "name" is selected, because process reads it through getSelectData to spot the
		// failing object.
		return new IteratorAdapterForBO(q.getIterator(context, StringList.create("name"), (short) 100));
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new IDataMigrationProcessor<BusinessObjectWithSelect>() {
			@Override
			public void process(Context context, List<BusinessObjectWithSelect> objects) throws Exception {
				for (BusinessObjectWithSelect bo : objects) {
					// The literal is on the left, so an object with no name select data is treated
					// as ordinary rather than failing here.
					if ("bad".equals(bo.getSelectData("name"))) {
						throw new Exception("bad object");
					}
					bo.setDescription(context, "done");
				}
			}
		};
	}
}
