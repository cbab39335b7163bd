package com.calnera.plmql;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.MTMainThread;
import com.calnera.datamigration.mt.MTParameters;
import com.calnera.util.ActiveFeatures;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MatrixWriter;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Data migration main application.
 *
 */
public final class DataMigrationProcessor {
	/** logger */
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	

	/** name of attribute that keeps the status of the migration. */
	private static final String MX_MigrationStatus_ATTR = "VPLMsys/MigrationStatus";

	/** Selectable of attribute that keeps the status of the migration. */
	private static final String MX_MigrationStatus_SELECTABLE = "attribute[" + MX_MigrationStatus_ATTR + "]";

	/**
	 * Persisted info about migration status.
	 * Not started. Default state.
	 */
	private static final String _NOT_STARTED_ = "NOT_STARTED";
	
	/**
	 * Persisted info about migration status.
	 */
	private static final String _ON_GOING_ = "ON_GOING";
	
	/**
	 * Persisted info about migration status.
	 * Data migration successfully finished. 
	 */
	private static final String _FINISHED_ = "FINISHED";
	
	/**
	 * No Status
	 */
	private static final String _NO_STATUS_ = "NO_STATUS";

	/** Special vault used to store Data Migration marker. */
	private static final String MARKER_VAULT = "vplm";

	/** Defines the writer that will be used to print the output messages. */
	private DataMigrationWriter writer = new DataMigrationWriter(null);
	
	
	/** Name of the class we want to run. */
	private String impl = null;
	
	/** Vault pattern on which migration applies. */
	private String vaultPattern = null;
	
	/** Flag to use MatrixWriter or not (needed to print on MQL console). */
	private boolean mxwriter = false;
	
	/** Defines the number of objects we want to treat in the same transaction.Default is 1024. */
	private int batchSize = 1024;
	
	/** Defines number of threads used when a multi threaded enabled implementation is used. Default value is 5. */
	private int nbThreads = 5;
	
	/** Defines if marker management is used or not. */
	private boolean marker_management = true;
	
	/**
	 * Appended to the implementation name to form the marker object name. It is set in run() to
	 * "_ODT" or "" depending on ActiveFeatures.SRMigration_MarkerSuffix. It stays null until then,
	 * so marker calls made before run() would build names ending in "null".
	 */
	private String marker_suffix = null;
	
	/** Flag that indicates whether transaction is started or not. */
	private boolean contextStarted = false;
	
	/** Migration status attribute 's value. */
	private String migrationStatus = null;
	
	/** Number of Objects treated (Mono Threaded mode). */
	private long _nbObjectsTreated = 0;
	
	/** Number of Objects treated (Multi Threaded mode). */
	private long _MTnbObjectsTreated = 0;
	
	/** Max number of Objects To treat.(Mono Threaded mode). */
	private long _maxNbObjectsToTreat = Long.MAX_VALUE;
	
	/** Arguments forwarded to the implementation (after "-implargs" keyword). */
	private List<String> _implementation_argument_list = new ArrayList<String>();

	/** Max time that can be used for processing. */
	private int maxTime = 0;
	
	/** Max nb of objects to be processed before stopping. */
	private int maxObjs = 0;
	
	/** Data Migration Framework: size of the origin queue */
    int queueSize = 100;
    
    /**
     * Data Migration Framework: reject delay on the origin queue
     */
    int rejectDelay = 100;
    
    /**
     * Data Migration Framework: time given to each thread to stop working
     */
    int terminationDelay = 100;
	
	/**
	 * @return the writer
	 */
	public DataMigrationWriter getWriter() {
		return this.writer;
	}
	
	/** Start a new transaction. */
	private void startContext(Context context)
	throws MatrixException {
		// Only opens a transaction when none is active. contextStarted therefore records whether
		// this class opened it, and abortContext relies on that flag.
		if(!context.isTransactionActive()) {
			context.start(true, true, true);
			this.contextStarted = true;
		}
	}
	
	/** Abort the current transaction */
	private void abortContext(Context context) throws MatrixException {
		// Aborts only a transaction this class opened. A transaction started by the caller is left
		// untouched.
		if (this.contextStarted) {
			context.abort();
			this.contextStarted = false;
		}
	}
	
