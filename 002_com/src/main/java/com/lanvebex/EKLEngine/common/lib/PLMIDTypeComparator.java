/*
 * Orders PLMIDs alphabetically by type name; a pair holding a null or a non-PLMID compares as
 * equal.
 */
package com.lanvebex.EKLEngine.common.lib;

import com.calnera.plmql.cmd.PLMID;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class PLMIDTypeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		if (o1 != null && o2 != null && o1 instanceof PLMID && o2 instanceof PLMID)
		{
			return ((PLMID)o1).getTypeName().compareTo(((PLMID)o2).getTypeName());
		} 
		else
		{
			// Returning 0 here keeps such pairs tied rather than throwing.
			return 0;
		}
	}

}
