/*
 * Builds the work list and lifecycle hooks for a multi-threaded migration that fills the
 * manufacturer name of VPMReference objects carrying the ManufacturerEquivalentItemExtension
 * interface. init stores the vault pattern used by createObjectIterator; until init runs, that
 * field is null. createObjectIterator queries the matching objects with four selectables and wraps
 * the result in IteratorAdapterForBO, while createObjectProcessor hands out a new processor for
 * each call to update the returned objects. close checks the
 * ManufacturerEquivalentItemExtension_UK unique key and, outside tenant mode, enables it if it
 * reports FALSE.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *
 * Multi-threaded data migration filling the manufacturer name of the VPMReference objects carrying the
 * ManufacturerEquivalentItemExtension interface with their organization.
 *
 */
public class MEIOrgToManufacturerNameDataMigration implements IDataMigration<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger("MEIOrgToManufacturerNameDataMigration");
	private final String BO_MANUFACTURER_NAME="attribute[ManufacturerEquivalentItemExtension.ManufacturerName]";//from MEI interface
	private final String INF_MEI_EXTENSION="ManufacturerEquivalentItemExtension";
	private String vaultPattern = null;
	/**
	 * Read once when the class loads; a non-empty value replaces the normal query filter in
	 * createObjectIterator.
	 */
	private static String _odt_PLMExtID = System.getenv("ODT_UUID");

	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new MEIOrgToManufacturerNameDataMigrationProcessor();
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("start object iteration MEIOrgToManufacturerNameDataMigration");
		long startingTime = System.currentTimeMillis();
		QueryIterator queryIterator = null;
		// to define the fields to select on BO.
        StringList objectSelect = new StringList();

        // The processor reads "id", "organization" and "ownership" back by these exact names, so
        // renaming a selectable here breaks it.
        objectSelect.add("id");
        objectSelect.add(BO_MANUFACTURER_NAME);
        objectSelect.add("organization");
        objectSelect.add("ownership");

		try {
			// build command
	        // Select only the necessary Business Objects
	        String where = " interface.kindof["+ INF_MEI_EXTENSION+"] == TRUE and "+BO_MANUFACTURER_NAME+" == '' ";
	        // When ODT_UUID is set, the empty manufacturer-name condition is dropped: every
	        // MEI-extended object whose PLM_ExternalID matches '*' plus that value is selected,
	        // including ones already filled.
	        if(_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()) {
	        	where = " interface.kindof["+ INF_MEI_EXTENSION+"] == TRUE and attribute[PLMEntity.PLM_ExternalID]~=\'*" +_odt_PLMExtID +"\'";
	        	_log.debug("MEIOrgToManufacturerNameDataMigration createObjectIterator setWhereExpression ADDED PLM_ExternalID FOR ODT");
	        }
	        _log.debug("MEIOrgToManufacturerNameDataMigration whereClause {}->",where);
	        // Run the query
	        Query bgq = new Query();
	        bgq.setBusinessObjectType("VPMReference");
	        bgq.setWhereExpression(where);
	        bgq.setVaultPattern(vaultPattern);
	        _log.debug("MEIOrgToManufacturerNameDataMigration vaultPattern {} ->",vaultPattern);
	        queryIterator = bgq.getIterator(context, objectSelect, (short)1024);

		}
		catch (Exception e) {
			// Failures are only logged, so queryIterator stays null and the adapter is built
			// around null.
			_log.error(e.getMessage());
		}
		_log.debug("end object iteration MEIOrgToManufacturerNameDataMigration");
		long endingTime = System.currentTimeMillis();
		long timeCost = endingTime - startingTime;
		_log.trace("time spent for query MEIOrgToManufacturerNameDataMigration {} ms", timeCost);

		return new IteratorAdapterForBO(queryIterator);
	}

	@Override
	public void init(Context context, MTParameters parameters, String[] args) throws Exception {
		vaultPattern = parameters.getVaultPattern();
		_log.trace("init");
	}

	@Override
	public void close(Context context) throws Exception {
		// Enable the ManufacturerEquivalentItemExtension_UK unique key outside of tenant mode when it is disabled
		try {
			// is_test becomes 1 only outside tenant mode; the enable command runs only then, and
			// only when the printed enabled flag is exactly "FALSE".
			short is_test = 0;
			MQLCommand cmd = new MQLCommand();
			if (!context.isTenant()) {
				is_test = 1;
			}
			String tmpEnabled = MQLCommand.executeCommand(cmd, context,
					"print uniquekey ManufacturerEquivalentItemExtension_UK select enabled dump |;");
			// The enable runs in its own frame context transaction, which is committed and shut
			// down here; a failed commit throws, and that exception is only logged below.
			Context wsCtx = context.getFrameContext("ManufacturerEquivalentItemExtension_UK");
			wsCtx.start(true, true, true);
			if (is_test != 0 && tmpEnabled.equals("FALSE")) {
				MQLCommand.executeCommand(new MQLCommand(), wsCtx,
						"enable uniquekey ManufacturerEquivalentItemExtension_UK;");
			}
			if (!wsCtx.commitWithCheck()) {
				throw new Exception("Transaction commit failed.");
			}
			wsCtx.shutdown();

		}


		catch (Exception e) {
			_log.error(e.getMessage());
		}
		_log.trace("close ----  MEIOrgToManufacturerNameDataMigration");
	}

}