	/** Commit the current transaction */
	private void commitContext(Context context) throws MatrixException {
		// Commits whatever transaction is active, even one this class did not open, and clears
		// contextStarted.
		if (context.isTransactionActive()) {
		context.commit();
		this.contextStarted = false;
		}
	}
	
	/** Create migration marker if needed. */
	private BusinessObject createMarker(Context context, String sImplName)
		throws MatrixException, IOException {
		
		// Opens a transaction so the marker creation falls inside it. Nothing here commits it; the
		// caller commits later.
		startContext(context);
		BusinessObject boMarker = null;
		if (this.marker_management) {
			final AttributeList migAttrList = new AttributeList();
			final Attribute migAttr = new Attribute(new AttributeType(MX_MigrationStatus_ATTR), _NOT_STARTED_);
			
			migAttrList.add(migAttr);

			// The marker's identity is type VPLMDataMigration, name = implementation name plus
			// marker_suffix, revision "---", in vault "vplm". getMarker searches with the same
			// name rule.
			boMarker = new BusinessObject("VPLMDataMigration", sImplName + this.marker_suffix, "---", MARKER_VAULT);
			boMarker.create(context, "VPLMDataMigration_Policy", null, migAttrList);
			this.writer.write("\n Created marker in " +_NOT_STARTED_+" state. \n");
		}
		return boMarker;
	}

	/**
	 * If only one marker exist in vplm vault. It returns this marker.
	 * In other case (no marker or several markers) it returns null.
	 * @param context
	 * @return
	 * @throws MatrixException
	 * @throws IOException 
	 */
	private BusinessObjectWithSelect getMarker(final Context context, final String sImplName)
		throws MatrixException, IOException {
		// Stays null when marker management is off, when no marker or several markers match, or
		// when the query throws.
		BusinessObjectWithSelect bo = null;
		
		if (this.marker_management) {
			final Query q = new Query();
			q.setVaultPattern(MARKER_VAULT);
			q.setBusinessObjectType("VPLMDataMigration");
			q.setWhereExpression("name == "+sImplName+this.marker_suffix);
			// Include sub types of the searched type
			q.setExpandType(true);

			BusinessObjectWithSelectList boWSList = new BusinessObjectWithSelectList();
			
			// Query errors are only written to the writer, not rethrown. A failed lookup therefore
			// looks the same as "no marker" to the caller.
			try(QueryIterator qIt = q.getIterator(context, StringList.create(MX_MigrationStatus_SELECTABLE), (short) 10)) {
				Iterator<BusinessObjectWithSelect> iIt = qIt.iterator();
				while (iIt.hasNext()) {
					BusinessObjectWithSelect o = iIt.next();
					boWSList.add(o);
				}
			} catch (final Exception e) {
				this.writer.write(e);
				this.writer.flush();
			}
			// Exactly one match is required. Duplicates are treated the same as absence.
			if (boWSList.size() == 1) {
				bo = (BusinessObjectWithSelect) boWSList.get(0);
			}
		} 
		return bo;
	}

	/** Set migration status to ON_GONING or FINISHED. */
	private void setMigrationStatus(final Context ctx, final String sImplName, final String sMigrationStatus)
		throws MatrixException, IOException {
		
		// Runs inside a transaction. The attribute update becomes durable only at the next
		// commitContext.
		startContext(ctx);
		if (this.marker_management) {
			// Change attr migration status
			AttributeList attrList = new AttributeList();
			Attribute attr = new Attribute(new AttributeType(MX_MigrationStatus_ATTR), sMigrationStatus);
			attrList.add(attr);
	
			// Needs exactly one matching marker. If none or several exist, getMarker returns null
			// and the update fails.
			final BusinessObjectWithSelect bo = getMarker(ctx, sImplName);
			bo.setAttributeValues(ctx, attrList);
			bo.update(ctx);
			
			this.writer.write("\n Change marker state to "+sMigrationStatus+" . \n");
			
			// Keeps the in-memory copy in step with the persisted status.
			this.migrationStatus = sMigrationStatus;
		}
	}

