/*
 * Writes the event-monitor result by emitting one record per physical id that
 * GetStatementEventmonitor collected, under a function header that names the requested
 * selectables, instead of reading object data. The statement must have executed first, because
 * this writer only reads the statement's physicalIdList, dateList and dateOfEvent fields.
 */
package com.calnera.ipml.commands.get;

import com.calnera.ipml.commands.common.IPMLEventselectablesFunction;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.RecordWriter;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

class GetEventmonitorRecordWriter extends RecordWriter
{
    private final GetStatementEventmonitor stmt;
    
    public GetEventmonitorRecordWriter(GetStatementEventmonitor statement)
    {
        super(statement);
        stmt = statement;
    }
    
    @Override
    protected void visit_IPMLEventselectablesFunction(IPMLEventselectablesFunction field)
        throws MatrixException, IOException
    {
        List physicalIdList = stmt.physicalIdList;
        List dateList = stmt.dateList;
        boolean date_event = stmt.dateOfEvent;
        int maxrec = physicalIdList.size();
        Iterator iterator;
        int i;
        
        // Builds the quoted, comma-separated argument list, e.g. arguments eventdate and
        // physicalid give "'eventdate','physicalid'".
        List params = field.getArguments();
        StringBuffer paramsSb = new StringBuffer();
        for ( iterator=params.iterator(); iterator.hasNext(); )
        {
            paramsSb.append("'"+((IPMLSelectable)iterator.next()).getIPMLName()+"'");
            if ( iterator.hasNext() )
            {
                paramsSb.append(',');
            }
        }
        
        out.openFunction("Eventselectables("+paramsSb.toString()+")");
        
        // dateList is read at the same index i, which lines up because both lists are filled in
        // the same loop whenever dateOfEvent is true.
        for ( i=0; i<maxrec  ;  i++)
        {
            out.openRecord();
            out.openSelectables();
            out.writeAttribute("physicalid", (String) physicalIdList.get(i));

            if(date_event){
                Date temp = DateFormatUtil.parseGeneric((String) dateList.get(i));
                // Converts milliseconds to whole seconds by integer division, e.g. a time of 5999
                // ms is written as "5".
                String eventdate = new Long(temp.getTime()/1000).toString();
                out.writeAttribute("eventdate", eventdate);
            }
            
            out.closeSelectables();
            out.closeRecord();
        }
        
        out.closeFunction();
    }
}
