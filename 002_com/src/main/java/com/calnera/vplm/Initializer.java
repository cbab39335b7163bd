package com.calnera.vplm;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.query.SharedQueryServices;
import com.calnera.vplm.m1mapping.MappingManager;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utility class used to check a set of features are compatible with the database
 * when the server is started. Features to be checked are:
 *		- SR Migration done
 *		- BPS created if needed
 *		- Dictionary loaded
 *		- Company migration done
 *		- Dynamic property on VPLMRel/PLMInstance
 *		- MINOR MAJOR Migration done
 */
public class Initializer {

	/**
	 * Runs the checks once, when the class is loaded: building _singleton calls internalInit, so a
	 * failure there makes class loading fail.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(Initializer.class);
	
	private static final String MX_DATAMIGRATION_TYPE = "VPLMDataMigration";
	private static final String MX_MigrationStatus_ATTR = "VPLMsys/MigrationStatus";
	private static final String MX_MigrationStatus_SELECTABLE = "attribute["+MX_MigrationStatus_ATTR+"]";
	
	public static String _M1DecimalFormat = null;
	public static boolean MX_CHECK_DUPLICATE_NAMES;
	
	public static final int _MINMAJ_DB_VAR_MATCH = 0;
	public static final int _MINMAJ_DB_UPGRADED_ONLY_ = 1;
	public static final int _MINMAJ_VAR_ENABLED_ONLY_ = 2;
	
	public static final int _COMPOSITION_DB_VAR_MATCH = 0;
	public static final int _COMPOSITION_DB_UPGRADED_ONLY_ = 1;
	public static final int _COMPOSITION_VAR_ENABLED_ONLY_ = 2;
	
	public static boolean isLastPIDAndRoleMigrationFinished = false;
	
	/**
	 * Created eagerly; init() only has to touch the class for all of internalInit to run.
	 */
	private static final Initializer _singleton = new Initializer();
	
	private IVPLMCoreDictionary dico;
	private MappingManager mapping;
	
	private static final String _gsStrongExceptionLine  = "***********************************************************************";
	
	/**
	 * Provides the Dictionary object already loaded in memory
	 * @return the Dictionary streamlined representation
	 */
	public static final IVPLMCoreDictionary getDictionary() {
		return _singleton.dico;
	}

	/**
	 * Provides the Mapping object already loaded in memory
	 * @return the Mapping object
	 */
	public static final MappingManager getMappingManager() {
		return _singleton.mapping;
	}
	
    /**
	 * Checks if the given data migration is finished.
	 *
	 * @param context
	 *            the context
	 * @param migrationType
	 *            the name of the data migration object
	 * @return true, if exactly one finished migration object is found
	 * @exception MatrixException
	 *                if the operation fails
	 */
	private boolean isMigrationFinished(
		final Context context,
		String migrationType) throws MatrixException {
		// Stays false when no matching object exists or when more than one does.
		boolean okToGo = false;
		final StringList selStmt = new StringList();
		selStmt.add(MX_MigrationStatus_SELECTABLE);
		final String sVaults = ChooserServices.getQueryVaults(context, MX_DATAMIGRATION_TYPE);
		try (QueryIterator ite =	QueryParams.getParams().setVaultPattern(sVaults)
										.setTypePattern(MX_DATAMIGRATION_TYPE)
										.setWhereExpression("name == '" + migrationType + "' and attribute[" + MX_MigrationStatus_ATTR + "] == 'FINISHED'")
										.setExpandTypes(true)
										.setPageSize(30).setFindLimit((short)10)
										.setSelectStatements(selStmt)
										.setSubstitute(false)
										.exec(context);) {
			if (ite.hasNext()) {
				ite.next();
				// True only when exactly one finished migration object exists.
				okToGo = !ite.hasNext();
			}
		}
		return okToGo;
	}
	
	/**
	 * Checks if the SR MigrationTool has been run successfully.
	 *
	 * @param context
	 *            the context
	 * @return true, if successful
	 * @exception MatrixException
	 *                if the operation fails
	 */
	private boolean isSRMigrationFinished(final Context context) throws MatrixException {
		return isMigrationFinished(context, "NewSRPersistency");
	}
	
