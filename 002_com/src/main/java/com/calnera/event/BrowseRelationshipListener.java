package com.calnera.event;

/**
 * Listener called once per relationship visited during a browse.
 */
public interface BrowseRelationshipListener extends EventListener {
	static final String NAME = "BrowseRelationshipListener";
	
	/**
	 **Method to event a relationship object.
	 **<BR><B><U>Parameters:</U></B>
	 **<DL><DT>event</DT><DD>the RelationshipEvent object, cannot be null</DD></DL>
	 **<BR><B><U>Returns</U></B>
	 **<BR>Nothing
	 **<BR><B><U>Fired exception(s)</U></B>
	 **<DL><DT>ListenerException</DT><DD>if an error occurs in this listener</DD></DL>
	 **/
	public void onRelationship(RelationshipEvent event) throws ListenerException;
}
