package com.calnera.plmql.cmd;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Subclass of PLMQLEntry to represent an MQL query.
 *
 */
public class MQLEntry extends PLMQLEntry {

    /**
     * Label of the entry.
     */
    protected String _label = null;

    /**
     * MQL command.
     */
    protected String _cmd = null; 

    /**
     * MQL query params.
     */
    protected List<String> _params = null;

    /**
     * Instantiate an MQLEntry
     *
     * @param cmd String MQL command
     *
     * Label and params are set to null.
     */
    public MQLEntry(String cmd) {
        // Every constructor funnels into the three-argument one, so the operation is always
        // "mql_command".
        this(null, cmd, null);
    }

    public MQLEntry(String label, String cmd) {
        this(label, cmd, null);
    }

    public MQLEntry(String cmd, ArrayList<String> params) {
        this(null, cmd, params);
    }

    public MQLEntry(String label, String cmd, ArrayList<String> params) {
    	setOperation( "mql_command" );
        _label = label;
        _cmd = cmd;
        // The list is stored as given, not copied; label and params may stay null.
        _params = params;
    }

    public String getLabel() { return _label; }

    public String getCommand() { return _cmd; }

    public List<String> getParams() { return _params; }

    @Override
    public String toString() {
        // Meant for logging; null fields print as "null".
        StringBuilder sb = new StringBuilder("=== MQL Entry : [ ")
            .append("label:").append(_label).append(", ")
            .append("cmd: ").append(_cmd).append(", ")
            .append("params: ").append(_params).append("]")
            .append('\n');
        return sb.toString();
    }

    public void setCommand(String cmd) {
        _cmd = cmd;
    }
}