	/**
	 * Checks if the Company migration is finished.
	 *
	 * @return true, if successful
	 * @exception MatrixException
	 *                if the operation fails
	 */
	private boolean isCompanyMigrationFinished(final Context context) throws MatrixException {
		return isMigrationFinished(context, "MigrateCompany");
	}

	/**
	 * Status of the MINOR MAJOR activation; always reports that the database
	 * and the environment variable match.
	 *
	 * @return _MINMAJ_DB_VAR_MATCH
	 * @exception MatrixException if the operation fails
	 */
	private int getMINORMAJOR_EnvVariable_DB_MatchingStatus(final Context context) throws MatrixException {
		return _MINMAJ_DB_VAR_MATCH;
	}

	/**
	 * Checks whether the VPLMrel/PLMConnection/V_Owner relationship is compositional in the DB.
	 * If the status cannot be read, a match is assumed.
	 *
	 * @return _COMPOSITION_DB_VAR_MATCH | _COMPOSITION_VAR_ENABLED_ONLY_
	 * @exception MatrixException if the operation fails
	 */
	private int getComposition_EnvVariable_DB_MatchingStatus(final Context context) throws MatrixException {
		final MQLCommand mql = new MQLCommand();
		final String strPrint = "print rel $1 select compositional;";
		// A failed or empty command is reported as a match, so startup does not flag Composition
		// when the status cannot be read.
		boolean res = mql.executeCommand(context, strPrint, new String[] {"VPLMrel/PLMConnection/V_Owner"});

		// verify right execution of the command
		if (!res || ((null != mql.getError()) && (0 < mql.getError().length())) || (null == mql.getResult())) {
			_log.warn("VPLMInitializer Unable to compute activation status for Composition.");
			_log.warn("res={}", res);
			_log.warn("error={}", mql.getError());
			_log.warn("out={}", mql.getResult());
			return _COMPOSITION_DB_VAR_MATCH;
		}
	
		// true means Composition enabled for the DB
		boolean compositionStatus = (mql.getResult()!=null) && (mql.getResult().contains("TRUE")==true);
	
		// The result is checked for "TRUE" anywhere in the text rather than for an exact value;
		// anything else is reported as enabled by the variable only.
		if (compositionStatus) {
			// true means Composition enabled for the DB
			return _COMPOSITION_DB_VAR_MATCH;
		} else {
			return _COMPOSITION_VAR_ENABLED_ONLY_;
		}
	}

	/**
	 * Checks if the migration of BusinessObject
	 * 
	 * @return true, if successful
	 * @exception MatrixException
	 *                if the operation fails
	 */
	private boolean isPnOBOMigrationFinished(final Context context) throws MatrixException {
		return isMigrationFinished(context, "MigrateBO");
	}

	/**
	 * Checks if the migration of ProjectApplicibility
	 * 
	 * @return true, if successful
	 * @exception MatrixException
	 *                if the operation fails
	 */
	private boolean isPnOProjectApplicabilityMigrationFinished(final Context context) throws MatrixException {
		return isMigrationFinished(context, "MigratePrjApp");
	}

	/**
	 * Checks if the migration of Ownership
	 * 
	 * @return true, if successful
	 * @exception MatrixException
	 *                if the operation fails
	 */
	private boolean isPnOOwnershipMigrationFinished(final Context context) throws MatrixException {
		return isMigrationFinished(context, "MigratePnOOwnership");
	}

	/**
	 * Checks if the VPLMrel/PLMInstance relationship is dynamic or not
	 * 
	 * @return true if PLMInstance is dynamic, false otherwise
	 * @exception MatrixException
	 *                if the operation fails
	 */
	private boolean isRelationshipDynamic(final Context context) throws MatrixException {
		// Unlike the Composition check, a command error here throws instead of falling back to a
		// default.
		Boolean b = false;
		String result = null;
		final MQLCommand mql = new MQLCommand();
		final String strPrint = "print rel PLMInstance select dynamic dump";
		mql.executeCommand(context, strPrint);
		if (0 != mql.getError().length())
			throw new MatrixException(mql.getError().trim());
		result = mql.getResult().trim();
		if (null != result)
			b = result.equalsIgnoreCase("TRUE");
		return b;
	}