	/** Get migration status  return NoStatus if no marker exist. */
	private String getMigrationStatus(final Context ctx, final String sImplName)
		throws MatrixException, IOException {
		// Returned unchanged when marker management is disabled (-nomarker).
		String sMigrationStatus = _NO_STATUS_;
		
		if (this.marker_management) {
			final BusinessObjectWithSelect bo = getMarker(ctx, sImplName);
			// Calls getSelectData on whatever getMarker returns, which is null when there is no
			// single matching marker.
			sMigrationStatus = bo.getSelectData(MX_MigrationStatus_SELECTABLE) ;
			this.writer.write("\n Marker is in " +sMigrationStatus+" state. \n");
		} 
		return sMigrationStatus;
	}

	/**
	 * Run the migration command after the arguments params has been validated
	 * 
	 * @param ctx
	 * @param sImplName the implementation name, with or without package
	 * @param batchSize
	 * @param marker_management
	 * @param writer
	 * @throws Exception
	 */
	public static void run(Context ctx, String sImplName, int batchSize,
			boolean marker_management, DataMigrationWriter writer, String vaultPattern) throws Exception {

		// Programmatic entry point. Fields not set here keep their defaults, such as 5 threads and
		// no object limit.
		DataMigrationProcessor dm = new DataMigrationProcessor();

		dm.impl = sImplName;
		dm.batchSize = batchSize;
		dm.writer = writer;
		dm.vaultPattern=vaultPattern;
		dm.marker_management = marker_management;
		final int rc = dm.run(ctx);
		if (rc != 0) {
			throw new Exception("Data migration of \"" + sImplName + "\" ended with error code " + rc);
		}
	}
	
