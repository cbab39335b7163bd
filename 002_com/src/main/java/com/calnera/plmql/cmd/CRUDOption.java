/*
 * Holds the single keep_previous_state flag for an entry, false unless set through the constructor
 * or setter.
 */
package com.calnera.plmql.cmd;

public class CRUDOption
{
    private boolean keep_previous_state = false;

    public CRUDOption()
    {

    }

    public CRUDOption(boolean _keep_previous_state)
    {
        keep_previous_state = _keep_previous_state;
    }

    public boolean getKeep_previous_state()
    {
        return keep_previous_state;
    }

    public void setKeep_previous_state(boolean keep_previous_state)
    {
        this.keep_previous_state = keep_previous_state;
    }

}