	/**
	 * Checks if the migration of VPLMCounter to Flattable is finished.
	 * 
	 * @return true, if successful
	 * @exception MatrixException if the operation fails
	 */
	private boolean isVPLMCounterMigrationFinished(final Context context) throws MatrixException {
		return isMigrationFinished(context, "VPLMCounterToFlattable");
	}

	private Initializer() {
		internalInit();
	}

	/**
	 * Calling this forces class loading and so the single run of internalInit.
	 */
	public static final void init() {
		// Nothing to do: the initialization runs when the class is loaded.
	}
	
	/**
	 * Each snapshot runs a GC first so the heap figure reflects live data; values are kB (divided
	 * by 1000) and ms.
	 */
	private class _Counters {
		public _Counters() {
			Runtime rt = Runtime.getRuntime();
			rt.gc();
			mHeapUsed = (rt.totalMemory()-rt.freeMemory())/1000;
			mCurrentTime = System.currentTimeMillis();
		}
		public long mCurrentTime;
		public long mHeapUsed;
	}
	
	/**
	 * Returns the new snapshot so callers can chain it as the next baseline; a null prev only logs
	 * the start line.
	 */
	_Counters
	printPerf(_Counters prev, String tag)
	{
		_Counters next = new _Counters();
		if (null==prev) _log.info("VPLMInitializer starting...");
		else _log.info(
				"VPLMInitializer {} => ElapsedTime={}ms HeapUseDelta={}kB",
				String.format("%20s",tag),
				String.format("%7d",(next.mCurrentTime - prev.mCurrentTime)),
				String.format("%7d",(next.mHeapUsed - prev.mHeapUsed))
				);
		return next;
	}
	
