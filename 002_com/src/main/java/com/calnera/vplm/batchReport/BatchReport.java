/*
 * Holds the state of one batch run from launch to completion, and names the flat table and columns
 * that BatchReportManager uses to store it. The constructor sets the identity and launch fields,
 * plus a negative-epoch end date that marks the run as unfinished. Callers then set status,
 * volumetry, data and, when done, the real end date. getDuration reads that marker to measure
 * either the finished run or the time elapsed so far.
 */
package com.calnera.vplm.batchReport;

import jakarta.json.JsonObject;

import java.time.Instant;

public final class BatchReport {
    /**
     * Table name. The constants after it are column names, each passed as the name half of a
     * name/value parameter pair.
     */
    public static final String _batchReportLog_		= "ViperReports";
    public static final String _rowuuid_			= "rowuuid";
    public static final String _batchName_			= "batchName";
    public static final String _batchVersion_		= "batchVersion";
    public static final String _startDate_			= "startDate";
    public static final String _endDate_			= "endDate";
	public static final String _duration_			= "duration";
	public static final String _launchType_			= "launchType";
	public static final String _launchUser_			= "launchUser";
	public static final String _executionStatus_	= "executionStatus";
	public static final String _executionMessage_	= "executionMessage";
	public static final String _volumetry_			= "volumetrie";
	public static final String _batchData_			= "data";
    
    public static final String _CCMBATCH_CURRENT_ID_  = "780102030405060708090A0B0C0DEEFF";
    
    /**
     * Launch type codes, kept as an int and written to the table in decimal form.
     */
    public final static int LAUNCHTYPE_UNDEFINED      = 0;
    public final static int LAUNCHTYPE_CRON           = 1;
    public final static int LAUNCHTYPE_REST           = 2;
    public final static int LAUNCHTYPE_JPO            = 3;
    
    public final static int EXECUTION_STATUS_EXECUTING = 0;
    public final static int EXECUTION_STATUS_OK        = 1;
    public final static int EXECUTION_STATUS_KO        = 2;
      
    /**
     * Leaves the six-argument constructor as the only way to build a report from outside.
     */
    private BatchReport() {}
    
	public BatchReport(String strId, String strBatchName, String strBatchVersion, Instant iStartDate, int iLaunchType, String strLaunchUser) {
		id = strId;
		batchName = strBatchName;
		batchVersion = strBatchVersion;
		startDate = iStartDate;
		launchType = iLaunchType;
		launchUser = strLaunchUser;
		// A negative epoch second serves as the not-finished marker that getDuration tests.
		// setEndDate replaces it.
		endDate = Instant.ofEpochSecond(-2208988800L);
    }

	public String getId() {
		return id;
	}
	
	/**
	 * pushNewReport overwrites this with a generated UUID.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	public String getBatchName() {
		return batchName;
	}
	
	public String getBatchVersion() {
		return batchVersion;
	}
	
	public Instant getStartDate() {
		return startDate;
	}
	
	public Instant getEndDate() {
		return endDate;
	}
		
	public void setEndDate(Instant iEndDate) {
		endDate = iEndDate;
	}
	
	/**
	 * Recomputes the duration in whole seconds on each call and caches it in the duration field.
	 * For example, a start at epoch 1000 with the marker end date and the clock at 1250 gives
	 * "250", and once endDate is set to 1300 it gives "300".
	 */
	public String getDuration() {
		Instant current = (endDate.getEpochSecond() < 0) ? Instant.now() : endDate;
		duration = String.valueOf(current.getEpochSecond() - startDate.getEpochSecond());
		return duration;
	}
	
	public int getLaunchType() {
		return launchType;
	}
	
	public String getLaunchUser() {
		return launchUser;
	}
		
	public int getExecutionStatus() {
		return executionStatus;
	}
	
	public String getExecutionMessage() {
		return executionMessage;
	}
	
	public int getVolumetry() {
		return volumetry;
	}
	
	public String getBatchData() {
		return batchData;
	}

	/**
	 * Status and message are always replaced as a pair. The status is expected to be one of the
	 * EXECUTION_STATUS codes.
	 */
	public void executionStatus(int iExecutionStatus, String strMessage) {
		executionStatus = iExecutionStatus;
		executionMessage = strMessage;
	}
	
	public void volumetry(int iVolumetry) {
		volumetry = iVolumetry;
	}
	
	/**
	 * Only the JSON's string form is kept, and that string is what the data column receives.
	 */
	public void writeData(JsonObject json) {
		batchData = json.toString();
	}
	
	private String id;
	private String batchName;
	private String batchVersion;
	private Instant startDate;
	private Instant endDate;
	private String duration;
	private int launchType;
	private String launchUser;
	private int executionStatus;
	private String executionMessage;
	private int volumetry;
	private String batchData;
	
}
