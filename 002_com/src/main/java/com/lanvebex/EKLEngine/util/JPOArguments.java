/*
 * Holds a role string and an untyped argument object, both set once by the constructor and exposed
 * only through getters.
 */
package com.lanvebex.EKLEngine.util;

import java.io.Serializable;

public class JPOArguments implements Serializable
{
    private String _role = null;
    private Object _args = null;
    
    public JPOArguments(String role, Object args)
    {
        this._role = role ;
        this._args = args;
    }
    
    public String getRole()
    {
        return _role ;
    }
    
    public Object getArgs()
    {
        return _args ;
    }
}