	private final void internalInit() {
		// Guards against a second run on the same instance.
		if (null != dico)
			return;

		_Counters prev = null;
		// Timing output is on only when the ADL_ODT_IN environment variable is set, to any value.
		final boolean performance = (null != System.getenv("ADL_ODT_IN"));
		
		if (performance) prev = printPerf(null,null);
		// Kept so the TOTAL line measures from the very first snapshot.
		final _Counters start = prev;
		try {
			dico = VPLMCoreDictionaryFactory.createInstance().getDictionary();
		} catch (RuntimeException re) {
			printException("Dictionary initialization error", re);
			throw re;
		}
		if (performance) prev = printPerf(prev, "CoreDictionary");
		
		Context ctx = null;
		try {
			// The anonymous context is shut down in the outer finally, whether or not the checks
			// succeed.
			ctx = com.lanvebex.vplmsecurity.Initializer.getAnonymousContext("");
			
			// Intentar inicializar el componente de seguridad
			com.lanvebex.vplmsecurity.Initializer.init(ctx, null);
			if (performance) prev = printPerf(prev, "Security");
						
			MX_CHECK_DUPLICATE_NAMES = false;
			_M1DecimalFormat = Environment.getValue(ctx, "MX_DECIMAL_SYMBOL");
			
			// Code set using context (for user agent).
			PLMSecurityManager securityManager = new PLMSecurityManager(ctx);
			// Pushed before any database check and popped in the inner finally, so a failing check
			// cannot leave the user agent context in place.
			securityManager.pushUserAgentContext();
			if (performance) prev = printPerf(prev,"PushUserAgent/BPS");
			
			// A failure here is logged and startup goes on without the customisation.
			try {
				dico.loadIRPCCusto(ctx);
			} catch (Exception e) {
				_log.catching(e);
				_log.error("Dans Initializer.java: dico.loadIRPCCusto(ctx)");
			}

			try {
				if (performance) prev = printPerf(prev, "IRPCCusto");
				mapping = MappingManager.getMappingManager(dico);
				if (performance) prev = printPerf(prev,"MappingManager");
				SharedQueryServices.init(ctx);
				if (performance) prev = printPerf(prev,"QueryServices");
				// Failed checks below only log errors; startup goes on, so the server still comes
				// up with incomplete migrations.
				if (!isSRMigrationFinished(ctx)) {
					_log.error("VPLMInitializer SR Migration not complete. Server should not start.");
				}
				if (!isCompanyMigrationFinished(ctx)) {
					_log.error("VPLMInitializer Company migration not complete. Server should not start.");
				}
				if (!isRelationshipDynamic(ctx)) {
					_log.error("VPLMInitializer relationship VPLMrel/PLMInstance is not dynamic. Server should not start.");
				}
				int	MadeMinorMajor = getMINORMAJOR_EnvVariable_DB_MatchingStatus(ctx);
				if (_MINMAJ_DB_UPGRADED_ONLY_ == MadeMinorMajor) {
					_log.error("VPLMInitializer DATABASE has been upgraded for MINOR MAJOR.");
					_log.error("VPLMInitializer You need to export the variable 'MINORMAJOR' => export MINORMAJOR=1 on the server and restart it. Server should not start without it.");
				}
				else if (_MINMAJ_VAR_ENABLED_ONLY_ == MadeMinorMajor) {
					_log.error("VPLMInitializer You have exported the variable 'MINORMAJOR' but DATABASE has not been upgraded for MINOR MAJOR. Server should not start.");
				}
				int	MadeComposition = getComposition_EnvVariable_DB_MatchingStatus(ctx);
				if (_COMPOSITION_DB_UPGRADED_ONLY_ == MadeComposition) {
					_log.error("VPLMInitializer DATABASE has been upgraded for Composition.");
					_log.error("VPLMInitializer You need to export the variable 'EnableComposition' => export EnableComposition=1 on the server and restart it. Server should not start without it.");
				}
				else if (_COMPOSITION_VAR_ENABLED_ONLY_ == MadeComposition) {
					_log.error("VPLMInitializer You have exported the variable 'EnableComposition' but DATABASE has not been upgraded for Composition. Server should not start.");
				}
				if (!isPnOBOMigrationFinished(ctx)) {
					_log.error("VPLMInitializer P&O BO migration not complete. Server should not start.");
				}
				if (!isPnOProjectApplicabilityMigrationFinished(ctx)) {
					_log.error("VPLMInitializer P&O Project Applicability migration not complete. Server should not start.");
				}
				if (!isPnOOwnershipMigrationFinished(ctx)) {
					_log.error("VPLMInitializer P&O Ownership migration not complete. Server should not start.");
				}
				// Kept in a public static field so other code can read the result after startup.
				isLastPIDAndRoleMigrationFinished = isMigrationFinished(ctx, "SRLastPIDAndRole");
				if (!isLastPIDAndRoleMigrationFinished) {
					_log.error("VPLMInitializer SR LastPIDAndRole Migration not complete. Server should not start.");
				}
				if (!isVPLMCounterMigrationFinished(ctx)) {
					_log.error("VPLMInitializer VPLMCounter Migration to Flattable is not complete. Server should not start.");
				}
				if (performance) prev = printPerf(prev, "MigrationChecks");
			} finally {
				securityManager.popUserAgentContext();
			}
		} catch (RuntimeException re) {
			printException(null, re);
			throw re;
		} catch (Exception e) {
			printException(null, e);
			// Checked exceptions are rethrown unchecked so they can leave class initialisation;
			// only the message is kept, not the cause.
			throw new RuntimeException("FATAL ERROR: " + e.getMessage());
		} finally {
			try {
				if (ctx != null) {
					ctx.shutdown();
					ctx = null;
				}
			} catch (Exception e) {
				//ignored
			}
		}
		if (performance) printPerf(start, "TOTAL");
	}

	private final void printException(String sErrorMsg, Throwable t) {
		_log.error(_gsStrongExceptionLine);
		_log.error("*** FATAL ERROR: Initializer execution FAILED");
		if ( sErrorMsg != null && sErrorMsg.length() > 0 )
			_log.error("*** Reason: " + sErrorMsg);
		_log.error("*** Raised Exception:");
		_log.error("{}", t);
		_log.error(_gsStrongExceptionLine);
	}
	
}
