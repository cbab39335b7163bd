package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Batch implementation used by the tool's tests: sets the description of the DMItem objects described "todo" to
 * "done"; a batch holding an object named "bad" makes process return false after the change, one named "boom" makes
 * it throw after the change.
 */
public class DescriptionBatchMigration implements DataMigration {

	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short pageSize, DataMigrationWriter writer,
			String vaultPattern) throws MatrixException, IOException {
		Query q = new Query();
		q.setBusinessObjectType("DMItem");
		q.setVaultPattern(vaultPattern);
		q.setWhereExpression("description == todo");
		// Only "name" is selected, which process reads to spot "bad" and "boom"; pageSize goes to
		// the query iterator.
		return new DataMigrationIterator(q.getIterator(ctx, StringList.create("name"), pageSize));
	}

	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short pageSize, DataMigrationWriter writer)
			throws MatrixException, IOException {
		// Without a vault pattern, only vplm is searched.
		return getIteratorOnObjectsToTreat(ctx, pageSize, writer, "vplm");
	}

	@Override
	public boolean process(Context ctx, DataMigrationWriter writer, List objects, int count) throws Exception {
		boolean ok = true;
		for (int i = 0; i < count; i++) {
			BusinessObjectWithSelect bo = (BusinessObjectWithSelect) objects.get(i);
			// The change comes before the checks, so a false return or a throw leaves a modified
			// object for the caller to roll back.
			bo.setDescription(ctx, "done");
			if ("boom".equals(bo.getSelectData("name"))) {
				throw new Exception("boom");
			}
			// A "bad" object does not stop the loop; later objects in the batch are still changed.
			ok &= !"bad".equals(bo.getSelectData("name"));
		}
		return ok;
	}
}
