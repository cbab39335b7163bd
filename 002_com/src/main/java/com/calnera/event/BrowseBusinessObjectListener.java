package com.calnera.event;

/**
 * Listener called once per business object visited during a browse.
 */
public interface BrowseBusinessObjectListener extends EventListener {
	static final String NAME = "BrowseBusinessObjectListener";
	
	/**
	 **Method to event a BusinessObject object.
	 **<BR><B><U>Parameters:</U></B>
	 **<DL><DT>event</DT><DD>the BusinessObjectEvent event, cannot be null</DD></DL>
	 **<BR><B><U>Returns</U></B>
	 **<BR>Nothing
	 **<BR><B><U>Fired exception(s)</U></B>
	 **<DL><DT>ListenerException</DT><DD>if an error occurs in this listener</DD></DL>
	 **/
	public void onBusinessObject(BusinessObjectEvent event) throws ListenerException;
}
