package com.calnera.plmql.cmd;

import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.EKLEngine.openings.lib.OpeningsServices;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.plmql.cmd.save.DeleteData;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.save.TypeData;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Applies maturity events to business objects in four phases over a list of MaturityEntry:
 * pre-checks, the sign-and-promote event itself, actions, and post-checks. Every per-entry step
 * returns a boolean, and the first false stops the remaining entries and every later phase. The
 * pre-checks, actions and post-checks are delegated to OpeningsServices under the names
 * PLMCheckMaturity, PLMActionMaturity and PLMPostCheckMaturity, and each receives the same entry.
 * The event step works through state inherited from SaveCorePLMQL (_writer, _ErrorManager,
 * _ChangeLog, _WorkspaceMapping, _context). It runs MQL commands under a pushed user agent context
 * and records the states before and after promotion.
 */
public class MaturityQL extends SaveCorePLMQL
{
	/* logger / tracer. */
	private static final XLogger _logger = XLoggerFactory.getXLogger(MaturityQL.class);


	/**
	 * Constructor.
	 * 
	 * @param db_p database
	 * @param plmqlWriter_p PLM writer to output local SUCCEEDED/FAILED.
	 */
	public MaturityQL(Context db_p, PLMDataSetSaveWriter plmqlWriter_p) throws MatrixException
	{
		super(db_p, plmqlWriter_p);
	}

	/**
	 * no workspace association will be checked.
	 */
         @Override
	protected boolean checkBelongsToWorkspaceNeeded()
	{
		// Returning false makes the base class skip the workspace membership check for these
		// objects.
		return false;
	}

	/**
	 * Applies the maturity events of all entries: runs the pre-checks, then the events,
	 * then the actions and finally the post-checks. Each phase after the events is only
	 * continued while the previous step succeeded.
	 * 
	 * @param newContext_p Control (modeler) context.
	 * @param newOutputWriter_p output writer.
	 * @param ceDataList_p list of MaturityEntry.
	 */
	public void ApplyEvent(Context newContext_p, PLMDataSetSaveWriter newOutputWriter_p,
			List ceDataList_p) throws MatrixException, IOException
	{
	    // Starts true so the first loop runs at all; an empty list leaves it true and no phase
	    // does any work.
	    boolean exitSignal = true;
		if (null != ceDataList_p)
		{
		    // Pre-checks run for each entry in turn, and the loop stops at the first entry whose
		    // check fails.
		    for (Iterator i = ceDataList_p.iterator(); i.hasNext() && exitSignal;)
			{
		    	MaturityEntry ceData = (MaturityEntry) i.next();
		        exitSignal = MaturityPreCheck(newContext_p, newOutputWriter_p, ceData);
			}
		    // Events are applied only when every pre-check passed.
		    if(exitSignal )
			{
		    	for (Iterator e = ceDataList_p.iterator(); e.hasNext() && exitSignal;)
				{
					MaturityEntry ceData = (MaturityEntry) e.next();
					exitSignal = ApplyEvent(newContext_p, newOutputWriter_p, ceData);
				}
			}
		    
		    // This loop sits outside the if, but its condition stops it at once when exitSignal is
		    // false, so actions run only after all pre-checks and all events succeeded.
		    for (Iterator i = ceDataList_p.iterator(); i.hasNext() && exitSignal;)
			{
		    	MaturityEntry ceData = (MaturityEntry) i.next();
		        exitSignal = MaturityAction(newContext_p, newOutputWriter_p, ceData);
			}
		    
		    // Post-checks run on the same terms: only when every earlier step for every entry
		    // returned true.
		    for (Iterator i = ceDataList_p.iterator(); i.hasNext() && exitSignal;)
			{
		    	MaturityEntry ceData = (MaturityEntry) i.next();
		        exitSignal = MaturityPostCheck(newContext_p, newOutputWriter_p, ceData);
			}
		}
	}

