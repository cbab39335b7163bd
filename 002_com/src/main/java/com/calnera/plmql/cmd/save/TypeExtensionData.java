/*
 * Groups four package-visible collections of interface names for a type's extension data, each
 * pre-sized for five entries.
 */
package com.calnera.plmql.cmd.save;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TypeExtensionData {
	HashSet _AttributeComputedInterfaceList = new HashSet(5);
	List _VPLMItfNames = new ArrayList(5);
	List _M1ItfNames = new ArrayList(5);
	List _M1DeletedItfNames = new ArrayList(5);
	
}
