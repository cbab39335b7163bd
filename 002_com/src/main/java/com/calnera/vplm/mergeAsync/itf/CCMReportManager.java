/*
 * Collects counters and timings for one merge batch run and writes them as a report to the file
 * named by outputfile, either as tab-indented text or as a nested JSON object. Callers set the
 * start and scope times, raise or overwrite the counters during the run, set the output path, then
 * call one of the dump methods. Both dump methods read every value from the fields at write time,
 * so changes made after a dump only show in a later dump.
 */
package com.calnera.vplm.mergeAsync.itf;

import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CCMReportManager implements IReportManager {
    private static JsonBuilderFactory builderFactory = Json.createBuilderFactory(null);

    private static final XLogger _logger = XLoggerFactory.getXLogger("CCMTraces");
    /**
     * Fixed label with no setter, so every report carries this value.
     */
    private String batchVersion = "R424";
    /**
     * Both batch times stay null until set; the end time may instead be filled in by
     * getBatchEndTime.
     */
    private Instant startTime = null;
    private Instant endTime = null;
    private Instant scopeBuildingStartTime;
    private Instant scopeBuildingEndTime;
    /**
     * Plain int counters with no overflow check, so a count past Integer.MAX_VALUE wraps to a
     * negative number.
     */
    private int nb_Userfacts = 0;
    private int nb_SPLIT_USerfacts=0;

	private int nb_LOGICALCLONE_USerfacts=0;

	private int nb_REPLACE_USerfacts=0;
    private int nb_Userfacts_DONE = 0;
    private int nb_Userfacts_ManualHandling=0;
    private int nb_Userfacts_Invalid=0;
    private int nb_Created_CNX = 0;
    private int nb_Processed_Paths = 0;
    
    /**
     * Used by both dump methods; with the empty default, FileWriter fails with an IOException, so
     * setOutputfile must be called before dumping.
     */
    private String outputfile = "";
    private String lineSeparator = "\n";
    private String tabSeparator = "\t";

    public String getBatchVersion() {
        return batchVersion;
    }

    public void setBatchStartTime(Instant dateTime) {
        this.startTime = dateTime;
    }

    public Instant getBatchStartTime() {
        return this.startTime;
    }

    public void setBatchEndTime(Instant dateTime) {
        this.endTime = dateTime;
    }

    /**
     * If no end time was set, the first call stores the current instant, so later calls and
     * getBatchDuration all see that same end.
     */
    public Instant getBatchEndTime() {
    	if (endTime == null)
    		endTime = Instant.now();
        return this.endTime;
    }

    /**
     * Returns 0 when either time is null and never fills a missing end itself. Example: a start at
     * 10:00:00 and an end at 10:00:02.5 give 2500.
     */
    public Long getBatchDuration() {
        if (startTime != null && endTime != null)
            return Duration.between(startTime, endTime).toMillis();
        return 0L;
    }
    
    public void setScopeBuildingStartTime(Instant scopeBuildingStartTime) { 
    	this.scopeBuildingStartTime = scopeBuildingStartTime; 
    }
    
    public Instant getScopeBuildingStartTime() { 
    	return this.scopeBuildingStartTime; 
    }

    public void setScopeBuildingEndTime(Instant scopeBuildingEndTime) {
    	this.scopeBuildingEndTime = scopeBuildingEndTime; 
    }

    public Instant getScopeBuildingEndTime() {
		return this.scopeBuildingEndTime;
    }
    
	/**
	 * Follows the same rule as getBatchDuration for the scope building phase, so an unset end
	 * reports 0 ms.
	 */
	Long getScopeBuildingDuration() {
		if (scopeBuildingStartTime != null && scopeBuildingEndTime != null)
			return Duration.between(scopeBuildingStartTime, scopeBuildingEndTime).toMillis();
		return 0L;
	}
    

    public void set_Nb_Userfacts(int nb) { this.nb_Userfacts = nb; }
    
    public int getNb_Userfacts() { return this.nb_Userfacts; }

    public void set_Nb_SPLIT_USerfacts(int nb) { this.nb_SPLIT_USerfacts = nb; }

    /**
     * Each log_ call adds one to a counter, while the matching set_ method replaces the running
     * total.
     */
    public void log_SPLIT_Userfact() { this.nb_SPLIT_USerfacts ++; };
    
    public int get_Nb_SPLIT_USerfacts() { return nb_SPLIT_USerfacts; }

	public void log_LOGICALCLONE_Userfact() { this.nb_LOGICALCLONE_USerfacts ++; }

	public int get_Nb_LOGICALCLONE_USerfacts() { return this.nb_LOGICALCLONE_USerfacts; }

	public void set_Nb_REPLACE_USerfacts(int nb) { this.nb_REPLACE_USerfacts = nb; }

	public void log_REPLACE_Userfact() { this.nb_REPLACE_USerfacts ++; }

	public int get_Nb_REPLACE_USerfacts() { return this.nb_REPLACE_USerfacts; }

	public void set_Nb_Userfacts_DONE(int nb) { this.nb_Userfacts_DONE = nb; }
    
	public void log_DONE_Userfact() { this.nb_Userfacts_DONE ++; }

    public int get_Nb_Userfacts_DONE() { return nb_Userfacts_DONE; }

    public void set_Nb_Userfacts_ManualHandling(int nb) { this.nb_Userfacts_ManualHandling = nb; }

	public void log_ManualHandling_Userfact() { this.nb_Userfacts_ManualHandling++; }

	public int get_Nb_Userfacts_ManualHandling() { return nb_Userfacts_ManualHandling; }

	public void set_Nb_Userfacts_Invalid(int nb) { this.nb_Userfacts_Invalid = nb; }

	public void log_Invalid_Userfact() { this.nb_Userfacts_Invalid ++; }

	public int get_Nb_Userfacts_Invalid() { return nb_Userfacts_Invalid; }


    public void set_Nb_Created_CNX(int nb) { this.nb_Created_CNX = nb; }
	
    /**
     * Adds nb at once; for example, a total of 3 followed by log_Created_CNX(4) gives 7.
     */
    public void log_Created_CNX(int nb) { this.nb_Created_CNX += nb; }
	
    public void log_Created_CNX() { this.nb_Created_CNX ++; }

	public int get_Nb_Created_CNX() { return nb_Created_CNX; }

	public void set_Nb_Processed_Paths(int nb) { this.nb_Processed_Paths = nb; }
	
	public void log_Processed_Path(int nb) { this.nb_Processed_Paths += nb; }

	public void log_Processed_Path() { this.nb_Processed_Paths ++; }

	public int get_Nb_Processed_Paths() { return nb_Processed_Paths; }
	

	public void setOutputfile(String outputfile) { this.outputfile = outputfile; }

	public String getOutputfile() { return this.outputfile; }

	@Override
	public void dumpReport() throws IOException {
		// FileWriter truncates an existing file, so this method and dumpJSONReport overwrite each
		// other when they share outputfile; try-with-resources closes the writer even if a write
		// fails.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(getOutputfile()))) {
			_logger.info ("Writing file {}", getOutputfile());
	        writer.write("Batch Version " + getBatchVersion() + lineSeparator);
			writer.write("CCM Batch Begin " + getBatchStartTime() + lineSeparator);
	    	writer.write("Scope computing " + lineSeparator);
			writer.write(tabSeparator + "Built in : " + getScopeBuildingDuration() + "ms" + lineSeparator);
			writer.write(tabSeparator + "Number of userfacts : " + getNb_Userfacts() + lineSeparator);
			writer.write(tabSeparator + "Number of SPLIT userfacts : " + get_Nb_SPLIT_USerfacts() + lineSeparator);
			writer.write(tabSeparator + "Number of LOGICALCLONE userfacts : " + get_Nb_LOGICALCLONE_USerfacts() + lineSeparator);
			writer.write(tabSeparator + "Number of REPLACE userfacts : " + get_Nb_REPLACE_USerfacts() + lineSeparator);
			writer.write(nb_Userfacts_DONE + " Userfacts processed with status DONE." + lineSeparator);
			writer.write(nb_Userfacts_ManualHandling + " Userfacts processed with status ManualHandling." + lineSeparator);
			writer.write(nb_Created_CNX + " PLMConnection created." + lineSeparator);
			writer.write(nb_Processed_Paths + " Path processed." + lineSeparator);
			// getBatchEndTime runs before getBatchDuration on the next line, so an unset end is
			// stamped with the current time and the elapsed time is not reported as 0.
			writer.write("CCM Batch End : " + getBatchEndTime() + lineSeparator);
			writer.write("CCM Batch Elapsed time : " + getBatchDuration() + "ms" + lineSeparator);
		}
	}
	
	public void dumpJSONReport() throws IOException {
		_logger.info ("Writing json file {}", getOutputfile());

		try (FileWriter writer = new FileWriter(getOutputfile())) {
			Json.createWriter(writer).writeObject(jsonReportBuilder());
		}
	}

	/**
	 * Builds {"CCMBatchReport":{Version, Start, End, Duration, Scope:{...}, Resolution:{...}}},
	 * with durations in milliseconds and times in Instant.toString form.
	 */
	public JsonObject jsonReportBuilder() { 
		JsonBuilderFactory factory = Json.createBuilderFactory(null);
		JsonObjectBuilder builder = factory.createObjectBuilder();

		JsonObjectBuilder jsonScopeBuilder = factory.createObjectBuilder();
		jsonScopeBuilder.add("BuildingScopeDuration", getScopeBuildingDuration());
		jsonScopeBuilder.add("Userfacts", getNb_Userfacts());
		jsonScopeBuilder.add("SPLIT_Userfacts", get_Nb_SPLIT_USerfacts());
		jsonScopeBuilder.add("LOGICALCLONE_Userfacts", get_Nb_LOGICALCLONE_USerfacts());
		jsonScopeBuilder.add("REPLACE_Userfacts", get_Nb_REPLACE_USerfacts());

		JsonObjectBuilder jsonResolutionBuilder = factory.createObjectBuilder();
		jsonResolutionBuilder.add("DONE_Userfacts", get_Nb_Userfacts_DONE());
		jsonResolutionBuilder.add("MANUAL_HANDLING_Userfacts", get_Nb_Userfacts_ManualHandling());
		jsonResolutionBuilder.add("INVALID_Userfacts", get_Nb_Userfacts_Invalid());
		jsonResolutionBuilder.add("Created_PLMConnection", get_Nb_Created_CNX());
		jsonResolutionBuilder.add("Processed_Paths", get_Nb_Processed_Paths());
        
		JsonObjectBuilder jsonBatchBuilder = factory.createObjectBuilder();
		
		jsonBatchBuilder.add("Version", getBatchVersion());
		// The batch start time must be set before this call, because toString is called on it
		// directly.
		jsonBatchBuilder.add("Start", getBatchStartTime().toString());
		// As in dumpReport, End is read before Duration, so a lazily stamped end time feeds the
		// duration.
		jsonBatchBuilder.add("End", getBatchEndTime().toString());
		jsonBatchBuilder.add("Duration", getBatchDuration());
		jsonBatchBuilder.add("Scope", jsonScopeBuilder);
		jsonBatchBuilder.add("Resolution", jsonResolutionBuilder);
		
		builder.add("CCMBatchReport", jsonBatchBuilder);
		return builder.build();
	}
}
