package com.calnera.event;

/**
 * Receives start, end and error notices for an operation; onEnd carries the final status in its
 * event.
 */
public interface OperationListener extends EventListener {
	static final String NAME = "OperationListener";
	
	/**
	 **Method to inform a listener that an operation is starting.
	 **<BR><B><U>Parameters:</U></B>
	 **<DL><DT>event</DT><DD>the OperationEvent event, cannot be null</DD></DL>
	 **<BR><B><U>Returns</U></B>
	 **<BR>Nothing
	 **<BR><B><U>Fired exception(s)</U></B>
	 **<DL><DT>ListenerException</DT><DD>if an error occurs in this listener</DD></DL>
	 **/
	public void onStart(OperationEvent event) throws ListenerException;
	
	/**
	 **Method to inform a listener that an operation is ending.
	 **<BR><B><U>Parameters:</U></B>
	 **<DL><DT>event</DT><DD>the OperationEvent event, cannot be null</DD></DL>
	 **<BR><B><U>Returns</U></B>
	 **<BR>Nothing
	 **<BR><B><U>Fired exception(s)</U></B>
	 **<DL><DT>ListenerException</DT><DD>if an error occurs in this listener</DD></DL>
	 **/
	public void onEnd(OperationEvent event) throws ListenerException;

	/**
	 **Method to inform a listener that an error occurs.
	 **<BR><B><U>Parameters:</U></B>
	 **<DL><DT>event</DT><DD>the OperationEvent event, cannot be null</DD></DL>
	 **<BR><B><U>Returns</U></B>
	 **<BR>Nothing
	 **<BR><B><U>Fired exception(s)</U></B>
	 **<DL><DT>ListenerException</DT><DD>if an error occurs in this listener</DD></DL>
	 **/
	public void onError(OperationEvent event) throws ListenerException;
}