	/**
	 * Sign the object identifed in the change element, then promote it. This is done
	 * throw the MQL commands : 
	 * 				unsign businessobject 'objectEkl' signature all;
	 * 				approve businessobject 'objectEkl' signature {eventName}
	 * 				promote businessobject 'objectEkl'
	 * 
	 * @param newContext_p ..
	 * @param newOutputWriter_p ..
	 * @param cedata_p the maturity element
	 * @return boolean ...
	 * @throws MatrixException ..
	 */
	public boolean ApplyEvent(Context newContext_p, PLMDataSetSaveWriter newOutputWriter_p, MaturityEntry cedata_p) throws MatrixException 
	{
	    String stateBefore = null;
	    String stateAfter = null;
	    // Stays false on every early return and error path; it becomes true only after the
	    // post-promotion bookkeeping finishes.
	    boolean exitSignal = false;
		
	    String eventName = cedata_p.getEventName();
		PLMID plmid = cedata_p.getPLMID();
		CEStamp ceTest = cedata_p.getCEStamp();
		
		// Pushes and pops the user agent context around the unsign command and around the
		// bookkeeping after promotion.
		PLMSecurityManager agentObject = new PLMSecurityManager(newContext_p);
		
	    try
		{
			// The record is opened before any check, and the outer finally closes it on every
			// path, including the early return below.
			_writer.openRecordForWrite(plmid, "ApplyEvent");
			
			PLMMatrixCoreServices.validateWritability(newContext_p, plmid);
			
			// These descriptors exist only to feed preMaturityCheck; a false result returns false
			// with nothing changed.
			TypeData collectedDatas = new TypeData(plmid.getTypeName(), null, (byte)0, null, null);
			DeleteData deleteData = new DeleteData(collectedDatas, plmid, ceTest, cedata_p.getEventID(), false);
			if (!preMaturityCheck(deleteData))
			{
	                    return exitSignal;
			}     
			
			
	    	// Get the object whose maturity is to be changed
	    	//
	    	PLMMatrixCoreServices.getOid(newContext_p, plmid);
	    	BusinessObject theBo = (BusinessObject)PLMMatrixCoreServices.newMatrixObject(newContext_p, plmid);
	    	 // If the access check with rights value 11 fails, a PLM_SecurityDenied error is
	    	 // posted and no MQL command runs, so the method returns false.
	    	 if(!(theBo.checkAccess(newContext_p, (short)11 ))){
	              _ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors",
	                       null);
	    	 }else{
	    	 
	    	MQLCommand mxCommand = new MQLCommand();
	    	StringBuffer sbMQLCommand=new StringBuffer();
	    	
	    	
	    	// we first unsign the user if he is already signing
	        try
	        {   
	        	// Any error from the unsign step, whether thrown or reported through getError, is
	        	// rethrown as a MatrixException. The context is popped in the finally, and the
	        	// outer finally still closes the record.
	        	agentObject.pushUserAgentContext();
	        	// $1 is bound to theBo.getName() by executeCommand.
	        	sbMQLCommand.append("unsign businessobject $1");
	    		sbMQLCommand.append(" signature all;");
	    		// The command is opened once and reused for the approve and promote commands.
	    		mxCommand.open(newContext_p);
	    		mxCommand.executeCommand(newContext_p, sbMQLCommand.toString(), theBo.getName());
	        	

	            String string = mxCommand.getError();
	            // An empty error string means the command succeeded.
	            if (string.length() != 0)
	            {
	                throw new MatrixException(mxCommand.getError());
	            }
	            
	        }
			catch (Exception e)
			{
			    _logger.catching(e);
			    throw new MatrixException(e.getMessage());
			} finally {
		        agentObject.popUserAgentContext();
			}    
	    	
	    	// Approval runs after the user agent context has been popped, so it uses the caller's
	    	// own context; $2 is the entry's event name.
	    	StringBuffer apparobe = new StringBuffer("approve businessobject $1");
			apparobe.append(" signature $2");
			
			mxCommand.executeCommand(newContext_p, apparobe.toString(), theBo.getName(), eventName);
	    	// Signature must be successfull. Acces agent must be enabled.
	    	if (mxCommand
	    			.getError().length() != 0)
	    	{
	    	    _logger.debug(mxCommand.getError());
	    	    ClientTaskList taskList = newContext_p.getClientTasks();
	    	    // When client tasks exist, the data of the last task becomes the message
	    	    // parameter; otherwise a generic denial is posted. Either way the task list is
	    	    // cleared, and promotion is skipped.
	    	    if (taskList != null && taskList.size() >= 1)
	    	    {
	    	        ClientTask cTaskObj = null;
	    	        String taskData = null;
	    	        List errorMessageParams = new ArrayList();
	    	        cTaskObj = (ClientTask)taskList.lastElement();
	    	        if (null != cTaskObj)
	    	        {
						taskData = cTaskObj.getTaskData();
					}
	    	        errorMessageParams.add(taskData);
	    	        _ErrorManager.PostFatalError("PLM_SecurityDeniedWithParam", "PLMServerActionErrors",
	    	                errorMessageParams);
	    	    } else {
	    	        _ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors",
	    	                null);
	    	    }
	    	    newContext_p.clearClientTasks();
	    	} else {	        
	    	    // The state is read only after approval has succeeded, so the change log records
	    	    // the state just before promotion.
	    	    stateBefore = computeCurrentState(theBo);
                
	            StringBuffer strPromoteCmd = new StringBuffer();
                strPromoteCmd.append("promote businessobject $1");
                
                mxCommand.executeCommand(newContext_p, strPromoteCmd.toString(), theBo.getName());
                // Promote must be successfull. Acces agent must be enabled.
                if (mxCommand
                        .getError().length() != 0)
                {
                    _logger.debug(mxCommand.getError());
                    ClientTaskList taskList = newContext_p.getClientTasks();
                    if (taskList != null && taskList.size() >= 1)
                    {
                        ClientTask cTaskObj = null;
                        String taskData = null;
                        List errorMessageParams = new ArrayList();
                        cTaskObj = (ClientTask)taskList.lastElement();
                        if (null != cTaskObj)
                        {
							taskData = cTaskObj.getTaskData();
						}
                        errorMessageParams.add(taskData);
                        _ErrorManager
                                .PostFatalError("PLM_SecurityDeniedWithParam",
                                        "PLMServerActionErrors",
                                        errorMessageParams);
                    } else {
                        _ErrorManager.PostFatalError("PLM_SecurityDenied",
                                "PLMServerActionErrors", null);
                    }
                    newContext_p.clearClientTasks();
                } else {
                    agentObject.pushUserAgentContext();
                    try
                    {

                        /* Read the state reached after the promotion. */
                        stateAfter = computeCurrentState(theBo);
                        // Storing the new state on the entry lets the later action and post-check
                        // steps, which receive this same entry, see it.
                        cedata_p.setCurrentState(stateAfter);
                                                
                        _ChangeLog.logChangeStatus(plmid, stateBefore, stateAfter, "", null, null,
                                null, null);
                        
                        // Update our session info admin mapping table
                        _WorkspaceMapping.logUpdateOperation(plmid);

                        theBo.update(newContext_p);
                        
                        // Success is reported only once the change log, workspace mapping and
                        // object update have all completed.
                        exitSignal = true;
                    } catch (Exception e)
                    {
                        _logger.catching(e);
                        // A failure here is posted as a fatal error, and the attributes below are
                        // still written with exitSignal left false.
                        _ErrorManager.PostFatalError(e);
                    } finally
                    {
                    	try {
                            // Attributes are written whether or not the bookkeeping succeeded, but
                            // the SUCCEEDED report only when it did. The user agent context is
                            // popped even if writing throws.
                            _writer.openAttributesForWrite();
                            _writer.writeCEStampAttr(this.getCEStamp());
                            _writer.writeAttribute("MATURITY_CurrentState", stateAfter);
                            theDLAttributeMatchManager.writeDLAttributes(
                                    newContext_p, _writer, plmid, "ChangeMaturity");
                            _writer.closeAttributes();
                            if (exitSignal)
                            {
                                _writer.openLocalReport("SUCCEEDED", "",
                                        null, null);
                                _writer.closeLocalReport();
                            }
                    	} finally {
                    		agentObject.popUserAgentContext();
                    	}
                    }
                }
	    	}
	    	}
		} catch (IOException ioExcep){
		    // An IOException from the writer is only logged; the method then returns whatever
		    // exitSignal held when it occurred.
		    _logger.catching(ioExcep);
		}
	    finally {
	        try {
                // Closing the record runs on every path, and a failure to close is only logged.
                _writer.closeRecord();
            } catch (IOException e) {
                _logger.catching(e);
            }
	    }
		
		return exitSignal;
	}

	/**
	 * The current state is stored on the entry before validation, so the opening sees the state
	 * before the event. Any exception opens a record on the given writer only to post the error,
	 * and the method returns false.
	 */
	public boolean MaturityPreCheck(Context newContext_p, PLMDataSetSaveWriter newOutputWriter_p, MaturityEntry ceData)
	throws MatrixException, IOException
	{	
		boolean exitSignal = false;
		try{
			BusinessObject theBO = (BusinessObject)PLMMatrixCoreServices.newMatrixObject(newContext_p, ceData.getPLMID());
			String stateBefore = computeCurrentState(theBO);
			ceData.setCurrentState(stateBefore);
			OpeningsParam mParam = new OpeningsParam(getBRServices(), "ApplyEvent", "PLMCheckMaturity", newContext_p, ceData, _ErrorManager, newOutputWriter_p);
			exitSignal = OpeningsServices.validationStep(mParam);

		}
		catch (Exception ex)
		{
			newOutputWriter_p.openRecordForWrite(ceData.getPLMID(), "ApplyEvent");
			_ErrorManager.PostFatalError(ex);
			newOutputWriter_p.closeRecord();
		}
		
		return exitSignal;
	}
	
	/**
	 * Unlike the checks, the action also receives this command's CE stamp in string form. Any
	 * exception is posted on its own record and the method returns false.
	 */
	public boolean MaturityAction(Context newContext_p, PLMDataSetSaveWriter newOutputWriter_p, MaturityEntry ceData)
	throws MatrixException, IOException
	{
		boolean exitSignal = false;
		
		try{
			
			OpeningsParam mParam = new OpeningsParam(getBRServices(), "ApplyEvent", "PLMActionMaturity", newContext_p, ceData, _ErrorManager, newOutputWriter_p,CEStampWriter.toString(getCEStamp()));
			exitSignal = OpeningsServices.actionStep(mParam);			
		}
		catch (Exception ex)
		{
			newOutputWriter_p.openRecordForWrite(ceData.getPLMID(), "ApplyEvent");
			_ErrorManager.PostFatalError(ex);
			newOutputWriter_p.closeRecord();
			_logger.catching(ex);
		}
		
		return exitSignal;
	}
	
	/**
	 * Works like the pre-check with PLMPostCheckMaturity, but reads no state first: the entry
	 * still holds the state set after promotion.
	 */
	public boolean MaturityPostCheck(Context newContext_p, PLMDataSetSaveWriter newOutputWriter_p, MaturityEntry ceData)
	throws MatrixException, IOException
	{	
		boolean exitSignal = false;

		try{
			OpeningsParam mParam = new OpeningsParam(getBRServices(), "ApplyEvent", "PLMPostCheckMaturity", newContext_p, ceData, _ErrorManager, newOutputWriter_p);
			exitSignal = OpeningsServices.validationStep(mParam);

		}
		catch (Exception ex)
		{
			newOutputWriter_p.openRecordForWrite(ceData.getPLMID(), "ApplyEvent");
			_ErrorManager.PostFatalError(ex);
			newOutputWriter_p.closeRecord();
			_logger.catching(ex);

		}
		
		return exitSignal;
	}
	
	/**
	 * Runs on the inherited _context rather than a caller's context. Only "current" is selected,
	 * so the output is the state name alone; trim strips the trailing whitespace, for example
	 * "X\n" gives "X".
	 */
	private String computeCurrentState(BusinessObject theBO) throws MatrixException
	{
		MQLCommand mxCommand = new MQLCommand();
		StringBuffer commandBuffer = new StringBuffer("print businessobject $1" );
		commandBuffer.append(" select current dump '|';");
		mxCommand.executeCommand(_context,commandBuffer.toString(), theBO.getName());
		return mxCommand.getResult().trim();
	}
	
	/**
	 * Logs the creation history of the resource into the change log.
	 * 
	 * @param plmid_p the resource PLMID
	 * @param parentID_p the current parent PLMID
	 * @param modifedID_p the previous parent PLMID
	 * @param ceStamp_p the resource stamp
	 * @param harbor_p the harbor where this object comes from
	 * 
	 * @throws MatrixException ...
	 */
	 @Override
    protected void logCreationHistory(PLMID plmid_p, PLMID parentID_p, PLMID modifedID_p, CEStamp ceStamp_p,String harbor_p) throws MatrixException {
	    // Passes the arguments through to the change log, with null for every slot this override
	    // does not supply.
	    _ChangeLog.logCreationHistory(plmid_p, parentID_p, modifedID_p, null, harbor_p, ceStamp_p, null, null, null);
	    
	}
	
}
