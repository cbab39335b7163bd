/*
 * Connects this command layer to optional implementation classes that are loaded by name through
 * reflection. They cover configuration pre/post processing, clone/revise post processing and
 * change checks on a transaction. Most calls load a class, run one method on it, time the call,
 * log the result, and wrap failures in MatrixException. The change-check path shares the static
 * changeServices set by initTransaction. The event-ID overload of
 * checkAndPositionChangeOnTransaction relies on it already being set, while the change-ID overload
 * reloads it itself and endTransaction builds its own instance. ActiveFeatures.Disable_ECA_Checks
 * turns both check overloads and endTransaction into no-ops returning true or nothing.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.i3dx.core.interfaces.ICloneReviseServices;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.util.ActiveFeatures;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ExternalServices {
	
	private static final XLogger _logger = XLoggerFactory.getXLogger(ExternalServices.class.getName());

	/**
	 * Shared by every caller of this class. It stays null until initTransaction succeeds, and each
	 * later initTransaction call replaces it with a new instance.
	 */
	private static IChangeServices changeServices;

	public static boolean executeCfgInternalBLPreProcess(Context context, PLMDataSetSaveWriter dsw, ErrorManager err, List<CRUDEntry> laCRUDS) throws MatrixException {
		_logger.entry("executeCfgInternalBLPreProcess");
		IConfigurationInternalBL cfgInternalBL = null;
		// A missing class only logs a warning here and leaves cfgInternalBL null. The other
		// reflection failures are wrapped at once into MatrixException.
		try {
			// Dependency on DS product to execute the pre process
			cfgInternalBL = (IConfigurationInternalBL) Class.forName("com.lanvebex.vplm.config.services.implementation.CfgInternalBL").newInstance();
		} catch (ClassNotFoundException e) {
			_logger.catching(e);
			_logger.warn("Class not found for ConfigInternalBL");
		} catch (IllegalAccessException | InstantiationException | ClassCastException e) {
			throw new MatrixException(e);
		}

		// Starts as true so the finally block always has a value to log, even when
		// executePreProcess throws before assigning it.
		boolean result=true;
		// The timer starts after class loading, so the logged duration covers only the
		// executePreProcess call.
		long startTime = System.currentTimeMillis();
		try {
			result = cfgInternalBL.executePreProcess(context, dsw, err, laCRUDS);
		} catch (Exception e) {
			_logger.error("INTERNAL LOGIC FOR CONFIG FAILURE : Exception caught: {}", e);
			throw new MatrixException(e);
		} finally {
			long duration = System.currentTimeMillis() - startTime;
			_logger.info("Returning from executeCfgInternalBLPreProcess. It returns {} in {} ms", result, duration);
			_logger.exit("executeCfgInternalBLPreProcess");
			// the current result is logged; failures propagate to the caller
		}
		return result;
	}

	/**
	 * Follows the pre-process method step for step but calls executePostProcess. It builds a fresh
	 * instance, so nothing is kept between the pre and post calls.
	 */
	public static boolean executeCfgInternalBLPostProcess(Context context, PLMDataSetSaveWriter dsw, ErrorManager err, List<CRUDEntry> laCRUDS) throws MatrixException {
		_logger.entry("executeCfgInternalBLPostProcess");
		IConfigurationInternalBL cfgInternalBL = null;
		try {
			// Dependency on DS product to execute the post process
			cfgInternalBL = (IConfigurationInternalBL) Class.forName("com.lanvebex.vplm.config.services.implementation.CfgInternalBL").newInstance();
		} catch (ClassNotFoundException e) {
			_logger.catching(e);
			_logger.warn("Class not found for ConfigInternalBL");
		} catch (IllegalAccessException | InstantiationException | ClassCastException e) {
			throw new MatrixException(e);
		}

		boolean result=true;
		long startTime = System.currentTimeMillis();
		try {
			result =  cfgInternalBL.executePostProcess(context, dsw, err, laCRUDS);
		} catch (Exception e) {
			_logger.error("INTERNAL LOGIC FOR CONFIG FAILURE : Exception caught: {}", e);
			throw new MatrixException(e);
		} finally {
			long duration = System.currentTimeMillis() - startTime;
			_logger.info("Returning from executeCfgInternalBLPostProcess. It returns {} in {} ms", result, duration);
			_logger.exit("executeCfgInternalBLPostProcess");
			// the current result is logged; failures propagate to the caller
		}
		return result;
	}


	/**
	 * Method that launch post processes, After some COPY or REVISE operations.
	 * @param emxContext
	 * @param lOutputCloneEntries
	 * @param lOutputReviseEntries
	 * @throws MatrixException
	 */
	public static void executePostProcessCloneReviseOperations(Context emxContext, Collection<I3DXCloneReviseOutput> lOutputCloneEntries, Collection<I3DXCloneReviseOutput> lOutputReviseEntries)
			throws MatrixException {
		// Both collections must be non-null, because size() is called for this log line before any
		// work is done.
		_logger.entry("executePostProcessCloneReviseOperations: outputCloneEntries={}, outputReviseEntries={}", lOutputCloneEntries.size(), lOutputReviseEntries.size());
		long startTime = System.currentTimeMillis();
		// A missing implementation class is only warned about and the method returns normally, so
		// this post-processing is optional. Reflection failures are logged and wrapped, while
		// exceptions from postProcessCloneReviseOperations itself pass through unwrapped.
		try {
			ICloneReviseServices cloneReviseServices = (ICloneReviseServices) Class.forName("com.lanvebex.platform.model.xcad.mapping.MappingXCADCloneReviseServices").newInstance();
			cloneReviseServices.postProcessCloneReviseOperations(emxContext, lOutputCloneEntries, lOutputReviseEntries);

		} catch (ClassNotFoundException e) {
			_logger.warn("executePostProcessCloneReviseOperations: Implementation not found for ICloneReviseServices");
		} catch (IllegalAccessException | InstantiationException | ClassCastException e) {
			_logger.catching(e);
			throw new MatrixException(e);
		} finally {
			// The elapsed time covers both class loading and the call, and it is logged whether
			// the call succeeds or fails.
			_logger.debug("executePostProcessCloneReviseOperations: outputCloneEntries={}, outputReviseEntries={}, elapsed={}ms", 
					lOutputCloneEntries.size(), lOutputReviseEntries.size(), System.currentTimeMillis() - startTime);
			_logger.exit();
		}
	}


	/**
	 * Unlike the configuration methods, a missing class here is an error and is rethrown. Because
	 * getDeclaredConstructor().newInstance() is used, a constructor failure arrives as
	 * InvocationTargetException and is wrapped too.
	 */
	public static void initTransaction() throws MatrixException {
		try {
			changeServices = (IChangeServices) Class.forName("com.lanvebex.vplm.change.services.implementation.ContextualChangeLogParser").getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			_logger.throwing(e);
			_logger.warn("Class not found for ChgServices. Checking the editability of the ECA itself");
			throw new MatrixException(e);
		} catch (IllegalAccessException | InstantiationException | ClassCastException | NoSuchMethodException | InvocationTargetException e) {
			throw new MatrixException(e);
		}
	}
	
	/**
	 * Uses changeServices as the last initTransaction left it, so initTransaction must have run
	 * first.
	 */
	public static boolean checkAndPositionChangeOnTransaction(Context emxContext, List<String> laOfEventIDs, StringBuffer errorMessage) throws MatrixException {
		_logger.entry("checkAndPositionChangeOnTransaction with event IDs");
		long startTime = System.currentTimeMillis();
		boolean result = true;

		// Returns before the try, so the finally block never runs and neither the exit nor the
		// timing is logged.
		if (ActiveFeatures.Disable_ECA_Checks)
			return true;
		
		try {
			// errorMessage is handed on unchanged to the implementation along with the event IDs.
			result = changeServices.processChangeLogEntries(emxContext, laOfEventIDs, errorMessage);
					
		} catch (Exception e) {
			_logger.error("INTERNAL LOGIC FOR CONFIG FAILURE : Exception caught: {}", e);
			throw new MatrixException(e);
		} finally {
			long duration = System.currentTimeMillis() - startTime;
			_logger.info("Returning from checkAndPositionChangeOnTransaction. It returns {} in {} ms", result, duration);
			_logger.exit("checkAndPositionChangeOnTransaction");
			// the current result is logged; failures propagate to the caller
		}
		return result;
	}
	
	public static boolean checkAndPositionChangeOnTransaction(Context emxContext, String changeId, StringBuffer errorMessage) throws MatrixException {
		_logger.entry("checkAndPositionChangeOnTransaction with action ID");
		long startTime = System.currentTimeMillis();
		boolean result = true;

		if (ActiveFeatures.Disable_ECA_Checks)
			return true;
		
		// Because initTransaction is called inside this try, its MatrixException is caught below
		// and wrapped a second time.
		try {
			// reload the change services before processing the change
			initTransaction();
			result = changeServices.processSingleChange(emxContext, changeId, errorMessage);
					
		} catch (Exception e) {
			_logger.error("INTERNAL LOGIC FOR CONFIG FAILURE : Exception caught: {}", e);
			throw new MatrixException(e);
		} finally {
			long duration = System.currentTimeMillis() - startTime;
			_logger.info("Returning from checkAndPositionChangeOnTransaction. It returns {} in {} ms", result, duration);
			_logger.exit("checkAndPositionChangeOnTransaction");
			// the current result is logged; failures propagate to the caller
		}
		return result;
	}
	
	/**
	 * Builds its own IChangeServices instead of using changeServices, so it does not depend on an
	 * earlier initTransaction call.
	 */
	public static void endTransaction(Context context) throws MatrixException {
		_logger.entry("unsetChangeIdOnTransaction");
		// The timer starts before class loading, so the logged duration covers both the reflection
		// and endProcess.
		long startTime = System.currentTimeMillis();
		IChangeServices chgServices = null;
		
		if (ActiveFeatures.Disable_ECA_Checks)
			return ;
		
		try {
			chgServices = (IChangeServices) Class.forName("com.lanvebex.vplm.change.services.implementation.ContextualChangeLogParser").newInstance();
		} catch (ClassNotFoundException e) {
			_logger.throwing(e);
			_logger.warn("Class not found for ChgServices. Checking the editability of the ECA itself");
			throw new MatrixException(e);
		} catch (IllegalAccessException | InstantiationException | ClassCastException e) {
			throw new MatrixException(e);
		}


		try {
			// Any exception from endProcess is logged at error level and rethrown wrapped in
			// MatrixException.
			chgServices.endProcess(context);
		} catch (Exception e) {
			_logger.error("INTERNAL LOGIC FOR CONFIG FAILURE : Exception caught: {}", e);
			throw new MatrixException(e);
		} finally {
			long duration = System.currentTimeMillis() - startTime;			
			_logger.info("Returning from unsetChangeIdOnTransaction. duration {} ms", duration);
			_logger.exit("unsetChangeIdOnTransaction");
		}			
	}
}
