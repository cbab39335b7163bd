/*
 * Contract for a PLMID collection that can be filled, iterated and rendered as input text.
 */
package com.calnera.plmql.cmd;

import java.util.Iterator;

public interface IPLMIDSet
{
	public void setValue(Object value);
	public void addPLMID(PLMID plmid);
	public Iterator getIterator();
	public String getPLMIDSetAsInputFormat();
}
