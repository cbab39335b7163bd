package com.calnera.plmql;

/**
 * Two values read together: PLMELogStreamUnstream returns the decoded value as the first one and
 * the number of bytes it took in the buffer as the second one.
 */
public class Couple
{
	private final Object first;
	private final Object second;

	/**
	 * Both values are stored as given; either may be null, and neither is checked.
	 */
	public Couple(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}

	public Object getFirst()
	{
		return first;
	}

	public Object getSecond()
	{
		return second;
	}
}
