package com.calnera.plmql.cmd.save;

import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;

import java.util.HashSet;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class is used to send information about the 'Split', 'Replace' and 'Clone' events to Triggers via custom data in the Matrix context
 */
public class ChangeLogAccessForTriggerServices {

	/**
	 * ChangeLog is sent through a global variable whose name is 'Change_Log'
	 */
	public static final String _ChangeLogParam = "Change_Log";
	
	/**
	 * The 'Split'/'Replace' EventID is sent through a global variable whose name is 'Change_Log_Index'
	 */
	public static final String _ChangeLogIndexParam = "Change_Log_Index";

	/**
	 * Matrix user context
	 */
	private Context _Context = null;
	
	/**
	 * Collection of the 'Split' and/or 'Replace' EventIDs that have triggered the creation of a Core Instance
	 */
	private Set<String> _EventsForTriggers = null;
	
	/**
	 * Activation of this feature
	 */
	private final boolean ChangeLogAccessFromTrigger_Activated = ActiveFeatures.ChangeLog_Access_From_Triggers;

	/**
	 * Constructor
	 * @param TheContext matrix context of the user
	 */
	public ChangeLogAccessForTriggerServices(Context TheContext){
		_Context = TheContext;
		_EventsForTriggers = new HashSet<String>();
	}
	
	/**
	 * Extract the necessary information that will be sent to Triggers
	 * @param TheUserfact the UserFact that possibly contains Split/Replace Events
	 * @param ChangeLogStringBuilder the StringBuilder that is used to compute each attribute value of ChangeLog
	 * @throws MatrixException
	 */
	public void ExtractSplitOrReplaceEvent(IPUserfact TheUserfact, StringBuilder ChangeLogStringBuilder) throws MatrixException{
		// Does nothing when the feature is off or when either argument is null.
		if((ChangeLogAccessFromTrigger_Activated) && (TheUserfact != null) && (ChangeLogStringBuilder != null))
		{
			String OperationFromFact = TheUserfact.getName();
			// Only split, replace and clone facts are read, matched case-insensitively; all other
			// facts add nothing.
			if(("SPLIT".equalsIgnoreCase(OperationFromFact)) || ("REPLACE".equalsIgnoreCase(OperationFromFact)) || ("CLONE".equalsIgnoreCase(OperationFromFact))){
				for(IPEvent CurrentEvent : TheUserfact.getEvents()){
					String OperationFromEvent = CurrentEvent.getOperationName();	
					if("create".equalsIgnoreCase(OperationFromEvent))
					{
						// Only create events derived from a core instance type are kept; events
						// whose type has no dictionary entry are skipped.
						if(CurrentEvent.getDerivedFromId() != null){
							String PLMType_String = CurrentEvent.getDerivedFromId().getTypeName();
							IPLMDictionaryEntityAdapter EntityAdapter = IPLMDicoServices.PLMType2DicoType(_Context, PLMType_String);
							if(EntityAdapter != null){
								boolean isCoreInstance = EntityAdapter.isPLMCoreInstance(_Context);
								if(isCoreInstance){
									String EventID = CurrentEvent.getEventId();
									// The ID is remembered so that extractSplitOrReplaceEventID
									// can later pick it out of a comma-separated list.
									_EventsForTriggers.add(EventID);
									// Each event adds "EventID <id> OPERATION <op> SOURCEREL <pid>
									// TARGETREL <pid> " with a trailing space, so several events
									// can be chained in one builder.
									ChangeLogStringBuilder.append("EventID " + CurrentEvent.getEventId());
									ChangeLogStringBuilder.append(" OPERATION " + OperationFromFact);
									ChangeLogStringBuilder.append(" SOURCEREL " + CurrentEvent.getDerivedFromId().getPid());
									ChangeLogStringBuilder.append(" TARGETREL " + CurrentEvent.getTargetId().getPid());
									ChangeLogStringBuilder.append(" ");
								}
							}
						}
					}
				}
			}
		}

	}
	
	/**
	 * Extract the EventID of the Split or Replace Event among a string of EventIDs
	 * @param EventIDListString Event list as a String
	 * @return the EventID
	 */
	public String extractSplitOrReplaceEventID(String EventIDListString){
		String theEventID = null;
		
		if((EventIDListString != null) && (EventIDListString.length() > 0)){
			String[] EventIDArray = EventIDListString.split(",");
			
			// Returns the first listed ID that was collected earlier; for "a,b,c" with only b and
			// c collected, the result is b. IDs are compared exactly, so spaces after the commas
			// stop them from matching.
			for(String CurrentEventID : EventIDArray){
				// search for one that is a Split/Replace of creation of a Core Instance
				if(_EventsForTriggers.contains(CurrentEventID)){
					theEventID = CurrentEventID;
					break;
				}
			}
		}
		
		return theEventID;
	}
	