	/**
	 * Returns 0 on success or when already migrated, 1 when the implementation class is not found,
	 * and 2 on an aborted batch or any other exception.
	 */
	public int run(Context ctx) throws Exception {
		/////////////////
		_log.trace("start run impl= {} ", this.impl.toString());
		/////////////////
		
		int errorCode = 0;
		final long sTime = System.currentTimeMillis();
		
		/////////////////
		_log.trace("before scm = new PLMSecurityManager");
		/////////////////
		if(vaultPattern == null) {
			// Without -vault, the pattern comes from the environment or from the list of
			// non-adaplet vaults.
			vaultPattern = DataMigrationUtils.getDefaultVaultPattern(ctx);
		}
		// push user agent context
		final PLMSecurityManager scm = new PLMSecurityManager(ctx);
		
		long sTime2 = System.currentTimeMillis();
		System.out.println("time spent for scm = new PLMSecurityManager: " + (sTime2 - sTime) + " ms");
		
		/////////////////
		_log.trace("before scm.pushUserAgentContext");
		/////////////////
		
		sTime2 = System.currentTimeMillis();
		// The user agent context is pushed before the try block and popped in finally, so every
		// path below restores it.
		scm.pushUserAgentContext();
		
		final long sTime3 = System.currentTimeMillis();
		System.out.println("time spent for scm.pushUserAgentContext: " + (sTime3 - sTime2) + " ms");
		
		/////////////////
		_log.trace("after scm.pushUserAgentContext");
		/////////////////
		
		try {
			// Start a new transaction
			if(ctx.isTransactionActive()) {
				// A caller's open transaction is refused. Batches are committed and aborted here,
				// which would split or discard the caller's own work.
				System.err.println("TRANSACTION MUST NOT BE ALREADY STARTED!! ");
				throw new Exception("TRANSACTION MUST NOT BE ALREADY STARTED!! ");
			}
			
			startContext(ctx);

			// The suffix must be set before the first getMarker or createMarker call, because both
			// use it in the marker name.
			if (ActiveFeatures.SRMigration_MarkerSuffix ) {
				this.marker_suffix = "_ODT";
			} else
				marker_suffix = "";

			this.writer.write("\nSize of the Batch :");
			this.writer.write(this.batchSize);
			this.writer.write("\nImplementation :");
			this.writer.write(this.impl);
			this.writer.flush();

			// Get marker.
			if (null == getMarker(ctx, this.impl)) {
				// Create-then-read is one sequence: getMigrationStatus right after expects the
				// marker just created to be found.
				createMarker(ctx, this.impl);
			}
			migrationStatus = getMigrationStatus(ctx, this.impl);
			// FINISHED means skip everything. Only NOT_STARTED is moved to ON_GOING; an ON_GOING
			// marker resumes as is.
			if (_FINISHED_.equals(migrationStatus)) {
				this.writer.write("\n\n The DataBase is already migrated...\n\n");
				this.writer.flush();
				return errorCode;
			}else if(_NOT_STARTED_.equals(migrationStatus)) {
				// Update marker to ON_GOING
				setMigrationStatus(ctx, this.impl, _ON_GOING_);
			}
			

			Class<?> c = null;
			String fullClassName;
			// A dot after the first character is taken as a fully qualified name. Otherwise this
			// package is prepended, so "Foo" becomes com.calnera.plmql.Foo.
			if (this.impl.indexOf(".") > 0) {
				fullClassName = this.impl;
			} else {
				fullClassName = "com.calnera.plmql." + this.impl;
			}

			/////////////////
			_log.trace("before Class.forName(fullClassName)");
			/////////////////
			sTime2 = System.currentTimeMillis();
			long sTime_before_forName = sTime2 - sTime3;
			c = Class.forName(fullClassName);
			
			/////////////////
			_log.trace("after Class.forName(fullClassName)");
			/////////////////
			final long sTime_after_forName = System.currentTimeMillis();
			System.out.println("time spent for Class.forName: " + (sTime_after_forName - sTime2) + " ms");
			// Requires a public no-argument constructor.
			final Object objetObject = c.newInstance();

			// DataMigration is checked first. A class implementing both interfaces runs in batch
			// mode.
			if (objetObject instanceof DataMigration) {
				DataMigration dm = (DataMigration)objetObject;
				if (objetObject instanceof DataMigrationArguments) {
					DataMigrationArguments dma = (DataMigrationArguments)objetObject;
					// Arguments must be set before the batch loop so the implementation sees them
					// on its first getIterator call.
					dma.setArguments(getImplArgs());
				}
				commitContext(ctx);
				// An instance that implements neither interface is silently skipped, and the
				// report then shows zero objects.
				if (notRecursiveRun(dm,ctx))
					errorCode = 2;
			}
			else if (objetObject instanceof IDataMigration) {
				IDataMigration ime = (IDataMigration)objetObject;
				// The setup transaction is committed first so marker changes are persisted before
				// the threaded run works on the shared context.
				commitContext(ctx);
				final long startTime = System.currentTimeMillis();

				MTParameters mtParams = new MTParameters(vaultPattern);
				MTMainThread mtMainThread = new MTMainThread(ime, nbThreads, queueSize,rejectDelay,terminationDelay, batchSize, maxObjs, maxTime, ctx, mtParams, getImplArgs());
				
				mtMainThread.run();
				
				final long mtdmRunElapsedTime = System.currentTimeMillis() - startTime;
				writer.writeln("TIME SPENT only for RUN: " + mtdmRunElapsedTime + " ms");

				_MTnbObjectsTreated = mtMainThread.getMTnbObjectsTreated();
				
				// Update marker to FINISHED
				setMigrationStatus(ctx, this.impl, _FINISHED_);
			}


			long eTime = System.currentTimeMillis() - sTime;

			this.writer.write("\n\n***********  DATA MIGRATION REPORT *************");
			this.writer.write("\n\tTIME SPENT: ");
			this.writer.write(eTime);
			this.writer.writeln(" ms");
			this.writer.write("\tNumber of Objects Treated: ");

			// Only one of these counters is filled in a given run, so their sum is that run's
			// total.
			this.writer.writeln(_nbObjectsTreated + _MTnbObjectsTreated);
			this.writer.writeln("************************************************");
			this.writer.flush();

		} catch (final ClassNotFoundException e) {
			this.writer.write("\n\nERROR:\t\tCould not find the implementation \""+this.impl+"\"\n\n");
			this.writer.flush();
			errorCode = 1;
		} catch (final Exception e) {
			this.writer.write(e);
			this.writer.flush();
			errorCode = 2;
			// Roll back the open batch so a failed batch is not committed below.
			abortContext(ctx);
		} finally {
			// Commit the transaction
			if (this.contextStarted) commitContext(ctx);
			
			// pop Context
			scm.popUserAgentContext();
		}
		return errorCode;
	}
	
