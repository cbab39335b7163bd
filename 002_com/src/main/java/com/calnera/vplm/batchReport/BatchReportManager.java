/*
 * Persists BatchReport objects as rows of a flat table through parameterised MQL commands, and
 * reads them back. Each method fills a parameter list whose order must match the $n placeholders
 * of its command string: the table name first, then mostly column-name/value pairs. It runs the
 * command between pushContext and popContext and turns a non-empty error string into a
 * MatrixException. pushNewReport assigns the row id itself, update and isExisting address an
 * existing row by that id, and checkReport returns selected columns as JSON text.
 */
package com.calnera.vplm.batchReport;

import com.lanvebex.i3dx.util.ContextUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BatchReportManager {
    private static final XLogger logger = XLoggerFactory.getXLogger(BatchReportManager.class);
    
    /**
     * Inserts a row with the identity, dates, launch info and data, but not duration, status,
     * message or volumetry. No id is generated here, so the report must already carry one.
     */
    public static void create(Context context, BatchReport report) throws MatrixException
	{
		// Fifteen placeholders fit the table name plus seven pairs: table (1), rowuuid/id (2-3),
		// batchName (4-5), batchVersion (6-7), startDate (8-9), launchType (10-11), launchUser
		// (12-13), data (14-15).
		StringBuilder createFlatrow = new StringBuilder("add flattablerow $1 $2 $3 $4 $5 $6 $7 $8 $9 $10 $11 $12 $13 $14 $15");
		
		List<String> params = new ArrayList<>();
		params.add(BatchReport._batchReportLog_);
		params.add(BatchReport._rowuuid_);
		params.add(report.getId());
		params.add(BatchReport._batchName_);
		params.add(report.getBatchName());
		params.add(BatchReport._batchVersion_);
		params.add(report.getBatchVersion());
		params.add(BatchReport._startDate_);
		params.add(DateFormatUtil.formatDate(context, Date.from(report.getStartDate())));
		
		// The end-date pair sits mid-list, yet appending two placeholders still works because
		// placeholders match by count. The pair is skipped only for a null end date, since the
		// constructor always sets the marker.
		if (report.getEndDate() != null) {
			createFlatrow.append(" $16 $17");
			String endDate = DateFormatUtil.formatDate(context, Date.from(report.getEndDate()));
			params.add(BatchReport._endDate_);
			params.add(endDate);
		}
		
		params.add(BatchReport._launchType_);
		// Integers are written as decimal text because every parameter is a String.
		params.add(Integer.toString(report.getLaunchType()));
		params.add(BatchReport._launchUser_);
		params.add(report.getLaunchUser());
		params.add(BatchReport._batchData_);
		params.add(report.getBatchData());
			
		logger.debug("Create report command:");
		logger.debug("command: {}", createFlatrow.toString());
		logger.debug("parameters: {}", params.toString());
		
		MQLCommand command = new MQLCommand();

		try {
			// The push precedes the command and is undone in finally, so the command runs under
			// the pushed context and the caller's context is restored whether it succeeds or
			// fails.
			ContextUtil.pushContext(context);
			command.executeCommand(context, createFlatrow.toString(), params);

			String pushError = command.getError();
			// An MQL failure is reported through getError rather than an exception, so it is
			// checked here and rethrown.
			if(pushError.length() != 0)
			{
				logger.error("mql error {}", pushError);
				throw new MatrixException(pushError);
			}
		} catch (IllegalAccessException | InvocationTargetException e) {
			logger.error("BatchReportManager PushContext failed", e);
			throw new MatrixException(e);
		} finally {
			try {
				// A MatrixException thrown here replaces any exception already leaving the try
				// block.
				ContextUtil.popContext(context);
			} catch (IllegalAccessException | InvocationTargetException e) {
				logger.error("BatchReportManager PopContext failed", e);
				throw new MatrixException(e);
			}
		}
	}
    
    /**
     * Modifies the row whose id is the second parameter. The batch name is not sent, but unlike
     * create it also writes duration, status, message and volumetry.
     */
    public static void update(Context context, BatchReport report) throws MatrixException
	{
		// Twenty placeholders: table and id, then nine pairs from batchVersion to data. With an
		// end date the count becomes 22.
		StringBuilder command_line = new StringBuilder("mod flattablerow $1 $2 $3 $4 $5 $6 $7 $8 $9 $10 $11 $12 $13 $14 $15 $16 $17 $18 $19 $20");
		
		List<String> params = new ArrayList<>();
		params.add(BatchReport._batchReportLog_);
		params.add(report.getId());
		params.add(BatchReport._batchVersion_);
		params.add(report.getBatchVersion());
		params.add(BatchReport._startDate_);
		params.add(DateFormatUtil.formatDate(context, Date.from(report.getStartDate())));

		if (report.getEndDate() != null) {
			command_line.append(" $21 $22");
			String endDate = DateFormatUtil.formatDate(context, Date.from(report.getEndDate()));
			params.add(BatchReport._endDate_);
			params.add(endDate);
		}
		
		params.add(BatchReport._launchType_);
		params.add(Integer.toString(report.getLaunchType()));
		params.add(BatchReport._launchUser_);
		params.add(report.getLaunchUser());
		
		// getDuration is evaluated at call time. While the end date is still the marker, it
		// measures up to now; for example, a start at 1000 s and a clock at 1090 s gives "90".
		params.add(BatchReport._duration_);
		params.add(report.getDuration());
		params.add(BatchReport._executionStatus_);
		params.add(String.valueOf(report.getExecutionStatus()));
		params.add(BatchReport._executionMessage_);
		params.add(report.getExecutionMessage());
		params.add(BatchReport._volumetry_);
		params.add(Integer.toString(report.getVolumetry()));
		params.add(BatchReport._batchData_);
		params.add(report.getBatchData());
		
		logger.debug("Update report command:");
		logger.debug("command: {}", command_line.toString());
		logger.debug("parameters: {}", params.toString());
		
		MQLCommand command = new MQLCommand();
		try {
			ContextUtil.pushContext(context);
			command.executeCommand(context, command_line.toString(), params);
			String pushError = command.getError();
			if(pushError.length() != 0) {
				throw new MatrixException(pushError);
			}
		} catch (IllegalAccessException | InvocationTargetException e) {
			logger.error("BatchReportManager PushContext failed", e);
			throw new MatrixException(e);
		} finally {
			try {
				ContextUtil.popContext(context);
			} catch (IllegalAccessException | InvocationTargetException e) {
				logger.error("BatchReportManager PopContext failed", e);
				throw new MatrixException(e);
			}
		}
	}
    
    /**
     * Tries to print the row's rowuuid column. No MQL error means true, while any MQL error yields
     * false and is logged rather than thrown. Failures to push or pop the context still throw.
     */
    public static boolean isExisting(Context context, String id) throws MatrixException
    {
        boolean answer = false;
        StringBuilder sb = new StringBuilder("print flattablerow $1 $2 select $3");
        
		List<String> params = new ArrayList<>();
		params.add(BatchReport._batchReportLog_);
		params.add(id);
		params.add(BatchReport._rowuuid_);

		logger.debug("Is report exists command:");
		logger.debug("command: {}", sb.toString());
		logger.debug("parameters: {}", params.toString());
		
		MQLCommand command = new MQLCommand();
		try {
			ContextUtil.pushContext(context);
			command.executeCommand(context, sb.toString(), params);
			String pushError = command.getError();
			if (pushError.length() == 0) {
				answer = true;
			} else {
				logger.error("BatchReportManager isExisting false ({})", pushError);
			}
        } catch (IllegalAccessException | InvocationTargetException e) {
        	logger.error("BatchReportManager PushContext failed", e);
			throw new MatrixException(e);
        } finally {
			try {
				ContextUtil.popContext(context);
			} catch (IllegalAccessException | InvocationTargetException e) {
				logger.error("BatchReportManager PopContext failed", e);
				throw new MatrixException(e);
			}
        }
        
        return answer;
    }

    /**
     * Gives the report a fresh hex UUID, overwriting any id it had, so the caller's object carries
     * the new row id and can later be passed to update.
     */
    public static void pushNewReport(Context context, BatchReport report) throws MatrixException
	{
    	report.setId(UUID.getNewUUIDHEXString());
    	// Twenty-three placeholders: the table, then eleven pairs covering every column except the
    	// end date, whose pair adds $24 and $25.
    	StringBuilder command_line = new StringBuilder("add flattablerow $1 $2 $3 $4 $5 $6 $7 $8 $9 $10 $11 $12 $13 $14 $15 $16 $17 $18 $19 $20 $21 $22 $23");
		
		List<String> params = new ArrayList<>();
		params.add(BatchReport._batchReportLog_);
		params.add(BatchReport._rowuuid_);
		params.add(report.getId());
		params.add(BatchReport._batchName_);
		params.add(report.getBatchName());
		params.add(BatchReport._batchVersion_);
		params.add(report.getBatchVersion());
		params.add(BatchReport._startDate_);
		params.add(DateFormatUtil.formatDate(context, Date.from(report.getStartDate())));

		if (report.getEndDate() != null) {
			command_line.append(" $24 $25");
			String endDate = DateFormatUtil.formatDate(context, Date.from(report.getEndDate()));
			params.add(BatchReport._endDate_);
			params.add(endDate);
		}
		
		params.add(BatchReport._launchType_);
		params.add(Integer.toString(report.getLaunchType()));
		params.add(BatchReport._launchUser_);
		params.add(report.getLaunchUser());
		
		params.add(BatchReport._duration_);
		params.add(report.getDuration());
		params.add(BatchReport._executionStatus_);
		params.add(String.valueOf(report.getExecutionStatus()));
		params.add(BatchReport._executionMessage_);
		params.add(report.getExecutionMessage());
		params.add(BatchReport._volumetry_);
		params.add(Integer.toString(report.getVolumetry()));
		params.add(BatchReport._batchData_);
		params.add(report.getBatchData());
		
		logger.debug("push new report command:");
		logger.debug("command: {}", command_line.toString());
		logger.debug("parameters: {}", params.toString());
		
		MQLCommand command = new MQLCommand();
		try {
			ContextUtil.pushContext(context);
			command.executeCommand(context, command_line.toString(), params);
			String pushError = command.getError();
			if(pushError.length() != 0) {
				throw new MatrixException(pushError);
			}
		}  catch (IllegalAccessException | InvocationTargetException e) {
			logger.error("BatchReportManager PushContext failed", e);
			throw new MatrixException(e);
		} finally {
			try {
				ContextUtil.popContext(context);
			} catch (IllegalAccessException | InvocationTargetException e) {
				logger.error("BatchReportManager PopContext failed", e);
				throw new MatrixException(e);
			}
		}
	}
	
   public static String checkReport(Context context, String id) throws MatrixException
   {
		StringBuilder command_line = new StringBuilder("print flattablerow $1 $2 select $3 $4 $5 $6 $7 json");
		
		List<String> params = new ArrayList<>();
		params.add(BatchReport._batchReportLog_);
		params.add(id);
		// Columns are selected in the column[name] form, built from the same constants used when
		// writing, so renaming a constant changes both sides.
		params.add("column[" + BatchReport._startDate_ + "]");
		params.add("column[" + BatchReport._endDate_ + "]");
		params.add("column[" + BatchReport._duration_ + "]");
		params.add("column[" + BatchReport._executionStatus_ + "]");
		params.add("column[" + BatchReport._batchData_ + "]");
		
		// Logged at info level, unlike the debug logging in the other methods.
		logger.info("check CCM report command:");
		logger.info("command: {}", command_line.toString());
		logger.info("parameters: {}", params.toString());
		
		MQLCommand command = new MQLCommand();
		try {
            ContextUtil.pushContext(context);
            command.executeCommand(context, command_line.toString(), params);
            String pushError = command.getError();
            if(pushError.length() != 0)
            {
				throw new MatrixException(pushError);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        	logger.error("BatchReportManager PushContext failed", e);
			throw new MatrixException(e);
        } finally {
            try {
				ContextUtil.popContext(context);
			} catch (IllegalAccessException | InvocationTargetException e) {
				logger.error("BatchReportManager PopContext failed", e);
				throw new MatrixException(e);
			}
        }
		
		// The result is read after the try block, which is reached only when execution reported no
		// error.
		String json = command.getResult();
		logger.info(json);
		
		return json;
	}
   
}
