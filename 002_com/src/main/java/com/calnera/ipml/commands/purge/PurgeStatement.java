/*
 * Removes pending events from a named event monitor, either by rebuilding the monitor or by
 * purging only the events whose physical ids are listed. setPurgeParameters must run before
 * execute, which reads the monitor and event names from the clause map and uses the id list;
 * prepare only defers to the base class. When the event name is ALL, the monitor is deleted if
 * listed and re-added only when its name is 3dIndex_Builder, each step under a pushed user-agent
 * context. Otherwise the event name is split into a category and a type, matching events are
 * gathered into eventList chunk by chunk, and those are purged.
 */
package com.calnera.ipml.commands.purge;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLResultSet;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.CommonStatementImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import matrix.db.Context;
import matrix.db.ObjectEvent;
import matrix.db.ObjectEventList;
import matrix.db.ObjectEventMonitor;
import matrix.util.MatrixException;

public class PurgeStatement extends CommonStatementImpl {
	
	protected static final String PID 			= "physicalid";
	private List physicalIdList					= null;
	/**
	 * Collects the events whose physical id is in physicalIdList; the chunk callback in execute
	 * fills it and the purge call then consumes it.
	 */
	private ObjectEventList eventList			= new ObjectEventList();
	/**
	 * Must hold the MONITORNAME and EVENTNAME keys read by execute; it is null until
	 * setPurgeParameters runs, so execute on a fresh instance throws a NullPointerException.
	 */
	private HashMap purgeClauses				= null;
	private static final short HEURISTIC_PAGE_SIZE	= 2500; 


	public PurgeStatement(IPMLSession session) {
		super(session);
	}
	
	public void setPurgeParameters(List physicalIdList, HashMap purgeClauses)
							throws MatrixException, IPMLException
	{
		this.physicalIdList = physicalIdList;
		this.purgeClauses = purgeClauses;
	}
	
	@Override public boolean requiresWriteAccess() {
		return true;
	}
		
	@Override public boolean supportMultitype() {
		return false;
	}
	
	@Override public void prepare()
									throws MatrixException, IPMLException, IOException{
		super.prepare();
	}


	@Override public void execute()
	throws MatrixException, IPMLException, IOException {



		String cmd = null;
		Object objBase = null;



		String monitorName = (String) purgeClauses.get("MONITORNAME");
		String eventName =  (String) purgeClauses.get("EVENTNAME");

		if ("ALL".equals(eventName))
		{
			// delete the Event Monitor if it exists, then recreate it for the index builder
			try {
				// The test is a substring search over the whole listing, so any listed monitor
				// whose name contains monitorName also counts as present.
				if (MqlUtil.mqlCommand(ctx(), "list eventmonitor").indexOf(monitorName) >= 0) {
					PLMSecurityManager manageSecurity = new PLMSecurityManager(ctx());
					// The delete runs under the user-agent context; the pop runs even when the
					// delete fails, and the catch rethrows only the message.
					manageSecurity.pushUserAgentContext();
					try {
						MqlUtil.mqlCommand(ctx(), "delete eventmonitor $1", new String[]{monitorName});
					} finally {
						manageSecurity.popUserAgentContext();
					}
				}
			}
			catch(Exception e) {
				throw new MatrixException(e.getMessage());
			}
			try {
				// Only this monitor name is re-added, watching business object and relationship
				// deletion; any other name stays deleted.
				if(monitorName.equalsIgnoreCase("3dIndex_Builder")){
					PLMSecurityManager manageSecurity = new PLMSecurityManager(ctx());
					manageSecurity.pushUserAgentContext();
					try {
						MqlUtil.mqlCommand(ctx(), "add eventmonitor $1 event businessobject delete event relationship delete", new String[]{monitorName});
					} finally {
						manageSecurity.popUserAgentContext();
					}
					// An MQL error left on the context after the add becomes a failure, which the
					// catch below rewraps by its message.
					String error = MqlUtil.getMQL(ctx()).getError();
					if(error.length() != 0) {throw new MatrixException("Purge ALL events failed! with :"+error);}
				}

			}catch(Exception e) {
				throw new MatrixException(e.getMessage());
			}

		}else{
			try {
				// For example DELETED_BO gives category DELETED and type BO; a name with no
				// underscore leaves eventType null.
				String[] eventArray = eventName.split("_");
				String eventCategory = eventArray[0];
				String eventType = null;
				if (eventArray.length > 1)
					eventType = eventArray[1];


				int[] eventCategories = new int[1];
				if (eventCategory.equalsIgnoreCase("DELETED"))
					eventCategories[0] = 2;
				else
					eventCategories[0] = -1;

				// A type other than BO or REL leaves this slot at Java's default of 0.
				int[] eventTypes = new int[1];
				if (eventType == null)
					eventTypes[0] = -1;
				else if (eventType.equalsIgnoreCase("BO"))
					eventTypes[0] = 30;
				else if (eventType.equalsIgnoreCase("REL"))
					eventTypes[0] = 107;


				//	Build the event list based on the physical Id List passed
				matrix.db.ObjectEventMonitor.processObjectEvents(ctx(), monitorName, "vplm", eventTypes, eventCategories, 50,
						new matrix.db.ObjectEventMonitor.objectEventProcessor() {

							// Called once per chunk of events read from the monitor; it keeps only
							// events whose physical id is in the id list and returns true to keep
							// reading.
							public boolean processChunk(Context ctx, ObjectEventList oel) {
								for (int i = 0; i < oel.size(); i++) {
									ObjectEvent oe = (ObjectEvent)oel.getElement(i);
									if (physicalIdList.contains(oe.getPhysicalId())) {
										eventList.add(oe);
									}
								}
								return true;
							}

							public void done(Context ctx) {

							}

							public boolean purgeAll() {
								return false;
							}

						});

				//	Purge the events fed in the physical Id list
				matrix.db.ObjectEventMonitor.purge(ctx(), monitorName, eventList);

			} catch(Exception e) { throw new MatrixException(e.getMessage()); }

		}
	}
	
	/**
	 * Input comes only through setPurgeParameters, so the generic parameter and result methods all
	 * throw.
	 */
	@Override public void setParameter(String name, IPMLResultSet value )
							throws MatrixException, IPMLException {
		throw new MatrixException("Not Implemented");
	}
	
	@Override public void clearParameters() throws MatrixException, IPMLException {
		throw new MatrixException("Not Implemented");
	}
	
	@Override public IPMLResultSet getResultSet()
							throws MatrixException, IPMLException {
		throw new MatrixException("Not Implemented");
	}

}
