/*
 * Lists family members through the MQL "list family" command and writes selected data for them.
 * execute builds a parameterized command from searchEntities and the BEFORE, AFTER and SELECTOR
 * clauses, and runs it under the user-agent context. It takes the object id from the third
 * comma-separated field of each output line, then selects the requested attributes on those ids.
 * Only objects whose type is kind of PLMEntity and whose vault does not end in "_archive" are
 * written.
 */
package com.calnera.ipml.commands.get;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.RecordWriter;
import com.calnera.ipml.util.UObject;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.ipml.util.UObjectWithSelectItr;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class GetStatementMinor extends GetStatement {
    
    private final RecordWriter recordWriter= new RecordWriter(this);
    /**
     * Zero-based position of the object id in each dump line, which is why lines with fewer than
     * three fields are rejected.
     */
    private static final int OID_INDEX= 2;

    
    public GetStatementMinor(IPMLSession session) {
        super(session);
    }
   
    public boolean supportMultitype() {
        return false;
    }
    
    public void execute() throws MatrixException, IPMLException, IOException {
        SimpleDateFormat sdf = MatrixPLMQL.GetDefaultDateFormat(ctx());
        MQLCommand mqlLine= new MQLCommand();
        StringBuffer commandSb= new StringBuffer("list family");
        // Positional values for the $n placeholders, in the order the placeholders are appended.
        List argList = new ArrayList();
        
        // Business objects
        int argCount = 1;
        if(this.searchEntities != null && this.searchEntities.size() > 0) {
            commandSb.append(" majorid ");
            boolean first = true;
            // argCount advances in the loop header, so after two entities the next placeholder is
            // $3.
            for(Iterator iter = this.searchEntities.iterator(); iter.hasNext(); ++argCount) {
                if(first == false) {
                    commandSb.append(",");
                } else {
                    first = false;
                }
                commandSb.append(" $").append(new Integer(argCount).toString());
                String familyObj = (String)iter.next();
                argList.add(familyObj);
            }
        }
        
        if(this.getClauses.containsKey("BEFORE")) {
            commandSb.append(" before ");
            // BEFORE holds epoch seconds: multiplying by 1000 gives the milliseconds Date expects,
            // and the session's default date format turns that into command text. A non-numeric
            // value throws NumberFormatException.
            String argD = sdf.format(new Date(Long.parseLong((String)this.getClauses.get("BEFORE"))*1000));
            commandSb.append(" $").append(new Integer(argCount).toString());
            ++argCount;
            argList.add(argD);
        }
        if(this.getClauses.containsKey("AFTER")) {
            commandSb.append(" after ");
            String argD = sdf.format(new Date(Long.parseLong((String)this.getClauses.get("AFTER"))*1000));
            commandSb.append(" $").append(new Integer(argCount).toString());
            ++argCount;
            argList.add(argD);
        }
        if(this.getClauses.containsKey("SELECTOR")) {
            commandSb.append(" selector ");
            commandSb.append(" $").append(new Integer(argCount).toString());
            ++argCount;
            argList.add((String)this.getClauses.get("SELECTOR"));
        }
        
        // Dump option
        commandSb.append(" dump ");
        // The separator is passed as an argument too; with two entities and BEFORE the command is
        // "list family majorid  $1, $2 before  $3 dump  $4" with arguments e1, e2, the formatted
        // date and ",".
        commandSb.append(" $").append(new Integer(argCount).toString());
        ++argCount;
        argList.add(",");
        
        PLMSecurityManager plmSM = new PLMSecurityManager(ctx());
        // The command runs under the user-agent context. The context is popped even if
        // executeCommand throws.
        plmSM.pushUserAgentContext();
        try {
            mqlLine.executeCommand(ctx(),commandSb.toString(),argList);
        } finally {
            plmSM.popUserAgentContext();
        }

        // Checked after the context is popped; a non-empty error text is trimmed and rethrown.
        if(mqlLine.getError().length() != 0) {
            throw new MatrixException(mqlLine.getError().trim());
        }

        String result= mqlLine.getResult();
        
        String[] lines= Utils.split(result,"\n");
        StringList objList= new StringList();
        String val= "";
        String[] objElem= null;
        
        for(int i= 0; i<lines.length; i++) {
            val= lines[i];
            // Blank lines and lines without a comma are skipped silently, while any other
            // malformed line aborts the whole get.
            if(val == null || val.length() == 0 || val.indexOf(",") == -1) continue;
            objElem= Utils.splitAndKeepArraySize(val,",");
            if( objElem.length<3 ||  objElem[OID_INDEX] == null || "".equals(objElem[OID_INDEX])   ) {
                throw new MatrixException("Invalid family format ["+val+"]");
            }
            objList.add(objElem[OID_INDEX]);
        }
        
        objList.trimToSize();
        // No family members means no records are written.
        if( objList.size() == 0 ) {
            return;
        }
        
        // Prepare Ids and attributes
        StringList selectables= new StringList();
        for(int j=0; j<selectList.size(); j++) {
            // Every select must be an IPMLAttribute, and only its first M1 selectable is
            // requested.
            selectables.add( ((IPMLAttribute)selectList.get(j)).getM1Selectable(0));
        }
        // These two selectables feed the filter below and are appended after the requested ones.
        selectables.add("type.kindof[PLMEntity]");
        selectables.add("vault");
        
        objElem= (String[]) objList.toArray(new String[objList.size()]);
       
        // Keep only PLMEntity objects that are not in an archive vault
        UObjectWithSelectItr itr = UObject.getSelectUObjectData(this._session, 0, objElem, selectables).iterator();
        while( itr.hasNext()) {
            UObjectWithSelect objectSelect= (UObjectWithSelect)  itr.next();
            final String val1= objectSelect.getSelectData("type.kindof[PLMEntity]");
            final String val2= objectSelect.getSelectData("vault");
            // A missing vault value also excludes the object.
            if(  "true".equalsIgnoreCase(val1) && val2 != null && !val2.endsWith("_archive") ) {
                recordWriter.write(objectSelect, this.selectList);
            }
        }
    }
}
