/*
 * Reads events from a named object event monitor and hands them to GetEventmonitorRecordWriter.
 * execute splits the EVENTNAME clause into a state and a type, checks that the first select is the
 * Eventselectables function, and maps state and type to option codes. It then pulls events fifty
 * at a time into the public physicalIdList and dateList, which the writer reads to emit one record
 * per event.
 */
package com.calnera.ipml.commands.get;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLFunction;
import com.calnera.ipml.commands.common.IPMLLiteral;
import com.calnera.ipml.commands.common.RecordWriter;

import java.io.IOException;
import java.util.List;

import matrix.db.Context;
import matrix.db.ObjectEvent;
import matrix.db.ObjectEventList;
import matrix.db.ObjectEventMonitor;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class GetStatementEventmonitor extends GetStatement {
    
    /**
     * Public so GetEventmonitorRecordWriter can read it; each chunk appends to it, and nothing
     * here clears it.
     */
    public StringList physicalIdList = new StringList();
    public StringList dateList = new StringList();
    /**
     * Set during execute before any event is fetched; it decides whether timestamps are collected
     * and whether the writer emits eventdate.
     */
    public boolean dateOfEvent = false;
    
    private final RecordWriter recordWriter = new GetEventmonitorRecordWriter(this);
    private static final short HEURISTIC_PAGE_SIZE = 2500;
    
    public GetStatementEventmonitor(IPMLSession session) {
        super(session);
    }
    
    public boolean supportMultitype() {
        return false;
    }
    
    public void execute() throws MatrixException, IPMLException, IOException
    {
        final String name = (String)this.getClauses.get("MONITORNAME");
        final String events = (String)this.getClauses.get("EVENTNAME");
        // EVENTNAME must hold at least one underscore: "DELETED_BO" gives state DELETED and type
        // BO.
        final String [] event_type_state = events.split("_");
        final String evt_state = event_type_state[0];
        final String evt_type = event_type_state[1];
        
        // Only the first select is checked, and the whole selectList is later passed to the
        // writer.
        if(!(selectList.get(0) instanceof IPMLFunction) || !(((IPMLFunction)selectList.get(0)).getIPMLName().equals("Eventselectables")))
            throw new MatrixException("Bad Argument in EventMonitor query");
        List<IPMLLiteral> eventselectable_fnc = ((IPMLFunction)selectList.get(0)).getArguments();
   
        // The match ignores case, so "EventDate" also turns on timestamp collection.
        for(IPMLLiteral literal : eventselectable_fnc) {
            if(literal.getIPMLName().equalsIgnoreCase("eventdate")) {
                dateOfEvent = true;
                break;
            }
        }
        
        try {
            int[] eventStateOption = new int[1]; 
            // Only DELETED picks a specific state code, and every other state passes -1.
            if(evt_state.equalsIgnoreCase("DELETED")) {
                eventStateOption[0] = 2;
            }
            else {
                eventStateOption[0] = -1;
            }
            
            int[] eventTypeOption = new int[1];
            // BO and REL each select their own type code, and any other type passes -1.
            if(evt_type.equalsIgnoreCase("BO")) {
                eventTypeOption[0] = 30;
            }
            else if (evt_type.equalsIgnoreCase("REL")) {
                eventTypeOption[0] = 107;
            }
            else {
                eventTypeOption[0] = -1;  
            }
            
            int pagesize = 50;
            
            ObjectEventMonitor.processObjectEvents(ctx(), name, "vplm", eventTypeOption, eventStateOption, pagesize,
                new ObjectEventMonitor.objectEventProcessor()
                {
                    public boolean processChunk(Context ctx, ObjectEventList eventList)
                    {
                        for (int i = 0; i < eventList.size(); i++) {
                            // When dateOfEvent is set, each event adds one id and one timestamp,
                            // keeping both lists the same length.
                            ObjectEvent objectEvent = (ObjectEvent) eventList.getElement(i);
                            physicalIdList.add(objectEvent.getPhysicalId());
                            if(dateOfEvent) {
                                dateList.add(objectEvent.getTimestamp());
                            }
                        }
                        
                        physicalIdList.trimToSize();
                        if(dateOfEvent) {
                            dateList.trimToSize();
                        }
                        
                        return true;
                    }
                    
                    public void done(Context ctx) {
                    }
                    
                    public boolean purgeAll() {
                        return false;
                    }
                }
            );
        } catch (Exception e) {
            // Any failure, including one thrown inside the chunk processor, is rethrown as a
            // MatrixException that carries only the message.
            throw new MatrixException(e.getMessage());
        }
        
        // Runs only after processObjectEvents returns, so the writer reads the lists as the chunks
        // left them.
        recordWriter.write(this.selectList);
    }
}