	/**
	 * Run the Data Migration Not recursive.
	 * @param dm
	 * @param ctx 
	 * @return true when a batch was aborted
	 * @throws Exception 
	 */
	private boolean notRecursiveRun(DataMigration dm,Context ctx) throws Exception {
		// One loop pass is one transaction: fetch up to batchSize objects, process them, then
		// commit, or abort on failure.
		boolean Aborted = false;
		boolean Finished = false;

		while (!Aborted && !Finished) {
			// Start a new transaction
			startContext(ctx);
			// Get an iterator on business objects to treat
			DataMigrationIterator doi = dm.getIteratorOnObjectsToTreat(ctx, (short)batchSize,this.writer,vaultPattern);
			if (doi != null) {
				List dmoList = new ArrayList<>();
				// Stops at batchSize items even if the iterator holds more; the rest are fetched
				// on the next pass.
				while (doi.hasNext() && dmoList.size() < batchSize) {
					dmoList.add(doi.next());
				}
				// Close the iterator on object to treat
				doi.close();
				// Process next batch or exit.
				if(dmoList.size() > 0) { 
					// Ajust batch size according to _maxNbObjectsToTreat
					if (dmoList.size() > (_maxNbObjectsToTreat - _nbObjectsTreated)) {
						// Trims the last batch to the remaining quota. For example, with a limit
						// of 2500 and batches of 1024, the third batch is cut to 452 and the loop
						// stops.
						int iFinalListSize = (int)(_maxNbObjectsToTreat - _nbObjectsTreated);
						dmoList = dmoList.subList(0, iFinalListSize);
						// Hitting the object limit ends the loop without marking the migration
						// FINISHED, so a later run continues from the ON_GOING state.
						Finished = true;
					}
					
					int iFinalListSize = dmoList.size();
					// Call implementation of Data Migration 
					if(dm.process(ctx, this.writer, dmoList, iFinalListSize)) {
						_nbObjectsTreated += iFinalListSize;
						this.writer.writeln("\n\tCOMMIT.\t\tObjects Treated so far: " + _nbObjectsTreated);
						this.writer.flush();
					} else {
						// A false return from process rolls back only the current batch. Batches
						// committed earlier stay.
						Aborted = true;
						this.writer.writeln("\n\tABORT.\t\tObjects Treated so far: " + _nbObjectsTreated);
						this.writer.flush();
					}
				} else {
					Finished = true;
					// Only an empty batch marks the migration FINISHED. The marker update is
					// committed with this pass's transaction.
					setMigrationStatus(ctx, this.impl, _FINISHED_);
				}
			} else {
				Aborted = true;
				this.writer.write("\n\nERROR:\t\tCould not get a valid iterator on objects to treat\n\n");
				this.writer.flush();
			}
			if(Aborted) {
				// Abort the transaction
				abortContext(ctx);
			} else {
				// Commit the transaction
				commitContext(ctx);
			}
		}
		return Aborted;
	}

	/**
	 * Filled only from the command line through main(); run(Context) never uses it.
	 */
	static class ConnectionParams{
		private String serverURL = null;
		private String user = null;
		private String pwd = null;

	}

	/**
	 * Connect to the databases
	 */
	private Context connect(final ConnectionParams params) throws Exception {

		Context ctx = null;
		try{
			// Connection errors are written and then swallowed, so the caller can receive a
			// context that is not connected.
			ctx = new Context(params.serverURL);
			ctx.setUser(params.user);
			ctx.setPassword(params.pwd);

			ctx.connect();
		} catch(final Exception e) {
			this.writer.write(e);
		}

		return ctx;
	}

	/**
	 * Parse and validate the argument list.
	 */
	public boolean validateArguments(final String[] args) throws IOException, Exception {
		// With null params, -user, -password and -serverURL are parsed but discarded, and the user
		// and password checks are skipped.
		return validateArguments(args, null);
	}

	private boolean validateArguments(final String[] args, ConnectionParams params) throws IOException, Exception {
		boolean ok = true;

		// Options are matched case-insensitively and each block consumes its value by advancing k.
		// A value may not start with '-'.
		for (int k = 0; k < args.length; k++) {
			if (args[k].equalsIgnoreCase("-impl")) {
				// An empty value makes charAt(0) throw StringIndexOutOfBoundsException.
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					this.impl = args[k];
				} else {
					System.err.println("\nMissing argument after option -impl.");
					ok = false;
				}
			}
			if (args[k].equalsIgnoreCase("-user")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					if(params != null) {
						params.user = args[k];
					}
				} else {
					System.err.println("\nMissing argument after option -user.");
					ok = false;
				}
			}
			if (args[k].equalsIgnoreCase("-password")) {
				if(params != null) {
					// Takes the next argument without advancing k. That value is then checked
					// against every other option name below.
					params.pwd = args[k+1] ;
				}
			}

