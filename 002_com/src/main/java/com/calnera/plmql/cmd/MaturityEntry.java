/*
 * Holds one maturity request: the PLMID and CE stamp kept by the base entry, the event to apply,
 * and the object's current state, which MaturityQL fills in before the pre-checks and again after
 * a successful promotion.
 */
package com.calnera.plmql.cmd;

public class MaturityEntry extends PLMQLEntry
{
	private String _eventName;// can be the signature name or the promote name
	private String _currentState;

	public MaturityEntry()
	{
		super();
	}

	public MaturityEntry(PLMID plmid_p, CEStamp ceStamp_p, String eventName_p)
	{
		super(plmid_p, ceStamp_p);
		_eventName = eventName_p;
	}

	public String getEventName()
	{
		return _eventName;
	}

	public void setEventName(String eventName_p)
	{
		_eventName = eventName_p;
	}

	public String getCurrentState()
	{
		return _currentState;
	}

	public void setCurrentState(String currentState_p)
	{
		_currentState = currentState_p;
	}

	@Override
	public String toString()
	{
		// getPLMID() must not be null here, or the summary fails with a NullPointerException.
		StringBuffer toD = new StringBuffer("\n=== Maturity Entry : [ PLMID:");
		toD.append(getPLMID().toPLMQLFormat());

		if (null != getCEStamp())
		{
			toD.append("   CEStamp: ");
		}
		toD.append("]");
		return toD.toString();
	}
}
