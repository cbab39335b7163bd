/*
 * Holds one parsed history element: its type text, its declared int and its data bytes.
 */
package com.calnera.plmql.cmd.history;

public class InternalHistoryElement {
    public String _datatype;
    public int _datalg;
    public byte _data[];

}