			// -serverName accepts one value, which is skipped and never stored.
			if (args[k].equalsIgnoreCase("-serverName")) {
				if ((args.length <= k + 1) || (args[k + 1].length()<=0)
						|| (args[k + 1].charAt(0) == '-')){
				} else {
					k++;
				}
			}
			if (args[k].equalsIgnoreCase("-serverHost") || args[k].equalsIgnoreCase("-serverURL")) {
				if ((args.length <= k + 1) || (args[k + 1].length() <= 0) || (args[k + 1].charAt(0) == '-')) {
					if(params != null) {
						// A missing URL becomes "", which run later passes to Context unchanged.
						params.serverURL = "";
					}
				} else {
					if(params != null) {
						params.serverURL = args[k + 1];
					}
					k++;
				}
			}
			if (args[k].equalsIgnoreCase("-batch") || args[k].equalsIgnoreCase("-nbObjsToCommit")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					// Integer.parseInt throws NumberFormatException on bad input. That escapes
					// this method instead of setting ok to false.
					this.batchSize = Integer.parseInt(args[k]);
				} else {
					System.err.println("\nMissing argument after option -batchSize or -nbObjsToCommit.");
					ok = false;
				}
			}

			if (args[k].equalsIgnoreCase("-numberofobjectstoprocess")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					this._maxNbObjectsToTreat = Long.parseLong(args[k]);
				} else {
					System.err.println("\nMissing argument after option -numberofobjectstoprocess.");
					ok = false;
				}
			}

			
			if (args[k].equalsIgnoreCase("-maxObjs")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					this.maxObjs = Integer.parseInt(args[k]);
				} else {
					System.err.println("\nMissing argument after option -maxObjs.");
					ok = false;
				}
			}
			
			if (args[k].equalsIgnoreCase("-maxTime")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					this.maxTime = Integer.parseInt(args[k]);
			
				} else {
					System.err.println("\nMissing argument after option -maxTime.");
					ok = false;
				}
			}
			
			if (args[k].equalsIgnoreCase("-nbThreads") || args[k].equalsIgnoreCase("-nbThread")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					this.nbThreads = Integer.parseInt(args[k]);
				} else {
					System.err.println("\nMissing argument after option -nbThreads.");
					ok = false;
				}
			}
			if (args[k].equalsIgnoreCase("-vault")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					this.vaultPattern=args[k];
				} else {
					System.err.println("\nMissing argument after option -vault.");
					ok = false;
				}
			}
			
			if (args[k].equalsIgnoreCase("-queuesize")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					queueSize = Integer.parseInt(args[k]);
				} else {
					System.err.println("\nMissing argument after option -queueSize.");
					ok = false;
				}
			}
			
			if (args[k].equalsIgnoreCase("-rejectdelay")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					rejectDelay = Integer.parseInt(args[k]);
				} else {
					System.err.println("\nMissing argument after option -rejectdelay.");
					ok = false;
				}
			}
			
			if (args[k].equalsIgnoreCase("-terminationdelay")) {
				if (k + 1 < args.length && args[++k].charAt(0) != '-') {
					terminationDelay = Integer.parseInt(args[k]);
				} else {
					System.err.println("\nMissing argument after option -terminationdelay.");
					ok = false;
				}
			}
			

			if (args[k].equalsIgnoreCase("-h") ) {
				printHelp(params);
				return false;
			}

			if (args[k].equalsIgnoreCase("-help") ) {
				printHelp(params);
				return false;
			}

			if (args[k].equalsIgnoreCase("-matrixwriter") ) {
				this.mxwriter=true;
			}
			if (args[k].equalsIgnoreCase("-nomarker") ) {
				this.marker_management=false;
			}
			// Everything after -implargs goes to the implementation, so it must come last.
			if (args[k].equalsIgnoreCase("-implargs") ) {
				while (++k < args.length) {
					_implementation_argument_list.add( args[k]);
				}
			}
			// Parsing stops at the first missing value.
			if (!ok)
				break;
		}

		// Help is printed at the first failure; the return here keeps it from printing twice.
		if (false == ok) {
			printHelp(params);
			return ok;
		}
		// Check number of threads
		if (this.nbThreads < 1) {
			this.writer.write("\nInvalid -nbThreads value. \n");
			printHelp(params);
			return false;
		}

		if(params != null) {
			if(!this.mxwriter && null == params.user) {
				this.writer.writeln("\n-user parameter needed\n");
				ok = false;
			 }
			if(!this.mxwriter && null == params.pwd) {
				this.writer.writeln("\n-password parameter needed\n");
				ok = false;
			}
			if(!this.mxwriter && null == params.serverURL) {
				// With -matrixwriter, user and password are not required. A missing server URL
				// defaults to "".
				params.serverURL = "";
			}
		}

		// Running with no arguments prints help but can still return true, because ok stays true.
		if ((args.length == 0) || (false == ok)) {
			printHelp(params);
		}

		return ok;
	}

	private String[] getImplArgs() {
		
		// Returns a copy, so the implementation cannot change the stored list.
		return _implementation_argument_list.toArray(new String[_implementation_argument_list.size()]);
	}

	private void printHelp(final ConnectionParams params) throws IOException
	{
		this.writer.write("\n\n*********************   Data Migration Tool HELP   **********************");
		this.writer.write("\n -impl          : implementation to use");
			if(params != null) {
				this.writer.write("\n -user          : user to run the tool");
				this.writer.write("\n -password      : password of user to run the tool");
				this.writer.write("\n -serverURL    : Server Host");
			}
			this.writer.write("\n -vault         : vault on which migration applies");
			this.writer.write("\n                  " + "The default vault on which migration applies is \"*\"");
			this.writer.write("\n -nbObjsToCommit: Number of objects to process between 2 commits for mono or multithreaded mode.");
			this.writer.write("\n -batch         : same as nbObjsToCommit (kept for compatibility).");
			this.writer.write("\n -numberofobjectstoprocess : maximum number of objects that will be processed. If not set all objects are processed.");
			this.writer.write("\n -matrixwriter  : if set, MatrixWriter is used");
			this.writer.write("\n -nbThreads     : number of threads used in a multi threaded enabled implementation. Default value is 5.");
			this.writer.write("\n -nomarker      : discards marker management ; TO BE USED WITH CARE (intent is process parallelization).");
			this.writer.write("\n -implargs      : implementation arguments. (must be the last option)");
			this.writer.write("\n -maxTime       : max time");
			this.writer.write("\n -maxObjs       : maximum number of objects that will be processed");
		this.writer.write("\n***********************************************************************\n\n\n");
	}

	/**
	 * Main entry point when run from the java command line.
	 */
	public static void main(final String[] args) throws Exception {

		// Create the algorithm object;
		DataMigrationProcessor dm = new DataMigrationProcessor();

		int errorCode = 0;

		try {
			ConnectionParams params = new ConnectionParams();

			// A MatrixWriter is attached only after connect, because it needs the live context.
			if (true == dm.validateArguments(args,params)) {
				Context ctx = dm.connect(params);
				if (dm.mxwriter)
					dm.writer.setMatrixWriter(new MatrixWriter(ctx));
				errorCode = dm.run(ctx);
				ctx.shutdown();
			} else {
				// All arguments are not valid.
				System.out.print("\n\n********************* Data Migration Failed: invalid argument name or value  **********************");
				System.out.print("\n\nDataMigration: Arguments number: <"+args.length+">");
				for (int iArgIdx = 0; iArgIdx < args.length; iArgIdx++) {
					System.out.print("\nDataMigration:   Argument["+iArgIdx+"] : >"+args[iArgIdx]+"<");
				}
				System.out.print("\n\n***************************************************************************************************\n");
				errorCode = 2;
			}
		} catch (Exception e) {
			errorCode = 1;
			e.printStackTrace(System.err);
		}
		
		System.out.println("DataMigration rc = " + errorCode);
		// Exit codes are run's own, 1 for an exception and 2 for invalid arguments.
		System.exit(errorCode);
	}
}
