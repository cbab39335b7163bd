package com.calnera.vplm.SemanticRelation;

/**
 * Integer codes for the synchronization state of a path.
 */
public interface ENOVSynchroStatus
{
    /**
     * Can't tell from the output arguments if the path
     * synchronization is Valid, Invalid or Broken. 
     */
	public static final int Status_Unknown = 0;
    
    /**
     * All the object(s) involved in the path are in synch with
     * the data stored in the VQL that described the path.
     */
    public static final int Status_Synchronized = 1;
    
    /**
     * One or more objects involved in the path have changed.
     */
    public static final int Status_NotSynchronized = 2;
    
    
    /**
     * The path is broken, i.e. one objects used to describe the
     * path has dissapeared (that object has been deleted) or has
     * been transformed by the application, and so, no Path can be
     * found that follows the description.
     */
    public static final int Status_Broken = 3;
}
