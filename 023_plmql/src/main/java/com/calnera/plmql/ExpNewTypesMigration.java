/*
 * Lists the business objects of type Stu3DExperience for a multithreaded migration. For each
 * object, the query selects its id and its V_ScenarioTypes attribute and returns them through an
 * IteratorAdapterForBO. createObjectProcessor supplies the processor that changes each object's
 * type from those two values. init must run before createObjectIterator, because vaultPattern
 * stays null until init sets it from the migration parameters.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ExpNewTypesMigration implements IDataMigration<BusinessObjectWithSelect> {
	private final XLogger _log = XLoggerFactory.getXLogger("ExpNewTypesMigration");
	/**
	 * The processor reads each row with this same literal select string, so the two must stay
	 * identical or the lookup there no longer matches.
	 */
	private final String BO_EXPNEWTYPE_NAME = "attribute[Stu3DExperience.V_ScenarioTypes]";
	private final String INF_MEI_EXTENSION = "Stu3DExperience";
	private String vaultPattern = null;
	/**
	 * Read once when the class loads, so a change to the ODT_UUID environment variable after that
	 * point is not seen.
	 */
	private static String _odt_PLMExtID = System.getenv("ODT_UUID");
	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new ExpNewTypesMigrationProcessor();
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("start object iteration ExpNewTypesMigration");
		long start = System.currentTimeMillis();

		QueryIterator it = null;
		// Only these two values are selected, and they are the only ones the processor reads from
		// each row.
		StringList select = new StringList();
		select.add("id");
		select.add(BO_EXPNEWTYPE_NAME);
		try {
			String whereClause = " interface.kindof[" + INF_MEI_EXTENSION + "] == TRUE";
			if (_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()) {
			  whereClause = " interface.kindof[" + INF_MEI_EXTENSION + "] == TRUE and attribute[PLMEntity.PLM_ExternalID]~='*" + _odt_PLMExtID + "'";
			  _log.debug("ExpNewTypesMigration createObjectIterator setWhereExpression ADDED PLM_ExternalID FOR ODT");
			}
			_log.debug("ExpNewTypesMigration whereClause {}->", whereClause);
			
			Query query = new Query();
			query.setBusinessObjectType(INF_MEI_EXTENSION);
			// Uses the value stored by init; before init runs it is still null.
			query.setVaultPattern(vaultPattern);
			_log.debug("ExpNewTypesMigration vaultPattern {} ->", vaultPattern);
			// The final argument sets the page size, so results are fetched from the database 1024
			// objects at a time rather than all at once.
			it = query.getIterator(context,select,(short) 1024);
		} catch (Exception ex) {
			_log.error(ex.getMessage());
		}

		_log.debug("end object iteration ExpNewTypesMigration");
		long duration = System.currentTimeMillis() - start;
		_log.trace("time spent for query ExpNewTypesMigration {} ms", duration);
		return new IteratorAdapterForBO(it);
	}

	@Override
	public void init(Context context, MTParameters mtParameters, String[] args) throws Exception {
		// Kept in a field so that createObjectIterator, which receives only a Context, can apply
		// it to the query.
		vaultPattern = mtParameters.getVaultPattern();
		_log.trace("init");
	}
}
