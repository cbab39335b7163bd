/*
 * Wraps one integer version id fixed by the constructor, which always overwrites the -1 field
 * default.
 */
package com.lanvebex.EKLEngine.util;

import java.io.Serializable;

public class JPOVersionID implements Serializable
{
    private int _versionID = -1;
    
    public JPOVersionID( int versionID )
    {
        this._versionID = versionID;
    }
    
    public int getVersionID()
    {
        return this._versionID;
    }
}
