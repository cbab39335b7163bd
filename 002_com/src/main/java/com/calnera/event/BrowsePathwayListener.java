package com.calnera.event;

/**
 * Listener called for a pathway result, which arrives as an array of error objects.
 */
public interface BrowsePathwayListener extends EventListener {
	static final String NAME = "BrowsePathwayListener";
	
	/**
	 **Method to event a Pathway object.
	 **<BR><B><U>Parameters:</U></B>
	 **<DL><DT>event</DT><DD>the pathway event, cannot be null</DD></DL>
	 **<BR><B><U>Returns</U></B>
	 **<BR>Nothing
	 **<BR><B><U>Fired exception(s)</U></B>
	 **<DL><DT>ListenerException</DT><DD>if an error occurs in this listener</DD></DL>
	 **/
	public void onPathway(PathwayEvent event) throws ListenerException;
}
