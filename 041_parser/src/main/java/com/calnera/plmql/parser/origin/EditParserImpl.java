/*
 * Binds a database context and output stream, builds a save writer on that stream and a save core
 * on the writer, and links both to one error manager. init must run before parse, since parse
 * hands the stored context and stream to the subclass's Start. The four-argument init also records
 * flags for turning off history and triggers. computeEndOfMessage decides whether a missing
 * end-of-message tag fails or only warns.
 */
package com.calnera.plmql.parser.origin;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.util.ActiveFeatures;

import java.io.IOException;
import java.io.OutputStream;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class EditParserImpl implements EditParser {

    /**
     * Set by init and null until then; parse passes it unchanged to Start.
     */
    protected Context	_ctx = null;
	protected OutputStream _os = null;
	/**
	 * Set only by the four-argument init; stays false otherwise.
	 */
	protected boolean _deActivateHistory = false;
	protected boolean _deActivateTrigger = false;
    protected ErrorManager _errorManager = null;

    
	public EditParserImpl() {
		super();
	}
   
	protected void setSaveCorePLMQL(SaveCorePLMQL plmql) {
		throw new RuntimeException();
	}
	protected SaveCorePLMQL getSaveCorePLMQL() {
		throw new RuntimeException();
	}
	
	protected void setPLMDataSetSaveWriter(PLMDataSetSaveWriter stream) {
		throw new RuntimeException();
	}
	protected PLMDataSetSaveWriter getPLMDataSetSaveWriter() {
		throw new RuntimeException();
	}	

	protected SaveCorePLMQL newSaveCorePLMQL(Context ctx, PLMDataSetSaveWriter stream) throws MatrixException 
	{
		return new SaveCorePLMQL(ctx, stream);
	}
	
	/**
	 * Returns null if the writer constructor throws IOException, after printing the stack trace;
	 * init then passes that null on to newSaveCorePLMQL.
	 */
	public PLMDataSetSaveWriter newPLMDataSetSaveWriter(OutputStream os) {
		
		PLMDataSetSaveWriter writer = null;
		
		try {			
			writer = new PLMDataSetSaveWriter(_ctx, os);			
		} catch (IOException e) {
			e.printStackTrace();			
		} 
		
		return writer;
	}
    
    ErrorManager newErrorManager(SaveCorePLMQL saveCorePLMQL, PLMDataSetSaveWriter stream) {
    	return new ErrorManager(saveCorePLMQL, stream);
    }

	/**
	 * Initialise SaveCore object
	 */
	public void init(Context ctx, OutputStream os) throws MatrixException {
			
		_os = os;
		_ctx = ctx;
		
		PLMDataSetSaveWriter stream = newPLMDataSetSaveWriter(_os);
						
		// The save core is built over the writer, so the writer must be created first.
		SaveCorePLMQL plmql = newSaveCorePLMQL(_ctx, stream);
		
		setPLMDataSetSaveWriter(stream);
		setSaveCorePLMQL(plmql);
        
        // Error Manager
        _errorManager = new ErrorManager(plmql, stream);
        // Links the save core back to the manager that also holds the writer, so both report to
        // the same manager.
        plmql.setErrorManager(_errorManager);
	}
	
	public void init(Context ctx, OutputStream os, boolean deActivateHistory, boolean deActivateTrigger) throws MatrixException {
		// The flags are set only after the base init returns, so if it throws they keep their
		// earlier values.
		init(ctx, os);
		_deActivateHistory = deActivateHistory;
		_deActivateTrigger = deActivateTrigger;                
	}
 
    public ErrorManager getErrorManager() {
        return _errorManager;
    }
	
	public abstract boolean Start(Context ctx, OutputStream os) throws Exception;
	
	public boolean parse() throws Exception {		
		// Uses the context and stream stored by init; without init both are null.
		return Start(_ctx, _os);
	}

	public void processErrors() throws MatrixException, IOException {

	}
	
	/* a missing "EOM;" fails when ActiveFeatures makes it mandatory, otherwise only warns */
	public void computeEndOfMessage(boolean isEOM) {

		// A true argument does nothing; the feature flag is read on each call, so its current
		// value decides the outcome.
		if(false == isEOM) {
			
			if( ActiveFeatures.isEndOfMessageMandatory) {
				throw new RuntimeException("ERROR : PLMQL message is not complete : \"EOM;\" is missing! - THIS TAG IS MANDATORY !!!"); 
				
			}else {				
				System.err.println("\n***********************************************************************************************************");
				System.err.println("*                                                                                                         *");
				System.err.println("* WARNING : PLMQL message is not complete : \"EOM;\" is missing! - THIS TAG WILL BE MANDATORY AFTER DROP 47 *");
				System.err.println("*                                                                                                         *");
				System.err.println("***********************************************************************************************************\n");
				
			}			
		}		
	}
}