	/**
	 * The event ID is newly generated here and is not added to the collected set, so it is written
	 * straight to the index parameter.
	 */
	public void setChangeLogParamsForCloneOrNewversionOperation(boolean isNewversion,String sourceid,String targetid) throws MatrixException{
	    if((ChangeLogAccessFromTrigger_Activated)) {
	    	String EventID = UUID.getNewUUIDHEXString();
	    	StringBuilder ChangeLogStringBuilder = new StringBuilder();
	    	ChangeLogStringBuilder.append(new StringBuilder().append("EventID ") .append(EventID).toString());
	    	if (isNewversion) {ChangeLogStringBuilder.append(new StringBuilder().append(" OPERATION ") .append("NEWVERSION").toString());}
	    	else {ChangeLogStringBuilder.append(new StringBuilder().append(" OPERATION ") .append("CLONE").toString());}
	    	ChangeLogStringBuilder.append(new StringBuilder().append(" SOURCEREL ") .append(sourceid).toString());
	    	ChangeLogStringBuilder.append(new StringBuilder().append(" TARGETREL ") .append(targetid).toString());
	    	ChangeLogStringBuilder.append(" ");
	    	setChangeLog(ChangeLogStringBuilder.toString());
	    	setChangeLogIndex(EventID);
		  }		
	}
	
	/**
	 * Set the Change_Log parameter in Matrix Context with the value given in parameter
	 * @param ChangeLog the value to send
	 * @throws MatrixException
	 */
	public void setChangeLog(String ChangeLog) throws MatrixException{
		// A null or empty value leaves the earlier context value in place; use cleanChangeLog to
		// reset it.
		if((ChangeLogAccessFromTrigger_Activated) && (ChangeLog != null) && (ChangeLog.length() > 0)){
			_Context.setCustomData(_ChangeLogParam, ChangeLog);
		}
	}
	
	/**
	 * Clean the ChangeLog to not inherit any previous value
	 * @throws MatrixException
	 */
	public void cleanChangeLog() throws MatrixException{
		// An empty string is written here because setChangeLog skips empty values.
		if(ChangeLogAccessFromTrigger_Activated){
			_Context.setCustomData(_ChangeLogParam, "");
		}
	}
	
	/**
	 * Set the ChangeLogIndex parameter in Matrix Context with the value given in parameter
	 * @param ChangeLogIndexValue the value to send
	 * @throws MatrixException
	 */
	public void setChangeLogIndex(String ChangeLogIndexValue) throws MatrixException{
		if((ChangeLogAccessFromTrigger_Activated) && (ChangeLogIndexValue != null) && (ChangeLogIndexValue.length() > 0)){
			_Context.setCustomData(_ChangeLogIndexParam, ChangeLogIndexValue);
		}
	}
	
	/**
	 * Set the ChangeLogIndex parameter in Matrix Context with the value from the Operation List ChangeLog (that can contain other operations otherwise Split or Replace)
	 * @param ChangeLogIndexValueFromOperations the list of operations
	 * @throws MatrixException
	 */
	public void setChangeLogIndexIfAnySplitOrReplace(String ChangeLogIndexValueFromOperations) throws MatrixException{

		if((ChangeLogAccessFromTrigger_Activated) && (ChangeLogIndexValueFromOperations != null) && (ChangeLogIndexValueFromOperations.length() > 0)){
			String FinalEventIDToSet = extractSplitOrReplaceEventID(ChangeLogIndexValueFromOperations);
			// If no collected ID matches, the earlier index value stays; call cleanChangeLogIndex
			// first to avoid keeping a stale one.
			if((FinalEventIDToSet != null) && (FinalEventIDToSet.length() > 0)){
				_Context.setCustomData(_ChangeLogIndexParam, FinalEventIDToSet);
			}	
		}
	}
	
	/**
	 * Clean the ChangeLogIndex to not inherit any previous value
	 * @throws MatrixException
	 */
	public void cleanChangeLogIndex() throws MatrixException{
		if(ChangeLogAccessFromTrigger_Activated){
			_Context.setCustomData(_ChangeLogIndexParam, "");
		}
	}
}
