/*
 * Groups history events under a named user fact with an id, a status code, user data, an origin
 * time in seconds and an order. addEvent links each event back to the group, and compareTo sorts
 * groups by origin time and then by order. The static unmarshallRelationPath splits a relation
 * path into PLMID and action lists supplied by the caller.
 */
package com.calnera.plmql.cmd.history;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.Utils;
import com.calnera.plmql.cmd.history.itf.IPEvententryItf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class IPUserfact implements IPEvententryItf, Comparable<IPUserfact>
{
  /**
   * Status codes for setStatus; a new or copied user fact holds -1 until one is set.
   */
  public static int _STATUS_LEGACY_ = 0;
  public static int _STATUS_DONE_SYNC_ = 1;
  public static int _STATUS_DONE_ASYNC_ = 2;
  public static int _STATUS_NOT_CMM_SENSITIVE_ = 3;
  public static int _STATUS_INVALID_USERFACT_ = 4;
  public static int _MANUAL_HANDLING_ = 5;
  public static int _STATUS_PENDING_ = 6;
  private String _id;
  private String _name;
  private String _userdata;
  private int _status = -1;
  private List<IPEvent> _events;
    /**
     * Seconds since the epoch, or -1 when unknown, as getOriginatedAsDate expects.
     */
    int _originated = -1;
    int _order = -1;

  ///////////////////////////////////////////////////////////////////////////
  ////  public Method
  ////////////////////////////////////////////////////////////////////////////  

  public IPUserfact( String name ) throws IllegalArgumentException
    {
		if (name==null)
		{
	  	throw new IllegalArgumentException("UserFactName should not be null");
		}
		_id = null;
    _name = name;
		_events = new ArrayList<>();
  }

  public IPUserfact( IPUserfact from )
    {
		if (from.getName()==null)
		{
	  	throw new IllegalArgumentException("UserFactName should not be null");
		}
		// Only the name and user data are copied; the id, status, events, origin time and order
		// start empty or at -1.
		_id = null;
    _name = from.getName();
    _userdata = from.getUserdata();
    _status = -1;
		_events = new ArrayList<>();
  }

  /////////////  Setter
    
  public void setStatus( int iStatus )
  {
    _status = iStatus;
  }

  public void setUserData( String iUserDatas )
  {
    _userdata = iUserDatas;
  }


  public void setOriginated( int ivelaps )
  {
    _originated = ivelaps;
  }

  public void setOrder( int iOrder )
  {
    _order = iOrder;
  }

  public int getOrder()
  {
    return _order;
  }
  
  public void setId( String id )
  {
    _id = id;
  }

  public void addEvent(final IPEvent u) throws IllegalArgumentException
  {
	if (u==null)
	{
	  throw new IllegalArgumentException("Event should not be null");
	}
	// Adding an event links it back to this user fact; adding the same event twice lists it twice.
	_events.add(u);
	u.setUserfact(this);
  }

  //////////////  Getter

  public List<IPEvent> getEvents()
  {
    return new ArrayList<>(_events);
  }

  public String getId()
  {
    return _id;
  }

  public String getName()
  {
    return _name;
  }

  public int getStatus()
  {
    return _status;
  }

  public String getUserdata()
  {
    return _userdata;
  }

  public int getOriginated(){
    return _originated;
  }
    
    public Date getOriginatedAsDate(){
        Date result = null;
        // A value of 60 gives the date 60000 ms after the epoch; -1 gives null.
        if (-1!=_originated){
            result = new Date(1000L*_originated);
        }
        return result;
    }

  public String toString(){
    return _name+" "+_id;
  }

  /**
   * Compares by originated value when the two differ,
   * otherwise by order.
   */
  public int compareTo( IPUserfact hget )
  {
    int retInt = 0;

    // For originated values 100 and 90 the result is 10; equal times fall back to order, and a
    // null argument compares as 0.
    if (hget!=null){
        if (_originated!=hget._originated){
            retInt = _originated-hget._originated;
        }else{
            retInt = _order-hget._order;
        }
    }

    return retInt;
  }

	public static void unmarshallRelationPath(String relative, List<PLMID> fromPLMIDs, List<PLMID> toPLMIDs, List<String> fromActions, List<String> toActions)
    {
		String[] split = Utils.split(relative, ";");

		// Parts one and two hold marshalled PLMIDs, and parts three and four hold bracketed action
		// lists.
		if (split.length != 4 ||
				split[0]	== null ||
				split[1]	== null ||
				split[2]	== null ||
				split[3]	== null)
    {
      // Malformed relative path: nothing is added.
    }
    else
    {
			fromPLMIDs.addAll(PLMID.unmarshallPLMIDV1(split[0]));
			toPLMIDs.addAll(PLMID.unmarshallPLMIDV1(split[1]));
			// Drops the first character and stops at the first ']', so [a,b] yields actions a and
			// b.
			fromActions.addAll(Arrays.asList(Utils.split(split[2].substring(1,split[2].indexOf("]")), ",")));
			toActions.addAll(Arrays.asList(Utils.split(split[3].substring(1,split[3].indexOf("]")), ",")));
    }
  }
}
